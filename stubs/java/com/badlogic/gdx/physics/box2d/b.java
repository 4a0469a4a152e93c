// Stand-in for the game framework's build: Box2D BodyDef.BodyType.
package com.badlogic.gdx.physics.box2d;

public enum b {
    StaticBody, DynamicBody
}
