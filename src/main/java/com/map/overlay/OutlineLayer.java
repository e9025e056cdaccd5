/*
 * Draws a four-corner outline as a closed line loop plus corner points, with one colour per
 * corner. setPose turns four x,y pairs into 3-float vertices at a fixed depth and fills a direct
 * vertex buffer, and setColors fills the colour buffer. drawLines binds both buffers to shader
 * attributes, draws, and then restores blend and attribute state.
 */
package com.map.overlay;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class OutlineLayer extends GlSprite {
    /**
     * Four RGBA entries, one per outline vertex, read tightly packed by drawLines.
     */
    static final float[] defaultColors = {
        1.0f, 0.725f, 0.34f, 1.0f,
        1.0f, 0.725f, 0.34f, 1.0f,
        1.0f, 0.725f, 0.34f, 1.0f,
        1.0f, 0.725f, 0.34f, 1.0f
    };
    private FloatBuffer colorBuffer;

    @Override
    public final void setPose(float[] poseArray) {
        // Expects eight floats, four x,y pairs: (x0, y0, x1, y1, ...) becomes (x0, y0, 0.1, x1,
        // y1, 0.1, ...).
        vertices = new float[12];
        int i = 0;        // A loop counter
        int j = 0;        // Vertex index
        while (i < poseArray.length) {
            vertices[j]     = poseArray[i];
            vertices[j + 1] = poseArray[i + 1];
            // Z 轴值
            vertices[j + 2] = 0.1f;

            i += 2;
            j += 3;
        }
        // Four bytes per float, so 48 for the twelve vertex floats; GL reads this direct buffer in
        // native byte order.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);

        vbb.order(ByteOrder.nativeOrder());

        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    public final void setColors(float[] arrdata) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(arrdata.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.colorBuffer = byteBuffer.asFloatBuffer();
        this.colorBuffer.put(arrdata);
        ((Buffer) this.colorBuffer).position(0);
    }

    final void drawLines(int coordinateId, int colorId, int pointSizeLoc, float scale) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(coordinateId);
        GLES20.glEnableVertexAttribArray(colorId);
        GLES20.glVertexAttribPointer(coordinateId, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glVertexAttribPointer(colorId, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
        // Both sizes follow scale: at scale 4, lines are 4 wide and points are 2.
        GLES20.glLineWidth(scale * 1.0f);
        GLES20.glUniform1f(pointSizeLoc, 1.0f * scale / 2.0f);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 4);
        GLES20.glDisableVertexAttribArray(coordinateId);
        GLES20.glDisableVertexAttribArray(colorId);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public OutlineLayer(Context context) {
        super(context);
        this.setColors(defaultColors);
    }
}
