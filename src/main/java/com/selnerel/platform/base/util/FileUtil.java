package com.selnerel.platform.base.util;

import android.content.Context;
import android.net.Uri;

/** File paths for content the user picks. */
public class FileUtil {
    /** The file system path behind a picked Uri. */
    public static String getFilePath(Context context, Uri uri) {
        return com.selnerel.platform.utils.FileUtil.getRealFilePathFromUri(context, uri);
    }
}
