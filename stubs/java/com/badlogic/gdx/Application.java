// Stand-in for the game framework's build: Application, which the Android backend implements, and
// its ApplicationType.
package com.badlogic.gdx;

public interface Application {
    enum ApplicationType {
        Android
    }

    ApplicationType getType();

    /** Runs the runnable at the start of the next frame. */
    void postRunnable(Runnable runnable);

    void exit();
}
