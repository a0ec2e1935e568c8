/*
 * Shows a device's model, UID and firmware version, and lets its owner start a firmware upgrade.
 * Intent extras supply the IDs, the cached version and the upgrade flags. initView then finds the
 * matching MyCamera, registers this screen as its IOTC listener and sends a device-info request,
 * plus an update check for types 11 and 15. Replies arrive on the camera callback and are posted
 * to a main-looper Handler, which updates the version text and the shared isNeedUpdate flag. The
 * check-version row reads that flag: it either reports the version is current, or asks for
 * confirmation, sends the start-upgrade request when a camera was found, and opens
 * UpgradeProgActivity.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

/**
 * 固件版本
 * 
 */
public class DeviceInfoUpdateActivity extends  BaseFatherActivity implements IRegisterIOTCListener {

	private TextView tv_type;
	private TextView tv_current_version;
	private TextView tv_uuidNum;
	private String mDevUID;
	private String mDevUUID;
	private int mSelectedChannel = 0;

	private ProgressBar progressbar_get_ver;

	private TextView tv_title;
	private ImageButton btn_back;

	private LinearLayout ll_check_version;
	private LinearLayout ll_type;
	private LinearLayout ll_current_version;
	private LinearLayout ll_uuidNum;

	// title
	private TextView tv_label_type;
	private TextView tv_label_current_version;
	private TextView tv_label_uuidNum;
	private TextView tv_check_version;
	private View v_check_version;

	// 传递来的数据
	private String dev_nickname;
	private String conn_status;
	private String view_acc;
	private String view_pwd;
	private Boolean isInited;
	private String petname;
	private String strDevVersion;
	private int isNeedUpgrade;

	/**
	 * Stays null unless initView finds a camera whose UUID and UID both match; every send and the
	 * unregister in onDestroy check for null first.
	 */
	private MyCamera mCamera = null;

	private boolean isSendUpdate;
	private DeviceInfo mDeviceInfo;
	/**
	 * Shared upgrade flag. initValue, the 817 and 8263 replies and the red-dot helpers write it;
	 * the 817 display and the check-version click read it.
	 */
	private boolean isNeedUpdate = false;
	private String strFirmwareVerLatest;
	/**
	 * Comes from the "isNeedUpdate" extra. When true, showUpdate opens the confirm dialog at once,
	 * without waiting for a click.
	 */
	private boolean isNeedUpdateFromSetting;

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_update);

		LgqLogPlus.d("固件信息===");

		// Extras must be read first, because initView matches cameras by mDevUID and mDevUUID and
		// uses mDeviceInfo.
		getIntentData();
		initView();
		showDevInfo();
	}

	private void initView() {
		// title
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back = (ImageButton) getView(R.id.btn_back);
		btn_back.setOnClickListener(backClickListener);

		ll_type = (LinearLayout) getView(R.id.ll_type);
		tv_label_type = (TextView) getView(R.id.tv_label_type);
		tv_type = (TextView) getView(R.id.tv_type);

		ll_current_version = (LinearLayout) getView(R.id.ll_current_version);
		tv_label_current_version = (TextView) getView(R.id.tv_label_current_version);
		tv_current_version = (TextView) getView(R.id.tv_current_version);
		progressbar_get_ver = (ProgressBar) getView(R.id.progressbar_get_ver);
		ll_check_version = (LinearLayout) getView(R.id.ll_check_version);
		tv_check_version = (TextView) getView(R.id.tv_check_version);
		v_check_version = getView(R.id.v_check_version);
		ll_check_version.setOnClickListener(checkVersionClickListener);

		ll_uuidNum = (LinearLayout) getView(R.id.ll_uuidNum);
		tv_label_uuidNum = (TextView) getView(R.id.tv_label_uuidNum);
		tv_uuidNum = (TextView) getView(R.id.tv_uuidNum);

		iniUI();

		for (DeviceInfo bean : AppContext1.DeviceList) {
			if (mDevUUID != null && bean != null) {
				if (mDevUUID.equalsIgnoreCase(bean.UUID)) {
					if (mDevUID.equalsIgnoreCase(bean.UID)) {
						break;
					} else {
						continue;
					}
				}
			}
		}

		// Both UUID and UID must match, ignoring case, and the first match wins. Registering here
		// is paired with unregisterIOTCListener in onDestroy.
		for (MyCamera camera : AppContext1.CameraList) {
			if (mDevUUID.equalsIgnoreCase(camera.getUUID())) {
				if (mDevUID.equalsIgnoreCase(camera.getUID())) {
					mCamera = camera;
					mCamera.registerIOTCListener(this);
					break;
				}
			}
		}

		if (mCamera != null) {
			// Requests go out only while UiConstant.gIsRefreshSysUpgrade is false. Otherwise the
			// screen keeps only the version and flags taken from the extras.
			if (!UiConstant.gIsRefreshSysUpgrade) {
				int dev_type = mDeviceInfo.getDevMode();
				// 机器狗或面包机
				if (dev_type == 11 || dev_type == 15) {
					AppLog.Loge("机器狗或面包机检测版本升级 指令发送");
					// 8262: update request, 0 = check only
					mCamera.sendIOCtrl(0, 8262, AVIOCTRLDEFs.SMsgAVIoctrlGetUpdateReq.parseContent(0));
				}
				// 816: device info request
				mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			}
		}
		// Runs after the camera lookup. isShowUpdate comes last so its owner check decides the
		// final visibility of the check-version row.
		initValue();
		isShowUpdate();
	}

	/**
	 * 不同设备类型是否开启固件升级
	 */
	public void isShowUpdate() {
		// The row is shown only when the stored mode is one of the six listed types and that
		// type's NetToLocalConstant switch is on; 12 is passed as the fallback mode. Example: mode
		// 21 with DEVICE_UPDATE_FX01 false hides both the row and its divider.
		int enterdevice_type = SharedPreferUtil.getIntVal(getApplicationContext(), "enterDevMode", "DevInfo", 12);
		if (enterdevice_type == 13 && NetToLocalConstant.DEVICE_UPDATE_DNSDC01) {
			showUpdate();
		} else if (enterdevice_type == 12 && NetToLocalConstant.DEVICE_UPDATE_DNSPF01) {
			showUpdate();
		} else if (enterdevice_type == 11 && NetToLocalConstant.DEVICE_UPDATE_COMPANION) {// 机器狗设备类型
			showUpdate();
		} else if (enterdevice_type == 15 && NetToLocalConstant.DEVICE_UPDATE_BREAD) {// 面包机设备类型
			showUpdate();
		} else if (enterdevice_type == 21 && NetToLocalConstant.DEVICE_UPDATE_FX01) {
			showUpdate();
		} else if (enterdevice_type == 25 && NetToLocalConstant.DEVICE_UPDATE_F10) {
			showUpdate();
		} else {
			ll_check_version.setVisibility(View.GONE);
			v_check_version.setVisibility(View.GONE);
		}
		// Runs after the type check, so a non-owner (isOwner other than 1) never sees the row. A
		// null mDeviceInfo leaves the earlier choice as it is.
		if (mDeviceInfo != null) {
			int isOwner = mDeviceInfo.getIsOwner();
			if (isOwner != 1) {
				ll_check_version.setVisibility(View.GONE);
				v_check_version.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 显示升级按钮
	 */
	private void showUpdate() {
		ll_check_version.setVisibility(View.VISIBLE);
		v_check_version.setVisibility(View.VISIBLE);
		// A null mDeviceInfo counts as owner here, so the automatic prompt can appear when no
		// device info was passed.
		if (isNeedUpdateFromSetting && (mDeviceInfo == null || mDeviceInfo.getIsOwner() == 1)) {
			AppDialog.showTwoButton(mContext, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"),
					LangComm.getString("cancel"), LangComm.getString("Go_Updata"), null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sureUpdateDevier();

						}
					});
		}
	}

	private void initValue() {
		int enterdevice_type = SharedPreferUtil.getIntVal(getApplicationContext(), "enterDevMode", "DevInfo", 12);
		// For the listed modes, a non-empty cached version replaces the spinner with the version
		// text.
		if (enterdevice_type == 12 || enterdevice_type == 13 || enterdevice_type == 15 || enterdevice_type == 21 || enterdevice_type == 25 || enterdevice_type == 11) {
			if (strDevVersion != null && strDevVersion.length() > 0) {
				if (tv_current_version != null) {
					if (progressbar_get_ver != null) {
						progressbar_get_ver.setVisibility(View.GONE);
					}
					tv_current_version.setVisibility(View.VISIBLE);
					tv_current_version.setText(strDevVersion);

					LgqLogPlus.d("估计宝宝=固件信息=== " + strDevVersion);
					tv_current_version.setTypeface(null, Typeface.NORMAL);
				}
			}
			if (isContain(strDevVersion, getText(R.string.txtUpdateEnable).toString())) {
				isNeedUpdate = true;
			}

			// The "isupgrade" extra sets the flag here. A value of 2 or more sets it and anything
			// lower clears it, so 1 gives false. Device replies can change it later.
			if (isNeedUpgrade >= 2) {
				AppLog.Loge("----------版本判断----------需要更新");
				isNeedUpdate = true;
			} else {
				AppLog.Loge("----------版本判断----------不需要更新");
				isNeedUpdate = false;
			}

		} else if (enterdevice_type == 11) {
			AppLog.Loge("-----机器狗版本检测-----");
		}

	}

	private void iniUI() {
		tv_title.setText(LangComm.getString("firmware_info"));
		tv_label_type.setText(LangComm.getString("model"));
		tv_label_current_version.setText(LangComm.getString("dev_version"));
		tv_label_uuidNum.setText(LangComm.getString("dev_udid_num"));
		tv_check_version.setText(LangComm.getString("check_new_version"));
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// A missing int extra reads as 0 and a missing boolean as false through Bundle.getInt and
		// getBoolean.
		Bundle bundle = intent.getExtras();
		mDevUID = bundle.getString("dev_uid");
		LgqLogPlus.d("uid_----" + mDevUID);
		mDevUUID = bundle.getString("dev_uuid");
		mSelectedChannel = bundle.getInt("camera_channel");
		dev_nickname = bundle.getString("dev_nickname");
		conn_status = bundle.getString("conn_status");
		view_acc = bundle.getString("view_acc");
		view_pwd = bundle.getString("view_pwd");
		isInited = bundle.getBoolean("isInited");
		petname = bundle.getString("petname");
		strDevVersion = bundle.getString("ver");
		isNeedUpgrade = bundle.getInt("isupgrade");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		isNeedUpdateFromSetting = bundle.getBoolean("isNeedUpdate");
	}

	private void showDevInfo() {
		tv_type.setText(getDevTypeAlias());
		tv_uuidNum.setText(mDevUID);
	}

	private String getDevTypeAlias() {
		// Only the alias is shown. The mode string is computed just for the log line.
		int devMode = SharedPreferUtil.getIntVal(DeviceInfoUpdateActivity.this, "enterDevMode", "DevInfo", 12);
		String strdevmode = CommonMethod.getDevMode(devMode);
		String strdevalias = CommonMethod.getDevTypeAlias(devMode);
		AppLog.Loge("lgq型号：-----strdevmode：" + strdevmode + "----strdevalias:" + strdevalias);
		return strdevalias;
	}

	private void finishAct() {
		Intent intent = new Intent();
		// The result is always RESULT_CANCELED with an empty intent. The exit animation is set
		// right after finish.
		setResult(RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through finishAct, so it gives the same result and
		// animation as the title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void receiveChannelInfo(Camera camera, final int sessionChannel, int avChannel) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, final int sessionChannel, int avChannel, final byte[] data) {
		// The identity check drops callbacks from any other camera. The bytes go into a Bundle and
		// are posted to the main-looper handler, because the views may only be touched on the UI
		// thread. The third argument becomes msg.what, which the handler matches against response
		// codes.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", data);
			Message message = new Message();
			message.what = avChannel;
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int framCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveExtraInfo(Camera camera, int sessionChannel, int resolution, int w, int h) {
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");

			switch (msg.what) {
			// device info response
			case 817:
				// A reply shorter than 56 bytes is ignored: the version int is read at offset 32
				// and the force byte at offset 55.
				if (data == null || data.length < 56) {
					break;
				}
				int newver = Packet.byteArrayToInt_Little(data, 32);
				if (tv_current_version != null) {
					tv_current_version.setVisibility(View.VISIBLE);
					tv_current_version.setText(getVersion(newver));
				}
				// Values of 2 or more mark an update only for modes other than 11 and 15, which
				// rely on the 8263 reply instead. This branch only sets the flag and never clears
				// it.
				int forced = data[55];
				String verstr = getVersion(newver);

				if (progressbar_get_ver != null) {
					if (!(AppUtils.IsNullString(verstr))) {
						progressbar_get_ver.setVisibility(View.GONE);
					}
				}
				int devMode = mDeviceInfo.getDevMode();
				// 机器狗和面包机通过升级检测指令判断
				if (devMode != 11 && devMode != 15) {
					if (forced >= 2) {
						isNeedUpdate = true;
					}
				}

				AppLog.Loge("获取到的固件版本号为：" + verstr);
				if (isNeedUpdate) {
					tv_current_version.setText(verstr + "(new)");
				} else {
					tv_current_version.setText(verstr);
				}
				break;
			// update check response
			case 8263:
				// The spinner is hidden even when the payload is too short to parse.
				if (progressbar_get_ver != null) {
					progressbar_get_ver.setVisibility(View.GONE);
				}

				byte[] sdevuuid = new byte[16];
				byte[] scurverstr = new byte[16];
				byte[] sreserved = new byte[16];

				// At least 72 bytes are needed. The layout is result type at 0, new-version flag
				// at 4, then four 16-byte fields from offset 8, with the latest version string in
				// the last one (56–71).
				if (data != null && data.length >= 8 + 16 * 4) {
					int result_type = Packet.byteArrayToInt_Little(data, 0);
					int nnewver = Packet.byteArrayToInt_Little(data, 4);
					System.arraycopy(data, 8, scurverstr, 0, 16);
					System.arraycopy(data, 24, sdevuuid, 0, 16);
					System.arraycopy(data, 8 + 16 * 3, sreserved, 0, 16);

					AVgetString(sdevuuid);
					strFirmwareVerLatest = AVgetString(sreserved);

					AppLog.Loge("机器狗或面包机版本检测 返回result：" + nnewver + "----type:" + result_type);

					// Only the pair flag 1 and result 0 marks an update; any other pair, such as 1
					// and 2, clears it. A short payload leaves the flag unchanged.
					if (nnewver == 1 && result_type == 0) {
						getText(R.string.txtUpdateEnable);
						isNeedUpdate = true;
					} else {
						isNeedUpdate = false;
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	View.OnClickListener checkVersionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				AppLog.Loge("检查新的版本-------最新版本：" + strFirmwareVerLatest);

				// With no pending update, a one-button notice is shown and no request is sent.
				if (!isNeedUpdate) {
					AppDialog.showOneButton(DeviceInfoUpdateActivity.this, LangComm.getString("warn"), LangComm.getString("already_new_version"), null);
					return;
				}

				devUpdate();
		}
	};

		View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

	/**
	 * Stops at the first zero byte, so a 16-byte field holding "V2" and padding yields "V2". A
	 * field with no zero gives all 16 characters, each byte cast straight to char.
	 */
	private static String AVgetString(byte[] data) {
		StringBuilder str = new StringBuilder();

		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0)
				break;
			str.append((char) data[i]);
		}
		return str.toString();
	}

	/**
	 * Returns false when either string is null or empty; otherwise it is a plain substring test
	 * through indexOf.
	 */
	public static boolean isContain(String str1, String str2) {
		boolean result = false;
		if (str1 == null || str2 == null || str1.length() <= 0 || str2.length() <= 0)
			return result;
		int index = str1.indexOf(str2);// 判断一个字符串是否包含另外一个字符串
		if (index >= 0) {
			result = true;
		}
		return result;
	}

	private void Cache_SaveNeedUpgrade(int need) {
		SharedPreferUtil.saveTempIntInfoV2(DeviceInfoUpdateActivity.this, "isUpgrade", need);
	}

	private void View_ShowNewVerRedDot() {
		isNeedUpdate = false;
	}

	private void View_HideNewVerRedDot() {
		isNeedUpdate = false;
	}

	private void devUpdate() {
		// The cancel button gets a null listener. Only the confirm button leads to
		// sureUpdateDevier.
		AppDialog.showTwoButton(mContext, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"), LangComm.getString("cancel"), LangComm.getString("Go_Updata"), null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureUpdateDevier();
			}
		});
	}

	private void sureUpdateDevier() {
		// The start-upgrade request is sent only when a camera was found, but the progress screen
		// opens in either case.
		if (mCamera != null) {
			isSendUpdate = true;
			// 8262: update request, 1 = start upgrade
			mCamera.sendIOCtrl(0, 8262, AVIOCTRLDEFs.SMsgAVIoctrlGetUpdateReq.parseContent(1));
		}
		Intent intent = new Intent();
		intent.setClass(this, UpgradeProgActivity.class);
		startActivity(intent);
	}

	private String getVersion(int sn) {
		byte[] verbytes = new byte[4];

		StringBuffer sb = new StringBuffer();

		int sn4 = sn;

		verbytes[3] = (byte) (sn4);
		verbytes[2] = (byte) (sn4 >>> 8);
		verbytes[1] = (byte) (sn4 >>> 16);
		verbytes[0] = (byte) (sn4 >>> 24);
		sb = sb.append('V');
		sb = sb.append((verbytes[0] & 0xFF));
		sb = sb.append('.');
		sb = sb.append((verbytes[1] & 0xFF));
		sb = sb.append('.');
		sb = sb.append((verbytes[2] & 0xFF));
		sb = sb.append('.');
		sb = sb.append((verbytes[3] & 0xFF));
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and clearing queued messages keeps late camera replies from reaching views
		// after the screen is destroyed.
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
