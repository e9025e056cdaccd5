/*
 * Closes the more-options popup when a touch on its content view is released above the top of the
 * preference_ll_advance view. It consumes every touch that reaches it.
 */
package com.welnorex.cleanrobot.views;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.whirlpool.R;

final class MorePopTouchListener implements View.OnTouchListener {
    final MorePopWindow popup;

    MorePopTouchListener(MorePopWindow morePopWindow) {
        this.popup = morePopWindow;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int top = popup.contentView.findViewById(R.id.preference_ll_advance)
                .getTop();
        final int y = (int) motionEvent.getY();
        // Example: with that top at 200 px, a release at y 40 dismisses the popup and a release at
        // y 250 does not.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
