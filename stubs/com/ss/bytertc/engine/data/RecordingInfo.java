// Stand-in for the ByteRTC SDK: the file of a recording.
package com.ss.bytertc.engine.data;

public class RecordingInfo {
}
