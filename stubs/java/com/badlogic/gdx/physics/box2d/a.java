// Stand-in for the game framework's build: Box2D BodyDef (a = type, b_3 = position).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.f;

public class a {
    public b a = b.StaticBody;
    public final f b_3 = new f();
}
