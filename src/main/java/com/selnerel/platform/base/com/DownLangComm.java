/*
 * Fetches language-pack metadata from the server, decides whether the installed pack is stale, and
 * if so downloads a zip, extracts lang_<lang>.json into the app's files directory and reloads
 * LangComm from it. A static ifload flag stops a second metadata request from starting while one
 * is pending, and both callbacks clear it. downOtaFileByNet separately streams a firmware file
 * into the files directory and reports the outcome through a MyOtaCall. Every result is delivered
 * through callbacks; none of the public methods returns data.
 */
package com.selnerel.platform.base.com;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.ZipUtil;
import com.selnerel.platform.bean.DownLang;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownLangComm {
    private static Handler handler;
    /**
     * Set true before the metadata request is issued and reset at the start of either callback, so
     * a later call can run again even when the response carries no data.
     */
    static boolean ifload;

    public static void downLangFile(final Context context, String curApp, final String curLang) {
        // A call made while a request is pending returns with no signal, so the language it asked
        // for is not fetched by this call.
        if (ifload) {
            return;
        }

        ifload = true;
        User2Biz.getLangFile(curApp, curLang, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                ifload = false;
                return false;
            }

            @Override
            public void onSuccess(Object datas) {
                DownLang data = (DownLang) datas;
                // Cleared before the null check so that an empty payload still unlocks further
                // requests.
                ifload = false;

                LgqLogPlus.e("版本语言包===== " + MyByteUtil.parseObjToJsonStr(data));
                if (data == null) return;

                // Reload first so the comparison below uses the pack now on disk; loadLang also
                // deletes a downloaded pack whose appVersion differs from the running app, leaving
                // the asset copy loaded.
                LangComm.loadLang(context, curLang);

                LangComm.getS_Bean();

                LgqLogPlus.e("语言文件。。。");

                LgqLogPlus.e("语言包判断是否需要下载，downLangUpdateOrder：" + data.getUpdateOrder() + "--LangCommUpdateOrder:"
                        + (LangComm.getS_Bean() == null ? null : LangComm.getS_Bean().getUpdateOrder()) + "---语言：" + curLang + ".....");

                // Downloads only when a pack is loaded and either the server's updateOrder is
                // higher or the loaded pack is for another language. Example: loaded "en" with
                // order 3, server order 5, so it downloads; loaded "en" with order 3, server order
                // 3 and curLang "en", so it skips.
                if (LangComm.getS_Bean() != null && ((data.getUpdateOrder() > LangComm.getS_Bean().getUpdateOrder())
                        || !LangComm.getS_Bean().getLang().equals(curLang))) {

                    LgqLogPlus.e("开始下载语言包，下载地址：" + data.getDownloadUrl());
                    if (!TextUtils.isEmpty(data.getDownloadUrl())) {
                        downLanFileByNet(context, data.getDownloadUrl(), curLang);
                    }
                }
            }
        });
    }

    private static void downLanFileByNet(final Context context, final String url, final String curlang) {
        // This path under the language download directory is only logged and saved through
        // SharedPreUtil; the download below writes into context.getFilesDir().
        String filPath = LangComm.getLangDownFileDir(context) + File.separator + "lang_temp.zip";
        LgqLogPlus.d("语言包地址。。。。  " + filPath);

        SharedPreUtil.putString("yyf", filPath);

        MyOkHttp.getInstance().downLoadFiles(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.i("DOWNLOAD", "下载连接异常 download failed");
                    LgqLogPlus.d("语言库===下载连接异常=== " + curlang);
                    response.close();
                    return;
                }
                LgqLogPlus.d("语言库===下载连接成功ggg=== " + curlang);

                BufferedSink sink = null;
                try {

                    String nowdir = context.getFilesDir().getAbsolutePath();
                    // Any earlier lang_temp.zip at this path is overwritten.
                    File file = new File(nowdir, "lang_temp.zip");//下载路径
                    LgqLogPlus.d("语言库===下载位置=== " + file.exists() + "...." + file.getPath());
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.flush();
                    // Closed before extraction so the whole zip is on disk when UnZipFolder opens
                    // it; the finally block closes the sink again.
                    sink.close();

                    // 解压文件
                    try {
                        // This name matches the file that LangComm.loadDownLang reads from the
                        // files directory.
                        String fn = "lang_" + curlang + ".json";
                        ZipUtil.UnZipFolder(nowdir + File.separator + "lang_temp.zip", nowdir, fn);
                        LgqLogPlus.d("语言库====== " + curlang);

                        // Reload so s_Bean picks up the new file; if extraction throws, this is
                        // skipped and the strings already loaded stay active.
                        LangComm.loadLang(context, curlang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });

    }


    public static void downOtaFileByNet(final Context context, final String fileName,
                                    final String url,final MyOtaCall myOtaCall) {
        String downFileDir = context.getFilesDir().getAbsolutePath();
        final String srcFileName=downFileDir + File.separator + fileName;
        File file = new File(srcFileName);
        // Canonical containment check. Example: "fw.bin" stays inside, while "../fw.bin" resolves
        // outside, so nothing is deleted here and the response handler reports failure.
        final boolean inDownDir = isInDir(new File(downFileDir), file);
        LgqLogPlus.d("存在防丢升级===" + file.exists() + "...." + srcFileName);
        if (inDownDir && file.exists())//已存在，先删除
            file.delete();

        MyOkHttp.getInstance().downLoadFiles(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
                myOtaCall.otaFailure(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.i("DOWNLOAD", "下载连接异常 download failed");
                    response.close();
                    myOtaCall.otaFailure(call);
                    return;
                }
                // The request is sent whatever the check gave; a target outside the files
                // directory is rejected only once the response arrives.
                if (!inDownDir) {
                    Log.i("DOWNLOAD", "download failed");
                    response.close();
                    myOtaCall.otaFailure(call);
                    return;
                }
                BufferedSink sink = null;
                try {
                    File file = new File(downFileDir, fileName);//下载路径
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.flush();
                    sink.close();
                    // Success is reported only after the sink is flushed and closed, with the same
                    // path that passed the check.
                    myOtaCall.otaResponse(call,srcFileName);

                } catch (Exception e) {
                    AppLog.Loge("蓝牙下载固件异常2："+e.getMessage());
                    e.printStackTrace();
                    myOtaCall.otaFailure(call);
                } finally {
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });

    }

    /**
     * Resolves ".." and symbolic links before comparing. The appended separator stops a sibling
     * such as "files2" from matching "files", and the directory itself does not count as inside
     * it. Returns false if either path cannot be resolved.
     */
    private static boolean isInDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each outcome above ends in one of these calls; if otaResponse throws, the catch block also
     * calls otaFailure.
     */
    public interface MyOtaCall{
        void otaResponse(Call call,String filePath);
        void otaFailure(Call call);
    }
}
