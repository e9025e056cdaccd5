/*
 * Shows the inline error with old_psw_error. NetMessage runs it on the UI thread when a reply's
 * result is 10003, and the next edit in any password field hides it again.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * 原密码错误
 *
 */
final class OldPswErrorRunnable implements Runnable {
final ActivityUserCenterPswSetting pswSettingActivity;

OldPswErrorRunnable(ActivityUserCenterPswSetting pswSettingActivity) {
    this.pswSettingActivity = pswSettingActivity;
}

@Override
public void run() {
    pswSettingActivity.change_psw_error.setVisibility(View.VISIBLE);
    pswSettingActivity.change_psw_error.setText(R.string.old_psw_error);
}
}
