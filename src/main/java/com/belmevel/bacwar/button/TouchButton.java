/*
 * Provides shared touch handling: subclasses call checkTouch() from their draw methods, which
 * converts pixels to world units, keeps pressed for texture choice and calls the onClick() hook. A
 * click fires on the frame a touch begins inside the area, not on release. In landscape the area
 * is bounds turned 90 degrees about its centre.
 */
package com.belmevel.bacwar.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.screen.BaseScreen;
import com.belmevel.bacwar.screen.MainMenuScreen;

/**
 * 带触摸检测的按钮基类。处理按下/释放检测与横屏下的命中区域。
 */
public class TouchButton extends Widget {
	/**
	 * Pixel input is multiplied by these reciprocals to get world units; for example, a cellWidth
	 * of 32 maps pixel x 64 to 2.0.
	 */
	protected final float unitHeight = 1.0F / GameApp.cellHeight;
	protected final float unitWidth = 1.0F / GameApp.cellWidth;
	protected TextureRegion currentTexture = null;
	protected boolean pressed = false;
	protected SpriteBatch batch;
	protected Rectangle bounds;
	protected BaseScreen listener = null;

	public TouchButton(float x, float y, float width, float height, SpriteBatch batch, BaseScreen listener) {
		this.batch = batch;
		this.bounds = new Rectangle(x, y, width, height);
		this.listener = listener;
	}

	/** 重置按下状态 */
	public final void resetPressed() {
		pressed = false;
	}

	public void draw() {}

	/** 检测触控按下与释放，横屏时将按钮区域绕中心旋转90°后检测 */
	protected void checkTouch() {
		if (!GameApp.landscape) {
			if (Gdx.input.isTouched()) {
				float touchX = Gdx.input.getX() * unitWidth;
				// Screen y grows downward, so it is subtracted from GameApp.unitsHigh to get a y
				// that grows upward like bounds.
				float touchY = GameApp.unitsHigh - Gdx.input.getY() * unitHeight;
				if (RectHitTest.contains(bounds, touchX, touchY)) {
					pressed = true;
				}
			} else {
				// pressed is cleared only when nothing touches the screen, so dragging off the
				// button keeps it set.
				pressed = false;
			}

			if (Gdx.input.justTouched()) {
				float touchX = Gdx.input.getX() * unitWidth;
				float touchY = GameApp.unitsHigh - Gdx.input.getY() * unitHeight;
				if (RectHitTest.contains(bounds, touchX, touchY)) {
					onClick();
				}
			}
		} else {
			Rectangle bounds90 = new Rectangle();
			// Width and height are swapped and the corner is shifted by half their difference,
			// keeping the centre. For example, bounds (1,2,4,2) becomes (2,1,2,4), and both are
			// centred at (3,3).
			bounds90.x = bounds.x + (bounds.width - bounds.height) / 2;
			bounds90.y = bounds.y - (bounds.width - bounds.height) / 2;
			bounds90.width = bounds.height;
			bounds90.height = bounds.width;

			if (Gdx.input.isTouched()) {
				// MainMenuScreen.resumed 为真时按下检测使用坐标 (0,0)
				float touchX = MainMenuScreen.resumed ? 0 : Gdx.input.getX() * unitWidth;
				float touchY = MainMenuScreen.resumed ? 0 : GameApp.unitsHigh - Gdx.input.getY() * unitHeight;
				if (RectHitTest.contains(bounds90, touchX, touchY)) {
					pressed = true;
				}
			} else {
				pressed = false;
			}

			// The click test uses the real touch position even when MainMenuScreen.resumed forces
			// the press test to (0,0).
			if (Gdx.input.justTouched() && RectHitTest.contains(bounds90, Gdx.input.getX() * unitWidth, GameApp.unitsHigh - Gdx.input.getY() * unitHeight)) {
				onClick();
			}
		}
	}

	/** 子类重写以处理点击逻辑 */
	protected void onClick() {}
}
