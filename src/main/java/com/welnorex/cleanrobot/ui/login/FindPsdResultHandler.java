/*
 * Turns the result code in the find-password activity's rsp field into an error message shown
 * through errorPswTip. It reads rsp when run() executes, not when the handler is built, so rsp
 * must hold the response before the handler runs. The thread it runs on is set by whoever posts
 * this Runnable.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.whirlpool.R;

final class FindPsdResultHandler implements Runnable {
    final ActivityFindPsd findPsdActivity;

    FindPsdResultHandler(ActivityFindPsd activityFindPsd) {
        this.findPsdActivity = activityFindPsd;
    }

    @Override
    public final void run() {
        // Each listed code makes exactly one errorPswTip call with the string resource named there
        // and then returns. Any code not listed, for example 10004, goes to default and leaves the
        // screen unchanged.
        switch (this.findPsdActivity.rsp.getResult()) {
            case 10002:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_psw_or_name));
                return;
            case 10003:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_psw));
                return;
            case 10008:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.user_not_exists));
                return;
            case 10010:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_too_many_times));
                return;
            case 10011:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_code_input_again));
                return;
            case 10012:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_code_not_exist));
                return;
            case 10017:
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getResources().getString(R.string.error_more_than_min));
                return;
            case 13002:
                // This case calls getString on the activity instead of going through
                // getResources(). Both return the same resource string.
                this.findPsdActivity.errorPswTip(this.findPsdActivity.getString(R.string.invalid_request_parameter));
                return;
            default:
                return;
        }
    }
}
