// Stand-in for the game framework's build: the static holder Gdx. The Android backend
// (AndroidApplication.initialize) fills these fields.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL10;

public class Gdx {
    public static AndroidApplication app;
    public static AndroidGraphics graphics;
    public static AndroidAudio audio;
    public static AndroidInput input;
    public static AndroidFiles files;
    public static GL10 gl10;
}
