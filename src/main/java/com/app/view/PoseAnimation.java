package com.app.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drives the renderer's pan and zoom from animation progress. Since the view renders only on
 * request, each step rebuilds the matrix and requests a frame.
 */
public final class PoseAnimation extends Animation {
    final MapView view;
    final float fromX;
    final float toX;
    final float fromY;
    final float toY;
    final float fromScale;
    final float toScale;

    public PoseAnimation(MapView mapView, float fromX, float toX, float fromY, float toY, float fromScale, float toScale) {
        this.view = mapView;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        this.view.renderer.offsetX = this.fromX + ((this.toX - this.fromX) * (1.0f - f));
        this.view.renderer.offsetY = this.fromY + ((this.toY - this.fromY) * (1.0f - f));
        this.view.renderer.scale = this.fromScale + ((this.toScale - this.fromScale) * (1.0f - f));
        this.view.renderer.updateMatrix();
        this.view.requestRender();
    }
}
