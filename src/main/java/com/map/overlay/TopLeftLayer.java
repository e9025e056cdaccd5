/*
 * Sprite whose bitmap is decoded from a drawable resource at construction and whose setPose passes
 * each pose to the inherited processPose with 5.
 */
package com.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.R;

public final class TopLeftLayer extends GlSprite {
	private static final int bitmapResId = R.drawable.top_l;

	public TopLeftLayer(Context context) {
		super(context);
		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
	}

	@Override
	public final void setPose(float[] pose) {
		processPose(pose, 5);
	}
}
