/*
 * Shows the chosen volume in a toast and saves it as the "volume" int in the "cleanRobot"
 * preferences. SeekBarVolumeListener posts it after sending the volume request.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

final class VolumeSaveRunnable implements Runnable {
final SeekBarVolumeListener listener;
final int volume;

VolumeSaveRunnable(SeekBarVolumeListener listener, int volume) {
    this.listener = listener;
    this.volume = volume;
}

@Override
public void run() {
    // The number is appended to the current_volume_value text, so volume 7 adds "7" to its end.
    ToastUtil.getInstance().showToast(listener.deviceManage.getString(R.string.current_volume_value) + volume);
    RobotApplication.getInstance();
    PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "volume", volume);
}
}
