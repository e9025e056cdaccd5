/*
 * Click handler that only closes showTipsNetDialog; it does not pull the map again or reset
 * NoWifiFlag.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class NetTipsDismissListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    NetTipsDismissListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showTipsNetDialog.dismiss();
    }
}
