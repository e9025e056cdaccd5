package com.robot.map.ui;

/**
 * 地图数据监听器: asks for map data with the given section mask.
 */
public interface MapDataListener {
    void onMapListener(int mapFlag);
}
