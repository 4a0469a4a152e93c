// Stand-in for the game framework's build: FileHandle, an internal file read from the app's assets.
package com.badlogic.gdx.b;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a {
    private final AssetManager assets;
    private final String path;

    public a(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    /** readBytes */
    public byte[] f() {
        try (InputStream in = assets.open(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read file " + path, e);
        }
    }
}
