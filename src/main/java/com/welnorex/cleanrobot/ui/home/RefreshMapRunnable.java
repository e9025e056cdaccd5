/*
 * Redraws the activity's map view after MapCallbackListener reports a load, doing nothing while
 * mGlobalView is null.
 */
package com.welnorex.cleanrobot.ui.home;

final class RefreshMapRunnable implements Runnable {
    final MapCallbackListener callback;
    RefreshMapRunnable(MapCallbackListener callback){
	 this.callback=callback;
    }
    @Override
    public final void run() {
        if (callback.activity.mGlobalView != null) {
            callback.activity.mGlobalView.refreshMap(true);
        }
    }
}
