package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout (no registry serves it): told when a tab is pressed.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
