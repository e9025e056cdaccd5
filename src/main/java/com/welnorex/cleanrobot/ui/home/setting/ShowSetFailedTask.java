/*
 * Runnable with one action, a set_failed toast via ToastUtil, without checking activity.rsp or
 * changing any field.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Shows the "set failed" toast.
 */
final class ShowSetFailedTask implements Runnable
{
    private final ActivityDeviceManage activity;

    ShowSetFailedTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
    }
}
