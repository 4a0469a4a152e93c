// Stand-in for the game framework's build: OrthographicCamera. update() sets combined from the
// position.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public final Vector3 position = new Vector3();
    public final Matrix4 combined = new Matrix4();
    private final float width;
    private final float height;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        width = viewportWidth;
        height = viewportHeight;
    }

    /**
     * Unlike the framework's camera, no zoom is applied here.
     */
    public void update() {
        combined.setToOrtho(position.x - width / 2, position.x + width / 2, position.y - height / 2, position.y + height / 2, -1, 1);
    }
}
