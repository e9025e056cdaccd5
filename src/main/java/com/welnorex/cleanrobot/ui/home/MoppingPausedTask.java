package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class MoppingPausedTask implements Runnable {
final ActivityHomeNew activity;

MoppingPausedTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  activity.setButtonEnable();
  // Status 37 is mopping paused. Buttons are enabled and the clean button shows Start with the
  // enabled icon, where status 36 shows Pause.
  activity.currentAutoCleanStatus = 37;
  ActivityHomeNew.mCurrentModel = 8;
  /* Mode name text view: Mopping */
  activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.mopping);
  /* Start icon and text: Start */
  activity.home_tv_clean.setText(com.irobotix.whirlpool.R.string.start);
  activity.home_iv_clean.setImageResource(com.irobotix.whirlpool.R.mipmap.start_enable);
  /* Charge text: Charge */
  activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.charge);
  /* Hide clean mode layout */
  activity.home_ll_mode.setVisibility(View.GONE);
  /* Hide menu icon and show back icon while in Mopping mode */
  activity.home_iv_menu.setVisibility(View.GONE);
  activity.home_iv_back.setVisibility(View.VISIBLE);
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
  }
}
}
