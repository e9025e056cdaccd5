/*
 * List item handler that passes the clicked position unchanged to clickCleanMode and ignores the
 * view and row id. The activity decides what each position means.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

final class CleanModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHomeNew2 activity;

    CleanModeItemClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.clickCleanMode(i);
    }
}
