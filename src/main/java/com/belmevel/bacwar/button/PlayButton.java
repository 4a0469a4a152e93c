/*
 * Draws a two-state button whose click resets round and panel state in GameScreen and hides the
 * listener screen by zeroing its alpha. Touch is polled at the start of draw(), so onClick() runs
 * before batch.begin(), outside the sprite batch.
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
 * 重开按钮。
 * 点击时重置回合状态并触发面板动画。
 */
public final class PlayButton extends TouchButton {
	/** 普通纹理 */
	private TextureRegion normalTexture;
	/** 按下纹理 */
	private TextureRegion pressedTexture;

	public PlayButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	/** 绘制按钮 */
	@Override
	public final void draw() {
		super.checkTouch();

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

	/** 重开按钮点击：重置回合状态，标记需要重新生成 */
	@Override
	protected final void onClick() {
		if (!Options.muted)
			GameAssets.playSound(GameAssets.clickSound);

		GameScreen.roundEnding = true;

		GameScreen.panelX = 0;
		GameScreen.panelY = 0;
		GameScreen.panelAnimating = true;
		GameScreen.animFrame = -1;
		GameScreen.debugMode = true;
		GameScreen.trapCountDone = false;
		GameScreen.bonusDone = false;

		GameScreen.syncPausedFlag();

		// In menu state 1 the click requests a spawn. Only on the first such click does it also
		// advance the level by one, since firstRun is cleared right after; for example, level 1
		// becomes 2 once and then stays.
		if (GameScreen.menuState == 1) {
			GameScreen.needsSpawn = 1;
			if (GameScreen.firstRun) {
				GameScreen.level++;
				GameScreen.firstRun = false;
			}
		}

		// Only a MainScreen listener sets nextLevelPending; other screens get the same reset
		// without it.
		if (listener instanceof MainScreen) {
			GameScreen.nextLevelPending = true;
		}

		// alpha is written through the listener, so the listener must be non-null whenever a click
		// can happen.
		listener.alpha = 0;
	}
}
