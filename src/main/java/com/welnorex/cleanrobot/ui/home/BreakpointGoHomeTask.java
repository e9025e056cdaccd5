/*
 * Puts the home activity into a return-to-charger state: buttons disabled, the map view refreshed
 * when in model 3, and the charge label showing its cancel text.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

/**
 * Same as GlobalGoHomeTask, except the status stored is 11 and the label is set before it.
 */
final class BreakpointGoHomeTask implements Runnable {

    final ActivityHomeNew activity;

    BreakpointGoHomeTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {

        activity.setButtonDisable(true);
        // Only model 3 gets the updateModelView refresh; setCleanModel below runs for any model
        // while the view exists.
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, true);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.currentAutoCleanStatus = 11;
    }
}
