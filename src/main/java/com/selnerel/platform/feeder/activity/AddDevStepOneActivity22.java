/*
 * Runs the first step of adding a device. It fetches the list of device models the app can add and
 * shows them grouped by series. It also runs a timed Bluetooth LE scan for nearby devices and
 * sends the user into the binding flow that matches the chosen or found device. Server data
 * reaches the screen through mHandler into updateUi and DevDataAdapter, while scan hits reach
 * mListBleScan and NewAddBleAdapter through bleScanBack. Tapping either list stores an integer
 * model code under "devmode" in the "SerInfo" preferences; the server bind checks and
 * showHowToPlay read it back, and it is passed on to later screens. Scanning runs only after
 * Bluetooth is on, the location and storage permissions are granted and, on API 27 and later, GPS
 * is on. Results go back to the caller through setResult with a "from" code, and QR results arrive
 * as EventBus events.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropBindTwoActivity;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeChargeActivity;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeStartActivity;
import com.selnerel.platform.antidrop.activity.B01BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B02BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B04ConnectActivity;
import com.selnerel.platform.antidrop.adapter.NewAddBleAdapter;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.AppDevBean;
import com.selnerel.platform.blue.activity.BindBlueOneActivity;
import com.selnerel.platform.blue.activity.BindBlueTwoActivity;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.activity.CollarBindStartThreeActivity;
import com.selnerel.platform.collar.activity.CollarNoticeChargeActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.c6a.C6AbindoneActivity;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.C5BleConnectActivity;
import com.selnerel.platform.collar5.activity.Collar5BindTwoActivity;
import com.selnerel.platform.collar5.activity.Collar5NoticeChargeActivity;
import com.selnerel.platform.feeder.AppBean.DevDataBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ConnectTips;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.D07BindTwoActivity;
import com.selnerel.platform.feeder.activity.D07.D07NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.F01.F01Abuzhou1Activity;
import com.selnerel.platform.feeder.activity.F01.F01BindTwoActivity;
import com.selnerel.platform.feeder.activity.F01.F01NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.F01.F10buzhou1Activity;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.F11NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.F11.F11WIFIinputActivity;
import com.selnerel.platform.feeder.adapter.DevDataAdapter;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.scan.HomeCodeActivity;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Uses mContext, mProgressDialog and getView without declaring them, so they come from the
 * BaseFatherAddDevicesActivity chain.
 */
public class AddDevStepOneActivity22 extends BaseFatherAddDevicesActivity {
    private TextView text_title2;
    private ExListView lv_devData;
    private DevDataAdapter mDevDataAdapter;
    private TextView tv_purchase,tv_purchaseLabel,tv_storeLabel;
    private ImageButton imgbtn_more,imgbtn_more32;
    private ProgressBar pb_search;
    private LinearLayout sosoendli;
    /**
     * Views of the scan panel; startScan, the scan callback and the 8-second fallback switch them
     * between the scanning, failed and finished states.
     */
    private TextView tv_reconnect,tv_shoudongtj,tv_title,tv_title2,numte,taite,connet_one_hint,tv_kaojin,bantoubgte;
    private GifImageView gif_search_ble;
    private RelativeLayout sosogifli;
    private ImageView iv_search_ble;
    //弹窗
    private View view_showSelectMode;
    /**
     * The outer view is a full-screen overlay that closes the chooser when tapped; the inner view
     * is the panel that slides in and out over 300 ms.
     */
    private View view_showSelectModeContent;
	private TextView tv_selectMode;
	private TextView tv_selectCancle;
	private TextView tv_selectModeTips;
	private TextView tv_dev_f01a;
    private TextView tv_dev_f01;

    /**
     * authBaseArr is the set of permissions hasBasePhoneAuth checks before a scan may start.
     */
    private static final int authBaseRequestCode = 1;
    private static final String[] authBaseArr = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it to 1005. When
     * it equals 1006, onKeyDown swallows the back key without leaving, and goToAddDevStepTwo
     * forwards it as "addmode" for modes 16 and 17.
     */
    private static int m608AddMode = 1005;
    /**
     * The request code for ActivityCompat.requestPermissions; onRequestPermissionsResult only acts
     * on this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Replaced as a whole by the network handler or getCacheData; showHowToPlay searches it for a
     * model's detail URL.
     */
    List<AppDevBean> mAppDevList = new ArrayList<>();
    /**
     * Filtered scan hits, unique by MAC, in arrival order; the grid adapter is fed this list, so a
     * clicked position indexes straight into it.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    /**
     * True while a scan is running. startScan sets it, and scanStop or the 8-second fallback
     * clears it. It decides whether scan hits change the panel and whether the fallback still has
     * work to do.
     */
    boolean showtrue=false;
    /**
     * Bumped by each startScan so that only the newest scan's fallback acts. Example: a scan
     * starts with seq 1, and a rescan at 3 s makes scanSeq 2; at 8 s the first fallback sees 1 !=
     * 2 and does nothing.
     */
    int scanSeq=0;
    RecyclerView myrecycle;
    NewAddBleAdapter homeBlesearchAdapter;
    /**
	 * handler
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                // The raw list is stored as JSON before the cast, so getCacheData can rebuild the
                // same list later.
                String appDevListJson=new Gson().toJson(msg.obj);
                AppUtils.saveAppDisplayDevice(mContext,appDevListJson);
				mAppDevList = (List<AppDevBean>) msg.obj;
				LgqLogPlus.d("添加列表=== "+MyByteUtil.parseObjToJsonStr(mAppDevList));
				updateUi(mAppDevList);
				break;
            case 2:
                ToastView.centerShow(AddDevStepOneActivity22.this,String.valueOf(msg.obj));
                break;

			default:
				break;
			}
		};
	};
    /**
     * Records the "mall" data point and opens the store web page, built from the user token, with
     * title-from-page, one-step-back and swipe-to-close all turned off.
     */
    NoDoubleClickListener purchaseClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDataPointUtils.saveOnePoint(1,"mall");
            AppLog.Loge("点击，跳转多尼斯商城");
            Intent i=new Intent(AddDevStepOneActivity22.this, WebViewSelnerelStoreActivity.class);
            i.putExtra("showTitleByNet",false);
            i.putExtra("canOneStepBack",false);
            i.putExtra("canSwipeFinish",false);
            i.putExtra("html", AppUtils.getSelnerelStoreUrlStr(mContext,AppUtils.getUserToken(mContext)));
            startActivity(i);
        }
    };
    NoDoubleClickListener sysListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onNextClick();
        }
    };
    /**
     * Each item's tag must hold an Integer model code, because it is cast to int. Code 31 opens
     * the QR camera like the header button. Codes 21 and 12 open the chooser, whose two buttons
     * store 21 or 12 themselves. Any other code is stored as "devmode" at once and handed to
     * showHowToPlay.
     */
    NoDoubleClickListener itemClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int mode=(int) v.getTag();
            if (mode==31) {
                onNextClick();
            }else if (mode==21||mode==12) {
                // Opens only when the chooser is closed, so a second tap does not restart the
                // slide-up animation.
                if (view_showSelectMode.getVisibility()!=View.VISIBLE) {
                    view_showSelectMode.setVisibility(View.VISIBLE);
                    // The panel is hidden first so that the show animation starts from an
                    // invisible state.
                    view_showSelectModeContent.setVisibility(View.GONE);
                    AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                }
                LgqLogPlus.e("item点击。。。。。。111。。。。。");
            }else{
                LgqLogPlus.e("item点击。。。。。。222。。。。。"+mode);
                SharedPreferUtil.setIntVal(getApplicationContext(), "devmode" , "SerInfo", mode);
                showHowToPlay(mode);
            }
        }
    };
    /**
     * Stores 21 as "devmode", starts that model's flow, then slides the panel away. The overlay is
     * hidden after 300 ms, the same length as the animation, so the panel is not cut off
     * mid-slide.
     */
    View.OnClickListener f01aClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferUtil.setIntVal(getApplicationContext(), "devmode" , "SerInfo", 21);
            showHowToPlay(21);
            AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_showSelectMode.setVisibility(View.GONE);
                }
            },300);
        }
    };
    /**
     * Same as the other chooser button, but stores and starts mode 12.
     */
    View.OnClickListener a06ClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferUtil.setIntVal(getApplicationContext(), "devmode" , "SerInfo", 12);
            showHowToPlay(12);
            AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_showSelectMode.setVisibility(View.GONE);
                }
            },300);
        }
    };

    /**
     * Views must exist before initLang and initPopDialog set text and listeners, so initView runs
     * first. The EventBus registration here is paired with the unregister in onDestroy. With
     * Bluetooth off, the panel shows the off message and no scan starts. With it on, missing
     * location permission leads to an explanation dialog first; otherwise checkPermission asks for
     * everything and scans once all of it is granted.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sel_devmode22);
        EventBus.getDefault().register(this);

        // Clears any 1006 left in the shared static by an earlier instance, so the back key works
        // again.
        m608AddMode = 1005;
        initView();
        initLang();
        LgqLogPlus.e("添加设备main");
        initPopDialog();//底部弹窗
        loadDisplayDevList();
        BleManager.getInstance().isBluethooSupport(this);
        // Bluetooth off: show the help hint and the static icon in place of the animation, and
        // wait for the user to tap reconnect.
        if (!isBLEEnabled(this)){
            connet_one_hint.setVisibility(View.VISIBLE);
            bantoubgte.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);
            tv_kaojin.setVisibility(View.GONE);
            gif_search_ble.setVisibility(View.GONE);
            sosogifli.setVisibility(View.VISIBLE);
            if (!isBLEEnabled(AddDevStepOneActivity22.this)) {
                tv_title2.setText(LangComm.getString("add_device_scan_off_tips"));
            }
        }else{
            if(!hasBasePhoneAuth()){ //检查是否有定位权限
                showGpsAlertLocat(this);
            }else{
                checkPermission(); //申请权限并搜索蓝牙
            }
        }

    }
    /**
     * Rebuilds the device list from the JSON that mHandler saved. An empty cache gives null and
     * leaves the screen alone. A parse exception is caught and printed, and mAppDevList keeps its
     * previous value because the assignment never happens.
     */
    private void getCacheData() {
        try {
            String deviceListStr= AppUtils.getAppDisplayDevice(mContext);
            Gson gson=new Gson();
            mAppDevList =gson.fromJson(deviceListStr,new TypeToken<List<AppDevBean>>(){}.getType());
            if (mAppDevList!=null) {
                updateUi(mAppDevList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private  void  initView(){
        findViewById(R.id.btn_back_activity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppDataPointUtils.saveOnePoint(0,"goBack");
                // quit(true) first closes the chooser if it is open; only a second press leaves
                // the screen.
                quit(true);
            }
        });
        tv_purchaseLabel=findViewById(R.id.tv_purchaseLabel);
        tv_purchase=findViewById(R.id.tv_purchase);
        imgbtn_more32=findViewById(R.id.imgbtn_more32);
        imgbtn_more=findViewById(R.id.imgbtn_more);
        imgbtn_more32.setOnClickListener(purchaseClickListener);
        imgbtn_more.setOnClickListener(sysListener);
        tv_storeLabel= (TextView) findViewById(R.id.tv_storeLabel);
        text_title2= (TextView) findViewById(R.id.text_title2);
        lv_devData= (ExListView) findViewById(R.id.lv_devData);
        mDevDataAdapter=new DevDataAdapter(mContext);
        mDevDataAdapter.setItemClickListener(itemClickListener);
        lv_devData.setAdapter(mDevDataAdapter);
        gif_search_ble = (GifImageView) findViewById(R.id.gif_search_ble);
        iv_search_ble = (ImageView) findViewById(R.id.iv_search_ble);
        pb_search=findViewById(R.id.pb_search);
        tv_reconnect=findViewById(R.id.tv_reconnect);
        tv_shoudongtj=findViewById(R.id.tv_shoudongtj);
        tv_title=findViewById(R.id.tv_title);
        tv_title2=findViewById(R.id.tv_title2);
        numte=findViewById(R.id.numte);
        sosoendli=findViewById(R.id.sosoendli);
        taite=findViewById(R.id.taite);
        connet_one_hint=findViewById(R.id.connet_one_hint);
        tv_kaojin=findViewById(R.id.tv_kaojin);
        bantoubgte = findViewById(R.id.bantoubgte);
        sosogifli = findViewById(R.id.sosogifli);
        // A two-column grid of scan hits. Nested scrolling is off so that it scrolls with the
        // enclosing page.
        myrecycle=findViewById(R.id.myblessrecycler);
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);
        homeBlesearchAdapter = new NewAddBleAdapter(AddDevStepOneActivity22.this);
        myrecycle.setAdapter(homeBlesearchAdapter);
        myrecycle.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        // Stops the scan before any server check, so no new hits are added while a bind flow
        // starts. The name tests are separate ifs rather than an else-if chain, so a name that
        // contains more than one marker starts each matching check.
        homeBlesearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                BlueScanOpera.getInstance(mContext).stopScan();
                LgqLogPlus.e("点击了蓝牙---- "+MyByteUtil.parseObjToJsonStr(mListBleScan.get(position)));
                if (mListBleScan.get(position).getName().contains("F10")||mListBleScan.get(position).getName().contains("F01A")||mListBleScan.get(position).getName().contains("F11")) {
                    getQrState4(mListBleScan.get(position).getMac(),mListBleScan.get(position).getName());
                }
                if (mListBleScan.get(position).getName().contains("PL")) {
                    getQrState2(mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("C5")) {
                    getQrState(mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("D07")) {
                    getQrStateD07(mListBleScan.get(position).getMac(),position);
                }
                // C6A names also need Bluetooth support. The scanned name is saved under "c6sm"
                // before the check, so later screens can read it.
                if (mListBleScan.get(position).getName().contains("DgnsC6A")&&BleManager.getInstance().isBluethooSupport(AddDevStepOneActivity22.this)) {
                    SharedPreUtil.putString("c6sm",mListBleScan.get(position).getName());
                    getQrState3(mListBleScan.get(position).getMac(),position);
                }
            }
        });
    }
    /**
     * Fills every fixed label from LangComm keys. tv_title2 starts with the scanning text, and
     * onCreate may replace it with the Bluetooth-off text.
     */
    private void initLang() {
        tv_storeLabel.setText(LangComm.getString("myStore"));
        text_title2.setText(LangComm.getString("addDevice"));
        connet_one_hint.setText(LangComm.getString("add_device_scan_help_tips"));
        tv_kaojin.setText(LangComm.getString("add_device_scan_guide_tips"));
        tv_title.setText(LangComm.getString("add_device_scan_title"));
        tv_title2.setText(LangComm.getString("add_device_scaning_tips"));
        taite.setText(LangComm.getString("add_device_scan_result_unit"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_shoudongtj.setText(LangComm.getString("add_manually"));
        tv_purchaseLabel.setText(LangComm.getString("noticePurchaseDevices"));
        tv_purchase.setText(LangComm.getString("toPurchase"));
    }
    /**
     * Also wires the reconnect button and the help hint, so it must run after initView has
     * assigned those views.
     */
    private void initPopDialog() {
		view_showSelectMode = getView(R.id.view_showSelectMode);
		view_showSelectModeContent = getView(R.id.view_showSelectModeContent);
		tv_selectMode = (TextView) getView(R.id.tv_selectMode);
		tv_selectCancle = (TextView) getView(R.id.tv_selectCancle);
        tv_selectModeTips= (TextView) getView(R.id.tv_selectModeTips);

        tv_dev_f01a = (TextView) getView(R.id.tv_dev_f01a);
        tv_dev_f01 = (TextView) getView(R.id.tv_dev_f01);

        tv_selectMode.setText(LangComm.getString("selectDeviceTypeTitle"));
        tv_selectCancle.setText(LangComm.getString("cancel"));
        tv_selectModeTips.setText(LangComm.getString("selectDeviceTypeContent"));
        tv_dev_f01a.setText(LangComm.getString("device_name_F01"));
        tv_dev_f01.setText(LangComm.getString("SMART_CAM_FEEDER"));

        tv_dev_f01a.setOnClickListener(f01aClickListener);
        tv_dev_f01.setOnClickListener(a06ClickListener);
        // Rescan path. It needs Bluetooth support and GPS on (openGps shows the settings dialog
        // and returns false otherwise), then the location permissions. Only after those checks
        // does it clear the old results and call checkPermission, which starts the scan once every
        // permission is granted.
        tv_reconnect.setOnClickListener(v -> {
            if (BleManager.getInstance().isBluethooSupport(AddDevStepOneActivity22.this)) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode,"3.点击扫一扫");
                if (!openGps()) {
                    return;
                }
                if(!hasBasePhoneAuth()){
                    showGpsAlertLocat(AddDevStepOneActivity22.this);
                }else{
                    // A non-empty list is cleared and pushed to the adapter so old hits disappear
                    // at once; a null or empty list is replaced with a new one.
                    if(mListBleScan!=null&&mListBleScan.size()>0){
                        mListBleScan.clear();
                        homeBlesearchAdapter.setNewData(mListBleScan);
                    }else{
                        mListBleScan=new ArrayList<>();
                    }
                    checkPermission();
                }
            }
        });
        // The chooser starts hidden; only itemClickListener opens it.
        view_showSelectMode.setVisibility(View.GONE);
		// Tapping the dimmed overlay closes the chooser with the same 300 ms slide-then-hide used
		// elsewhere.
		view_showSelectMode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						view_showSelectMode.setVisibility(View.GONE);
					}
				},300);
			}
		});
        tv_selectCancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_showSelectMode.setVisibility(View.GONE);
                    }
                },300);
            }
        });

        // Opens GonggaoxqActivity with type 13.
        connet_one_hint.setOnClickListener(v -> {
            Intent it = new Intent(AddDevStepOneActivity22.this, GonggaoxqActivity.class);
            it.putExtra("type",13);
            startActivity(it);
        });
	}
    /**
     * 判断蓝牙是否打开
     */
    private boolean isBLEEnabled(Activity activity) {
        // Reads the adapter through the application's BluetoothManager. A null adapter, as on
        // hardware without Bluetooth, counts the same as Bluetooth being off.
        final BluetoothManager manager = (BluetoothManager) activity.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
    /**
     * 下载设备列表
     */
    private void loadDisplayDevList(){
        // Success only posts to mHandler with what 1, so caching and list building run on the main
        // thread. A failure returns false and leaves the current list as it is.
        DevBiz.getAppDisplayDevList(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("获取添加设备列表成功");
                AppUtils.sendMessage(1, obj, mHandler);
            }

            @Override
            public boolean onFail(int code, String desc) {
                return false;
            }
        });
    }
    /**
     * 刷新UI
     */
    private void updateUi(List<AppDevBean> lys) {
        // Keeps only models that CommonMethod.getDeviceMode maps to a code other than -1, so types
        // this build cannot handle never appear.
        List<AppDevBean> devList=new ArrayList<>();
        for (int i = 0; i <lys.size() ; i++) {
            lys.get(i).getSeries();
            if (CommonMethod.getDeviceMode(lys.get(i).getDeviceType(), lys.get(i).getDeviceModel()) != -1) {
                devList.add(lys.get(i));
            }
        }
        // LinkedHashMap keeps series in first-seen order. Example: entries A (series X), B (Y), C
        // (X) give X:[A, C] and then Y:[B], one DevDataBean per series.
        Map<String,List<AppDevBean>> map=new LinkedHashMap<>();
        dealWithAppDevData(devList, map);
        List<DevDataBean> list=new ArrayList<>();
        for (String key : map.keySet()) {
            // dealWithAppDevData only ever stores new non-null lists, so every key found here has
            // a list.
            if (map.get(key)!=null) {
                AppLog.Loge("获取的设备系列为："+key+"---设备数量为："+map.get(key).size());
                list.add(new DevDataBean(key, map.get(key)));
            }
        }
        mDevDataAdapter.setData(list);
        mDevDataAdapter.notifyDataSetChanged();
    }
    /**
     * 将设备列表按照系列分成不同列表
     *
     * @param devList
     * @param map
     */
    public static void dealWithAppDevData(List<AppDevBean> devList,Map<String,List<AppDevBean>> map){
        if (devList==null||map==null) {
            return;
        }
        for (AppDevBean appDevBean : devList) {
            String series=appDevBean.getSeries();
            List<AppDevBean> itemList=map.get(series);
            if (itemList==null) {
                itemList=new ArrayList<>();
                map.put(series, itemList);
            }
            itemList.add(appDevBean);
        }

    }

    /**
     * Bind check for F10, F01A and F11 hits, keyed by the scanned MAC after dealWithQrStr. Any
     * failure closes the progress dialog and shows the text under "http_error_" plus the code. On
     * success the stored mode follows the server's macName (F10 → 25, F01 → 21; anything else
     * keeps the earlier value). GPS must be on, and the next screen depends on whether the scanned
     * name contains F11 or on macName.
     */
    private void getQrState4(String qrStr,String names) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Read only for the log line; the mode is set again from the server reply before any
        // navigation.
        int mode=SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext,mode,String.format("扫描的结果返回：%s",qrStr));
        String content= AppUtils.dealWithQrStr(qrStr);
        F01Biz.checkF01Bind(content,  AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                LgqLogPlus.e("F10请求返回。。。。"+MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // F10 is tested before F01, so a macName that contains both stores 25.
                    if (dto.getMacName().contains("F10")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 25);
                    }
                    else if (dto.getMacName().contains("F01")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 21);
                    }
                    // The mode has already been stored when GPS is found off, so it stays saved
                    // while the user turns GPS on and taps again.
                    if (!openGps()) {
                        return;
                    }
                    // The scanned name, not the server's macName, picks the F11 route; mode 29 is
                    // stored and also sent as an extra.
                    if (names.contains("F11")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 29);
                        Intent it = new Intent();
                        it.putExtra("bleMac",dto.getMac());
                        it.putExtra("mode",29);
                        it.putExtra("type", dto.getMacName());
                        it.setClass(mContext, F11WIFIinputActivity.class);
                        startActivity(it);
                    }else{
                        // Reads back the mode just stored. Example: macName containing F01 stores
                        // 21, so F01Abuzhou1Activity receives mode 21. A macName with neither
                        // marker falls to BleInputF01ANewActivity with whatever mode was saved
                        // before, or 12 when none was.
                        int modeee=SharedPreferUtil.getIntVal(getApplicationContext(), "devmode" , "SerInfo", 12);
                        Intent it = new Intent();
                        it.putExtra("bleMac",dto.getMac());
                        it.putExtra("mode", modeee);
                        it.putExtra("type", dto.getMacName());
                        if (dto.getMacName().contains("F01")) {
                            it.setClass(mContext, F01Abuzhou1Activity.class);
                            startActivity(it);
                        }
                        else if (dto.getMacName().contains("F10")) {
                            it.setClass(mContext, F10buzhou1Activity.class);
                            startActivity(it);
                        }else{
                            it.setClass(mContext, BleInputF01ANewActivity.class);
                            startActivity(it);
                        }
                    }
                }
            }
        });
    }

    /**
     * Bind check for anti-drop hits, whose names contain "PL". Status 1 or 2 shows the
     * already-bound warning. Any other status stores a mode by device model and opens that model's
     * connect screen with the "ok" tag.
     */
    private void getQrState2(String qrStr) {
        String content=AppUtils.dealWithQrStr(qrStr);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(content, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindAntiDropCheckDTO dto = (BindAntiDropCheckDTO) obj;
                LgqLogPlus.e("扫描请求返回=B01=22=== "+MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // B03 stores 27 but opens the same B02BleConnectActivity as B02, which stores
                    // 26.
                    if (dto.getDevModel().contains("B03")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 27);
                            B02BleConnectActivity.naviToActResult(mContext, dto, "ok"); //tag为ok
                        }
                    }
                    if (dto.getDevModel().contains("B02")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 26);
                            B02BleConnectActivity.naviToActResult(mContext, dto, "ok"); //tag为ok
                        }
                    }
                    // B01 (mode 22) and B04 (mode 28) form one if/else-if pair, separate from the
                    // B03 and B02 tests above.
                    if (dto.getDevModel().contains("B01")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo",  22);
                            B01BleConnectActivity.naviToActResult(mContext, dto, "ok"); //tag为ok
                        }
                    }else if (dto.getDevModel().contains("B04")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 28);
                            B04ConnectActivity.naviToActResult(mContext, dto, "ok"); //tag为ok
                        }
                    }
                }
            }
        });
    }
    /**
     * Bind check for C5 collars. Status 1 or 2 means already bound. Otherwise the collar must
     * report online, or the user is asked to turn it on. A model containing C5M stores 23 and any
     * other stores 20 before C5BleConnectActivity opens.
     */
    private void getQrState(String qrStr) {
        String content=AppUtils.dealWithQrStr(qrStr);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(content, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                LgqLogPlus.e("扫码。。。。 C5和C5M结果==== "+MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {
                        if (dto.isOnlineStatus()) {
                            if (dto.getDevModel().contains("C5M")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo",  23);
                            }else{
                                SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 20);
                            }
                            C5BleConnectActivity.naviToActResult(mContext, dto, "ok");
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);
                        }
                    }
                }
            }
        });
    }
    /**
     * Bind check for C6A collars. An unbound device stores mode 30 and saves the raw scanned MAC,
     * not the processed one, under "c6aMac" before C6AbindoneActivity opens with "no".
     */
    private void getQrState3(String qrStr,int position) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String content = AppUtils.dealWithQrStr(qrStr);
        CollarBiz.bindCheck(content, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                if (dto != null) {
                    LgqLogPlus.e("c6扫描请求返回==== " + MyByteUtil.parseObjToJsonStr(dto)+"....."+dto.getDevModel()+"....."+dto.getDevModel().contains("C5"));
                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {
                        SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo",  30);
                        SharedPreUtil.putString("c6aMac",qrStr);
                        C6AbindoneActivity.naviToAct(AddDevStepOneActivity22.this, "no", dto);

                    }
                }
            }
        });
    }
    /**
     * Mode 24 is stored before the request and again on success, so it is set even if the check
     * fails.
     */
    private void getQrStateD07(String qrStr,int position) {
        SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 24);
        String content=AppUtils.dealWithQrStr(qrStr);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.checkD07Bind(content,  AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                LgqLogPlus.e("DO7请求返回。。。。。 "+MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    if (!openGps()) {
                        return;
                    }
                    SharedPreferUtil.setIntVal(mContext, "devmode" , "SerInfo", 24);
                    int modeee=SharedPreferUtil.getIntVal(getApplicationContext(), "devmode" , "SerInfo", 12);
                    Intent it = new Intent();
                    // The MAC and name come from the scan list entry at the clicked position at
                    // the time the reply arrives, not from the server reply.
                    it.putExtra("bleMac",mListBleScan.get(position).getMac());
                    it.putExtra("mode", modeee);
                    it.putExtra("type", mListBleScan.get(position).getName());
                    it.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * 暂停时停止蓝牙搜索
     */
    @Override
    protected void onPause() {
        super.onPause();
        LgqLogPlus.e("暂停了。，，，，，，，");
        BlueScanOpera.getInstance(mContext).stopScan();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan and undoes the EventBus registration made in onCreate.
        BlueScanOpera.getInstance(mContext).stopScan();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下一步
     */
    private int grantedCount = 0;
    /**
     * requestEach emits one Permission per requested name, so the camera opens only when the count
     * reaches per.length, which is 1 here. A denial that may still be asked again shows the
     * general message; a permanent denial shows the settings hint with the photo-permission text.
     */
    private void onNextClick() {
        final String[] per=new String[]{Manifest.permission.CAMERA};
        grantedCount = 0;
        new RxPermissions(AddDevStepOneActivity22.this).requestEach(per).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == per.length) {
                        toCamera();
                    }
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions")
                                + LangComm.getString("pucture_persition"));
                    }
                }
            }
        });

    }
    /**
     * 打开相机
     */
    private void toCamera() {
        // Opens the QR scanner with scan_mode 0 and request code 4.
        Intent intent = new Intent(this, HomeCodeActivity.class);
        intent.putExtra("scan_mode", 0);
        startActivityForResult(intent, 4);
    }

    /**
     * Takes the detail URL of the first listed model whose mode matches, or "" when none matches
     * or the list is empty. It then records a data point and picks the flow. Modes 13, 16, 17, 12,
     * 11 and 15 go through dialogAllDevShowNew. For the rest, a channel other than "production"
     * opens the model's notice screen with the URL, while "production" goes straight to the bind
     * step once GPS and Bluetooth checks pass. Codes not listed only log.
     */
    private void showHowToPlay(int liMcheck) {
        String url="";
        if (mAppDevList!=null&&mAppDevList.size()>0) {
            for (int i = 0; i < mAppDevList.size(); i++) {
                if (liMcheck == CommonMethod.getDeviceMode(mAppDevList.get(i).getDeviceType(), mAppDevList.get(i).getDeviceModel())) {
                    url=mAppDevList.get(i).getDetailUrl();
                    break;
                }
            }
        }
        AppLog.Loge("点击的设备为："+liMcheck+"-----产品详情地址："+url);
        if (liMcheck == 13) {
            AppDataPointUtils.saveOnePoint(1,"T03");
            dialogAllDevShowNew("treater",liMcheck,url);
        } else if (liMcheck == 16) {
            AppDataPointUtils.saveOnePoint(1,"F608");
            dialogAllDevShowNew("",liMcheck,url);
        } else if (liMcheck == 17) {
            AppDataPointUtils.saveOnePoint(1,"F609");
            dialogAllDevShowNew("",liMcheck,url);
        } else if (liMcheck == 12) {
            AppDataPointUtils.saveOnePoint(1,"A06");
            dialogAllDevShowNew("feeder",liMcheck,url);
        } else if (liMcheck == 11) {
            AppDataPointUtils.saveOnePoint(1,"R1");
            dialogAllDevShowNew("robot",liMcheck,url);
        } else if (liMcheck ==  15) {
            AppDataPointUtils.saveOnePoint(1,"M1");
            dialogAllDevShowNew("bread",liMcheck,url);
        } else if (liMcheck == 21) {
            AppDataPointUtils.saveOnePoint(1,"F01");
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                F01NoticeChargeActivity.naviToAct(this, url);
            }else{
                if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                    F01BindTwoActivity.naviToAct(this);
                }
            }
        }else if (liMcheck == 25) {
            AppDataPointUtils.saveOnePoint(1,"F10");
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                F01NoticeChargeActivity.naviToAct(this, url);
            }else{
                if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                    F01BindTwoActivity.naviToAct(this);
                }
            }
        }
        else if(liMcheck == 29) {
            AppDataPointUtils.saveOnePoint(1,"F10");
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                F11NoticeChargeActivity.naviToAct(this, url);
            }else{
                if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                    F01BindTwoActivity.naviToAct(this);
                }
            }
        }else if(liMcheck == 24) {
            AppDataPointUtils.saveOnePoint(1,"D07");
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                D07NoticeChargeActivity.naviToAct(this, url);
            }else{
                if (openGps()&& BleManager.getInstance().isBluethooSupport(this)) {
                    D07BindTwoActivity.naviToAct(this);
                }
            }
        }else if (liMcheck == 20||liMcheck == 23) {
            AppDataPointUtils.saveOnePoint(1,"C5");
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                Collar5NoticeChargeActivity.naviToAct(this, url);
            }else{
                if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                    AppDataPointUtils.saveOnePoint(1,"next");
                    Collar5BindTwoActivity.naviToAct(this);
                }
            }
        }else if (liMcheck == 19) {
            AppDataPointUtils.saveOnePoint(1,"C6");
            // Unlike the other production routes, mode 19 opens its bind step without a GPS or
            // Bluetooth check.
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                LgqLogPlus.e("传参数。。。。。 "+url);
                CollarNoticeChargeActivity.naviToAct(this,url);
            }else{
                CollarBindStartThreeActivity.naviToAct(this);
            }

        }  else if (liMcheck == 18) {
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            int bluesize = 0;
            // Counts the Bluetooth devices already on the account; a null list counts as zero.
            if (AppContext1.listBleData != null && AppContext1.listBleData.size() > 0) {
                bluesize = AppContext1.listBleData.size();
            }
            AppLog.Loge("账号上有" + bluesize + "个蓝牙设备");
            // Three or more blocks adding another. Example: two saved devices lets the flow
            // continue, three shows the "dev_blue_more" warning.
            if (bluesize >= 3) {
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("dev_blue_more"), null);
            }else{
                AppDataPointUtils.saveOnePoint(1,"B2");
                if (!ManifestUtil.getChannel(mContext).equals("production")) {
                    BindBlueOneActivity.naviToAct(this, url);
                }else{
                    if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                        BindBlueTwoActivity.naviToAct(this);
                    }
                }
                overridePendingTransition(R.anim.push_left_in, R.anim.push_in_no_slide);
            }
        }else if (liMcheck == 22 || liMcheck == 26 || liMcheck == 27) {
            LgqLogPlus.e("蓝牙B01....."+ManifestUtil.getChannel(mContext));
            AppDataPointUtils.saveOnePoint(1,"ANTIDROP");
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                AntiDropNoticeChargeActivity.naviToAct(this, url,null,"no");
            }else{
                if (openGps() && BleManager.getInstance().isBluethooSupport(this)) {
                    AntiDropBindTwoActivity.naviToAct(this,"no");
                }
            }
        } else if (liMcheck == 28) {
            AppDataPointUtils.saveOnePoint(1,"ANTIDROP");
            if (!ManifestUtil.getChannel(mContext).equals("production")) {
                AntiDropNoticeStartActivity.naviToAct(this,url,null);
            }else{
                if (openGps()&& BleManager.getInstance().isBluethooSupport(this)) {
                    AntiDropBindTwoActivity.naviToAct(this,"no");
                }
            }
        }
    }
    /**
     * On any channel other than "production", it opens AddDeviceConnet with the video key, mode
     * and detail URL; on "production" it goes straight to goToAddDevStepTwo.
     */
    private void dialogAllDevShowNew(String strVideo, int liMcheck,String detailUrl) {
        if (!ManifestUtil.getChannel(mContext).equals("production")) {
            AppLog.LogeDev(mContext,liMcheck,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(liMcheck)));
            Intent itt = new Intent(mContext, AddDeviceConnet.class);
            itt.putExtra("strVideo", strVideo);
            itt.putExtra("devmode", liMcheck);
            itt.putExtra("detailUrl", detailUrl);
            startActivity(itt);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_in_no_slide);
        }else{
            goToAddDevStepTwo(liMcheck);
        }
    }
    /**
     * GPS is required only on API 27 (O_MR1) and later; older systems always pass. When it is off,
     * this shows the settings dialog and returns false so that callers stop.
     */
    private boolean openGps() {
        boolean openGps = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (!isOPen(this)) {
                openGps = false;
                showGpsAlert(this);
            }
        }
        return openGps;
    }
    public void showGpsAlert(Context context) {
        // The context must be an Activity because of this cast. A finishing activity gets no
        // dialog, since showing one on a closing window fails.
        final Activity a = (Activity) context;
        //先判断Activity是否正在结束
        if (a.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(a, LangComm.getString("setting"),
                LangComm.getString("open_the_gps"), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button opens the system location settings; the first button
                        // has no action.
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        AddDevStepOneActivity22.this.startActivity(intent);
                    }
                });
    }
    /**
     * Only the GPS provider counts, so network-only location reports off.
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS定位功能是否开启;
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return  true;
        }
        return  false;
    }
    /**
     * Modes 16 and 17 must pass the GPS check and send "addmode"; every other mode opens step two
     * with no extras. Both use request code 52, and the reply comes back through onActivityResult.
     */
    private void goToAddDevStepTwo(int liMcheck) {
        if (liMcheck == 16||liMcheck == 17) {
            if (!openGps()) {
                return;
            }
            Intent intent = new Intent();
            Bundle b=new Bundle();
            b.putInt("addmode", m608AddMode);
            intent.setClass(AddDevStepOneActivity22.this, AddDevStepTwoActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, 52);

        }else {
        Intent intent=new Intent();
        intent.setClass(AddDevStepOneActivity22.this, AddDevStepTwoActivity.class);
        startActivityForResult(intent, 52);
        }
    }
    /**
     * The back key is always consumed. It closes or finishes through quit(true) unless m608AddMode
     * is 1006, in which case it does nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m608AddMode != 1006) {
                quit(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 结束界面并返回结果
     */
    public void quit(boolean isBack, Bundle b) {
        Bundle bundle = new Bundle();
        boolean isRestart = b.getBoolean("isRestart");

        if (isBack) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", isRestart);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", isRestart);
        }
        Intent it = new Intent();
        it.putExtras(bundle);
        setResult(RESULT_CANCELED, it);
        finish();
    }
    /**
     * An open chooser (0 is View.VISIBLE) is closed instead, and the method returns. Otherwise it
     * finishes with "from" 1001 for back or 1003 otherwise, with isRestart false and
     * RESULT_CANCELED.
     */
    public void quit(boolean isBack) {
        if(view_showSelectMode.getVisibility()==0){
			AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					view_showSelectMode.setVisibility(View.GONE);
				}
			},300);
            return ;
		}
        Bundle bundle = new Bundle();
        if (isBack) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        Intent it = new Intent();
        it.putExtras(bundle);
        setResult(RESULT_CANCELED, it);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Children that return no data or no extras are ignored.
        if (data == null) {
            return;
        }
        if (data != null && data.getExtras() == null) {
            return;
        }
        // Replies without "from" get 52, which matches no branch, so they are ignored too.
        int from = data.getExtras().getInt("from", 52);
        // 1003 with OK passes the child's whole bundle up as a success and closes; 1003 with
        // CANCELED closes through quit(false, extras), which keeps the child's isRestart.
        if (from == 1003) {
            if (resultCode == RESULT_OK) {
                TruckDataByApAdd(data.getExtras());
            }else if (resultCode == RESULT_CANCELED) {
                quit(false,data.getExtras());
            }

        }else if (from == 1002) {
        } else if (from == 1005) {
            if (resultCode == RESULT_CANCELED) {
                Ui_Show608eSmartWifiMode();
            }
        } else if (from == 1006) {
            if (resultCode == RESULT_CANCELED) {
                Ui_Show608eSmartWifiMode();
            }
        }
    }
    private void Ui_Show608eSmartWifiMode() {
        m608AddMode = 1005;
    }

    /**
     * 清空搜索列表后开始搜索蓝牙
     */
    private void getConnectDevices(){
        if(mListBleScan!=null&&mListBleScan.size()>0){
            mListBleScan.clear();
            homeBlesearchAdapter.setNewData(mListBleScan);
        }else{
            mListBleScan=new ArrayList<>();
        }
        startScan();
    }
    /**
     * 开始搜索蓝牙
     */
    private void startScan(){
        LgqLogPlus.e("开始搜索蓝牙了");
        showtrue=true;
        tv_title2.setText(LangComm.getString("add_device_scaning_tips"));
        connet_one_hint.setVisibility(View.GONE);
        tv_kaojin.setVisibility(View.VISIBLE);
        int showgif=R.drawable.gif_search_ble3;
        if (AppUtils.getDarkModeStatus(mContext)) {
            showgif=R.drawable.gif_search_ble3_night;
        }
        gif_search_ble.setImageResource(showgif);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);
        iv_search_ble.setVisibility(View.GONE);
        bantoubgte.setVisibility(View.GONE);
        numte.setText("0");
        // The duration is set before starting, so this scan uses 6 s.
        BlueScanOpera.getInstance(this).setScanTime(6000L);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
        // Captured by the fallback below; see scanSeq.
        final int seq = ++scanSeq;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("结束===showtrue=== "+isBLEEnabled(AddDevStepOneActivity22.this));
                if (showtrue && seq == scanSeq) {
                    BlueScanOpera.getInstance(mContext).stopScan();
                    showtrue=false;
                    // With no hits, it shows the help view and the failed message, or the off
                    // message when Bluetooth was turned off meanwhile.
                    if (mListBleScan.size() == 0) {
                        connet_one_hint.setVisibility(View.VISIBLE);
                        bantoubgte.setVisibility(View.VISIBLE);
                        iv_search_ble.setVisibility(View.VISIBLE);
                        tv_kaojin.setVisibility(View.GONE);
                        sosogifli.setVisibility(View.VISIBLE);
                        tv_title2.setText(LangComm.getString("add_device_scan_failed_tips"));
                        if (!isBLEEnabled(AddDevStepOneActivity22.this)) {
                            tv_title2.setText(LangComm.getString("add_device_scan_off_tips"));
                        }
                    }else{
                        sosoendli.setVisibility(View.VISIBLE);
                        sosogifli.setVisibility(View.GONE);
                        tv_title2.setText(LangComm.getString("add_device_scan_complete_tips"));
                    }
                }
            }
        },8000);
    }

    /**
     * 检测定位
     */
    public void showGpsAlertLocat(Context context) {
        final Activity a = (Activity) context;
        //先判断Activity是否正在结束
        if (a.isFinishing()) {
            return;
        }
        /**
         * 申请权限请求
         */
        AppDialog.showTwoButton(a, LangComm.getString("permission_application"),
                LangComm.getString("permission_request"), new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }},new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermission();
                    }
                });
    }
    /**
     * Grant counter for checkPermission, reset before each request.
     */
    int grantedLocationCount = 0;
    /**
     * The permission asked for again from the dialog in onRequestPermissionsResult.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };
    /**
     * Asks for storage write and both location permissions. The scan starts only when the count
     * reaches 3, and any denial shows the permission dialog. Example: grant, grant, deny leaves
     * the count at 2, so no scan runs and the dialog appears for the denied one.
     */
    private void checkPermission() {
        final String[] per=new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        grantedLocationCount = 0;
        new RxPermissions(this).requestEach(per).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedLocationCount++;
                    if (grantedLocationCount == per.length) {
                        getConnectDevices();
                    }
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lgq", "onRequestPermissionsResult ....." + requestCode);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean kl = true;
                // Any result that is not granted stops the loop with kl false. An empty result
                // array leaves kl true, so it counts as granted and the scan starts.
                for (int grantResult : grantResults) {
                    Log.i("lgq", "申请权限结果===="+grantResult);
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        kl = false;
                        break;
                    }
                }
                if (kl) {
                    getConnectDevices();
                    Log.i("lgq", "同样同意kaiqil ..onRequestPermissionsResult...");
                } else {
                    Log.i("lgq", "同样反对kaiqil ..onRequestPermissionsResult...");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("拍照需要允许权限, 是否再次开启?反对")
                            .setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again with the same code, so this method handles the
                                    // new answer too.
                                    ActivityCompat.requestPermissions(AddDevStepOneActivity22.this, mPermissions, PERMISSION_REQUEST_CODE);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }
    /**
     * 判断是否已有定位权限
     *
     * @return
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 蓝牙搜索回调
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            BleScanBean bleScanBean = new BleScanBean();
            bleScanBean.setMac(mac);
            bleScanBean.setName(name);
            bleScanBean.setRssi(rssi);
            bleScanBean.setConnect(false);
            // Only while a scan is running does a hit swap the animation for the results grid.
            if (showtrue) {
                sosogifli.setVisibility(View.GONE);
                myrecycle.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
            }
            //过滤蓝牙名字为空应用
            if (!AppUtils.IsNullString(name)) {
                if (mListBleScan != null && mListBleScan.size() > 0) {
                    boolean macSame = false;
                    for (int i = 0; i < mListBleScan.size(); i++) {
                        if (mListBleScan.get(i).getMac().equals(mac)) {
                            macSame = true;
                            break;
                        }
                    }
                    if (!macSame) {
                        if (bleScanBean.getName().startsWith("DNS") ||bleScanBean.getName().startsWith("Dgns")) {
                             boolean noRepeat = true;//已在设备列表中的蓝牙设备不再添加
                             if (!AppContext1.DeviceList.isEmpty()) {
                                 for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                                     if (AppContext1.DeviceList.get(k).bluetoothUuid != null
                                             && AppContext1.DeviceList.get(k).bluetoothUuid.equals(bleScanBean.getName())) {
                                         noRepeat = false;
                                         break;
                                     }
                                 }
                             }
                             if (noRepeat) {
                                 mListBleScan.add(bleScanBean);
                                 homeBlesearchAdapter.setNewData(mListBleScan);
                             }
                        }
                    }
                } else {
                    if (bleScanBean.getName().startsWith("DNS") ||bleScanBean.getName().startsWith("Dgns")) {
                        boolean noRepeat = true;//已在设备列表中的蓝牙设备不再添加
                        if (!AppContext1.DeviceList.isEmpty()) {
                            for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                                if (AppContext1.DeviceList.get(k).bluetoothUuid != null
                                        && AppContext1.DeviceList.get(k).bluetoothUuid.equals(bleScanBean.getName())) {
                                    noRepeat = false;
                                    break;
                                }
                            }
                        }
                        if (noRepeat) {
                            mListBleScan.add(bleScanBean);
                            homeBlesearchAdapter.setNewData(mListBleScan);
                        }

                    }
                }
                // The count is updated after every named hit, with a trailing space.
                if (mListBleScan.size() > 0) {
                    numte.setText(mListBleScan.size()+" ");
                    sosogifli.setVisibility(View.GONE);

                }
            }
        }

        @Override
        public void scanStop() {
            numte.setText(mListBleScan.size()+" ");
            myrecycle.smoothScrollToPosition(0);
            LgqLogPlus.e("开始搜索蓝牙搜索结束== "+mListBleScan.size());
            showtrue=false;
            sosoendli.setVisibility(View.VISIBLE);
            gif_search_ble.setVisibility(View.GONE);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);
            if (mListBleScan.size() == 0) {
                    connet_one_hint.setVisibility(View.VISIBLE);
                    bantoubgte.setVisibility(View.VISIBLE);
                    iv_search_ble.setVisibility(View.VISIBLE);
                    tv_kaojin.setVisibility(View.GONE);
                    tv_title2.setText(LangComm.getString("add_device_scan_failed_tips"));
                if (!isBLEEnabled(AddDevStepOneActivity22.this)) {
                    tv_title2.setText(LangComm.getString("add_device_scan_off_tips"));
                }
            }else{
                sosoendli.setVisibility(View.VISIBLE);
                sosogifli.setVisibility(View.GONE);
                tv_title2.setText(LangComm.getString("add_device_scan_complete_tips"));
            }
        }
    };
    /**
     * 开启权限提示Dialog
     */
    private PermissionDialog mPermissionDialog = null;
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }
    /**
     * Copies the child's bundle into a RESULT_OK reply, finishes, and sets the exit transition
     * after finish.
     */
    private void TruckDataByApAdd(Bundle b) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putAll(b);
            it.putExtras(bundle);
            setResult(RESULT_OK, it);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    /**
     * Runs on the main thread. Event type 2369 carries the scanned QR text as a String, which is
     * processed with dealWithQrStr before the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        if(ebFragment.eventType == 2369){
            String content = (String) ebFragment.data;
            LgqLogPlus.e("扫码返回=== "+content+"...."+AppUtils.dealWithQrStr(content)+"....."+content.length());
            getQrStateall(AppUtils.dealWithQrStr(content));
        }
    }
    private void getQrStateall(String qrStr) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The string is processed by dealWithQrStr a second time here.
        String content = AppUtils.dealWithQrStr(qrStr);
        AntiDropBiz.allbindCheck(content, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                // Failure code 80002 gets the "scan_dn_qr" message; every other code uses the
                // matching "http_error_" text.
                if (code==80002) {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("scan_dn_qr"), null);
                }else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                }
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AddDevStepOneActivity22.this);
                BindAntiDropCheckDTO dto = (BindAntiDropCheckDTO) obj;
                LgqLogPlus.e("请求所有。。，，，，"+MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    dto.getDevModel().contains("D07");
                }
                dto.getStatus();
            }
        });

    }
}
