// Stand-in for the game framework's build: Texture, an Android Bitmap that SpriteBatch draws.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

public class Texture {
    /** Null once disposed; nothing is drawn from it then. */
    public Bitmap bitmap;
    public boolean linear;

    public Texture(com.badlogic.gdx.b.a file) {
        this(decode(file.f()));
    }

    private static Bitmap decode(byte[] bytes) {
        return new k(bytes, bytes.length).bitmap;
    }

    protected Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void dispose() {
        bitmap = null;
    }
}
