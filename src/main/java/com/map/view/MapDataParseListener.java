package com.map.view;

/**
 * 地图数据解析完成
 */

public interface MapDataParseListener {

    /**
     * 是否加载完成地图数据
     * @param isOk 地图尺寸是否有效
     */
    void onMapLoaded(boolean isOk);

    /**
     * 更新地图数据
     */
    void onMapUpdated();

    /**
     * 地图数据为空
     */
    void onMapDataMissing();

}
