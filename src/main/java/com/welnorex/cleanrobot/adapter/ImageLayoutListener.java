/*
 * Waits for the image view's first layout, then records the view size and the drawable's intrinsic
 * size into the adapter and sets up its initial scale and matrix, in that order.
 */
package com.welnorex.cleanrobot.adapter;

import android.view.ViewTreeObserver;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final HistoryImagePagerAdapter zoomHelper;

  ImageLayoutListener(HistoryImagePagerAdapter instance) {
    this.zoomHelper = instance;
  }

  public final void onGlobalLayout() {
    // Removing itself first makes this run once, so if the drawable is still null, scale and
    // matrix are not set up here and the call does not repeat.
    zoomHelper.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    zoomHelper.screenWidth = zoomHelper.imageView.getWidth();
    zoomHelper.screenHeight = zoomHelper.imageView.getHeight();
    zoomHelper.drawable = zoomHelper.imageView.getDrawable();
    if (zoomHelper.drawable != null) {
      zoomHelper.imageWidth = zoomHelper.drawable.getIntrinsicWidth();
      zoomHelper.imageHeight = zoomHelper.drawable.getIntrinsicHeight();
      zoomHelper.initScale();
      zoomHelper.initMatrix();
    }
  }
}
