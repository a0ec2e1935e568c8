package com.selnerel.platform.feeder.activity;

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
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;

/**
 * Live view of one feeder camera. It handles talk/listen, recording, feeding and permission-based
 * layout for the device passed in the launching intent.
 */
public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener,
		MRegisterMonitiorListener,PlatformActionListener{
	public DeviceInfo mDeviceInfo;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	private String mDevUID;
	private String mDevUUID;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private int nScreenMode = 0;
	private LinearLayout pancelPictureAndVideo;
	private ImageButton btnTalk,btnQuiet,btnRecord;
	private ImageView btn_more;
	private ImageButton btnTalkLand = null;
	private ImageButton btnListenLand = null;
	private ImageButton btnRecordLand = null;

	private int mSelectedChannel;
	private boolean isShow;
	private int Record_type = 1;
	private int Share_type = 1;
	private boolean isTimerRuning = false;
	private int record_running_time = 0;
	public Dialog mSaveRecodeDialog;

	private LinearLayout layout_monitor;
	private ProgressBar progressbar_loading;
	private RelativeLayout rl_noPermission;

	/**
	 * Talk release runs in two steps so the talk button stays unclickable for one second. Message
	 * 1 (portrait) or 3 (landscape) disables the button and queues 2 or 4 after 1000 ms. That
	 * later message re-enables it and switches the channel from speaking back to listening.
	 */
	private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if(btnTalk!=null) {
						btnTalk.setClickable(false);
						this.sendEmptyMessageDelayed(2, 1000);
					}
					break;
				case 2:
					if(btnTalk!=null) {
						btnTalk.setClickable(true);
						// The button is re-enabled even when there is no camera. Only the audio
						// switch and the icons depend on mCamera.
						if (mCamera != null) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnQuiet != null)
								btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							if (btnTalk != null) {
								if(AppUtils.getDarkModeStatus(mContext)) {
									btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new_night));
								}else {
									btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new));
								}
							}
						}
					}
					break;
				case 3:
					if(btnTalkLand!=null) {
						btnTalkLand.setClickable(false);
						this.sendEmptyMessageDelayed(4, 1000);
					}
					break;
				case 4:
					if(btnTalkLand!=null) {
						btnTalkLand.setClickable(true);
						if (mCamera != null) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnListenLand != null)
								btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							if (btnTalkLand != null) {
								if(AppUtils.getDarkModeStatus(mContext)) {
									btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new_night));
								}else {
									btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new));
								}
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Recording is capped at one hour. When elapsed time passes 60 * 60 * 1000 = 3,600,000 ms, the
	 * chronometer is stopped and reset, and the record icon reverts.
	 */
	private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
		public void onChronometerTick(Chronometer cArg) {
			long time = 0;
			record_running_time += 1;
			if(mCamera!=null&&mDevice.Online) {
				if(cArg!=null) {
					time = SystemClock.elapsedRealtime() - cArg.getBase();
					if (time > 60 * 60 * 1000) {
						cArg.stop();
						cArg.setBase(SystemClock.elapsedRealtime());
						isTimerRuning = false;
						HideTimerHide();
						// Only one record button is restored. The portrait one wins when it
						// exists.
						if (btnRecord != null) {
							if (AppUtils.getDarkModeStatus(mContext)) {
								btnRecord.setImageResource(R.drawable.pw_record_new_night);
							} else {
								btnRecord.setImageResource(R.drawable.pw_record_new);
							}
						} else if (btnRecordLand != null) {
							if (AppUtils.getDarkModeStatus(mContext)) {
								btnRecordLand.setImageResource(R.drawable.pw_record_new_night);
							} else {
								btnRecordLand.setImageResource(R.drawable.pw_record_new);
							}
						}
						ToastView.
								bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Record_Completed"), 0);
					}
				}
			}
		}
	};

	private BroadcastReceiver Petfun_mActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Request code 15 changes the layout configuration to mode 0, and code 16 resets the
			// live camera. Other codes are ignored.
			if(intent.getAction().equals("cn.JK.P2PNetCamAUROCAM.LIVEVIEW_INFO")){
				Bundle extras = intent.getExtras(); // 获取 Bundle
				int requestCode = extras.getInt("requestCode");
				extras.getInt("resultCode");
				if (requestCode == 15) {
					changeConfiguration(0);
				} else if (requestCode == 16) {
					ResetLiveCamera();
				}
			}
		}
	};

	private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The offline check comes first, so no permission message is shown for a device that
			// cannot be reached.
			if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)) {
				return;
			}

			DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();

			// Only non-owners are checked, and only an explicit deny blocks them. A missing
			// manual-feed entry lets the feed go ahead.
			if (mDeviceInfo.getIsOwner() != 1) {
				if (devicePermission.getManualFeed() != null) {
					if (!devicePermission.getManualFeed().isAllow()) {
						AppUtils.sendMessage(1, null, mMessageHandler);
						return;
					}
				}
			}

			// The feeding toast appears only when feedSendFeed reports a positive result.
			if (feedSendFeed() <= 0) {
				return;
			}
			ToastView.centerShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("feeding"));
		}
	};

	private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Event_GotoDeviceInfoActy();
		}
	};

	private boolean bNoNeedRoadCamera = false;

	public static boolean bIsUiNeedUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the live view is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setCanSwipeFinish(false);

		final Bundle mBundle = getIntent().getExtras();
		mDeviceInfo = (DeviceInfo) mBundle.getSerializable("mDeviceInfo");

		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSaveRecodeDialog!=null&&mSaveRecodeDialog.isShowing()){
					mSaveRecodeDialog.dismiss();
				}
			}
		});

		AppLog.Loge("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());

		mDevUID = mBundle.getString("dev_uid");
		mDevUUID = mBundle.getString("dev_uuid");
		mSelectedChannel = 0;
		isShow = false;

		Record_type = 1;
		Share_type = 1;

		initValue();
		// The camera is first looked up by UID in the shared list. A new one is built only when
		// the list has none.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null)
		{
			getCamera();
		}
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

		WindowManager mWm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getOrientation();

		listenConnectChance();
		InitProgressDlg();

		// The screen mode is set before the portrait layout is built.
		nScreenMode = 2;
		setupViewInPortraitLayout();
		// Only the owner pushes a time-zone update to the device.
		if(mDeviceInfo!=null&&mDeviceInfo.getIsOwner()==1){
			checkUpdateTimeZone();
		}

		// 如果Camera丢失
		if (mCamera == null)
		{
			getCamera();
		}
		if(mCamera!=null){
			mCamera.registerIOTCListener(this);
		}
		initSound();
		regEventBus();

		boolean bHasFirstDevice_PetFun = BleSharedPre.getBoolean(this, "LyLivePetViewDs01NewActivity", false);
		// The flag is stored before the guide is shown, so the guide appears only on the first
		// opening for this key.
		if(! bHasFirstDevice_PetFun){
			BleSharedPre.putBoolean( this, "LyLivePetViewDs01NewActivity", true);
			showIndicateDialog();
		}
	}

	// 如果Camera丢失，重新生成并连接它
	private void getCamera() {
		AppLog.Loge("-----mCamera---为空");

		if (mDeviceInfo != null) {
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			mCamera.connect(mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			mCamera.LastAudioMode = 1;
			// The audio-format request (810) goes out only if the session and channel are already
			// connected. Otherwise it is skipped here.
			if ((mCamera != null) && mCamera.isSessionConnected() &&
					mCamera.isChannelConnected(mSelectedChannel)) {
				mCamera.sendIOCtrl(0, 810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			}
		}
	}

	private void checkUpdateTimeZone(){
		try {
			// Sends the time-zone request (928) only on a connected session. Any exception is
			// reported rather than thrown.
			if ((mCamera != null) && mCamera.isSessionConnected()) {
				mCamera.registerIOTCListener(this);
				mCamera.sendIOCtrl(0, 928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}catch (Exception e){
			CrashReport.postCatchedException(e);
		}
	}

	private void dealWithPermission(){
		if(mDeviceInfo!=null){
			AppLog.Loge("--------处理设备权限管理--------------IsOwner:"+mDeviceInfo.getIsOwner()+"---DevicePermission:"+String.valueOf(mDeviceInfo.getDevicePermission()));
			// getIsOwner() == 0 marks an authorized user. For such a user with no permission
			// object, visibility is left as it is.
			if(mDeviceInfo.getIsOwner()==0) {
				DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
				if(devicePermission!=null) {
					AppLog.Loge("1111111111111111111");
					// Unlike manual feeding, a missing video or album entry is treated as denied
					// here.
					if (devicePermission.getVideoDisplay() != null && devicePermission.getVideoDisplay().isAllow()) {//查看实况权限
						AppLog.Loge("222222222222222");
						layout_monitor.setVisibility(View.VISIBLE);
						rl_noPermission.setVisibility(View.GONE);
					} else {
						AppLog.Loge("333333333333");
						layout_monitor.setVisibility(View.GONE);
						rl_noPermission.setVisibility(View.VISIBLE);
					}
					if (devicePermission.getAlbumView() != null && devicePermission.getAlbumView().isAllow()) {//查看图片及视频权限
						pancelPictureAndVideo.setVisibility(View.VISIBLE);
					} else {
						pancelPictureAndVideo.setVisibility(View.GONE);
					}
				}
			}else{
				pancelPictureAndVideo.setVisibility(View.VISIBLE);
				layout_monitor.setVisibility(View.VISIBLE);
				rl_noPermission.setVisibility(View.GONE);
			}
		}
	}

	private void showIndicateDialog(){
		// The guide is built 500 ms after it is requested, and it points at each control by view
		// id.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> indicateBeanArrayList = new ArrayList<>();
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.frlg_feed_dog), LangComm.getString("ly_feed_dog"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_quiet), LangComm.getString("ly_quiet"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_talk), LangComm.getString("ly_talk"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_snap), LangComm.getString("ly_snap"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_record), LangComm.getString("ly_record"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"),true));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_picture_video), LangComm.getString("ly_picture_video"),true));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.btnimg_fullscreen), LangComm.getString("ly_fullscreen"),false));
				IndicateDialog.showIndicate(LyLivePetViewDs01NewActivity.this, indicateBeanArrayList);
			}
		}, 500);
	}

	private void initValue() {
		// Resets the static update flag shared by all instances along with the recording counter.
		bIsUiNeedUpdate = false;
		record_running_time = 0;
	}

	private void LiveCheckAliveAndRestartShow() {
		// 根据UID在“主列表”获取Camera
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if(mCamera!=null)
		{
			progressbar_loading.setVisibility(View.VISIBLE);
			// 请求音频输出格式
			try {

				mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				e.printStackTrace();
			}
		}
	}
}
