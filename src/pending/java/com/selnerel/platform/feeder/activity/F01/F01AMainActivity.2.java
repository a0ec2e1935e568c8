package com.selnerel.platform.feeder.activity.F01;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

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
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

/**
 * Main screen for this feeder. It shows live camera controls (listen, talk, snapshot), feeding
 * actions, pet binding and day-by-day feed data. Each action is gated by the device's online state
 * and the non-owner permissions.
 */
public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    // 监听状态
    private ImageButton btnQuiet;
    private ImageButton btnSnspshot;     // 截屏
    private ImageButton btnTalk;         // 对讲

    public View hiden_jiantou, viewShowCtrl, view_ShowData;
    private View pancel_radiogroup_land;
    private Dialog selectFeedWayDialog;          // 选择喂食方式
    private Dialog selectFeedWayLandDialog;      // 选择喂食方式
    private TextView tv_selectTime;

    private MyCamera mCamera = null;
    private int mSelectedChannel;
    private DeviceInfo mDeviceInfo;
    private DeviceInfo mDevice = null;
    /**
     * True while listening on mSelectedChannel. It is set or cleared only when the camera channel
     * is connected.
     */
    private boolean mIsListening = false;// 标记开启监听
    private boolean hasPet = false; // 是否绑定宠物
    /**
     * Time zone from the device response. It is sent with the page broadcasts and passed to the
     * history screen.
     */
    private int timezoneresp = 0;
    /**
     * Device time used only to allow the page broadcasts and to fill their "time" extra.
     */
    private String devTime = "";
    /**
     * Device time used to work out each page's start time and required before the history screen
     * opens.
     */
    private String mDeviceTime = "";

    View.OnClickListener testClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // 点击显示数据布局
    View.OnClickListener showDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The control panel and the landscape radio group are hidden first so they do not
            // overlap the data panel as it slides up.
            if (viewShowCtrl.getVisibility() == View.VISIBLE) {
                hidenyoulan();
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            LgqLogPlus.e("显示。。11。");
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
    };

    // 点击隐藏数据布局
    View.OnClickListener hidenDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    // 点击收起控制布局
    View.OnClickListener hidenViewCtrlClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The arrow is shown at once, while the panel turns INVISIBLE only when the fade ends.
            // INVISIBLE keeps the panel's layout space.
            hiden_jiantou.setVisibility(View.VISIBLE);
            viewShowCtrl.animate().translationY(0f).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局隐藏");
                    viewShowCtrl.setVisibility(View.INVISIBLE);
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    };

    // 点击弹出控制布局
    View.OnClickListener showViewCtrlClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The panel must be visible and fully transparent before the animation so it fades in
            // instead of flashing at full opacity.
            viewShowCtrl.setVisibility(View.VISIBLE);
            viewShowCtrl.setAlpha(0.0f);
            final float f = 5.0f;
            // The later translationY and alpha calls replace the earlier ones, so the panel moves
            // down 5 dp and fades to opaque. The arrow is hidden only after the fade ends.
            viewShowCtrl.animate().translationY(0f).alpha(0f).translationY(AppUtils.dp2Px(mContext, f)).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局显示");
                    hiden_jiantou.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            // Pages are counted from 0 but the day index passed on starts at 1, so page 0 asks for
            // day 1 and page 2 for day 3.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("打印的时间 mDeviceTime:" + mDeviceTime + "---startTime:" + startTime);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));
            // No broadcast goes out until devTime is known, but the date label below is still
            // updated from startTime.
            if (!AppUtils.IsNullString(devTime)) {
                // Page 0 sends the feed-food action and every other page sends the data-update
                // action. Both carry the same startTime, time zone and device time extras, so
                // receivers tell them apart only by action.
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

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    // 监听
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            // Permission checks apply only when getIsOwner() is not 1. A missing permission object
            // or a missing entry counts as allowed, and only an explicit isAllow() of false blocks
            // the action with message 1.
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            // If the camera is null or the selected channel is not connected, the click does
            // nothing and gives no toast, and the listening flag stays as it was.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    // Speaking is stopped and mIsSpeaking cleared before listening starts, so
                    // listening and talking are never both marked active from this handler.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    if (btnQuiet != null) {
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_talk_select2);
                        btnQuiet.setImageDrawable(drawableTop);
                    }
                    if (btnTalk != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_speak_unselect2);
                        btnTalk.setImageDrawable(drawableTop);
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("listen_start"));
                } else {
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("listen_end"));
                    // The recording flag is passed in so stopping audio can take an active
                    // recording into account. Both listening and speaking are stopped and both
                    // flags are cleared.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    if (btnQuiet != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_talk_unselect2);
                        btnQuiet.setImageDrawable(drawableTop);
                    }
                    if (btnTalk != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_speak_unselect2);
                        btnTalk.setImageDrawable(drawableTop);
                    }
                }
            }
        }
    };

    // 对讲
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            // Only the offline check is done here. The audio permission flow decides whether
            // talking starts.
            checkAudioPermission();
        }
    };
    private boolean mIsRecording = false;
    private boolean mIsSpeaking = false;
    private boolean isDisconnect = false;
    private boolean bNoNeedRoadCamera = false;
    private boolean isOnResume = false;// 是否已经走了onResume
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    // 截图
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        // Every path returns true, so touches are consumed even when the device is offline or the
        // permission is denied. When offline, the icon is put back to its unselected image.
        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
                }
                return true;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return true;
                }
            }
            // The touch result comes from snapClick, which handles the press and release of the
            // snapshot button.
            return snapClick(v, event);
        }
    };

    private View.OnClickListener handListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("lgq111立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // Both the portrait and the landscape feed-way dialogs are closed before feeding. The
            // isFinishing() guard avoids dismissing dialogs on an activity that is being torn
            // down.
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
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);

            byHandFeed();
        }
    };

    private View.OnClickListener handLandListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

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

            // Unlike the portrait handler, this one does not slide the data panel away before
            // feeding.
            byHandFeedLand();
        }
    };

    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getPlanControl() != null && !devicePermission.getPlanControl().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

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
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            Intent intent = new Intent(F01AMainActivity.this, LyF01FeedPlanActy.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };

    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (!isFinishing()) {
                // The dialog is shown only if it exists and is not already showing. Its width is
                // set after show() so the window attributes apply to the live window.
                if (selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.show();
                    WindowManager windowManager = ((Activity) mContext).getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = selectFeedWayDialog.getWindow().getAttributes();
                    // The width is 86.7% of the display width, for example 1080 px gives (int)
                    // 936.36, which is 936 px.
                    lp.width = (int) (display.getWidth() * 0.867); // 设置宽度
                    selectFeedWayDialog.getWindow().setAttributes(lp);
                }
            }
        }
    };

    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            // With a pet bound, its details are shown. Otherwise only the owner can open the bind
            // screen, and only when the device code is non-empty. The "from" extra of 3 tells that
            // screen where it was opened from.
            if (hasPet) {
                Intent intent = new Intent(F01AMainActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            Intent intent = new Intent(F01AMainActivity.this, PetBindDevActivity.class);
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

    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike the other actions, history checks only permission and does not check the
            // device's online state.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getFeedRecord() != null && !devicePermission.getFeedRecord().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            // History needs the device time. Without it the user is warned and the time zone check
            // is run again instead of opening the screen.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(F01AMainActivity.this, HistoryWeightModeFeedF01Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(F01AMainActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }
        }
    };
}
