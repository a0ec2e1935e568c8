/*
 * Runs an over-the-air firmware update for the device described by the intent's CollorVersionDTO,
 * and shows its progress as one of five screens chosen by updateType. startUpdate sends the update
 * order to the server. Its result, and every later poll result, is posted to mHandler with a what
 * code, so the dealWith methods run on the main looper. After the order is accepted, a one-second
 * heartbeat first polls Wi-Fi status and then upgrade progress. It stops once a final state (2, 3
 * or 4) is shown, the user leaves, or the activity is destroyed.
 */
package com.selnerel.platform.collar.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarUpdateSureWifiActivity extends BaseFatherAddDevicesActivity {
    /**
     * Number of one-second heartbeat ticks before the Wi-Fi stage is treated as connected. With
     * 10, the forced switch happens on the tenth tick, about ten seconds after onCreateHeart.
     */
    private static final int WIFI_CONNECT_SUCCESS_TIME = 10;
    private ImageButton btn_back;
    private TextView tv_title;

    private View view_connecting, view_failure, view_success, view_failureWifi;
    private GifImageView gif_leida;
    private TextView tv_connectingTips;
    private Button btn_reconnect;
    /**
     * Read from the intent extra "mCollorVersionDTO"; its device code, version, download URL and
     * minimum power feed every request in this screen.
     */
    private CollorVersionDTO mCollorVersionDTO;
    private int updateType = 0;//0-连接界面，1-Wifi连接成功-升级中，2-升级成功，3-wifi连接失败，4-升级失败
    /**
     * Sent to the device with the update order, and shown on the Wi-Fi failure screen.
     */
    private String strWifiSSID, strWifiPWD;
    /**
     * Once true, Wi-Fi polling stops and progress polling starts; it is set by a status-1 reply or
     * by the ten-tick timeout.
     */
    private boolean wifiConnectStatus = false;
    /**
     * Once true, heartCheckWays sends no more requests.
     */
    private boolean updateSuccessStatus = false;
    private TextView tv_failureWifi_title, tv_wifi_ssid, tv_wifiSSID, tv_wifi_pwd, tv_wifiPWD;
    private TextView tv_failure_title, tv_failure_content, tv_success_title, tv_success_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c4_update_surewifi);
        setCanSwipeFinish(false);
        getNewIntent();
        // Without a DTO, none of the listeners, texts or requests are set up, and the layout stays
        // as inflated.
        if (mCollorVersionDTO == null) {
            return;
        }
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));
        initView();
        initUI();
        // The connecting screen must be in place before startUpdate, because dealWithUpdate and
        // the animation listeners test updateType == 0.
        updateType = 0;
        updateCurView(0);
        startUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getNewIntent read the new extras. Only the fields are refreshed; the
        // views and the running update are left as they are.
        setIntent(intent);
        getNewIntent();
    }

    //获取参数
    private void getNewIntent() {
        // Missing extras leave the fields null; the SSID and password are then shown as empty text
        // by initUI.
        if (getIntent() != null) {
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
            strWifiSSID = getIntent().getStringExtra("strWifiSSID");
            strWifiPWD = getIntent().getStringExtra("strWifiPWD");
        }
    }

    //初始化控件
    private void initView() {
        view_connecting = getView(R.id.view_connecting);
        gif_leida = (GifImageView) getView(R.id.gif_leida);
        tv_connectingTips = (TextView) getView(R.id.tv_connectingTips);

        view_failure = getView(R.id.view_failure);
        tv_failure_title = (TextView) getView(R.id.tv_failure_title);
        tv_failure_content = (TextView) getView(R.id.tv_failure_content);

        view_success = getView(R.id.view_success);
        tv_success_title = (TextView) getView(R.id.tv_success_title);
        tv_success_content = (TextView) getView(R.id.tv_success_content);

        view_failureWifi = getView(R.id.view_failureWifi);
        tv_failureWifi_title = (TextView) getView(R.id.tv_failureWifi_title);
        tv_wifi_ssid = (TextView) getView(R.id.tv_wifi_ssid);
        tv_wifiSSID = (TextView) getView(R.id.tv_wifiSSID);
        tv_wifi_pwd = (TextView) getView(R.id.tv_wifi_pwd);
        tv_wifiPWD = (TextView) getView(R.id.tv_wifiPWD);
        btn_reconnect = (Button) getView(R.id.btn_reconnect);
        // The reconnect button is on the Wi-Fi failure screen and runs a version check rather than
        // restarting the update directly.
        btn_reconnect.setOnClickListener ( reconnectClick );

    }

    //初始化内容
    private void initUI() {
        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("collorUpdateFailContent"));
        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));

        tv_failureWifi_title.setText(LangComm.getString("collorUpdateWifiFail"));
        tv_wifi_ssid.setText(LangComm.getString("tv_wifi_ssid"));
        // Needs getNewIntent to have run first, so the values shown are the ones sent to the
        // device.
        tv_wifiSSID.setText(strWifiSSID);
        tv_wifi_pwd.setText(LangComm.getString("tv_wifi_pwd"));
        tv_wifiPWD.setText(strWifiPWD);
        btn_reconnect.setText(LangComm.getString("dev_re_connect"));
    }

    //选择界面
    private void updateCurView(int updateType) {
        //类型： 0-连接界面，1-Wifi连接成功-升级中，2-升级成功，3-wifi连接失败，4-升级失败
        if (updateType == 0) {
            // States 0 and 1 share the connecting view and differ only in GIF and tip text. States
            // 2, 3 and 4 each show one result view and cancel the heartbeat. Any other value
            // changes nothing.
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            view_failureWifi.setVisibility(View.GONE);
            gif_leida.setImageResource ( R.drawable.c4_wifi_connect );
            GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable ();
            gifFromResource.reset ();
            // A large loop count keeps the animation running while polling goes on, until the
            // state changes.
            gifFromResource.setLoopCount ( 3000 );
            tv_connectingTips.setText ( LangComm.getString ( "collorUpdateTips1" ) );
        } else if (updateType == 1) {
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            view_failureWifi.setVisibility(View.GONE);
            gif_leida.setImageResource ( R.drawable.c4_wifi_updating );
            GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable ();
            gifFromResource.reset ();
            gifFromResource.setLoopCount ( 3000 );
            tv_connectingTips.setText ( LangComm.getString ( "collorUpdateTips2" ) );
        } else if (updateType == 2) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);
            view_failureWifi.setVisibility(View.GONE);
            // Resetting stops the GIF on its first frame while the result view is shown.
            GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable ();
            gifFromResource.reset ();
            // Final states stop polling here, so callers do not have to cancel the heartbeat
            // themselves.
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks ( heart_Runnable );
            }
        } else if (updateType == 3) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            view_failureWifi.setVisibility(View.VISIBLE);
            GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable ();
            gifFromResource.reset ();
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks ( heart_Runnable );
            }
        } else if (updateType == 4) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_success.setVisibility(View.GONE);
            view_failureWifi.setVisibility(View.GONE);
            GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable ();
            gifFromResource.reset ();
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks ( heart_Runnable );
            }
        }
    }

    //升级前检验固件版本
    private void checkCollarVersion() {
        // The progress dialog is dismissed in both callbacks, so it never stays up after the
        // request ends.
        mNoralProgressDialog.showProgress("");
        String strToken = AppUtils.getUserToken(mContext);
        CollarBiz.checkVersionCollor(mCollorVersionDTO.getDeviceCode(), strToken, new MyNetBack() {

            @Override
            public boolean onFail(int iStatus, String strMessage) {
                mNoralProgressDialog.dismiss(CollarUpdateSureWifiActivity.this);
                HttpToast.ToastDefault(CollarUpdateSureWifiActivity.this, iStatus, strMessage);
                return false;
            }

            @Override
            public void onSuccess(Object mObject) {
                mNoralProgressDialog.dismiss(CollarUpdateSureWifiActivity.this);
                // Routed as what 4, so dealWithVersion runs on the main looper.
                AppUtils.sendMessage(4, mObject, mHandler);
            }
        });
    }

    //重新检查版本
    View.OnClickListener reconnectClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same check can be repeated; each tap sends a new request.
            checkCollarVersion ();
        }
    };

    /**
     * Single dispatch point: each network callback posts its result here with a what code, and the
     * matching dealWith method updates state and views.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //1-查看升级状态，2-获取wifi状态，3-获取升级进度，4-版本检查结果
            switch (msg.what) {
                case 1:
                    CollorUpdateDTO mGetUpdateCollorDTO = (CollorUpdateDTO) msg.obj;
                    dealWithUpdate(mGetUpdateCollorDTO);
                    break;
                case 2:
                    CollorUpdateDTO mWifiCollorDTO = (CollorUpdateDTO) msg.obj;
                    dealWithWifiStatus(mWifiCollorDTO);
                    break;
                case 3:
                    CollorUpdateDTO mProgressCollorDTO = (CollorUpdateDTO) msg.obj;
                    dealWithUpgradeProgress(mProgressCollorDTO);
                    break;
                case 4:
                    CollorVersionDTO mVersionDTO = (CollorVersionDTO) msg.obj;
                    dealWithVersion(mVersionDTO);
                    break;
            }
        }
    };

    private void dealWithVersion(CollorVersionDTO mCollorVersionDTO) {
        if (mCollorVersionDTO != null) {
            // Statuses 1 and 2 show a one-button dialog whose button leaves the flow through
            // dialogClickListener. Status 3 shows a dialog with no listener, so the user stays on
            // this screen. Status 4 finishes with RESULT_CANCELED. Other values and a null result
            // do nothing.
            int status = mCollorVersionDTO.getUpdateStatus();
            if (status == 1) {
                AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("already_new_version"), dialogClickListener);
            } else if (status == 2) {
                AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("collor_update_offline"), dialogClickListener);
            } else if (status == 3) {
                // The minimum power comes from the field passed in the intent, not from the
                // response; the parameter shadows it, hence this.
                String str = AppUtils.dealDoubleMoneyTure(this.mCollorVersionDTO.getOtaMinPower()) + "%";
                AppDialog.showOneButton(this, LangComm.getString("warn"), String.format(LangComm.getString("collor_update_nopower"), str), null);
            } else if (status == 4) {
                // An empty Intent is returned so the caller receives a non-null data object with
                // the cancel code.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }
    }

    //第一步：主动开始升级请求
    private void startUpdate() {
        // Both flags are cleared so heartCheckWays starts again from the Wi-Fi stage.
        wifiConnectStatus = false;
        updateSuccessStatus = false;
        if (mCollorVersionDTO != null) {
            AppLog.Loge("C4升级111111111111111111111111111111");
            LogToFileUtils.writeToFile("log_net", "-------------C4启动升级-------------");
            // On failure the screen goes straight to state 4 and the heartbeat is never started.
            // On success the reply goes through what 1 to dealWithUpdate.
            CollarBiz.updateOrderCollor(mCollorVersionDTO.getDeviceCode(), 2, mCollorVersionDTO.getNewVersion(), mCollorVersionDTO.getNewVerDownloadUrl(), strWifiSSID, strWifiPWD, AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int iStatus, String strMessage) {
                    LogToFileUtils.writeToFile("log_net", "C4启动升级异常：" + "url:" + Constant.NET_BASE_URL + "/service/device/control/collar/upgrade  iStatus:" + iStatus);
                    HttpToast.ToastDefault(CollarUpdateSureWifiActivity.this, iStatus, strMessage);
                    AppLog.Loge("提前升级失败");
                    // Shows the update-failure screen immediately; there is no heartbeat to cancel
                    // yet.
                    updateType = 4;
                    updateCurView(updateType);
                    return false;
                }

                @Override
                public void onSuccess(Object mObject) {
                    AppLog.Loge("C4升级222222222222222222222222");
                    LogToFileUtils.writeToFile("log_net", "-------------C4启动升级---------成功----");
                    AppUtils.sendMessage(1, mObject, mHandler);
                }
            });
        }
    }

    //检查升级操作结果--查看升级状态
    private void dealWithUpdate(CollorUpdateDTO mCollorDTO) {
        if (mCollorDTO != null) {
            AppLog.Loge("C4升级33333333333333333333");
            //升级是否成功，0-不成立，1-成立
            if (mCollorDTO.getStatus() == 0) {
                AppLog.Loge("提前升级失败");
                updateType = 4;
                updateCurView(updateType);
            } else {
                AppLog.Loge("C4升级444444444444444444444444");
                onCreateHeart();
            }
        }
    }

    //获取wifi状态
    private void dealWithWifiStatus(CollorUpdateDTO mCollorDTO) {
        // Guards against late replies: after a forced or real success, a stale status 0 can no
        // longer switch the screen to the Wi-Fi failure state.
        if (wifiConnectStatus) {
            AppLog.Loge("wifi默认已经成功，不再往下走");
            return;
        }
        if (mCollorDTO != null) {
            LogToFileUtils.writeToFile("log_net", "-------------C4查询wifi---------结果：" + mCollorDTO.getWifiConStatus());
            // Status 0 goes to state 3, which also cancels the heartbeat; a retry then needs the
            // reconnect button.
            if (mCollorDTO.getWifiConStatus() == 0) {
                wifiConnectStatus = false;
                AppLog.Loge("wifi失败");
                updateType = 3;
                updateCurView(updateType);
            } else if (mCollorDTO.getWifiConStatus() == 1) {
                wifiConnectStatus = true;
                AppLog.Loge("wifi连接成功,开始转场动画");
                gif_leida.setImageResource(R.drawable.c4_wifi_complte);
                GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable();
                gifFromResource.reset();
                gifFromResource.setLoopCount(1);
                // State 1 is entered only after the one-loop completion GIF ends, and only from the
                // connecting screen: progress polling already runs during the animation because
                // wifiConnectStatus is set first, so a final state (2 or 4) may come first and stays.
                gifFromResource.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        AppLog.Loge("转场动画播放完成");
                        if (updateType == 0) {
                            updateType = 1;
                            updateCurView(updateType);
                        }
                    }
                });
            } else {
                // Values other than 0 and 1 leave the flags unchanged, so the next tick asks
                // again.
                AppLog.Loge("继续查询，等待Wifi连接");
            }
        }
    }

    //获取升级进度
    private void dealWithUpgradeProgress(CollorUpdateDTO mCollorDTO) {
        if (mCollorDTO != null) {
            // Negative means failure; 0 to 99 means still running, so 45 logs "45%" and polling
            // continues; 100 or more means success.
            int upgradeBar = mCollorDTO.getUpgradeBar();
            if (upgradeBar < 0) {
                updateSuccessStatus = false;
                AppLog.Loge("查询进度,升级失败");
                updateType = 4;
                updateCurView(updateType);
            } else if (upgradeBar < 100) {
                updateSuccessStatus = false;
                AppLog.Loge("升级中,进度：" + upgradeBar + "%");
            } else {
                AppLog.Loge("升级成功");
                // Set before updateCurView so heartCheckWays also stops sending progress requests.
                updateSuccessStatus = true;
                updateType = 2;
                updateCurView(updateType);
            }
        }
    }

    private void checkWifiStatus() {
        String strToken = AppUtils.getUserToken(mContext);
        // Only called while wifiConnectStatus is false; the reply goes to dealWithWifiStatus as
        // what 2.
        CollarBiz.checkWifiStatusUpdateCollor(mCollorVersionDTO.getDeviceCode(), strToken, new MyNetBack() {

            @Override
            public void onSuccess(Object mObject) {
                AppLog.Loge("C4升级666666666666666666");
                AppUtils.sendMessage(2, mObject, mHandler);
            }

            @Override
            public boolean onFail(int iStatus, String strMessage) {
                // A failed poll changes nothing; the next heartbeat tick sends it again.
                return false;
            }
        });
    }

    //检查升级进度
    private void checkUpgradeProgress() {
        String strToken = AppUtils.getUserToken(mContext);
        // The reply goes to dealWithUpgradeProgress as what 3. A failed request is ignored, and
        // the next tick retries.
        CollarBiz.checkCollorUpgradeProgress(mCollorVersionDTO.getDeviceCode(), strToken, new MyNetBack() {

            @Override
            public void onSuccess(Object mObject) {
                AppUtils.sendMessage(3, mObject, mHandler);
            }

            @Override
            public boolean onFail(int iStatus, String strMessage) {
                return false;
            }
        });
    }

    /**
     * Created by onCreateHeart and set to null by onDestroy and backPressed; heart_Runnable
     * reposts itself through it every second.
     */
    private Handler mHandler_heart;
    /**
     * Number of heartbeat ticks since onCreateHeart, compared with WIFI_CONNECT_SUCCESS_TIME.
     */
    private int countTime = 0;

    public void onCreateHeart() {
        // Restarting clears the tick count and cancels any earlier loop, so two heartbeats never
        // run at once.
        countTime = 0;
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
        }
        // Sends the first poll at once instead of waiting for the first one-second tick.
        heartCheckWays();
        // Posts to the main looper, so heart_Runnable changes views and flags on the main thread.
        mHandler_heart = new Handler(Looper.getMainLooper());
        onConnectedCollarInfo();
    }

    public void onConnectedCollarInfo() {
        // Removing first guarantees only one pending post before the new one is queued.
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);
    }

    Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {
            // Ticks 1, 2 and so on; the check below matches only tick 10, so the timeout path runs
            // at most once.
            countTime++;
            //十秒后，wifi连接状态不管，设置为true，log记录下
            if (!wifiConnectStatus && countTime == WIFI_CONNECT_SUCCESS_TIME) {
                AppLog.Loge("查询wifi连接失败，10秒后默认wifi连接成功");
                LogToFileUtils.writeToFile("log_net", "查询wifi连接失败，10秒后默认wifi连接成功");
                wifiConnectStatus = true;
                AppLog.Loge("wifi连接成功,开始转场动画");
                gif_leida.setImageResource(R.drawable.c4_wifi_complte);
                GifDrawable gifFromResource = (GifDrawable) gif_leida.getDrawable();
                gifFromResource.reset();
                gifFromResource.setLoopCount(1);
                gifFromResource.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        AppLog.Loge("转场动画播放完成");
                        if (updateType == 0) {
                            updateType = 1;
                            updateCurView(updateType);
                        }
                    }
                });
            }
            // Because the flag was just set, this same tick already sends a progress request
            // instead of a Wi-Fi request.
            heartCheckWays();
            // Reposts forever; only removeCallbacks in updateCurView, onCreateHeart, onDestroy or
            // backPressed ends the loop.
            mHandler_heart.postDelayed(this, 1000);
        }
    };

    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the version dialogs for statuses 1 and 2. It clears the device activity
            // stack and posts event 2339 with the device code.
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2339, mCollorVersionDTO.getDeviceCode()));
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records the tap, then follows the same exit rules as the hardware back key.
            AppDataPointUtils.saveOnePoint(0, "goBack");
            backPressed();
        }
    };

    //选择查询哪些项目
    private void heartCheckWays() {
        if (!wifiConnectStatus) {
            AppLog.Loge("C4升级55555555555555555555555");
            AppLog.Loge("心跳获取升级信息，查wifi状态");
            checkWifiStatus();
        }
        if (wifiConnectStatus && !updateSuccessStatus) {
            AppLog.Loge("C4\u5347\u7ea77777777777777777777");
            AppLog.Loge("心跳获取升级信息，wifi成功，查升级进度");
            checkUpgradeProgress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system never finishes this activity directly;
        // backPressed decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable so no poll or view update runs after the activity is
        // gone.
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
    }

    //0-连接界面，1-Wifi连接成功-升级中，2-升级成功，3-wifi连接失败，4-升级失败
    private void backPressed() {
        //升级成功或失败之后能退出界面
        if (updateType == 2 || updateType == 3 || updateType == 4) {
            // In final states the user may leave at once: activities are cleared, event 2339 is
            // posted, and any heartbeat is stopped.
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2339, mCollorVersionDTO.getDeviceCode()));
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        } else {
            // While connecting or upgrading, leaving needs confirmation; the negative button has
            // no listener, so it only closes the dialog and polling continues.
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_upgrade_warn"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, activities are cleared through ExitAppUtils instead of
                            // DevicesUtils, then the same event is posted and polling is stopped.
                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                            EventBus.getDefault().post(new EBFragment(2339, mCollorVersionDTO.getDeviceCode()));
                            if (mHandler_heart != null) {
                                mHandler_heart.removeCallbacks(heart_Runnable);
                                mHandler_heart = null;
                            }
                        }
                    });
        }
    }
}
