// Stand-in for the game framework's build: a Box2D Fixture, wrapping a JBox2D fixture.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    private final org.jbox2d.dynamics.Fixture fixture;

    Fixture(org.jbox2d.dynamics.Fixture fixture) {
        this.fixture = fixture;
        fixture.setUserData(this);
    }

    /** getBody */
    public Body d() {
        return (Body) fixture.getBody().getUserData();
    }

    /** getDensity */
    public float e() {
        return fixture.getDensity();
    }
}
