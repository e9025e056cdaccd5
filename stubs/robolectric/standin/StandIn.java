package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.BridgeService;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the NetworkJni library's core: the link state, the session, and the thread every
 * answer comes from. As the library does, nothing is answered inside the native call: each answer
 * is queued and delivered from the stand-in's own thread through BridgeService's callbacks, in the
 * JSON shape {"cmdId","result","errstr","info"} the app parses, or as a binary payload.
 */
public final class StandIn {
    private static final ExecutorService THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NetworkJni");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger PENDING = new AtomicInteger();

    static volatile boolean netUp = true;
    /** The logged-in user, set by SetUserInfo(uid, token); 0 when logged out. */
    static volatile int uid;
    static volatile String token = "";
    /** The robot the app has taken control of with SelectedDeviceId; 0 for none. */
    static volatile int selectedDid;
    static volatile String appVersion = "";
    static volatile int netType;
    static volatile String netSsid = "";

    private StandIn() {
    }

    static void NetworkInit(String androidID, int platform, String udid, int pushEnable, boolean isDebug,
                            String cacheDir, String userCacheDir, String sysVersion) {
    }

    static void NetworkUnInit() {
    }

    static void SetCallbackContext(Context context) {
    }

    static boolean NetConnctStatus() {
        return netUp;
    }

    static boolean NetOnlinetStatus() {
        return netUp && uid > 0;
    }

    static void SetNetStatus(int networkType, String ssidName, String ipAddress) {
        netType = networkType;
        netSsid = ssidName;
        netUp = networkType != 0;
    }

    static void SetClientInfo(int modelCode, String appVersion) {
        StandIn.appVersion = appVersion;
    }

    static void SetDeviceWorkStatus(int status) {
    }

    /**
     * Runs the work on the stand-in's thread, after the native call has returned. Every answer and
     * push passes here, and so does every request to the cloud or the robot: while the phone has no
     * network at all, none of them gets through, and the app's own timeouts run.
     */
    static void later(Runnable work) {
        PENDING.incrementAndGet();
        THREAD.execute(() -> {
            try {
                if (phoneOnline()) {
                    work.run();
                }
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /** Whether the phone has a connected network (Wi-Fi or mobile data) as its host reports it. */
    private static boolean phoneOnline() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Queues a JSON answer for the app. */
    static void reply(int cmdId, int result, JsonObject info) {
        JsonObject json = new JsonObject();
        json.addProperty("cmdId", cmdId);
        json.addProperty("result", result);
        json.addProperty("errstr", "");
        json.add("info", info == null ? new JsonObject() : info);
        String text = json.toString();
        later(() -> BridgeService.MessageJniCallback(cmdId, 0, text, null, 0));
    }

    /** Queues a binary payload (map data) for the app. */
    static void push(int type, byte[] payload) {
        later(() -> BridgeService.MessageJniCallback(type, 0, null, payload, payload.length));
    }

    /** Waits until every queued answer has been delivered to the app. */
    public static void flush() {
        long end = System.currentTimeMillis() + 10000;
        while (PENDING.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Lets the app and the stand-in answer each other until both are quiet: delivers the queued
     * answers, then runs what they posted to the main looper, as often as that makes more. The
     * robot first catches up with the time the host let pass.
     */
    public static void settle() {
        RobotSim.tick();
        for (int i = 0; i < 50; i++) {
            flush();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Forgets all state, as a fresh server and robot would: used between tests. */
    public static void reset() {
        flush();
        netUp = true;
        uid = 0;
        token = "";
        selectedDid = 0;
        CloudAccounts.reset();
        CloudDevices.reset();
        RobotSim.reset();
        RobotSim2.reset();
        RobotSettings.reset();
        RobotPlans.reset();
    }
}
