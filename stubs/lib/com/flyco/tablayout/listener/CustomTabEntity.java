package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout (no registry serves it): what a tab of CommonTabLayout shows.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
