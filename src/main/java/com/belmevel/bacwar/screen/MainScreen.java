/*
 * Runs the in-round screen. It builds the game logic and a continue button on the shared batch.
 * Each frame it draws the base background, then moving translucent lines with a shaded band
 * between them, the current level as three digits, the button, and finally the logic's own
 * rendering. The line positions bounce between GameConfig bounds, and the landscape layout also
 * moves a second line of each pair in the opposite direction. Input passes advance the logic,
 * while toNextScreen and restart switch to the menu or a fresh MainScreen through setScreen and
 * then reset shared GameScreen flags.
 */
package com.belmevel.bacwar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.assets.MusicPlayer;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.input.GameInput;
import com.belmevel.bacwar.button.ContinueButton;
import com.belmevel.bacwar.game.Config;
import com.belmevel.bacwar.game.GameScreen;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

public final class MainScreen extends BaseScreen
{
    private final int limit = 200;
    private Random random = new Random();
    private GameScreen logic = null;
    private ContinueButton button = null;

    /**
     * super(3) sets depth 3 and already runs setupCamera once. The game is assigned to the field
     * directly.
     */
    public MainScreen(GameApp main, int musicTrack)
    {
        super(3);
        super.setupCamera();
        
        game = main;
        MusicPlayer.reset();
        logic = new GameScreen(batch, this);
        
        // In portrait the button sits at the top-left, one bubble size below the top edge. In
        // landscape its size is scaled by ratioX and ratioY, and its corner comes from
        // computePosition to fit the turned layout.
        if (!GameApp.landscape)
        {
            button = new ContinueButton(
                    0.0f, 
                    GameApp.unitsHigh - (GameConfig.bubbleSize / GameApp.cellHeight), 
                    GameConfig.bubbleSize / GameApp.cellWidth, 
                    GameConfig.bubbleSize / GameApp.cellHeight,
                    batch,
                    GameAssets.iconSmallA, 
                    GameAssets.iconSmallB, 
                    this);
        }
        else
        {
            Vector2 pos = computePosition(2.9666665f, -0.06666667f, GameConfig.bubbleSize / GameApp.cellWidth * GameApp.ratioX, GameConfig.bubbleSize / GameApp.cellHeight * GameApp.ratioY);
            button = new ContinueButton(
                    pos.x, 
                    pos.y, 
                    GameConfig.bubbleSize / GameApp.cellWidth * GameApp.ratioX, 
                    GameConfig.bubbleSize / GameApp.cellHeight * GameApp.ratioY,
                    batch,
                    GameAssets.iconSmallA, 
                    GameAssets.iconSmallB, 
                    this);
        }
        
        // The track is stored globally so that update can apply it every frame through
        // MusicPlayer.setMusicTrack.
        Options.musicTrack = musicTrack;
        Options.resetLimit();
        
        // 32 bytes is 8 floats, which is four (x, y) vertices; that is enough for the two segments
        // that gridVertices and lineVertices each hold in landscape. 8 bytes is four short
        // indices.
        ByteBuffer bgVerticesBuffer = ByteBuffer.allocateDirect(32);
        bgVerticesBuffer.order(ByteOrder.nativeOrder());
        gridVertices = bgVerticesBuffer.asFloatBuffer();

        ByteBuffer bgIndicesBuffer = ByteBuffer.allocateDirect(8);
        bgIndicesBuffer.order(ByteOrder.nativeOrder());
        gridIndices = bgIndicesBuffer.asShortBuffer();
        
        ByteBuffer lineVerticesBuffer = ByteBuffer.allocateDirect(32);
        lineVerticesBuffer.order(ByteOrder.nativeOrder());
        lineVertices = lineVerticesBuffer.asFloatBuffer();

        ByteBuffer lineIndicesBuffer = ByteBuffer.allocateDirect(8);
        lineIndicesBuffer.order(ByteOrder.nativeOrder());
        lineIndices = lineIndicesBuffer.asShortBuffer();
        
        // 48 bytes is six vertices, enough for the two triangles of the shaded band, and 12 bytes
        // is six short indices.
        ByteBuffer shadeVerticesBuffer = ByteBuffer.allocateDirect(48);
        shadeVerticesBuffer.order(ByteOrder.nativeOrder());
        quadVertices = shadeVerticesBuffer.asFloatBuffer();

        ByteBuffer shadeIndicesBuffer = ByteBuffer.allocateDirect(12);
        shadeIndicesBuffer.order(ByteOrder.nativeOrder());
        quadIndices = shadeIndicesBuffer.asShortBuffer();
    }
    
    /**
     * Static, and it forwards to the static GameScreen.togglePanel, so it can be called without a
     * MainScreen instance.
     */
    public static void togglePanel()
    {
        GameScreen.togglePanel();
    }
    
    /**
     * The base dispose runs first and frees the batch only if no screen still references this one;
     * the logic is disposed after it.
     */
    @Override
    public final void dispose()
    {
        super.dispose();
        if (logic != null)
        {
            logic.dispose();
        }
    }
    
    /**
     * The base handler does nothing, so every input pass comes down to advancing the game logic
     * through its update.
     */
    @Override
    public final void handleInput(GameInput input)
    {
        super.handleInput(input);
        
        if (logic != null)
        {
            logic.update();
        }
    }    
    
    @Override
    public final void pause()
    {
        super.pause();
    }
    
    @Override
    public final void resume()
    {
        System.out.println("MainScreen resume!!!!!!");
        super.resume();
    }
    
    /* DYNAMIC BACKGROUND GAME PLAYING THEME */
    public float scrollSpeed = 10.0f;
    protected FloatBuffer gridVertices = null;
    protected ShortBuffer gridIndices = null;
    protected FloatBuffer lineVertices = null;
    protected ShortBuffer lineIndices = null;
    protected FloatBuffer quadVertices = null;
    protected ShortBuffer quadIndices = null;
    
    private final int columns = 4;
    private final int rows = 4;
    /**
     * leftX and boundTop start at their low bounds, and rightX and bottomY at their high bounds,
     * so each pair starts at opposite ends and moves towards the other.
     */
    private float leftX = GameConfig.pulseStep;
    private float rightX = GameConfig.pulseRange;
    private float topY = GameConfig.pulseDelay;
    private float bottomY = GameConfig.hudTop;
    private float boundTop = GameConfig.pulseDelay;
    
    /**
     * Direction signs; each one flips when the leading line of its pair reaches a bound.
     */
    private float velX = 1.0f;
    private float velY = 1.0f;
    
    @Override
    public final void update()
    {
        super.update();
        
        // Portrait keeps one vertical line at leftX, spanning pulseStep to pulseRange in y, and
        // one horizontal line at topY. Only the first two vertices of each buffer are rewritten.
        if (!GameApp.landscape)
        {
            // A line that passes a bound is put back on it as its direction flips, so a long
            // frame cannot leave it outside.
            leftX += velX * GameConfig.minScale * Gdx.graphics.getDeltaTime();
            if ((leftX >= GameConfig.pulseRange) || (leftX <= GameConfig.pulseStep))
            {
                leftX = Math.max(GameConfig.pulseStep, Math.min(leftX, GameConfig.pulseRange));
                velX *= -1.0f;
            }

            topY += velY * GameConfig.fadeRate * Gdx.graphics.getDeltaTime();
            if ((topY >= GameConfig.hudTop) || (topY <= GameConfig.pulseDelay))
            {
                topY = Math.max(GameConfig.pulseDelay, Math.min(topY, GameConfig.hudTop));
                velY *= -1.0f;
            }

            gridVertices.put(leftX);
            gridVertices.put(GameConfig.pulseStep);

            gridVertices.put(leftX);
            gridVertices.put(GameConfig.pulseRange);

            // Puts advance the buffer position, so each buffer is rewound after filling. Without
            // this, the next frame's puts would run past the capacity and throw.
            gridVertices.position(0);

            gridIndices.put((short) 0);
            gridIndices.put((short) 1);
            gridIndices.position(0);

            lineVertices.put(GameConfig.pulseStep);
            lineVertices.put(topY);

            lineVertices.put(GameConfig.pulseRange);
            lineVertices.put(topY);

            lineVertices.position(0);

            lineIndices.put((short) 0);
            lineIndices.put((short) 1);
            lineIndices.position(0);
        }
        else
        {
            // rightX moves by the same amount as leftX but in the opposite direction, so while
            // neither is clamped their sum stays at pulseStep + pulseRange. With bounds 0 and 10,
            // a step of 3 moves leftX from 0 to 3 and rightX from 10 to 7.
            leftX += velX * GameConfig.minScale * Gdx.graphics.getDeltaTime();
            rightX += -velX * GameConfig.minScale * Gdx.graphics.getDeltaTime();
            // Only leftX reverses velX. rightX is just clamped, and because it mirrors leftX it
            // reaches the opposite bound at about the same time.
            if (leftX >= GameConfig.pulseRange)
            {
                leftX = GameConfig.pulseRange;
                velX *= -1.0f;
            }
            if (rightX >= GameConfig.pulseRange)
            {
                rightX = GameConfig.pulseRange;
            }
            if (leftX <= GameConfig.pulseStep)
            {
                leftX = GameConfig.pulseStep;
                velX *= -1.0f;
            }
            if (rightX <= GameConfig.pulseStep)
            {
                rightX = GameConfig.pulseStep;
            }
            
            // The horizontal pair works the same way: boundTop rises from pulseDelay while bottomY
            // falls from hudTop, and only boundTop reverses velY.
            boundTop += velY * GameConfig.fadeRate * Gdx.graphics.getDeltaTime();
            bottomY += -velY * GameConfig.fadeRate * Gdx.graphics.getDeltaTime();
            
            if (boundTop >= GameConfig.hudTop)
            {
                boundTop = GameConfig.hudTop;
                velY *= -1.0f;
            }
            if (bottomY >= GameConfig.hudTop)
            {
                bottomY = GameConfig.hudTop;
            }
            if (boundTop <= GameConfig.pulseDelay)
            {
                boundTop = GameConfig.pulseDelay;
                velY *= -1.0f;
            }
            if (bottomY <= GameConfig.pulseDelay)
            {
                bottomY = GameConfig.pulseDelay;
            }
            
            // Two vertical segments, at leftX and at rightX, each spanning pulseDelay to hudTop.
            gridVertices.put(leftX);
            gridVertices.put(GameConfig.pulseDelay);
            gridVertices.put(leftX);
            gridVertices.put(GameConfig.hudTop);
            
            gridVertices.put(rightX);
            gridVertices.put(GameConfig.pulseDelay);
            gridVertices.put(rightX);
            gridVertices.put(GameConfig.hudTop);
            gridVertices.position(0);

            gridIndices.put((short) 0);
            gridIndices.put((short) 1);
            gridIndices.put((short) 2);
            gridIndices.put((short) 3);
            gridIndices.position(0);

            // Two horizontal segments, at boundTop and at bottomY, each spanning pulseStep to
            // pulseRange.
            lineVertices.put(GameConfig.pulseStep);
            lineVertices.put(boundTop);
            
            lineVertices.put(GameConfig.pulseRange);
            lineVertices.put(boundTop);
            
            lineVertices.put(GameConfig.pulseStep);
            lineVertices.put(bottomY);

            lineVertices.put(GameConfig.pulseRange);
            lineVertices.put(bottomY);
            lineVertices.position(0);

            lineIndices.put((short) 0);
            lineIndices.put((short) 1);
            lineIndices.put((short) 2);
            lineIndices.put((short) 3);
            lineIndices.position(0);
            
            // The triangles (leftX,bottomY),(rightX,bottomY),(leftX,boundTop) and
            // (rightX,bottomY),(rightX,boundTop),(leftX,boundTop) fill the rectangle enclosed by
            // the four lines.
            quadVertices.put(leftX);
            quadVertices.put(bottomY);
            
            quadVertices.put(rightX);
            quadVertices.put(bottomY);
            
            quadVertices.put(leftX);
            quadVertices.put(boundTop);
            
            quadVertices.put(rightX);
            quadVertices.put(bottomY);
            
            quadVertices.put(rightX);
            quadVertices.put(boundTop);
            
            quadVertices.put(leftX);
            quadVertices.put(boundTop);
            quadVertices.position(0);

            quadIndices.put((short) 0);
            quadIndices.put((short) 1);
            quadIndices.put((short) 2);
            quadIndices.put((short) 0);
            quadIndices.put((short) 3);
            quadIndices.put((short) 2);
            quadIndices.position(0);
        }
        
        // The modelview matrix is pushed here and popped after the drawing, so this pass leaves
        // the matrix stack unchanged.
        Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
        Gdx.gl10.glPushMatrix();
        
        Gdx.gl10.glLineWidth(0.1f);
        Gdx.gl10.glPointSize(0.1f);
        
        // Blending must be on for the 0.2 alpha colour to show the
        // background through the lines and shade.
        Gdx.gl10.glEnable(GL10.GL_BLEND);
        
        Gdx.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);        
        Gdx.gl10.glColor4f(0.0f, 0.628f, 0.914f, 0.2f);        
        
        //LINES
        Gdx.gl10.glVertexPointer(2, 0, gridVertices);
        // Each call draws one segment from two vertices, and the second call
        // starts at vertex 2.
        Gdx.gl10.glDrawArrays(GL10.GL_LINES, 0, 2);
        Gdx.gl10.glDrawArrays(GL10.GL_LINES, 2, 2);

        Gdx.gl10.glVertexPointer(2, 0, lineVertices);
        Gdx.gl10.glDrawArrays(GL10.GL_LINES, 0, 2);
        Gdx.gl10.glDrawArrays(GL10.GL_LINES, 2, 2);

        //SHADES
        Gdx.gl10.glColor4f(0.0f, 0.628f, 0.914f, 0.2f);
        Gdx.gl10.glVertexPointer(2, 0, quadVertices);
        // The six vertices form two triangles.
        Gdx.gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

        Gdx.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        
        Gdx.gl10.glDisable(GL10.GL_BLEND);
        Gdx.gl10.glPopMatrix();
        
        if (!GameApp.landscape)
        {
            // Splits level into its decimal digits, each of which indexes digitFont. Level 237
            // gives 2, 3 and 7, and a level below 100 draws a leading 0.
            int hundreds = GameScreen.level / 100;
            int tens = (GameScreen.level - hundreds * 100) / 10;
            int ones = (GameScreen.level - hundreds * 100 - tens * 10);
            
            batch.begin();

            // The three digits sit 25 units apart, at 87, 62 and 37 from the right edge. Each is
            // 20 wide and 27 tall, with pixel values divided by the cell size.
            batch.draw(
                    GameAssets.digitFont[hundreds], 
                    GameApp.unitsWide - 87.0f / GameApp.cellWidth,
                    GameApp.unitsHigh - 90.0f / GameApp.cellHeight,
                    20.0f / GameApp.cellWidth,
                    27.0f / GameApp.cellHeight);
            batch.draw(
                    GameAssets.digitFont[tens], 
                    GameApp.unitsWide - 62.0f / GameApp.cellWidth,
                    GameApp.unitsHigh - 90.0f / GameApp.cellHeight,
                    20.0f / GameApp.cellWidth,
                    27.0f / GameApp.cellHeight);
            batch.draw(
                    GameAssets.digitFont[ones], 
                    GameApp.unitsWide - 37.0f / GameApp.cellWidth,
                    GameApp.unitsHigh - 90.0f / GameApp.cellHeight,
                    20.0f / GameApp.cellWidth,
                    27.0f / GameApp.cellHeight);

            batch.end();
        }
        else
        {
            int hundreds = GameScreen.level / 100;
            int tens = (GameScreen.level - hundreds * 100) / 10;
            int ones = (GameScreen.level - hundreds * 100 - tens * 10);
            
            batch.begin();

            // In landscape each digit is a 32-unit square scaled by the ratio factors and turned
            // 270 degrees about its centre. Successive digits step down by 1/6 unit so they read
            // along the turned axis.
            Vector2 pos = computePosition(4.6666665f, 0.8f, 32.0f / GameApp.cellWidth * GameApp.ratioX, 32.0f / GameApp.cellHeight * GameApp.ratioY);
            batch.draw(
                    GameAssets.digitFont[hundreds], 
                    pos.x,
                    pos.y,
                    (32.0f / GameApp.cellWidth) / 2.0f * GameApp.ratioX,
                    (32.0f / GameApp.cellHeight) / 2.0f * GameApp.ratioY,
                    32.0f / GameApp.cellWidth * GameApp.ratioX,
                    32.0f / GameApp.cellHeight * GameApp.ratioY,
                    1.0f,
                    1.0f,
                    90.0f * 3
            );
            
            batch.draw(
                    GameAssets.digitFont[tens], 
                    pos.x,
                    pos.y - (0.5f / 3.0f),
                    (32.0f / GameApp.cellWidth) / 2.0f * GameApp.ratioX,
                    (32.0f / GameApp.cellHeight) / 2.0f * GameApp.ratioY,
                    32.0f / GameApp.cellWidth * GameApp.ratioX,
                    32.0f / GameApp.cellHeight * GameApp.ratioY,
                    1.0f,
                    1.0f,
                    90.0f * 3
            );
            
            batch.draw(
                    GameAssets.digitFont[ones], 
                    pos.x,
                    pos.y - (1.0f / 3.0f),
                    (32.0f / GameApp.cellWidth) / 2.0f * GameApp.ratioX,
                    (32.0f / GameApp.cellHeight) / 2.0f * GameApp.ratioY,
                    32.0f / GameApp.cellWidth * GameApp.ratioX,
                    32.0f / GameApp.cellHeight * GameApp.ratioY,
                    1.0f,
                    1.0f,
                    90.0f * 3
            );
            
            batch.end();
        }
        
        // The drawing order sets the layering: the background, lines and digits go first, then the
        // button, then the game logic on top.
        if (button != null)
        {
            button.draw();
        }
        
        if (logic != null)
        {
            logic.render(batch);
        }
        
        // Called every frame, so a change to Options.musicTrack or Options.muted takes effect on
        // the next update.
        MusicPlayer.setMusicTrack(Options.musicTrack, Options.muted);
    }

    public final void toNextScreen()
    {
        // True when pressCount leaves remainder 1 modulo Config.spawnDelay; with spawnDelay 3 that
        // happens at counts 1, 4 and 7.
        if (MainMenuScreen.pressCount % Config.spawnDelay == 1)
        {
            MainMenuScreen.showTutorial = true;
        }
        
        // The menu gets its own input, so touches on it no longer reach this screen.
        MainMenuScreen menuScreen = new MainMenuScreen(game);
        GameInput input = new GameInput(menuScreen);
        Gdx.input.setInputProcessor(input);
        game.setInput(input);
        // setScreen adjusts the parents' reference counts before the game switches; the GameScreen
        // flags below are reset only after the switch.
        setScreen(menuScreen);
        
        GameScreen.debugMode = true;
        GameScreen.roundRunning = false;
        GameScreen.syncPausedFlag();
        
        alpha = 0;
    }
    
    /**
     * Touches are passed to the logic's pickBubbleSprite and are ignored when no logic exists.
     */
    public final void onTouch()
    {
        if (logic != null)
        {
            logic.pickBubbleSprite();
        }
    }
    
    public final void restart()
    {
        BaseScreen s = null;
        
        // Menu states 0 and 2 keep the current music track for the new round. Any other state picks
        // a new one.
        if (2 == GameScreen.menuState || GameScreen.menuState == 0)
        {
            s = new MainScreen(game, Options.musicTrack);
        }
        else
        {
            // nextInt(2) + 1 yields 1 or 2.
            Options.musicTrack = new Random().nextInt(2) + 1;
            s = new MainScreen(game, Options.musicTrack);
        }
        
        // Raised before setScreen, so it is already set when the new screen starts receiving
        // updates.
        GameScreen.firstRun = true;
        setScreen(s);
        
        GameScreen.roundRunning = false;
        GameScreen.debugMode = true;
        GameScreen.syncPausedFlag();
        
        alpha = 255;
    }

    /**
     * This and the other help and report methods forward to the game logic and do nothing when no
     * logic exists.
     */
    public final void closeHelp()
    {
        if (logic != null)
        {
            logic.closeHelp();
        }
    }
    
    public final void closeHelpAndResume()
    {
        if (logic != null)
        {
            logic.closeHelpAndResume();
        }
    }
    
    public final void openHelp()
    {
        if (logic != null)
        {
            logic.openHelp();
        }
    }

    public final void continueFromReport()
    {
        if (logic != null)
        {
            logic.continueFromReport();
        }
    }
}
