/*
 * Keeps ActivityGuide's dot indicators in step with the visible page. On each selection it clears
 * the dot at guide.currentPage, stores the new position there, and highlights the dot at that
 * position. Scroll callbacks are ignored.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.irobotix.whirlpool.R;

 final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityGuide guide;
     GuidePageChangeListener(ActivityGuide guide) {
        this.guide = guide;
    }

     @Override
     public void onPageScrollStateChanged(int arg0) {

     }

     @Override
     public void onPageScrolled(int arg0, float arg1, int arg2) {

     }

     @Override
     public void onPageSelected(int position) {
         Log.d(ActivityGuide.TAG, "_welcome;;;   onPageSelected position = " + position);
         // The old dot must be cleared before currentPage is overwritten. In the other order the
         // old index is lost and two dots stay highlighted.
         guide.tips[guide.currentPage]
                 .setBackgroundResource(R.drawable.shape_tip_no_selected);
         guide.currentPage = position;
         guide.tips[position]
                 .setBackgroundResource(R.drawable.shape_tip_selected);
     }
 }
