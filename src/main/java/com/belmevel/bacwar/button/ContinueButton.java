package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.b;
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
	private b normalTexture;
	private b pressedTexture;

	public ContinueButton(float x, float y, float width, float height, SpriteBatch batch, b normalTexture, b pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	@Override
	public final void draw() {
		// Calls the override, not super, so the menu gate below applies.
		checkTouch();
		currentTexture = pressed ? pressedTexture : normalTexture;
		batch.a();
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c, bounds.d);
			} else {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c / 2, bounds.d / 2, bounds.c, bounds.d, 1, 1, 90 + 180);
			}
		}
		batch.b();
	}

	@Override
	protected final void checkTouch() {
		// Returning early also skips clearing pressed, so it keeps its last value while the menu
		// is open.
		if (GameScreen.menuOpen)
			return;
		super.checkTouch();
	}

	/** 点击：调用 GameScreen.togglePanel() */
	@Override
	protected final void onClick() {
		if (!Options.debug)
			GameAssets.playSound(GameAssets.clickSound);
		// Runs directly from the touch check inside draw().
		GameScreen.togglePanel();
	}
}
