/*
 * Builds the app's folder path on external storage, always ending in a slash.
 */
package com.selnerel.platform.storage;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageDataUtils {
    private static final String APP_FILE_NAME = "SELNEREL-U";
    //存储的文件夹路径
    public static String storageFilePathQ(){
        String FilePath = "";
        // On Android 10 and later the folder sits under the Documents directory, otherwise at the
        // storage root; either way it is created here if absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ Environment.DIRECTORY_DOCUMENTS +"/"+APP_FILE_NAME+"/";
        } else {
            FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+APP_FILE_NAME+"/";
        }

        File filePath = new File(FilePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return FilePath;
    }
    //下载数据
    public static String storageFilePathQload(){
        // Always the root-level folder regardless of version, and nothing is created.
        return Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+APP_FILE_NAME+"/";
    }
}
