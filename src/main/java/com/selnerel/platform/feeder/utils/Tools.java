/*
 * Gets a file path for a gallery URI by delegating to FileUtil, and reports whether external
 * storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.selnerel.platform.mine.view.FileUtil;

/**
 * 相册图片路径和 sd 卡状态
 */
public class Tools {

    /** 相册返回的 uri 对应的文件路径 */
    public static String getPath(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }

    /** 是否有 sd 卡 */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
