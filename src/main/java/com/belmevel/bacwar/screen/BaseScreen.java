/*
 * Provides the shared base for game screens. Each instance owns a SpriteBatch whose matrices are
 * set up in the constructor, draws a shared background in update, and can darken the scene with a
 * translucent overlay. A static count of live screens goes up in each constructor and down in
 * dispose, and it decides when the global assets are released. Screen switches go through
 * setScreen, which adjusts the reference counts of the screens' parents before handing the new
 * screen to the game. dispose frees a screen's batch only while its refCount is zero.
 */
package com.belmevel.bacwar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.input.GameInput;
import com.belmevel.bacwar.render.EmptyHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class BaseScreen
{
    /**
     * Shared by every screen; when it reaches zero in dispose, GameAssets.disposeAssets is called.
     */
    private static int screenCount = 0;
    /**
     * Raised by setScreen when a new screen names this one as its parent and lowered when that
     * screen is left; dispose keeps the batch alive while this is above zero.
     */
    protected int refCount = 0;
    public int depth = 0;
    
    protected BaseScreen parent = null;
    public final OrthographicCamera camera = new OrthographicCamera(GameApp.unitsWide, GameApp.unitsHigh);
    protected GameApp game = null;
    
    protected SpriteBatch batch = null;
    protected final Matrix4 projMatrix = new Matrix4();  
    
    public int alpha = 0;
    
    public EmptyHolder transition = null;
    
    /**
     * The batch must exist before setupCamera runs, because that method sets the batch's matrices.
     */
    public BaseScreen(int thisDepth)
    {
        depth = thisDepth;
        screenCount ++;
        System.out.printf("Screen up to %d\n", screenCount);
        if (batch == null)
        {
            batch = new SpriteBatch(120);
        }
        setupCamera();
        
        //BACK OVERLAY
        ByteBuffer overlayVerticesBuffer = ByteBuffer.allocateDirect(48);
        // Direct buffers handed to GL need the platform's native byte order.
        overlayVerticesBuffer.order(ByteOrder.nativeOrder());
        overlayVertices = overlayVerticesBuffer.asFloatBuffer();

        overlayVertices.put(0.0f);
        overlayVertices.put(0.0f);

        overlayVertices.put(GameApp.unitsWide);
        overlayVertices.put(0.0f);

        overlayVertices.put(0.0f);
        overlayVertices.put(GameApp.unitsHigh);

        overlayVertices.put(0.0f);
        overlayVertices.put(GameApp.unitsHigh);

        overlayVertices.put(GameApp.unitsWide);
        overlayVertices.put(GameApp.unitsHigh);

        overlayVertices.put(GameApp.unitsWide);
        overlayVertices.put(0.0f);

        // Each put advanced the position, so the buffer is rewound to let GL read from the first
        // vertex.
        overlayVertices.position(0);
    }
    
    /**
     * Returns the lower-left corner for a sprite drawn bh wide and bw tall and then turned a
     * quarter turn about its centre, so that the turned image covers a bw by bh box at (baseX,
     * baseY). For bw 4 and bh 6 the offset (4 - 6) / 2 is -1, giving (baseX - 1, baseY + 1).
     */
    public static Vector2 computePosition(float baseX, float baseY, float bw, float bh)
    {
        return new Vector2(baseX + (bw - bh) / 2.0f, baseY - (bw - bh) / 2.0f);
    }

    public void dispose()
    {
        // A screen still referenced as a parent keeps its batch and stays in the count.
        if (refCount == 0)
        {
            batch.dispose();
            screenCount--;
            System.out.printf("Screen down to %d\n", screenCount);
        }
        
        // Checked on every call, so the assets go as soon as the count reaches zero, whichever
        // screen is disposed last.
        if (screenCount == 0)
        {
            System.out.println("Release Sound\n");
            GameAssets.disposeAssets();
        }
    }

    public final void setGame(GameApp game)
    {
        this.game = game;
    }

    public void handleInput(GameInput input)
    {
    }

    /**
     * The outgoing screen's parent loses one reference and the incoming screen's parent gains one.
     * A count below zero throws a RuntimeException before the game switches screens.
     */
    public final void setScreen(BaseScreen screen)
    {
        // TRUNG TÂM XỬ LÝ DISPOSABLE
        if (parent != null)
        {
            BaseScreen ref = parent;
            ref.refCount--;
            if (ref.refCount < 0)
            {
                throw new RuntimeException("Fatal error @setDisposable");
            }
        }
        
        if (screen.parent != null)
        {
            BaseScreen ref = screen.parent;
            if (ref.refCount < 0)
            {
                throw new RuntimeException("Fatal error @setIndisposable");
            }
            ref.refCount++;
        }
        
        game.setScreen(screen);
    }

    public void pause()
    {
        System.out.println("Screen pause!");
    }

    public void resume()
    {
        System.out.println("Screen resume!");
    }

    public void update()
    {
        // All background drawing depends on GameConfig.soundEnabled.
        if (GameConfig.soundEnabled)
        {
            batch.begin();
            
            if (!GameApp.landscape)
            {
                batch.draw(
                    GameAssets.background,
                    0.0f,
                    0.0f,
                    GameApp.unitsWide,
                    GameApp.unitsHigh);

                batch.draw(
                    GameAssets.fullBackground,
                    0.0f,
                    0.0f,
                    GameApp.unitsWide,
                    GameApp.unitsHigh);
                
                // The side bar starts 95 cell-scaled units from the right edge but is only 91
                // wide, leaving a 4-unit margin, and its height stops 110 units short of the top.
                batch.draw(
                    GameAssets.sideBar,
                    GameApp.unitsWide - (95.0f / GameApp.cellWidth),
                    0.0f,
                    91.0f / GameApp.cellWidth,
                    GameApp.unitsHigh - (110.0f / GameApp.cellHeight));
            }
            else
            {
                // In landscape the background is drawn unitsHigh wide and unitsWide tall, then
                // turned 270 degrees about its centre so it fills the screen. The x and y offsets
                // are the same shift that computePosition gives for (0, 0).
                batch.draw(
                    GameAssets.background,
                    -(GameApp.unitsHigh - GameApp.unitsWide) / 2.0f,
                    (GameApp.unitsHigh - GameApp.unitsWide) / 2.0f,
                    GameApp.unitsHigh / 2.0f,
                    GameApp.unitsWide / 2.0f,
                    GameApp.unitsHigh,
                    GameApp.unitsWide,
                    1.0f,
                    1.0f,
                    90.0f * 3
                );
                
                // Same placement as the background, moved 0.4 units lower.
                Vector2 pos = computePosition(0.0f, -0.4f, GameApp.unitsWide, GameApp.unitsHigh);
                batch.draw(
                    GameAssets.fullBackground,
                    pos.x,
                    pos.y,
                    GameApp.unitsHigh / 2.0f,
                    GameApp.unitsWide / 2.0f,
                    GameApp.unitsHigh,
                    GameApp.unitsWide,
                    1.0f,
                    1.0f,
                    90.0f * 3
                );
            }
            batch.end();
        }
    }

    /**
     * The orthographic projection spans x from -unitsWide/2 to unitsWide/2 and y from 0 to
     * unitsHigh. The camera is placed at the centre of that range, (0, unitsHigh/2), so the two
     * agree.
     */
    public final void setupCamera()
    {
        Matrix4 matrix = new Matrix4();
        matrix.setToOrtho(-GameApp.unitsWide / 2.0f,
                  GameApp.unitsWide / 2.0f,
                  0.0f,
                  GameApp.unitsHigh,
                  -1.0f,
                  1.0f);
        batch.setProjectionMatrix(matrix);
        
        projMatrix.setToTranslation(-GameApp.unitsWide / 2.0f);
        batch.setTransformMatrix(projMatrix);
                      
        camera.position.set(0, GameApp.unitsHigh / 2.0f, 0);
        camera.update();
    }
    
    
    /**
     * Filled once in the constructor and read by drawOverlay on every call.
     */
    private FloatBuffer overlayVertices = null;
    /**
     * Draws the full-screen triangles from overlayVertices with blending on. The overlay therefore tints what is already drawn instead of replacing it.
     */
    public final void drawOverlay()
    {
        Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
        // The modelview matrix is pushed here and popped at the end, so the overlay leaves the
        // matrix stack as it found it.
        Gdx.gl10.glPushMatrix();

        Gdx.gl10.glLineWidth(0.4f);
        Gdx.gl10.glPointSize(0.4f);

        Gdx.gl10.glEnable(GL10.GL_BLEND);

        Gdx.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);        
        Gdx.gl10.glColor4f(0.0f, 0.0f, 0.0f, 0.6f);
        
        Gdx.gl10.glVertexPointer(2, 0, overlayVertices);
        Gdx.gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
        
        Gdx.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        Gdx.gl10.glDisable(GL10.GL_BLEND);
        // GL keeps the current colour between calls, so it is set back to opaque white; otherwise
        // later fixed-function draws would keep the black tint.
        Gdx.gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        Gdx.gl10.glPopMatrix();
    }
}
