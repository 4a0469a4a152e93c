// Stand-in for the game framework's build: Vector2 under its mangled name, with set and mul.
package com.badlogic.gdx.math;

public class f extends Vector2 {
    public f() {
    }

    public f(float x, float y) {
        super(x, y);
    }

    /** set */
    public f a(float x, float y) {
        a = x;
        b = y;
        return this;
    }

    /** mul, in place */
    public f a(float scalar) {
        a *= scalar;
        b *= scalar;
        return this;
    }
}
