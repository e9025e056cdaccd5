/*
 * Turns the result code in ActivityReset's rsp field into an error tip. This handler knows four
 * codes, read at run time, so rsp must be set before it is posted.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.whirlpool.R;

final class ResetResultHandler implements Runnable {
    final ActivityReset resetActivity;

    ResetResultHandler(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void run() {
        // Codes 10002, 10003, 10017 and 13002, which the find-password handlers show, go to
        // default here and display nothing.
        switch (this.resetActivity.rsp.getResult()) {
            case 10008:
                this.resetActivity.errorPswTip(this.resetActivity.getResources().getString(R.string.user_not_exists));
                return;
            case 10010:
                this.resetActivity.errorPswTip(this.resetActivity.getResources().getString(R.string.error_too_many_times));
                return;
            case 10011:
                this.resetActivity.errorPswTip(this.resetActivity.getResources().getString(R.string.error_code_input_again));
                return;
            case 10012:
                this.resetActivity.errorPswTip(this.resetActivity.getResources().getString(R.string.error_code_not_exist));
                return;
            default:
                return;
        }
    }
}
