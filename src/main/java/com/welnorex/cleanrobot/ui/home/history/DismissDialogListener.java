package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;

/**
 * 取消删除这一天: closes the day dialog and leaves the pick-a-day mode.
 */
final class DismissDialogListener implements View.OnClickListener {
    private final ActivityHistory activity;

    DismissDialogListener(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFlag = 0;
        if (activity.dialogDele != null) {
            activity.dialogDele.dismiss();
        }
    }
}
