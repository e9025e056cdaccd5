package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Shows the "set success" toast and then the restart-device dialog.
 */
final class ZeroCalibrationDoneTask implements Runnable
{
    private final ActivityDeviceManage activity;

    ZeroCalibrationDoneTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    /**
     * The success toast is shown first, then the restart-device dialog opens on the same activity.
     */
    @Override
    public void run()
    {
        ToastUtil.getInstance().showToast(activity.getString(R.string.set_success));
        activity.showRestartDeviceDialog();
    }
}
