// Stand-in for the game framework's build: a Box2D Fixture, wrapping a JBox2D fixture.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    private final org.jbox2d.dynamics.Fixture fixture;

    Fixture(org.jbox2d.dynamics.Fixture fixture) {
        this.fixture = fixture;
        fixture.setUserData(this);
    }

    public Body getBody() {
        return (Body) fixture.getBody().getUserData();
    }

    public float getDensity() {
        return fixture.getDensity();
    }
}
