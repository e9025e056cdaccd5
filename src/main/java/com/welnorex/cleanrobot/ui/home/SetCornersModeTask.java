package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class SetCornersModeTask implements Runnable {
final ActivityHomeNew activity;

SetCornersModeTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  activity.setButtonEnable();
  // Status 25 with model 6 is Corners running; buttons stay enabled and the clean button becomes
  // Pause.
  activity.currentAutoCleanStatus = 25;
  ActivityHomeNew.mCurrentModel = 6;
  /* Mode name text view: Corners */
  activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.corners);
  /* Hide clean mode layout */
  activity.home_ll_mode.setVisibility(View.GONE);
  /* Show back icon and hide menu icon while in Corners mode */
  activity.home_iv_menu.setVisibility(View.GONE);
  activity.home_iv_back.setVisibility(View.VISIBLE);
  /* Pause icon and text: Pause */
  activity.home_tv_clean.setText(com.irobotix.whirlpool.R.string.pause);
  activity.home_iv_clean.setImageResource(com.irobotix.whirlpool.R.mipmap.pause);
  /* Charge text: Charge */
  activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.charge);
  // The map view may not exist yet; the model is pushed to it only when it does.
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
  }
}
}
