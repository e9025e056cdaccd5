/*
 * Completes a logout from the response stored in activity.rsp. A nonzero result only shows a
 * failure toast and changes nothing. Result 0 blanks the saved user, resets the native user info
 * and opens the welcome screen.
 */
package com.welnorex.cleanrobot;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

final class UserLogoutTask implements Runnable {
    final BaseActivity activity;

    UserLogoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!(activity.rsp.getResult() == 0)) {
            ToastUtil.getInstance().showToast(activity.getResources().getString(R.string.user_logout_failed));
            return;
        }
        PrefsUtil.putString(activity, "user_info", "user", "");
        NativeCaller.SetUserInfo(0, "");
        Intent intent = new Intent(activity, ActivityWelcome.class);
        activity.startActivity(intent);
        // Welcome-class activities are skipped and every other tracked activity is finished, so
        // the app is left on welcome screens only.
        for (Activity tracked : RobotApplication.getInstance().activities) {
            if (tracked instanceof ActivityWelcome) {
            } else {
                Log.i(this.activity.TAG, "_device_list;;;    ;;清楚掉的activity " + tracked.getClass().getSimpleName());
                tracked.finish();
            }
        }
    }
}
