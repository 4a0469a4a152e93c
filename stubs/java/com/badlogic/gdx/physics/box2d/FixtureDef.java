// Stand-in for the game framework's build: Box2D FixtureDef and its Filter.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.collision.shapes.Shape;

public class FixtureDef {
    public Shape shape;
    public float friction = 0.2f;
    public float restitution;
    public float density;
    public boolean isSensor;
    public final Filter filter = new Filter();

    public static class Filter {
        public short categoryBits = 1;
        public short maskBits = -1;
    }
}
