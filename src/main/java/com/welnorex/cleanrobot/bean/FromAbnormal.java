package com.welnorex.cleanrobot.bean;

/**
 * A robot fault report handed to DeviceStore.updateAbnormal; nothing reads its content.
 */
public class FromAbnormal {
}
