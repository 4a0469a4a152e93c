// Stand-in for the game framework's build: a Box2D Body, wrapping a JBox2D body.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.f;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.FixtureDef;

import java.util.ArrayList;
import java.util.List;

public class Body {
    final org.jbox2d.dynamics.Body body;
    private Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    /** createFixture */
    public Fixture a(h definition) {
        FixtureDef def = new FixtureDef();
        def.shape = definition.a;
        def.friction = definition.b;
        def.restitution = definition.c;
        def.density = definition.d;
        def.isSensor = definition.e;
        def.filter.categoryBits = definition.f.a;
        def.filter.maskBits = definition.f.b;
        return new Fixture(body.createFixture(def));
    }

    /** setUserData */
    public void a(Object data) {
        userData = data;
    }

    /** getUserData */
    public Object l() {
        return userData;
    }

    /** getPosition */
    public f b() {
        return vector(body.getPosition());
    }

    /** getAngle, in radians */
    public float c() {
        return body.getAngle();
    }

    /** getWorldCenter */
    public f d() {
        return vector(body.getWorldCenter());
    }

    /** getLinearVelocity */
    public f e() {
        return vector(body.getLinearVelocity());
    }

    /** getMass */
    public float f() {
        return body.getMass();
    }

    /** getFixtureList */
    public List<Fixture> j() {
        List<Fixture> fixtures = new ArrayList<>();
        for (org.jbox2d.dynamics.Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext()) {
            fixtures.add((Fixture) fixture.getUserData());
        }
        return fixtures;
    }

    /** setLinearVelocity */
    public void a(Vector2 velocity) {
        body.setLinearVelocity(new Vec2(velocity.a, velocity.b));
    }

    /** applyForce((forceX, 0), (pointX, pointY)) */
    public void a(float forceX, float pointX, float pointY) {
        body.applyForce(new Vec2(forceX, 0), new Vec2(pointX, pointY));
    }

    private static f vector(Vec2 v) {
        return new f(v.x, v.y);
    }
}
