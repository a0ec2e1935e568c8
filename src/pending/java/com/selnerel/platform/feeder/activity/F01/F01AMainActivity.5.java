package com.selnerel.platform.feeder.activity.F01;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private MonitorF01 monitor = null;
    private TextView tv_tutkStatus, tv_title;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mDevUID, mDevUUID, mConnStatus = "";
    private int mSelectedChannel, Record_type = 1;
    private DeviceInfo mDeviceInfo;
    private boolean mIsListening = false, mIsSpeaking = false;
    public static boolean bIsUiNeedUpdate = false;
    private boolean bNoNeedRoadCamera = false, isOnResume = false;
    private ImageView bgimg;
    private RelativeLayout loadli;
    private ProgressDialog mRecordProgressDialog = null;
    private boolean isShow;
    private int nScreenMode = 0;
    private boolean bisSetScreen = false;

    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";

    private static boolean isNeedSavePhoto = false;


    /**
     * Reconnects the live session. When no camera is held yet, it fetches one and calls itself
     * again. Otherwise the blocking IOCTRL and start calls run on a new thread so the UI thread is
     * not held up.
     */
    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
            } else {
                if (mCamera != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            mCamera.sendIOCtrl(0, 810,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                            // Show starts before the session login below. Login credentials are
                            // taken from mDevice first, then mDeviceInfo, then a fresh lookup in
                            // AppContext1.DeviceList. Each source needs both a non-empty account
                            // and a non-empty password.
                            mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                            LgqLogPlus.e("重新链接mCamera.connect(00000cx000000000=cx== " + mDeviceInfo.getUID());
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                                if (mCamera == null) return;
                                mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                            } else {
                                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                                if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                    mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                    mCamera.sendIOCtrl(0, 882,
                                            AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                    mCamera.sendIOCtrl(0, 802,
                                            AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                                }
                            }

                            // These requests are sent even when no credentials were found and
                            // start was skipped.
                            mCamera.sendIOCtrl(0, 808,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                            mCamera.sendIOCtrl(0, 816,
                                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                            mCamera.sendIOCtrl(0, 810,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending handler message so none runs after the activity is hidden.
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        try {
            // Speaking, listening and show are stopped on the selected channel before the monitor
            // detaches. mIsListening and mIsSpeaking are left untouched so onResume can restore
            // them.
            SaveRecord();
            isShow = false;
            if (mCamera != null) {
                mCamera.stopSpeaking(mSelectedChannel);
                mCamera.stopListening(mSelectedChannel);
                mCamera.stopShow(mSelectedChannel);
                LgqLogPlus.d("stopShow11111");
                if (monitor != null) {
                    monitor.deattachCamera();
                    monitor.unregisterMonitor(this);
                }
            }
            if (mRecordProgressDialog != null) {
                showProgressDlg(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported and swallowed so the pause always completes.
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        AppUtils.sendMessage(4, null, mMessageHandler);
        LgqLogPlus.d("startShow11111");
        if (mCamera != null) {
            if (monitor != null) {
                // The monitor is reattached and registered before startShow, pairing with the
                // detach in onPause.
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);
            }

            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
            if (mIsListening) {
                mCamera.startListening(mSelectedChannel);
            }
            if (mIsSpeaking) {
                mCamera.startSpeaking(mSelectedChannel);
            }
        }
    }

    private void onResumeWay() {
        checkUpdateTimeZone();
        showRecodeSaveDialog();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        getDevBindPet();
        checkTalkState();
        // The refresh broadcast goes out only once a device time is known. Its startTime is the
        // day index 1 taken from mDeviceTime.
        if (!AppUtils.IsNullString(devTime)) {
            AppLog.Loge("通知刷新一下数据");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));// 当天开始时间
            intent.putExtra("timeZone", timezoneresp);
            intent.putExtra("time", devTime);
            intent.setAction("com.feed_food_success_status");
            sendBroadcast(intent);
        }
        isNeedSavePhoto = true;
        if (isShow == false) {
            isShow = true;
        }
        // The first pass does a full Event_ReloadCamera and sets bNoNeedRoadCamera. Later passes
        // only restart the show, restore audio and reattach the monitor.
        if (bNoNeedRoadCamera && mCamera != null) {
            if (mCamera != null) {
                LiveCheckAliveAndRestartShow();
                if (mIsListening) {
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                }
                if (mIsSpeaking) {
                    mCamera.startSpeaking(mSelectedChannel);
                }
                if (monitor != null) {
                    try {
                        // An attach failure is logged only, so the loading overlay below is still
                        // shown.
                        monitor.attachCamera(mCamera, mSelectedChannel);
                        monitor.registerMonitor(F01AMainActivity.this);
                    } catch (Exception e) {
                        AppLog.Loge("出现异常 monitor.attachCamera");
                        e.printStackTrace();
                    }
                }
                loadli.setVisibility(View.VISIBLE);
                bgimg.setVisibility(View.VISIBLE);
            }
        } else {
            Event_ReloadCamera();
            bNoNeedRoadCamera = true;
        }
        dealWithPermission();
    }

    private void setTitle() {
        // Prefers the nickname from the main device list and falls back to mDeviceInfo. An empty
        // nickname leaves the current title in place. The title is cleared only when neither
        // device is found.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            String NickName = mDevice.getNickName();
            if (!AppUtils.IsNullString(NickName)) {
                tv_title.setText(NickName);
            }
        } else {
            if (mDeviceInfo != null) {
                String NickName = mDeviceInfo.getNickName();
                if (!AppUtils.IsNullString(NickName)) {
                    tv_title.setText(NickName);
                }
            } else {
                tv_title.setText("");
            }
        }
    }

    /**
     * Same as Event_ReloadCamera but without the reconnect check. After a network change it only
     * resets to portrait and restarts the show.
     */
    private void Event_ReloadCameraByNetChange() {
        if (mCamera != null && mDevice != null) {
            if (mCamera != null) {
                nScreenMode = 2;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                LiveCheckAliveAndRestartShow();
            }
        }
    }

    private void Event_ReloadCamera() {
        if (mCamera != null && mDevice != null) {
            if (mCamera != null) {
                // Screen mode 2 with bisSetScreen cleared forces the portrait layout to be set up
                // again.
                nScreenMode = 2;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                // Reconnects only when the session is down or the device is marked offline. The
                // show restart below runs in every case.
                if (!mCamera.isSessionConnected() || !mDevice.tutkOnline) {
                    LiveDevReconnect();
                }
                LiveCheckAliveAndRestartShow();
            }
        }
    }

    private void refreshUi() {
        if (mCamera == null) return;
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        // mDevice must be non-null here. The channel comes from the entry held before the lookup
        // below replaces mDevice.
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // If the UID is no longer in the list, the status label keeps its old text.
        if (mDevice != null) {
            mConnStatus = mDevice.tutkStatus;
            tv_tutkStatus.setText(mConnStatus);
        }
    }

}
