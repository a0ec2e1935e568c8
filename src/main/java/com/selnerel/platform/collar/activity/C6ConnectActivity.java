/*
 * Drives the connect screen for adding a collar and binds the device to the user's account on the
 * server. initCreate reads the BindCheckDTO extra for the MAC and device code, then starts a tick
 * that runs every delayMillis on the main looper. Each tick raises the shown percentage and sends
 * the bind request once a device code is known; once the counter reaches connectTime, it picks the
 * success or failure screen. The bind success callback and the timed success path both end by
 * closing the add-device activities and posting an EBFragment event of type 1025. The tick
 * handler, its counter and the bindRequested and isConnError flags are the state these steps
 * share.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.c6a.C6ARecvNotifyEvent;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class C6ConnectActivity extends BaseAddDevicesActivity{
    /**
     * Number of ticks before the timeout branch runs. With delayMillis at 1000 ms this is about
     * 100 seconds, and the shown percentage is timeCount out of this value.
     */
    private static final long connectTime = 100L;
    private RelativeLayout ll_loading;
    private TextView tvProgress;
    private GifImageView gif_ball;
    private RelativeLayout ll_success;
    private TextView loadingText;
    private ImageView iv_success;
    private TextView successText;
    private ImageView gif_success;
    private RelativeLayout ll_fail;
    private Button btnRetry;
    private ImageView iv_faile;
    private TextView tv_fail_title;
    private BindCheckDTO mBindCheck;
    private String mBleMac;
    private String deviceCode;

    /**
     * Set by connectError so that a later connectOK call returns early instead of replacing the
     * failure screen with the success screen.
     */
    private boolean isConnError = false;
    private int count = 0;
    private boolean isOk = false;
    private boolean isFindDev = false;
    /**
     * Puts the BindCheckDTO under "mBindCheck" and the string under "sm". initCreate dereferences
     * the first and the tick calls equals on the second, so callers must pass both as non-null.
     */
    public static void naviToActResult(Context context, BindCheckDTO mBindCheck,String bangding) {
        Intent intent = new Intent(context, C6ConnectActivity.class);
        intent.putExtra("mBindCheck", mBindCheck);
        intent.putExtra("sm", bangding);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c6connect_activity);
        EventBus.getDefault().register(this);
        mBindCheck = (BindCheckDTO) this.getIntent().getSerializableExtra("mBindCheck");
        LgqLogPlus.d("对象=== "+mBindCheck.getDeviceCode());
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();
        LgqLogPlus.e("C6A连接界面。。。。444。。。。。wd。。。。。。。。。。。。。"+this.getIntent().getStringExtra("sm"));
        // handlerTime starts non-null from its field initializer and only stopHandlerTime or
        // onDestroy set it to null, so this restores it before scheduling.
        if (handlerTime ==null){
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Dropping any pending tick first keeps a single tick chain running. The first tick fires
        // delayMillis later and writes tvProgress, which initViews assigns.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable,delayMillis);
    }


    @Override
    protected void initData() {

    }
    @Override
    protected void initViews() {
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The loading ball GIF is rewound and set to loop 1000 times so it keeps playing through
        // the wait.
        GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1000);
        ll_success = (RelativeLayout) getView(R.id.ll_success);
        loadingText = (TextView) getView(R.id.teljz);
        iv_success = (ImageView) getView(R.id.iv_success);
        successText = (TextView) getView(R.id.tebdcg);
        gif_success = (ImageView) getView(R.id.successgifv);
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        btnRetry = (Button) getView(R.id.btnRetry);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);

        // From the failure layout, the title opens GonggaoxqActivity with type 12, the same page
        // the first bind step opens for its help link.
        tv_fail_title.setOnClickListener(view -> {
            Intent i = new Intent(C6ConnectActivity.this,GonggaoxqActivity.class);
            i.putExtra("type",12);
            startActivity(i);
        });

        // Only the loading layout is visible at start; connectOK or connectError later switch to
        // one of the other two.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    @Override
    protected void initListen() {
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        // Starts at 0%; each tick below overwrites it.
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        successText.setText(LangComm.getString("dev_connect_success"));
    }






    /**
     * Sends the bind request for the device code with an empty second argument and the localized
     * collar name. On failure it only shows a toast; because bindRequested stays true, the tick
     * does not send it again. On success it shows a confirmation, then 500 ms later returns
     * RESULT_OK, finishes, clears the add-device activities and posts event 1025. When isTimeOut
     * is true, the event carries null and the package service screen is opened for deviceCode.
     */
    private void bindC3(String code,boolean isTimeOut) {
        CollarBiz.bind(code, "", LangComm.getString("device_name_collar"),
                AppUtils.getUserToken(mContext), new MyNetBack(){
            @Override
            public boolean onFail(int code, String message) {
                HttpToast.ToastDefault(C6ConnectActivity.this, code, message);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO dto = (CollarBindDTO) data;

                mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("绑定成功");
                        Intent intent = new Intent();
                        C6ConnectActivity.this.setResult(RESULT_OK, intent);
                        C6ConnectActivity.this.finish();
                        C6ConnectActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                        DevicesUtils.getInstance().delAllActivity();
                        if(!isTimeOut){
                            // 配网成功
                            EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                        }else{
                            AppLog.Loge("套餐过期");
                            EventBus.getDefault().post(new EBFragment(1025, null));
                            AppUtils.getOpenPackageServiceActivity(mContext, deviceCode);
                        }
                    }
                }, 500);

            }
        });
    }
    /**
     * Runs on the main thread for every EBFragment. Type 2359 carries a MAC string and type 1291 a
     * C6ARecvNotifyEvent; both are only logged, so neither changes the connect state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment messageEvent) {
        int eventType = messageEvent.eventType;
        //蓝牙广播状态监听
        if (eventType == 2359){
            String mac = (String) messageEvent.getData();
            LgqLogPlus.e("蓝牙在线监听："+mac);
        }
        if (eventType == 1291){
            C6ARecvNotifyEvent event = (C6ARecvNotifyEvent)messageEvent.getData();
            LgqLogPlus.d("返回消息解析------"+event.data);
        }

    }


    /**
     * Marks the failure, removes and disconnects the BLE device by MAC, shows the failure layout
     * and plays its GIF once. stopHandlerTime nulls handlerTime, which stops the tick from posting
     * itself again.
     */
    private void connectError() {
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);

        // 连接失败图片
        GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1);

        // 停止计时
        stopHandlerTime();
    }

    private void connectOK() {
        // Timers stop first even when a failure was already shown, so no tick is re-posted after
        // this call.
        stopHandlerTime();

        if (isConnError) {
            return;
        }

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        // The casts assume both views hold GIF drawables. Any exception is only printed, so the
        // layout switch above stands and the delayed step below still runs.
        try {
            // 连接中停止动画
            GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
            drawable.stop();
            // 连接成功开始动画
            drawable = (GifDrawable) iv_success.getDrawable();
            drawable.reset();
            drawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //3秒后跳转UI
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    /**
     * Removing the callback cancels a pending tick, and nulling handlerTime keeps a tick that is
     * already running from re-posting. The BLE scan is stopped as well.
     */
    private void stopHandlerTime() {
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        BlueScanOpera.getInstance(mContext).stopScan();
    }

    /**
     * Ticks counted since the chain started.
     */
    private long timeCount = 0;
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Interval between ticks, in milliseconds.
     */
    private long delayMillis = 1000;
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            // Example: on the 50th tick timeCount is 50, which is below 100, so the text becomes
            // (int)(50/100.0*100) = 50%. The 100th tick falls into the else branch instead.
            timeCount++;
            if (timeCount < connectTime) {
                tvProgress.setText(((int)((timeCount/(double)connectTime)*100))+"%");
                AppLog.Loge("xyz已经找到设备成功，根据配网token获取设备信息.--"+timeCount+"...."+deviceCode);
                // bindRequested makes the bind request fire once. While deviceCode is null it is
                // retried on every tick.
                if (!bindRequested){
                    if (deviceCode!=null ){
                        bindRequested =true;
                        // The "sm" extra picks the bind mode: "ok" makes bindC3 take its isTimeOut
                        // branch, and any other value takes the normal one.
                        if (getIntent().getStringExtra("sm").equals("ok")){
                            bindC3(deviceCode,true);
                        } else {
                            bindC3(deviceCode,false);
                        }
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                // Reached once timeCount reaches connectTime. isOk chooses the success or failure
                // screen; the failure log uses the dev mode read from SharedPreferences under
                // "devmode" in "SerInfo", defaulting to 12.
                if(isOk){
                    tvProgress.setText("100%");
                    connectOK();
                }else{
                    int dev_mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,dev_mode,"连接超时，连接失败");
                    connectError();
                }
            }
            // Re-posts only while handlerTime is set. connectOK, connectError and onDestroy clear
            // it, which ends the chain.
            if (handlerTime!=null) {
                handlerTime.postDelayed(this,delayMillis);
            }
        }
    };

    /**
     * Closes the add-device activities and posts event 1025 with the device code, the same event
     * the bind callback posts on its normal path.
     */
    private void PetfunAddDevSuccess(){
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, deviceCode));
    }




    @Override
    protected void onDestroy() {
        delayMillis = 10000;
        // The handler is cancelled and cleared before unregistering from EventBus, so no further
        // tick is scheduled after destruction.
        if (handlerTime!=null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set to true by the tick just before it calls bindC3; nothing here resets it.
     */
    boolean bindRequested = false;
}
