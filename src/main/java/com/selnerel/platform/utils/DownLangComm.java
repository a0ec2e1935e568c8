/*
 * Fetches language and firmware files over HTTP through the shared HttpClient. downLangFile asks
 * the server which language package fits the app version and language, and compares its
 * updateOrder and language with the bean LangComm holds. Only when they differ does it call
 * downLanFileByNet, which saves the zip, extracts that language's json and has LangComm reload it.
 * A static ifload flag stops a second version check from starting while one is pending.
 * downOtaFileByNet saves a firmware file under the app's files directory and reports the result
 * through MyOtaCall.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.DownLang;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 下载语言包到本地
 */
public class DownLangComm {


    /**
     * True while a version check is in flight. It is set before the request and cleared in both
     * callbacks, so if neither callback ever runs, every later call returns early.
     */
    static boolean ifload;


    /**
     * Returns at once while a check is pending. The zip download that may follow is not covered by
     * ifload, because onSuccess clears the flag before starting it.
     */
    public static void downLangFile(final Context context, final String ver, final String lang) {

        if (ifload) {
            return;
        }
        ifload = true;
        RequestParameter requestParameter = new RequestParameter();
        requestParameter.addParam("appVersion", ver);
        requestParameter.addParam("lang", lang);
        requestParameter.setUrl("/service/operate/appLanguageInfo/getByVersionAndLang");

        // The TypeToken makes the callback parse the reply as BaseBean<DownLang>, so onSuccess
        // receives the inner DownLang.
        HttpClient.getInstance().postData(requestParameter, new OkHttpCallBck<DownLang>
                (new TypeToken<BaseBean<DownLang>>() {
                }.getType()) {
            @Override
            public void onSuccess(DownLang downLang) {
                ifload = false;
                AppLog.Loge("版本语言包===== " + AppUtils.parseObjToJsonStr(downLang));
                if (downLang == null) {

                    return;
                }
                LangComm.getS_Bean();
                AppLog.Loge("语言文件。。。");
                AppLog.Loge("语言包判断是否需要下载，downLangUpdateOrder："+downLang.getUpdateOrder()+"--LangCommUpdateOrder:"+(LangComm.getS_Bean() == null ? null : LangComm.getS_Bean().getUpdateOrder())+"---语言："+lang+".....");;
                // Downloads only when a local bean exists and either the server's updateOrder is
                // higher or the stored language differs from lang. Example with a local bean at
                // order 3 in "en": server order 4 downloads; order 3 for "fr" downloads; order 3
                // for "en" does nothing. With no local bean, nothing is fetched.
                if (LangComm.getS_Bean() != null && (downLang.getUpdateOrder() > LangComm.getS_Bean().getUpdateOrder()||!LangComm.getS_Bean().getLang().equals(lang))) {
                    AppLog.Loge("开始下载语言包，下载地址："+downLang.getDownloadUrl());
                    // Without a URL there is nothing to fetch, so the check ends quietly.
                    if (TextUtils.isEmpty(downLang.getDownloadUrl())) {
                        return;
                    } else {
                        DownLangComm.downLanFileByNet(context, downLang.getDownloadUrl(), lang);
                    }

                }
            }

            @Override
            public void onFail(int iStatus, String msg) {
                ifload = false;
            }
        });
    }

    /**
     * Saves the package as lang_temp.zip in LangComm's download directory, replacing any earlier
     * copy. It then extracts lang_<lang>.json beside it, for example lang_en.json for "en".
     */
    private static void downLanFileByNet(final Context context, final String url, final String lang) {
        String downFileDir = LangComm.getLangDownFileDir(context);
        String srcFileName = downFileDir + File.separator + "lang_temp.zip";
        AppLog.Loge("lgqDOWNLOAD位置---- " + downFileDir);

        HttpClient.getInstance().downLoadFiles(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and no reload happens on this path.
                e.printStackTrace();
                AppLog.Loge("lgqDOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    AppLog.Loge("lgqDOWNLOAD", "下载连接异常 download failed");
                    response.close();
                    return;
                }
                AppLog.Loge("lgqDOWNLOAD下载连接成功");
                BufferedSink sink = null;

                try {
                    File dest = new File(downFileDir, "lang_temp.zip");
                    // Removes a leftover zip so the new body is written to a fresh file.
                    if (dest.exists()) {
                        dest.delete();
                    }
                    sink = Okio.buffer(Okio.sink(dest));
                    sink.writeAll(response.body().source());
                    sink.flush();
                    sink.close();

                    try {
                        String unZipFileName = "lang_" + lang + ".json";
                        AppLog.Loge("语言包解压 下载连接成功");
                        // extract only this language's json entry from the downloaded zip
                        ZipUtil.UnZipFolder(srcFileName, downFileDir, unZipFileName);
                        // The finally block below calls loadLang again, so after a good extract it
                        // runs twice. If any step throws, it still runs once, using whatever json
                        // is already on disk.
                        LangComm.loadLang(context, lang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                    // Closes the sink when the write threw before the close inside the try.
                    if (sink != null) sink.close();
                    LangComm.loadLang(context, lang);
                }


            }
        });
    }

    /**
     * Callback for downOtaFileByNet: otaResponse receives the absolute path of the saved file, and
     * otaFailure receives the call that failed.
     */
    public interface MyOtaCall {
        void otaFailure(Call call);

        void otaResponse(final Call call, String fileName);

    }

    /**
     * 下载ota固件升级文件
     */
    public static void downOtaFileByNet(final Context context, final String name, final String url, final MyOtaCall myOtaCall) {
        // The target is the app's private files directory plus name. Any existing file of that
        // name is deleted before the request starts, so a failed download leaves no copy behind.
        String downFileDir = context.getFilesDir().getAbsolutePath();
        String srcFileName = downFileDir + File.separator + name;
        File file = new File(srcFileName);
        AppLog.d("蓝牙 存在防丢升级===" + file.exists() + "...." + srcFileName);
        if (file.exists()) {
            file.delete();
        }

        HttpClient.getInstance().downLoadFiles(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AppLog.Loge("蓝牙 DOWNLOAD", "download failed");
                // Network errors and non-successful responses both end in otaFailure, so callers
                // handle one failure path.
                myOtaCall.otaFailure(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    AppLog.Loge("蓝牙 DOWNLOAD", "下载连接异常 download failed");
                    response.close();
                    myOtaCall.otaFailure(call);
                    return;
                }
                BufferedSink sink = null;

                try {
                    sink = Okio.buffer(Okio.sink(new File(downFileDir, name)));
                    sink.writeAll(response.body().source());
                    sink.flush();
                    sink.close();
                    // otaResponse runs inside the try, so an exception it throws is caught below
                    // and also reported through otaFailure.
                    myOtaCall.otaResponse(call, srcFileName);
                } catch (Exception e) {
                    AppLog.Loge("蓝牙下载固件异常2：" + e.getMessage());
                    e.printStackTrace();
                    myOtaCall.otaFailure(call);
                } finally {
                    response.close();
                    if (sink != null) sink.close();
                }


            }
        });
    }

}
