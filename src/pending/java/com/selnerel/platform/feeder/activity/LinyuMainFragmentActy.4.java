package com.selnerel.platform.feeder.activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.bean.AdvertBean;
import com.selnerel.platform.biz.AppUpManage;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyComLivePetView2NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.F01.bean.MyshipBean;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.gif.GifUtil;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.jauker.widget.BadgeView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*
 * Home activity hosting the device, notes and more tabs. Handles the popup advertisement,
 * calendar reminders, EventBus events, device camera callbacks, location options and the
 * redirection to login.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    private static boolean isRefreshDevState = false; //是否刷新设备连接状态
    public static boolean shuaxtp = true;
    TextView mcte;
    private FragmentTransaction transaction;
    private GifImageView mBtnHome, mBtnSet, mBtnMore, iv_popupAd;
    private TextView mTvHome, mTvSet, mTvMore;
    TextView jinriwste, bangdingte, quxiaote;
    private TextView batmte;
    public View view_ShowData;
    ImageView tpimg;
    String tkss;
    //消息事件圆点
    private BadgeView mBadgeViewEvent;
    private Disposable mDisposable;
    //保存三个Fragment对象
    private HomeFragment3 FragmentDevice = null;
    private AcNotesFragment3 FragmentNotice = null;
    private More2Fragment FragmentMore = null;
    String skin = "white";
    boolean myifrun = false;
    private ImageView iv_popupClose;
    private View view_popupAd;

    private boolean mIsCheckDevAndSetDevGotoSleepRunning = false;
    public LocationClient mLocationClient = null;

    private Handler mHandler_heart;
    private boolean isOnResume = false;
    private ServiceConnection connection;
    private boolean isBind;
    private Runnable heartRunnable;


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
        CalendarReminderUtils.addCalendarEvent(getApplicationContext(), id, CalendarReminderUtils.dealWithTitle(title, id), strTimeZone, _allDay, dtStart, dtEnd, duration);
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
        LgqLogPlus.d("开始断开连接===连接成功===" + ((MyCamera) tmpMyCarema).getUID() + "===== " + i + "....." + tmpMyCarema.getPassword());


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


        LgqLogPlus.d("开始断开连接===在线成功===" + ((MyCamera) myCamera).getUID() + "===== " + j + "....." + myCamera.getPassword());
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

}
