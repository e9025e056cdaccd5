package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the memory-map robot behind the NetworkJni library (the one ActivityHomeNew2
 * drives). Its work modes, battery, path, walls and areas are RobotSim's (the same robot rules);
 * this part adds what the memory-map robot has on top: a stored map with a map id, the status as
 * JSON 3500 (with the map id and the last warning), the sectioned map payload 4015/4016 (zlib of a
 * short section mask, then the sections 0x01 status, 0x02 map, 0x04 path, 0x08 charger, 0x10 walls,
 * 0x20 areas, 0x40 navigation target, 0x80 pose, native order), the pose 4017 and charger 4019
 * pushes, walls and areas saved on the stored map (3501 walls, 3502 areas), navigation to a point
 * of the stored map and resetting the map (3504, a new map id without walls or areas). As it goes
 * on by itself (RobotSim's clock), it pushes its status 3500 with the live sections 4016 whenever
 * they change.
 */
final class RobotSim2 {
    /** The stored map id per robot; a reset map gets the next id. */
    private static final Map<Integer, Integer> MAP_IDS = new HashMap<>();
    /** The last warning per robot (type, faultCode), reported in 3500; code 0 is none. */
    private static final Map<Integer, int[]> WARNINGS = new HashMap<>();
    private static int nextMapId = 1;

    private RobotSim2() {
    }

    static synchronized void reset() {
        MAP_IDS.clear();
        WARNINGS.clear();
        nextMapId = 1;
    }

    /** True when the selected robot is a memory-map robot (its version's minor part is 2 or more). */
    static boolean memoryMap() {
        String version = CloudDevices.version(StandIn.selectedDid);
        if (version == null) {
            return false;
        }
        String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
        return parts.length >= 2 && !parts[1].isEmpty() && Integer.parseInt(parts[1]) >= 2;
    }

    private static synchronized int mapId() {
        Integer id = MAP_IDS.get(StandIn.selectedDid);
        if (id == null) {
            id = nextMapId++;
            MAP_IDS.put(StandIn.selectedDid, id);
        }
        return id;
    }

    private static synchronized int[] warning() {
        int[] w = WARNINGS.get(StandIn.selectedDid);
        return w == null ? new int[]{0, 0} : w;
    }

    /** RobotSim's status of a memory-map robot goes out as 3500, with the live map sections as 4016. */
    static void pushStatus(RobotSim.Robot r, JsonObject info) {
        int[] w = warning();
        info.addProperty("map_head_id", mapId());
        info.addProperty("type", w[0]);
        info.addProperty("faultCode", w[1]);
        StandIn.reply(3500, 0, info);
        StandIn.push(4016, RobotSim.zlib(sections(r, 0x01 | 0x04 | 0x80)));
    }

    /** RobotSim's warning of a memory-map robot is kept and reported with the status. */
    static void pushFault(RobotSim.Robot r, int type, int faultCode) {
        synchronized (RobotSim2.class) {
            WARNINGS.put(StandIn.selectedDid, new int[]{faultCode == 0 ? 0 : type, faultCode});
        }
        if (r != null) {
            pushStatus(r, RobotSim.status(r));
        }
    }

    // ---- the stored map ----

    /** The phone's byte order, as the library hands its payloads over. */
    private static ByteBuffer nat(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    private static void zones(ByteArrayOutputStream out, int id, List<RobotSim.Shape> shapes) {
        int size = 8;
        for (RobotSim.Shape s : shapes) {
            size += 12 + s.xy.length * 4;
        }
        ByteBuffer b = nat(size).putInt(id).putInt(shapes.size());
        for (RobotSim.Shape s : shapes) {
            b.putInt(s.id).putInt(s.type).putInt(s.xy.length / 2);
            for (float v : s.xy) {
                b.putFloat(v);
            }
        }
        out.write(b.array(), 0, size);
    }

    /** The sections the mask asks for, in their fixed order, after the mask itself. */
    private static byte[] sections(RobotSim.Robot r, int mask) {
        int id = mapId();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(nat(2).putShort((short) mask).array(), 0, 2);
        if ((mask & 0x01) != 0) {
            JsonObject s = RobotSim.status(r);
            int[] w = warning();
            ByteBuffer b = nat(40);
            for (String key : new String[]{"areaCleanFlag", "cleanTime", "battary", "cleanSize", "chargeStatus",
                    "workMode", "cleanPerference", "repeatClean"}) {
                b.putInt(s.get(key).getAsInt());
            }
            b.putInt(w[0]).putInt(w[1]);
            out.write(b.array(), 0, 40);
        }
        if ((mask & 0x02) != 0) {
            ByteBuffer b = nat(32 + RobotSim.GRID.length);
            b.putInt(id).putInt(RobotSim.SIZE_X).putInt(RobotSim.SIZE_Y);
            b.putFloat(RobotSim.MIN_X).putFloat(RobotSim.MIN_Y).putFloat(-RobotSim.MIN_X).putFloat(-RobotSim.MIN_Y);
            b.putFloat(RobotSim.RES).put(RobotSim.GRID);
            out.write(b.array(), 0, b.capacity());
        }
        if ((mask & 0x04) != 0) {
            List<float[]> path = r.beginSeconds != 0 ? r.history : new ArrayList<>();
            ByteBuffer b = nat(8 + path.size() * 12).putInt(id).putInt(path.size());
            for (int i = 0; i < path.size(); i++) {
                b.putFloat(path.get(i)[0]).putFloat(path.get(i)[1]).putInt(i + 1 < path.size() ? 1 : 0);
            }
            out.write(b.array(), 0, b.capacity());
        }
        if ((mask & 0x08) != 0) {
            out.write(charger(id), 0, 16);
        }
        if ((mask & 0x10) != 0) {
            zones(out, id, r.walls);
        }
        if ((mask & 0x20) != 0) {
            zones(out, id, r.areas);
        }
        if ((mask & 0x40) != 0) {
            out.write(nat(12).putInt(id).putFloat(r.navX).putFloat(r.navY).array(), 0, 12);
        }
        if ((mask & 0x80) != 0) {
            out.write(pose(r, id), 0, 20);
        }
        return out.toByteArray();
    }

    private static byte[] charger(int id) {
        return nat(16).putInt(id).putFloat(RobotSim.CHARGE_X).putFloat(RobotSim.CHARGE_Y)
                .putFloat((float) (Math.PI / 2)).array();
    }

    private static byte[] pose(RobotSim.Robot r, int id) {
        return nat(20).putInt(id).putFloat(r.x).putFloat(r.y).putFloat(r.theta)
                .putFloat(RobotSim.cleaning(r.workMode) ? 1f : 0f).array();
    }

    /**
     * Polls the stored map: the sections the flag names (its low byte is the section mask) go out
     * as 4015, followed by the pose (4017) and the charger (4019).
     * Flag 0x100 asks for the map to plan areas on, 0x200 for the map to pick a spot on: an idle
     * robot then waits in that mode (35 area idle, 14 navigation idle) and reports it.
     */
    static void DeviceMapIDGetGlobalMapData(int flag) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                RobotSim.Robot r = RobotSim.robot();
                if (r == null) {
                    return;
                }
                int idle = (flag & 0x100) != 0 ? 35 : (flag & 0x200) != 0 ? 14 : -1;
                boolean modeChanged = idle != -1 && idle != r.workMode
                        && (r.workMode == 0 || r.workMode == 14 || r.workMode == 35);
                if (modeChanged) {
                    r.workMode = idle;
                }
                int id = mapId();
                StandIn.push(4015, RobotSim.zlib(sections(r, flag & 0xFF)));
                StandIn.push(4017, pose(r, id));
                StandIn.push(4019, charger(id));
                if (modeChanged) {
                    JsonObject info = RobotSim.status(r);
                    r.lastStatus = info.toString();
                    pushStatus(r, info);
                }
            }
        });
    }

    /** Resets the stored map: a new map id, no walls, no areas, no path (3504). */
    static void DeviceMapIDClearHisttoryMap() {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                RobotSim.Robot r = RobotSim.robot();
                if (r == null) {
                    StandIn.reply(3504, 13002, null);
                    return;
                }
                synchronized (RobotSim2.class) {
                    MAP_IDS.put(StandIn.selectedDid, nextMapId++);
                }
                r.walls.clear();
                r.areas.clear();
                r.history.clear();
                StandIn.reply(3504, 0, null);
            }
        });
    }

    /** Navigation to a point of the stored map: mode 1 starts, 2 pauses (RobotSim's 3011 rules). */
    static void DeviceMapIDNavigateMove(int mapId, int mode, float x, float y, float angle) {
        if (mapId != mapId()) {
            StandIn.reply(3011, 13002, null);
            return;
        }
        RobotSim.DeviceNavigateMove(StandIn.selectedDid, 1, mode, x, y, angle);
    }

    /** The saved shapes as the app parses them: {map_head_id, clean_plan_id, areacount, AreaList}. */
    private static JsonObject zoneReply(int mapId, List<RobotSim.Shape> shapes) {
        JsonArray list = new JsonArray();
        for (RobotSim.Shape s : shapes) {
            JsonObject area = new JsonObject();
            area.addProperty("ID", s.id);
            area.addProperty("Type", s.type);
            area.addProperty("Count", s.xy.length / 2);
            JsonArray points = new JsonArray();
            for (int i = 0; i + 1 < s.xy.length; i += 2) {
                JsonObject p = new JsonObject();
                p.addProperty("PointX", s.xy[i]);
                p.addProperty("PointY", s.xy[i + 1]);
                points.add(p);
            }
            area.add("PointList", points);
            list.add(area);
        }
        JsonObject info = new JsonObject();
        info.addProperty("map_head_id", mapId);
        info.addProperty("clean_plan_id", shapes.isEmpty() ? 0 : mapId);
        info.addProperty("areacount", shapes.size());
        info.add("AreaList", list);
        return info;
    }

    /**
     * The shapes the app sent (types, ids, point counts, flat x/y pairs, n of them) for the stored
     * map replace the stored ones. A shape the app sends without points (count 0) is one it
     * deleted: it is dropped. Shapes without an id yet (0 or less) get the next free id. A wrong
     * map id or malformed lists (more than 10 shapes, 1 or more than 4 points) are refused (13002).
     */
    private static void saveZones(int cmd, boolean walls, int mapId, int[] types, int[] ids, int[] counts,
                                  float[] xy, int n) {
        StandIn.later(() -> {
            synchronized (RobotSim.class) {
                RobotSim.Robot r = RobotSim.robot();
                boolean valid = r != null && mapId == mapId() && n >= 0 && n <= 10 && types != null && ids != null
                        && counts != null && types.length >= n && ids.length >= n && counts.length >= n && xy != null;
                int points = 0;
                int next = 1;
                for (int i = 0; valid && i < n; i++) {
                    valid = counts[i] == 0 || (counts[i] >= 2 && counts[i] <= 4);
                    points += counts[i];
                    next = Math.max(next, ids[i] + 1);
                }
                if (!valid || xy.length < points * 2) {
                    StandIn.reply(cmd, 13002, null);
                    return;
                }
                List<RobotSim.Shape> shapes = new ArrayList<>();
                int at = 0;
                for (int i = 0; i < n; i++) {
                    float[] pts = new float[counts[i] * 2];
                    System.arraycopy(xy, at, pts, 0, pts.length);
                    at += pts.length;
                    if (pts.length > 0) {
                        shapes.add(new RobotSim.Shape(ids[i] > 0 ? ids[i] : next++, types[i], pts));
                    }
                }
                List<RobotSim.Shape> target = walls ? r.walls : r.areas;
                target.clear();
                target.addAll(shapes);
                StandIn.reply(cmd, 0, zoneReply(mapId, shapes));
            }
        });
    }

    static void DeviceSetMapIDAreaCleanInfo(int mapId, int count, int[] types, int[] ids, int[] counts,
                                            float[] xy, int n) {
        saveZones(3502, false, mapId, types, ids, counts, xy, n);
    }

    static void DeviceSetMapIDVirwallListInfo(int mapId, int count, int[] types, int[] ids, int[] counts,
                                              float[] xy, int n) {
        saveZones(3501, true, mapId, types, ids, counts, xy, n);
    }
}
