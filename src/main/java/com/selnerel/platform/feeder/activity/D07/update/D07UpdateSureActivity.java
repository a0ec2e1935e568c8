/*
 * Starts a firmware upgrade for one device and follows it on screen until it succeeds or fails.
 * onCreate reads the CollorVersionDTO extra, binds the views, shows the in-progress panel and
 * calls startUpdate. A successful start request is posted to mHandler as message 1, and
 * dealWithUpdate then either shows failure or, after two seconds, starts a one-second heartbeat.
 * Each heartbeat tick queries progress, the reply comes back as message 3, and
 * dealWithUpgradeProgress chooses the panel. The shared field updateType drives the panel and how
 * backPressed leaves; the heartbeat stops on success, failure, destroy or exit.
 */
package com.selnerel.platform.feeder.activity.D07.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class D07UpdateSureActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btn_back;
    private TextView    tv_title;

    private View view_connecting;
    private View view_failure;
    private View view_success;

    private GifImageView gif_leida;
    private TextView    tv_connectingTips;

    private TextView tv_failure_title;
    private TextView tv_failure_content;

    private TextView tv_success_title;
    private TextView tv_success_content;

    private CollorVersionDTO mCollorVersionDTO;
    /**
     * backPressed reads this value to decide whether leaving needs confirmation, so it must be
     * kept in step with every updateCurView call.
     */
    private int updateType = 1;//1:升级中 2:升级成功 3:升级失败
    //是否真正升级成功 true升级成功
    private boolean updateSuccessStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_update_sure);
        setCanSwipeFinish(false);//禁止滑动返回

        getNewIntent();
        // Without a version DTO, onCreate returns before any view is bound and no upgrade request
        // is sent, so the screen shows only the raw layout.
        if(mCollorVersionDTO==null)return;
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));

        initView();
        initUI();

        updateType = 1;
        updateCurView(updateType);

        startUpdate();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first so getNewIntent reads its extras; only the DTO is
        // replaced, and a running upgrade is neither restarted nor stopped.
        setIntent(intent);
        getNewIntent();
    }

    private void getNewIntent() {
        if (getIntent() != null) {
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }
    }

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
    }

    private void initUI() {

        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("collorUpdateFailContent"));

        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));
    }

    /**
     * Shows exactly one of the three panels. Value 1 restarts the animation; values 2 and 3 reset
     * it and cancel the heartbeat, which ends progress polling. Any other value changes nothing.
     */
    private void updateCurView(int updateType) {
        if (updateType == 1) {
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);

            gif_leida.setImageResource(R.drawable.c4_wifi_updating);
            // The cast works because GifImageView decodes the GIF resource set just above into a
            // GifDrawable.
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            //设置循环3000次
            gifDrawable.setLoopCount(3000);
            tv_connectingTips.setText(LangComm.getString("collorUpdateTips2"));

        } else if (updateType == 2) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);

            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            //停止心跳
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        } else if (updateType == 3) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_success.setVisibility(View.GONE);

            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            //停止心跳
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        }
    }

    private void startUpdate() {
        // Cleared here so heartCheckWays keeps sending progress queries for this new attempt.
        updateSuccessStatus = false;
        if(mCollorVersionDTO!=null){
            AppLog.Loge("D07\u5347\u7ea7111111111111111111111111111111");
            LogToFileUtils.writeToFile("log_net", "-------------D07启动升级-------------");
            D07Biz.upgradeD07Dev(mCollorVersionDTO.getDeviceCode(), mCollorVersionDTO.getNewVersion(), mCollorVersionDTO.getNewVerDownloadUrl(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object T) {
                            AppLog.Loge("D07升级222222222222222222222222");
                            LogToFileUtils.writeToFile("log_net", "-------------D07启动升级---------成功----");
                            // The response is sent to the main-looper handler as message 1, so
                            // dealWithUpdate and its view changes run on the UI thread.
                            AppUtils.sendMessage(1, T, mHandler);
                        }

                        @Override
                        public boolean onFail(int iStatus, String strMsg) {
                            LogToFileUtils.writeToFile("log_net", "D07启动升级异常：url:" + Constant.NET_BASE_URL
                                    + "/service/device/control/water/version/upgrade  iStatus:" + iStatus);
                            HttpToast.ToastDefault(D07UpdateSureActivity.this, iStatus, strMsg);
                            AppLog.Loge("提前升级失败");
                            // If the start request fails, the failure panel shows at once and no
                            // heartbeat is ever created.
                            updateType = 3;
                            updateCurView(updateType);
                            return false;
                        }
                    });
        }
    }

    /**
     * Message 1 carries the start-upgrade reply and message 3 a progress reply; both casts expect
     * the business layer to deliver a CollorUpdateDTO, and other message codes are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {//消息通知处理
            switch (msg.what) {
                case 1:
                    CollorUpdateDTO mCollorUpdateDTO = (CollorUpdateDTO) msg.obj;
                    dealWithUpdate(mCollorUpdateDTO);
                    break;
                case 3://查询D07升级进度
                    CollorUpdateDTO mUpgradeProgressDTO = (CollorUpdateDTO) msg.obj;
                    dealWithUpgradeProgress(mUpgradeProgressDTO);
                    break;
            }
        }
    };

    private void dealWithUpdate(CollorUpdateDTO mCollorUpdateDTO) {
        if (mCollorUpdateDTO != null) {
            AppLog.Loge("D07升级33333333333333333333");
            //status：0：开始升级报错
            int status = mCollorUpdateDTO.getStatus();
            // Status 0 means the device or server refused to start; any other status counts as
            // started.
            if (status == 0) {
                AppLog.Loge("提前升级失败");
                updateType = 3;
                updateCurView(updateType);
            } else {
                //延时２秒
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("D07升级44444444444444444444444");
                        onCreateHeart();
                    }
                }, 2000);

            }
        }
    }

    /**
     * dealWithUpgradeProgress:查询升级进度.
     */
    private void dealWithUpgradeProgress(CollorUpdateDTO mUpgradeProgressDTO) {
        if (mUpgradeProgressDTO == null) return;
        // Example: upgradeBar -1 shows failure, 42 only logs and leaves polling running, and 100
        // or more shows success and stops the heartbeat.
        int upgradeBar = mUpgradeProgressDTO.getUpgradeBar();
        //小于0查询进度失败，表示升级失败
        if (upgradeBar < 0) {
            updateSuccessStatus = false;
            AppLog.Loge("查询进度" + "," + "升级失败");

            updateType = 3;
            updateCurView(updateType);
            return;
        }
        //升级进度为0~99之间，升级中
        if (upgradeBar < 100) {
            updateSuccessStatus = false;
            AppLog.Loge("升级中" + ",进度：" + upgradeBar + "%");

        } else {//大于等于100升级成功
            AppLog.Loge("升级成功");
            // Once this is true, heartCheckWays sends no more queries even if a tick is still
            // queued.
            updateSuccessStatus = true;
            updateType = 2;
            updateCurView(updateType);

        }
    }

    /**
     * checkUpgradeProgress:查询D07升级进度.
     */
    private void checkUpgradeProgress() {
        // mCollorVersionDTO is non-null here, because onCreate returns before the heartbeat can
        // start without it. A failed poll is ignored, and the next tick simply asks again.
        D07Biz.checkD07UpgradeProgress(mCollorVersionDTO.getDeviceCode(), AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object T) {
                        // Sent as message 3 so dealWithUpgradeProgress runs on the main thread.
                        AppUtils.sendMessage(3, T, mHandler);
                    }

                    @Override
                    public boolean onFail(int iStatus, String strMsg) {
                        return false;
                    }
                });
    }

    /**
     * Incremented on every tick and reset to zero whenever onCreateHeart starts a new heartbeat.
     */
    private int countTime = 0;//定时器心跳次数

    private Handler mHandler_heart;


    /**
     * Each run sends one progress query and then posts itself again after 1000 ms. Polling
     * therefore repeats until something removes this runnable from mHandler_heart.
     */
    private Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartCheckWays();
            //每秒执行一次
            mHandler_heart.postDelayed(this, 1000);
        }
    };

    /**
     * Cancels any earlier loop, sends one query at once, then makes a fresh main-looper handler
     * for later ticks. With the two-second delay before it, queries go out about 2, 3 and 4
     * seconds after a successful start, and so on.
     */
    public void onCreateHeart() {
        countTime = 0;
        if (mHandler_heart != null)
            mHandler_heart.removeCallbacks(heart_Runnable);
        heartCheckWays();

        mHandler_heart = new Handler(Looper.getMainLooper()) {
        };
        onConnectedCollarInfo();
    }

    public void onConnectedCollarInfo() {
        // Removing before posting leaves at most one queued tick on this handler, so repeated
        // calls cannot double the polling rate.
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);
    }

    //心跳检测升级进度
    private void heartCheckWays() {
        // After success is recorded, ticks that still fire stop hitting the server.
        if (!updateSuccessStatus) {
            AppLog.Loge("D07\u5347\u7ea77777777777777777777");
            AppLog.Loge("心跳获取升级信息，查升级进度");
            checkUpgradeProgress();
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            backPressed();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default finish never happens; the screen is left only
        // through the paths in backPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending two-second start and queued replies so none of them update views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        //关闭定时器
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
    }

    /**
     * After the upgrade has finished, either way, it closes the device activities, posts event
     * 2354 with the device code and stops the heartbeat without asking.
     */
    private void backPressed() {
        if (updateType == 2 || updateType == 3) {
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2354, mCollorVersionDTO.getDeviceCode()));
            //关闭定时器
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        } else {

            // While the upgrade is still running, leaving needs confirmation. The cancel action is
            // null, so only the confirm button clears activities down to the main one, posts the
            // same event and stops polling.
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_upgrade_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2354, mCollorVersionDTO.getDeviceCode()));
                    //关闭定时器
                    if (mHandler_heart != null) {
                        mHandler_heart.removeCallbacks(heart_Runnable);
                        mHandler_heart = null;
                    }
                }
            });
        }
    }

}
