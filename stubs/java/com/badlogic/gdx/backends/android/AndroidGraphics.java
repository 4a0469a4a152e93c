// Stand-in for the game framework's build: its Android graphics, the backend's View. Each frame is
// drawn onto a Canvas over a Bitmap the size of the View, which the View then shows.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

public class AndroidGraphics extends View {
    /** What SpriteBatch and GL10 draw on, and the world-to-pixel mapping the last batch began with. */
    public Canvas canvas;
    public final Matrix view = new Matrix();
    public Bitmap frame;
    private long lastFrame = SystemClock.uptimeMillis();
    private float deltaTime;

    public AndroidGraphics(Context context) {
        super(context);
    }

    void startFrame() {
        long now = SystemClock.uptimeMillis();
        deltaTime = (now - lastFrame) / 1000f;
        lastFrame = now;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        int height = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(frame);
        }
        canvas.drawColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas target) {
        if (frame != null) {
            target.drawBitmap(frame, 0, 0, null);
        }
    }

    /** In seconds. */
    public float getDeltaTime() {
        return deltaTime;
    }

    public int getFramesPerSecond() {
        return deltaTime > 0 ? Math.round(1 / deltaTime) : 0;
    }
}
