package com.belmevel.bacwar.assets;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.p;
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
    public static n atlas = null;
    // the sheets loadGameTextures decodes — disposed on shutdown too
    private static final ArrayList<n> sheets = new ArrayList<n>();

    public static b pixel = null;
    public static b logo = null;
    public static b fullBackground = null;
    public static b background = null;
    public static b[] ballFrames = null;
    public static b bubbleCancel = null;
    public static b[] digitFont = null;
    public static b bubbleSmall = null;

    public static b proPanel = null;

    public static b proButtonLarge = null;
    public static b proButtonMedium = null;
    public static b proButtonWide = null;
    public static b proButtonTall = null;

    public static b promoBadgeA = null;
    public static b promoBadgeB = null;
    public static b promoTileA = null;
    public static b promoTileB = null;

    public static FrameAnimation labAnimation = null;
    public static b labIcon = null;
    public static b labBanner = null;

    public static b proIconSmall = null;
    public static b proIconLarge = null;

    public static b sideBar = null;
    public static b characterArt = null;

    public static b planetBall = null;

    public static b thinBar = null;
    public static b planetSmall = null;
    public static FrameAnimation menuAnimation = null;
    public static b menuIconA = null;
    public static b menuIconB = null;
    public static b menuIconC = null;
    public static b menuIconHighlightA = null;
    public static b menuIconHighlightB = null;
    public static b menuIconHighlightC = null;
    public static b levelIconA = null;
    public static b levelIconB = null;
    public static b buttonA = null;
    public static b buttonB = null;
    public static b buttonC = null;
    public static b buttonD = null;
    public static b gameOverPanel = null;
    public static b promoTileC = null;
    public static b promoTileD = null;

    public static b ballSmall = null;
    public static b ballIconA = null;
    public static b ballIconB = null;
    public static b mainBall = null;
    public static b ballIconC = null;
    public static b ballIconD = null;
    public static b titleLogo = null;
    public static b sideButton = null;
    public static b promoTileE = null;
    public static b promoTileF = null;
    public static FrameAnimation virusAnimation = null;
    public static b infoPanelA = null;
    public static b infoPanelB = null;

    public static b gameBackBanner = null;
    public static b backIconA = null;
    public static b backIconB = null;
    public static b iconSmallA = null;
    public static b iconSmallB = null;
    public static b helpPanelA = null;
    public static b helpPanelB = null;
    public static b helpPanelC = null;
    public static b helpIcon = null;
    public static b helpTileA = null;
    public static b helpTileB = null;
    public static b helpTileC = null;

    public static FrameAnimation virusAnimationAlt = null;

    // ─────────────────────────────────────────────────────────────
    //  Audio
    // ─────────────────────────────────────────────────────────────
    public static com.badlogic.gdx.audio.a openingMusic = null;
    public static com.badlogic.gdx.audio.a themeMusic = null;
    public static com.badlogic.gdx.audio.a themeMusic1 = null;

    public static com.badlogic.gdx.audio.b clickSound = null;
    public static com.badlogic.gdx.audio.b deathSound = null;
    public static com.badlogic.gdx.audio.b generateSound = null;
    public static com.badlogic.gdx.audio.b popSound = null;
    public static com.badlogic.gdx.audio.b shakeSound = null;
    public static com.badlogic.gdx.audio.b floatSound = null;

    // loadCoreTextures loads the minimal regions from the core texture (called first)
    public static void loadCoreTextures() {
        // This texture is kept in a field, the later sheets in sheets, so disposeAssets can
        // release them.
        atlas = new n(g.e.a("data/belmevel512x512.png"));
        atlas.a(p.Linear, p.Linear);

        pixel = new b(atlas, 2, 230, 8, 8);
        logo = new b(atlas, 0, 0, 512, 512);
    }

    // plays the given sound
    public static void playSound(com.badlogic.gdx.audio.b sfx) {
        // Does not check GameConfig.soundEnabled, and a null sfx throws.
        sfx.a();
    }

    // reads filename, undoes the XOR on its leading bytes and wraps the data
    private static k loadDecryptedFile(String filename) {
        // Every data file must be at least xorLength bytes long, or the loop below runs past the
        // end of the array.
        com.badlogic.gdx.b.a file = g.e.a(filename);
        byte[] bytes = file.f();

        // XOR the first xorLength bytes with a key derived from the xorKey string
        for(int i = 0; i < xorLength; i++) {
            // The compound assignment narrows to a byte, so only the low 8 bits of the key's hash
            // are used. XOR undoes itself, so the same pass both encodes and decodes. Changing
            // xorKey or xorLength breaks reading files already written with the old values.
            bytes[i] ^= xorKey.hashCode();
        }

        // The full length is passed, so the decoded prefix and the untouched remainder form one
        // buffer.
        return new k(bytes, bytes.length);
    }

    // loadGameTextures decodes encrypted sprite sheets and loads all texture regions
    public static void loadGameTextures() {
        // t is reassigned for each sheet. Earlier textures stay reachable through the regions built
        // from them and through sheets.
        n t;

        // HUD and UI panel assets
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/gameback.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        gameBackBanner = new b(t, 736, 544, 128, 96);
        backIconA = new b(t, 864, 896, 96, 64);
        backIconB = new b(t, 864, 960, 96, 64);

        // The 800 by 480 size matches the landscape design baseline in GameApp.
        fullBackground = new b(t, 0, 0, 800, 480);
        sideBar = new b(t, 768, 256, 96, 224);
        sideButton = new b(t, 864, 320, 64, 160);
        iconSmallA = new b(t, 768, 128, 64, 64);
        iconSmallB = new b(t, 768, 192, 64, 64);
        titleLogo = new b(t, 352, 480, 384, 192);
        gameOverPanel = new b(t, 352, 672, 320, 224);
        buttonA = new b(t, 352, 960, 160, 64);
        buttonB = new b(t, 352, 896, 160, 64);
        buttonC = new b(t, 512, 960, 160, 64);
        buttonD = new b(t, 512, 896, 160, 64);
        characterArt = new b(t, 0, 480, 352, 448);

        bubbleSmall = new b(t, 672, 896, 192, 128);
        infoPanelA = new b(t, 736, 640, 128, 96);
        infoPanelB = new b(t, 736, 736, 128, 96);

        // four-frame strip animation
        menuAnimation = new FrameAnimation(0.5f,
            new b(t, 864, 192, 64, 32),
            new b(t, 864, 224, 64, 32),
            new b(t, 864, 256, 64, 32),
            new b(t, 864, 288, 64, 32)
        );

        // The same coordinates are used for ballIconC and ballIconD, but on the bg10241024
        // texture.
        ballIconA = new b(t, 944, 345, 74, 74);
        ballIconB = new b(t, 944, 243, 74, 74);

        // main menu ball sprite
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/mainmenuBall.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);
        mainBall = new b(t, 0, 0, 256, 256);

        // bitmap font
        t = new n(g.e.a("data/font/font.png"));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        digitFont = new b[10];
        // Digit i starts at x = i * 32 on row 128, so digit 7 is at x 224. Only indexes 0 to 9
        // exist.
        for (int i = 0; i < 10; i++) {
            digitFont[i] = new b(t, i * 32, 128, 32, 32);
        }

        // pro button panel assets
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/probtn.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        proButtonLarge = new b(t, 0, 448, 320, 320);
        proButtonMedium = new b(t, 320, 448, 256, 256);
        proButtonWide = new b(t, 576, 448, 256, 224);
        proButtonTall = new b(t, 544, 192, 224, 160);
        proPanel = new b(t, 288, 864, 288, 160);
        proIconSmall = new b(t, 480, 768, 64, 64);
        proIconLarge = new b(t, 544, 768, 96, 96);

        promoTileA = new b(t, 160, 128, 160, 96);
        promoTileB = new b(t, 160, 352, 160, 96);
        promoTileC = new b(t, 384, 128, 160, 96);
        promoTileD = new b(t, 384, 352, 160, 96);
        promoBadgeA = new b(t, 160, 0, 192, 128);
        promoBadgeB = new b(t, 352, 0, 192, 128);
        promoTileE = new b(t, 544, 0, 160, 96);
        promoTileF = new b(t, 544, 96, 160, 96);

        // 1024x1024 background and ball overlay atlas
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/bg10241024.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);
        background = new b(t, 0, 0, 800, 480);

        planetBall = new b(t, 337, 480, 229, 229);
        thinBar = new b(t, 995, 0, 2, 138);
        planetSmall = new b(t, 337, 853, 120, 120);

        ballIconC = new b(t, 944, 345, 74, 74);
        ballIconD = new b(t, 944, 243, 74, 74);

        ballSmall = new b(t, 0, 881, 130, 130);

        // ball sprite sheet
        ballFrames = new b[4];
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/biolabsball.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        ballFrames[0] = new b(t, 0, 0, 512, 512);

        virusAnimation = new FrameAnimation(0.2f,
            ballFrames[0],
            ballFrames[0]
        );

        virusAnimationAlt = new FrameAnimation(0.2f,
            ballFrames[0],
            ballFrames[0]
        );

        // cancel bubble sprite
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/bubblecancel.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);
        bubbleCancel = new b(t, 0, 0, 512, 512);

        // tutorial/help screen assets
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/help.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        helpPanelA = new b(t, 0, 0, 288, 192);
        helpPanelB = new b(t, 288, 0, 96, 192);
        helpPanelC = new b(t, 288, 0, 96, 192);
        helpIcon = new b(t, 384, 96, 64, 96);
        helpTileA = new b(t, 0, 192, 160, 160);
        helpTileB = new b(t, 160, 192, 160, 160);
        helpTileC = new b(t, 352, 192, 96, 128);

        // lab sprite sheet
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/maks_biolabs.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        // Frames are 88 wide and start 89 apart, which leaves a 1-pixel gap: x = 0, 89, 178, 267.
        labAnimation = new FrameAnimation(0.2f,
            new b(t, 0, 152, 88, 75),
            new b(t, 89, 152, 88, 75),
            new b(t, 178, 152, 88, 75),
            new b(t, 267, 152, 88, 75)
        );

        labIcon = new b(t, 356, 152, 68, 57);
        labBanner = new b(t, 1, 77, 199, 74);

        // menu icons
        t = new n(new ImageTextureData(loadDecryptedFile("data/res/menub.png")));
        sheets.add(t);
        t.a(p.Linear, p.Linear);

        menuIconA = new b(t, 112, 1, 80, 92);
        menuIconB = new b(t, 1, 1, 110, 101);
        menuIconC = new b(t, 1, 103, 95, 95);
        levelIconA = new b(t, 97, 103, 80, 99);
        levelIconB = new b(t, 178, 103, 80, 99);

        // The highlight fields point to the same objects as the plain icons, so a change to one
        // shows in both.
        menuIconHighlightA = menuIconA;
        menuIconHighlightB = menuIconB;
        menuIconHighlightC = menuIconC;

        // music tracks
        com.badlogic.gdx.b.a musicFile;

        musicFile = g.e.a("data/music/openning.mp3");
        // The three tracks are created through g.c.b and the wav effects through g.c.a, matching
        // the two field types.
        openingMusic = g.c.b(musicFile);

        musicFile = g.e.a("data/music/themeloop.mp3");
        themeMusic = g.c.b(musicFile);

        musicFile = g.e.a("data/music/themeloop1.mp3");
        themeMusic1 = g.c.b(musicFile);

        // SFX
        com.badlogic.gdx.b.a soundFile;

        soundFile = g.e.a("data/sound/click.wav");
        clickSound = g.c.a(soundFile);

        soundFile = g.e.a("data/sound/death.wav");
        deathSound = g.c.a(soundFile);

        soundFile = g.e.a("data/sound/gen.wav");
        generateSound = g.c.a(soundFile);

        soundFile = g.e.a("data/sound/pop.wav");
        popSound = g.c.a(soundFile);

        soundFile = g.e.a("data/sound/float.wav");
        floatSound = g.c.a(soundFile);

        soundFile = g.e.a("data/sound/shake.wav");
        shakeSound = g.c.a(soundFile);

        // bitmap font setup
        FontAtlas.init();
    }

    // disposeAssets releases the core texture, the sheets, audio and font resources on shutdown
    public static void disposeAssets() {
        // core texture
        if(atlas != null) {
            // Each field is checked for null, so disposal can run after a partial load or no load
            // at all.
            atlas.dispose();
        }

        // sheets
        for(n sheet : sheets) {
            sheet.dispose();
        }
        sheets.clear();

        // audio
        if(clickSound != null) {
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
            FontAtlas.fontTexture.dispose();
        }

        // The maps are cleared, not nulled.
        if(FontAtlas.charMap != null) {
            FontAtlas.charMap.clear();
        }

        if(FontAtlas.symbolMap != null) {
            FontAtlas.symbolMap.clear();
        }
    }
}
