/*
 * A two-image menu button whose click calls GameApp.game.share() with no checks or other side
 * effects. In this class checkTouch() is called only from draw(), before the image is picked from
 * pressed.
 */
package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;

public final class ShareButton extends TouchButton {

	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public ShareButton(final float xpos, final float ypos, final float width, final float height, final SpriteBatch spriteBatch,
					   final TextureRegion offRegion, final TextureRegion onRegion, final BaseScreen listener) {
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
		
		// A null region skips only the draw call; begin() and end() still run as a pair.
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
		GameApp.game.share();
	}
}
