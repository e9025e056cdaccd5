package com.peldetia.meitu.wheelviewdemo;

import com.irobotix.whirlpool.R;

/**
 * Layout of MainActivity: two wheels side by side.
 */
public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
}
