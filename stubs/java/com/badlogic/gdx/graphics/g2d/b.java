// Stand-in for the game framework's build: TextureRegion under its mangled name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.n;

public class b extends TextureRegion {
    public b(n texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }
}
