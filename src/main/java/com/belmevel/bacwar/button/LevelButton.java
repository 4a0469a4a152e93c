/*
 * Draws a two-state button whose click plays the click sound unless muted and writes a fixed set
 * of GameScreen statics. It marks the round as ending with results done, moves the panel to 0,0
 * and restarts its animation at frame -1, sets the level, and clears the trap-count and bonus
 * flags. drawScaled() moves the hit rectangle to a scrolled x before polling touch, while draw()
 * polls at the constructed position.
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
 * 点击后将关卡重置为第1关的按钮。
 */
public final class LevelButton extends TouchButton {
	private TextureRegion normalTexture;
	private TextureRegion pressedTexture;

	public LevelButton(float x, float y, float width, float height, SpriteBatch batch, TextureRegion normalTexture, TextureRegion pressedTexture, BaseScreen listener) {
		super(x, y, width, height, batch, listener);
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		currentTexture = this.normalTexture;
	}

	public final void drawScaled(float scrollX) {
		// Moving bounds before checkTouch keeps the hit test on the spot drawn this frame. For
		// example, scrollX = 3 tests x from 3 to 3 + width, with y starting at 4.
		bounds.x = scrollX;
		bounds.y = 4.0F;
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
		currentTexture = pressed ? pressedTexture : normalTexture;

		batch.begin();
		if (currentTexture != null) {
			if (!GameApp.landscape) {
				batch.draw(currentTexture, bounds.x, bounds.y, bounds.width, bounds.height);
			} else {
				// Here the landscape size is stretched by GameApp.ratioX and ratioY, while the
				// rotation origin stays at half the unscaled size.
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

	/** 关卡按钮点击：重置到第1关 */
	@Override
	protected final void onClick() {
		if (!Options.muted)
			GameAssets.playSound(GameAssets.clickSound);

		// Unlike PlayButton, this click also sets resultDone and clears unusedFlag, but does not
		// call syncPausedFlag or touch the listener.
		GameScreen.roundEnding = true;
		GameScreen.resultDone = true;

		GameScreen.panelX = 0;
		GameScreen.panelY = 0;
		GameScreen.panelAnimating = true;
		GameScreen.animFrame = -1;
		// Level is forced to 1 on each click.
		GameScreen.level = 1;
		GameScreen.trapCountDone = false;
		GameScreen.bonusDone = false;

		GameScreen.unusedFlag = false;
	}
}
