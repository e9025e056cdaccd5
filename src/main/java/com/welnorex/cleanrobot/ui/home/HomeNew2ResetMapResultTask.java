/*
 * Shows a toast for the device's map reset reply: the success text when the result is 0, and the
 * failure text for any other value.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class HomeNew2ResetMapResultTask implements Runnable {
    final ActivityHomeNew2 activity;

    HomeNew2ResetMapResultTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            ToastUtil.getInstance().showToast(activity.getString(R.string.reset_map_ok));
        } else {
            ToastUtil.getInstance().showToast(activity.getString(R.string.reset_map_failed));
        }
    }
}
