/*
 * Puts the plan screen into its empty state: the no-plan text and picture are shown, while the
 * background, the failure text, the retry button and the list are hidden.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;

/**
 * 没有预约页面: shows the empty page and hides the list and the failure page.
 */
final class ShowNoPlanRunnable implements Runnable {
    private final ActivityPlan activity;

    ShowNoPlanRunnable(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.plan_bg.setVisibility(View.INVISIBLE);
        activity.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        activity.plan_btn_goon.setVisibility(View.INVISIBLE);
        activity.plan_tv_no.setVisibility(View.VISIBLE);
        activity.plan_img_no.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the list's layout space.
        activity.plan_list_view.setVisibility(View.INVISIBLE);
    }
}
