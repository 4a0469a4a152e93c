package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.b;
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
	private b normalTexture;
	/** 按下纹理 */
	private b pressedTexture;

	public ScrollButton(float x, float y, float width, float height, SpriteBatch batch, b normalTexture, b pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	/** 在指定水平位置绘制 */
	public final void drawScaled(float scrollX) {
		// Position is written into bounds before the touch test, so the hit area follows the drawn
		// position; the move persists for later draw() calls.
		bounds.a = scrollX;
		// Fixed height 5.7333336 units; only x follows scrollX.
		bounds.b = 5.7333336F;
		super.checkTouch();

		batch.a();
		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c, bounds.d);
			} else {
				// Here size is not multiplied by ratioX/ratioY, unlike draw().
				batch.a(currentTexture,
					bounds.a, bounds.b,
					bounds.c / 2, bounds.d / 2,
					bounds.c, bounds.d,
					1, 1, 90 + 180);
			}
		}
		batch.b();
	}

	@Override
	public final void draw() {
		super.checkTouch();

		batch.c();
		batch.a();

		currentTexture = pressed ? pressedTexture : normalTexture;
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.a(currentTexture, bounds.a, bounds.b, bounds.c, bounds.d);
			} else {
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

	/** 点击：通知主界面开始 */
	@Override
	protected final void onClick() {
		if (!Options.debug)
			GameAssets.playSound(GameAssets.clickSound);

		// With any other listener a click only plays the sound.
		if (listener instanceof MainScreen) {
			((MainScreen) listener).onStart();
		}
	}
}
