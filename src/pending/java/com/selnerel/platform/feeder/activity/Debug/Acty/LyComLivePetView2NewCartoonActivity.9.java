package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 视频监控
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

    private static String TAG = "LyComLivePetView2NewActivity";
    private ImageView btnQuiet;
    private ImageView btnRecord;
    private ImageView btnTalk;
    private ImageView iv_top;

    private String mDevUID;  // 设备UID
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Monitor monitor = null;

    private MyCamera mCamera = null;
    private SoundPool sp;//声明一个SoundPool
    private HashMap<Integer, Integer> spMap;

    private DeviceInfo mDevice = null;

    /**
     * -1 means the flip mode is not known yet. Valid values are 0 to 3.
     */
    private int mFilpMode = -1;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;

    private boolean mIsSpeaking = false;
    private boolean showUi = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    private int mSelectedChannel;

    private int mOnlineNm;

    private int mFrameCount;
    private int mIncompleteFrameCount;

    private int mVideoFPS;
    private long mVideoBPS;
    private int mVideoWidth;
    private int mVideoHeight;
    private View pancel_quality;
    private ScheduledExecutorService scheduledExecutor;
    private Dialog showCompSingleLessDialog;
    private CheckCameraConnect th_CheckCamera;
    CheckConnectOk th_CheckConnectOk;
    Timer th_P2PLiveCheckTimer;
    private WakeUpThread th_WakeupP2P;
    ConnectThread th_wakeup;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private int nScreenMode = 0;
    private boolean bShowPort = false;
    private ImageButton btnMirrorUdLand = null;
    private ImageButton btnMirrorLrLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private boolean bisClickMirrorLr = false;
    private boolean bisClickMirrorUd = false;
    /**
     * -1 means no quality is known yet, and no stream control is sent until it is set.
     */
    private int mVideoQuality = -1;

    private boolean bShowSetting = false;

    private int nExtraEventType = 0;
    private int mRecvFrameCount;
    private int mDispFrameCount;

    private Handler mHandler_heartBeat = new Handler(Looper.getMainLooper()) {
    };
    /**
     * 0 means no nonzero frame rate has been reported yet, which turns off the 4-second stop
     * check.
     */
    private long mlastReceiveFrameInfo;
    private Handler handler_stopTalk;
    private int Record_type;

    private void quit(final int error) {
        if (!isFinishing()) {
            if (showCompSingleLessDialog != null && showCompSingleLessDialog.isShowing()) {
                showCompSingleLessDialog.dismiss();
            }
        }

        SaveRecord();
        if (th_wakeup != null) {
            th_wakeup.ConnectThreadStop();
            th_wakeup.interrupt();
        }
        th_wakeup = null;

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }

        if (th_WakeupP2P != null) {
            th_WakeupP2P.WakeUpThreadStop();
            th_WakeupP2P.interrupt();
        }
        th_WakeupP2P = null;
        if (th_P2PLiveCheckTimer != null) {
            th_P2PLiveCheckTimer.cancel();
        }
        th_P2PLiveCheckTimer = null;
        if (th_CheckCamera != null) {
            th_CheckCamera.CheckCameraConnectStop();
            th_CheckCamera.interrupt();
        }
        th_CheckCamera = null;

        handler.removeMessages(0);
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
        } else {
            Handler_RecordAtDevice_Stop();
        }
        if (th_CheckConnectOk != null) {
            th_CheckConnectOk.ConnectThreadStop();
            th_CheckConnectOk.interrupt();
        }
        th_CheckConnectOk = null;
        // The audio thread and the monitor are only torn down when the audio cache was set up.
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning) {
                audioThread.stopThread();
            }
            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }

        if (mCamera != null) {
            // The audio mode is captured before listening and speaking are stopped below.
            // Listening wins over speaking: 1 means listening, 2 means speaking, 0 means neither.
            if (mIsListening) {
                mCamera.LastAudioMode = 1;
            } else {
                if (mIsSpeaking) {
                    mCamera.LastAudioMode = 2;
                } else {
                    mCamera.LastAudioMode = 0;
                }
            }

            mCamera.unregisterIOTCListener(this);

            mCamera.stopSpeaking(mSelectedChannel);

            mCamera.stopListening(mSelectedChannel,false,false);
            mCamera.stopShow(mSelectedChannel);

            Handler_RecordAtPhone_Stop();
        }

        resetValue();


        if (sp != null) {
            sp.release();
        }

        // This goes last so the handler sees message 107 with the error code only after every
        // thread, timer, listener and stream above has been stopped.
        Message msg = handler.obtainMessage();
        msg.what = 107;
        msg.arg1 = error;
        handler.sendMessage(msg);
    }

    private void resetValue() {
        mIsRecording = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed so that quit() runs the full teardown instead of the default
            // back handling.
            quit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(final Camera camera, final int avChannel, Bitmap bmp) {
        // Frames from other cameras or channels are ignored. Only the latest frame size is kept.
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
                if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();
                }
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
        }
    }

    /**
     * 停止录像并保存记录
     */
    private void SaveRecord() {

        if (mIsRecording) {
            // This flag is keyed by the device UID in the "DevInfo" preferences and is written
            // before the recording is stopped.
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message msg4 = handler.obtainMessage();
            msg4.what = 100;
            handler.sendMessage(msg4);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            // The block is only entered while recording, so this flip always leaves mIsRecording
            // false.
            mIsRecording ^= true;
        }
    }

    @Override
    public void receiveFrameInfo(final Camera camera, final int avChannel, final long bitRate, final int frameRate, final int onlineNm, final int frameCount, final int incompleteFrameCount) {
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bundle);
            handler.sendMessage(msg);
            long cur_time = System.currentTimeMillis();
            if (frameRate != 0) {
                mlastReceiveFrameInfo = cur_time;
            } else {
                // 超过4秒没有收到视频帧则停止录像
                if (mlastReceiveFrameInfo > 0 && (cur_time - mlastReceiveFrameInfo) > 4000) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            StopRecord();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void receiveChannelInfo(final Camera camera, final int avChannel, final int resultCode) {
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            // The channel result code is used directly as the message type, so it shares the what
            // values with 99, 100, 102 to 110 used elsewhere.
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(final Camera camera, final int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(final Camera camera, final int avChannel, final int avIOCtrlMsgType, final byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            // The IO control type becomes the message type and the payload travels under "data".
            // Unlike the other callbacks, this one does not filter by channel.
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveExtraInfo(final Camera camera, final int avChannel, int extraEventType, int mFrameSize, int w_e_Index) {
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            this.nExtraEventType = extraEventType;
            mRecvFrameCount = mFrameSize;
            mDispFrameCount = w_e_Index;
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            MLog.i(TAG, "0414 [" + nExtraEventType + "]");
            // Types 1, 2 and 3 map to 102, 104 and 105. Any other type still sends a message, with
            // what left at 0.
            if (this.nExtraEventType == 1) {
                msg.what = 102;
            } else if (this.nExtraEventType == 2) {
                msg.what = 104;
            } else if (this.nExtraEventType == 3) {
                msg.what = 105;
            }
            msg.setData(bundle);
            handler.sendMessage(msg);

            // A nonzero display index counts as the first frame, the same as a decoded bitmap in
            // receiveFrameData.
            if ((w_e_Index != 0) && (!isFirstHandle)) {
                firstFrameHandle();
            }
        }
    }

    /**
     * 返回网络质量描述
     */
    private String changeNetLevel(int netLevel) {
        MLog.d("AiC Quality", "rece [" + netLevel + "]");
        String strQuality = "";
        // 20 and above is good, 7 to 19 is normal, and anything lower, including negative values,
        // is bad.
        if (netLevel >= 20) {
            strQuality = getString(R.string.quality_lev_good);
        } else if (netLevel >= 7 && netLevel < 20) {
            strQuality = getString(R.string.quality_lev_normal);
        } else {
            strQuality = getString(R.string.quality_lev_bad);
        }
        return strQuality;
    }

    @Override
    public View makeView() {
        return new TextView(this);
    }

    private boolean isFirstHandle = false;
    /**
     * 第一帧
     */

    public void firstFrameHandle() {
        // The status only moves from 0 to 1 and is never lowered here.
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }
        // Message 103 is sent only while nProgres is 1, and always for channel 0. Message 108 is
        // sent on every call.
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        Message msg = handler.obtainMessage();
        msg.what = 108;
        handler.sendMessage(msg);
        // The method itself has no guard. Callers check this flag, so it must be set before the
        // next frame callback can run it again.
        isFirstHandle = true;
    }

    /**
     * 镜像相关的按钮状态初始化
     */
    private void initMirrorBtn() {
        // The landscape buttons may not be bound yet, and then nothing is changed.
        if (btnMirrorLrLand == null || btnMirrorUdLand == null) {
            return;
        }
        // Flip modes: 0 is none, 1 is up-down, 2 is left-right, 3 is both. Any other value,
        // including the initial -1, leaves the buttons unchanged.
        if (mFilpMode == 0) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
            bisClickMirrorLr = false;
            bisClickMirrorUd = false;
        } else if (mFilpMode == 1) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
            bisClickMirrorLr = false;
            bisClickMirrorUd = true;
        } else if (mFilpMode == 2) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
            bisClickMirrorLr = true;
            bisClickMirrorUd = false;
        } else if (mFilpMode == 3) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
            bisClickMirrorLr = true;
            bisClickMirrorUd = true;
        }
    }

    // 流量控制相关的按钮初始化
    private void initStreamQuality() {
        if (btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) {
            return;
        }
        if (mVideoQuality == 5) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
        } else if (mVideoQuality == 2
                || mVideoQuality == 3
                || mVideoQuality == 4
                || mVideoQuality == 0) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        } else if (mVideoQuality == 1) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        }
    }

    /**
     * 修改摄像头视频质量
     *
     * @param qualityIndex 视频质量等级
     */
    private void changeVideoQuality(final int qualityIndex) {
        // The camera is looked up again by UID on each call, replacing mCamera, and nothing is
        // done unless its session is connected.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null || !mCamera.isSessionConnected()) {
            return;
        }

        // Recording and the stream are stopped before the stream control request is sent.
        SaveRecord();
        StopVideoStream();
        // The request is sent only when the current quality is known and differs from the new one.
        // While mVideoQuality is still -1, recording and the stream are stopped but nothing is
        // sent and the quality stays -1.
        if (mVideoQuality != -1 && mVideoQuality != qualityIndex) {
            mCamera.sendIOCtrl(
                    0,
                    800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                            mDevice.ChannelIndex, (byte) qualityIndex));
            mVideoQuality = qualityIndex;
        }
    }

    /**
     * 隐藏最小化按钮和视频质量选择栏
     */
    private void HidePancelInfoLand() {
        // This runs only in screen mode 1 with both landscape panels bound.
        if (nScreenMode != 1
                || panel_bottomlive_land == null
                || pancel_headlive_land == null) {
            return;
        }
        btnMinLand.setVisibility(View.GONE);
        pancel_radiogroup_land.setVisibility(View.GONE);
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExit(String filename) {
        // A null name gives false. An exception from File is swallowed and the method returns
        // true.
        if (filename == null) return false;
        File file = null;
        try {
            file = new File(filename);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 初始化声音文件
     */

    private void initSound() {
        //声音池的创建
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        //把声音文件放到map里面
        spMap = new HashMap<Integer, Integer>();
        // Only sound id 1 is registered. Loading is asynchronous, so a play right after lazy init
        // may be silent.
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));//1优先级
    }

    /**
     * 播放声音
     */
    public void playSounds(int sound, int loop) {
        //得到AudioManager对象，这个是音频管理，音量大小由它来调节
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        //得到当前音量
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //计算当前音量
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        // The pool is created on first use when initSound has not run yet.
        if (spMap == null) initSound();

        sp.play(spMap.get(sound),

                volumnRatio, // 左声道

                volumnRatio, // 右声道

                1, // 优先级，0为最低

                loop, // 循环次数，0无不循环，-1无永远循环

                1); // 回放速度 ，该值在0.5-2.0之间，1为正常速度

    }

    @Override
    public void receiveMonitorInfo(int event_type, int eventlevel, int global_state) {
        MLog.i("==live==", "get from monior event_type[" + event_type + "]"
                + " arg1[" + eventlevel + "] arg2[" + global_state + "]");
        // The camera is looked up again on every monitor event. Only the PTZ commands below need a
        // connected session; the panel toggles run regardless.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (event_type == 1) {
            // Only global states 2 and 1 send a PTZ command. Other states under event type 1 are
            // ignored.
            if (global_state == 2) {
                if (mCamera == null || !mCamera.isSessionConnected()) {
                    return;
                }
                Log.e("==live==", "uuuuuuuuuuuuuuuuuu");
                mCamera.sendIOCtrl(
                        0,
                        Integer.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                4, 1, 2000));
            } else if (global_state == 1) {
                if (mCamera == null || !mCamera.isSessionConnected()) {
                    return;
                }
                Log.e("==live==", "ddddddddddddddddddd");
                mCamera.sendIOCtrl(
                        0,
                        Integer.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                4, 2, 2000));
            }
        } else if (event_type == 2) {
            if (nScreenMode == 2) {
                if (pancel_radiogroup_land != null) {
                    if (pancel_radiogroup_land.getVisibility() == View.INVISIBLE
                            || pancel_radiogroup_land.getVisibility() == View.GONE) {
                        pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    } else {
                        pancel_radiogroup_land.setVisibility(View.GONE);
                    }
                }
                if (showUi && !iv_top.isSelected()) {
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    if(!iv_top.isSelected()) {
                        AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                    }
                }
                // showUi flips even when iv_top is selected and no animation runs.
                showUi = !showUi;
            } else {
                // Outside screen mode 2, each event toggles the landscape controls. Hiding leaves
                // the head panel visible.
                if (bShowSetting == false) {
                    pancel_headlive_land.setVisibility(View.VISIBLE);
                    pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    btnMinLand.setVisibility(View.VISIBLE);
                    bShowSetting = true;
                } else {
                    pancel_radiogroup_land.setVisibility(View.GONE);
                    btnMinLand.setVisibility(View.GONE);
                    bShowSetting = false;
                }
            }
        } else {
            if (nScreenMode == 2) {
                MLog.i("==live==", "do nothing");
                if (showUi && !iv_top.isSelected()) {
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    if(!iv_top.isSelected()) {
                        AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                    }
                }
                showUi = !showUi;
                // Each call in this mode alternates between messages 109 and 110.
                if (bShowPort == false) {
                    Message msg = handler.obtainMessage();
                    msg.what = 109;
                    handler.sendMessage(msg);
                    bShowPort = true;
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 110;
                    handler.sendMessage(msg);
                    bShowPort = false;
                }
            } else {
                if (bShowSetting == false) {
                    btnMinLand.setVisibility(View.VISIBLE);
                    pancel_headlive_land.setVisibility(View.VISIBLE);
                    pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    bShowSetting = true;
                } else {
                    btnMinLand.setVisibility(View.GONE);
                    pancel_radiogroup_land.setVisibility(View.GONE);
                    bShowSetting = false;
                }
            }
        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> mList = new ArrayList<Handler>();
        mList.add(handler);
        mList.add(mHandler);
        mList.add(handler_stopTalk);
        mList.add(mHandler_heartBeat);
        return mList;
    }

    /**
     * 呼叫和监听按钮的状态UI
     */
    private void refresh_btnSoundUi() {
       if (mCamera != null) {
           // This only resets icons to unselected in screen mode 1. It never sets the selected
           // icons.
           if (!mIsListening && nScreenMode == 1 && btnQuiet != null) {
               AppUtils.getDarkModeStatus(mContext);
               btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
           }
           if (!mIsSpeaking && nScreenMode == 1 && btnTalk != null) {
               AppUtils.getDarkModeStatus(mContext);
               btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
           }
       }
    }

    /**
     * 判断网络是否连接
     * @return
     */
    private boolean isNetConnected() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            //获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                // Returns true as soon as any network reports connected. A null manager or null
                // list gives false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
