// Stand-in for the ByteRTC SDK: events of the engine.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.data.RecordingInfo;
import com.ss.bytertc.engine.data.RecordingProgress;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.type.RecordingErrorCode;
import com.ss.bytertc.engine.type.RecordingState;
import com.ss.bytertc.engine.type.RemoteVideoState;
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason;

public abstract class IRTCVideoEventHandler {
    public void onError(int err) { }
    public void onWarning(int warn) { }
    public void onRecordingProgressUpdate(StreamIndex type, RecordingProgress progress, RecordingInfo info) { }
    public void onRecordingStateUpdate(StreamIndex type, RecordingState state, RecordingErrorCode errorCode, RecordingInfo info) { }
    public void onRemoteVideoStateChanged(RemoteStreamKey key, RemoteVideoState state, RemoteVideoStateChangeReason reason) { }
}
