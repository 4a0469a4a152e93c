// Stand-in for the game framework's build: SpriteBatch. There is no GL: each draw goes straight
// onto the Canvas of the backend's View, through the projection and transform (world units, y up,
// to pixels). begin() hands that mapping on to the GL10 stand-in too.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 transform = new Matrix4();
    private final Matrix view = new Matrix();
    private final Matrix local = new Matrix();
    private final Paint paint = new Paint();
    private final Rect source = new Rect();
    private final RectF target = new RectF();

    /** Draws at once, so no size is kept. */
    public SpriteBatch(int size) {
    }

    public void begin() {
        Canvas canvas = Gdx.graphics.canvas;
        view.setValues(affine(transform));
        view.postConcat(matrix(affine(projection)));
        view.postScale(canvas.getWidth() / 2f, -canvas.getHeight() / 2f);
        view.postTranslate(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        Gdx.graphics.view.set(view);
    }

    public void end() {
    }

    /** Nothing waits to be drawn. */
    public void flush() {
    }

    /** Holds nothing to free, so it stays usable. */
    public void dispose() {
    }

    public void setProjectionMatrix(Matrix4 matrix) {
        System.arraycopy(matrix.val, 0, projection.val, 0, 16);
    }

    public void setTransformMatrix(Matrix4 matrix) {
        System.arraycopy(matrix.val, 0, transform.val, 0, 16);
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) {
        draw(region, x, y, 0, 0, width, height, 1, 1, 0);
    }

    /** Draws with origin, scale and rotation (degrees, counter-clockwise about x+originX, y+originY). */
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
            float height, float scaleX, float scaleY, float rotation) {
        Bitmap bitmap = region.texture.bitmap;
        if (bitmap == null) {
            return;
        }
        local.setScale(width / region.width, -height / region.height);
        local.postTranslate(-originX, height - originY);
        local.postScale(scaleX, scaleY);
        local.postRotate(rotation);
        local.postTranslate(x + originX, y + originY);
        local.postConcat(view);
        source.set(region.x, region.y, region.x + region.width, region.y + region.height);
        target.set(0, 0, region.width, region.height);
        paint.setFilterBitmap(region.texture.linear);
        Canvas canvas = Gdx.graphics.canvas;
        canvas.save();
        canvas.concat(local);
        canvas.drawBitmap(bitmap, source, target, paint);
        canvas.restore();
    }

    /** The x-y part of a column-major 4x4 matrix, as android.graphics.Matrix values. */
    private static float[] affine(Matrix4 m) {
        float[] v = m.val;
        return new float[] {v[0], v[4], v[12], v[1], v[5], v[13], 0, 0, 1};
    }

    private static Matrix matrix(float[] values) {
        Matrix m = new Matrix();
        m.setValues(values);
        return m;
    }
}
