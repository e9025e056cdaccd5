package com.welnorex.cleanrobot.ui.home.plan;

import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.Comparator;

/**
 * 按一天中的时间排序: orders schedules by day_time (minutes after midnight), earliest first.
 */
final class PlanTimeComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return ((PlanTime) first).compareTo(second);
    }
}
