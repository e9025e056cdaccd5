/*
 * Runnable that only shows the set_failed string as a toast through ToastUtil; it reads no
 * response and changes no activity state.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Shows the "set failed" toast.
 */
final class ShowSetFailedMessageTask implements Runnable
{
    private final ActivityDeviceManage activity;

    ShowSetFailedMessageTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
    }
}
