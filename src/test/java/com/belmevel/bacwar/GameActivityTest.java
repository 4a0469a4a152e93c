package com.belmevel.bacwar;

import static com.belmevel.bacwar.GameRunner.frames;
import static com.belmevel.bacwar.GameRunner.screenshot;
import static com.belmevel.bacwar.GameRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.render.FontAtlas;
import com.jalvedex.core.AppCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The game as a player starts it: GameActivity on a 480x800 portrait screen, read from its pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    private static final int LOGO = 0xFF2E6FD8;
    private static final int PLAY = 0xFFFF6347;
    private static final int HELP_CHARACTER = 0xFFBA55D3;
    private static final int VIRUS = 0xFFE02020;

    private ActivityController<GameActivity> controller;
    private View screen;

    @Before
    public void setUp() {
        // A new process: the first game opens the help panel.
        GameScreen.menuOpen = true;
        GameScreen.needsSpawn = 1;
        GameScreen.level = 1;
        RuntimeEnvironment.getApplication().getSharedPreferences("bacwar", Context.MODE_PRIVATE).edit()
                .putString("BEST_KILLED", "7").putString("BEST_EXP", "300").commit();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        screen = controller.get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        if (!controller.get().isDestroyed()) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheSplashThenLoadsOnceIntoTheMenuWithTheStoredBests() {
        assertTrue(share(screenshot(screen), 240, 400, LOGO) > 0.9);
        frames(10);
        assertTrue(share(screenshot(screen), 150, 574, PLAY) > 0.9);
        assertTrue(AppCore.isInitialized());
        assertEquals(7, GameApp.frameTimer.getBestKilled());
        assertEquals(300, GameApp.frameTimer.getBestExp());
        assertEquals("0", controller.get().getString2("RATES_IT"));
        Object loaded = GameAssets.background;
        frames(10);
        assertSame(loaded, GameAssets.background);
    }

    @Test
    public void playShowsTheFieldWithTheHelpPanelThatATapCloses() {
        frames(10);
        tap(screen, 188, 574);
        frames(30);
        assertTrue(GameScreen.menuOpen);
        assertTrue(share(screenshot(screen), 130, 360, HELP_CHARACTER) > 0.9);
        tap(screen, 240, 400);
        frames(15);
        assertFalse(GameScreen.menuOpen);
        Bitmap before = screenshot(screen);
        assertTrue(share(before, 130, 360, HELP_CHARACTER) < 0.1);
        frames(50);
        assertNotEquals(centre(before, VIRUS), centre(screenshot(screen), VIRUS));
    }

    @Test
    public void finishingDisposesTheScreensAndReleasesTheAssets() {
        frames(10);
        assertFalse(FontAtlas.charMap.isEmpty());
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(FontAtlas.charMap.isEmpty());
        assertNull(GameApp.game);
        assertFalse(AppCore.isInitialized());
    }

    /** The share of the pixels within 5 of (x, y) that have the given colour. */
    private static double share(Bitmap bitmap, int x, int y, int colour) {
        int hits = 0;
        for (int i = -5; i <= 5; i++) {
            for (int j = -5; j <= 5; j++) {
                hits += bitmap.getPixel(x + i, y + j) == colour ? 1 : 0;
            }
        }
        return hits / 121.0;
    }

    /** Where the pixels of a colour lie on the screen, on average. */
    private static String centre(Bitmap bitmap, int colour) {
        long sumX = 0, sumY = 0, count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        assertTrue(count > 100);
        return sumX / count + "," + sumY / count;
    }
}
