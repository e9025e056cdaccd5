/*
 * Opens the tapped history image in a full-screen dialog that the adapter keeps and reuses. The
 * dialog is built only once. Each time it is not already showing, a new content view is inflated
 * and sized to fill the screen. That view gets the bitmap for the clicked position, plus layout
 * and touch listeners that drive zooming through the adapter's fields.
 */
package com.welnorex.cleanrobot.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;

final class ImageClickListener implements View.OnClickListener {

	final HistoryImagePagerAdapter adapter;
	final int position;
	ImageClickListener(HistoryImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View v) {
		
		if(adapter.dialog == null){
			adapter.dialog = new AlertDialog.Builder(adapter.context, R.style.Theme_Light_Dialog).create();
		}
		// A tap while the dialog is already showing does nothing.
		if(!adapter.dialog.isShowing()){
			adapter.dialog.show();
			adapter.dialogView = View.inflate(adapter.context,R.layout.dialog_show_image, null);
			adapter.dialog.getWindow().setContentView(adapter.dialogView);
			WindowManager.LayoutParams params = adapter.dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			adapter.dialog.getWindow().setAttributes(params);
			adapter.imageView = (ImageView) adapter.dialogView.findViewById(R.id.iv_dialog_image);
			adapter.imageView.setImageBitmap((Bitmap)(adapter.bitmaps.get(((HistoryMapInfo)
					adapter.historyInfos.get(this.position)).getTaskId())));
			// The MATRIX scale type makes the view draw with the matrix that initMatrix sets.
			adapter.imageView.setScaleType(ImageView.ScaleType.MATRIX);
			adapter.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(adapter)); 
			adapter.imageView.setOnTouchListener(new ImageTouchListener(adapter));
		}
	}
}
