/*
 * Drives a resend-code button: while counting down it disables the TextView and shows the
 * remaining seconds on a shadow background, then on finish restores the original label, makes it
 * clickable and turns it blue.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

public final class CodeCountDownTimer extends CountDownTimer {

    private TextView codeView;
    private Context context;

    public CodeCountDownTimer(Context context, TextView codeView) {
        // Total 91000 ms in 1000 ms ticks; onTick divides the remaining milliseconds by 1000, so a
        // tick with 45300 ms left shows 45s.
        super(91000, 1000);
        this.codeView = codeView;
        this.context = context;
    }

    @Override
    public final void onFinish() {
        codeView.setText(R.string.get_code);
        codeView.setClickable(true);
        codeView.setBackgroundColor(context.getResources().getColor(R.color.color_text_blue));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        codeView.setText(millisUntilFinished / 1000 + "" + "s" + context.getResources().getString(R.string.get_code_again));
        codeView.setBackgroundColor(context.getResources().getColor(R.color.color_text_shadow));
    }
}
