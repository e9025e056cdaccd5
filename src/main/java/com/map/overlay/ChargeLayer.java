/*
 * Sprite showing a decoded drawable resource; setPose disables it when the pose is exactly (1100,
 * 1100) and otherwise passes the pose to processPose with 8.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.R;

public class ChargeLayer extends GlSprite{
	private static final String TAG = ChargeLayer.class.getSimpleName();
	private static final int bitmapResId = R.drawable.map_charge;
	
	public ChargeLayer(Context context) {
		super(context);
		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
	}

	@Override
	public final void setPose(float[] pose) {
		if(pose[0] == 1100 && pose[1] == 1100){
			disable();
		} else {
			processPose(pose, 8);			
		}
	}
}
