/*
 * Draws the intro frame and waits for loading to finish before switching to the main menu. Each
 * update draws a full-view background and the logo in one batch, rotated 270 degrees in landscape.
 * Each input pass either hands off to a new main menu screen or starts loading and waits.
 */
package com.belmevel.bacwar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.input.GameInput;

public final class IntroScreen extends BaseScreen
{
	private GameInput menuInput;
	private final float zoom;
	
	public IntroScreen()
     { 
		super(1);
		zoom = 1;
		menuInput = null;
     }
    
    @Override
    public void pause(){System.out.println("pause!");}
   
    @Override
    public void resume(){System.out.println("resume!");}
    
    @Override
    public void dispose(){super.dispose();}

	@Override
    public void update()
    {
		batch.begin();
		if(GameApp.landscape){
			// Drawn about its own centre and rotated; e.g. unitsWide 10, unitsHigh 16: x -3, y 3,
			// size 16x10, centre (5,8), so the turned quad fills 0..10 by 0..16.
			batch.draw(GameAssets.pixel, -(GameApp.unitsHigh - GameApp.unitsWide) / 2,
					(GameApp.unitsHigh - GameApp.unitsWide) / 2,
						GameApp.unitsHigh / 2, GameApp.unitsWide / 2,
							GameApp.unitsHigh, GameApp.unitsWide,
								1.0f, 1.0f, 270);
			final Vector2 position = computePosition(GameApp.unitsWide / 2 - 3.2f,
					GameApp.unitsHigh / 2 - 3.2f,
						512 / GameApp.cellWidth * GameApp.ratioX, 512 / GameApp.cellHeight * GameApp.ratioY);
			
			// The origin is half the logo size, so it turns about its centre.
			batch.draw(GameAssets.logo, position.x, position.y,
					256 / GameApp.cellWidth  * GameApp.ratioX,
						256 / GameApp.cellHeight  * GameApp.ratioY,	
							512 / GameApp.cellWidth  * GameApp.ratioX,
								512 / GameApp.cellHeight * GameApp.ratioY,
									1.0f, 1.0f, 270);
		}else{
			batch.draw(GameAssets.pixel, 0, 0, (int)GameApp.unitsWide, (int)GameApp.unitsHigh);
			// Portrait logo is centred across, with y set to half its height; the casts and
			// integer halving give whole units, e.g. width 10, logo 4 gives x 3.
			batch.draw(GameAssets.logo,(int)((GameApp.unitsWide - 256 / GameApp.cellWidth)) / 2,
					(int)(256 / GameApp.cellHeight) / 2,
						(int)(256 / GameApp.cellWidth), (int)(256 / GameApp.cellHeight));
		}
        batch.end();
    }
     
    @Override
    public void handleInput(final GameInput input){ 
    	// The menu input is set as both processor and game input before the screen switches.
    	if(1 == GameApp.loadState){
            final MainMenuScreen menuScreen = new MainMenuScreen(game);
    		menuInput = new GameInput(menuScreen);
    		Gdx.input.setInputProcessor(menuInput);
    		game.setInput(menuInput);
    		setScreen(menuScreen);
    	}else{
    		// Otherwise loading is started and the thread pauses 500 ms before the next check.
    		game.startLoading();
    		try{
    			Thread.sleep(500);
    		}catch(InterruptedException e){ }
    	}
    }
}
