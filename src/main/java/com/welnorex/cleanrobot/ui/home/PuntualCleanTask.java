/*
 * Switches the home screen to the puntual layout. It sets status 20, shared model 7, the puntual
 * label, the pause icon and label and the charge label, and shows the back arrow in place of the
 * menu and mode row.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class PuntualCleanTask implements Runnable {

    final ActivityHomeNew activity;

    PuntualCleanTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.currentAutoCleanStatus = 20;
        ActivityHomeNew.mCurrentModel = 7;
        activity.home_tv_clean_mode.setText(R.string.puntual);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_tv_charge.setText(R.string.charge);
        // Unlike the area and navigation tasks, no updateModelView call follows; the view is told
        // only through setCleanModel.
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
