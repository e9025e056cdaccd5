package com.peldetia.meitu.wheelviewdemo.view;

/**
 * Told by LoopView which entry stands in the middle once the wheel has come to rest.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
