/*
 * Starts the splash screen's data setup through initData once the GIF animation reports
 * completion, whatever loop index finished.
 */
package com.welnorex.cleanrobot.ui.welcome;

import pl.droidsonroids.gif.AnimationListener;

final class SplashAnimationListener implements AnimationListener {
    final ActivitySplash splash;

    SplashAnimationListener(ActivitySplash actitySplash) {
        this.splash = actitySplash;
    }

    public final void onAnimationCompleted(final int index) {
        this.splash.initData();
    }
}
