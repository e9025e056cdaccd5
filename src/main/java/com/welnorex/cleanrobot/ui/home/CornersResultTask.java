package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.util.ToastUtil;

final class CornersResultTask implements Runnable {
final ActivityHomeNew activity;

CornersResultTask(ActivityHomeNew activity) {
  this.activity = activity;
}

@Override
public final void run() {
  // On success the Corners layout is kept only for model 6; any other model restores the auto
  // layout with the menu shown and back hidden.
  if (activity.rsp.getResult() == 0) {
    /*
    Show the auto cleaning layout & hide corners mode layout if the robot is not in corner mode.
    If in corner mode, hide the auto cleaning layout & show corner mode layout instead.
    */
    if (ActivityHomeNew.mCurrentModel != 6) {
      // Unlike AutoModeResultTask, doAreaShowOnly is not called on this path.
      if (activity.mGlobalView != null) {
        activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
      }
      activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.clean_auto);
      activity.home_ll_mode.setVisibility(View.VISIBLE);
      activity.home_iv_menu.setVisibility(View.VISIBLE);
      activity.home_iv_back.setVisibility(View.GONE);
    } else {
      activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.corners);
      activity.home_ll_mode.setVisibility(View.GONE);
      activity.home_iv_menu.setVisibility(View.GONE);
      activity.home_iv_back.setVisibility(View.VISIBLE);
      ActivityHomeNew.mCurrentModel = 6;
    }
  } else {
    ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
  }
}
}
