package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in part of the NetworkJni library (and the robot behind it) for schedules and clean
 * records. Per robot (the one the app took control of with SelectedDeviceId) it keeps up to 16
 * schedules, set or switched by 3018 and deleted by 3020; each change is answered and then pushed
 * as 3017 with the new list, and 3022 (built by RobotSettings) reports them through taskList().
 * Clean records come from the cleans the robot really ran (RobotSim calls recordClean when one
 * ends); 3005 lists them newest first, 3006 deletes them by task id or by a time range, and
 * GetdeviceCleanRecordImage answers a record's map image as binary message 4004: the task id (int,
 * native order) followed by a PNG drawn from the record.
 */
public final class RobotPlans {
    static final int MAX_SCHEDULES = 16;
    static final int BAD_PARAMETER = 13002;
    /** Binary message type of a clean record's map image. */
    static final int MSG_RECORD_IMAGE = 4004;

    private static final Map<Integer, List<Schedule>> SCHEDULES = new HashMap<Integer, List<Schedule>>();
    private static final Map<Integer, List<Record>> RECORDS = new HashMap<Integer, List<Record>>();
    private static int nextTaskId = 1;

    private RobotPlans() {
    }

    static synchronized void reset() {
        SCHEDULES.clear();
        RECORDS.clear();
        nextTaskId = 1;
    }

    /** One schedule, as 3022's taskList reports it. */
    private static final class Schedule {
        int orderid;
        int weekday;
        int dayTime;
        int enable;
        int repeat;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("orderid", orderid);
            json.addProperty("weekday", weekday);
            json.addProperty("day_time", dayTime);
            json.addProperty("enable", enable);
            json.addProperty("repeat", repeat);
            return json;
        }
    }

    /** One clean the robot ran. */
    private static final class Record {
        int taskId;
        long begin;
        long end;
        int area;
        int cleanType;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("taskId", taskId);
            json.addProperty("beginTime", begin);
            json.addProperty("endTime", end);
            json.addProperty("totalArea", area);
            // The app adds cleanRate up as minutes of cleaning.
            json.addProperty("cleanRate", (int) ((end - begin) / 60));
            json.addProperty("cleanType", cleanType);
            json.addProperty("Status", 1);
            json.addProperty("ecoMode", 0);
            json.addProperty("repeatClean", 0);
            return json;
        }
    }

    private static List<Schedule> schedules(int did) {
        List<Schedule> list = SCHEDULES.get(did);
        if (list == null) {
            list = new ArrayList<Schedule>();
            SCHEDULES.put(did, list);
        }
        return list;
    }

    private static List<Record> records(int did) {
        List<Record> list = RECORDS.get(did);
        if (list == null) {
            list = new ArrayList<Record>();
            RECORDS.put(did, list);
        }
        return list;
    }

    /** A factory reset (RobotSettings, 3014) wipes the robot's schedules. */
    static synchronized void clear(int did) {
        SCHEDULES.remove(did);
    }

    /** The robot's schedules as 3022 reports them in devinfo[].taskList (RobotSettings builds 3022). */
    static synchronized JsonArray taskList(int did) {
        JsonArray array = new JsonArray();
        for (Schedule schedule : schedules(did)) {
            array.add(schedule.toJson());
        }
        return array;
    }

    /**
     * Called by RobotSim when a clean the robot ran ends: it becomes a clean record (3005). Times
     * are epoch seconds, the area is in hundredths of a square metre.
     */
    public static synchronized void recordClean(int did, long beginSeconds, long endSeconds, int area, int cleanType) {
        Record record = new Record();
        record.taskId = nextTaskId++;
        record.begin = beginSeconds;
        record.end = endSeconds;
        record.area = area;
        record.cleanType = cleanType;
        records(did).add(record);
    }

    static void GetdeviceCleanRecords() {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            if (did == 0) {
                StandIn.reply(3005, BAD_PARAMETER, null);
                return;
            }
            JsonArray array = new JsonArray();
            synchronized (RobotPlans.class) {
                List<Record> list = records(did);
                for (int i = list.size() - 1; i >= 0; i--) {
                    array.add(list.get(i).toJson());
                }
            }
            JsonObject info = new JsonObject();
            info.add("cleantask", array);
            StandIn.reply(3005, 0, info);
        });
    }

    /** Deletes the records that began between the two times (epoch seconds, both included). */
    static void DeleteCleanRecordByTime(int startSeconds, int endSeconds) {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            if (did == 0 || startSeconds > endSeconds) {
                StandIn.reply(3006, BAD_PARAMETER, null);
                return;
            }
            synchronized (RobotPlans.class) {
                Iterator<Record> it = records(did).iterator();
                while (it.hasNext()) {
                    Record record = it.next();
                    if (record.begin >= startSeconds && record.begin <= endSeconds) {
                        it.remove();
                    }
                }
            }
            StandIn.reply(3006, 0, null);
        });
    }

    static void DeleteCleanRecordByTaskid(int id) {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            boolean found = false;
            synchronized (RobotPlans.class) {
                Iterator<Record> it = records(did).iterator();
                while (it.hasNext()) {
                    if (it.next().taskId == id) {
                        it.remove();
                        found = true;
                    }
                }
            }
            StandIn.reply(3006, found ? 0 : BAD_PARAMETER, null);
        });
    }

    /**
     * 3018 as the app sends it: (did, orderid, enable, repeat, minutes after midnight, weekday
     * mask). A known orderid changes that schedule, a new one adds a schedule, up to 16.
     */
    static void UserSetdeviceOrderRecord(int didArg, int orderid, boolean enable, boolean repeat, int minutes, int weekMask) {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            int result = 0;
            synchronized (RobotPlans.class) {
                if (did == 0 || minutes < 0 || minutes >= 24 * 60 || weekMask <= 0 || weekMask > 127) {
                    result = BAD_PARAMETER;
                } else {
                    Schedule schedule = null;
                    for (Schedule s : schedules(did)) {
                        if (s.orderid == orderid) {
                            schedule = s;
                        }
                    }
                    if (schedule == null && schedules(did).size() >= MAX_SCHEDULES) {
                        result = BAD_PARAMETER;
                    } else {
                        if (schedule == null) {
                            schedule = new Schedule();
                            schedule.orderid = orderid;
                            schedules(did).add(schedule);
                        }
                        schedule.enable = enable ? 1 : 0;
                        schedule.repeat = repeat ? 1 : 0;
                        schedule.dayTime = minutes;
                        schedule.weekday = weekMask;
                    }
                }
            }
            StandIn.reply(3018, result, null);
            if (result == 0) {
                pushScheduleChange(did);
            }
        });
    }

    /** 3020 as the app sends it: (did, orderid). */
    static void UserDeletedeviceOrderRecord(int didArg, int orderid) {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            boolean found = false;
            synchronized (RobotPlans.class) {
                Iterator<Schedule> it = schedules(did).iterator();
                while (it.hasNext()) {
                    if (it.next().orderid == orderid) {
                        it.remove();
                        found = true;
                    }
                }
            }
            StandIn.reply(3020, found ? 0 : BAD_PARAMETER, null);
            if (found) {
                pushScheduleChange(did);
            }
        });
    }

    /** 3017: the robot's schedules changed; the push carries the new list. */
    private static void pushScheduleChange(int did) {
        JsonObject info = new JsonObject();
        info.add("taskList", taskList(did));
        StandIn.reply(3017, 0, info);
    }

    static void GetdeviceCleanRecordImage(int taskId) {
        int did = StandIn.selectedDid;
        StandIn.later(() -> {
            Record record = null;
            synchronized (RobotPlans.class) {
                for (Record r : records(did)) {
                    if (r.taskId == taskId) {
                        record = r;
                    }
                }
            }
            if (record == null) {
                return;
            }
            byte[] png = drawRecord(record);
            ByteBuffer payload = ByteBuffer.allocate(4 + png.length).order(ByteOrder.LITTLE_ENDIAN);
            payload.putInt(taskId).put(png);
            StandIn.push(MSG_RECORD_IMAGE, payload.array());
        });
    }

    /**
     * The record's map: a 200 x 200 room (10 px a metre) in grey, the cleaned part a white square
     * of the record's area around the dock, and the dock in green.
     */
    private static byte[] drawRecord(Record record) {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 200, 200);
        int side = Math.min(200, (int) Math.round(Math.sqrt(record.area / 100.0) * 10));
        g.setColor(Color.WHITE);
        g.fillRect(100 - side / 2, 100 - side / 2, side, side);
        g.setColor(Color.GREEN);
        g.fillOval(95, 95, 10, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
