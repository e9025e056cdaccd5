/*
 * Runs one tick of a guide countdown on the activity held by CountdownThread. Each tick shows the
 * remaining seconds. When time reaches 0, it enables guide_rl_guide, turns the next label blue and
 * clears FLAG_COUNTDOWN.
 */
package com.welnorex.cleanrobot.ui.config;

import android.util.Log;

import com.irobotix.whirlpool.R;

/**
 * Description: 连接引导倒计时
 */
final class GuideCountdownTask implements Runnable {
    final CountdownThread countdownThread;

    GuideCountdownTask(CountdownThread countdownThread) {
        this.countdownThread = countdownThread;
    }

    @Override
    public final void run() {
        if (this.countdownThread.activity.time >= 0) {
            this.countdownThread.activity.guide_time.setText("(" + this.countdownThread.activity.time + "s)");
        }
        if (this.countdownThread.activity.time == 0) {
            Log.i(ActivityConfigGifGuide.TAG, "wifi_config_；；  guide_rl_guide 111");
            this.countdownThread.activity.guide_rl_guide.setEnabled(true);
            this.countdownThread.activity.guide_tv_next.setTextColor(this.countdownThread.activity.getResources().getColor(R.color.color_text_blue));
            this.countdownThread.activity.FLAG_COUNTDOWN = false;
        }
        // time is decremented on every tick, so it goes negative after zero, and the >= 0 check
        // keeps negative values off screen. For example, time 1 shows "(1s)", and the next tick
        // shows "(0s)" and unlocks the button.
        this.countdownThread.activity.time--;
    }
}
