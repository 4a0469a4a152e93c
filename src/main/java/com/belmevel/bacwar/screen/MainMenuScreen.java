/*
 * Builds and runs the main menu. The constructor puts touch buttons into actors, using a portrait
 * or landscape layout chosen from GameApp.landscape, and fills a fixed vertex buffer once. Each
 * update draws the menu art, a fading GL overlay and alternating dialogue when
 * GameConfig.soundEnabled is set. It then draws the particle effects, every actor and the main
 * ball, plus a tutorial panel with two buttons built on first need when the static tutorial flags
 * ask for it. requestNextScreen only sets a flag, which the next update turns into a switch to a
 * new MainScreen with its own GameInput.
 */
package com.belmevel.bacwar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.assets.MusicPlayer;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.button.SoundToggleButton;
import com.belmevel.bacwar.button.TouchButton;
import com.belmevel.bacwar.menu.buttons.AlternateImageButton;
import com.belmevel.bacwar.menu.buttons.CloseOptionButton;
import com.belmevel.bacwar.menu.buttons.PlayButton;
import com.belmevel.bacwar.menu.buttons.RateButton;
import com.belmevel.bacwar.menu.buttons.ResetButton;
import com.belmevel.bacwar.menu.buttons.ShareButton;
import com.belmevel.bacwar.game.GameScreen;
import com.belmevel.bacwar.input.GameInput;
import com.belmevel.bacwar.render.FontAtlas;
import com.belmevel.bacwar.render.ParticleRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class MainMenuScreen extends BaseScreen {
	/**
	 * update and resume cast every element to TouchButton, so adding any other type here makes
	 * them throw ClassCastException.
	 */
	public final List actors = new LinkedList();
	/**
	 * requestNextScreen sets this to 1, and update clears it to 0 on every pass whether or not it
	 * switched screens.
	 */
	private int pendingTransition = 0;
	private final int slotCount = 2;
	/**
	 * Two speeches of two lines each; update shows pair frameIndex % 2, so the speech changes each
	 * time the overlay fade wraps (landscape layout only).
	 */
	private final String[][] dialogue = new String[][] {
			{ "Welcome to", "my biolab" }, { "I am", "Dr. Goo!" } };
	/**
	 * These two tutorial buttons are built lazily in update and kept afterwards; they are not in
	 * actors, so resume's reset loop and dispose's clear never reach them.
	 */
	private RateButton rateButton = null;
	private CloseOptionButton optionsButton = null;
	protected FloatBuffer vertexBuffer = null;
	/**
	 * The overlay's alpha; after each update's wrap check it lies in [0, 0.95).
	 */
	private float frameTime = 0.0F;
	/**
	 * Counts completed fades and is never reset; only its parity is read, to pick the dialogue
	 * pair.
	 */
	private int frameIndex = 0;
	public ParticleRenderer effects = null;
	private int tickCount = 0;
	private int tickInterval = 20;
	/**
	 * Public statics, so code outside this instance can set them; showTutorial together with
	 * tutorialStep 0 makes update draw the tutorial panel.
	 */
	public static boolean showTutorial = false;
	public static int pressCount = 0;
	public static int tutorialStep = 0;
	/**
	 * Set to true by resume and never cleared in this class.
	 */
	public static boolean resumed = false;

	/**
	 * The layout branch and the initial sound icon are fixed here, from GameApp.landscape and
	 * Options.muted as they stand at construction.
	 */
	public MainMenuScreen(GameApp game) {
		super(2);
		this.game = game;
		MusicPlayer.reset();

		this.effects = new ParticleRenderer();
		this.effects.reset();

		// Two triangles forming the fading overlay quad
		ByteBuffer buffer = ByteBuffer.allocateDirect(48);
		// OpenGL reads a direct buffer in platform byte order, so the floats must be written in
		// native order.
		buffer.order(ByteOrder.nativeOrder());
		this.vertexBuffer = buffer.asFloatBuffer();
		// Vertices go in as (x0,y0), (x0,y1), (x1,y1), then (x0,y0), (x1,y0), (x1,y1), where x0 =
		// 4.1, y0 = 5.8, x1 = x0 + 50 / cellWidth * ratioX and y1 = y0 + 134 / cellHeight *
		// ratioY; for example, a width of 1 and a height of 2 give a rectangle from (4.1, 5.8) to
		// (5.1, 7.8).
		this.vertexBuffer.put(4.1F);
		this.vertexBuffer.put(5.7999997F);
		this.vertexBuffer.put(4.1F);
		this.vertexBuffer
				.put(134.0F / GameApp.cellHeight * GameApp.ratioY + 5.7999997F);
		this.vertexBuffer
				.put(50.0F / GameApp.cellWidth * GameApp.ratioX + 4.1F);
		this.vertexBuffer
				.put(134.0F / GameApp.cellHeight * GameApp.ratioY + 5.7999997F);
		this.vertexBuffer.put(4.1F);
		this.vertexBuffer.put(5.7999997F);
		this.vertexBuffer
				.put(50.0F / GameApp.cellWidth * GameApp.ratioX + 4.1F);
		this.vertexBuffer.put(5.7999997F);
		this.vertexBuffer
				.put(50.0F / GameApp.cellWidth * GameApp.ratioX + 4.1F);
		this.vertexBuffer
				.put(134.0F / GameApp.cellHeight * GameApp.ratioY + 5.7999997F);
		// After twelve puts the position sits at the end; rewinding lets glVertexPointer read from
		// the first vertex.
		this.vertexBuffer.position(0);

		// Portrait sizes are pixel sizes divided by the cell size with no ratio scaling, while
		// landscape sizes also multiply by ratioX or ratioY and take positions from
		// computePosition.
		if (!GameApp.landscape) {
			this.actors.add(new PlayButton(GameApp.unitsWide / 2.0F
					+ GameApp.unitsWide / 7.0F, GameApp.unitsHigh / 3.0F,
					120.0F / GameApp.cellWidth, 120.0F / GameApp.cellHeight,
					this.batch, GameAssets.planetSmall,
					GameAssets.planetSmall, this));

			ResetButton resetButton = new ResetButton(GameApp.unitsWide / 2.0F,
					0.0F, GameConfig.bubbleSize / GameApp.cellWidth,
					GameConfig.bubbleSize / GameApp.cellHeight, this.batch,
					GameAssets.promoBadgeA, GameAssets.promoBadgeA, this);
			this.actors.add(resetButton);

			this.actors.add(new ShareButton(GameApp.unitsWide / 2.0F
					+ GameApp.unitsWide / 3.0F, 0.0F, GameConfig.bubbleSize
					/ GameApp.cellWidth, GameConfig.bubbleSize
					/ GameApp.cellHeight, this.batch, GameAssets.promoBadgeB,
					GameAssets.promoBadgeB, this));

			// The normal and pressed textures are the same icon.
			TextureRegion soundIcon;
			if (!Options.muted)
				soundIcon = GameAssets.ballIconC;
			else
				soundIcon = GameAssets.ballIconD;

			this.actors.add(new SoundToggleButton(GameApp.unitsWide / 20.0F,
					GameApp.unitsHigh - GameConfig.bubbleSize
							/ GameApp.cellHeight, GameConfig.bubbleSize
							/ GameApp.cellWidth, GameConfig.bubbleSize
							/ GameApp.cellHeight, this.batch, soundIcon, soundIcon,
					this));
		} else {
			Vector2 pos = computePosition(8.0F * 0.2F,
					2.07F,
					120.0F / GameApp.cellWidth * GameApp.ratioX,
					120.0F / GameApp.cellHeight * GameApp.ratioY);
			this.actors.add(new PlayButton(pos.x, pos.y, 120.0F
					/ GameApp.cellWidth * GameApp.ratioX, 120.0F
					/ GameApp.cellHeight * GameApp.ratioY, this.batch,
					GameAssets.planetSmall, GameAssets.planetSmall, this));

			// The share, alternate-image and reset buttons share this x and stack upward from
			// pos.y in 2-unit steps.
			pos = computePosition(-0.53333336F, 0.73333335F,
					160.0F / GameApp.cellWidth * GameApp.ratioX, 96.0F
							/ GameApp.cellHeight * GameApp.ratioY);
			this.actors.add(new ShareButton(pos.x, pos.y,
					160.0F / GameApp.cellWidth * GameApp.ratioX, 96.0F
							/ GameApp.cellHeight * GameApp.ratioY, this.batch,
					GameAssets.promoTileC, GameAssets.promoTileD, this));
			this.actors.add(new AlternateImageButton(pos.x, pos.y + 2.0F,
					160.0F / GameApp.cellWidth * GameApp.ratioX, 96.0F
							/ GameApp.cellHeight * GameApp.ratioY, this.batch,
					GameAssets.promoTileE, GameAssets.promoTileF, this));

			this.actors.add(new ResetButton(pos.x, pos.y + 4.0F,
					160.0F / GameApp.cellWidth * GameApp.ratioX, 96.0F
							/ GameApp.cellHeight * GameApp.ratioY, this.batch,
					GameAssets.promoTileA, GameAssets.promoTileB, this));

			TextureRegion soundIcon;
			if (!Options.muted)
				soundIcon = GameAssets.ballIconC;
			else
				soundIcon = GameAssets.ballIconD;

			pos = computePosition(5.233333F,
					8.0F,
					GameConfig.bubbleSize / GameApp.cellWidth * GameApp.ratioX,
					GameConfig.bubbleSize / GameApp.cellHeight * GameApp.ratioY);
			this.actors.add(new SoundToggleButton(pos.x, pos.y,
					GameConfig.bubbleSize / GameApp.cellWidth * GameApp.ratioX,
					GameConfig.bubbleSize / GameApp.cellHeight * GameApp.ratioY,
					this.batch, soundIcon, soundIcon, this));
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Actors are cleared only when the inherited refCount reads zero after the base dispose.
		if (this.refCount == 0) {
			this.actors.clear();
			System.out.println("MainMenuScreen Dispose");
		}

	}

	@Override
	public final void handleInput(GameInput event) {
		super.handleInput(event);
	}

	@Override
	public final void pause() {
		super.pause();
	}

	/**
	 * Sets the static resumed flag and calls resetPressed on every actor before the base resume
	 * runs.
	 */
	@Override
	public final void resume() {
		System.out.println("MainScreen resume!!!!!!");
		resumed = true;
		for (Object obj : this.actors) {
			TouchButton btn = (TouchButton) obj;
			btn.resetPressed();
		}
		super.resume();
	}

	/**
	 * Layers are drawn in a fixed order, later over earlier: menu art and overlay, effects,
	 * actors, main ball, then the tutorial panel and its buttons; a pending screen switch is
	 * handled after the actors are drawn.
	 */
	@Override
	public final void update() {
		// When this is false, the background, logo, overlay, dialogue and setMusicTrack call are
		// all skipped, but effects, buttons, ball and tutorial still draw.
		if (GameConfig.soundEnabled) {
			this.batch.begin();
			Vector2 artPos;
			if (!GameApp.landscape) {
				this.batch.draw(GameAssets.background, 0.0F, 0.0F,
						GameApp.unitsWide, GameApp.unitsHigh);
				this.batch.draw(GameAssets.titleLogo, GameApp.unitsWide - 384.0F
						/ GameApp.cellWidth, GameApp.unitsHigh - 192.0F
						/ GameApp.cellHeight, 380.0F / GameApp.cellWidth,
						192.0F / GameApp.cellHeight);
				this.batch.draw(GameAssets.proButtonLarge,
						GameApp.unitsWide / 10.0F, 0.0F, 292.0F
								/ GameApp.cellWidth, 297.0F
								/ GameApp.cellHeight);
				this.batch.draw(GameAssets.proButtonTall, GameApp.unitsWide / 10.0F
						+ GameApp.unitsWide / 8.0F, GameApp.unitsHigh - 192.0F
						/ GameApp.cellHeight, 195.0F / GameApp.cellWidth,
						141.0F / GameApp.cellHeight);
				FontAtlas.drawText(this.batch, "WELCOME", GameApp.unitsWide
						/ 10.0F + GameApp.unitsWide / 8.0F, GameApp.unitsHigh
						- 192.0F / GameApp.cellHeight + 10.0F, 3, 3.0F);
			} else {
				// The background is drawn with swapped size and centred on the screen: x = -(H -
				// W) / 2 with width H puts its centre at W / 2, and y = (H - W) / 2 with height W
				// puts it at H / 2; turned 270 degrees about that centre, it covers a W by H
				// screen.
				this.batch.draw(GameAssets.background,
						-(GameApp.unitsHigh - GameApp.unitsWide) / 2.0F,
						(GameApp.unitsHigh - GameApp.unitsWide) / 2.0F,
						GameApp.unitsHigh / 2.0F, GameApp.unitsWide / 2.0F,
						GameApp.unitsHigh, GameApp.unitsWide, 1.0F, 1.0F, 270.0F);
				// Each piece of landscape art is drawn turned 270 degrees about its own centre,
				// with width and height given as sizes before the turn.
				artPos = computePosition(8.0F * 0.125F,
						8.0F * 0.31666666F,
						380.0F / GameApp.cellHeight * GameApp.ratioY,
						192.0F / GameApp.cellWidth * GameApp.ratioX);
				this.batch.draw(GameAssets.titleLogo, artPos.x, artPos.y,
						380.0F / GameApp.cellHeight / 2.0F * GameApp.ratioY,
						192.0F / GameApp.cellWidth / 2.0F * GameApp.ratioX,
						380.0F / GameApp.cellHeight * GameApp.ratioY,
						192.0F / GameApp.cellWidth * GameApp.ratioX, 1.0F,
						1.0F, 270.0F);
				artPos = computePosition(-0.13333334F,
						8.0F * 0.6666667F,
						292.0F / GameApp.cellWidth * GameApp.ratioX,
						297.0F / GameApp.cellHeight * GameApp.ratioY);
				this.batch.draw(GameAssets.proButtonLarge, artPos.x, artPos.y,
						292.0F / GameApp.cellWidth / 2.0F * GameApp.ratioX,
						297.0F / GameApp.cellHeight / 2.0F * GameApp.ratioY,
						292.0F / GameApp.cellWidth * GameApp.ratioX,
						297.0F / GameApp.cellHeight * GameApp.ratioY, 1.0F,
						1.0F, 270.0F);
				artPos = computePosition(8.0F * 0.083333336F,
						8.0F * 0.5416667F,
						192.0F / GameApp.cellWidth * GameApp.ratioX,
						128.0F / GameApp.cellHeight * GameApp.ratioY);
				this.batch.draw(GameAssets.promoBadgeA, artPos.x, artPos.y,
						192.0F / GameApp.cellWidth / 2.0F * GameApp.ratioX,
						128.0F / GameApp.cellHeight / 2.0F * GameApp.ratioY,
						192.0F / GameApp.cellWidth * GameApp.ratioX,
						128.0F / GameApp.cellHeight * GameApp.ratioY, 1.0F,
						1.0F, 270.0F);
				// The second badge reuses the first badge's position, moved 3.6 units lower.
				this.batch.draw(GameAssets.promoBadgeB, artPos.x, artPos.y - 3.6000001F,
						192.0F / GameApp.cellWidth / 2.0F * GameApp.ratioX,
						128.0F / GameApp.cellHeight / 2.0F * GameApp.ratioY,
						192.0F / GameApp.cellWidth * GameApp.ratioX,
						128.0F / GameApp.cellHeight * GameApp.ratioY, 1.0F,
						1.0F, 270.0F);
				artPos = computePosition(8.0F * 0.34166667F, 6.1666665F,
						195.0F / GameApp.cellWidth * GameApp.ratioX,
						141.0F / GameApp.cellHeight * GameApp.ratioY);
				this.batch.draw(GameAssets.proButtonTall, artPos.x, artPos.y,
						195.0F / GameApp.cellWidth / 2.0F * GameApp.ratioX,
						141.0F / GameApp.cellHeight / 2.0F * GameApp.ratioY,
						195.0F / GameApp.cellWidth * GameApp.ratioX,
						141.0F / GameApp.cellHeight * GameApp.ratioY, 1.0F,
						1.0F, 270.0F);
				// Both dialogue lines use y 7.1666665 and differ only in x (about 4.33 and 4.1).
				FontAtlas.drawText(this.batch, this.dialogue[this.frameIndex
						% 2][0], 8.0F * 0.5416667F, 7.1666665F, 3, 2.4F);
				FontAtlas.drawText(
						this.batch,
						this.dialogue[this.frameIndex % 2][1],
						8.0F * 0.5125F,
						7.1666665F,
						3,
						2.4F);
			}

			// The batch is ended before the direct GL10 calls so that its queued sprites are
			// flushed beneath the overlay.
			this.batch.end();
			Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
			Gdx.gl10.glPushMatrix();
			Gdx.gl10.glLineWidth(0.4F);
			Gdx.gl10.glPointSize(0.4F);
			// Blending stays enabled only around the overlay draw.
			Gdx.gl10.glEnable(GL10.GL_BLEND);
			Gdx.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			// frameTime grows by 0.4 times the delta time per update. It also feeds the overlay's
			// fourth value, so the overlay ramps from 0 up to 0.95, snaps back to 0, and the
			// dialogue flips.
			this.frameTime += Gdx.graphics.getDeltaTime() * 0.4F;
			// A fade completes after 0.95 / 0.4 = 2.375 seconds of summed delta time, which is
			// about 143 updates at a steady 60 frames per second.
			if (this.frameTime >= 0.95F) {
				this.frameIndex++;
				this.frameTime = 0.0F;
			}

			// The overlay is white with alpha frameTime, drawn from the six vertices filled in the
			// constructor.
			Gdx.gl10.glColor4f(1.0F, 1.0F, 1.0F, this.frameTime);
			Gdx.gl10.glVertexPointer(2, 0, this.vertexBuffer);
			// 6 vertices make the two triangles of the quad.
			Gdx.gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
			// Client state, blending and the matrix are restored in reverse order of setup, so
			// later batch draws start from the same GL state.
			Gdx.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			Gdx.gl10.glDisable(GL10.GL_BLEND);
			Gdx.gl10.glPopMatrix();
			// Called on every update that draws the art, with track 0 and the current muted flag.
			MusicPlayer.setMusicTrack(0, Options.muted);
		}

		if (this.effects != null) {
			this.tickCount++;
			// With tickInterval 20, the effects burst on every 20th update, counted from
			// construction.
			if (this.tickCount % this.tickInterval == 0)
				this.effects.emit(-40.0F / GameApp.cellWidth * GameApp.ratioX,
						220.0F / GameApp.cellHeight * GameApp.ratioY);
			// The effects are drawn on every update, including those with no new burst.
			this.effects.draw(this.batch);
		}

		for (Object obj : this.actors) {
			TouchButton btn = (TouchButton) obj;
			btn.draw();
		}

		// A request made before this update is acted on here, after the menu has been drawn once
		// more.
		if (1 == this.pendingTransition) {
			this.pendingTransition = 0;
			// nextInt(2) + 1 yields 1 or 2, which is stored in Options.musicTrack and passed to
			// the new screen.
			Options.musicTrack = new Random().nextInt(2) + 1;
			MainScreen mainScreen = new MainScreen(this.game, Options.musicTrack);
			// A fresh GameInput bound to the new screen replaces both the platform input processor
			// and the game's reference before setScreen, so input goes to MainScreen.
			GameInput input = new GameInput(mainScreen);
			Gdx.input.setInputProcessor(input);
			this.game.setInput(input);
			setScreen(mainScreen);
			GameScreen.roundRunning = false;
			GameScreen.debugMode = true;
			this.alpha = 0;
		} else {
			this.pendingTransition = 0;
		}

		this.batch.begin();
		// The ball is drawn on every update, outside the soundEnabled check, turned 270 degrees
		// about the centre of its 256-pixel box.
		Vector2 ballPos = computePosition(8.0F * 0.09375F,
				8.0F * 0.15291667F, GameConfig.bubbleSize
						/ GameApp.cellWidth * GameApp.ratioX,
				GameConfig.bubbleSize / GameApp.cellHeight * GameApp.ratioY);
		this.batch.draw(GameAssets.mainBall, ballPos.x, ballPos.y, 256.0F
				/ GameApp.cellWidth / 2.0F * GameApp.ratioX, 256.0F
				/ GameApp.cellHeight / 2.0F * GameApp.ratioY, 256.0F
				/ GameApp.cellWidth * GameApp.ratioX, 256.0F
				/ GameApp.cellHeight * GameApp.ratioY, 1.0F, 1.0F, 270.0F);
		this.batch.end();

		if ((showTutorial) && (tutorialStep == 0)) {
			this.batch.begin();
			Vector2 pos = computePosition(8.0F * 0.054166664F,
					4.1666665F,
					320.0F / GameApp.cellWidth * GameApp.ratioX,
					224.0F / GameApp.cellHeight * GameApp.ratioY);
			this.batch.draw(GameAssets.gameOverPanel, pos.x, pos.y,
					160.0F / GameApp.cellWidth * GameApp.ratioX,
					112.0F / GameApp.cellHeight * GameApp.ratioY,
					320.0F / GameApp.cellWidth * GameApp.ratioX,
					224.0F / GameApp.cellHeight * GameApp.ratioY, 1.0F, 1.0F,
					270.0F);
			this.batch.end();

			// Each tutorial button is built on the first update that shows the panel and reused
			// afterwards.
			if (this.rateButton == null) {
				pos = computePosition(8.0F * 0.083333336F,
						6.066667F,
						160.0F / GameApp.cellWidth * GameApp.ratioX,
						64.0F / GameApp.cellHeight * GameApp.ratioY);
				this.rateButton = new RateButton(pos.x, pos.y,
						160.0F / GameApp.cellWidth * GameApp.ratioX,
						64.0F / GameApp.cellHeight * GameApp.ratioY,
						this.batch, GameAssets.buttonA,
						GameAssets.buttonB, this);
			}
			this.rateButton.draw();

			if (this.optionsButton == null) {
				pos = computePosition(8.0F * 0.083333336F,
						8.0F * 0.53333336F,
						160.0F / GameApp.cellWidth * GameApp.ratioX,
						64.0F / GameApp.cellHeight * GameApp.ratioY);
				this.optionsButton = new CloseOptionButton(pos.x, pos.y,
						160.0F / GameApp.cellWidth * GameApp.ratioX,
						64.0F / GameApp.cellHeight * GameApp.ratioY,
						this.batch, GameAssets.buttonC,
						GameAssets.buttonD, this);
			}

			this.optionsButton.draw();
		}
	}

	/**
	 * Only records the request; several calls before the next update still cause one switch,
	 * because update clears the flag when it acts.
	 */
	public final void requestNextScreen() {
		this.pendingTransition = 1;
	}
}
