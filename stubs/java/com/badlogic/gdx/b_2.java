// Stand-in for the game framework's build: Application.ApplicationType.
package com.badlogic.gdx;

public enum b_2 {
    Android
}
