// Stand-in for the ByteRTC SDK: events of a room.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.StreamRemoveReason;

/**
 * RTCRoom.joinRoom here calls only onRoomStateChanged, with ERROR_NOT_AVAILABLE.
 */
public abstract class IRTCRoomEventHandler {
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) { }
    public void onUserJoined(UserInfo userInfo, int elapsed) { }
    public void onUserLeave(String uid, int reason) { }
    public void onUserPublishStream(String uid, MediaStreamType type) { }
    public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) { }
}
