/*
 * Sets up the whole app process: multidex and crash defence in attachBaseContext, then in onCreate
 * Glide, skin support, cache clean-up, stored network settings, third-party SDKs, activity
 * tracking and EventBus registration. Public static fields carry app-wide state such as the
 * application context, the resumed activity, device lists and host settings, which other classes
 * read directly. A one-second timer counts ticks and posts event 1325 once the count set through
 * event 1309 is reached. SDK setup runs in onCreate only when the "tyl" preference exists;
 * otherwise it waits for event 257, which repeats the same steps.
 */
package com.selnerel.platform.feeder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.ShengyingBean;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.bean.MainListDataDTO;
import com.selnerel.platform.bean.OkhttpFailCallBackBean;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.F01.bean.F11OnBean;
import com.selnerel.platform.feeder.activity.F01.bean.MyshipBean;
import com.selnerel.platform.feeder.activity.SplashScreenActivity;
import com.selnerel.platform.feeder.utils.SPUtils;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.test.DevResPwdUtils;
import com.selnerel.platform.test.DevUpdateUtils;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.utils.AppDataPointContant;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.mob.MobSDK;
import com.realsil.sdk.core.logger.WriteLog;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.RtkDfu;
import com.tencent.bugly.crashreport.CrashReport;
import com.xcznyl.yichangmodule.DefenseCrash;
import com.xcznyl.yichangmodule.handler.IExceptionHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

/**
 * The IExceptionHandler callbacks at the end of the class receive the errors caught by the
 * DefenseCrash handler installed in attachBaseContext.
 */
public class AppContext1 extends MultiDexApplication implements IExceptionHandler {
    public static String mCurLang;
    public static String mAppVer;
    /**
     * Assigned in onCreate from getApplicationContext(), so it is null for anything that reads it
     * before that point.
     */
    public static Context context ;
    /**
     * Holds the most recently resumed activity; nothing here clears it when that activity pauses
     * or is destroyed.
     */
    public static Activity showActivitys;
    public static String bluetooth_ble_mac;
    /**
     * Set in onCreate and returned by getInstance(), so it is null until onCreate has run.
     */
    private static AppContext1 instance;
    public static double lontop = 0.0;
    public static boolean youjiank = false;
    public static double latop = 0.0;
    public static MainListDataDTO dto;
    /**
     * Replaced by a new empty list in onCreate after MyCamera.init(), so entries added before that
     * are dropped.
     */
    public static List<MyCamera> CameraList = new ArrayList<>();
    /**
     * Read by getNeedConnectBleDev(); other code fills it.
     */
    public static List<DeviceInfo> DeviceList = new ArrayList<>();
    public static List<String> AllDeviceList = new ArrayList<>();
    public static List<ShengyingBean> sylist = new ArrayList<>();
    public static List<MyshipBean> myshipBeanList = new ArrayList<>();
    public static List<F11OnBean> f11OnBeanList = new ArrayList<>();
    public static List<DNDeviceData.DataBean> listBleData = new ArrayList<>();
    private static String TAG = "application";
    public static boolean CANCELACCOUNT_STATUS = false;
    public static boolean isBind = false;
    public static boolean okfile = false;
    public static boolean if11okfs = false;
    public static int deviceoffline = 0;

    public static int FrontApp = -1;                  //该APP是否切到前台了
    public static String FrontAPP_STATUS = "";
    /**
     * Set to the current time in initAppInfo, at process start.
     */
    public static long APP_PAUSE_TIME = 0;            //应用暂停时间
    /**
     * Derived in initAppInfo as minutes × 60 × 1000: the "ceshi" channel gives 1 × 60000 = 60000
     * ms, and any other channel gives 5 × 60000 = 300000 ms.
     */
    public static long APP_SHOW_LOCK_TIME = 0;        //各种显示的锁时间 分钟*60秒*1000毫秒
    public static boolean USE_NEW_REFRESH_STYE = true;//使用新的刷新方案
    //是否开启了心跳定位
    public static boolean startHeartLocation = false;
    private OkhttpFailCallBackBean mFailCallBack;

    public SPUtils sp;

    /**
     * MultiDex.install must run before any class from a secondary dex file is loaded, which is why
     * it comes here rather than in onCreate. Installing DefenseCrash with this object here means
     * exceptions thrown during onCreate already reach the handler callbacks below.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        DefenseCrash.initialize();
        DefenseCrash.install(this);
    }

    /**
     * Minute value received through event 1309; it stays 0 until that event arrives.
     */
    int kaidtimenum;
    /**
     * Tick counter for the timer in onCreate; onMessageEvent resets it to 0 whenever event 1309
     * arrives.
     */
    int kaisnum;
    @Override
    public void onCreate() {
        super.onCreate();
        // Glide stores its request on views under this id, so a view's own setTag calls do not
        // collide with it; it has to be set before the first Glide load.
        ViewTarget.setTagId(R.id.glide_tag);
        //灯光定时方案
        Observable.interval(5, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The timer's first tick comes 5 s after start and then one tick per
                        // second, so tick n arrives about 4 + n seconds after subscribing.
                        kaisnum++;
                        // The target is kaidtimenum × 60 + 18 ticks, and the equality check fires
                        // only once per reset. With the default 0 it fires at tick 18, about 22 s
                        // after start. After event 1309 with value 2 it fires 138 ticks later.
                        // Once past the target, the counter only grows until the next 1309 resets
                        // it.
                        if (kaisnum == kaidtimenum * 60 + 18) {
                            // The formatted time is used only in the log line below.
                            String time = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date());
                            // Event type 1325 is not handled by either subscriber in this class,
                            // so only other subscribers act on it.
                            EBFragment ebFragment = new EBFragment(1325, 0);
                            EventBus.getDefault().post(ebFragment);
                            LgqLogPlus.d("定时循环=====  "+ kaisnum + "......." + (kaidtimenum * 60 +18 ) +"....."+ time  );
                        }
                    }
                });
        // A failure in MyCamera.init() is printed and startup continues without camera setup.
        try {
            MyCamera.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CameraList = new ArrayList<>();
        //皮肤包初始化
        initSkinCompat();
        //glide使用自定义OkHttp客户端
        glideIgnoreSSLSocket();
        // Set after the skin and Glide setup because those use this instance directly; initAppInfo
        // and the cleanup thread depend on it, so it must stay before them.
        context = getApplicationContext();
        instance = AppContext1.this;
        sp = new SPUtils(AppContext1.this, "selnerel");

        //清理裁剪图片的缓存目录
        final Thread parentThread = new Thread(new Runnable() {
            public void run() {
                File file = new File(StorageDataUtils.storageFilePathQ() + "PhotoCropper");
                if (file.exists()) {
                    AppContext1.deleteFolder(file);
                }
            }
        });
        parentThread.start();

        // When this preference is null, every SDK step in the block below is skipped until event
        // 257 arrives. The 257 branch of onMessageEvent repeats these same steps, so any change
        // here should also be made there.
        String  string = SharedPreUtil.getString(AppContext1.this, "tyl");
        LgqLogPlus.e("App初始化资源前==="+string);

        if(string!=null){

            /**
             * JieLiOTA固件更新SDK初始化
             */
            initJL_OTA();

            // If the package lookup fails, mAppVer keeps its previous value, which is null on a
            // fresh process.
            try {
                mAppVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            //初始化bugly，注册bugly
            initBugly();
            //初始化百度地图
            SDKInitializer.initialize(AppContext1.this);
            AppDataPointContant.initialize();
            //个推
            GeTuiUtils.initialize(getApplicationContext());
            MobSDK.init(AppContext1.this);
            // The privacy-policy grant is reported as true immediately after init, with no result
            // callback.
            MobSDK.submitPolicyGrantResult(true, null);

            // Sets up logging for the Realsil OTA SDK before RtkDfu is initialised.
            ZLogger.initialize("OTA", true);
            WriteLog.install(this, "OTA", 2);
            RtkDfu.initialize(this);
            RtkDfu.DEBUG_ENABLE = true;
            AppUtils.webviewSetPath(this);
        }
        // Runs whether or not the SDK block ran, and relies on context having been assigned above.
        initAppInfo();
        AppLog.Loge("App初始化资源后");
        // These callbacks keep activitys and showActivitys current for the rest of the process.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        regEventBus();
    }

    private void initAppInfo() {
        Locale locale = Locale.getDefault();
        mCurLang = AppUtils.getAppCurLang(context);


        // The channel value is compared with equals, so ManifestUtil.getChannel must return a
        // non-null value here.
        boolean isDEBUG = false;
        int lockTime = 5;
        if (ManifestUtil.getChannel(context).equals("ceshi")) {
            isDEBUG = true;
            lockTime = 1;
        } else {
            isDEBUG = false;
            lockTime = 5;
        }
        APP_PAUSE_TIME = System.currentTimeMillis();
        APP_SHOW_LOCK_TIME = lockTime * 60 * 1000;
        // If either stored server IP is empty, the network mode is reset to the test or production
        // defaults for this channel. Device-update and reset-password flags are closed and the
        // first privacy selection is cleared.
        if (AppUtils.IsNullString(TestAppUtils.getNetChinaIp(context)) || AppUtils.IsNullString(TestAppUtils.getNetOtherIp(context))) {
            if (isDEBUG) {
                TestAppUtils.ceshiMode(context);
            } else {
                TestAppUtils.trueMode(context);
            }
            DevUpdateUtils.closeAllDevUpdate(context);
            DevResPwdUtils.closeAllDevResPwd(context);
            MessageUtils.saveFirstAppPrivateSelect(context, false);
        } else {
            // Compares the stored version-code string with the current code, for example "12"
            // against 13 → "13". A mismatch triggers the same reset as above, and a match loads
            // the stored host, IPs and debug flag into TestAppUtils' static fields.
            if (!UserSharedPre.getString(this, "APP_VERSION_CODE", "").equals("" + AppUtils.getVersionCode(context))) {//版本不同，需要重置
                AppLog.Loge("版本不同，需要重置基本信息");
                if (isDEBUG) {
                    TestAppUtils.ceshiMode(context);
                } else {
                    TestAppUtils.trueMode(context);
                }
                DevUpdateUtils.closeAllDevUpdate(context);
                DevResPwdUtils.closeAllDevResPwd(context);
                MessageUtils.saveFirstAppPrivateSelect(context, false);
            } else {
                AppLog.Loge("版本相同，不需要重置");
                TestAppUtils.NET_BASE_HOST = TestAppUtils.getNetBaseHost(context);
                TestAppUtils.NET_CHINA_IP = TestAppUtils.getNetChinaIp(context);
                TestAppUtils.NET_OTHER_IP = TestAppUtils.getNetOtherIp(context);
                TestAppUtils.OPEN_DEBUG = TestAppUtils.getDebugMode(context);
                DevUpdateUtils.setDataAllDevUpdate(context);
                DevResPwdUtils.setDataAllDevResPwd(context);
            }
        }

        AppLog.Loge("手机获取的语言为：" + AppUtils.getAppCurLang(context) + "---国家：" + locale.getCountry().toLowerCase());

        // Chinese base URLs are chosen only when the language is "zh" and the lower-cased country
        // is "cn"; zh with TW, or en with CN, takes the other branch.
        if ("zh".equals(AppUtils.getAppCurLang(context))
                && "cn".equals(locale.getCountry().toLowerCase())) {
            Constant.setBaseUrl(context, true);
        } else {
            Constant.setBaseUrl(context, false);
        }
        // Uses mCurLang as read at the start of this method.
        LangComm.loadLang(context, mCurLang);

        ImageLoadUtil.initImageLoader(this);
        AppUtils.dealwithImageLoadCache(this);
    }

    /**
     * JieLiOTA固件更新SDK初始化
     */
    private void initJL_OTA() {
        /**
         * 初始化工具类
         * 方便jar包内可直接使用context
         */
        CommonUtil.setMainContext(this);

        /**
         * 是否在控制台输出log日志
         */
        JL_Log.setLog(true);

        /**
         * 是否将log日志保存到SD卡
         */
        JL_Log.setIsSaveLogFile(this, false);

    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so this unregister cannot be relied on as cleanup.
     */
    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

    private void initSkinCompat() {
        // All inflaters are added before loadSkin so that ConstraintLayout, Material and CardView
        // widgets are already covered when the skin is applied.
        SkinCompatManager.withoutActivity(this)                         // 基础控件换肤初始化
                .addInflater(new SkinConstraintViewInflater())      // 支持 ConstraintLayout
                .addInflater(new SkinMaterialViewInflater())        // material design 控件兼容
                .addInflater(new SkinCardViewInflater())            // CardView v7 控件兼容
                .setSkinStatusBarColorEnable(false)                 //关闭状态栏换肤
                .loadSkin();
    }

    /**
     * Returns null before onCreate has assigned context.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Holds the OkHttp failure callback on this instance only; it is not stored anywhere else.
     */
    public OkhttpFailCallBackBean getmFailCallBack() {
        return mFailCallBack;
    }

    public void setmFailCallBack(OkhttpFailCallBackBean mFailCallBack) {
        this.mFailCallBack = mFailCallBack;
    }

    /**
     * /proc/<pid>/cmdline holds NUL-separated arguments, and trim() strips the trailing NUL
     * characters because they count as whitespace. An empty file makes readLine return null, and
     * any error is printed and also yields null; the reader is closed in finally either way.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            processName = line;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        // Plain Bugly init with debug output off and no upload strategy.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Crash reports are uploaded only from the main process: a name such as "pkg:push" does not
     * equal "pkg", so uploads are off in that process. An unreadable name (null) counts as the
     * main process. The stored login name becomes the Bugly user id only when it is non-empty.
     */
    private void initBugly2() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
        String phone = UserComm.getLoginSharedPreName(context);
        if (!AppUtils.IsNullString(phone)) {
            CrashReport.setUserId(phone);
        }
    }


    /**
     * Computes a SHA-1 ("SHA") digest of each signing certificate and logs it Base64-encoded;
     * lookup or digest errors are ignored.
     */
    private void getHash28() {
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.e("@@@@@@@@@@@@@@@@@@@@@@", Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    /**
     * Depth-first deletion: children go first because File.delete fails on a non-empty directory.
     * A null listFiles result is treated like an empty directory. A path that is neither a file
     * nor a directory is left alone, and failed deletes are not reported.
     */
    public static void deleteFolder(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFolder(childFile);
            }
            file.delete();
        }
    }

    // 返回全局Application
    public static AppContext1 getInstance() {
        // Returns null until onCreate has assigned the instance.
        return instance;
    }

    /**
     * activitys keeps the created activities in creation order and removes each one when it is
     * destroyed.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //将activity加入到集合里面
            activitys.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            //获取当前正在显示的activity
            showActivitys = activity;
            // Logs the class name of each resumed activity, which helps trace navigation.
            AppLog.Loge("当前打开的页面为：" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //将activity从集合中删除
            activitys.remove(activity);
        }
    };
    //已创建的activity集合
    public static List<Activity> activitys = new ArrayList<>();

    /**
     * 统计需要蓝牙连接的设备数量
     *
     * @return 需要蓝牙连接的设备数量
     */
    public static int getNeedConnectBleDev() {
        // Counts entries in DeviceList whose mode is one of the six listed values and whose
        // BleManager state is not 3. For example, three devices with modes 20, 22 and 5 and states
        // 3, 1 and 0 give 1: the mode-5 device is not checked, and the mode-20 device has state 3.
        int needConnectDEVCount = 0;

        // A null or empty DeviceList returns 0.
        if (DeviceList != null && DeviceList.size() > 0) {

            for (int i = 0; i < DeviceList.size(); i++) {
                int mode = DeviceList.get(i).getDevMode();
                String mac = DeviceList.get(i).getMac();
                if (mode == 20
                        || mode == 23
                        || mode == 22
                        || mode == 26
                        || mode == 27
                        || mode == 28
                ) {
                    if (BleManager.getInstance().getBleState(mac) != 3) {
                        needConnectDEVCount++;
                    }
                }
            }
        }

        return needConnectDEVCount;
    }

    /**
     * Static, so every caller of the instance setter and getter shares one value; it is held only
     * in memory.
     */
    private static String strRandom;

    public void setRandom(String str) {
        strRandom = str;
    }

    public String getRandom() {
        return strRandom;
    }

    /**
     * Like strRandom, this is static and held only in memory.
     */
    private static String strPlatform;

    public void setPlatform(String str) {
        strPlatform = str;
    }

    public String getPlatform() {
        return strPlatform;
    }


    /**
     * Registers this object so that both onEvent (main thread) and onMessageEvent (posting thread)
     * receive every EBFragment post; EventBus rejects a second register of the same subscriber, so
     * this runs once.
     */
    @Subscribe
    private void regEventBus(){
        EventBus.getDefault().register(this);
    }


    /**
     * Replaces Glide's GlideUrl-to-InputStream loader with one backed by the client below; if
     * building that client fails, the error is printed and Glide keeps its default loader.
     */
    private void glideIgnoreSSLSocket() {
        try {
            Glide.get(this).getRegistry()
                    .replace(GlideUrl.class, InputStream.class,
                            new OkHttpUrlLoader.Factory(getSSLOkHttpClient()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Server certificate chains are passed on to the platform's default trust manager, and host
     * names to HttpsURLConnection's default verifier.
     */
    private OkHttpClient getSSLOkHttpClient() throws Exception {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                // The default trust manager is rebuilt on every handshake; its
                // CertificateException makes the connection fail.
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // The context uses only the trust manager above, the default key managers (null) and a
        // fresh SecureRandom.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).build();
    }

    /**
     * A null KeyStore makes the factory use the system CA store. The first X509TrustManager found
     * is returned; any security error, or having none, is thrown as CertificateException so
     * validation cannot pass silently.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Empty main-thread subscriber; EBFragment events are handled in onMessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment ebFragment) {
    }
    /**
     * Terminal type identifiers sent with requests.
     */
    public static final String TERMINAL_PHONE = "phone";//手机
    public static final String TERMINAL_PAD = "pad"; //Pad
    public static final String TERMINAL_PC = "pc";   //电脑
    public static final String TERMINAL_WEB = "web"; //web

    //行为标识符（发送短信验证码-登录）
    public static final String TAG_VAILD_CODE_LOGIN = "VAILD_CODE_LOGIN";
    public static final String TAG_VAILD_PASSWORD_LOGIN = "VAILD_PASSWORD_LOGIN";
    public static final String TAG_RESET_PWD = "RESET_PWD"; //忘记密码
    public static final String TAG_CODE_DEFULT = "VAILD_CODE_DEFULT";
    public static final int    MAX_LIMIT_PRESS_WEIGHT = 25;
    public static final String TAG_DELETE_ACCOUNT = "DELETE_ACCOUNT";
    public static final String TAG_RELATION_ACCOUNT_MOBILE = "RELATION_ACCOUNT_MOBILE";//关联手机
    public static final String TAG_RELATION_ACCOUNT_EMAIL = "RELATION_ACCOUNT_EMAIL";//关联邮箱

    public static final String EXTRA_STRING = "extra_string";
    public static final String SCANRULE = "scan_rule";
    public static final String SCANFROM = "scan_from";
    public static final String SCANMODE = "scan_mode";

    /**
     * Reports the error to Bugly and then restarts the app, because a possible black screen is not
     * recovered in place.
     */
    @Override
    public void onMayBeBlackScreen(Throwable e) {
        CrashReport.postCatchedException(e);
        restartApp();
    }

    @Override
    public void onEnterSafeMode() {

    }

    /**
     * Only reports the error; unlike onMayBeBlackScreen, it does not restart.
     */
    @Override
    public void onCaughtException(Thread thread, Throwable e, boolean isFromBlockMonitor) {
        CrashReport.postCatchedException(e);
    }
    /**
     * The alarm must be set before System.exit(0), since nothing runs after the process ends.
     * SplashScreenActivity is launched about 100 ms later. FLAG_CANCEL_CURRENT replaces any
     * pending intent already made with request code 123456. An RTC alarm does not wake a sleeping
     * device.
     */
    public void restartApp() {

        Intent mStartActivity = new Intent(this, SplashScreenActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    /**
     * Runs on the thread that posted the event; the timer in onCreate posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(EBFragment ebFragment) {
        switch (ebFragment.eventType) {
            case 1309:     //开灯定时
                // The event data must be a non-null Integer; otherwise the cast or the unboxing
                // throws. Resetting kaisnum below restarts the countdown, so the timer fires
                // kaidtimenum × 60 + 18 ticks after this event.
                kaidtimenum = (Integer) ebFragment.data;
                String time = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date());
                LgqLogPlus.e("开灯时间=== " + kaidtimenum  + ".,.,.." + time );
                kaisnum = 0;
                break;
            case 257:
                LgqLogPlus.e("推送来了。。。。 257");
                // Performs the SDK setup that onCreate skipped when the "tyl" preference was null;
                // if it did run there, these calls run a second time.
                initJL_OTA();
                try {
                    mAppVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }

                //初始化bugly，注册bugly
                initBugly();
                //初始化百度地图
                SDKInitializer.initialize(AppContext1.this);
                AppDataPointContant.initialize();
                //个推
                GeTuiUtils.initialize(getApplicationContext());
                MobSDK.init(AppContext1.this);
                MobSDK.submitPolicyGrantResult(true, null);

                ZLogger.initialize("OTA", true);
                WriteLog.install(this, "OTA", 2);
                RtkDfu.initialize(this);
                RtkDfu.DEBUG_ENABLE = true;
                AppUtils.webviewSetPath(this);
                break;
        }
    }

}
