// Stand-in for the ByteRTC SDK: recording states.
package com.ss.bytertc.engine.type;

public enum RecordingState { RECORDING_STATE_PROCESSING }
