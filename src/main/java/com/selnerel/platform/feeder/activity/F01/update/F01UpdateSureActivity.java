/*
 * Runs a device firmware upgrade screen for one device whose details arrive as a serializable
 * intent extra. It sends a start-upgrade request. Once the response shows the request was
 * accepted, it waits 2 seconds and then polls the upgrade progress about once a second on the main
 * thread. Each result switches the screen to one of three panels: connecting, failure or success.
 * Network callbacks hand their results to mHandler with codes 1 and 3. The shared updateType
 * drives both the visible panel and what the back action does, and updateSuccessStatus stops
 * further progress queries.
 */
package com.selnerel.platform.feeder.activity.F01.update;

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
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 升级界面
 */
public class F01UpdateSureActivity extends BaseFatherAddDevicesActivity {
    private ImageButton btn_back;
    private TextView tv_title;

    private TextView tv_connectingTips;
    private GifImageView gif_leida;
    private TextView tv_failure_title;
    private TextView tv_failure_content;
    private TextView tv_success_title;
    private TextView tv_success_content;

    private View view_connecting;
    private View view_failure;
    private View view_success;

    private Handler mHandler_heart;
    private CollorVersionDTO mCollorVersionDTO;

    /**
     * Panel state used by updateCurView and backPressed: 1 while upgrading, 2 after success, 3
     * after failure.
     */
    private int updateType = 1; //1.升级中    2.升级成功   3.升级失败
    /**
     * Set only when a progress result reaches 100 or more; heartCheckWays skips querying while it
     * is true.
     */
    private boolean updateSuccessStatus = false;

    /**
     * Bound to the main looper so network results touch views on the UI thread; what 1 carries the
     * start-upgrade response, what 3 a progress response, and any other code is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CollorUpdateDTO mCollorUpdateDTO = (CollorUpdateDTO) msg.obj;
                    dealWithUpdate(mCollorUpdateDTO);
                    break;
                case 3:
                    CollorUpdateDTO mCollorUpdateDTO1 = (CollorUpdateDTO) msg.obj;
                    dealWithUpgradeProgress(mCollorUpdateDTO1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_update_sure);
        setCanSwipeFinish(false);
        getNewIntent();
        // Without the extra this returns before views are bound, listeners are set or the upgrade
        // starts, so the screen stays on the bare layout.
        if (mCollorVersionDTO==null)return;
        LgqLogPlus.d("升级");
        btn_back = (ImageButton) this.getView(R.id.btn_back);
        tv_title = (TextView) this.getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));
        initView();
        initUI();
        // The connecting panel must be showing before startUpdate, because its failure callback
        // switches straight to panel 3.
        updateType = 1;
        updateCurView(updateType);
        startUpdate();
    }

    @Override
    protected void onNewIntent(Intent mIntent) {
        super.onNewIntent(mIntent);
        setIntent(mIntent);
        getNewIntent();
    }

    /**
     * getSerializableExtra returns null when the extra is absent, which leaves mCollorVersionDTO
     * null and makes onCreate stop early.
     */
    private void getNewIntent() {
        if (getIntent() != null) {
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }
    }

    private void initView() {
        view_connecting = this.getView(R.id.view_connecting);
        gif_leida = (GifImageView) this.getView(R.id.gif_leida);      //动画
        tv_connectingTips = (TextView) this.getView(R.id.tv_connectingTips);

        view_failure = this.getView(R.id.view_failure);
        tv_failure_title = (TextView) this.getView(R.id.tv_failure_title);
        tv_failure_content = (TextView) this.getView(R.id.tv_failure_content);

        view_success = this.getView(R.id.view_success);
        tv_success_title = (TextView) this.getView(R.id.tv_success_title);
        tv_success_content = (TextView) this.getView(R.id.tv_success_content);
    }

    private void initUI() {
        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("collorUpdateFailContent"));
        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));
    }

    /**
     * Shows exactly one of the three panels; values other than 1, 2 or 3 change nothing. State 1
     * reloads the animation and resets it; states 2 and 3 also cancel the pending heartbeat tick,
     * which ends polling.
     */
    private void updateCurView(int updateType) {
        if (updateType == 1) {
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            gif_leida.setImageResource(R.drawable.c4_wifi_updating);
            // The cast assumes the drawable resource decodes as a GIF, so getDrawable must return
            // a GifDrawable here.
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(3000);
            tv_connectingTips.setText(LangComm.getString("collorUpdateTips2"));
        } else if (updateType == 2) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            if (mHandler_heart != null) mHandler_heart.removeCallbacks(heart_Runnable);
        } else if (updateType == 3) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_success.setVisibility(View.GONE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            if (mHandler_heart != null) mHandler_heart.removeCallbacks(heart_Runnable);
        }
    }

    /**
     * Sends the device code, target version, download URL and user token. A request failure shows
     * a toast and goes directly to panel 3, while a success is forwarded as message 1 and handled
     * by dealWithUpdate.
     */
    private void startUpdate() {
        updateSuccessStatus = false;
        if (mCollorVersionDTO != null) {
            AppLog.Loge("F01升级111111111111111111111111111111");
            LogToFileUtils.writeToFile("log_net", "-------------F01启动升级-------------");
            F01Biz.upgradeF01Dev(mCollorVersionDTO.getDeviceCode(), mCollorVersionDTO.getNewVersion(), mCollorVersionDTO.getNewVerDownloadUrl(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int iStatus, String strMsg) {
                    LogToFileUtils.writeToFile("log_net", "F01启动升级异常：" + "url:" + Constant.NET_BASE_URL + "/service/device/control/feeder/upgrade" + "  iStatus:" + iStatus);
                    HttpToast.ToastDefault(F01UpdateSureActivity.this, iStatus, strMsg);
                    AppLog.Loge("提前升级失败");
                    updateType = 3;
                    updateCurView(updateType);
                    return false;
                }

                @Override
                public void onSuccess(Object bean) {
                    AppLog.Loge("F01升级222222222222222222222222");
                    LogToFileUtils.writeToFile("log_net", "-------------F01启动升级---------成功----");
                    AppUtils.sendMessage(1, bean, mHandler);
                }
            });
        }
    }

    /**
     * A status of 0 means the device refused the upgrade and shows failure. Any other status
     * starts the heartbeat after 2000 ms. A null bean is ignored, which leaves the connecting
     * panel up with no polling.
     */
    private void dealWithUpdate(CollorUpdateDTO mCollorUpdateDTO) {
        if (mCollorUpdateDTO != null) {
            AppLog.Loge("F01升级33333333333333333333");
            if (mCollorUpdateDTO.getStatus() == 0) {
                AppLog.Loge("提前升级失败");
                updateType = 3;
                updateCurView(updateType);
            } else {
                // Posted on mHandler, so onDestroy's removeCallbacksAndMessages(null) cancels this
                // delay if the screen closes within those 2 seconds.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("F01升级44444444444444444444444");
                        onCreateHeart();
                    }
                }, 2000);
            }
        }
    }


    /**
     * Maps the progress value to a state. For example, -1 gives failure (panel 3), 45 only logs
     * "45%" and keeps panel 1, and 100 sets the success flag and shows panel 2, which also stops
     * the heartbeat.
     */
    private void dealWithUpgradeProgress(CollorUpdateDTO mCollorUpdateDTO) {
        if (mCollorUpdateDTO != null) {
            int bar = mCollorUpdateDTO.getUpgradeBar();
            if (bar < 0) {
                updateSuccessStatus = false;
                AppLog.Loge("查询进度,升级失败");
                updateType = 3;
                updateCurView(updateType);
            } else if (bar < 100) {
                updateSuccessStatus = false;
                AppLog.Loge("升级中,进度：" + bar + "%");
            } else {
                AppLog.Loge("升级成功");
                updateSuccessStatus = true;
                updateType = 2;
                updateCurView(updateType);
            }
        }
    }

    private void checkUpgradeProgress() {
        // Needs mCollorVersionDTO to be non-null. A failed query is silently dropped, so the next
        // heartbeat tick simply tries again.
        F01Biz.checkF01UpgradeProgress(mCollorVersionDTO.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object bean) {
                AppUtils.sendMessage(3, bean, mHandler);
            }

            @Override
            public boolean onFail(int iStatus, String strMsg) {
                return false;
            }
        });
    }


    /**
     * 心跳计时，每秒查询一次升级进度
     */
    private int countTime = 0;
    /**
     * Queries progress and then reposts itself 1000 ms later, so it keeps ticking until
     * removeCallbacks is called from updateCurView (states 2 or 3), onDestroy or backPressed.
     */
    private Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartCheckWays();
            mHandler_heart.postDelayed(this, 1000);
        }
    };

    /**
     * 创建心跳处理方法
     * 心跳只是为了获取数据，获取不了也无所谓
     */
    public void onCreateHeart() {
        // Any chain still queued on the old handler must be removed before the handler is
        // replaced. removeCallbacks on a new Handler only matches messages targeted at that
        // handler, so an old chain would otherwise keep running.
        countTime = 0;
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
        }
        // Issues one immediate query. Together with the 2 s delay in dealWithUpdate, queries
        // happen at about 2 s, 3 s, 4 s and so on after the start response.
        heartCheckWays();
        mHandler_heart = new Handler(Looper.getMainLooper());
        onConnectedCollarInfo();
    }

    /**
     * 设备网络连接后，获取数据
     */
    public void onConnectedCollarInfo() {
        // Clearing first keeps repeated calls from leaving two self-reposting chains, which would
        // double the polling rate.
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);
    }

    private void heartCheckWays() {
        // Once success has been seen, further ticks do nothing until the runnable is removed.
        if (!updateSuccessStatus) {
            AppLog.Loge("C4升级7777777777777777777");
            AppLog.Loge("心跳获取升级信息，查升级进度");
            checkUpgradeProgress();
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backPressed();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through backPressed, so the system never finishes the
        // activity directly while an upgrade is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending upgrade results and the delayed heartbeat start so none of them run
        // against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
    }

    /**
     * Once the upgrade has finished either way, this closes the device screens, posts event 2347
     * with the device code and stops the heartbeat. While the upgrade is still running, the same
     * steps wait for the user to confirm a warning dialog.
     */
    private void backPressed() {
        if (updateType == 2 || updateType == 3) {
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2347, mCollorVersionDTO.getDeviceCode()));
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        } else {
            // The confirm action clears activities through ExitAppUtils rather than DevicesUtils,
            // then posts the same event and stops polling. The upgrade request already sent is not
            // cancelled here.
            AppDialog.showTwoButton(F01UpdateSureActivity.this, LangComm.getString("warn"), LangComm.getString("back_upgrade_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2347, mCollorVersionDTO.getDeviceCode()));
                    if (mHandler_heart != null) {
                        mHandler_heart.removeCallbacks(heart_Runnable);
                        mHandler_heart = null;
                    }
                }
            });
        }
    }
}
