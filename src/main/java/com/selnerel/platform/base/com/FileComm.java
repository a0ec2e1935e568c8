/*
 * Builds paths for recordings, real-time voice, app updates, pictures and snapshots under a
 * SELNEREL-U root on shared storage, creating directories on demand. Each public method catches
 * its own exceptions and returns an empty string when an argument is empty, storage is not
 * mounted, or a directory cannot be created, so callers must check for that before use.
 */
package com.selnerel.platform.base.com;

import android.os.Environment;
import android.text.TextUtils;

import com.selnerel.platform.storage.StorageDataUtils;

import java.io.File;

public class FileComm {
    private final static String FILE_ROOT = "SELNEREL-U";

    /**
     * Returns true when the path already exists, even as a plain file; otherwise it returns the
     * mkdirs result, which also creates any missing parents.
     */
    private static boolean createDir(String dirPath) throws Exception {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * The root is storageFilePathQ() with SELNEREL-U appended directly, adding no separator. Only
     * its parent is created here; the root itself is made when createDir builds a subdirectory
     * beneath it.
     */
    private static String getRootPath() {
        String rootpath = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootpath = StorageDataUtils.storageFilePathQ() + FILE_ROOT;
                File f = new File(rootpath);
                if (!f.exists()) {
                    File f1 = f.getParentFile();
                    f1.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return rootpath;
    }

    public static String getRecodeTempFilePath(String uid) {
        try {

            if (TextUtils.isEmpty(uid))
                return "";

            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard))
                return "";

            String dirPath = sdcard + "/records";

            // Example: uid "42" gives <root>/records/42_temp_dogrecord.amr, the same path on every
            // call for that uid.
            if (createDir(dirPath))
                return dirPath + "/" + uid + "_temp_dogrecord.amr";
            else
                return "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRecodeFilePath(String uid, String timestamp) {
        try {

            if (TextUtils.isEmpty(uid)
                    || TextUtils.isEmpty(timestamp))
                return "";

            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard))
                return "";

            String dirPath = sdcard + "/records";

            // Example: uid "42" and timestamp "99" give <root>/records/42_99_dogrecord.amr, so
            // each timestamp gets its own file.
            if (createDir(dirPath))
                return dirPath + "/" + uid + "_" + timestamp + "_dogrecord.amr";
            else
                return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRealTimeVoiceDir(String devuid, String targetuid) {
        try {
            if (TextUtils.isEmpty(devuid)
                    || TextUtils.isEmpty(targetuid)) {
                return "";
            }

            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard))
                return "";

            // Nested by target first and then device, so each target holds one folder per device.
            String dirPath = sdcard + "/voice/" + targetuid + "/" + devuid;

            if (createDir(dirPath))
                return dirPath;
            else
                return "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUpAppDir() {
        try {

            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard))
                return "";

            // Unlike the other directories, this one ends with a slash, so a file name can be
            // appended directly.
            String dirPath = sdcard + "/upapp/";

            if (createDir(dirPath))
                return dirPath;
            else
                return "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPictureDir() {
        try {
            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard)) {
                return "";
            }

            String dirPath = sdcard + "/pic";

            if (createDir(dirPath))
                return dirPath;
            else
                return "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSnapshotDir() {
        try {
            String sdcard = getRootPath();
            if (TextUtils.isEmpty(sdcard)) {
                return "";
            }

            String dirPath = sdcard + "/snapshot";

            if (createDir(dirPath))
                return dirPath;
            else
                return "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
