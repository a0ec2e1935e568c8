// Stand-in for the ByteRTC SDK: a room; with no RTC service to reach, joining fails and no stream is published or received.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;

public class RTCRoom {
    /** Returned, and reported as the room state, when the service cannot be reached. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final String roomId;
    private IRTCRoomEventHandler handler;

    RTCRoom(String roomId) { this.roomId = roomId; }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler h) { handler = h; }

    public int joinRoom(String token, UserInfo user, RTCRoomConfig config) {
        if (handler != null) handler.onRoomStateChanged(roomId, user.getUid(), ERROR_NOT_AVAILABLE, "RTC service not available");
        return ERROR_NOT_AVAILABLE;
    }

    public void publishStream(MediaStreamType type) { }
    public void unpublishStream(MediaStreamType type) { }
    public void subscribeStream(String uid, MediaStreamType type) { }
    public void unsubscribeStream(String uid, MediaStreamType type) { }
    public void destroy() { handler = null; }
}
