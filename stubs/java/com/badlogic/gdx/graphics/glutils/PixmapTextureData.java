// Stand-in for the game framework's build: a TextureData over a Pixmap (PixmapTextureData).
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class PixmapTextureData {
    public final Pixmap pixmap;

    public PixmapTextureData(Pixmap pixmap, boolean useMipMaps) {
        this.pixmap = pixmap;
    }

    public boolean isManaged() {
        return false;
    }
}
