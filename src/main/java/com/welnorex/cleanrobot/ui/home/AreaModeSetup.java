/*
 * Switches the home screen into area-editing layout. It hides the mode and plan rows, shows the
 * back button and the virtual-wall plan row, and hands the map view the shared mCurrentModel with
 * a delete listener for area rectangles. It then queues handler message 2 for ten seconds later,
 * closes the progress dialog and clears mIsClickArea.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;

final class AreaModeSetup implements Runnable {
    final ActivityHomeNew activity;

    AreaModeSetup(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.home_iv_mode_area_choose.setVisibility(View.GONE);
        activity.home_tv_mode_area_choose.setVisibility(View.GONE);
        // The label gets its edit text while it is hidden here, so the text is already right
        // whenever the label is made visible again.
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        activity.home_tv_clean_mode.setText(R.string.area_set);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.GONE);
        activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
        if (activity.mGlobalView != null) {
            activity.mGlobalView.switchCleanModel(ActivityHomeNew.mCurrentModel, true);
            // The listener keeps this runnable as its owner and reaches the activity through it,
            // so the activity must outlive the map view's use of the listener.
            activity.mGlobalView.setDeleteVWallRectListener(new AreaRectDeleteListener(this));// 设置删除虚拟墙的矩形
        }
        Log.e(ActivityHomeNew.TAG, "doClickArea : load 全图");
        if (activity.mhandler != null) {
            // The delay is in milliseconds, so the message fires after 10 seconds; with a null
            // handler nothing is queued.
            activity.mhandler.sendEmptyMessageDelayed(2, 10000);
        }
        activity.dismissProgressDialog();
        activity.mIsClickArea = false;
    }
}
