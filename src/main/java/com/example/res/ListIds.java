/*
 * Integer view id that the activity uses to find the swipe list.
 */
package com.example.res;

public final class ListIds {

	public static final int lv = 2131690152;
}
