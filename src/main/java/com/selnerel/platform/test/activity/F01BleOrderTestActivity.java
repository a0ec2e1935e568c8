/*
 * A debug screen that sends typed text commands over Bluetooth LE to one device, whose MAC and
 * name come from the launching intent, and logs what is sent and received with timestamps. The
 * send button checks that the device is connected and has a write characteristic, picks a sender
 * by that characteristic's UUID, and appends the command to the send log. The config button
 * fetches server settings; the network callback posts them to mHandler, which builds a
 * configuration command and puts it in the input box without sending it. EventBus events refresh
 * the title's connection state and append incoming data, and registration is undone in onDestroy.
 */
package com.selnerel.platform.test.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class F01BleOrderTestActivity extends BaseFatherActivity{

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_titleTip;
    private EditText et_order;
    private Button send_order;
    private Button btn_config;

    private TextView tv_sendData;
    private TextView tv_getData;

    private Button btn_testShort;
    private Button btn_testLong;

    /**
     * Key for every BleManager and BlueOper lookup and for filtering EventBus events; it is null
     * if the launching intent lacked the "mBleMac" extra.
     */
    private String mBleMac;
    private String mBleName;
    /**
     * Set only when mHandler receives message 1, so it holds the most recent server config.
     */
    private BasicDto mBasicDto;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(mContext,String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    private TextView tv_cleanSendData;
    View.OnClickListener cleanSendDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_sendData.setText("发送：\n");
        }
    };

    private TextView tv_cleanGetData;
    View.OnClickListener cleanGetDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_getData.setText("接收：\n");
        }
    };

    View.OnClickListener sendOrderClickListener = new View.OnClickListener() {//发送指令
        @Override
        public void onClick(View v) {
            // 3 = connected
            if (BleManager.getInstance().getBleState(mBleMac) != 3) {
                ToastView.bottomShow(mContext,"蓝牙已断开连接");
                return;
            }
            // After trimming, an empty input is still passed to the sender.
            String strOrder = et_order.getText().toString().trim();

            //先判断是F10还是F01
            BlueThDTO blueThDTO = BlueOper.getInstance().getBlueDTO(mBleMac);
            // Without a write characteristic nothing is sent, and the early return keeps the send
            // log unchanged.
            if (blueThDTO == null || blueThDTO.getWriteCharacteristic() == null) {
                ToastView.bottomShow(mContext,"指令发送失败");
                return;
            }
            if (blueThDTO != null) {
                if (blueThDTO.getWriteCharacteristic() != null) {
                    String writeUuid = blueThDTO.getWriteCharacteristic().getUuid().toString();
                    AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid + "--区分芯片类型");
                    // The UUID string is compared case-insensitively, so case differences do not
                    // matter. "000000A2…" routes to sendOrder, "0000FFF2…" to sendOrderF10, and
                    // any other UUID falls back to sendOrder.
                    if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                        AppLog.Loge("---------F01---------");
                        F01BleOrderUtils.sendOrder(mBleMac,strOrder);
                    } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                        AppLog.Loge("---------F10---------");
                        F01BleOrderUtils.sendOrderF10(mBleMac,strOrder);
                    }else {
                        F01BleOrderUtils.sendOrder(mBleMac,strOrder);
                    }
                }
            }


            // Appended on every tap that reaches a write, whichever branch above ran.
            tv_sendData.append(AppUtils.onLoadTime() + "  " +strOrder + "\n");
        }
    };

    View.OnClickListener configClickListener = new View.OnClickListener() {//联网
        @Override
        public void onClick(View v) {
            // The server request needs a user token, so it runs only when logged in; otherwise a
            // toast asks the user to log in.
            if(AppUtils.IsLogin(mContext)){
                getF01ConfigDataByServer();
            }else{
                ToastView.bottomShow(mContext,"请先登录APP");
            }
        }
    };

    View.OnClickListener testShortClickListener = new View.OnClickListener() {//短指令
        @Override
        public void onClick(View v) {
            // Only fills the input box with a generated command from a short payload; the user
            // still taps send to write it.
            String shortCmd = F01BleOrderUtils.testOrderF01Data("123");
            AppLog.Loge("发送的F01蓝牙指令为："+ shortCmd);
            et_order.setText(shortCmd);
        }
    };

    View.OnClickListener testLongClickListener = new View.OnClickListener() {//长指令
        @Override
        public void onClick(View v) {
            // Same as the short test, with a 26-letter payload to exercise a longer command.
            String longCmd = F01BleOrderUtils.testOrderF01Data("qwertyuiopasdfghjklmnbvcxz");
            AppLog.Loge("发送的F01蓝牙指令为："+ longCmd);
            et_order.setText(longCmd);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_ble_test);
        setCanSwipeFinish(false);
        // Must stay paired with the unregister in onDestroy, or the activity would keep receiving
        // events after it is gone.
        EventBus.getDefault().register(this);

        mBleMac = getIntent().getStringExtra("mBleMac");
        mBleName = getIntent().getStringExtra("mBleName");

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_titleTip = (TextView) getView(R.id.tv_titleTip);
        btn_back.setOnClickListener(backClickListener);

        // The title starts as CONNECT and is corrected only when a state event (307) for this MAC
        // arrives.
        tv_title.setText("F01调试"+"(" + mBleMac + ")" + "CONNECT");
        /**设备名称*/
        if (!AppUtils.IsNullString(mBleName)) {
            tv_titleTip.setVisibility(View.VISIBLE);
            tv_titleTip.setText(mBleName);
        }else {
            tv_titleTip.setVisibility(View.GONE);
        }

        et_order = (EditText) getView(R.id.et_order);
        send_order = (Button) getView(R.id.send_order);
        tv_sendData = (TextView) getView(R.id.tv_sendData);
        tv_getData = (TextView) getView(R.id.tv_getData);
        tv_sendData.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_getData.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The logs are cleared and given their headers here; the clear buttons later reset them to
        // headers written with a full-width colon.
        tv_sendData.setText("");
        tv_getData.setText("");
        tv_sendData.append("发送:\n");
        tv_getData.append("接收:\n");

        tv_cleanSendData = (TextView) getView(R.id.tv_cleanSendData);
        tv_cleanGetData = (TextView) getView(R.id.tv_cleanGetData);
        btn_config = (Button) getView(R.id.btn_config);
        btn_testShort = (Button) getView(R.id.btn_testShort);
        btn_testLong = (Button) getView(R.id.btn_testLong);

        tv_cleanSendData.setOnClickListener(cleanSendDataClickListener);
        tv_cleanGetData.setOnClickListener(cleanGetDataClickListener);
        send_order.setOnClickListener(sendOrderClickListener);
        btn_config.setOnClickListener(configClickListener);
        btn_testShort.setOnClickListener(testShortClickListener);
        btn_testLong.setOnClickListener(testLongClickListener);
    }

    //区分蓝牙状态
    private void tipsBleBleState() {
        // State code 3 is the same connected value the send button checks.
        if (BleManager.getInstance().getBleState(mBleMac) == 3) {
            tv_title.setText("F01调试"+"(" + mBleMac + ")" + "CONNECT");
        } else {
            tv_title.setText("F01调试"+"(" + mBleMac + ")" + "DISCONNECT");
        }
    }

    //获取F01配网信息
    private void getF01ConfigDataByServer() {
        // The device type comes from a stored server-mode integer that defaults to 12. A value of
        // 21 gives "F01" and 25 gives "F10"; anything else, including the default 12, gives "F01".
        int tmp_server = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                "SerInfo", 12);
        String tmp_device = "";
        if (tmp_server == 21) {
            tmp_device = "F01";
        } else if (tmp_server == 25) {
            tmp_device = "F10";
        }else {
            tmp_device = "F01";
        }

        String token = AppUtils.getUserToken(mContext);
        // onFail toasts the error and returns false. onSuccess passes the raw object with code 1
        // to mHandler, which casts it to BasicDto.
        F01Biz.getF01BasicBaseConfig(token,tmp_device, new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(F01BleOrderTestActivity.this,errCode,errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppUtils.sendMessage(1, obj, mHandler);
            }
        });
    }

    //生成F01配网指令并填入输入框
    private void startConnectF01(BasicDto dto) {
        // A missing dto or server section means no command is built and the input box is left as
        // it was.
        if (dto == null || dto.getServer() == null) {
            return;
        }
        String MQTTPWD = dto.getToken();
        String MQTTHOST = dto.getServer().getUrl();
        int MQTTPORT = dto.getServer().getPort();

        String uid = AppUtils.getAppUUID(mContext);
        int strLen = 10;
        CommonStringUtils.genRandomNumByUUid(uid, strLen);

        // These fixed network credentials are built into every generated configuration command.
        String testSSID = "examplewifi3";
        String testWifiPwd = "WIFI_PASSWORD_PLACEHOLDER";

        // The server token is passed as the password argument, together with the server URL and
        // port.
        String testOrder = F01BleOrderUtils.configNetF01Data(testSSID, testWifiPwd, MQTTHOST, MQTTPORT, MQTTPWD);
        AppLog.Loge("发送的F01蓝牙指令为："+ testOrder);

        // The command only lands in the input box; writing it to the device still takes the send
        // button.
        et_order.setText(testOrder);
    }


    private void finishAct(){
        // Returns RESULT_CANCELED with an empty intent, and applies the slide-out animation right
        // after finish.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct so it gives the same result and animation as the
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the device entry from BleManager when the screen closes; an empty MAC skips the
        // call.
        if (!AppUtils.IsNullString(mBleMac)) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // ThreadMode.MAIN delivers events on the UI thread, so the views can be updated directly.
        // Event 307 carries a MAC string; event 1537 carries an F01RecvNotifyEvent.
        switch (event.eventType) {
            case 307:
                String sMac = (String) event.getData();
                if (mBleMac != null && mBleMac.equalsIgnoreCase(sMac)) {//通知蓝牙状态,更新title
                    tipsBleBleState();
                }
                break;
            case 1537:// 收到F01指令
                F01RecvNotifyEvent recvNotifyEvent = (F01RecvNotifyEvent) event.getData();
                if (recvNotifyEvent != null) {
                    // Data from other devices is dropped. If mBleMac is null, equalsIgnoreCase
                    // returns false, so nothing is appended.
                    if (recvNotifyEvent.address.equalsIgnoreCase(mBleMac)) {
                        tv_getData.append(AppUtils.onLoadTime() + "  " + recvNotifyEvent.data + "\n");
                    }
                }
                break;
            default:
                break;
        }
    }
}
