/*
 * Sets the return-to-charger state for navigation: buttons disabled, the map view refreshed if the
 * model is 3, the clean model pushed to the view, status 12 stored, and the charge label set to
 * its cancel text.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

final class NavigationGoHomeTask implements Runnable {

    final ActivityHomeNew activity;

    NavigationGoHomeTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, true);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.currentAutoCleanStatus = 12;
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
    }
}
