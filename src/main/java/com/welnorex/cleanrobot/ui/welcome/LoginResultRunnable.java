/*
 * Turns the login response code held in the welcome activity's rsp into an on-screen error
 * message. Password-login failures (10002, 10003, 10008, 10010) go to the password fragment
 * through showPasswordError. Code-login failures (13002, 10011, 10012, 10017, 10020) go to the
 * verification-code fragment through showErrorTip. The runnable reads rsp only when run, so rsp
 * must already hold the response by then.
 */
package com.welnorex.cleanrobot.ui.welcome;

import com.irobotix.whirlpool.R;

final class LoginResultRunnable implements Runnable {
    final ActivityWelcome welcome;

    LoginResultRunnable(ActivityWelcome actitySplash) {
    this.welcome = actitySplash;
}

    public final void run() {
        // Each case picks one string resource, and any result code not listed falls through the
        // switch without showing a message.
        switch (welcome.rsp.getResult()) {
            case 13002:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getString(R.string.invalid_request_parameter));
                break;
            case 10002:
                welcome.fragmentLoginByPsw.showPasswordError(welcome.getResources().getString(R.string.error_psw_or_name));
                break;
            case 10003:
                welcome.fragmentLoginByPsw.showPasswordError(welcome.getResources().getString(R.string.error_psw));
                break;
            case 10008:
                welcome.fragmentLoginByPsw.showPasswordError(welcome.getResources().getString(R.string.user_not_exists));
                break;
            case 10010:
                welcome.fragmentLoginByPsw.showPasswordError(welcome.getResources().getString(R.string.error_too_many_times));
                break;
            case 10011:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_code_input_again));
                break;
            case 10012:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_code_not_exist));
                break;
            case 10017:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_more_than_min));
                break;
            case 10020:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.sms_more_than_min));
                break;
        }
    }
}
