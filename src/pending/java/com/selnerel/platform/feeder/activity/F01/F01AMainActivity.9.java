package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.getui.dto.FeedEventBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class F01AMainActivity extends BaseFatherFragmentActivity implements
		IRegisterIOTCListener, MRegisterMonitiorListener {

	public static boolean bIsUiNeedUpdate;

	private MonitorF01 monitor = null;

	private MyCamera mCamera = null;

	private int mSelectedChannel;

	private DeviceInfo mDevice = null;

	private DeviceInfo mDeviceInfo;

	private String mDevUID;

	private ImageButton btnRecord;
	private Chronometer chr_recording_timer;


	private LinearLayout pancel_record_timer;

	private boolean isShow;

	private boolean mIsRecording = false;

	private boolean isFirstHandle = false;

	private int nScreenMode = 0;

	private boolean bisSetScreen = false;


	private boolean isTimerRuning = false;

	private int record_running_time = 0;

	private int timezoneresp = 0;
	private String devTime = "";
	private String mDeviceTime = "";
	private boolean needUpdate = false;
	private boolean bNoNeedRoadCamera = false;
	private boolean istheCameraShow = false;
	/**
	 * This handler is bound to the main looper so heartbeat runnables touch views on the UI
	 * thread.
	 */
	private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper());

	private void RecTimerShow() {
		if (pancel_record_timer != null) {
			pancel_record_timer.setVisibility(View.VISIBLE);
		}

		if (chr_recording_timer != null) {
			chr_recording_timer.setVisibility(View.VISIBLE);
		}
	}

	private void HideTimerHide() {
		if (pancel_record_timer != null) {
			pancel_record_timer.setVisibility(View.GONE);
		}

		if (chr_recording_timer != null) {
			chr_recording_timer.setVisibility(View.GONE);
		}
	}

	private void TimerHandleStart() {
		if (chr_recording_timer == null) {
			return;
		}
		record_running_time = 0;
		if (!isTimerRuning) {
			RecTimerShow();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			chr_recording_timer.start();
			isTimerRuning = true;
		}
	}

	private void TimerHandleStartOnChange(int nTime) {
		if (chr_recording_timer == null) {
			return;
		}
		// This only acts when the timer is stopped, so callers must call TimerHandleStopOnChange
		// first or the new offset is ignored.
		if (!isTimerRuning) {
			if (chr_recording_timer != null) {
				RecTimerShow();
				// The base is moved back by nTime seconds so the display resumes instead of
				// restarting. For example, nTime = 10 puts the base 10000 ms in the past and shows
				// 00:10. The 1000L keeps the product in long arithmetic.
				chr_recording_timer.setBase(SystemClock.elapsedRealtime() - nTime * 1000L);
				chr_recording_timer.start();
				isTimerRuning = true;
			}
		}
	}

	/**
	 * Unlike TimerHandlerStop, this keeps the panel visible and keeps record_running_time, so the
	 * timer can be restarted right away after a layout change.
	 */
	private void TimerHandleStopOnChange() {
		if (chr_recording_timer == null) {
			return;
		}

		if (isTimerRuning) {
			if (chr_recording_timer != null) {
				chr_recording_timer.stop();
				chr_recording_timer.setBase(SystemClock.elapsedRealtime());
				isTimerRuning = false;
			}
		}
	}

	private void TimerHandlerStop() {
		if (chr_recording_timer == null) {
			return;
		}
		if (isTimerRuning) {
			if (chr_recording_timer != null) {
				HideTimerHide();
				chr_recording_timer.stop();
				chr_recording_timer.setBase(SystemClock.elapsedRealtime());
				isTimerRuning = false;
			}
		}
		record_running_time = 0;
	}

	private void HideTimerHandler() {
		HideTimerHide();
	}

	private void notifyRecordingBtn() {
		if (mIsRecording) {
			if (btnRecord != null) {
				btnRecord.setImageResource(R.drawable.ic_f01_video_select2);
			}
		} else {
			if (btnRecord != null) {
				if (AppUtils.getDarkModeStatus(mContext)) {
					btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
				} else {
					btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
				}
			}
		}
	}

	private void StartCameraShow() {
		// This flag is set before the isShow check, so it records a successful load even when
		// nothing gets displayed.
		istheCameraShow = true;
		AppLog.Loge("F01视频加载成功");
		if (!isShow) {
			return;
		}
		if (mCamera == null) {
			return;
		}
		// startShow runs on a worker thread so the main thread is not held up while the stream
		// starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
			}
		}).start();
		refreshUi();
	}

	private int SetDeviceTimezoneVal(DeviceInfo device, MyCamera cam, byte[] data) {
		if (device == null) {
			return -1;
		}
		int nTimezone = -1;
		if (cam != null) {
			// The GMT difference is divided by 60 with integer division. For example, 480 becomes
			// 8.
			nTimezone = cam.getGMTDiff() / 60;
		}
		// A zero offset is not written, so the device keeps whatever TimezoneOffset it already
		// had.
		if (nTimezone != 0) {
			device.TimezoneOffset = nTimezone;
		}
		return nTimezone;
	}

	private void GetTimezoneCheckIsSameValue(F01TimeBean bean) {
		if (bean != null) {
			int timezone_resp = bean.getTimezone();
			LgqLogPlus.e("本地时区。。。。 " + timezone_resp);
			int sullZoneSec = AppUtils.getTzSec();
			// This compares the device timezone with the phone's offset in seconds. Only the owner
			// is offered the change, and mDevice must not be null here.
			if (timezone_resp != sullZoneSec) {
				if (mDevice.getIsOwner() == 1) {
					View_ShowChangeTImezoneDialog();
				}
			}
		}
	}

	private void View_ShowChangeTImezoneDialog() {
		// The device is read again from the shared list. Devices with DevMode 0 never get the
		// dialog.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice == null) {
			return;
		}
		if (mDevice.getDevMode() == 0) {
			return;
		}
		String strCountryInfo = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
		AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), strCountryInfo, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setF01TimeZone();
			}
		});
	}

	private void setF01TimeZone() {
		// The loading dialog is created lazily and reused, so repeated taps do not stack dialogs.
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		// The current time from AppUtils.getNowTime is scaled by 1000 and sent as a string,
		// together with the phone's offset in seconds.
		String utcTime = "" + AppUtils.getNowTime() * 1000L;
		int tzSec = AppUtils.getTzSec();
		F01Biz.setF01Time(mDevice.getDeviceCode(), utcTime, tzSec + "", AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object object) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				AppLog.Loge("时区修改成功");
				// After the device accepts the new time, the stream is checked and restarted, then
				// needUpdate is set before checkUpdateTimeZone runs.
				LiveCheckAliveAndRestartShow();
				needUpdate = true;
				checkUpdateTimeZone();
			}

			@Override
			public boolean onFail(int code, String msg) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				return false;
			}
		});
	}

	ProgressDialog mLoadingDialog;

	private void initLoadingDialog() {
		mLoadingDialog = new ProgressDialog(this);
		String msg = LangComm.getString("Data_being_synchronized_please_wait");
		mLoadingDialog.setMessage(msg);
		mLoadingDialog.setIndeterminate(false);
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(true);
	}


	private void BroadcastSysNewPhoto(Context context, String filePath) {
		// The media scanner is told about the new file so it shows up in the gallery.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
		LgqLogPlus.e("拍照成功。。。");
	}

	private void StopVideoStream() {
		if (mCamera != null) {
			// Talk and listen are stopped before the video stream on the same channel.
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
			LgqLogPlus.d("stopShow333333");
		}
	}

	/**
	 * 监听网络状况变化，
	 */
	private void listenConnectChance() {
		try {
			// NetworkRequest and NetworkCallback need API 21, so older devices get no network
			// tracking.
			if (Build.VERSION.SDK_INT >= 21) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
						@Override
						public void onAvailable(Network network) {
							super.onAvailable(network);
							AppLog.Loge("onAvailable网络在线");
							// Callbacks arrive off the main thread. Availability is forwarded to
							// mMessageHandler as what = 3 and loss as what = 2.
							AppUtils.sendMessage(3, null, mMessageHandler);
						}

						@Override
						public void onLost(Network network) {
							super.onLost(network);
							AppLog.Loge("onLost网络丢失");
							AppToast.showWrong(F01AMainActivity.this, LangComm.getString("http_error_0"));
							AppUtils.sendMessage(2, null, mMessageHandler);
						}

						@Override
						public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
							super.onLinkPropertiesChanged(network, linkProperties);
							AppLog.Loge("onLinkPropertiesChanged");
						}

						@Override
						public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
							super.onCapabilitiesChanged(network, networkCapabilities);
							AppLog.Loge("onCapabilitiesChanged");
						}

						@Override
						public void onLosing(Network network, int maxMsToLive) {
							super.onLosing(network, maxMsToLive);
							AppLog.Loge("onLosing");
						}

						@Override
						public void onUnavailable() {
							super.onUnavailable();
							AppLog.Loge("onUnavailable");
						}
					});
				}
			}
		} catch (Exception e) {
			// Any failure to register is reported to Bugly instead of crashing the screen.
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 录像自动保存弹框
	 */
	private void showRecodeSaveDialog() {
		// This flag is kept per device UID. The local isShow hides the field of the same name.
		boolean isShow = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
		AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + isShow);
		if (isShow) {
			if (!this.isFinishing()) {
				if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
					mSaveRecodeDialog.show();
				}
				// The flag is cleared once it has been handled, so the prompt appears only once
				// per saved recording. A finishing activity leaves the flag set.
				SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
			}
		}
	}

	public Dialog mSaveRecodeDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		quit();// 释放资源
		bNoNeedRoadCamera = false;
		EventBus.getDefault().unregister(this);

		// Pending heartbeat callbacks are removed before the handler is dropped, so none run after
		// destroy.
		if (mHandler_heartInfo_Dev != null) {
			mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
			mHandler_heartInfo_Dev = null;
		}
	}

	protected AppProgressDialog mFeedLoadingProgressDialog;
	public Dialog mGrainblockingDialog; //粮食卡顿弹窗
	public Dialog mFeedErrorDialog; //出粮电机故障弹窗
	public Dialog mPressFeedFailedDialog; //一次性喂食过载弹窗

	private void InitFeedProgressDlg() {
		if (mFeedLoadingProgressDialog == null) {
			mFeedLoadingProgressDialog = new AppProgressDialog(this);
		}
	}

	private void showLoadFeedProgressDlg(boolean show) {
		if (mFeedLoadingProgressDialog == null)
			return;
		if (show) {
			AppToast.show(this, LangComm.getString("feeding"));
		} else {
			mFeedLoadingProgressDialog.dismiss(this);
		}
	}

	@Subscribe
	private void regEventBus(){
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EBFragment fragment) {
		int eventType = fragment.getEvent();
		// 512 and 2387 are plain ifs, so these events also pass through the else-if chain below.
		if (eventType == 512) {
			finish();
		}
		if (eventType == 2387) {
			//重新启动播放视频
			new Thread(new Runnable() {
				@Override
				public void run() {
					mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
				}
			}).start();
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mCamera, mSelectedChannel);
			mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);

		}
		if (eventType == 277) {
			int volume = (Integer) fragment.getData();
		} else if (eventType == 278) {
			boolean onscrren = (Boolean) fragment.getData();
			F01AMainActivity.bIsUiNeedUpdate = true;
		} else if (eventType == 281) {
			changeConfiguration(0);
		} else if (eventType == 293) { //网络变化重新连接设备
			Event_ReloadCameraByNetChange();
		} else if (eventType == 294) {
			Message msg = handler.obtainMessage();
			msg.what = 108;
			handler.sendMessage(msg);
		} else if (eventType == 1285) {
			if (!AppUtils.IsNullString(devTime)) {
				AppLog.Loge("通知刷新一下数据");
				Intent intent = new Intent();
				//设置Intent的Flag
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("success_status", "1");
				intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
				intent.putExtra("timeZone", timezoneresp);
				intent.putExtra("time", devTime);
				intent.setAction("com.feed_food_success_status");
				sendBroadcast(intent);
			}
		} else if (eventType == 2349) {
			FeedEventBean strFeedEvent = (FeedEventBean) fragment.getData();
			if (strFeedEvent != null) {
				String deviceCode = strFeedEvent.getDeviceCode();
				String event = strFeedEvent.getEvent();
				// Events are ignored unless both this screen's device and the event's device code
				// are known.
				if (mDeviceInfo == null || AppUtils.IsNullString(deviceCode)) {
					return;
				}
				AppLog.Loge("手动喂食状态：" + event);
				if (!AppUtils.IsNullString(event)) {
					// 相等是做操作，不相等什么都不做
					if (deviceCode.equals(mDeviceInfo.getDeviceCode())) {
						if (event.equals("BLOCK_FOOD")) {
							if (mGrainblockingDialog == null) {
								String meg = LangComm.getString("Grain_blocking");
								mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), meg, LangComm.getString("confirm"), null);
							}
							// A dialog is never shown on a finishing activity, since its window
							// would already be going away.
							if (!mGrainblockingDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
								mGrainblockingDialog.show();
							}
						} else if (event.equals("MOTOR_FAILURE")) {
							if (mFeedErrorDialog == null) {
								String meg = LangComm.getString("feederError");
								mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), meg, LangComm.getString("confirm"), null);
							}
							if (!mFeedErrorDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
								mFeedErrorDialog.show();
							}

						} else if (event.equals("FEED_PRESS_FREQ")) {
							DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
							//弹窗
							if (deviceInfo != null) {
								int maxPortion = deviceInfo.getMaxPortion();
								if (maxPortion != 0) {
									// The dialog is rebuilt each time so its text carries the
									// current maxPortion.
									if (mPressFeedFailedDialog != null && mPressFeedFailedDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
										mPressFeedFailedDialog.dismiss();
										mPressFeedFailedDialog = null;
									}
									mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"), maxPortion), LangComm.getString("confirm"), null);
									if (!mPressFeedFailedDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
										mPressFeedFailedDialog.show();
									}
								} else {
									AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
								}
							}
						} else if (event.equals("LACK_FOOD")) { //缺粮报警
							//先做次数限制
							int showLessFoodDialogTime = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
							// The stored count is held at 1 once it reaches 1 or more.
							if (showLessFoodDialogTime >= 1) {
								SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
							}
							upLackfoodView(2);
						}
					}
				}
				// The refresh broadcast is only sent after the device time is known.
				if (!AppUtils.IsNullString(devTime)) {
					AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
					long addUtcTime = getIndexDayOfDevTime(mDeviceTime, 1);
					Intent intent = new Intent();
					//设置Intent的Flag
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("success_status", "1");
					intent.putExtra("startTime", addUtcTime);
					intent.putExtra("timeZone", timezoneresp);
					intent.putExtra("time", devTime);
					intent.setAction("com.feed_food_success_status");
					sendBroadcast(intent);
				}
			}

		}
	}

	private void changeConfiguration(int type){
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		isFirstHandle = false;
		bisSetScreen = false;
		// The stop must come before the orientation change so the restart below finds the timer
		// stopped.
		if (mIsRecording) {//录像中
			TimerHandleStopOnChange();
		}
		// Only landscape and portrait change nScreenMode. Any other orientation keeps the previous
		// mode.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			nScreenMode = 2;
			setupViewInPortraitLayout();
		}
		if (mIsRecording) {
			// Two seconds are taken off before restarting. If it holds 30, the timer comes back
			// showing 00:28.
			record_running_time = record_running_time - 2;
			TimerHandleStartOnChange(record_running_time);
		}
	}

	 @Override
	 public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		// Camera and device are looked up again from the shared lists before the layout logic,
		// which otherwise matches changeConfiguration.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		 isFirstHandle = false;
		 bisSetScreen = false;
		 if (mIsRecording) {//录像中
			 TimerHandleStopOnChange();
		 }
		 if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 nScreenMode = 1;

		 } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			 nScreenMode = 2;
			 setupViewInPortraitLayout();
		 }
		 if (mIsRecording) {
			 record_running_time = record_running_time - 2;
			 TimerHandleStartOnChange(record_running_time);
		 }
	 }

}
