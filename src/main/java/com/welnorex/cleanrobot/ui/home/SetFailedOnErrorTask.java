/*
 * Shows the set-failed toast only when the reply result is non-zero; a result of 0 gives no
 * feedback. rsp has to be non-null when this runs.
 */
package com.welnorex.cleanrobot.ui.home;

import com.welnorex.cleanrobot.util.ToastUtil;

final class SetFailedOnErrorTask implements Runnable {
    final ActivityHomeNew activity;

    SetFailedOnErrorTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() != 0) {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
        }
    }
}
