/*
 * Draws the robot-position marker bitmap, placing it through the inherited processPose unless the
 * pose is the unknown-position pair, in which case the inherited disable is called instead.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.R;

public class PositionLayer extends GlSprite
{

    ////////////////////////////////////////////////////////////////////
    // Constant
    ////////////////////////////////////////////////////////////////////
    private static final String TAG = PositionLayer.class.getSimpleName();
    private static final int positionResId = R.drawable.map_position;

    ///////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////
    public PositionLayer(Context context)
    {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), positionResId, null);
    }

    @Override
    public final void setPose(float[] positionPose)
    {
        // (1100, 1100) marks an unknown position
        if (positionPose[0] == 1100.0f && positionPose[1] == 1100.0f)
        {
            disable();
            return;
        }
        // Passes 8 as the second argument, as NavigationLayer.setPosition does.
        processPose(positionPose, 8);
    }

    /**
     * Robot pose {x, y, heading} in metres, as sent in the 4003 push.
     */
    public final void setPosition(float[] position)
    {
        // Routing through setPose keeps the unknown-position check for this entry point as well.
        setPose(position);
    }
}
