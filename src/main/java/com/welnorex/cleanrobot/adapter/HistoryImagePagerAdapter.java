/*
 * Pages through history records, one page per HistoryMapInfo, each showing its begin time and the
 * map bitmap stored under its task id. Tapping a page's image opens a full-screen dialog through
 * ImageClickListener. That listener and the touch, scale and gesture listeners built here read and
 * write this adapter's package fields (dialog, imageView, matrix, sizes, scales) directly. Data
 * arrives through replaceHistoryData, and because getItemPosition always answers POSITION_NONE,
 * every page is rebuilt whenever the pager is notified.
 */
package com.welnorex.cleanrobot.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.views.RobotTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HistoryImagePagerAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	private RelativeLayout pageLayout;
	private ImageView shareImage;
	private RobotTextView beginTimeText;
	private ArrayList infoList = new ArrayList();
	/**
	 * Lookups use a boxed long task id, so entries must be keyed by Long; an Integer key never
	 * matches.
	 */
	HashMap bitmaps = new HashMap();
	ArrayList historyInfos = new ArrayList();
	private Bitmap bitmap;
	private HistoryMapInfo currentInfo;
	private long taskId;
	Context context;
	Dialog dialog;
	View dialogView;
	ImageView imageView;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	Matrix matrix;
	int screenWidth;
	int screenHeight;
	Drawable drawable;
	int imageWidth;
	int imageHeight;
	float fitScale;
	float maxScale;
	float minScale;
	float scale = 1.0f;

	final static String TAG = HistoryImagePagerAdapter.class.getSimpleName();
	public HistoryImagePagerAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(this.context);
		scaleDetector = new ScaleGestureDetector(this.context, new ImageScaleListener(this));
		gestureDetector = new GestureDetector(new ImageGestureListener(this));
	}

	public int getCount() {

		return historyInfos.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	public void destroyItem(ViewGroup container, int position, Object object) {

		View view = (View)object;
		((ViewPager) container).removeView(view);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d(TAG, "instantiateItem position = "+position);

		// currentInfo and the other page fields describe only the page built last; each call
		// overwrites them.
		currentInfo = (HistoryMapInfo) historyInfos.get(position);

		pageLayout = (RelativeLayout) inflater.inflate(R.layout.item_share_history, null);
		
			shareImage = (ImageView) pageLayout.findViewById(R.id.img_share_history);
			shareImage.setBackgroundResource(R.color.history_img_bg);
		if (currentInfo != null) {
			beginTimeText = (RobotTextView) pageLayout.findViewById(R.id.history_endtime);
			long beginTime = currentInfo.getBeginTime();
			SimpleDateFormat sdf= new SimpleDateFormat("HH:mm:ss");
			String date = sdf.format(new Date(beginTime*1000));
			beginTimeText.setText(context.getString(R.string.begin_time)+date);
			taskId = ((HistoryMapInfo) historyInfos.get(position)).getTaskId();
			bitmap = (Bitmap) bitmaps.get(taskId);
			// Without a stored bitmap, the page keeps its plain background and gets no click
			// listener.
			if(bitmap != null){
				shareImage.setImageBitmap(bitmap);
				shareImage.setOnClickListener(new ImageClickListener(this, position));
			}
		}
		container.addView(pageLayout);

		return pageLayout;
	}
	
	
	public int getItemPosition(Object object) {
		// Makes the pager drop and re-instantiate every page on notifyDataSetChanged, so each page
		// picks up replaced data.
		return POSITION_NONE;
	}


	public final void replaceHistoryData(HashMap mapBitmaps, ArrayList sumData){
		// A null argument leaves that collection unchanged; this method does not notify the pager.
		if(mapBitmaps != null){
			synchronized (this) {
				bitmaps.clear();
			}
			synchronized (this) {
				bitmaps.putAll(mapBitmaps);
			}
		}
		if(sumData != null){
			synchronized (this) {
				historyInfos.clear();
			}
			synchronized (this) {
				historyInfos.addAll(sumData);
			}
		}
	}

	// Picks the scale that fits the image into the screen and derives the zoom limits from it.
	void initScale() {
		float fit = 1.0f;
		// Without a drawable, the scales keep their previous values.
		if (drawable != null) {
			// Trace: an image of 2000x1000 on a 1000x2000 screen matches the first case, giving
			// fit = 1000/2000 = 0.5. An image of 500x500 on the same screen matches the last case
			// and is enlarged by min(4, 2) = 2. If either side equals the screen size exactly, no
			// case matches and fit stays 1.
			if (imageWidth > screenWidth && imageHeight < screenHeight) {
				fit = 1.0f * screenWidth / imageWidth;
			} else if (imageHeight > screenHeight && imageWidth < screenWidth) {
				fit = 1.0f * screenHeight / imageHeight;
			} else if (imageHeight > screenHeight && imageWidth > screenWidth) {
				fit = Math.min(screenHeight * 1.0f / imageHeight, 1.0f * screenWidth / imageWidth);
			} else if (imageHeight < screenHeight && imageWidth < screenWidth) {
				fit = Math.min(screenHeight * 1.0f / imageHeight, 1.0f * screenWidth / imageWidth);
			}
			fitScale = fit;
			// With fit 0.5, maxScale is 1.5 and minScale is 0.25.
			maxScale = fitScale * 3.0f;
			minScale = fitScale * 0.5f;
		}
	}

	// Centers the image on the screen and applies the fitting scale.
	void initMatrix() {
		// Uses integer halves: a screen 1080 wide and an image 500 wide give dx = 540 - 250 = 290,
		// which centres the image at its natural size.
		float dx = screenWidth / 2 - imageWidth / 2;
		float dy = screenHeight / 2 - imageHeight / 2;
		matrix = new Matrix();
		matrix.postTranslate(dx, dy);
		// Scaling after the translation, about the screen centre, keeps the centred image centred.
		// initScale must run first; at its default of 0, fitScale would shrink the image to a
		// point.
		matrix.postScale(fitScale, fitScale, screenWidth / 2, screenHeight / 2);
		imageView.setImageMatrix(matrix);
	}

	// Current horizontal scale of the image matrix.
	float getScale() {
		float[] values = new float[9];
		// initMatrix must run first so that matrix is set. Index 0 is the x scale when the matrix
		// has no rotation or skew.
		matrix.getValues(values);
		return values[0];
	}

	// Bounds of the image after the given matrix, or null without a drawable.
	RectF getMatrixRectF(Matrix imageMatrix) {
		RectF rect = new RectF();
		if (drawable == null) {
			rect = null;
		} else {
			rect.set(0.0f, 0.0f, imageWidth, imageHeight);
			// Maps the image's own bounds through the matrix into view coordinates.
			imageMatrix.mapRect(rect);
		}
		return rect;
	}

}
