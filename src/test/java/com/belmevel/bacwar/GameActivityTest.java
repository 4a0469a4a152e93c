package com.belmevel.bacwar;

import static com.belmevel.bacwar.GameRunner.frames;
import static com.belmevel.bacwar.GameRunner.hold;
import static com.belmevel.bacwar.GameRunner.screenshot;
import static com.belmevel.bacwar.GameRunner.share;
import static com.belmevel.bacwar.GameRunner.tap;
import static com.belmevel.bacwar.GameRunner.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameStats;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.render.FontAtlas;
import com.belmevel.bacwar.screen.MainMenuScreen;
import com.jalvedex.core.AppCore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game as a player starts and plays it: taps and holds on GameActivity's 480x800 portrait
 * screen, checked on its pixels, in the game's state and in its storage. The art is placeholder
 * art, one colour a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    private static final int LOGO = 0xFF2E6FD8;
    private static final int PLAY = 0xFFFF6347;
    private static final int HELP_CHARACTER = 0xFFBA55D3;
    private static final int VIRUS = 0xFFE02020;
    private static final int CELL = 0xFF32CD32;
    private static final int HELD_CELL = 0xFFFFA500;
    private static final int AMMO_BAR = 0xFF7CFC00;
    private static final int TRAPPED = 0xFF6B238E;
    private static final int REPORT = 0xFFE6E6FA;
    private static final int PAUSE_PANEL = 0xFFF0E68C;
    private static final int EXIT_BUTTON = 0xFFCD5C5C;
    private static final int LEVEL_BUTTON = 0xFF3CB371;
    private static final int HELP_STAGE_1 = 0xFFFFFFE0;
    private static final int HELP_STAGE_2 = 0xFFFF1493;
    private static final int RATE_PROMPT = 0xFFF5DEB3;
    /** About how much of the ammo bar one cell takes, in pixels. */
    private static final int ONE_CELL = 235;

    private ActivityController<GameActivity> controller;
    private View screen;

    @Before
    public void setUp() {
        // A new process: the first game opens the help panel.
        GameScreen.menuOpen = true;
        GameScreen.menuState = 0;
        GameScreen.needsSpawn = 1;
        GameScreen.level = 1;
        Options.muted = false;
        MainMenuScreen.showTutorial = false;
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
        assertEquals(7, GameApp.stats.getBestKilled());
        assertEquals(300, GameApp.stats.getBestExp());
        assertEquals("0", controller.get().getString("RATES_IT"));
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
    public void finishingDisposesTheScreensAndReleasesTheAssets() throws Exception {
        frames(10);
        assertFalse(FontAtlas.charMap.isEmpty());
        Field texture = TextureRegion.class.getDeclaredField("texture");
        texture.setAccessible(true);
        Texture sheet = (Texture) texture.get(GameAssets.sideButton);
        assertNotNull(sheet.bitmap);
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(FontAtlas.charMap.isEmpty());
        assertNull(sheet.bitmap);
        assertNull(GameApp.game);
        assertFalse(AppCore.isInitialized());
    }

    @Test
    public void holdingGrowsACellThatFallsOnReleaseWhileAVirusOrLeavingTheBandCancelsIt() {
        frames(10);
        play();
        CountedSound pop = new CountedSound();
        GameAssets.popSound = pop;
        int[] virus = spot(screenshot(screen), VIRUS);
        int row = virus[1] < 400 ? 560 : 200;
        int full = count(screenshot(screen), AMMO_BAR);

        touch(screen, MotionEvent.ACTION_DOWN, 100, row);
        frames(5);
        touch(screen, MotionEvent.ACTION_MOVE, 100, 40);
        frames(2);
        touch(screen, MotionEvent.ACTION_UP, 100, 40);
        frames(2);
        assertEquals(0, count(screenshot(screen), CELL));
        assertEquals(full, count(screenshot(screen), AMMO_BAR), ONE_CELL / 4);

        touch(screen, MotionEvent.ACTION_DOWN, 100, row);
        frames(10);
        int small = count(screenshot(screen), CELL);
        frames(10);
        assertTrue(GameScreen.touchHeld);
        assertTrue(count(screenshot(screen), CELL) > 2 * small);
        touch(screen, MotionEvent.ACTION_UP, 100, row);
        frames(2);
        Bitmap placed = screenshot(screen);
        assertEquals(full - ONE_CELL, count(placed, AMMO_BAR), ONE_CELL / 4);
        frames(30);
        Bitmap fallen = screenshot(screen);
        assertEquals(count(placed, CELL), count(fallen, CELL), 10);
        assertTrue(spot(fallen, CELL)[0] > spot(placed, CELL)[0] + 40);

        virus = spot(fallen, VIRUS);
        tap(screen, virus[0], virus[1]);
        // Long enough for its burst to fade.
        frames(55);
        assertEquals(1, pop.plays);
        assertEquals(count(fallen, CELL), count(screenshot(screen), CELL), 10);
        assertEquals(full - 2 * ONE_CELL, count(screenshot(screen), AMMO_BAR), ONE_CELL / 4);
    }

    @Test
    public void keepingAFingerOnACellShowsItHeldAndPopsItAfterTwoSeconds() {
        frames(10);
        play();
        int[] virus = spot(screenshot(screen), VIRUS);
        hold(screen, 100, virus[1] < 400 ? 560 : 200, 10);
        frames(100);
        CountedSound shake = new CountedSound();
        GameAssets.shakeSound = shake;
        CountedSound pop = new CountedSound();
        GameAssets.popSound = pop;
        int ammo = count(screenshot(screen), AMMO_BAR);
        int[] cell = spot(screenshot(screen), CELL);

        touch(screen, MotionEvent.ACTION_DOWN, cell[0], cell[1]);
        frames(10);
        assertTrue(share(screenshot(screen), cell[0], cell[1], HELD_CELL) > 0.9);
        assertTrue(shake.plays > 0);
        assertEquals(0, pop.plays);
        // Sliding off the cell and back onto it holds it afresh.
        touch(screen, MotionEvent.ACTION_MOVE, cell[0], 40);
        frames(2);
        touch(screen, MotionEvent.ACTION_MOVE, cell[0], cell[1]);
        frames(10);
        assertTrue(share(screenshot(screen), cell[0], cell[1], HELD_CELL) > 0.9);
        assertEquals(0, pop.plays);
        frames(95);
        touch(screen, MotionEvent.ACTION_UP, cell[0], cell[1]);
        assertEquals(1, pop.plays);
        frames(55);
        Bitmap after = screenshot(screen);
        assertEquals(0, count(after, HELD_CELL));
        assertNull(spot(after, CELL));
        assertEquals(ammo, count(after, AMMO_BAR), ONE_CELL / 4);
    }

    @Test
    public void aVirusStoppedByACellIsTrappedAndClearsTheLevelWithRaisedSavedBests() {
        frames(10);
        // Reset: the bests start from nothing.
        tap(screen, 69, 405);
        play();
        CountedSound death = new CountedSound();
        GameAssets.deathSound = death;
        // A cell spent sounds once: placed, or popped against a virus.
        CountedSound placed = new CountedSound();
        CountedSound popped = new CountedSound();
        GameAssets.generateSound = placed;
        GameAssets.popSound = popped;
        int oneVirus = count(screenshot(screen), VIRUS);
        // Viruses drift up and to the right at a steady pace until a wall turns them. A big cell put
        // against the right wall in the virus's way, its nearly upright left side level with the
        // virus, stops it there; a virus already near that wall only needs a cell dropped onto it
        // from behind. Either can miss (a turned virus, a drop that knocks it on), so the cell is
        // placed again until the virus is trapped. In world units (80 pixels each) the field runs
        // from x -2.89 to 2.89 and from y 1.4 to 8.87.
        for (int attempt = 0; attempt < 5 && death.plays == 0; attempt++) {
            for (int wait = 0; wait < 300; wait++) {
                int[] virus = spot(screenshot(screen), VIRUS);
                if (virus == null) {
                    // Out of sight for now, behind a cell.
                    frames(10);
                    continue;
                }
                float x = virus[0] / 80f - 3;
                float y = 10 - virus[1] / 80f;
                // The room between the virus (radius 0.5) and the wall, half a unit kept free.
                float radius = Math.min((2.89f - x - 1) / 2, 2);
                if (radius < 0.25f) {
                    tap(screen, virus[0] - 60, virus[1]);
                    break;
                }
                float centreX = 2.87f - radius;
                float centreY = Math.min(y + 0.3f + 0.1f * radius, 8.82f - radius);
                // A smaller cell is pushed up the wall by the virus.
                if (radius >= 0.5f && centreY - radius > 1.45f) {
                    // A held cell grows 1.25 units a second from 0.133 and stops at the wall.
                    int frames = (int) ((radius - 0.133f) * 40) + 5;
                    hold(screen, (int) ((centreX + 3) * 80), (int) ((10 - centreY) * 80), frames);
                    break;
                }
                // Too low or too near the wall for a big cell beside it yet: wait while it moves.
                frames(10);
            }
            // Looked at each frame: the report comes over the trapped virus soon after.
            for (int i = 0; i < 750 && death.plays == 0; i++) {
                frames(1);
            }
        }
        frames(1);
        Bitmap trapped = screenshot(screen);
        assertEquals(0, count(trapped, VIRUS));
        assertTrue(count(trapped, TRAPPED) > oneVirus / 3);
        // 100 a trapped virus and 1 a cell spent.
        int exp = 100 + placed.plays + popped.plays;

        frames(30);
        assertEquals(1, GameScreen.menuState);
        assertTrue(share(screenshot(screen), 140, 650, REPORT) > 0.9);
        assertEquals(1, GameApp.stats.getKills());
        assertEquals(exp, GameApp.stats.getExp());
        assertEquals(1, GameApp.stats.getBestKilled());
        assertEquals(exp, GameApp.stats.getBestExp());
        assertEquals("1", controller.get().getString("BEST_KILLED"));
        assertEquals(String.valueOf(exp), controller.get().getString("BEST_EXP"));

        tap(screen, 420, 700);
        frames(30);
        assertEquals(2, GameScreen.level);
        assertEquals(2.0, count(screenshot(screen), VIRUS) / (double) oneVirus, 0.25);

        // Started again in a new process, the game loads the bests it saved.
        controller.get().finish();
        controller.pause().stop().destroy();
        GameApp.stats = new GameStats();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        frames(10);
        assertEquals(1, GameApp.stats.getBestKilled());
        assertEquals(exp, GameApp.stats.getBestExp());
    }

    @Test
    public void outOfCellsShowsTheReportThenFailedWhoseRestartBuildsARealLevelOne() throws Exception {
        frames(10);
        GameScreen.level = 2;
        play();
        Bitmap field = screenshot(screen);
        spendAllCells();
        // Long enough for the bursts of the spent cells to fade: they fly over the report.
        frames(55);
        assertEquals(2, GameScreen.menuState);
        assertTrue(share(screenshot(screen), 140, 650, REPORT) > 0.9);
        assertEquals(0, GameApp.stats.getKills());

        tap(screen, 420, 700);
        // Long enough for the bursts of the spent cells to fade.
        frames(40);
        Bitmap failed = screenshot(screen);
        assertTrue(share(failed, 160, 294, EXIT_BUTTON) > 0.9);
        assertTrue(share(failed, 165, 430, LEVEL_BUTTON) > 0.9);
        Field bestScore = GameActivity.class.getDeclaredField("bestScore");
        bestScore.setAccessible(true);
        assertEquals(300, bestScore.getInt(controller.get()));

        tap(screen, 197, 430);
        frames(20);
        assertLevelOneAfresh(field);
    }

    @Test
    public void backToTheMenuFromFailedLeavesTheOldFieldSoPressingPlayReplaysTheLevelWithAllCells() {
        frames(10);
        GameScreen.level = 2;
        play();
        int full = count(screenshot(screen), AMMO_BAR);
        spendAllCells();
        frames(15);
        tap(screen, 420, 700);
        frames(15);
        tap(screen, 192, 294);
        frames(20);
        assertTrue(share(screenshot(screen), 150, 574, PLAY) > 0.9);

        hold(screen, 188, 574, 5);
        frames(10);
        assertEquals(2, GameScreen.level);
        Bitmap field = screenshot(screen);
        assertEquals(full, count(field, AMMO_BAR), ONE_CELL / 4);
        assertEquals(0, count(field, CELL));
    }

    @Test
    public void pauseFreezesTheFieldUntilATapAndItsButtonsRestartAtLevelOneAndGoBackToTheMenu() {
        frames(10);
        GameScreen.level = 2;
        play();
        Bitmap field = screenshot(screen);
        int[] virus = spot(field, VIRUS);
        tap(screen, 268, 775);
        frames(40);
        assertTrue(GameScreen.roundRunning);
        assertTrue(share(screenshot(screen), 140, 650, PAUSE_PANEL) > 0.9);
        tap(screen, 420, 700);
        frames(12);
        assertFalse(GameScreen.roundRunning);
        assertEquals(0, share(screenshot(screen), 140, 650, PAUSE_PANEL), 0);
        // Still where it was but for the frame or two before the pause: running, it would have gone
        // about 14 pixels.
        int[] after = spot(screenshot(screen), VIRUS);
        assertEquals(virus[0], after[0], 3);
        assertEquals(virus[1], after[1], 3);

        tap(screen, 268, 775);
        frames(15);
        tap(screen, 197, 430);
        frames(20);
        assertLevelOneAfresh(field);

        tap(screen, 268, 775);
        frames(15);
        tap(screen, 356, 291);
        frames(20);
        assertTrue(share(screenshot(screen), 150, 574, PLAY) > 0.9);
    }

    @Test
    public void helpFromThePausePanelCyclesItsStagesUntilATapClosesIt() {
        frames(10);
        play();
        tap(screen, 268, 775);
        frames(15);
        tap(screen, 195, 293);
        frames(30);
        assertTrue(GameScreen.menuOpen);
        Bitmap help = screenshot(screen);
        assertTrue(share(help, 140, 650, PAUSE_PANEL) > 0.9);
        assertEquals(0, count(help, HELP_STAGE_1));
        assertEquals(0, count(help, HELP_STAGE_2));
        for (int i = 0; i < 40 && count(screenshot(screen), HELP_STAGE_1) == 0; i++) {
            frames(10);
        }
        for (int i = 0; i < 25 && count(screenshot(screen), HELP_STAGE_2) == 0; i++) {
            frames(10);
        }
        assertTrue(count(screenshot(screen), HELP_STAGE_2) > 0);

        tap(screen, 420, 700);
        frames(15);
        assertFalse(GameScreen.menuOpen);
        assertEquals(0, share(screenshot(screen), 140, 650, PAUSE_PANEL), 0);
    }

    @Test
    public void theSoundTogglesOfTheMenuAndThePausePanelMuteAndUnmuteMusicAndEffects() {
        frames(10);
        assertTrue(GameAssets.themeMusic1.isPlaying());
        tap(screen, 450, 129);
        frames(2);
        assertTrue(Options.muted);
        assertFalse(GameAssets.themeMusic1.isPlaying());
        tap(screen, 450, 129);
        frames(2);
        assertFalse(Options.muted);
        assertTrue(GameAssets.themeMusic1.isPlaying());

        CountedSound click = new CountedSound();
        GameAssets.clickSound = click;
        play();
        Music gameMusic = Options.musicTrack == 1 ? GameAssets.themeMusic : GameAssets.openingMusic;
        assertTrue(gameMusic.isPlaying());
        tap(screen, 268, 775);
        frames(15);
        tap(screen, 352, 432);
        frames(15);
        assertTrue(Options.muted);
        assertFalse(gameMusic.isPlaying());
        assertEquals(3, click.plays);
        tap(screen, 268, 775);
        frames(15);
        assertEquals(3, click.plays);
        tap(screen, 352, 432);
        frames(15);
        assertFalse(Options.muted);
        assertTrue(gameMusic.isPlaying());
    }

    @Test
    public void afterTwentyPlaysTheRatePromptShowsCloseHidesItAndRateStoresTheRatingAndOpensTheStore() {
        frames(10);
        controller.get().putString("PLAYED_TIMES", "20");
        playAndGoBackToTheMenu();
        assertTrue(share(screenshot(screen), 240, 403, RATE_PROMPT) > 0.9);
        tap(screen, 181, 475);
        frames(2);
        assertEquals(0, count(screenshot(screen), RATE_PROMPT));
        assertEquals("0", controller.get().getString("RATES_IT"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.get().putString("PLAYED_TIMES", "40");
        playAndGoBackToTheMenu();
        assertTrue(share(screenshot(screen), 240, 403, RATE_PROMPT) > 0.9);
        tap(screen, 181, 331);
        frames(2);
        assertEquals(0, count(screenshot(screen), RATE_PROMPT));
        assertEquals("1", controller.get().getString("RATES_IT"));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belmevel.bacwar", store.getDataString());
    }

    @Test
    public void shareTheOtherAppAndResetOnTheMenuFireTheirIntentsAndClearTheBests() {
        frames(10);
        tap(screen, 69, 725);
        frames(2);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.belmevel.bacwar"));

        tap(screen, 69, 565);
        frames(2);
        Intent other = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("market://details?id=com.belmevel.alternate", other.getDataString());

        assertEquals(300, GameApp.stats.getBestExp());
        tap(screen, 69, 405);
        frames(2);
        assertEquals(0, GameApp.stats.getBestExp());
        assertEquals("0", controller.get().getString("BEST_EXP"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Taps Play on the main menu as in a later game of this process: no help panel opens by itself. */
    private void play() {
        GameScreen.menuOpen = false;
        tap(screen, 188, 574);
        frames(5);
    }

    /** Plays, then leaves the game with the pause panel's exit button. */
    private void playAndGoBackToTheMenu() {
        play();
        tap(screen, 268, 775);
        frames(15);
        tap(screen, 356, 291);
        frames(20);
    }

    /** Level 1 as a restart must build it: half the viruses of level 2, every cell, and not cleared at once. */
    private void assertLevelOneAfresh(Bitmap levelTwo) {
        assertEquals(1, GameScreen.level);
        Bitmap levelOne = screenshot(screen);
        assertEquals(0.5, count(levelOne, VIRUS) / (double) count(levelTwo, VIRUS), 0.15);
        assertEquals(count(levelTwo, AMMO_BAR), count(levelOne, AMMO_BAR), ONE_CELL / 4);
        frames(30);
        assertEquals(0, GameScreen.menuState);
    }

    /** Taps a virus until no cell is left: each cell grown into it is spent. */
    private void spendAllCells() {
        // The virus is found again before each tap, as a tap where it has gone places a cell that
        // later taps hit; no tap follows the report, which one could close.
        for (int i = 0; i < 100 && GameScreen.menuState == 0; i++) {
            int[] virus = spot(screenshot(screen), VIRUS);
            tap(screen, virus[0], virus[1]);
        }
    }

    /** How many pixels of the screen have the given colour. */
    private static int count(Bitmap bitmap, int colour) {
        int count = 0;
        for (int pixel : pixels(bitmap)) {
            count += pixel == colour ? 1 : 0;
        }
        return count;
    }

    /** The centre of the topmost shape of a colour (at most a virus wide), or null if none shows. */
    private static int[] spot(Bitmap bitmap, int colour) {
        int width = bitmap.getWidth();
        int[] pixels = pixels(bitmap);
        for (int first = 0; first < pixels.length; first++) {
            if (pixels[first] == colour) {
                long sumX = 0, sumY = 0, count = 0;
                for (int x = Math.max(0, first % width - 80); x < Math.min(width, first % width + 80); x++) {
                    for (int y = first / width; y < Math.min(bitmap.getHeight(), first / width + 80); y++) {
                        if (pixels[y * width + x] == colour) {
                            sumX += x;
                            sumY += y;
                            count++;
                        }
                    }
                }
                return new int[] {(int) (sumX / count), (int) (sumY / count)};
            }
        }
        return null;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** A sound put in place of one of the game's, counting how often the game plays it. */
    private static final class CountedSound extends Sound {
        int plays;

        CountedSound() {
            super(Gdx.files.internal("data/sound/pop.wav"));
        }

        @Override
        public void play() {
            plays++;
        }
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
