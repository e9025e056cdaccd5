package standin;

import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * Stand-in for the ordinary robot behind the NetworkJni library (the one ActivityHomeNew drives).
 * Per robot it keeps the work mode, battery, charge state, clean time and area, the clean
 * preference, virtual walls, clean areas and a small room map with the robot's pose. The cleaning
 * commands (3008-3013, 3041-3043) change the work mode as the app expects (host-libs.md A1) and
 * plan a path through the room. The robot goes on by itself on the clock the host advances
 * (SystemClock): one step along the path every STEP_MS while it cleans or returns, and charging on
 * the dock, so time, area and battery follow. The map pushes 4001-4013 are built from that state in
 * the binary layouts of host-libs.md A3; while the app asks for live data (PullCleanRealMapData
 * with a type other than 0) the robot pushes its map data of that type and its status as they
 * change. A clean that ends becomes a clean record (RobotPlans.recordClean). All answers leave from
 * StandIn's thread.
 */
public final class RobotSim {
    /** Room grid: 64 x 48 cells of 0.1 m, border walls and one block (a piece of furniture). */
    static final int SIZE_X = 64;
    static final int SIZE_Y = 48;
    static final float RES = 0.1f;
    static final float MIN_X = -3.2f;
    static final float MIN_Y = -2.4f;
    static final float CHARGE_X = -2.9f;
    static final float CHARGE_Y = 0f;
    /** Points of the planned path the robot passes per step (0.1 m apart). */
    static final int STEP = 8;
    /** Clock time of one step: 0.8 m in 2.5 s. */
    static final long STEP_MS = 2500;
    /** Steps of cleaning per battery level, steps of charging per level. */
    static final int DRAIN_STEPS = 30;
    static final int CHARGE_STEPS = 4;

    static final class Shape {
        final int id;
        final int type;
        final float[] xy;

        Shape(int id, int type, float[] xy) {
            this.id = id;
            this.type = type;
            this.xy = xy;
        }
    }

    static final class Robot {
        int workMode;
        int battery = 4;
        int chargeStatus = 1;
        int cleanTime;
        /** Time spent cleaning in the running clean; cleanTime is its whole minutes. */
        long cleanMs;
        int cleanSize;
        int cleanPerference = 2;
        int repeatClean;
        float x = CHARGE_X;
        float y = CHARGE_Y;
        float theta;
        float navX = 1100f;
        float navY = 1100f;
        /** Start of the running clean (epoch seconds), 0 when none; the work mode that started it. */
        long beginSeconds;
        int cleanType;
        int drain;
        List<float[]> plan = new ArrayList<>();
        int planIndex;
        List<float[]> history = new ArrayList<>();
        boolean[] covered = new boolean[SIZE_X * SIZE_Y];
        List<Shape> walls = new ArrayList<>();
        List<Shape> areas = new ArrayList<>();
        String lastStatus = "";
        /** The clock (SystemClock.uptimeMillis) up to which the robot's time has run. */
        long clock = SystemClock.uptimeMillis();
    }

    private static final Map<Integer, Robot> ROBOTS = new HashMap<>();
    /** The live data the app asked for with PullCleanRealMapData (1, 4, 6); 0 for none. */
    private static int live;
    static final byte[] GRID = buildGrid();

    private RobotSim() {
    }

    static synchronized void reset() {
        ROBOTS.clear();
        live = 0;
    }

    private static byte[] buildGrid() {
        byte[] grid = new byte[SIZE_X * SIZE_Y];
        for (int gy = 0; gy < SIZE_Y; gy++) {
            for (int gx = 0; gx < SIZE_X; gx++) {
                boolean border = gx == 0 || gy == 0 || gx == SIZE_X - 1 || gy == SIZE_Y - 1;
                boolean block = gx >= 40 && gx <= 45 && gy >= 28 && gy <= 33;
                grid[gy * SIZE_X + gx] = (byte) (border || block ? 1 : 0);
            }
        }
        return grid;
    }

    private static int cell(float x, float y) {
        int gx = (int) Math.floor((x - MIN_X) / RES);
        int gy = (int) Math.floor((y - MIN_Y) / RES);
        if (gx < 0 || gy < 0 || gx >= SIZE_X || gy >= SIZE_Y) {
            return -1;
        }
        return gy * SIZE_X + gx;
    }

    private static boolean free(float x, float y) {
        int c = cell(x, y);
        return c >= 0 && GRID[c] == 0;
    }

    /**
     * The robot the app controls now (the last SelectedDeviceId), made on first use, its time run up
     * to the clock (advance).
     */
    static Robot robot() {
        int did = StandIn.selectedDid;
        if (did == 0) {
            return null;
        }
        Robot r = ROBOTS.get(did);
        if (r == null) {
            r = new Robot();
            ROBOTS.put(did, r);
        }
        advance(r);
        return r;
    }

    /** The host let time pass (StandIn.settle): the selected robot's time runs up to the clock. */
    static void tick() {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                robot();
            }
        });
    }

    /** Public for tests: raises a fault on the selected robot, pushed as 3004 (code 0 clears). */
    public static void fault(int type, int faultCode) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                pushFault(robot(), type, faultCode);
            }
        });
    }

    private static void pushFault(Robot r, int type, int faultCode) {
        if (RobotSim2.memoryMap()) {
            RobotSim2.pushFault(r, type, faultCode);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        info.addProperty("faultCode", faultCode);
        StandIn.reply(3004, 0, info);
    }

    static JsonObject status(Robot r) {
        JsonObject info = new JsonObject();
        info.addProperty("areaCleanFlag", 1);
        info.addProperty("cleanTime", r.cleanTime);
        info.addProperty("battary", r.battery);
        info.addProperty("cleanSize", r.cleanSize);
        info.addProperty("chargeStatus", r.chargeStatus);
        info.addProperty("workMode", r.workMode);
        info.addProperty("repeatClean", r.repeatClean);
        info.addProperty("cleanPerference", r.cleanPerference);
        return info;
    }

    /** Pushes 3002; unless forced, only when something in it changed. */
    private static void pushStatus(Robot r, boolean force) {
        JsonObject info = status(r);
        String text = info.toString();
        if (force || !text.equals(r.lastStatus)) {
            r.lastStatus = text;
            if (RobotSim2.memoryMap()) {
                RobotSim2.pushStatus(r, info);
                return;
            }
            StandIn.reply(3002, 0, info);
        }
    }

    static void GetDeviceWorkStatus() {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r == null) {
                    StandIn.reply(3002, 13002, null);
                    return;
                }
                pushStatus(r, true);
            }
        });
    }

    // ---- cleaning commands ----

    static boolean cleaning(int workMode) {
        return workMode == 1 || workMode == 3 || workMode == 6 || workMode == 7 || workMode == 20
                || workMode == 25 || workMode == 30 || workMode == 36;
    }

    private static boolean returning(int workMode) {
        return workMode == 5 || (workMode >= 10 && workMode <= 13) || workMode == 21 || workMode == 26
                || workMode == 32 || workMode == 38;
    }

    /** The return-to-dock work mode a clean of this work mode ends in. */
    private static int returnMode(int workMode) {
        switch (workMode) {
            case 1:
            case 4:
                return 10;
            case 7:
            case 9:
                return 12;
            case 6:
                return 13;
            case 20:
                return 21;
            case 25:
                return 26;
            case 30:
            case 31:
                return 32;
            case 36:
            case 37:
                return 38;
            default:
                return 5;
        }
    }

    /**
     * One clean command: mode 1 starts (or resumes the paused clean of the same kind), 2 pauses,
     * 0 stops; cmd is the reply code.
     */
    private static void command(int cmd, int mode, int runMode, int pauseMode, float[] target) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r == null) {
                    StandIn.reply(cmd, 13002, null);
                    return;
                }
                int result = 0;
                if (mode == 1 && r.battery <= 1 && r.workMode != pauseMode) {
                    // Too little battery to start: the robot says so and stays where it is.
                    pushFault(r, 1, 502);
                } else if (mode == 1) {
                    if (r.workMode == pauseMode && pauseMode != runMode && target == null) {
                        r.workMode = runMode;
                    } else {
                        List<float[]> plan = plan(r, runMode, target);
                        if (plan == null) {
                            result = 13002;
                        } else {
                            if (r.beginSeconds == 0) {
                                r.beginSeconds = System.currentTimeMillis() / 1000;
                                r.cleanTime = 0;
                                r.cleanMs = 0;
                                r.cleanSize = 0;
                                r.covered = new boolean[SIZE_X * SIZE_Y];
                                r.history.clear();
                            }
                            r.cleanType = runMode;
                            r.plan = plan;
                            r.planIndex = 0;
                            r.workMode = runMode;
                            r.chargeStatus = 0;
                            pushFault(r, 3, 0);
                        }
                    }
                } else if (mode == 2 || mode == 3) {
                    if (r.workMode == runMode) {
                        r.workMode = pauseMode;
                    }
                } else if (mode == 0) {
                    if (r.workMode != 0) {
                        endClean(r);
                        r.workMode = 0;
                    }
                } else {
                    result = 13002;
                }
                // The robot acts on the command now: its next step is a whole STEP_MS later.
                r.clock = SystemClock.uptimeMillis();
                StandIn.reply(cmd, result, null);
                pushStatus(r, false);
            }
        });
    }

    static void DeviceAutoClean(int deviceId, int mode) {
        command(3010, mode, 1, 4, null);
    }

    static void DeviceAreaClean(int deviceId, int mode) {
        command(3009, mode, 30, 31, null);
    }

    static void DevicePointClean(int deviceId, int mode) {
        command(3013, mode, 6, 6, null);
    }

    static void DeviceBorderClean(int deviceId, int mode) {
        command(3041, mode, 25, 25, null);
    }

    static void DeviceMopFloorClean(int deviceId, int mode) {
        command(3042, mode, 36, 37, null);
    }

    /** (device id, on/off), as the app passes them. */
    static void DeviceScrewCleanInfo(int deviceId, int onOff) {
        command(3043, onOff, 20, 20, null);
    }

    /** (device id, 1, mode, x, y, angle): navigate to the point x, y in metres. */
    static void DeviceNavigateMove(int deviceId, int mode, int type, float x, float y, float angle) {
        command(3011, type, 7, 9, type == 1 ? new float[]{x, y} : null);
    }

    static void DeviceBackCharge(int deviceId, boolean value) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r == null) {
                    StandIn.reply(3008, 13002, null);
                    return;
                }
                if (value) {
                    if (r.chargeStatus == 0) {
                        goHome(r, 5);
                    }
                } else if (returning(r.workMode)) {
                    endClean(r);
                    r.workMode = 0;
                }
                r.clock = SystemClock.uptimeMillis();
                StandIn.reply(3008, 0, null);
                pushStatus(r, false);
            }
        });
    }

    static void DeviceSeekLocaltion(int deviceId) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                // The robot plays its "here I am" sound; nothing else changes.
                StandIn.reply(3040, robot() == null ? 13002 : 0, null);
            }
        });
    }

    /** type 1: suction level 1 eco, 2 normal, 3 powerful; type 2: clean twice 0/1. */
    static void DeviceSetCleanPerferenceInfo(int mapId, int cleanPerferenceInfo) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                int result = 0;
                if (r == null) {
                    result = 13002;
                } else if (mapId == 1 && cleanPerferenceInfo >= 1 && cleanPerferenceInfo <= 3) {
                    r.cleanPerference = cleanPerferenceInfo;
                } else if (mapId == 2 && (cleanPerferenceInfo == 0 || cleanPerferenceInfo == 1)) {
                    r.repeatClean = cleanPerferenceInfo;
                } else {
                    result = 13002;
                }
                StandIn.reply(3044, result, null);
                if (r != null) {
                    pushStatus(r, false);
                }
            }
        });
    }

    // ---- areas and walls ----

    private static JsonArray points(float[] xy, String keyX, String keyY) {
        JsonArray arr = new JsonArray();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty(keyX, xy[i]);
            p.addProperty(keyY, xy[i + 1]);
            arr.add(p);
        }
        return arr;
    }

    /** Splits the flat point list by the per-shape point counts. */
    private static List<Shape> shapes(int[] ids, int[] types, int[] counts, float[] xy, int n) {
        List<Shape> list = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < n; i++) {
            float[] pts = new float[counts[i] * 2];
            System.arraycopy(xy, at, pts, 0, pts.length);
            at += pts.length;
            list.add(new Shape(ids[i], types == null ? 0 : types[i], pts));
        }
        return list;
    }

    private static boolean valid(int[] ids, int[] counts, float[] xy, int n) {
        if (n < 0 || n > 10 || ids == null || counts == null || xy == null || ids.length < n || counts.length < n) {
            return false;
        }
        int points = 0;
        for (int i = 0; i < n; i++) {
            if (counts[i] < 2 || counts[i] > 4) {
                return false;
            }
            points += counts[i];
        }
        return xy.length >= points * 2;
    }

    /** 3031: AreaListInfo carries no id, so each area's id rides in RepeatCount (the app reads it as the id). */
    static void DeviceGetAreaCleanInfo() {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r == null) {
                    StandIn.reply(3031, 13002, null);
                    return;
                }
                JsonObject info = new JsonObject();
                info.addProperty("AreaCount", r.areas.size());
                JsonArray list = new JsonArray();
                for (Shape s : r.areas) {
                    JsonObject a = new JsonObject();
                    a.addProperty("RepeatCount", s.id);
                    a.add("AreaInfo", points(s.xy, "PosX", "PosY"));
                    list.add(a);
                }
                info.add("AreaListInfo", list);
                StandIn.reply(3031, 0, info);
            }
        });
    }

    /** (ids, point counts, flat x/y, n): replaces the areas; n 0 deletes the areas whose ids are given. */
    static void DeviceSetAreaCleanInfo(int[] xArray, int[] yArray, float[] angleArray, int cleanLoops) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                int result = 0;
                if (r == null) {
                    result = 13002;
                } else if (cleanLoops == 0 && xArray != null) {
                    for (int id : xArray) {
                        r.areas.removeIf(s -> s.id == id);
                    }
                } else if (valid(xArray, yArray, angleArray, cleanLoops)) {
                    r.areas = shapes(xArray, null, yArray, angleArray, cleanLoops);
                } else {
                    result = 13002;
                }
                StandIn.reply(3032, result, null);
            }
        });
    }

    static void DeviceGetVirwallData() {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r == null) {
                    StandIn.reply(3038, 13002, null);
                    return;
                }
                JsonObject info = new JsonObject();
                info.addProperty("VirwallCount", r.walls.size());
                JsonArray list = new JsonArray();
                for (Shape s : r.walls) {
                    JsonObject w = new JsonObject();
                    w.addProperty("Virwallid", s.id);
                    w.add("Virwallinfo", points(s.xy, "VirwallPosX", "VirwallPosY"));
                    list.add(w);
                }
                info.add("VirwallList", list);
                StandIn.reply(3038, 0, info);
            }
        });
    }

    /** (wall id, 1, 0, cleared rectangle): deletes that wall. */
    static void DeviceSetVirwallData(int type, int x, int y, float[] angle) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                if (r != null) {
                    r.walls.removeIf(s -> s.id == type);
                }
                StandIn.reply(3039, r == null ? 13002 : 0, null);
            }
        });
    }

    /** (ids, types, point counts, flat x/y, n): replaces the virtual walls. */
    static void DeviceSetVirwallDataExt(int[] xArray, int[] yArray, int[] radius, float[] angleArray, int typeNum) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                int result = 0;
                if (r == null || !valid(xArray, radius, angleArray, typeNum) || yArray == null || yArray.length < typeNum) {
                    result = 13002;
                } else {
                    r.walls = shapes(xArray, yArray, radius, angleArray, typeNum);
                }
                StandIn.reply(3039, result, null);
            }
        });
    }

    // ---- motion ----

    /** The path a clean of this work mode takes from the robot's pose; null when it cannot run. */
    private static List<float[]> plan(Robot r, int workMode, float[] target) {
        List<float[]> plan = new ArrayList<>();
        switch (workMode) {
            case 30:
                if (r.areas.isEmpty()) {
                    return null;
                }
                for (Shape s : r.areas) {
                    float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
                    for (int i = 0; i + 1 < s.xy.length; i += 2) {
                        x0 = Math.min(x0, s.xy[i]);
                        x1 = Math.max(x1, s.xy[i]);
                        y0 = Math.min(y0, s.xy[i + 1]);
                        y1 = Math.max(y1, s.xy[i + 1]);
                    }
                    sweep(plan, x0, y0, x1, y1);
                }
                break;
            case 25:
                float lo = 0.25f;
                float[][] corners = {{MIN_X + lo, MIN_Y + lo}, {-MIN_X - lo, MIN_Y + lo},
                        {-MIN_X - lo, -MIN_Y - lo}, {MIN_X + lo, -MIN_Y - lo}, {MIN_X + lo, MIN_Y + lo}};
                line(plan, r.x, r.y, corners[0][0], corners[0][1]);
                for (int i = 0; i + 1 < corners.length; i++) {
                    line(plan, corners[i][0], corners[i][1], corners[i + 1][0], corners[i + 1][1]);
                }
                break;
            case 6:
            case 20:
                spiral(plan, r.x, r.y);
                break;
            case 7:
                if (target == null || !free(target[0], target[1])) {
                    return null;
                }
                r.navX = target[0];
                r.navY = target[1];
                line(plan, r.x, r.y, target[0], target[1]);
                spiral(plan, target[0], target[1]);
                break;
            default:
                sweep(plan, MIN_X + 0.3f, MIN_Y + 0.3f, -MIN_X - 0.3f, -MIN_Y - 0.3f);
                break;
        }
        // The robot first drives from where it stands to the start of the path.
        if (!plan.isEmpty() && workMode != 7 && workMode != 25) {
            List<float[]> approach = new ArrayList<>();
            line(approach, r.x, r.y, plan.get(0)[0], plan.get(0)[1]);
            approach.addAll(plan);
            plan = approach;
        }
        if (r.repeatClean == 1 && workMode != 7) {
            plan.addAll(new ArrayList<>(plan));
        }
        return plan;
    }

    private static void sweep(List<float[]> plan, float x0, float y0, float x1, float y1) {
        boolean forward = true;
        for (float y = y0; y <= y1 + 1e-4f; y += 0.3f) {
            for (int i = 0; i <= Math.round((x1 - x0) / RES); i++) {
                float x = forward ? x0 + i * RES : x1 - i * RES;
                if (free(x, y)) {
                    plan.add(new float[]{x, y});
                }
            }
            forward = !forward;
        }
    }

    private static void line(List<float[]> plan, float x0, float y0, float x1, float y1) {
        int n = Math.max(1, Math.round((float) Math.hypot(x1 - x0, y1 - y0) / RES));
        for (int i = 1; i <= n; i++) {
            plan.add(new float[]{x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n});
        }
    }

    private static void spiral(List<float[]> plan, float cx, float cy) {
        for (int i = 1; i <= 48; i++) {
            double a = i * Math.PI / 8;
            float rad = 0.8f * i / 48;
            float x = cx + (float) (rad * Math.cos(a));
            float y = cy + (float) (rad * Math.sin(a));
            if (free(x, y)) {
                plan.add(new float[]{x, y});
            }
        }
    }

    private static void goHome(Robot r, int workMode) {
        r.plan = new ArrayList<>();
        line(r.plan, r.x, r.y, CHARGE_X, CHARGE_Y);
        r.planIndex = 0;
        r.workMode = workMode;
    }

    /** A clean that was running ends: it becomes a clean record. */
    private static void endClean(Robot r) {
        if (r.beginSeconds != 0) {
            long end = Math.max(r.beginSeconds + 60L * r.cleanTime, System.currentTimeMillis() / 1000);
            RobotPlans.recordClean(StandIn.selectedDid, r.beginSeconds, end, r.cleanSize, r.cleanType);
            r.beginSeconds = 0;
        }
        r.navX = 1100f;
        r.navY = 1100f;
    }

    /**
     * Runs the robot's time up to the clock, one step per STEP_MS, and sends what changed: a
     * memory-map robot its status with the live sections (RobotSim2), the ordinary robot, while the
     * app asks for live data, its map data of that type and its status.
     */
    private static void advance(Robot r) {
        long now = SystemClock.uptimeMillis();
        float x = r.x;
        float y = r.y;
        List<float[]> moved = new ArrayList<>();
        for (; now - r.clock >= STEP_MS; r.clock += STEP_MS) {
            moved.addAll(step(r));
        }
        boolean went = x != r.x || y != r.y;
        if (RobotSim2.memoryMap()) {
            pushStatus(r, went);
        } else if (live != 0) {
            if (went) {
                pushMap(r, live, moved);
            }
            pushStatus(r, false);
        }
    }

    /**
     * One step of the robot's time: moving modes advance along their path (marking the cells the
     * robot covers, clean time, battery drain); returning modes dock at the end; a docked robot
     * charges. Returns the path segment driven while cleaning (the cover path), if any.
     */
    private static List<float[]> step(Robot r) {
        List<float[]> moved = new ArrayList<>();
        if (cleaning(r.workMode) || returning(r.workMode)) {
            float[] from = {r.x, r.y};
            for (int i = 0; i < STEP && r.planIndex < r.plan.size(); i++) {
                float[] p = r.plan.get(r.planIndex++);
                r.theta = (float) Math.atan2(p[1] - r.y, p[0] - r.x);
                r.x = p[0];
                r.y = p[1];
                if (cleaning(r.workMode)) {
                    cover(r);
                }
            }
            if (cleaning(r.workMode)) {
                moved.add(new float[]{from[0], from[1], r.x, r.y});
                r.history.add(new float[]{r.x, r.y});
                r.cleanMs += STEP_MS;
                r.cleanTime = (int) (r.cleanMs / 60000);
                if (++r.drain >= DRAIN_STEPS && r.battery > 1) {
                    r.drain = 0;
                    r.battery--;
                }
                if (r.battery <= 1) {
                    // Low battery: the robot gives up the clean and goes back to the dock.
                    pushFault(r, 3, 2100);
                    goHome(r, returnMode(r.workMode));
                } else if (r.planIndex >= r.plan.size()) {
                    pushFault(r, 3, 2102);
                    goHome(r, returnMode(r.workMode));
                }
            } else if (r.planIndex >= r.plan.size()) {
                endClean(r);
                r.x = CHARGE_X;
                r.y = CHARGE_Y;
                r.theta = 0;
                r.workMode = 0;
                r.chargeStatus = 1;
                r.drain = 0;
                pushFault(r, 3, r.battery >= 4 ? 2105 : 2103);
            }
        } else if (r.chargeStatus == 1 && r.battery < 4) {
            if (++r.drain >= CHARGE_STEPS) {
                r.drain = 0;
                r.battery++;
                if (r.battery == 4) {
                    pushFault(r, 3, 2105);
                }
            }
        }
        return moved;
    }

    private static void cover(Robot r) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int c = cell(r.x + dx * RES, r.y + dy * RES);
                if (c >= 0 && GRID[c] == 0 && !r.covered[c]) {
                    r.covered[c] = true;
                    // One cell is 0.01 m², and cleanSize counts hundredths of a square metre.
                    r.cleanSize++;
                }
            }
        }
    }

    // ---- map pushes ----

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] zlib(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Map header: sizes big-endian (the app swaps them back), the rest in native (little-endian) order. */
    private static ByteBuffer head(int headerSize, int points) {
        ByteBuffer b = le(headerSize + SIZE_X * SIZE_Y);
        b.order(ByteOrder.BIG_ENDIAN).putInt(SIZE_X).putInt(SIZE_Y).order(ByteOrder.LITTLE_ENDIAN);
        b.putFloat(MIN_X).putFloat(MIN_Y).putFloat(-MIN_X).putFloat(-MIN_Y);
        b.putFloat((float) Math.hypot(2 * MIN_X, 2 * MIN_Y)).putFloat(RES);
        b.putInt(points);
        return b;
    }

    private static byte[] globalMap() {
        ByteBuffer b = head(40, SIZE_X * SIZE_Y);
        b.putInt(0);
        b.put(GRID);
        return zlib(b.array());
    }

    private static byte[] coverMap(Robot r) {
        int count = 0;
        byte[] grid = new byte[SIZE_X * SIZE_Y];
        for (int i = 0; i < grid.length; i++) {
            if (r.covered[i]) {
                grid[i] = 1;
                count++;
            }
        }
        ByteBuffer b = head(36, count);
        b.put(grid);
        return zlib(b.array());
    }

    /**
     * 4010: the cells around the robot as its sensors see them now: zlib of (int id, int size,
     * size bytes of 5-byte records: short cell x, short cell y, byte 1 cleaned / 0 free / -1 wall).
     */
    private static byte[] localMap(Robot r) {
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        int cx = (int) Math.floor((r.x - MIN_X) / RES);
        int cy = (int) Math.floor((r.y - MIN_Y) / RES);
        for (int gy = Math.max(0, cy - 5); gy <= Math.min(SIZE_Y - 1, cy + 5); gy++) {
            for (int gx = Math.max(0, cx - 5); gx <= Math.min(SIZE_X - 1, cx + 5); gx++) {
                int c = gy * SIZE_X + gx;
                byte status = (byte) (GRID[c] != 0 ? -1 : r.covered[c] ? 1 : 0);
                cells.write(le(5).putShort((short) gx).putShort((short) gy).put(status).array(), 0, 5);
            }
        }
        byte[] body = cells.toByteArray();
        return zlib(le(8 + body.length).putInt(1).putInt(body.length).put(body).array());
    }

    private static byte[] floats(float... values) {
        ByteBuffer b = le(values.length * 4);
        for (float v : values) {
            b.putFloat(v);
        }
        return b.array();
    }

    /**
     * The map data of a live type: 1 (global) and 6 (navigation map) the cleaned cells and path of a
     * clean in progress and the navigation target; 4 (position) the path segments just driven and
     * the cells around a cleaning robot; then the pose.
     */
    private static void pushMap(Robot r, int type, List<float[]> moved) {
        if (type == 1 || type == 6) {
            if (r.beginSeconds != 0) {
                float[] path = new float[r.history.size() * 2];
                for (int i = 0; i < r.history.size(); i++) {
                    path[2 * i] = r.history.get(i)[0];
                    path[2 * i + 1] = r.history.get(i)[1];
                }
                StandIn.push(4006, floats(path));
                StandIn.push(4009, coverMap(r));
            }
            if (r.navX != 1100f) {
                StandIn.push(4013, floats(r.navX, r.navY));
            }
        } else if (type == 4) {
            for (float[] seg : moved) {
                StandIn.push(4008, floats(seg));
            }
            if (cleaning(r.workMode)) {
                StandIn.push(4010, localMap(r));
            }
        }
        StandIn.push(4003, floats(r.x, r.y, r.theta));
    }

    /**
     * Asks for live data of a type (0 stops): the robot answers at once, 1 and 6 with the room map
     * and the charger as well, then pushes that type's data and its status as they change (advance).
     */
    static void PullCleanRealMapData(int mapId) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                Robot r = robot();
                live = mapId;
                if (r == null || mapId == 0) {
                    return;
                }
                if (mapId == 1 || mapId == 6) {
                    StandIn.push(4001, globalMap());
                    StandIn.push(4012, floats(CHARGE_X, CHARGE_Y, (float) (Math.PI / 2)));
                }
                pushMap(r, mapId, new ArrayList<>());
                // The robot reports its status with every map it sends.
                pushStatus(r, true);
            }
        });
    }
}
