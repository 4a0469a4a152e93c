// Stand-in for the game framework's build: Texture, an Android Bitmap that SpriteBatch draws.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public class Texture {
    /** Null once disposed; nothing is drawn from it then. */
    public Bitmap bitmap;
    public boolean linear;

    public Texture(FileHandle file) {
        this(decode(file.readBytes()));
    }

    public Texture(PixmapTextureData data) {
        this(data.pixmap.bitmap);
    }

    private static Bitmap decode(byte[] bytes) {
        return new Pixmap(bytes, bytes.length).bitmap;
    }

    protected Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(TextureFilter min, TextureFilter mag) {
        linear = mag == TextureFilter.Linear;
    }

    public void dispose() {
        bitmap = null;
    }

    public enum TextureFilter {
        Linear
    }
}
