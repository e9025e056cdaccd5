/*
 * Records a successful virtual wall save, then posts VWallSaveSuccessTask to the RequestDispatcher
 * handler to finish the UI.
 */
package com.welnorex.cleanrobot.ui.home;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.SharedState;

final class VWallSaveTask implements Runnable {

    final ActivityHomeNew activity;

    VWallSaveTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        // Auto cleaning is requested for the current device only when the last work mode was 1.
        if (activity.lastWorkMode == 1) {
            NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 1);
        }

        if (activity.mGlobalView != null) {
            activity.mGlobalView.setVWallResult(true);
        }

        activity.saveFlag = false;
        activity.mIsSaveArea = false;
        // A zero delay still queues the follow-up behind any messages already waiting on that
        // handler.
        RequestDispatcher.getInstance().handler.postDelayed(new VWallSaveSuccessTask(this), 0);
    }
}
