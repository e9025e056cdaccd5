package com.welnorex.cleanrobot.ui.device_list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK on the optional update prompt: closes it and opens this app's page in the phone's app store,
 * where the newer version is installed.
 */
final class UpdateConfirmListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    UpdateConfirmListener(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void onClick(View view) {
        activity.myDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
