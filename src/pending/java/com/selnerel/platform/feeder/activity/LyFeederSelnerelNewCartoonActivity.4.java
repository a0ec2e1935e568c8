package com.selnerel.platform.feeder.activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Live-view screen for a feeder camera. It handles talk and listen, recording to phone or device,
 * manual feeding, feed history, settings, video quality and portrait or landscape layouts, and it
 * receives IOTC and monitor callbacks.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {
    private ImageButton btnQuiet;
    private ImageView btnQuiet_land;
    private ImageButton btnRecord;
    private ImageView btnRecord_land;
    private ImageButton btnTalk;
    private ImageView btnTalk_land;
    private DeviceInfo mDeviceInfo;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel;
    private int Record_type = 1;
    private boolean isGetManualRecorderResp = false;
    private boolean bShowSetting = false;
    /**
     * nMaxMealNum defaults to 6 meals.
     */
    private ReentrantLock mMealListLock = new ReentrantLock();
    private int nMaxMealNum = 6;
    private int nPetListState = -1;
    private final int GET_PETLIST_FROM_DEV;
    private final int GET_PETLIST_FROM_NET;
    /**
     * Runs on the main looper because both messages change button state and icons. Message 1 locks
     * the talk buttons and message 2, sent one second later, unlocks them and turns the audio back
     * from speaking to listening.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// stop talk
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        // Each talk button that exists schedules its own message 2 for 1 * 1000 =
                        // 1000 ms later.
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1 * 1000);
                    }
                    if (btnTalk_land != null) {
                        btnTalk_land.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1 * 1000);
                    }
                    break;
                case 2:// re-enable talk and switch back to listening
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {

                            // Speaking is stopped before listening starts, so the channel is left
                            // in listen mode and the two flags below match it.
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null) {
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            }
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
                        }
                    }
                    if (btnTalk_land != null) {
                        btnTalk_land.setClickable(true);
                        if (mCamera != null) {

                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet_land != null) {
                                btnQuiet_land.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            }
                            if (btnTalk_land != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk_land.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_speak_unselect));
                            }
                        }
                    }
                default:
                    break;
            }

        }

    };
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean hasPet = false;
    /**
     * Recording clicks are ignored until this becomes true.
     */
    private boolean isFirstHandle = false; // 是否是第一次
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private boolean bManualLand = false;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only non-owners (getIsOwner() != 1) with a permission object are checked. A null
            // permission or a null feed-record entry lets the click through.
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null) {
                if (permission.getFeedRecord() != null && !permission.getFeedRecord().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // An empty mDeviceTime means the device time is not known yet. In that case the
            // history screen is not opened; a warning is shown and the time zone is requested
            // again.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, HistoryWeightModeFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }

        }
    };
    private String mDeviceTime = "";
    private int timezoneresp = 0;
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", mDeviceInfo.getFwVer());
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, LyFeederDongessSettingActivity.class);
            intent.putExtras(bundle);
            // The settings screen is started with request code 3001, so its result has to be
            // matched on that code.
            startActivityForResult(intent, 3001);
        }
    };
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击喂食功能");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice))
                return;

            byHandFeed();
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            // The checks run in order: device offline, then permission, then isFirstHandle, then
            // channel connected. Any failed check ends the click with no change to the recording
            // state.
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null) {
                if (permission.getVideoShooting() != null
                        && !permission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            if (!isFirstHandle) {
                return;
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsRecording) {
                    // Record_type 1 records on the phone and needs a valid SD card. Any other
                    // value records on the device.
                    if (Record_type == 1) {
                        if (isSDCardValid()) {
                            Handler_ReocrdAtPhone_Start();
                            TimerHandleStart();
                        }
                    } else {
                        Handler_RecordAtDevice_Start();
                    }
                    ToastView
                            .centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("picture_take_picture"));
                } else {
                    if (Record_type == 1) {
                        Handler_RecordAtPhone_Stop();
                        TimerHandlerStop();
                    } else {
                        Handler_RecordAtDevice_Stop();
                        TimerHandlerStop();
                    }
                    // On the stop path this sends message 100 to handler and resets both record
                    // icons.
                    Message msg = handler.obtainMessage();
                    msg.what = 100;
                    handler.sendMessage(msg);
                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                    }
                    if (btnRecord_land != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
                    }
                    // mIsRecording is flipped only on the stop path of this listener.
                    mIsRecording = !mIsRecording;
                }
            }
        }
    };
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
            quit();
        }
    };
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Orientation is requested only when it differs from the current request. bManualLand
            // then marks a landscape view the user asked for.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyFeederSelnerelNewCartoonActivity.this, bManualLand);
        }
    };

    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes back to portrait and clears bManualLand, undoing the landscape button.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyFeederSelnerelNewCartoonActivity.this, bManualLand);
        }
    };

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            // Quality codes passed on are 1 for high, 3 for mid and 5 for low. Exactly one of the
            // three buttons shows the selected background.
            changeVideoQuality(1);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            changeVideoQuality(5);
        }
    };

    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Showing makes the header, bottom, quality and minimise views visible. Hiding changes
            // all of them except the header panel.
            if (!bShowSetting) {
                pancel_headlive_land.setVisibility(View.VISIBLE);
                panel_bottomlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                btnMinLand.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                btnMinLand.setVisibility(View.GONE);
                bShowSetting = false;
            }
        }
    };
    private boolean isTimerRuning = false;
    private int record_running_time = 0;
    /**
     * Called by the Chronometer about once per second, so record_running_time counts ticks, not
     * milliseconds.
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            record_running_time++;
            // The one-hour limit is checked only while a camera exists and mDevice reports online.
            if (mCamera != null && mDevice.Online) {
                if (chronometer != null) {
                    // 如果计时器正常工作，限制录像时间
                    if ((SystemClock.elapsedRealtime() - chronometer.getBase()) > 3600 * 1000) {
                        // 到达1小时 重置停止计时器
                        chronometer.stop();
                        // Resetting the base to now makes the next start count from zero. The
                        // limit is 3600 * 1000 = 3,600,000 ms of elapsed time since the base.
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        isTimerRuning = false;
                        HideTimerHide();
                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                        }
                        if (btnRecord_land != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
                        }
                        ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("Record_Completed"),
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    };

    /**
     * The two final pet-list source codes are set here, so they must be assigned exactly once in
     * every constructor. nPetListState starts at -1, which matches neither code.
     */
    public LyFeederSelnerelNewCartoonActivity() {
        GET_PETLIST_FROM_DEV = 1;
        GET_PETLIST_FROM_NET = 2;
    }

}
