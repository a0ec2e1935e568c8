/*
 * Scans for nearby Bluetooth LE devices whose advertised name starts with a model-dependent
 * prefix, lists them, and checks the bind state of the one the user taps. initCreate picks the
 * prefix from the stored devmode and registers for EventBus events. initViews sets up the adapter
 * and starts the first scan through getConnectDevices, which resets the list and calls startScan.
 * Each scan result passes through bleScanBack, which filters by name and MAC before appending to
 * both mListBleScan and the adapter, so the two stay in step. Tapping a row sends its MAC to
 * getQrState, which asks the server through F01Biz and then either closes the flow or opens
 * AddDevStepTwoActivity.
 */
package com.selnerel.platform.feeder.activity.F01;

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
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 *
 * F10B蓝牙搜索绑定流程
 * 流程：
 * 1.进入页面开始搜索蓝牙并展示列表
 * 2.搜索到之后点击列表获取二维码状态，先校验是否在自己名下
 *
 */

public class F01BindSearchBleActivity extends BaseAddDevicesActivity{
    /**
     * Prefix that a scanned device name must start with to be listed. It is static, so it is
     * reassigned from devmode on every initCreate rather than kept per instance.
     */
    private static String F01_BLENAME_PRE = "DNS_F01A_";

    private TextView tv_step_title;
    private GifImageView gif_search_ble;
    private ImageView iv_search_ble;
    private TextView tv_deviceList;//设备列表
    private ProgressBar pb_search;
    private TextView tv_reconnect;//重新搜索
    private ExListView lv_data;
    private TextView tv_ap_hint;

    /**
     * Devices listed so far, used to drop repeated MACs. It mirrors the adapter's data, so both
     * must be cleared or appended together.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<BleScanBean>();
    private BleSearchAdapter mBleSearchAdapter;


    /**
     * A plain intent is enough here because the device model is read from shared preferences, not
     * from extras.
     */
    public static void naviToAct(Activity activity) {
        activity.startActivity(new Intent(activity, F01BindSearchBleActivity.class));
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d07_search_ble);
        EventBus.getDefault().register(this);

        // devmode 25 selects the "DNS_F10" prefix. Any other value, including the default 21 when
        // nothing is stored, selects "DNS_F01A_".
        int devmode = SharedPreferUtil.getIntVal(this.getApplicationContext(), "devmode", "SerInfo", 21);
        if(devmode == 25){//F10B
            F01_BLENAME_PRE = "DNS_F10";
        }else{
            F01_BLENAME_PRE = "DNS_F01A_";
        }
        AppLog.Loge("蓝牙列表搜索规则：" + F01_BLENAME_PRE);
        LgqLogPlus.e("F10搜索蓝牙。。。。。" + F01_BLENAME_PRE);
        isBluethooSupport();
    }

    @Override
    protected void initViews() {
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        gif_search_ble = (GifImageView) findViewById(R.id.gif_search_ble);
        iv_search_ble = (ImageView) findViewById(R.id.iv_search_ble);
        // The static image is hidden because the search GIF is shown in its place.
        iv_search_ble.setVisibility(View.GONE);
        tv_deviceList = (TextView) findViewById(R.id.tv_deviceList);
        pb_search = (ProgressBar) findViewById(R.id.pb_search);
        tv_reconnect = (TextView) findViewById(R.id.tv_reconnect);
        lv_data = (ExListView) findViewById(R.id.lv_data);
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);

        mBleSearchAdapter = new BleSearchAdapter(mContext);
        mBleSearchAdapter.setItemClickListener(itemClickListener);
        lv_data.setAdapter(mBleSearchAdapter);

        // The first scan starts only after the adapter exists, because scan results append
        // straight to mBleSearchAdapter.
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
                // A rescan starts only when BleManager reports Bluetooth support; otherwise the
                // tap does nothing here.
                boolean b = BleManager.getInstance().isBluethooSupport(F01BindSearchBleActivity.this);
                if (b) {
                    int devmode = SharedPreferUtil.getIntVal(F01BindSearchBleActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,devmode,"3.点击扫一扫");
                    getConnectDevices();
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //Wifi热点配网流程
                BlueScanOpera.getInstance(mContext).stopScan();

                int mode = SharedPreferUtil.getIntVal(F01BindSearchBleActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode, "切换热点连接");
                LgqLogPlus.e("mode =----- " + mode);
                Intent intent = new Intent();
                // isAp true together with devmode is passed to AddDevStepTwoActivity. It uses the
                // same request code, 0x34, as the Bluetooth bind path below.
                intent.putExtra("isAp", true);
                intent.putExtra("mode", mode);
                intent.setClass(F01BindSearchBleActivity.this, AddDevStepTwoActivity.class);
                startActivityForResult(intent, 0x34);
            }
        });
    }

    /**
     * Resets the list before every scan. A non-empty list is cleared and the adapter emptied and
     * refreshed, while an empty or null list is replaced with a new one. Either way startScan
     * follows, so a rescan never shows stale rows.
     */
    private void getConnectDevices() {
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            mBleSearchAdapter.clearData(true);
            mBleSearchAdapter.notifyDataSetChanged();
        } else {
            mListBleScan = new ArrayList<BleScanBean>();
        }
        startScan();
    }

    /*** 开始搜索*/
    private void startScan() {

        // The night variant of the search animation is used when dark mode is on.
        int id = R.drawable.gif_search_ble3;
        if (AppUtils.getDarkModeStatus(mContext)) {
            id = R.drawable.gif_search_ble3_night;
        }
        gif_search_ble.setImageResource(id);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        // The rescan link is hidden while scanning; scanStop shows it again.
        tv_reconnect.setVisibility(View.GONE);

        // The scan time, 15 * 1000 = 15000, is set before each start so every scan, including
        // rescans, uses the same limit.
        BlueScanOpera.getInstance(this).setScanTime(15 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * Each row view is expected to carry its BleScanBean as its tag. A row without a tag is
     * ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BleScanBean bk = (BleScanBean) view.getTag();
            if (bk != null) {
                String mac = bk.getMac();
                getQrState(mac);
            }
        }
    };



    /**
     * Receives each scan result and the end of the scan from BlueScanOpera.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            BleScanBean bean = new BleScanBean();
            bean.setMac(mac);
            bean.setName(name);
            bean.setRssi(rssi);
            bean.setConnect(false);
            // Nameless results are dropped first, because the prefix test below calls startsWith
            // on the name.
            if (AppUtils.IsNullString(name)) {
                return;
            }
            // A result is added only if its MAC is not yet listed and its name starts with the
            // prefix. For example, with prefix "DNS_F10", a second advert from an already listed
            // MAC is skipped, and a device with any other name is ignored.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                boolean isContain = false;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equals(mac)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain && bean.getName().startsWith(F01_BLENAME_PRE)) {
                    mListBleScan.add(bean);

                    mBleSearchAdapter.appendData(bean);
                    mBleSearchAdapter.notifyDataSetChanged();
                }
            } else {
                // On the first match a fresh list is created, because the field may be empty or
                // null after a reset.
                if (bean.getName().startsWith(F01_BLENAME_PRE)) {
                    mListBleScan = new ArrayList<BleScanBean>();
                    mListBleScan.add(bean);

                    mBleSearchAdapter.appendData(bean);
                    mBleSearchAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void scanStop() {
            updateGifLoopOne(gif_search_ble);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
        }
    };

    /*** 完成动画*/
    private void updateGifLoopOne(GifImageView gifImageView) {
        try {
            GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the tapped MAC with AppUtils.dealWithQrStr into the device code sent to
     * F01Biz.checkF01Bind along with the user token. A progress dialog is shown until either
     * callback dismisses it.
     */
    private void getQrState(String mac) {
        int devmode = SharedPreferUtil.getIntVal(this.getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext,devmode, String.format("扫描的结果返回：%s",mac));
        String deviceCode = AppUtils.dealWithQrStr(mac);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.checkF01Bind(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(F01BindSearchBleActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F01BindSearchBleActivity.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                LgqLogPlus.e("F10请求返回结果。。。。。 " + MyByteUtil.parseObjToJsonStr(dto));
                // The scan is stopped on a successful reply, before branching, so it is not still
                // running when the next screen opens or this one closes.
                BlueScanOpera.getInstance(mContext).stopScan();
                if (dto != null) {
                    // Status 1 ends the whole add-device flow, and any other status goes on to
                    // pairing. A null reply does nothing beyond dismissing the dialog.
                    if (dto.getStatus() == 1) {
                        //已经绑定自己的设备  删除本地所有的设备页面  返回首页
                        AppLog.LogeDev(mContext,devmode,"设备在自己名下");
                        // The result is set before finish so a caller waiting on this screen gets
                        // RESULT_OK. delAllActivity then runs, and event 1025 is posted with the
                        // device code.
                        setResult(Activity.RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, dto.getDeviceCode()));
                    } else {
                        //未被绑定的设备或者已经被绑定的设备  跳转添加页面判断是未被绑定的设备或者已经被绑定的设备（别人）
                        AppLog.LogeDev(mContext,devmode,"设备可以绑定");
                        AppLog.LogeDev(mContext,devmode,String.format("获取到设备的mac地址:%s,设备deviceCode:%s",dto.getMac(),dto.getDeviceCode()));
                        AppLog.Loge("获取到设备的mac地址为：" + dto.getMac() + "---设备deviceCode:" + dto.getDeviceCode());
                        Intent intent = new Intent();
                        // Pairing uses the MAC from the server reply, not the scanned one,
                        // together with devmode.
                        intent.putExtra("bleMac", dto.getMac());
                        intent.putExtra("mode", devmode);
                        intent.setClass(F01BindSearchBleActivity.this, AddDevStepTwoActivity.class);
                        startActivityForResult(intent, 0x34);
                    }
                }
            }
        });
    }

    /**
     *  分类事件回调
     *  @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Event type 314 is handled the same way as the scanner's own end of scan; every other
        // event type is ignored.
        if (event.eventType == 314) {
            AppLog.Loge("系统蓝牙回调，结束扫描");
            if(bleScanBack != null){
                bleScanBack.scanStop();
            }
        }
    }

    /**
     * Adds an exit animation to every finish, including those made after the bind check.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }


    /**
     * Stops any scan still running and unregisters from EventBus, matching the register call in
     * initCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        BlueScanOpera.getInstance(mContext).stopScan();
        EventBus.getDefault().unregister(this);
    }
}
