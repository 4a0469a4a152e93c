// Stand-in for the game framework's build: SpriteBatch under its mangled name.
package com.badlogic.gdx.graphics.g2d;

public class a extends SpriteBatch {
    public a(int size) {
    }
}
