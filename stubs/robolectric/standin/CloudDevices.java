package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud's device service and the robots near the phone (part of the NetworkJni
 * library): each account's robots (list, add, delete, rename, default), control of one robot
 * (SelectedDeviceId), pairing over the robot's own access point (ApModeConnect hands the robot
 * the home Wi-Fi; it answers with its serial and goes online), and the store's newest app version.
 *
 * Two unbound robots stand near the phone, an ordinary one and one with the memory map. Each opens
 * its own access point, named by the prefix the app looks for and its serial, until it is given
 * the home Wi-Fi; ShadowPhoneWifi shows those access points to the phone.
 */
public final class CloudDevices {
    /** The home network the phone is on; a robot joins it only with this password. */
    public static final String HOME_SSID = "HomeNet";
    public static final String HOME_PASSWORD = "home-pass-1";
    /** The serials of the two robots near the phone. */
    public static final String SN_PLAIN = "T6A00017";
    public static final String SN_MEMORY = "T6B00029";
    static final String AP_PREFIX = "CleanBot-T6-";
    static final int RESULT_OK = 0;
    static final int RESULT_BAD = 13002;

    /** One robot: what its firmware says about it and what the cloud keeps of it. */
    static final class Robot {
        final String devsn;
        final int devid;
        final String version;
        final String ctrlversion;
        final int deviceType;
        String alias = "";
        int owner;
        int defaultID;
        int ctime;
        long boundAt;
        /** Its own access point is open (it has no home Wi-Fi yet). */
        boolean apMode = true;
        /** On the home Wi-Fi and known to the cloud. */
        boolean online;
        /** The user whose phone gave it the home Wi-Fi. */
        int configuredBy;

        Robot(String devsn, int devid, String version, String ctrlversion, int deviceType) {
            this.devsn = devsn;
            this.devid = devid;
            this.version = version;
            this.ctrlversion = ctrlversion;
            this.deviceType = deviceType;
        }

        String ssid() {
            return AP_PREFIX + devsn;
        }
    }

    private static final Map<String, Robot> ROBOTS = new LinkedHashMap<>();
    private static long bindCount;
    /** The newest app version in the store, null for the one the app reported; 1 = forced. */
    private static String newestApp;
    private static int forceUpdate;

    static {
        reset();
    }

    private CloudDevices() {
    }

    static synchronized void reset() {
        ROBOTS.clear();
        bindCount = 0;
        newestApp = null;
        forceUpdate = 0;
        ROBOTS.put(SN_PLAIN, new Robot(SN_PLAIN, 1001, "1.0.3", "1.0", 1));
        ROBOTS.put(SN_MEMORY, new Robot(SN_MEMORY, 1002, "1.2.1", "1.0", 2));
    }

    /** Fixture: the robot with this serial was paired with the user earlier (it is online). */
    public static synchronized void bind(int uid, String devsn, String alias) {
        Robot robot = ROBOTS.get(devsn);
        robot.apMode = false;
        robot.online = true;
        robot.alias = alias;
        own(robot, uid);
    }

    /** Fixture: the store publishes a newer app version, forced or not. */
    public static synchronized void publishApp(String version, boolean force) {
        newestApp = version;
        forceUpdate = force ? 1 : 0;
    }

    /** The access points of the robots waiting for the home Wi-Fi. */
    static synchronized List<String> robotAps() {
        List<String> aps = new ArrayList<>();
        for (Robot robot : ROBOTS.values()) {
            if (robot.apMode) {
                aps.add(robot.ssid());
            }
        }
        return aps;
    }

    private static void own(Robot robot, int uid) {
        robot.owner = uid;
        robot.boundAt = ++bindCount;
        robot.ctime = (int) (System.currentTimeMillis() / 1000);
        robot.defaultID = 0;
    }

    private static Robot byId(int devid) {
        for (Robot robot : ROBOTS.values()) {
            if (robot.devid == devid) {
                return robot;
            }
        }
        return null;
    }

    /** The version of the robot with this id, null for none (RobotSim2 tells its robot by it). */
    static synchronized String version(int devid) {
        Robot robot = byId(devid);
        return robot == null ? null : robot.version;
    }

    /** The robot the user may control: theirs, or one their phone has just put online. */
    private static boolean mayControl(Robot robot, int uid) {
        return robot != null && uid > 0 && robot.online
                && (robot.owner == uid || (robot.owner == 0 && robot.configuredBy == uid));
    }

    static synchronized void QueryAppNewestVersion(int modelCode, String appVersion) {
        JsonObject info = new JsonObject();
        String version = newestApp != null ? newestApp : StandIn.appVersion;
        info.addProperty("app_version", version == null ? "" : version);
        info.addProperty("is_force", forceUpdate);
        StandIn.reply(2027, RESULT_OK, info);
    }

    static void ApModeConnect(String ssid, String password, int userId, String pushToken) {
        // ssid and password are the home network's. The phone must be on the robot's access point
        // for the robot to hear them.
        final String homeSsid = ssid;
        final String homePassword = password;
        final int uid = userId;
        final String apSsid = ShadowPhoneWifi.connectedSsid();
        StandIn.later(() -> {
            Robot robot = null;
            synchronized (CloudDevices.class) {
                for (Robot r : ROBOTS.values()) {
                    if (r.apMode && r.ssid().equals(apSsid)) {
                        robot = r;
                    }
                }
                // A robot given a network it cannot join stays on its access point and never
                // reaches the cloud.
                if (robot == null || !HOME_SSID.equals(homeSsid) || !HOME_PASSWORD.equals(homePassword)) {
                    return;
                }
                robot.apMode = false;
                robot.online = true;
                robot.configuredBy = uid;
            }
            ShadowPhoneWifi.apClosed(robot.ssid());
            BridgeService.ApModeCallback(0, robot.devsn);
        });
    }

    static void ApModeExit() {
    }

    static synchronized void UserGetDeviceLists(int version) {
        int uid = StandIn.uid;
        if (uid <= 0) {
            StandIn.reply(2012, RESULT_BAD, null);
            return;
        }
        List<Robot> mine = new ArrayList<>();
        for (Robot robot : ROBOTS.values()) {
            if (robot.owner == uid) {
                mine.add(robot);
            }
        }
        mine.sort((a, b) -> Long.compare(a.boundAt, b.boundAt));
        JsonObject info = new JsonObject();
        // An account with no robots gets no devlist at all.
        if (!mine.isEmpty()) {
            JsonArray list = new JsonArray();
            for (Robot robot : mine) {
                JsonObject dev = new JsonObject();
                dev.addProperty("devid", robot.devid);
                dev.addProperty("devsn", robot.devsn);
                dev.addProperty("alias", robot.alias);
                dev.addProperty("version", RobotSettings.version(robot.devid, robot.version));
                dev.addProperty("ctrlversion", robot.ctrlversion);
                dev.addProperty("deviceType", robot.deviceType);
                dev.addProperty("device_admin", 1);
                dev.addProperty("defaultID", robot.defaultID);
                dev.addProperty("status", robot.online ? 1 : 0);
                dev.addProperty("ctime", robot.ctime);
                list.add(dev);
            }
            info.add("devlist", list);
        }
        StandIn.reply(2012, RESULT_OK, info);
    }

    static synchronized void UserAddDevice(String deviceSn) {
        Robot robot = ROBOTS.get(deviceSn);
        int uid = StandIn.uid;
        if (!mayControl(robot, uid)) {
            StandIn.reply(2013, RESULT_BAD, null);
            return;
        }
        if (robot.owner != uid) {
            own(robot, uid);
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", robot.devid);
        info.addProperty("alias", robot.alias);
        info.addProperty("version", RobotSettings.version(robot.devid, robot.version));
        info.addProperty("deviceType", robot.deviceType);
        info.addProperty("default", robot.defaultID);
        info.addProperty("ctrlversion", robot.ctrlversion);
        StandIn.reply(2013, RESULT_OK, info);
    }

    static synchronized void UserDeleteDevice(int sdid) {
        Robot robot = byId(sdid);
        if (robot == null || StandIn.uid <= 0 || robot.owner != StandIn.uid) {
            StandIn.reply(2014, RESULT_BAD, null);
            return;
        }
        robot.owner = 0;
        robot.configuredBy = 0;
        robot.defaultID = 0;
        if (StandIn.selectedDid == sdid) {
            StandIn.selectedDid = 0;
        }
        StandIn.reply(2014, RESULT_OK, null);
    }

    static synchronized void ModifyDeviceNickname(int sdid, String deviceName) {
        Robot robot = byId(sdid);
        if (robot == null || StandIn.uid <= 0 || robot.owner != StandIn.uid) {
            StandIn.reply(2023, RESULT_BAD, null);
            return;
        }
        robot.alias = deviceName;
        StandIn.reply(2023, RESULT_OK, null);
    }

    static synchronized void SelectedDeviceId(int deviceId) {
        // 0 gives control back; nothing is answered.
        if (deviceId == 0) {
            StandIn.selectedDid = 0;
            return;
        }
        Robot robot = byId(deviceId);
        if (!mayControl(robot, StandIn.uid)) {
            StandIn.reply(3015, RESULT_BAD, null);
            return;
        }
        StandIn.selectedDid = deviceId;
        StandIn.reply(3015, RESULT_OK, null);
    }

    static synchronized void UserSetDefaultOptdevice(int deviceid) {
        Robot robot = byId(deviceid);
        int uid = StandIn.uid;
        if (robot == null || uid <= 0 || robot.owner != uid) {
            StandIn.reply(2024, RESULT_BAD, null);
            return;
        }
        for (Robot other : ROBOTS.values()) {
            if (other.owner == uid) {
                other.defaultID = 0;
            }
        }
        robot.defaultID = 1;
        StandIn.reply(2024, RESULT_OK, null);
    }

    static synchronized void UserGetDeviceIDBySN(String snCode) {
        Robot robot = ROBOTS.get(snCode);
        // The cloud knows a robot once it has come online.
        if (robot == null || !robot.online) {
            StandIn.reply(3007, RESULT_BAD, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", robot.devid);
        StandIn.reply(3007, RESULT_OK, info);
    }
}
