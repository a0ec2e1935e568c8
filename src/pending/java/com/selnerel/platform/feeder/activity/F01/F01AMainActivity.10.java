package com.selnerel.platform.feeder.activity.F01;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.FoodStatusBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class F01AMainActivity extends BaseFatherFragmentActivity implements   IRegisterIOTCListener, MRegisterMonitiorListener {
	public View view_ShowData;

	/* <-----------------------MonitorF01----------------------> */
	private MonitorF01 monitor = null;
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	private String mDevUID;
	private int mSelectedChannel; 
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	

	/* <-----------------------------------------------------------> */

	/*<-------------------在线状态------------------------------------>*/
	// 心跳检测设备在线状态
	private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
	};
	private long countTime = 0;
	private long delayMillis = 1000;
	/*<-------------------在线状态------------------------------------>*/
	private TextView tv_weight_status;
	private ImageView pb_weight_status;
	private View view_deviceOffline;
	private MyViewPager mViewPager;

	private long getIndexDayOfDevTime(String str,int index){
   	 if(AppUtils.IsNullString(str))return 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        int mTimezoneRawOffsetHour = calendar.get(java.util.Calendar.DST_OFFSET) / (1000 * 60 * 60);
        int mTimezoneRawOffsetHour1 = calendar.get(java.util.Calendar.ZONE_OFFSET) / (1000 * 60 * 60);
        int timeCom = -(mTimezoneRawOffsetHour + mTimezoneRawOffsetHour1);
        calendar.add(Calendar.MILLISECOND, timeCom);// 这里是毫秒
        calendar.add(Calendar.HOUR,timeCom);// 这是小时
   	 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   	 try {
			// The text is read in the default time zone; setTime replaces whatever the calendar
			// held before.
			date = formatter.parse(str);
			calendar.setTime(date);
			// Calendar is lenient by default, so a day of 0 or below rolls into the previous
			// month; day 2 with index 3 gives day -1, the second-to-last day of the month before.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - index);
			// Returns epoch seconds, not milliseconds, one day (86400 s) after the shifted time; 0
			// means empty or unparsable input.
			long diversDay = (calendar.getTime().getTime()/1000)+(24*60*60);
			AppLog.Loge("打印的时间为："+AppUtils.timeDateFormatNotSec(diversDay));
			return diversDay;
		} catch (ParseException e) {
			e.printStackTrace();
		}
   	return 0;
   }
	/**
	 * 解绑设备，结果通过 handler 返回
	 */
	private void Serv_DelDevWorker(final String username, final String userUid, final String platform , final String  userToken) {
		new Thread() {
			public void run() {
				// The device is read again from the shared list; if it is missing or has no code,
				// no request is sent and no message reaches the handler.
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
					F01Biz.unBindF01Dev(mDevice.getDeviceCode(),AppUtils.getUserToken(mContext),

							new MyNetBack() {
								// Every outcome reaches the handler as message 1011; code 1000
								// marks success and any other code is the server failure status.
								private void sendMeg(int iStatus, String strMsg){
									Message msg = handler.obtainMessage();
									msg.what = 1011;
									Bundle b = new Bundle();
									b.putString("requestDevice", userUid);
									b.putInt("code", iStatus);
									b.putString("strmsg", strMsg);
									b.putByteArray("data",null);
									msg.setData(b);
									handler.sendMessage(msg);
								}
								@Override
								public boolean onFail(int iStatus, String strMsg) {
									sendMeg(iStatus, strMsg);
									return false;
								}

								@Override
								public void onSuccess(Object t) {
									sendMeg(1000, "");

								}
							});
				}
			};
		}.start();
	}
	private void SerHandlerUnbinddev(Bundle b){
		int iStatus = b.getInt("code");
		// The removal event is posted before quitting so other screens can drop the device.
		if (iStatus == 1000) {
			EventBus.getDefault().post(new EBFragment(276, mDevUID));
			quit();
			} else {
				ToastView.centerShow(this, LangComm.getString("unbind_failure"));
			}
	}
	/**
	 * 取消设备授权
	 */
	private void Serv_CancelPremissDevWorker(final String parUserUid, final String platform) {
		new Thread() {
			public void run() {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
					DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), parUserUid,
							AppUtils.getUserToken(mContext),
							new MyNetBack() {
								@Override
								public boolean onFail(int iStatus, String strMsg) {
									HttpToast.ToastDefault(F01AMainActivity.this, iStatus, strMsg);
									return false;
								}

								@Override
								public void onSuccess(Object t) {
									// The event is posted and the local F01 record is removed
									// before this screen closes.
									EventBus.getDefault().post(new EBFragment(276, mDevUID));
									F01DetailsBean f01 = DataCenterF01.getInforByCode(mDevice.getDeviceCode());
									if(f01 != null)
										DataCenterF01.removeF01Dev(f01);
									quit();
								}
							});
				}
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
		// 99 re-attaches the monitor on return; 3001 carries the settings choice: cmd 1 unbinds,
		// cmd 2 cancels the permission.
		if (requestCode == 99) {
			monitor = (MonitorF01) findViewById(R.id.monitor);
			// 设置缩放的倍数
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mCamera, mSelectedChannel);
			monitor.registerMonitor(this);
		} else if (requestCode == 3001) {
			if (resultCode == RESULT_OK) {
				int index = data.getExtras().getInt("cmd");
				if (1 == index) {
					BleSharedPre.putBoolean(this, mDevUID, true);
					Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform,AppUtils.getUserToken(mContext));
				} else if (2 == index) {
					AppLog.Loge("取消授权后，接收到");
					BleSharedPre.putBoolean(this, mDevUID, true);
					Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
				}
			} else if (resultCode == 1111) {
				AnimationUtils.showAndHiddenAnimation(view_ShowData,AnimationUtils.AnimationState.STATE_SHOW_UP, 30);
				showIndicateDialog();
			}
		}
	}
	
	/**
	 * 发起心跳检测操作
	 */
	public void onCreateHeartInfo_Dev(){
		// Restarting cancels any pending heartbeat before a fresh check and a new chain.
		countTime = 0;
		if(mHandler_heartInfo_Dev != null)
		{mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);}
		LgqLogPlus.d("获取余量");
		heartF01Ways();
		onConnectedDevInfo();
	}
	
	// 心跳检测设备信息
	public void onConnectedDevInfo() {
		// Removing before posting keeps at most one pending heartbeat callback.
		mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
		mHandler_heartInfo_Dev.postDelayed(heartInfo_DevRunnable, delayMillis);
	}
	
	private void heartF01Ways() {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		// 获取设备信息
		AppLog.Loge("心跳检测设备余粮状态");
		// Status holds the localized text, so it is compared with the localized "online" string.
		if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
			AppLog.Loge("设备状态："+mDevice.Status);
			LgqLogPlus.d("获取余量");
			sendDevFoodStatus();
			view_deviceOffline.setVisibility(View.GONE);
		}else{
			tv_weight_status.setVisibility(View.VISIBLE);
			pb_weight_status.setVisibility(View.GONE);
			tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
			tv_weight_status.setText(LangComm.getString("offline"));
			if (mCamera.isSessionConnected()) {
				if(mCamera != null && monitor != null){
					monitor.attachCamera(mCamera, mSelectedChannel);
			  	   	monitor.registerMonitor(this);
			  	   } 
	  			mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);
	  			if(mIsListening)mCamera.startListening(mSelectedChannel);
	  			if(mIsSpeaking)mCamera.startSpeaking(mSelectedChannel);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (mDevice != null) {
							if (mCamera != null) {
								Log.d("receiveSessionInfo", "heartF01Ways: reconnect");
								// Disconnect first so connect opens a new session; 808 and 816
								// then request stream support and device info on channel 0.
								mCamera.disconnect();
								mCamera.connect(mDevUID);
								mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(0, 808,
										AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
								mCamera.sendIOCtrl(0, 816,
										AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							}
						}
					}
				}).start();
			}
		}
	}
	
	private void sendDevFoodStatus(){
		F01Biz.getF01FoodStatus(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext),
				new MyNetBack() {

			@Override
			public boolean onFail(int iStatus, String strMsg) {
				AppLog.Loge("获取余粮状态接口异常，iStatus：" + iStatus);
				// Status 2003 shows the progress indicator instead of the status text.
				if(iStatus == 2003){
					tv_weight_status.setVisibility(View.GONE);
					pb_weight_status.setVisibility(View.VISIBLE);
				}
				return false;
			}
			@Override
			public void onSuccess(Object t) {
				FoodStatusBean result =(FoodStatusBean) t ;
				AppLog.Loge("余粮状态获取成功返回");
				if(result != null)
				{
					tv_weight_status.setVisibility(View.VISIBLE);
					pb_weight_status.setVisibility(View.GONE);
					int status = result.getStatus();
					upLackfoodView(status);
				}else
				{
					tv_weight_status.setVisibility(View.GONE);
					pb_weight_status.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	 /*----------------------------发现按住事件----------------------------------------------------------*/
	
	
    @Override
    public void onLongClick(UUID uid) {
    	
    }
	/**
	 * 根据点开的事件，他的内容提供者
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<FeederSelnerelDataF01Fragment> mfragmentList;

		public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataF01Fragment> mlis) {
			super(fm);
			this.mfragmentList = mlis;
		}

		/**
		 * A fragment that is already attached cannot be returned as a new page, so it is swapped
		 * in at the current position instead.
		 */
		@Override
		public Fragment getItem(int arg0) {
			FeederSelnerelDataF01Fragment fragment = mfragmentList.get(arg0);
			if (!fragment.isAdded()) {
				return fragment;
			}
			replaceCurrentFragment(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mfragmentList.size();
		}

		// --------------------------------重写此处的方法来刷新fragment---------------------------
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every data fragment
			// instead of keeping the cached pages.
			if (object instanceof FeederSelnerelDataF01Fragment) {
				return POSITION_NONE;
			} else {
				return POSITION_UNCHANGED;
			}
		}

		public void replaceCurrentFragment(FeederSelnerelDataF01Fragment newFragment) {
			int index = mViewPager.getCurrentItem();
			FeederSelnerelDataF01Fragment oldFragment = mfragmentList.get(index);
			if (null == oldFragment) {
				return;
			}

			// The swap is bracketed by startUpdate and finishUpdate so the pager sees it as one
			// update; commitAllowingStateLoss avoids an exception if the state was already saved.
			startUpdate(mViewPager);
			getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.remove(oldFragment).add(mViewPager.getId(), newFragment).commitAllowingStateLoss();

			mfragmentList.set(index, newFragment);
			finishUpdate(mViewPager);
			this.notifyDataSetChanged();
			// Always reports page 0 as selected, whatever index was replaced.
			pageChangeListener.onPageSelected(0);
		}
	}

	/**
	 * Hands audio back from talking to listening after a countdown: step starts at 100 and drops
	 * by 4 every 100 ms, so it first goes below 0 on the 26th tick, about 2.6 s after start.
	 */
	private class RadioCacheThread extends Thread {
		private boolean mIsRunning = false;
		int step = 100;

		public void stopThread() {
			mIsRunning = false;
			// Zeroing step means a tick already sleeping will go to -4 on waking, so the switch
			// back to listening still runs once if mIsSpeaking is set.
			step = 0;
		}

		public void run() {

			mIsRunning = true;
			while (mIsRunning) {
				try {
					sleep(100);
					step -= 4;
					// The loop ends here whether or not the device was speaking.
					if (step < 0) {
						if (mIsSpeaking) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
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
