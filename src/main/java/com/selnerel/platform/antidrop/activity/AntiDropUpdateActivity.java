/*
 * Drives a Bluetooth anti-loss tag firmware upgrade screen through start, download, OTA hand-off,
 * confirmation and reporting. After a 3 s delay, startAntiDropUpgrade checks the tag is connected
 * and asks the backend for an upgrade id. startUpdate then downloads the firmware file and queues
 * an OTA_START task. EventBus events mark OTA success or failure. A success flag makes the next
 * reconnect send a status query, whose reported version selects the final screen. A one-second
 * heartbeat ends the flow after 300 ticks. updateType, connetingType, updateSuccessStatus and
 * isEnd are shared by all these paths and by backPressed, which either leaves at once or cancels.
 */
package com.selnerel.platform.antidrop.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.NetstrapState;
import com.selnerel.platform.collar5.utils.NetstrapTask;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*
防丢器升级页面
 */
public class AntiDropUpdateActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    /****************************************/
    //view_connecting表示“开始下载”“下载成功”“下载失败”这三种状态
    private int updateType = 1;//当前流程状态：升级中：1，升级成功：2，升级失败：3，升级结束：22

    /**
     * Only one of these three panels is visible at a time; updateCurView switches them by state.
     */
    private View view_connecting, view_failure, view_success;

    private GifImageView gif_leida;
    private TextView tv_connectingTips;
    private ImageView iv_down_failure;
    private TextView tv_failure_title, tv_failure_content;
    private TextView tv_success_title, tv_success_content;

    /**
     * Three-step progress row (connect, download, upgrade); updateConnectView sets each step's
     * icon, text and colour.
     */
    private TextView iv_tip1, iv_tip2, iv_tip3;
    private ImageView iv_1, iv_2, iv_3;

    /**
     * Upgrade description passed in by the launching screen; supplies device code, MAC, current
     * and new versions and the download URL.
     */
    private AntiDropVersionDTO mAntiDropVersionDTO;

    private String mDevCode;

    /**
     * Sub-state of the upgrading panel as read by updateCurView: 1 downloading, 2 download
     * succeeded, 3 download failed.
     */
    private int connetingType = 1;
    /**
     * Set only by the OTA-success event (1539); gates the reconnect query and decides success or
     * failure when the heartbeat runs out.
     */
    private boolean updateSuccessStatus = false;

    /**
     * Set once the first query result is handled so later query results (1563) are ignored.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the null check below, so this instance receives events even when it
        // returns early; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_c5_update);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            mAntiDropVersionDTO = (AntiDropVersionDTO) getIntent().getSerializableExtra("mAntiDropVersionDTO");
        }
        // Without the upgrade data nothing is initialised: no views are bound, no upgrade is
        // started and no heartbeat runs.
        if (mAntiDropVersionDTO == null) {
            return;
        }

        mDevCode = mAntiDropVersionDTO.getDeviceCode();

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));

        // initView must run before initUI and updateCurView because both dereference the view
        // fields it binds.
        initView();
        initUI();

        connetingType = 1;

        updateType = 1;
        // Shows the connecting panel with the downloading animation and posts status 1 to
        // mHandler, which marks step 1 done and step 2 active.
        updateCurView(updateType);

        // Clears any cancel flag left by an earlier upgrade; the OTA-success event is ignored
        // while this flag is true.
        NetstrapService.isOtaCancle = false;

        //延迟三秒，开始升级
        mHandler.postDelayed(new Runnable() {
            // Posted on mHandler, so backPressed's cancel path, which clears mHandler, drops this
            // start if the user cancels within the first 3 s.
            @Override
            public void run() {
                LgqLogPlus.e("蓝牙防丢器开始升级");
                startAntiDropUpgrade();
            }
        }, 3000);

        // Starts the one-second timeout heartbeat in parallel with the delayed start.
        onCreateHeart();
    }

    /**
     * Logs a data point and routes the title-bar back button through the same backPressed logic as
     * the hardware key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "goBack");
            backPressed();
        }
    };

    private void initView() {
        view_connecting = getView(R.id.view_connecting);
        gif_leida = (GifImageView) getView(R.id.gif_leida);
        tv_connectingTips = (TextView) getView(R.id.tv_connectingTips);
        iv_down_failure = (ImageView) getView(R.id.iv_down_failure);

        view_failure = getView(R.id.view_failure);
        tv_failure_title = (TextView) getView(R.id.tv_failure_title);
        tv_failure_content = (TextView) getView(R.id.tv_failure_content);

        view_success = getView(R.id.view_success);
        tv_success_title = (TextView) getView(R.id.tv_success_title);
        tv_success_content = (TextView) getView(R.id.tv_success_content);

        iv_1 = (ImageView) getView(R.id.iv_1);
        iv_tip1 = (TextView) getView(R.id.iv_tip1);
        iv_2 = (ImageView) getView(R.id.iv_2);
        iv_tip2 = (TextView) getView(R.id.iv_tip2);
        iv_3 = (ImageView) getView(R.id.iv_3);
        iv_tip3 = (TextView) getView(R.id.iv_tip3);
    }

    private void initUI() {
        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("Collor5UpdateFailContent"));

        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));

        tv_connectingTips.setText(LangComm.getString("collor5UpdateTips2"));
    }

    /**
     * 界面切换
     *
     * @param state 升级中  1  成功    2  失败   3  升级结束  22
     */
    private void updateCurView(int state) {
        // Each branch of state 1 posts connetingType to mHandler; handleMessage reads what 2 and
        // passes obj on to updateConnectView, so the progress row follows the panel.
        if (state == 1) {
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            if (connetingType == 1) {
                gif_leida.setImageResource(R.drawable.c5_update_downloading);
                GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                // A very high loop count keeps the downloading animation running until another
                // state replaces it.
                gifDrawable.setLoopCount(3000);
                AppUtils.sendMessage(2, connetingType, mHandler);
            } else if (connetingType == 2) {
                // The download-success animation plays once; its completion listener swaps in the
                // updating animation, again looped, for the OTA phase.
                gif_leida.setImageResource(R.drawable.c5_update_download_success);
                final GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(1);
                AppUtils.sendMessage(2, connetingType, mHandler);
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        AppLog.Loge("动画转场成功");
                        gif_leida.setImageResource(R.drawable.c4_wifi_updating);
                        GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                        gifDrawable.reset();
                        gifDrawable.setLoopCount(3000);
                    }
                });

            } else if (connetingType == 3) {
                // No animation change here; the posted status 3 makes updateConnectView mark the
                // download step failed and end the upgrade.
                AppLog.Loge("固件包下载失败");
                AppUtils.sendMessage(2, connetingType, mHandler);
            }
        } else if (state == 2) {//升级成功
            // States 2, 22 and 3 are terminal; each one reads the current GIF drawable, resets it
            // and stops the heartbeat so no later tick can overwrite the result.
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);
            tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
            tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();

            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        } else if (state == 22) {//升级结束
            // State 22 uses the success panel with separate "upgrade finished" texts, used when
            // the heartbeat ends after OTA success or the queried version differs from the new
            // one.
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);
            tv_success_title.setText(LangComm.getString("collorUpdateSuccesEndTitle"));
            tv_success_content.setText(LangComm.getString("collorUpdateSuccessEndContent"));
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        } else if (state == 3) {
            // The failure panel keeps the texts set in initUI; no backend end report is sent from
            // this method, callers do that themselves.
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_success.setVisibility(View.GONE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        }
    }

    /**
     * Renders the three-step row for status 1 (downloading), 2 (download done, upgrading) or 3
     * (download failed).
     */
    private void updateConnectView(int status) {
        // Picks day or night colours: checked steps use the black colour, unchecked steps the
        // dialog-content colour.
        int iv_tip_check_status = AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
        int iv_tip_unCheck_status = AppUtils.getDarkModeStatus(mContext) ? R.color.app_dialog_content_night : R.color.app_dialog_content;
        if (status == 1) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_2.setBackgroundResource(R.drawable.icon_connect_2_select);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloading"));
            iv_tip2.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(iv_tip_unCheck_status));
        } else if (status == 2) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_2.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadSuccess"));
            iv_tip2.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_select);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(iv_tip_check_status));
        } else if (status == 3) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_2.setBackgroundResource(R.drawable.icon_connect_error);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadFailed"));
            iv_tip2.setTextColor(mContext.getResources().getColor(iv_tip_check_status));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(iv_tip_unCheck_status));

            AppLog.Loge("固件包下载失败,视为升级失败");
            // Setting updateType to 3 lets backPressed exit directly without the cancel dialog.
            updateType = 3;
            gif_leida.setVisibility(View.INVISIBLE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            iv_down_failure.setVisibility(View.VISIBLE);

            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }

            AppLog.Loge("防丢器升级结束--失败");
            // Reports failure (type 0); the report is skipped when no upgrade id was received from
            // the backend.
            endAntiDropUpgrade(0);
        }
    }

    /**
     * Main-looper handler for the progress row and the delayed start; messages with what 2 carry
     * the status as an Integer in obj.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                int status = (int) msg.obj;
                updateConnectView(status);
            }
        }
    };


    /**
     * Id returned by the backend when the upgrade starts; empty until then, and required by
     * endAntiDropUpgrade to report anything.
     */
    private String upgradeId = "";

    /**
     * 通知后台开始升级
     */
    private void startAntiDropUpgrade() {

        // Resets success and end flags so events from any earlier run do not finish this one.
        updateSuccessStatus = false;
        isEnd = false;

        if (mAntiDropVersionDTO != null) {
            // Any BLE state other than 3, the value StateMessageBus treats as connected, fails the
            // upgrade before contacting the backend.
            int status = BleManager.getInstance().getBleState(mAntiDropVersionDTO.getMac());
            if (status != 3) {
                AppLog.Loge("提前升级失败,蓝牙离线");
                updateType = 3;
                updateCurView(updateType);
                return;
            }
        }

        if (mAntiDropVersionDTO != null) {
            AntiDropBiz.startAntiDropUpgrade(mAntiDropVersionDTO.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    LgqLogPlus.e("通知后台状态，开启C5升级");
                    if (obj != null) {
                        // The backend result is used as the upgrade id; only a non-null result
                        // continues to the firmware download.
                        upgradeId = (String) obj;
                        startUpdate();
                    } else {
                        AppLog.Loge("升级失败");
                        updateType = 3;
                        updateCurView(updateType);
                    }
                }

                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(AntiDropUpdateActivity.this, errorCode, errorMsg);
                    AppLog.Loge("升级失败");
                    updateType = 3;
                    updateCurView(updateType);
                    return false;
                }
            });
        }
    }

    /**
     * 通知后台升级结束
     */
    private void endAntiDropUpgrade(int type) {
        // type is sent as a string: 0 failure, 1 success or finished, 2 cancelled by the user, as
        // the callers' logs show; e.g. type 1 is sent as "1".
        if (mAntiDropVersionDTO != null) {
            if (!AppUtils.IsNullString(upgradeId)) {
                // Both callbacks only log, so a failed end report changes nothing on screen.
                AntiDropBiz.endAntiDropUpgrade(mAntiDropVersionDTO.getDeviceCode(), mAntiDropVersionDTO.getCurVersion(),
                        mAntiDropVersionDTO.getNewVersion(), type + "", upgradeId, AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                LgqLogPlus.e("防丢升级通知后台状态，结束蓝牙防丢器升级");
                            }

                            @Override
                            public boolean onFail(int errorCode, String errorMsg) {
                                LgqLogPlus.e("防丢升级通知后台状态，结束蓝牙防丢器升级44444");
                                return false;
                            }
                        });
            }
        }
    }

    /**
     * 下载固件包并开始蓝牙升级
     */
    private void startUpdate() {
        // Runs only after the backend returned an upgrade id; its results feed back into
        // updateCurView through connetingType.
        if (mAntiDropVersionDTO != null) {
            final String macAddress = mAntiDropVersionDTO.getMac();

            AppLog.Loge("防丢器固件版本下载地址，newVerDownloadUrl：" + mAntiDropVersionDTO.getNewVerDownloadUrl() + "--固件最新版本:" + mAntiDropVersionDTO.getNewVersion() + "---当前设备版本：" + mAntiDropVersionDTO.getCurVersion());
            // Local file name is built from the new version, e.g. new version "1.2.0" gives
            // "antiDrop_1.2.0.bin".
            String fileNameOta = "antiDrop_" + mAntiDropVersionDTO.getNewVersion() + ".bin";

            if (!AppUtils.IsNullString(mAntiDropVersionDTO.getNewVerDownloadUrl())) {
                DownLangComm.downOtaFileByNet(mContext, fileNameOta, mAntiDropVersionDTO.getNewVerDownloadUrl(), new DownLangComm.MyOtaCall() {
                    @Override
                    public void otaFailure(Call call) {
                        // Keeps the upgrading panel (updateType 1) with sub-state 3 so the
                        // progress row shows the failed download and updateConnectView ends the
                        // upgrade.
                        AppLog.Loge("提前升级失败,固件包下载失败");
                        updateType = 1;
                        connetingType = 3;
                        updateCurView(updateType);
                    }

                    @Override
                    public void otaResponse(Call call, String savePath) {
                        AppLog.Loge("下载成功，固件包文件地址为：" + savePath + "---开始蓝牙发送升级指令");

                        // The saved file is handed to the OTA service both as a File and as a
                        // content or file Uri.
                        File fileOtaPath = new File(savePath);
                        //把文件转换为Uri
                        Uri uri = parUri(fileOtaPath);

                        if (uri != null) {
                            // Sub-state 2 plays the download-success animation and marks step 3
                            // active before the OTA task is queued.
                            connetingType = 2;
                            updateType = 1;
                            updateCurView(updateType);
                            // The OTA service receives the file, the image Uri and the target MAC
                            // before the OTA_START task is queued.
                            BeanFactory.getOtaService().setmFile(fileOtaPath);
                            BeanFactory.getOtaService().setOtaImagePath(uri);
                            BeanFactory.getOtaService().setAddress(macAddress);
                            //添加升级任务
                            BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_START, macAddress));
                        } else {
                            // With no Uri the state is left as downloading; only the heartbeat
                            // timeout or back navigation leaves this screen.
                            AppLog.Loge("下载的文件Uri为空，无法解析");
                        }
                    }
                });
            } else {
                // An empty download URL follows the same path as a failed download: sub-state 3
                // through updateCurView.
                AppLog.Loge("固件包为空,固件包下载失败");
                updateType = 1;
                connetingType = 3;
                updateCurView(updateType);
            }
        }
    }

    /**
     * 把文件转换为Uri
     */
    private Uri parUri(File file) {
        String packageName = getPackageName();
        // Authority is the package name plus ".provider", e.g. "com.example.app" gives
        // "com.example.app.provider".
        String authority = packageName + ".provider";
        Uri uri;
        // From API 24 on, a FileProvider content Uri is used; below that a plain file Uri from the
        // path.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(mContext, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //设备的手动倒计时
    private int countTime = 0;
    /**
     * Created in onCreateHeart; nulled in onDestroy and backPressed after its callbacks are
     * removed.
     */
    private Handler mHandler_heart;
    /**
     * Counted in heartbeat ticks of about one second each, so the flow ends about 300 s after
     * onCreate.
     */
    private final int MAX_COUNT_TIME = 300;//超过该时长结束升级
    /**
     * Each tick increments the count, checks for timeout and re-posts itself until the count
     * reaches MAX_COUNT_TIME, so it runs at most 300 times.
     */
    private Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartCheckWays();
            if (countTime < MAX_COUNT_TIME) {
                mHandler_heart.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Resets the count, removes any pending tick from a previous handler, then creates the handler
     * and schedules the first tick.
     */
    public void onCreateHeart() {
        countTime = 0;
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
        }
        // With countTime just reset to 0 this check cannot reach the timeout branch.
        heartCheckWays();
        mHandler_heart = new Handler(Looper.getMainLooper()) {
        };
        // Must follow the handler creation above because onConnectedCollarInfo dereferences
        // mHandler_heart.
        onConnectedCollarInfo();
    }

    public void onConnectedCollarInfo() {
        // Removing before posting keeps a single pending tick, so repeated calls do not speed up
        // the count.
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);
    }

    /**
     * 心跳处理方式：计时达到上限时，未收到升级成功判定为升级失败，否则结束升级
     */
    private void heartCheckWays() {
        // At timeout without an OTA-success event, the failure panel is shown without an end
        // report; with success but no query result yet, the flow ends as finished (22) and reports
        // type 1.
        if (countTime >= MAX_COUNT_TIME) {
            if (!updateSuccessStatus) {
                updateType = 3;
                updateCurView(updateType);
            } else {
                updateType = 22;
                updateCurView(updateType);
                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key so it always goes through backPressed instead of
        // finishing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
        // Drops the delayed start and any pending progress messages so nothing touches views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Clears the shared OTA-started flag in NetstrapService when this screen goes away.
        NetstrapService.isOtaStarted = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回事件
     */
    private void backPressed() {
        // In terminal states (2, 22, 3) the user leaves directly; otherwise a confirmation dialog
        // is shown first.
        if (updateType == 2 || updateType == 22 || updateType == 3) {
            //直接退回到列表页面
            DevicesUtils.getInstance().delAllActivity();
            // Event 2353 carries the device code so a listener can refresh that device after the
            // activity stack is cleared.
            EventBus.getDefault().post(new EBFragment(2353, mAntiDropVersionDTO.getDeviceCode()));
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        } else {
            // The confirm listener is the second click argument; passing null for the first leaves
            // that button to the dialog's own behaviour.
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_upgrade_c5_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLog.Loge("防丢器升级结束--取消");
                    // Reports cancellation (type 2) before stopping the device so the backend
                    // records it with the current upgrade id.
                    endAntiDropUpgrade(2);
                    if (mAntiDropVersionDTO != null) {
                        String macAddress = mAntiDropVersionDTO.getMac();
                        BeanFactory.getOtaService().setAddress(macAddress);
                        // Queues OTA_END for the same MAC so the OTA service stops the transfer on
                        // the tag.
                        BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_END, macAddress));
                    }
                    // Clears mHandler so the delayed start cannot still launch the upgrade after
                    // cancelling.
                    mHandler.removeCallbacksAndMessages(null);
                    // Makes later OTA-success events (1539) be ignored for this run.
                    NetstrapService.isOtaCancle = true;
                    DevicesUtils.getInstance().delAllActivity();
                    EventBus.getDefault().post(new EBFragment(2353, mAntiDropVersionDTO.getDeviceCode()));
                    if (mHandler_heart != null) {
                        mHandler_heart.removeCallbacks(heart_Runnable);
                        mHandler_heart = null;
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment refreshEvent) {
        // Events arrive on the main thread, so state and views are changed without extra
        // synchronisation.
        switch (refreshEvent.eventType) {
            case 1540://升级失败
                String goOtaFailCode = (String) refreshEvent.getData();
                // Failure needs a non-empty payload; it shows the failure panel and reports type
                // 0.
                if (!AppUtils.IsNullString(goOtaFailCode)) {
                    AppLog.Loge("升级失败");
                    updateSuccessStatus = false;
                    updateType = 3;
                    updateCurView(updateType);

                    AppLog.Loge("防丢器升级结束--失败");
                    endAntiDropUpgrade(0);
                }
                break;
            case 1539://升级成功
                String goOtaSuccessCode = (String) refreshEvent.getData();
                // Success only sets the flag; the final screen waits until the tag reconnects and
                // answers the status query.
                if (!NetstrapService.isOtaCancle) {
                    if (!AppUtils.IsNullString(goOtaSuccessCode)) {
                        AppLog.Loge("升级成功");
                        updateSuccessStatus = true;
                    }
                }
                break;
            case 1563://防丢器查询指令的结果
                // A query result counts only after OTA success and only the first time, as isEnd
                // is set on handling.
                if (updateSuccessStatus && !isEnd) {
                    AntiDropQueryBean mAntiDropQueryBean = (AntiDropQueryBean) refreshEvent.getData();
                    uploadAntiDropQuery(mAntiDropQueryBean);
                }
                break;
        }
    }

    /**
     * query此时对应的ota状态
     */
    private void uploadAntiDropQuery(AntiDropQueryBean mAntiDropQueryBean) {
        if (mAntiDropQueryBean != null) {
            // Set before comparing so that even a mismatching version finishes the flow once.
            isEnd = true;

            String mVersion = mAntiDropQueryBean.getVersion();
            AppLog.Loge("升级监听 query指令查询的版本号为：" + mVersion);
            // Matching the new version shows the success panel (2); any other version shows the
            // finished panel (22); both report type 1 to the backend.
            if (mVersion.equals(mAntiDropVersionDTO.getNewVersion())) {//升级成功
                updateType = 2;
                updateCurView(updateType);

                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);

            } else {
                updateType = 22;
                updateCurView(updateType);

                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent bleStateNotifyEvent) {
        // BLE state changes matter only after OTA success, and only for the MAC stored for this
        // device code, compared ignoring case.
        if (bleStateNotifyEvent == null) {
            return;
        }

        if (updateSuccessStatus) {
            AntiDropDetailDto mDataCenterAntiDrop = DataCenterAntiDrop.getInforByCode(mDevCode);
            if (mDataCenterAntiDrop != null && bleStateNotifyEvent.address.equalsIgnoreCase(mDataCenterAntiDrop.getMac())) {
                AppLog.Loge("dcgble", "升级监听 防丢器设备的Old状态为：" + BlueOper.getInstance().getBleDevOldState(bleStateNotifyEvent.address));

                //当前在连接状态，断开连接，监听
                if (bleStateNotifyEvent.state == 0 &&
                        BlueOper.getInstance().getBleDevOldState(bleStateNotifyEvent.address) == 3) {
                    AppLog.Loge("dcgble", "升级监听 蓝牙断开连接，监听");
                }

                //当前在非连接状态，重新连接上后查询设备状态
                if (bleStateNotifyEvent.state == 3 &&
                        BlueOper.getInstance().getBleDevOldState(bleStateNotifyEvent.address) != 3) {
                    // A transition from any other state into 3 is treated as a reconnect after the
                    // tag rebooted; the query answer comes back as event 1563.
                    AppLog.Loge("dcgble", "升级监听 蓝牙重连");
                    queryAntiDropStatus(bleStateNotifyEvent.address);
                }
            }
        }
    }

    //查询当前防丢器臂环的状态
    private void queryAntiDropStatus(String address) {
        // Builds the query command for this address and sends it over BLE; the reply is delivered
        // through EventBus to onMessageEvent.
        String open = AntiDropBleOrderUtils.queryAntiDrop(address);
        AppLog.Loge("在线，发送蓝牙查询设备状态指令");
        AntiDropBleOrderUtils.sendOrder(address, open);
    }
}
