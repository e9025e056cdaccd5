/*
 * Supplies the ViewPager's pages: one ImageView per entry in BridgeService.devices, showing the
 * controller's drawable id at the same position. Each page view is itself the key object, and
 * every notifyDataSetChanged makes the pager drop and rebuild all pages.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnorex.cleanrobot.BridgeService;

final class DevicePagerAdapter extends PagerAdapter {
    final DeviceListController owner;

    DevicePagerAdapter(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final int getCount() {
        return BridgeService.devices.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        // With an empty device list no view is built and null is returned.
        if (BridgeService.devices.size() != 0) {
            imageView = new ImageView(owner.activity);
            try {
                imageView.setImageResource((Integer) owner.drawables.get(position));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.addView(imageView);
            } catch (Exception e) {
            }
        }
        return imageView;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE marks every page stale, so a refresh recreates all pages instead of
        // reusing them.
        return POSITION_NONE;
    }
}
