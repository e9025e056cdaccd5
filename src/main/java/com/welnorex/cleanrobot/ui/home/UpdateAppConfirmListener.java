package com.welnorex.cleanrobot.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK button of the app update prompt (both home screens): opens this app's page in the phone's
 * app store, where the newer version is installed. The prompt has no cancel button and stays up.
 */
final class UpdateAppConfirmListener implements View.OnClickListener {
    private final Activity activity;

    UpdateAppConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
