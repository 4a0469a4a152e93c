// Stand-in for the game framework's build: Pixmap, an image decoded from encoded (PNG) bytes.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Pixmap {
    public final Bitmap bitmap;

    public Pixmap(byte[] encoded, int length) {
        bitmap = BitmapFactory.decodeByteArray(encoded, 0, length);
        if (bitmap == null) {
            throw new RuntimeException("Couldn't load pixmap");
        }
    }
}
