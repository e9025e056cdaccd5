/*
 * A long press on a schedule row stores its position in deletePosition, which
 * PlanDeleteResultHandler later removes from planTimes, then opens the delete dialog.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按用来删除: remembers the row and asks whether to delete it.
 */
final class PlanItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ActivityPlan activity;

    PlanItemLongClickListener(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.deletePosition = position;
        activity.showDeleteDialog();
        // Returning true consumes the press, so no item click follows.
        return true;
    }
}
