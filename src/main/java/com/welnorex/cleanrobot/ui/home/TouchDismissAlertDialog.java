/*
 * Dialog in AlertDialogStyle that closes on any touch its views do not consume. Such touches reach
 * onTouchEvent, which dismisses the dialog and returns false.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.irobotix.whirlpool.R;

final class TouchDismissAlertDialog extends Dialog {
    final ActivityHomeNew2 activity;

    TouchDismissAlertDialog(ActivityHomeNew2 activity2, Context context) {
        super(context, R.style.AlertDialogStyle);
        this.activity = activity2;
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        dismiss();
        return false;
    }
}
