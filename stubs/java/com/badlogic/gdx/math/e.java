// Stand-in for the game framework's build: Rectangle (a = x, b = y, c = width, d = height).
package com.badlogic.gdx.math;

public class e {
    public float a;
    public float b;
    public float c;
    public float d;

    public e() {
    }

    public e(float x, float y, float width, float height) {
        a = x;
        b = y;
        c = width;
        d = height;
    }
}
