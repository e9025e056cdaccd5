/*
 * List item handler that passes the clicked position straight to clickSettingMode. The view and
 * row id are ignored, and the activity maps positions to actions.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

final class SettingModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHomeNew2 activity;

    SettingModeItemClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.clickSettingMode(i);
    }
}
