// Stand-in for the game framework's build: Matrix4, column-major like the framework's.
package com.badlogic.gdx.math;

/**
 * Unlike the framework's Matrix4, this one neither multiplies nor inverts; it has only two
 * setters.
 */
public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        identity();
    }

    private void identity() {
        java.util.Arrays.fill(val, 0);
        val[0] = val[5] = val[10] = val[15] = 1;
    }

    public void setToOrtho(float left, float right, float bottom, float top, float near, float far) {
        identity();
        val[0] = 2 / (right - left);
        val[5] = 2 / (top - bottom);
        val[10] = -2 / (far - near);
        val[12] = -(right + left) / (right - left);
        val[13] = -(top + bottom) / (top - bottom);
        val[14] = -(far + near) / (far - near);
    }

    /** The translation by (x, 0, 0). */
    public void setToTranslation(float x) {
        identity();
        val[12] = x;
    }
}
