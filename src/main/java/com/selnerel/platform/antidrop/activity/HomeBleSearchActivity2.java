/*
 * Scans for nearby Bluetooth LE devices whose names start with DNS or Dgns, lists them, and starts
 * the bind flow for the device the user taps. initViews checks two things before scanning: GPS
 * must be on (API 23 and up), and coarse and fine location must be granted. It then calls
 * checkPermission, which leads to getConnectDevices; that clears mListBleScan and starts a
 * 15-second scan through BlueScanOpera. bleScanBack adds new unique results and switches between
 * the searching and idle views. A tap stops the scan and, based on substrings of the device name,
 * sends its MAC to one of four server bind checks; where the reply allows, these store a device
 * mode integer under the devmode key and open the matching connect or input screen. EventBus
 * registration made in initCreate is removed in onDestroy.
 */
package com.selnerel.platform.antidrop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.adapter.HomeBlesearchAdapter;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.C5BleConnectActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.BleInputF01ANewActivity;
import com.selnerel.platform.feeder.activity.D07.adapter.BleSearchAdapter;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.F11WIFIinputActivity;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * mContext, btnTitleBack and tvTextTitle are not declared in this class and are inherited from
 * BaseAddDevicesActivity.
 */
public class HomeBleSearchActivity2 extends BaseAddDevicesActivity {

    /**
     * Every bind check shows this dialog before its network call and dismisses it first thing in
     * both onFail and onSuccess, so a finished request never leaves the spinner up.
     */
    public AppProgressDialog mProgressDialog;
    TextView sdtjte;
    TextView syste;

    /**
     * 蓝牙名称前缀
     */
    private static String BLENAME_PRE = "DgnsPL_";
    /**
     * Used only with ActivityCompat.requestPermissions in the retry dialog and matched in
     * onRequestPermissionsResult; the RxPermissions path in checkPermission does not use it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Has the same value as the literal 10002 that showGpsAlert uses for the location settings
     * request and that onActivityResult checks.
     */
    public static final int REQUEST_CODE_CAR = 10002;
    RecyclerView myrecycle;
    ImageButton btn_back;
    HomeBlesearchAdapter homeBlesearchAdapter;

    private View include_4;
    private View include_3;
    private TextView tv_step_title;
    private GifImageView gif_search_ble;
    private ImageView iv_search_ble;
    private TextView tv_deviceList;
    private ProgressBar pb_search;
    private TextView tv_reconnect;
    private ExListView lv_data;
    private BleSearchAdapter mBleSearchAdapter;
    /**
     * Holds the rows handed to homeBlesearchAdapter; the item click handler and the D07 callback
     * index into it by adapter position, so it must stay in the same order as the adapter's data.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    /**
     * Set by startScan and cleared by the first scan callback, so the searching views are restored
     * once per scan run, even if that first result has no name.
     */
    boolean showtrue = false;
    private TextView tv_ap_hint;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BleScanBean bean = (BleScanBean) v.getTag();
            if (bean != null) {
                bean.getMac();
            }
        }
    };

    /**
     * Starts this screen from the given Activity without expecting a result.
     */
    public static void naviToAct(Activity context) {
        Intent indent = new Intent(context, HomeBleSearchActivity2.class);
        context.startActivity(indent);
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The layout must be set here because initViews looks up its views by id.
        setContentView(R.layout.blesoso2activity);//设置布局

        // Needed for onMessageEvent to receive EBFragment events; onDestroy removes the
        // registration so the bus does not keep a reference to a finished activity.
        EventBus.getDefault().register(this);

        LgqLogPlus.e("首页搜索蓝牙蓝牙列表。。。。。。。。。。。。");
        // BLENAME_PRE is only written to the log here; bleScanBack filters on its own DNS and Dgns
        // prefixes.
        AppLog.Loge("蓝牙列表搜索规则：" + BLENAME_PRE);
    }

    /**
     * Counts granted location results within one checkPermission run; compared with
     * authBaseArr.length, which is 2.
     */
    int grantedLocationCount = 0;
    /**
     * Created on first use by ShowPermissionDialog and reused, so repeated denials do not build
     * new dialogs.
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {

        mProgressDialog = new AppProgressDialog(this);
        btnTitleBack.setOnClickListener(backClickListener);
        // The RecyclerView shows the scan results; lv_data further down gets a separate
        // BleSearchAdapter that this class never fills.
        myrecycle = (RecyclerView) findViewById(R.id.myblessrecycler);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        syste = (TextView) findViewById(R.id.syste);
        sdtjte = (TextView) findViewById(R.id.sdtjte);
        syste.setText(LangComm.getString("scan_btn"));
        sdtjte.setText(LangComm.getString("add_manually"));
        LinearLayoutManager ma = new LinearLayoutManager(this);
        ma.setOrientation(LinearLayoutManager.VERTICAL);
        myrecycle.setLayoutManager(ma);
        // Fixed size with nested scrolling off lets the list sit inside the page's own scroll
        // container without fighting it for gestures.
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);
        homeBlesearchAdapter = new HomeBlesearchAdapter(this);

        myrecycle.setAdapter(homeBlesearchAdapter);
        homeBlesearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int position) {
                // The scan is stopped before any bind check so no further callbacks add rows while
                // the chosen position is being used.
                BlueScanOpera.getInstance(mContext).stopScan();
                LgqLogPlus.e("点击了蓝牙---- " + MyByteUtil.parseObjToJsonStr(mListBleScan.get(position)));
                // The name checks are separate ifs, not else-ifs, so a name matching more than one
                // pattern starts more than one bind check. A name with F01 but not F01A matches
                // none of them. For example, DgnsPL_01 contains PL and goes only to getQrState2.
                if (mListBleScan.get(position).getName().contains("F10") || mListBleScan.get(position).getName().contains("F01A") || mListBleScan.get(position).getName().contains("F11")) {
                    getQrState4(mListBleScan.get(position).getMac(), mListBleScan.get(position).getName());
                }
                // PL names go to the B01 to B04 check, which picks the device model from the
                // server's reply rather than from the name.
                if (mListBleScan.get(position).getName().contains("PL")) {
                    //防丢器
                    getQrState2(mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("C5")) {
                    getQrState(mListBleScan.get(position).getMac());
                }
                // D07 gets the list position as well, because its success path reads the MAC and
                // name back from mListBleScan.
                if (mListBleScan.get(position).getName().contains("D07")) {
                    getQrStateD07(mListBleScan.get(position).getMac(), position);
                }
            }
        });


        btn_back.setOnClickListener(view -> finishAct());
        // Posts event type 2386 and closes this screen; no handler for it exists in this class.
        sdtjte.setOnClickListener(view -> {
            //进入手动输入添加方式
            EventBus.getDefault().post(new EBFragment(2386));
            finish();
        });
        syste.setOnClickListener(view -> {
            // Posts event type 2385 and closes this screen, like the manual-add button.
            EventBus.getDefault().post(new EBFragment(2385));
            finish();
        });

        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);

        tv_step_title = (TextView) findViewById(R.id.tv_title);
        gif_search_ble = (GifImageView) findViewById(R.id.gif_search_ble);
        iv_search_ble = (ImageView) findViewById(R.id.iv_search_ble);
        tv_deviceList = (TextView) findViewById(R.id.tv_deviceList);
        pb_search = (ProgressBar) findViewById(R.id.pb_search);
        tv_reconnect = (TextView) findViewById(R.id.tv_reconnect);

        lv_data = (ExListView) findViewById(R.id.lv_data);
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);

        mBleSearchAdapter = new BleSearchAdapter(mContext);
        lv_data.setAdapter(mBleSearchAdapter);

        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);

        // The default of 22 is used when no mode is stored yet, so a first run shows include_4.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        // Modes 22, 26 and 27 show include_4; 28 shows include_3; any other mode keeps both views
        // as the layout defines them.
        if (mode == 22 || mode == 26 || mode == 27) {
            //B01 B02 B03
            include_4.setVisibility(View.VISIBLE);
            include_3.setVisibility(View.GONE);
        } else if (mode == 28) {
            //B04
            include_4.setVisibility(View.GONE);
            include_3.setVisibility(View.VISIBLE);
        }

        // With GPS off, showGpsAlert has already opened the settings prompt; scanning resumes from
        // onActivityResult after the user returns.
        if (!openGps()) {
            BlueScanOpera.getInstance(mContext).stopScan();
            return;
        }
        // If either location permission is missing, a prompt is shown first; its confirm button
        // runs checkPermission, and its cancel button closes the screen.
        if (!hasBasePhoneAuth()) {
            showGpsAlertLocat(this);
        } else {
            //有权限 可以搜索设备
            checkPermission();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Storage is requested along with location but is ignored in the result handler below, so
        // its outcome changes nothing here.
        String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,};
        // The count is reset on every run because requestEach emits one result per entry. Scanning
        // starts when both location entries are granted in the same run; the storage result does
        // not affect scanning.
        grantedLocationCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {//订阅每次请求权限的结果
            @Override
            public void accept(Permission permission) {
                // Returning early keeps a storage result from being counted toward the location
                // total.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                    return;
                }
                // A denied location entry shows one of two messages: one while the system will
                // still ask again, and another when the user has blocked further prompts.
                if (permission.granted) {
                    //同意
                    grantedLocationCount++;
                    // Scanning starts only when the count reaches 2, meaning both coarse and fine
                    // location were granted in this run.
                    if (grantedLocationCount == authBaseArr.length) {
                        //所有权限都已获取
                        getConnectDevices();
                        // Reloads the language tables after the scan has started.
                        LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {

                    //拒绝 但是开启询问
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    //拒绝 并禁止询问
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * D07的二维码处理 mac 蓝牙的 mac 地址要处理 反回到二维码串信息
     *
     * @param mac
     */
    private void getQrStateD07(String mac, int position) {
        // Stores mode 24 before the request; onSuccess stores it again before reading it back.
        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);
        // The scanned MAC is turned into the string form the bind-check endpoint expects, using
        // AppUtils.dealWithQrStr.
        String temp = AppUtils.dealWithQrStr(mac);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The D07 success path does not look at any status field; any non-null reply leads to the
        // input screen.
        D07Biz.checkD07Bind(temp, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                // The message key is built from the error code. For example, code 500 looks up
                // http_error_500.
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                BindCheckDTO dto = (BindCheckDTO) data;
                LgqLogPlus.e("DO7请求返回。。。。。 " + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // GPS is checked again because it may have been turned off during the request.
                    if (!openGps()) {
                        return;
                    }

                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);
                    // Reads the mode back from the key just written, so the mode extra comes from
                    // the stored value; 12 is used only if nothing can be read.
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);

                    Intent indent = new Intent();
                    // The MAC and name come from the scan list at the tapped position, not from
                    // the server reply.
                    indent.putExtra("bleMac", mListBleScan.get(position).getMac());
                    indent.putExtra("mode", mode);
                    indent.putExtra("type", mListBleScan.get(position).getName());
                    indent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(indent);
                }
            }
        });
    }

    /**
     * Receives scan callbacks from BlueScanOpera, keeps mListBleScan free of duplicate MACs, and
     * switches between the searching and idle views.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            BleScanBean scanBean = new BleScanBean();
            scanBean.setMac(mac);
            scanBean.setName(name);
            scanBean.setRssi(rssi);
            scanBean.setConnect(false);

            // The searching views are restored before the empty-name check, so even a nameless
            // first result flips the flag.
            if (showtrue) {
                iv_search_ble.setVisibility(View.GONE);
                gif_search_ble.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
                showtrue = false;
            }

            // Devices with no name are never listed, because the prefix filter below needs a name.
            if (AppUtils.IsNullString(name)) {
                return;
            }
            boolean isRepeat = false;
            // Removes duplicates by exact MAC match. If the same device is seen twice, for example
            // AA:BB:... with a new rssi, the first entry stays and the later reading is dropped.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                for (int i = 0; i < mListBleScan.size(); i++) {
                    BleScanBean bleInfo = mListBleScan.get(i);
                    if (bleInfo.getMac().equals(mac)) {
                        //过滤重复蓝牙
                        isRepeat = true;
                        break;
                    }
                }
                // Only new MACs whose names start with DNS or Dgns are added. For example,
                // DgnsPL_01 and DNS-F10 are kept, and Phone-X is dropped.
                if (!isRepeat) {
                    //只保留DNS或Dgns开头的名称
                    if (scanBean.getName().startsWith("DNS") || scanBean.getName().startsWith("Dgns")) {
                        mListBleScan.add(scanBean);
                        homeBlesearchAdapter.setNewData(mListBleScan);
                    }
                }
            } else {
                //只保留DNS或Dgns开头的名称
                if (scanBean.getName().startsWith("DNS") || scanBean.getName().startsWith("Dgns")) {
                    // When the list is empty, the duplicate loop is skipped and the same prefix
                    // filter decides whether to add.
                    mListBleScan.add(scanBean);
                    homeBlesearchAdapter.setNewData(mListBleScan);
                }
            }

        }

        @Override
        public void scanStop() {
            //蓝牙扫描结束后
            gif_search_ble.setVisibility(View.GONE);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);
        }
    };


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }

    /**
     * 初始化界面的语言内容
     */
    @Override
    protected void initLang() {
        // initViews must have run first, because these views are looked up there.
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("searchBle"));
        tv_deviceList.setText(LangComm.getString("device_list"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_ap_hint.setText(LangComm.getString("UseDeviceImeiConnect")); //使用设备IMEI号或热点连网
    }

    /**
     * 初始化控件的监听
     */
    @Override
    protected void initListen() {
        // The rescan button goes through the same GPS check, permission check and checkPermission
        // sequence as initViews, so a rescan also clears the list.
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a device that BleManager reports as lacking Bluetooth support, tapping does
                // nothing.
                if (BleManager.getInstance().isBluethooSupport(HomeBleSearchActivity2.this)) {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "3.点击扫一扫");
                    if (!openGps()) {
                        return;
                    }
                    //判断位置权限
                    if (!hasBasePhoneAuth()) {
                        showGpsAlertLocat(HomeBleSearchActivity2.this);
                    } else {
                        //重新查询权限
                        checkPermission();
                    }
                }
            }
        });

        //使用设备IMEI号或热点连网
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //点击 进入热点连接
                BlueScanOpera.getInstance(mContext).stopScan();
                // The stored mode, or 12 if none is stored, is passed on so the hotspot screen
                // knows which device type it is setting up.
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "切换热点连接");
                LgqLogPlus.e("mode =----- " + mode);
                Intent intent = new Intent();
                intent.putExtra("isAp", true);
                intent.putExtra("mode", mode);
                intent.setClass(HomeBleSearchActivity2.this, F11WIFIinputActivity.class);
                // Request code 52 is not handled in onActivityResult, so returning from this
                // screen does not restart scanning.
                startActivityForResult(intent, 52);
            }
        });
    }


    /**
     * The only permission the retry button in onRequestPermissionsResult asks for.
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private void getConnectDevices() {

        // The list is cleared in place and the empty list is handed to the adapter, so rows from
        // the previous scan disappear before new results arrive.
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            homeBlesearchAdapter.setNewData(mListBleScan);
        } else {
            // Covers a null list as well as an empty one, so bleScanBack always has a list to add
            // to.
            mListBleScan = new ArrayList<>();
        }

        startScan();
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Resets showtrue, shows the searching views, and starts a BlueScanOpera scan that ends
        // after a set time.
        LgqLogPlus.e("开始搜索蓝牙了");
        showtrue = true;
        // Chooses the night or day version of the search animation from the current dark mode
        // setting.
        int imgSrc = AppUtils.getDarkModeStatus(mContext) ? R.drawable.gif_search_ble3_night : R.drawable.gif_search_ble3;
        gif_search_ble.setImageResource(imgSrc);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);
        iv_search_ble.setVisibility(View.GONE);
        // 15 * 1000L = 15000 ms; the time is set before startScan so this run uses it.
        BlueScanOpera.getInstance(this).setScanTime(15 * 1000L);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * 处理二维码 C5 C5M
     *
     * @param mac
     */
    private void getQrState(String mac) {
        // Handles C5 and C5M collars. Status 1 or 2 means the device is already bound; otherwise
        // the collar must be online before the connect screen opens.
        String temp = AppUtils.dealWithQrStr(mac);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(temp, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                BindCheckDTO dto = (BindCheckDTO) data;
                LgqLogPlus.e("扫码。。。。 C5和C5M结果==== " + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // Status values 1 and 2 show the same already-bound message.
                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("device_is_binded"),
                                null);
                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("device_is_binded"),
                                null);
                    } else {
                        // An unbound collar that is offline gets a prompt to switch it on instead
                        // of a connect attempt.
                        if (dto.isOnlineStatus()) {
                            // C5M models store mode 23 and all other models in this branch store
                            // 20, before the connect screen opens.
                            if (dto.getDevModel().contains("C5M")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 23);
                            } else {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 20);
                            }
                            C5BleConnectActivity.naviToActResult(mContext, dto, "ok");
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("bindCollarShouldOpen"),
                                    null);
                        }
                    }

                }
            }
        });
    }

    /**
     * 处理二维码 B01 B02 B03 B04
     *
     * @param mac
     */
    private void getQrState2(String mac) {
        // Handles anti-drop devices. The reply's devModel decides which branch runs, and within
        // each branch status 1 or 2 means already bound.
        String temp = AppUtils.dealWithQrStr(mac);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(temp, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                BindAntiDropCheckDTO dto = (BindAntiDropCheckDTO) data;

                LgqLogPlus.e("扫描请求返回=B01=22=== " + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {

                    // B03 stores mode 27 but opens the same B02BleConnectActivity as B02.
                    if (dto.getDevModel().contains("B03")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 27);
                            B02BleConnectActivity.naviToActResult(mContext, dto, "ok");
                        }
                    }

                    // The B03, B02 and B01 checks are separate ifs, so a model string containing
                    // more than one of these names runs more than one branch.
                    if (dto.getDevModel().contains("B02")) {

                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 26);
                            B02BleConnectActivity.naviToActResult(mContext, dto, "ok");
                        }
                    }

                    // B01 and B04 are linked by else-if, so a model containing B01 never reaches
                    // the B04 branch. B01 stores mode 22 and B04 stores 28.
                    if (dto.getDevModel().contains("B01")) {
                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 22);
                            B01BleConnectActivity.naviToActResult(mContext, dto, "ok");
                        }
                    } else if (dto.getDevModel().contains("B04")) {
                        //新增设备b04

                        if (dto.getStatus() == 1) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else if (dto.getStatus() == 2) {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("device_is_binded"),
                                    null);
                        } else {
                            SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 28);
                            B04ConnectActivity.naviToActResult(mContext, dto, "ok");
                        }
                    }
                }
            }
        });

    }

    /**
     * 处理二维码 F10 F01 F11
     *
     * @param mac
     */
    private void getQrState4(String mac, String name) {
        // Handles F10, F01A and F11 names with one F01 bind check; the server's macName and the
        // scanned name together decide the mode and the next screen.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Read only for the log line; the value used for the intent is read again after the reply
        // arrives.
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("扫描的结果返回：%s", mac));

        String temp = AppUtils.dealWithQrStr(mac);
        F01Biz.checkF01Bind(temp, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(HomeBleSearchActivity2.this);
                BindCheckDTO dto = (BindCheckDTO) data;
                LgqLogPlus.e("F10请求返回。。。。" + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // Based on the server's macName, F10 stores 25 and F01 stores 21; any other
                    // name leaves the stored mode unchanged.
                    if (dto.getMacName().contains("F10")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 25);
                    } else if (dto.getMacName().contains("F01")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 21);
                    }

                    // GPS is checked again after the request, because the next screens need
                    // location.
                    if (!openGps()) {
                        return;
                    }
                    // This check uses the scanned name, not macName. An F11 device always ends up
                    // with mode 29, even if the branch above just stored 25 or 21.
                    if (name.contains("F11")) {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 29);
                        Intent indent = new Intent();
                        indent.putExtra("bleMac", dto.getMac());
                        indent.putExtra("mode", 29);
                        indent.putExtra("type", dto.getMacName());
                        indent.setClass(mContext, F11WIFIinputActivity.class);
                        startActivity(indent);
                        return;
                    }
                    // Reads back what the macName branch stored. For example, F10 gives 25, and a
                    // name matching neither branch passes on whatever mode was stored before.
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    Intent indent = new Intent();
                    indent.putExtra("bleMac", dto.getMac());
                    indent.putExtra("mode", mode);
                    indent.putExtra("type", dto.getMacName());
                    indent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(indent);
                }
            }
        });
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it goes through finishAct, which stops the scan and sets the
        // result, instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 左侧标题栏返回监听
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title-bar back button, the in-page back button and the back key all end in
            // finishAct.
            finishAct();
        }
    };

    /**
     * 结束当前界面 返回到前一个界面
     */
    private void finishAct() {
        // The scan is stopped before finishing so no callbacks reach views that are being torn
        // down.
        BlueScanOpera.getInstance(mContext).stopScan();
        // Returns result code 0 with an empty intent to the caller.
        setResult(0, new Intent());
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * 6.0判断GPS位置权限是否开启
     *
     * @return
     */
    private boolean openGps() {
        //6.0判断位置权限是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on API 23 and up is a disabled GPS provider treated as a blocker; earlier
            // versions return true without checking.
            boolean gpsOpen = isOPen(this);
            if (!gpsOpen) {
                showGpsAlert(mContext);
                return false;
            }
        }
        return true;
    }

    /**
     * 提示打开GPS位置设置
     *
     * @param context
     */
    public void showGpsAlert(final Context context) {
        // The context must be an Activity, or the cast throws; a finishing activity gets no
        // dialog.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity,
                LangComm.getString("setting"),
                LangComm.getString("open_the_gps_ble"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BlueScanOpera.getInstance(mContext).stopScan();
                        // Opens the system location settings. The result comes back in
                        // onActivityResult with code 10002, where GPS and permissions are checked
                        // again.
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, 10002);
                    }
                });
    }

    /**
     * 判断定位权限
     *
     * @param context
     */
    public void showGpsAlertLocat(final Context context) {
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity,
                LangComm.getString("permission_application"),
                LangComm.getString("permission_request"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining the permission prompt closes the screen, because scanning
                        // cannot go on without location.
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting starts the RxPermissions request, which may lead to a scan.
                        checkPermission();
                    }
                });

    }

    //检验权限应用请求与否，注意要在当前存在activity中使用此方法
    private boolean hasBasePhoneAuth() {
        // Returns false on the first permission in authBaseArr that is not granted, so true means
        // both coarse and fine location are held.
        PackageManager pm = getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isOPen(final Context context) {
        // Only the GPS provider is checked; network-based location being on does not count as
        // open.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            //返回开启
            return true;
        } else {
            //返回关闭
            return false;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("权限返回-=--resultCode-- " + resultCode + "..requestCode.." + requestCode);
        // Only a result code of 0, which is Activity.RESULT_CANCELED, continues; any other code,
        // including RESULT_OK (-1), returns here.
        if (resultCode != 0) {
            return;
        }
        //从GPS设置界面返回
        if (requestCode == 10002) {
            // The user may have come back from settings without turning GPS on; in that case
            // openGps shows the prompt again.
            if (!openGps()) {
                return;
            }
            //重新查询权限
            checkPermission();
        }

    }

    /**
     * 权限check
     */
    private static final int authBaseRequestCode = 1;

    /**
     * The two location permissions that hasBasePhoneAuth checks and whose count gates scanning in
     * checkPermission.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("BleSearch", "onRequestPermissionsResult ....." + requestCode);
        // An empty grantResults array leaves the flag true and starts a scan.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Starts as true so that any single denied entry is enough to take the retry branch.
            boolean allGranted = true;

            for (int i : grantResults
            ) {
                Log.i("BleSearch", "申请权限结果====" + i);
                // Stops at the first value that is not PERMISSION_GRANTED; the remaining results
                // are not logged.
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                getConnectDevices();
                Log.i("BleSearch", "同样同意kaiqil ..onRequestPermissionsResult...");
            } else {
                Log.i("BleSearch", "同样反对kaiqil ..onRequestPermissionsResult...");
                // The retry dialog's text is fixed in the code rather than looked up through
                // LangComm like the rest of this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("拍照需要允许权限, 是否再次开启?反对")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again with the same request code, so the answer comes back
                                // to this method.
                                ActivityCompat.requestPermissions(HomeBleSearchActivity2.this, mPermissions, PERMISSION_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }


    /**
     * 扫码添加后 接收的消息 关闭
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Event types other than 1025 and 314 are ignored.
        switch (event.eventType) {
            case 1025:
                finish();
                break;
            case 314:
                AppLog.Loge("系统蓝牙回调，结束扫描");
                // Only resets the views through scanStop; it does not call BlueScanOpera.stopScan
                // itself.
                if (this.bleScanBack != null) {
                    this.bleScanBack.scanStop();
                }
                break;
        }
    }

    /**
     * 显示权限提示框
     */
    private void ShowPermissionDialog(String message) {
        // Creates one dialog on first use and reuses it, so every denial message goes through the
        // same instance.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Shows nothing while the dialog is already visible, so a second denied location entry in
        // the same request run does not stack another dialog.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LgqLogPlus.e("暂停了。，，，，，，，");
        // Stops scanning whenever the screen leaves the foreground, including when a bind screen
        // opens over it.
        BlueScanOpera.getInstance(mContext).stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueScanOpera.getInstance(mContext).stopScan();
        // Removes the registration made in initCreate.
        EventBus.getDefault().unregister(this);
    }
}
