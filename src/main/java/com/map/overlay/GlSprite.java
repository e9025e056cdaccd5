/*
 * Draws a textured quad as a four-vertex triangle strip from direct, native-order float buffers of
 * positions and texture coordinates. processPose turns a centre and an angle into a square's
 * corners, converting the centre from map units by screenResolution / resolution. For that reason
 * setResolution must be called first. On the GL thread, loadTexture uploads and recycles the
 * bitmap, draw then runs each frame, and release frees the texture. disable hides the quad until
 * the next processPose.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.app.view.MapView;
import com.d.util.RobotLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlSprite {
    private final String TAG = getClass().getSimpleName();
    /**
     * Four x,y pairs in strip order; subclasses overwrite them and copy them into vertexBuffer.
     */
    protected float[] vertices = new float[8];
    /**
     * Order is top-left, bottom-left, top-right, bottom-right, with t growing downward.
     * BitmapOverlay overwrites entries to tile its texture.
     */
    protected float[] texCoords = new float[]
            {
                    0.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f,
            };
    protected Bitmap bitmap;
    protected Context context;
    protected int textureId;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    /**
     * Zero makes processPose return without touching the vertices.
     */
    protected float resolution;
    protected boolean hidden;

    protected GlSprite(Context context) {
        this.context = context;
        // Four bytes per float, sized for exactly eight values. Every later put must start at
        // position 0, or it overflows.
        ByteBuffer vertexBuf = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexBuf.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBuf.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        ByteBuffer texCoordBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
        texCoordBuf.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordBuf.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    public final void setResolution(float resolution) {
        this.resolution = resolution;
    }

    public void setPose(float[] pose) {
        processPose(pose, 8);
    }

    /**
     * Builds a square of half-side r × screenResolution, rotated by pose[2] − π/2 and centred at
     * pose[0..1] × screenResolution / resolution. Example: pose (1, 2, π/2), resolution 0.05 and r
     * 8 give no rotation, a centre at (20s, 40s) where s is screenResolution, and corners 8s away
     * on each axis.
     */
    public final void processPose(float[] pose, int r) {
        if (resolution == 0) {
            RobotLog.info(TAG, "processPose mResolution is 0 !");
            return;
        }
        hidden = false;

        float[] models = new float[]{
                -r * MapView.screenResolution, r * MapView.screenResolution,
                -r * MapView.screenResolution, -r * MapView.screenResolution,
                r * MapView.screenResolution, r * MapView.screenResolution,
                r * MapView.screenResolution, -r * MapView.screenResolution
        };
        float[] matrix = new float[]{
                (float) Math.cos(pose[2] - Math.PI / 2), -(float) Math.sin(pose[2] - Math.PI / 2),
                (float) Math.sin(pose[2] - Math.PI / 2), (float) Math.cos(pose[2] - Math.PI / 2)};

        for (int i = 0; i < 4; i++) {
            vertices[i * 2] = models[i * 2] * matrix[0] + models[i * 2 + 1] * matrix[1] + pose[0] * MapView.screenResolution / resolution;
            vertices[i * 2 + 1] = models[i * 2] * matrix[2] + models[i * 2 + 1] * matrix[3] + pose[1] * MapView.screenResolution / resolution;
        }

        if (null == this.vertexBuffer) {
            ByteBuffer vertexBuf = ByteBuffer.allocateDirect(vertices.length * 4);
            vertexBuf.order(ByteOrder.nativeOrder());
            vertexBuffer = vertexBuf.asFloatBuffer();
        }
        // put advances the position. Resetting it lets GL read from the first float and lets the
        // next put fit.
        this.vertexBuffer.put(vertices);
        this.vertexBuffer.position(0);
    }

    /**
     * Stays set until processPose runs; setPose overrides that skip processPose, such as
     * BitmapOverlay's, never clear it.
     */
    public void disable() {
        hidden = true;
    }

    /**
     * Same as disable; the home screens reset layers by this name.
     */
    public final void clear() {
        disable();
    }

    /**
     * Returns 0 with no GL call for a null or recycled bitmap; otherwise it leaves the new texture
     * bound. GL_REPEAT below is what makes coordinates above 1 tile.
     */
    protected static int createTexture(Bitmap bitmap) {
        int[] texture = new int[1];
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }

        //generate one texture pointer...
        GLES20.glGenTextures(1, texture, 0);
        //...and bind it to our array
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);

        //nearest filtering when minified, linear when magnified
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        //repeat the texture in both directions
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        //Use Android GLUtils to specify a two-dimensional texture image from our bitmap
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture[0];
    }

    /**
     * bitmap is recycled and nulled here, so a second call makes no texture and returns 0.
     */
    public int loadTexture() {
        this.textureId = createTexture(bitmap);
        this.recycleBitmap();
        return this.textureId;
    }

    public void draw(int positionAttribute, int textureAttribute) {
        if (hidden) {
            return;
        }
        //enable texture + alpha blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE as the source factor expects premultiplied alpha, the form Android bitmaps use.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        //Enable vertex and texture attributes
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glEnableVertexAttribArray(textureAttribute);

        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(textureAttribute, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        //bind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        //Draw the vertices as triangle strip
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The arrays and blending are turned off again, so the next draw starts without them.
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureAttribute);

        //Disable blending
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void release() {
        this.recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
