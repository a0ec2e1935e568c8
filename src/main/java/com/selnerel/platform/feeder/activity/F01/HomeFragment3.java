/*
 * Drives a screen that merges the wifi and bluetooth device lists kept in AppContext1 into one
 * ordered list, shown through MainAdapter. It also shows a banner carousel, a rotating
 * health-reminder flipper, the newest stored notice and an unread badge. Most coordination runs
 * through EventBus: network callbacks and other screens post EBFragment events with integer codes,
 * two main-thread subscribers here dispatch on those codes, and the fragment posts its own codes
 * in return. Scanned QR text is routed to one of several bind-check requests, whose answer opens a
 * bind, charge-notice or web page. A bluetooth side scans nearby devices, reconnects known ones on
 * a timer and raises alerts when a connected device drops. Setup order matters: onViewCreated
 * opens the message database, then onActivityCreated registers with EventBus and builds the views.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.bumptech.glide.Glide;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeChargeActivity;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeStartActivity;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog2;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.base.widget.RefreshView;
import com.selnerel.platform.base.widget.ScrollListener;
import com.selnerel.platform.base.widget.StickyScrollView;
import com.selnerel.platform.bean.BannerDTO;
import com.selnerel.platform.bean.BannerInfoBean;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.bean.MainListDataDTO;
import com.selnerel.platform.bean.deviceStatusBean;
import com.selnerel.platform.biz.AppBiz;
import com.selnerel.platform.blue.activity.BindBlueOneActivity;
import com.selnerel.platform.blue.activity.BleAlertAcivity;
import com.selnerel.platform.blue.activity.BleMainActivity;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.activity.CollarNoticeChargeActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.c6a.DiaopaiBindActivity;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar5.activity.Collar5NoticeChargeActivity;
import com.selnerel.platform.collar5.activity.MaobaoMainActivity;
import com.selnerel.platform.collar5.activity.WeizhifuActivity;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.WeizhifuBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.EBConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.BleInputF01ANewActivity;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.feeder.activity.F01.adapter.MainAdapter;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.F11NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.activity.WebViewSelnerelStoreActivity;
import com.selnerel.platform.feeder.activity.WebViewForAdvertActivity;
import com.selnerel.platform.feeder.activity.base.BaseFragment;
import com.selnerel.platform.feeder.comm.EveryWhereBlue;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.healthalert.activity.AcHealthUpdate;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.MessageNetDataOrder;
import com.selnerel.platform.mine.MessageNoticeNetDataOrder;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.activity.NoticeMessageActivity;
import com.selnerel.platform.mine.activity.PublicMessageActivity;
import com.selnerel.platform.mine.activity.XieXunWebViewActivity;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.mine.bean.MsgNoticeNetBean;
import com.selnerel.platform.mine.bean.ServiceUnreadNetBean;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.scan.HomeCodeActivity;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollListener and OnTouchListener so the StickyScrollView reports its scroll offset
 * and raw touches here; onTouch combines both to start a pull-down refresh. Static members
 * (listMainDatas, fifrun and the bluetooth list helpers) are shared with any other code that reads
 * them.
 */
public class HomeFragment3 extends BaseFragment implements ScrollListener,View.OnTouchListener {


    private TextView textViewSet;
    private ImageView tv_notice_close;
    private View ll_notice_show;
    private TextView scte;
    private TextView tv_msgUnRead_num;

    private DatabaseHelper appDBHelper;
    private LinearLayout toscli;
    private XBanner banner;

    private static final int REQUEST_CONNECT_BLE=1111;

    /**
     * Banner DTOs from the last successful getBanData call. The carousel itself only receives
     * picture URLs, so banner clicks and impressions map back to a DTO through this list.
     */
    private List<BannerDTO> mBannerDtoList = new ArrayList<>();
    private PopupWindow mQQPop;
    private ImageButton ic_refresh_dev;
    private int num;
    private int lastposion;
    private View layoutNoList;
    private TextView tvNoList;
    private TextView tvTitleDevList;
    private TextView namete;

    /**
     * Single-thread executor created lazily in initView. getNoticeMessageData queues one database
     * insert per notice on it, so inserts run one at a time in the sorted order they were queued.
     */
    ExecutorService executorService;

    private TextView footerTitleText;
    private TextView footerSubtitleText;
    private TextView jiankantste;


    private LinearLayout panel_bottom_tab;

    private RecyclerView myrecycle;
    StickyScrollView myscroll;
    private RelativeLayout recyre;
    /**
     * Health reminders from the last successful initjkData call. It stays null until that first
     * request succeeds, and setdata, the flipper click handler, event 565 and the guide completion
     * all read it.
     */
    List<HealthRemindBean> mHealthRemindList ;
    private ImageView ivBtnAddDev;

    private View view_listHeight;
    private ViewFlipper viewFlipper;

    private GridView mainListView;

    /**
     * Adapter for the GridView built in initView. The grid is set to GONE there and is given the
     * same static listMainDatas that MainAdapter shows.
     */
    private MainListAdapter mainAdapter;
    /**
     * Adapter for the visible RecyclerView. upListData pushes listMainDatas into it unless ifref
     * is set, and item taps are read back from it by position.
     */
    private MainAdapter myAdapter;

    /**
     * Bluetooth MAC to alert-bean map. StateMessageBus adds an entry when an alert is raised for a
     * dropped device, goToBleAlert passes the whole map to the alert page, and changeAddress
     * removes entries by MAC.
     */
    private Map<String, BleAlertBean> address;

    /**
     * The newest public or notice message shown on the home page.
     */
    private MsgBean lastlyMessage = null;

    /**
     * Shared progress dialog for the unpaid-order check and the QR bind checks. Each request shows
     * it before the call and dismisses it in both callbacks.
     */
    public AppProgressDialog mProgressDialog;
    /**
     * Set after the first nearby unbound device passes the checks in bleScanBack, so each fragment
     * instance considers the binding prompt at most once.
     */
    boolean bleAlertShown;

    private TextView tv_notice_show;


    private RefreshView refreshableView;

    /**
     * Compared and cleared when a device reports connected in StateMessageBus.
     */
    private String oldAddress = null;



    /**
     * Main-looper handler for the delayed pull-to-refresh work and the delayed guide dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the reconnect runnable rescheduling itself. StartTimeTask sets it true; shouDialog and
     * bluetooth state 300 set it false, which stops the loop at its next run.
     */
    private boolean isAlive = true;

    /**
     * MAC of the bluetooth device being added or bound, set by event 313 and getQrStateForSever.
     * upListData uses it to pick AppContext1.dto and, while isAddBle is true, to open that
     * device's page.
     */
    private String mac = null;
    /**
     * Set by event 313 and cleared by upListData only once the device list holds a device code for
     * mac. Until then every list rebuild tries again.
     */
    private boolean isAddBle = false;

    /**
     * Built once in initView and only shown by dialog_reStartBlutooth, after the reconnect
     * attempts reach the limit.
     */
    Dialog dialog = null;
    /**
     * Counts bluetooth enable prompts. ReconnectBlueDev raises it from 0 to 1 on its first pass,
     * and setBleState sets it to 3 on success or adds 1 on failure. Once it reaches 2, tapping a
     * bluetooth device opens its page without prompting again.
     */
    private int ble_count = 0;

    /**
     * While true, upListData rebuilds listMainDatas but does not hand it to MainAdapter. Event
     * 2388 sets it; events 2389 and 2391 clear it.
     */
    boolean ifref = false;


    /**
     * Static flag, true from onResume until onStop. It gates the binding-prompt event in
     * bleScanBack and the error dialogs in getQrStateall, so neither appears while the fragment is
     * stopped.
     */
    public static boolean fifrun;
    /**
     * Increased when the list is scrolled down to its last fully visible item. It is compared with
     * pageContent to show the end-of-list toast.
     */
    int pagenum = 1;
    
    /**
     * Time of the last accepted device-row tap. Taps within 1500 ms of it are ignored.
     */
    long exitTime = 0;
    /**
     * Stamped each time upListData pushes new data into MainAdapter.
     */
    long reexitTime=0;

    public HomeFragment3() {
        // Lets the fragment take part in the options menu.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent with attachToRoot false returns the inflated layout on its own; the
        // fragment manager attaches it later.
        return inflater.inflate(R.layout.home_fragment3,null,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so all three subscriber methods stop
        // receiving once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The database is opened here, before onActivityCreated registers for events, because the
        // notice refresh triggered by event 1542 and getNoticeMessageData both read it.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);
    }
    long last_time;
    int clicknum=0;

    private void initView(final View view) {
        // three quick taps on the name open the cat page
        view.findViewById(R.id.namete).setOnClickListener(view1 -> {
            // Trace with a 600 ms window: the first tap only sets last_time and resets clicknum to
            // 0; later taps within 600 ms of that first tap raise clicknum to 1, 2 and then 3, and
            // the page opens on the tap that reaches 3. A tap that comes later resets the count.
            long nowTime = System.currentTimeMillis();
            if (nowTime - last_time < 600) {
                clicknum += 1;
                if (clicknum == 3) {
                    last_time = nowTime;
                    LgqLogPlus.i("lgq","\u53bb\u732b----"+last_time);
                    Intent intent=new Intent(mContext, MaobaoMainActivity.class);
                    startActivity(intent);
                }
            } else {
                clicknum = 0;
                last_time = nowTime;
            }
        });

        // initView can run again on a re-created view, so an existing executor is kept instead of
        // creating a second thread.
        if (executorService == null){
            executorService = Executors.newSingleThreadExecutor();
        }

        // Starts a fresh alert map for this view, so alerts recorded for an older view are
        // dropped.
        address = new HashMap<>();


        myscroll=view.findViewById(R.id.myscroll);

        banner = view.findViewById(R.id.banner);
        viewFlipper =view.findViewById(R.id.filpper);
        view_listHeight = view.findViewById(R.id.view_listHeight);
        

        mProgressDialog = new AppProgressDialog(getActivity());


        // The bluetooth-restart warning is built here but not shown; dialog_reStartBlutooth shows
        // it. Its button dismisses it only while the activity is alive and the dialog is showing.
        dialog = MyDialog.showOneButton(getContext(), LangComm.getString("warn"),
                LangComm.getString("re_start_blue"), LangComm.getString("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && !getActivity().isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });


        view.findViewById(R.id.toxxre1).setOnClickListener(view12 -> {

            Intent intent=new Intent(getContext(),NoticeMessageActivity.class);
            startActivity(intent);
        });

        tvTitleDevList = view.findViewById(R.id.tvTitleDevList);
        jiankantste=view.findViewById(R.id.jianktiste);
        footerTitleText = view.findViewById(R.id.kqznwyte);
        footerSubtitleText = view.findViewById(R.id.kexuewyte);
        scte=view.findViewById(R.id.scte);

        tvTitleDevList.setText(LangComm.getString("device_list"));
        footerTitleText.setText(LangComm.getString("home_footer_title"));
        footerSubtitleText.setText(LangComm.getString("home_footer_subtitle"));
        scte.setText(LangComm.getString("store"));
        jiankantste.setText(LangComm.getString("health_notice"));

        layoutNoList = view.findViewById(R.id.layoutNoList);
        tvNoList = view.findViewById(R.id.tvNoList);
        tv_msgUnRead_num=view.findViewById(R.id.tv_msgUnRead_num);
        // Both listeners feed the pull-down gesture: onScrollChanged records the scroll offset in
        // juli, and onTouch reads it on finger-up.
        myscroll.setScrollListener(this);
        myscroll.setOnTouchListener(this);

        tvNoList.setText(LangComm.getString("device_empty"));
        toscli=view.findViewById(R.id.toscli);
        toscli.setOnClickListener(gotoSelnerelStoreClickListener);

        ll_notice_show = view.findViewById(R.id.ll_notice_show);
        ll_notice_show.setVisibility(View.GONE);
        tv_notice_show = view.findViewById(R.id.tv_notice_show);
        namete=view.findViewById(R.id.namete);
        textViewSet=view.findViewById(R.id.textViewSet);
        panel_bottom_tab=view.findViewById(R.id.panel_bottom_tab);
        textViewSet.setText(LangComm.getString("diary"));


        tv_notice_close = view.findViewById(R.id.tv_notice_close);
        // A TextView has to be selected for a marquee ellipsis to scroll, so the notice text can
        // run across the bar.
        tv_notice_show.setSelected(true);
        tv_notice_close.setOnClickListener(noticeCloseClickListener);
        ll_notice_show.setOnClickListener(noticeItemClickListener);
        ivBtnAddDev= view.findViewById(R.id.ivBtnAddDev);
        ivBtnAddDev.setOnClickListener(main_title_icon_rightOnClickListener);
        ic_refresh_dev = view.findViewById(R.id.ic_refresh_dev);
        ic_refresh_dev.setOnClickListener(ic_refresh_devOnClickListener);


        // Installs the item loader and click handler before any data arrives; getBanData later
        // supplies the items.
        initBannerView();

        refreshableView = (RefreshView) view.findViewById(R.id.swipe_refresh_layout);
        refreshableView.setOnRefreshListener(new RefreshView.PullToRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload waits one second after the pull before it starts, then ends the
                // refresh animation first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshableView.finishRefreshing();
                        getBanData();
                        initjkData();

                        LgqLogPlus.e("\u4e0b\u62c9\u5237\u65b0\u5217\u8868\u4e86\u3002\u3002\u3002\u3002\u3002 "+MyByteUtil.parseObjToJsonStr(listMainDatas));
                        // Walks the merged list to reset connection display and copy collar
                        // battery data before other screens are told to refresh through event 258.
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            MainListDataDTO mMainListDataDTO = listMainDatas.get(i);
                            final String device_code = mMainListDataDTO.getDevCode();
                            // Bluetooth rows (type 18) are skipped because their status comes from
                            // BleManager, not from the DeviceInfo status string.
                            if (mMainListDataDTO.getType() != 18) {
                                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(device_code, AppContext1.DeviceList);
                                if (mDeviceInfo != null && !mDeviceInfo.Status
                                        .equals(LangComm.getString("online"))) {
                                    // The trailing space marks a status set by this refresh.
                                    // MainListAdapter.convert tests for the same string with the
                                    // space and still shows the plain connecting text.
                                    mDeviceInfo.Status = LangComm.getString("connstus_connecting") + " ";
                                }
                            }

                            final String code = mMainListDataDTO.getDevice_code();
                            // Type 19 collar rows copy charging state and power from DataCenter.
                            // Types 20 and 23 below read DataCenterC5 instead; if no work info is
                            // cached, the row keeps its old values.
                            if (mMainListDataDTO.getType() == 19) {//collar
                                CollarInforDTO temp = DataCenter.getInforByCode(code);
                                if (temp != null && temp.getWorkInfo() != null) {
                                    mMainListDataDTO.setChr(temp.getWorkInfo().isCharge());
                                    mMainListDataDTO.setPower(temp.getWorkInfo().getPower());
                                }

                            }
                            else if (mMainListDataDTO.getType() == 20 || mMainListDataDTO.getType()==23) {//c5
                                Collar5InforDTO temp = DataCenterC5.getInforByCodeC5(code);
                                if (temp != null && temp.getWorkInfo() != null) {
                                    mMainListDataDTO.setChr(temp.getWorkInfo().isCharge());
                                    mMainListDataDTO.setPower(temp.getWorkInfo().getPower());
                                }
                            }
                        }
                        AppLog.Loge("main---onRefresh");
                        // Posted after the local list has been patched.
                        EventBus.getDefault().post(new EBFragment(258,0));
                    }
                }, 1000);
            }
        }, 0);

        mainListView = (GridView) view.findViewById(R.id.mainList);
        mainListView.setVisibility(View.GONE);
        // The adapter is created with the static listMainDatas itself, which upListData clears and
        // refills in place.
        mainAdapter = new MainListAdapter(mContext, listMainDatas, R.layout.main_itme_device_list);
        mainListView.setAdapter(mainAdapter);
        mainListView.setOnItemClickListener(MainListItemClick);


        myrecycle = (RecyclerView) view.findViewById(R.id.myrecycler);
        recyre=view.findViewById(R.id.recyre);

        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        myrecycle.setLayoutManager(linearLayoutManager);

        // Nested scrolling is turned off so the outer StickyScrollView does all the scrolling and
        // keeps its offset reports accurate.
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);
        myAdapter = new MainAdapter(getContext());
        myrecycle.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
        public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Debounce: a second tap within 1500 ms of the last accepted one does nothing.
                // Example: taps at 0 ms and 900 ms open one page; a tap at 1600 ms is accepted.
                if (System.currentTimeMillis() - exitTime > 1500) {
                    exitTime = System.currentTimeMillis();
                    LgqLogPlus.e("lgq\u70b9\u51fb\u4e86\u3002\u3002\u3002\u3002 "+MyByteUtil.parseObjToJsonStr(myAdapter.getItem(position)));

                    // The tapped row's charging flag and model are saved to shared preferences
                    // before toxq runs, so the page opened next can read them.
                    SharedPreUtil.putBoolean(mContext,"dc",myAdapter.getItem(position).isChr());
                    SharedPreUtil.putString(mContext, "devModel", myAdapter.getItem(position).devModel);
                    boolean isCharging = myAdapter.getItem(position).isChr();

                toxq(position);
                }
            }
        });

        // Used only to detect reaching the bottom after a downward drag; nothing is loaded here.
        myrecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops. pagenum is raised only if the last fully
                    // visible item is the last item and the last scroll step moved down.
                    lastposion = manager.findLastCompletelyVisibleItemPosition();

                    int totalItemCount = manager.getItemCount();
                    if (lastposion == totalItemCount-1 && isSlidingToLast) {
                        pagenum+=1;

                        if (pagenum > pageContent){
                            Toast.makeText(getContext(),"\u5df2\u5230\u5e95\uff01",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moved up, that is, the user scrolled toward the
                // end of the list.
                isSlidingToLast = dy > 0;
            }
        });

        // First data load for a new view; the health reminders and banners are fetched in parallel
        // and fill their views when they return.
        initjkData();
        getBanData();

        // Starts the bluetooth scan and reconnect pass at once, before any device list event
        // arrives.
        ReconnectBlueDev();


        Gson gson = new Gson();
        // Restores the cached login JSON; with none saved the rest of the greeting setup is
        // skipped and the name view keeps its layout text.
        String userInfoJson = SharedPreUtil.getString("myxx","");
        if (TextUtils.isEmpty(userInfoJson)) {
            return;
        }

        UserLoginInfoBean userInfo = gson.fromJson(userInfoJson, UserLoginInfoBean.class);
        String nickname = userInfo.getNickname();
        // Without a nickname, an 11-character mobile keeps its first three and last four
        // characters: "12345678901" becomes "123****8901". Any other length is shown unchanged.
        if (nickname==null){
        String mobile = userInfo.getMobile();
        if (mobile != null && mobile.length() == 11) {
         namete.setText(LangComm.getString("welcome")+", "+ mobile.substring(0,3) + "****" + mobile.substring(7, 11));
        } else {
            namete.setText(LangComm.getString("welcome")+", "+ mobile);
        }
        } else {
            namete.setText(LangComm.getString("welcome")+", "+ nickname);
        }


    }

    public void toxq(int position) {
        MainListDataDTO dto = listMainDatas.get(position);
        // Remembered so the unpaid-order callback can pass the same row index to the payment page.
        okposition=position;
        // The device code is saved before the emptiness check below, so an empty code is also
        // stored.
        SharedPreUtil.putString("dvcode",dto.device_code);

        // Only a row with a non-empty device code goes on to the unpaid-order check; otherwise the
        // tap does nothing more.
        if (dto != null && dto.getDevice_code() != null && !dto.getDevice_code().isEmpty()) {
            getweizhifu(dto, dto.getDevice_code());
        }

    }
private int okposition;

    private void getweizhifu(MainListDataDTO dto, String code) {

        // Asks the server for an unpaid order on the device. A failure or an empty answer
        // continues to the device page; a returned order opens the payment page instead.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        UserBiz.SendqueryWaitPayQrder(AppUtils.getUserToken(mContext), code,
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(getActivity());
                        // Bluetooth rows (type 18) open their page at once when bluetooth is on.
                        // While it is off, the first two tries ask the user to enable it and later
                        // tries open the page anyway. Other rows post event 262 with the row's
                        // source index.
                        if (dto.getType() == 18) {
                            AppContext1.dto = dto;
                            if (HomeFragment3.this.isBLEEnabled()) {
                                BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                            } else {
                                if (ble_count < 2) {
                                    isBluethooSupport();
                                } else {
                                    BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                                }
                            }

                        } else {
                            EventBus.getDefault().post(new EBFragment(262, dto.getPos()));
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(getActivity());
                        String hhh;
                        hhh = MyByteUtil.parseObjToJsonStr(data);
                        LgqLogPlus.e("\u6709\u672a\u652f\u4ed8\u8bf7\u6c42\u8fd4\u56de =ssss== " + hhh+">....."+(data==null));
                        Gson hppjl = new Gson();
                        // A null body means there is no unpaid order, so the same routing as the
                        // failure case applies.
                        if (data==null){
                            if (dto.getType() == 18) {
                                AppContext1.dto = dto;
                                if (HomeFragment3.this.isBLEEnabled()) {
                                    BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                                } else {
                                    if (ble_count < 2) {
                                        isBluethooSupport();
                                    } else {
                                        BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                                    }
                                }

                            } else {
                                EventBus.getDefault().post(new EBFragment(262, dto.getPos()));
                            }
                        }else {
                            // an unpaid order exists for this device
                            WeizhifuBean fydgx = hppjl.fromJson(hhh, WeizhifuBean.class);
                            LgqLogPlus.e("\u6709\u672a\u652f\u4ed8\u54170-0000 === "+ MyByteUtil.parseObjToJsonStr(fydgx));
                                // The payment page gets the device code, the decoded order and the
                                // tapped row index.
                                Intent intent = new Intent(mContext, WeizhifuActivity.class).putExtra("code", code)
                                        .putExtra("mBindCheck", fydgx).putExtra("position",okposition);
                                mContext.startActivity(intent);
                         
                        }
                    }
                });
    }

    public void getServiceUnReadCount() {
        // Fetches the service unread count, posts it as event 2322 and then starts the
        // public-message fetch.
        AppLog.Loge("\u83b7\u53d6\u5ba2\u6237\u672a\u8bfb\u6d88\u606f\u6570");
        MessageBiz.GetServiceUnReadCountUrl(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // A null answer posts nothing, so the badge keeps its last value.
                ServiceUnreadNetBean mData = (ServiceUnreadNetBean) data;
                if (mData != null) {
                    EventBus.getDefault().post(new EBFragment(2322, mData.getCustomerMsgCount()));
                }
            }
        });

        // Starts right after the unread request is sent, without waiting for its answer.
        getPublicMessageData();
    }

    public void getPublicMessageData() {
        AppLog.Loge("\u6700\u65b0\u7684\u7cfb\u7edf\u516c\u544a\u6d88\u606fID:" + MessageUtils.getPubLasterMsgId(mContext));
        String pubLasterMsgId = MessageUtils.getPubLasterMsgId(mContext);
        // "0" is sent when no newest public-message id is stored yet.
        MessageBiz.GetPubliceMessageUrl(AppUtils.IsNullString(pubLasterMsgId) ? "0" : pubLasterMsgId, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        showToast(code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        AppLog.Loge("\u83b7\u53d6\u7cfb\u7edf\u516c\u544a,\u6210\u529f");
                        List mPublishList = (List) data;
                        AppLog.Loge("\u4e00\u5171\u6709\u6700\u65b0\u7684\u516c\u544a\uff0c\u6709" + (mPublishList == null ? 0 : mPublishList.size()) + "\u6761");
                        // The number of new public messages is posted as event 2322, which updates
                        // the badge and then triggers a refresh of the notice bar.
                        if (mPublishList != null && mPublishList.size() > 0) {

                            EventBus.getDefault().post(new EBFragment(2322, mPublishList.size()));

                            Collections.sort(mPublishList, new MessageNetDataOrder());
                        }
                    }
                });

    }



    private void initjkData() {
        // An empty second argument is passed to the health-reminder request.
        MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(getContext()), "", new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                showToast(code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // A non-empty previous list has its flipper stopped and cleared first, so setdata
                // can add fresh views without duplicates.
                if (mHealthRemindList!=null && !mHealthRemindList.isEmpty()){
                    viewFlipper.stopFlipping();
                    viewFlipper.removeAllViews();
                    mHealthRemindList.clear();

                }
                    // The response replaces the list; setdata then builds one flipper page per
                    // reminder.
                    mHealthRemindList =  (List<HealthRemindBean>)data;
                    setdata();
            }
        });


    }
    public void setdata(){
        // Plan times are treated as epoch milliseconds and shown in local time, minutes included.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < mHealthRemindList.size(); i++) {
            // Each reminder inflates its own page, so N reminders add N children to the flipper.
            View flipperView = LayoutInflater.from(getContext()).inflate(R.layout.item_flipper,null);
            HealthRemindBean healthRemindBean = mHealthRemindList.get(i);
            

            if (healthRemindBean !=null){
                ImageView titleTypeIv = flipperView.findViewById(R.id.item_health_type_iv);
                getIcon(healthRemindBean,titleTypeIv);
                TextView titleTypeTv = flipperView.findViewById(R.id.item_health_type_tv);
                TextView timeTv = flipperView.findViewById(R.id.item_health_time_tv);
                titleTypeTv.setText(healthRemindBean.getTitleName());
                long planTime = healthRemindBean.getPlanTime();
                Date date = new Date(planTime);
                String format = sdf.format(date);
                if (!StringUtils.isEmpty(format)){
                    timeTv.setText(format);
                }
               CircularImageView one_pet_iv = flipperView.findViewById(R.id.item_health_iv_one);
                CircularImageView two_pet_iv = flipperView.findViewById(R.id.item_health_iv_two);
                CircularImageView three_pet_iv = flipperView.findViewById(R.id.item_health_iv_333);
                ImageView more_img_iv = flipperView.findViewById(R.id.moreimg);
                // Avatar slots by pet count: 1 shows the first slot and hides the second; 2 shows
                // two; 3 shows three; more than 3 shows two avatars plus the more icon, with the
                // third slot hidden. Example: 5 pets show slots one and two and the more icon.
                // With no pets all three slots are hidden.
                if (healthRemindBean.getPets()!=null && healthRemindBean.getPets().size()>0){
                    int petNum = healthRemindBean.getPets().size();
                    if (petNum==1){
                        one_pet_iv.setVisibility(View.VISIBLE);
                        two_pet_iv.setVisibility(View.GONE);
                    }
                    if (petNum>=2){
                        one_pet_iv.setVisibility(View.VISIBLE);
                        two_pet_iv.setVisibility(View.VISIBLE);
                    }
                    if (petNum>=3){
                        one_pet_iv.setVisibility(View.VISIBLE);
                        two_pet_iv.setVisibility(View.VISIBLE);
                        three_pet_iv.setVisibility(View.VISIBLE);
                    }
                    // Only the first three pets get images in the loop below; the third is still
                    // loaded even though its slot is hidden here.
                    if (petNum>3){
                        three_pet_iv.setVisibility(View.GONE);
                        more_img_iv.setVisibility(View.VISIBLE);
                    }
                    // Each of the first three slots loads the pet picture if there is one. Without
                    // a picture, sex 0 or a missing sex gives the dog placeholder and any other
                    // value gives the cat placeholder. A null pet leaves its slot untouched.
                    for (int j = 0; j < healthRemindBean.getPets().size(); j++) {
                        if (j==0){
                            HealthRemindBean.Pets pets = healthRemindBean.getPets().get(0);
                            if (pets !=null && !AppUtils.IsNullString(pets.getPic())){
                                Glide.with(getContext()).load(pets.getPic()).into(one_pet_iv);
                            }
                            else {
                                if (pets!=null){
                                    Integer sex = pets.getSex();
                                    if (sex!=null){
                                        if (sex==0){
                                            Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(one_pet_iv);
                                        }else
                                        Glide.with(getContext()).load(R.drawable.icon_cat_defult).into(one_pet_iv);
                                    }else {
                                        Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(one_pet_iv);
                                    }
                                }
                            }
                        }
                        if (j==1){
                            HealthRemindBean.Pets pets = healthRemindBean.getPets().get(1);
                            if (pets !=null && !AppUtils.IsNullString(pets.getPic())){
                                Glide.with(getContext()).load(pets.getPic()).into(two_pet_iv);
                            }
                            else {
                                if (pets!=null){
                                    Integer sex = pets.getSex();
                                    if (sex!=null){
                                        if (sex==0){
                                            Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(two_pet_iv);
                                        }else
                                        Glide.with(getContext()).load(R.drawable.icon_cat_defult).into(two_pet_iv);
                                    }else {
                                        Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(two_pet_iv);
                                    }
                                }
                            }
                        }
                        if (j==2){
                            HealthRemindBean.Pets pets = healthRemindBean.getPets().get(2);
                            if (pets !=null && !AppUtils.IsNullString(pets.getPic())){
                                Glide.with(getContext()).load(pets.getPic()).into(three_pet_iv);
                            }else {
                                if (pets!=null){
                                    Integer sex = pets.getSex();
                                    if (sex!=null){
                                        if (sex==0){
                                            Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(three_pet_iv);
                                        }else
                                            Glide.with(getContext()).load(R.drawable.icon_cat_defult).into(three_pet_iv);
                                    }else {
                                        Glide.with(getContext()).load(R.drawable.icon_dog_defult).into(three_pet_iv);
                                    }
                                }
                            }
                        }

                    }
                }else {
                    one_pet_iv.setVisibility(View.GONE);
                    two_pet_iv.setVisibility(View.GONE);
                    three_pet_iv.setVisibility(View.GONE);
                }
            }
            // The page is added even when its reminder is null, so the flipper child index always
            // equals the list index that the click handler reads.
            viewFlipper.addView(flipperView);

        }
        // A single reminder stays still; two or more rotate. The health title is hidden when the
        // list is empty.
        if (!mHealthRemindList.isEmpty()){
            jiankantste.setVisibility(View.VISIBLE);
            if (mHealthRemindList.size()==1){
                 viewFlipper.stopFlipping();
            }
            else {
                 viewFlipper.startFlipping();
            }

        }else {
            jiankantste.setVisibility(View.GONE);
        }

        // The displayed child index selects the reminder passed to the detail page, which relies
        // on child i being built from element i.
        viewFlipper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int itemid = viewFlipper.getDisplayedChild();
                Log.i("lgq","\u6211\u662fitemid===="+itemid+"    \u60f3\u5e72\u561b\uff0c\u7528\u6211");
                Intent intent = new Intent(getContext(),AcHealthUpdate.class);
                intent.putExtra("health_info",mHealthRemindList.get(viewFlipper.getDisplayedChild()));
                startActivity(intent);
            }
        });
    }
    /**
     * Loads the reminder's title icon from its URL into the given view.
     */
    private void getIcon(HealthRemindBean healthRemindBean,ImageView iconTv) {
        Glide.with(getContext()).load(healthRemindBean.getTitleIcon()).into(iconTv);

    }


    /**
     * Picks the newest public or notice message from the database and updates the notice bar and unread badge.
     */
    public void getTheLastlyNoticeMessage() {
        // Recomputed from scratch each time, so a message closed or deleted since the last call no
        // longer sticks.
        AppLog.Loge("--------------\u66f4\u65b0\u4e3b\u9875\u6700\u65b0\u7684\u6d88\u606f--------------");
        lastlyMessage = null;
        MsgBean publicMessageData = null;
        MsgBean noticeMessageData = null;
        if (appDBHelper != null) {
            publicMessageData = appDBHelper.getLastlyPublicMessageData();
            noticeMessageData = appDBHelper.getLastlyNoticeMessageData();
            if (publicMessageData != null && noticeMessageData != null) {
                // Creation times are stored as strings and compared as longs. The newer one wins
                // and a tie goes to the notice message: public "1700" against notice "1600" picks
                // public, and equal times pick notice.
                if (Long.parseLong(publicMessageData.getCreatTime()) > Long.parseLong(noticeMessageData.getCreatTime())) {
                    lastlyMessage = publicMessageData;
                } else {
                    lastlyMessage = noticeMessageData;
                }
            } else if (publicMessageData == null && noticeMessageData != null) {
                lastlyMessage = noticeMessageData;
            } else if (publicMessageData != null) {
                lastlyMessage = publicMessageData;
            }
        }

        if (lastlyMessage != null) {

            // The per-message key means closing one message does not hide a newer one, which gets
            // a different key.
            final String typeId = getTypeId(lastlyMessage);

            AppLog.Loge("\u6700\u65b0\u7684\u6d88\u606f\u662f\u7c7b\u578b\uff0c" + lastlyMessage.getType() + "--\u5185\u5bb9" + lastlyMessage.getMessage());

            boolean homeLastlyMsgSwitch = AppUtils.getHomeLastlyMsgSwitch(mContext, typeId);
            // Both branches leave the notice bar hidden; the switch only decides whether its text
            // is filled in and whether the unread view is shown at this point.
            if (homeLastlyMsgSwitch) {
                AppLog.Loge("\u6d88\u606f\u9700\u8981\u663e\u793a");
                ll_notice_show.setVisibility(View.GONE);
                tv_msgUnRead_num.setVisibility(View.VISIBLE);

                tv_notice_show.setText(lastlyMessage.getMessage());

            } else {
                AppLog.Loge("\u6d88\u606f\u4e0d\u9700\u8981\u663e\u793a");
                ll_notice_show.setVisibility(View.GONE);
            }

        } else {
            ll_notice_show.setVisibility(View.GONE);
            tv_msgUnRead_num.setVisibility(View.GONE);
            AppLog.Loge("\u6ca1\u6709\u6700\u65b0\u7684\u6d88\u606f\u8fdb\u884c\u663e\u793a");
        }

        // The database unread count has the last word on the badge, overriding the visibility set
        // above: zero or less hides it, anything else shows it.
        int unreadCount = appDBHelper.getNoticeUnreadCount();
        tv_msgUnRead_num.setVisibility(View.VISIBLE);
        if (unreadCount <= 0) {
            tv_msgUnRead_num.setVisibility(View.GONE);
        }

    }

    /**
     * Key of a message: type_id_userId.
     */
    private String getTypeId(MsgBean msgBean) {
        // Example: type "notice_3", id "42" and login user id U give "notice_3_42_U".
        return msgBean.getType() + "_" + msgBean.getMsgId() + "_" + UserComm.getLoginUserID(mContext);
    }

    public void setFinished() {
        // The refresh indicator is closed half a second later; with no view yet the call does
        // nothing.
        if (refreshableView!=null) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.Loge("main---setFinished");
                    refreshableView.finishRefreshing();
                }
            }, 500);
        }
    }

    /**
     * Opens the public or the notice message page for the message last picked by
     * getTheLastlyNoticeMessage; with none picked the tap does nothing.
     */
    NoDoubleClickListener noticeItemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (lastlyMessage != null) {
                // Only a type of exactly "public" opens the public page; every notice type such as
                // "notice_3" opens the notice page.
                if (lastlyMessage.getType().equals("public")) {
                    AppLog.Loge("\u70b9\u51fb\u516c\u544a");
                    Intent intent = new Intent(mContext, PublicMessageActivity.class);
                    startActivity(intent);
                } else {
                    AppLog.Loge("\u70b9\u51fb\u901a\u77e5");
                    Intent intent = new Intent(mContext, NoticeMessageActivity.class);
                    startActivity(intent);
                }

            }
        }
    };


    /**
     * Opens the store web page with the user's token, language and a skin that follows dark mode.
     */
    NoDoubleClickListener gotoSelnerelStoreClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {


            String mSkin = "";
            if (AppUtils.getDarkModeStatus(mContext)) {
                mSkin = "black";
            } else {
                mSkin = "white";
            }
            // Example: dark mode on gives skin=black, so the URL ends in
            // token=T&lang=L&skin=black.
            String html = String.format(Constant.H5_SERVER + "/AppShoppinglist/index.html?token=%s&lang=%s&skin=%s", AppUtils.getUserToken(mContext), AppUtils.getAppCurLang(mContext), mSkin);

            Intent intent = new Intent(mContext, WebViewSelnerelStoreActivity.class);
            intent.putExtra("title", AppUtils.getAppName(mContext));
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("html", html);
            intent.putExtra("canOneStepBack", false);
            intent.putExtra("canSwipeFinish", false);

            startActivity(intent);


        }
    };

    /**
     * Closing the bar records a data point and turns off the home switch for this one message key;
     * a newer message uses a new key and can appear again.
     */
    NoDoubleClickListener noticeCloseClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (lastlyMessage != null) {
                AppDataPointUtils.saveOnePoint(0, "cancelNotice");
                final String typeId = getTypeId(lastlyMessage);
                AppUtils.saveHomeLastlyMsgSwitch(mContext, false, typeId);
                ll_notice_show.setVisibility(View.GONE);

            }
        }
    };


   /**
    * The reload itself is requested through event 260; this fragment only plays the spin.
    */
   private NoDoubleClickListener ic_refresh_devOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            EventBus.getDefault().post(new EBFragment(260, 0));


            Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.map_refresh_rotate);
            // A repeat count of 0 makes the icon spin once per tap.
            rotateAnim.setRepeatCount(0);
            rotateAnim.setInterpolator(new LinearInterpolator());
            ic_refresh_dev.startAnimation(rotateAnim);
        }
    };

    /**
     * Records the add-device data point and posts event 259, the same event toShoudongADD posts.
     */
    private NoDoubleClickListener main_title_icon_rightOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            AppDataPointUtils.saveOnePoint(1, "addDevice");

            EventBus.getDefault().post(new EBFragment(259, 0));
        }
    };

    /**
     * Manual add from the popup goes through toShoudongADD, which also clears the saved scan
     * state.
     */
    private NoDoubleClickListener shoudongtjListen = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            toShoudongADD();

        }
    };


    /**
     * Number of camera permission grants counted in the current onNextClick request; reset at the
     * start of each request.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;


    /**
     * Mirrors onHiddenChanged. When true, onResume skips status-bar styling, banner impressions
     * are not reported and the guide dialog is not shown.
     */
    private boolean hiddenView = false;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * MACs already handled in the current scan. ReconnectBlueDev clears it and seeds it with
     * devices the system already has connected, so scanResult only reacts to new MACs.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * "name,mac" of the last device that passed the prompt checks; event 569 posts it again as
     * event 566.
     */
    String qutangs;
    /**
     * Scan callback: each advertised device is checked once against the binding-prompt rules and,
     * if its MAC is new this scan, handed to connectBleDev.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            final BleScanBean bleScanBean = new BleScanBean();
            bleScanBean.setMac(mac);
            bleScanBean.setName(name);
            bleScanBean.setRssi(rssi);
            bleScanBean.setConnect(false);

            // an unbound feeder or fountain nearby may trigger a binding prompt
            if (name!=null&&(name.contains("D07")||name.contains("F01A")||name.contains("F11")||name.contains("F10"))) {
                // Stays true unless a known device's bluetoothUuid equals the advertised name, so
                // a device already in DeviceList never prompts.
                boolean sm = true  ;
               if (!AppContext1.DeviceList.isEmpty()){
                   for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                       if (AppContext1.DeviceList.get(i).bluetoothUuid!=null){
                           if (AppContext1.DeviceList.get(i).bluetoothUuid.equals(bleScanBean.getName())){
                               sm = false;
                               break;
                           }
                       }
                   }
               }

                // At most one prompt per instance, then only if the stored hour differs from now
                // by more than 6, or nothing is stored yet ("0" is the default). Example: stored 9
                // and now 17 gives 8, so it prompts; stored 9 and now 14 gives 5, so it does not.
                if (sm&&!bleAlertShown){
                    String hhss = new SimpleDateFormat("HH").format(new Date());
                    int newhh = Integer.parseInt(hhss);
                    String oldhh = SharedPreUtil.getString("hhs", "0");
                    if (Math.abs(newhh-Integer.parseInt(oldhh))>6||oldhh.equals("0")){
                        SharedPreUtil.putString("hhs",hhss);
                        qutangs=name+","+mac;
                        String mApkVersionName = getVersionCode(mContext);
                        String bbnum = SharedPreUtil.getString(mContext, "spbbs");

                        // The prompt event is posted only if the app version equals the stored
                        // "spbbs" value and the fragment is started.
                        if (mApkVersionName.equals(bbnum)&&fifrun){
                            EventBus.getDefault().post(new EBFragment(566,name+","+mac));
                        }
                    }

                    LgqLogPlus.e("\u5582\u98df\u5668\u996e\u6c34\u6324\u8fdb\u6765\u4e86------ "+name+".....mac=== "+mac);
                    // Set even when the hour gate blocked the prompt, so later scans in this
                    // instance skip the checks.
                    bleAlertShown = true;
                }
           }

            // MACs are compared ignoring case; only a MAC not yet in the list is added and passed
            // to connectBleDev.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                boolean exitBleData = false;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equalsIgnoreCase(mac)) {
                        exitBleData = true;
                        break;
                    }
                }

                if (!exitBleData) {
                    mListBleScan.add(bleScanBean);
                    connectBleDev(bleScanBean.getMac());
                }

            } else {
                // An empty list is replaced before adding, so the first result of a scan always
                // triggers a connect check.
                mListBleScan = new ArrayList<>();
                mListBleScan.add(bleScanBean);
                connectBleDev(bleScanBean.getMac());
            }
        }

        @Override
        public void scanStop() {

            LgqLogPlus.e("\u5f00\u59cb\u641c\u7d22\u84dd\u7259\u641c\u641c\u7ed3\u675f== " + mListBleScan.size());

        }
    };
    /**
     * Reconnect attempts since the last reset. shouDialog fires at exactly 5; bluetooth state 10
     * resets it to 0.
     */
    private int count = 0;
    /**
     * False until the runnable has run once; afterwards StartTimeTask retries inline instead of
     * scheduling the runnable again.
     */
    private boolean isStart = false;
    /**
     * Set by bluetooth state 300. Once true, shouDialog never shows the restart dialog for this
     * instance.
     */
    private boolean isOneConnect = false;
    private Handler handler_timer = new Handler(Looper.getMainLooper());
    /**
     * Repeats while isAlive is true and bluetooth devices exist: it checks the dialog limit,
     * reconnects, counts the attempt and reschedules itself every 30 s with more than two devices,
     * or every 10 s otherwise.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isAlive && AppContext1.listBleData.size() > 0) {
                shouDialog();
                isStart = true;
                ReconnectBlueDev();
                // Example: three bluetooth devices retry every 30 s; one or two devices retry
                // every 10 s.
                if (AppContext1.listBleData.size() > 2) {
                    count++;
                    handler_timer.postDelayed(this, 30 * 1000);
                } else {
                    count++;
                    handler_timer.postDelayed(this, 10 * 1000);
                }
            }
        }
    };

    /**
     * Tap handler for the hidden grid. It flashes the row background, then uses the same
     * bluetooth-or-event routing as the unpaid-order callbacks.
     */
    NoDoubleItemClickListener MainListItemClick = new NoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            final MainListDataDTO dto = listMainDatas.get(position);
            setBack(view);
            if (dto != null) {

                if (dto.getType() == 18) {
                    AppContext1.dto = dto;
                    if (HomeFragment3.this.isBLEEnabled()) {
                        BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                    } else {
                        // While fewer than two enable prompts have run, tapping a bluetooth device
                        // prompts again instead of opening its page.
                        if (ble_count < 2) {
                            LgqLogPlus.e("\u9700\u8981\u84dd\u7259");
                            isBluethooSupport();
                        } else {
                            BleMainActivity.newInstance(mContext, dto.getDevCode(), dto.getDevice_code());
                        }
                    }
                } else {
                    EventBus.getDefault().post(new EBFragment(262, dto.getPos()));
                }
            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity nothing is set up, so neither the events nor the views exist for
        // this call.
        if (getActivity() != null) {
            EventBus.getDefault().register(this);
            // Views are built from the already created root view; onViewCreated has opened the
            // database by now.
            initView(getView());
            initQQPop();
        }
    }


    /**
     * Builds the add-device popup with three entries: bluetooth scan, QR scan and manual add.
     * Dismissing it posts event 2361.
     */
    private void initQQPop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_right_pop, null);
        mQQPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mQQPop.setAnimationStyle(R.style.RightTopPopAnim);
        mQQPop.setFocusable(true);
        // A transparent background drawable is set along with outside-touchable mode.
        ColorDrawable dw = new ColorDrawable(0x0000);
        mQQPop.setBackgroundDrawable(dw);
        mQQPop.setOutsideTouchable(true);
        TextView saomiaoblete = view.findViewById(R.id.saomiaoblete);
        TextView saoyisaote = view.findViewById(R.id.saoyisaote);
        TextView shoudongtjte = view.findViewById(R.id.shoudongtjte);
        saomiaoblete.setText(LangComm.getString("scan_bluetooth"));
        saoyisaote.setText(LangComm.getString("scan_btn"));
        shoudongtjte.setText(LangComm.getString("add_manually"));
        shoudongtjte.setOnClickListener(shoudongtjListen);

        saoyisaote.setOnClickListener(v -> onNextClick());

        // The bluetooth-scan entry posts event 2403 only when BleManager reports bluetooth
        // support.
        saomiaoblete.setOnClickListener(v -> {
            mQQPop.dismiss();
            if (BleManager.getInstance().isBluethooSupport(getActivity())) {
                EventBus.getDefault().post(new EBFragment(2403));
            }

        });
        mQQPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new EBFragment(2361, null));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment started for the prompt and dialog gates.
        fifrun=true;
        LgqLogPlus.d("fragment\u8fd0\u884c\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        // Lets LinyuMainFragmentActy resume its automatic connection work while this screen is in
        // front.
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        LgqLogPlus.e("\u8fdb\u6765\u5237\u65b011111");
            // The list is rebuilt from the current AppContext1 lists on every resume, before any
            // network reply.
            upListData();

        // The unread and notice requests are started from a new thread; their results come back
        // through events 2322 and 1542.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getServiceUnReadCount();
                getNoticeMessageData();

            }
        }).start();
        AppLog.Loge("App\uff0cDeviceFragment2\u53ef\u89c6\u72b6\u6001," + hiddenView);
        // Banner playback and bar styling are skipped while the fragment is hidden;
        // onHiddenChanged applies them when it is shown.
        if (!hiddenView) {
            banner.startAutoPlay();
            AppLog.Loge("DeviceFragment2 setUserVisibleHint1");
            if (getActivity() != null) {
                // Dark mode only makes the status bar translucent. Light mode on API 23 and up
                // also asks for dark status icons, and older versions get a solid dark bar.
                if (AppUtils.getDarkModeStatus(mContext)) {
                    AppUtils.translucentStatusBar(getActivity());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.translucentStatusBar(getActivity());
                    AppUtils.StatusBarLightMode(getActivity());
                    AppUtils.setStatusBarLightMode(getActivity(), true);
                } else {
                    StateAppBar.setStatusBarColor(getActivity(), ContextCompat.getColor
                            (getActivity(), R.color.app_bar_black));
                }

                // The navigation bar follows dark mode too, but only on devices where AppUtils
                // reports one.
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
        // Stops the carousel and pauses automatic connection while the fragment is not in front.
        banner.stopAutoPlay();
        LinyuMainFragmentActy.isTh_AutoConnectPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the started flag and stops the bluetooth scan started by ReconnectBlueDev.
        fifrun=false;
        LgqLogPlus.d("fragment\u505c\u6b62\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        BlueScanOpera.getInstance(mContext).stopScan();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded first, so the rest of the class sees the new visibility.
        hiddenView = hidden;
        if (hidden) {
            banner.stopAutoPlay();
            LinyuMainFragmentActy.isTh_AutoConnectPause = true;
        } else {
                   // A stored "ssxx" of 1 is handed to LinyuMainFragmentActy.shuaxtp once and
                   // reset to 0.
                   if (SharedPreUtil.getInt(mContext, "ssxx") == 1) {
                LinyuMainFragmentActy.shuaxtp=true;
                SharedPreUtil.putInt(mContext, "ssxx", 0);

            }
            banner.startAutoPlay();
            LinyuMainFragmentActy.isTh_AutoConnectPause = false;
            LgqLogPlus.e("DeviceFragment2 setUserVisibleHint\u53ef\u89c1\u4e86\u3002\u3002\u3002\u30022...." + hiddenView);
            // The clicked device code in LinyuMainFragmentActy is cleared each time the fragment
            // becomes visible.
            LinyuMainFragmentActy.clickDeviceCode = "";
            if (getActivity() != null) {
                if (AppUtils.getDarkModeStatus(mContext)) {
                    AppUtils.translucentStatusBar(getActivity());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.translucentStatusBar(getActivity());
                    AppUtils.StatusBarLightMode(getActivity());
                    AppUtils.setStatusBarLightMode(getActivity(), true);
                } else {
                    StateAppBar.setStatusBarColor(getActivity(), ContextCompat.getColor
                            (getActivity(), R.color.app_bar_black));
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
        // Stops the reconnect loop so it cannot run after the fragment is destroyed.
        handler_timer.removeCallbacks(runnable);
        // Calls InitConnetedData with false for every bluetooth device that has a MAC.
        if (AppContext1.listBleData.size() > 0) {
            for (DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
                if (!TextUtils.isEmpty(dataBean.getBluetoothMac())) {
                    BleManager.getInstance().InitConnetedData(dataBean.getBluetoothMac(), false);
                }
            }
        }
    }

    /**
     * Both this method and onMessageEvent subscribe to EBFragment, so every EBFragment post
     * reaches both on the main thread; codes 1542 and 1572 are handled here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EBFragment event) {
        int eventType = event.eventType;
        switch (eventType) {
            case 1542:
                AppLog.Loge("\u6570\u636e\u52a0\u8f7d\u5b8c\u6210---\u66f4\u65b0\u6700\u65b0\u7684\u901a\u77e5\u6216\u8005\u516c\u544a\u6d88\u606f");
                // 1542 is posted after badge updates and after a newer notice is stored, so the
                // bar is rebuilt from the database.
                getTheLastlyNoticeMessage();
                break;

            case 1572:
                AppLog.Loge("lgq\u4e3b\u9875\u5207\u6362\u7f51\u7edc \u5237\u65b0\u4e3b\u9875\u6570\u636e");

                getBanData();
              // After the banners are reloaded, event 512 is posted only when a user is logged in.
              if (AppUtils.IsLogin(mContext)) {
                  EventBus.getDefault().post(new EBFragment(512));
              }
                break;
        }
    }


    /**
     * Main dispatcher for EBFragment codes. The first group are independent if checks; from 264 on
     * they form one else-if chain, so a code matched earlier in that chain hides later branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EBFragment event) {
        int eventType = event.eventType;

        if (eventType == 1028) {
            // Starts the same refresh animation as a pull-down.
            refreshableView.refre();
        }
        // With no health reminders the health header and spacer are hidden and guide 3 is shown;
        // otherwise they are shown and guide 4 adds a flipper step. Either way the guide appears
        // only when the app version differs from "spbbs".
        if (eventType == 565) {
            LgqLogPlus.d("\u663e\u793a\u5f15\u5bfc\u4e86");
            if (mHealthRemindList.isEmpty()){
                view_listHeight.setVisibility(View.GONE);
                jiankantste.setVisibility(View.GONE);
                if (mHealthRemindList.size()>1){
                    viewFlipper.stopFlipping();
                }
                AppContext1.youjiank = false;
                String bbnum = SharedPreUtil.getString(mContext, "spbbs");
                String mApkVersionName = getVersionCode(mContext);
                if (!mApkVersionName.equals(bbnum)){
               showIndicateDialog(3);}
                return;


            }else {
                if (mHealthRemindList.size()>1){
                    viewFlipper.stopFlipping();
                }
                AppContext1.youjiank = true;
                String bbnum = SharedPreUtil.getString(mContext, "spbbs");
                String mApkVersionName = getVersionCode(mContext);
                if (!mApkVersionName.equals(bbnum)){
                    showIndicateDialog(4);}
                view_listHeight.setVisibility(View.VISIBLE);
                jiankantste.setVisibility(View.VISIBLE);
            }

            LgqLogPlus.d("\u663e\u793a\u5f15\u5bfc\u4e86end");
        }
        // Sent when the guide completes. It restarts the scan and re-posts the last prompt as
        // event 566.
        if (eventType==569){
            LgqLogPlus.e("\u53bb\u5f39\u6846\u5f39\u6846\u4e86=="+qutangs);
            BlueScanOpera.getInstance(mContext).stopScan();
            BlueScanOpera.getInstance(mContext).startScan(bleScanBack);
            EventBus.getDefault().post(new EBFragment(566,qutangs));
        }
        // A code arriving by event goes to the feeder check with true, so a bindable device opens
        // its setup step page directly.
        if (eventType==567){
            getQrState4((String) event.data,true);
            
        }
        // Another screen can open a row by index through the same unpaid-order check as a tap.
        if (eventType==2393){
            int position= (int) event.data;
            LgqLogPlus.e("\u70b9\u51fb\u4e86\u7b2c\u51e0\u4e2a\u3002\u3002\u3002\u3002 "+position);
            toxq(position);
        }
        // Events 2388, 2389 and 2391 switch ifref, which decides whether upListData refreshes the
        // adapter.
        if (eventType == 2391) {
            ifref=false;
        }
        if (eventType == 2392) {
            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("offline"), null);
        }
        if (eventType == 2388) {
            ifref = true;
        }
        if (eventType == 2389) {
            ifref = false;
        }
        if (eventType == 2386) {
            toShoudongADD();

        }
        if (eventType == 2385) {
            onNextClick();

        }
        // Scan routing, checked in order: text containing "c5" goes to getQrState; "c6" or exactly
        // 15 characters goes to getQrState3; exactly 6 characters goes to getQrState2; a URL with
        // a 12-character mac parameter and the host tag goes to getQrStatezg; anything else goes
        // to getQrStateall.
        if (eventType == 2368) {
            String scanUrl = (String) event.data;

            LgqLogPlus.e("\u626b\u7801\u8fd4\u56de=== " + scanUrl + "...." + AppUtils.dealWithQrStr(scanUrl) + "....." + scanUrl.length());

            // "c5" is tested first, so a 15-character code containing "c5" takes the C5 path.
            if (scanUrl.contains("c5")) {
                getQrState(scanUrl);

            } else if (scanUrl.contains("c6") || scanUrl.length() == 15) {
                // The raw code is saved before the check; toShoudongADD clears it again.
                SharedPreUtil.putString("c6sm", scanUrl);
                getQrState3(scanUrl);
            } else if (scanUrl.length() == 6) {
                getQrState2(scanUrl);
            } else {
                Uri uri = Uri.parse(scanUrl);
                if (scanUrl.contains("mac") && scanUrl.contains("dognessnetwork")) {
                    // Only a mac parameter of exactly 12 characters uses the MAC path; any other
                    // URL falls through to getQrStateall.
                    if (uri.getQueryParameter("mac").length() == 12) {
                        getQrStatezg(scanUrl);
                        return;
                    }

                }
                getQrStateall(scanUrl);
            }
        }
        // Empties the shared list and the adapter at once, without a server call.
        if (eventType == 2408) {
            LgqLogPlus.e("\u8fdb\u6765\u5237\u65b0000000\u7a7a\u4e86");
            if (!listMainDatas.isEmpty()) {
                listMainDatas.clear();
            }
            myAdapter.setNewData(listMainDatas);
        }
        // Rebuilds the list, then the greeting: nickname if non-empty, else account; mobile is
        // used only when both are missing.
        if (eventType == 264) {
            if (myAdapter != null) {
                LgqLogPlus.e("\u8fdb\u6765\u5237\u65b011111222222");
                upListData();

            }
            Gson gson = new Gson();
            String userInfoJson = SharedPreUtil.getString("myxx","");
            if (TextUtils.isEmpty(userInfoJson)) {
                return;
            }

            UserLoginInfoBean userInfo = gson.fromJson(userInfoJson, UserLoginInfoBean.class);
            String displayName = userInfo.getNickname();
            // A blank nickname falls back to the account name, so displayName is null only when
            // the account is null as well.
            if (!AppUtils.IsNullString(userInfo.getNickname())) {
                displayName = userInfo.getNickname();

            } else {
                displayName = userInfo.getAccount();
            }
            if (namete!=null) {


                if (displayName == null) {
                    String mobile = userInfo.getMobile();
                    if (mobile.length() == 11) {
                        mobile.substring(0, 3);
                        mobile.substring(7, 11);
                    } else {
                        namete.setText(LangComm.getString("welcome") + ", " + mobile);
                    }
                } else {
                    namete.setText(LangComm.getString("welcome") + ", " + displayName);
                }
            }
        }
        else if (eventType == 290) {

            // Rename: the bluetooth entry is updated by MAC, and the camera and DeviceInfo by
            // device id. The list is rebuilt only when a name was sent and both the camera and
            // DeviceInfo were found.
            EBConstant.MsgDevInfoUPdate mm = (EBConstant.MsgDevInfoUPdate) event.data;
            String devid = mm.devid;
            String name = mm.nickname;
            String mac = mm.mac;
            if (!AppUtils.IsNullString(mac)) {
                DNDeviceData.DataBean bean = EveryWhereBlue.GetDeviceDataByMainBleListByMac(mac, AppContext1.listBleData);
                bean.setDeviceName(name);

            }
            MyCamera mCamera = EveryWhereCamera.GetCamByTraverseMainList(devid, AppContext1.CameraList);
            DeviceInfo xdevice = EveryWhereCamera.GetDeviceByTraverseMainList(devid, AppContext1.DeviceList);
            if (name != null && mCamera != null && xdevice != null) {
                mCamera.setName(name);
                xdevice.NickName = name;
                AppLog.Loge("main---DEVNOTICE_TO_MAINVIEW_DEV_ITEM_UPDATEDEVNAME");
                LgqLogPlus.e("\u8fdb\u6765\u5237\u65b011111333333");
                upListData();
            }
        }

        else if (eventType == 310 || eventType == 308) {
                // These codes re-fetch the device list, which also reconnects bluetooth devices
                // and rebuilds the list.
                getBleDeviceList();

        }
        else if (eventType == 311 || eventType == 306 || eventType == 307) {
            AppLog.Loge("main---BLE_REFLASH_BATTERY");

            // Battery or state changes only need the list rebuilt from data already held.
            upListData();
        } else if (eventType == 313) {
            // Marks a newly added bluetooth device; after the list re-fetch, upListData opens its
            // page once its device code appears.
            this.mac = (String) event.getData();
            isAddBle = true;

            getBleDeviceList();
        } else if (eventType == 514) {
            getBleDeviceList();
        } else if (event.eventType == 2324) {
            // Copies charge state and power from a heartbeat to the first row with the same device
            // code; the adapter is not refreshed here.
            CollarHb light = (CollarHb) event.getData();
            if (light == null) {
                return;
            }
            final String code = light.getDeviceCode();
            if (!AppUtils.IsNullString(code)) {
                for (int i = 0; i < listMainDatas.size(); i++) {
                    MainListDataDTO mMainListDataDTO = listMainDatas.get(i);
                    if (mMainListDataDTO.getDevice_code().equals(code)) {
                        AppLog.Loge("\u627e\u5230\u5bf9\u5e94\u7684deviceCode:" + code);
                        mMainListDataDTO.setChr(light.isCharge());
                        mMainListDataDTO.setPower(light.getPower());
                        break;
                    }
                }

                AppLog.Loge("main---GT_HB--onRefresh");
            }

        } else if (eventType == 2322) {
            // A positive count sets the launcher badge to that count and a non-positive one clears
            // all badges; either way 1542 follows to refresh the notice bar.
            final int countf = (int) event.getData();
            AppLog.Loge("\u4e3b\u9875\uff0c\u6240\u6709\u7684\u672a\u8bfb\u6d88\u606f\u603b\u6570\u4e3a\uff1a" + countf);
            if (countf > 0) {
                try {
                    if (BadgeUtils.setCount(countf, getContext())) {
                        AppLog.Loge("\u8bbe\u7f6e\u89d2\u6807\u6210\u529f");
                    } else {
                        AppLog.Loge("\u8bbe\u7f6e\u89d2\u6807\u5931\u8d25");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.Loge("\u8bbe\u7f6e\u89d2\u6807\u5931\u8d25");
                }
            } else {
                BadgeUtils.clearAllBadge(mContext);
            }
            EventBus.getDefault().post(new EBFragment(1542));
        }
    }


    /**
     * Manual add: closes the popup, clears the saved bluetooth MAC and c6 code so no earlier scan
     * is reused, then posts event 259.
     */
    private void toShoudongADD() {
        mQQPop.dismiss();
        SharedPreUtil.putString("blemac", "");
        SharedPreUtil.putString("c6sm", "");

        AppDataPointUtils.saveOnePoint(1, "addDevice");
        EventBus.getDefault().post(new EBFragment(259, 0));
    }

    /**
     * C6 check: a C5 model goes to getQrState; status 1 opens the owned row; status 2 goes to
     * getQrStatexq; any other status opens the collar charge notice page.
     */
    private void getQrState3(final String scanUrl) {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        // The scanned text is reduced to a device code by AppUtils.dealWithQrStr before the
        // request.
        final String code = AppUtils.dealWithQrStr(scanUrl);
        CollarBiz.bindCheck(code, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindCheckDTO mBindCheck = (BindCheckDTO) data;

                LgqLogPlus.e("c6\u626b\u63cf\u8bf7\u6c42\u8fd4\u56de==== " + MyByteUtil.parseObjToJsonStr(mBindCheck)+"....."+(mBindCheck == null ? null : mBindCheck.getDevModel())+"....."+(mBindCheck != null && mBindCheck.getDevModel().contains("C5")));
                if (mBindCheck != null) {
                    // A C5 model is handed to the C5 check with the same scanned text and the C6
                    // handling stops.
                    if (mBindCheck.getDevModel().contains("C5")){
                        getQrState(scanUrl);
                        return;
                    }
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            // Each row whose device code matches posts event 262 with that row's
                            // source index; no match posts nothing.
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));

                            }
                        }
                    } else if (mBindCheck.getStatus() == 2) {
                        LgqLogPlus.d("\u53bb\u534f\u5bfb111");
                        getQrStatexq(scanUrl);
                    } else {
                        if (mBindCheck.getDevModel().contains("C5")){
                            getQrState(scanUrl);
                            return;
                        }

                        CollarNoticeChargeActivity.naviToAct(getActivity(), "ok");
                    }
                }

            }
        });
    }


    /**
     * Generic check for codes that matched no other pattern. The reply's model text picks the next
     * step in a fixed order.
     */
    private void getQrStateall(final String scanUrl) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        final String code = AppUtils.dealWithQrStr(scanUrl);

        AntiDropBiz.allbindCheck(code, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());
                // Error dialogs appear only while the fragment is started; 80002 gets its own
                // message and other codes look up "http_error_" plus the code.
                if (fifrun){
                    if (code == 80002) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("scan_dn_qr"), null);
                    } else {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                    }
                }

                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindAntiDropCheckDTO mBindCheck = (BindAntiDropCheckDTO) data;

                LgqLogPlus.e("\u8bf7\u6c42\u6240\u6709\u3002\u3002\uff0c\uff0c\uff0c\uff0c" + MyByteUtil.parseObjToJsonStr(mBindCheck));

                // Order matters because the tests are substring checks: "TAG", "D07", "200",
                // "F01", "F1", "5", then the default. Example: "F10" lacks "F01" but has "F1", so
                // it goes to getQrState4; "C5M" has "5" and goes to getQrState.
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("TAG")){

                    // For a TAG model, status 0 opens the tag binding page and any other status
                    // goes to getQrStatexq.
                    if (mBindCheck.getStatus() == 0) {
                        DiaopaiBindActivity.naviToActResult(mContext, mBindCheck, "ok");
                    } else {
                        getQrStatexq(scanUrl);
                    }

                    return;
                }

                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("D07")){

                    getQrStateD07(scanUrl);
                    return;

                }
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("200")){

                    getQrStatexq(scanUrl);


                    return;
                }
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("F01")){

                    getQrState4(scanUrl,false);

                    return;
                }
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("F1")){

                    getQrState4(scanUrl,false);

                    return;
                }
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("5")){

                    getQrState(scanUrl);

                    return;
                }
                // A null reply or a model matching none of the substrings goes to getQrState2.
                getQrState2(scanUrl);
            }
        });
    }
    /**
     * D07 check: status 1 opens the owned row; any other status opens the bluetooth input page for
     * the returned MAC.
     */
    private void getQrStateD07(String scanUrl) {
        // Device mode 24 is stored before the request, so the logs and later pages see it even if
        // the request fails.
        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);

        String urls= AppUtils.dealWithQrStr(scanUrl);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.checkD07Bind(urls, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindCheckDTO mBindCheck = (BindCheckDTO) data;

                LgqLogPlus.e("DO7\u8bf7\u6c42\u8fd4\u56de\u3002\u3002\u3002\u3002\u3002 " + MyByteUtil.parseObjToJsonStr(mBindCheck));
                if (mBindCheck != null) {
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));

                            }
                        }

                    } else {
                        AppLog.LogeDev(mContext, 24, "\u8bbe\u5907\u53ef\u4ee5\u7ed1\u5b9a");
                        String deviceMac = mBindCheck.getMac();
                        String deviceCode = mBindCheck.getDeviceCode();
                        String newUUID = mBindCheck.getMacName();
                        AppLog.LogeDev(mContext,24, String.format("\u83b7\u53d6\u5230\u8bbe\u5907\u7684mac\u5730\u5740:%s,\u8bbe\u5907deviceCode:%s", deviceMac, deviceCode));
                        AppLog.Loge("\u83b7\u53d6\u5230\u8bbe\u5907\u7684mac\u5730\u5740\u4e3a\uff1a" + deviceMac + "---\u8bbe\u5907deviceCode:" + deviceCode);

                        Intent intent = new Intent();
                        intent.putExtra("bleMac", deviceMac);
                        intent.putExtra("mode", 24);
                        intent.putExtra("type",newUUID);
                        intent.setClass(mContext, BleInputF01ANewActivity.class);
                        // The input page is opened with request code 52; onActivityResult here
                        // handles only BLUE_REQUEST_CODE.
                        startActivityForResult(intent, 52);
                    }

                }

            }
        });
    }
    /**
     * Check for six-character and fallback codes. The model substring picks the branch: B03, B02
     * and B01 store device mode 27, 26 and 22 and open the charge notice page, and B04 stores 28
     * and opens the start page.
     */
    private void getQrState2(final String scanUrl) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        final String urls= AppUtils.dealWithQrStr(scanUrl);

        AntiDropBiz.bindCheck(urls, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override

            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());
                if (code == 80002) {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("scan_dn_qr"), null);
                } else {
                    mProgressDialog.dismiss(getActivity());
                    // For errors other than 80002, the server message is appended to the looked-up
                    // "http_error_" text.
                    String str = LangComm.getString("http_error_") + msg;
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), str, null);

                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindAntiDropCheckDTO mBindCheck = (BindAntiDropCheckDTO) data;

                LgqLogPlus.e("\u626b\u63cf\u8bf7\u6c42\u8fd4\u56de=B01=22=== " + MyByteUtil.parseObjToJsonStr(mBindCheck));
               
                // Within each model, status 1 opens the owned row, status 2 goes to getQrStatexq,
                // and any other status starts binding.
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("B03")){
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));


                            }
                        }
                    }else if (mBindCheck.getStatus() == 2) {
                        getQrStatexq(scanUrl);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 27);
                        AntiDropNoticeChargeActivity.naviToAct(getActivity(), null, mBindCheck, "ok");

                    }
                }
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("B02")){
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));


                            }
                        }
                    }else if (mBindCheck.getStatus() == 2) {
                        getQrStatexq(scanUrl);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 26);
                        AntiDropNoticeChargeActivity.naviToAct(getActivity(), null, mBindCheck, "ok");

                    }
                }
                // B01 and B04 are linked by else-if, while B03 and B02 are separate checks, so a
                // model matching several substrings can run more than one branch.
                if (mBindCheck!=null&&mBindCheck.getDevModel().contains("B01")){
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));


                            }
                        }
                    }else if (mBindCheck.getStatus() == 2) {
                        getQrStatexq(scanUrl);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 22);
                        AntiDropNoticeChargeActivity.naviToAct(getActivity(), null, mBindCheck, "ok");

                    }
                }
                else if (mBindCheck!=null&&mBindCheck.getDevModel().contains("B04")){
                        if (mBindCheck.getStatus() == 1) {
                            for (int i = 0; i < listMainDatas.size(); i++) {
                                if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                    MainListDataDTO xdto = listMainDatas.get(i);
                                    // The B04 branch posts event 262 with the row DTO itself,
                                    // where the other branches post the row's source index.
                                    EventBus.getDefault().post(new EBFragment(262, xdto));


                                }
                            }
                        }else if (mBindCheck.getStatus() == 2) {
                            getQrStatexq(scanUrl);
                        }
                        else {
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 28);
                            AntiDropNoticeStartActivity.naviToAct(getActivity(), "ok", mBindCheck);

                        }
                    }

            }

        });

    }

    /**
     * Feeder check. With BOOL true (event 567) an F10 or F01 device opens its first setup page;
     * with false (getQrStateall) it opens the feeder charge notice page. F11 always opens its own
     * notice page.
     */
    private void getQrState4(final String scanUrl, boolean BOOL) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The stored device mode is read once on entry, with 12 as the default, and used for
        // logging and the intent.
        int devMode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devMode, String.format("\u626b\u63cf\u7684\u7ed3\u679c\u8fd4\u56de\uff1a%s", scanUrl));

        final String urls= AppUtils.dealWithQrStr(scanUrl);

        F01Biz.checkF01Bind(urls, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());
                if (code == 80002) {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("scan_dn_qr"), null);
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                            LangComm.getString("http_error_" + code), null);
                }


                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindCheckDTO mBindCheck = (BindCheckDTO) data;

                LgqLogPlus.e("F10\u8bf7\u6c42\u8fd4\u56de\u3002\u3002\u3002\u3002" + MyByteUtil.parseObjToJsonStr(mBindCheck));

                if (mBindCheck != null) {
                    // Status 1 opens the owned row; any other status is treated as bindable.
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));


                            }
                        }

                    } else {
                        AppLog.LogeDev(mContext, devMode, "\u8bbe\u5907\u53ef\u4ee5\u7ed1\u5b9a");
                        String deviceMac = mBindCheck.getMac();
                        String deviceCode = mBindCheck.getDeviceCode();
                        AppLog.LogeDev(mContext,devMode, String.format("\u83b7\u53d6\u5230\u8bbe\u5907\u7684mac\u5730\u5740:%s,\u8bbe\u5907deviceCode:%s", deviceMac, deviceCode));
                        AppLog.Loge("\u83b7\u53d6\u5230\u8bbe\u5907\u7684mac\u5730\u5740\u4e3a\uff1a" + deviceMac + "---\u8bbe\u5907deviceCode:" + deviceCode);

                        final Intent intent = new Intent();
                        intent.putExtra("bleMac", deviceMac);
                        intent.putExtra("mode", devMode);
                        intent.setClass(mContext, AddDevStepTwoActivity.class);

                        // MAC and MAC name are saved to shared preferences for the later setup
                        // pages.
                        SharedPreUtil.putString("blemac",deviceMac);
                        SharedPreUtil.putString("macname",mBindCheck.getMacName());

                        intent.putExtra("type",mBindCheck.getMacName());
                        // The MAC name picks the device mode: "F10" gives 25, "F01" gives 21, and
                        // "F11" gives 29 and returns at once.
                        if (mBindCheck.getMacName().contains("F10")){
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 25);
                            if (BOOL){
                                intent.setClass(mContext, F10buzhou1Activity.class);
                                startActivity(intent);
                            }
                        }else if(mBindCheck.getMacName().contains("F01")){
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 21);
                            if (BOOL){
                                intent.setClass(mContext, F01Abuzhou1Activity.class);
                                startActivity(intent);
                            }
                        }else if (mBindCheck.getMacName().contains("F11")){
                            // F11 also stores 29 as a string under "devmode", then leaves before
                            // the !BOOL step below.
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 29);
                            SharedPreUtil.putString("devmode", String.valueOf(29));
                            F11NoticeChargeActivity.naviToAct(getActivity(),"ok");
                            LgqLogPlus.e("\u53bb\u8fde\u63a511----");
                            return;
                        }


                        // With BOOL false the mode read on entry is stored as a string, not the 25
                        // or 21 just written above.
                        if (!BOOL){
                            SharedPreUtil.putString("devmode", String.valueOf(devMode));
                            LgqLogPlus.e("\u53bb\u8fde\u63a510----");

                            F01NoticeChargeActivity.naviToAct(getActivity(),"ok");
                        }

                    }

                }

            }
        });
    }

    /**
     * C5 check: status 1 opens the owned row; status 2 goes to getQrStatexq only for URL text;
     * otherwise an online collar opens the C5 charge notice page and an offline one shows a
     * warning.
     */
    private void getQrState(final String scanUrl) {
        final String urls= AppUtils.dealWithQrStr(scanUrl);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(urls, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(getActivity());

                String str;


                str = LangComm.getString("http_error_" + code);

                AppDialog.showOneButton(mContext, LangComm.getString("warn"), str, null);

                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(getActivity());
                final BindCheckDTO mBindCheck = (BindCheckDTO) data;

                LgqLogPlus.e("\u626b\u7801\u3002\u3002\u3002\u3002 c5\u8bf7\u6c42\u7ed3\u679c==== " + MyByteUtil.parseObjToJsonStr(mBindCheck));
                if (mBindCheck != null) {
                    if (mBindCheck.getStatus() == 1) {
                        for (int i = 0; i < listMainDatas.size(); i++) {
                            if (mBindCheck.getDeviceCode().equals(listMainDatas.get(i).device_code)) {
                                MainListDataDTO xdto = listMainDatas.get(i);
                                EventBus.getDefault().post(new EBFragment(262, xdto.getPos()));


                            }
                        }

                    } else if (mBindCheck.getStatus() == 2) {
                        // A non-URL code with status 2 is left without any message.
                        if (scanUrl.contains("http")) {
                            getQrStatexq(scanUrl);
                        } 

                    } else {


                        if (mBindCheck.isOnlineStatus()) {

                            // "C5M" models store device mode 23 and other C5 models store 20, the
                            // same numbers the list adapter uses for the two C5 icons.
                            if (mBindCheck.getDevModel().contains("C5M")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 23);

                            } else {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 20);

                            }
                            Intent intent = new Intent(mContext, Collar5NoticeChargeActivity.class)
                                    .putExtra("sm", "ok").putExtra("mBindCheck", mBindCheck);
                            mContext.startActivity(intent);

                        } else {
                            // The collar has to be online to bind, so an offline one only gets a
                            // warning.
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("bindCollarShouldOpen"), null);
                        }


                    }

                }

            }


        });
    }

    /**
     * Opens the web page for a scanned URL. Non-URL text is shown as an error toast, and URLs on
     * other hosts are refused unless the build channel is the special one checked below.
     */
    private void getQrStatexq(final String qr) {
        mProgressDialog.dismiss(getActivity());

        if (!qr.startsWith("http://") && !qr.startsWith("https://")) {
            AppToast.showWrong(getActivity(), qr);
        } else {
            // The build channel equal to the literal skips the host check.
            if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
                bindDropBrandByQr(qr);
            } else {
                // Other channels need isSelnerelHost to accept the host, or an error toast is
                // shown.
                if (isSelnerelHost(qr)) {
                    bindDropBrandByQr(qr);
                }
                else {
                    AppToast.showWrong(getActivity(), LangComm.getString("dev_no_gov"));
                }
            } 
        }
    }

    /**
     * Compares the second-to-last label of the lowercased host with the literal. Example:
     * "Shop.Example.com" gives labels shop, example, com and checks "example"; a host with one
     * label or none returns false.
     */
    private boolean isSelnerelHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        return labels.length >= 2 && labels[labels.length - 2].equals("selnerel");
    }

    /**
     * Opens the H5 page for the scanned code.
     *
     * @param qr scanned url
     */
    private void bindDropBrandByQr(String qr) {

        // The skin value follows dark mode, as on the store page.
        String skin = "";
        if (AppUtils.getDarkModeStatus(mContext)) {
            skin = "black";
        } else {
            skin = "white";
        }

        // Language, login token and skin are appended to the scanned URL with "&".
        final String url = qr + String.format("&from=app&lang=%s&accessToken=%s&skin=%s", AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(mContext), skin);
        
        LgqLogPlus.e("url==\u53bb\u534f\u5bfb=== "+url);

        // The page is opened with the title looked up under "xiexun_path".
        Intent intent = new Intent(mContext, XieXunWebViewActivity.class);

        intent.putExtra("title", LangComm.getString("xiexun_path"));


        intent.putExtra("html", url);
        startActivity(intent);
    }

    /**
     * Handles scanned URLs that carry a mac parameter. Without a usable MAC, the id prefix picks
     * the error text; otherwise the MAC is reformatted with colons and checked on the server.
     */
    private void getQrStatezg(final String scanUrl) {
        Uri uri = Uri.parse(scanUrl);
        uri.getHost();

        String mac = uri.getQueryParameter("mac");
        String urls = uri.getQueryParameter("id");
        Log.e("#########"+urls,scanUrl);

        // A missing MAC or the text "null" counts as absent.
        if (AppUtils.IsNullString(mac) || mac.equalsIgnoreCase("null")) {

            if (AppUtils.IsNullString(urls) || urls.equals("null")) {
                AppToast.showWrong(getActivity(), LangComm.getString("scan_fail"));
            } else if (urls.startsWith("E")) {
                AppToast.showWrong(getActivity(), LangComm.getString("dev_is_drop_brand"));
            } else if (urls.startsWith("B")) {
                AppToast.showWrong(getActivity(), LangComm.getString("dev_no_gov"));
            } else {
                AppToast.showWrong(getActivity(), LangComm.getString("dev_no_gov"));
            }
            return;
        }

        // insert ':' between every two hex characters of the mac
        StringBuilder stringBuilder = new StringBuilder(mac);
        // Trace for "A1B2C3D4E5F6": a ":" is inserted at index 0, 3, 6, 9, 12 and 15 as the text
        // grows, giving ":A1:B2:C3:D4:E5:F6"; the loop stops at length 18.
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (i % 3 == 0) {
                stringBuilder.insert(i, ":");
            }
        }
        // Drops the leading ":" the first insertion added, leaving "A1:B2:C3:D4:E5:F6".
        stringBuilder.delete(0, 1);

        // The colon-separated MAC is what the server check and BleManager receive.
        getQrStateForSever(stringBuilder.toString(), true);
    }

    /**
     * Server bind check by MAC. deviceStatus 1 prepares binding and opens the first binding page;
     * 0 and -1 each report that the device is already bound.
     */
    private void getQrStateForSever(final String device_mac, final boolean state) {

        int devMode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

        // Stored in the field so upListData and sendCleardata use the same MAC.
        mac = device_mac;
        AppLog.Loge("\u5f53\u524d\u8bbe\u5907\u667a\u5149\u7684mac\u5730\u5740\uff1a" + device_mac);
        BleBiz.getQrState(device_mac, state, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(getActivity(), code, msg);
                AppLog.LogeDev(mContext,devMode, "\u5224\u65ad\u667a\u5149\u7ed1\u5b9a\u63a5\u53e3\u5931\u8d25");
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                deviceStatusBean Bean = (deviceStatusBean) data;
                LgqLogPlus.e("\u667a\u5149\u8fd4\u56de\u3002\u3002\u3002\u3002 " + MyByteUtil.parseObjToJsonStr(Bean));
                if (Bean != null) {
                    int deviceStatus = Bean.getDeviceStatus();
                    if (deviceStatus == 1) {
                        AppLog.LogeDev(mContext,devMode, "\u8bbe\u5907\u53ef\u4ee5\u7ed1\u5b9a");
                        AppContext1.isBind = true;
                        // A beforeOwner of 0 asks BleManager to clear the device's data before
                        // binding.
                        if (Bean.getBeforeOwner() == 0) {
                            BleManager.getInstance().sendCleardata(mac);
                        }
                        SharedPreUtil.putString("mac", device_mac);
                        // beforeOwner is saved under "mode" for the binding page.
                        SharedPreUtil.putInt(mContext, "mode", Bean.getBeforeOwner());
                        BindBlueOneActivity.naviToAct(getActivity(),"ok");
                    } else if (deviceStatus == 0) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("device_is_binded"), null);

                    } else if (deviceStatus == -1) {
                        AppLog.LogeDev(mContext,devMode, "\u8bbe\u5907\u5df2\u7ecf\u88ab\u7ed1\u5b9a");
                        AppToast.showWrong(getActivity(), LangComm.getString("device_is_binded"));

                    }

                }


            }
        });

    }

    /**
     * Shows the enable-bluetooth dialog again when the enable request comes back with any result
     * other than RESULT_OK. showBLEDialog starts that request from the host activity, so this
     * fragment sees the result only if the activity passes it on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BLUE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            showOpenBlue();
        }
    }

    /**
     * Sets up the carousel: each item loads its rounded picture and reports an impression, and a
     * click opens the banner's link.
     */
    private void initBannerView() {

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv = view.findViewById(R.id.ivbanner);
                final String imgUrl = ((BannerInfoBean) model).getXBannerUrl();
                GlideUtils.setRoundImageByUrlRidus(mContext, imgUrl, iv, R.drawable.ic_banner_bg, 5);
                String showAdId = "";
                // The banner id is found by picture URL, first match wins, so two banners sharing
                // a picture report the first one's id.
                for (int i = 0; i < mBannerDtoList.size(); i++) {
                    if (mBannerDtoList.get(i).getPictureUrl().equals(imgUrl)) {
                        showAdId = "" + mBannerDtoList.get(i).getId();
                        break;
                    }
                }

                if (!AppUtils.IsNullString(showAdId)){
                    AppLog.Loge("\u8f6e\u64ad\u56fe\u4e0a\u62a5\u5c55\u793a\u8bb0\u5f55 id:" + showAdId + "----hiddenView:" + hiddenView);
                    // report the impression only while this page is visible
                    if (!hiddenView) {
                        AdvertComm.addShowAdvert(mContext, showAdId, "banner");
                    }
                }


            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Without a network the click only shows a toast.
                if (!NetStateUtils.isNetworkAvailable(mContext)) {
                    ToastView.centerShow(getContext(), AppUtils.networkError(getContext()));
                    return;
                }

                if (mBannerDtoList.size() >= position) {
                    final BannerDTO dto = mBannerDtoList.get(position);
                    if (dto != null) {
                        String htmlLink = dto.getLinkUrl();
                        final String appChannel = dto.appChannel;


                        String appType = dto.type;
                        String linkId = dto.linkId;


                        // Only links starting with "http" do anything; the data point is numbered
                        // from 1, so position 0 records "banner1".
                        if (!TextUtils.isEmpty(htmlLink) && htmlLink.startsWith("http")) {
                            AppDataPointUtils.saveOnePoint(1, "banner" + (position + 1));

                            AppLog.Loge("BannerDTO" + dto.toString());

                            // Four channel codes each map to a package name and a deep link. A
                            // branch runs only if checkPackage finds that package; otherwise the
                            // click falls through to the web view below. A null linkId in the
                            // first branch uses a fixed default id.
                            if (appChannel != null && appChannel.equals("JD") && HomeFragment3.this.checkPackage("com.jingdong.app.mall")) {
                                if (linkId == null) {
                                    openJD2("100038821904");
                                } else {
                                    openJD2(linkId);
                                }
                            }
                            else if (appChannel != null && appChannel.equals("TMAO") && HomeFragment3.this.checkPackage("com.tmall.wireless")) {
                                String requestUrl = "tmall://page.tm/shop?shopId=" + linkId;
                                gotoShop(getActivity(), requestUrl);


                            }
                            else if (appChannel != null && appChannel.equals("TBAO") && HomeFragment3.this.checkPackage("com.taobao.taobao")) {

                                String url = "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=" + linkId;

                                gotoShop(getActivity(), url);
                            }
                            else if (appChannel != null && appChannel.equals("PDD") && HomeFragment3.this.checkPackage("com.xunmeng.pinduoduo")) {


                                final String url = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + linkId;
                                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                startActivity(intent);

                            }

                            else {
                                // The web page gets the banner id for reporting, the share picture
                                // and the link.
                                Intent intent = new Intent(mContext, WebViewForAdvertActivity.class);
                                intent.putExtra("mediaId", "" + dto.getId());
                                intent.putExtra("mediaType", "banner");

                                intent.putExtra("sharePicUrl", dto.getSharePictureUrl());
                                intent.putExtra("html", htmlLink);
                                intent.putExtra("title", AppUtils.getAppName(mContext));

                                intent.putExtra("showTitleByNet", true);
                                intent.putExtra("canOneStepBack", true);
                                intent.putExtra("canSwipeFinish", false);

                                mContext.startActivity(intent);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Loads the banners. Both outcomes end the pull-to-refresh indicator, and success replaces the
     * DTO list and the carousel's picture URLs.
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
                // Replaced, not merged, so click and impression lookups use only the latest
                // banners.
                mBannerDtoList = (List<BannerDTO>) data;
                LgqLogPlus.e("\u8f6e\u64ad\u6570\u636e\u3002getBanData\u3002\u3002\u3002"+MyByteUtil.parseObjToJsonStr(mBannerDtoList));
                setFinished();
                List<BannerInfoBean> banners = new ArrayList<>();
                for (BannerDTO dto : mBannerDtoList) {
                    BannerInfoBean infoBean = new BannerInfoBean(dto.getPictureUrl());
                    banners.add(infoBean);
                }
                banner.setBannerData(R.layout.layout_banner_view, banners);

            }
        });
    }

    /**
     * Row binder for the hidden grid. It picks icon, status text, status icon, authorisation badge
     * and battery by device type, reading live state from BleManager, DataCenterAntiDrop and
     * AppContext1.DeviceList.
     */
    private class MainListAdapter extends CommonListAdapter<MainListDataDTO> {

        public MainListAdapter(final Context context, final List<MainListDataDTO> datas, final int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        /**
         * Three groups: type 18 is a plain bluetooth device, types 22, 26, 27 and 28 are bluetooth
         * devices found by device code, and every other type is a wifi device shown from its
         * DeviceInfo.
         */
        @Override
        public void convert(ViewHolder holder, MainListDataDTO item, int position) {

            final String devCode = item.getDevCode();
            ImageView iv_status = (ImageView) holder.getView(R.id.iv_status);
            View viewBattery = holder.getView(R.id.viewBattery);
            ImageView ivBattery = (ImageView) holder.getView(R.id.ivBattery);
            ImageView ivBatteryCtrl = (ImageView) holder.getView(R.id.ivBatteryCtrl);
            if (item.getType() == 18) {
                ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.ble_pendant);

                final String macAddress = item.getDevCode();
                // Connection state comes from BleManager by MAC; the device code is not used.
                int state = BleManager.getInstance().getBleState(macAddress);

                // 3: connected, 1/2: connecting, otherwise offline
                if (state == 3) {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                    int ic = AppUtils.getDarkModeStatus(HomeFragment3.this.mContext) ? R.color.main_status_night : R.color.main_status;
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(ic));
                    iv_status.setImageResource(R.drawable.main_ble_on);
                } else if (state != 1 && state != 2) {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                    iv_status.setImageResource(R.drawable.main_ble_off);
                } else {
                    iv_status.setImageResource(R.drawable.main_ble_off);
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                }


                // Authorisation badge: isOwner 0 shows the shared-in icon; an owner with authCount
                // above 0 shows the shared-out icon; otherwise the badge is hidden.
                if (item.getIsOwner() == 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);

                } else {
                    if (item.getAuthCount() > 0) {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);

                    } else {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                    }
                }

                viewBattery.setVisibility(View.VISIBLE);

                ivBattery.setVisibility(View.VISIBLE);
                ivBatteryCtrl.setVisibility(View.GONE);


                // Battery is drawn only when BleManager has data and the device is connected; with
                // data but no connection the whole battery view is hidden.
                BleData bleData = BleManager.getInstance().getBleDataFromMap(macAddress);
                if (bleData != null) {
                    // The stored value is scaled by 10 before drawing: a stored 7 is drawn as 70.
                    int battery = bleData.getBattery() * 10;
                    if (state == 3) {
                        AppUtils.setBatteryApp(ivBattery, battery);
                    } else {
                        viewBattery.setVisibility(View.GONE);
                    }
                } else {
                    ivBattery.setImageResource(R.drawable.battery_0);
                }

            }
            else if (item.getType() == 22 || item.getType() == 26 || item.getType() == 27 || item.getType() == 28) {
                // These rows look up their MAC through DataCenterAntiDrop by device code, since
                // the row holds no MAC.
                final String anId = item.getDevice_code();

                ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop);
            
                if (item.getType() == 22) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop);
                }else if (item.getType() == 26) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_collar_b02);
                }else if (item.getType() == 27) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_collar_b03);
                }else if (item.getType() == 28) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_antidrop_easy);
                }

                // Stays empty when the anti-drop list is empty or the code is unknown, and an
                // empty MAC is shown as offline.
                String macAddress = "";
                if (DataCenterAntiDrop.antiDropList != null && DataCenterAntiDrop.antiDropList.size() > 0) {
                    AntiDropDetailDto antiDropt = DataCenterAntiDrop.getInforByCode(anId);
                    if (antiDropt != null) {
                         macAddress = antiDropt.getMac();
                    }
                }


                int state = BleManager.getInstance().getBleState(macAddress);

                iv_status.setImageResource(R.drawable.main_ble_off);
                if (AppUtils.IsNullString(macAddress)) {
                    ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                    ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));

                    iv_status.setImageResource(R.drawable.main_ble_off);
                } else {
                    if (state == 3) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                        int ic = AppUtils.getDarkModeStatus(HomeFragment3.this.mContext) ? R.color.main_status_night : R.color.main_status;
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(ic));
                        iv_status.setImageResource(R.drawable.main_ble_on);
                    } else if (state != 1 && state != 2) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                        iv_status.setImageResource(R.drawable.main_ble_off);
                    } else {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                    }
                }


                if (item.getIsOwner() == 0) {
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);

                } else {
                    if (item.getAuthCount() > 0) {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);

                    } else {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                    }
                }

                viewBattery.setVisibility(View.VISIBLE);

                ivBattery.setVisibility(View.VISIBLE);
                ivBatteryCtrl.setVisibility(View.GONE);

                // The charging mark follows the row's isChr flag, but the battery level is drawn
                // only while connected.
                if (item.isChr()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
                if (state == 3) {
                    AppUtils.setBatteryApp(ivBattery, item.getPower());
                } else {
                    viewBattery.setVisibility(View.GONE);
                }
            } else {

            
                // Hidden by default for wifi rows; only the collar types below show it again.
                viewBattery.setVisibility(View.GONE);

                // Stays null when DeviceList is empty or has no entry for the device code; then
                // the status section below is skipped and the row keeps its previous text.
                DeviceInfo xdevice = null;
                if (AppContext1.DeviceList!=null&&AppContext1.DeviceList.size()>0) {
                     xdevice = EveryWhereCamera.GetDeviceByTraverseMainList(devCode, AppContext1.DeviceList);
                }

                // Plain types just pick a fixed icon. Types 16 and 17 switch between online and
                // offline icons by the DeviceInfo status, and types 19, 20 and 23 also show
                // battery and charging.
                if (item.getType() == 12) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder1);
                } else if (item.getType() == 13) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder2);
                } else if (item.getType() == 11) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.robot_icon);
                } else if (item.getType() == 15) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.bread_robot_icon);
                } else if (item.getType() == 21) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_f07);
                } else if (item.getType() == 25) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_f10);
                } else if (item.getType() == 24) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_d07);
                } else if (item.getType() == 16) {
                    //608

                    if (xdevice != null && !StringUtils.isEmpty(xdevice.Status)) {
                        // The status is compared with the localized "online" text, so it has to
                        // have been set in the current language.
                        if (xdevice.Status.equals(LangComm.getString("online"))) {
                            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_online_608);
                        }
                        else {
                            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_608);
                        }

                    }
                    else {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_608);
                    }


                } else if (item.getType() == 17) {
                    //609

                    if (xdevice != null && !StringUtils.isEmpty(xdevice.Status)) {
                        if (xdevice.Status.equals(LangComm.getString("online"))) {
                            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_online_609);
                        }
                        else {
                            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_609);
                        }

                    }
                    else {
                        ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_offline_609);
                    }



                } else if (item.getType() == 19) {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.collar_icon);

                    viewBattery.setVisibility(View.VISIBLE);
                    ivBattery.setVisibility(View.VISIBLE);
                    ivBatteryCtrl.setVisibility(View.GONE);

                    AppUtils.setBatteryApp(ivBattery, item.getPower());

                    if (item.isChr()) {
                        ivBatteryCtrl.setVisibility(View.VISIBLE);
                    } else {
                        ivBatteryCtrl.setVisibility(View.GONE);
                    }

                } else if (item.getType() == 20) {//c5
          
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_c5);

                    viewBattery.setVisibility(View.VISIBLE);
                    ivBattery.setVisibility(View.VISIBLE);
                    ivBatteryCtrl.setVisibility(View.GONE);

                    AppUtils.setBatteryApp(ivBattery, item.getPower());

                    if (item.isChr()) {
                        ivBatteryCtrl.setVisibility(View.VISIBLE);
                    } else {
                        ivBatteryCtrl.setVisibility(View.GONE);
                    }


                } else if (item.getType() == 23) {//c5 mini
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.iv_c5_mini);

                    viewBattery.setVisibility(View.VISIBLE);
                    ivBattery.setVisibility(View.VISIBLE);
                    ivBatteryCtrl.setVisibility(View.GONE);

                    AppUtils.setBatteryApp(ivBattery, item.getPower());

                    if (item.isChr()) {
                        ivBatteryCtrl.setVisibility(View.VISIBLE);
                    } else {
                        ivBatteryCtrl.setVisibility(View.GONE);
                    }


                } else {
                    ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.feeder_feeder1);
                }


                // The status text comes from DeviceInfo. The trailing-space connecting marker set
                // during pull-to-refresh is shown as the plain connecting text.
                if (xdevice != null) {

                    if (xdevice.getStatus().equals(LangComm.getString("connstus_connecting") + " ")) {
                        ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                    } else {
                        ((TextView) holder.getView(R.id.status)).setText(xdevice.Status);
                    }


                    if (xdevice.Status.equals(LangComm.getString("online"))) {
                        int ic = AppUtils.getDarkModeStatus(HomeFragment3.this.mContext) ? R.color.main_status_night : R.color.main_status;

                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(ic));
                        iv_status.setImageResource(R.drawable.main_wifi_on);
                    } else {
                        iv_status.setImageResource(R.drawable.main_wifi_off);

                        ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                    }


                    if (xdevice.getIsOwner() == 0) {
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_other);

                    } else {
                        if (xdevice.getAuthCount() > 0) {
                            ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.VISIBLE);
                            ((ImageView) holder.getView(R.id.iv_accredit_status)).setImageResource(R.drawable.ic_accredit_more);

                        } else {
                            ((ImageView) holder.getView(R.id.iv_accredit_status)).setVisibility(View.GONE);
                        }
                    }

                    // Types 16, 17, 19, 20 and 23 overwrite the generic status with their own
                    // mapping for online, connecting (with or without the marker), upgrading and
                    // expired; any other status is shown as offline with the battery hidden.
                    if (item.getType() == 16
                            || item.getType() == 17
                            || item.getType() == 19
                            || item.getType() == 20
                            || item.getType() == 23) {
                        if (xdevice.Status.equals(LangComm.getString("online"))) {
                            iv_status.setImageResource(R.drawable.main_wifi_on);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("online"));
                            int ic = AppUtils.getDarkModeStatus(HomeFragment3.this.mContext) ? R.color.main_status_night : R.color.main_status;

                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(ic));
                        } else if (xdevice.Status.equals(LangComm.getString("connstus_connecting") + " ")) {
                            iv_status.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                            viewBattery.setVisibility(View.GONE);
                        } else if (xdevice.Status.equals(LangComm.getString("connstus_connecting"))) {
                            iv_status.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("connstus_connecting"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                            viewBattery.setVisibility(View.GONE);
                        } else if (xdevice.Status.equals(LangComm.getString("upgrade_dev"))) {
                            iv_status.setImageResource(R.drawable.main_wifi_on);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("upgrade_dev"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_khaki));
                        } else if (xdevice.Status.equals(LangComm.getString("expire_dev"))) {
                            iv_status.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("expire_dev"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                            viewBattery.setVisibility(View.GONE);
                        } else {
                            ((TextView) holder.getView(R.id.status)).setText(LangComm.getString("offline"));
                            iv_status.setImageResource(R.drawable.main_wifi_off);
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                            viewBattery.setVisibility(View.GONE);
                        }
                    }

                    // For collar types a pending first order shows the activating text; otherwise
                    // no package shows inactive, and a timed-out package shows expired. These
                    // texts replace the connection status set above.
                    if (item.getType() == 19  || item.getType() == 20 || item.getType() == 23) {
                        if(xdevice.getIsBuyingFirstOrder() == 1){
                            ((TextView)holder.getView(R.id.status)).setText(LangComm.getString("Dev_activationing"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                            iv_status.setImageResource(R.drawable.kong);
                        }
                        else {
                           if (xdevice.getIsHasPackage() == 0){
                            ((TextView)holder.getView(R.id.status)).setText(LangComm.getString("Dev_Inactive"));
                            ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                                iv_status.setImageResource(R.drawable.kong);
                        }else {
                            if(xdevice.isPkgTimeOut()){
                                ((TextView)holder.getView(R.id.status)).setText(LangComm.getString("expire_dev"));
                                ((TextView) holder.getView(R.id.status)).setTextColor(getResources().getColor(R.color.app_dialog_content));
                                iv_status.setImageResource(R.drawable.kong);
                            }
                        }

                        }


                    }


                }


            }
            ((TextView) holder.getView(R.id.title)).setText(item.getName());

        }

    }

    /**
     * Static, so the list is shared by every instance. upListData clears and refills this same
     * object, and both adapters and the click handlers index into it.
     */
    public static List<MainListDataDTO> listMainDatas = new ArrayList<>();

    /**
     * Fires an ACTION_VIEW deep link built around skuid, but only if checkPackage finds the target
     * package; otherwise it returns quietly.
     */
    public void openJD2(String skuid) {

        boolean jdInstalled = checkPackage("com.jingdong.app.mall");
        if (!jdInstalled) {
            return;
        }

        // skuid is placed into the already URL-encoded JSON parameter without further encoding.
        String url = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + skuid + "%22," +

                "%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";

        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent1.setData(content_url);
        startActivity(intent1);
    }

    /**
     * Opens any URI with ACTION_VIEW. Exceptions, such as no installed app handling the scheme,
     * are only printed.
     */
    public static void gotoShop(Activity mActivty, String requestUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(requestUrl);
            intent.setData(content_url);
            mActivty.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when PackageManager has information for the package; null, empty or unknown names give
     * false.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Requests the camera permission and opens the scanner once every requested permission is
     * granted. A denial with rationale shows one message, and a permanent denial shows a message
     * that includes the permission text.
     */
    private void onNextClick() {
        final String[] strPer = {"android.permission.CAMERA"};
        grantedCount = 0;
        new RxPermissions(getActivity())
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;
                            // With one permission in the array, the first grant opens the camera.
                            if (grantedCount == strPer.length) {
                                toCamera();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions")
                                    + LangComm.getString("pucture_persition"));
                        }
                    }
                });
    }

    /**
     * Closes the popup, then starts the scanner in mode 0 with request code 4.
     */
    private void toCamera() {
        mQQPop.dismiss();
        Intent intent = new Intent(getContext(), HomeCodeActivity.class);
        intent.putExtra("scan_mode", 0);
        startActivityForResult(intent, 4);
    }

    /**
     * Reuses one PermissionDialog. Nothing is shown if its inner dialog is missing or already
     * visible, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(final String permissionName) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(getActivity());
        }

        if (mPermissionDialog.mDialog == null || mPermissionDialog.mDialog.isShowing()) {
            return;
        }
        mPermissionDialog.showPermissDialog(LangComm.getString("tips"), permissionName, LangComm.getString(
                "confirm"), null);
    }


    private int pageContent;


    /**
     * Linear search of the bluetooth device list, ignoring case and skipping null entries; an
     * empty MAC or no match gives null.
     */
    public static DNDeviceData.DataBean getBlueListByMac(String mac) {

        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
            if (dataBean != null) {
                if (mac.equalsIgnoreCase(dataBean.getBluetoothMac())) {
                    return dataBean;
                }
            }
        }
        return null;
    }

    /**
     * Matches the argument against each entry's bluetooth MAC, ignoring case, the same field
     * getBlueListByMac reads.
     */
    public static DNDeviceData.DataBean getBlueListByDevcode(String devcode) {

        if (TextUtils.isEmpty(devcode)) {
            return null;
        }
        for (DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
            if (dataBean != null) {
                if (devcode.equalsIgnoreCase(dataBean.getBluetoothMac())) {
                    return dataBean;
                }
            }
        }
        return null;
    }


    /**
     * Replaces every entry with the same MAC, ignoring case, by devData. Nothing is added when no
     * entry matches, and a null bean or empty MAC does nothing.
     */
    public static void setBlueListByMac(DNDeviceData.DataBean devData) {

        if (devData == null) {
            return;
        }
        String mac = devData.getBluetoothMac();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean dataBean = AppContext1.listBleData.get(i);
            if (dataBean != null) {
                if (mac.equalsIgnoreCase(dataBean.getBluetoothMac())) {
                    AppContext1.listBleData.set(i, devData);
                }
            }
        }
    }

    /**
     * Fetches all devices, keeps the bluetooth ones in AppContext1.listBleData, schedules a
     * reconnect and rebuilds the list. Both outcomes end the refresh indicator.
     */
    private void getBleDeviceList() {
        LgqLogPlus.e("\u8bbe\u5907\u5217\u8868\u5237\u65b0\u5217\u8868\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        UserBiz.SendGetDevList(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(getActivity(), code, msg);
                setFinished();
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                setFinished();

                List<DNDeviceData.DataBean>  NewListBleData = (List<DNDeviceData.DataBean>) data;


                LgqLogPlus.e("\u8bbe\u5907\u5217\u8868\u3002\u3002\u3002\u3002\u3002  "+MyByteUtil.parseObjToJsonStr(NewListBleData));

                // The shared list is cleared before refilling, so devices removed on the server
                // disappear here.
                if (AppContext1.listBleData != null) {
                    AppContext1.listBleData.clear();
                }

                // only devices whose code starts with "B" are bluetooth devices
                for (int i = 0; i < NewListBleData.size(); i++) {
                    String devcode=NewListBleData.get(i).getDeviceCode();
                    if (!AppUtils.IsNullString(devcode)) {
                        if (devcode.startsWith("B")){
                            AppContext1.listBleData.add(NewListBleData.get(i));
                        }

                    }


                }

                // Reconnection runs one second later, after the new list is in place.
                ReconnectBle();

                AppLog.Loge("main---getBleDeviceList");
                LgqLogPlus.e("\u8fdb\u6765\u5237\u65b011111555555");
                upListData();
            }
        });
    }

    /**
     * Schedules ReconnectBlueDev after one second when there is at least one bluetooth device or
     * AppContext1 reports devices needing a connection.
     */
    public void ReconnectBle() {
        int num = AppContext1.getNeedConnectBleDev();
        if (AppContext1.listBleData.size() > 0 || num > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReconnectBlueDev();
                }
            }, 1000);
        }
    }

    /**
     * Saves the list as JSON under Constant.BLE_DATA; an empty serialization is not written.
     */
    private void addDataToDb(List<DNDeviceData.DataBean> list) {
        Gson gson = new Gson();
        String bleDataJson = gson.toJson(list);
        if (!StringUtils.isEmpty(bleDataJson)) {
            AppContext1.getInstance().sp.putString(Constant.BLE_DATA, bleDataJson);
        }

    }

    /**
     * Connection pass: with bluetooth devices known, the first call prompts to enable bluetooth,
     * and already connected devices are put into the scan list so scanResult skips them. The scan
     * is started in every case.
     */
    private void ReconnectBlueDev() {
        Log.e("BlueOper1", "\u5f00\u59cb\u641c\u7d22\u84dd\u7259lgq\u8fd0\u884c\u4e2d");
        int num = AppContext1.getNeedConnectBleDev();
        if (AppContext1.listBleData.size() > 0 || num > 0) {

            // Only the first call prompts; ble_count then moves off 0, so later passes stay quiet.
            if (ble_count == 0) {
                Log.e("lgqBlueOper1", "\u9700\u8981\u5f00\u542f\u84dd\u7259");
                ++ble_count;
                isBluethooSupport();
            }
            try {
                if (isBLESupported()) {
                    if (isBLEEnabled()) {
                        Log.e("BlueOper", "\u84dd\u7259\u53ef\u7528\uff0c\u8fd0\u884c\u4e2d");
                        // The list is cleared only when bluetooth is supported and on, so each
                        // pass starts a fresh set of handled MACs.
                        if (mListBleScan != null && mListBleScan.size() > 0) {
                            mListBleScan.clear();
                        }


                        BluetoothManager manager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
                        if (manager != null) {
                            // GATT is the profile constant for devices connected over GATT; they
                            // are marked connected and take up their MACs in the scan list.
                            List<BluetoothDevice> devices = manager.getConnectedDevices(GATT);
                            AppLog.Loge("\u76ee\u524d\u5df2\u7ecf\u8fde\u63a5\u4e0a\u7684\u84dd\u7259\u4e2a\u6570Connected Devices: " + devices.size());

                            for (int i = 0; i < devices.size(); i++) {
                                BluetoothDevice device = devices.get(i);
                                final BleScanBean bleScanBean = new BleScanBean();
                                bleScanBean.setMac(device.getAddress());
                                bleScanBean.setName(device.getName());
                                bleScanBean.setConnect(true);
                                AppLog.Loge("\u84dd\u7259name:" + device.getName() + "---address:" + device.getAddress());
                                mListBleScan.add(bleScanBean);

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The scan starts even when there are no known devices, so bleScanBack can still find
        // unbound devices for the binding prompt.
        BlueScanOpera.getInstance(mContext).startScan(bleScanBack);

    }

    /**
     * Looks for the scanned MAC in three sources: bluetooth devices, C5 collars and DeviceList
     * entries of types 22, 26, 27 and 28. Each match not yet connected is reconnected one second
     * later.
     */
    private void connectBleDev(final String mac) {
        for (final DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
            final String mBleMac = dataBean.getBluetoothMac();
            if (!StringUtils.isEmpty(mBleMac)) {
                if (mac.equalsIgnoreCase(mBleMac)) {
                    // State 3 counts as connected, so connected devices are left alone.
                    if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("\u9700\u8981\u8fde\u63a5\u7684\u84dd\u7259\uff0c\u667a\u5149\uff1a" + mBleMac);
                                // The device is removed from BleManager before connecting again,
                                // so the connect starts from a clean entry.
                                BleManager.getInstance().removeDev(mac);
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000);
                    }
                }
            }
        }

        // C5 collars keep their MACs in DataCenterC5, not in the bluetooth list.
        for (final Collar5InforDTO temp : DataCenterC5.collarListC5) {
            final String mBleMac = temp.getMac();
            if (!StringUtils.isEmpty(mBleMac)) {
                if (mac.equalsIgnoreCase(mBleMac)) {
                    if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("\u9700\u8981\u8fde\u63a5\u7684\u84dd\u7259\uff0cC5\uff1a" + mBleMac);
                                BleManager.getInstance().removeDev(mac);
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000);
                    }
                }
            }
        }

        for (final DeviceInfo tempic : AppContext1.DeviceList) {
            // Only these device modes are treated as bluetooth in DeviceList.
            if(tempic.getDevMode() == 22 ||  tempic.getDevMode() == 26  || tempic.getDevMode() == 27 || tempic.getDevMode() == 28 ){

                final String mBleMac = tempic.getMac();
                if (!StringUtils.isEmpty(mBleMac)) {
                    if (mac.equalsIgnoreCase(mBleMac)) {
                        if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                            handler_scan.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("\u9700\u8981\u8fde\u63a5\u7684\u84dd\u7259\uff0c\u9632\u4e22\u5668\uff1a" + mBleMac);
                                    BleManager.getInstance().removeDev(mac);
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
     * Handles bluetooth events: adapter on reconnects, 200 starts the retry loop, 300 stops it for
     * good and 10 resets the attempt count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        Log.e("BluOpera", event.state + "");
        if (event == null) {
            return;
        }
        if (event.state == BluetoothAdapter.STATE_ON) {
            ReconnectBlueDev();
        }

        if (event.state == 200) {
            StartTimeTask();
        }
        if (event.state == 300) {
            isOneConnect = true;
            handler_timer.removeCallbacks(runnable);
            isAlive = false;
            isStart = false;
            Log.e("BluOper", "\u79fb\u9664");
        }
        if (event.state == 10) {
            count = 0;
        }
    }

    /**
     * Starts the retry loop. The first call schedules the runnable two seconds later; later calls
     * with one or two devices and fewer than 5 attempts wait one second and reconnect inline.
     */
    private void StartTimeTask() {
        isAlive = true;
        shouDialog();
        if (!isStart) {
            handler_timer.postDelayed(runnable, 2 * 1000);
        } else {
            // More than two devices, or 5 attempts already made, skip the inline retry.
            if (AppContext1.listBleData.size() > 0 && AppContext1.listBleData.size() <= 2
                    && count < 5) {
                try {
                    Log.e("BluOper", "run");
                    // The sleep runs on the thread that delivered the event, which is the main
                    // thread for BluetoothStateBus.
                    Thread.sleep(1000);
                    count++;
                    ReconnectBlueDev();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return true when five reconnect attempts failed and the restart dialog was requested
     */
    private boolean shouDialog() {
        // Trace: at count 5 with no connection flag, dialog_reStartBlutooth runs and, if it shows,
        // resets count to 0; the ++ then makes it 1 and the loop stops. If the dialog could not
        // show, count becomes 6 and the limit is not hit again until state 10 resets it.
        if (count == 5 && !isOneConnect) {
            Log.e("BluOper", count + "");
            dialog_reStartBlutooth();
            count++;
            handler_timer.removeCallbacks(runnable);
            isAlive = false;
            return true;
        }
        return false;
    }

    /**
     * Shows the restart warning only when bluetooth devices exist, the activity is alive, the
     * dialog is not already up and count is exactly 5; showing it resets count to 0.
     */
    public void dialog_reStartBlutooth() {
        if (AppContext1.listBleData.size() > 0) {
            if (dialog != null && !((Activity) mContext).isFinishing()) {
                if (!dialog.isShowing() && count == 5) {
                    AppLog.Loge("show");
                    count = 0;
                    dialog.show();
                }

            }
        }
    }


    /**
     * Used when the system lacks the BLE feature.
     */
    private void showNoSupportBlue() {
        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                LangComm.getString("blue_no_support"), null);
    }

    /**
     * Both buttons of the dialog have no action, so it only informs.
     */
    private void showOpenBlue() {
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                LangComm.getString("blue_open_please"), LangComm.getString("cancel"),
                LangComm.getString("confirm"), null, null);

    }

    /**
     * Value of the GATT profile passed to BluetoothManager.getConnectedDevices.
     */
    private static final int GATT = 7;

    /**
     * False without an activity (no dialog) or without the BLE feature (with the dialog).
     */
    private boolean isBLESupported() {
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

    /**
     * Returns false when no adapter exists, otherwise whether the adapter is on.
     */
    private boolean isBLEEnabled() {
        final BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);

        final BluetoothAdapter adapter = manager.getAdapter();
        final boolean isEnable = adapter != null && adapter.isEnabled();
        return isEnable;
    }


    /**
     * Asks the system to turn bluetooth on, using BLUE_REQUEST_CODE.
     */
    private void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getActivity().startActivityForResult(enableIntent, BLUE_REQUEST_CODE);
    }

    /**
     * Success sets 3, so later taps skip the enable prompt; a failure adds one prompt to the
     * count.
     */
    public void setBleState(boolean success) {
        if (success) {
            ble_count = 3;
        } else {
            ble_count++;
        }
    }

    /**
     * True only if BLE is supported and on. Otherwise it shows the no-support dialog or asks the
     * system to enable bluetooth, then returns false.
     */
    public boolean isBluethooSupport() {
        if (!isBLESupported()) {
            return false;
        } else {
            if (!isBLEEnabled()) {
                showBLEDialog();
                return false;
            }
            return true;
        }
    }

    /**
     * Request code for the enable-bluetooth intent, checked in onActivityResult.
     */
    public static final int BLUE_REQUEST_CODE = 0x37;

    /**
     * Reacts to per-device connection changes. A drop from connected can raise the disconnect
     * alert and the C5 or anti-drop events, connecting rebuilds the list, and a new connection
     * notifies listeners and may end a C5 alarm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }


        // disconnected
        if (event.state == 0) {
            AppLog.Loge("dcgble", "\u84dd\u7259\u65ad\u5f00\u8fde\u63a5\uff0c\u76d1\u542c");

            // Devices in CommData.sBleUpSysSet are skipped on disconnect.
            if (CommData.sBleUpSysSet.contains(event.address)) {
                return;
            }

            AppLog.Loge("dcgble", "111111111111");
            AppLog.Loge("dcgble", "C5\u8bbe\u5907\u7684Old\u72b6\u6001\u4e3a\uff1a" + BlueOper.getInstance().getBleDevOldState(event.address));
            // only react when the device was connected before
            if (BlueOper.getInstance().getBleDevOldState(event.address) == 3) {
                // The alert needs the per-device alert setting and a matching bluetooth entry; the
                // list is rebuilt and the device marked before the alert page opens.
                if (BleAlertBiz.getAlert(getActivity(), event.address)) {
                    DNDeviceData.DataBean bean = getBlueListByMac(event.address);
                    if (bean != null) {
                        AppLog.Loge("main---StateMessageBus");
                        LgqLogPlus.e("\u8fdb\u6765\u5237\u65b0111116666666");
                        upListData();

                        BleAlertBean ble = new BleAlertBean();
                        ble.setAddress(event.address);
                        ble.setShow(false);
                        // The alert bean is stored with show false under the device's MAC before
                        // the page gets the map.
                        address.put(event.address, ble);
                        goToBleAlert(event.address, bean);

                    }
                }
                AppLog.Loge("dcgble", "2222222222222222");
                // C5 collars are matched by MAC ignoring case; a match goes to dealWithOutTow.
                boolean bleInCollarFlag = false;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    if (DataCenterC5.collarListC5.get(i).getMac().equalsIgnoreCase(event.address)) {
                        bleInCollarFlag = true;
                        break;
                    }
                }
                if (bleInCollarFlag) {
                    AppLog.Loge("dcgble", "3333333333333333333");
                    Collar5InforDTO temp = DataCenterC5.getInforByCodeC5Mac(event.address);
                    if (temp != null) {
                        AppLog.Loge("dcgble", "C5\u84dd\u7259\u65ad\u7ebf\u8b66\u62a5\uff0c\u5f00\u542f\u5224\u65ad");
                        dealWithOutTow(temp);
                    }
                }

                // A disconnected anti-drop device posts event 2358 with its details.
                boolean bleInAntiDroipFlag = false;
                for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                    if (DataCenterAntiDrop.antiDropList.get(i).getMac().equalsIgnoreCase(event.address)) {
                        bleInAntiDroipFlag = true;
                        break;
                    }
                }

                if (bleInAntiDroipFlag) {
                    AppLog.Loge("dcgble", "4444444444444444");
                    AntiDropDetailDto temp = DataCenterAntiDrop.getInforByCodeMac(event.address);
                    if (temp != null) {
                        AppLog.Loge("dcgble", "\u9632\u4e22\u5668\u84dd\u7259\u65ad\u7ebf\u8b66\u62a5\uff0c\u5f00\u542f\u5224\u65ad");
                        EventBus.getDefault().post(new EBFragment(2358, temp));
                    }
                }
            
            }
        }

        // connecting
        if (event.state == 1) {
            AppLog.Loge("main---STATE_CONNECTING");
            LgqLogPlus.e("\u8fdb\u6765\u5237\u65b0111117777777");

            upListData();
        }

        // connected
        if (event.state == 3) {

            // Clears oldAddress when the device that reconnected is that one.
            if (event.address.equalsIgnoreCase(oldAddress)) {
                oldAddress = null;
            }

            LgqLogPlus.e("\u84dd\u7259\u72b6\u6001\u5728\u7ebf====== "+event.address);

            // Event 2359 carries the MAC of every device that reports connected, before the C5
            // check.
            EventBus.getDefault().post(new EBFragment(2359,event.address));



            
            int _typeExist = 0;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                // Here the MAC is compared case-sensitively; devices that are not C5 collars stop
                // after event 2359.
                if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                    _typeExist = 1;
                    break;
                }
            }

            if (_typeExist == 0) {
                return;
            }


            AppLog.Loge("dcgble", "C5\u8bbe\u5907\u7684Old\u72b6\u6001\u4e3a\uff1a" + BlueOper.getInstance().getBleDevOldState(event.address));
            // Only a C5 collar that was not connected before goes to dealWithOutTowClose.
            if (BlueOper.getInstance().getBleDevOldState(event.address) != 3) {
                Collar5InforDTO temp = DataCenterC5.getInforByCodeC5Mac(event.address);
                if (temp != null) {
                    AppLog.Loge("dcgble", "C5\u84dd\u7259\u91cd\u8fde\u8b66\u62a5\uff0c\u5f00\u542f\u5224\u65ad");
                    dealWithOutTowClose(temp);
                }
            }
            


            return;
        }


    }

    /**
     * C5 collar went from online to offline over bluetooth.
     */
    private void dealWithOutTow(Collar5InforDTO temp) {
        AppLog.Loge("dcgble", "\u53d1\u73b0C5\u84dd\u7259\u4ece\u5728\u7ebf\u53d8\u79bb\u7ebf\uff0caddress:" + temp.getMac());
        // Nothing is posted unless the collar's COLLAR5_TOW_STATUS preference is on; then event
        // 2344 carries the collar.
        if (!SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + temp.getDeviceCode(), false)) {
            return;
        }
        EventBus.getDefault().post(new EBFragment(2344, temp));
    }

    /**
     * For a known anti-drop MAC, posts event 2351 and then 2350 with the same details; an unknown
     * MAC posts nothing.
     */
    public void dealWithAntiDrop(final String address) {
        AntiDropDetailDto temp7 = DataCenterAntiDrop.getInforByCodeMac(address);
        if (temp7 != null) {
            AppLog.Loge("dcgble", "\u88ab\u52a8\u65ad\u8fde\uff0c\u9632\u4e22\u5668\u4e0a\u62a5\u5b9a\u4f4d");

            EventBus.getDefault().post(new EBFragment(2351, temp7));

            AppLog.Loge("dcgble", "\u53d1\u73b0\u84dd\u7259\u9632\u4e22\u5668\u4ece\u5728\u7ebf\u53d8\u79bb\u7ebf\uff0caddress:" + temp7.getMac());
            EventBus.getDefault().post(new EBFragment(2350, temp7));
        }
    }

    /**
     * C5 collar went from offline back to online over bluetooth.
     */
    private void dealWithOutTowClose(Collar5InforDTO temp) {
        AppLog.Loge("dcgble", "\u53d1\u73b0C5\u84dd\u7259\u4ece\u79bb\u7ebf\u53d8\u5728\u7ebf\uff0caddress:" + temp.getMac());
        // Same preference gate as dealWithOutTow; event 2345 is posted only when it is on.
        if (!SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + temp.getDeviceCode(), false)) {
            return;
        }
        EventBus.getDefault().post(new EBFragment(2345, temp));
    }

    /**
     * Opens the alert page two seconds later with the device name in the localized text and the
     * current alert map.
     */
    private void goToBleAlert(final String add, final DNDeviceData.DataBean bean) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = String.format(LangComm.getString("blue_disconnect_context"), bean.getDevice().getDevName());
                BleAlertAcivity.naviToAct(getActivity(), add, address, content);

            }
        }, 2000);
    }

    /**
     * Subscribes to every String posted on EventBus and treats it as a MAC to remove from the
     * alert map; unknown or null values change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddress(final String address) {
        if (address != null) {
            if (this.address.size() > 0) {
                if (this.address.containsKey(address)) {
                    this.address.remove(address);

                }
            }
        }
        AppLog.Loge("address:", this.address.toString());
    }


    /**
     * For each bluetooth entry whose MAC equals the event MAC, case-sensitively, asks BleManager
     * for the light time.
     */
    private void getBluetooth(final BleStateNotifyEvent event) {
        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            if (!StringUtils.isEmpty(event.address)) {
                if (AppContext1.listBleData.get(i).getBluetoothMac().equals(event.address)) {
                    BleManager.getInstance().getLightTime(getActivity(), event.address);
                }
            }
        }
    }

    /**
     * Toggles between the list container and the empty layout by list size; before initView has
     * run it does nothing.
     */
    private void showNOListView() {
        if (layoutNoList == null) {
            return;
        }
        if (listMainDatas.size() == 0) {
            recyre.setVisibility(View.GONE);
            layoutNoList.setVisibility(View.VISIBLE);
        } else {
            recyre.setVisibility(View.VISIBLE);
            layoutNoList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pressed background at once and the normal one 50 ms later, in the dark or light
     * set, as visible tap feedback.
     */
    private void setBack(View view) {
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

    /**
     * Rebuilds the home device list from the wifi and bluetooth device lists, ordered by AllDeviceList.
     */
    private void upListData() {
        // Each wifi DeviceInfo becomes a row with its own type, and each bluetooth entry becomes a
        // type 18 row.
        List<MainListDataDTO> listMainAll = new ArrayList<>();
        for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
            DeviceInfo data = AppContext1.DeviceList.get(i);
            MainListDataDTO dto = new MainListDataDTO();
            dto.setType(data.DevMode);
            dto.setName(data.NickName);
            dto.setDevCode(data.deviceCode);
            dto.passw = data.getView_Password();
            dto.statuss = data.isOnline();
            dto.setDevice_code(data.getDeviceCode());
            dto.setIsOwner(data.getIsOwner());
            // pos is the index in the source list (DeviceList here, listBleData below), not in
            // listMainDatas; event 262 carries this value.
            dto.setPos(i);
            dto.setAuthCount(data.getAuthCount());
            dto.setPower(data.getPower());
            dto.setChr(data.isChr());
            dto.staticMapPicUrl  = data.staticMapPicUrl;
            dto.lastLocTime = data.lastLocTime;
            dto.devModel = data.getDevModel();
            dto.devUid = data.UID;
            dto.pet = data.pet;
            dto.nearFeederPlan = data.nearFeederPlan;

            listMainAll.add(dto);
        }

        for (int i = 0; i < AppContext1.listBleData.size(); i++) {
            DNDeviceData.DataBean data = AppContext1.listBleData.get(i);
            MainListDataDTO dto = new MainListDataDTO();
            dto.setType(18);
            dto.setName(data.getDevice().getDevName());
            dto.setDevCode(data.getBluetoothMac());
            dto.setDevice_code(data.getDeviceCode());
            dto.setIsOwner(data.getIsOwner());
            dto.setPos(i);
            dto.staticMapPicUrl  = data.staticMapPicUrl;
            dto.lastLocTime = data.lastLocTime;
            dto.devModel = data.getDevModel();
            dto.pet = data.pet;
            dto.passw = data.getPassword();
            dto.statuss = data.getDevice().isOnline();
            dto.nearFeederPlan = data.nearFeederPlan;
            dto.devUid = data.getDevUid();

            dto.setAuthCount(data.getAuthCount());
            listMainAll.add(dto);
            // The bluetooth row matching the field mac also becomes AppContext1.dto.
            if (!AppUtils.IsNullString(mac)){
                if (data.getBluetoothMac().equals(mac)){
                    AppContext1.dto=dto;
                }
            }

        }

        // Cleared in place so the shared list object stays the same for the adapters.
        listMainDatas.clear();

        // AllDeviceList sets the order and membership. Example: AllDeviceList [B2, F1] with rows
        // [F1, B2] gives [B2, F1]; a row whose code is missing from AllDeviceList is dropped, and
        // a repeated code adds the row again.
        for (int i = 0; i < AppContext1.AllDeviceList.size(); i++) {
            for (int j = 0; j < listMainAll.size(); j++) {
                if (AppContext1.AllDeviceList.get(i).equals(listMainAll.get(j).getDevice_code())) {
                    // Rows of type -1 are left out even when their code is listed.
                    if (listMainAll.get(j).getType()!=-1){
                        listMainDatas.add(listMainAll.get(j));

                    }
                }
            }
        }




        // The adapter is refreshed only when it exists and ifref is false.
        if (myAdapter != null&&!ifref) {

            myAdapter.setNewData(listMainDatas);
            reexitTime=System.currentTimeMillis();
            int aa = listMainDatas.size();
            int bb = AppContext1.AllDeviceList.size();
        }
        // The pending add is resolved only when the bluetooth list already holds a device code for
        // mac; otherwise isAddBle stays set for the next rebuild.
        if (isAddBle) {
            AppLog.Loge("\u6dfb\u52a0\u4e86\u84dd\u7259\u667a\u5149\u8bbe\u5907\uff0cmac\uff1a" + mac);
            String deviceCode = null;
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                if (!StringUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(AppContext1.listBleData.get(i).getBluetoothMac())) {
                        deviceCode = AppContext1.listBleData.get(i).getDeviceCode();
                    }
                }
            }
            AppLog.Loge("\u84dd\u7259\u667a\u5149\u7684device_code:" + deviceCode);
            if (!StringUtils.isEmpty(deviceCode)) {
                BleMainActivity.newInstance(mContext, mac, deviceCode);
                isAddBle = false;
            }

        }

        // The empty view and pet cache are updated after every rebuild.
        showNOListView();
        getPet();
    }

    /**
     * For each bluetooth device with both MAC and code, fetches the pet from the server when no
     * cached pet or no pet name exists for that MAC.
     */
    private void getPet() {
        if (AppContext1.listBleData.size() > 0) {
            for (int i = 0; i < AppContext1.listBleData.size(); i++) {
                final String devcode = AppContext1.listBleData.get(i).getDeviceCode();
                final String mBleMac = AppContext1.listBleData.get(i).getBluetoothMac();
                if (!StringUtils.isEmpty(mBleMac) && !StringUtils.isEmpty(devcode)) {
                    PetInfo petInfo = BleSetCahe.getPet(mContext, mBleMac);

                    if (petInfo == null || AppUtils.IsNullString(petInfo.getName())) {
                        AppLog.Loge("\u667a\u5149\u8bbe\u5907\u5ba0\u7269\u9700\u8981\u66f4\u65b0");
                        getPetFromNet(devcode, mBleMac);

                    }
                }
            }
        }
    }

    /**
     * Saves a fetched pet in BleSetCahe under the MAC; failures and null answers leave the cache
     * as it was.
     */
    private void getPetFromNet(final String deviceCode, final String mac) {

        PetBiz.GetPetByDeviceCode(deviceCode,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        final PetInfo petInfo = (PetInfo) data;
                        if (petInfo != null) {
                            BleSetCahe.getInstance().savePet(mContext, petInfo, mac);
                        }

                    }
                });

    }



  
    /**
     * Latest vertical scroll offset; onTouch allows the pull-down refresh only when it is 0.
     */
    int juli;




    /**
     * Only the offset is kept; the difference computed below is not used.
     */
    @Override
    public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
        juli = y;
        int hhh = y - oldy;

    }
    /**
     * Touch tracking: y1 is the first move position of a gesture, shangxia records a swipe over
     * 350 px (1 down, 2 up), and ifone makes sure y1 is taken once.
     */
    float x1,x2,y1,y2;
    boolean ifone = true;
    int shangxia = 0;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            ifone=true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // y1 is taken at the first move event, not at the touch-down.
            if (ifone){
                y1 = event.getY();
                ifone=false;
            }
            x2 = event.getX();
            y2 = event.getY();

            // Example: y1 400 and y2 800 give 400 pixels down, so shangxia becomes 1; a 300-pixel
            // move leaves it unchanged.
            if (y1-y2>350){
                shangxia=2;
            }
            else if(y2-y1>350){
                shangxia=1;
            }
        }
        // pulling down at the top of the page refreshes the list
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ifone=true;
            if (juli==0){
                if (shangxia==1){
                    refreshableView.refre();
                }
            }
        }
        // Returning false lets the scroll view handle the same events normally.
        return false;
    }


    boolean iftangk;

    /**
     * Shows the home guide half a second later unless the fragment is hidden. num 4 adds the
     * health-reminder step; on completion it posts event 569 and restarts the flipper.
     */
    private void showIndicateDialog(int num) {
        if (hiddenView) return;
        LgqLogPlus.d("\u663e\u793a\u5f15\u5bfc\u4e86=="+num);
        try {
            // The delay lets the views lay out first, since the guide points at them through
            // getView.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<IndicateBean> mTipLongData2 = new ArrayList<>();
                    mTipLongData2.add(new IndicateBean(getView().findViewById(R.id.toxxre1), LangComm.getString("home_guide_subtitle1"), true,false));
                    // Only guide 4 includes the flipper step, because guide 3 is used when there
                    // are no reminders.
                    if (num == 4) {
                        mTipLongData2.add(new IndicateBean(getView().findViewById(R.id.filpper), LangComm.getString("home_guide_subtitle2"), true,false));
                    }

                    mTipLongData2.add(new IndicateBean(getView().findViewById(R.id.buzhouli2), LangComm.getString("home_guide_subtitle3"), true,false));

                    mTipLongData2.add(new IndicateBean(getView().findViewById(R.id.channelSet), LangComm.getString("home_guide_subtitle4"), false,false));

        IndicateDialog2.showIndicate(getActivity(), mTipLongData2, new IndicateDialog2.CompleteListen() {
            @Override
            public void showBefoer(int i) {

            }
            @Override
            public void showAfter(int i) {
            }

            @Override
            public void complete() {
                // Event 569 leads onMessageEvent to restart the scan and repeat the binding
                // prompt.
                EventBus.getDefault().post(new EBFragment(569, 1));
                if(!mHealthRemindList.isEmpty()){
                    if (mHealthRemindList.size()==1){
                        viewFlipper.stopFlipping();
                    }
                    else {
                        viewFlipper.startFlipping();
                    }
                }
                LgqLogPlus.e("\u7ed3\u675f====");
            }
        },1);

                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches notices newer than the stored id, posts their count as event 2322, then saves each
     * one through the executor and posts 1542 when the stored last id is at most that notice's id.
     */
    public void getNoticeMessageData() {
        AppLog.Loge("\u6700\u65b0\u7684\u7cfb\u7edf\u901a\u77e5\u6d88\u606fID:" + MessageUtils.getNoticeLasterMsgId(mContext));
        String noticeLasterMsgId = MessageUtils.getNoticeLasterMsgId(mContext);
        // "0" is sent when no newest notice id is stored yet.
        MessageBiz.GetNoticeMessageUrl(AppUtils.IsNullString(noticeLasterMsgId) ? "0": noticeLasterMsgId,
                AppUtils.getUserToken(mContext),new MyNetBack() {



                    @Override
                    public boolean onFail(int code, String msg) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        AppLog.Loge("\u83b7\u53d6\u7cfb\u7edf\u901a\u77e5,\u6210\u529f");
                        List<MsgNoticeNetBean> mNoticeList  = (List<MsgNoticeNetBean>) data;
                        AppLog.Loge("\u4e00\u5171\u6709\u6700\u65b0\u7684\u901a\u77e5\uff0c\u6709" + (mNoticeList == null ? 0 : mNoticeList.size()) + "\u6761");
                        if(mNoticeList !=null && mNoticeList.size() > 0){

                            EventBus.getDefault().post(new EBFragment(2322, mNoticeList.size()));

                            // Sorted by MessageNoticeNetDataOrder first, so the executor inserts
                            // them in that order.
                            Collections.sort(mNoticeList,new MessageNoticeNetDataOrder());
                            for (int i = 0; i< mNoticeList.size();i++){
                                final MsgNoticeNetBean mMsgNet = mNoticeList.get(i);
                                final MsgBean info = new MsgBean();
                                info.setTitle(mMsgNet.getTitle());
                                info.setMessage(mMsgNet.getContent());
                                info.setRead("0");
                                info.setMsgId(""+mMsgNet.getNoticeId());
                                info.setCreatTime(""+mMsgNet.getNoticeTime());
                                // The type gets the "notice_" prefix, so
                                // getTheLastlyNoticeMessage's check for "public" sends these to
                                // the notice page.
                                info.setType("notice_"+mMsgNet.getType());


                                // Inserts run on the single executor thread, away from the main
                                // thread.
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        appDBHelper.insertNoticeMessageData(info);
                                        long lastid = appDBHelper.getNoticeLasterMsgId();
                                        // After each insert the stored last id is read back; the
                                        // saved id is updated and 1542 posted only when it does
                                        // not exceed this notice's id.
                                        if (lastid <= mMsgNet.getNoticeId()) {
                                            MessageUtils.saveNoticeLasterMsgId(mContext, ""+lastid);

                                            EventBus.getDefault().post(new EBFragment(1542));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

    }

    /**
     * Returns the package versionName, or an empty string if the package cannot be found.
     */
    private String getVersionCode(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
