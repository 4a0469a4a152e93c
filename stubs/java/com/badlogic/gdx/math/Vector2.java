// Stand-in for the game framework's build: Vector2.
package com.badlogic.gdx.math;

/**
 * Only set and mul are kept, unlike libGDX's Vector2, which also has add, len and dot.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /** In place. */
    public Vector2 mul(float scalar) {
        x *= scalar;
        y *= scalar;
        return this;
    }
}
