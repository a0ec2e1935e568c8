package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Live view screen for an F01 feeder: video, recording, talk, quality switching and food-level
 * prompts. It also receives camera callbacks through the two IOTC listener interfaces.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {


    private String mDevUID;
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean isFirstHandle = false;
    private boolean bManualLand = false;

    private int Record_type = 1;//  1 手机录像，其他为设备录像

    private boolean isTimerRuning = false;
    /**
     * Incremented once per chronometer tick, whether or not recording is still within the one-hour
     * limit.
     */
    private int record_running_time = 0;



    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;

    private Button btnLowQualityLand = null;

    private TextView tv_quality;


    /**
     * Checks run in this order: device offline, shooting permission for non-owners, isFirstHandle,
     * then channel connection. The first one that fails ends the tap silently or with a prompt.
     * Starting a phone recording also needs a valid SD card, and only the phone path starts the
     * on-screen timer.
     */
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }

            // Only non-owners are checked. A null permission, or a null videoShooting entry,
            // counts as allowed.
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (permission != null && permission.getVideoShooting() != null && !permission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // Taps are ignored until isFirstHandle becomes true.
            if (!isFirstHandle) {
                return;
            }

            if (mCamera != null) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    if (!mIsRecording) {
                        if (Record_type == 1) {
                            if (isSDCardValid()) {
                                Handler_ReocrdAtPhone_Start();
                                TimerHandleStart();
                            }
                        } else {
                            Handler_RecordAtDevice_Start();
                        }
                        ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("picture_take_picture"));
                    } else {
                        if (Record_type == 1) {
                            Handler_RecordAtPhone_Stop();
                            TimerHandlerStop();
                        } else {
                            Handler_RecordAtDevice_Stop();
                            TimerHandlerStop();
                        }

                        // Message 100 is sent on every stop, for both phone and device recording.
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        handler.sendMessage(message);

                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
                        }

                        // This is only reached while recording, so it always clears the flag.
                        mIsRecording = !mIsRecording;
                    }
                }
            }
        }
    };

    private ImageButton btnRecord;

    private View pancel_radiogroup_land;
    private ImageButton btnQuiet;

    private ImageButton btnTalk;

    private TextView tv_weight_status;


    /**
     * Takes at most one snapshot a day per device. The stored key is the device UID and the value
     * is the day of month, such as "07". A snapshot is also taken whenever the folder is missing
     * or empty.
     */
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mDevice != null) {
                File files = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);

                File[] files2 = files.listFiles();
                String timesTamp = new SimpleDateFormat("dd").format(new Date());
                String firstMissOrbreak = SharedPreUtil.getString(LyFeederF01NewCartoonActivity.this, mDevice.UID);
                if (firstMissOrbreak == null) {
                    firstMissOrbreak = "0";
                }
                // The preference is updated here, but the checks below still compare the old local
                // value, so they all still treat this as a new day.
                if (!firstMissOrbreak.equals(timesTamp)) {
                    SharedPreUtil.putString(LyFeederF01NewCartoonActivity.this, mDevice.UID, timesTamp);
                }
                LgqLogPlus.e("今天==== " + timesTamp);
                if (files2 == null || files2.length == 0 || !firstMissOrbreak.equals(timesTamp)) {
                    paizhao();
                }

                if (!firstMissOrbreak.equals(timesTamp)) {
                    // On a new day with more than 12 files, only one file is removed: the first
                    // entry returned by listFiles().
                    if (files2 != null && files2.length > 12) {
                        String filename = files2[0].getAbsolutePath();
                        File file = new File(filename);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            LgqLogPlus.e("lgq点击返回");

            // Back first closes the data panel if it is showing. Only a second press quits.
            if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                quit();
            }

        }
    };

    public View view_ShowData;


    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Clears the manual-landscape flag so the shared helper lays out for portrait.
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyFeederF01NewCartoonActivity.this, bManualLand);
        }
    };


    private View.OnClickListener qualitySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            //若清晰度选择栏不可见，则显示
            LgqLogPlus.d("点击了。。。。");
            if (pancel_radiogroup_land.getVisibility() != View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            }
        }
    };

    View.OnClickListener layoutMonitorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            //若清晰度选择栏可见，则点击播放器使其不可见
            LgqLogPlus.d("点击了。。。。");
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }

        }
    };

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            tv_quality.setText(LangComm.getString("video_HD"));
            // Quality codes passed on are 1 for HD, 3 for BD and 5 for smooth. The button
            // highlight and label are set to match before the request.
            changeVideoQuality(1);

        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            tv_quality.setText(LangComm.getString("video_BD"));
            changeVideoQuality(3);

        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            tv_quality.setText(LangComm.getString("video_smooth"));
            changeVideoQuality(5);
        }
    };


    private boolean isGetManualRecorderResp = false;



    private ReentrantLock mMealListLock = new ReentrantLock();
    private int nMaxMealNum = 6;

    /**
     * Status 1 means enough food and status 2 means low. Any other value leaves the text unchanged
     * but still goes through the not-enough branch below.
     */
    private void upLackfoodView(int weight_status) {
        //根据余粮状态更新提示
        boolean lack_food_alert = false;
        if (weight_status == 1) {
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
            tv_weight_status.setText(LangComm.getString("food_enough"));
            lack_food_alert = true;
        } else if (weight_status == 2) {
            tv_weight_status.setTextColor(getResources().getColor(R.color.red));
            tv_weight_status.setText(LangComm.getString("food_less"));
        }


        // Enough food resets the cycle: it saves the time, closes both dialogs and clears the
        // first-feed flag.
        if (lack_food_alert) {
            AppUtils.saveShowLessFoodTime(mContext, mDevUID);

            if (!isFinishing()) {
                if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                    showLessFoodDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
            }
            SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
        } else {
            if (AppUtils.isShowLessFoodDlg(mContext, mDevUID)) {

                //点击投食时，如果粮仓见底，也提示
                if (SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false)) {
                    SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                    mayEmptyFoodShow();
                } else {
                    // Within one low-food period the count picks the dialog: 0 shows the low
                    // dialog, 1 shows the empty dialog, and 2 or more only logs.
                    int dlgCnt = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                    if (dlgCnt <= 0) {
                        mayLessFoodShow();
                    } else if (dlgCnt == 1) {
                        mayEmptyFoodShow();
                    } else {
                        AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                    }
                }

                // Counted on every pass through this branch, including the first-feed case and the
                // log-only case.
                AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
            }

        }
    }
    private Dialog showLessFoodDialog;
    /**
     * The low and empty dialogs are never shown together, because showing one dismisses the other.
     * Nothing happens if the dialog was never created or is already up.
     */
    private void mayLessFoodShow(){
        if (!isFinishing()) {
            if (showLessFoodDialog != null && !showLessFoodDialog.isShowing()) {
                if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
                showLessFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessFoodDialog.getWindow().getAttributes();
                // Width is 73.3% of the screen and is applied after show(). For example, 1080 px
                // gives 791 px after truncation.
                lp.width = (int) (display.getWidth() * 0.733);

                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    private Dialog showLessEmptyFoodDialog;
    private void mayEmptyFoodShow(){
        if (!isFinishing()) {
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()) {
                if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                    showLessFoodDialog.dismiss();
                }
                showLessEmptyFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessEmptyFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733);

                showLessEmptyFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Message 1 locks the talk button for 1000 ms. Message 2 then unlocks it, stops speaking and
     * restarts live listening. If btnTalk is null, message 1 never schedules message 2.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                }
                break;
                case 2: {
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer cArg) {
            record_running_time++;

            // mDevice is dereferenced here, so it must be set whenever mCamera is non-null.
            if (mCamera != null && mDevice.tutkOnline) {
                if (cArg != null) {
                    // Recording is capped at one hour, which is 3,600,000 ms from the chronometer
                    // base. The base is then reset so the next start counts from zero.
                    if (SystemClock.elapsedRealtime() - cArg.getBase() > 3600 * 1000) {
                        cArg.stop();
                        cArg.setBase(SystemClock.elapsedRealtime());
                        isTimerRuning = false;
                        HideTimerHide();

                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
                        }
                        ToastView.bottomShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("Record_Completed"), 0);
                    }
                }
            }

        }
    };

    private boolean istheCameraShow = false;//默认F01未加载成功
    private DeviceInfo mDeviceInfo;


    /**
     * Has no message handling of its own. It is only used to post heartInfo_DevRunnable on the
     * main thread.
     */
    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {

    };
    private long countTime = 0;
    private long delayMillis = 1000;

    /**
     * Runs once per delayMillis (1000 ms), so countTime is roughly seconds since the first post.
     */
    private Runnable heartInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;

            // Retries video loading only at 5, 30 and 60 seconds. After 60 seconds a view that
            // never loaded is not retried again.
            if (countTime == 5 || countTime == 30 || countTime == 60) {
                if (!istheCameraShow) {
                    AppLog.Loge("F01视频加载失败，重新加载");
                    if (mCamera != null) {
                        LiveDevReconnect();//重连
                        LiveCheckAliveAndRestartShow();//重新加载视频
                    }
                }
            }


            // Heartbeat fires at 30, 60, 90 seconds and so on, independent of the retries above.
            if ((countTime % 30) == 0) {
                heartF01Ways();
            }


            // The runnable reschedules itself for as long as the handler field is non-null.
            if (mHandler_heartInfo_Dev != null) {
                mHandler_heartInfo_Dev.postDelayed(this, delayMillis);
            }

        }
    };


}
