/*
 * A two-image menu button whose click only sets MainMenuScreen.showTutorial to false; it plays no
 * sound and does not call GameApp.game. Each draw() runs checkTouch() first, then picks onRegion
 * while pressed is true and offRegion otherwise, and draws it inside its own begin()/end() pair on
 * batch.
 */
package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainMenuScreen;

public final class CloseOptionButton extends TouchButton {

	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public CloseOptionButton(final float xpos, final float ypos, final float width, final float height,
                             final SpriteBatch spriteBatch, TextureRegion offregion, TextureRegion onregion,
                             final BaseScreen listener) {
		super(xpos, ypos, width, height, spriteBatch, listener);
		this.offRegion = offregion;
		this.onRegion  = onregion;
		this.currentTexture = this.offRegion;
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
				// The landscape draw uses the same bounds as portrait but rotates the region 270
				// degrees about its centre; in portrait the region is drawn unrotated.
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
		MainMenuScreen.showTutorial = false;
	}

}
