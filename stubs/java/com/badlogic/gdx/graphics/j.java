// Stand-in for the game framework's build: OrthographicCamera. Field a is the position, a() the
// update that sets f, the combined matrix.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class j {
    public final Vector3 a = new Vector3();
    public final Matrix4 f = new Matrix4();
    private final float width;
    private final float height;

    public j(float viewportWidth, float viewportHeight) {
        width = viewportWidth;
        height = viewportHeight;
    }

    public void a() {
        f.a(a.a - width / 2, a.a + width / 2, a.b - height / 2, a.b + height / 2, -1, 1);
    }

    public static class Vector3 {
        public float a, b, c;

        public void a(float x, float y, float z) {
            a = x;
            b = y;
            c = z;
        }
    }
}
