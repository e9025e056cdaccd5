/*
 * Serves ActivityGuide's prebuilt page views by position from guide.views. It reports
 * guide.tips.length as the page count, so tips must exist before the adapter is set. Each page
 * view is itself the key returned by instantiateItem, which is why isViewFromObject compares by
 * identity.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

 final class GuidePagerAdapter extends PagerAdapter {
    final ActivityGuide guide;
     GuidePagerAdapter(ActivityGuide guide) {
        this.guide = guide;
    }

     @Override
     public int getCount() {
         return guide.tips.length;
     }

     @Override
     public boolean isViewFromObject(View arg0, Object arg1) {
         return arg0 == arg1;
     }

     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView((View) guide.views.get(position));
     }

     @Override
     public Object instantiateItem(ViewGroup container, int position) {

         container.addView((View) guide.views.get(position));

         return guide.views.get(position);
     }

     @Override
     public int getItemPosition(Object object) {
         // POSITION_NONE makes the pager rebuild every page whenever the data set is reported as
         // changed.
         return POSITION_NONE;
     }
 }
