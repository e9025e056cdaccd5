/*
 * Runnable that reports the set-device-time response in activity.rsp with a short toast. A null
 * rsp is treated the same as a nonzero result, as a failure.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.widget.Toast;

import com.irobotix.whirlpool.R;

/**
 * Handles the set device time response.
 * Sets deviceTime from system time on success.
 */
final class DeviceTimeSetResultTask implements Runnable
{
    private final ActivityDeviceManage activity;

    DeviceTimeSetResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.rsp != null && activity.rsp.getResult() == 0) {
            // deviceTime is kept in whole seconds, so 5,999 ms becomes 5. It is set only on
            // success.
            activity.deviceTime = System.currentTimeMillis() / 1000;
            Log.e(ActivityDeviceManage.TAG, "NetMessage: " + "USER_SET_DEVICE_TIME" + "  " + "ok");
            Toast toast = Toast.makeText(activity, activity.getString(R.string.set_success), Toast.LENGTH_SHORT);
            toast.show();
        }else{
            Toast toast = Toast.makeText(activity, activity.getString(R.string.set_failed), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
