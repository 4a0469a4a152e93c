// Stand-in for the game framework's build: a TextureData over a Pixmap (PixmapTextureData).
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.k;

public class l {
    public final k pixmap;

    public l(k pixmap, boolean useMipMaps) {
        this.pixmap = pixmap;
    }

    /** isManaged */
    public boolean k() {
        return false;
    }
}
