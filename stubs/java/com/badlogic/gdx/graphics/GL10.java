// Stand-in for the game framework's build: the GL10 fixed-function calls the game makes. There is
// no GL context: glDrawArrays draws its triangles and lines in the current colour on the
// backend View's Canvas, through the mapping the last SpriteBatch begin() set; other state calls
// do nothing.
package com.badlogic.gdx.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.badlogic.gdx.Gdx;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Unlike OpenGL, vertices are not transformed by the modelview or projection matrices; only the
 * mapping from the last SpriteBatch begin() places them.
 */
public class GL10 {
    public static final int GL_LINES = 1;
    public static final int GL_TRIANGLES = 4;
    public static final int GL_BLEND = 3042;
    public static final int GL_MODELVIEW = 5888;
    public static final int GL_VERTEX_ARRAY = 32884;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FloatBuffer vertices;
    private int size = 2;

    public void glMatrixMode(int mode) {
    }

    public void glPushMatrix() {
    }

    public void glPopMatrix() {
    }

    public void glLineWidth(float width) {
        paint.setStrokeWidth(Math.max(1, width));
    }

    public void glPointSize(float size) {
    }

    public void glEnable(int cap) {
    }

    public void glDisable(int cap) {
    }

    public void glEnableClientState(int array) {
    }

    public void glDisableClientState(int array) {
    }

    public void glColor4f(float red, float green, float blue, float alpha) {
        paint.setColor(Color.argb(Math.round(alpha * 255), Math.round(red * 255),
                Math.round(green * 255), Math.round(blue * 255)));
    }

    /** Float vertices, tightly packed. */
    public void glVertexPointer(int size, int stride, Buffer pointer) {
        this.size = size;
        vertices = (FloatBuffer) pointer;
    }

    public void glDrawArrays(int mode, int first, int count) {
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // Only the first two floats of each vertex are read, so z is dropped; unlike GL, the
            // stride is never applied.
            points[i * 2] = vertices.get((first + i) * size);
            points[i * 2 + 1] = vertices.get((first + i) * size + 1);
        }
        Gdx.graphics.view.mapPoints(points);
        Canvas canvas = Gdx.graphics.canvas;
        if (mode == GL_TRIANGLES) {
            Path path = new Path();
            for (int i = 0; i + 5 < points.length; i += 6) {
                path.moveTo(points[i], points[i + 1]);
                path.lineTo(points[i + 2], points[i + 3]);
                path.lineTo(points[i + 4], points[i + 5]);
                path.close();
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        } else if (mode == GL_LINES) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLines(points, paint);
        }
    }
}
