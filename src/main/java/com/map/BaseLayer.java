/*
 * Holds three fixed integer identifiers as public static constants.
 */
package com.map;

public final class BaseLayer {
    public static final int map_fragment=0x7f070000;
    public static final int map_vertex=0x7f070001;
    public static final int point_fragment=0x7f070002;
}
