package com.welnorex.cleanrobot.ui.welcome;

import com.flyco.tablayout.a.b_2;

final class WelcomeTabListener implements b_2 {
    final ActivityWelcome welcome;

    WelcomeTabListener(ActivityWelcome actitySplash) {
        this.welcome = actitySplash;
    }

    @Override
    public final void a(final int n) {
        welcome.mViewPager.setCurrentItem(n);
        welcome.currentPosition = n;
    }
}
