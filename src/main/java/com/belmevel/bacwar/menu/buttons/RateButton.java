/*
 * A two-image menu button drawn like the other menu buttons: offRegion while not pressed, onRegion
 * while pressed, and rotated 270 degrees about its centre in landscape.
 */
package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainMenuScreen;

public final class RateButton extends TouchButton {

	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public RateButton(final float xpos, final float ypos, final float width, final float height, final SpriteBatch spriteBatch,
					  TextureRegion offRegion, TextureRegion onRegion, BaseScreen listener) {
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
				batch.draw(currentTexture, 
						bounds.x, bounds.y, bounds.width/2.0f, bounds.height/2.0f, bounds.width, 
						bounds.height, 1.0f, 1.0f, 270.0f);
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
		// On click it first stores "1" under RATES_IT and sets MainMenuScreen.tutorialStep to 1,
		// and only then calls GameApp.game.rate(), so both values are already changed when rate()
		// runs. A null GameApp.game makes this first call throw NullPointerException.
		GameApp.game.putString("RATES_IT", "1");
		MainMenuScreen.tutorialStep = 1;
		GameApp.game.rate();
	}

}
