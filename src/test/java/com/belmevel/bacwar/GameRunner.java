package com.belmevel.bacwar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The program's start (README): launches GameActivity in Robolectric, runs its frames, taps the
 * screen pixels given in -Dtaps="x,y;x,y" (or holds them for n frames, "x,y,n") and writes the
 * screen to target/screen-N.png, once after the first -Dframes frames (default 50) and once after
 * each tap and the frames that follow it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner {
    @Test
    public void run() throws IOException {
        int frames = Integer.getInteger("frames", 50);
        View screen = Robolectric.buildActivity(GameActivity.class).setup().get().getWindow().getDecorView();
        frames(frames);
        save(screen, 0);
        int shot = 1;
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (!tap.isBlank()) {
                String[] xy = tap.split(",");
                hold(screen, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()),
                        xy.length > 2 ? Integer.parseInt(xy[2].trim()) : 1);
                frames(frames);
                save(screen, shot++);
            }
        }
    }

    /** Runs the main looper for n frames of 20 ms. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A finger down at (x, y) for one frame, then up. */
    public static void tap(View screen, float x, float y) {
        hold(screen, x, y, 1);
    }

    /** A finger down at (x, y), kept there for n frames, then up. */
    static void hold(View screen, float x, float y, int n) {
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        frames(n);
        touch(screen, MotionEvent.ACTION_UP, x, y);
    }

    /** One touch event on the screen: a finger going down, moving to (x, y) or going up. */
    static void touch(View screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Bitmap screenshot(View screen) {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The share of the pixels within 5 of (x, y) that have the given colour. */
    static double share(Bitmap bitmap, int x, int y, int colour) {
        int hits = 0;
        for (int i = -5; i <= 5; i++) {
            for (int j = -5; j <= 5; j++) {
                hits += bitmap.getPixel(x + i, y + j) == colour ? 1 : 0;
            }
        }
        return hits / 121.0;
    }

    private static void save(View screen, int shot) throws IOException {
        try (FileOutputStream out = new FileOutputStream("target/screen-" + shot + ".png")) {
            screenshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
