// Stand-in for the game framework's build: Box2D PolygonShape, JBox2D's own.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class PolygonShape extends org.jbox2d.collision.shapes.PolygonShape {
    /** A box of these half extents about center, not turned. */
    public void setAsBox(float halfWidth, float halfHeight, Vector2 center) {
        setAsBox(halfWidth, halfHeight, new Vec2(center.x, center.y), 0);
    }

    /** JBox2D copies the shape into each fixture, so nothing is held. */
    public void dispose() {
    }
}
