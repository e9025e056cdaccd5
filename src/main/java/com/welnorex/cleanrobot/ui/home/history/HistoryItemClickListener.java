package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A tap on a day row. After "delete days" was chosen (deleteFlag 1) it asks whether to delete that
 * day, from its first to its last millisecond; otherwise it shows the day's records with their
 * map images.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityHistory activity;
    private final ArrayList dayLists;

    HistoryItemClickListener(ActivityHistory activity, ArrayList dayLists) {
        this.activity = activity;
        this.dayLists = dayLists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList day = (ArrayList) dayLists.get(position);
        if (activity.deleteFlag != 1) {
            activity.showHistoryImages(day);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((HistoryMapInfo) day.get(0)).getBeginTime() * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        activity.start_time = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        activity.end_time = calendar.getTimeInMillis() - 1;
        activity.del_position = position;
        activity.showDeleteDialog(activity.start_time, activity.end_time, position);
    }
}
