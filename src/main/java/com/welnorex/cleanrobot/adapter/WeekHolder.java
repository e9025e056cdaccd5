/*
 * Holds the weekday label and check box of one row for WeekAdapter.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class WeekHolder {

	TextView weekText;
	CheckBox checkBox;
	final WeekAdapter adapter;
	
	WeekHolder(WeekAdapter adapter) {
		this.adapter = adapter;
	}
}
