/*
 * Puts the plan screen into its list state, the mirror of ShowNoPlanRunnable: only the list is
 * shown, and the background, failure text, retry button and no-plan views are hidden.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;

/**
 * 有预约时的页面: shows the list and hides the empty and failure pages.
 */
final class ShowPlanListRunnable implements Runnable {
    private final ActivityPlan activity;

    ShowPlanListRunnable(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.plan_bg.setVisibility(View.INVISIBLE);
        activity.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        activity.plan_btn_goon.setVisibility(View.INVISIBLE);
        activity.plan_tv_no.setVisibility(View.INVISIBLE);
        activity.plan_img_no.setVisibility(View.INVISIBLE);
        // INVISIBLE, not GONE, keeps the hidden views' space.
        activity.plan_list_view.setVisibility(View.VISIBLE);
    }
}
