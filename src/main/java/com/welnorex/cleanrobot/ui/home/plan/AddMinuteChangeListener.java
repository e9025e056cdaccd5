/*
 * Keeps the add-plan screen's minute in step with the minute wheel by storing each selected index
 * directly as currentMinute.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import com.peldetia.meitu.wheelviewdemo.view.OnItemSelectedListener;

/**
 * 分钟滚轮: the minute wheel's index is the minute.
 */
final class AddMinuteChangeListener implements OnItemSelectedListener {
    private final ActivityPlanAdd activity;

    AddMinuteChangeListener(ActivityPlanAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.currentMinute = index;
    }
}
