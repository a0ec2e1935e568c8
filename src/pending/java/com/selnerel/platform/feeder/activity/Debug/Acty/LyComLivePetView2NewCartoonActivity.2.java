package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

	private static String TAG = "LyComLivePetView2NewActivity";
	private static int DevStartShowResp = 0;

	private int mSelectedChannel;
	private String mDevUID;
	private String mDevUUID;

	private Monitor monitor = null;
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;

	private String mConnStatus = "";
	private int mFilpMode = -1;

	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private RadioCacheThread audioThread = null;

	private LinearLayout pancel_radiogroup_land = null;
	private int nScreenMode = 0;
	private boolean bShowPort = false;
	private int mVideoQuality = -1;

	private boolean bisGetFilpMode = false;//防止重复初始化图标

	private int mSleepMode = -1;

	private int mIsDevConnected = 0;
	private RelativeLayout rl_wifiSignal;

	//是否显示模式控制
	private boolean mIsShowSleepMode = false;

	private ProgressBar progressbar_get_eco_mode;

	private ToggleButton btn_set_eco;

	private String lastRecordfile;

	TextView tv_tips_sleepmode;

	private ImageView btnRecord;
	private View view_deviceOffline;

	private ProgressBar progressbar_loading;
	private int mVideoFPS;

	private boolean isGetManualRecorderResp;

	/**
	 * Runs on the main looper so the view changes below can happen for device callbacks. Each
	 * message carries "avChannel" and "data" in its Bundle. A missing key reads as 0 or null.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			int avChannel = bundle.getInt("avChannel");
			byte[] arrayByte = bundle.getByteArray("data");

			switch (msg.what) {
			case 1010:
				break;
			case 1011:
				showProgressDlg(false);
				EventBus.getDefault().post(new EBFragment(276, mDevUID));
				HandleDevOkBackToMain();
				break;

			case -2147483647:
			case 807:
			case 809:
			case 8306:
			case 8406:
				break;

			case 1:
				if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
					mConnStatus = LangComm.getString("connstus_connecting");
				}
				break;
			case 2:
				// "Online" is set only when the reply's channel is the selected one and both the
				// session and the channel are connected.
				if (mCamera != null && mCamera.isSessionConnected() && avChannel == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
					mConnStatus = LangComm.getString("online");
					view_deviceOffline.setVisibility(View.GONE);
				}
				break;
			case 3:
				mConnStatus = LangComm.getString("offline");
				view_deviceOffline.setVisibility(View.VISIBLE);
				StopRecord();
				break;
			case 4:
				mConnStatus = LangComm.getString("connstus_unknown_device");
				StopRecord();
				break;
			case 5:
				mConnStatus = LangComm.getString("connstus_wrong_password");
				StopRecord();
				break;
			case 6:
				if (mCamera != null) {
					mConnStatus = LangComm.getString("dev_connect_fail");
					view_deviceOffline.setVisibility(View.VISIBLE);
				}
				StopRecord();
				break;
			case 8:
				mConnStatus = LangComm.getString("dev_connect_fail");
				StopRecord();
				break;

			case 811:
				// This is a static field, so the flag is shared by every instance of this
				// activity. It stays 1 once any start response arrives.
				DevStartShowResp = 1;

				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText("");
				}

				// Drops any pending message 5 before the show starts.
				mMessageHandler.removeMessages(5);
				MLog.i(TAG, "AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP");
				StartCameraShow();
				break;

			case 801:
				MLog.i(TAG, "AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP");
				StartCameraShow();
				break;

			case 897:
				showProgressDlg(false);
				if (arrayByte != null && arrayByte.length > 4){
					// Byte 4 is the format result, and 0 means success. The length check above
					// keeps that index in range.
					if (arrayByte[4] == 0) {
						//格式化成功
						ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this,LangComm.getString("Format_completed_"));
					}else{
						//格式化失败
						ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this,LangComm.getString("Format_failed_"));
					}
				}
				break;
			case 929:
				AppLog.Loge("时区判断");
				SetDeviceTimezoneVal(mDevice,mCamera,arrayByte);
				GetTimezoneCheckIsSameValue(mCamera);

				// The timezone is stored and checked first, so the date shown uses the updated GMT
				// offset.
				if (mCamera != null){
					UiSetDevDate(mCamera.getGMTDiff());
				}
				break;
			case 945:
				AppLog.Loge("时区修改成功");

				//同步时区成功后，重新开启连接
				LiveCheckAliveAndRestartShow();
				break;

			case 1015:
			case 1020:
				int code = bundle.getInt("code");
				// Only code 20000 is forwarded to the event bus, for both message types.
				if (code == 20000) {
					EventBus.getDefault().post(new EBFragment(277, Integer.valueOf(code)));
				}
				break;

			case 98:
				break;
			case 99:
				// The loading bar stays until the frame rate is above zero.
				if(progressbar_loading != null && mVideoFPS > 0){
					progressbar_loading.setVisibility(View.GONE);
				}
				break;

			case 100:
				if(lastRecordfile != null){
					// Asks the media scanner to index the finished recording so it shows up in
					// media apps.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(lastRecordfile)));
					sendBroadcast(intent);
				}
				break;
			case 101:
				// A non-positive count ends the audio thread. If the app was talking, audio first
				// goes back to listening in live mode.
				if(msg.arg1 <= 0){
					if(mIsSpeaking == true) {
						mCamera.stopSpeaking(mSelectedChannel);
						mCamera.startListening(mSelectedChannel,true,MyCamera.AUDIORECORD_LIVEMODE);
						mIsListening = true;
						mIsSpeaking = false;
					}
					audioThread.stopThread();
				}
				break;
			case 102:
				break;
			case 803:
				byte quality = arrayByte[4];
				// Values outside 0..5 keep the previous quality, but the quality UI is refreshed
				// either way.
				if(quality >= 0 && quality <= 5){
					mVideoQuality = (int) quality;
				}
				initStreamQuality();
				break;
			case 883:
				byte flip =  arrayByte[4];

				// Only the first flip reply is applied, so later replies don't re-initialise the
				// mirror icon. Values outside 0..3 keep the old mode.
				if (!bisGetFilpMode){

					if(flip >= 0 && flip <= 3){
						mFilpMode = (int) flip;
					}
					initMirrorBtn();
					bisGetFilpMode = true;
				}
				break;
			case 103:
				if (nScreenMode == 2) {
					bShowPort = false;
				}
				break;

			case 104:
				if (bShowPort) {
					bShowPort = false;
				} else {
					bShowPort = true;
				}
				break;
			case 105:
				MLog.i("Livesupport","audio get msg.what ["+msg.what+"]");
				break;
			case 106:
				break;
			case 107:
				int cmd = msg.arg1;
				// The result hands back the device ids, channel and command with a null snapshot.
				// The caller gets it after the slide-out animation.
				Bundle mBundle = new Bundle();
				mBundle.putString("dev_uuid", mDevUUID);
				mBundle.putString("dev_uid", mDevUID);
				mBundle.putByteArray("snapshot",null);
				mBundle.putInt("camera_channel", mSelectedChannel);
				mBundle.putInt("cmd", cmd);
				Intent mIntent = new Intent();
				mIntent.putExtras(mBundle);
				setResult(RESULT_OK, mIntent);
				finish();
				overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
				break;
			case 108:
				monitor.setVisibility(View.VISIBLE);
				break;
			case 109:
				if (pancel_radiogroup_land != null && pancel_radiogroup_land.getVisibility() == View.GONE) {
					pancel_radiogroup_land.setVisibility(View.VISIBLE);
					MLog.i(TAG, "0414 Runnable STS_MONITOR_CLICK_SCREEN_DOWN_FIRSTTIME");
				}
				break;
			case 110:
				if (pancel_radiogroup_land != null && pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
					pancel_radiogroup_land.setVisibility(View.GONE);
				}
				break;
			case 111:
				break;
			case 112:
				String file = bundle.getString("file");
				showQuickOption(file);
				break;
			case 113:
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
				}
				break;
			case 114:
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText("");
				}
				break;
			case 115:
				AppLog.Loge("机器狗唤醒失败");
				break;
			case -2147483645: // 查询当前情景模式的回调，节能模式等信息
				if(arrayByte != null && arrayByte.length >= 8) {
					byte result = arrayByte[0];
					byte mode =  arrayByte[4];

					// Only a reply with mode 0 updates the sleep state. The switch is checked when
					// the value is 0, and the high-energy tip shows only for 1.
					if(mode == 0){
						mSleepMode = arrayByte[8];
						if (progressbar_get_eco_mode != null){
							progressbar_get_eco_mode.setVisibility(View.GONE);
							btn_set_eco.setVisibility(View.VISIBLE);
							btn_set_eco.setChecked((mSleepMode == 0)?true:false);
						}

						//打开节能模式时增加以下提示“已关闭休眠,使用高能耗方式运行”
						if (tv_tips_sleepmode != null) {
							if (mSleepMode == 1) {
								tv_tips_sleepmode.setText(LangComm.getString("close_sleep_use_high_energy"));
							} else {
								tv_tips_sleepmode.setText("");
							}
						}
					}
				}
				break;
			case -2147483643: // 设置当前情景模式的回调
				if(arrayByte != null && arrayByte.length >= 8) {
					byte result = arrayByte[0];
					byte mode =  arrayByte[4];
				}
				break;
			case 24624: // 电量回调
				parseBatteryByData(arrayByte);
				break;

			case 8361:
				byte result =  arrayByte[0];
				byte error =  arrayByte[1];
				isGetManualRecorderResp = true;
				showProgressDlg(false);
				MLog.i("Livesupport", "IOTYPE_USER_IPCAM_MANUL_RECORD_SETTING_RESP" + msg.what + "]result[" + error + "]");
				// Byte 0 must be 0 for byte 1 to be read. Error 0 flips the recording flag and
				// starts the timer. Errors 2 and 3 show the same toast, and other codes show
				// nothing.
				if (result == 0){
					switch (error) {
					case 0:{
						mIsRecording = !mIsRecording;
						if(btnRecord != null){
							btnRecord.setImageResource(R.drawable.ic_new_video_select);
						}
						TimerHandleStart();
					}
					break;
					case 1:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
						break;
					case 2:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						break;
					case 3:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						break;
					}
				}

				break;
			case 8426:
				AppLog.Loge("成功获取当前连接 wifi 的信号强度");

				rl_wifiSignal.setVisibility(View.VISIBLE);

				// The reply is laid out as a 32-byte BSSID, the level at byte 32 and the result at
				// byte 33. It needs at least 34 bytes.
				byte[] bssid = new byte[32];
				System.arraycopy(arrayByte,0,bssid,0,bssid.length);
				byte signal_level =  arrayByte[32];
				byte signal_result =  arrayByte[33];

				AppLog.Loge("获取的值为ssid："+AppUtils.AVgetString(bssid)+"---signal_level:"+signal_level+"---signal_result:"+signal_result);

				if (signal_result == 0){
					dealWithWifiSignalLevel(signal_level);
				}else{
					AppLog.Loge("获取wifi 的信号强度失败");
				}

				break;

			case 38144:
				StopRecord();
				break;
			case 8319:
				byte[] tty = bundle.getByteArray("data");
				DevHandle_ParseTTYCommand(tty,null,null);
				break;
			case 817:

				if(CommonMethod.getDevIsEnableSleepMode(AppUtils.getVersion(Packet.byteArrayToInt_Little(arrayByte,32)),"1.0.0.17")){
					//支持显示
					mIsShowSleepMode = true;
				}else{
					//不支持显示
					mIsShowSleepMode = false;
				}
				showOrHideSleepMode();
				break;

			case 38401:
				MLog.i(TAG, "WAKEUP_RESULT_CLIENT_S_ROUSEING");
				break;
			case 38402:
				// mIsDevConnected acts as a small state. Only 0 or 2 go on, so repeats while it is
				// 1 are ignored. Only state 0 also re-sends the wakeup. Both move to 1 before the
				// connection check starts.
				if (mIsDevConnected != 2 && mIsDevConnected != 0) {
					break;
				}
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("connstus_connecting"));
				}
				MLog.i(TAG, "mIsDevConnected[" + mIsDevConnected + "]");
				if (mIsDevConnected == 0) {
					LiveDevReconnectWakeup();
				}
				mIsDevConnected = 1;
				ThCheckCameraConnectAfterWakeup();
				break;
			// 设备离线时重新唤醒
			case 38403:
			case 38404:
			case 38406:
				MLog.i("Livesupport", "WAKEUP_RESULT_CLIENT_S_DEV_OFFLINE [" + mDevUID + "]");
				// Repeated offline results re-send the wakeup only once, until the state leaves 1.
				if (mIsDevConnected != 1) {
					LiveDevReconnectWakeup();
					mIsDevConnected = 1;
				}
				break;
			default:
				MLog.i("Livesupport","msg.what ["+msg.what+"]");
				break;
			}

			super.handleMessage(msg);
		}
	};


}
