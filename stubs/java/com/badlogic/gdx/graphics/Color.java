// Stand-in for the game framework's build: Color, with the one constant the game reads.
package com.badlogic.gdx.graphics;

public class Color {
    public static final Color BLACK = new Color(0xFF000000);

    public final int argb;

    public Color(int argb) {
        this.argb = argb;
    }
}
