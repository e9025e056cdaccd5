/*
 * Hosts the map's GL surface: it builds the MapRenderer, turns touch gestures into pans, pinch
 * zoom, shape selection and editing, and navigation taps, and pushes robot and charger poses into
 * the renderer's layers. cleanMode and editMode here decide what a gesture does. The renderer
 * keeps its own cleanMode copy, set by setCleanMode, which it uses for drawing and for choosing
 * the pool to edit. The static view sizes are filled in by the renderer and read by its
 * conversions. The surface renders only when dirty, so each change ends with requestRender, and
 * registered listeners hear about taps, snaps, delete requests and parsed maps.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.app.render.MapRenderer;
import com.d.util.RobotLog;
import com.map.overlay.AreaShape;
import com.map.overlay.ChargeLayer;
import com.map.overlay.PositionLayer;
import com.map.view.MapDataParseListener;
import com.map.view.MapGLView;
import com.map.view.MapSurfaceView;
import com.robot.map.model.RobotChargeInfo;
import com.robot.map.model.RobotPoseInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 地图视图 - 主地图 GL 视图组件。
 * <p>
 * 继承自 {@link com.map.view.MapGLView}，提供地图显示、区域编辑、
 * 机器人位置更新和导航设置等完整功能。
 *
 * @see com.map.view.MapGLView
 * @see com.app.render.MapRenderer
 */
public final class MapView extends MapGLView implements SurfaceHolder.Callback {

    public MapRenderer renderer;
    public static final String TAG = MapSurfaceView.class.getSimpleName();
    /**
     * Display size comes from the constructor's DisplayMetrics; viewWidth, viewHeight and viewSize
     * are written by MapRenderer.onSurfaceChanged and read by its static conversions.
     */
    public static int displayWidth;
    public static int displayHeight;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewSize;
    /** 是否已缩放 */
    public static boolean isZoomed = false;
    /** 触摸事件模式 */
    public int eventMode = 0;
    /**
     * eventMode is 0 when idle, 1 during a one-finger drag and 2 during a pinch. downTime and
     * upTime bracket one gesture so that ACTION_UP can treat a short press as a tap.
     */
    private long downTime = 0;
    private long upTime = 0;
    public boolean editMode = false;
    public int cleanMode;
    private RobotPoseListener m_RobotPoseCB;
    private SpotListener m_SpotCB;
    private DeleteRectListener m_DeleteVWallRectCB;
    private MapDataParseListener m_MapDataParseCB;
    private PointF m_TouchDownPointF;
    private PointF m_TouchMovePointF;
    /**
     * Finger positions of the previous and the current pinch sample; the ratio of their distances
     * drives the zoom.
     */
    private PointF m_Prev01PointF;
    private PointF m_Prev02PointF;
    private PointF m_Cur01PointF;
    private PointF m_Cur02PointF;
    public String cachedMapKey;
    public String cachedPathKey;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(255, 218, 219, 227));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // screenResolution is 1.8 divided by the horizontal dpi, so xdpi 400 gives 0.0045.
        // Together with pixelScale it converts between pose units and view units.
        screenResolution = 1.0f / displayMetrics.xdpi;
        screenResolution *= 1.8f;
        RobotLog.info("CommonView", "dm.xdpi : " + displayMetrics.xdpi + ", mScreenResolution : " + screenResolution);
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        this.m_TouchDownPointF = new PointF(0.0f, 0.0f);
        this.m_TouchMovePointF = new PointF(0.0f, 0.0f);
        this.m_Prev01PointF = new PointF(0.0f, 0.0f);
        this.m_Prev02PointF = new PointF(0.0f, 0.0f);
        this.m_Cur01PointF = new PointF(0.0f, 0.0f);
        this.m_Cur02PointF = new PointF(0.0f, 0.0f);
        this.cachedMapKey = "";
        this.cachedPathKey = "";
        // GLSurfaceView needs the EGL version and config chooser set before setRenderer, and
        // setRenderMode called after it, so this order must be kept.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        this.renderer = new MapRenderer(context);
        setRenderer(this.renderer);
        setShowArea(false);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Starts at scale 2 with no pan, the same values the renderer's fields begin with, then
        // rebuilds the matrix.
        MapRenderer mapRenderer = this.renderer;
        mapRenderer.scale = 2.0f;
        mapRenderer.offsetX = 0.0f;
        mapRenderer.offsetY = 0.0f;
        mapRenderer.updateMatrix();
    }

    /**
     * 设置机器人位置更新监听器
     */
    public final void setRobotPoseDetectListener(RobotPoseListener robotPoseListener) {
        this.m_RobotPoseCB = robotPoseListener;
    }

    /**
     * 设置点选监听器
     */
    public final void setSpotDetectListener(SpotListener spotListener) {
        this.m_SpotCB = spotListener;
    }

    /**
     * 设置删除虚拟墙矩形监听器
     */
    public final void setDeleteVWallRectListener(DeleteRectListener deleteRectListener) {
        this.m_DeleteVWallRectCB = deleteRectListener;
    }

    /**
     * 设置地图数据解析监听器
     */
    public final void setMapDataParseListener(MapDataParseListener mapDataParseListener) {
        this.m_MapDataParseCB = mapDataParseListener;
    }

    /**
     * Reports a decoded map head to the parse listener: valid when it brought a grid.
     */
    public final void notifyMapParsed(int width, int height, byte[] gridData) {
        if (this.m_MapDataParseCB == null) {
            return;
        }
        if (gridData == null) {
            this.m_MapDataParseCB.onMapDataMissing();
            return;
        }
        // A grid whose width or height is not positive still reports onMapUpdated, after
        // onMapLoaded(false).
        this.m_MapDataParseCB.onMapLoaded(width > 0 && height > 0);
        this.m_MapDataParseCB.onMapUpdated();
    }

    public final boolean hasMap() {
        return this.renderer.mapLayer.hasGrid();
    }

    public final int getEventMode() {
        return this.eventMode;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.eventMode = 1;
                this.m_TouchDownPointF.set(motionEvent.getX(), motionEvent.getY());
                this.downTime = motionEvent.getEventTime();
                RobotLog.info(TAG, "mIsEdit : " + this.editMode + " , " + this.cleanMode);
                // Editing starts only from a one-finger press in mode 9 or 10. getActiveItems
                // picks areaShapes in mode 9 and wallShapes in mode 10. A corner hit turns area
                // editing on at once; otherwise selectPressedItem decides whether it stays on.
                if (this.editMode && motionEvent.getPointerCount() == 1) {
                    float[] screenToWorld = MapRenderer.screenToWorld(motionEvent.getX(), motionEvent.getY());
                    if (this.cleanMode == 10 || this.cleanMode == 9) {
                        int hitTestItem = this.renderer.hitTestItem(screenToWorld[0], screenToWorld[1]);
                        RobotLog.info(TAG, "inInCircle : " + hitTestItem + " , " + screenToWorld[0] + " , " + screenToWorld[1]);
                        // A tap on the delete label of a shape that came from the robot asks to delete it there.
                        if (hitTestItem == 4 && this.renderer.selectedItem.fromServer && this.m_DeleteVWallRectCB != null) {
                            this.m_DeleteVWallRectCB.onRectDeleted(this.renderer.selectedItem.areaId);
                        }
                        if (hitTestItem >= 0) {
                            this.renderer.setAreaEditMode(true);
                            break;
                        }
                        MapRenderer mapRenderer = this.renderer;
                        float worldX = screenToWorld[0];
                        float worldY = screenToWorld[1];
                        if (mapRenderer.selectPressedItem(worldX, worldY)) {
                            this.renderer.setAreaEditMode(true);
                            break;
                        } else {
                            this.renderer.setAreaEditMode(false);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.upTime = motionEvent.getEventTime();
                // Outside mode 11 with editing: in mode 10, with a shape being edited, the release
                // first passes the robot's view position to snapToWall and then re-places the
                // shape beside touchPoint. Each step that succeeds fires its listener.
                if (this.cleanMode != 11 || !this.editMode) {
                    if (this.cleanMode == 10 && this.editMode && this.renderer.areaEditMode) {
                        if (this.renderer.dragSelectedPoint(this.renderer.robotScreenPos) && this.m_RobotPoseCB != null) {
                            this.m_RobotPoseCB.onPointCovered();
                        }
                        if (this.renderer.moveEditedItem(this.renderer.touchPoint) && this.m_SpotCB != null) {
                            this.m_SpotCB.onSpotDetected();
                        }
                    }
                } else if (this.upTime - this.downTime < 300 && motionEvent.getPointerCount() == 1) {
                    // In mode 11 with editing, a single-pointer press released within 300 ms
                    // counts as a tap: handlePress sets the navigation target, unless the tap
                    // lands on a wall, in which case the spot listener fires.
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    boolean handlePress = this.renderer.handlePress(x, y);
                    requestRender();
                    if (handlePress && this.m_SpotCB != null) {
                        this.m_SpotCB.onSpotDetected();
                    }
                }
                this.downTime = 0L;
                this.upTime = 0L;
                if (this.eventMode == 1) {
                    this.eventMode = 0;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.eventMode != 1) {
                    if (this.eventMode == 2 && motionEvent.getPointerCount() == 2) {
                        // Zeroing downTime makes upTime - downTime large at the release, so a
                        // pinch is never handled as a tap.
                        this.downTime = 0L;
                        this.m_Cur01PointF.set(motionEvent.getX(0), motionEvent.getY(0));
                        this.m_Cur02PointF.set(motionEvent.getX(1), motionEvent.getY(1));
                        float prevDistance = distance(this.m_Prev01PointF, this.m_Prev02PointF);
                        // The zoom follows the square root of the spread ratio: fingers going from
                        // 100 to 144 pixels apart give 1.44 and scale × 1.2. The result is clamped
                        // to 0.5..5.5, and a zero ratio, when both fingers meet, is skipped.
                        float ratio = distance(this.m_Cur01PointF, this.m_Cur02PointF) / prevDistance;
                        if (0.0f != ratio) {
                            this.renderer.scale *= (float) Math.sqrt(ratio);
                        }
                        if (this.renderer.scale > 5.5f) {
                            this.renderer.scale = 5.5f;
                        }
                        if (this.renderer.scale < 0.5f) {
                            this.renderer.scale = 0.5f;
                        }
                        this.m_Prev01PointF.set(this.m_Cur01PointF.x, this.m_Cur01PointF.y);
                        this.m_Prev02PointF.set(this.m_Cur02PointF.x, this.m_Cur02PointF.y);
                        isZoomed = true;
                        break;
                    }
                } else if (motionEvent.getPointerCount() == 1) {
                    this.m_TouchMovePointF.set(motionEvent.getX(), motionEvent.getY());
                    // A one-finger move pans the map unless a shape is being edited in mode 9 or
                    // 10. The pan adds a third of the finger travel to the offsets, with y negated
                    // because screen y grows downward: a 30-pixel drag to the right adds 10 to
                    // offsetX.
                    if (this.cleanMode != 9 && this.cleanMode != 10 || !this.editMode || !this.renderer.areaEditMode) {
                        float dx = this.m_TouchMovePointF.x - this.m_TouchDownPointF.x;
                        float dy = this.m_TouchMovePointF.y - this.m_TouchDownPointF.y;
                        this.renderer.offsetX = (dx / 3.0f) + this.renderer.offsetX;
                        this.renderer.offsetY -= dy / 3.0f;
                    } else {
                        // While editing, both points go to world space; a selected corner is
                        // dragged, otherwise the whole shape moves by their difference.
                        float[] downPoint = MapRenderer.screenToWorld(this.m_TouchDownPointF.x, this.m_TouchDownPointF.y);
                        float[] movePoint = MapRenderer.screenToWorld(this.m_TouchMovePointF.x, this.m_TouchMovePointF.y);
                        MapRenderer mapRenderer2 = this.renderer;
                        if (mapRenderer2.selectedItem != null) {
                            mapRenderer2.selectedItem.finished = true;
                            if (mapRenderer2.selectedItem.editCornerId >= 0) {
                                mapRenderer2.selectedItem.dragCorner(downPoint, movePoint);
                            } else {
                                mapRenderer2.selectedItem.moveBy(downPoint, movePoint);
                            }
                        }
                    }
                    // The down point advances to this sample, so each move event applies only the
                    // travel since the previous one.
                    this.m_TouchDownPointF.set(this.m_TouchMovePointF.x, this.m_TouchMovePointF.y);
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger starts a pinch and records the starting finger positions.
                // Lifting it, or any other action such as a cancel, returns to idle.
                this.eventMode = 2;
                this.m_Prev01PointF.set(motionEvent.getX(0), motionEvent.getY(0));
                this.m_Prev02PointF.set(motionEvent.getX(1), motionEvent.getY(1));
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                this.eventMode = 0;
                break;
            default:
                this.eventMode = 0;
                break;
        }
        // This runs after every action, so pans, zooms and edits show on the next frame; returning
        // true keeps the rest of the gesture coming to this view.
        this.renderer.updateMatrix();
        requestRender();
        return true;
    }

    /**
     * 更新机器人位置
     *
     * @param robotPoseInfo 机器人位姿信息
     */
    public final void updateRobotPosition(RobotPoseInfo robotPoseInfo) {
        RobotLog.info(TAG, "updateRobotPosition -> RobotPoseInfo : " + robotPoseInfo);
        float[] pose = {robotPoseInfo.x, robotPoseInfo.y, robotPoseInfo.angle};
        MapRenderer mapRenderer = this.renderer;
        mapRenderer.lock.lock();
        // The robot pose goes to view units: x 2 with screenResolution 0.0045 and pixelScale 0.05
        // gives 0.18. A pose of exactly (1100, 1100) disables the position layer instead.
        mapRenderer.robotScreenPos[0] = pose[0] * screenResolution / mapRenderer.pixelScale;
        mapRenderer.robotScreenPos[1] = pose[1] * screenResolution / mapRenderer.pixelScale;
        PositionLayer positionLayer = mapRenderer.positionLayer;
        if (pose[0] == 1100.0f && pose[1] == 1100.0f) {
            positionLayer.disable();
        } else {
            positionLayer.processPose(pose, 4);
        }
        mapRenderer.lock.unlock();
        // The position layer received the angle first. Index 2 now holds coverFlag for the cover
        // comparison and the stored robotPose.
        pose[2] = robotPoseInfo.coverFlag;
        mapRenderer = this.renderer;
        mapRenderer.lock.lock();
        // A cover segment is marked only between two consecutive samples that both have coverFlag
        // 1.0.
        if (mapRenderer.robotPose != null && pose[2] == 1.0f && mapRenderer.robotPose[2] == 1.0f) {
            mapRenderer.mapLayer.markCoverSegmentTruncated(pose, mapRenderer.robotPose);
        }
        // The stored sample serves as the previous one on the next call, so the first call marks
        // nothing.
        mapRenderer.robotPose = pose;
        mapRenderer.lock.unlock();
        requestRender();
    }

    /**
     * 更新充电桩位置
     *
     * @param robotChargeInfo 充电桩信息
     */
    public final void updateChargePosition(RobotChargeInfo robotChargeInfo) {
        RobotLog.info(TAG, "updateChargePosition -> RobotChargeInfo : " + robotChargeInfo);
        float[] pose = {robotChargeInfo.x, robotChargeInfo.y, robotChargeInfo.theta};
        MapRenderer mapRenderer = this.renderer;
        mapRenderer.lock.lock();
        // The incoming theta is overwritten, so the charger is always given heading π/2; a pose of
        // (1100, 1100) disables the charger layer, as it does for the robot.
        pose[2] = 1.5707964f;
        ChargeLayer chargeLayer = mapRenderer.chargeLayer;
        if (pose[0] == 1100.0f && pose[1] == 1100.0f) {
            chargeLayer.disable();
        } else {
            chargeLayer.processPose(pose, 4);
        }
        mapRenderer.lock.unlock();
        requestRender();
    }

    /**
     * 设置清扫模式
     *
     * @param mode 清扫模式值
     */
    public final void setCleanMode(int mode) {
        // Both copies must change together: this one steers touch handling, and the renderer's
        // copy steers drawing and which pool getActiveItems returns.
        this.cleanMode = mode;
        this.renderer.cleanMode = mode;
        requestRender();
    }

    /**
     * 设置区域编辑模式
     *
     * @param enabled 是否启用
     */
    public final void setAreaEdit(boolean enabled) {
        this.renderer.setAreaEditMode(enabled);
        requestRender();
    }

    /**
     * 设置是否显示区域
     *
     * @param show 是否显示
     */
    public final void setShowArea(boolean show) {
        // No requestRender here, so the change shows on the next frame drawn for another reason.
        this.renderer.showArea = show;
    }

    /**
     * 获取所有区域数据
     *
     * @return 区域数据列表
     */
    public final Vector getAreaData() {
        // Ends editing on every occupied slot of the active pool before the export.
        for (AreaShape areaShapeItem : (List<AreaShape>) this.renderer.getActiveItems()) {
            if (areaShapeItem.selectedIndex != -1) {
                areaShapeItem.selectable = false;
            }
        }
        requestRender();
        MapRenderer mapRenderer = this.renderer;
        Vector vector = new Vector();
        Iterator it = mapRenderer.getActiveItems().iterator();
        while (it.hasNext()) {
            AreaShape areaShapeItem2 = (AreaShape) it.next();
            if (areaShapeItem2.selectedIndex != -1 || areaShapeItem2.fromServer) {
                // Each record is [areaId, areaType, pointCount, x0, y0, ...], with points taken
                // from pose and converted to pose units by × pixelScale / screenResolution. A type
                // 2 shape gives 2 points (7 floats) and any other occupied slot 4 points (11
                // floats). An empty slot still flagged fromServer gives count 0, so its record
                // holds only its id and type.
                int pointCount = (areaShapeItem2.selectedIndex == -1 && areaShapeItem2.fromServer) ? 0 : areaShapeItem2.shapeType == 2 ? 2 : 4;
                float[] data = new float[(pointCount * 2) + 3];
                float[] pose = areaShapeItem2.pose;
                data[0] = areaShapeItem2.areaId;
                data[1] = areaShapeItem2.areaType;
                data[2] = pointCount;
                int index = 3;
                for (int i = 0; i < pointCount * 2; i++) {
                    data[index] = (pose[i] * mapRenderer.pixelScale) / screenResolution;
                    index++;
                }
                RobotLog.info(MapRenderer.TAG, "tempF : " + Arrays.toString(data));
                vector.add(data);
            }
        }
        return vector;
    }

    /**
     * 设置虚拟墙清除结果
     *
     * @param success 是否成功
     */
    public final void setVWallResult(boolean success) {
        if (success) {
            MapRenderer.clearVirtualWall();
        }
        requestRender();
    }

    /**
     * 计算指定列表中已选中的项目数量
     *
     * @param isWall 是否使用虚拟墙列表
     * @return 项目数量
     */
    public final int countItems(boolean isWall) {
        // Counts the occupied slots of the requested pool, whatever the clean mode.
        int count = 0;
        Iterator it = this.renderer.getItemList(isWall).iterator();
        while (true) {
            int i = count;
            if (!it.hasNext()) {
                return i;
            }
            AreaShape areaShapeItem = (AreaShape) it.next();
            count = areaShapeItem.selectedIndex != -1 ? i + 1 : i;
        }
    }

    /**
     * 获取设置导航的位姿
     *
     * @return 导航位姿数组 [x, y, theta]
     */
    public final float[] getSettingNavigationPose() {
        // Reads the navigation layer's position; handlePress is where this view's taps set it.
        return this.renderer.navigationLayer.position;
    }

    private static float distance(PointF pointF, PointF pointF2) {
        return (float) Math.sqrt(Math.pow(pointF.x - pointF2.x, 2.0d) + Math.pow(pointF.y - pointF2.y, 2.0d));
    }
}
