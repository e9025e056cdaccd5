package com.map.view;

/**
 * 删除虚拟墙矩形区域时监听器
 */

public interface DeleteVWallRectListener {

    /**
     *  删除系统虚拟墙数据
     * @param areaId 虚拟墙 ID
     */
    void onRectDeleted(int areaId);

}
