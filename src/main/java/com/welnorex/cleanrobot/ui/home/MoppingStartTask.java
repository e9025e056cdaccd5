package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class MoppingStartTask implements Runnable {
final ActivityHomeNew activity;

MoppingStartTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  activity.setButtonEnable();
  // Status 36 with model 8 is mopping running; AutoModeResultTask checks model 8 to keep the
  // mopping layout.
  activity.currentAutoCleanStatus = 36;
  ActivityHomeNew.mCurrentModel = 8;
  /* Mode name text view: Mopping */
  activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.mopping);
  /* Pause icon and text: Pause */
  activity.home_tv_clean.setText(com.irobotix.whirlpool.R.string.pause);
  activity.home_iv_clean.setImageResource(com.irobotix.whirlpool.R.mipmap.pause);
  /* Charge text: Charge */
  activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.charge);
  activity.home_ll_mode.setVisibility(View.GONE);
  /* Show back icon and hide menu icon while in Mopping mode */
  activity.home_iv_menu.setVisibility(View.GONE);
  activity.home_iv_back.setVisibility(View.VISIBLE);
  // The map view is optional; the model is pushed only when it exists.
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
  }
}
}
