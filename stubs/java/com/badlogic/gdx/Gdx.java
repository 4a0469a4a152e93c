// Stand-in for the game framework's build: Gdx under its real name, the same fields as g.
package com.badlogic.gdx;

public class Gdx extends g {
}
