/*
 * Fills an area rectangle with a tiled texture whose repeat count grows with the rectangle's
 * sides. Two bitmaps are decoded at construction and uploaded, then recycled, in loadTexture.
 * drawTextured binds the main texture before the shared GlSprite draw.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.map.R;

/* 区域填充纹理，纹理随区域大小重复
 */
public final class BitmapOverlay extends GlSprite {
    private static final int mainTextureRes = R.drawable.area_texture;
    private static final int secondTextureRes = R.drawable.area_texture;

    protected Bitmap mainBitmap;
    protected Bitmap secondBitmap;
    protected int textureIdMain;
    protected int textureIdSecond;

    public BitmapOverlay(Context context) {
        super(context);
        this.mainBitmap = BitmapFactory.decodeResource(context.getResources(), mainTextureRes, null);
        this.secondBitmap = BitmapFactory.decodeResource(context.getResources(), secondTextureRes, null);
    }

    @Override
    public final int loadTexture() {
        // Run once with a GL context current: the bitmaps are recycled here, so a second call
        // would get texture id 0.
        this.textureIdMain = createTexture(mainBitmap);
        this.textureIdSecond = createTexture(secondBitmap);
        this.recycleBitmap();
        return 0;
    }

    @Override
    public final void setPose(float[] pose) {
        // The count is 16 repeats per 0.4 of side, i.e. 40 per unit; a 0.4-wide area reaches 16. s
        // follows the height and t the width.
        float texture1 = (float)(Math.abs(pose[0] - pose[4]) / 0.4);
        float texture2 = (float)(Math.abs(pose[1] - pose[5]) / 0.4);

        // Vertices go in the order top-left, top-right, bottom-left, bottom-right, which as a
        // triangle strip covers the rectangle.
        vertices[0] = pose[0];
        vertices[1] = pose[1];
        vertices[2] = pose[6];
        vertices[3] = pose[7];
        vertices[4] = pose[2];
        vertices[5] = pose[3];
        vertices[6] = pose[4];
        vertices[7] = pose[5];

        texCoords[3] = 16 * texture1;
        texCoords[4] = texCoords[6] = 16 * texture2;
        texCoords[7] = 16 * texture1;

        this.vertexBuffer.put(vertices);
        this.vertexBuffer.position(0);

        this.texCoordBuffer.put(texCoords);
        this.texCoordBuffer.position(0);
    }

    public final void drawTextured(int positionAttribute, int texCoordAttribute) {
        this.textureId = textureIdMain;
        this.draw(positionAttribute, texCoordAttribute);
    }

    @Override
    public final void recycleBitmap() {
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }

    @Override
    public final void release() {
        recycleBitmap();
        // Deleting texture 0 has no effect in GL, so this also works before loadTexture.
        GLES20.glDeleteTextures(1, new int[]{textureIdMain}, 0);
        GLES20.glDeleteTextures(1, new int[]{textureIdSecond}, 0);
    }
}
