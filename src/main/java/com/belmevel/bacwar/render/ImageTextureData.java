package com.belmevel.bacwar.render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * Passes false to the PixmapTextureData constructor. isManaged() always returns true.
 */
public final class ImageTextureData extends PixmapTextureData {

    public ImageTextureData(Pixmap pixmap) {
        super(pixmap, false);
    }

    @Override
    public final boolean isManaged() {
        return true;
    }
}
