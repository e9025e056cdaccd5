/*
 * Called when a virtual wall rectangle is deleted on the map. It shows the progress dialog,
 * schedules handler message 2 ten seconds later and sends the deletion to the device.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.map.view.DeleteVWallRectListener;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class WallRectDeleteListener implements DeleteVWallRectListener {
    private final ActivityHomeNew activity;

    WallRectDeleteListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onRectDeleted(int wallId) {
        Log.e(ActivityHomeNew.TAG, "deleteVWallRect: " + wallId);
        activity.showProgressDialog();
        if (this.activity.mhandler != null) {
            // 10000 ms; HideProgressDialogTask removes this message if it closes the dialog first.
            this.activity.mhandler.sendEmptyMessageDelayed(2, 10000L);
        }
        NativeCaller.DeviceSetVirwallData(wallId, 1, 0, ActivityHomeNew.RECT_CLEAR);
    }
}
