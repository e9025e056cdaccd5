package com.welnorex.cleanrobot.ui.home.plan;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * A plain tap on a schedule row only logs it: the switch in the row turns it on or off and a long
 * press deletes it.
 */
final class PlanItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityPlan activity;

    PlanItemClickListener(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(ActivityPlan.TAG, "onItemClick position = " + position);
    }
}
