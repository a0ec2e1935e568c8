package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.DeviceInfoActivity;
import com.selnerel.platform.feeder.activity.DeviceInfoCompanionSettingActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LyLivePetViewDs02NewActivity extends BaseFatherActivity
        implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener,
        PlatformActionListener, View.OnClickListener {
    private static String TAG = LyLivePetViewDs02NewActivity.class.getSimpleName();

    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private String mDevUID;
    public DeviceInfo mDeviceInfo;
    public Dialog mSaveRecodeDialog;
    private boolean bNoNeedRoadCamera = false;
    // 页面是否需要更新
    public static boolean bIsUiNeedUpdate = false;

    private void StopVideoStream() {
        // 停掉一切动作

        if (this.mCamera != null) {
            // Speaking, then listening, then video are stopped on the same channel.
            this.mCamera.stopSpeaking(this.mSelectedChannel);
            this.mCamera.stopListening(this.mSelectedChannel, false,
                    false);
            this.mCamera.stopShow(this.mSelectedChannel);
        }
    }

    /**
     * 重置直播的camera
     */
    private void ResetLiveCamera() {

        if (this.mCamera != null) {
            bNoNeedRoadCamera = false;
            //取消监听探头状态
            mCamera.unregisterIOTCListener(this);
            this.mCamera = null;
            mDevice = null;
        }
    }

    // 网络变化，需要监控的监听器
    private void listenConnectChance() {
        try {
            // ConnectivityManager.NetworkCallback needs API 21, so older systems get no network
            // monitoring.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 21
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            // This is a request with default capabilities, not tied to Wi-Fi or mobile.
            NetworkRequest request = new NetworkRequest.Builder().build();

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                // 网络可用的回调
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    AppLog.Loge("onAvailable网络在线");
                    // Network callbacks do not arrive on the UI thread, so state changes go
                    // through mMessageHandler. 3 means online and 2 means lost.
                    AppUtils.sendMessage(3, null, mMessageHandler);
                }

                // 网络丢失的回调
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.Loge("onLost网络丢失");
                    AppToast.showWrong(LyLivePetViewDs02NewActivity.this, LangComm.getString("http_error_0"));
                    AppUtils.sendMessage(2, null, mMessageHandler);
                }

                // 网络连接属性变化的回调
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    AppLog.Loge("onLinkPropertiesChanged");

                }

                // 当网络的某个能力发生了变化时回调，可能会回调多次
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    AppLog.Loge("onCapabilitiesChanged");
                }

                // 网络即将丢失时的回调
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    AppLog.Loge("onLosing");
                }

                // 网络不可用时的回调
                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.Loge("onUnavailable");
                }
            };

            cm.requestNetwork(request, callback);
        } catch (Exception e) {
            // Any failure is reported to Bugly and swallowed. Monitoring then simply does not
            // start.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 判断是否需要弹框，提示视频已自动保存
     */
    private void showRecodeSaveDialog() {
        boolean needShow_id = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + needShow_id);
        //true的话，需要提示
        if (needShow_id) {
            if (!isFinishing()) {
                if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.show();
                }
                // The flag is cleared once the prompt has been handled, so each auto-save is
                // announced once. The flag is cleared even if the dialog is null or already
                // showing. While the activity is finishing, the flag stays set for a later visit.
                SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quit() runs before the flag is reset and before EventBus is unregistered.
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
    }

    // 如果需要监听以下事件，你的Activity，
    // 还需要在关闭APP时，需要在unregister();
    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebf) {

        int action400 = ebf.getEvent();
        switch (action400) {


            // Event 277 reads its payload as an int and does nothing further with it.
            case 277:
                // 接受到消息后，处理自己的逻辑
                int eventMsg = (int) ebf.getData();
                break;
            case 278:
                boolean needUpload = (boolean) ebf.getData();
                // This flag is static, so it is shared by every instance of this screen.
                bIsUiNeedUpdate = true;
                break;
            case 281:
                changeConfiguration(0);
                break;
            case 293:
                // 重新连接摄像头
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                // Event 294 is forwarded to handler as message 108.
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
        }
    }

    private int SetDeviceTimezoneVal(DeviceInfo myDevice, MyCamera mCamera, byte[] data) {
        if (myDevice == null)
            return -1;

        int deviceTimezoneVal = -1;
        if (mCamera != null)
            deviceTimezoneVal = mCamera.getGMTDiff() / 60;

        // A result of 0 keeps the old TimezoneOffset. Any other value overwrites it, including the
        // -1 used when there is no camera.
        if (deviceTimezoneVal != 0) {
            myDevice.TimezoneOffset = deviceTimezoneVal;
        }
        return deviceTimezoneVal;
    }

    private void GetTimezoneCheckIsSameValue(MyCamera mCamera) {
        int deviceTimezoneVal = 0;
        if (mCamera != null)
            deviceTimezoneVal = mCamera.getGMTDiff() / 60;

        Calendar ca = Calendar.getInstance(TimeZone
                .getTimeZone(TimeZone.getDefault().getID()));
        int offset = TimeZone.getDefault().getOffset(
                ca.getTimeInMillis());
        // Integer division drops partial hours. A +5:30 zone gives 19800000 ms, which becomes 5,
        // so half-hour zones are compared by their whole-hour part.
        int current_timezone = offset / (60 * 60 * 1000);

        AppLog.Loge("设备上的时区时间，是" + deviceTimezoneVal + "---当前的时间，是" + current_timezone);
        //与设备上的值对比，若时区不统一，则弹框提示！
        if (current_timezone != deviceTimezoneVal) {
            //弹个框提示人家修改
            View_ShowChangeTImezoneDialog(mCamera, current_timezone);
        }
    }

    //用于提示用户，当前的时区不匹配
    private void View_ShowChangeTImezoneDialog(final MyCamera mCamera, final int current_timezone) {

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null)
            return;
        // Devices with DevMode 0 never get the timezone prompt.
        if (mDevice.getDevMode() == 0)
            return;

        //根据当前的设备型号，给出提示的文案
        String showTitle = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(LyLivePetViewDs02NewActivity.this,
                LangComm.getString("time_change_title"),
                showTitle,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //处理数据
                        int current_timezone1 = current_timezone;
                        // This converts hours to minutes. For example, 8 becomes 28800 seconds,
                        // then 480, which is the value sent with command 944.
                        int timezone = current_timezone1 * 60 * 60 * 1;
                        int times = timezone / 60;
                        mCamera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, mCamera.getIsSupportTimeZone(), times));
                    }
                });

    }

    private void UiSetDevDate(int miao) {
        // Minutes are converted to milliseconds, so 5 becomes 300000.
        int timeInMillis = miao * 60 * 1000;
        String dateShow = DateUtil.Dev_ShowDevDate(this, timeInMillis);

        AppLog.Loge("设备上的时间为：" + dateShow);

    }

    private int feedSendFeed() {
        int result = 0;
        // The command is sent only on a connected session. The return is 1 if it was sent and 0 if
        // not.
        if (mCamera != null && mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            result = 1;
        }
        return result;
    }

    //处理终端的回包
    protected void DevHandle_ParseTTYCommand(byte[] data, final DeviceInfo myDev, MyCamera mCamera) {

        // Bytes 10 and 11 are always read below as cmd and result, so anything shorter than 12
        // bytes is ignored.
        if (data == null || data.length < 12) {
            return;
        }
        int type = data[0];
        int nRealLen = data[4];

        byte ttyData[] = new byte[72];

        //----------数据校验
        MLog.e(TAG, "0226 ttyData[" + nRealLen + "]");
        // The copy takes nRealLen bytes starting at offset 8 into a 72-byte buffer, so the length
        // must lie in 0..72 and must fit inside data. For example, a 20-byte packet allows at most
        // 12. data[4] is a signed byte, so any raw value above 127 reads as negative and the
        // packet is dropped.
        if (nRealLen >= 0 && nRealLen <= ttyData.length && 8 + nRealLen <= data.length) {
            System.arraycopy(data, 8, ttyData, 0, nRealLen);
        } else {
            return;
        }
        int cmd = data[10];
        int nresult = data[11];
        switch (cmd) {
            case 15:
                // Command 15 carries a 4-byte little-endian int at offset 12, so it needs at least
                // 16 bytes.
                if (data.length < 16) {
                    break;
                }
                int settime = Packet.byteArrayToInt_Little(data, 12);

                ToastView.centerShow(this, LangComm.getString("complete"));
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + settime + "]\n" + " datasize[" + data.length + "]");
                break;
            default:
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + "]" + "datasize[" + data.length + "]");
                break;
        }
    }

    // 处理喂食信息
    private void Dev_RefreshFeedDataV2(final int nresult, int deviceTime, boolean isManual) {
        switch (nresult) {
            /** 宠物摄像头通知APP，喂食时没有粮了**/
            case 0x43:
                MLog.i(TAG, LangComm.getString("newFeeder_nofood"));
                ToastView.centerShow(this, LangComm.getString("newFeeder_nofood"));
                break;
            default:
        }
    }

    private void Event_GotoDeviceInfoComLiveActy() {
        AppLog.Loge("点击更多设置");
        // Stores devmode 15 under "SerInfo" before the settings screen opens.
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);

        Bundle data = new Bundle();
        // This expects mDevice to be set already. Unlike Event_GotoDeviceInfoActy, it does not
        // look the device up first.
        data.putString("dev_uid", mDevice.UID);
        data.putString("dev_uuid", mDevice.UUID);
        data.putInt("camera_channel", mDevice.ChannelIndex);
        data.putString("dev_nickname", mDevice.NickName);
        data.putString("conn_status", mDevice.Status);
        data.putString("view_acc", mDevice.View_Account);
        data.putString("view_pwd", mDevice.View_Password);
        data.putBoolean("isInited", false);
        data.putString("petname", null);
        data.putString("ver", null);
        data.putInt("isupgrade", 0);
        data.putSerializable("mDeviceInfo", mDeviceInfo);

        Intent intent = new Intent();
        intent.putExtras(data);

        intent.setClass(this, DeviceInfoCompanionSettingActivity.class);
        // Request code 111 is handled in onActivityResult.
        startActivityForResult(intent, 111);
    }

    private void Event_GotoDeviceInfoActy() {
        // Refreshes mDevice from the global device list. If the UID is no longer listed, nothing
        // opens.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }

        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);

        Bundle data = new Bundle();
        data.putString("dev_uid", mDevice.UID);
        data.putString("dev_uuid", mDevice.UUID);
        data.putInt("camera_channel", mDevice.ChannelIndex);
        data.putString("dev_nickname", mDevice.NickName);
        data.putString("conn_status", mDevice.Status);
        data.putString("view_acc", mDevice.View_Account);
        data.putString("view_pwd", mDevice.View_Password);
        data.putBoolean("isInited", false);
        data.putString("petname", null);
        data.putString("ver", null);
        data.putInt("isupgrade", 0);
        Intent intent = new Intent();
        intent.putExtras(data);

        intent.setClass(this, DeviceInfoActivity.class);
        startActivityForResult(intent, 111);
    }

    ///////////////////////////////取消授权系列
    private void Serv_CancelPremissDevWorker(final String belongUserName, final String devID) {
        new Thread() {
            public void run() {
                // The lookup and the server request run off the UI thread. Devices without a
                // device code are skipped.
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null) {
                    return;
                }
                if (AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), belongUserName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object datas2) {
                        // Event 276 with the UID tells other subscribers the device has left this
                        // account.
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        finish();
                    }

                    @Override
                    public boolean onFail(int error_code, String errormsg) {
                        HttpToast.ToastDefault(LyLivePetViewDs02NewActivity.this, error_code, errormsg);
                        return false;
                    }
                });
            }
        }.start();
    }

    // 解除绑定设备
    private void Serv_DelDevWorker(final String strUser, final String devid, final String strPlatform, final String strToken) {
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

                if (mDevice == null) {
                    return;
                }
                if (AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }

                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    // The server result is sent to handler as message 1011 so it is handled on the
                    // UI thread. Code 1000 means success.
                    private void sendMeg(int code, String msg) {
                        Message messagemsgblock = handler.obtainMessage();
                        messagemsgblock.what = 1011;
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("requestDevice", devid);
                        bundle1.putInt("code", code);
                        bundle1.putString("strmsg", msg);
                        bundle1.putByteArray("data", null);
                        messagemsgblock.setData(bundle1);
                        handler.sendMessage(messagemsgblock);
                    }

                    @Override
                    public void onSuccess(Object datas2) {
                        sendMeg(1000, "");
                    }

                    @Override
                    public boolean onFail(int error_code, String errormsg) {
                        sendMeg(error_code, errormsg);
                        return false;
                    }
                });
            }
        }.start();
    }

    private void SerHandlerUnbinddev(Bundle data) {
        int type = data.getInt("code");
        // Only code 1000 posts the removal event and leaves. Every other code shows the unbind
        // failure toast.
        if (1000 == type) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(this, LangComm.getString("unbind_failure"));
        }
    }
    /////////////////////////////取消授权系列完成

    private void sendFeedPand() {
        // An offline device gets no command and no "feeding" toast.
        if (EveryWhereCamera.isDevNormalOffline(this, mCamera, mDevice))
            return;

        if (mCamera != null) {
            mCamera.sendIODirectCtrl(0,
                    Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0));
            ToastView.centerShow(this, LangComm.getString("feeding"));
        }
    }

    @Override
    public void onLongClick(UUID arg0) {
    }

    /**===================回调方法================**/

    /**
     * 说话倒计时结束后停止说话，恢复监听
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        /**
         * Clearing mIsRunning ends the loop at its next check. Setting step to 0 means the next
         * tick falls below 0.
         */
        public void stopThread() {
            this.mIsRunning = false;
            step = 0;
        }

        public void run() {
            this.mIsRunning = true;
            // step starts at 100 and drops by 4 every 100 ms. It first goes below 0 on the 26th
            // tick, at -4, about 2.6 s in. The loop then ends whether or not speaking was active.
            while (this.mIsRunning) {
                try {
                    Thread.sleep(100L);
                    step = step - 4;
                    if (step < 0) {
                        // Only an active talk session is switched back to listening. Both flags
                        // are updated so the UI state matches the camera.
                        if (mIsSpeaking == true) {
                            mCamera.stopSpeaking(mSelectedChannel);

                            mCamera.startListening(mSelectedChannel,
                                    true, MyCamera.AUDIORECORD_LIVEMODE);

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

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onClick(View v) {
        int value = 0;
        switch (v.getId()) {
            case R.id.img_music1:
                value = 1;
                break;
            case R.id.img_music2:
                value = 2;
                break;
            case R.id.img_music3:
                value = 3;
                break;
            case R.id.img_music4:
                value = 4;
                break;
            case R.id.img_music5:
                value = 5;
                break;
            case R.id.img_music6:
                value = 6;
                break;
            case R.id.img_music7:
                value = 7;
                break;
            case R.id.img_music8:
                value = 8;
                break;
            default:
        }
        // Only the eight music buttons send a sound command. Other ids leave value at 0.
        if (value > 0 && value <= 8)
            SetRobotSound(mCamera, value);
    }

    private void SetRobotSound(Camera camera, int setting) {
        if (camera != null){
            camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, setting));
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当回调回来结果
        if (requestCode == 111) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Bundle dData = data.getExtras();
                    int nResult = dData.getInt("cmd");
                    if (1 == nResult) {// 解绑设备
                        Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                    } else if (2 == nResult) {// 取消授权
                        AppLog.Loge("取消授权后，接收到");
                        Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }
                    break;
                case 1111:
                    //重置设备
                    showIndicateDialog();
                    break;
            }
        }
    }

    private void ShowPtzImg() {
    }

}
