/*
 * Runs a 15-second Bluetooth LE scan, lists devices whose advertised name starts with "DgnsC6A",
 * and when one is tapped asks a server whether it can be bound before opening a connect or input
 * screen chosen from the name and the server's model. Scanning is gated: on API 23 and above the
 * GPS provider must be on, and both location permissions must be granted through checkPermission,
 * which calls getConnectDevices and then startScan. Results arrive in bleScanBack, which drops
 * repeated MACs and adds the rest to mListBleScan, the same list the RecyclerView adapter shows,
 * so a tapped position indexes that list. Each bind check writes an integer device mode into the
 * "devmode"/"SerInfo" preferences, which the next screen and initViews read back. The scan is
 * stopped on a tap, on pause, on destroy, on back and before opening the settings or hotspot
 * screens.
 */
package com.selnerel.platform.collar.c6a;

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
import android.provider.Settings;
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
import com.selnerel.platform.antidrop.activity.B01BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B02BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B04ConnectActivity;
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
 * 蓝牙首页的操作逻辑
 *
 */
public class C6aBlesosActivity extends BaseAddDevicesActivity {
    /**
     * Scan results in display order. The same instance is handed to the adapter on every update,
     * and item positions from the adapter are used as indexes into it, so it must only be changed
     * together with setNewData.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    private TextView tv_step_title, tv_deviceList, tv_reconnect, tv_ap_hint;
    private ImageView iv_search_ble;
    private GifImageView gif_search_ble;
    private ProgressBar pb_search;
    ImageButton btn_back;
    /**
     * Request code for the system location settings screen; onActivityResult uses it to re-run the
     * GPS and permission checks when that screen returns.
     */
    public final static int REQUEST_CODE_CAR = 10002;
    private BleSearchAdapter mBleSearchAdapter;
    private ExListView lv_data;
    public AppProgressDialog mProgressDialog;
    private View include_4, include_3;
    private static String BLENAME_PRE = "DgnsPL_";
    RecyclerView myrecycle;
    HomeBlesearchAdapter homeBlesearchAdapter;
    /**
     * Set by startScan and cleared by the first scan result, so the searching-state views are
     * re-applied once per scan rather than on every advertisement.
     */
    boolean showtrue = false;
    /**
     * Counts location permissions granted in the current checkPermission round; checkPermission
     * resets it to zero before each request.
     */
    int grantedLocationCount = 0;
    /**
     * Created lazily on first use and then reused, so only one permission dialog instance exists
     * per activity.
     */
    private PermissionDialog mPermissionDialog = null;
    TextView syste, sdtjte;

    /**
     * Starts this screen with no extras; nothing in this class reads launch extras.
     */
    public static void naviToAct(Activity act) {
        Intent star = new Intent(act, C6aBlesosActivity.class);
        act.startActivity(star);
    }

    /**
     * Sets the layout and registers for EventBus so onMessageEvent receives events; the matching
     * unregister is in onDestroy.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {

        setContentView(R.layout.c6a_blesos_activity);
        EventBus.getDefault().register(this);
        LgqLogPlus.e("首页搜索蓝牙蓝牙列表。。。。。。。。。。。。");
        AppLog.Loge("蓝牙列表搜索规则：" + BLENAME_PRE);
    }


    /**
     * Binds views and click handlers, picks which included panel is visible from the stored mode,
     * then starts the scan gate: GPS check first, then either the location explanation dialog or
     * checkPermission, which starts the scan.
     */
    @Override
    protected void initViews() {
        mProgressDialog = new AppProgressDialog(C6aBlesosActivity.this);
        btnTitleBack.setOnClickListener(backClickListener);
        myrecycle = findViewById(R.id.myblessrecycler);
        btn_back = findViewById(R.id.btn_back);
        syste = findViewById(R.id.syste);
        sdtjte = findViewById(R.id.sdtjte);
        syste.setText(LangComm.getString("scan_btn"));
        sdtjte.setText(LangComm.getString("UseDeviceImeiConnect"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        myrecycle.setLayoutManager(manager);
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);
        homeBlesearchAdapter = new HomeBlesearchAdapter(C6aBlesosActivity.this);
        myrecycle.setAdapter(homeBlesearchAdapter);
        // Tapping a row stops the scan and starts a server bind check chosen by substrings of the
        // advertised name. The checks are separate ifs, not else-ifs, so a name containing several
        // tokens (for example both "C5" and "PL") starts several checks and dialogs.
        homeBlesearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, final int position) {
                BlueScanOpera.getInstance(mContext).stopScan();
                LgqLogPlus.e("点击了蓝牙---- " + MyByteUtil.parseObjToJsonStr(mListBleScan.get(position)));
                if (mListBleScan.get(position).getName().contains("F10")
                        || mListBleScan.get(position).getName().contains("F01A")
                        || mListBleScan.get(position).getName().contains("F11")) {
                    getQrState4(mListBleScan.get(position).getMac(), mListBleScan.get(position).getName());
                }
                if (mListBleScan.get(position).getName().contains("PL")) {
                    getQrState2(mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("C5")) {
                    getQrState(mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("D07")) {
                    // "D07" and "C6A" names take the same path; the position is passed along
                    // because getQrStateD07 reads the MAC and name back from mListBleScan when the
                    // response arrives.
                    getQrStateD07(mListBleScan.get(position).getMac(), position);
                }
                if (mListBleScan.get(position).getName().contains("C6A")) {
                    getQrStateD07(mListBleScan.get(position).getMac(), position);
                }


            }
        });
        btn_back.setOnClickListener(v -> {
            finishAct();
        });
        // Switches to the manual entry screen and closes this one, so the scan is stopped by
        // onPause and onDestroy instead of finishAct, and no result code is set.
        sdtjte.setOnClickListener(v -> {
            startActivity(new Intent(mContext, C6aShuruActivity.class));
            finish();
        });
        // Runs the camera permission flow in onNextClick, which posts an event and closes this
        // screen instead of scanning.
        syste.setOnClickListener(v -> {
            onNextClick();
        });
        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);
        tv_step_title = findViewById(R.id.tv_title);
        gif_search_ble = findViewById(R.id.gif_search_ble);
        iv_search_ble = findViewById(R.id.iv_search_ble);
        tv_deviceList = findViewById(R.id.tv_deviceList);
        pb_search = findViewById(R.id.pb_search);
        tv_reconnect = findViewById(R.id.tv_reconnect);
        lv_data = findViewById(R.id.lv_data);
        tv_ap_hint = findViewById(R.id.tv_ap_hint);
        mBleSearchAdapter = new BleSearchAdapter(mContext);

        lv_data.setAdapter(mBleSearchAdapter);
        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);
        // Stored mode with 22 as the default: 22, 26 or 27 show include_4, 28 shows include_3, and
        // any other value, such as 24 written by the D07 path, leaves both panels as the layout
        // defines them.
        int modeSel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        if (modeSel == 22 || modeSel == 26 || modeSel == 27) {
            include_4.setVisibility(View.VISIBLE);
            include_3.setVisibility(View.GONE);
        } else if (modeSel == 28) {
            include_4.setVisibility(View.GONE);
            include_3.setVisibility(View.VISIBLE);
        }
        // openGps has already shown the settings dialog when it returns false; initViews stops
        // here, and the permission check runs later from onActivityResult when the settings screen
        // comes back.
        if (!openGps()) {
            BlueScanOpera.getInstance(mContext).stopScan();
            return;
        }
        // 检查定位权限
        if (!hasBasePhoneAuth()) {
            // Without both location permissions the user first sees an explanation dialog, whose
            // buttons either close this screen or continue into checkPermission.
            showGpsAlertLocat(this);
        } else {
            checkPermission();
        }
    }

    /**
     * Single entry point into scanning, reached from initViews, the re-search button, the location
     * explanation dialog and the return from location settings.
     */
    private void checkPermission() {
        String[] strPer = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // requestEach emits one Permission per entry. The counter is reset on every call, and the
        // scan starts when both location permissions are granted (the storage result is not
        // counted). A location denial shows a dialog and the scan does not start.
        grantedLocationCount = 0;
        new RxPermissions(C6aBlesosActivity.this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission perm) {
                        // The storage result returns before counting or dialogs, so a denied
                        // storage permission neither blocks the scan nor shows a dialog.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm.name)) {
                            return;
                        }
                        if (perm.granted) {
                            grantedLocationCount++;
                            // The target is strPer.length - 1 = 2: a granted coarse permission
                            // makes the count 1 and a granted fine permission makes it 2, which
                            // starts the scan; if either is denied, the count stays below 2 for
                            // this round.
                            if (grantedLocationCount == strPer.length - 1) {
                                getConnectDevices();
                                LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
                            }
                        } else if (perm.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * Shows the shared permission dialog only when its inner dialog exists and is not already
     * showing. If coarse and fine are both denied in one round, the second call is skipped and the
     * first message stays visible.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(C6aBlesosActivity.this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips")
                    , msg
                    , LangComm.getString("confirm")
                    , null);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets screen texts through LangComm; tv_ap_hint reuses the same "UseDeviceImeiConnect" key
     * that initViews gives to sdtjte.
     */
    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));

        tv_step_title.setText(LangComm.getString("searchBle"));
        tv_deviceList.setText(LangComm.getString("device_list"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_ap_hint.setText(LangComm.getString("UseDeviceImeiConnect"));

    }

    /**
     * Wires the re-search button and the hotspot hint; the other click handlers are set in
     * initViews.
     */
    @Override
    protected void initListen() {

        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing at all when BleManager reports that Bluetooth is not
                // supported.
                if (BleManager.getInstance().isBluethooSupport(C6aBlesosActivity.this)) {
                    // The mode, read with 12 as the default, is used here only for the log line.
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "3.点击扫一扫");
                    // Same gate as in initViews: GPS first (with its dialog), then permissions,
                    // and the scan starts only through checkPermission.
                    if (!openGps()) {
                        return;
                    }
                    // 检查定位权限
                    if (!hasBasePhoneAuth()) {
                        showGpsAlertLocat(C6aBlesosActivity.this);
                    } else {
                        checkPermission();
                    }
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stops the scan before leaving and passes isAp=true plus the stored mode to the
                // Wi-Fi input screen. Request code 52 has no branch in onActivityResult, so that
                // screen's result only reaches the log there.
                BlueScanOpera.getInstance(mContext).stopScan();
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "切换热点连接");
                LgqLogPlus.e("mode =----- " + mode);
                Intent intent = new Intent();
                intent.putExtra("isAp", true);
                intent.putExtra("mode", mode);
                intent.setClass(C6aBlesosActivity.this, F11WIFIinputActivity.class);
                startActivityForResult(intent, 52);
            }
        });

    }

    /**
     * Empties the existing list in place and pushes it to the adapter so old rows disappear while
     * the adapter keeps the same list object. A new list is created only when the field is null or
     * already empty, and then the scan starts.
     */
    private void getConnectDevices() {
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            homeBlesearchAdapter.setNewData(mListBleScan);
        } else {
            mListBleScan = new ArrayList<>();
        }
        startScan();

    }

    /**
     * Shows the searching state, choosing the night or day animation from the dark mode flag, and
     * starts the shared scanner. The scan time is set on the singleton before startScan so this
     * run lasts 15000 ms.
     */
    private void startScan() {
        LgqLogPlus.e("开始搜索蓝牙了");
        showtrue = true;
        int isDark = 0;
        Boolean dark = AppUtils.getDarkModeStatus(mContext);
        if (dark) {
            isDark = R.drawable.gif_search_ble3_night;
        } else {
            isDark = R.drawable.gif_search_ble3;
        }
        gif_search_ble.setImageResource(isDark);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);
        iv_search_ble.setVisibility(View.GONE);
        BlueScanOpera.getInstance(C6aBlesosActivity.this).setScanTime(15000L);
        BlueScanOpera.getInstance(C6aBlesosActivity.this).startScan(bleScanBack);

    }


    /**
     * Scan callback: scanResult filters and stores devices, and scanStop restores the idle views.
     * onMessageEvent also calls scanStop directly for event 314.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {//mac已在列表中则不再添加
            BleScanBean bleBean = new BleScanBean();
            bleBean.setMac(mac);
            bleBean.setName(name);
            bleBean.setRssi(rssi);
            bleBean.setConnect(false);
            // Runs only for the first result after startScan because showtrue is cleared here.
            if (showtrue) {
                iv_search_ble.setVisibility(View.GONE);
                gif_search_ble.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
                showtrue = false;
            }

            // Results whose name AppUtils.IsNullString rejects are ignored, so unnamed devices
            // never reach the list.
            if (!AppUtils.IsNullString(name)) {
                // With an empty list there is nothing to compare against, so the only filter is
                // the "DgnsC6A" name prefix.
                if (mListBleScan == null || mListBleScan.size() <= 0) {
                    if (bleBean.getName().startsWith("DgnsC6A")) {
                        mListBleScan.add(bleBean);
                        homeBlesearchAdapter.setNewData(mListBleScan);
                    }
                } else {
                    // Linear search by exact, case-sensitive MAC match. A device that advertises
                    // twice keeps its first entry, including the first RSSI; for example, readings
                    // of -60 then -50 leave -60 stored.
                    boolean idRepeat = false;
                    for (int i = 0; i < mListBleScan.size(); i++) {
                        if (mListBleScan.get(i).getMac().equals(mac)) {
                            idRepeat = true;
                            break;
                        }
                    }
                    if (idRepeat == false) {
                        // Non-matching names are dropped even when their MAC is new, so the list
                        // only ever holds "DgnsC6A" devices.
                        if (bleBean.getName().startsWith("DgnsC6A")) {
                            mListBleScan.add(bleBean);
                            homeBlesearchAdapter.setNewData(mListBleScan);
                        }
                    }
                }
            }
        }


        // Called when the scan ends or on EventBus event 314; it hides the progress views and
        // shows the re-search button and static icon.
        @Override
        public void scanStop() {
            gif_search_ble.setVisibility(View.GONE);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);
        }
    };


    //==============D07获取的二维码判断==============================================
    private void getQrStateD07(String data, int pos) {
        // Writes mode 24 before the request, cleans the MAC through dealWithQrStr and asks D07Biz
        // whether it can be bound. Any non-null response, with GPS on, opens the input screen. The
        // response fields are not read; the MAC and name come from the list.
        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);
        String qrStr = AppUtils.dealWithQrStr(data);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.checkD07Bind(qrStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String msg) {
                mProgressDialog.dismiss(C6aBlesosActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                        , LangComm.getString("http_error_" + err), null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(C6aBlesosActivity.this);
                BindCheckDTO obj = (BindCheckDTO) data;
                LgqLogPlus.e("DO7请求返回。。。。。 " + MyByteUtil.parseObjToJsonStr(obj));
                if (obj != null) {
                    if (!openGps()) {
                        return;
                    }
                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);
                    // Reads the mode back with 12 as the default; it is 24 unless another write
                    // happened between the request and the response.
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    Intent intent = new Intent();
                    // Relies on pos still indexing the tapped device when the response arrives;
                    // clearing the list first (for example through the re-search button) would
                    // point it at another entry or past the end.
                    intent.putExtra("bleMac", mListBleScan.get(pos).getMac());
                    intent.putExtra("mode", mode);
                    intent.putExtra("type", mListBleScan.get(pos).getName());
                    intent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 项圈的扫描判断
     *
     * @param mac 扫描得到的mac地址
     */
    private void getQrState(String mac) {
        // Collar check: status 1 or 2 shows the already-bound warning. Any other status needs the
        // device online, then stores 23 for a model containing "C5M" or 20 otherwise before
        // opening the C5 connect screen. For example, status 0, online and model "C5M" gives mode
        // 23.
        String mac2 = AppUtils.dealWithQrStr(mac);
        //提交服务器判断, 如果返回可以添加, 则调用创建项圈的页面
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(mac2, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int err, String msg) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                , LangComm.getString("http_error_" + err), null);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        BindCheckDTO obj = (BindCheckDTO) data;
                        LgqLogPlus.e("扫码。。。。 C5和C5M结果==== " + MyByteUtil.parseObjToJsonStr(obj));

                        if (obj != null) {
                            if (obj.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else if (obj.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else {
                                if (obj.isOnlineStatus()) {
                                    if (obj.getDevModel().contains("C5M")) {
                                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 23);
                                    } else {
                                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 20);
                                    }
                                    C5BleConnectActivity.naviToActResult(mContext, obj, "ok");
                                } else {
                                    //设备不在线，提示用户打开电源开关
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                            , LangComm.getString("bindCollarShouldOpen"), null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * B01、B02、B03、B04 的扫描判断
     *
     * @param mac 扫描得到的mac地址
     */
    private void getQrState2(String mac) {
        //提交服务器判断, 如果返回可以添加, 则调用对应的连接页面
        String mac2 = AppUtils.dealWithQrStr(mac);
        // Anti-drop check. The model string is tested for B03, B02 and then B01 or B04, and only
        // B01/B04 form an else-if pair, so a model naming several tokens can open several screens.
        // A model with none of them shows nothing after the progress closes.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(mac2, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int err, String msg) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                , LangComm.getString("http_error_" + err), null);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        BindAntiDropCheckDTO obj = (BindAntiDropCheckDTO) data;
                        LgqLogPlus.e("扫描请求返回=B01=22=== " + MyByteUtil.parseObjToJsonStr(obj));
                        if (obj != null && obj.getDevModel().contains("B03")) {
                            if (obj.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else if (obj.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else {
                                // B03 and B02 both open the B02 connect screen but store different
                                // modes, 27 and 26. Those values, like 22 for B01 and 28 for B04,
                                // are the same ones initViews uses to pick include_4 or include_3.
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 27);
                                B02BleConnectActivity.naviToActResult(mContext, obj, "ok");
                            }
                        }
                        if (obj != null && obj.getDevModel().contains("B02")) {
                            if (obj.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else if (obj.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 26);
                                B02BleConnectActivity.naviToActResult(mContext, obj, "ok");
                            }
                        }
                        if (obj != null && obj.getDevModel().contains("B01")) {
                            if (obj.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else if (obj.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 22);
                                B01BleConnectActivity.naviToActResult(mContext, obj, "ok");
                            }
                        } else if (obj != null && obj.getDevModel().contains("B04")) {
                            if (obj.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else if (obj.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                        , LangComm.getString("device_is_binded"), null);
                            } else {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 28);
                                B04ConnectActivity.naviToActResult(mContext, obj, "ok");
                            }
                        }
                    }
                });
    }

    /**
     * F10，F01A，F11 的扫描判断
     *
     * @param mac   扫描得到的mac地址
     * @param names 扫描得到的设备名称
     */
    private void getQrState4(String mac, String names) {
        // The mode, read with 12 as the default, is only logged here; the mode that decides the
        // next screen is written in onSuccess.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("扫描的结果返回：%s", mac));
        String qrStr = AppUtils.dealWithQrStr(mac);
        F01Biz.checkF01Bind(qrStr, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int err, String msg) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        AppDialog.showOneButton(mContext, LangComm.getString("warn")
                                , LangComm.getString("http_error_" + err), null);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(C6aBlesosActivity.this);
                        BindCheckDTO obj = (BindCheckDTO) data;
                        LgqLogPlus.e("F10请求返回。。。。" + MyByteUtil.parseObjToJsonStr(obj));
                        if (obj != null) {

                            // The F10 and F01 mode writes happen before the GPS check, so they
                            // persist even when the flow stops because GPS is off. A macName with
                            // neither token leaves the previous mode in place.
                            if (obj.getMacName().contains("F10")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 25);
                            } else if (obj.getMacName().contains("F01")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 21);
                            }

                            if (!openGps()) {
                                return;
                            }

                            // The F11 branch tests the scanned name passed by the click handler,
                            // not macName, stores and sends mode 29, and opens the Wi-Fi input
                            // screen; it returns so the F01A input screen is not opened as well.
                            if (names.contains("F11")) {
                                SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 29);
                                int modemode = 29;
                                Intent intent = new Intent();
                                intent.putExtra("bleMac", obj.getMac());
                                intent.putExtra("mode", modemode);
                                intent.putExtra("type", obj.getMacName());
                                intent.setClass(mContext, F11WIFIinputActivity.class);
                                startActivity(intent);
                                return;
                            }
                            // Non-F11 devices open the input screen with the mode just stored (25
                            // for F10, 21 for F01) and with the MAC and name returned by the
                            // server.
                            int modemode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            Intent intent = new Intent();
                            intent.putExtra("bleMac", obj.getMac());
                            intent.putExtra("mode", modemode);
                            intent.putExtra("type", obj.getMacName());
                            intent.setClass(mContext, BleInputF01ANewActivity.class);
                            startActivity(intent);

                        }
                    }
                });
    }

    /**
     * Below API 23 this returns true without checking. Otherwise it returns the GPS provider state
     * and shows the settings dialog when GPS is off, so callers only need to return on false.
     */
    private boolean openGps() {
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上需要判断GPS是否打开
            isOpen = isOPen(C6aBlesosActivity.this);
            if (!isOpen) {
                showGpsAlert(mContext);
            }
        }
        return isOpen;
    }

    /**
     * The context must be an Activity because of the cast. The dialog is skipped while the
     * activity is finishing. Its confirm action stops the scan and opens location settings for
     * result, which onActivityResult handles.
     */
    public void showGpsAlert(Context context) {
        Activity ctx = (Activity) context;
        if (ctx.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(ctx, LangComm.getString("setting")
                , LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BlueScanOpera.getInstance(mContext).stopScan();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_CAR);
                    }
                });
    }

    /**
     * Count of granted permissions in the current camera request round; onNextClick resets it
     * before each request.
     */
    private int grantedCount = 0;

    /**
     * Requests the camera permission; when it is granted, posts EBFragment(2405) and closes this
     * screen, and a denial shows the same permission dialog used for location.
     */
    private void onNextClick() {
        String[] strPer = new String[]{
                Manifest.permission.CAMERA
        };
        grantedCount = 0;
        new RxPermissions(C6aBlesosActivity.this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission perm) {
                        if (perm.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                EventBus.getDefault().post(new EBFragment(2405));
                                finish();
                            }
                        } else if (perm.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * Explains why location access is needed; the first listener closes the screen and the second
     * continues into checkPermission. It is skipped while the activity is finishing.
     */
    public void showGpsAlertLocat(Context context) {
        Activity ctx = (Activity) context;
        if (ctx.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(ctx, LangComm.getString("permission_application")
                , LangComm.getString("permission_request"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermission();
                    }
                });
    }

    /**
     * Only GPS_PROVIDER is checked, so location enabled through other providers alone still counts
     * as off.
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * Switches on the result code, not the request code. Only a RESULT_CANCELED return from the
     * location settings screen (REQUEST_CODE_CAR) re-runs the GPS check and, when GPS is on, the
     * permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("权限返回-=--resultCode-- " + resultCode + "..requestCode.." + requestCode);
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                if (requestCode == REQUEST_CODE_CAR) {
                    if (!openGps()) {
                        return;
                    }
                    //动态获取权限
                    checkPermission();
                }
                break;
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BleScanBean selBean = (BleScanBean) v.getTag();
            if (selBean != null) {
                selBean.getMac();
            }
        }
    };


    /**
     * Both location permissions that must already be granted before checkPermission is called
     * without first showing the explanation dialog.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
    };

    //判断是否有定位权限
    private boolean hasBasePhoneAuth() {
        // Asks PackageManager about this app's own package and returns false at the first
        // permission not granted, so both must be present for true.
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final int authBaseRequestCode = 1;

    /**
     * Handles request code 1, which mPermissions is requested with when the confirm button below
     * is pressed. When all results are granted the scan restarts; otherwise a dialog offers to ask
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lgq", "onRequestPermissionsResult ....." + requestCode);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean isAllGranted = true;
                //判断是否所有的权限都已经授予了
                for (int grantResult : grantResults) {
                    Log.i("lgq", "申请权限结果====" + grantResult);
                    // The flag is overwritten on each result and the loop breaks on the first
                    // denial, so it ends false exactly when any entry was denied. An empty
                    // grantResults array leaves it true and starts the scan.
                    isAllGranted = grantResult == PackageManager.PERMISSION_GRANTED;
                    if (isAllGranted == false) {
                        break;
                    }
                }
                if (isAllGranted) {
                    //权限都已授予, 开始搜索设备
                    getConnectDevices();
                    Log.i("lgq", "同样同意kaiqil ..onRequestPermissionsResult...");
                } else {
                    //没有所有的权限
                    Log.i("lgq", "同样反对kaiqil ..onRequestPermissionsResult...");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(C6aBlesosActivity.this);
                    builder.setMessage("拍照需要允许权限, 是否再次开启?反对")
                            .setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again with the same code, so each denial comes back
                                    // here and shows this dialog again until the user grants or
                                    // cancels.
                                    ActivityCompat.requestPermissions(C6aBlesosActivity.this, mPermissions, PERMISSION_REQUEST_CODE);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;
    private String[] mPermissions = new String[]{"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"};


    /**
     * Runs on the main thread: event 1025 closes the screen and event 314 resets the scan views
     * through scanStop; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 1025:
                finish();
                break;
            case 314:
                AppLog.Loge("系统蓝牙回调，结束扫描");
                if (bleScanBack != null) {
                    bleScanBack.scanStop();
                }

                break;
        }
    }

    /**
     * Stops the scan whenever the screen leaves the foreground, including when the settings, input
     * or connect screens open on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LgqLogPlus.e("暂停了。，，，，，，，");
        BlueScanOpera.getInstance(mContext).stopScan();

    }

    /**
     * Stops the scan and unregisters from EventBus, pairing the registration made in initCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueScanOpera.getInstance(mContext).stopScan();

        EventBus.getDefault().unregister(this);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Common exit for the title back button, btn_back and the hardware back key. It stops the
     * scan, returns RESULT_CANCELED with an empty intent, and applies the slide-out animation
     * after finish.
     */
    private void finishAct() {
        BlueScanOpera.getInstance(mContext).stopScan();
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * The back key is consumed here (returns true) so the default back handling does not also
     * finish the activity; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
