package com.belmevel.bacwar.assets;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.belmevel.bacwar.input.GameInput;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.IntroScreen;

// GameApp is the root application class that manages screens and the main loop
public final class GameApp implements ApplicationListener {

    private GameInput input = null;

    public BaseScreen currentScreen = null;

    // whether the app has been constructed
    public static boolean initialized = false;

    // screen cell width and height in pixels (derived from unitsWide/unitsHigh and physical resolution)
    public static float cellWidth = 0;
    public static float cellHeight = 0;

    // scaling ratios: screen pixel dimension / design baseline dimension
    public static float ratioX = 0;
    public static float ratioY = 0;

    // persistent key/value storage
    public static Storage game = null;

    // loading state: 0=not started, 1=loaded
    public static int loadState = 0;

    // whether loading has been started for the current session
    public static int loadStarted = 0;

    // load request flag
    public static boolean loadRequested = false;

    // true when device is in landscape orientation
    public static boolean landscape = true;

    // world dimensions in grid units (width x height)
    public static float unitsWide = 6;
    public static float unitsHigh = 10;

    // current screen pixel dimensions
    public static float screenWidth = 800;
    public static float screenHeight = 480;

    // default design resolution baseline in landscape: 800x480
    private static float designWidth = 800;
    private static float designHeight = 480;

    public static GameStats stats = new GameStats();

    // accumulator for fixed-timestep game logic updates
    private float accumulator = 0;
    private long frameStart = 0;
    private long frameTime = 0;

    // GameApp is constructed with the preferences storage and screen pixel dimensions
    public GameApp(Storage prefs, int height, int width) {
        initialized = true;

        // set world dimensions based on current orientation
        if(landscape) {
            // landscape is only read here, so it must be set before construction. The constructor
            // never changes it.
            unitsWide = 6;
            unitsHigh = 10;

            designWidth = 800;
            designHeight = 480;
        } else {
            unitsWide = 10;
            unitsHigh = 6;

            designWidth = 480;
            designHeight = 800;
        }

        game = prefs;
        // These are static, so a new GameApp resets them and allows startLoading to post a fresh
        // LoadTask.
        loadState = 0;
        loadStarted = 0;

        // set scaling ratio based on current orientation
        ratioY = width / designWidth;
        // With the landscape defaults of width 800 and height 480, both ratios are 1.
        ratioX = height / designHeight;

        // Landscape example: cellHeight = 800 / 10 = 80 and cellWidth = 480 / 6 = 80.
        cellHeight = width / unitsHigh;
        cellWidth = height / unitsWide;

        screenWidth = width;
        screenHeight = height;
    }

    // loads the core textures, shows the intro screen and calls stats.loadBest()
    @Override
    public void create() {
        // Core textures are loaded before the first screen is set.
        GameAssets.loadCoreTextures();

        setScreen(new IntroScreen());

        stats.loadBest();
    }

    // setInput stores the screen control handler for input dispatch
    public void setInput(GameInput newInput) {
        input = newInput;
    }

    // setScreen pauses and disposes the current screen, then activates a new one and rebinds input
    public void setScreen(BaseScreen newScreen) {
        // dispose the previous screen's assets
        if(currentScreen != null) {
            // The old screen is paused and then disposed before it is replaced. A null newScreen
            // leaves currentScreen null.
            currentScreen.pause();
            currentScreen.dispose();
        }

        currentScreen = newScreen;
        if(currentScreen != null) {
            currentScreen.setGame(this);
        }

        // reset the input's drag and zoom state
        if(input != null) {
            // The drag and zoom state is cleared so the new screen does not inherit the previous
            // screen's gesture.
            input.dragDX = 0;
            input.dragDY = 0;
            input.zoom = 1.0;
        }
    }

    // render steps game logic at a fixed 0.02s rate with frame limiting, or once per frame when the screen's depth is 1
    @Override
    public void render() {
        if(currentScreen.depth == 1) {
            if(currentScreen != null) {
                // In this path update and input run once per frame with no frame cap.
                currentScreen.update();
                currentScreen.handleInput(input);
            }

            if(input != null) {
                input.updateKeys();
            }

            return;
        }

        // fixed timestep: accumulate elapsed time and step game logic in 0.02s increments
        frameStart = System.nanoTime();
        if(currentScreen != null) {
            // update runs once per frame, while input runs once per 0.02 s step.
            currentScreen.update();
        }

        accumulator += Gdx.graphics.getDeltaTime();
        // The strict > leaves an exact 0.02 unstepped. For a 0.05 s delta there are two steps and
        // 0.01 s carries over.
        while(accumulator > 0.02f) {
            if(currentScreen != null) {
                currentScreen.handleInput(input);
            }

            if(input != null) {
                input.updateKeys();
            }

            accumulator -= 0.02f;
        }

        // cap frame rate: busy-wait based on how long this frame's work took
        frameTime = (System.nanoTime() - frameStart);
        // With 5 ms of work the wait is 0.015 s, and the loop spins the thread until 15 ms after
        // frameStart.
        float currentWait = 0.02f - frameTime / 1000000000.0f;
        if(currentWait > 0) {
            while(true) {
                if((System.nanoTime() - frameStart) > currentWait * 1000000000.0f)
                    break;
            }
        }
    }

    // pause
    @Override
    public void pause() {
        if(currentScreen != null) {
            currentScreen.pause();
        }
    }

    // resume
    @Override
    public void resume() {
        if(currentScreen != null) {
            currentScreen.resume();
        }
    }

    // dispose pauses and disposes the current screen, then exits the application
    @Override
    public void dispose() {
        if(currentScreen != null) {
            currentScreen.pause();
            currentScreen.dispose();
        }

        System.out.println("MainApp dispose!");

        Gdx.app.exit();
    }

    public void startLoading() {
        if(loadStarted == 0) {
            if(loadState == 0) {
                Gdx.app.postRunnable(new LoadTask(this));
            }

            // The flag is set even when loadState is already 1, so at most one LoadTask is posted
            // per GameApp.
            loadStarted = 1;
        }
    }
}
