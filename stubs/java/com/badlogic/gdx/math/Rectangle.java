// Stand-in for the game framework's build: Rectangle.
package com.badlogic.gdx.math;

/**
 * Holds only the four public fields, with no methods beyond its constructors, unlike libGDX's
 * Rectangle, which also has overlaps and contains.
 */
public class Rectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public Rectangle() {
    }

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
