/*
 * After a password reset succeeds, this finishes every open ActivityWelcome, shows the
 * reset_psw_success toast, clears stored user data and then shows the success dialog.
 */
package com.welnorex.cleanrobot.ui.login;

import android.app.Activity;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ResetSuccessRunnable implements Runnable {
    final ActivityReset resetActivity;

    ResetSuccessRunnable(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void run() {
        // Only activities held in RobotApplication's activities list are finished, and only those
        // that are instances of ActivityWelcome.
        for (Activity activity : RobotApplication.getInstance().activities) {
            if (activity instanceof ActivityWelcome) {
                activity.finish();
            }
        }
        ToastUtil.getInstance().showToast(this.resetActivity.getString(R.string.reset_psw_success));
        // The user_info preferences are wiped and NativeCaller.SetUserInfo is called with 0 and an
        // empty string before the dialog is shown.
        PrefsUtil.clearAll(this.resetActivity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        this.resetActivity.showResetPswSuccessDialog();
    }
}
