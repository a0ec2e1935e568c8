package com.selnerel.platform.feeder.activity.F01;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

	private MonitorF01 monitor = null;

	private MyCamera mCamera = null;

	private DeviceInfo mDevice = null;
	private DeviceInfo mDeviceInfo;

	private ProgressBar progressbar_loading;
	private ImageView bgimg;
	private TextView tv_title;

	private int mSelectedChannel;

	private String mDevUID;
	private String mDevUUID;

	private String mConnStatus = "";

	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private TextView tv_tutkStatus;

	private boolean isShow;

	private int nScreenMode = 0;
	private boolean bisSetScreen = false;
	private int Record_type = 1;

	private ProgressDialog mRecordProgressDialog = null;
	private int timezoneresp = 0;
	private String devTime = "";
	private String mDeviceTime = "";
	private boolean bNoNeedRoadCamera = false;

	private boolean isOnResume = false;
	public static boolean bIsUiNeedUpdate;
	private static boolean isNeedSavePhoto;


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops every queued message and callback so none run while the activity is hidden; the
		// message posted in onResume is sent again on the next resume.
		mMessageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnResume = false;

		// Failures here are reported to the crash service and swallowed, so the pause itself
		// always completes.
		try {
			SaveRecord();
			isShow = false;
			if (mCamera != null) {
				mCamera.stopSpeaking(mSelectedChannel);
				mCamera.stopListening(mSelectedChannel);

				// Talk and listen stop before the show stops, then the monitor is detached;
				// onResume reverses this order.
				mCamera.stopShow(mSelectedChannel);
				LgqLogPlus.d("stopShow11111");
				if (monitor != null) {
					monitor.deattachCamera();
					monitor.unregisterMonitor(this);
				}
			}

			if (mRecordProgressDialog != null) {
				showProgressDlg(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;

		// Posted on every resume, so it arrives each time the activity comes back.
		AppUtils.sendMessage(4, null, mMessageHandler);

		Log.d("CCCCCCCC", "onResume: 000");

		LgqLogPlus.d("startShow333333");
		if (monitor != null && mCamera != null) {
			monitor.attachCamera(mCamera, mSelectedChannel);
			monitor.registerMonitor(this);
		}

		if (mCamera != null) {
			Log.d("CCCCCCCC", "onResume: 1111");

			mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);

			// These flags are not cleared in onPause, so audio comes back in the state the user
			// left it.
			if (mIsListening)
				mCamera.startListening(mSelectedChannel);
			if (mIsSpeaking)
				mCamera.startSpeaking(mSelectedChannel);
		}
	}

	private void onResumeWay() {
		setTitle();
		checkUpdateTimeZone();
		showRecodeSaveDialog();

		LinyuMainFragmentActy.isTh_AutoConnectPause = false;
		getDevBindPet();
		checkTalkState();

		// The broadcast goes out only when devTime is non-empty.
		if (!AppUtils.IsNullString(devTime)) {
			AppLog.Loge("通知刷新一下数据");
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("success_status", "1");
			intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
			intent.putExtra("timeZone", timezoneresp);
			intent.putExtra("time", devTime);
			intent.setAction("com.feed_food_success_status");
			sendBroadcast(intent);
		}
		isNeedSavePhoto = true;
		if (!isShow) {
			isShow = true;
		}
		if (bNoNeedRoadCamera && mCamera != null) {
			if (mCamera != null) {
				// Reuses the current camera: checks it is alive and restarts the show instead of
				// reconnecting.
				LiveCheckAliveAndRestartShow();
				if (mIsListening)
					mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
				if (mIsSpeaking)
					mCamera.startSpeaking(mSelectedChannel);

				if (monitor != null) {
					try {
						monitor.attachCamera(mCamera, mSelectedChannel);
						monitor.registerMonitor(this);
					} catch (Exception e) {
						AppLog.Loge("出现异常 monitor.attachCamera");
						e.printStackTrace();
					}
				}
				progressbar_loading.setVisibility(View.VISIBLE);
				bgimg.setVisibility(View.VISIBLE);
			}
		} else {
			// First resume: reload the camera, later resumes reuse it
			Event_ReloadCamera();
			bNoNeedRoadCamera = true;
		}
		dealWithPermission();
	}

	private void setTitle(){
		// The title comes from the main device list first, then mDeviceInfo. A blank nickname
		// leaves the old title in place, and the title is cleared only when neither device exists.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
		if (mDevice != null) {
			String nickName = mDevice.getNickName();//获取name

			if (!AppUtils.IsNullString(nickName)) {
				tv_title.setText(nickName);
			}
		} else if(mDeviceInfo != null){
			String nickName = mDeviceInfo.getNickName();//获取name

			if (!AppUtils.IsNullString(nickName)) {
				tv_title.setText(nickName);
			}
		}else {
			tv_title.setText("");
		}
	}

	/**
	 * Same as Event_ReloadCamera but never reconnects; it only checks liveness and restarts the
	 * show.
	 */
	private void Event_ReloadCameraByNetChange() {
		if (mCamera == null || mDevice == null) {
			return;
		}
		if (mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();

			LiveCheckAliveAndRestartShow();
			return;
		}
	}



	private void Event_ReloadCamera() {
		if (mCamera == null || mDevice == null) {
			return;
		}
		if (mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			// Reconnects when the session is down or the device is marked offline, even if the
			// other looks fine.
			if (!mCamera.isSessionConnected()|| !mDevice.tutkOnline)
				LiveDevReconnect(); // 如果未连接，重新连接

			LiveCheckAliveAndRestartShow();
			return;
		}
	}

	private void LiveDevReconnect() {
		try {
			if (mCamera == null) {
				getCamera();
				// Re-enters after getCamera() so that the non-null branch below does the
				// connecting.
				LiveDevReconnect();
				return;
			}
			if (mCamera != null) {
				// Connecting runs on its own thread, so this method returns at once and nothing
				// waits for it.
				new Thread() {
					@Override
					public void run() {

						StartCameraShow();

						LgqLogPlus.e("重新链接链接mCamera.connect(00000000000000122222== " + mDevUID);

						// Credentials are tried in order: mDevice, then mDeviceInfo, then a fresh
						// lookup by mDevUID. If none has both an account and a password, start is
						// never called.
						if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
							mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));

						} else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
							if (mCamera == null) {
								return;
							}
							mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));

						} else {
							mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
							if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
								mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
								mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
							}
						}


						// These three requests go out on every path, including when no credentials
						// were found.
						mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
						mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshUi() {
		if(mCamera == null){
			return;
		}
		mDevUID = mCamera.getUID();mDevUUID = mCamera.getUUID();

		// The channel is read from the mDevice held before the lookup below replaces it.
		mSelectedChannel = mDevice.ChannelIndex;
		Record_type = 1;

		bIsUiNeedUpdate = false;

		// If the UID is not in the list, mDevice becomes null and the status text keeps its old
		// value.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
		if (mDevice != null) {
			mConnStatus = mDevice.tutkStatus;

			tv_tutkStatus.setText(mConnStatus);
		}
	}


}
