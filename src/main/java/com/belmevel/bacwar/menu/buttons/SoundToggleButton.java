package com.belmevel.bacwar.menu.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.screen.BaseScreen;

/**
 * The image follows Options.muted, not the press state. offRegion shows while it is false and
 * onRegion while it is true, and each click flips it.
 */
public final class SoundToggleButton extends TouchButton {

	private TextureRegion offRegion;
	private TextureRegion onRegion;
	
	public SoundToggleButton(final float xpos, final float ypos, final float width, final float height,
                                      final SpriteBatch spriteBatch, final TextureRegion offRegion, final TextureRegion onRegion, 
                                      final BaseScreen listener) {
		super(xpos, ypos, width, height, spriteBatch, listener);
		this.offRegion = offRegion;
		this.onRegion  = onRegion;
		this.currentTexture = this.offRegion;
	}
	
	/**
	 * bounds.x and bounds.y stay changed after this call, so a later draw() uses the last values
	 * set here.
	 */
	public final void renderAt(float xpos) {
        // changes the position of the sound toggle button 
        // before drawing
		bounds.x = xpos;
		bounds.y = 4; 
		// checkTouch runs only after the bounds are updated.
		checkTouch();
		
		batch.begin();
		
		if (!Options.muted) {
			currentTexture = offRegion;
		} else {
			currentTexture = onRegion;
		}
		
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
	public final void draw() {
		checkTouch();
		
		
		// Unlike the other buttons, pressing does not change the image here.
		if (!Options.muted) {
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
		System.out.println("Clicked Sound\n");
		// The click sound plays only when Options.muted was false, that is, when it is being
		// switched on.
		if (!Options.muted) {
			GameAssets.playSound(GameAssets.clickSound);
		}
		Options.muted = !Options.muted;
	}
}
