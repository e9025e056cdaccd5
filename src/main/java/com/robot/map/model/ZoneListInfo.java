package com.robot.map.model;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Wall (0x10) or zone (0x20) section: int id, int count, then count AreaInfo records.
 */
public final class ZoneListInfo {
    public int id;
    public int count;
    public List<AreaInfo> area;

    public ZoneListInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        count = buffer.getInt();
        area = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            area.add(new AreaInfo(buffer));
        }
    }

    @Override
    public String toString() {
        return "ZoneListInfo{id=" + id + ", count=" + count + '}';
    }
}
