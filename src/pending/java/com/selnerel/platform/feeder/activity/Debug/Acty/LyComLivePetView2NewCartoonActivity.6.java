package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live-view screen for one camera. It receives IOTC session events and monitor events, and drives
 * connecting, waking and reconnecting from the session state and the device status.
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,
		IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

	/**
	 * These flags are static, so every instance shares them. onResume clears mIsNoNeedQuit, so a
	 * value set before a pause applies to that one pause only.
	 */
	public static boolean mIsNoNeedQuit = false;
	public static boolean bIsUiNeedUpdate = false;
	public static boolean bisLiveViewShow = true;


	private static String TAG = "LyComLivePetView2NewActivity";
	private String mDevUID;

	private Monitor monitor = null;
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	public  DeviceInfo mDeviceInfo;

	private int mSelectedChannel;
	private boolean mIsListening = false, mIsSpeaking = false;
	private int mVideoFPS;

	private int nScreenMode = 0;

	private boolean bisSetScreen = false;

	private ProgressBar progressbar_loading;
	TextView tv_tips_sleepmode;

	private int Share_type = 1;
	private int record_running_time = 0;
	private int mIsDevConnected = 0;
	private static int DevStartShowResp = 0;
	private int LiveDevReconnect_running = 0;
	private int LiveDevReconnectWakeup_running = 0;

	private boolean bNoNeedRoadCamera = false;

	private boolean mIsFirstShowBitmap = false;
	private int Record_type;

	/**
	 * Chooses a connect path from the session state, Online and Status. Does nothing when mCamera
	 * is null. mDevice and progressbar_loading must be set.
	 */
	private void initmCamera() {
		if (mCamera != null) {
			bNoNeedRoadCamera = true;

			mCamera.registerIOTCListener(this);

			// Takes the sleep path only when the device is not both connected and online, and
			// Status equals the "Sleeping" string.
			if (((this.mCamera.isSessionConnected() && (this.mDevice.Online == true)) || !this.mDevice.Status.equals(LangComm.getString("Sleeping")))) {
				if (!this.mCamera.isSessionConnected() && (this.mDevice.Online == true) && (this.mDevice.Status.equals(LangComm.getString("online")))) {
					//在线但会话未连接：唤醒连接后重连通道
					if (tv_tips_sleepmode != null) {
						tv_tips_sleepmode.setText(LangComm.getString("connstus_connecting"));
					}
					MLog.i(TAG, "Mode 2");
					mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
					mIsDevConnected = 1;
					LiveDevReconnect();
					ThCheckCameraConnectAfterWakeup();
				} else if (this.mCamera.isSessionConnected() && this.mDevice.Online == true) {
					MLog.i(TAG, "Mode 3");
					//会话已连接且在线：直接查询音频格式和设备信息
					mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
					mIsDevConnected = 1;
					this.mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					this.mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					ThreadCheckSessionIsOk(false, mDevice.getbIsNewApi());
					ThreadCheckP2PConnectIsOk();
				} else {
					mIsDevConnected = 0;
					//其他情况：再次唤醒连接
					mCamera.connect_Wakeup(mDevUID, true, mDevice.getbIsNewApi());
					MLog.i(TAG, "Mode 4");

					if (tv_tips_sleepmode != null) {
						tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
					}
				}
			} else {
				//休眠且未连接：唤醒设备，2秒后延时连接
				mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
				// 2 marks "woken, waiting for the delayed connect". 1 means connected or
				// reconnecting, and 0 means waking again.
				mIsDevConnected = 2;
				// runnableDelayConnectDev runs 2000 ms (2 s) after the wakeup request.
				handler.postDelayed(runnableDelayConnectDev, 2000);
				ThreadCheckSessionIsOk(true, mDevice.getbIsNewApi());
				MLog.i(TAG, "Mode 1");

				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
				}
			}
			// Clears the reconnect guard so a later LiveDevReconnect call is not skipped.
			LiveDevReconnect_running = 0;
			progressbar_loading.setVisibility(View.VISIBLE);
		}
	}

	Timer th_P2PLiveCheckTimer;

	public class P2PLiveviewRespTimerTask extends TimerTask {
		private final String TAG = P2PLiveviewRespTimerTask.class.getSimpleName();
		MyCamera camera;

		public P2PLiveviewRespTimerTask(MyCamera camera) {
			this.camera = camera;
		}

		@Override
		public void run() {
			// DevStartShowResp is static and stays 0 until a start-show response arrives.
			// initValue resets it.
			if (camera.isSessionConnected() && DevStartShowResp == 0) {
				//会话已连接但通道仍未开启时，重新连接
				mIsDevConnected = 1;
				LiveDevReconnect();
				ThCheckCameraConnectAfterWakeup();
			}
		}
	}

	/**
	 * Schedules a single check that runs 12000 ms (12 s) later on a new Timer.
	 */
	private void ThreadCheckP2PConnectIsOk() {
		if (null == th_P2PLiveCheckTimer) {
			P2PLiveviewRespTimerTask task = new P2PLiveviewRespTimerTask(mCamera);
			new Timer().schedule(task, 12000);
		}
	}

	CheckConnectOk th_CheckConnectOk;

	/**
	 * Only one CheckConnectOk thread is created while the field is non-null. Later calls are
	 * ignored, so the first call's arguments win.
	 */
	private void ThreadCheckSessionIsOk(boolean isCheckContinum, boolean isHasluxin) {
		if (null == th_CheckConnectOk) {
			th_CheckConnectOk = new CheckConnectOk(mCamera, mDevUID, isCheckContinum, isHasluxin);
			th_CheckConnectOk.start();
		}
	}

	private void initValue() {
		bIsUiNeedUpdate = false;
		record_running_time = 0;
		mVideoFPS = 0;

		mIsDevConnected = 0;
		DevStartShowResp = 0;
		LiveDevReconnect_running = 0;
	}

	private void LiveCheckAliveAndRestartShow() {
		// Replaces mCamera with the instance from the main camera list. If that lookup returns
		// null, mCamera is left null.
		if (null == (mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList))) {
			return;
		}
		progressbar_loading.setVisibility(View.VISIBLE);
		try {
			this.mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}
	}

	/**
	 * The guard flag is set inside the new thread, not here. It only blocks calls made after that
	 * thread has begun.
	 */
	private void LiveDevReconnect() {
		try {
			MLog.i(TAG, "LiveDevReconnect[start]");
			if (LiveDevReconnect_running == 1) {
				return;
			}
			// After newMCamera, the method runs again from the top so the guard and null check
			// apply to the new camera.
			if (null == mCamera) {
				newMCamera();
				LiveDevReconnect();//再来一次
				return;
			}
			new Thread() {
				@Override
				public void run() {
					LiveDevReconnect_running = 1;
					// mCamera is rechecked between the blocking calls because the UI thread can
					// reassign it in LiveCheckAliveAndRestartShow.
					if (mCamera != null) {
						mCamera.disconnect();
						MLog.i(TAG, "LiveDevReconnect[start]111");
						mCamera.connect_more_times(mDevUID);
						MLog.i(TAG, "LiveDevReconnect[start]222");
						if (mCamera != null) {
							mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
						}
						MLog.i(TAG, "LiveDevReconnect[]");
						if (mCamera != null) {
							mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
							mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							GetDevSleepMode();
							//支持休眠后，得再次获取电量
							IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
						}
					}
					// The flag is cleared even when mCamera was null, so a later reconnect can
					// run.
					LiveDevReconnect_running = 0;
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SendAfterShowUi(MyCamera camera) {
		if (camera != null) {
			camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			camera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
			camera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
			// 发送时间日期同步
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
			// The offset is in minutes. For example, UTC+8 gives 28800000 ms / 60000 = 480.
			int timezone = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / (60 * 1000);
			// The time is sent as whole seconds since the epoch, cast to int.
			camera.sendIOCtrl(0, 8274, AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent((int) (c.getTimeInMillis() / 1000), timezone));
		}
	}

	private WakeUpThread th_WakeupP2P;

	private void LiveDevReconnectWakeup() {
		MLog.i(TAG, "LiveDevReconnect[start]");
		if (LiveDevReconnectWakeup_running == 1) {
			return;
		}
		// At most one WakeUpThread is started while th_WakeupP2P stays non-null.
		if (null == th_WakeupP2P) {
			th_WakeupP2P = new WakeUpThread();
			th_WakeupP2P.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMessageHandler.removeCallbacksAndMessages(null);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MLog.i(TAG, "onPause");
		LgqLogPlus.d("onPause1111111");
		SaveRecord();
		bisLiveViewShow = false;
		// Speaking, listening and the stream are stopped before the monitor detaches. onResume
		// restarts them.
		if (mCamera != null) {
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
		}
		if (null != monitor) {
			monitor.deattachCamera();
		}
		if (!mIsNoNeedQuit) {
			quit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.Loge("LyComLivePetView2NewActivity", toString());
		if (null != mDeviceInfo) {
			if (mDeviceInfo.getIsOwner() == 1) {
				//判断是否为拥有者，只有拥有者才有此功能
				checkUpdateTimeZone();
			}
		}
		LgqLogPlus.d("tartShow1111111");
		showRecodeSaveDialog();

		LinyuMainFragmentActy.isTh_AutoConnectPause = false;
		mIsNoNeedQuit = false;
		bisLiveViewShow = true;
		// The first onResume returns here. It skips the talk-state check, the reconnect logic and
		// the UI refresh, which run on later resumes only.
		if (!mIsFirstShowBitmap) {
			mIsFirstShowBitmap = true;
			return;
		}
		checkTalkState();
		MLog.i(TAG, "onResume [" + bNoNeedRoadCamera + "]");
		// bNoNeedRoadCamera becomes true after initmCamera or after one reload, so later resumes
		// reuse the camera.
		if (bNoNeedRoadCamera && mCamera != null) {

			if (mCamera != null) {
				LiveCheckAliveAndRestartShow();

				// Restores the listening and speaking state that onPause stopped.
				if (mIsListening)
					mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
				if (mIsSpeaking)
					mCamera.startSpeaking(mSelectedChannel);

				if (monitor != null) {
					try {
						monitor.attachCamera(mCamera, mSelectedChannel, 2);

						monitor.registerMonitor(this);
					} catch (Exception e) {
						AppLog.Loge("出现异常 monitor.attachCamera");
						e.printStackTrace();
					}
				}
			}
		} else {
			MLog.i(TAG, "Event_ReloadCamera]");
			Event_ReloadCamera();
			bNoNeedRoadCamera = true;
		}
		if (bIsUiNeedUpdate) {
			MLog.i("ui广播", "--------resume-----------");
			refreshUi();
		}
	}

	private void Event_ReloadCamera() {
		if (ObjectUtil.isNullOrEmpty(mCamera)) {
			return;
		}
		MLog.i(TAG, "mCam[" + (mCamera == null ? "error" : "ok"));
		MLog.i(TAG, "mDevice[" + (mDevice != null ? "ok" : "error"));
		if (mCamera != null) {

			mCamera.registerIOTCListener(this);

			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			MLog.i(TAG, "123 liveview[" + mCamera.isSessionConnected() + "]online [" + mDevice.Online + "]");
			if ((mCamera.isSessionConnected() && (mDevice.Online == true))
					|| mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
			}
			LiveCheckAliveAndRestartShow();
		}
	}

	private void refreshUi() {
		if (ObjectUtil.isNullOrEmpty(mCamera)) {
			return;
		}
		// Reads "recType" from "UserInfo", defaulting to 1.
		Record_type = SharedPreferUtil.getIntVal(LyComLivePetView2NewCartoonActivity.this, "recType", "UserInfo", 1);
		Share_type = 1;

		// Cleared so the next resume refreshes only if the flag is set again.
		bIsUiNeedUpdate = false;
	}
}
