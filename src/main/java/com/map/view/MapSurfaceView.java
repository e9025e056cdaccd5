/*
 * Shows a robot's map in an OpenGL ES 2 surface that redraws only on request, and lets the user
 * pan, pinch-zoom and edit wall and area shapes by touch. Binary payloads (a compressed grid, the
 * navigation point, robot and charger poses, wall line segments) are decoded in native byte order
 * and pushed into the CommonRenderer's layers, mostly under its renderLock, each followed by
 * requestRender. A shape in the renderer's item list counts as in use when its selectedIndex is
 * not -1; methods here fill, back up, restore, export and free those shapes. onTouchEvent keeps
 * gesture state in mEventMode and the point fields across down, move and up events, and it edits
 * only after applyCleanMode or one of its aliases has set the mode and edit flag.
 */
package com.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.d.util.Md5Util;
import com.d.util.RobotLog;
import com.map.data.MapHeadInfo;
import com.map.data.ZlibUtils;
import com.map.overlay.AreaShape;
import com.map.render.CommonRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;

public class MapSurfaceView extends MapGLView implements SurfaceHolder.Callback {

    public static final String TAG = MapSurfaceView.class.getSimpleName();

    //地图数据属性
    public static int    mScreenWidth  = 0;  //屏幕宽度
    public static int    mScreenHeight = 0;  //屏幕长度
    public static int    mViewWidth    = 0;  //视图可见区域宽度
    public static int    mViewHeight   = 0;  //视图可见区域长度
    /**
     * One size is used for both axes when a touch is turned into GL coordinates, with the view
     * centred inside it; onTouchEvent and addWallAtCenter both rely on it.
     */
    public static int    mViewMaxOutLine    = 0;  //坐标换算使用的视图最大外接尺寸

    /**
     * Set true after any pinch step; nothing in this class clears it.
     */
    public static boolean mIsScaled    = false;

    /**
     * Filled by updateGlobalMap from the view's global visible rect, whose width and height become
     * mViewWidth and mViewHeight.
     */
    private Rect mViewRect;

    //消息
    private RobotPoseDetectListener   mRobotPoseListener;
    private DeleteVWallRectListener   mDeleteRectListener;
    private MapDataParseListener      mMapDataListener;
    private StartDragListener         mStartDragListener;
    private StopDragListener          mStopDragListener;

    //变量
    private int     mCleanModel;
    /**
     * 1 while one finger is down, 2 after a second finger goes down, 0 after the finger lifts or
     * on any action not handled; ACTION_MOVE pans or drags only in 1 and zooms only in 2.
     */
    public  int     mEventMode         = 0;
    /**
     * Down and up times are compared on ACTION_UP to tell a quick tap from a hold; both are zeroed
     * after every up.
     */
    private long    mTouchDownTime     = 0L;
    private long    mTouchUpTime       = 0L;
    /**
     * Set only through applyCleanMode; while false, touches move the map but edit nothing.
     */
    private boolean mIsEdit            = false;
    /**
     * True from the first drag step of a selected shape until the next ACTION_UP, so startDrag and
     * stopDrag fire once per gesture.
     */
    private boolean mDragging          = false;

    /**
     * Last single-finger position; each move step uses the distance from it and then moves it
     * forward, so pan and drag are incremental.
     */
    private PointF mDownPoint;
    private PointF mMovePoint;
    /**
     * Finger positions from the previous pinch step, compared with mCurPoint0 and mCurPoint1 to
     * get the zoom ratio.
     */
    private PointF mPrevPoint0, mPrevPoint1;
    private PointF mCurPoint0, mCurPoint1;

    /**
     * MD5 of the last compressed map updateGlobalMap accepted; resetMap empties it so identical
     * data is parsed again.
     */
    private String mGlobalDataMd5;
    /**
     * Emptied by the constructor and resetMap; nothing else in this class sets it.
     */
    public  String mCurrentMapId;
    /**
     * MD5 of the last cover-map payload (4009) the home screen applied.
     */
    public  String historyMd5;

    /**
     * Same as screenResolution; the home screen converts the robot pose with it.
     */
    public static float mapRatio;

    /**
     * Owns the layers and the shape list; MapMoveAnimation also writes offsets and scale into it.
     */
    public CommonRenderer mRenderer;
    /**
     * The same renderer as mRenderer, under the name the home screen's tasks use.
     */
    public CommonRenderer renderer;

    /**
     * 开始拖动虚拟墙或禁区时的监听器
     */
    public interface StartDragListener {
        void startDrag();
    }

    /**
     * 结束拖动虚拟墙或禁区时的监听器
     */
    public interface StopDragListener {
        void stopDrag();
    }

    /**
     * 创建MapSurfaceView
     * @param context 上下文
     */
    public MapSurfaceView(Context context) {
        super(context);

        setBackgroundColor(Color.argb(0xff, 0xda, 0xdb, 0xe3));

        //DisplayMetrics类提供了一种关于显示的通用信息，如显示大小，分辨率和字体
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // World-to-screen unit factor, e.g. at 360 xdpi 1 / 360 * 1.8 = 0.005; tap conversion,
        // wall export and relocate divide by it.
        screenResolution = 1.0f / dm.xdpi * 1.8f;
        mapRatio = screenResolution;
        RobotLog.info("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + screenResolution);
        //获取当前手机分辨率
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mDownPoint = new PointF(0, 0);
        mMovePoint = new PointF(0, 0);
        mPrevPoint0 = new PointF(0, 0);
        mPrevPoint1 = new PointF(0, 0);
        mCurPoint0 = new PointF(0, 0);
        mCurPoint1 = new PointF(0, 0);

        mGlobalDataMd5 = "";
        mCurrentMapId = "";

        //设置egl版本
        setEGLContextClientVersion(2);
        //选择EGLConfig
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        //设置特定的像素格式
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        //将此surfaceview置于窗口顶层
        setZOrderOnTop(true);
        //设置为媒体覆盖层
        setZOrderMediaOverlay(true);

        //设置渲染器
        mRenderer = new CommonRenderer(context);
        renderer = mRenderer;
        setRenderer(mRenderer);

        // mRenderer must exist before this call because it writes mRenderer.showArea; the areas
        // stay hidden until updateGlobalMap shows them.
        setShowArea(false);
        //设置渲染模式
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // The map starts at unit scale with no pan, and sharedScale is zeroed.
        mRenderer.scale = 1f;
        mRenderer.offsetX = 0f;
        mRenderer.offsetY = 0f;
        CommonRenderer.sharedScale = 0f;

        //更新矩阵
        mRenderer.updateMatrix();
    }

    /**
     * 设置机器人位姿监听器
     * @param listener 机器人位姿监听器
     */
    public void setRobotPoseDetectListener(RobotPoseDetectListener listener) {
        this.mRobotPoseListener = listener;
    }

    /**
     * 设置删除虚拟墙矩形区域时监听器
     * @param listener 删除虚拟墙矩形区域监听器
     */
    public void setDeleteVWallRectListener(DeleteVWallRectListener listener) {
        this.mDeleteRectListener = listener;
    }

    /**
     * 设置地图数据解析完成后监听器
     * @param listener 地图数据监听器
     */
    public void setMapDataParseListener(MapDataParseListener listener) {
        this.mMapDataListener = listener;
    }

    public void setStartDragListener(StartDragListener listener) {
        this.mStartDragListener = listener;
    }

    public void setStopDragListener(StopDragListener listener) {
        this.mStopDragListener = listener;
    }

    /**
     * 判断是否重定位
     */
    public final boolean isMapInitialized() {
        // True once the grid layer holds a grid, which updateGlobalMap supplies through
        // updateGrid.
        return mRenderer.gridLayer.hasGrid();
    }

    /**
     * 获取mEventMode
     * @return mEventMode
     */
    public int getEventMode() {
        return mEventMode;
    }

    /**
     * 此方法处理系统触屏事件消息
     * @param event event
     * @return 是否执行消息
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP has no break and falls into default, so every up also resets mEventMode to 0;
        // keep the case order when editing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mEventMode = 1;
            mDownPoint.set(event.getX(), event.getY());
            this.mTouchDownTime = event.getEventTime();

            RobotLog.info(TAG, "mIsEdit : " + mIsEdit);
            if (this.mIsEdit && event.getPointerCount() == 1) {
                // Only single-finger presses in edit mode are tested against shapes, in world
                // coordinates.
                float[] world = CommonRenderer.screenToWorld(event.getX(),
                        event.getY());
                //编辑虚拟墙或禁区模式
                if (4 == mCleanModel || 5 == mCleanModel) {
                    // A result of 0 or more keeps the selected shape highlighted; a negative one
                    // falls back to detectPress, and the highlight then follows whether a shape
                    // was pressed.
                    int inInCircle = mRenderer.findHitItem(world[0], world[1]);
                    RobotLog.info(TAG, "inInCircle : " + inInCircle);
                    //按下删除按钮时通知删除服务器下发的区域
                    if (4 == inInCircle
                            && mRenderer.selectedItem.fromServer
                            && mDeleteRectListener != null) {
                        mDeleteRectListener.onRectDeleted(mRenderer.selectedItem.areaId);
                    }
                    if (inInCircle >= 0) {
                        mRenderer.highlightSelected = true;
                    } else {
                        //判断是否点击了虚拟墙或者禁区
                        boolean pressed = mRenderer.detectPress(world[0], world[1]);
                        if (pressed) {
                            mRenderer.highlightSelected = true;
                        } else {
                            mRenderer.highlightSelected = false;
                        }
                    }
                }
            }
        }
            break;
        case MotionEvent.ACTION_UP: {
            mTouchUpTime = event.getEventTime();
            // Only mode 3 with editing on places the navigation point, and only for a
            // single-finger release under 100 ms after the press.
            if (3 == mCleanModel && mIsEdit) {
                //不是长按和双手指触控事件
                if (mTouchUpTime - mTouchDownTime < 100L && event.getPointerCount() == 1) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    mRenderer.renderLock.lock();
                    //屏幕坐标转换为-1到1的归一化坐标
                    float glX = (touchX + (mViewMaxOutLine - mViewWidth) / 2.0f) / mViewMaxOutLine * 2.0f - 1.0f;
                    float glY = 1.0f - (touchY + (mViewMaxOutLine - mViewHeight) / 2.0f) / mViewMaxOutLine * 2.0f;
                    RobotLog.info(CommonRenderer.TAG,
                            "coverNavigationPoint: GlobalView.mViewMaxOutLine" + mViewMaxOutLine + " ,GlobalView.mViewWidth=" + mViewWidth
                            + " ,GlobalView.mViewHeight=" + mViewHeight);
                    float[] invertMatrix = new float[16];
                    // Inverting the renderer's view matrix takes the GL point back to world
                    // coordinates; z is 0, so only the x, y and translation terms count.
                    Matrix.invertM(invertMatrix, 0, CommonRenderer.viewMatrix, 0);
                    float worldX = invertMatrix[0] * glX + invertMatrix[4] * glY + 0.0f * invertMatrix[8] + invertMatrix[12] * 1.0f;
                    float worldY = glX * invertMatrix[1] + glY * invertMatrix[5] + 0.0f * invertMatrix[9] + invertMatrix[13] * 1.0f;
                    // Scaling by resolution / screenResolution gives the same units as the wall
                    // coordinates returned by getSettingVWallData. The third component is always
                    // π/2.
                    mRenderer.navigationLayer.setPose(new float[]{worldX * mRenderer.resolution / screenResolution,
                            worldY * mRenderer.resolution / screenResolution, 1.5707964f});
                    mRenderer.renderLock.unlock();
                    //请求再次绘制
                    requestRender();
                }
            } else if (4 == mCleanModel && mIsEdit) {
                //地图编辑状态是否高亮或者点击到虚拟点时
                if (mRenderer.highlightSelected && mRenderer.dragSelected(CommonRenderer.robotPose)) {
                    //回调给选择的可移动位姿点坐标
                    if (mRobotPoseListener != null) {
                        mRobotPoseListener.onDetected();
                    }
                }
            }
            // Zeroed so the next gesture's timing starts fresh.
            mTouchDownTime = 0;
            mTouchUpTime = 0;
            // Ends a drag begun in ACTION_MOVE, telling the stop listener once.
            if (mDragging) {
                mDragging = false;
                if (mStopDragListener != null) {
                    mStopDragListener.stopDrag();
                }
            }
        }
        //不执行任何消息时
        default:
            mEventMode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mEventMode == 1) {
                //一根手指划动
                if (event.getPointerCount() == 1) {
                    mMovePoint.set(event.getX(), event.getY());

                    // In edit modes 4 or 5 with a highlighted shape, the finger moves that shape
                    // instead of the map.
                    if (((4 == mCleanModel || 5 == mCleanModel) && mIsEdit) && mRenderer.highlightSelected) {
                        float[] startP = CommonRenderer.screenToWorld(mDownPoint.x, mDownPoint.y);
                        float[] endP = CommonRenderer.screenToWorld(
                                mMovePoint.x, mMovePoint.y);
                        AreaShape selected = mRenderer.selectedItem;
                        if (selected != null) {
                            if (!mDragging) {
                                mDragging = true;
                                if (mStartDragListener != null) {
                                    mStartDragListener.startDrag();
                                }
                            }
                            // Marks the shape finished, which hasActiveWall requires before it
                            // counts a wall.
                            selected.finished = true;
                            RobotLog.info(CommonRenderer.TAG, "editAreaMap getEditCornerId() : " + selected.editCornerId);
                            //拖动角点或整体移动
                            if (selected.editCornerId >= 0) {
                                selected.dragCorner(startP, endP);
                            } else {
                                selected.moveBy(startP, endP);
                            }
                        }
                    } else {
                        //偏移量(坐标系为-1到1,把X分割为2000份，实际1个单位移动3/2000的距离)
                        float dx = mMovePoint.x - mDownPoint.x;
                        float dy = mMovePoint.y - mDownPoint.y;
                        // Pans by a third of the pixel movement; y is subtracted, matching the
                        // flip of screen y used for GL y.
                        mRenderer.offsetX = mRenderer.offsetX + dx / 3;
                        mRenderer.offsetY = mRenderer.offsetY - dy / 3;
                    }

                    // Advancing the anchor makes the next step measure only the new movement.
                    mDownPoint.set(mMovePoint.x, mMovePoint.y);
                }
            }
            //两根手指划动
            else if (mEventMode == 2 && event.getPointerCount() == 2) {
                mCurPoint0.set(event.getX(0), event.getY(0));
                mCurPoint1.set(event.getX(1), event.getY(1));

                float prevDistance = distanceBetween(mPrevPoint0, mPrevPoint1);
                float curDistance = distanceBetween(mCurPoint0, mCurPoint1);
                // Ratio of finger spread between steps; the scale is multiplied by its square
                // root, so doubling the spread raises it about 1.414 times before clamping to
                // 0.5..5.5, the limits relocate also uses.
                float dd = curDistance / prevDistance;

                // A zero ratio, when the fingers meet, would set the scale to zero, so that step
                // is skipped.
                if(0f != dd){
                    mRenderer.scale = (float) Math.sqrt(dd) * mRenderer.scale;
                }

                //缩放范围限制
                if(mRenderer.scale > 5.5f){
                    mRenderer.scale = 5.5f;
                }
                if(mRenderer.scale < 0.5f){
                    mRenderer.scale = 0.5f;
                }
                // The current positions become the base for the next pinch step.
                mPrevPoint0.set(mCurPoint0.x, mCurPoint0.y);
                mPrevPoint1.set(mCurPoint1.x, mCurPoint1.y);

                mIsScaled = true;
            }
            break;
        case MotionEvent.ACTION_POINTER_2_DOWN:
            // A second finger switches to zoom and records both starting positions.
            mEventMode = 2;
            mPrevPoint0.set(event.getX(0), event.getY(0));
            mPrevPoint1.set(event.getX(1), event.getY(1));
            break;
        }

        // Every event, handled or not, rebuilds the matrix and redraws, and returning true keeps
        // the rest of the gesture coming to this view.
        mRenderer.updateMatrix();
        //请求再次绘制
        requestRender();

        //消费触屏事件
        return true;
    }

    /**
     * 更新全局地图
     * @param mapData 地图原始数据
     */
    public final void updateGlobalMap(byte[] mapData) {
        // Identical compressed data, by MD5, is ignored so the grid is not rebuilt.
        String md5 = Md5Util.md5(mapData);
        if (!TextUtils.equals(md5, mGlobalDataMd5)) {
            // The digest is stored before decompressing, so if decompression runs out of memory
            // the same payload is skipped as a duplicate on later calls until resetMap clears it.
            mGlobalDataMd5 = md5;
            RobotLog.info(TAG, "updateGlobalMap mapData.length : " + mapData.length + ", mGlobalDataMd5 : " + mGlobalDataMd5);
            byte[] bytes;
            try {
                bytes = ZlibUtils.decompress(mapData);
            } catch (OutOfMemoryError e) {
                RobotLog.error(TAG, "updateGlobalMap mapData.length =  OutOfMemoryError");
                return;
            }
            if (bytes != null) {
                RobotLog.info(TAG, "updateGlobalMap bytes.length =  " + bytes.length);
            }
            // Parses sizes, bounds, resolution and grid cells from the decompressed bytes; a null
            // grid sends only onMapDataMissing.
            MapHeadInfo mapHead = new MapHeadInfo(bytes);
            if (mapHead.mapData != null) {
                RobotLog.info(TAG, "updateGlobalMap ******  bytes.length =  " + bytes.length + "  , mapHead.mapData.length= " + mapHead.mapData.length);
                mRenderer.updateGrid(mapHead.sizeX, mapHead.sizeY, mapHead.maxX, mapHead.maxY, mapHead.minX, mapHead.minY, mapHead.resolution, mapHead.mapData);

                // Either dimension above zero counts as valid; e.g. 0 by 120 still reports true.
                // Both zero reports false, yet the grid still goes to the renderer and areas are
                // shown.
                if (mapHead.sizeX > 0 || mapHead.sizeY > 0) {
                    //通知地图尺寸有效
                    if (mMapDataListener != null) {
                        mMapDataListener.onMapLoaded(true);
                    }
                } else {
                    //通知地图尺寸无效
                    if (mMapDataListener != null) {
                        mMapDataListener.onMapLoaded(false);
                    }
                }
                // Areas stay hidden from construction until a map with grid data arrives.
                setShowArea(true);
                if (mMapDataListener != null) {
                    //通知地图数据已更新
                    mMapDataListener.onMapUpdated();
                }
            } else {
                RobotLog.info(TAG, "mapHead.mapData is null");
                //地图数据为空
                if (mMapDataListener != null) {
                    mMapDataListener.onMapDataMissing();
                }
            }

            // Logs indexes 0 and 1 of the compressed input, so it needs at least two bytes.
            RobotLog.info(TAG, "Global Map Info: mapData[0] = " + mapData[0] + " mapData[1] = " + mapData[1] + " map size " + mapHead.sizeX + " * " + mapHead.sizeY + " map resolution " + mapHead.resolution);

            //获取当前的可视区域
            mViewRect = new Rect();
            // The view size is measured after each new map; the static width and height feed tap
            // conversion and relocate.
            getGlobalVisibleRect(mViewRect);
            mViewWidth = mViewRect.width();
            mViewHeight = mViewRect.height();
            RobotLog.info(TAG, "View Width = " + mViewWidth + " Height = " + mViewHeight);
            //请求再次绘制
            requestRender();
        } else {
            RobotLog.info(TAG, "updateGlobalMap has the same data Md5");
        }
    }

    /**
     * 更新导航点
     * @param mapData 导航点原始数据
     */
    public final void updateNavigationPose(byte[] mapData) {
        // Reads floats in native byte order and only the first 8 bytes, x then y; the heading is
        // fixed.
        ByteBuffer buf = ByteBuffer.allocateDirect(mapData.length).order(ByteOrder.nativeOrder());
        buf.put(mapData).position(0);
        float[] navigationPoint = new float[3];
        navigationPoint[0] = buf.getFloat();
        navigationPoint[1] = buf.getFloat();
        // Layer changes here are made under renderLock, the lock every pose update in this class
        // shares.
        mRenderer.renderLock.lock();
        navigationPoint[2] = 1.5707964f;
        //更新导航点
        mRenderer.navigationLayer.setPose(navigationPoint);
        RobotLog.info(CommonRenderer.TAG, "updateNavigationPoint:---------- " + Arrays.toString(navigationPoint));
        mRenderer.renderLock.unlock();
        //请求再次绘制
        requestRender();
    }

    /**
     * 更新墙线
     * @param data 墙线原始数据
     */
    public final void updateCoverPathExt(byte[] data) {
        ByteBuffer buf = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buf.put(data).position(0);
        // Records are 20 bytes: an int, then start x, y and end x, y as floats. A partial tail is
        // ignored; e.g. 45 bytes gives 2 records and 5 unread bytes.
        int length = data.length / 20;
        for (int i = 0; i < length; i++) {
            //跳过每条记录开头的整型字段
            buf.getInt();
            float startX = buf.getFloat();
            float startY = buf.getFloat();
            float[] start = new float[2];
            start[0] = startX;
            start[1] = startY;
            float endX = buf.getFloat();
            float endY = buf.getFloat();
            float[] end = new float[2];
            end[0] = endX;
            end[1] = endY;
            //更新墙线
            mRenderer.renderLock.lock();
            mRenderer.gridLayer.addCoverPath(start, end);
            mRenderer.renderLock.unlock();
            //请求再次绘制
            requestRender();
        }
    }

    /**
     * 更新机器人位姿
     * @param data 机器人位姿原始数据
     */
    public final void updateRobotPose(byte[] data) {
        //更新机器人位置坐标
        ByteBuffer buf = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buf.put(data).position(0);
        float[] positionPoint = new float[3];
        // Needs at least 12 bytes; the third float only advances the buffer and is then replaced
        // by the fixed heading.
        positionPoint[0] = buf.getFloat();
        positionPoint[1] = buf.getFloat();
        positionPoint[2] = buf.getFloat();
        mRenderer.renderLock.lock();
        positionPoint[2] = 1.5707964f;
        //更新机器人坐标
        mRenderer.positionLayer.setPose(positionPoint);
        mRenderer.renderLock.unlock();
        //请求再次绘制
        requestRender();
    }

    /**
     * 更新充电桩位置
     * @param data 充电桩位姿原始数据, three floats like the robot pose
     */
    public final void updateChargePosition(byte[] data) {
        ByteBuffer buf = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buf.put(data).position(0);
        float[] chargePoint = new float[3];
        // Same layout as updateRobotPose: the read heading is overwritten by the fixed one.
        chargePoint[0] = buf.getFloat();
        chargePoint[1] = buf.getFloat();
        chargePoint[2] = buf.getFloat();
        mRenderer.renderLock.lock();
        chargePoint[2] = 1.5707964f;
        //更新充电桩坐标
        mRenderer.chargeLayer.setPose(chargePoint);
        mRenderer.renderLock.unlock();
        //请求再次绘制
        requestRender();
    }

    /**
     * 重置地图
     * @param clearMap 是否清空地图
     */
    public final void resetMap(boolean clearMap) {
        //重置虚拟墙数据
        mRenderer.resetItems();
        // Shapes are reset in every case; only clearMap also empties the grid and path layers and
        // zeroes the charger pose.
        if (clearMap) {
            mRenderer.renderLock.lock();
            mRenderer.gridLayer.clear();
            mRenderer.pathLayer.clear();
            mRenderer.chargeLayer.setPose(new float[]{0.0f, 0.0f, 0.0f});
            mRenderer.renderLock.unlock();
        }
        // With the digest emptied, the next updateGlobalMap parses its data even if it matches the
        // old map.
        mGlobalDataMd5 = "";
        mCurrentMapId = "";
        //请求再次绘制
        requestRender();
    }

    /**
     * 设置清扫模式
     * @param mode 模式
     */
    public void setCleanModel(int mode) {
        // Unlike applyCleanMode, leaves mIsEdit as it was.
        this.mCleanModel = mode;
        mRenderer.cleanMode = mode;
        //请求再次绘制
        requestRender();
    }

    /**
     * 设置禁区扫地机清扫模式
     * @param mode 模式
     * @param isEdit 是否编辑地图
     */
    public final void applyCleanMode(int mode, boolean isEdit) {
        RobotLog.info(TAG, "setCleanModel : " + mode + ", isEdit : " + isEdit);
        // Keeps the view's mode and the renderer's mode equal, since touches and drawing each read
        // their own copy.
        this.mCleanModel = mode;
        this.mIsEdit = isEdit;
        mRenderer.cleanMode = mode;
        //请求再次绘制
        requestRender();
    }

    /**
     * Same as applyCleanMode; the home screen's tasks use these names.
     */
    public final void updateModelView(int mode, boolean isEdit) {
        applyCleanMode(mode, isEdit);
    }

    public final void switchModel(int mode, boolean isEdit) {
        applyCleanMode(mode, isEdit);
    }

    public final void switchCleanModel(int mode, boolean isEdit) {
        applyCleanMode(mode, isEdit);
    }

    /**
     * 判断整个地图中是否有选中的墙
     * @return 是否有选中的墙
     */
    public final boolean hasActiveWall() {
        // Counts only a shape that is both in use and finished; addWallAtCenter and a drag set
        // finished.
        boolean flag = false;
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1 && s.finished) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 恢复选中的墙
     */
    public final void restoreWalls() {
        RobotLog.info(CommonRenderer.TAG, "restoreWall");
        mRenderer.renderLock.lock();
        // Every in-use shape becomes unselectable. A server shape with a backup gets its backed-up
        // pose back; one without a backup, and any shape not from the server, is freed by setting
        // selectedIndex to -1.
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1) {
                s.selectable = false;
                if (s.fromServer) {
                    //有备份坐标时恢复，否则取消选中
                    if (s.poseCopy == null) {
                        s.selectedIndex = -1;
                    } else {
                        // A copy, so later edits leave the backup intact; the drawers follow it.
                        s.pose = s.poseCopy.clone();
                        // Only shape type 1 also passes the restored pose through setPose.
                        if (s.shapeType == 1) {
                            s.setPose(s.pose);
                        }
                    }
                } else {
                    s.selectedIndex = -1;
                }
            }
        }
        mRenderer.renderLock.unlock();
        //请求再次绘制
        requestRender();
    }

    /**
     * 放弃未保存的编辑: walls go back as restoreWalls leaves them and nothing stays highlighted.
     */
    public final void resetEditState() {
        // Walls are restored first, then the highlight is cleared.
        restoreWalls();
        setAreaEdit(false);
    }

    public final void resetAreaEdit() {
        resetEditState();
    }

    /**
     * 提交编辑中的虚拟墙: the current poses become the backup that restoreWalls returns to, and
     * no wall stays selected.
     */
    public final void submitSettingVWalls() {
        mRenderer.renderLock.lock();
        // Copies each in-use shape's pose to poseCopy; restoreWalls still frees shapes not from
        // the server, since it checks fromServer before the backup.
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1) {
                s.selectable = false;
                s.poseCopy = s.pose.clone();
            }
        }
        mRenderer.highlightSelected = false;
        mRenderer.renderLock.unlock();
        requestRender();
    }

    /**
     * 刷新地图
     * @param show 是否显示地图
     */
    public final void refreshMap(boolean show) {
        // setShowArea only sets the flag, so this adds the redraw.
        setShowArea(show);
        requestRender();
    }

    /**
     * 设置编辑禁区开关状态是否高亮
     * @param flag 编辑禁区开关状态
     */
    public void setAreaEdit(boolean flag) {
        mRenderer.highlightSelected = flag;
        //请求再次绘制
        requestRender();
    }

    /**
     * 显示区域
     * @param show 是否显示区域
     */
    public final void setShowArea(boolean show) {
        mRenderer.showArea = show;
    }

    /**
     * 获取虚拟墙数据
     */
    public Vector getSettingVWallData() {
        //判断整个地图中是否有选中的墙
        for (AreaShape s : mRenderer.items){
            // Exported shapes are made unselectable first.
            if (s.selectedIndex != -1) {
                s.selectable = false;
            }
        }
        //请求再次绘制
        requestRender();
        Vector vector = new Vector<>();
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1) {
                //类型2为两个端点，其余为四个顶点
                int pointCount;
                if (s.shapeType == 2) {
                    pointCount = 2;
                } else {
                    pointCount = 4;
                }
                // Layout is [areaId, shapeType, pointCount, x0, y0, x1, y1, ...]: 7 floats for
                // type 2, 11 for any other type, with id and type stored as floats.
                float[] wallData = new float[pointCount * 2 + 3];
                float[] pose = s.pose;
                wallData[0] = s.areaId;
                wallData[1] = s.shapeType;
                wallData[2] = pointCount;
                int index = 3;
                for (int n = 0; n < pointCount * 2; n++) {
                    // Scales view units to map units; e.g. resolution 0.05 and screenResolution
                    // 0.005 turn 1.2 into 12.
                    wallData[index] = pose[n] * mRenderer.resolution / screenResolution;
                    index++;
                }
                StringBuffer sb = new StringBuffer("[");
                for (float value : wallData) {
                    sb.append(value).append(", ");
                }
                StringBuffer result = sb.append("]");
                RobotLog.info(CommonRenderer.TAG, "tempF : " + result.toString());
                vector.add(wallData);
            }
        }
        return vector;
    }

    /**
     * 设置虚拟墙
     */
    public void setVWallResult(boolean success) {
        CommonRenderer.doNothing();
        //请求再次绘制
        requestRender();
    }

    /**
     * 刷新墙数据
     */
    public final void refreshWalls() {
        //重置虚拟墙数据
        mRenderer.resetItems();
        //请求再次绘制
        requestRender();
    }

    public final void clearSettingVWall() {
        refreshWalls();
    }

    public final void clearSettingVWalls() {
        refreshWalls();
    }

    /**
     * 清除导航点
     */
    public final void clearNavigationPose() {
        //清除导航点坐标
        mRenderer.renderLock.lock();
        // After this getSettingNavigationPose returns null until a new point is set.
        mRenderer.navigationLayer.position = null;
        mRenderer.renderLock.unlock();
        // 请求再次绘制
        requestRender();
    }

    /**
     * 获取虚拟墙个数
     * @return 虚拟墙个数
     */
    public int getSettingVWallNum() {
        // Counts the same in-use shapes getSettingVWallData exports, so the two sizes match.
        int num = 0;
        for (AreaShape item : mRenderer.items) {
            if (item.selectedIndex != -1) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获取导航点
     * @return 导航点坐标位置
     */
    public float[] getSettingNavigationPose() {
        return mRenderer.navigationLayer.position;
    }

    /**
     * 在视图中心添加虚拟墙
     * @param isWall true 为虚拟墙，false 为区域
     */
    public final void addWallAtCenter(boolean isWall) {
        // The lock is held for the whole scan and initialisation.
        mRenderer.renderLock.lock();
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1) {
                s.selectable = false;
            }
        }
        // Only the first free shape is initialised, then the loop stops; with no free shape
        // nothing is added.
        for (AreaShape s : mRenderer.items) {
            if (s.selectedIndex != -1) {
                continue;
            }
            float resolution = mRenderer.resolution;
            // World point at the centre of the conversion square, which is the view's centre.
            float[] center = CommonRenderer.screenToWorldPoint(mViewMaxOutLine / 2, mViewMaxOutLine / 2);
            //连续在同一中心添加时错开位置
            if (center[0] == mRenderer.lastCenter[0] && center[1] == mRenderer.lastCenter[1]) {
                mRenderer.wallOffset += 0.07f;
                if (mRenderer.wallOffset > 0.7f) {
                    mRenderer.wallOffset = 0.0f;
                }
            } else {
                mRenderer.wallOffset = 0.0f;
            }
            float[] start = {center[0] + mRenderer.wallOffset, center[1] + mRenderer.wallOffset};
            mRenderer.lastCenter = center;
            s.initNew(isWall, resolution, start, CommonRenderer.robotPose, CommonRenderer.robotPose);
            s.selectable = true;
            s.finished = true;
            break;
        }
        mRenderer.renderLock.unlock();
        //请求再次绘制
        requestRender();
    }

    /**
     * 更新虚拟墙属性
     */
    public final void updateVWallData(boolean isWall, int type, Vector wallidList, Vector wallPoseList) {
        //更新已经存在的虚拟墙数据
        if (type > 0 && wallidList != null && wallPoseList != null && wallidList.size() == wallPoseList.size()) {
            // Only a positive type with non-null lists of equal size replaces the shapes;
            // otherwise the existing ones stay and only a redraw happens.
            mRenderer.resetItems();
            for (int i = 0; i < wallidList.size(); i++) {
                // Entries must be an Integer id and a float[] pose, paired by index.
                int wallId = (Integer) wallidList.get(i);
                float[] pose = (float[]) wallPoseList.get(i);
                StringBuffer sb = new StringBuffer("[");
                for (float value : pose) {
                    sb.append(value).append(", ");
                }
                StringBuffer result = sb.append("]");
                RobotLog.info(CommonRenderer.TAG, "updateVWallData -> pose : " + result);
                //放入第一个空闲的区域
                for (AreaShape s : mRenderer.items) {
                    if (s.selectedIndex == -1) {
                        s.initFromServer(isWall, wallId, 0, pose, mRenderer.resolution, CommonRenderer.robotPose);
                        break;
                    }
                }
            }
        }
        //请求再次绘制
        requestRender();
    }

    /**
     * Same as updateVWallData, for the area list.
     */
    public final void updateAreaView(boolean isWall, int type, Vector areaIdList, Vector areaPoseList) {
        updateVWallData(isWall, type, areaIdList, areaPoseList);
    }

    /**
     * 求2点之间的长度
     * @param pf0 点0
     * @param pf1 点1
     * @return 返回长度
     */
    private static float distanceBetween(PointF pf0, PointF pf1) {
        return (float) Math.sqrt(Math.pow(pf0.x - pf1.x, 2)
                + Math.pow(pf0.y - pf1.y, 2));
    }

    /**
     * 重新定位
     */
    public final void relocate() {
        RobotLog.info(TAG, "reLocation start");
        mRenderer.renderLock.lock();
        // Read under the lock; null means no area and the view does not move. Indexes 0 and 1 are
        // the centre, 2 and 3 the width and height.
        float[] pose = mRenderer.gridLayer.getValidArea();
        mRenderer.renderLock.unlock();
        if (pose != null) {
            RobotLog.info(TAG, "reLocation -> pose : " + Arrays.toString(pose));

            float mapWidth_ = pose[2];
            float mapHeight_ = pose[3];

            //计算应该缩放的倍数
            float widthRate = mViewWidth * 2.0f / mViewMaxOutLine * 0.618f / mapWidth_;
            float heightRate = mViewHeight * 2.0f / mViewMaxOutLine * 0.618f / mapHeight_;

            //按宽度或高度比例最大的值缩放
            float scaleTmp = (widthRate > heightRate) ? widthRate : heightRate;
            if(scaleTmp > 5.5f) {
                scaleTmp = 5.5f;
            }
            if(scaleTmp < 0.5f) {
                scaleTmp = 0.5f;
            }

            //地图中心x,y
            float x = pose[0];
            float y = pose[1];

            // Converts the centre to offset units at the target scale.
            float tx = x * scaleTmp / screenResolution;
            float ty = y * scaleTmp / screenResolution;
            RobotLog.info(TAG, "targetX : " + tx + ", targetY : " + ty);

            // Both are negated, so the offset brings the area's centre to the view's centre.
            float toX = -tx;
            float toScale = scaleTmp;
            float toY = -ty;

            float fromX = mRenderer.offsetX;
            float fromY = mRenderer.offsetY;
            float fromScale = mRenderer.scale;

            RobotLog.info(TAG, "reLocation -> X : " + fromX + ", Y : " + fromY);

            //如果当前X,Y与目标X,Y不同就重新定位
            if (fromX != toX || fromY != toY || fromScale != toScale) {
                Animation anim = new MapMoveAnimation(this, toX, fromX, toY, fromY, toScale, fromScale);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                // Runs 350 ms with ease in and out; fillAfter keeps the final frame's values in
                // the renderer.
                anim.setDuration(350);
                anim.setRepeatCount(0);
                anim.setFillAfter(true);
                startAnimation(anim);
            }
        }
    }

}
