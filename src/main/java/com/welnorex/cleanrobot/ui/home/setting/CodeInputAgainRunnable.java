/*
 * Shows a toast with the error_code_input_again text, using the email code screen's resources. As
 * a Runnable, it can be handed to whatever thread or handler should show it.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * 验证码错误, 请重新输入
 *
 */
final class CodeInputAgainRunnable implements Runnable {
final ActivityUserCenterBingdEmailCode emailCodeActivity;

CodeInputAgainRunnable(ActivityUserCenterBingdEmailCode emailCodeActivity) {
    this.emailCodeActivity = emailCodeActivity;
}

@Override
public void run() {
    ToastUtil.getInstance().showToast(emailCodeActivity.getResources().getString(R.string.error_code_input_again));
}
}
