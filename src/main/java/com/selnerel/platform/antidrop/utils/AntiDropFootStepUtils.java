/*
 * Appends step-count text for a device to a per-device .txt file under a FootSteps folder of the
 * app storage path, then later uploads that file and reports the returned URL. Saving, lookup,
 * deletion and upload all build the same path: base storage path + "FootSteps/" + deviceCode +
 * ".txt". uploadData finds the file through getFootStepFile and sends it with NotesBiz.addResuse.
 * On a non-empty list reply, it passes the first entry to commitFileUrlToServer. uploadData itself
 * never deletes the file.
 */
package com.selnerel.platform.antidrop.utils;

import android.content.Context;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AntiDropFootStepUtils {

    private final static String FOOTSTEPDATA_FILENAME = "FootSteps/";

    //存储数据在本地的文件里
    public static void saveFootStepInFileStr(String deviceCode, String text) {
        AppLog.Loge("写入文件的运动数据为：" + text);
        // When AppUtils.IsNullString reports the text as empty, nothing is written and the folder
        // is not created.
        if (!AppUtils.IsNullString(text)) {
            File file = new File(StorageDataUtils.storageFilePathQ() + FOOTSTEPDATA_FILENAME);
            if (!file.isDirectory()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The explicit "/" is needed because File.toString drops the trailing separator of
            // "FootSteps/"; deviceCode "A1" gives <base>FootSteps/A1.txt.
            String filePath = file + "/" + deviceCode + ".txt";
            FileOutputStream out = null;
            try {
                // Append mode (true) keeps earlier records, so repeated saves build up in one file
                // until it is deleted.
                out = new FileOutputStream(filePath, true);
                // UTF-8 is named explicitly so the written bytes do not depend on the platform
                // default charset.
                out.write(text.getBytes("UTF-8"));
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This close covers the case where a write error skipped the close inside the try.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //取设备ID对应的文件
    public static File getFootStepFile(String deviceCode) {
        // A plain lookup still creates the folder if it is missing. The method returns the file
        // only when it exists as a regular file, otherwise null.
        File file = new File(StorageDataUtils.storageFilePathQ() + FOOTSTEPDATA_FILENAME);
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String filePath = file + "/" + deviceCode + ".txt";
        File file2 = new File(filePath);
        if (file2.exists() && file2.isFile()) {
            return file2;
        } else {
            return null;
        }
    }

    //删除设备ID对应的文件
    public static boolean deleteFootStepFile(String deviceCode) {
        File file = new File(StorageDataUtils.storageFilePathQ() + FOOTSTEPDATA_FILENAME);
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String filePath = file + "/" + deviceCode + ".txt";
        File file2 = new File(filePath);
        // A missing file, or a directory at that path, returns false without any delete attempt;
        // otherwise File.delete's own result is returned.
        if (file2.exists() && file2.isFile()) {
            return file2.delete();
        } else {
            return false;
        }
    }

    /**
     * Nothing is sent when no file exists for the device code; the upload outcome is reported only
     * through the MyNetBack callbacks below.
     */
    public static void uploadData(Context mContext, String deviceCode) {
        //查本地有无运动数据文件
        File file = getFootStepFile(deviceCode);
        if (file != null) {
            AppLog.Loge("有文件，需要上传运动数据");
            //上传数据
            List<File> files = new ArrayList<>();
            files.add(file);
            NotesBiz.addResuse(files, new OkHttpCallBckImp(new MyNetBack() {
                @Override
                public void onSuccess(Object meg) {
                    // The reply is cast to List<String> to match the TypeToken passed below. Only
                    // the first entry is taken as the file URL; a null or empty list ends the flow
                    // without reporting anything.
                    List<String> feedBackList = (List<String>) meg;
                    if (feedBackList != null && feedBackList.size() > 0) {
                        AppLog.Loge("埋点运动数据文件上传成功");
                        commitFileUrlToServer(mContext, feedBackList.get(0), deviceCode);
                    }
                }

                @Override
                public boolean onFail(int code, String msg) {
                    // Failure is only logged and the local file is kept, so a later call can
                    // upload it again.
                    AppLog.Loge("上传运动数据文件失败");
                    return false;
                }
            }, new TypeToken<List<String>>() {
            }.getType()));
        } else {
            AppLog.Loge("无文件，不需要上传运动数据");
        }
    }

    //上传数据地址到服务器
    private static void commitFileUrlToServer(Context mContext, String fileUrl, String deviceCode) {
        User2Biz.addAntiDropFootStepRecordToServer(mContext, fileUrl, deviceCode);
    }

}
