package com.selnerel.platform.feeder.activity.F01;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

/**
 * Feeder screen for the F01 device. Every action runs the offline check against mDevice first,
 * while permissions and the extras sent to other screens come from mDeviceInfo.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private DeviceInfo mDevice = null;
    private MyCamera mCamera = null;

    private int mSelectedChannel;
    private ImageButton btnSnspshot, btnQuiet, btnTalk;
    private DeviceInfo mDeviceInfo;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean hasPet = false;

    /**
     * Stays 0 until a time zone is received. It is passed to the history screen as mTimeZone.
     */
    private int timezoneresp = 0; //时区
    /**
     * Stays empty until the device time is known. Feed history opens only when this is non-empty.
     */
    private String mDeviceTime = ""; //设备时间

    /**
     * 静音按钮
     */
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();
                //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getListenIn()!=null&& !potisionInfo.getListenIn().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // If the channel is not connected, the click changes nothing, and the flags and
                // icons keep their state.
                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {

                    if (mIsListening == false) {

                        // Listening and speaking are exclusive here: speaking is stopped before
                        // listening starts, and mIsSpeaking is cleared in both branches.
                        mCamera.stopSpeaking(mSelectedChannel);
                        mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                        mIsListening = true;
                        mIsSpeaking = false;
                        //按钮变成静音
                        if (btnQuiet != null) {
                            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
                        }

                        if (btnTalk != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
                        }

                        ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("dev_Listening"));

                    } else {
                        // mIsRecording is passed through, so stopping the audio takes any
                        // recording in progress into account.
                        mCamera.stopListening(mSelectedChannel,mIsRecording,false);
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
                    }
                }
            }

        }
    };

    /**
     * 语音按钮
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //判断是否有录音权限
            checkAudioPermission();
        }
    };

    private int grantedCount = 0;

    private PermissionDialog mPermissionDialog = null;

    /**
     * 拍照按钮
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice)) {
                // On an offline device the icon is reset to unselected and the touch is still
                // consumed, so no further touch events reach the button.
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
                }
                return true;
            }

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo !=null&& potisionInfo.getPhotograph() != null && !potisionInfo.getPhotograph().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            } else {
                // Touches that pass both checks go to snapClick, and its return value decides
                // whether the event is consumed.
                return snapClick(v, event);
            }

        }
    };


    /**
     * 更多设置按钮
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            // The settings screen receives the device fields both one by one and as the whole
            // serialized mDeviceInfo.
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            // Fixed defaults: not inited, no pet name, no version, upgrade flag 0.
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", null);
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, LyFeederF01SettingActivity.class);
            intent.putExtras(bundle);
            // The result comes back with request code 3001, and a handler must match that value.
            startActivityForResult(intent, 3001);
        }
    };

    private Dialog selectFeedWayDialog; //选择喂食方式的dialog
    private Dialog selectFeedWayLandDialog; //选择喂食方式的dialog横屏


    /**
     * 立即喂食按钮
     */
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("lgq111立即喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getManualFeed() != null && !potisionInfo.getManualFeed().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // Both the portrait and the landscape feed-way dialogs are closed before feeding,
                // whichever one is open. Each is skipped while the activity is finishing.
                if (!isFinishing()) {
                    if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                        selectFeedWayDialog.dismiss();
                    }
                }

                if (!isFinishing()) {
                    if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                        selectFeedWayLandDialog.dismiss();
                    }
                }

                // This path continues with the portrait flow.
                byHandFeed();
            }

        }
    };

    /**
     * 立即喂食按钮
     */
    private View.OnClickListener handLandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("立即喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getManualFeed() != null && !potisionInfo.getManualFeed().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                if (!isFinishing()) {
                    if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                        selectFeedWayDialog.dismiss();
                    }
                }

                if (!isFinishing()) {
                    if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                        selectFeedWayLandDialog.dismiss();
                    }
                }

                // This listener matches handListener except that it continues with the landscape
                // flow.
                byHandFeedLand();
            }

        }
    };

    /**
     * 点击按钮-立即喂食
     */
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("点击喂食功能");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            // This path calls byHandFeed right after the offline check, with no permission check
            // and no dialog handling.
            byHandFeed();
        }
    };


    /**
     * 计划喂食按钮
     */
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();
            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getPlanControl() != null && !potisionInfo.getPlanControl().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {
                if (!isFinishing()) {
                    if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                        selectFeedWayDialog.dismiss();
                    }
                }

                if (!isFinishing()) {
                    if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                        selectFeedWayLandDialog.dismiss();
                    }
                }

                Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, LyF01FeedPlanActy.class);
                // The plan screen receives only the serialized mDeviceInfo.
                intent.putExtra("mDeviceInfo", mDeviceInfo);
                startActivity(intent);
            }

        }
    };


    /**
     * 喂食宠物
     */
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("lgq喂食宠物");
            // The dialog is shown only if it exists and is not already visible, so repeated taps
            // do not stack it.
            if (!isFinishing()) {
                if (selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.show();
                    // The width is set after show() and is 86.7% of the display width. For
                    // example, a 1080 px display gives (int)(1080*0.867) = 936 px.
                    Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = selectFeedWayDialog.getWindow().getAttributes();
                    params.width = (int) (display.getWidth()*0.867);
                    selectFeedWayDialog.getWindow().setAttributes(params);
                }
            }
        }
    };

    /**
     * 显示宠物
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("显示宠物");
            // With a pet bound, the pet screen opens. Without one, only the owner can start
            // binding, and only when the device code is non-empty. Non-owners get no response.
            if (hasPet) {
                Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {

                if (mDeviceInfo != null) {

                    if (mDeviceInfo.getIsOwner() == 1) {

                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {

                            Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            // Marks where the bind screen was opened from.
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }

        }
    };


    /**
     * Unlike the other actions, opening feed history has no offline check.
     */
    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

                //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getFeedRecord() != null && !potisionInfo.getFeedRecord().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // History needs the device time. Without it the user is warned and a time zone
                // refresh starts, so a later tap can succeed.
                if (!AppUtils.IsNullString(mDeviceTime)) {

                    AppLog.Loge("点击历史喂食记录");
                    Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, HistoryWeightModeFeedF01Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mTimeZone", timezoneresp);
                    bundle.putString("mDeviceTime", mDeviceTime);
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    AppToast.show(LyFeederF01NewCartoonActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                    checkUpdateTimeZone();
                }
            }

        }
    };

}
