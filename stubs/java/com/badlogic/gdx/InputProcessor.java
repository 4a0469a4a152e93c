// Stand-in for the game framework's build: InputProcessor, its touch calls without pointer or
// button.
package com.badlogic.gdx;

public interface InputProcessor {
    boolean keyDown(int keycode);

    boolean touchDown(int x, int y);

    boolean touchUp(int x, int y);

    boolean touchDragged(int x, int y);
}
