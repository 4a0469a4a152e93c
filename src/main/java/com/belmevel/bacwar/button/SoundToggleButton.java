/*
 * Draws a mute toggle whose icon is chosen each frame from Options.muted and whose click flips
 * that flag. The buttons here check Options.muted before playing GameAssets.clickSound, so one
 * click silences or restores their click feedback.
 */
package com.belmevel.bacwar.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.screen.BaseScreen;

/**
 * 声音开关按钮。
 * 按 Options.muted 显示对应图标，点击时切换该标志（为真时不播放点击音效）。
 */
public final class SoundToggleButton extends TouchButton {
	/** 正常状态纹理 */
	private TextureRegion normalTexture;
	/** 按下状态纹理 */
	private TextureRegion pressedTexture;

	public SoundToggleButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTex, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTex;
		currentTexture = this.normalTexture;
	}

	@Override
	public final void draw() {
		// Touch is polled first, so a click in this frame flips Options.muted before the icon is
		// picked, and the new icon shows on the same frame.
		super.checkTouch();

		// The icon depends only on Options.muted; both press states pick the same texture, and the
		// textures passed in are not drawn.
		if (!Options.muted)
			currentTexture = pressed ? GameAssets.ballIconC : GameAssets.ballIconC;
		else
			currentTexture = pressed ? GameAssets.ballIconD : GameAssets.ballIconD;

		batch.begin();
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// Landscape draws at unscaled size, rotated 270 degrees about the centre.
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 90 + 180);
			}
		}
		batch.end();
	}

	@Override
	protected final void checkTouch() {
		super.checkTouch();
	}

	/** 声音按钮点击：切换 Options.muted（同时切换音效开关） */
	@Override
	protected final void onClick() {
		// No click sound is played here, whatever the mute state.
		Options.muted = !Options.muted;
	}
}
