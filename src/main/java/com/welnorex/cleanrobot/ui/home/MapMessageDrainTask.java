/*
 * Observable body that drains activity.msg_map, a queue of maps keyed by command id, and queues
 * each entry on the map view as a ParseCmdTask. It runs on the subscribing thread while
 * mRefreshMapFlag is true and never emits to the observer.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

final class MapMessageDrainTask implements ObservableOnSubscribe<Object> {
    final ActivityHomeNew activity;

    MapMessageDrainTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> observable) {
        while (activity.mRefreshMapFlag) {
            if (activity.msg_map == null) {
                // While the queue is null, the loop spins without waiting until the queue appears
                // or the flag turns false.
                continue;
            }
            Map<Integer, byte[]> hashMap = (Map) activity.msg_map.poll();
            if (hashMap == null) {
                // An empty queue ends the loop; draining again takes a new subscription.
                break;
            }
            // the last key of the map is the command id
            int cmdId = -333;
            // Only the last key in iteration order is kept; an empty map leaves cmdId at -333 for
            // the lookup below.
            for (Integer integer : hashMap.keySet()) {
                cmdId = integer.intValue();
            }
            if (this.activity.mGlobalView == null) {
                // Without a map view, the polled entry is dropped and draining stops.
                break;
            }
            byte[] data = (byte[]) hashMap.get(Integer.valueOf(cmdId));
            // Parsing runs later on the map view's own event queue, not on this loop's thread.
            activity.mGlobalView.queueEvent(new ParseCmdTask(this, cmdId, data));
        }
    }
}
