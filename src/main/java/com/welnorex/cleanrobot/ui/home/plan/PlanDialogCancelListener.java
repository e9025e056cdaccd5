/*
 * Cancel button of the schedule delete dialog: it only closes the dialog and leaves deletePosition
 * and the list as they are.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;

/**
 * 取消删除预约.
 */
final class PlanDialogCancelListener implements View.OnClickListener {
    private final ActivityPlan activity;

    PlanDialogCancelListener(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
        }
    }
}
