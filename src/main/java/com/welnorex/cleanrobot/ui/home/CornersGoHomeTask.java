package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class CornersGoHomeTask implements Runnable {
final ActivityHomeNew activity;

CornersGoHomeTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  // Status 26 is Corners with buttons disabled; unlike status 25, the clean button text and icon
  // are left as they were.
  activity.setButtonDisable(true);
  activity.currentAutoCleanStatus = 26;
  ActivityHomeNew.mCurrentModel = 6;
  /* Mode name text view: Corners */
  activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.corners);
  /* Charge text: Cancel charge */
  activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.pl_charge_cancel);
  activity.home_ll_mode.setVisibility(View.GONE);
  /* Show back icon and hide menu icon while in Corners mode */
  activity.home_iv_menu.setVisibility(View.GONE);
  activity.home_iv_back.setVisibility(View.VISIBLE);
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
  }
}
}
