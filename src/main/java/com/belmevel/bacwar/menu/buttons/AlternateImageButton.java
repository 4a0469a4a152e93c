/*
 * A menu button that draws one of two texture regions each frame and calls
 * GameApp.game.openAlternate() when clicked. It shows offRegion while the inherited pressed flag
 * is false and onRegion while it is true. draw() calls checkTouch() before it reads pressed, so
 * the image shown matches whatever that call left in the flag.
 */
package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;

public final class AlternateImageButton extends TouchButton {

	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public AlternateImageButton(final float xpos, final float ypos, final float width, final float height, 
							    final SpriteBatch spriteBatch, TextureRegion offRegion, TextureRegion onRegion, 
							    final BaseScreen listener) {
		super(xpos, ypos, width, height, spriteBatch, listener);
		this.offRegion = offRegion;
		this.onRegion  = onRegion;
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
		
		// With a null region nothing is drawn, but batch.begin() and batch.end() are still both called.
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// In landscape the region is drawn at its full bounds size with no scaling,
				// rotated 270 degrees around its centre, because the origin is half the width and
				// half the height.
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
		GameApp.game.openAlternate();
	}
	
}
