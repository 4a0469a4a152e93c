package com.belmevel.bacwar.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.belmevel.bacwar.assets.FrameAnimation;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.assets.GameStats;
import com.belmevel.bacwar.button.LevelButton;
import com.belmevel.bacwar.button.PlayButton;
import com.belmevel.bacwar.button.ResumeButton;
import com.belmevel.bacwar.button.ScrollButton;
import com.belmevel.bacwar.menu.buttons.SoundToggleButton;
import com.belmevel.bacwar.entity.Ball;
import com.belmevel.bacwar.entity.Entity;
import com.belmevel.bacwar.entity.Roller;
import com.belmevel.bacwar.entity.Wall;
import com.belmevel.bacwar.render.FontAtlas;
import com.belmevel.bacwar.render.ParticleRenderer;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainScreen;
import com.belmevel.bacwar.screen.ScreenLayout;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Main gameplay screen managing physics world, bubble entities, touch input,
 * UI panels/buttons, rendering, spawning, scoring, and level flow.
 */
public final class GameScreen extends Level implements ContactListener {
    
    // ==========================================
    // STATIC FIELDS
    // ==========================================
    
    public static boolean debugMode;
    /**
     * Passed as the time step to world.step in update. The constructor sets it back to 0.02 so
     * every new screen starts with the same step.
     */
    private static float timeStepValue = 0.02F; // 1/50 seconds
    public static int killCount = 0;
    public static boolean idle = false;
    public static float shotAngle = 0.0F;
    public static float roundEndTimer = 0.0F;
    public static float cameraX = 5.0F;
    public static float cameraY = 5.0F;
    public static long lastTouchTime = 0L;
    public static long startTime = System.currentTimeMillis();
    /**
     * True while the pause panel is up. While it is set, update does not advance the world and
     * skips trap detection, and render draws the pause panel.
     */
    public static boolean roundRunning = false;
    /**
     * Set while a panel is sliding out. When that slide finishes, render clears it together with
     * roundRunning.
     */
    public static boolean roundEnding = false;
    /**
     * These three flags are read by render when a closing slide completes. replaySuccess leads to
     * MainScreen.toNextScreen, resultDone to MainScreen.restart, and continueRequested, which
     * continueFromReport sets, to a restart that may advance the level.
     */
    public static boolean replaySuccess = false;
    public static boolean resultDone = false;
    public static boolean continueRequested = false;
    public static int menuState = 0; // 0=none, 1=level cleared, 2=out of cells, 3=experiment failed
    /**
     * True while a press is growing a new circle. render only reads and clears it: the hold ends
     * when the circle reaches a limit, overlaps an 8192 entity, or the touch leaves the play band.
     */
    public static boolean touchHeld = false;
    /**
     * Seconds the current press has lasted. render adds the frame delta while touchHeld is set and
     * derives the circle radius from it.
     */
    public static float holdTime = 0.0F;
    /**
     * Bit 1 marks that the growing circle reached a wall limit or touched a 2048 ball. On the next
     * frame render ends the hold and resets this to 0, and while it is 1 the long-press removal is
     * skipped.
     */
    public static int touchFlags = 0;
    /**
     * beginContact sets bit 1 when two entities of category 2048 touch.
     */
    public static int trapCount = 0;
    /**
     * Holds the opposite of roundRunning; update rewrites it on every call.
     */
    public static boolean physicsActive = false;
    public static boolean spriteChosen = false;
    /**
     * Multiplies the spawn counts in spawnBubbles. After a cleared level render increments it, but
     * only while firstRun is set.
     */
    public static int level = 1;
    /**
     * A value of 1 makes spawnBubbles fill the level when the next GameScreen is constructed.
     * spawnBubbles sets it to 0, and render sets it back to 1 around each restart or screen
     * change.
     */
    public static int needsSpawn = 1;
    /**
     * Shared position of whichever panel is sliding. The draw calls divide it by 3 and use it as
     * the offset for the panel art, text and buttons. The open position is (4.5, 0.7) for the
     * pause and help panels and (4.5, -1.3) for the report panels; the closed position is (20,
     * -10).
     */
    public static float panelX = 19.3F;
    public static float panelY = 10.7F;
    public static boolean firstRun = true;
    /**
     * When false, renderMenu slides the help panel in. When true, renderMenu slides the panel out
     * and then closes the menu.
     */
    private static boolean tutorialShown = true;
    /**
     * While true, each slide advances animFrame once per frame. While false, the panels are drawn
     * at the resting position of their direction.
     */
    public static boolean panelAnimating = false;
    /**
     * Starts at -1 so that the first pre-increment gives 0 and the panel begins exactly at its
     * start position. A slide takes GameConfig.swipeThreshold + 1 animated frames before its
     * finishing branch runs.
     */
    public static int animFrame = -1;
    /**
     * These two latch the out-of-cells check and the level-cleared check in update, so that each
     * opens its panel at most once per screen. The constructor clears both.
     */
    public static boolean trapCountDone = false;
    public static boolean bonusDone = false;
    /**
     * Gates the renderMenu call at the end of render. openHelp sets it.
     */
    public static boolean renderOverlay = true;
    public static boolean optionsFlag = false;
    /**
     * When false, update steps the world even while the help menu is open, provided the pause
     * panel is down.
     */
    public static boolean stepAllowed = true;
    /**
     * True while the help menu is up. renderMenu clears it when the closing slide ends. While it
     * is set, update skips trap detection and does not advance the world unless stepAllowed is
     * false.
     */
    public static boolean menuOpen = true;
    /**
     * Set by renderHelp once the last tutorial stage ends. renderMenu clears it again on each
     * frame the menu is open.
     */
    public static boolean helpShown = false;
    public static boolean locked = false;
    public static boolean nextLevelPending = false;
    public static boolean unusedFlag = false;
    
    // ==========================================
    // INSTANCE FIELDS
    // ==========================================
    
    private final List deadBodies = new LinkedList<>();
    public int counter = 0;
    /**
     * Draws the fixture outlines with the camera's combined matrix when debugDrawEnabled is set.
     */
    private Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();
    /**
     * Holds the Rollers from spawnBubbles and the Balls placed by touch; the walls are not added
     * to it. update calls each entity's update and drains removals from this list, and render
     * draws each entity and tests touches against it.
     */
    public final List bubbles = new LinkedList<>();
    /**
     * The 2048-category entity currently under a press. render clears its removed flag and age
     * when the press moves to another ball or is released.
     */
    public Entity hoveredBubble = null;
    /**
     * Filled by scheduleRemoval and drained by update after the world step. Each entity appears in
     * it at most once.
     */
    public final List pendingRemoval = new LinkedList<>();
    private boolean debugDrawEnabled = false;
    public float bubbleTimer = 0.0F;
    /**
     * The most recent Ball placed by a released press.
     */
    private Ball currentShot = null;
    private BaseScreen gameRenderer = null;
    private SpriteBatch spriteBatch = null;
    public long elapsedTime = 0L;
    
    // UI buttons
    private ResumeButton resumeButton = null;
    /**
     * Portrait creates the resume, menu, play and retry buttons. Landscape also creates
     * levelButton and soundToggle, which stay null in portrait and are null-checked before they
     * are drawn.
     */
    private ResumeButton retryButton = null;
    private ScrollButton menuButton = null;
    private PlayButton playButton = null;
    private LevelButton levelButton = null;
    private SoundToggleButton soundToggle = null;
    
    public boolean active = false;
    /**
     * Radius, in world units, of the circle the current press is growing. A positive value while
     * touchHeld is false places a Ball of this radius on the next pass through render.
     */
    private float holdDistance = 0.0F;
    /**
     * Counts update calls in the current trap-check window. It returns to 0 when the window
     * reaches GameConfig.maxBubbles.
     */
    private int frameCounter = 0;
    private float previewTime = 0.0F;
    /**
     * Animation clock for the wheel at the end of the cell bar. It advances only on frames where
     * more than 2 cells remain.
     */
    private float wheelTime = 0.0F;
    /**
     * Denominator for the cell bar length. It equals the cap spawnBubbles puts on bubbleCount, so
     * a capped count fills the whole bar.
     */
    private final float maxAmmo = Config.bonusTime;
    
    // Bubble spawning
    private int bubbleCount = 10;
    private Random random = new Random();
    /**
     * The animation given to each new Ball and drawn for the hold preview. pickBubbleSprite can
     * swap it.
     */
    private FrameAnimation bubbleSprite = GameAssets.virusAnimation;
    /**
     * Number of Rollers that spawnBubbles creates for the level.
     */
    private int spawnTarget = 0;
    /**
     * update scans for an all-trapped level once every checkPeriod calls, counted in
     * checkInterval. With a period of 15 the scan runs on calls 15, 30, 45 and so on.
     */
    private int checkInterval = 0;
    private int checkPeriod = 15;
    
    // Panel animation velocity
    private float panelMoveStepX = 0.0F;
    private float panelMoveStepY = 0.0F;
    
    // Rendering
    public ParticleRenderer effects = null;
    private boolean wasHolding = false;
    private boolean showHelp = false;
    private int trajectoryLength = 0;
    private int maxTrajectoryPoints = 30;
    /**
     * Open and closed panel coordinates. The slide code in render and renderMenu writes the same
     * values as literals.
     */
    private final float openPanelX;
    private final float closedPanelX;
    private final float closedPanelY;
    private final float openPanelY;
    private boolean resultShown;
    /**
     * Set by update whenever it does not advance the world. While it is true, render skips all
     * touch handling.
     */
    private boolean physicsPaused;
    /**
     * Counts presses this round that placed a Ball or hit an 8192 entity. It is added to
     * experience when the level is cleared and zeroed when the cells run out.
     */
    private int touchBubbleCount;
    /**
     * Counts the 8192 entities marked trapped this round. It is added to kills when the level is
     * cleared and zeroed when the cells run out.
     */
    private int trappedCount;
    
    // Help panel animation
    private float animTime;
    /**
     * Position of the bouncing help sprite before the division by 3 that the draw code applies.
     */
    private float helpX;
    private float helpY;
    /**
     * Speed in units per second. The two velocity components take the sign of this value and flip
     * at the edges of the bounce box.
     */
    private float helpSpeed;
    private float helpVelY;
    private float helpVelX;
    /**
     * Bounce box that confines the help sprite during stage 0.
     */
    private float helpMinX;
    private float helpMaxX;
    private float helpMaxY;
    private float helpMinY;
    /**
     * Stage 0 ends when the sprite is strictly inside this box.
     */
    private float helpTargetMinX;
    private float helpTargetMaxX;
    private float helpTargetMinY;
    private float helpTargetMaxY;
    /**
     * Tutorial step. It runs 0, 1, 2, 4, 8, 16 and back to 0, and each value is matched with ==.
     */
    public int helpStage;
    /**
     * Counts renderHelp calls within a stage. Each timed stage lasts helpDuration calls, which is
     * 180 frames, or 3 s at 60 frames per second.
     */
    private int helpTimer;
    private int helpDuration;
    /**
     * Seconds since stage 2's pulse began. It drives the growth of the pulsing tile.
     */
    private float helpPulse;
    /**
     * Owned by this screen and released in dispose.
     */
    public final World world;

    /**
     * Creates the game screen with all sub-panels, physics, and first spawn.
     *
     * @param spriteBatch shared SpriteBatch
     * @param gameRenderer parent game renderer
     */
    public GameScreen(SpriteBatch spriteBatch, BaseScreen gameRenderer) {
        openPanelX = 4.5F;
        closedPanelX = 20.0F;
        closedPanelY = -10.0F;
        openPanelY = 0.7F;
        resultShown = false;
        physicsPaused = false;
        touchBubbleCount = 0;
        trappedCount = 0;
        animTime = 0.0F;
        // The help sprite starts at (9.5, 12.7) and moves up and to the right at 1 unit per
        // second.
        helpX = 9.5F;
        helpY = 12.7F;
        helpSpeed = 1.0F;
        helpVelY = helpSpeed;
        helpVelX = helpSpeed;
        helpMinX = 9.0F;
        helpMaxX = 14.5F;
        helpMaxY = 14.1F;
        helpMinY = 5.6F;
        helpTargetMinX = 13.1F;
        helpTargetMaxX = 14.8F;
        helpTargetMinY = 9.2F;
        helpTargetMaxY = 14.0F;
        helpStage = 0;
        helpTimer = 0;
        helpDuration = 180;
        helpPulse = 0.0F;
        this.gameRenderer = gameRenderer;
        
        // A gravity of 3 points toward +y in portrait, which render's touch mapping places at the
        // top of the screen, and toward +x in landscape. The world is assigned before any wall or
        // bubble receives this screen, so getWorld already returns it when they are built.
        if (!GameApp.landscape) {
            world = new World(new Vector2(0.0F, 3.0F), true);
        } else {
            world = new World(new Vector2(3.0F, 0.0F), true);
        }
        
        // Builds four walls. One lies across the bottom at y = stepX, one stands at each of the
        // left and right edges, and one lies across the top, at height in portrait and at height -
        // 1.0666667 in landscape. The last argument gives each wall its own value: 3, 0, 1 and 2.
        if (!GameApp.landscape) {
            new Wall(ScreenLayout.left + ScreenLayout.span / 2.0F, ScreenLayout.stepX,
                    ScreenLayout.span / 2.0F, ScreenLayout.stepY, this, 3);
            new Wall(ScreenLayout.left, ScreenLayout.height / 2.0F,
                    ScreenLayout.stepY, ScreenLayout.height, this, 0);
            new Wall(ScreenLayout.right, ScreenLayout.height / 2.0F,
                    ScreenLayout.stepY, ScreenLayout.height / 2.0F, this, 1);
            new Wall(ScreenLayout.left + ScreenLayout.span / 2.0F, ScreenLayout.height,
                    ScreenLayout.span / 2.0F, ScreenLayout.stepY, this, 2);
        } else {
            new Wall(ScreenLayout.left + ScreenLayout.span / 2.0F, ScreenLayout.stepX,
                    ScreenLayout.span / 2.0F, ScreenLayout.stepY, this, 3);
            new Wall(ScreenLayout.left, ScreenLayout.height / 2.0F,
                    ScreenLayout.stepY, ScreenLayout.height, this, 0);
            new Wall(ScreenLayout.right, ScreenLayout.height / 2.0F,
                    ScreenLayout.stepY, ScreenLayout.height, this, 1);
            new Wall(ScreenLayout.left + ScreenLayout.span / 2.0F,
                    ScreenLayout.height - 1.0666667F, ScreenLayout.span / 2.0F, ScreenLayout.stepY,
                    this, 2);
        }
        
        physicsActive = false;
        this.spriteBatch = spriteBatch;
        // Continuous collision stops fast bodies from passing through thin fixtures between steps.
        // Warm starting reuses the previous step's contact impulses, and auto-clear removes
        // applied forces after each step.
        world.setContinuousPhysics(true);
        world.setWarmStarting(true);
        world.setAutoClearForces(true);
        // From here on the world reports contacts to beginContact.
        world.setContactListener(this);
        // Runs after the walls and the contact listener are in place. It fills the level only when
        // needsSpawn is 1.
        spawnBubbles();
        // Static state lasts as long as the class is loaded, so each new screen resets the step,
        // the menu state and the latches here. Setting tutorialShown to false makes renderMenu
        // show the help panel while menuOpen is set.
        timeStepValue = 0.02F;
        menuState = 0;
        trapCountDone = false;
        bonusDone = false;
        resultShown = false;
        tutorialShown = false;
        roundEnding = false;
        helpShown = false;
        optionsFlag = false;
        
        // Portrait positions are world units computed from pixel offsets divided by the cell size.
        // For example, 115 / cellWidth puts the menu button 115 pixels left of centre.
        if (!GameApp.landscape) {
            menuButton = new ScrollButton(GameApp.unitsWide / 2.0F - 115.0F / GameApp.cellWidth,
                    GameApp.unitsHigh / 10.0F + 240.0F / GameApp.cellHeight,
                    80.0F / GameApp.cellWidth, 92.0F / GameApp.cellHeight, this.spriteBatch,
                    GameAssets.menuIconHighlightA, GameAssets.menuIconA, this.gameRenderer);
            resumeButton = new ResumeButton(GameApp.unitsWide / 2.0F + 15.0F / GameApp.cellWidth,
                    GameApp.unitsHigh / 10.0F + 240.0F / GameApp.cellHeight,
                    110.0F / GameApp.cellWidth, 101.0F / GameApp.cellHeight, this.spriteBatch,
                    GameAssets.menuIconHighlightB, GameAssets.menuIconB, this.gameRenderer);
            playButton = new PlayButton(GameApp.unitsWide / 2.0F - 115.0F / GameApp.cellWidth,
                    GameApp.unitsHigh / 10.0F + 80.0F / GameApp.cellHeight,
                    110.0F / GameApp.cellWidth, 101.0F / GameApp.cellHeight, this.spriteBatch,
                    GameAssets.menuIconA, GameAssets.menuIconA, this.gameRenderer);
            retryButton = new ResumeButton(GameApp.unitsWide / 2.0F - 115.0F / GameApp.cellWidth,
                    GameApp.unitsHigh / 10.0F + 80.0F / GameApp.cellHeight,
                    110.0F / GameApp.cellWidth, 101.0F / GameApp.cellHeight, this.spriteBatch,
                    GameAssets.menuIconB, GameAssets.menuIconHighlightB, this.gameRenderer);
        } else {
            BaseScreen.computePosition(GameApp.unitsWide / 2.0F - 0.1F, -0.2F,
                    80.0F / GameApp.cellWidth * GameApp.ratioX,
                    92.0F / GameApp.cellHeight * GameApp.ratioY);
            menuButton = new ScrollButton(4.12F, 15.36F, 128.0F / GameApp.cellWidth * GameApp.ratioX,
                    96.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.gameBackBanner,
                    GameAssets.gameBackBanner, this.gameRenderer);
            
            // Landscape buttons go through BaseScreen.computePosition, and their sizes are also scaled by
            // ratioX and ratioY.
            Vector2 resumePos = BaseScreen.computePosition(10.12F, 15.36F,
                    110.0F / GameApp.cellWidth * GameApp.ratioX,
                    101.0F / GameApp.cellHeight * GameApp.ratioY);
            resumeButton = new ResumeButton(resumePos.x, resumePos.y, 110.0F / GameApp.cellWidth * GameApp.ratioX,
                    101.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.menuIconHighlightB,
                    GameAssets.menuIconB, this.gameRenderer);
            
            Vector2 levelPos = BaseScreen.computePosition(4.12F, 9.73F,
                    80.0F / GameApp.cellWidth * GameApp.ratioX,
                    99.0F / GameApp.cellHeight * GameApp.ratioY);
            levelButton = new LevelButton(levelPos.x, levelPos.y, 80.0F / GameApp.cellWidth * GameApp.ratioX,
                    99.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.levelIconA,
                    GameAssets.levelIconB, this.gameRenderer);
            
            Vector2 soundPos = BaseScreen.computePosition(10.12F, 9.73F,
                    95.0F / GameApp.cellWidth * GameApp.ratioX,
                    95.0F / GameApp.cellHeight * GameApp.ratioY);
            soundToggle = new SoundToggleButton(soundPos.x, soundPos.y, 128.0F / GameApp.cellWidth * GameApp.ratioX,
                    96.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.infoPanelA,
                    GameAssets.infoPanelB, this.gameRenderer);
            
            Vector2 playPos = BaseScreen.computePosition(4.12F, 15.36F,
                    80.0F / GameApp.cellWidth * GameApp.ratioX,
                    92.0F / GameApp.cellHeight * GameApp.ratioY);
            playButton = new PlayButton(playPos.x, playPos.y, 80.0F / GameApp.cellWidth * GameApp.ratioX,
                    92.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.menuIconA,
                    GameAssets.menuIconA, this.gameRenderer);
            
            Vector2 retryPos = BaseScreen.computePosition(4.12F, 16.5F,
                    95.0F / GameApp.cellWidth * GameApp.ratioX,
                    95.0F / GameApp.cellHeight * GameApp.ratioY);
            retryButton = new ResumeButton(retryPos.x, retryPos.y, 95.0F / GameApp.cellWidth * GameApp.ratioX,
                    95.0F / GameApp.cellHeight * GameApp.ratioY, this.spriteBatch, GameAssets.menuIconB,
                    GameAssets.menuIconHighlightB, this.gameRenderer);
        }
        
        effects = new ParticleRenderer();
    }
    
    /**
     * Opens the pause panel when it is closed, and starts closing it when it is open. In
     * landscape, render recomputes panelX and panelY from animFrame on the first animated frame,
     * so the values set here last only until then.
     */
    public static void togglePanel() {
        if (roundRunning) {
            roundEnding = true;
            panelX = 0.0F;
            panelY = 0.0F;
            panelAnimating = true;
            animFrame = -1;
        } else {
            roundRunning = true;
            roundEnding = false;
            panelX = 445.0F / GameApp.cellHeight;
            panelY = 292.0F / GameApp.cellHeight;
            panelAnimating = true;
            animFrame = -1;
        }
    }
    
    /**
     * Draws the help contents at horizontal offset offsetX and advances the tutorial by one call.
     * In stage 0 the sprite bounces until it enters the target box. Stages 1, 2, 4, 8 and 16 then
     * each show for helpDuration calls with their captions, after which the cycle returns to 0 and
     * the help closes. The caller must have begun the batch, as renderMenu does.
     */
    private void renderHelp(SpriteBatch batch, float offsetX) {
        // Advanced by real frame time, so the sprite animation plays at the same speed whatever
        // the frame rate.
        animTime += Gdx.graphics.getDeltaTime();
        TextureRegion maksFrameTex = GameAssets.labAnimation.frameAt(animTime);
        
        if (helpStage == 0) {
            // Positions are in panel units divided by 3, the same scale the panels use. offsetX
            // carries everything along with the sliding panel.
            float posX = offsetX / 3.0F + helpX / 3.0F;
            float posY = helpY / 3.0F;
            float sizeX = 35.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
            float sizeY = 360.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
            float scaleX = 35.0F / GameApp.cellWidth * GameApp.ratioX;
            float scaleY = 30.0F / GameApp.cellHeight * GameApp.ratioY;
            
            batch.draw(maksFrameTex, posX, posY, sizeX, sizeY, scaleX, scaleY, 1.0F, 1.0F, 270.0F);
            // The sprite moves by velocity times frame delta. For example, starting at (9.5, 12.7)
            // with velocity (1, 1), y reaches helpMaxY of 14.1 after 1.4 s and turns back. x
            // passes helpTargetMinX of 13.1 at about 3.6 s, when y is about 11.9 and inside 9.2 to
            // 14.0, so stage 0 ends at that point.
            helpX += helpVelX * Gdx.graphics.getDeltaTime();
            helpY += helpVelY * Gdx.graphics.getDeltaTime();
            
            // Each bound only sets the direction of the velocity, so the sprite can overshoot a
            // bound by one frame's step before it turns back.
            if (helpX >= helpMaxX) {
                helpVelX = -1.0F * helpSpeed;
            }
            if (helpX < helpMinX) {
                helpVelX = helpSpeed;
            }
            if (helpY >= helpMaxY) {
                helpVelY = -1.0F * helpSpeed;
            }
            if (helpY <= helpMinY) {
                helpVelY = helpSpeed;
            }
            // The bounds are strict. Because helpStage is 0 in this branch, the OR sets it to 1,
            // and the timer starts from 0.
            if (helpY > helpTargetMinY && helpY < helpTargetMaxY && helpX > helpTargetMinX && helpX < helpTargetMaxX) {
                helpStage |= 1;
                helpTimer = 0;
            }
        } else if (1 == helpStage) {
            float posX = offsetX / 3.0F + helpX / 3.0F;
            float posY = helpY / 3.0F;
            float sizeX = 35.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
            float sizeY = 360.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
            float scaleX = 35.0F / GameApp.cellWidth * GameApp.ratioX;
            float scaleY = 30.0F / GameApp.cellHeight * GameApp.ratioY;
            
            batch.draw(maksFrameTex, posX, posY, sizeX, sizeY, scaleX, scaleY, 1.0F, 1.0F, 270.0F);
            // helpTimer counts calls, not seconds, so the length of a stage depends on the frame
            // rate.
            helpTimer++;
            
            if (helpTimer <= helpDuration) {
                TextureRegion panelFrame = GameAssets.helpPanelB;
                // The speech panel sits 9 units left of the sprite and 3.5 units above it, before
                // the division by 3, so it follows the sprite's last position.
                float panelPosX = offsetX / 3.0F + (helpX - 9.0F) / 3.0F;
                float panelPosY = (helpY + 3.5F) / 3.0F;
                float panelSizeX = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float panelSizeY = 192.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float panelScaleX = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float panelScaleY = 192.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(panelFrame, panelPosX, panelPosY, panelSizeX, panelSizeY, panelScaleX, panelScaleY, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Virus! It is bad.", offsetX / 3.0F + 0.33333334F, 6.3333335F, 3, 2.6999998F);
            } else {
                // Stage 1 hands over to stage 2 with the timer and the pulse clock reset.
                helpTimer = 0;
                helpStage = 2;
                helpPulse = 0.0F;
            }
        } else if (2 == helpStage) {
            helpTimer++;
            
            if (helpTimer <= helpDuration) {
                TextureRegion tileFrame = GameAssets.helpTileC;
                float tileSizeX = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float tileSizeY = 128.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float tileScaleX = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float tileScaleY = 128.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(tileFrame, offsetX / 3.0F + 1.2666667F, 4.0F, tileSizeX, tileSizeY, tileScaleX, tileScaleY, 1.0F, 1.0F, 270.0F);
                
                // For the first 90 calls the tile is drawn at half size. After that it grows from
                // half size by 0.2 units per second of helpPulse and stops at full size.
                if (helpTimer < 90) {
                    batch.draw(GameAssets.helpTileB, offsetX / 3.0F + 1.7333332F, 4.3333335F,
                            160.0F / GameApp.cellWidth * GameApp.ratioX / 4.0F,
                            160.0F / GameApp.cellHeight * GameApp.ratioY / 4.0F,
                            160.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F,
                            160.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F, 1.0F, 1.0F, 270.0F);
                } else {
                    helpPulse += Gdx.graphics.getDeltaTime();
                    // For example, if 160 / cellWidth * ratioX were 2, the size would start at 1
                    // and hit the cap of 2 only after 5 s. At 60 frames per second the 90 frames
                    // left in the stage last 1.5 s, so it ends near 1.3.
                    float pulseSize = 160.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F + 0.2F * helpPulse;
                    
                    if (pulseSize > 160.0F / GameApp.cellWidth * GameApp.ratioX) {
                        pulseSize = 160.0F / GameApp.cellWidth * GameApp.ratioX;
                    }
                    
                    // The pulsing tile goes through computePosition with its current size, unlike
                    // the fixed-size tile above.
                    Vector2 tilePos = BaseScreen.computePosition(1.7333332F + offsetX / 3.0F, 4.3333335F, pulseSize, pulseSize);
                    batch.draw(GameAssets.helpTileB, tilePos.x, tilePos.y, pulseSize / 2.0F, pulseSize / 2.0F, pulseSize, pulseSize, 1.0F, 1.0F, 270.0F);
                }
                
                TextureRegion iconFrame = GameAssets.helpIcon;
                float iconSizeX = 64.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float iconSizeY = 96.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float iconScaleX = 64.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconScaleY = 96.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(iconFrame, offsetX / 3.0F + 0.8333333F, 5.133333F, iconSizeX, iconSizeY, iconScaleX, iconScaleY, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Reciptor!", offsetX / 3.0F + 0.33333334F, 5.8333335F, 3, 2.6999998F);
                FontAtlas.drawText(batch, "Hold for bigger!", offsetX / 3.0F + 0.0F, 6.2333336F, 3, 2.6999998F);
            } else {
                // Stage 2 moves on to stage 4. The stage values go by powers of two, so 3 is never
                // used.
                helpTimer = 0;
                helpStage = 4;
            }
        } else if (4 == helpStage) {
            float posX = offsetX / 3.0F + helpX / 3.0F;
            float posY = helpY / 3.0F;
            float sizeX = 35.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
            float sizeY = 360.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
            float scaleX = 35.0F / GameApp.cellWidth * GameApp.ratioX;
            float scaleY = 30.0F / GameApp.cellHeight * GameApp.ratioY;
            
            batch.draw(maksFrameTex, posX, posY, sizeX, sizeY, scaleX, scaleY, 1.0F, 1.0F, 270.0F);
            helpTimer++;
            
            if (helpTimer <= helpDuration) {
                TextureRegion panelFrame = GameAssets.helpPanelB;
                float panelPosX = offsetX / 3.0F + (helpX - 9.0F) / 3.0F;
                float panelPosY = (helpY + 3.5F) / 3.0F;
                float panelSizeX = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float panelSizeY = 192.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float panelScaleX = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float panelScaleY = 192.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(panelFrame, panelPosX, panelPosY, panelSizeX, panelSizeY, panelScaleX, panelScaleY, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "It must be stopped.", offsetX / 3.0F + 0.33333334F, 6.5F, 3, 2.6999998F);
            } else {
                helpTimer = 0;
                helpStage = 8;
            }
        } else if (8 == helpStage) {
            helpTimer++;
            
            if (helpTimer <= helpDuration) {
                TextureRegion mainIcon = GameAssets.labIcon;
                float mainSizeX = 32.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float mainSizeY = 32.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float mainScaleX = 32.0F / GameApp.cellWidth * GameApp.ratioX;
                float mainScaleY = 32.0F / GameApp.cellHeight * GameApp.ratioY;
                
                // Stage 8 shows one icon and two tiles, drawn at a third and a quarter of the full
                // 160-pixel tile size.
                batch.draw(mainIcon, offsetX / 3.0F + 2.8333333F, 6.6666665F, mainSizeX, mainSizeY, mainScaleX, mainScaleY, 1.0F, 1.0F, 270.0F);
                
                batch.draw(GameAssets.helpTileB, offsetX / 3.0F + 2.2666667F, 6.5F,
                        160.0F / GameApp.cellWidth * GameApp.ratioX / 6.0F,
                        160.0F / GameApp.cellHeight * GameApp.ratioY / 6.0F,
                        160.0F / GameApp.cellWidth * GameApp.ratioX / 3.0F,
                        160.0F / GameApp.cellHeight * GameApp.ratioY / 3.0F, 1.0F, 1.0F, 270.0F);
                batch.draw(GameAssets.helpTileB, offsetX / 3.0F + 2.6333334F, 6.1666665F,
                        160.0F / GameApp.cellWidth * GameApp.ratioX / 8.0F,
                        160.0F / GameApp.cellHeight * GameApp.ratioY / 8.0F,
                        160.0F / GameApp.cellWidth * GameApp.ratioX / 4.0F,
                        160.0F / GameApp.cellHeight * GameApp.ratioY / 4.0F, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Trap it!", offsetX / 3.0F + 0.33333334F, 5.7333336F, 3, 2.6999998F);
            } else {
                helpTimer = 0;
                helpStage = 16;
            }
        } else if (16 == helpStage) {
            helpTimer++;
            
            if (helpTimer <= helpDuration) {
                // pulseScale lies in [1, 1.01) and is drawn anew on each call, so the tile's
                // position jitters by up to 1 percent.
                float pulseScale = this.random.nextFloat() * 0.01F + 1.0F;
                
                // At call 150 a particle burst is emitted at the tile's position, and from then on
                // the tile is no longer drawn. Subtracting unitsWide / 2 converts the draw x into
                // the centred x that render passes to effects.emit for touches.
                if (helpTimer == 150 && effects != null) {
                    effects.emit(5.0F * pulseScale / 3.0F + offsetX / 3.0F - GameApp.unitsWide / 2.0F, 14.0F * pulseScale / 3.0F);
                }
                
                if (helpTimer < 150) {
                    TextureRegion tileFrame = GameAssets.helpTileA;
                    float tileSize = 64.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                    float tileSizeH = 64.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                    float tileScale = 64.0F / GameApp.cellWidth * GameApp.ratioX;
                    float tileScaleH = 64.0F / GameApp.cellHeight * GameApp.ratioY;
                    
                    batch.draw(tileFrame, 5.0F * pulseScale / 3.0F + offsetX / 3.0F, pulseScale * 14.0F / 3.0F, tileSize, tileSizeH, tileScale, tileScaleH, 1.0F, 1.0F, 270.0F);
                }
                
                // This icon frame stays for the whole stage while the tile above disappears.
                TextureRegion iconFrame = GameAssets.helpTileC;
                float iconSizeX = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float iconSizeY = 128.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float iconScaleX = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconScaleY = 128.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(iconFrame, offsetX / 3.0F + 1.0F, 4.1666665F, iconSizeX, iconSizeY, iconScaleX, iconScaleY, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Press existing one for", offsetX / 3.0F + 0.33333334F, 6.9F, 3, 2.6999998F);
                FontAtlas.drawText(batch, "a while to remove it.", offsetX / 3.0F + 0.0F, 6.9F, 3, 2.6999998F);
            } else {
                helpTimer = 0;
                helpStage = 0;
                
                // closeHelp sets tutorialShown and starts the panel animation, so renderMenu
                // slides the help panel out and then closes the menu.
                if (!helpShown) {
                    closeHelp();
                }
                
                // Set once the full pass ends. renderMenu clears it on its next open frame, so the
                // check above sees false again on the next pass.
                helpShown = true;
            }
        }
        
        // Drawn on every call whatever the stage, along with the divider bar and the panel frame
        // below.
        FontAtlas.drawText(batch, "HELP", offsetX / 3.0F + 3.3333333F, 5.6666665F, 1, 1.8000001F);
        TextureRegion panelHeaderFrame = GameAssets.thinBar;
        float headerSizeX = 2.0F / GameApp.cellWidth;
        float headerScaleX = GameApp.ratioX * headerSizeX;
        float headerSizeY = 138.0F / GameApp.cellHeight;
        
        batch.draw(panelHeaderFrame, offsetX / 3.0F + 3.2666667F, 4.6666665F, headerScaleX, GameApp.ratioY * headerSizeY);
        TextureRegion panelFooterFrame = GameAssets.helpPanelA;
        float footerSizeX = 192.0F / GameApp.cellWidth;
        float footerScaleX = GameApp.ratioX * footerSizeX;
        float footerSizeY = 274.0F / GameApp.cellHeight;
        
        batch.draw(panelFooterFrame, offsetX / 3.0F + 0.8333333F, 3.7666667F, footerScaleX, GameApp.ratioY * footerSizeY);
    }
    
    /**
     * Draws the help menu while menuOpen is set and runs its slide. With tutorialShown false the
     * panel slides in from (20, -10) to (4.5, 0.7). With tutorialShown true it slides out, and
     * when the slide ends it closes the menu and clears roundRunning and roundEnding. With no
     * slide in progress the panel sits at the end position for its direction.
     */
    private void renderMenu(SpriteBatch batch) {
        if (menuOpen) {
            // Cleared on each open frame, so when the last help stage ends renderHelp finds it
            // false and calls closeHelp.
            helpShown = false;
            
            if (tutorialShown) {
                if (panelAnimating) {
                    // For example, with swipeThreshold 10 the x step is -1.55 and the y step 1.07,
                    // so frame 4 gives panelX = 4.5 + 6.2 = 10.7 and panelY = 0.7 - 4.28 = -3.58.
                    // Frame 10 reaches (20, -10), and frame 11 runs the finishing branch.
                    if (++animFrame <= GameConfig.swipeThreshold) {
                        panelMoveStepX = -15.5F / GameConfig.swipeThreshold;
                        panelMoveStepY = 10.7F / GameConfig.swipeThreshold;
                        panelX = 4.5F - panelMoveStepX * animFrame;
                        panelY = 0.7F - panelMoveStepY * animFrame;
                    } else {
                        panelMoveStepX = 0.0F;
                        panelMoveStepY = 0.0F;
                        panelAnimating = false;
                        roundEnding = false;
                        roundRunning = false;
                        // Clearing menuOpen here is what lets update advance the world and run
                        // trap checks again.
                        menuOpen = false;
                        panelX = 20.0F;
                        panelY = -10.0F;
                    }
                } else {
                    // When the panel is closed and idle it is still drawn, at the closed position.
                    panelX = 20.0F;
                    panelY = -10.0F;
                }
                
                // The character art, the panel frames, the caption and the help content all use
                // panelX and panelY, so they slide together.
                batch.begin();
                TextureRegion frame1 = GameAssets.characterArt;
                float x1 = panelX / 3.0F;
                float w1 = 337.0F / GameApp.cellWidth / 2.0F;
                float scaleW1 = GameApp.ratioX * w1;
                float h1 = 401.0F / GameApp.cellHeight / 2.0F;
                float scaleH1 = GameApp.ratioY * h1;
                float fullW = 337.0F / GameApp.cellWidth;
                float fullScaleW = GameApp.ratioX * fullW;
                float fullH = 401.0F / GameApp.cellHeight;
                float fullScaleH = GameApp.ratioY * fullH;
                
                // Each region is rotated 270 degrees about its centre, because the origin
                // arguments are half the scaled width and height.
                batch.draw(frame1, x1, 3.0F, scaleW1, scaleH1, fullScaleW, fullScaleH, 1.0F, 1.0F, 270.0F);
                TextureRegion frame2 = GameAssets.proButtonMedium;
                float y2 = panelY / 3.0F;
                float w2 = 292.0F / GameApp.cellWidth / 2.0F;
                float scaleW2 = GameApp.ratioX * w2;
                float h2 = 297.0F / GameApp.cellHeight / 2.0F;
                float scaleH2 = GameApp.ratioY * h2;
                float fullW2 = 292.0F / GameApp.cellWidth;
                float fullScaleW2 = GameApp.ratioX * fullW2;
                float fullH2 = 297.0F / GameApp.cellHeight;
                float fullScaleH2 = GameApp.ratioY * fullH2;
                
                batch.draw(frame2, -0.033333335F, y2, scaleW2, scaleH2, fullScaleW2, fullScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion frame3 = GameAssets.bubbleSmall;
                float y3 = panelY / 3.0F + 1.2333333F;
                float w3 = 192.0F / GameApp.cellWidth / 2.0F;
                float scaleW3 = GameApp.ratioX * w3;
                float h3 = 128.0F / GameApp.cellHeight / 2.0F;
                float scaleH3 = GameApp.ratioY * h3;
                float fullW3 = 192.0F / GameApp.cellWidth;
                float fullScaleW3 = GameApp.ratioX * fullW3;
                float fullH3 = 128.0F / GameApp.cellHeight;
                float fullScaleH3 = GameApp.ratioY * fullH3;
                
                batch.draw(frame3, 3.1666667F, y3, scaleW3, scaleH3, fullScaleW3, fullScaleH3, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Tap to close", 4.1666665F, panelY / 3.0F + 2.5F, 3, 3.0F);
                renderHelp(batch, panelX);
                batch.end();
            }
            
            // Checked after the slide-out block. If renderHelp in this block calls closeHelp, the
            // next frame takes the slide-out block above.
            if (!tutorialShown) {
                if (panelAnimating) {
                    // The panel slides in from (20, -10) toward (4.5, 0.7). For example, with
                    // swipeThreshold 10, frame 5 is at (12.25, -4.65).
                    if (++animFrame <= GameConfig.swipeThreshold) {
                        panelMoveStepX = 15.5F / GameConfig.swipeThreshold;
                        panelMoveStepY = -10.7F / GameConfig.swipeThreshold;
                        panelX = 20.0F - panelMoveStepX * animFrame;
                        panelY = -10.0F - panelMoveStepY * animFrame;
                    } else {
                        panelMoveStepX = 0.0F;
                        panelMoveStepY = 0.0F;
                        panelAnimating = false;
                        panelX = 4.5F;
                        panelY = 0.7F;
                    }
                } else {
                    // openHelp does not start an animation, so when none is running the panel
                    // appears fully open at once.
                    panelX = 4.5F;
                    panelY = 0.7F;
                }
                
                batch.begin();
                TextureRegion frame1 = GameAssets.characterArt;
                float x1 = panelX / 3.0F;
                float w1 = 337.0F / GameApp.cellWidth / 2.0F;
                float scaleW1 = GameApp.ratioX * w1;
                float h1 = 401.0F / GameApp.cellHeight / 2.0F;
                float scaleH1 = GameApp.ratioY * h1;
                float fullW = 337.0F / GameApp.cellWidth;
                float fullScaleW = GameApp.ratioX * fullW;
                float fullH = 401.0F / GameApp.cellHeight;
                float fullScaleH = GameApp.ratioY * fullH;
                
                batch.draw(frame1, x1, 3.0F, scaleW1, scaleH1, fullScaleW, fullScaleH, 1.0F, 1.0F, 270.0F);
                TextureRegion frame2 = GameAssets.proButtonMedium;
                float y2 = panelY / 3.0F;
                float w2 = 292.0F / GameApp.cellWidth / 2.0F;
                float scaleW2 = GameApp.ratioX * w2;
                float h2 = 297.0F / GameApp.cellHeight / 2.0F;
                float scaleH2 = GameApp.ratioY * h2;
                float fullW2 = 292.0F / GameApp.cellWidth;
                float fullScaleW2 = GameApp.ratioX * fullW2;
                float fullH2 = 297.0F / GameApp.cellHeight;
                float fullScaleH2 = GameApp.ratioY * fullH2;
                
                batch.draw(frame2, -0.033333335F, y2, scaleW2, scaleH2, fullScaleW2, fullScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion frame3 = GameAssets.bubbleSmall;
                float y3 = panelY / 3.0F + 1.2333333F;
                float w3 = 192.0F / GameApp.cellWidth / 2.0F;
                float scaleW3 = GameApp.ratioX * w3;
                float h3 = 128.0F / GameApp.cellHeight / 2.0F;
                float scaleH3 = GameApp.ratioY * h3;
                float fullW3 = 192.0F / GameApp.cellWidth;
                float fullScaleW3 = GameApp.ratioX * fullW3;
                float fullH3 = 128.0F / GameApp.cellHeight;
                float fullScaleH3 = GameApp.ratioY * fullH3;
                
                batch.draw(frame3, 3.1666667F, y3, scaleW3, scaleH3, fullScaleW3, fullScaleH3, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Tap to close", 4.1666665F, panelY / 3.0F + 2.5F, 3, 3.0F);
                renderHelp(batch, panelX);
                batch.end();
            }
        }
    }
    
    /**
     * Lab report: this round's kills and experience, and the best recorded ones, all read from
     * GameApp.stats. Positions are offset by offsetX / 3 so the text moves with the panel.
     */
    private static void renderResultOverlay(SpriteBatch batch, float offsetX) {
        // The left column, at x offsets from about 2.2 to 3.3 plus offsetX / 3, shows the current
        // values. The right column, from about 0.2 to 1.3, shows the best values.
        FontAtlas.drawText(batch, "LAB REPORT", offsetX / 3.0F + 3.3333333F, 6.5F, 1, 1.8000001F);
        FontAtlas.drawText(batch, "Killed:", offsetX / 3.0F + 2.8333333F, 6.5F, 3, 3.0F);
        TextureRegion killFrame1 = GameAssets.proIconSmall;
        float killX1 = 64.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
        float killY1 = 64.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
        float killW1 = 64.0F / GameApp.cellWidth;
        float killSx1 = GameApp.ratioX * killW1;
        float killH1 = 64.0F / GameApp.cellHeight;
        
        batch.draw(killFrame1, offsetX / 3.0F + 2.6666667F, 5.1666665F, killX1, killY1, killSx1, GameApp.ratioY * killH1, 1.0F, 1.0F, 270.0F);
        TextureRegion scoreFrame1 = GameAssets.proPanel;
        float scoreX1 = 288.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
        float scoreY1 = 160.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
        float scoreW1 = 288.0F / GameApp.cellWidth;
        float scoreSx1 = GameApp.ratioX * scoreW1;
        float scoreH1 = 160.0F / GameApp.cellHeight;
        
        batch.draw(scoreFrame1, offsetX / 3.0F + -0.8333333F, 4.5F, scoreX1, scoreY1, scoreSx1, GameApp.ratioY * scoreH1, 1.0F, 1.0F, 270.0F);
        FontAtlas.drawText(batch, "Score:", offsetX / 3.0F + 2.1666667F, 6.366667F, 3, 3.0F);
        TextureRegion barFrame1 = GameAssets.thinBar;
        float barX1 = 2.0F / GameApp.cellWidth;
        float barSx1 = GameApp.ratioX * barX1;
        float barY1 = 138.0F / GameApp.cellHeight;
        
        batch.draw(barFrame1, offsetX / 3.0F + 1.9333334F, 4.6666665F, barSx1, GameApp.ratioY * barY1);
        FontAtlas.drawText(batch, "BEST SCORE", offsetX / 3.0F + 1.3333334F, 6.5F, 1, 1.8000001F);
        FontAtlas.drawText(batch, "Killed:", offsetX / 3.0F + 0.8333333F, 6.5F, 3, 3.0F);
        TextureRegion killFrame2 = GameAssets.proIconSmall;
        float killX2 = 64.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
        float killY2 = 64.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
        float killW2 = 64.0F / GameApp.cellWidth;
        float killSx2 = GameApp.ratioX * killW2;
        float killH2 = 64.0F / GameApp.cellHeight;
        
        batch.draw(killFrame2, offsetX / 3.0F + 0.6666667F, 5.1666665F, killX2, killY2, killSx2, GameApp.ratioY * killH2, 1.0F, 1.0F, 270.0F);
        FontAtlas.drawText(batch, "Score:", offsetX / 3.0F + 0.16666667F, 6.366667F, 3, 3.0F);
        // For a cleared level, update has already added trappedCount to kills and touchBubbleCount
        // to experience, so these numbers include this round.
        int bestKillsFinal = GameApp.stats.getKills();
        int bestExpFinal = GameApp.stats.getExp();
        
        // The format adds only a literal prefix. For example, 7 kills prints as "X 7".
        FontAtlas.drawText(batch, String.format("X %d", Integer.valueOf(bestKillsFinal)), offsetX / 3.0F + 2.8333333F, 4.9333334F, 3, 3.0F);
        FontAtlas.drawText(batch, String.format("  %d", Integer.valueOf(bestExpFinal)), offsetX / 3.0F + 2.1666667F, 4.9333334F, 3, 3.0F);
        
        int bestKillsBest = GameApp.stats.getBestKilled();
        int bestExpBest = GameApp.stats.getBestExp();
        
        FontAtlas.drawText(batch, String.format("X %d", Integer.valueOf(bestKillsBest)), offsetX / 3.0F + 0.8333333F, 4.9333334F, 3, 3.0F);
        FontAtlas.drawText(batch, String.format("  %d", Integer.valueOf(bestExpBest)), offsetX / 3.0F + 0.16666667F, 4.9333334F, 3, 3.0F);
    }
    
    /**
     * Copies roundRunning into Options.paused.
     */
    public static void syncPausedFlag() {
        Options.paused = roundRunning;
    }
    
    /**
     * Fills bubbles with the level's Rollers once per request. It clears the list, sets the cell
     * count from the level and creates spawnTarget Rollers at random positions. For example, with
     * timeLimit 10, startTime 2, bonusTime 30 and level 3, the count is 10 + 2 * 3 = 16, below the
     * cap. At level 12 the sum of 34 would be capped to 30. When needsSpawn is not 1 the method
     * does nothing.
     */
    private void spawnBubbles() {
        if (needsSpawn == 1) {
            bubbles.clear();
            bubbleCount = Config.timeLimit + Config.startTime * level;
            
            if (bubbleCount > Config.bonusTime) {
                bubbleCount = Config.bonusTime;
            }
            
            // The Roller count grows linearly with the level: startScore plus startLevel for each
            // level.
            spawnTarget = Config.startScore + level * Config.startLevel;
            
            for (int i = 0; i < spawnTarget; i++) {
                // x is uniform over [left, right). y is uniform over [stepX, height -
                // 1.0666667), the same top margin as the landscape wall.
                float xPos = random.nextFloat() * (ScreenLayout.right - ScreenLayout.left) + ScreenLayout.left;
                float yPos = random.nextFloat() * (ScreenLayout.height - 1.0666667F - ScreenLayout.stepX) + ScreenLayout.stepX;
                // Every Roller gets the same radius and sizeRange; only bubbleSize varies,
                // uniformly in [32, 37).
                float sizeRange = Config.bounceFactor + Config.slideFactor;
                float bubbleSize = 32.0F + random.nextFloat() * 5.0F;
                float radius = Config.radiusExtra + Config.radiusBase;
                Roller bubble = new Roller(xPos, yPos, radius, this, sizeRange, bubbleSize);
                bubbles.add(bubble);
            }
            
            // Cleared so that a later screen built without a new request does not spawn again.
            needsSpawn = 0;
            return;
        }
    }
    
    /**
     * Drops each entry of deadBodies whose enabled flag is set. It removes through the iterator so
     * that the list can shrink while it is being walked.
     */
    private void removeDeadBodies() {
        Iterator it = deadBodies.iterator();
        
        while (it.hasNext()) {
            if (((Toggle) it.next()).enabled) {
                it.remove();
            }
        }
    }
    
    /**
     * Per-frame input and draw pass. Touch handling depends on physicsPaused, which only update
     * sets, so input follows the pause state left by the latest update call. Drawing goes in
     * layers: overlay, entities, cell bar, pause or result panels, help menu, then particles.
     */
    public final void render(SpriteBatch batch) {
        // Draws the backdrop under the pause panel, the help menu and the cleared and out-of-cells
        // panels. It is not drawn for menuState 3 on its own.
        if (roundRunning || menuOpen || 1 == menuState || 2 == menuState) {
            this.gameRenderer.drawOverlay();
        }
        
        // Converts screen pixels to world units: x is centred and y is flipped. For example, with
        // cellWidth and cellHeight 40, unitsWide 12 and unitsHigh 20, a touch at pixel (200, 100)
        // maps to (5 - 6, 20 - 2.5) = (-1, 17.5).
        int touchXRaw = Gdx.input.getX();
        int touchYRaw = Gdx.input.getY();
        float touchX = touchXRaw / GameApp.cellWidth - GameApp.unitsWide / 2.0F;
        float touchY = GameApp.unitsHigh - touchYRaw / GameApp.cellHeight;
        
        if (!physicsPaused) {
            if (GameScreen.touchHeld) {
                GameScreen.holdTime += Gdx.graphics.getDeltaTime();
                int rawX = Gdx.input.getX();
                int rawY = Gdx.input.getY();
                float touchXAlt = rawX / GameApp.cellWidth - GameApp.unitsWide / 2.0F;
                float touchYAlt = GameApp.unitsHigh - rawY / GameApp.cellHeight;
                
                // Holding only counts inside the vertical play band. The band runs from stepX
                // + stepY up to height - 1.0666667 - stepY.
                if (!(touchYAlt < ScreenLayout.stepX + ScreenLayout.stepY)
                        && !(touchYAlt > ScreenLayout.height - 1.0666667F - ScreenLayout.stepY)) {
                    // A flag set on the previous frame ends the hold here. holdDistance keeps its
                    // last value, so the placement check below creates a Ball of that size unless
                    // the entity checks in this pass set it to 0.
                    if (1 == GameScreen.touchFlags) {
                        GameScreen.touchHeld = false;
                        GameScreen.touchFlags = 0;
                    } else {
                        // The radius grows linearly with hold time, starting from
                        // GameConfig.wobbleStep. For example, with wobbleStep 0.2, spawnInterval 1
                        // and halfWidth 0.5, 1.6 s of holding gives 0.2 + 1.6 * 0.5 = 1.0.
                        holdDistance = GameConfig.wobbleStep + GameScreen.holdTime / GameConfig.spawnInterval * GameConfig.halfWidth;
                    }
                    
                    // The circle may not cross any wall inset by stepY. In landscape the top
                    // limit also takes off the 1.0666667 margin. Hitting a limit sets the flag,
                    // and the size freezes on the next frame.
                    if (!GameApp.landscape) {
                        if (touchXAlt - holdDistance < ScreenLayout.left + ScreenLayout.stepY
                                || holdDistance + touchXAlt > ScreenLayout.right - ScreenLayout.stepY
                                || touchYAlt - holdDistance < ScreenLayout.stepX + ScreenLayout.stepY
                                || holdDistance + touchYAlt > ScreenLayout.height - ScreenLayout.stepY) {
                            GameScreen.touchFlags |= 1;
                        }
                    } else if (touchXAlt - holdDistance < ScreenLayout.left + ScreenLayout.stepY
                            || holdDistance + touchXAlt > ScreenLayout.right - ScreenLayout.stepY
                            || touchYAlt - holdDistance < ScreenLayout.stepX + ScreenLayout.stepY
                            || holdDistance + touchYAlt > ScreenLayout.height - 1.0666667F - ScreenLayout.stepY) {
                        GameScreen.touchFlags |= 1;
                    }
                    
                    // Tests the growing circle against every entity. Comparing squared distances
                    // with squared radius sums avoids taking a square root.
                    for (Entity bubble : (List<Entity>) bubbles) {
                        float bubbleRadius = bubble.getRadius();
                        Vector2 bubblePos = bubble.getBody().getPosition();
                        
                        // Overlapping an 8192 entity cancels the hold with radius 0, so no Ball is
                        // placed, but a cell is still spent and the press counts toward
                        // touchBubbleCount. For example, radii 1 and 0.5 with centres 1.2 apart
                        // give 2.25 > 1.44, which is an overlap.
                        if (bubble.category == 8192) {
                            if ((holdDistance + bubbleRadius) * (bubbleRadius + holdDistance) > (bubblePos.x - touchXAlt) * (bubblePos.x - touchXAlt)
                                    + (bubblePos.y - touchYAlt) * (bubblePos.y - touchYAlt)) {
                                holdDistance = 0.0F;
                                GameScreen.holdTime = 0.0F;
                                GameScreen.touchHeld = false;
                                bubbleCount--;
                                touchBubbleCount++;
                                
                                if (!Options.muted) {
                                    GameAssets.playSound(GameAssets.popSound);
                                }
                                
                                if (effects != null) {
                                    // Particles appear at the midpoint of the two centres. For
                                    // example, a touch at (1, 2) and an entity at (3, 4) give (2,
                                    // 3).
                                    effects.emit((bubblePos.x - touchXAlt) / 2.0F + touchXAlt, (bubblePos.y - touchYAlt) / 2.0F + touchYAlt);
                                }
                            }
                        } else if (bubble.category == 2048) {
                            // Once the radius exceeds 0.02, a circle that touches or overlaps a
                            // 2048 ball freezes its size. The >= here also counts circles that
                            // only just touch, unlike the strict test above.
                            if (Math.abs(holdDistance) > 0.02F
                                    && (holdDistance + bubbleRadius) * (holdDistance + bubbleRadius) >= (bubblePos.x - touchXAlt) * (bubblePos.x - touchXAlt)
                                    + (bubblePos.y - touchYAlt) * (bubblePos.y - touchYAlt)) {
                                GameScreen.touchFlags |= 1;
                            }
                            
                            // A touch point inside an existing ball resets the radius to 0 on
                            // every frame, and once the freeze ends the hold, the radius stays 0.
                            // A press that stays inside a ball therefore places nothing, and the
                            // long-press removal below handles it instead.
                            if ((bubblePos.x - touchXAlt) * (bubblePos.x - touchXAlt) + (bubblePos.y - touchYAlt) * (bubblePos.y - touchYAlt) <= bubbleRadius * bubbleRadius) {
                                holdDistance = 0.0F;
                            }
                        }
                    }
                    
                    // The preview is a square of side 2 * holdDistance centred on the touch.
                    // Adding unitsWide / 2 undoes the centring of the touch x so that the square
                    // can be drawn.
                    if (GameConfig.soundEnabled) {
                        float bubbleSize = holdDistance * 2.0F;
                        batch.begin();
                        batch.draw(bubbleSprite.frameAt(previewTime), touchXAlt - bubbleSize / 2.0F + GameApp.unitsWide / 2.0F, touchYAlt - bubbleSize / 2.0F,
                                1.0F * bubbleSize, 1.0F * bubbleSize);
                        batch.end();
                    }
                } else {
                    // Leaving the band cancels the hold with radius 0, so no ball is placed.
                    // Clearing spriteChosen lets pickBubbleSprite choose the sprite again.
                    GameScreen.touchHeld = false;
                    spriteChosen = false;
                    holdDistance = 0.0F;
                }
            }
            
            // A positive radius with the hold over places the Ball at the current touch point,
            // spends one cell and counts the press.
            if (holdDistance > 0.0F && !GameScreen.touchHeld) {
                if (!Options.muted) {
                    GameAssets.playSound(GameAssets.generateSound);
                }
                
                currentShot = new Ball(touchX, touchY, holdDistance, this);
                currentShot.setFrames(bubbleSprite);
                bubbles.add(currentShot);
                bubbleCount--;
                touchBubbleCount++;
                holdDistance = 0.0F;
                wasHolding = false;
            }
            
            // Long-press removal runs only while no frozen-hold flag is pending.
            if (1 != GameScreen.touchFlags) {
                if (Gdx.input.isTouched()) {
                    int rawX = Gdx.input.getX();
                    int rawY = Gdx.input.getY();
                    float touchXAlt = rawX / GameApp.cellWidth - GameApp.unitsWide / 2.0F;
                    float touchYAlt = GameApp.unitsHigh - rawY / GameApp.cellHeight;
                    
                    // For each 2048 ball, the first frame under the press marks it with removed
                    // set and age 0, and later frames compare its age as described below. Balls
                    // not under the press are unmarked.
                    for (Entity bubble : (List<Entity>) bubbles) {
                        float bubbleRadius = bubble.getRadius();
                        Vector2 bubblePos = bubble.getBody().getPosition();
                        
                        if (bubble.category == 2048) {
                            if ((bubblePos.x - touchXAlt) * (bubblePos.x - touchXAlt) + (bubblePos.y - touchYAlt) * (bubblePos.y - touchYAlt) <= bubbleRadius
                                    * bubbleRadius) {
                                // Moving the press onto another ball unmarks the previous one, so
                                // that ball's age starts over if it is pressed again.
                                if (bubble != hoveredBubble && hoveredBubble != null) {
                                    hoveredBubble.removed = false;
                                    hoveredBubble.age = 0.0F;
                                }
                                
                                if (bubble.removed) {
                                    // The ball is removed once its age, which Ball.draw
                                    // advances while it is held, passes GameConfig.startSpeed.
                                    if (bubble.age > GameConfig.startSpeed) {
                                        if (!Options.muted) {
                                            GameAssets.playSound(GameAssets.popSound);
                                        }
                                        
                                        if (effects != null) {
                                            effects.emit((bubblePos.x - touchXAlt) / 2.0F + touchXAlt, (bubblePos.y - touchYAlt) / 2.0F + touchYAlt);
                                        }
                                        
                                        // scheduleRemoval only queues, and update removes queued
                                        // entities from bubbles after this loop has finished.
                                        bubble.destroy();
                                    }
                                    
                                    hoveredBubble = bubble;
                                    continue;
                                }
                                
                                bubble.removed = true;
                                bubble.age = 0.0F;
                                
                                if (hoveredBubble != null && hoveredBubble != bubble) {
                                    hoveredBubble.removed = false;
                                    hoveredBubble.age = 0.0F;
                                }
                                continue;
                            }
                            
                            bubble.removed = false;
                            bubble.age = 0.0F;
                        }
                    }
                } else if (hoveredBubble != null) {
                    // Releasing the press unmarks the last hovered ball and forgets it.
                    hoveredBubble.removed = false;
                    hoveredBubble.age = 0.0F;
                    hoveredBubble = null;
                }
            }
        }
        
        if (debugDrawEnabled) {
            debugRenderer.render(world, this.gameRenderer.camera.combined);
        }
        
        // Entities are drawn before the HUD, so the cell bar and the panels appear over them.
        for (Entity bubble : (List<Entity>) bubbles) {
            bubble.draw(batch);
        }
        
        batch.begin();
        // In portrait, the bar height scales with bubbleCount / maxAmmo. For example, 15 of 30
        // cells gives half of unitsHigh - 90 / cellHeight.
        if (!GameApp.landscape) {
            batch.draw(GameAssets.sideButton, GameApp.unitsWide - 90.0F / GameApp.cellWidth, 10.0F / GameApp.cellWidth, 81.0F / GameApp.cellWidth,
                    (GameApp.unitsHigh - 90.0F / GameApp.cellHeight) * bubbleCount / maxAmmo);
        } else {
            // In landscape, the bar is drawn rotated 270 degrees about a fixed origin. Its length
            // term, 160 / cellHeight * bubbleCount / maxAmmo * ratioY, is also added to the x of
            // the wheel, the icon and the digits so that they sit at the bar's end as it shrinks.
            Vector2 barPos = BaseScreen.computePosition(1.3666667F, -1.0666667F, 64.0F / GameApp.cellWidth * GameApp.ratioX, 160.0F / GameApp.cellHeight * GameApp.ratioY);
            float barX = barPos.x;
            float barY = barPos.y;
            TextureRegion barFrame = GameAssets.sideButton;
            float barSx = 32.0F / GameApp.cellWidth * GameApp.ratioX;
            float barSy = 80.0F / GameApp.cellHeight * GameApp.ratioY;
            float barScaleW = 64.0F / GameApp.cellWidth * GameApp.ratioX;
            float barScaleH = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY;
            
            batch.draw(barFrame, barPos.x, barPos.y, barSx, barSy, barScaleW, barScaleH, 1.0F, 1.0F, 270.0F);
            
            // The wheel is shown only while more than 2 cells remain.
            if (bubbleCount > 2) {
                float wheelX = barPos.x - 1.0233333F + 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY;
                float wheelY = barPos.y + 63.0F / GameApp.cellWidth * GameApp.ratioX;
                float wheelW = 63.0F / GameApp.cellWidth * GameApp.ratioX;
                float wheelH = 32.0F / GameApp.cellHeight * GameApp.ratioY;
                wheelTime += Gdx.graphics.getDeltaTime();
                batch.draw(GameAssets.menuAnimation.frameAt(wheelTime), wheelX, wheelY, wheelW / 2.0F, wheelH / 2.0F, wheelW, wheelH, 1.0F, 1.0F, 270.0F);
            }
            
            Vector2 slotPos = BaseScreen.computePosition(1.6F, -1.6666666F, 96.0F / GameApp.cellWidth * GameApp.ratioX, 224.0F / GameApp.cellHeight * GameApp.ratioY);
            TextureRegion slotFrame = GameAssets.sideBar;
            float slotW = 96.0F / GameApp.cellWidth / 2.0F;
            float slotScaleW = GameApp.ratioX * slotW;
            float slotH = 224.0F / GameApp.cellHeight / 2.0F;
            float slotScaleH = GameApp.ratioY * slotH;
            float slotSx = 96.0F / GameApp.cellWidth;
            float slotScaleW2 = GameApp.ratioX * slotSx;
            float slotSy = 224.0F / GameApp.cellHeight;
            float slotScaleH2 = GameApp.ratioY * slotSy;
            
            batch.draw(slotFrame, slotPos.x, slotPos.y, slotScaleW, slotScaleH, slotScaleW2, slotScaleH2, 1.0F, 1.0F, 270.0F);
            
            // Icon A is used above 5 cells and icon B at 5 or fewer.
            if (bubbleCount > 5) {
                TextureRegion iconFrame = GameAssets.backIconA;
                float iconX = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY + (barX - 1.0233333F);
                float iconY = barY + 80.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconW = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float iconH = 64.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float iconSx = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconSy = 64.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(iconFrame, iconX, iconY, iconW, iconH, iconSx, iconSy, 1.0F, 1.0F, 270.0F);
            } else {
                TextureRegion iconFrame = GameAssets.backIconB;
                float iconX = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY + (barX - 1.0233333F);
                float iconY = barY + 80.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconW = 96.0F / GameApp.cellWidth * GameApp.ratioX / 2.0F;
                float iconH = 64.0F / GameApp.cellHeight * GameApp.ratioY / 2.0F;
                float iconSx = 96.0F / GameApp.cellWidth * GameApp.ratioX;
                float iconSy = 64.0F / GameApp.cellHeight * GameApp.ratioY;
                
                batch.draw(iconFrame, iconX, iconY, iconW, iconH, iconSx, iconSy, 1.0F, 1.0F, 270.0F);
            }
            
            // Splits the count into three digits; for example, 127 gives 1, 2 and 7. A negative
            // count such as -3 gives 0, 0 and -3 under Java's truncating division, and the clamps
            // below turn that into 000. GameAssets.digitFont is indexed by each digit, and
            // hundreds stays within 0 to 9 only for counts below 1000.
            int hundreds = bubbleCount / 100;
            int tens = (bubbleCount - hundreds * 100) / 10;
            int ones = bubbleCount - hundreds * 100 - tens * 10;
            
            if (hundreds < 0) {
                hundreds = 0;
            }
            if (tens < 0) {
                tens = 0;
            }
            if (ones < 0) {
                ones = 0;
            }
            
            TextureRegion hundredsFrame = GameAssets.digitFont[hundreds];
            float hundredsX = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY + (barX - 0.38F);
            float hundredsY = barY + 120.0F / GameApp.cellWidth * GameApp.ratioX;
            float hundredsW = 32.0F / GameApp.cellWidth / 2.0F;
            float hundredsSx = GameApp.ratioX * hundredsW;
            float hundredsH = 32.0F / GameApp.cellHeight / 2.0F;
            float hundredsSy = GameApp.ratioY * hundredsH;
            float hundredsSx2 = 32.0F / GameApp.cellWidth;
            float hundredsSy2 = GameApp.ratioX * hundredsSx2;
            float hundredsH2 = 32.0F / GameApp.cellHeight;
            float hundredsSy3 = GameApp.ratioY * hundredsH2;
            
            batch.draw(hundredsFrame, hundredsX, hundredsY, hundredsSx, hundredsSy, hundredsSy2, hundredsSy3, 1.0F, 1.0F, 270.0F);
            
            TextureRegion tensFrame = GameAssets.digitFont[tens];
            float tensX = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY + (barX - 0.38F);
            // The tens digit sits 0.1666667 below the hundreds digit on y, and the ones digit
            // 0.3333333 below it.
            float tensY = 120.0F / GameApp.cellWidth * GameApp.ratioX + barY - 0.16666667F;
            float tensW = 32.0F / GameApp.cellWidth / 2.0F;
            float tensSx = GameApp.ratioX * tensW;
            float tensH = 32.0F / GameApp.cellHeight / 2.0F;
            float tensSy = GameApp.ratioY * tensH;
            float tensSx2 = 32.0F / GameApp.cellWidth;
            float tensSy2 = GameApp.ratioX * tensSx2;
            float tensH2 = 32.0F / GameApp.cellHeight;
            float tensSy3 = GameApp.ratioY * tensH2;
            
            batch.draw(tensFrame, tensX, tensY, tensSx, tensSy, tensSy2, tensSy3, 1.0F, 1.0F, 270.0F);
            
            TextureRegion onesFrame = GameAssets.digitFont[ones];
            float onesX = 160.0F / GameApp.cellHeight * bubbleCount / maxAmmo * GameApp.ratioY + (barX - 0.38F);
            float onesY = 120.0F / GameApp.cellWidth * GameApp.ratioX + barY - 0.33333334F;
            float onesW = 32.0F / GameApp.cellWidth / 2.0F;
            float onesSx = GameApp.ratioX * onesW;
            float onesH = 32.0F / GameApp.cellHeight / 2.0F;
            float onesSy = GameApp.ratioY * onesH;
            float onesSx2 = 32.0F / GameApp.cellWidth;
            float onesSy2 = GameApp.ratioX * onesSx2;
            float onesH2 = 32.0F / GameApp.cellHeight;
            float onesSy3 = GameApp.ratioY * onesH2;
            
            batch.draw(onesFrame, onesX, onesY, onesSx, onesSy, onesSy2, onesSy3, 1.0F, 1.0F, 270.0F);
        }
        
        batch.end();
        // Pause panel. Portrait draws it in place with its buttons; landscape slides it in while
        // roundRunning is set and out while roundEnding is set.
        if (roundRunning) {
            if (!GameApp.landscape) {
                if (roundRunning) {
                    batch.begin();
                    batch.draw(GameAssets.characterArt, GameApp.unitsWide / 2.0F - 168.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F, 337.0F / GameApp.cellWidth,
                            401.0F / GameApp.cellHeight);
                    batch.draw(GameAssets.menuIconC, GameApp.unitsWide / 2.0F - 114.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F + 200.0F / GameApp.cellHeight
                            - 114.0F / GameApp.cellHeight, 229.0F / GameApp.cellWidth, 229.0F / GameApp.cellHeight);
                    batch.draw(GameAssets.proButtonMedium, 0.0F, 0.0F, 292.0F / GameApp.cellWidth, 297.0F / GameApp.cellHeight);
                    batch.draw(GameAssets.bubbleSmall, GameApp.unitsWide / 8.0F, GameApp.unitsHigh - 192.0F / GameApp.cellHeight, 144.0F / GameApp.cellWidth, 102.0F / GameApp.cellHeight);
                    batch.end();
                    
                    if (this.resumeButton != null) {
                        this.resumeButton.draw();
                    }
                    
                    if (menuButton != null) {
                        menuButton.draw();
                    }
                    
                    if (levelButton != null) {
                        levelButton.draw();
                    }
                    
                    if (soundToggle != null) {
                        soundToggle.draw();
                    }
                }
            } else {
                // Slides in to (4.5, 0.7) along the same path as the help panel.
                if (roundRunning && !roundEnding) {
                    if (panelAnimating) {
                        if (++animFrame <= GameConfig.swipeThreshold) {
                            panelMoveStepX = 15.5F / GameConfig.swipeThreshold;
                            panelMoveStepY = -10.7F / GameConfig.swipeThreshold;
                            panelX = 20.0F - panelMoveStepX * animFrame;
                            panelY = -10.0F - panelMoveStepY * animFrame;
                        } else {
                            panelMoveStepX = 0.0F;
                            panelMoveStepY = 0.0F;
                            panelAnimating = false;
                            panelX = 4.5F;
                            panelY = 0.7F;
                        }
                    } else {
                        panelX = 4.5F;
                        panelY = 0.7F;
                    }
                    
                    batch.begin();
                    TextureRegion characterFrame = GameAssets.characterArt;
                    float charX = panelX / 3.0F;
                    float charW = 337.0F / GameApp.cellWidth / 2.0F;
                    float charScaleW = GameApp.ratioX * charW;
                    float charH = 401.0F / GameApp.cellHeight / 2.0F;
                    float charScaleH = GameApp.ratioY * charH;
                    float charSx = 337.0F / GameApp.cellWidth;
                    float charScaleW2 = GameApp.ratioX * charSx;
                    float charSy = 401.0F / GameApp.cellHeight;
                    float charScaleH2 = GameApp.ratioY * charSy;
                    
                    batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion wheelFrame = GameAssets.menuIconC;
                    float wheelX = panelX / 3.0F + 0.5F;
                    float wheelW = 229.0F / GameApp.cellWidth / 2.0F;
                    float wheelScaleW = GameApp.ratioX * wheelW;
                    float wheelH = 229.0F / GameApp.cellHeight / 2.0F;
                    float wheelScaleH = GameApp.ratioY * wheelH;
                    float wheelSx = 229.0F / GameApp.cellWidth;
                    float wheelScaleW2 = GameApp.ratioX * wheelSx;
                    float wheelSy = 229.0F / GameApp.cellHeight;
                    float wheelScaleH2 = GameApp.ratioY * wheelSy;
                    
                    batch.draw(wheelFrame, wheelX, 4.0F, wheelScaleW, wheelScaleH, wheelScaleW2, wheelScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion fontFrame = GameAssets.proButtonMedium;
                    float fontY = panelY / 3.0F;
                    float fontW = 292.0F / GameApp.cellWidth / 2.0F;
                    float fontScaleW = GameApp.ratioX * fontW;
                    float fontH = 297.0F / GameApp.cellHeight / 2.0F;
                    float fontScaleH = GameApp.ratioY * fontH;
                    float fontSx = 292.0F / GameApp.cellWidth;
                    float fontScaleW2 = GameApp.ratioX * fontSx;
                    float fontSy = 297.0F / GameApp.cellHeight;
                    float fontScaleH2 = GameApp.ratioY * fontSy;
                    
                    batch.draw(fontFrame, -0.033333335F, fontY, fontScaleW, fontScaleH, fontScaleW2, fontScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion boxFrame = GameAssets.bubbleSmall;
                    float boxY = panelY / 3.0F + 1.2333333F;
                    float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                    float boxScaleW = GameApp.ratioX * boxW;
                    float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                    float boxScaleH = GameApp.ratioY * boxH;
                    float boxSx = 192.0F / GameApp.cellWidth;
                    float boxScaleW2 = GameApp.ratioX * boxSx;
                    float boxSy = 128.0F / GameApp.cellHeight;
                    float boxScaleH2 = GameApp.ratioY * boxSy;
                    
                    batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                    FontAtlas.drawText(batch, "Tap me resume", 4.3333335F, panelY / 3.0F + 2.6666667F, 3, 3.0F);
                    batch.end();
                    
                    // Each button receives the panel's current x, so the buttons slide with it.
                    this.resumeButton.drawScaled(2.2666667F + panelX / 3.0F);
                    
                    if (menuButton != null) {
                        menuButton.drawScaled(0.13333334F + panelX / 3.0F);
                    }
                    
                    if (levelButton != null) {
                        levelButton.drawScaled(0.46666667F + panelX / 3.0F);
                    }
                    
                    if (soundToggle != null) {
                        soundToggle.renderAt(2.1000001F + panelX / 3.0F);
                    }
                }
                
                // Pause panel slide-out. When it finishes the pause state is cleared, and a
                // pending replaySuccess or resultDone moves to the next screen or restarts the
                // current one.
                if (roundEnding) {
                    if (panelAnimating) {
                        if (++animFrame > GameConfig.swipeThreshold) {
                            panelMoveStepX = 0.0F;
                            panelMoveStepY = 0.0F;
                            panelAnimating = false;
                            roundEnding = false;
                            roundRunning = false;
                            panelX = 20.0F;
                            panelY = -10.0F;
                            
                            // Each of these paths sets needsSpawn to 1, so the next GameScreen
                            // spawns its Rollers.
                            if (replaySuccess) {
                                replaySuccess = false;
                                ((MainScreen) this.gameRenderer).toNextScreen();
                                needsSpawn = 1;
                            }
                            
                            if (resultDone) {
                                resultDone = false;
                                needsSpawn = 1;
                                ((MainScreen) this.gameRenderer).restart();
                            }
                        } else {
                            // Slides out from (4.5, 0.7) to (20, -10). For example, with
                            // swipeThreshold 10, frame 3 is at (9.15, -2.51).
                            panelMoveStepX = -15.5F / GameConfig.swipeThreshold;
                            panelMoveStepY = 10.7F / GameConfig.swipeThreshold;
                            panelX = 4.5F - panelMoveStepX * animFrame;
                            panelY = 0.7F - panelMoveStepY * animFrame;
                        }
                    } else {
                        panelX = 20.0F;
                        panelY = -10.0F;
                    }
                    
                    batch.begin();
                    TextureRegion characterFrame = GameAssets.characterArt;
                    float charX = panelX / 3.0F;
                    float charW = 337.0F / GameApp.cellWidth / 2.0F;
                    float charScaleW = GameApp.ratioX * charW;
                    float charH = 401.0F / GameApp.cellHeight / 2.0F;
                    float charScaleH = GameApp.ratioY * charH;
                    float charSx = 337.0F / GameApp.cellWidth;
                    float charScaleW2 = GameApp.ratioX * charSx;
                    float charSy = 401.0F / GameApp.cellHeight;
                    float charScaleH2 = GameApp.ratioY * charSy;
                    
                    batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion wheelFrame = GameAssets.menuIconC;
                    float wheelX = panelX / 3.0F + 0.5F;
                    float wheelW = 229.0F / GameApp.cellWidth / 2.0F;
                    float wheelScaleW = GameApp.ratioX * wheelW;
                    float wheelH = 229.0F / GameApp.cellHeight / 2.0F;
                    float wheelScaleH = GameApp.ratioY * wheelH;
                    float wheelSx = 229.0F / GameApp.cellWidth;
                    float wheelScaleW2 = GameApp.ratioX * wheelSx;
                    float wheelSy = 229.0F / GameApp.cellHeight;
                    float wheelScaleH2 = GameApp.ratioY * wheelSy;
                    
                    batch.draw(wheelFrame, wheelX, 4.0F, wheelScaleW, wheelScaleH, wheelScaleW2, wheelScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion fontFrame = GameAssets.proButtonMedium;
                    float fontY = panelY / 3.0F;
                    float fontW = 292.0F / GameApp.cellWidth / 2.0F;
                    float fontScaleW = GameApp.ratioX * fontW;
                    float fontH = 297.0F / GameApp.cellHeight / 2.0F;
                    float fontScaleH = GameApp.ratioY * fontH;
                    float fontSx = 292.0F / GameApp.cellWidth;
                    float fontScaleW2 = GameApp.ratioX * fontSx;
                    float fontSy = 297.0F / GameApp.cellHeight;
                    float fontScaleH2 = GameApp.ratioY * fontSy;
                    
                    batch.draw(fontFrame, -0.033333335F, fontY, fontScaleW, fontScaleH, fontScaleW2, fontScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion boxFrame = GameAssets.bubbleSmall;
                    float boxY = panelY / 3.0F + 1.2333333F;
                    float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                    float boxScaleW = GameApp.ratioX * boxW;
                    float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                    float boxScaleH = GameApp.ratioY * boxH;
                    float boxSx = 192.0F / GameApp.cellWidth;
                    float boxScaleW2 = GameApp.ratioX * boxSx;
                    float boxSy = 128.0F / GameApp.cellHeight;
                    float boxScaleH2 = GameApp.ratioY * boxSy;
                    
                    batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                    FontAtlas.drawText(batch, "Tap me resume", 4.3333335F, panelY / 3.0F + 2.6666667F, 3, 3.0F);
                    batch.end();
                    
                    if (soundToggle != null) {
                        soundToggle.renderAt(2.1000001F + panelX / 3.0F);
                    }
                    
                    this.resumeButton.drawScaled(2.2666667F + panelX / 3.0F);
                    
                    if (menuButton != null) {
                        menuButton.drawScaled(0.13333334F + panelX / 3.0F);
                    }
                    
                    if (levelButton != null) {
                        levelButton.drawScaled(0.46666667F + panelX / 3.0F);
                    }
                }
            }
        } else if (!GameApp.landscape) {
            if (1 == menuState) {
                batch.begin();
                batch.draw(GameAssets.characterArt, GameApp.unitsWide / 2.0F - 168.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F, 337.0F / GameApp.cellWidth,
                        401.0F / GameApp.cellHeight);
                batch.draw(GameAssets.thinBar, GameApp.unitsWide / 2.0F - 1.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F + 75.0F / GameApp.cellHeight - 1.0F / GameApp.cellHeight,
                        2.0F / GameApp.cellWidth, 138.0F / GameApp.cellHeight);
                batch.draw(GameAssets.proButtonMedium, 0.0F, 0.0F, 292.0F / GameApp.cellWidth, 297.0F / GameApp.cellHeight);
                batch.draw(GameAssets.bubbleSmall, GameApp.unitsWide / 8.0F, GameApp.unitsHigh - 192.0F / GameApp.cellHeight, 144.0F / GameApp.cellWidth, 102.0F / GameApp.cellHeight);
                batch.end();
                
                if (playButton != null) {
                    playButton.draw();
                }
                if (levelButton != null) {
                    levelButton.draw();
                }
            } else if (2 == menuState) {
                batch.begin();
                batch.draw(GameAssets.characterArt, GameApp.unitsWide / 2.0F - 168.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F, 337.0F / GameApp.cellWidth,
                        401.0F / GameApp.cellHeight);
                batch.draw(GameAssets.thinBar, GameApp.unitsWide / 2.0F - 1.0F / GameApp.cellWidth, GameApp.unitsHigh / 10.0F + 75.0F / GameApp.cellHeight - 1.0F / GameApp.cellHeight,
                        2.0F / GameApp.cellWidth, 138.0F / GameApp.cellHeight);
                batch.draw(GameAssets.proButtonMedium, 0.0F, 0.0F, 292.0F / GameApp.cellWidth, 297.0F / GameApp.cellHeight);
                batch.draw(GameAssets.bubbleSmall, GameApp.unitsWide / 8.0F, GameApp.unitsHigh - 192.0F / GameApp.cellHeight, 144.0F / GameApp.cellWidth, 102.0F / GameApp.cellHeight);
                batch.end();
                
                if (retryButton != null) {
                    retryButton.draw();
                }
                if (levelButton != null) {
                    levelButton.draw();
                }
            }
        } else {
            // The report panel for a non-zero menuState slides in to (4.5, -1.3), lower than the
            // pause panel, with a y step of 8.7 / swipeThreshold. For example, with swipeThreshold
            // 10, frame 5 is at (12.25, -5.65).
            if (menuState != 0 && !roundEnding) {
                if (panelAnimating) {
                    if (++animFrame <= GameConfig.swipeThreshold) {
                        panelMoveStepX = 15.5F / GameConfig.swipeThreshold;
                        panelMoveStepY = -8.7F / GameConfig.swipeThreshold;
                        panelX = 20.0F - panelMoveStepX * animFrame;
                        panelY = -10.0F - panelMoveStepY * animFrame;
                    } else {
                        panelMoveStepX = 0.0F;
                        panelMoveStepY = 0.0F;
                        panelAnimating = false;
                        panelX = 4.5F;
                        panelY = -1.3F;
                    }
                } else {
                    panelX = 4.5F;
                    panelY = -1.3F;
                }
                
                batch.begin();
                TextureRegion characterFrame = GameAssets.characterArt;
                float charX = panelX / 3.0F;
                float charW = 337.0F / GameApp.cellWidth / 2.0F;
                float charScaleW = GameApp.ratioX * charW;
                float charH = 401.0F / GameApp.cellHeight / 2.0F;
                float charScaleH = GameApp.ratioY * charH;
                float charSx = 337.0F / GameApp.cellWidth;
                float charScaleW2 = GameApp.ratioX * charSx;
                float charSy = 401.0F / GameApp.cellHeight;
                float charScaleH2 = GameApp.ratioY * charSy;
                
                batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion reportFrame = GameAssets.proButtonWide;
                float reportY = panelY / 3.0F;
                float reportW = 292.0F / GameApp.cellWidth / 2.0F;
                float reportScaleW = GameApp.ratioX * reportW;
                float reportH = 297.0F / GameApp.cellHeight / 2.0F;
                float reportScaleH = GameApp.ratioY * reportH;
                float reportSx = 292.0F / GameApp.cellWidth;
                float reportScaleW2 = GameApp.ratioX * reportSx;
                float reportSy = 297.0F / GameApp.cellHeight;
                float reportScaleH2 = GameApp.ratioY * reportSy;
                
                batch.draw(reportFrame, -0.033333335F, reportY, reportScaleW, reportScaleH, reportScaleW2, reportScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion boxFrame = GameAssets.bubbleSmall;
                float boxY = panelY / 3.0F + 1.2333333F;
                float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                float boxScaleW = GameApp.ratioX * boxW;
                float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                float boxScaleH = GameApp.ratioY * boxH;
                float boxSx = 192.0F / GameApp.cellWidth;
                float boxScaleW2 = GameApp.ratioX * boxSx;
                float boxSy = 128.0F / GameApp.cellHeight;
                float boxScaleH2 = GameApp.ratioY * boxSy;
                
                batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Tap to continue", 4.2000003F, panelY / 3.0F + 2.7333333F, 3, 3.0F);
                // The report text receives the same panelX, so it slides with the panel art.
                renderResultOverlay(batch, panelX);
                batch.end();
            }
            
            // This runs on every frame the panel is drawn, so GameApp.game.onScore receives
            // the same best value again and again.
            if (3 == menuState && !roundEnding) {
                if (GameApp.game != null) {
                    GameApp.game.onScore(GameApp.stats.getBestExp());
                }
                
                if (panelAnimating) {
                    if (++animFrame <= GameConfig.swipeThreshold) {
                        panelMoveStepX = 15.5F / GameConfig.swipeThreshold;
                        panelMoveStepY = -8.7F / GameConfig.swipeThreshold;
                        panelX = 20.0F - panelMoveStepX * animFrame;
                        panelY = -10.0F - panelMoveStepY * animFrame;
                    } else {
                        panelMoveStepX = 0.0F;
                        panelMoveStepY = 0.0F;
                        panelAnimating = false;
                        panelX = 4.5F;
                        panelY = -1.3F;
                    }
                } else {
                    panelX = 4.5F;
                    panelY = -1.3F;
                }
                
                batch.begin();
                TextureRegion characterFrame = GameAssets.characterArt;
                float charX = panelX / 3.0F;
                float charW = 337.0F / GameApp.cellWidth / 2.0F;
                float charScaleW = GameApp.ratioX * charW;
                float charH = 401.0F / GameApp.cellHeight / 2.0F;
                float charScaleH = GameApp.ratioY * charH;
                float charSx = 337.0F / GameApp.cellWidth;
                float charScaleW2 = GameApp.ratioX * charSx;
                float charSy = 401.0F / GameApp.cellHeight;
                float charScaleH2 = GameApp.ratioY * charSy;
                
                batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion barFrame = GameAssets.thinBar;
                float barX = panelX / 3.0F + 1.0F;
                float barW = 1.0F / GameApp.cellWidth;
                float barScaleW = GameApp.ratioX * barW;
                float barH = 69.0F / GameApp.cellHeight;
                float barScaleH = GameApp.ratioY * barH;
                float barSx = 2.0F / GameApp.cellWidth;
                float barScaleW2 = GameApp.ratioX * barSx;
                float barSy = 138.0F / GameApp.cellHeight;
                float barScaleH2 = GameApp.ratioY * barSy;
                
                batch.draw(barFrame, barX, 4.6666665F, barScaleW, barScaleH, barScaleW2, barScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion reportFrame = GameAssets.proButtonWide;
                float reportY = panelY / 3.0F;
                float reportW = 292.0F / GameApp.cellWidth / 2.0F;
                float reportScaleW = GameApp.ratioX * reportW;
                float reportH = 297.0F / GameApp.cellHeight / 2.0F;
                float reportScaleH = GameApp.ratioY * reportH;
                float reportSx = 292.0F / GameApp.cellWidth;
                float reportScaleW2 = GameApp.ratioX * reportSx;
                float reportSy = 297.0F / GameApp.cellHeight;
                float reportScaleH2 = GameApp.ratioY * reportSy;
                
                batch.draw(reportFrame, -0.033333335F, reportY, reportScaleW, reportScaleH, reportScaleW2, reportScaleH2, 1.0F, 1.0F, 270.0F);
                TextureRegion boxFrame = GameAssets.bubbleSmall;
                float boxY = panelY / 3.0F + 1.2333333F;
                float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                float boxScaleW = GameApp.ratioX * boxW;
                float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                float boxScaleH = GameApp.ratioY * boxH;
                float boxSx = 192.0F / GameApp.cellWidth;
                float boxScaleW2 = GameApp.ratioX * boxSx;
                float boxSy = 128.0F / GameApp.cellHeight;
                float boxScaleH2 = GameApp.ratioY * boxSy;
                
                batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                FontAtlas.drawText(batch, "Tap to start", 4.2000003F, panelY / 3.0F + 2.5F, 3, 3.0F);
                FontAtlas.drawText(batch, "EXPERIENT", panelX / 3.0F + 3.0F, 6.366667F, 1, 1.5F);
                FontAtlas.drawText(batch, " FAILED", panelX / 3.0F + 2.5F, 6.2666664F, 1, 1.5F);
                batch.end();
                
                if (retryButton != null) {
                    retryButton.drawScaled(0.29999998F + panelX / 3.0F);
                }
                
                if (levelButton != null) {
                    levelButton.drawScaled(0.46666667F + panelX / 3.0F);
                }
            }
            
            // Closing slides for the result panels, which start from (4.5, -1.3). The y step is
            // 10.7 / swipeThreshold, so the last animated frame is at y = -1.3 - 10.7 = -12, and
            // the finishing frame then sets the closed value of -10.
            if (roundEnding) {
                if (menuState != 0) {
                    if (panelAnimating) {
                        if (++animFrame > GameConfig.swipeThreshold) {
                            panelMoveStepX = 0.0F;
                            panelMoveStepY = 0.0F;
                            roundEnding = false;
                            roundRunning = false;
                            panelX = 20.0F;
                            panelY = -10.0F;
                            
                            // continueFromReport sets continueRequested. The screen restarts at once and a
                            // fresh closing slide is started for it.
                            if (continueRequested) {
                                roundEnding = true;
                                panelX = 0.0F;
                                panelY = 0.0F;
                                panelAnimating = true;
                                animFrame = -1;
                                debugMode = true;
                                trapCountDone = false;
                                bonusDone = false;
                                // Mirrors roundRunning into Options.paused, as syncPausedFlag does.
                                Options.paused = roundRunning;
                                
                                // The restarted screen always spawns its level. Only a cleared level
                                // (menuState 1) advances it, only while firstRun is set, and this
                                // clears it.
                                needsSpawn = 1;
                                
                                if (menuState == 1) {
                                    if (firstRun) {
                                        level++;
                                        firstRun = false;
                                    }
                                }
                                
                                ((MainScreen) this.gameRenderer).restart();
                                // Cleared after restart returns, so each request is handled once.
                                continueRequested = false;
                            }
                        } else {
                            panelMoveStepX = -15.5F / GameConfig.swipeThreshold;
                            panelMoveStepY = 10.7F / GameConfig.swipeThreshold;
                            panelX = 4.5F - panelMoveStepX * animFrame;
                            panelY = -1.3F - panelMoveStepY * animFrame;
                        }
                    } else {
                        panelX = 20.0F;
                        panelY = -10.0F;
                    }
                    
                    batch.begin();
                    TextureRegion characterFrame = GameAssets.characterArt;
                    float charX = panelX / 3.0F;
                    float charW = 337.0F / GameApp.cellWidth / 2.0F;
                    float charScaleW = GameApp.ratioX * charW;
                    float charH = 401.0F / GameApp.cellHeight / 2.0F;
                    float charScaleH = GameApp.ratioY * charH;
                    float charSx = 337.0F / GameApp.cellWidth;
                    float charScaleW2 = GameApp.ratioX * charSx;
                    float charSy = 401.0F / GameApp.cellHeight;
                    float charScaleH2 = GameApp.ratioY * charSy;
                    
                    batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion reportFrame = GameAssets.proButtonWide;
                    float reportY = panelY / 3.0F;
                    float reportW = 292.0F / GameApp.cellWidth / 2.0F;
                    float reportScaleW = GameApp.ratioX * reportW;
                    float reportH = 297.0F / GameApp.cellHeight / 2.0F;
                    float reportScaleH = GameApp.ratioY * reportH;
                    float reportSx = 292.0F / GameApp.cellWidth;
                    float reportScaleW2 = GameApp.ratioX * reportSx;
                    float reportSy = 297.0F / GameApp.cellHeight;
                    float reportScaleH2 = GameApp.ratioY * reportSy;
                    
                    batch.draw(reportFrame, -0.033333335F, reportY, reportScaleW, reportScaleH, reportScaleW2, reportScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion boxFrame = GameAssets.bubbleSmall;
                    float boxY = panelY / 3.0F + 1.2333333F;
                    float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                    float boxScaleW = GameApp.ratioX * boxW;
                    float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                    float boxScaleH = GameApp.ratioY * boxH;
                    float boxSx = 192.0F / GameApp.cellWidth;
                    float boxScaleW2 = GameApp.ratioX * boxSx;
                    float boxSy = 128.0F / GameApp.cellHeight;
                    float boxScaleH2 = GameApp.ratioY * boxSy;
                    
                    batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                    FontAtlas.drawText(batch, "Tap to continue", 4.2000003F, panelY / 3.0F + 2.7333333F, 3, 3.0F);
                    renderResultOverlay(batch, panelX);
                    batch.end();
                }
                
                // Slide-out for the failed panel. When it finishes, render acts on a pending
                // replaySuccess or resultDone by moving to the next screen or restarting.
                if (3 == menuState) {
                    if (panelAnimating) {
                        if (++animFrame > GameConfig.swipeThreshold) {
                            panelMoveStepX = 0.0F;
                            panelMoveStepY = 0.0F;
                            panelX = 20.0F;
                            panelY = -10.0F;
                            roundEnding = false;
                            roundRunning = false;
                            
                            if (replaySuccess) {
                                // menuState goes back to 0 only on these two paths; otherwise it
                                // stays 3.
                                menuState = 0;
                                replaySuccess = false;
                                ((MainScreen) this.gameRenderer).toNextScreen();
                                needsSpawn = 1;
                            }
                            
                            if (resultDone) {
                                menuState = 0;
                                resultDone = false;
                                needsSpawn = 1;
                                ((MainScreen) this.gameRenderer).restart();
                            }
                        } else {
                            panelMoveStepX = -15.5F / GameConfig.swipeThreshold;
                            panelMoveStepY = 10.7F / GameConfig.swipeThreshold;
                            panelX = 4.5F - panelMoveStepX * animFrame;
                            panelY = -1.3F - panelMoveStepY * animFrame;
                        }
                    } else {
                        panelX = 20.0F;
                        panelY = -10.0F;
                    }
                    
                    batch.begin();
                    TextureRegion characterFrame = GameAssets.characterArt;
                    float charX = panelX / 3.0F;
                    float charW = 337.0F / GameApp.cellWidth / 2.0F;
                    float charScaleW = GameApp.ratioX * charW;
                    float charH = 401.0F / GameApp.cellHeight / 2.0F;
                    float charScaleH = GameApp.ratioY * charH;
                    float charSx = 337.0F / GameApp.cellWidth;
                    float charScaleW2 = GameApp.ratioX * charSx;
                    float charSy = 401.0F / GameApp.cellHeight;
                    float charScaleH2 = GameApp.ratioY * charSy;
                    
                    batch.draw(characterFrame, charX, 3.0F, charScaleW, charScaleH, charScaleW2, charScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion barFrame = GameAssets.thinBar;
                    float barX = panelX / 3.0F + 1.0F;
                    float barW = 1.0F / GameApp.cellWidth;
                    float barScaleW = GameApp.ratioX * barW;
                    float barH = 69.0F / GameApp.cellHeight;
                    float barScaleH = GameApp.ratioY * barH;
                    float barSx = 2.0F / GameApp.cellWidth;
                    float barScaleW2 = GameApp.ratioX * barSx;
                    float barSy = 138.0F / GameApp.cellHeight;
                    float barScaleH2 = GameApp.ratioY * barSy;
                    
                    batch.draw(barFrame, barX, 4.6666665F, barScaleW, barScaleH, barScaleW2, barScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion reportFrame = GameAssets.proButtonWide;
                    float reportY = panelY / 3.0F;
                    float reportW = 292.0F / GameApp.cellWidth / 2.0F;
                    float reportScaleW = GameApp.ratioX * reportW;
                    float reportH = 297.0F / GameApp.cellHeight / 2.0F;
                    float reportScaleH = GameApp.ratioY * reportH;
                    float reportSx = 292.0F / GameApp.cellWidth;
                    float reportScaleW2 = GameApp.ratioX * reportSx;
                    float reportSy = 297.0F / GameApp.cellHeight;
                    float reportScaleH2 = GameApp.ratioY * reportSy;
                    
                    batch.draw(reportFrame, -0.033333335F, reportY, reportScaleW, reportScaleH, reportScaleW2, reportScaleH2, 1.0F, 1.0F, 270.0F);
                    TextureRegion boxFrame = GameAssets.bubbleSmall;
                    float boxY = panelY / 3.0F + 1.2333333F;
                    float boxW = 192.0F / GameApp.cellWidth / 2.0F;
                    float boxScaleW = GameApp.ratioX * boxW;
                    float boxH = 128.0F / GameApp.cellHeight / 2.0F;
                    float boxScaleH = GameApp.ratioY * boxH;
                    float boxSx = 192.0F / GameApp.cellWidth;
                    float boxScaleW2 = GameApp.ratioX * boxSx;
                    float boxSy = 128.0F / GameApp.cellHeight;
                    float boxScaleH2 = GameApp.ratioY * boxSy;
                    
                    batch.draw(boxFrame, 3.1666667F, boxY, boxScaleW, boxScaleH, boxScaleW2, boxScaleH2, 1.0F, 1.0F, 270.0F);
                    FontAtlas.drawText(batch, "Tap to start", 4.2000003F, panelY / 3.0F + 2.5F, 3, 3.0F);
                    FontAtlas.drawText(batch, "EXPERIENT", panelX / 3.0F + 3.0F, 6.366667F, 1, 1.5F);
                    FontAtlas.drawText(batch, " FAILED", panelX / 3.0F + 2.5F, 6.2666664F, 1, 1.5F);
                    batch.end();
                    
                    if (retryButton != null) {
                        retryButton.drawScaled(0.29999998F + panelX / 3.0F);
                    }
                    
                    if (levelButton != null) {
                        levelButton.drawScaled(0.46666667F + panelX / 3.0F);
                    }
                }
            }
        }
        
        // The help menu is drawn after every other panel, so it covers them.
        if (renderOverlay) {
            renderMenu(batch);
        }
        
        // Particles are drawn last, over everything else.
        if (effects != null) {
            effects.draw(batch);
        }
    }
    
    /**
     * Box2D calls this from inside world.step, so it only sets flags and creates or destroys no
     * bodies; update acts on the flags after the step. A contact is ignored unless the user data
     * of both bodies is an Entity.
     */
    @Override
    public final void beginContact(Contact contact) {
        Object bodyA = contact.getFixtureA().getBody().getUserData();
        Object bodyB = contact.getFixtureB().getBody().getUserData();
        Entity entityA;
        
        if (bodyA instanceof Entity) {
            entityA = (Entity) bodyA;
        } else {
            entityA = null;
        }
        
        Entity entityB;
        
        if (bodyB instanceof Entity) {
            entityB = (Entity) bodyB;
        } else {
            entityB = null;
        }
        
        if (entityA != null && entityB != null) {
            // XOR keeps the bits that differ between the two categories, and the mask keeps the
            // high byte. For example, 8192 (0x2000) against 2048 (0x800) gives 0x2800 = 10240, and
            // 8192 against 1024 gives 0x2400 = 9216. Two equal categories give 0 and fall to the
            // default case.
            int combinedCategory = (entityA.category ^ entityB.category) & 0xff00;
            
            // Two 2048 balls touching set bit 1 of trapCount.
            if (entityA.category == 2048 && entityA.category == entityB.category) {
                GameScreen.trapCount |= 1;
            }
            
            // When two 8192 entities touch and one is already trapped, the other gets bit 1 of
            // lifeTicks, which update's trap test requires.
            if (entityA.category == 8192 && entityA.category == entityB.category) {
                if (entityB.flipped) {
                    entityA.lifeTicks |= 1;
                }
                
                if (entityA.flipped) {
                    entityB.lifeTicks |= 1;
                }
            }
            
            switch (combinedCategory) {
                case 9216:
                    if ((entityB.category & 0x400) != 0) {}
                    break;
                // For 8192 against 2048, the entity without the 0x800 bit gets bit 1 of lifeTicks.
                // For example, with A = 2048 and B = 8192, B lacks the bit, so B is marked; with
                // the order swapped, A keeps the assignment and is marked.
                case 10240:
                    if ((entityB.category & 0x800) == 0) {
                        entityA = entityB;
                    }
                    
                    entityA.lifeTicks |= 1;
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Queues an entity for update to destroy after the world step. The contains check keeps one
     * entry per entity, so a repeated call does nothing. Queuing leaves bubbles and the world
     * unchanged until update's removal pass.
     */
    @Override
    public final void scheduleRemoval(Entity bubble) {
        if (!pendingRemoval.contains(bubble)) {
            pendingRemoval.add(bubble);
        }
    }
    
    /**
     * Restarts the tutorial at stage 0 and opens the help menu. With tutorialShown false,
     * renderMenu slides the panel in if an animation is running, and shows it fully open
     * otherwise.
     */
    public final void openHelp() {
        helpStage = 0;
        tutorialShown = false;
        renderOverlay = true;
        menuOpen = true;
        optionsFlag = true;
    }
    
    /**
     * Reads both bodies' user data and changes no state. All contact effects happen in
     * beginContact.
     */
    @Override
    public final void endContact(Contact contact) {
        contact.getFixtureA().getBody().getUserData();
        contact.getFixtureB().getBody().getUserData();
    }
    
    /**
     * Per-frame simulation step. Trap detection and the end-of-level checks come first, then the
     * world step and each entity's update, and queued bodies are destroyed only after that, never
     * inside the step.
     */
    public final void update() {
        // Trap detection is suspended while the pause panel or the help menu is up.
        if (!GameScreen.roundRunning && !menuOpen) {
            frameCounter++;
            
            // For the first GameConfig.maxBubbles - 1 calls of each window, every 8192 entity
            // widens the box (minX, maxX, minY, maxY) around the positions it has passed through.
            if (frameCounter < GameConfig.maxBubbles) {
                for (Entity bubble : (List<Entity>) bubbles) {
                    Vector2 bubblePos = bubble.getBody().getPosition();
                    
                    if (bubble.category == 8192) {
                        if (bubblePos.x < bubble.minX) {
                            bubble.minX = bubblePos.x;
                        }
                        
                        if (bubblePos.x > bubble.maxX) {
                            bubble.maxX = bubblePos.x;
                        }
                        
                        if (bubblePos.y < bubble.minY) {
                            bubble.minY = bubblePos.y;
                        }
                        
                        if (bubblePos.y > bubble.maxY) {
                            bubble.maxY = bubblePos.y;
                        }
                    }
                }
            } else {
                // At the end of a window, an 8192 entity counts as trapped when it has had a
                // contact (lifeTicks > 0), is not already trapped, and moved less than
                // GameConfig.bubbleSpeed on both axes. For example, with bubbleSpeed 1.0, a box
                // 0.6 wide and 0.8 tall passes, while one 1.2 wide fails and is reset.
                for (Entity bubble : (List<Entity>) bubbles) {
                    if (bubble.category == 8192) {
                        if (GameConfig.bubbleSpeed > bubble.maxX - bubble.minX && GameConfig.bubbleSpeed > bubble.maxY - bubble.minY
                                && !bubble.flipped && bubble.lifeTicks > 0) {
                            bubble.flipped = true;
                            trappedCount++;
                            bubble.onContact();
                            
                            if (!Options.muted) {
                                GameAssets.playSound(GameAssets.deathSound);
                            }
                        } else if (!GameApp.landscape) {
                            // Resetting to inverted extremes, with the max at the low edge and the
                            // min at the high edge, lets the first position of the next window set
                            // both bounds. Trapped entities skip this reset and keep their box.
                            bubble.maxX = 0.0F;
                            bubble.minX = GameApp.unitsWide;
                            bubble.maxY = 0.0F;
                            bubble.minY = GameApp.unitsHigh;
                        } else {
                            bubble.maxX = ScreenLayout.left;
                            bubble.minX = ScreenLayout.right;
                            bubble.maxY = ScreenLayout.stepX;
                            bubble.minY = ScreenLayout.height - 1.0666667F;
                        }
                    }
                }
                
                frameCounter = 0;
            }
        }
        
        // Runs before the all-trapped check, so when both conditions hold on the same call the
        // out-of-cells panel wins: menuState 2 fails the menuState == 0 test below.
        if (!trapCountDone && bubbleCount <= 0 && menuState == 0) {
            animFrame = -1;
            panelAnimating = true;
            menuState = 2;
            trapCountDone = true;
            trappedCount = 0;
            touchBubbleCount = 0;
        }
        
        checkInterval++;
        
        if (checkInterval >= checkPeriod) {
            boolean allTrapped = true;
            
            // A list with no untrapped 8192 entity counts as all trapped, and that includes a list
            // with no 8192 entities at all.
            for (Entity bubble : (List<Entity>) bubbles) {
                if (bubble.category == 8192 && !bubble.flipped) {
                    allTrapped = false;
                    break;
                }
            }
            
            // Level cleared: this round's trapped count is added to kills and its press count to
            // experience. bonusDone makes this happen at most once per screen.
            if (!bonusDone && allTrapped && menuState == 0) {
                animFrame = -1;
                panelAnimating = true;
                menuState = 1;
                bonusDone = true;
                GameStats scores = GameApp.stats;
                int totalKills = GameApp.stats.getKills() + trappedCount;
                scores.setKills(totalKills);
                GameApp.stats.setExp(GameApp.stats.getExp() + touchBubbleCount);
            }
            
            checkInterval = 0;
        }
        
        if (!GameScreen.roundRunning) {
            physicsActive = true;
        } else {
            physicsActive = false;
        }
        
        // The world advances by a real 0.02 s step, with 10 velocity and 10 position iterations,
        // when the pause panel is down and either stepAllowed is false or the menu is closed.
        // Otherwise it gets a zero step and physicsPaused is set, which turns off touch input in
        // render.
        if (!GameScreen.roundRunning && !stepAllowed) {
            world.step(timeStepValue, 10, 10);
            physicsPaused = false;
        } else if (!GameScreen.roundRunning && !menuOpen) {
            world.step(timeStepValue, 10, 10);
            physicsPaused = false;
        } else {
            world.step(0.0F, 0, 0);
            physicsPaused = true;
        }
        
        // Entities update on every call, even while the world is paused.
        for (Entity bubble : (List<Entity>) bubbles) {
            bubble.update();
        }
        
        // Queued entities are destroyed only here, after the step; Box2D's world is locked during
        // a step and its contact callbacks, and bodies cannot be destroyed then.
        Iterator it = pendingRemoval.iterator();
        
        while (it.hasNext()) {
            Entity bubble = (Entity) it.next();
            
            // An entity that was queued but is no longer in bubbles is only logged, and its body
            // is not destroyed a second time.
            if (bubbles.contains(bubble)) {
                world.destroyBody(bubble.getBody());
                bubbles.remove(bubble);
            } else {
                System.out.println(bubble.toString() + " is already deleted.");
            }
            
            it.remove();
        }
        
        removeDeadBodies();
    }
    
    /**
     * Clears both lists and then disposes the world, which frees all its bodies. The screen must
     * not be updated or rendered after this.
     */
    public final void dispose() {
        pendingRemoval.clear();
        bubbles.clear();
        world.dispose();
    }
    
    @Override
    public final World getWorld() {
        return world;
    }
    
    /**
     * Chooses the sprite for new balls once, with even odds between the two virus animations. It
     * chooses again only after spriteChosen is cleared.
     */
    public final void pickBubbleSprite() {
        if (!spriteChosen) {
            if (random.nextFloat() > 0.5F) {
                bubbleSprite = GameAssets.virusAnimationAlt;
            } else {
                bubbleSprite = GameAssets.virusAnimation;
            }
            
            spriteChosen = true;
        }
    }
    
    /**
     * Starts the help panel's slide-out. renderMenu clears menuOpen when the slide ends, and from
     * then on update steps the world and checks traps again.
     */
    public final void closeHelp() {
        tutorialShown = true;
        physicsPaused = false;
        panelAnimating = true;
        animFrame = -1;
        optionsFlag = false;
    }
    
    /**
     * Like closeHelp, but it also clears roundRunning and leaves optionsFlag untouched.
     */
    public final void closeHelpAndResume() {
        tutorialShown = true;
        physicsPaused = false;
        panelAnimating = true;
        animFrame = -1;
        // Clearing roundRunning also lets update advance the world, once the menu has closed or
        // whenever stepAllowed is false.
        roundRunning = false;
    }
    
    /**
     * Starts the report panel's slide-out with a continue request, and render restarts the screen
     * when the slide ends. The physicsPaused value set here holds only until the next update call
     * recomputes it.
     */
    public final void continueFromReport() {
        roundEnding = true;
        physicsPaused = false;
        panelAnimating = true;
        animFrame = -1;
        continueRequested = true;
    }
}
