// Stand-in for the game framework's build: InputProcessor, its touch calls without pointer or
// button (a(int) key down, a(x,y) touch down, b(x,y) touch up, c(x,y) touch dragged).
package com.badlogic.gdx;

public interface n {
    boolean a(int keycode);

    boolean a(int x, int y);

    boolean b(int x, int y);

    boolean c(int x, int y);
}
