package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.AdvertBean;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.ui.device.b01_4.utils.VolumeKeyObserver;
import com.selnerel.platform.test.step.StepControlService;
import com.selnerel.platform.user2.bean.InitSysUrlBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.jauker.widget.BadgeView;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import pl.droidsonroids.gif.GifImageView;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.baidu.location.LocationClient;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.activity.F01.F01Utils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.tutk.IOTC.Packet;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.LatLonTimeBean;
import com.selnerel.platform.test.step.StepCallBack;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;
import android.graphics.Color;
import android.view.Gravity;
import com.baidu.location.LocationClientOption;
import com.selnerel.platform.biz.AppUpManage;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyComLivePetView2NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F01.bean.MyshipBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.gif.GifUtil;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.utils.GlideUtils;
import com.tutk.IOTC.Camera;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifDrawable;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.DatabaseManager;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.getui.GeTuiIntentService;
import com.selnerel.platform.getui.GeTuiMessageManage;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.gusturelock.activity.LockSetupActivity;
import com.selnerel.platform.mine.DataCleanManager;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.activity.ChangePwdNewActivity;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.biz.AppUpBiz;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UpAppInfoBean;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.utils.AppDataPointNet;
import com.selnerel.platform.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import android.graphics.Bitmap;
import android.os.Process;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.widget.ToastView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.GetDevOnlineJson;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.F11OnBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import android.app.PendingIntent;
import com.selnerel.platform.antidrop.activity.HomeBleSearchActivity2;
import com.selnerel.platform.antidrop.bean.AntiDropFootStepsBean;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.dialog.CollarLowPowerDialog;
import com.selnerel.platform.collar.dialog.CollarOutFenceDialog;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.CollarUpLoc;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.getui.dto.AccreditGuestBean;
import com.selnerel.platform.getui.dto.AccreditHostBean;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.DeviceUnbind;
import com.selnerel.platform.getui.dto.LoginOut;
import com.selnerel.platform.getui.dto.PermissionDto;
import com.selnerel.platform.getui.dto.QrAuthBean;
import com.selnerel.platform.getui.dto.TerminalAuthorizeBean;
import com.selnerel.platform.mine.activity.NoticeMessageActivity;
import com.selnerel.platform.mine.activity.PublicMessageActivity;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.mine.bean.MsgNetBean;
import com.selnerel.platform.mine.bean.MsgNoticeNetBean;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.user2.activity.User3LoginNewActivity;
import com.selnerel.platform.zbar.utils.BeepManager;
import java.util.Arrays;
import java.util.Random;
import org.afinal.simplecache.ACache;
import com.selnerel.platform.antidrop.dialog.AntiDropOutSafeAreaDialog;
import com.selnerel.platform.feeder.activity.D07.D07MainNewCartoonActivity;
import com.selnerel.platform.feeder.activity.D806.D2FeedSetMainCartoonActy;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyLivePetViewDs02NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F01.F01AMainActivity;
import com.selnerel.platform.feeder.activity.F01.LyFeederF01NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F11.F11FeedSetMainCartoonActy;
import com.selnerel.platform.mine.activity.XieXunWebViewActivity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.selnerel.platform.antidrop.activity.AntiDropMainActivity;
import com.selnerel.platform.antidrop.activity.AntiDropMainGoogleActivity;
import com.selnerel.platform.collar.activity.CollarMainActivity;
import com.selnerel.platform.collar.activity.CollarMainGoogleActivity;
import com.selnerel.platform.collar5.activity.Collar5MainActivity;
import com.selnerel.platform.collar5.activity.Collar5MainGoogleActivity;
import java.util.Iterator;
import java.util.Locale;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.feeder.utils.RxUtil;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.google.gson.Gson;
import com.selnerel.platform.antidrop.bean.DropLocationBean;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropFootStepUtils;
import com.selnerel.platform.blue.ble.BleRssiNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.BleService;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.OtaService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.IndicateDialog2;
import com.selnerel.platform.bean.AppLocationBean;
import com.selnerel.platform.bean.IndicateBean;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * Main screen with three bottom tabs. HomeFragment3, AcNotesFragment3 and More2Fragment share the
 * R.id.content container, and switching tabs hides the other two instead of replacing them, so
 * each fragment keeps its state between visits.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    public final static String StrInvalidLocation = "invalid";
    public View view_ShowData;
    /**
     * This holds the code of the device whose screens are open, or an empty string. Unbind and
     * revoke pushes compare against it to decide whether to close those screens.
     */
    public static String clickDeviceCode = "";
    /**
     * Read as [longitude, latitude] when uploading app info.
     */
    public static double[] dLocalLatLng = null;  //本地存储经纬度
    /**
     * These static fields are shared by all instances and overwritten on each accepted fix that
     * has a valid city and country.
     */
    public static String strLocal = "";
    public static String strLocalCity = "";   //定位本地城市
    public static String strLocalContry = "";
    public static String address = "";
    public static final int REQUEST_CAMER = 4;
    public static final int REQUEST_SET_PWD = 12002;
    public static final int REQUEST_SET_PWD_ATONCE = 12003;
    public static final int REQUEST_LOGIN = 12001;
    public static final int baiduLocationTime = 1000 * 30;      //百度定位超时设置 - 1000*30 - 30s
    public static final int MAXCOUNT_C5 = 10;//C5连接最大数量

    public static boolean isTh_AutoConnectPause = false;
    public static boolean shuaxtp = true;
    String allmodels;
    String myuuuid;
    private TextView batmte;
    TextView mcte, jinriwste, bangdingte, quxiaote;
    String xiexunss;
    /**
     * 查看绑定的C5模块用的外部字段
     */
    int ab;
    int loadnum;
    List<String> list_device;
    boolean jujiety;
    MyCamera nowcamera;
	/**
	 * Log tag for this activity.
	 */
    private static String TAG = "=LinyuMainFragmentActy===";
    private static boolean isRefreshDevState = false;
    private static boolean isTh_AutoConnectRunning = false;
    private GifImageView mBtnHome, mBtnSet, mBtnMore;
    private TextView mTvHome, mTvSet, mTvMore;
    private FragmentTransaction transaction;
    //保存三个Fragment对象
    private HomeFragment3 FragmentDevice = null;
    private AcNotesFragment3 FragmentNotice = null;
    private More2Fragment FragmentMore = null;
    private FragmentManager fragmentManager;
    private VolumeKeyObserver volumeKeyObserver;
    private Disposable mDisposable;

    private Handler mHandler_heart;
    boolean iftwopost;
    /**
     * This runs the message database writes off the main thread.
     */
    ExecutorService executorService;
    private final static int authBaseRequestCode = 1;
    private final static String[] fileauthBaseArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both location permissions must be granted for hasBasePhoneAuth to return true.
     */
    private final static String[] authBaseArr = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    //消息事件圆点
    private BadgeView mBadgeViewEvent;
    private View view_popupAd;//广告对象
    private GifImageView iv_popupAd;//广告对象
    private ImageView iv_popupClose;

    private String mStrToken;

    /**
     * Both storage permissions gate deleting snapshot files and database rows.
     */
    private static final String[] authFile = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}; // 申请存储权限数组

    private static final int REQUEST_CODE = 0; // 请求码
    private Intent whiteIntent;
    ImageView tpimg;
    String tkss;
    /**
     * These guards allow one terminal-login dialog and one QR authorisation dialog at a time.
     */
    private boolean isShowAccreditDialog = false;
    private boolean isShowQrAuthDialog = false;//授权二维码弹框

    /**
     * Any value containing "black" selects the *_night drawables in the tab bar; anything else
     * uses the light set.
     */
    String skin = "white";
    /**
     * Marks the current tab: after each switch exactly one of ok1 (home), ok2 (notices) and ok3
     * (more) is 1.
     */
    int ok1 = 1, ok2 = 0, ok3 = 0;
    /**
     * Holds the view id of the last tapped tab. It stays 0 until the first tap, and the first
     * switch handles 0 like the home tab.
     */
    private int mCurTabId = 0;
    private DatabaseHelper appDBHelper;
    private StepControlService.CustomBinder customBinder;
	//=================网络判断 End ===========================

    boolean myifrun = false;
    private boolean mIsCheckDevAndSetDevGotoSleepRunning = false;

    /**
     * Callback for the server address request. onSuccess casts its argument straight to
     * InitSysUrlBean, so it may only be passed to a request that delivers that type.
     */
    MyNetBack myNetBack = new MyNetBack() {
        @Override
        public boolean onFail(int source, String errorDescription) {
            return false;
        }

        @Override
        public void onSuccess(Object btData) {
            InitSysUrlBean appServerAddressGetBT = (InitSysUrlBean) btData;
            AppLog.Loge("使用服务器下发地址获取成功，服务器地址：" + Constant.NET_BASE_URL);
            User2Biz.loadAppServerData(mContext, appServerAddressGetBT);
        }
    };


    //标识受允许的权限
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;


    /**
     * Runs the hide animation only while the ad popup is visible, so a repeated tap on close does
     * not replay it.
     */
    View.OnClickListener popupCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (view_popupAd.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_popupAd,
                        AnimationUtils.AnimationState.STATE_HIDDEN, 100L);
            }
        }
    };

    /**
     * Tapping the ad always hides the popup at once. The web page opens only when a popup advert
     * exists and its active URL is not empty; otherwise the tap just dismisses the popup.
     */
    NoDoubleClickListener popupAdClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击广告界面");
            view_popupAd.setVisibility(View.GONE);
            AdvertBean advertBean = AdvertComm.getPopupAdvert(mContext);
            if (advertBean != null && !AppUtils.IsNullString(advertBean.getActiveUrl())) {
                Intent intent = new Intent(mContext, WebViewForAdvertActivity.class);
                intent.putExtra("mediaId", advertBean.getId());
                intent.putExtra("mediaType", "popup");
                intent.putExtra("sharePicUrl", advertBean.getSharePictureUrl());
                intent.putExtra("html", advertBean.getActiveUrl());
                intent.putExtra("title", AppUtils.getAppName(mContext));
                intent.putExtra("showTitleByNet", true);
                intent.putExtra("canOneStepBack", true);
                intent.putExtra("canSwipeFinish", false);
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Bottom tab switcher. The first switch restores the unselected look of the previous tab. The
     * second highlights the tapped tab, records a data point and shows its fragment. All three
     * fragment fields must be non-null before the first tap, because every branch hides the other
     * two.
     */
    private View.OnClickListener changehomeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected does nothing, so no duplicate data point is
            // saved and no fragment transaction is committed.
            if (mCurTabId == v.getId())
                return;
            //取消前一个图标的选中状态

            switch (mCurTabId) {
                case 0:
                    // no tab selected yet: the home tab is shown by default
                    if (skin.contains("black")) {
                        mBtnHome.setImageResource(R.drawable.home_night);
                    } else {
                        mBtnHome.setImageResource(R.drawable.home);
                    }
                    setTextViewColor(mTvHome, false);
                    break;

                case R.id.channelHome:
                    LgqLogPlus.e("环境。。。。黑白----- " + skin);
                    if (skin.contains("black")) {
                        mBtnHome.setImageResource(R.drawable.home_night);
                    } else {
                        mBtnHome.setImageResource(R.drawable.home);
                    }

                    setTextViewColor(mTvHome, false);
                    break;

                case R.id.channelSet:
                    if (skin.contains("black")) {
                        mBtnSet.setImageResource(R.drawable.notice_night);
                    } else {
                        mBtnSet.setImageResource(R.drawable.notice);
                    }
                    setTextViewColor(mTvSet, false);
                    break;

                case R.id.channelMore:
                    if (skin.contains("black")) {
                        mBtnMore.setImageResource(R.drawable.user_night);
                    } else {
                        mBtnMore.setImageResource(R.drawable.user);
                    }
                    setTextViewColor(mTvMore, false);
                    break;

                default:
                    break;
            }
            // Each branch repaints all three icons and labels, so the bar ends up consistent even
            // when mCurTabId matched none of the tab ids.
            switch (v.getId()) {
                case R.id.channelHome:
                    AppDataPointUtils.saveOnePoint(1, "home");
                    ok1 = 1;
                    ok2 = 0;
                    ok3 = 0;
                    if (skin.contains("black")) {
                        mBtnHome.setImageResource(R.drawable.home_orange_night);
                        mBtnSet.setImageResource(R.drawable.notice_night);
                        mBtnMore.setImageResource(R.drawable.user_night);
                    } else {
                        mBtnHome.setImageResource(R.drawable.home_orange);
                        mBtnSet.setImageResource(R.drawable.notice);
                        mBtnMore.setImageResource(R.drawable.user);
                    }
                    setTextViewColor(mTvHome, true);
                    setTextViewColor(mTvSet, false);
                    setTextViewColor(mTvMore, false);
                    updateGifLoopOne(mBtnHome);
                    // A new transaction is begun on every click because a FragmentTransaction can
                    // be committed only once.
                    transaction = fragmentManager.beginTransaction();
                    // Adding a fragment that is already added throws IllegalStateException, so the
                    // first visit adds it and later visits only show it.
                    if (!FragmentDevice.isAdded()) {  // 先判断是否被add过
                        transaction.hide(FragmentNotice)
                                .hide(FragmentMore)
                                .add(R.id.content, FragmentDevice)
                                .commit();
                    } else {
                        transaction.hide(FragmentNotice)
                                .hide(FragmentMore)
                                .show(FragmentDevice)
                                .commit();
                    }
                    break;

                case R.id.channelSet:
                    ok1 = 0;
                    ok2 = 1;
                    ok3 = 0;
                    AppDataPointUtils.saveOnePoint(1, "message");
                    if (skin.contains("black")) {
                        mBtnHome.setImageResource(R.drawable.home_night);
                        mBtnSet.setImageResource(R.drawable.notice_orange_night);
                        mBtnMore.setImageResource(R.drawable.user_night);
                    } else {
                        mBtnHome.setImageResource(R.drawable.home);
                        mBtnSet.setImageResource(R.drawable.notice_orange);
                        mBtnMore.setImageResource(R.drawable.user);
                    }
                    setTextViewColor(mTvHome, false);
                    setTextViewColor(mTvSet, true);
                    setTextViewColor(mTvMore, false);
                    updateGifLoopOne(mBtnSet);

                    transaction = fragmentManager.beginTransaction();
                    if (!FragmentNotice.isAdded()) {  // 先判断是否被add过
                        transaction.hide(FragmentDevice)
                                .hide(FragmentMore)
                                .add(R.id.content, FragmentNotice)
                                .commit();
                    } else {
                        transaction.hide(FragmentDevice)
                                .hide(FragmentMore)
                                .show(FragmentNotice)
                                .commit();
                    }

                    break;

                case R.id.channelMore:
                    ok1 = 0;
                    ok2 = 0;
                    ok3 = 1;
                    AppDataPointUtils.saveOnePoint(1, "my");
                    if (skin.contains("black")) {
                        mBtnHome.setImageResource(R.drawable.home_night);
                        mBtnSet.setImageResource(R.drawable.notice_night);
                        mBtnMore.setImageResource(R.drawable.user_orange_night);
                    } else {
                        mBtnHome.setImageResource(R.drawable.home);
                        mBtnSet.setImageResource(R.drawable.notice);
                        mBtnMore.setImageResource(R.drawable.user_orange);
                    }
                    setTextViewColor(mTvHome, false);
                    setTextViewColor(mTvSet, false);
                    setTextViewColor(mTvMore, true);
                    updateGifLoopOne(mBtnMore);
                    // Opening this tab clears the badge.
                    mBadgeViewEvent.setVisibility(View.GONE);
                    transaction = fragmentManager.beginTransaction();
                    if (!FragmentMore.isAdded()) {// 先判断是否被add过
                        transaction.hide(FragmentNotice)
                                .hide(FragmentDevice)
                                .add(R.id.content, FragmentMore)
                                .commit(); // 隐藏当前的fragment，add下一个到Activity中
                    } else {
                        transaction.hide(FragmentNotice)
                                .hide(FragmentDevice)
                                .show(FragmentMore)
                                .commit(); // 隐藏当前的fragment，显示下一个
                    }

                    break;

                default:
                    break;
            }
            // Stored last, so the next click compares against this tab and the first switch can
            // un-highlight it.
            mCurTabId = v.getId();
        }
    };

	/**
	 * Gates the refresh in case 28, which runs only while this is zero. Token-invalid logout
	 * resets it to zero.
	 */
	private int               reconnect_times = 0;

	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Senders put the device UID under "requestDevice" and the raw payload under "data".
			// Either may be absent, so dev, cam and temp can each be null below.
			Bundle data = msg.getData();
			String strDID = data.getString("requestDevice");
			byte[] temp = data.getByteArray("data");

			DeviceInfo dev = null;
			MyCamera cam = null;
			// With no UID, dev and cam stay null. Every case then either skips the per-device
			// update or acts globally.
			if (strDID != null && AppContext1.DeviceList != null) {
				for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
					String uid = AppContext1.DeviceList.get(i).getUID();
					// UIDs match case-insensitively, and blank UIDs are skipped. The first match
					// wins.
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						dev = AppContext1.DeviceList.get(i);
						break;
					}
				}

				for (int i = 0; i < AppContext1.CameraList.size(); i++) {
					String uid = AppContext1.CameraList.get(i).getUID();
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						cam = AppContext1.CameraList.get(i);
						break;
					}

				}
				// Runs only when no camera matched. It reads the UID field directly rather than
				// getUID(), and any match replaces dev.
				if (cam == null) {
					for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
						String uid = AppContext1.DeviceList.get(i).UID;
						if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
							dev = AppContext1.DeviceList.get(i);
							break;
						}
					}
				}
				for (int i = 0; i < AppContext1.CameraList.size(); i++) {
					String uid = AppContext1.CameraList.get(i).getUID();
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						cam = AppContext1.CameraList.get(i);
						break;
					}
				}
			}
			// Status is the state shown to the user and tutkStatus is the raw connection state. In
			// several cases Status changes only when F01Utils.ignoreF01CameraConnect(dev) is true,
			// while tutkStatus always changes. Event 264 asks the fragments to redraw the device
			// list.
			switch (msg.what) {
			case 3:
			case 4:
			case 6:
			case 8:
				LgqLogPlus.e("uuid==33333=== "+strDID);
				LgqLogPlus.d("连接成功4444====断开连接====="+dev);
				if (dev != null) {
					dev.Status = LangComm.getString("offline");
					dev.Online = false;
					dev.tutkStatus = LangComm.getString("offline");
					dev.tutkOnline = false;
					LgqLogPlus.e("mainlgq---断开连接C连接成功4444   ----- 刷新离线");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
				break;
			case 17:
				Ui_ShowLogoutDialog();
				break;
			case 811: {
				if (dev != null) {
					String uid = dev.getUID();
					boolean firstEnter = SharedPreferUtil.getBooleanVal(mContext, "firstEnterSave_id_" + uid,
							"DevInfo", false);
					AppLog.Loge("【首次】绑定的uid:" + uid + "---结果：" + firstEnter);
					// Devices flagged as first added are left alone. Only previously bound devices
					// outside DevMode 11 get their server address rewritten.
					if (firstEnter) {
						AppLog.Loge("【首次】添加的不做处理,设备：" + dev.getNickName());
					} else {
						AppLog.Loge("不是【首次】添加的，往下执行这段代码,设备：" + dev.getNickName());
						if (dev.DevMode != 11) {
							GetNewSerAddrToDeviceStep1(cam);
						}
					}
				}
			}
				break;
			case 817: {
				// Reads a little-endian int at byte offset 32, so temp must hold at least 36
				// bytes.
				int status = Packet.byteArrayToInt_Little(temp, 32);
				String strNewVersion = AppUtils.getVersion(status);
				if (dev != null) {
					dev.setFwVer(strNewVersion);
				}

				// 赋值给实体数据库
				AppUtils.updateServerVersion(mContext, strNewVersion, dev);

			}
				break;


			case 945: {
				// The result is forwarded unchanged as event 274, so listeners can tell whether
				// the time zone change succeeded.
				int result = SetDeviceTimezoneVal(dev, cam, temp);
				// 返回时间修改是不是成功
				EventBus.getDefault().post(new EBFragment(274, result));
			}
				break;
			case 1011: {
				int code = data.getInt("code");
				Handler_SuccessDelDev(code);
			}
				break;

			case 8389: {
				// 设备密码校验和获取服务器地址,给设备modify服务器地址
				int status = Packet.byteArrayToInt_Little(temp, 0);
				if (status == 0) {
					HandlerCheckPwdAndServerAddr(temp, cam);
				}
			}
				break;
			case 38146:
				try {
					if (dev != null) {
						MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_WAKEUP_RUNNING[" + dev.UID + "]");
						// A wrong-password state set by case 5 is kept. Only other states become
						// online. The comparison is against the same LangComm lookup, so both
						// sides use the same language.
						if (F01Utils.ignoreF01CameraConnect(dev)
								&& !dev.Status.equals(LangComm.getString("connstus_wrong_password"))) {
							dev.Status = LangComm.getString("online");// 在线
							dev.Online = true;
						}
						if (!dev.tutkStatus.equals(LangComm.getString("connstus_wrong_password"))) {
							dev.tutkStatus = LangComm.getString("online");// 在线
							dev.tutkOnline = true;
						}
					}
					AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_WAKEUP_RUNNING");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				} catch (Exception e) {
					// If anything in the block throws, the refresh event 264 is not posted.
					break;
				}
				break;
			case 38144:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("Sleeping");// 休眠
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_ISSLEEP[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("Sleeping");// 休眠
					dev.tutkOnline = false;
				}
				// Posted even when no device matched.
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_ISSLEEP");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38147:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("Sleeping");// 休眠
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_ISWILLSLEEP_CANOT_ROUSE["
							+ dev.UID + "]");
					dev.tutkStatus = LangComm.getString("Sleeping");// 休眠
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_ISWILLSLEEP_CANOT_ROUSE");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38145:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
					// Only logs and leaves both states unchanged.
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_ROUSEING[" + dev.UID + "]");
					}
				}
				break;
			case 38149:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("offline");// 离线
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_OTHER_STATUS[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("offline");// 离线
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_OTHER_STATUS");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38150:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("offline");// 离线
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_OFFLINE[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("offline");// 离线
					dev.tutkOnline = false;
					AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_OFFLINE");
					// Unlike the other offline and sleep cases, the refresh is posted only when a
					// device matched.
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
				break;
			case 2: {
				LgqLogPlus.d("开始断开连接===连接成功==="+(cam != null ? cam.getUID() : null)+"=====222222 ");
				// Marks online only when both a camera and a device record matched the UID.
				if (cam != null) {
					if (dev != null) {
						dev.Status = LangComm.getString("online");// 在线
						dev.Online = true;
						MLog.i(TAG, "CONNECTION_STATE_CONNECTED[" + dev.UID + "]");
						LgqLogPlus.e("断开连接在线了。。啊啊，"+dev.getNickName());
						dev.tutkStatus = LangComm.getString("online");// 在线
						dev.tutkOnline = true;
						AppLog.Loge("main---CONNECTION_STATE_CONNECTED");
						EventBus.getDefault().post(new EBFragment(264, "null"));

					}

				}
			}
				break;
			case 5: {
				if (dev != null) {
					dev.Status = LangComm.getString("connstus_wrong_password");// 密码错误
					dev.Online = false;
					dev.tutkStatus = LangComm.getString("connstus_wrong_password");// 密码错误
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_WRONG_PASSWORD");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				Log.e(TAG, "CONNECTION_STATE_WRONG_PASSWORD++++++++++++++++++++++++++++++");
			}
				break;

			case 1: {
				// Marks connecting only while the camera's session or channel 0 is down. For an
				// already connected camera the message is ignored.
				if (cam != null
						&& (!cam.isSessionConnected() || !cam
								.isChannelConnected(0))) {
					if (dev != null) {
						if (F01Utils.ignoreF01CameraConnect(dev)) {
							dev.Status = LangComm.getString("connstus_connecting");// 正在连接
							dev.Online = false;
						}
						MLog.i(TAG, "CONNECTION_STATE_CONNECTING[" + dev.UID + "]");
						dev.tutkStatus = LangComm.getString("connstus_connecting");// 正在连接
						dev.tutkOnline = false;
					}
					AppLog.Loge("main---handleMessage");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
			}
				break;
			case 22: {
				// token无效,跳转到登录界面
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
				UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS", "");
				UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
				UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH", "");
				UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

				GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
				ResultDataLogin.setStrRandom(mContext, "");
				// 退出登录，先清除之前添加所有的日历
				AppLog.Loge("退出登录，先清除之前添加所有的日历");
				CalendarReminderUtils.delectAllRemind(mContext);
				// 清楚角标
				BadgeUtils.clearAllBadge(mContext);
				// 清楚蓝牙缓存
				BleSetCahe.cleanData(mContext);

				if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
					DataCenterC5.collarListC5.clear();
				}

				if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
					DataCenter.collarList.clear();
				}

				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout();
				Handler_ClearAllLocalDev();
				exitCleanBle();

				LinyuMainFragmentActy.this.reconnect_times = 0;
				Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);
			}
				break;
			case 23: {
				// Lighter logout: clears only the auto-login flags and device lists. Stored tokens
				// are kept.
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout();
				Handler_ClearAllLocalDev();
				Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);
			}
				break;

			case 28: {
				if (reconnect_times == 0) {
					EventBus.getDefault().post(new EBFragment(294, null));
					reconnect_times = 0;
					Th_RefreshAllDev(false);

				}

			}
				break;
				// This is the last case, so leaving out break only reaches the end of the switch.
				case 29: {
					EventBus.getDefault().post(new EBFragment(293, null));
				}
			}
			super.handleMessage(msg);
		}

	};


    /**
     * The dialogs are kept so that a repeat alarm can see whether one is already showing, and so
     * the tow dialog can be closed on re-entry.
     */
	private Dialog mCollarLowPowerDialog = null; // 项圈低电量提醒弹窗
	private Dialog mCollarOutFenceDialog = null; // 项圈超出围栏提醒弹窗
	private Dialog mCollarinFenceDialog = null; // 项圈恢复围栏提醒弹窗
	private Dialog mCollarNoPositionDialog = null;
	private Dialog mCollarOutTowDialog = null;
	private Dialog mAntiDropOutSafeAreaDialog = null;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Context or null, or the cast throws. Cases 33 and 22 dereference
			// it, so for those it must be a Context.
			Context mContext = (Context) msg.obj;

			switch (msg.what) {
				case 32: {
					ExitAppUtils.getInstance().delAllSaveMainActivity();
				}
				break;
				case 33: {
					SharedPreferUtil.setBooleanVal(mContext, "isAuto", "UserInfo", false);
					SharedPreferUtil.setBooleanVal(mContext, "isAuto", "isLogin", false);
					UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
					UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
					UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
					UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

					exitCleanBle();
					GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
					ResultDataLogin.setStrRandom(mContext, "");
					// 退出登录，先清除之前添加所有的日历
					AppLog.Loge("退出登录，先清除之前添加所有的日历");
					CalendarReminderUtils.delectAllRemind(mContext);
					// 清楚角标
					BadgeUtils.clearAllBadge(mContext);
					// 清楚蓝牙缓存
					BleSetCahe.cleanData(mContext);

					if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
						DataCenterC5.collarListC5.clear();
					}

					if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
						DataCenter.collarList.clear();
					}

					// 将各个界面的设备列表刷新
					Handler_DelDeviceListLogout(mContext);
					Handler_ClearAllLocalDev(mContext);
					exitCleanBle();
					// 跳转到登录界面
					User2LoginBiz(mContext);

					// Sticky, so subscribers that register after this logout still receive event
					// 772.
					EventBus.getDefault().postSticky(new EBFragment(772, "null"));
				}
				break;
				case 34:
					BleSetCahe.getInstance().getData();
					break;
				case 22: {
				SharedPreferUtil.setBooleanVal(mContext, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(mContext, "isAuto", "isLogin", false);
				UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
				UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
				UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
				UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

				exitCleanBle();
				GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
				ResultDataLogin.setStrRandom(mContext, "");
				// 退出登录，先清除之前添加所有的日历
				AppLog.Loge("退出登录，先清除之前添加所有的日历");
				// Here calendar reminders are removed on a worker thread. The next steps run
				// without waiting for it to finish.
				new Thread(new Runnable(){
					@Override
					public void run() {
						CalendarReminderUtils.delectAllRemind(mContext);
					}}
				).start();

				// 清楚角标
				BadgeUtils.clearAllBadge(mContext);

				// 清楚蓝牙缓存
				BleSetCahe.cleanData(mContext);

				if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
					DataCenterC5.collarListC5.clear();
				}

				if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
					DataCenter.collarList.clear();
				}

				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout(mContext);
				Handler_ClearAllLocalDev(mContext);
				exitCleanBle();

				AppLog.Loge("通知设置界面退出登录");
				// This variant does not open the login screen itself. It posts event 773 for the
				// settings screen to handle.
				EventBus.getDefault().post(new EBFragment(773));
			}
			break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Counts granted results in the current permission request. Callers reset it to 0 before each
	 * GetPermission call, because allPermission runs only when it equals strPer.length (3).
	 */
	private int grantedCountLocation = 0;
	private boolean doubleBackToExit = false;


	// 百度定位
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = null;

	int grantedLocationCount = 0;
    /**
     * Both times come from getCurrentTime and are compared in its units; 0 in llastRefreshTime
     * means no refresh has been checked yet.
     */
    private long llastRefreshTime = 0, lcurrentRefreshTime = 0;
    //======================C5定位上报===================================
    public int C5UpLocationCount = 0;
    private boolean isOnResume = false;
    /**
     * Starts at -1 and is set to 0 when request 14 returns.
     */
    private int mIsRunningInVideoView = -1;
    /**
     * In milliseconds: 30000 is 30 seconds.
     */
    private final int recheckConnectInterval = 30000;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppLog.Loge("dcgStepService", "onServiceConnected");
            // The cast holds only for the local binder returned by StepControlService in this
            // process.
            customBinder = (StepControlService.CustomBinder) binder;
            customBinder.init(stepDataCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.Loge("dcgStepService", "onServiceDisconnected");
        }
    };

    StepCallBack stepDataCallBack = new StepCallBack() {
        @Override
        public void stepDataSuccess(int code, int stepCount, float firstValue, float secondValue) {
            AppLog.Loge("dcgStep", "步数监听回调：" + stepCount);
            // Every step update forwards the current count to upLoadC5Location.
            upLoadC5Location(stepCount);
        }
    };

    private boolean isBind = false;
    private int countTime = 0;

    // Reconnects offline anti-drop and C5 devices over BLE, otherwise reads their signal strength, then reschedules itself
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            LgqLogPlus.e("监听连接次数心跳检测防丢器状态和监听蓝牙的连接情况====  "
                    + DataCenterAntiDrop.antiDropList.size());
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto antiDrop = DataCenterAntiDrop.antiDropList.get(i);
                if (antiDrop != null) {
                    // Any state other than 3 starts a new connect attempt. Only state 3 gets an
                    // RSSI read instead.
                    if (BleManager.getInstance().getBleState(antiDrop.getMac()) != 3) {
                        AppLog.Loge("antiDrop", "防丢器蓝牙状态：离线,mac:" + antiDrop.getMac());
                        BleManager.getInstance().connect(antiDrop.getMac());
                    } else {
                        LgqLogPlus.e("antiDrop", "防丢器蓝牙状态：在线,检测蓝牙信号");
                        BleManager.getInstance().readRemoteRssi(antiDrop.getMac());
                    }
                }
            }
            LgqLogPlus.e("监听连接次数心跳检测C555状态和监听蓝牙的连接情况====  "
                    + DataCenterC5.collarListC5.size());
            if (!DataCenterC5.collarListC5.isEmpty()) {
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO collar = DataCenterC5.collarListC5.get(i);
                    if (collar != null) {
                        if (BleManager.getInstance().getBleState(collar.getMac()) != 3) {
                            AppLog.Loge("antiDrop", "防丢器蓝牙状态：离线,mac:" + collar.getMac());
                            BleManager.getInstance().connect(collar.getMac());
                        } else {
                            LgqLogPlus.e("antiDrop", "防丢器蓝牙状态：在线,检测蓝牙信号");
                            BleManager.getInstance().readRemoteRssi(collar.getMac());
                        }
                    }
                }
            }
            // Reposts itself unconditionally, so once started the check repeats every
            // ANTIDROP_FIND_DEV_RELFSH_TIME until its callbacks are removed from mHandler_heart.
            // mHandler_heart must be non-null before the first run.
            mHandler_heart.postDelayed(this, DataCenterAntiDrop.ANTIDROP_FIND_DEV_RELFSH_TIME);
        }
    };

    /**
     * Each entry is keyed by a BLE MAC and carries its warning count and its disconnect flag and
     * time. Entries are only ever matched ignoring case.
     */
    private final List<CheckAntiDropWarn> mListCheck = new ArrayList<>();
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {};
    private long countTimeInfo = 0L;
    private long delayMillis = 5000L;

    private Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            countTimeInfo++;
            heartInfoWays();
            if (mHandler_heartInfo != null) {
                // Loops every delayMillis (5000 ms). Setting mHandler_heartInfo to null ends the
                // loop after the current pass.
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };


    private List<LatLonTimeBean> latLngs = new ArrayList<>();


    private boolean isDoubleCheckMyLocation = false;
    private long timeMyLocation = 0;

    private ReceiverWifiSignalMain receiver_broadcast_wifisignal = null; // WiFi





	private static final String KEY_RESTORE="restore";


    private boolean hasFilehoneAuth() {
        PackageManager pm = getPackageManager();
        for (String sign : fileauthBaseArr) {
            int result = pm.checkPermission(sign, getPackageName());
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted.
                return false;
            }
        }
        return true;
    }


    private void getOpenFence() {
        // Skipped entirely when there is no collar list or it is empty.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            CollarBiz.getOpenFence(AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        list_device = (List<String>) object;
                        // latLngs is cleared and the GPS prompt shown only when the server returns
                        // at least one device. A null or empty result leaves latLngs as it was.
                        if (list_device.size() > 0) {
                            latLngs.clear();
                            AppLog.Loge("gensui", list_device.toString());
                            openGps();
                        }
                    }
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    // Failures are ignored here.
                    return false;
                }
            });
        }
    }

    private boolean openGps() {
        boolean isopen = true;
        // Below API 27 GPS is assumed on and no prompt is shown. The return value is whether GPS
        // was found enabled.
        if (Build.VERSION.SDK_INT >= 27) {
            isopen = isOPen(LinyuMainFragmentActy.this);
        }
        if (!isopen) {
            LgqLogPlus.e("进来定位了。27。");

            showGpsAlert(LinyuMainFragmentActy.this);
        }

        return isopen;
    }

    public void showGpsAlert(Context context) {
        LgqLogPlus.e("进来定位了。。");
        // context must be an Activity, or the cast throws. Nothing is shown once the activity is
        // finishing, since its window is going away.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent jumpIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(jumpIntent);
                    }
                });

    }

    public boolean isOPen(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(LOCATION_SERVICE);
        // Only the GPS provider counts. A network-only location setting reports false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }


    private boolean openGps23() {
        boolean isopen = true;
        // Same as openGps, but checks from API 23 and uses mContext.
        if (Build.VERSION.SDK_INT >= 23) {
            isopen = isOPen(mContext);
        }
        if (!isopen) {
            LgqLogPlus.e("进来定位了。23。");

            showGpsAlert(mContext);
        }

        return isopen;
    }


    private void onGetPermissionsCalendar(int type, int calendarId) {
        String[] fileauthBaseArrs =
                new String[]{Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                };
        // Reset on every call so a count left over from an earlier request cannot complete this
        // one.
        grantedCount = 0;
        new RxPermissions(LinyuMainFragmentActy.this).requestEach(fileauthBaseArrs).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission pe) throws Exception {
                if (pe.granted) {
                    grantedCount++;
                    // requestEach emits one Permission per requested entry, so the action runs
                    // only once both calendar permissions are granted. A type other than 0, 1 or 2
                    // does nothing.
                    if (grantedCount == fileauthBaseArrs.length) {
                        if (type == 0) {
                            getHealthRemindData(false);
                        } else if (type == 1) {
                            getHealthRemindOneData(false, calendarId);
                        } else if (type == 2) {
                            delectHealthRemindOneData(false, calendarId);
                        }
                    }
                } else {
                    // When no rationale is offered, a different message is shown than when one is.
                    if (pe.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }


    private void ShowPermissionDialog(String str) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(LinyuMainFragmentActy.this);
        }
        // The dialog is created once and reused. It is shown only if its window exists and is not
        // already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), str, LangComm.getString("confirm"), null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LgqLogPlus.e("登陆成功++onCreate");

        myifrun = true;



        Uri ur = getIntent().getData();


        // xiexunss stays null when the launch intent carries no URI. It is also null when the URI
        // has no dognesscode parameter.
        if (ur != null) {
            xiexunss = ur.getQueryParameter("dognesscode");
            LgqLogPlus.d("浏览器返回==== " + xiexunss);
        }
        // Created and started only once per activity instance.
        if (volumeKeyObserver == null) {
            volumeKeyObserver = new VolumeKeyObserver(this);
            volumeKeyObserver.startListen();
        }

        // All three keys get the same local-time stamp in the 19-character pattern shown.
        SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = str.format(new Date());


        SharedPreUtil.putString("tdaa", times);
        SharedPreUtil.putString("shiptimerf", times);

        SharedPreUtil.putString(LinyuMainFragmentActy.this, "shuaxintime", times);

        // A failure here is logged so the rest of onCreate still runs.
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before super.onCreate, so code run by the base class's onCreate already sees the
        // value.
        if (hasFilehoneAuth()) {
            AppContext1.okfile = true;
        } else {
            AppContext1.okfile = false;
        }


        super.onCreate(savedInstanceState);

        if (executorService == null) {
            // One worker thread, so submitted tasks run one at a time in submission order.
            executorService = Executors.newSingleThreadExecutor();
        }

        checkPermission();


        loadnum = 0;


        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);

        Thread mphoneThread;

        mphoneThread = new Thread(new Runnable() {
            @Override
            public void run() {

                getHealthRemindData(true);
                getOpenFence();

            }
        });


        isFront = true;
        LgqLogPlus.e("运行了-----------------------");
    }


    @Override
    protected void initVariables() {

        regEventBus();

        // A failing camera init is logged and does not stop the rest of the setup.
        try {
            MyCamera.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the list on every call, dropping any earlier entries. The wrapper guards single
        // calls, but iterating it still needs a synchronized block on the list.
        AppContext1.DeviceList = Collections.synchronizedList(new ArrayList<>());


        mIsCheckDevAndSetDevGotoSleepRunning = false;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (FragmentDevice == null) {
            FragmentDevice = new HomeFragment3();
        }
        if (FragmentNotice == null) {
            FragmentNotice = new AcNotesFragment3();
        }
        if (FragmentMore == null) {
            FragmentMore = new More2Fragment();
        }

        //检测定时器
        RxStartTimerCheck();


        //注册Wifi信号广播
        RegisterWifiBrodcast();
        injectDependency();

    }
    private void RegisterWifiBrodcast()
    {
        // The null check keeps the receiver from being registered twice.
        if (receiver_broadcast_wifisignal == null)
        {
            receiver_broadcast_wifisignal = new ReceiverWifiSignalMain();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver_broadcast_wifisignal, filter);
        }
    }

    private void UnRegisterWifiBrodcast()
    {
        if (receiver_broadcast_wifisignal != null)
        {
            unregisterReceiver(receiver_broadcast_wifisignal);
            // Cleared so a later RegisterWifiBrodcast registers again and a second unregister call
            // is skipped.
            receiver_broadcast_wifisignal = null;
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.linyuanactivity_mytab);
        AppUtils.StatusBarLightMode(this);
        view_ShowData = getView(R.id.view_ShowData);
        mcte = (TextView) getView(R.id.mcte);
        tpimg = (ImageView) getView(R.id.tpimg);
        bangdingte = (TextView) getView(R.id.bangdingte);
        quxiaote = (TextView) getView(R.id.quxiaote);
        jinriwste = (TextView) getView(R.id.jinriwste);

        findViewById(R.id.quxiaote).setOnClickListener(v -> {

            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 30L);
            LgqLogPlus.e("隐藏");
        });

        findViewById(R.id.bangdingte).setOnClickListener(v -> {

            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 30L);
            EventBus.getDefault().post(new EBFragment(567, tkss));

        });


        // This empty listener consumes taps on the recommendation panel, so they do not fall
        // through to the views behind it.
        findViewById(R.id.view_ShowData).setOnClickListener(v -> {

        });
        jinriwste.setText(LangComm.getString("recommend_pop_title"));
        quxiaote.setText(LangComm.getString("recommend_pop_cancel"));
        bangdingte.setText(LangComm.getString("recommend_pop_bind"));


        // All three tabs are added to the same container once, and two are hidden at once.
        // Switching tabs then only toggles visibility, so each fragment keeps its state instead of
        // being recreated.
        transaction.add(R.id.content, FragmentDevice)
                .add(R.id.content, FragmentNotice)
                .add(R.id.content, FragmentMore);
        transaction.hide(FragmentMore).hide(FragmentNotice).show(FragmentDevice);// 隐藏其他两个Fragment
        transaction.commit();

        mBtnHome = (GifImageView) findViewById(R.id.imageViewHome);
        mTvHome = (TextView) findViewById(R.id.textViewHome);

        mBtnSet = (GifImageView) findViewById(R.id.imageViewSet);
        mTvSet = (TextView) findViewById(R.id.textViewSet);

        mBtnMore = (GifImageView) findViewById(R.id.imageViewMore);
        mTvMore = (TextView) findViewById(R.id.textViewMore);

        batmte = (TextView) findViewById(R.id.bantoumte);

        mTvHome.setText(LangComm.getString("home"));
        mTvSet.setText(LangComm.getString("diary"));
        mTvMore.setText(LangComm.getString("mine"));


        //消息事件圆点
        mBadgeViewEvent = (BadgeView) findViewById(R.id.bagview_eventt);
        mBadgeViewEvent.setTargetView(mBtnMore);
        mBadgeViewEvent.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        mBadgeViewEvent.setBadgeMargin(0, 0, 0, 0);
        mBadgeViewEvent.setBackground(10, Color.RED);

        findViewById(R.id.channelHome).setOnClickListener(changehomeOnClickListener);
        findViewById(R.id.channelSet).setOnClickListener(changehomeOnClickListener);
        findViewById(R.id.channelMore).setOnClickListener(changehomeOnClickListener);
        if (skin.contains("black")) {
            mBtnHome.setImageResource(R.drawable.home_orange_night);
        } else {
            mBtnHome.setImageResource(R.drawable.home_orange);
        }
        // The tab icons are GIFs. This rewinds the animation and plays it a single time.
        updateGifLoopOne(mBtnHome);
        setTextViewColor(mTvHome, true);

        //判断是否有广告，有的话，显示广告，否则，不显示

        //首先判断是否有广告
        view_popupAd = getView(R.id.view_popupAd);
        iv_popupAd = (GifImageView) getView(R.id.iv_popupAd);
        iv_popupClose = (ImageView) getView(R.id.iv_popupClose);

        // The popup starts invisible. It is shown only through the animation below, once
        // needShowPopupAdvert agrees.
        view_popupAd.setVisibility(View.INVISIBLE);
        iv_popupAd.setOnClickListener(popupAdClickListener);
        iv_popupClose.setOnClickListener(popupCloseClickListener);
        // This empty listener consumes taps on the advert overlay, so touches outside the picture
        // do not reach the screen underneath.
        view_popupAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //啥都不干，就空占位等于透明

            }
        });
        AdvertBean advertBean = AdvertComm.getPopupAdvert(mContext);
        if (advertBean != null) {
            view_popupAd.setVisibility(View.INVISIBLE);
            // The picture is loaded before the show decision, so it is ready when the popup
            // appears. A locally saved "popupAd" file is used first, and the remote URL only when
            // the file is absent.
            File advertFile = BitmpUtils.getPicFile("popupAd");
            if (advertFile != null && advertFile.exists()) {
                AppLog.Loge("通过文件展示图片，" + advertFile.getAbsolutePath());
                GlideUtils.setImageByFile(mContext, advertFile, iv_popupAd, R.drawable.corners_white);
            } else {
                GifUtil.loadImage(mContext, iv_popupAd, advertBean.getPictureUrl(), R.drawable.corners_white);
            }
        }


        if (advertBean != null) {
            if (AdvertComm.needShowPopupAdvert(mContext, advertBean)) {
                AppLog.Loge("有弹窗广告," + advertBean.getPictureUrl());
                AnimationUtils.showAndHiddenAnimation(view_popupAd, AnimationUtils.AnimationState.STATE_SHOW, 300L);
                // The advert id is recorded under "popup" after it has been shown.
                AdvertComm.addShowAdvert(mContext, advertBean.getId(), "popup");
            } else {
                AppLog.Loge("有弹窗广告,但是不需要弹出");
            }
        } else {
            AppLog.Loge("无弹窗广告");
            view_popupAd.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void loadData() {
        // Start-up order: auto connection, then the login check, then connection listening, then
        // the version check.
        Th_AutoConnect();

        isLoginSuccess();

        listenConnectChance();

        AppUpManage.getInstance().checkVersion(this);
    }

    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(LinyuMainFragmentActy.this);
    }


    /**
     * The title is first passed through dealWithTitle together with the same id.
     */
    private void writeCalendar(int id, String title, String strTimeZone, long _allDay, int dtStart, int dtEnd, String duration) {
        try {
            CalendarReminderUtils.addCalendarEvent(getApplicationContext(), id, CalendarReminderUtils.dealWithTitle(title, id), strTimeZone, _allDay, dtStart, dtEnd, duration);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateGifLoopOne(GifImageView img) {
        try {
            // This cast fails when the drawable is null or not a GifDrawable. The catch turns that
            // into a logged stack trace, so a still image leaves the tab unchanged.
            GifDrawable gifDrawable = (GifDrawable) img.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setTextViewColor(TextView mTextView, boolean isMain) {

        AppLog.Loge("mTextView--- ", mTextView.toString());
        if (!isMain) {
            // The colour depends on dark mode: main text colours for the selected tab, dialog
            // content colours otherwise.
            int colorId = AppUtils.getDarkModeStatus(this) ? R.color.app_dialog_content_night : R.color.app_dialog_content;
            mTextView.setTextColor(getResources().getColor(colorId));

        } else {
            int colorId = AppUtils.getDarkModeStatus(this) ? R.color.app_tab_text_main_night : R.color.app_tab_text_main;
            mTextView.setTextColor(getResources().getColor(colorId));
        }
    }


    /**
     * EventBus 发过来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EBFragment eventFragment) {

        // The 2361 and 2360 checks stand outside the else-if chain, so they are tested for every
        // event, including those the chain handles.
        if (eventFragment.eventType == 2361) {
            batmte.setVisibility(View.GONE);

        }

        if (eventFragment.eventType == 2360) {
            batmte.setVisibility(View.VISIBLE);
        }

        if (eventFragment.eventType == 4496) {

            // This behaves as a tap on the home tab, through the same click listener.
            findViewById(R.id.channelHome).callOnClick();

        } else if (eventFragment.eventType == 297) {
            Serv_RegAlarm(false);
        } else if (eventFragment.eventType == 304) {
            // The wakeup check is skipped while that live view flag is set.
            if (!LyComLivePetView2NewCartoonActivity.mIsNoNeedQuit) {
                CheckDevAndSetDevGotoSleep();
            }

        } else if (eventFragment.eventType == 305) {

        } else if (eventFragment.eventType == 1025) {
            myifrun = true;
            AppLog.Loge("-----strDevcode：" + ((String) eventFragment.getData()));
            String strDevcode = (String) eventFragment.getData();
            LgqLogPlus.d("开始请求获取列表。。。。。。111.....");
        } else if (eventFragment.eventType == 512) {
            LgqLogPlus.e("DeviceFragment2 setUserVisibleHint可见了。。。。2");
            myifrun = true;
            getOpenFence();

        } else if (eventFragment.eventType == 1027) {
            getHealthRemindData(true);

        } else if (eventFragment.eventType == 1028) {
            getHealthRemindOneData(true, (int) eventFragment.getData());

        } else if (eventFragment.eventType == 1029) {
            delectHealthRemindOneData(true, (int) eventFragment.getData());

        } else if (eventFragment.eventType == 1282) {
            getOpenFence();

        } else if (eventFragment.eventType == 1550) {
            // Reconnection is only scheduled while the activity is resumed. It runs 2 seconds
            // later.
            if (isOnResume) {
                connect(2);
            }

        }

    }

    private void connect(long delayTime) {
        // Any pending timer is cancelled first. Repeated 1550 events restart the delay, so only
        // the latest one refreshes the list.
        disposable();
        // 延迟 delayTime 秒后刷新设备列表
        mDisposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())//子线程执行
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        shuaxtp = true;
                        LgqLogPlus.d("开始请求获取列表。。。。。。222.....");
                        LinyuMainFragmentActy.this.refalshDevList(false, "");
                    }
                });
    }

    private void disposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    private void CheckDevAndSetDevGotoSleep() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A call arriving while a check is running returns at once. The flag is cleared on
                // the empty-list return and after the try block, so an exception does not leave it
                // set.
                if (mIsCheckDevAndSetDevGotoSleepRunning) {
                    return;
                }
                try {
                    mIsCheckDevAndSetDevGotoSleepRunning = true;
                    if (AppContext1.CameraList == null || AppContext1.CameraList.size() == 0) {
                        isRefreshDevState = false;
                        mIsCheckDevAndSetDevGotoSleepRunning = false;
                        return;
                    }
                    for (MyCamera dev : AppContext1.CameraList) {
                        DeviceInfo devGot = EveryWhereCamera.GetDeviceByTraverseMainList(dev.getUID(), AppContext1.DeviceList);
                        for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                            // Wakeup is sent only for mode-11 devices whose status equals the
                            // localized "online" string. It is sent once for every DeviceList
                            // entry whose UID matches.
                            if (dev.getUID().equals(AppContext1.DeviceList.get(i).UID) && devGot.DevMode == 11 && devGot.Status.equals(LangComm.getString("online"))) {
                                dev.connect_CheckWakeup(devGot.UID,devGot.getbIsNewApi());
                            }
                        }
                        AppLog.Loge("main---CheckDevAndSetDevGotoSleep");
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                mIsCheckDevAndSetDevGotoSleepRunning = false;
            }
        }).start();
    }


    @Override
    public void receiveExtraInfo(Camera camera, int i, int i1, int i2, int i3) {
        Bundle bd = new Bundle();
        bd.putString("requestDevice", ((MyCamera) camera).getUID());
        bd.putInt("code", i2);
        bd.putInt("value", i3);

        Message msg = handler.obtainMessage();
        msg.what = i1;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionInfo(Camera arg0, int i) {

        MyCamera tmpMyCarema = (MyCamera) arg0;
        LgqLogPlus.d("开始断开连接===连接成功===" + tmpMyCarema.getUID() + "===== " + i + "....." + tmpMyCarema.getPassword());


        // 更新设备状态
        if (!AppContext1.myshipBeanList.isEmpty()) {
            for (int k = 0; k < AppContext1.myshipBeanList.size(); k++) {
                if (AppContext1.myshipBeanList.get(k).byteuid.equals(tmpMyCarema.getUUID())) {
                    AppContext1.myshipBeanList.get(k).mystatus = i;

                    if (isFront) {
                        LgqLogPlus.e("断开连接次数=== " + AppContext1.myshipBeanList.get(k).mPwd);
                    }

                    Bundle bd = new Bundle();
                    bd.putString("requestDevice", tmpMyCarema.getUID());
                    Message msg = handler.obtainMessage();
                    msg.what = i;
                    msg.setData(bd);
                    handler.sendMessage(msg);

                }
            }
        }

    }

    @Override
    public void receiveChannelInfo(Camera arg0, int i, int j) {
        Bundle bd = new Bundle();
        MyCamera myCamera = (MyCamera) arg0;
        bd.putString("requestDevice", myCamera.getUID());
        bd.putInt("sessionChannel", i);


        // The stored status is updated only for matching entries. The message below is sent even
        // when nothing matched.
        if (!AppContext1.myshipBeanList.isEmpty()) {
            for (int l = 0; l < AppContext1.myshipBeanList.size(); l++) {
                if (AppContext1.myshipBeanList.get(l).byteuid.equals(myCamera.getUUID())) {
                    AppContext1.myshipBeanList.get(l).mystatus = j;
                }
            }
        }


        LgqLogPlus.d("开始断开连接===在线成功===" + myCamera.getUID() + "===== " + j + "....." + myCamera.getPassword());
        Message msg = handler.obtainMessage();
        msg.what = j;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera arg0, int i, int i1,
                                  byte[] bysRecvedIOCtrlData) {

        Bundle bd = new Bundle();
        bd.putString("requestDevice", ((MyCamera) arg0).getUID());
        bd.putInt("sessionChannel", i);
        bd.putByteArray("data", bysRecvedIOCtrlData);

        // "what" is the IO control type. The received bytes are forwarded unchanged under "data".
        Message msg = handler.obtainMessage();
        msg.what = i1;
        msg.setData(bd);
        handler.sendMessage(msg);

    }


    public void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000 * 30);

        //设置使用gps
        option.setOpenGps(true);

        //不按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);

        //设置需要地址信息
        option.setIsNeedAddress(true);

        // mLocationClient must already be created, or this call throws.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cameras are disconnected before MyCamera.uninit runs, and EventBus is unregistered so no
        // events reach a destroyed activity.
        Cameraquit();
        RxStopTimer();
        EventBus.getDefault().unregister(this);
        UnRegisterWifiBrodcast();
        LgqLogPlus.e("lgqonDestroy+++++++++++++++++++++++++++++");

        // isBind guards the unbind. Resetting it prevents a second unbindService call for the same
        // connection.
        if (isBind) {
            unbindService(connection);
            isBind = false;
        }

        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heartRunnable);
        }

        finishHeartInfo();

        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager connMgr = (ConnectivityManager) AppContext1.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                connMgr.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
    }


    private void Cameraquit() {
        for (MyshipBean myshipBean : AppContext1.myshipBeanList) {
            // Only cameras with a live session are disconnected and have this listener removed.
            if (myshipBean.myCamera.isSessionConnected()) {
                myshipBean.myCamera.disconnect();
                myshipBean.myCamera.unregisterIOTCListener(this);
            }

        }
        System.out.println("kill process");
        LgqLogPlus.d("取消。。。。");
        // This runs once, after every session has been handled.
        MyCamera.uninit();
    }


    private void User2LoginBiz() {
        String access_token = UserSharedPre.getString(this, "SHARE_TOKEN_ACCESS", "");
        long accessTokenDeadline = UserSharedPre.getLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", 0L);
        String refresh_token = UserSharedPre.getString(this, "SHARE_TOKEN_REFLASH", "");
        long refreshTokenDeadline = UserSharedPre.getLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", 0L);
        final long curTime = System.currentTimeMillis();
        AppLog.Loge("******主界面跳转到登录，curTime：" + curTime + "---refreshTokenDeadline:" + refreshTokenDeadline + "----accessTokenDeadline:" + accessTokenDeadline);
        // Deadlines are compared with System.currentTimeMillis. A refresh deadline of 0, the
        // default when nothing is stored, is never later than now, so that case goes straight to
        // login. For example, a deadline 1000 ms ahead of curTime triggers a refresh.
        if (curTime < refreshTokenDeadline) {
            User2Biz.reflashToken(refresh_token, this, new MyNetBack() {
                @Override
                public boolean onFail(int errCode, String data) {
                    gotoLoginActvity();
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    UserLoginBean loginBean = (UserLoginBean) data;
                    if (loginBean != null) {
                        // All four token values are replaced together, so the access and refresh
                        // pairs stay consistent.
                        UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS", loginBean.getAccessToken());
                        UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS_DEADTIME", loginBean.getAccessTokenDeadline());

                        UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH", loginBean.getRefreshToken());
                        UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH_DEADTIME", loginBean.getRefreshTokenDeadline());

                        // The new access token is also handed to ResultDataLogin before
                        // LoginSuccess runs.
                        ResultDataLogin.setStrRandom(mContext, loginBean.getAccessToken());

                        LoginSuccess();
                    } else {
                        gotoLoginActvity();
                    }
                }
            });
            // The refresh result is delivered through the callback, so nothing else runs here.
            return;
        } else {
            gotoLoginActvity();
        }
    }

    /**
     * This static form starts login with plain startActivity, so no result returns to a caller.
     */
    private static void User2LoginBiz(Context context) {
        AppLog.Loge("退出并调到登录界面");
        context.startActivity(new Intent(context, User3LoginMainActivity.class));
        ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
    }

    private void gotoLoginActvity() {
        AppLog.Loge("-----User3LoginMainActivity----gotoLoginActvity--------");
        // Request code 12001 identifies the login result when it returns to this activity.
        startActivityForResult(new Intent(this, User3LoginMainActivity.class), 12001);
        ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
    }

    /**
     * errCode is not used, so every error code takes the same login path.
     */
    private void Activity_JumpToLogin(int errCode) {
        User2LoginBiz();
    }

    private static void Activity_JumpToLogin(Context context, int errCode) {
        User2LoginBiz(context);
    }

    /**
     * 获取用户信息
     */
    private void getUserLoginInfo() {
        User2Biz.getLoginUserInfo(AppUtils.getUserToken(mContext), "*", new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                UserLoginInfoBean userLoginInfoBean = (UserLoginInfoBean) o;
                ResultDataLogin.userLoginInfoBean = userLoginInfoBean;
                // The serialized user info is cached under "myxx" before the null check, so a null
                // result is cached too.
                SharedPreUtil.putString("myxx", MyByteUtil.parseObjToJsonStr(userLoginInfoBean));
                EventBus.getDefault().post(new EBFragment(264, "null"));
                AppDataPointNet.uploadPointData(mContext);
                if (userLoginInfoBean != null) {
                    SharedPreUtil.putString("guonw", userLoginInfoBean.areaCode);
                    ResultDataLogin.strNickname = userLoginInfoBean.getNickname();
                    ResultDataLogin.strUserName = userLoginInfoBean.getAccount();
                    ResultDataLogin.strUser = userLoginInfoBean.getAccount();
                    UserComm.saveLoginPicUrl(LinyuMainFragmentActy.this,userLoginInfoBean.getPic());


                    /**判断是否为管理员模式，
                     * 是，不保存用户token到本地
                     */
                    if (!TestAppUtils.getAdminMode(mContext)) {
                        // Only non-empty tokens overwrite the stored ones. An empty field in the
                        // response keeps the earlier token.
                        if (!AppUtils.IsNullString(userLoginInfoBean.getAccessToken())) {
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", userLoginInfoBean.getAccessToken());
                            ResultDataLogin.setStrRandom(mContext, userLoginInfoBean.getAccessToken());
                        }

                        if (!AppUtils.IsNullString(userLoginInfoBean.getRefreshToken())) {
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", userLoginInfoBean.getRefreshToken());
                        }
                    } else {
                        AppLog.Loge("管理员模式下，不设置用户token");
                    }

                    String oldUserID = UserComm.getLoginUserID(LinyuMainFragmentActy.this);
                    AppLog.Loge("清除公告和通知数据库,oldUserID:" + oldUserID + "---newUserID:" + userLoginInfoBean.getUserID());
                    // Local caches are wiped when no user ID was stored yet or the stored one
                    // differs. IDs are compared as strings because the new ID is saved with "" +.
                    // Message IDs reset to "0" and both message tables are emptied, so a new
                    // account does not see the previous account's messages.
                    if (AppUtils.IsNullString(oldUserID) || !oldUserID.equals("" + userLoginInfoBean.getUserID())) {
                        DataCleanManager.clearAllCache(mContext);
                        UserComm.saveLoginUserID(LinyuMainFragmentActy.this, "" + userLoginInfoBean.getUserID());

                        AdvertComm.cleanShowPopupAdvertChace(mContext);                   //清除广告缓存
                        AppUtils.clearHomeLastlyMsgSwitch(LinyuMainFragmentActy.this);
                        MessageUtils.savePubLasterMsgId(LinyuMainFragmentActy.this, "0");
                        appDBHelper.deleteAllPublicMessage();
                        MessageUtils.saveNoticeLasterMsgId(LinyuMainFragmentActy.this, "0");
                        appDBHelper.deleteAllNoticeMessage();

                    }

                    if (!TestAppUtils.getAdminMode(mContext)) {
                        // Up to 15 retries one second apart, waiting for the push client ID to
                        // become available.
                        setPushInfor(15);
                    } else {
                        AppLog.Loge("管理员模式下，不设置用户推送的cid");
                    }

                    ConsumeGuiTuiMessage();

                    // This dialog has one button only. ChangePwdNewActivity returns under 12003,
                    // and RESULT_OK there fetches user info again.
                    if (userLoginInfoBean.isNeedChangePwd()) {
                        AppLog.Loge("需要强制修改密码");
                        AppDialog.showOneButton(LinyuMainFragmentActy.this,
                                LangComm.getString("msg_notice"),
                                LangComm.getString("change_password_content"),
                                LangComm.getString("change_password"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent5 = new Intent(LinyuMainFragmentActy.this, ChangePwdNewActivity.class);
                                        intent5.putExtra("isFlagChange", true);
                                        startActivityForResult(intent5, 12003);
                                    }
                                }
                        );
                    } else {
                        AppLog.Loge("不需要强制修改密码,判断手势提示");
                    }

                }
            }

            @Override
            public boolean onFail(int errorNo, String errorMsg) {
                return false;
            }
        });

    }

    private void noticeLock() {

        List<LockPatternView.Cell> code = null;
        String str = GustureLockUtils.getLockPatten(mContext);
        if (str != null) {
            code = LockPatternView.stringToPattern(str);
        }

        if (code != null && code.size() > 0) {
            AppLog.Loge("有设置手势密码");
        } else {

            // The first-lock flag is saved before the dialog shows, so the prompt appears at most
            // once even if it is cancelled.
            if (!GustureLockUtils.getFirstLockStatus(LinyuMainFragmentActy.this)) {
                GustureLockUtils.saveFirstLockStatus(mContext, true);
                AppDialog.showTwoButton(LinyuMainFragmentActy.this,
                        LangComm.getString("warn"),
                        LangComm.getString("haveNoSetlockPwd"),
                        LangComm.getString("cancel"),
                        LangComm.getString("goto_set"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(mContext, LockSetupActivity.class);
                                intent1.putExtra("from", "from_creatLock");
                                startActivity(intent1);
                            }
                        }
                );
            }
        }


    }

    /***
     * 给服务器设置 个推Clientid 推送服务器token
     */
    private void setPushInfor(int count) {
        if (!TextUtils.isEmpty(GeTuiIntentService.getGeTuiClientId(mContext))) {
            // The alias uses strUserName, which getUserLoginInfo sets before calling this method.
            GeTuiUtils.bindAlias(getApplication(), ResultDataLogin.strUserName);
            User2Biz.userPushInfor(ResultDataLogin.strUserName,
                    GeTuiIntentService.getGeTuiClientId(mContext),
                    AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public boolean onFail(int errorNo, String errorMsg) {
                            HttpToast.ToastDefault(LinyuMainFragmentActy.this, errorNo, errorMsg);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("个推，推送ID往后台设置成功");
                        }
                    });
        } else {
            // The count falls by one per attempt. Starting at 15 gives calls with 15 down to 0, 16
            // attempts over about 15 seconds, then it gives up without notice.
            final int maxCount = count - 1;
            if (count > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPushInfor(maxCount);
                    }
                }, 1000);
            }
        }
    }


    /**
     * 判断是否登录成功
     */
    private void isLoginSuccess() {
        AppLog.Loge("主界面判断登录strRandom:" + AppUtils.getUserToken(mContext));
        String tokenAccess = UserSharedPre.getString(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS","");

        // The stored access token is loaded into ResultDataLogin before the login check runs.
        ResultDataLogin.setStrRandom(mContext, tokenAccess);
        if (!AppUtils.IsLogin(this)) {       //如果用户没有登录，跳转到登录界面
            gotoLoginActvity();
        } else {
            LoginSuccess();         // 加载数据
        }
    }


    /**
     * 加载数据的方法
     */
    private void LoginSuccess() {

        getUserLoginInfo();     // 获得用户信息
        upUserInforToSer();     // 上传app信息
    }
    private void ConsumeGuiTuiMessage() {
        AppLog.Loge("个推推送列表的数据：" + GeTuiMessageManage.GeTuiMessageList.size());
        GeTuiMessageManage.dealWithAllTheMessage();
    }

    /**
     * 推送app信息到后台
     */
    public void upUserInforToSer() {
            Log.e("##################","@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        String ipaddress = getIPAddress(AppContext1.context);
        String phone_brand = Build.BRAND;
        String phone_module = Build.MODEL;
        String phone_os = "android";
        String phone_osVer = Build.VERSION.RELEASE;
        String phone_pagage = "";
        String phone_version = "";
        String phone_build = "";
        String phone_longitude = "";
        String phone_latitude = "";

        try {
            PackageInfo info = AppContext1.context.getPackageManager().getPackageInfo(
                    AppContext1.context.getPackageName(), 0);
            phone_version = info.versionName;
            phone_build = "" + info.versionCode;
            phone_pagage = info.packageName;
            if (dLocalLatLng != null && dLocalLatLng.length == 2) {
                phone_latitude = dLocalLatLng[0] + "";
                phone_longitude = dLocalLatLng[1] + "";
            }
        } catch (Exception e) {
            // 获取不到包信息时保持空值
        }

        String channel = ManifestUtil.getChannel(mContext);

        // 把相关数据传递至服务器
        AppUpBiz.upAppInfor(phone_brand, phone_module, phone_os, phone_osVer, phone_pagage, phone_version,
                phone_build, ipaddress, phone_longitude, phone_latitude, channel, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UpAppInfoBean bean = (UpAppInfoBean) o;
                    }

                    @Override
                    public boolean onFail(int errorNo, String errorMsg) {
                        return false;
                    }
                });
    }


    /**
     * 传入int类型，返回 XXX.XXX.XXX.XXX格式
     *
     * @param i
     * @return String
     */
    private static String intIP2StringIP(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获得本地IP地址
     *
     * @param context 上下文
     * @return String
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    // On mobile data, the first non-loopback IPv4 address of any interface is
                    // returned, in the order the system lists interfaces.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ipAddress = intIP2StringIP(wifiInfo.getIpAddress());
                return ipAddress;
            }
        }
        return null;
    }








    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LgqLogPlus.e("requestCode==== "+requestCode+"......resultCode===== "+resultCode);
        // Request 0 on API 30 and above is handled as the all-files-access result. The language
        // download runs only when access is granted.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                LgqLogPlus.e("文件权限返回。 吗。。。。。。。。。");
                DownLangComm.downLangFile(LinyuMainFragmentActy.this, AppContext1.mAppVer,AppUtils.getAppCurLang(mContext));
            } else {
                ShowPermissionDialog(LangComm.getString("need_permissions"));
            }
        }

        // Without RESULT_OK from 12001 the activity quits instead of loading data.
        if (requestCode == 12001) {
            if (resultCode == RESULT_OK) {
                LoginSuccess();
            } else {
                this.quit();
            }
        } else if (requestCode == 11) {
            HandlerReturnLogin(resultCode, data);
        } else if (requestCode == 13) {
            //判断是否有设备添加
            HandlerCheckIsAddDevice(resultCode, data);
        } else if (requestCode == 17) {
            //退出登录
            HanderLogoutChangeUi(requestCode, data);
        } else if (requestCode == 14) {
            // Reset to 0 before the removal result is handled.
            mIsRunningInVideoView=0;
            HandlerRemoveDevice(resultCode, data);
        } else if (requestCode == 18) {
            //设置密码
            HanderSetPasswordChangeUi(resultCode, data);
        } else if (requestCode == 12002) {
            if (resultCode == RESULT_OK) {
                getUserLoginInfo();     // 获得用户信息
            }
        }else if (requestCode == 12003) {
            if (resultCode == RESULT_OK) {
                getUserLoginInfo();     // 获得用户信息
            }
        }

        // The Bluetooth result goes to the home fragment only if that fragment exists.
        if (requestCode == 55) {
            if (resultCode == RESULT_OK) {
                if(FragmentDevice!=null) {FragmentDevice.setBleState(true); }
            } else {
                if(FragmentDevice!=null) {FragmentDevice.setBleState(false); }
            }
        }

        if (requestCode == 4) {
            if (resultCode == RESULT_OK && data != null) {
                // Assumes the result intent carries extras.
                String cmd = data.getExtras().getString("extra_string");
                if (!AppUtils.IsNullString(cmd)) {
                    showToast(cmd+"www  我的",Toast.LENGTH_LONG);
                    LgqLogPlus.e("....二维码---- " + cmd);
                } else {
                    AppLog.Loge("扫描结果为空");
                }
            }
        }


    }

    private void HanderSetPasswordChangeUi(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Message message = handler.obtainMessage();
            message.what = 23;
            handler.sendMessage(message);
        }
    }

    private void HandlerRemoveDevice(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String uid = bundle.getString("uid");
            int cmd = bundle.getInt("cmd");
            // Only cmd 265 triggers removal. Other values are ignored.
            if (cmd == 265) {
                HandlerRemoveDev(uid);
                AppLog.Loge("main---HandlerRemoveDevice");
                EventBus.getDefault().post(new EBFragment(264, "null"));
            }
        }
    }
    private void HandlerRemoveDevice(String uid) {
        if (uid!=null) {
            HandlerRemoveDev(uid);
            AppLog.Loge("main---HandlerRemoveDevice2");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
    }

    /**
     * Lists are searched in a fixed order: BLE list, then anti-drop list, then cameras. The first
     * match wins and returns, so a uid is removed from one place only. BLE and anti-drop removals
     * never reach the snapshot or database cleanup below.
     */
    private void HandlerRemoveDev(String uid) {
        int pos = -1;

        if (AppContext1.listBleData!=null&&AppContext1.listBleData.size()>0) {
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                DNDeviceData.DataBean bean = AppContext1.listBleData.get(i);
                // A null uid matches nothing here, since equals(null) is false.
                if (bean != null && bean.getDeviceCode().equals(uid)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                AppContext1.listBleData.remove(pos);
                return;
            }
        }


        if (DataCenterAntiDrop.antiDropList!=null&&DataCenterAntiDrop.antiDropList.size()>0) {
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto bean = DataCenterAntiDrop.antiDropList.get(i);
                if (bean != null && bean.getDeviceCode().equals(uid)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                DataCenterAntiDrop.antiDropList.remove(pos);
                return;
            }
        }

        // Both lookups happen before anything is removed, so the camera and its DeviceInfo are
        // found together.
        MyCamera camera = EveryWhereCamera.GetCamByTraverseMainList(uid, AppContext1.CameraList);
        DeviceInfo tempDevice = EveryWhereCamera.GetDeviceByTraverseMainList(uid, AppContext1.DeviceList);
        if (tempDevice!=null){
            AppContext1.DeviceList.remove(tempDevice);
        }

        // With no camera for this uid the method returns here. The DeviceInfo above has already
        // been removed, and snapshots and database rows are left as they are.
        if (camera != null) {
            if (!tempDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
                // Disconnect is skipped while the status text equals the localized "connecting"
                // string. A failing disconnect is reported to Bugly and removal continues.
                try {
                    camera.disconnect();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }

            }
            // The camera is stopped and this activity unregistered as its IOTC listener before it
            // leaves CameraList, so no further callbacks arrive here for it.
            camera.stop(0);
            camera.unregisterIOTCListener(LinyuMainFragmentActy.this);
            AppContext1.CameraList.remove(camera);
        } else {
            return;
        }

        DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        // "LIMIT 15" is appended to the order clause, so at most the first 15 snapshot rows by _id
        // have their files deleted. Column 2 is file_path.
        Cursor c = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[]{uid}, null, null,
                "_id LIMIT 15");

        // 删除该设备的截图文件
        while (c.moveToNext()) {
            String file_path = c.getString(2);

            File snapshotFile = new File(file_path);
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }
        }

        c.close();
        db.close();
        // Database rows are removed only after the cursor and database are closed.
        databaseManager.removeSnapshotByUID(uid);
        databaseManager.removeDeviceByUID(uid);

        if (tempDevice!=null){
            AppContext1.DeviceList.remove(tempDevice);
        }
    }

    private void HanderLogoutChangeUi(int resultCode, Intent data) {
        Message message = handler.obtainMessage();
        message.what = 17;
        handler.sendMessage(message);
    }

    private void HandlerCheckIsAddDevice(int resultCode, Intent data) {
        // Canceled (0) and other non-OK results are ignored. Only RESULT_OK reads the bundle.
        if (resultCode != 0) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                Handler_Device(bundle);
            }
        }
    }

    /**
     * The returned uid goes through HandlerRemoveDev, then event 264 is posted.
     */
    private void Handler_Device(Bundle bundle) {
        String deviceID = bundle.getString("uid");
        HandlerRemoveDev(deviceID);
        AppLog.Loge("main---Handler_Device");
        EventBus.getDefault().post(new EBFragment(264, "null"));
    }

    // 添加F01类设备，复用或新建摄像机连接
    private void AddDevF01(DNDeviceData.DataBean dataBean) {
        LgqLogPlus.e("密码=开始断开连接==="+dataBean.getPassword());
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String dateStr = sdf.format(new Date());
        String shiphhs =  SharedPreUtil.getString("shiphhs","0");
        int hh = Integer.parseInt(dateStr);
        int shipindex = Integer.parseInt(shiphhs);
        //去掉多余的摄像机
        checkDevIsUsed(dataBean.getDeviceCode());
        // 不是所有设备都支持新api
        boolean bIsNewApi = CommonMethod.getDevIsNewApi(dataBean.getZrtver(), "1.0.0.11");
        // The device mode decides which online check runs and whether a camera connection is built
        // at all.
        int devmode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(),
                dataBean.getDevice().getDevModel());

        // This is taken after checkDevIsUsed has pruned the list. It equals the index the entry
        // gets if it is appended: with three devices left, DBID is 3.
        long mDatabaseID = AppContext1.DeviceList.size();
        boolean hasReplace= false;
        //开启连接
        if (devmode != 29) {//模式29不建立摄像机连接
            // With an empty connection list a new camera is made and hasReplace is set, so the
            // "not in list" block below does not add a second one.
            if(AppContext1.myshipBeanList.isEmpty()){
                nowcamera =	new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin", dataBean.getPassword());
                nowcamera.registerIOTCListener(LinyuMainFragmentActy.this);
                nowcamera.LastAudioMode = 1;
                MyshipBean myshipBean11 = new MyshipBean();
                myshipBean11.mName = dataBean.getDeviceName();
                myshipBean11.mUID = dataBean.getDevUid();
                myshipBean11.mAcc = "admin";
                myshipBean11.mPwd = dataBean.getPassword();
                myshipBean11.byteuid = nowcamera.getUUID();
                myshipBean11.myCamera = nowcamera;
                AppContext1.myshipBeanList.add(myshipBean11);
                myuuuid = nowcamera.getUUID();
                hasReplace =true;

            }else{
                // An existing connection is reused by UID. If several entries match, the last one
                // wins.
                for(int j=0;j<AppContext1.myshipBeanList.size();j++){
                    if(AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){//连接集合里面有
                        myuuuid = AppContext1.myshipBeanList.get(j).byteuid;
                        nowcamera = AppContext1.myshipBeanList.get(j).myCamera;
                        hasReplace =true;
                    }
                }
            }
            //连接集合没有
            if(hasReplace == false){
                nowcamera =	new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin", dataBean.getPassword());
                nowcamera.registerIOTCListener(LinyuMainFragmentActy.this);
                nowcamera.LastAudioMode = 1;
                MyshipBean myshipBean11 = new MyshipBean();
                myshipBean11.mName = dataBean.getDeviceName();
                myshipBean11.mUID = dataBean.getDevUid();
                myshipBean11.mAcc = "admin";
                myshipBean11.mPwd = dataBean.getPassword();
                myshipBean11.byteuid = nowcamera.getUUID();
                myshipBean11.myCamera = nowcamera;
                AppContext1.myshipBeanList.add(myshipBean11);
            }
            boolean hasput3 = false;
            LgqLogPlus.d("添加1111===" + AppContext1.CameraList.size());
            if (!AppContext1.CameraList.isEmpty()) {

                for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (!nowcamera.getUID().equals(AppContext1.CameraList.get(i).getUID())) {

                    } else {
                        hasput3 = true;
                        AppContext1.CameraList.set(i, nowcamera);
                    }
                    // When the camera is appended at the last index, the list grows by one, so the
                    // loop visits the new entry once more. There it matches itself and sets
                    // hasput3, which ends the loop without a second add.
                    if (i == AppContext1.CameraList.size() - 1) {
                        if (!hasput3) {
                            if (nowcamera !=null) {
                                AppContext1.CameraList.add(nowcamera);
                            }
                        }
                    }
                }
            } else {
                if (nowcamera !=null) {
                    AppContext1.CameraList.add(nowcamera);
                }
            }
        }

        // Every call builds a new DeviceInfo that starts as "connecting". The status blocks below
        // may overwrite it.
        DeviceInfo deviceInfo;
        deviceInfo = new DeviceInfo();
        deviceInfo.staticMapPicUrl = dataBean.staticMapPicUrl;
        deviceInfo.lastLocTime = dataBean.lastLocTime;
        deviceInfo.bluetoothUuid = dataBean.bluetoothUuid;
        deviceInfo.setDevModel(dataBean.getDevModel());
        deviceInfo.setDBID(mDatabaseID);

        deviceInfo.pet = dataBean.pet;
        deviceInfo.nearFeederPlan = dataBean.nearFeederPlan;
        deviceInfo.setUUID(myuuuid);

        deviceInfo.setDeviceName(dataBean.getDeviceName());
        deviceInfo.setNickName(dataBean.getDeviceName());
        deviceInfo.setUID(dataBean.getDevUid());

        deviceInfo.setView_Account("admin");
        deviceInfo.setView_Password(dataBean.getPassword());
        deviceInfo.setStatus(LangComm.getString("connstus_connecting"));
        deviceInfo.setEventNotification(1);
        deviceInfo.setChannelIndex(0);
        deviceInfo.setSnapshot(null);
        deviceInfo.setDevMode(devmode);
        deviceInfo.setDeviceCode(dataBean.getDeviceCode());
        deviceInfo.setbIsNewApi(bIsNewApi);
        deviceInfo.setFwVer(dataBean.getFwVer());
        deviceInfo.setIsOwner(dataBean.getIsOwner());
        deviceInfo.setDevicePermission(dataBean.getDevicePermission());
        deviceInfo.setAuthCount(dataBean.getAuthCount());
        deviceInfo.setPower(dataBean.getPower());
        deviceInfo.setChr(dataBean.isChr());
        deviceInfo.setMac(dataBean.getBluetoothMac());
        deviceInfo.setImei(dataBean.getImei());
        deviceInfo.setIsBuyingFirstOrder(dataBean.getIsBuyingFirstOrder());
        deviceInfo.setIsHasPackage(dataBean.getIsHasPackage());
        deviceInfo.setPkgTimeOut(dataBean.isPkgTimeOut());
        deviceInfo.setRegion(dataBean.getRegion());

        //F01设置状态
        for(int j=0;j<AppContext1.myshipBeanList.size();j++){
            if(AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){//连接集合里面有
                if(AppContext1.myshipBeanList.get(j).mystatus != 2 && AppContext1.myshipBeanList.get(j).mystatus != 38402
                        &&	AppContext1.myshipBeanList.get(j).mystatus != 38146){
                    deviceInfo.setStatus(LangComm.getString("offline"));
                    deviceInfo.setOnline(false);
                    deviceInfo.setTutkOnline(false);
                    deviceInfo.setTutkStatus(LangComm.getString("offline"));
                }else{//状态更新
                    deviceInfo.setStatus(LangComm.getString("online"));
                    deviceInfo.setOnline(true);
                    deviceInfo.setTutkOnline(true);
                    deviceInfo.setTutkStatus(LangComm.getString("online"));
                }
            }
        }
        //后台过来的状态
        if( dataBean.status !=null && dataBean.status.equals("on")){
            LgqLogPlus.d("后台在线==22=="+dataBean.status);
            deviceInfo.setStatus(LangComm.getString("online"));
            deviceInfo.setOnline(true);
            deviceInfo.setTutkOnline(true);
            deviceInfo.setTutkStatus(LangComm.getString("online"));
        }
        // 视频、非视频添加、更新
        boolean hasput = false;
        // In this method DeviceList is matched by UID, while AddDev matches by device code. Every
        // matching entry is replaced, not only the first.
        if (!AppContext1.DeviceList.isEmpty()) {
            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (!deviceInfo.getUID().equals(AppContext1.DeviceList.get(i).getUID())) {
                } else {
                    hasput = true;
                    AppContext1.DeviceList.set(i, deviceInfo);
                }

            }
        } else {
            AppContext1.DeviceList.add(deviceInfo);
            hasput = true;
        }
        if (hasput == false) {
            AppContext1.DeviceList.add(deviceInfo);
        }
        // Modes 22, 26, 27 and 28 only log. Any mode not listed gets no online check.
        if (devmode == 16 || devmode == 17) {
            ServCheck806DevOnline(dataBean.getDevUid(),AppUtils.getUserToken(mContext),1);
        } else if (devmode == 21 || devmode == 25 || devmode == 29
                || devmode == 12 || devmode == 13 || devmode == 11) {
            // Reconnection runs only for modes 21, 25, 12 and 13, and only for entries of this UID
            // whose mystatus is -1. nowcamera is always set here because mode 29 is excluded and
            // every other mode passes through the camera block above.
            if(devmode != 29 && devmode != 11 &&
                    !AppContext1.myshipBeanList.isEmpty() ){
                for(int j=0;j<AppContext1.myshipBeanList.size();j++){
                    if(AppContext1.myshipBeanList.get(j).mystatus == -1
                            && AppContext1.myshipBeanList.get(j).mUID.equals(dataBean.getDevUid())){
                        LgqLogPlus.e("开始断开连接==进行连接1111=== "+AppContext1.myshipBeanList.get(j).mystatus+"...."+nowcamera.isSessionConnected()+"...."+deviceInfo.View_Password);
                        // A null password returns from the whole method, so the list-change event
                        // at the end is not posted for this call.
                        if(deviceInfo.View_Password == null){
                            return;
                        }
                        // The order matters: drop the old session, connect by UID, hand the camera
                        // and device to StartAppConnectDevF01, then start channel 0 with the
                        // stored account and password.
                        nowcamera.disconnect();
                        nowcamera.connect(dataBean.getDevUid());
                        LgqLogPlus.e("开始断开连接==进行连接=== "+deviceInfo.View_Password);
                        StartAppConnectDevF01(nowcamera,deviceInfo);
                        nowcamera.start(0, "admin", deviceInfo.View_Password);
                    }
                }

            }

            if(devmode == 11){
                connectCompanion(nowcamera,deviceInfo);
            }
            if(devmode == 29){
                LgqLogPlus.e("更新在线状态，F01设备号1111");
                ServCheckF01DevOnline(dataBean.getDeviceCode());
            }
        } else if(devmode == 24){
            ServCheckD07DevOnline(dataBean.getDeviceCode());
        } else if(devmode == 19){
            MLog.i(TAG,"ServCheckCollarDevOnline111111");
            ServCheckCollarDevOnline(dataBean.getDeviceCode());
        } else if(devmode == 20 || devmode == 23){
            MLog.i(TAG,"ServCheckCollar5DevOnline111111");
            ServCheckCollar5DevOnline(dataBean.getDeviceCode());
        } else if (devmode == 22 || devmode == 26 || devmode == 27 || devmode == 28) {
            MLog.i(TAG,"MODE_DEV_INT_ANTIDROP111111");
        }
        AppLog.Loge("main---AddDev");
        // This is posted after DeviceList and CameraList are both updated, so subscribers see the
        // final state.
        EventBus.getDefault().post(new EBFragment(264, "null"));

    }

    // 添加或设置摄像机设备
    private void AddDev(DNDeviceData.DataBean dataBean) {

        //	去掉多余的摄像机
        checkDevIsUsed(dataBean.getDeviceCode());
        // 不是所有设备都支持新api
        boolean bIsNewApi = CommonMethod.getDevIsNewApi(dataBean.getZrtver(), "1.0.0.11");
        int devmode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(),
                dataBean.getDevice().getDevModel());

        long mDatabaseID = AppContext1.DeviceList.size();
        // AddDev always builds a fresh camera. It does not register this activity as listener or
        // reuse entries from myshipBeanList. It only starts a connection for mode 11.
        MyCamera mnyCamera = new MyCamera(dataBean.getDeviceName(), dataBean.getDevUid(), "admin",
                dataBean.getPassword());
        DeviceInfo deviceInfo;
        deviceInfo = new DeviceInfo();
        deviceInfo.staticMapPicUrl = dataBean.staticMapPicUrl;
        deviceInfo.lastLocTime = dataBean.lastLocTime;
        deviceInfo.bluetoothUuid = dataBean.bluetoothUuid;
        deviceInfo.setDevModel(dataBean.getDevModel());
        deviceInfo.setDBID(mDatabaseID);

        deviceInfo.pet = dataBean.pet;
        deviceInfo.nearFeederPlan = dataBean.nearFeederPlan;
        deviceInfo.setUUID(mnyCamera.getUUID());

        deviceInfo.setDeviceName(dataBean.getDeviceName());
        deviceInfo.setNickName(dataBean.getDeviceName());
        deviceInfo.setUID(dataBean.getDevUid());

        deviceInfo.setView_Account("admin");
        deviceInfo.setView_Password(dataBean.getPassword());
        deviceInfo.setStatus(LangComm.getString("connstus_connecting"));
        deviceInfo.setEventNotification(1);
        deviceInfo.setChannelIndex(0);
        deviceInfo.setSnapshot(null);
        deviceInfo.setDevMode(devmode);
        deviceInfo.setDeviceCode(dataBean.getDeviceCode());
        deviceInfo.setbIsNewApi(bIsNewApi);
        deviceInfo.setFwVer(dataBean.getFwVer());
        deviceInfo.setIsOwner(dataBean.getIsOwner());
        deviceInfo.setDevicePermission(dataBean.getDevicePermission());
        deviceInfo.setAuthCount(dataBean.getAuthCount());
        deviceInfo.setPower(dataBean.getPower());
        deviceInfo.setChr(dataBean.isChr());
        deviceInfo.setMac(dataBean.getBluetoothMac());
        deviceInfo.setImei(dataBean.getImei());
        deviceInfo.setIsBuyingFirstOrder(dataBean.getIsBuyingFirstOrder());
        deviceInfo.setIsHasPackage(dataBean.getIsHasPackage());
        deviceInfo.setPkgTimeOut(dataBean.isPkgTimeOut());
        deviceInfo.setRegion(dataBean.getRegion());

        // 视频、非视频添加、更新
        boolean hasput = false;
        // Entries are matched by device code here, so a device code must be non-null in every
        // stored DeviceInfo.
        if (!AppContext1.DeviceList.isEmpty()) {
            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (!AppContext1.DeviceList.get(i).getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                } else {
                    hasput = true;
                    AppContext1.DeviceList.set(i, deviceInfo);
                    LgqLogPlus.d("非视频替换==444==== " + deviceInfo.getDeviceCode());

                }

            }
        } else {
            AppContext1.DeviceList.add(deviceInfo);
            hasput = true;
            LgqLogPlus.d("非视频1111===" + deviceInfo.getDeviceCode() + "....."+ AppContext1.DeviceList.size());
        }
        if (hasput == false) {
            AppContext1.DeviceList.add(deviceInfo);
        }
        // 模式21、25、29在此不做在线检查
        if(devmode == 11){
            StartAppConnectDev(mnyCamera,deviceInfo);
        }else if (devmode == 16 || devmode == 17) {
            ServCheck806DevOnline(dataBean.getDevUid(),AppUtils.getUserToken(mContext),1);

        } else if(devmode == 24){
            ServCheckD07DevOnline(dataBean.getDeviceCode());
        } else if(devmode == 19){
            MLog.i(TAG,"ServCheckCollarDevOnline111111");
            ServCheckCollarDevOnline(dataBean.getDeviceCode());
        } else if(devmode == 20 || devmode == 23){
            MLog.i(TAG,"ServCheckCollar5DevOnline111111");
            ServCheckCollar5DevOnline(dataBean.getDeviceCode());
        } else if (devmode == 22 || devmode == 26 || devmode == 27 || devmode == 28) {
            MLog.i(TAG,"MODE_DEV_INT_ANTIDROP111111");
        }
        mnyCamera.LastAudioMode = 1;
        boolean hasput3 = false;
        // The camera list is updated after the device list and matched by UID. A new camera
        // replaces any existing one with the same UID.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            if (!TextUtils.equals(AppContext1.CameraList.get(i).getUID(), mnyCamera.getUID())) {
                continue;
            } else {
                hasput3 = true;
                AppContext1.CameraList.set(i, mnyCamera);
            }
        }
        if (!hasput3) {
            AppContext1.CameraList.add(mnyCamera);
        }

        AppLog.Loge("main---AddDev");
        EventBus.getDefault().post(new EBFragment(264, "null"));
    }
    private void checkDevIsUsed(String mDevCode) {
        // If either list is empty, or the code is null, neither list is pruned.
        if (ObjectUtil.isNullOrEmpty(AppContext1.CameraList) || ObjectUtil.isNullOrEmpty(AppContext1.DeviceList)
                || mDevCode == null) {
            return;
        }
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            // The camera's UID is compared against the device code, so this only removes cameras
            // whose UID equals that code.
            if (mDevCode.equals(AppContext1.CameraList.get(i).getUID())) {
                AppContext1.CameraList.remove(i);
                // Snapshot files and database rows are removed only when both storage permissions
                // are granted. Otherwise only the in-memory entry goes.
                if(hasFilePhoneAuth()){
                    RemoveDevuidInDatabase(mDevCode);
                }
            }
        }
        for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
            if (AppContext1.DeviceList.get(i).deviceCode.equals(mDevCode)) {
                AppContext1.DeviceList.remove(i);
            }
        }
    }
    //判断基本权限
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String permission : authBaseArr) {
            if (pm.checkPermission(permission, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // The "okssble" flag is written the first time every location permission is found granted.
        String okssble = SharedPreUtil.getString(mContext, "okssble");
        if( okssble  == null){
            SharedPreUtil.putString( "okssble", "ok");
        }
        return true;
    }
    private boolean hasFilePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String permission : authFile) {
            if (pm.checkPermission(permission, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    //删除设备的截图文件与数据库记录
    private void RemoveDevuidInDatabase(String mDevCode) {
        DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
        SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
        // This reads at most 15 snapshot rows for the device, in _id order.
        Cursor cursor = sqLiteDatabase.query("snapshot",
                new String[] { "_id", "dev_uid", "file_path", "time" }, "dev_uid = ?", new String[] { mDevCode },
                null, null, "_id LIMIT " + 15);
        while (cursor.moveToNext()) {
            // Index 2 is file_path, by the order of the projection above.
            String DEVUID = cursor.getString(2);
            File f = new File(DEVUID);
            if (f.exists()) {
                f.delete();
            }
        }
        // The cursor and database are closed before DatabaseManager deletes the snapshot and
        // device rows. Files go first, then rows.
        cursor.close();
        sqLiteDatabase.close();
        databaseManager.removeSnapshotByUID(mDevCode);
        databaseManager.removeDeviceByUID(mDevCode);
    }
    //回复登录
    private void HandlerReturnLogin(int resultCode, Intent data) {
        // 0 is RESULT_CANCELED. Without result data the app restarts. Otherwise the "isRestart"
        // extra chooses between a restart and a quit.
        if (resultCode == 0) {
            if (data == null) {
                quitAndRestart();
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle.getBoolean("isRestart")) {
                quitAndRestart();
            } else {
                quit();
            }

        } else if (resultCode == RESULT_OK) {// update dev_list
            Bundle bundle = data.getExtras();

            // Both lists and the tab are reset before the new-user check and initCameraList. This
            // way devices of a previous account are gone before the list is rebuilt.
            AppContext1.CameraList.clear();
            AppContext1.DeviceList.clear();
            mCurTabId = 0;
            SqlCheckIsNewUser(ResultDataLogin.isNewUser);
            // The login retry counter starts again from zero after every successful login.
            reconnect_times = 0;
            initCameraList();
            AppLog.Loge("main---HandlerReturnLogin");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
    }
    //新用户时清除本地设备数据
    private void SqlCheckIsNewUser(boolean res) {
        // Nothing is removed unless the login marks a switched or new user.
        boolean isSwitchUser = res;
        if (isSwitchUser) {
            DatabaseManager databaseManager = new DatabaseManager(LinyuMainFragmentActy.this);
            SQLiteDatabase sqLiteDatabase = databaseManager.getReadableDatabase();
            // At most 15 stored devices, in _id order, are cleared per call. Their snapshot rows
            // go together with the device rows.
            Cursor cursor = sqLiteDatabase.query("device",
                    new String[] { "_id", "dev_nickname", "dev_uid" }, null, null, null, null, "_id LIMIT " + 15);
            while (cursor.moveToNext()) {
                String DEVUID = cursor.getString(2);
                databaseManager.removeSnapshotByUID(DEVUID);
                databaseManager.removeDeviceByUID(DEVUID);
            }
            AppContext1.CameraList.clear();
            AppContext1.DeviceList.clear();
            cursor.close();
            sqLiteDatabase.close();
        }
    }

    private void initCameraList() {
        LgqLogPlus.d("init断开连接");
        DatabaseManager databasemanager = new DatabaseManager(this);
        SQLiteDatabase devices = databasemanager.getReadableDatabase();
        // The projection order fixes the cursor indices read below (0 _id, 1 nickname, 2 uid, 5/6
        // view account and password, 7 notification, 8 mode, 10 channel, 11 snapshot, 12 device
        // code, 13 is_new, 14 is_Owner). "LIMIT 15" is appended to the order clause, so at most 15
        // rows are loaded, in _id order.
        Cursor cursor = devices.query("device", new String[]{"_id", "dev_nickname", "dev_uid", "dev_name",
                "dev_pwd", "view_acc", "view_pwd", "event_notification", "dev_mode",
                "ask_format_sdcard", "camera_channel", "snapshot", "deviceCode", "is_new", "is_Owner"}, null, null, null, null, "_id LIMIT 15");
        MLog.i(TAG,"getdev[start");
        try{
            // Both lists are shared globals and are rebuilt from scratch here. Any exception while
            // clearing is ignored. If the table is empty, both lists end up empty.
            AppContext1.DeviceList.clear();
            AppContext1.CameraList.clear();
        }catch(Exception e){

        }
        while (cursor.moveToNext()) {
            long db_id = cursor.getLong(0);
            String dev_nickname = cursor.getString(1);
            String dev_uid = cursor.getString(2);
            String view_acc = cursor.getString(5);
            String view_pwd = cursor.getString(6);
            int notification = cursor.getInt(7);
            String status = LangComm.getString("connstus_connecting");
            int channel = cursor.getInt(10);
            byte snapshortbyte[] = cursor.getBlob(11);
            Bitmap snapshot = null;
            // An empty or null blob leaves the snapshot null instead of decoding it.
            if (snapshortbyte != null && snapshortbyte.length > 0) {
                snapshot = DatabaseManager.getBitmapFromByteArray(snapshortbyte);
            }
            int dev_mode = cursor.getInt(8);
            String deviceCode = cursor.getString(12);
            // Only the value 1 counts as the new API; any other stored value is false.
            boolean isNewApi = cursor.getInt(13) == 1 ? true : false;
            int isOwner = cursor.getInt(14);

            MyCamera camera = new MyCamera(dev_nickname, dev_uid, view_acc, view_pwd);
            camera.setDevMode(dev_mode);
            DeviceInfo device = new DeviceInfo(db_id, camera.getUUID(), dev_nickname, dev_uid, view_acc, view_pwd,
                    status, notification, channel, snapshot, dev_mode, deviceCode, isNewApi, isOwner);
            AppContext1.DeviceList.add(device);
            camera.registerIOTCListener(this);
            AppLog.Loge("db_id:"+db_id+"---UUID:"+camera.getUUID()
                    +"---dev_nickname:"+dev_nickname+"---dev_uid:"+dev_uid
                    +"---view_acc:"+view_acc+"---view_pwd:"+view_pwd
                    +"---status:"+status+"---channel:"+channel+"---snapshot:"+snapshot
                    +"---dev_mode:"+dev_mode+"---deviceCode:"+deviceCode+"---isNewApi:"+isNewApi
                    +"--is_Owner:"+isOwner);
            MLog.i(TAG,"devuid["+dev_uid+"connect pwd["+view_pwd+"]type["+dev_mode+"]isNewApi["+isNewApi+"]");
            // Only these modes open an IOTC connection from the app. Every other mode is checked
            // for online state through the server with the logged-in user, platform and token.
            if (dev_mode == 1 || dev_mode == 13 || dev_mode == 11 || dev_mode == 15) {
                camera.registerIOTCListener(this);
                // Mode 11 goes through connectCompanion instead of the explicit disconnect,
                // connect and start sequence.
                if(dev_mode == 11) {
                    connectCompanion(camera, device);
                    StartAppConnectDev(camera,device);
                }else {
                    // Order matters: disconnect, connect by UID, then start channel 0 as admin
                    // with the stored view password. The setup commands are sent only after that.
                    disconnectDev(camera, device);
                    camera.connect(dev_uid);
                    LgqLogPlus.e("视频设备连接uuid===== " + dev_uid);
                    camera.start(0, "admin", device.getView_Password());
                    StartAppConnectDev(camera,device);
                }
                MLog.i(TAG,"---- uid[" + dev_uid + "]pwd[" + view_pwd + "]");
            }
            else
            {
                ServCheck806DevOnline(ResultDataLogin.strUser, dev_uid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
            }
            camera.LastAudioMode = 1;
            AppContext1.CameraList.add(camera);
            AppLog.Loge("main---initCameraList");
            // This is posted once per device row, so N devices give N events and an empty table
            // gives none.
            EventBus.getDefault().post(new EBFragment(264, "null"));
        }
        cursor.close();
        devices.close();
    }

    /**
     * 连接设备成功后，发送指令
     * @param camera 当前连接的设备对象
     */
    private void StartAppConnectDev(MyCamera camera,DeviceInfo info){
        if(camera!=null){
            // The offset from getOffset is in milliseconds and includes daylight saving. For
            // example, UTC+8 gives 28,800,000 ms, which becomes 480 minutes. The time sent is
            // epoch seconds.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            int TimezoneOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            int TimezoneOffsetMinutes = (TimezoneOffset/60000);
            int utc_seconds = (int)(cal.getTimeInMillis()/1_000);
            //get support stream
            camera.sendIOCtrl(0, 808,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

            camera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            //获取版本状态
            camera.sendIOCtrl(0, 816,
                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            // Only the owner's device gets its clock set. A null info skips the time sync and logs
            // null as the name.
            if(info!=null && info.getIsOwner()==1) {//主人设备同步时间
                AppLog.Loge("是主人，发送指令同步时间，设备："+info.getDeviceName());
                camera.sendIOCtrl(0, 8274,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent(utc_seconds, TimezoneOffsetMinutes));
            }else{
                AppLog.Loge("不是主人，不需要同步时间，设备："+(info != null ? info.getDeviceName() : null));
            }
        }
    }

    /**
     * 连接设备成功后，发送指令
     * @param camera 当前连接的设备对象
     */
    private void StartAppConnectDevF01(MyCamera camera,DeviceInfo info){
        // Sends the same commands as StartAppConnectDev, in the same order, with the same
        // owner-only time sync.
        if(camera!=null){
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            int TimezoneOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            int TimezoneOffsetMinutes = (TimezoneOffset/60000);
            int utc_seconds = (int)(cal.getTimeInMillis()/1_000);

            //get support stream
            camera.sendIOCtrl(0, 808,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

            camera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            //获取版本状态
            camera.sendIOCtrl(0, 816,
                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            if(info!=null && info.getIsOwner()==1) {//主人设备同步时间
                AppLog.Loge("是主人，发送指令同步时间，设备："+info.getDeviceName());
                camera.sendIOCtrl(0, 8274,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent(utc_seconds, TimezoneOffsetMinutes));
            }else{
                AppLog.Loge("不是主人，不需要同步时间，设备："+(info != null ? info.getDeviceName() : null));
            }
        }
    }
    private void quitAndRestart() {
        Log.e("@@@@@@@@@@@@@@", "quitAndRestart+++++++++++++++++++++++++++++");
        UnRegisterWifiBrodcast();

        // finish() is called before the cameras are disconnected. The process is killed at the end
        // regardless of what remains.
        finish();

        for (MyCamera camera : AppContext1.CameraList) {
            camera.disconnect();

            camera.unregisterIOTCListener(this);
        }
        final MyCameraUnitThread myCameraUnitThread = new MyCameraUnitThread();

        // run() is called directly rather than start(), so uninit completes before killProcess.
        myCameraUnitThread.run();

        Process.killProcess(Process.myPid());
    }

    private void quit() {
        if(DataCenterAntiDrop.antiDropList!=null) {
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto mAntiDropDetailDto = DataCenterAntiDrop
                        .antiDropList.get(i);
                // Only anti-drop tags whose BLE state is 3 get their position reported before
                // exit.
                if (mAntiDropDetailDto != null && BleManager.getInstance().getBleState(mAntiDropDetailDto.getMac())== 3) {
                    AppLog.Loge("退出App防丢器断点上报:" + mAntiDropDetailDto.getDeviceCode());
                    sycnLostPosition(mAntiDropDetailDto);
                }
            }
        }
        Log.e("@@@@@@@@@@@@@@", "quit+++++++++++++++++++++++++++++");
        exitCleanBle();
        BleSharedPre.putBoolean(this, "BLUE_ALERT_FIRST", false);// 本地存放App是否第一次蓝牙设置
        for (MyCamera camera : AppContext1.CameraList) {
            // Each disconnect runs on its own thread and is not awaited. It may still be in
            // progress when the process is killed below.
            new threadDis(camera).start();
            camera.unregisterIOTCListener(this);
        }
        final MyCameraUnitThread myCameraUnitThread = new MyCameraUnitThread();

        // Synchronous uninit, as in quitAndRestart.
        myCameraUnitThread.run();
        Th_AutoConnectStop();

        if (null != appDBHelper) {
            appDBHelper.close();
        }

        finish();
        ExitAppUtils.getInstance().exit();
        Process.killProcess(Process.myPid());

    }
    /**
     * Both handlers are returned so the base activity can reach either of them.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(handler);
        handlers.add(mHandler);
        return handlers;
    }

    //-------网络请求相关------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 服务器上服务退出登录
     */
    public void Serv_Logout() {
        // 到服务器上去注销
        User2Biz.UserLogout(AppUtils.getUserToken(mContext), new MyNetBack() {
            // Success and failure both post message 22, so the local logout continues whatever the
            // server answers.
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(LinyuMainFragmentActy.this);
                Message msg = handler.obtainMessage();
                msg.what = 22;
                handler.sendMessage(msg);
            }
            @Override
            public boolean onFail(int errno, String strMsg) {
                mProgressDialog.dismiss(LinyuMainFragmentActy.this);
                Message msg = handler.obtainMessage();
                msg.what = 22;
                handler.sendMessage(msg);
                return false;
            }
        });
    }

    private void Serv_RegAlarm(boolean flag){
        mStrToken = SharedPreferUtil.getStringVal(this, "token", "UserInfo", "");
        // Returns early when either token is empty or push is disabled in UserInfo.
        if(TextUtils.isEmpty(AppUtils.getUserToken(mContext))||TextUtils.isEmpty(mStrToken)){
            return;
        }
        if (!SharedPreferUtil.getBooleanVal(this, "push", "UserInfo", false)) {
           return;
        }
    }

    /**
     * 设置设备通知地址
     */
    private void GetNewSerAddrToDeviceStep1(MyCamera camera) {
        if (camera != null && camera.isSessionConnected()) {
            // Command 8388 with argument 0 is sent only over a connected session.
            camera.sendIOCtrl(0, 8388,
                    AVIOCTRLDEFs.SMsgAVIoctrlPushserverAddrReq.parseContent(0));
        }
    }

    /**
     * 设置校正时区
     */
    private int SetDeviceTimezoneVal(DeviceInfo devInfo, MyCamera camera, byte[] data) {
        // Stays -1 when there is no camera. In that case -1 is both returned and written into
        // devInfo.
        int mCam_m_timezoneOffset = -1;
        if (camera != null) {
            // 获取时间偏移值
            mCam_m_timezoneOffset = camera.getGMTDiff() / 60;
        }
        // An offset of 0 leaves the device's previous TimezoneOffset unchanged.
        if (mCam_m_timezoneOffset != 0) {
            if (devInfo != null) {
                devInfo.TimezoneOffset = mCam_m_timezoneOffset;
            }
        }
        return mCam_m_timezoneOffset;
    }
    private void Handler_SuccessDelDev(int errno) {
        mProgressDialog.dismiss(LinyuMainFragmentActy.this);
        // Only 20000 counts as success. The auto-login flag is cleared in both preference groups,
        // the local device list is cleared, and the login screen opens.
        if (errno == 20000) {
            SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
            SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
            Handler_DelDeviceListLogout();

            Handler_ClearAllLocalDev();

            Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);

        } else {
            ToastView.centerShow(LinyuMainFragmentActy.this, LangComm.getString("unbind_failure"));
        }
    }

    /**
     * 检测设备的推送地址
     */
    private void HandlerCheckPwdAndServerAddr(byte[] data, MyCamera camera) {
        try {
            // Reply layout, all little-endian: an int status at offset 4, a 24-byte address at
            // 8–31, a port int at 32–35, and a 20-byte service name at 36–55. A reply shorter than
            // 56 bytes throws, and the exception is caught below.
            int serverUrlInt = Packet.byteArrayToInt_Little(data, 4);
            AppLog.Loge("修改推送地址返回状态（0为需要设置推送地址）："+serverUrlInt);
            // Per the log text, status 0 means a push address has to be set. Any other status does
            // nothing.
            if (serverUrlInt == 0) {
                // 服务器地址：
                byte pushserverAddr[] = new byte[24];
                System.arraycopy(data, 8, pushserverAddr, 0, pushserverAddr.length);
                // 推送地址端口
                int ServerPort = Packet.byteArrayToInt_Little(data, 8 + pushserverAddr.length);
                // 服务类型：
                byte pushserverName[] = new byte[20];
                System.arraycopy(data, 36, pushserverName, 0, pushserverName.length);
                String ipAddr = CommonMethod.getStrinUTF(pushserverAddr);
                String strPushserver = CommonMethod.getStrinUTF(pushserverName);
                // Produces the form "address:port/service", which is the same form rebuilt for
                // comparison in HandlerGetServerAddr.
                String deviceSetUrl = ipAddr + ":" + ServerPort + "/" + strPushserver;
                HandlerGetServerAddr(deviceSetUrl, camera.getUID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void HandlerGetServerAddr(final String deviceSetUrl, final String devUid) {
        // Runs off the calling thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ResultLogin.getADDURL();
                getString(R.string.reqlanguage);
                String str = "";
                String uid = new String(devUid);
                // Nothing is sent while no devices are loaded.
                if (AppContext1.DeviceList.size() == 0)
                    return;
                if (!AppUtils.IsNullString(UserComm.getSelnerelIpAddress(mContext))) {
                    str = UserComm.getSelnerelIpAddress(mContext) + ":" + UserComm.getSelnerelIPPort(mContext)
                            + "/service/api/fc";

                } else {
                    str = Constant.NET_BASE_URL.replace("http://", "") + "/service/api/fc";
                }
                AppLog.Loge("---进入APP----修改推送地址---------" + str + "---deviceSetUrl:" + deviceSetUrl);
                // The raw string is compared first. The device is updated only if the address
                // still differs after it is normalised to address:port/service.
                if (str != null && !str.equals(deviceSetUrl)) {
                    String ipAddr = CommonMethod.GetHostNameWithoutPort(str);
                    String pushSer = CommonMethod.GetSerName(str);
                    int port = CommonMethod.GetSerPort(str);
                    str = ipAddr + ":" + port + "/" + pushSer;
                    AppLog.Loge("------fullurl:"+str+"-----deviceSetUrl:"+deviceSetUrl);
                    if (!str.equals(deviceSetUrl)) {
                        AppLog.Loge("参数传给设备，ipAddr："+ipAddr+"--pushSer:"+pushSer+"--port:"+port+"---devuid:"+uid);
                        SetNewSerAddrToDevice(ipAddr, pushSer, port, uid);
                    }
                }

            }
        }).start();
    }

    private void SetNewSerAddrToDevice(String ipAddr, String pushServer, int port, String devUid) {
        DeviceInfo finfo = null;
        MyCamera fcamera = null;
        int postion = 0;
        // A device record is matched by UUID. It falls back to UID only when no camera matched by
        // UUID. The camera used for sending is the one matched by UID.
        if (devUid != null && AppContext1.DeviceList != null) {

            for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                if (AppContext1.DeviceList.get(i).UUID != null
                        && AppContext1.DeviceList.get(i).UUID.equalsIgnoreCase(devUid)) {
                    finfo = AppContext1.DeviceList.get(i);
                    break;
                }
            }
            for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                if (AppContext1.CameraList.get(i).getUUID()
                        .equalsIgnoreCase(devUid)) {
                    fcamera = AppContext1.CameraList.get(i);
                    break;
                }
            }
            if(fcamera==null){
                for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                    if (devUid.equalsIgnoreCase(AppContext1.DeviceList.get(i).UID)) {
                        finfo = AppContext1.DeviceList.get(i);
                        break;
                    }
                }
            }
            for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                if (devUid.equalsIgnoreCase(AppContext1.CameraList.get(i).getUID())) {
                    fcamera = AppContext1.CameraList.get(i);
                    postion = i;
                    break;
                }
            }
        }
        // Nothing is sent unless both the record and the camera were found and channel 0 and the
        // session are connected.
        if (fcamera == null || finfo == null || AppContext1.CameraList.isEmpty()
                || AppContext1.CameraList.size() <= 0
                || !AppContext1.CameraList.get(postion).isChannelConnected(0)
                || !AppContext1.CameraList.get(postion).isSessionConnected()) {
        } else {
            AppLog.Loge("##########开始发送指令修改推送地址--camera的Name："+AppContext1.CameraList.get(postion).getName()+"---camera的UID:"+AppContext1.CameraList.get(postion).getUID());
            AppLog.Loge("写入机器的推送地址，port："+port+"("+(port+"").length()+")位---ipAddr:"+ipAddr+"("+(ipAddr).length()+")位---pushServer:" + pushServer+"("+pushServer.length()+")位");
            // Same command, 8388, as the query step, here with 1 plus the new address, service and
            // port.
            AppContext1.CameraList.get(postion).sendIOCtrl(0, 8388,
                    AVIOCTRLDEFs.SMsgAVIoctrlPushserverAddrReq.parseContent(1, ipAddr, pushServer, port));
        }
    }

    /**
     * Runs on its own thread and only updates AppContext1.deviceoffline. The device and camera are
     * matched first by UUID and then by UID. The UID match in DeviceList runs only when no camera
     * matched by UUID. The camera UID match always runs and replaces an earlier UUID match.
     */
    private void ServCheck806DevOnline(final String userid, final String devuid, final String strPlatform, final String strRandom) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                MyCamera tempcamera = null;
                String tData = new String(devuid);
                DeviceInfo tmpDev = null;
                if (AppContext1.DeviceList != null) {

                    for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                        if (AppContext1.DeviceList.get(k).UUID.equalsIgnoreCase(tData)) {
                            tmpDev = AppContext1.DeviceList.get(k);
                            break;
                        }
                    }

                    for (int k = 0; k < AppContext1.CameraList.size(); k++) {
                        if (AppContext1.CameraList.get(k).getUUID().equalsIgnoreCase(tData)) {
                            tempcamera = AppContext1.CameraList.get(k);
                            break;
                        }
                    }

                    if (tempcamera == null) {
                        for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                            if (tData.equalsIgnoreCase(AppContext1.DeviceList.get(k).UID)) {
                                tmpDev = AppContext1.DeviceList.get(k);
                                break;
                            }
                        }
                    }

                    for (int k = 0; k < AppContext1.CameraList.size(); k++) {
                        if (tData.equalsIgnoreCase(AppContext1.CameraList.get(k).getUID())) {
                            tempcamera = AppContext1.CameraList.get(k);
                            break;
                        }
                    }
                }

                String rurl = ResultLogin.getRURL();
                GetDevOnlineJson getdev = new GetDevOnlineJson();

                GetDevOnlineJson.GetDevOnlineResp getDevOnlineResp = getdev.GetDevOnlineResp(rurl, userid, strPlatform, strRandom, devuid);
                String result = getDevOnlineResp.getCkey();
                int code = getDevOnlineResp.getRespCode();
                // Only a 20000 response changes deviceoffline. Any other code leaves the previous
                // value. Exactly "offline" sets it to 1, and every other key sets it to 0.
                if (code == 20000) {
                    if (result.equals("offline")) {
                        AppContext1.deviceoffline = 1;
                    } else {
                        AppContext1.deviceoffline = 0;
                    }
                }
            }
        }).start();
    }

    /**
     * Nothing is sent without a network connection. In that case no callback runs and no event is
     * posted.
     */
    public void ServCheckCollarDevOnline(String mDevCode) {
        if (isNetworkConnected(mContext)) {
            CollarBiz.getCollarDevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    CollarInforDTO infor = (CollarInforDTO) obj;
                    DeviceInfo tmpDev = null;
                    // The list entry is looked up by the code the server returns. The DataCenter
                    // cache below is looked up by the requested mDevCode.
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(infor.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，C4设备号：" + infor.getDeviceCode() + "---状态：" + infor.getStatus());
                            // 同步缓存中的项圈状态
                            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                            if (null != bean) {
                                bean.setStatus(infor.getStatus());
                                bean.getWorkInfo().setStatus(infor.getStatus());
                            }
                            // The status mapping is shared by all families. "on" and "upgrade"
                            // mark the device online. "off", "expire" and any unknown value mark
                            // it offline, and each case gets its own label.
                            if (infor.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (infor.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (infor.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (infor.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，C4设备号：" + infor.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("C4设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    // The event is posted even when the device was not found in the list.
                    EventBus.getDefault().post(new EBFragment(264, "null"));

                }
            });
        }
    }


    public void ServCheckCollar5DevOnline(final String mDevCode) {
        if (isNetworkConnected(mContext)) {
            CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    // Same flow as the C4 collar. The C5 status is also written into the
                    // CollarInforDTO cache held by DataCenter.
                    Collar5InforDTO collar5DeatailsDTO = (Collar5InforDTO) obj;
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(collar5DeatailsDTO.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(collar5DeatailsDTO.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，C5设备号：" + collar5DeatailsDTO.getDeviceCode() + "---状态：" + collar5DeatailsDTO.getStatus());
                            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                            if (null != bean) {
                                bean.setStatus(collar5DeatailsDTO.getStatus());
                                bean.getWorkInfo().setStatus(collar5DeatailsDTO.getStatus());
                            }
                            if (collar5DeatailsDTO.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (collar5DeatailsDTO.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (collar5DeatailsDTO.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (collar5DeatailsDTO.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，C5设备号：" + collar5DeatailsDTO.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("C5设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }


    public void ServCheckF01DevOnline(final String mDevCode) {

        // The cached entries are applied before the network call, so a device once seen "on" is
        // marked online at once. Entries are only added in this class, and an "off" reply leaves
        // ifonline true. Every entry whose code matches is applied.
        if (!AppContext1.f11OnBeanList.isEmpty()) {
            for (int i = 0; i < AppContext1.f11OnBeanList.size(); i++) {
                if (AppContext1.f11OnBeanList.get(i).mcode.equals(mDevCode)) {
                    if (AppContext1.f11OnBeanList.get(i).ifonline) {
                        DataCenterF01.addF01Dev(AppContext1.f11OnBeanList.get(i).inforDTO);
                        DeviceInfo tmpDev = null;
                        tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                        if (null != tmpDev) {
                            tmpDev.Online = true;
                            tmpDev.Status = LangComm.getString("online");// "在线";
                        }
                    }
                }
            }
        }

        LgqLogPlus.d("更新在线状态查询F11=====" + mDevCode);

        if (isNetworkConnected(mContext)) {
            F01Biz.getF01Detail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    LgqLogPlus.d("喂食器获取状态失败==== " + code + "....." + error);
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    F01DetailsBean f01DetailsBean = (F01DetailsBean) obj;

                    // The details are cached even when the device is not in the main list.
                    DataCenterF01.addF01Dev(f01DetailsBean);
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(f01DetailsBean.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(f01DetailsBean.getStatus())) {// 返回值非空
                            LgqLogPlus.e("更新在线状态，F01设备号：f11===" + f01DetailsBean.getDeviceCode() + "---状态：" + f01DetailsBean.getStatus() + "....." + tmpDev.getDevMode());
                            if (f01DetailsBean.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                                LgqLogPlus.e("更新在线状态，F01设备号离线了4444--- " + mDevCode);
                                // 离线时只重新查询一次
                                if (!iftwopost) {
                                    LgqLogPlus.e("更新在线状态，F01设备号222222");
                                    ServCheckF01DevOnline(mDevCode);
                                    iftwopost = true;
                                }
                                // Devices of mode 29 are skipped. For any other mode, every
                                // connected camera session with this device's UID gets mystatus 8
                                // and is then disconnected.
                                if (tmpDev.getDevMode() != 29) {
                                    for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                        if (tmpDev.getUID().equals(AppContext1.myshipBeanList.get(i).mUID)) {
                                            if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                                                AppContext1.myshipBeanList.get(i).mystatus = 8;
                                                AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                            }
                                        }
                                    }
                                }
                            } else if (f01DetailsBean.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                                LgqLogPlus.e("更新在线状态，F01设备号在线了--- " + mDevCode);
                                // This adds a cache entry only if none exists for this device
                                // code, so repeated "on" replies do not create duplicates.
                                if (AppContext1.f11OnBeanList.isEmpty()) {
                                    F11OnBean f11OnBean = new F11OnBean();
                                    f11OnBean.ifonline = true;
                                    f11OnBean.mcode = mDevCode;
                                    f11OnBean.inforDTO = f01DetailsBean;
                                    AppContext1.f11OnBeanList.add(f11OnBean);
                                } else {
                                    boolean alreadyCached = false;
                                    for (int i = 0; i < AppContext1.f11OnBeanList.size(); i++) {
                                        if (AppContext1.f11OnBeanList.get(i).mcode.equals(mDevCode)) {
                                            alreadyCached = true;
                                        }
                                    }
                                    if (!alreadyCached) {
                                        F11OnBean f11OnBean = new F11OnBean();
                                        f11OnBean.ifonline = true;
                                        f11OnBean.mcode = mDevCode;
                                        f11OnBean.inforDTO = f01DetailsBean;
                                        AppContext1.f11OnBeanList.add(f11OnBean);
                                    }
                                }
                            } else if (f01DetailsBean.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (f01DetailsBean.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，F01设备号：" + f01DetailsBean.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            // An absent status (as AppUtils.IsNullString judges it) is treated as
                            // offline. Sessions are torn down as for "off", but no re-query is
                            // made.
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            if (tmpDev.getDevMode() != 29) {
                                for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                    if (tmpDev.getUID().equals(AppContext1.myshipBeanList.get(i).mUID)) {
                                        if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                                            AppContext1.myshipBeanList.get(i).mystatus = 8;
                                            AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                        }
                                    }
                                }
                            }

                            LgqLogPlus.e("F01设备:" + mDevCode + "---设置状态读取失败,默认离线====" + tmpDev.getDevMode());
                        }

                    }

                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }

    public void ServCheckD07DevOnline(String mDevCode) {
        if (isNetworkConnected(mContext)) {
            D07Biz.getD07Detail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D07DetailsBean d07DetailsBean = (D07DetailsBean) obj;
                    // The D07 details are cached before the lookup, so the cache is updated even
                    // for devices not in the main list.
                    DataCenterD07.addD07Dev(d07DetailsBean);
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(d07DetailsBean.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(d07DetailsBean.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，D07设备号：" + d07DetailsBean.getDeviceCode() + "---状态：" + d07DetailsBean.getStatus());
                            if (d07DetailsBean.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (d07DetailsBean.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (d07DetailsBean.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (d07DetailsBean.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，D07设备号：" + d07DetailsBean.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("D07设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }

    /**
     * Polls one device's online state with a retry budget. readtime is the number of requests
     * allowed. While the reply is "offline" or upgrading, the call schedules itself again about 10
     * s later with readtime - 1. Online and Status are written only on the last attempt or on a
     * plain online reply. Example: readtime 3 while offline gives requests at about 0 s, 10 s and
     * 20 s, and the third one sets the state.
     */
    private void ServCheck806DevOnline(final String devuid, final String token, final int readtime) {
        try {
            AppLog.Loge("main---ServCheck806DevOnline");
            // If the device is not in the main list, or the lookup throws, nothing is requested
            // and no event is posted.
            if (EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList) == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                // A failed request is dropped without a toast. The retry chain stops, the device
                // state is left as it was and no event is posted.
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg data = (D2JsonBean.CommonMsg) obj;
                MLog.i(TAG, "msg[" + data.getMsg() + "]");
                String tData = new String(devuid);
                AppLog.Loge("main---GetD2GetOnlineStatus");
                DeviceInfo tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList);
                if (tmpDev == null)
                    return;

                // Exactly "offline", or any reply with the upgrading flag set, goes down the retry
                // path. A message that only contains "offline" does not.
                if (data.getMsg().equals("offline") || data.getUpgrading()) {
                    // 离线或升级中时，隔 10 秒重新查询，直到次数用完
                    final int nTempReadTime = readtime - 1;
                    if (nTempReadTime > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The retry runs on a new thread after a 10 s sleep. It still
                                    // runs if the sleep is interrupted. It takes a fresh token
                                    // from AppUtils instead of reusing the one passed in.
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Logs entry into the delayed retry.
                                LgqLogPlus.e("\u8fdb\u6765\u30022222222222222");
                                ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), nTempReadTime);
                            }
                        }).start();
                    } else {
                        // This is the last attempt. If the message is "online" while upgrading,
                        // the device is marked Online, and the status text is then replaced by the
                        // upgrade label below.
                        if (data.getMsg().equals("offline")) {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                        } else if (data.getMsg().equals("online")) {
                            tmpDev.Online = true;
                            tmpDev.Status = LangComm.getString("online");// "在线";
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                        }
                    }
                } else {
                    // When not upgrading, any message other than exactly "offline" counts as
                    // online. That includes the low-power and lackfood variants.
                    tmpDev.Status = LangComm.getString("online");// "在线";
                    tmpDev.Online = true;
                }

                // This runs on every reply, including those that schedule a retry, so the upgrade
                // label can appear before the retries finish. isUpgrading is never reset to false
                // in this class.
                if (data.getUpgrading()) {
                    tmpDev.isUpgrading = true;
                    tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                }

                // The low-battery flag is set only for DevMode 16 or 17, by substring match on the
                // message. All other modes always clear it.
                if (tmpDev.DevMode == 16 || tmpDev.DevMode == 17) {
                    if (data.getMsg().contains("lowpower_audioexist") || data.getMsg().contains("lowpower_audionone")) {
                        tmpDev.isLowBattery = true;
                    } else {
                        tmpDev.isLowBattery = false;
                    }
                } else {
                    tmpDev.isLowBattery = false;
                }
                // Lackfood is left unchanged when the message contains "offline". Otherwise it
                // follows whether the message contains "lackfood".
                if (!data.getMsg().contains("offline")) {
                    if (data.getMsg().contains("lackfood")) {
                        tmpDev.setLackfood(true);
                    } else {
                        tmpDev.setLackfood(false);
                    }
                }
                MLog.i(TAG, "主页检查608和609在线状态 nTempReadTime[" + tmpDev.UID + "]alia[" + tmpDev.NickName + "]stat[" + tmpDev.Status + "]");
                AppLog.Loge("main---主页检查608和609在线状态");
                EventBus.getDefault().post(new EBFragment(264, "null"));

            }
        });

    }

    /**
     * This disconnects one camera off the main thread. Only a weak reference is kept, so the
     * thread does not keep the camera alive.
     */
    private static class threadDis extends Thread {
        private WeakReference<Camera> camera;

        public threadDis(Camera camera) {
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void run() {
            super.run();
            // The camera may already have been collected by the time the thread runs, and in that
            // case nothing is done.
            if (camera != null && camera.get() != null) {
                camera.get().disconnect();
            }
        }
    }

    /**
     * This releases the IOTC layer after the cameras have been told to disconnect.
     */
    private static class MyCameraUnitThread extends Thread {
        public MyCameraUnitThread() {

        }

        @Override
        public void run() {
            super.run();
            LgqLogPlus.d("取消。。。。");
            MyCamera.uninit();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        if (msg.eventType == 569) {
            /**
             * 记录当前版本号
             */
            SharedPreUtil.putString("spbbs", getVersionCode(mContext));
            noticeLock();
        }
        if (msg.eventType == 568) {
            showIndicateDialog();
        }
        if (msg.eventType == 566) {
            String data = (String) msg.getData();
            LgqLogPlus.e("弹框了==== " + data);
            if (data == null) {
                return;
            }
            // The payload must hold at least one comma and at least two underscores, or the get
            // calls below throw. The text before the first comma is matched against model names,
            // and the text after it is kept in tkss.
            List<String> deviceData = Arrays.asList(data.split(","));
            tkss = deviceData.get(1);
            List<String> nameData = Arrays.asList(data.split("_"));
            // The third underscore field runs up to the next underscore or to the end of the
            // string. Colons are removed and only the last six characters are kept. For example,
            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which is shown as "DDEEFF".
            String addid = nameData.get(2);
            addid = addid.replace(":", "");
            if (addid.length() > 6) {
                addid = addid.substring(addid.length() - 6, addid.length());
            }
            // These checks are not exclusive. A model string that contains more than one of the
            // names is handled by the last matching block, because each block overwrites the image
            // and the text.
            if (deviceData.get(0).contains("F10")) {
                tpimg.setImageResource(R.drawable.feeder_f10);
                String deviceName = LangComm.getString("device_name_F10") + " (" + addid + ") ";
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("F11")) {
                String deviceName = LangComm.getString("device_name_F11") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.feeder_f11);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("F01A")) {
                String deviceName = LangComm.getString("device_name_F01") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.feeder_f07);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("D07")) {
                String deviceName = LangComm.getString("deviceName_water_d07") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.iv_d07icon);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            SharedPreUtil.putString("okssble", "no");
            AnimationUtils.showAndHiddenAnimation(view_ShowData,
                    AnimationUtils.AnimationState.STATE_SHOW_UP, 30L);
        }
        if (msg.eventType == 2404) {
            LgqLogPlus.e("来更新语言包引用");
            // The language pack must be reloaded before the tab labels are set, because getString
            // reads from the pack that is currently loaded.
            LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
            mTvHome.setText(LangComm.getString("home"));
            mTvSet.setText(LangComm.getString("diary"));
            mTvMore.setText(LangComm.getString("mine"));
        }
        if (msg.eventType == 2403) {//蓝牙搜索
            BlueScanOpera.getInstance(this).stopScan();
            if (Build.VERSION.SDK_INT >= 28) {
                Intent k = new Intent(mContext, HomeBleSearchActivity2.class);
                startActivity(k);
            }
            if (Build.VERSION.SDK_INT < 28) {
                Intent k = new Intent(mContext, HomeBleSearchActivity2.class);
                startActivity(k);
            }
        }
        if (msg.eventType == 2402) {
            LgqLogPlus.e("未支付的支付了。。。。 ");
            int typeId = (Integer) msg.data;
            // A negative type id means there is nothing to open.
            if (typeId > -1) {
                DevListItemOnClick(typeId);
            }
        }
        // This resolution runs for every event, including the six independent checks above, which
        // are separate ifs and not part of the else-if chain below. The fallback swaps the login
        // screen for this activity so that dialogs are not shown on a screen that is about to
        // close. It assumes ExitAppUtils returns a non-null activity whenever showActivitys is
        // null.
        Activity ShowActivitys = AppContext1.showActivitys;
        if (ShowActivitys == null) {
            ShowActivitys = ExitAppUtils.getCurrentActivity();
            if (ShowActivitys.getClass().getSimpleName().equals("User3LoginMainActivity")) {
                ShowActivitys = LinyuMainFragmentActy.this;
            }
        }
        AppLog.Logv("获取的当前的页面，" + ShowActivitys.getClass().getSimpleName());

        int eventType = msg.eventType;
        if (eventType == 2348) {//主人升级时，客人弹出提示框,刷新F01设备状态
            String deviceCode = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新F01设备状态deviceCode：" + deviceCode);
            LgqLogPlus.e("更新在线状态，F01设备号4444");
            ServCheckF01DevOnline(deviceCode);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2347) {//通知刷新F01的设备状态
            String deviceCode = (String) msg.getData();
            AppLog.Loge("通知刷新F01的设备状态,设备deviceCode：" + deviceCode);
            LgqLogPlus.e("更新在线状态，F01设备号33333");
            ServCheckF01DevOnline(deviceCode);
        } else if (eventType == 2355) {//主人升级时，客人弹出提示框,刷新D07设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新F01设备状态deviceCode：" + dData);
            ServCheckD07DevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2354) {//通知刷新D07的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新D07的设备状态,设备deviceCode：" + dData);
            ServCheckD07DevOnline(dData);
        } else if (eventType == 2340) {//主人升级时，客人弹出提示框,刷新C4设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新C4设备状态deviceCode：" + dData);
            ServCheckCollarDevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2339) {//通知刷新C4的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新C4的设备状态,设备deviceCode：" + dData);
            ServCheckCollarDevOnline(dData);
        } else if (eventType == 2343) {//主人升级时，客人弹出提示框,刷新C5设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新C5设备状态deviceCode：" + dData);
            ServCheckCollar5DevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2342) {//通知刷新C5的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新C5的设备状态,设备deviceCode：" + dData);
            ServCheckCollar5DevOnline(dData);
        } else if (eventType == 2353) {//监听防丢器的连接次数，连接蓝牙
            String dData = (String) msg.getData();
            LgqLogPlus.e("通知刷新防丢器的设备状态,监听连接次数设备deviceCode：" + dData);
            // An unknown device code is ignored. Otherwise a connection is started whenever the
            // BLE state is anything other than 3.
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCode(dData);
            if (antiDropDetailDto == null) {
                return;
            }
            //未连接时连接蓝牙
            int connectState = BleManager.getInstance().getBleState(antiDropDetailDto.getMac());
            if (connectState != 3) {
                BleManager.getInstance().connect(antiDropDetailDto.getMac());
            }
        } else if (eventType == 2337) {//通知更新608、609设备状态
            String data = (String) msg.getData();
            LgqLogPlus.e("进来。3333333333333框,刷新608、609设备状态UID");
            ServCheck806DevOnline(data, AppUtils.getUserToken(mContext), 1);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2336) {//通知 主人升级强退出，更新608、609设备状态
            String data = (String) msg.getData();
            LgqLogPlus.e("进来。444444444444444444主人升级强退出，通知刷新608、609的设备状态= " + data);
            ServCheck806DevOnline(data, AppUtils.getUserToken(mContext), 1);
        } else if (eventType == 2326) {//授权登录推送消息
            TerminalAuthorizeBean terminalAuthorizeBean = (TerminalAuthorizeBean) msg.getData();
            if (terminalAuthorizeBean == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + terminalAuthorizeBean.getUserId() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // The id in the push is a string, so the cached numeric id is turned into text before
            // the comparison. A push meant for another account is ignored.
            if (terminalAuthorizeBean.getUserId().equals(ResultDataLogin.userLoginInfoBean.getUserID() + "")) {
                final String authorizeID = terminalAuthorizeBean.getAuthorizeId();
                long accreditTime = terminalAuthorizeBean.getTime();
                // The push time is in milliseconds and timeDate is given seconds. For example,
                // 5000 ms becomes 5.
                String loginTime = AppUtils.timeDate(accreditTime / 1000);
                String devName = terminalAuthorizeBean.getTerminalModel();
                if (!AppUtils.IsNullString(devName)) {
                    // Only one terminal-login dialog is shown at a time. The flag is cleared only
                    // by the two buttons, so a second push that arrives while the dialog is open
                    // is dropped.
                    if (!isShowAccreditDialog && (!ShowActivitys.isFinishing())) {
                        isShowAccreditDialog = true;
                        String authInfo = String.format(LangComm.getString("AccreditDevLoginNotice"), loginTime, devName);

                        Intent notificationIntent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                        AlertUtil.getInstance().notificationAlert(getApplicationContext(), null, pendingIntent,
                                100, false, false);

                        String showContent = String.format(LangComm.getString("AccreditDevLogin"), loginTime, devName);
                        AppLog.Loge("弹窗提示，" + showContent);

                        // The listeners need an effectively final copy because ShowActivitys is
                        // reassigned earlier in the method.
                        final Activity finalActivity = ShowActivitys;
                        AppDialog.showTwoButton(ShowActivitys, LangComm.getString("msg_notice"), showContent,
                                LangComm.getString("refuseLogin"), LangComm.getString("allowLogin"),
                                new View.OnClickListener() {//拒绝登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowAccreditDialog = false;
                                        showAgreeTerminal(finalActivity, authorizeID, 0);
                                    }
                                }, new View.OnClickListener() {//允许登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowAccreditDialog = false;
                                        showAgreeTerminal(finalActivity, authorizeID, 1);
                                    }
                                });
                    }
                }
            }
        } else if (eventType == 2304) {//如果有新的消息写入消息缓存队列
            AppLog.Loge("通知有新的消息写入消息缓存队列");
            ConsumeGuiTuiMessage();
        } else if (eventType == 260 || eventType == 1285) {//刷新主页
            LgqLogPlus.e("刷新主页。。。");
            // Both flags are set before the refresh so that it also reloads the device images and
            // runs the refresh path.
            shuaxtp = true;
            myifrun = true;
            Th_BtnRefreshAllDevice();
        } else if (eventType == 289) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://store.example");
            intent.setData(content_url);
            startActivity(intent);

        } else if (eventType == 259) {
            Intent k = new Intent(this, AddDevStepOneActivity22.class);
            // A random int is passed to the add-device flow with each launch. The result comes
            // back under request code 13.
            Random random = new Random();
            int Random = random.nextInt();

            Bundle bundle = new Bundle();

            bundle.putInt("random", Random);
            k.putExtras(bundle);
            startActivityForResult(k, 13);
        } else if (eventType == 262) {
            DevListItemOnClick((Integer) msg.data);
        } else if (eventType == 272) {
            Event_GotoShowLogoutDialog();
        } else if (eventType == 771) {
            // The handler receives what 22 with this activity as obj.
            Message message = mHandler.obtainMessage();
            message.what = 22;
            message.obj = this;
            mHandler.sendMessage(message);
        } else if (eventType == 276) {
            HandlerRemoveDevice((String) msg.data);
        } else if (eventType == 258) {
            LgqLogPlus.d("亮屏llll33333");
            myifrun = true;
            refalshDevList(false, "");
        } else if (eventType == 2346) {//C5 后台请求app定位
            AppLog.Loge("个推", "C5 后台请求app定位推送");
            CollarUpLoc collarUpLoc = (CollarUpLoc) msg.getData();
            if (collarUpLoc == null) {
                return;
            }
            String devCode = collarUpLoc.getDeviceCode();
            if (AppUtils.IsNullString(devCode)) {
                return;
            }
            Collar5InforDTO collarInforDTO = DataCenterC5.getInforByCodeC5(devCode);
            if (collarInforDTO == null) {
                return;
            }
            String mac = collarInforDTO.getMac();
            if (AppUtils.IsNullString(mac)) {
                return;
            }
            //判断蓝牙是否连接
            int connectState = BleManager.getInstance().getBleState(mac);
            if (connectState != 3) {
                return;
            }
            AppLog.Loge("C5上报位置：" + mac);
            sycnPosition(mac);
        } else if (eventType == 2305) {//收到出围栏推送
            AppLog.Loge("个推", msg.eventType + "出围栏推送");
            CollarAlarm collarAlarm = (CollarAlarm) msg.getData();
            if (collarAlarm == null) {
                return;
            }
            //后台返回deviceCode为空
            if (AppUtils.IsNullString(collarAlarm.getDeviceCode())) {
                return;
            }
            PetInfo petInfo;
            String c6Name;

            // C5 alarm types are the C4 codes multiplied by ten: 40/400, 41/410, 30/300, 31/310
            // and 50/500. So any type below 100 is looked up in the C4 data centre, and anything
            // from 100 up is looked up in the C5 one. An unknown device code ends the handling
            // with no alert.
            if (collarAlarm.getType() < 100) {
                //C4设备
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO == null) {
                    return;
                }
                petInfo = collarInforDTO.getPet();
                c6Name = collarInforDTO.getDeviceName();
                if (AppUtils.IsNullString(c6Name)) {
                    c6Name = LangComm.getString("device_name_collar");
                }
            } else {
                //C5设备
                Collar5InforDTO collarInforDTO = DataCenterC5.getInforByCodeC5(collarAlarm.getDeviceCode());
                if (collarInforDTO == null) {
                    return;
                }
                petInfo = collarInforDTO.getPet();
                c6Name = collarInforDTO.getDeviceName();
                if (AppUtils.IsNullString(c6Name)) {
                    c6Name = LangComm.getString("device_name_C5");
                }
            }

            /**
             * 出围栏
             */
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 400) {
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                LgqLogPlus.d("wll出去了了。。。。。。");
                // Only one out-of-fence dialog is shown at a time. A repeat alarm while it is
                // visible does not notify again.
                if (mCollarOutFenceDialog != null && mCollarOutFenceDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                String petName;
                // The pet name is used when it is present, and otherwise the device name. The
                // device name in turn falls back to the localised default model name.
                if (petInfo == null || AppUtils.IsNullString(petInfo.getName())) {
                    petName = c6Name;
                } else {
                    petName = petInfo.getName();
                }
                String showContent = String.format(LangComm.getString("Out_Fence_Notice"), petName);
                mCollarOutFenceDialog = CollarOutFenceDialog.ShowDialog(ShowActivitys, showContent);
                AppLog.Loge("弹出框内容：" + showContent);
                AlertUtil.getInstance().notificationAlert(getApplication(), null, collarAlarm.getType(), true);
            }
            /**
             * 入围栏
             */
            else if (collarAlarm.getType() == 41 || collarAlarm.getType() == 410) {
                if (ShowActivitys.isFinishing()) {
                    return;
                }

                String petName;
                if (petInfo == null || AppUtils.IsNullString(petInfo.getName())) {
                    petName = c6Name;
                } else {
                    petName = petInfo.getName();
                }
                ToastView.bottomShowCollor(ShowActivitys, String.format(LangComm.getString("in_fence"), petName));
                // Coming back inside the fence alerts for 10 seconds and then clears all
                // notifications, which also removes the earlier out-of-fence notification.
                AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(), true, true, 10 * 1000);

                AlertUtil.getInstance().cleanAllNotification(mContext);
                LgqLogPlus.d("wll回来了。。。。。。");
            }
            /**
             * C4电量红色预警
             */
            else if (collarAlarm.getType() == 30) {

                AppLog.Loge("C4设备电量不足---红色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                // The four battery warnings share one dialog field, so only one low-power dialog
                // is shown at a time, whatever the device or level.
                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                // The percentage shown comes from the constant for the device family and level,
                // not from a measured value.
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_0,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C6RedWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 300) {
                /**
                 * C5电量红色预警
                 */
                AppLog.Loge("C5设备电量不足---红色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }

                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_0,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C5RedWarnPower + "%"));
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 31) {
                /**
                 * C4电量黄色预警
                 */
                AppLog.Loge("C4设备电量不足---黄色警告");

                if (ShowActivitys.isFinishing()) {
                    return;
                }

                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }

                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_1,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C6YellowWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 310) {
                /**
                 * C5电量黄色预警
                 */
                AppLog.Loge("C5设备电量不足---黄色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_1,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C5YellowWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() != 50 && collarAlarm.getType() != 500) {
                /**
                 * 普通通知
                 */
                //用户未编辑自定义消息内容,使用本地conent
                if (AppUtils.IsNullString(collarAlarm.getContent())) {
                    String key = "collar_alert_" + collarAlarm.getType();
                    String alertStr = (petInfo != null ? petInfo.getName() : c6Name) + "," + LangComm.getString(key);
                    AppLog.Loge("使用本地conent,内容为：" + alertStr);
                }

                boolean isSound = false;
                boolean isVibrate = false;
                if (msg.eventType == 10) {
                    isSound = true;
                    isVibrate = true;
                }

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), isSound, isVibrate);
            }
        } else if (eventType == 2344) {
            /**
             * 走出电子牵引
             */
            AppLog.Loge("dcgble", "走出电子牵引警报");
            Collar5InforDTO collar5InforDTO = (Collar5InforDTO) msg.getData();
            if (collar5InforDTO == null) {
                return;
            }

            PetInfo petInfo1 = collar5InforDTO.getPet();
            String c5Name = collar5InforDTO.getDeviceName();
            if (AppUtils.IsNullString(c5Name)) {
                c5Name = LangComm.getString("device_name_C5");
            }
            String showContent = String.format(LangComm.getString("tow_out_warn_c5"), c5Name);
            //通知服务器
            inOutTowCallServer(collar5InforDTO, false);
            if (ShowActivitys.isFinishing()) {
                return;
            }
            // Only one out-of-tow dialog is shown at a time. A repeat alarm while it is visible
            // gets neither a dialog nor a notification.
            if (mCollarOutTowDialog != null && mCollarOutTowDialog.isShowing()) {
                AppLog.Loge("提示框正在显示，不操作");
                return;
            }
            mCollarOutTowDialog = CollarOutFenceDialog.ShowDialog(ShowActivitys, showContent);

            AlertUtil.getInstance().notificationAlert(mContext, null, DataCenterC5.COLLAR5_TOW_NOTIFY_ID, true);

        } else if (eventType == 2345) {
            /**
             * 走入电子牵引
             */
            AppLog.Loge("dcgble", "走入电子牵引警报");
            Collar5InforDTO collar5InforDTO = (Collar5InforDTO) msg.getData();
            if (collar5InforDTO == null) {
                return;
            }

            PetInfo petInfo2 = collar5InforDTO.getPet();
            String c5Name = collar5InforDTO.getDeviceName();
            if (AppUtils.IsNullString(c5Name)) {
                c5Name = LangComm.getString("device_name_C5");
            }
            String showContent = String.format(LangComm.getString("tow_in_warn_c5"), c5Name);
            //通知服务器
            inOutTowCallServer(collar5InforDTO, true);

            ToastView.bottomShowCollor(mContext, showContent);
            AlertUtil.getInstance().notificationSoundAndVibrator(mContext, true, true, 5 * 1000);

            AlertUtil.getInstance().cleanAllNotification(mContext);

            if (mCollarOutTowDialog != null && mCollarOutTowDialog.isShowing()) {
                mCollarOutTowDialog.dismiss();
            }
        } else if (eventType == 2350) {
            //防丢器蓝牙断连警报
            AppLog.Loge("dcgble", "防丢器 蓝牙断连警报");
            AntiDropDetailDto antiDropDetailDto = (AntiDropDetailDto) msg.getData();
            //记录日志文件
            LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "触发防丢断连 报警弹窗");
            dealWithAntiDropWarn(ShowActivitys, antiDropDetailDto);

        } else if (eventType == 2351) {
            /**
             * 同步防丢器丢失位置
             */
            AntiDropDetailDto currentAntiDrop = (AntiDropDetailDto) msg.getData();
            if (currentAntiDrop == null) {
                return;
            }
            sycnLostPosition(currentAntiDrop);
        } else if (eventType == 2352) {
            /**
             * 防丢器点击弹框后警报清零
             */
            String mac = (String) msg.getData();
            // Entries are matched by MAC, ignoring case. The first match has its warning count
            // reset, and its disconnect flag is cleared if set. A MAC that is not in the list does
            // nothing.
            if (mListCheck != null && mListCheck.size() > 0) {
                for (int i = 0; i < mListCheck.size(); i++) {
                    if (mListCheck.get(i).getAddress().equalsIgnoreCase(mac)) {
                        mListCheck.get(i).setWarnCount(0);
                        AppLog.Loge("点击防丢器警报清零，mac:" + mac);
                        if (mListCheck.get(i).isDisConnect()) {
                            //清除断连标识
                            mListCheck.get(i).setDisConnect(false);
                            //记录日志文件
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, mac, "设备报警，清空触发断连标识");
                        }
                        LogToFileUtils.writeToFileAntiDropWarn(mContext, mac, "弹框点击确认 防丢器警报清零");
                        break;
                    }
                }
            }
        } else if (eventType == 2358) {
            /**
             * 防丢器断连，记录断连时间
             */
            AntiDropDetailDto antiDropDetailDto = (AntiDropDetailDto) msg.getData();
            if (antiDropDetailDto != null) {
                AppLog.Loge("主页 触发防丢器蓝牙断连,mac:" + antiDropDetailDto.getMac());
                //判断是否在连接列表里面
                if (mListCheck != null && mListCheck.size() > 0) {
                    // The disconnect time is stored in milliseconds on the first entry with a
                    // matching MAC. Devices that are not in the check list are ignored.
                    for (int j = 0; j < mListCheck.size(); j++) {
                        if (mListCheck.get(j).getAddress().equalsIgnoreCase(antiDropDetailDto.getMac())) {
                            long triggerTime = System.currentTimeMillis();
                            mListCheck.get(j).setDisConnect(true);
                            mListCheck.get(j).setDisConnectTime(triggerTime);
                            //记录日志文件
                            AppLog.Loge("记录防丢器已经触发了蓝牙断连，mac:" + antiDropDetailDto.getMac());
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "防丢器触发蓝牙断连时间：" + triggerTime);
                            break;
                        }
                    }
                }
            }
        } else if (eventType == 2359) {
            /**
             * 防丢器在线监听，触发断连预警置为未触发状态
             */
            String mac = (String) msg.getData();
            LgqLogPlus.e("蓝牙在线监听：" + mac);
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(mac);
            if (antiDropDetailDto != null) {
                //判断是否在连接列表里面
                if (mListCheck != null && mListCheck.size() > 0) {
                    // Unlike the loops above, this one does not stop at the first match. Every
                    // entry with this MAC has its disconnect flag cleared.
                    for (int j = 0; j < mListCheck.size(); j++) {
                        if (mListCheck.get(j).getAddress().equalsIgnoreCase(antiDropDetailDto.getMac())) {
                            if (mListCheck.get(j).isDisConnect()) {
                                //清除触发断连标识
                                mListCheck.get(j).setDisConnect(false);
                                //记录日志文件
                                LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "防丢器蓝牙在线，重置触发断连状态");
                            }
                        }
                    }
                }
            }
        } else if (eventType == 1563) {
            /**
             * 防丢器query指令回复
             */
            AntiDropQueryBean antiDropQueryBean = (AntiDropQueryBean) msg.getData();
            // These BLE replies are applied only to anti-drop devices already known by MAC.
            // Replies from unknown MACs are dropped.
            AppLog.Loge("蓝牙防丢器--query指令回复," + antiDropQueryBean.getMac());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(antiDropQueryBean.getMac());
            if (antiDropDetailDto != null) {
                sycnAntiDropQueryData(antiDropDetailDto, antiDropQueryBean);
            }
        } else if (eventType == 1568) {
            /**
             * 防丢器status指令回复
             */
            BleNomalBean bleNomalBean = (BleNomalBean) msg.getData();
            AppLog.Loge("lgq蓝牙防丢器--status指令回复," + bleNomalBean.getAddress());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleNomalBean.getAddress());
            if (antiDropDetailDto != null) {
                sycnAntiDropStatusData(antiDropDetailDto, bleNomalBean);
            }
        } else if (eventType == 1564) {
            uploadAntiDropFootStep((AntiDropFootStepsBean) msg.getData());
        } else if (eventType == 1560) {
            /**
             * 防丢器findMp指令，按双向防丢设置提醒
             */
            BleNomalBean bleNomalBean = (BleNomalBean) msg.getData();
            AppLog.Loge("蓝牙防丢器--收到findMp指令," + bleNomalBean.getAddress() + "--数据：" + bleNomalBean.getData());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleNomalBean.getAddress());
            if (antiDropDetailDto != null) {
                String twowayLostStatus = antiDropDetailDto.getTwowayLostStatus();
                // A reminder is given only when the two-way switch is exactly "on". Voice or shock
                // set to 1 enables sound or vibration. With no app model, both stay off, and the
                // 30-second alert still runs with neither.
                if (!AppUtils.IsNullString(twowayLostStatus) && twowayLostStatus.equals("on")) {
                    AppLog.Loge("双向防丢提醒开关--启动");
                    boolean isSound = false;
                    boolean isVibrate = false;
                    if (antiDropDetailDto.getTwowayLostAppModel() != null) {
                        int voice = antiDropDetailDto.getTwowayLostAppModel().getVoice();
                        int shock = antiDropDetailDto.getTwowayLostAppModel().getShock();
                        isSound = voice == 1;
                        isVibrate = shock == 1;
                    }
                    AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(), isSound, isVibrate, 30 * 1000);
                } else {
                    AppLog.Loge("双向防丢提醒开关--关闭");
                }
            }
        } else if (eventType == 2307) {//单个设备在线线状态变化
            CollarOnOffline collarOnOffline = (CollarOnOffline) msg.getData();
            if (collarOnOffline == null) {
                return;
            }
            DeviceInfo deviceInfo2 = EveryWhereCamera.GetDeviceByTraverseMainList(collarOnOffline.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo2 != null) {//在列表里面

                LgqLogPlus.e("状态------在线---- " + collarOnOffline.getStatus());

                // Only the exact status "on" counts as online. Any other value, including null, is
                // shown as offline.
                if ("on".equals(collarOnOffline.getStatus())) {
                    deviceInfo2.setStatus(LangComm.getString("online"));
                } else {
                    deviceInfo2.setStatus(LangComm.getString("offline"));
                }
            }
            AppLog.Loge("main---GT_ONOFFLINE");
            // The 264 refresh event is posted even when the device is not in the local list.
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2308) {//接收到，删除用户绑定的设备的推送
            DeviceUnbind deviceUnbind = (DeviceUnbind) msg.getData();
            if (deviceUnbind == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + deviceUnbind.getTargetUserId() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // A target id of 0 is treated as missing. Both a missing id and one that belongs to
            // another user make the push irrelevant to this session.
            if (deviceUnbind.getTargetUserId() == 0 || deviceUnbind.getTargetUserId() != (ResultDataLogin.userLoginInfoBean.getUserID())) {
                return;
            }
            if (ShowActivitys.isFinishing()) {
                return;
            }
            String hindStr = "";
            if (AppUtils.IsNullString(deviceUnbind.getDeviceName())) {
                hindStr = String.format(LangComm.getString("notic_deviceUnbind"), LangComm.getString("device"));
            } else {
                hindStr = String.format(LangComm.getString("notic_deviceUnbind"), deviceUnbind.getDeviceName());
            }
            AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hindStr, null);

            AppLog.Loge("main---GT_DEVICEUNBIND");
            // The device is removed locally only after the dialog is shown, and only when the push
            // targets the logged-in user.
            HandlerRemoveDev(deviceUnbind.getDeviceCode());
            /**
             * 当前正在操作此设备
             */
            if (!AppUtils.IsNullString(LinyuMainFragmentActy.clickDeviceCode) && !AppUtils.IsNullString(deviceUnbind.getDeviceCode())
                    && deviceUnbind.getDeviceCode().equals(LinyuMainFragmentActy.clickDeviceCode)) {
                //关闭当前页面
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2309) {//账号在另一台设备登录
            LoginOut loginOut = (LoginOut) msg.getData();
            if (loginOut == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + loginOut.getUserID() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // A missing user id, or one that differs from the logged-in user's id, means another
            // account was logged out, so nothing is done.
            if (loginOut.getUserID() == null || loginOut.getUserID() != (ResultDataLogin.userLoginInfoBean.getUserID())) {
                return;
            }
            if (ShowActivitys.isFinishing()) {
                return;
            }

            // The login screens are already outside a session, so no logout is run from them.
            if (ShowActivitys instanceof User3LoginNewActivity || ShowActivitys instanceof User3LoginMainActivity) {
                return;
            }
            // Teardown only runs when this activity is on top. BLE reconnection stops first. Then
            // each camera is disconnected on its own thread and this listener is unregistered, so
            // no further callbacks reach this activity. After that the IOTC layer is uninitialised
            // and auto-connect is stopped.
            if (ShowActivitys instanceof LinyuMainFragmentActy) {
                //干掉蓝牙重连
                exitCleanBle();
                for (MyCamera tmpMyCamera : AppContext1.CameraList) {
                    threadDis tmpThread = new threadDis(tmpMyCamera);
                    tmpThread.start();
                    tmpMyCamera.unregisterIOTCListener(this);
                }
                MyCameraUnitThread d = new MyCameraUnitThread();
                d.run();
                Th_AutoConnectStop();
            }
            // The logout itself runs from any non-login screen, whether or not the camera teardown
            // above happened.
            Logout(ShowActivitys);
        } else if (eventType == 2310) {//获得授权
            LgqLogPlus.e("授权成功=== " + MyByteUtil.parseObjToJsonStr(msg.getData()));
            PermissionDto permissionDto = (PermissionDto) msg.getData();
            if (permissionDto == null) {
                return;
            }
            String userName = "";
            String devUid = permissionDto.getDevUid();
            if (!AppUtils.IsNullString(devUid)) {
                // These per-device caches are reset for a newly granted device: the recording flag
                // keyed by UID, and the tow status and cached location keyed by device code. This
                // way no state left from an earlier grant is reused.
                SharedPreferUtil.setBooleanVal(mContext,
                        "recodeSave_id_" + devUid,
                        "DevInfo", false);
            }
            String deviceCode = permissionDto.getDeviceCode();
            if (!AppUtils.IsNullString(deviceCode)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR5_TOW_STATUS:" + deviceCode, false);
                CollarConstant.cleanCacheCollarNewLocation(mContext, deviceCode);
            }

            AppLog.Loge("授权成功，客人手机播放声音");
            boolean isOwner = permissionDto.isOwner();
            if (!ShowActivitys.isFinishing()) {
                int deviceModel = CommonMethod.getDeviceMode(permissionDto.getDevType(), permissionDto.getDevModel());
                // The owner sees a dialog only for model 18 and for models 22, 26, 27 and 28. For
                // any other model the owner gets no prompt. A guest hears a beep and sees a
                // two-second toast instead.
                if (isOwner) {
                    if (deviceModel == 18) {
                        String hindStr = "";
                        if (AppUtils.IsNullString(permissionDto.getNickname())) {
                            hindStr = "";
                        } else {
                            hindStr = permissionDto.getNickname();
                        }
                        String hintFinal = String.format(LangComm.getString("permissionBlueDevice"), hindStr);
                        AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hintFinal, null);
                    } else if (deviceModel == 22 || deviceModel == 26
                            || deviceModel == 27 || deviceModel == 28) {
                        String hindStr = "";
                        if (AppUtils.IsNullString(permissionDto.getNickname())) {
                            hindStr = "";
                        } else {
                            hindStr = permissionDto.getNickname();
                        }
                        String hintFinal = String.format(LangComm.getString("antiDropPermissionBlueDevice"), hindStr);
                        AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hintFinal, null);
                    }
                } else {
                    // 播放声音
                    try {
                        new BeepManager(mContext).startRing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String tData = AppUtils.getDevaliasByType(this, deviceModel);
                    if (!AppUtils.IsNullString(permissionDto.getNickname())) {
                        userName = permissionDto.getNickname();
                    }
                    String hintInfo = "";
                    if (AppUtils.IsNullString(permissionDto.getDeviceName())) {
                        hintInfo = String.format(LangComm.getString("device_pression"), userName, tData);
                    } else {
                        hintInfo = String.format(LangComm.getString("device_pression"), userName, permissionDto.getDeviceName());
                    }
                    AppToast.showWithTime(ShowActivitys, hintInfo, R.drawable.toast_right, 2000);
                }
            }
            AppLog.Loge("main---GT_PERMISSION");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2311) {//接收到，主人取消授权
            AccreditHostBean accreditHostBean = (AccreditHostBean) msg.getData();
            if (accreditHostBean == null) {
                return;
            }
            //取消授权
            if (!AppUtils.IsNullString(accreditHostBean.getMac())) {
                AppLog.Loge("主人取消授权设备,需要将客人的蓝牙进行断连");
                String mAddress = accreditHostBean.getMac();
                BleManager.getInstance().removeDev(mAddress);
                BleAlertBiz.setAlert(this, mAddress, false);
                //当取消设备授权时，需要移除缓存
                ACache.get(AppContext1.getContext()).remove(Constant.BLE_PET + mAddress);
                AppContext1.getInstance().sp.remove(mAddress);
                AppContext1.getInstance().sp.remove("isShowed" + mAddress);
                AppContext1.getInstance().sp.remove(mAddress + Constant.isCancleSave);
                BleAlertBiz.remove(this, mAddress);
                AppContext1.getInstance().sp.remove(mAddress + "isShowHint");
                AppContext1.getInstance().sp.remove(mAddress + "state");
            }
            /**
             * 当前正在操作此设备
             */
            if (!AppUtils.IsNullString(LinyuMainFragmentActy.clickDeviceCode) && !AppUtils.IsNullString(accreditHostBean.getDeviceCode())
                    && accreditHostBean.getDeviceCode().equals(LinyuMainFragmentActy.clickDeviceCode)) {
                //关闭当前页面
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2312) {//接收到，客人取消授权消息
            AccreditGuestBean accreditGuestBean = (AccreditGuestBean) msg.getData();
            if (accreditGuestBean == null) {
                return;
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2313) {//接收到公告
            MsgNetBean mMsgNetBean = (MsgNetBean) msg.getData();
            if (mMsgNetBean == null) {
                return;
            }

            // An announcement is stored and notified only when its language matches the current
            // app language. The 1542 refresh below is posted in either case.
            if (!AppUtils.IsNullString(mMsgNetBean.getLang())
                    && mMsgNetBean.getLang().equals(AppUtils.getAppCurLang(mContext))) {
                // The database work runs on executorService, off the main thread. executorService
                // and appDBHelper must therefore be set before any announcement or notice event
                // arrives.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        long id = appDBHelper.getPublicLasterMsgId();
                        if (id <= mMsgNetBean.getId()) {
                            MessageUtils.savePubLasterMsgId(mContext, id + "");
                        }

                        MsgBean msgBean = new MsgBean();
                        msgBean.setTitle(mMsgNetBean.getTitle());
                        msgBean.setMessage(mMsgNetBean.getContent());
                        msgBean.setRead("0");
                        msgBean.setMsgId(mMsgNetBean.getId() + "");
                        msgBean.setCreatTime(mMsgNetBean.getPublishDate() + "");
                        msgBean.setType("public");
                        appDBHelper.insertPublicMessageData(msgBean);
                    }
                });
                AppLog.Loge("语言相同，公告,消息页刷新数据源");
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), PublicMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                /**
                 * 普通通知
                 */
                AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNetBean.getId() + "",
                        mMsgNetBean.getTitle(), mMsgNetBean.getContent(), pendingIntent, false, false, "no");
            } else {
                AppLog.Loge("语言不同，公告,消息页刷新数据源");
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2320) {//接收到通知
            AppLog.Loge("系统通知接收，推送提示");

            MsgNoticeNetBean mMsgNoticeNetBean = (MsgNoticeNetBean) msg.getData();
            if (mMsgNoticeNetBean == null) {
                return;
            }
            //取消权限时刷新设备列表
            String mTypeMsg = mMsgNoticeNetBean.getType();
            // The device list refresh for a cancelled permission happens before the user check
            // below, so it also runs for notices that are not stored.
            if (!StringUtils.isEmpty(mTypeMsg)) {
                if ("USER_CANCEL_PERMISSION".equals(mTypeMsg)
                        || "AUTHORIZED_CANCEL_PERMISSION".equals(mTypeMsg)) {
                    shuaxtp = true;
                    LgqLogPlus.d("开始请求获取列表。。。。。。3333.....");
                    refalshDevList(true, "");
                }
            }
            //通知不属于当前缓存的用户时，不写入数据库
            if (ResultDataLogin.userLoginInfoBean != null
                    && ResultDataLogin.userLoginInfoBean.getUserID() != mMsgNoticeNetBean.getUserId()) {
                AppLog.Loge("如果缓存有用户信息userid，那么不写入数据库");
                return;
            }
            if (!AppUtils.IsNullString(mMsgNoticeNetBean.getLang())
                    && mMsgNoticeNetBean.getLang().equals(AppUtils.getAppCurLang(mContext))) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgBean msgBean = new MsgBean();
                        msgBean.setTitle(mMsgNoticeNetBean.getTitle());
                        msgBean.setMessage(mMsgNoticeNetBean.getContent());
                        msgBean.setRead("0");
                        msgBean.setMsgId(mMsgNoticeNetBean.getNoticeId() + "");
                        msgBean.setCreatTime(mMsgNoticeNetBean.getNoticeTime() + "");
                        msgBean.setType("notice_" + mMsgNoticeNetBean.getType());
                        appDBHelper.insertNoticeMessageData(msgBean);

                        long id = appDBHelper.getNoticeLasterMsgId();
                        if (id <= mMsgNoticeNetBean.getNoticeId()) {
                            MessageUtils.saveNoticeLasterMsgId(mContext, id + "");
                        }
                    }
                });
                AppLog.Loge("语言相同，通知,消息页刷新数据源");
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                /**
                 * 普通通知
                 */
                if (mMsgNoticeNetBean.getType().equals("LACK_FOOD")) {
                    AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNoticeNetBean.getNoticeId() + "",
                            mMsgNoticeNetBean.getTitle(), mMsgNoticeNetBean.getContent(), pendingIntent, true, true, mMsgNoticeNetBean.getType());
                } else {
                    AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNoticeNetBean.getNoticeId() + "",
                            mMsgNoticeNetBean.getTitle(), mMsgNoticeNetBean.getContent(), pendingIntent, false, false, mMsgNoticeNetBean.getType());
                }
            } else {
                AppLog.Loge("语言不同，通知,消息页刷新数据源");
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2321) {//刷新系统客服未读消息数
            AppLog.Loge("通知，刷新系统客服未读消息数");
        } else if (eventType == 2322) {//所有未读消息总数
            int count = (Integer) msg.getData();
            AppLog.Loge("主页，所有的未读消息总数为：" + count);
            // A positive count sets the launcher badge. Zero or a negative count clears it. A
            // failure while setting the badge is only logged.
            if (count > 0) {
                try {
                    boolean isSuc = BadgeUtils.setCount(count, this);
                    if (isSuc) {
                        AppLog.Loge("设置角标成功");
                    } else {
                        AppLog.Loge("设置角标失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.Loge("设置角标失败");
                }
            } else {
                BadgeUtils.clearAllBadge(mContext);
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2327) {
            //二维码授权，主人接收到客人的授权登录请求的推送
            AppLog.Loge("二维码授权，主人接收到客人的授权登录请求的推送");
            QrAuthBean qrAuthBean = (QrAuthBean) msg.getData();
            if (qrAuthBean == null) {
                return;
            }
            //二维码
            final String qrToken = qrAuthBean.getQrToken();
            if (!AppUtils.IsNullString(qrToken)) {
                // Only one QR authorisation dialog is shown at a time. The flag is cleared only by
                // its two buttons, and the token is passed back as the string "true" or "false".
                if (!isShowQrAuthDialog) {
                    if (!ShowActivitys.isFinishing()) {
                        isShowQrAuthDialog = true;
                        AppDialog.showTwoButton(ShowActivitys, LangComm.getString("warn"), "是否授权给他人登录？",
                                new View.OnClickListener() {//授权拒绝登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowQrAuthDialog = false;
                                        confirmAuthorizeQr(qrToken, "false");
                                    }
                                }, new View.OnClickListener() {//授权同意登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowQrAuthDialog = false;
                                        confirmAuthorizeQr(qrToken, "true");
                                    }
                                });
                    }
                }
            }
        }
    }





	/**
	 *次级页面控制 - 处理防丢器警报
	 */
	private void dealWithAntiDropWarn(final Activity activity, AntiDropDetailDto record){
		if (record!=null){
			//开启弹出提醒
			String switchOpen = record.getAlarmStatus();
			if (!AppUtils.IsNullString(switchOpen)&& switchOpen.equals("on")){
				//开启了弹出提醒，则执行一波操作
				AppLog.Loge("防丢提醒开关--启动");

				final boolean isVoice;
				final boolean isShock;
				if (null != record.getAlarmAppModel()){
					int voice = record.getAlarmAppModel().getVoice();
					int shock = record.getAlarmAppModel().getShock();
					// Only the value 1 turns voice or shock on. A missing alarm model leaves both
					// off.
					isVoice = voice == 1? true : false;
					isShock = shock == 1? true : false;
				}else{
					isVoice = false;
					isShock = false;
				}

				//拼接提醒信息
				String deviceName = record.getDeviceName();
				// An empty device name falls back to the generic anti-drop name, which then fills
				// the first placeholder of the warning text.
				if (AppUtils.IsNullString(deviceName)){
					deviceName = LangComm.getString("deviceName_antiDrop");
				}
				final String warn_info = String.format(LangComm.getString("antiDropDisconnectWarn"),deviceName);

				//如果防丢器对象不为空
				if (null!=mListCheck&&mListCheck.size()>0){
					//先找到这个防丢器
					for (int i = 0; i < mListCheck.size(); i++) {
						// MAC addresses are matched case-insensitively. Only the first matching
						// entry has its warn count and disconnect flag cleared.
						if (mListCheck.get(i).getAddress().equalsIgnoreCase(record.getMac())){
							//报警计时清空
							mListCheck.get(i).setWarnCount(0);
							AppLog.Loge("后台警报清零，mac:"+record.getMac());
							//断连标识清空
							if (mListCheck.get(i).isDisConnect()){
								mListCheck.get(i).setDisConnect(false);
								LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "设备报警，清空触发断连标识");
							}

							LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "后台报警通知栏一次后，防丢器警报清零");
							break;
						}
					}
				}

				//如果应用在后台
				if (AppUtils.isAppInBackground(getApplication())){
					LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "后台报警（虚拟通知栏）");
					//发送通知
					Intent intent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
					// Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent,
					// so only the latest alarm's tap target stays live.
					PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					// The fixed notification ID makes a new alarm replace the earlier notification
					// instead of stacking.
					AlertUtil.getInstance().notificationAlert(getApplication(), warn_info, pendingIntent,DataCenterAntiDrop.ANTIDROP_WARN_NOTIFY_ID);

					//通知栏声音振动
					AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(),isVoice, isShock, 10000);

				}else {//在前台
					//设置弹出框的看门人
					LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "前台报警（APP弹出提醒框）");

					// Only one alarm dialog at a time. While it shows, later alarms also skip
					// sound and vibration.
					if (null!=mAntiDropOutSafeAreaDialog&&mAntiDropOutSafeAreaDialog.isShowing()){
						AppLog.Loge("提示框正在显示，不操作");
					}else {
						mAntiDropOutSafeAreaDialog = AntiDropOutSafeAreaDialog.ShowDialog(activity, record.getMac(), warn_info);
						AppLog.Loge("弹出框内容："+warn_info);

						//通知栏声音振动
						AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(),isVoice, isShock, 10000);
					}
				}
			}else {
				AppLog.Loge("防丢提醒开关--关闭");
			}
		}
	}





	/**
	 * 确定授权设备 -二维码
	 */
	private void confirmAuthorizeQr(String qrCode,String authorizerUserId){
		// The progress dialog opens before the request and is dismissed in both callbacks, so it
		// never stays up after a reply.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		User2Biz.confirmAuthorizeQr(mContext, qrCode, authorizerUserId, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				mProgressDialog.dismiss(LinyuMainFragmentActy.this);
				HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, msg);
				return false;

			}

			@Override
			public void onSuccess(Object o) {
				mProgressDialog.dismiss(LinyuMainFragmentActy.this);
				AppLog.Loge("操作成功");
			}
		});
	}


	/**
	 * 同意绑定请求
	 */
	private void showAgreeTerminal(final Activity activity, String key, int isCit) {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		DevBiz.agreeTerminalAuthor(key, isCit, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				mProgressDialog.dismiss(activity);
				HttpToast.ToastDefault(activity, code, msg);
				return false;
			}

			@Override
			public void onSuccess(Object o) {
				mProgressDialog.dismiss(activity);
				AppLog.Loge("操作成功");
			}
		});
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks that state was saved, so a recreated instance can tell a restore by the presence
		// of "restore".
		outState.putInt(KEY_RESTORE,101);
	}

	/**
	 * Only posts message 0x21 with the activity. The work happens later, where mHandler handles
	 * 0x21.
	 */
	private void Logout(Activity activity){
		Message msg = mHandler.obtainMessage();
		msg.what = 0x21;
		msg.obj = (Object)activity;
		mHandler.sendMessage(msg);
	}
	/**
	 * The GPS gate uses the saved "devModel" string, not the tapped entry. Any model containing
	 * C5, C6 or B0 must pass openGps23 (API below 27) or openGps (API 27 and up) before
	 * DeviceOnClick runs.
	 */
	private void 		DevListItemOnClick(int position){
		String modle= SharedPreUtil.getString("devModel","");
		LgqLogPlus.e("adz======= "+modle+"=-==== "+AppContext1.DeviceList.get(position).DevMode);

		if(modle.contains("C5") || modle.contains("C6") ||modle.contains(    "B0")) {
			if(android.os.Build.VERSION.SDK_INT < 27) {
				if( ! openGps23()  ) return ;

			}
			else {
				if( ! openGps()  ) return ;
			}
		}
		DeviceOnClick(position);

	}
	private void 		DeviceOnClick(int position){
		LgqLogPlus.d("点击L -======== "+position);
		if((AppContext1.DeviceList.get(position).DevMode == 19) &&
				AppContext1.DeviceList.get(position).DevMode == 20 &&
				AppContext1.DeviceList.get(position).DevMode == 23||
				!(AppContext1.CameraList == null || AppContext1.CameraList.isEmpty() || AppContext1.CameraList.size() == 0)
				||
				AppContext1.DeviceList.get(position).DevMode == 29
				)     {
			// Mode -1 marks an unknown device type, and the tap is ignored.
			if(AppContext1.DeviceList.get(position).DevMode==-1 ){
				AppLog.Loge("未知设备类型，无法点击进去");
				return;
			}

			// Records that a device page is being opened (1), as opposed to the default -1.
			mIsRunningInVideoView =1;//更新记录标识
			final Intent intent;
			Bundle bundle = new Bundle();
			bundle.putInt("pos",position);
			bundle.putString("dev_uid", AppContext1.DeviceList.get(position).getUID());
			bundle.putString("dev_uuid",AppContext1.DeviceList.get(position).getUUID());
			bundle.putSerializable("mDeviceInfo", AppContext1.DeviceList.get(position));
			bundle.putString("conn_status", AppContext1.DeviceList.get(position).Status);
			bundle.putInt("dev_mode", AppContext1.DeviceList.get(position).DevMode);
			AppLog.Loge("点击传进去的设备：pos："+position+"---dev_uid:"+AppContext1.DeviceList.get(position).getUID()
					+"---dev_uuid:"+AppContext1.DeviceList.get(position).getUUID()
					+"----conn_status:"+AppContext1.DeviceList.get(position).Status
					+"---dev_mode:"+AppContext1.DeviceList.get(position).DevMode);
			// Resets the per-UID first-entry flag before the device screen opens.
			SharedPreferUtil.setBooleanVal(mContext,"firstEnterSave_id_"+AppContext1.DeviceList.get(position).getUID(),"DevInfo",false);

			SharedPreferUtil.setIntVal(mContext, "enterDevMode", "DevInfo", AppContext1.DeviceList.get(position).DevMode);

			SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", AppContext1.DeviceList.get(position).DevMode);
			// Static, so the tapped device's code stays readable after this activity navigates
			// away.
			clickDeviceCode = AppContext1.DeviceList.get(position).getDeviceCode();

			// Dispatch by DevMode. Modes not listed below fall through to the last else branch.
			if( AppContext1.DeviceList.get(position).DevMode == 12) {

				intent = new Intent(this, LyFeederSelnerelNewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。111111");
				startMianHomeActivity(intent);
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 21|| AppContext1.DeviceList.get(position).DevMode == 25){
				// Modes 21, 24, 25, 29, 16 and 17 always set "diyic5" to 2.
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				if (AppContext1.DeviceList.get(position).DevMode == 21){
					intent = new Intent(this, F01AMainActivity.class);
				}else{
					intent = new Intent(this, LyFeederF01NewCartoonActivity.class);
				}

				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111112222");
				startMianHomeActivity(intent);
			} else if(AppContext1.DeviceList.get(position).DevMode == 29){
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				intent = new Intent(this, F11FeedSetMainCartoonActy.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111112222");

				startMianHomeActivity(intent);
			}else if(  AppContext1.DeviceList.get(position).DevMode == 24 ){
				intent = new Intent(this, D07MainNewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122224444");


				startMianHomeActivity(intent);

				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 11) {
				intent = new Intent(this, LyComLivePetView2NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122225555");
				AppContext1.DeviceList.get(position);
				startMianHomeActivity(intent);
			}else if (AppContext1.DeviceList.get(position).DevMode == 15){
				intent = new Intent(this, LyLivePetViewDs02NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122227777");
				startMianHomeActivity(intent);
			}else if ((AppContext1.DeviceList.get(position).DevMode == 16 || AppContext1.DeviceList.get(position).DevMode == 17)) {
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					intent = new Intent(this, D2FeedSetMainCartoonActy.class);
					intent.putExtras(bundle);
					LgqLogPlus.d("点击。。。111111222288888");
					startMianHomeActivity(intent);
				}




			}
			else if(AppContext1.DeviceList.get(position).DevMode == 19 ) {
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					dealWithPakAndPermission(bundle,AppContext1.DeviceList.get(position));
				}
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 20
					||AppContext1.DeviceList.get(position).DevMode == 23){//双向

				LgqLogPlus.d("点击了。   cccc 5555");
				// Modes 20 and 23 set "diyic5" to 1 only when it is still 0, so an earlier 2 is
				// kept.
				if(SharedPreUtil.getInt(this,"diyic5",0)==0){
					SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",1);
				}

				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					dealWithPakAndPermission(bundle,AppContext1.DeviceList.get(position));
				}

			}else if(AppContext1.DeviceList.get(position).DevMode == 22){
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					//需要动态权限
					grantedCountLocation=0;
					GetPermission(bundle,AppContext1.DeviceList.get(position).DevMode);
				}

			}else if(AppContext1.DeviceList.get(position).DevMode == 26 || AppContext1.DeviceList.get(position).DevMode == 27 || AppContext1.DeviceList.get(position).DevMode == 28){
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					//需要动态权限
					grantedCountLocation=0;
					GetPermission(bundle,AppContext1.DeviceList.get(position).DevMode);
				}
			}else if (AppContext1.DeviceList.get(position).DevMode == 31){
				//谢逊设备
				String skinMode = AppUtils.getDarkModeStatus(mContext)?"black":"white";
				String deviceCode = AppContext1.DeviceList.get(position).getDeviceCode();

				Intent intent_other = new Intent(mContext,XieXunWebViewActivity.class);
				intent_other.putExtra("title",LangComm.getString("xiexun_path"));
				intent_other.putExtra("html",String.format(Constant.H5_SERVER+"/jump?from=app&lang=%s&accessToken=%s&skin=%s&id=%s",AppUtils.getAppCurLang(mContext),AppUtils.getUserToken(mContext),skinMode,deviceCode));
				startActivity(intent_other);
			}
			else {
				intent = new Intent(this, LyLivePetViewDs01NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111114444");
				startMianHomeActivity(intent);
			}
		}
	}

	/**
	 * 处理套餐流程分发
	 * 1.设备套餐正在激活中则提示。
	 * 2.设备无套餐则跳转激活套餐。
	 * 3.套餐已过期则跳转开通套餐服务。
	 * 4.套餐未过期则申请权限。
	 */
	private void dealWithPakAndPermission(Bundle bundle,DeviceInfo info){
		if (info!=null){
			if (info.getIsBuyingFirstOrder()==1){
				//当前设备正在激活中。
				AppLog.Loge("lgq设备套餐正在激活中");
				AppDialog.showOneButton(mContext,LangComm.getString("warn"),LangComm.getString("EquipmentActivationDes"),null);
			}else{
				//开始按套餐处理
				AppLog.Loge("lgq设备套餐已经激活");
				if (info.getIsHasPackage()==0){
					//当前设备无套餐
					AppLog.Loge("lgq设备无套餐");
					AppUtils.getActivitePackageActivity(mContext,info.getDeviceCode());
				}else {
					AppLog.Loge("lgq设备有套餐");
					//当前设备有套餐
					if (info.isPkgTimeOut()){
						//套餐过期了，
						AppLog.Loge("lgq套餐已经过期");
						AppUtils.getOpenPackageServiceActivity(mContext,info.getDeviceCode());
					}else {
						//套餐没有过期。走权限
						AppLog.Loge("lgq套餐未过期");
						grantedCountLocation=0;
						GetPermission(bundle,info.DevMode);

					}
				}
			}
		}
	}

	//跳转设备主页
	private void startMianHomeActivity(Intent intent) {
		// Device screens start with request code 14, so their results return under 14. Mode 31
		// does not use this method.
		startActivityForResult(intent,14);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	/**
	 * Asks for storage plus coarse and fine location. Nothing happens while the activity is
	 * finishing or destroyed. requestEach emits one result per permission, so accept runs up to
	 * three times, and each denial opens its own dialog.
	 */
	private void GetPermission(final Bundle bundle,final int Mode){

		final String []strPer={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
		if(!isFinishing() ) {
			// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the check needs this guard.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				if(!isDestroyed( ) ) {
					RxPermissions  rxPermissions = new RxPermissions((this)); // where this is an Activity or Fragment instance
					rxPermissions
							.requestEach(strPer)
							.subscribe(new Consumer<Permission>() {
								@Override
								public void accept(Permission permission) throws Exception {
									if (permission.granted) {
										grantedCountLocation++;
										// Reached only when all three permissions in this request
										// are granted, so allPermission runs once per request.
										// Without the reset before the call, a second tap would
										// start counting from 3 and skip it.
										if(grantedCountLocation == strPer.length) {
											allPermission(bundle,Mode);

											//比较本地versionCode和保存的spbbs
											String versionCode = getVersionCode(mContext);
											String savedCode = SharedPreUtil.getString(mContext,"spbbs");
											if (!versionCode.equals(savedCode)){
												LgqLogPlus.d("进来。。。11111111");
											}
										}

									} else if (permission.shouldShowRequestPermissionRationale){
										// Denied permission without ask never again
										ShowPermissionDialog(LangComm.getString("need_permissions"));
									} else {
										// Denied permission with ask never again
										// Need to go to the settings
										ShowPermissionDialog(LangComm.getString("android_check_permissions"));
									}
								}
							});
				}
			}
		}

	}
    
    @SuppressLint("CheckResult")
    private void allPermission(Bundle bundle, int devMode) {
        try {
            grantedCountLocation = 0;
            String[] strPer = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            // Before API 29, or when the activity is finishing or destroyed, the permission
            // request is skipped and navigation goes straight ahead.
            if (isFinishing() || Build.VERSION.SDK_INT < 29 || isDestroyed()) {
                goCollarMain(bundle, devMode);
                return;
            }

            // requestEach emits one Permission per requested name. With the single fine-location
            // entry, either branch navigates exactly once, so a denial still opens the main
            // screen.
            new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        grantedCountLocation++;
                        if (grantedCountLocation == strPer.length) {
                            goCollarMain(bundle, devMode);
                        }
                    } else {
                        goCollarMain(bundle, devMode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("异常：" + e.getMessage());
            // Any failure while requesting permission still navigates, so the user is never left
            // on this screen.
            goCollarMain(bundle, devMode);
        }
    }

    /**
     * Chooses the Google or non-Google variant of the target screen from the device mode, then
     * starts it with the caller's bundle.
     */
    private void goCollarMain(Bundle bundle, int devMode) {
        String mLocateLang = Locale.getDefault().getCountry();//取得国家代码
        Intent in = null;
        // The country name is read from preferences only while the static copy is still empty.
        // After that the cached value is reused.
        if (strLocalContry.isEmpty()) {
            strLocalContry = SharedPreUtil.getString("countName", "");
        }

        String guonw = SharedPreUtil.getString("guonw", "");
        LgqLogPlus.e("系统的语言为：" + AppUtils.getAppCurLang(mContext) + "---国家：" + mLocateLang + "....." + strLocalContry + "....." + address + "...." + guonw);
        AppLog.Loge("是否支持google框架：" + AppUtils.isSuportGoogle(LinyuMainFragmentActy.this));
        boolean isgoogle = false;
        // A Chinese UI language with a CN locale, or an address containing 中国, opts out of Google
        // only when the stored country also contains 中国. The checks below can still force false on
        // their own.
        if ((("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(mLocateLang)) || address.contains("中国")) && strLocalContry.contains("中国")) {
            isgoogle = false;
        } else {
            isgoogle = AppUtils.isSuportGoogle(LinyuMainFragmentActy.this);

        }

        // Any one of these forces the non-Google variant, whatever isSuportGoogle returned.
        if (guonw.contains("86")) {
            isgoogle = false;
        }
        if (strLocalContry.contains("中国")) {
            isgoogle = false;
        }
        if (mLocateLang.equals("CN")) {
            isgoogle = false;
        }

        // Modes 22, 26, 27 and 28 open anti-drop. Mode 20 opens Collar5 with isC5Mini false, and
        // 23 opens it with true. Every other mode falls through to the collar screen.
        if (devMode == 22 || devMode == 26 || devMode == 27 || devMode == 28) {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, AntiDropMainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, AntiDropMainActivity.class);
            }
        } else if (devMode == 20) {
            String dvcode = SharedPreUtil.getString("dvcode", "");

            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainActivity.class);
            }
            in.putExtra("isC5Mini", false);
        } else if (devMode == 23) {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, Collar5MainActivity.class);
            }
            in.putExtra("isC5Mini", true);
        } else {
            if (isgoogle) {
                in = new Intent(LinyuMainFragmentActy.this, CollarMainGoogleActivity.class);
            } else {
                in = new Intent(LinyuMainFragmentActy.this, CollarMainActivity.class);
            }
        }
        LgqLogPlus.d("点击了。。。。。c5end");
        in.putExtras(bundle);
        startMianHomeActivity(in);
    }

    //清除所有的本地设备
    private void Handler_ClearAllLocalDev() {
        // Disconnect and stop run on a background thread per camera. The listener is removed here
        // before the global lists are cleared.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            MyCamera camera = AppContext1.CameraList.get(i);
            new ThreadClear(camera).start();
            camera.unregisterIOTCListener(this);
        }
        AppContext1.DeviceList.clear();
        AppContext1.CameraList.clear();
        DataCenter.collarList.clear();
    }

    //删除本地数据库中的设备及快照
    private void Handler_DelDeviceListLogout() {
        DatabaseManager databaseManager = new DatabaseManager(this);

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor c = db.query("device", new String[]{
                        "_id", "dev_nickname", "dev_uid",},
                null, null, null, null, "_id LIMIT 15");
        if (c == null) {
            return;
        }

        while (c.moveToNext()) {
            String UID = c.getString(2);
            databaseManager.removeSnapshotByUID(UID);
            databaseManager.removeDeviceByUID(UID);
        }

        c.close();
        db.close();
    }

    /**
     * Static variant: the same cleanup, but any exception is caught and reported through Bugly
     * instead of propagating.
     */
    private static void Handler_DelDeviceListLogout(Context context) {
        try {
            DatabaseManager databaseManager = new DatabaseManager(context);

            SQLiteDatabase db = databaseManager.getReadableDatabase();
            Cursor c = db.query("device", new String[]{
                            "_id", "dev_nickname", "dev_uid",},
                    null, null, null, null, "_id LIMIT 15");
            if (c == null) {
                return;
            }

            while (c.moveToNext()) {
                String UID = c.getString(2);
                databaseManager.removeSnapshotByUID(UID);
                databaseManager.removeDeviceByUID(UID);
            }

            c.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    //断开清除所有视频连接
    private static void Handler_ClearAllLocalDev(Context context) {
        // Unlike the instance variant, stop(0) runs synchronously here, only disconnect goes to a
        // thread, and no listener is unregistered.
        for (int i = 0; i < AppContext1.CameraList.size(); i++) {
            MyCamera camera = AppContext1.CameraList.get(i);
            new threadDis(camera).start();
            camera.stop(0);
        }
        AppContext1.DeviceList.clear();
        AppContext1.CameraList.clear();
        DataCenter.collarList.clear();
    }

    private void Event_GotoShowLogoutDialog() {
        // Posts what = 17 to the handler rather than acting directly, so the work runs on the
        // handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = 17;
        handler.sendMessage(msg);
    }

    //展示退出选择窗
    private void Ui_ShowLogoutDialog() {
        // Any exception while building or showing the dialog is swallowed. No dialog appears and
        // nothing is logged.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(LangComm.getString("Whether_to_logout"));
            dialog.setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Serv_Logout();
                }
            }).setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * The first back press arms the flag and shows a toast, and a main-thread post clears the flag
     * after 2000 ms. A second press inside that window quits.
     */
    private void exitBy2Click() {
        Log.e("@@@@@@@@@@@@@@", "lgqonDestroy+++++++++++++++++++++++++++++");
        if (!doubleBackToExit) {
            doubleBackToExit = true;
            ToastView.bottomShow(getApplicationContext(), LangComm.getString("Press_again_to_exit"), 0);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
        } else {
            quit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed here, so the default finish never runs. Leaving goes only through
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Bluetooth on, a false openGps() returns from onResume early. Location, language,
        // tab icons, device refresh and the pending web page are all skipped for this resume.
        if (isBLEEnabled(this)) {
            if (!openGps()) {
                return;
            }
            if (hasBasePhoneAuth()) {
                String okssble = SharedPreUtil.getString(LinyuMainFragmentActy.this, "okssble");
                LgqLogPlus.d("搜搜蓝牙吗----- " + okssble);
                LgqLogPlus.d("搜搜蓝牙吗--弹框了--- " + okssble + "....." + SharedPreUtil.getInt(LinyuMainFragmentActy.this, "diyic5", 0));
                // The 569 event is posted unless "okssble" is exactly "no". A missing value counts
                // as yes.
                if (okssble == null || !okssble.equals("no")) {
                    EventBus.getDefault().post(new EBFragment(569, 0));
                }
            }
        }

        if (hasBasePhoneAuth()) {
            initBaiduLocation();
        }

        if (hasFilePhoneAuth()) {
            // The language pack is reloaded at most twice per activity instance, since loadnum
            // starts at 0.
            if (loadnum < 2) {
                loadnum++;
                LangComm.loadLang(this, AppUtils.getAppCurLang(mContext));
            }
        }
        boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);

        // In each theme, the tab whose okN is 1 gets the orange drawable with its GIF played once.
        // The others get the plain icon.
        skin = darkModeStatus ? "black" : "white";
        if (skin.contains("black")) {
            if (ok1 == 1) {
                mBtnHome.setImageResource(R.drawable.home_orange_night);
                updateGifLoopOne(mBtnHome);
            } else {
                mBtnHome.setImageResource(R.drawable.home_night);
            }
            if (ok2 == 1) {
                mBtnSet.setImageResource(R.drawable.notice_orange_night);
                updateGifLoopOne(mBtnSet);
            } else {
                mBtnSet.setImageResource(R.drawable.notice_night);
            }
            if (ok3 == 1) {
                mBtnMore.setImageResource(R.drawable.user_orange_night);
                updateGifLoopOne(mBtnMore);
            } else {
                mBtnMore.setImageResource(R.drawable.user_night);
            }
        } else {
            if (ok1 == 1) {
                mBtnHome.setImageResource(R.drawable.home_orange);
                updateGifLoopOne(mBtnHome);

            } else {
                mBtnHome.setImageResource(R.drawable.home);

            }
            if (ok2 == 1) {
                mBtnSet.setImageResource(R.drawable.notice_orange);
                updateGifLoopOne(mBtnSet);
            } else {
                mBtnSet.setImageResource(R.drawable.notice);
            }
            if (ok3 == 1) {
                mBtnMore.setImageResource(R.drawable.user_orange);
                updateGifLoopOne(mBtnMore);
            } else {
                mBtnMore.setImageResource(R.drawable.user);
            }
        }
        AppContext1.CameraList = AppContext1.CameraList;

        isOnResume = true;
        LgqLogPlus.d("开始请求获取列表。。。。。。4444.....");
        // This runs synchronously on the main thread, including the 200 ms sleep for each camera
        // it reconnects.
        Handler_Reconnect(false);
        refalshDevList(true, "");


        String pendingId = SharedPreUtil.getString(LinyuMainFragmentActy.this, "liulanqidp");
        LgqLogPlus.d("浏览器返回==22== " + pendingId + "..." + AppUtils.getUserToken(mContext));
        // A pending id in "liulanqidp" opens the web view once. It is then cleared to "" so the
        // next resume does not open it again.
        if (pendingId != null && !pendingId.isEmpty()) {
            String skinW = AppUtils.getDarkModeStatus(mContext) ? "black" : "white";

            Intent intent = new Intent(mContext, XieXunWebViewActivity.class);
            intent.putExtra("title", LangComm.getString("xiexun_path"));
            intent.putExtra("html", String.format(Constant.H5_SERVER + "/jump?from=app&lang=%s&id=%s&skin=%s&accessToken=%s", AppUtils.getAppCurLang(mContext), pendingId, skinW, AppUtils.getUserToken(mContext)));
            startActivity(intent);
            SharedPreUtil.putString("liulanqidp", "");
        }
    }


    //判断是否开启蓝牙功能
    private boolean isBLEEnabled(Activity act) {
        final BluetoothManager bluetoothManager = (BluetoothManager) act.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // getAdapter() is null on hardware without Bluetooth, which counts as disabled.
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }


    //刷新设备列表
    private void Th_RefreshAllDev(final boolean bDisconnectAll) {
        // reconnect_times works as a one-at-a-time guard. A new refresh thread starts only after
        // the previous one has posted what = 29 and reset it to 0.
        if (reconnect_times == 0) {
            reconnect_times = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Handler_Reconnect(bDisconnectAll);
                    Message msg = handler.obtainMessage();
                    msg.what = 29;
                    handler.sendMessage(msg);
                    reconnect_times = 0;
                }
            }).start();
        }
    }

    private void Handler_Reconnect(boolean bDisconnectAll) {
        AppLog.Loge("lgq主页刷新设备列表状态~~~~~~~~");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format1 = format.format(new Date());
        // When getDistanceTimemin reports more than 30 since the "shiptimerf" stamp, every ship
        // entry is marked 8 and its connected camera dropped. The stamp is rewritten only when
        // that list is non-empty, so with an empty list this check fires on every call.
        int differTime = getDistanceTimemin(SharedPreUtil.getString(LinyuMainFragmentActy.this, "shiptimerf"), format1);
        LgqLogPlus.d("时差==== " + differTime);
        if (differTime > 30) {
            if (!AppContext1.myshipBeanList.isEmpty()) {
                for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                    AppContext1.myshipBeanList.get(i).mystatus = 8;
                    if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                        AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                    }
                }
                myifrun = true;
                refalshDevList(true, "");
                SharedPreUtil.putString("shiptimerf", format1);
            }
        }

        try {
            // The static flag keeps overlapping refreshes out. The caught exception below is
            // swallowed, so the reset at the end still runs after a failure.
            if (isRefreshDevState == true) {
                return;
            }
            isRefreshDevState = true;
            if (AppContext1.CameraList != null) {
                if (AppContext1.CameraList.size() == 0) {
                    isRefreshDevState = false;
                    return;
                }

                Iterator<MyCamera> iter = AppContext1.CameraList.iterator();
                // 刷新标记会延续到后续设备
                boolean b_GotoRefresh = false;
                DeviceInfo device = null;
                LgqLogPlus.d("多少个=====" + AppContext1.CameraList.size());
                while (iter.hasNext()) {

                    final MyCamera camera = iter.next();
                    AppLog.Loge("main---Handler_Reconnect");

                    // Cameras with no matching DeviceInfo are skipped entirely.
                    device = EveryWhereCamera.GetDeviceByTraverseMainList(camera.getUID(), AppContext1.DeviceList);
                    if (device == null) {
                        continue;
                    }

                    // zt comes from the last ship entry with this UID, or 0 if none matches. The
                    // nested test means: reconnect only when myifrun is set and zt is neither 1
                    // nor 2.
                    if ((device.DevMode == 12 || device.DevMode == 13 || device.DevMode == 21 || device.DevMode == 25)) {
                        int zt = 0;
                        for (int j = 0; j < AppContext1.myshipBeanList.size(); j++) {
                            if (device.getUID().equals(AppContext1.myshipBeanList.get(j).mUID)) {
                                zt = AppContext1.myshipBeanList.get(j).mystatus;
                            }
                        }
                        LgqLogPlus.d("刷新-进行连接----" + myifrun + "...zt..." + zt);
                        if ((myifrun && zt != 2)) {
                            if ((myifrun && zt != 1)) {
                                camera.disconnect();
                                LgqLogPlus.e("开始断开连接==进行连接=== " + device.getView_Password() + "....." + device.getUID());

                                // An InterruptedException here is caught by the outer handler,
                                // which aborts the loop for the remaining cameras.
                                Thread.sleep(200);
                                camera.connect(device.getUID());
                                camera.start(0, "admin", device.getView_Password());
                            }
                        }
                    }
                    if (device.DevMode == 19) {
                        // Status is compared with LangComm strings, so these checks depend on the
                        // currently loaded language pack.
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("upgrade_dev")) && !device.Status.equals(LangComm.getString("expire_dev"))) {
                            AppLog.Loge("需要刷新的的C4设备为：" + device.getNickName() + "---状态：" + device.Status + "---");
                            ServCheckCollarDevOnline(device.getDeviceCode());
                            b_GotoRefresh = true;
                        }
                    } else if (device.DevMode == 20 || device.DevMode == 23) {
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("upgrade_dev")) && !device.Status.equals(LangComm.getString("expire_dev"))) {

                            AppLog.Loge("需要刷新的的C5设备为：" + device.getNickName() + "---状态：" + device.Status + "---");
                            ServCheckCollar5DevOnline(device.getDeviceCode());
                            b_GotoRefresh = true;
                        }
                    } else if (device.DevMode == 16 || device.DevMode == 17) {//   猫眼更新在线状态
                        ServCheck806DevOnline(device.UID, AppUtils.getUserToken(mContext), 1);
                    } else if (device.DevMode == 21 || device.DevMode == 25 || device.DevMode == 29) {
                        LgqLogPlus.e("更新在线状态，F01设备号55555");
                        ServCheckF01DevOnline(device.deviceCode);
                    } else if (device.DevMode == 24) {
                        ServCheckD07DevOnline(device.deviceCode);
                    } else {
                        // This else is reached only by modes outside 16, 17, 19–21, 23, 24, 25 and
                        // 29. A device not in one of the listed states raises b_GotoRefresh.
                        if (!device.Status.equals(LangComm.getString("online")) && !device.Status.equals(LangComm.getString("connstus_connecting")) && !device.Status.equals(LangComm.getString("connstus_wrong_password")) && !device.Status.equals(LangComm.getString("Sleeping"))) {
                            b_GotoRefresh = true;
                        }

                        if (b_GotoRefresh && null != device && !device.Status.equals(LangComm.getString("connstus_connecting"))) {
                            // Mode 11 reconnects through connectCompanion before the list-refresh
                            // event 264 is posted.
                            if (device.DevMode == 11) {
                                LgqLogPlus.e("机器狗重连3333" + AppContext1.CameraList.size());
                                connectCompanion(camera, device);
                                AppLog.Loge("main---更新设备列表状态ui");
                                EventBus.getDefault().post(new EBFragment(264, "null"));
                            } else if (device.DevMode == 21 || device.DevMode == 25 || device.DevMode == 29 || device.DevMode == 24) {


                            } else if (device.DevMode == 16 || device.DevMode == 17) {
                                LgqLogPlus.e("进来。66666666666");
                                ServCheck806DevOnline(device.UID, AppUtils.getUserToken(mContext), 1);
                            } else if (device.DevMode == 19 || device.DevMode == 20 || device.DevMode == 23) {

                            } else {
                                AppLog.Loge("main---更新设备列表状态ui");
                                EventBus.getDefault().post(new EBFragment(264, "null"));
                            }
                            // Clearing the flag here stops it from carrying into the next device
                            // once it has been acted on.
                            b_GotoRefresh = false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The exception is only printed, so cameras after the failing one are not processed in
            // this pass.
            System.out.println(ex.getMessage());
        }
        isRefreshDevState = false;
    }

	private void disconnectDev(final MyCamera myCamera, DeviceInfo mDeviceInfo) {
		if (myCamera != null) {
			if (myCamera.isSessionConnected()) {
				// Disconnects only when the session is up and the status is neither online nor
				// connecting. The 200 ms sleep blocks the calling thread.
				if (!mDeviceInfo.Status.equals(LangComm.getString("online")) && !mDeviceInfo.Status.equals(LangComm.getString("connstus_connecting"))) {
					myCamera.disconnect();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void connectCompanion(final MyCamera currentCamera, final DeviceInfo deviceInfo) {

		if (currentCamera != null) {
			LgqLogPlus.e("机器狗重连66666" + currentCamera.getUID());
			// The disconnect and wakeup run on the caller's thread. The worker waits 1 s before
			// starting the channel and asking for device info.
			disconnectDev(currentCamera, deviceInfo);
			currentCamera.connect_Wakeup(deviceInfo.UID, false, deviceInfo.getbIsNewApi());
			new Thread() {
				public void run() {
					super.run();
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					currentCamera.connect_more_times(currentCamera.getUID());
					currentCamera.start(0, deviceInfo.View_Account, deviceInfo.View_Password);
					// 816：请求设备信息
					currentCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

				}
			}.start();
		}
	}

	private void RxStartTimerCheck() {
		// Posts event 275 every 10000 ms until RxStopTimer runs.
		RxUtil.interval(10000, new RxUtil.IRxNext() {
			@Override
			public void doNext(long number) {

				EventBus.getDefault().post(new EBFragment(275, "null"));

			}
		});

	}

	private void RxStopTimer() {

		RxUtil.cancel();

	}

	/**
	 * @feature 1.开始定位
	 *
	 */
	private void initBaiduLocation() {
		if (myListener == null) {
			myListener = new MyLocationListenner();
		}
		// Each call creates a new client, while the listener is reused. The listener and options
		// are set before start.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	private void checkPermission() {

		LgqLogPlus.e("请求文件权限。。。。。 ");

		// 检查系统权限
		String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		// The counter is reset before each request, because requestEach emits one result per
		// permission and the download starts only when all of them are granted.
		grantedLocationCount = 0;
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {
				if (permission.granted) {
					grantedLocationCount++;
					if (grantedLocationCount == strPer.length) {

						AppContext1.okfile=true;
						DownLangComm.downLangFile(LinyuMainFragmentActy.this, AppContext1.mAppVer, AppUtils.getAppCurLang(mContext));

							LgqLogPlus.d("允许-========");
							EventBus.getDefault().post(new EBFragment(565, 0));

					}
				} else if (permission.shouldShowRequestPermissionRationale) {
					// Denied permission without ask never again
					if (!jujiety) {
						LgqLogPlus.d("拒绝-========");
						EventBus.getDefault().post(new EBFragment(565, 0));

						jujiety = true;
					}
				} else {
					// Denied permission with ask never again
					// Need to go to the settings
					ShowPermissionDialog(LangComm.getString("android_check_permissions"));
					LgqLogPlus.d("拒绝-======aaaf允许==");

				}
				LgqLogPlus.d("拒绝-======允许==");

			}
		});
	}

	//====================日历相关 start =======================

	public void getHealthRemindData(final boolean needPermissions){
		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(mContext), "", new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("获取健康提醒列表数据,成功");

						List<HealthRemindBean> healthRemindBeans = (List<HealthRemindBean>) object;
						if (null != healthRemindBeans) {
							AppLog.Loge("一共有健康提醒，有" + healthRemindBeans.size() + "条");


							long timeStart = System.currentTimeMillis();

							boolean need=needPermissions;
							if(needPermissions) {


								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);

									// getNowTime is scaled by 1000 to compare with the millisecond
									// planTime. Only non-repeating reminders count as expired.
									if (healthRemindBean.getPlanTime() < AppUtils.getNowTime()*1000 && healthRemindBean.getPeriod() == 0) {
										//过期不插，只有非重复的时候才算过期
										AppLog.Loge("时间planTime:"+healthRemindBean.getPlanTime()+"---nowTime:"+ AppUtils.getNowTime()*1000);
										need = false;
									} else {
										need = true;
										break;
									}
								}



								// When every reminder is expired, the method returns here and the
								// calendar is left as it is, even when there are reminders.
								if(!need){
									AppLog.Loge("都是过期日历，不需要权限");
									return;
								}else{
									AppLog.Loge("有未过期日历，需要权限");
								}
							}

							if (healthRemindBeans.size() > 0) {

								// When permissions are needed, the method only asks for them and
								// returns, so the loop below runs only with needPermissions false.
								if(needPermissions){
									//  先请求权限

									onGetPermissionsCalendar(0,0);
									return;
								}

								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);
									int calendarID = healthRemindBean.getId();
									int period = healthRemindBean.getPeriod();
									int beforeTime = healthRemindBean.getBeforeTime();
									String alertMsg = healthRemindBean.getTitleName();
									String eventDescription = healthRemindBean.getRemark();
									long planTime = healthRemindBean.getPlanTime();


									int jishu = CalendarReminderUtils.getCountEventById(mContext, calendarID);

									// The delete runs before inserting so any leftover event under
									// this id is cleared first.
									if (jishu == 0) {// 不存在，插入


										AppLog.Loge("预防，需要删除日历，calendarID："+calendarID);
										CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);


										AppLog.Loge("------------日历<" + calendarID + "> start------------------,不存在，新插入");
										if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
											//过期不插，只有非重复的时候才算过期
											AppLog.Loge("过期日历不插入,id:"+calendarID+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));

										} else {
											AppLog.Loge("重复周期--period:" + period);

											AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
											planTime=dealWithPlanTime(planTime,period);
											AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
											writeCalendar(calendarID, alertMsg, eventDescription, planTime, beforeTime, period,eventDescription);


										}
										AppLog.Loge("------------日历<" + calendarID + "> end------------------,不存在，新插入");


									} else if (jishu == 1) {

										// 存在,不处理
										AppLog.Loge("------------日历<" + calendarID + "> ------------------,已经存在过，不需重新插入");

									} else {//多条,删除，重新插入

										AppLog.Loge("需要删除日历，calendarID："+calendarID);
										CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);

										AppLog.Loge("------------日历<" + calendarID + "> start------------------,多条重复，先删除，再新插入");


										if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
											//过期不插，只有非重复的时候才算过期
											AppLog.Loge("过期日历不插入,id:"+calendarID+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));
										} else {
											AppLog.Loge("重复周期--period:" + period);

											AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
											planTime=dealWithPlanTime(planTime,period);
											AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
											writeCalendar(calendarID, alertMsg, eventDescription, planTime, beforeTime,period,eventDescription);


										}
										AppLog.Loge("------------日历<" + calendarID + "> end------------------,多条重复，先删除，再新插入");

									}
								}
							} else {

								// A null or empty list clears every reminder. A failure here is
								// logged and not thrown.
								try {
									// 清除以前的提醒
									CalendarReminderUtils.delectAllRemind(mContext);
									AppLog.Loge("无提醒数据，清除之前添加所有的日历");
								} catch (Exception e) {
									AppLog.Loge("可能出现无权限，请求清除日历失败，" + e.getMessage());
								}
							}

							long timeEnd = System.currentTimeMillis();
							AppLog.Loge("---------插入日历总耗时："+((timeEnd-timeStart)/1000)+ "-----------");
						} else {
							try {
								// 清除以前的提醒
								CalendarReminderUtils.delectAllRemind(mContext);
								AppLog.Loge("无提醒数据，清除之前添加所有的日历");
							} catch (Exception e) {
								AppLog.Loge("可能出现无权限，请求清除日历失败，" + e.getMessage());
							}
						}

					}
				});


			}
		}).start();

}

	//needPermissions是否需要验证权限
	public void getHealthRemindOneData(final boolean needPermissions, final int calendarID){

		new Thread(new Runnable() {
			@Override
			public void run() {

				AppLog.Loge(" //先清除所有此id下面的日历");

				MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(mContext), "", new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("获取健康提醒列表数据,成功，需要插入的id:"+calendarID);

						List<HealthRemindBean> healthRemindBeans = (List<HealthRemindBean>) object;
						if (null != healthRemindBeans) {
							AppLog.Loge("一共有健康提醒，有" + healthRemindBeans.size() + "条");

							if (healthRemindBeans.size() > 0) {

								if(needPermissions){
									//   先请求权限

									onGetPermissionsCalendar(1,calendarID);

									return;
								}

								// Only the reminder matching calendarID is written, and the method
								// returns after the first match. With no match, or with an empty
								// or null list, nothing is written.
								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);
									int calendarIDNew = healthRemindBean.getId();

									if(calendarID==calendarIDNew){

										//找到对应的1条,进行插入
										int period = healthRemindBean.getPeriod();
										int beforeTime = healthRemindBean.getBeforeTime();
										String alertMsg = healthRemindBean.getTitleName();
										String eventDescription = healthRemindBean.getRemark();
										long planTime = healthRemindBean.getPlanTime();



											AppLog.Loge("------------找到对应的1条日历，进行插入<" + calendarIDNew + "> start------------------");
											if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
												//过期不插，只有非重复的时候才算过期
												AppLog.Loge("过期日历不插入,id:"+calendarIDNew+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));

											} else {
												AppLog.Loge("重复周期--period:" + period);

												AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
												planTime=dealWithPlanTime(planTime,period);
												AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
												writeCalendar(calendarIDNew, alertMsg, eventDescription, planTime, beforeTime, period,eventDescription);


											}
											AppLog.Loge("------------找到对应的1条日历，进行插入<" + calendarIDNew + "> end------------------");
											return;

									}

								}
							}

						}

					}
				});


			}
		}).start();

	}


	//删除单独的日历
	public void delectHealthRemindOneData(final boolean needPermissions, final int calendarID){
		new Thread(new Runnable() {
			@Override
			public void run() {

				if(needPermissions){
					//   先请求权限

					onGetPermissionsCalendar(2,calendarID);
					return;
				}

				AppLog.Loge("需要删除一条日历，calendarID：" + calendarID);
				CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);
			}
		}).start();

	}

	/**
	 * planTime is in milliseconds. A period of 0, or a plan already in the future, is returned
	 * unchanged.
	 */
	private long dealWithPlanTime(long planTime, int period){


		Date date = new Date();//获取当前系统时间
		Date date_plan = new Date(planTime);//原计划时间
		Calendar calendar = Calendar.getInstance();


		if(period!=0){ //  若是重复的，需要处理时间问题


			if(date.getTime()>planTime){




				// Steps the planned time forward by whole periods until it is no longer before
				// now. For example, a weekly plan 3 days in the past moves to 4 days ahead. A
				// monthly step from the 31st is clamped by Calendar to the month's last day, and
				// later steps start from that clamped day.
				while (date.getTime()>date_plan.getTime()){

					calendar.setTime(date_plan);
					// Period 1 is daily, 2 weekly, 3 monthly and 4 yearly.
					switch (period) {


						case 1:// 每天分
							calendar.add(Calendar.DAY_OF_MONTH, 1);
							break;
						case 2:// 每周分
							calendar.add(Calendar.DAY_OF_MONTH, 7);
							break;
						case 3:// 每月分
							calendar.add(Calendar.MONTH, 1);
							break;
						case 4:// 每年分
							calendar.add(Calendar.YEAR, 1);
							break;
					}
					date_plan = calendar.getTime();// 得到计划提醒的当前时间

				}

				planTime = date_plan.getTime();
			}

		}


		return planTime;
	}

	//=========================百度经纬度定位 start ================================

	private void judageNeedUpLatLon(LatLng latLng){



		if(latLng!=null) {

			long curTime = getCurrentTime();
			LatLonTimeBean latLonTimeBean = new LatLonTimeBean();
			latLonTimeBean.setLatLng(latLng);
			latLonTimeBean.setTime(curTime);
			latLngs.add(latLonTimeBean);

			// Only the two newest fixes are kept, so each decision compares the current fix with
			// the one just before it.
			if (latLngs.size() > 2) {
				latLngs.remove(0);
			}

			if (latLngs.size() == 2) {

				long timeOne = latLngs.get(0).getTime();
				long timeTwo = latLngs.get(1).getTime();

				long timeSec=timeTwo-timeOne;

				// Times here are in seconds because getCurrentTime divides by 1000. Pairs less
				// than 25 s apart upload nothing.
				if(timeSec>=25) {
					// 两次定位间隔至少25秒
					double distiance = DistanceUtil.getDistance(latLngs.get(0).getLatLng(), latLngs.get(1).getLatLng());
					if (distiance > 5) {// 超过　　５米上传
						// Sends the static dLocalLatLng, not the latLng argument used for the
						// distance check.
						upMasterLatLon(dLocalLatLng);

					} else {// 如果小于等于5米
						// Converts the gap from seconds to whole minutes, so a point that moved 5
						// m or less is still sent once the gap exceeds 30 minutes. For example,
						// 1900 s gives 31 and uploads, while 1800 s gives 30 and does not.
						long sec =timeSec/60;// 计算时差
						if (sec > 30) {// 超过半个小时
							upMasterLatLon(dLocalLatLng);
						}
					}
				}
			} else {
				upMasterLatLon(dLocalLatLng);

			}
		}
	}

	private long getCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}

	private void upMasterLatLon(double[] latlng) {


		// Needs a non-empty device list and at least two coordinates. The device list is sent as a
		// JSON array string.
		if (list_device != null && list_device.size()>0 && latlng != null && latlng.length > 1) {
			double aLon1 = latlng[0];
			double aLon2 = latlng[1];

			Gson gson = new Gson();
		String deviceList =gson.toJson(list_device);

			if (!StringUtils.isEmpty(deviceList)) {
				CollarBiz.setMasterLatLon(deviceList, "" + aLon2, "" + aLon1, AppUtils.getUserToken(LinyuMainFragmentActy.this), new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("gensui上传成功");
					}
				});
			}
		}


	}

	//=====================百度经纬度定位 end ================================


	//==================网络判断 start ======================

	@Override
	protected void onPause() {
		isOnResume = false;

		super.onPause();
		myifrun = false;
	}

	public static int getNetWorkStatus(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns 0 when there is no connection, 1 for Wi-Fi, and the CommonMethod value for
		// mobile. Other network types also return 0.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = CommonMethod.getNetWorkClass(context);
		}
		return netType;
	}

private void Th_BtnRefreshAllDevice()
{

	new Thread(new Runnable() {

		@Override
		public void run() {
			// The refresh runs on this worker thread. Otherwise message 31 is sent to the handler.
			if( checkThisMonentNeedRefresh() == true )
			{
				 MLog.i(TAG, "need refresh");


			    Th_RefreshAllDev(false);


			}
			else
			{
				Message message = handler.obtainMessage();
				message.what = 31;
				handler.sendMessage(message);


			}
		}
	}).start();
}

    /**
     * 检查【当前页面】是否需要刷新，需要刷新则返回true，并更新刷新时间
     */
    private boolean checkThisMonentNeedRefresh() {
        MLog.i(TAG, "refresh resome["+isOnResume+"]last["+llastRefreshTime+"]lcurrentRefreshTime["+lcurrentRefreshTime+"]");
        if (!isOnResume) {
            return false;
        } else if (llastRefreshTime == 0) {
            llastRefreshTime = getCurrentTime();
        }

        lcurrentRefreshTime = getCurrentTime();
        boolean res = lcurrentRefreshTime == llastRefreshTime
                || (lcurrentRefreshTime - llastRefreshTime) > 20;

        llastRefreshTime = getCurrentTime();
        return res;
    }

    /**
     * Each device is removed from BleManager before its list is cleared, because clearing first
     * would leave nothing to read the MAC from. Covers plain BLE devices, C5 collars and anti-drop
     * devices.
     */
    public static void exitCleanBle() {
        for (DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
            BleManager.getInstance().removeDev(dataBean.getBluetoothMac());
        }
        AppContext1.listBleData.clear();
        //脖圈 -- C5
        for (Collar5InforDTO dto : DataCenterC5.collarListC5) {
            BleManager.getInstance().removeDev(dto.getMac());
        }
        DataCenterC5.collarListC5.clear();
        //防丢器
        for (AntiDropDetailDto dto : DataCenterAntiDrop.antiDropList) {
            BleManager.getInstance().removeDev(dto.getMac());
        }
        DataCenterAntiDrop.antiDropList.clear();
    }


    private void Th_AutoConnectStop(){
        isTh_AutoConnectRunning = false;
    }
    /**
     * Sleeps 30000 ms before the first reconnect, so nothing happens for 30 s after start. The
     * running flag is static and read once per cycle. Stopping can take up to 30 s to end the
     * loop. Calling this again while a loop runs starts a second thread, and both stop on the same
     * flag.
     */
    private void Th_AutoConnect() {
        isTh_AutoConnectRunning = true;
        Thread th_AutoConnect = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTh_AutoConnectRunning) {
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Pause skips the reconnect but keeps the thread alive, unlike
                    // Th_AutoConnectStop.
                    if (isTh_AutoConnectPause) {
                        continue;
                    }
                    Handler_Reconnect(false);
                }
            }
        });
        th_AutoConnect.start();
    }



    /**
     * Throttled in two stages: nothing runs unless myifrun is set, and a request goes out at most
     * once per 3 seconds unless DeviceList is empty. The stored time is shared through
     * SharedPreUtil, so it holds across instances.
     */
    private void refalshDevList(boolean ifgotoSearch, String strDevcode) {
        if (!myifrun) {
            return;
        }

        //上次刷新时间和现在时间对比
        Date nowTime = new Date();
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nowTime);
        String lastStr = SharedPreUtil.getString(this,"shuaxintime");
        int x = getDistanceTimesecond(lastStr,nowStr);//拿到相差的秒数
        LgqLogPlus.d("时差=lggq=== "+x+".....now=== "+AppContext1.DeviceList.isEmpty());

        if (AppContext1.DeviceList.isEmpty() || x >= 3) {
            // The time is saved before the token check, so a call with no token still delays the
            // next allowed refresh by 3 seconds.
            SharedPreUtil.putString(this,"shuaxintime",nowStr);
        }else {
            return;
        }



        LgqLogPlus.e("开始请求获取列表lggq  " +AppUtils.getUserToken(mContext));
        if(TextUtils.isEmpty(AppUtils.getUserToken(mContext)) ){
            return;
        }



        UserBiz.SendGetDevList(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                if(FragmentDevice!=null)
                {
                    FragmentDevice.setFinished();
                }

                LgqLogPlus.d( "集合11");
                if (obj != null && AppContext1.DeviceList != null) {
                    LgqLogPlus.d( "集合11222");
                    //排列代码：C5、C6设备排在前面

                    List<DNDeviceData.DataBean> obj2 = (List<DNDeviceData.DataBean>) obj;
                    if (obj2 != null && !obj2.isEmpty()) {
                        List<DNDeviceData.DataBean> list1 = new ArrayList<>();
                        List<DNDeviceData.DataBean> list2 = new ArrayList<>();
                        for (int i = 0; i < obj2.size(); i++) {
                            if (obj2.get(i).getDevModel().contains("C5")||obj2.get(i).getDevModel().contains("C6")) {
                                list1.add(obj2.get(i));
                            }else {
                                list2.add(obj2.get(i));
                            }
                        }
                        obj2.clear();
                        obj2.addAll(list1);
                        obj2.addAll(list2);
                    }

                    List<DNDeviceData.DataBean> tmpDeviceInfor = obj2;

                    // An empty list tells the module pages to clear theirs through event 2408.
                    if (tmpDeviceInfor.isEmpty()) {
                        //清空模块的列表
                        EventBus.getDefault().post(new EBFragment(2408, "null"));
                    }

                    List<DNDeviceData.DataBean> mDataList = new ArrayList<>();
                    LgqLogPlus.d( "集合==设备列表11=lpgurl===  " + MyByteUtil.parseObjToJsonStr(tmpDeviceInfor));

                    // AllDeviceList and listBleData are rebuilt from scratch on every successful
                    // fetch.
                    if (AppContext1.AllDeviceList != null) {
                        AppContext1.AllDeviceList.clear();
                    }

                    if (AppContext1.listBleData != null) {
                        AppContext1.listBleData.clear();
                    }

                    //脖圈列表
                    getCollarInfor(tmpDeviceInfor);

                    //脖圈C5
                    getCollar5Infor(tmpDeviceInfor);

                    //防丢器列表
                    getAntiDropInfor(tmpDeviceInfor);

                    for (int i = 0; i < tmpDeviceInfor.size(); i++) {
                        String devCode = tmpDeviceInfor.get(i).getDeviceCode();
                        String dvModel = tmpDeviceInfor.get(i).getDevModel();
                        AppContext1.AllDeviceList.add(devCode);

                        // Codes not starting with B or E go to the main list, codes starting with
                        // B go to the BLE list, and anything else is kept only when its model is
                        // TAG.
                        if (!AppUtils.IsNullString(devCode) && !devCode.startsWith("B")
                                && !devCode.startsWith("E")) {
                            mDataList.add(tmpDeviceInfor.get(i));
                        } else if (!AppUtils.IsNullString(devCode) && devCode.startsWith("B")) {
                            AppContext1.listBleData.add(tmpDeviceInfor.get(i));
                        }
                        else if (dvModel.equals("TAG")){
                            mDataList.add(tmpDeviceInfor.get(i));
                        }
                    }

                    for (DNDeviceData.DataBean devInfo : mDataList) {
                        // Entries without a UID are kept only for model TAG, since UID is the key
                        // for matching DeviceList below.
                        if (!(devInfo.getDevUid() != null
                                || devInfo.getDevModel().equals("TAG"))) {
                            continue;
                        }

                        // Updates the cached DeviceInfo with the same UID in place; it is not
                        // replaced.
                        for (DeviceInfo tmpDeviceInfo : AppContext1.DeviceList) {
                            if (devInfo.getDevUid() != null && devInfo.getDevUid().equals(tmpDeviceInfo.UID)) {
                                AppLog.Loge("设备的授权用户数，AuthCount：" + devInfo.getAuthCount() + "----" + devInfo.getDeviceName());
                                tmpDeviceInfo.setAuthCount(devInfo.getAuthCount());
                                tmpDeviceInfo.setIsOwner(devInfo.getIsOwner());
                                tmpDeviceInfo.setPower(devInfo.getPower());
                                tmpDeviceInfo.setChr(devInfo.isChr());
                                tmpDeviceInfo.setView_Password(devInfo.getPassword());
                                tmpDeviceInfo.setIsBuyingFirstOrder(devInfo.getIsBuyingFirstOrder());
                                tmpDeviceInfo.setIsHasPackage(devInfo.getIsHasPackage());
                                tmpDeviceInfo.setPkgTimeOut(devInfo.isPkgTimeOut());
                                break;
                            }
                        }
                        int mode = CommonMethod.getDeviceMode(devInfo.getDevice().getType(), devInfo.getDevice().getDevModel());
                        // These device modes take the F01 path; every other mode goes through
                        // AddDev.
                        if (mode == 21 || mode == 25
                                || mode == 29
                                || mode == 12
                                || mode == 13
                                || mode == 11 //这个品类的设备都是F01
                        ){
                            AddDevF01(devInfo);
                        }else{
                            AddDev(devInfo);
                        }
                    }

                    if(FragmentDevice!=null)
                    {
                        FragmentDevice.ReconnectBle();
                    }

                    //判断设备是否存在，不存在则从AppContext中移除
                    for (int i = AppContext1.DeviceList.size() - 1; i >= 0; i--) {
                        DeviceInfo myDevice = AppContext1.DeviceList.get(i);
                        if (myDevice.UID == null)
                            continue;

                        boolean isFind = false;
                        for (DNDeviceData.DataBean curDevice :  mDataList) {
                            if (myDevice.UID.equals(curDevice.getDevUid()) ) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            HandlerRemoveDev(myDevice.UID);
                        }
                    }

                    // After a bind, opens the device whose code matches, and sets a BleSharedPre
                    // flag keyed by that code first.
                    if (ifgotoSearch && !AppUtils.IsNullString(strDevcode)) {

                        int pos = 0;

                        boolean isfind = false;

                        for (int i = 0; i < DeviceFragment2.listMainDatas.size(); i++) {
                            if (DeviceFragment2.listMainDatas.get(i).getDevice_code().equals(strDevcode)) {
                                pos = DeviceFragment2.listMainDatas.get(i).getPos();
                                String keyCode = DeviceFragment2.listMainDatas.get(i).getDevice_code();   //设备code
                                isfind = true;

                                BleSharedPre.putBoolean(LinyuMainFragmentActy.this, keyCode, true);

                                break;
                            }
                        }
                        if (isfind) {
                            AppLog.Loge("找到对应的设备，跳转进去，strDevcode：" + strDevcode);
                            DevListItemOnClick(pos);
                        } else {
                            // Leaves the user on the main page when the device is not yet in
                            // listMainDatas.
                            AppLog.Loge("找不到对应的设备（有可能C4绑定延迟），暂时停留在主页面");

                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errno, String err) {
                // Error 5002 returns with no toast and without calling setFinished on the
                // fragment.
                if (errno == 5002) {
                    return false;
                }

                HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);

                if(FragmentDevice!=null)
                {
                    FragmentDevice.setFinished();
                }
                return false;
            }
        });
    }


    /**
     * Asks for collar details only when the list holds a mode 19 device; otherwise the cached
     * collar list is emptied.
     */
    private void getCollarInfor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isHasC4 = false;
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 19) {
                isHasC4 = true;
                break;
            }
        }

        if(!isHasC4){
            //没有C4设备
            DataCenter.collarList.clear();
            return;
        }
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<CollarInforDTO> listCollar = (List)obj;
                        for(CollarInforDTO dto:listCollar){
                            if (dto==null||dto.getWorkInfo()==null) continue;

                            AppLog.Loge("main---collarInfoList");

                            DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                            if(device != null){
                                // Any status other than off, on, upgrade or expire is shown as
                                // offline.
                                if("off".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("offline"));
                                }else if("on".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("online"));
                                }else if("upgrade".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("upgrade_dev"));
                                }else if("expire".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("expire_dev"));
                                }else{
                                    device.setStatus(LangComm.getString("offline"));
                                }
                            }
                        }

                        // The whole cached list is replaced, then each collar's last location is
                        // cached by device code. Event 264 tells listeners the data changed.
                        DataCenter.collarList.clear();
                        DataCenter.collarList.addAll(listCollar);

                        AppLog.Loge("main---collarInfoList");
                        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                                String deviceCode = collarInforDTO.getDeviceCode();
                                RealLocation workInfo = collarInforDTO.getWorkInfo();
                                CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                            }
                        }

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }

    /**
     * 查看C5绑定的列表
     */
    private void getCollar5Infor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isHasC5 = false;
        ab = 0;
        // The loop stops at the first matching entry, so ab ends as 0 or 1 and allmodels holds
        // that entry's model alone.
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 20 || mode == 23) {
                isHasC5 = true;

                if (ab == 0){
                    allmodels = dataBean.getDevModel();
                }else {
                    allmodels = dataBean.getDevModel()+","+allmodels;
                }

                // 查C5
                ab++;

                break;
            }
        }
        if(!isHasC5){
            //没有C5设备
            DataCenterC5.collarListC5.clear();
            return;
        }

        // 数量 所有C5的model
        LgqLogPlus.d("查c5model===== "+allmodels+">...."+ab);

        CollarBiz.collar5InfoList(AppUtils.getUserToken(mContext),allmodels,
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<Collar5InforDTO> listCollar5 = (List)obj;
                        for(Collar5InforDTO dto : listCollar5){
                            if (dto==null||dto.getWorkInfo()==null) continue;

                            AppLog.Loge("main---collarInfoList");

                            DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                            if(device != null){
                                if("off".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("offline"));
                                }else if("on".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("online"));
                                }else if("upgrade".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("upgrade_dev"));
                                }else if("expire".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("expire_dev"));
                                }else{
                                    device.setStatus(LangComm.getString("offline"));
                                }
                            }
                        }

                        DataCenterC5.collarListC5.clear();
                        DataCenterC5.collarListC5.addAll(listCollar5);
                        AppLog.Loge("main---collarInfoList --- C5");
                        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                                Collar5InforDTO collarInforDTO = DataCenterC5.collarListC5.get(i);
                                String deviceCode = collarInforDTO.getDeviceCode();
                                RealLocation workInfo = collarInforDTO.getWorkInfo();
                                CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                            }
                        }
                        // Needs the fresh C5 list in place, because location reporting reads
                        // DataCenterC5.collarListC5.
                        onConnectedCollar5Location();

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }

    /**
     * 防丢器列表
     * @param tmpDeviceInfor
     */
    private void getAntiDropInfor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isExist = false;
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 22 || mode == 26
                    ||mode == 27||mode == 28) {
                isExist = true;
                break;
            }
        }
        if(!isExist){
            //没有防丢器设备
            DataCenterAntiDrop.antiDropList.clear();
            //取消循环查询
            if (mHandler_heart!=null) {
                mHandler_heart.removeCallbacks(heartRunnable);
            }
            finishHeartInfo();
            return;
        }
        onCreateHeartInfo();
        onCreateHeart();
        AntiDropBiz.antiDropInfoList(AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<AntiDropDetailDto> listAntiDrop = (List)obj;

                        DataCenterAntiDrop.antiDropList.clear();
                        DataCenterAntiDrop.antiDropList.addAll(listAntiDrop);

                        AppLog.Loge("main---getAntiDropInfor --- 防丢器");
                        if (DataCenterAntiDrop.antiDropList != null && DataCenterAntiDrop.antiDropList.size() > 0) {
                            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                                AntiDropDetailDto dto = DataCenterAntiDrop.antiDropList.get(i);
                                String deviceCode = dto.getDeviceCode();
                                // RSSI is taken from the local BLE scan data by MAC, not from the
                                // server reply.
                                dto.setRssi(DataCenterAntiDrop.getBleRssi(dto.getMac()));

                                DropLocationBean dropLocationBean = dto.getLastLoc();
                                if(dropLocationBean != null){
                                    // The last known drop location is cached in the collar
                                    // location format and marked as having a location. Devices
                                    // without one keep their earlier cached location.
                                    RealLocation rl = new RealLocation();
                                    rl.setLat(dropLocationBean.getLat());
                                    rl.setLon(dropLocationBean.getLon());
                                    rl.setTime(dropLocationBean.getTime());
                                    rl.setHasLocation(true);
                                    CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, rl);
                                }
                            }
                        }

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }
    /**
     * Starts the step service and the first C5 location report only once while
     * AppContext1.startHeartLocation stays false. Later calls do nothing until something resets
     * it.
     */
    public void onConnectedCollar5Location() {
        if (!AppContext1.startHeartLocation){

            AppContext1.startHeartLocation = true;
            startStepService();
            heartCollar5Location();
            AppLog.Loge("启动C5定时上报定位");
        }
    }
    /**
     * 设为定时上报位置
     */
    private void heartCollar5Location() {
        // Resets the upload counter on each run. Only C5 collars with a MAC and BLE state 3 are
        // synced, and only while BleOrderUtils.CTRL_BLE_UPLOC is "0".
        C5UpLocationCount = 0;
        if(DataCenterC5.collarListC5!= null && DataCenterC5.collarListC5.size() > 0){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String mac = DataCenterC5.collarListC5.get(i).getMac();
                if(!AppUtils.IsNullString(mac) && BleManager.getInstance().getBleState(mac) == 3){
                    AppLog.Loge("C5上报位置："+mac);
                    if (BleOrderUtils.CTRL_BLE_UPLOC.equals("0")) {
                        sycnPosition(mac);
                    }
                }
            }
        }

    }

    private void sycnPosition(String mac) {
        // Only a MAC that maps to a known collar is reported. The current app location is sent as
        // the collar's position.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(mac);
        if (collar5InforDTO != null) {
            CollarBiz.updateCollar5Location(collar5InforDTO.getDeviceCode(), "" + DataCenter.locationLat, "" + DataCenter.locationLon, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("蓝牙在线 定位同步成功");
                }

                @Override
                public boolean onFail(int errno, String msg) {
                    // Failure is only reported back here; nothing is retried.
                    return false;
                }
            });
        }
    }

    /***
     * 请求电子脖圈 定位
     */
    private void requestCollar5Loc(String mac) {
        // Only the request is sent here; the collar's reply is handled elsewhere.
        String order = BleOrderUtils.locCollar5(mac);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(mac, order);
    }

    /***
     * 蓝牙防丢器 定位 上报服务器
     * @param footStepData
     */
    private void sycnLostPosition(final AntiDropDetailDto footStepData) {
        // The country name is cached in a static field across instances. It is reread from
        // preferences on each call while it stays empty.
        if (strLocalContry.isEmpty()) {
            strLocalContry = SharedPreUtil.getString("countName", "");
        }
        String type;
        String country = Locale.getDefault().getCountry();
        if (footStepData != null) {

            // The map type is baidu when the app language is zh or Google services are missing,
            // otherwise google. A stored country name containing 中国 or a CN locale then forces
            // baidu either way.
            if ("zh".equals(AppUtils.getAppCurLang(mContext)) || !AppUtils.isSuportGoogle(this)) {
                type = "baidu";
            } else {
                type = "google";
            }
            LgqLogPlus.e("国家==== " + strLocalContry + "....." + country);
            if (strLocalContry.contains("中国") || country.equals("CN")) {
                type = "baidu";
            }
            AntiDropBiz.uploadAntiDropLocation(footStepData.getDeviceCode(), "" + DataCenter.locationLat, "" + DataCenter.locationLon,
                    type, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            AppLog.Loge("蓝牙防丢器在线 定位同步成功");
                            RealLocation newLocation = new RealLocation();
                            newLocation.setLat(DataCenter.locationLat);
                            newLocation.setLon(DataCenter.locationLon);
                            // The L suffix keeps the seconds-to-milliseconds product in long
                            // arithmetic.
                            newLocation.setTime(AppUtils.getNowTime() * 1000L);
                            newLocation.setHasLocation(true);
                            CollarConstant.setCacheCollarNewLocation(mContext, footStepData.getDeviceCode(), newLocation);
                        }

                        @Override
                        public boolean onFail(int errno, String msg) {
                            return false;
                        }
                    });
        }
    }

    /**
     * 蓝牙防丢器 query 数据上报
     *
     * @param footStepData
     */
    private void sycnAntiDropQueryData(final AntiDropDetailDto data, AntiDropQueryBean footStepData) {
        // data must not be null, because its device code is read without a check.
        AntiDropBiz.uploadAntiDropQuery(data.getDeviceCode(), footStepData.getDeviceData(),
                AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("蓝牙防丢器在线 query指令上报成功");
                    }

                    @Override
                    public boolean onFail(int errno, String msg) {
                        return false;
                    }
                });
    }

    /**
     * 蓝牙防丢器 status 数据上报
     *
     * @param footStepData
     */
    private void sycnAntiDropStatusData(final AntiDropDetailDto data, BleNomalBean footStepData) {
        AntiDropBiz.uploadAntiDropStatus(data.getDeviceCode(), footStepData.getData(),
                AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("蓝牙防丢器在线 status指令上报成功");
                    }

                    @Override
                    public boolean onFail(int errno, String msg) {
                        return false;
                    }
                });
    }

    /**
     * 上传蓝牙防丢器运动数据
     *
     * @param footStepData
     */
    private void uploadAntiDropFootStep(AntiDropFootStepsBean footStepData) {
        // A null packet, or a MAC with no known anti-drop device, is ignored without acknowledging
        // the device.
        if (footStepData != null) {
            AppLog.Loge("防丢器上报运动记录数据：" + footStepData.getDeviceDatas());
            AntiDropDetailDto mDeviceFile = DataCenterAntiDrop.getInforByCodeMac(footStepData.getMac());
            if (mDeviceFile != null) {
                String deviceCode = mDeviceFile.getDeviceCode();
                int total = footStepData.getTotal();
                int num = footStepData.getNum();
                int dataLength = footStepData.getLength();
                String stepData = footStepData.getFootStepData();
                AppLog.Loge("总包数:" + total + "---包序号:" + num + "---数据长度:" + dataLength);
                if (dataLength > 0) {
                    // The first packet starts a new transfer, so any file left from an earlier
                    // transfer for this device is deleted before the id and time header is
                    // written.
                    if (num == 1) {
                        AntiDropFootStepUtils.deleteFootStepFile(deviceCode);//删除文件
                        AppLog.Loge("蓝牙防丢器运动数据文件，写入开始");
                        String handleData = "id=" + deviceCode + "\n";
                        String time = "time=" + AppUtils.timeDate(AppUtils.getNowTime()) + "\n";
                        AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, handleData + time);
                    }
                    // A packet numbered above total is neither stored nor acknowledged. With total
                    // 3, packet 1 clears the file and writes the header, packets 1 to 3 each
                    // append a datalen line and their data, and only packet 3 starts the upload.
                    if (total >= num) {
                        String dataLen = "datalen=" + stepData.length() + "\n";
                        String dataF = stepData + "\n";
                        AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, dataLen + dataF);
                        AppLog.Loge("蓝牙防丢器 --- 响应设备运动记录指令");
                        String order = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(footStepData.getMac(), "" + footStepData.getUserkey(),
                                "" + total, "" + num, "" + dataLength);
                        AntiDropBleOrderUtils.sendOrder(footStepData.getMac(), order);
                    }

                    if (total == num) {
                        // The key LED command is posted to the main looper 2 seconds later, so it
                        // goes out after the acknowledgement just sent for the last packet.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("蓝牙防丢器 --- 同步蓝牙按键灯光");
                                setAntiDropKeyLed(footStepData.getMac());
                            }
                        }, 2000);
                        AppLog.Loge("蓝牙防丢器 --- 运动数据接收完毕，开始上报后台服务器");
                        AntiDropFootStepUtils.uploadData(mContext, deviceCode);
                    }
                } else {
                    // Empty packets are still acknowledged with the same total, number and length,
                    // but nothing is written and no upload starts.
                    AppLog.Loge("蓝牙防丢器 --- 响应设备运动记录指令");
                    String order = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(footStepData.getMac(), "" + footStepData.getUserkey(),
                            "" + total, "" + num, "" + dataLength);
                    AntiDropBleOrderUtils.sendOrder(footStepData.getMac(), order);
                }
            }
        }
    }

    private void setAntiDropKeyLed(String mac) {
        // No command is sent when the MAC no longer maps to a known device.
        AntiDropDetailDto mDeviceFile = DataCenterAntiDrop.getInforByCodeMac(mac);
        if (mDeviceFile != null) {
            AppLog.Loge("在线，发送蓝牙按键灯光指令");
            String order = AntiDropBleOrderUtils.setKeyLedButtonAntiDrop(mac, mDeviceFile.getUserKey(), mDeviceFile);
            AntiDropBleOrderUtils.sendOrder(mac, order);
        }
    }

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    // 监听网络变化
    private void listenConnectChance() {
        try {

            // requestNetwork and NetworkCallback need API 21, so older devices get no network
            // listener. Any exception goes to Bugly instead of crashing the activity.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connMgr = (ConnectivityManager) AppContext1.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr != null) {
                    // A default request with no capabilities set matches any network that becomes
                    // available.
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    connMgr.requestNetwork(builder.build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {//连接上网络
                            super.onAvailable(network);
                            LgqLogPlus.e("onAvailable 网络切换在线");
                            // On a new network, every device entry gets status 8 and any open
                            // camera session is dropped. The device list is then refreshed so
                            // sessions are rebuilt on the new network.
                            if (!AppContext1.myshipBeanList.isEmpty()) {
                                for (int add = 0; add < AppContext1.myshipBeanList.size(); add++) {

                                    AppContext1.myshipBeanList.get(add).mystatus = 8;

                                    if (AppContext1.myshipBeanList.get(add).myCamera.isSessionConnected()) {
                                        AppContext1.myshipBeanList.get(add).myCamera.disconnect();
                                    }
                                }
                                myifrun = true;
                                refalshDevList(true, "");
                            }
                            EventBus.getDefault().post(new EBFragment(1572, null));

                            // NetworkCallback methods do not run on the main thread, so this work
                            // is passed through mHandler.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 34;
                            msg.obj = LinyuMainFragmentActy.this;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onLost(Network network) {//丢失网络
                            super.onLost(network);
                            LgqLogPlus.e("onLost网络切换离线4444");
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {//当网络的属性发生改变时调用
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            //当网络的信息发生改变时回调该方法
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            //现有的网络即将丢失
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        @Override
                        public void onUnavailable() {//未能连线
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 进出电子牵引范围告知服务器
     *
     * @param c5Dto
     * @param isEnter true:进 ，false：出
     */
    private void inOutTowCallServer(Collar5InforDTO c5Dto, boolean isEnter) {

        // A null collar sends nothing. The server receives in or out.
        if (c5Dto != null) {
            CollarBiz.updateCollar5TowStatus(c5Dto.getDeviceCode(), isEnter ? "in" : "out", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errno, String msg) {
                    AppLog.Loge("进出电子牵引范围 通知后台失败");
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("进出电子牵引范围 通知后台成功");
                }
            });
        }
    }

    private void injectDependency() {
        // The BLE and OTA services are wired into the netstrap service before it is registered. It
        // is started last, through BeanFactory, so the started instance is the registered one.
        NetstrapService netstrapService = new NetstrapService();
        BleService bleService = new BleService();
        OtaService otaService = new OtaService();
        netstrapService.setBleService(bleService);
        netstrapService.setOtaService(otaService);
        BeanFactory.setNetstrapService(netstrapService);
        BeanFactory.setOtaService(otaService);
        BlueOper.getInstance().setNetstrapService(netstrapService);
        BeanFactory.getNetstrapService().start();
    }


    /***
     * 启动计步服务
     */
    private void startStepService() {
        //启动计步
        Intent intent = new Intent(mContext, StepControlService.class);
        // isBind keeps the bind result. BIND_AUTO_CREATE creates the service if it is not running.
        // connection must be set before this call.
        isBind = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 上传C5 定位
     *
     * @param steps
     */
    private void upLoadC5Location(int steps) {
        // Reaching the step target clears the binder's stored steps so counting restarts from
        // zero, then a location report is triggered.
        if (steps >= Constant.C5AppLocStepCount) {
            AppLog.Loge("dcgStep", "触发步数上报定位");
            if (customBinder != null) {//清除未上报步数
                customBinder.cleanStepData();
            }
            AppLog.Loge("步数到达目标步数，重新定时计步");
            heartCollar5Location();
        }
    }

    // ----- 创建心跳

    public void onCreateHeart() {
        countTime = 0;
        // Pending posts are removed from the old handler before it is replaced. Otherwise that
        // handler would still run heartRunnable and the heartbeat would fire twice.
        if (mHandler_heart != null) mHandler_heart.removeCallbacks(heartRunnable);

        mHandler_heart = new Handler(Looper.getMainLooper()) {};
        onConnectedStartHeart();
    }

    public void onConnectedStartHeart() {
        // Only one heartbeat post may be pending at a time. mHandler_heart must already exist, so
        // onCreateHeart has to run first.
        mHandler_heart.removeCallbacks(heartRunnable);
        mHandler_heart.postDelayed(heartRunnable, DataCenterAntiDrop.ANTIDROP_FIND_DEV_RELFSH_TIME);
    }

    /**
     * 根据蓝牙地址获取监听对象
     */
    private CheckAntiDropWarn getCheckAntiDropWarn(String address) {
        // MAC addresses are compared ignoring case. The first match wins, and null means the
        // address has not been added yet.
        if (mListCheck != null && mListCheck.size() > 0) {
            for (int i = 0; i < mListCheck.size(); i++) {
                if (mListCheck.get(i).getAddress().equalsIgnoreCase(address)) {
                    return mListCheck.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 添加对象
     *
     * @param address
     */
    private void addCheckAntiDropWarn(String address) {
        if (mListCheck != null) {
            boolean isFind = false;
            // An address is added only once, whatever its letter case. A new entry starts with a
            // warn count of 0.
            for (int i = 0; i < mListCheck.size(); i++) {
                if (mListCheck.get(i).getAddress().equalsIgnoreCase(address)) {
                    isFind = true;
                    break;
                }
            }

            if (!isFind) {
                CheckAntiDropWarn bean = new CheckAntiDropWarn();
                bean.setAddress(address);
                bean.setWarnCount(0);
                if (bean.isDisConnect()) {
                    bean.setDisConnect(false);
                    LogToFileUtils.writeToFileAntiDropWarn(mContext, address, "设备报警，清空触发断连标识");
                }
                mListCheck.add(bean);
            }
        }
    }

    /**
     * 蓝牙信号变化结果通知
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBleRssi(BleRssiNotifyEvent pEvent) {
        // The address is registered before the connection and alarm checks, so
        // getCheckAntiDropWarn below always finds an entry for it.
        if (pEvent == null) return;
        //需要保存每次的监听次数
        addCheckAntiDropWarn(pEvent.address);//添加监听对象
        AppLog.Loge("主页，获取到信号变化为：" + pEvent.address + "----" + pEvent.rssi);
        DataCenterAntiDrop.updateBleRssi(pEvent.address, pEvent.rssi);
        int isConnect = BleManager.getInstance().getBleState(pEvent.address);
        // Signal checks run only for devices in BLE state 3 that have alarms switched on. An
        // address with no device record is tracked but never alarms.
        if (isConnect == 3) {
            AntiDropDetailDto dto = DataCenterAntiDrop.getInforByCodeMac(pEvent.address);
            if (dto != null && dto.getMac().equalsIgnoreCase(pEvent.address)) {
                dto.setRssi(pEvent.rssi);
                String alarmStatus = dto.getAlarmStatus();//报警开或关
                if (!AppUtils.IsNullString(alarmStatus) && alarmStatus.equals("on")) {
                    int alarmSensitivity = dto.getAlarmSensitivity();//0：无，1：低，2：中，3：高
                    boolean isContinue = false;
                    int needCheckTimes = 0;
                    // Sensitivity picks both the RSSI threshold and how many consecutive weak
                    // readings are needed. A reading counts as weak only if it is strictly below
                    // the threshold.
                    if (alarmSensitivity == 3) {//高
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_HIGH_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_HIGH) {
                            isContinue = true;
                        }
                    } else if (alarmSensitivity == 2) {//中
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_CENTER_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_CENTER) {
                            isContinue = true;
                        }
                    } else if (alarmSensitivity == 1) {//低
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_LOW_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_LOW) {
                            isContinue = true;
                        }
                    }//设置报警阀值
                    int rssiWarn = pEvent.rssi;

                    CheckAntiDropWarn mCheckAntiDropWarn = getCheckAntiDropWarn(pEvent.address);
                    if (mCheckAntiDropWarn != null) {
                        if (isContinue) {
                            int tempCount = mCheckAntiDropWarn.getWarnCount();
                            tempCount++;
                            mCheckAntiDropWarn.setWarnCount(tempCount);
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "信号低于阀值，累加次数：" + tempCount);
                        } else {
                            mCheckAntiDropWarn.setWarnCount(0);
                            if (mCheckAntiDropWarn.isDisConnect()) {
                                mCheckAntiDropWarn.setDisConnect(false);
                                LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "设备报警，清空触发断连标识");
                            }
                        }
                        AppLog.Loge("蓝牙信号警告，address:" + pEvent.address + "----warnCount:" + mCheckAntiDropWarn.getWarnCount() + "---需警告次数：" + needCheckTimes);
                        // Warn counts are per address and consecutive: any reading at or above the
                        // threshold resets the count to 0. With needCheckTimes of 3, readings
                        // below, below, above, below give counts 1, 2, 0, 1, so no alarm. The
                        // count is not reset after an alarm, so each further weak reading alarms
                        // again.
                        if (mCheckAntiDropWarn.getWarnCount() >= needCheckTimes) {//连续次数达到需警告次数
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "触发防丢信号 报警弹窗");
                            dealWithAntiDropWarn(AppContext1.showActivitys, dto);//防丢器报警
                        }
                    }
                }

            }
        }
    }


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
