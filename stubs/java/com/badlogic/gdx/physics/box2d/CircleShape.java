// Stand-in for the game framework's build: Box2D CircleShape, JBox2D's own.
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends org.jbox2d.collision.shapes.CircleShape {
    /** JBox2D copies the shape into each fixture, so nothing is held. */
    public void dispose() {
    }
}
