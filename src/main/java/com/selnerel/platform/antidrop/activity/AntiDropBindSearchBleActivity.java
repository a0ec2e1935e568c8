/*
 * Lets the user pick a nearby Bluetooth LE device and checks it with the server before binding.
 * initViews calls getConnectDevices as soon as the views exist, which clears earlier results and
 * starts a scan through the shared BlueScanOpera instance. Each result passes through
 * bleScanBack.scanResult, which keeps only named devices with a new MAC whose name starts with
 * BLENAME_PRE, and adds each one to both mListBleScan and the adapter. Tapping a row sends its MAC
 * to AntiDropBiz.bindCheck, and the reply's status decides the next screen. The scanner is stopped
 * before leaving this screen by any route.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.D07.adapter.BleSearchAdapter;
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

public class AntiDropBindSearchBleActivity extends BaseAddDevicesActivity {


    /**
     * Two alternative layout blocks; initViews shows one of them based on the stored devmode
     * value.
     */
    private View include_4, include_3;

    private GifImageView gif_search_ble;
    private TextView tv_step_title;
    private ImageView iv_search_ble;
    private TextView tv_deviceList;
    private ProgressBar pb_search;
    private TextView tv_reconnect;
    private ExListView lv_data;
    private TextView tv_ap_hint;
    private BleSearchAdapter mBleSearchAdapter;


    /**
     * Name prefix a scanned device must start with to be listed; a device with an empty name is
     * dropped before this check.
     */
    private static String BLENAME_PRE = "DgnsPL_";

    /**
     * Devices listed in the current scan, in the same order as the adapter rows; scanResult
     * searches it by MAC to skip repeats, and getConnectDevices resets it.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();

    public static void naviToAct(Activity activity) {
        Intent intent = new Intent(activity, AntiDropBindSearchBleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.antidrop_search_ble);
        // Registration here pairs with the unregister in onDestroy; without it onMessageEvent
        // never receives event 314.
        EventBus.getDefault().register(this);
        LgqLogPlus.e("蓝牙列表。。。。。。。。。。。。");
        AppLog.Loge("蓝牙列表搜索规则："+BLENAME_PRE);

    }

    @Override
    protected void initViews() {
        btnTitleBack.setOnClickListener(backClickListener);
        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);

        gif_search_ble = (GifImageView) findViewById(R.id.gif_search_ble);
        iv_search_ble = (ImageView) findViewById(R.id.iv_search_ble);
        iv_search_ble.setVisibility(View.GONE);
        tv_deviceList = findViewById(R.id.tv_deviceList);
        pb_search = findViewById(R.id.pb_search);
        tv_reconnect = findViewById(R.id.tv_reconnect);
        lv_data = findViewById(R.id.lv_data);

        tv_ap_hint = findViewById(R.id.tv_ap_hint);
        mBleSearchAdapter = new BleSearchAdapter(mContext);
        // itemClickListener reads the clicked view's tag as a BleScanBean, so rows must carry
        // their bean as the tag.
        mBleSearchAdapter.setItemClickListener(itemClickListener);

        lv_data.setAdapter(mBleSearchAdapter);
        // Looks up the same two views a second time; they are the same views found above.
        include_4 = findViewById(R.id.include_4);
        include_3 = findViewById(R.id.include_3);
        // devmode comes from the "SerInfo" preferences and defaults to 22 when absent. Modes 22,
        // 26 and 27 show include_4, mode 28 shows include_3, and any other value leaves both as
        // the layout inflated them.
        int mDevMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        if (mDevMode == 22 || mDevMode == 26 || mDevMode == 27) {
            include_4.setVisibility(View.VISIBLE);
            include_3.setVisibility(View.GONE);
        } else if (mDevMode == 28) {
            include_4.setVisibility(View.GONE);
            include_3.setVisibility(View.VISIBLE);
        }
        // The scan starts right away, so results can arrive as soon as initViews returns; the
        // adapter must already be attached to lv_data, as it is above.
        getConnectDevices();
    }


    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag is ignored. The device's MAC, not its name, is the code sent for
            // checking.
            BleScanBean itemData = (BleScanBean) v.getTag();
            if (itemData != null) {
                String deviceCode = itemData.getMac();
                getQrState(deviceCode);
            }
        }
    };

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("searchBle"));
        tv_deviceList.setText(LangComm.getString("device_list"));
        tv_reconnect.setText(LangComm.getString("reSearchBle"));
        tv_ap_hint.setText(LangComm.getString("UseDeviceImeiConnect"));
    }


    @Override
    protected void initListen() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rescan runs only when BleManager reports Bluetooth support; otherwise the
                // click does nothing. The devmode read here, default 12, only feeds the log entry.
                if (BleManager.getInstance().isBluethooSupport(AntiDropBindSearchBleActivity.this)) {
                    int mDevMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,mDevMode,"3.点击扫一扫");
                    getConnectDevices();

                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The scan is stopped before the manual-entry screen opens, so the scanner does
                // not keep running behind it.
                BlueScanOpera.getInstance(mContext).stopScan();
                startActivity(new Intent(mContext, AntiDropInputDeviceActivity.class));
            }
        });
    }

    /**
     * A list with entries is emptied along with the adapter, so a rescan starts from zero rows. An
     * empty or null list is replaced with a new one instead.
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
        // Uses the night GIF when dark mode is on. The progress bar stays visible and the rescan
        // button stays hidden until scanStop reverses both.
        int gifDraw = R.drawable.gif_search_ble3;
        if (AppUtils.getDarkModeStatus(mContext)) {
            gifDraw = R.drawable.gif_search_ble3_night;
        }
        gif_search_ble.setImageResource(gifDraw);
        gif_search_ble.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.VISIBLE);
        tv_reconnect.setVisibility(View.GONE);

        // The scan length, 15 * 1000 = 15000, is set before every start, so each rescan gets the
        // same window.
        BlueScanOpera.getInstance(this).setScanTime(15 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * Restarts the GIF from its first frame and caps it at one loop, so after a scan the animation
     * plays once and halts. Any failure, such as the drawable not being a GifDrawable, is printed
     * and ignored.
     */
    private void updateGifLoopOne(GifImageView gif_search_device) {
        try {
            GifDrawable gifFromResource = (GifDrawable) gif_search_device.getDrawable();
            gifFromResource.reset();//从第一帧开始
            gifFromResource.setLoopCount(1);//播放一次
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dealWithQrStr converts the MAC before it is sent with the user token. The progress dialog
     * stays up until one of the two callbacks dismisses it. On failure, the message key is built
     * from the code, so code 500 looks up "http_error_500".
     */
    private void getQrState(String deviceCode) {
        String qrStr = AppUtils.dealWithQrStr(deviceCode);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(qrStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AntiDropBindSearchBleActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(AntiDropBindSearchBleActivity.this);
                BindAntiDropCheckDTO bindAntiDropCheckDTO = (BindAntiDropCheckDTO) o;
                // Any successful reply stops the scan, even one whose DTO is null, before the
                // status is examined.
                BlueScanOpera.getInstance(mContext).stopScan();

                if (bindAntiDropCheckDTO != null) {
                    // Status 1 returns RESULT_OK, closes this screen and the activities
                    // DevicesUtils tracks, then posts event 1025 carrying the device code. Status
                    // 2 shows a warning and stays here. Any other status opens
                    // AntiDropBlueConnectActivity with the DTO and "no".
                    if (bindAntiDropCheckDTO.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindAntiDropCheckDTO.getDeviceCode()));
                    } else if (bindAntiDropCheckDTO.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {
                        AntiDropBlueConnectActivity.naviToActResult(mContext, bindAntiDropCheckDTO, "no");
                    }

                }
            }
        });
    }


    /**
     * Delivered on the main thread, so the view changes in scanStop run on the UI thread. Only
     * type 314 acts, by forcing the scan-stopped state; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment message) {
        switch (message.eventType) {

            case 314:
                AppLog.Loge("系统蓝牙回调，结束扫描");
                if (bleScanBack != null) {
                    bleScanBack.scanStop();
                }
                break;
            default:
                break;
        }
    }

    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String deviceAddress, String deviceName, int rssi) {
            // The bean is filled before the name check, but a device with an empty name returns
            // here without being listed.
            BleScanBean bleScanBean = new BleScanBean();
            bleScanBean.setMac(deviceAddress);
            bleScanBean.setName(deviceName);
            bleScanBean.setRssi(rssi);
            bleScanBean.setConnect(false);
            if (AppUtils.IsNullString(deviceName)) {
                return;
            }
            // Linear search by MAC: a device whose address is already listed adds nothing, so
            // repeated advertisements from one address give a single row. The prefix check applies
            // only to new addresses.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                boolean isHaveDevice = false;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equals(deviceAddress)) {
                        isHaveDevice = true;
                        break;
                    }
                }
                if (!isHaveDevice) {
                    if (bleScanBean.getName().startsWith(BLENAME_PRE)) {
                        mListBleScan.add(bleScanBean);
                        mBleSearchAdapter.appendData(bleScanBean);
                        mBleSearchAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Empty-list branch: a new list replaces the old one before the first matching
                // device is added, which also covers a null list.
                if (bleScanBean.getName().startsWith(BLENAME_PRE)) {
                    mListBleScan = new ArrayList<>();
                    mListBleScan.add(bleScanBean);
                    mBleSearchAdapter.appendData(bleScanBean);
                    mBleSearchAdapter.notifyDataSetChanged();
                }

            }

        }

        @Override
        public void scanStop() {
            // Freezes the GIF after one loop, hides the progress bar and shows the rescan button.
            updateGifLoopOne(gif_search_ble);
            pb_search.setVisibility(View.GONE);
            tv_reconnect.setVisibility(View.VISIBLE);
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped here too, so destroying the screen by any path leaves the scanner
        // stopped and the EventBus subscription removed.
        BlueScanOpera.getInstance(mContext).stopScan();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shared exit for the title back button and the back key: stops the scan, returns
     * RESULT_CANCELED with an empty Intent, then slides the screen out.
     */
    private void finishAct() {
        BlueScanOpera.getInstance(mContext).stopScan();
        this.setResult(Activity.RESULT_CANCELED, new Intent());
        AntiDropBindSearchBleActivity.this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default finish does not skip stopScan and the cancel
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
