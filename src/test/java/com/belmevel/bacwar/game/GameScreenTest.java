/*
 * Builds a GameScreen on a 480 by 800 GameApp with its static game state reset and sound muted,
 * then steps its physics with update() and checks the outcome. The tests check where a cell comes
 * to rest, that a virus meeting a cell is marked, that trapping the last virus ends the level with
 * one kill, and that a level built without cells ends as failed.
 */
package com.belmevel.bacwar.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.entity.Ball;
import com.belmevel.bacwar.entity.Roller;
import com.belmevel.bacwar.screen.ScreenLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play field as MainScreen builds it: walls, cells and viruses in the physics world. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private GameScreen screen;

    @Before
    public void setUp() {
        new GameApp(null, 480, 800);
        GameAssets.ballFrames = new TextureRegion[4];
        // These spawn, menu and round flags are static, so they outlive a single test; each test
        // resets them before a screen is built.
        GameScreen.needsSpawn = 0;
        GameScreen.menuOpen = false;
        GameScreen.roundRunning = false;
        // Muted: these screens play no sounds.
        Options.muted = true;
        GameApp.stats.start();
        screen = new GameScreen(new SpriteBatch(120), null);
    }

    @After
    public void tearDown() {
        Options.muted = false;
    }

    @Test
    public void placedCellFallsAndStaysInsideItsWalls() {
        Ball cell = new Ball(0f, 5f, 0.5f, screen);
        screen.bubbles.add(cell);
        for (int i = 0; i < 200; i++) {
            screen.update();
        }
        Vector2 position = cell.getBody().getPosition();
        // Landscape gravity is +x: the cell lies against the right wall, not through it.
        assertTrue(position.x > 2f);
        assertTrue(position.x + 0.47f <= ScreenLayout.right);
        assertTrue(Math.abs(position.y - 5f) < 0.01f);
    }

    @Test
    public void virusRunningIntoACellIsMarkedTouched() {
        screen.bubbles.add(new Ball(1.5f, 5f, 0.5f, screen));
        Roller virus = new Roller(-1f, 5f, 0.5f, screen, 3f, 0f);
        screen.bubbles.add(virus);
        // Stops as soon as lifeTicks leaves zero, with 300 updates as an upper bound so a miss
        // fails the assertion instead of looping on.
        for (int i = 0; i < 300 && virus.lifeTicks == 0; i++) {
            screen.update();
        }
        assertTrue(virus.lifeTicks > 0);
    }

    @Test
    public void aStillVirusIsTrappedOnlyOnceACellTouchedItAndTrappingTheLastClearsTheLevel() {
        // Its own drift keeps this virus pressed into the top right corner.
        Roller virus = new Roller(2.4f, 8.3f, 0.5f, screen, 0.4f, 35f);
        screen.bubbles.add(virus);
        update(400);
        // After 400 updates with no cell on the field, the virus is not flipped and menuState
        // stays 0.
        assertFalse(virus.flipped);
        assertEquals(0, GameScreen.menuState);

        screen.bubbles.add(new Ball(1f, 8.3f, 0.45f, screen));
        // Traps are judged at the end of each window of 200 updates; the level is checked every 15.
        update(420);
        assertTrue(virus.flipped);
        assertEquals(1, GameScreen.menuState);
        // One trapped virus counts as one kill and 100 experience; the further 30 updates must not
        // count it again.
        assertEquals(1, GameApp.stats.getKills());
        assertEquals(100, GameApp.stats.getExp());
        update(30);
        assertEquals(1, GameApp.stats.getKills());
    }

    @Test
    public void aLevelOutOfCellsEndsAsFailedEvenWithNoVirusLeftToTrap() {
        // Config.timeLimit is saved under the local name cells and set to 0 only while a screen is
        // built with level 0 and a spawn pending. It is then restored so other tests see its old
        // value. Thirty updates later, menuState must be 2.
        int cells = Config.timeLimit;
        Config.timeLimit = 0;
        GameScreen.level = 0;
        GameScreen.needsSpawn = 1;
        screen = new GameScreen(new SpriteBatch(120), null);
        Config.timeLimit = cells;
        GameScreen.level = 1;
        update(30);
        assertEquals(2, GameScreen.menuState);
    }

    private void update(int times) {
        for (int i = 0; i < times; i++) {
            screen.update();
        }
    }
}
