/*
 * Closes the regular update dialog when its cancel button is clicked, using the activity's
 * myDialog.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    DialogCancelListener(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void onClick(View view) {
        activity.myDialog.dismiss();
    }
}
