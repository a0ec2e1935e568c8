/*
 * Holds the active language dictionary in static fields and resolves UI strings from it. loadLang
 * first deletes a downloaded pack built for another app version. It then reads lang_<lang>.json
 * from the files directory, falls back to a bundled asset pack if that read fails, and records in
 * isOnline which source was used. getString looks a key up in the active pack, fills gaps in a
 * downloaded pack from the bundled one, and returns the key itself when no translation is found.
 * The fallback reads sContext and loadLang, which only the two load methods set.
 */
package com.selnerel.platform.base.com;

import android.content.Context;
import android.text.TextUtils;

import com.selnerel.platform.utils.LangFileUtil;
import com.selnerel.platform.bean.DynamicLangBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.io.File;

public class LangComm {
    public static DynamicLangBean s_Bean;
    public static Context sContext;
    public static String loadLang;

    /**
     * True when s_Bean came from the downloaded file, false when it came from assets, and null
     * until the first load.
     */
    public static Boolean isOnline;//是否是在线语言包

    /**
     * Creates only the last directory level with mkdir, and still returns the path if that fails.
     * It returns null only on a SecurityException, and the returned path has no trailing
     * separator.
     */
    public static String getLangDownFileDir(Context context) {
        String path = StorageDataUtils.storageFilePathQ() + "lang/";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (SecurityException e) {
                LgqLogPlus.e("获取下载语言包异常：" + e.getMessage());
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    public static String getLangDownFileName(String curlang) {
        return "lang_" + curlang + ".json";
    }

    public static String getOtaDownFileDir(Context context) {
        File file = new File(StorageDataUtils.storageFilePathQ() + "ota/");
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (SecurityException e) {
                AppLog.Loge("获取下载OTA固件包异常：" + e.getMessage());
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    public static void loadLang(Context context, String lang) {
        LgqLogPlus.e("加载语言包");
        loadLang = lang;
        sContext = context;
        // Runs before the read so a pack from a different app build is removed and the asset pack
        // is used instead.
        downLangIscurVer(context, loadLang);//判断是否是当前版本语言包，若不是则先删除
        s_Bean = loadDownLang(context, loadLang);
        isOnline = true;
        if (s_Bean == null) {
            s_Bean = loadAssetsLang(context, loadLang);
            isOnline = false;
        }
    }

    /**
     * Same as loadLang, but it also saves lang as the app's current language and skips the version
     * check, so a pack from another build can still load.
     */
    public static void reLoadLangTest(Context context, String lang) {
        AppLog.Loge("测试加载语言包");
        loadLang = lang;
        sContext = context;
        AppUtils.saveAppCurLang(context, lang);

        s_Bean = loadDownLang(context, loadLang);
        isOnline = true;
        if (s_Bean == null) {
            s_Bean = loadAssetsLang(context, loadLang);
            isOnline = false;
        }
    }

    public static void downLangIscurVer(Context context, String lang) {
        DynamicLangBean tmps_Bean = loadDownLang(context, lang);
        if (tmps_Bean != null) {
            // Any difference from AppContext1.mAppVer, older or newer, deletes the pack.
            if (!AppContext1.mAppVer.equals(tmps_Bean.getAppVersion()))
                delDownLangFile(context, lang);
        }
    }

    private static void delDownLangFile(Context context, String lang) {
        try {
            String path = getLangDownFileDir(context);
            String fileName = path + File.separator + getLangDownFileName(lang);
            // 实例化一个文件对象
            File file = new File(fileName);
            // 直接删除
            file.delete();
            // The files-directory copy is the one loadDownLang reads, so deleting it is what
            // forces the asset fallback.
            new File(context.getFilesDir(), getLangDownFileName(lang)).delete();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("删除语言包异常，"+e.getMessage());
        }
    }

    public static DynamicLangBean loadAssetsLang(Context context, String lang) {
        String fName;
        // Only "zh", in any case, selects the Chinese asset; every other code, including null,
        // gets the English one.
        if ("zh".equalsIgnoreCase(lang)) {
            fName = "lang/lang_" + "zh" + ".json";
        } else {
            fName = "lang/lang_" + "en" + ".json";
        }

        DynamicLangBean tmp_Bean = null;
        String stringFromAssetsFile = LangFileUtil.readStringFromAssetsFile(context.getApplicationContext(), fName);
        if (TextUtils.isEmpty(stringFromAssetsFile)) return null;
        try {
            tmp_Bean = new Gson().fromJson(stringFromAssetsFile, DynamicLangBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("本地语言包加载异常，" + e.getMessage());
        }

        return tmp_Bean;
    }

    public static DynamicLangBean loadDownLang(Context context, String lang) {
        String path = getLangDownFileDir(context);
        String fName = path + File.separator + getLangDownFileName(lang);
        DynamicLangBean tmp_Bean = null;

        String nowdir = context.getFilesDir().getAbsolutePath();
        String fn = "lang_" + lang + ".json";
        File lang_zh = new File(nowdir, fn);//下载路径

        // Returns null for a missing or empty file; a parse error is logged and also yields null,
        // which triggers the asset fallback in the load methods.
        String stringFromFile = LangFileUtil.readStringFromFile(lang_zh.getPath(), context);
        if (TextUtils.isEmpty(stringFromFile)) return null;
        try {
            tmp_Bean = new Gson().fromJson(stringFromFile, DynamicLangBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            LgqLogPlus.e("语言包加载异常语言包解压完成11：" + e.getMessage());
        }

        return tmp_Bean;
    }

    public static String getString(String name) {
        if (s_Bean != null) {
            if (s_Bean.getDict() != null) {
                String ret = s_Bean.getDict().get(name);
                // For a downloaded pack, a missing key is looked up in the bundled pack, which is
                // read and parsed again on each miss.
                if (isOnline) {
                    if (ret != null) return ret;
                    //在线语言包取不到就取本地的

                    DynamicLangBean tmp_Bean = null;
                    tmp_Bean = loadAssetsLang(sContext, loadLang);
                    if (tmp_Bean != null && tmp_Bean.getDict() != null) {
                        ret = tmp_Bean.getDict().get(name);
                        if (ret != null) return ret;
                    }
                } else {
                    if (ret != null) return ret;
                }
            }
        }
        // Returning the key rather than null means an untranslated id shows as its own name.
        return name;
    }

    /**
     * Checks only the active pack, without the asset fallback that getString applies.
     */
    public static boolean isExistString(String name) {
        if (s_Bean != null) {
            if (s_Bean.getDict() != null) {
                String ret = s_Bean.getDict().get(name);
                if (ret != null) return true;
            }
        }

        return false;
    }

    public static DynamicLangBean getS_Bean() {
        return s_Bean;
    }
}
