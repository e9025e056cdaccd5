package com.welnorex.cleanrobot.ui.home.plan;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;

/**
 * 删除预约结果: on success removes the schedule at deletePosition, refreshes the list, saves the
 * cache and the first enabled time, and shows the empty page when none is left.
 */
final class PlanDeleteResultHandler implements Runnable {
    private final ActivityPlan activity;
    /** Taken when the reply arrives, before a later message replaces the activity's rsp. */
    private final Response rsp;

    PlanDeleteResultHandler(ActivityPlan activity) {
        this.activity = activity;
        this.rsp = activity.rsp;
    }

    @Override
    public void run() {
        if (rsp == null || rsp.getResult() != 0 || activity.adapter == null
                || activity.deletePosition >= ActivityPlan.planTimes.size()) {
            return;
        }
        ActivityPlan.planTimes.remove(activity.deletePosition);
        activity.adapter.replaceData(ActivityPlan.planTimes);
        activity.adapter.notifyDataSetChanged();
        CacheFiles.saveObject(ActivityPlan.planTimes, activity, "planTimeFile");
        PrefsUtil.putString(activity, "cleanRobot", "firstPlan", "");
        for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
            if (((PlanTime) ActivityPlan.planTimes.get(i)).getEnable() == 1) {
                int time = ((PlanTime) ActivityPlan.planTimes.get(i)).getDay_time();
                PrefsUtil.putString(activity, "cleanRobot", "firstPlan",
                        String.format("%02d:%02d", time / 60, time % 60));
                break;
            }
        }
        if (ActivityPlan.planTimes.isEmpty()) {
            activity.noPlan();
        }
    }
}
