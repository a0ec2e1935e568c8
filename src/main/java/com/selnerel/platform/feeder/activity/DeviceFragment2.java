/*
 * Builds and maintains the home device list. Rows come from AppContext1.DeviceList and from the
 * BLE entries in AppContext1.listBleData, are ordered by AppContext1.AllDeviceList, and are kept
 * in the static listMainDatas, which MainListAdapter draws with icon, connection status, badge and
 * battery. Updates arrive as main-thread EventBus events, which either rebuild rows from these
 * caches through upListData or first refetch the BLE list through getBleDeviceList. Reconnection
 * runs through ReconnectBlueDev, which marks already connected GATT devices as seen and starts a
 * scan whose new addresses go to connectBleDev; a timer repeats this and, after five timed rounds,
 * offers a dialog to restart Bluetooth. BleStateNotifyEvent changes can rebuild the list, open a
 * disconnect alert, or forward events for C5 collars and anti-drop devices, while the fragment
 * also runs a banner carousel and shows the newest stored public or notice message.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.RefreshView;
import com.selnerel.platform.bean.BannerDTO;
import com.selnerel.platform.bean.BannerInfoBean;
import com.selnerel.platform.bean.MainListDataDTO;
import com.selnerel.platform.biz.AppBiz;
import com.selnerel.platform.blue.activity.BleAlertAcivity;
import com.selnerel.platform.blue.activity.BleMainActivity;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.BleAlertBean;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.widget.RefreshableView;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.EBConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import com.selnerel.platform.feeder.activity.base.BaseFragment;
import com.selnerel.platform.feeder.comm.EveryWhereBlue;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.mine.activity.NoticeMessageActivity;
import com.selnerel.platform.mine.activity.PublicMessageActivity;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus registration and view setup both happen in onActivityCreated, unregistration happens in
 * onDestroyView, and onDestroy removes the reconnect timer. Several members are static or write to
 * statics on AppContext1 and LinyuMainFragmentActy, so that state outlives a single instance.
 */
public class DeviceFragment2 extends BaseFragment {

    /**
     * Static row list shared with MainListAdapter, which is built over this same instance, and
     * with the item click listener, which indexes it by position. upListData clears and refills it
     * in place, so the adapter keeps seeing the current rows; assigning a new list here would
     * leave the adapter holding the old one.
     */
    public static List<MainListDataDTO> listMainDatas = new ArrayList<MainListDataDTO>();
    /**
     * Request code sent with the system enable-Bluetooth request in showBLEDialog and matched
     * again in onActivityResult.
     */
    public static final int BLUE_REQUEST_CODE = 55;
    private TextView tvTitleDevList;
    private TextView tvNoList;
    private TextView tvSelnerelStore;
    private RefreshView freshView;
    private RefreshableView refreshableView;
    private DatabaseHelper appDBHelper;
    /**
     * Newest message chosen by getTheLastlyNoticeMessage, or null when neither table has one; the
     * notice click and close listeners do nothing while it is null.
     */
    private MsgBean lastlyMessage = null;//最后一条消息

    private ImageView ivBtnAddDev;
    private GridView mainListView;
    private XBanner banner;
    private List<BannerDTO> mBannerDtoList = new ArrayList<>();
    /**
     * Address compared in StateMessageBus on a successful connection; it is reset to null when the
     * connected address matches it, ignoring case.
     */
    private String oldAddress = null;
    /**
     * Main-looper handler used for the one-second pull-to-refresh delay and the half-second finish
     * in setFinished.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for the timed reconnect runnable. StartTimeTask sets it true, while the 300 state event
     * and shouDialog set it false, after which the next scheduled run exits without rescheduling
     * itself.
     */
    private boolean isAlive = true;
    private MainListAdapter mainAdapter;
    private View layoutNoList;
    /**
     * MAC delivered by event 313. upListData uses it to point AppContext1.dto at the matching BLE
     * row and, while isAddBle is set, to open that device's screen.
     */
    private String mac = null;
    /**
     * Set by event 313 and cleared by upListData only once that MAC's device code is found in
     * listBleData. A rebuild that runs before the server list contains the device therefore leaves
     * the flag pending for a later rebuild.
     */
    private boolean isAddBle = false;
    /**
     * Restart-Bluetooth prompt, created once in initView and shown only from
     * dialog_reStartBlutooth.
     */
    Dialog dialog = null;
    /**
     * Prompt counter changed through setBleState. ReconnectBlueDev tries the enable prompt only
     * while it is 0, and a BLE row click prompts only while it is below 2; at 2 or more the click
     * opens the device screen even with Bluetooth off.
     */
    private int ble_count = 0;
    /**
     * True from onResume until onStop; event 264 rebuilds the list only while it is true.
     */
    boolean ifrun;

    private ImageButton ic_refresh_dev;
    private TextView tv_msgUnRead_num;
    //通知控件
    private TextView tv_notice_show;
    private ImageView tv_notice_close;
    private View ll_notice_show;

    /**
     * 点击最新的消息
     * 打开对应的消息列表界面
     */
    NoDoubleClickListener noticeItemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Opens a list only when a newest message is loaded. A type of exactly "public" opens
            // the public message list; any other type, including one that differs only in case,
            // opens the notice list.
            if (lastlyMessage != null) {
                if (lastlyMessage.getType().equals("public")) {
                    AppLog.Loge("点击公告");
                    Intent intent = new Intent(mContext, PublicMessageActivity.class);
                    startActivity(intent);
                } else {
                    AppLog.Loge("点击通知");
                    Intent intent = new Intent(mContext, NoticeMessageActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Opens the store web page, passing the user's token, the app language and a skin value that
     * follows dark mode.
     */
    NoDoubleClickListener gotoSelnerelStoreClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Skin parameter for the page: "white" by default, "black" when the app is in dark
            // mode.
            String appBarCorlor = "white";
            if (AppUtils.getDarkModeStatus(mContext)) {
                appBarCorlor = "black";
            }

            // H5_SERVER and the fixed path are concatenated into the format pattern, so any %
            // inside H5_SERVER is interpreted by String.format. The token, language and skin are
            // format arguments and fill the three %s slots in that order.
            String htmlUrl = String.format(Constant.H5_SERVER + "/AppShoppinglist/index.html?token=%s&lang=%s&skin=%s",
                    AppUtils.getUserToken(mContext), AppUtils.getAppCurLang(mContext), appBarCorlor
            );
            Intent intent2 = new Intent(mContext, WebViewSelnerelStoreActivity.class);
            intent2.putExtra("title", AppUtils.getAppName(mContext));
            intent2.putExtra("showTitleByNet", true);
            intent2.putExtra("html", htmlUrl);
            // Both back-navigation flags are false for the store page, whereas the banner advert
            // page passes canOneStepBack as true.
            intent2.putExtra("canOneStepBack", false);
            intent2.putExtra("canSwipeFinish", false);
            startActivity(intent2);
        }
    };

    /**
     * Hides the bar and stores a false switch under the message's type_msgId_userId key, so
     * getTheLastlyNoticeMessage keeps this message hidden. A later message with another id or type
     * is looked up under a different key.
     */
    NoDoubleClickListener noticeCloseClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (lastlyMessage != null) {
                AppDataPointUtils.saveOnePoint(0, "cancelNotice");
                String typeId = getTypeId(lastlyMessage);
                AppUtils.saveHomeLastlyMsgSwitch(mContext, false, typeId);
                ll_notice_show.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posts event 260 and plays the rotate animation once on the refresh icon; the icon only
     * spins, and the refresh itself is up to whatever handles event 260.
     */
    private NoDoubleClickListener ic_refresh_devOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            EventBus.getDefault().post(new EBFragment(260, 0));
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.map_refresh_rotate);        // 创建动画
            // A repeat count of 0 plays the rotation a single time per click.
            anim.setRepeatCount(0);                        // 设置重复次数
            anim.setInterpolator(new LinearInterpolator()); // 设置插入器
            ic_refresh_dev.startAnimation(anim);                // 开始动画
        }
    };


    /**
     * Records an addDevice data point, then posts event 259 for the host to handle.
     */
    private NoDoubleClickListener main_title_icon_rightOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "addDevice");
            EventBus.getDefault().post(new EBFragment(259, 0));
        }
    };
    /**
     * Mirrors the last value passed to onHiddenChanged. It gates the bar styling in onResume and
     * stops banner impressions from being reported while the fragment is hidden.
     */
    private boolean hiddenView = false;

    /**
     * setHasOptionsMenu(true) lets the host's options menu callbacks reach this fragment.
     */
    public DeviceFragment2() {
        super();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater does not apply the root element's layout_
        // attributes; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment2_main_device, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onActivityCreated; after this none of the subscriber
        // methods here receive events until the fragment registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The message database is opened here, before onActivityCreated runs initView.
        // getTheLastlyNoticeMessage treats a null helper the same as having no message.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);
    }

    /**
     * Binds the widgets and listeners that the rest of the class uses, so it must run before any
     * handler touches views; onActivityCreated calls it right after EventBus registration. The
     * adapter is created last, over the static listMainDatas.
     */
    private void initView(View view) {
        // Alert map keyed by MAC, created fresh on each view setup. StateMessageBus adds entries,
        // goToBleAlert passes the map to the alert screen, and changeAddress removes entries.
        address = new HashMap<String, BleAlertBean>();
        banner = view.findViewById(R.id.banner);
        // 弹窗提醒开启蓝牙
        dialog = MyDialog.showOneButton(getContext(),
                LangComm.getString("warn"), LangComm.getString("re_start_blue"), LangComm.getString("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt's only button dismisses it, guarded so nothing happens while
                        // the activity is finishing or the dialog is already closed.
                        if (dialog != null) {
                            if (!getActivity().isFinishing()) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }

                    }
                });

        // The toxxre view opens the notice list directly, whatever the type of the newest message.
        view.findViewById(R.id.toxxre).setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), NoticeMessageActivity.class);
            startActivity(intent);
        });

        tvTitleDevList = (TextView) view.findViewById(R.id.tvTitleDevList);
        tvTitleDevList.setText(LangComm.getString("device_list"));
        layoutNoList = view.findViewById(R.id.layoutNoList);
        tvNoList = (TextView) view.findViewById(R.id.tvNoList);
        tv_msgUnRead_num = view.findViewById(R.id.tv_msgUnRead_num);
        tvNoList.setText(LangComm.getString("device_empty"));
        tvSelnerelStore = (TextView) view.findViewById(R.id.tvSelnerelStore);
        tvSelnerelStore.setText(LangComm.getString("goToSelnerelStore"));
        tvSelnerelStore.setOnClickListener(gotoSelnerelStoreClickListener);

        ll_notice_show = view.findViewById(R.id.ll_notice_show);
        tv_notice_show = (TextView) view.findViewById(R.id.tv_notice_show);
        tv_notice_close = (ImageView) view.findViewById(R.id.tv_notice_close);
        tv_notice_show.setSelected(true);
        tv_notice_close.setOnClickListener(noticeCloseClickListener);
        ll_notice_show.setOnClickListener(noticeItemClickListener);


        //全局加号
        ivBtnAddDev = (ImageView) view.findViewById(R.id.ivBtnAddDev);
        ivBtnAddDev.setOnClickListener(main_title_icon_rightOnClickListener);
        ic_refresh_dev = (ImageButton) view.findViewById(R.id.ic_refresh_dev);
        ic_refresh_dev.setOnClickListener(ic_refresh_devOnClickListener);
        // The banner loader and click listener are installed before initBannerView starts the
        // first fetch.
        initBannerView();
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        // Pull-to-refresh on the list: after a one-second delay it ends the spinner, refreshes
        // status and battery from cached data, redraws, posts event 260 and starts a BLE
        // reconnect.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshableView.finishRefreshing();
                        LgqLogPlus.e("刷新列表了。。。。。 " + MyByteUtil.parseObjToJsonStr(listMainDatas));


                        // Walks the rows in list order and reads only in-memory caches; nothing is
                        // fetched from the network here.
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            MainListDataDTO dto = listMainDatas.get(i);
                            String mDeviceCode = dto.getDevCode();
                            // Rows other than type 18 are looked up in AppContext1.DeviceList by
                            // devCode. A found device that is not online gets the connecting text
                            // plus one trailing space; convert matches that spaced form and
                            // displays the plain connecting text. For example, an offline status
                            // becomes connecting-plus-space, while an online one is left
                            // unchanged.
                            if (dto.getType() != 18) {
                                DeviceInfo curDevInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1.DeviceList);
                                if (curDevInfo != null && !curDevInfo.Status.equals(LangComm.getString("online"))) {
                                    curDevInfo.Status = LangComm.getString("connstus_connecting") + " ";
                                }
                            }

                            String deviceCode = dto.getDevice_code();
                            // Collar rows copy the charge flag and power from the collar caches:
                            // type 19 from DataCenter, types 20 and 23 from DataCenterC5. When
                            // there is no cache entry or no work info, the row keeps its earlier
                            // values.
                            if (dto.getType() == 19) {
                                CollarInforDTO collarInfor = DataCenter.getInforByCode(deviceCode);

                                if (collarInfor != null) {
                                    if (collarInfor.getWorkInfo() != null) {
                                        dto.setChr(collarInfor.getWorkInfo().isCharge());
                                        dto.setPower(collarInfor.getWorkInfo().getPower());
                                    }
                                }

                            } else if (dto.getType() == 20 || dto.getType() == 23) {
                                Collar5InforDTO collarInforC5 = DataCenterC5.getInforByCodeC5(deviceCode);
                                if (collarInforC5 != null) {
                                    if (collarInforC5.getWorkInfo() != null) {
                                        dto.setChr(collarInforC5.getWorkInfo().isCharge());
                                        dto.setPower(collarInforC5.getWorkInfo().getPower());
                                    }
                                }
                            }
                        }

                        AppLog.Loge("main---onRefresh");
                        // Redraws after the status and battery edits, then asks the host to
                        // refresh with event 260 and starts a BLE reconnect cycle.
                        mainAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EBFragment(260, 0));
                        ReconnectBlueDev();
                    }
                }, 1000);
            }
        }, 0);

        // 无数据时的下拉刷新
        freshView = (RefreshView) view.findViewById(R.id.refresh_no_data);
        // Hidden until showNOListView finds the list empty; it then replaces the list view so the
        // user can still pull to refresh.
        freshView.setVisibility(View.GONE);
        freshView.setParamsToZero(true);// 调用本方法 设置参数
        freshView.setSleep(2);
        freshView.setOnRefreshListener(new RefreshView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads banners and, for a logged-in user, posts event 512. The spinner stops
                // through setFinished, which both banner callbacks call.
                getBanData();
                if (AppUtils.IsLogin(mContext)) {
                    //主动刷新列表,并且刷新图标
                    EventBus.getDefault().post(new EBFragment(512));
                }
            }
        }, 0);


        mainListView = (GridView) view.findViewById(R.id.mainList);
        // The adapter holds the static listMainDatas, so upListData's in-place rebuild followed by
        // notifyDataSetChanged is enough to redraw.
        mainAdapter = new MainListAdapter(mContext, listMainDatas, R.layout.main_itme_device_list);
        mainListView.setAdapter(mainAdapter);
        // Clicks go through MainListItemClick, which indexes listMainDatas by position.
        mainListView.setOnItemClickListener(MainListItemClick);
    }


    /**
     * 获取最新的一条消息（公告？通知？）
     */
    public void getTheLastlyNoticeMessage() {
        // Picks the newer of the latest public and latest notice messages from the database and
        // shows or hides the notice bar. lastlyMessage is cleared first, so a missing database or
        // two empty tables always end with the bar hidden.
        AppLog.Loge("--------------更新主页最新的消息--------------");
        lastlyMessage = null;
        if (appDBHelper != null) {
            MsgBean m1 = appDBHelper.getLastlyPublicMessageData();//获取最新的一条公共消息
            MsgBean m2 = appDBHelper.getLastlyNoticeMessageData();//获取最新的一条通知消息

            if (m1 != null && m2 != null) {
                // creatTime must parse as a decimal long; otherwise Long.parseLong throws
                // NumberFormatException, which is not caught here.
                long t1 = Long.parseLong(m1.getCreatTime());
                long t2 = Long.parseLong(m2.getCreatTime());
                // Only a strictly newer public message wins, and equal times pick the notice.
                // Example: t1 = 1000 and t2 = 1000 gives m2, while t1 = 1001 gives m1.
                if (t1 > t2) {
                    lastlyMessage = m1;
                } else {
                    lastlyMessage = m2;
                }
            } else if (m1 == null && m2 != null) {
                lastlyMessage = m2;
            } else if (m1 != null) {
                lastlyMessage = m1;
            }
        }

        if (lastlyMessage != null) {
            String typeId = getTypeId(lastlyMessage);
            AppLog.Loge("最新的消息是类型，" + lastlyMessage.getType() + "--内容" + lastlyMessage.getMessage());
            // Visibility comes from the per-message switch saved by the close listener, under the
            // key built by getTypeId.
            boolean isShow = AppUtils.getHomeLastlyMsgSwitch(mContext, typeId);
            if (isShow) {
                AppLog.Loge("消息需要显示");
                ll_notice_show.setVisibility(View.VISIBLE);
                tv_notice_show.setText(lastlyMessage.getMessage());
            } else {
                AppLog.Loge("消息不需要显示");
                ll_notice_show.setVisibility(View.GONE);
            }
        } else {
            ll_notice_show.setVisibility(View.GONE);
            AppLog.Loge("没有最新的消息进行显示");
        }
    }

    /**
     * Builds the switch key as the type, message id and login user id joined by underscores; for
     * example, type public, id 42 and user 7 give "public_42_7". A hidden switch therefore applies
     * to one message for one user.
     */
    private String getTypeId(MsgBean msg) {
        // 类型_消息id_用户id
        String userId = UserComm.getLoginUserID(mContext);
        String key2 = msg.getType() + "_" + msg.getMsgId() + "_" + userId;
        return key2;
    }

    /**
     * Ends the no-data pull-to-refresh 500 ms later. Both callbacks of getBanData and
     * getBleDeviceList call it, so a failed request also stops the spinner.
     */
    public void setFinished() {
        if (freshView != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.Loge("main---setFinished");
                    freshView.finishRefreshing();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a host activity the method returns before registering or setting up views, so no
        // event handler runs for this instance.
        if (getActivity() == null) {
            return;
        }
        // Registration and initView run in the same main-thread call, so a MAIN-mode event posted
        // from another thread is delivered only after the views exist.
        EventBus.getDefault().register(this);
        initView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Allows event 264 rebuilds again; onStop clears the flag.
        ifrun = true;
        LgqLogPlus.d("允许。。。。。。。。。。");
        // Tells the host that auto-connect may run; onPause and hiding set the flag back to true.
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        AppLog.Loge("App，DeviceFragment2可视状态," + hiddenView);
        // Banner play and bar styling run only while the fragment is not hidden; onHiddenChanged
        // repeats the same styling when the fragment is shown.
        if (!hiddenView) {
            banner.startAutoPlay();
            AppLog.Loge("DeviceFragment2 setUserVisibleHint1");
            if (getActivity() != null) {
                if (AppUtils.getDarkModeStatus(mContext)) {
                    AppUtils.translucentStatusBar(getActivity());
                } else {
                    // On API 23 and above the status bar is made translucent with dark icons;
                    // below that, a solid app_bar_black colour is set through StateAppBar. In dark
                    // mode the bar is only made translucent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上调用系统方法，设置状态栏颜色
                        AppUtils.translucentStatusBar(getActivity());
                        AppUtils.StatusBarLightMode(getActivity());
                        AppUtils.setStatusBarLightMode(getActivity(), true);
                    } else {//6.0以下用StateAppBar设置
                        int mStatusColor = ContextCompat.getColor(getActivity(), R.color.app_bar_black);
                        StateAppBar.setStatusBarColor(getActivity(), mStatusColor);
                    }
                }

                // When the device has a navigation bar, its colour and icon contrast follow dark
                // mode; mContext is cast to Activity for these calls.
                if (AppUtils.isSupportNavBar(mContext)) {
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        AppUtils.setLightNavigationBar((Activity) mContext, false);
                        AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor_night);
                    } else {
                        AppUtils.setLightNavigationBar((Activity) mContext, true);
                        AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor);
                    }
                }

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play and pauses the host's auto-connect until onResume or an un-hide
        // clears the flag.
        banner.stopAutoPlay();
        LinyuMainFragmentActy.isTh_AutoConnectPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Blocks event 264 rebuilds while the fragment is stopped.
        ifrun = false;
        LgqLogPlus.d("停止。。。。。。。。。。");
    }

    /**
     * 显示或隐藏切换
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding stops the banner and pauses auto-connect. Showing restarts both, posts event 512
        // to refresh the list, clears LinyuMainFragmentActy.clickDeviceCode and reapplies the same
        // status and navigation bar styling as onResume.
        super.onHiddenChanged(hidden);
        // Stored first, so banner impressions reported during this call already see the new value.
        hiddenView = hidden;

        if (hidden) {
            banner.stopAutoPlay();
            LinyuMainFragmentActy.isTh_AutoConnectPause = true;
        } else {
            banner.startAutoPlay();

            LinyuMainFragmentActy.isTh_AutoConnectPause = false;
            //主动刷新列表
            EventBus.getDefault().post(new EBFragment(512));
            AppLog.Loge("DeviceFragment2 setUserVisibleHint2");
            //消除
            LinyuMainFragmentActy.clickDeviceCode = "";
            if (getActivity() != null) {


                if (AppUtils.getDarkModeStatus(mContext)) {
                    AppUtils.translucentStatusBar(getActivity());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上调用系统方法，设置状态栏颜色
                        AppUtils.translucentStatusBar(getActivity());
                        AppUtils.StatusBarLightMode(getActivity());
                        AppUtils.setStatusBarLightMode(getActivity(), true);
                    } else {//6.0以下用StateAppBar设置
                        int mStatusColor = ContextCompat.getColor(getActivity(), R.color.app_bar_black);
                        StateAppBar.setStatusBarColor(getActivity(), mStatusColor);
                    }
                }

                if (AppUtils.isSupportNavBar(mContext)) {
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        AppUtils.setLightNavigationBar((Activity) mContext, false);
                        AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor_night);
                    } else {
                        AppUtils.setLightNavigationBar((Activity) mContext, true);
                        AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor);
                    }
                }

            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending runs of the timed reconnect runnable.
        handler_timer.removeCallbacks(runnable);

        // Each BLE entry with a non-empty MAC is passed to BleManager.InitConnetedData with false.
        if (AppContext1.listBleData.size() > 0) {
            for (DNDeviceData.DataBean bean : AppContext1.listBleData) {
                String mac = bean.getBluetoothMac();
                if (!TextUtils.isEmpty(mac)) {
                    BleManager.getInstance().InitConnetedData(mac, false);
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        // Handles only 1542 and 1572. onMessageEvent subscribes to the same EBFragment events and
        // handles the other types.
        int eventType = event.eventType;
        // Event 1542 is also posted by the unread-count handler in onMessageEvent, so each unread
        // update reloads the newest message.
        if (eventType == 1542) {
            AppLog.Loge("数据加载完成---更新最新的通知或者公告消息");
            getTheLastlyNoticeMessage();
        } else if (eventType == 1572) {
            AppLog.Loge("主页切换网络 刷新主页数据");
            //刷新轮播图数据
            getBanData();
            // Event 512 is posted only for a logged-in user, while the banner reload runs
            // regardless.
            if (AppUtils.IsLogin(mContext)) {
                //主动刷新并且刷新图标
                EventBus.getDefault().post(new EBFragment(512));
            }
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Dispatches on event type, and unlisted types are ignored. Types 264, 311, 306 and 307
        // rebuild from the caches, while 308, 310, 313 and 514 first refetch the BLE list from the
        // server.
        int eventType = event.eventType;
        if (eventType == 264) {//设备列表更新
            // Only this event type is gated on ifrun; the other rebuilding types below run even
            // while the fragment is stopped.
            if (ifrun) {
                upListData();
            }
        } else if (eventType == 290) {
            // Rename event whose data is cast to MsgDevInfoUPdate. A non-empty MAC renames the
            // matching BLE entry. The camera and device entries are renamed only when both are
            // found and the nickname is non-null, and only that path rebuilds here, so a BLE-only
            // rename appears at the next rebuild.
            EBConstant.MsgDevInfoUPdate msg = (EBConstant.MsgDevInfoUPdate) event.data;
            String myDev_UID = msg.devid;//更新的设备的ID
            String myDev_NickName = msg.nickname;//更新的昵称
            String mac = msg.mac;//蓝牙设备信息

            if (!AppUtils.IsNullString(mac)) {
                DNDeviceData.DataBean dto = EveryWhereBlue.GetDeviceDataByMainBleListByMac(mac, AppContext1.listBleData);
                dto.setDeviceName(myDev_NickName);
            }

            MyCamera curCam = EveryWhereCamera.GetCamByTraverseMainList(myDev_UID, AppContext1.CameraList);
            DeviceInfo curDevInfo = EveryWhereCamera.GetDeviceByTraverseMainList(myDev_UID, AppContext1.DeviceList);
            if (myDev_NickName != null && curCam != null && curDevInfo != null) {
                curCam.setName(myDev_NickName);
                curDevInfo.NickName = myDev_NickName;
                AppLog.Loge("main---DEVNOTICE_TO_MAINVIEW_DEV_ITEM_UPDATEDEVNAME");
                upListData();
            }

        } else if (eventType == 310 || eventType == 308) {
            getBleDeviceList();
        } else if (eventType == 311 || eventType == 306 || eventType == 307) {
            AppLog.Loge("main---BLE_REFLASH_BATTERY");
            upListData();
        } else if (eventType == 313) {
            mac = (String) event.getData();
            isAddBle = true;
            getBleDeviceList();
        } else if (eventType == 514) {
            getBleDeviceList();
        } else if (eventType == 2324) {
            //收到心跳数据
            CollarHb collarHb = (CollarHb) event.getData();
            if (collarHb == null) {
                return;
            }

            String deviceCode = collarHb.getDeviceCode();
            if (!AppUtils.IsNullString(deviceCode)) {
                for (int i = 0; i < listMainDatas.size(); i++) {
                    MainListDataDTO dto = listMainDatas.get(i);
                    String curDeviceCode = dto.getDevice_code();
                    if (curDeviceCode.equals(deviceCode)) {//找到了心跳对应的那台设备， 更新电量，充电状态
                        AppLog.Loge("找到对应的deviceCode:" + deviceCode);
                        dto.setChr(collarHb.isCharge());
                        dto.setPower(collarHb.getPower());
                        break;
                    }
                }
                AppLog.Loge("main---GT_HB--onRefresh");
                mainAdapter.notifyDataSetChanged();
            }
        } else if (eventType == 2322) {//收到消息未读数量
            int unReadNum = (int) event.getData();
            AppLog.Loge("主页，所有的未读消息总数为：" + unReadNum);
            if (unReadNum > 0) {
                tv_msgUnRead_num.setVisibility(View.VISIBLE);
                try {
                    Boolean isSuc = BadgeUtils.setCount(unReadNum, getContext());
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
                tv_msgUnRead_num.setVisibility(View.GONE);
                BadgeUtils.clearAllBadge(mContext);
            }
            //更新最新的一条消息，主动刷新
            EventBus.getDefault().post(new EBFragment(1542));
        }
    }


    private void initBannerView() {
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView ivBanner = view.findViewById(R.id.ivbanner);
                String picUrl = ((BannerInfoBean) model).getXBannerUrl();
                GlideUtils.setRoundImageByUrlRidus(mContext, picUrl, ivBanner, R.drawable.ic_banner_bg, 5);
                // Finds the advert id by matching this page's picture URL against mBannerDtoList,
                // and the first equal URL wins. Two adverts that share a picture therefore both
                // report the first one's id.
                String adId = "";
                for (int i = 0; i < mBannerDtoList.size(); i++) {
                    if (mBannerDtoList.get(i).getPictureUrl().equals(picUrl)) {
                        adId = "" + mBannerDtoList.get(i).getId();
                        break;
                    }
                }

                // An impression is reported only when an id was found and the fragment is not
                // hidden, once per call of this loader.
                if (!AppUtils.IsNullString(adId)) {
                    AppLog.Loge("轮播图上报展示记录 id:" + adId + "----hiddenView:" + hiddenView);
                    //只能在前台才能往后台传输展示记录
                    if (!hiddenView) {
                        AdvertComm.addShowAdvert(mContext, adId, "banner");
                    }

                }
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Without a network only a toast is shown. With a network, only links that start
                // with "http" open the advert page, which covers https too; other or empty links
                // do nothing.
                if (NetStateUtils.isNetworkAvailable(mContext)) {
                    if (mBannerDtoList.size() >= position) {
                        BannerDTO adDto = mBannerDtoList.get(position);
                        if (adDto != null) {
                            String strBannerLinkUrl = adDto.getLinkUrl();
                            if (!TextUtils.isEmpty(strBannerLinkUrl)) {
                                boolean isHttpGoType = strBannerLinkUrl.startsWith("http");
                                if (isHttpGoType) {
                                    // The data point name is 1-based: position 0 records
                                    // "banner1".
                                    int pos = position + 1;
                                    AppDataPointUtils.saveOnePoint(1, "banner" + pos);

                                    AppLog.Loge("BannerDTO" + adDto.toString());
                                    //广告link
                                    Intent intent = new Intent(mContext, WebViewForAdvertActivity.class);
                                    // The advert id goes out as mediaId with mediaType "banner",
                                    // the same id and type used for impression reports.
                                    intent.putExtra("mediaId", "" + adDto.getId());//banner类型用活动id
                                    intent.putExtra("mediaType", "banner");
                                    intent.putExtra("sharePicUrl", adDto.getSharePictureUrl());
                                    intent.putExtra("html", strBannerLinkUrl);
                                    intent.putExtra("title", AppUtils.getAppName(mContext));
                                    intent.putExtra("showTitleByNet", true);
                                    intent.putExtra("canOneStepBack", true);
                                    intent.putExtra("canSwipeFinish", false);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    ToastView.centerShow(getContext(), AppUtils.networkError(getContext()));
                }
            }
        });

        // The first fetch starts only after the loader and click listener exist, so the first data
        // set renders through them.
        getBanData();
    }

    /**
     * Fetches banners. On success the DTO list replaces mBannerDtoList before the pictures reach
     * XBanner, so the loader's URL lookup sees the new list. A failure shows the HTTP toast and
     * leaves the current banners in place.
     */
    private void getBanData() {
        AppBiz.getBanner(new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(getActivity(), code, msg);
                setFinished();
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mBannerDtoList = (List<BannerDTO>) data;
                setFinished();

                // XBanner receives one bean per DTO in the same order, so a page position is also
                // the index into mBannerDtoList that the click listener uses.
                List<BannerInfoBean> bannerList = new ArrayList<>();
                for (BannerDTO curBannerDto : mBannerDtoList) {
                    bannerList.add(new BannerInfoBean(curBannerDto.getPictureUrl()));
                }
                banner.setBannerData(R.layout.layout_banner_view, bannerList);
            }
        });
    }


    //列表适配器
    private class MainListAdapter extends CommonListAdapter<MainListDataDTO> {

        /**
         * Row adapter over listMainDatas. convert takes one of three paths by row type: type 18
         * BLE pendants, the anti-drop types 22, 26, 27 and 28, and every other type, which is
         * looked up in AppContext1.DeviceList.
         */
        public MainListAdapter(Context context, List<MainListDataDTO> ListItems, int resId) {
            super(context, ListItems, resId);
        }

        @Override
        public void convert(ViewHolder holder, MainListDataDTO dto, int pos) {
            // devCode holds the UID for DeviceList rows and the Bluetooth MAC for type 18 rows, as
            // set in upListData.
            String curDevUID = dto.getDevCode();
            ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
            View layoutBattery = holder.getView(R.id.viewBattery);
            ImageView iv_battery = (ImageView) holder.getView(R.id.ivBattery);
            ImageView iv_battery_ctrl = (ImageView) holder.getView(R.id.ivBatteryCtrl);
            if (dto.getType() == 18) {//蓝牙
                ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.ble_pendant);
                // BleManager state 3 renders as online, 1 or 2 as connecting, and any other value
                // as offline; the anti-drop branch uses the same mapping.
                String address = dto.getDevCode();
                int state = BleManager.getInstance().getBleState(address);
                if (state == 3) {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                    int textColor = R.color.main_status;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        textColor = R.color.main_status_night;
                    }
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                    ivStatus.setImageResource(R.drawable.main_ble_on);
                } else if (state == 1 || state == 2) {
                    ivStatus.setImageResource(R.drawable.main_ble_off);
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                    int textColor = R.color.app_dialog_content;
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                } else {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                    int textColor = R.color.app_dialog_content;
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                    ivStatus.setImageResource(R.drawable.main_ble_off);
                }
                // Badge rule: isOwner 0 shows ic_accredit_other; otherwise a positive authCount
                // shows ic_accredit_more; otherwise the badge is hidden.
                if (dto.getIsOwner() == 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);
                } else if (dto.getAuthCount() > 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);
                } else {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                }

                layoutBattery.setVisibility(View.VISIBLE);
                iv_battery.setVisibility(View.VISIBLE);
                iv_battery_ctrl.setVisibility(View.GONE);
                // Battery comes from BleManager's cached BleData scaled by 10, so a reading of 7
                // becomes 70. It is drawn only while the state is 3, and otherwise the battery
                // area is hidden; with no cached data the area stays visible with the battery_0
                // image.
                BleData bleData = BleManager.getInstance().getBleDataFromMap(address);
                if (bleData != null) {
                    int perc = bleData.getBattery() * 10;
                    if (state == 3) {
                        AppUtils.setBatteryApp(iv_battery, perc);
                    } else {
                        layoutBattery.setVisibility(View.GONE);
                    }
                } else {
                    iv_battery.setImageResource(R.drawable.battery_0);
                }
            } else if (dto.getType() == 22 || dto.getType() == 26 ||
                    dto.getType() == 27 || dto.getType() == 28) {
                ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop);
                // Picks the image by anti-drop type; the iv_antidrop image set above is replaced
                // for types 26, 27 and 28.
                if (dto.getType() == 22) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop);
                } else if (dto.getType() == 26) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_collar_b02);
                } else if (dto.getType() == 27) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_collar_b03);
                } else if (dto.getType() == 28) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_easy);
                }

                String device_code = dto.getDevice_code();
                AntiDropDetailDto antiDropDto;
                String address = "";
                // The BLE address comes from the anti-drop cache, looked up by device_code. It
                // stays empty when that cache is null, empty or has no match, and an empty address
                // leads to the offline text below.
                if (DataCenterAntiDrop.antiDropList != null && DataCenterAntiDrop.antiDropList.size() > 0) {
                    antiDropDto = DataCenterAntiDrop.getInforByCode(device_code);
                    if (antiDropDto != null) {
                        address = antiDropDto.getMac();
                    }
                }
                int state = BleManager.getInstance().getBleState(address);
                // Starts from the off icon, and only the online case switches it on, so a
                // connecting device keeps the off icon.
                ivStatus.setImageResource(R.drawable.main_ble_off);
                if (!AppUtils.IsNullString(address)) {
                    if (state == 3) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                        int textColor = R.color.main_status;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            textColor = R.color.main_status_night;
                        }
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                        ivStatus.setImageResource(R.drawable.main_ble_on);
                    } else if (state == 1 || state == 2) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                        int textColor = R.color.app_dialog_content;
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                    } else {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                        int textColor = R.color.app_dialog_content;
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                        ivStatus.setImageResource(R.drawable.main_ble_off);

                    }

                } else {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                    int textColor = R.color.app_dialog_content;
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                    ivStatus.setImageResource(R.drawable.main_ble_off);
                }

                if (dto.getIsOwner() == 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);
                } else if (dto.getAuthCount() > 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);
                } else {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                }
                layoutBattery.setVisibility(View.VISIBLE);
                iv_battery.setVisibility(View.VISIBLE);
                iv_battery_ctrl.setVisibility(View.GONE);


                // The charging icon and power come from the row itself, not from BleManager; the
                // row is filled by upListData, the pull-to-refresh or heartbeats. Power is drawn
                // only while the state is 3.
                if (dto.isChr()) {
                    iv_battery_ctrl.setVisibility(View.VISIBLE);
                } else {
                    iv_battery_ctrl.setVisibility(View.GONE);
                }
                if (state == 3) {
                    AppUtils.setBatteryApp(iv_battery, dto.getPower());
                } else {
                    layoutBattery.setVisibility(View.GONE);
                }

            } else {
                // Non-BLE path: the battery is hidden by default and shown again only for collar
                // types 19, 20 and 23. Status is read from the DeviceInfo whose UID equals
                // devCode.
                layoutBattery.setVisibility(View.GONE);
                DeviceInfo curDevInfo = null;
                if (AppContext1.DeviceList != null && AppContext1.DeviceList.size() > 0) {
                    curDevInfo = EveryWhereCamera.GetDeviceByTraverseMainList(curDevUID, AppContext1.DeviceList);
                }


                // Image by device type. Types 16 and 17 switch between online and offline images
                // using the DeviceInfo status, and any unlisted type falls back to feeder_feeder1.
                if (dto.getType() == 12) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder1);
                } else if (dto.getType() == 13) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder2);
                } else if (dto.getType() == 11) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.robot_icon);
                } else if (dto.getType() == 15) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.bread_robot_icon);
                } else if (dto.getType() == 21) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_f07);
                } else if (dto.getType() == 25) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_f10);
                } else if (dto.getType() == 24) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_d07);
                } else if (dto.getType() == 16) {
                    if (curDevInfo != null && !StringUtils.isEmpty(curDevInfo.Status) && curDevInfo.Status.equals(LangComm.getString("online"))) {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_online_608);
                    } else {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_608);
                    }
                } else if (dto.getType() == 17) {
                    if (curDevInfo != null && !StringUtils.isEmpty(curDevInfo.Status) && curDevInfo.Status.equals(LangComm.getString("online"))) {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_online_609);
                    } else {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_609);
                    }
                } else if (dto.getType() == 19) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.collar_icon);
                    // Collar types show the battery from the row's power, with the charging icon
                    // following isChr. The status checks further down hide the battery again
                    // unless the status is online or upgrade_dev.
                    layoutBattery.setVisibility(View.VISIBLE);
                    iv_battery.setVisibility(View.VISIBLE);
                    iv_battery_ctrl.setVisibility(View.GONE);

                    AppUtils.setBatteryApp(iv_battery, dto.getPower());
                    if (dto.isChr()) {
                        iv_battery_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        iv_battery_ctrl.setVisibility(View.GONE);
                    }
                } else if (dto.getType() == 20) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_c5);
                    layoutBattery.setVisibility(View.VISIBLE);
                    iv_battery.setVisibility(View.VISIBLE);
                    iv_battery_ctrl.setVisibility(View.GONE);
                    AppUtils.setBatteryApp(iv_battery, dto.getPower());
                    if (dto.isChr()) {
                        iv_battery_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        iv_battery_ctrl.setVisibility(View.GONE);
                    }
                } else if (dto.getType() == 23) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_c5_mini);
                    layoutBattery.setVisibility(View.VISIBLE);
                    iv_battery.setVisibility(View.VISIBLE);
                    iv_battery_ctrl.setVisibility(View.GONE);
                    AppUtils.setBatteryApp(iv_battery, dto.getPower());
                    if (dto.isChr()) {
                        iv_battery_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        iv_battery_ctrl.setVisibility(View.GONE);
                    }
                } else {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder1);
                }

                // General status text: the spaced connecting marker from the pull-to-refresh is
                // shown as the plain connecting text, and any other status is shown as it is. Only
                // an exact match of the online string gets the online colour and the wifi-on icon.
                if (curDevInfo != null) {
                    if (curDevInfo.getStatus().equals(LangComm.getString("connstus_connecting") + " ")) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                    } else {
                        ((TextView) holder.getView(R.id.status)).setText(curDevInfo.Status);
                    }
                    if (curDevInfo.Status.equals(LangComm.getString("online"))) {
                        int textColor = R.color.main_status;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            textColor = R.color.main_status_night;

                        }
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                        ivStatus.setImageResource(R.drawable.main_wifi_on);
                    } else {
                        ivStatus.setImageResource(R.drawable.main_wifi_off);
                        int textColor = R.color.app_dialog_content;
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                    }


                    // On this path the badge reads isOwner and authCount from DeviceInfo, not from
                    // the row copy.
                    if (curDevInfo.getIsOwner() == 0) {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);
                    } else if (curDevInfo.getAuthCount() > 0) {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);
                    } else {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                    }


                    // For types 16, 17, 19, 20 and 23 the status is mapped again: online, both
                    // connecting forms, upgrade_dev and expire_dev get their own text, colour and
                    // icon, and any other status is shown as offline with the battery hidden.
                    if (dto.getType() == 16 || dto.getType() == 17 || dto.getType() == 19 || dto.getType() == 20 || dto.getType() == 23) {
                        if (curDevInfo.Status.equals(LangComm.getString("online"))) {
                            ivStatus.setImageResource(R.drawable.main_wifi_on);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                            int textColor = R.color.main_status;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                textColor = R.color.main_status_night;
                            }
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                        } else if (curDevInfo.Status.equals(LangComm.getString("connstus_connecting") + " ")) {
                            ivStatus.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            layoutBattery.setVisibility(View.GONE);
                        } else if (curDevInfo.Status.equals(LangComm.getString("connstus_connecting"))) {
                            ivStatus.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            layoutBattery.setVisibility(View.GONE);
                        } else if (curDevInfo.Status.equals(LangComm.getString("upgrade_dev"))) {
                            ivStatus.setImageResource(R.drawable.main_wifi_on);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("upgrade_dev"));
                            int textColor = R.color.app_khaki;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                        } else if (curDevInfo.Status.equals(LangComm.getString("expire_dev"))) {
                            ivStatus.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("expire_dev"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            layoutBattery.setVisibility(View.GONE);
                        } else {
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                            ivStatus.setImageResource(R.drawable.main_wifi_off);
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            layoutBattery.setVisibility(View.GONE);
                        }
                    }

                    // 项圈类设备的套餐/激活状态
                    if (dto.getType() == 19 || dto.getType() == 20 || dto.getType() == 23) {
                        if (curDevInfo.getIsBuyingFirstOrder() == 1) {
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("Dev_activationing"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            ivStatus.setImageResource(R.drawable.kong);
                        } else if (curDevInfo.getIsHasPackage() == 0) {
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("Dev_Inactive"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            ivStatus.setImageResource(R.drawable.kong);
                        } else if (curDevInfo.isPkgTimeOut()) {
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("expire_dev"));
                            int textColor = R.color.app_dialog_content;
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(textColor));
                            ivStatus.setImageResource(R.drawable.kong);
                        }
                    }
                }
            }

            ((TextView) holder.getView(R.id.title)).setText(dto.getName());
        }
    }


    //点击列表中第几个
    NoDoubleItemClickListener MainListItemClick = new NoDoubleItemClickListener() {

        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View v, int position, long id) {
            // position indexes listMainDatas directly, because the adapter is built over that
            // list.
            MainListDataDTO dto = listMainDatas.get(position);
            // Flashes the pressed background for 50 ms before any navigation.
            setBack(v);
            if (dto != null) {
                if (dto.getType() == 18) {
                    // The tapped BLE row is stored in AppContext1.dto before navigating.
                    AppContext1.dto = dto;
                    if (isBLEEnabled()) {
                        BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                    } else {
                        // With Bluetooth off, a ble_count of 0 or 1 starts the system enable
                        // request instead of opening the screen, and 2 or more opens the BLE
                        // screen anyway. After setBleState(true) the count is 3, so the screen
                        // always opens.
                        if (ble_count < 2) {
                            //弹窗提示是否要开启
                            isBluethooSupport();
                        } else {
                            BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                        }

                    }
                } else {
                    // Other rows post event 262 with pos, which upListData set to the row's index
                    // in AppContext1.DeviceList.
                    EventBus.getDefault().post(new EBFragment(262, dto.getPos()));
                }
            }
        }
    };


    /*
        这里正常是只有蓝牙才有的数据
    * */
    public static DNDeviceData.DataBean getBlueListByMac(String address) {
        // Case-insensitive MAC lookup in listBleData. It returns the first match, and null for an
        // empty address or when no non-null entry matches.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean infor = AppContext1.listBleData.get(i);
            if (infor != null) {
                String curAdress = infor.getBluetoothMac();
                if (address.equalsIgnoreCase(curAdress)) {
                    return infor;
                }
            }
        }
        return null;
    }


    // 与蓝牙mac比较
    public static DNDeviceData.DataBean getBlueListByDevcode(String dev_code) {
        // Compares the argument with each entry's Bluetooth MAC, ignoring case, exactly as
        // getBlueListByMac does; it returns null for empty input or no match.
        if (TextUtils.isEmpty(dev_code)) {
            return null;
        }
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean infor = AppContext1.listBleData.get(i);
            if (infor != null) {
                String curDevCode = infor.getBluetoothMac();
                if (dev_code.equalsIgnoreCase(curDevCode)) {
                    return infor;
                }
            }
        }
        return null;
    }

    public static void setBlueListByMac(DNDeviceData.DataBean bean) {
        // Replaces every entry whose MAC equals the bean's, ignoring case. With no match the list
        // is unchanged and the bean is not added; a null bean or empty MAC does nothing.
        if (bean == null) {
            return;
        }
        String address = bean.getBluetoothMac();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean curBean = AppContext1.listBleData.get(i);
            if (curBean != null) {
                String curAdress = curBean.getBluetoothMac();
                if (address.equalsIgnoreCase(curAdress)) {
                    AppContext1.listBleData.set(i, bean);
                }
            }
        }
    }


    private void getBleDeviceList() {
        String token = AppUtils.getUserToken(mContext);
        // Loads the user's devices. On success listBleData is refilled with only the entries whose
        // device code starts with "B"; for example, codes "B12" and "F3" keep only "B12". A
        // reconnect is then scheduled and the rows are rebuilt.
        UserBiz.SendGetDevList(token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(getActivity(), code, msg);
                setFinished();
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                setFinished();
                List<DNDeviceData.DataBean> listNet = (List<DNDeviceData.DataBean>) data;
                // Cleared before the refill so that devices no longer returned disappear; the kept
                // entries stay in server order.
                if (AppContext1.listBleData != null) {
                    AppContext1.listBleData.clear();
                }

                for (int i = 0; i < listNet.size(); i++) {
                    String deviceCode = listNet.get(i).getDeviceCode();
                    if (!AppUtils.IsNullString(deviceCode) && deviceCode.startsWith("B")) {
                        AppContext1.listBleData.add(listNet.get(i));
                    }
                }
                // ReconnectBle only schedules work, so the rebuild below runs first and the
                // reconnect follows one second later.
                ReconnectBle();
                AppLog.Loge("main---getBleDeviceList");
                upListData();
            }
        });
    }

    /**
     * 重连要连上的所有设备
     */
    public void ReconnectBle() {
        // Runs ReconnectBlueDev one second later when there is any BLE entry or AppContext1
        // reports devices that need connecting; otherwise nothing is scheduled.
        int needConnectBle = AppContext1.getNeedConnectBleDev();//需要连接的蓝牙设备个数
        if (AppContext1.listBleData.size() > 0 || needConnectBle > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReconnectBlueDev();
                }
            }, 1000);
        }
    }

    private void addDataToDb(List<DNDeviceData.DataBean> listBleData) {
        Gson gson = new Gson();
        // The whole list is serialised into one JSON string, which is stored under BLE_DATA only
        // when it is non-empty.
        String json = gson.toJson(listBleData);
        if (!StringUtils.isEmpty(json)) {
            AppContext1.getInstance().sp.putString(Constant.BLE_DATA, json);
        }
    }

    /**
     * Shared main-looper handler for the delayed reconnect and the row press flash.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses already handled in the current scan cycle. ReconnectBlueDev clears the list and
     * seeds it with GATT-connected devices, and bleScanBack skips any address already present,
     * ignoring case.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    /**
     * Handler for the one-second delayed connect calls made by connectBleDev.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Starts one reconnect cycle when any BLE entry exists or AppContext1 reports devices that
     * need connecting.
     */
    private void ReconnectBlueDev() {
        Log.e("BlueOper1", "运行中");
        int needConnectBle = AppContext1.getNeedConnectBleDev();//需要连接的蓝牙设备个数
        if (AppContext1.listBleData.size() > 0 || needConnectBle > 0) {
            // The enable prompt is attempted only while ble_count is 0, and the checks below do
            // not wait for the user's answer.
            if (ble_count == 0) {
                Log.e("BlueOper1", "需要开启蓝牙");
                isBluethooSupport();
            }
            try {
                // Scanning needs BLE support and an enabled adapter. Any exception from here on is
                // caught and only printed, which ends this cycle.
                if (isBLESupported() && isBLEEnabled()) {
                    Log.e("BlueOper", "蓝牙可用，运行中");
                    if (mListBleScan != null && mListBleScan.size() > 0) {
                        mListBleScan.clear();
                    }
                    BluetoothManager mBluetoothManager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
                    if (mBluetoothManager != null) {
                        // Devices already connected over GATT are seeded as seen, so the scan
                        // callback does not try to connect them again in this cycle.
                        List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + devices.size());
                        for (int i = 0; i < devices.size(); i++) {
                            BluetoothDevice mBluetoothDevice = devices.get(i);
                            BleScanBean mBleScanBean = new BleScanBean();
                            mBleScanBean.setMac(mBluetoothDevice.getAddress());
                            mBleScanBean.setName(mBluetoothDevice.getName());
                            mBleScanBean.setConnect(true);
                            AppLog.Loge("蓝牙name:" + mBluetoothDevice.getName() + "---address:" + mBluetoothDevice.getAddress());
                            mListBleScan.add(mBleScanBean);
                        }
                    }

                    //开始扫描蓝牙设备
                    BlueScanOpera.getInstance(mContext).startScan(bleScanBack);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects mAddress when it belongs to a known device that BleManager does not report as state
     * 3. Three sources are checked, each ignoring case: listBleData MACs, C5 collar MACs, and
     * DeviceList entries of modes 22, 26, 27 and 28.
     */
    private void connectBleDev(String mAddress) {
        for (DNDeviceData.DataBean bean : AppContext1.listBleData) {
            String mBleMac = bean.getBluetoothMac();
            if (!StringUtils.isEmpty(mBleMac)) {
                if (mAddress.equalsIgnoreCase(mBleMac)) {
                    if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                        // The connect runs one second later and first removes the address from
                        // BleManager. An address found in several sources schedules one such
                        // remove-and-connect pair per source.
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("需要连接的蓝牙，智光：" + mBleMac);
                                BleManager.getInstance().removeDev(mAddress);
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000);
                    }
                }
            }
        }

        for (Collar5InforDTO bean : DataCenterC5.collarListC5) {
            String mBleMac = bean.getMac();
            if (!StringUtils.isEmpty(mBleMac)) {
                if (mAddress.equalsIgnoreCase(mBleMac)) {
                    if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("需要连接的蓝牙，C5：" + mBleMac);
                                BleManager.getInstance().removeDev(mAddress);
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000);
                    }
                }
            }
        }


        // DeviceList entries are filtered to modes 22, 26, 27 and 28 first, so other DeviceList
        // devices with a MAC are not connected here.
        for (DeviceInfo bean : AppContext1.DeviceList) {
            if (bean.getDevMode() == 22
                    || bean.getDevMode() == 26
                    || bean.getDevMode() == 27
                    || bean.getDevMode() == 28) {
                String mBleMac = bean.getMac();
                if (!StringUtils.isEmpty(mBleMac)) {
                    if (mAddress.equalsIgnoreCase(mBleMac)) {
                        if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                            handler_scan.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("需要连接的蓝牙，防丢器：" + mBleMac);
                                    BleManager.getInstance().removeDev(mAddress);
                                    BleManager.getInstance().connect(mBleMac);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }

    }


    /**
     * 获取蓝牙信息回调监听
     */
    private BleScanBack bleScanBack = new BleScanBack() {

        // For each scan result, only the first sighting of an address in the cycle leads to a
        // connect. An empty seen list, meaning nothing was connected at the start, is replaced by
        // a new list holding this result; otherwise the address is compared with every seen entry,
        // ignoring case. RSSI is stored but does not affect the choice.
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Logd("#####", "蓝牙扫描结果lianjie2.2:" + address + "---name:" + name + "---rssi:" + rssi);
            BleScanBean scanBean = new BleScanBean();
            scanBean.setMac(address);
            scanBean.setName(name);
            scanBean.setRssi(rssi);
            scanBean.setConnect(false);
            if (null == mListBleScan || mListBleScan.size() <= 0) {
                mListBleScan = new ArrayList<>();
                mListBleScan.add(scanBean);
                connectBleDev(scanBean.getMac());
                return;
            } else {
                boolean isAddNew = true;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equalsIgnoreCase(address)) {
                        isAddNew = false;
                        break;
                    }
                }
                if (isAddNew) {//有新的蓝牙数据
                    mListBleScan.add(scanBean);
                    connectBleDev(scanBean.getMac());
                }

                return;
            }
        }

        // The end of a scan needs no action here; the next cycle comes from the timer, a refresh
        // or a state event.
        @Override
        public void scanStop() {
        }
    };

    /**
     * Counts reconnect rounds made by the timer and by StartTimeTask. shouDialog acts at exactly
     * 5, dialog_reStartBlutooth resets it to 0 when the dialog shows, and Bluetooth turning off
     * also resets it to 0.
     */
    private int count = 0;
    /**
     * True once the timer runnable has run. StartTimeTask posts a new timer chain only while it is
     * false, and the 300 state event sets it back to false.
     */
    private boolean isStart = false;
    /**
     * Set by the 300 state event and not reset anywhere in this class; once it is true, shouDialog
     * no longer opens the restart prompt.
     */
    private boolean isOneConnect = false;
    /**
     * Main-looper handler that carries the repeating reconnect runnable; onDestroy and the 300
     * event remove it.
     */
    private Handler handler_timer = new Handler(Looper.getMainLooper());

    /**
     * 定时重连任务
     * 当存在蓝牙设备的时候才会运行
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Exits without rescheduling when isAlive is false or listBleData is empty, so the
            // chain stops until StartTimeTask posts it again.
            if (!isAlive) {
                return;
            }
            if (!(AppContext1.listBleData.size() > 0)) {
                return;
            }
            // Trace with only the timer running, from count 0: runs one to five raise count to 5.
            // Run six finds 5, so shouDialog sets 6, shows the dialog if it can (which resets
            // count to 0), removes callbacks and clears isAlive. That run still reconnects and
            // reposts itself, and the reposted run then exits on the isAlive check.
            shouDialog();
            isStart = true;
            ReconnectBlueDev();

            // The interval depends on the number of BLE entries: three or more wait 30 s between
            // runs, one or two wait 10 s, and count rises by one either way.
            if (AppContext1.listBleData.size() > 2) {
                count = count + 1;
                handler_timer.postDelayed(this, 30000);
            } else {
                count = count + 1;
                handler_timer.postDelayed(this, 10000);
            }

        }
    };

    //广播接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent state) {
        // Handles Bluetooth adapter states plus the values 200 and 300. Each check is independent,
        // and a single event matches at most one of them.
        Log.e("BluOpera", "" + state.state);
        if (state == null) {
            return;
        }
        // Adapter turned on: starts a reconnect cycle immediately.
        if (state.state == BluetoothAdapter.STATE_ON) {//蓝牙打开,连接蓝牙
            ReconnectBlueDev();
        }
        // 200 starts the timed reconnect, or adds an extra round, through StartTimeTask.
        if (state.state == 200) {//启动定时重连
            StartTimeTask();
        }
        // 300 stops the timer chain, sets isOneConnect and clears isStart, so a later 200 posts a
        // fresh chain that no longer shows the dialog.
        if (state.state == 300) {
            isOneConnect = true;
            handler_timer.removeCallbacks(runnable);
            isAlive = false;
            isStart = false;
            Log.e("BluOper", "移除");
        }
        // Adapter off resets the round counter, so the dialog threshold counts from zero again.
        if (state.state == BluetoothAdapter.STATE_OFF) {
            count = 0;
        }
    }

    private void StartTimeTask() {
        // Re-enables the runnable and checks the dialog threshold. Without a started chain it
        // posts the first run after 2 s. With a chain already started and one or two BLE entries,
        // while count is below 5 it sleeps one second, counts a round and reconnects.
        isAlive = true;
        shouDialog();
        if (!isStart) {
            handler_timer.postDelayed(runnable, 2000);
        } else {
            if (AppContext1.listBleData.size() > 0 && AppContext1.listBleData.size() <= 2) {
                if (count < 5) {
                    try {
                        Log.e("BluOper", "run");
                        Thread.sleep(1000);
                        count = count + 1;
                        ReconnectBlueDev();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean shouDialog() {

        // Fires only when count is exactly 5 and no 300 event has been seen. count is raised to 6
        // before the dialog attempt, so if the dialog cannot show, later checks do not fire again
        // until count is reset. Both callers ignore the return value.
        if (count == 5 && !isOneConnect) {
            count = count + 1;
            Log.e("BluOper", "" + count);
            dialog_reStartBlutooth();
            handler_timer.removeCallbacks(runnable);
            isAlive = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 弹窗提示重启蓝牙
     */
    public void dialog_reStartBlutooth() {
        // Needs at least one BLE entry and the prebuilt dialog; mContext is cast to Activity to
        // check that it is not finishing.
        if (AppContext1.listBleData.size() > 0) {
            if (dialog != null) {
                if (!((Activity) mContext).isFinishing()) {
                    if (!dialog.isShowing()) {
                        // The dialog is shown only when count has reached 5, and count is reset to
                        // 0 when it is shown. It also needs at least one BLE device, a live
                        // activity and the dialog not already showing.
                        if (count >= 5) {
                            AppLog.Loge("show");
                            count = 0;
                            dialog.show();
                        }
                    }
                }
            }
        }
    }


    //蓝牙设备不可用
    private void showNoSupportBlue() {
        // One-button notice that BLE is not supported; isBLESupported shows it on every failed
        // check.
        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("blue_no_support"), null);
    }

    //打开蓝牙
    private void showOpenBlue() {
        // Two-button reminder without click handlers, shown after the user declines the enable
        // request.
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("blue_open_please"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, null);
    }

    //蓝牙支持判断
    private boolean isBLESupported() {
        // Returns false without an activity, and false with the unsupported notice when the device
        // lacks FEATURE_BLUETOOTH_LE; otherwise true.
        if (getActivity() != null) {
            if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                showNoSupportBlue();

                return false;
            }
        } else {
            return false;
        }

        return true;

    }

    //蓝牙可用性
    private boolean isBLEEnabled() {
        // getActivity() must be non-null here; the result is true only when an adapter exists and
        // is enabled.
        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    //蓝牙提示页面
    private void showBLEDialog() {
        // Asks the system to turn Bluetooth on; the request is started on the host activity with
        // BLUE_REQUEST_CODE.
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getActivity().startActivityForResult(enableIntent, BLUE_REQUEST_CODE);
    }

    /**
     * true sets ble_count to 3, which stops both prompts in this class. false adds one: going from
     * 0 to 1 ends the ReconnectBlueDev prompt but keeps the row-click prompt, and going from 1 to
     * 2 ends that one too.
     */
    public void setBleState(boolean ble) {
        if (ble) {
            ble_count = 3;
        } else {
            ble_count = ble_count + 1;
        }
    }

    /**
     * Three outcomes: without BLE support it shows the unsupported notice and returns false; with
     * the adapter off it starts the system enable request and returns false; otherwise it returns
     * true.
     */
    public boolean isBluethooSupport() {
        if (!isBLESupported()) {
            return false;
        } else if (!isBLEEnabled()) {
            showBLEDialog();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the enable request, any result other than RESULT_OK, such as a cancel, shows the
        // reminder dialog.
        if (requestCode == BLUE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {//点取消
            showOpenBlue();
        }
    }

    /**
     * 蓝牙状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent eventMsg) {
        // State 0 runs the disconnect handling, 1 rebuilds the list, and 3 runs the connect
        // handling; other values do nothing.
        if (eventMsg == null) {
            return;
        }

        if (eventMsg.state == 0) {
            AppLog.Loge("dcgble", "蓝牙断开连接，监听");
            // On state 0, addresses contained in CommData.sBleUpSysSet are skipped entirely.
            if (CommData.sBleUpSysSet.contains(eventMsg.address)) {
                return;
            }
            AppLog.Loge("dcgble", "111111111111");
            AppLog.Loge("dcgble", "C5设备的Old状态为：" + BlueOper.getInstance().getBleDevOldState(eventMsg.address));
            // Only a drop from a previous state of 3 is handled, so a device that was connecting
            // or offline before raises no alert or event.
            if (BlueOper.getInstance().getBleDevOldState(eventMsg.address) == 3) {//从在线到离线
                //蓝牙断线提醒，判断可不可用
                boolean canShow = BleAlertBiz.getAlert(getActivity(), eventMsg.address);
                if (canShow) {
                    DNDeviceData.DataBean devInfo = getBlueListByMac(eventMsg.address);
                    if (null != devInfo) {
                        AppLog.Loge("main---StateMessageBus");
                        upListData();
                        //设置为未提醒
                        BleAlertBean alertBean = new BleAlertBean();
                        alertBean.setAddress(eventMsg.address);
                        alertBean.setShow(false);
                        address.put(eventMsg.address, alertBean);
                        goToBleAlert(eventMsg.address, devInfo);
                    }
                }

                AppLog.Loge("dcgble", "2222222222222222");
                // The C5 and anti-drop checks run independently of the alert above, so one
                // disconnect can trigger the alert, the C5 handling and event 2358 together.
                boolean inC5 = false;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    String curAddress = DataCenterC5.collarListC5.get(i).getMac();
                    if (curAddress.equalsIgnoreCase(eventMsg.address)) {
                        inC5 = true;
                        break;
                    }
                }

                if (inC5) {//C5
                    AppLog.Loge("dcgble", "3333333333333333333");
                    Collar5InforDTO collarBean = DataCenterC5.getInforByCodeC5Mac(eventMsg.address);
                    if (collarBean != null) {
                        AppLog.Loge("dcgble", "C5蓝牙断线警报，开启判断");
                        // C5 collars are passed to dealWithOutTow, which acts only when that
                        // collar's preference is on.
                        dealWithOutTow(collarBean);
                    }
                }


                //防丢器
                boolean inAntiDrop = false;
                for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                    String curAddress = DataCenterAntiDrop.antiDropList.get(i).getMac();
                    if (curAddress.equalsIgnoreCase(eventMsg.address)) {
                        inAntiDrop = true;
                        break;
                    }
                }
                if (inAntiDrop) {//防丢器
                    AppLog.Loge("dcgble", "4444444444444444");
                    AntiDropDetailDto dto = DataCenterAntiDrop.getInforByCodeMac(eventMsg.address);
                    if (dto != null) {
                        AppLog.Loge("dcgble", "防丢器蓝牙断线警报，开启判断");
                        // Anti-drop devices post event 2358 with their cached detail.
                        EventBus.getDefault().post(new EBFragment(2358, dto));
                    }
                }
            }
        }
        // Connecting only rebuilds the rows, so the status text changes.
        if (eventMsg.state == 1) {//正在连接
            AppLog.Loge("main---STATE_CONNECTING");
            upListData();
        }
        if (eventMsg.state == 3) {//连接成功
            // A connection at the stored oldAddress clears it, ignoring case.
            if (eventMsg.address.equalsIgnoreCase(oldAddress)) {
                oldAddress = null;
            }
            // 2359 is posted for every connection before the C5 check, so non-C5 devices also
            // produce it.
            EventBus.getDefault().post(new EBFragment(2359, eventMsg.address));

            boolean inC5 = false;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String curAddress = DataCenterC5.collarListC5.get(i).getMac();
                if (curAddress.equals(eventMsg.address)) {
                    inC5 = true;
                    break;
                }
            }

            if (!inC5) {//C5
                return;
            }

            AppLog.Loge("dcgble", "C5设备的Old状态为：" + BlueOper.getInstance().getBleDevOldState(eventMsg.address));
            // A C5 whose previous state was already 3 counts as no change; otherwise
            // dealWithOutTowClose runs.
            if (BlueOper.getInstance().getBleDevOldState(eventMsg.address) == 3) {//已经连接
                return;
            } else {
                Collar5InforDTO collarBean = DataCenterC5.getInforByCodeC5Mac(eventMsg.address);
                if (collarBean != null) {
                    AppLog.Loge("dcgble", "C5蓝牙重连警报，开启判断");
                    dealWithOutTowClose(collarBean);
                }
            }
        }

    }

    /**
     * 处理C5设备的断连问题
     */
    private void dealWithOutTow(Collar5InforDTO dto) {
        AppLog.Loge("dcgble", "发现C5蓝牙从在线变离线，address:" + dto.getMac());
        // Acts only when SharedPreUtil holds true under "COLLAR5_TOW_STATUS:" plus the device
        // code, for example "COLLAR5_TOW_STATUS:C5001", and a missing key reads as false. When it
        // is true, event 2344 carries the collar DTO.
        boolean isTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + dto.getDeviceCode(), false);
        if (!isTow) {///没开防丢不进行任何操作
            return;
        }
        EventBus.getDefault().post(new EBFragment(2344, dto));
    }

    /**
     * 防丢器处理，逻辑一样
     */
    public void dealWithAntiDrop(String mac) {
        // Looks up the anti-drop detail by MAC and, when found, posts 2351 and then 2350 with it,
        // in that order; an unknown MAC posts nothing.
        AntiDropDetailDto dto = DataCenterAntiDrop.getInforByCodeMac(mac);
        if (dto != null) {
            AppLog.Loge("dcgble", "被动断连，防丢器上报定位");
            EventBus.getDefault().post(new EBFragment(2351, dto));

            AppLog.Loge("dcgble", "发现蓝牙防丢器从在线变离线，address:" + dto.getMac());
            //防丢器也处于断连的时候
            EventBus.getDefault().post(new EBFragment(2350, dto));
        }
    }


    /**
     * 处理C5设备的重连问题
     */
    private void dealWithOutTowClose(Collar5InforDTO dto) {
        AppLog.Loge("dcgble", "发现C5蓝牙从离线变在线，address:" + dto.getMac());
        // Same preference check as dealWithOutTow; when the preference is on, event 2345 carries
        // the reconnected collar.
        boolean isTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + dto.getDeviceCode(), false);
        if (!isTow) {///没开防丢不进行任何操作
            return;
        }
        EventBus.getDefault().post(new EBFragment(2345, dto));
    }

    /**
     * Alert state per MAC, filled in StateMessageBus and emptied by changeAddress.
     */
    private Map<String, BleAlertBean> address;

    private void goToBleAlert(final String macAddress, final DNDeviceData.DataBean bean) {
        // Opens the alert two seconds after the disconnect, with the BLE entry's device name
        // formatted into the localized disconnect text.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String namePet = String.format(LangComm.getString("blue_disconnect_context"), bean.getDevice().getDevName());
                BleAlertAcivity.naviToAct(getActivity(), macAddress, address, namePet);
            }
        }, 2000);
    }

    /**
     * Subscribes to plain String events on the default bus, so any posted non-null String is
     * treated as a MAC and removed from the alert map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddress(String mac) {
        if (mac != null) {
            if (address.size() > 0) {
                if (address.containsKey(mac)) {
                    address.remove(mac);
                }
            }
        }
        AppLog.Loge("address:", address.toString());
    }


    private void getBluetooth(BleStateNotifyEvent eventMsg) {
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            // For each BLE entry whose MAC equals the event address exactly, with case counting,
            // it calls BleManager.getLightTime; an empty address skips every entry.
            if (StringUtils.isEmpty(eventMsg.address)) {
                continue;
            }
            if (AppContext1.listBleData.get(i).getBluetoothMac().equals(eventMsg.address)) {
                BleManager.getInstance().getLightTime(getActivity(), eventMsg.address);
            }
        }
    }


    private void showNOListView() {
        // An empty list shows the empty layout and the no-data refresh view; otherwise only the
        // list view is shown.
        if (listMainDatas.size() == 0) {
            layoutNoList.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
            freshView.setVisibility(View.VISIBLE);
        } else {
            layoutNoList.setVisibility(View.GONE);
            freshView.setVisibility(View.GONE);
            refreshableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击设备列表的时候，加默认背景
     */
    private void setBack(final View view) {
        // Shows the pressed drawable, then restores the normal one 50 ms later, reading dark mode
        // again at restore time. Any exception only prints its stack trace.
        try {
            if (AppUtils.getDarkModeStatus(mContext)) {
                view.setBackground(getResources().getDrawable(R.drawable.main_item_press_night));

            } else {
                view.setBackground(getResources().getDrawable(R.drawable.main_item_press));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        view.setBackground(getResources().getDrawable(R.drawable.main_item_normal_night));
                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.main_item_normal));
                    }
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upListData() {
        // Rows are built from AppContext1.DeviceList, where pos is the index in that list, and
        // from listBleData as type 18 with devCode set to the MAC and pos as the index in
        // listBleData. They are then ordered by AppContext1.AllDeviceList.
        List<MainListDataDTO> listAllDevice = new ArrayList<MainListDataDTO>();
        for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
            DeviceInfo device = AppContext1.DeviceList.get(i);
            MainListDataDTO dto = new MainListDataDTO();
            dto.setType(device.DevMode);//设备类型
            dto.setName(device.NickName);
            dto.setDevCode(device.UID);
            dto.setDevice_code(device.getDeviceCode());
            dto.setIsOwner(device.getIsOwner());
            dto.setPos(i);
            dto.setAuthCount(device.getAuthCount());
            dto.setPower(device.getPower());
            dto.setChr(device.isChr());
            listAllDevice.add(dto);
        }

        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean bdo = AppContext1.listBleData.get(i);
            MainListDataDTO dto = new MainListDataDTO();
            dto.setType(18);
            dto.setName(bdo.getDevice().getDevName());
            dto.setDevCode(bdo.getBluetoothMac());
            dto.setDevice_code(bdo.getDeviceCode());
            dto.setIsOwner(bdo.getIsOwner());// 0：授权设备   1：自己设备
            dto.setPos(i);
            dto.setAuthCount(bdo.getAuthCount());
            listAllDevice.add(dto);
            // The row whose MAC equals the remembered mac becomes AppContext1.dto; this comparison
            // is exact.
            if (!AppUtils.IsNullString(mac) && bdo.getBluetoothMac().equals(mac)) {
                AppContext1.dto = dto;
            }
        }

        // Cleared in place, so the adapter keeps the same list instance.
        listMainDatas.clear();
        for (int i = 0; i < AppContext1.AllDeviceList.size(); i++) {
            for (int j = 0; j < listAllDevice.size(); j++) {
                // For each code in AllDeviceList, every built row with that device_code and a type
                // other than -1 is appended, and rows whose code is not in AllDeviceList are
                // dropped. Example: AllDeviceList [B1, F2] with built rows F2, B1 gives B1, F2.
                if (AppContext1.AllDeviceList.get(i).equals(listAllDevice.get(j).getDevice_code()) && listAllDevice.get(j).getType() != -1) {
                    listMainDatas.add(listAllDevice.get(j));
                }
            }
        }

        mainAdapter.notifyDataSetChanged();
        // Opens the new BLE device's screen once its device code is found in listBleData, ignoring
        // case, and only then clears the flag.
        if (isAddBle) {//添加了一个蓝牙智光设备
            AppLog.Loge("添加了蓝牙智光设备，mac：" + mac);
            String device_code = null;
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                if (!StringUtils.isEmpty(mac) && mac.equalsIgnoreCase(AppContext1.listBleData.get(i).getBluetoothMac())) {
                    device_code = AppContext1.listBleData.get(i).getDeviceCode();
                }
            }
            AppLog.Loge("蓝牙智光的device_code:" + device_code);
            if (!StringUtils.isEmpty(device_code)) {
                BleMainActivity.newInstance(mContext, mac, device_code);
                isAddBle = false;
            }

        }
        // The empty-state views and the pet check run after every rebuild.
        showNOListView();
        // 获取宠物信息
        getPet();
    }

    private void getPet() {
        // For BLE entries that have both a MAC and a device code but a missing or nameless cached
        // pet, fetches the pet from the server. Because this runs on every rebuild, the fetch
        // repeats until the cache holds a named pet.
        if (AppContext1.listBleData.size() > 0) {
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                String dev_code = AppContext1.listBleData.get(i).getDeviceCode();
                String address = AppContext1.listBleData.get(i).getBluetoothMac();
                if (!StringUtils.isEmpty(address) && !StringUtils.isEmpty(dev_code)) {
                    PetInfo pet = BleSetCahe.getPet(mContext, address);
                    if (pet == null || AppUtils.IsNullString(pet.getName())) {
                        AppLog.Loge("智光设备宠物需要更新");
                        getPetFromNet(dev_code, address);
                    }
                }
            }
        }
    }

    private void getPetFromNet(String deviceCode, final String mac) {
        PetBiz.GetPetByDeviceCode(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                PetInfo pet = (PetInfo) data;
                // A non-null pet is cached under the MAC, while failures are ignored.
                if (pet != null) {
                    BleSetCahe.getInstance().savePet(mContext, pet, mac);
                }
            }

            @Override
            public boolean onFail(int code, String str) {
                return false;
            }
        });
    }

}
