// Stand-in for the ByteRTC SDK: where and how to record.
package com.ss.bytertc.engine.data;

import com.ss.bytertc.engine.type.RecordingFileType;

public class RecordingConfig {
    public String dirPath;
    public RecordingFileType recordingFileType;
}
