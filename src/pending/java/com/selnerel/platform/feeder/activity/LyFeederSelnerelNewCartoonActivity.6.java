package com.selnerel.platform.feeder.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;

public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private TextView tv_title;
    private TextView tv_status;
    private ImageView btn_more;
    private String mDevUID;
    private String mDevUUID;
    private String mConnStatus = "";
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private int mSelectedChannel;
    private DeviceInfo mDeviceInfo;
    private DeviceInfo mDevice = null;
    private ProgressBar progressbar_loading;
    /**
     * Static, so the flag is shared by every instance of this activity.
     */
    private static boolean isNeedSavePhoto = false;
    private boolean isShow;
    private ImageView bgimg;
    private LinearLayout pancel_picture_video;
    public static boolean bIsUiNeedUpdate = false;
    private boolean isFirstHandle = false;
    private int nScreenMode = 0;
    private boolean bisSetScreen = false;

    private View ll_feed_history;
    private View ll_petInfo;//宠物信息

    private int Record_type = 1;
    private ProgressDialog mRecordProgressDialog = null;
    private int record_running_time = 0;

    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";//设备当前时间
    private boolean bNoNeedRoadCamera = false;//无需连接cam

    private void initValue() {
        // bIsUiNeedUpdate is static, so clearing it here affects every instance.
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }

    private void showIndicateDialog() {
        // Runs 500 ms later on the main thread. The views are looked up by id when it runs, not
        // when it is scheduled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list = new ArrayList<IndicateBean>();
                list.add(new IndicateBean(findViewById(R.id.pancel_snap), LangComm.getString("ly_snap"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_record), LangComm.getString("ly_record"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_quiet), LangComm.getString("ly_quiet"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_talk), LangComm.getString("ly_talk"), true));

                list.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false));

                list.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("guide_feed_history"), false, true));
                list.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("guide_feed_data"), false));

                list.add(new IndicateBean(findViewById(R.id.pancel_picture_video), LangComm.getString("ly_picture_video"), true));
                list.add(new IndicateBean(findViewById(R.id.btnimg_fullscreen), LangComm.getString("ly_fullscreen"), false));
                list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));

                IndicateDialog.showIndicate(LyFeederSelnerelNewCartoonActivity.this, list, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        AppLog.Loge("-----showBefoer---index:" + index);
                    }

                    @Override
                    public void showAfter(int index) {
                        AppLog.Loge("-----showAfter---index:" + index);
                    }

                    @Override
                    public void complete() {
                        // The bind-pet dialog appears only when the per-device flag stored under
                        // "DevInfo" is true. A missing key reads as false.
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();//第一次显示
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, so the message posted in
        // onResume is dropped if the activity stops before it is handled.
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LgqLogPlus.d("stopShow333333");
        // All steps share one try, in this order. A throw skips the remaining steps and is
        // reported to Bugly instead of crashing.
        try {
            SaveRecord();
            isShow = false;
            if (mCamera != null) {
                // Speaking and listening are stopped before the show. mIsListening and mIsSpeaking
                // keep their values so onResume can restart them.
                mCamera.stopSpeaking(mSelectedChannel);
                mCamera.stopListening(mSelectedChannel);
                mCamera.stopShow(mSelectedChannel);
            }
            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
            if (mRecordProgressDialog != null)
                showProgressDlg(false);

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LgqLogPlus.d("startShow333333");
        if (null != mCamera) {
            if (null != monitor) {
                // The monitor is attached to the selected channel before startShow.
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);
            }
            this.mCamera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);
            // Restarts only the audio directions that were active before the pause.
            if (mIsListening)
                mCamera.startListening(mSelectedChannel);

            if (mIsSpeaking)
                mCamera.startSpeaking(mSelectedChannel);
        }
        AppUtils.sendMessage(4
                , null, mMessageHandler);

    }

    private void onResumeWay() {
        setTitle();
        checkUpdateTimeZone();
        showRecodeSaveDialog();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        getDevBindPet();
        checkTalkState();

        // The refresh broadcast is sent only after devTime has been set.
        if (!AppUtils.IsNullString(devTime)) {
            AppLog.Loge("通知刷新一下数据");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
            intent.putExtra("timeZone", timezoneresp);
            intent.putExtra("time", devTime);
            intent.setAction("com.feed_food_success_status");
            sendBroadcast(intent);

        }
        isNeedSavePhoto = true;
        if (!isShow) {
            isShow = true;
        }
        // bNoNeedRoadCamera is false only until the first reload, so the first pass goes through
        // Event_ReloadCamera and later passes reuse the existing camera. A null mCamera also falls
        // back to the reload path.
        if (bNoNeedRoadCamera && mCamera != null) {
            if (mCamera != null) {
                LiveCheckAliveAndRestartShow();
                if (mIsListening)
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                if (mIsSpeaking)
                    mCamera.startSpeaking(mSelectedChannel);
                if (monitor != null) {
                    try {
                        monitor.attachCamera(mCamera, mSelectedChannel);
                        monitor.registerMonitor(this);
                    } catch (Exception e) {
                        AppLog.Loge("出现异常 monitor.attachCamera");
                        e.printStackTrace();
                    }
                }
                progressbar_loading.setVisibility(View.VISIBLE);
                bgimg.setVisibility(View.VISIBLE);
            }
        } else {
            Event_ReloadCamera();
            // Set after the first reload so later calls take the reuse path above.
            bNoNeedRoadCamera = true;
        }
        dealWithPermission();
    }

    private void setTitle() {
        if (tv_title == null) {
            return;
        }
        // mDevice is refreshed from DeviceList, with mDeviceInfo as the fallback. An empty
        // nickname leaves the current title in place; the title is cleared only when neither
        // device is available.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            String nickName = mDevice.getNickName();
            if (!AppUtils.IsNullString(nickName)) {
                tv_title.setText(nickName);
            }
        } else if (mDeviceInfo != null) {
            String nickName = mDeviceInfo.getNickName();
            if (!AppUtils.IsNullString(nickName)) {
                tv_title.setText(nickName);
            }
        } else {
            tv_title.setText("");
        }
    }


    private void Event_ReloadCameraByNetChange() {
        if (mCamera != null && mDevice != null && mCamera != null) {
            // A reload always returns to the portrait layout (nScreenMode 2) and resets
            // bisSetScreen.
            nScreenMode = 2;
            bisSetScreen = false;
            setupViewInPortraitLayout();
            LiveCheckAliveAndRestartShow();
        }
    }

    private void Event_ReloadCamera() {
        if (mCamera != null && mDevice != null && mCamera != null) {
            nScreenMode = 2;
            bisSetScreen = false;
            setupViewInPortraitLayout();
            // Reconnects only when the session is down or the device reports tutkOnline false. The
            // show check below runs in both cases.
            if (!mCamera.isSessionConnected() || !mDevice.tutkOnline) {
                LiveDevReconnect();
            }
            LiveCheckAliveAndRestartShow();
        }
    }

    private void LiveCheckAliveAndRestartShow() {
        // Reassigns mCamera from the global CameraList on every call. If the UID is no longer
        // listed, mCamera becomes null here and the early return leaves the views untouched.
        if ((mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList)) == null
                || bgimg == null || progressbar_loading == null) {
            return;
        }
        progressbar_loading.setVisibility(View.VISIBLE);
        bgimg.setVisibility(View.VISIBLE);
        try {
            mCamera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
                return;
            }
            if (mCamera == null) {
                return;
            }
            try {
                // Connection and IOCtrl requests run on a new thread, so this method returns
                // before the camera is started.
                new Thread() {
                    public void run() {
                        StartCameraShow();
                        LgqLogPlus.e("重新链接mCamera===============" + mDeviceInfo.getUID());
                        // Credentials come from mDevice first, then mDeviceInfo, then a fresh
                        // lookup in DeviceList. A source is used only when both account and
                        // password are non-empty; if none qualifies, start() is not called.
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                            mCamera.start(0, mDeviceInfo.getView_Account(), mDeviceInfo.getView_Password());
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        } else {
                            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                mCamera.start(0, mDevice.View_Account,
                                        mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            }
                        }
                        // These three requests are sent whether or not start() ran above.
                        mCamera.sendIOCtrl(0, 808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        mCamera.sendIOCtrl(0, 810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUi() {
        if (mCamera == null)
            return;
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        // mDevice is dereferenced without a null check, so it must be set whenever mCamera is.
        mConnStatus = mDevice.Status;
        tv_status.setText(mConnStatus);
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    private void changeConfiguration(int ori) {
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        // The recording timer is stopped before the layout switch and restarted after it.
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. nScreenMode
        // becomes 1 for landscape and 2 for portrait; any other orientation keeps the current
        // layout.
        if (config.orientation == 2) {
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == 1) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }
        if (mIsRecording) {
            // The timer restarts two behind the stored count, so a running time of 10 resumes from
            // 8.
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes mDevice and mCamera from the global lists before rebuilding the layout. The
        // steps after this match changeConfiguration.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
                AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        if (config.orientation == 2) {
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == 1) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }
    }

}
