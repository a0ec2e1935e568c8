/*
 * Android test screen for Bluetooth LE devices. Each resume clears the device list, adds the
 * devices the system reports connected over GATT, then starts a scan whose callback appends each
 * new MAC. mListBleScan holds every device found, and the search field filters it into the
 * adapter. Tapping connect stops the scan, waits 1 s, then starts a connection and a 300 ms
 * polling loop that reports failure after 50 ticks unless isOk was set. Success comes either at
 * once or through an EventBus event. The row QR button shows the MAC as a QR code, and a long
 * press shares that image through ShareSDK.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.QREncoding;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.adapter.BleTestAdapter;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.huawei.hms.hmsscankit.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bluetooth debug screen. It lists devices already connected over GATT plus the results of a 10 s
 * scan, filters them by name or MAC, and connects to one on tap. On success it opens an order-test
 * screen chosen by the device's write characteristic UUID. The EventBus registration made in
 * onCreate is undone in finishAct, on event 313 or in onDestroy.
 */
public class BleTestActivity extends BaseFatherActivity {

    /**
     * Request code for the system enable-Bluetooth prompt started by showBLEDialog.
     */
    private final int BLUE_REQUEST_CODE = 0x227;
    private EditText et_name;
    private TextView tv_title;
    private ImageButton btn_back;
    private TextView tv_next;
    // 蓝牙名称列表
    private ListView lv_ble;
    /**
     * Unfiltered list of every device found. The adapter may show only a filtered subset, so
     * duplicate checks and filtering always read this list, never the adapter.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    private BleTestAdapter mBleTestAdapter;
    /**
     * Main-looper handler that only runs the 1 s delayed connect start; onDestroy clears it so a
     * pending connect never fires after the screen is gone.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Together with CONNECT_TIMES this sets the timeout: 50 ticks × 300 ms = 15 000 ms before
     * connectRunnable declares failure.
     */
    private static final int CONNECT_INTERVAL = 300;
    private static final int CONNECT_TIMES = 50;
    private int iCurrConnTimes = 0;
    /**
     * Retry counter for state-200 events. The check count <= 1 lets two retries through (at count
     * 0 and 1); after that such events are ignored.
     */
    private int count = 0;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by dealWithBleConnectOk on a successful match. connectRunnable reads it at timeout
     * to decide whether to show the failure toast.
     */
    private boolean isOk = false;
    /**
     * True between onResume and onPause. It gates launching the order-test screen, so a success
     * that arrives while paused does not start another activity.
     */
    private boolean isOnResume = false;
    /*二维码*/
    private View view_showQr;
    private ImageView iv_qr_close, iv_qr;
    private TextView tv_qr;
    /**
     * Container of the QR image and its caption. shareBitmap snapshots this view, so anything
     * inside it ends up in the shared picture.
     */
    private View view_qr;
    /**
     * MAC of the last tapped device. Retries, event-307 matching, the failure toast and failure
     * cleanup all use it; it stays null until a row is tapped.
     */
    private String mBleMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_test);
        // Registration must happen before any connection starts, or BluetoothStateBus and
        // onMessageEvent would miss the events that report success and retries.
        EventBus.getDefault().register(this);

        // The return value is not used. When Bluetooth is present but off, this launches the
        // system enable prompt.
        isBluethooSupport();

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_next = (TextView) getView(R.id.tv_next);
        tv_title.setText("蓝牙调试");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("扫描");
        tv_next.setOnClickListener(scanClickListener);

        et_name = findViewById(R.id.et_name);
        et_name.addTextChangedListener(seachBleNamewatcher);
        lv_ble = (ListView) getView(R.id.lv_ble);
        mBleTestAdapter = new BleTestAdapter(mContext);
        mBleTestAdapter.setConnectClickListener(connectClickListener);
        mBleTestAdapter.setQrClickListener(qrClickListener);
        mBleTestAdapter.setCopyClickListener(copyClickListener);
        lv_ble.setAdapter(mBleTestAdapter);
        view_showQr = getView(R.id.view_showQr);
        view_qr = getView(R.id.view_qr);
        iv_qr = (ImageView) getView(R.id.iv_qr);
        tv_qr = (TextView) getView(R.id.tv_qr);
        iv_qr_close = (ImageView) getView(R.id.iv_qr_close);
        view_showQr.setVisibility(View.GONE);
        // A click listener makes the overlay clickable, so taps on its background are consumed
        // there and do not reach the list behind it.
        view_showQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_qr.setOnLongClickListener(qrLongClickListener);
        iv_qr_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_showQr.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each text change re-filters through updateBleTestAdapter, which reads the field's current
     * text itself.
     */
    TextWatcher seachBleNamewatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String key = s.toString().trim();
            updateBleTestAdapter();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Matching is case-insensitive on a trimmed key: a device matches when its name or its MAC
     * contains the key. Example: key "a1" matches name "FA1-X", and also MAC "C4:A1:00:…" when the
     * name does not match. An empty or blank key hands the adapter the full list and an empty
     * search string.
     */
    private void updateBleTestAdapter() {
        String key = et_name.getText().toString().trim();
        if (!AppUtils.IsNullString(key)) {
            List<BleScanBean> mList = new ArrayList<>();

            if (mListBleScan != null && mListBleScan.size() > 0) {
                for (int i = 0; i < mListBleScan.size(); i++) {
                    //按名称或mac匹配关键字，匹配则加入列表展示
                    if (AppUtils.IsNullString(mListBleScan.get(i).getName())) {
                        if (mListBleScan.get(i).getMac().toUpperCase().contains(key.toUpperCase())) {
                            mList.add(mListBleScan.get(i));
                        }
                    } else {
                        if (mListBleScan.get(i).getName().toUpperCase().contains(key.toUpperCase())) {
                            mList.add(mListBleScan.get(i));
                        } else if (mListBleScan.get(i).getMac().toUpperCase().contains(key.toUpperCase())) {
                            mList.add(mListBleScan.get(i));
                        }
                    }
                }
            }
            // The adapter receives the key along with the filtered list, then a refresh redraws
            // the rows.
            mBleTestAdapter.setSearchStr(key);
            //清理视图
            mBleTestAdapter.setData(mList);
            mBleTestAdapter.notifyDataSetChanged();
        } else {
            mBleTestAdapter.setSearchStr("");
            //清理视图
            mBleTestAdapter.setData(mListBleScan);
            mBleTestAdapter.notifyDataSetChanged();
        }
    }

    // 扫描 刷新列表
    View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rescanning rebuilds everything: getConnectDevices clears the list, re-adds
            // GATT-connected devices and starts a fresh 10 s scan.
            getConnectDevices();
        }
    };

    /**
     * 点击连接
     */
    View.OnClickListener connectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 关闭键盘
            hideInput(BleTestActivity.this);
            // Each row's view carries its BleScanBean as the tag; a view without a tag does
            // nothing.
            BleScanBean info = (BleScanBean) v.getTag();
            if (info != null) {
                mBleMac = info.getMac();
                // If the manager already reports state 3 for this MAC, connecting is skipped and
                // the result is handled directly.
                if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                    dealWithBleConnectOk(mBleMac);
                    return;
                }
                AppLog.Loge("连接:(" + info.getMac() + ")");
                // 连接提示
                if (!AppUtils.IsNullString(info.getMac())) {
                    mProgressDialog.showProgress("正在连接...");
                    // The device is dropped from the manager and scanning is stopped before
                    // connecting. The 1 s delay below separates the scan stop from the connect
                    // call.
                    BleManager.getInstance().removeDev(info.getMac());
                    BlueScanOpera.getInstance(BleTestActivity.this).stopScan();
                    handler_scan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.Loge("连接");
                            // Order matters here: retry is enabled, the connection starts, isOk
                            // and the tick counter are reset, and any earlier poll loop is removed
                            // before a new one is posted. This keeps only one 15 s timeout
                            // running.
                            BlueOper.getInstance().setTryAgain(true);
                            BleManager.getInstance().connect(info.getMac());
                            isOk = false;
                            iCurrConnTimes = 0;
                            handler.removeCallbacks(connectRunnable);
                            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
                        }
                    }, 1000);
                }
            }
        }
    };

    View.OnLongClickListener qrLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press on the QR image starts sharing the snapshot of view_qr.
            shareBitmap();
            return false;
        }
    };

    View.OnClickListener qrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                BleScanBean user = (BleScanBean) v.getTag();
                if (user != null) {
                    String mac = user.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        Bitmap qrcode = null;
                        // The QR bitmap is sized to the display width in pixels. Example: on a
                        // 1080-pixel-wide screen, createQRCode gets 1080.
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        qrcode = QREncoding.createQRCode(mac, width);
                        iv_qr.setImageBitmap(qrcode);
                        // Caption is "name\nmac" when the device has a name, otherwise the MAC
                        // alone.
                        StringBuffer sb = new StringBuffer();
                        if (!AppUtils.IsNullString(user.getName())) {
                            sb.append(user.getName() + "\n");
                        }
                        sb.append(mac);
                        tv_qr.setText(sb.toString());
                        view_showQr.setVisibility(View.VISIBLE);
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Main-looper handler for the share-complete toast and for the 200 ms delayed dismissals of
     * the share dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //监听分享情况
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss((Activity) mContext);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mProgressDialog.dismiss((Activity) mContext);
            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss((Activity) mContext);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BleScanBean user = (BleScanBean) v.getTag();
            if (user != null) {
                String mac = user.getMac();
                String name = user.getName();
                // Builds a two-line text. Example: name "F01", mac "AA:BB" gives
                // "名称:F01\n地址:AA:BB"; a device without a name is labelled "UnKnown device".
                mac = "名称:" + (AppUtils.IsNullString(name) ? "UnKnown device" : name) + "\n地址:" + mac;
                setSysClipboardText(mContext, mac);
            }
        }
    };

    /**
     * 复制文字
     *
     * @param context 上下文对象
     * @param text    需复制的文字内容
     */
    public static void setSysClipboardText(Context context, String text) {
        // Uses the application context's clipboard service, then confirms with a short toast.
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        ToastView.bottomShow(context, "复制成功", Toast.LENGTH_SHORT);
    }

    /**
     * 扫描回调，添加设备到数组中
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, final String name, int rssi) {

            tv_next.setText("扫描中");
            BleScanBean bean = new BleScanBean();
            bean.setMac(mac);
            bean.setName(name);
            bean.setRssi(rssi);
            bean.setConnect(false);
            boolean isset = false;
            if (mListBleScan != null && mListBleScan.size() > 0) {
                for (int i = 0; i < mListBleScan.size(); i++) {
                    BleScanBean bleScanBean = mListBleScan.get(i);
                    // GATT-connected devices are added first in getConnectDevices, so a scan hit
                    // with the same MAC string is skipped and the row stays marked connected.
                    if (bleScanBean.getMac().equals(mac)) {
                        isset = true;
                        break;
                    }
                }
                if (!isset) {
                    mListBleScan.add(bean);
                    mBleTestAdapter.appendData(bean);
                }
            } else {
                // Reached on a null or empty list; a fresh list replaces it before the first
                // device is added.
                mListBleScan = new ArrayList<>();
                mListBleScan.add(bean);
                mBleTestAdapter.appendData(bean);
            }
            updateBleTestAdapter();
        }

        @Override
        public void scanStop() {
            tv_next.setText("扫描");
        }
    };

    /**
     * Clears the list and adapter, then lists devices the system reports connected over GATT and
     * marks each row connected. BlueOper is made to know each one before its scan starts. Each
     * added device re-runs the filter, and startScan runs last even when no device is connected.
     */
    private void getConnectDevices() {
        // 清除数据，更新UI
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
            mBleTestAdapter.clearData(true);
            mBleTestAdapter.notifyDataSetChanged();
        } else {
            mListBleScan = new ArrayList<>();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> bluetoothDeviceList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + bluetoothDeviceList.size());

        for (int i = 0; i < bluetoothDeviceList.size(); i++) {
            BluetoothDevice ble = bluetoothDeviceList.get(i);
            BleScanBean bean = new BleScanBean();
            bean.setMac(ble.getAddress());
            bean.setName(ble.getName());
            bean.setConnect(true);
            AppLog.Loge("蓝牙name:" + ble.getName() + "---address:" + ble.getAddress());
            //遍历到无操作，先添加到管理里面，再进行相关查询
            if (BlueOper.getInstance().getBlueDTO(ble.getAddress()) == null) {
                //做一些初始化操作
                AppLog.Loge("不存在的设备，手动添加");
                BluetoothGatt blueDtoBluetoothGatt = BlueOper.getInstance().getBlueDtoBluetoothGatt(ble.getAddress());
                if (blueDtoBluetoothGatt == null) {
                    //新增填加
                    BlueOper.getInstance().ConnectDevice(ble.getAddress(), ble);
                } else {
                    //无需在连接去获取
                    BlueThDTO blueThDTO = new BlueThDTO(ble.getAddress(), BluetoothProfile.STATE_CONNECTED, blueDtoBluetoothGatt);
                    // 无需重复连接
                    blueThDTO.setHAS_CONNECTED(true);
                    BlueOper.getInstance().addBlueThDTO(ble.getAddress(), blueThDTO);
                }
            }
            mListBleScan.add(bean);
            mBleTestAdapter.appendData(bean);
            updateBleTestAdapter();
        }
        startScan();
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume. Every resume, including the return from an
        // order-test screen, clears the list and rescans.
        isOnResume = true;
        super.onResume();
        getConnectDevices();
    }

    @Override
    protected void onPause() {
        isOnResume = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 1 s connect start and the poll loop, so neither runs after destroy.
        // Unregistering is guarded because finishAct or event 313 may already have done it.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //开始扫描
    private void startScan() {
        // Scan length is set to 10 * 1000 = 10 000 ms before each start, and scan results go to
        // bleScanBack.
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * 蓝牙是否支持
     *
     * @return 支持且已开启时为 true
     */
    @Override
    public boolean isBluethooSupport() {
        // Returns false in two cases: without a dialog when BLE is unsupported, and after
        // launching the enable prompt when BLE is off. Otherwise it returns true.
        if (!isBLESupported()) {
            return false;
        } else if (!isBLEEnabled()) {
            showBLEDialog();
            return false;
        }
        return true;
    }

    private void showNoSupportBlue() {
        AppDialog.showOneButton(this, LangComm.getString("warn"),
                LangComm.getString("blue_no_support"), null);
    }

    private void showOpenBlue() {
        AppDialog.showTwoButton(this, LangComm.getString("warn"),
                LangComm.getString("blue_open_please"),
                LangComm.getString("cancel"), LangComm.getString("confirm"),
                null, null);
    }

    // 返回按钮响应事件
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        // Steps run in this order: unregister from EventBus, set RESULT_CANCELED with an empty
        // intent, finish, then apply the slide-out transition, which must come after finish.
        EventBus.getDefault().unregister(this);
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key always goes through finishAct and is consumed by returning true; other
            // keys keep the default handling.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBLEDialog() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, BLUE_REQUEST_CODE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent bluetoothStateEvent) {
        int state = bluetoothStateEvent.state;
        // Only state 200 is handled. It reconnects mBleMac when a device has been tapped, within
        // the two-retry limit of count.
        if (state == 200) {
            if (StringUtils.isEmpty(mBleMac)) {
                return;
            }
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                BleManager.getInstance().connect(mBleMac);
            }
        }
    }

    //定义连接循环
    private Runnable connectRunnable = new Runnable() {
        // Each tick increments the counter and reposts until it reaches CONNECT_TIMES. Example:
        // ticks at 300, 600, … ms; the 50th tick, at 15 000 ms, does not repost. On that tick, if
        // isOk is still false, the progress dialog closes, a failure toast names the MAC and the
        // device is removed from the manager. A success does not stop the loop; the loop just
        // skips the failure branch at the end.
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            }
            //连接超时，提示连接失败
            else {
                if (!isOk) {
                    mProgressDialog.dismiss(BleTestActivity.this);
                    AppLog.Loge("蓝牙连接失败");
                    ToastView.bottomShow(mContext, "连接失败（" + mBleMac + ")");
                    if (!AppUtils.IsNullString(mBleMac))
                        BleManager.getInstance().removeDev(mBleMac);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment message) {
        switch (message.eventType) {
            // Event 307 carries a MAC string, and only a case-insensitive match with the tapped
            // device is treated as this screen's connection.
            case 307:
                String mac = (String) message.getData();
                AppLog.Loge("接到蓝牙的回调为：" + mac);
                if (!AppUtils.IsNullString(mBleMac) && mBleMac.equalsIgnoreCase(mac)) {
                    dealWithBleConnectOk(mBleMac);
                }
                break;
            case 313:
                // Event 313 unregisters this activity, so later state-200 and 307 events no longer
                // reach it.
                EventBus.getDefault().unregister(this);
                break;
            default:
                break;
        }
    }

    private void dealWithBleConnectOk(String mac) {
        // The state is read first. The device must have a BlueThDTO with a write characteristic;
        // without one, the method logs and returns, leaving the progress dialog for the timeout to
        // close.
        int nowState = BleManager.getInstance().getBleState(mac);
        BlueThDTO blueDTO = BlueOper.getInstance().getBlueDTO(mac);
        String UUID = "";
        if (blueDTO != null && blueDTO.getWriteCharacteristic() != null) {
            UUID = blueDTO.getWriteCharacteristic().getUuid().toString();
        } else {
            AppLog.Loge("设备初始化失败");
            return;
        }
        // The write characteristic's UUID picks the branch, compared case-insensitively. Each
        // branch acts only when the state is 3; otherwise the method ends without change. This
        // first branch only reports success and opens no screen.
        if (UUID.equalsIgnoreCase("0000FFC1-0000-1000-8000-00805F9B34FB"))
        {
            if (nowState == 3) {
                AppLog.Loge("测试---智光连接成功");
                isOk = true;
                mProgressDialog.dismiss(BleTestActivity.this);
                ToastView.bottomShow(mContext, "连接成功（" + mac + ")");
                return;
            }
        } else if (UUID.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB"))
        {
            if (nowState == 3) {
                AppLog.Loge("测试---F01喂食器连接成功");
                isOk = true;
                mProgressDialog.dismiss(BleTestActivity.this);
                ToastView.bottomShow(mContext, "连接成功（" + mac + ")");
                String mBleName = "";
                // The display name is taken from the first row in the adapter's list with the same
                // MAC, compared case-insensitively. It stays "" if that row is not in the current
                // list.
                for (int i = 0; i < mBleTestAdapter.getList().size(); i++) {
                    if (mBleTestAdapter.getList().get(i).getMac().equalsIgnoreCase(mac)) {
                        mBleName = mBleTestAdapter.getList().get(i).getName();
                        break;
                    }
                }
                if (isOnResume) {
                    // This UUID and the next both open F01BleOrderTestActivity with the MAC and
                    // name, and only while the screen is resumed.
                    Intent intent_order_test = new Intent(mContext, F01BleOrderTestActivity.class);
                    intent_order_test.putExtra("mBleMac", mac);
                    intent_order_test.putExtra("mBleName", mBleName);
                    startActivity(intent_order_test);
                }
                return;
            }
        } else if (UUID.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB"))
        {
            if (nowState == 3) {
                AppLog.Loge("测试---F10喂食器连接成功");
                isOk = true;
                mProgressDialog.dismiss(BleTestActivity.this);
                ToastView.bottomShow(mContext, "连接成功（" + mac + ")");
                String mBleName = "";
                for (int i = 0; i < mBleTestAdapter.getList().size(); i++) {
                    if (mBleTestAdapter.getList().get(i).getMac().equalsIgnoreCase(mac)) {
                        mBleName = mBleTestAdapter.getList().get(i).getName();
                        break;
                    }
                }
                if (isOnResume) {
                    Intent intent_order_test = new Intent(mContext, F01BleOrderTestActivity.class);
                    intent_order_test.putExtra("mBleMac", mac);
                    intent_order_test.putExtra("mBleName", mBleName);
                    startActivity(intent_order_test);
                }
                return;
            }
        } else if (UUID.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB"))
        {
            if (nowState == 3) {
                AppLog.Loge("测试---C5连接成功");
                isOk = true;
                mProgressDialog.dismiss(BleTestActivity.this);
                ToastView.bottomShow(mContext, "连接成功（" + mac + ")");
                String mBleName = "";
                for (int i = 0; i < mBleTestAdapter.getList().size(); i++) {
                    if (mBleTestAdapter.getList().get(i).getMac().equalsIgnoreCase(mac)) {
                        mBleName = mBleTestAdapter.getList().get(i).getName();
                        break;
                    }
                }
                if (isOnResume) {
                    Intent intent_order_test;
                    // Within this UUID branch, a name starting with "DgnsPL_" opens
                    // AntiDropBleOrderTestActivity; any other name, or null, opens
                    // C5BleOrderTestActivity.
                    if (mBleName != null && mBleName.startsWith("DgnsPL_")) {
                        intent_order_test = new Intent(mContext, AntiDropBleOrderTestActivity.class);
                    } else {
                        intent_order_test = new Intent(mContext, C5BleOrderTestActivity.class);
                    }
                    intent_order_test.putExtra("mBleMac", mac);
                    intent_order_test.putExtra("mBleName", mBleName);
                    startActivity(intent_order_test);
                }
                return;
            }
        }
        else if (UUID.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB"))
        {
            if (nowState == 3) {
                AppLog.Loge("测试---防丢器连接成功");
                isOk = true;
                mProgressDialog.dismiss(BleTestActivity.this);
                ToastView.bottomShow(mContext, "连接成功（" + mac + ")");
                String mBleName = "";
                for (int i = 0; i < mBleTestAdapter.getList().size(); i++) {
                    if (mBleTestAdapter.getList().get(i).getMac().equalsIgnoreCase(mac)) {
                        mBleName = mBleTestAdapter.getList().get(i).getName();
                        break;
                    }
                }
                if (isOnResume) {
                    Intent intent_order_test;

                    intent_order_test = new Intent(mContext, AntiDropBleOrderTestActivity.class);

                    intent_order_test.putExtra("mBleMac", mac);
                    intent_order_test.putExtra("mBleName", mBleName);
                    startActivity(intent_order_test);
                }
                return;
            }
        }
    }

    /**
     * 分享二维码bitmp
     */
    private void shareBitmap() {
        // Stops with the share_no_app toast when GetApkVersion returns 0 for all four package
        // names. Otherwise it snapshots view_qr, saves the bitmap, and uses the returned path for
        // the chosen platform.
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0 && ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") == 0
                && ApkUtil.GetApkVersion(mContext, "com.facebook.katana") == 0 && ApkUtil.GetApkVersion(mContext, "com.twitter.android") == 0) {
            AppToast.show((Activity) mContext, LangComm.getString("share_no_app"));
            return;
        }
        Bitmap bitmap = BitmpUtils.getBitmapFromView(view_qr);
        String imagePath = BitmpUtils.savePic(bitmap);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        final View shareView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_sel, null);
        final Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit_anim);
        shareView.startAnimation(mAnimation);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(shareView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog window is anchored to the bottom, full width, with height wrapping the share
        // panel.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The search key is swallowed. Any other key plays the exit animation and
                // dismisses 200 ms later, which lets the animation run first.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    shareView.startAnimation(mAnimation_exit);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogInterface.dismiss();
                        }
                    }, 200);
                    return false;
                }
            }
        });
        // 显示标题
        TextView tvShareTitle = shareView.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));
        // 显示固定字 取消
        TextView tvCancel = shareView.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));
        //取消分享
        View cancelLayout = shareView.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });

        // Grid entries are built only for apps whose GetApkVersion is above 0. Each entry holds an
        // icon, a label and a ShareSDK platform NAME under "type". The two messaging apps add two
        // entries each, so list order decides which position maps to which platform.
        final List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        //微信好友
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_weixin);
            map.put("text", LangComm.getString("share_wechat_friend"));
            map.put("type", Wechat.NAME);
            dataList.add(map);
            Map<String, Object> map_wx = new HashMap<String, Object>();
            map_wx.put("img", R.drawable.share_weixin_zone);
            map_wx.put("text", LangComm.getString("share_wechat_zone"));
            map_wx.put("type", WechatMoments.NAME);
            dataList.add(map_wx);
        }
        // QQ
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_qq);
            map.put("text", LangComm.getString("share_qq"));
            map.put("type", QQ.NAME);
            dataList.add(map);
            Map<String, Object> map_wx = new HashMap<String, Object>();
            map_wx.put("img", R.drawable.share_qq_zone);
            map_wx.put("text", LangComm.getString("share_qq_zone"));
            map_wx.put("type", QZone.NAME);
            dataList.add(map_wx);
        }
        // Facebook
        if (ApkUtil.GetApkVersion(mContext, "com.facebook.katana") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_facebook);
            map.put("text", LangComm.getString("share_facebook"));
            map.put("type", Facebook.NAME);
            dataList.add(map);
        }
        // 推特
        if (ApkUtil.GetApkVersion(mContext, "com.twitter.android") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_twitter);
            map.put("text", LangComm.getString("share_twitter"));
            map.put("type", Twitter.NAME);
            dataList.add(map);
        }
        // Only "img" and "text" are bound to R.id.img and R.id.text; "type" stays in the map for
        // the click handler.
        String[] from = {"img", "text"};
// 显示所选分享平台
        GridView gv_share = shareView.findViewById(R.id.gv_share);
        SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, dataList, R.layout.item_share_gridview, from, new int[]{R.id.img, R.id.text});
        gv_share.setAdapter(simpleAdapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The clicked position indexes dataList directly, and the dialog closes before
                // sharing starts.
                shareImage(dataList.get(position).get("type").toString(), imagePath);
            }
        });
    }

    /**
     * 分享
     */
    public void shareImage(String plateName, String imagePath) {
        // Facebook.NAME gets only a hashtag. Every other platform is set to SHARE_IMAGE, and all
        // except QQ.NAME also get text. Every platform receives the saved image path, and the
        // listener is attached before share is called.
        Platform platform = ShareSDK.getPlatform(plateName);
        Platform.ShareParams shareParams = new Platform.ShareParams();

        if (plateName.equals(Facebook.NAME)) {
            shareParams.setHashtag("Selnerel");
        } else {
            if (!plateName.equals(QQ.NAME)) {
                shareParams.setText("Selnerel");
            }
            shareParams.setShareType(Platform.SHARE_IMAGE);
        }
        shareParams.setImagePath(imagePath);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 分享成功提示
     */
    private void showShareFinish() {
        // Reached only from the Twitter.NAME completion path.
        AppToast.show((Activity) mContext, "complete");
    }
}
