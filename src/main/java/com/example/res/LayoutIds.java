/*
 * Integer layout ids passed to setContentView and LayoutInflater.inflate.
 */
package com.example.res;

public final class LayoutIds {

	public static final int frame_test = 2130968667;
	public static final int test01 = 2130968715;
	public static final int test2 = 2130968716;
}
