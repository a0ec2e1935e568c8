/*
 * Shows nearby Bluetooth LE devices and starts binding the one the user taps. getConnectDevices
 * empties mListBleScan and calls startScan, which runs a 10-second BlueScanOpera scan once the
 * location and Bluetooth checks pass. The scan reports to bleScanBack, which adds new devices by
 * MAC and, on stop, restores the idle icons and may restart the scan. A tap picks a path from
 * substrings of the device name: a server bind check for C5, PL or F10/F01A names, or
 * BleInputF01ANewActivity straight away for D07; the PL, F10/F01A and D07 paths store a mode
 * number under devmode/SerInfo in SharedPreferUtil before the next screen opens. EventBus is
 * registered in onCreate and unregistered in onDestroy, so events 314 and 1025 reach
 * onMessageEvent only in between.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.adapter.HomeBlesearchAdapter;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.C5BleConnectActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.BleInputF01ANewActivity;
import com.selnerel.platform.feeder.activity.F01.adapter.BaseRecyclerAdapter;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HomeBleSearchActivity extends BaseFatherActivity {
    @BindView(R.id.tv_title)
    TextView tvTextTitle;
    @BindView(R.id.tv_deviceList)
    TextView tv_deviceList;
    @BindView(R.id.tv_reconnect)
    TextView tv_reconnect;

    @BindView(R.id.gif_search_ble)
    GifImageView gif_search_ble;

    @BindView(R.id.iv_search_ble)
    ImageView iv_search_ble;


    @BindView(R.id.pb_search)
    ProgressBar pb_search;
    @BindView(R.id.myblessrecycler)
    RecyclerView myrecycle;
    HomeBlesearchAdapter homeBlesearchAdapter;

    /**
     * Holds the rows the adapter shows; it is handed to the adapter through setNewData, and the
     * click handler indexes it by adapter position, which assumes the adapter shows this list in
     * the same order.
     */
    private List<BleScanBean> mListBleScan;
    /**
     * Set to true when startScan launches a scan and set to false at the end of scanStop;
     * tv_reconnect ignores taps while it is true, and scanStop reads it before clearing it.
     */
    boolean ifsearch = false;
    /**
     * Set by startScan and cleared by the first scanResult that follows, so the visibility reset
     * in scanResult runs once per scan.
     */
    boolean showtrue = false;//第一次搜索到结束图标
    boolean ifrun = true;
    @BindView(R.id.syste)
    TextView syste;
    @BindView(R.id.sdtjte)
    TextView sdtjte;
    int allint = 10;
    /**
     * Counts empty scan stops since the last getConnectDevices, which resets it to 0; scanStop
     * restarts only while it is below 2.
     */
    int chongqinum;//重启扫描次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are bound; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.home_blesearch_activity);
        // Has to run before initViews, which reads the bound TextViews and the RecyclerView.
        ButterKnife.bind(this);
        initViews();


    }

    @Override
    protected void onResume() {
        super.onResume();
        ifrun = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ifrun = false;
        // The scan stops whenever the screen leaves the foreground, and onResume does not restart
        // it; in this class only getConnectDevices or a restart in scanStop starts another.
        BlueScanOpera.getInstance(this).stopScan();
    }

    /**
     * Sets the localized texts from LangComm, wires up the list and its tap handler, then starts
     * the first search through getConnectDevices, so scanning begins as soon as the screen opens.
     */
    protected void initViews() {
        mListBleScan = new ArrayList<>();
        tvTextTitle.setText(LangComm.getString("searchBle"));
        tv_deviceList.setText(LangComm.getString("device_list"));

        syste.setText(LangComm.getString("scan_title"));
        sdtjte.setText(LangComm.getString("hand_add"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        myrecycle.setLayoutManager(linearLayoutManager);
        myrecycle.setHasFixedSize(true);
        myrecycle.setNestedScrollingEnabled(false);

        homeBlesearchAdapter = new HomeBlesearchAdapter(this);

        myrecycle.setAdapter(homeBlesearchAdapter);
        homeBlesearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The four name checks below are separate ifs, not else-ifs, so a name holding
                // more than one key substring, such as both "PL" and "C5", starts each matching
                // request; a name with none of them does nothing.
                LgqLogPlus.e("点击了蓝牙---- " + MyByteUtil.parseObjToJsonStr(mListBleScan.get(position)));


                /**
                 * F01A
                 */
                if (mListBleScan.get(position).getName().contains("F10")
                        || mListBleScan.get(position).getName().contains("F01A")) {
                    // F10 and F01A names share one server check keyed by the scanned MAC; the mode
                    // stored later depends on the name the server returns, not on this one.
                    getQrState4(mListBleScan.get(position).getMac());
                }
                /**
                 * PL
                 */
                if (mListBleScan.get(position).getName().contains("PL")) {
                    getQrState2(mListBleScan.get(position).getMac());
                }
                /**
                 * C5
                 */
                if (mListBleScan.get(position).getName().contains("C5")) {
                    getQrState(mListBleScan.get(position).getMac());
                }
                /**
                 * D07
                 */
                if (mListBleScan.get(position).getName().contains("D07")) {
                    // D07 skips the server check; with location off on Android 6.0 and later,
                    // openGps shows the settings dialog and the tap is dropped.
                    if (!openGps()) {
                        return;
                    }
                    // Writes 24 and reads it straight back with default 12, so the mode extra
                    // below carries the value just stored.
                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 24);
                    int deviceType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    Intent intent = new Intent();
                    intent.putExtra("bleMac", mListBleScan.get(position).getMac());
                    intent.putExtra("mode", deviceType);
                    intent.putExtra("type", mListBleScan.get(position).getName());
                    intent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Called last, so the adapter is already attached when bleScanBack delivers results.
        getConnectDevices();
    }


    /**
     * Handles the back button, the rescan text and the two shortcuts; syste and sdtjte post an
     * EBFragment code for other subscribers and close this screen.
     */
    @OnClick({R.id.btn_back, R.id.syste, R.id.sdtjte, R.id.tv_reconnect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                LgqLogPlus.e("返回。。。。。" + ifsearch);

                // finishAct stops the scan before closing, the same path the hardware back key
                // takes in onKeyDown.
                finishAct();

                break;
            case R.id.tv_reconnect:

                /**
                 * 搜索下查看蓝牙是否开启
                 */

                if (BleManager.getInstance().isBluethooSupport(this)) {
                    SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    // A rescan is requested only while ifsearch is false; scanStop clears the flag
                    // after any restart it makes, so during a restarted scan the flag is already
                    // false.
                    if (ifsearch != true) {
                        getConnectDevices();
                    }

                }


                break;
            case R.id.syste:
                //connect 蓝牙连接
                EventBus.getDefault().post(new EBFragment(2385));
                // onMessageEvent in this class reacts only to 314 and 1025, so this post is for
                // other subscribers.
                finish();


                break;
            case R.id.sdtjte:
                //手动添加蓝牙连接
                EventBus.getDefault().post(new EBFragment(2386));
                finish();


                break;

        }
    }

    /**
     * C5二维码解析
     *
     * @param qr
     */
    private void getQrState(String qr) {

        // The scanned MAC goes through AppUtils.dealWithQrStr, the same step used for QR text, and
        // is sent with the user token; the callback chooses the dialog or the next screen.
        CollarBiz.bindCheck(AppUtils.dealWithQrStr(qr), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpCode, String bizCode) {
                // Any HTTP failure shows the string keyed by http_error_ plus the code; for
                // example, a 404 looks up http_error_404.
                AppDialog.showOneButton(mContext
                        , LangComm.getString("warn") //"温馨提示"
                        , LangComm.getString("http_error_" + httpCode)
                        , null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // The cast assumes CollarBiz delivers a BindCheckDTO; a null result shows nothing
                // at all.
                BindCheckDTO bindCheckDTO = (BindCheckDTO) data;
                LgqLogPlus.e("扫码。。。。 结果==== " + MyByteUtil.parseObjToJsonStr(bindCheckDTO));
                if (bindCheckDTO != null) {

                    // Status 1 and status 2 show the same already-bound message; any other status
                    // goes on to the online check.
                    if (bindCheckDTO.getStatus() == 1) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);

                    } else if (bindCheckDTO.getStatus() == 2) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);
                    } else if (bindCheckDTO.isOnlineStatus()) {
                        // Only an online device opens C5BleConnectActivity; this path stores no
                        // mode number, unlike the PL and F01A paths.
                        C5BleConnectActivity.naviToActResult(mContext, bindCheckDTO, "ok");
                    } else {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") // "温馨提示"
                                , LangComm.getString("bindCollarShouldOpen") // "绑定项圈需要先开机"
                                , null);
                    }
                }
            }
        });
    }

    /**
     * PL 二维码解析
     *
     * @param qr
     */
    private void getQrState2(String qr) {
        // Same request shape as getQrState but sent through AntiDropBiz; the model string in the
        // reply, not the scanned name, decides which screen opens.
        AntiDropBiz.bindCheck(AppUtils.dealWithQrStr(qr), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpCode, String bizCode) {
                AppDialog.showOneButton(mContext
                        , LangComm.getString("warn") //"温馨提示"
                        , LangComm.getString("http_error_" + httpCode)
                        , null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                BindAntiDropCheckDTO dto = (BindAntiDropCheckDTO) data;
                LgqLogPlus.e("扫描请求返回=B01=22=== " + MyByteUtil.parseObjToJsonStr(dto));
                // The four model checks are not one chain: B03 and B02 are separate ifs, while B01
                // and B04 form an if/else-if pair, so a model containing several of these
                // substrings can open more than one screen.
                if (dto != null && dto.getDevModel().contains("B03")) {

                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);

                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);
                    } else {
                        // B03 stores 27 but opens B02BleConnectActivity, the same screen as B02,
                        // which stores 26, so only the stored number differs between the two.
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 27);
                        B02BleConnectActivity.naviToActResult(mContext, dto, "ok");


                    }
                }


                if (dto != null && dto.getDevModel().contains("B02")) {

                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);

                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);
                    } else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 26);
                        B02BleConnectActivity.naviToActResult(mContext, dto, "ok");


                    }
                }

                // Reached for every non-null dto, whatever matched above; B04 is checked only when
                // the model does not contain B01, and it stores 28 and opens B04ConnectActivity.
                if (dto != null && dto.getDevModel().contains("B01")) {

                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);

                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);
                    } else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 22);
                        B01BleConnectActivity.naviToActResult(mContext, dto, "ok");

                    }
                } else if (dto != null && dto.getDevModel().contains("B04")) {

                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);

                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext
                                , LangComm.getString("warn") //"温馨提示"
                                , LangComm.getString("device_is_binded")  //"设备已绑定"
                                , null);
                    } else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 28);
                        B04ConnectActivity.naviToActResult(mContext, dto, "ok");

                    }
                }

            }
        });
    }




    /**
     * F01A 二维码解析
     *
     * @param qr
     */
    private void getQrState4(String qr) {
        // This first read only feeds the log line with whatever mode was stored before; the mode
        // for the next screen is set in onSuccess.
        int deviceType = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

        AppLog.LogeDev(mContext, deviceType, String.format("扫描的结果返回：%s", qr));
        F01Biz.checkF01Bind(AppUtils.dealWithQrStr(qr), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpCode, String bizCode) {
                AppDialog.showOneButton(mContext
                        , LangComm.getString("warn") //"温馨提示"
                        , LangComm.getString("http_error_" + httpCode)
                        , null);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                BindCheckDTO dto = (BindCheckDTO) data;
                LgqLogPlus.e("F10请求返回。。。。" + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    //F01A 新接口标记
                    if (dto.getMacName().contains("F10")) {
                        // A returned macName containing F10 stores 25 and anything else stores 21;
                        // for example, a tap on an F01A item whose server name contains F10 still
                        // stores 25.
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 25);
                    } else {
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 21);
                    }

                    // The GPS check comes after the mode is written, so a failed check still
                    // leaves the new mode stored.
                    if (!openGps()) {
                        return;
                    }
                    // Reads back the value just stored, 25 or 21, for the mode extra.
                    int deviceType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    Intent intent = new Intent();
                    // The MAC and the type come from the server reply, not from the tapped list
                    // item.
                    intent.putExtra("bleMac", dto.getMac());
                    intent.putExtra("mode", deviceType);
                    intent.putExtra("type", dto.getMacName());
                    intent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Runs on the main thread, so the view changes in scanStop happen there even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {

            case 314:
                LgqLogPlus.e("系统蓝牙回调，结束扫描");
                // 314 ends the current search through the same scanStop path as a timed-out scan,
                // including its possible restart.
                if (bleScanBack != null) {
                    bleScanBack.scanStop();

                }
                break;
            case 1025:
                // 1025 closes the screen, and onDestroy then stops the scan.
                finish();
                break;
        }
    }

    /**
     * Starts a fresh search: resets the restart counter, empties the list the adapter shows, then
     * scans.
     */
    private void getConnectDevices() {
        allint = 10;
        chongqinum = 0;
        // A list with items is cleared in place and the adapter is refreshed, so old rows
        // disappear before new results arrive; a null or empty list is just replaced with a new
        // one.
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            homeBlesearchAdapter.setNewData(mListBleScan);
        } else {
            mListBleScan = new ArrayList<>();
        }
        startScan();

    }

    /**
     * Receives results and the stop signal from BlueScanOpera; onMessageEvent code 314 also calls
     * scanStop.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String devName, int rssi) {
            BleScanBean scanBean = new BleScanBean();
            scanBean.setMac(mac);
            scanBean.setName(devName);
            scanBean.setRssi(rssi);
            scanBean.setConnect(false);
            //第一次搜索到结束图标
            if (showtrue) {
                // Puts the views in their searching state on the first callback after startScan,
                // even for a device with no name, because this runs before the name check.
                iv_search_ble.setVisibility(View.GONE);
                gif_search_ble.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
                showtrue = false;
            }
            // Devices without a name are dropped here and never listed.
            if (AppUtils.IsNullString(devName)) {
                return;
            }

            // Removes duplicates by MAC with a linear search, and both branches keep only names
            // that begin with DNS or Dgns; for example, "DNS-A" is added once however often it is
            // reported, while "Foo" is never added.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                boolean isContain = false;

                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equals(mac)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    // 只保留名称以 DNS 或 Dgns 开头的设备
                    if (scanBean.getName().startsWith("DNS")
                            || scanBean.getName().startsWith("Dgns")) {
                        mListBleScan.add(scanBean);
                        // The whole list is pushed to the adapter after each new device.
                        homeBlesearchAdapter.setNewData(mListBleScan);


                    }

                }
            } else {

                if (scanBean.getName().startsWith("DNS")
                        || scanBean.getName().startsWith("Dgns")) {
                    mListBleScan.add(scanBean);
                    homeBlesearchAdapter.setNewData(mListBleScan);

                }


            }
        }


        // Called when a scan ends; sets the icons back to idle and may start one more scan when
        // nothing was found.
        @Override
        public void scanStop() {


            gif_search_ble.setVisibility(View.GONE);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
            iv_search_ble.setVisibility(View.VISIBLE);

            LgqLogPlus.e("结束搜索，，，，，，，" + mListBleScan.size());
            // A scan that found devices never restarts; chongqinum grows only on empty results.
            if (mListBleScan.size() == 0) {
                chongqinum++;
                // Restarts only while chongqinum is below 2 and ifsearch is already false on
                // entry. ifsearch is cleared only after this check, so a stop that ends a scan
                // begun by startScan arrives with it still true. Trace: a first empty stop with
                // ifsearch false makes chongqinum 1 and restarts; the next empty stop makes it 2
                // and does not restart.
                if (chongqinum <2&&ifsearch!=true){
                    startScan();
                }
            }
            // Cleared even when startScan has just run above, so after a restart ifsearch is false
            // while that scan runs.
            ifsearch = false;
        }
    };


    /**
     * Starts a scan only when openGps and the Bluetooth support check both pass; otherwise no view
     * or flag changes.
     */
    private void startScan() {


        if (openGps()) {
            if (BleManager.getInstance().isBluethooSupport(this)) {

                // Uses the night version of the search animation when AppUtils reports dark mode.
                int gifint = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_search_ble3_night:R.drawable.gif_search_ble3;
                gif_search_ble.setImageResource(gifint);
                gif_search_ble.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.VISIBLE);
                tv_reconnect.setVisibility(View.GONE);
                iv_search_ble.setVisibility(View.GONE);

                // Sets the scan length on the shared BlueScanOpera instance to 10000 ms, that is
                // 10 seconds, before each start.
                BlueScanOpera.getInstance(this).setScanTime(10000L);

                BlueScanOpera.getInstance(this).startScan(bleScanBack);

                // ifsearch blocks tv_reconnect, and showtrue arms the one-time view reset in
                // scanResult.
                ifsearch = true;
                LgqLogPlus.e("开始搜索。。。。。");
                showtrue = true;
            }
        }
    }

    /**
     * Below Android 6.0 (API 23) this returns true without checking; from 6.0 on, it returns false
     * and shows the settings dialog when the GPS provider is off.
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean open = isOPen(mContext);
            if (!open) {
                showGpsAlert(mContext);
                return open;
            }
        }
        return true;

    }


    /**
     * The context has to be an Activity because of the casts, and an activity that is already
     * finishing gets no dialog.
     */
    public void showGpsAlert(Context context) {
        if (((Activity) context).isFinishing())
            return;
        // The first listener is null and the second opens the system location settings.
        AppDialog.showTwoButton((Activity) context
                , LangComm.getString("setting")
                , LangComm.getString("open_the_gps_ble")
                , null
                , new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Checks only the GPS provider, so a device with only network location turned on counts as
     * off.
     */
    public boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;

        }

        return false;

    }

    /**
     * Stops any running scan and unregisters from EventBus, matching the register call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止搜索蓝牙
        BlueScanOpera.getInstance(mContext).stopScan();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key goes through finishAct so the scan stops first, and returning true skips the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit for the back button and the back key: stop the scan, then finish.
     */
    private void finishAct() {
        BlueScanOpera.getInstance(mContext).stopScan();
        finish();
    }

}
