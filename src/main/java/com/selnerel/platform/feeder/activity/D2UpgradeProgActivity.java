/*
 * Runs a device firmware upgrade screen with two processes side by side: a background timer that
 * advances a step counter, and a chain of network calls that first asks the server to start the
 * upgrade and then polls its progress once a second. The two meet through the volatile fast-mode
 * flag. A poll reporting 100 or more sets it, so the timer races to its limit and reports success,
 * while any poll below 100 clears it again. If the timer reaches its limit in slow mode, the
 * screen shows failure. Every UI change goes through the main-thread handler, and the destroyed
 * flag stops the timer, the polling and the handler once the activity is gone.
 */
package com.selnerel.platform.feeder.activity;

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
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class D2UpgradeProgActivity extends BaseFatherActivity {
    /**
     * Message codes for the handler; each one selects the animation and the two texts for a stage
     * and sets updateStep to 0, 1 or 2.
     */
    private static final int OPT_UPGRADE_LOADING = 0x65;
    private static final int OPT_UPGRADE_SUCCESS = 0x66;
    private static final int OPT_UPGRADE_FAIL = 0x67;
    private DeviceInfo mDeviceInfo;
    private ImageButton btn_back;
    private TextView tv_title;
    private String deviceCode;
    private GifImageView gif_updateStatus;
    private TextView tv_updateStatus_Title;
    private TextView tv_updateStatus_Content;
    /**
     * Written by the network callbacks and read by the timer thread, so volatile keeps each write
     * visible to the worker loop.
     */
    private volatile boolean mIsFastModel = false;
    /**
     * Set in onDestroy and checked by the timer loop, the delayed poll and the handler, so none of
     * them touch views or start requests after teardown.
     */
    private volatile boolean mIsDestroyed = false;
    /**
     * Timer limit: the loop runs while progress is at most 180, giving 181 increments; at one
     * second each in slow mode that is roughly three minutes before failure is shown.
     */
    private static final int max = 180;
    /**
     * Only the timer thread changes this after the initial loading message.
     */
    private int progress = 0;

    public Handler getHandler() {
        return mHandler;
    }

    private int updateStep = 0; //0是正在升级，1是升级成功，2是升级失败
    /**
     * Bound to the main looper so that messages sent from the timer thread are handled on the UI
     * thread, where the views can be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still be queued after teardown; returning here avoids updating the
            // views of a destroyed activity.
            if (mIsDestroyed) {
                return;
            }
            switch (msg.what) {
                case OPT_UPGRADE_LOADING:
                    updateStep = 0;
                    gif_updateStatus.setImageResource(R.drawable.update_dev_loading);
                    tv_updateStatus_Title.setText(LangComm.getString("UpdateTipLoadingTitle"));
                    tv_updateStatus_Content.setText(LangComm.getString("UpdateTipLoadingContent"));
                    break;
                case OPT_UPGRADE_SUCCESS:
                    updateStep = 1;
                    gif_updateStatus.setImageResource(R.drawable.update_dev_success);
                    tv_updateStatus_Title.setText(LangComm.getString("UpdateTipSuccessTitle"));
                    tv_updateStatus_Content.setText(LangComm.getString("UpdateTipSuccessContent"));
                    break;
                case OPT_UPGRADE_FAIL:
                    updateStep = 2;
                    gif_updateStatus.setImageResource(R.drawable.update_dev_fail);
                    tv_updateStatus_Title.setText(LangComm.getString("UpdateTipFailTitle"));
                    tv_updateStatus_Content.setText(LangComm.getString("UpdateTipFailContent"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanSwipeFinish(false);
        setContentView(R.layout.upgrade_progress_dialog_new);
        // Keeps the window open when the user touches outside it, so the screen can only be left
        // through finishAct.
        setFinishOnTouchOutside(false);

        getIntentData();

        // Later steps read the device code or UID from this object, so without it the screen
        // closes at once.
        if (mDeviceInfo == null) {
            finish();
            return;
        }

        deviceCode = mDeviceInfo.getDeviceCode();

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        gif_updateStatus = (GifImageView) getView(R.id.gif_updateStatus);
        tv_updateStatus_Title = (TextView) getView(R.id.tv_updateStatus_Title);
        tv_updateStatus_Content = (TextView) getView(R.id.tv_updateStatus_Content);

        initUI();

        // The timer starts before the upgrade request, so the wait limit counts from the moment
        // the screen opens.
        startPregressBar();

        checkDevUpdate();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        }
    }

    private void initUI() {
        tv_title.setText(LangComm.getString("firmware_upgrade"));
    }

    private void startPregressBar() {
        sendLoadingUi(progress);
        CircleBar();
    }

    private void checkDevUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("开始通知设备在线升级");
                devUpdateByNet();
            }
        }, 1000);
    }

    /**
     * On success, polling begins. On failure only a toast is shown and no poll starts, so the
     * timer stays in slow mode and later shows the failure screen.
     */
    private void devUpdateByNet() {
        DevBiz.updateD2FeedVersionNew(Constant.NET_BASE_URL, deviceCode,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object output) {
                        AppLog.Loge("通知后台，设备在线升级完成");
                        dealWithDevUpdate();
                    }

                    @Override
                    public boolean onFail(int errorCode, String errorMessage) {
                        AppToast.showWrong(D2UpgradeProgActivity.this, LangComm.getString("upgrading_fail"));
                        return false;
                    }
                });
    }

    private void dealWithDevUpdate() {
        F01Biz.checkF01UpgradeProgress(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String errorMessage) {
                        HttpToast.ToastDefault(D2UpgradeProgActivity.this, errorCode, errorMessage);
                        checkAgain();
                        return false;
                    }

                    @Override
                    public void onSuccess(Object output) {
                        // Percentage reported by the server. Example: -1 shows failure, 35
                        // schedules another poll, and 100 switches the timer to fast mode.
                        int bar = ((CollorUpdateDTO) output).getUpgradeBar();//百分数，如50，35
                        if (bar < 0) {
                            AppLog.Loge("查询进度,升级失败");
                            sendFailUi();
                        } else if (bar >= 100) {
                            // No further poll is scheduled on this branch; the timer thread
                            // finishes its remaining steps and sends the success message.
                            AppLog.Loge("已经升级完成");
                            //如果进度返回是100，则走快速模式
                            setProgressFastModel();
                        } else {
                            checkAgain();
                            AppLog.Loge("升级中,进度：" + bar + "%");
                        }
                    }
                });
    }

    //检测升级进度界面设备升级中，下次检测间隔
    private void checkAgain() {
        AppLog.Loge("需要继续检测");
        // Clearing fast mode means that a server which reported completion and then a lower value
        // sends the timer back to one-second steps.
        resetProgressFastModel();
        // Posted on mHandler, so onDestroy's removeCallbacksAndMessages drops a pending poll; the
        // destroyed check covers a poll whose runnable has already started.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroyed) {
                    dealWithDevUpdate();
                }
            }
        }, 1000);
    }


    //计时推进进度：超时则升级失败，快速模式下跑完则升级成功
    private void CircleBar() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Example: if fast mode is set when progress is 40, the remaining 141 steps take
                // about 2.1 seconds at 15 ms each before success is shown.
                while (progress <= max && !mIsDestroyed) {
                    progress++;
                    AppLog.Loge("升级进度：" + progress);

                    // In slow mode each step waits one second; the continue only jumps to the loop
                    // test, which is also where the fast branch ends up.
                    if (!mIsFastModel) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Leaving because of teardown posts no result message.
                if (mIsDestroyed) {
                    return;
                }
                // The flag's value at the moment the loop ends decides the outcome, so a poll that
                // clears it during the final fast steps turns the result into failure.
                if (mIsFastModel) {
                    AppLog.Loge("快速跑，升级成功");
                    sendSuccessUi();
                } else {
                    AppLog.Loge("超时，升级失败");
                    sendFailUi();
                }

            }
        }).start();
    }

    private void setProgressFastModel() {
        mIsFastModel = true;
    }

    private void resetProgressFastModel() {
        mIsFastModel = false;
    }

    //发送成功ui
    private void sendSuccessUi() {
        Message msg = mHandler.obtainMessage();
        msg.what = OPT_UPGRADE_SUCCESS;
        mHandler.sendMessage(msg);
    }

    //发送失败ui
    private void sendFailUi() {
        Message msg = mHandler.obtainMessage();
        msg.what = OPT_UPGRADE_FAIL;
        mHandler.sendMessage(msg);
    }

    //发送加载中ui
    private void sendLoadingUi(int progress) {
        Message msg = mHandler.obtainMessage();
        msg.what = OPT_UPGRADE_LOADING;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        // Once a result, success or failure, is shown, the screen is left without asking. While
        // updateStep is 0, a two-button dialog asks first, and only its confirm listener runs the
        // exit.
        if (updateStep != 0) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
            // The exit clears saved activities through ExitAppUtils and posts an EBFragment event
            // with code 2336 and the device UID.
            EventBus.getDefault().post(new EBFragment(2336, mDeviceInfo.getUID()));
        } else {
            AppDialog.showTwoButton(D2UpgradeProgActivity.this, LangComm.getString("warn"),
                    LangComm.getString("deviceUpdateNoticeExit"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                            EventBus.getDefault().post(new EBFragment(2336, mDeviceInfo.getUID()));
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        // Drops queued UI messages and pending polls posted on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through finishAct instead of the default finish, so the
        // confirm dialog appears while the upgrade is still running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
