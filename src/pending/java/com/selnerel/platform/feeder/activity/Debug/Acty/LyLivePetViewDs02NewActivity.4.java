package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.IndicateBreadDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements
                                                                     ViewSwitcher.ViewFactory,
                                                                     IRegisterIOTCListener,
                                                                     MRegisterMonitiorListener,
                                                                     PlatformActionListener
                                                                     ,View.OnClickListener
{
    private ImageButton btnQuiet;
    private ImageButton btnRecord;
    private ImageButton btnTalk;
    ImageView btn_more;
    private GifImageView gif_show_down;
    private GifImageView gif_show_up;
    private LinearLayout pancel_picture_video;
    private RelativeLayout panel_music_control;
    RockerView rockerView;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;

    private String mDevUID, mDevUUID;
    private int mSelectedChannel;

    private boolean isShow;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private int nScreenMode = 0;

    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;
    private ImageButton btnRecordLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private boolean bShowSetting = false;

    private int Record_type = 1;
    private int Share_type = 1;
    public DeviceInfo mDeviceInfo;
    public Dialog mSaveRecodeDialog;

    private boolean isTimerRuning = false;
    private int record_running_time = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as the live view window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        setCanSwipeFinish(false);
        // The intent must carry extras holding "mDeviceInfo". The log call below dereferences it,
        // and so does getCamera.
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes itself only when it exists and is showing, so repeated clicks
                // are harmless.
                if(mSaveRecodeDialog != null){
                    if(mSaveRecodeDialog.isShowing()){
                        mSaveRecodeDialog.dismiss();
                    }
                }
            }
        });

        AppLog.Loge("设备为主人（1为主人，0为授权用户）：" +
                mDeviceInfo.getIsOwner());

        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mSelectedChannel = 0;
        isShow = false;

        // Both types are reset to 1 on every create, whatever the field initializers say.
        Record_type = 1;
        Share_type = 1;

        initValue();
        // Looks up an existing camera and device by the "dev_uid" extra. Only when no camera
        // matches is a new one built from mDeviceInfo.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null) {
            AppLog.Loge("-----mCamera---为空");
            getCamera();
        }

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getOrientation();
        listenConnectChance();
        
        InitProgressDlg();

        // The screen mode is set before the portrait layout is built, and the views are set up
        // before the live check and listener registration below.
        nScreenMode = 2;
        setupViewInPortraitLayout();

        LiveCheckAliveAndRestartShow();
        // The listener is attached only when a camera exists; getCamera normally leaves mCamera
        // set.
        if(null != mCamera){
            mCamera.registerIOTCListener(this);
        }
        initSound();

        regEventBus();

        //判断是否显示指示灯
        if(!BleSharedPre.getBoolean(this,"LyLivePetViewDs02NewActivity",false)){
            BleSharedPre.putBoolean(this,"LyLivePetViewDs02NewActivity",true);
            showIndicateDialog();
        }
    }

    private void getCamera() {
        // The camera is built from mDeviceInfo with the fixed account "admin". It starts on
        // channel 0, not mSelectedChannel.
        mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());

        mCamera.setDevMode(mDeviceInfo.getDevMode());
        mCamera.connect(mDeviceInfo.getUID());
        mCamera.start(0, "admin", mDeviceInfo.getView_Password());
        mCamera.LastAudioMode = 1;

        // The audio-out format request (IO control 810) is sent only if the session and the
        // selected channel are already connected. Otherwise nothing is requested here.
        if (mCamera != null) {
            if (mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }

    private void showIndicateDialog() {
        // Runs 500 ms later on the main looper instead of inside onCreate. Every entry refers to a
        // view of the portrait layout set up above.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> lstIndicateBeens = new ArrayList<>();
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.gif_show_up)), LangComm.getString("ly_showUp"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.gif_show_down)), LangComm.getString("ly_showDown"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.view_rotation_mid)), LangComm.getString("ly_showMid"),false));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_snap)), LangComm.getString("ly_snap"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_record)), LangComm.getString("ly_record"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_image)), LangComm.getString("ly_feed_dog"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_quiet)), LangComm.getString("ly_quiet"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_talk)), LangComm.getString("ly_talk"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.btn_more)), LangComm.getString("ly_more"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_picture_video)), LangComm.getString("ly_picture_video"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.btnimg_fullscreen)), LangComm.getString("ly_fullscreen"),false));
                IndicateBreadDialog.showIndicate(LyLivePetViewDs02NewActivity.this,lstIndicateBeens);
            }
        },500);
    }

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Highlights the chosen quality in blue and the other two in white. Mid sends 3 to
            // changeVideoQuality.
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Low sends 5 to changeVideoQuality.
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
            changeVideoQuality(5);
        }
    };

    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // bShowSetting decides the direction of the toggle; each click flips it.
            if (!bShowSetting) {
                pancel_headlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                btnMinLand.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                btnMinLand.setVisibility(View.GONE);
                bShowSetting = false;
            }
        }
    };



    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        public void onClick(View view) {
            // The device is re-read from the shared list at click time. A null device or an empty
            // UID makes the click do nothing.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (null != mDevice && !AppUtils.IsNullString(mDevice.UID)) {
                // Snapshots and recordings live in per-device folders under the storage root. For
                // example, "Snapshot/<UID>" and "Record/<UID>" are passed on as absolute paths.
                File TargetFileSnap = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
                File TargetFileRecord = new File(StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID);
                TargetFileRecord.list();
                Intent intentGridRecord = new Intent(LyLivePetViewDs02NewActivity.this, GridVideoAndImageActivity.class);
                Bundle bundleRecord = new Bundle();
                bundleRecord.putString("record_path", TargetFileRecord.getAbsolutePath());
                bundleRecord.putString("dev_uuid", mDevice.UUID);
                bundleRecord.putString("dev_uid", mDevice.UID);
                bundleRecord.putString("dev_nickname", mDevice.NickName);
                bundleRecord.putInt("camera_channel", mDevice.ChannelIndex);
                bundleRecord.putString("view_acc", mDevice.View_Account);
                bundleRecord.putString("view_pwd", mDevice.View_Password);
                bundleRecord.putString("snap", mDevice.UID);
                bundleRecord.putString("images_path", TargetFileSnap.getAbsolutePath());
                AppLog.Loge("设备---mDevice.UID:"+mDevice.UID
                        +"---图片路径："
                        +TargetFileSnap.getAbsolutePath());

                intentGridRecord.putExtras(bundleRecord);
                startActivity(intentGridRecord);
            }
        }
    };

    private boolean isGetManualRecorderResp = false;
    /**
     * Two-step stop for talk mode. Message 1 (portrait) or 3 (landscape) disables the talk button
     * and posts 2 or 4 one second later. That second step re-enables the button, stops speaking
     * and resumes listening in live mode. The button cannot be tapped again during that 1000 ms
     * gap.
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
                        // The flags and icons change only when a camera exists. With no camera,
                        // the button is re-enabled but mIsListening and mIsSpeaking keep their old
                        // values.
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                            if (btnTalk != null)
                                btnTalk.setImageDrawable(getResources().getDrawable((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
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
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnListenLand != null)
                                btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                            if (btnTalkLand != null)
                                btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };



    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Counts ticks, not milliseconds; a Chronometer ticks about once per second.
            record_running_time += 1;
            // The limit is checked only while a camera exists and the device reports online. This
            // dereferences mDevice, so mDevice must be set whenever mCamera is.
            if (mCamera != null && mDevice.Online) {
	            if(chronometer!=null) {
		            long t = SystemClock.elapsedRealtime() - chronometer.getBase();
		            // stop recording after one hour
		            if ( t > 3600000) {
			            chronometer.stop();
			            chronometer.setBase(SystemClock.elapsedRealtime());
			            isTimerRuning = false;
			            HideTimerHide();
			            // Only one record icon is reset. The portrait button wins when it exists,
			            // and the landscape button is touched only when the portrait one is null.
			            if (btnRecord != null)
			            {
			            	btnRecord.setImageResource((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_record_new_night : R.drawable.pw_record_new);
			            }
			            else if (btnRecordLand != null)
			            {
			            	btnRecordLand.setImageResource((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_record_new_night : R.drawable.pw_record_new);
			            }
			            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this , LangComm.getString("Record_Completed"), 0);
		            }
	            }
            }
        }
    };

   
    private BroadcastReceiver Petfun_mActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. The extras bundle must be present, since it is read
            // without a check.
            if (intent.getAction().equals("cn.JK.P2PNetCamAUROCAM.LIVEVIEW_INFO")) {
                Bundle bundle = intent.getExtras();
                int request = bundle.getInt("requestCode");
                bundle.getInt("resultCode");
                // Request code 15 switches configuration with mode 0 and 16 restarts the live
                // camera. Any other code is ignored.
                if (request == 15) {
                	changeConfiguration(0);
                }
                else if(request == 16)
                {
                	ResetLiveCamera();
                }
            }
        }
    };
   
	private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            // The feeding toast appears only when feedSendFeed reports a positive result.
            if (feedSendFeed() > 0) {
            	ToastView.centerShow(LyLivePetViewDs02NewActivity.this , LangComm.getString("feeding"));
            }
		}
	};

    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			Event_GotoDeviceInfoComLiveActy();
		}
	};

    private View.OnClickListener imgMoreOldOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        	Event_GotoDeviceInfoActy();
        }
    };
    
	private boolean bOpenMusicControl = false;	
    private View.OnClickListener btnPanelMusicOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			// The rocker and the music panel take turns. Opening the music panel hides the rocker
			// and closing it brings the rocker back; bOpenMusicControl records which one is
			// showing.
			if(!bOpenMusicControl)
			{
				if(rockerView!=null)
				rockerView.setVisibility(View.GONE);
				if(panel_music_control!=null)
				panel_music_control.setVisibility(View.VISIBLE);
	            bOpenMusicControl = true;
			}
			else
			{
				if(rockerView!=null)
					rockerView.setVisibility(View.VISIBLE);
					if(panel_music_control!=null)
					panel_music_control.setVisibility(View.GONE);
					bOpenMusicControl = false;
			}
		}
	};
}
