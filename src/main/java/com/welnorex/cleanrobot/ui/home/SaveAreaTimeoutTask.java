/*
 * Runnable that ends a pending area save. If the progress dialog is still showing while
 * mIsSaveArea is true, it shows the network toast and closes the dialog.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class SaveAreaTimeoutTask implements Runnable {
    private final ActivityHomeNew activity;

    SaveAreaTimeoutTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e(ActivityHomeNew.TAG, "run: songa   ****************************** ");
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing() && this.activity.mIsSaveArea) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.please_check_net));
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        // Cleared whether or not the dialog was closed, so a later run finds no save pending.
        this.activity.mIsSaveArea = false;
    }
}
