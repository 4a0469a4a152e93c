// Stand-in for the game framework's build: Box2DDebugRenderer. A renderer is not rebuilt: the game
// never turns its debug drawing on, and render draws nothing.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Matrix4;

public class Box2DDebugRenderer {
    public void render(World world, Matrix4 projection) {
    }
}
