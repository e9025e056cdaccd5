/*
 * Per-row holder stored as a view tag, keeping the creating adapter and a button slot.
 */
package com.example.adapter;

import android.widget.Button;

final class ViewHolder {

	Button button = null;
	
	final SwipeItemAdapter adapter;
	
	ViewHolder( SwipeItemAdapter adp ) {
		this.adapter = adp;
		button = null;
	}
}
