/*
 * Binds a list of ModeInfo entries to list-view rows, one row per entry, in list order. getView
 * inflates a row only once and keeps its views in a CleanModeHolder stored as the view tag. On
 * each bind it takes the enabled or disabled image from the entry and sets the entry's text
 * resource. The list is held by reference, so changes the caller makes show up once the list view
 * is notified.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.ModeInfo;

import java.util.List;

public final class CleanModeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a ModeInfo, or getView throws ClassCastException.
	 */
	private List modes;
	
	public CleanModeAdapter(Context context, List modes) {

		this.context = context;
		this.modes = modes;
	}

	public final int getCount() {
		return this.modes.size();
	}

	public final Object getItem(final int position) {
		return this.modes.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, 
			                  final ViewGroup parent) {
		CleanModeHolder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					              R.layout.adapter_clean_mode, null);
			holder = new CleanModeHolder(this);
			holder.layout = (RelativeLayout) convertView
					                .findViewById(R.id.clean_mode_layout);
			holder.image = (ImageView) convertView
					               .findViewById(R.id.clean_mode_image);
			holder.text = (TextView) convertView
					            .findViewById(R.id.clean_mode_text);
			convertView.setTag(holder);
		} else {
			holder = (CleanModeHolder) convertView.getTag();
		}
		if(((ModeInfo) this.modes.get(position)).isEnable()) {
			holder.image.setImageResource(((ModeInfo)
					(this.modes.get(position))).getEnableImageResId());
			holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
		} else {
			holder.image.setImageResource(((ModeInfo)
					(this.modes.get(position))).getDisableImageResId());
			holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		holder.text.setText(((ModeInfo) this.modes.get(position)).getTextResId());
		return convertView;
	}
}
