/*
 * Keeps footstep text for each device in one file under the app storage path's FootSteps folder,
 * named after the device code with a .txt ending. saveFootStepInFileStr appends to that file,
 * getFootStepFile returns it when it exists, and deleteFootStepFile removes it. Each method first
 * creates the folder if it is missing, and failures are printed rather than thrown.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.StorageDataUtils;

import java.io.File;
import java.io.FileOutputStream;

public class AntiDropFootStepUtils {
    private static final String FOOTSTEPDATA_FILENAME="FootSteps/";

    /**
     * Appends the text UTF-8 encoded with nothing added between calls, so successive chunks run
     * together in the file. Input that AppUtils.IsNullString rejects writes nothing.
     */
    public static void saveFootStepInFileStr(String deviceCode, String datas) {
        AppLog.Loge("写入文件的运动数据为："+datas);
        if (AppUtils.IsNullString(datas)){
            return;
        }
        String FeedLog = StorageDataUtils.storageFilePath()+FOOTSTEPDATA_FILENAME;
        File f = new File(FeedLog);
        // mkdir creates only the last folder, so if the storage path itself is missing, the open
        // below fails and is only printed.
        if (!f.isDirectory()) {
            try {
                f.mkdir();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // The extra "/" after the folder name's own trailing slash gives a doubled separator,
        // which java.io.File collapses.
        String FILE_PATH = FeedLog + "/"+deviceCode+ ".txt";
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(FILE_PATH),true);
            byte[] bytes = datas.getBytes("UTF-8");
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null when no regular file exists for the device; the folder may be created as a side
     * effect either way.
     */
    public static File getFootStepFile(String deviceCode){


        String FeedLog = StorageDataUtils.storageFilePath()+FOOTSTEPDATA_FILENAME;
        File f = new File(FeedLog);
        if (!f.isDirectory()) {
            try {
                f.mkdir();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        String FILE_PATH = FeedLog + "/"+deviceCode+ ".txt";
        File mFile=new File(FILE_PATH);
        if (mFile.exists()&&mFile.isFile()){
            return mFile;
        }else{
            return null;
        }
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; a missing file gives
     * false.
     */
    public static boolean deleteFootStepFile(String deviceCode){
        String FeedLog = StorageDataUtils.storageFilePath()+FOOTSTEPDATA_FILENAME;
        File f = new File(FeedLog);
        if (!f.isDirectory()) {
            try {
                f.mkdirs();

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        String FILE_PATH = FeedLog + "/"+deviceCode+ ".txt";
        File mFile=new File(FILE_PATH);
        if (mFile.exists()&&mFile.isFile()){
         return   mFile.delete();
        }else{
            return false;
        }
    }
}
