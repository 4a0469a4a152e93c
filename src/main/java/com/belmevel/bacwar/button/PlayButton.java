package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.b;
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
	private b normalTexture;
	/** 按下纹理 */
	private b pressedTexture;

	public PlayButton(float x, float y, float width, float height, SpriteBatch batch, b normalTexture, b pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	/** 绘制按钮 */
	@Override
	public final void draw() {
		// Touch is checked first so the texture matches this frame's press.
		super.checkTouch();

		batch.c();
		batch.a();

		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c, bounds.d);
			} else {
				// The ratioX/ratioY stretch applies only to drawing; the hit area stays the
				// unscaled bounds.
				batch.a(currentTexture,
					bounds.a, bounds.b,
					bounds.c / 2, bounds.d / 2,
					bounds.c * GameApp.ratioX, bounds.d * GameApp.ratioY,
					1, 1, 90 + 180);
			}
		}

		batch.b();
	}

	@Override
	protected final void checkTouch() {
		super.checkTouch();
	}

	/** 重开按钮点击：重置回合状态，标记需要重新生成 */
	@Override
	protected final void onClick() {
		if (!Options.debug)
			GameAssets.playSound(GameAssets.clickSound);

		GameScreen.roundEnding = true;

		GameScreen.panelX = 0;
		GameScreen.panelY = 0;
		GameScreen.panelAnimating = true;
		GameScreen.animFrame = -1;
		GameScreen.debugMode = true;
		GameScreen.trapCountDone = false;
		GameScreen.bonusDone = false;

		// Called after debugMode is set so it sees true.
		GameScreen.syncDebugFlag();

		if (GameScreen.menuState == 1) {
			GameScreen.needsSpawn = 1;
			// Level advances only when firstRun is set, and firstRun is then cleared.
			if (GameScreen.firstRun) {
				GameScreen.level++;
				GameScreen.firstRun = false;
			}
		}

		if (listener instanceof MainScreen) {
			GameScreen.nextLevelPending = true;
		}

		// listener must be non-null: it is read even when not a MainScreen.
		listener.alpha = 0;
	}
}
