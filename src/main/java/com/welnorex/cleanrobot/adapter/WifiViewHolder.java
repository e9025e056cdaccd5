/*
 * Caches a row's Wi-Fi name view, with a link to the adapter that made it.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.TextView;

final class WifiViewHolder {
  public TextView wifiName;
  final WifiListAdapter adapter;

  WifiViewHolder(WifiListAdapter wifiListAdapter) {
    this.adapter = wifiListAdapter;
  }
}
