// Stand-in for the game framework's build: ApplicationListener, driven by the Android backend.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void render();

    void pause();

    void resume();

    void dispose();
}
