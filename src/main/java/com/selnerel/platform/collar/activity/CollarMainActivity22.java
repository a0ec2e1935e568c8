/*
 * Runs the main map screen for one selected collar among the user's collars. It shows a marker for
 * every collar, the phone's own position, fence shapes and the points of a running track
 * recording, plus buttons for location, light, fence, mark tracking and recording. onCreate builds
 * the data holders, then the map, then the views. onMapLoaded then fetches the full collar list
 * into DataCenter.collarList, and nearly every method reads the selected collar back through
 * DataCenter.getInforByCode(mDevCode). Main-looper handlers poll basic collar info, fence state
 * every 30 s, an active location request every 2 s and the recording track every 30 s, while
 * EventBus pushes update the same in-memory DTOs and trigger redraws. Positions are stored as
 * WGS84 in DataCenter and in the location cache and are converted to BD09 only when they are
 * placed on the Baidu map.
 */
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
import com.selnerel.platform.utils.MyOrientationListener;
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
import android.os.Build;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.ManifestUtil;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarWelfareDialog;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AnimationUtils;
import java.util.Iterator;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.baidu.location.LocationClientOption;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import pl.droidsonroids.gif.GifDrawable;
import android.content.Context;
import android.content.res.Configuration;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.pet.PetBiz;
import org.afinal.simplecache.ACache;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.getui.dto.LocationPushData;
import java.util.Locale;
import java.util.Random;
import com.baidu.mapapi.map.PolylineOptions;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.base.widget.BubbleLayout;
import android.app.Activity;
import android.location.LocationManager;
import android.provider.Settings;
import com.selnerel.platform.feeder.widget.ExListView;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.utils.ExitAppUtils;
import android.view.KeyEvent;
import com.baidu.location.BDLocationListener;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.collar.dto.FenceStatus;

/**
 * Main screen of a collar device: map, location, LED, fence and track recording controls.
 */
public class CollarMainActivity22 extends BaseFatherFragmentActivity implements
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
	private static final String APP_CLASS_NAME = "CollarMainActivity22";
    //当前启用围栏的类型 1普通 2跟随
	private int type = 1;
	private Gson mGson = new Gson();

	/**
	 * Battery percentage taken from the last getLatestDevData reply. dealWithTitleShow passes it
	 * to setBattery while the device counts as online and passes 0 while it counts as offline, so
	 * the number shown never comes from an offline reading.
	 */
	int dianlian;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Receives the phone's own position from the Baidu location client. initMap registers it
	 * before checkPermission starts the client, so no position reported after the start is lost.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Map view inflated from the layout; onDestroy does not touch it, so its lifecycle is left to
	 * the base activity and the view itself.
	 */
	private MapView mapView;
	private BaiduMap baiduMap;
    // 地图投影
	private Projection mapProjection;

	/**
	 * 栅栏
	 */
	private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
	/**
	 * Circle overlays drawn by DrawCricle for the selected collar's circular fences. Every fence
	 * check removes and clears them before drawing again, and setFenceView clears them when the
	 * fence is switched off, so the list only holds circles that are still on the map.
	 */
	private List<Circle> circleFenceList = new ArrayList<Circle>();
	/**
	 * Fence list last fetched for mDevCode. setFenceView, onFenceClick and getFenceListData
	 * replace it, and a row tap empties it together with DataHelper's copy so the next fence
	 * action fetches the new collar's list.
	 */
	private List<FenceListBean> fenceListBeans;
	/**
	 * Intro dialog shown the first time a fence is opened for a device, while the
	 * COLLAR_FENCE_NOTICE flag is set. It is built once in onCreate, and its button closes it and
	 * opens the fence popup through showOpenFence.
	 */
	private Dialog fenceShowDialog;

	/**
	 * 标记需要跳转，跳到其他界面
	 */
	private boolean needJumpMark = false;

	/**
	 * Request code for the collar settings screen. onActivityResult only reacts to results that
	 * come back under this code.
	 */
	private static final int REQUEST_SET = 301;

	/**
	 * True while a freshly started recording still waits for its first track drawing. That drawing
	 * fits the map to the track and clears the flag, and moveThePosition does nothing while it is
	 * set, so the automatic recentring does not fight the fit.
	 */
	private boolean isFirstShow = false;
	/**
	 * Zoom saved when a recording starts. It is written back to DataCenter.mapZoom 2.5 s after the
	 * bounds fit, so the map returns to the zoom the user had before.
	 */
	private float firstShowMapZoom = 0.0f;

	/**
	 * Pull-down layout of the top area; llRoot is registered as its touch area and topli1 as its
	 * title view in onCreate.
	 */
	private HrLayout hrLayout;

	/**
	 * 数据
	 */
	private DeviceInfo mDeviceInfo;
    /**
     * 当前设备编号
     */
	private String mDevCode;

	/**
	 * Tags passed to clickReminder to pick which button's explanation is shown. Any other string,
	 * such as the empty one used by the close buttons, hides the hint area.
	 */
	private static String CLICK_LOCATION = "CLICK_LOCATION";
	private static String CLICK_LED = "CLICK_LED";
	private static String CLICK_FENCE = "CLICK_FENCE";
	private static String CLICK_TRACK = "CLICK_TRACK";
	@SuppressWarnings("unused")
	private static String CLICK_MAEK = "CLICK_MAEK";

	/**
	 * False between onPause and onResume. Location success and failure toasts check it, so no
	 * toast pops up while another screen is in front.
	 */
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
	/**
	 * Animated warning shown when some collar is outside an enabled fence. dealWithFenceWarnGif
	 * decides its visibility and hides it while the collar list panel is open.
	 */
	private GifImageView gif_fenceWarn;
	private TextView tvFenceWarn;

	/**
	 * Text of the fence-open layout, filled once with the localized fence_open string in
	 * initControl.
	 */
	private TextView tvFenceOpen;
	private View layoutFenceWarn;
	private View layoutFenceOpen;

	/**
	 * Header of the fence popup; it gets the enter animation when the popup opens and the exit
	 * animation when it closes.
	 */
	private View headView;
	private ImageView iv_devLogo;
	private ImageView iv_devStatus;
	/**
	 * Charging icon, shown by ShowInfoWindow only while the collar's work info reports charging.
	 */
	private ImageView ivBatteryCtrl;

	/**
	 * 运动按钮
	 */
	private View ll_sports;
	/**
	 * Small arrow icon that opens and closes the collar list panel, wired to the same listener as
	 * the avatar.
	 */
	private ImageView iv_pet_show;

	// 颈圈信息
	private LinearLayout topli1;
	private LinearLayout llRoot;

	// 定位宠物信息
	private View view_petBg; // 透明背景
	/**
	 * Collar list panel. Its visibility drives the show and hide animations of showOrHideControl
	 * and isShowScrollViewWay, and while it is visible the fence warning gif stays hidden.
	 */
	private View view_petShow;
	/**
	 * Right-hand status box with battery and signal. onResume switches its background between a
	 * wide and a narrow form depending on whether the battery number is shown, with night variants
	 * in dark mode.
	 */
	private View view_rightShow;

	/**
	 * List view inside the collar panel, filled by initPetList.
	 */
	private ListView myPetsLv;

	/**
	 * Adapter backed directly by DataCenter.collarList. After that list or any DTO in it changes,
	 * notifyDataSetChanged is enough to redraw the rows.
	 */
	private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

	/**
	 * 轨迹按钮
	 */
	private View ll_trackRecord;
	/**
	 * 定位按钮
	 */
	private View ll_Location;
	/**
	 * 围栏按钮
	 */
	private View ll_Fence;
	/**
	 * 灯光按钮
	 */
	private View ll_led;
	/**
	 * 标记按钮
	 */
	private View ll_mark;
	/**
	 * Full-screen layer behind the reminder hints. It gets the mask colour and becomes clickable
	 * only while a reminder is shown, which stops taps from reaching the controls below.
	 */
	private View ll_more_show;
	/**
	 * Banner that shows the recording state. showTrackRecordStatus shows it and fades it out two
	 * seconds after a recording stops.
	 */
	private View ll_trackRecordShow;

	// 提示
	private View view_showOfflineDialog;
	private TextView tv_OfflineTitle;
	private TextView tv_OfflineTips;
	private TextView tv_OfflineContent;
	private Button btn_OfflineSure;

	/**
	 * Offline strip. dealWithTitleShow makes it visible whenever the device is absent from the
	 * device list or its status text equals the localized offline string.
	 */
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

	/**
	 * Debug and status texts: ivSigType shows the location type in test channels, tv_gpsSign the
	 * raw GPS signal values, tvBattery the battery percentage.
	 */
	private TextView ivSigType, tv_gpsSign, tvBattery;
	private ImageView ivBattery, ivSig;

	/**
	 * Adapter of the fence popup list. dealWithPopFenceData creates a new one every time the popup
	 * opens, and every fence switch callback refreshes it after the server replies.
	 */
	private FencePopAdapter mFencePopAdapter;

	/**
	 * Fence selection popup. It is kept between openings and set to null when it is dismissed
	 * through its own buttons or the top area.
	 */
	private PopupWindow popupWindow;

	private View view_down_rect;

	/**
	 * Enter and exit animations of the popup header, loaded again on each opening.
	 */
	private Animation mAnimation_enter;
	private Animation mAnimation_exit;

	/**
	 * 显示mark的点
	 */
	private ImageView ivMarkerPostion;
	/**
	 * Start marker of a drawn track. It is removed before each redraw and when recording stops.
	 */
	Marker startMarker;
	private  LinearLayout mychoutili;

	private Overlay lineShow;

	/**
	 * maxScrollView holds the collar list and is scrolled by moveToSelectDev; the down-rect views
	 * are the hint arrows under the mark and record buttons.
	 */
	private View maxScrollView, iv_mark_downRect, iv_track_downRect;

	// 隐藏颈圈信息
	private View layoutIndicateMarker;

	// 提示
	private View view_showTip;
	/**
	 * Debug text with the collar's last reported position, shown only in the ceshi and production
	 * channels.
	 */
	private TextView tv_ceshi_location;
	private TextView tv_ceshi_step;
	private LinearLayout toastishili;

	/**
	 * List of collars that have no location yet, backed by mLocationErrorList and its adapter.
	 */
	private ListView lv_Location_error;
	private LocationErrorAdapter mLocationErrorAdapter;

	private View sv_Location_error;
	/**
	 * Entries built by initLocationError for collars without a location. The close button removes
	 * one entry by device code, and onResume refreshes the names from the device list.
	 */
	private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<CollarLocationErrorBean>();

	/**
	 * Badge image and text of the recording banner; set to the recording look by
	 * showTrackRecordStatus(true).
	 */
	private ImageView iv_trackRecordShow_tip;
	private TextView tv_trackRecordShow_tip;

	// 气泡管理
	private View customView; // 气泡

	/**
	 * Set to 0 just before mark tracking is handled; other classes can read it through
	 * getFlag_function.
	 */
	private int flag_function = 0;

	/**
	 * Latest compass heading from MyOrientationListener. It is reused as the direction of every
	 * my-location update, so the dot keeps pointing the right way between position reports.
	 */
	private float mLastX;

	/**
	 * Last accepted phone position in BD09 from the Baidu client. It stays null until the first
	 * accepted report, and heading changes are ignored until then because there is no position to
	 * draw them at.
	 */
	private BDLocation myLocation = null;

	/**
	 * Main-looper handler for the guide steps, which touch views and must run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private PermissionDialog mPermissionDialog = null;
	/**
	 * Counts location permission grants for one request round; checkPermission resets it at the
	 * start of every request.
	 */
	private int grantedCount = 0;

    //服务器返回的各围栏是否在外的判断结果
	List<ChenkOutFenceBean> chenkOutFenceBeans;

	/**
	 * Dashed track line drawn by drawTrack. It is removed before each redraw and when recording
	 * stops.
	 */
	Overlay mPolyline;
	/**
	 * Numbered point markers of the drawn track, as returned by addOverlays. They are removed
	 * before each redraw and when recording stops.
	 */
	List<Overlay> mPolyAllPostion;

	/**
	 * Start time of the running recording, taken from the DTO or a push. A value of 0 makes
	 * TaskRunnable stop instead of fetching the history.
	 */
	long startTime = 0;

	/**
	 * selectPosOld holds the 1-based number of the highlighted track point, or 0 when none is
	 * highlighted. selectMarkPosition uses it to give the old point its normal icon back and to
	 * ignore a second tap on the same point.
	 */
	private int selectPos = 0;
	private int selectPosOld = selectPos;
	/**
	 * Markers of the track points in drawing order, so index i holds the point numbered i + 1.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
    // 地图上的叠加物
	private List<OverlayBean> list_overlay;
	/**
	 * Points of the running recording, merged from history replies and location pushes. A time
	 * that is already present is never added twice.
	 */
	private List<HistoryLocationBean> historyLocationBeans = new ArrayList<HistoryLocationBean>();

	/**
	 * Tapping the avatar, its arrow or the right-hand box centres the map on the selected collar
	 * and then opens or closes the collar list panel. Nothing happens while the collar is not yet
	 * in DataCenter.
	 */
	View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
			if (dto == null)
				return;

			AppDataPointUtils.saveOnePoint(1, "useDevice");

			moveThePosition(dto);
			isShowScrollViewWay();
		}
	};

	/**
	 * Set when the collar list panel has finished showing and cleared when it has finished hiding.
	 * showOrHideControl uses it to decide whether the panel takes part when the controls are
	 * hidden and shown again.
	 */
	boolean isShowingPet = false;

	/**
	 * Record button. While a reminder is open it only switches the hint. Otherwise it needs a
	 * network, the collar's DTO and the recording service: a running recording is stopped through
	 * the save dialog, and a new one starts after a duration has been picked.
	 */
	View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppLog.Loge("点击录制爪迹");
			AppDataPointUtils.saveOnePoint(1, "record");

			// In reminder mode the tap shows this button's explanation instead of acting.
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
			final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
			if (dto == null)
				return;

			// HasRecordServie reports whether the collar's package allows recording; a false
			// result ends the tap here.
			if (!(PermisstionUtils.HasRecordServie(
					CollarMainActivity22.this, mDevCode)))
				return;

			// 判断是否正在记录，是否开始录制
			if (dto.isRecording()) {
				AppLog.Loge("正在录制，需要关闭");
				getNowRecording(mDevCode);
			} else {
				// Starting a recording needs the collar online. When isCollarOffline reports the
				// collar offline, the duration dialog is not shown.
				DeviceInfo deviceInfoRmote = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
				boolean isolfline = EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfoRmote);
				if (isolfline) {
					return;
				}
				LgqLogPlus.e("保存类型。。2。 ");

				AppLog.Loge("未录制，正在开启");

				// The duration list is mListTimes, 30 to 240 minutes. After the confirm tap the
				// chosen minutes are read from trackTimeKey in the collar preferences, with 30 as
				// the default when nothing is stored.
				MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext,
						LangComm.getString("ChioceTrackRecordingTime"),
						mListTimes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppDataPointUtils.saveOnePoint(1, "startRecord");
								// Minutes are turned into milliseconds before they are sent: 30
								// gives 30 * 60 * 1000 = 1,800,000.
								int timeClick = SharedPreferUtil
										.getIntVal(mContext,
												"trackTimeKey",
												"collar",30);
								AppLog.Loge("选择的录制时长为：" + timeClick+"分钟");
								ctrlTrackRecord(true, timeClick * 60* 1000,
										"");
							}
						});
			}

		}
	};

	/**
	 * Save or delete dialog for a running recording. dissSaveTrackRecodeDialog dismisses it and
	 * always sets the field back to null.
	 */
	private Dialog saveTrackRecodeDialog = null;

	// 关闭某一个设备的悬浮的关闭按钮
	View.OnClickListener closeClickListener = new View.OnClickListener() {

		// Each close button carries its CollarLocationErrorBean as the view tag. The entry with
		// the same device code is marked closed and removed, and the adapter is given the shorter
		// list.
		public void onClick(View v) {
			CollarLocationErrorBean mCollarLocationErrorBean = (CollarLocationErrorBean) v
					.getTag();
			if (mCollarLocationErrorBean == null)
				return;
			if (mLocationErrorList != null && mLocationErrorList.size() > 0) {
				// positon ends as the index of the last entry with that code, so when several
				// entries share a code only that last one is removed.
				int positon = -1;
				for (int i = 0; i < mLocationErrorList.size(); i++) {
					if (mLocationErrorList.get(i).getDeviceCode()
							.equals(mCollarLocationErrorBean.getDeviceCode())) {
						mLocationErrorList.get(i).setClose(true);
						positon = i;
					}
				}
				if (positon != -1) {
					mLocationErrorList.remove(positon);
					mLocationErrorAdapter.setData(mLocationErrorList);
					mLocationErrorAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * LED button. It toggles the collar's coloured light from the state stored in the DTO: "on"
	 * switches it off, and anything else, null included, switches it on. The tap needs a network,
	 * the service and an online collar.
	 */
	View.OnClickListener ledClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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

			// Without service, HasServie receives false and handles the no-service case; the light
			// is not touched.
			if (!dto.isHasService()) {
				PermisstionUtils.HasServie(CollarMainActivity22.this, dto.isHasService(), mDevCode);
				return;
			}

			// The current light state comes from the DTO, which getCollarDetail,
			// closeAllLedControl and the light push keep up to date.
			String onoffClfLight = dto.getOnoffClfLight();
			DeviceInfo deviceInfoRmote = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
			if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfoRmote)) {
				return;
			}
			AppLog.Loge("当前设备的，设备名字：" + dto.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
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

	/**
	 * Server update time from the last real-mode location reply, set again after a new position is
	 * applied. Query-mode replies compare their lastLocUpdateTime against it to tell a new
	 * position from an old one.
	 */
	long lastLocUpdateTime_real = 0;
	/**
	 * Runs TaskRunnable, the poll of the recording track.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
    //定时检查围栏状态
	private Handler handler_checkFenceOut = new Handler(
			Looper.getMainLooper());

	/**
	 * Number of points in the last drawn track. setDataToMap skips a redraw when the new list has
	 * the same size, and 0 forces a redraw.
	 */
	private int historyShowMarkCount = 0;

    //是否需要弹出围栏数据页面（不是首次进入自动弹出的）
	private boolean fencePopWinNeedShow = false;
	/**
	 * Whether any fixed fence is enabled, recomputed by canClickOpenFenceBtn. It decides whether a
	 * tap on the fixed-fence toggle disables or enables all fixed fences.
	 */
	private boolean gudingIsOn = false;

	/**
	 * 心跳获取设备最新定位信息
	 */
	private Handler mHandler_heartCollarLocation_Dev;
	/**
	 * Handler of the basic info poll. It is created in onCreateHeartCollarInfo_Dev, which must run
	 * before onConnectedCollarInfo uses it.
	 */
	private Handler mHandler_heartCollarInfo_Dev;
	/**
	 * Counts info poll rounds; reset when polling restarts.
	 */
	private int countTime = 0;
	/**
	 * Runs one poll round through heartCollarWays and posts itself again after
	 * DataCenter.COLLAR_BASIC_RELFSH_TIME, until onDestroy removes it.
	 */
	private Runnable heartCollarInfo_DevRunnable = new Runnable() {

		public void run() {
			countTime++;

			AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");

			heartCollarWays();

			mHandler_heartCollarInfo_Dev.postDelayed(this,
					DataCenter.COLLAR_BASIC_RELFSH_TIME);// 递归这一线程
		}
	};

	/**
	 * Every 30 s checks the fences of all collars whose fence is on, against the phone position
	 * held in DataCenter, and posts itself again until onDestroy removes it.
	 */
	private Runnable CheckIsFenceStatus = new Runnable() {

		public void run() {

			double[] mLatLng = new double[]{DataCenter.locationLat, DataCenter.locationLon};
			checkCollarFenceStatus(mLatLng);
			handler_checkFenceOut.postDelayed(this, 30 * 1000);// 递归这一线程，延时30秒再检查
		}
	};

	/**
	 * Rounds of the current location request; heartCollarLocation gives up when the count reaches
	 * 30.
	 */
	private int countTime_Location = 0;
	/**
	 * One poll step: it counts the round and calls heartCollarLocation, which posts this runnable
	 * again 2 s later while rounds remain.
	 */
	private Runnable heartCollarLocation_DevRunnable = new Runnable() {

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

	/**
	 * JSON of the collar codes sent in the previous info poll. It starts empty, so the first poll
	 * always triggers reflashAllData, and so does any later change in the list of codes.
	 */
	private String deviceCodeJsonSave = "";

	private TimerTask task;
	/**
	 * 定时任务接口
	 */
	private TaskRunnable taskRunnable;
	/**
	 * Timer that counts seconds since the last finger lift. A new Timer is made on each lift, and
	 * the next press cancels it.
	 */
	private Timer timer;
	/**
	 * True from any touch on the screen until two minutes pass without one. While it is set, new
	 * positions and poll results do not move the map.
	 */
	private boolean isTouchMap = false;

	/**
	 * Seconds since the last finger lift, counted on the UI thread by MyTask and reset by
	 * stopTimer.
	 */
	private int currentTime = 0;

	/**
	 * Whether the overlaid controls are shown. Each map tap flips it in showOrHideControl.
	 */
	boolean myifshow = true;

	/**
	 * Compass source, created in initOrientationListener during onCreate, started in onStart and
	 * stopped in onStop.
	 */
	private MyOrientationListener myOrientationListener;
	private boolean isFirstLocation = true;

	private TextView tv_offlineStatusHelp;
	private View view_offlineStatusHelp;

	/**
	 * Set while the first-use guide is pending. onMapStatusChangeFinish consumes it once the map
	 * has moved to the collar and then starts the guide.
	 */
	private boolean bOperaGuide = false;

	/**
	 * True while the guide is on screen; guideIndicate does not show the welfare dialog meanwhile.
	 */
	private boolean isShowGuide = false;

	/**
	 * Time of the selected collar's last location, copied from its work info by getLocationTime.
	 */
	private long locationTime = 0;

	/**
	 * Mode of the location request. It starts as operateCode_real, and the first reply that is not
	 * a final real result switches it to operateCode_query.
	 */
	private String locationMode = CollarBiz.operateCode_real;

	/**
	 * Follow fence found in the popup's full fence list, or null when there is none. The follow
	 * toggles send their requests with its fence ID.
	 */
	private FenceListBean fenceFollow;
    /**
     * 设置围栏里的跟随围栏--自己重新赋值了一次是为了减少状态修改问题
     */
	private boolean followIsOn;

	/**
	 * True while a reminder hint is open. Button taps then only switch the hint instead of acting.
	 */
	private boolean isShowReminderNotice = false;

	/**
	 * Recording durations in minutes, as strings, filled in onCreate.
	 */
	private List<String> mListTimes = new ArrayList<String>();

	/**
	 * Keeps the welfare dialog from being opened a second time while this activity lives.
	 */
	private boolean isShowingFuli = false;

	/**
	 * Order matters here. initData creates taskRunnable and the lists that initControl uses,
	 * initMap creates baiduMap and the location client used by marker and orientation code, and
	 * initControl assigns ll_more_show and ll_Fence before initNoticeShow and updateCollarFence
	 * use them. The starting intent must carry a DeviceInfo under mDeviceInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collar_activity_main22);

		setCanSwipeFinish(false);//不允许滑动finish本界面

		LgqLogPlus.d("进来。。。。。。。C6主页。。。。。fffddd");

		initSuperCreate();
		// Built once here. Its button closes it and opens the fence popup through showOpenFence.
		fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// Opens the collar settings with the selected device for a result under REQUEST_SET,
		// handled in onActivityResult.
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

		// Fills eight entries with (i + 1) * 30, giving 30, 60, 90, up to 240 minutes.
		if (mListTimes != null && mListTimes.size() > 0)
			mListTimes.clear();
		for (int i = 0; i < 8; i++) {
			mListTimes.add("" + ((i+1) * 30));
		}

		// getExtras() must be non-null and hold mDeviceInfo, since the device code of this screen
		// comes from it.
		Bundle bundle = getIntent().getExtras();
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		mDevCode = mDeviceInfo.getDeviceCode();

		AppLog.Loge("C3的设备号：" + mDevCode);
		AppUtils.isShowServerTime(CollarMainActivity22.this, mDevCode,
				DataCenter.collarList);

		// Loads the map centre and zoom saved by onDestroy, with DataCenter's default position and
		// zoom 18 on first use. initMap falls back to this centre when the collar has no position
		// yet.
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

		// Starts a location request at once when CollarConstant says the collar's cached position
		// is due for an update.
		CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
		if (dto != null) {
			boolean mNeedShowLocation = CollarConstant
					.isNeedAutoUpdateCollarLocation(mContext, mDevCode,
							dto.getWorkInfo());
			if (mNeedShowLocation)
				showLocation(dto, false);
		}
		// Registers for the EBFragment and string events handled by onEvent and reFreshFenc;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
		updateCollarFence(mDevCode);
		moveToSelectDev();

		// Starts the basic info poll and the 30 s fence check.
		onCreateHeartCollarInfo_Dev();

		// Tells the server every known collar is now on the main screen; onDestroy sends false.
		inMainScreenCollar(true);
		initOrientationListener();
		getLatestDevData(mDevCode);
		updateCollarLocation(mDevCode);
		checkCollRealOnline(mDevCode, true);
	}

	// 通知服务器哪些项圈处于主界面
	private void inMainScreenCollar(final boolean isInMainScreen) {

		// Joins all collar codes with commas: codes A, B and C give "A,B,C". With an empty list
		// nothing is sent at all.
		StringBuffer sb = new StringBuffer();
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

    /**
     * Sets the fence button image from the collar's fence status: "on" gives the lit image, and
     * anything else, null included, gives the plain one, each with a night variant in dark mode.
     * An unknown device code leaves the button as it is.
     */
    private void updateCollarFence(String mDevCode) {
        final CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                int bacnk = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(bacnk);

            } else {
                int bacnk = R.drawable.collar_main_fence_1;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(bacnk);
            }

        }
    }

    /**
     * 计算最初状态下提醒
     */
    private void initNoticeShow() {
        // Collects the reminder views, hides every hint arrow and the hint box, and shows the
        // question button only while reminders are switched on in the app settings.
        iv_question = (ImageView) getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);
        iv_location_downRect = getView(R.id.iv_location_downRect);
        iv_track_downRect = getView(R.id.iv_track_downRect);
        iv_mark_downRect = getView(R.id.iv_mark_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);
        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = (TextView) getView(R.id.tv_noReminders);
        tv_hiddenReminders = (TextView) getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = (TextView) getView(R.id.tv_remindersTitle);
        tv_remindersContent = (TextView) getView(R.id.tv_remindersContent);
        tv_ceshi_location = (TextView) getView(R.id.tv_ceshi_location);
        // 仅测试和正式渠道显示定位调试信息
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production"))
            tv_ceshi_location.setVisibility(View.VISIBLE);
        else
            tv_ceshi_location.setVisibility(View.GONE);


        // Step and GPS debug texts start hidden; updateCollarStatus shows them in the test
        // channels.
        tv_ceshi_step = (TextView) getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign = (TextView) getView(R.id.tv_gpsSign);
        tv_gpsSign.setVisibility(View.GONE);
        view_down_rect.setVisibility(View.GONE);
        iv_location_downRect.setVisibility(View.GONE);
        iv_track_downRect.setVisibility(View.GONE);
        iv_mark_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);

        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        // The mask layer starts transparent and not clickable, so it passes taps through until a
        // reminder is opened.
        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);
        if (AppUtils.getOpenRemind(mContext))
            iv_question.setVisibility(View.VISIBLE);
        else
            iv_question.setVisibility(View.GONE);

        // The question button opens the mark hint, and only when no hint is open yet.
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppLog.Loge("点击展开提醒");
                if (!isShowReminderNotice)
                    clickReminder(CLICK_MAEK);
            }
        });

        // "No reminders" hides the hint, turns reminders off in the settings and hides the
        // question button. "Hide" only closes the current hint and keeps reminders on.
        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.Loge("点击不再提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
                AppUtils.saveOpenRemind(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });

    }

    /**
     * 计算提醒
     *
     * @param from
     */
    private void clickReminder(String from) {
        // Opens reminder mode: the mask turns on and starts catching taps, then the tag picks one
        // arrow together with the title and text for that button. For any other tag, such as the
        // empty string from the close buttons, the arrow area and hint box are hidden while
        // isShowReminderNotice stays true, so the callers reset that flag themselves.
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);

        if (from.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (from.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        } else if (from.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (from.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        } else if (from.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeFenceTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeFenceContent"));
        } else {
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化方向传感器
     */
    private void initOrientationListener() {
        // Seeds the my-location dot at the phone position held in DataCenter, converted from WGS84
        // to BD09, with a fixed accuracy and heading until the first real report arrives.
        double[] location_gd02 = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location_gd02[0])
                .longitude(location_gd02[1]).build();
        baiduMap.setMyLocationData(locData);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.my_position);
        // NORMAL mode with the direction shown, using the my_position image as the dot.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        // 初始化方向传感器
        myOrientationListener = new MyOrientationListener(
                this);

        // Each new heading is stored in mLastX and, once a phone position exists, reapplied with
        // that position and its radius, so the dot turns without waiting for the next location
        // report.
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;

                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * 移到到选中的设备
     */
    private void moveToSelectDev() {
        // Refreshes the collar rows and, after 500 ms, scrolls the list so the selected collar
        // sits one row below the top. With 50 dp rows, index 3 scrolls by 2 * 50 = 100 dp, and
        // index 0 or 1 both scroll to 0. The delay lets the list lay out first; exceptions are
        // logged and then ignored.
        try {

            if (myPetsListAdapter != null) {
                if (myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                    myPetsListAdapter.notifyDataSetChanged();
                }
            }

            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        if (DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            if (i >= 1)
                                maxScrollView.scrollTo(0, (i - 1) * AppUtils.dp2Px(mContext, 50));
                            else
                                maxScrollView.scrollTo(0, 0);
                            break;
                        }
                    }
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Starts the phone location client and the compass together, and only when the client
        // exists and is not running yet.
        super.onStart();
        // 开启定位
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
                // 开启方向传感器
                myOrientationListener.star();
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops the location client and the compass on every stop; onStart starts them again.
        super.onStop();

        // 关闭定位
        mLocClient.stop();
        // 关闭方向传感器
        myOrientationListener.stop();
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass call, so location callbacks arriving meanwhile already see
        // the screen as in the background.
        actvityIsFront = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refreshes everything that may have changed on other screens: the battery display
        // setting, a pending fence popup, names in the location error list, collar details,
        // status, marker and online state. The collar panel starts hidden, and the scroll list
        // only appears with two or more collars.
        super.onResume();

        openGps23();//6.0检测gps
        LgqLogPlus.e("黑暗了吗==== " + getDarkModeStatus(this));
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int bacnk = R.drawable.main_collar_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(bacnk);
            } else {
                tvBattery.setVisibility(View.GONE);
                int bacnk = R.drawable.main_collar_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(bacnk);
            }
        }
        // Set when the popup sent the user to a fence setting screen, so the popup opens again on
        // return.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        updataLocationError();//刷新位置设备错误信息

        actvityIsFront = true;
        getCollarDetail(mDevCode);
        getLatestDevData(mDevCode);
        setMarkBacnk();//设置标记背景
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        layoutFenceWarn.setVisibility(View.GONE);
        boolean moreDev = isShowPetList(DataCenter.collarList);
        if (moreDev) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }

    }

    /**
     * 安卓6.0以上打开gps
     *
     * @return
     */
    private boolean openGps23() {
        // From API 23 on, a disabled GPS provider shows the settings prompt and returns false;
        // older versions always return true. onResume does not use the result.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean gps = isOPen(mContext);
            if (!gps) {
                //未打开GPS
                showGpsAlert(mContext);
                return gps;
            }
        }
        return true;
    }

    /**
     * 获取项圈详情
     */
    private void getCollarDetail(final String getCollarCode) {
        // Shows progress, loads the collar's details and copies only the order, package, expiry
        // and service flags into the DTO held in DataCenter. Expiry and service are copied only
        // when the reply contains them. The light button and the no-service notice are refreshed
        // from the new values.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarDevDetail(getCollarCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                CollarInforDTO collarInforDTO = (CollarInforDTO) o;
                LgqLogPlus.e("详情===== " + MyByteUtil.parseObjToJsonStr(collarInforDTO));
                if (collarInforDTO != null) {
                    if (collarInforDTO.getWorkInfo() != null)
                        collarInforDTO.getWorkInfo().getTime();
                    updateLedLight(collarInforDTO);
                    //当前内存数据
                    CollarInforDTO inforByCode = DataCenter.getInforByCode(collarInforDTO.getDeviceCode());
                    if (inforByCode != null) {
                        inforByCode.setIsBuyingFirstOrder(collarInforDTO.getIsBuyingFirstOrder());
                        if (collarInforDTO.isPkgTimeOut() != null)
                            inforByCode.setPkgTimeOut(collarInforDTO.isPkgTimeOut());
                        if (collarInforDTO.isHasService() != null)
                            inforByCode.setHasService(collarInforDTO.isHasService());
                        inforByCode.setHasPackage(collarInforDTO.isHasPackage());
                        setShowNotHavePermission(inforByCode);
                    }
                }
            }
        });
    }


    /**
     * 上传当前位置
     *
     * @param getCollarCode
     */
    private void pushLoca(final String getCollarCode) {
        // Sends the app-wide position AppContext1.latop and lontop after BD09 to WGS84 conversion,
        // with the longitude first, and reloads the collar's details on success.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        double[] gd = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(getCollarCode, gd[1] + "", gd[0] + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                getCollarDetail(getCollarCode);
            }
        });
    }

    /**
     * "on" shows the lit light button, anything else, null included, the normal one, with night
     * variants in dark mode.
     */
    private void updateLedLight(CollarInforDTO collarInforDTO) {
        if (collarInforDTO != null) {
            String onoffClfLight = collarInforDTO.getOnoffClfLight();
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                int bacnk = R.drawable.collar_main_led_2;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(bacnk);
            } else {
                int bacnk = R.drawable.collar_main_led_sel;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_led_sel_night;
                }
                ll_led.setBackgroundResource(bacnk);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map centre, already held as WGS84, is saved under mapLat and mapLon, together with
        // the zoom.
        super.onDestroy();
        // Reports the collars as no longer on the main screen, stores the map state, unregisters
        // from EventBus and removes every polling runnable, so none of them runs after the
        // activity is gone.
        inMainScreenCollar(false);
        //更新地图中心点位置
        double[] mapCenter_gps84 = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", mapCenter_gps84[0]);
        SharedPreUtil.putDouble(this, "mapLon", mapCenter_gps84[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
        // Each removal is guarded because some handlers are created lazily and may not exist yet.
        if (null != handler && null != taskRunnable)
            handler.removeCallbacks(taskRunnable);

        if (null != handler_checkFenceOut && null != CheckIsFenceStatus)
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);

        if (null != mHandler_heartCollarInfo_Dev && null != heartCollarInfo_DevRunnable)
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);

        if (null != mHandler_heartCollarLocation_Dev && null != heartCollarLocation_DevRunnable)
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);

        dissSaveTrackRecodeDialog();
        //关闭定位
        if (null != mLocClient) {
            mLocClient.stop();
        }
        stopTimer();
    }

    /*******************************
     * 初始化资源
     *********************************/
    private void initData() {
        // Must run before initControl, whose setTrackBacnk calls taskRunnable.
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }


    private void showFuli(){
        // The welfare flag is read here and cleared a few lines below, so each flag gives the
        // welfare dialog one chance. isFirstBind is read before showBindPetDialog clears it.
        boolean showFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:"+mDevCode,false);
        boolean isFirstBind = CollarConstant.getC3BindFirst(this, mDevCode);
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        // The map is centred first; moveThePosition ignores a null collar.
        moveThePosition(dto);
        if (dto == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        String myFuli = dto.getGiftContent();
        boolean hasFuli;
        // Welfare needs both the stored flag and a non-empty gift text. Without welfare, a first
        // binding leads to the bind-pet prompt instead.
        if (showFuli && !AppUtils.IsNullString(myFuli)) {
            hasFuli = true;
        } else {
            hasFuli = false;
        }
        AppLog.Loge("是否有福利：" + hasFuli + "--是否第一次绑定宠物：" + isFirstBind + "--福利内容：" + myFuli);
        SharedPreUtil.putBoolean(this,"COLLAR_FULI:"+mDevCode,false);
        if (hasFuli) {
            if (!isShowingFuli) {
                isShowingFuli = true;
                CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, isFirstBind);
            }
        } else {
            if (isFirstBind) {
                showBindPetDialog();
            }
        }
    }

    private void showBindPetDialog() {
        // Only the owner (isOwner 1) is asked. The first-bind flag is cleared before the dialog
        // shows, so the question comes once whatever the answer.
        if (mDeviceInfo == null) {
            return;
        }
        if (mDeviceInfo.getIsOwner() != 1) {
            return;
        }
        CollarConstant.saveC3BindFirst(this, mDevCode, false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1,"cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceInfo == null) {
                            return;
                        }
                        // The device code is read again at tap time, and the bind screen opens
                        // only with a non-empty code and from = 3.
                        String devCode = mDeviceInfo.getDeviceCode();
                        if (AppUtils.IsNullString(devCode)) {
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1,"goBindPet");
                        Intent intent = new Intent(CollarMainActivity22.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                });
    }

    private void guideIndicate() {
        // Runs the first-use guide once per "collar_indicate" flag: the flag is set, the map is
        // moved to the collar, and bOperaGuide makes onMapStatusChangeFinish start the guide after
        // the move. With the flag already set, the welfare or bind prompt is shown unless a guide
        // is still on screen.
        boolean indicateDone = BleSharedPre.getBoolean(this, "collar_indicate", false);
        if (indicateDone) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            AppLog.Loge("需要开启操作指引");
            BleSharedPre.putBoolean(this, "collar_indicate", true);
            moveThePosition(DataCenter.getInforByCode(mDevCode));
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            // The placeholder is blank until showIndicate copies the marker's bitmap onto it.
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }



    /**
     * 添加或更新所有标注
     */

    private void AddOrModifyAllMarker(List<CollarInforDTO> list) {
        // With no collars every entry is dropped from allMarkers and nothing is drawn.
        if (list == null || list.size() == 0) {
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            return;
        }
        // First drops markers whose device code is no longer in the list, through the iterator so
        // entries can be removed during the walk; then upMarker adds or moves the marker of each
        // collar that has work info.
        Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, String> entry = iterator.next();
            String value = entry.getValue();
            boolean isDel = true;
            for (CollarInforDTO dto : list) {
                if (dto == null) {
                    continue;
                }
                if (dto.getDeviceCode() == null) {
                    continue;
                }
                if (dto.getDeviceCode().equals(value)) {
                    isDel = false;
                }
            }
            if (isDel) {
                entry.getKey().remove();
                iterator.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        for (CollarInforDTO dto : list) {
            if (dto != null) {
                if (dto.getWorkInfo() != null) {
                    upMarker(dto);
                }
            }
        }
    }

    private void upMarker(CollarInforDTO dto) {

        // Keeps one marker per device code in allMarkers: an existing marker is moved to the
        // converted position, and a new one is added with the collar's icon. Collar positions are
        // WGS84, while the map needs BD09.
        if (dto == null) {
            return;
        }
        BaiduMap baiduMap = this.baiduMap;
        if (baiduMap == null) {
            return;
        }
        Marker marker = null;
        String deviceCode = dto.getDeviceCode();
        // containsValue scans all markers, and getMarkerByCode scans again to fetch the key.
        boolean hasTheID = allMarkers.containsValue(deviceCode);
        if (hasTheID) {
            RealLocation infor = dto.getWorkInfo();
            if (infor!=null) {
                double lat = infor.getLat();
                double lon = infor.getLon();
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                AppLog.Loge("location_maker", myLat + "---" + myLon);
                LatLng latLng = new LatLng(myLat, myLon);
                marker = getMarkerByCode(allMarkers, deviceCode);
                marker.setPosition(latLng);
            }
        } else {
            RealLocation infor = dto.getWorkInfo();
            if (infor == null) {
                return;
            }
            double lat = infor.getLat();
            double lon = infor.getLon();
            double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
            double myLat = ladLngs[0];
            double myLon = ladLngs[1];
            LatLng latLng = new LatLng(myLat, myLon);

            BitmapDescriptor bitmapDescriptor = HomeSetMarkerIcon.getMyMarkerOptions(mContext, dto, false);
            MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            marker = (Marker) baiduMap.addOverlay(markerOption);
            allMarkers.put(marker, dto.getDeviceCode());
        }
        if (marker == null) {
            return;
        }
        // Markers cannot be dragged and are drawn flat.
        marker.setDraggable(false);
        marker.setPerspective(false);
        // Only the selected collar's marker gets the highlighted icon; a null code counts as not
        // selected.
        boolean showing = deviceCode == null || !deviceCode.equals(mDevCode) ? false : true;
        BitmapDescriptor descriptor = HomeSetMarkerIcon.getMyMarkerOptions(mContext, dto, showing);
        marker.setIcon(descriptor);
    }



    /**
     * 初始化百度地图
     */
    private void initMap() {
        // Sets up the map, its listeners and the day or night style, then the phone location
        // client.
        mapView = (MapView) findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        boolean isDark = AppUtils.getDarkModeStatus(mContext);
        if (isDark){
            MapCustomType.setMapType(mContext, mapView,true);
        }else {
            MapCustomType.setMapType(mContext, mapView,false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        // checkPermission needs the location client, so the client is created and its listener
        // registered first.
        checkPermission();
        // The first camera target is the collar's last position, or the saved map centre when the
        // collar has no work info. Both are WGS84 and are converted for the map.
        if (!isTouchMap) {
            CollarInforDTO cdto = DataCenter.getInforByCode(mDevCode);
            LatLng cureentLatlng;
            if (cdto!=null&&cdto.getWorkInfo()!=null) {
                double lat = cdto.getWorkInfo().getLat();
                double lon = cdto.getWorkInfo().getLon();
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                cureentLatlng=new LatLng(myLat,myLon);
            }else {
                double lat= DataCenter.mapLat;
                double lon=DataCenter.mapLon;
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                cureentLatlng=new LatLng(myLat,myLon);
            }
            MapStatus.Builder builder2 = new MapStatus.Builder();
            builder2.target(cureentLatlng).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()));

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Point p = baiduMap.getProjection().toScreenLocation(latLng);
        Log.e("##########", "point:" + p.toString());
        // Any tap on the blank map or on a POI flips the overlaid controls between shown and
        // hidden.
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }


    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");
        // The projection is kept for showIndicate, which turns a marker position into screen
        // pixels and needs the loaded map.
        mapProjection = baiduMap.getProjection();
        //请求所有项圈数据
        reflashAllData();
        getServiceInfo(mDevCode);
    }

    private void reflashAllData() {
        // Reloads every collar of the user into DataCenter.collarList, the shared list most of
        // this screen reads.
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, code, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                final List<CollarInforDTO> mylist = (List<CollarInforDTO>) result;
                LgqLogPlus.e("所有数据。。。 " + MyByteUtil.parseObjToJsonStr(mylist));
                /**
                 * 当没有数据的时候，
                 * 1.清空所有宠物列表
                 * 2.关闭当前界面*/
                if (mylist.size() == 0) {
                    // An empty reply means no collars are left, so the screen closes.
                    DataCenter.collarList.clear();
                    CollarMainActivity22.this.finish();
                    return;
                }

                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(mylist);
                boolean showHandler = true;
                // If the selected collar is not in the reply, the first collar in the reply
                // becomes the selected one.
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO dto = DataCenter.collarList.get(i);
                    if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
                        showHandler = false;
                        break;
                    }
                }
                if (showHandler) {
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    mDevCode = mylist.get(0).getDeviceCode();
                }

                // Each collar's work info is written to the location cache that moveThePosition
                // and setLastTime read.
                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        CollarInforDTO dto = DataCenter.collarList.get(i);
                        String deviceCode = dto.getDeviceCode();
                        RealLocation nl = dto.getWorkInfo();

                        CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, nl);
                    }
                }


                boolean isShow = isShowPetList(DataCenter.collarList);
                if (isShow) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                }
                // Fence state is checked against the phone position, and the markers are rebuilt
                // from the new list before guideIndicate runs, because the guide needs the
                // selected collar's marker.
                double []myLatlon= {DataCenter.locationLat,DataCenter.locationLon};
                //私人围栏信息
                checkCollarFenceStatus(myLatlon);
                myPetsListAdapter.notifyDataSetChanged();
                AddOrModifyAllMarker(mylist);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();

                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(dto);
                setMarkBacnk();
                setTrackBacnk();
            }
        });
    }
    public void getLocationTime() {
        // Copies the selected collar's last location time into locationTime; an empty code or a
        // collar without work info leaves it unchanged.
        if (StringUtils.isEmpty(mDevCode)) {
            return;
        }
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null&&inforDTO.getWorkInfo()!=null) {
            locationTime = inforDTO.getWorkInfo().getTime();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");

        // Stores the new map centre as WGS84 and the zoom in DataCenter; onDestroy saves these
        // values.
        LatLng latlng=mapStatus.target;
        double[] ladLngs = GPSUtil.bd09_To_gps84(latlng.latitude, latlng.longitude);
        DataCenter.mapLat = ladLngs[0];
        DataCenter.mapLon = ladLngs[1];
        DataCenter.mapZoom = mapStatus.zoom;
        // The guide waits for this callback so the marker is projected after the camera has
        // reached it. The flag is cleared first so later map moves do not start the guide again.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Marker marker = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(marker);
                }
            });
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Selects the tapped collar.
        AppDataPointUtils.saveOnePoint(1,"switch");
        showClickMarker(marker, false);
        return false;
    }

    private void showOrHideControl() {

        // Each map tap flips myifshow. When hiding with the collar panel open, the panel fades
        // first and then the top bar and sports button slide away; otherwise the sports button and
        // top bar slide away at once, collapsing the pull-down layout first when it is at the top.
        // Showing reverses this. The right-hand status box fades out or in on both paths.
        AppDataPointUtils.saveOnePoint(1,"clickMap");
        if (myifshow) {
            myifshow = false;
            if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
                view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        LgqLogPlus.d("隐藏。。。");
                        if (isShowPetList(DataCenter.collarList)) {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        } else {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show,
                                AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports,
                                AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_sports,
                        AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);

                if (hrLayout.isTop()) {
                    hrLayout.toBottom();
                    AnimationUtils.showAndHiddenAnimation(mychoutili,
                            AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);

                } else {
                    AnimationUtils.showAndHiddenAnimation(mychoutili,
                            AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                }

            }
            view_rightShow.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    LgqLogPlus.d("隐藏。。。");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);

        } else {
            myifshow = true;
            // The panel comes back only when it was open when hidden; its alpha is set to 0 before
            // the fade-in so it does not flash.
            if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {

                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                LgqLogPlus.d("隐藏。。。");
                view_petShow.setAlpha(0);
                view_petShow.animate().translationY(0).alpha(0)
                        .translationY(AppUtils.dp2Px(mContext, 5)).alpha(1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.Loge("布局显示");
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                                view_petShow.setVisibility(View.VISIBLE);
                                LgqLogPlus.d("行行行");
                                AnimationUtils.showAndHiddenAnimation(ll_more_show,
                                        AnimationUtils.AnimationState.STATE_SHOW_UP, 200);
                                AnimationUtils.showAndHiddenAnimation(ll_sports,
                                        AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 200);
                                myPetsListAdapter.notifyDataSetChanged();
                                super.onAnimationEnd(animation);
                            }
                        })
                        .setDuration(200);
            } else {
                LgqLogPlus.d("行行行显示");
                AnimationUtils.showAndHiddenAnimation(mychoutili,
                        AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports,
                        AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            view_rightShow.setAlpha(0);
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0)
                    .translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);


        }

    }

    private void checkPermission() {
        final String[] strPer = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION" };
        grantedCount = 0;
        // requestEach emits one result per entry of strPer; the location client starts once the
        // location permission is granted. grantedCount is reset above so a repeated request counts
        // again from zero.
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Only the location result drives the location client and the dialog.
                if (!"android.permission.ACCESS_COARSE_LOCATION".equals(permission.name)) {
                    return;
                }
                if (permission.granted) {
                    grantedCount++;
                    // Location updates come as BD09 every 20 s, using GPS and the phone's heading.
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    option.setScanSpan(20000);
                    option.setNeedDeviceDirect(true);
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                } else {
                    // The dialog text depends on whether Android asks for a rationale to be shown.
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    private void ShowPermissionDialog(String showText) {
        // One PermissionDialog is reused. It is shown only when its inner dialog exists and is not
        // already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), showText, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 初始化设备下拉列表
     */
    private void initPetList() {
        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
        // Each row shows the pet's portrait, or a dog or cat default (pet type 1 uses the cat), an
        // out-of-fence badge when the fence is on and the collar is outside, a tick on the
        // selected collar, and an overlay on the avatar when the status is set to anything other
        // than "on".
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, CollarInforDTO dto, int position) {
                CollarInforDTO collar = DataCenter.collarList.get(position);
                if (collar != null && collar.getPet() != null) {
                    int petHead = R.drawable.icon_dog_defult;
                    if (collar.getPet().getPetType() == 1) {
                        petHead = R.drawable.icon_cat_defult;
                    }
                    if (collar.getPet().getPortrait() != null && !AppUtils.IsNullString(collar.getPet().getPortrait())) {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, collar.getPet().getPortrait(), petHead);
                    } else {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_item_pet_avatar);
                        imageView.setImageResource(petHead);
                    }
                } else {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_item_pet_avatar);
                    imageView.setImageResource(R.drawable.ic_pet_logo);
                }

                if (collar != null) {
                    if ("on".equals(collar.getFenceStatus())) {
                        if (!collar.isOutFence()) {
                            ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                            imageView.setImageResource(R.drawable.kong);
                        } else {
                            ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                            imageView.setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                        imageView.setImageResource(R.drawable.kong);
                    }
                }

                if (collar.getDeviceCode().equals(mDevCode)) {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_select_status);
                    imageView.setImageResource(R.drawable.select_dev_c3);
                } else {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_select_status);
                    imageView.setImageResource(R.drawable.kong);
                }

                if (!StringUtils.isEmpty(collar.getStatus())) {
                    if ("on".equals(collar.getStatus())) {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        // Tapping a row: a collar without a package asks for activation, an expired package asks
        // the owner to pay or tells a shared user, and only a collar with an active package is
        // selected.
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DataCenter.collarList != null) {
                    final CollarInforDTO dto = DataCenter.collarList.get(position);

                    AppDataPointUtils.saveOnePoint(1, "switch");
                    if (dto.isHasPackage() == 0) {
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                                LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 去激活
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());

                                    }
                                }, false);
                    } else if (dto.isPkgTimeOut()) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                        // 套餐过了有效期,需要重新激活
                        if (deviceInfo != null) {
                            int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                                        String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                                        LangComm.getString("goto_pay"), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                                AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                            }
                                        });
                            } else {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                        String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                                        LangComm.getString("confirm"), null);
                            }
                        }
                    } else {
                        // 点击设备横条之后,更新手表LED
                        updateLedLight(dto);
                        getLocationTime();
                        locationMode = CollarBiz.operateCode_real;
                        isRunning = false;
                        layoutFenceWarn.setVisibility(View.GONE);
                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                            // 围栏开启且设备在围栏外时,点击横条立马显示告警
                            showFenceWarn(dto);
                        }

                        // mDevCode changes before the cleanup, so removeOverly(true) keeps only
                        // the new collar's overlays. The fence caches are emptied, so
                        // onFenceClick(false) only refetches the list and toggles nothing.
                        if (dto != null) {
                            String deviceCode = dto.getDeviceCode();
                            mDevCode = deviceCode;

                            // 数据源改变,所以重新获取数据
                            fenceListBeans.clear();
                            DataHelper.getFenceData().clear();
                            removeOverly(true);
                            onFenceClick(false);
                            showClickMarker(deviceCode, false);
                            getServiceInfo(deviceCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * 项圈多于一个时才会显示此列表
     *
     * @param collarInforDTOs
     * @return
     */
    private boolean isShowPetList(List<CollarInforDTO> collarInforDTOs) {
        // Decides from DataCenter.collarList, not from the argument: true only with two or more
        // collars.
        if (DataCenter.collarList == null || DataCenter.collarList.size() == 0 || DataCenter.collarList.size() == 1) {
            return false;
        }
        return true;
    }

    /**
     * 如果没有服务,显示在地图页面上,有各种套餐时则显示为不同的提示语
     *
     * @param dto
     */
    private void setShowNotHavePermission(CollarInforDTO dto) {
        // Hides the notice, then checks in order: first order bought at binding, no package,
        // expired package. The first match shows the notice with its text. An active package
        // without service instead opens the service prompt, as often as isNeedUpdateServerDlg
        // allows.
        view_noticeServer.setVisibility(View.GONE);

        if (dto != null) {
            if (dto.getIsBuyingFirstOrder() == 1) {
                // 是绑定后立刻购买的设备
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (dto.isHasPackage() == 0) {
                // 设备未激活
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (dto.isPkgTimeOut()) {
                // 套餐设备过期了
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else if (!dto.isHasService()) {
                // 套餐未过期,但是服务没了
                if (AppUtils.isNeedUpdateServerDlg(this, mDevCode))
                    PermisstionUtils.HasServie(this, dto.isHasService(), mDevCode);
            }
        }
    }

    // 获取当前选中设备的Code
    public String getDeviceCode() {
        // The selected device code, which changes on every collar switch.
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    public void getServiceInfo(String devId) {
        // Caches the package's service flags in DataCenter. The fence limit is overwritten only
        // when the reply gives a non-zero count.
        if (!StringUtils.isEmpty(devId))
            CollarBiz.getCollarPermission(devId, AppUtils.getUserToken(this), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainActivity22.this, errorCode, errorMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object ob) {
                    CollarServiceBean dto = (CollarServiceBean) ob;
                    if (dto != null) {
                        if (dto.getAppServices() != null) {
                            DataCenter.collarServiceBean = dto;
                            CollarServiceBean.Services service = dto.getAppServices();
                            DataCenter.trackService = service.isTrackService();
                            DataCenter.followFenceFrequency = dto.getFollowFenceFrequency();
                            if (service.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = service.getFenceCount();
                            }

                            DataCenter.isHighestPac = dto.isHighestPac();
                        }

                        // Then restarts the phone location client with GPS, BD09 and a 20 s
                        // interval; a running client is stopped first and started again with these
                        // options.
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(20000);
                        if (mLocClient.isStarted()) {
                            mLocClient.stop();
                        }

                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                }
            });
    }

    /**
     * 出现系统弹窗或者点击横条的时候,显示其状态栏
     *
     * @param dto
     */
    private void showFenceWarn(CollarInforDTO dto) {
        if (dto != null && dto.getPet() != null && !AppUtils.IsNullString(dto.getPet().getName())) {
            dto.getPet().getName();
        }
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
    }

    public static Marker getMarkerByCode(Map<Marker, String> map, String value) {
        // Linear search of the marker map by value. It returns the first marker bound to the code,
        // or null when there is none.
        Marker key1 = null;
        for (Marker key : map.keySet()) {
            if (map.get(key).equals(value)) {
                key1 = key;
                return key1;
            }
        }
        return key1;
    }

    /**
     * 如果围栏数据改变, 重新开启页面时,也要判断是否显示围栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String code) {
        // Handles plain string events. "refesh_fence" redraws the fences after removing old
        // overlays, "refresh_main" reloads all collars and services, and "fence_main_off" switches
        // the master fence off through onFenceClick(true) when it is on.
        if (!StringUtils.isEmpty(code)) {
            if (code.equals("refesh_fence")) {
                setFenceView(true);
            }
            if (code.equals("refresh_main")) {
                reflashAllData();
                // 重新开启首页时,主动调用一次,获取设备的服务
                getServiceInfo(mDevCode);
            }
            if (code.equals("fence_main_off")) {
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null) {
                    return;
                }

                if ("on".equals(dto.getFenceStatus())) {
                    onFenceClick(true);
                }
            }
        }
    }

    /**
     * 点击设备信息,设备切换
     */
    private void showClickMarker(String deviceCode, boolean isRefreshPush) {
        // Same package checks as a row tap, then selects the collar through its marker; a collar
        // without a marker is not selected.
        final CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        if (dto == null) {
            return;
        }

        if (dto.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                    LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            // 去激活
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());

                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            // 套餐过了有效期,需要重新激活
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                            LangComm.getString("goto_pay"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                            String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                            LangComm.getString("confirm"), null);
                }
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, deviceCode);
            if (marker != null) {
                showClickMarker(marker, isRefreshPush);
            }
        }
    }

    private void showClickMarker(Marker marker, boolean isRefreshPush) {
        // Core of a collar switch. A marker that is not in allMarkers is ignored; otherwise
        // mDevCode and mDeviceInfo are replaced and every view that depends on the selected collar
        // is refreshed.
        if (marker == null) {
            return;
        }

        String deviceCode = allMarkers.get(marker);
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }

        // mDevCode is set first because every call below reads the selected collar from it, and
        // the count reset makes the next setDataToMap redraw.
        mDevCode = deviceCode;
        // 重新点击之后,将计数器重置
        historyShowMarkCount = 0;
        moveToSelectDev();
        mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        AppUtils.isShowServerTime(CollarMainActivity22.this, deviceCode, DataCenter.collarList);
        AppUtils.isNoticeTrackAndRecode(CollarMainActivity22.this, mDevCode, DataCenter.collarList);

        // 初始化项圈最新围栏数据
        updateCollarFence(mDevCode);
        CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);

        updateCollarLocation(mDevCode);

        moveThePosition(dto);

        // 测试定位图标
        showLocation(dto, isRefreshPush);

        // 更新marker的背景
        setMarkBacnk();
        // 设置跟踪模式的背景
        setTrackBacnk();
        // 设置marker的icon
        setAllMarkIcon();

        // 点击marker时,让其显示在所有marker的上层
        marker.setToTop();
        // 进行设备在线的判断
        checkCollRealOnline(mDevCode, false);
        // Debug texts are hidden on a switch until the next status reply shows them again.
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign.setVisibility(View.GONE);

        getLatestDevData(mDevCode);
        ShowInfoWindow(deviceCode);

        // 设置该设备的围栏
        setFenceView(false);
    }

    /**
     * 更新项圈的位置
     *
     * @param devId
     */
    private void updateCollarLocation(String devId) {
        // Only writes the debug text with the collar's last position, longitude first.
        CollarInforDTO dto = DataCenter.getInforByCode(devId);
        if (dto != null) {
            if (dto.getWorkInfo() != null) {
                tv_ceshi_location.setText("下发位置：<" + dto.getWorkInfo().getLon() + "," + dto.getWorkInfo().getLat() + ">");
            }
        }
    }

    /**
     * 设置和删除围栏是否显示
     *
     * @param isRefresh
     */
    private void setFenceView(boolean isRefresh) {
        // With the fence on, fetches the fence list, stores it in DataHelper and in this screen,
        // optionally removes this collar's overlays, and hands the list to getIsOnFence for
        // drawing. With the fence off, it removes the circles and this collar's overlays and shows
        // the plain button. An unknown collar changes nothing.
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto != null) {
            if ("on".equals(dto.getFenceStatus())) {
                int res = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(res);
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object ob) {
                        List<FenceListBean> fenceListBeans = (List<FenceListBean>) ob;
                        DataHelper.setFenceListBean(fenceListBeans);
                        CollarMainActivity22.this.fenceListBeans = fenceListBeans;
                        AppLog.Loge("获取围栏数据为:" + CollarMainActivity22.this.fenceListBeans.size());
                        // 只有获取列表,更新页面时,才删除叠加物
                        if (isRefresh) {
                            removeOverly(false);
                        }

                        getIsOnFence(CollarMainActivity22.this.fenceListBeans, dto);
                    }

                    @Override
                    public boolean onFail(int errorCode, String errorMsg) {
                        return false;
                    }
                });
            } else {
                for (Circle circle : circleFenceList) {
                    circle.remove();
                }
                circleFenceList.clear();

                removeOverly(false);
                int res = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(res);
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }
    }

    // 请求数据之后,删除地图上的叠加物
    private void removeOverly(boolean isChangeDev) {
        // In both modes only the removed overlays are dropped from the list, so overlays left on
        // the map stay tracked here.
        if (list_overlay.size() > 0) {
            // Walks backwards so removing an entry does not shift the entries still to be visited.
            for (int i = list_overlay.size() - 1; i >= 0; i--) {
                if (isChangeDev) {// 设备切换,删除不属于当前选中项圈的所有view
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }
                } else {// 列表刷新,删除属于当前选中项圈的所有view
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }
                }
            }
        }
        // Logs the overlays left after removal.
        AppLog.Loge("yichu", list_overlay.toString());
    }

    private void setLeftPetIcon(boolean isOut, String deviceCode) {
        // Stores the out-of-fence flag on the first collar with this code, then refreshes the list
        // rows and the warning gif.
        int size = DataCenter.collarList.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);

                if (collarInforDTO != null) {
                    if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode())) {
                        if (collarInforDTO.getDeviceCode().equals(deviceCode)) {
                            collarInforDTO.setOutFence(isOut);
                            break;
                        }
                    }
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        }
        dealWithFenceWarnGif();
    }

    private void dealWithFenceWarnGif() {
        // Shown only while the collar panel is closed; the gif is restarted and set to loop 65535
        // times.
        if (isNeedShowFenceGif()) {
            /****状态栏显示并且左侧列表显示时候需要隐藏***/
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);

                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);

                GifDrawable gifFromResource = (GifDrawable) gif_fenceWarn.getDrawable();
                gifFromResource.reset();
                gifFromResource.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    private boolean isNeedShowFenceGif() {
        // True only with more than one collar and at least one of them with its fence on and
        // outside it. With a single collar the gif does not show.
        int size = DataCenter.collarList.size();
        if (size > 1) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                if ("on".equals(collarInforDTO.getFenceStatus())) {
                    if (collarInforDTO.isOutFence()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void getIsOnFence(List<FenceListBean> fenceData, CollarInforDTO myPetsBean2) {

        // Keeps only the enabled fences; the collar's follow flag and the type field are derived
        // from them.
        List<FenceListBean> list_followFence = new ArrayList<>();

        if(fenceData!=null&&fenceData.size()>0){
            for (int j = 0; j < fenceData.size(); j++) {
                if(fenceData.get(j).isStatus()){
                    //启用状态的围栏
                    list_followFence.add(fenceData.get(j));
                }
            }

            //当前打开的围栏
            if(list_followFence.size()>0){
                // type ends as the fence type of the last enabled fence. A value of 2 marks the
                // collar as using a follow fence, and any other value as a fixed fence.
                for (int i = 0; i < list_followFence.size(); i++) {
                    type = list_followFence.get(i).getFenceType();
                }
                if(type==2){
                    if(myPetsBean2!=null){
                        myPetsBean2.setFollowFence(true);
                    }
                    type = 2;
                }else {
                    if(myPetsBean2!=null){
                        myPetsBean2.setFollowFence(false);
                   }
                    type = 1;
                }

            }
        }

        //判断是否在启用的围栏外
        boolean isOutFenceFollow = PolyUtils.isOutFenceFollow(mContext, list_followFence, mDevCode, AppUtils.getUserToken(this));

        // The local result from PolyUtils sets the list badge before the server answers.
        setLeftPetIcon(isOutFenceFollow, mDevCode);

        // All enabled fence IDs go into one check entry with the device code from the fences, sent
        // as a one-element JSON array together with the phone position.
        if (list_followFence.size() > 0) {
            List<UpToCheckbean> list_up = new ArrayList<>();
            UpToCheckbean upToCheckbean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < list_followFence.size(); i++) {
                FenceListBean fenceListBean = list_followFence.get(i);
                if(fenceListBean!=null){
                    upToCheckbean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }

            upToCheckbean.setFenceIds(fenceIds);
            list_up.add(upToCheckbean);

            if(list_up.size()>0){
                Gson gson = new Gson();
                final String json = gson.toJson(list_up);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json,

                            DataCenter.locationLat,
                            DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                                // Offline path: old circles are cleared and each enabled fence is
                                // drawn again; shape 1 is a circle and any other shape a polygon.
                                // The drawing helpers use chenkOutFenceBeans when it holds entries
                                // and otherwise compute inside or outside locally.
                                @Override
                                public boolean onFail(int errorCode, String failResult) {
                                    /***判断服务器离线时候 进行本地判断是否围栏内***/
                                            for (Circle marker : circleFenceList) {
                                                marker.remove();
                                            }
                                            circleFenceList.clear();
                                    for (int i = 0; i < list_followFence.size(); i++) {
                                        int shape = list_followFence.get(i).getShape();
                                        int fenceType = list_followFence.get(i).getFenceType();

                                        if(shape==1){
                                            //围栏 绘制位置
                                            String fenceStr = (String) list_followFence.get(i).getFenceData();

                                            String fenceID = list_followFence.get(i).getFenceID();

                                            if (!StringUtils.isEmpty(fenceStr)) {

                                                judageFollowOrCommon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }
                                        }else{
                                            //多边形

                                            String fenceStr = (String) list_followFence.get(i).getFenceData();
                                            String fenceID = list_followFence.get(i).getFenceID();

                                            if (!StringUtils.isEmpty(fenceStr)) {
                                                DrawPolygon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }

                                        }

                                    }
                                    return false;
                                }

                                @Override
                                public void onSuccess(Object obj) {

                                    // Stores the per-fence results that DrawPolygon and
                                    // judageFollowOrCommon read, then clears the circles and draws
                                    // every enabled fence again.
                                    chenkOutFenceBeans = (List<ChenkOutFenceBean>)obj;

                                    AppLog.Loge("fence",chenkOutFenceBeans.toString());
                                            for (Circle marker : circleFenceList) {
                                                marker.remove();
                                            }
                                            circleFenceList.clear();

                                    for (int i = 0; i < list_followFence.size(); i++) {
                                        int shape = list_followFence.get(i).getShape();

                                        int fenceType = list_followFence.get(i).getFenceType();

                                        //围栏 绘制位置
                                        String fenceStr = (String) list_followFence.get(i).getFenceData();

                                        String fenceID = list_followFence.get(i).getFenceID();

                                        AppLog.Loge("fence","绘制的围栏样式，shap："
                                                +shape+"---type:"
                                                +fenceType
                                                +"---围栏id:"
                                                +fenceID
                                                +"--围栏数据："
                                                +fenceStr);

                                        if(shape==1){
                                            //圆形
                                            if (!StringUtils.isEmpty(fenceStr)) {

                                                judageFollowOrCommon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);

                                            }
                                        }else{
                                            //多边形
                                            if (!StringUtils.isEmpty(fenceStr)) {
                                                AppLog.Loge("多边形"+i,chenkOutFenceBeans.toString());
                                                AppLog.Loge("多边形数据"+i,fenceStr);
                                                DrawPolygon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }
                                        }
                                    }
                                }
                            });
                }
            }


            // The warning call depends on the local result from PolyUtils, not on the server
            // reply.
            if (isOutFenceFollow) {
                showFenceWarn(myPetsBean2);
            }
        }
    }


    private void DrawPolygon(String json, int type,boolean isOutFenceFollow,CollarInforDTO collarDto,String fenceID) {
        // Parses the polygon's points, converts each from WGS84 to BD09, decides its colour from
        // the inside test, and draws it half a second later tagged with mDevCode in list_overlay.
        if(!StringUtils.isEmpty(json)){
            Gson gson = new Gson();
            FenceDataBean fenceDataBean = gson.fromJson(json, FenceDataBean.class);
            if(fenceDataBean!=null){
                List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();


                if(geoPoints!=null&&geoPoints.size()>0){

                    List<LatLng> points = new ArrayList<LatLng>();

                    for (int i = 0; i < geoPoints.size(); i++) {
                        double[] gcj_02 = GPSUtil.gps84_To_bd09(geoPoints.get(i).getLat(),geoPoints.get(i).getLon());
                        LatLng latLng = new LatLng(gcj_02[0], gcj_02[1]);
                        points.add(latLng);
                    }


                    if(points.size()>0){
                        // The collar's work info must be present, because its position is
                        // converted before anything else.
                        double[] gcj_02 = GPSUtil.gps84_To_bd09(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());
                        LatLng ll = new LatLng(gcj_02[0],gcj_02[1]);
                        boolean isWithin=false;
                        // With server results, inside is assumed unless an entry for this collar
                        // and fence ID says it is out, so an absent entry leaves it inside.
                        // Without server results, a local point-in-polygon test on the converted
                        // points decides.
                        if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                            isWithin = true;
                            for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                                if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                                    if(!StringUtils.isEmpty(fenceID)){
                                        if(chenkOutFenceBeans.get(j).getFenceIsOutData()!=null
                                                &&chenkOutFenceBeans.get(j).getFenceIsOutData().size()>0){
                                            if(chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID)!=null){
                                                isWithin = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                            }
                                        }
                                    }
                                }

                            }
                        }else{
                            if(collarDto!=null){
                                isWithin = PolyUtils.IsPtInPoly2(points,ll);
                            }
                        }
                        AppLog.Loge("fence","围栏的状态，fenceId："+fenceID+"---状态（true围栏内 false围栏外）："+isWithin);
                        // Inside gives a map_fill_color_qing fill and outside a map_fill_color_red
                        // fill; the 3 px border uses fence_red in both cases.
                        int strokeColor = getResources().getColor(R.color.map_fill_color_red);
                        int fillColor = getResources().getColor(R.color.fence_red);

                        if(isWithin){
                            strokeColor=getResources().getColor(R.color.map_fill_color_qing);
                            fillColor=getResources().getColor(R.color.fence_red);
                        }


                        final PolygonOptions mPolygonOptions = new PolygonOptions()
                                .points(points)
                                .fillColor(strokeColor)
                                .stroke(new Stroke(3, fillColor));

                        // Removes every overlay of this collar first; i-- keeps the index on the
                        // element that moved into the removed slot.
                        if(list_overlay.size()>0){
                            for (int i = 0; i <list_overlay.size() ; i++) {
                                if(list_overlay.get(i).getmDeviceCode().equals(mDevCode)){
                                    list_overlay.get(i).getOverlay().remove();
                                    list_overlay.remove(i);
                                    i--;
                                }
                            }
                        }
                        AppLog.Loge("多边形个数",isWithin+"--"+json);
                        // The polygon is added 500 ms later on the main looper, and only then
                        // recorded in list_overlay.
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable(){
                            public void run() {
                                Overlay addOverlay = baiduMap.addOverlay(mPolygonOptions);
                                OverlayBean overlayBean = new OverlayBean();
                                overlayBean.setmDeviceCode(mDevCode);
                                overlayBean.setOverlay(addOverlay);
                                list_overlay.add(overlayBean);

                            }
                        }, 500);

                    }

                }

            }
        }


    }

    //区分跟随围栏和普通围栏
    private void judageFollowOrCommon(String fenceStr,int fenceType,boolean isOutFenceFollow,CollarInforDTO collarDto,String fenceID) {

        // Type 2 is a follow fence: its data is just a radius, and its centre is the phone
        // position from DataCenter. Other types carry a FenceDataBean with a centre and a radius.
        // Both end in DrawCricle.
        if(fenceType==2){
            //跟随围栏 绘制
            GeoPoint geoPoint = new GeoPoint();
            double[] gcj_02 = {DataCenter.locationLat,DataCenter.locationLon};

            geoPoint.setLat(gcj_02[0]);
            geoPoint.setLon(gcj_02[1]);
            Gson gson = new Gson();
            Double radius = gson.fromJson(fenceStr, Double.class);

            if (radius != null) {
                //本地位置点
                LatLng gpsLatLng = new LatLng(gcj_02[0],gcj_02[1]);

                //设备位置
                LatLng devPos = new LatLng(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());

                // Server results decide as in DrawPolygon; without them isRange checks the collar
                // against the centre and radius. The radius is cut to an int, so 25.9 becomes 25.
                boolean isInFence;
                if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                    isInFence = true;
                    for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                        if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                            if(!StringUtils.isEmpty(fenceID)) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null
                                        && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID) != null) {
                                        isInFence = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                    }
                                }
                            }

                        }
                    }
                }else{
                    isInFence = PolyUtils.isRange(gpsLatLng,radius.intValue(),devPos);
                }
                DrawCricle(radius.intValue(),geoPoint,isInFence);
            }
        }else{

            // Fixed circle fence: centre and radius both come from the fence's JSON.
            Gson gson = new Gson();
            FenceDataBean fenceDataBean = gson.fromJson(fenceStr, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();

                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());

                Double radius = fenceDataBean.getRadius();

                if (radius != null) {
                    //围栏中心点
                    LatLng gpsLatLng = new LatLng(geoPoint.getLat(), geoPoint.getLon());

                    //设备位置
                    LatLng devPos = new LatLng(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());

                    // Same choice as the follow case: server results first, otherwise isRange on
                    // the fence centre, radius and the collar's position.
                    boolean isInFence;
                    //后台数据
                    if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                        isInFence = true;
                        for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                            if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                                if(!StringUtils.isEmpty(fenceID)) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null
                                            && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID) != null) {
                                            isInFence = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        //本地算
                        isInFence = PolyUtils.isRange(gpsLatLng,radius.intValue(),devPos);
                    }

                    DrawCricle(radius.intValue(),geoPoint,isInFence);
                }
            }

        }

    }



    private void DrawCricle(int radius,GeoPoint mPoint,boolean isInFence) {

        // Converts the centre to BD09 and draws the circle with the same colour rule as polygons
        // and a 2 px border. It is kept in circleFenceList so the next fence check can remove it.
        if (mPoint != null) {

            double[] bd09 = GPSUtil.gps84_To_bd09(mPoint.getLat(),mPoint.getLon());
            double latitude = bd09[0];
            double longitude = bd09[1];

            AppLog.Loge("location_dw1",latitude+"---"+longitude);
            LatLng ll = new LatLng(latitude, longitude);

            int strokeColor = getResources().getColor(R.color.map_fill_color_red);
            int fillColor = getResources().getColor(R.color.fence_red);

            if(isInFence){
                strokeColor=getResources().getColor(R.color.map_fill_color_qing);
                fillColor=getResources().getColor(R.color.fence_red);
            }


            CircleOptions circleOptions = new CircleOptions().center(ll)
                    .radius(radius).fillColor(strokeColor).stroke(new Stroke(2, fillColor));


            Circle circle = (Circle) baiduMap.addOverlay(circleOptions);

            circleFenceList.add(circle);


        }
    }

    /**
     * 设置所有marker图标
     */
    private void setAllMarkIcon() {
        // 重新给地图上的标记设置icon
        for (Marker marker : allMarkers.keySet()) {
            // Resets every marker's icon so only the selected collar's icon is highlighted.
            String key = allMarkers.get(marker);

            CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(key);

            String portrait = "";
            if (CollarInforDTO != null) {
                if(CollarInforDTO.getPet()!=null&&CollarInforDTO.getPet()!=null){
                    if (CollarInforDTO.getPet().getPortrait()!=null) {
                        portrait = CollarInforDTO.getPet().getPortrait();
                    }
                }
            }

            boolean isOnFence=false;
            if(CollarInforDTO!=null){
                if(CollarInforDTO.getWorkInfo()!=null) {
                    if("on".equals(CollarInforDTO.getWorkInfo().getStatus())){
                        isOnFence=true;
                    }
                }
            }

            boolean isChange=false;
            //判断item的标志是否是当前点击的设备
            if(key!=null&&(key.equals(mDevCode))){
                //如果是当前点击的 先标记状态带图片
                isChange=true;
            }

            BitmapDescriptor markerOptions = HomeSetMarkerIcon.getMyMarkerOptions(mContext,CollarInforDTO,isChange);

            marker.setIcon(markerOptions);

        }
    }


    private void ShowInfoWindow(String code) {

        // Fills the status box of the given collar: location type in the test channels, last
        // location time, signal, charging icon and light button, then the title. An unknown collar
        // only refreshes the title.
        CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(code);

        if (CollarInforDTO != null) {

            if (!AppUtils.IsNullString(CollarInforDTO.getLocation())) {
                Gson gson = new Gson();
                // The location field is JSON parsed into Location. A non-empty type is shown only
                // in the ceshi and production channels.
                Location loc = gson.fromJson(CollarInforDTO.getLocation(), Location.class);

                if (!AppUtils.IsNullString(loc.getType())) {
                    if (ManifestUtil.getChannel(mContext).equals("ceshi")
                            || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(loc.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }

            //显示最新的位置时间
            setLastTime(CollarInforDTO);

            //设置实时定位（电量  状态）
            RealLocation workInfo = CollarInforDTO.getWorkInfo();
            if (workInfo != null) {
                //显示信号方向
                setDevSig(workInfo.getSig());

                //充电状态
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }

            //更新灯光状态
            updateLedLight(CollarInforDTO);
        }
        dealWithTitleShow();


    }

    /****显示标题和在离线状态******/
    private void dealWithTitleShow() {
        // Status holds localized display text, so offline is detected by comparing with LangComm's
        // "offline" string. A device absent from the list also counts as offline.
        String subOffLine = "";
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (deviceInfo == null || deviceInfo.Status.equals(LangComm.getString("offline"))) {
            subOffLine = "(" + LangComm.getString("offline") + ")";
        }
        if(deviceInfo!=null){
            if (!AppUtils.IsNullString(subOffLine)) {
                tvTextTitle.setText(deviceInfo.getNickName() + subOffLine);
            } else {
                tvTextTitle.setText(deviceInfo.getNickName());
            }
        }
        //在离线状态
        if(deviceInfo==null||deviceInfo.Status.equals(LangComm.getString("offline"))){
            // setBattery reads the online flag on mDeviceInfo to choose between the real level and
            // 0%, so the flag is set before setBattery runs.
            view_offlineStatus.setVisibility(View.VISIBLE);
            if (mDeviceInfo != null)
                mDeviceInfo.setOnline(false);
            setBattery(0);
        }else{
            if (mDeviceInfo != null)
                mDeviceInfo.setOnline(true);
            view_offlineStatus.setVisibility(View.GONE);
            setBattery(dianlian);
        }

        // Header avatar: the pet's portrait or a dog or cat default, or the generic logo without a
        // pet. The out-of-fence badge follows the same rule as the list rows.
        CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if(CollarInforDTO!=null){
            if(CollarInforDTO.getPet()!=null){
                //头像 默认图片
                int iconRes = R.drawable.icon_dog_defult;
                if(CollarInforDTO.getPet().getPetType()==1){
                    iconRes= R.drawable.icon_cat_defult;
                }

                if (CollarInforDTO.getPet().getPortrait()!=null&&!AppUtils.IsNullString(CollarInforDTO.getPet().getPortrait())) {
                    ImageLoadUtil.setImageByUrl(CollarInforDTO.getPet().getPortrait(), iv_devLogo, iconRes);
                } else {
                    iv_devLogo.setImageResource(iconRes);
                }
            }else{
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }else{
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }


        //围栏开启且在围栏外时显示出栏图标
        if(CollarInforDTO!=null&&"on".equals(CollarInforDTO.getFenceStatus())){
            if(!CollarInforDTO.isOutFence()){
                iv_devStatus.setImageResource(R.drawable.kong);
            }else{
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        }else{
            iv_devStatus.setImageResource(R.drawable.kong);
        }

    }

	private void initControl(){
		// Finds the controls and wires their listeners. It runs after initData and initMap,
		// because setMarkBacnk draws markers and setTrackBacnk uses taskRunnable.
		tv_last_location_time = (TextView) findViewById(R.id.tv_last_location_time);
		pet_other_infor = findViewById(R.id.pet_other_infor);
		ll_more_show = findViewById(R.id.ll_more_show);
		maxScrollView = findViewById(R.id.maxScrollView);

		/**
		 * 初始化宠物列表相关
		 */
		view_petShow = findViewById(R.id.view_petShow);
		iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
		view_rightShow = findViewById(R.id.view_rightShow);
		view_petBg = findViewById(R.id.view_petBg);
		iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
		iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);
		gif_fenceWarn = (GifImageView)findViewById(R.id.gif_fenceWarn);
		gif_fenceWarn.setVisibility(View.GONE);
		view_rightShow.setOnClickListener(petHiddenClickListener);
		iv_devLogo.setOnClickListener(petHiddenClickListener);
		iv_pet_show.setOnClickListener(petHiddenClickListener);

		sv_Location_error = findViewById(R.id.sv_Location_error);
		lv_Location_error = (ListView) findViewById(R.id.lv_Location_error);
		mLocationErrorAdapter = new LocationErrorAdapter(mContext);
		mLocationErrorAdapter.setCloseClickListener(closeClickListener);
		lv_Location_error.setAdapter(mLocationErrorAdapter);
		// Builds the error list from DataCenter.collarList as it stands now; onResume refreshes
		// the names later.
		initLocationError();

		ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
		tv_trackRecordShow_tip = (TextView) findViewById(R.id.tv_trackRecordShow_tip);
		iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
		ll_trackRecordShow.setVisibility(View.GONE);
		ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
		ivBatteryCtrl.setVisibility(View.GONE);
		ivBattery = (ImageView) findViewById(R.id.ivBattery);
		ivBattery.setVisibility(View.GONE);
		tvBattery = (TextView) findViewById(R.id.tvBattery);
		ivSig = (ImageView) findViewById(R.id.ivSig);
		ivSigType = (TextView)findViewById(R.id.ivSigType);
		ivSigType.setVisibility(View.GONE);
		layoutFenceOpen = findViewById(R.id.layoutFenceOpen);
		tvFenceOpen = (TextView)findViewById(R.id.tvFenceOpen);
		tvFenceOpen.setText(LangComm.getString("fence_open"));
		
		layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
		tvFenceWarn = (TextView)findViewById(R.id.tvFenceWarn);

		
		ll_led = findViewById(R.id.ll_led);
		ll_led.setOnClickListener(ledClickListener);


		// The collar list adapter must exist before later code calls notifyDataSetChanged on it.
		initPetList();
		ll_mark = findViewById(R.id.ll_mark);
		setMarkBacnk();

		ll_trackRecord = findViewById(R.id.ll_trackRecord);
		setTrackBacnk();
		ll_trackRecord.setOnClickListener(trackRecordClickListener);

		ll_sports = findViewById(R.id.ll_sports);
		// Sports button: needs the collar's DTO, a network and the sport service before checking
		// whether a pet is bound.
		ll_sports.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
				if(curCollarDto==null){
					return;
				}
				if (!isNetworkConnected(mContext)){
					ToastView.bottomShowCollor(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
					return;
				}
				if(PermisstionUtils.HasSportServie(CollarMainActivity22.this, mDevCode)){
					showSportData();
				}


			}
		});


		iv_Location = (GifImageView)findViewById(R.id.iv_Location);
		// The location button picks the still image for day or night mode; showLocation swaps it
		// for the gif while a request runs.
		boolean nightMode = AppUtils.getDarkModeStatus(mContext);
		int resourceId = R.drawable.ic_c4_location;
		if (nightMode) {
			resourceId = R.drawable.ic_c4_location_night;
		} else {
			resourceId = R.drawable.ic_c4_location;
		}

		iv_Location.setImageResource(resourceId);
		ll_Location = findViewById(R.id.ll_Location);
		// Location button: centres on the collar and starts a location request unless one is
		// already running.
		ll_Location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowReminderNotice){
					clickReminder(CLICK_LOCATION);
					return;
				}
				AppDataPointUtils.saveOnePoint(1,"positioning");
                CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
				if(curCollarDto==null){
					return;
				}
				moveThePosition(curCollarDto);
				if(!isRunning) {
					showLocation(curCollarDto, true);
				}
			}
		});
		
		
		ll_Fence = findViewById(R.id.ll_Fence);
		// Fence button: needs a network, the DTO, the fence service and the collar's location
		// switch on, then toggles the fence or opens the popup.
		ll_Fence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowReminderNotice){
					clickReminder(CLICK_FENCE);
					return;
				}
                if (!isNetworkConnected(mContext)){
                    ToastView.bottomShowCollor(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
                if(curCollarDto==null){
                    return;
                }
                if(PermisstionUtils.HasFenceServie(CollarMainActivity22.this, mDevCode)){
					if(judageLocationStatus(true)){
						return;
					}
                    onFenceClick(true);
                }
			}
		});

		// Mark button: the same checks as the fence button, with the track service, then switches
		// mark tracking on or opens it.
		ll_mark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowReminderNotice){
					clickReminder(CLICK_MAEK);
					return;
				}
                if (!isNetworkConnected(mContext)){
                    ToastView.bottomShowCollor(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
                if(curCollarDto==null){
                    return;
                }
                if(PermisstionUtils.HasTrackServie(CollarMainActivity22.this, mDevCode)){
					if(judageLocationStatus(true)){
						return;
					}
                    flag_function = 0;
					onOrMark();
                }
			}
		});
		layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
		ivMarkerPostion = (ImageView)findViewById(R.id.markerPostion);


	}

	private void initOfflineStatus(){
		// Sets up the offline strip and its help box, both hidden. The help button fades the box
		// in over 300 ms, and its confirm button fades it out over 100 ms.
		view_offlineStatus = findViewById(R.id.view_offlineStatus);
		tv_offlineStatus = (TextView) findViewById(R.id.tv_offlineStatus);
		view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
		tv_offlineStatusHelp = (TextView) findViewById(R.id.tv_offlineStatusHelp);
		view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
		tv_OfflineTitle = (TextView) findViewById(R.id.tv_OfflineTitle);
		tv_OfflineContent = (TextView) findViewById(R.id.tv_OfflineContent);
		tv_OfflineTips = (TextView) findViewById(R.id.tv_OfflineTips);
		btn_OfflineSure = (Button) findViewById(R.id.btn_OfflineSure);
		tv_offlineStatus.setText(LangComm.getString("device_no_online"));
		tv_offlineStatusHelp.setText(LangComm.getString("help"));
		tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
		tv_OfflineContent.setText(LangComm.getString("device_no_online"));
		tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
		btn_OfflineSure.setText(LangComm.getString("confirm"));
		view_offlineStatus.setVisibility(View.GONE);
		view_showOfflineDialog.setVisibility(View.GONE);
		// Setting a click listener, even a null one, makes the view clickable, so taps on the box
		// do not reach the map below.
		view_showOfflineDialog.setOnClickListener(null);
		view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW,300L);
			}
		});
		btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view_showOfflineDialog.getVisibility() == View.VISIBLE){
					AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN,100L);
				}
			}
		});
	}

	private void initPkgServerStatus(){
		// Notice for collars without usable service. Its confirm button posts EBFragment 1025 and
		// closes this screen.
		view_noticeServer = findViewById(R.id.view_noticeServer);
		tv_noticeServerTitle = (TextView) findViewById(R.id.tv_noticeServerTitle);
		tv_noticeServerContent = (TextView) findViewById(R.id.tv_noticeServerContent);
		btn_noticeServer = (Button) findViewById(R.id.btn_noticeServer);

		view_noticeServer.setVisibility(View.GONE);
		tv_noticeServerTitle.setText(LangComm.getString("warn"));
		btn_noticeServer.setText(LangComm.getString("confirm"));
		// Same clickable box as the offline dialog, so taps do not pass through.
		view_noticeServer.setOnClickListener(null);
		btn_noticeServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EBFragment(1025, null));
				finishAct();
			}
		});
	}

	private void isShowScrollViewWay(){
		// Returns at once when there is at most one collar.
		if(DataCenter.collarList != null && DataCenter.collarList.size() <= 1){
			return;
		}
		// Closing clears isShowingPet when the fade ends and brings the fence warning gif back
		// when it is needed. Opening hides the gif first and sets isShowingPet after the fade.
		if(view_petShow.getVisibility() == View.VISIBLE){
			view_petShow.animate()
					.translationY(0)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							AppLog.Loge("布局隐藏");
							isShowingPet = false;
							if(isShowPetList(DataCenter.collarList)){
								view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
							}else{
								view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
							}
							view_petShow.setVisibility(View.GONE);
							if(isNeedShowFenceGif()){
								gif_fenceWarn.setVisibility(View.VISIBLE);
							}
							super.onAnimationEnd(animation);
						}
					}).setDuration(300);

		}else{
			if(isNeedShowFenceGif()){
				gif_fenceWarn.setVisibility(View.GONE);
			}
			if(DataCenter.collarList.size() == 1){
				view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
				view_petShow.setVisibility(View.GONE);
				CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
				if(curCollarDto==null){
					return;
				}
				moveThePosition(curCollarDto);
			}else{
				view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
				view_petShow.setVisibility(View.VISIBLE);
				view_petShow.setAlpha(0);
				view_petShow.animate()
						.translationY(0)
						.alpha(0)
						.translationY(AppUtils.dp2Px(mContext,5.0F))
						.alpha(1)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								AppLog.Loge("布局显示");
								isShowingPet = true;
								view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
								view_petShow.setVisibility(View.VISIBLE);
								myPetsListAdapter.notifyDataSetChanged();
								super.onAnimationEnd(animation);
							}
						}).setDuration(300);
			}
		}

	}


	private void showSportData(){
		// Asks the server whether a pet is bound and caches the answer as text under the device
		// code in ACache. The sport data opens only with a bound pet; otherwise the owner is
		// offered binding and others get a notice.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int returnCode, String errorMsg) {
				mProgressDialog.dismiss(CollarMainActivity22.this);
				HttpToast.ToastDefault(CollarMainActivity22.this, returnCode, errorMsg);
				return false;
			}
			@Override
			public void onSuccess(Object object) {
				mProgressDialog.dismiss(CollarMainActivity22.this);
				Boolean isBindPet = (Boolean)object;
				ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),"" + isBindPet);

				if(isBindPet){
               		 LookCollarSportData();
				}else{
					if(mDeviceInfo != null){
						if(mDeviceInfo.getIsOwner() == 1){
		                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), LangComm.getString("cancel"),LangComm.getString("device_ToBinding"),null,new View.OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
		                            if(!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
										Intent it = new Intent(CollarMainActivity22.this, PetBindDevActivity.class);
		                                it.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
										it.putExtra("from", 3);
		                                startActivity(it);
		                            }
		                        }
		                    });
						}else{
							AppLog.Loge("不是主人，未绑定宠物，点击无效");
							AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), null);
						}
					}
				}
			}
		});
	}

	private void LookCollarSportData(){
		AppDataPointUtils.saveOnePoint(1,"activity");
		AppLog.Loge("点击C4，查看更多运动数据");
		// Opens the sport chart web page built from the device code and the user token.
		Intent it = new Intent(this, WebViewSportDataActivity.class);
		it.putExtra("title",LangComm.getString("CollarDataChat"));
		it.putExtra("html", AppUtils.getC4DataChatUrlStr(mContext,mDevCode,AppUtils.getUserToken(mContext)));

		CollarInforDTO curCollarDto = DataCenter.getInforByCode(mDevCode);
		if(curCollarDto!=null) {
            if (curCollarDto.getIsOpenStepRank() == 1) {
                it.putExtra("mode", 19);
                AppLog.Loge("C4设备，显示排行榜");
            }
        }
		it.putExtra("mode", 19);
		it.putExtra("canOneStepBack", true);
		it.putExtra("canSwipeFinish", false);
		startActivity(it);
	}

	/**
	 * 将地图移动到设备最新位置
	 * @param baseDto 当前设备信息
	 */
	private void moveThePosition(CollarInforDTO baseDto){
		// Animates the map over one second to the collar's cached position, or to the phone
		// position when nothing is cached, at the current DataCenter zoom. It does nothing for a
		// null collar or while isFirstShow waits for a track to be fitted.
		if(baseDto == null){
			return;
		}
		if(isFirstShow){
			return;
		}
		//设备最新位置
		double[] gps = null;
		CollarLocationCacheBean mLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext,baseDto.getDeviceCode());
		if(mLocationCacheBean != null){
			gps = GPSUtil.gps84_To_bd09(mLocationCacheBean.getLat(),mLocationCacheBean.getLon());
		}else{
			gps = GPSUtil.gps84_To_bd09(DataCenter.locationLat,DataCenter.locationLon);
		}
		
		LatLng latLng = new LatLng(gps[0], gps[1]);
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(DataCenter.mapZoom).build();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus),1000);
		// needJumpMark, set by updateLocationImage, is consumed here once the move has started.
		if(needJumpMark){
			theMarkJump();
			needJumpMark = false;
		}
	}

	public static boolean getDarkModeStatus(Context context) {
		// Masks uiMode with UI_MODE_NIGHT_MASK; only UI_MODE_NIGHT_YES counts as dark.
		int mode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		return mode == Configuration.UI_MODE_NIGHT_YES;

	}

    private void getNowRecording(String deviceCode) {
        // Loads the running recording and replaces any open save dialog with a new one for it. The
        // dialog reports back through cancelResponse, delectResponse and saveResponse.
        CollarBiz.getCollarNowRecodeData(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object res) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) res;
                if (mRecodeNow != null) {

                    if (saveTrackRecodeDialog != null) {
                        if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }

                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainActivity22.this);

                    // show is skipped while the activity is finishing.
                    if (!isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }

                }
            }
        });
    }

    private void dissSaveTrackRecodeDialog() {
        // Dismisses only while the activity is alive, but always drops the reference.
        if (saveTrackRecodeDialog != null) {
            if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                saveTrackRecodeDialog.dismiss();
            }
            saveTrackRecodeDialog = null;
        }
    }

    @Override
    public void cancelResponse() {
        // Closing the dialog without saving leaves the recording running.
        AppDataPointUtils.saveOnePoint(1, "cancel");
        dissSaveTrackRecodeDialog();
    }

    @Override
    public void delectResponse(RecodeNowBean mRecodeNow) {
        // Closes the save dialog first and asks for confirmation before deleting.
        AppDataPointUtils.saveOnePoint(1, "delete");
        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"), LangComm.getString("alumb_delete"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondelectRecode(mRecodeNow);
            }
        });
    }

    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        // Sends the recording ID as a one-element JSON array. On success the collar is marked as
        // not recording, the buttons are reset, and the success message closes after 500 ms.
        if (mRecodeNow != null) {
            List<Object> transcribeIds = new ArrayList<>();
            transcribeIds.add(mRecodeNow.getTranscribeId());
            String ids = new Gson().toJson(transcribeIds);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, ids, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object res) {
                    CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (mCollarInforDTO != null) {
                        mCollarInforDTO.setRecording(false);
                        setTrackBacnk();
                    }
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(CollarMainActivity22.this);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String name) {
        // An empty name does nothing; otherwise the recording stops and is saved under that name.
        if (!AppUtils.IsNullString(name)) {
            AppDataPointUtils.saveOnePoint(1, "save");
            ctrlTrackRecord(false, 0, name);
        }
    }

    private void ctrlTrackRecord(boolean isStartTranscribe, long maxTime, String name) {
        // Starts a recording (maxTime in ms) or stops and names one. The map type sent with it is
        // 2 for a non-Chinese app language on a device with Google support, and 1 otherwise.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        int typeTu = 1;// 地图类型，2谷歌，1百度

        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            //英文-地图 默认类型2-谷歌地图
            typeTu = 2;
        } else {
            //默认类型 1-百度地图
            typeTu = 1;
        }

        // The type is forced to 1 when the stored SIM prefix contains 86, the country is CN or the
        // stored country name contains 中国.
        String countryStr=Locale.getDefault().getCountry();
        String countName= SharedPreUtil.getString("countName","");
        String guonw = SharedPreUtil.getString("guonw", "");
        if (guonw.contains("86")||countryStr.equals("CN")){
            typeTu=1;
        } else if(countName.contains("中国")){
            typeTu=1;
        }

        LgqLogPlus.e("保存类型。。3。 " + typeTu + "...." + guonw+"....."+countryStr);

        CollarBiz.setCollarTrackStatus(mDevCode, isStartTranscribe, maxTime, typeTu, name, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object res) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                TrackStatusBean mTrackStatusBean = (TrackStatusBean) res;
                dissSaveTrackRecodeDialog();
                if (mTrackStatusBean != null) {
                    // Starting marks the collar as recording and stores the server's start time.
                    // Stopping without any points shows the failure dialog and hides the banner.
                    if (isStartTranscribe) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatusBean.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (mCollarInforDTO != null) {
                            mCollarInforDTO.setStartTranscribeTime(mTrackStatusBean.getStartTranscribeTime());
                        }
                    } else {
                        boolean hasLocs = mTrackStatusBean.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + hasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);
                        if (!hasLocs) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int drawaId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                            ll_trackRecord.setBackgroundResource(drawaId);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("trackRecodeSystemFail"), null);
                        } else {
                            showTrackRecordStatus(false);
                        }

                    }

                    // In both cases the collected points are dropped. The track poll is then
                    // started at once with the new start time, or stopped by flag 1, which also
                    // removes the drawn track.
                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();
                    }
                    CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (mCollarInforDTO != null) {
                        if (isStartTranscribe) {
                            mCollarInforDTO.setRecording(true);
                            startTime = mCollarInforDTO.getStartTranscribeTime();
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);
                        } else {
                            mCollarInforDTO.setStartTranscribeTime(0);
                            startTime = 0;
                            mCollarInforDTO.setRecording(false);
                            taskRunnable.setFalg(1);
                        }
                    }
                }
            }
        });
    }

    private void initLocationError() {
        // Lists collars with no work info, or with work info saying there is no location yet; the
        // list view starts invisible.
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            CollarLocationErrorBean mCollarLocationErrorBean;
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO mCollarInforDTO = DataCenter.collarList.get(i);
                mCollarLocationErrorBean = new CollarLocationErrorBean();
                mCollarLocationErrorBean.setDeviceCode(mCollarInforDTO.getDeviceCode());
                mCollarLocationErrorBean.setDeviceNickName(mCollarInforDTO.getDeviceName());
                mCollarLocationErrorBean.setClose(false);
                if (mCollarInforDTO.getWorkInfo() != null) {
                    if (!mCollarInforDTO.getWorkInfo().isHasLocation()) {
                        mLocationErrorList.add(mCollarLocationErrorBean);
                    }
                } else {
                    mLocationErrorList.add(mCollarLocationErrorBean);
                }
            }

        }
        AppLog.Loge("出现定位异常的设备有：" + mLocationErrorList.size() + "台");

        sv_Location_error.setVisibility(View.INVISIBLE);
    }

    private void updataLocationError() {
        // Replaces the names in the error list with the current nicknames from the device list
        // before redrawing.
        if (mLocationErrorList != null && mLocationErrorList.size() > 0) {
            for (int i = 0; i < mLocationErrorList.size(); i++) {
                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mLocationErrorList.get(i).getDeviceCode(), AppContext1.DeviceList);
                if (mDeviceInfo != null) {
                    AppLog.Loge("覆盖名字为：" + mDeviceInfo.getNickName());
                    mLocationErrorList.get(i).setDeviceNickName(mDeviceInfo.getNickName());
                }
            }
            mLocationErrorAdapter.setData(mLocationErrorList);
            mLocationErrorAdapter.notifyDataSetChanged();
        }
    }

    private void showLocation(CollarInforDTO mCollarInforDTO, boolean isByClick) {
        // Starts polling for a new collar position after these checks: network, service, collar
        // online (checked without a dialog), and the collar's location switch (with a dialog only
        // when tapped). A request that is already running is not restarted.
        if (!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        if (mCollarInforDTO != null && !mCollarInforDTO.isHasService()) {
            PermisstionUtils.HasServie(this, mCollarInforDTO.isHasService(), mDevCode);
            return;
        }

        if (EveryWhereCamera.isCollarOfflineNoDialog(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList))) {
            return;
        }

        if (judageLocationStatus(isByClick)) return;

        if (!isRunning) {
            locationMode = CollarBiz.operateCode_real;
            LgqLogPlus.d("开始定位");
            // The location button turns into a looping gif until updateLocationImage sets the
            // still image back.
            int drawaId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_gif_night : R.drawable.ic_c4_location_gif;
            iv_Location.setImageResource(drawaId);
            GifDrawable gifDrawable = (GifDrawable) iv_Location.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(0xFFFF);
            // needJumpMark is cleared here and set again by updateLocationImage when the request
            // ends.
            needJumpMark = false;
            onCreateHeartCollarLocation_Dev();
        }

    }

    //获取定位：先按 operateCode_real 请求，未得到最终结果时改为 operateCode_query
    private void getLocation(boolean isByClick) {
        // Only an online collar is queried; for others this poll round passes without a request.
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDeviceInfo != null && mDeviceInfo.Status.equals(LangComm.getString("online"))) {
            AppLog.Loge("lcoation", locationMode);
            if (isByClick) {
                mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
            }
            String curApiTimeStr = "";
            // Real mode sends the time of the last known position, and query mode sends an empty
            // string.
            if (locationMode.equals(CollarBiz.operateCode_real)) {
                //real 模式下传入设备工作信息中的时间
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null && mCollarInforDTO.getWorkInfo() != null) {
                    curApiTimeStr = mCollarInforDTO.getWorkInfo().getTime() + "";
                }
            }


            CollarBiz.getCurLoction(mDevCode, locationMode, curApiTimeStr, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    if (isByClick) {
                        HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object res) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    LocationPushData mLocationPushData = (LocationPushData) res;
                    if (mLocationPushData != null) {
                        if (locationMode.equals(CollarBiz.operateCode_real)) {
                            // Every real-mode reply resets the baseline time, including replies
                            // that are not final.
                            lastLocUpdateTime_real = mLocationPushData.getLastLocUpdateTime();
                        }
                        AppLog.Loge("lcoation", mLocationPushData.toString());
                        // A final real result ends the polling and applies the position after 3000
                        // + (nextInt(4000) % 1001) ms, between 3.0 and 4.0 s. For example, nextInt
                        // returning 2500 gives 2500 % 1001 = 498, so the delay is 3498 ms.
                        if (locationMode.equals(CollarBiz.operateCode_real) && mLocationPushData.isFinalResult() != null && mLocationPushData.isFinalResult()) {
                            AppLog.Loge("定位对比----------重复real，认为新定位----------");
                            //定位成功 将定位次数清零
                            countTime_Location = 0;
                            //定位成功，不用再查询后台，清除定时查询对象
                            if (mHandler_heartCollarLocation_Dev != null) {
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            //随机延时后更新定位
                            long delayMillis = 3000 + new Random().nextInt(4000) % (5000 - 4000 + 1);

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isRunning = false;
                                    LgqLogPlus.d("开始定位成功");
                                    successFindNewLocation(mLocationPushData);
                                    EventBus.getDefault().postSticky(new EBFragment(1544, mLocationPushData));
                                }
                            }, delayMillis);
                        } else {
                            //改为查询后台
                            locationMode = CollarBiz.operateCode_query;
                            // From here on the poll runs in query mode, and a reply time of 0
                            // decides nothing. Example: a real reply with time 1000 sets the
                            // baseline; a query reply with 1000 counts as old and polling goes on;
                            // 1200 counts as new and is applied; 900 ends the request as failed.
                            if (mLocationPushData.getLastLocUpdateTime() != 0) {
                                if (lastLocUpdateTime_real == mLocationPushData.getLastLocUpdateTime()) {
                                    AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                                } else if (lastLocUpdateTime_real < mLocationPushData.getLastLocUpdateTime()) {
                                    AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                    //定位成功 将定位次数清零
                                    countTime_Location = 0;
                                    isRunning = false;
                                    //定位成功，不用再查询后台，清除定时查询对象
                                    if (mHandler_heartCollarLocation_Dev != null) {
                                        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                        mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                    }
                                    LgqLogPlus.d("开始定位成功11");
                                    successFindNewLocation(mLocationPushData);
                                    EventBus.getDefault().postSticky(new EBFragment(1544, mLocationPushData));
                                } else {
                                    AppLog.Loge("定位对比----------时间不相等，认为定位失败----------" + "locationTime：" + locationTime + "---LastLoc:" + mLocationPushData.getLastLocUpdateTime());
                                    updateLocationImage();
                                    //定位结束 将定位次数清零
                                    countTime_Location = 0;
                                    isRunning = false;
                                    //定位失败，不再查询后台，清除定时查询对象
                                    if (mHandler_heartCollarLocation_Dev != null) {
                                        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                        mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                    }
                                    LgqLogPlus.d("开始定位失败");
                                    //界面不在后台的时候，不提示。
                                    if (!isFinishing() && actvityIsFront) {
                                        ToastView.bottomShowCollor(CollarMainActivity22.this, LangComm.getString("get_location_failure"));
                                    }
                                    EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void successFindNewLocation(LocationPushData mLocationPushData) {
        //成功，替换
        setNewLocation(mLocationPushData);
        // After the position is applied, the baseline becomes that position's own time. The map
        // follows the collar unless the user has touched the screen recently.
        updateLocationImage();
        lastLocUpdateTime_real = mLocationPushData.getTime();
        //界面不在后台的时候，不提示。
        if (!isFinishing() && actvityIsFront) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
            if (!isTouchMap) {
                //未操作地图时，移动到设备位置
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null) {
                    moveThePosition(mCollarInforDTO);
                }
            }
        }
    }

    private void setMarkBacnk() {
        // The mark button is lit when tracking is on and normal when it is off or unknown; the
        // collar's marker is refreshed too.
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) return;
        Boolean onOffTrack = dto.getOnOffTrack();
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (onOffTrack != null) {
            if (onOffTrack) {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                ll_mark.setBackgroundResource(a);
            } else {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(a);
            }
        } else {
            int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
            ll_mark.setBackgroundResource(a);
        }
        upMarker(dto);
        if (EveryWhereCamera.isCollarOfflineNoDialog(CollarMainActivity22.this, mDeviceInfo)) {
        }
    }

    private boolean judageLocationStatus(boolean isJump) {
        // Returns true, which stops the caller, when the collar's location switch is off. With
        // isJump the user is offered the location settings, opened with isMain. An unknown collar
        // returns false.
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto != null && !dto.getOnOffLoc()) {
            if (isJump) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(CollarMainActivity22.this, CollarSetLocationActivity.class);
                        mIntent.putExtra("device_code", mDevCode);
                        mIntent.putExtra("isMain", true);
                        startActivity(mIntent);
                    }
                });
            }
            return true;
        }
        return false;
    }

    private void setTrackBacnk() {

        // Shows the selected collar's recording state on the button and the banner, and keeps
        // TaskRunnable in step with it.
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO == null) return;
        Boolean isrecoding = inforDTO.isRecording();
        if (isrecoding != null) {
            if (isrecoding) {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
                ll_trackRecord.setBackgroundResource(a);
                ll_trackRecordShow.setVisibility(View.VISIBLE);
                showTrackRecordStatus(true);
            } else {
                int b = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(b);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        } else {
            int c = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(c);
            ll_trackRecordShow.setVisibility(View.GONE);
        }

        // flag 0 keeps the runnable polling, flag 1 stops it
        if (isrecoding != null) {
            // A running recording restarts the poll at once from the stored start time. Anything
            // else sets flag 1, which removes the drawn track.
            if (isrecoding) {
                startTime = inforDTO.getStartTranscribeTime();
                taskRunnable.setFalg(0);
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }


    }

    private void onOrMark() {
        // Tracking on opens the look-for-pet map. Tracking off or unknown needs the collar online
        // and then asks the server to switch it on.
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) return;
        Boolean onOffTrack = dto.getOnOffTrack();
        if (onOffTrack != null) {
            if (onOffTrack) {
                openCollarLookForPet();
            } else {
                //打开寻宠(打点) 需要上线
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList)))
                    return;
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            //打开寻宠(打点)
            if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList)))
                return;
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }
    }

    public void setTrackStatus(final String onOrOff) {
        // On failure the mark button goes back to how it looked before the request.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int codeStatus, String failMes) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, codeStatus, failMes);
                if (onOrOff.equals("on")) {
                    //处理失败，恢复标志
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(a);
                } else {
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(a);
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (onOrOff.equals("on")) {
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(a);

                    MakerBean makerBean = (MakerBean) data;
                    if (makerBean != null && dto != null) {
                        dto.setStartTrackTime(makerBean.getStartTrackTime());
                        long downCurrentLookPetMaxTime = dto.getEnabledTrackMaxTime();
                        long cacheCurrentLookPetMaxTime = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);
                        AppLog.Loge("获取寻宠缓存时间为：" + cacheCurrentLookPetMaxTime);
                        // The server's maximum tracking time is compared with the value last
                        // cached for this device. A value of 0 or the same value opens the map
                        // directly; a new value is cached and shown first. It is divided by 60.0
                        // for display, so 900 gives 15.0 before formatting.
                        if (downCurrentLookPetMaxTime == 0 || downCurrentLookPetMaxTime == cacheCurrentLookPetMaxTime) {
                            openCollarLookForPet();
                        } else {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, downCurrentLookPetMaxTime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String minutes = AppUtils.dealDoubleNumber("" + (double) downCurrentLookPetMaxTime / 60.0);
                            String content = String.format(LangComm.getString("OpenLookForPetNotice"), minutes);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), content, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        openCollarLookForPet();
                                }
                            });
                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(a);
                }
                upMarker(dto);

                // The DTO's tracking flag and start time follow the request that succeeded.
                if (dto != null) {
                    if ("on".equals(onOrOff)) {
                        dto.setOnOffTrack(true);
                    } else {
                        dto.setStartTrackTime(0L);
                        dto.setOnOffTrack(false);
                    }
                }
            }
        });
    }

    private void openCollarLookForPet() {
        // Chooses the Baidu or the Google map screen. The first test reads as (Chinese app
        // language and country CN) or no Google support. Otherwise Baidu is still used when the
        // SIM prefix contains 86, the stored country name contains 中国, or the country is CN.
        Intent intent = null;
        Locale locale = Locale.getDefault();
        String lang = locale.getCountry();

        String quhao_simNet = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(lang) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else {
            if (quhao_simNet.contains("86") || countName.contains("中国")
                    || lang.equals("CN")) {
                intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
            } else {
                intent = new Intent(mContext, CollarLookPetGoogleActivity.class);
            }
        }
        // Hands over the current DeviceInfo under mDeviceInfo.
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle2);
        startActivity(intent);
    }


    public void getMarks(String devCode, long startTime) {
        // Requests the history from the day-adjusted start time up to the time given by
        // currentTimeAdd(1). Failures are ignored, and the next poll tries again.
        long startTime2 = AppUtils.dealWithTimeToday(startTime);
        long endTime = AppUtils.currentTimeAdd(1);
        String strToken = AppUtils.getUserToken(this);
        CollarBiz.getLocationHistory(devCode, "" + startTime2, "" + endTime, strToken, new MyNetBack() {
            @Override
            public boolean onFail(int codeStatus, String failMes) {
                return false;
            }

            @Override
            public void onSuccess(Object data) {

                List<HistoryLocationBean> list = (List<HistoryLocationBean>) data;
                // An empty reply leaves the map unchanged.
                if (list != null && list.size() > 0) {

                    dealWithDuplicate(list);
                    setDataToMap(historyLocationBeans);

                }
            }
        });
    }

    private void dealWithDuplicate(List<HistoryLocationBean> dataList){
        // Adds each new point whose time is not already present; with an empty store the whole
        // reply is taken. Example: stored times {10, 20} and reply times {20, 30} leave {10, 20,
        // 30}.
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    boolean isExist = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime()==dataList.get(i).getTime()) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist == false) {
                        historyLocationBeans.add(dataList.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(dataList);
            }
        }
    }

    private void setDataToMap(List<HistoryLocationBean> list) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + list.size());
        // Redraws only when the point count changed or the counter is 0, removing the old line,
        // point markers and start marker first.
        if (historyShowMarkCount == 0 || historyShowMarkCount != list.size()) {
            AppLog.Loge("重新绘制轨迹");
            historyShowMarkCount = list.size();
            if (mPolyline != null) {
                mPolyline.remove();
            }
            if (mPolyAllPostion != null) {
                for (int i = 0; i < mPolyAllPostion.size(); i++) {
                    mPolyAllPostion.get(i).remove();
                }
            }
            if (startMarker != null) {
                startMarker.remove();
            }

            if (list != null && list.size() > 0) {

                // The newest point, the last one in the list, becomes the collar's position, cache
                // entry and marker.
                HistoryLocationBean historyLocation = list.get(list.size() - 1);
                startTime = historyLocation.getTime();

                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null) return;
                RealLocation scoketCollar = dto.getWorkInfo();
                if (dto != null && scoketCollar != null) {
                    scoketCollar.setLat(historyLocation.getLat());
                    scoketCollar.setLon(historyLocation.getLon());
                    scoketCollar.setTime(historyLocation.getTime());
                    scoketCollar.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, scoketCollar);
                    upLoctionOrStatu(mDevCode);
                }

            }
            // Points are drawn as numbered markers.
            drawTrackWithMark(list);
        } else {
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
        }

    }

    //画轨迹
    private void drawTrackRectify(List<HistoryLocationBean> list) {
        // Sends the points as WGS84 with times in seconds (ms / 1000) to the track correction
        // service. The returned points are drawn as they come, and a failure or an empty reply
        // falls back to drawTrackNoRectify.
        List<LatLng> reultList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            List<TrackrectIn> inlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HistoryLocationBean locationBean = list.get(i);
                TrackrectIn in = new TrackrectIn();
                in.setCoord_type_input("wgs84");
                in.setLatitude(locationBean.getLat());
                in.setLongitude(locationBean.getLon());
                in.setLoc_time(locationBean.getTime() / 1000);
                inlist.add(in);
            }

            String trajectoryStr = new Gson().toJson(inlist);
            AppLog.Loge("轨迹纠偏前点个数：" + inlist.size() + "--纠偏的数据：\n" + trajectoryStr);
            CollarBiz.getTrackrectifyList(trajectoryStr, new MyNetBack() {
                @Override
                public boolean onFail(int codeStatus, String failMes) {
                    AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
                    drawTrackNoRectify(list);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    AppLog.Loge("轨迹纠偏接口成功");
                    TrackrectifyBean trackrectifyBean = (TrackrectifyBean) data;
                    if (trackrectifyBean != null && trackrectifyBean.getPoints() != null && trackrectifyBean.getPoints().size() > 0) {
                        List<Trackrect> rectList = trackrectifyBean.getPoints();
                        AppLog.Loge("轨迹纠偏后点个数：" + rectList.size());
                        for (int i = 0; i < rectList.size(); i++) {
                            LatLng latLng=new LatLng(rectList.get(i).getLatitude(), rectList.get(i).getLongitude());
                            reultList.add(latLng);
                        }
                        drawTrack(reultList);
                    }else{
                        AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
                        drawTrackNoRectify(list);
                    }

                }
            });

        }

    }

    private void drawTrackNoRectify(List<HistoryLocationBean> list) {
        // Converts each point from WGS84 to BD09 and draws the result.
        List<LatLng> reultList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistoryLocationBean locationBean = list.get(i);
                double[] xy=GPSUtil.gps84_To_bd09(locationBean.getLat(), locationBean.getLon());
                LatLng latLng=new LatLng(xy[0], xy[1]);
                reultList.add(latLng);
            }
        }
        drawTrack(reultList);

    }

    private void drawTrack(List<LatLng> list) {
        // Places the start marker on the first point. On the first drawing after a recording
        // starts, the map fits the track, and 2.5 s later it returns to the saved zoom on the
        // collar unless the user touched the screen.
        if (list != null && list.size() != 0) {
            // 以下步骤绘制
            LatLng p0 = list.get(0);
            BitmapDescriptor markerIcons3 = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);

            MarkerOptions option3 = new MarkerOptions()
                    .position(p0)
                    .icon(markerIcons3);

            startMarker = (Marker) baiduMap.addOverlay(option3);
            startMarker.setDraggable(false);
            startMarker.setPerspective(false);

            if (isFirstShow) {
                isFirstShow = false;
                baiduMap.animateMapStatus(SetLatLngBounds(mContext, list, mapView));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTouchMap) {
                            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                            if (dto != null) {
                                DataCenter.mapZoom = firstShowMapZoom;
                                moveThePosition(dto);
                            }
                        }
                    }
                }, 2500);
            }

            // A line needs at least two points; every point uses texture index 0, the single red
            // road texture.
            if (list.size() >= 2) {
                List<BitmapDescriptor> customTextureList = new ArrayList<>();
                customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
                List<Integer> mTextureIndexs = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    mTextureIndexs.add(0);
                }

                PolylineOptions polylineOption = new PolylineOptions().textureIndex(mTextureIndexs)
                        .customTextureList(customTextureList)
                        .dottedLine(true)
                        .color(getResources().getColor(R.color.app_khaki))
                        .width(15)
                        .points(list);

                mPolyline = baiduMap.addOverlay(polylineOption);
            }

        } else {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
        }

    }

    /**
     * 画点 Marker
     */
    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        // Rebuilds the point markers. Point i gets the number i + 1, its time and number in
        // extraInfo, and a 30 dp icon.
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        if (historyLocationBeans == null || historyLocationBeans.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        LatLng point;
        List<LatLng> points = new ArrayList<LatLng>();
        List<OverlayOptions> mPolyAllPostion = new ArrayList<>();
        //显示所有位置点
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean bean = historyLocationBeans.get(i);
            //需要将谷歌的gps数据转化为百度的gps数据,才可以正确的显示位置
            double[] b = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
            point = new LatLng(b[0], b[1]);
            points.add(point);
            BitmapDescriptor mPolylinePointBitmap = BitmapDescriptorFactory
                    .fromBitmap(AppUtils
                            .imageScale(getMarkViewBitmap(i + 1, false),
                                    AppUtils.dp2Px(mContext, 30),
                                    AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            bundle.putString("time", AppUtils.timeDateFormatNotSec(bean.getTime() / 1000));
            bundle.putInt("position", i + 1);

            OverlayOptions options = new MarkerOptions()
                    .position(point)
                    .extraInfo(bundle)
                    .draggable(false)
                    .perspective(false)
                    .icon(mPolylinePointBitmap);
            mPolyAllPostion.add(options);
        }
        // addOverlays returns the overlays in order. They replace the field so the next redraw can
        // remove them, and they fill markers for selection.
        this.mPolyAllPostion = baiduMap.addOverlays(mPolyAllPostion);
        for (int j = 0; j < this.mPolyAllPostion.size(); j++) {
            Marker m = (Marker) this.mPolyAllPostion.get(j);
            markers.add(m);
        }
        // Same first fit and delayed return to the saved zoom as drawTrack.
        if (isFirstShow) {
            isFirstShow = false;
            baiduMap.animateMapStatus(SetLatLngBounds(mContext, points, mapView));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null) {
                            DataCenter.mapZoom = firstShowMapZoom;
                            moveThePosition(dto);
                        }
                    }
                }
            }, 2500);
        }
    }

    /**
     * 根据图片上的数字生成Bitmap
     */
    public Bitmap getMarkViewBitmap(int num, boolean selectStatus) {
        // Numbers under 100 use the small badge and 100 or more the wide one; the selected style
        // replaces both.
        View markView = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tvNum = (TextView) markView.findViewById(R.id.tv_num);
        if (!selectStatus) {
            if (num < 100) {
                tvNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tvNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tvNum.setText(num + "");
        // Measured with an unspecified size so the view takes its natural size, then laid out at
        // that size so the drawing cache holds the whole badge.
        int forDemo = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        markView.measure(forDemo, forDemo);
        markView.layout(0, 0,
                markView.getMeasuredWidth(),markView.getMeasuredHeight());
        markView.buildDrawingCache();
        //通过控件的缓存获取Bitmap图片
        return markView.getDrawingCache();
    }

    private void selectMarkPosition(int viewId) {
        // viewId is a 1-based point number, and 0 means none. Selecting the same point again does
        // nothing. Otherwise the previous point gets its normal icon back, the new one moves on
        // top with the selected icon, and its bubble opens.
        if (viewId == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }
        HistoryLocationBean bean = historyLocationBeans.get(viewId - 1);
        if (selectPosOld == viewId) {
            return;
        }
        if (markers == null || markers.size() <= 0) {
            return;
        }
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (i == viewId - 1) {
                //恢复上一个样式
                if (selectPosOld != 0) {
                    BitmapDescriptor mPolylinePointBitmap = BitmapDescriptorFactory
                            .fromBitmap(AppUtils
                                    .imageScale(getMarkViewBitmap(selectPosOld, false),
                                            AppUtils.dp2Px(mContext, 30),
                                            AppUtils.dp2Px(mContext, 30)));
                    markers.get(selectPosOld - 1).setIcon(mPolylinePointBitmap);
                }
                marker.setToTop();
                Bitmap markBitmap = getMarkViewBitmap(viewId, true);
                selectPosOld = viewId;
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(AppUtils
                                .imageScale(markBitmap,
                                        AppUtils.dp2Px(mContext, 30),
                                        AppUtils.dp2Px(mContext, 30))));
                showInfoWindow(marker);
                break;
            }
        }
    }
    private void showInfoWindow(Marker marker) {
        //气泡布局
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        TextView time = (TextView) view.findViewById(R.id.item_history_time);
        Bundle bundle = marker.getExtraInfo();
        String timestr = bundle.getString("time");
        int position = bundle.getInt("position");
        if (bundle != null && StringUtils.isEmpty(timestr) == false) {
            time.setVisibility(View.VISIBLE);
            time.setText(timestr);
        }
        // The bubble is offset by -70 pixels on the y axis from the marker's position.
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        //显示气泡
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 生成一个区域，并且设置这个区域可见
     */
    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> latLngList, MapView mapView) {
        // Fits all points into the map size minus 200 dp. For example, a 1080 px wide map at 3 px
        // per dp fits the points into 1080 - 600 = 480 px.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //多个点设置区域
        for (LatLng latLng : latLngList) {
            builder = builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        int padding = AppUtils.dp2Px(context, 200);
        return MapStatusUpdateFactory.newLatLngBounds(latLngBounds, mapView.getWidth() - padding, mapView.getHeight() - padding);
    }
    private void setMark(List<LatLng> listMark, int num, boolean isLast) {
        //定义Maker坐标点
        LatLng point = listMark.get(num);
        //构建Marker图标
        BitmapDescriptor bitmap;
        if (isLast) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        }
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /*************************************气氛灯点击逻辑**************************************/

    private void closeAllLedControl(final String open, String r, String g) {
        // Sends the light switch with r and g passed through. Success shows a hint, sets the
        // button and stores the state in the DTO; failure shows the button for the state before
        // the request.
        AppLog.Loge("灯的开关设置，---" + open);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, r, open, "", g,
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object arg0) {
                        mProgressDialog.dismiss(CollarMainActivity22.this);
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if (!AppUtils.IsNullString(open)) {
                            if (open.equals("on")) {
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                int resId = R.drawable.collar_main_led_2;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                            DataCenter.getInforByCode(mDevCode).setOnoffClfLight(open);
                        }
                    }

                    @Override
                    public boolean onFail(int errorNo, String strMsg) {
                        mProgressDialog.dismiss(CollarMainActivity22.this);
                        HttpToast.ToastDefault(CollarMainActivity22.this, errorNo, strMsg);
                        if (!AppUtils.IsNullString(open)) {
                            if (open.equals("on")) {
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                int resId = R.drawable.collar_main_led_2;
                                if(AppUtils.getDarkModeStatus(mContext)){
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                        }
                        return false;
                    }
                });
    }

    private void showHintInfo(String msg) {
        ToastView.bottomShowCollor(CollarMainActivity22.this, msg);
    }

    /**************************************************************************/
    private void onFenceClick(boolean isOpenBtnClick) {
        // Works from the fence list cached in DataHelper. An empty cache triggers a fetch that
        // toggles only for a button click, so a call that is not a click only makes sure the list
        // is loaded.
        fenceListBeans = DataHelper.getFenceData();
        if (fenceListBeans.size() == 0) {
            getFenceListData(isOpenBtnClick);
            return;
        }
        if (isOpenBtnClick) {
            boolean tar = false;
            if (!StringUtils.isEmpty(mDevCode)) {
                // 只有最后一条围栏的设备号决定结果
                for (int i = 0; i < fenceListBeans.size(); i++) {
                    tar = mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                }
            }
            // A list that is not this collar's is fetched again before toggling.
            if (!tar) {
                // 重新获取围栏列表
                getFenceListData(isOpenBtnClick);
            } else {
                openOrCloseFence(fenceListBeans);
            }

        }

    }

    /**
     * 获取围栏列表
     */
    private void getFenceListData(final boolean isOpenBtnClick) {
        // Refreshes the cache and, for a button click, toggles the fence.
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String strMsg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                return false;
            }

            @Override
            public void onSuccess(Object arg0) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                List<FenceListBean> data = (List<FenceListBean>) arg0;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                AppLog.Loge("围栏数据", fenceListBeans.toString());
                if (isOpenBtnClick) {
                    openOrCloseFence(fenceListBeans);
                }

            }
        });
    }

    /**
     * 显示弹窗时，重新获取一下固定围栏
     */
    private void reflashFenceDataShowPop(String mDevCode) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        // The popup opens only after a successful reload; a failure leaves it closed.
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object arg0) {
                List<FenceListBean> list = (List<FenceListBean>) arg0;
                DataHelper.setFenceListBean(list);
                //更新过后显示弹窗
                openFenceClick();
            }

            @Override
            public boolean onFail(int errorNo, String strMsg) {
                return false;
            }
        });
    }

    //开关围栏文字状态面板
    private void openOrCloseFence(List<FenceListBean> list) {
        // A fence that is on is switched off straight away. When it is off, the intro dialog shows
        // once per device while COLLAR_FENCE_NOTICE is set; otherwise the popup opens after a
        // reload.
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) {
            return;
        }
        String onOffStr = dto.getFenceStatus();
        if ("on".equals(onOffStr)) {
            // 关围栏
            contrlFence("off", dto);
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            // 开围栏
            boolean isNeedFlag = SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE" + ":" + mDevCode, false);
            if (isNeedFlag) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE" + ":" + mDevCode, false);
                if (!isFinishing()) {
                    if (fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                        fenceShowDialog.show();
                    }
                }
            } else {
                showOpenFence();
            }
        }
    }

    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        // Hides the keyboard before the popup reloads and opens.
        hideInput(this);
        //重新获取一下设备围栏数据
        reflashFenceDataShowPop(mDevCode);
    }

    private void openFenceClick() {
        // Skipped once the activity is finishing or, from API 17, destroyed, because the reload
        // reply can arrive late.
        if (this.isFinishing() || android.os.Build.VERSION.SDK_INT >= 17 && this.isDestroyed() ){
            return;
        }
        // Clears the reopen flag, closes an open popup and creates the popup only when it does not
        // exist yet. Its listeners and lists are set again on every opening.
        fencePopWinNeedShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView,
                Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);

        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "cancelFence");
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("quwei");
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                fencePopWinNeedShow = true;
                CollarFenceSettingNewActvitiy.naviToAct(CollarMainActivity22.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });
        // list holds all fences including the follow fence, while fenceListBeans holds only the
        // fixed fences, which the adapter and the fixed toggle use.
        final List<FenceListBean> list = DataHelper.getFenceData();
        List<FenceListBean> fenceListBeans = DataHelper
                .getRemoveFollowFence(DataHelper.getFenceData());
        final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        dealWithPopFenceData(fenceListBeans, dto);
        setFollowFence(list,dto);
        customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        setGudingFence(fenceListBeans);
        canClickOpenFenceBtn();
        ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the fence needs the collar online.
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this,deviceInfo)){
                    return;
                }
                contrlFence("on", dto);
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        //上部分监听
        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the dimmed top area closes the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    /**
     * 设置围栏里的跟随围栏信息内容
     *
     * @param listFence
     */
    private void setFollowFence(final List<FenceListBean> listFence, final CollarInforDTO dto) {
        // Finds the follow fence in the full list, shows its distance and state, and wires its
        // toggle. followIsOn copies the fence's status here and again after each change.
        fenceFollow = DataHelper.getFenceFollow(listFence);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            //1、围栏名称及其是否选中选项赋值
            ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance") + " ");
            ((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer)).setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");

            //2、状态选中选项赋值

            /**
             * 设置跟随围栏的状态
             */
            followIsOn = fenceFollow.isStatus();
            if (followIsOn) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                        setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                        setImageResource(R.drawable.toggle_btn_unchecked_min);
            }

        } else {
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        }

        //3、围栏的选中状态
        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the master fence on, the tap goes through needShowHint. With it off, a
                // running follow fence is switched off; otherwise, once GPS is on (checked from
                // API 27), the fixed fences are switched off and then the follow fence on.
                if (dto == null) {
                    return;
                }
                //因为跟随围栏也是有点中的、这样读取的数据是有误的，所以跟随的数据自己另外加个记录
                if ("on".equals(dto.getFenceStatus())) {//正常读取的数据
                    //批量关闭
                    needShowHint(listFence, dto);
                } else {//另外加的跟随的数据
                    if (followIsOn) {//跟随点中
                        //关闭跟随
                        onOffStatus(listFence, fenceFollow.getFenceID(), -1, "false", false, true);
                    } else {
                        boolean canTo = openGps();
                        if (canTo) {
                            //批量关闭固定围栏后开启跟随
                            offFenceStability(listFence, true);
                        }

                    }
                }
            }
        });

    }


    /**
     * 判断gps是否打开
     *
     * @return true 表示开启
     */
    private boolean openGps() {
        // Only from API 27 is the GPS provider checked; a disabled provider shows the settings
        // prompt and returns false.
        boolean isOpea = true;
        if (Build.VERSION.SDK_INT >= 27) {
            isOpea = isOPen(mContext);
            if (!isOpea) {
                showGpsAlert(mContext);
                return isOpea;
            }
        }
        return isOpea;
    }

    /**
     * 弹出框--提示进入设置打开gps
     *
     * @param context
     */
    public void showGpsAlert(final Context context) {
        // The context must be an Activity, and nothing is shown while it is finishing. The second
        // button opens the system location settings.
        final Activity activity = (Activity) context;
        if (activity.isFinishing())
            return;

        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断gps是否打开
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        // Checks only the GPS provider, not network location.
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }

        return false;

    }


    /**
     * Counts the enabled fences in the given list. With none, offFenceStability finds nothing to
     * disable and sets the follow fence off, and "fence_main_off" then switches the master fence
     * off through reFreshFenc. With the follow fence on, only it is switched off. Otherwise the
     * enabled fences are disabled and the follow fence is switched on.
     */
    private void needShowHint(final List<FenceListBean> listData, final CollarInforDTO dto) {
        if (dto == null) {
            return;
        }
        List<FenceListBean> listDataSecond = listData;
        int onFenceCount = 0;
        if (listDataSecond.size() > 0) {//统计开启中的围栏数量
            for (int i = 0; i < listDataSecond.size(); i++) {
                if (listDataSecond.get(i).isStatus()) {
                    onFenceCount++;
                }

            }
        }
        if (onFenceCount == 0) {//直接操作固定的
            offFenceStability(listData, false);
            EventBus.getDefault().post("fence_main_off");
            return;
        } else if (followIsOn) {//跟随开启的前提下
            //关闭跟随
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            return;
        }
        offFenceStability(listData, true);

    }

    /**
     * 判断数据是否超过一个-是不是最后一个没关闭的
     *
     * @param listData
     * @param dto
     * @param selectFencePopPosition
     */
    private void judgeIsLastNoOffFence(final List<FenceListBean> listData, final CollarInforDTO dto, final int selectFencePopPosition, final boolean isChecked) {
        // Disabling a fixed fence: when it is the last enabled one and the master fence is on, the
        // user confirms first; otherwise it is disabled directly.
        if (dto == null) {
            return;
        }
        //需要判断开启数量为1的情况
        int onFenceCount = 0;
        if (listData.size() > 0) {//统计开启中的围栏数量
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    onFenceCount++;
                }

            }
        }
        if (onFenceCount == 1) {//只剩一个开启的围栏
            String netFenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(netFenceStatus)) {//不为空
                if ("on".equals(netFenceStatus)) {
                    //手动关闭
                    showUpDataInfo(listData, selectFencePopPosition, isChecked);
                } else {
                    onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);
                }
            } else {
                onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);
            }
        } else {//直接进行关闭
            onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);

        }


    }

    /**
     * 如果跟随开启就关闭跟随的情况下--因为他们依赖的信息、数据是不同状态的
     *
     * @param listData
     */
    private void onffFenceFollow(final List<FenceListBean> listData) {
        // Switches the follow fence off when it exists and is enabled, before a fixed fence is
        // turned on.
        if (fenceFollow != null && fenceFollow.isStatus()) {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
        }
    }

    //关闭所有未关闭的围栏
    private void offFenceStability(final List<FenceListBean> listData, boolean isLastFenceOn) {
        // Collects the enabled fence IDs as a JSON array, such as ["f1","f2"], and disables them
        // together. With none, it goes straight to setting the follow fence to isLastFenceOn,
        // which needs fenceFollow.
        if (listData.size() > 0) {
            List<String> fenceLisd = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    fenceLisd.add(listData.get(i).getFenceID());
                }

            }
            if (fenceLisd.size() > 0) {
                String fencesId = new Gson().toJson(fenceLisd);
                setOffFences(listData, fencesId, isLastFenceOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
            }

        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
        }
    }

    //关闭所有未关闭的围栏
    private void setOffFences(final List<FenceListBean> listData, String fenceId, final boolean isLastOn) {

        // On success every local fence is marked off, the fences are redrawn through
        // "refesh_fence", the popup list and open button are refreshed, and the follow fence is
        // then set to isLastOn. A failure only shows the error.
        if (StringUtils.isEmpty(fenceId)) {
            return;
        }

        CollarBiz.fenceDatch(mDevCode, fenceId, AppUtils.getUserToken(CollarMainActivity22.this), "false", new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                //更新界面展示--列表的展示
                //本地的列表
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).isStatus()) {
                        listData.get(i).setStatus(false);
                    }
                }
                //界面
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                if (fenceFollow != null) {
                    if (isLastOn) {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isLastOn, true);
                    } else {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isLastOn, true);
                    }
                }

            }
        });

    }

    //开启所有未开启的围栏
    private void onFenceStability(final List<FenceListBean> listData, boolean isLastFenceOn) {
        // Mirror of offFenceStability: collects the disabled fence IDs and enables them together.
        if (listData.size() > 0) {
            List<String> fenceLisd = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    fenceLisd.add(listData.get(i).getFenceID());
                }

            }
            if (fenceLisd.size() > 0) {
                String fencesId = new Gson().toJson(fenceLisd);
                setOnFences(listData, fencesId, isLastFenceOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
            }

        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
        }
    }

    //开启所有未开启的围栏
    private void setOnFences(final List<FenceListBean> listData, String fenceId, final boolean isLastOn) {


        // Mirror of setOffFences with status "true".
        if (StringUtils.isEmpty(fenceId)) {
            return;
        }
        CollarBiz.fenceDatch(mDevCode, fenceId, AppUtils.getUserToken(CollarMainActivity22.this), "true", new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                //更新界面展示--列表的展示
                //本地的列表
                for (int i = 0; i < listData.size(); i++) {
                    if (!listData.get(i).isStatus()) {
                        listData.get(i).setStatus(true);
                    }
                }
                //界面
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                if (fenceFollow != null) {
                    if (isLastOn) {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isLastOn, true);
                    } else {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isLastOn, true);
                    }
                }

            }
        });

    }


    /**
     * 围栏状态修改
     *
     * @param postion 列表位置，-1 表示跟随围栏
     * @param status
     * @param isChecked
     */

    private void onOffStatus(final List<FenceListBean> listData, final String fenceID, final int postion, String status, final boolean isChecked, final boolean isFollowFence) {
        // Sends one fence's new status. Failure sets the fence to !isChecked, with position -1
        // meaning the follow fence. Success stores isChecked, redraws through "refesh_fence" and
        // refreshes the popup; for the follow fence, followIsOn, the DTO's follow flag and the
        // toggle image are updated too.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        //更新围栏状态
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceID);
        map.put("status", status);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(CollarMainActivity22.this), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                if (postion != -1) {
                    listData.get(postion).setStatus(!isChecked);
                } else {
                    fenceFollow.setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(CollarMainActivity22.this);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                if (postion != -1) {
                    listData.get(postion).setStatus(isChecked);
                } else {
                    fenceFollow.setStatus(isChecked);
                }
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                if (isFollowFence) {
                    followIsOn = fenceFollow.isStatus();
                    CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                    if (dto != null) {
                        dto.setFollowFence(isChecked);
                    }
                    if (isChecked) {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                                setImageResource(R.drawable.toggle_btn_checked_min);
                    } else {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                                setImageResource(R.drawable.toggle_btn_unchecked_min);
                    }
                }

            }
        });
    }


    /**
     * 关闭最后一个开启的围栏前的提示
     *
     * @param listData
     * @param postion
     * @param isChecked
     */

    private void showUpDataInfo(final List<FenceListBean> listData, final int postion, final boolean isChecked) {
        // Confirming posts "fence_main_off" first, which switches the master fence off through
        // reFreshFenc, and then disables the fence.
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新围栏状态
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);

                    }
                });
    }

    /**
     * With a home fence, the toggle switches all fixed fences off or on together. Without one, the
     * row opens the fence editor, and a tap on the toggle flashes the hint in khaki for 300 ms.
     */
    private void setGudingFence(final List<FenceListBean> listData) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));

        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        //判断是否有固定围栏
        final boolean hasHomeFence = DataHelper.hasHomeFence(listData);
        if (hasHomeFence) {//固定围栏有--按钮可点
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);

        } else {//设置界面跳转
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }

        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasHomeFence) {
                    final TextView tv_noSetHomeFence = (TextView) customView.findViewById(R.id.tv_noSetHomeFence);
                    final View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);

                    tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int tvResId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(tvResId));
                            line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }
                if (gudingIsOn) {
                    //点击批量的关
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(listData, false);
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(listData, false);
                }
            }
        });

    }

    //需要单独抽取出来进行处理---每次进行点击完上面批量围栏和跟随围栏的时候就进行点亮
    private void canClickOpenFenceBtn() {
        // Counts the enabled fixed fences in the cache; any enabled fence sets gudingIsOn and the
        // fixed toggle image. The open button is enabled when the follow fence or any fixed fence
        // is on. Example: two fixed fences, one enabled, and the follow fence off give a count of
        // 1, so the button is enabled.
        int fenceOpenSum = 0;
        List<FenceListBean> listDatass = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        for (FenceListBean it : listDatass) {
            if (it.isStatus()) {
                fenceOpenSum += 1;
            }
        }
        AppLog.Loge("有" + fenceOpenSum + "个围栏设置选中,一共有围栏数：" + listDatass.size());
        if (fenceOpenSum > 0) {
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).
                    setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).
                    setImageResource(R.drawable.toggle_btn_unchecked_min);
        }

        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();
        //固定跟随开关的控制--可点
        if (fenceFollow != null && fenceFollow.isStatus() || fenceOpenSum > 0) {
            //可点
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        } else {
            //不可点
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO dto) {
        // Creates the popup adapter. pos in the callback indexes listData, the list without the
        // follow fence that the adapter also shows. Turning a fence on first switches the follow
        // fence off; turning one off goes through judgeIsLastNoOffFence.
        mFencePopAdapter = new FencePopAdapter(mContext);
        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);//详情列表初始化
        //展示数据
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int pos, boolean isChecked) {
                if (isChecked) {//被选中--直接开启
                    //同时如果跟随围栏处于开启状态就关闭不然数据会被覆盖
                    onffFenceFollow(listData);
                    onOffStatus(listData, listData.get(pos).getFenceID(), pos, "true", isChecked, false);
                } else {//被取消选中
                    //需要判断是否为最后一个开启的围栏
                    judgeIsLastNoOffFence(listData, dto, pos, isChecked);
                }
            }
        });

        if (listData.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }

    }

    //选中围栏跳转的界面选择
    private void toAotherActitvity(FenceListBean fenceBean, int isFollow) {

        // Opens the fence editor: Baidu for a Chinese app language or without Google support. With
        // Google support, the Google editor opens unless the SIM prefix, the stored country name
        // or the country points to China. The fence, when given, and isFollow are passed along.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();


        String guonw = SharedPreUtil.getString("guonw", "");

        String countName = SharedPreUtil.getString("countName", "");

        if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
            Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
            openFenceIntent.putExtra("device_code", mDevCode);
            openFenceIntent.putExtra("isFollowOrhome", isFollow);
            if (fenceBean != null) {
                openFenceIntent.putExtra("fenceBean", fenceBean);
            }
            startActivity(openFenceIntent);

        } else {
            if (AppUtils.isSuportGoogle(this)) {//google服务可用--但是对应错误没处理
                Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewGoolgeActivity.class);
                openFenceIntent.putExtra("device_code", mDevCode);
                openFenceIntent.putExtra("isFollowOrhome", isFollow);
                if (fenceBean != null) {
                    openFenceIntent.putExtra("fenceBean", fenceBean);
                }
                if (guonw.contains("86") || countName.contains("中国") || country.equals("CN")) {
                    Intent openFenceIntent2 = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
                    openFenceIntent2.putExtra("device_code", mDevCode);
                    openFenceIntent2.putExtra("isFollowOrhome", isFollow);
                    if (fenceBean != null) {
                        openFenceIntent2.putExtra("fenceBean", fenceBean);
                    }
                    startActivity(openFenceIntent2);
                } else {
                    startActivity(openFenceIntent);
                }

            } else {
                Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
                openFenceIntent.putExtra("device_code", mDevCode);
                openFenceIntent.putExtra("isFollowOrhome", isFollow);
                if (fenceBean != null) {
                    openFenceIntent.putExtra("fenceBean", fenceBean);
                }
                startActivity(openFenceIntent);
            }

        }
    }

    private void contrlFence(final String finalOnOffStr, CollarInforDTO collarInforDTO) {
        AppLog.Loge("当前的围栏状态：" + finalOnOffStr);
        // Switches the master fence. Success posts EBFragment 1282 and stores the new status. When
        // on, it checks fence state, closes the popup and caches a new non-zero maximum fence
        // time. When off, it removes this collar's overlays and clears its out flag. Fence view,
        // title, gif and list are refreshed in both cases.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                collarInforDTO.setFenceStatus(finalOnOffStr);
                if ("on".equals(finalOnOffStr)) {
                    //立马检查设备的围栏状态
                    double[] currentPostion = new double[2];
                    currentPostion[0] = DataCenter.locationLat;
                    currentPostion[1] = DataCenter.locationLon;
                    checkCollarFenceStatus(currentPostion);

                    if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    //围栏打开
                    OnOffFenceDto onOffFenceDto = (OnOffFenceDto) obj;
                    if (onOffFenceDto != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                        //最大电子围栏时间
                        int enabledFenceMaxTime = onOffFenceDto.getEnabledFenceMaxTime();
                        int collar_fencn_min = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        if (enabledFenceMaxTime != 0 && enabledFenceMaxTime != collar_fencn_min) {
                            SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, enabledFenceMaxTime);
                        }
                    }
                } else {
                    //围栏关闭的情况
                    removeOverly(false);
                    if (isFront) {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    collarInforDTO.setOutFence(false);
                }
                //设置围栏UI
                setFenceView(false);
                dealWithTitleShow();//在这里刷新头部UI
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings result 601 clears the guide flag, hides the controls and runs the guide again.
        // Every result under REQUEST_SET reloads the collars and services.
        if (requestCode == REQUEST_SET) {
            if (resultCode == 601) {
                BleSharedPre.putBoolean(this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet=true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
            reflashAllData();
            getServiceInfo(mDevCode);
        }
    }


    private void setLastTime(CollarInforDTO dto) {
        // Only for the selected collar: shows the cached location time, or the current time scaled
        // by 1000 when the cached time is 0. With nothing cached it says the location is being
        // obtained.
        if (dto == null) {
            return;
        }

        if (dto.getDeviceCode().equals(mDevCode)) {
            CollarLocationCacheBean currentLocation = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());
            if (null != currentLocation) {
                long time = currentLocation.getTime();
                if (time == 0) {
                    time = AppUtils.getNowTime() * 1000L;
                }
                String collarLastTime = AppUtils.dealWithTimeShow(mContext, time);

                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + collarLastTime);
            }else {
                String last_location_time = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + last_location_time);
                LgqLogPlus.e("最后时间11。3333。。。。。" + last_location_time);
            }
        }
    }


    /**
     * Online shows the level image and the number; offline always shows 0%.
     */
    private void setBattery(int battery) {
        //设置电量
        ivBattery.setVisibility(View.VISIBLE);
        if (mDeviceInfo != null && mDeviceInfo.isOnline()) {
            AppUtils.setBatteryApp(ivBattery, battery);
            tvBattery.setText(battery + "%");
        } else {
            //这里是离线状态
            ivBattery.setImageResource(R.drawable.c5_battery_0);
            tvBattery.setText("0%");
        }
    }

    /**
     * 设置设备信号
     *
     * @param sig
     */
    private void setDevSig(int sig) {
        // A signal of 80 or more gives four bars, 60 three, 30 two, above 0 one, and anything else
        // none, so 45 gives two. An offline or unknown device always shows none.
        if (sig >= 80) {
            ivSig.setImageResource(R.drawable.sig4);
        } else if (sig >= 60) {
            ivSig.setImageResource(R.drawable.sig3);
        } else if (sig >= 30) {
            ivSig.setImageResource(R.drawable.sig2);
        } else if (sig > 0) {
            ivSig.setImageResource(R.drawable.sig1);
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }


    private void showIndicate(Marker marker) {
        // Copies the marker's bitmap onto the placeholder and places it so its bottom centre sits
        // on the marker's screen point: a point at (540, 900) and a 60 x 80 view give margins
        // (510, 820).
        boolean isMarkNull = false;
        if (marker == null || marker.getPosition() == null || mapProjection == null) {
            isMarkNull = true;
            AppLog.Loge("发现marker为空不能show操作指引");
        } else {
            //重新设置marker位置
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point point = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            params.setMargins(point.x - ivMarkerPostion.getWidth() / 2, point.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(params);
            ivMarkerPostion.requestLayout();
        }
        //设置引导非已到达
        BleSharedPre.putBoolean(this, "CollarMainActivity22", false);

        // After 300 ms the guide runs through its steps, and the marker step is included only when
        // the marker was found. Completing the guide hides the placeholder and shows the welfare
        // or bind prompt.
        final boolean finalIsMarkNull = isMarkNull;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeanList = new ArrayList<>();
                if (!finalIsMarkNull) {//如果获取到了位置信息，则加入该页面介绍
                    indicateBeanList.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar_guide0"), true));
                }

                indicateBeanList.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));

                indicateBeanList.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));

                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));
                isShowGuide = true;

                IndicateDialog.showIndicate(CollarMainActivity22.this, indicateBeanList, new IndicateDialog.CompleteListen() {

                    @Override
                    public void showBefoer(int position) {
                        Log.e("#########", "showBefoer:" + position);
                    }

                    @Override
                    public void showAfter(int position) {
                        Log.e("#########", "showAfter:" + position);
                    }

                    @Override
                    public void complete() {
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }


    private void showTrackRecordStatus(boolean status) {
        // Recording shows the red badge; stopping resets the button and hides the banner after 2
        // s.
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (status) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int trackSelectBg_resId=AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_select_night:R.drawable.track_record_select;
            ll_trackRecord.setBackgroundResource(trackSelectBg_resId);
        } else {
            int trackNormalBg_resId=AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(trackNormalBg_resId);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }


    private void upLoctionOrStatu(String deviceCode) {
        // Refreshes the collar's marker, refreshes the status box when it is the selected collar,
        // and keeps the selected marker on top.
        CollarInforDTO currentCollar = DataCenter.getInforByCode(deviceCode);
        upMarker(currentCollar);
        if (mDevCode != null&&mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }
        Marker marker = getMarkerByCode(allMarkers,mDevCode);
        if (marker != null) {
            marker.setToTop();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        // Dispatches pushes by eventType, and each type carries its own data object. 1543 starts a
        // location request for the selected collar without the tap dialogs.
        if (event.eventType == 1543) {

            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) {
                showLocation(collarInforDTO, false);
            }
        } else if (event.eventType == 2323) {
            // Light push: stores the new state on the pushed collar, and for the selected one
            // updates the button and shows a hint.
            PushLedDTO ledDTO = (PushLedDTO) event.getData();
            if (ledDTO == null) return;
            AppLog.Loge("更新七彩灯的数据源");
            DataCenter.getInforByCode(ledDTO.getDeviceCode()).setOnoffClfLight(ledDTO.getStatus());
            if (mDevCode.equals(ledDTO.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(ledDTO.getStatus())) {
                    if (ledDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                        ll_led.setBackgroundResource(imageResource);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                        ll_led.setBackgroundResource(imageResource);
                    }
                }
            }
        } else if (event.eventType == 2306) {
            // Location push: applied to the collar. For the selected collar while the track poll
            // runs and it is recording, the point also joins the track, and the map follows unless
            // the user touched the screen.
            LocationPushData locationPushData = (LocationPushData) event.getData();
            setNewLocation(locationPushData);
            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) && locationPushData.getDeviceCode().equals(mDevCode)) {

                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (collarInforDTO != null) {
                    Boolean isRecording=collarInforDTO.isRecording();
                    if (taskRunnable.getFalg()==0&&Boolean.TRUE.equals(isRecording)&&historyLocationBeans!=null) {
                        HistoryLocationBean historyLocationBean=new HistoryLocationBean();
                        historyLocationBean.setDeviceCode(mDevCode);
                        historyLocationBean.setLat(locationPushData.getLat());
                        historyLocationBean.setLon(locationPushData.getLon());
                        historyLocationBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(historyLocationBean);
                        setDataToMap(historyLocationBeans);
                    }
                    if(!isTouchMap)
                    moveThePosition(collarInforDTO);
                }
            }


        } else if (event.eventType == 2307) {

            // Online or offline push. When the selected collar goes offline, the user is reminded
            // about tracking and recording. The status goes into the work info, the marker and the
            // list rows, and all markers are rebuilt.
            CollarOnOffline collarOnOffline = (CollarOnOffline) event.getData();
            if (collarOnOffline == null) return;
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) && collarOnOffline.getDeviceCode().equals(mDevCode)) {
                if (!AppUtils.IsNullString(collarOnOffline.getStatus()) && collarOnOffline.getStatus().equals("off")) {
                    AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);

                }
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarOnOffline.getDeviceCode());
            if (collarInforDTO == null || collarInforDTO.getWorkInfo() == null) {
                return;
            }

            RealLocation realLocation = collarInforDTO.getWorkInfo();
            if (realLocation != null) {
                realLocation.setStatus(collarOnOffline.getStatus());
                upLoctionOrStatu(collarOnOffline.getDeviceCode());
            }

            for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
                if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(collarOnOffline.getDeviceCode())) {
                    myPetsListAdapter.getData().get(i).setStatus(collarOnOffline.getStatus());
                    myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(collarOnOffline.getStatus());
                    break;
                }
            }

            myPetsListAdapter.notifyDataSetChanged();

            AddOrModifyAllMarker(DataCenter.collarList);


        } else if (event.eventType == 2305) {
            // Alarm types 40 and 41 set the out-of-fence flag, with 40 meaning outside; only the
            // selected collar's warning strip reacts.
            CollarAlarm collarAlarm = (CollarAlarm) event.getData();

            if (collarAlarm == null) return;
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO != null) {
                    collarInforDTO.setOutFence(collarAlarm.getType() == 40 ? true : false);
                    if (mDevCode.equals(collarAlarm.getDeviceCode())) {
                        if (collarAlarm.getType() == 40) {
                            showFenceWarn(collarInforDTO);
                        } else {
                            layoutFenceWarn.setVisibility(View.GONE);
                        }
                    }
                    setFenceView(false);
                    myPetsListAdapter.notifyDataSetChanged();
                    AppLog.Loge("chuweilan", "" + collarAlarm.getType());
                }
            }

        } else if (event.eventType == 2324) {
            //脖圈电量和信号返回
            CollarHb collarHb = (CollarHb) event.getData();
            // Heartbeat push: charge, power and signal go into the work info, and the status box
            // refreshes for the selected collar.
            if (collarHb == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (collarInforDTO != null && collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setCharge(collarHb.isCharge());
                LgqLogPlus.d("电量值======  " + collarHb.getPower());
                collarInforDTO.getWorkInfo().setPower(collarHb.getPower());
                collarInforDTO.getWorkInfo().setSig(collarHb.getSig());

            }
            if (mDevCode.equals(collarHb.getDeviceCode()))
                ShowInfoWindow(mDevCode);
        } else if (event.eventType == 2325) {
            // Mark tracking push: stores the on or off state and the start time, and updates the
            // hint and mark button for the selected collar.
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                if (status.equals("on")) {
                    collarInforDTO.setOnOffTrack(true);
                    collarInforDTO.setStartTrackTime(collarTrack.getStartTrackTime());
                } else {
                    collarInforDTO.setStartTrackTime(0);
                    collarInforDTO.setOnOffTrack(false);
                }
                if (mDevCode.equals(collarTrack.getDeviceCode())) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("clawTraceTracking_Open"));

                    } else {
                        showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    }
                    setMarkBacnk();
                }
            }
        } else if (event.eventType == 2328) {
            // Fence switch push: stores the status and the list badge, and redraws the fences for
            // the selected collar. Off clears the out-of-fence flag, and on checks the fences
            // again.
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setFenceStatus(status);
                setLeftPetIcon(status.equals("on") && collarInforDTO.isOutFence(), collarInforDTO.getDeviceCode());
                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    } else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);

                }

                if (!status.equals("on")) {
                    collarInforDTO.setOutFence(false);
                } else {
                    double[] locations = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(locations);
                }
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        } else if (event.eventType == 2329) {
            //轨迹记录推送
            CollarTrack collarTrack = (CollarTrack) event.getData();
            // Recording push: stores the state and start time, updates button and poll through
            // setTrackBacnk, and for the selected collar shows the banner or the ended state.
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setRecording("on".equals(status));

                if ("on".equals(status)) {
                    collarInforDTO.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                    startTime = collarTrack.getStartTranscribeTime();
                } else {
                    collarInforDTO.setStartTranscribeTime(0);
                    startTime = 0;
                }
                setTrackBacnk();

                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        if (!collarTrack.isHasLocs()) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                            ll_trackRecord.setBackgroundResource(imageResource);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新推送过来的设备实时位置
     */
    private void setNewLocation(LocationPushData locationPushData) {
        // Writes the pushed position into the collar's work info and the cache; for the selected
        // collar it also updates the location type and the marker.
        if (locationPushData == null) {
            return;
        }
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(locationPushData.getDeviceCode());
        if (collarInforDTO == null) {
            return;
        }
        RealLocation realLocation = collarInforDTO.getWorkInfo();
        if (realLocation != null) {
            realLocation.setLat(locationPushData.getLat());
            realLocation.setLon(locationPushData.getLon());
            realLocation.setTime(locationPushData.getTime());
            realLocation.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, locationPushData.getDeviceCode(), realLocation);
        }
        if (mDevCode.equals(locationPushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(locationPushData.getType())) {
                if (!ManifestUtil.getChannel(mContext).equals("ceshi") && !ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.GONE);
                } else {
                    ivSigType.setVisibility(View.VISIBLE);
                }
                ivSigType.setText(locationPushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            if (realLocation != null) {
                upLoctionOrStatu(locationPushData.getDeviceCode());
            }
        }
    }

    public void onCreateHeartCollarInfo_Dev() {
        // Restarts the info poll: one round now, a fence check now and every 30 s through
        // CheckIsFenceStatus, then the next info round after COLLAR_BASIC_RELFSH_TIME. The handler
        // is replaced, so callbacks queued on the old one are removed first.
        countTime = 0;
        if (mHandler_heartCollarInfo_Dev != null)
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        heartCollarWays();
        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
        };
        if (handler_checkFenceOut != null) {
            double[] locations = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locations);
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30 * 1000);
        }
        onConnectedCollarInfo();
    }


    public void onConnectedCollarInfo() {
        // Needs mHandler_heartCollarInfo_Dev to exist already.
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);

    }

    public void onCreateHeartCollarLocation_Dev() {
        // Resets the round count, drops pending steps and runs the first step now.
        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }

        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    public void onConnectedCollarLocation() {
        // Queues one location step at once on the existing handler.
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 0);
    }

    /***
     * 获取定位数据
     */

    private void heartCollarLocation() {
        // Rounds 0 to 29 send a request and queue the next step 2 s later, so a request runs for
        // about a minute. Round 30 gives up, resets the button and the count, and reports the
        // failure when the screen is in front.
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2000);
        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            if (!isFinishing() && actvityIsFront) {
                ToastView.bottomShowCollor(this, LangComm.getString("get_location_failure"));
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }
        }


    }


    private void updateLocationImage() {
        // Ends the busy look of the location button and recentres on the collar unless the user
        // touched the screen recently.
        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;

        iv_Location.setImageResource(imageResource);

        needJumpMark = true;
        if (!isFinishing() && !isTouchMap) {
            CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
            if (inforByCode != null)
                moveThePosition(inforByCode);
        }

    }

    /**
     * 心跳轮询方式
     */
    private void heartCollarWays() {
        // One round of the info poll.
        sendDevCollarInfo();
    }

    private void sendDevCollarInfo() {
        // Codes of all collars as a JSON array, such as ["A","B"]. A list that differs from the
        // previous round reloads all collars first.
        List<String> deviceCodeList = new ArrayList<>();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int j = 0; j < DataCenter.collarList.size(); j++) {
                deviceCodeList.add(DataCenter.collarList.get(j).getDeviceCode());
            }
            String deviceCodes = new Gson().toJson(deviceCodeList);
            if (!deviceCodes.equals(deviceCodeJsonSave)) {
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                reflashAllData();
                deviceCodeJsonSave = deviceCodes;
            }

            CollarBiz.updateCollarInfo(deviceCodes, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object data) {
                    List<BasicCollarInfoDto> inforDto = (List<BasicCollarInfoDto>) data;
                    updateCollarInfo(inforDto);
                }

                @Override
                public boolean onFail(int httpCode, String message) {
                    return false;
                }
            });

        }

    }

    /**
     * 用轮询得到的基础信息更新各设备的状态、电量、信号和位置
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> inforDto) {
        // Applies each reply entry to the matching collar; entries with an empty or unknown code
        // are skipped.
        for (int i = 0; i < inforDto.size(); i++) {
            BasicCollarInfoDto basicInfo = inforDto.get(i);
            if (basicInfo == null || AppUtils.IsNullString(basicInfo.getDeviceCode()))
                continue;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(basicInfo.getDeviceCode());
            if (collarInforDTO == null)
                continue;
            // A collar no longer bound to the user shows an error when it is the selected one and
            // reloads the list otherwise.
            if (basicInfo.isNotBindUser()) {
                AppLog.Loge("设备没有绑定用户:" + basicInfo.getDeviceCode());
                if (basicInfo.getDeviceCode().equals(mDevCode)) {
                    HttpToast.ToastDefault(this, 80015, "");
                } else {
                    reflashAllData();
                }
            }
            if (collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setSig(basicInfo.getSig());
                collarInforDTO.getWorkInfo().setPower(basicInfo.getPower());
                collarInforDTO.getWorkInfo().setCharge(basicInfo.isChr());
            }
            // A non-empty location JSON updates the work info and the cache.
            if (!AppUtils.IsNullString(basicInfo.getLocation())) {
                collarInforDTO.setLocation(basicInfo.getLocation());
                Location location = new Gson().fromJson(collarInforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collarInforDTO.getWorkInfo() != null) {
                        collarInforDTO.getWorkInfo().setLat(location.getLat());
                        collarInforDTO.getWorkInfo().setLon(location.getLon());
                        collarInforDTO.getWorkInfo().setTime(location.getTime());
                    }
                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext, basicInfo.getDeviceCode(), realLocation);
                }
            }
            // Status text comes from the DTO's status: off, on, upgrade and expire map to their
            // texts, and anything else shows as offline.
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(basicInfo.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                if ("off".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                } else if ("on".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("online"));
                } else if ("upgrade".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("upgrade_dev"));
                } else if ("expire".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("expire_dev"));
                } else {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                }
            }
            boolean isUpgrade = basicInfo.isUpgrade();
            // During an upgrade, a guest viewing this collar leaves through delAllSaveMainActivity
            // and EBFragment 2340.
            if (deviceInfo != null && isUpgrade) {
                deviceInfo.isUpgrading = true;
                deviceInfo.Status = LangComm.getString("upgrade_dev");
                if (deviceInfo.getIsOwner() != 1 && basicInfo.getDeviceCode().equals(mDevCode)) {
                    AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                }
            }
            if (mDevCode.equals(collarInforDTO.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
            upMarker(collarInforDTO);
            if (!isTouchMap && mDevCode.equals(collarInforDTO.getDeviceCode())) {
                moveThePosition(collarInforDTO);
            }
        }
        ShowInfoWindow(mDevCode);
    }


    /**
     * 检查开启围栏的项圈是否处于围栏外
     *
     * @param coor 当前坐标 lat, lon
     */
    private void checkCollarFenceStatus(double[] coor) {
        // Sends only collars whose fence is on, so with none there is no request. coor is the
        // phone position in WGS84, latitude first.
        List<String> list = new ArrayList<>();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String isOpenStatus = DataCenter.collarList.get(i).getFenceStatus();//围栏状态
                if (!AppUtils.IsNullString(isOpenStatus) && isOpenStatus.equals("on")) {
                    list.add(DataCenter.collarList.get(i).getDeviceCode());
                }
            }
        }
        if (list.size() > 0) {
            String devs = new Gson().toJson(list);
            AppLog.Loge("心跳 检查设备围栏的状态：" + devs);
            CollarBiz.checkFenceOut(devs, coor[0], coor[1],
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("获取设备围栏的状态作信息  成功");
                            List result = (List) o;
                            updateCollarFenceStatus(result);
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            return false;
                        }
                    });
        }
    }

    /**
     * 更新项圈围栏状态
     *
     * @param result 围栏状态集合
     */
    private void updateCollarFenceStatus(List<FenceStatus> result) {
        // Stores each result's out flag. For the selected collar, the warning shows only when the
        // fence is on and the collar is outside. The fences are redrawn at the end.
        for (int i = 0; i < result.size(); i++) {
            FenceStatus fenceStatus = result.get(i);
            if (fenceStatus != null && !AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                CollarInforDTO dto = DataCenter.getInforByCode(fenceStatus.getDeviceCode());
                if (dto != null) {
                    dto.setOutFence(fenceStatus.isOutFence());//围栏外  即为true 围栏内，即为false
                    dealWithFenceWarnGif();
                    myPetsListAdapter.notifyDataSetChanged();//这个是为了更新项圈上的围栏状态

                    if (mDevCode.equals(fenceStatus.getDeviceCode())) {
                        layoutFenceWarn.setVisibility(View.GONE);//不显示报警动画
                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                            AppLog.Loge("显示警告，宠物不在设定范围内");
                            showFenceWarn(dto);
                        }
                    }
                }
            }
        }
        AppLog.Loge("weilan", "weilan");
        setFenceView(false);//围栏视图更新
        myPetsListAdapter.notifyDataSetChanged();
    }


    /**
     * 获取设备最新状态
     *
     * @param deviceCode 设备序列号
     */
    private void getLatestDevData(final String deviceCode) {
        // Stores the power in dianlian and shows it before updating the collar's work info.
        CollarBiz.getLatestCollarStatus(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean result = (CollarStatusBean) o;
                LgqLogPlus.d("电池信息===  "+ MyByteUtil.parseObjToJsonStr(result));
                dianlian=result.getPower();
                setBattery(result.getPower());
                updateCollarStatus(deviceCode, result);
            }

            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }
        });
    }

    /**
     * 更新项圈电量、信号等信息
     *
     * @param devCode     设备序列号
     * @param statusBeans 设备状态
     */
    private void updateCollarStatus(String devCode, CollarStatusBean statusBeans) {
        // Debug step and GPS texts are shown only in the ceshi and production channels.
        if (statusBeans == null) {
            return;
        }

        if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")) {
            tv_ceshi_step.setVisibility(View.VISIBLE);
            tv_gpsSign.setVisibility(View.VISIBLE);
        } else {
            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
        }

        final CollarInforDTO dto = DataCenter.getInforByCode(devCode);
        if (dto != null) {
            if (statusBeans.getChr() != null) {
                dto.getWorkInfo().setCharge(statusBeans.getChr());
            }
            LgqLogPlus.d("电量值======  "+statusBeans.getPower()+MyByteUtil.parseObjToJsonStr(mDeviceInfo));
            dto.getWorkInfo().setPower(statusBeans.getPower());
            dto.getWorkInfo().setSig(statusBeans.getSig());//设置信号等级

            if (mDevCode.equals(devCode)) {//更新信息窗口
                ShowInfoWindow(mDevCode);
            }
        }
        //显示测试信息


        int stepCount = statusBeans.getStepCount();
        tv_ceshi_step.setText(stepCount + "");

        // Joins the GPS signal values with commas, so {12, 30, 0} gives GPS信号：[12,30,0]; null or
        // empty shows [null].
        int[] gpsSig = statusBeans.getGpsSig();
        if (gpsSig != null && gpsSig.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < gpsSig.length; i++) {
                buffer.append(gpsSig[i]);
                if (i != gpsSig.length - 1) {
                    buffer.append(",");
                }
            }
            tv_gpsSign.setText("GPS信号：[" + buffer.toString() + "]");
        } else {
            tv_gpsSign.setText("GPS信号：[null]");
        }
    }

    /**
     * 检查宠物在线还是离线
     *
     * @param deviceCode 设备序列号
     * @param isFirst    是不是第一次查询，第一次查询时检查项圈离线状态
     */
    private void checkCollRealOnline(final String deviceCode, final boolean isFirst) {
        // Maps the status as in updateCollarInfo. With isFirst, isCollarOffline also runs with the
        // new status, and then the title refreshes.
        if (!AppUtils.IsNullString(deviceCode)) {
            String userToken = AppUtils.getUserToken(mContext);
            CollarBiz.collarRealOnline(deviceCode, userToken, new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    CollarOnlineDTO result = (CollarOnlineDTO) o;
                    if (result != null) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            if ("off".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            } else if ("on".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("online"));
                            } else if ("upgrade".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("upgrade_dev"));
                            } else if ("expire".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("expire_dev"));
                            } else {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            }
                            if (isFirst) {
                                EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfo);
                            }
                            dealWithTitleShow();
                        }
                    }
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watches every touch on the screen, not just the map: a press sets isTouchMap and stops
        // the countdown, and a lift starts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    private void startTimer() {
        // A cancelled Timer cannot schedule again, so a new Timer and task are made on each start;
        // the retry makes new ones once more if scheduling still fails.
        initTimer();
        try {
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }

    private void stopTimer() {
        // Cancels the timer and resets the second count.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }


    private void finishAct() {
        // Closes with RESULT_CANCELED and a slide-out animation.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAct for the same result and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyTask extends TimerTask {

        @Override
        public void run() {

            // Counts seconds on the UI thread. At 120 s after the finger lift, isTouchMap is
            // cleared, the map returns to the collar and the timer stops.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null) {
                            moveThePosition(dto);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }

    //获取定位坐标的任务
    private class TaskRunnable implements Runnable {
        private int falg = 0;// 作标志 0：代表获取项圈定位数据界面，1：代表获取项圈轨迹回放界面

        public int getFalg() {
            return falg;
        }

        private void setFalg(int flags) {
            // Flag 0 prepares a new track: the count is reset, the first fit is made pending, the
            // current zoom is saved and the points are dropped. Flag 1 removes the drawn track and
            // the points. The selected marker is redrawn in both cases.
            if (flags == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            } else if (flags == 1) {
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                if (mPolyAllPostion != null) {
                    for (int i = 0; i < mPolyAllPostion.size(); i++) {
                        mPolyAllPostion.get(i).remove();
                    }
                }
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            }
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            upMarker(dto);
            this.falg = flags;
        }

        @Override
        public void run() {
            // With flag 0 and a start time, fetches the history and schedules itself again in 30
            // s. While the collar is recording, isFirstShow is cleared right after the request is
            // sent. Flag 1 or a zero start time ends the loop.
            if (falg == 0 && startTime != 0) {
                getMarks(mDevCode, startTime);
                AppLog.Loge("定位数据开始");
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 30 * 1000);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    Boolean recording = dto.isRecording();
                    if (recording != null) {
                        if (recording) {
                            isFirstShow = false;
                            theMarkJump();
                        }
                    }
                }
            } else {
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    /**
     * 我的位置定位回调
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.Loge("定位回调", "" + location);
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null)
                return;

            // Reports of the listed location types are dropped; the others update the dot and
            // DataCenter.
            int type = location.getLocType();
            // 排除定位失败的类型
            if (type != 0 && type != 162 && type != 167 && type != 505 && type != 62 && type != 63
                    && type != 67 && type != 68) {

                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                myLocation = location;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(myLocation.getRadius())
                        .direction(mLastX)
                        .latitude(myLocation.getLatitude())
                        .longitude(myLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);


                if (myLocation.getLocationWhere() == 1) {
                    AppLog.Loge("在国内");
                } else {
                    AppLog.Loge("在海外");
                }

                //将百度转为 gps坐标系
                double[] coor = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = coor[0];
                DataCenter.locationLon = coor[1];

                // With a follow fence on for the selected collar, every phone position triggers a
                // fence check for it, because the fence moves with the phone.
                final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence()) {//宠物开启围栏，且围栏跟随我的位置
                    //检查围栏状态
                    String[] devCodes = {mDevCode};
                    String devs = new Gson().toJson(devCodes);
                    CollarBiz.checkFenceOut(devs, coor[0], coor[1], AppUtils.getUserToken(CollarMainActivity22.this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            List result = (List) o;
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (mDevCode.equals(((FenceStatus) result.get(i)).getDeviceCode())) {
                                        boolean outFence = ((FenceStatus) result.get(i)).isOutFence();
                                        dto.setOutFence(outFence);
                                        layoutFenceWarn.setVisibility(View.GONE);
                                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {//围栏状态 开，在围栏外
                                            showFenceWarn(dto);
                                        }
                                        setFenceView(true);
                                        setLeftPetIcon(outFence, mDevCode);
                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            return false;
                        }
                    });
                }

                if (isFirstLocation) {
                    isFirstLocation = false;

                }
            }
        }
    }

    private void theMarkJump() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

}
