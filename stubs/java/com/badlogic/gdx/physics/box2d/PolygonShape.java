// Stand-in for the game framework's build: Box2D PolygonShape, JBox2D's own.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class PolygonShape extends org.jbox2d.collision.shapes.PolygonShape {
    /** setAsBox(halfWidth, halfHeight, center, angle 0) */
    public void a(float halfWidth, float halfHeight, Vector2 center) {
        setAsBox(halfWidth, halfHeight, new Vec2(center.a, center.b), 0);
    }

    /** dispose: JBox2D copies the shape into each fixture, so nothing is held. */
    public void c() {
    }
}
