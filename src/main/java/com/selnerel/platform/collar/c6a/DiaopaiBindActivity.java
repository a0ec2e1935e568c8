/*
 * A progress screen that binds a device described by a BindAntiDropCheckDTO. A main-looper timer
 * ticks once per second over a 60-tick window and shows the percentage. On its first tick it sends
 * CollarBiz.bindDiaopaiApost. Success sets isOk and cuts the tick delay to 10 ms, so the count
 * quickly reaches 60. Then connectOK shows the success view and, after 3 seconds, closes the
 * add-device screens and posts event 1025. A failed request, or reaching 60 ticks without success,
 * shows a warning dialog and backs out.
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
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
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

public class DiaopaiBindActivity extends BaseAddDevicesActivity {
  /**
   * Number of timer ticks in the window. At the normal 1000 ms delay this is about one minute.
   */
  private static final long connectTime = 60;
  private RelativeLayout ll_fail;
  private RelativeLayout ll_loading;
  private RelativeLayout ll_success;
  private TextView tvProgress;
  private Button btnRetry;
  private GifImageView gif_ball;
  private ImageView gif_success;
  private ImageView iv_success;
  private ImageView iv_faile;
  private TextView tvBindHint;
  private TextView tv_fail_title;
  private boolean isConnError = false;
  private TextView tvConnectSuccess;
  private int count = 0;
  private boolean isOk = false;
  private boolean isFindDev = false;
  private BindAntiDropCheckDTO mBindCheck;
  private String mBleMac;//连接mac
  private String deviceCode;

  /**
   * Both extras are read back in initCreate. bindCheck must not be null, because initCreate
   * dereferences it at once.
   */
  public static void naviToActResult(Context context, BindAntiDropCheckDTO bindCheck, String s) {
    Intent intent = new Intent(context, DiaopaiBindActivity.class);
    intent.putExtra("mBindCheck", bindCheck);
    intent.putExtra("sm", s);
    context.startActivity(intent);
  }

  @Override protected void initCreate(Bundle savedInstanceState) {
    setContentView(R.layout.diaopai_connect_activity);
    EventBus.getDefault().register(this);
    // The object is read back from the "mBindCheck" extra, and its mac and device code are cached
    // for the timer and the BLE calls.
    mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
    LgqLogPlus.d("对象=== " + mBindCheck.deviceCode);
    mBleMac = mBindCheck.getMac();
    deviceCode = mBindCheck.getDeviceCode();

    LgqLogPlus.e("C6A连接界面。。。。444。。。。。wd。。。。。。。。。。。。" + getIntent().getStringExtra("sm"));
    if (handlerTime == null) {
      handlerTime = new Handler(Looper.getMainLooper());
    }
    // Removing before posting ensures only one tick is pending, even if initCreate runs again on
    // the same handler.
    handlerTime.removeCallbacks(runnable);
    handlerTime.postDelayed(runnable, delayMillis);
  }

  @Override protected void initViews() {
    ll_loading = (RelativeLayout) getView(R.id.ll_loading);
    tvProgress = (TextView) getView(R.id.tv_progress);
    gif_ball = (GifImageView) getView(R.id.gif_ball);
    GifDrawable drawableball = (GifDrawable) gif_ball.getDrawable();
    drawableball.reset();// 重头开始播放
    // Loops the loading animation up to 1000 times while the timer runs.
    drawableball.setLoopCount(1000);// 设置循环播放次数

    ll_success = (RelativeLayout) getView(R.id.ll_success);
    tvBindHint = (TextView) getView(R.id.teljz);
    iv_success = (ImageView) getView(R.id.iv_success);
    tvConnectSuccess = (TextView) getView(R.id.tebdcg);
    gif_success = (ImageView) getView(R.id.successgifv);
    ll_fail = (RelativeLayout) getView(R.id.ll_fail);
    btnRetry = (Button) getView(R.id.btnRetry);
    // Retry simply leaves this screen through onBackPressed.
    btnRetry.setOnClickListener(v -> onBackPressed());
    iv_faile = (ImageView) getView(R.id.iv_faile);
    tv_fail_title = (TextView) getView(R.id.tv_fail_title);
    tv_fail_title.setVisibility(View.GONE);

    // The screen starts in the loading state; success and failure views are swapped in later.
    ll_loading.setVisibility(View.VISIBLE);
    ll_success.setVisibility(View.GONE);
    ll_fail.setVisibility(View.GONE);
  }

  @Override protected void initData() {
  }

  @Override protected void initListen() {
  }

  @Override protected void initLang() {
    tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
    tvProgress.setText("0%");
    btnRetry.setText(LangComm.getString("dev_re_connect"));
    tv_fail_title.setText(LangComm.getString("dev_connect_fail"));// 连接失败
    tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));//连接成功
  }

  /**
   * bindRequested makes the timer send the bind request only once. failureShown makes onFail show
   * its dialog and back out only once.
   */
  boolean bindRequested, failureShown;
  /**
   * 进行计时
   */
  Handler handlerTime = new Handler(Looper.getMainLooper());
  private long timeCount = 0;// 计时
  private long delayMillis = 1000;
  Runnable runnable = new Runnable() {
    @Override public void run() {
      timeCount++;
      if (timeCount < connectTime) {
        // The percentage is truncated: tick 1 gives 1/60*100 = 1.67, shown as "1%", and tick 30
        // gives "50%".
        tvProgress.setText(((int) ((double) timeCount /
            (double) connectTime * 100)) + "%");
        if (!bindRequested) {//避免多次发
          if (deviceCode != null) {
            if (!isOk) {
              bindRequested = true;
              bindDeviceDPAPost(deviceCode);
            }
          }
        }
      } else {//超时
        AppLog.Loge("移除定时器，重新刷新数据");
        // Reached once timeCount hits 60. With isOk set, the progress jumps to 100% and connectOK
        // stops the timer, which nulls handlerTime.
        if (isOk) {
          tvProgress.setText("100%");
          delayMillis = 1000000000;
          connectOK();
        } else {
          int devModeSer =
              SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
          AppLog.LogeDev(mContext, devModeSer, "连接超时，连接失败");
          AppDialog.showOneButton(mContext, LangComm.getString("warn"),
              LangComm.getString("platform_bind_failure"), null);
          // After backing out, the reschedule at the end of run uses this long delay.
          delayMillis = 1000000000;
          onBackPressed();
        }
      }
      // stopHandlerTime sets handlerTime to null, and this check then stops the runnable from
      // posting itself again.
      if (handlerTime != null) {
        handlerTime.postDelayed(this, delayMillis);
      }
    }
  };

  private void bindDeviceDPAPost(String deviceCode) {
    LgqLogPlus.e("开始绑定");
    // The request uses the code stored in mBindCheck, not the parameter passed in.
    String deviceCode1 = mBindCheck.getDeviceCode();
    mBindCheck.getMacName();
    CollarBiz.bindDiaopaiApost(deviceCode1, AppUtils.getUserToken(mContext), new MyNetBack() {
      @Override public boolean onFail(int errorCode, String errorMessage) {
        LgqLogPlus.e("绑定失败4444");
        if (!failureShown) {
          isOk = false;
          // The delay is raised before stopHandlerTime removes the pending tick and nulls the
          // handler, so no further ticks follow the failure.
          delayMillis = 100000000;
          failureShown = true;
          AppDialog.showOneButton(mContext, LangComm.getString("warn"),
              LangComm.getString("http_error_" + errorCode), null);
          stopHandlerTime();
          onBackPressed();
        }
        return false;
      }

      @Override public void onSuccess(Object object) {
        isOk = true;
        // The remaining ticks now run 10 ms apart. For example, success at tick 5 leaves 55 ticks,
        // about 550 ms, before the timeout branch runs connectOK.
        delayMillis = 10;
        LgqLogPlus.e("绑定成功");
      }
    });
  }

  /**
   * Runs on the main thread. Events 2359 and 1291 are only logged here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(EBFragment event) {
    int eventType = event.eventType;
    if (eventType == 2359) {
      String blueCode = (String) event.getData();
      LgqLogPlus.e("蓝牙在线监听：" + blueCode);
    }
    if (eventType == 1291) {
      C6ARecvNotifyEvent c6ARecvNotifyEvent = (C6ARecvNotifyEvent) event.getData();
      LgqLogPlus.d("返回消息解析------" + c6ARecvNotifyEvent.data);
    }
  }

  //连接失败
  private void connectError() {
    isConnError = true;
    BleManager.getInstance().removeDev(mBleMac);
    BleManager.getInstance().disConnect(mBleMac);
    ll_loading.setVisibility(View.GONE);
    ll_success.setVisibility(View.GONE);
    ll_fail.setVisibility(View.VISIBLE);
    GifDrawable drawableFail = (GifDrawable) iv_faile.getDrawable();
    drawableFail.reset();
    drawableFail.setLoopCount(1);
    stopHandlerTime();
  }

  //连接成功
  private void connectOK() {
    // The timer is stopped first, so later ticks cannot run the timeout branch again. If
    // isConnError is set, nothing else changes.
    stopHandlerTime();
    if (isConnError) {//连接失败
      return;
    }
    ll_loading.setVisibility(View.GONE);
    ll_success.setVisibility(View.VISIBLE);
    ll_fail.setVisibility(View.GONE);
    // The cast throws if the views do not hold GIF drawables. The catch keeps the success view and
    // the delayed finish going.
    try {
      ((GifDrawable) gif_ball.getDrawable()).stop();
      GifDrawable temp_success = (GifDrawable) iv_success.getDrawable();
      temp_success.reset();//重头开始播放
      temp_success.setLoopCount(1);//设置循环播放一次
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Waits 3000 ms so the success view stays visible before the add-device screens close.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        PetfunAddDevSuccess();
      }
    }, 3000);
  }

  private void stopHandlerTime() {
    if (handlerTime != null) {
      handlerTime.removeCallbacks(runnable);
      // Nulling the handler also makes the runnable's final repost check and onDestroy skip it.
      handlerTime = null;
    }
    BlueScanOpera.getInstance(mContext).stopScan();
  }

  private void PetfunAddDevSuccess() {
    // Closes the add-device screens and posts event 1025 with the device code, the same finish as
    // status 1 on the code-entry screen.
    DevicesUtils.getInstance().delAllActivity();
    EventBus.getDefault().post(new EBFragment(1025, deviceCode));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //取消监听
    EventBus.getDefault().unregister(this);
    if (handlerTime != null) {
      handlerTime.removeCallbacks(runnable);
    }
  }
}
