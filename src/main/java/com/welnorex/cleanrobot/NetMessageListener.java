/*
 * Receives network messages as a type, a code, JSON text and a binary payload with its length.
 */
package com.welnorex.cleanrobot;

public interface NetMessageListener {
    void NetMessage(int msgType, int msgCode,  String json, byte[] payload,  int payloadLen);

}
