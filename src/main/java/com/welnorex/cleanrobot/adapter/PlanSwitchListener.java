/*
 * When a plan's switch is tapped and the network is up, toggles that plan's enabled flag. It
 * restyles the row through the captured holder and writes the new flag into the adapter's list. It
 * then saves the whole list to the cache file and sends request 3018 with the plan's fields. Last,
 * it stores the time of the first enabled plan in ActivityPlan.planTimes as a preference. When
 * offline, it only shows a toast and changes nothing.
 */
package com.welnorex.cleanrobot.adapter;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.List;

final class PlanSwitchListener implements View.OnClickListener {

	final PlanAdapter adapter;
	final int position;
	final PlanHolder holder;
	PlanSwitchListener(PlanAdapter adapter, int position, PlanHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	public final void onClick(View view) {
		// The plan is re-read at click time, so the flag flipped is the plan's current one, not
		// the value seen at bind.
		adapter.currentPlan = ((PlanTime) this.adapter.planTimes.get(this.position));
		if (NativeCaller.NetConnctStatus()) {
			// The old flag decides the branch, and each branch applies the opposite look and
			// value.
			adapter.enabled = (adapter.currentPlan.getEnable() == 1);
			if (adapter.enabled == true) {
				this.holder.switchButton.setImageResource(R.drawable.icon_black_no_press);
				this.holder.timeText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_shadow));
				this.holder.repeatText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_shadow));
				adapter.enabled = false;
				Log.i(PlanAdapter.TAG, "ActivityPlan;;saveDataToCache: position" + this.position + " isEnable   " + adapter.enabled);
				((PlanTime) this.adapter.planTimes.get(this.position)).setEnable(adapter.enabled ? 1 : 0);
				// The list is saved after the flag is written, so the cache holds the new state.
				CacheFiles.saveObject(adapter.planTimes, adapter.context, "planTimeFile");
				Log.i(PlanAdapter.TAG, "onClick: ActivityPlan" + "   isChecked = true" + this.position);
			} else {
				this.holder.switchButton.setImageResource(R.drawable.icon_black_pressed);
				this.holder.timeText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_show));
				this.holder.repeatText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_show));
				adapter.enabled = true;
				Log.i(PlanAdapter.TAG, "ActivityPlan;;saveDataToCache: position" + this.position + " isEnable" + "   " + adapter.enabled);
				((PlanTime) this.adapter.planTimes.get(this.position)).setEnable(adapter.enabled ? 1 : 0);
				CacheFiles.saveObject(adapter.planTimes, adapter.context, "planTimeFile");
				Log.i(PlanAdapter.TAG, "onClick: ActivityPlan2" + "   isChecked = false" + this.position);
			}
			boolean enable = adapter.enabled;
			boolean repeat;
			if (adapter.currentPlan.getRepeat() == 1) {
				repeat = true;
			} else {
				repeat = false;
			}
			Log.i(PlanAdapter.TAG, "modifyPlan: ActivityPlan" + "    " + enable);
			// A positional list: device id, order id, enable, repeat, day_time, weekday. The
			// booleans are sent as "true" or "false".
			List params = RequestDispatcher.getInstance().resetPendingParams();
			// The device id comes from SharedState, not from the adapter's deviceId.
			params.add(SharedState.currentDeviceId + "");
			params.add(adapter.currentPlan.getOrderid() + "");
			params.add(String.valueOf(enable));
			params.add(String.valueOf(repeat));
			params.add(adapter.currentPlan.getDay_time() + "");
			params.add(adapter.currentPlan.getWeekday() + "");
			RequestDispatcher.getInstance().sendRequest(adapter.context, 3018, params);
			// Each disabled plan met before the first enabled one clears the preference; the first
			// enabled plan writes its time as "HH:mm" and stops the loop. With no enabled plan the
			// preference ends empty, and with an empty list it is not written at all.
			for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
				if (((PlanTime) ActivityPlan.planTimes.get(i)).getEnable() == 1) {
					int j = ((PlanTime) ActivityPlan.planTimes.get(i)).getDay_time();
					String str = String.format("%02d:%02d", j / 60, j % 60);
					PrefsUtil.putString(adapter.context, "cleanRobot", "firstPlan", str);
					break;
				}
				PrefsUtil.putString(adapter.context, "cleanRobot", "firstPlan", "");
			}
		} else {
			ToastUtil.getInstance().showToast(adapter.context.getString(R.string.please_check_net));
		}
	}
}
