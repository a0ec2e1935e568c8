package com.selnerel.platform.feeder.activity.F01;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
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

public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private MyCamera mCamera = null;       //Camera , the current camera
    private DeviceInfo mDevice = null;
    private String mDevUID = null, mDevUUID = null;            //Device UID, the current device

    private String mConnStatus = "";
    private int mVideoQuality = -1;
    private int mVideoFPS = 0;
    private int mSelectedChannel = 0;
    private int mFilpMode = -1;
    private boolean bisGetFilpMode = false;

    private String lastRecordfile;
    private boolean mIsRecording = false;                        // 当前是否正在录像
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private RadioCacheThread audioThread = null;

    private int timezoneresp = 0;

    private ImageView bgimg;
    private TextView tv_selectTime;
    private String devTime = "";
    private ImageButton btnRecord;
     public View viewShowCtrl;
     public View hiden_jiantou;
     public View view_ShowData;

    private String mDeviceTime = "";
    private boolean isGetManualRecorderResp = false;
    private boolean istheCameraShow = false;
    private TextView tv_tutkStatus;
    private ProgressBar progressbar_loading;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            Bundle bd = msg.getData();
            // Bundle.getInt returns 0 when "avChannel" is absent, so messages without it count as
            // channel 0.
            int avIndex = bd.getInt("avChannel");
            byte[] result = bd.getByteArray("data");
            // Device and camera are looked up again by UID from the shared lists on every message,
            // so either may be null here even if they were set earlier.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            switch(msg.what)
            {
                case 1: // 连接中
                    if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        tv_tutkStatus.setText(mConnStatus);
                    }
                    break;
                case 2: // 在线
                    // Online is shown only when the session and the selected channel are both
                    // connected and the message is for the selected channel; reports for other
                    // channels are ignored.
                    if (mCamera != null && mCamera.isSessionConnected() && avIndex == mSelectedChannel
                            && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        tv_tutkStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                        LgqLogPlus.d("视频成功22");
                        // The live view is started only while it is not already showing, so
                        // repeated online reports do not restart it.
                        if(!istheCameraShow) {
                            LiveCheckAliveAndRestartShow();
                        }
                    }
                    break;
                case 3: // 离线
                    mConnStatus = LangComm.getString("offline");
                    tv_tutkStatus.setText(mConnStatus);
                    progressbar_loading.setVisibility(View.VISIBLE);
                    bgimg.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;
                case 4: // 未知设备
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    tv_tutkStatus.setText(mConnStatus);
                    break;
                case 5: // 密码错误
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    tv_tutkStatus.setText(mConnStatus);
                    StopRecord();
                    break;
                case 6: // 连接失败
                    if( mCamera != null)
                    {
                        mConnStatus = LangComm.getString("dev_connect_fail"); //连接失败
                        tv_tutkStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail"); //连接失败
                    tv_tutkStatus.setText(mConnStatus);
                    StopRecord();
                    break;
                case  99:
                    // The loading spinner and background image are hidden only once frames have
                    // been counted (mVideoFPS > 0), not merely on connection.
                    if(progressbar_loading!=null&&mVideoFPS>0) {
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                    }
                    break;
                case 100:
                    // The scan broadcast lets the media store index the last recorded file.
                    if(lastRecordfile!=null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);
                    }

                    break;
                case 101:
                    // An arg1 of zero or less ends talking: the speaker is stopped, listening
                    // resumes in live mode, and the audio thread is stopped.
                    if(msg.arg1 <= 0)
                    {
                        if(mIsSpeaking){
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                        }
                        audioThread.stopThread();
                    }
                    break;
                case 103:
                      // The PTZ panel is hidden here only in screen mode 2.
                      if(nScreenMode == 2)
                    bShowPtz = false;
                    break;
                case 104:
                    if (bShowPtz){
                        bShowPtz = false;

                    }
                    else
                        bShowPtz = true;
                    break;

                case 107:
                    // The command goes back to the caller as the activity result, together with
                    // the device ids and channel; the snapshot is sent as null.
                    int cmd = msg.arg1;

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("dev_uuid", mDevUUID);
                    bundle1.putString("dev_uid", mDevUID);
                    bundle1.putByteArray("snapshot", null);
                    bundle1.putInt("camera_channel", mSelectedChannel);//摄像机频道0，1
                    bundle1.putInt("cmd", cmd);
                    Intent intent2 = new Intent();
                    intent2.putExtras(bundle1);
                    setResult(RESULT_OK, intent2);
                    finish();
                    // The transition override has to follow finish() so that it applies to this
                    // exit.
                    LyFeederF01NewCartoonActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    break;
                case 108: //连接超时
                    // The check avoids changing views after the activity has started finishing.
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    break;

                case 801:
                    StartCameraShow();
                    break;

                case 803:// 视频图像品质
                    byte[] resultx = bd.getByteArray("data");
                    // Byte 4 of the reply holds the stream type; only 0 to 5 are accepted, so
                    // mVideoQuality stays -1 until a valid value arrives, but the quality view is
                    // refreshed either way.
                    byte streamType = resultx[4];
                    if (streamType >= 0 && streamType <= 5) {
                        mVideoQuality = streamType;
                    }
                    initStreamQuality();
                    break;
                case 811:
                    // A queued message 5 on mMessageHandler is removed first, so it cannot run
                    // after the show has restarted.
                    mMessageHandler.removeMessages(5);
                    StartCameraShow();
                    break;
                case 883:// 翻转镜像回调
                    byte[] result4 = bd.getByteArray("data");
                    byte filp_mode = result4[4];
                    // Only the first flip reply is applied. The flag is set even when the value is
                    // outside 0 to 3, so later replies never change mFilpMode.
                    if( !bisGetFilpMode){
                        if (filp_mode >= 0 && filp_mode <= 3) {
                            mFilpMode = filp_mode;
                        }
                        bisGetFilpMode = true;
                    }

                    break;
                case 1011:
                    SerHandlerUnbinddev(bd);
                    break;
                case 8306:
                    byte[] result1 = bd.getByteArray("data");
                    // The reply needs at least 84 bytes: a time struct in 0-7, a little-endian int
                    // at 16-19, and zone names and user data in 20-35, 36-51 and 52-83.
                    byte[] ucYear1 = new byte[8];
                    System.arraycopy(result1, 0, ucYear1, 0, 8);
                    new AVIOCTRLDEFs.STimeDay(ucYear1);
                    int timeline = Packet.byteArrayToInt_Little(result1, 16);
                    byte[] cFixedZoneName = new byte[16];
                    byte[] cDaylightZoneName = new byte[16];
                    byte[] user_define = new byte[32];
                    System.arraycopy(result1, 20, cFixedZoneName, 0, 16);
                    System.arraycopy(result1, 36, cDaylightZoneName, 0, 16);
                    System.arraycopy(result1, 52, user_define, 0, 32);
                    // Of the parsed fields, only the int from offset 16 is used, and only for
                    // logging.
                    AppLog.Loge("手动喂食数据返回结果为："+ timeline) ;
                    break;
                case 8319:
                    byte[] result2 = bd.getByteArray("data");
                    try
                    {
                        AppLog.Loge("数据返回："+Arrays.toString(result2));
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    break;
                case 8361: // 手动录像回复
                    // Byte 0 is the status and byte 1 the reason; only status 0 with reason 0
                    // toggles the recording state and starts the timer.
                    byte status = result[0];
                    byte reason = result[1];
                    // This is set and the progress dialog is closed for every reply, including
                    // failures.
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (status == 0) {
                        if (reason == 0) {
                            mIsRecording = !mIsRecording;
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.ic_f01_video_select);
                            }
                            TimerHandleStart();
                        } else if (reason == 1) {
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (reason == 2) {
                            // Reasons 2 and 3 both show the same message.
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (reason == 3) {
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private boolean bNoNeedRoadCamera = false;

    private boolean isOnResume = false;

    private int nScreenMode = 0;
    private boolean bShowPtz = false;

    View.OnClickListener showDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
    };

    View.OnClickListener hidenDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    View.OnClickListener hidenViewCtrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hiden_jiantou.setVisibility(View.VISIBLE);
            // The arrow is shown at once. The panel is made INVISIBLE rather than GONE after the
            // fade, so it keeps its layout space.
            viewShowCtrl.animate()
                    .translationY(0)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局隐藏");
                            viewShowCtrl.setVisibility(View.INVISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);

        }
    };

    View.OnClickListener showViewCtrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewShowCtrl.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 so the fade always starts from transparent. In this builder the
            // later translationY and alpha calls replace the earlier ones, so the panel ends 5dp
            // down and fully opaque.
            viewShowCtrl.setAlpha(0f);
            viewShowCtrl.animate()
                    .translationY(0)
                    .alpha(0f)
                    .translationY(AppUtils.dp2Px(mContext,5.0f))
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局显示" );
                            hiden_jiantou.setVisibility(View.GONE);
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);
        }
    };




    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        //相应页面被选中的动作
        @Override
        public void onPageSelected(int position) {
            // The page position is offset by one before it is turned into that day's start time.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position+1);
            AppLog.Loge("打印的时间 mDeviceTime:"+mDeviceTime+ "---startTime:"+startTime) ;
            AppLog.Loge("ViewPage 页面选中的下标position："+ position + "---时间："+ AppUtils.timeDateHourFormatYear(startTime));
            // Broadcasts are sent only once the device time is known; page 0 sends the feed action
            // and every other page sends the data-update action. The label is updated in every
            // case.
            if(!AppUtils.IsNullString(devTime)){
                if( position== 0){
                    Intent intent = new Intent();
                    int success;
                    success = 1;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", success+"");
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("timeZone",timezoneresp);
                    intent.putExtra("time",devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                }else {
                    Intent intent = new Intent();
                    int success;
                    success = 1;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", success+"");
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("timeZone",timezoneresp);
                    intent.putExtra("time",devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }
            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
