/*
 * Holds every texture region, animation, music track and sound effect as public static fields for
 * the rest of the game to read, and loads them in two phases. GameApp.create calls
 * loadCoreTextures first for the core atlas and its two regions. GameApp.startLoading then posts a
 * LoadTask, whose run calls loadGameTextures: that method restores each sheet file's XOR-masked
 * leading bytes, decodes it into a texture, cuts regions and FrameAnimations from it, then loads
 * the audio and initializes FontAtlas. Every texture created is kept in atlas or sheets, so
 * disposeAssets can release it together with the audio and the font data.
 */
package com.belmevel.bacwar.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.render.FontAtlas;
import com.belmevel.bacwar.render.ImageTextureData;

import java.util.ArrayList;

// GameAssets stores all texture regions and sound clips used by the game
public final class GameAssets {
    // XOR key for encrypted data files
    public static String xorKey = "2Xeno0Egg12";
    // number of leading bytes to XOR-decrypt in each data file
    public static int xorLength = 50;

    // the core 512x512 texture — disposed on shutdown
    public static Texture atlas = null;
    // the sheets loadGameTextures decodes — disposed on shutdown too
    private static final ArrayList<Texture> sheets = new ArrayList<Texture>();

    /**
     * pixel and logo are set by loadCoreTextures; every other region and animation field below
     * stays null until loadGameTextures reaches it, and LoadTask swallows exceptions, so a failed
     * load can leave some of them null.
     */
    public static TextureRegion pixel = null;
    public static TextureRegion logo = null;
    public static TextureRegion fullBackground = null;
    public static TextureRegion background = null;
    /**
     * ballFrames is filled inside loadGameTextures, and its first entry is reused as both frames
     * of virusAnimation and virusAnimationAlt.
     */
    public static TextureRegion[] ballFrames = null;
    public static TextureRegion bubbleCancel = null;
    /**
     * digitFont holds ten regions indexed by the digit they show, so digitFont[7] draws a 7.
     */
    public static TextureRegion[] digitFont = null;
    public static TextureRegion bubbleSmall = null;

    public static TextureRegion proPanel = null;

    public static TextureRegion proButtonLarge = null;
    public static TextureRegion proButtonMedium = null;
    public static TextureRegion proButtonWide = null;
    public static TextureRegion proButtonTall = null;

    public static TextureRegion promoBadgeA = null;
    public static TextureRegion promoBadgeB = null;
    public static TextureRegion promoTileA = null;
    public static TextureRegion promoTileB = null;

    /**
     * labAnimation, menuAnimation and the two virus animations share their TextureRegion objects
     * with the sheets below, so nothing here copies pixel data.
     */
    public static FrameAnimation labAnimation = null;
    public static TextureRegion labIcon = null;
    public static TextureRegion labBanner = null;

    public static TextureRegion proIconSmall = null;
    public static TextureRegion proIconLarge = null;

    public static TextureRegion sideBar = null;
    public static TextureRegion characterArt = null;

    public static TextureRegion planetBall = null;

    public static TextureRegion thinBar = null;
    public static TextureRegion planetSmall = null;
    public static FrameAnimation menuAnimation = null;
    public static TextureRegion menuIconA = null;
    public static TextureRegion menuIconB = null;
    public static TextureRegion menuIconC = null;
    public static TextureRegion menuIconHighlightA = null;
    public static TextureRegion menuIconHighlightB = null;
    public static TextureRegion menuIconHighlightC = null;
    public static TextureRegion levelIconA = null;
    public static TextureRegion levelIconB = null;
    public static TextureRegion buttonA = null;
    public static TextureRegion buttonB = null;
    public static TextureRegion buttonC = null;
    public static TextureRegion buttonD = null;
    public static TextureRegion gameOverPanel = null;
    public static TextureRegion promoTileC = null;
    public static TextureRegion promoTileD = null;

    public static TextureRegion ballSmall = null;
    public static TextureRegion ballIconA = null;
    public static TextureRegion ballIconB = null;
    public static TextureRegion mainBall = null;
    public static TextureRegion ballIconC = null;
    public static TextureRegion ballIconD = null;
    public static TextureRegion titleLogo = null;
    public static TextureRegion sideButton = null;
    public static TextureRegion promoTileE = null;
    public static TextureRegion promoTileF = null;
    public static FrameAnimation virusAnimation = null;
    public static TextureRegion infoPanelA = null;
    public static TextureRegion infoPanelB = null;

    public static TextureRegion gameBackBanner = null;
    public static TextureRegion backIconA = null;
    public static TextureRegion backIconB = null;
    public static TextureRegion iconSmallA = null;
    public static TextureRegion iconSmallB = null;
    public static TextureRegion helpPanelA = null;
    public static TextureRegion helpPanelB = null;
    public static TextureRegion helpPanelC = null;
    public static TextureRegion helpIcon = null;
    public static TextureRegion helpTileA = null;
    public static TextureRegion helpTileB = null;
    public static TextureRegion helpTileC = null;

    public static FrameAnimation virusAnimationAlt = null;

    // ─────────────────────────────────────────────────────────────
    //  Audio
    // ─────────────────────────────────────────────────────────────
    public static Music openingMusic = null;
    /**
     * themeMusic1, themeMusic and openingMusic are copied by MusicPlayer, in that order, into
     * indices 0, 1 and 2 of its track array.
     */
    public static Music themeMusic = null;
    public static Music themeMusic1 = null;

    /**
     * Sound fields stay null until the audio section of loadGameTextures runs.
     */
    public static Sound clickSound = null;
    public static Sound deathSound = null;
    public static Sound generateSound = null;
    public static Sound popSound = null;
    public static Sound shakeSound = null;
    public static Sound floatSound = null;

    // loadCoreTextures loads the minimal regions from the core texture (called first)
    public static void loadCoreTextures() {
        // This texture is kept in a field, the later sheets in sheets, so disposeAssets can
        // release them.
        atlas = new Texture(Gdx.files.internal("data/belmevel512x512.png"));
        // Linear filtering smooths the texture when GameApp's ratioX and ratioY scale it away from
        // its native size; every sheet below sets the same filter.
        atlas.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // TextureRegion takes x, y, width and height in texels, measured from the texture's
        // top-left corner.
        pixel = new TextureRegion(atlas, 2, 230, 8, 8);
        // logo covers the whole 512x512 core texture rather than a part of it.
        logo = new TextureRegion(atlas, 0, 0, 512, 512);
    }

    // plays the given sound
    public static void playSound(Sound sfx) {
        // There is no null check, so calling this before loadGameTextures has created the sounds
        // throws a NullPointerException; callers should wait for GameApp.loadState to become 1.
        sfx.play();
    }

    // reads filename, undoes the XOR on its leading bytes and wraps the data
    private static Pixmap loadDecryptedFile(String filename) {
        // Gdx.files.internal reads from the packaged application assets, so filename is a path
        // relative to the assets root.
        FileHandle file = Gdx.files.internal(filename);
        // Precondition: the file holds at least xorLength bytes, otherwise the loop below throws
        // an ArrayIndexOutOfBoundsException.
        byte[] bytes = file.readBytes();

        // XOR the first xorLength bytes with a key derived from the xorKey string
        for(int i = 0; i < xorLength; i++) {
            // The compound assignment casts the int hash back to byte, so only its low 8 bits are
            // used and all xorLength bytes are XORed with one value; because XOR undoes itself,
            // applying it again restores the stored bytes.
            bytes[i] ^= xorKey.hashCode();
        }

        // Pixmap receives the whole restored buffer and decodes it as an image file, so a file
        // whose masked bytes were not restored fails to decode here.
        return new Pixmap(bytes, bytes.length);
    }

    // loadGameTextures decodes encrypted sprite sheets and loads all texture regions
    public static void loadGameTextures() {
        // t is reassigned for each sheet. Earlier textures stay reachable through the regions built
        // from them and through sheets.
        Texture t;

        // HUD and UI panel assets
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/gameback.png")));
        // Each sheet is added to sheets right after it is created, before any region refers to it,
        // so disposeAssets can free it even if a later step fails.
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        gameBackBanner = new TextureRegion(t, 736, 544, 128, 96);
        backIconA = new TextureRegion(t, 864, 896, 96, 64);
        backIconB = new TextureRegion(t, 864, 960, 96, 64);

        fullBackground = new TextureRegion(t, 0, 0, 800, 480);
        sideBar = new TextureRegion(t, 768, 256, 96, 224);
        sideButton = new TextureRegion(t, 864, 320, 64, 160);
        iconSmallA = new TextureRegion(t, 768, 128, 64, 64);
        iconSmallB = new TextureRegion(t, 768, 192, 64, 64);
        titleLogo = new TextureRegion(t, 352, 480, 384, 192);
        gameOverPanel = new TextureRegion(t, 352, 672, 320, 224);
        // The four buttons form a 2x2 grid of 160x64 cells: x is 352 or 512 and y is 896 or 960,
        // so buttonA spans x 352 to 511 and y 960 to 1023.
        buttonA = new TextureRegion(t, 352, 960, 160, 64);
        buttonB = new TextureRegion(t, 352, 896, 160, 64);
        buttonC = new TextureRegion(t, 512, 960, 160, 64);
        buttonD = new TextureRegion(t, 512, 896, 160, 64);
        characterArt = new TextureRegion(t, 0, 480, 352, 448);

        bubbleSmall = new TextureRegion(t, 672, 896, 192, 128);
        infoPanelA = new TextureRegion(t, 736, 640, 128, 96);
        infoPanelB = new TextureRegion(t, 736, 736, 128, 96);

        // four-frame strip animation
        menuAnimation = new FrameAnimation(0.5f,
            new TextureRegion(t, 864, 192, 64, 32),
            new TextureRegion(t, 864, 224, 64, 32),
            new TextureRegion(t, 864, 256, 64, 32),
            new TextureRegion(t, 864, 288, 64, 32)
        );

        ballIconA = new TextureRegion(t, 944, 345, 74, 74);
        ballIconB = new TextureRegion(t, 944, 243, 74, 74);

        // main menu ball sprite
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/mainmenuBall.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // mainBall uses the whole 256x256 sheet as a single region.
        mainBall = new TextureRegion(t, 0, 0, 256, 256);

        // bitmap font
        t = new Texture(Gdx.files.internal("data/font/font.png"));
        // font.png is read directly rather than through loadDecryptedFile, so its bytes carry no
        // XOR mask.
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Digits sit side by side in one row at y 128, 32 pixels apart: digit i starts at x = i *
        // 32, so digit 3 starts at x 96 and digit 9 ends at x 319.
        digitFont = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            digitFont[i] = new TextureRegion(t, i * 32, 128, 32, 32);
        }

        // pro button panel assets
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/probtn.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        proButtonLarge = new TextureRegion(t, 0, 448, 320, 320);
        proButtonMedium = new TextureRegion(t, 320, 448, 256, 256);
        proButtonWide = new TextureRegion(t, 576, 448, 256, 224);
        proButtonTall = new TextureRegion(t, 544, 192, 224, 160);
        proPanel = new TextureRegion(t, 288, 864, 288, 160);
        proIconSmall = new TextureRegion(t, 480, 768, 64, 64);
        proIconLarge = new TextureRegion(t, 544, 768, 96, 96);

        promoTileA = new TextureRegion(t, 160, 128, 160, 96);
        promoTileB = new TextureRegion(t, 160, 352, 160, 96);
        promoTileC = new TextureRegion(t, 384, 128, 160, 96);
        promoTileD = new TextureRegion(t, 384, 352, 160, 96);
        promoBadgeA = new TextureRegion(t, 160, 0, 192, 128);
        promoBadgeB = new TextureRegion(t, 352, 0, 192, 128);
        promoTileE = new TextureRegion(t, 544, 0, 160, 96);
        promoTileF = new TextureRegion(t, 544, 96, 160, 96);

        // 1024x1024 background and ball overlay atlas
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/bg10241024.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // background has the same 800x480 size as GameApp's landscape design baseline.
        background = new TextureRegion(t, 0, 0, 800, 480);

        planetBall = new TextureRegion(t, 337, 480, 229, 229);
        // thinBar is a 2-pixel-wide strip at x 995 to 996, close to the right edge of the
        // 1024-wide sheet named in the file.
        thinBar = new TextureRegion(t, 995, 0, 2, 138);
        planetSmall = new TextureRegion(t, 337, 853, 120, 120);

        ballIconC = new TextureRegion(t, 944, 345, 74, 74);
        ballIconD = new TextureRegion(t, 944, 243, 74, 74);

        ballSmall = new TextureRegion(t, 0, 881, 130, 130);

        // ball sprite sheet
        ballFrames = new TextureRegion[4];
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/biolabsball.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // The region spans the whole 512x512 sheet.
        ballFrames[0] = new TextureRegion(t, 0, 0, 512, 512);

        // With two frames at 0.2 s each, frameAt alternates between index 0 and 1 and repeats
        // every 0.4 s; for example, 0.5 s gives (int)(0.5 / 0.2) = 2, and 2 % 2 = 0.
        virusAnimation = new FrameAnimation(0.2f,
            ballFrames[0],
            ballFrames[0]
        );

        virusAnimationAlt = new FrameAnimation(0.2f,
            ballFrames[0],
            ballFrames[0]
        );

        // cancel bubble sprite
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/bubblecancel.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        bubbleCancel = new TextureRegion(t, 0, 0, 512, 512);

        // tutorial/help screen assets
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/help.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        helpPanelA = new TextureRegion(t, 0, 0, 288, 192);
        helpPanelB = new TextureRegion(t, 288, 0, 96, 192);
        helpPanelC = new TextureRegion(t, 288, 0, 96, 192);
        helpIcon = new TextureRegion(t, 384, 96, 64, 96);
        helpTileA = new TextureRegion(t, 0, 192, 160, 160);
        helpTileB = new TextureRegion(t, 160, 192, 160, 160);
        helpTileC = new TextureRegion(t, 352, 192, 96, 128);

        // lab sprite sheet
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/maks_biolabs.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // The four lab frames are 88 pixels wide and start 89 pixels apart (x 0, 89, 178, 267),
        // leaving a one-pixel gap between them; at 0.2 s per frame an elapsed time of 0.7 s gives
        // index 3, and 0.9 s wraps back to index 0.
        labAnimation = new FrameAnimation(0.2f,
            new TextureRegion(t, 0, 152, 88, 75),
            new TextureRegion(t, 89, 152, 88, 75),
            new TextureRegion(t, 178, 152, 88, 75),
            new TextureRegion(t, 267, 152, 88, 75)
        );

        labIcon = new TextureRegion(t, 356, 152, 68, 57);
        labBanner = new TextureRegion(t, 1, 77, 199, 74);

        // menu icons
        t = new Texture(new ImageTextureData(loadDecryptedFile("data/res/menub.png")));
        sheets.add(t);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        menuIconA = new TextureRegion(t, 112, 1, 80, 92);
        menuIconB = new TextureRegion(t, 1, 1, 110, 101);
        menuIconC = new TextureRegion(t, 1, 103, 95, 95);
        levelIconA = new TextureRegion(t, 97, 103, 80, 99);
        levelIconB = new TextureRegion(t, 178, 103, 80, 99);

        // The highlight fields point at the same region objects as the plain icons, so any change
        // made through one, such as flip or setRegion, also shows through the other.
        menuIconHighlightA = menuIconA;
        menuIconHighlightB = menuIconB;
        menuIconHighlightC = menuIconC;

        // music tracks
        FileHandle musicFile;

        // A Music object does not load the whole file into memory; it is opened here and played
        // through MusicPlayer.
        musicFile = Gdx.files.internal("data/music/openning.mp3");
        // The three tracks are created through newMusic and the wav effects through newSound, matching
        // the two field types.
        openingMusic = Gdx.audio.newMusic(musicFile);

        musicFile = Gdx.files.internal("data/music/themeloop.mp3");
        themeMusic = Gdx.audio.newMusic(musicFile);

        musicFile = Gdx.files.internal("data/music/themeloop1.mp3");
        themeMusic1 = Gdx.audio.newMusic(musicFile);

        // SFX
        FileHandle soundFile;

        soundFile = Gdx.files.internal("data/sound/click.wav");
        // libGDX keeps a Sound fully in memory, so playSound can start these short effects
        // repeatedly and without delay.
        clickSound = Gdx.audio.newSound(soundFile);

        soundFile = Gdx.files.internal("data/sound/death.wav");
        deathSound = Gdx.audio.newSound(soundFile);

        soundFile = Gdx.files.internal("data/sound/gen.wav");
        generateSound = Gdx.audio.newSound(soundFile);

        soundFile = Gdx.files.internal("data/sound/pop.wav");
        popSound = Gdx.audio.newSound(soundFile);

        soundFile = Gdx.files.internal("data/sound/float.wav");
        floatSound = Gdx.audio.newSound(soundFile);

        soundFile = Gdx.files.internal("data/sound/shake.wav");
        shakeSound = Gdx.audio.newSound(soundFile);

        // bitmap font setup
        FontAtlas.init();
    }

    // disposeAssets releases the core texture, the sheets, audio and font resources on shutdown
    public static void disposeAssets() {
        // core texture
        if(atlas != null) {
            atlas.dispose();
        }

        // sheets
        for(Texture sheet : sheets) {
            // disposeAssets releases only the sheets recorded so far, so a load that stopped
            // partway frees just what it created.
            sheet.dispose();
        }
        // Emptying the list keeps a second disposeAssets call from disposing the same sheets again
        // and lets a later loadGameTextures start with an empty list.
        sheets.clear();

        // audio
        if(clickSound != null) {
            // Each audio field is checked for null because disposeAssets may run before loading
            // has created it or after a failed load.
            clickSound.dispose();
        }

        if(deathSound != null) {
            deathSound.dispose();
        }

        if(generateSound != null) {
            generateSound.dispose();
        }

        if(popSound != null) {
            popSound.dispose();
        }

        if(shakeSound != null) {
            shakeSound.dispose();
        }

        if(floatSound != null) {
            floatSound.dispose();
        }

        if(openingMusic != null) {
            openingMusic.dispose();
        }

        if(themeMusic != null) {
            themeMusic.dispose();
        }

        if(themeMusic1 != null) {
            themeMusic1.dispose();
        }

        // bitmap font
        if(FontAtlas.fontTexture != null) {
            // The font texture is released here with the other resources, rather than through
            // sheets.
            FontAtlas.fontTexture.dispose();
        }

        if(FontAtlas.charMap != null) {
            // The glyph lookup maps are emptied so that no entries referring to the disposed font
            // texture remain.
            FontAtlas.charMap.clear();
        }

        if(FontAtlas.symbolMap != null) {
            FontAtlas.symbolMap.clear();
        }
    }
}
