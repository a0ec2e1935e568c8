package com.selnerel.platform.feeder.activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener
{
	private MyCamera mCamera = null;
	private boolean mIsRecording = false;

	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;



	private boolean isFirstHandle = false;
	private String mDevUID;
	private String mDevUUID;
	private DeviceInfo mDevice = null;




	private LinearLayout panel_bottomlive_land = null;
	private RelativeLayout pancel_headlive_land = null;

	private LinearLayout pancel_radiogroup_land = null;
	private int nScreenMode = 0;
	private boolean bManualLand = false;
	private ImageButton btnMinLand = null;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	private boolean bShowSetting = false;

	private int Record_type = 1;
	private int Share_type = 1;

	private boolean isTimerRuning = false;
	private int record_running_time = 0;

	private boolean isShow;

	private int mSelectedChannel;// mSelectedChannel = 0


	private ImageButton btnRecord;


	private ImageButton btnQuiet;
	private ImageButton btnTalk;

	private DeviceInfo mDeviceInfo;

	private Dialog selectFeedWayDialog;
	private Dialog showLessFoodDialog;//余粮不足
	private Dialog showLessEmptyFoodDialog;//余粮不足




	/**
	 * For codes 50, 51 and 55 this records the time, closes both low-food dialogs and clears the
	 * per-device first-feed flag. For any other code the reminder counter decides what to show: 0
	 * shows the "may be less" dialog, 1 shows the "may be empty" dialog, and 2 or more shows
	 * nothing. This limits each dialog to one showing per cycle.
	 */
	private void upLackfoodView(int disposalCode) {
		boolean  showView = false;
		if(disposalCode == 50 || disposalCode == 51 || disposalCode == 55){
			showView = true;
		}
		if(showView){
			AppUtils.saveShowLessFoodTime(mContext,mDevUID);
			if(!isFinishing() && showLessFoodDialog != null && showLessFoodDialog.isShowing()){
				showLessFoodDialog.dismiss();
			}
			if(!isFinishing() && showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()){
				showLessEmptyFoodDialog.dismiss();
			}
			SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
		}else{
			boolean isShow1 = AppUtils.isShowLessFoodDlg(mContext,mDevUID);
			if(isShow1){
				// A set first-feed flag skips the counter and goes straight to the "may be empty"
				// dialog, clearing the flag so this happens only once.
				boolean firstClickFeed = SharedPreferUtil.getBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
				if(firstClickFeed){
					SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
					mayEmptyFoodShow();
				}else{
					int showLessFoodDialogTime = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);//0-无需求 ； 1-提醒过A; 2-提醒过A和B.
					if(showLessFoodDialogTime <= 0){
						mayLessFoodShow();
					}else if(showLessFoodDialogTime == 1){
						mayEmptyFoodShow();
					}else{
						AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
					}
				}
				// The counter advances on every pass through this branch, even when no dialog was
				// shown.
				AppUtils.addShowLessFoodDialogTime(mContext,mDevUID);
			}
		}
	}

	private void mayLessFoodShow() {
		// The width is applied after show(). As a worked number, a 1080 px wide display gives
		// (int)(1080 * 0.733) = 791 px.
		if(!isFinishing() && showLessFoodDialog != null && !showLessFoodDialog.isShowing()){
			showLessFoodDialog.show();
			Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = showLessFoodDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕的0.733
			showLessFoodDialog.getWindow().setAttributes(p); // 设置生效
		}
	}
	private void mayEmptyFoodShow() {
		if(!isFinishing() && showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()){
			showLessEmptyFoodDialog.show();
			Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕的0.733
			showLessEmptyFoodDialog.getWindow().setAttributes(p); // 设置生效
		}
	}
	private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
    	@Override
		public void onClick(final View v) {
			// The checks run in order: device offline, then permission, then first-handle state,
			// then channel connection. Each one returns before any recording state changes.
			if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera,mDevice)) {
				return;
			}
			DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();//权限
			// Only a non-owner with an explicit video-shooting rule that is not allowed gets
			// blocked. A null permission or a null rule lets the click through.
			if( mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getVideoShooting() != null && !devicePermission.getVideoShooting().isAllow()){
				AppUtils.sendMessage(1,null,mMessageHandler);
				return;
			}
			if(!isFirstHandle){
				return;
			}
			if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
				return;
			}
			if (!mIsRecording) {
				// Type 1 records to the phone and needs a valid SD card first. Any other type
				// records on the device and has no storage check.
				if(Record_type == 1){
					if (isSDCardValid()) {
						Handler_ReocrdAtPhone_Start();//点击事件
						TimerHandleStart();
					}
				}else{
					Handler_RecordAtDevice_Start();
				}
				ToastView.centerShow(LyFeederSelnerelNewActivity.this, LangComm.getString("picture_take_picture"));
			} else {
				if(Record_type == 1){
					Handler_RecordAtPhone_Stop();
					TimerHandlerStop();
				}else{
					Handler_RecordAtDevice_Stop();
					TimerHandlerStop();
				}
				// Message 100 goes to the handler after recording stops, before the button image
				// resets.
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
				if (btnRecord != null) {
					boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
					int record_new = darkModeStatus? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
					btnRecord.setImageResource(record_new);
				}
				// Only the stop branch changes this flag in this listener.
				mIsRecording = !mIsRecording;
		}
	  }
	};


	//点击返回
	private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			AppLog.Loge("点击返回");
			quit();
		}
	};



	private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// "Change to Landscape mode"
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			bManualLand = true;

			AppUtils.screenPorAndLandShow(LyFeederSelnerelNewActivity.this,bManualLand);
		}
	};

	private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				// "Change to Portrait mode"
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			bManualLand = false;

			AppUtils.screenPorAndLandShow(LyFeederSelnerelNewActivity.this,bManualLand);
		}
	};


	private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));

			changeVideoQuality(1);

		}
	};

	private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));

			changeVideoQuality(3);
		}
	};

	private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));

			changeVideoQuality(5);
		}
	};

	private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!bShowSetting) {
				pancel_headlive_land.setVisibility(View.VISIBLE);
				pancel_radiogroup_land.setVisibility(View.VISIBLE);

				btnMinLand.setVisibility(View.VISIBLE);
				bShowSetting = true;
			}else {
				panel_bottomlive_land.setVisibility(View.GONE);
				pancel_radiogroup_land.setVisibility(View.GONE);

				btnMinLand.setVisibility(View.GONE);
				bShowSetting = false;
			}
		}
	};

	/**
	 * 点击出粮，手动走粮回调
	 */
	private boolean isGetManualRecorderResp = false;

	public List<MealInfo> MealList = null;
	public Dialog mSaveRecodeDialog;


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// FLAG_KEEP_SCREEN_ON keeps the display awake for as long as this window is shown.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, and "mDeviceInfo" must be non-null. It is dereferenced
		// below without a check.
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		// 不输出整个设备对象，以免把观看密码写入日志
		LgqLogPlus.e("操作界面？？？？？？？？== "+(mDeviceInfo != null ? mDeviceInfo.getUID() : null));
		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()){
					mSaveRecodeDialog.dismiss();
				}
			}
		});
		AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());


		mSelectedChannel = 0;
		isShow = false;

		Record_type = 1;
		Share_type = 1;
		showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
		showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));

		initValue();


		// An existing camera from the shared list is reused first. A new one is built only when
		// the list has no match for this UID.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null) {
			getCamera();
		}
		listenConnectChance();
		this.InitFeedProgressDlg();
		this.InitProgressDlg();
		selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);

		// The meal list is wrapped as synchronized because it is read and written from more than
		// one thread.
		MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
		nScreenMode = 2;
		setupViewInPortraitLayout();
		LiveCheckAliveAndRestartShow();

		// The first-entry flag is keyed by class name, so it is shared by every device. The first
		// launch only shows the guide dialog. Later launches show the bind-pet dialog when that
		// device's flag is set.
		boolean isFirstEnter = BleSharedPre.getBoolean(this,LyFeederSelnerelNewActivity.class.getSimpleName(),false);

		if(isFirstEnter){
			boolean firstShowBindPet = SharedPreferUtil.getBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID, "DevInfo",false);
			if(firstShowBindPet){
				showBindPetDialog();
			}
		}else{
			BleSharedPre.putBoolean(this,LyFeederSelnerelNewActivity.class.getSimpleName(),true);
			this.showIndicateDialog();
		}
		// If the camera is still null (no device info), no IOTC listener is registered and the
		// feed weight limit is not set.
		if(mCamera != null){
			mCamera.registerIOTCListener(this);
			setPressFeedMaxWeight(25);
		}
		initDataByOffine();
		this.initSound();
		regEventBus();

	}




	private void getCamera() {
		// With a null mDeviceInfo, mCamera stays null.
		if(mDeviceInfo != null){
			AppLog.Loge("-----mCamera---为空");
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin",
					mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			mCamera.connect(mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			mCamera.LastAudioMode = 1;
			// The audio format request is sent only when both the session and the selected channel
			// are already connected right after start.
			if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
				mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			}
		}
	}

	private void initDataByOffine() {
		AppLog.Loge("刚进来使用默认的设备时间和手机时区");
		// Phone time and timezone stand in until the device reports its own.
		mDeviceTime = AppUtils.onLoadTime();//使用默认的时间
		devTime = AppUtils.getCurrentTimeString();//设备上的时间设置成手机的时间（离线时）
		timezoneresp = AppUtils.getTzSec();//使用手机的时区设置
		AppLog.Loge("设备的时区---:"+timezoneresp+"--设备上的时间为："+devTime);
		initFragmentData();
	}

	private void loadDevPlanData() {
		// This needs only the session, not the selected channel, to be connected.
		if (mCamera != null && mCamera.isSessionConnected()) {
			AppLog.Loge("发送指令获取喂食计划");
			mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseContentGetFeedingInfo());

		}
	}

	private ReentrantLock mMealListLock = new ReentrantLock();
	private int nMaxMealNum = 6;

	private int nPetListState = -1;
	private final int GET_PETLIST_FROM_DEV = 1;
	private final int GET_PETLIST_FROM_NET = 2;


	// 对讲按键：发送完成后恢复
	private Handler handler_stopTalk = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1: //阻塞按钮1秒，等待发送结束
					if(btnTalk != null){
						btnTalk.setClickable(false);
						// The button is held unclickable for 1000 ms before message 2 re-enables
						// it. If btnTalk is null, nothing is scheduled and the button is never
						// re-enabled by this handler.
						handler_stopTalk.sendEmptyMessageDelayed(2,1000);
					}
					break;
				case 2: //取消阻塞
					if(btnTalk != null){
						btnTalk.setClickable(true);
						if(mCamera != null){
							// Speaking stops before listening restarts. The two flags are then set
							// to match the images, so later toggles start from the listening
							// state.
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnQuiet != null) {
								btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							}
							if (btnTalk != null) {
                                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                                int talk_new = darkModeStatus? R.drawable.pw_talk_new_night: R.drawable.pw_talk_new;
								btnTalk.setImageDrawable(getResources().getDrawable(talk_new));
							}
						}
					}
					break;
			}
		}
	};

	private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {

		@Override
		public void onChronometerTick(Chronometer chronometer) {

			record_running_time ++;

			if (mCamera != null && mDevice.Online && chronometer != null) {
				// Recording is capped at more than one hour: 60 * 60 * 1000 = 3,600,000 ms since
				// the chronometer base. The base is reset so a restart counts from zero.
				if (SystemClock.elapsedRealtime() - chronometer.getBase() > 60 * 60 * 1000) {
					chronometer.stop();
					chronometer.setBase(SystemClock.elapsedRealtime());
					isTimerRuning = false;
					HideTimerHide();
					if (btnRecord != null) {
                        boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                        int record_new = darkModeStatus? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
						btnRecord.setImageResource(record_new);
					}
					ToastView.bottomShow(LyFeederSelnerelNewActivity.this, LangComm.getString("Record_Completed"), 0);
				}
			}
		}
	};
	private int timezoneresp = 0;
	private String devTime = "";
	private String mDeviceTime = "";


}
