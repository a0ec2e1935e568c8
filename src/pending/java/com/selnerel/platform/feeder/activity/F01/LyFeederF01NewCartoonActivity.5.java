package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;

/**
 * Live view screen for one feeder, keyed by the "dev_uid" extra. It also shows the bound pet, the
 * feeding dialogs and a one-time guide, and receives IOTC callbacks.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener{
	private String mDevUID, mDevUUID;
	public static boolean bIsUiNeedUpdate = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private View ll_petInfo;
	private CircularImageView iv_pet_logo;
	private ImageView iv_feed_byhand;
	private ProgressBar progressbar_loading;
	private ImageView bgimg;
	private ImageView btn_more;
	private View ll_feed_history;
	public View iv_showRecodeFeed;
	private MyViewPager mViewPager;
	private DeviceInfo mDeviceInfo; // 设备的UID、名称
	private int mSelectedChannel;
	private boolean isShow;
	public Dialog mSaveRecodeDialog;
	private MyCamera mCamera = null; // 摄像头
	private DeviceInfo mDevice = null; // 设备列表中获取当前设备信息对象
	private PetInfo mDevPetInfo;
	private View layout_monitor;
	private RelativeLayout rl_noPermission;
	private Dialog selectFeedWayDialog;
	private Dialog selectFeedWayLandDialog;
	private Dialog showLessEmptyFoodDialog;
	private Dialog showLessFoodDialog;
	private boolean hasPet = false;// 判断是否绑定了宠物
	private int nScreenMode = 0;
	private int Record_type = 1;
	private int Share_type = 1;
	private int record_running_time = 0;
	private int timezoneresp = 0;
	private String devTime = "";
	private String mDeviceTime = "";

	private boolean isFirst = true;

	public View viewShowCtrl;

	public View view_ShowData;

	public View hiden_jiantou;

	private boolean isDisconnect = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing below runs, so the device fields and dialogs stay null.
		if (null == bundle)
		{
			return;
		}
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		// The dialog is built once here; its button only hides it, so it can be shown again later.
		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
					mSaveRecodeDialog.dismiss();
				}
			}
		});
		AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
		// Channel 0 is the one every IOCTRL request in this screen goes to.
		mSelectedChannel = 0;
		isShow = false;
		Record_type = 1;
		Share_type = 1;
		// Both food warnings come from the same factory with different texts; they are built here
		// and shown elsewhere.
		showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
		showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));
		initValue();
		// The camera and device are looked up by UID in the shared lists, and a new camera is
		// built only when the list has none.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if(mCamera == null){
			getCamera();
		}
		LgqLogPlus.e("F10首页。。。链接mCamera。。" + mCamera.isSessionConnected());
				
		if(!mCamera.isSessionConnected()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					isDisconnect = true;
					mCamera.disconnect();
					mCamera.connect(mDevUID);
					mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, SMsgAVIoctrlGetSupportStreamReq.parseContent());
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, SMsgAVIoctrlDeviceInfoReq.parseContent());
				}
			});
		}
		if(!isDisconnect && mCamera != null){
			LgqLogPlus.d("重新链接4");
			// Sends message 5 after 8 * 1000 = 8000 ms.
			mMessageHandler.sendEmptyMessageDelayed(5, 8 * 1000);
		}
		listenConnectChance();
		InitFeedProgressDlg();
		InitProgressDlg();
		selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
		selectFeedWayLandDialog = MyDialog.showFeedWayLand(mContext, handLandListener, planListener);
		/**************************************** 创建心跳 ****************************************/
		nScreenMode = Configuration.ORIENTATION_PORTRAIT;// 竖屏
		setupViewInPortraitLayout();
		onCreateHeartInfo_Dev();
		LiveCheckAliveAndRestartShow();
		// The flag under this activity's name records that the guide has been shown once. The
		// first visit sets it and shows the guide; later visits go straight to the bind-pet prompt
		// if the per-device flag is set.
		if(BleSharedPre.getBoolean(LyFeederF01NewCartoonActivity.this, "LyFeederF01NewCartoonActivity", false)){
			if(SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_"+mDevUID, "DevInfo", false)){
				showBindPetDialog();
			}
		}else{
			BleSharedPre.putBoolean(LyFeederF01NewCartoonActivity.this, "LyFeederF01NewCartoonActivity", true);
			showIndicateDialog();
		};
		// Fills in phone time and zone so the fragments have data before the server values arrive
		// in checkUpdateTimeZone.
		initDataByOffine();
		initSound();
		regEventBus();
	}

	private void getCamera() {
		LgqLogPlus.e("F10首页。。。链接mCamera。。2。");
		if(mDeviceInfo != null){
			LgqLogPlus.e("F10首页。。。链接mCamera。。3。");
			AppLog.Loge("-----mCamera---为空");
			// Always logs in as "admin" with the password from the device info.
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			LgqLogPlus.e("链接mCamera.connect(00000000000000=== "+mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			mCamera.LastAudioMode = 1;
			if (mCamera != null) {
				// The audio format request is sent only when both the session and channel 0 are
				// connected.
				if (mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				}
			}
		}
	}

	/**
	 * 使用手机的默认时间与时区初始化数据
	 */
	private void initDataByOffine() {
		AppLog.Loge("刚进来使用默认的设备时间和手机时区");
		mDeviceTime = AppUtils.onLoadTime();
		devTime = AppUtils.getCurrentTimeString();
		timezoneresp = AppUtils.getTzSec();
		AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
		initFragmentData();
	}

	// 对比时区
	private void checkUpdateTimeZone() {
		// A failure to register is reported to Bugly, and the time request below still runs.
		try {
			if (mCamera != null) {
				mCamera.registerIOTCListener(this);
			}

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
		if (mDevice != null) {
			F01Biz.getF01Time(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

				@Override
				public boolean onFail(int retCode, String strErrorMsg) {
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					F01TimeBean timeBean = (F01TimeBean) object;
					if (timeBean != null) {
						timezoneresp = timeBean.getTimezone();// 获取设备时区
						LgqLogPlus.e("时区判断==="+timezoneresp);
						// Only the owner (isOwner 1) compares the device time zone with the
						// phone's.
						if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {// 如果是主人
							GetTimezoneCheckIsSameValue(timeBean);
						}
						long timecObj = timeBean.getTime();
						// Milliseconds to seconds before formatting, e.g. 90000 becomes 90.
						long timecObj1 = timecObj / 1000;
						devTime = AppUtils.timeDateHourFormatYear(timecObj1);// 获取设备时间
						mDeviceTime = AppUtils.timeDate(timecObj1);
						// Absolute difference of the two zone values, e.g. 28800 and 3600 give
						// 25200. It is only logged.
						int v = Math.abs(timezoneresp - AppUtils.getTzSec());// 设备时区与手机时区的时区差
						AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + v + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
						// Order matters: the fragments are rebuilt with the server time, the pager
						// goes back to page 0, then the camera request is sent again.
						initFragmentData();
						mViewPager.setCurrentItem(0);
						LiveCheckAliveAndRestartShow();
					}
				}
			});
		}
	}

	/**
	 * 获取与设置的设备绑定宠物
	 */
	private void getDevBindPet() {
		if (isNetworkConnected(this)) {
			// The loading dialog appears only on the first call; later refreshes run without it.
			if (isFirst) {
				mProgressDialog.showProgress(LangComm.getString("loading"));
			}
			isFirst = false;

			PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

				@Override
				public boolean onFail(int retCode, String strErrorMsg) {
					mProgressDialog.dismiss(LyFeederF01NewCartoonActivity.this);
					// Code 80024 means the device has no pet. It only clears hasPet and shows no
					// toast.
					if (retCode == 80024) {// 无宠物信息
						hasPet = false;
						AppLog.Loge("无宠物信息");
					} else {
						HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, retCode, strErrorMsg);
					}
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					mProgressDialog.dismiss(LyFeederF01NewCartoonActivity.this);
					PetInfo petBean = (PetInfo) object;
					if (petBean != null) {
						AppLog.Loge("获取宠物信息成功");
						hasPet = true;
						mDevPetInfo = petBean;
						updatePetUI(mDevPetInfo);
					} else {
						hasPet = false;
						AppLog.Loge("无宠物信息");
					}
				}
			});

		} else {
			AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
		}
	}
	private void updatePetUI(PetInfo mDevPetInfo2) {
		// Fetches the device and camera again from the shared lists before updating the UI.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		// 更新宠物UI
		int default_id = mDevPetInfo2.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
		if (!AppUtils.IsNullString(mDevPetInfo2.getPortrait())) {
			ImageLoadUtil.setImageByUrl(mDevPetInfo2.getPortrait(), iv_pet_logo, default_id);
		} else {
			iv_pet_logo.setImageResource(default_id);
		}
	}

	/**
	 * 根据设备权限显示监控画面或无权限提示
	 */
	private void dealWithPermission() {
		AppLog.Loge("--------处理设备权限管理--------------IsOwner:" + mDeviceInfo.getIsOwner()+"---DevicePermission:"+mDeviceInfo.getDevicePermission().toString());
		if (null != mDeviceInfo && null != layout_monitor && null != rl_noPermission) {
			// isOwner 0 is an authorized user. That user sees video only when the videoDisplay
			// permission allows it; with no permission object, visibility is left unchanged.
			if (mDeviceInfo.getIsOwner() == 0) {
				DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
				if (null != permission) {
					if (null != permission.getVideoDisplay() && permission.getVideoDisplay().isAllow()) {// 有视频查看权限
						layout_monitor.setVisibility(View.VISIBLE);
						rl_noPermission.setVisibility(View.GONE);
					} else {
						layout_monitor.setVisibility(View.GONE);
						rl_noPermission.setVisibility(View.VISIBLE);
					}
				}
			} else {// 主人
				layout_monitor.setVisibility(View.VISIBLE);
				rl_noPermission.setVisibility(View.GONE);
			}
		}
	}


	private void showIndicateDialog() {
		// The guide starts with the control and data panels hidden and the arrow shown, so each
		// step can reveal its own panel.
		viewShowCtrl.setVisibility(View.INVISIBLE);
		view_ShowData.setVisibility(View.INVISIBLE);
		hiden_jiantou.setVisibility(View.VISIBLE);
		// Builds the guide 500 ms later on the main thread, after the visibility changes above.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ArrayList<IndicateBean> list = new ArrayList<IndicateBean>();
				list.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), true, false));
				list.add(new IndicateBean(findViewById(R.id.hiden_jiantou), LangComm.getString("ly_showMoreCtrl"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_snap), LangComm.getString("ly_snap"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_record), LangComm.getString("ly_record"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_quiet), LangComm.getString("ly_quiet"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_talk), LangComm.getString("ly_talk"), true, false));
				list.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false, true));
				list.add(new IndicateBean(findViewById(R.id.iv_recodeFeed), LangComm.getString("guide_feed_history"), false, true));
				list.add(new IndicateBean(findViewById(R.id.iv_showRecodeFeed), LangComm.getString("ly_canHidenRecode"), false, true));
				list.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("ly_lookHistoryRecode"), false, true));
				list.add(new IndicateBean(findViewById(R.id.view_ShowRecodeData), LangComm.getString("guide_feed_data"), false, true));
				list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true, false));

				IndicateDialog.showIndicate(LyFeederF01NewCartoonActivity.this, list, new IndicateDialog.CompleteListen() {

					@Override
					public void showBefoer(int position) {
					}

					@Override
					public void showAfter(int position) {
						// Positions index the list above. 2 to 5 are the buttons inside
						// viewShowCtrl, so it is shown; 6 (feed by hand) hides it again; 8 shows
						// the data panel and 11 (more) removes it. Reordering the list means
						// changing these numbers.
						if (position == 2 || position == 3 || position == 4 || position == 5) {
							viewShowCtrl.setVisibility(View.VISIBLE);
						} else if (position == 6) {
							viewShowCtrl.setVisibility(View.INVISIBLE);
						} else if(position == 8){
							view_ShowData.setVisibility(View.VISIBLE);
						}else if(position == 11){
							view_ShowData.setVisibility(View.GONE);
						}
					}

					@Override
					public void complete() {
						// The bind-pet prompt waits until the whole guide has finished.
						if(SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_"+mDevUID, "DevInfo", false)){
							showBindPetDialog();
						}
					}
				});
			}
		}, 500);

	}

	private void initValue() {
		// The flag is static, so it is shared by every instance and reset on each entry.
		bIsUiNeedUpdate = false;
		record_running_time = 0;
	}

	private void LiveCheckAliveAndRestartShow() {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		// Without a camera, or with an empty list, the loading spinner is not shown and no request
		// is sent.
		if (mCamera == null || AppContext1.CameraList == null || AppContext1.CameraList.isEmpty()) {
			return;
		}
		progressbar_loading.setVisibility(View.VISIBLE);
		bgimg.setVisibility(View.VISIBLE);
		if ((mCamera != null)) {
			// A send failure is reported to Bugly and logged, and is not rethrown.
			try {
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
						SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				e.printStackTrace();
			}
		}

	}

}
