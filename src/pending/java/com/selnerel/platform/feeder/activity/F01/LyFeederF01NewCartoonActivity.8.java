package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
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

import java.io.File;

public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity  implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private MyCamera mCamera = null;


    // about video record
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    /**
     * 1 means the recording is made on the phone. Any other value means it is made on the device
     * (see StopRecord).
     */
    private int Record_type = 1; //录像类型
    /**
     * When this is 0, a finished snapshot posts message 98.
     */
    private int Share_type = 1;//分享类型


    private DeviceInfo mDeviceInfo;
    private String mDevUID;
    private long mLastSnapTime;
    private int mSelectedChannel;
    private int timezoneresp = 0;

    private String devTime = "";
    private String mDeviceTime = "";

    /**
     * Read by the 8-second timeout in Handler_RecordAtDevice_Start to decide whether the progress
     * dialog still needs closing.
     */
    private boolean isGetManualRecorderResp = false;




    /**
     * 跟设备打电话
     */
    private void talkToDev() {

        //先判断真对方有没有权限
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        // Only non-owners whose speak permission is present and not allowed are refused. Owners,
        // and non-owners with no speak entry, go on to talk. Message 1 tells the handler to report
        // the refusal.
        if (mDeviceInfo.getIsOwner() != 1
                && devicePermission.getSpeak() != null
                && !devicePermission.getSpeak().isAllow()) {
            //没有对讲权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return;
        }

        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel))
            return;
        if (mIsSpeaking) { // is talking
            // Listening is stopped in both branches. Talk mode and listen mode are never on
            // together, which is why mIsListening ends false either way.
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);

            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;

            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }

            if (btnTalk != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
            }

        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);

            // Listening is stopped first, so the channel is not used for listening while speaking
            // starts.
            mCamera.startSpeaking(mSelectedChannel);

            mIsSpeaking = true;
            mIsListening = false;

            if (btnTalk != null) {
                btnTalk.setImageResource(R.drawable.ic_f01_speak_select);
            }
            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }
            ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("dev_Talking"));
        }

    }


    private boolean snapClick(View v, MotionEvent motionEvent) {
        // Taps within 1000 ms of mLastSnapTime are swallowed, and the button is reset to its
        // unselected image. On success, mLastSnapTime is set only when the media scan finishes, so
        // the window starts after the scan and not after the tap.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
            }
            return true;
        }


        // The manual-record request goes to the device on press. The local snapshot is taken on
        // release. Returning true consumes every event so the view gets no click of its own.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 8360,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_select);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
            }

            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {


                File SaveFolder1 = new File(StorageDataUtils.storageFilePathQ());  //新建文件夹，存放图片或者视频

                File SaveFolder2 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/");  //新建文件夹，存放图片或者视频

                File SaveFolder = new File(SaveFolder2.getAbsolutePath() + "/" + mDevUID);
                // mkdir creates only one level, so the three folders must be created from the
                // outermost inward. A SecurityException stops the snapshot. A false result from
                // mkdir is not checked, and the save below reports the failure instead.
                if (!SaveFolder1.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder1.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!SaveFolder2.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder2.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!SaveFolder.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }

                final String file = SaveFolder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                // rotate() recycles the bitmap it is given, so the camera's original snapshot must
                // not be used after this call.
                Bitmap bmp = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90.0f);
                if (bmp != null) {
                    // A bitmap with zero width or height counts as no snapshot and goes to the
                    // failure path.
                    if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                        bmp = null;
                    }
                }

                if (bmp != null && (saveImage(file, bmp))) {

                    playSounds(1, 0);
                    PopSnapFlash.PopSnapFlash(LyFeederF01NewCartoonActivity.this);
                    MediaScannerConnection.scanFile(this,
                            new String[]{file.toString()}, new String[]{"image/*"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {


                                    BroadcastSysNewPhoto(LyFeederF01NewCartoonActivity.this, file);

                                    // Message 98 is sent only when Share_type is 0. It is sent
                                    // from the scan callback, after the file is indexed.
                                    if (Share_type == 0) {
                                        Message message = handler.obtainMessage();
                                        message.what = 98;
                                        handler.sendMessage(message);
                                    }


                                    mLastSnapTime = System.currentTimeMillis();
                                }
                            });

                    ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("take_pic"));

                } else {
                    // On failure the debounce window starts at once, and message 106 is posted.
                    mLastSnapTime = System.currentTimeMillis();
                    Message message = handler.obtainMessage();
                    message.what = 106;
                    handler.sendMessage(message);
                }

            }

        }
        return true;
    }

    // 拍照并保存到本地
    public boolean paizhao() {


        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
        }


        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {


            File SaveFolder1 = new File(StorageDataUtils.storageFilePathQ());  //新建文件夹，存放图片或者视频

            File SaveFolder2 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/");  //新建文件夹，存放图片或者视频

            File SaveFolder = new File(SaveFolder2.getAbsolutePath() + "/" + mDevUID);
            if (!SaveFolder1.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder1.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }
            if (!SaveFolder2.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder2.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }
            if (!SaveFolder.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }

            final String file = SaveFolder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bmp = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90.0f);
            if (bmp != null) {
                if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                    bmp = null;
                }
            }

            if (bmp != null && (saveImage(file, bmp))) {

                PopSnapFlash.PopSnapFlash(LyFeederF01NewCartoonActivity.this);
                MediaScannerConnection.scanFile(this,
                        new String[]{file.toString()}, new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {


                                BroadcastSysNewPhoto(LyFeederF01NewCartoonActivity.this, file);
                                if (Share_type == 0) {
                                    Message message = handler.obtainMessage();
                                    message.what = 98;
                                    handler.sendMessage(message);
                                }


                                mLastSnapTime = System.currentTimeMillis();
                            }
                        });


            } else {
                mLastSnapTime = System.currentTimeMillis();
                Message message = handler.obtainMessage();
                message.what = 106;
                handler.sendMessage(message);
            }

        }

        return true;

    }

    // 旋转位图 的工具
    public static final Bitmap rotate(Bitmap bmp, float orientationDegree) {
        if (orientationDegree != 0 && bmp != null) {
            Matrix m = new Matrix();
            m.setRotate(orientationDegree, (float) bmp.getWidth() / 2,
                    (float) bmp.getHeight() / 2);
            Bitmap rotate_bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), m, true);
            if (bmp != rotate_bmp) {
                bmp.recycle();
                bmp = rotate_bmp;
            }
        }
        return bmp;
    }


    //<editor-fold desc="绑定宠物">

    /**
     * 展示绑定提示，清除绑定提示的标记
     */
    private void showBindPetDialog() {

        // The per-device flag is cleared before the dialog is shown, so the prompt is not offered
        // again whichever button is pressed.
        SharedPreferUtil.setBooleanVal(
                mContext,
                "firstShowBindPet_id_" + mDevUID,
                "DevInfo",
                false);

        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"),
                LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"),
                LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a device code there is nothing to pass to the bind screen, so
                        // the tap does nothing.
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent addi = new Intent(LyFeederF01NewCartoonActivity.this, PetBindDevActivity.class);
                        addi.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        addi.putExtra("from", 3);
                        startActivity(addi);
                    }
                });
    }
    //</editor-fold>


    //手动喂食
    private void byHandFeed() {

        // The stored weight is reset to 0 before the dialog opens. This way a value left from an
        // earlier feed is never sent. The callback treats 0 as "nothing chosen" and does not feed.
        SharedPreferUtil.setIntVal(
                this,
                "weight",
                "dervice",
                0);  //初始装状态为0

        MyDialog.showFeedSettingVerticaleanDialog(
                this,
                LangComm.getString("feed_weight"),

                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(
                                LyFeederF01NewCartoonActivity.this,
                                "weight",
                                "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("lgq222设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }

                    }
                });

    }

    private void byHandFeedLand() {

        SharedPreferUtil.setIntVal(
                this,
                "weight",
                "dervice",
                0);  //初始装状态为0

        MyDialog.showFeedSettingVerticaleanLandDialog(
                this,
                LangComm.getString("feed_weight"),

                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(
                                LyFeederF01NewCartoonActivity.this,
                                "weight",
                                "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }

                    }
                });

    }

    /**
     * 喂食
     */
    private boolean FeedNow(int weight) {

        showLoadFeedProgressDlg(true);
        UiConstant.GLastManualFeedPriece = weight / 10;
        // Integer division drops the remainder, so the wait below uses whole tens. Example: weight
        // 39 gives GLastManualFeedPriece 3, priece_ms 390 and a refresh delay of 3 * 4 * 1000 =
        // 12000 ms. Any weight under 10 gives a delay of 0.
        final int priece_ms = weight * 10;
        AppLog.Loge("F01喂食器手动喂食，传的参数:--weight:" + priece_ms + "--music_index:" + 0);
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.FeedF01Dev(
                    mDeviceInfo.getDeviceCode(),
                    priece_ms + "",
                    0 + "",
                    AppUtils.getUserToken(mContext),
                    new MyNetBack(){
                        @Override
                        public void onSuccess(Object result) {
                            showLoadFeedProgressDlg(false);

                            // When the stored count is 1 or more, it is set back to exactly 1
                            // after every successful manual feed.
                            if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                                SharedPreferUtil.setIntVal(
                                        mContext,
                                        "lessFoodShowTime_id_" + mDevUID,
                                        "DevInfo",
                                        1);
                            }

                            onCreateHeartInfo_Dev();

                            //按喂食份量延时刷新数据
                            if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The success broadcast goes out only once a device time
                                        // has been received. If devTime is still empty, the
                                        // refresh is skipped silently.
                                        if (!AppUtils.IsNullString(devTime)) {
                                            AppLog.Loge("通知刷新一下数据");
                                            Intent i = new Intent();
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.putExtra("success_status", "1");//成功
                                            i.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                                            i.putExtra("timeZone", timezoneresp);
                                            i.putExtra("time", devTime);
                                            i.setAction("com.feed_food_success_status");
                                            sendBroadcast(i);
                                        }
                                    }
                                }, UiConstant.GLastManualFeedPriece * 4* 1000);
                            }

                        }

                        @Override
                        public boolean onFail(int errorCode, String msg) {
                            HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, errorCode, msg);
                            showLoadFeedProgressDlg(false);
                            return false;
                        }
                    });
        }
        return true;
    }

    private void setNonalQuality()
    {
        // The three quality buttons are not null-checked, so they must be assigned before this is
        // called.
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    /**
     * Brings both buttons back in line with mIsListening and mIsSpeaking. Call it after either
     * flag changes outside talkToDev.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }
        }

        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
            }
        }

    }


    private void StopRecord() {
        // Does nothing unless a recording is in progress. If the channel is not connected,
        // mIsRecording stays true and the button is left as it is.
        if (!mIsRecording) {
            return;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // Record_type 1 records on the phone. Any other value records on the device.
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                TimerHandlerStop();
            }

            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessage(message);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    protected void Handler_RecordAtPhone_Stop() {
        // Errors from stopping the local recording are reported but not thrown, so StopRecord
        // still resets the timer, the button and the flag.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    protected void Handler_RecordAtDevice_Start() {
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // Across this class, parseContent(0) is sent to start device recording, 1 to stop it,
            // and 2 alongside a snapshot.
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));

            showProgressDlg(true);

            //收不到录像回应时，超时后关闭进度框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGetManualRecorderResp) {
                        showProgressDlg(false);
                    }
                }
            }, 8000);
        }
    }

    protected void Handler_RecordAtDevice_Stop() {

        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));

        }
    }




    private ImageButton btnQuiet, btnTalk, btnSnspshot, btnRecord;
}
