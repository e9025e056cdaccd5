/*
 * Animates the map's pan and zoom. Each frame blends linearly from the start offset and scale to
 * the target ones, rebuilds the renderer matrix and asks the view to redraw. The constructor takes
 * each target value before its start value.
 */
package com.map.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class MapMoveAnimation extends Animation {
    private final MapSurfaceView mView;

    private final float toX;
    private final float fromX;
    private final float toY;
    private final float fromY;
    private final float toScale;
    private final float fromScale;

    MapMoveAnimation(MapSurfaceView view, float toX, float fromX, float toY, float fromY, float toScale, float fromScale) {
        this.mView = view;

        this.toX = toX;
        this.fromX = fromX;
        this.toY = toY;
        this.fromY = fromY;
        this.toScale = toScale;
        this.fromScale = fromScale;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // At time 0 this gives the from value and at 1 the to value; e.g. from 0 to 10 at 0.25
        // gives 10 + (0 - 10) * 0.75 = 2.5.
        mView.mRenderer.offsetX = toX + (fromX - toX) * (1 - interpolatedTime);
        mView.mRenderer.offsetY = toY + (fromY - toY) * (1 - interpolatedTime);
        mView.mRenderer.scale = toScale + (fromScale - toScale) * (1 - interpolatedTime);
        mView.mRenderer.updateMatrix();
        //请求再次绘制
        mView.requestRender();
    }
}
