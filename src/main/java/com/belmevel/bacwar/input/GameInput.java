/*
 * Routes touch input for one BaseScreen by reading and writing static flags on GameScreen.
 * touchDown takes the first matching case in a fixed order. In turn, it closes help (and resumes
 * when the options flag is set), continues from a report, or moves menuState from 2 to 3. Failing
 * those, it toggles the panel during a round. Otherwise, on a MainScreen with physics active, it
 * uses touch zones to decide whether a hold starts and then calls onTouch. touchUp ends any hold,
 * and updateKeys copies keysDown into keysPrev.
 */
package com.belmevel.bacwar.input;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainMenuScreen;
import com.belmevel.bacwar.screen.MainScreen;
import com.belmevel.bacwar.screen.ScreenLayout;

public final class GameInput implements InputProcessor
{
    private BaseScreen screen;
    
    public GameInput(BaseScreen screen)
    {
        this.screen = screen;
    }

    /**
     * Indexed by keycode, with 64 entries; keysPrev mirrors it one frame behind.
     */
    public boolean[] keysDown = new boolean[64];

    // stores what keys were pressed in the previous frame
    public boolean[] keysPrev = new boolean[64];
    
    public double zoom = 1.0;
    
    //drag
    private boolean dragging = false;
    public int lastX;
    public int lastY;
    public int dragDX;
    public int dragDY;
    
    //touch
    public boolean touching = false;
    public boolean released = false;
    public final Vector2[] pointers = {new Vector2(), new Vector2()};
    
    public final void updateKeys()
    {
        // storing keyboard state
        for (int i = 0; i < keysDown.length; i++)
        {
            // Taking the snapshot before new events arrive lets a caller compare keysDown with
            // keysPrev to tell a fresh press from a held key.
            keysPrev[i] = keysDown[i];
        }

        if (Gdx.app.getType() == ApplicationType.Android)
        {
            for (int i = 0; i < 2; i++)
            {
                Gdx.input.getX(i);
                Gdx.graphics.getHeight();
                Gdx.input.getY(i);
            }
        }
    }
    
    @Override
    public boolean keyDown(int keycode)
    {
        // Returning false leaves the key event for any later processor.
        return false;
    }

    @Override
    public boolean touchDown(int x, int y)
    {
        MainMenuScreen.resumed = false;
        
        // This test is the next one plus optionsFlag, so it must come first; otherwise closeHelp
        // would catch every such touch.
        if (GameScreen.renderOverlay
            && GameScreen.menuOpen
            && GameScreen.optionsFlag
            && screen instanceof MainScreen)
        {
            MainScreen s = (MainScreen) this.screen;
            s.closeHelpAndResume();
        }
        else if (GameScreen.renderOverlay
            && GameScreen.menuOpen
            && screen instanceof MainScreen)
        {
            MainScreen s = (MainScreen) this.screen;
            s.closeHelp();
        }
        else if (1 == GameScreen.menuState)
        {
            MainScreen s = (MainScreen) this.screen;
            s.continueFromReport();
        }
        else if (2 == GameScreen.menuState)
        {
            GameScreen.menuState = 3;
        }
        else if (GameScreen.roundRunning)
        {
            MainScreen.togglePanel();
        }
        else if (screen instanceof MainScreen && GameScreen.physicsActive)
        {
            //check for touch zones
            if (!GameApp.landscape)
            {
                // leftBorder is in screen pixels: with ScreenLayout.left at -2, unitsWide at 10
                // and cellWidth at 40 it is (-2 + 5) * 40 = 120, and only touches to the right of
                // it start a hold.
                final float leftBorder = (ScreenLayout.left + (GameApp.unitsWide / 2.0f) ) * GameApp.cellWidth;
                if (x > leftBorder)
                {
                    GameScreen.touchHeld = true;
                    GameScreen.holdTime = 0.0f;
                }
                else
                {
                    GameScreen.touchHeld = false;
                    GameScreen.spriteChosen = false;
                }
            }
            else
            {
                //landscape
                final float topBorder = GameApp.screenWidth - ((ScreenLayout.height - 1.0666667f) * GameApp.cellHeight);
                final float bottomBorder = GameApp.screenWidth - (((ScreenLayout.stepX + ScreenLayout.stepY)) * GameApp.cellHeight);
                // In landscape a hold starts only when y lies strictly between the two borders,
                // both measured back from screenWidth in steps of cellHeight.
                if (y < bottomBorder
                    && y > topBorder)
                {
                    GameScreen.touchHeld = true;
                    GameScreen.holdTime = 0.0f;
                }
                else
                {
                    GameScreen.touchHeld = false;
                    GameScreen.spriteChosen = false;
                }
            }
            
            MainScreen s = (MainScreen) this.screen;
            // onTouch runs whether or not the touch landed in a zone.
            s.onTouch();
        }
        
        // Always false, so touches also reach any later processor.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y)
    {
        // Any release ends a hold and clears touchFlags and spriteChosen, whatever the touch
        // began.
        touching = false;
        pointers[1].set(x, y);
        released = true;

        GameScreen.touchHeld = false;
        GameScreen.holdTime = 0.0f;
        GameScreen.touchFlags = 0;
        GameScreen.spriteChosen = false;

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y)
    {
        if (dragging)
        {
            // Deltas add up across drag events, each measured from the last recorded point.
            dragDX += x - lastX;
            dragDY += y - lastY;
            this.lastX = x;
            this.lastY = y;
        }
        else if (touching)
        {
            pointers[0].set(x, y);
            pointers[1].set(x, y);
            touching = true;
        }

        return false;
    }
}
