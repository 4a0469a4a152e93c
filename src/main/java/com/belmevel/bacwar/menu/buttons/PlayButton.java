/*
 * A menu button that starts a game from the main menu. Each frame draw() runs checkTouch() and
 * shows onRegion while pressed and offRegion otherwise. In landscape it moves the button round a
 * circle instead of placing it at its bounds. A click plays the click sound unless Options.muted
 * is set. Only when the listener is a MainMenuScreen does it request the next screen, count the
 * play in the stored PLAYED_TIMES value and reset the GameScreen panel and animation statics and
 * the stats timer.
 */
package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainMenuScreen;

public final class PlayButton extends TouchButton {

	// elapsed time driving the circular movement in landscape mode
	private float angle = 0.0f;
	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public PlayButton(final float xpos, final float ypos, final float width, final float height, final SpriteBatch spriteBatch,
                      TextureRegion offRegion, TextureRegion onRegion, final BaseScreen listener) {
		super(xpos, ypos, width, height, spriteBatch, listener);
		this.offRegion = offRegion;
		this.onRegion  = onRegion;
		this.currentTexture = offRegion;
	}
	
	@Override
	public final void draw() {
		checkTouch();
		if (!pressed) {
			currentTexture = offRegion;
		} else {
			currentTexture = onRegion;
		}
		
		batch.begin();
		
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
                // angle only grows on landscape frames. The button circles (1.60, 2.0666666) with
                // radius unitDiameter - unitRadius, making one full turn every 4 units of angle.
                // At angle 1, fx is 1.60 and fy is 2.0666666 plus the radius. bounds.x and
                // bounds.y are ignored here.
                angle += Gdx.graphics.getDeltaTime();
                float fx = (float) 1.60 + (float)((GameConfig.unitDiameter-GameConfig.unitRadius) * Math.cos(angle * (Math.PI/2.0)));
                float fy = 2.0666666f + (float)((GameConfig.unitDiameter-GameConfig.unitRadius) * Math.sin(angle * (Math.PI/2.0)));
				batch.draw(currentTexture, 
						fx, fy, bounds.width/2.0f, 
						bounds.height/2.0f, bounds.width, bounds.height, 1.0f, 1.0f, 270.0f);
			}
		}
		batch.end();
	}
	
	@Override
	protected final void checkTouch() {
		super.checkTouch();
	}
	
	@Override
	protected final void onClick() {
		
		if (!Options.muted) {
			GameAssets.playSound(GameAssets.clickSound);
		}
		
		// With any other listener type the click does nothing beyond the optional sound.
		if (listener instanceof MainMenuScreen)  {
            ((MainMenuScreen)listener).requestNextScreen();
            if (GameApp.game != null) {
                String times = GameApp.game.getString("PLAYED_TIMES");
                // An empty stored value is taken as zero and written back as "0". A value that is
                // not a decimal integer makes Integer.valueOf throw NumberFormatException.
                if (times.equals("")) {
                    times = "0";
                    GameApp.game.putString("PLAYED_TIMES", "0");
                }
                // The count is read, incremented and saved again, so a stored "4" leaves
                // pressCount at 5 and PLAYED_TIMES at "5". When GameApp.game is null none of this
                // runs and pressCount keeps its old value.
                MainMenuScreen.pressCount = Integer.valueOf(times);
                MainMenuScreen.pressCount++;
                GameApp.game.putString("PLAYED_TIMES", String.valueOf(MainMenuScreen.pressCount));
            }
            // Both panel coordinates are divided by cellHeight; with cellHeight 32 they come out
            // as 13.59375 and 9.125.
            GameScreen.panelX = 435.0f/GameApp.cellHeight;
            GameScreen.panelY = 292.0f/GameApp.cellHeight;
            GameScreen.panelAnimating = true;
            GameScreen.animFrame      = -1;
            GameScreen.trapCountDone     = false;
            GameScreen.bonusDone      = false;
            GameScreen.unusedFlag     = true;
            
            // The timer is set to 0 before start() is called.
            GameApp.stats.setTime(0);
            GameApp.stats.start();		
        }
	}
}
