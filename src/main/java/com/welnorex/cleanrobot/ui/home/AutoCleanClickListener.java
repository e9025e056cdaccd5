/*
 * Handles a myDialog button that leaves wall or area editing. It dismisses the dialog, sends one
 * or two native requests, then posts a UI task that sets up the next home layout.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.SharedState;

final class AutoCleanClickListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    AutoCleanClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        // Model 4 goes back to auto mode, where AutoModeUiTask sets model 1; any other model goes
        // to area mode, where AreaModeUiTask sets model 5.
        if (ActivityHomeNew.mCurrentModel == 4) {
            // An auto clean is restarted only when lastWorkMode is 1.
            if (this.activity.lastWorkMode == 1) {
                NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 1);
            }
            NativeCaller.DeviceGetVirwallData();
            // Delay 0 still defers the UI change until after this click handler returns.
            RequestDispatcher.getInstance().handler.postDelayed(new AutoModeUiTask(this), 0);
        } else {
            NativeCaller.DeviceGetAreaCleanInfo();
            RequestDispatcher.getInstance().handler.postDelayed(new AreaModeUiTask(this), 0);
        }
    }
}
