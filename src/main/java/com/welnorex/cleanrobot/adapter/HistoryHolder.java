/*
 * Caches the six text views of one history row, so HistoryAdapter looks them up only when a row is
 * inflated.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.TextView;

final class HistoryHolder {

	TextView dateView;
	TextView dateDesView;
	TextView areaView;
	TextView areaDesView;
	TextView timeView;
	TextView timeDesView;
	final HistoryAdapter adapter;

	HistoryHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
