package com.selnerel.platform.feeder.activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.baidu.location.LocationClient;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.F01Utils;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import org.greenrobot.eventbus.EventBus;

/**
 * Main activity. Its two main-thread handlers turn device connection callbacks and logout requests
 * into changes on the shared device list, plus EventBus refresh events.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
	/**
	 * Log tag for this activity.
	 */
	private static String TAG = "=LinyuMainFragmentActy===";

	/**
	 * Gates the refresh in case 28, which runs only while this is zero. Token-invalid logout
	 * resets it to zero.
	 */
	private int               reconnect_times = 0;

	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Senders put the device UID under "requestDevice" and the raw payload under "data".
			// Either may be absent, so dev, cam and temp can each be null below.
			Bundle data = msg.getData();
			String strDID = data.getString("requestDevice");
			byte[] temp = data.getByteArray("data");

			DeviceInfo dev = null;
			MyCamera cam = null;
			// With no UID, dev and cam stay null. Every case then either skips the per-device
			// update or acts globally.
			if (strDID != null && AppContext1.DeviceList != null) {
				for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
					String uid = AppContext1.DeviceList.get(i).getUID();
					// UIDs match case-insensitively, and blank UIDs are skipped. The first match
					// wins.
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						dev = AppContext1.DeviceList.get(i);
						break;
					}
				}

				for (int i = 0; i < AppContext1.CameraList.size(); i++) {
					String uid = AppContext1.CameraList.get(i).getUID();
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						cam = AppContext1.CameraList.get(i);
						break;
					}

				}
				// Runs only when no camera matched. It reads the UID field directly rather than
				// getUID(), and any match replaces dev.
				if (cam == null) {
					for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
						String uid = AppContext1.DeviceList.get(i).UID;
						if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
							dev = AppContext1.DeviceList.get(i);
							break;
						}
					}
				}
				for (int i = 0; i < AppContext1.CameraList.size(); i++) {
					String uid = AppContext1.CameraList.get(i).getUID();
					if (!AppUtils.IsNullString(uid) && uid.equalsIgnoreCase(strDID)) {
						cam = AppContext1.CameraList.get(i);
						break;
					}
				}
			}
			// Status is the state shown to the user and tutkStatus is the raw connection state. In
			// several cases Status changes only when F01Utils.ignoreF01CameraConnect(dev) is true,
			// while tutkStatus always changes. Event 264 asks the fragments to redraw the device
			// list.
			switch (msg.what) {
			case 3:
			case 4:
			case 6:
			case 8:
				LgqLogPlus.e("uuid==33333=== "+strDID);
				LgqLogPlus.d("连接成功4444====断开连接====="+dev);
				if (dev != null) {
					dev.Status = LangComm.getString("offline");
					dev.Online = false;
					dev.tutkStatus = LangComm.getString("offline");
					dev.tutkOnline = false;
					LgqLogPlus.e("mainlgq---断开连接C连接成功4444   ----- 刷新离线");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
				break;
			case 17:
				Ui_ShowLogoutDialog();
				break;
			case 811: {
				if (dev != null) {
					String uid = dev.getUID();
					boolean firstEnter = SharedPreferUtil.getBooleanVal(mContext, "firstEnterSave_id_" + uid,
							"DevInfo", false);
					AppLog.Loge("【首次】绑定的uid:" + uid + "---结果：" + firstEnter);
					// Devices flagged as first added are left alone. Only previously bound devices
					// outside DevMode 11 get their server address rewritten.
					if (firstEnter) {
						AppLog.Loge("【首次】添加的不做处理,设备：" + dev.getNickName());
					} else {
						AppLog.Loge("不是【首次】添加的，往下执行这段代码,设备：" + dev.getNickName());
						if (dev.DevMode != 11) {
							GetNewSerAddrToDeviceStep1(cam);
						}
					}
				}
			}
				break;
			case 817: {
				// Reads a little-endian int at byte offset 32, so temp must hold at least 36
				// bytes.
				int status = Packet.byteArrayToInt_Little(temp, 32);
				String strNewVersion = AppUtils.getVersion(status);
				if (dev != null) {
					dev.setFwVer(strNewVersion);
				}

				// 赋值给实体数据库
				AppUtils.updateServerVersion(mContext, strNewVersion, dev);

			}
				break;


			case 945: {
				// The result is forwarded unchanged as event 274, so listeners can tell whether
				// the time zone change succeeded.
				int result = SetDeviceTimezoneVal(dev, cam, temp);
				// 返回时间修改是不是成功
				EventBus.getDefault().post(new EBFragment(274, result));
			}
				break;
			case 1011: {
				int code = data.getInt("code");
				Handler_SuccessDelDev(code);
			}
				break;

			case 8389: {
				// 设备密码校验和获取服务器地址,给设备modify服务器地址
				int status = Packet.byteArrayToInt_Little(temp, 0);
				if (status == 0) {
					HandlerCheckPwdAndServerAddr(temp, cam);
				}
			}
				break;
			case 38146:
				try {
					if (dev != null) {
						MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_WAKEUP_RUNNING[" + dev.UID + "]");
						// A wrong-password state set by case 5 is kept. Only other states become
						// online. The comparison is against the same LangComm lookup, so both
						// sides use the same language.
						if (F01Utils.ignoreF01CameraConnect(dev)
								&& !dev.Status.equals(LangComm.getString("connstus_wrong_password"))) {
							dev.Status = LangComm.getString("online");// 在线
							dev.Online = true;
						}
						if (!dev.tutkStatus.equals(LangComm.getString("connstus_wrong_password"))) {
							dev.tutkStatus = LangComm.getString("online");// 在线
							dev.tutkOnline = true;
						}
					}
					AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_WAKEUP_RUNNING");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				} catch (Exception e) {
					// If anything in the block throws, the refresh event 264 is not posted.
					break;
				}
				break;
			case 38144:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("Sleeping");// 休眠
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_ISSLEEP[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("Sleeping");// 休眠
					dev.tutkOnline = false;
				}
				// Posted even when no device matched.
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_ISSLEEP");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38147:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("Sleeping");// 休眠
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_ISWILLSLEEP_CANOT_ROUSE["
							+ dev.UID + "]");
					dev.tutkStatus = LangComm.getString("Sleeping");// 休眠
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_ISWILLSLEEP_CANOT_ROUSE");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38145:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
					// Only logs and leaves both states unchanged.
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_ROUSEING[" + dev.UID + "]");
					}
				}
				break;
			case 38149:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("offline");// 离线
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_OTHER_STATUS[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("offline");// 离线
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_OTHER_STATUS");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				break;
			case 38150:
				if (dev != null) {
					if (F01Utils.ignoreF01CameraConnect(dev)) {
						dev.Status = LangComm.getString("offline");// 离线
						dev.Online = false;
					}
					MLog.i(TAG, "Camera.CONNECTION_STATE_CLIENT_S_DEV_OFFLINE[" + dev.UID + "]");
					dev.tutkStatus = LangComm.getString("offline");// 离线
					dev.tutkOnline = false;
					AppLog.Loge("main---CONNECTION_STATE_CLIENT_S_DEV_OFFLINE");
					// Unlike the other offline and sleep cases, the refresh is posted only when a
					// device matched.
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
				break;
			case 2: {
				LgqLogPlus.d("开始断开连接===连接成功==="+(cam != null ? cam.getUID() : null)+"=====222222 ");
				// Marks online only when both a camera and a device record matched the UID.
				if (cam != null) {
					if (dev != null) {
						dev.Status = LangComm.getString("online");// 在线
						dev.Online = true;
						MLog.i(TAG, "CONNECTION_STATE_CONNECTED[" + dev.UID + "]");
						LgqLogPlus.e("断开连接在线了。。啊啊，"+dev.getNickName());
						dev.tutkStatus = LangComm.getString("online");// 在线
						dev.tutkOnline = true;
						AppLog.Loge("main---CONNECTION_STATE_CONNECTED");
						EventBus.getDefault().post(new EBFragment(264, "null"));

					}

				}
			}
				break;
			case 5: {
				if (dev != null) {
					dev.Status = LangComm.getString("connstus_wrong_password");// 密码错误
					dev.Online = false;
					dev.tutkStatus = LangComm.getString("connstus_wrong_password");// 密码错误
					dev.tutkOnline = false;
				}
				AppLog.Loge("main---CONNECTION_STATE_WRONG_PASSWORD");
				EventBus.getDefault().post(new EBFragment(264, "null"));
				Log.e(TAG, "CONNECTION_STATE_WRONG_PASSWORD++++++++++++++++++++++++++++++");
			}
				break;

			case 1: {
				// Marks connecting only while the camera's session or channel 0 is down. For an
				// already connected camera the message is ignored.
				if (cam != null
						&& (!cam.isSessionConnected() || !cam
								.isChannelConnected(0))) {
					if (dev != null) {
						if (F01Utils.ignoreF01CameraConnect(dev)) {
							dev.Status = LangComm.getString("connstus_connecting");// 正在连接
							dev.Online = false;
						}
						MLog.i(TAG, "CONNECTION_STATE_CONNECTING[" + dev.UID + "]");
						dev.tutkStatus = LangComm.getString("connstus_connecting");// 正在连接
						dev.tutkOnline = false;
					}
					AppLog.Loge("main---handleMessage");
					EventBus.getDefault().post(new EBFragment(264, "null"));
				}
			}
				break;
			case 22: {
				// token无效,跳转到登录界面
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
				UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS", "");
				UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
				UserSharedPre.putString(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH", "");
				UserSharedPre.putLong(LinyuMainFragmentActy.this, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

				GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
				ResultDataLogin.setStrRandom(mContext, "");
				// 退出登录，先清除之前添加所有的日历
				AppLog.Loge("退出登录，先清除之前添加所有的日历");
				CalendarReminderUtils.delectAllRemind(mContext);
				// 清楚角标
				BadgeUtils.clearAllBadge(mContext);
				// 清楚蓝牙缓存
				BleSetCahe.cleanData(mContext);

				if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
					DataCenterC5.collarListC5.clear();
				}

				if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
					DataCenter.collarList.clear();
				}

				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout();
				Handler_ClearAllLocalDev();
				exitCleanBle();

				LinyuMainFragmentActy.this.reconnect_times = 0;
				Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);
			}
				break;
			case 23: {
				// Lighter logout: clears only the auto-login flags and device lists. Stored tokens
				// are kept.
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(LinyuMainFragmentActy.this, "isAuto", "isLogin", false);
				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout();
				Handler_ClearAllLocalDev();
				Activity_JumpToLogin(UiConstant.LOGIN_FROM_SPLASH);
			}
				break;

			case 28: {
				if (reconnect_times == 0) {
					EventBus.getDefault().post(new EBFragment(294, null));
					reconnect_times = 0;
					Th_RefreshAllDev(false);

				}

			}
				break;
				// This is the last case, so leaving out break only reaches the end of the switch.
				case 29: {
					EventBus.getDefault().post(new EBFragment(293, null));
				}
			}
			super.handleMessage(msg);
		}

	};


	private Dialog mCollarLowPowerDialog = null; // 项圈低电量提醒弹窗
	private Dialog mCollarOutFenceDialog = null; // 项圈超出围栏提醒弹窗
	private Dialog mCollarinFenceDialog = null; // 项圈恢复围栏提醒弹窗
	private Dialog mCollarNoPositionDialog = null;
	private Dialog mCollarOutTowDialog = null;
	private Dialog mAntiDropOutSafeAreaDialog = null;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Context or null, or the cast throws. Cases 33 and 22 dereference
			// it, so for those it must be a Context.
			Context mContext = (Context) msg.obj;

			switch (msg.what) {
				case 32: {
					ExitAppUtils.getInstance().delAllSaveMainActivity();
				}
				break;
				case 33: {
					SharedPreferUtil.setBooleanVal(mContext, "isAuto", "UserInfo", false);
					SharedPreferUtil.setBooleanVal(mContext, "isAuto", "isLogin", false);
					UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
					UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
					UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
					UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

					exitCleanBle();
					GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
					ResultDataLogin.setStrRandom(mContext, "");
					// 退出登录，先清除之前添加所有的日历
					AppLog.Loge("退出登录，先清除之前添加所有的日历");
					CalendarReminderUtils.delectAllRemind(mContext);
					// 清楚角标
					BadgeUtils.clearAllBadge(mContext);
					// 清楚蓝牙缓存
					BleSetCahe.cleanData(mContext);

					if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
						DataCenterC5.collarListC5.clear();
					}

					if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
						DataCenter.collarList.clear();
					}

					// 将各个界面的设备列表刷新
					Handler_DelDeviceListLogout(mContext);
					Handler_ClearAllLocalDev(mContext);
					exitCleanBle();
					// 跳转到登录界面
					User2LoginBiz(mContext);

					// Sticky, so subscribers that register after this logout still receive event
					// 772.
					EventBus.getDefault().postSticky(new EBFragment(772, "null"));
				}
				break;
				case 34:
					BleSetCahe.getInstance().getData();
					break;
				case 22: {
				SharedPreferUtil.setBooleanVal(mContext, "isAuto", "UserInfo", false);
				SharedPreferUtil.setBooleanVal(mContext, "isAuto", "isLogin", false);
				UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
				UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0);
				UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
				UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0);

				exitCleanBle();
				GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);
				ResultDataLogin.setStrRandom(mContext, "");
				// 退出登录，先清除之前添加所有的日历
				AppLog.Loge("退出登录，先清除之前添加所有的日历");
				// Here calendar reminders are removed on a worker thread. The next steps run
				// without waiting for it to finish.
				new Thread(new Runnable(){
					@Override
					public void run() {
						CalendarReminderUtils.delectAllRemind(mContext);
					}}
				).start();

				// 清楚角标
				BadgeUtils.clearAllBadge(mContext);

				// 清楚蓝牙缓存
				BleSetCahe.cleanData(mContext);

				if (DataCenterC5.collarListC5 !=  null && DataCenterC5.collarListC5.size() > 0){
					DataCenterC5.collarListC5.clear();
				}

				if (DataCenter.collarList !=  null && DataCenter.collarList.size() > 0){
					DataCenter.collarList.clear();
				}

				// 将各个界面的设备列表刷新
				Handler_DelDeviceListLogout(mContext);
				Handler_ClearAllLocalDev(mContext);
				exitCleanBle();

				AppLog.Loge("通知设置界面退出登录");
				// This variant does not open the login screen itself. It posts event 773 for the
				// settings screen to handle.
				EventBus.getDefault().post(new EBFragment(773));
			}
			break;
			}
			super.handleMessage(msg);
		}
	};


	private int grantedCountLocation = 0;
	private boolean doubleBackToExit = false;


	// 百度定位
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = null;

	int grantedLocationCount = 0;

}
