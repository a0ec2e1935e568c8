package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Live-view activity for the F01 feeder. It receives camera callbacks through
 * IRegisterIOTCListener and monitor taps through MRegisterMonitiorListener, and posts each event
 * to a handler as a numbered message.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements
        IRegisterIOTCListener, MRegisterMonitiorListener {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 监听者的服务。
     */
    private MonitorF01 monitor = null;
    private Dialog showLessFoodDialog;
    private ImageButton btnRecord;
    private Dialog showLessEmptyFoodDialog;
    private SoundPool sp;// 声明一个SoundPool
    private HashMap<Integer, Integer> spMap;// 定义一个HashMap，用于存放音频流的ID

    private boolean mIsRecording = false;//是否开始录制
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private String lastRecordfile;
    private int nCameraStatus = 0;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private long mVideoBPS;
    private int mOnlineNm;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private String mDevUID;
    private boolean isFirstHandle = false;
    private int mRecvFrameCount;
    private int mDispFrameCount;
    public View view_ShowData;
    private int nProgres = 0;
    private int Record_type = 1;
    private TextView tv_quality;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    /**
     * Registers an existing JPEG path with MediaStore so the gallery lists it. The file itself is
     * not written here.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String filename, Bitmap bitmap) {
        return AppUtils.saveImageToFile(mContext, filename, bitmap);
    }

    /**
     * Builds a name such as "MP4_yyyyMMdd_HHmmss.mp4", with every field after the year padded to
     * two digits (month 3 becomes "03"). Type 0x02 gives IMG_/.jpg and 0x01 gives MP4_/.mp4. Any
     * other type gets neither prefix nor suffix. Two calls within the same second give the same
     * name.
     */
    private static String getFileNameWithTime(int nType) {

        Calendar now = Calendar.getInstance();
        int nYear = now.get(Calendar.YEAR);
        int nMonth = now.get(Calendar.MONTH) + 1;
        int nDay = now.get(Calendar.DAY_OF_MONTH);
        int nHour = now.get(Calendar.HOUR_OF_DAY);
        int nMinute = now.get(Calendar.MINUTE);
        int nSecond = now.get(Calendar.SECOND);
        int nMilliSecond = now.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();

        if (nType == 0x02) {
            // Snapshot
            sb.append("IMG_");
        } else if (nType == 0x01) {
            // Record
            sb.append("MP4_");
        }

        sb.append(nYear);

        if (nMonth < 10)
            sb.append('0');
        sb.append(nMonth);

        if (nDay < 10)
            sb.append('0');
        sb.append(nDay);

        sb.append('_');

        if (nHour < 10)
            sb.append('0');
        sb.append(nHour);

        if (nMinute < 10)
            sb.append('0');
        sb.append(nMinute);

        if (nSecond < 10)
            sb.append('0');
        sb.append(nSecond);

        if (nType == 0x02) {
            // Snapshot
            sb.append(".jpg");
        } else if (nType == 0x01) {
            // Record
            sb.append(".mp4");
        }

        return sb.toString();
    }

    protected void Handler_ReocrdAtPhone_Start() {
        // The folders are created parent first because mkdir makes only one level. Only a
        // SecurityException stops the start.
        File fv = new File(StorageDataUtils.storageFilePathQ());
        File frecord = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File fRecord_carton = new File(StorageDataUtils.storageFilePathQ() + "Record/" + "F01" + "/");
        File fRecord_carton_uid = new File(fRecord_carton.getAbsolutePath() + "/" + mDevUID);
        if (!fv.exists()) {
            try {
                fv.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!frecord.exists()) {
            try {
                frecord.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!fRecord_carton.exists()) {
            try {
                fRecord_carton.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!fRecord_carton_uid.exists()) {
            try {
                fRecord_carton_uid.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        String recordPath = "";
        // The path is kept in lastRecordfile so the stop and save steps can find it.
        recordPath = fRecord_carton_uid.getAbsoluteFile() + "/"
                + getFileNameWithTime(0x01);
        lastRecordfile = recordPath;
        int sdkint = Build.VERSION.SDK_INT;
        final String finalRecordPath = recordPath;
        // Recording starts on its own thread with the frame size seen so far. That size is updated
        // in receiveFrameData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(finalRecordPath, LyFeederF01NewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        // The flag is toggled, not set, so it must be false on entry.
        mIsRecording = !mIsRecording;

        if (btnRecord != null)
            btnRecord.setImageResource(R.drawable.ic_f01_video_select);
    }


    /**
     * Connection mode: 0 is P2P, 1 is relay, 2 is LAN, and any other value shows as none.
     */
    private String getSessionMode(int mode) {
        if (mode == 0)
            return getText(R.string.connmode_p2p).toString();
        else if (mode == 1)
            return getText(R.string.connmode_relay).toString();
        else if (mode == 2)
            return getText(R.string.connmode_lan).toString();
        else
            return getText(R.string.connmode_none).toString();
    }


    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    private DeviceInfo mDevice = null;

    private String mConnStatus = "";

    /**
     * Teardown order matters. Dialogs are dismissed first, then any recording is saved, then
     * listeners are unregistered before streams stop, so no callbacks arrive mid-teardown.
     */
    private void quit() {
        if (!this.isFinishing()) {
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
        }
        // Dialogs are dismissed only while the activity is not already finishing.
        if (!this.isFinishing()) {
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                showLessEmptyFoodDialog.dismiss();
            }
        }
        Message message = handler.obtainMessage();
        message.what = 107;
        handler.sendMessage(message);
        SaveRecord();
        // The audio thread and monitor exist only after the audio cache was set up, so they are
        // released only in that case.
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning)
                audioThread.stopThread();
            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        // Saves the audio mode for the next session: 1 listening, 2 speaking, 0 neither. Listening
        // wins if both flags are set.
        if (mCamera != null) {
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
            LgqLogPlus.d("stopShow222");
            Handler_RecordAtPhone_Stop();
        }
        resetValue();
        if (sp != null)
            sp.release();
    }

    private void resetValue() {
        mIsRecording = false;
    }


    /**
     * The back key is always consumed, and super is not called for it. Landscape returns to
     * portrait, and a visible data panel is hidden. Only in portrait with no panel does the
     * activity quit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拍照
            if (mDevice != null) {
                File fRecord_cartoon_uid_1 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] fs = fRecord_cartoon_uid_1.listFiles();

                // "dd" is the day of month only, compared with the day stored under the device
                // UID. The default "0" never matches "01".."31", so the first run takes a
                // snapshot.
                String mDay = new SimpleDateFormat("dd").format(new Date());

                String mPhotoDay = SharedPreUtil.getString(this, mDevice.UID);
                if (mPhotoDay == null)
                    mPhotoDay = "0";
                // The stored day is updated here, but the local mPhotoDay keeps the old value for
                // the checks below.
                if (!mPhotoDay.equals(mDay)) {
                    SharedPreUtil.putString(this, mDevice.UID, mDay);
                }
                LgqLogPlus.e("今天==== " + mDay);
                // A snapshot is taken when the folder is missing or empty, or once per new day.
                if (fs == null || fs.length == 0 || !mPhotoDay.equals(mDay)) {
                    paizhao();
                }
                // On a new day with more than 6 files, one file is removed: index 3 in listFiles
                // order.
                if (!mPhotoDay.equals(mDay)) {
                    if (fs != null && fs.length > 6) {
                        String str = fs[3].getAbsolutePath();
                        File file = new File(str);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                } else {
                    quit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All callbacks compare camera identity, and most also compare the channel. They only post a
     * message, so UI work happens on the handler's thread. Here the result code becomes the
     * message number.
     */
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

    /**
     * Keeps the latest stream statistics and posts message 99 so the display can refresh.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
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
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }


    /**
     * Tracks the decoded frame size so a recording started later uses the current resolution.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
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
     * Does nothing unless recording. It stores the "recodeSave_id_" + UID flag in "DevInfo".
     * Record_type 1 stops the phone-side recording, and any other value stops the device-side one.
     * Message 100 is then posted.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1)
                Handler_RecordAtPhone_Stop();
            else
                Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessage(message);
            if (btnRecord != null) {
                boolean isDarkMode = AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
            }
            // Toggled back to false, pairing with the toggle at start.
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int what, byte[] ioData) {
        if (mCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", ioData);
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    private int nExtraEventType = 0;

    /**
     * Extra info types 1, 2 and 3 map to messages 102, 104 and 105. Any other type is still sent,
     * with what left at 0.
     */
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nExtraInfomationType, int nValueA, int nValueB) {
        if (mCamera == camera && avChannel == mSelectedChannel) {

            nExtraEventType = nExtraInfomationType;
            mRecvFrameCount = nValueA;
            mDispFrameCount = nValueB;
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            if (nExtraEventType == 1) {
                msg.what = 102;
            } else if (nExtraEventType == 2) {
                msg.what = 104;
            } else if (nExtraEventType == 3) {
                msg.what = 105;
            }
            msg.setData(bd);
            handler.sendMessage(msg);
            // A nonzero displayed-frame count also counts as the first frame. isFirstHandle makes
            // that handling run once.
            if (mDispFrameCount != 0 && !isFirstHandle) {
                firstFrameHandle();
            }
        }
    }


    /**
     * Moves camera status from 0 to 1 and posts 103 only when nProgres is 1. It must stay
     * idempotent for callers that skip the isFirstHandle check.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0)
            nCameraStatus = 1;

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
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        view_quality.setVisibility(View.GONE);

        // The quality panel shows only when both the connection status and the device status equal
        // the localized "online" text.
        if (!AppUtils.IsNullString(mConnStatus)
                && mConnStatus.equals(LangComm.getString("online"))
                && mDevice != null
                && mDevice.Status.equals(LangComm.getString("online"))
        ) {
            view_quality.setVisibility(View.VISIBLE);
        }


        if (btnHighQualityLand != null && btnMidQualityLand != null && btnLowQualityLand != null) {
            // Quality codes: 5 is smooth (low button), 2–4 is BD (middle), 0–1 is HD (high). Any
            // other value, including the initial -1, leaves the buttons unchanged.
            if (mVideoQuality == 5) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                tv_quality.setText(LangComm.getString("video_smooth"));
            } else if (mVideoQuality == 2
                    || mVideoQuality == 3
                    || mVideoQuality == 4) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                tv_quality.setText(LangComm.getString("video_BD"));

            } else if (mVideoQuality == 1
                    || mVideoQuality == 0) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                tv_quality.setText(LangComm.getString("video_HD"));
            }
        }

    }

    /**
     * 改变视频清晰度。
     */
    private void changeVideoQuality(int vq) {
        // Re-reads the camera from the shared list before use, and returns when there is no
        // connected session.
        MyCamera mCamera2 = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        mCamera = mCamera2;
        if (mCamera == null || !mCamera.isSessionConnected())
            return;
        if (pancel_radiogroup_land.getVisibility() == View.VISIBLE)
            AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        // Recording and the stream are stopped before the request so no frames mix qualities.
        SaveRecord();

        StopVideoStream();

        // The request is sent only when the current quality is known and differs. While
        // mVideoQuality is -1, nothing is sent and the value is not stored.
        if (mVideoQuality != -1 && mVideoQuality != vq) {
            byte[] param = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) (vq));
            mCamera.sendIOCtrl(0,
                    AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                    param);
            mVideoQuality = vq;
        }
    }

    private void initSound() {
        // Only one stream plays at a time. Sound key 1 maps to the shutter clip.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Playback follows the media volume, e.g. 6 of 15 gives 0.4. number is SoundPool's loop
        // count.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1f);
    }

    @Override
    public void receiveMonitorInfo(int message, int value, int val2) {

        AppLog.Loge("---------receiveMonitorInfo 方法调用---------");
        // Monitor taps act only in screen mode 2. They run the same once-per-day snapshot as the
        // back key, then toggle the quality panel when online.
        if (nScreenMode == 2) {
            if (mDevice != null) {
                File fRecord_cartoon_uid_1 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] fs = fRecord_cartoon_uid_1.listFiles();
                String mDay = new SimpleDateFormat("dd").format(new Date());

                String mPhotoDay = SharedPreUtil.getString(this, mDevice.UID);
                if (mPhotoDay == null)
                    mPhotoDay = "0";
                if (!mPhotoDay.equals(mDay)) {
                    SharedPreUtil.putString(this, mDevice.UID, mDay);
                }
                LgqLogPlus.e("今天==== " + mDay + "....." + mPhotoDay);
                if (fs == null || fs.length == 0 || !mPhotoDay.equals(mDay)) {
                    paizhao();
                }
                if (!mPhotoDay.equals(mDay)) {
                    if (fs != null && fs.length > 6) {
                        String str = fs[3].getAbsolutePath();
                        File file = new File(str);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (!AppUtils.IsNullString(mConnStatus)
                    && mConnStatus.equals(LangComm.getString("online"))
                    && mDevice != null
                    && mDevice.Status.equals(LangComm.getString("online"))
            ) {
                view_quality.setVisibility(View.VISIBLE);
                LgqLogPlus.d("点击了。。。。");
                if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                }
            }

        }

    }

    /**
     * These handlers are returned so the base activity can manage their pending messages.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> l = new ArrayList<>();
        l.add(handler);
        l.add(mHandler);
        l.add(handler_stopTalk);
        return l;
    }

    private View pancel_radiogroup_land;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    /**
     * -1 means the stream quality is not known yet.
     */
    private int mVideoQuality = -1;
    private View view_quality;
    private int nScreenMode = 0;
}
