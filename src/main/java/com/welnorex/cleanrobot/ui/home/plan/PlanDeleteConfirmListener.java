/*
 * Confirm button of the schedule delete dialog: it closes the dialog if one is open, then calls
 * removeItem; the long press has already stored the row in deletePosition.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;

/**
 * 确定删除预约: closes the dialog and sends the delete request.
 */
final class PlanDeleteConfirmListener implements View.OnClickListener {
    private final ActivityPlan activity;

    PlanDeleteConfirmListener(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
        }
        activity.removeItem();
    }
}
