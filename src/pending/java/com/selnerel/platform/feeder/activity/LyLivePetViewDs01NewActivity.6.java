package com.selnerel.platform.feeder.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

/**
 * Live view for one device. Each orientation rebuilds the content view, binds its own widgets, and
 * sets the other orientation's widget fields to null, so any code that uses those fields must
 * check for null.
 */
public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements  ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener ,
											PlatformActionListener{
	/**
	 * Replaced each time a layout is built, because setContentView discards the old view tree and
	 * the Monitor inside it.
	 */
	private Monitor monitor = null;
	private MyCamera mCamera = null;
	private int mSelectedChannel;
	private DeviceInfo mDevice = null;
	
	private TextView txtConnectionStatus;
	private TextView txtConnectionMode;
	private TextView txtResolution;
	private TextView txtFrameRate;
	private TextView txtBitRate;
	private TextView txtOnlineNumber;
	private TextView txtFrameCount;
	private TextView txtIncompleteFrameCount;
	private TextView txtNetQuality;

	private String mConnStatus="";
	
	private LinearLayout layoutInfo = null;
	/**
	 * Counts taps on the camera info panel. The tenth and every later tap show the hidden
	 * connection details.
	 */
	private int clickCount = 0;

	private String mDevUID;
	private int nProgres = 0;
	private boolean isProgressruning = false;
	private int mMonitorHeight =0, mMonitorWidth =0;
	private LinearLayout panel_bottomlive_land = null;
	private RelativeLayout pancel_headlive_land = null;
	private LinearLayout pancel_radiogroup_land = null;
	private ImageButton btnPtzLeft = null;
	private ImageButton btnPtzRight = null;
	private ImageButton btnPtzUp = null;
	private ImageButton btnPtzDown = null;
	private ImageButton btnBack2Main  = null;
	private ImageButton btnLiveMode = null;
	private ImageButton btnMirrorUdLand = null;
	private ImageButton btnMirrorLrLand = null;
	
	private ImageButton btnTalkLand = null;
	private ImageButton btnListenLand = null;
	private ImageButton btnSnapLand = null;
	private ImageButton btnRecordLand = null;
	private Button btnCenterLand = null;
	private ImageButton btnMinLand = null;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	
	private ImageButton btnQuiet;
	private ImageButton btnTalk;
	private ImageButton btnSnspshot;
	private ImageButton btnRecord;
	private View pancelQuiet;
	private View pancelTalk;
	private View pancelSnapshot;
	private View pancelRecord;
	private LinearLayout pancelPicture;
	private LinearLayout pancelPictureAndVideo;
	private LinearLayout pancelVideo;
	
	private ProgressBar progressbar_loading;
	private LinearLayout pancel_record_timer;
	private Chronometer chr_recording_timer;
	
	public DeviceInfo mDeviceInfo;
	/**
	 * Stays true once the monitor has reported a non-zero size. The layout listeners then stop
	 * calling setScreenSize.
	 */
	private boolean bisSetScreen = false;
	private String strPetIconPath;
	private TextView tvTitlePetName;
	private CircularImageView imgPetIcon;
	private ImageView imgPetHeadIcon;
	private ImageView imgPetHeadIcon_bg;
	
	private TextView tv_noPermission;
	private RelativeLayout rl_noPermission;

	private View live_pet_portrait_monitor;
	private LinearLayout layout_monitor;
	private ImageView btn_more;
	private TextView tvPetWeight;
	private TextView tvPetAge;
	private TextView tvPetAgeUnit;
	private TextView tvPetVariety;
	private ImageView btn_feed_dog;
	
	private View.OnClickListener btnBack2MainClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			quit();
		}
	};
	
	private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Event_GotoDeviceInfoActy();
		}
	};
	
	/**
	 * Builds the portrait view, re-looks up the device and camera by UID, and moves the live
	 * stream from the old Monitor to the new one.
	 */
	private void setupViewInPortraitLayout() {
		
		
		setContentView(R.layout.ly_live_dc01petnew_view_portrait);
		
		btn_feed_dog = (ImageView) findViewById(R.id.btn_feed_dog);
		btn_feed_dog.setOnClickListener(btnFeeddogOnClickListener);
		
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(btnMoreOnClickListener);
		
		txtConnectionStatus = (TextView) findViewById(R.id.txtConnectionStatus);
		txtConnectionMode = (TextView) findViewById(R.id.txtConnectionMode);
		txtResolution = (TextView) findViewById(R.id.txtResolution);
		txtFrameRate = (TextView) findViewById(R.id.txtFrameRate);
		txtBitRate = (TextView) findViewById(R.id.txtBitRate);
		txtOnlineNumber = (TextView) findViewById(R.id.txtOnlineNumber);
		txtFrameCount = (TextView) findViewById(R.id.txtFrameCount);
		txtIncompleteFrameCount = (TextView) findViewById(R.id.txtIncompleteFrameCount);
		
		txtConnectionStatus.setText(mConnStatus);
		// Passes -1 as the session mode when no camera is known yet.
		txtConnectionMode.setText(getSessionMode(mCamera != null ? mCamera.getSessionMode() : -1));
		
		txtNetQuality = (TextView) findViewById(R.id.txtNetQuality);
		
		
		layout_monitor = (LinearLayout) findViewById(R.id.layout_monitor);
		live_pet_portrait_monitor = (View) findViewById(R.id.live_pet_portrait_monitor);
		rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
		tv_noPermission =(TextView) findViewById(R.id.tv_noPermission);
		tv_noPermission.setText(LangComm.getString("no_premission"));
		
		
		btnQuiet = (ImageButton) findViewById(R.id.imagebutton_quiet);
		pancelQuiet = (View)findViewById(R.id.pancel_quiet);
		pancelQuiet.setOnClickListener(btnquietOnClickListener);
		btnTalk = (ImageButton) findViewById(R.id.imagebutton_talk);
		pancelTalk = (View)findViewById(R.id.pancel_talk);
		pancelTalk.setOnClickListener(btntalkOnClickListener);
		btnSnspshot = (ImageButton) findViewById(R.id.imagebutton_snap);
		pancelSnapshot = (View)findViewById(R.id.pancel_snap);
		pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);
		btnRecord = (ImageButton) findViewById(R.id.imagebutton_record);
		pancelRecord = (View)findViewById(R.id.pancel_record);
		pancelRecord.setOnClickListener(btnrecordOnClickListener);
		pancelPicture = (LinearLayout)findViewById(R.id.pancel_picture);
		pancelPictureAndVideo = (LinearLayout)findViewById(R.id.pancel_picture_video);
		pancelPictureAndVideo.setOnClickListener(btnPictureAndVideoOnClickLinstener);
		pancelVideo = (LinearLayout)findViewById(R.id.pancel_video);
			
		btnPtzDown = (ImageButton) findViewById(R.id.btn_ptz_down);
		btnPtzDown.setOnTouchListener(btnPtzDownTouchListener);
		btnPtzLeft = (ImageButton) findViewById(R.id.btn_ptz_left);
		btnPtzLeft.setOnTouchListener(btnPtzLeftTouchListener);
		btnPtzRight = (ImageButton) findViewById(R.id.btn_ptz_right);
		btnPtzRight.setOnTouchListener(btnPtzRightTouchListener);
		btnPtzUp = (ImageButton) findViewById(R.id.btn_ptz_up);
		btnPtzUp.setOnTouchListener(btnPtzUpTouchListener);
		
		btnBack2Main =(ImageButton) findViewById(R.id.btn_back);
		btnBack2Main.setOnClickListener(btnBack2MainClickListener);
		
		btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);		
		btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);
		
		
		imgPetHeadIcon = (ImageView) findViewById(R.id.img_pet_head);
		imgPetHeadIcon_bg = (ImageView) findViewById(R.id.img_pet_head_bg);
		imgPetIcon = (CircularImageView) findViewById(R.id.img_mainactivity_pet_head);
		tvTitlePetName = (TextView)findViewById(R.id.txt_liveview_petname);
		tvPetWeight = (TextView)findViewById(R.id.tv_pet_info_weight);
		tvPetAge = (TextView)findViewById(R.id.tv_pet_info_age);
		tvPetAgeUnit = (TextView)findViewById(R.id.tv_pet_info_age_unit);
		tvPetVariety = (TextView)findViewById(R.id.tv_pet_info_variety);
		
		progressbar_loading = (ProgressBar)findViewById(R.id.progressbar_monitor);
		pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
		chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
		chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
			
		// The pet photo replaces the default head images only when a path is set and the circular
		// view exists in this layout.
		if (strPetIconPath != null&&imgPetIcon != null)
		{
			if (imgPetHeadIcon_bg != null)
			{
				imgPetHeadIcon_bg.setVisibility(View.GONE);
			}
			imgPetHeadIcon.setVisibility(View.GONE);
			imgPetIcon.setVisibility(View.VISIBLE);
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at half width and half height, so a quarter of the pixels. For example, a
			// 400x400 file becomes a 200x200 bitmap.
			opts.inSampleSize = 2;
			Bitmap BmpImgHead = BitmapFactory.decodeFile(strPetIconPath, opts);
			
			imgPetIcon.setImageBitmap(BmpImgHead);
		}
		// These views belong only to the landscape layout, so they are cleared to keep stale
		// references out of use.
		btnTalkLand = null;
		btnListenLand = null;
		btnSnapLand = null;
		btnRecordLand	= null;
		btnMirrorLrLand = null;
		btnMirrorUdLand = null;
		btnMinLand = null;
		btnHighQualityLand = null;
		btnMidQualityLand = null;
		btnLowQualityLand = null;
		btnCenterLand = null;
		panel_bottomlive_land = null;
		pancel_headlive_land = null;
		pancel_radiogroup_land = null;
		HideLinearInfo();
		HidePtzImg();
		
		
		HideTimerHandler();
		
		notifyRecordingBtn();
		txtNetQuality.setText(getString(R.string.quality_lev_normal));
		layoutInfo = (LinearLayout)findViewById(R.id.pnlCameraInfo);
		layoutInfo.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// This listener never resets the counter, so after ten taps every tap calls
				// ShowLinearInfo.
				clickCount++;
				if(clickCount>=10)ShowLinearInfo();
			}
		});
		
		checkTalkState();
		// Only a fresh start with no progress running moves the loading progress to 1. A value
		// already in progress is kept.
		if (!isProgressruning&&nProgres == 0)
		{
			nProgres = 1;
		}

		// The lookup can yield null for either item. Later code checks both before using them.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
				AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
				AppContext1.CameraList);
		
		// re-query video mode (882) and stream settings (802) before detaching the old monitor
		if (monitor != null&&mCamera != null&&mCamera.isSessionConnected()) {
			// The channel comes from mDevice first and falls back to mDeviceInfo.
			if (mDevice != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));
			} else if (mDeviceInfo != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDeviceInfo.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDeviceInfo.ChannelIndex));	
			} else {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
						AppContext1.DeviceList);
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));	
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));	
			}
			monitor.deattachCamera();
			monitor.unregisterMonitor(this);
		}		
		// Fetched again because the old Monitor belongs to the layout that was just replaced.
		monitor = null;		
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.0f);
		
		// The size is 0 until the view is laid out, so this waits for a pass with a non-zero width
		// and height. The listener stays registered but does nothing once bisSetScreen is true.
		monitor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!bisSetScreen) {
							mMonitorHeight = monitor.getMeasuredHeight();
							mMonitorWidth = monitor.getWidth();
							if (mMonitorHeight != 0 && mMonitorWidth != 0) {
								monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
								bisSetScreen = true;
							}
						}
					}
				});
		// If the camera is not in the list, getCamera() gets one more try. If it is still null,
		// the monitor stays unattached but is still registered below.
		if (mCamera != null) {
			monitor.attachCamera(mCamera, mSelectedChannel);
		} else {
			getCamera();
			if (mCamera != null) {
				monitor.attachCamera(mCamera, mSelectedChannel);
			}
		}
		// The old monitor was unregistered above only when the session was connected.
		monitor.registerMonitor(this);			
	}
	
	
	/**
	 * Builds the landscape view. The steps mirror portrait, but here the old monitor is detached
	 * before the stream queries are sent.
	 */
	private void setupViewInLandscapeLayout() {
		setContentView(R.layout.live_pet_view_landscape);
		// Keeps the screen on while in landscape. Portrait setup does not clear this flag.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// These views exist only in the portrait layout and are cleared after the layout switch.
		txtConnectionStatus = null;
		txtConnectionMode = null;
		txtResolution = null;
		txtFrameRate = null;
		txtBitRate = null;
		txtOnlineNumber = null;
		txtFrameCount = null;
		txtIncompleteFrameCount = null;
		
		btnQuiet = null;
		pancelQuiet = null;
		btnTalk = null;
		pancelTalk = null;
		btnSnspshot = null;
		pancelSnapshot = null;
		btnRecord = null;
		pancelRecord = null;
		pancelPicture = null;
		pancelVideo = null;
		
		
		btnPtzDown = null;
		btnPtzLeft = null;
		btnPtzRight = null;
		btnPtzUp = null;
		btnLiveMode = null;
		tvTitlePetName = null;
		imgPetIcon = null;
		imgPetHeadIcon = null;
		imgPetHeadIcon_bg = null;
		
		btnListenLand = (ImageButton)findViewById(R.id.btn_listen_land);
		btnListenLand.setOnClickListener(btnListenLandOnClickListener);
		btnTalkLand = (ImageButton)findViewById(R.id.btn_talk_land);
		btnTalkLand.setOnClickListener(btnTalkLandOnClickListener);
		btnSnapLand = (ImageButton) findViewById(R.id.btn_snap_land);
		// Snapshot and record share the same listeners as the portrait panels, so both layouts
		// behave the same.
		btnSnapLand.setOnTouchListener(btnsnapOnTouchListener);
		btnRecordLand = (ImageButton) findViewById(R.id.btn_record_land);
		btnRecordLand.setOnClickListener(btnrecordOnClickListener);
		
		btnMinLand = (ImageButton)findViewById(R.id.btn_change_portait_land);
		btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);
		
		btnHighQualityLand = (Button)findViewById(R.id.btn_high_quality_land);
		btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
		btnMidQualityLand = (Button)findViewById(R.id.btn_mid_quality_land);
		btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
		btnLowQualityLand = (Button)findViewById(R.id.btn_low_quality_land);
		btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
		// Labels come from LangComm strings, not from the layout resources.
		btnHighQualityLand.setText(LangComm.getString("video_HD"));
		btnMidQualityLand.setText(LangComm.getString("video_BD"));
		btnLowQualityLand.setText(LangComm.getString("video_smooth"));
		btnCenterLand = (Button)findViewById(R.id.btn_center_land);
		btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
		
		panel_bottomlive_land = (LinearLayout)findViewById(R.id.panel_bottomlive_land);
		pancel_headlive_land = (RelativeLayout)findViewById(R.id.pancel_headlive_land);
		pancel_radiogroup_land = (LinearLayout)findViewById(R.id.pancel_radiogroup_land);
		
		progressbar_loading = (ProgressBar)findViewById(R.id.progressbar_monitor);
		pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
		chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
		chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
		
		initMirrorBtn();
		initStreamQuality();
		HidePancelInfoLand();
		HideTimerHandler();
		
		initLandAudioBtn();
		notifyRecordingBtn();
		
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
				AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
				AppContext1.CameraList);
		// re-query video mode (882) and stream settings (802) after detaching the old monitor
		if (monitor != null&&mCamera != null&&mCamera.isSessionConnected()) {
			monitor.deattachCamera();		
			
			if (mDevice != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));			
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));
			} else if (mDeviceInfo != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDeviceInfo.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDeviceInfo.ChannelIndex));
			} else {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
						AppContext1.DeviceList);
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));				
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));	
			}
			monitor.unregisterMonitor(this);
		}
		// Unlike portrait, this resets the loading progress to 1 whatever its current state.
		nProgres =1 ;

				
		monitor = null;
		
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!bisSetScreen) {
							mMonitorHeight = monitor.getMeasuredHeight();
							mMonitorWidth = monitor.getWidth();
							if (mMonitorHeight != 0 && mMonitorWidth != 0) {
								monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
								bisSetScreen = true;
							}
						}
					}
				});
		// Caps zoom at 3x, the same as in portrait.
		monitor.setMaxZoom(3.0f);
		// Passes mCamera as looked up above. There is no getCamera() retry as in portrait.
		monitor.attachCamera(mCamera, mSelectedChannel);
		monitor.registerMonitor(this);	
		
	}
}
