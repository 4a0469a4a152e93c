// Stand-in for the game framework's build: Music. Sound output is a device, so this only keeps
// the play state.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Music {
    private boolean playing;

    public Music(FileHandle file) {
        file.readBytes();
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void dispose() {
        playing = false;
    }
}
