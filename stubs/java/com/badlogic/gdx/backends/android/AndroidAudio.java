// Stand-in for the game framework's build: its Android audio, making the Music and Sound
// stand-ins.
package com.badlogic.gdx.backends.android;

public class AndroidAudio {
    /** newSound */
    public com.badlogic.gdx.audio.b a(com.badlogic.gdx.b.a file) {
        return new com.badlogic.gdx.audio.b(file);
    }

    /** newMusic */
    public com.badlogic.gdx.audio.a b(com.badlogic.gdx.b.a file) {
        return new com.badlogic.gdx.audio.a(file);
    }
}
