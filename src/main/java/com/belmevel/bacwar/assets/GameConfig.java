package com.belmevel.bacwar.assets;

import com.badlogic.gdx.graphics.Color;

// GameConfig holds tunable gameplay parameters
public final class GameConfig {
    // debug flag
    public static boolean debugMode = false;

    // pause flag
    public static boolean paused = false;

    // clearColor is the background fill color for the game view
    public static Color clearColor = Color.BLACK;

    // levelIndex is the currently active level
    public static int levelIndex = 0;

    // 8 and 16 pixels converted to world units via the cell width
    public static final float unitRadius = 8.0f / GameApp.cellWidth;
    /**
     * These are fixed when GameConfig is first initialized. With the 800 by 480 landscape
     * cellWidth of 80, that gives 0.1 and 0.2. If cellWidth is still 0, the float division gives
     * Infinity.
     */
    public static final float unitDiameter = 16.0f / GameApp.cellWidth;

    // world time scale multiplier
    public static float speedScale = 1.0f;

    public static float gravity = 0.2f;

    public static float drag = 0.1f;

    // margins offset by unitRadius
    public static final float bounceMargin = unitRadius + 10.0f;
    /**
     * With unitRadius 0.1, bounceMargin is 10.1 and bounceLimit is 1.6.
     */
    public static final float bounceLimit = 1.5f + unitRadius;

    // whether background music and sound effects are active
    public static boolean soundEnabled = true;

    // half of unitsHigh
    public static float halfWidth = GameApp.unitsHigh * 0.5f;

    // spawn timing configuration
    public static float spawnInterval = 4.0f;
    public static float spawnRate = 4.0f;

    // maximum number of bubbles
    public static int maxBubbles = 200;

    // bubble movement and size parameters
    public static float bubbleSpeed = 0.45f;
    public static float bubbleDrift = 0.05f;
    public static float bubbleSize = 62.0f;
    public static float bubbleLarge = 80.0f;
    public static float bubbleMax = 100.0f;

    // pulse effect values
    public static float pulseStep = 0.13333334f;
    public static float pulseRange = 5.866667f;
    public static float pulseDelay = 1.4166666f;

    // HUD vertical offset measured from unitsHigh
    public static float hudTop = GameApp.unitsHigh - 1.1666666f;

    public static float minScale = 1;
    public static float fadeRate = 0.6666667f;

    public static float maxScale = 1;

    // wobble effect values
    public static float wobbleStep = 0.13333334f;
    public static float wobbleRange = 1.2f;
    public static float wobbleDelay = 0.2f;
    public static float wobbleMin = 0.3f;

    public static int comboWindow = 15;
    public static float comboBonus = 1.0f;

    // starting lives value for a run
    public static int startLives = 2;

    public static float startSpeed = 2.0f;

    // frames in every panel slide
    public static int swipeThreshold = 10;
}
