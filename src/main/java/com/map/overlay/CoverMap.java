/*
 * Renders an occupancy grid as one textured quad and paints covered cells onto it. updateGlobalMap
 * and updateGlobalMapBinary turn grid bytes into RGBA pixelData, place the quad from the map
 * bounds scaled by MapView.screenResolution / resolution, and copy the pixels into bitmap2.
 * updateCoverMap, addCoverPath, markCoverSegmentTruncated and setHistoryPath recolour cells in
 * pixelData and copy again. dataChanged links this CPU side to draw, which rebuilds the GL texture
 * from bitmap2 on the GL thread. A global update must come first, because the cover methods index
 * pixelData through gridWidth, minX, minY and resolution, and disable clears these.
 */
package com.map.overlay;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.d.util.RobotLog;
import com.app.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class CoverMap extends GlSprite {
    public static final String TAG = CoverMap.class.getSimpleName();
    /**
     * Cell counts of the current global grid. A value of 0 means there is no map, which makes draw
     * return early and hasGrid return false. These are set only after uploadBitmap runs, so that
     * call can still see the previous size.
     */
    public int gridWidth;
    public int gridHeight;
    /**
     * Map coordinates of the grid's min corner. The cover methods subtract them before dividing by
     * resolution to find a cell.
     */
    public float minX;
    public float minY;
    /**
     * Set when pixelData must reach bitmap2 and the texture. uploadBitmap does nothing while it is
     * false, and draw clears it after rebuilding the texture.
     */
    public boolean dataChanged = false;
    /**
     * Four RGBA bytes per cell, row-major, with row 0 at minY.
     */
    public byte[] pixelData;
    private float maxX;
    private float maxY;
    /**
     * ARGB_8888 copy of pixelData that loadTexture uploads. It is reallocated only when the grid
     * size changes.
     */
    private Bitmap bitmap2;
    private Context context2;
    /**
     * Texture corners in the vertex order of updateVertices, so bitmap row 0 (t = 0) lands on the
     * minY edge.
     */
    private float[] texCoords2 = {0.0f, 1f, 0.0f, 0.0f, 1f, 1f, 1f, 0.0f};
    /**
     * The last global grid bytes, kept for getValidArea.
     */
    private byte[] gridData;
    
    public CoverMap(Context context) {
        super(context);
        context2 = context;
    	// Replaces the inherited texCoordBuffer with texCoords2, held in a direct native-order
    	// buffer as glVertexAttribPointer requires.
    	ByteBuffer buf = ByteBuffer.allocateDirect(texCoords2.length * 4);
    	buf.order(ByteOrder.nativeOrder());
    	texCoordBuffer = buf.asFloatBuffer();
    	texCoordBuffer.put(texCoords2);
    	texCoordBuffer.position(0);
        RobotLog.info(TAG, "mScreenResolution : " + MapView.screenResolution);
    }

    public final boolean hasGrid() {
        return gridWidth > 0 && gridHeight > 0;
    }

    public final void updateGlobalMap(int sx, int sy, float maxX, float maxY, float minX, float minY, float res,
                                      byte[] grid) {
        RobotLog.info(TAG, "updateGlobalMap -> sx : " + sx + ", sy : " + sy + ", minX : " + minX + ", minY : " + minY +
                ", maxX : " + maxX + ", maxY : " + maxY + ", res : " + res + ", gridData : " + grid.length);
        // resolution must be set before updateVertices, which divides by it.
        resolution = res;
        updateVertices(maxX, maxY, minX, minY);
        // s only collects the distinct cell values for the log line.
        Set s = new HashSet();
        int i, len = grid.length;
        // uploadBitmap later reads sx * sy cells, so grid must hold at least that many bytes,
        // row-major with sx per row.
        pixelData = new byte[len * 4];
        for (i = 0; i < len; i++) {
            s.add(grid[i]);
            // Positive, zero and negative values each get one opaque colour. The cover painters
            // test for these exact byte values later.
            if (grid[i] > 0) {
                pixelData[i * 4] = (byte) 245;
                pixelData[i * 4 + 1] = (byte) 243;
                pixelData[i * 4 + 2] = (byte) 255;
                pixelData[i * 4 + 3] = (byte) 255;
            } else if (grid[i] == 0) {
                pixelData[i * 4] = (byte) 218;
                pixelData[i * 4 + 1] = (byte) 219;
                pixelData[i * 4 + 2] = (byte) 227;
                pixelData[i * 4 + 3] = (byte) 255;
            } else {
                pixelData[i * 4] = (byte) 123;
                pixelData[i * 4 + 1] = (byte) 135;
                pixelData[i * 4 + 2] = (byte) 171;
                pixelData[i * 4 + 3] = (byte) 255;
            }
        }
        RobotLog.info(TAG, "Set -------------------- : " + s);
        // Forces the copy into bitmap2 and the texture rebuild in draw even when the size is
        // unchanged.
        dataChanged = true;
        // Runs before gridWidth and gridHeight take the new size, so uploadBitmap compares the old
        // size with the new one. After disable the old size is 0, so any non-empty grid gets a
        // fresh bitmap2.
        uploadBitmap(sx, sy, pixelData);
        this.gridWidth = sx;
        this.gridHeight = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.gridData = grid;
    }

    public final void updateGlobalMapBinary(int sx, int sy, float maxX, float maxY, float minX, float minY, float res,
                                            byte[] grid) {
        RobotLog.info(TAG, "updateGlobalMap -> sx : " + sx + ", sy : " + sy + ", minX : " + minX + ", minY : " + minY +
                ", maxX : " + maxX + ", maxY : " + maxY + ", res : " + res + ", gridData : " + grid.length);
        resolution = res;
        updateVertices(maxX, maxY, minX, minY);
        Set s = new HashSet();
        int i, len = grid.length;
        pixelData = new byte[len * 4];
        for (i = 0; i < len; i++) {
            s.add(grid[i]);
            // Only -1, 0, 1 and 2 get colours here. Any other value leaves its four bytes zero, a
            // fully transparent pixel. Value 2 gets the same colour that updateCoverMap and
            // markCoverArea paint.
            if (grid[i] == 1) {
                pixelData[i * 4] = (byte) 245;
                pixelData[i * 4 + 1] = (byte) 243;
                pixelData[i * 4 + 2] = (byte) 255;
                pixelData[i * 4 + 3] = (byte) 255;
            } else if (grid[i] == 0) {
                pixelData[i * 4] = (byte) 218;
                pixelData[i * 4 + 1] = (byte) 219;
                pixelData[i * 4 + 2] = (byte) 227;
                pixelData[i * 4 + 3] = (byte) 255;
            } else if (grid[i] == -1) {
                pixelData[i * 4] = (byte) 123;
                pixelData[i * 4 + 1] = (byte) 135;
                pixelData[i * 4 + 2] = (byte) 171;
                pixelData[i * 4 + 3] = (byte) 255;
            } else if (grid[i] == 2) {
                // passed
                pixelData[i * 4] = (byte) 229;
                pixelData[i * 4 + 1] = (byte) 233;
                pixelData[i * 4 + 2] = (byte) 255;
                pixelData[i * 4 + 3] = (byte) 255;
            }
        }
        RobotLog.info(TAG, "Set -------------------- : " + s);
        dataChanged = true;
        // Same ordering as in updateGlobalMap: the old size must still be stored when this call
        // compares sizes.
        uploadBitmap(sx, sy, pixelData);
        this.gridWidth = sx;
        this.gridHeight = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.gridData = grid;
    }

    private void updateVertices(float maxX, float maxY, float minX, float minY) {
        // With resolution 0 the vertices keep their previous values.
        if (resolution != 0) {
            // Scales map units to screen units. For example, if MapView.screenResolution were 0.5
            // and resolution 0.05, ratio is 10 and minX = -2 becomes x = -20.
            float ratio = MapView.screenResolution / resolution;

        	//triangle strip
            vertices[0] = minX * ratio;
            vertices[1] = maxY * ratio;

            vertices[2] = minX * ratio;
            vertices[3] = minY * ratio;

            vertices[4] = maxX * ratio;
            vertices[5] = maxY * ratio;

            vertices[6] = maxX * ratio;
            vertices[7] = minY * ratio;

            // vertexBuffer is refilled from index 0 and rewound, so the next draw reads all four
            // corners.
            vertexBuffer.put(vertices);
            vertexBuffer.position(0);
            RobotLog.info(TAG, "mPosition : " + Arrays.toString(vertices));
        }
    }

    public final float[] getValidArea() {
        // Returns null after disable, before any global update, or when the stored size does not
        // match gridData.
        if (gridData == null || gridWidth == 0 || gridHeight == 0 || gridWidth * gridHeight != gridData.length) {
            return null;
        }
        // left and top start past the last cell and right and bottom start at 0. If no cell is
        // non-zero the box stays inverted and the check below returns null.
        int x, y, left = gridWidth, top = gridHeight, right = 0, bottom = 0;
        for (y = 0; y < gridHeight; y++) {
            for (x = 0; x < gridWidth; x++) {
                if (gridData[x + y * gridWidth] != 0) {
                    left = x < left ? x : left;
                    right = x > right ? x : right;
                    top = y < top ? y : top;
                    bottom = y > bottom ? y : bottom;
                }
            }
        }
        RobotLog.info(TAG, "getValidArea -> left : " + left + ", right : " + right + ", top : " + top + ", bottom " +
                ": " + bottom);
        // The comparisons are strict, so a box one column wide or one row tall also returns null.
        if (left < right && top < bottom) {
            // The result is in screen units: centre x, centre y, width, height.
            float left2 = columnToX(left);
            float right2 = columnToX(right);
            float top2 = rowToY(top);
            float bottom2 = rowToY(bottom);
            float centerX = (left2 + right2) / 2;
            float centerY = (top2 + bottom2) / 2;
            float width = right2 - left2;
            // rowToY rises as row grows, so bottom2 >= top2.
            float height = bottom2 - top2;
            return new float[]{centerX, centerY, width, height};
        }
        return null;
    }

    private float columnToX(int column) {
        // Maps a column linearly from minX to maxX, then scales to screen units. With gridWidth
        // 100, minX -2 and maxX 3, column 40 gives 40 * 5 / 100 - 2 = 0.
        return ((column * (maxX - minX) / gridWidth + minX) * MapView.screenResolution / resolution);
    }

    private float rowToY(int row) {
        // Row 0 maps to minY and row gridHeight maps to maxY.
        return ((row * (maxY - minY) / gridHeight + minY) * MapView.screenResolution / resolution);
    }
    
    /**
     * Lays a local grid (min corner first, as CoverMapHead gives it) over the global pixels, offset
     * by the difference of the min corners. Only
     * local cells equal to 0 are applied. This needs pixelData, so it must follow a global map
     * update.
     */
    public final void updateCoverMap(int sx, int sy, float minX, float minY, float maxX, float maxY, float res, byte[] localGridData){
        RobotLog.info(TAG, "UpdateCoverHistoryMap -> sx : " + sx + ", sy : " + sy + ", minX : " + minX + ", minY : " + minY +
                ", maxX : " + maxX + ", maxY : " + maxY + ", res : " + res + ", gridData : " + localGridData.length);

        // The offsets truncate toward zero and use the passed res, not this.resolution. For
        // example, local minX -1.0, global minX -2.0 and res 0.05 give startX 20.
        int startX = (int) ((minX - this.minX) / res);
        int startY = (int) ((minY - this.minY) / res);
        for (int y=0; y<sy; y++){
            for (int x=0; x<sx; x++){
                // localGridData is read row-major with sx cells per row, so it must hold sx * sy
                // bytes.
                if((localGridData[x+y*sx] == 0)){
                    int index = (y + startY) * (gridWidth * 4) + (x + startX) * 4;
                    // The column x + startX is also checked against gridWidth so it cannot wrap.
                    // index is a multiple of 4 and the array length is too, so index + 2 in range
                    // implies index + 3 in range.
                    if (index + 2 >= pixelData.length || index < 0 || x + startX < 0 || x + startX >= gridWidth) {
                        continue;
                    }

                    // Cells still showing the negative-value or zero-value colour of a global
                    // update are kept. Any other cell gets the cover colour.
                    if ((pixelData[index] == (byte) 123)
                            && (pixelData[index + 1] == (byte) 135)
                            && (pixelData[index + 2] == (byte) 171)
                            && (pixelData[index + 3] == (byte) 255)) {
                    } else if (pixelData[index] == (byte) 218
                            && pixelData[index + 1] == (byte) 219
                            && pixelData[index + 2] == (byte) 227
                            && pixelData[index + 3] == (byte) 255) {
                    } else {
                        pixelData[index] = (byte) 229;
                        pixelData[index + 1] = (byte) 233;
                        pixelData[index + 2] = (byte) 255;
                        pixelData[index + 3] = (byte) 255;
                        dataChanged = true;
                    }
                }
            }
        }
        // Copies only if dataChanged was already set or some cell was repainted above.
        uploadBitmap(gridWidth, gridHeight, pixelData);
    }

    public final void addCoverPath(float[] poseFirst, float[] poseSecond) {
        RobotLog.info(TAG, "updateCoverMapExt -> poseFirst : " + Arrays.toString(poseFirst) + ", poseSecond : " + Arrays.toString
                (poseSecond) + "  ,mMinX = " + minX + "" +
                "" + "  ,mMinY = " + minY + "  ," +
                "mResolution= " + resolution);
        // Cells are counted from the min corner and rounded to the nearest. For example, x 0.52
        // with minX 0 and resolution 0.05 gives 10.4, so cell 10.
        int startX = Math.round((poseFirst[0] - minX)/resolution);
        int startY = Math.round((poseFirst[1] - minY)/resolution);
        int endX = Math.round((poseSecond[0] - minX)/resolution);
        int endY = Math.round((poseSecond[1] - minY)/resolution);
        // The distance in cells times resolution gives map units. With resolution 0.05, cells
        // (0,0) to (10,0) give 0.5, which is above 0.3, so squares are painted at x 0, 5 and 10.
        float poseDistance = (float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY));
        float realDistance = poseDistance * resolution;
        if (realDistance > 0.3) {
            // Size 8 paints a 17 by 17 cell square around each point, clipped to the grid.
            markCoverArea(startX, startY, 8);
            markCoverArea(endX, endY, 8);
            markCoverArea((startX + endX) / 2, (startY + endY) / 2, 8);
        } else {
            markCoverArea(startX, startY, 8);
            markCoverArea(endX, endY, 8);
        }
        uploadBitmap(gridWidth, gridHeight, pixelData);
    }
    
    /**
     * Same as addCoverPath, but it truncates instead of rounding and uses half-size 4.
     */
    public final void markCoverSegmentTruncated(float [] poseFirst, float[] poseSecond){
    	RobotLog.info(TAG, "updateCoverMapExt -> poseFirst : " + Arrays.toString(poseFirst) + ", poseSecond : " + Arrays.toString
                (poseSecond) + "  ,mMinX = " + minX + "" +
                "" + "  ,mMinY = " + minY + "  ," +
                "mResolution= " + resolution);
        // Half-size 4 paints 9 by 9 cell squares.
        int width  = 4;
        // The cast truncates toward zero. A pose 0.03 below minX with resolution 0.05 gives -0.6,
        // which lands in cell 0 where rounding would give -1.
        int startX = (int) ((poseFirst[0] - minX)/resolution);
        int startY = (int) ((poseFirst[1] - minY)/resolution);
        int endX = (int) ((poseSecond[0] - minX)/resolution);
        int endY = (int) ((poseSecond[1] - minY)/resolution);
         
        //Draws end-caps of the line segment in the grid map projection
        float poseDistance = (float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY));
        float realDistance = poseDistance * resolution;
        if (realDistance > 0.3) {
            markCoverArea(startX, startY, width);
            markCoverArea(endX, endY, width);
            markCoverArea((startX + endX) / 2, (startY + endY) / 2, width);
        } else {
            markCoverArea(startX, startY, width);
            markCoverArea(endX, endY, width);
            
        }
        uploadBitmap(gridWidth, gridHeight, pixelData);
    }

    public final void setHistoryPath(float[] poseData) {
        // poseData holds groups of four floats: start x, start y, end x, end y. Trailing floats
        // that do not fill a group are ignored.
        int poseNum = poseData.length / 2 / 2;
        RobotLog.info(TAG, "updateCoverPath -> poseNum : " + poseNum);
        for (int i = 0; i < poseNum; i++) {
            // Unlike addCoverPath, coordinates here are relative to the grid centre. For example,
            // x 1.0 with resolution 0.05 and gridWidth 200 gives 20 + 100 = 120. gridWidth / 2 is
            // integer division.
            int startX = Math.round(poseData[4 * i] / resolution + gridWidth / 2);
            int startY = Math.round(poseData[4 * i + 1] / resolution + gridHeight / 2);
            int endX = Math.round(poseData[4 * i + 2] / resolution + gridWidth / 2);
            int endY = Math.round(poseData[4 * i + 3] / resolution + gridHeight / 2);
            float poseDistance = (float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY));
            float realDistance = poseDistance * resolution;
            if (realDistance > 0.3) {
                markCoverArea(startX, startY, 8);
                markCoverArea(endX, endY, 8);
                markCoverArea((startX + endX) / 2, (startY + endY) / 2, 8);
            } else {
                markCoverArea(startX, startY, 8);
                markCoverArea(endX, endY, 8);
            }
        }

        // One copy after the whole batch, not one per segment.
        uploadBitmap(gridWidth, gridHeight, pixelData);
    }

    @Override
    public final void disable() {
        RobotLog.info(TAG, "resetMap");
        // gridWidth 0 makes draw return early and hasGrid return false. resolution 0 makes
        // updateVertices skip. bitmap2, the GL texture, maxX, maxY and gridData are left as they
        // are.
        gridWidth = 0;
        gridHeight = 0;
        minX = 0;
        minY = 0;
        resolution = 0;
        dataChanged = false;
        pixelData = null;
    }

    private void markCoverArea(int x, int y, int size) {
        // Clamps the square from x - size to x + size and from y - size to y + size to the grid. A
        // centre far outside paints nothing, because its start then passes its end.
        int startX = x - size < 0 ? 0 : x - size;
        int startY = y - size < 0 ? 0 : y - size;
        int endX = x + size > gridWidth - 1 ? gridWidth - 1 : x + size;
        int endY = y + size > gridHeight - 1 ? gridHeight - 1 : y + size;
        // Here row walks x and col walks y, and the index is (y * gridWidth + x) * 4.
        for (int row = startX; row <= endX; row++) {
            for (int col = startY; col <= endY; col++) {
                int index = gridWidth * col * 4 + row * 4;
                if (index + 2 >= pixelData.length || index < 0) {
                    continue;
                }

                // Same rule as updateCoverMap: both global-update colours are preserved.
                if ((pixelData[index] == (byte) 123)
                        && (pixelData[index + 1] == (byte) 135)
                        && (pixelData[index + 2] == (byte) 171)
                        && (pixelData[index + 3] == (byte) 255)) {
                } else if (pixelData[index] == (byte) 218
                        && pixelData[index + 1] == (byte) 219
                        && pixelData[index + 2] == (byte) 227
                        && pixelData[index + 3] == (byte) 255) {
                } else {
                    pixelData[index] = (byte) 229;
                    pixelData[index + 1] = (byte) 233;
                    pixelData[index + 2] = (byte) 255;
                    pixelData[index + 3] = (byte) 255;
                }
                // Set for every in-range cell visited, even one left unchanged, so the following
                // upload runs whenever the square touches the grid.
                dataChanged = true;
            }
        }
    }
    
    public final void uploadBitmap(int sx, int sy, byte[] pix) {
        // An empty size means there is no map, and nothing is written.
        if (sx == 0 || sy == 0 ){
            RobotLog.info(TAG, "sx == 0 or sy == 0");
            return ;
        }
        // Nothing has changed since the last request, so the copy is skipped.
        if (!dataChanged) {
            RobotLog.info(TAG, "mIsDataChange is false");
            return;
        }
        // The cover methods pass gridWidth and gridHeight themselves, so only the global updates
        // can trigger a reallocation.
        if(gridWidth!=sx || gridHeight!=sy){
            if (bitmap2 != null && !bitmap2.isRecycled()) {
            	bitmap2.recycle();
            }

            RobotLog.info(TAG, "createBitmap");
            bitmap2 = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }
        int i, len;
        len = sx * sy;
        int colors[] = new int[len];
        for (i = 0; i < len; i++) {
                // Packs the R, G, B, A bytes into Android's ARGB int. For example, 245, 243, 255,
                // 255 becomes 0xFFF5F3FF. Masking with 0xFF removes the sign of Java bytes.
                colors[i] = (0xFF & pix[i * 4]) << 16 | (0xFF & pix[i * 4 + 1]) << 8 | (0xFF & pix[i * 4 + 2]) | (0xFF & pix[i * 4 + 3]) << 24;
        }
        // Stride sx matches pixelData's row-major layout.
        bitmap2.setPixels(colors, 0, sx, 0, 0, sx, sy);
    }

    @Override
    public final void draw(int positionLoc, int texCoordLoc) {
        // No grid exists before the first global update or after disable.
        if (gridWidth == 0) {
            return;
        }
        glEnable(GL_BLEND);
        // Premultiplied-alpha blend function.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        glEnableVertexAttribArray(positionLoc);
        glEnableVertexAttribArray(texCoordLoc);
        // The texture is rebuilt here, on the GL thread, whenever the pixels changed. GL ignores
        // deleting id 0 on the first pass.
        if (dataChanged) {
            int[] ids = new int[1];
            ids[0] = textureId;
            glDeleteTextures(1, ids, 0);
            textureId = loadTexture();
            dataChanged = false;
        }
        // loadTexture returns 0 when bitmap2 is missing or recycled, and then nothing is drawn.
        if (textureId != 0) {
            glBindTexture(GL_TEXTURE_2D, textureId);
            glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 0, vertexBuffer);
            glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 0, texCoordBuffer);
            // Four strip vertices form the two triangles of the quad built by updateVertices.
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
            glDisableVertexAttribArray(positionLoc);
            glDisableVertexAttribArray(texCoordLoc);
            glDisable(GL_BLEND);
        }
    }

    @Override
    public final int loadTexture() {
        final int[] textureHandle = new int[1];
        // Needs a current GL context, like every gl call here.
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            glGenTextures(1, textureHandle, 0);
            glBindTexture(GL_TEXTURE_2D, textureHandle[0]);
            // Nearest sampling when shrinking, linear when enlarging, and edge clamping so nothing
            // wraps at the quad border.
            glTexParameterf(GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap2, 0);
        }
        return textureHandle[0];
    }
}
