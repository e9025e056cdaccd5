package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;
import android.widget.RadioButton;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.Calendar;

/**
 * The buttons of the delete dialog. Confirm reads its three choices (days, this month, all):
 * days only sets deleteFlag 1, so that the next tap on a day row asks to delete that day; this
 * month (flag 2) and all (flag 3) send 3006 at once, and the reply closes the dialog.
 */
final class DeleteDialogClickListener implements View.OnClickListener {
    private final ActivityHistory activity;

    DeleteDialogClickListener(ActivityHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_btn_confirm) {
            activity.mHistoryDeleteDialog.dismiss();
            return;
        }
        if (((RadioButton) activity.mCheckBoxList.get(0)).isChecked()) {
            activity.deleteFlag = 1;
            activity.mHistoryDeleteDialog.dismiss();
            ToastUtil.getInstance().showToast(activity.getString(R.string.history_choose_day));
        } else if (((RadioButton) activity.mCheckBoxList.get(1)).isChecked()) {
            deleteThisMonth(activity);
        } else if (((RadioButton) activity.mCheckBoxList.get(2)).isChecked()) {
            deleteAll(activity);
        }
    }

    /** 删除本月: from the first millisecond of this month to the last. */
    static void deleteThisMonth(ActivityHistory activity) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        activity.deleteFlag = 2;
        activity.removeItem(start, calendar.getTimeInMillis() - 1);
    }

    /** 删除全部: every record up to now. */
    static void deleteAll(ActivityHistory activity) {
        activity.deleteFlag = 3;
        activity.removeItem(0, System.currentTimeMillis());
    }
}
