/*
 * Background ticker for ActivityConfigGifGuide that posts a new GuideCountdownTask to
 * RequestDispatcher's handler once a second while the activity's time is 0 or more and
 * FLAG_COUNTDOWN is set. The thread itself never changes time, so the loop ends only when other
 * code drives time below zero or clears the flag.
 */
package com.welnorex.cleanrobot.ui.config;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

final class CountdownThread extends Thread {
    final ActivityConfigGifGuide activity;

    CountdownThread(ActivityConfigGifGuide guideActivity) {
        super();
        this.activity = guideActivity;
    }

    @Override
    public final void run() {
        super.run();

        //每秒向主线程投递一次倒计时任务
        while(this.activity.time >= 0 && this.activity.FLAG_COUNTDOWN) {
            // A new task is posted each tick and carries this thread; the time update happens
            // wherever that handler runs it.
            RequestDispatcher.getInstance().handler.post(new GuideCountdownTask(this));

            try {
                sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
