// Stand-in for the game framework's build: Box2D FixtureDef (a shape, b friction, c restitution,
// d density, e isSensor, f filter with a = category bits and b = mask bits).
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.collision.shapes.Shape;

public class h {
    public Shape a;
    public float b = 0.2f;
    public float c;
    public float d;
    public boolean e;
    public final Filter f = new Filter();

    public static class Filter {
        public short a = 1;
        public short b = -1;
    }
}
