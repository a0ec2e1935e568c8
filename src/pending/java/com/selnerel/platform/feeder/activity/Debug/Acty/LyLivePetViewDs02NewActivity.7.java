package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.util.Calendar;

public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

    //---------------------------------实例定义区
    private ImageButton btnQuiet;
    private ImageButton btnTalk;
    private ImageButton btnRecord;
    private ImageButton btnSnspshot;
    private String lastRecordfile;
    private String mDevUID;
    private long mLastSnapTime;
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private boolean mIsRecording = false;
    private boolean mIsSpeaking = false;
    private boolean mIsListening = false;
    private SoundPool sp;
    private long mVideoBPS;
    private int mVideoFPS;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mOnlineNm, mFrameCount, mIncompleteFrameCount;
    private Monitor monitor = null;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    private boolean isFirstHandle = false;
    private ImageButton btnSnapLand = null;
    private ImageButton btnRecordLand = null;

    //是否手机录像，0设备录像，1手机录像
    private int Record_type = 1;
    private int Share_type = 1;
    private boolean isGetManualRecorderResp = false;


    private boolean snapClick(View v, MotionEvent event) {

        int photoImg = -1;
        // The throttle window is measured from mLastSnapTime, which a successful snap only sets
        // once the media scan completes and a failed snap sets at once. Touches in that second are
        // consumed, and the icon is reset to idle so it cannot stay in the pressed state.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) //过于频繁的拍照
        {
            if (btnSnspshot != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnspshot.setImageResource(photoImg);
            } else if (btnSnapLand != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnapLand.setImageResource(photoImg);
            }
            return true;
        }

        int action = event.getAction();
        // Press shows the snapping icon; the snapshot itself is taken on release.
        if (action == MotionEvent.ACTION_DOWN) {
            // The portrait button is preferred; the landscape one is used only when the portrait
            // button is null.
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
            } else if (btnSnapLand != null) {
                btnSnapLand.setImageResource(R.drawable.pw_snapshoting_new);
            }

        } else if (action == MotionEvent.ACTION_UP) {

            if (btnSnspshot != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnspshot.setImageResource(photoImg);
            } else if (btnSnapLand != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnapLand.setImageResource(photoImg);
            }

            SnapShotToLocal();
        }
        return false;
    }

    private void SnapShotToLocal() {
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (false == isSDCardValid())
                return;

            // File.mkdir creates one level only, so the base, Snapshot and per-UID folders are
            // created in order; a SecurityException at any level abandons the snapshot.
            File BCPfile = new File(StorageDataUtils.storageFilePathQ());
            File filePath = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
            File fileDev = new File(filePath.getAbsolutePath() + "/" + mDevUID);
            if (BCPfile.exists() == false) {
                try {
                    BCPfile.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            if (filePath.exists() == false) {
                try {
                    filePath.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            if (fileDev.exists() == false) {
                try {
                    fileDev.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            final String file = fileDev.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bmp = null;
            if (mCamera != null) {
                bmp = mCamera.Snapshot(mSelectedChannel);
            }
            if (bmp != null) {
                // A bitmap with zero width or height counts as a failed capture and takes the
                // error path.
                if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                    bmp = null;
                }
            }
            boolean ret = false;
            if (bmp != null) {
                ret = saveImage(file, bmp);
            }
            if (bmp != null && ret) {
                playSounds(1, 0);
                PopSnapFlash.PopSnapFlash(this);

                MediaScannerConnection.scanFile(this,
                        new String[]{file},
                        new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MLog.i("ExternalStorage", "Scanned " + path + ":");
                                MLog.i("ExternalStorage", "-> uri=" + uri);

                                BroadcastSysNewPhoto(LyLivePetViewDs02NewActivity.this, file);
                                // A share type of 0 opens the share dialog after each saved
                                // snapshot.
                                if (0 == Share_type) {
                                    // 弹出分享框
                                    Message msg = handler.obtainMessage();
                                    msg.what = 98;
                                    handler.sendMessage(msg);
                                }

                                // Setting the time here rather than before the scan means the
                                // one-second throttle starts after the file is indexed, so a slow
                                // scan extends the blocked period.
                                mLastSnapTime = System.currentTimeMillis();
                            }
                        });

                ToastView.centerShow(this,
                        LangComm.getString("take_pic"));
            } else {
                // A failure also starts the throttle window and posts 106 to the handler.
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);

                MLog.i("ExternalStorage", "Scanned error snap");
            }
        }
    }

    private void toOpenVideo() {
        // Recording can only be toggled once isFirstHandle is true and the channel is connected.
        if (!isFirstHandle) {
            return;
        }

        if (mCamera == null)
            return;

        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        if (false == mIsRecording) {
            if (Record_type == 1) {
                // Phone recording starts only when external storage is mounted; device recording
                // has no storage check.
                if (isSDCardValid()) {
                    Handler_ReocrdAtPhone_Start();
                    //计数开始
                    TimerHandleStart();
                }
            } else {
                Handler_RecordAtDevice_Start();
            }

            ToastView.centerShow(this,
                    LangComm.getString("picture_take_picture"));

        } else {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                //计数停止
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                //计数停止
                TimerHandlerStop();
            }

            Message msg = handler.obtainMessage();
            // The handler receives 100 whenever recording stops, whichever side recorded.
            msg.what = 100;//录像完成
            handler.sendMessage(msg);

            int ret = -1;
            if (btnRecord != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;
                btnRecord.setImageResource(ret);
            } else if (btnRecordLand != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecordLand.setImageResource(ret);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * Same stop sequence as toOpenVideo, but does nothing unless a recording is active and the
     * channel is connected.
     */
    private void StopRecord() {

        if (!mIsRecording) {
            return;
        }

        if (mCamera == null)
            return;
        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            //计数停止
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            //计数停止
            TimerHandlerStop();
        }

        Message msg = handler.obtainMessage();
        msg.what = 100;//录像完成
        handler.sendMessage(msg);

        int ret_1 = -1;
        if (btnRecord != null) {
            ret_1 = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                    R.drawable.pw_record_new_night;


            btnRecord.setImageResource(ret_1);
        } else if (btnRecordLand != null) {

            ret_1 = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                    R.drawable.pw_record_new_night;

            btnRecordLand.setImageResource(ret_1);
        }
        // Flipped last, after the UI reset, so it always ends false here.
        mIsRecording = !mIsRecording;
    }

    /**
     * Refreshes both audio buttons from the flags; the active icons have no night variant, the
     * idle ones follow dark mode.
     */
    private void checkTalkState() {
        if (null != btnQuiet) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            } else {
                int ret = -1;

                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                        R.drawable.pw_listen_new_night;

                btnQuiet.setImageDrawable(getResources().getDrawable(ret));
            }
        }

        if (null != btnTalk) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            } else {

                int ret = -1;
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new :
                        R.drawable.pw_talk_new_night;

                btnTalk.setImageDrawable(getResources().getDrawable(ret));
            }
        }
    }

    private void toOpenRecode() {
        if (mCamera == null)
            return;
        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        int ret = -1;
        if (mIsSpeaking) {
            // Ending a talk also leaves listening off; both flags end up false.
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;

            ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                    R.drawable.pw_listen_new_night;

            btnQuiet.setImageDrawable(getResources().getDrawable(ret));

            ret = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night :
                    R.drawable.pw_talk_new;

            btnTalk.setImageDrawable(getResources().getDrawable(ret));
        } else {
            // Listening is stopped before talking starts, so listening and speaking are never both
            // active after this call.
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.pw_talking_new);

            ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                    R.drawable.pw_listen_new_night;

            btnQuiet.setImageDrawable(getResources().getDrawable(ret));

            ToastView.centerShow(this,
                    LangComm.getString("dev_Talking"));
        }

    }

    /**
     * Exceptions from stopping are reported to Bugly and swallowed, so callers always go on to
     * reset timers and icons.
     */
    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        // Re-reads the camera from AppContext1.CameraList by UID and overwrites mCamera, so later
        // calls in this activity use whatever instance the list holds now.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            // send command
            byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0);
            mCamera.sendIOCtrl(0, 8360, data);

            showProgressDlg(true);
            // 8秒后未收到回复 取消进度框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGetManualRecorderResp) {
                        showProgressDlg(false);
                    }
                }
            }, 8 * 1000);
        }
    }

    protected void Handler_RecordAtDevice_Stop() {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {

            // send command
            byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1);
            mCamera.sendIOCtrl(0, 8360, data);
        }
    }

    /**
     * Same three-level folder creation as the snapshot path, under Record instead of Snapshot.
     */
    protected void Handler_ReocrdAtPhone_Start() {
        File BCPfile = new File(StorageDataUtils.storageFilePathQ());
        File filePath = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File fileDev = new File(filePath.getAbsolutePath() + "/" + mDevUID);
        if (BCPfile.exists() == false) {
            try {
                BCPfile.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (filePath.exists() == false) {
            try {
                filePath.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (fileDev.exists() == false) {
            try {
                fileDev.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        final String file = fileDev.getAbsoluteFile() + "/" + getFileNameWithTime(1);
        // Keeps the path of the last recording file.
        lastRecordfile = file;

        // Recording runs on its own thread, while audio listening is started on the calling thread
        // right after, without waiting for the recorder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.StartRecordvideo(file, LyLivePetViewDs02NewActivity.this);
            }
        }).start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        // This method flips mIsRecording itself, so the start branch of toOpenVideo must not flip
        // it again.
        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.pw_recording_new);
        } else if (btnRecordLand != null) {
            btnRecordLand.setImageResource(R.drawable.pw_recording_new);
        }
    }

    /**
     * Registers the file path in MediaStore with a JPEG MIME type.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    private boolean saveImage(final String file, final Bitmap mBitmap) {
        return AppUtils.saveImageToFile(mContext, file, mBitmap);
    }

    /**
     * Builds a name down to the second, for example month 3 and hour 9 become "03" and "09".
     * Status 2 gives IMG_...jpg, 1 gives MP4_...mp4, and any other value gives the bare timestamp.
     * Two captures in the same second get the same name.
     */
    private static String getFileNameWithTime(int status) {// format: "yyyyMMdd_HHmmss"
        Calendar c = Calendar.getInstance();
        int nYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int nMonth = c.get(Calendar.MONTH) + 1;
        int nDay = c.get(Calendar.DAY_OF_MONTH);
        int nHour = c.get(Calendar.HOUR_OF_DAY);
        int nMin = c.get(Calendar.MINUTE);
        int nSecond = c.get(Calendar.SECOND);
        c.get(Calendar.MILLISECOND);
        StringBuffer sbBuffer = new StringBuffer();
        if (status == 2) {
            sbBuffer.append("IMG_");
        } else if (status == 1) {
            sbBuffer.append("MP4_");
        }
        sbBuffer.append(nYear);
        if (nMonth < 10)
            sbBuffer.append('0');
        sbBuffer.append(nMonth);
        if (nDay < 10)
            sbBuffer.append('0');
        sbBuffer.append(nDay);
        sbBuffer.append('_');
        if (nHour < 10)
            sbBuffer.append('0');
        sbBuffer.append(nHour);
        if (nMin < 10)
            sbBuffer.append('0');
        sbBuffer.append(nMin);
        if (nSecond < 10)
            sbBuffer.append('0');
        sbBuffer.append(nSecond);

        if (status == 2) {
            sbBuffer.append(".jpg");
        } else if (status == 1) {
            sbBuffer.append(".mp4");
        }
        return sbBuffer.toString();
    }

    /**
     * Maps 0, 1 and 2 to the P2P, relay and LAN labels; any other value gives the "none" label.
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

    /**
     * Checks only that external storage is mounted, not whether it is writable or has free space.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private void quit() {
        // Runs on the calling thread before teardown so any active recording is stopped and its
        // state saved while the camera is still registered.
        SaveRecord();//保存录像
        new Thread(new Runnable() {
            @Override
            public void run() {
                // audioThread and monitor are only touched when the audio cache was initialised,
                // so they may be null otherwise.
                if (bAudiocacheInit) {
                    if (audioThread.mIsRunning) audioThread.stopThread();

                    if (monitor != null) {
                        monitor.deattachCamera();
                        monitor.unregisterMonitor(LyLivePetViewDs02NewActivity.this);
                    }
                }
                if (mCamera != null) {
                    // Listening takes precedence over speaking when both flags are set; 1 means
                    // listening, 2 speaking, 0 neither.
                    if (mIsListening) mCamera.LastAudioMode = 1;
                    else if (mIsSpeaking) mCamera.LastAudioMode = 2;
                    else mCamera.LastAudioMode = 0;
                    mCamera.unregisterIOTCListener(LyLivePetViewDs02NewActivity.this);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.stopListening(mSelectedChannel);
                    mCamera.stopShow(mSelectedChannel);
                    Handler_RecordAtPhone_Stop();
                }
                resetValue();
                if (sp != null) sp.release();
                Message message = handler.obtainMessage();
                message.what = 107;
                // Posted last, after all camera and audio teardown on this thread has finished.
                handler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Clears the recording flag without stopping anything.
     */
    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape returns to portrait through the same listener as the button, with
            // a null view; back in portrait quits. The key is consumed in every orientation.
            int ori = this.getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        // Frames from other camera instances or channels are ignored, since several cameras can
        // share this listener interface.
        if (mCamera != camera)
            return;

        if (avChannel != mSelectedChannel)
            return;
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();
        }

        // firstFrameHandle keeps running on each frame until isFirstHandle becomes true.
        if (!isFirstHandle) {
            firstFrameHandle();
        }
    }

    private void SaveRecord() {
        if (mIsRecording) {
            // save the recording state, if the app is stopped or killed by
            // a system event:
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);

            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }

            //计数停止
            TimerHandlerStop();

            Message msg = handler.obtainMessage();
            msg.what = 100;//录像完成
            handler.sendMessage(msg);

            int ret = -1;
            if (btnRecord != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecord.setImageResource(ret);
            } else if (btnRecordLand != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecordLand.setImageResource(ret);
            }
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
        // Stores the latest stats for this channel and posts 99 with the channel in the bundle.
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
