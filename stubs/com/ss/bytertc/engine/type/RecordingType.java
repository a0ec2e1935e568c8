// Stand-in for the ByteRTC SDK: what a recording holds.
package com.ss.bytertc.engine.type;

public enum RecordingType { RECORD_VIDEO_ONLY }
