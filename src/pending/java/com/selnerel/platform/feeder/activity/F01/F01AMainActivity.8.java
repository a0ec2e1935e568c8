package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.app.ProgressDialog;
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
 * Live view screen for one camera. Camera and monitor callbacks are filtered to the current camera
 * and channel, then forwarded as messages to handler.
 */
public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private SoundPool sp;// 声明一个SoundPool
    private HashMap<Integer, Integer> spMap;
    private Dialog showLessFoodDialog, showLessEmptyFoodDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MonitorF01 monitor = null;
    private MyCamera mCamera = null;    // 视频的Camera对象
    private DeviceInfo mDevice = null;        // 当前设备信息
    private String mDevUID;                // UID值
    private String mConnStatus = "";    // 链接状态
    private boolean mIsRecording = false;    // 是否正在录像
    private boolean mIsListening = false;    // 是否听声音
    private boolean mIsSpeaking = false;    // 是否说话
    private boolean bAudiocacheInit = false;    // 音频缓存是否已初始化
    private RadioCacheThread audioThread = null;
    private int nCameraStatus = 0;    // 摄像头状态
    private int nProgres = 0;
    private boolean isFirstHandle = false;        // 是否第一次加载图像标志
    private int nScreenMode = 0;    // 当前屏幕视频的方向，横屏或者竖屏
    private ImageButton btnRecord;// 视频录制
    private String lastRecordfile;    // 最近一次录像文件路径
    private int mSelectedChannel;    // 通道号
    private int mFrameCount;    // 帧数
    private int mIncompleteFrameCount;    // 缺了几个帧数
    private int mOnlineNm;
    private int mRecvFrameCount;
    private int mDispFrameCount;
    private int nExtraEventType = 0;
    private long mVideoBPS;        // 码率
    private int mVideoFPS;        // 帧率
    private int mVideoWidth;        // 宽度
    private int mVideoHeight;    //  高度
    public View view_ShowData;
    public View viewShowCtrl;
    private View view_quality;    //清晰度详细显示页面
    private TextView tv_quality;    //显示当前清晰度
    private View pancel_radiogroup_land;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private int mVideoQuality = -1;
    private int Record_type = 1;    // 1为手机录制，其他为设备录制

    protected void Handler_ReocrdAtPhone_Start() {

        // 创建录像文件夹
        File storageDir = new File(StorageDataUtils.storageFilePathQ());
        // mkdir creates only the last path segment, so each level is created in order, parent
        // first. A SecurityException at any level returns before recording starts.
        File storageRecordDir = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File storageRecordF01Dir = new File(StorageDataUtils.storageFilePathQ() + "Record/F01/");
        File UIDF01 = new File(storageRecordF01Dir.getAbsolutePath() + "/" + mDevUID);

        if (!storageDir.exists()) {
            try {
                storageDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!storageRecordDir.exists()) {
            try {
                storageRecordDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!storageRecordF01Dir.exists()) {
            try {
                storageRecordF01Dir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!UIDF01.exists()) {
            try {
                UIDF01.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        // For example, 7 March at 09:05:02 gives "MP4_<year>0307_090502.mp4". Names have
        // one-second resolution, so two starts in the same second share a file name.
        lastRecordfile = UIDF01.getAbsoluteFile() + "/" + getFileNameWithTime(1);

        // Copied into a local so the recording thread keeps this path even if lastRecordfile
        // changes later.
        String recordPath = lastRecordfile;

        int currentapiVersion = Build.VERSION.SDK_INT;

        // Recording starts on its own thread, using the frame size last seen by receiveFrameData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(recordPath, F01AMainActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        // Toggled rather than set. SaveRecord toggles it back, so each start is paired with one
        // stop.
        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_f01_video_select2);
        }
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // Registers the file path with MediaStore as a JPEG so it shows in the gallery.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String filename, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, filename, bmp);
    }

    // type: 2为图片，1为MP4录像
    private static String getFileNameWithTime(int type) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        c.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        // A type other than 1 or 2 yields a name with no prefix and no extension.
        if (type == 2)
            sb.append("IMG_");
        else if (type == 1)
            sb.append("MP4_");
        sb.append(year);
        if (month < 10)
            sb.append('0');
        sb.append(month);
        if (date < 10)
            sb.append('0');
        sb.append(date);
        sb.append('_');
        if (hour < 10)
            sb.append('0');
        sb.append(hour);
        if (minute < 10)
            sb.append('0');
        sb.append(minute);
        if (second < 10)
            sb.append('0');
        sb.append(second);
        if (type == 2)
            sb.append(".jpg");
        else if (type == 1)
            sb.append(".mp4");

        return sb.toString();
    }

    /* 获取网络连接模式：0为P2P，1为中继，2为局域网 */
    private String getSessionMode(int mode) {
        // Any mode outside 0 to 2 is shown as no connection.
        if (mode == 0) {
            return getText(R.string.connmode_p2p).toString();
        } else if (mode == 1) {
            return getText(R.string.connmode_relay).toString();
        } else if (mode == 2) {
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.connmode_none).toString();
        }
    }

    private static boolean isSDCardValid() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 退出函数
    private void quit() {
        LgqLogPlus.e("quitellllll");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (showLessFoodDialog != null) {
                        if (showLessFoodDialog.isShowing()) {
                            showLessFoodDialog.dismiss();
                        }
                    }
                }

                if (!isFinishing()) {
                    if (showLessEmptyFoodDialog != null) {
                        if (showLessEmptyFoodDialog.isShowing()) {
                            showLessEmptyFoodDialog.dismiss();
                        }
                    }
                }


                SaveRecord();

                if (bAudiocacheInit) {
                    if (audioThread.mIsRunning) {
                        audioThread.stopThread();
                    }

                    if (monitor != null) {
                        monitor.deattachCamera();
                        monitor.unregisterMonitor(F01AMainActivity.this);
                    }
                }

                if (mCamera != null) {
                    // Listening takes precedence over speaking when recording the last audio mode:
                    // 1 listen, 2 speak, 0 neither.
                    if (mIsListening) {
                        mCamera.LastAudioMode = 1;
                    } else if (mIsSpeaking) {
                        mCamera.LastAudioMode = 2;
                    } else {
                        mCamera.LastAudioMode = 0;
                    }
                    mCamera.unregisterIOTCListener(F01AMainActivity.this);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.stopListening(mSelectedChannel);
                    mCamera.stopShow(mSelectedChannel);
                    LgqLogPlus.d("stopShow2222222");
                    Handler_RecordAtPhone_Stop();
                }

                resetValue();

                if (sp != null) {
                    sp.release();
                }
            }
        });

        // Message 107 is always posted, whatever the state of the camera and dialogs.
        Message msg = handler.obtainMessage();
        msg.what = 107;
        handler.sendMessage(msg);
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDevice != null) {
                File[] f = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID).listFiles();
                // Only the two-digit day of the month is stored, so a key holding the default "0"
                // never matches and is treated as a new day.
                String pzdds_new = new SimpleDateFormat("dd").format(new Date());
                String pzdds = SharedPreUtil.getString(this, "pzdds");
                if (null == pzdds) {
                    pzdds = "0";
                }
                // The local pzdds still holds the stored day after this write, so the checks below
                // still see a new day for the rest of this back press.
                if (!pzdds.equals(pzdds_new)) {
                    SharedPreUtil.putString(this, "pzdds", pzdds_new);
                }
                LgqLogPlus.e("今天==== " + pzdds_new);
                // A snapshot is taken when the folder is missing or empty, or on the first back
                // press of a new day.
                if (f == null || f.length == 0 || !pzdds.equals(pzdds_new)) {
                    paizhao();
                }
                if (!pzdds.equals(pzdds_new))
                    if (f != null && f.length > 5) {
                        String imagepath = f[3].getAbsolutePath();
                        File file = new File(imagepath);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists())
                            file.delete();
                    }
            }
            LgqLogPlus.e("返回=---");
            int vision = getResources().getConfiguration().orientation;
            if (vision == Configuration.ORIENTATION_LANDSCAPE)//横屏
            {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (vision == Configuration.ORIENTATION_PORTRAIT)//竖屏
            {
                if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                } else {
                    quit();
                }

            }

            // Returning true consumes Back. Landscape goes back to portrait, an open data panel is
            // hidden, and only otherwise does the screen quit.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Callbacks from other cameras or channels are ignored.
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
                // The size is tracked from live frames so a recording started later uses the
                // current resolution.
                if (bmp.getWidth() != mVideoWidth
                        || bmp.getHeight() != mVideoHeight) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();
                }

                // isFirstHandle limits first-frame handling to one run per session of this screen.
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }
        }
    }

    private void SaveRecord() {
        // Does nothing when not recording, so it is safe to call from both quit and quality
        // changes.
        if (mIsRecording) {
            // Marks in "DevInfo" that a recording for this UID was saved.
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" +
                    mDevUID, "DevInfo", true);
            // Record_type 1 stops the phone-side recording, any other value the device-side one.
            if (Record_type == 1) {
                //手机录制
                Handler_RecordAtPhone_Stop();
            } else {
                //设备录制
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();

            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
            if (btnRecord != null) {
                if (AppUtils.getDarkModeStatus(mContext)) {
                    btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                } else {
                    btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                }
            }
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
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
            }
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
                Bundle bundle = new Bundle();
                bundle.putInt("avChannel", avChannel);

                Message msg = handler.obtainMessage();
                // The result code becomes the message code, so it shares one code space with the
                // IOCtrl types and the local codes 99, 100 and 102 to 107 sent to handler.
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            // The IOCtrl type becomes the message code, and the payload travels in the bundle
            // under "data".
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);

        }

    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int type, int receivedFrameCount, int receivedIncompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            nExtraEventType = type;
            mRecvFrameCount = receivedFrameCount;
            mDispFrameCount = receivedIncompleteFrameCount;

            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();

            // Types 1, 2 and 3 map to 102, 104 and 105. Any other type still sends a message, with
            // what left at its default of 0.
            if (nExtraEventType == 1) {
                msg.what = 102;//良好

            } else if (nExtraEventType == 2) {
                msg.what = 104;//一般

            } else if (nExtraEventType == 3) {
                msg.what = 105;//较差
            }

            msg.setData(bundle);
            handler.sendMessage(msg);
            // A non-zero incomplete-frame count also counts as the first frame having arrived.
            if (receivedIncompleteFrameCount != 0) {
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }
        }
    }

    // 收到第一帧图像时的处理
    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }

        // Message 103 is posted only while nProgres is 1. The status still moves from 0 to 1
        // either way.
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
        // Set last so callers' guards skip later frames.
        isFirstHandle = true;
    }

    private void initStreamQuality() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        view_quality.setVisibility(View.GONE);
        // Quality controls appear only when both the connection status and the device status equal
        // the localized "online" string.
        if (!AppUtils.IsNullString(mConnStatus) && mConnStatus.equals(LangComm.getString("online"))) {
            if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
                view_quality.setVisibility(View.VISIBLE);
            }
        }

        if (btnHighQualityLand != null && btnMidQualityLand != null && btnLowQualityLand != null) {
            // 5 selects the low button (smooth), 2 to 4 the middle (BD) and 0 or 1 the high (HD).
            // Any other value, including the initial -1, leaves buttons and text unchanged.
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
        } else {
            tv_quality.setText(LangComm.getString("video_BD"));
        }
    }

    private void changeVideoQuality(int newVideoQuality) {
        // The camera is looked up again so the session check uses the current list entry.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected()) {
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            // Any recording is saved and the stream stopped before the quality changes.
            SaveRecord();
            StopVideoStream();

            // The request is sent only when the current quality is known (not -1) and differs.
            // mDevice must already be set, since its channel index is sent.
            if (mVideoQuality != -1 && mVideoQuality != newVideoQuality) {
                // 800：设置视频流清晰度请求
                mCamera.sendIOCtrl(0, 800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) newVideoQuality));
                mVideoQuality = newVideoQuality;
            }
        }

    }

    private void initSound() {
        // At most one stream plays at a time. Stream type 3 is AudioManager.STREAM_MUSIC, the
        // stream the volume is read from in playSounds.
        sp = new SoundPool(1, 3, 0);
        spMap = new HashMap<>();
        // Key 1 is the only sound loaded, so playSounds must be called with sound 1.
        spMap.put(1, sp.load(F01AMainActivity.this, R.raw.camera4_wav1, 1));
    }

    public void playSounds(int sound, int ring) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量大小
        // The playback level follows the music volume, e.g. 6 of a maximum of 15 gives 0.4 on both
        // channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        // The pool is created on first use if initSound has not run.
        if (spMap == null)
            initSound();

        sp.play(spMap.get(sound), // 播放的声音资源
                volumnRatio,// 左声道
                volumnRatio,// 右声道
                1, // 优先级，0为最低
                ring, // 循环次数，0为不循环，-1为永远循环
                1);// 回放速度，该值在0.5-2.0之间。1为正常速度

    }

    @Override
    public void receiveMonitorInfo(int monitorOnlineNum, int monitorFrameRate, int monitorFrameCount) {
        LgqLogPlus.e("---------receiveMonitorInfo 方法调用---------" + mConnStatus);
        // Only screen mode 2 reacts. Each call flips the controls between hidden and shown.
        if (nScreenMode == 2) {
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
                view_quality.setVisibility(View.VISIBLE);
                if (viewShowCtrl.getVisibility() == View.VISIBLE) {
                    LgqLogPlus.e("显示。。。22。3");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    hidenyoulan();

                } else {
                    showyoulan();
                    if (mDevice != null) {
                        File[] f = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID).listFiles();
                        String pzdds_new = new SimpleDateFormat("dd").format(new Date());
                        String pzdds = SharedPreUtil.getString(this, "pzdds");
                        if (null == pzdds) {
                            pzdds = "0";
                        }
                        if (!pzdds.equals(pzdds_new)) {
                            SharedPreUtil.putString(this, "pzdds", pzdds_new);
                        }
                        LgqLogPlus.e("今天==== " + pzdds_new);
                        // Same daily snapshot rule as on Back: take one if none exist or the day
                        // changed, and prune one file when more than five exist.
                        if (f == null || f.length == 0 || !pzdds.equals(pzdds_new)) {
                            paizhao();
                        }
                        if (!pzdds.equals(pzdds_new))
                            if (f != null && f.length > 5) {
                                String imagepath = f[3].getAbsolutePath();
                                File file = new File(imagepath);
                                LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                                if (file.exists())
                                    file.delete();
                            }
                    }
                    LgqLogPlus.e("显示。。。22。");
                    if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                        AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                    }
                }
            }
        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(handler);
        list.add(mHandler);
        list.add(handler_stopTalk);
        return list;
    }

    private ProgressDialog mRecordProgressDialog = null;

    private void showProgressDlg(boolean isShow) {
        // Does nothing until InitProgressDlg has created the dialog.
        if (mRecordProgressDialog != null) {
            if (isShow) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }

        }
    }

    private void InitProgressDlg() {
        // An existing dialog is reused and only its style is reset.
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(this);
        }

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

}
