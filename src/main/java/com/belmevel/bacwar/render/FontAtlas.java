/*
 * Slices one font texture, laid out on a 32-pixel grid, into two glyph sets and draws strings with
 * them. init() loads the texture and fills charRegions with A to Z plus space. It fills
 * symbolRegions with A to Z, a to z, 0 to 9 and six punctuation marks. It records each
 * one-character key in charMap or symbolMap, with its array index stored as a decimal string.
 * drawText() then looks up each character in the chosen map and draws the matching region, all
 * through public static state shared by every caller.
 */
package com.belmevel.bacwar.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;

import java.util.HashMap;

public final class FontAtlas
{
	/* Character based access */
	public static Texture fontTexture;

	// region accessed based on character 
	public static TextureRegion[] charRegions;
	public static TextureRegion[] symbolRegions;
	
	// hashmap that returns the index in charRegions or symbolRegions based on the character to find
	public static HashMap charMap;
	public static HashMap symbolMap;
	
	public static void init() 
	{		
		charMap   = new HashMap();
		symbolMap = new HashMap();
		fontTexture = new Texture(Gdx.files.internal("data/font/font.png"));
		charRegions   = new TextureRegion[27];
		symbolRegions = new TextureRegion[68];
		loadLetters(charRegions,charMap);
		loadSymbols(symbolRegions,symbolMap);
	}
        
	public static void drawText(final SpriteBatch batch, final String text, float x, float y, 
						        int fontSet, float scale)
	{
		int len = text.length();
		String charT;
		
		TextureRegion[] textureSet = null;
		HashMap textureMap = null;
		// fontSet 1 uses the letter set and 3 the symbol set. Any other value, or a call before
		// init() while the arrays are still null, leaves textureSet null and draws nothing.
		if (fontSet == 1)  {
			textureSet = charRegions;
			textureMap = charMap;
		}
		if (fontSet == 3)  {
			textureSet = symbolRegions;
			textureMap = symbolMap;
		}
				
		if (textureSet != null) {
			for (int i=0; i < len; i++) {
				charT = text.substring(i,i+1);
				// Characters missing from the map are skipped but still use their position i, so
				// "A-B" in set 1 leaves a gap where '-' would be.
				if (textureMap.containsKey(charT)) {
					int j = Integer.parseInt((String)textureMap.get(charT));				
					
					if (!GameApp.landscape) {					
						// Spacing is (i*32/scale)/cellWidth, but the glyph width is always
						// 32/cellWidth, so scale changes only the spacing. With scale 2 and
						// cellWidth 32, each glyph is 1 unit wide and steps 0.5, overlapping the
						// next by half.
						batch.draw(textureSet[j], x + (i * 32/scale)/GameApp.cellWidth, y, 32.0f/GameApp.cellWidth, 32.0f/GameApp.cellHeight);
					} else {
						
						// In landscape the text runs down the y axis, and each glyph is rotated
						// 270 degrees about its centre and stretched by ratioX and ratioY. The
						// step per character is 32/scale/27/3, about 0.395 at scale 1.
						batch.draw(textureSet[j], x, y - (i * 32 / scale / 27)/3, (32.0f/GameApp.cellWidth/2)*GameApp.ratioX, ((32.0f/GameApp.cellHeight)/2)*GameApp.ratioY,
								(32.0f/GameApp.cellWidth)*GameApp.ratioX, ((32.0f/GameApp.cellHeight)*GameApp.ratioY),
								1.0f, 1.0f, 270.0f);
					}
				}
			}
		}
	}
		
	private static void loadLetters(TextureRegion[] regions, HashMap map)
	{
		String key = "";
		
		for (int i=0; i < 26; i++) {
			TextureRegion currentRegion = new TextureRegion(fontTexture, i*32, 0, 32, 32);
			regions[i] = currentRegion;
			char letter = (char)(((int)'A' + i)); 
			key = String.format("%c", letter);
			map.put(key, String.format("%d", i));
		}
		
		TextureRegion blankRegion = new TextureRegion(fontTexture, 26*32, 32, 32, 32);
		regions[26] = blankRegion;
		key = String.format("%c", ' ');
		map.put(key, String.format("%d", 26));
	}

	private static void loadSymbols(TextureRegion[] regions, HashMap map)
	{
		String key = "";
		
		for (int i=0; i < 26; i++) {
			TextureRegion currentRegion = new TextureRegion(fontTexture, i*32, 32, 32, 32);
			regions[i] = currentRegion;
			char letter = (char)(((int)'A' + i)); 
			key = String.format("%c", letter);
			map.put(key, String.format("%d", i));
		}
		for (int i=0; i < 26; i++) {
			TextureRegion currentRegion = new TextureRegion(fontTexture, i*32, 64, 32, 32);
			regions[i+26] = currentRegion;
			char letter = (char)(((int)'a' + i));
			key = String.format("%c", letter);
			map.put(key, String.format("%d", i + 26));
		}
		for (int i=0; i < 10; i++) {
			TextureRegion currentRegion = new TextureRegion(fontTexture, i*32, 96, 32, 32);
			regions[i+52] = currentRegion;
			char letter = (char)(((int)'0' + i));
			key = String.format("%c", letter);
			map.put(key, String.format("%d", i + 52));
		}
		
		TextureRegion colonRegion = new TextureRegion(fontTexture, 10*32, 96, 32, 32);
		regions[62] = colonRegion;
		key = String.format("%c", ':');
		map.put(key, String.format("%d", 62));

		TextureRegion commaRegion = new TextureRegion(fontTexture, 11*32, 96, 32, 32);
		regions[63] = commaRegion;
		key = String.format("%c", ',');
		map.put(key, String.format("%d", 63));
	
		TextureRegion stopRegion = new TextureRegion(fontTexture, 12*32, 96, 32, 32);
		regions[64] = stopRegion;
		key = String.format("%c", '.');
		map.put(key, String.format("%d", 64));
		
		TextureRegion exclamRegion = new TextureRegion(fontTexture, 13*32, 96, 32, 32);
		regions[65] = exclamRegion;
		key = String.format("%c", '!');
		map.put(key, String.format("%d", 65));
		
		TextureRegion questionRegion = new TextureRegion(fontTexture, 14*32, 96, 32, 32);
		regions[66] = questionRegion;
		key = String.format("%c", '?');
		map.put(key, String.format("%d", 66));
		
		TextureRegion blankRegion = new TextureRegion(fontTexture, 15*32, 96, 32, 32);
		regions[67] = blankRegion;
		key = String.format("%c", ' ');
		map.put(key, String.format("%d", 67));
	}
	
}
