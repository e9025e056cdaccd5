/*
 * Supplies fragments and their titles to a pager by position, from two parallel collections given
 * by the caller.
 */
package com.welnorex.cleanrobot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = "Robot/" + ActivityWelcome.class.getSimpleName();
	private ArrayList fragments;
	private String[] titles;
	
	public MainPagerAdapter(final FragmentManager fm, final ArrayList fragments, 
			              final String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles    = titles;
	}

	public final int getCount() {
		// The page count comes from fragments alone, so titles must hold at least as many entries
		// or getPageTitle throws ArrayIndexOutOfBoundsException.
		return this.fragments.size();
	}
	
	public final CharSequence getPageTitle(final int position) {
		
		return this.titles[position];
	}

	public final Fragment getItem(final int position) {
		
		return (Fragment) this.fragments.get(position);
	}
}
