/*
 * Debug screen for one BLE anti-drop device, identified by the MAC and name passed in the
 * launching Intent. Each command button only builds an order string into et_order. Nothing goes to
 * the device until the send button passes its checks, and each order sent is logged with a
 * timestamp in tv_sendData. Device replies, connection changes and OTA results arrive as EventBus
 * events on the main thread and are routed by event type in onMessageEvent. The write
 * characteristic UUID, checked in onCreate, chooses between two firmware-upgrade paths:
 * OtaPresenter, which reports back through the IOtaView callbacks, or an OTA task queued on the
 * Netstrap service, whose outcome comes back as events. The registration made in onCreate is
 * undone in onDestroy.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropFootStepsBean;
import com.selnerel.platform.ui.device.b01_4.jlota.IOtaContract;
import com.selnerel.platform.ui.device.b01_4.jlota.OtaPresenter;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.util.FileUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.NetstrapState;
import com.selnerel.platform.collar5.utils.NetstrapTask;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.jieli.jl_bt_ota.util.BluetoothUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AntiDropBleOrderTestActivity extends BaseFatherActivity implements IOtaContract.IOtaView {

    /**
     * Both come from Intent extras of the same names in onCreate; mBleMac also filters incoming
     * events and is the target of every order and OTA request.
     */
    private String mBleMac, mBleName;
    /**
     * Static, so the last key typed in et_userKey outlives this activity instance and pre-fills
     * the field the next time the screen opens in the same process.
     */
    private static String TEST_USERKEY = "dwpl";
    private TextView tv_title, tv_titleTip, tv_sendData, tv_getData, tv_cleanSendData, tv_cleanGetData;
    private EditText et_order, et_userKey;
    private Button send_order;
    //蓝牙指令测试的按钮点击事件

    private Button btn_bind, btn_unbind, btn_ukeySet, btn_setTime, btn_setBeep, btn_query, btn_ring, btn_lightOff, btn_lightAlways, btn_lightBreath, btn_lightFlash
            , btn_lightButton, btn_lightPos, btn_ringOff, btn_find, btn_dctset, btn_status, btn_findMp, btn_footStep, btn_reset, btn_ota;

    /**
     * Stays false unless onCreate finds the second UUID on the write characteristic; it decides
     * both the OTA button label and which file-picker request code is used.
     */
    private boolean useJLChip = false;
    /**
     * Created in onCreate for both chip types, but only the JL path starts an upgrade through it;
     * onStart and onDestroy drive its lifecycle.
     */
    private OtaPresenter otaHelper;
    private ImageButton btn_back;
    /**
     * Bound to the main looper so OTA callbacks posted through it touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps TEST_USERKEY in step with the edit box; only onTextChanged does any work.
     */
    TextWatcher userKeyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Trimmed, so a key made only of spaces counts as empty and will block sending.
            TEST_USERKEY = charSequence.toString().trim();
            // Clearing et_order when the key empties removes a command that was built with the old
            // key.
            if (AppUtils.IsNullString(TEST_USERKEY)) {
                et_order.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Resets the log to its header line, which drops every logged order.
     */
    View.OnClickListener cleanSendDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_sendData.setText("发送：" + "\n");
        }
    };
    View.OnClickListener cleanGetDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_getData.setText("接收：" + "\n");
        }
    };
    /**
     * Sends whatever is in et_order verbatim; the command buttons only prepare text, so the user
     * can also edit it by hand before sending.
     */
    View.OnClickListener sendOrderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The code treats state 3 as connected: the title shows CONNECT for it, and any other
            // value gets the disconnected toast.
            if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                // Checks run in order (connection, then non-empty order, then non-empty key), and
                // the first failure shows its own toast and stops the send.
                String send_contnet = et_order.getText().toString().trim();
                if (!AppUtils.IsNullString(send_contnet)) {
                    if (!AppUtils.IsNullString(TEST_USERKEY)) {
                        AntiDropBleOrderUtils.sendOrder(mBleMac, send_contnet);
                        // Logged only after sendOrder returns, so a rejected or blocked send
                        // leaves no log line.
                        tv_sendData.append(AppUtils.onLoadTime() + "  " + send_contnet + "\n");
                    } else {
                        ToastView.bottomShow(mContext, "userKey不能为空");
                    }
                } else {
                    ToastView.bottomShow(mContext, "发送指令不能为空");

                }

            } else {
                ToastView.bottomShow(mContext, "蓝牙已断开连接");
            }
        }
    };
    /**
     * Like every builder listener below, this fills et_order with the returned string and sends
     * nothing; it uses whatever key is current, even an empty one.
     */
    View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.bindAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener unbindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.unbindAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener ukeySetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current key together with the fixed new key "2021".
            String send_contnet = AntiDropBleOrderUtils.updateAntiDropUserKey(mBleMac, TEST_USERKEY, "2021");
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener setTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.setTimeAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener setBeepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed argument 6000 goes straight to the builder; change it here to try another
            // value.
            String send_contnet = AntiDropBleOrderUtils.setBeepAntiDrop(mBleMac, TEST_USERKEY, 6000);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener lightOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.closeLedAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener ringClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed argument 30, as used by several LED and ring commands on this screen.
            String send_contnet = AntiDropBleOrderUtils.openRingAntiDrop(mBleMac, TEST_USERKEY, 30);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener ringOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.closeRingAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener findClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Takes the fixed values 100 and "000255000" as given.
            String send_contnet = AntiDropBleOrderUtils.findAntiDrop(mBleMac, TEST_USERKEY, 100, "000255000");
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener findMpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.findMpAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener dctsetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed arguments 1, 1 and 30 go to the builder in this order.
            String send_contnet = AntiDropBleOrderUtils.setDctAntiDrop(mBleMac, TEST_USERKEY, 1, 1, 30);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener footStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.getFootSteppAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.statusAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener queryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The only builder here that takes no user key, so it still yields an order when the
            // key field is blank, though sending that order still requires a key.
            String send_contnet = AntiDropBleOrderUtils.queryAntiDrop(mBleMac);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener lightAlwaysClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One entry, where the breath and flash listeners pass seven.
            List<String> rgbs = new ArrayList<>();
            rgbs.add("255000000");
            String send_contnet = AntiDropBleOrderUtils.openLedAntiDropAlaways(mBleMac, TEST_USERKEY, 30, rgbs);
            et_order.setText(send_contnet);
        }
    };
    /**
     * Breath and flash get the same seven-entry list, in the same order, and differ only in the
     * builder they call.
     */
    View.OnClickListener lightBreathClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> rgbs = new ArrayList<>();
            rgbs.add("000255000");
            rgbs.add("000000255");
            rgbs.add("255000000");
            rgbs.add("255000255");
            rgbs.add("000255255");
            rgbs.add("255255000");
            rgbs.add("255255255");
            String send_contnet = AntiDropBleOrderUtils.openLedAntiDropBreath(mBleMac, TEST_USERKEY, 30, rgbs);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener lightFlashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> rgbs = new ArrayList<>();
            rgbs.add("000255000");
            rgbs.add("000000255");
            rgbs.add("255000000");
            rgbs.add("255000255");
            rgbs.add("000255255");
            rgbs.add("255255000");
            rgbs.add("255255255");
            String send_contnet = AntiDropBleOrderUtils.openLedAntiDropFlash(mBleMac, TEST_USERKEY, 30, rgbs);
            et_order.setText(send_contnet);
        }
    };
    /**
     * Builds five separate lists: top, center and bottom each hold one entry, while effect and pos
     * each hold the same seven entries.
     */
    View.OnClickListener lightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> rgbTop = new ArrayList<>();
            rgbTop.add("255000000");
            List<String> rgbCenter = new ArrayList<>();
            rgbCenter.add("255000000");
            List<String> rgbButtom = new ArrayList<>();
            rgbButtom.add("255000000");
            List<String> rgbEffect = new ArrayList<>();
            rgbEffect.add("000255000");
            rgbEffect.add("000000255");
            rgbEffect.add("255000000");
            rgbEffect.add("255000255");
            rgbEffect.add("000255255");
            rgbEffect.add("255255000");
            rgbEffect.add("255255255");
            List<String> rgbPos = new ArrayList<>();
            rgbPos.add("000255000");
            rgbPos.add("000000255");
            rgbPos.add("255000000");
            rgbPos.add("255000255");
            rgbPos.add("000255255");
            rgbPos.add("255255000");
            rgbPos.add("255255255");
            // Arguments must stay in this order (top, center, bottom, effect, pos) to match the
            // builder's parameter list.
            String send_contnet = AntiDropBleOrderUtils.openAntiDropLedButton(mBleMac, TEST_USERKEY, 30, rgbTop, rgbCenter, rgbButtom, rgbEffect, rgbPos);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener lightPosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed arguments 30 and 2.
            String send_contnet = AntiDropBleOrderUtils.openKeyLedAntiDrop(mBleMac, TEST_USERKEY, 30, 2);
            et_order.setText(send_contnet);
        }
    };
    View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send_contnet = AntiDropBleOrderUtils.resetAntiDrop(mBleMac, TEST_USERKEY);
            et_order.setText(send_contnet);
        }
    };
    /**
     * Both branches open the system chooser for any openable file; the request code picks the
     * handling branch in onActivityResult.
     */
    View.OnClickListener otaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (useJLChip) {
                // On the JL path, the helper is asked to reconnect to this MAC before the chooser
                // opens, so that can happen while the user picks a file.
                otaHelper.reconnectDev(mBleMac);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER_JL);
            } else {
                //打开系统文件管理器界面
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_ble_test);
        setCanSwipeFinish(false);
        // Registered before any view is looked up; onDestroy removes the registration.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mBleMac = getIntent().getStringExtra("mBleMac");
        mBleName = getIntent().getStringExtra("mBleName");


        // If there is no DTO or no write characteristic, or the UUID matches neither value,
        // useJLChip keeps its default false and the non-JL OTA path is used.
        BlueThDTO dto = BlueOper.getInstance().getBlueDTO(mBleMac);
        if (dto != null && dto.getWriteCharacteristic()!= null){
            String writeUuid = dto.getWriteCharacteristic().getUuid().toString();
            if (writeUuid.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")){
                useJLChip = false;
            }else  if (writeUuid.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")){
                useJLChip = true;
            }
        }

        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_titleTip = getView(R.id.tv_titleTip);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("防丢器调试(" + mBleMac + ")CONNECT");
        if (!AppUtils.IsNullString(mBleName)) {
            tv_titleTip.setVisibility(View.VISIBLE);
            tv_titleTip.setText(mBleName);
        } else {
            tv_titleTip.setVisibility(View.GONE);
        }
        et_order = getView(R.id.et_order);
        send_order = getView(R.id.send_order);
        et_userKey = getView(R.id.et_userKey);
        // Filled before the watcher is attached, so this first setText does not trigger it.
        et_userKey.setText(TEST_USERKEY);
        et_userKey.addTextChangedListener(this.userKeyWatcher);
        tv_sendData = getView(R.id.tv_sendData);
        tv_getData = getView(R.id.tv_getData);

        // Scrolling movement lets the two log views scroll once appended lines overflow their
        // height.
        tv_sendData.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_getData.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Each log is reset to a single header line.
        tv_sendData.setText("");
        tv_getData.setText("");
        tv_sendData.append("发送:" + "\n");
        tv_getData.append("接收:" + "\n");
        tv_cleanSendData = getView(R.id.tv_cleanSendData);
        tv_cleanGetData = getView(R.id.tv_cleanGetData);

        btn_bind = getView(R.id.btn_bind);
        btn_unbind = getView(R.id.btn_unbind);
        btn_ukeySet = getView(R.id.btn_ukeySet);
        btn_setTime = getView(R.id.btn_setTime);
        btn_setBeep = getView(R.id.btn_setBeep);
        btn_query = getView(R.id.btn_query);
        btn_lightAlways = getView(R.id.btn_lightAlways);
        btn_lightBreath = getView(R.id.btn_lightBreath);
        btn_lightFlash = getView(R.id.btn_lightFlash);
        btn_lightButton = getView(R.id.btn_lightButton);
        btn_lightPos = getView(R.id.btn_lightPos);
        btn_lightOff = getView(R.id.btn_lightOff);
        btn_ring = getView(R.id.btn_ring);
        btn_ringOff = getView(R.id.btn_ringOff);
        btn_find = getView(R.id.btn_find);
        btn_findMp = getView(R.id.btn_findMp);
        btn_dctset = getView(R.id.btn_dctset);
        btn_footStep = getView(R.id.btn_footStep);
        btn_status = getView(R.id.btn_status);
        btn_reset = getView(R.id.btn_reset);
        btn_ota = getView(R.id.btn_ota);

        // This activity is passed as the view, so the IOtaView callbacks below receive the
        // helper's events.
        otaHelper = new OtaPresenter(this, mContext, mBleMac);
        if (useJLChip) {
            btn_ota.setText("杰理OTA升级");
            // Asks the platform for every device with an active GATT connection and looks for the
            // one whose address matches mBleMac, ignoring case.
            BluetoothManager manager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
            List<BluetoothDevice> list = manager.getConnectedDevices(BluetoothProfile.GATT);
            AppLog.Loge("防丢器 目前已经连接上的蓝牙个数Connected Devices: " + list.size());
            for (int i = 0; i < list.size(); i++) {
                BluetoothDevice dev = list.get(i);
                if (dev.getAddress().equalsIgnoreCase(mBleMac)) {
                    AppLog.Loge("当前蓝牙设备查找成功");
                    BluetoothDevice device = otaHelper.getConnectedDevice();
                    // If the helper's current device is null or a different device, it is
                    // disconnected and the matching system device is connected instead; if they
                    // are equal, only a log line results.
                    if (null != device && BluetoothUtil.deviceEquals(device, dev)) {
                        AppLog.Loge("----设备已经连接上----");
                    } else {
                        AppLog.Loge("----设备未连接，需要连接----");
                        otaHelper.disconnectBtDevice(device);
                        otaHelper.connectBtDevice(dev);
                    }
                    // Stops at the first match; if no connected device matches, the helper is left
                    // as it is.
                    break;
                }
            }
        } else {
            btn_ota.setText("OTA升级");
        }

        view_upgrade = getView(R.id.view_upgrade);
        tv_upgradeTitle = getView(R.id.tv_upgradeTitle);
        tv_upgradeProgress = getView(R.id.tv_upgradeProgress);
        view_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空方法，阻塞事件传递
            }
        });

        tv_cleanSendData.setOnClickListener(cleanSendDataClickListener);
        tv_cleanGetData.setOnClickListener(cleanGetDataClickListener);
        send_order.setOnClickListener(sendOrderClickListener);
        btn_bind.setOnClickListener(bindClickListener);
        btn_unbind.setOnClickListener(unbindClickListener);
        btn_ukeySet.setOnClickListener(ukeySetClickListener);
        btn_setTime.setOnClickListener(setTimeClickListener);
        btn_setBeep.setOnClickListener(setBeepClickListener);
        btn_query.setOnClickListener(queryClickListener);
        btn_lightAlways.setOnClickListener(lightAlwaysClickListener);
        btn_lightBreath.setOnClickListener(lightBreathClickListener);
        btn_lightFlash.setOnClickListener(lightFlashClickListener);
        btn_lightButton.setOnClickListener(lightButtonClickListener);
        btn_lightPos.setOnClickListener(lightPosClickListener);
        btn_lightOff.setOnClickListener(lightOffClickListener);
        btn_ring.setOnClickListener(ringClickListener);
        btn_ringOff.setOnClickListener(ringOffClickListener);
        btn_find.setOnClickListener(findClickListener);
        btn_findMp.setOnClickListener(findMpClickListener);
        btn_dctset.setOnClickListener(dctsetClickListener);
        btn_footStep.setOnClickListener(footStepClickListener);
        btn_status.setOnClickListener(statusClickListener);
        btn_reset.setOnClickListener(resetClickListener);
        btn_ota.setOnClickListener(otaClickListener);

        // These three still get listeners above but are removed from the layout, so users cannot
        // reach them.
        btn_setTime.setVisibility(View.GONE);
        btn_findMp.setVisibility(View.GONE);
        btn_status.setVisibility(View.GONE);

    }

    /**
     * 根据蓝牙状态作出提示
     */
    private void tipsBleBleState() {
        // Called on each state-change event for this MAC; the title shows the same
        // CONNECT/DISCONNECT result that sendOrderClickListener checks for.
        if (BleManager.getInstance().getBleState(mBleMac) == 3) {
            tv_title.setText("防丢器调试(" + mBleMac + ")CONNECT");
            // On reconnect, the JL helper is pointed at the device again so a later upgrade works
            // on the current link.
            if (otaHelper != null && useJLChip) {
                otaHelper.reconnectDev(mBleMac);
            }
        } else
            tv_title.setText("防丢器调试(" + mBleMac + ")DISCONNECT");
    }

    /**
     * Request codes that tell the two picker results apart in onActivityResult: 1 for the non-JL
     * path and 2 for the JL path.
     */
    public static final int REQUEST_FILE_PICKER = 1;
    public static final int REQUEST_FILE_PICKER_JL = 2;


    @Override
    public void onConnection(BluetoothDevice device, int status) {

        // Connection changes are only logged while no upgrade is in progress; during OTA this
        // callback does nothing.
        if (otaHelper != null && !otaHelper.isOTA()) {
            updateDeviceConnectedStatus(otaHelper != null ? otaHelper.isDevConnected() : null);
        }

    }

    /**
     * Only writes a log line; no view changes.
     */
    private void updateDeviceConnectedStatus(boolean isConnectedDevice) {
        if (isConnectedDevice) {
            AppLog.Loge("设备已经连接成功");
        } else {
            AppLog.Loge("设备已经连接失败");
        }
    }

    @Override
    public void onMandatoryUpgrade() {
        AppLog.Loge("onMandatoryUpgrade");
    }

    @Override
    public void onOTAStart() {
        // Static flag in AntiDropBleOrderUtils, set for the length of the upgrade and cleared
        // again by stop, cancel and error.
        AntiDropBleOrderUtils.ANTIDROP_IS_OTA = true;
        updateUpgradeProgressTv(0, View.INVISIBLE);
        updateUpgradeTips("开始升级", View.VISIBLE);
        updateOtaUiStatus(true);
    }

    @Override
    public void onOTAReconnect(String addr) {
        if (otaHelper != null) {
            otaHelper.reconnectDev(addr);
        }
    }

    @Override
    public void onOTAProgress(int type, float progress) {
        AppLog.Loge("升级进度：" + progress);
        // A positive value shows the progress text with a stage label, type 0 being file checking
        // and any other type upgrading; zero or negative hides the progress text. For example type
        // 1 with progress 42.5 shows "正在升级" and a text built from "42.5".
        if (progress > 0) {
            if (type == 0) {
                updateUpgradeTips("校验文件中", View.VISIBLE);
            } else {
                updateUpgradeTips("正在升级", View.VISIBLE);
            }
            updateUpgradeProgressTv(progress, View.VISIBLE);
        } else {
            updateUpgradeProgressTv(0, View.INVISIBLE);
        }
    }

    @Override
    public void onOTAStop() {
        AppLog.Loge("-----onOTAStop------");
        // The work is posted to the main-looper handler, so these view updates and the reconnect
        // run on the UI thread whatever thread calls this.
        mHandler.post(() -> {
            AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
            updateUpgradeProgressTv(0, View.GONE);
            updateUpgradeTips("升级完成", View.GONE);
            updateDeviceConnectedStatus(false);
            //防丢器升级完成之后，移除设备并重新连接
            BleManager.getInstance().removeDev(mBleMac);
            BleManager.getInstance().connect(mBleMac);
        });

    }

    @Override
    public void onOTACancel() {
        AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
        updateUpgradeProgressTv(0, View.GONE);
        updateUpgradeTips("升级取消", View.GONE);
        updateOtaUiStatus(false);
    }

    @Override
    public void onOTAError(int code, String message) {
        // Also posted to the main thread; the OTA flag is cleared first, so even the early-return
        // case below leaves it false.
        mHandler.post(() -> {
            AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
            // This code is logged and returns early, leaving the upgrade views as they are.
            if (code == 16392) {
                AppLog.Loge("--onOTAError--:" + message);
                return;
            }
            if (code == 20485) {        //文件未找到错误码
                AppLog.Loge("--onOTAError 文件没找到--:" + message);
            }
            // Every other code, including 20485, resets the progress text, puts the code and
            // message into the title and schedules the overlay to hide.
            updateUpgradeProgressTv(0, View.GONE);
            updateUpgradeTips("code:" + code + "   errorMsg:" + message, View.GONE);
            updateOtaUiStatus(false);
        });
    }

    /**
     * Only writes a log line for the given state.
     */
    private void updateOtaUiStatus(boolean inUpgrade) {
        if (inUpgrade) {
            AppLog.Loge("在升级");
        } else {
            AppLog.Loge("不在升级");
        }
    }

    private TextView tv_upgradeTitle, tv_upgradeProgress;
    private View view_upgrade;

    /**
     * The text changes at once, but visibility is only acted on for GONE. VISIBLE leaves the views
     * as they are, and onActivityResult is what shows them.
     */
    private void updateUpgradeTips(String tips, int visibility) {
        AppLog.Loge("打印提示1：" + tips);
        tv_upgradeTitle.setText(tips);
        // After a one-second delay, both the title and the whole overlay are hidden, so a final
        // message such as a completion or error stays readable briefly.
        if (visibility == View.GONE) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_upgradeTitle.setVisibility(visibility);
                    view_upgrade.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Unlike updateUpgradeTips, the visibility here applies immediately.
     */
    private void updateUpgradeProgressTv(float progress, int visibility) {
        AppLog.Loge("打印进度2：" + progress);
        // The raw float is turned into a string with "" + progress before formatting, so a value
        // of 12.5 passes "12.5".
        tv_upgradeProgress.setText("进度：" + AppUtils.dealDoubleNumber("" + progress) + "%");
        tv_upgradeProgress.setVisibility(visibility);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, whenever a helper exists.
        if (otaHelper != null) {
            otaHelper.start();
        }
    }

    /**
     * Holds the file chosen on the JL path only; the non-JL path keeps its file in a local
     * variable.
     */
    private File mOTAFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers, null data and null Uris fall through without a toast; only a null Uri
        // on either path logs "获取数据为空".
        if (requestCode == REQUEST_FILE_PICKER_JL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri fileData = data.getData();
                if (fileData != null) {
                    try {
                        // The Uri is turned into a filesystem path; an exception from this or from
                        // building the File goes to the catch, which logs and shows a toast.
                        String filePath = FileUtil.getFilePath(mContext, fileData);
                        mOTAFile = new File(filePath);
                        // A path that does not exist is ignored silently, and no upgrade starts.
                        if (mOTAFile.exists()) {
                            AppLog.Loge("升级文件存在，开始校验文件完整性,文件路径：" + mOTAFile.getAbsolutePath());
                            if (otaHelper != null) {
                                // The overlay, title and progress views are shown before startOTA,
                                // so the helper's callbacks can update views that are already on
                                // screen.
                                view_upgrade.setVisibility(View.VISIBLE);
                                tv_upgradeTitle.setVisibility(View.VISIBLE);
                                tv_upgradeProgress.setVisibility(View.VISIBLE);
                                otaHelper.startOTA(mOTAFile.getAbsolutePath(), mBleMac);
                            }
                        }
                    } catch (Exception ex) {
                        AppLog.Loge("选择文件错误," + ex.getMessage());
                        ToastView.bottomShow(mContext, "选择文件错误");
                        ex.printStackTrace();
                    }
                } else {
                    AppLog.Loge("获取数据为空");
                }
            }
        } else if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK) {
            // Non-JL path: a progress dialog shows first, and the OTA task is queued one second
            // later.
            if (data != null) {
                Uri fileData = data.getData();
                if (fileData != null) {
                    try {
                        String filePath = FileUtil.getFilePath(mContext, fileData);
                        File mFile = new File(filePath);
                        if (mFile.exists()) {
                            AppLog.Loge("升级文件存在，开始校验文件完整性,文件路径：" + mFile.getAbsolutePath());
                            mProgressDialog.showRightProgress("开始升级");
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.showRightProgress("正在升级中...");
                                    // The file, its Uri and the target MAC are set on the OTA
                                    // service before the OTA_START task is added to the Netstrap
                                    // queue.
                                    BeanFactory.getOtaService().setmFile(mFile);
                                    BeanFactory.getOtaService().setOtaImagePath(fileData);
                                    BeanFactory.getOtaService().setAddress(mBleMac);
                                    BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_START, mBleMac));
                                }
                            }, 1000);
                        }

                    } catch (Exception ex) {
                        AppLog.Loge("选择文件错误," + ex.getMessage());
                        ToastView.bottomShow(mContext, "选择文件错误");
                        ex.printStackTrace();
                    }
                } else {
                    AppLog.Loge("获取数据为空");
                }
            }
        }
    }

    /**
     * @Title: finishAct
     * @Description: 销毁页面
     */
    private void finishAct() {
        // Result code 0 is Activity.RESULT_CANCELED, so the caller always gets a cancelled result
        // with an empty Intent.
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
        // Called after finish so the exit uses these animations in place of the default
        // transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAct so it gets the same result code and animation as the
        // on-screen back button; returning true stops the default handling from finishing the
        // activity again.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy is wrapped in try so an exception there cannot skip the EventBus unregister
        // below.
        try {
            if (null != otaHelper) {
                otaHelper.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without this, EventBus would keep calling onMessageEvent on a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN thread mode delivers every event on the UI thread, so each case can touch views
     * directly. Each case casts the payload to the type it expects, and a payload of another type
     * throws ClassCastException.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        switch (ebFragment.eventType) {
            case 307://处理蓝牙状态改变的问题
                // The payload is the MAC whose state changed; events for other devices are
                // ignored.
                String deviceMac = (String) ebFragment.getData();
                if (mBleMac != null && mBleMac.equalsIgnoreCase(deviceMac)) {
                    tipsBleBleState();
                }
                break;
            case 1564://用户走路步数、类型增加

                AntiDropFootStepsBean footStepsBean = (AntiDropFootStepsBean) ebFragment.getData();
                if (footStepsBean != null) {
                    // Replies only when DataCenterAntiDrop has no entry for the event's MAC. The
                    // reply is built from the bean's total, num and length, in that order, and
                    // sent to the bean's MAC without the connection and key checks of the send
                    // button.
                    if (DataCenterAntiDrop.getInforByCodeMac(footStepsBean.getMac()) == null) {
                        int types = footStepsBean.getTotal();
                        int commandid = footStepsBean.getNum();
                        int footsteps = footStepsBean.getLength();
                        AppLog.Loge("测试 蓝牙防丢器 --- 响应设备运动记录指令");
                        String footOrder = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(footStepsBean.getMac(), "" + footStepsBean.getUserkey(),
                                "" + types, "" + commandid, "" + footsteps);
                        AntiDropBleOrderUtils.sendOrder(footStepsBean.getMac(), footOrder);
                        tv_sendData.append(AppUtils.onLoadTime() + "  " + footOrder + "\n");
                    }

                }
                break;
            case 24641://升级开始
                // A non-empty payload shows a "file selection error" dialog that closes after one
                // second; an empty or null payload does nothing.
                String otaMac = (String) ebFragment.getData();
                if (!AppUtils.IsNullString(otaMac)) {
                    AppLog.Loge("升级启动失败");
                    mProgressDialog.showWrongProgress("文件选择错误");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(AntiDropBleOrderTestActivity.this);
                        }
                    }, 1000);
                }
                break;
            case 1539://升级成功
                String successMsg = (String) ebFragment.getData();
                // Success is shown only when NetstrapService.isOtaCancle is false and the message
                // is non-empty; the dialog closes after three seconds.
                if (!NetstrapService.isOtaCancle) {
                    if (!AppUtils.IsNullString(successMsg)) {
                        //成功
                        AppLog.Loge("升级成功");
                        mProgressDialog.showRightProgress("升级完成");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(AntiDropBleOrderTestActivity.this);
                            }
                        }, 3000);
                    }

                }

                break;
            case 1540://升级失败
                // Unlike the success case, failure is shown whatever the cancel flag says,
                // provided the message is non-empty.
                String failMsg = (String) ebFragment.getData();
                if (!AppUtils.IsNullString(failMsg)) {
                    AppLog.Loge("升级失败");
                    mProgressDialog.showWrongProgress("升级失败");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(AntiDropBleOrderTestActivity.this);
                        }
                    }, 3000);
                }
                break;
            case 1550://蓝牙硬件上传数据
                // Reads the public data field directly, not getData().
                AntiDropRecvNotifyEvent event = (AntiDropRecvNotifyEvent) ebFragment.data;
                if (event != null) {
                    String data = event.data;
                    // Only notifications from this screen's MAC are logged, with a timestamp, into
                    // the receive log.
                    if (event.address.equalsIgnoreCase(mBleMac)) {
                        tv_getData.append(AppUtils.onLoadTime() + "  " + data + "\n");
                    }
                }
                break;
        }
    }
}
