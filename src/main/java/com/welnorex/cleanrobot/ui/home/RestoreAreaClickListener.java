/*
 * Click handler that undoes area edits on the map and returns the screen to its earlier view. It
 * closes the shared dialog, resets every active area shape and asks for a redraw. It then requests
 * global map data and either shows the area widget or leaves wall editing, depending on the
 * current mode.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.robot.map.ui.MapController;
import com.app.render.MapRenderer;
import com.app.view.MapView;
import com.d.util.RobotLog;
import com.map.overlay.AreaShape;

import java.util.List;

final class RestoreAreaClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    RestoreAreaClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        MapController mapController = this.activity.mDrawMapApi;
        if (mapController.mapView != null) {
            MapView mapView = mapController.mapView;
            MapRenderer mapRenderer = mapView.renderer;
            RobotLog.info(MapRenderer.TAG, "restoreArea");
            // The active items are cast to a list of AreaShape, so every item in that list must be
            // one.
            for (AreaShape areaShape : (List<AreaShape>) mapRenderer.getActiveItems()) {
                areaShape.selectable = false;
                // Only shapes from the server that have a saved pose copy get that copy back with
                // index 0. All other shapes lose their selection with index -1.
                if (!areaShape.fromServer || areaShape.poseCopy == null) {
                    areaShape.selectedIndex = -1;
                } else {
                    areaShape.selectedIndex = 0;
                    // Copying into a fresh array keeps later edits to pose from changing poseCopy,
                    // which stays ready for the next restore.
                    float[] fArr = new float[areaShape.poseCopy.length];
                    System.arraycopy(areaShape.poseCopy, 0, fArr, 0, areaShape.poseCopy.length);
                    areaShape.pose = fArr;
                    areaShape.setPose(fArr);
                }
            }
            mapView.requestRender();
        }
        // Mode 9 requests map data with 511 and shows the area widget. Any other mode uses 255,
        // leaves wall editing and resets the back image.
        if (this.activity.mCurrentMode == 9) {
            this.activity.getGlobalMapData(511);
            this.activity.showAreaWidget();
            return;
        }
        this.activity.getGlobalMapData(255);
        this.activity.onBackPressedWall();
        this.activity.setBackImage(false);
    }
}
