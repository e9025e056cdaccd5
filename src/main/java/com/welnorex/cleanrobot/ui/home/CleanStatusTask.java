package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

/**
 * Same as FixPointGoHomeTask but sets status 5. In model 3 the map view also switches model before
 * the clean model is set.
 */
final class CleanStatusTask implements Runnable {
    private final ActivityHomeNew activity;

    CleanStatusTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setButtonDisable(true);
        if (ActivityHomeNew.mCurrentModel == 3 && this.activity.mGlobalView != null) {
            this.activity.mGlobalView.switchModel(ActivityHomeNew.mCurrentModel, false);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        this.activity.currentAutoCleanStatus = 5;
    }
}
