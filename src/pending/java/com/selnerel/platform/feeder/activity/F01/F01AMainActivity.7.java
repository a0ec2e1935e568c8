package com.selnerel.platform.feeder.activity.F01;

import android.Manifest;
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
import com.selnerel.platform.base.widget.PermissionDialog;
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
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import io.reactivex.functions.Consumer;

import java.io.File;

public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {

    private DeviceInfo mDeviceInfo;
    private String mDevUID;
    private MyCamera mCamera = null;
    private int mSelectedChannel;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private long mLastSnapTime;          //最后一次拍照的时间
    private ImageButton btnSnspshot, btnQuiet, btnRecord, btnTalk;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";

    private void checkAudioPermission() {
        String[] strPer = {Manifest.permission.RECORD_AUDIO};
        // The counter is reset for each request, and talkToDev runs only once every requested
        // permission has been granted.
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，但未勾选不再询问，提示用户为什么需要这个权限
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    //用户拒绝并勾选了不再询问，彻底禁止了此权限，提示用户去检查权限
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String Mag) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // The dialog is shown only if it is not already on screen, so repeated denials do not
        // stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), Mag, LangComm.getString("confirm"), null);
        }
    }


    private void talkToDev() {
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        // Owners bypass the check. A non-owner is refused only when a speak permission exists and
        // disallows it. Message 1 to mMessageHandler reports the refusal.
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getSpeak() != null &&
                !devicePermission.getSpeak().isAllow()) {
            // 无权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return;
        }
        // When the channel is not connected, nothing changes: no toast, and the flags keep their
        // values.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (mIsSpeaking) {
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.stopSpeaking(mSelectedChannel);
                mIsListening = false;
                mIsSpeaking = false;
                if (this.btnQuiet != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
                }
                if (this.btnTalk != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
                }
                ToastView.centerShow(this, LangComm.getString("microphone_end"));
            } else {
                // Listening is stopped before speaking starts, so the two flags never are both
                // true.
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.startSpeaking(mSelectedChannel);
                mIsSpeaking = true;
                mIsListening = false;
                if (this.btnTalk != null) {
                    this.btnTalk.setImageResource(R.drawable.ic_f01_speak_select2);
                }
                if (this.btnQuiet != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
                }
                ToastView.centerShow(this, LangComm.getString("microphone_start"));
            }
        }
    }


    private boolean snapClick(View view, MotionEvent event) {
        int eventAction = event.getAction();
        // Taps within 1000 ms of mLastSnapTime are swallowed and the icon is reset. mLastSnapTime
        // is set only on a failed save or when the media scan completes, not when a photo is
        // saved.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
            }
            return true;
        }
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: {
                if (btnSnspshot != null)
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_select2);
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
                }

                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {
                    // mkdir creates one level only, so the storage root, Snapshot/F01 and the
                    // per-device folder are created in that order, parent first.
                    final File f = new File(StorageDataUtils.storageFilePathQ());
                    File f_mov = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + "F01/");
                    File folder = new File(f_mov.getAbsolutePath() + "/" + mDevUID);

                    //if File does not exist, create it
                    if (!f.exists()) {
                        try {
                            f.mkdir();
                        } catch (SecurityException e) {
                            // A break inside the try leaves the switch, so a refused directory
                            // creation ends with return true and no snapshot.
                            break;
                        }
                    }

                    if (!f_mov.exists()) {
                        try {
                            f_mov.mkdir();
                        } catch (SecurityException e) {
                            break;
                        }
                    }

                    //if mDevUUID folder does not exist, create it
                    if (!folder.exists()) {
                        try {
                            folder.mkdir();
                        } catch (SecurityException e) {
                            break;
                        }
                    }
                    final String file = folder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                    // rotate recycles the bitmap returned by Snapshot when it makes a rotated
                    // copy, so only bm may be used afterwards.
                    Bitmap bm = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90);
                    // A bitmap with zero or negative size is treated like a missing one and
                    // reported as a failed snapshot.
                    if (bm != null && (bm.getHeight() <= 0 || bm.getWidth() <= 0)) {
                        bm = null;
                    }
                    // Message 106 reports the failure. The shutter sound, flash and success toast
                    // run only after saveImage succeeds.
                    if (bm == null || !saveImage(file, bm)) {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;//拍照录像失败//
                        handler.sendMessage(msg);
                        return true;
                    }
                    playSounds(1, 0);

                    // 显示拍照动画
                    PopSnapFlash.PopSnapFlash(this);

                    // The media scan makes the saved file visible to other apps. Message 98 is
                    // sent from the callback only when Share_type is 0.
                    MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                            new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    BroadcastSysNewPhoto(F01AMainActivity.this, file);
                                    if (Share_type == 0) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 98;
                                        handler.sendMessage(msg);
                                    }
                                    mLastSnapTime = System.currentTimeMillis();
                                }
                            });
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("take_photo_success"));
                }
            }
            break;
        }
        return true;
    }


    /**
     * Same capture path as snapClick without the tap throttle and shutter sound. It always returns
     * true, whether the photo was saved, refused or skipped.
     */
    public boolean paizhao() {

        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        // Owners always pass. A non-owner is refused only when a photograph permission exists and
        // disallows it, so a missing permission object allows the photo.
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
            // 无权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return true;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {
            final File f = new File(StorageDataUtils.storageFilePathQ());
            File f_mov = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + "F01/");
            File folder = new File(f_mov.getAbsolutePath() + "/" + mDevUID);

            //if File does not exist, create it
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }

            if (!f_mov.exists()) {
                try {
                    f_mov.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }

            //if mDevUUID folder does not exist, create it
            if (!folder.exists()) {
                try {
                    folder.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }
            final String file = folder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bm = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90);
            if (bm != null && (bm.getHeight() <= 0 || bm.getWidth() <= 0)) {
                bm = null;
            }
            if (bm == null || !saveImage(file, bm)) {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;//拍照录像失败//
                handler.sendMessage(msg);
                return true;
            }
            // 显示拍照动画
            PopSnapFlash.PopSnapFlash(this);

            MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                    new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            BroadcastSysNewPhoto(F01AMainActivity.this, file);
                            if (Share_type == 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = 98;
                                handler.sendMessage(msg);
                            }
                            mLastSnapTime = System.currentTimeMillis();
                        }
                    });
        }
        return true;
    }

    /**
     * 把原图按指定角度旋转
     *
     * @param bitmap
     * @return
     */
    public final static Bitmap rotate(Bitmap bitmap, float degrees) {
        // Returns the input unchanged for 0 degrees or null. Any exception is swallowed and the
        // input bitmap is returned.
        if (degrees != 0 && bitmap != null) {
            try {
                Matrix m = new Matrix();
                m.setRotate(degrees, bitmap.getWidth() / 2f,
                        bitmap.getHeight() / 2f);
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap may return the same object, and that one must not be recycled. When
                // a new bitmap is made, the caller's bitmap is recycled and must not be drawn
                // again.
                if (bitmap != bmp) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    private void showBindPetDialog() {
        // The first-show flag is cleared before the dialog appears, so the prompt is not shown
        // again whichever button is pressed.
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Binding opens only when a device code is present. Otherwise the confirm
                        // button does nothing.
                        if (mDeviceInfo != null) {
                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                Intent intent1 = new Intent(F01AMainActivity.this, PetBindDevActivity.class);
                                intent1.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                intent1.putExtra("from", 3);
                                startActivity(intent1);
                            }
                        }
                    }
                });
    }


    private void byHandFeed() {
        //弹出份量选择对话框，默认为0；选定份量后点击喂食，发送手动喂食指令
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(F01AMainActivity.this, "weight", "dervice", 0);
                if (weight != 0) {
                    AppLog.Loge("lgq222设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }

    private void byHandFeedLand() {
        //弹出份量选择对话框，默认为0；选定份量后点击喂食，发送手动喂食指令
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanLandDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(F01AMainActivity.this, "weight", "dervice", 0);
                if (weight != 0) {
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }


    private boolean FeedNow(int weight) {
        showLoadFeedProgressDlg(true);
        // weight/10 is taken from the unscaled weight before the next line multiplies it. Integer
        // division drops the remainder. For weight 35: GLastManualFeedPriece = 3, the request
        // carries "350", and the refresh broadcast waits 3*4*1000 = 12000 ms. A weight under 10
        // gives a delay of 0.
        UiConstant.GLastManualFeedPriece = weight / 10;
        weight = weight * 10;
        AppLog.Loge("F01喂食器手动喂食，传的参数:" + "--weight:" + weight + "--music_index:" + 0);
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.FeedF01Dev(mDeviceInfo.getDeviceCode(), weight + "", 0 + "", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int responseCode, String responseMessage) {
                    HttpToast.ToastDefault(F01AMainActivity.this, responseCode, responseMessage);
                    showLoadFeedProgressDlg(false);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    showLoadFeedProgressDlg(false);

                    // Any stored low-food count of 1 or more is reset to exactly 1.
                    if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                        SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                    }

                    onCreateHeartInfo_Dev();
                    // 获取余量
                    LgqLogPlus.d("获取余量");
                    // The delayed broadcast is posted only while the activity is alive.
                    // isDestroyed exists only from API 17, so older systems check isFinishing
                    // alone.
                    if (F01AMainActivity.this.isFinishing()
                            || (Build.VERSION.SDK_INT >= 17 && F01AMainActivity.this.isDestroyed())) {
                        return;
                    }
                    // The refresh is delayed in proportion to the portion count, 4 seconds per
                    // unit of GLastManualFeedPriece. It is broadcast only if devTime has been
                    // filled in by the time the delay ends.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!AppUtils.IsNullString(devTime)) {
                                AppLog.Loge("通知刷新一下数据");
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("success_status", "1");
                                intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                                intent.putExtra("timeZone", timezoneresp);
                                intent.putExtra("time", devTime);
                                intent.setAction("com.feed_food_success_status");
                                sendBroadcast(intent);
                            }
                        }
                    }, UiConstant.GLastManualFeedPriece * 4 * 1000);
                }

            });
        }
        return true;
    }


    private void StopRecord() {
        // Calling this when not recording does nothing.
        if (mIsRecording == false) {
            return;
        }
        // If the channel is not connected, mIsRecording stays true and the button keeps its
        // recording icon.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // Record_type 1 means recording to the phone. Any other value records on the device.
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                TimerHandlerStop();
            }

            Message msg = handler.obtainMessage();
            msg.what = 100;//停止录像
            handler.sendMessage(msg);

            if (this.btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
            }
            // The flag is cleared only after the stop request, the timer stop and message 100 have
            // been issued.
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * Clears the highlight on all three landscape quality buttons. All three must already be
     * bound.
     */
    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    //=======================================  设备操作 ====================================================================
    private int Record_type = 1;//录像位置=手机
    private int Share_type = 1;
    private int grantedCount = 0;


    /**
     * Sets both audio buttons to match mIsListening and mIsSpeaking. Null buttons are skipped.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select2));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
            }
        }

        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_select2));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
            }
        }
    }


    /**
     * 录像位置设置   参数 Record_type 为1===手机 为其他=设备
     */
    protected void Handler_RecordAtPhone_Stop() { //停止手机录像
        // A failure while stopping the phone recording is reported to the crash reporter and
        // otherwise ignored.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Controls whether the 8-second timeout in Handler_RecordAtDevice_Start hides the progress
     * dialog.
     */
    private boolean isGetManualRecorderResp = false;//是否获取到设备录像状态的回调

    protected void Handler_RecordAtDevice_Start() { //开始设备录像

        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //手动录像，设置设备录像状态 0 开始录像 1 停止录像
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
            showProgressDlg(true);
            // If no recording response has been recorded after 8000 ms, the progress dialog is
            // hidden, so it cannot stay up forever.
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

    protected void Handler_RecordAtDevice_Stop() { //停止设备录像
        // Unlike the start request, stopping shows no progress dialog and sets no timeout.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //手动录像，设置设备录像状态 0 开始录像 1 停止录像
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
        }
    }


}
