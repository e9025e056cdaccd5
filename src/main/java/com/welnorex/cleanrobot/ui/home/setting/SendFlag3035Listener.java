/*
 * Click listener that dismisses myDialog, then sends request 3035 with the single parameter "1".
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.List;

/**
 * Dismisses the activity's dialog and sends request 3035 with the flag "1".
 */
final class SendFlag3035Listener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    SendFlag3035Listener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
        // The list is taken from resetPendingParams, filled, then passed to sendRequest, in that
        // order.
        List<String> params = RequestDispatcher.getInstance().resetPendingParams();
        params.add("1");
        RequestDispatcher.getInstance().sendRequest(activity,3035,params);
    }
}
