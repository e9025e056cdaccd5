/*
 * Keeps one process-wide object that holds a partial wake lock and starts the native networking
 * layer with the current network state and client info. Static setters register one message
 * listener and one ApConfigListener. The static callback methods forward to whichever listener is
 * registered. onDestroy releases the wake lock, drops the message listener and shuts the native
 * layer down.
 */
package com.welnorex.cleanrobot;

import android.content.Context;
import android.os.PowerManager;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.VersionUtil;

import java.util.ArrayList;

public class BridgeService {

    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private NetworkUtil mNetworkUtil;
    public static ArrayList<Device> devices = new ArrayList<>();
    private static Object INSTANCE_LOCK = new Object();
    public static ArrayList sDevices = new ArrayList();
    private static NetMessageListener sMessageListener;
    private static ApConfigListener sApConfigListener;
    /**
     * Volatile, so a thread that sees it non-null in getInstance's unlocked check also sees the
     * fully built object.
     */
    private static volatile BridgeService INSTANCE;

    /**
     * The wake lock is acquired with no timeout before native setup and stays held until onDestroy
     * releases it.
     */
    public BridgeService(Context context) {
        mContext = context;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                BridgeService.class.getName());
        mWakeLock.acquire();
        initData();

    }

    /**
     * Double-checked locking: only the first call builds the service, and any context passed by
     * later calls is ignored.
     */
    public  static BridgeService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BridgeService(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mNetworkUtil = new NetworkUtil(mContext);
        NativeCaller.SetCallbackContext(mContext);
        NativeCaller.NetworkInit("cloud-server.example", 4020, "cloud-server.example",
                4030, false,
                "app_cert.pem", "app_key.pem",
                "ca_cert.pem");
        // Reports the network state once at startup; NetChangeBroadcast pushes later changes
        // through the same native call.
        NativeCaller.SetNetStatus(mNetworkUtil.getNetworkType(),
                mNetworkUtil.getWifiSsid(),
                NetworkUtil.intToIp(mNetworkUtil.getWifiIpAddress()));
        // modelCode is parsed as an int, so a non-numeric value throws NumberFormatException
        // inside the constructor.
        NativeCaller.SetClientInfo(Integer.valueOf(AppConfig.modelCode), VersionUtil.getVersionName(mContext));
    }


    /**
     * 程序结束
     */
    public void onDestroy() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        // After this, MessageJniCallback finds no listener and drops incoming messages.
        setMessageCallbackInterface(null);
        NativeCaller.NetworkUnInit();
        RobotLog.info("BridgeService", "onDestroy");
    }



    public static void setMessageCallbackInterface(NetMessageListener listener){
        sMessageListener = listener;
    }

    /**
     * With no listener registered, the message is dropped.
     */
    public  static  void MessageJniCallback(int msgType, int msgId, String json, byte[] bytes, int len){
        if(sMessageListener != null)
            sMessageListener.NetMessage(msgType, msgId, json, bytes, len);
    }

    public static void setApConfigCallbackInterface(ApConfigListener listener) {
        sApConfigListener = listener;
    }

    public  static  void ApModeCallback(int type, String deviceSn){
        if(sApConfigListener != null){
            sApConfigListener.ApConfigMessage(type, deviceSn);
        }
    }

}
