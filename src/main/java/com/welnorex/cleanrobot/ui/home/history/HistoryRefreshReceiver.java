package com.welnorex.cleanrobot.ui.home.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "robotclean.broadcast.action": the saved history has changed, so the screen reloads it from the
 * cache the next time it comes back to the foreground.
 */
final class HistoryRefreshReceiver extends BroadcastReceiver {
    private final ActivityHistory activity;

    HistoryRefreshReceiver(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.isRefresh = true;
    }
}
