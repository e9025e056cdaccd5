/*
 * Watches connectivity broadcasts and pushes the network type, Wi-Fi SSID and IP to the native
 * layer only when the type differs from the last one seen. The listener is told the type on every
 * connectivity broadcast, changed or not.
 */
package com.welnorex.cleanrobot.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.database.RobotLogHandler;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.NetworkUtil;

public class NetChangeBroadcast extends BroadcastReceiver {

    private final static String TAG = NetChangeBroadcast.class.getSimpleName();

    public NetChangeListener listener;
    /**
     * Starts at 0, so a first broadcast that also reports type 0 pushes nothing to the native
     * layer.
     */
    private int lastNetType = 0;
    private NetworkUtil netUtil;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        RobotLog.info(TAG, "onReceive -> action : " + action);

        if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
            // Built lazily from the context of the first connectivity broadcast, then reused.
            if(netUtil == null)
                netUtil = new NetworkUtil(context);
            int currentNetType = netUtil.getNetworkType();
            RobotLog.info(TAG, "SetNetStatus : " + lastNetType + " ,netType " + currentNetType);

            // Example: last 0, now 1 pushes the status and requests the log resend. A second
            // broadcast with 1 pushes nothing but still notifies the listener with 1.
            if (lastNetType != currentNetType) {
                lastNetType = currentNetType;
                NativeCaller.SetNetStatus(lastNetType, netUtil.getWifiSsid(),
                        NetworkUtil.intToIp(netUtil.getWifiIpAddress()));
                // Back on a network: log lines stored while the upload failed are sent again.
                if (lastNetType != 0) {
                    RobotLogHandler.getInstance(context.getApplicationContext()).sendEmptyMessage(1);
                }
            }

            if (listener != null){
                listener.onNetChange(lastNetType);
            }
        }
    }
}
