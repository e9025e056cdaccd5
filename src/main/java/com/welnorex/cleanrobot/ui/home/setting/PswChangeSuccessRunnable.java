/*
 * Runs after a successful password change. It shows update_psw_success, clears the "user_info"
 * preferences, calls NativeCaller.SetUserInfo, logs the "user" value read back, and opens
 * ActivityWelcome.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * 密码修改成功
 *
 */
final class PswChangeSuccessRunnable implements Runnable {
final ActivityUserCenterPswSetting pswSettingActivity;

PswChangeSuccessRunnable(ActivityUserCenterPswSetting pswSettingActivity) {
    this.pswSettingActivity = pswSettingActivity;
}

@Override
public void run() {
    ToastUtil.getInstance().showToast(pswSettingActivity.getResources().getString(R.string.update_psw_success));
    // 密码修改成功, 清理本地的用户信息后回到欢迎页重新登录
    PrefsUtil.clearAll(pswSettingActivity, "user_info");
    NativeCaller.SetUserInfo(0, "");
    // This runs after clearing, so it logs whatever is still read back for "user".
    Log.e(ActivityUserCenterPswSetting.TAG, "run: " + PrefsUtil.getString2(pswSettingActivity, "user_info", "user"));
    Intent intent = new Intent(pswSettingActivity, ActivityWelcome.class);
    // Only the welcome screen is started here. The password screen itself is not finished in this
    // method.
    pswSettingActivity.startActivity(intent);
}
}
