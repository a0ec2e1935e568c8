package com.selnerel.platform.feeder.activity;
import android.content.res.Configuration;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

public class LyLivePetViewDs01NewActivity extends BaseFatherActivity  implements
		ViewSwitcher.ViewFactory, IRegisterIOTCListener,
		MRegisterMonitiorListener,PlatformActionListener {

	public static boolean bIsUiNeedUpdate = false;
	private boolean isFirstHandle = false;

	// 1 = landscape, 2 = portrait
	private int nScreenMode = 0;
	private boolean bisSetScreen = false;
	private int Record_type = 1;

	private boolean mIsRecording = false;

	private int record_running_time = 0;


	private MyCamera mCamera = null;
	private String mDevUID;
	private String mDevUUID;
	private String mConnStatus = "";
	private int mSelectedChannel;
	private DeviceInfo mDevice = null;
	public DeviceInfo mDeviceInfo;


	/**
	 * @tag 监控连接服务器  自动重连
	 * */
	private void LiveDevReconnect() {

		try {

			if (mCamera == null) {
				getCamera();
				LiveDevReconnect();
				return;
			}


			// Reconnect runs on a background thread. The session is dropped before connecting
			// again. This catch covers only starting the thread, not errors inside run().
			new Thread() {
				@Override
				public void run() {
					mCamera.disconnect();
					mCamera.connect(mDevUID);
					// Credentials come from mDevice first, then mDeviceInfo, then a lookup by UID
					// in AppContext1.DeviceList. The session starts, and the channel queries are
					// sent, only when both account and password are non-empty.
					if(mDevice!=null&&!StringUtils.isEmpty(mDevice.getView_Account())&&!StringUtils.isEmpty(mDevice.getView_Password())){
						mCamera.start(0,
								mDevice.View_Account, mDevice.View_Password);

						mCamera.sendIOCtrl(0,
								882,
								AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
						mCamera.sendIOCtrl(0,
								802,
								AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
					}else if(mDeviceInfo!=null&&!StringUtils.isEmpty(mDeviceInfo.getView_Account())&&!StringUtils.isEmpty(mDeviceInfo.getView_Password())){
						mCamera.start(0,
								mDeviceInfo.View_Account, mDeviceInfo.View_Password);
						mCamera.sendIOCtrl(0,
								882,
								AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
						mCamera.sendIOCtrl(0,
								802,
								AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
					}else{
						// The looked-up device is kept in mDevice, so later reconnects take the
						// first branch.
						mDevice= EveryWhereCamera.GetDeviceByTraverseMainList(
								mDevUID, AppContext1.DeviceList);
						if(mDevice!=null&&!StringUtils.isEmpty(mDevice.getView_Account())&&!StringUtils.isEmpty(mDevice.getView_Password())){
							mCamera.start(0,
									mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(0,
									882,
									AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(0,
									802,
									AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
						}
					}


					// These three requests are sent whether or not start() was called above.
					mCamera.sendIOCtrl(
							0,
							808,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					mCamera.sendIOCtrl(0,
							816,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
									.parseContent());
					mCamera.sendIOCtrl(0,
							810,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());
				}
			} .start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void Event_ReloadCameraByNetChange() {

		if (mCamera != null && mDevice != null  && mCamera != null) {

			// Forces portrait mode and clears bisSetScreen so the screen setup runs again.
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();

		}

	}
	private void Event_ReloadCamera() {

		if (mCamera != null && mDevice != null  && mCamera != null) {

			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			if (mCamera.isSessionConnected()==false||mDevice.Online==false ) {
				// Skip reconnecting while the status already reads as connecting, so a second
				// connect does not overlap the first.
				if ((!mDevice.Status.equals(LangComm.getString("connstus_connecting")))) {
					LiveDevReconnect();
				}
			}
			LiveCheckAliveAndRestartShow();
		}

	}

	private void refreshUi() {
		DeviceInfo dev;
		if (mCamera == null)
			return;

		mDevUID = mCamera.getUID();
		mDevUUID = mCamera.getUUID();

		dev = mDevice;
		mConnStatus = dev.Status;

		mSelectedChannel = dev.ChannelIndex;

		Record_type = 1;

		// Clears the shared flag that requested this refresh.
		bIsUiNeedUpdate = false;

	}


	private void changeConfiguration(int orientation) {
		Configuration configuration = getResources().getConfiguration();
		isFirstHandle = false;
		bisSetScreen = false;
		// The recording timer is stopped before the layout swap and restarted after it.
		if (mIsRecording)
			TimerHandleStopOnChange();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
			setupViewInLandscapeLayout();

		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

			nScreenMode = 2;
			setupViewInPortraitLayout();

		}

		if (mIsRecording)
			TimerHandleStartOnChange(record_running_time -= 2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration configuration = getResources().getConfiguration();
		isFirstHandle = false;
		bisSetScreen = false;
		if (mIsRecording)
			TimerHandleStopOnChange();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
			setupViewInLandscapeLayout();

		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

			nScreenMode = 2;
			setupViewInPortraitLayout();

		}

		if (mIsRecording)
			TimerHandleStartOnChange(record_running_time -= 2);
	}


}
