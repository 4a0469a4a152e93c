// Stand-in for the game framework's build: Vector2 under its real name (fields a = x, b = y).
package com.badlogic.gdx.math;

public class Vector2 {
    public float a;
    public float b;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        a = x;
        b = y;
    }
}
