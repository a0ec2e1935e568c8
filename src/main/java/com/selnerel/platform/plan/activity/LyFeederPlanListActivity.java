/*
 * Lists the meal plans of one pet feeder. The plans are read from the device over a camera session
 * using IO control messages. The activity registers itself as the camera's listener, and each
 * callback copies its payload into a Bundle and posts it to a main-thread handler. The handler
 * dispatches on the message type: plan replies are parsed into MealList, copied into a full list
 * and a filtered, time-sorted list, and the sorted list is shown through the adapter. A switch
 * toggle or a delete rewrites one entry in the full list and sends the whole list back to the
 * device on a background thread. The reply updates the screen. Timezone, location, recent feed
 * events and the recording list are handled along the way.
 */
package com.selnerel.platform.plan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.bean.UpdateFeedItem801Json;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.PackageNotification;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.plan.adapter.FeedPlanAdapter;
import com.selnerel.platform.plan.bean.PlanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class LyFeederPlanListActivity extends Activity implements IRegisterIOTCListener {
	private View view_title;
	private TextView tv_planNameTitle, tv_TimeTitle, tv_weightTitle, tv_switchTitle;
	private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<D2JsonBean.D2WeightPlan>();
	private ExListView lv_feedPlan_data;
	private TextView tv_nodata;
	private RelativeLayout rl_nodata;
	/**
	 * 对应的摄像机对象
	 */
	private MyCamera mCamera;
	/**
	 * Set in onCreate to this activity; dialogs, adapters, preferences and network checks all read
	 * it.
	 */
	public Context mContext;
	private String mDevCode;
	/**
	 * The UID from the intent's device info. Background sends use it to look the camera up again
	 * in the global lists.
	 */
	private String mDevUID;
	/**
	 * 喂食计划列表的适配器
	 */
	private FeedPlanAdapter mFeedPlanAdapter;
	/**
	 * 描述：标题栏中的标题
	 */
	private TextView tv_title;
	/**
	 * 描述：返回按钮和添加按钮
	 */
	private ImageButton btn_back, btn_add;
	/**
	 * 对应的设备信息
	 */
	private DeviceInfo mDeviceInfo, mDevice;
	/**
	 * Static, so every instance of this screen shares it. DevHandle_GetRecordList clears and
	 * refills it only on a successful reply.
	 */
	public static List<AVIOCTRLDEFs.SSoundInfo> m_SoundList = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();
	/**
	 * 设备返回的喂食计划列表
	 */
	public List<MealInfo> MealList = null;
	/**
	 * Holds the MealList entries whose weight is nonzero, sorted by hour then minute. The adapter
	 * displays this list, its size decides whether the add button shows, and its size is passed to
	 * the edit screen.
	 */
	public List<MealInfo> MealListShow = new ArrayList<MealInfo>();
	/**
	 * Holds every MealList entry in device order, including empty slots. Toggle and delete rebuild
	 * the outgoing list from it, so it must be filled before either can send.
	 */
	public List<MealInfo> MealListShowSortTotal = new ArrayList<MealInfo>();
	/**
	 * Filled from MealList by the copy step in Handle_SyncCachePetListState and uploaded to the
	 * server. The upload thread keeps a reference to this same list.
	 */
	public List<MealInfo> MealListCacheByNet = Collections.synchronizedList(new ArrayList<MealInfo>());
	/**
	 * Rebuilt from MealListShowSortTotal on every toggle or delete, then serialized as the full
	 * plan sent to the device.
	 */
	public List<MealInfo> MealListCacheByTutk = Collections.synchronizedList(new ArrayList<MealInfo>());
	/**
	 * Set true once plan data has been parsed, either from the device or from the server path.
	 */
	private boolean isgetMealList = false;
	/**
	 * Cleared on each feed event reply, so it holds only the records of the latest reply.
	 */
	private List<NotificationInfo> NotificationListTemp = Collections.synchronizedList(new ArrayList<NotificationInfo>());
	public AppProgressDialog mProgressDialog;
	/**
	 * Handles only message type 2, which shows a network error toast with msg.obj as its text.
	 * Every "no network" branch in this class sends type 2 here.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				AppToast.showNetWrong(LyFeederPlanListActivity.this, String.valueOf(msg.obj));
			}
		}
	};

	/**
	 * All camera callbacks arrive here on the main thread, keyed by their type or result code.
	 * Session and channel callbacks put no "data" key in the Bundle, so data is null for them;
	 * only the IO control cases read it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String requestDev = bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");
			// This local shadows the field. The 8333 case below reaches the field explicitly
			// through the outer instance.
			MyCamera mCamera = EveryWhereCamera.GetCamByTraverseMainList(requestDev, AppContext1.CameraList);
			DeviceInfo mDev = EveryWhereCamera.GetDeviceByTraverseMainList(requestDev, AppContext1.DeviceList);
			switch (msg.what) {
				// 设备连接异常的状态
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
					// Session or channel status codes 3 to 6 and 8 all end loading the same way:
					// the progress dialog is dismissed and the device is logged as offline.
					mProgressDialog.dismiss(LyFeederPlanListActivity.this);
					LgqLogPlus.e("F01\u5582\u98df\u8ba1\u5212\u3002\u3002\u3002\u3002");
					AppLog.Loge(LangComm.getString("device_no_online"));
					break;

				// 喂食事件记录
				case 8404: {
					DevHandleFeedEvent(mDev, data);
					break;
				}

				// 喂食计划数据
				case 8333:
					AppLog.Loge("\u83b7\u53d6\u5582\u98df\u8ba1\u5212\u6570\u636e\u6210\u529f");
					// Byte 4 of the plan reply selects a follow-up. A value of 0 requests the
					// recording list, whose reply comes back under 8327. A value of 1 posts
					// EventBus event 260.
					byte resultCode = data[4];
					if (resultCode == 0) {
						AppLog.Loge("lgq\u63a5\u6536\u6570\u636e\u6210\u529f\uff0c\u518d\u6b21\u53d1\u9001\u6307\u4ee4\u83b7\u53d6\u5f55\u97f3\u8bb0\u5f55");
						LyFeederPlanListActivity.this.mCamera.sendIOCtrl(0, 8326,
								AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0));
					} else if (resultCode == 1) {
						LgqLogPlus.e("F01\u5582\u98df\u8ba1\u5212\u3002\u3002\u3002\u3002");
						EventBus.getDefault().post(new EBFragment(260, 0));
					}
					// The dismissal is delayed by 300 ms. Parsing still runs right away, and it
					// checks byte 0 on its own, whatever byte 4 held.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.dismiss(LyFeederPlanListActivity.this);
						}
					}, 300);
					// Both the device parameter and the camera from the per-message lookup are
					// passed in. The parser itself reads the field mDevice for the timezone.
					DevHandle_ParseLinyunFeedInfo(data, mDev, mCamera);
					break;

				// 录音记录
				case 8327:
					DevHandle_GetRecordList(data);
					break;

				// 设备所在地区
				case 8325: {
					UiSetDeviceLocationState(data, mCamera);
					break;
				}

				// 设备时区
				case 929: {

					// Stores the device offset in hours, checks it against the phone and shows a
					// prompt if they differ. The stored hours, or -1, are then posted in EventBus
					// event 274.
					int nResult = SetDeviceTimezoneVal(mDev, mCamera, data);
					GetTimezoneCheckIsSameValue(mCamera);
					EventBus.getDefault().post(new EBFragment(274, nResult));
					// 当前设备时间显示
					if (mCamera != null) {
						// getGMTDiff is in minutes, for example 480 for UTC+8. UiSetDevDate turns
						// that into milliseconds.
						UiSetDevDate(mCamera.getGMTDiff());
					}

					break;
				}
			}
		}
	};

	/**
	 * Returns the device GMT difference in whole hours, for example 480 minutes gives 8. It
	 * returns -1 without storing when mDev is null or when no camera is found.
	 */
	private int SetDeviceTimezoneVal(DeviceInfo mDev, MyCamera mCamera, byte[] data) {

		if (mDev == null) {
			return -1;
		}

		int nTimezone = 0;// 时区差(小时)
		nTimezone = -1;
		if (mCamera != null) {
			// Integer division truncates toward zero, so 330 minutes gives 5 and -210 gives -3.
			nTimezone = mCamera.getGMTDiff() / 60;// 小时
			mDev.TimezoneOffset = nTimezone;// 小时
		}

		return nTimezone;
	}

	/**
	 * Returns without a prompt when no camera is given or when the hour offsets match. Otherwise
	 * it hands the phone's hour offset to the dialog.
	 */
	private void GetTimezoneCheckIsSameValue(MyCamera mCamera) {

		int nDevTimeZone = 0;
		int nPhoneTimeZone = 0;

		if (mCamera == null) {
			return;
		}
		nDevTimeZone = mCamera.getGMTDiff();// 分钟
		nDevTimeZone /= 60;// 转成小时了-1,-2,-3
		// 当前手机时区
		Calendar cal = Calendar.getInstance(TimeZone
				.getTimeZone(TimeZone.getDefault().getID()));
		// The phone offset is taken at the current instant, so daylight saving time is included.
		// For example, UTC+8 gives 28,800,000 ms.
		int offset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());

		// Dividing by 3,600,000 gives whole hours, truncated. UTC+5:30 becomes 5, which matches a
		// device reporting 330 minutes.
		offset /= (3600 * 1000);// 毫秒转成小时
		nPhoneTimeZone = offset;

		// Both sides are truncated the same way, so zones that differ only in minutes compare as
		// equal.
		if (nPhoneTimeZone == nDevTimeZone) {
			// 时区一致则不需要提醒
			return;
		}

		View_ShowChangeTImezoneDialog(mCamera, nPhoneTimeZone);
	}

	// 把从设备获得的时间根据时区做相应的显示
	private void UiSetDevDate(int timezoneVal) {
		// Minutes are multiplied into milliseconds, for example 480 becomes 28,800,000.
		AppLog.Loge(
				"\u8bbe\u5907\u4e0a\u7684\u65f6\u95f4\u4e3a\uff1a" + DateUtil.Dev_ShowDevDate(LyFeederPlanListActivity.this, timezoneVal * 60 * 1000));
	}

	// 设备所在的地区
	private void UiSetDeviceLocationState(byte[] data, Camera mCamera) {
		// Byte 0 is the result. The 64 location bytes start at offset 4, so a successful reply
		// must be at least 68 bytes long or the copy throws.
		int nResult = data[0];
		if (nResult == 0) {
			byte bData[] = new byte[64];
			System.arraycopy(data, 4, bData, 0, 64);

			String strDeviceLocation = StringUtils.getStrinUTF(bData);
			// A location that is literally "invalid" or contains "null" counts as not set. In that
			// case the phone's location is written to the device, but only when a camera is given
			// and the stored phone location is not null.
			if (!strDeviceLocation.equals("invalid") && strDeviceLocation.indexOf("null") == -1) {
				AppLog.Loge("\u8bbe\u5907\u6240\u5728\u7684\u5730\u533a\uff1a" + strDeviceLocation);
			} else {
				// 设备没有有效的地区,就把手机的地区写给设备
				if (mCamera != null && LinyuMainFragmentActy.strLocal != null) {
					Dev_SetLocationToDev(LinyuMainFragmentActy.strLocal, mCamera);
				}
				AppLog.Loge(
						"\u8bbe\u5907\u6240\u5728\u7684\u5730\u533a\uff1a" + LinyuMainFragmentActy.strLocal);
			}
		}
	}

	// 把当前设备所在的地区写到对应的设备
	private void Dev_SetLocationToDev(String strLocation, Camera MDev) {

		// 先判断地区是否有错误的信息
		if (strLocation.contains("null")) {
			return;
		}
		String strLocation2 = "";
		strLocation2 = strLocation;

		// The limit is counted in characters before encoding. Over 60, the city string is used
		// instead, and if that is also over 60 nothing is sent.
		if (strLocation2.length() > 60) {
			strLocation2 = LinyuMainFragmentActy.strLocalCity;
			if (strLocation2.length() > 60) {
				return;
			}
		}

		// Type 8322 is sent only while the session is connected. Otherwise the call does nothing.
		if (MDev != null && MDev.isSessionConnected()) {// 在线才发送设置地区给设备了
			AVIOCTRLDEFs.SMsgAVIoctrlSetLocationReq msg = AVIOCTRLDEFs.SMsgAVIoctrlSetLocationReq.parseContent(
					strLocation2.getBytes());
			MDev.sendIOCtrl(0, 8322, msg);
		}
	}

	// 不一致时区提醒用户是否把当前的时区告知设备
	private void View_ShowChangeTImezoneDialog(final MyCamera MDev, final int nPhoneTimeZone) {

		// The device is looked up again by mDevUID rather than taken from MDev. No prompt is shown
		// when the device is not found or its mode is 0.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice == null || mDevice.getDevMode() == 0) {
			return;
		}

		String strTips = "";// 提示语句
		strTips = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);

		AlertDialog.Builder dialog = new AlertDialog.Builder(LyFeederPlanListActivity.this);
		dialog.setMessage(strTips);

		dialog.setPositiveButton(LangComm
				.getString("confirm"), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// 确定要把时区配置给设备
				int nTime = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
				// The phone offset is in seconds here, so dividing by 60 gives minutes. For
				// example, UTC+8 gives 28,800 seconds and then 480 minutes, sent with type 944.
				int timezone_value = nTime * 1;
				// 然后，把时区值换成分钟
				int timezone_per_min = timezone_value / 60;
				MDev.sendIOCtrl(0,
						944,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268,
								MDev.getIsSupportTimeZone(), timezone_per_min));

			}
		});

		// 取消
		dialog.setNegativeButton(
				LangComm.getString("cancel"),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

	/**
	 * 描述：返回按钮的点击
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finishAct();
		}
	};

	/**
	 * Builds a new list on each call, with the dispatch handler first and the toast handler
	 * second.
	 */
	public List<Handler> getHandlers() {
		List<Handler> list = new ArrayList<>();
		list.add(handler);
		list.add(mHandler);//网络错误需要弹出提醒
		return list;
	}

	/**
	 * The order is fixed: the device info must come from the intent, the camera and device are
	 * looked up by UID, and the listener is registered before loadDevPlanData sends any request.
	 * Without a camera, no listener is registered and no request is sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_plan_list);
		mContext = LyFeederPlanListActivity.this;
		mProgressDialog = new AppProgressDialog(this);
		//此页面代表了浅色模式
		if (AppUtils.getDarkModeStatus(LyFeederPlanListActivity.this)) {
			// In dark mode the status bar is only made translucent. In light mode, API 23 and
			// above also switches to dark status bar icons, and older versions get a solid black
			// bar.
			AppUtils.translucentStatusBar(LyFeederPlanListActivity.this);
		} else {
			if (Build.VERSION.SDK_INT >= 23) {// 6.0
				AppUtils.translucentStatusBar(LyFeederPlanListActivity.this);
				AppUtils.StatusBarLightMode(LyFeederPlanListActivity.this);
				AppUtils.setStatusBarLightMode(LyFeederPlanListActivity.this, true);
			} else {
				StateAppBar.setStatusBarColor(LyFeederPlanListActivity.this, ContextCompat.getColor(LyFeederPlanListActivity.this, R.color.app_bar_black));
			}
		}
		LgqLogPlus.e("F01\u5582\u98df\u8ba1\u5212\u3002\u3002\u3002\u3002");
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
		// Without device info there is no UID to look anything up by, so the screen closes right
		// away.
		if (mDeviceInfo == null) {
			finish();
			return;
		}
		mDevUID = mDeviceInfo.getUID();
		mDevCode = mDeviceInfo.getDeviceCode();
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		// A fresh synchronized list. It is replaced element by element when plan data is parsed.
		MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
		LgqLogPlus.d("F01\u5582\u98df\u8ba1\u5212==== " + MealList.size());
		isgetMealList = false;
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
		}
		initView();
		iniUI();
		loadDevPlanData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 描述：初始化Views.
	 */
	private void initView() {
		btn_back = (ImageButton) super.findViewById(R.id.btn_back);
		tv_title = (TextView) super.findViewById(R.id.tv_title);
		btn_add = (ImageButton) super.findViewById(R.id.btn_add);
		btn_back.setOnClickListener(backClickListener);
		btn_add.setOnClickListener(addFeedPlanClickListener);
		// The add button stays hidden until dealWithPlanData finds fewer than six shown plans.
		btn_add.setVisibility(View.GONE);
		lv_feedPlan_data = super.findViewById(R.id.lv_feedPlan_data);
		rl_nodata = super.findViewById(R.id.rl_nodata);
		tv_nodata = super.findViewById(R.id.tv_nodata);

		view_title = findViewById(R.id.view_title);
		tv_planNameTitle = findViewById(R.id.tv_planNameTitle);
		tv_TimeTitle = findViewById(R.id.tv_TimeTitle);
		tv_weightTitle = findViewById(R.id.tv_weightTitle);
		tv_switchTitle = findViewById(R.id.tv_switchTitle);

		mFeedPlanAdapter = new FeedPlanAdapter(mContext);
		mFeedPlanAdapter.setTogleBtnClickListener(togleBtnClickListener);
		mFeedPlanAdapter.setIvEditClickListener(ivEditClickListener);

		lv_feedPlan_data.setAdapter(mFeedPlanAdapter);
	}

	/**
	 * 描述：初始化UI界面.
	 */
	private void iniUI() {
		tv_title.setText(LangComm.getString("feed_plan_set"));
		tv_nodata.setText(LangComm.getString("No_Data"));
		// The column header stays hidden until at least one plan is shown.
		view_title.setVisibility(View.GONE);
		tv_planNameTitle.setText(LangComm.getString("feedPlan_name"));
		tv_TimeTitle.setText(LangComm.getString("feedPlan_time"));
		tv_weightTitle.setText(LangComm.getString("feedPlan_weight"));
		tv_switchTitle.setText(LangComm.getString("feedPlan_switch"));
	}

	public boolean isNetworkConnected(Context context) {
		return NetStateUtils.isNetworkAvailable(context);
	}

	/**
	 * Requests are sent only with a network, a device that is not flagged offline and a connected
	 * session. Otherwise nothing is sent and no progress is shown. With no network at all, a type
	 * 2 message triggers the toast.
	 */
	private void loadDevPlanData() {
		if (isNetworkConnected(LyFeederPlanListActivity.this)) {
			boolean isOffLineDetail = EveryWhereCamera.isDevNormalOffline(LyFeederPlanListActivity.this, mCamera, mDevice);
			if (!isOffLineDetail && mCamera != null && mCamera.isSessionConnected()) {
				mProgressDialog.showProgress(LangComm.getString("loading"));
				AppLog.Loge("lgq\u53d1\u9001\u6307\u4ee4\u83b7\u53d6\u5582\u98df\u8ba1\u5212");
				// Sends three requests in order: the plan list, the recent feed events and the
				// device location. The progress dialog shown above closes on the plan reply or on
				// a session status code.
				mCamera.sendIOCtrl(0, 8332,
						feedInfoPackage.parseContentGetFeedingInfo());
				// 获取最近的喂食记录
				P2PGetNewTwoFeedLog(mDevice, mCamera);
				// 获取设备所在地区
				mCamera.sendIOCtrl(0, 8324,
						AVIOCTRLDEFs.SMsgAVIoctrlGetLocationReq.parseContent());
			}
		} else {
			AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
		}
	}

	/**
	 * Returns byte 0 of the reply, so 0 means success. It returns -1 when the reply is shorter
	 * than 368 bytes or the plan parse fails. An exception thrown after the length check is logged
	 * and swallowed, and the return value is still byte 0.
	 */
	private int DevHandle_ParseLinyunFeedInfo(byte[] data, DeviceInfo mDev, MyCamera mCameraOut) {
		int result = data[0];
		int count = data[4];

		/*
		 * Result(0表示成功，其他表示失败) 在第0字节, Count 在第4字节, 喂食计划数据从第8字节开始
		 */
		if (result == 0) {
			// When another thread holds the lock, this acquires it and releases it straight away,
			// which makes it wait until the holder is done.
			if (mMealListLock.isLocked()) {
				try {
					mMealListLock.lockInterruptibly();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mMealListLock.unlock();
				}
			}

			byte pData[] = new byte[368];// 根据对应的结构体数据来给这个容器.368
			if (data.length < 368) {
				return -1;
			}
			try {
				// Takes 360 bytes from offset 8. Its first byte is read as the maximum number of
				// meals.
				System.arraycopy(data, 8, pData, 0, 360);// 第8字节起为喂食计划数据
				nMaxMealNum = pData[0];// 把最大的数量返回给全局变量

				if (LyStatShowInfo.InitRealMealListByTtyData(MealList, pData, 0,
						pData[0]) == -1)
				{
					// After a failed parse only the full list is cleared. The shown list and the
					// adapter keep their previous content.
					DevHandle_DataIsErrorResetShowList();// 因为错误了就要清空显示的列表了
					return -1;
				}
				// Source 1 uploads the device list to the server and moves the state to 2. While
				// the state is 2, the server path does not overwrite MealList.
				nPetListState = Handle_SyncCachePetListState(1, nPetListState);// 把最新从TTY获得的数据更新到显示数据...
				isgetMealList = true;// 标记为已经拿到数据了.
				int nTimezoneVal = 0;
				// -1 marks an offset that was never set. Such an offset is treated as 0.
				if (mDevice.TimezoneOffset == -1) {// 如果是老设备从来没有人动过值.
													// 那么就取0吧
					nTimezoneVal = 0;
				} else {
					// An offset of -1 is used as 0. For example, a stored 8 is passed on as 8.
					nTimezoneVal = mDevice.TimezoneOffset;
				}
				LgqLogPlus.d("F01\u5582\u98df\u8ba1\u5212=SDK\u8fd4\u56de=== " + MyByteUtil.parseObjToJsonStr(MealList));

				// The two show lists filled here are cleared and rebuilt by dealWithPlanData just
				// below.
				FeedInfoShowUtil.CheckThisMealIsFeededByMealList(nTimezoneVal,
						MealList);
				LyStatShowInfo.MealShowListNotifyByMealListV2(MealList,
						MealListShow);
				LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList,
						MealListShowSortTotal);
				// 测试
				if(MealList!=null){
					for(int j=0;j<MealList.size();j++){
						MealInfo testMeal = MealList.get(j);
						AppLog.Loge("--\u5168\u90e8--"+"\u3010"+(j+1)+"\u3011"+testMeal.mealAliase+"---"+testMeal.getHour()+":"+testMeal.getMin()+"---"+
								testMeal.isEnable+"---musicIndex:"+testMeal.musicIndex);
					}
				}
				// Refreshes the adapter and the visibility of the header, the list and the empty
				// view.
				dealWithPlanData();

			} catch (Exception e) {
				AppLog.Loge(
						"\u83b7\u53d6\u5582\u98df\u8bb0\u5f55\u5f02\u5e38\uff1a" + e.getMessage());
			}
		}
		if (0 == result) {
			return 0;
		}
		return result;
	}

	/**
	 * Rebuilds both lists from MealList, holding the same MealInfo objects rather than copies. The
	 * PlanBean list is only logged as JSON. Time is written as hour and minute without padding, so
	 * 7 and 5 become "7:5".
	 */
	private void dealWithPlanData() {
		if (MealList != null && MealList.size() > 0) {
			if (MealListShow != null) {
				MealListShow.clear();
			} else {
				MealListShow = new ArrayList<>();
			}
			if (MealListShowSortTotal != null) {
				MealListShowSortTotal.clear();
			} else {
				MealListShowSortTotal = new ArrayList<>();
			}
			List<PlanBean> tempList=new ArrayList<>();

			for(int i=0;i<MealList.size();i++){
				MealInfo mealTemp = MealList.get(i);
				// Clears the send flag on each entry so that only the next change is marked.
				mealTemp.bIsChangeNeedSendToMcu = 0;
				MealListShowSortTotal.add(mealTemp);
				PlanBean temp=new PlanBean();

				temp.setGofeed(mealTemp.isEnable?"1":"0");
				temp.setPlanName(mealTemp.mealAliase);
				temp.setFeedtime(mealTemp.Hour+":"+mealTemp.Min);
				temp.setFeedweight(mealTemp.mealWeight+"");
				temp.setAudio(mealTemp.musicIndex+"");
				temp.setIndex(mealTemp.mealIndex+"");

				tempList.add(temp);
			}

			AppLog.Loge("\u5168\u90e8\u5582\u98df\u8bb0\u5f55\u4e0a\u4f20\u7684json:"+new Gson().toJson(tempList));

			for (int i = 0; i < MealList.size(); i++) {
				MealInfo mealTemp = MealList.get(i);
				// A weight of 0 marks an empty slot; a delete sets the weight to 0, so deleted
				// plans drop out here.
				if (mealTemp.mealWeight != 0) {
					MealListShow.add(mealTemp);
				}
			}
			// Fewer than six shown plans lets the user add one. For example, five shown plans make
			// the button visible.
			if (MealListShow != null && MealListShow.size() < 6) {
				btn_add.setVisibility(View.VISIBLE);
			} else {
				btn_add.setVisibility(View.GONE);
			}
			// Sorts by hour, then by minute. For example, 18:00, 7:30 and 7:05 become 7:05, 7:30,
			// 18:00.
			Collections.sort(MealListShow, new Comparator<MealInfo>() {
				@Override
				public int compare(MealInfo meal1, MealInfo meal2) {
					Integer meal1Hour = meal1.getHour();
					Integer meal2Hour = meal2.getHour();
					if (meal1Hour == meal2Hour) {
						return Integer.valueOf(meal1.getMin()).compareTo(Integer.valueOf(meal2.getMin()));
					}
					return meal1Hour.compareTo(meal2Hour);
				}
			});

			if (MealListShow.size() > 0) {
				LgqLogPlus.d("F01\u5582\u98df\u8ba1\u5212==== " + MealListShow.size());
				mFeedPlanAdapter.setData(MealListShow);
				mFeedPlanAdapter.notifyDataSetChanged();
				view_title.setVisibility(View.VISIBLE);
				lv_feedPlan_data.setVisibility(View.VISIBLE);
				rl_nodata.setVisibility(View.GONE);
			} else {
				view_title.setVisibility(View.GONE);
				lv_feedPlan_data.setVisibility(View.GONE);
				rl_nodata.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty or null MealList shows only the empty view. The adapter keeps whatever data
			// it had before.
			view_title.setVisibility(View.GONE);
			lv_feedPlan_data.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
		}
	}
	
	

	/**
	 * 描述：清空排序后的全部列表
	 */
	private void DevHandle_DataIsErrorResetShowList() {
		// Only the full list is cleared. Any exception, such as a null list after onDestroy, is
		// ignored.
		try {
			MealListShowSortTotal.clear();
		} catch (Exception ex) {

		}
	}

	/**
	 * Uploads the list on a new thread after a 1.5 second wait. The list is shared by reference,
	 * so changes made during the wait go into the upload. Failures are swallowed without any retry
	 * or UI feedback.
	 */
	private void Serv_SyncFeedToServ(List<MealInfo> mealInfoList, final  int devmode) {
		final List<MealInfo> cache = mealInfoList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					String strURL = ResultLogin.getRURL();
					UpdateFeedItem801Json mRes = new UpdateFeedItem801Json();
					mRes.UpdateFeedItemResp(strURL, ResultDataLogin.strUser,
							ResultDataLogin.strPlatform, AppUtils.getUserToken(LyFeederPlanListActivity.this.mContext), mDevUID,
							cache, "dns",devmode);
				} catch (Exception ex) {
				}
			}
		}).start();
		
	}

	/**
	 * The server path of Handle_SyncCachePetListState holds this lock while it rewrites MealList,
	 * and the device parse waits on it.
	 */
	private ReentrantLock mMealListLock = new ReentrantLock();
	private static final int MAX_FEEDPLAN = 6;
	/**
	 * Starts at six and is replaced by the first byte of each parsed plan block.
	 */
	private int nMaxMealNum = MAX_FEEDPLAN;
	/**
	 * Starts at -1, becomes 2 after a device list is uploaded and 1 after a server list is
	 * applied.
	 */
	private int nPetListState = -1;
	private final int GET_PETLIST_FROM_DEV = 1;
	private final int GET_PETLIST_FROM_NET = 2;
	/**
	 * The message type that the server path posts to the dispatch handler.
	 */
	private final static int OPT_GETMEALLISTFROM_NET_801 = 110;

	/**
	 * 描述：同步缓存的列表。
	 * 1：设备的数据下载完毕后同步到服务器，状态变为2；
	 * 2：状态不为2时用服务器的数据刷新显示列表，状态变为1
	 */
	private int Handle_SyncCachePetListState(int devOpt, int petListState) {
		int nPetListStateOut = petListState;
		switch (devOpt) {
			case 1: {// 如果是下载的设备信息
				// 就把名字设置给MealList显示到UI
				int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 1);
				StatShowInfo.CopyMealListAsName(MealListCacheByNet, MealList, devmode);
				Serv_SyncFeedToServ(MealListCacheByNet,devmode);// 同步到服务器
				nPetListStateOut = 2;
				break;
			}
			case 2: {
				// Server data is applied only when the state is not 2, meaning no device list has
				// been uploaded yet in this sync cycle.
				if (nPetListStateOut != 2) {
					// 标记为已经拿到数据了.
					isgetMealList = true;
					int nTimezoneVal = 0;
					if (mDevice.TimezoneOffset == -1) {// 如果是老设备从来没有人动过值.
														// 那么就取0吧
						nTimezoneVal = 0;
					} else {
						nTimezoneVal = mDevice.TimezoneOffset;
					}
					// The copy and both show-list rebuilds run under the lock so the device parse
					// cannot interleave with them.
					mMealListLock.lock();
					try {
						int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
						StatShowInfo.CopyMealListAsName(MealList, MealListCacheByNet, devmode);
						FeedInfoShowUtil.CheckThisMealIsFeededByMealList(
								nTimezoneVal, MealList);
						LyStatShowInfo.MealShowListNotifyByMealListV2(MealList,
								MealListShow);
						LyStatShowInfo.MealShowListNotifyByMealListTotalV2(
								MealList, MealListShowSortTotal);
						LgqLogPlus.d("F01\u5582\u98df\u8ba1\u5212==== " + MealList.size());
						int MSG_OPT_SERV = OPT_GETMEALLISTFROM_NET_801;
						// Posts type 110 to the dispatch handler after the lists are rebuilt.
						Message message = handler.obtainMessage();
						message.what = MSG_OPT_SERV;
						handler.sendMessage(message);
					} finally {
						mMealListLock.unlock();
					}
					nPetListStateOut = 1;
				}

				break;
			}
		}
		// Any other operation code returns the state unchanged.
		return nPetListStateOut;
	}

	/**
	 * 描述：修改开关状态，copy到发送给设备的列表后发送给设备。
	 * 
	 * @param mealInfoChanged
	 */
	private void rxSampleChangeDataByCache(MealInfo mealInfoChanged) {
		// Each entry of the full list is added as the same object, so the edits below also change
		// what the screen holds.
		if(MealListCacheByTutk!=null&&MealListCacheByTutk.size()>0){
			MealListCacheByTutk.clear();
		}
		// Only the entry whose mealIndex matches gets send flag 1 and the new enable state. All
		// others get 0, so the device can tell which slot changed.
		for (int i = 0; i < MealListShowSortTotal.size(); i++) {
			MealInfo meal = MealListShowSortTotal.get(i);
			if (meal.mealIndex == mealInfoChanged.mealIndex) {
				meal.bIsChangeNeedSendToMcu = 1;// 这个宠物的食物需要下载,保证下载的顺序性
				meal.isEnable = mealInfoChanged.isEnable;
			} else {
				meal.bIsChangeNeedSendToMcu = 0;
			}
			// A null name becomes an empty string before the list is serialized.
			if(meal.mealAliase!=null){
				String mealName = new String(meal.mealAliase);
				meal.mealAliase = mealName;
			}else{
				meal.mealAliase = "";
			}
			MealListCacheByTutk.add(meal);
		}
		// Waits 500 ms, looks the camera up again and sends the whole list as a 8332 message. When
		// offline it only closes the progress dialog. Otherwise the dialog closes on the next plan
		// reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				if (mCamera != null && mCamera.isSessionConnected()) {
					/******** 设备在线才发送 ********/
					int MSG_GETALLMEALLISTFROM_DEV=8332;
					mCamera.sendIOCtrl(0, MSG_GETALLMEALLISTFROM_DEV,
							feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
				} else {
					LgqLogPlus.e("F01\u5582\u98df\u8ba1\u5212\u3002\u3002\u3002\u3002");
					mProgressDialog.dismiss(LyFeederPlanListActivity.this);
				}
			}
		}).start();
	}

	/**
	 * 描述：删除计划，copy到发送给设备的列表后发送给设备。
	 * 
	 * @param mealInfoChanged
	 */
	private void rxSampleChangeDataByCacheDelet(MealInfo mealInfoChanged) {
		if(MealListCacheByTutk!=null&&MealListCacheByTutk.size()>0){
			MealListCacheByTutk.clear();
		}
		for (int i = 0; i < MealListShowSortTotal.size(); i++) {
			MealInfo meal = MealListShowSortTotal.get(i);
			// The matched slot is emptied rather than removed, so the list sent to the device
			// keeps its length and order.
			if (meal.mealIndex == mealInfoChanged.mealIndex) {
				meal.bIsChangeNeedSendToMcu = 1;// 这个宠物的食物需要下载,保证下载的顺序性
				meal.isEnable = false;
				meal.mealAliase = "";
				meal.mealWeight = 0;
				meal.Hour = 0;
				meal.Min = 0;
				// A deleted slot gets sound index 10.
				meal.musicIndex = 10;
			} else {
				meal.bIsChangeNeedSendToMcu = 0;
			}
			MealListCacheByTutk.add(meal);
		}
		// Sends the same way as a toggle: after 500 ms, only while the session is connected.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				if (mCamera != null && mCamera.isSessionConnected()) {
					/******** 设备在线才发送 ********/
					int MSG_GETALLMEALLISTFROM_DEV=8332;
					mCamera.sendIOCtrl(0, MSG_GETALLMEALLISTFROM_DEV,
							feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
				} else {
					mProgressDialog.dismiss(LyFeederPlanListActivity.this);
					LgqLogPlus.e("F01\u5582\u98df\u8ba1\u5212\u3002\u3002\u3002\u3002");
				}
			}
		}).start();
	}

	/**
	 * Asks for confirmation first. The delete is sent only with a network and a device not flagged
	 * offline. The listener returns false, so the long press is not consumed.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			final MealInfo mealInfo = (MealInfo) view.getTag();
			if (mealInfo != null) {
				AppLog.Loge("\u957f\u6309\u5220\u9664\u5582\u98df\u8ba1\u5212");
				AppDialog.showTwoButton(mContext, LangComm.getString("warn"),LangComm.getString("delet_feed_plan"),
						LangComm.getString("cancel"),LangComm.getString("confirm"), null,new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//只要有网络就可以
								if (isNetworkConnected(LyFeederPlanListActivity.this)) {
									boolean isOffLineDetail = EveryWhereCamera.isDevNormalOffline(LyFeederPlanListActivity.this, mCamera, mDevice);
									if (!isOffLineDetail) {
										mProgressDialog.showProgress(LangComm.getString("loading"));
										rxSampleChangeDataByCacheDelet(mealInfo);
									}
								} else {
									AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
								}
							}
						});

			}
			return false;
		}
	};

	/**
	 * The tag on the view must be a MealInfo. A view without a tag does nothing.
	 */
	View.OnClickListener togleBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final MealInfo mealInfo = (MealInfo) view.getTag();
			if (mealInfo != null) {
				AppLog.Loge("\u5582\u98df\u8ba1\u5212\u7684\u5f00\u5173");
				//只要有网络就可以
				if (isNetworkConnected(LyFeederPlanListActivity.this)) {
					boolean isOffLineDetail = EveryWhereCamera.isDevNormalOffline(LyFeederPlanListActivity.this, mCamera, mDevice);
					if (!isOffLineDetail) {
						mProgressDialog.showProgress(LangComm.getString("loading"));
						// The enable state is flipped on the tagged object before sending, and
						// only after the network and offline checks pass.
						if (mealInfo.isEnable) {
							mealInfo.isEnable = false;

						} else {
							mealInfo.isEnable = true;
						}
						rxSampleChangeDataByCache(mealInfo);
					}
				} else {
					AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
				}

			}
		}
	};

	/**
	 * Opens the edit screen with from set to 1 and the tapped plan.
	 */
	View.OnClickListener ivEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			MealInfo mealInfo = (MealInfo) view.getTag();
			if (mealInfo != null) {
				AppLog.Loge("\u70b9\u51fb\u8ba1\u5212\u7684\u7f16\u8f91");
				Intent intent = new Intent(LyFeederPlanListActivity.this, LyFeedPlanEditActivity.class);
				intent.putExtra("mDeviceInfo", mDeviceInfo);
				intent.putExtra("from", 1);
				intent.putExtra("mealInfo", mealInfo);
				// Passes the count of shown plans, not of all slots.
				intent.putExtra("canFeedsize", MealListShow.size());
				startActivity(intent);
			}
		}
	};

	/**
	 * Opens the same edit screen with from set to 0 and no plan.
	 */
	View.OnClickListener addFeedPlanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AppLog.Loge("\u6dfb\u52a0\u5582\u98df\u8ba1\u5212");
			Intent intent = new Intent(LyFeederPlanListActivity.this, LyFeedPlanEditActivity.class);
			intent.putExtra("mDeviceInfo", mDeviceInfo);
			intent.putExtra("from", 0);
			intent.putExtra("canFeedsize", MealListShow.size());
			startActivity(intent);
		}
	};

	/*============ 派遣中心 I/O =============*/
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	/**
	 * The message type is the session result code. The camera must be a MyCamera because its UUID
	 * is read through that cast.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		android.os.Message message = handler.obtainMessage();
		message.what = resultCode;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Adds the channel to the Bundle, but the dispatch handler does not read it.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		android.os.Message message = handler.obtainMessage();
		message.what = resultCode;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Runs on the camera's thread. Posting to the handler moves all parsing and UI work onto the
	 * main thread.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		android.os.Message message = handler.obtainMessage();
		message.what = avIOCtrlMsgType;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	@Override
	public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvFrame, int dispFrame) {

	}

	/**
	 * Clears and nulls the three lists, then detaches from the camera so no more callbacks reach
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (MealList != null) {
			MealList.clear();
		}
		if (MealListShow != null) {

			MealListShow.clear();
		}

		if (MealListShowSortTotal != null) {

			MealListShowSortTotal.clear();
		}
		MealList = null;
		MealListShow = null;
		MealListShowSortTotal = null;
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			mCamera = null;
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 描述：关闭Activity.
	 */
	private void finishAct() {
		// Result 0 is RESULT_CANCELED. The slide animation is applied after finish.
		Intent intent = new Intent();
		setResult(0, intent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	/**
	 * 为物理机的返回键设置监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the custom close animation runs.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishAct();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * ***************************************************************************************************
	 * ***************************************************喂食记录相关
	 * ***************************************************************************************************
	 */
	private void P2PGetNewTwoFeedLog(DeviceInfo mDevice, MyCamera mCamera) {
		// 先获得下当前的系统时间
		byte nType = 0;
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_YEAR, 7);
		// The request begins at the current Unix time in seconds, with an end of -1, type 0 and a
		// final argument of 2. It is sent only while the session is connected.
		long nBeginTime = System.currentTimeMillis() / 1000;// 秒
		long nEndTime = -1;
		nType = 0;
		if (mCamera != null && mCamera.isSessionConnected()) {
			mCamera.sendIOCtrl(
					0,
					8403,
					AVIOCTRLDEFs.SMsgAVIoctrlListCloseTwoFeedEventReq
							.parseConent(0, nBeginTime, nEndTime,
									nType, (byte) 0, 2));
		}
	}

	// 解析设备返回的喂食事件记录
	private void DevHandleFeedEvent(DeviceInfo Dev, byte[] data) {
		// Replies shorter than 12 bytes are dropped after the clear, so the list ends up empty.
		if (NotificationListTemp != null) {
			NotificationListTemp.clear();
		}
		if (data.length < 12) {
			return;
		}

		// Bytes 4 to 7 hold a little-endian total. Bytes 8, 9 and 10 are read as signed bytes, so
		// a count above 127 turns negative and no records are read.
		byte[] bTotalNum = new byte[4];
		System.arraycopy(data, 4, bTotalNum, 0, 4);
		/* 记录总数 */
		int nTotalNum = Packet.byteArrayToInt_Little(bTotalNum);
		/* 开始序号 */
		int nStartIndex = data[8];
		int nEndIndex = data[9];
		int nEcount = data[10];
		if (nEcount > 0) {
			int nStart = 12;
			int nEventFeedItemSize = AVIOCTRLDEFs.SMsgAVIoctrlListInstoreEventResp
					.getTotalSize();
			// Record j starts at 12 plus j times the record size. For example, with a size of 16,
			// record 2 starts at 44.
			for (int j = 0; j < nEcount; j++) {
				byte[] newtime = new byte[4];
				nStart = 12 + j * nEventFeedItemSize;
				System.arraycopy(data, nStart, newtime, 0, 4);
				// Each record holds a 4-byte little-endian time in seconds, then a 2-byte weight
				// at +4 and a 2-byte event type at +6.
				long NEWTIME = Packet.byteArrayToInt_Little(newtime);
				int FeedWeight = Packet.byteArrayToShort_Little(data, nStart + 4);
				int EventType = (int) Packet.byteArrayToShort_Little(data, nStart + 6);
				// Events that checkEventUsefull rejects are skipped and not counted.
				if (PackageNotification.checkEventUsefull(EventType) == false) {
					continue;
				}
				NotificationInfo info = new NotificationInfo(EventType, NEWTIME, FeedWeight, 0);
				NotificationListTemp.add(info);

			}
		}
		if (NotificationListTemp != null && NotificationListTemp.size() > 0) {
			AppLog.Loge("lgq\u4e00\u5171\u6709" + NotificationListTemp.size() + "\u6761\u5582\u98df\u8bb0\u5f55");
			for (int i = 0; i < NotificationListTemp.size(); i++) {
				NotificationInfo info = NotificationListTemp.get(i);
				String time = info.getLocalTimeHourMin();
				// The weight is divided by 10 as an integer, so 25 is logged as 2.
				AppLog.Loge(PackageNotification.getEventType(LyFeederPlanListActivity.this, info.EventType) + "---\u65f6\u95f4\uff1a" + time + "---\u4efd\u91cf:" + String.valueOf(info.FeedWeight / 10));
			}
		}else{
			AppLog.Loge("\u6ca1\u6709\u5582\u98df\u8bb0\u5f55");
		}
	}

	/**
	 * A feed event record. Each one gets a random UUID as its identity.
	 */
	public class NotificationInfo implements Comparable<NotificationInfo> {
		public int EventType;
		public long Time;
		public int FeedWeight;
		public int IsRead;
		public boolean IsNeedDel;
		private UUID m_uuid = UUID.randomUUID();

		public NotificationInfo(int eventType, long time, int feedWeight,
								int isRead) {
			super();
			EventType = eventType;
			Time = time;
			FeedWeight = feedWeight;
			IsRead = isRead;
			IsNeedDel = false;
		}

		public String getUUID() {
			return m_uuid.toString();
		}

		// 按时间从新到旧排序
		@Override
		public int compareTo(NotificationInfo another) {
			// Sorts newest first. A null argument fails instanceof and returns 1.
			if (another instanceof NotificationInfo) {
				if (this.Time > another.Time) {
					return -1;
				} else if (this.Time == another.Time) {
					return 0;
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		}

		public String getLocalTimeHourMin() {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
			// Seconds are converted to milliseconds. The calendar's GMT zone does not change the
			// instant, and the zero-month add changes nothing.
			cal.setTimeInMillis(this.Time * 1000);
			cal.add(Calendar.MONTH, 0);
			// Formats in the phone's zone. For example, Time 0 on a UTC+8 phone gives "08:00".
			SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
			TimeZone tz = TimeZone.getDefault();
			format1.setTimeZone(tz); // 这是每个用户自己手机的当前时区
			return format1.format(cal.getTime());
		}
	}

	/**
	 * Byte 0 is the result and byte 4 is the count. The static list is refilled only when the
	 * result is 0.
	 */
	private void DevHandle_GetRecordList(byte[] data) {
		// 0表示成功，否则都表示失败
		int result = data[0];
		// 记录总数
		int num = data[1 + 3];
		if (result == 0) {
			m_SoundList.clear();
			int FeedItemSize = AVIOCTRLDEFs.SSoundInfo.getTotalSize();
			for (int i = 0; i < num; i++) {
				byte[] alias = new byte[32];
				byte[] fromerror = new byte[64];
				// Entry i's name starts at 8 plus i times the entry size and takes 32 bytes. The
				// next 64 bytes follow it.
				int nStart = 4 + i * FeedItemSize;
				System.arraycopy(data, nStart + 4, alias, 0, 32);
				System.arraycopy(data, nStart + 4 + 32, fromerror, 0, 64);
				AVIOCTRLDEFs.SSoundInfo mInfo = new AVIOCTRLDEFs.SSoundInfo(alias, fromerror);
				m_SoundList.add(mInfo);
			}
			AppLog.Loge(
							"\u83b7\u53d6\u7684\u5f55\u97f3\u8bb0\u5f55,\u6709\uff1a" + m_SoundList.size() + "\u6761");
		}
	}
}
