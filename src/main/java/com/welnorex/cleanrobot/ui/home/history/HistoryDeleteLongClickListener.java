package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;

/**
 * 长按删除按钮: opens the delete popup (this month / all) below the button.
 */
final class HistoryDeleteLongClickListener implements View.OnLongClickListener {
    private final ActivityHistory activity;

    HistoryDeleteLongClickListener(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showHistoryPopWindow();
        return true;
    }
}
