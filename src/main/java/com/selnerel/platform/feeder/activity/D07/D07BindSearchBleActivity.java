/*
 * Scans for nearby Bluetooth LE devices, lists only those whose advertised name starts with the
 * D07 prefix, and checks the tapped device's binding state with the server. initViews starts the
 * first scan and the rescan text restarts it; both go through getConnectDevices, which empties the
 * shared list and the adapter before startScan runs. Results arrive in bleScanBack, which adds
 * each new MAC to mListBleScan and the adapter together. Its scanStop is also reached through an
 * EventBus event, and swaps the spinner for the rescan link. Tapping a row sends its MAC to
 * D07Biz.checkD07Bind, and the reply either finishes this screen and clears the activities
 * DevicesUtils tracks, or opens AddDevStepTwoActivity.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.D07.adapter.BleSearchAdapter;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @describe: D07蓝牙搜索页面
 */
public class D07BindSearchBleActivity extends BaseAddDevicesActivity {

    //设备蓝牙名称前缀 DNS_D07_
    private static final String D07_BLENAME_PRE = "DNS_D07_";

    private TextView tv_step_title, tv_deviceList, tv_reconnect, tv_ap_hint;
    private ImageView iv_search_ble;
    private GifImageView gif_search_ble;
    private ProgressBar pb_search;
    private ExListView lv_data;

    /**
     * Holds every accepted scan result in the order found and mirrors the adapter's rows; it is
     * the only record used for duplicate checks, so it must be cleared together with the adapter.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    private BleSearchAdapter mBleSearchAdapter;

    /**
     * Starts this screen with no extras and without waiting for a result.
     */
    public static void naviToAct(Activity act) {
        Intent intent = new Intent(act, D07BindSearchBleActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d07_search_ble);
        // Registration lets onMessageEvent receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        LgqLogPlus.e("D07蓝牙搜索。。。。。。。。");
        AppLog.Loge("蓝牙列表搜索规则：" + D07_BLENAME_PRE);

        //检测是否开启蓝牙
        isBluethooSupport();
    }

    @Override
    protected void initViews() {
        tv_step_title = findViewById(R.id.tv_step_title);
        gif_search_ble = findViewById(R.id.gif_search_ble);
        iv_search_ble = findViewById(R.id.iv_search_ble);
        // The static image stays hidden; the animated gif_search_ble is the view shown while
        // searching.
        iv_search_ble.setVisibility(View.GONE);
        tv_deviceList = findViewById(R.id.tv_deviceList);
        pb_search = findViewById(R.id.pb_search);


        tv_reconnect = findViewById(R.id.tv_reconnect);

        lv_data = findViewById(R.id.lv_data);
        tv_ap_hint = findViewById(R.id.tv_ap_hint);

        mBleSearchAdapter = new BleSearchAdapter(mContext);
        mBleSearchAdapter.setItemClickListener(itemClickListener);
        lv_data.setAdapter(mBleSearchAdapter);

        // The first scan starts as soon as the views exist, so the adapter must already be set on
        // the list here, because scan results append to it.
        getConnectDevices();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("searchBle"));
        tv_deviceList.setText(LangComm.getString("device_list"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_ap_hint.setText(LangComm.getString("tv_chance_ap"));
    }

    @Override
    protected void initListen() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescans only when BleManager reports Bluetooth support for this activity;
                // otherwise the tap does nothing here.
                if (BleManager.getInstance().isBluethooSupport(D07BindSearchBleActivity.this)) {
                    // The stored value, 12 when absent, is only passed to the device log call.
                    int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                            "SerInfo", 12);
                    AppLog.LogeDev(mContext, reSet, "3.点击扫一扫");
                    getConnectDevices();
                }
            }
        });

        tv_ap_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换热点连接
                BlueScanOpera.getInstance(mContext).stopScan();
                // Scanning stops before the hotspot guide opens, so results no longer reach this
                // list while that screen is in front.
                int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                        "SerInfo", 12);
                AppLog.LogeDev(mContext, reSet, "切换热点连接");
                D07GuideChargeApActivity.naviToAct(D07BindSearchBleActivity.this);
            }
        });
    }

    /**
     * Resets state before each scan: a non-empty list is cleared along with the adapter, while an
     * empty or null list is replaced by a new one, and then scanning starts.
     */
    private void getConnectDevices() {

        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            mBleSearchAdapter.clearData(true);
            mBleSearchAdapter.notifyDataSetChanged();
        } else {
            mListBleScan = new ArrayList<>();
        }
        startScan();
    }

    private void startScan() {
        //a.开始扫描设置搜索动画显示
        int gifRid;
        // Picks the night or day search animation from the app's dark-mode status.
        if (AppUtils.getDarkModeStatus(mContext)) {
            gifRid = R.drawable.gif_search_ble3_night;
        } else {
            gifRid = R.drawable.gif_search_ble3;
        }
        gif_search_ble.setImageResource(gifRid);
        gif_search_ble.setVisibility(View.VISIBLE);
        // The spinner shows and the rescan link hides until scanStop reverses both.
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);
        // The value 15000 is set before every start, so each rescan gets the same scan time.
        BlueScanOpera.getInstance(D07BindSearchBleActivity.this).setScanTime(15000L);
        BlueScanOpera.getInstance(D07BindSearchBleActivity.this).startScan(bleScanBack);
    }

    /**
     * Reads the BleScanBean stored as the tapped view's tag; a view without a tag is ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BleScanBean obj = (BleScanBean) v.getTag();
            if (obj != null) {
                String mac = obj.getMac();

                getQrState(mac);
            }
        }
    };

    //关闭gif动图循环播放
    private void updateGifLoopOne(GifImageView gifImgView) {
        // reset restarts the animation and setLoopCount(1) makes it play once and stop; if the
        // drawable is null or not a GifDrawable, the cast or call throws and the exception is only
        // printed.
        try {
            GifDrawable gifDrawable = (GifDrawable) gifImgView.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each scan hit as MAC, name and RSSI, and decides whether it becomes a list row.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            BleScanBean obj = new BleScanBean();
            obj.setMac(mac);
            obj.setName(name);
            obj.setRssi(rssi);
            obj.setConnect(false);

            // Results whose name AppUtils.IsNullString flags are dropped before the prefix test.
            if (!AppUtils.IsNullString(name)) {
                if (mListBleScan != null && mListBleScan.size() > 0) {
                    boolean isRepeat = false;
                    // Linear search by MAC. With one entry in the list and the same MAC reported
                    // again, the loop breaks at index 0 and nothing is added.
                    for (int i = 0; i < mListBleScan.size(); i++) {
                        String macAAA = mListBleScan.get(i).getMac();
                        if (macAAA.equals(mac)) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {//已存在的不需要重新添加到列表
                        // Only names starting with DNS_D07_ are kept: DNS_D07_01 is listed, while
                        // a name such as PHONE_01 is ignored.
                        if (obj.getName().startsWith(D07_BLENAME_PRE)) {
                            mListBleScan.add(obj);
                            mBleSearchAdapter.appendData(obj);
                            mBleSearchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty or null list takes this branch; the list is recreated before the
                    // first matching device is added, so a null list cannot throw here.
                    if (obj.getName().startsWith(D07_BLENAME_PRE)) {
                        mListBleScan = new ArrayList<>();
                        mListBleScan.add(obj);
                        mBleSearchAdapter.appendData(obj);
                        mBleSearchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void scanStop() {
            // Runs when the scan ends, either from BlueScanOpera or through onMessageEvent: the
            // animation plays once more and stops, and the spinner gives way to the rescan link.
            updateGifLoopOne(gif_search_ble);

            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Passes the tapped MAC through AppUtils.dealWithQrStr and sends it, with the user token, to
     * the bind check; both callbacks close the progress dialog shown here.
     */
    private void getQrState(String scanString) {
        int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                "SerInfo", 12);
        AppLog.LogeDev(mContext, reSet, String.format("扫描的结果返回：%s", scanString));
        //处理字符串
        String mac = AppUtils.dealWithQrStr(scanString);
        //显示加载框
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.checkD07Bind(mac, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String message) {
                mProgressDialog.dismiss(D07BindSearchBleActivity.this);
                // The message key is http_error_ plus the code, so code 500 looks up
                // http_error_500.
                AppDialog.showOneButton(mContext,
                        LangComm.getString("warn"),
                        LangComm.getString("http_error_" + errorCode), null);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D07BindSearchBleActivity.this);
                BindCheckDTO bindCheckDTO = (BindCheckDTO) object;
                //停止蓝牙搜索
                BlueScanOpera.getInstance(mContext).stopScan();
                // Scanning was stopped just above, so a null DTO leaves the screen with the scan
                // halted and no message.
                if (bindCheckDTO != null) {
                    // Status 1 finishes with RESULT_OK, clears DevicesUtils' activities and posts
                    // event 1025 carrying the device code; any other status opens the pairing
                    // screen.
                    if (bindCheckDTO.getStatus() == 1) {
                        AppLog.LogeDev(mContext, reSet, "设备在自己名下");
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindCheckDTO.getDeviceCode()));
                    } else {
                        AppLog.LogeDev(mContext, reSet, "设备可以绑定");

                        AppLog.LogeDev(mContext, reSet, String.format("获取到设备的mac地址:%s,设备deviceCode:%s", bindCheckDTO.getMac(), bindCheckDTO.getDeviceCode()));
                        AppLog.Loge("获取到设备的mac地址为：" + bindCheckDTO.getMac() + "---设备deviceCode:" + bindCheckDTO.getDeviceCode());
                        Intent intent = new Intent();
                        // The pairing screen gets the server's MAC as bleMac, not the tapped one,
                        // plus mode 24, and it starts for a result with request code 52.
                        intent.putExtra("bleMac", bindCheckDTO.getMac());
                        intent.putExtra("mode", 24);
                        intent.setClass(D07BindSearchBleActivity.this, AddDevStepTwoActivity.class);
                        startActivityForResult(intent, 52);
                    }
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Only event type 314 is handled; it runs scanStop's UI reset but does not call stopScan
        // itself.
        if (event.eventType == 314) {
            AppLog.Loge("系统蓝牙回调，结束扫描");
            if (bleScanBack != null) {
                bleScanBack.scanStop();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation on every finish, including the one after a successful
        // bind check.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan so BlueScanOpera stops feeding bleScanBack, then unregisters from
        // EventBus to match initCreate.
        BlueScanOpera.getInstance(mContext).stopScan();
        EventBus.getDefault().unregister(this);
    }


}
