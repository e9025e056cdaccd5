/*
 * Redraws the map view's area overlay with the constructor's mode, but only while the shared model
 * is 5 and the view exists.
 */
package com.welnorex.cleanrobot.ui.home;

import com.welnorex.cleanrobot.util.SharedState;

final class AreaMapRefreshTask implements Runnable {

    private final ActivityHomeNew activity;
    private final int cleanMode;

    AreaMapRefreshTask(ActivityHomeNew activityHomeNew, int mode) {
        this.activity = activityHomeNew;
        this.cleanMode = mode;
    }

    @Override
    public void run() {
        if (ActivityHomeNew.mCurrentModel == 5 && activity.mGlobalView != null) {
            // Wall ids and points are read from SharedState at run time, not at construction.
            activity.mGlobalView.updateAreaView(false, cleanMode,
                    SharedState.virtualWallIds, SharedState.virtualWallPoints);
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
