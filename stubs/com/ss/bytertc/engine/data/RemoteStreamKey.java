// Stand-in for the ByteRTC SDK: names a remote stream.
package com.ss.bytertc.engine.data;

public class RemoteStreamKey {
    public final String roomId, userId;
    public final StreamIndex streamIndex;

    public RemoteStreamKey(String roomId, String userId, StreamIndex streamIndex) {
        this.roomId = roomId; this.userId = userId; this.streamIndex = streamIndex;
    }
}
