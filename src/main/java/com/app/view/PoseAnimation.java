/*
 * Animates the map camera: each step blends the renderer's offsets and scale between the from and
 * to values, then rebuilds the matrix and asks for a frame.
 */
package com.app.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class PoseAnimation extends Animation {
    final MapView view;
    final float toX;
    final float fromX;
    final float toY;
    final float fromY;
    final float toScale;
    final float fromScale;

    public PoseAnimation(MapView mapView, float toX, float fromX, float toY, float fromY, float toScale, float fromScale) {
        this.view = mapView;
        this.toX = toX;
        this.fromX = fromX;
        this.toY = toY;
        this.fromY = fromY;
        this.toScale = toScale;
        this.fromScale = fromScale;
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        // At f 0 the from values apply and at f 1 the to values: fromScale 1 and toScale 3 at f
        // 0.5 give 2. The constructor takes each to value before its from value.
        this.view.renderer.offsetX = this.toX + ((this.fromX - this.toX) * (1.0f - f));
        this.view.renderer.offsetY = this.toY + ((this.fromY - this.toY) * (1.0f - f));
        this.view.renderer.scale = this.toScale + ((this.fromScale - this.toScale) * (1.0f - f));
        this.view.renderer.updateMatrix();
        this.view.requestRender();
    }
}
