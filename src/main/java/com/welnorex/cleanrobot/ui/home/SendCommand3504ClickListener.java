/*
 * Click handler that closes the shared dialog and then sends request 3504 with a null payload
 * through the dispatcher singleton, using the activity as context.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

final class SendCommand3504ClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    SendCommand3504ClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        RequestDispatcher.getInstance().sendRequest(this.activity, 3504, null);
    }
}
