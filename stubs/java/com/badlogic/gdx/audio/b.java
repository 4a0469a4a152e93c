// Stand-in for the game framework's build: Sound. Sound output is a device: a() (play) has nothing
// to play on.
package com.badlogic.gdx.audio;

public class b {
    public b(com.badlogic.gdx.b.a file) {
        file.f();
    }

    public void a() {
    }

    public void dispose() {
    }
}
