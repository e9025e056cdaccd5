/*
 * Closes the cleaning-preference popup when a touch on its content view is released above the top
 * of the preference_ll_advance view. It consumes every touch that reaches it.
 */
package com.welnorex.cleanrobot.views;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.whirlpool.R;

final class PreferenceTouchListener implements View.OnTouchListener {
    final PreferencePopWindow popup;

    PreferenceTouchListener(PreferencePopWindow preferenceWindow) {
        this.popup = preferenceWindow;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int top = popup.contentView.findViewById(R.id.preference_ll_advance)
                .getTop();
        final int y = (int) motionEvent.getY();
        // Example: with that top at 90 px, a release at y 30 closes the popup and a release at y
        // 120 leaves it open.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
