package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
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
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live view for the device mDevUID. Camera SDK callbacks are filtered for this camera and
 * forwarded to handler as messages.
 */
@SuppressWarnings("deprecation")
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {


    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSelectedChannel;
    private String mDevUID;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;

    /**
     * -1 means the flip state is not yet known; 0 to 3 select the mirror icons.
     */
    private int mFilpMode = -1;
    private ImageButton btnRecord;

    private boolean mIsRecording = false;
    private boolean mIsListening = false, mIsSpeaking = false;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isFirstHandle = false;
    private TextView txtConnectionStatus;
    private TextView txtFrameRate;
    private TextView txtBitRate;
    private TextView txtResolution;
    private TextView txtFrameCount;
    private TextView txtIncompleteFrameCount;
    private TextView txtConnectionMode;
    private TextView txtOnlineNumber;
    private TextView txtNetQuality;
    private int mRecvFrameCount;
    private int mDispFrameCount;
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;

    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private ImageButton btnMirrorUdLand = null;
    private ImageButton btnMirrorLrLand = null;

    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;
    private ImageButton btnRecordLand = null;
    private ImageButton btnMinLand = null;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    /**
     * -1 means the current stream profile is not yet known.
     */
    private int mVideoQuality = -1;
    private boolean bShowSetting = false;

    private int nExtraEventType = 0;
    private ProgressDialog mRecordProgressDialog = null;
    private Chronometer chr_recording_timer = null;
    private boolean isTimerRuning = false;
    private int record_running_time = 0;
    private LinearLayout pancel_record_timer = null;

    private HashMap<Integer, Integer> spMap;
    private SoundPool sp;

    private boolean isShow;

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // Callbacks from any other camera or channel are dropped, so only the selected stream
        // reaches handler.
        if (mCamera != camera || avChannel != mSelectedChannel)
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera)
            return;


        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera != camera)
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);

        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nEventType, int nRecvFrameCount, int nDispFrameCount) {
        if (mCamera != camera || avChannel != mSelectedChannel)
            return;

        nExtraEventType = nEventType;
        mRecvFrameCount = nRecvFrameCount;
        mDispFrameCount = nDispFrameCount;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        // Extra event types map to message codes: 1 to 102, 2 to 104 and 3 to 105.
        if (nExtraEventType == 1)
            msg.what = 102;
        else if (nExtraEventType == 2)
            msg.what = 104;
        else if (nExtraEventType == 3)
            msg.what = 105;
        msg.setData(bundle);
        handler.sendMessage(msg);

        // The first callback that reports displayed frames runs firstFrameHandle, and
        // isFirstHandle keeps it from running again.
        if (nDispFrameCount != 0) {
            if (!isFirstHandle) {
                firstFrameHandle();
            }
        }
    }

    public void ShowLinearInfo() {
        if (txtConnectionStatus != null)
            txtConnectionStatus.setVisibility(View.VISIBLE);
        if (txtFrameRate != null)
            txtFrameRate.setVisibility(View.VISIBLE);
        if (txtBitRate != null)
            txtBitRate.setVisibility(View.VISIBLE);
        if (txtResolution != null)
            txtResolution.setVisibility(View.VISIBLE);
        if (txtFrameCount != null)
            txtFrameCount.setVisibility(View.VISIBLE);
        if (txtIncompleteFrameCount != null)
            txtIncompleteFrameCount.setVisibility(View.VISIBLE);
        if (txtConnectionMode != null)
            txtConnectionMode.setVisibility(View.VISIBLE);
        if (txtOnlineNumber != null)
            txtOnlineNumber.setVisibility(View.VISIBLE);
        if (txtNetQuality != null)
            txtNetQuality.setVisibility(View.VISIBLE);
    }

    public void HideLinearInfo() {
        if (txtConnectionStatus != null)
            txtConnectionStatus.setVisibility(View.GONE);
        if (txtFrameRate != null)
            txtFrameRate.setVisibility(View.GONE);
        if (txtBitRate != null)
            txtBitRate.setVisibility(View.GONE);
        if (txtResolution != null)
            txtResolution.setVisibility(View.GONE);
        if (txtFrameCount != null)
            txtFrameCount.setVisibility(View.GONE);
        if (txtIncompleteFrameCount != null)
            txtIncompleteFrameCount.setVisibility(View.GONE);
        if (txtConnectionMode != null)
            txtConnectionMode.setVisibility(View.GONE);
        if (txtOnlineNumber != null)
            txtOnlineNumber.setVisibility(View.GONE);
        if (txtNetQuality != null)
            txtNetQuality.setVisibility(View.GONE);
    }

    /**
     * Levels from 20 up are good, 7 to 19 are normal, and anything below 7, including negatives,
     * is bad.
     */
    private String changeNetLevel(int nLev) {
        if (nLev >= 20) {
            return getString(R.string.quality_lev_good);
        } else if (nLev >= 7 && nLev < 20) {
            return getString(R.string.quality_lev_normal);
        } else {
            return getString(R.string.quality_lev_bad);
        }
    }

    @Override
    public View makeView() {
        return new TextView(this);
    }

    /**
     * Status moves from 0 to 1 on the first frame, and a status other than 0 is left as it is. The
     * 0x0067 message is posted only when nProgres is 1.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);
            Message msg = handler.obtainMessage();
            msg.what = 0x0067;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;
    }

    /**
     * mFilpMode 1 marks up/down as active, 2 marks left/right, and 3 marks both. -1 or any other
     * value leaves the icons as they are.
     */
    private void initMirrorBtn() {
        if (btnMirrorLrLand == null || btnMirrorUdLand == null)
            return;

        if (mFilpMode == 0) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
        } else if (mFilpMode == 1) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
        } else if (mFilpMode == 2) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
        } else if (mFilpMode == 3) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
        }
    }


    /**
     * Only the active icons are set here; a button that is not speaking or listening keeps
     * whatever icon it already shows.
     */
    private void initLandAudioBtn() {
        if (mIsSpeaking) {
            if (btnTalkLand != null)
                btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
        }
        if (mIsListening) {
            if (btnListenLand != null)
                btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
        }
    }

    /**
     * Profile 5 highlights Low, 2 to 4 highlight Mid, and 0 or 1 highlight High. Any other value,
     * including the initial -1, leaves the colours unchanged.
     */
    private void initStreamQuality() {
        if (btnHighQualityLand == null
                || btnMidQualityLand == null
                || btnLowQualityLand == null)
            return;
        if (mVideoQuality == 5) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
        } else if (mVideoQuality == 2
                || mVideoQuality == 3
                || mVideoQuality == 4) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
        } else if (mVideoQuality == 1
                || mVideoQuality == 0) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
        }
    }

    private void changeVideoQuality(int nProfile) {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null)
            return;

        if (!mCamera.isSessionConnected() || !mCamera.isSessionConnected())
            return;

        // Recording is saved and the stream is stopped on every connected call, even when nProfile
        // equals the current quality.
        SaveRecord();
        StopVideoStream();
        // No request is sent while the current quality is still unknown (-1) or already equals
        // nProfile, so mVideoQuality only changes after a request goes out.
        if (mVideoQuality != -1 && mVideoQuality != nProfile) {
            mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) nProfile));
            mVideoQuality = nProfile;
        }
    }

    /**
     * This acts only in screen mode 1 and leaves the head panel visible.
     */
    private void HidePancelInfoLand() {
        if (nScreenMode == 1 && panel_bottomlive_land != null && pancel_headlive_land != null) {
            btnMinLand.setVisibility(View.GONE);
            panel_bottomlive_land.setVisibility(View.GONE);
            pancel_radiogroup_land.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the space the PTZ arrows take in the layout; this happens only in screen
     * mode 2.
     */
    private void HidePtzImg() {
        if (nScreenMode == 2) {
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
    }

    private void initSound() {
        // With one stream at most, a new play call stops the sound that is still playing.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }


    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Playback follows the media volume; for example, 7 out of 15 gives a ratio of about 0.47
        // on both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if(spMap==null){
            initSound();
        }
        // sound must be a key in spMap, and 1 is the only one loaded. number is the loop count
        // passed to SoundPool, where 0 plays once.
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);

    }

    @Override
    public void receiveMonitorInfo(int nEvent, int param1, int param2) {
        MLog.i("==live==", "get from monior event_type[" + nEvent + "] arg1[" + param1 + "] arg2[" + param2 + "]");
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // Event 1 turns param2 into a PTZ command sent only over a connected session. Event 2
        // toggles the radio group in mode 2 and the settings panels in other modes.
        if (nEvent == 1) {
            if (param2 == 2) {
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, 1, 500));
                }
            } else if (param2 == 1) {
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, 2, 500));
                }
            }
        } else if (nEvent == 2) {

            if (nScreenMode == 2) {
                if (pancel_radiogroup_land != null) {
                    if (pancel_radiogroup_land.getVisibility() == View.INVISIBLE || pancel_radiogroup_land.getVisibility() == View.GONE) {
                        pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    } else {
                        pancel_radiogroup_land.setVisibility(View.GONE);
                    }
                }
            } else {
                // Hiding clears the radio group and the minimise button but leaves
                // pancel_headlive_land visible; bShowSetting records which half of the toggle ran
                // last.
                if (!bShowSetting) {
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
            // Other events toggle the same panels as event 2, but they do nothing in screen mode
            // 2.
            if (nScreenMode == 2) {
                MLog.i("==live==", "do nothing");
            } else {
                if (!bShowSetting) {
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

        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        handlers.add(mMessageHandler);
        handlers.add(handler_stopTalk);
        return handlers;
    }

    // 展示弹出等待进度框
    private void showProgressDlg(boolean bShow) {
        // This does nothing until InitProgressDlg has created the dialog.
        if (mRecordProgressDialog != null)
            if (bShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
    }

    // 初始进度框
    @SuppressWarnings("deprecation")
    private void InitProgressDlg() {
        // An existing dialog is reused, and only its style is reapplied.
        if (mRecordProgressDialog == null)
            mRecordProgressDialog = new ProgressDialog(this);

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    private void RecTimerShow() {
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.VISIBLE);
        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.VISIBLE);
    }

    private void HideTimerHide() {
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.GONE);
        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.GONE);
    }

    private void TimerHandleStart() {
        if (chr_recording_timer == null)
            return;

        // The count restarts from zero, and a timer that is already running keeps its current
        // base.
        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }

    }

    private void TimerHandleStartOnChange(int nRunningTime) {
        if (chr_recording_timer == null)
            return;

        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                // Backdating the base resumes the display at the elapsed time; for example,
                // nRunningTime 90 sets the base 90000 ms back, so the chronometer shows 01:30.
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - nRunningTime * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }

    }

    /**
     * Stops the count but leaves the timer visible and record_running_time untouched, unlike
     * TimerHandlerStop.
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

    /**
     * Stops the count, hides the timer and always resets record_running_time, even when the timer
     * was not running.
     */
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

    /**
     * The portrait button takes precedence, so the landscape button is updated only when btnRecord
     * is null. The dark mode variant applies only to the idle icon.
     */
    private void notifyRecordingBtn() {
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.pw_recording_new);
            } else if (btnRecordLand != null) {
                btnRecordLand.setImageResource(R.drawable.pw_recording_new);
            }
        } else {
            if (btnRecord != null) {
                int img = AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecord.setImageResource(img);
            } else if (btnRecordLand != null) {
                int img = AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecordLand.setImageResource(img);
            }
        }
    }

    private void StartCameraShow() {
        if (!isShow){
            return;
        }

        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null || mDevice == null)
            return;
        // The run method reads the mCamera field when the thread runs, not the value checked
        // above, and refreshUi runs without waiting for startShow.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startShow(mSelectedChannel, LyLivePetViewDs02NewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
            }
        }).start();
        refreshUi();
    }

    // 广播通知相册
    private void BroadcastSysNewPhoto(Context context, String strPhotoPath) {
        // Asks the media scanner to index the new file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(strPhotoPath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

   
}
