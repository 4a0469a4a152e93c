package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;

/**
 * Shows offRegion while not pressed and onRegion while pressed. A click calls openAlternate on
 * GameApp.game.
 */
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
		// Touch is checked before the region is picked, so a press changes the image in the same
		// frame.
		checkTouch();
		if (!pressed) {
			currentTexture = offRegion;
		} else {
			currentTexture = onRegion;
		}
		
		batch.a();
		
		// With a null region nothing is drawn, but batch.a() and batch.b() are still both called.
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c, bounds.d);
			} else {
				batch.a(currentTexture, 
						bounds.a, bounds.b, bounds.c/2.0f, bounds.d/2.0f, bounds.c, 
						bounds.d, 1.0f, 1.0f, 270.0f);
			}
		}
		batch.b();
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
