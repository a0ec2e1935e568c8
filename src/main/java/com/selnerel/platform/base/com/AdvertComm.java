/*
 * Fetches the current splash-screen and popup adverts from the server and keeps the whole response
 * as JSON in shared preferences, where getScreenAdvert and getPopupAdvert read it back. Each
 * advert picture is downloaded to a local file whose name is a fixed base name plus the extension
 * taken from the URL. The needShow methods decide from the display frequency, the last shown ID
 * and the end time whether an advert may show, and record the time and ID whenever they answer
 * yes. The clean methods reset those records and delete the picture.
 */
package com.selnerel.platform.base.com;

import android.content.Context;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.bean.AdvertBean;
import com.selnerel.platform.bean.DownAdverData;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *    广告 相关属性
 */
public class AdvertComm {

    /**
     * These base names carry no extension. asyncGet appends the one taken from the picture URL.
     */
    public static final String AD_FILENAME_POPUP = "popupAd";//弹窗广告
    public static final String AD_FILENAME_SCREEN = "screenAd";//开屏广告

    public static final String AD_TYPE_SCREEN = "screen"; //当前广告类型--开屏
    public static final String AD_TYPE_POPUP = "popup";//当前广告类型--弹窗
    public static final String AD_TYPE_BANNER = "banner";//当前广告类型--底部

    /**
     * 开屏页 的广告 时长
     */
    public static final long SCREEN_SKIN_TIME = 4;//开屏广告 时长

    /**
     * The IDs of the adverts last allowed to show. The needShow methods compare against them, and
     * the clean methods reset them to "".
     */
    private static final String SP_ID_POPUP = "id_popup";
    private static final String SP_ID_SCREEN = "id_screen";

    /**
     * The millisecond times at which each advert was last allowed to show, read with a default of
     * 0.
     */
    private static final String SP_TIME_SHOW_POPUP = "time_popup";//弹窗广告 显示时间
    private static final String SP_TIME_SHOW_SCREEN = "time_screen";//开屏广告 显示时间

    /**
     * 获取 服务器 最新广告 并 缓存图片
     *
     * @param context   arg0
     * @param showPopup arg1   为 true 时 只在 本地已有广告图片 且 广告ID 变化时 重新下载
     */
    public static void loadAllShowAd(final Context context, boolean showPopup) {
        AppLog.Loge("加载获取所有广告");
        // The request is asynchronous, so the cache and files change later, inside the callback.
        downloadAd(context, showPopup);
    }

    //获取 所有的展示广告
    private static void downloadAd(final Context context, final boolean showPopup) {
        User2Biz.getAllShowAdvert(AppUtils.getUserToken(context), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("获取广告接口,成功");
                if (result != null) {
                    //数据 保存
                    Gson g = new Gson();
                    String ss = g.toJson(result);
                    // Overwrites the previous cached response under the same key that the getters
                    // read.
                    SharedPreUtil.putString(context, Constant.NET_BASE_URL + "/service/api/advert/all/show_", ss);


                    // The cast assumes the callback delivers a DownAdverData, or it throws
                    // ClassCastException.
                    DownAdverData data = (DownAdverData) result;
                    AdvertBean screenBean = data.getScreen();
                    AdvertBean popupBean = data.getPopup();


                    if (null != screenBean && !AppUtils.IsNullString(screenBean.getPictureUrl())) {//有开屏广告 并且 是展示的
                        // When true, a picture is fetched only if its file already exists and the
                        // advert ID differs from the stored one. Example: file present, stored ID
                        // "", new ID "7", so it downloads. With no file, nothing is downloaded
                        // here.
                        if (showPopup) {
                            File file = BitmpUtils.getPicFile(AD_FILENAME_SCREEN);
                            if (null != file && file.exists()) {//已经存在
                                GlideUtils.preloadImageByFile(AppContext1.getInstance(), file);

                                String old_screenID = SharedPreUtil.getString(context, SP_ID_SCREEN);
                                String new_screenID = screenBean.getId();
                                // A null ID on the bean throws NullPointerException here. The
                                // stored ID changes only when needShowScreenAdvert says yes, so
                                // the picture is fetched again on each load until then.
                                if (!new_screenID.equals(old_screenID)) {//广告ID
                                    asyncGet(screenBean.getPictureUrl(), AD_FILENAME_SCREEN);
                                }
                            }
                        } else {
                            // Without showPopup, the picture is always fetched to the file and
                            // also preloaded straight from the URL.
                            asyncGet(screenBean.getPictureUrl(), AD_FILENAME_SCREEN);
                            GlideUtils.preloadImageByUrl(AppContext1.getInstance(), screenBean.getPictureUrl());//预加载图片
                        }
                    } else {//没有开屏广告 删除开屏广告 本地文件
                        // The server sent no usable splash picture, so the stored time, the ID and
                        // the local file are cleared.
                        AdvertComm.cleanShowScreenAdvertChace(context); //清空所有保存的 广告文件  ---图片
                    }

                    // The share picture is preloaded independently of whether the main picture was
                    // handled above.
                    if (null != screenBean && !AppUtils.IsNullString(screenBean.getSharePictureUrl()))
                        GlideUtils.preloadImageByUrl(AppContext1.getInstance(), screenBean.getSharePictureUrl());//预加载图片

                    if (null != popupBean && !AppUtils.IsNullString(popupBean.getPictureUrl())) {//有弹窗广告
                        if (showPopup) {
                            File file = BitmpUtils.getPicFile(AD_FILENAME_POPUP);
                            if (null != file && file.exists()) {//已经存在文件
                                GlideUtils.preloadImageByFile(AppContext1.getInstance(), file);

                                String old_popupID = SharedPreUtil.getString(context, SP_ID_POPUP);
                                String new_popupID = popupBean.getId();
                                if (!new_popupID.equals(old_popupID)) {//广告ID
                                    asyncGet(popupBean.getPictureUrl(), AD_FILENAME_POPUP);
                                }
                            }
                        } else {
                            asyncGet(popupBean.getPictureUrl(), AD_FILENAME_POPUP);
                            GlideUtils.preloadImageByUrl(AppContext1.getInstance(), popupBean.getPictureUrl());//预加载图片
                        }
                    } else {//没有弹窗广告 删除弹窗广告 本地文件
                        AdvertComm.cleanShowPopupAdvertChace(context); //清空所有保存的 广告文件  ---图片
                    }

                    if (null != popupBean && !AppUtils.IsNullString(popupBean.getSharePictureUrl()))
                        GlideUtils.preloadImageByUrl(AppContext1.getInstance(), popupBean.getSharePictureUrl());//预加载图片
                }
            }

            @Override
            public boolean onFail(int code, String error) {
                // A failure is only logged. The cached JSON and the files from the last success
                // remain.
                AppLog.Loge("获取广告接口,失败:" + code);
                return false;
            }
        });
    }

    /**
     * 异步下载文件
     *
     * @param fileUrl  下载url
     * @param fileName 保存的文件名  ---该名称 没有后缀
     */
    private static void asyncGet(final String fileUrl, final String fileName) {

        //获取图片的后缀名
        String urlGif = "";
        // Example of extension derivation: "/img/ad.png?v=2" becomes "/img/ad.png" after cutting
        // at ? or #, then "ad.png" after the last slash, then ".png". A last segment without a dot
        // gives "" and nothing is downloaded.
        if (!StringUtils.isEmpty(fileUrl)) {
            String lastSegment = fileUrl.split("[?#]")[0];
            lastSegment = lastSegment.substring(lastSegment.lastIndexOf("/") + 1);
            if (lastSegment.contains(".")) {//是有一个"."
                urlGif = lastSegment.substring(lastSegment.lastIndexOf("."));
            }
            AppLog.Loge("获取到的后缀名为:" + urlGif);

            if (AppUtils.IsNullString(urlGif))
                return;

            final String suffix = urlGif;
            MyOkHttp.getInstance().downLoadFiles(fileUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    AppLog.Loge("文件下载失败," + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On an unsuccessful response, the body, if any, is closed and the old picture
                    // file stays in place.
                    if (!response.isSuccessful() || response.body() == null) {
                        AppLog.Loge("文件下载失败");
                        if (response.body() != null) {
                            response.body().close();
                        }
                        return;
                    }
                    AppLog.Loge("文件下载成功");
                    // The whole picture is read into memory. bytes() also closes the body.
                    byte[] result = response.body().bytes();
                    // The old picture is removed by its base name before the new one is written as
                    // base name plus extension.
                    BitmpUtils.cleanPicFile(fileName);//先删除 之前的文件
                    String filePath = BitmpUtils.saveDataIntoFile(result, fileName + suffix);

                    // The image is preloaded only if saving returned a path and the file exists
                    // there.
                    if (!AppUtils.IsNullString(filePath)) {
                        if (new File(filePath).exists()) {
                            AppLog.Loge("文件下载成功：" + filePath);
                            GlideUtils.preloadImageByFile(AppContext1.getInstance(), new File(filePath));//马上 缓存显示 图像
                        }
                    }
                }
            });
        }
    }

    /*获取 开屏广告*/
    public static AdvertBean getScreenAdvert(Context context) {
        // Reads back the JSON stored by downloadAd. Gson returns null for a null or empty string,
        // so with nothing cached this returns null.
        String string = SharedPreUtil.getString(context, Constant.NET_BASE_URL + "/service/api/advert/all/show_");
        Gson g = new Gson();
        DownAdverData data = g.fromJson(string, DownAdverData.class);
        return data != null ? data.getScreen() : null;
    }

    /*获取 弹窗广告*/
    public static AdvertBean getPopupAdvert(Context context) {
        // Same cached JSON as getScreenAdvert, read for the popup part.
        String string = SharedPreUtil.getString(context, Constant.NET_BASE_URL + "/service/api/advert/all/show_");
        Gson g = new Gson();
        DownAdverData data = g.fromJson(string, DownAdverData.class);
        return data != null ? data.getPopup() : null;
    }

    /**
     * 判断 弹窗广告 是否需要 展示
     *
     * @param context
     * @param bean
     * @return
     */
    public static boolean needShowPopupAdvert(Context context, AdvertBean bean) {
        boolean rlt = true;
        String adID = bean.getId();//广告 ID
        long endTime = bean.getEndTime();//结束时间
        long currentT = System.currentTimeMillis();
        // A frequency of -1 skips the interval check.
        long showF = bean.getDisplayFreqMinute();//展示频率 分钟  (-1代表全时段 一直展示)

        long oldEndT = SharedPreUtil.getLong(context, SP_TIME_SHOW_POPUP, 0);
        //距离上次显示时间 < 时间差 false
        //ID 不相同 true
        if (showF == -1) {
            rlt = true;
        } else {//不全时段
            // Example: with a frequency of 30 the gap needed is 1,800,000 ms. A last show 600,000
            // ms ago gives false. A stored time of 0, never shown or cleared, always passes, and
            // so does a frequency of 0. abs means a clock set back still counts as distance.
            rlt = Math.abs(currentT - oldEndT) >= showF * (60 * 1000);//相差的 毫秒数  > 任务的毫秒数
        }

        String oldId = SharedPreUtil.getString(context, SP_ID_POPUP);
        // A new advert ID overrides the interval result. A null bean ID throws
        // NullPointerException.
        if (!adID.equals(oldId)) {
            rlt = true;
        }

        AppLog.Loge("判断弹窗广告时间过期 现在：" + AppUtils.timeDate(currentT / 1000) + "---结束：" + AppUtils.timeDate(endTime / 1000));
        // endTime is compared in milliseconds, and expiry overrides both earlier checks.
        if (currentT > endTime) {//已经失效
            rlt = false;
            AppLog.Loge("广告已经过期");
        }

        // Recording on a true answer makes this call mark the advert as shown. Example: two calls
        // in a row with a frequency of 30 give true, then false.
        if (rlt) {//需要弹窗
            SharedPreUtil.putLong(context, SP_TIME_SHOW_POPUP, currentT);
            SharedPreUtil.putString(context, SP_ID_POPUP, adID);
        }

        AppLog.Loge("展示弹窗广告," + rlt);

        return rlt;
    }

    /**
     * 判断 开屏广告 是否需要 展示
     *
     * @param context
     * @param bean
     * @return
     */
    public static boolean needShowScreenAdvert(Context context, AdvertBean bean) {
        // Same rules as needShowPopupAdvert but with the splash-screen keys, so the two adverts
        // keep separate time and ID records. The initial false is always overwritten.
        boolean rlt = false;
        String adID = bean.getId();//广告 ID
        long endTime = bean.getEndTime();//结束时间
        long currentT = System.currentTimeMillis();
        long showF = bean.getDisplayFreqMinute();//展示频率 分钟  (-1代表全时段 一直展示)

        long oldEndT = SharedPreUtil.getLong(context, SP_TIME_SHOW_SCREEN, 0);
        //距离上次显示时间 < 时间差 false
        //ID 不相同 true
        if (showF == -1) {
            rlt = true;
        } else {//不全时段
            rlt = Math.abs(currentT - oldEndT) >= showF * (60 * 1000);//相差的 毫秒数  > 任务的毫秒数
        }

        String oldId = SharedPreUtil.getString(context, SP_ID_SCREEN);
        if (!adID.equals(oldId)) {
            rlt = true;
        }

        AppLog.Loge("判断开屏页广告时间过期 现在：" + AppUtils.timeDate(currentT / 1000) + "---结束：" + AppUtils.timeDate(endTime / 1000));
        if (currentT > endTime) {//已经失效
            rlt = false;
            AppLog.Loge("广告已经过期");
        }

        if (rlt) {//需要展示
            SharedPreUtil.putLong(context, SP_TIME_SHOW_SCREEN, currentT);
            SharedPreUtil.putString(context, SP_ID_SCREEN, adID);
        }

        AppLog.Loge("展示开屏广告," + rlt);

        return rlt;
    }

    /**
     * 清除 弹窗广告 之前保存的 记录  --ID  以及 是否弹出过
     */
    public static void cleanShowPopupAdvertChace(Context context) {
        // The time reset to 0 passes the next interval check, and the ID reset to "" differs from
        // any real ID, so the next advert can show. downloadAd also calls this when the server
        // sends no popup.
        AppLog.Loge("触发退出登录清除--PopupAdvert");
        SharedPreUtil.putLong(context, SP_TIME_SHOW_POPUP, 0);
        SharedPreUtil.putString(context, SP_ID_POPUP, "");
        BitmpUtils.cleanPicFile(AdvertComm.AD_FILENAME_POPUP);
    }

    /**
     * 清除 开屏广告 之前保存的 记录  --ID  以及 是否弹出过
     */
    public static void cleanShowScreenAdvertChace(Context context) {
        AppLog.Loge("触发退出登录清除--ScreenAdvert");
        SharedPreUtil.putLong(context, SP_TIME_SHOW_SCREEN, 0);
        SharedPreUtil.putString(context, SP_ID_SCREEN, "");
        BitmpUtils.cleanPicFile(AdvertComm.AD_FILENAME_SCREEN);
    }

    /*上传展示记录 到 服务器*/
    public static void addShowAdvert(Context context, String id, String type) {
        // Reports the display together with the user token. Success and failure are only logged.
        String eid = AppUtils.getUserToken(context);

        User2Biz.showAdvertAdd(id, type, eid, new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("上报展示记录 成功");
            }

            @Override
            public boolean onFail(int code, String error) {
                AppLog.Loge("上报展示记录 失败");
                return false;
            }
        });
    }

}
