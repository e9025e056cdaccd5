package com.welnorex.cleanrobot.ui.home;

/**
 * Removes any queued message 2 before closing the dialog, such as the one WallRectDeleteListener
 * posts with a 10 s delay.
 */
final class HideProgressDialogTask implements Runnable {
    private final ActivityHomeNew activity;

    HideProgressDialogTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.mhandler != null) {
            this.activity.mhandler.removeMessages(2);
        }
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
    }
}
