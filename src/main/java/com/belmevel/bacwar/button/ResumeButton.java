/*
 * Draws a two-state button that, when clicked from a MainScreen, requests a spawn, ends the round,
 * sets replaySuccess and restarts the panel animation from 0,0. With any other listener a click
 * only plays the click sound, unless muted. drawScaled() places the button at a scrolled x and a
 * fixed y before polling touch, while draw() keeps the constructor position.
 */
package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainScreen;

/**
 * 在主界面中点击后触发回合结束与退出标记的按钮。
 */
public final class ResumeButton extends TouchButton {
	private TextureRegion normalTexture;
	private TextureRegion pressedTexture;

	public ResumeButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	/** 在指定水平位置绘制 */
	public final void drawScaled(float scrollX) {
		// bounds is updated before checkTouch so that press and click test the position drawn this
		// frame. With scrollX = 2, the hit area starts at x 2, y 5.7333336.
		bounds.x = scrollX;
		bounds.y = 5.7333336F;
		super.checkTouch();

		batch.begin();

		// The texture is chosen after batch.begin(), but any onClick() has already run inside
		// checkTouch above.
		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// Landscape draws at unscaled size, rotated 270 degrees about the centre of
				// bounds, matching the swapped rectangle used for hit testing.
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
		currentTexture = pressed ? pressedTexture : normalTexture;

		batch.begin();
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// Unlike other buttons' draw(), this one is not stretched by ratioX/ratioY, and
				// batch.flush() is not called first.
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
	protected final void checkTouch() {
		super.checkTouch();
	}

	/** 点击：在主界面中重置面板状态并标记退出 */
	@Override
	protected final void onClick() {
		if (!Options.muted)
			GameAssets.playSound(GameAssets.clickSound);

		if (listener instanceof MainScreen) {
			// Same reset as PlayButton plus replaySuccess; level and debugMode are untouched.
			GameScreen.needsSpawn = 1;
			GameScreen.roundEnding = true;
			GameScreen.replaySuccess = true;
			GameScreen.panelX = 0;
			GameScreen.panelY = 0;
			GameScreen.panelAnimating = true;
			GameScreen.animFrame = -1;
			GameScreen.trapCountDone = false;
			GameScreen.bonusDone = false;
		}
	}
}
