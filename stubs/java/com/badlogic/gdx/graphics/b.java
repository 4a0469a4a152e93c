// Stand-in for the game framework's build: Color, with the one constant the game reads.
package com.badlogic.gdx.graphics;

public class b {
    public static final b a = new b(0xFF000000);

    public final int argb;

    public b(int argb) {
        this.argb = argb;
    }
}
