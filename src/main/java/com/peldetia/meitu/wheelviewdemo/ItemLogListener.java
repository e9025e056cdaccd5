/*
 * Writes each index reported through onItemSelected to the Android debug log under the tag
 * "debug", and keeps the activity it was given.
 */
package com.peldetia.meitu.wheelviewdemo;

import android.util.Log;

import com.peldetia.meitu.wheelviewdemo.view.OnItemSelectedListener;

final class ItemLogListener implements OnItemSelectedListener {
    final MainActivity activity;

    ItemLogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemSelected(int index) {
        Log.d("debug", "Item " + index);
    }
}
