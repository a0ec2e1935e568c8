package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.DeviceInfoActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.ingenic.zalive.MsgEntity;
import com.ingenic.zalive.ZALIVEIngenicHandler;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.UUID;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements
	ViewSwitcher.ViewFactory, IRegisterIOTCListener,
        MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener
{
	private static String TAG = "LyComLivePetView2NewActivity";
	/**
	 * Shared by every instance and by the static CheckConnectOk. 0 means no start-show reply yet,
	 * 1 means a reply came.
	 */
	private static int DevStartShowResp = 0;
	private MyCamera mCamera = null;
	private String mDevUID = null;
	private DeviceInfo mDevice = null;
	private int mSelectedChannel;
	public static boolean mIsNoNeedQuit = false; 
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private int mIsDevConnected = 0;
	private int LiveDevReconnectWakeup_running = 0;
	private SensorManager mSensorManage;
	private long lastPressTime;
	private long lastUpdateTime;
	private float lastX; // 上一次的x坐标
	private float lastY;
	private int lastDegree;

	private class CheckCameraConnect extends Thread{
		private boolean mIsRunning = false;
		private int TIMEOUT_COUNT = 200;
		private int MAX_TIMEOUT = 10 * 1000;//10s没收到视频帧试图断开重连

		public void CheckCameraConnectStop()
		{
			mIsRunning = false;
		}
		public CheckCameraConnect()
		{
		}

		@Override
		public void run(){
			mIsRunning = true;
			int count = 0;
			while(mIsRunning == true)
			{
				// Count grows by 200 before each 200 ms sleep. It passes 10000 after about 50
				// sleeps (about 10 s); then the session is checked once and the thread ends either
				// way.
				count += TIMEOUT_COUNT;
				if(count <= MAX_TIMEOUT)
				{
					try {
						sleep(TIMEOUT_COUNT);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else{
					MLog.i(TAG, "CheckCameraConnect count[" + count + "]");
					if(mCamera.isSessionConnected() == false)
					{
						mIsDevConnected = 1;
						LiveDevReconnect();
					}
					break;
				}
			}
		}
	}

	public class P2PLiveviewRespTimerTask extends TimerTask {
		private final String TAG = P2PLiveviewRespTimerTask.class
		    .getSimpleName();
		MyCamera camera;

		public P2PLiveviewRespTimerTask(MyCamera _camera) {
			this.camera = _camera;
		}

		@Override
		public void run() {
			// Reconnects only when the session is up but no start-show reply has arrived
			// (DevStartShowResp still 0).
			if ((camera.isSessionConnected()) && (DevStartShowResp == 0)) {
				mIsDevConnected = 1;
				LiveDevReconnect();
				ThCheckCameraConnectAfterWakeup();
			}
		}
	}
	private String getVersion(int result){  
		byte[] array = new byte[4];  
		StringBuffer stBuff = new StringBuffer();
		array[3] = (byte) result;  
		array[2] = (byte) (result >>> 8);  
		array[1] = (byte) (result >>> 16);  
		array[0] = (byte) (result >>> 24);  
		stBuff.append(array[0]&0xff).append('.').append(array[1]&0xff).append('.').append(array[2]&0xff).append('.').append(array[3]&0xff);
		return (String)stBuff.toString();  
	}
	//跳转设备信息界面
	private void Event_GotoDeviceInfoActy()
	{
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if(mDevice == null)
		{
			return;
		}
		// The flag is set before the device info screen is launched. If the UID is not found in
		// the device list, nothing is launched and the flag is left as it was.
		mIsNoNeedQuit = true;
		Bundle bBundle = new Bundle();
		bBundle.putString("dev_uid", mDevice.UID);
		bBundle.putString("dev_uuid", mDevice.UUID);
		bBundle.putInt("camera_channel", mDevice.ChannelIndex);
		bBundle.putString("dev_nickname",mDevice.NickName);
		bBundle.putString("conn_status", mDevice.Status);
		bBundle.putString("view_acc", mDevice.View_Account);
		bBundle.putString("view_pwd", mDevice.View_Password);
                bBundle.putBoolean("isInited", false);
                bBundle.putString("petname", null);
            bBundle.putString("ver", null);
            bBundle.putInt("isupgrade", 0);
        Intent intent = new Intent();
		intent.putExtras(bBundle);
		intent.setClass(LyComLivePetView2NewCartoonActivity.this, DeviceInfoActivity.class);
		// The request code 116 must match the case in onActivityResult.
		startActivityForResult(intent, 116);
	}

	/**
	 * Static so the thread does not capture the outer activity; the activity is held only through
	 * a WeakReference.
	 */
	public static class ConnectThread extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
        private WeakReference<LyComLivePetView2NewCartoonActivity> wrVPA;

		private android.os.Handler handler_msg = null;
            public ConnectThread(LyComLivePetView2NewCartoonActivity vpa, String devid, Handler _handler_msg, int runmode) {
			wrVPA = new WeakReference<>(vpa);
			this.devid = devid;
			handler_msg = _handler_msg;
			this.runmode = runmode;
		}
		public void ConnectThreadStop() {
			mIsRunning = false;
		}
		@Override
		public void run() {
			mIsRunning = true;
			int count = 0;
			int listener_cb = 0;

			while (mIsRunning) {
				// Count is tested before it increments, so values 0 to 20 pass. That allows at
				// most 21 queries about 300 ms apart.
				if(count++ > 20) //查询超过20次，则这条线程放弃
				{
					mIsRunning = false;
					break;
				}

				ZALIVEIngenicHandler handler = new ZALIVEIngenicHandler();
				MsgEntity.DevState state = handler.ZALIVE_CLI_Query_Dev_online(devid);
				MLog.i(TAG, "check online[" + state + "]");
				if(state == MsgEntity.DevState.dev_sleep_time){

					MLog.i(TAG, "online");
					// Message 113 is sent only on the first sleeping state seen. Later sleep
					// states only retry the wakeup.
					if(listener_cb == 0)
					{
						Message msg = handler_msg.obtainMessage();
						msg.what = 113;
						handler_msg.sendMessage(msg);
						listener_cb = 1;
					}

					if(handler.ZALIVE_CLI_Wakeup(devid))
					{
						MLog.i(TAG, "wakeup success");
					}
					else{
						MLog.i(TAG, "wakeup err");
					}
				}
				else if(state == MsgEntity.DevState.dev_crisis_status)
				{
					MLog.i(TAG, "dev is will sleep but no send keepavlie heart, can not wakeup");
				}
				else if(state == MsgEntity.DevState.dev_run_time)
				{
					MLog.i(TAG, "dev is running");
				}
				else if(state == MsgEntity.DevState.dev_offline)
				{
					MLog.i(TAG, "dev is offline");
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Message 114 is sent whenever the loop ends, whether from the query limit or from
			// ConnectThreadStop, so handler_msg must not be null.
			Message msgshot = handler_msg.obtainMessage();
			msgshot.what = 114;
			handler_msg.sendMessage(msgshot);
		}
	}

	public class WakeUpThread extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
            private WeakReference<LyComLivePetView2NewCartoonActivity> wrVPA;


		private android.os.Handler handler_msg = null;
		public void WakeUpThreadStop() {
			mIsRunning = false;
		}

		@Override
		public void run() {

				// Stays 1 for the whole reconnect sequence and is cleared after it, so other code
				// can tell a wakeup reconnect is in progress.
				LiveDevReconnectWakeup_running = 1;
				MLog.i(TAG, "LiveDevReconnect[11111]");
				if(mCamera != null)
				{
					mCamera.disconnect();
					mCamera.connect_more_times(mDevUID);

					if(mCamera != null)
					{
						// Needs mDevice to be set, since its view account and password are read
						// here.
						mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
					}

					MLog.i(TAG, "LiveDevReconnect[222]");
					if(mCamera != null)
					{
						// The audio-out-format and device-info requests are sent only after
						// connect and start have been issued on channel 0.
						mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					}
				}
				LiveDevReconnectWakeup_running = 0;
		}
	}
	public static class CheckConnectOk extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
		private String devuid = null;
		private Handler handler_msg = null;

		private int CHECKDEVTIMEOUT =  5 * 1000;
		private final int DEV_NO_RESP_NEED_RECONNECT = 1;
		private final int DEV_RESP_CONNECT = 2;
        private MyCamera camera = null;

		boolean	isWakeupCheck = false;
		boolean isNewApi = false;

		public CheckConnectOk(MyCamera camera, String devid, boolean isWakeupCheck, boolean isNewApi){
			this.camera = camera;
			this.devid = devid;
			this.isWakeupCheck = isWakeupCheck ;
			this.isNewApi = isNewApi;
		}
		public void ConnectThreadStop() {
			mIsRunning = false;
		}
		@Override
		public void run() {
			mIsRunning = true;
			int timecount = 0;
			int retval = 0;

			if(isWakeupCheck)
			{
				// Wakeup checks wait six times longer: 5 s becomes 30 s. Run is only called once
				// per thread, so the limit is multiplied once.
				CHECKDEVTIMEOUT *= 6;
			}

			while (mIsRunning) {

				MLog.i(TAG, "checkrunning[" + mIsRunning + "]" + "resp[" + DevStartShowResp + "]" + "time[" + timecount + "]");
				timecount += 300;
				// Timecount grows before the check, so a 5000 ms limit trips at 5100, after 16
				// sleeps of 300 ms (about 4.8 s). With the wakeup limit of 30000 it takes about 30
				// s.
				if(timecount > CHECKDEVTIMEOUT && DevStartShowResp == 0)
				{
					retval = DEV_NO_RESP_NEED_RECONNECT;
					break;
				}
				else if(DevStartShowResp == 1)
				{
					retval = DEV_RESP_CONNECT;
					break;
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Only a timeout reconnects. A response, or a stop through ConnectThreadStop (retval
			// stays 0), ends the thread with no action.
			if(retval == DEV_NO_RESP_NEED_RECONNECT)
			{
				if(camera != null && devid != null)
				{
					camera.connect_Wakeup(devid, false, isNewApi);
				}
			}
		}
	}

	float[] accelerometerValues;
	float[] magneticValues;

	//方向传感器
	SensorEventListener sensorManageListener;
	//方向传感器
	private void registSensor(){
		// The same listener is registered for both the accelerometer and the magnetic sensor, so
		// unRegistSensor removes both in one call.
		mSensorManage = (SensorManager)mContext.getApplicationContext()
				.getSystemService(Context.SENSOR_SERVICE);

		//注册加速度传感器
		if(mSensorManage.registerListener(
				sensorManageListener,
				mSensorManage.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL))
		{
			AppLog.Loge("加速度传感器可用！");
		}
		else
		{
				AppLog.Loge("加速度传感器不可用！");
		}

		//注册地磁传感器
		if(mSensorManage.registerListener(
				sensorManageListener,
				mSensorManage.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL))
		{
				AppLog.Loge("地磁传感器可用！");
		}
		else
		{
				AppLog.Loge("地磁传感器不可用！");
		}
	}
	private void unRegistSensor(){
		mSensorManage.unregisterListener(sensorManageListener);
	}
	private void onSensorXuanZhuan()
	{
		float[] values = new float[3];
		float[] R = new float[9];
		// Needs both accelerometerValues and magneticValues to be filled by earlier sensor events.
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticValues);
		SensorManager.getOrientation(R, values);
		//经过SensorManager.getOrientation(R, values);得到的values值为弧度
		//转换为角度
		int degree = (int) Math.toDegrees(values[0]);
		AppLog.Loge("@@@旋转的角度方向：" + degree);

		// Only a change of more than 20 degrees since the last call sends a pan command.
		// LastDegree is updated every call, so slow turns never add up to a command.
		if((degree - lastDegree) > 0 && (degree - lastDegree) > 20)//向左
		{
			if(mCamera != null)
			{
				mCamera.sendIOCtrl(0, Integer.MIN_VALUE
						, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 2000));
			}
		}
		else if((degree - lastDegree) < 0 && (lastDegree - degree) > 20)//向右
		{
			if(mCamera != null)
			{
				mCamera.sendIOCtrl(0, Integer.MIN_VALUE
						, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 2000));
			}
		}
		lastDegree = degree;
	}
	//方向传感器
	private void onSensorGoByFm(SensorEvent event)
	{
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
			return;
		}

		long now = System.currentTimeMillis();
		long diffTime = now - lastPressTime;

		// Calls closer than 100 ms to the previous one are dropped. The timestamp is refreshed
		// even when no command is sent.
		if(lastPressTime > 0 && diffTime < 100)
			return;
		long updateDeltime = now - lastUpdateTime;
		// Acts only if the last sensor update was less than 500 ms ago.
		if (updateDeltime < 500) {  // 传感器信息改变时执行代码
			// 加速度传感器
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Vertical tilt is checked first, so it wins over horizontal. Duration is the
				// excess over 2 times 2000: lastY = -3.5 gives |(-3.5) + 2| * 2000 = 3000.
				if (lastY < -2) { // 向下
					if(mCamera != null)//顺时针,垂直舵机往下
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, (int)(Math.abs(lastY + 2) * 1000 * 2)));
					}
				}
				else if (lastY > 2) { // 向上
					if(mCamera != null)//逆时针，垂直舵机往上
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, (int)(Math.abs(lastY - 2) * 1000 * 2)));
					}
				}
				else if (lastX < 2) { // 向左
					if(mCamera != null)//逆时针,水平舵机往右
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, (int)(Math.abs(lastX - 2) * 1000 * 2)));
					}
				} else if (lastX > 9.8 - 2) { // 向右
					if(mCamera != null)//顺顺时针,水平舵机往左
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, (int)(Math.abs(lastX - 9.8 + 2) * 1000 * 2)));
					}
				}
			}
			//地磁传感器
			else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
				onSensorXuanZhuan();
			}
		}

		lastPressTime = System.currentTimeMillis();
	}
	private void onSensorGo(){
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
			return;
		}

		long now = System.currentTimeMillis();
		long diffTime = now - lastPressTime;

		if(lastPressTime > 0 && diffTime < 100)
			return;
		long updateDeltime = now - lastUpdateTime;
		if (updateDeltime < 500) {  // 传感器信息改变时执行代码
			// Same thresholds as onSensorGoByFm, but every move uses a fixed duration of 200.
			if (lastY < -2) { // 向下
				if(mCamera != null)//顺时针,垂直舵机往下
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 200));
				}
			}
			else if (lastY > 2) { // 向上
				if(mCamera != null)//逆时针，垂直舵机往上
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 200));
				}
			}
			else if (lastX < 2) { // 向左
				if(mCamera != null)//逆时针,水平舵机往右
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 200));
				}
			} else if (lastX > 9.8 - 2) { // 向右
				if(mCamera != null)//顺顺时针,水平舵机往左
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 200));
				}
			}
		}
		lastPressTime = System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.Loge("接收到requestCode:" + requestCode + "----resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.setOpriention(this);

		switch (requestCode) {
			case 116:
				switch (resultCode)
				{
				case RESULT_OK:
					// A RESULT_OK reply must carry extras. cmd 1 unbinds the device, cmd 2 cancels
					// the permission, and any other value does nothing.
					Bundle bundle = data.getExtras();
					int cmd = bundle.getInt("cmd");

					if(1 == cmd)
					{
						AppLog.Loge("操作界面解绑设备后，接收到");
						Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform,
								AppUtils.getUserToken(mContext));
					}
					else if(2 == cmd)
					{
						AppLog.Loge("取消授权后，接收到");
						Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
					}
					break;

				case 1111:
					showIndicateDialog();
					break;
				}
			default:
				break;
		}
	}

	private void GotoAlbumActivity() {
	}

	private void showQuickOption(String s) {
	}


	@Override
	public void onCancel(Platform arg0, int arg1) {

	}


	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}


	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	@Override
	public void onLongClick(UUID imp_cmd) {

	}


	private void getDirection(float x,float y){
	}

	private class RadioCacheThread extends Thread {

		private boolean mIsRunning = false;
		private boolean mIsInit = false;
		int step = 100;
		public void initThread()
		{
			mIsInit = true;
		}

		public void resetThread()
		{
			step = 100;
		}
		public void stopThread() {
			mIsRunning = false;
			step = 0;
		}

		// 倒计时结束后若仍在说话，则停止说话并恢复监听
		@Override
		public void run() {
			mIsRunning = true;
			while(mIsRunning == true){

				try {
					// The step drops by 4 every 100 ms from 100. It reaches 0 after 25 ticks and
					// goes negative on the 26th (about 2.6 s). ResetThread restarts the countdown.
					sleep(100);
					step = step - 4;
					if(step >= 0)
					{
						continue;
					}
					else{
						// If talk is not active when the countdown expires, the thread just ends
						// without touching the audio.
						if(mIsSpeaking == true )
						{
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							stopThread();
						}
						break;
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
