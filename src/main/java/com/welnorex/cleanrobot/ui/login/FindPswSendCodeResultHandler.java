/*
 * Turns the result code in the send-code activity's rsp field into an error tip for the
 * find-password flow. It handles the same eight codes with the same strings as
 * FindPsdResultHandler, but acts on ActivityFindPswSendCode. The response is read when run()
 * executes, so rsp must be set before this is posted.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.whirlpool.R;

final class FindPswSendCodeResultHandler implements Runnable {
    final ActivityFindPswSendCode findPswSendCodeActivity;

    FindPswSendCodeResultHandler(ActivityFindPswSendCode activityFindPswSendCode) {
        this.findPswSendCodeActivity = activityFindPswSendCode;
    }

    @Override
    public final void run() {
        // A listed code leads to one errorPswTip call and an immediate return. Codes that are not
        // listed, such as 10004, which RegisterUserResultHandler does handle, go to default and
        // show nothing. To support a new server code, add a case here and also in the matching
        // handlers of the other screens.
        switch (this.findPswSendCodeActivity.rsp.getResult()) {
            case 10002:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_psw_or_name));
                return;
            case 10003:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_psw));
                return;
            case 10008:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.user_not_exists));
                return;
            case 10010:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_too_many_times));
                return;
            case 10011:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_code_input_again));
                return;
            case 10012:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_code_not_exist));
                return;
            case 10017:
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getResources().getString(R.string.error_more_than_min));
                return;
            case 13002:
                // The activity's own getString returns the same text as getResources().getString,
                // which the other cases use.
                this.findPswSendCodeActivity.errorPswTip(this.findPswSendCodeActivity.getString(R.string.invalid_request_parameter));
                return;
            default:
                return;
        }
    }
}
