/*
 * Runnable that disables the buttons, gives the map view the current model as its clean model,
 * sets currentAutoCleanStatus to 13 and relabels the charge button as a cancel.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

final class FixPointGoHomeTask implements Runnable {
    private final ActivityHomeNew activity;

    FixPointGoHomeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setButtonDisable(true);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.currentAutoCleanStatus = 13;
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
    }
}
