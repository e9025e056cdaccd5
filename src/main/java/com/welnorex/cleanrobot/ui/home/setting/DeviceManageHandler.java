/*
 * Handler that applies clock updates to ActivityDeviceManage's views. Message 1 carries a
 * ready-formatted device time string in obj and sets it on deveiceman_tv_time. Message 2 carries
 * nothing: the handler reads the phone clock itself and rewrites the dialog's message text.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.irobotix.whirlpool.R;

/**
 * Handler for ActivityDeviceManage to update UI from non-UI threads.
 */
final class DeviceManageHandler extends Handler
{
    private final ActivityDeviceManage activity;

    DeviceManageHandler(ActivityDeviceManage activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                // obj must be a String, since any other type throws ClassCastException here.
                String currentTime =(String)msg.obj;
                activity.deveiceman_tv_time.setText(currentTime);
                break;
            case 2:
                // A null phoneClockThread means the phone time thread was stopped, so late messages
                // change nothing.
                if(activity.phoneClockThread != null){
                    activity.mobTime = System.currentTimeMillis();
                    // HH gives a 24-hour clock, so 3 pm shows as 15:00:00, while mobTime keeps the
                    // raw milliseconds.
                    activity.mobTimeStr = DateFormat.format("yyyy/MM/dd HH:mm:ss",activity.mobTime);
                    // The dialog text is written only when messageView is non-null, but mobTime
                    // and mobTimeStr are updated either way.
                    if(activity.myDialog.messageView != null){
                        activity.myDialog.messageView.setText(activity.getResources().getString(R.string.mobile_phone_time)+String.valueOf(activity.mobTimeStr)+activity.getResources().getString(R.string.device_reset_time));
                    }
                }
                break;
            default:
                break;
        }
    }
}
