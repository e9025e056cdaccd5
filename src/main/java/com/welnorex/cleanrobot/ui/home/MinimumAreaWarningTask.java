/*
 * Runnable that shows a minimum-count toast for the current editing model: wall_at_least in model
 * 4, area_at_least in model 5, and nothing in any other model.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class MinimumAreaWarningTask implements Runnable {
    private final ActivityHomeNew activity;

    MinimumAreaWarningTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ActivityHomeNew.mCurrentModel == 4) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.wall_at_least));
        } else if (ActivityHomeNew.mCurrentModel == 5) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.area_at_least));
        }
    }
}
