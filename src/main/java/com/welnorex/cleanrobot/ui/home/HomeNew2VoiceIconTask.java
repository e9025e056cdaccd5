/*
 * Sets the voice switch image from mVoiceEnabled. A value of 1 shows the enabled switch, while 0
 * or any other value shows the disabled one.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;

final class HomeNew2VoiceIconTask implements Runnable {
    final ActivityHomeNew2 activity;

    HomeNew2VoiceIconTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mVoiceEnabled == 1)
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_enable);
        else
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_disable);
    }
}
