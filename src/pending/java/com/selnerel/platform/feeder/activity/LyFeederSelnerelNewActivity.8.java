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
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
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
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    public static boolean bIsUiNeedUpdate = false;
    private ImageButton btnRecord;
    private boolean isShow;
    private String mDevUID;
    public Dialog mSaveRecodeDialog;
    private int mSelectedChannel;
    private MyViewPager mViewPager;
    private Monitor monitor = null;
    private MyCamera mCamera = null;

    private DeviceInfo mDevice = null;//点击到网络列表中的设备信息
    private int record_running_time = 0;//记录手机端录制本地视频的时长 单位是秒

    private Chronometer chr_recording_timer;

    private boolean isTimerRuning = false;//表示计时器是否在运行 用来标识

    private void TimerHandleStartOnChange(int valtime) {
        if (chr_recording_timer == null)
            return;
        if (!isTimerRuning && chr_recording_timer != null) {
            RecTimerShow();
            // Backdating the base by valtime seconds makes the chronometer start already showing
            // that duration, e.g. valtime 5 shows 00:05 at once.
            chr_recording_timer.setBase(SystemClock.elapsedRealtime() - 1000L * valtime);
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null)
            return;
        if (isTimerRuning && chr_recording_timer != null) {
            chr_recording_timer.stop();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            isTimerRuning = false;
        }
    }

    private void TimerHandlerStop() {
        if (chr_recording_timer == null)
            return;
        if (isTimerRuning && chr_recording_timer != null) {
            HideTimerHandler();
            chr_recording_timer.stop();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            isTimerRuning = false;
        }
        // Unlike TimerHandleStopOnChange, this also hides the timer and resets the recorded
        // seconds, even if the timer was not running.
        record_running_time = 0;
    }

    private void HideTimerHandler() {
        //这里做隐藏的handler
        HideTimerHide();
    }

    private void notifyRecordingBtn() {
        if (mIsRecording) {
            if (btnRecord != null)
                btnRecord.setImageResource(R.drawable.pw_recording_new);
        } else {
            if (btnRecord != null) {
                // The idle icon follows the dark mode setting, the recording icon does not.
                int imgsrc = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecord.setImageResource(imgsrc);
            }
        }
    }

    private void StartCameraShow() {
        // Only runs while isShow is set, and only when both the camera and the device entry are
        // found for mDevUID.
        if (isShow) {
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

            if (mCamera == null || mDevice == null)
                return;

            // startShow runs on its own thread, so refreshUi below runs without waiting for the
            // stream to start.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startShow(mSelectedChannel, LyFeederSelnerelNewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();

            refreshUi();
        }
    }

    private int SetDeviceTimezoneVal(DeviceInfo dev, MyCamera cam, byte[] byTimezoneData) {
        int timezoneVal = -1;
        if (null == dev) {
            return timezoneVal;
        }
        if (null != cam) {
            // getGMTDiff is divided by 60, so a diff of 480 gives 8 and the value compared and
            // stored here is in hours.
            timezoneVal = cam.getGMTDiff() / 60;//获取设备的时区值 时区差(以分钟为基准)
        }

        // A zero result leaves the stored TimezoneOffset unchanged, and a null device returns -1
        // without touching anything.
        if (0 != timezoneVal) {
            dev.TimezoneOffset = timezoneVal;
        }
        return timezoneVal;
    }

    /**
     * 获取设备时区是不是合理 和手机是否是相同的时区
     */
    private void GetTimezoneCheckIsSameValue(MyCamera cam) {
        int timezone_camera = 0;
        // A null camera counts as zone 0, so the dialog appears whenever the phone is not at
        // UTC+0.
        if (null != cam) {
            timezone_camera = cam.getGMTDiff() / 60;//获取设备的时区值 时区差(以分钟为基准)
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        int offset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());//手机所在时区经过夏令时校对后的时间差
        // Integer division drops the minutes, so a +5:30 zone gives 5 and is compared as whole
        // hours against the camera value.
        int current_timezone = offset / 3600000;//得到小时的值
        if (current_timezone != timezone_camera) {
            View_ShowChangeTImezoneDialog(cam, current_timezone);
        }

    }

    private void View_ShowChangeTImezoneDialog(MyCamera cam, int current_timezone) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // Devices whose mode is 0 never get the time zone dialog.
        if (mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }

        String note = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), note, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts whole hours to minutes for the device, e.g. 8 becomes 480.
                int offsetVal = (current_timezone * 3600 * 1) / 60;
                if (mLoadingDialog == null) {
                    initLoadingDialog();
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                cam.sendIOCtrl(0, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(0x10c, cam.getIsSupportTimeZone(), offsetVal));
            }
        });
    }

    ProgressDialog mLoadingDialog;

    /**
     * The dialog can be dismissed by back or an outside touch while the time zone command is
     * pending.
     */
    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 根据时区的值来显示时间值
     *
     * @param param 设备发来的时间值  相对于0时区的时间差 以分钟为单位
     */
    private void UiSetDevDate(int param) {
        // The minutes are turned into milliseconds, e.g. 480 gives 28,800,000.
        long localtime = param * 60 * 1000;
        String val = DateUtil.Dev_ShowDevDate(this, localtime);
        AppLog.Loge("设备上的时间为：" + val);
    }

    /**
     * 向系统相册中添加拍到的照片
     * 通知系统扫描该文件
     */
    private void BroadcastSysNewPhoto(Context context, String path) {
        // Asks the media scanner to index the file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<FeederSelnerelDataFragment> mfragmentList = null;

        public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataFragment> fragments) {
            super(fm);
            this.mfragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            FeederSelnerelDataFragment fragment = mfragmentList.get(position);
            // A fragment that is already added cannot be returned as a new page, so it is swapped
            // in at the current position instead.
            if (!fragment.isAdded()) {
                return fragment;
            } else {
                replaceCurrentFragment(fragment);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every data fragment reports POSITION_NONE, so notifyDataSetChanged rebuilds all
            // pages, not only the replaced one.
            if (object instanceof FeederSelnerelDataFragment) { //如果是我们想要刷新的fragment，返回POSITION_NONE，从而实现刷新
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 更新页面
         *
         * @param fragment 替换当前页的fragment
         */
        public void replaceCurrentFragment(FeederSelnerelDataFragment fragment) {

            int pos = mViewPager.getCurrentItem();
            FeederSelnerelDataFragment oldFragment = mfragmentList.get(pos);
            if (oldFragment == null) {
                return;
            }
            // startUpdate and finishUpdate bracket the manual transaction so the pager sees one
            // consistent update.
            startUpdate(mViewPager);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(pos, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // Page 0 is always reported as selected, whatever position was replaced.
            pageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public void onLongClick(UUID uuid) {

    }

    protected AppProgressDialog mFeedLoadingProgressDialog;

    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(this);
        }
    }

    private void showLoadFeedProgressDlg(boolean status) {
        // Does nothing until InitFeedProgressDlg has created the dialog; true shows a feeding
        // toast rather than the dialog.
        if (mFeedLoadingProgressDialog == null) {
            return;
        }

        if (status) {
            AppToast.show(this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(this);
        }
    }

    private void StopVideoStream() {
        // Speaking and listening are stopped before the video show on the same channel.
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }
    }

    /**
     * 监听手机网络的连接变化
     */
    private void listenConnectChance() {
        try {
            // requestNetwork with a NetworkCallback needs API 21, so older devices get no
            // connectivity updates.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // An empty NetworkRequest matches any network; message 3 reports a network
                    // becoming available and message 2 one being lost.
                    cm.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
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
                            AppToast.showWrong(LyFeederSelnerelNewActivity.this, LangComm.getString("http_error_0"));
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
                }
            }
        } catch (Exception e) {
            // Any failure to register is reported to the crash service and does not stop the
            // activity.
            CrashReport.postCatchedException(e);
        }
    }

    private boolean bNoNeedRoadCamera = false;//标识要不要播放摄像机 做控制只用

    /**
     * 设置界面跳转过来的事件回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]" + "resultCode[" + resultCode + "]");
        // Code 99 reattaches the monitor to the current camera and channel, with zoom capped at
        // 3x.
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.f);

            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 3001) {//取消共享的回调
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();
                int opponent = bd.getInt("cmd");//1代表自己解绑 2代表取消授权
                // cmd 1 means the user unbinds the device, cmd 2 means sharing is revoked; both
                // mark the UID in BleSharedPre before the server request.
                if (1L == opponent) {//用户自己解绑
                    // 将解绑的设备UID存在sharePrefs里面，用于判断此设备能否绑定
                    BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2L == opponent) {
                    // 取消授权，回首页
                    AppLog.Loge("取消授权后，接收到");
                    // 将解绑的设备UID存在sharePrefs里面，用于判断此设备能否绑定
                    BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, true);
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }
            } else if (resultCode == 1111) {
                showIndicateDialog();
            }
        }

    }

    private void showRecodeSaveDialog() {
        boolean isAutoSaveRecode = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + isAutoSaveRecode);
        if (isAutoSaveRecode && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            // The flag is cleared even when no dialog is shown, so each auto-saved recording is
            // announced at most once.
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quit runs before the EventBus unregister, so subscribers stay live during it.
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
    }

    //EventBus事件接收
    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    //监听接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msgEvent) {//刷新界面
        switch (msgEvent.getEvent()) {
            case 277:
                int position = (int) msgEvent.getData();
                break;

            case 278:
                boolean isSuccess = (boolean) msgEvent.getData();
                // Sets the shared static flag that other screens can read to decide on a refresh.
                bIsUiNeedUpdate = true;
                break;

            case 281:
                changeConfiguration(0);
                break;

            case 293:
                //及时刷新摄像机状态
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                // Forwards event 294 to the handler as message 108.
                Message message0 = handler.obtainMessage();
                message0.what = 108;
                handler.sendMessage(message0);
                break;
            case 1286:
                //触屏投喂的最大份数
                int weight = (int) msgEvent.getData();
                AppLog.Loge("设置喂食器按键喂食最大份数：" + weight);
                setPressFeedMaxWeight(weight);
                break;

            default:

                break;
        }
    }

    /**
     * 根据几天前的整点时刻来获取时间
     *
     * @param indexDay 前几天
     * @return 秒级时间戳
     */
    private long getIndexDayOfTime(int indexDay) {

        SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd");
        //现在的日历
        Calendar c = Calendar.getInstance();

        //获取系统的时区差（小时）
        int zoneOffset = c.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);

        //夏令时差（小时）
        int dstOffset = c.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);

        //先在毫秒中减去  时区 的差
        c.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        //再在小时中减去 时区 的差
        c.add(Calendar.HOUR, -(zoneOffset + dstOffset));

        // setTime resets the calendar to the current moment, so the result depends only on this
        // time and the day shift below.
        c.setTime(new Date());
        //再根据需要，减去天数
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - indexDay);
        //转成秒并加上一天
        long time = c.getTime().getTime() / 1000 + 86400;
        return time;
    }

    /**
     * 根据几天前的整点时刻来获取时间
     *
     * @param now      当前时间  字符串格式
     * @param indexDay 前几天
     * @return 秒级时间戳
     */
    private long getIndexDayOfDevTime(String now, int indexDay) {

        // A null or empty time string, or one that fails to parse as yyyy-MM-dd HH:mm:ss, gives 0.
        if (AppUtils.IsNullString(now)) {
            return 0;
        }

        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //现在的日历
            Calendar c = Calendar.getInstance();
            //获取系统的时区差（小时）
            int zoneOffset = c.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
            //夏令时差（小时）
            int dstOffset = c.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            //先在毫秒中减去  时区 的差
            c.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
            //再在小时中减去 时区 的差
            c.add(Calendar.HOUR, -(zoneOffset + dstOffset));
            // The string is parsed in the phone's default time zone, and this replaces the offsets
            // added above.
            c.setTime((Date) fm.parse(now));
            //再根据需要，减去天数
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - indexDay);
            //转成秒并加上一天
            long time = c.getTime().getTime() / 1000 + 86400;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(time));
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 点击解绑设备
     * @param owner 操作者
     * @param devid 设备id
     * @param platform 平台
     * @param totalToken 用户token
     */
    private void Serv_DelDevWorker(final String owner, final String devid, final String platform,final String totalToken) {
        new Thread() {
            public void run() {

                // The device is looked up again on this thread; with no device or an empty device
                // code, the method returns without posting any message.
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }

                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

                    private void sendMeg(int code, String msg) {
                        Message msgMessage = handler.obtainMessage();
                        // Message 1011 carries the device id, code and text to the handler for the
                        // UI thread.
                        msgMessage.what = 1011;
                        Bundle b = new Bundle();
                        b.putString("requestDevice", devid);
                        b.putInt("code", code);
                        b.putString("strmsg", msg);
                        b.putByteArray("data", null);
                        msgMessage.setData(b);

                        handler.sendMessage(msgMessage);
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        sendMeg(code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseInfo) {
                        // Code 1000 marks success; SerHandlerUnbinddev posts event 276 and quits
                        // only for this code.
                        sendMeg(1000, "");
                    }
                });

            }
        }.start();
    }
    private void SerHandlerUnbinddev(Bundle b) {
        int code = b.getInt("code");

        if (code == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(LyFeederSelnerelNewActivity.this, LangComm.getString("unbind_failure"));
        }
    }


    //取消共享调用
    private void Serv_CancelPremissDevWorker(final String owner, final String devid) {
        new Thread() {
            public void run() {

                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), owner, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int statusCode, String errorMsg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewActivity.this, statusCode, errorMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseInfo) {
                        // Unlike unbinding, the result here is acted on straight from the network
                        // callback, not passed through the handler.
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        quit();
                    }
                });
            }
        }.start();
    }

    /**
     * 对讲一段时间后自动停止说话，恢复监听
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        /**
         * Clearing both fields ends the loop at its next check, before the 2.6 s countdown can
         * stop speaking.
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
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                // Each 100 ms tick takes 4 from step, so from 100 it first goes negative on the
                // 26th tick, about 2.6 s after start; then speaking stops and listening resumes.
                // An interrupted sleep skips the decrement and so lengthens the wait.
                step -= 4;
                if (step >= 0) {
                    continue;
                }
                if (mIsSpeaking) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    stopThread();
                }
                break;
            }
        }
    }
}
