// Stand-in for the game framework's build: its Android files; internal files are the app's assets.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

public class AndroidFiles {
    private final AssetManager assets;

    AndroidFiles(AssetManager assets) {
        this.assets = assets;
    }

    /** internal */
    public com.badlogic.gdx.b.a a(String path) {
        return new com.badlogic.gdx.b.a(assets, path);
    }
}
