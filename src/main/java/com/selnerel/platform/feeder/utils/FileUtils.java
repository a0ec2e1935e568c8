/*
 * Holds a newest-first file comparator and a factory for timestamped crop output URIs in a
 * Pictures subdirectory.
 */
package com.selnerel.platform.feeder.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Comparator;

/**
 * 文件工具：按修改时间排序（新的在前），生成裁剪图片的输出地址
 */
public class FileUtils {

    public static class CompratorByLastModified implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            // Comparing f2 before f1 sorts in descending order, so a file modified later comes
            // first. Long.compare avoids the overflow that a subtraction cast to int could give.
            return Long.compare(f2.lastModified(), f1.lastModified());
        }
    }

    /** 新的裁剪输出文件地址（外部存储 Pictures/selnerel/crop 下，以时间命名） */
    public static Uri generateUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selnerel/crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
