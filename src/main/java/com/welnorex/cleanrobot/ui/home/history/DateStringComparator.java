package com.welnorex.cleanrobot.ui.home.history;

import java.util.Comparator;

/**
 * Orders "yyyy-MM" keys newest first; the fixed width makes text order the date order.
 */
final class DateStringComparator implements Comparator {
    private final ActivityHistory activity;

    DateStringComparator(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((String) second).compareTo((String) first);
    }
}
