package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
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
 * Feeder cartoon screen. Holds the listeners that drive the quiet, talk,
 * snapshot, hand feed, plan and pet controls, and the media browsing action.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private ImageButton btnQuiet;
    private ImageView btnQuiet_land;
    private ImageButton btnSnspshot;
    private ImageView btnSnspshot_land;
    private ImageButton btnTalk;
    private ImageView btnTalk_land;

    private DeviceInfo mDeviceInfo;
    private String mDevUID;

    private TextView tv_selectTime;

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel;

    /**
     * This is passed to stopListening when listening is turned off.
     */
    private boolean mIsRecording = false;

    /**
     * mIsListening drives the quiet button toggle. Starting to listen always clears mIsSpeaking.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean hasPet = false;

    private int timezoneresp = 0;
    /**
     * While this stays empty, page changes send no broadcasts.
     */
    private String devTime = "";
    private String mDeviceTime = "";

    private boolean isDisconnect = false;
    private boolean bNoNeedRoadCamera = false;

    private Dialog selectFeedWayDialog;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page positions start at 0 but the day index passed here starts at 1, so page 0 asks
            // for index 1.
            long time = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(time));
            // Broadcasts go out only once devTime holds a value. The date label below is updated
            // on every page change, even when nothing is broadcast.
            if (!AppUtils.IsNullString(devTime)) {
                // Page 0 sends the feed status action, and every other page sends the data update
                // action. Both carry the same extras, so receivers tell them apart by action
                // alone.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", time);
                    intent.putExtra("timeZone", timezoneresp);//时区
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", time);
                    intent.putExtra("timeZone", timezoneresp);//时区
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }

            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(time));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Only non-owners are gated. A missing ListenIn entry counts as allowed. A denial
            // posts message 1 to mMessageHandler and leaves the audio state untouched.
            if (mDeviceInfo.getIsOwner() != 1 && permission.getListenIn() != null && !permission.getListenIn().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // With no camera or a disconnected channel, the click does nothing and both audio
            // flags keep their values.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    // Speaking is stopped before listening starts, so the two never run together.
                    // The flags below record listening on and speaking off.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    if (null != btnQuiet)
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    if (null != btnQuiet_land)
                        btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    if (null != btnTalk) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                    if (null != btnTalk_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    }
                    ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    // The current recording flag goes to stopListening, and speaking is stopped as
                    // well, so both flags end up false.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    if (null != btnQuiet) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
                    }
                    if (null != btnQuiet_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
                    }
                    if (null != btnTalk) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                    if (null != btnTalk_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    }
                }
            }
        }
    };
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            // Talk only checks the offline state here. The audio permission request handles the
            // rest.
            checkAudioPermission();
        }
    };
    private int grantedCount = 0;
    /**
     * Returning true consumes the touch when the device is offline or photos are not allowed, so
     * snapClick never sees that gesture. While offline, both snapshot icons are reset to
     * unselected.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                if (null != btnSnspshot) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
                }
                if (null != btnSnspshot_land) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
                }
                return true;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Unlike the quiet and hand feed checks, this one also tolerates a null permission
            // object.
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getPhotograph() != null && !permission.getPhotograph().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            }
            // Press and release handling for the snapshot button is left to snapClick, and its
            // return value decides whether the touch is consumed.
            return snapClick(v, event);

        }
    };
    private PermissionDialog mPermissionDialog = null;
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission.getManualFeed() != null && !permission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // The feed choice dialog is closed before hand feeding starts, so it does not stay
            // open over the next step.
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getPlanControl() != null && !permission.getPlanControl().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, LyFeederPlanListActivity.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };
    /**
     * Opening the feed choice dialog does no offline or permission check. Those run when the user
     * picks hand feed or plan feed.
     */
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            // The dialog is only shown if it exists, is not already showing and the activity is
            // not finishing.
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                //调整dialog背景大小
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes(); // 获取对话框当前的参值
                // The width is 86.7% of the display width, truncated to an int. For example, 1080
                // px gives 936 px.
                p.width = (int) (d.getWidth() * 0.867);
                selectFeedWayDialog.getWindow().setAttributes(p);
            }
        }
    };
    /**
     * This is the landscape path. It uses the same offline and manual feed checks as handListener,
     * then calls byHandFeedLand.
     */
    private View.OnClickListener feedPetLandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission.getManualFeed() != null && !permission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeedLand();
        }
    };
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            // With a bound pet, its details open. Without one, only the owner whose device has a
            // non-empty device code is sent to binding, with "from" set to 3. A non-owner only
            // gets a log line.
            if (hasPet) {
                Intent petIntent = new Intent(LyFeederSelnerelNewCartoonActivity.this, ShowPetBindActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                petIntent.putExtras(bundle);
                startActivity(petIntent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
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
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // This reassigns the mDevice field from the shared device list, so the offline checks
            // in the other listeners see the device found here. If no entry matches mDevUID or its
            // UID is empty, nothing opens.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) {
                return;
            }

            // Snapshot and record paths are per device: storage root plus "Snapshot/" or "Record/"
            // plus the UID. Building a File does not create the directory.
            String tempPh = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
            File snapshot_file = new File(tempPh);

            tempPh = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
            File record_file = new File(tempPh);

            record_file.list();

            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, GridVideoAndImageActivity.class);
            Bundle b = new Bundle();

            b.putString("record_path", record_file.getAbsolutePath());

            b.putString("dev_uuid", mDevice.UUID);
            b.putString("dev_uid", mDevice.UID);
            b.putString("dev_nickname", mDevice.NickName);
            b.putInt("camera_channel", mDevice.ChannelIndex);
            b.putString("view_acc", mDevice.View_Account);
            b.putString("view_pwd", mDevice.View_Password);

            b.putString("snap", mDevice.UID);
            b.putString("images_path", snapshot_file.getAbsolutePath());

            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + snapshot_file.getAbsolutePath());

            intent.putExtras(b);
            startActivity(intent);
        }
    };


}
