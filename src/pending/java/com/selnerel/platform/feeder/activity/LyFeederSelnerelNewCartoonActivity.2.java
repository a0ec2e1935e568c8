package com.selnerel.platform.feeder.activity;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.Arrays;

/**
 * Feeder screen with live camera view. Holds the view and state fields of the screen,
 * along with the message handler that reacts to device, camera, feeding and recording events.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private ImageButton btnRecord;
    private ProgressBar progressbar_loading;
    public Dialog mPressFeedFailedDialog;
    public Dialog mGrainblockingDialog;
    public Dialog mFeedErrorDialog;
    private ImageView btnRecord_land;
    private View view_deviceOffline;
    private TextView tv_status;
    private String mDevUID;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mConnStatus = "";
    private int mSelectedChannel;
    private int mVideoFPS;
    private int mFilpMode = -1;
    private boolean mIsRecording = false;
    private String lastRecordfile;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private RadioCacheThread audioThread = null;
    ProgressDialog mLoadingDialog;
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private int mVideoQuality = -1;
    private boolean bisGetFilpMode = false;
    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";
    private boolean needUpdate = false;
    private DeviceInfo mDeviceInfo;
    private String mDevUUID;
    private MyViewPager mViewPager;
    private ImageView bgimg;
    private boolean aaaFirst = true;
    private boolean isGetManualRecorderResp = false;
    /**
     * Bound to the main looper so every case can touch views, whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int avChannel = bundle.getInt("avChannel");
            // Messages without a payload give null here; the cases that index into data (803, 883,
            // 8306, 8333, 8361) rely on the sender always attaching it.
            byte[] data = bundle.getByteArray("data");
            // Re-read from the shared device list on every message, so each case sees the current
            // entry rather than one cached when the screen opened.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            switch (msg.what) {
                case 103:
                    // The PTZ panel is only forced hidden in screen mode 2; other modes keep its
                    // state.
                    if (nScreenMode == 2) {
                        bShowPtz = false;
                    }
                    break;
                case 104:
                    if (bShowPtz) {
                        bShowPtz = false;
                    } else {
                        bShowPtz = true;
                    }
                    break;
                case 107:
                    // Each 104 message flips PTZ visibility.
                    int cmd = msg.arg1;
                    Bundle data4 = new Bundle();
                    data4.putString("dev_uuid", mDevUUID);
                    // Hands the uid, uuid, channel and the command from arg1 back to the caller,
                    // then closes; the transition set after finish() applies to this exit.
                    data4.putString("dev_uid", mDevUID);
                    data4.putByteArray("snapshot", null);
                    data4.putInt("camera_channel", mSelectedChannel);
                    data4.putInt("cmd", cmd);
                    Intent intents = new Intent();
                    intents.putExtras(data4);
                    setResult(Activity.RESULT_OK, intents);
                    finish();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    break;
                case 108:
                    // This can arrive after the screen starts closing, so the loading views are
                    // not touched then.
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (mCamera != null) {
                        // Shows "connecting" only while the session or the selected channel is
                        // still down, so it never overwrites an online status.
                        if (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel)) {
                            mConnStatus = LangComm.getString("connstus_connecting");
                            tv_status.setText(mConnStatus);
                        }
                    }
                    break;
                case 2:
                    // Online needs both the session and the selected channel; events for another
                    // channel are ignored.
                    if (mCamera != null && mCamera.isSessionConnected() && avChannel == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        tv_status.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                        view_deviceOffline.setVisibility(View.GONE);
                        LgqLogPlus.d("隐藏加载。。。。。");
                        // The feeding plan is requested only after the channel is confirmed up.
                        loadDevPlanData();
                    }
                    break;
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    tv_status.setText(mConnStatus);
                    progressbar_loading.setVisibility(View.VISIBLE);
                    bgimg.setVisibility(View.VISIBLE);
                    view_deviceOffline.setVisibility(View.VISIBLE);
                    // Offline, a wrong password (5), a failed connection (6, 8) all end any
                    // recording; an unknown device (4) does not.
                    StopRecord();
                    break;
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    tv_status.setText(mConnStatus);
                    break;
                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    tv_status.setText(mConnStatus);
                    StopRecord();
                    break;
                case 6:
                    // The offline overlay is shown only with a camera, but recording is stopped
                    // either way.
                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        tv_status.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                        view_deviceOffline.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    tv_status.setText(mConnStatus);
                    StopRecord();
                    break;
                case 801:
                    StartCameraShow();
                    break;
                case 803:
                    byte[] param = data;
                    // Byte 4 holds the quality; values outside 0..5 keep the previous setting, yet
                    // the quality UI is still refreshed.
                    byte quality = param[4];
                    if (quality >= 0 && quality <= 5) {
                        mVideoQuality = quality;
                    }
                    initStreamQuality();
                    break;
                case 811:
                    // Cancels any pending what=5 on the other handler before the live view starts.
                    mMessageHandler.removeMessages(5);
                    StartCameraShow();
                    // The default max press-feed weight of 25 is sent only on the first 811 for
                    // this screen.
                    if (aaaFirst) {
                        aaaFirst = false;
                        setPressFeedMaxWeight(25);
                    }
                    break;
                case 883:
                    byte[] FlipModeResp = data;
                    byte mode = FlipModeResp[4];
                    // Only the first flip-mode reply is taken; an out-of-range mode (outside 0..3)
                    // still sets the flag, so later replies are ignored.
                    if (!bisGetFilpMode) {
                        if (mode >= 0 && mode <= 3) {
                            mFilpMode = mode;
                        }
                        bisGetFilpMode = true;
                    }
                    break;
                case 929:
                    AppLog.Loge("时区判断");
                    timezoneresp = SetDeviceTimezoneVal(mDevice, mCamera, data);
                    // The timezone match check runs only when the user owns the device (owner flag
                    // 1).
                    if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                        GetTimezoneCheckIsSameValue(mCamera);
                    }

                    if (mCamera != null) {

                        UiSetDevDate(mCamera.getGMTDiff());
                        // Treats the offset as minutes and turns it into milliseconds: 480 gives
                        // 28,800,000.
                        int nTimeZone = mCamera.getGMTDiff() * 60 * 1000;
                        mDeviceTime = DateUtil.Dev_ShowDevTimeAll(LyFeederSelnerelNewCartoonActivity.this, (long) nTimeZone);
                        devTime = DateUtil.Dev_ShowDevTime(LyFeederSelnerelNewCartoonActivity.this, (long) nTimeZone);
                        // The difference is only logged; nothing here acts on it.
                        int diff = Math.abs(timezoneresp - AppUtils.getTzSec());
                        AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + diff + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
                        // devTime and mDeviceTime must be set before the fragments load and before
                        // feeding broadcasts in 8306 and 8333 can be sent.
                        initFragmentData();
                        mViewPager.setCurrentItem(0);
                    }
                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                        mLoadingDialog.dismiss();
                    }
                    // After the device accepts a new timezone the live view is checked and
                    // restarted, and needUpdate is set before checkUpdateTimeZone reads it.
                    LiveCheckAliveAndRestartShow();
                    needUpdate = true;
                    checkUpdateTimeZone();
                    break;
                case 1011:
                    Bundle databundle = msg.getData();
                    SerHandlerUnbinddev(databundle);
                    break;
                case 8306:
                    byte[] ManualRecorderResp = data;
                    byte[] bs = new byte[8];
                    // Reply layout: bytes 0-7 time of day, 16-19 little-endian result, 20-35 from,
                    // 36-51 posid, 52-83 extra, 86-87 a short; the payload must hold at least 88
                    // bytes.
                    System.arraycopy(ManualRecorderResp, 0, bs, 0, 8);
                    new AVIOCTRLDEFs.STimeDay(bs);
                    int result = Packet.byteArrayToInt_Little(ManualRecorderResp, 16);//调用该API的结果
                    byte[] from = new byte[16];
                    byte[] posid = new byte[16];
                    byte[] extra = new byte[32];
                    System.arraycopy(ManualRecorderResp, 20, from, 0, 16);
                    System.arraycopy(ManualRecorderResp, 36, posid, 0, 16);
                    System.arraycopy(ManualRecorderResp, 52, extra, 0, 32);
                    AppLog.Loge("手动喂食数据返回结果为：" + result);

                    if (result == 54) {//喂食设备卡粮
                        // The blocking and error dialogs are built once and reused, and shown only
                        // if not already visible and the screen is not closing.
                        if (mGrainblockingDialog == null) {
                            mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("Grain_blocking"), LangComm.getString("confirm"), null);
                        }
                        if (!mGrainblockingDialog.isShowing() && !isFinishing()) {
                            mGrainblockingDialog.show();
                        }
                    } else if (result == 52) {//喂食错误
                        if (mFeedErrorDialog == null) {
                            mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("feederError"), LangComm.getString("confirm"), null);
                        }
                        if (!mFeedErrorDialog.isShowing() && !isFinishing()) {
                            mFeedErrorDialog.show();
                        }
                    } else if (result == 56) {//超过最大喂食克数
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            int maxnum = deviceInfo.getMaxPortion();

                            if (maxnum != 0) {
                                // The over-limit dialog is rebuilt each time so its text shows the
                                // current max portion.
                                if (mPressFeedFailedDialog != null && mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                    mPressFeedFailedDialog.dismiss();
                                    mPressFeedFailedDialog = null;
                                }
                                mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"), maxnum), LangComm.getString("confirm"), null);
                                if (!mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                    mPressFeedFailedDialog.show();
                                }
                            } else {
                                AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
                            }
                        }
                    } else {
                        // Any other result resets the stored low-food counter to 1 once it has
                        // reached 1 or more, then updates the low-food view.
                        int showFeedFoodCount = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                        if (showFeedFoodCount >= 1) {
                            SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                        }
                        upLackfoodView(result);
                    }
                    Packet.byteArrayToShort_Little(ManualRecorderResp, 86);
                    // Only these failure codes (0x107 is 263, 0x108 is 264) close the feeding
                    // progress dialog; other results leave it open.
                    if (result == 50 || result == 51 || result == 52 || result == 53 || result == 54 || result == 56 || result == 0x107 || result == 0x108) {
                        showLoadFeedProgressDlg(false);
                        AppLog.Loge("手动喂食失败：" + result);
                    }
                    // The day-refresh broadcast needs the device time from the 929 reply; before
                    // that nothing is sent.
                    if (!AppUtils.IsNullString(devTime)) {
                        AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
                        long index = getIndexDayOfDevTime(mDeviceTime, 1);
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("success_status", "1");

                        i.putExtra("startTime", index);
                        i.putExtra("timeZone", timezoneresp);
                        i.putExtra("time", devTime);
                        i.setAction("com.feed_food_success_status");
                        sendBroadcast(i);
                    }
                    break;
                case 8319:
                    byte[] output = data;
                    try {
                        AppLog.Loge("数据返回：" + Arrays.toString(output));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DevHandle_ParseTTYCommand(output, null, null);
                    break;
                case 8333:
                    AppLog.Loge("lgq隐藏加载获取喂食计划数据成功");
                    byte[] pRecData = data;
                    // Byte 4 is the feed type: 0 acknowledges an operation screen, 1 confirms a
                    // plan change and triggers the refresh broadcast; the feed info is parsed for
                    // every type.
                    byte feedype = pRecData[4];

                    if (feedype == 0) {
                        AppLog.Loge("操作界面，接收数据成功");
                    } else if (feedype == 1) {
                        AppLog.Loge("修改喂食计划数据成功");
                        if (!AppUtils.IsNullString(devTime)) {

                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("success_status", "1");
                            long index = getIndexDayOfDevTime(mDeviceTime, 1);
                            i.putExtra("startTime", index);
                            i.putExtra("timeZone", timezoneresp);
                            i.putExtra("time", devTime);
                            i.setAction("com.feed_food_success_status");
                            sendBroadcast(i);
                        }


                    }
                    DevHandle_ParseLinyunFeedInfo(data, mDevice, mCamera);
                    break;
                case 8361:
                    byte[] ipcamResp = data;
                    // Byte 0 is the recording flag and byte 1 the result; only a flag of 0 is
                    // acted on.
                    byte isRecoding = ipcamResp[0];
                    byte res = ipcamResp[1];//是否成功
                    // Any reply counts as received and closes the progress dialog, whatever the
                    // result.
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (isRecoding == 0) {
                        if (res == 0) {//代表成功开启录像
                            // Toggled rather than set, so a repeated success reply flips the state
                            // back.
                            mIsRecording = !mIsRecording;
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.ic_new_video_select);
                            }
                            if (btnRecord_land != null) {
                                btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
                            }
                            TimerHandleStart();
                        } else if (res == 1) {
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (res == 2) {
                            // Results 2 and 3 both show the time-exceeded message.
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (res == 3) {
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                case 99:
                    if (bgimg != null && progressbar_loading != null) {
                        // The loading cover is removed only once frames are arriving, not merely
                        // on connection.
                        if (mVideoFPS > 0) {
                            progressbar_loading.setVisibility(View.GONE);
                            bgimg.setVisibility(View.GONE);
                            LgqLogPlus.d("隐藏加载。。。。。");
                        }
                    }
                    break;
                case 100:
                    // Asks the media scanner to index the last recording so it shows up in the
                    // gallery.
                    if (lastRecordfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);
                    }
                    break;
                case 101:
                    // A count of zero or less ends talk-back: speaking switches back to listening,
                    // and the audio thread is stopped even when not speaking.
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
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
