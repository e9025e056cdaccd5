package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Shows the "set success" toast and then the user kickout dialog.
 */
final class SetSuccessKickoutTask implements Runnable
{
    private final ActivityDeviceManage activity;

    SetSuccessKickoutTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    /**
     * The success toast is shown first, then the kickout dialog opens on the same activity.
     */
    @Override
    public void run()
    {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_success));
        activity.showUserKickoutDialog();
    }
}
