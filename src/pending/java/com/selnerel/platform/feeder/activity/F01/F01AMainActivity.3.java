package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.Window;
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
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private ImageButton btnRecord, btnQuiet, btnTalk;
    public View view_ShowData;
    private TextView tv_weight_status, tv_quality;
    private View pancel_radiogroup_land;
    private Dialog showLessFoodDialog,showLessEmptyFoodDialog;

    private static final int REQUEST_SETTING = 3001;

    /* device info */
    private String mDevUID;    //设备UID
    private int mSelectedChannel;

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private DeviceInfo mDeviceInfo;// 设备信息

    private boolean mIsRecording = false;  //正在录像
    private boolean mIsListening = false;    //正在意听
    private boolean mIsSpeaking = false;    //正在说话

    private boolean hasPet=false;
    /* flags */
    private boolean isFirstHandle = false;
    private boolean bManualLand = false;
    // 录像视屏质量
    private Button btnHighQualityLand = null;  //高清
    private Button btnMidQualityLand = null; //标清
    private Button btnLowQualityLand = null; //流畅

    /**
     * UI响应事件接口处理
     **/
    /* UI events handler */

    /**
     * 录像事件的操作类型，手机录像（1），其他为设备录像
     */
    private int Record_type = 1;//默认手机录像

    /* 计时器执行标志 */
    private boolean isTimerRuning = false;
    /* 录像时间 */
    private int record_running_time = 0;


    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            // mDeviceInfo must be non-null here. The result comes back under REQUEST_SETTING.
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited",false);
            bundle.putString("petname",null);
            bundle.putString("ver",null);
            bundle.putInt("isupgrade",0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(F01AMainActivity.this, LyFeederF01SettingActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SETTING);
        }
    };
    /**
     * 手动喂食，立即喂食事件
     */
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食功能");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice))
                return;
            byHandFeed();
        }
    };

    /**
     * 录像开始/停止事件
     */
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice))
                return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //非主人且没有录像权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                    && devicePermission.getVideoShooting() != null && !devicePermission.getVideoShooting().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // Record presses are ignored until isFirstHandle is true.
            if (!isFirstHandle)
                return;
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsRecording) {
                    if (Record_type == 1) {
                        // Phone recording needs a valid SD card. Otherwise neither recording nor
                        // the timer starts.
                        if (isSDCardValid()) {
                            Handler_ReocrdAtPhone_Start();
                            TimerHandleStart();
                        }
                    } else {
                        Handler_RecordAtDevice_Start();
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("video_record_start"));
                } else {
                    if (Record_type == 1) {
                        Handler_RecordAtPhone_Stop();
                        TimerHandlerStop();
                    } else {
                        Handler_RecordAtDevice_Stop();
                        TimerHandlerStop();
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("video_record_stop"));
                    // Message 100 is posted to handler after every stop.
                    Message message = handler.obtainMessage();
                    message.what = 100;
                    handler.sendMessage(message);
                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                    }
                    mIsRecording = !mIsRecording;
                }
            }
        }
    };


    /**
     * 设备重连 设备
     */
    private void reconnectDevice() {

        if (mCamera != null && !this.isFinishing()) {
            // Reconnects only when the session is down and getnConnectStatus() is not 1.
            // disconnect() comes first so the new connect() does not run on top of the old
            // session.
            if (!mCamera.isSessionConnected() && (mCamera.getnConnectStatus() != 1)) {
                mCamera.disconnect();
                mCamera.connect(mDevUID);
                mCamera.start(
                        0, mDevice.View_Account,
                        mDevice.View_Password);

                // These requests go to channel 0 after start() has opened it with the view
                // credentials.
                mCamera.sendIOCtrl(
                        0,
                        810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0,
                        808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                //设备信息
                mCamera.sendIOCtrl(0,
                        816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());


            }

        }
    }

    /**
     * 更新余粮状态，并按需提示余粮不足
     */
    private void upLackfoodView(int mancal_food) {
        // A value of 1 means enough food and 2 means low. Any other value leaves the label as it
        // is but still goes through the low-food prompt logic below.
        boolean bJustEmpty = false;
        if (mancal_food == 1) {   //够了
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
            tv_weight_status.setText("(" + LangComm.getString("food_enough") + ")");
            tv_weight_status.setVisibility(View.GONE);
            bJustEmpty = true;
        } else {    //还未够
            if (mancal_food == 2) {

                tv_weight_status.setVisibility(View.VISIBLE);
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText("(" + LangComm.getString("food_less") + ")");
            }
        }

        //当够了，就记录一下标志
        if(bJustEmpty){
            AppUtils.saveShowLessFoodTime(mContext,mDevUID);//记录本设备已经提示过余食不足
            //判断dialog是否显示，关闭
            if (!this.isFinishing()&&showLessFoodDialog!=null&&showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
            if (!this.isFinishing()&&showLessEmptyFoodDialog!=null&&showLessEmptyFoodDialog.isShowing()) {
               showLessEmptyFoodDialog.dismiss();
            }
            // When food is enough the feed flag is cleared, so a later low report is not taken as
            // following a feed.
            SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false);
        }else {
            if (AppUtils.isShowLessFoodDlg(mContext,mDevUID)){//提示标记false，再去判断余食不足的状态，如果为0，再判断是够A，或B提示
                // A pending feed flag shows B straight away, whatever the counter says. The flag
                // is cleared first so this happens only once per feed.
                if (SharedPreferUtil.getBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false)){//验证用户点击喂食的是
                    SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false);
                    mayEmptyFoodShow();//用户点击喂食提示B
                }else {
                    // Per-device counter for the low-food prompts. A value of 0 or below shows A
                    // (mayLessFoodShow), 1 shows B (mayEmptyFoodShow), and 2 or more only logs.
                    // With three low reports in a row you get A, then B, then nothing.
                    int showtimes = AppUtils.getShowLessFoodDialogTime(mContext,mDevUID);
                    if (showtimes<=0){
                        mayLessFoodShow();
                    }else if (showtimes==1){
                        mayEmptyFoodShow();
                    }else {
                        AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                    }
                }
                // The counter is raised on every pass through this branch, including the
                // feed-triggered B. So B shown after a feed also uses up one of the two prompts.
                AppUtils.addShowLessFoodDialogTime(mContext,mDevUID);
            }
        }
    }

    /**
     * Shows A only if the dialog exists and is not already up. B is dismissed first so the two
     * never show together.
     */
    private void mayLessFoodShow(){
        if (!this.isFinishing()){
            if (showLessFoodDialog!=null&&!showLessFoodDialog.isShowing()){
                //判断是否还在显示B，如果显示B就得把B取消掉
                if (!this.isFinishing()&&showLessEmptyFoodDialog!=null&&showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
                showLessFoodDialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                Window dialogWindow = showLessFoodDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width is 0.733 of the display width, truncated. A 1080 px screen gives 791 px.
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }



    /*屏幕旋转事件处理*/
    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requests portrait only when not already portrait, but the manual-landscape flag is
            // cleared either way.
            if (F01AMainActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                F01AMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(F01AMainActivity.this, bManualLand);
        }
    };
    /**
     * 选择清晰度
     */
    private View.OnClickListener qualitySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while the panel is hidden, so repeat taps don't restart the show
            // animation.
            if (pancel_radiogroup_land.getVisibility() != View.VISIBLE) {
                LgqLogPlus.e("显示。。。。");
                hidenyoulan();
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            }
        }
    };
    /**
     * 点击视频区域，收起清晰度面板
     */
    View.OnClickListener layoutMonitorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LgqLogPlus.d("点击了视频view");
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
        }
    };
    /**
     * 返回主界面
     */
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDevice != null) {
                File dir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] list=dir.listFiles();
                // Only the day of the month is stored and compared. A press on the 7th of the next
                // month therefore matches a stored "07".
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                String date = sdf.format(new Date());


                String pysj= SharedPreUtil.getString(F01AMainActivity.this,"pzdds");
                // A missing value becomes "0", which never equals a two-digit day, so the first
                // press counts as a new day.
                if (pysj==null) pysj="0";
                if (!pysj.equals(date)){
                    // Today is saved at once, but the local pysj keeps the old day. The checks
                    // below still see the change of day.
                    SharedPreUtil.putString(F01AMainActivity.this,"pzdds",date);
                }
                LgqLogPlus.e("今天==== "+date+"....."+pysj);
                // A snapshot is taken when the folder is missing or empty, or on the first press
                // of a new day.
                if (list==null||list.length==0||!pysj.equals(date)){
                    paizhao();
                }
                if (!pysj.equals(date)){
                    // With more than 12 files, one file is deleted, and only on the first press of
                    // a new day. At most one file goes per day.
                    if (list!=null&&list.length>12){
                        String path=(list[0].getAbsolutePath());
                        File file=new File(path);
                        LgqLogPlus.e("图片存在吗-=-- "+file.exists());
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }

            }
            AppLog.Loge("lgq点击返回");
            // The first press hides the data panel if it is showing. Only a press while it is
            // hidden quits.
            if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                quit();
            }
        }
    };


    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_hd"));
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

            tv_quality.setText(LangComm.getString("video_HD"));
            // Each quality button selects itself, deselects the other two and passes its own code:
            // 1, 3 or 5.
            changeVideoQuality(1);
        }
    };
    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_sd"));

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

            tv_quality.setText(LangComm.getString("video_BD"));
            changeVideoQuality(3);
        }
    };
    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_smooth"));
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
     * Message 1 disables the talk button and queues message 2 for one second later. Message 2
     * re-enables it, stops speaking and resumes live listening. Talk therefore cannot be pressed
     * again within that second.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2:
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;

                            if (btnQuiet != null) {
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select2));
                            }
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
                            }
                        }
                    }
                    break;
            }
        }
    };


    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Counts every tick, whether the device is online or not.
            record_running_time++;
            // Reads mDevice.tutkOnline, so mDevice must be non-null whenever mCamera is set.
            if (mCamera != null && mDevice.tutkOnline) {
                // Caps the timer at one hour (60 × 60 × 1000 = 3,600,000 ms past the chronometer
                // base). It then stops the timer, resets the base and restores the record icon.
                if (chronometer != null && SystemClock.elapsedRealtime() - chronometer.getBase() > 60 * 60 * 1000) {  //到一小时
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    isTimerRuning = false;
                    HideTimerHide();

                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                    }
                    ToastView.bottomShow(F01AMainActivity.this, LangComm.getString("Record_Completed"), 0);
                }
            }
        }
    };
    private boolean istheCameraShow = false;//视频是否已显示，默认没有


    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
    };

    private long countTime = 0; //计时器
    /**
     * One second per tick, so countTime reads roughly as seconds.
     */
    private long delayMillis = 1 * 1000; //延迟时间

    /**
     * Runs once per delayMillis and counts ticks in countTime. With the 1000 ms delay, tick 5 is
     * about five seconds after the first post. It keeps reposting itself for as long as
     * mHandler_heartInfo_Dev is non-null.
     */
    private Runnable heartInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;


            // Video retries happen only at ticks 5, 30 and 60, and only while istheCameraShow is
            // false. After tick 60 a stream that never appeared is not retried again.
            if (countTime ==5||countTime ==30||countTime ==60) { //  秒的时候重新加载
                LgqLogPlus.e("重新加载吗===="+countTime);
                if (!istheCameraShow){

                     AppLog.Loge("F01视频加载失败，重新加载");
                    if (mCamera!=null){
                        LiveDevReconnect();
                        LiveCheckAliveAndRestartShow();
                    }
                }


            }
            //当做计时器使用

            if (countTime % 30 == 0) {

                // Fires at ticks 30, 60, 90 and so on. Ticks 30 and 60 can therefore run both a
                // reconnect and heartF01Ways in the same pass.
                heartF01Ways();
                LgqLogPlus.d("获取余量");
            }
            //循环执行
            if (mHandler_heartInfo_Dev != null) {
                mHandler_heartInfo_Dev.postDelayed(this, delayMillis);
            }
        }
    };

}
