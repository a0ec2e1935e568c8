/*
 * Provides a debug console for one BLE collar whose MAC and name arrive as intent extras. Most
 * preset buttons only build a command string through BleOrderUtils and put it in the edit box. The
 * send button transmits the box's text, and only when the link state is 3. EventBus events,
 * handled on the main thread, append received data, refresh the title on connection changes and
 * drive the progress dialog through OTA start, success and failure. The OTA button opens a file
 * chooser, the result queues an OTA_START task after a one-second delay, and leaving through
 * finishAct queues OTA_END.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.util.FileUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.NetstrapState;
import com.selnerel.platform.collar5.utils.NetstrapTask;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C5BleOrderTestActivity extends BaseFatherActivity {
    /**
     * Key for every BLE call and the filter for incoming events; compared case-insensitively
     * against event addresses.
     */
    private String mBleMac;
    /**
     * Used only for the subtitle under the title.
     */
    private String mBleName;

    private ImageButton btn_back;
    private Button send_order;
    private Button btn_config;
    private Button btn_loc;
    private Button btn_queryAGPS;
    private Button btn_queryServer;
    private Button btn_setAGPS;
    private Button btn_setServer;
    private Button btn_query;
    private Button btn_setApn;
    private Button btn_getApn;
    private Button btn_lightOn;
    private Button btn_lightOff;
    private Button btn_lightCtrl;
    private Button btn_footStep;
    private Button btn_findOn;
    private Button btn_findOff;
    private Button btn_shunDown;
    private Button btn_reset;
    private Button btn_upgrade;
    private Button btn_ntreg;
    private Button btn_stepOn;
    private Button btn_stepOff;
    private Button btn_ledDanSingle;
    private Button btn_ledDanFlash;
    private Button btn_ledMultFlash;
    private Button btn_ota;
    private TextView tv_title;
    private TextView tv_titleTip;
    private EditText et_order;
    private TextView tv_sendData;
    private TextView tv_getData;
    private TextView tv_cleanSendData;
    private TextView tv_cleanGetData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c5_ble_test);
        setCanSwipeFinish(false);
        // Registration here is paired with the unregister in onDestroy; between them,
        // onMessageEvent receives EBFragment events.
        EventBus.getDefault().register(this);
        // If the extra is absent this is null: the title then reads "null", the 307 handler skips
        // its refresh, and the 1291 handler's equalsIgnoreCase(null) returns false, so nothing is
        // logged.
        mBleMac=getIntent().getStringExtra("mBleMac");
        mBleName=getIntent().getStringExtra("mBleName");

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_titleTip=(TextView) getView(R.id.tv_titleTip);
        btn_back.setOnClickListener(backClickListener);
        // Set to CONNECT without querying the link; only tipsBleBleState, run on a matching 307
        // event, recomputes it.
        tv_title.setText("C5调试(" + mBleMac + ")CONNECT");
        // A name that AppUtils.IsNullString rejects hides the subtitle with GONE, so it takes no
        // layout space.
        if (!AppUtils.IsNullString(mBleName)){
            tv_titleTip.setVisibility(View.VISIBLE);
            tv_titleTip.setText(mBleName);
        }else {
            tv_titleTip.setVisibility(View.GONE);
        }

        et_order = (EditText) getView(R.id.et_order);
        send_order = (Button) getView(R.id.send_order);

        tv_sendData = (TextView) getView(R.id.tv_sendData);
        tv_getData = (TextView) getView(R.id.tv_getData);
        // Lets both log views scroll once appended lines grow past their height.
        tv_sendData.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_getData.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Both logs start as a header line; sent and received entries are appended under it.
        tv_sendData.setText("");
        tv_getData.setText("");
        tv_sendData.append("发送:\n");
        tv_getData.append("接收:\n");
        tv_cleanSendData = (TextView) getView(R.id.tv_cleanSendData);
        tv_cleanGetData = (TextView) getView(R.id.tv_cleanGetData);
        btn_config = (Button) getView(R.id.btn_config);

        btn_loc = (Button) getView(R.id.btn_loc);
        btn_setApn = (Button) getView(R.id.btn_setApn);
        btn_getApn = (Button) getView(R.id.btn_getApn);
        btn_lightOn = (Button) getView(R.id.btn_lightOn);
        btn_lightOff = (Button) getView(R.id.btn_lightOff);
        btn_lightCtrl = (Button) getView(R.id.btn_lightCtrl);

        btn_query = (Button) getView(R.id.btn_query);
        btn_footStep = (Button) getView(R.id.btn_footStep);
        btn_findOn = (Button) getView(R.id.btn_findOn);
        btn_findOff = (Button) getView(R.id.btn_findOff);
        btn_shunDown = (Button) getView(R.id.btn_shunDown);
        btn_reset = (Button) getView(R.id.btn_reset);

        btn_upgrade = (Button) getView(R.id.btn_upgrade);
        btn_ntreg = (Button) getView(R.id.btn_ntreg);
        btn_stepOn = (Button) getView(R.id.btn_stepOn);
        btn_stepOff = (Button) getView(R.id.btn_stepOff);
        btn_ledDanSingle = (Button) getView(R.id.btn_ledDanSingle);
        btn_ledDanFlash = (Button) getView(R.id.btn_ledDanFlash);
        btn_ledMultFlash = (Button) getView(R.id.btn_ledMultFlash);
        btn_setServer=(Button) getView(R.id.btn_setServer);
        btn_queryServer=(Button) getView(R.id.btn_queryServer);
        btn_setAGPS=(Button) getView(R.id.btn_setAGPS);
        btn_queryAGPS=(Button) getView(R.id.btn_queryAGPS);
        btn_ota=(Button) getView(R.id.btn_ota);

        tv_cleanSendData.setOnClickListener(cleanSendDataClickListener);
        tv_cleanGetData.setOnClickListener(cleanGetDataClickListener);
        send_order.setOnClickListener(sendOrderClickListener);
        btn_config.setOnClickListener(configClickListener);
        btn_loc.setOnClickListener(locClickListener);
        btn_setApn.setOnClickListener(setApnClickListener);
        btn_getApn.setOnClickListener(getApnClickListener);

        btn_lightOn.setOnClickListener(lightOnClickListener);
        btn_lightOff.setOnClickListener(lightOffClickListener);
        btn_lightCtrl.setOnClickListener(lightCtrlClickListener);
        btn_query.setOnClickListener(queryClickListener);
        btn_footStep.setOnClickListener(footStepClickListener);
        btn_findOn.setOnClickListener(findOnClickListener);
        btn_findOff.setOnClickListener(findOffClickListener);
        btn_shunDown.setOnClickListener(shunDownClickListener);
        btn_reset.setOnClickListener(resetClickListener);
        btn_upgrade.setOnClickListener(upgradeClickListener);
        btn_ntreg.setOnClickListener(ntregClickListener);
        btn_stepOn.setOnClickListener(stepOnClickListener);
        btn_stepOff.setOnClickListener(stepOffClickListener);

        btn_ledDanSingle.setOnClickListener(ledDanSingleClickListener);
        btn_ledDanFlash.setOnClickListener(ledDanFlashClickListener);
        btn_ledMultFlash.setOnClickListener(ledMultFlashClickListener);
        btn_setServer.setOnClickListener(setServerClickListener);
        btn_queryServer.setOnClickListener(queryServerClickListener);
        btn_setAGPS.setOnClickListener(setAGPSClickListener);
        btn_queryAGPS.setOnClickListener(queryAGPSClickListener);

        btn_ota.setOnClickListener(otaClickListener);
    }

    /**
     * Rewrites the title suffix from the BleManager state at the moment of the call, so it
     * reflects the link only after a connection-change event.
     */
    private void tipsBleBleState() {
        // state 3 means the device is connected
        if (BleManager.getInstance().getBleState(mBleMac) == 3) {
            tv_title.setText("C5调试(" + mBleMac + ")CONNECT");
        } else {
            tv_title.setText("C5调试(" + mBleMac + ")DISCONNECT");
        }
    }

    /**
     * Closes with result code 0 and an empty Intent. finish() only schedules the close, so the
     * lines after it still run. The exit animation is overridden right after finish, and then the
     * OTA service address is set and an OTA_END task for this MAC is queued. This runs on each
     * exit through the back key or the back button.
     */
    private void finishAct(){
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        BeanFactory.getOtaService().setAddress(mBleMac);
        BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_END, mBleMac));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not finish a second
        // time; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Clearing replaces the whole log with the header line rather than appending.
     */
    View.OnClickListener cleanSendDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_sendData.setText("发送：\n");
        }
    };
    View.OnClickListener cleanGetDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_getData.setText("接收：\n");
        }
    };

    /**
     * Transmits the edited text. It requires state 3, otherwise it shows a disconnected toast.
     * Text is trimmed, so input of only spaces counts as empty and is refused. The log line is
     * written after sendOrder returns, timestamped by AppUtils.onLoadTime.
     */
    View.OnClickListener sendOrderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                String order = et_order.getText().toString().trim();
                if (!AppUtils.IsNullString(order)) {
                    BleOrderUtils.sendOrder(mBleMac, order);
                    tv_sendData.append(AppUtils.onLoadTime() + "  " + order + "\n");
                } else {
                    ToastView.bottomShow(mContext, "发送指令不能为空");
                }
            } else {
                ToastView.bottomShow(mContext, "蓝牙已断开连接");
            }
        }
    };
    /**
     * This and the other preset buttons below, except OTA, only fill et_order. Nothing is sent
     * until send_order is pressed, so the generated command can be edited first. The four string
     * arguments are fixed.
     */
    View.OnClickListener configClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.initDevCollar5(mBleMac, "100", "200", "7", "10");
            et_order.setText(order);
        }
    };
    View.OnClickListener locClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.locCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener setApnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The APN value is fixed; a different one needs a code change or hand-editing of the
            // generated command.
            String order = BleOrderUtils.setAPNCollar5(mBleMac, "internet.cxn");
            et_order.setText(order);
        }
    };
    View.OnClickListener getApnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.getAPNCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener lightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the Test variant of the LED builder with 300L, unlike the color-list buttons,
            // which call openLedCollar5 with 30L.
            String order = BleOrderUtils.openLedCollar5Test(mBleMac, 300L);
            et_order.setText(order);
        }
    };
    View.OnClickListener lightOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.closeLedCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener lightCtrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed argument 100 for the light-control command.
            String order = BleOrderUtils.lightCtrlCollar5(mBleMac, 100);
            et_order.setText(order);
        }
    };
    View.OnClickListener queryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.checkStatusCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener footStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.footStepCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener findOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The argument is AppUtils.getNowTime() plus 10, formatted by timeDateForC5Init. For
            // example, a current time of 1000 yields 1010 before formatting, in whatever unit
            // getNowTime returns.
            String order = BleOrderUtils.openUrgencyCollar5(mBleMac, (AppUtils.timeDateForC5Init(AppUtils.getNowTime()+10L)));
            et_order.setText(order);
        }
    };
    View.OnClickListener findOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.closeUrgencyCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener shunDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.shutDownCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.resetCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Version string and number are fixed; the generated command reflects them, not the
            // file picked for OTA.
            String order = BleOrderUtils.upgradeCollar5(mBleMac, "V1.2.0", 300d);
            et_order.setText(order);
        }
    };
    View.OnClickListener ntregClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fixed argument 300 for the ntreg command.
            String order = BleOrderUtils.ntregTimeCollar5(mBleMac, 300);
            et_order.setText(order);
        }
    };
    View.OnClickListener stepOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // stepOn passes 1 and stepOff passes 0 to the same builder; only this flag differs
            // between the two buttons.
            String order = BleOrderUtils.stepCtrlCollar5(mBleMac, 1);
            et_order.setText(order);
        }
    };
    View.OnClickListener stepOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.stepCtrlCollar5(mBleMac, 0);
            et_order.setText(order);

        }
    };
    /**
     * Color entries are nine-digit strings, written as three three-digit groups within 000–255.
     * This button sends a list of one entry.
     */
    View.OnClickListener ledDanSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> colorsList = new ArrayList<>();
            colorsList.add("000255000");
            String order = BleOrderUtils.openLedCollar5(mBleMac, 30L, colorsList);
            et_order.setText(order);
        }
    };
    /**
     * The same entry appears twice, so only the list length differs from the single-color button.
     */
    View.OnClickListener ledDanFlashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> colorsList = new ArrayList<>();
            colorsList.add("000255000");
            colorsList.add("000255000");
            String order = BleOrderUtils.openLedCollar5(mBleMac, 30L, colorsList);
            et_order.setText(order);
        }
    };

    View.OnClickListener setServerClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Host and port 12000 are fixed in the builder call.
            String order = BleOrderUtils.setServerCollar5(mBleMac,"c5.collar.example",12000);
            et_order.setText(order);
        }
    };
    View.OnClickListener queryServerClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.queryServerCollar5(mBleMac);
            et_order.setText(order);
        }
    };
    View.OnClickListener setAGPSClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the fixed string "1" to the AGPS builder.
            String order = BleOrderUtils.setAGpsCollar5(mBleMac,"1");
            et_order.setText(order);
        }
    };
    View.OnClickListener queryAGPSClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String order = BleOrderUtils.queryAGpsCollar5(mBleMac);
            et_order.setText(order);
        }
    };

    View.OnClickListener otaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            C5BleOrderTestActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
        }
    };

    /**
     * Matched in onActivityResult to tell the file-picker result apart from any other request.
     */
    public static final int REQUEST_FILE_PICKER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled pick, fall through with no action after
        // the superclass call.
        if (requestCode == REQUEST_FILE_PICKER && resultCode == RESULT_OK) {
            if (data != null) {
                final Uri contactData = data.getData();
                if (contactData != null) {
                    try {
                        // The content Uri is turned into a filesystem path. A null path makes new
                        // File throw NullPointerException, which the catch below turns into a log
                        // entry and a toast. Any other exception from these steps is handled the
                        // same way.
                        String s = FileUtil.getFilePath(mContext, contactData);
                        final File mFile = new File(s);
                        // A path that does not exist ends here silently: no toast, no dialog, no
                        // task.
                        if (mFile.exists()) {
                            AppLog.Loge("升级文件存在，开始校验文件完整性,文件路径：" + mFile.getAbsolutePath());
                            mProgressDialog.showRightProgress("开始升级");
                            // The dialog shows the starting message for 1000 ms before switching
                            // to the in-progress text. File, Uri and address are all set on the
                            // OTA service before OTA_START is queued.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.showRightProgress("正在升级中...");
                                    BeanFactory.getOtaService().setmFile(mFile);
                                    BeanFactory.getOtaService().setOtaImagePath(contactData);
                                    BeanFactory.getOtaService().setAddress(mBleMac);
                                    BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_START, mBleMac));
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        AppLog.Loge("选择文件错误," + e.getMessage());
                        ToastView.bottomShow(mContext, "选择文件错误");
                        e.printStackTrace();
                    }
                } else {
                    AppLog.Loge("获取数据为空");
                }
            }
        }
    }


    /**
     * Delivered on the main thread, so views and the dialog are updated directly. Each case acts
     * only when its payload passes its own check; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            // OTA start failed
            case 24641:
                // The payload is cast to String, so a non-String payload would throw
                // ClassCastException. A null or empty string leaves the dialog untouched.
                String data1 = (String) event.getData();
                if (!AppUtils.IsNullString(data1)) {
                    AppLog.Loge("升级启动失败");
                    // The error dialog stays for 1000 ms before dismissal, shorter than the 3000
                    // ms used for the completion and failure outcomes.
                    mProgressDialog.showWrongProgress("文件选择错误");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(C5BleOrderTestActivity.this);
                        }
                    }, 1000);
                }
                break;
            // OTA finished
            case 1539:
                String data = (String) event.getData();
                // The static NetstrapService.isOtaCancle flag suppresses the success dialog, so a
                // cancelled run with a non-empty payload shows nothing here.
                if (!NetstrapService.isOtaCancle && !AppUtils.IsNullString(data)) {
                    AppLog.Loge("升级成功");
                    mProgressDialog.showRightProgress("升级完成");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(C5BleOrderTestActivity.this);
                        }
                    }, 3000);
                }
                break;
            // OTA failed
            case 1540:
                String data3 = (String) event.getData();
                // Failure is shown only for a non-empty payload and dismissed after 3000 ms,
                // matching the success timing.
                if (!AppUtils.IsNullString(data3)) {
                    AppLog.Loge("升级失败");
                    mProgressDialog.showWrongProgress("升级失败");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(C5BleOrderTestActivity.this);
                        }
                    }, 3000);
                }
                break;

            // data received from the collar
            case 1291:
                // Reads the public data field directly, while the other cases call getData(). The
                // null check comes before the address comparison, so a missing payload cannot
                // throw. equalsIgnoreCase lets "AA:BB" match "aa:bb".
                C5RecvNotifyEvent afterPlay = (C5RecvNotifyEvent) event.data;
                if (afterPlay != null && afterPlay.address.equalsIgnoreCase(mBleMac)) {
                    tv_getData.append(AppUtils.onLoadTime() + "  " + afterPlay.data + "\n");
                }
                break;
            // BLE connection state changed
            case 307:
                String address = (String) event.getData();
                // The MAC is checked for null first; only events for this device refresh the
                // title.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(address)) {
                    tipsBleBleState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same exit path as the hardware back key, so both queue OTA_END through finishAct.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Six distinct entries in the same nine-digit format, with the same 30L argument as the other
     * color-list buttons.
     */
    View.OnClickListener ledMultFlashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> colorsList = new ArrayList<>();
            colorsList.add("000255000");
            colorsList.add("000000255");
            colorsList.add("255000000");
            colorsList.add("255000255");
            colorsList.add("000255255");
            colorsList.add("255255000");
            String order = BleOrderUtils.openLedCollar5(mBleMac, 30L, colorsList);
            et_order.setText(order);
        }
    };

}
