package com.belmevel.bacwar.render;

import com.badlogic.gdx.graphics.glutils.l;
import com.badlogic.gdx.graphics.k;

/**
 * Passes false to the l constructor. k() always returns true.
 */
public final class ImageTextureData extends l {

    public ImageTextureData(k vertexDeclaration) {
        super(vertexDeclaration, false);
    }

    @Override
    public final boolean k() {
        return true;
    }
}
