package com.welnorex.cleanrobot.ui.device_list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Only button of the forced update prompt: opens this app's page in the phone's app store. The
 * prompt stays up, so the old version cannot be used.
 */
final class ForceUpdateConfirmListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    ForceUpdateConfirmListener(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
