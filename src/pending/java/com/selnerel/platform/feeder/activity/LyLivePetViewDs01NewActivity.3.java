package com.selnerel.platform.feeder.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;

public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements
        ViewSwitcher.ViewFactory, IRegisterIOTCListener,MRegisterMonitiorListener,PlatformActionListener {

    private String mDevUUID;
    private String mDevUID;


    private MyCamera mCamera = null;
    private int mSelectedChannel;

    private DeviceInfo mDevice = null;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private long mVideoBPS;

    /**
     * 在线人数
     */
    private int mOnlineNm;
    /**
     * 在线状态
     */
    private String mConnStatus = "";

    /**
     * 翻转模式
     */
    private int mFilpMode = -1;
    /**
     * 录像名称
     */
    private String lastRecordfile;
    /**
     * 是否录像中
     */
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private RadioCacheThread audioThread = null;

    private int mDispFrameCount;
    private int mRecvFrameCount;
    private int reflashQualitCount = 0;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private boolean bManualLand = false;
    private ImageButton btnRecordLand = null;

    /**
     * -1 means no quality reply has been applied yet.
     */
    private int mVideoQuality = -1;//视频质量


    /**
     * 是否已经获取过翻转模式
     */
    private boolean bisGetFilpMode = false;
    private TextView txtIncompleteFrameCount;
    private TextView txtConnectionMode;
    private ImageButton btnRecord;
    private ProgressBar progressbar_loading;
    private TextView txtOnlineNumber;
    private TextView txtFrameRate;
    private TextView txtBitRate;
    private TextView txtResolution;
    private TextView txtConnectionStatus;
    private TextView txtFrameCount;
    private TextView txtNetQuality;


    /**
     * Set on any manual recording reply, success or failure.
     */
    private boolean isGetManualRecorderResp = false;//设备手动录像查询是否收到回复

    /**
     * Bound to the main looper, so every case below may touch views even when the camera callbacks
     * post from other threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            int avChannel = bundle.getInt("avChannel");
            // Read once for all cases. Cases that index data (883, 803, 8361, 8306, 929) depend on
            // the sender attaching the byte array.
            byte[] data = bundle.getByteArray("data");

            switch (msg.what) {

                // Return the device info to the caller and close the live view.
                case 107: {
                    // The snapshot is always sent as null; the caller gets the command from arg1
                    // together with the device ids and channel.
                    int cmd = msg.arg1;
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("dev_uuid", mDevUUID);
                    resultBundle.putString("dev_uid", mDevUID);
                    resultBundle.putByteArray("snapshot", null);
                    resultBundle.putInt("camera_channel", mSelectedChannel);
                    resultBundle.putInt("cmd", cmd);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(resultBundle);
                    setResult(RESULT_OK, resultIntent);
                    // The slide-out animation is applied only when landscape was entered manually.
                    if (bManualLand)
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                    break;
                }

                case 108:
                    if (!isFinishing() && progressbar_loading != null)
                        progressbar_loading.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    if ((mCamera != null && !mCamera.isSessionConnected()) || !mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);

                    }
                    break;

                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    // Each failure state stops any recording in progress so it is not left open on
                    // a dead connection.
                    StopRecord();

                    break;

                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    StopRecord();

                    break;

                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");

                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    StopRecord();
                    break;

                case 3:
                    mConnStatus = LangComm.getString("offline");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);

                    progressbar_loading.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;

                case 2:
                    // Online is shown only when the session and the selected channel are both
                    // connected and the message is for that channel, so reports for other channels
                    // are ignored.
                    if (mCamera != null && (mCamera.isSessionConnected()) && (avChannel == mSelectedChannel) && (mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("online");
                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;

                case 801:
                    StartCameraShow();
                    break;
                case 811:
                    StartCameraShow();
                    break;

                case 99://帧信息
                    if (txtResolution != null)
                        txtResolution.setText(String.valueOf(mVideoWidth) + "x" + String.valueOf(mVideoHeight));

                    if (txtFrameRate != null)
                        txtFrameRate.setText("FPS:" + String.valueOf(mVideoFPS) + "/");

                    if (txtBitRate != null)
                        txtBitRate.setText(String.valueOf(mVideoBPS) + "Kbps");

                    if (txtOnlineNumber != null)
                        txtOnlineNumber.setText(String.valueOf(mOnlineNm));

                    if (txtFrameCount != null)
                        txtFrameCount.setText("/" + String.valueOf(mFrameCount));

                    if (txtIncompleteFrameCount != null)
                        txtIncompleteFrameCount.setText(String.valueOf(mIncompleteFrameCount));

                    if (txtConnectionMode != null)
                        txtConnectionMode.setText("/" + getSessionMode(mCamera.getSessionMode()));

                    // The spinner is hidden only once frames arrive, i.e. when the frame rate is
                    // above zero.
                    if (progressbar_loading != null && mVideoFPS > 0)
                        progressbar_loading.setVisibility(View.GONE);

                    break;

                // This message is received after end of recording.
                case 100:
                    if (lastRecordfile != null) {
                        // Asks the media scanner to index the finished recording so it shows up in
                        // the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(lastRecordfile));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                    break;

                case 101:
                    if (msg.arg1 <= 0) {
                        // Speaking is stopped before live listening restarts on the same channel,
                        // so both are never active together. The audio thread is stopped whether
                        // or not speaking was on.
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);

                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;

                            mIsSpeaking = false;
                        }
                        audioThread.stopThread();
                    }
                    break;

                case 102:

                    if (txtNetQuality != null) {
                        // The quality label refreshes only on every 11th message: the counter
                        // climbs from 0 to 10 and the message that finds it at 10 resets it and
                        // redraws.
                        if (reflashQualitCount >= 10) {
                            reflashQualitCount = 0;
                            // The ratio is displayed frames over received frames as a percentage,
                            // e.g. 45 shown of 50 received gives 90. A zero received count is
                            // replaced by 1.0F, so the division never fails and is done in
                            // floating point.
                            int nRate = (int) ((mDispFrameCount / (mRecvFrameCount == 0 ? 1.0F : mRecvFrameCount)) * 100);
                            txtNetQuality.setText(changeNetLevel(nRate));//网络质量
                        } else
                            reflashQualitCount++;
                    }
                    break;
                case 883:
                    byte mode = data[4];
                    // Only the first flip-mode reply is applied. A mode outside 0 to 3 leaves
                    // mFilpMode at -1, but the mirror button is still initialised and the flag
                    // still set.
                    if (!bisGetFilpMode) {
                        if (mode >= 0 && mode <= 3) {
                            mFilpMode = mode;
                        }
                        initMirrorBtn();
                        bisGetFilpMode = true;
                    }
                    break;

                case 103:
                    // The arrows are auto-hidden only in landscape; in other modes they stay as
                    // they are.
                    if (nScreenMode == Configuration.ORIENTATION_LANDSCAPE) {
                        if (btnPtzDown != null)
                            btnPtzDown.setVisibility(View.INVISIBLE);

                        if (btnPtzLeft != null)
                            btnPtzLeft.setVisibility(View.INVISIBLE);

                        if (btnPtzUp != null)
                            btnPtzUp.setVisibility(View.INVISIBLE);

                        if (btnPtzRight != null)
                            btnPtzRight.setVisibility(View.INVISIBLE);

                        bShowPtz = false;
                    }
                    break;

                case 104:
                    // Each message toggles the four arrows and bShowPtz together, keeping the flag
                    // in step with the views.
                    if (bShowPtz == true) {
                        btnPtzDown.setVisibility(View.INVISIBLE);
                        btnPtzLeft.setVisibility(View.INVISIBLE);
                        btnPtzUp.setVisibility(View.INVISIBLE);
                        btnPtzRight.setVisibility(View.INVISIBLE);
                        bShowPtz = false;

                    } else {
                        btnPtzDown.setVisibility(View.VISIBLE);
                        btnPtzLeft.setVisibility(View.VISIBLE);
                        btnPtzUp.setVisibility(View.VISIBLE);
                        btnPtzRight.setVisibility(View.VISIBLE);
                        bShowPtz = true;

                    }
                    break;

                case 803:
                    byte quality = data[4];
                    // Values outside 0 to 5 keep the previous quality; initStreamQuality runs
                    // either way.
                    if (quality >= 0 && quality <= 5) {
                        mVideoQuality = quality;
                    }
                    initStreamQuality();
                    break;

                case 8361:
                    //手动录像回复，Data 指定录像的操作类型：0：开始 1：结束
                    byte type = data[0];
                    //结果 0：成功 1：没卡 2、3：录像时间超限
                    byte re = data[1];
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    // Only a start reply (type 0) is acted on. Result 0 flips the recording flag
                    // and starts the timer; results 2 and 3 show the same time-limit message.
                    if (type == 0) {
                        if (re == 0) {
                            mIsRecording = !mIsRecording;
                            // The portrait button takes priority; the landscape button is updated
                            // only when the portrait one is null.
                            if (btnRecord != null)
                                btnRecord.setImageResource(R.drawable.pw_recording_new);
                            else if (btnRecordLand != null)
                                btnRecordLand.setImageResource(R.drawable.pw_recording_new);

                            TimerHandleStart();
                        } else if (re == 1) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (re == 2) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (re == 3) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                case 6:

                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");

                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);

                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    StopRecord();

                    break;
                // Fixed little-endian layout: an int at offset 8, the format int at 16, then 16,
                // 16 and 32 byte fields from offsets 20, 36 and 52, two size bytes at 84 and 85,
                // and a short status at 86, so data must hold at least 88 bytes.
                case 8306: {
                    System.arraycopy(data, 0, new byte[8], 0, 8);
                    int pCMD = Packet.byteArrayToInt_Little(data, 8);
                    int gpswifiFormat = Packet.byteArrayToInt_Little(data, 16);

                    byte[] snwifi = new byte[16];
                    byte[] ssidwifi = new byte[16];
                    byte[] passwifi = new byte[32];
                    System.arraycopy(data, 20, snwifi, 0, 16);
                    System.arraycopy(data, 36, ssidwifi, 0, 16);
                    System.arraycopy(data, 52, passwifi, 0, 32);

                    int ssidsize = data[84];
                    int pascsize = data[85];
                    short status = Packet.byteArrayToShort_Little(data, 86);
                    // Only formats 66 and 67 refresh the feed data; any other format is ignored.
                    if (gpswifiFormat == 67 || gpswifiFormat == 66) {
                        Dev_RefreshFeedDataV2(gpswifiFormat, status, true);
                    }
                }
                break;
                case 8319: {
                    byte[] btExtraData = bundle.getByteArray("data");
                    DevHandle_ParseTTYCommand(btExtraData, null, null);
                    break;
                }
                case 1011:
                    SerHandlerUnbinddev(bundle);
                    break;
                case 929://时区校正
                    AppLog.Loge("时区判断");
                    // The device time zone is stored first so the check that follows compares
                    // against it.
                    int deviceZone = SetDeviceTimezoneVal(mDevice, mCamera, data);
                    GetTimezoneCheckIsSameValue(mCamera);

                    // The displayed date is refreshed only when a camera is attached.
                    if (mCamera != null)
                        UiSetDevDate(mCamera.getGMTDiff());

                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    LiveCheckAliveAndRestartShow();
                    break;
                default:
                    break;
            }

            // Passed on to the base handler after local handling, including unmatched codes.
            super.handleMessage(msg);
        }
    };

}
