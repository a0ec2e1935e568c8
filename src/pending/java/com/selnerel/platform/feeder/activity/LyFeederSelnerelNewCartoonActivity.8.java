package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Live-view screen for a feeder camera. It handles talk, snapshot and manual feeding over the
 * camera session, and shows 10 pages of per-day feeding data.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener{
    private DeviceInfo mDeviceInfo;

    private MyCamera mCamera = null;

    private String mDevUID;
    private int mSelectedChannel;
    private long mLastSnapTime;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private int Share_type = 1;

    private ImageButton btnQuiet;
    private ImageButton btnTalk;
    private ImageButton btnSnspshot;

    private ImageView btnQuiet_land;
    private ImageView btnTalk_land;
    private ImageView btnSnspshot_land;
    private MyViewPager mViewPager;
    private TextView tv_selectTime;
    private MyPagerAdapter fragmentAdapter;
    private List<FeederSelnerelDataFragment> fragmentList = new ArrayList<>();

    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";//设备的系统时间

    /**
     * Rebuilds the 10 day pages from the device time, timezone and device code. mDeviceInfo and
     * mViewPager must already be set.
     */
    private void initFragmentData(){
        // The list is cleared before rebuilding so repeated calls do not add another 10 pages.
        if(fragmentList != null && fragmentList.size() > 0){
            fragmentList.clear();
        }
        // Page i gets day offset i + 1, so page 0 is offset 1, the same day shown in tv_selectTime
        // below.
        for (int i = 0; i < 10; i++) {//加载10天的数据
            FeederSelnerelDataFragment fragment = new FeederSelnerelDataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID",mDevUID);
            bundle.putLong("startTime",getIndexDayOfDevTime(mDeviceTime,i + 1));//设备时间
            bundle.putString("mDevCode",mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone",timezoneresp);
            bundle.putString("mDeviceTime",devTime);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime,1)));

        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private int grantedCount = 0;
    /**
     * Requests the record-audio permission and starts talking once it is granted. Otherwise it
     * shows a dialog whose text depends on whether the system will ask again.
     */
    private void checkAudioPermission() {//检测录音权限
        final String[] strPer = new String[] {"android.permission.RECORD_AUDIO"};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {//权限通过
                    grantedCount ++ ;
                    // Talk starts only after every requested permission has reported granted. The
                    // counter is reset on each request so earlier grants are not counted twice.
                    if(grantedCount == strPer.length){
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝了授权但没有勾选不再提示
                    // Denied while the system will still ask again; the message asks the user to
                    // grant the permission. The branch below covers "don't ask again", where only
                    // the settings screen can grant it.
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {//不再提示请前往设置-->权限管理-->App-->去设置权限
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;
    private void ShowPermissionDialog(String msg){
        if(mPermissionDialog == null){
            mPermissionDialog = new PermissionDialog(LyFeederSelnerelNewCartoonActivity.this);
        }
        // Reuses one dialog and skips showing it while it is already visible, so repeated denials
        // do not stack dialogs.
        if(mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()){
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 获取到录音权限之后与设备对讲
     */
    private void talkToDev() {
        // Starts or stops two-way talk on the selected channel. It does nothing unless the channel
        // is connected.
        DeviceInfo.DevicePermission mDevicePermission = mDeviceInfo.getDevicePermission();
        // Owners always pass. A non-owner is refused through message 1 only when a speak
        // permission exists and is explicitly not allowed. A null speak entry lets the talk go
        // ahead.
        if(mDeviceInfo.getIsOwner() != 1 && mDevicePermission.getSpeak() != null && !mDevicePermission.getSpeak().isAllow()){//没有权限
            AppUtils.sendMessage(1,null,mMessageHandler);
            return;
        }
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        // Acts as a toggle. Both branches stop listening first, so speaking and listening are
        // never active together.
        if (mIsSpeaking) {
            mCamera.stopListening(mSelectedChannel, mIsRecording,false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
            if (btnQuiet_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
            if (btnTalk != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
            }
            if (btnTalk_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        } else {//开始对讲
            mCamera.stopListening(mSelectedChannel, mIsRecording,false);
            mCamera.startSpeaking(mSelectedChannel);

            mIsSpeaking = true;
            mIsListening = false;

            if (btnTalk != null) {
                btnTalk.setImageResource(R.drawable.ic_new_speak_select);
            }
            if (btnTalk_land != null) {
                btnTalk_land.setImageResource(R.drawable.ic_new_speak_select);
            }

            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
            if (btnQuiet_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
            ToastView.centerShow(this, LangComm.getString("dev_Talking"));
        }
    }

    /**
     * Press sends the manual record request; release captures a frame and saves it under
     * Snapshot/<device UID>. On success it plays a sound, shows a flash, scans the file into the
     * media store and shows a toast. A failed save or an empty frame posts message 106.
     */
    private boolean snapClick(View v, MotionEvent event) {
        // A second snapshot within 1000 ms of mLastSnapTime is swallowed and only resets the
        // button images. After a successful save, mLastSnapTime is set only when the media scan
        // completes, so a tap before that is not blocked by this check.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            if (btnSnspshot_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            // Returning true consumes every touch event, including debounced and failed ones.
            return true;
        }
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){//手指摁住
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // On press, the manual record request (value 2) is sent first. The frame itself is
                // captured on release.
                mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.ic_new_camera_select);
            }
            if (btnSnspshot_land != null) {
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_select);
            }
        }else if(action == MotionEvent.ACTION_UP){//抬起手指 拍照截屏保存屏幕到本地SD卡
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            if (btnSnspshot_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (isSDCardValid()) {
                    File picturePath = new File(StorageDataUtils.storageFilePathQ());
                    File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                    File newFilePath = new File(file.getAbsolutePath()+"/"+mDevUID);
                    // Each directory is created with mkdir, one level at a time, so parents must
                    // come first: storage root, then Snapshot/, then the per-device UID folder. A
                    // SecurityException ends the capture, but the touch still counts as consumed.
                    if (!picturePath.exists()) {
                        try {
                            picturePath.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    if (!file.exists()) {
                        try {
                            file.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    if (!newFilePath.exists()) {
                        try {
                            newFilePath.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    final String fileName = newFilePath.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                    Bitmap bmp = mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null;
                    // A bitmap with zero or negative width or height is treated like no bitmap and
                    // reported through message 106.
                    if (bmp != null && (bmp.getHeight() <= 0 || bmp.getWidth() <= 0)) {//截图尺寸无效
                        bmp = null;
                    }
                    if (bmp != null) {
                        if (saveImage(fileName, bmp)) {
                            playSounds(1, 0);
                            PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewCartoonActivity.this);
                            MediaScannerConnection.scanFile(LyFeederSelnerelNewCartoonActivity.this,
                                    new String[]{fileName.toString()}, new String[]{"image/*"},
                                    new MediaScannerConnection.OnScanCompletedListener() {

                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            BroadcastSysNewPhoto(LyFeederSelnerelNewCartoonActivity.this, fileName);
                                            // Message 98 is posted only when Share_type is 0. The
                                            // field starts at 1.
                                            if (Share_type == 0) {
                                                Message msg = handler.obtainMessage();
                                                msg.what = 98;
                                                handler.sendMessage(msg);
                                            }
                                            mLastSnapTime = System.currentTimeMillis();
                                        }
                                    });
                            ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("take_pic"));
                        } else {
                            mLastSnapTime = System.currentTimeMillis();
                            Message msg = handler.obtainMessage();
                            msg.what = 106;
                            handler.sendMessage(msg);
                        }
                    } else {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        return true;
    }
    /*
     * 拍照
     */
    public boolean paizhao(){
        /*先设置为手动拍照模式，然后截屏，并保存到本地SD卡*/
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // Same capture path as the release branch of snapClick, but without the shutter sound
            // or the success toast. Every path returns true, including directory failures.
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //检测当前是否有SD卡
            if (isSDCardValid()) {
                File picturePath = new File(StorageDataUtils.storageFilePathQ());
                File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                File newFilePath = new File(file.getAbsolutePath()+"/"+mDevUID);
                if (!picturePath.exists()) {
                    try {
                        picturePath.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                if (!file.exists()) {
                    try {
                        file.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                if (!newFilePath.exists()) {
                    try {
                        newFilePath.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                final String fileName = newFilePath.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                Bitmap bmp = mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null;
                if (bmp != null && (bmp.getHeight() <= 0 || bmp.getWidth() <= 0)) {//截图尺寸无效
                    bmp = null;
                }
                if (bmp != null) {
                    if (saveImage(fileName, bmp)) {
                        PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewCartoonActivity.this);
                        MediaScannerConnection.scanFile(LyFeederSelnerelNewCartoonActivity.this,
                                new String[]{fileName.toString()}, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        BroadcastSysNewPhoto(LyFeederSelnerelNewCartoonActivity.this, fileName);
                                        if (Share_type == 0) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = 98;
                                            handler.sendMessage(msg);
                                        }
                                        mLastSnapTime = System.currentTimeMillis();
                                    }
                                });
                    } else {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;
                        handler.sendMessage(msg);
                    }
                } else {
                    mLastSnapTime = System.currentTimeMillis();
                    Message msg = handler.obtainMessage();
                    msg.what = 106;
                    handler.sendMessage(msg);
                }
            }
        }
        return true;
    }
    /**
     * When rotation yields a new bitmap, the input is recycled and must not be used again by the
     * caller. A rotation of 0 or a null bitmap returns the argument unchanged.
     */
    public static final Bitmap rotate(Bitmap b, float degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            Bitmap b2 = Bitmap.createBitmap(b,0, 0, b.getWidth(), b.getHeight(), m, true);
            if (b != b2) {
                b.recycle();
                b = b2;
            }
        }
        return b;
    }

    /**
     * Asks whether to bind a pet to this device and opens the binding screen with from = 3 when
     * accepted.
     */
    private void showBindPetDialog(){
        // The first-time flag is cleared before the dialog is shown, so the prompt appears only
        // once per device whichever button is pressed.
        SharedPreferUtil.setBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID,"DevInfo",false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1,"cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转绑定宠物界面
                        if(mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1,"goBindPet");
                        Intent intent_bind = new Intent(LyFeederSelnerelNewCartoonActivity.this, PetBindDevActivity.class);
                        intent_bind.putExtra("deviceCode",mDeviceInfo.getDeviceCode());
                        intent_bind.putExtra("from",3);
                        startActivity(intent_bind);
                    }
                });

    }

    private void byHandFeed(){
        // Resets the stored weight to 0 before the dialog opens. If the dialog is confirmed
        // without a weight being stored, the read below returns 0 and no feed is sent.
        SharedPreferUtil.setIntVal(this,"weight","dervice",0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewCartoonActivity.this,"weight","dervice",0);
                if (weight != 0) {//开始喂食
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }
    private void byHandFeedLand(){
        SharedPreferUtil.setIntVal(this,"weight","dervice",0);
        // Landscape version of byHandFeed with the same reset-then-read weight handling.
        MyDialog.showFeedSettingVerticaleanLandDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewCartoonActivity.this,"weight","dervice",0);
                if (weight != 0) {//开始喂食
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }

    /**
     *
     * @param weight 喂食份量，发送给设备的值为weight*10
     */
    private boolean FeedNow(int weight){
        // The loading dialog is shown before any check, including the offline return below.
        showLoadFeedProgressDlg(true);
        // The online check runs only when the stored "devmode" is 12, which is also the default
        // when nothing is stored. In any other mode the command is sent only if the session
        // happens to be connected, and the method still returns true.
        if(SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",12) == 12){
            //先检测设备是否在线 如果不在线的话提示： device_no_online
            if(mCamera == null || !mCamera.isSessionConnected()){
                ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,LangComm.getString("device_no_online"),0);
                return false;
            }
        }
        Calendar c = Calendar.getInstance();
        int iHour = c.get(Calendar.HOUR_OF_DAY);
        int iMin = c.get(Calendar.MINUTE);
        // Integer division, so the delay below grows in whole steps of 10 units. For example,
        // weight 25 stores 2 and gives 2 * 4 * 1000 = 8000 ms, while any weight under 10 stores 0
        // and posts the refresh with no delay.
        UiConstant.GLastManualFeedPriece = weight / 10;
        if (mCamera != null && mCamera.isSessionConnected()) {
            // The device receives weight * 10 (weight 25 sends 250), stamped with the phone's
            // local hour and minute. The remaining fields are fixed to the values the log line
            // prints: feed_type 0, switch 1, index 0, music_index 10.
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeeding(iHour,iMin,weight * 10,0,1,0,10));
            AppLog.Loge("旧喂食器手动喂食，传的参数hour:"+iHour+"--min:"+iMin+"--weight:"+weight*10
            +"--feed_type:0--feed_swtich:1--index:0--music_index:10");
            // isDestroyed() exists only from API 17, so the SDK test must short-circuit before it
            // is called on older systems.
            if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {//页面已销毁则不再延时通知
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh broadcast is sent only once the device time string is known.
                        // Its startTime is day offset 1, the same day as page 0 of the pager.
                        if(!AppUtils.IsNullString(devTime)){//获取设备的当前时间不为空
                            //发送通知通告 成功喂食了...
                            AppLog.Loge("通知刷新一下数据");
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status","1");
                            intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));//设备时间
                            intent.putExtra("timeZone",timezoneresp);
                            intent.putExtra("time",devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }
                    }
                },UiConstant.GLastManualFeedPriece * 4 * 1000);
            }
        }
        return true;
    }
}
