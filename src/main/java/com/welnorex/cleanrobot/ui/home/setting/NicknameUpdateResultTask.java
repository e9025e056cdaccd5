package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Handles the set nickname response.
 * Shows toast and updates the nickname text if success.
 */
final class NicknameUpdateResultTask implements Runnable
{
    private final ActivityDeviceManage activity;

    NicknameUpdateResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Expects rsp to be set before this runs; result 0 means success.
        if (activity.rsp.getResult() == 0) {
            ToastUtil.getInstance().showToast(activity.getString(R.string.update_info_success));
            if (activity.dialogNichen != null && activity.dialogNichen.isShowing()) {
                activity.dialogNichen.dismiss();
            }
            // Shows the last entered nichen and copies it to SharedState.deviceAlias; on failure both
            // keep their old values.
            activity.deviceman_nichen.setText(activity.nichen);
            SharedState.deviceAlias = activity.nichen;
        }else{
            ToastUtil.getInstance().showToast(activity.getString(R.string.update_info_failed));
        }
    }
}
