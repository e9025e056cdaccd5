package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the AutoLayout library's configuration (no registry serves the library): it keeps
 * the screen size the layouts were designed against, read from the device when useDeviceSize is
 * set.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    public boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
