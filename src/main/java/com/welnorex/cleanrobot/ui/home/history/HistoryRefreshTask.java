package com.welnorex.cleanrobot.ui.home.history;

import java.util.ArrayList;

/**
 * Shows the records of a 3005 reply: totals, then one section per month; the empty page when
 * there are none.
 */
final class HistoryRefreshTask implements Runnable {
    private final ActivityHistory activity;
    private final ArrayList list;

    HistoryRefreshTask(ActivityHistory activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (activity.history_time == null) {
            return;
        }
        activity.mList = list;
        if (list.size() > 0) {
            activity.hasHistory();
            activity.calTimeAndArea(list);
            activity.addViewYue();
        } else {
            new NoHistoryRunnable(activity).run();
        }
    }
}
