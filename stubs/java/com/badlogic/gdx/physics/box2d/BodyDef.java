// Stand-in for the game framework's build: Box2D BodyDef and its BodyType.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {
    public BodyType type = BodyType.StaticBody;
    public final Vector2 position = new Vector2();

    public enum BodyType {
        StaticBody, DynamicBody
    }
}
