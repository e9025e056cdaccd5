/*
 * Logs selections the same way as ItemLogListener. MainActivity gives this one to the second
 * wheel, so each wheel gets its own listener instance.
 */
package com.peldetia.meitu.wheelviewdemo;

import android.util.Log;

import com.peldetia.meitu.wheelviewdemo.view.OnItemSelectedListener;

final class ItemLogListenerTwo implements OnItemSelectedListener {
    final MainActivity activity;

    ItemLogListenerTwo(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemSelected(int index) {
        Log.d("debug", "Item " + index);
    }
}
