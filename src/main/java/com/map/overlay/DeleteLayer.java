/*
 * Sprite showing a decoded drawable resource. setPose passes each pose to processPose with 8, and
 * draw renders the inherited quad itself with premultiplied-alpha blending.
 */
package com.map.overlay;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.map.R;

public final class DeleteLayer extends GlSprite {
	private static final int bitmapResId = R.drawable.map_delete;

	public DeleteLayer(Context context) {
		super(context);
		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
	}

	@Override
	public final void setPose(float[] pose) {
		processPose(pose, 8);
	}

	@Override
	public final void draw(int positionLoc, int texCoordLoc) {
		// hidden is the only guard. The inherited vertexBuffer, texCoordBuffer and textureId are
		// used exactly as the base class left them.
		if (hidden) return;
		glEnable(GL_BLEND);
		glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
		glEnableVertexAttribArray(positionLoc);
		glEnableVertexAttribArray(texCoordLoc);
		glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 0, vertexBuffer);
		glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 0, texCoordBuffer);
		glBindTexture(GL_TEXTURE_2D, textureId);
		glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
		glDisableVertexAttribArray(positionLoc);
		glDisableVertexAttribArray(texCoordLoc);
		glDisable(GL_BLEND);
	}
}
