package com.belmevel.bacwar.button;

import com.badlogic.gdx.math.Rectangle;

/**
 * 触摸命中检测工具类。
 */
public final class RectHitTest {
	/**
	 * 判断触摸点是否在矩形内。
	 *
	 * @param rect 矩形区域
	 * @param x    触摸X坐标
	 * @param y    触摸Y坐标
	 */
	public static boolean contains(Rectangle rect, float x, float y) {
		// Edges are inclusive: rect (1,2,4,2) accepts (5,4).
		return rect.x <= x && rect.x + rect.width >= x && rect.y <= y && rect.y + rect.height >= y;
	}
}
