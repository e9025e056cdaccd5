/*
 * Switches the history screen to its empty state: the no-record picture and text appear, while the
 * list, the totals rows, the delete icon, the retry button and the failure text are hidden.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;

/**
 * 没有清扫记录: shows the empty page and hides the list, the totals and the delete button.
 */
final class NoHistoryRunnable implements Runnable {
    private final ActivityHistory activity;

    NoHistoryRunnable(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null scrollView means the views are not bound yet, so the run does nothing rather than
        // touch unset fields.
        if (activity.scrollView == null) {
            return;
        }
        activity.history_img_no.setVisibility(View.VISIBLE);
        activity.history_tv_no.setVisibility(View.VISIBLE);
        activity.plan_btn_goon.setVisibility(View.INVISIBLE);
        activity.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        activity.scrollView.setVisibility(View.INVISIBLE);
        activity.history_line_yiny.setVisibility(View.INVISIBLE);
        activity.history_rl_des.setVisibility(View.INVISIBLE);
        activity.history_img_delete.setVisibility(View.INVISIBLE);
        activity.history_line_2.setVisibility(View.INVISIBLE);
        activity.history_ll_dev.setVisibility(View.INVISIBLE);
    }
}
