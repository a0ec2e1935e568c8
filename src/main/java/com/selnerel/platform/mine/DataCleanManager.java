/*
 * Measures, formats and clears the app's cache and decides when to clear it on its own.
 * getTotalCacheSize adds up the app cache folder, the external cache folder when storage is
 * mounted, and several folders under StorageDataUtils.storageFilePathQ(), then getFormatSize turns
 * the byte count into text. clearAllCache deletes those folders with deleteDir and clears Glide
 * through GlideUtils. autoCacheDataClean ties these together: it reads the last clean time from
 * shared preferences, clears on first run, after the day limit or over the size limit, and saves
 * the new time each time it clears.
 */
package com.selnerel.platform.mine;

import android.content.Context;
import android.os.Environment;

import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.SharedPreferencesUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 备注消息：缓存管理
 **/

public class DataCleanManager {

    public static final String FILE_NAME = "dataClean_cache";
    public static final String AUTO_CLEAN_TIME = "autoCleanTime";
    //设置缓存最大值MB
    public static final double MAX_CECHE_SIZE = 30.0;
    //设置大于3天清理
    public static final int ATTO_MAX_DAY = 3;


    public static String getTotalCacheSize(Context context) {

        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache folder is counted only when external storage is mounted, the same
        // condition clearAllCache uses before deleting it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        //------------------其他缓存位置----------------------
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "Cache"));
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "shareImage"));
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "Image"));
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "Icon"));

        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "ConnectLogs"));
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "AntiDropLogs"));
        cacheSize += getFolderSize(new File(StorageDataUtils.storageFilePathQ() + "AntiDropWarn"));

        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "Cache"));
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "shareImage"));
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "Icon"));
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "Image"));
        // Logs is deleted here but is not part of the total that getTotalCacheSize reports.
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "Logs"));

        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "ConnectLogs"));
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "AntiDropLogs"));
        deleteDir(new File(StorageDataUtils.storageFilePathQ() + "AntiDropWarn"));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            deleteDir(context.getExternalCacheDir());
        GlideUtils.clearGuideMemory(context); //and Glide；
    }

    /**
     * Deletes depth first, because File.delete removes a folder only once it is empty. It returns
     * at the first child that fails, so later children stay on disk and every parent reports
     * false. A plain file skips the loop and is deleted directly. A null dir throws inside the
     * try, so the result is false.
     */
    private static boolean deleteDir(File dir) {
        try {

            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        boolean success = deleteDir(new File(dir, children[i]));
                        if (!success) {
                            return false;
                        }
                    }
                }
            }
            // Reached for the folder itself once its children are gone, or for a single file.
            return dir.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Adds the length of every file found below the folder, recursing into subfolders. listFiles
     * gives null for a missing path or a plain file, so the result is 0 and not an error. An
     * exception keeps the sum counted so far.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and picks the first unit whose value is below 1024, rounded
     * half up to two places. Example: 1536 bytes gives 1.5 KB, shown as "1.50KB"; anything under
     * 1024 bytes gives "0B".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString lets BigDecimal round the short decimal text instead
            // of the full binary value of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 自动清理缓存接口
     */
    public static boolean autoCacheDataClean(Context context) {

        long nowTime = AppUtils.getNowTime();
        // Returns 0 when no time was ever saved, and that is read as the first run.
        long autoTime = getDataCleanTime(context);
        //首次进入清理
        if (autoTime == 0) {
            AppLog.Loge("首次进来，自动清除缓存.");
            saveDataCleanTime(context, nowTime);
            clearAllCache(context);
            return true;
        }
        //超过约定ATTO_MAX_DAY天时间，进行清理
        if ((nowTime - autoTime) > (ATTO_MAX_DAY * 24 * 60 * 60)) {
            AppLog.Loge("超过约定时间，自动清除缓存.");
            saveDataCleanTime(context, nowTime);
            clearAllCache(context);
            return true;
        }

        try {
            String mCacheSize = DataCleanManager.getTotalCacheSize(context);
            // A size formatted in MB is compared to the limit. GB or TB is always above it. KB or
            // B skips this check.
            if (!AppUtils.IsNullString(mCacheSize) && (mCacheSize.contains("MB") || mCacheSize.contains("GB") || mCacheSize.contains("TB"))) {
                // Example: "29.87MB" becomes 29.87, which is under 30, so no clearing happens;
                // "30.00MB" clears. A text that does not parse throws NumberFormatException, which
                // is caught below and leads to false.
                if (!mCacheSize.contains("MB") || Double.parseDouble(mCacheSize.replace("MB", "")) >= MAX_CECHE_SIZE) {
                    AppLog.Loge("超过" + MAX_CECHE_SIZE + "MB，自动清除缓存.");
                    saveDataCleanTime(context, nowTime);
                    clearAllCache(context);
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AppLog.Loge("符合约定，不需要清除缓存.");
        return false;
    }

    public static long getDataCleanTime(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, FILE_NAME);
        // The default is passed as a long so that the stored value comes back as a long for the
        // cast.
        return (long) sharedPreferencesUtil.getSPValue(AUTO_CLEAN_TIME, (long) 0);
    }

    public static void saveDataCleanTime(Context context, long time) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(AUTO_CLEAN_TIME, time);
    }

}
