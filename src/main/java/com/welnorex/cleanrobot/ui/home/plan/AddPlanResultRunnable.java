package com.welnorex.cleanrobot.ui.home.plan;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;

import java.util.Collections;

/**
 * 添加预约结果: on success the new schedule (as sent in 3018: enabled, the repeat choice, the
 * minutes and the weekday mask) joins the shared list in time order, the list and the first
 * enabled time are saved, and the screen closes.
 */
final class AddPlanResultRunnable implements Runnable {
    private final ActivityPlanAdd activity;
    /** Taken when the reply arrives, before a later message replaces the activity's rsp. */
    private final Response rsp;

    AddPlanResultRunnable(ActivityPlanAdd activity) {
        this.activity = activity;
        this.rsp = activity.rsp;
    }

    @Override
    public void run() {
        if (rsp == null || rsp.getResult() != 0) {
            return;
        }
        PlanTime planTime = new PlanTime();
        planTime.setOrderid(activity.orderid);
        planTime.setEnable(1);
        planTime.setRepeat(activity.repeat);
        planTime.setDay_time(activity.minutes);
        planTime.setWeekday(activity.getWeeks());
        ActivityPlan.planTimes.add(planTime);
        Collections.sort(ActivityPlan.planTimes, new PlanTimeComparator());
        CacheFiles.saveObject(ActivityPlan.planTimes, activity, "planTimeFile");
        for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
            if (((PlanTime) ActivityPlan.planTimes.get(i)).getEnable() == 1) {
                int time = ((PlanTime) ActivityPlan.planTimes.get(i)).getDay_time();
                PrefsUtil.putString(activity, "cleanRobot", "firstPlan",
                        String.format("%02d:%02d", time / 60, time % 60));
                break;
            }
            PrefsUtil.putString(activity, "cleanRobot", "firstPlan", "");
        }
        activity.finish();
    }
}
