/*
 * Shows a list of Wi-Fi names as one text row per entry of wifiList, reusing row views through a
 * WifiViewHolder kept in each row's tag.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

import java.util.List;

public final class WifiListAdapter extends BaseAdapter {
  /**
   * Must be set before the list view asks for its count, and its entries must be CharSequence
   * values such as String.
   */
  public List wifiList;
  private Context context;
  private LayoutInflater inflater;

  public WifiListAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount() {
    return this.wifiList.size();
  }

  public final Object getItem(int i) {
    // Returns the position itself, boxed, not the list entry.
    return i;
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    WifiViewHolder holder;
    // A new row is inflated only when there is none to recycle, and recycled rows get their holder
    // back from the tag.
    if(convertView == null) {
      holder = new WifiViewHolder(this);
      convertView = inflater.inflate(R.layout.item_wifi_list, null);
      holder.wifiName = (TextView) convertView.findViewById(R.id.item_wifi);
      convertView.setTag(holder);
    } else {
      holder = (WifiViewHolder) convertView.getTag();
    }
    holder.wifiName.setText((CharSequence) this.wifiList.get(position));
    return convertView;
  }
}
