package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.getui.dto.FeedEventBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity
        implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private String mDevUID;
    private MonitorF01 monitor = null;
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private boolean mIsRecording = false;
    private ImageButton btnRecord;
    private ProgressDialog mRecordProgressDialog = null;
    private boolean isTimerRuning = false;
    private Chronometer chr_recording_timer;
    private LinearLayout pancel_record_timer;
    private int record_running_time = 0;
    private int timezoneresp = 0;//时区
    private String devTime = "";
    private String mDeviceTime = "";
    private boolean needUpdate = false;
    private boolean isShow;


    /**
     * This flag is static, so it is shared by every instance and survives this activity.
     */
    public static boolean bIsUiNeedUpdate = false;
    private boolean bNoNeedRoadCamera = false;
    private DeviceInfo mDeviceInfo;
    private boolean istheCameraShow = false;

    public Dialog mGrainblockingDialog;//堵粮弹窗
    public Dialog mFeedErrorDialog;//喂食异常弹窗
    public Dialog mPressFeedFailedDialog;//超过喂食弹窗
    public Dialog mSaveRecodeDialog;//保存录像弹窗
    protected AppProgressDialog mFeedLoadingProgressDialog;
    ProgressDialog mLoadingDialog;

    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
    };

    /**
     * This does nothing until InitProgressDlg has created the dialog.
     */
    private void showProgressDlg(boolean bEnable) {
        if (mRecordProgressDialog != null) {
            if (bEnable) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }
        }
    }

    /**
     * The style and flags are reapplied on every call, even when the dialog already exists.
     */
    private void InitProgressDlg() {
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(this);
        }

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    private void RecTimerShow() {

        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.VISIBLE);
        }

        if (chr_recording_timer != null) {
            chr_recording_timer.setVisibility(View.VISIBLE);
        }
    }

    private void HideTimerHide() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.GONE);
        }

        if (chr_recording_timer != null) {
            chr_recording_timer.setVisibility(View.GONE);
        }
    }

    private void TimerHandleStart() {
        if (chr_recording_timer == null)
            return;

        record_running_time = 0;

        // This guard keeps a running timer from being restarted with a new base.
        // record_running_time is reset either way.
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    private void TimerHandleStartOnChange(int value) {
        if (chr_recording_timer == null)
            return;

        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                // Backdating the base makes the chronometer start at value seconds already
                // elapsed. For example, value 65 at an elapsedRealtime of 500000 gives a base of
                // 435000, so the display starts at 01:05. The 1000L keeps the multiply in long
                // arithmetic, so a large value cannot overflow int.
                chr_recording_timer.setBase(SystemClock.elapsedRealtime()- (value*1000L));
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }


    /**
     * This stops and resets the timer but leaves the panel visible and record_running_time
     * untouched, unlike TimerHandlerStop.
     */
    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null)
            return;

        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }


    private void TimerHandlerStop() {
        if (chr_recording_timer == null)
            return;

        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                HideTimerHide();
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }

        record_running_time = 0;
    }

    private void HideTimerHandler() {
        HideTimerHide();
    }

    private void notifyRecordingBtn() {
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.ic_f01_video_select);
            }
        } else {
            if (btnRecord != null) {
                btnRecord.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_f01_video_unselect : R.drawable.ic_f01_video_unselect);
            }
        }
    }




    private void StartCameraShow() {
        istheCameraShow = true;
        AppLog.Loge("F01视频加载成功");
        // The load is marked as done before this check, so it is recorded even when the view is
        // not shown.
        if (!isShow) {
            return;
        }

        if (mCamera == null) {
            return;
        }
        LgqLogPlus.d("startShow222222");
        mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);

        // If this already runs on the main thread, runOnUiThread runs refreshUi immediately;
        // otherwise it posts it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUi();
            }
        });
    }

    private int SetDeviceTimezoneVal(DeviceInfo infotmp, MyCamera camera, byte[] result) {
        int timezone;

        if (infotmp == null)
            return -1;


        if (camera != null) {
            // Integer division truncates toward zero. For example, 480 gives 8 and 330 gives 5.
            timezone = camera.getGMTDiff()/60;
        } else {
            timezone = -1;
        }

        // A zero result is never written, so the device keeps its previous TimezoneOffset. The -1
        // from a null camera is written.
        if (timezone != 0) {
            infotmp.TimezoneOffset = timezone;
        }

        return timezone;
    }



    /**
     * 检查时区，有变化就提示更新时区
     */
    private void GetTimezoneCheckIsSameValue(F01TimeBean bean) {
        if (bean != null) {
            // This local shadows the field timezoneresp, so the value sent in the refresh
            // broadcasts is not changed here. Only an owner (getIsOwner() == 1) is prompted when
            // the device zone differs from the phone's.
            int timezoneresp = bean.getTimezone();
            if (timezoneresp != AppUtils.getTzSec() && mDevice.getIsOwner() == 1) {
                View_ShowChangeTImezoneDialog();
            }
        }
    }



    private void View_ShowChangeTImezoneDialog() {
        // mDevice is reloaded from the device list here, and setF01TimeZone later reads it. The
        // dialog shows only when the device is found and its DevMode is non-zero.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null && mDevice.getDevMode() != 0) {
            String timeZoneStr = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
            AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), timeZoneStr, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setF01TimeZone();
                }
            });
        }
    }


    private void setF01TimeZone() {
        // The loading dialog is created once and reused by later time-zone updates.
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // The current time is multiplied by 1000 in long arithmetic and sent as a string, together
        // with the phone's zone from getTzSec().
        F01Biz.setF01Time(mDevice.getDeviceCode(), AppUtils.getNowTime() * 1000L + "", AppUtils.getTzSec() + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AppLog.Loge("时区修改成功");
                LiveCheckAliveAndRestartShow();
                // The flag is set before checkUpdateTimeZone runs, so that call sees it as true.
                needUpdate = true;
                checkUpdateTimeZone();
            }

            @Override
            public boolean onFail(int code, String msg) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                return false;
            }
        });


    }

    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));//正在同步数据，请稍后
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }


    private void BroadcastSysNewPhoto(Context context, String photoFullPathName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // A file Uri is handed to the media scanner so the new photo appears in the gallery.
        Uri uri = Uri.fromFile(new File(photoFullPathName));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    /**
     * Talk and listen are stopped before the video stream itself.
     */
    private void StopVideoStream() {
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow33333");
        }
    }

    private void listenConnectChance() {
        try {
            // The requestNetwork call with a NetworkCallback needs API 21 or higher. Older devices
            // get no network listening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

                if (connectivityManager != null) {
                    // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");
                            AppUtils.sendMessage(3, null, mMessageHandler);//网络可用
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyFeederF01NewCartoonActivity.this, LangComm.getString("http_error_0"));//网络不可用
                            AppUtils.sendMessage(2, null, mMessageHandler);
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");

                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");

                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");

                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");

                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while registering is reported and swallowed, so the screen still opens
            // without network listening.
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 如有录像已被自动保存，提示一次
     */
    private void showRecodeSaveDialog() {
        // The flag is stored per device under "recodeSave_id_<uid>".
        boolean recodeSave = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id" + "_" + mDevUID, "DevInfo", false);

        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + recodeSave);
        if (recodeSave && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            // The flag is cleared even when the dialog is null, so the notice is offered at most
            // once per saved recording.
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id" + "_" + mDevUID, "DevInfo", false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
        // Pending heartbeat callbacks are removed before the handler is dropped, so none run after
        // destroy.
        if (mHandler_heartInfo_Dev != null) {
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
            mHandler_heartInfo_Dev = null;
        }
    }


    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(this);
        }
    }

    private void showLoadFeedProgressDlg(boolean bEnable) {
        if (mFeedLoadingProgressDialog == null) {
            return;
        }
        // Enabling shows a toast only; this method never shows the dialog itself, it only
        // dismisses it.
        if (bEnable) {
            AppToast.show(this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(this);
        }
    }

    @Subscribe
    private void regEventBus() {
        // This must run before any events can arrive. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * MAIN thread mode lets this handler show dialogs and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.getEvent()) {

            case 2387:


                // startShow runs on its own thread so the main thread is not blocked. The zoom,
                // attach and listen calls below do not wait for it, so they may run before the
                // stream has started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
                        LgqLogPlus.d("startShow11111");

                    }
                }).start();


                monitor.setMaxZoom(3);

                monitor.attachCamera(mCamera, mSelectedChannel);
                mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);

                break;
            case 277:
                // The event data must be an Integer here. A null or another type throws when cast
                // or unboxed.
                int smart_id = (int) event.getData();

                break;
            case 278:
                // The event data must be a Boolean. Whatever its value, only the static UI-update
                // flag is set.
                boolean reportSuccess = (boolean) event.getData();
                bIsUiNeedUpdate = true;
                break;
            case 281:
                changeConfiguration(0);
                break;
            case 293:
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
            case 1285:
                // No refresh is broadcast until devTime has been received.
                if (!AppUtils.IsNullString(devTime)) {
                    AppLog.Loge("通知刷新一下数据");
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                }
                break;
            case 2349:
                FeedEventBean feedEventBean = (FeedEventBean) event.getData();
                if (feedEventBean != null) {
                    String deviceCode = feedEventBean.getDeviceCode();
                    String eventType = feedEventBean.getEvent();

                    if (mDeviceInfo != null && !AppUtils.IsNullString(deviceCode)) {

                        AppLog.Loge("手动喂食状态：" + eventType);

                        // Events are acted on only when the device code matches the device on this
                        // screen.
                        if (!AppUtils.IsNullString(eventType) && deviceCode.equals(mDeviceInfo.getDeviceCode())) {

                            if (eventType.equals("BLOCK_FOOD")) {//堵粮弹窗
                                // Each dialog is created once and reused. It is shown only if not
                                // already showing and the activity is not finishing.
                                if (mGrainblockingDialog == null) {
                                    mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                            LangComm.getString("Grain_blocking"),
                                            LangComm.getString("confirm"), null);
                                }
                                if (!mGrainblockingDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        mGrainblockingDialog.show();
                                    }
                                }

                            } else if (eventType.equals("MOTOR_FAILURE")) {//喂食异常弹窗
                                if (mFeedErrorDialog == null) {
                                    mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                            LangComm.getString("feederError"),
                                            LangComm.getString("confirm"), null);
                                }
                                if (!mFeedErrorDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        mFeedErrorDialog.show();
                                    }
                                }
                            } else if (eventType.equals("FEED_PRESS_FREQ")) {//超过喂食上限弹窗

                                DeviceInfo mDeviceInfo1 = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);

                                if (mDeviceInfo1 != null) {
                                    int maxPortion = mDeviceInfo1.getMaxPortion();
                                    // A maxPortion of 0 means there is no limit, so no dialog is
                                    // shown.
                                    if (maxPortion != 0) {
                                        //防止弹窗重复弹
                                        if (mPressFeedFailedDialog != null) {
                                            if (mPressFeedFailedDialog.isShowing()) {
                                                if (!isFinishing()) {
                                                    mPressFeedFailedDialog.dismiss();
                                                    mPressFeedFailedDialog = null;//置空
                                                }
                                            }
                                        }

                                        mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                                String.format(LangComm.getString("OverMaxiWeight"), maxPortion),
                                                LangComm.getString("confirm"), null);
                                        if (!mPressFeedFailedDialog.isShowing()) {
                                            if (!isFinishing()) {
                                                mPressFeedFailedDialog.show();
                                            }
                                        }

                                    } else {
                                        AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
                                    }
                                }

                            } else if (eventType.equals("LACK_FOOD")) {
                                // A stored count of 1 or more is written back as 1. For example, 3
                                // becomes 1.
                                if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                                    SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id" + "_" + mDevUID, "DevInfo", 1);
                                }

                                /*缺粮的时候，就立即显示缺粮*/
                                upLackfoodView(2);

                            }

                        }

                        // This refresh broadcast is outside the device-code match above. It goes
                        // out for any non-empty deviceCode once devTime is known, even when the
                        // event was for another device.
                        if (!AppUtils.IsNullString(devTime)) {
                            AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
                            long l = getIndexDayOfDevTime(mDeviceTime, 1);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status", "1");
                            intent.putExtra("startTime", l);
                            intent.putExtra("timeZone", timezoneresp);
                            intent.putExtra("time", devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
