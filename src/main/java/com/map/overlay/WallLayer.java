/*
 * Textures a quad with a repeating wall-line image. The bitmap is decoded at construction,
 * uploaded once by loadTexture and then freed. setPose places the quad from four corner points and
 * scales its texture coordinates with the quad's size, and drawWall swaps in the wall texture
 * before the inherited draw.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.map.R;

import java.nio.Buffer;

public final class WallLayer extends GlSprite {
    protected int wallTextureId;
    protected Bitmap wallBitmap;
    private static final int wallLineResId = R.drawable.wall_line;

    public WallLayer(Context context) {
        super(context);
        this.wallBitmap = BitmapFactory.decodeResource(context.getResources(), WallLayer.wallLineResId, null);
    }

    /**
     * Uploads the wall bitmap into wallTextureId and frees the bitmap, so the bitmap is gone after
     * the first call. Always returns 0.
     */
    @Override
    public final int loadTexture() {
        this.wallTextureId = this.createTexture(this.wallBitmap);
        this.recycleBitmap();
        return 0;
    }

    @Override
    public final void setPose(float[] corners) {
        // Texture repeat grows with the span between corner 0 and corner 2 in steps of 0.4: a span
        // of 1.2 gives a factor of 3 and a texture coordinate of 48.
        float xFactor = (float)(Math.abs(corners[0] - corners[4]) / 0.4);
        float yFactor = (float)(Math.abs(corners[1] - corners[5]) / 0.4);
        // Corners arrive as four x,y pairs and are stored in the order corner 0, 3, 1, 2.
        this.vertices[0] = corners[0];
        this.vertices[1] = corners[1];
        this.vertices[2] = corners[6];
        this.vertices[3] = corners[7];
        this.vertices[4] = corners[2];
        this.vertices[5] = corners[3];
        this.vertices[6] = corners[4];
        this.vertices[7] = corners[5];
        this.texCoords[3] = 16.0f * xFactor;
        this.texCoords[4] = 16.0f * yFactor;
        this.texCoords[6] = 16.0f * yFactor;
        this.texCoords[7] = 16.0f * xFactor;
        this.vertexBuffer.put(this.vertices);
        ((Buffer) this.vertexBuffer).position(0);
        this.texCoordBuffer.put(this.texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }

    public final void drawWall(int positionAttribute, int textureAttribute) {
        // textureId stays set to the wall texture after this call.
        this.textureId = this.wallTextureId;
        this.draw(positionAttribute, textureAttribute);
    }

    @Override
    public final void recycleBitmap() {
        if (this.wallBitmap != null && !this.wallBitmap.isRecycled()) {
            this.wallBitmap.recycle();
            this.wallBitmap = null;
        }
    }

    @Override
    public final void release() {
        this.recycleBitmap();
        GLES20.glDeleteTextures(1, new int[] { this.wallTextureId }, 0);
    }
}
