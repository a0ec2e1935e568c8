/*
 * Resolves UI strings from a language pack, which is a JSON dictionary parsed by Gson into
 * DynamicLangBean. It prefers a downloaded pack in the app's internal files directory and falls
 * back to a bundled assets pack. loadLang first deletes a downloaded pack whose app version
 * differs from MyApp.appVer, then loads one. The static fields s_Bean, isOnline, loadLang and
 * sContext keep the loaded pack and its source for later getString lookups, and getString returns
 * the key itself when no translation is found. Helpers also build the external-storage directories
 * for downloaded language and OTA files.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selnerel.platform.bean.DynamicLangBean;
import com.selnerel.platform.ui.app.MyApp;
import com.google.gson.Gson;

import java.io.File;

public class LangComm {
    /**
     * The pack consulted by getString and isExistString; it stays null until a load succeeds.
     */
    public static DynamicLangBean s_Bean = null;
    public static String loadLang = null;
    /**
     * True when s_Bean came from the downloaded file and false when it came from assets; getString
     * retries the assets pack only when this is true.
     */
    public static Boolean isOnline;
    public static Context sContext = null;


    public static void loadLang(Context cxt, String lang) {
        loadLang = lang;
        sContext = cxt;
        // Runs before loading, so a leftover pack from another app version is deleted and the
        // assets pack is used instead.
        downLangIscurVer(cxt, lang);
        s_Bean = loadDownLang(cxt, lang);//线上语言包
        isOnline = true;
        if (s_Bean == null) {
            s_Bean = loadAssetsLang(cxt, lang);//加载本地的语言包
            isOnline = false;
        }
    }

    /**
     * Same as loadLang, except that it saves the language through DataUtils and skips the version
     * check, so a downloaded pack is used whatever version it carries.
     */
    public static void reLoadLangTest(Context cxt, String lang) {
        AppLog.Loge("测试加载语言包");

        loadLang = lang;
        sContext = cxt;

        DataUtils.getInstance(cxt).saveCurrentLanguage(lang);
        s_Bean = loadDownLang(cxt, lang);
        isOnline = true;
        if (s_Bean == null) {
            s_Bean = loadAssetsLang(cxt, lang);//加载本地的语言包
            isOnline = false;
        }
    }

    /**
     * Does nothing if no downloaded pack parses; otherwise it compares the pack's app version with
     * MyApp.appVer by exact string equality and deletes the pack on any difference.
     */
    public static void downLangIscurVer(Context cxt, String lang) {
        DynamicLangBean down_lang = loadDownLang(cxt, lang);
        if (down_lang == null) return;
        String version = down_lang.getAppVersion();
        if (!MyApp.appVer.equals(version)) {// 不同版本删除
            delDownLangFile(cxt, lang);
        }
    }

    /**
     * Deletes the pack file name both in the external lang directory and in the internal files
     * directory; loadDownLang reads only the internal one.
     */
    private static void delDownLangFile(Context cxt, String lang) {
        try {
            String filepath = LangComm.getLangDownFileDir(cxt) + File.separator + getLangDownFileName(lang);
            File tempconf = new File(filepath);
            tempconf.delete();
            new File(cxt.getFilesDir(), getLangDownFileName(lang)).delete();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("删除语言包异常，" + e.getMessage());
        }
    }

    //加载本地语言包
    public static DynamicLangBean loadAssetsLang(Context cxt, String lang) {
        // English is the default for any code not listed here, so "fr" loads lang/lang_en.json;
        // "zh" picks simplified or traditional through AppUtils.isTraditionalChinese.
        String file_name_lang = "lang/lang_en.json";
        if ("zh".equalsIgnoreCase(lang)) {
            file_name_lang = "lang/lang_zh.json";
            if (AppUtils.isTraditionalChinese())
                file_name_lang = "lang/lang_zh-Hant.json";
        } else if ("ja".equalsIgnoreCase(lang)) {
            file_name_lang = "lang/lang_ja.json";
        } else if ("es".equalsIgnoreCase(lang)) {
            file_name_lang = "lang/lang_es.json";
        } else if ("ko".equalsIgnoreCase(lang)) {
            file_name_lang = "lang/lang_ko.json";
        } else if ("it".equalsIgnoreCase(lang)) {
            file_name_lang = "lang/lang_it.json";
        }
        String jsonString = LangFileUtil.readStringFromAssetsFile(cxt.getApplicationContext(), file_name_lang);
        // A missing or unreadable asset gives null or empty text, and null is returned.
        if (TextUtils.isEmpty(jsonString)) return null;
        DynamicLangBean newbean = null;
        try {
            Gson gson = new Gson();
            // A Gson parse failure is caught and logged, and null is returned.
            newbean = gson.fromJson(jsonString, DynamicLangBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("本地语言包加载异常，" + e.getMessage());
        }
        return newbean;
    }

    //加载下载语言包
    public static DynamicLangBean loadDownLang(Context cxt, String lang) {
        // For lang "ja" this reads <filesDir>/lang_ja.json, the same name that getLangDownFileName
        // builds.
        String filename_lang_online = "lang_" + lang + ".json";
        String filename_lang_online_path = cxt.getFilesDir().getAbsolutePath();
        String filename_lang_onlineFilePath = new File(filename_lang_online_path, filename_lang_online).getPath();
        // readStringFromFile returns null when the storage permission is missing or the file is
        // absent, which makes loadLang fall back to the assets pack.
        String jsonString = LangFileUtil.readStringFromFile(filename_lang_onlineFilePath, cxt);
        if (TextUtils.isEmpty(jsonString)) return null;
        DynamicLangBean newbean = null;
        try {
            Gson gson = new Gson();
            newbean = gson.fromJson(jsonString, DynamicLangBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("语言包加载异常语言包解压完成11：" + e.getMessage());
        }
        return newbean;
    }

    /**
     * Uses cur_lang as the lookup key and returns the translated text, or the key itself when no
     * translation is found.
     */
    public static String getString(String cur_lang) {
        // When no pack is loaded, the assets pack is parsed afresh on every call and is not stored
        // in s_Bean.
        if (s_Bean == null || s_Bean.getDict() == null) {//线上本地未加载，自己加载
            String lang_default = cur_lang;
            if (sContext == null) {//先确定加载语言的上下文本
                // Falls back to the application context so lookups work before loadLang has run.
                sContext = MyApp.mContext;
            }
            if (loadLang == null && sContext != null) {
                loadLang = AppUtils.getAppCurrentLanguage(sContext);
            }

            if (sContext != null && loadLang != null) {

                DynamicLangBean newbean = loadAssetsLang(sContext, loadLang);
                if (newbean != null && newbean.getDict() != null) {
                    String ex_Result = newbean.getDict().get(lang_default);
                    if (ex_Result == null) return lang_default;

                    return ex_Result;

                }
            }

        } else {
            // A key missing from a downloaded dictionary is retried in the assets pack; a key
            // missing from an assets pack falls through to the key. For example, key "ok" absent
            // online but mapped to "OK" in assets returns "OK", and absent from both it returns
            // "ok".
            String result = s_Bean.getDict().get(cur_lang);
            if (isOnline) {//当前是下载的
                if (result == null) {//下载的语言包字符串没有，尝试加载本地的语言包
                    String lang_default = cur_lang;
                    DynamicLangBean newbean = loadAssetsLang(sContext, loadLang);
                    if (newbean != null && newbean.getDict() != null) {
                        String ex_Result = newbean.getDict().get(lang_default);
                        if (ex_Result == null) return lang_default;
                        return ex_Result;
                    }
                }
            }
            if (result != null) return result;
        }

        // Reached when nothing could be loaded or no dictionary held the key.
        return cur_lang;
    }


    /**
     * Checks only the loaded pack, with no assets fallback, so a key found only in assets reports
     * false while a downloaded pack is loaded.
     */
    public static boolean isExistString(String cur_lang) {
        if (s_Bean == null || s_Bean.getDict() == null) {
            return false;
        } else {
            String result = s_Bean.getDict().get(cur_lang);
            if (result == null) {
                return false;
            }
            return true;
        }
    }

    public static DynamicLangBean getS_Bean() {
        return LangComm.s_Bean;
    }

    /**
     * Creates the lang folder under StorageDataUtils.storageFilePathQ() if needed and returns its
     * absolute path, or null when creation throws SecurityException.
     */
    public static String getLangDownFileDir(Context cxt) {
        final File sd_file = new File(StorageDataUtils.storageFilePathQ() + "lang/");

        if (!sd_file.exists()) {
            try {
                sd_file.mkdirs();
            } catch (SecurityException se) {
                AppLog.Loge("获取下载语言包异常：" + se.getMessage());
                return null;
            }
        }
        return sd_file.getAbsolutePath();
    }

    public static String getLangDownFileName(String langStr) {
        return "lang_" + langStr + ".json";
    }

    /**
     * Works like getLangDownFileDir for the ota folder, but uses mkdir, so parent directories are
     * not created.
     */
    public static String getOtaDownFileDir(Context cxt) {
        final File sd_file = new File(StorageDataUtils.storageFilePathQ() + "ota/");

        if (!sd_file.exists()) {
            try {
                sd_file.mkdir();
            } catch (SecurityException se) {
                AppLog.Loge("获取下载OTA固件包异常：" + se.getMessage());
                return null;
            }
        }
        return sd_file.getAbsolutePath();
    }


}
