package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CommonSetFunction;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {


    private String mDevUID;
    private static String TAG = "LyComLivePetView2NewActivity";

    private ImageView btnSnspshot,
            btnRecord,
            btnTalk,
            btnQuiet;



    private MyCamera mCamera = null;

    private int mSelectedChannel;

    private int mVideoWidth;
    private int mVideoHeight;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean showUi = false ;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;


    private long mLastSnapTime;

    private boolean bisRecordOk = false;
    private String lastRecordfile;

    private int Share_type = 1;
    private int Record_type;
    private ImageView iv_top;
    private LinearLayout liear_top;

    TextView tv_tips_sleepmode;

    CommonSetFunction.StuSmsBatteryLin mStuBattery;
    private RelativeLayout panel_control_battery_me;
    private ImageView img_battery_me;
    private TextView tv_battery_me;
    private int mSleepMode = -1;

    private boolean isGetManualRecorderResp;
    private boolean isPlayingRobotSound;

    boolean isSend = false;
    int direction = 0;
    int oldDirection = -1;
    float centerX = 0, centerY = 0;
    float x1 = 0, y1 = 0;
    float x = 0, y = 0;
    private ImageView iv_center;
    private void setTouch() {
        iv_center.post(new Runnable() {
            @Override
            public void run() {
                 // This is read inside post() so the view has been laid out. Before layout the
                 // width and height are 0. Integer division rounds down, so a width of 101 gives a
                 // centerX of 50.
                 centerX = iv_center.getWidth()/2;
                 centerY = iv_center.getHeight()/2;
            }
        });

        iv_center.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN is what makes Android deliver the later MOVE and
                // UP events to this listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    getDirection(x, y);
                    return true;

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopAddOrSubtract();
                    // Clearing isSend lets the next press in the same direction send again after
                    // the stop.
                    isSend = false;
                    return false;
                }
                return false;
            }
        });


    }

    /**
     * 设置机器人上下左右的操作   前进后退左右
     * @param newDirection
     */
    private void setRobotDo(int newDirection) {
        direction = newDirection;
        // A command goes out only when the direction changes or after a release has cleared
        // isSend. Repeated moves in one direction do nothing more, so moves 2, 2, 2 send once and
        // moves 2, 3 send twice.
        if (oldDirection != direction || (!isSend)) {
            updateAddOrSubtract();
            oldDirection = direction;
            isSend = true;
        }
    }

    private void setShowOrHide() {
        // The selected state of iv_top tracks whether the top panel is open. Closing it also hides
        // the music bubble.
        if (iv_top.isSelected()) {
            iv_top.setSelected(false);
            liear_top.setVisibility(View.GONE);
            int icon= R.drawable.robot_top_spinner;
            if (AppUtils.getDarkModeStatus(mContext)){
                icon=R.drawable.robot_top_spinner_night;
            }
            iv_top.setImageResource(icon);
            bubble_control.setVisibility(View.GONE);
            setVisiableBubble(false);
            showUi = false;
        } else {
            iv_top.setSelected(true);
            liear_top.setVisibility(View.VISIBLE);
            showUi = true;
            int icon=R.drawable.robot_top_spinner_up;
            if (AppUtils.getDarkModeStatus(mContext)){
                icon=R.drawable.robot_top_spinner_up_night;
            }
            iv_top.setImageResource(icon);
        }
    }

    private BubbleLayout bubble_control;
    private ImageView  imagebutton_music;
    private int grantedCount;
    private PermissionDialog mPermissionDialog;
    /**
     * Nothing happens until battery data and the panel view both exist.
     */
    private void notifyBatteryState(){
        if (mStuBattery == null || panel_control_battery_me == null){
            return;
        }
        panel_control_battery_me.setVisibility(View.VISIBLE);
        // A negative remain is shown as 0%, for example -5 becomes 0. No upper bound is applied.
        byte percent = mStuBattery.remain > 0?mStuBattery.remain:0;
        AppUtils.setBatteryApp(img_battery_me, percent);
        tv_battery_me.setText(String.valueOf(percent)+"%");
    }
    private void notifySleepMode(){
        // -1, the initial value, leaves the tip untouched. Mode 1 shows the sleep tip and any
        // other mode clears it.
        if (tv_tips_sleepmode == null || mSleepMode == -1){
            return;
        }
        if (mSleepMode == 1){
            tv_tips_sleepmode.setText(LangComm.getString("close_sleep_use_high_energy"));
        }else{
            tv_tips_sleepmode.setText("");
        }
    }

    private void checkAudioPermission() {

        String[] permissionsList = new String[]{"android.permission.RECORD_AUDIO"};
        // The count is reset on each request. talkToDev runs once, when every requested permission
        // has been granted. With the single permission here, that is the first grant.
        grantedCount = 0;
        new RxPermissions(this).requestEach(permissionsList).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == permissionsList.length) {
                        talkToDev();
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }

            }
        });
    }

    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(LyComLivePetView2NewCartoonActivity.this);
        }

        // The dialog shows only if it exists and is not already showing, so repeated denials do
        // not stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content,
                    LangComm.getString("confirm"), null);
        }

    }

    private boolean bOpenMusicControl;

    /**
     * Stores the bubble state, but the bubble is always hidden and the icon always reset, whatever
     * the value of b.
     */
    private void setVisiableBubble(boolean b) {
        bOpenMusicControl = b;
        AppUtils.getDarkModeStatus(mContext);
        imagebutton_music.setImageResource(R.drawable.ic_new_sund);

        bubble_control.setVisibility(View.GONE);
    }

    /**
     * 说话
     */
    private void talkToDev() {
        // Talking is refused while the robot sound plays, and the music bubble stays as it is.
        if (isPlayingRobotSound) {
            ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
            return;
        }
        setVisiableBubble(false);

        toOpenRecode(true);

    }

    private void toOpenRecode(boolean showTip){
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        // This toggles talking. Both paths stop listening first, so afterwards mIsListening is
        // always false and only mIsSpeaking changes.
        if (mIsSpeaking == true) {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            AppUtils.getDarkModeStatus(mContext);
            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            AppUtils.getDarkModeStatus(mContext);
            btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.ic_new_speak_select);
            AppUtils.getDarkModeStatus(mContext);
            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            if (showTip){
                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("dev_Talking"));
            }
        }
    }

    private boolean snapClick(View view, MotionEvent event) {
        // Snapshots are limited to one per second. Inside that window every event is consumed and
        // the button icon is reset. On success the window starts when the media scan completes,
        // and on failure it starts right away.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (btnSnspshot != null) {
                    btnSnspshot.setImageResource(R.drawable.ic_new_camera_select);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
                }
                SnapShotToLocal();
                break;
        }

        // Reached after ACTION_UP, or any other action, once the one-second window has passed.
        return false;
    }

    /**
     * Only the mounted state counts as valid, and read-only media does not.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void SnapShotToLocal() {
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        if (isSDCardValid()) {

            // The directories are created one level at a time, parent before child, because mkdir
            // does not create missing parents. Only a SecurityException ends the method here.
            File dir = new File(StorageDataUtils.storageFilePathQ());

            File mediaStorageDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");

            File mediaStorageSubDir = new File(mediaStorageDir.getAbsolutePath() + "/" + mDevUID);

            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }

            if (!mediaStorageDir.exists()) {
                try {
                    mediaStorageDir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }

            if (!mediaStorageSubDir.exists()) {
                try {
                    mediaStorageSubDir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }



            // This gives IMG_yyyyMMdd_HHmmss.jpg. The milliseconds are not part of the name, so
            // two captures in the same second get the same file name.
            String timeStamp = getFileNameWithTime(2);
            final String fileName = mediaStorageSubDir.getAbsoluteFile() + "/" + timeStamp;

            Bitmap bmp = null;
            if (mCamera != null) {
                bmp = mCamera.Snapshot(mSelectedChannel);
            }
            if (bmp != null) {
                // A bitmap with a zero or negative size counts as a failed snapshot.
                if(bmp.getHeight()<=0||bmp.getWidth()<=0){
                    bmp=null;
                }
            }

            if (bmp != null && saveImage(fileName, bmp)) {
                playSounds(1, 0);

                PopSnapFlash.PopSnapFlash(this);

                // The gallery broadcast, the message 98 when Share_type is 0 and the time stamp
                // all wait for this scan callback.
                MediaScannerConnection.scanFile(LyComLivePetView2NewCartoonActivity.this, new String[]{fileName.toString()},
                        new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MLog.i("ExternalStorage", "Scanned " + path + ":");
                                MLog.i("ExternalStorage", "-> uri=" + uri);
                                BroadcastSysNewPhoto(LyComLivePetView2NewCartoonActivity.this, fileName);
                                if (Share_type == 0) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 98;
                                    handler.sendMessage(msg);
                                }
                                mLastSnapTime = System.currentTimeMillis();

                            }
                        });

                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("take_pic"));

            } else {
                // A failed snapshot also starts the one-second window and posts message 106.
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);
                MLog.i("ExternalStorage", "Scanned error snap");
            }

        }
    }

    private void toOpenVideo() {
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }


        // When Record_type is 1, recording goes to a file on the phone and the timer starts. Any
        // other type asks the device to record through an IO control. The toast shows only when
        // external storage is mounted.
        if (mIsRecording == false) {
            if (isSDCardValid()) {
                if (Record_type == 1) {
                    if (isSDCardValid()) {
                        Handler_ReocrdAtPhone_Start();
                        TimerHandleStart();
                    }
                } else {
                    Handler_RecordAtDevice_Start();
                }
                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("picture_take_picture"));
            }
        } else {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }


            // This runs for either record type, so the phone recorder is stopped and bisRecordOk
            // is recomputed even after a device stop.
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();

            UiRefreshImgCacheByRecorderBySnap();
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            // Flips the flag back to not recording. The phone start path set it to true.
            mIsRecording ^= true;
        }
    }

    private void StopRecord() {
        // Does nothing unless a recording is active and the channel is connected. Otherwise it
        // follows the stop branch of toOpenVideo.
        if (!mIsRecording) {
            return;
        }
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
        } else {
            Handler_RecordAtDevice_Stop();
        }
        Handler_RecordAtPhone_Stop();
        TimerHandlerStop();
        UiRefreshImgCacheByRecorderBySnap();
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        if (btnRecord != null) {
            AppUtils.getDarkModeStatus(mContext);
            btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
        }
        mIsRecording ^= true;
    }

    /*
     * Takes a snapshot of the current channel; the image itself is not kept.
     */
    private void UiRefreshImgCacheByRecorderBySnap() {
        Bitmap bmp = null;
        if (mCamera != null) {
            bmp = mCamera.Snapshot(mSelectedChannel);
        }
        if (bmp != null && bmp.getHeight() > 0) {
            bmp.getWidth();
        }


    }

    /**
     * All three quality buttons are reset to the unselected background. None is marked as chosen.
     */
    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

    }

    /**
     * Sets the talk and speak icons from the flags. A button that is null is skipped.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
        }

        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
            }
        }

    }

    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null)
                mCamera.StopRecordvideo();

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        // bisRecordOk only tells whether the last phone recording file exists. An exception from
        // StopRecordvideo is reported to Bugly and does not skip this check.
        boolean bRet = isFileExit(lastRecordfile);
        if (bRet) {
            bisRecordOk = true;
        } else {
            bisRecordOk = false;
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;

        // parseContent(0) is sent here and parseContent(1) in the stop call, both with the same IO
        // control type.
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
        showProgressDlg(true);
        // If isGetManualRecorderResp is still false after 8 seconds, the progress dialog is
        // hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetManualRecorderResp) {
                    showProgressDlg(false);
                }
            }
        }, 8000);
    }

    protected void Handler_RecordAtDevice_Stop() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    protected void Handler_ReocrdAtPhone_Start() {

        final File dir = new File(StorageDataUtils.storageFilePathQ());

        final File mediaStorageDir = new File(StorageDataUtils.storageFilePathQ() + "Record/");

        final File mediaStorageSubDir = new File(mediaStorageDir.getAbsolutePath() + "/" + mDevUID);

        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!mediaStorageDir.exists()) {
            try {
                mediaStorageDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!mediaStorageSubDir.exists()) {
            try {
                mediaStorageSubDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }


        String timeStamp = getFileNameWithTime(1);
        final String file = mediaStorageSubDir.getAbsoluteFile() + "/" + timeStamp;
        // The path is stored before the recording thread starts, so the stop path can check
        // whether this file exists.
        lastRecordfile = file;
        // startRecordVideo runs off the UI thread. Listening and the flag change below go ahead
        // without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(file, LyComLivePetView2NewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        MLog.i(TAG, "voice[" + mIsListening + "]");
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        // Only the phone path sets mIsRecording when recording starts.
        mIsRecording ^= true;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    /**
     * Registers the file path with MediaStore as a JPEG image.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        LyComLivePetView2NewCartoonActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    /**
     * fileType 2 gives the IMG_ prefix and .jpg, and 1 gives MP4_ and .mp4. Any other value gives
     * a bare time stamp. Calendar.MONTH counts from 0, so a raw 2 becomes "03".
     */
    private static String getFileNameWithTime(int fileType) {
        Calendar m_cal = Calendar.getInstance();

        int year, month, day, hour, minute, second, msecond;

        year = m_cal.get(Calendar.YEAR);

        month = m_cal.get(Calendar.MONTH);
        month = month + 1;

        day = m_cal.get(Calendar.DAY_OF_MONTH);

        hour = m_cal.get(Calendar.HOUR_OF_DAY);
        minute = m_cal.get(Calendar.MINUTE);
        second = m_cal.get(Calendar.SECOND);
        msecond = m_cal.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        if (fileType == 2)
            sb.append("IMG_");
        else if (fileType == 1)
            sb.append("MP4_");


        sb.append(year);

        // Each field is padded to two digits, so 9 becomes "09".
        if (month < 10)
            sb.append('0');

        sb.append(month);

        if (day < 10)
            sb.append('0');

        sb.append(day);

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

        if (fileType == 2)
            sb.append(".jpg");
        else if (fileType == 1)
            sb.append(".mp4");


        return sb.toString();

    }

    /**
     * Modes 0, 1 and 2 map to the P2P, relay and LAN labels. Any other value maps to the "none"
     * label.
     */
    private String getSessionMode(int mode) {
        String ret;

        if (mode == 0)
            ret = getText(R.string.connmode_p2p).toString();
        else if (mode == 1)
            ret = getText(R.string.connmode_relay).toString();
        else if (mode == 2)
            ret = getText(R.string.connmode_lan).toString();
        else
            ret = getText(R.string.connmode_none).toString();

        return ret;
    }

}
