/*
 * Stores a UUID string in uuid/uuid.bin under the app's private files directory and reads it back.
 * Both directions act only when AppContext1.okfile is true. Errors are printed and swallowed, so a
 * save may silently not happen and a read falls back to an empty string.
 */
package com.selnerel.platform.utils;

import android.content.Context;

import com.selnerel.platform.feeder.AppContext1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UuidUtils {
    private final static String UUID_FILENAME = "uuid/";
    private final static String UUID_CONTENT_FILENAME = "/uuid.bin";

    public static void saveUUIDByFile(Context context, String uuid) {

        File uuid_file = new File(context.getFilesDir().getAbsolutePath() + "/" + UUID_FILENAME);
        if (!uuid_file.isDirectory()) {
            try {
                uuid_file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String fileName = uuid_file + UUID_CONTENT_FILENAME;
        try {
            if (AppContext1.okfile) {
                // Opening with FileOutputStream truncates any existing file, so each save replaces
                // the previous UUID.
                FileOutputStream fos = new FileOutputStream(fileName);
                fos.write(uuid.getBytes("UTF-8"));
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getUUIDByFile(Context context) {
        String uid = "";
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/" + UUID_FILENAME);
        if (!file.isDirectory()) {
            try {
                file.getParentFile().mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String fileName = file + UUID_CONTENT_FILENAME;
        try {
            if (AppContext1.okfile) {
                FileInputStream fis = new FileInputStream(fileName);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                uid = org.apache.http.util.EncodingUtils.getString(buffer,
                        "UTF-8");
                /** 关闭文件流 */
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when okfile is false, the file is absent or reading fails.
        return uid;
    }
}
