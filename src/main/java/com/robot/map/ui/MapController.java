/*
 * Parses command payloads from the robot and applies them to a MapView and its MapRenderer, and
 * offers helpers for editing the wall and area shapes and for re-centring the view. postCommand
 * wraps each payload in a CmdTask and queues it on the view. For the global-data commands, that
 * task decompresses the payload, reads a mask and then reads each flagged section from one buffer
 * in a fixed order. mapId, set by the map section, decides whether later sections are applied or
 * trigger a full data request. Shared renderer state such as paths, shape lists and touch points
 * is changed while holding renderer.lock.
 */
package com.robot.map.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.map.data.ZlibUtils;
import com.map.overlay.AreaShape;
import com.d.util.RobotLog;
import com.robot.map.model.AreaInfo;
import com.robot.map.model.HistoryHeadInfo;
import com.robot.map.model.MapHeadInfo;
import com.robot.map.model.RobotChargeInfo;
import com.robot.map.model.RobotPoseInfo;
import com.robot.map.model.SpotInfo;
import com.robot.map.model.ZoneListInfo;
import com.robot.sdk.model.PathPoint;
import com.maplib.core.bean.StatusInfo;
import com.app.render.MapRenderer;
import com.app.view.MapView;
import com.app.view.PoseAnimation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 通过这个类可以实现对 MapView 的控制
 *
 */
public class MapController {
    public static final String TAG = MapController.class.getSimpleName();

    /**
     * 对应的 MapView
     */
    public MapView mapView;
    /**
     * 用来监听机器人状态
     */
    public StatusListener statusListener;
    /**
     * 用来监听地图数据
     */
    public MapDataListener mapDataListener;
    /**
     * 保存原始数据
     */
    public byte[] rawData;
    /**
     * 机器人状态
     */
    StatusInfo statusInfo;

    /**
     * Point count of the last history section whose id matched mapId; only the global-data branch
     * writes it.
     */
    int historyCount;
    /**
     * 当前地图 ID
     */
    public int mapId = -1;

    /**
     * 在 GL 线程中解析命令数据
     */
    final class CmdTask implements Runnable {
        /**
         * Command code chosen in the switch and the payload for it; the array reference is kept,
         * not copied, so it is read only when the task runs.
         */
        final int cmd;
        final byte[] data;

        CmdTask(int cmd, byte[] data) {
            this.cmd = cmd;
            this.data = data;
        }

        @Override
        public final void run() {
            // Codes other than the four handled cases fall through the switch and are ignored
            // after this log line.
            RobotLog.warn(TAG, "parseCMDMsg: cmd = " + cmd + "   , bytes.length = " + data.length);
            MapHeadInfo mapHeadInfo;
            byte[] bytes;
            ByteBuffer buffer;
            int mask;
            switch (cmd) {
                // Both codes take the same path: inflate, read the mask, apply each flagged
                // section, then request a redraw.
                case 4015:        // 全局数据
                case 4016:
                    try {
                        try {
                            // On OutOfMemoryError bytes becomes null and the break below leaves
                            // rawData and all view state unchanged.
                            bytes = ZlibUtils.decompress(data);
                        } catch (OutOfMemoryError e1) {
                            RobotLog.error(TAG, "parseGlobalInfo OutOfMemoryError", e1);
                            bytes = null;
                        }

                        if (bytes == null) break;
                        // The compressed payload is kept, not the inflated bytes, and only once
                        // inflation has succeeded.
                        rawData = data;
                        RobotLog.info(TAG, "parseGlobalInfo bytes.length = " + bytes.length);
                        // The inflated bytes go into a direct buffer in native byte order, and the
                        // position is reset to 0 so the first read is the mask.
                        buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                        buffer.put(bytes).position(0);

                        // Each section constructor consumes its own bytes from the buffer, so the
                        // if-blocks below must stay in payload order. For example, mask 0x82 reads
                        // a map header and then a robot pose.
                        mask = buffer.getShort();      //掩码信息

                        RobotLog.warn(TAG, "parseGlobalInfo mask : " + mask);

                        // Set when a section belongs to another map than the one shown.
                        boolean otherMap = false;
                        // An exception in any section stops the remaining sections, but the data
                        // request and the redraw after this block still run.
                        try {
                            if ((mask & 0x01) > 0) {
                                statusInfo = new StatusInfo(buffer);
                                RobotLog.info(TAG, "StatusInfo -> " + statusInfo);
                                if (statusListener != null) {
                                    statusListener.onStatusListener(statusInfo);
                                }
                            } else {
                                // A payload without the status bit clears the previous status, and
                                // no listener is called.
                                statusInfo = null;
                            }


                            if ((mask & 0x02) > 0) {  // 地图
                                mapHeadInfo = new MapHeadInfo(buffer);
                                RobotLog.info(TAG, "MapHeadInfo -> " + mapHeadInfo);
                                // mapId is updated before the later sections compare against it,
                                // so sections sent with a new map in the same payload are matched
                                // against that new id.
                                mapId = mapHeadInfo.id;
                                int width = mapHeadInfo.width;
                                int height = mapHeadInfo.height;
                                float minX = mapHeadInfo.minX;
                                float minY = mapHeadInfo.minY;
                                float maxX = mapHeadInfo.maxX;
                                float maxY = mapHeadInfo.maxY;
                                float resolution = mapHeadInfo.resolution;
                                byte[] bitmapData = mapHeadInfo.bitmapData;

                                mapView.renderer.updateMapData(width, height, minX, minY, maxX, maxY, resolution, bitmapData);
                                // The grid goes to the renderer first, so hasMap() below can see
                                // it when it decides whether to show areas.
                                mapView.notifyMapParsed(width, height, bitmapData);

                                if (hasMap() && mapView != null) {
                                    mapView.setShowArea(true);
                                }
                            }
                            if ((mask & 0x04) > 0) {  // 路径数据
                                HistoryHeadInfo h = new HistoryHeadInfo(buffer);
                                RobotLog.info(TAG, "HistoryHeadInfo -> " + h);
                                // A mismatched section is still parsed, which keeps the buffer
                                // position correct for the next section, but only its id is used.
                                otherMap |= mapId != h.id;
                                if (mapId == h.id) {
                                    List<PathPoint> dataList = h.historyData;
                                    MapRenderer renderer = mapView.renderer;
                                    // The path is replaced under lock so the GL side never draws
                                    // a half-updated path.
                                    renderer.lock.lock();
                                    renderer.pathLayer.updateHistoryPath(dataList);
                                    renderer.lock.unlock();
                                    // historyCount is updated only when the path was actually
                                    // applied.
                                    historyCount = h.length;
                                }
                            }
                            if ((mask & 0x08) > 0) {  // 充电桩数据
                                RobotChargeInfo h = new RobotChargeInfo(buffer);
                                RobotLog.info(TAG, "RobotChargeInfo -> " + h);
                                otherMap |= mapId != h.id;
                                if (mapId == h.id) {
                                    mapView.updateChargePosition(h);
                                }
                            }
                            if ((mask & 0x10) > 0) {  // 虚拟墙
                                ZoneListInfo info = new ZoneListInfo(buffer);
                                RobotLog.info(TAG, "WallListInfo -> " + info);
                                otherMap |= mapId != info.id;
                                if (mapId == info.id) {
                                    // true routes the list into the wall shapes.
                                    handleAreaList(true, info);
                                }
                            }
                            if ((mask & 0x20) > 0) {  // 分区
                                ZoneListInfo zoneList = new ZoneListInfo(buffer);
                                RobotLog.info(TAG, "AreaListInfo -> " + zoneList);
                                otherMap |= mapId != zoneList.id;
                                if (mapId == zoneList.id) {
                                    // false routes the list into the area shapes.
                                    handleAreaList(false, zoneList);
                                }
                            }
                            if ((mask & 0x40) > 0) {  // 导航点坐标
                                SpotInfo navPos = new SpotInfo(buffer);
                                RobotLog.info(TAG, "SpotInfo -> " + navPos);
                                otherMap |= mapId != navPos.id;
                                if (mapId == navPos.id) {
                                    MapView view = mapView;
                                    float[] pose = new float[3];
                                    pose[0] = navPos.poseX;
                                    pose[1] = navPos.poseY;
                                    MapRenderer renderer = view.renderer;
                                    renderer.lock.lock();
                                    // The point is converted from map units to renderer units:
                                    // with poseX 2.0, screenResolution 50 and pixelScale 10,
                                    // touchPoint[0] is 2.0 × 50 / 10 = 10.
                                    renderer.touchPoint[0] = pose[0] * MapView.screenResolution / renderer.pixelScale;
                                    renderer.touchPoint[1] = pose[1] * MapView.screenResolution / renderer.pixelScale;
                                    // 朝向固定为 π/2
                                    pose[2] = 1.5707964f;
                                    // Only pose[0] and pose[1] come from the section; the heading
                                    // is fixed.
                                    renderer.navigationLayer.setPosition(pose);
                                    RobotLog.info(MapRenderer.TAG,
                                            "updateNavigationPoint:---------- " + Arrays.toString(pose));
                                    renderer.lock.unlock();
                                    view.requestRender();
                                }
                            }
                            if ((mask & 0x80) > 0) {  // 机器人位置
                                RobotPoseInfo rp = new RobotPoseInfo(buffer);
                                RobotLog.info(TAG, "RobotPoseInfo -> " + rp);
                                otherMap |= mapId != rp.id;

                                if (mapId == rp.id) {
                                    // The pose is applied only for the map currently shown.
                                    mapView.updateRobotPosition(rp);
                                }
                            }
                        } catch (Exception e) {
                            RobotLog.error(TAG, "parseGlobalInfo Exception", e);
                        }

                        // The robot is on a map this view does not have: ask for all sections.
                        if (otherMap && mapDataListener != null) {
                            // 0xFF sets all eight mask bits, asking the sender for every section.
                            mapDataListener.onMapListener(0xFF);
                        }
                        // A redraw is requested even when no section applied, for example when
                        // every id mismatched.
                        mapView.requestRender();


                    } catch (OutOfMemoryError err) {
                        // Catches OutOfMemoryError from the buffer allocation and parsing, outside
                        // the inner inflate catch.
                        RobotLog.error(TAG, "parseGlobalInfo : " + err);
                    }
                    break;
                // This payload is not compressed and has no map id check. It is dropped while the
                // map has no grid yet.
                case 4017: // 单独机器人位置数据
                    if (mapView.hasMap()) {
                        // The raw bytes are copied into a native-order direct buffer that is read
                        // from position 0, as in the global-data path.
                        buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
                        buffer.put(data).position(0);

                        mapView.updateRobotPosition(new RobotPoseInfo(buffer));
                        mapView.requestRender();
                    }
                    break;

                case 4019:// 充电点数据
                    // Same handling as the robot pose case, but for a charging position: it needs
                    // a map, has no id check and is not inflated.
                    if (mapView.hasMap()) {
                        buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
                        buffer.put(data).position(0);

                        mapView.updateChargePosition(new RobotChargeInfo(buffer));
                        mapView.requestRender();
                    }
                    break;
            }
        }
    }

    /**
     * Commands are dropped while no view is attached; otherwise parsing happens later on the
     * view's queue, not on the caller's thread.
     */
    public final void postCommand(int cmd, byte[] data) {
        if (mapView != null) {
            mapView.queueEvent(new CmdTask(cmd, data));
        }
    }

    /**
     * 选择清扫方式和设置编辑模式
     *
     * @param mode   清扫方式
     * @param isEdit 是否是编辑状态
     */
    public final void setCleanMode(final int mode, final boolean isEdit) {
        // The mode is written to both the view and the renderer so the two stay in step, and the
        // renderer's edit state goes through its setter.
        if (mapView != null) {
            RobotLog.info(MapView.TAG, "setCleanMode : " + mode + ", isEdit : " + isEdit);
            mapView.cleanMode = mode;
            mapView.editMode = isEdit;
            mapView.renderer.cleanMode = mode;
            mapView.renderer.setAreaEditMode(isEdit);
            mapView.requestRender();
        }
    }

    /**
     * 启用区域编辑模式
     */
    private void enableAreaEdit() {
        // Called after a shape is added by the count checks, so the new shape can be edited at
        // once.
        if (mapView != null) mapView.setAreaEdit(true);
    }

    /**
     * 获取区域清扫的块数
     */
    public final int getCleanArea() {
        // false selects the area list; without a view the count is 0.
        return mapView != null ? mapView.countItems(false) : 0;
    }

    /**
     * 清除地图上的所有块
     */
    public final void clearVWalls() {
        if (mapView != null) {
            // Clears the renderer's item shapes and then redraws, so the removal shows on screen.
            mapView.renderer.clearMapItems();
            mapView.requestRender();
        }
    }

    /**
     * 如果是没有编辑过，增加一个新的可选择的区域块
     *
     * @param isWall true 为虚拟墙，false 为区域
     */
    private void addVWallRect(boolean isWall) {
        // Works under renderer.lock on the wall or area shape list chosen by isWall. Shapes
        // already in use are made unselectable, and then the first free shape, one whose
        // selectedIndex is -1, is set up at the view centre. If no shape is free, nothing is
        // added.
        if (mapView != null) {
            MapRenderer renderer = mapView.renderer;

            RobotLog.info(MapRenderer.TAG, "addVWallRect -> mResolution : " + renderer.pixelScale
                    + ", sRobotPose : " + Arrays.toString(renderer.robotScreenPos));

            renderer.lock.lock();

            for (AreaShape shape : (List<AreaShape>) renderer.getItemList(isWall)) {
                if (shape.selectedIndex != -1) shape.selectable = false;// 取消以前的选择
            }

            RobotLog.debug(MapRenderer.TAG, "mTranslate : " + renderer.offsetX + ", " + renderer.offsetY);

            for (AreaShape shape : (List<AreaShape>) renderer.getItemList(isWall)) {
                if (shape.selectedIndex != -1) continue;

                float pxScale = renderer.pixelScale;
                // Repeated adds at an unchanged centre are staggered: editDelta grows by 0.07 per
                // add and wraps to 0 once it passes 0.7. For example, the third add at the same
                // centre is shifted by 0.14 on both axes.
                float[] pos = MapRenderer.screenToMap(MapView.viewSize / 2, MapView.viewSize / 2);
                if (pos[0] == renderer.scratchPoint[0] && pos[1] == renderer.scratchPoint[1]) {
                    renderer.editDelta += 0.07f;
                    if (renderer.editDelta > 0.7f) renderer.editDelta = 0f;
                } else {
                    renderer.editDelta = 0f;
                }

                float[] shifted = new float[]{pos[0] + renderer.editDelta, pos[1] + renderer.editDelta};
                // The unshifted centre is kept, so the next call can tell whether the view has
                // moved.
                renderer.scratchPoint = pos;

                shape.initNew(isWall, pxScale, shifted, renderer.robotScreenPos, renderer.touchPoint);

                // The new shape is marked selectable and finished, which hasReadyTarget counts as
                // a usable target once it is in use.
                shape.selectable = true;
                shape.finished = true;
                break;
            }

            renderer.lock.unlock();
            mapView.requestRender();
        }
    }

    /**
     * 更新 虚拟墙/禁区 的块
     */
    public final void updateAreaData(boolean isWall, int count, Vector dataList, Vector typeList, Vector pointArray) {
        if (mapView != null) {
            MapRenderer renderer = mapView.renderer;
            List<AreaShape> shapeList = renderer.getItemList(isWall);

            // The list is cleared first, so an empty or rejected update removes all shapes of this
            // kind.
            renderer.clearItems(shapeList);
            // Entries are applied only when the count is positive and the id and point vectors
            // have the same size; otherwise the list stays empty.
            if (count > 0 && dataList != null && pointArray != null && dataList.size() == pointArray.size()) {
                for (int i = 0; i < dataList.size(); i++) {
                    int id = (int) dataList.get(i);
                    int type = (int) typeList.get(i);
                    float[] pose = (float[]) pointArray.get(i);
                    RobotLog.info(MapRenderer.TAG, "updateAreaData -> pose : " + Arrays.toString(pose));
                    // Each entry is put into the first shape whose selectedIndex is -1; if no such
                    // shape exists, the entry is dropped.
                    for (AreaShape shape : shapeList) {
                        if (shape.selectedIndex != -1) continue;
                        shape.initFromServer(isWall, id, type, pose, renderer.pixelScale, renderer.robotScreenPos);
                        break;
                    }
                }
            }
            mapView.requestRender();
        }
    }

    /**
     * 获取是否有可清扫的块
     */
    public final boolean hasReadyTarget() {
        if (mapView != null) {
            // True as soon as one active shape is in use or came from the server and is also
            // finished; false with no view or no such shape.
            for (AreaShape area : (List<AreaShape>) mapView.renderer.getActiveItems()) {
                if (area.selectedIndex != -1 || area.fromServer) {
                    if (area.finished) return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否已有地图
     */
    public final boolean hasMap() {
        return mapView != null && mapView.hasMap();
    }

    /**
     * 检查虚拟墙数量, 太少时自动添加一个
     */
    public final int checkWallCount() {
        // The count returned is the one taken before any shape is added, so a caller seeing 3 gets
        // a fourth wall added.
        int count = 0;
        if (mapView != null) {
            count = mapView.countItems(true);
            // A new shape is added only while there are fewer than 10. The true flag selects the
            // wall list.
            if (count < 10) {
                addVWallRect(true);
                enableAreaEdit();
            }
        }

        return count;
    }

    /**
     * Area counterpart of checkWallCount; it returns the area count taken before any area shape is
     * added.
     */
    public final int checkAreaCount() {
        int count = 0;
        if (mapView != null) {
            count = mapView.countItems(false);
            // Same as checkWallCount, but the false flag selects the area list.
            if (count < 10) {
                addVWallRect(false);
                enableAreaEdit();
            }
        }

        return count;
    }

    /**
     * 解析Area列表数据
     */
    private void handleAreaList(boolean isWall, ZoneListInfo typeList) {
        // count is passed through unchanged, and updateAreaData applies nothing when it is 0.
        int count = typeList.count;
        List<AreaInfo> typeList1 = typeList.area;

        Vector idVec = new Vector();
        Vector typeVec = new Vector();
        Vector poseVec = new Vector();

        for (AreaInfo s : typeList1) {
            int id = s.id;  // ID
            int type = s.type;  // 类型
            int length = s.length; // 长度

            float[] x = s.xs;
            float[] y = s.ys;

            // Each area's coordinates are interleaved as x, y pairs: xs {1, 3} and ys {2, 4} with
            // length 2 give {1, 2, 3, 4}.
            float[] pose = new float[length * 2];

            for (int i = 0; i < length; i++) {
                pose[i * 2] = x[i];
                pose[i * 2 + 1] = y[i];
            }

            idVec.add(id);
            typeVec.add(type);
            poseVec.add(pose);
        }

        // The three vectors stay index-aligned, one slot per area, which the size check in
        // updateAreaData depends on.
        updateAreaData(isWall, count, idVec, typeVec, poseVec);
    }

    /**
     * 将地图复位到机器人有效跟踪点
     */
    public final void relocate() {
        if (mapView != null) {
            RobotLog.info(MapView.TAG, "reLocation start");
            MapRenderer renderer = mapView.renderer;
            renderer.lock.lock();
            // The valid area is read under lock; when it is null, relocate does nothing.
            float[] pose = renderer.mapLayer.getValidArea();
            renderer.lock.unlock();
            if (pose != null) {
                RobotLog.info(MapView.TAG, "reLocation -> pose : " + Arrays.toString(pose));
                // The view extent is expressed relative to viewSize and reduced to 0.618 of
                // itself. The zoom is the larger of the two ratios of that extent to pose[2] and
                // pose[3], clamped to 0.5–5.5. For example, viewWidth equal to viewSize gives w =
                // 1.236, and pose[2] = 0.5 gives scaleX = 2.472.
                float w = MapView.viewWidth * 2.0f / MapView.viewSize, h = MapView.viewHeight * 2.0f / MapView.viewSize;
                w *= 0.618f;
                h *= 0.618f;
                float scaleX = w / pose[2];
                float scaleY = h / pose[3];
                float scale = scaleY > scaleX ? scaleY : scaleX;

                if (scale > 5.5f) scale = 5.5f;
                if (scale < 0.5f) scale = 0.5f;

                float x = pose[0];
                float y = pose[1];
                // The target offset grows with the chosen scale and is divided by the static
                // screenResolution.
                float targetX = x * scale / MapView.screenResolution;
                float targetY = y * scale / MapView.screenResolution;

                RobotLog.info(MapView.TAG, "targetX : " + targetX + ", targetY : " + targetY);
                // Both are negated to turn the target into a view offset.
                targetX = -targetX;
                targetY = -targetY;

                float curX = mapView.renderer.offsetX;
                float curY = mapView.renderer.offsetY;
                float curS = mapView.renderer.scale;

                RobotLog.info(MapView.TAG, "reLocation -> X : " + curX + ", Y : " + curY);
                // The animation runs only if the offset or scale would change. It runs once for
                // 350 ms, and fillAfter keeps the end state.
                if (curX != targetX || curY != targetY || curS != scale) {
                    Animation moveAnimation = new PoseAnimation(mapView, targetX, curX, targetY, curY, scale, curS);
                    moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    moveAnimation.setDuration(350L);
                    moveAnimation.setRepeatCount(0);
                    moveAnimation.setFillAfter(true);
                    mapView.startAnimation(moveAnimation);
                }
            }
        }
    }


}
