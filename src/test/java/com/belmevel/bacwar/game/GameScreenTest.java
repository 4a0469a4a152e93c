package com.belmevel.bacwar.game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.math.f;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.entity.Ball;
import com.belmevel.bacwar.entity.Roller;
import com.belmevel.bacwar.screen.ScreenLayout;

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
        GameAssets.ballFrames = new b[4];
        GameScreen.needsSpawn = 0;
        GameScreen.menuOpen = false;
        GameScreen.roundRunning = false;
        screen = new GameScreen(new a(120), null);
    }

    @Test
    public void placedCellFallsAndStaysInsideItsWalls() {
        Ball cell = new Ball(0f, 5f, 0.5f, screen);
        screen.bubbles.add(cell);
        for (int i = 0; i < 200; i++) {
            screen.update();
        }
        f position = cell.getBody().b();
        // Landscape gravity is +x: the cell lies against the right wall, not through it.
        assertTrue(position.a > 2f);
        assertTrue(position.a + 0.47f <= ScreenLayout.right);
        assertTrue(Math.abs(position.b - 5f) < 0.01f);
    }

    @Test
    public void virusRunningIntoACellIsMarkedTouched() {
        screen.bubbles.add(new Ball(1.5f, 5f, 0.5f, screen));
        Roller virus = new Roller(-1f, 5f, 0.5f, screen, 3f, 0f);
        screen.bubbles.add(virus);
        for (int i = 0; i < 300 && virus.lifeTicks == 0; i++) {
            screen.update();
        }
        assertTrue(virus.lifeTicks > 0);
    }
}
