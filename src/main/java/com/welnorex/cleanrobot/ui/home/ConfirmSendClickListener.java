/*
 * Confirm button of a dialog: it dismisses myDialog and sends request 3035 with one parameter,
 * "1".
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.List;

final class ConfirmSendClickListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    ConfirmSendClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        // The list returned by resetPendingParams receives the single parameter before it is
        // handed to sendRequest.
        List<String> list = RequestDispatcher.getInstance().resetPendingParams();
        list.add("1");
        RequestDispatcher.getInstance().sendRequest(activity, 3035, list);
    }
}
