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
 * screen pixels given in -Dtaps="x,y;x,y" and writes the screen to target/screen-N.png, once after
 * the first -Dframes frames (default 50) and once after each tap and the frames that follow it.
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
                tap(screen, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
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
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    static Bitmap screenshot(View screen) {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(View screen, int shot) throws IOException {
        try (FileOutputStream out = new FileOutputStream("target/screen-" + shot + ".png")) {
            screenshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
