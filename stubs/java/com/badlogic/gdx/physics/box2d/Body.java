// Stand-in for the game framework's build: a Box2D Body, wrapping a JBox2D body.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

import java.util.ArrayList;
import java.util.List;

public class Body {
    final org.jbox2d.dynamics.Body body;
    private Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    public Fixture createFixture(FixtureDef definition) {
        org.jbox2d.dynamics.FixtureDef def = new org.jbox2d.dynamics.FixtureDef();
        def.shape = definition.shape;
        def.friction = definition.friction;
        def.restitution = definition.restitution;
        def.density = definition.density;
        def.isSensor = definition.isSensor;
        def.filter.categoryBits = definition.filter.categoryBits;
        def.filter.maskBits = definition.filter.maskBits;
        return new Fixture(body.createFixture(def));
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Gives a fresh Vector2 on each call, unlike the framework's Body, which reuses one, so the
     * result may be kept.
     */
    public Vector2 getPosition() {
        return vector(body.getPosition());
    }

    /** In radians. */
    public float getAngle() {
        return body.getAngle();
    }

    public Vector2 getWorldCenter() {
        return vector(body.getWorldCenter());
    }

    public Vector2 getLinearVelocity() {
        return vector(body.getLinearVelocity());
    }

    public float getMass() {
        return body.getMass();
    }

    /**
     * Builds a new list on each call, where the framework's Body returns its own kept array.
     */
    public List<Fixture> getFixtureList() {
        List<Fixture> fixtures = new ArrayList<>();
        for (org.jbox2d.dynamics.Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext()) {
            fixtures.add((Fixture) fixture.getUserData());
        }
        return fixtures;
    }

    public void setLinearVelocity(Vector2 velocity) {
        body.setLinearVelocity(new Vec2(velocity.x, velocity.y));
    }

    /** Applies the force (forceX, 0) at the point (pointX, pointY). */
    public void applyForce(float forceX, float pointX, float pointY) {
        body.applyForce(new Vec2(forceX, 0), new Vec2(pointX, pointY));
    }

    private static Vector2 vector(Vec2 v) {
        return new Vector2(v.x, v.y);
    }
}
