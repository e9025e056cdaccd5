/*
 * Gives pager pages a carousel look by shrinking each page and turning it around its vertical axis
 * according to its offset from the centre.
 */
package com.welnorex.cleanrobot.views;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

public final class CarouselPageTransformer implements ViewPager.PageTransformer {
    private Camera camera;

    public CarouselPageTransformer() {
        this.camera = new Camera();
    }

    public final void transformPage(final View view, final float position) {
        view.getWidth();
        view.getHeight();
        // Scale falls with the offset but never below 0.85, and rotation grows 20 degrees per page
        // of offset. For example, offset 0.1 gives scale 0.9 and 2 degrees, and offset 0.5 gives
        // scale 0.85 and 10 degrees.
        final float scale = Math.max(0.85f, 1.0f - Math.abs(position));
        final float rotation = 20.0f * Math.abs(position);
        // Pages more than one page to the left keep whatever scale and rotation they last
        // received.
        if (position < -1.0f) {
            return;
        }
        // Left-hand pages turn by a positive angle and right-hand pages by a negative one, so the
        // two sides tilt in opposite directions.
        if (position < 0.0f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(rotation);
            return;
        }
        if (position >= 0.0f && position < 1.0f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
            return;
        }
        if (position >= 1.0f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
        }
    }
}
