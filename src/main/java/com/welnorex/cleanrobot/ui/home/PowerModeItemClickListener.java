/*
 * List item handler that closes the power mode dialog unless the activity is finishing. It then
 * sets the clean preference to the position plus one, so the first row gives 1 and the third row
 * gives 3.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

final class PowerModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHomeNew2 activity;

    PowerModeItemClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.mPowerModeDialog != null && !this.activity.isFinishing()) {
            this.activity.mPowerModeDialog.dismiss();
        }
        this.activity.setCleanPreference(i + 1);
    }
}
