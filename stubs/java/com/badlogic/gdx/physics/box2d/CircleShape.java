// Stand-in for the game framework's build: Box2D CircleShape, JBox2D's own.
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends org.jbox2d.collision.shapes.CircleShape {
    /** setRadius */
    public void a(float radius) {
        m_radius = radius;
    }

    /** dispose: JBox2D copies the shape into each fixture, so nothing is held. */
    public void c() {
    }
}
