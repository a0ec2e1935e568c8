package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.FoodStatusBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private static final int REQ_CODE_SETTING = 99;
    private static final int REQ_CODE_BIND_FIND = 3001;

    private TextView tv_weight_status;
    private ImageView pb_weight_status;

    private View view_deviceOffline;

    private MyViewPager mViewPager;
    private MonitorF01 monitor = null;
    private String mDevUID;

    private boolean mIsRecording = false;    //是否开启录制
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private DeviceInfo mDevice = null;

    private boolean isFirstHandle = false;
    private int nScreenMode = 0;// 1横屏,2竖屏
    private boolean bisSetScreen = false;//默认不设置
    private int record_running_time = 0;

    private MyCamera mCamera = null;
    private int mSelectedChannel;

    @Override
    public void onLongClick(UUID uuid) {
    }

    /**
     * This handler is bound to the main looper, so runnables posted to it run on the UI thread.
     */
    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private long countTime = 0;
    private long delayMillis = 1000;


    private void changeConfiguration(int cxt) {

        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        // The recording timer is stopped before the layout switch and resumed after it, so it is
        // not ticking while views are rebuilt.
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }

        // 设置横屏
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nScreenMode = 1;

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }
        if (mIsRecording) {
            // The elapsed recording count is pulled back by 2 before the timer restarts. Both
            // configuration paths do the same, so change them together.
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Device and camera are looked up again by mDevUID from the shared lists before handling
        // the new orientation.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        Configuration config = this.getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            nScreenMode = 1;

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏。
            nScreenMode = 2;
            setupViewInPortraitLayout();

        }
        if (mIsRecording) {
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }

    }

    private long getIndexDayOfDevTime(String dev_time, int lastDay) {
        if (AppUtils.IsNullString(dev_time)) return 0;
        long timeMillis = 0;
        try{
            Calendar calendar = Calendar.getInstance();

            int offsetInHours = -(calendar.get(Calendar.ZONE_OFFSET) / (1000 * 60 * 60) + calendar.get(Calendar.DST_OFFSET) / (1000 * 60 * 60));
            calendar.add(Calendar.MILLISECOND, offsetInHours);
            calendar.add(Calendar.HOUR, offsetInHours);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            calendar.setTime(format.parse(dev_time));//进行格式化设备返回日期字符
            // Calendar is lenient by default, so subtracting past the first of the month rolls
            // back into the previous month instead of failing.
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)-lastDay);//减去lastDay天
            // Result is in seconds: the parsed device time minus lastDay days, plus 86400. For
            // example, a parsed instant of T ms with lastDay 2 gives T/1000 - 172800 + 86400. An
            // empty dev_time or an unparsable one returns 0.
            timeMillis = (calendar.getTime().getTime()/1000) + (24*3600) ; //转换成秒，再加一天
            AppLog.Loge("打印的时间为："+ AppUtils.timeDateFormatNotSec(timeMillis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }


    /**
     * 删除设备服务
     */
    private void Serv_DelDevWorker(final String uid, final String uuid, final String plat, final String token) {

        new Thread() {
            @Override
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                // Without a device or device code no request is made, so no 1011 message is ever
                // sent.
                if (mDevice!=null && !AppUtils.IsNullString(mDevice.getDeviceCode())){
                    F01Biz.unBindF01Dev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object object) {
                            final Message msg = handler.obtainMessage();
                            msg.what = 1011;
                            Bundle bundle = new Bundle();
                            bundle.putString("requestDevice", uuid); //调用AJ接口的设备UUID
                            // 1000 marks success for SerHandlerUnbinddev; on failure the server
                            // code is passed through instead.
                            bundle.putInt("code", 1000);// 1000 接口调用成功返回
                            bundle.putString("strmsg", "");
                            bundle.putByteArray("data", null);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                        @Override
                        public boolean onFail(int code, String msg) {   //解绑失败
                            final Message msgerr = handler.obtainMessage();
                            msgerr.what = 1011;
                            Bundle bundle = new Bundle();
                            bundle.putString("requestDevice", uuid); //调用AJ接口的设备UUID
                            bundle.putInt("code", code);
                            bundle.putString("strmsg", msg);
                            bundle.putByteArray("data", null);
                            msgerr.setData(bundle);
                            handler.sendMessage(msgerr);
                            return false;
                        }
                    });
                }

            }
        }.start();
    }

    private void SerHandlerUnbinddev(Bundle bundle) {

        // Only code 1000 counts as unbound. Event 276 with the UID tells the main page to reload
        // its device list before this screen quits.
        if (bundle.getInt("code") == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));//通知主页更新设备列表
            quit();
        } else {
            ToastView.centerShow(this, LangComm.getString("unbind_failure"));
        }

    }

    /**
     * 取消设备被共享者授权
     */
    private void Serv_CancelPremissDevWorker(final String cusUid, final String devUid) {
        new Thread() {
            @Override
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice!=null && !AppUtils.IsNullString(mDevice.getDeviceCode())){
                    DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), cusUid, AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object object) {
                            EventBus.getDefault().post(new EBFragment(276, mDevUID));//通知主页更新设备列表
                            // The cached F01 details for this device code are dropped after
                            // authorization is cancelled, then the screen quits.
                            F01DetailsBean f01DetailsBean = DataCenterF01.getInforByCode(mDevice.getDeviceCode());
                            if (f01DetailsBean!=null){
                                DataCenterF01.removeF01Dev(f01DetailsBean);
                            }
                            quit();
                        }
                        @Override
                        public boolean onFail(int code, String msg) {
                            HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, code, msg);
                            return false;
                        }
                    });
                }

            }

        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode ["+ requestCode +"]resultCode["+resultCode+"]");

        switch (requestCode) {
            case REQ_CODE_SETTING:
                // Returning from settings rebinds the monitor to the camera and channel, with a
                // maximum zoom of 3.0.
                monitor = findViewById(R.id.monitor);
                monitor.setMaxZoom(3.0f);
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);

                break;
            case REQ_CODE_BIND_FIND:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // "cmd" 1 means unbind and 2 means cancel authorization. Any other value does
                    // nothing.
                    int dogId = bundle.getInt("cmd");
                    switch (dogId) {
                        case 1://解绑
                            // The per-UID flag is set before the server call and stays set whether
                            // or not the call succeeds.
                            BleSharedPre.putBoolean(this, mDevUID, true);
                            Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                            break;
                        case 2://取消授权
                            AppLog.Loge("取消授权后，接收到");
                            BleSharedPre.putBoolean(this, mDevUID, true);
                            Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                            break;
                    }

                } else if (resultCode == 1111) {
                    showIndicateDialog();
                }
                break;
            default:
                break;
        }


    }

    //---------------------------------------重新连接状态--------------------------------------
    /**
     * 启动心跳
     */
    public void onCreateHeartInfo_Dev() {
        countTime = 0;
        if (null != mHandler_heartInfo_Dev) {
            //先移除
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
        }
        // The first check runs at once; later ones are posted every delayMillis (1000 ms) on the
        // main looper.
        heartF01Ways();
        onConnectedDevInfo();
    }

    public void onConnectedDevInfo() {
        if (null != mHandler_heartInfo_Dev) {
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
            mHandler_heartInfo_Dev.postDelayed(heartInfo_DevRunnable, delayMillis);//delayMillis后执行runnable.
        }
    }

    /**
     * 心跳检测设备在线与余粮状态
     */
    private void heartF01Ways() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        AppLog.Loge("心跳检测设备余粮状态");
        // Status is compared with the localized "online" text, so it must hold the same localized
        // string.
        if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {

            AppLog.Loge("设备状态："+mDevice.Status);
            sendDevFoodStatus();

            view_deviceOffline.setVisibility(View.GONE);
        } else {
            tv_weight_status.setVisibility(View.VISIBLE);
            pb_weight_status.setVisibility(View.GONE);
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
            view_deviceOffline.setVisibility(View.VISIBLE);
        }
    }

    private void sendDevFoodStatus() {
        LgqLogPlus.d("获取余量");
        F01Biz.getF01FoodStatus(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("获取余粮状态接口异常，iStatus：" + code);
                // Only code 2003 switches to the progress indicator; other failures leave the
                // status views as they were.
                if (code == 2003) {
                    tv_weight_status.setVisibility(View.GONE);
                    pb_weight_status.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {

                FoodStatusBean foodStatusBean = (FoodStatusBean) data;
                AppLog.Loge("余粮状态获取成功返回");

                if (foodStatusBean != null) {
                    tv_weight_status.setVisibility(View.VISIBLE);
                    pb_weight_status.setVisibility(View.GONE);

                    int foodStatus = foodStatusBean.getStatus();
                    upLackfoodView(foodStatus);
                } else {
                    // A null result is treated like code 2003 and shows the progress indicator.
                    tv_weight_status.setVisibility(View.GONE);
                    pb_weight_status.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void reconnectDevice() {
        if (mCamera != null && !isFinishing()) {
            // Reconnects only when the session is down and the connect status is not 1. The old
            // connection is dropped first, then channel 0 is started with the stored view
            // credentials.
            if (!mCamera.isSessionConnected() && !(mCamera.getnConnectStatus() == 1)) {
                mCamera.disconnect();
                LgqLogPlus.d("重新链接4");
                mCamera.connect(mDevUID);
                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);

                // The three requests below pair the IOCtrl types 810, 808 and 816 with their
                // request structures, sent right after start.
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<FeederSelnerelDataF01Fragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataF01Fragment> list) {
            super(fm);
            mfragmentList = list;

        }

        @Override
        public Fragment getItem(int position) {
            FeederSelnerelDataF01Fragment fragment = mfragmentList.get(position);
            // A fragment that is already added cannot be added again, so it is swapped in at the
            // current position instead.
            if (fragment.isAdded()) {
                replaceCurrentFragment(fragment);//已经add过的fragment要先替换当前页
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataF01Fragment) {
                // Every FeederSelnerelDataF01Fragment reports POSITION_NONE, so
                // notifyDataSetChanged makes the pager recreate all of these pages.
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        public void replaceCurrentFragment(FeederSelnerelDataF01Fragment fragment) {
            int pos = mViewPager.getCurrentItem();

            FeederSelnerelDataF01Fragment oldFragment = mfragmentList.get(pos);
            if (oldFragment == null) {
                //为空,直接返回不处理了,不更新
                return;
            }

            // startUpdate and finishUpdate bracket the manual transaction so the pager sees it as
            // one update.
            startUpdate(mViewPager); //在显示新的fragment之间调用,和finishUpdate配对
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)//删除当前fragment,和add配合完成操作
                    .add(mViewPager.getId(), fragment)//添加fragment到viewpager
                    .commitAllowingStateLoss();

            // The list entry is replaced too, so getItem and getCount stay in step with what the
            // pager shows.
            mfragmentList.set(pos, fragment);//替换到指定的位置
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // This always reports page 0, whatever position was just replaced.
            pageChangeListener.onPageSelected(0);
        }


    }

    private class RadioCacheThread extends Thread {
        private boolean mIsRunning;
        int step = 100;

        public RadioCacheThread() {
            this.mIsRunning = false;
        }

        public void stopThread() {
            mIsRunning = false;
            // Clearing mIsRunning ends the loop at its next check. step is reset to 0 as well.
            step = 0;
        }

        @Override
        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    Thread.sleep(100);
                    // step starts at 100 and drops by 4 every 100 ms, so it goes below zero on the
                    // 26th tick, about 2.6 s later. The loop then ends, and if speaking it
                    // switches back to listening first.
                    step -= 4;
                    if (step < 0) {
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                            mIsListening = true;
                            mIsSpeaking = false;

                            stopThread();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt does not stop the thread; the loop keeps running while
                    // mIsRunning is true.
                    e.printStackTrace();
                }
            }
        }
    }

}
