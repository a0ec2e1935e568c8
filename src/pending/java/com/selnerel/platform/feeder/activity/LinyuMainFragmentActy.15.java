package com.selnerel.platform.feeder.activity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog2;
import com.selnerel.platform.bean.AppLocationBean;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.functions.Consumer;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    private HomeFragment3 FragmentDevice = null;

    //标识受允许的权限
    private int grantedCount = 0;

    /**
     * These static fields are shared by all instances and overwritten on each accepted fix that
     * has a valid city and country.
     */
    public static String strLocal = "";
    public static String strLocalCity = "";
    public static String strLocalContry = "";
    public static String address = "";
    public static double[] dLocalLatLng;

    public int C5UpLocationCount = 0;

    private boolean isDoubleCheckMyLocation = false;
    private long timeMyLocation = 0;


    /**
     * 实现定位回调
     */
    public class MyLocationListenner implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {

            if (null != location) {

                AppLog.Loge("定位方式正确,获取位置,类型：" + location.getLocType());

                // A fix is accepted only if at least 3000 ms have passed since the last accepted
                // one, and timeMyLocation moves only on acceptance. For example, with fixes at
                // 1000, 2500 and 4100 ms after an accepted one, the first two are dropped and the
                // third is taken.
                if ((System.currentTimeMillis() - timeMyLocation) >= 3000) {
                    timeMyLocation = System.currentTimeMillis();
                    isDoubleCheckMyLocation = true;
                } else {
                    isDoubleCheckMyLocation = false;
                }

                if (isDoubleCheckMyLocation) {

                    AppLog.Loge("最新定位3秒内,不重复");

                    //添加每10个定位更新给c5定位的点
                    if (AppContext1.startHeartLocation) {
                        // Once heart location is on, heartCollar5Location is called on every
                        // accepted fix from the tenth one onward.
                        C5UpLocationCount++;
                        if (C5UpLocationCount >= 10) {
                            heartCollar5Location();
                        }
                    }

                    //跳过定位失败的结果类型
                    int locType = location.getLocType();
                    if (locType != 0 && locType != 162 && locType != 167 && locType != 505 && locType != 62
                            && locType != 63 && locType != 67 && locType != 68) {
                        // DataCenter gets the BD-09 position converted to WGS-84, while
                        // AppContext1.latop/lontop and llC keep the raw BD-09 values. Don't swap
                        // the two when reading them elsewhere.
                        dLocalLatLng = GPSUtil.bd09_To_gps84(location.getLatitude(),
                                location.getLongitude());
                        LatLng llC = new LatLng(location.getLatitude(), location.getLongitude());


                        //更新客户端地图定位点
                        DataCenter.locationLat = dLocalLatLng[0];
                        DataCenter.locationLon = dLocalLatLng[1];
                        AppContext1.latop = location.getLatitude();
                        AppContext1.lontop = location.getLongitude();

                        // The country code, country name, address and the static strings are
                        // refreshed only when both city and country are present and not "invalid".
                        // Otherwise the previous values stay.
                        if (!AppUtils.IsNullString(location.getCity()) && !location.getCity().equals("invalid") &&
                                !AppUtils.IsNullString(location.getCountry()) && !location.getCountry().equals("invalid")) {
                            String strLocationNow = location.getCity() + "·" + location.getCountry();
                            String strLocationCode = location.getCountryCode();
                            String strLocationCountry = location.getCountry();

                            address = location.getAddrStr();

                            AppLog.Loge("定位方式正确,获取位置：" + strLocationNow);

                            SharedPreUtil.putString(mContext, "countCode", strLocationCode);
                            SharedPreUtil.putString(mContext, "countName", strLocationCountry);
                            SharedPreUtil.putString(mContext, "address", address);

                            strLocal = new String(strLocationNow);
                            strLocalContry = location.getCountry();
                            strLocalCity = location.getCity();

                            //判断经纬度是否需要更新
                            judageNeedUpLatLon(llC);

                        }
                    }

                    // This runs after every accepted fix, not only failed ones. It asks the server
                    // for an IP-based position only while both coordinates are exactly 0.
                    if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {
                        AppLog.Loge("经纬度为空，根据后台ip定位");
                        User2Biz.getAppLocationByIP(AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object o) {
                                AppLocationBean data = (AppLocationBean) o;

                                if (data != null) {
                                    String strLon = data.getLon();
                                    String strLat = data.getLat();

                                    // Only the longitude string is checked before both are parsed.
                                    // A successful IP result also sets mapLat/mapLon, which the
                                    // fix path above never touches.
                                    if (!AppUtils.IsNullString(strLon)) {
                                        double dLon = Double.parseDouble(strLon);
                                        double dLat = Double.parseDouble(strLat);

                                        AppLog.Loge("获取APP的经纬度 获取成功，经度：" + dLon + "----维度：" + dLat);

                                        DataCenter.locationLat = dLat;
                                        DataCenter.locationLon = dLon;
                                        DataCenter.mapLat = dLat;
                                        DataCenter.mapLon = dLon;

                                    }

                                }

                            }

                            @Override
                            public boolean onFail(int failCode, String msg) {
                                return false;
                            }

                        });

                    }

                } else {
                    //重复抛弃
                    AppLog.Loge("最新定位3秒内，重复抛弃");
                }


            }

        }

    }


    private long countTimeInfo;
    private long delayMillis;
    private Runnable heartInfo_Runnable;
    private Handler mHandler_heartInfo;
    private final List<CheckAntiDropWarn> mListCheck;


    /**
     * Order matters here. The counter is reset and any pending check is cancelled, then one check
     * runs right away, and only then is the next one scheduled.
     */
    public void onCreateHeartInfo() {

        countTimeInfo = 0;

        if (mHandler_heartInfo != null)
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);

        heartInfoWays();

        onConnectedInfo();

    }

    public void onConnectedInfo() {

        // Removing before posting keeps at most one pending heartInfo_Runnable, so each call
        // restarts the delay. mHandler_heartInfo must already be non-null here.
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);//重新计时
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);

    }

    /**
     * For each entry marked disconnected, the anti-drop dialog is raised through FragmentDevice
     * only once the time since disconnect reaches ANTIDROP_DISCONNECT_TIME. Shorter gaps are just
     * logged.
     */
    private void heartInfoWays() {
        if (mListCheck != null && mListCheck.size() > 0) {
            for (int i = 0; i < mListCheck.size(); i++) {
                CheckAntiDropWarn bean = mListCheck.get(i);
                if (bean != null) {
                    String address = bean.getAddress();
                    boolean disConnect = bean.isDisConnect();
                    long disconnectTime = bean.getDisConnectTime();

                    long currentTimeMillis = System.currentTimeMillis();

                    if (disConnect) {
                        long currentTime = currentTimeMillis - disconnectTime;
                        if (currentTime >= DataCenterAntiDrop.ANTIDROP_DISCONNECT_TIME) {
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, address, "需要触发断连弹框");
                            //触发弹框
                            FragmentDevice.dealWithAntiDrop(address);
                        } else {
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, address, "时间太短不触发断连弹框--断连阀值：" + DataCenterAntiDrop.ANTIDROP_DISCONNECT_TIME + "---当前间隔：" + currentTime);
                        }
                    }
                }
            }
        }
    }

    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

    private ServiceConnection connection;

    /**
     * Requests permissions 300 ms later on the main looper. API 28 and above asks for location,
     * and older versions ask for fingerprint.
     */
    private void iniAppByGetPermission() {

        Handler handler = new Handler(Looper.getMainLooper());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 28) {
                    GetPermission3();
                } else {
                    GetPermission2();//获取指纹权限
                }
            }
        };

        handler.postDelayed(runnable, 300);

    }

    /**
     * 通过访问外部网址检测网络是否可用
     */
    public boolean checkInternetConnectivity() {
        boolean isConnected = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
            connection.setRequestProperty("User-Agent", "Test");
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(3000);
            connection.connect();
            if (connection.getResponseCode() == 200) {
                isConnected = true;
            }
        } catch (IOException e) {
        }
        return isConnected;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    /**
     * 网络变化广播，通知主线程处理
     */
    public class ReceiverWifiSignalMain extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the broadcast is ignored and no message is sent.
            if (connectivityManager.getActiveNetworkInfo() == null) {
                return;
            }
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            int netWorkStatus = getNetWorkStatus(context);
            // Message 28 is sent to handler only for these status values. Other statuses are
            // ignored.
            if (netWorkStatus == 1 || netWorkStatus == 3 || netWorkStatus == 4 || netWorkStatus == 0) {
                Message message = handler.obtainMessage();
                message.what = 28;
                handler.sendMessage(message);
            }
        }
    }


    /**
     * The camera is held weakly so a pending thread does not keep it alive. If it is already
     * collected, run does nothing.
     */
    private static class threadDis extends Thread {

        private WeakReference<Camera> camera;

        public threadDis(Camera mCamera) {
            camera = new WeakReference<>(mCamera);
        }

        @Override
        public void run() {
            super.run();
            if (camera != null && camera.get() != null) {
                camera.get().disconnect();
            }
        }

    }

    private static class ThreadClear extends Thread {

        private WeakReference<Camera> camera;

        public ThreadClear(Camera mCamera) {
            camera = new WeakReference<>(mCamera);
        }

        @Override
        public void run() {
            super.run();
            // Disconnect comes first, then stop(0), both off the calling thread.
            if (camera != null && camera.get() != null) {
                camera.get().disconnect();
                camera.get().stop(0);
            }
        }

    }

    private static class MyCameraUnitThread extends Thread {

        public MyCameraUnitThread() {
        }

        @Override
        public void run() {
            super.run();
            LgqLogPlus.d("取消。。。。");
            // Runs MyCamera.uninit on its own thread instead of the caller's.
            MyCamera.uninit();
        }

    }


    /**
     * requestEach emits one Permission per name. allPermission2 is called once both grants are
     * counted, or at once on any denial, whether or not "never ask again" was chosen.
     */
    private void GetPermission3() {
        final String[] strPer = {Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION};

        if ((!isFinishing()) && (!isDestroyed())) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(strPer)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                grantedCount++;
                                // 用户已经同意该权限
                                if (grantedCount == strPer.length) {
                                    allPermission2();
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                                //错误处理
                                allPermission2();
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                //错误处理
                                allPermission2();
                            }
                        }
                    });
        }
    }

    private void GetPermission2() {
        final String[] strPer = {Manifest.permission.USE_FINGERPRINT};

        if ((!isFinishing()) && (!isDestroyed())) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(strPer)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                grantedCount++;
                                // 用户已经同意该权限
                                if (grantedCount == strPer.length) {
                                    allPermission2();
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                                //错误处理
                                allPermission2();
                            } else {
                                //错误处理
                                allPermission2();
                            }
                        }
                    });
        }
    }

    private void allPermission2() {
        try {

            // The shared counter is reset here so the next request round starts from zero.
            grantedCount = 0;

            final String[] strPer = {Manifest.permission.ACCESS_FINE_LOCATION};
            AppLog.Loge("系统的版本读取：" + android.os.Build.VERSION.SDK_INT + "-----符合要求版本为：" + Build.VERSION_CODES.Q);
            // On API 29 and above only fine location is requested again. Grants just bump
            // grantedCount and nothing else follows from it here.
            if ((!isFinishing()) && (Build.VERSION.SDK_INT >= 29)
                    && (!isDestroyed())) {
                AppLog.Loge("11111111");
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission.requestEach(strPer)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    grantedCount++;
                                }
                            }
                        });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showBindPetDialog() {
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel")
                , LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only records a data point. The confirm button goes to AlertUtil.
                        AppDataPointUtils.saveOnePoint(1,"cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.getInstance().tingzhizdboyin();
                    }
                });
    }

    private void showIndicateDialog() {
        // Even with a 0 delay, the guide is built in a later message on mHandler, so the view
        // lookup happens after the current work finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list_indicate = new ArrayList<>();
                list_indicate.add(new IndicateBean(findViewById(R.id.channelSet), LangComm.getString("home_guide_subtitle4"), false, false));
                IndicateDialog2.showIndicate(LinyuMainFragmentActy.this, list_indicate, new IndicateDialog2.CompleteListen() {
                    @Override
                    public void complete() {
                        LgqLogPlus.e("结束====");
                    }

                    @Override
                    public void showBefoer(int indexShowing) {

                    }

                    @Override
                    public void showAfter(int indexShowing) {

                    }
                },2);
            }
        }, 0);
    }

    /**
     * 获取版本号
     */
    private String getVersionCode(Context context) {
        PackageManager instance = context.getPackageManager();
        try {
            return instance.getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取两个日期之间间隔中不足一小时的分钟数
     */

    @SuppressLint("SimpleDateFormat")
    public static int getDistanceTimemin(String one, String two) {
        // Both strings must match "yyyy-MM-dd HH:mm:ss" and are parsed with the same formatter.
        // The Calendar time zone is set on startCalendar only.
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        int min = 0;
        int sec = 0;
        try {

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            startDate = formatDate.parse(one);

            startCalendar.setTime(startDate);

            endDate = formatDate.parse(two);
            long diff = endDate.getTime() - startDate.getTime();
            //计算差多少天
            long day = diff / (24 * 60 * 60 * 1000);
            //计算差多少小时
            long hour = diff / (60 * 60 * 1000);
            //算差多少分钟
            min = (int) (diff / (60 * 1000) - day * 60 * 24 - (hour - day * 24) * 60);
            //计算差多少秒
            sec = (int) (diff / 1000);
        } catch (ParseException e) {
            // On a parse failure the method returns 0, the same as a zero gap.
            e.printStackTrace();
        }
        return min;
    }

    /**
     * 获取两个日期之间间隔的总秒数
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDistanceTimesecond(String one, String two) {
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        int min = 0;
        int sec = 0;
        try {

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            startDate = formatDate.parse(one);

            startCalendar.setTime(startDate);

            endDate = formatDate.parse(two);
            long diff = endDate.getTime() - startDate.getTime();
            //计算差多少天
            long day = diff / (24 * 60 * 60 * 1000);
            //计算差多少小时
            long hour = diff / (60 * 60 * 1000);
            //算差多少分钟
            min = (int) (diff / (60 * 1000) - day * 60 * 24 - (hour - day * 24) * 60);
            //计算差多少秒
            sec = (int) (diff / 1000);
        } catch (ParseException e) {
            // On a parse failure the method returns 0.
            e.printStackTrace();
        }
        return sec;
    }


}
