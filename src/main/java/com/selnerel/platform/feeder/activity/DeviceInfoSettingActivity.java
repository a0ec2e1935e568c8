/*
 * Shows the settings page for one device, whose details arrive in intent extras, and sends each
 * row to another screen, a confirmation dialog or a server request. Owner status decides which
 * rows are visible. In onResume, when the device mode is 13 and a constant flag is on, this
 * activity registers as the camera's listener and asks for device info; replies come through
 * receiveIOCtrlData, are posted to a main-looper handler and update the firmware red dot in
 * undataRedCircle. A password reset runs in three steps: a SETPASSWORD request to the device,
 * then, once the device accepts, an upload of old and new password to the server, then an update
 * of the cached objects and a reconnect. Results go back to the caller as RESULT_OK with a "cmd"
 * extra: 1 after the unbind screen succeeds, 2 after the user confirms removing permission.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera listener is registered only in dealWithRedCircle, and removed in onDestroy or once
 * the device accepts a new password.
 */
public class DeviceInfoSettingActivity  extends Activity implements IRegisterIOTCListener {
	/**
	 * The rename screen is expected to answer with REQUEST_CODE_UPDATE_DEVNAME_SUCCESS as its
	 * result code, and onActivityResult checks for that value in place of RESULT_OK.
	 */
	public static final int REQUEST_CODE_UPDATE_DEVNAME = 222;
	public static final int REQUEST_CODE_UPDATE_DEVNAME_SUCCESS = 2222;
	/**
	 * Same pattern for the unbind screen: onActivityResult reacts only to the result code
	 * REQUEST_CODE_UNBIND_SUCCESS.
	 */
	public static final int REQUEST_CODE_UNBIND = 3001;
	public static final int REQUEST_CODE_UNBIND_SUCCESS = 3002;
	/**
	 * Shared camera for mDevUID, looked up in AppContext1.CameraList in onCreate and again in
	 * dealWithRedCircle; getCamera builds a new one only when a reconnect finds none.
	 */
	private MyCamera mCamera = null;
	/**
	 * Record from the global AppContext1.DeviceList and may be null; mDeviceInfo below is the copy
	 * deserialized from the intent, which is where owner flag, mode and device code are read.
	 */
	private DeviceInfo mDevice = null;
	/**
	 * Whether a firmware update is on offer; set by initValue and by the IOCtrl replies, and
	 * handed to the firmware screen as the extra isNeedUpdate.
	 */
	private boolean isNeedUpdate = false;
	/**
	 * Intent bundle kept for the activity's lifetime; it is edited in place (new nickname,
	 * isNeedUpdate) and forwarded whole to the rename and firmware screens.
	 */
	private Bundle extras;
	private String mDevUID; //设备UID
	private String strDevVersion;
	/**
	 * Compared with 2 in initValue: two or more shows the red dot and offers an update.
	 */
	private int isNeedUpgrade;
	private boolean isSendUpdate;
	private LinearLayout ll_accredit, ll_devName, ll_guide, ll_update, ll_unBind,ll_cancelPremission;
	private LinearLayout ll_reSetDevPwd;
	private ImageView iv_accredit, iv_devName, iv_guide, iv_update;
	private ImageView iv_reSetDevPwd;
	private TextView tv_accredit, tv_devName, tv_guide, tv_update, tv_label_devName;
	private TextView tv_unBind;
	private TextView tv_red_circle;
	private TextView tv_reSetDevPwd;
	private TextView tv_cancelPremission;
	private ImageButton btn_back;
	private DeviceInfo mDeviceInfo;
	private int camera_channel;
	public Context mContext;
	private String dev_nickname;
	private String conn_status;
	private String view_acc;
	private String view_pwd;
	private Boolean isInited;
	private String mDevUUID;
	private String petname;
	private String ver;
	private int isupgrade;
	/**
	 * Latest firmware version text from a type 8263 reply, set only when cmd is 1 or 3 with result
	 * 0.
	 */
	private String strFirmwareVerLatest;
	/**
	 * One progress dialog shared by unbinding, password reset and the server upload; each flow
	 * dismisses it on its own success and failure paths.
	 */
	public AppProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_setting);

		LgqLogPlus.e("逗宠器设置。。。。");

        mContext = this;
		mProgressDialog = new AppProgressDialog(this);

		/** 底部状态bar */
		if (AppUtils.getDarkModeStatus(this)) {
			// Dark mode: the status bar is only made translucent, with no light-icon setting.
			AppUtils.translucentStatusBar(this);
		} else {
			// Light mode: from API 23 the bar becomes translucent with dark icons; older versions
			// cannot change the icon color, so they get a solid black bar instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AppUtils.translucentStatusBar(this);
				AppUtils.StatusBarLightMode(this);
				AppUtils.setStatusBarLightMode(this, true);
			} else {
				StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
			}
		}

        // Order matters: dealWithPermission and onResume read mDeviceInfo filled here, and iniUI
        // sets text on the views that initView finds.
        getIntentData();
		initView();
		iniUI();

		// Camera and device are looked up by UID in the global lists and either may be null. A
		// missing record or blank nickname shows the alias for the stored device mode instead,
		// e.g. the alias for mode 12 when no mode was saved.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice == null || AppUtils.IsNullString(mDevice.getNickName())) {
			tv_devName.setText(getDevTypeAlias());
		} else {
			tv_devName.setText(mDevice.getNickName());
		}

		// Runs once the views exist; onResume comes after it and may change the red dot again.
		dealWithPermission();
		
	}

	/**
	 * Shows the password-reset row only for owners (getIsOwner 1). A null mDeviceInfo leaves the
	 * row as onResume set it, which is hidden.
	 */
	private void dealWithResPwd() {
		if(this.mDeviceInfo!=null) {
			if(mDeviceInfo.getIsOwner()==1){
				ll_reSetDevPwd.setVisibility(View.VISIBLE);
			}else{
				ll_reSetDevPwd.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onResume() {
		// The red-dot check runs only for device mode 13 with
		// NetToLocalConstant.DEVICE_UPDATE_DNSDC01 on; any other mode hides the dot. onResume runs
		// after onCreate, so this overrides the dot state that dealWithPermission chose.
		if (mDeviceInfo.getDevMode() == 13 && NetToLocalConstant.DEVICE_UPDATE_DNSDC01)
				dealWithRedCircle();
		else
			tv_red_circle.setVisibility(View.GONE);
		int devMode = mDeviceInfo.getDevMode();
		//默认不显示重置密码
		ll_reSetDevPwd.setVisibility(View.GONE);
		// The row was hidden just above, so it shows only when the mode needs it and
		// dealWithResPwd also finds an owner; a non-owner on such a mode keeps it hidden.
		if(AppUtils.needDealWithResPwd(devMode)){
			dealWithResPwd();
		}
		super.onResume();
	}

	/**
	 * Owners see grant management and unbind, while others see the remove-permission row instead
	 * and have the red dot hidden here. The firmware row shows in both cases, and nothing changes
	 * when mDeviceInfo is null.
	 */
	private void dealWithPermission() {
		if(this.mDeviceInfo!=null) {
			int permission = mDeviceInfo.getIsOwner();  //1为个人，0为被授权的
			AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+permission);
			if(permission == 1) {
				ll_accredit.setVisibility(View.VISIBLE);
				ll_update.setVisibility(View.VISIBLE);
				ll_unBind.setVisibility(View.VISIBLE);
				ll_cancelPremission.setVisibility(View.GONE);
			} else {
				ll_accredit.setVisibility(View.GONE);
				ll_update.setVisibility(View.VISIBLE);
				tv_red_circle.setVisibility(View.GONE);
				ll_unBind.setVisibility(View.GONE);
				ll_cancelPremission.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Removes the listener that dealWithRedCircle may have added, so IOCtrl replies stop being
		// routed to this activity.
		if (mCamera != null)
			mCamera.unregisterIOTCListener(this);
		super.onDestroy();
	}
	
	private void getIntentData()
	{
		// Every field below comes from the launching intent's extras; a missing string key reads
		// as null, a missing int as 0 and a missing boolean as false.
		extras = getIntent().getExtras(); //直接在传过来的值上面进行更改值

		mDevUID = extras.getString("dev_uid");
		mDevUUID = extras.getString("dev_uuid");
		camera_channel = extras.getInt("camera_channel");
		dev_nickname = extras.getString("dev_nickname");
		conn_status = extras.getString("conn_status");
		view_acc = extras.getString("view_acc");
		view_pwd = extras.getString("view_pwd");
		isInited = extras.getBoolean("isInited");
		petname = extras.getString("petname");
		ver = extras.getString("ver");
		isupgrade = extras.getInt("isupgrade");
		// The device record arrives as a Serializable; the owner flag, device mode, device code
		// and credentials used later are all read from it.
		mDeviceInfo = (DeviceInfo) extras.getSerializable("mDeviceInfo");
		AppLog.Loge("点击进来的设备信息，dev_uid："+ mDevUID  + "--dev_uuid:" + mDevUUID+ "--camera_channel:" + camera_channel + "---dev_nickname:"
				+ dev_nickname + "--conn_status:" +conn_status
				+ "---view_acc:" + view_acc + "--isInited:" + isInited
				+ "--petname:" +petname + "--ver:" + ver + "--isupgrade:" +isupgrade);

	}
	
	/**
	 * 初始化布局
	 */
	private void iniUI(){
		// Row labels come from LangComm string keys, not layout text, so initView must have run
		// first.
		tv_label_devName.setText(LangComm.getString("dev_name"));
		tv_guide.setText(LangComm.getString("dev_info_guide"));
		tv_update.setText(LangComm.getString("firmware_info"));
		tv_unBind.setText(LangComm.getString("unbind"));
		tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
		tv_accredit.setText(LangComm.getString("dev_accredit"));
		tv_cancelPremission.setText(LangComm.getString("un_accredit"));
	}
	
	/**
	 * 初始化组件变量与函数
	 * */
	private void initView() {
		// Finds every row, icon and label. Most rows get the same listener on both the row and its
		// icon, so tapping either one does the same thing.
		this.btn_back = (ImageButton) this.findViewById(R.id.btn_back);

		this.ll_devName = (LinearLayout) this.findViewById(R.id.ll_devName);
		this.tv_label_devName = (TextView) this.findViewById(R.id.tv_label_devName);
		this.tv_devName = (TextView) this.findViewById(R.id.tv_devName);
		this.iv_devName = (ImageView) this.findViewById(R.id.iv_devName);

		this.ll_guide = (LinearLayout) this.findViewById(R.id.ll_guide);
		this.iv_guide = (ImageView) this.findViewById(R.id.iv_guide);
		this.tv_guide = (TextView) this.findViewById(R.id.tv_guide);

		this.ll_update = (LinearLayout) this.findViewById(R.id.ll_update);
		this.iv_update = (ImageView) this.findViewById(R.id.iv_update);
		this.tv_update = (TextView) this.findViewById(R.id.tv_update);
		this.tv_red_circle = (TextView) this.findViewById(R.id.tv_red_circle);

		this.ll_unBind = (LinearLayout) this.findViewById(R.id.ll_unBind);
		this.tv_unBind = (TextView) this.findViewById(R.id.tv_unBind);

		this.ll_reSetDevPwd = (LinearLayout) this.findViewById(R.id.ll_reSetDevPwd);
		this.iv_reSetDevPwd = (ImageView) this.findViewById(R.id.iv_reSetDevPwd);
		this.tv_reSetDevPwd = (TextView) this.findViewById(R.id.tv_reSetDevPwd);

		this.ll_accredit = (LinearLayout) this.findViewById(R.id.ll_accredit);
		this.iv_accredit = (ImageView) this.findViewById(R.id.iv_accredit);
		this.tv_accredit = (TextView) this.findViewById(R.id.tv_accredit);

		this.ll_cancelPremission = (LinearLayout) this.findViewById(R.id.ll_cancelPremission);
		this.tv_cancelPremission = (TextView) this.findViewById(R.id.tv_cancelPremission);
		// The remove-permission row starts hidden until dealWithPermission decides.
		this.ll_cancelPremission.setVisibility(View.GONE);

		btn_back.setOnClickListener(backClickListener);
		this.ll_devName = (LinearLayout) this.findViewById(R.id.ll_devName);
		this.tv_label_devName = (TextView) this.findViewById(R.id.tv_label_devName);
		this.tv_devName = (TextView) this.findViewById(R.id.tv_devName);
		this.iv_devName = (ImageView) this.findViewById(R.id.iv_devName);

		// The red dot starts hidden; only initValue or an IOCtrl reply shows it.
		this.tv_red_circle.setVisibility(View.GONE);

		//注册事件
		ll_accredit.setOnClickListener(accreditClickListener);
		iv_accredit.setOnClickListener(accreditClickListener);
		ll_devName.setOnClickListener(devNameClickListener);
		iv_devName.setOnClickListener(devNameClickListener);
		ll_guide.setOnClickListener(guideClickListener);
		iv_guide.setOnClickListener(guideClickListener);
		ll_update.setOnClickListener(updateClickListener);
		iv_update.setOnClickListener(updateClickListener);
		// The unbind row uses the dialog-based listener, which calls the server directly, rather
		// than the one that opens DeviceInfoUnbindActivity.
		ll_unBind.setOnClickListener(unbindClickListener2);
		ll_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);
		iv_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);
		ll_cancelPremission.setOnClickListener(cancelPremissionClickListener);
		
	}
	
	public boolean isNetworkConnected(Context context) {
		return NetStateUtils.isNetworkAvailable(context);
	}

	private void unBindDevice() {
		// Does nothing without a device code, because the unbind request is keyed by it; when
		// offline, only an error toast is shown.
		if (AppUtils.IsNullString(mDeviceInfo.getDeviceCode()))
			return;
		if (isNetworkConnected(mContext)) {
			mProgressDialog.showProgress(LangComm.getString("loading"));
			// Sends the device code with the user token; the progress dialog stays up until one of
			// the callbacks ends it.
			DevBiz.SendReqUnBindDev(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int errorCode, String errorMsg) {
					mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
					HttpToast.ToastDefault(DeviceInfoSettingActivity.this, errorCode, errorMsg);
					return false;
				}

				@Override
				public void onSuccess(Object obj) {
					// On success the dialog shows a success state for 500 ms. After that the main
					// screen starts, event 276 carrying the UID is posted on the EventBus, and
					// ExitAppUtils clears its saved main activities.
					mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
					//解绑成功
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
							Intent intent;
							//跳转到主界面
							intent = new Intent(mContext, LinyuMainFragmentActy.class);
							mContext.startActivity(intent);
							EventBus.getDefault().post(new EBFragment(276, mDevUID));
							ExitAppUtils.getInstance().delAllSaveMainActivity();
						}
					},500);

				}
			});
		} else {
			AppToast.showWrong(this, AppUtils.networkError(mContext));
		}

	}
	
	/*
	 * 授权管理
	 * */
	View.OnClickListener accreditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击授权管理");
			// Passes only the UID, under the key devUid rather than dev_uid.
			Intent intent = new Intent();
			intent.putExtra("devUid", mDevUID);
			intent.setClass(DeviceInfoSettingActivity.this, AccreditManageActivity.class);
			startActivity(intent);
		}
	};
	
	/*
	 * 设备名称
	 * */
	View.OnClickListener devNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击修改设备名称");
			Intent intent = new Intent();
			// Forwards the whole extras bundle; onActivityResult reads the answer under
			// REQUEST_CODE_UPDATE_DEVNAME.
			intent.putExtras(extras);
		   	intent.setClass(DeviceInfoSettingActivity.this, DeviceNameUpdateActivity.class);
			startActivityForResult(intent, REQUEST_CODE_UPDATE_DEVNAME);
		}
	};
	
	/*
	 * 操作引导
	 * */
	View.OnClickListener guideClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击操作引导");
			Intent intent = new Intent();
			// Finishes with the custom result code 1111 and no transition animation, unlike the
			// slide animation used by finishAct.
			setResult(1111, intent);
			finish();
			overridePendingTransition(0, 0);
		}
	};
	
	/*
	 * 固件信息
	 * */
	View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击固件信息");
			Intent intent = new Intent();	
			// Writes the current isNeedUpdate into the shared extras before forwarding them, so
			// the firmware screen sees the latest red-dot decision.
			extras.putBoolean("isNeedUpdate", isNeedUpdate);
			intent.putExtras(extras);
			intent.setClass(DeviceInfoSettingActivity.this, DeviceInfoUpdateActivity.class);
			startActivity(intent);
		}
	};
	
	/*
	 * 解除绑定
	 * */
	View.OnClickListener unBindClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击解除绑定");
			// Opens the unbind screen for a result; an answer of REQUEST_CODE_UNBIND_SUCCESS makes
			// onActivityResult finish this screen with cmd 1.
			Intent intent = new Intent();
			intent.putExtras(extras); //传入设备信息
			intent.setClass(DeviceInfoSettingActivity.this, DeviceInfoUnbindActivity.class);
			startActivityForResult(intent, REQUEST_CODE_UNBIND);
		}
	};

	/**
	 * Generated once when the activity instance is created. Every reset attempt in this instance
	 * therefore sends the same new password, and the device, the server and the cached objects all
	 * receive this one value.
	 */
	private String strRandomPwd = CommonStringUtils.genRandomNum(10);
	//重置设备密码
	View.OnClickListener reSetDevPwdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击重置设备密码");

			class OnBtnSure implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					reSetPassword();
				}
			}

			// Two-button dialog: the cancel button gets a null listener, and the reset button runs
			// OnBtnSure, which calls reSetPassword.
			AppDialog.showTwoButton(DeviceInfoSettingActivity.this, LangComm.getString("warn"),
					LangComm.getString("dev_reSetPwdNotice"),LangComm.getString("cancel"),
					LangComm.getString("ReSet"), null,new OnBtnSure());
		}
	};

	//解除授权
	View.OnClickListener cancelPremissionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击解除授权");

			class OnBtnSure implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					// On confirm, this screen sends no request of its own: it returns RESULT_OK
					// (-1) with cmd 2 and closes.
					Bundle bundle = new Bundle();
					bundle.putInt("cmd",2);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(-1, intent);
					finish();
				}
			}

			AppDialog.showTwoButton(DeviceInfoSettingActivity.this, LangComm.getString("warn"),
					LangComm.getString("un_accredit_unbind"),LangComm.getString("cancel"),
					LangComm.getString("confirm"), null,new OnBtnSure());
		}
	};

	/**
	 * Becomes true when the device accepts the new password and is never set back to false in this
	 * activity; updatePwdToServer refuses to run while it is false.
	 */
	private boolean isChangePwdOk = false;
	// 解绑设备   //用dialog 提示框
	View.OnClickListener unbindClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("开始解除设备");
			class OnBtnSure implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					// Stores true under the UID key in BleSharedPre before the request, so the
					// flag is set even if the device code is empty or the unbind fails.
					BleSharedPre.putBoolean(mContext, mDevUID, true);
					unBindDevice();
				}
			}
			AppDialog.showTwoButton(DeviceInfoSettingActivity.this, LangComm.getString("warn"),
					LangComm.getString("Whether_to_unbind_"),LangComm.getString("cancel"),
					LangComm.getString("confirm"), null,new OnBtnSure());
		}
	};

	private void reSetPassword(){
		// Needs both the shared camera and the device record; if either is null, nothing is sent
		// and no message appears. The request carries the current password from mDevice plus
		// strRandomPwd, and the reply comes back through receiveIOCtrlData as SETPASSWORD_RESP.
		if (mCamera != null && mDevice != null){
			mProgressDialog.showProgress(LangComm.getString("Data_being_synchronized_please_wait"));
			mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,
					AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(mDevice.getView_Password(), strRandomPwd));
			Handler handler = new Handler(Looper.getMainLooper());
			// 创建一个runnable，包含有runnable要执行的代码
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
					if (!isChangePwdOk)
						mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
				}
			};
			// After 3 s this only closes the progress dialog if SETPASSWORD_RESP has not
			// accepted the change. The disconnect/unregister/upload steps run only from
			// undataRedCircle, once the device has accepted the new password.
			handler.postDelayed(runnable,3000);
		}
	}

	private void updatePwdToServer(){
		AppLog.Loge("修改密码上传到服务器端");
		// Runs only after the device has accepted the change and when a device code exists;
		// otherwise it returns without showing the dialog.
		if (!isChangePwdOk || mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode()))
			return;
		mProgressDialog.showProgress(LangComm.getString("loading"));
		// Sends the old and new passwords. mDevice still holds the old password at this point, so
		// it is overwritten only in onSuccess.
		DevBiz.ReqSetDevPwd(Constant.NET_BASE_URL, "/service/api/device/update_passwd",
				mDeviceInfo.getDeviceCode(), mDevice.getView_Password(), strRandomPwd, AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String errorMsg) {
						mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
						HttpToast.ToastDefault(DeviceInfoSettingActivity.this, errorCode, errorMsg);
						return false;
					}
					@Override
					public void onSuccess(Object obj) {
						mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
						AppLog.Loge("修改固件密码成功");
						AppToast.show(DeviceInfoSettingActivity.this, LangComm.getString("ReSetSuccess"));
						// Re-reads the device and camera from the global lists before writing the
						// new password into them, so later users of those shared objects log in
						// with it; LiveDevReconnect then restarts the session.
						mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
						mDevice.View_Password = strRandomPwd;
						mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,AppContext1.CameraList);
						mCamera.setPassword(strRandomPwd);
						LiveDevReconnect();
					}
		});
	}
	
	/*
	 * 返回按钮监听事件，并销毁实例
	 * */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};
	
	//将收到的IOCTRL数据转发到handler处理
	@Override
	public void receiveIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType,byte[] data) {
		
		// The identity check ignores replies from other cameras. Each accepted reply is sent as a
		// Message whose what is the IOCtrl type, with the channel and raw bytes in its bundle, so
		// undataRedCircle runs on the main thread whichever thread delivered the callback.
		if (this.mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", channel);
			bundle.putByteArray("data", data);
			
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		} 
	}
	
	/*
	 * IOCtrl数据处理
	 * */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			undataRedCircle(msg);

			super.handleMessage(msg);
		}
	};
	
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int paramInt1, int paramInt2) {}
	@Override
	public void receiveFrameData(Camera camera, int paramInt, Bitmap bmp) {}
	@Override
	public void receiveFrameInfo(Camera camera, int paramInt1, long paramLong,int paramInt2, int paramInt3, int paramInt4, int paramInt5) {}
	@Override
	public void receiveExtraInfo(Camera camera, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {}


	/**
	* 注册当前设备的camera监听并查询固件是否需要更新
	*/	
	private void dealWithRedCircle() {
		for (DeviceInfo dev : AppContext1.DeviceList) {
			if (mDevUUID.equalsIgnoreCase(dev.UUID) && mDevUID.equalsIgnoreCase(dev.UID)) {
				break;
			}
		}
		// Matches on both UUID and UID, ignoring case, and registers this activity with the first
		// match; if nothing matches, mCamera keeps the value set in onCreate.
		for (MyCamera cam : AppContext1.CameraList) {
			if (mDevUUID.equalsIgnoreCase(cam.getUUID()) && mDevUID.equalsIgnoreCase(cam.getUID())) {
				mCamera = cam;
				mCamera.registerIOTCListener(this);
				break;
			}
		}
		// The device-info request is sent only over a live session and only while
		// UiConstant.gIsRefreshSysUpgrade is false; its reply is handled in the DEVINFO_RESP case
		// of undataRedCircle.
		if (mCamera != null && mCamera.isSessionConnected() && !UiConstant.gIsRefreshSysUpgrade) {
			mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		}

		// initValue runs right away from cached values and does not wait for that reply.
		initValue();
	}
	
	private void initValue(){
		// The device mode is read from the preferences file DevInfo, key enterDevMode, defaulting
		// to 12.
		int devicemode = SharedPreferUtil.getIntVal(
				getApplicationContext(), "enterDevMode", "DevInfo",
				12);
		if ((devicemode == 12) || (devicemode == 13) 
				|| (devicemode == 11) 
				|| (devicemode == 15) 
				|| (devicemode == 21) 
				|| (devicemode == 25))	{
			// For modes 11, 12, 13, 15, 21 and 25, a non-empty version hides the dot, and a
			// version containing the txtUpdateEnable text sets isNeedUpdate; isContain returns
			// false for a null version.
			if (strDevVersion != null && strDevVersion.length()>0){
				tv_red_circle.setVisibility(View.GONE);	
			}
			if(isContain(strDevVersion, getText(R.string.txtUpdateEnable).toString()))
			{
				isNeedUpdate = true;
			}
		}
		
			
		// Both branches set the dot and isNeedUpdate, so this check decides the final state: e.g.
		// isNeedUpgrade 0 gives a hidden dot and false even if the version text matched above.
		if(isNeedUpgrade >= 2)
		{
			AppLog.Loge("----------版本判断----------"+"需要更新");
			isNeedUpdate = true;
			tv_red_circle.setVisibility(View.VISIBLE);
		}
		else
		{
			AppLog.Loge("----------版本判断----------"+"不需要更新");
			tv_red_circle.setVisibility(View.GONE);
			isNeedUpdate = false;
		}
	}

	//手动更新红点
	private void undataRedCircle(Message msg) {
		// Dispatches on the IOCtrl type: device info, password change and type 8263 are handled,
		// and any other type passes through without effect.
		switch (msg.what) {
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP:  //更新设备信息
				// Reads a little-endian int at offset 32, then takes the single byte at offset 55
				// as the upgrade flag. The byte is signed, so 0x80 and above are negative and hide
				// the dot. Example: 2 shows the dot, 1 hides it.
				byte[] data1 = msg.getData().getByteArray("data");
				int verNum = Packet.byteArrayToInt_Little(data1, 32);
				int upgrade;
				upgrade = data1[55];
				if (upgrade >= 2){
					isNeedUpdate = true;
					tv_red_circle.setVisibility(View.VISIBLE);
				} else {
						isNeedUpdate = false;
						tv_red_circle.setVisibility(View.GONE);
				}
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
				// The dialog closes on any reply, but only status bytes 0 and 5 go further. In
				// that case the flag is set and the camera is disconnected and unregistered before
				// the server upload, so later replies reach this activity only if
				// dealWithRedCircle registers it again.
				byte[] data = msg.getData().getByteArray("data");
				AppLog.Loge("密码修改成功，开始添加设备");
				mProgressDialog.dismiss(DeviceInfoSettingActivity.this);
				if (data[0] == 0 || data[0] == 5) {
					isChangePwdOk = true;
					if (mCamera != null){
						mCamera.disconnect();
						mCamera.unregisterIOTCListener(this);
					}
					updatePwdToServer();
				}
				break;
			case 8263:
				// Reply layout as read here: result as a little-endian int at offset 0 and cmd at
				// offset 4, then three 16-byte fields copied from offsets 8, 24 and 56; the fields
				// at 24 and 56 become text through AVgetString.
				byte[] data2 = msg.getData().getByteArray("data");
				byte szseriver[] = new byte[16];
				byte szfrimver[] = new byte[16];
				byte szfrimver_lastst[] = new byte[16];
				int result = Packet.byteArrayToInt_Little(data2, 0);
				int cmd = Packet.byteArrayToInt_Little(data2, 4);
				if (data2.length >= 10) {
					System.arraycopy(data2, 8, szseriver, 0, 16);
					System.arraycopy(data2, 24, szfrimver, 0, 16);
					System.arraycopy(data2, 56, szfrimver_lastst, 0, 16);
					String strFirmwareVerCurrent = AVgetString(szfrimver);
					// With result 0, cmd 1 and cmd 3 store upgrade state 2 and record the latest
					// version, while cmd 2 stores 0. Any other cmd, or a nonzero result, falls to
					// the last branch and stores 0.
					if ((cmd == 1) && (result == 0)) {
						getText(R.string.txtUpdateEnable);
						// View_ShowNewVerRedDot sets isNeedUpdate and shows the red dot.
						// View_HideNewVerRedDot sets isNeedUpdate back to false and leaves
						// tv_red_circle untouched, so the red dot then stays as the DEVINFO
						// reply left it.
						isNeedUpdate = true;
						this.strFirmwareVerLatest = AVgetString(szfrimver_lastst);

						Cache_SaveNeedUpgrade(2);
						View_ShowNewVerRedDot();

					} else if ((cmd == 2) && (result == 0)) {
						isNeedUpdate = false;

						Cache_SaveNeedUpgrade(0);
						View_HideNewVerRedDot();

					} else if ((cmd == 3) && (result == 0)) {
						getText(R.string.txtUpdateEnable);
						isNeedUpdate = true;

						this.strFirmwareVerLatest = AVgetString(szfrimver_lastst);
						View_ShowNewVerRedDot();

						Cache_SaveNeedUpgrade(2);
					} else {
						isNeedUpdate = false;

						Cache_SaveNeedUpgrade(0);
						View_HideNewVerRedDot();
					}
					// A result of 1 ends with state 0 and isNeedUpdate false on either path,
					// whatever isSendUpdate holds.
					if ((result == 1) && (isSendUpdate)) {
						Cache_SaveNeedUpgrade(0);
						View_HideNewVerRedDot();
					} else if (result == 1) {
						Cache_SaveNeedUpgrade(0);
						View_HideNewVerRedDot();
					}
				}
		}
	}

	/*
	 * 将以0结尾的字节数组转为字符串
	 * */
	private static String AVgetString(byte[] data) {
		// Copies bytes up to the first zero or the end of the array, casting each one straight to
		// a char: ASCII bytes come through unchanged, but a negative byte such as -1 becomes
		// U+FFFF and is not decoded as UTF-8.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0)
				break;
			sb.append((char) data[i]);
		}
		return sb.toString();
	}
	static public boolean isContain(String strSource, String strContainer){
		// Null or empty on either side gives false, so isContain("abc", "") is false even though
		// "abc".contains("") is true.
		if((strSource == null) || strContainer == null){
			return false;
		}
		if (strSource.length() <= 0 || strContainer.length() <= 0){
			return false;
		}
		return strSource.contains(strContainer);
	}
	private void Cache_SaveNeedUpgrade(int upgradeState){
		// Saves the upgrade state under isUpgrade; undataRedCircle writes 2 when a newer version
		// is reported and 0 otherwise.
		SharedPreferUtil.saveTempIntInfoV2(this, "isUpgrade", upgradeState);
	}
	private void View_ShowNewVerRedDot(){
		isNeedUpdate = true;
		tv_red_circle.setVisibility(View.VISIBLE);
	}
	private void View_HideNewVerRedDot(){
		isNeedUpdate = false;
	}

	//finish此activity
	private void finishAct(){
		// The back button and the back key both end here, with RESULT_CANCELED, an empty intent
		// and a slide-right exit animation.
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
		// 退场的动画
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to mark the back key as handled after finishAct; all other keys go to the
		// default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishAct();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result codes checked here are the custom *_SUCCESS values, not RESULT_OK. A
		// successful unbind screen makes this screen return RESULT_OK (-1) with cmd 1 and close.
		if (requestCode == REQUEST_CODE_UNBIND) {
			if (resultCode == REQUEST_CODE_UNBIND_SUCCESS) {
				Bundle bundle = new Bundle();
				bundle.putInt("cmd",1);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(-1, intent);
				finish();
			}
		} else if (requestCode == REQUEST_CODE_UPDATE_DEVNAME) {
			if (resultCode == REQUEST_CODE_UPDATE_DEVNAME_SUCCESS) {
				// The new name goes back into extras, so screens opened later from this one
				// receive it, and it is also shown at once.
				String devName = data.getStringExtra("dev_nickname");
				AppLog.Loge("修改设备名称成功返回"+devName);
				extras.putString("dev_nickname", devName);

				tv_devName.setText(devName);
			}
		}
	}
	
	private void LiveDevReconnect(){
		try {
			// With no camera, getCamera builds and starts one, and the method then calls itself
			// once more; that second call takes the thread branch because mCamera is now non-null.
			if(mCamera==null){
				getCamera();
				LiveDevReconnect();				
			}else{
				// The reconnect runs on a new thread. The surrounding try covers only the code up
				// to start(), so an exception thrown inside run() is not caught by it.
				new Thread(){
					@Override
					public void run() {
						mCamera.disconnect();
						mCamera.connect(mDevUID); //重连
						
						// Credentials are tried from mDevice, then mDeviceInfo, then a fresh
						// lookup in the global list. The first source with both account and
						// password non-empty starts the channel and requests video mode and stream
						// control for its channel index.
						if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
								&& !StringUtils.isEmpty(mDevice.getView_Password())) {	
							mCamera.start(Camera.DEFAULT_AV_CHANNEL, mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
						} else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account())
								&& !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {	
							mCamera.start(Camera.DEFAULT_AV_CHANNEL, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
							mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
							mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
						} else {
							mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
							if(mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
								mCamera.start(Camera.DEFAULT_AV_CHANNEL, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
								mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
							}
						}
						

						// These three requests are sent even when no credentials were found and
						// start was never called.
						mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
						mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						
					}
				}.start();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}						
	}
	
	
	private void getCamera() {
		// Builds a camera with account admin and the password from mDeviceInfo, connects and
		// starts it, and sets LastAudioMode to 1. The audio-format request is sent only if the
		// session and channel are already connected right after start.
		mCamera = new MyCamera(mDeviceInfo.getDeviceName(),
				mDeviceInfo.getUID(), "admin",
				mDeviceInfo.getView_Password());
        mCamera.setDevMode(mDeviceInfo.getDevMode());
		mCamera.connect(mDeviceInfo.getUID());
		mCamera.start(Camera.DEFAULT_AV_CHANNEL, "admin",
				mDeviceInfo.getView_Password());
		mCamera.LastAudioMode = 1;
		if (mCamera != null) {
			if (mCamera.isSessionConnected()) {
				if (mCamera.isChannelConnected(mDeviceInfo.ChannelIndex)) {
					mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());
				}
			}
		}

	}
	/**
	 * 根据设备的型号，获取显示的设备名称
	 * */
	private String getDevTypeAlias() {

		// Reads the same enterDevMode preference as initValue (default 12); the mode string is
		// only logged, and the alias is returned to be shown as the device name.
		int enterType = SharedPreferUtil.getIntVal(this, "enterDevMode",
				"DevInfo", 12);
		String devMode = CommonMethod.getDevMode(enterType);
		String strdevalias = CommonMethod.getDevTypeAlias(enterType);
		AppLog.Loge("型号：-----strdevmode：" + devMode + "----strdevalias:"
				+ strdevalias);
		return strdevalias;
	}
}
