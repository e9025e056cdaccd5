/*
 * Renders PlanTime entries as rows, each with an on/off switch image, a repeat-and-weekday
 * description and a time. Each bind rebuilds the row from its PlanTime and greys the text for
 * disabled plans. It also attaches a fresh PlanSwitchListener, which toggles the plan and reports
 * the change. getView writes currentPlan and enabled as it goes, and the switch listener reads and
 * overwrites them. replaceData swaps the rows in place.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.ArrayList;

public class PlanAdapter extends BaseAdapter {

	static final String TAG = PlanAdapter.class.getSimpleName();
	Context context;
	ArrayList planTimes = new ArrayList();
	PlanTime currentPlan;
	private int deviceId;
	/**
	 * Holds the state of the row bound or toggled last, not that of any one plan.
	 */
	boolean enabled = true;

	public PlanAdapter(Context context, int deviceId) {
		this.context = context;
		this.deviceId = deviceId;
	}

	public int getCount() {
		return this.planTimes.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PlanHolder planHolder = null;
		this.currentPlan = (PlanTime) this.planTimes.get(position);
		Log.e(TAG, "planTime = " + this.currentPlan.toString());
		if (convertView == null) {
			planHolder = new PlanHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item,
					null);
			planHolder.repeatText = ((TextView) convertView
					.findViewById(R.id.list_item_tv_repeat));
			planHolder.switchButton = ((ImageView) convertView
					.findViewById(R.id.list_switchButton));
			planHolder.timeText = ((TextView) convertView
					.findViewById(R.id.list_item_tv_time));
			planHolder.itemLayout = ((RelativeLayout) convertView
					.findViewById(R.id.plan_list_item));
			convertView.setTag(planHolder);
		} else {
			planHolder = (PlanHolder) convertView.getTag();
		}
		if (this.currentPlan.getEnable() == 1) {
			this.enabled = true;
			planHolder.switchButton.setImageResource(R.drawable.icon_black_pressed);
			planHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
			planHolder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
		} else {
			this.enabled = false;
			planHolder.switchButton.setImageResource(R.drawable.icon_black_no_press);
			planHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
			planHolder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
		}
		// A new listener on every bind keeps position and holder matched to the row that a
		// recycled view now shows.
		planHolder.switchButton.setOnClickListener(new PlanSwitchListener(this, position, planHolder));
		String planDesc = this.context.getString(R.string.clean_model_plan) + ",";
		// With repeat set, the prefix gains the repeat word; weekday names are then appended with
		// no separator.
		if (this.currentPlan.getRepeat() == 1) {
			planDesc = this.context.getString(R.string.clean_model_plan) + ","
					+ this.context.getString(R.string.repeat) + " ";
		}
		// 127 has all seven weekday bits set. Only together with repeat does it collapse to the
		// daily text; otherwise each day is listed.
		if ((this.currentPlan.getWeekday() == 127)
				&& (this.currentPlan.getRepeat() == 1)) {
			planDesc = this.context.getString(R.string.plan_daily);

		} else {
			// Bit 0 is Sunday, bits 1..6 are Monday..Saturday.
			for (int i = 0; i < 7; i++) {
				// Shifting and masking tests bit i: weekday 34 (binary 0100010) sets bits 1 and 5,
				// which appends week_1 and then week_5.
				if (1 == (1 & this.currentPlan.getWeekday() >> i)) {
					switch (i) {
					case 0:
						planDesc = planDesc + this.context.getString(R.string.week_7);
						break;
					case 1:
						planDesc = planDesc + this.context.getString(R.string.week_1);

						break;
					case 2:
						planDesc = planDesc + this.context.getString(R.string.week_2);

						break;
					case 3:
						planDesc = planDesc + this.context.getString(R.string.week_3);

						break;
					case 4:
						planDesc = planDesc + this.context.getString(R.string.week_4);

						break;
					case 5:
						planDesc = planDesc + this.context.getString(R.string.week_5);

						break;
					case 6:
						planDesc = planDesc + this.context.getString(R.string.week_6);

						break;

					default:
						break;
					}

				}

			}

		}

		planHolder.repeatText.setText(planDesc);
		int day_time = this.currentPlan.getDay_time();
		// day_time is split into hours and minutes: 510 becomes 8 and 30, shown as "08:30".
		int hours = day_time / 60;
		String timeDesc = String.format("%02d:%02d", hours, day_time % 60);
		planHolder.timeText.setText(timeDesc);
		return convertView;
	}

	/**
	 * newPlanTimes must not be null, because the list is cleared before addAll runs. The adapter
	 * is not notified here.
	 */
	public final void replaceData(ArrayList newPlanTimes) {
		this.planTimes.clear();
		this.planTimes.addAll(newPlanTimes);
		Log.d(TAG, "changeData mList = " + this.planTimes);
	}
}
