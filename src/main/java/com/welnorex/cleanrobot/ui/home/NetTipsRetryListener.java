/*
 * Retry handler for the network-tips dialog. It closes the dialog, asks the native layer to pull
 * the cleaning map again with argument 1, and clears NoWifiFlag.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class NetTipsRetryListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    NetTipsRetryListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showTipsNetDialog.dismiss();
        // 再次拉取地图
        NativeCaller.PullCleanRealMapData(1);
        activity.NoWifiFlag = false;
    }
}
