// Stand-in for the game framework's build: ApplicationListener (create, render, pause, resume,
// dispose), driven by the Android backend.
package com.badlogic.gdx;

public interface c {
    void a();

    void b();

    void c();

    void d();

    void e();
}
