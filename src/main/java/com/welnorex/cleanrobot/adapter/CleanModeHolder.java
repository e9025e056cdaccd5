/*
 * Holds the views of one clean-mode row, so CleanModeAdapter looks them up once per inflated row
 * rather than on every bind.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CleanModeHolder {

	RelativeLayout layout;
	ImageView image;
	TextView text;
	final CleanModeAdapter adapter;

	CleanModeHolder(CleanModeAdapter adapter) {
		this.adapter = adapter;
	}
}
