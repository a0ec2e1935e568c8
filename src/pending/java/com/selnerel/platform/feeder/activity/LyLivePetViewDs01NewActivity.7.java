package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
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
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;

public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,
    IRegisterIOTCListener, MRegisterMonitiorListener,PlatformActionListener {

    private int mSelectedChannel;
    private String mDevUID;

    private Monitor monitor = null;
    private MyCamera mCamera = null;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean bAudiocacheInit = false;

    private RadioCacheThread audioThread = null;
    private boolean isFirstHandle = false;

    private int mVideoWidth;
    private int mVideoHeight;

    private int mVideoFPS;
    private long mVideoBPS;
    private int mOnlineNm;
    private int mFrameCount;
    private int mIncompleteFrameCount;

    public DeviceInfo mDeviceInfo;

    private ImageButton btnSnspshot;
    private ImageButton btnSnapLand = null;
    private ImageButton btnRecord;
    private ImageButton btnRecordLand = null;
    private ImageButton btnTalk;
    private ImageButton btnQuiet;

    private SoundPool sp;
    private long mLastSnapTime ;
    private int Record_type = 1;
    private int Share_type = 1;
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private String lastRecordfile;

    private boolean isGetManualRecorderResp = false;


    /**
     * Asks for RECORD_AUDIO through RxPermissions, which reports each permission separately.
     * grantedCount is reset on every call, so each tap starts a fresh count.
     */
    private void checkAudioPermission()
    {
        final String[] tempPermissionArrays ={Manifest.permission.RECORD_AUDIO};
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity
        rxPermissions.requestEach(tempPermissionArrays)
        .subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    // `permission.name` is granted !
                    grantedCount++;
                    // talkToDev runs only once every requested permission has reported granted.
                    // With the single entry here that is the first grant.
                    if(grantedCount==tempPermissionArrays.length)
                    {
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // The first message is shown while the system would still show its prompt; the
                    // second is shown when it would not.
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * Toggles two-way talk. A non-owner whose speak permission exists and is not allowed only gets
     * message 1 on mMessageHandler. A null speak permission counts as allowed, and owners never
     * read the permission object.
     */
    private void talkToDev(){
        DeviceInfo.DevicePermission mDevicePermission = mDeviceInfo.getDevicePermission();
        if(mDeviceInfo.getIsOwner()!=1&&mDevicePermission.getSpeak()!=null&&!mDevicePermission.getSpeak().isAllow())
        {
            AppUtils.sendMessage(1,null,mMessageHandler);
            return;
        }
        // Nothing changes, flags or icons, unless the selected channel is connected.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (mIsSpeaking) {
                // 停止讲话
                mCamera.stopListening(mSelectedChannel,
                        mIsRecording,
                        false);
                mCamera.stopSpeaking(mSelectedChannel);
                mIsListening = false;
                mIsSpeaking = false;
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_talk_new_night:R.drawable.pw_talk_new));
            } else {
                // 开始讲话
                mCamera.stopListening(mSelectedChannel,
                        mIsRecording,
                        false);
                mCamera.startSpeaking(mSelectedChannel);
                mIsSpeaking = true;
                mIsListening = false;
                btnTalk.setImageResource(R.drawable.pw_talking_new);
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
                ToastView.centerShow(this, LangComm.getString("dev_Talking"));
            }
        }
    }

    /**
     * One dialog is created lazily per activity. It is not shown again while already visible, so
     * repeated denials do not stack. Nothing is shown when its inner dialog is null.
     */
    private void ShowPermissionDialog(String content)
    {
        if(mPermissionDialog==null)
        {
            mPermissionDialog = new PermissionDialog(LyLivePetViewDs01NewActivity.this);
        }
        if(mPermissionDialog.mDialog!=null&&!mPermissionDialog.mDialog.isShowing())
        {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),content,LangComm.getString("confirm"),null);
        }
    }

    /**
     * Touch handler for the snapshot button. A touch within 1000 ms of mLastSnapTime is swallowed
     * (returns true) and the icon is reset. mLastSnapTime is set only when a capture fails or the
     * media scan finishes, so the window starts at the result, not at the press.
     */
    private boolean snapClick(View v,MotionEvent event) {
        if(System.currentTimeMillis() -mLastSnapTime<1000)
        {
            if(btnSnspshot!=null)btnSnspshot.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
            else if(btnSnapLand != null)btnSnapLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
            return true;
        }
        final int action = event.getAction();
        // The camera is looked up again by UID on every touch, so mCamera follows the current
        // entry in the shared list.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
                AppContext1.CameraList);
        if ((MotionEvent.ACTION_DOWN == action) || (MotionEvent.ACTION_UP == action)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // On press, IO control 8360 is sent with argument 2, but only when both the
                    // session and the channel are connected. The icon changes either way.
                    if ((mCamera != null)
                            && (mCamera.isSessionConnected())
                            && (mCamera.isChannelConnected(mSelectedChannel)))
                    {
                        mCamera.sendIOCtrl(0,
                                8360,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
                    }
                    // Only one snapshot button is updated, the portrait one when it exists,
                    // otherwise the landscape one.
                    if(btnSnspshot != null)btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
                    else if(btnSnapLand != null)btnSnapLand.setImageResource(R.drawable.pw_snapshoting_new);
                    break;
                case MotionEvent.ACTION_UP:
                    if(btnSnspshot != null)btnSnspshot.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
                    else if(btnSnapLand != null)btnSnapLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
                    if ((mCamera != null)
                            && (mCamera.isChannelConnected(mSelectedChannel)))
                    {
                        if (isSDCardValid())
                        {
                            // The path is built as storage root / Snapshot / <UID>, one mkdir per
                            // level, parent before child. A SecurityException at any level ends
                            // the touch with true. A false result from mkdir is not checked.
                            File sdCardDir = new File(StorageDataUtils.storageFilePathQ());
                            File sdFile2 = new File(StorageDataUtils.storageFilePathQ()
                                    + "Snapshot/");
                            File sdFile3 = new File(sdFile2.getAbsolutePath() + "/" + mDevUID);
                            if (!sdCardDir.exists()) {
                                try {
                                    sdCardDir.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            if (!sdFile2.exists()) {
                                try {
                                    sdFile2.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            if (!sdFile3.exists()) {
                                try {
                                    sdFile3.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            // Mode 2 gives an "IMG_" name ending in ".jpg".
                            String file_name = getFileNameWithTime(2);
                            final String filePath = sdFile3.getAbsoluteFile() + "/" + file_name;
                            Bitmap savebmp = null;
                            if (mCamera != null) {
                                savebmp = mCamera.Snapshot(mSelectedChannel);
                            }
                            // A null bitmap, or one with zero width or height, counts as a failed
                            // capture: the throttle time is set and message 106 is sent.
                            if (savebmp == null || savebmp.getHeight()<=0||savebmp.getWidth()<=0) {
                                mLastSnapTime = System.currentTimeMillis() ;
                                Message msg =  handler.obtainMessage();
                                msg.what = 106;
                                handler.sendMessage(msg);
                            } else
                            {
                                // On success the sound, flash and media scan start. The throttle
                                // time is only updated inside the scan callback.
                                if (saveImage(filePath, savebmp)) {
                                    playSounds(1,
                                            0);
                                    PopSnapFlash.PopSnapFlash(LyLivePetViewDs01NewActivity.this);
                                    MediaScannerConnection.scanFile(this, new String[] {
                                            filePath.toString()
                                    }, new String[] {
                                            "image/*"
                                    }, new MediaScannerConnection.OnScanCompletedListener() {

                                        @Override
                                        public void onScanCompleted(java.lang.String path,
                                                                    Uri uri)
                                        {
                                            BroadcastSysNewPhoto(LyLivePetViewDs01NewActivity.this, filePath);
                                            // Message 98 is sent only when Share_type is 0; with
                                            // the default of 1 it is not.
                                            if(Share_type == 0)
                                            {
                                                Message tempMessage = handler.obtainMessage();
                                                tempMessage.what = 98;
                                                handler.sendMessage(tempMessage);
                                            }
                                            mLastSnapTime = System.currentTimeMillis() ;
                                        }
                                    });
                                    ToastView.centerShow(this, LangComm.getString("take_pic"));
                                    // Leaves the switch, so the method returns false after a
                                    // successful capture.
                                    break;
                                } else {
                                    mLastSnapTime = System.currentTimeMillis() ;
                                    Message msg =  handler.obtainMessage();
                                    msg.what = 106;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Stops a recording only when one is running and the channel is connected. Both modes also
     * stop the timer and send message 100.
     */
    private void StopRecord() {
        if (!mIsRecording)
            return;
        if ((mCamera == null)
                || (!mCamera.isChannelConnected(mSelectedChannel)))
            return;
        // Record_type 1 records to a file on the phone; any other value records on the device.
        if(Record_type == 1)
        {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        }else{
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        Message msg7 = handler.obtainMessage();
        msg7.what = 100;
        handler.sendMessage(msg7);

        if(btnRecord != null)btnRecord.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
        else if (btnRecordLand != null)btnRecordLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
        // The guard above means this always flips true to false.
        mIsRecording = !mIsRecording;
    }

    /**
     * Redraws the listen and talk icons from the flags. A missing button is skipped.
     */
    private void checkTalkState()
    {
        if(btnQuiet != null)
        {
            if(mIsListening)
            {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            }else{
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
            }
        }
        if(btnTalk != null)
        {
            if(mIsSpeaking)
            {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            }else{
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_talk_new_night:R.drawable.pw_talk_new));
            }
        }
    }

    /* 在手机端录象 */
    protected void Handler_RecordAtPhone_Stop() {
        // A failure while stopping is reported to the crash reporter and swallowed, so quit and
        // SaveRecord carry on.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /* 在设备端录象 */
    protected void Handler_RecordAtDevice_Start(){
        // Sends 8360 with argument 0 and shows a progress dialog. After 8000 ms the dialog is
        // hidden only if isGetManualRecorderResp is still false.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // The first check needs only a session. Sending also needs the selected channel connected.
        if ((mCamera == null) ||(!mCamera.isSessionConnected()))
            return;
        if ((mCamera != null)
                && (mCamera.isSessionConnected())
                && (mCamera.isChannelConnected(mSelectedChannel)))
        {
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
            showProgressDlg(true);
            handler.postDelayed(new Runnable(){
                public void run(){
                    if(!isGetManualRecorderResp){
                        showProgressDlg(false);
                    }
                }
            },8000);
        }
    }
    protected void Handler_RecordAtDevice_Stop(){
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if ((mCamera == null) ||(!mCamera.isSessionConnected()))
            return;
        if ((mCamera != null)
                && (mCamera.isSessionConnected())
                && (mCamera.isChannelConnected(mSelectedChannel)))
        {
            // Stop uses the same control, 8360, with argument 1.
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
        }
    }

    /**
     * Records to Record / <UID>, creating each level the same way as snapshots. Any
     * SecurityException returns before recording starts.
     */
    protected void Handler_ReocrdAtPhone_Start()
    {
        File sdCardDir = new File(StorageDataUtils.storageFilePathQ());
        File sdFile2 = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File sdFile3 = new File(sdFile2.getAbsolutePath()+"/"+mDevUID);
        if (!sdCardDir.exists()) {
            try {
                // 创建文件夹
                sdCardDir.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!sdFile2.exists()) {
            try {
                // 创建文件夹
                sdFile2.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!sdFile3.exists()) {
            try {
                // 创建文件夹
                sdFile3.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        String file_name = getFileNameWithTime(1);
        // The path is also kept in lastRecordfile. Mode 1 gives an "MP4_" name ending in ".mp4".
        final String filePath  = lastRecordfile = sdFile3.getAbsoluteFile() + "/" + file_name;
        @SuppressWarnings("unused")
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // The recorder starts on its own thread. startListening below runs at once on the calling
        // thread without waiting for it.
        new Thread(new Runnable(){
            public void run() {
                mCamera.StartRecordvideo(filePath,
                        LyLivePetViewDs01NewActivity.this);
            }
        }).start();
        mCamera.startListening(mSelectedChannel,
                mIsListening,
                MyCamera.AUDIORECORD_LIVEMODE);
        // Assumes mIsRecording was false on entry, so this sets it to true.
        mIsRecording = !mIsRecording;
        if(btnRecord != null)
        {
            btnRecord.setImageResource(R.drawable.pw_recording_new);
        }else if(btnRecordLand != null){
            btnRecordLand.setImageResource(R.drawable.pw_recording_new);
        }
    }

    @SuppressWarnings("unused")
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * A false result sends the snapshot path to its failure branch.
     */
    private boolean saveImage(String path, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext,path,bmp);
    }

    /**
     * Builds a local-time name, prefix + yyyyMMdd_HHmmss + extension. Any mode other than 1 or 2
     * gets neither prefix nor extension. Names have one-second resolution.
     */
    private static String getFileNameWithTime(int mode) {
        String str = "";
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int mill = c.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (mode == 2)
            sb = sb.append("IMG_");
        else if(mode == 1)
            sb = sb.append("MP4_");
        sb = sb.append(year);
        // Every field below 10 is zero-padded: month 3, day 7, 9:05:02 gives "0307_090502".
        if (month < 10)
            sb = sb.append('0');
        sb = sb.append(month);
        if (day < 10)
            sb = sb.append('0');
        sb = sb.append(day);
        sb = sb.append('_');

        if (hour < 10)
            sb = sb.append('0');
        sb = sb.append(hour);
        if (minute < 10)
            sb = sb.append('0');
        sb = sb.append(minute);
        if (second < 10)
            sb = sb.append('0');
        sb = sb.append(second);
        if (mode == 2)
            sb = sb.append(".jpg");
        else if(mode == 1)
            sb = sb.append(".mp4");
        str = sb.toString();
        return str;
    }

    /**
     * Maps 0, 1 and 2 to the p2p, relay and LAN labels; every other value maps to the "none"
     * label.
     */
    private String getSessionMode(int nResend) {
        if (nResend == 0) { // p2p
            return getText(R.string.connmode_p2p).toString();
        } else if (nResend == 1) { // relay
            return getText(R.string.connmode_relay).toString();
        } else if (nResend == 2) { // lan
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.connmode_none).toString();
        }
    }

    /**
     * Only MEDIA_MOUNTED passes. A read-only mount returns false.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Teardown order matters. SaveRecord runs first, so an active recording is stopped and flagged
     * while the camera is still registered. The audio thread and monitor are only touched when
     * bAudiocacheInit is set.
     */
    private void quit() {
        SaveRecord();
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning)
                audioThread.stopThread();

            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            // The camera keeps the audio mode for the next session: 1 for listening, 2 for
            // speaking, 0 for neither. Listening wins when both flags are set.
            if (mIsListening) {
                mCamera.LastAudioMode = 1;
            }
            else {
                if (mIsSpeaking)
                    mCamera.LastAudioMode = 2;
                else
                    mCamera.LastAudioMode = 0;
            }
            // This activity is removed from the camera's IOTC listeners before speaking, listening
            // and the stream are stopped.
            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            Handler_RecordAtPhone_Stop();
        }
        resetValue();
        if(sp!=null)
        {
            sp.release();
        }
        Message msg4 = handler.obtainMessage();
        msg4.what = 107;
        handler.sendMessage(msg4);
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back in landscape goes back to portrait through the same listener as the button, passing
        // a null view. In portrait it quits. The key is always consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                btnMinPortartLandOnClickListener.onClick(null);
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){

                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bmp) {
        // Only frames from the current camera and channel count. The size is updated when it
        // changes, and firstFrameHandle runs on each such frame while isFirstHandle is false.
        if(mCamera == camera && channel == mSelectedChannel){
            if(bmp.getWidth()!=mVideoWidth||bmp.getHeight()!=mVideoHeight)
            {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
            }

            if(!isFirstHandle){

                firstFrameHandle();
            }
        }

    }
    /**
     * Stops a running recording during quit. It first saves true under "recodeSave_id_<UID>" in
     * "DevInfo". Unlike StopRecord, it does not check the channel connection.
     */
    private void SaveRecord()
    {
        if (mIsRecording)
        {
            SharedPreferUtil.setBooleanVal(mContext,"recodeSave_id_"+mDevUID,"DevInfo",true);
            if(Record_type == 1)
            {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message msg7 = handler.obtainMessage();
            msg7.what = 100;
            handler.sendMessage(msg7);

            if(btnRecord != null)btnRecord.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
            else if (btnRecordLand != null)btnRecordLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
            mIsRecording = !mIsRecording;
        }

    }
    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate,
                                 int onlineNm, int frameCount, int incompleteFrameCount) {
        // Stats are kept only for the current camera and channel. Message 99 carries the channel
        // under "avChannel".
        if(mCamera == camera && channel == mSelectedChannel){
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bd = new Bundle();
            bd.putInt("avChannel",channel);
            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }
}
