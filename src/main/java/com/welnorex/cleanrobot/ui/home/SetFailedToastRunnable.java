/*
 * Runnable that shows the set_failed message as a toast, with the text read through
 * ActivityHomeNew's resources at the moment it runs.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class SetFailedToastRunnable implements Runnable {
    final ActivityHomeNew activity;
    SetFailedToastRunnable(ActivityHomeNew activity){
	 this.activity=activity;
    }
    @Override
    public final void run() {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
    }
}
