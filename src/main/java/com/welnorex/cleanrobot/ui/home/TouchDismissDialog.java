/*
 * Dialog in AlertDialogStyle that dismisses itself when a touch reaches onTouchEvent, meaning no
 * view inside handled it. Returning false reports the event as not consumed.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.irobotix.whirlpool.R;

final class TouchDismissDialog extends Dialog {
    final ActivityHomeNew2 activity;

    TouchDismissDialog(ActivityHomeNew2 activity2, Context context) {
        super(context, R.style.AlertDialogStyle);
        this.activity = activity2;
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        dismiss();
        return false;
    }
}
