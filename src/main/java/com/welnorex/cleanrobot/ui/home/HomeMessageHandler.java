/*
 * Handler that turns numbered messages into ActivityHomeNew actions: 2 closes the progress dialog,
 * 3 shows the device update dialog, and 1 records a tip code carried in arg1. Other values are
 * ignored.
 */
package com.welnorex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class HomeMessageHandler extends Handler {
    final ActivityHomeNew activity;
    HomeMessageHandler(ActivityHomeNew activity){
        this.activity=activity;
    }
    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.dismissProgressDialog();
                return;
            case 3:
                activity.showDialogUpdateDevice();
                return;
            case 1://显示无网络 无地图提示
                // arg1 is stored even when it is 0, but a tip is shown only for a nonzero code
                // while the activity is not finishing.
                activity.no_map=msg.arg1;
                Log.e(ActivityHomeNew.TAG, "handleMessage: "+activity.no_map );
                if (activity.no_map != 0&&!activity.isFinishing()) {
                    activity.showTipsNet(activity.no_map);
                }
                return;
            default:
                return;
        }
    }
}
