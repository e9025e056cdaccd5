/*
 * Puts the home screen into a return-to-charger state: buttons disabled, charge label switched to
 * its cancel text, and currentAutoCleanStatus set to 10.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

final class GlobalGoHomeTask implements Runnable {

    final ActivityHomeNew activity;

    GlobalGoHomeTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {

        activity.setButtonDisable(true);
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        // The view is refreshed only in model 3; other models just get setCleanModel.
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, true);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.currentAutoCleanStatus = 10;
    }
}
