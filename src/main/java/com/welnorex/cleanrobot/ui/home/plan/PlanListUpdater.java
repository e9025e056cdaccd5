package com.welnorex.cleanrobot.ui.home.plan;

/**
 * 遍历UI显示: refills the adapter from the shared list on the main thread.
 */
final class PlanListUpdater implements Runnable {
    private final ActivityPlan activity;

    PlanListUpdater(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.replaceData(ActivityPlan.planTimes);
        activity.adapter.notifyDataSetChanged();
    }
}
