// Stand-in for the ByteRTC SDK: the engine; it makes rooms, and has no stream to show, record or snapshot.
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.data.RecordingConfig;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.RecordingType;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;

public class RTCVideo {
    private static RTCVideo engine;
    private long snapshotTasks;

    public static synchronized RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler, Object eglContext, Object parameters) {
        if (engine == null) engine = new RTCVideo();
        return engine;
    }

    public static synchronized void destroyRTCVideo() { engine = null; }

    public RTCRoom createRTCRoom(String roomId) { return new RTCRoom(roomId); }

    public void startAudioCapture() { }

    public void stopAudioCapture() { }

    public int setRemoteVideoCanvas(RemoteStreamKey key, VideoCanvas canvas) { return 0; }

    /** Nothing is received, so there is nothing to record. */
    public int startFileRecording(StreamIndex index, RecordingConfig config, RecordingType type) { return RTCRoom.ERROR_NOT_AVAILABLE; }

    public void stopFileRecording(StreamIndex index) { }

    public long takeRemoteSnapshot(RemoteStreamKey key, ISnapshotResultCallback callback) {
        long task = ++snapshotTasks;
        // The callback runs at once, before the caller gets the task id, with no image and an
        // error code, whereas ByteRTC reports the snapshot later.
        callback.onTakeRemoteSnapshotResult(task, key, null, RTCRoom.ERROR_NOT_AVAILABLE);
        return task;
    }
}
