/*
 * Handles a failed virtual wall save: the map view is told the result was false, a failure toast
 * is shown, and saveFlag is cleared, as VWallSaveTask also does on success.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class VWallSaveFailTask implements Runnable {

    final ActivityHomeNew activity;

    VWallSaveFailTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setVWallResult(false);
        }
        ToastUtil.getInstance().showToast(activity.getString(R.string.vwall_mage_save_failed));
        activity.saveFlag = false;
    }
}
