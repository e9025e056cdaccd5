/*
 * Confirm button of resetdialog. What it does depends on the current label of btn_connect_again,
 * and afterwards the warning bar is hidden.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.SharedState;

final class ResetConfirmClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    ResetConfirmClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.resetdialog.dismiss();
        Log.d(ActivityHomeNew.TAG, "delete device....");
        // With the cancel label, work status 11 stops cleaning and any other status sends a native
        // back-charge call with false. The cancel_task label always stops cleaning, and any other
        // label sends nothing.
        if (TextUtils.equals(this.activity.getResources().getText(R.string.cancel), this.activity.btn_connect_again.getText())) {
            if (activity.currentDeviceWorkStatus == 11) {
                this.activity.stopClean();
            } else {
                NativeCaller.DeviceBackCharge(SharedState.currentDeviceId, false);
            }
        } else if (TextUtils.equals(this.activity.getResources().getText(R.string.cancel_task), this.activity.btn_connect_again.getText())) {
            this.activity.stopClean();
        }
        // Hidden in every case; INVISIBLE keeps its space in the layout.
        this.activity.home_rl_warn.setVisibility(View.INVISIBLE);
    }
}
