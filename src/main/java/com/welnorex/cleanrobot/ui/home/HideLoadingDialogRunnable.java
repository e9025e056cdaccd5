/*
 * Runnable that dismisses the activity's loading dialog and clears the field, but only when the
 * dialog exists and is showing. A dialog that exists but is hidden is left in place.
 */
package com.welnorex.cleanrobot.ui.home;

final class HideLoadingDialogRunnable implements Runnable {
    final ActivityHomeNew2 activity;

    HideLoadingDialogRunnable(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.mLoadingDialog != null && this.activity.mLoadingDialog.isShowing()) {
            this.activity.mLoadingDialog.dismiss();
            this.activity.mLoadingDialog = null;
        }
    }
}
