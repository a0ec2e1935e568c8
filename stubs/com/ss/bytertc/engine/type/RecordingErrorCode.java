// Stand-in for the ByteRTC SDK: recording error codes.
package com.ss.bytertc.engine.type;

public enum RecordingErrorCode {  }
