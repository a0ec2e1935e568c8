package com.selnerel.platform.collar.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.utils.HrLayout;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Main screen of a collar device: map, location, LED, fence and track recording controls.
 */
public class CollarMainActivity22 extends BaseFatherFragmentActivity implements
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
	private static final String APP_CLASS_NAME = "CollarMainActivity22";
	private int type = 1;
	private Gson mGson = new Gson();

	int dianlian;

	// 定位相关
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private MapView mapView;
	private BaiduMap baiduMap;
	private Projection mapProjection;

	/**
	 * 栅栏
	 */
	private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
	private List<Circle> circleFenceList = new ArrayList<Circle>();
	private List<FenceListBean> fenceListBeans;
	private Dialog fenceShowDialog;

	/**
	 * 标记需要跳转，跳到其他界面
	 */
	private boolean needJumpMark = false;

	private static final int REQUEST_SET = 301;

	private boolean isFirstShow = false;
	private float firstShowMapZoom = 0.0f;

	private HrLayout hrLayout;

	/**
	 * 数据
	 */
	private DeviceInfo mDeviceInfo;
	private String mDevCode;

	private static String CLICK_LOCATION = "CLICK_LOCATION";
	private static String CLICK_LED = "CLICK_LED";
	private static String CLICK_FENCE = "CLICK_FENCE";
	private static String CLICK_TRACK = "CLICK_TRACK";
	@SuppressWarnings("unused")
	private static String CLICK_MAEK = "CLICK_MAEK";

	private boolean actvityIsFront = true;
	/**
	 * 视图
	 */

	private ImageView btn_more;

	private ImageView iv_question;

	// 底部左
	private GifImageView iv_Location;
	private TextView tv_offlineStatus;
	private View iv_location_downRect;
	// 中间
	private TextView tv_last_location_time;
	// 底部中
	private View iv_led_downRect;
	// 底部右
	private View iv_Fence_downRect;
	private GifImageView gif_fenceWarn;
	private TextView tvFenceWarn;

	private TextView tvFenceOpen;
	private View layoutFenceWarn;
	private View layoutFenceOpen;

	private View headView;
	private ImageView iv_devLogo;
	private ImageView iv_devStatus;
	private ImageView ivBatteryCtrl;

	private View ll_sports;
	private ImageView iv_pet_show;

	// 颈圈信息
	private LinearLayout topli1;
	private LinearLayout llRoot;

	// 定位宠物信息
	private View view_petBg; // 透明背景
	private View view_petShow;
	private View view_rightShow;

	private ListView myPetsLv;

	private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

	private View ll_trackRecord;
	private View ll_Location;
	private View ll_Fence;
	private View ll_led;
	private View ll_mark;
	private View ll_more_show;
	private View ll_trackRecordShow;

	// 提示
	private View view_showOfflineDialog;
	private TextView tv_OfflineTitle;
	private TextView tv_OfflineTips;
	private TextView tv_OfflineContent;
	private Button btn_OfflineSure;

	private View view_offlineStatus;
	private TextView tv_remindersTitle;
	private TextView tv_remindersContent;
	private TextView tv_hiddenReminders;
	private TextView tv_noReminders;

	// 通知服务器
	private View view_noticeServer;
	private TextView tv_noticeServerTitle;
	private TextView tv_noticeServerContent;
	private Button btn_noticeServer;

	// 其他信息显示
	private View pet_other_infor;

	private TextView ivSigType, tv_gpsSign, tvBattery;
	private ImageView ivBattery, ivSig;

	private FencePopAdapter mFencePopAdapter;

	private PopupWindow popupWindow;

	private View view_down_rect;

	private Animation mAnimation_enter;
	private Animation mAnimation_exit;

	/**
	 * 显示mark的点
	 */
	private ImageView ivMarkerPostion;
	Marker startMarker;
	private  LinearLayout mychoutili;

	private Overlay lineShow;

	private View maxScrollView, iv_mark_downRect, iv_track_downRect;

	// 隐藏颈圈信息
	private View layoutIndicateMarker;

	// 提示
	private View view_showTip;
	private TextView tv_ceshi_location;
	private TextView tv_ceshi_step;
	private LinearLayout toastishili;

	private ListView lv_Location_error;
	private LocationErrorAdapter mLocationErrorAdapter;

	private View sv_Location_error;
	private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<CollarLocationErrorBean>();

	private ImageView iv_trackRecordShow_tip;
	private TextView tv_trackRecordShow_tip;

	// 气泡管理
	private View customView; // 气泡

	private int flag_function = 0;

	private float mLastX;

	private BDLocation myLocation = null;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private PermissionDialog mPermissionDialog = null;
	private int grantedCount = 0;

	List<ChenkOutFenceBean> chenkOutFenceBeans;

	Overlay mPolyline;
	List<Overlay> mPolyAllPostion;

	long startTime = 0;

	private int selectPos = 0;
	/**
	 * Both selectPos and selectPosOld start at 0, because selectPosOld copies selectPos at
	 * construction.
	 */
	private int selectPosOld = selectPos;
	private List<Marker> markers = new ArrayList<Marker>();
	private List<OverlayBean> list_overlay;
	private List<HistoryLocationBean> historyLocationBeans = new ArrayList<HistoryLocationBean>();

	View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A tap is ignored when the device code is not in DataCenter.
			CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
			if (dto == null)
				return;

			AppDataPointUtils.saveOnePoint(1, "useDevice");

			moveThePosition(dto);
			isShowScrollViewWay();
		}
	};

	boolean isShowingPet = false;

	View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppLog.Loge("点击录制爪迹");
			AppDataPointUtils.saveOnePoint(1, "record");

			// While the reminder notice is showing, the tap is routed to clickReminder with the
			// track tag and nothing else runs.
			if (isShowReminderNotice) {
				clickReminder(CLICK_TRACK);
				LgqLogPlus.e("保存类型。。1。 ");
				return;
			}

			if (!isNetworkConnected(mContext)) {
				ToastView
						.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
				return;
			}
			// Declared final because the dialog's click listener below is an inner class created
			// in this scope.
			final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
			if (dto == null)
				return;

			if (!(PermisstionUtils.HasRecordServie(
					CollarMainActivity22.this, mDevCode)))
				return;

			// 判断是否正在记录，是否开始录制
			if (dto.isRecording()) {
				AppLog.Loge("正在录制，需要关闭");
				getNowRecording(mDevCode);
			} else {
				DeviceInfo deviceInfoRmote = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
				boolean isolfline = EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfoRmote);
				// The offline check guards only the start path, so a recording already in progress
				// can still be stopped.
				if (isolfline) {
					return;
				}
				LgqLogPlus.e("保存类型。。2。 ");

				AppLog.Loge("未录制，正在开启");

				MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext,
						LangComm.getString("ChioceTrackRecordingTime"),
						mListTimes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppDataPointUtils.saveOnePoint(1, "startRecord");
								int timeClick = SharedPreferUtil
										.getIntVal(mContext,
												"trackTimeKey",
												"collar",30);
								AppLog.Loge("选择的录制时长为：" + timeClick+"分钟");
								// The stored choice is in minutes, with 30 as the default, and is
								// converted to milliseconds here. For example, 30 becomes 30 * 60
								// * 1000 = 1,800,000 ms, and the largest offered value, 240, gives
								// 14,400,000 ms.
								ctrlTrackRecord(true, timeClick * 60* 1000,
										"");
							}
						});
			}

		}
	};

	private Dialog saveTrackRecodeDialog = null;

	// 关闭某一个设备的悬浮的关闭按钮
	View.OnClickListener closeClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			CollarLocationErrorBean mCollarLocationErrorBean = (CollarLocationErrorBean) v
					.getTag();
			if (mCollarLocationErrorBean == null)
				return;
			if (mLocationErrorList != null && mLocationErrorList.size() > 0) {
				int positon = -1;
				// Every entry whose device code matches is flagged closed, but only the last
				// matching index is removed. So with duplicate codes, earlier duplicates stay in
				// the list, flagged but still shown.
				for (int i = 0; i < mLocationErrorList.size(); i++) {
					if (mLocationErrorList.get(i).getDeviceCode()
							.equals(mCollarLocationErrorBean.getDeviceCode())) {
						mLocationErrorList.get(i).setClose(true);
						positon = i;
					}
				}
				// The adapter is refreshed only when a match was found. A tag with an unknown
				// device code leaves the list and view untouched.
				if (positon != -1) {
					mLocationErrorList.remove(positon);
					mLocationErrorAdapter.setData(mLocationErrorList);
					mLocationErrorAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	View.OnClickListener ledClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The reminder notice takes precedence here too. The LED tap goes to clickReminder
			// instead of toggling the light.
			if (isShowReminderNotice) {
				clickReminder(CLICK_LED);
				return;
			}

			if (!isNetworkConnected(mContext)) {
				ToastView
						.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
				return;
			}
			CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
			if (dto == null)
				return;

			// Without a service package, the prompt is shown and the light is not touched.
			if (!dto.isHasService()) {
				PermisstionUtils.HasServie(CollarMainActivity22.this, dto.isHasService(), mDevCode);
				return;
			}

			String onoffClfLight = dto.getOnoffClfLight();
			DeviceInfo deviceInfoRmote = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
			if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfoRmote)) {
				return;
			}
			AppLog.Loge("当前设备的，设备名字：" + dto.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
			// Only the exact value "on" sends "off". A null, empty or any other value sends "on".
			if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
				AppLog.Loge("控制灯,关闭");
				AppDataPointUtils.saveOnePoint(0, "light");
				closeAllLedControl("off", "", "");
			} else {
				AppLog.Loge("控制灯,开启");
				AppDataPointUtils.saveOnePoint(1, "light");
				closeAllLedControl("on", "", "");
			}
		}
	};

	long lastLocUpdateTime_real = 0;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Handler handler_checkFenceOut = new Handler(
			Looper.getMainLooper());

	private int historyShowMarkCount = 0;

	private boolean fencePopWinNeedShow = false;
	private boolean gudingIsOn = false;

	/**
	 * 心跳获取设备最新定位信息
	 */
	private Handler mHandler_heartCollarLocation_Dev;
	private Handler mHandler_heartCollarInfo_Dev;
	private int countTime = 0;
	private Runnable heartCollarInfo_DevRunnable = new Runnable() {

		public void run() {
			// Counts heartbeat ticks; it only ever grows while the heartbeat runs.
			countTime++;

			AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");

			heartCollarWays();

			// Reposts itself after every run, so the info heartbeat keeps polling every
			// COLLAR_BASIC_RELFSH_TIME until its callbacks are removed from
			// mHandler_heartCollarInfo_Dev.
			mHandler_heartCollarInfo_Dev.postDelayed(this,
					DataCenter.COLLAR_BASIC_RELFSH_TIME);// 递归这一线程
		}
	};

	private Runnable CheckIsFenceStatus = new Runnable() {

		public void run() {

			// The order is latitude first, then longitude, which is what checkCollarFenceStatus
			// receives.
			double[] mLatLng = new double[]{DataCenter.locationLat, DataCenter.locationLon};
			checkCollarFenceStatus(mLatLng);
			// Re-arms itself every 30 seconds. Each pass rereads DataCenter.locationLat and
			// locationLon, so the check follows the latest shared position rather than a captured
			// one.
			handler_checkFenceOut.postDelayed(this, 30 * 1000);// 递归这一线程，延时30秒再检查
		}
	};

	private int countTime_Location = 0;
	private Runnable heartCollarLocation_DevRunnable = new Runnable() {

		// Unlike the info heartbeat, this runnable does not repost itself. Each post triggers
		// exactly one location request.
		public void run() {
			countTime_Location++;
			AppLog.Loge("心跳获取设备最新定位状态");

			heartCollarLocation();

		}
	};

	/**
	 * 是否正在获取定位信息
	 */
	private boolean isRunning = false;

	private String deviceCodeJsonSave = "";

	private TimerTask task;
	/**
	 * 定时任务接口
	 */
	private TaskRunnable taskRunnable;
	private Timer timer;
	private boolean isTouchMap = false;

	private int currentTime = 0;

	boolean myifshow = true;

	private MyOrientationListener myOrientationListener;
	private boolean isFirstLocation = true;

	private TextView tv_offlineStatusHelp;
	private View view_offlineStatusHelp;

	private boolean bOperaGuide = false;

	private boolean isShowGuide = false;

	private long locationTime = 0;

	private String locationMode = CollarBiz.operateCode_real;

	private FenceListBean fenceFollow;
	private boolean followIsOn;

	private boolean isShowReminderNotice = false;

	private List<String> mListTimes = new ArrayList<String>();

	private boolean isShowingFuli = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collar_activity_main22);

		// Swipe-to-finish is turned off so map drags are not taken as a request to close the
		// screen.
		setCanSwipeFinish(false);//不允许滑动finish本界面

		LgqLogPlus.d("进来。。。。。。。C6主页。。。。。fffddd");

		initSuperCreate();
		fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the open-fence flow starts, so the two are never
				// shown together.
				fenceShowDialog.dismiss();
				showOpenFence();

			}
		});

		findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);

		hrLayout = (HrLayout) findViewById(R.id.hrLayout);
		mychoutili = (LinearLayout) findViewById(R.id.mychoutili);
		toastishili = (LinearLayout) findViewById(R.id.toastishili);
		llRoot = (LinearLayout) findViewById(R.id.topli2);
		topli1 = (LinearLayout) findViewById(R.id.topli);
		hrLayout.addTouchView(llRoot);
		hrLayout.addTitleView(topli1);

		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppDataPointUtils.saveOnePoint(1, "setting");
				CollarSetingActivity.naviActForResult(
						CollarMainActivity22.this,
						REQUEST_SET, mDevCode,
						mDeviceInfo);
			}
		});

		// Cleared first so the list always holds exactly the eight entries built below, even if
		// this code runs again.
		if (mListTimes != null && mListTimes.size() > 0)
			mListTimes.clear();
		// Builds eight duration choices in minutes, from "30", "60", ... up to "240". These
		// strings are what the recording-time dialog offers, and the saved value under
		// "trackTimeKey" is read back as minutes.
		for (int i = 0; i < 8; i++) {
			mListTimes.add("" + ((i+1) * 30));
		}

		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras with a non-null "mDeviceInfo". Without
		// them these two lines throw and the screen cannot start.
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		mDevCode = mDeviceInfo.getDeviceCode();

		AppLog.Loge("C3的设备号：" + mDevCode);
		AppUtils.isShowServerTime(CollarMainActivity22.this, mDevCode,
				DataCenter.collarList);

		// The map position is restored from preferences. It falls back to DataCenter.DEF_LAT,
		// DEF_LON and zoom 18 when nothing was saved.
		DataCenter.mapLat = SharedPreUtil.getDouble(CollarMainActivity22.this,
				"mapLat", DataCenter.DEF_LAT);
		DataCenter.mapLon = SharedPreUtil.getDouble(CollarMainActivity22.this,
				"mapLon", DataCenter.DEF_LON);
		DataCenter.mapZoom = SharedPreUtil.getFloat(CollarMainActivity22.this,
				"mapZoom", 18f);

		initData();

		initMap();

		initControl();
		initNoticeShow();

		initOfflineStatus();
		initPkgServerStatus();
		dealWithTitleShow();

		CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
		// The collar's location is shown on entry only if the device is known to DataCenter and
		// its work info calls for an automatic update.
		if (dto != null) {
			boolean mNeedShowLocation = CollarConstant
					.isNeedAutoUpdateCollarLocation(mContext, mDevCode,
							dto.getWorkInfo());
			if (mNeedShowLocation)
				showLocation(dto, false);
		}
		// Registration keeps this activity in the default EventBus until it is unregistered.
		EventBus.getDefault().register(this);
		AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
		updateCollarFence(mDevCode);
		moveToSelectDev();

		onCreateHeartCollarInfo_Dev();

		inMainScreenCollar(true);
		initOrientationListener();
		getLatestDevData(mDevCode);
		updateCollarLocation(mDevCode);
		checkCollRealOnline(mDevCode, true);
	}

	// 通知服务器哪些项圈处于主界面
	private void inMainScreenCollar(final boolean isInMainScreen) {

		StringBuffer sb = new StringBuffer();
		// Builds a comma-joined list of every known collar code with no trailing comma; codes A, B
		// and C give "A,B,C". With a null or empty collar list, the server is not notified at all.
		if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
			for (int i = 0; i < DataCenter.collarList.size(); i++) {
				String deviceCode = DataCenter.collarList.get(i).getDeviceCode();
				sb.append(deviceCode);
				if (i != DataCenter.collarList.size() - 1)
					sb.append(",");
			}

			CollarBiz.isCollarInMainScreen(sb.toString(), isInMainScreen,
					AppUtils.getUserToken(mContext), new MyNetBack() {
						@Override
						public void onSuccess(Object data) {
							AppLog.Loge("获取项圈设备工作信息  成功");
						}

						@Override
						public boolean onFail(int errorCode, String msg) {
							return false;
						}
					});
		}

	}

}
