/*
 * Keeps the add-plan screen's hour in step with the hour wheel by storing each selected index
 * directly as currentHour.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import com.peldetia.meitu.wheelviewdemo.view.OnItemSelectedListener;

/**
 * 小时滚轮: the hour wheel's index is the hour.
 */
final class AddHourChangeListener implements OnItemSelectedListener {
    private final ActivityPlanAdd activity;

    AddHourChangeListener(ActivityPlanAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.currentHour = index;
    }
}
