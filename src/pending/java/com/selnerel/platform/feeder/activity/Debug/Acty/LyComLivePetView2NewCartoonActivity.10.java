package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.AlertDialog;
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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

    private static String TAG = "LyComLivePetView2NewActivity";

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mDevUID;
    private int mSelectedChannel;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private ImageView btnRecord;

    private Chronometer chr_recording_timer;

    private LinearLayout pancel_record_timer;    //录像定时器
    private View video_point;
    public static boolean bisLiveViewShow = true;


    private ProgressDialog mRecordProgressDialog = null;

    public Dialog mSaveRecodeDialog;


    private boolean isTimerRuning = false;
    private int record_running_time = 0;

    private ScheduledExecutorService scheduledExecutor;

    ConnectThread th_wakeup;

    private Handler mHandler_heartBeat = new Handler(Looper.getMainLooper());

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared. Other window flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void showProgressDlg(boolean isShow) {
        // This does nothing until InitProgressDlg has created the dialog.
        if (mRecordProgressDialog != null) {
            if (isShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
        }
    }

    private void InitProgressDlg() {
        // An existing dialog is reused, and its style settings are reapplied on every call.
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(LyComLivePetView2NewCartoonActivity.this);
        }
        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }


    private void StartCameraShow() {

        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        //核对标识
        if (mCamera != null && mDevice != null) {
            //开启一个线程直接进行观看视频
            new Thread(new Runnable() {
                public void run() {
                    LgqLogPlus.d("开启视频------");
                    mCamera.startShow(mSelectedChannel, LyComLivePetView2NewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SendAfterShowUi(mCamera);
                    GetDevSleepMode();
                    IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
                }
            }).start();

            // This runs immediately on the calling thread, without waiting for the stream thread.
            refreshUi();
        }
    }


    /* @param context
     * @param file_whole_path*/
    private void BroadcastSysNewPhoto(Context context, String file_whole_path) {

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file_whole_path));
        // The scan broadcast makes the new file visible to the media store and gallery apps.
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void StopVideoStream() {
        if (mCamera != null) {
            // The flags are cleared and the sound buttons redrawn before talk, listen and video
            // are stopped.
            mIsListening = false;
            mIsSpeaking = false;
            refresh_btnSoundUi();
            mCamera.stopSpeaking(mSelectedChannel);

            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }
    }


    private void TimerHandleStart() {
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }
        record_running_time = 0;
        // The guard keeps a running timer from being rebased. record_running_time is still zeroed
        // above on every call.
        if (isTimerRuning == false) {
            RecTimerShow();

            // A base of "now" makes the display start at 00:00.
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    private void TimerHandleStartOnChange(int show_seconds) {
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }

        if (isTimerRuning == false) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                // The base is moved back so the chronometer resumes from show_seconds. For
                // example, 75 gives elapsedRealtime() - 75000 ms and displays 01:15. The 1000L
                // keeps the multiply in long.
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - show_seconds * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }

    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }

        if (isTimerRuning == true) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                // The base is reset after stopping so a later plain start counts from zero. Unlike
                // TimerHandlerStop, the timer views stay visible.
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }

    private void TimerHandlerStop() {
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }
        if (isTimerRuning == true) {
            if (chr_recording_timer != null) {
                HideTimerHide();
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }

        // The counter is cleared even when the timer was not running.
        record_running_time = 0;
    }

    /**
     * * 隐藏录像时间
     */
    private void HideTimerHandler() {

        HideTimerHide();
    }

    private void RecTimerShow() {
//直播界面
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.VISIBLE);
        video_point.setVisibility(View.VISIBLE);

        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.VISIBLE);

    }

    private void HideTimerHide() {
//直播界面
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.GONE);
        video_point.setVisibility(View.GONE);

        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.GONE);

    }

    private void notifyRecordingBtn() {
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.ic_new_video_select);
            }
        } else {
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
        }
    }

    private boolean bNoNeedRoadCamera = false;    //不需要再次拿camera

    private void listenConnectChance() {
        try {
            // requestNetwork and NetworkCallback need API 21. On older releases no callback is
            // registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                        /*网络可用的回调*/
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");

                            //app在线
                            AppUtils.sendMessage(3, null, mMessageHandler);
                        }

                        /*网络丢失的回调*/
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("http_error_0"));    //网络已断开

                            //app离线
                            AppUtils.sendMessage(2, null, mMessageHandler);
                        }

                        /*当建立网络连接时，回调连接的属性*/
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        /*按照官方的字面意思是，当我们的网络的某个能力发生了变化回调，那么也就是说可能会回调多次*/
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        /*在网络失去连接的时候回调，但是如果是一个生硬的断开，他可能不回调*/
                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        /*按照官方的字面意思是，无法连接到网络时回调，比如：关闭可用网络*/
                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Registration failures are reported to Bugly instead of propagating.
            CrashReport.postCatchedException(e);
        }
    }

    private void showRecodeSaveDialog() {
        // The flag is stored per device UID. It is cleared after the first check on a live
        // activity, so the dialog is offered at most once per saved recording. The flag is cleared
        // even when mSaveRecodeDialog is null.
        boolean is_save = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + is_save);
        if (is_save == false) {
            return;
        }
        // While finishing, nothing is shown and the flag is kept for a later visit.
        if (isFinishing() == false) {
            if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing() == false) {
                mSaveRecodeDialog.show();
            }

            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            quit(0);
            if (mHandler_heartBeat != null) {
                // Pending heartbeats are removed before the handler is dropped, so none run after
                // destroy.
                mHandler_heartBeat.removeCallbacks(heartBeatRunnable);
                mHandler_heartBeat = null;
            }
            bNoNeedRoadCamera = false;
            // This is static, so it stays false for other code after this screen is gone.
            bisLiveViewShow = false;
            // An open permission dialog is dismissed so it does not outlive the window.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发送投喂指令,已连接返回1
    private int feedSendFeed() {
        int ret = 0;
        // mCamera must be non-null here. The method returns 1 only when the session was connected
        // and the request was sent, otherwise 0.
        if (mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            ret = 1;
        }
        return ret;
    }

    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo info, MyCamera camera) {
        // Anything shorter than 12 bytes is dropped, because data[4], data[10] and data[11] are
        // read below.
        if (data == null || data.length < 12) {
            return;
        }
        byte result = data[0];
        byte dataSize = data[4];
        byte[] ttyData = new byte[72];
        MLog.e(TAG, "0226 ttyData[" + (int) dataSize + "]");
        // dataSize is a signed byte, so it is rejected when negative, larger than the 72-byte
        // buffer, or longer than what follows offset 8. For example, a 20-byte packet allows at
        // most 12 bytes.
        if (dataSize < 0 || dataSize > ttyData.length || dataSize > data.length - 8) {
            return;
        }
        System.arraycopy(data, 8, ttyData, 0, dataSize);
        byte cmdType = data[10];
        byte cmdDataSize = data[11];
        MLog.i(TAG, "head tty[" + (int) ttyData[0] + (int) ttyData[1] + "] head[" + (int) data[8] + (int) data[9] + "]");
        MLog.i(TAG, "get TTY_CMDdatasize[" + (int) cmdDataSize + "] cmdType[" + (int) cmdType + "] datasize[" + (int) dataSize + "]result[" + (int) result + "]");
        // Only cmdType 15 carries a feed value. Every other type is just logged.
        if (cmdType != 15) {
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [] datasize[" + data.length + "]");
        } else if (data.length >= 16) {
            int feedValue = Packet.byteArrayToInt_Little(data, 12);
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + feedValue + "]\n datasize[" + data.length + "]");
        }
    }

    //向上移动并淡出
    private void startAppearanceAnimation(ImageView view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -400.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // true makes both children share one interpolator. The view rises 400 px while fading to
        // transparent over 500 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    //取目录中最后修改的文件
    private String getClosedImage(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is not a readable directory. Both that case and an
        // empty directory return null.
        if (files != null && files.length != 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // This returns the sign of the long difference instead of casting it to int,
                    // so large timestamp gaps cannot overflow and flip the order. Files sort
                    // oldest to newest.
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0) {
                        return 1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
            // Files are logged newest first.
            for (int i = files.length - 1; i > -1; i--) {
                MLog.i(TAG, "i[" + i + "]name[" + files[i].getName() + "]");
            }
            // After the ascending sort, the last entry is the most recently modified file.
            return files[files.length - 1].getAbsolutePath();
        }
        return null;
    }

    private boolean UiShowShareDialog() {
        if (mDevUID == null) {
            return false;
        }
        File rootDir = new File(StorageDataUtils.storageFilePathQ());
        File snapshotDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
        File devDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevUID);
        // Each level is created in turn because mkdir makes only one directory and needs its
        // parent to exist. A SecurityException at any level aborts with false.
        if (!rootDir.exists()) {
            try {
                rootDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        if (!snapshotDir.exists()) {
            try {
                snapshotDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        if (!devDir.exists()) {
            try {
                devDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        String strDirPath = devDir.getAbsolutePath();
        MLog.i(TAG, "0316 strDirPath[" + strDirPath + "]");
        String filename = getClosedImage(strDirPath);
        MLog.i(TAG, "0316 filename[" + filename + "]");
        if (filename == null) {
            return false;
        }
        File imageFile = new File(filename);
        // Only a non-empty regular file is offered for sharing. A zero-length or directory entry
        // is deleted and the method reports false.
        if (!imageFile.isDirectory() && imageFile.length() != 0) {
            showQuickOption(filename);
            return true;
        }
        imageFile.delete();
        return false;
    }


    @Override
    public void onClick(View v) {
        int mood_index = 0;
        switch (v.getId()) {
            case R.id.btn_move_up:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 500));
                }
                break;
            case R.id.btn_move_down:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 500));
                }
                break;
            case R.id.btn_move_left:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 500));
                }
                break;
            case R.id.btn_move_right:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 500));
                }
                break;
            case R.id.ll_cat_happy:
                mood_index = 7;
                break;
            case R.id.ll_cat_sad:
                mood_index = 6;
                break;
            case R.id.ll_cat_relaxed:
                mood_index = 5;
                break;
            case R.id.ll_cat_anger:
                mood_index = 8;
                break;
            case R.id.ll_dog_relaxed:
                mood_index = 1;
                break;
            case R.id.ll_dog_sad:
                mood_index = 2;
                break;
            case R.id.ll_dog_happy:
                mood_index = 3;
                break;
            case R.id.ll_dog_anger:
                mood_index = 4;
                break;
            default:

                break;
        }
        // 0 means the click was not a mood button. Only 1 to 8 reach SetRobotSound.
        if (mood_index > 0 && mood_index <= 8) {
            SetRobotSound(mCamera, mood_index);

        }

    }


    private void Thread_WakeUpDev(int type) {
        // The wake-up thread starts only when handler exists. th_wakeup always points at the
        // latest thread.
        if (handler != null) {
            th_wakeup = new ConnectThread(this, mDevUID, handler, type);
            th_wakeup.start();
        }
    }

    private AlertDialog permissionDialog;


    /**
     * Each value sends the same payload as the matching btn_move_* click.
     */
    int direction = 0;//0 上 1 下 2 左 3 右
    //更新加减运动
    private void updateAddOrSubtract() {
        // Any previous repeating task is shut down first, so only one direction loop sends PTZ
        // commands at a time. A fresh executor is needed because a shut-down one cannot be reused.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

        // The initial delay of 0 sends the first command at once, then again 500 ms after each run
        // finishes. The run reads direction each time, so changing it redirects a running loop.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                switch (direction) {
                    case 0:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 500));
                        }

                        break;
                    case 1:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 500));
                        }

                        break;
                    case 2:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 500));
                        }

                        break;
                    case 3:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 500));
                        }
                        break;
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    //停止加减运动
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            // shutdownNow also interrupts a running send. The field is nulled so the next
            // updateAddOrSubtract starts a new executor.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    //开启投喂
    private void sendFeedPand() {
        //在线且投喂
        //非法或离线
        if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
            return;
        }
        if (mCamera != null) {
            // Unlike the PTZ buttons, this goes through sendIODirectCtrl.
            mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0));

            ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("feeding"));

        }
    }

}
