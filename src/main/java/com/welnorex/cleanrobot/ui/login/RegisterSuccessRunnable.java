/*
 * Shows the register_success toast and then finishes ActivityRegisterUser.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class RegisterSuccessRunnable implements Runnable {
    final ActivityRegisterUser registerUserActivity;

    RegisterSuccessRunnable(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void run() {
        ToastUtil.getInstance().showToast(this.registerUserActivity.getString(R.string.register_success));
        // The toast is shown through ToastUtil before the activity closes.
        this.registerUserActivity.finish();
    }
}
