/*
 * Holds static layout values whose meaning depends on orientation, fixed once when the class is
 * first loaded. Initializers give the portrait values, then the static block sets each field again
 * for the current orientation.
 */
package com.belmevel.bacwar.screen;

import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameConfig;

public final class ScreenLayout
{
	public static float height = GameApp.unitsHigh,
			left = -GameApp.unitsWide / 2 + GameConfig.bubbleLarge / GameApp.cellWidth,
			right = GameApp.unitsWide / 2 - GameConfig.bubbleMax / GameApp.cellWidth,
			stepX = GameApp.unitsWide / 120,
			stepY = GameApp.unitsWide / 120,
			span = right - left,
			anchor = height;
	static
	{
		if (GameApp.landscape)
		{
			height = GameApp.unitsHigh;
			left = -GameApp.unitsWide / 2 + GameApp.unitsWide / 50 / 3;
			right = GameApp.unitsWide / 2 - GameApp.unitsWide / 50 / 3;
			// In landscape a step is 1/7.5 of the height, e.g. unitsHigh 15 gives 2, and margins
			// are unitsWide/150.
			stepX = (GameApp.unitsHigh / 7.5f);
			stepY = (GameApp.unitsHigh / 50) / 3;
			// span and anchor take the height and right edge here, unlike portrait.
			span = height;
			anchor = right;
		}
		else
		{
			height = GameApp.unitsHigh;
			left = -GameApp.unitsWide / 2 + GameConfig.bubbleLarge / GameApp.cellWidth;
			right = GameApp.unitsWide / 2 - GameConfig.bubbleMax / GameApp.cellWidth;
			stepX = GameApp.unitsWide / 120;
			stepY = GameApp.unitsWide / 120;
			span = right - left;
			anchor = height;
		}
	}
}
