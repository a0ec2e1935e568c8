/*
 * Runs the Bluetooth connect-and-bind step for a collar after a passed scan check. initData
 * connects to the MAC from the passed BindCheckDTO, while a main-thread timer counts ticks toward
 * 60 and updates a percent label. When an EventBus event of type 2359 names that MAC, the screen
 * sends a CONFIG order built from the DTO's configData plus a light order, then marks the device
 * found. From then on the timer calls the bind endpoint on ticks that are multiples of 23 until a
 * call succeeds. A success shortens the tick interval, and at the 60th tick the screen shows
 * either the success layout or the failure layout and stops the timer.
 */
package com.selnerel.platform.collar.c6a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class C6aConnectActivity extends BaseAddDevicesActivity {
    private RelativeLayout ll_loading, ll_success, ll_fail;
    private TextView tvLoadingHint, tvProgress, tv_fail_title;
    private GifImageView gif_ball;
    private ImageView iv_success, gif_success;
    private ImageView iv_faile;
    private TextView tvConnectSuccess;
    private Button btnRetry;
    private String mBleMac;
    private String deviceCode;
    private BindCheckDTO mBindCheck;

    /**
     * Set by connectError; once it is set, connectOK leaves the success layout hidden, and
     * onDestroy removes the device from BleManager.
     */
    private boolean isConnError = false;
    /**
     * Reconnect attempts made by BluetoothStateBus, which retries only while this is at most 1,
     * giving at most two retries.
     */
    private int count = 0;
    /**
     * Set when the bind request succeeds; at tick connectTime it decides between the success path
     * and the failure path.
     */
    private boolean isOk = false;
    /**
     * Set once the orders are sent to the matching device; the timer makes no bind call before
     * this.
     */
    private boolean isFindDev = false;
    /**
     * stopHandlerTime sets this to null, which both stops the timer and tells run not to post
     * itself again.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long timeCount = 0;        //连接时间count次数
    /**
     * 定时器间隔
     */
    private long delayMillis = 1000;

    /**
     * Ticks before the outcome is decided, which is 60 seconds at 1000 ms a tick when no bind has
     * succeeded.
     */
    private static final long connectTime = 60;

    /**
     * The DTO goes under "mBindCheck", the key initCreate reads; "sm" is only logged.
     */
    public static void naviToActResult(Context act, BindCheckDTO ss, String nm) {
        Intent it = new Intent(act, C6aConnectActivity.class);
        it.putExtra("mBindCheck", ss);
        it.putExtra("sm", nm);
        act.startActivity(it);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c6a_connect_activity);
        EventBus.getDefault().register(this);
        mBindCheck = (BindCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        // Requires the DTO with configData set; the DTO also supplies the MAC and device code used
        // by the rest of the screen.
        LgqLogPlus.d("对象=== " + mBindCheck.configData.urgencyFootstep);
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();
        LgqLogPlus.e("C6A连接界面。。。。444。。。。。wd。。。。。。。。。。。" + getIntent().getStringExtra("sm"));
        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Removing any pending run first keeps a single timer; the first tick fires one interval
        // later.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount < connectTime) {
                // Progress is the tick share of connectTime: tick 30 of 60 gives 50.0, shown as
                // "50%".
                double progress = ((double) timeCount / (double) connectTime) * 100;
                tvProgress.setText(((int) progress) + "%");
                if (isFindDev) {
                    AppLog.Loge("dev已经找到设备成功，根据配网token获取设备信息.--"+timeCount+"...."+deviceCode);
                    // Bind calls happen only on multiples of 23 while isOk is false, which within
                    // 60 ticks means ticks 23 and 46.
                    if (timeCount %23 == 0 && !isOk) {
                        bindDeviceC6APost("");
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                // Reached at tick 60; both outcomes call stopHandlerTime, so the timer is not
                // posted again after this.
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int devMod2 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devMod2, "连接超时，连接失败");
                    connectError();
                }
            }
            // handlerTime is null once connectOK or connectError has stopped the timer, so the
            // tick is not reposted.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }

        }
    };

    @Override
    protected void initViews() {
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // Restarts the loading animation with a loop count of 1000.
        GifDrawable GifDrawable = (GifDrawable) gif_ball.getDrawable();
        GifDrawable.reset();
        GifDrawable.setLoopCount(1000);
        ll_success = (RelativeLayout) getView(R.id.ll_success);
        tvLoadingHint = (TextView) getView(R.id.teljz);
        iv_success = (ImageView) getView(R.id.iv_success);
        tvConnectSuccess = (TextView) getView(R.id.tebdcg);
        gif_success = (ImageView) getView(R.id.successgifv);
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        btnRetry = (Button) getView(R.id.btnRetry);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));

    }

    @Override
    protected void initListen() {

    }


    @Override
    protected void initData() {
        // Starts the connection; an event of type 2359 carrying this MAC is what moves the flow
        // on.
        BleManager.getInstance().connect(mBleMac);
    }

    /*******************
     * 绑定设备C6A
     *******************************/
    private void bindDeviceC6APost(String mBleMac) {
        LgqLogPlus.e("开始绑定" );
        // On failure an error dialog keyed by the code appears and isOk stays false, so the next
        // multiple of 23 before tick 60, if any, tries again.
        CollarBiz.bindDeviceC6Apost(mBindCheck.getDeviceCode(), mBindCheck.getMacName(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                LgqLogPlus.e("绑定成功4444");
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                isOk = true;
                delayMillis = 20;
                LgqLogPlus.e("绑定成功" );
            }
        });

    }


    /*** 主线程执行  EventBus    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 2359:
                String mac = (String) event.getData();
                // Events carrying another MAC are only logged.
                if (mac.equals(mBleMac)){
                    // The CONFIG order sits in angle brackets and is comma-separated: three
                    // footstep values, the current local time as yyyyMMddHHmmss, then timezone,
                    // wifiCount, isMacConLoc and the three sleep settings, in that order.
                    String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    StringBuffer orderBuffer = new StringBuffer();
                    orderBuffer.append("<CONFIG,")
                            .append(mBindCheck.configData.urgencyFootstep)
                            .append(",")
                            .append(mBindCheck.configData.normalFootstep)
                            .append(",")
                            .append(mBindCheck.configData.uploadFootstepFreq)
                            .append(",")
                            .append(time)
                            .append(",")
                            .append(mBindCheck.configData.timezone)
                            .append(",")
                            .append(mBindCheck.configData.wifiCount)
                            .append(",")
                            .append(mBindCheck.configData.isMacConLoc)
                            .append(",")
                            .append(mBindCheck.configData.outSleepStepConfig)
                            .append(",")
                            .append(mBindCheck.configData.outSleepTimeConfig)
                            .append(",")
                            .append(mBindCheck.configData.intoSleepConfig)
                            .append(">");
                    // CONFIG is handed to sendOrder before the light order, and isFindDev is set
                    // only after both, which lets the timer start bind calls.
                    AntiDropBleOrderUtils.sendOrder(mBleMac, orderBuffer.toString());
                    AntiDropBleOrderUtils.sendOrder(mBleMac, "<LIGHTON,30,255000000,000255000>");
                    isFindDev = true;
                }
                LgqLogPlus.e("蓝牙在线监听："+mac);
                break;
            case 1291:
                // Event type 1291 carries a C6ARecvNotifyEvent, whose data is only logged.
                C6ARecvNotifyEvent event1 = (C6ARecvNotifyEvent) event.getData();
                LgqLogPlus.d("返回消息解析------"+event1.data);
                break;
        }
    }

    /*** 主线程执行  EventBus    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // State 200 with a known MAC triggers a reconnect: count goes from 0 to 1, then from 1 to
        // 2, and after that further events are only logged.
        if (event.state == 200 && !StringUtils.isEmpty(mBleMac)) {
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                int devMod2 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devMod2, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                BleManager.getInstance().connect(mBleMac);
            }
        }

    }


    //连接失败
    private void connectError() {
        isConnError = true;
        // Drops and disconnects the device, switches to the fail layout, plays the failure
        // animation once and stops the timer.
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        GifDrawable GifDrawable = (GifDrawable) iv_faile.getDrawable();
        GifDrawable.reset();
        GifDrawable.setLoopCount(1);
        stopHandlerTime();
    }

    //连接成功
    private void connectOK() {
        stopHandlerTime();
        // stopHandlerTime runs before this check, so the timer stops even when an earlier failure
        // keeps the success layout hidden.
        if(isConnError)return;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        try {
            GifDrawable GifDrawable = (GifDrawable) gif_ball.getDrawable();
            GifDrawable.stop();

            GifDrawable = (GifDrawable) iv_success.getDrawable();
            GifDrawable.reset();
            GifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success layout stays on screen for 3000 ms before PetfunAddDevSuccess runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    //停止定时器
    private void stopHandlerTime() {
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        // The BlueScanOpera scan is halted too, whichever way the timer ends.
        BlueScanOpera.getInstance(mContext).stopScan();
    }

    //添加设备成功
    private void PetfunAddDevSuccess() {
        DevicesUtils.getInstance().delAllActivity();
        // The EBFragment of type 1025 carries deviceCode to EventBus subscribers.
        EventBus.getDefault().post(new EBFragment(1025,deviceCode));
    }

    @Override
    protected void onDestroy() {
        if (isConnError) {
            // A failed device is removed from BleManager again when the screen closes.
            BleManager.getInstance().removeDev(mBleMac);
        }
        // Leaving while the connect timer still runs ends the timer and the connection.
        if (handlerTime != null) {
            stopHandlerTime();
            BleManager.getInstance().disConnect(mBleMac);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
