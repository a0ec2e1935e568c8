package com.selnerel.platform.utils;

import android.content.Context;

import java.io.File;

/**
 * The F01 feeder's local snapshots and recordings, kept per device under Snapshot/F01/&lt;UID&gt; and
 * Record/F01/&lt;UID&gt; of the storage folder.
 */
public class F01ImageRecodeUtils {
    private static final String[] F01_DIRS = {"Snapshot/F01/", "Record/F01/"};

    /**
     * Moves the F01 snapshots and recordings that were saved under the storage root
     * (storageFilePathQcamera) into the storage folder that the album reads (storageFilePathQ),
     * where the two differ. A file whose name is already taken there stays where it is.
     */
    public static void dealWithF01LocalRecodeImage(Context context) {
        String from = StorageDataUtils.storageFilePathQcamera();
        String to = StorageDataUtils.storageFilePathQ();
        if (from.equals(to)) {
            return;
        }
        for (String dir : F01_DIRS) {
            File[] devices = new File(from + dir).listFiles();
            if (devices == null) {
                continue;
            }
            for (File device : devices) {
                File[] files = device.listFiles();
                if (files == null) {
                    continue;
                }
                File target = new File(to + dir + device.getName());
                if (!target.isDirectory() && !target.mkdirs()) {
                    AppLog.Loge("无法创建文件夹：" + target);
                    continue;
                }
                for (File file : files) {
                    File moved = new File(target, file.getName());
                    if (!moved.exists() && !file.renameTo(moved)) {
                        AppLog.Loge("无法移动文件：" + file);
                    }
                }
            }
        }
    }
}
