/*
 * Click listener that closes myDialog, then stops and clears phoneClockThread so
 * DeviceManageHandler no longer refreshes the phone time. It then sends request 3029 with three
 * parameters: the current phone time in seconds, the timezone offset in seconds and the flag
 * "true".
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.List;
import java.util.TimeZone;

/**
 * Stops the phone time thread and sends the phone's time and timezone offset to the device.
 */
final class SyncTimeListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    SyncTimeListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
        if (!activity.phoneClockThread.isInterrupted()) {
            activity.phoneClockThread.interrupt();
            activity.phoneClockThread =null;
        }
        List<String> params = RequestDispatcher.getInstance().resetPendingParams();
        // getOffset includes daylight saving at this instant; for example UTC+8 gives 28,800,000
        // ms, which is sent as 28800.
        long timezone=TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000;
        Log.e(ActivityDeviceManage.TAG, "onClick: 时差 "+timezone);
        params.add(String.valueOf(System.currentTimeMillis()/1000));
        params.add(String.valueOf(timezone));
        params.add("true");
        RequestDispatcher.getInstance().sendRequest(activity,3029,params);
    }
}
