package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.plan.bean.PlanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {

    /**
     * Posts to the main looper, so anything run through it can touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mDevUID;
    private int mSelectedChannel;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    private ImageButton btnRecord;

    private int nCameraStatus = 0;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private long mVideoBPS;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private int mOnlineNm;

    private int nProgres = 0;
    private boolean isFirstHandle = false;
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;


    private int nScreenMode = 0;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private int mVideoQuality = -1;

    private boolean bShowSetting = false;
    private int nExtraEventType = 0;
    private int mRecvFrameCount = 0;
    private int mDispFrameCount = 0;
    private int Record_type = 1;

    private DeviceInfo mDeviceInfo;
    private LinearLayout pancel_record_timer;
    private Chronometer chr_recording_timer;

    private ProgressDialog mRecordProgressDialog = null;
    private boolean isTimerRuning = false;
    private int record_running_time = 0;
    public List<MealInfo> MealList = null;
    public List<MealInfo> MealListShow = new ArrayList<MealInfo>();
    public List<MealInfo> MealListShowSortTotal = new ArrayList<MealInfo>();
    public List<MealInfo> MealListCacheByTutk = new ArrayList<MealInfo>();
    // 喂食设备的时区，默认是+0
    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";

    private Dialog showLessFoodDialog;
    private Dialog showLessEmptyFoodDialog;
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;
    private Handler handler_stopTalk;

    /**
     * 整理喂食计划并上传到服务器
     */
    private void dealWithPlanData() {
        if (MealList != null) {
            if (MealList.size() > 0) {
                if (MealListShow != null) {
                    MealListShow.clear();
                } else {
                    MealListShow = new ArrayList<MealInfo>();
                }
                if (MealListShowSortTotal != null) {
                    MealListShowSortTotal.clear();
                } else {
                    MealListShowSortTotal = new ArrayList<MealInfo>();
                }
                // The upload entries are built before the first-entry pass below rewrites names,
                // enable flags and ring index. The JSON therefore carries the values as read, not
                // the rewritten ones.
                List<PlanBean> params = new ArrayList<>();
                for (int i = 0; i < MealList.size(); i++) {
                    MealInfo item = MealList.get(i);
                    // Every entry starts as unchanged. The first-entry pass may then mark weighted
                    // entries as needing to go to the MCU.
                    item.bIsChangeNeedSendToMcu = 0;
                    MealListShowSortTotal.add(item);
                    PlanBean bean = new PlanBean();
                    bean.setDevUid(mDevUID);
                    bean.setGofeed(item.isEnable ? "1":"0");
                    bean.setPlanName(item.mealAliase);
                    // Hour and minute below 10 get a leading zero. Hour 7, minute 5 gives "07:05",
                    // and 12 and 30 give "12:30".
                    String plan_time = (item.Hour.intValue() < 10 ? "0" + item.Hour : item.Hour + "") + ":" + (item.Min.intValue() < 10 ? "0" + item.Min : "" + item.Min);
                    bean.setFeedtime(plan_time);
                    bean.setFeedweight(item.mealWeight + "");
                    bean.setAudio(item.musicIndex + "");
                    bean.setIndex(item.mealIndex + "");
                    params.add(bean);
                }
                // Only the owner can run the first-entry initialization. It is keyed by device UID
                // in BleSharedPre, where true means not yet initialized. Non-owners only upload.
                if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                    boolean status = BleSharedPre.getBoolean(LyFeederSelnerelNewActivity.this, mDeviceInfo.getUID(), false);
                    if (status) {
                        AppLog.Loge("是主人,初次进入设备,初始化喂食计划");
                        rxSampleChangeDataByCacheAllClose();//如果有变化需要通过TUTK发到MCU去
                    } else {
                        AppLog.Loge("是主人,再次进入设备,不需要初始喂食计划");
                    }
                }
                String jsonFeedPlan = new Gson().toJson(params);
                AppLog.Loge("全部喂食计划上传的json:" + jsonFeedPlan);
                DevBiz.SetfeedPlanToServer(jsonFeedPlan, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object result) {
                        AppLog.Loge("喂食计划上传成功");
                        Intent intent = null;
                        // The success broadcast is sent only when a device time is known. With an
                        // empty devTime the upload still succeeds, but nothing is broadcast.
                        if (!AppUtils.IsNullString(devTime)) {
                            intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status", "1");
                            intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
                            intent.putExtra("timeZone", timezoneresp);
                            intent.putExtra("time", devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }

                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewActivity.this, code, msg);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Rewrites the plan for a first entry. Slots 0, 1 and 2 that have a positive weight get the
     * default, lunch or dinner name and are enabled. Later slots with weight are renamed to "" and
     * disabled, and zero-weight slots are only disabled. Weights 20, 0, 15, 10 give: slot 0
     * default and enabled, slot 1 disabled, slot 2 dinner and enabled, slot 3 blank and disabled.
     * MealList is used without a null check, so callers must have checked it first.
     */
    private  void rxSampleChangeDataByCacheAllClose() {
        if (MealListCacheByTutk != null) {
            if (MealListCacheByTutk.size() > 0) {
                MealListCacheByTutk.clear();//保存用
            }
        }
        for (int i = 0; i < MealList.size(); i++) {
            AppLog.Loge("显示的喂食计划" +
                    "，mealIndex:" + MealList.get(i).mealIndex + "---mealAliase:" + MealList.get(i).mealAliase +
                    "---musicIndex:" + MealList.get(i).musicIndex + "--isEnable:" + MealList.get(i).isEnable +
                    "---mealWeight:" + MealList.get(i).mealWeight +
                    "---time:" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin());
        }
        for (int i = 0; i < MealList.size(); i++) {
            MealInfo item = MealList.get(i);
            if (item.mealWeight > 0) {
                item.bIsChangeNeedSendToMcu = 1;
                if (i == 0) {
                    item.mealAliase = new String(LangComm.getString("planName_defaule"));
                    item.isEnable = true;
                } else if (i == 1) {
                    item.mealAliase = new String(LangComm.getString("lunch_label"));
                    item.isEnable = true;
                } else if (i == 2) {
                    item.mealAliase = new String(LangComm.getString("dinner_label"));
                    item.isEnable = true;
                } else {
                    item.mealAliase = "";
                    item.isEnable = false;
                }
            } else {
                item.bIsChangeNeedSendToMcu = 0;
                item.isEnable = false;
            }
            item.musicIndex = 10;//初始化时铃声的默认值是10
            // The cache holds the same MealInfo objects as MealList, so these edits are also
            // visible through MealList.
            MealListCacheByTutk.add(item);
        }
        // Waits 2.5 s off the main thread, then looks the camera up again by UID. If there is no
        // connected session, nothing is sent and the first-entry flag stays true, so the next
        // entry runs this pass again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null) {
                    if (mCamera.isSessionConnected()) {
                        AppLog.Loge("-----------喂食计划初始化成功--------------");
                        // The flag is cleared before the send and only on a connected session.
                        // Once it is false, owner entries skip this initialization.
                        BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, false);
                        mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
                    }
                }
            }
        }).start();
    }

    /**
     * Order matters. Recording is closed while the camera is still attached, and the audio thread
     * and monitor are released only if the audio cache was set up. The listen or speak state is
     * stored on the camera as 1, 2 or 0 before its listener is removed and its streams are
     * stopped.
     */
    private void quit() {
        if (!this.isFinishing()) {
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
        }
        if (!this.isFinishing()) {
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                showLessEmptyFoodDialog.dismiss();
            }
        }
        // Posts 107 before any teardown, so the handler sees it after this method returns on the
        // main thread.
        Message msg = handler.obtainMessage();
        msg.what = 107;
        handler.sendMessage(msg);
        SaveRecord();
        if (bAudiocacheInit == true) {
            if (audioThread.mIsRunning) {
                audioThread.stopThread();
            }
            if (null != monitor) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            if (mIsListening)
                mCamera.LastAudioMode = 1;
            else if (mIsSpeaking)
                mCamera.LastAudioMode = 2;
            else
                mCamera.LastAudioMode = 0;

            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            Handler_RecordAtPhone_Stop();
        }

        resetValue();
        if (sp != null) {
            sp.release();
        }
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back acts like the minimize button. In portrait it runs quit, and in any
        // other orientation it does nothing. The key is always consumed, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int nOrientation = this.getResources().getConfiguration().orientation;
            if (nOrientation == Configuration.ORIENTATION_LANDSCAPE)
                btnMinPortartLandOnClickListener.onClick(null);
            else if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
                quit();

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showProgressDlg(boolean bShow) {
        if (mRecordProgressDialog != null) {
            if (bShow) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }
        }
    }

    /**
     * Reuses an existing dialog but reapplies its settings on every call.
     */
    private void InitProgressDlg() {
        if (mRecordProgressDialog == null)
            mRecordProgressDialog = new ProgressDialog(this);

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    /**
     * 计时器显示
     */
    private void RecTimerShow() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.VISIBLE);
        }
        if (chr_recording_timer != null) {

            chr_recording_timer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 计时器隐藏
     */
    private void HideTimerHide() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.GONE);
        }

        if (chr_recording_timer != null) {

            chr_recording_timer.setVisibility(View.GONE);
        }
    }

    /**
     * 计时处理
     */
    private void TimerHandleStart() {
        if (chr_recording_timer == null)
            return;

        // The running time is reset on every call. The chronometer base is reset only when it is
        // not already running, so a second call keeps the shown elapsed time.
        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());// 计时器清零
            chr_recording_timer.start();

            isTimerRuning = true;
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
        // Keeps the last decoded size so that later size changes are tracked.
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();

        }
        if (!isFirstHandle)
            firstFrameHandle();
    }

    /**
     * Does nothing unless recording. It saves a per-device flag, stops the phone or device
     * recording according to Record_type, and posts 100. It always leaves mIsRecording false.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo",
                    true);
            if (Record_type == 1)
                Handler_RecordAtPhone_Stop();
            else
                Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
            if (null != btnRecord) {
                int nresId;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    nresId = R.drawable.pw_record_new_night;
                } else {
                    nresId = R.drawable.pw_record_new;
                }
                btnRecord.setImageResource(nresId);
            }
            mIsRecording = mIsRecording ? false : true;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;

        mVideoFPS = frameRate;
        mVideoBPS = bitRate;
        mOnlineNm = onlineNm;
        mFrameCount = frameCount;
        mIncompleteFrameCount = incompleteFrameCount;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = 99;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int infoNumber) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        // The channel info number, the IO control type and the session result code are all used
        // directly as message codes. They share one code space with the fixed 99 to 107 values.
        msg.what = infoNumber;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera)
            return;
        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Unlike the other callbacks, this one does not filter by channel. The raw payload goes to
        // the handler with the IO control type as the message code.
        if (mCamera != camera)
            return;
        //参数附带处理
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int extraEventType, int recvFrameCount,
                                 int dispFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;

        nExtraEventType = extraEventType;
        mRecvFrameCount = recvFrameCount;
        mDispFrameCount = dispFrameCount;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        // Extra event types 1, 2 and 3 map to messages 102, 104 and 105.
        if (nExtraEventType == 1)
            msg.what = 102;
        else if (nExtraEventType == 2)
            msg.what = 104;
        else if (nExtraEventType == 3)
            msg.what = 105;
        msg.setData(bundle);
        handler.sendMessage(msg);

        // A nonzero displayed-frame count counts as a first frame, just like a decoded bitmap
        // does.
        if (dispFrameCount != 0) {
            if (!isFirstHandle)
                firstFrameHandle();
        }
    }

    /**
     * Runs once per first frame. isFirstHandle stops repeats. The status moves only from 0 to 1,
     * and 103 is posted only while nProgres is 1.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0)
            nCameraStatus = 1;
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);
            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;
    }

    private void initStreamQuality() {
        if (btnHighQualityLand != null && btnMidQualityLand != null && btnLowQualityLand != null) {
            // Highlights one button in blue. 5 marks low, 2 to 4 mark middle, and 0 or 1 mark
            // high. Any other value, including the initial -1, leaves the colors unchanged.
            switch (mVideoQuality) {
                case 5: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
                }
                break;
                case 2:
                case 3:
                case 4: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                }
                break;
                case 1:
                case 0: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                }
                break;
            }
        }
    }

    private void changeVideoQuality(int qulity) {
        {
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (mCamera != null) {
                if (mCamera.isSessionConnected()) {
                    SaveRecord();
                    StopVideoStream();
                    // The stream is stopped and any recording saved even when no request is sent.
                    // A request goes out only when the current quality is known (not -1) and
                    // differs, so while it stays -1 no change is ever requested.
                    if (mVideoQuality != -1 && mVideoQuality != qulity) {
                        // The quality level is sent as a single byte in the stream control
                        // request.
                        byte streamType = (byte) qulity;
                        mCamera.sendIOCtrl(0, 800,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, streamType));
                        mVideoQuality = qulity;
                    }
                }
            }
        }
    }

    private void HidePancelInfoLand() {

        if (nScreenMode == 1) {
            if (panel_bottomlive_land != null && pancel_headlive_land != null) {
                btnMinLand.setVisibility(View.GONE);
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
            }
        }
    }

    private void initSound() {
        // At most one stream plays at a time, so a new play can take over the current one.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);// 实例化AudioManager对象
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的音量值
        // Scales playback to the current music volume. For example, volume 7 of 15 gives about
        // 0.47 on both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // Loads the pool on first use. Sound key 1 is the only sample registered.
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), // 播放的音乐Id
                volumnRatio, // 左声道音量
                volumnRatio, // 右声道音量
                1, // 优先级，0为最低
                number, // 循环次数，0为不循环，-1为永远循环
                1.0f); // 回放速度，0.5-2.0之间。1为正常速度
    }

    @Override
    public void receiveMonitorInfo(int nReadCount, int nWriteCount, int nDiscardCount) {
        // Each monitor callback flips the landscape controls between shown and hidden, except in
        // screen mode 2.
        if (nScreenMode != 2) {
            if (!bShowSetting) {
                btnMinLand.setVisibility(View.VISIBLE);
                pancel_headlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                btnMinLand.setVisibility(View.GONE);
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                bShowSetting = false;
            }

        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(handler);
        list.add(mHandler);
        list.add(handler_stopTalk);
        return list;
    }
}
