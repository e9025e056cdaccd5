/*
 * Shows one row per group of HistoryMapInfo records: each element of infos is itself a list. A row
 * shows a date, the summed area and the summed clean value. getView reuses a HistoryHolder stored
 * in the row tag and recomputes all three texts from the group on every bind.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class HistoryAdapter extends BaseAdapter {

	private static final String TAG = HistoryAdapter.class.getSimpleName();
	/**
	 * Public and filled by callers; each element must be an ArrayList of HistoryMapInfo.
	 */
	public ArrayList infos = new ArrayList();
	private LayoutInflater inflater;
	
	public HistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final HistoryHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_history, null);
			holder = new HistoryHolder(this);
			holder.dateView = (TextView) convertView.findViewById(R.id.history_clean_date);
			holder.dateDesView = (TextView) convertView.findViewById(R.id.history_clean_date_des);
			holder.areaView = (TextView) convertView.findViewById(R.id.history_clean_area);
			holder.areaDesView = (TextView) convertView.findViewById(R.id.history_clean_area_des);
			holder.timeView = (TextView) convertView.findViewById(R.id.history_clean_time);
			holder.timeDesView = (TextView) convertView.findViewById(R.id.history_clean_time_des);
			convertView.setTag(holder);
		}else{
			holder = (HistoryHolder) convertView.getTag();
		}
		ArrayList data = (ArrayList) infos.get(position);
		int cleanTime = 0;
		int areaCount = 0;
		long startTime = 0;
		// An empty group leaves every total at 0, so the date is formatted from time 0.
		for(Iterator iterator = data.iterator();iterator.hasNext();){
			HistoryMapInfo info = (HistoryMapInfo) iterator.next();
			cleanTime += info.getCleanRate();
			areaCount += info.getTotalArea();
			// The first nonzero begin time in the group supplies the date.
			if(startTime == 0){
				startTime = info.getBeginTime();
			}
		}
		SimpleDateFormat bodateSdf = new SimpleDateFormat("MM-dd");
		// Begin time is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
		String date = bodateSdf.format(new Date(startTime*1000));
		holder.dateView.setText(date);
		holder.dateDesView.setText(R.string.clean_model_date);
		DecimalFormat formatter = new DecimalFormat("#.0");
		String area = formatter.format(0.01*areaCount) ;
		// The pattern "#.0" prints no digit before the point for values under 1, so small counts
		// get a leading "0": 50 gives ".5" and then "0.5m", while 250 gives "2.5m".
		if(areaCount < 95){
			holder.areaView.setText("0"+area+"m");
		}else{
			holder.areaView.setText(area+"m");
		}
		holder.timeView.setText(cleanTime+"min");
		
		return convertView;
	}

}
