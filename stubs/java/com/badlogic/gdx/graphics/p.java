// Stand-in for the game framework's build: Texture.TextureFilter.
package com.badlogic.gdx.graphics;

public enum p {
    Linear
}
