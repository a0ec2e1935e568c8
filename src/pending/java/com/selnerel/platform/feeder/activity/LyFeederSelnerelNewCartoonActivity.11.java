package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    ProgressDialog mLoadingDialog;
    protected AppProgressDialog mFeedLoadingProgressDialog;
    public static boolean bIsUiNeedUpdate = false;
    public Dialog mSaveRecodeDialog;

    private String mDevUID;
    private Monitor monitor = null;
    private MyCamera mCamera = null;//设备
    private int mSelectedChannel;
    private DeviceInfo mDevice = null;
    private MyViewPager mViewPager;

    //---iot 相关
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bNoNeedRoadCamera=false;

    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        // The dialog can be closed with back or by touching outside it.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    private void UiSetDevDate(final int getDevTime) {
        // getDevTime is in minutes; 90 becomes 5,400,000 ms. The product is an int, so it stays in
        // range only up to 35791 minutes.
        String strDevData = DateUtil.Dev_ShowDevDate(this, getDevTime * 60 * 1000);
        AppLog.Loge("设备上的时间为：" + strDevData);
    }

    private void BroadcastSysNewPhoto(Context context, String filepath) {
        // Asks the media scanner to index the file so it shows in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filepath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void StopVideoStream() {
        if (mCamera != null) {
            // Talk stops first, then listening, then the video display on the same channel.
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow11111");
        }
    }

    private void listenConnectChance() {
        try {
            // requestNetwork and NetworkCallback need API 21, so older systems get no connectivity
            // updates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            NetworkRequest request = new NetworkRequest.Builder().build();

            // These callbacks come from the connectivity service thread, so work meant for the UI
            // goes through mMessageHandler: 3 when a network is available, 2 when it is lost.
            manager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    AppLog.Loge("onAvailable网络在线");
                    AppUtils.sendMessage(3, null, mMessageHandler);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.Loge("onLost网络丢失");
                    AppToast.showWrong(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("http_error_0"));
                    AppUtils.sendMessage(2, null, mMessageHandler);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    AppLog.Loge("onLinkPropertiesChanged");
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    AppLog.Loge("onCapabilitiesChanged");
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    AppLog.Loge("onLosing");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.Loge("onUnavailable");
                }
            });
        } catch (Exception e) {
            // Any failure while registering is reported to Bugly and swallowed, leaving the screen
            // without network callbacks.
            CrashReport.postCatchedException(e);
        }
    }

    //判断是否有录像保存的成功的提示
    private void showRecodeSaveDialog() {
        //获取获取是否需要提示录像保存成功
        boolean haveNeedToshow = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + haveNeedToshow);
        if (haveNeedToshow && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            // The flag is cleared whenever it was set and the activity is not finishing, even if
            // the dialog is null or already visible, so each saved recording is announced at most
            // once.
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onDestroy() {
        // quit runs after the base teardown; the EventBus registration is removed last.
        super.onDestroy();
        quit();
        bNoNeedRoadCamera=false;
        EventBus.getDefault().unregister(this);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<FeederSelnerelDataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fragmentManager, List<FeederSelnerelDataFragment> fragmentList) {
            super(fragmentManager);
            mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            FeederSelnerelDataFragment Fragment = mfragmentList.get(i);
            // A fragment that is not yet added is handed to the pager as is; one already added is
            // swapped in place of the current page first.
            if (!Fragment.isAdded()) {
                return Fragment;
            }
            replaceCurrentFragment(Fragment);
            return Fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataFragment) {
                // Reporting every data fragment as POSITION_NONE makes notifyDataSetChanged
                // rebuild all pages instead of keeping the old ones.
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void replaceCurrentFragment(FeederSelnerelDataFragment newFragment) {
            int ViewPosition = mViewPager.getCurrentItem();
            FeederSelnerelDataFragment oldFragment = mfragmentList.get(ViewPosition);
            if (oldFragment == null) {
                return;
            }
            // startUpdate and finishUpdate bracket the manual transaction so the pager sees it as
            // one update.
            startUpdate(mViewPager);

            // commitAllowingStateLoss lets the swap run even after state is saved; in that case it
            // is not kept if the activity is restored.
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment).add(mViewPager.getId(), newFragment).commitAllowingStateLoss();

            mfragmentList.set(ViewPosition, newFragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // The listener is always told page 0, whatever position was replaced.
            pageChangeListener.onPageSelected(0);
        }
    }

    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(LyFeederSelnerelNewCartoonActivity.this);
        }
    }

    private void showLoadFeedProgressDlg(boolean bShow) {
        // Does nothing until InitFeedProgressDlg has created the dialog. When showing, only a
        // toast appears.
        if (mFeedLoadingProgressDialog == null) {
            return;
        }
        if (bShow) {
            AppToast.show(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
        }
    }

    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLongClick(UUID uuid) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        int event = msg.getEvent();
        if (event == 2387) {
            // start the video stream off the main thread, then attach the monitor and listen
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            monitor.setMaxZoom(3.0F);
            monitor.attachCamera(mCamera, mSelectedChannel);
            mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);
        }
        if (event == 277) {
            int userId = (int) msg.getData();
        } else if (event == 278) {
            boolean needUpdate = (boolean) msg.getData();
            bIsUiNeedUpdate = true;
        } else if (event == 281) {
            changeConfiguration(0);
        } else if (event == 293) {
            Event_ReloadCameraByNetChange();
        } else if (event == 294) {
            Message message = handler.obtainMessage();
            message.what = 108;
            handler.sendMessage(message);
        } else if (event == 1286) {
            // The payload for this event is the largest number of portions for a button feed.
            int maxWeight = (int) msg.getData();
            AppLog.Loge("lgq设置喂食器按键喂食最大份数：" + maxWeight);
            setPressFeedMaxWeight(maxWeight);
        }
    }

    private long getIndexDayOfTime(int index) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The offset is in whole hours, taken from the zone and daylight-saving offsets of the
        // default calendar.
        int space_dati = -(calendar.get(java.util.Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + calendar.get(java.util.Calendar.DST_OFFSET) / (60 * 60 * 1000));
        calendar.add(java.util.Calendar.MILLISECOND, space_dati);
        calendar.add(Calendar.HOUR, space_dati);
        calendar.setTime(new Date());
        // A lenient Calendar rolls a day below 1 back into the previous month, so any index works
        // here.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
        Date date = calendar.getTime();
        // Result is in seconds and one day ahead of the chosen day: index 0 gives now + 86400,
        // index 1 gives the current instant.
        long l = date.getTime() / 1000 + 86400;
        return l;
    }


    private long getIndexDayOfDevTime(String strDevTime, int index) {
        // An empty string or an unparsable time both give 0.
        if (AppUtils.IsNullString(strDevTime)) {
            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            int space_dati = -(calendar.get(java.util.Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + calendar.get(java.util.Calendar.DST_OFFSET) / (60 * 60 * 1000));
            calendar.add(java.util.Calendar.MILLISECOND, space_dati);
            calendar.add(Calendar.HOUR, space_dati);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(strDevTime);
            calendar.setTime(date);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
            // Index 1 returns the parsed device time itself in seconds; index 0 returns it plus
            // 86400.
            long l = calendar.getTime().getTime() / 1000 + 86400;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(l));
            return l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void Serv_DelDevWorker(String strUser, String devid, String strPlatform, String token) {
        Thread trd = new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                // If the device is missing or has no code, no 1011 message is sent and the screen
                // gets no result.
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
                    return;
                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    private void sendMeg(int code, String strmsg) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1011;
                        Bundle mData = new Bundle();
                        mData.putString("requestDevice", devid);
                        mData.putInt("code", code);
                        mData.putString("strmsg", strmsg);
                        mData.putByteArray("data", null);
                        msg.setData(mData);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        sendMeg(code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object objData) {
                        // Code 1000 marks success; SerHandlerUnbinddev checks for the same value.
                        sendMeg(1000, "");

                    }
                });
            }
        };
        trd.start();
    }

    private void SerHandlerUnbinddev(Bundle bd) {
        int requestCode = bd.getInt("code");
        // On success the other screens get event 276 with this UID before this one closes.
        if (requestCode == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("unbind_failure"));
        }
    }

    private void Serv_CancelPremissDevWorker(String userName, String devUid) {
        Thread trd = new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
                    return;
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), userName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object objData) {
                        //operator unbind devs
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        quit();
                    }
                });
            }
        };
        trd.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.0F);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                // For 3001 with RESULT_OK the extras must contain "cmd": 1 unbinds the device, 2
                // cancels a shared permission.
                int nOperatorCode = data.getExtras().getInt("cmd");
                if (1 == nOperatorCode) {
                    // The BLE flag for this UID is stored before the server request is sent,
                    // whatever its outcome.
                    BleSharedPre.putBoolean(this, mDevUID, true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2 == nOperatorCode) {
                    AppLog.Loge("取消授权后，接收到");
                    BleSharedPre.putBoolean(this, mDevUID, true);
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }
            } else if (resultCode == 1111) {
                showIndicateDialog();
            }
        }
    }

    private void reconnectDevice() {
        if (mCamera == null || isFinishing())
            return;
        if (mCamera.isSessionConnected())
            return;
        // A connect status of 1 also skips reconnecting, the same as a live session.
        if (mCamera.getnConnectStatus() == 1)
            return;
        // Disconnecting first resets any half-open session before a fresh connect on the same UID.
        mCamera.disconnect();
        mCamera.connect(mDevUID);
        // This reads mDevice without a null check, so mDevice must already be set when the camera
        // exists. The session has to start before the IO control requests below can go out on
        // channel 0.
        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        /**
         * Setting step to 0 means that if this is called during the sleep, the next tick still
         * takes step to -4 and runs the speaking-to-listening switch once before the loop ends.
         */
        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        @Override
        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    sleep(100);
                    // Each tick takes 100 ms and removes 4 from step, so from 100 it first drops
                    // below zero on the 26th tick (100 - 4*26 = -4), about 2.6 s after start.
                    step -= 4;
                    if (step < 0) {
                        // Only a running talk session is turned back into listening; if nothing
                        // was being spoken, the thread just ends.
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                        }

                        stopThread();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
