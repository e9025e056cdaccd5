package com.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.AppResources;

public class PositionLayer extends BaseLayer
{

    ////////////////////////////////////////////////////////////////////
    // Constant
    ////////////////////////////////////////////////////////////////////
    private static final String TAG = PositionLayer.class.getSimpleName();
    private static final int positionResId = AppResources.map_position;

    ///////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////
    public PositionLayer(Context context)
    {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), positionResId, null);
    }

    /**
     * An unknown position disables the layer and returns before processPose, so the last processed
     * pose stays as it was. positionPose needs at least two elements.
     */
    @Override
    public final void setPose(float[] positionPose)
    {
        // (1100, 1100) marks an unknown position
        if (positionPose[0] == 1100.0f && positionPose[1] == 1100.0f)
        {
            disable();
            return;
        }
        processPose(positionPose, 8);
    }
}
