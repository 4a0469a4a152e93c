/*
 * Draws a two-state button that, when clicked, plays the click sound unless muted and toggles the
 * GameScreen panel. Each draw() polls touch before picking the pressed or normal texture, so a
 * press shows in the same frame. Touch polling is skipped while GameScreen.menuOpen is set.
 */
package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.screen.BaseScreen;

/**
 * 菜单打开时不响应触控的按钮。
 * 点击后调用 GameScreen.togglePanel()。
 */
public final class ContinueButton extends TouchButton {
	private TextureRegion normalTexture;
	private TextureRegion pressedTexture;

	public ContinueButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	@Override
	public final void draw() {
		checkTouch();
		currentTexture = pressed ? pressedTexture : normalTexture;
		batch.begin();
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// In landscape the quad is rotated 270 degrees about its centre. This matches the
				// swapped hit rectangle that TouchButton builds for landscape.
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 90 + 180);
			}
		}
		batch.end();
	}

	@Override
	protected final void checkTouch() {
		// Returning here leaves pressed at its last value, so the texture stays frozen and no
		// click fires while the menu is open.
		if (GameScreen.menuOpen)
			return;
		super.checkTouch();
	}

	/** 点击：调用 GameScreen.togglePanel() */
	@Override
	protected final void onClick() {
		if (!Options.muted)
			GameAssets.playSound(GameAssets.clickSound);
		GameScreen.togglePanel();
	}
}
