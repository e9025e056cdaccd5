/*
 * Closes the history delete popup when a touch is released above the top of the history_delete_rl
 * box, measured in the content view's coordinates. It returns true for every event, so it consumes
 * every touch that reaches the content view.
 */
package com.welnorex.cleanrobot.views;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.whirlpool.R;

final class HistoryDeleteTouchListener implements View.OnTouchListener {
    final HistoryDeletePopWindow popup;

    HistoryDeleteTouchListener(HistoryDeletePopWindow popup) {
        this.popup = popup;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int top = popup.contentView.findViewById(R.id.history_delete_rl)
                .getTop();
        final int y = (int) motionEvent.getY();
        // Example: with the box top at 120 px, a release at y 80 closes the popup and a release at
        // y 150 leaves it open. A press alone never closes it.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
