/*
 * Dialog button that turns do-not-disturb off on screen. It closes myDialog, shows the disabled
 * quiet icon in moreWindow and sets wuraoEnable to 0.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class QuietDisableClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    QuietDisableClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        activity.moreWindow.quietIcon.setImageResource(R.mipmap.quiet_disable);
        // No request is sent from here; only the local flag changes.
        activity.wuraoEnable = 0;
    }
}
