/*
 * Handles pinch zoom on the adapter's image. Each scale step is clamped to the adapter's minScale
 * and maxScale and applied around the pinch focus. The image is then shifted so it either covers
 * the view with no gap or sits centered. When the pinch ends, a scale below fitScale is raised
 * back to it around the view center.
 */
package com.welnorex.cleanrobot.adapter;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

final class ImageScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
  ImageScaleListener(HistoryImagePagerAdapter zoomHelper) {
    this.zoomHelper = zoomHelper;
  }

  public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
    float transX = 0.0f;
    if (zoomHelper.imageView.getDrawable() == null) {
      return true;
    }

    float scaleFactor = scaleGestureDetector.getScaleFactor();
    float scale = zoomHelper.getScale();
    // 缩放后的比例
    float x = (scale * scaleFactor);

    // Example: scale 2, maxScale 3 and factor 1.8 give 3.6, so the factor becomes 3 / 2 = 1.5 and
    // the result lands exactly on 3.
    if (x >= zoomHelper.maxScale && scaleFactor > 1.0f) {
      // 缩放scaleFactor边界值
      scaleFactor = zoomHelper.maxScale / scale;
    }
    // Zooming out is clamped the same way, with minScale as the lower bound.
    if (x <= zoomHelper.minScale && scaleFactor < 1.0f) {
      scaleFactor = zoomHelper.minScale / scale;
    }

    zoomHelper.matrix.postScale(scaleFactor, scaleFactor,
        scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

    RectF rect = zoomHelper.getMatrixRectF(zoomHelper.matrix);
    // 在缩放时，进行边界控制
    float deltaY = 0.0f;
    int viewWidth = zoomHelper.screenWidth;
    int viewHeight = zoomHelper.screenHeight;
    // 缩放时进行边界检测，防止出现白边
    if (rect.height() >= viewHeight) {
      if (rect.top > 0.0f) {
        deltaY = -rect.top;
      }
      if (rect.bottom < viewHeight) {
        deltaY = viewHeight - rect.bottom;
      }
    }
    if (rect.width() >= viewWidth) {
      if (rect.left > 0.0f) {
        transX = -rect.left;
      }
      if (rect.right < viewWidth) {
        transX = viewWidth - rect.right;
      }
    }

    // A narrower image is centered instead, overriding any edge shift above: view 1080, rect 100
    // to 700 gives 540 - 700 + 300 = 140, so the image spans 240 to 840.
    if (rect.width() < viewWidth) {
      // 图片宽度小于手机屏幕宽度
      transX = viewWidth / 2 - rect.right + rect.width() / 2;
    }

    if (rect.height() < viewHeight) {
      // 图片高度小于手机屏幕高度
      deltaY = viewHeight / 2 - rect.bottom + rect.height() / 2;
    }
    zoomHelper.matrix.postTranslate(transX, deltaY);
    zoomHelper.imageView.setImageMatrix(zoomHelper.matrix);
    return true;
  }

  public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
    return true;
  }

  public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    float scale = zoomHelper.getScale();
    // 缩放小于fitScale 则重置为fitScale
    if (scale < zoomHelper.fitScale) {
      // Example: scale 0.5 and fitScale 0.8 give a factor of 1.6, which brings the scale to 0.8.
      float mScale = zoomHelper.fitScale / scale;
      zoomHelper.matrix.postScale(mScale,mScale,zoomHelper.screenWidth / 2 ,
          zoomHelper.screenHeight / 2);
      zoomHelper.imageView.setImageMatrix(zoomHelper.matrix);
    }
  }

  final HistoryImagePagerAdapter zoomHelper;

  ImageScaleListener(HistoryImagePagerAdapter instance, byte b) {
    this(instance);
  }
}
