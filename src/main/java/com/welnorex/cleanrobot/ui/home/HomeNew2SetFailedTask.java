/*
 * Always shows the set-failed toast when run. No reply result is checked, so posting it is itself
 * the failure report.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class HomeNew2SetFailedTask implements Runnable {
    final ActivityHomeNew2 activity;

    HomeNew2SetFailedTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
    }
}
