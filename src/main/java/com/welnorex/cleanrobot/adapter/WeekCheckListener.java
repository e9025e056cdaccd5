/*
 * Keeps WeekAdapter.checkedMask in step with one row's check box by setting or clearing the bit
 * for that row's position.
 */
package com.welnorex.cleanrobot.adapter;

import android.util.Log;
import android.widget.CompoundButton;

final class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WeekAdapter adapter;
	final int position;
	WeekCheckListener(WeekAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// Each weekday is one bit of the adapter's checkedMask.
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked == true) {
			Log.d(WeekAdapter.TAG, "position = " + this.position + " checkedNum = "
					+ adapter.checkedMask);
			switch (this.position) {
			case 0:
				// Checking ORs in 1 << position: with mask 1, checking position 6 gives 1 | 64 =
				// 65.
				adapter.checkedMask |= 1;
				break;
			case 1:
				adapter.checkedMask |= 2;
				break;
			case 2:
				adapter.checkedMask |= 4;
				break;
			case 3:
				adapter.checkedMask |= 8;
				break;
			case 4:
				adapter.checkedMask |= 16;
				break;
			case 5:
				adapter.checkedMask |= 32;
				break;
			case 6:
				adapter.checkedMask |= 64;
				break;
			default:
				break;
			}
		} else {
			switch (this.position) {
			case 0:
				// Unchecking ANDs with 127 minus the bit, which also clears any bits above 6: with
				// mask 5, unchecking position 2 gives 5 & 123 = 1.
				adapter.checkedMask &= 126;
				break;
			case 1:
				adapter.checkedMask &= 125;
				break;
			case 2:
				adapter.checkedMask &= 123;
				break;
			case 3:
				adapter.checkedMask &= 119;
				break;
			case 4:
				adapter.checkedMask &= 111;
				break;
			case 5:
				adapter.checkedMask &= 95;
				break;
			case 6:
				adapter.checkedMask &= 63;
				break;
			default:
				break;
			}
		}
		Log.d(WeekAdapter.TAG, "position checkedNum = " + adapter.checkedMask);
	}
}
