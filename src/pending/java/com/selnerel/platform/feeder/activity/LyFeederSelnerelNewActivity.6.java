package com.selnerel.platform.feeder.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private String mDevUID;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel;
    private long mLastSnapTime;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private int Record_type = 1;
    private int Share_type = 1;
    private String lastRecordfile;
    private DeviceInfo mDeviceInfo;

    private ImageButton btnSnspshot;
    private ImageButton btnTalk;
    private ImageButton btnRecord;
    private ImageButton btnQuiet;

    public List<MealInfo> MealList = null;
    public List<MealInfo> MealListShow = new ArrayList<>();
    public List<MealInfo> MealListShowSortTotal = new ArrayList<>();

    private boolean isGetManualRecorderResp = false;//获取手动录像的回复

    private void talkToDev(){
        DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
        // Only non-owners are checked. Speaking is blocked only when the speak permission exists
        // and is not allowed, so a null permission lets them speak.
        if (mDeviceInfo.getIsOwner()!=1 && permission.getSpeak()!=null && !permission.getSpeak().isAllow()){
            AppUtils.sendMessage(1,null, mMessageHandler);
            return;
        }

        if (mCamera == null) {
            return;
        }

        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        // Talking and listening are exclusive: both branches stop listening and clear mIsListening
        // before the talk state changes.
        if (mIsSpeaking) {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.pw_talking_new);
            btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            ToastView.centerShow(this,LangComm.getString("dev_Talking"));
        }
    }


    private boolean snapClick(View v, MotionEvent event){
        // Touches within 1000 ms of the last snapshot are consumed and the idle icon is restored.
        // On success the timer restarts only when the media scan completes, not when the picture
        // is taken.
        if ((System.currentTimeMillis() - mLastSnapTime) < 1000) {
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new);
            }
            return true;
        }
        int a = event.getAction();
        if (a == MotionEvent.ACTION_DOWN) {
            if (mCamera != null) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    // 8360: set manual record request
                    mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
                }
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
            }
        } else if (a == MotionEvent.ACTION_UP) {
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new);
            }
            if (mCamera == null)
                return false;
            if (!mCamera.isChannelConnected(mSelectedChannel)) {
                return false;
            }

            if (!isSDCardValid()) {
                return false;
            }

            File fileDir = new File(StorageDataUtils.storageFilePathQ());
            File fileDirSnapshot = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
            File fileDirMonitor = new File(fileDirSnapshot.getAbsolutePath() + "/" + mDevUID);
            // mkdir creates one level only, so each directory must be created before its child. A
            // SecurityException at any level consumes the touch without taking a picture.
            if (!fileDir.exists()) {
                try {
                    fileDir.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }

            if (!fileDirSnapshot.exists()) {
                try {
                    fileDirSnapshot.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }

            if (!fileDirMonitor.exists()) {
                try {
                    fileDirMonitor.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }
            StringBuilder pictureName = new StringBuilder();
            pictureName.append(fileDirMonitor.getAbsoluteFile());
            pictureName.append("/");
            pictureName.append(getFileNameWithTime(2));
            final String filePath = pictureName.toString();
            Bitmap bitmap = null;
            if (mCamera != null) {
                bitmap = mCamera.Snapshot(mSelectedChannel);
            }
            // A bitmap with zero width or height is treated as a failed snapshot.
            if (bitmap != null && (bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0))
                bitmap = null;
            // On failure the debounce timer still restarts, and message 106 is posted.
            if (bitmap == null || !saveImage(filePath, bitmap)) {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);
            } else {
                playSounds(1, 0);
                PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewActivity.this);
                MediaScannerConnection.scanFile(this, new String[]{filePath.toString()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        BroadcastSysNewPhoto(LyFeederSelnerelNewActivity.this, filePath);
                        // Message 98 is posted only when Share_type is 0, and only after the file
                        // has been scanned.
                        if (Share_type == 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 98;
                            handler.sendMessage(msg);
                        }
                        mLastSnapTime = System.currentTimeMillis();
                    }
                });
                ToastView.centerShow(this,LangComm.getString("take_pic"));
            }
        }
        return false;
    }


    private void showBindPetDialog() {
        // The per-device flag is cleared before the dialog appears, so the prompt shows at most
        // once per device whether or not the user responds.
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?"
                , LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming does nothing when there is no device or no device code.
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        } else {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void byHandFeed() {
        // The stored weight is reset to 0 first, so a value left from an earlier dialog cannot
        // start a feed. The feed only runs if the dialog writes a nonzero weight.
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"),
                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewActivity.this, "weight", "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }
                    }
                });
    }

    private boolean FeedNow(int weight) {
        showLoadFeedProgressDlg(true);
        // The online check only runs when "devmode" equals 0x0c. An unset value defaults to 0x0c,
        // so by default an offline camera aborts the feed.
        if (SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 0x0c) == 0x0c) {
            if (mCamera == null || !this.mCamera.isSessionConnected()) {
                ToastView.bottomShow(this, LangComm.getString("device_no_online"), 0);
                return false;
            }
        }

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // The weight is stored divided by 10 but sent multiplied by 10. For example, 30 stores 3
        // and sends 300.
        UiConstant.GLastManualFeedPriece = weight / 10;

        if (mCamera.isSessionConnected()) {
            // 8318: TTY data request
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeeding(hour, minute, weight * 10
                    , 0, 1, 0, 10));
            AppLog.Loge("旧喂食器手动喂食，传的参数hour:" + hour + "--min:" + minute + "--weight:" + (weight * 10) + "--feed_type:0" + "--feed_swtich:1" + "--index:0" + "--music_index:10");
        }
        return true;
    }

    //设备返回信息（重要）
    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo deviceInfo, MyCamera camera) {
        int nData = 0;
        if (data == null || data.length < 11) {
            return;
        }
        int result = data[0];
        byte data_size = data[4];
        byte[] buffer = new byte[72];
        int k = 0;
        k = 8;
        // The payload must be 0 to 72 bytes and must fit after the 8-byte header, or arraycopy
        // would throw.
        if (data_size < 0 || data_size > buffer.length || data_size > data.length - k) {
            return;
        }
        System.arraycopy(data, k, buffer, 0, data_size);
        byte cmd = data[10];

        switch (cmd) {
            case 0x03:
                // Same 16-byte minimum as 0x19, because the int is read at offset 12.
                if (data.length < 16) {
                    break;
                }
                nData = Packet.byteArrayToInt_Little(data, 12);
                break;
            case 0x18://设置成功
                AppLog.Loge("设置成功 每日最大按键最大喂食份数");
                checkPressFeedMaxWeight();
                break;
            case 0x19://查询成功
                // The reply carries a 4-byte little-endian int at offset 12, so 16 bytes are
                // needed.
                if (data.length < 16) {
                    break;
                }
                nData = Packet.byteArrayToInt_Little(data, 12);
                // The low byte is the daily maximum and the next byte the remaining amount, both
                // divided by 10. For example, 0x3C (60) gives 6 and 0x28 (40) gives 4, so 2
                // portions were used today.
                byte max_num = (byte) ((nData & 0xff) / 10);
                byte rest_num = (byte) (((nData & 0xff00) >> 8) / 10);
                DeviceInfo clientSaveOldDev = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                clientSaveOldDev.setMaxPortion(max_num);
                clientSaveOldDev.setRemainPortion(rest_num);
                AppLog.Loge("查询成功 每日最大按键最大喂食份数为：" + max_num + "--剩余份数：" + rest_num + "--当天使用的份数：" + (max_num - rest_num));
                break;
            case 0x07://手动喂食
                AppLog.Loge("手动喂食成功");
                break;
            default:
                break;
        }
    }


    private void StopRecord() {
        if (!mIsRecording)
            return;

        if (mCamera == null)
            return;

        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        // Record_type 1 records on the phone. Any other value records on the device.
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        if (btnRecord != null) {
            btnRecord.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new);//设置录像button
        }
        // This line is only reached when mIsRecording is true, so the toggle always sets it to
        // false.
        mIsRecording = !mIsRecording;
    }

    private void checkTalkState() {
        if (btnQuiet != null) {
            // The active icons have no night variant. Only the idle icons follow dark mode.
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            } else {
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            }
        }
        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            } else {
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
            }
        }
    }

    protected void Handler_RecordAtPhone_Stop() {
        // Stop failures are reported to Bugly instead of being thrown to the caller.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
        showProgressDlg(true);
        // If no manual-record reply has set the flag within 8 seconds, the progress dialog is
        // hidden anyway.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetManualRecorderResp) {
                    showProgressDlg(false);
                }
            }
        }, 8000l);

    }

    protected void Handler_RecordAtDevice_Stop() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    protected void Handler_ReocrdAtPhone_Start() {
        final File fileDir = new File(StorageDataUtils.storageFilePathQ());
        final File fileDirRecord = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        final File fileDirMonitor = new File(fileDirRecord.getAbsolutePath() + "/" + mDevUID);

        if (!fileDir.exists()) {
            try {
                fileDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!fileDirRecord.exists()) {
            try {
                fileDirRecord.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!fileDirMonitor.exists()) {
            try {
                fileDirMonitor.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        StringBuilder videoFilePath = new StringBuilder();
        videoFilePath.append(fileDirMonitor.getAbsoluteFile());
        videoFilePath.append("/");
        videoFilePath.append(getFileNameWithTime(1));

        // The path is kept in lastRecordfile so it can be used after recording ends.
        lastRecordfile = videoFilePath.toString();
        final String filePath = videoFilePath.toString();

        int currentapiVersion = Build.VERSION.SDK_INT;
        // StartRecordvideo runs on its own thread, so the UI thread continues straight on to start
        // listening.
        Thread thread_open_record = new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.StartRecordvideo(filePath, LyFeederSelnerelNewActivity.this);
            }
        });
        thread_open_record.start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        // mIsRecording is set before the recording thread has confirmed that anything started.
        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.pw_recording_new);//设置录像button
        }
    }

    //添加到图库
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // The file is registered by its absolute path as a JPEG in external images.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    /**
     * Names are a prefix plus yyyyMMdd_HHmmss plus an extension. Type 2 gives IMG_ and .jpg, type
     * 1 gives MP4_ and .mp4, and any other type gets neither.
     */
    private static String getFileNameWithTime(int type) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int msecond = cal.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (type == 2) {
            sb.append("IMG_");
        } else if (type == 1) {
            sb.append("MP4_");
        }
        sb.append(year);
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
        if (type == 2) {
            sb.append(".jpg");
        } else if (type == 1) {
            sb.append(".mp4");
        }
        return sb.toString();
    }

    private String getSessionMode(int nMode) {
        // Modes 0, 1 and 2 map to P2P, relay and LAN. Any other value shows as none.
        if (nMode == 0)
            return getText(R.string.connmode_p2p).toString();
        else if (nMode == 1)
            return getText(R.string.connmode_relay).toString();
        else if (nMode == 2)
            return getText(R.string.connmode_lan).toString();
        else
            return getText(R.string.connmode_none).toString();

    }

    //检查SD卡是否存在并可用
    private static boolean isSDCardValid() {
        // Only MEDIA_MOUNTED counts as valid. A read-only mount fails.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private ReentrantLock mMealListLock = new ReentrantLock();

    private int nMaxMealNum = 6;

    //分析喂食详细数据
    private int DevHandle_ParseLinyunFeedInfo(byte[] data, DeviceInfo dev, MyCamera camera) {
        byte retFeedTime = data[0];
        byte datalength = data[4];

        if (retFeedTime == 0) {
            //线程锁定
            if (mMealListLock.isLocked()) {
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }

            int nFeedTimeLen = 368;
            byte[] buffer = new byte[nFeedTimeLen];
            int nTemp = 0;

            // A meal reply needs at least 368 bytes so the 360-byte copy from offset 8 stays in
            // bounds.
            if (data.length < nFeedTimeLen) {
                return -1;
            } else {
                try {
                    nTemp = 8;
                    int copylength = 360;
                    System.arraycopy(data, nTemp, buffer, 0, copylength);
                    // The first payload byte gives the number of meal slots used to parse the rest
                    // of the buffer.
                    nMaxMealNum = buffer[0];

                    //装载 MealList
                    if (LyStatShowInfo.InitRealMealListByTtyData(MealList, buffer, 0,
                            (byte) nMaxMealNum) == -1) {
                        DevHandle_DataIsErrorResetShowList();
                        return -1;
                    }

                    // A device offset of -1 is treated as 0 before checking which meals were fed.
                    int timeZoneOffset = (mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset);

                    //确认喂食状态
                    FeedInfoShowUtil.CheckThisMealIsFeededByMealList(timeZoneOffset, MealList);
                    LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);
                    LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);

                    if(MealList!=null){
                        int i = 0;
                        for (MealInfo mealInfo:MealList) {
                            i++;
                            AppLog.Loge("--全部--"+ "【" + i + "】" + mealInfo.mealAliase + "---" + mealInfo.getHour() + ":" + mealInfo.getMin() + "---" + mealInfo.isEnable+"---musicIndex:" + mealInfo.musicIndex+"---mealWeight:" + mealInfo.mealWeight);
                        }
                    }

                    dealWithPlanData();
                } catch (Exception ex) {
                    AppLog.Loge("获取喂食记录异常：" + ex.getMessage());
                }
            }
        }
        // This evaluates to the result byte itself. A nonzero byte is sign-extended, so 0xFF
        // returns -1.
        return retFeedTime == 0 ? 0 : (int) retFeedTime;
    }

    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception exx) {

        }
    }


}
