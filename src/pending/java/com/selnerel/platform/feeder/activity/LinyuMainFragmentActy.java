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
import com.selnerel.platform.jts.VolumeKeyObserver;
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

/**
 * Main screen with three bottom tabs. HomeFragment3, AcNotesFragment3 and More2Fragment share the
 * R.id.content container, and switching tabs hides the other two instead of replacing them, so
 * each fragment keeps its state between visits.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    public final static String StrInvalidLocation = "invalid";
    public View view_ShowData;
    public static String clickDeviceCode = "";
    public static double[] dLocalLatLng = null;  //本地存储经纬度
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
    int ab;
    int loadnum;
    List<String> list_device;
    boolean jujiety;
    MyCamera nowcamera;
    private static String TAG = "=LinyuMainFragmentActy===";
    private static boolean isRefreshDevState = false;
    private static boolean isTh_AutoConnectRunning = false;
    private GifImageView mBtnHome, mBtnSet, mBtnMore;
    private TextView mTvHome, mTvSet, mTvMore;
    private FragmentTransaction transaction;
    private HomeFragment3 FragmentDevice = null;
    private AcNotesFragment3 FragmentNotice = null;
    private More2Fragment FragmentMore = null;
    private FragmentManager fragmentManager;
    private VolumeKeyObserver volumeKeyObserver;
    private Disposable mDisposable;

    private Handler mHandler_heart;
    boolean iftwopost;
    ExecutorService executorService;
    private final static int authBaseRequestCode = 1;
    private final static String[] fileauthBaseArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final static String[] authBaseArr = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private BadgeView mBadgeViewEvent;
    private View view_popupAd;//广告对象
    private GifImageView iv_popupAd;//广告对象
    private ImageView iv_popupClose;

    private String mStrToken;

    private static final String[] authFile = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}; // 申请存储权限数组

    private static final int REQUEST_CODE = 0; // 请求码
    private Intent whiteIntent;
    ImageView tpimg;
    String tkss;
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


}
