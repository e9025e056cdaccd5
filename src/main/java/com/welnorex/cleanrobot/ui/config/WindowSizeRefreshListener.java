/*
 * Click handler that recomputes the window size through setWindowSize. It then calls
 * notifyDataSetChanged on the adapter so its list redraws.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Description: 设置窗口大小 Wifi列表点击监听器
 */
final class WindowSizeRefreshListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    WindowSizeRefreshListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setWindowSize();
        activity.adapter.notifyDataSetChanged();
    }
}
