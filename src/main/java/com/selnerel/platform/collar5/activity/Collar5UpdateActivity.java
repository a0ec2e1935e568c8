/*
 * Runs an over-the-air firmware upgrade for a collar device and shows its progress on one screen
 * with a three-step row. After a 3-second delay it checks that the device's BLE state is 3 and
 * asks the backend to start an upgrade. It keeps the returned upgradeId, downloads the firmware
 * file, then queues an OTA_START task with the OTA service. Results arrive as EventBus events: a
 * failure event ends the screen at once, while a success event only sets updateSuccessStatus. The
 * final screen then comes from a later version query reply or from a one-second heartbeat that
 * gives up after 180 ticks. Results are reported to the backend through endCollar5Upgrade, which
 * sends nothing while upgradeId is empty.
 */
package com.selnerel.platform.collar5.activity;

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
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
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

/**
 * Relies on the base activity for getView lookups and the mContext used for resources, dark-mode
 * checks and the user token.
 */
public class Collar5UpdateActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btn_back;
    private TextView tv_title;

    /**
     * Read from the "mCollorVersionDTO" intent extra; supplies the device code, current and new
     * versions and the download URL. When it is absent, onCreate returns before any view, timer or
     * upgrade is set up.
     */
    private CollorVersionDTO mCollorVersionDTO;
    private String mDevCode;

    private View view_connecting;

    private GifImageView gif_leida;

    private TextView tv_connectingTips;



    private View view_failure;
    private TextView tv_failure_title;
    private TextView tv_failure_content;
    private ImageView iv_down_failure;

    private View view_success;
    private TextView tv_success_title;
    private TextView tv_success_content;


    /**
     * The code also uses 22, a success screen with alternate texts; backPressed treats 2, 22 and 3
     * as finished and leaves without asking.
     */
    private int updateType = 1;// 1:升级中  2：升级成功   3：升级失败
    /**
     * Only read while updateType is 1: it picks the animation in updateCurView and the step row in
     * updateConnectView, where 3 turns into a failure.
     */
    private int connetingType = 1;// 1:升级准备阶段  2：固件包下载完成  3：固件包下载失败
    /**
     * Set to true only by event 1539. It gates query handling (1536), reconnect queries in
     * StateMessageBus and the timeout's choice between failure and success.
     */
    private boolean updateSuccessStatus = false;//后台升级成功状态

    /**
     * Set by endCollar5Upgrade, so query replies that arrive after a result has been reported do
     * not report again.
     */
    private boolean isEnd=false;//是否结束了监听

    private TextView iv_tip1;
    private ImageView iv_1;

    private TextView iv_tip2;
    private ImageView iv_2;

    private TextView iv_tip3;
    private ImageView iv_3;
    /**
     * Handles only what 2 messages, whose obj is cast to an int step type and passed to
     * updateConnectView; updateCurView sends these with the current connetingType.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    int type = (int) msg.obj;
                    updateConnectView(type);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the two @Subscribe methods below receive upgrade
        // results and BLE state changes.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_c5_update);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }
        // Without version data there is nothing to upgrade, so the screen keeps only its layout
        // and no timer or request starts.
        if (null == mCollorVersionDTO) {
            return;
        }
        mDevCode = mCollorVersionDTO.getDeviceCode();

        LgqLogPlus.d( "C5升级");

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));

        initView();
        initUI();

        // Starts in the preparation stage with the progress panel showing.
        connetingType = 1;
        updateType = 1;
        updateCurView(updateType);
        // isOtaCancle is a static shared with NetstrapService; clearing it lets the delayed start
        // below run unless the user cancels during the wait.
        NetstrapService.isOtaCancle = false;

        // If backPressed cancels within these 3 seconds, isOtaCancle is true and the runnable
        // returns without contacting the backend.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetstrapService.isOtaCancle) {
                    return;
                }
                LgqLogPlus.e("C5开始升级");
                startCollar5Upgrade();
            }
        },3000);


        // The heartbeat starts together with the delayed start, so the 180-second limit counts
        // from screen creation and includes the 3-second wait and the download.
        onCreateHeart();
    }


    private void initView() {
        view_connecting = getView(R.id.view_connecting);
        gif_leida = getView(R.id.gif_leida);
        tv_connectingTips = getView(R.id.tv_connectingTips);
        // Shown only by updateConnectView when the firmware download fails.
        iv_down_failure = getView(R.id.iv_down_failure);


        view_failure = getView(R.id.view_failure);
        tv_failure_title = getView(R.id.tv_failure_title);
        tv_failure_content = getView(R.id.tv_failure_content);

        view_success = getView(R.id.view_success);
        tv_success_title = getView(R.id.tv_success_title);
        tv_success_content = getView(R.id.tv_success_content);


        iv_1 = getView(R.id.iv_1);
        iv_tip1 = getView(R.id.iv_tip1);

        iv_2 = getView(R.id.iv_2);
        iv_tip2 = getView(R.id.iv_tip2);

        iv_3 = getView(R.id.iv_3);
        iv_tip3 = getView(R.id.iv_tip3);

    }


    private void initUI() {
        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("Collor5UpdateFailContent"));

        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));

        tv_connectingTips.setText(LangComm.getString("collor5UpdateTips2"));

    }

    /**
     * Switches panels by type. 1 shows progress and picks the animation from connetingType; 2 and
     * 22 show success with different texts; 3 shows failure. Each terminal type resets the GIF and
     * removes the pending heartbeat tick so no later timeout check runs. Any other value changes
     * nothing.
     */
    private void updateCurView(int type) {
        if (type == 1) {
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            if (connetingType == 1) {
                // A loop count of 3000 keeps the downloading animation running through the whole
                // download stage.
                gif_leida.setImageResource(R.drawable.c5_update_downloading);

                // The cast relies on the resource being a GIF, which GifImageView loads as a
                // GifDrawable.
                GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(3000);
                AppUtils.sendMessage(2, connetingType, mHandler);

            } else if (connetingType == 2) {
                gif_leida.setImageResource(R.drawable.c5_update_download_success);

                GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                // Played once; when it completes, the listener swaps in the looping updating
                // animation, giving a download-done transition followed by the updating loop.
                gifDrawable.setLoopCount(1);
                AppUtils.sendMessage(2, connetingType, mHandler);

                gifDrawable.addAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationCompleted(int loopNumber) {

                        AppLog.Loge("动画转场成功");
                        //loop完执行一次setDrawable，将图片换掉
                        gif_leida.setImageResource(R.drawable.c4_wifi_updating);

                        //想继续让他循环，需要在重新设置一次loop
                        GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                        gifDrawable.reset();
                        gifDrawable.setLoopCount(3000);

                    }
                });


            } else if (connetingType == 3) {
                // A download failure only updates the step row here; updateConnectView(3) then
                // moves to failure and reports it.
                AppLog.Loge("固件包下载失败");
                AppUtils.sendMessage(2, connetingType, mHandler);

            }


        } else if (type == 2) {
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
        }else if (type == 22) {
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);

            // Reached when the queried version differs from getNewVersion, or on timeout after a
            // success event with no matching query reply.
            tv_success_title.setText(LangComm.getString("collorUpdateSuccesEndTitle"));
            tv_success_content.setText(LangComm.getString("collorUpdateSuccessEndContent"));

            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();

            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
        } else if (type == 3) {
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
     * Redraws the three-step row. Type 1 marks step 1 done and step 2 active; type 2 marks steps 1
     * and 2 done and step 3 active; type 3 marks step 2 as failed. Text colours follow dark mode,
     * and a step not yet reached uses the dialog content colour. Other types draw nothing.
     */
    private void updateConnectView(int type) {
        boolean mode = AppUtils.getDarkModeStatus(mContext);
        int blackColor = mode ? R.color.app_black_color_night : R.color.app_black_color;
        int dialogColor = mode ? R.color.app_dialog_content_night : R.color.app_dialog_content;
        if (type == 1) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(blackColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_2_select);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloading"));
            iv_tip2.setTextColor(mContext.getResources().getColor(blackColor));


            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(dialogColor));


        } else if (type == 2) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(blackColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadSuccess"));
            iv_tip2.setTextColor(mContext.getResources().getColor(blackColor));


            iv_3.setBackgroundResource(R.drawable.icon_connect_3_select);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(blackColor));


        } else if (type == 3) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(blackColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_error);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadFailed"));
            iv_tip2.setTextColor(mContext.getResources().getColor(blackColor));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(dialogColor));


            //直接视为升级失败
            AppLog.Loge("固件包下载失败,视为升级失败");
            // This branch is terminal but does not call updateCurView. The connecting panel stays
            // visible with the GIF hidden and the download-failure icon shown, the heartbeat stops
            // and failure (0) is reported.
            updateType = 3;
            gif_leida.setVisibility(View.INVISIBLE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            iv_down_failure.setVisibility(View.VISIBLE);
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
            }
            AppLog.Loge("C5升级结束--失败");
            endCollar5Upgrade(0);
        }
    }


    /**
     * 开始升级
     */
    private void startCollar5Upgrade() {
        // Clears both flags so a new attempt starts without a leftover success or end.
        updateSuccessStatus = false;
        isEnd=false;
        // If there is no device record, the BLE check is skipped and the backend call still goes
        // ahead.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar5InforDTO != null) {
            //如果设备不在线
            String addr = collar5InforDTO.getMac();
            int bleState = BleManager.getInstance().getBleState(addr);
            // Any BLE state other than 3 is treated as offline. The screen goes straight to
            // failure before the backend is contacted, so no upgradeId exists and nothing is
            // reported.
            if (bleState != 3) {
                AppLog.Loge("提前升级失败,蓝牙离线");
                updateType = 3;

                updateCurView(updateType);
                return;
            }
        }

        if (mCollorVersionDTO != null) {
            // The backend's success data is the upgrade id, which endCollar5Upgrade needs;
            // receiving it is what starts the download.
            CollarBiz.startCollar5Upgrade(mCollorVersionDTO.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(Collar5UpdateActivity.this, code, msg);
                    AppLog.Loge("升级失败");
                    updateType = 3;
                    updateCurView(updateType);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    AppLog.Loge("通知后台状态，开启C5升级");

                    if (data != null) {
                        // The cast assumes the payload is a String; a null payload is handled as
                        // failure.
                        upgradeId = (String) data;
                        //开启升级
                        startUpdate();
                    } else {
                        AppLog.Loge("升级失败");
                        updateType = 3;
                        updateCurView(updateType);
                    }
                }
            });
        }
    }


    /**
     * @param type 升级结果 0 失败,1成功,2取消
     */
    private void endCollar5Upgrade(int type) {
        // Set before the request, so later query events are ignored even when upgradeId is empty
        // and nothing is sent.
        isEnd =true;
        // Reporting needs upgradeId, which stays empty until the start call succeeds. The result
        // is sent as text, e.g. 0 becomes "0". Both callbacks only log, so a failed report is not
        // retried.
        if (mCollorVersionDTO != null&&!AppUtils.IsNullString(upgradeId)) {
            CollarBiz.endCollar5Upgrade(mCollorVersionDTO.getDeviceCode(), mCollorVersionDTO.getCurVersion(), mCollorVersionDTO.getNewVersion(), type + "", upgradeId, AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    AppLog.Loge("通知后台状态，结束C5升级");
                }
            });
        }
    }



    /**
     * 开始升级
     */
    private void startUpdate() {

        // The device record supplies the MAC. Without it nothing happens here, and the screen
        // stays in preparation until the heartbeat timeout reports failure.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);

        if (mCollorVersionDTO != null && collar5InforDTO != null) {
            String macAddress = collar5InforDTO.getMac();
            String ota_url = mCollorVersionDTO.getNewVerDownloadUrl();
            AppLog.Loge("C5固件版本下载地址，newVerDownloadUrl："
                    + ota_url + "--固件最新版本:" + mCollorVersionDTO.getNewVersion() + "---当前设备版本：" + mCollorVersionDTO.getCurVersion());
            // The file name comes from the new version, e.g. version 1.2.3 gives C5_1.2.3.bin.
            String otaName = "C5_" + mCollorVersionDTO.getNewVersion() + ".bin";
            //下载固件包文件
            if (!AppUtils.IsNullString(mCollorVersionDTO.getNewVerDownloadUrl())) {
                DownLangComm.downOtaFileByNet(mContext, otaName, ota_url, new DownLangComm.MyOtaCall() {
                    @Override
                    public void otaFailure(Call call) {
                        AppLog.Loge("提前升级失败,固件包下载失败");
                        // Failure goes through the progress panel with connetingType 3, which ends
                        // in updateConnectView's failure branch.
                        updateType = 1;//默认状态
                        connetingType = 3;//3:固件包下载失败
                        updateCurView(updateType);
                    }

                    @Override
                    public void otaResponse(Call call, String filePath) {
                        LgqLogPlus.e("下载成功，固件包文件地址为：" + filePath + "---开始蓝牙发送升级指令");
                        File file = new File(filePath);
                        LgqLogPlus.d( "存在==== " + file.exists());
                        // Parsing a plain path gives a Uri with no scheme; the OTA service
                        // receives both this Uri and the File.
                        Uri fileUri = Uri.parse(filePath);

                        if (file.exists()) {
                            // Only an existing file moves the UI to step 2. File, Uri and MAC are
                            // set on the OTA service before the OTA_START task for that MAC is
                            // queued.
                            connetingType = 2;//2：固件包下载完成
                            updateType = 1;//默认状态
                            updateCurView(updateType);
                            BeanFactory.getOtaService().setmFile(file);
                            BeanFactory.getOtaService().setOtaImagePath(fileUri);
                            BeanFactory.getOtaService().setAddress(macAddress);
                            BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_START, macAddress));

                        } else {
                            // A missing file is only logged; the UI stays in the download stage
                            // until the heartbeat timeout.
                            AppLog.Loge("下载的文件Uri为空，无法解析");
                        }
                    }
                });
            } else {
                AppLog.Loge("固件包为空,固件包下载失败");
                updateType = 1;//默认状态
                connetingType = 3;//3:固件包下载失败
                updateCurView(updateType);
            }


        }

    }


    /**
     * Above API 23 it builds a content Uri through FileProvider with the authority package name
     * plus ".provider"; otherwise it returns a file Uri.
     */
    private Uri parUri(File file) {
        final String authority = getPackageName() + ".provider";
        return Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(mContext, authority, file) : Uri.fromFile(file);
    }




    /**
     * Null before onCreateHeart and after onDestroy or a back exit. Every use checks for null
     * except onConnectedCollarInfo, which runs right after the handler is created.
     */
    private Handler mHandler_heart;
    /**
     * Empty until the backend start call succeeds; endCollar5Upgrade skips reporting while it is
     * empty.
     */
    private String upgradeId = "";


    private int countTime = 0;
    /**
     * Each run increments countTime, checks for a timeout and reschedules itself 1 s later while
     * countTime is below 180. For example, tick 180 takes heartCheckWays' terminal branch and is
     * not rescheduled.
     */
    private Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {

            countTime++;
            heartCheckWays();
            //超时后不再继续轮询
            if (countTime < MAX_COUNT_TIME && mHandler_heart != null) {
                mHandler_heart.postDelayed(this, 1000);
            }
        }
    };
    //三分钟
    private final int MAX_COUNT_TIME = 3 * 60;


    /**
     * Resets the counter and removes any pending tick, then runs one check, which does nothing at
     * countTime 0. Last, it creates the handler and schedules the first tick.
     */
    public void onCreateHeart() {
        countTime = 0;

        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
        }
        heartCheckWays();

        mHandler_heart = new Handler(Looper.getMainLooper()) {
        };

        onConnectedCollarInfo();
    }

    //开始启动定时器
    public void onConnectedCollarInfo() {
        // Removing first keeps at most one tick pending when this is called again.
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);
    }


    /**
     * Before the timeout this does nothing. At the timeout, no success event means failure (0). A
     * success event with no matching query reply still counts as success: it shows type 22 and is
     * reported as 1.
     */
    private void heartCheckWays() {

        if(countTime >= MAX_COUNT_TIME){
            if (!updateSuccessStatus) {
                updateType = 3;
                updateCurView(updateType);
                AppLog.Loge("C5升级结束--失败");
                endCollar5Upgrade(0);
            }else{
                updateType = 22;
                updateCurView(updateType);
                AppLog.Loge("C5升级结束--成功");
                endCollar5Upgrade(1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title button, so leaving mid-upgrade
        // asks for confirmation.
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

        // Stops the heartbeat so no tick runs after destruction; setting the handler to null makes
        // later null checks skip it.
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
        // Clears a static flag shared with NetstrapService when this screen goes away.
        NetstrapService.isOtaStarted = false;
        EventBus.getDefault().unregister(this);
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "goBack");
            backPressed();
        }
    };


    /**
     * In states 2, 22 and 3 it leaves directly: it calls delAllActivity, posts event 2339 with the
     * device code and stops the heartbeat. Otherwise a confirmation dialog appears first.
     */
    private void backPressed() {

        if (updateType == 2 || updateType == 22||updateType == 3) {
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2339, mCollorVersionDTO.getDeviceCode()));
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        }else {
            //升级未结束，确认后取消升级
           AppDialog.showTwoButton(this, LangComm.getString("warn")
                   , LangComm.getString("back_upgrade_c5_warn"), null, new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
                           AppLog.Loge("C5升级结束--取消");
                           // Confirming reports cancel (2) and queues OTA_END for the device MAC.
                           // It also sets isOtaCancle, so a pending delayed start and later
                           // success events are ignored, then leaves the same way as a finished
                           // upgrade.
                           endCollar5Upgrade(2);
                           Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                           if (collar5InforDTO != null) {
                               //结束指令
                               String addr = collar5InforDTO.getMac();
                               // The address is set on the OTA service before OTA_END is queued,
                               // the same order used for OTA_START.
                               BeanFactory.getOtaService().setAddress(addr);
                               BeanFactory.getNetstrapService().addTask(new NetstrapTask(NetstrapState.OTA_END, addr));
                           }
                           NetstrapService.isOtaCancle = true;
                           DevicesUtils.getInstance().delAllActivity();
                           EventBus.getDefault().post(new EBFragment(2339, mCollorVersionDTO.getDeviceCode()));
                           if (mHandler_heart != null) {
                               mHandler_heart.removeCallbacks(heart_Runnable);
                               mHandler_heart = null;
                           }
                       }
                   }
           );



        }
    }


    /**
     * Runs on the main thread. Per the code's comments, 1540 carries the MAC of a failed device
     * and 1539 that of a successful one, and only a non-empty value counts. 1536 carries a
     * BleQueryBean and is acted on only after success and before the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventBus) {
        switch (eventBus.eventType) {
            case 1540:
                String updateFailMac = (String) eventBus.getData();
                // 升级失败
                if (!AppUtils.IsNullString(updateFailMac)) {
                    AppLog.Loge("升级失败");
                    updateSuccessStatus = false;
                    updateType = 3;
                    updateCurView(updateType);
                    AppLog.Loge("C5升级结束--失败");
                    endCollar5Upgrade(0);
                }
                break;
            case 1539:
                String updateSuccessMac = (String) eventBus.getData();
                // 升级成功
                if (!NetstrapService.isOtaCancle && !AppUtils.IsNullString(updateSuccessMac)) {
                    AppLog.Loge("升级成功");
                    // Success only sets the flag; the final screen waits for a 1536 query reply or
                    // the heartbeat timeout.
                    updateSuccessStatus = true;
                }
                break;
            case 1536:
                if (updateSuccessStatus&&!isEnd) {
                    BleQueryBean mQueryBean = (BleQueryBean) eventBus.getData();
                    uploadCollar5Query(mQueryBean);
                }
                break;
        }
    }

    /**
     * Both branches report success (1); the version only picks the screen. A version equal to
     * getNewVersion gives type 2, and anything else gives type 22. For example, new version 2.0
     * with queried 1.9 shows type 22.
     */
    private void uploadCollar5Query(BleQueryBean bean) {
        if (bean != null) {
            String newsVersion = bean.getVersion();
            AppLog.Loge("升级监听 query指令查询的版本号为："
                    + newsVersion);
            if(newsVersion.equals(mCollorVersionDTO.getNewVersion())){
                updateType = 2;
                updateCurView(updateType);
                AppLog.Loge("C5升级结束--成功");
                endCollar5Upgrade(1);
            }else{
                updateType = 22;
                updateCurView(updateType);
                AppLog.Loge("C5升级结束--成功");
                endCollar5Upgrade(1);
            }
        }
    }

    /**
     * Acts only after a success event and only for this device's MAC, compared without regard to
     * case. A change to state 3 from any other old state sends a status query so the version can
     * be read again. A drop from 3 to 0 is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }
        if (updateSuccessStatus) {
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collar5InforDTO != null) {
                if (event.address.equalsIgnoreCase(collar5InforDTO.getMac())) {
                    AppLog.Loge("dcgble", "升级监听 C5设备的Old状态为："
                            + BlueOper.getInstance().getBleDevOldState(event.address));
                    if (event.state == 0
                            && BlueOper.getInstance().getBleDevOldState(event.address) == 3) {
                        AppLog.Loge("dcgble", "升级监听 蓝牙断开连接，监听");
                    }
                    if (event.state == 3
                            && BlueOper.getInstance().getBleDevOldState(event.address) != 3) {
                        AppLog.Loge("dcgble", "升级监听 蓝牙重连");
                        queryCollar5Status(event.address);
                    }
                }
            }
        }

    }

    /**
     * 查询设备状态
     */
    private void queryCollar5Status(String macAddress) {
        // Builds the status command for this MAC and sends it over BLE; no reply is awaited here.
        String orderStr = BleOrderUtils.checkStatusCollar5(macAddress);
        AppLog.Loge("在线，发送蓝牙查询设备状态指令");
        BleOrderUtils.sendOrder(macAddress, orderStr);
    }

}
