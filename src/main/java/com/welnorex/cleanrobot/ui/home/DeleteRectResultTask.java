/*
 * Handles the device's reply to an area change. On success it clears mIsSaveArea. If isDeleteRect
 * is set, it only drops the renderer's selection and redraws. Otherwise it leaves area editing,
 * restores the area-clean layout with model 5, and asks the device for fresh area info. A failed
 * or missing reply shows a toast. isDeleteRect is cleared on every path.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.map.render.CommonRenderer;
import com.map.view.MapSurfaceView;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.ToastUtil;

final class DeleteRectResultTask implements Runnable {
    final ActivityHomeNew activity;

    DeleteRectResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null rsp is treated as a failure and shows the toast instead of throwing.
        if (activity.rsp != null &&
                activity.rsp.getResult() == 0) {
            activity.mIsSaveArea = false;
            /* A rectangle was deleted: clear the selection and redraw the map */
            if (activity.isDeleteRect) {
                MapSurfaceView mapView = activity.mGlobalView;
                // mGlobalView and its renderer are read without a null check on this path, so both
                // have to exist when isDeleteRect is true.
                CommonRenderer renderer = mapView.renderer;
                if (renderer.selectedItem != null) {
                    renderer.selectedItem.selectedIndex = -1;
                }
                mapView.requestRender();
            } else {
                activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_clean);
                /* Show back icon and hide menu icon */
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.doAreaShowOnly(false);
                activity.home_ll_plan.setVisibility(View.VISIBLE);
                activity.home_ll_vwall_plan.setVisibility(View.GONE);
                activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                /* Show "edit" next to "Area Choice" after editing ends*/
                activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
                ActivityHomeNew.mCurrentModel = 5;
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setAreaEdit(false);
                    activity.mGlobalView.applyCleanMode(ActivityHomeNew.mCurrentModel, false);
                }

                // Requested after the map has left edit mode, so the areas shown are refreshed
                // from the device.
                NativeCaller.DeviceGetAreaCleanInfo();
            }
        } else {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
        }
        // Cleared even on failure, so the next reply goes to the layout branch unless a new delete
        // sets the flag again.
        activity.isDeleteRect = false;
    }
}
