/*
 * Decodes the robot status from a shared ByteBuffer by reading ten ints in field order, and leaves
 * the buffer just past them for the next section reader.
 */
package com.maplib.core.bean;

import java.nio.ByteBuffer;

/**
 * Robot status, section 0x01 of the 4015/4016 map payload: ten native-order ints (40 bytes) in the
 * order of the 3500 status reply.
 */
public final class StatusInfo {
    public int areaCleanFlag;
    public int cleanTime;
    public int battery;
    public int cleanSize;
    public int chargeStatus;
    public int workMode;
    public int cleanPreference;
    public int repeatClean;
    public int type;
    public int faultCode;

    /**
     * The caller sets the buffer's byte order and position. Each getInt advances 4 bytes, and
     * fewer than 40 remaining bytes throw BufferUnderflowException before all fields are set.
     */
    public StatusInfo(ByteBuffer buffer) {
        areaCleanFlag = buffer.getInt();
        cleanTime = buffer.getInt();
        battery = buffer.getInt();
        cleanSize = buffer.getInt();
        chargeStatus = buffer.getInt();
        workMode = buffer.getInt();
        cleanPreference = buffer.getInt();
        repeatClean = buffer.getInt();
        type = buffer.getInt();
        faultCode = buffer.getInt();
    }

    @Override
    public String toString() {
        return "StatusInfo{workMode=" + workMode + ", battery=" + battery + ", chargeStatus=" + chargeStatus
                + ", type=" + type + ", faultCode=" + faultCode + '}';
    }
}
