package com.selnerel.platform.feeder.activity.Debug.Acty;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import pl.droidsonroids.gif.GifImageView;

/**
 * Live camera screen. Each control that talks to the device first checks isDevNormalOffline and
 * does nothing further when that reports the device offline.
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,
        IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener,
        View.OnClickListener {
    /**
     * Static, so it outlives this instance. It is set to true only on the path that opens the
     * gallery screen.
     */
    public static boolean mIsNoNeedQuit = false;
    private static String TAG = "LyComLivePetView2NewActivity";

    private GifImageView gif_new_feed;
    private GifImageView gif_rockerView;

    ImageView imagebutton_wakeup;
    RockerView rockerView;


    private long lastUpdateTime;

    private String mDevUID;

    private BubbleLayout bubble_control;
    private LinearLayout panel_music_control;
    private ImageView imagebutton_music;
    private ImageView btnQuiet;
    private ImageView btnTalk;
    private ImageView btnRecord;

    private MyCamera mCamera = null;
    private int mSelectedChannel;

    private DeviceInfo mDevice = null;

    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean bManualLand = false;
    private ImageButton btnTalkLand = null;
    private Button btnHighQualityLand = null;

    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private boolean isTimerRuning = false;
    private int record_running_time = 0;


    private final int PERMISSION_RECORDMIC_REQUEST_CODE = 108;
    private final int PERMISSION_WRITESDCARD_REQUEST_CODE = 109;
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // If the device is offline, the permission check never runs, so no mic request is
            // shown.
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;
            checkAudioPermission();

        }
    };
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog;
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch while offline, so the view gets no further events
            // from this gesture.
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return true;
            setVisiableBubble(false);
            return snapClick(v, event);
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;
            setVisiableBubble(false);
            toOpenVideo();
        }
    };
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit(0);
        }
    };
    int lastx = 0;
    int lasty = 0;
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // Landscape is requested only when not already set, which avoids a redundant
                // orientation request.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Marks the switch as user-initiated before the layout helper reads it.
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyComLivePetView2NewCartoonActivity.this, bManualLand);
        }
    };
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            // The quality levels run opposite to the labels: high sends 1, mid sends 3 and low
            // sends 5. The three backgrounds are set together so exactly one button shows as
            // selected.
            changeVideoQuality(1);
        }
    };
    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(3);
        }
    };
    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            changeVideoQuality(5);
        }
    };
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-reads the device from the shared list, and this can replace the field with null.
            // Nothing opens unless the device is found and has a non-empty UID.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                    AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID))
                return;

            mIsNoNeedQuit = true;
            String dev_uid = mDevice.UID;

            // Paths are built by plain concatenation, so storageFilePathQ() must end with a
            // separator. For example, a root of "/x/" with UID "ABC" gives "/x/Snapshot/ABC" here
            // and "/x/Record/ABC" below.
            String path_str = StorageDataUtils.storageFilePathQ() + "Snapshot/" + dev_uid;
            File mfile_head = new File(path_str);

            String path_strTxt = StorageDataUtils.storageFilePathQ() + "Record/" + dev_uid;
            File mfileTxt = new File(path_strTxt);
            mfileTxt.list();

            Intent intent = new Intent(LyComLivePetView2NewCartoonActivity.this,
                    GridVideoAndImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("record_path", mfileTxt.getAbsolutePath());
            bundle.putString("dev_uuid", mDevice.UUID);
            bundle.putString("dev_uid", mDevice.UID);
            bundle.putString("dev_nickname", mDevice.NickName);
            bundle.putInt("camera_channel", mDevice.ChannelIndex);
            bundle.putString("view_acc", mDevice.View_Account);
            bundle.putString("view_pwd", mDevice.View_Password);
            bundle.putString("snap", mDevice.UID);
            bundle.putString("images_path", mfile_head.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + mfile_head.getAbsolutePath());

            intent.putExtras(bundle);

            startActivity(intent);
        }
    };
    private boolean bOpenMusicControl = false;
    private View.OnClickListener btnPanelMusicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;

            // The first tap opens the bubble and marks it open. A second tap closes it through
            // setVisiableBubble(false), the same call the snapshot and record buttons use.
            if (bOpenMusicControl == false) {
                //判断是不是点开控制界面
                bOpenMusicControl = true;
                imagebutton_music.setImageResource(R.drawable.ic_new_sund_seleced);
                bubble_control.setVisibility(View.VISIBLE);
            } else {
                setVisiableBubble(false);
            }

        }
    };
    private boolean isGetManualRecorderResp = false;
    private long mlastReceiveFrameInfo = 0;

    /**
     * Two-step talk stop. Message 1 (portrait) or 3 (landscape) disables the button at once. One
     * second later, 2 or 4 re-enables it, stops speaking and restarts live-mode listening. The
     * delay keeps taps from re-entering talk mode during that second.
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
                            // Speaking is stopped before listening restarts. Both flags are then
                            // set to match listen-only mode, and the icons are reset to the
                            // not-talking state.
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true,
                                    MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
                        }
                    }
                    break;
                case 3:
                    if (btnTalkLand != null) {
                        btnTalkLand.setClickable(false);

                        handler_stopTalk.sendEmptyMessageDelayed(4, 1000);
                    }
                    break;
                case 4:
                    if (btnTalkLand != null) {
                        btnTalkLand.setClickable(true);

                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true,
                                    MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };
    private View.OnClickListener imgAlbumOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GotoAlbumActivity();
        }
    };
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // The counter is bumped on every tick, before the camera and online checks, so it also
            // counts ticks while the camera is null or the device is offline.
            record_running_time = record_running_time + 1;
            if(mCamera == null || !mDevice.Online || chronometer == null)
                return;
            MLog.e(TAG, "set time maxtime[" + 60 + "]");
            // Stop once the recording has run for more than one hour
            if (SystemClock.elapsedRealtime()
                    - chronometer.getBase() > 60 * 60 * 1000) {
                chronometer.stop();
                // Resetting the base to now puts the shown time back to zero after the stop.
                chronometer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
                HideTimerHide();
                if (btnRecord != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                }
                ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Record_Completed"),
                        Toast.LENGTH_SHORT);
            }
        }
    };
    private boolean mThCheckDevAlive_Working = false;
    private int CHECKDEVONLINE_TIME = 100;
    private long lastLightPanTime = 0;
    private View.OnClickListener imgMoreOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Event_GotoDeviceInfoComLiveActy();
        }
    };
    private View.OnClickListener imgMoreOldOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showMoreItemDialog();
        }
    };

    private int Record_type = 1;

    private ManageDevJson delDevjson = null;

    private boolean isPlayingRobotSound = false;

    private final int MaxValue = 2;
    private long lastPressTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];
    SensorEventListener sensorManageListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The values are cloned because Android may reuse the event's array after this
                // callback returns.
                accelerometerValues = sensorEvent.values.clone();
                lastX = sensorEvent.values[0];
                lastY = sensorEvent.values[1];
                lastZ = sensorEvent.values[2];
                // This is wall-clock time, not elapsedRealtime, so it can jump if the system clock
                // changes.
                lastUpdateTime = System.currentTimeMillis();
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values.clone();
            }
            // Every sensor event is forwarded, both accelerometer and magnetic field, after the
            // stored values are updated.
            onSensorGoByFm(sensorEvent);
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    private final int degreeDefult = 20;
    private final int PACE_degree = 2000;
    private int lastDegree = 0;
    private final int MaxValue_Fm = 2;
    private final int PACE = 2000;
    View.OnClickListener gifRockerViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.isShowClickMove(mContext,mDevUID);
            // The animated hint is replaced by the real joystick, so the hint shows only until the
            // first tap.
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        }
    };

    View.OnClickListener gifFeedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.isShowClickFeedKey(mContext,mDevUID);
            gif_new_feed.setVisibility(View.GONE);
            imagebutton_wakeup.setVisibility(View.VISIBLE);
            // The first tap on the feed hint also sends a feed command, not only hiding the hint.
            sendFeedPand();
        }
    };


}
