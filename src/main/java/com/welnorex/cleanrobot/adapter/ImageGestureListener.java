/*
 * Handles touch gestures on the zoomable image held by a HistoryImagePagerAdapter. A single tap
 * closes that adapter's dialog and a drag pans the image view, while press, long press and fling
 * do nothing.
 */
package com.welnorex.cleanrobot.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageGestureListener implements GestureDetector.OnGestureListener {
  ImageGestureListener(HistoryImagePagerAdapter zoomHelper) {
    this.zoomHelper = zoomHelper;
  }

  public final boolean onDown(MotionEvent e) {
    return false;
  }

  public final void onShowPress(MotionEvent motionEvent) {
  }

  /**
   * Closes the dialog only when it exists and is showing, and the tap always counts as handled.
   */
  public final boolean onSingleTapUp(MotionEvent motionEvent) {
    if(zoomHelper.dialog != null) {
      if(zoomHelper.dialog.isShowing()) {
        zoomHelper.dialog.dismiss();
      }
    }
    return true;
  }

  @Override
  public final boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
    // The distances are the movement since the previous scroll event, cut to whole pixels before
    // the view's scroll offset is shifted.
    zoomHelper.imageView.scrollBy((int) distanceX, (int) distanceY);
    return true;
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {

  }

  @Override
  public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    return false;
  }

  final HistoryImagePagerAdapter zoomHelper;

  ImageGestureListener(HistoryImagePagerAdapter instance, byte b) {
    this(instance);
  }
}
