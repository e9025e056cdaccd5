/*
 * Confirm button of the day-delete dialog: it closes that dialog if it exists, then hands the
 * stored millisecond range to removeItem.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;

/**
 * 确定删除: deletes the records between the two times (milliseconds) this was built with.
 */
final class DeleteRangeClickListener implements View.OnClickListener {
    private final ActivityHistory activity;
    /**
     * The bounds are final, so the range stays the one the dialog opened with, even if the
     * activity's start_time changes later.
     */
    private final long startTime;
    private final long endTime;

    DeleteRangeClickListener(ActivityHistory activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialogDele != null) {
            activity.dialogDele.dismiss();
        }
        activity.removeItem(startTime, endTime);
    }
}
