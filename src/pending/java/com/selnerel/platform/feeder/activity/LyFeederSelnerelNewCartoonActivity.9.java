package com.selnerel.platform.feeder.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.plan.bean.PlanBean;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {
    private ImageButton btnQuiet;
    private ImageView btnQuiet_land;
    private ImageButton btnRecord;
    private ImageView btnRecord_land;
    private ImageButton btnTalk;
    private ImageView btnTalk_land;
    private String mDevUID;

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private int mVideoWidth, mVideoHeight;
    private int mSelectedChannel;
    private DeviceInfo mDeviceInfo;
    private int timezoneresp = 0;
    private String lastRecordfile;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private int Record_type = 1;

    public List<MealInfo> MealList = null;// 缓存真实的，从设备同步过来的喂食计划列表
    public List<MealInfo> MealListShow = new ArrayList<MealInfo>();// 缓存显示的喂食计划列表
    public List<MealInfo> MealListShowSortTotal = new ArrayList<MealInfo>();//排序后用来显示的全部的食谱计划列表
    public List<MealInfo> MealListCacheByTutk = new ArrayList<MealInfo>();

    private String devTime = "";
    private String mDeviceTime = "";
    private boolean isGetManualRecorderResp = false;
    private ReentrantLock mMealListLock = new ReentrantLock();
    /**
     * This is replaced by the meal count the device reports.
     */
    private int nMaxMealNum = 6;

    /**
     * 解析这个包里面的功能
     *
     * @param TTYPackage
     * @param header
     * @param camera
     */
    protected void DevHandle_ParseTTYCommand(byte[] TTYPackage, DeviceInfo header, MyCamera camera) {
        // 1、获取首字节的状态指令
        byte TTYHeadStatu = TTYPackage[0];

        // 2、实际要解析的数据的总长度
        byte TTYLenth = TTYPackage[4];

        // 3、将格式化后的数据，拷贝到一个干净的数组，做定长截取
        byte[] FormatBuff = new byte[72];//最大只开辟72长度的内存空间
        // Copy length is capped three ways: by the declared length read as unsigned, by the
        // 72-byte buffer, and by what follows the 8-byte header. A length byte of 0xC8 gives 200,
        // which is cut to 72. A 20-byte package leaves only 12.
        int copyLength = Math.min(TTYLenth & 0xFF, Math.min(FormatBuff.length, Math.max(0, TTYPackage.length - 8)));
        if (copyLength > 0) {
            System.arraycopy(TTYPackage, 8, FormatBuff, 0, copyLength);
        }

        // 4、根据实际的指令做处理
        byte OpCode = TTYPackage[10];//用户消息标识1个字节
        // The opcode and its value are read from the raw package, not from FormatBuff. The opcode
        // sits at offset 10 and the value starts at offset 12, so a package shorter than 11 bytes
        // throws here.
        switch (OpCode) {
            case 3:
                Packet.byteArrayToInt_Little(TTYPackage, 12);

                break;
            case 7://设置手动喂食响应
                AppLog.Loge("手动喂食成功");

                break;
            case 24://设置每日最大手动喂食份数的响应
                AppLog.Loge("设置成功 每日最大按键最大喂食份数");

                checkPressFeedMaxWeight();

                break;
            case 25://获取每日最大手动喂食份数的响应
                int LinyunFeeedMaxWeight = Packet.byteArrayToInt_Little(TTYPackage, 12);
                // The low byte divided by 10 is the daily maximum, and the second byte divided by
                // 10 is the remaining portions. A value of 0x0A3C gives 60/10 = 6 maximum and
                // 10/10 = 1 remaining, so 5 were used today.
                byte FirstByteInt = (byte) ((LinyunFeeedMaxWeight & 0xFF) / 10);
                byte SecondByteInt = (byte) (((LinyunFeeedMaxWeight & 0xFF00) >> 8) / 10);
                // The portions are written into the entry held in the shared device list, not into
                // mDeviceInfo itself.
                DeviceInfo deviceByTraverseMainList = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                deviceByTraverseMainList.setMaxPortion(FirstByteInt);
                deviceByTraverseMainList.setRemainPortion(SecondByteInt);
                AppLog.Loge("查询成功 每日最大按键最大喂食份数为：" + FirstByteInt + "--剩余份数：" + SecondByteInt + "--当天使用的份数：" + (FirstByteInt - SecondByteInt));
                break;
            default:
                break;
        }
    }

    /**
     * This does nothing unless recording is on and the channel is connected; in that case
     * mIsRecording stays true. Record_type 1 stops phone recording, and any other value stops
     * device recording.
     */
    private void StopRecord() {

        if (!mIsRecording)
            return;

        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)){
            return;
        }

        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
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

        // The guard above makes this always set mIsRecording to false.
        mIsRecording = !mIsRecording;
    }

    /**
     * All three quality buttons must be non-null; each is reset to the unselected background.
     */
    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    /**
     * This syncs the four talk and listen icons with mIsListening and mIsSpeaking. Each button is
     * null-checked, so only the views present in the current layout are updated.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
        }
        if (btnQuiet_land != null) {
            if (mIsListening) {
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
        }
        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
            }
        }
        if (btnTalk_land != null) {
            if (mIsSpeaking) {
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        }
    }



    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        // Command 8360 with 0 starts device recording; the stop path sends 1.
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));

        // After 8 s the dialog is hidden here only if isGetManualRecorderResp is still false.
        showProgressDlg(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetManualRecorderResp) {
                    showProgressDlg(false);
                }
            }
        }, 8000);
    }

    protected void Handler_RecordAtDevice_Stop() {
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    protected void Handler_ReocrdAtPhone_Start() {
        // The three levels are created one at a time in this order, because mkdir makes a single
        // level: the base path, Record/, then a folder per device UID. A SecurityException aborts
        // before recording starts.
        File recordFile = new File(StorageDataUtils.storageFilePathQ());
        File file = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File dir = new File(file.getAbsolutePath() + "/" + mDevUID);

        if (!recordFile.exists()) {
            try {
                recordFile.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }

        lastRecordfile = dir.getAbsoluteFile() + "/" + getFileNameWithTime(1);

        final String file1 = lastRecordfile;
        int version = Build.VERSION.SDK_INT;

        // Recording starts on a new thread, while listening starts on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(file1, LyFeederSelnerelNewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        // This toggles rather than sets, so it must only be reached when not already recording.
        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_new_video_select);
        }
        if (btnRecord_land != null) {
            btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String filePath, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, filePath, bmp);
    }

    /**
     * Type 2 gives IMG_ with .jpg, type 1 gives MP4_ with .mp4, and any other type gives no prefix
     * or extension. Fields are zero-padded, as in MP4_yyyyMMdd_HHmmss.mp4, so names are unique
     * only to the second.
     */
    private static String getFileNameWithTime(int fileType) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int msec = cal.get(Calendar.MILLISECOND);

        StringBuffer mFileName = new StringBuffer();

        if (fileType == 2) {
            mFileName.append("IMG_");
        } else if (fileType == 1) {
            mFileName.append("MP4_");
        }

        mFileName.append(year);
        if (month < 10)
            mFileName.append('0');
        mFileName.append(month);
        if (day < 10)
            mFileName.append('0');
        mFileName.append(day);

        mFileName.append('_');
        if (hour < 10)
            mFileName.append('0');
        mFileName.append(hour);
        if (minute < 10)
            mFileName.append('0');
        mFileName.append(minute);
        if (second < 10)
            mFileName.append('0');
        mFileName.append(second);

        if (fileType == 2) {
            mFileName.append(".jpg");
        } else if (fileType == 1) {
            mFileName.append(".mp4");
        }

        return mFileName.toString();
    }

    /**
     * Codes 0, 1 and 2 map to the P2P, relay and LAN labels; any other code gives the none label.
     */
    private String getSessionMode(int mode) {
        switch (mode) {
            case 0:
                return getText(R.string.connmode_p2p).toString();
            case 1:
                return getText(R.string.connmode_relay).toString();
            case 2:
                return getText(R.string.connmode_lan).toString();
            default:
                return getText(R.string.connmode_none).toString();
        }
    }

    private static boolean isSDCardValid() {
        // Read-only media is a separate state, so this returns false for it.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /*
     * 解析设备返回的喂食计划数据
     */
    private int DevHandle_ParseLinyunFeedInfo(byte[] TTYPackage, DeviceInfo deviceInfo, MyCamera myCamera) {
        // 1、首字节是指令执行状态的描述
        byte TTYHeadStatu = TTYPackage[0];
        // 2、实际上，要解析的数据的总长度
        byte TTYLenth = TTYPackage[4];//实际要解析的数据的总长度

        if (TTYHeadStatu == 0) {
            // The lock is used only as a wait: if another holder has it, block until it is
            // released, then release it at once. The parse below runs without holding the lock.
            if (mMealListLock.isLocked()) {
                //等待MealList的锁被释放
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }
            byte[] FormatBuff = new byte[368];
            // The package must hold the 8-byte header plus 360 data bytes. Only 360 are copied, so
            // the last 8 bytes of FormatBuff stay zero.
            if (TTYPackage.length < FormatBuff.length) {
                return -1;
            }
            try {
                System.arraycopy(TTYPackage, 8, FormatBuff, 0, 360);
                int local_step = 0;

                // The first data byte is the meal count, and it replaces the default of 6.
                byte len = FormatBuff[0];
                nMaxMealNum = len;

                int nRet = LyStatShowInfo.InitRealMealListByTtyData(MealList, FormatBuff, local_step, len);
                // A result of -1 means the parser rejected the data. Only the sorted list is
                // cleared; MealList keeps whatever the parser left in it.
                if (nRet == -1) {
                    DevHandle_DataIsErrorResetShowList();
                    return -1;
                }

                //喂食记录成功解析到后，判断喂食记录是否已存在记录当中了，若存在，则显示已喂食
                FeedInfoShowUtil.CheckThisMealIsFeededByMealList(mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset, MealList);
                LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);// 将数据通知到显示列表
                LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);
                if (MealList != null) {
                    for (int i = 0; i < MealList.size(); i++)
                        AppLog.Loge("--全部--" + "【" + (i + 1) + "】" + MealList.get(i).mealAliase + "---" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin() + "---" + MealList.get(i).isEnable + "---musicIndex:" + MealList.get(i).musicIndex + "---mealWeight:" + MealList.get(i).mealWeight);
                }
                // This runs after the two notify calls and clears and refills
                // MealListShowSortTotal with every meal, so its contents replace what the notify
                // step wrote.
                dealWithPlanData();

            } catch (Exception ex) {
                AppLog.Loge("获取喂食记录异常：" + ex.getMessage());
            }
        }
        // A non-zero status is passed back unchanged, and nothing is parsed.
        return TTYHeadStatu == 0 ? 0 : TTYHeadStatu;
    }

    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception ex) {
        }
    }

    //处理喂食计划列表数据
    private void dealWithPlanData() {
        if (MealList != null && MealList.size() > 0) {
            if (MealListShow != null) {
                MealListShow.clear();
            } else {
                MealListShow = new ArrayList<>();
            }
            if (MealListShowSortTotal != null) {
                MealListShowSortTotal.clear();
            } else {
                MealListShowSortTotal = new ArrayList<>();
            }

            List<PlanBean> planBeans = new ArrayList<>();//用于向服务器上传全部的喂食计划数据
            for (int i = 0; i < MealList.size(); i++) {
                MealInfo mealInfo = MealList.get(i);
                // Values just read from the device need no resend, so the send flag is cleared on
                // every meal.
                mealInfo.bIsChangeNeedSendToMcu = 0;
                MealListShowSortTotal.add(mealInfo);

                PlanBean planBean = new PlanBean();
                planBean.setDevUid(mDevUID);
                planBean.setGofeed(mealInfo.isEnable ? "1" : "0");
                planBean.setPlanName(mealInfo.mealAliase);
                // The time is zero-padded to HH:mm; Hour 7 and Min 5 give "07:05".
                planBean.setFeedtime((mealInfo.Hour < 10 ? "0" + mealInfo.Hour : mealInfo.Hour + "") + ":" + (mealInfo.Min < 10 ? "0" + mealInfo.Min : "" + mealInfo.Min));
                planBean.setFeedweight(mealInfo.mealWeight + "");
                planBean.setAudio(mealInfo.musicIndex + "");
                planBean.setIndex(mealInfo.mealIndex + "");
                planBeans.add(planBean);
            }

            //主人初次进入设备时初始化喂食计划
            if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                // A stored true under this UID means the default plan still has to be pushed. The
                // flag is cleared only after the plan is sent.
                boolean inited = BleSharedPre.getBoolean(this, mDeviceInfo.getUID(), false);
                if (inited) {
                    AppLog.Loge("是主人,初次进入设备,初始化喂食计划");
                    rxSampleChangeDataByCacheAllClose();
                } else {
                    AppLog.Loge("是主人,再次进入设备,不需要初始喂食计划");
                }
            }

            Gson gson = new Gson();
            String planJson = gson.toJson(planBeans);
            AppLog.Loge("全部喂食计划上传的json:" + planJson);
            DevBiz.SetfeedPlanToServer(planJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errCode, String result) {
                    HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, errCode, result);
                    return false;
                }

                @Override
                public void onSuccess(Object response) {
                    AppLog.Loge("喂食计划上传成功");
                    // The broadcast goes out only when a device time is known.
                    if (!AppUtils.IsNullString(devTime)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("success_status", "1");
                        intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                        intent.putExtra("timeZone", timezoneresp);
                        intent.putExtra("time", devTime);
                        intent.setAction("com.feed_food_success_status");
                        sendBroadcast(intent);      //发送一个无序广播
                    }
                }
            });
        }
    }

    /*
     * 初始化默认的喂食计划，并下发到设备
     */
    private void rxSampleChangeDataByCacheAllClose() {
        if (MealListCacheByTutk != null && MealListCacheByTutk.size() > 0) {
            MealListCacheByTutk.clear();
        }

        for (int i = 0; i < MealList.size(); i++) {
            AppLog.Loge("显示的喂食计划，mealIndex:" + MealList.get(i).mealIndex + "---mealAliase:" + MealList.get(i).mealAliase + "---musicIndex:" + MealList.get(i).musicIndex
                    + "--isEnable:" + MealList.get(i).isEnable + "---mealWeight:" + MealList.get(i).mealWeight + "---time:" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin());
        }

        // Only meals with a weight above zero are marked for sending. The first three get default
        // names and are enabled; later ones get an empty name and are disabled. Zero-weight meals
        // are disabled and not sent. Every meal gets musicIndex 10.
        for (int i = 0; i < MealList.size(); i++) {
            MealInfo mealInfo = MealList.get(i);
            if (mealInfo.mealWeight > 0) {
                //只标记实际需要发送的计划
                mealInfo.bIsChangeNeedSendToMcu = 1;
                if (i == 0) {
                    mealInfo.mealAliase = new String(LangComm.getString("planName_defaule"));
                    mealInfo.isEnable = true;
                } else if (i == 1) {
                    mealInfo.mealAliase = new String(LangComm.getString("lunch_label"));
                    mealInfo.isEnable = true;
                } else if (i == 2) {
                    mealInfo.mealAliase = new String(LangComm.getString("dinner_label"));
                    mealInfo.isEnable = true;
                } else {
                    mealInfo.mealAliase = "";
                    mealInfo.isEnable = false;
                }
            } else {
                mealInfo.bIsChangeNeedSendToMcu = 0;
                mealInfo.isEnable = false;
            }
            mealInfo.musicIndex = 10;
            // The same MealInfo objects are added, so these changes also show in MealList.
            MealListCacheByTutk.add(mealInfo);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wait 2.5 s off the UI thread, then look the camera up again from the shared
                    // list. The plan is sent and the flag cleared only if the session is
                    // connected. Otherwise the flag stays true and the next plan response tries
                    // again.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    AppLog.Loge("-----------喂食计划初始化成功--------------");
                    BleSharedPre.putBoolean(LyFeederSelnerelNewCartoonActivity.this, mDevUID, false);//标记该设备不再需要初始化喂食计划
                    byte[] arrData = feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk);
                    mCamera.sendIOCtrl(0, 8332, arrData);
                }
            }
        }).start();
    }


}
