package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.plan.activity.LyFeederPlanListActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;

/**
 * Screen for a feeder device. It also receives the IOTC camera and monitor callbacks.
 */
public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private ImageButton btnQuiet;
    private ImageButton btnSnspshot;
    private ImageButton btnTalk;
    /**
     * Audio channel used for listening and talking.
     */
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    /**
     * Source for owner and permission checks. Several listeners read it without a null check.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Used by the offline checks. The gallery button refreshes it from the device list.
     */
    private DeviceInfo mDevice = null;
    private String mDevUID;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean hasPet = false;
    //时区
    private int timezoneresp = 0;
    /**
     * Once non-empty, page changes send broadcasts.
     */
    private String devTime = "";
    /**
     * Base time for the per-day dates and required before feed history opens.
     */
    private String mDeviceTime = "";
    private TextView tv_selectTime;
    private Dialog selectFeedWayDialog;
    private boolean bNoNeedRoadCamera = false;

    //当前选择的天数的下标
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages are 0-based but the day index passed on is 1-based, so page 0 asks for day 1
            // of the device time.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));

            // Broadcasts go out only once devTime is known. Page 0 uses the feed_food action and
            // every other page uses feed_data_update, with the same extras. The date label below
            // is updated either way.
            if (!AppUtils.IsNullString(devTime)) {
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }
            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;

            // The action is refused only when the user is not the owner and both the permission
            // object and its listen-in entry exist with isAllow() false. A missing permission
            // object or entry lets the action through. Message 1 on mMessageHandler is the shared
            // "no permission" path.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }

            // With no camera or a disconnected channel the tap is silently ignored. mIsListening
            // and the icons stay as they were.
            if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
                return;
            }
            if (!mIsListening) {
                // Listening and talking are exclusive, so speaking is stopped first. mIsSpeaking
                // and the talk icon are reset to match.
                mCamera.stopSpeaking(mSelectedChannel);

                mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));

                mIsListening = true;
                mIsSpeaking = false;

                int drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new;
                btnTalk.setImageDrawable(getResources().getDrawable(drawable));

                String message = LangComm.getString("dev_Listening");
                ToastView.centerShow(LyFeederSelnerelNewActivity.this, message);
            } else {
                // The current recording flag is handed on, so stopping the audio keeps it
                // consistent with an ongoing recording.
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.stopSpeaking(mSelectedChannel);

                mIsListening = false;
                mIsSpeaking = false;

                int drawable = R.drawable.pw_listen_new;
                if (AppUtils.getDarkModeStatus(mContext))
                    drawable = R.drawable.pw_listen_new_night;
                btnQuiet.setImageDrawable(getResources().getDrawable(drawable));

                drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new;
                btnTalk.setImageDrawable(getResources().getDrawable(drawable));
            }
        }
    };

    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        // An offline device never reaches the microphone permission request.
        public void onClick(View v) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;

            //申请麦克风权限
            checkAudioPermission();
        }

    };

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice)) {
                if (btnSnspshot != null) {
                    int drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new;
                    btnSnspshot.setImageResource(drawable);
                }
                return true;
            }

            // Same owner and permission rule, applied to taking photos.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            }
            // snapClick gets every remaining touch event and decides what the listener returns.
            return snapClick(v, event);
        }

    };

    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // The feed-way dialog is closed before feeding, unless the activity is already
            // finishing.
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };

    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;
            // Same owner and permission rule, applied to plan control.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getPlanControl() != null && !devicePermission.getPlanControl().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, LyFeederPlanListActivity.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            // The dialog is shown only if it is not already visible and the activity is not
            // finishing.
            if (!isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                // The width is set after show(). A 1080 px wide screen gives (int)(1080 * 0.867) =
                // 936 px, because the cast truncates.
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.867); //宽度设置为屏幕的0.867
                selectFeedWayDialog.getWindow().setAttributes(p); //设置生效
            }
        }
    };

    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            // With a pet bound its details are shown. Otherwise only the owner may open binding,
            // and non-owners get no reaction.
            if (hasPet) {
                Intent petset = new Intent(LyFeederSelnerelNewActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                petset.putExtras(bundle);
                startActivity(petset);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        }
                        Intent petset = new Intent(LyFeederSelnerelNewActivity.this, PetBindDevActivity.class);
                        petset.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        petset.putExtra("from", 3);
                        startActivity(petset);
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };

    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        public void onClick(View v) {
            //查询指定的设备
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) {
                return;
            }
            // Both paths are the storage root plus a fixed folder plus the device UID. Nothing
            // here creates the folders.
            String snapPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
            File imagefile = new File(snapPath);

            String recordPath = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
            File recordfile = new File(recordPath);
            recordfile.list();
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, GridVideoAndImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("record_path", recordfile.getAbsolutePath());
            bundle.putString("dev_uuid", mDevice.UUID);
            bundle.putString("dev_uid", mDevice.UID);
            bundle.putString("dev_nickname", mDevice.NickName);
            bundle.putInt("camera_channel", mDevice.ChannelIndex);
            bundle.putString("view_acc", mDevice.View_Account);
            bundle.putString("view_pwd", mDevice.View_Password);
            bundle.putString("snap", mDevice.UID);//设备UID == 快照文件目录
            bundle.putString("images_path", imagefile.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + imagefile.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same owner and permission rule as the other buttons, applied to feed records.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getFeedRecord() != null && !devicePermission.getFeedRecord().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // History needs the device time. Without it the user is warned and a time-zone refresh
            // is started instead.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(LyFeederSelnerelNewActivity.this, HistoryWeightModeFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(LyFeederSelnerelNewActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }
        }
    };


    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            // Fixed values: the settings screen always opens as not initialized, with no pet name,
            // no version and no upgrade flag.
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", null);
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, LyFeederDongessSettingActivity.class);
            intent.putExtras(bundle);
            // onActivityResult must match request code 3001 to handle the settings result.
            startActivityForResult(intent, 3001);
        }
    };

    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食功能");

            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice)) {
                return;
            }
            byHandFeed();
        }
    };

}
