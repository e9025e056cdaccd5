/*
 * A scheduled cleaning time that sorts by its time of day. compareTo looks only at day_time, so
 * plans on different weekdays but with the same day_time compare as equal and keep their relative
 * order under a stable sort such as Collections.sort.
 */
package com.welnorex.cleanrobot.bean;

import android.util.Log;

import java.io.Serializable;

public class PlanTime implements Serializable, Comparable {

    private int orderid;
    private int weekday;
    private int day_time;
    private int enable;
    private int repeat;

    private static final String TAG = PlanTime.class.getSimpleName();

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }


    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getDay_time() {
        return day_time;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    @Override
    public String toString() {
        return "PlanTime{" +
                " orderid=" + orderid +
                ",enable=" + enable +
                ", repeat=" + repeat +
                ", day_time=" + day_time +
                ", weekday=" + weekday +
                '}';
    }

    /**
     * Returns 1, 0 or -1 from day_time alone; for example, 480 against 600 gives -1. Anything that
     * is not a PlanTime, including null, compares as 0 and only logs a message asking for a
     * PlanTime, instead of throwing.
     */
    @Override
    public int compareTo(Object o) {
        PlanTime that = (o instanceof PlanTime) ? (PlanTime) o : null;
        int result = 0;
        if (that != null) {
            if (this.day_time > that.day_time) {
                result = 1;
            } else {
                if (this.day_time == that.day_time) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        } else {
            Log.d(TAG, "请输入PlanTime对象");
        }
        return result;
    }


}
