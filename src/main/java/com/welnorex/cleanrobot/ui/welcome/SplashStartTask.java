/*
 * Runs the splash startup check when an RxJava observer subscribes. It waits 500 ms, then tries
 * network setup and either opens the login screen or starts the saved-login check. It does all of
 * this through calls on the activity and never signals the emitter.
 */
package com.welnorex.cleanrobot.ui.welcome;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.d.util.RobotLog;

final class SplashStartTask implements ObservableOnSubscribe<Object> {
    final ActivitySplash splash;

    SplashStartTask(ActivitySplash actitySplash) {
    splash = actitySplash;
}

    @Override
    public final void subscribe(final ObservableEmitter<Object> task) {
        ActivitySplash splash = this.splash;

        try {
            Thread.sleep(500);
        } catch (Exception e) {
            // An interrupted sleep is only logged, and startup continues.
            RobotLog.info(ActivitySplash.TAG, "sleep Exception : " + e);
        }
        if (!splash.initNetWork()) {
            RobotLog.info(ActivitySplash.TAG, "NetWork error, start ActivityPasswordLogin");
            splash.startActivityLogin();
            return;
        }

        splash.startCheckLogin();
    }

}
