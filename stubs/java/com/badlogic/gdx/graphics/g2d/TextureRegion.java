// Stand-in for the game framework's build: TextureRegion, a rectangle of a Texture in pixels, y
// from the image's top.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    final Texture texture;
    final int x;
    final int y;
    final int width;
    final int height;

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getRegionWidth() {
        return width;
    }
}
