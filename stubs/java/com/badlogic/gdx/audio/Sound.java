// Stand-in for the game framework's build: Sound. Sound output is a device: play() has nothing to
// play on.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Sound {
    public Sound(FileHandle file) {
        file.readBytes();
    }

    public void play() {
    }

    public void dispose() {
    }
}
