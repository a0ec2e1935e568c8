/*
 * Shows a Bluetooth LE search screen for adding devices. Once location service is on and the
 * location permissions are granted, it scans and lists each named device whose name contains
 * "F11", with one row per MAC. Tapping a row sends a bind check to the server through F01Biz,
 * AntiDropBiz or CollarBiz, chosen by the device name. A successful check stores a device-mode
 * integer under the "devmode"/"SerInfo" preference and opens the matching connect or input screen.
 * mListBleScan is shared by the scan callback, the adapter and the row click handler. EventBus
 * events can end the searching display or close the screen, and pausing, destroying or leaving
 * stops the scanner.
 */
package com.selnerel.platform.feeder.activity.F11;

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
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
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

public class F11BindSearchBleActivity extends BaseAddDevicesActivity {

    /**
     * Only written to the log in initCreate; the scan filter in bleScanBack matches "F11" in the
     * name instead.
     */
    private static String BLENAME_PRE = "DgnsPL_";
    /**
     * Rows in homeBlesearchAdapter line up with this list by index. scanResult appends to it and
     * the row click reads it by position. getConnectDevices clears it in place when it has
     * entries, so the adapter keeps pointing at the same object.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    RecyclerView myrecycle;
    ImageButton btn_back;
    TextView sdtjte,syste;
    HomeBlesearchAdapter homeBlesearchAdapter;

    /**
     * Each getQrState* method shows it before its request, and both onFail and onSuccess dismiss
     * it.
     */
    public AppProgressDialog mProgressDialog;
    private ProgressBar pb_search;
    private TextView tv_reconnect, tv_ap_hint;
    private TextView tv_step_title,tv_deviceList;
    private GifImageView gif_search_ble;
    private ImageView iv_search_ble;
    private View include_4;
    private View include_3;
    private BleSearchAdapter mBleSearchAdapter;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Registers this activity for onMessageEvent. onDestroy unregisters it, so the two calls
        // must stay paired.
        setContentView(R.layout.f11sosble_activity);
        EventBus.getDefault().register(this);
        LgqLogPlus.e("蓝牙列表。。。。。。。。。。。。");

        AppLog.Loge("蓝牙列表搜索规则：" + BLENAME_PRE);
    }

    @Override
    protected void initViews() {
        // Created before any click handler can run, because getQrState2, getQrState and
        // getQrState4 all show it.
        mProgressDialog = new AppProgressDialog(this);
        // 初始化 进度条
        btnTitleBack.setOnClickListener(backClickListener);// 返回键
        myrecycle = (RecyclerView) findViewById(R.id.myblessrecycler);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        syste = (TextView) findViewById(R.id.syste);
        sdtjte = (TextView) findViewById(R.id.sdtjte);
        syste.setText(LangComm.getString("scan_btn"));
        sdtjte.setText(LangComm.getString("add_manually"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myrecycle.setLayoutManager(manager);
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);

        // The adapter gets its data only through setNewData(mListBleScan) calls in
        // getConnectDevices and bleScanBack.
        homeBlesearchAdapter = new HomeBlesearchAdapter(this);
        myrecycle.setAdapter(homeBlesearchAdapter);
        homeBlesearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                LgqLogPlus.e("点击了蓝牙---- "+MyByteUtil.parseObjToJsonStr(mListBleScan.get(position)));

                // The "PL" check is an else-if of the first, so a name with both "F11" and "PL"
                // starts only the first check. The other checks are separate ifs.
                // position indexes mListBleScan, so the adapter must always be given this same
                // list.
                if (mListBleScan.get(position).getName().contains("F10") || mListBleScan.get(position).getName().contains("F01A")|| mListBleScan.get(position).getName().contains("F11")){
                    // F10, F01A and F11 names go to the feeder bind check. The scanned name is
                    // passed too, so getQrState4 can send F11 devices to F11WIFIinputActivity.
                    getQrState4( mListBleScan.get(position).getMac(),mListBleScan.get(position).getName());
                }
                else if (mListBleScan.get(position).getName().contains("PL")){
                    // A name with "PL" but none of the feeder tags goes to the anti-drop bind
                    // check.
                    getQrState2( mListBleScan.get(position).getMac());
                }

                if (mListBleScan.get(position).getName().contains("C5")){
                    // A "C5" name goes to the collar bind check; this runs even if an earlier
                    // branch has already fired.
                    getQrState( mListBleScan.get(position).getMac());
                }
                if (mListBleScan.get(position).getName().contains("D07")){
                    // With location service off, openGps shows the settings dialog and nothing is
                    // opened.
                    if (!openGps()) return;
                    // Mode 24 is written and then read straight back, so the "mode" extra carries
                    // that stored value. The default of 12 applies only if nothing is stored.
                    SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 24);
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo", 12);
                    Intent intent = new Intent();
                    intent.putExtra("bleMac",mListBleScan.get(position).getMac());
                    intent.putExtra("mode",mode);
                    intent.putExtra("type",mListBleScan.get(position).getName());
                    intent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(intent);
                }
            }
        });


        // finishAct stops the scanner, sets result 0 and plays the slide-out animation.
        btn_back.setOnClickListener(v -> finishAct());
        sdtjte.setOnClickListener(v -> {
            // Posts event 2386 for another subscriber and closes. Unlike finishAct, this path sets
            // no result and no exit animation; onPause stops the scanner.
            EventBus.getDefault().post(new EBFragment(2386));
            finish();
        });

        syste.setOnClickListener(v -> {
            // Same pattern as the manual-add link, but posts event 2385.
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
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);

        mBleSearchAdapter = new BleSearchAdapter(mContext);
        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);
        // The stored mode defaults to 22, so a fresh install shows include_4. Modes 22, 26 and 27
        // show include_4, and 28 shows include_3. Any other value, e.g. 29 after an F11 bind,
        // leaves both views as the layout inflated them.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo", 22);
        if (mode==22 || mode==26 || mode==27){
            include_4.setVisibility(View.VISIBLE);
            include_3.setVisibility(View.GONE);
        }else if (mode == 28){
            include_4.setVisibility(View.GONE);
            include_3.setVisibility(View.VISIBLE);
        }
        // 先检测是否开启gps
        if (!openGps() ) {
            // openGps has already shown the settings dialog. Scanning resumes through
            // onActivityResult with request 10002, which rechecks location and calls
            // checkPermission.
            BlueScanOpera.getInstance(mContext).stopScan();
            return;
        }
        // The scan starts only from the permission callback, once both location permissions are
        // granted.
        checkPermission();
    }

    // 申请多个权限的情况
    private void checkPermission() {
        // The storage entry is skipped in the consumer. That makes strPer.length - 1 = 2, the
        // number of location grants needed.
        String[] strPer= new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // This is reset before each request so a repeat request counts from zero. requestEach
        // emits one Permission per entry, so scanning starts once both location permissions are
        // granted (the storage result is not counted).
        grantedLocationCount = 0;
        new RxPermissions(this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept( Permission p) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p.name)) {
                            return;
                        }
                        if (p.granted) {
                            grantedLocationCount++;
                            // Example: coarse granted raises the count to 1, and fine granted
                            // raises it to 2, which equals 3 - 1, so the second grant starts the
                            // scan. If either is denied, the count stays below 2 for this request.
                            if (grantedLocationCount == strPer.length - 1) {
                                // 开始扫描数据
                                getConnectDevices();
                                // Reloads the language strings for the current app language after
                                // the scan is started.
                                LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
                            }
                        } else if (p.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限
                            ShowPermissionDialog(  LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions") );
                        }
                    }
                });
    }
    private PermissionDialog mPermissionDialog=null;
    /**
     * Creates one PermissionDialog lazily and reuses it. It shows only when its inner mDialog
     * exists and is not already showing, so two denials in one request do not stack two dialogs.
     */
    private void ShowPermissionDialog(String errstr){
        if (mPermissionDialog==null)
            mPermissionDialog = new PermissionDialog(this);
        if ((mPermissionDialog.mDialog!=null) && (!mPermissionDialog.mDialog.isShowing()))
            mPermissionDialog.showPermissDialog( LangComm.getString("tips") , errstr, LangComm.getString("confirm"), null);
    }

    /**
     * Counts the granted location permissions of the request.
     */
    int grantedLocationCount = 0;   // 判断权限是否申请成功的标志

    @Override
    protected void initLang() {//init Language
        // Writes into views found in initViews, so those lookups must have run first.
        tvTextTitle.setText( LangComm.getString("addDevice")  );
        tv_step_title.setText( LangComm.getString("searchBle"));
        tv_deviceList.setText( LangComm.getString("device_list") );
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_ap_hint.setText(LangComm.getString("tv_chance_ap"));
    }

    @Override
    protected void initListen() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-search runs only when BleManager reports Bluetooth support. It logs the
                // stored mode (default 12), checks location, then clears the list and scans again.
                if (BleManager.getInstance().isBluethooSupport(F11BindSearchBleActivity.this)) {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,mode,"3.点击扫一扫");
                    if (!openGps() ) return;//检查是否开启了gps
                    getConnectDevices();
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stops the scan before leaving, so it does not keep reporting to this screen
                // while the hotspot screen is open.
                BlueScanOpera.getInstance(mContext).stopScan();
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode,"切换热点连接" );
                LgqLogPlus.e("mode =----- "+mode);
                Intent intent = new Intent();
                intent.putExtra("isAp",true);
                intent.putExtra("mode",mode);
                intent.setClass(F11BindSearchBleActivity.this, F11WIFIinputActivity.class);
                // onActivityResult acts only on request 10002, so the result of this request 52
                // triggers nothing here.
                startActivityForResult(intent, 52);
            }
        });

    }

    private void getConnectDevices() {
        // With entries present, the list is cleared and the empty list is pushed to the adapter,
        // so old rows vanish before the new scan. An empty list is replaced with a fresh one,
        // which the adapter gets on the first hit.
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            homeBlesearchAdapter.setNewData(mListBleScan);
        } else {
            mListBleScan = new ArrayList<BleScanBean>();
        }
        startScan();
    }
    /**
     * Set by startScan so that the first scan hit reasserts the searching views exactly once.
     */
    boolean showtrue = false;
    private void startScan() {//开始扫描蓝牙
        LgqLogPlus.e("开始搜索蓝牙了");
        showtrue = true;
        // Picks the night variant of the search GIF when dark mode is on.
        int iResId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.gif_search_ble3_night : R.drawable.gif_search_ble3;
        gif_search_ble.setImageResource(iResId);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);
        iv_search_ble.setVisibility(View.GONE);
        // 开始扫描
        BlueScanOpera.getInstance(this).setScanTime(15000L);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BleScanBean item = (BleScanBean) v.getTag();
            if (item != null) {
                item.getMac();
            }
        }
    };
    /**
     * A single callback instance, used by startScan and also called directly by onMessageEvent for
     * event 314.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            // Marks that this MAC is already listed.
            boolean flag = false;
            BleScanBean bean = new BleScanBean();
            bean.setMac(mac);
            bean.setName(name);
            bean.setRssi(rssi);
            bean.setConnect(false);

            // Runs on the first hit after startScan, then showtrue is false until the next start.
            if (showtrue) {
                iv_search_ble.setVisibility(View.GONE);
                gif_search_ble.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
                showtrue = false;
            }

            // Names that AppUtils.IsNullString rejects are dropped before any filtering.
            if (!AppUtils.IsNullString(name)) {

                if (mListBleScan != null && mListBleScan.size() > 0) {
                    // Linear search by MAC. A device that advertises again keeps its first row and
                    // first RSSI.
                    for (int i = 0; i < mListBleScan.size(); i++) {
                        if (mListBleScan.get(i).getMac().equals(mac)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        // Only names containing "F11" are listed. For example, "xx_F11_01" is
                        // added, while a "D07" name is dropped.
                        if (bean.getName().contains("F11"))
                        {
                            mListBleScan.add(bean);
                            // The same list is passed again after each add so the adapter redraws
                            // its rows.
                            homeBlesearchAdapter.setNewData(mListBleScan);
                        }
                    }
                } else {
                    // Path for the first entry of an empty list, with the same "F11" filter.
                    if (bean.getName().contains("F11"))
                    {
                        mListBleScan.add(bean);
                        homeBlesearchAdapter.setNewData(mListBleScan);
                    }
                }
            }
        }

        @Override
        public void scanStop() {
            //  结束扫描
            gif_search_ble.setVisibility(View.GONE);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Plain start with no request code, so finishAct's result 0 is not delivered to the caller.
     */
    public static void naviToAct(Activity mAct) {
        Intent intent = new Intent(mAct, F11BindSearchBleActivity.class);
        mAct.startActivity(intent);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    // 获取蓝牙数据的分别调用逻辑
    private void getQrState2(String scanRet) {
        // The scanned MAC goes through dealWithQrStr before being sent with the user token.
        String qrstring = AppUtils.dealWithQrStr(scanRet);
        mProgressDialog.showProgress(LangComm.getString("loading"));//加载数据中...
        AntiDropBiz.bindCheck(qrstring, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpcode, String errmsg) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                // The message key is built from the HTTP code; for example, 404 gives
                // "http_error_404".
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_"+httpcode),null);//错误
                return false;
            }
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                BindAntiDropCheckDTO mDto = (BindAntiDropCheckDTO) object;
                LgqLogPlus.e("扫描请求返回=B01=22=== "+ MyByteUtil.parseObjToJsonStr(mDto));
                // In each model block, status 1 or 2 shows the already-bound warning. Any other
                // status stores a mode and opens the connect screen. B03 stores 27 and B02 stores
                // 26, and both open B02BleConnectActivity.
                if (mDto != null
                        && mDto.getDevModel().contains("B03")) {
                    if ((mDto.getStatus() == 1)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }else if ((mDto.getStatus() == 2)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 27);
                        B02BleConnectActivity.naviToActResult(mContext, mDto, "ok");
                    }
                }
                if (mDto != null
                        && mDto.getDevModel().contains("B02")) {
                    if ((mDto.getStatus() == 1)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }else if ((mDto.getStatus() == 2)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 26);
                        B02BleConnectActivity.naviToActResult(mContext, mDto, "ok");
                    }
                }
                // B01 and B04 form an else-if pair, so B04 is tried only when the model lacks
                // "B01". The B03 and B02 blocks are separate ifs.
                if (mDto != null
                        && mDto.getDevModel().contains("B01")) {
                    if ((mDto.getStatus() == 1)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }else if ((mDto.getStatus() == 2)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }
                    else {
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 22);
                        B01BleConnectActivity.naviToActResult(mContext, mDto, "ok");
                    }
                }
                else if (mDto != null
                        && mDto.getDevModel().contains("B04")) {
                    if ((mDto.getStatus() == 1)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }else if ((mDto.getStatus() == 2)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }
                    else {
                        // Mode 28 is the value that makes initViews show include_3 instead of
                        // include_4.
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 28);
                        B04ConnectActivity.naviToActResult(mContext, mDto, "ok");
                    }
                }
            }
        });
    }

    /**
     * Collar bind check. It stops at the first failing rule: status 1, then status 2, then
     * offline. Only an online, unbound collar opens C5BleConnectActivity.
     */
    private void getQrState(String scanRet) {
        String qrstring = AppUtils.dealWithQrStr(scanRet);
        mProgressDialog.showProgress(LangComm.getString("loading"));//加载数据中...
        CollarBiz.bindCheck(qrstring, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpcode, String errmsg) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_"+httpcode),null);//错误
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                BindCheckDTO mDto = (BindCheckDTO) object;
                LgqLogPlus.e("扫码。。。。 结果==== "+MyByteUtil.parseObjToJsonStr(mDto));
                if (mDto != null) {
                    if ((mDto.getStatus() == 1)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        return;
                    }
                    if ((mDto.getStatus() == 2)) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                        return;
                    }
                    if (!mDto.isOnlineStatus()) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);
                        return;
                    }
                    C5BleConnectActivity.naviToActResult(mContext, mDto, "ok");
                }
            }
        });
    }

    // 获取蓝牙数据的分别调用逻辑
    private void getQrState4(String scanRet, String names) {
        mProgressDialog.showProgress(LangComm.getString("loading"));//加载数据中...
        // The stored mode (default 12) is read only to tag the log line written before the
        // request.
        int mode = SharedPreferUtil.getIntVal(mContext,"devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext,mode, String.format("扫描的结果返回：%s",scanRet));
        F01Biz.checkF01Bind(AppUtils.dealWithQrStr(scanRet), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpcode, String errmsg) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_"+httpcode),null);//错误
                return false;
            }
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(F11BindSearchBleActivity.this);
                BindCheckDTO mDto = (BindCheckDTO) object;
                LgqLogPlus.e("F10请求返回。。。。"+MyByteUtil.parseObjToJsonStr(mDto));
                if (mDto != null ) {
                    // The mode comes from the server's macName: 25 for F10 and 21 for F01. The
                    // target screen, however, is chosen from the scanned name in names.
                    if (mDto.getMacName().contains("F10")){
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 25);
                    }
                    else if (mDto.getMacName().contains("F01")){
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 21);
                    }
                    //  判断一下传递过去的类型

                    if (!openGps() ) return;
                    if (names.contains("F11")){
                        // An F11 scan overwrites any mode stored above with 29 and sends 29
                        // directly. The MAC sent is the server's mDto.getMac(), not the scanned
                        // one.
                        SharedPreferUtil.setIntVal(mContext,"devmode", "SerInfo", 29);
                        Intent intent = new Intent();
                        intent.putExtra("bleMac",mDto.getMac());
                        intent.putExtra("mode",29);
                        intent.putExtra("type",mDto.getMacName());
                        intent.setClass(mContext, F11WIFIinputActivity.class);
                        startActivity(intent);
                    }else {
                        // Reads back what was just stored: 25 or 21 when macName matched.
                        // Otherwise it gets the earlier stored value, or 12 if none.
                        int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo", 12);
                        Intent intent = new Intent();
                        intent.putExtra("bleMac",mDto.getMac());
                        intent.putExtra("mode",mode);
                        intent.putExtra("type",mDto.getMacName());
                        intent.setClass(mContext, BleInputF01ANewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Requested again by the retry dialog in onRequestPermissionsResult.
     */
    private String[] mPermissions = { Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    /**
     * 检测gps是否可用
     */
    private boolean openGps() {
        // 定位服务 ---- gps提示...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 it returns true without checking. From API 23 on it checks the GPS
            // provider and shows the alert when it is off, returning false.
            boolean bb = isOPen(this);
            if (bb){
                return true;
            }else {
                showGpsAlert(mContext);
            }
            return bb;
        }
        return true;
    }

    /*
     * 显示Gps提示
     */
    public void showGpsAlert(Context context) {
        // Skips the dialog when the activity is finishing, since a dialog cannot be attached to a
        // closing window. The context must be an Activity because of the cast.
        if (((Activity) context).isFinishing()) return;
        AppDialog.showTwoButton(((Activity) context), LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the scan and opens the location settings with request 10002, the same
                // value as REQUEST_CODE_CAR.
                BlueScanOpera.getInstance(mContext).stopScan();
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, 10002);
            }
        });
    }

    /**
     * 检查位置服务开启与否
     */
    public boolean isOPen(final Context context) {
        // Checks only GPS_PROVIDER, so network-only location counts as off.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsProvider;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("权限返回-=--resultCode-- "+resultCode+"..requestCode.."+requestCode);
        // Only result code 0, which is Activity.RESULT_CANCELED, is handled. Coming back from the
        // location settings with 10002 rechecks GPS and reruns checkPermission, which can start
        // the scan.
        if(resultCode == 0) {
            switch (requestCode) {
                case 10002:
                    if (!openGps()) return; //检查是否开启了gps
                    checkPermission();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i("lgq", "onRequestPermissionsResult ....." + requestCode);

        // Handles request code 1, used by the retry dialog. Every result must be granted, and the
        // first failure ends the loop. An empty grantResults leaves b true, so the scan starts.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            boolean b = true;

            for (int permission : grantResults) {

                Log.i("lgq", "申请权限结果====" + permission);

                if (permission != PackageManager.PERMISSION_GRANTED) {

                    b = false;

                    break;
                }
            }

            // 如果同意
            if (b) {

                getConnectDevices();
                Log.i("lgq", "同样同意kaiqil ..onRequestPermissionsResult...");

            } else {

                Log.i("lgq", "同样反对kaiqil ..onRequestPermissionsResult...");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // These dialog strings are hard-coded literals rather than LangComm lookups, so
                // they are not localized.
                builder.setMessage("拍照需要允许权限, 是否再次开启?" + "反对")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again with the same request code, so the answer comes back
                                // to this method.
                                ActivityCompat.requestPermissions(F11BindSearchBleActivity.this, mPermissions, PERMISSION_REQUEST_CODE);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment refresh) {
        // Event 314 runs only the view part of scanStop and leaves the scanner itself running.
        // Event 1025 closes with a plain finish, without finishAct's result or animation.
        switch (refresh.eventType) {
            case 314:
                AppLog.Loge("系统蓝牙回调，结束扫描");
                if (bleScanBack!=null)
                    bleScanBack.scanStop();//结束扫描
                break;
            case 1025:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any screen that covers this one ends the scan. Returning does not restart it; the
        // re-search link does.
        BlueScanOpera.getInstance(mContext).stopScan();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueScanOpera.getInstance(mContext).stopScan();
        // Matches the register call in initCreate.
        EventBus.getDefault().unregister(this);

    }

    private void finishAct() {
        BlueScanOpera.getInstance(mContext).stopScan();
        // Result 0 is set before finish so a caller that used startActivityForResult receives it.
        // overridePendingTransition after finish sets the exit animation.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishAct; other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Same value as the literal 10002 used in showGpsAlert and onActivityResult.
     */
    public static final int REQUEST_CODE_CAR = 10002;

    /**
     * Shared by the retry request in the permission dialog and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Left empty: list data comes only from the scan callback.
     */
    @Override
    protected void initData() {

    }

}
