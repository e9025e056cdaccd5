/*
 * Draws the map scene with OpenGL ES 2.0 and turns view touches into map-space edits. MapView owns
 * one renderer: it changes scale and offsets and calls updateMatrix, and onDrawFrame on the GL
 * thread draws each layer with a snapshot of the static mvpMatrix. Screen points go through
 * screenToMap or screenToWorld, which invert that matrix using the static view sizes set in
 * onSurfaceChanged. Areas and walls live in two fixed pools of ten AreaShape slots, and a slot
 * whose selectedIndex is -1 counts as empty. Layer and slot state is changed under lock from both
 * the UI thread and the GL thread.
 */
package com.app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.app.view.MapView;
import com.d.util.RobotLog;
import com.d.util.ShaderHelper;
import com.map.BaseLayer;
import com.map.overlay.AreaShape;
import com.map.overlay.ChargeLayer;
import com.map.overlay.CoverMap;
import com.map.overlay.NavigationLayer;
import com.map.overlay.PathLayer;
import com.map.overlay.PositionLayer;
import com.map.view.MapSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图渲染器 - 负责地图相关的 OpenGL 渲染和触摸处理。
 * <p>
 * 管理机器人位置、路径、充电桩、导航、区域等渲染层。
 * 处理触摸事件到世界坐标的转换，以及区域编辑操作。
 *
 * @see com.map.view.MapGLView
 * @see com.app.view.MapView
 */
public class MapRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = MapRenderer.class.getSimpleName();
    /**
     * Surface size in pixels from the latest onSurfaceChanged.
     */
    protected int height;
    protected int width;
    /** 视口尺寸（正方形边长） */
    public static int viewSize;
    /** 视图变换矩阵 */
    public static float[] mvpMatrix;
    public CoverMap mapLayer;
    public PathLayer pathLayer;
    public PositionLayer positionLayer;
    public ChargeLayer chargeLayer;
    public NavigationLayer navigationLayer;
    private Context context;
    /** 当前缩放比例 */
    public float scale = 2f;
    /** X 轴偏移量 */
    public float offsetX = 0f;
    /** Y 轴偏移量 */
    public float offsetY = 0f;
    /** 当前模式 */
    public int cleanMode;
    /** 地图分辨率 */
    public float pixelScale = 0.05f;
    /** 地图区域列表 */
    public List areaShapes;
    /** 区域列表 */
    public List wallShapes;
    /** 区域编辑模式标志 */
    public boolean areaEditMode = false;
    public float editDelta = 0.0f;
    /** 是否显示区域 */
    public boolean showArea = false;
    /** OpenGL 线程锁 */
    public ReentrantLock lock;
    /** 选中的区域形状 */
    public AreaShape selectedItem;
    /** 机器人位置 */
    public float[] robotScreenPos = new float[2];
    /** 触摸点坐标 */
    public float[] touchPoint = new float[]{1100.0f, 1100.0f};
    /** 上一次的机器人位姿 */
    public float[] robotPose;
    /**
     * Per-frame copy of mvpMatrix, so every layer drawn in one onDrawFrame receives the same
     * values even if updateMatrix rewrites mvpMatrix meanwhile.
     */
    private float[] frameMatrix = new float[16];
    /**
     * Shader program and its attribute and uniform locations, looked up in onSurfaceCreated and
     * passed to the layers' draw calls; they belong to the GL context that created them.
     */
    private int programId;
    private int positionLoc;
    private int coordLoc;
    private int colorLoc;
    private int pointSizeLoc;
    private int matrixLoc;
    /** 顶点着色器资源 */
    private static final int vertexShaderRes = BaseLayer.map_vertex;
    /** 片段着色器资源 */
    private static final int fragmentShaderRes = BaseLayer.map_fragment;
    public float[] scratchPoint = new float[2];

    /**
     * Textures and programs are loaded later, in onSurfaceCreated. updateMatrix runs first so
     * mvpMatrix exists before any coordinate conversion, and each pool slot gets a shapeKind equal
     * to its index, 0 to 9.
     */
    public MapRenderer(Context context) {
        this.context = context;
        updateMatrix();
        this.mapLayer = new CoverMap(context);
        this.pathLayer = new PathLayer(context);
        this.positionLayer = new PositionLayer(context);
        this.chargeLayer = new ChargeLayer(context);
        this.navigationLayer = new NavigationLayer(context);
        this.areaShapes = new ArrayList();
        for (int i = 0; i < 10; i++) {
            AreaShape areaShapeItem = new AreaShape(context);
            areaShapeItem.shapeKind = i;
            this.areaShapes.add(areaShapeItem);
        }
        this.wallShapes = new ArrayList();
        for (int i2 = 0; i2 < 10; i2++) {
            AreaShape areaShapeItem2 = new AreaShape(context);
            areaShapeItem2.shapeKind = i2;
            this.wallShapes.add(areaShapeItem2);
        }
        this.lock = new ReentrantLock();
    }

    /**
     * 根据当前缩放和偏移量更新视图变换矩阵
     */
    public final void updateMatrix() {
        // mvpMatrix is static and shared by every renderer and by the static conversions, so it is
        // allocated once and rewritten in place.
        if (mvpMatrix == null) {
            mvpMatrix = new float[16];
        }
        Matrix.setIdentityM(mvpMatrix, 0);
        // The product is scale then translate, so a map point p lands at scale × (p + offset ×
        // screenResolution / scale), which is scale × p + offset × screenResolution: the pan in
        // clip space does not depend on zoom. For example, offsetX 100 with screenResolution 0.002
        // shifts by 0.2 at any scale.
        Matrix.scaleM(mvpMatrix, 0, scale, scale, 1.0f);
        Matrix.translateM(mvpMatrix, 0, (offsetX * MapView.screenResolution) / scale, (offsetY * MapView.screenResolution) / scale, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // The lock keeps edits from the UI thread from changing layers while programs and textures
        // are created.
        this.lock.lock();
        RobotLog.info(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.85490197f, 0.85882354f, 0.8901961f, 1.0f);
        // The attribute and uniform names looked up below must match those declared in these two
        // shader resources.
        this.programId = ShaderHelper.createProgram(this.context.getResources(), vertexShaderRes, fragmentShaderRes);
        this.positionLoc = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.coordLoc = GLES20.glGetAttribLocation(this.programId, "aCoordinate");
        this.colorLoc = GLES20.glGetAttribLocation(this.programId, "aColor");
        this.pointSizeLoc = GLES20.glGetUniformLocation(this.programId, "aPointSize");
        this.matrixLoc = GLES20.glGetUniformLocation(this.programId, "aMatrix");
        // Each layer and all twenty slots load their GL resources here; GLSurfaceView calls this
        // again whenever it recreates the context, and resources from the earlier context are
        // gone.
        this.pathLayer.initProgram();
        this.positionLayer.loadTexture();
        this.chargeLayer.loadTexture();
        this.navigationLayer.loadTexture();
        Iterator it = this.areaShapes.iterator();
        while (it.hasNext()) {
            ((AreaShape) it.next()).loadTextures();
        }
        Iterator it2 = this.wallShapes.iterator();
        while (it2.hasNext()) {
            ((AreaShape) it2.next()).loadTextures();
        }
        this.lock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int surfaceWidth, int surfaceHeight) {
        this.width = surfaceWidth;
        this.height = surfaceHeight;
        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + this.width + "   ,mHeight  " + this.height);
        MapView.viewHeight = this.height;
        MapView.viewWidth = this.width;
        // viewSize takes the longer side. The same value goes to MapView's statics, which
        // screenToMap and screenToWorld read, and to this class's own static copy.
        if (this.width >= this.height) {
            MapView.viewSize = this.width;
            viewSize = this.width;
        } else {
            MapView.viewSize = this.height;
            viewSize = this.height;
        }
        RobotLog.info(TAG, "onSurfaceChanged width : " + surfaceWidth + ", height : " + surfaceHeight);
        // 视口取正方形，短边方向居中
        int viewportX = 0;
        int viewportY = 0;
        // Example: a 1080 × 1920 surface gives viewportX (1080 - 1920) / 2 = -420 and a 1920
        // square, so 420 pixels overhang each side and the map is not stretched. screenToMap adds
        // the same half-difference back.
        if (surfaceWidth < surfaceHeight) {
            viewportX = (surfaceWidth - surfaceHeight) / 2;
            surfaceWidth = surfaceHeight;
        } else {
            viewportY = (surfaceHeight - surfaceWidth) / 2;
            surfaceHeight = surfaceWidth;
        }
        GLES20.glViewport(viewportX, viewportY, surfaceWidth, surfaceHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        this.lock.lock();
        // Layers are drawn in painter's order, each over the ones before: cover map, path,
        // charger, robot, walls, then areas in modes 9 and 10 and the navigation target in modes
        // 10 and 11.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        System.arraycopy(mvpMatrix, 0, this.frameMatrix, 0, this.frameMatrix.length);
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.matrixLoc, 1, false, this.frameMatrix, 0);
        this.mapLayer.draw(this.positionLoc, this.coordLoc);
        this.pathLayer.draw(this.frameMatrix, this.scale);
        // The shared program and this frame's matrix are bound again after pathLayer.draw, so the
        // remaining layers do not depend on which program the path layer left bound.
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.matrixLoc, 1, false, this.frameMatrix, 0);
        this.chargeLayer.draw(this.positionLoc, this.coordLoc);
        this.positionLayer.draw(this.positionLoc, this.coordLoc);
        drawItems(this.wallShapes);
        if (this.cleanMode == 9 || this.cleanMode == 10) {
            drawItems(this.areaShapes);
        }
        if (this.cleanMode == 11 || this.cleanMode == 10) {
            this.navigationLayer.draw(this.positionLoc, this.coordLoc);
        }
        this.lock.unlock();
    }

    /**
     * Draws nothing unless showArea is set, and skips empty slots; corner handles and the label
     * appear only on the slot being edited (selectable) while areaEditMode is on.
     */
    private void drawItems(List list) {
        if (this.showArea) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AreaShape areaShapeItem = (AreaShape) it.next();
                if (areaShapeItem.selectedIndex != -1) {
                    areaShapeItem.draw(this.positionLoc, this.coordLoc);
                    areaShapeItem.drawOutline(this.positionLoc, this.colorLoc, this.pointSizeLoc, this.scale);
                    if (this.areaEditMode && areaShapeItem.selectable) {
                        areaShapeItem.drawCorners(this.positionLoc, this.coordLoc);
                        areaShapeItem.drawLabel(this.positionLoc, this.coordLoc);
                    }
                }
            }
        }
    }

    /**
     * 更新地图数据到所有渲染层
     *
     * @param mapWidth    地图宽度
     * @param mapHeight   地图高度
     * @param mapMinX     地图 X 最小值
     * @param mapMinY     地图 Y 最小值
     * @param mapMaxX     地图 X 最大值
     * @param mapMaxY     地图 Y 最大值
     * @param resolution  分辨率
     * @param gridData    栅格数据
     */
    public final void updateMapData(int mapWidth, int mapHeight, float mapMinX, float mapMinY, float mapMaxX, float mapMaxY, float resolution, byte[] gridData) {
        // Under the lock so no frame draws with a half-updated map. pixelScale becomes the
        // resolution used elsewhere to convert pose units to view units (× screenResolution /
        // pixelScale) and back.
        this.lock.lock();
        this.mapLayer.updateGlobalMapBinary(mapWidth, mapHeight, mapMaxX, mapMaxY, mapMinX, mapMinY, resolution, gridData);
        this.pathLayer.setResolution(resolution);
        this.positionLayer.setResolution(resolution);
        this.chargeLayer.setResolution(resolution);
        this.navigationLayer.setResolution(resolution);
        Iterator it = this.areaShapes.iterator();
        while (it.hasNext()) {
            ((AreaShape) it.next()).scale = resolution;
        }
        Iterator it2 = this.wallShapes.iterator();
        while (it2.hasNext()) {
            ((AreaShape) it2.next()).scale = resolution;
        }
        this.pixelScale = resolution;
        this.lock.unlock();
    }

    /**
     * 处理地图上的点击事件
     *
     * @param touchX 触摸 X 屏幕坐标
     * @param touchY 触摸 Y 屏幕坐标
     * @return true 如果命中了某个区域，否则为 false
     */
    public final boolean handlePress(float touchX, float touchY) {
        // The screen point is converted to map space first. Occupied wall slots are then tested in
        // order against their pose box (pose[0] left, pose[4] right, pose[1] top, pose[5] bottom),
        // widened by a margin, and the first hit stops the search.
        float[] screenToMap = screenToMap(touchX, touchY);
        float mapX = screenToMap[0];
        float mapY = screenToMap[1];
        boolean hit = false;
        for (AreaShape areaShapeItem : (List<AreaShape>) wallShapes) {
            if (areaShapeItem.selectedIndex != -1) {
                // Example: screenResolution 0.002 and pixelScale 0.05 give a margin of 0.2 × 0.002
                // / 0.05 = 0.008.
                float margin = 0.2f * MapView.screenResolution / pixelScale;
                hit = mapX >= areaShapeItem.pose[0] - margin && mapX <= areaShapeItem.pose[4] + margin && mapY <= areaShapeItem.pose[1] + margin && mapY >= areaShapeItem.pose[5] - margin;
                if (hit) {
                    break;
                }
            }
        }
        // A tap on a wall returns true and leaves the navigation target alone; MapView then fires
        // onSpotDetected.
        if (hit) {
            return true;
        }
        this.lock.lock();
        this.touchPoint[0] = screenToMap[0];
        this.touchPoint[1] = screenToMap[1];
        // Otherwise the point becomes the navigation target, converted back to pose units by ×
        // pixelScale / screenResolution, the inverse of updateRobotPosition's conversion, with a
        // fixed heading of π/2. Example: map x 0.008, pixelScale 0.05 and screenResolution 0.002
        // give 0.2.
        this.navigationLayer.setPosition(new float[]{(screenToMap[0] * this.pixelScale) / MapView.screenResolution, (screenToMap[1] * this.pixelScale) / MapView.screenResolution, 1.5707964f});
        this.lock.unlock();
        return false;
    }

    /**
     * 将屏幕坐标转换为地图坐标
     *
     * @param screenX 屏幕 X 坐标
     * @param screenY 屏幕 Y 坐标
     * @return 地图坐标数组 [x, y]
     */
    public static float[] screenToMap(float screenX, float screenY) {
        // Screen pixels become normalized device coordinates of the square viewport: the
        // half-difference between viewSize and the view's size undoes the centering overhang, and
        // y is flipped. Example: viewWidth 1080, viewSize 1920 and screenX 540 give (540 + 420) /
        // 1920 × 2 - 1 = 0, the center.
        float ndcX = (((screenX + ((MapView.viewSize - MapView.viewWidth) / 2.0f)) / MapView.viewSize) * 2.0f) - 1.0f;
        float ndcY = 1.0f - (((screenY + ((MapView.viewSize - MapView.viewHeight) / 2.0f)) / MapView.viewSize) * 2.0f);
        float[] inverse = new float[16];
        // Applying the inverse of mvpMatrix to (ndcX, ndcY, 0, 1) undoes scale and pan: with scale
        // 2 and no offset, ndcX 0.5 maps to 0.25.
        Matrix.invertM(inverse, 0, mvpMatrix, 0);
        return new float[]{(inverse[0] * ndcX) + (inverse[4] * ndcY) + (inverse[8] * 0.0f) + (inverse[12] * 1.0f), (ndcX * inverse[1]) + (ndcY * inverse[5]) + (inverse[9] * 0.0f) + (inverse[13] * 1.0f)};
    }

    /**
     * True returns wallShapes and false returns areaShapes, regardless of cleanMode.
     */
    public final List getItemList(boolean isWall) {
        return isWall ? this.wallShapes : this.areaShapes;
    }

    /**
     * 获取当前活动的区域列表
     */
    public final List getActiveItems() {
        // Mode 9 edits areaShapes; every other mode edits wallShapes.
        return this.cleanMode == 9 ? this.areaShapes : this.wallShapes;
    }

    /**
     * 清除两个列表中的所有区域, before the layers of a reset map are cleared.
     */
    public final void clearData() {
        clearItems(this.areaShapes);
        clearItems(this.wallShapes);
    }

    public static void clearVirtualWall() {
    }

    public final void setAreaEditMode(boolean enabled) {
        RobotLog.info(TAG, "setAreaEdit : " + enabled);
        this.areaEditMode = enabled;
    }

    /**
     * 清除地图模式的所有区域
     */
    public final void clearMapItems() {
        clearItems(this.areaShapes);
    }

    /**
     * 清除指定列表中的所有区域选中状态
     *
     * @param list 要清除的区域列表
     */
    public final void clearItems(List list) {
        // Slots are cleared, not removed, so each pool keeps its ten entries and their loaded
        // textures. Clearing marks every slot empty and resets its areaId, fromServer and
        // poseCopy.
        this.lock.lock();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AreaShape areaShapeItem = (AreaShape) it.next();
            areaShapeItem.selectedIndex = -1;
            areaShapeItem.areaId = -1;
            areaShapeItem.fromServer = false;
            areaShapeItem.poseCopy = null;
        }
        this.editDelta = 0.0f;
        this.lock.unlock();
    }

    /**
     * 测试点击位置是否命中了某个区域的角点
     *
     * @param worldX 世界坐标 X
     * @param worldY 世界坐标 Y
     * @return 命中的角点 ID，未命中返回 -1
     */
    public final int hitTestItem(float worldX, float worldY) {
        // Occupied slots of the active pool are checked in order. The first one whose corner test
        // hits becomes selectedItem and is marked finished, and its corner id is returned; MapView
        // treats a result of 4 specially.
        int corner;
        for (AreaShape areaShapeItem : (List<AreaShape>) getActiveItems()) {
            if (areaShapeItem.selectedIndex != -1 && (corner = areaShapeItem.hitTestCorner(worldX, worldY)) >= 0) {
                this.selectedItem = areaShapeItem;
                this.selectedItem.finished = true;
                return corner;
            }
        }
        return -1;
    }

    /**
     * 选中被按下的区域
     *
     * @param worldX 世界坐标 X
     * @param worldY 世界坐标 Y
     * @return true 如果选中了某个区域
     */
    public final boolean selectPressedItem(float worldX, float worldY) {
        // First pass: a press inside the slot already being edited keeps it selected and clears
        // its corner id, so the drag that follows moves the whole shape.
        boolean containsPoint = true;
        for (AreaShape areaShapeItem : (List<AreaShape>) getActiveItems()) {
            if (areaShapeItem.selectedIndex != -1 && areaShapeItem.selectable && areaShapeItem.containsPoint(worldX, worldY)) {
                areaShapeItem.editCornerId = -1;
                this.selectedItem = areaShapeItem;
                return containsPoint;
            }
        }
        // Second pass: clears edit state on every occupied slot, then tests candidates for the
        // press. In mode 9, only slots with areaType 0 are candidates.
        boolean pressed = false;
        for (AreaShape areaShapeItem2 : (List<AreaShape>) getActiveItems()) {
            if (areaShapeItem2.selectedIndex != -1) {
                areaShapeItem2.editCornerId = -1;
                areaShapeItem2.selectable = false;
                if (!pressed && (this.cleanMode != 9 || areaShapeItem2.areaType == 0)) {
                    if (areaShapeItem2.containsPoint(worldX, worldY)) {
                        containsPoint = true;
                        areaShapeItem2.selectable = true;
                        this.selectedItem = areaShapeItem2;
                    } else {
                        containsPoint = false;
                    }
                    RobotLog.info(TAG, "detectPressPoint index : " + areaShapeItem2.shapeKind + ", isPressPoint : " + containsPoint + ", mIsEdit : " + areaShapeItem2.selectable);
                    // Once one candidate contains the point, later candidates are not tested but
                    // still lose selectable, so at most one slot ends up editable. When nothing is
                    // hit the method returns false and no occupied slot stays editable.
                    pressed = containsPoint;
                }
            }
        }
        return pressed;
    }

    /**
     * 拖动选中区域的端点
     *
     * @param touchPoint 触摸点坐标数组 [worldX, worldY]
     * @return true 如果成功拖动
     */
    public final boolean dragSelectedPoint(float[] touchPoint) {
        // Acts on the first editable shapeType-1 slot in wallShapes only, whatever the mode. The
        // result is that slot's snapToWall outcome.
        boolean snapped = false;
        Iterator it = wallShapes.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AreaShape areaShapeItem = (AreaShape) it.next();
            if (areaShapeItem.selectedIndex != -1 && areaShapeItem.selectable && areaShapeItem.shapeType == 1) {
                snapped = areaShapeItem.snapToWall(touchPoint);
                break;
            }
        }
        return snapped;
    }

    /**
     * 移动编辑中的区域
     *
     * @param touchPoint 触摸点坐标数组
     * @return true 如果成功移动
     */
    public final boolean moveEditedItem(float[] touchPoint) {
        // Keeps the shape's height (pose[1] - pose[5]) and re-places it beside the touch point, a
        // margin away. Corners 1 and 4 put pose[1]/pose[7] just below the touch. Corners 2 and 3 put
        // pose[3]/pose[5] just above it. For example, touch y 100, margin 2 and height 10 with
        // corner 1 give 98 and 88. Any other result returns false without changes.
        boolean moved = false;
        this.lock.lock();
        Iterator it = wallShapes.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AreaShape areaShapeItem = (AreaShape) it.next();
            if (areaShapeItem.selectedIndex != -1 && areaShapeItem.selectable && areaShapeItem.shapeType == 1) {
                float[] pose = areaShapeItem.pose;
                float abs = Math.abs(pose[1] - pose[5]);
                // The margin is in the shape's own units: screenResolution × 0.2 divided by the
                // shape's scale, which updateMapData sets to the map resolution.
                float margin = MapSurfaceView.screenResolution * 0.2f;
                float scaledMargin = margin / areaShapeItem.scale;
                int nearestCorner = areaShapeItem.nearestCorner(pose, touchPoint);
                if (nearestCorner != 1 && nearestCorner != 4) {
                    if (nearestCorner == 2 || nearestCorner == 3) {
                        pose[1] = touchPoint[1] + scaledMargin + abs;
                        pose[7] = touchPoint[1] + scaledMargin + abs;
                        pose[3] = touchPoint[1] + scaledMargin;
                        pose[5] = touchPoint[1] + scaledMargin;
                        areaShapeItem.pose = pose;
                        areaShapeItem.setPose(pose);
                        moved = true;
                    }
                } else {
                    pose[1] = touchPoint[1] - scaledMargin;
                    pose[7] = touchPoint[1] - scaledMargin;
                    pose[3] = (touchPoint[1] - scaledMargin) - abs;
                    pose[5] = (touchPoint[1] - scaledMargin) - abs;
                    areaShapeItem.pose = pose;
                    areaShapeItem.setPose(pose);
                    moved = true;
                }
                break;
            }
        }
        this.lock.unlock();
        return moved;
    }

    /**
     * 将屏幕坐标转换为世界坐标
     *
     * @param screenX screen X coordinate
     * @param screenY screen Y coordinate
     * @return world coordinate [x, y]
     */
    public static float[] screenToWorld(float screenX, float screenY) {
        // Same mapping as screenToMap; MapView's touch editing uses this one.
        float ndcX = (((((MapView.viewSize - MapView.viewWidth) / 2.0f) + screenX) / MapView.viewSize) * 2.0f) - 1.0f;
        float ndcY = 1.0f - (((((MapView.viewSize - MapView.viewHeight) / 2.0f) + screenY) / MapView.viewSize) * 2.0f);
        float[] inverse = new float[16];
        Matrix.invertM(inverse, 0, mvpMatrix, 0);
        return new float[]{(inverse[0] * ndcX) + (inverse[4] * ndcY) + (inverse[8] * 0.0f) + (inverse[12] * 1.0f), (ndcX * inverse[1]) + (ndcY * inverse[5]) + (inverse[9] * 0.0f) + (inverse[13] * 1.0f)};
    }
}
