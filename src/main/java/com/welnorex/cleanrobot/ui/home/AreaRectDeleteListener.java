/*
 * Handles a rectangle deleted on the map view by showing progress, queuing handler message 2 for
 * ten seconds later, sending the device that area id with zeroed values, and setting isDeleteRect.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.map.view.DeleteVWallRectListener;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class AreaRectDeleteListener implements DeleteVWallRectListener {
    final AreaModeSetup owner;

    AreaRectDeleteListener(AreaModeSetup owner) {
        this.owner = owner;
    }

    @Override
    public final void onRectDeleted(int areaId) {
        Log.e(ActivityHomeNew.TAG, "deleteVWallRect: " + areaId);
        owner.activity.showProgressDialog();
        if (owner.activity.mhandler != null) {
            owner.activity.mhandler.sendEmptyMessageDelayed(2, 10000);
        }
        // Each array holds a single entry at index 0, pairing the deleted id with 0 and 0.0, and
        // the last argument is 0.
        NativeCaller.DeviceSetAreaCleanInfo(new int[]{areaId}, new int[]{0}, new float[]{0}, 0);
        owner.activity.isDeleteRect = true;
    }
}
