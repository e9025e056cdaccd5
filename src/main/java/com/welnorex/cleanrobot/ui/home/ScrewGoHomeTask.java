/*
 * Runnable that puts the older home activity into a fixed state. It disables the buttons, sets
 * status 21 and model 7, shows the punctual label, hides the mode and menu views, shows the back
 * view and sets the charge text to cancel. It pushes the new model to the global view when one
 * exists.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class ScrewGoHomeTask implements Runnable {
    final ActivityHomeNew activity;

    ScrewGoHomeTask(ActivityHomeNew activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.setButtonDisable(true);
        this.activity.currentAutoCleanStatus = 21;
        // mCurrentModel is static, so this value is shared by every instance of ActivityHomeNew.
        ActivityHomeNew.mCurrentModel = 7;
        this.activity.home_tv_clean_mode.setText(R.string.puntual);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
