/*
 * Shows the set-failed toast every time it runs, without reading any reply result; whoever posts
 * it decides that the setting failed.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class HomeNew2SetFailedAltTask implements Runnable {
    final ActivityHomeNew2 activity;

    HomeNew2SetFailedAltTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
    }
}
