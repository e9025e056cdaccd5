/*
 * Caches the views of one plan row; PlanSwitchListener keeps it so it can restyle that row when
 * its switch is tapped.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PlanHolder {

	RelativeLayout itemLayout;
	TextView repeatText;
	ImageView switchButton;
	final PlanAdapter adapter;
	TextView timeText;
	
	PlanHolder(PlanAdapter adapter) {
		this.adapter = adapter;
	}
}
