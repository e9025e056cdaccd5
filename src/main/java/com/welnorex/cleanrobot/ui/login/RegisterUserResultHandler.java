/*
 * Turns the result code in the registration activity's rsp field into an error tip shown through
 * errorPswTip. It is read when run() executes, so rsp must already hold the response. Of the shown
 * handlers, only this one handles 10004, with user_already_exists; it shares the other eight codes
 * with the find-password handlers.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.whirlpool.R;

final class RegisterUserResultHandler implements Runnable {
    final ActivityRegisterUser registerUserActivity;

    RegisterUserResultHandler(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void run() {
        // Each listed code shows one string and returns. Codes that are not listed go to default
        // and leave the screen unchanged.
        switch (this.registerUserActivity.rsp.getResult()) {
            case 10002:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_psw_or_name));
                return;
            case 10003:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_psw));
                return;
            // This code appears only in this handler. The find-password and reset handlers let it
            // fall to default.
            case 10004:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.user_already_exists));
                return;
            case 10008:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.user_not_exists));
                return;
            case 10010:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_too_many_times));
                return;
            case 10011:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_code_input_again));
                return;
            case 10012:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_code_not_exist));
                return;
            case 10017:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.error_more_than_min));
                return;
            case 13002:
                this.registerUserActivity.errorPswTip(this.registerUserActivity.getString(R.string.invalid_request_parameter));
                return;
            default:
                return;
        }
    }
}
