package standin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the robot's settings behind the NetworkJni library (host-libs.md A1/A2): per robot
 * the voice, volume, resume-after-break, memory map, do-not-disturb and auto-update settings
 * (3027, 3035, 3509/3510), its clock (3030/3029), its firmware and an update the server may offer
 * (3022, 3023 installs it and the robot comes back with the new version, 3001), zero calibration
 * (3034), factory reset (3014, which also clears the robot's schedules) and the manual drive
 * commands. Requests go to the robot the app
 * controls (the last SelectedDeviceId); their did arguments are ignored, as host-libs.md A0 says.
 * Arguments are read in the order the callers send them, not by NativeCaller's parameter names.
 */
public final class RobotSettings {
    static final int OK = 0;
    static final int BAD_PARAMETER = 13002;
    /** The firmware a robot has when nothing else says so. */
    static final String FACTORY_FIRMWARE = "1.0.1";
    /** A robot's clock drifts (seconds behind the phone) until it is set from the phone. */
    public static final long FACTORY_CLOCK_DRIFT = -300;

    static final class Robot {
        int voiceMode = 1;
        int volume = 10;
        int brokenEnable = 1;
        int historyMapEnable = 1;
        int quietHours = 1;
        int quietStart = 1320;
        int quietEnd = 420;
        int autoInstall = 1;
        /** Robot clock minus the phone clock, seconds; the robot's time zone offset (s). */
        long clockOffset = FACTORY_CLOCK_DRIFT;
        long timeZone;
        /** The update the server offers (null for none); the installed one is in INSTALLED. */
        String offered;
        int offeredSize;
        int forceUpgrade;
        int calibrations;
        /** Manual drive commands in the order received: 1 forward, 2 left, 3 right, 4 back, 5 stop. */
        final List<Integer> drives = new ArrayList<>();

        void factoryDefaults() {
            voiceMode = 1;
            volume = 10;
            brokenEnable = 1;
            historyMapEnable = 1;
            quietHours = 1;
            quietStart = 1320;
            quietEnd = 420;
            autoInstall = 1;
        }
    }

    private static final Map<Integer, Robot> ROBOTS = new HashMap<>();
    /** Firmware installed by an update (3023), by did; without one a robot runs what it was registered with. */
    private static final Map<Integer, String> INSTALLED = new ConcurrentHashMap<>();

    private RobotSettings() {
    }

    static synchronized void reset() {
        ROBOTS.clear();
        INSTALLED.clear();
    }

    /**
     * Answers once the caller's current task on the main thread is done, as a network round trip
     * would: the reply then leaves from StandIn's thread.
     */
    private static void answer(int cmdId, int result, JsonObject info) {
        new Handler(Looper.getMainLooper()).post(() -> StandIn.reply(cmdId, result, info));
    }

    /** The robot the app controls now, made on first use; null when none is selected. */
    private static Robot robot() {
        int did = StandIn.selectedDid;
        if (did == 0) {
            return null;
        }
        Robot r = ROBOTS.get(did);
        if (r == null) {
            r = new Robot();
            ROBOTS.put(did, r);
        }
        return r;
    }

    private static String firmware(int did) {
        String installed = INSTALLED.get(did);
        if (installed != null) {
            return installed;
        }
        String registered = CloudDevices.version(did);
        return registered != null ? registered : FACTORY_FIRMWARE;
    }

    /**
     * For the device list (CloudDevices, 2012/2013): the version a robot runs now, given the one it
     * was registered with; after an update (3023) that is the installed one. Takes no lock.
     */
    static String version(int did, String registered) {
        String installed = INSTALLED.get(did);
        return installed != null ? installed : registered;
    }

    /** The server offers the robot a firmware update (a test or the launcher seeds it). */
    public static synchronized void offerFirmware(int did, String version, int sizeBytes, boolean force) {
        Robot r = ROBOTS.get(did);
        if (r == null) {
            r = new Robot();
            ROBOTS.put(did, r);
        }
        r.offered = version;
        r.offeredSize = sizeBytes;
        r.forceUpgrade = force ? 1 : 0;
    }

    /** The manual drive commands the robot received, in order. */
    public static synchronized List<Integer> drives(int did) {
        Robot r = ROBOTS.get(did);
        return r == null ? new ArrayList<Integer>() : new ArrayList<>(r.drives);
    }

    private static long robotClock(Robot r) {
        return System.currentTimeMillis() / 1000 + r.clockOffset;
    }

    static synchronized void UserGetDeviceTime() {
        Robot r = robot();
        if (r == null) {
            answer(3030, BAD_PARAMETER, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceTime", robotClock(r));
        answer(3030, OK, info);
    }

    /** The caller sends (epoch seconds, time zone offset seconds, true): the robot takes that time. */
    static synchronized void UserSetDeviceTime(int epochSeconds, int tzOffsetSeconds, boolean fromPhone) {
        Robot r = robot();
        if (r == null || epochSeconds <= 0 || !fromPhone) {
            answer(3029, BAD_PARAMETER, null);
            return;
        }
        r.clockOffset = epochSeconds - System.currentTimeMillis() / 1000;
        r.timeZone = tzOffsetSeconds;
        answer(3029, OK, null);
    }

    static synchronized void DeviceCtrlVersion(int did) {
        Robot r = robot();
        if (r == null) {
            answer(3001, BAD_PARAMETER, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("softversion", firmware(StandIn.selectedDid));
        answer(3001, OK, info);
    }

    static synchronized void DeviceZeroCalibration(int type) {
        Robot r = robot();
        if (r == null || type != 1) {
            answer(3034, BAD_PARAMETER, null);
            return;
        }
        r.calibrations++;
        answer(3034, OK, null);
    }

    /** 3022: the robot's settings, firmware and schedules; the caller's did is ignored (A0). */
    static synchronized void GetdeviceGlobalInfo(int did) {
        Robot r = robot();
        if (r == null) {
            answer(3022, BAD_PARAMETER, null);
            return;
        }
        int selected = StandIn.selectedDid;
        String current = firmware(selected);
        JsonObject dev = new JsonObject();
        dev.addProperty("voiceMode", r.voiceMode);
        dev.addProperty("volume", r.volume);
        // The clean preference (3044) is the cleaning robot's own state.
        synchronized (RobotSim.class) {
            RobotSim.Robot sim = RobotSim.robot();
            dev.addProperty("ecoMode", sim.cleanPerference);
            dev.addProperty("repeatClean", sim.repeatClean);
        }
        dev.addProperty("brokenEnable", r.brokenEnable);
        dev.addProperty("historymap_enable", r.historyMapEnable);
        dev.addProperty("is_open", r.quietHours);
        dev.addProperty("newVersion", r.offered != null ? 1 : 0);
        dev.addProperty("forceupgrade", r.offered != null ? r.forceUpgrade : 0);
        dev.addProperty("packageSize", String.valueOf(r.offered != null ? r.offeredSize : 0));
        dev.addProperty("otaPackageVersion", r.offered != null ? r.offered : current);
        dev.addProperty("systemVersion", current);
        dev.addProperty("remoteUrl", "");
        dev.add("taskList", RobotPlans.taskList(selected));
        JsonArray devinfo = new JsonArray();
        devinfo.add(dev);
        JsonObject info = new JsonObject();
        info.add("devinfo", devinfo);
        answer(3022, OK, info);
    }

    /** 3023: installs the offered firmware; the robot reboots and comes back running it. */
    static synchronized void DeviceEnableUpGrade() {
        Robot r = robot();
        if (r == null || r.offered == null) {
            answer(3023, BAD_PARAMETER, null);
            return;
        }
        INSTALLED.put(StandIn.selectedDid, r.offered);
        r.offered = null;
        r.offeredSize = 0;
        r.forceUpgrade = 0;
        answer(3023, OK, null);
    }

    /** The caller sends (key, value): 3 voice 0/1, 4 volume 1-10, 5 resume after a break 0/1, 7 memory map 0/1. */
    static synchronized void DeviceParamsSetting(int key, int value) {
        Robot r = robot();
        boolean onOff = value == 0 || value == 1;
        boolean ok = r != null;
        if (ok) {
            switch (key) {
                case 3:
                    ok = onOff;
                    if (ok) {
                        r.voiceMode = value;
                    }
                    break;
                case 4:
                    ok = value >= 1 && value <= 10;
                    if (ok) {
                        r.volume = value;
                    }
                    break;
                case 5:
                    ok = onOff;
                    if (ok) {
                        r.brokenEnable = value;
                    }
                    break;
                case 7:
                    ok = onOff;
                    if (ok) {
                        r.historyMapEnable = value;
                    }
                    break;
                default:
                    ok = false;
                    break;
            }
        }
        answer(3027, ok ? OK : BAD_PARAMETER, null);
    }

    /** No reply: the robot drives in that direction (1 forward, 2 left, 3 right, 4 back) or stops (5). */
    static synchronized void DeviceManualCtrl(int did, int direction) {
        Robot r = robot();
        if (r != null && direction >= 1 && direction <= 5) {
            r.drives.add(direction);
        }
    }

    static synchronized void DeviceResetDefaultSetting(int type) {
        Robot r = robot();
        if (r == null || type != 1) {
            answer(3014, BAD_PARAMETER, null);
            return;
        }
        r.factoryDefaults();
        RobotPlans.clear(StandIn.selectedDid);
        answer(3014, OK, null);
    }

    /** enable 0/1, from and to in minutes of the day. */
    static synchronized void DeviceQuietHours(int enable, int start, int end) {
        Robot r = robot();
        if (r == null || (enable != 0 && enable != 1) || start < 0 || start >= 1440 || end < 0 || end >= 1440) {
            answer(3035, BAD_PARAMETER, null);
            return;
        }
        r.quietHours = enable;
        r.quietStart = start;
        r.quietEnd = end;
        answer(3035, OK, null);
    }

    static synchronized void DeviceGetAutoInstallParams() {
        Robot r = robot();
        if (r == null) {
            answer(3509, BAD_PARAMETER, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("check_upgrade", r.autoInstall);
        answer(3509, OK, info);
    }

    static synchronized void DeviceSetAutoInstallParams(int on) {
        Robot r = robot();
        if (r == null || (on != 0 && on != 1)) {
            answer(3510, BAD_PARAMETER, null);
            return;
        }
        r.autoInstall = on;
        answer(3510, OK, null);
    }
}
