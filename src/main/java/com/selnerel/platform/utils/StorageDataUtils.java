/*
 * Picks the directory for app files by Android API level; every method returns an absolute path
 * ending in "SELNEREL-U/", but they switch at different levels. On the newest levels each returns
 * the app-specific external files directory, which needs MyApp.mContext to be set; on older levels
 * the folder sits at the root of shared external storage, in some cases under Documents.
 */
package com.selnerel.platform.utils;

import android.os.Build;
import android.os.Environment;

import com.selnerel.platform.ui.app.MyApp;

/**
 * 执行文件的路径判断
 */
public class StorageDataUtils {
    private static final String APP_FILE_NAME = "SELNEREL-U";

    /**
     * storageFilePathQcamera : 判断缓存以及文件储存路径
     *
     * @return 文件夹路径
     */
    public static String storageFilePathQcamera() {
        // API 29 and below and API 30–31 all give the storage-root folder; only API 32 and up
        // switch to the app-specific directory.
        String fileDirectory;
        if (Build.VERSION.SDK_INT > 29) {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FILE_NAME + "/";
            if (Build.VERSION.SDK_INT > 31) {
                fileDirectory = MyApp.mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + APP_FILE_NAME + "/";
            }
        }else {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FILE_NAME + "/";
        }
        return fileDirectory;
    }

    public static String storageFilePathQ() {
        String fileDirectory;
        // API 30–31 use Documents/SELNEREL-U under shared storage, API 32 and up the app-specific
        // directory, and API 29 and below the storage root.
        if (Build.VERSION.SDK_INT > 29) {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + APP_FILE_NAME + "/";
            if (Build.VERSION.SDK_INT > 31) {
                fileDirectory = MyApp.mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + APP_FILE_NAME + "/";
            }
        }else {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FILE_NAME + "/";
        }
        return fileDirectory;
    }

    public static String storageFilePathToRecordVideo() {
        String fileDirectory;
        if (Build.VERSION.SDK_INT > 29) {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + APP_FILE_NAME + "/";
            // This test always holds inside the branch above, so every API above 29 ends in the
            // app-specific directory and the Documents path is replaced.
            if (Build.VERSION.SDK_INT >= 30) {
                fileDirectory = MyApp.mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + APP_FILE_NAME + "/";
            }
        }else {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FILE_NAME + "/";
        }
        return fileDirectory;
    }

    /**
     * storageFilePath : 判断缓存以及文件储存路径
     *
     * @return 文件夹路径
     */
    public static String storageFilePath() {
        String fileDirectory;
        if (Build.VERSION.SDK_INT > 29) {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + APP_FILE_NAME + "/";
            // Here the app-specific directory starts at API 31, so only API 30 uses the Documents
            // folder.
            if (Build.VERSION.SDK_INT >= 31) {
                fileDirectory = MyApp.mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + APP_FILE_NAME + "/";
            }
        }else {
            fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FILE_NAME + "/";
        }
        return fileDirectory;
    }

}
