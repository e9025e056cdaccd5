/*
 * Runnable posted by CoverSpotCallback that shows the wall_cover_spot string as a toast, reaching
 * the activity through the owning callback's field.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class CoverSpotToastRunnable implements Runnable {
    final CoverSpotCallback owner;

    CoverSpotToastRunnable(CoverSpotCallback coverSpotCallback) {
        this.owner = coverSpotCallback;
    }

    public final void run() {
        ToastUtil.getInstance().showToast(this.owner.activity.getString(R.string.wall_cover_spot));
    }
}
