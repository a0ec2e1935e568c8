// Stand-in for the ByteRTC SDK: recording file formats.
package com.ss.bytertc.engine.type;

public enum RecordingFileType { MP4 }
