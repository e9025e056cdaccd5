/*
 * Renders the map with OpenGL ES 2.0 and holds the state the map view edits. onSurfaceCreated
 * builds the shared shader program and loads textures, onSurfaceChanged sets a square viewport and
 * publishes the view size to MapSurfaceView, and onDrawFrame draws grid, path, markers and area
 * shapes. The update and reset methods change the same layers and shapes from other threads, so
 * they take renderLock, as do the loading and drawing callbacks. The static viewMatrix, rebuilt by
 * updateMatrix from scale and offsets, is both the frame transform and, inverted, the touch-to-map
 * mapping.
 */
package com.map.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.app.view.MapView;
import com.map.BaseLayer;
import com.map.overlay.AreaShape;
import com.map.overlay.ChargeLayer;
import com.map.overlay.CoverMap;
import com.map.overlay.NavigationLayer;
import com.map.overlay.PathLayer;
import com.map.overlay.PositionLayer;
import com.d.util.RobotLog;
import com.d.util.ShaderHelper;
import com.map.view.MapSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CommonRenderer implements GLSurfaceView.Renderer {

    ////////////////////////////////////////////////////////////////////
    // Constant
    ////////////////////////////////////////////////////////////////////
    public static final String TAG = CommonRenderer.class.getSimpleName();

    private static final int vertexShaderId   = BaseLayer.map_vertex;
    private static final int fragmentShaderId = BaseLayer.map_fragment;

    public static float sharedScale;
    public static float[] robotPose = new float[2];
    /**
     * Static, so every renderer and the static screenToWorld methods share one view transform; the
     * constructor rebuilds it.
     */
    public static float[] viewMatrix;

    private Context context;

    ////////////////////////////////////////////////////////////////////
    // Viewport and Renderer
    ////////////////////////////////////////////////////////////////////
    protected int    viewWidth;
    protected int    viewHeight;
    private float[]  mvpMatrix;
    /**
     * Shader handles are valid only after onSurfaceCreated, and onDrawFrame relies on that call
     * coming first.
     */
    private int      programHandle;
    private int      positionHandle;
    private int      coordinateHandle;
    private int      colorHandle;
    private int      pointSizeHandle;
    private int      matrixHandle;
    /**
     * Held by the GL thread while loading or drawing and by the update methods, so layer and shape
     * data do not change mid-frame.
     */
    public ReentrantLock renderLock;
    ////////////////////////////////////////////////////////////////////
    // Gl layer paint
    ////////////////////////////////////////////////////////////////////
    public CoverMap gridLayer;
    public PathLayer pathLayer;
    public PositionLayer positionLayer;
    public ChargeLayer chargeLayer;
    public NavigationLayer navigationLayer;
    public float scale;
    public float offsetX;
    public float offsetY;
    public float resolution;
    /**
     * Mode 3 adds the navigation marker; mode 5 draws the area shapes themselves instead of their
     * wall layers.
     */
    public int cleanMode;
    public boolean highlightSelected;
    public float wallOffset;
    public boolean showArea;

    ////////////////////////////////////////////////////////////////////
    // Shape data
    ////////////////////////////////////////////////////////////////////
    public List<AreaShape> items;
    public AreaShape selectedItem;
    public float[] lastCenter;

    /**
     * Holds the larger of the view's width and height, set in onSurfaceChanged.
     */
    public static int minSize;

    ///////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////
    public CommonRenderer(Context context) {
        scale = 1.0f;
        offsetX = 0.0f;
        offsetY = 0.0f;
        highlightSelected = false;
        wallOffset = 0.0f;
        showArea = false;
        mvpMatrix = new float[16];
        lastCenter = new float[2];
        this.context = context;
        // With scale 1 and zero offsets, this leaves the shared viewMatrix as identity.
        updateMatrix();
        gridLayer = new CoverMap(context);
        pathLayer = new PathLayer(context);
        positionLayer = new PositionLayer(context);
        chargeLayer = new ChargeLayer(context);
        navigationLayer = new NavigationLayer(context);
        items = new ArrayList<AreaShape>();
        for (int i = 0; i < 10; i++) {
            AreaShape areaShape = new AreaShape(context);
            areaShape.shapeKind = i;
            items.add(areaShape);
        }
        renderLock = new ReentrantLock();
    }

    /**
     * translateM applies after scaleM in the same matrix, so the translation is itself multiplied
     * by scale. Dividing by scale first cancels that, so the shift is offset times
     * MapView.screenResolution at every zoom. With scale 2 and offsetX 0.5, the translation of
     * 0.25 times screenResolution is scaled back to 0.5 times it. scale must not be zero.
     */
    public final void updateMatrix() {
        if (viewMatrix == null) {
            viewMatrix = new float[16];
        }
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.scaleM(viewMatrix, 0, scale, scale, 1.0f);
        float posTranX = offsetX * MapView.screenResolution;
        float posTranY = offsetY * MapView.screenResolution;
        posTranX /= scale;
        posTranY /= scale;
        Matrix.translateM(viewMatrix, 0, posTranX, posTranY, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig eglconfig) {
        renderLock.lock();
        RobotLog.info(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.85490197f, 0.85882354f, 0.8901961f, 1.0f);
        // The attribute and uniform names looked up below must match the names in these shader
        // sources; a name that is not found gives location -1.
        programHandle = ShaderHelper.createProgram(context.getResources(), vertexShaderId, fragmentShaderId);

        positionHandle  = GLES20.glGetAttribLocation(programHandle, "aPosition");
        coordinateHandle = GLES20.glGetAttribLocation(programHandle, "aCoordinate");
        colorHandle      = GLES20.glGetAttribLocation(programHandle, "aColor");
        pointSizeHandle  = GLES20.glGetUniformLocation(programHandle, "aPointSize");
        matrixHandle     = GLES20.glGetUniformLocation(programHandle, "aMatrix");
        pathLayer.initProgram();
        // Layer and shape textures are loaded here, on the GL thread during surface creation,
        // rather than in the constructor, where the layers are only created.
        positionLayer.loadTexture();
        chargeLayer.loadTexture();
        navigationLayer.loadTexture();

        for (AreaShape areaShape : items) {
            areaShape.loadTextures();
        }
        renderLock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + viewWidth +  "   ,mHeight  "  + viewHeight);
        MapSurfaceView.mViewHeight = viewHeight;
        MapSurfaceView.mViewWidth = viewWidth;
        if (viewWidth >= viewHeight) {
            MapSurfaceView.mViewMaxOutLine = viewWidth;
            minSize = viewWidth;
        } else {
            MapSurfaceView.mViewMaxOutLine = viewHeight;
            minSize = viewHeight;
        }
        RobotLog.info(TAG, "onSurfaceChanged width : " + width + ", height : " + height);

        // The viewport is a square with the larger side, centred so the map keeps its aspect.
        // 1080x1920 gives (-420, 0, 1920, 1920) and 1920x1080 gives (0, -420, 1920, 1920);
        // screenToWorld undoes the same offset.
        int posX = 0;
        int posY = 0;
        int tmpX = width;
        int tmpY = height;
        if (width < height) {
            posX = (width - height) / 2;
            tmpX = tmpY = height;
        } else {
            tmpY = width;
            posY = (height - width) / 2;
            tmpX = width;
        }

        GLES20.glViewport(posX, posY, tmpX, tmpY);
    }

    /**
     * mvpMatrix is a per-frame copy of the shared viewMatrix. Draw order sets layering: grid,
     * path, chargeLayer, position, navigation (clean mode 3 only), then shapes when showArea.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        renderLock.lock();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Copying once per frame means every layer in this frame uses the same matrix.
        System.arraycopy(viewMatrix, 0, mvpMatrix, 0, mvpMatrix.length);

        GLES20.glUseProgram(programHandle);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
        gridLayer.draw(positionHandle, coordinateHandle);

        pathLayer.draw(mvpMatrix, scale);

        // The shared program and matrix are bound again so the next layers do not depend on what
        // pathLayer.draw left bound.
        GLES20.glUseProgram(programHandle);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
        chargeLayer.draw(positionHandle, coordinateHandle);
        positionLayer.draw(positionHandle, coordinateHandle);
        if (cleanMode == 3) {
            navigationLayer.draw(positionHandle, coordinateHandle);
        }

        // Each return from here on unlocks first, since otherwise the GL thread would keep
        // renderLock and block the update methods.
        if (!showArea) {
            renderLock.unlock();
            return;
        }
        // In clean mode 5 the shapes themselves are drawn. Otherwise each shape's wall layer is
        // drawn instead.
        for (AreaShape areaShape : items) {
            if (areaShape.selectedIndex == -1) continue;
            if (cleanMode == 5) {
                areaShape.draw(positionHandle, coordinateHandle);
                continue;
            }
            areaShape.wallDrawer.drawWall(positionHandle, coordinateHandle);
        }
        // Fills or walls are drawn in one pass and outlines in a second, so no outline is covered
        // by a later shape's fill.
        for (AreaShape areaShape : items) {
            if (areaShape.selectedIndex == -1) continue;
            areaShape.drawOutline(positionHandle, colorHandle, pointSizeHandle, scale);
        }
        if (!highlightSelected) {
            renderLock.unlock();
            return;
        }
        // Only the first in-use selectable shape, in list order, gets corners and a label; the
        // break stops after it.
        for (AreaShape areaShape : items) {
            if (areaShape.selectedIndex == -1 || !areaShape.selectable) continue;
            areaShape.drawCorners(positionHandle, coordinateHandle);
            areaShape.drawLabel(positionHandle, coordinateHandle);
            break;
        }
        renderLock.unlock();
    }

    /**
     * res goes to every layer and shape and is kept as resolution, so all overlays share the grid's
     * resolution.
     */
    public final void updateGrid(int sizeX, int sizeY, float maxX, float maxY, float minX, float minY, float res, byte[] gridData) {
        renderLock.lock();
        gridLayer.updateGlobalMap(sizeX, sizeY, maxX, maxY, minX, minY, res, gridData);
        pathLayer.setResolution(res);
        positionLayer.setResolution(res);
        chargeLayer.setResolution(res);
        navigationLayer.setResolution(res);
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ((AreaShape)iterator.next()).scale = res;
        }
        resolution = res;
        renderLock.unlock();
    }

    public final void updateLocalMap(byte[] data) {
        renderLock.lock();
        CoverMap cm = gridLayer;

        // each cell: x (short), y (short), status (byte)
        int localCellCount = data.length / 5;
        RobotLog.info(CoverMap.TAG, "updateLocalMap -> localData length : " + data.length);
        // put copies all of data, so data.length must be a multiple of five to fit this buffer of
        // whole cells; native order decides how the shorts are read.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(localCellCount * 5).order(ByteOrder.nativeOrder());
        ((Buffer)byteBuffer.put(data)).position(0);
        for (int i = 0; i < localCellCount; i++) {
            short cellX = byteBuffer.getShort();
            short cellY = byteBuffer.getShort();
            short status = (short)byteBuffer.get();
            // Four bytes per pixel, row by row: with gridWidth 100, cell (3, 2) starts at 3*4 +
            // 2*400 = 812.
            int pos = cellX * 4 + cellY * (cm.gridWidth * 4);
            // Cells off the pixel buffer, including negative coordinates, are skipped without
            // setting dataChanged.
            if (pos + 2 >= cm.pixelData.length || pos < 0) continue;
            // status is a signed byte, so raw values 128 to 255 arrive negative and take the last
            // branch.
            if (status > 0) {
                // A pixel that already holds the colour tested here keeps it; any other pixel gets
                // the positive-status colour.
                if (cm.pixelData[pos] != -27 || cm.pixelData[pos + 1] != -23 || cm.pixelData[pos + 2] != -1 || cm.pixelData[pos + 3] != -1) {
                    cm.pixelData[pos] = -11;
                    cm.pixelData[pos + 1] = -13;
                    cm.pixelData[pos + 2] = -1;
                    cm.pixelData[pos + 3] = -1;
                }
            } else if (status == 0) {
                cm.pixelData[pos] = -38;
                cm.pixelData[pos + 1] = -37;
                cm.pixelData[pos + 2] = -29;
                cm.pixelData[pos + 3] = -1;
            } else {
                cm.pixelData[pos] = 123;
                cm.pixelData[pos + 1] = -121;
                cm.pixelData[pos + 2] = -85;
                cm.pixelData[pos + 3] = -1;
            }
            // Set for each in-range cell, even when the colour was kept.
            cm.dataChanged = true;
        }

        // The whole grid is uploaded once after all cells, not once per cell.
        cm.uploadBitmap(cm.gridWidth, cm.gridHeight, cm.pixelData);
        renderLock.unlock();
    }

    public static void doNothing() {
    }

    /**
     * Marks every shape unused and sets wallOffset back to 0.
     */
    public final void resetItems() {
        renderLock.lock();
        for (AreaShape areaShape : items) {
            areaShape.selectedIndex = -1;
        }
        wallOffset = 0.0f;
        renderLock.unlock();
    }

    /**
     * Returns the corner index from the first in-use shape, in list order, whose hitTestCorner is
     * not negative, and makes that shape selectedItem with its finished flag set. Returns -1 and
     * leaves selectedItem unchanged when nothing hits.
     */
    public final int findHitItem(float x, float y) {
        AreaShape areaShape;
        Iterator iterator = items.iterator();
        int corner;
        while (iterator.hasNext()) {
            areaShape = (AreaShape) iterator.next();
            if (areaShape.selectedIndex != -1) {
                corner = areaShape.hitTestCorner(x, y);
                if (corner >= 0) {
                    this.selectedItem = areaShape;
                    this.selectedItem.finished = true;
                    return corner;
                }
            }
        }
        return -1;
    }

    /**
     * Clears editCornerId and selectable on every in-use shape, then marks only the first one
     * containing the point as selectable and as selectedItem. The loop keeps going after a hit so
     * later shapes are cleared too; selectedItem is left as it was when nothing is hit.
     */
    public final boolean detectPress(float x, float y) {
        boolean found = false;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            AreaShape areaShape = (AreaShape)iterator.next();
            if (areaShape.selectedIndex == -1) continue;
            areaShape.editCornerId = -1;
            areaShape.selectable = false;
            if (found) continue;
            if (areaShape.containsPoint(x, y)) {
                areaShape.selectable = true;
                this.selectedItem = areaShape;
                found = true;
            }
            // Logged for shapes tested up to and including the hit; shapes cleared after it are
            // not logged.
            RobotLog.info(TAG, "detectPressPoint index : " + areaShape.shapeKind + ", mIsEdit : " + areaShape.selectable);
        }
        return found;
    }

    public final boolean dragSelected(float[] point) {
        boolean moved = false;
        AreaShape areaShape;
        /*One pass through items list*/
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            areaShape = (AreaShape)iterator.next();
            // Only the first in-use selectable shape with shapeType 1 is moved; with none, false
            // is returned.
            if (areaShape.selectedIndex == -1 || !areaShape.selectable || areaShape.shapeType != 1) continue;
            moved = areaShape.snapToWall(point);
            break;
        }
        return moved;
    }

    ////////////////////////////////////////////////////////////////////
    // Input coordinate and rect
    ////////////////////////////////////////////////////////////////////
    // convert screen point into OpenGL space
    public static float[] screenToWorld(float x, float y) {
        float fun_x = x;
        float fun_y = y;
        fun_x = (MapSurfaceView.mViewMaxOutLine - MapSurfaceView.mViewWidth) / 2.0f + fun_x;
        fun_x = fun_x / MapSurfaceView.mViewMaxOutLine * 2.0f - 1.0f;
        fun_y = (MapSurfaceView.mViewMaxOutLine - MapSurfaceView.mViewHeight) / 2.0f + fun_y;
        fun_y = (1.0f - fun_y / MapSurfaceView.mViewMaxOutLine * 2.0f);
        float[] point = {fun_x, fun_y, 0.0f, 1.0f};

        float[] invertedMatrix = new float[16];
        // The inverse is recomputed on each call from the current viewMatrix, so touches follow
        // the latest updateMatrix.
        Matrix.invertM(invertedMatrix, 0, viewMatrix, 0);

        float[] pointCorrdinate = new float[2];
        // Matrix is stored column-major, so an element sits at [row + 4 * column]; only the x and
        // y rows are needed.
        pointCorrdinate[0] = invertedMatrix[0] * point[0] + invertedMatrix[4] * point[1] + invertedMatrix[8] * point[2] + invertedMatrix[12] * point[3];
        pointCorrdinate[1] = invertedMatrix[1] * point[0] + invertedMatrix[5] * point[1] + invertedMatrix[9] * point[2] + invertedMatrix[13] * point[3];
        return pointCorrdinate;
    }

    /**
     * Gives the same result as screenToWorld by the same steps.
     */
    public static float[] screenToWorldPoint(float x, float y)
    {
        float[] point = {x, y};
        point[0] += (MapSurfaceView.mViewMaxOutLine - MapSurfaceView.mViewWidth) / 2f;
        point[0] = point[0] / MapSurfaceView.mViewMaxOutLine * 2.0f - 1.0f;
        point[1] += (MapSurfaceView.mViewMaxOutLine - MapSurfaceView.mViewHeight) / 2f;
        point[1] = (1.0f - point[1] / MapSurfaceView.mViewMaxOutLine * 2.0f);
        float[] point2 = { point[0], point[1], 0.0f, 1.0f };

        float[] invertedMatrix = new float[16];
        Matrix.invertM(invertedMatrix, 0, viewMatrix, 0);

        float[] worldPoint = new float[2];
        worldPoint[0] = invertedMatrix[0] * point2[0] + invertedMatrix[4] * point2[1] + invertedMatrix[8] * point2[2] + invertedMatrix[12] * point2[3];
        worldPoint[1] = invertedMatrix[1] * point2[0] + invertedMatrix[5] * point2[1] + invertedMatrix[9] * point2[2] + invertedMatrix[13] * point2[3];
        return worldPoint;
    }
}
