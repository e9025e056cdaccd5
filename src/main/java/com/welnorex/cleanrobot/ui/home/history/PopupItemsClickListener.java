/*
 * Handles the two entries of the delete popup: the popup closes first, then this month's records
 * or all of them are deleted through DeleteDialogClickListener's helpers, which set deleteFlag and
 * call removeItem.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * The two entries of the delete popup: this month's records or all of them.
 */
final class PopupItemsClickListener implements View.OnClickListener {
    private final ActivityHistory activity;

    PopupItemsClickListener(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.historyDeletePopupWindow != null) {
            activity.historyDeletePopupWindow.dismiss();
        }
        if (v.getId() == R.id.history_delete_tv_month) {
            DeleteDialogClickListener.deleteThisMonth(activity);
        } else if (v.getId() == R.id.history_delete_tv_all) {
            DeleteDialogClickListener.deleteAll(activity);
        }
    }
}
