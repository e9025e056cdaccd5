/*
 * Lists the seven weekdays, each with a check box. WeekCheckListener records the user's checks as
 * bits in checkedMask, bit i for row i.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter {

	static final String TAG = WeekAdapter.class.getSimpleName();
	private String[] weekNames;
	private LayoutInflater inflater;
	int checkedMask;
	private ArrayList checkedWeeks;

	public WeekAdapter(Context context, String[] weekNames) {
		this.inflater = LayoutInflater.from(context);
		this.weekNames = weekNames;
	}

	public int getCount() {
		// Fixed at seven rows, so weekNames needs at least seven entries.
		return 7;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeekHolder holder = null;
		if (convertView == null) {
			holder = new WeekHolder(this);
			convertView = inflater.inflate(R.layout.item_plan_add, null);
			convertView.setTag(holder);
		} else {
			holder = (WeekHolder) convertView.getTag();
		}
		// The views are looked up again on every bind, not once when the holder is made.
		holder.weekText = (TextView) convertView.findViewById(R.id.item_week);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
		// An empty list is stored as null. Otherwise a row is checked when its position appears in
		// checkedWeeks as an Integer.
		if (checkedWeeks == null || checkedWeeks.size() <= 0) {
			checkedWeeks = null;
		} else {
			for (int i1 = 0; i1 < checkedWeeks.size(); i1++) {
				int itemInteger = ((Integer) checkedWeeks.get(i1)).intValue();
				if (itemInteger == position) {
					holder.checkBox.setChecked(true);
				}
			}

		}

		holder.checkBox.setOnCheckedChangeListener(new WeekCheckListener(this, position));
		holder.weekText.setText(weekNames[position]);
		return convertView;
	}
}
