package com.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸: the screen's width and height in pixels, which the pop windows scale their sizes by.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
