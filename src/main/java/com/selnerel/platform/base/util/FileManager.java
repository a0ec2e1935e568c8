package com.selnerel.platform.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the app keeps files it makes. */
public class FileManager {
    /** A new file for a camera picture in the app's pictures folder. */
    public static File getImgFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
