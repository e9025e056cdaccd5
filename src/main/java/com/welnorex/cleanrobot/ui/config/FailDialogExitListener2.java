/*
 * Click handler that dismisses activity.dialogFail and then finishes the activity, doing the same
 * as CloseFailDialogListener.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

final class FailDialogExitListener2 implements View.OnClickListener {

    final ActivityConfigingAP activity;

    FailDialogExitListener2(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.finish();
    }
}
