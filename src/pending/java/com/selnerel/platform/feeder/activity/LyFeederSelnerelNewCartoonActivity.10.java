package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Live view for one feeder camera. Camera and monitor callbacks are only filtered here and
 * forwarded as Messages to handler, keyed by fixed codes (99 to 107), by raw result codes or by
 * IOCtrl types, so they all share one what space.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Monitor monitor = null;

    //Audio
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    private int mSelectedChannel;
    private boolean isShow;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private String mDevUID;
    //VideoStram

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private long mVideoBPS;
    private int mOnlineNm;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private boolean isFirstHandle = false;
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private int nScreenMode = 0;
    private ImageButton btnRecord;
    private ImageView btnRecord_land;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private int mVideoQuality = -1;
    private boolean bShowSetting = false;

    private int nExtraEventType = 0;
    private int mRecvFrameCount;
    private int mDispFrameCount;

    private Chronometer chr_recording_timer; //录制视频计时器
    private int Record_type = 1;//点击录制按钮时录制视频的默认录制方式（1:手机录制，2:confing里的录制）

    private ProgressDialog mRecordProgressDialog = null; //点击录制按钮时的等待Dialog
    private LinearLayout pancel_record_timer;
    private boolean isTimerRuning = false;
    private int record_running_time = 0;
    ProgressDialog mLoadingDialog;

    private Dialog showLessFoodDialog;
    private Dialog showLessEmptyFoodDialog;

    private Handler handler_stopTalk;

    /**
     * Teardown order matters: recording is saved while the stream is still up, the listener is
     * removed before the stop calls so no further callbacks reach this activity, and the sound
     * pool is released last.
     */
    private void quit() {
        if (!this.isFinishing())
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing())
                showLessFoodDialog.dismiss();

        if (!this.isFinishing())
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing())
                showLessEmptyFoodDialog.dismiss();
        Message message = handler.obtainMessage();
        message.what = 107;
        handler.sendMessage(message);
        SaveRecord();
        // audioThread is only dereferenced behind bAudiocacheInit, so that flag must never be true
        // while audioThread is null.
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning)
                audioThread.stopThread();

            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            // Listening wins when both flags are set: 1 listening, 2 speaking, 0 neither.
            if (mIsListening)
                mCamera.LastAudioMode = 1;
            else if (mIsSpeaking)
                mCamera.LastAudioMode = 2;
            else
                mCamera.LastAudioMode = 0;


            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow222222");
            Handler_RecordAtPhone_Stop();

        }
        resetValue();
        if (sp != null) {
            sp.release();
        }
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait through the minimise handler; only back in
        // portrait quits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orien = getResources().getConfiguration().orientation;
            if (orien == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (orien == Configuration.ORIENTATION_PORTRAIT) {
                quit();
            }
            if (mDevice != null) {
                File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
                File[] ft = file.listFiles();
                //获取到今天的日期
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                Date date = new Date();
                String now = sdf.format(date);
                // nowTime is read before today's value is written, so the checks below still see
                // the previous day.
                String nowTime = SharedPreUtil.getString(this, mDevice.UID);
                if (nowTime == null) {
                    // A missing entry becomes "0", which never equals a two-digit "dd" value, so
                    // the first run counts as a new day.
                    nowTime = "0";
                }
                if (!nowTime.equals(now)) {
                    //与上次日期不同，则记录今天的日期
                    SharedPreUtil.putString(this, mDevice.UID, now);
                }
                LgqLogPlus.e("今天==== " + now);

                // A snapshot is taken when the folder is empty or missing, or on the first back
                // press of a new day.
                if (ft == null || ft.length == 0 || !nowTime.equals(now)) {
                    //拍照
                    paizhao();
                }

                // On a new day, once there are more than 6 files, one of them (index 3) is
                // removed.
                if (!nowTime.equals(now)) {
                    if (ft != null && ft.length > 6) {
                        String imageName = ft[3].getAbsolutePath();
                        File file1 = new File(imageName);
                        LgqLogPlus.e("图片存在吗-=-- " + file1.exists());
                        if (file1.exists()) {
                            file1.delete();
                        }
                    }
                }

            }
            // The back key is always consumed, so the default handling never runs from this
            // method.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        if (mCamera == camera && avChannel == mSelectedChannel) {

            // Tracks the decoded frame size so later layout code sees the current resolution.
            if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
            }

            if (!isFirstHandle)
                firstFrameHandle();
        }
    }

    /**
     * Does nothing unless recording. Stops the phone or device recording according to Record_type
     * and leaves a per-UID "saved" flag.
     */
    private void SaveRecord() { //保存录制视频
        if (mIsRecording) {
            //临时保存，是否保存
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();

            Message message2 = handler.obtainMessage();
            message2.what = 100;
            handler.sendMessage(message2);
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            if (btnRecord_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
            }


            // Only reached while mIsRecording is true, so the toggle always clears it.
            mIsRecording ^= true;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            // The channel result code itself becomes msg.what.
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bd = new Bundle();

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }


    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Unlike the other callbacks, this one is not filtered by channel. The raw payload is
        // passed on under "data".
        if (mCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bd);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nExtraType, int nExtraValue1, int nExtraValue2) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            nExtraEventType = nExtraType;
            mRecvFrameCount = nExtraValue1;
            mDispFrameCount = nExtraValue2;

            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            // Extra type 1 maps to 102, 2 to 104 and 3 to 105. Any other type still sends a
            // message with what left at 0.
            if (nExtraEventType == 1) {
                msg.what = 102;
            } else if (nExtraEventType == 2) {
                msg.what = 104;
            } else if (nExtraEventType == 3) {
                msg.what = 105;
            }
            msg.setData(bd);
            handler.sendMessage(msg);

            // A non-zero displayed-frame count is treated as the first frame having arrived.
            if (nExtraValue2 != 0) {
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }

        }
    }

    /**
     * Runs once until isFirstHandle is cleared. Status 0 moves to 1, and 103 is posted only when
     * nProgres is 1, always with channel 0.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }

        if (nProgres == 1) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;

    }

    private void initStreamQuality() {
        if (btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) {
            return;
        }

        // 5 selects low, 2 to 4 mid, 0 or 1 high. -1 and any other value leave the buttons
        // unchanged.
        if (mVideoQuality == 5) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
        } else if (mVideoQuality == 2 || mVideoQuality == 3 || mVideoQuality == 4) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        } else if (mVideoQuality == 1 || mVideoQuality == 0) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        }
    }

    private void changeVideoQuality(int videoQuality) {

        // The camera is looked up again from the shared list before any change, and nothing
        // happens without a live session.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null || !mCamera.isSessionConnected())
            return;


        // Recording and the stream are stopped even when no quality change is sent.
        SaveRecord();
        StopVideoStream();

        // Nothing is sent while the current quality is unknown (-1) or unchanged, so the first
        // call only records nothing and stops the stream.
        if (mVideoQuality != -1 && mVideoQuality != videoQuality) {

            mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) videoQuality));

            mVideoQuality = videoQuality;
        }
    }

    private void HidePancelInfoLand() {
        // Only acts in screen mode 1.
        if (nScreenMode != 1 || panel_bottomlive_land == null || pancel_headlive_land == null)
            return;

        btnMinLand.setVisibility(View.GONE);
        panel_bottomlive_land.setVisibility(View.GONE);
        pancel_radiogroup_land.setVisibility(View.GONE);
    }

    private HashMap<Integer, Integer> spMap;
    private SoundPool sp;

    private void initSound() {
        // One stream at most, so a new shot sound replaces one still playing. Sound key 1 maps to
        // the loaded shutter sample.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    // 播放拍摄音乐
    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The music stream's volume as a 0..1 ratio, e.g. 6 of 15 gives 0.4 for both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        // sound must be a loaded key (only 1 is), or the lookup returns null. number is
        // SoundPool's loop count.
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }

    @Override
    public void receiveMonitorInfo(int mHDirection, int mVDirection, int mDistortionDiameter) {
        // A tap on the monitor toggles the landscape overlay with 300 ms animations, except in
        // screen mode 2. The head panel is shown here but never hidden.
        if (nScreenMode != 2) {
            if (!bShowSetting) {
                //悬浮按钮动画
                AnimationUtils.showAndHiddenAnimation(btnMinLand, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
                pancel_headlive_land.setVisibility(View.VISIBLE);
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                AnimationUtils.showAndHiddenAnimation(panel_bottomlive_land, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);

                bShowSetting = true;

            } else {
                AnimationUtils.showAndHiddenAnimation(btnMinLand, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);

                AnimationUtils.showAndHiddenAnimation(panel_bottomlive_land, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);

                bShowSetting = false;
            }

        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        handlers.add(handler_stopTalk);
        return handlers;
    }

    private void showProgressDlg(boolean isShow) {
        if (mRecordProgressDialog != null) {
            if (isShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
        }

    }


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

    private void TimerHandleStart() { //录像计时器开始
        if (chr_recording_timer == null) {
            return;
        }
        // The elapsed count is reset even when the timer is already running.
        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    /**
     * Resumes display from runingTime seconds. For example, 45 sets the base 45000 ms back so the
     * timer shows 00:45. The 1000L keeps the product in long.
     */
    private void TimerHandleStartOnChange(int runingTime) {
        if (chr_recording_timer == null) {
            return;
        }
        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - runingTime * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }

    /**
     * Stops without hiding the timer or clearing record_running_time, unlike TimerHandlerStop.
     */
    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null) {
            return;
        }
        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }

    private void TimerHandlerStop() { //录像计时器停止
        if (chr_recording_timer == null) {
            return;
        }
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

    private void notifyRecordingBtn() { //开始录制和停止录制时的图标变化
        if (mIsRecording) {
            if (btnRecord != null)
                btnRecord.setImageResource(R.drawable.ic_new_video_select);
            if (btnRecord_land != null) {
                btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
            }
        } else {
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            if (btnRecord_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
            }
        }
    }


    private void StartCameraShow() {
        if (this.isShow == false)
            return;
        if (mCamera != null && mDevice != null) {
            new Thread(new Runnable() {
                public void run() {
                    // startShow runs on a new thread. refreshUi below does not wait for it.
                    mCamera.startShow(mSelectedChannel, LyFeederSelnerelNewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            refreshUi();
        }
    }




    private int SetDeviceTimezoneVal(DeviceInfo mDeviceInfo, MyCamera camera, byte[] data) {
        if (mDeviceInfo == null) {
            return -1;
        }
        int time_zone = -1;
        if (camera != null) {
            // The camera's GMT difference is divided by 60 to get whole hours, truncating toward
            // zero: 480 gives 8 and -330 gives -5.
            time_zone = camera.getGMTDiff() / 60;
        }
        // Zero is never stored, so a UTC device keeps its previous offset.
        if (time_zone != 0) {
            mDeviceInfo.TimezoneOffset = time_zone;
        }
        return time_zone;
    }

    private void GetTimezoneCheckIsSameValue(MyCamera camera) {
        int time_zone = 0;
        if (camera != null) {
            time_zone = camera.getGMTDiff() / 60;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        long when = cal.getTimeInMillis();
        // The phone's current offset, including daylight saving, in whole hours. +5:30 truncates
        // to 5.
        int timezone_val = (TimeZone.getDefault().getOffset(when)) / (60 * 60 * 1000);

        if (timezone_val != time_zone) {
            View_ShowChangeTImezoneDialog(camera, timezone_val);
        }
    }

    private void View_ShowChangeTImezoneDialog(MyCamera camera, int current_timezone) {
        // The device is looked up again from the shared list. Devices with mode 0 never get the
        // dialog.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }
        String tips = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), tips, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours to minutes: 8 gives 480.
                int time_zone_value = (current_timezone * 3600 * 1) / 60;
                // The loading dialog is created on first use and shown only if not already
                // visible.
                if (mLoadingDialog == null) {
                    initLoadingDialog();
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, camera.getIsSupportTimeZone(), time_zone_value));
            }

        });
    }


}
