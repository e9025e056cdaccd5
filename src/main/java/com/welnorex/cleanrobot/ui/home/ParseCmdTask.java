/*
 * Runnable that MapMessageDrainTask queues on the map view. It hands one command id and its
 * payload to ParseCMDMsg, with the map view read when the task runs, not when it was queued.
 */
package com.welnorex.cleanrobot.ui.home;

final class ParseCmdTask implements Runnable {
    private final MapMessageDrainTask owner;
    private final int cmdId;
    private final byte[] data;

    ParseCmdTask(MapMessageDrainTask owner, int cmdId, byte[] data) {
        this.owner = owner;
        this.cmdId = cmdId;
        this.data = data;
    }

    @Override
    public final void run() {
        this.owner.activity.ParseCMDMsg(this.cmdId, this.data, this.owner.activity.mGlobalView);
    }
}
