/*
 * Draws a bitmap sprite at the last array given to setPose or setPosition. Both methods keep that
 * array by reference and pass it to the inherited processPose, differing only in its second
 * argument, and draw is skipped while the array is null.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.R;

public final class NavigationLayer extends GlSprite {
    public float[] position;
    private static final int navigationResId = R.drawable.map_navigation;

    public NavigationLayer(Context context) {
        super(context);
        // Starts at (1100, 1100), the pair PositionLayer treats as an unknown position.
        this.position = new float[] { 1100.0f, 1100.0f, 0.0f };
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), NavigationLayer.navigationResId, null);
    }

    @Override
    public final void setPose(float[] pose) {
        this.position = pose;
        this.processPose(pose, 16);
    }

    public final void setPosition(float[] position) {
        this.position = position;
        this.processPose(position, 8);
    }

    @Override
    public final void draw(int positionAttribute, int textureAttribute) {
        if (this.position != null) {
            super.draw(positionAttribute, textureAttribute);
        }
    }
}
