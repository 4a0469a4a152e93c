/*
 * Draws a two-state button whose click plays the click sound unless muted and, when the listener
 * is a MainScreen, calls its openHelp(). With other listeners the click does nothing more. Like
 * the other buttons it has two drawing paths: drawScaled() at a scrolled x and fixed y, and draw()
 * at the constructed position with ratio scaling in landscape.
 */
package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainScreen;

/**
 * 点击后通知主界面开始的按钮。
 */
public final class ScrollButton extends TouchButton {
	/** 普通纹理 */
	private TextureRegion normalTexture;
	/** 按下纹理 */
	private TextureRegion pressedTexture;

	public ScrollButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	/** 在指定水平位置绘制 */
	public final void drawScaled(float scrollX) {
		bounds.x = scrollX;
		// This y of 5.7333336 is the same row that ResumeButton.drawScaled uses.
		bounds.y = 5.7333336F;
		super.checkTouch();

		batch.begin();
		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				batch.draw(currentTexture,
					bounds.x, bounds.y,
					bounds.width / 2, bounds.height / 2,
					bounds.width, bounds.height,
					1, 1, 90 + 180);
			}
		}
		batch.end();
	}

	@Override
	public final void draw() {
		super.checkTouch();

		// flush() comes before begin(). Drawing then proceeds as in drawScaled, except that the
		// landscape size is multiplied by GameApp.ratioX and ratioY.
		batch.flush();
		batch.begin();

		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				batch.draw(currentTexture,
					bounds.x, bounds.y,
					bounds.width / 2, bounds.height / 2,
					bounds.width * GameApp.ratioX, bounds.height * GameApp.ratioY,
					1, 1, 90 + 180);
			}
		}

		batch.end();
	}

	@Override
	protected final void checkTouch() {
		super.checkTouch();
	}

	/** 点击：通知主界面开始 */
	@Override
	protected final void onClick() {
		if (!Options.muted)
			GameAssets.playSound(GameAssets.clickSound);

		// The instanceof check keeps the cast from failing for listeners that are not a
		// MainScreen.
		if (listener instanceof MainScreen) {
			((MainScreen) listener).openHelp();
		}
	}
}
