package com.welnorex.cleanrobot.Broadcast;

/**
 * NetChangeBroadcast calls this on every connectivity broadcast, passing
 * NetworkUtil.getNetworkType.
 */
public interface NetChangeListener {

    /**
     * @param netType 网络类型
     */
    void onNetChange(int netType);

}
