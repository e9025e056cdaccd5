/*
 * Moves the welcome pager to a tapped tab and records it as the current position. Re-tapping the
 * already selected tab does nothing.
 */
package com.welnorex.cleanrobot.ui.welcome;

import com.flyco.tablayout.listener.OnTabSelectListener;

final class WelcomeTabListener implements OnTabSelectListener {
    final ActivityWelcome welcome;

    WelcomeTabListener(ActivityWelcome actitySplash) {
        this.welcome = actitySplash;
    }

    @Override
    public final void onTabSelect(final int n) {
        welcome.mViewPager.setCurrentItem(n);
        welcome.currentPosition = n;
    }

    @Override
    public final void onTabReselect(final int n) {
    }
}
