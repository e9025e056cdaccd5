package com.welnorex.cleanrobot.ui.home.setting;

/**
 * Shows the bound e-mail address once the account's properties have been stored.
 */
final class ShowEmailRunnable implements Runnable {
    final ActivityUserCenter activity;

    ShowEmailRunnable(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showEmail();
    }
}
