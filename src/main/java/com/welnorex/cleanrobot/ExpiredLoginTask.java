/*
 * When run, shows the expired-login toast, reading its text from the held activity's resources.
 */
package com.welnorex.cleanrobot;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ExpiredLoginTask implements Runnable {
    final BaseActivity activity;

    ExpiredLoginTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.getInstance().showToast(activity.getResources().getString(R.string.expired_login_again));
    }
}
