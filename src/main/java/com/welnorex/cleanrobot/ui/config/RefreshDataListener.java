/*
 * Refresh click for the hotspot list that rebuilds data, resizes the dialog window and redraws the
 * list, in that order.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//刷新热点列表的点击事件
final class RefreshDataListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    RefreshDataListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.changeData();
        this.activity.setWindowSize();
        // Notified after changeData, so the list redraws from the updated data rather than the old
        // rows.
        this.activity.adapter.notifyDataSetChanged();
    }
}
