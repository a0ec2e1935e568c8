package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,
        IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener {

    public DeviceInfo mDeviceInfo;

    private String mDevUID;
    private static String TAG = "LivePetViewActivity";
    private static boolean isNeedSavePhoto = false;

    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private ProgressBar progressbar_loading;
    private ProgressDialog mRecordProgressDialog = null;
    public Dialog mSaveRecodeDialog;
    private boolean isShow;
    private boolean bNoNeedRoadCamera = false;

    /**
     * 监听网络状态变化，通过 mMessageHandler 通知
     */
    private void listenConnectChance() {
        try {
            // ConnectivityManager.requestNetwork with NetworkCallback needs API 21, so older
            // devices register no callback.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService("connectivity");
                if (connectivityManager != null) {
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(),
                            new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");
                            // Message 3 reports that a network is available and message 2 that it
                            // was lost. Both go to mMessageHandler.
                            AppUtils.sendMessage(3, null, mMessageHandler);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyLivePetViewDs01NewActivity.this, LangComm.getString("http_error_0"));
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
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        quit();
        // The flag is cleared so that a later instance reloads the camera on its first resume.
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    //bus 消息传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        int nAction = event.getEvent();
        switch (nAction) {
            case 277:
                int v = (int) event.getData();
                break;

            case 278:
                boolean recodeOpen = (boolean) event.getData();
                // The flag is static, so it is shared by every instance of this screen.
                bIsUiNeedUpdate = true;
                break;

            case 281:
                changeConfiguration(0);
                break;

            // Event 293 reconnects the camera after a network change.
            case 293:        //网络变化时，重连
                Event_ReloadCameraByNetChange();
                break;
            // Event 294 is forwarded to handler as message 108.
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
        }
    }

    public static boolean bIsUiNeedUpdate = false;

    private int feedSendFeed() {

        // The feed command is sent only over a connected session. The method returns 1 when it is
        // sent and 0 otherwise.
        if (mCamera != null && mCamera.isSessionConnected()) {
            /* 发送自定义透传消息立即喂食命令 */
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            return 1;
        }
        return 0;
    }


    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo mDeviceInfo, MyCamera mCamera) {
        // At least 12 bytes are required because the header reads data[4], data[10] and data[11]
        // come later.
        if (data == null || data.length < 12) {
            return;
        }
        byte type = data[0];

        byte ttyData[] = new byte[72];
        byte dataSize = data[4];
        MLog.e(TAG, "0226 ttyData[" + dataSize + "]");
        // dataSize is a signed byte read from data[4], so it runs from -128 to 127. The check
        // keeps the copy inside the 72-byte ttyData and inside data starting at offset 8. For
        // example, a 20-byte packet allows at most 12 bytes.
        if (dataSize < 0 || dataSize > ttyData.length || dataSize > data.length - 8) {
            return;
        }
        System.arraycopy(data, 8, ttyData, 0, dataSize);

        byte cmd = data[10];
        byte status = data[11];
        switch (cmd) {
            case 15:
                // The count is a 4-byte little-endian int at offsets 12 to 15, so a shorter packet
                // skips both the toast and the log.
                if (data.length < 16) {
                    break;
                }
                int number = Packet.byteArrayToInt_Little(data, 12);
                ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("complete"));
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + number + "]\n datasize[" + data.length + "]");
                break;

            default:
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [] datasize[" + data.length + "]");
                break;
        }
    }
    //设置设备时区

    private int SetDeviceTimezoneVal(DeviceInfo mDeviceInfo, MyCamera camera, byte data[]) {
        if (mDeviceInfo == null) {
            return -1;
        }
        int current_timezone = -1;
        if (camera != null) {
            // Integer division truncates toward zero.
            int num = camera.getGMTDiff() / 60;
            current_timezone = num;
        }
        // A result of 0 never overwrites the stored TimezoneOffset.
        if (current_timezone != 0) {
            mDeviceInfo.TimezoneOffset = current_timezone;
        }

        return current_timezone;
    }

    private void UiSetDevDate(int devdate){
        // devdate is multiplied by 60,000 before formatting. For example, 2 becomes 120000.
        AppLog.Loge("设备上的时间为：" + DateUtil.Dev_ShowDevDate(LyLivePetViewDs01NewActivity.this, devdate * 60 * 1000));
    }

    /**
     * 设备时区
     *
     * @param camera
     */

    private void GetTimezoneCheckIsSameValue(MyCamera camera) {
        int current_timezone = 0;
        if (camera != null) {
            int num = camera.getGMTDiff() / 60;
            current_timezone = num;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        // This is the phone's UTC offset in whole hours at the current instant, including daylight
        // saving. Division truncates, so UTC+5:30 gives 5.
        int nDiffTime = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 3600000;
        // The dialog appears only when the phone's hour offset differs from the camera's value
        // divided by 60.
        if (nDiffTime != current_timezone) {
            View_ShowChangeTImezoneDialog(camera, nDiffTime);
        }
    }

    /**
     * 提示并修改设备时区
     */

    private void View_ShowChangeTImezoneDialog(final MyCamera camera, final int current_timezone) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // No prompt is shown when the device is not in the main list or its mode is 0.
        if (mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }
        String strshow = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(LyLivePetViewDs01NewActivity.this, LangComm.getString("time_change_title"), strshow, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours are converted to minutes. For example, 8 becomes 8 * 3600 / 60 = 480.
                int timezone_unit = current_timezone * 3600 * 1 / 60;       //时区换算为分钟
                camera.sendIOCtrl(0, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, camera.getIsSupportTimeZone(), timezone_unit));
            }
        });
    }

    private void Dev_RefreshFeedDataV2(int msgId, int devid, boolean isOnLine) {
        switch (msgId) {
            case 67:
                MLog.i(TAG, LangComm.getString("newFeeder_nofood"));
                ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("newFeeder_nofood"));//没有粮了，请补充
                break;
        }

    }


    /**
     * 讲话超时后停止讲话并恢复监听
     */
    private class RadioCacheThread extends Thread {
        /**
         * The countdown starts at 100 and loses 4 every 100 ms. It first goes below zero on the
         * 26th tick, about 2.6 seconds after start.
         */
        int step = 100;
        private boolean mIsRunning = false;

        /**
         * Setting step to 0 and clearing the flag both end the loop on its next check.
         */
        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    Thread.sleep(100);
                    step -= 4;
                    // When the time runs out but the user is no longer speaking, the loop just
                    // ends and audio state is left alone.
                    if (step < 0) {
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            stopThread();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void Event_GotoDeviceInfoActy() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        // The devmode value 13 is stored before the settings screen opens. The result comes back
        // under request code 111.
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 13);

        Bundle b = new Bundle();
        b.putString("dev_uid", mDevice.UID);
        b.putString("dev_uuid", mDevice.UUID);
        b.putInt("camera_channel", mDevice.ChannelIndex);
        b.putString("dev_nickname", mDevice.NickName);
        b.putString("conn_status", mDevice.Status);
        b.putString("view_acc", mDevice.View_Account);
        b.putString("view_pwd", mDevice.View_Password);
        b.putBoolean("isInited", false);
        b.putString("petname", null);
        b.putString("ver", null);
        b.putInt("isupgrade", 0);
        b.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent in = new Intent();
        in.putExtras(b);
        in.setClass(this, DeviceInfoSettingActivity.class);
        startActivityForResult(in, 111);
    }


    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Speaking, listening and video are stopped here, but mIsListening and mIsSpeaking are kept so
     * that onResume can restart the same audio.
     */
    protected void onPause() {
        super.onPause();
        SaveRecord();
        isShow = false;
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
        }
        // The monitor is detached and unregistered here and attached again in onResume or after
        // request 99.
        if (monitor != null) {
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        if (mRecordProgressDialog != null) {
            showProgressDlg(false);
        }
    }

    protected void onResume() {
        super.onResume();
        checkTalkState();
        showRecodeSaveDialog();
        /**
         * 设置继续自动连接
         */
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        isNeedSavePhoto = true;
        if (!isShow) {
            isShow = true;
        }

        // On the first resume the flag is false, so the camera is reloaded. Later resumes reattach
        // the existing camera and restore the audio that onPause stopped.
        if (bNoNeedRoadCamera && mCamera!=null && mCamera != null) {
            if (mCamera!= null) {
                LiveCheckAliveAndRestartShow();
                if (mIsListening) {
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                }
                if (mIsSpeaking) {
                    mCamera.startSpeaking(mSelectedChannel);
                }
                if (monitor != null) {
                    monitor.attachCamera(mCamera, mSelectedChannel);
                    monitor.registerMonitor(this);
                }
                progressbar_loading.setVisibility(View.VISIBLE);
            }
        } else {
            // bNoNeedRoadCamera is set only after Event_ReloadCamera returns. If the reload
            // throws, the next resume tries again.
            try {
                Event_ReloadCamera();
                bNoNeedRoadCamera = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dealWithPermission();
    }

    /**
     * 显示是否保存录像dialog
     */
    private void showRecodeSaveDialog() {
        // The per-device flag is cleared once it has been read as true, even when no dialog
        // exists. The notice therefore fires only once per saved recording.
        boolean needNotify = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + needNotify);
        if (needNotify && (!isFinishing())) {
            if (mSaveRecodeDialog != null && (!mSaveRecodeDialog.isShowing())) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 99 rebinds the monitor view to the current camera and channel.
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.f);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 111) {
            // -1 is Activity.RESULT_OK. cmd 1 unbinds the device and cmd 2 cancels its
            // authorization.
            switch (resultCode) {
                case -1:
                    int cmd = intent.getExtras().getInt("cmd", 0);
                    if (1 == cmd) {
                        Serv_DelDevWorker(ResultDataLogin.strUser,mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                    } else if (2 == cmd) {
                        AppLog.Loge("取消授权后，接收到");
                        Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }
                    break;
                case 1111:              //显示warning tips
                    showIndicateDialog();
                    break;
            }
        }
    }


    /*取消设备授权*/
    private void Serv_CancelPremissDevWorker(final String loginName, final String strDevid) {
        new Thread() {
            public void run() {
                // The device lookup and the request both run off the main thread.
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), loginName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // On success, event 276 tells subscribers which UID was removed, and then
                        // this screen closes.
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        LyLivePetViewDs01NewActivity.this.finish();
                    }

                    @Override
                    public boolean onFail(int errno, String errstr) {
                        HttpToast.ToastDefault(LyLivePetViewDs01NewActivity.this, errno, errstr);
                        return false;
                    }
                });

            }
        }.start();
    }

    private void Serv_DelDevWorker(final String loginName, final String devUid, final String platForm, final String token) {
        new Thread() {
            public void run() {
                // The lookup uses mDevUID, while the reply bundle carries the devUid argument.
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        sendMeg(1000, "");
                    }

                    @Override
                    public boolean onFail(int errno, String errstr) {
                        sendMeg(errno, errstr);
                        return false;
                    }

                    private void sendMeg(int errno, String errstr) {
                        // Success and failure both go through handler message 1011. Success is
                        // reported with code 1000, which SerHandlerUnbinddev checks.
                        Message msg = handler.obtainMessage();
                        msg.what = 1011;
                        Bundle bb = new Bundle();
                        bb.putString("requestDevice", devUid);
                        bb.putInt("code", errno);
                        bb.putString("strmsg", errstr);
                        bb.putByteArray("data", null);
                        msg.setData(bb);
                        handler.sendMessage(msg);
                    }
                });

            }
        }.start();
    }


    /*服务器--解除绑定设备*/
    private void SerHandlerUnbinddev(Bundle bundle) {
        int errno = bundle.getInt("code");
        // 1000 is the success code that sendMeg puts into the bundle on onSuccess.
        if (errno == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            this.quit();
        } else {
            ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("unbind_failure"));
        }
    }


    private void ShowPtzImg() {
    }


    /*三方平台*/
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }


    @Override
    public void onCancel(Platform platform, int action) {

    }


    @Override
    public void onLongClick(UUID uuid) {
    }
}
