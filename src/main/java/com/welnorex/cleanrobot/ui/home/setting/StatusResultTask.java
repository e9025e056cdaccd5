package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Handles the result of a voice mode, volume or history map setting request.
 */
final class StatusResultTask implements Runnable
{
    private final ActivityDeviceManage activity;

    StatusResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // pendingSetting selects the setting: 2 voice mode, 3 volume, 4 history map, 5 resume after
        // a break. Both branches reset it to 0.
        if (activity.rsp.getResult() == 0) {
            if (activity.pendingSetting == 2) {
                PrefsUtil.putInt(activity, "cleanRobot", "voiceMode", activity.voiceMode);
                // Voice mode 1 makes the volume control usable; any other value dims it to 0.35
                // and disables the seekbar.
                if(activity.voiceMode == 1){
                    activity.deviceman_voice_ctrl.setAlpha(1f);
                    activity.deviceman_seekbar.setEnabled(true);
                } else {
                    activity.deviceman_voice_ctrl.setAlpha(0.35f);
                    activity.deviceman_seekbar.setEnabled(false);
                }
            } else if (activity.pendingSetting == 4) {
                // Flips only after success; any value other than 1 becomes 1.
                if(activity.historymap_enable == 1){
                    activity.historymap_enable =0;
                }else{
                    activity.historymap_enable =1;
                }
                activity.updateHistoryMapImg(activity.historymap_enable);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "historyMapEnable", activity.historymap_enable);
            } else if (activity.pendingSetting == 5) {
                PrefsUtil.putInt(activity, "cleanRobot", "brokenEnable", activity.brokenEnable);
            }
            activity.pendingSetting = 0;
        } else {
            if (activity.pendingSetting == 2) {
                activity.changeGetVoiceStatus();
            } else if (activity.pendingSetting == 5) {
                activity.brokenEnable = PrefsUtil.getInt2(activity, "cleanRobot", "brokenEnable", 1);
                activity.changeBrokenCleanStatus();
            } else if (activity.pendingSetting == 3) {
                // On failure the seekbar returns to activity.volume (1-based, the slider 0-based),
                // and that value is stored; on success, status 3 only resets pendingSetting.
                activity.deviceman_seekbar.setProgress(activity.volume - 1);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "volume", activity.volume);
            }
            activity.pendingSetting = 0;
            ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
        }
    }
}
