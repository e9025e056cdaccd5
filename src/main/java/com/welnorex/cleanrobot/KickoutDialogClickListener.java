/*
 * On click, resets the native user info to 0 with an empty string and clears all "user_info"
 * preferences. It then opens the welcome screen and dismisses the kickout dialog.
 */
package com.welnorex.cleanrobot;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.PrefsUtil;

final class KickoutDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;

    KickoutDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NativeCaller.SetUserInfo(0, "");
        PrefsUtil.clearAll(activity, "user_info");
        Intent intent = new Intent(activity, ActivityWelcome.class);
        activity.startActivity(intent);
        // The null check skips dismissal if the field was already cleared; nulling it drops the
        // reference to the closed dialog.
        if (activity.userKickoutDialog != null) {
            activity.userKickoutDialog.dismiss();
            activity.userKickoutDialog = null;
        }
    }
}
