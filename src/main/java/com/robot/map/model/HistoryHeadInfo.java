package com.robot.map.model;

import com.robot.sdk.model.PathPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Path section (0x04): int id, int length, then length points of float x, float y (metres) and
 * int type (0 ends a run).
 */
public final class HistoryHeadInfo {
    public int id;
    public int length;
    public List<PathPoint> historyData;

    public HistoryHeadInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        length = buffer.getInt();
        historyData = new ArrayList<>(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            float x = buffer.getFloat();
            float y = buffer.getFloat();
            historyData.add(new PathPoint(x, y, buffer.getInt()));
        }
    }

    @Override
    public String toString() {
        return "HistoryHeadInfo{id=" + id + ", length=" + length + '}';
    }
}
