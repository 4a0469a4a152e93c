// Stand-in for the game framework's build (an old, name-mangled libGDX): the static holder Gdx.
// The Android backend (AndroidApplication.initialize) fills these fields.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL10;

public class g {
    public static AndroidApplication a;
    public static AndroidGraphics b;
    public static AndroidAudio c;
    public static AndroidInput d;
    public static AndroidFiles e;
    public static GL10 g;
}
