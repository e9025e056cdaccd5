package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class MoppingBrokenTask implements Runnable {
final ActivityHomeNew activity;

MoppingBrokenTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  // Status 39 sets the same views as status 38; only the status value differs.
  activity.setButtonDisable(true);
  activity.currentAutoCleanStatus = 39;
  ActivityHomeNew.mCurrentModel = 8;
  /* Mode name text view: Mopping */
  activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.mopping);
  /* Charge text: Cancel charge */
  activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.pl_charge_cancel);
  /* Hide clean mode layout and menu icon, show back icon */
  activity.home_ll_mode.setVisibility(View.GONE);
  activity.home_iv_menu.setVisibility(View.GONE);
  activity.home_iv_back.setVisibility(View.VISIBLE);
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
  }
}
}
