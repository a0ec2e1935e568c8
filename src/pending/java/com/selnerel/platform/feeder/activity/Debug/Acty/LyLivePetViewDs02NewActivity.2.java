package com.selnerel.platform.feeder.activity.Debug.Acty;
import android.content.Intent;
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

public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

    private String mDevUUID = null;
    private String mDevUID = null;
    private MyCamera mCamera = null;

    private DeviceInfo mDevice = null;
    private int mOnlineNm = 0;
    //视频分辨率，帧率，码率
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoFPS = 0;
    private long mVideoBPS = 0;

    private TextView txtConnectionStatus;//连接状态
    private TextView txtConnectionMode;//连接方式
    private TextView txtResolution;//分辨率
    private TextView txtFrameRate;//帧率
    private TextView txtBitRate;//码率
    private TextView txtOnlineNumber;//在线
    private TextView txtNetQuality;//网络质量
    //接收网络数据的总数，用来计算网络的质量
    private int mRecvFrameCount = 0;
    //播放的总数，用来计算网络质量
    private int mDispFrameCount = 0;

    private int mFrameCount = 0;
    private int mIncompleteFrameCount = 0;
    private int mSelectedChannel = 0;
    private String mConnStatus = "";
    private int mFilpMode = -1;
    private ImageButton btnRecord;
    private boolean mIsRecording = false;

    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private RadioCacheThread audioThread = null;

    private int reflashQualitCount = 0;   //刷新网络质量的count

    private TextView txtFrameCount;//帧数
    private TextView txtIncompleteFrameCount;//不完整帧数
    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;

    //0:正常模式，1：横屏模式,2：全屏模式
    private int nScreenMode = 0;

    private boolean bShowPtz = false;   //是否显示了Ptz控制按钮

    private boolean bManualLand = false;
    private ImageButton btnRecordLand = null;

    private String lastRecordfile;
    private int mVideoQuality = -1; // 记录清晰度模式

    private ProgressBar progressbar_loading;

    private boolean bisGetFilpMode = false;

    private boolean bNoNeedRoadCamera = false;

    private boolean isGetManualRecorderResp = false;

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the UI thread,
     * where the views below may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message reads the bundle. bsData is null when the sender put no "data", so the
            // cases that index it depend on the sender supplying it.
            Bundle bd = msg.getData();
            int nValue = bd.getInt("avChannel");
            byte[] bsData = bd.getByteArray("data");
            switch (msg.what) {
                // Returns the device ids, selected channel and the command from arg1 to the
                // caller, then closes. The snapshot is always null here.
                case 107: {
                    // 返回结果并关闭页面
                    int cmd = msg.arg1;
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_uuid", mDevUUID);
                    bundle.putString("dev_uid", mDevUID);
                    bundle.putByteArray("snapshot", null);
                    bundle.putInt("camera_channel", mSelectedChannel);
                    bundle.putInt("cmd", cmd);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // The transition is set before finish so that it applies to this close.
                    if (bManualLand) {
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    finish();
                    break;
                }
                case 108:
                    // Ignored while the activity is finishing.
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();

                    break;
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    progressbar_loading.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;
                // Only the status text changes here, and the spinner is left as it is.
                case 1:
                    if (mCamera != null && !mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                    }
                    break;
                // Shown as online only when the message is for the selected channel and both the
                // session and the channel are connected. Only then is the spinner hidden.
                case 2:
                    if (mCamera != null && mCamera.isSessionConnected() && nValue == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();
                    break;
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();
                    break;
                case 6:
                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;

                // Shows the current stream statistics. The spinner is hidden only once frames
                // arrive (FPS > 0). mCamera must be set for the connection mode line.
                case 99:
                    if (txtResolution != null) {
                        txtResolution.setText(String.valueOf(mVideoWidth) + "x" + String.valueOf(mVideoHeight));
                    }
                    if (txtFrameRate != null) {
                        txtFrameRate.setText("FPS:" + String.valueOf(mVideoFPS) + "/");
                    }
                    if (txtBitRate != null) {
                        txtBitRate.setText(String.valueOf(mVideoBPS) + "Kbps");
                    }
                    if (txtOnlineNumber != null) {
                        txtOnlineNumber.setText(String.valueOf(mOnlineNm));
                    }
                    if (txtFrameCount != null) {
                        txtFrameCount.setText("/" + String.valueOf(mFrameCount));
                    }
                    if (txtIncompleteFrameCount != null) {
                        txtIncompleteFrameCount.setText(String.valueOf(mIncompleteFrameCount));
                    }
                    if (txtConnectionMode != null) {
                        txtConnectionMode.setText("/" + getSessionMode(mCamera.getSessionMode()));
                    }
                    if (progressbar_loading != null && mVideoFPS > 0) {
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;
                case 100:
                    //Scan specified file

                    if (lastRecordfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);

                    }
                    break;
                case 101:
                    // An arg1 of 0 or less ends talk-back. If speaking, it switches back to live
                    // listening first, then stops the audio thread, which must exist at this
                    // point.
                    if (msg.arg1 <= 0) {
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
                        // The text is recomputed only on every eleventh 102 message. Ten messages
                        // raise the counter from 0 to 10, and the next one recomputes and resets
                        // it to 0.
                        if (reflashQualitCount >= 10) {
                            reflashQualitCount = 0;
                            // Percent is displayed frames over received frames, times 100. The
                            // float divisor avoids integer division, and 1f replaces a zero count
                            // so there is no division by zero. For example, 45 displayed of 50
                            // received gives 90.
                            int percent = (int) ((mDispFrameCount / (mRecvFrameCount == 0 ? 1f : mRecvFrameCount)) * 100);
                            txtNetQuality.setText(changeNetLevel(percent));
                        } else {
                            reflashQualitCount++;
                        }
                    }
                    break;
                case 103:
                    // Auto-hiding the PTZ buttons applies only in full-screen mode (2).
                    if (nScreenMode == 2) {//全屏显示
                        if (btnPtzDown != null) {
                            btnPtzDown.setVisibility(View.GONE);
                        }
                        if (btnPtzLeft != null) {
                            btnPtzLeft.setVisibility(View.GONE);
                        }
                        if (btnPtzUp != null) {
                            btnPtzUp.setVisibility(View.GONE);
                        }
                        if (btnPtzRight != null) {
                            btnPtzRight.setVisibility(View.GONE);
                        }
                        bShowPtz = false;
                    }
                    break;
                case 104:
                    // Toggles the PTZ buttons. Unlike 103 there are no null checks, so all four
                    // buttons must exist.
                    if (bShowPtz) {
                        btnPtzDown.setVisibility(View.GONE);
                        btnPtzLeft.setVisibility(View.GONE);
                        btnPtzUp.setVisibility(View.GONE);
                        btnPtzRight.setVisibility(View.GONE);
                        bShowPtz = false;
                    } else {
                        btnPtzDown.setVisibility(View.VISIBLE);
                        btnPtzLeft.setVisibility(View.VISIBLE);
                        btnPtzUp.setVisibility(View.VISIBLE);
                        btnPtzRight.setVisibility(View.VISIBLE);
                        bShowPtz = true;
                    }
                    break;
                // Byte 0 is a flag and byte 1 a status. Only flag 0 is acted on, but any reply
                // marks the response as received and closes the progress dialog.
                case 8361: {
                    byte flag = bsData[0];
                    byte statu = bsData[1];
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);

                    if (flag == 0) {
                        if (statu == 0/*success*/) {
                            // Success flips the recording state. The portrait button is preferred,
                            // and the landscape one is used only when the portrait one is null.
                            mIsRecording = !mIsRecording;
                            //若是竖屏
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.pw_recording_new);
                                //若是横屏
                            } else if (btnRecordLand != null) {
                                btnRecordLand.setImageResource(R.drawable.pw_recording_new);
                            }
                            TimerHandleStart();
                        } else if (statu == 1/*no sd card*/) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (statu == 2) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (statu == 3/*record time exceeded*/) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }

                    break;
                }

                case 801:
                    StartCameraShow();
                    break;
                case 811: {
                    StartCameraShow();
                    break;
                }
                case 929: { // 根据返回值去设置时区
                    // 更新设备时区
                    AppLog.Loge("时区判断");
                    // Order matters: the device time zone is stored from the reply first, then
                    // compared with the phone's, then the date is shown from the GMT offset.
                    SetDeviceTimezoneVal(mDevice, mCamera, bsData);
                    //判断设备的时区和手机的时区是否一致
                    GetTimezoneCheckIsSameValue(mCamera);
                    //页面展示设备日期
                    if (mCamera != null) {
                        UiSetDevDate(mCamera.getGMTDiff());
                    }
                    break;
                }
                case 945: {
                    AppLog.Loge("时区修改成功");
                    // After the time zone change is confirmed, the live view is checked and
                    // restarted.
                    LiveCheckAliveAndRestartShow();
                    break;
                }

                // Fixed little-endian layout: bytes 0-7, int at 8, int at 16, uid 20-35, uuid
                // 36-51, wifi name 52-83, bytes 84 and 85, short at 86-87. The payload must hold
                // at least 88 bytes, or arraycopy and the reads throw.
                case 8306: {
                    byte[] did = new byte[8];
                    System.arraycopy(bsData, 0, did, 0, 8);
                    int seq = Packet.byteArrayToInt_Little(bsData, 8);
                    int parm = Packet.byteArrayToInt_Little(bsData, 16);
                    byte[] uid = new byte[16];
                    byte[] uuid = new byte[16];
                    byte[] wifi_name = new byte[32];
                    System.arraycopy(bsData, 20, uid, 0, 16);
                    System.arraycopy(bsData, 36, uuid, 0, 16);
                    System.arraycopy(bsData, 52, wifi_name, 0, 32);
                    byte wifi_statu = bsData[84];
                    byte timer_out = bsData[85];
                    short battery_status = Packet.byteArrayToShort_Little(bsData, 86);
                    // Only parm 66 or 67 passes the battery status on to the feed refresh.
                    if ((parm == 67) || (parm == 66)) {
                        Dev_RefreshFeedDataV2(parm, battery_status, true);
                    }

                    break;
                }

                // Byte 4 of the reply is the flip mode. Only the first reply is applied, because
                // bisGetFilpMode latches true and later replies are ignored.
                case 883: {

                    byte result = bsData[4];
                    if (!bisGetFilpMode) {
                        // A value outside 0..3 keeps the previous mode, which starts at -1.
                        // initMirrorBtn still runs.
                        if (result >= 0 && result <= 3) {
                            mFilpMode = result;
                        }
                        //设置前，设置后置，不反转
                        initMirrorBtn();
                        bisGetFilpMode = true;
                    }

                    break;
                }

                case 1011: {
                    SerHandlerUnbinddev(bd);
                    break;
                }

                case 8319: {
                    byte[] recvByte = bd.getByteArray("data");
                    DevHandle_ParseTTYCommand(recvByte, null, null);
                    break;
                }
                // Byte 4 is the quality mode. A value outside 0..5 keeps the previous value, which
                // starts at -1, but initStreamQuality always runs.
                case 803: {
                    byte result = bsData[4];
                    if (result >= 0 && result <= 5) {
                        mVideoQuality = result;
                    }
                    initStreamQuality();
                    break;
                }


                default:

                    break;
            }
            // Reached for every message, including unknown ones.
            super.handleMessage(msg);
        }
    };
}
