// Stand-in for the game framework's build: Music. Sound output is a device, so this only keeps
// the play state: a() play, b() pause, c() stop, d() isPlaying.
package com.badlogic.gdx.audio;

public class a {
    private boolean playing;

    public a(com.badlogic.gdx.b.a file) {
        file.f();
    }

    public void a() {
        playing = true;
    }

    public void b() {
        playing = false;
    }

    public void c() {
        playing = false;
    }

    public boolean d() {
        return playing;
    }

    /** Plays, as a() does. */
    public void e() {
        a();
    }

    /** Whether it plays, as d() tells. */
    public boolean f() {
        return d();
    }

    public void dispose() {
        playing = false;
    }
}
