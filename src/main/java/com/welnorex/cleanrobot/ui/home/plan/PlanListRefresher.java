package com.welnorex.cleanrobot.ui.home.plan;

/**
 * Refills the adapter after a 3022 reply and chooses the list page or the empty page.
 */
final class PlanListRefresher implements Runnable {
    private final ActivityPlan activity;

    PlanListRefresher(ActivityPlan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.replaceData(ActivityPlan.planTimes);
        activity.adapter.notifyDataSetChanged();
        if (ActivityPlan.planTimes.isEmpty()) {
            new ShowNoPlanRunnable(activity).run();
        } else {
            new ShowPlanListRunnable(activity).run();
        }
    }
}
