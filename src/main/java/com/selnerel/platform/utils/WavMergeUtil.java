package com.selnerel.platform.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV file helpers for the recordings, which carry the standard 44-byte PCM header.
 */
public class WavMergeUtil {
    private static final int HEADER_SIZE = 44;

    /**
     * The play time of the WAV file at path in milliseconds: the data size over the header's byte
     * rate. A missing, unreadable or headerless file gives 0.
     */
    public static long getWavLength(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() < HEADER_SIZE) {
            return 0;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(28);
            long byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            in.seek(40);
            long dataSize = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            // A file cut short holds less data than its header says.
            dataSize = Math.min(dataSize, file.length() - HEADER_SIZE);
            return byteRate == 0 ? 0 : dataSize * 1000 / byteRate;
        } catch (IOException e) {
            AppLog.Loge("WAV 文件无法读取：" + e.getMessage());
            return 0;
        }
    }
}
