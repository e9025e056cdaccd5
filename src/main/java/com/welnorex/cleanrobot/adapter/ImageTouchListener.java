/*
 * Feeds every touch on the dialog image to the adapter's gesture detector and scale detector.
 */
package com.welnorex.cleanrobot.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {

	final HistoryImagePagerAdapter adapter;
	ImageTouchListener(HistoryImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		adapter.gestureDetector.onTouchEvent(event);
		adapter.scaleDetector.onTouchEvent(event);
		Log.d(HistoryImagePagerAdapter.TAG, "onTouch: ");
		// Returning true consumes the down event, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
