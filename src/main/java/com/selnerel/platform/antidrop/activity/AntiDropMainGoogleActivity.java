/*
 * Shows one Bluetooth anti-loss tag on a map screen. It loads the tag's detail from the server,
 * draws the tag and the phone on the map, and drives Bluetooth scanning, connecting and device
 * orders: bind, ring, light, alarm settings, time sync, step sync and status query. A server
 * detail arrives through mHandlerData and is kept in mAntiDropDetail and in DataCenterAntiDrop;
 * updateMianUi then passes it on to the cache, UI, scan and heartbeat steps. Device replies and
 * connection changes come back as EventBus events on the main thread, and most are matched to this
 * tag through getCurBleMac. Map center, zoom and the phone's position live in static DataCenter
 * fields that other screens share, and they are written to preferences in onDestroy.
 */
package com.selnerel.platform.antidrop.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.DropLocationBean;
import com.selnerel.platform.antidrop.bean.LocationStringBean;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.comm.HomeSetGoogleMarkerIconAntiDrop;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.antidrop.utils.FootStepTimeUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that is also the map callback, the Play services client callback and the fused-location
 * listener, so all Google Maps and location events arrive on this one object. The screen must be
 * opened with a "mDeviceInfo" extra, because onCreate and showIndicate read its device code and
 * mode directly.
 */
public class AntiDropMainGoogleActivity extends BaseFatherFragmentAddDevicesActivity implements
		OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
	 GoogleApiClient.OnConnectionFailedListener,
	 GoogleApiClient.ConnectionCallbacks, LocationListener {
	/**
	 * Used as the BleSharedPre key that showIndicate sets to false each time the operation guide
	 * is shown.
	 */
	private static final String APP_CLASS_NAME = "AntiDropMainGoogleActivity";
	// 地图-------------
	private GoogleMap googleMap;
	/**
	 * Request code for the settings screen. onActivityResult reruns the guide on result 601 and
	 * only logs result 603.
	 */
	private final static int REQUEST_SET = 301;
	/**
	 * Main-thread handler for the guide delays: 800 ms after the camera settles and 300 ms before
	 * the guide dialog opens.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private DeviceInfo mDeviceInfo;
	private String mDevCode;// 设备id
	private ImageView btn_more;
	// 设备的大头针
	private Marker devMarker;
	private ImageView iv_Location_ding;
	private View layoutIndicateMarker;
	/**
	 * Latest map projection, refreshed on every camera change. showIndicate needs it to turn the
	 * device marker's position into screen pixels, and it drops the marker step while this is
	 * still null.
	 */
	private Projection mapProjection;
	/**
	 * Set by guideIndicate so that the next camera change, which moveThePosition triggers, shows
	 * the guide once. onCameraChange clears it before scheduling, so later camera moves do not
	 * show the guide again.
	 */
	private boolean bOperaGuide = false;
	/**
	 * True while the guide dialog is open. guideIndicate skips showFuli during that time, and the
	 * guide's complete callback clears the flag and calls showFuli itself.
	 */
	private boolean isShowGuide = false;
	private ImageView ivMarkerPostion;
	/**
	 * Gates handling of the light on and light off reply events (1553 and 24896). It is set to
	 * true in onResume.
	 */
	private boolean actvityIsFront = true;
	/**
	 * Gives the base class both main-thread handlers this screen posts to. A new list is built on
	 * each call.
	 */
	@Override
	public List<Handler> getHandlers() {
		List<Handler> list = new ArrayList<>();
		list.add(mHandler);
		list.add(mHandlerData);
		return list;
	}
	/**
	 * Current tag detail. It is filled from the server reply (what 1) and reloaded from
	 * DataCenterAntiDrop in onResume, so it can be null until the first load finishes; most
	 * handlers return early in that case.
	 */
	private AntiDropDetailDto mAntiDropDetail;
	/* ------------view------begin-------- */
	private ImageView ll_sports,ll_led;
	private ImageView iv_devLogo;
	private View view_battery;
	private ImageView ivBattery,ivBatteryCtrl;
	private TextView tvBattery;
	private TextView tvLocationLabel;
	private TextView tvLocationTime;
	private TextView tv_devStatus;
	private View view_findDev;
	private TextView tv_findDev;
	private View view_callDev;
	private ImageView iv_callDev;
	private TextView tv_callDev;
	private View view_noticeLost;
	private ImageView iv_noticeLost;
	private TextView tv_noticeLost;
	private ImageView btn_noticeCtrl,iv_ctrlBig,iv_ctrlSmall;
	private View view_noticeLost_2;
	private ImageView iv_noticeLost_2;
	private TextView tv_noticeLost_2;
	private View view_bigShowBottom,view_smallShowBottom;

	/* ------------view-------end------- */

	Handler mHandlerData = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages come from AppUtils.sendMessage in network callbacks. what 1 carries an
			// AntiDropDetailDto, 2 a text to toast, and 3 a list of LocationStringBean from the
			// address lookup. Only the first list entry is used, and an empty address clears the
			// label instead of leaving the previous address on screen.
			switch (msg.what) {
			case 1:
				mAntiDropDetail = (AntiDropDetailDto) msg.obj;
				// The detail is stored in DataCenterAntiDrop before the UI update, because
				// onResume, the light push event and the sports screen all read it back from there
				// by device code.
				DataCenterAntiDrop.updateDropDetail(mAntiDropDetail);
				updateMianUi(mAntiDropDetail);
				break;
			case 2:
				ToastView.centerShow(AntiDropMainGoogleActivity.this, String.valueOf(msg.obj));
				break;
			case 3:
				List<LocationStringBean> listLocationString = (List<LocationStringBean>) msg.obj;
				if(listLocationString!=null&&listLocationString.size()>0){
					LocationStringBean locationString = listLocationString.get(0);
					if(locationString!=null){
						AppLog.Loge("获取解析后的位置，local："+locationString.getLoc()+"---地址："+locationString.getAddr());
						String addrStr = locationString.getAddr();
						if(!AppUtils.IsNullString(addrStr)){
							tvLocationLabel.setText(addrStr);
						}else{
							tvLocationLabel.setText("");
						}
					}
				}

				break;
			}
		}
	};

	/**
	 * Sets up the screen in order. It shows the Google map layout and hides the other one, reads
	 * the device from the extras and restores the saved map center and zoom (zoom defaults to 18).
	 * It then builds views, map, compass and labels, and finally starts the detail fetch whose
	 * reply drives the rest. The EventBus registration made here is undone in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_antidrop_main_google);
		setCanSwipeFinish(false);
		initSuperCreate();
		LgqLogPlus.d("进来。。。。。。。。。。。。fffddd77777");
		EventBus.getDefault().register(this);
		findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutBaidu).setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
			mDevCode = mDeviceInfo.getDeviceCode();
		}
		DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat",
				DataCenter.DEF_LAT);
		DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon",
				DataCenter.DEF_LON);
		DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);
		initControl();
		initMap();
		initOrientation();
		initLang();
		// devMode picks one of three bottom layouts. Modes 22 and 28 use the large bar with the
		// call button and the first alarm view. Modes 26 and 27 use the small bar with the second
		// alarm view and no call button. Mode 28 also hides the sports and light buttons. Any
		// other mode keeps the layout file's default visibility.
		int devMode = mDeviceInfo.getDevMode();
		if(devMode==22){
			ll_sports.setVisibility(View.VISIBLE);
			ll_led.setVisibility(View.VISIBLE);
			view_battery.setVisibility(View.VISIBLE);
			view_bigShowBottom.setVisibility(View.VISIBLE);
			view_smallShowBottom.setVisibility(View.GONE);
			iv_ctrlBig.setVisibility(View.VISIBLE);
			iv_ctrlSmall.setVisibility(View.GONE);
			view_noticeLost.setVisibility(View.VISIBLE);
			view_noticeLost_2.setVisibility(View.GONE);
			view_callDev.setVisibility(View.VISIBLE);
		}else if(devMode==26||devMode==27){
			ll_sports.setVisibility(View.VISIBLE);
			ll_led.setVisibility(View.VISIBLE);
			view_battery.setVisibility(View.VISIBLE);
			view_bigShowBottom.setVisibility(View.GONE);
			view_smallShowBottom.setVisibility(View.VISIBLE);
			iv_ctrlBig.setVisibility(View.GONE);
			iv_ctrlSmall.setVisibility(View.VISIBLE);
			view_noticeLost.setVisibility(View.GONE);
			view_noticeLost_2.setVisibility(View.VISIBLE);
			view_callDev.setVisibility(View.GONE);
		}else if(devMode==28){
			ll_sports.setVisibility(View.GONE);
			ll_led.setVisibility(View.GONE);
			view_battery.setVisibility(View.VISIBLE);
			view_bigShowBottom.setVisibility(View.VISIBLE);
			view_smallShowBottom.setVisibility(View.GONE);
			iv_ctrlBig.setVisibility(View.VISIBLE);
			iv_ctrlSmall.setVisibility(View.GONE);
			view_noticeLost.setVisibility(View.VISIBLE);
			view_noticeLost_2.setVisibility(View.GONE);
			view_callDev.setVisibility(View.VISIBLE);
		}
		AppLog.Loge("防丢器的设备号："+mDevCode);
		getAntiDropDetails(mDevCode);
	}

	/**
	 * Applies a fresh server detail. The server's last location goes into the collar location
	 * cache first, because getDevLocationByBle reads that cache when the tag is not connected, and
	 * updateDevMark and ShowInfoWindow run after it. A null detail does nothing.
	 */
	private void updateMianUi(AntiDropDetailDto detailDto) {
		if(detailDto!=null){
			DropLocationBean lastLocation = detailDto.getLastLoc();
			if(lastLocation!=null){
				RealLocation orient = new RealLocation();
				orient.setLat(lastLocation.getLat());
				orient.setLon(lastLocation.getLon());
				orient.setTime(lastLocation.getTime());
				orient.setHasLocation(true);
				//存入缓存
				CollarConstant.setCacheCollarNewLocation(mContext,mDevCode,orient);
			}
			updateLedLight(detailDto);
			updateLostNotice(detailDto);
			// Each detail fetch, including the refresh event 1567, restarts the scan and connect
			// flow and the heartbeat loop.
			startScan();
			updateDeviceBleStatus();
			updateDevMark();
			onCreateHeartCollarInfo_Dev();
			ShowInfoWindow();

		}
	}

	/**
	 * Refreshes the info card from mAntiDropDetail: picture, last-seen time and address, battery
	 * and title. It does nothing before a detail is loaded.
	 */
	private void ShowInfoWindow() {
		if(mAntiDropDetail!=null){
			updateDevLogo(mAntiDropDetail);
			setLastTime();
			setBattery(mAntiDropDetail.getPower());
			dealWithTitleShow();
		}

	}

	/**
	 * With a bound pet, loads its portrait URL and falls back to a dog image, or to a cat image
	 * when pet type is 1. Without a pet it shows a generic pet logo. A null detail changes
	 * nothing.
	 */
	private void updateDevLogo(AntiDropDetailDto detailDto) {
		if(detailDto!=null){
			if(detailDto.getPet()!=null){
				String url = detailDto.getPet().getPortrait();
				int deFaultResId = R.drawable.icon_dog_defult;
				if(detailDto.getPet().getPetType()==1){//猫
					deFaultResId = R.drawable.icon_cat_defult;
				}
				if(!AppUtils.IsNullString(url)){
					ImageLoadUtil.setImageByUrl(url,iv_devLogo,deFaultResId);
				}else{
					iv_devLogo.setImageResource(deFaultResId);
				}
			}else{
				iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
			}
		}
	}
	/**
	 * Shows the reported power only while the tag is connected (state 3); otherwise icon and text
	 * are forced to 0%. For example, a reported 76 shows "76%" when connected and "0%" when not.
	 * The battery control icon is always hidden.
	 */
	private void setBattery(int power){
		ivBattery.setVisibility(View.VISIBLE);
		AppUtils.setBatteryApp(ivBattery,power);
		tvBattery.setText(power+"%");
		ivBatteryCtrl.setVisibility(View.GONE);
		// 3 表示蓝牙已连接
		int state = BleManager.getInstance().getBleState(getCurBleMac());
		if(state!=3){
			ivBattery.setImageResource(R.drawable.c5_battery_0);
			tvBattery.setText("0"+"%");
		}
	}

	/**
	 * Builds the "last seen" text and, through locationsToStringByServer, starts the address
	 * lookup for the same position. A connected tag shows the "now" text. Otherwise the age in
	 * seconds is bucketed: under an hour shows minutes with a floor of 1 (30 s → 1, 150 s → 2),
	 * under a day shows whole hours (7200 s → 2), and anything older shows a formatted date.
	 */
	private void setLastTime(){
	    CollarLocationCacheBean cacheBean = getDevLocationByBle(mContext,mDevCode);
		locationsToStringByServer(cacheBean);
		int bleState = BleManager.getInstance().getBleState(getCurBleMac());
		String timeStr = "";
		if(bleState==3){
			timeStr = LangComm.getString("antiDropTimeNow");
		}else{
			long locationTime;
			if(cacheBean!=null){
				locationTime = cacheBean.getTime();
				// A stored time of 0 is treated as "now", so the age becomes 0 and the text reads
				// one minute ago.
				if(locationTime==0){
					locationTime = AppUtils.getNowTime()*1000;
				}
			}else{
				locationTime = AppUtils.getNowTime()*1000;
			}
			// getNowTime is scaled by 1000 to match the millisecond cache times, and the
			// difference is divided back to seconds for the buckets below.
			long timeText = (AppUtils.getNowTime()*1000-locationTime)/1000;
			if(timeText<3600){//一个小时内
				long minute = timeText/60;
				if(minute==0){
					minute = 1;
				}
				timeStr = String.format(LangComm.getString("antiDropTimeMinutesBefore"),(int)minute+"");
			}else if(timeText<3600*24){//一个天内
				long hour = timeText/60/60;
				timeStr = String.format(LangComm.getString("antiDropTimeHourBefore"),(int)hour+"");
			}else{
				timeStr = AppUtils.dealWithTimeShow(mContext,locationTime);
			}
		}
		tvLocationTime.setText(timeStr);
		tvLocationTime.setVisibility(View.VISIBLE);
	}
	/**
	 * 根据设备号-----获取设备详情
	 */
	private void getAntiDropDetails(String devCode) {
		// Shows a progress dialog and fetches the detail with the user token. On success the
		// object goes to mHandlerData as what 1, so the UI work runs on the main thread. On
		// failure the dialog is closed and the error toast is shown.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		AntiDropBiz.getDetailAntiDrop(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int errCode, String msg) {
				mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
				HttpToast.ToastDefault(AntiDropMainGoogleActivity.this, errCode, msg);
				return false;
			}

			@Override
			public void onSuccess(Object object) {
				mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
				AppUtils.sendMessage(1, object, mHandlerData);

			}
		});

	}

	/**
	 * 控制 丢失提醒开关
	 */
	private void ctrlLostNotice(String status) {
		// Sends the alarm switch value ("on" or "off") to the server. The local detail and icons
		// change only after success, so a failed call leaves the old state on screen.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		AntiDropBiz.ctrlAntiDropAlarmStatus(mDevCode,status, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int errCode, String msg) {
				mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
				HttpToast.ToastDefault(AntiDropMainGoogleActivity.this, errCode, msg);
				return false;
			}

			@Override
			public void onSuccess(Object object) {
				mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
				AppLog.Loge("开关防丢提醒 控制成功");
				if(mAntiDropDetail!=null){
					mAntiDropDetail.setAlarmStatus(status);
					updateLostNotice(mAntiDropDetail);
				}
			}
		});

	}
	/**
	 * Never returns null. While the tag is connected (state 3), it is taken to be at the phone, so
	 * the phone's position is returned with the current time. Otherwise the cached last location
	 * written in updateMianUi is returned, or, with no cache entry, the phone's position stamped
	 * now.
	 */
	private CollarLocationCacheBean getDevLocationByBle(Context context,String devCode) {
		CollarLocationCacheBean cacheBean = new CollarLocationCacheBean();
		int bleState = BleManager.getInstance().getBleState(getCurBleMac());
		if(bleState==3){
			cacheBean.setLon(DataCenter.locationLon);
			cacheBean.setLat(DataCenter.locationLat);
			cacheBean.setTime(AppUtils.getNowTime()*1000l);
			cacheBean.setDeviceCode(devCode);
		}else{
			cacheBean = CollarConstant.getCacheCollarNewLocation(context,devCode);
			if(cacheBean == null){
				cacheBean = new CollarLocationCacheBean();
				cacheBean.setLon(DataCenter.locationLon);
				cacheBean.setLat(DataCenter.locationLat);
				cacheBean.setTime(AppUtils.getNowTime()*1000l);
				cacheBean.setDeviceCode(devCode);
			}
		}
		return cacheBean;
	}

	/**
	 * Places the device marker and its circle at the position from getDevLocationByBle, passed
	 * through gps84_To_Gcj02 before it goes on the map. The marker is created once with the icon
	 * from HomeSetGoogleMarkerIconAntiDrop and only moved after that; if that icon is null, no
	 * marker is made and the next call tries again. It returns early until onMapReady has run.
	 */
	private void updateDevMark() {
		if(googleMap==null)
			return;
		CollarLocationCacheBean cacheBean = null;
		// Without a loaded detail, cacheBean stays null and the phone's stored position is used
		// instead.
		if(mAntiDropDetail!=null){
			cacheBean = getDevLocationByBle(mContext,mDevCode);
		}
		double lon;
		double lat;
		double[] gcjLatLon;
		if(cacheBean!=null){
			lat = cacheBean.getLat();
			lon = cacheBean.getLon();
			gcjLatLon = GPSUtil.gps84_To_Gcj02(lat, lon);
		}else{
			lat = DataCenter.locationLat;
			lon = DataCenter.locationLon;
			gcjLatLon = GPSUtil.gps84_To_Gcj02(lat, lon);
		}

		LatLng latLng = new LatLng(gcjLatLon[0], gcjLatLon[1]);
		DrawCricle(gcjLatLon);
		if(devMarker==null){
			BitmapDescriptor devMarkerOption = HomeSetGoogleMarkerIconAntiDrop
					.getMyMarkerOptions(mContext,mAntiDropDetail);
			if(devMarkerOption!=null){
				MarkerOptions options = new MarkerOptions()
						.position(latLng)
						.icon(devMarkerOption);
				devMarker = googleMap.addMarker(options);
			}

		}else{
			devMarker.setPosition(latLng);
		}
	}
	/**
	 * The single circle around the device marker. It is created on first draw and only recentered
	 * afterwards.
	 */
	private Circle devCircleFence;
	/**
	 * Adds the circle on the first call and only moves its center later, so the fill color, stroke
	 * and 80 m radius are fixed when it is created.
	 */
	private void DrawCricle(double[] gcjLatLon) {
		if(googleMap==null)
			return;
		if(gcjLatLon!=null){
			LatLng circleCenter = new LatLng(gcjLatLon[0], gcjLatLon[1]);
			int fillColor = getResources().getColor(R.color.map_fill_color_qing);
			int strokeColor = getResources().getColor(R.color.fence_red);
			if(devCircleFence==null){
				CircleOptions options = new CircleOptions()
						.center(circleCenter)
						.radius(80)// In meters
						.fillColor(fillColor)
						.strokeColor(strokeColor)
						.strokeWidth(2);
				devCircleFence = googleMap.addCircle(options);
			}else{
				devCircleFence.setCenter(circleCenter);
			}
		}
	}

	/**
	 * Binds the views and their listeners. The locate button starts hidden. Tapping the pet
	 * picture also recenters the map, since it shares locationClickListener. Both alarm views
	 * share one listener because each device mode shows only one of them.
	 */
	private void initControl() {
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppDataPointUtils.saveOnePoint(1,"setting");//点
				AntiDropSetingActivity.naviActForResult(AntiDropMainGoogleActivity.this, REQUEST_SET, mDevCode);
			}
		});
		layoutIndicateMarker=findViewById(R.id.layoutIndicateMarker);
		ivMarkerPostion=(ImageView) findViewById(R.id.markerPostion);
		iv_Location_ding = (ImageView) findViewById(R.id.iv_Location_ding);
		iv_Location_ding.setVisibility(View.GONE);
		boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
		int resId = darkModeStatus?R.drawable.ic_c5_location_ding_night:R.drawable.ic_c5_location_ding;
		iv_Location_ding.setImageResource(resId);
		iv_Location_ding.setOnClickListener(locationClickListener);

		ll_sports = (ImageView) getView(R.id.ll_sports);
		ll_led = (ImageView) getView(R.id.ll_led);

		iv_devLogo = (ImageView) getView(R.id.iv_devLogo);
		view_battery = getView(R.id.view_battery);
		ivBattery = (ImageView) getView(R.id.ivBattery);
		ivBatteryCtrl = (ImageView) getView(R.id.ivBatteryCtrl);
		tvBattery = (TextView) getView(R.id.tvBattery);
		tvLocationLabel = (TextView) getView(R.id.tvLocationLabel);
		tvLocationTime = (TextView) getView(R.id.tvLocationTime);
		tv_devStatus = (TextView) getView(R.id.tv_devStatus);
		view_findDev =  getView(R.id.view_findDev);
		tv_findDev = (TextView) getView(R.id.tv_findDev);
		view_callDev = getView(R.id.view_callDev);
		iv_callDev = (ImageView) getView(R.id.iv_callDev);
		tv_callDev = (TextView) getView(R.id.tv_callDev);
		view_noticeLost =  getView(R.id.view_noticeLost);
		iv_noticeLost = (ImageView) getView(R.id.iv_noticeLost);
		tv_noticeLost = (TextView) getView(R.id.tv_noticeLost);
		btn_noticeCtrl = (ImageView) getView(R.id.btn_noticeCtrl);

		iv_ctrlBig = (ImageView) getView(R.id.iv_ctrlBig);
		iv_ctrlSmall = (ImageView) getView(R.id.iv_ctrlSmall);
		view_noticeLost_2 =  getView(R.id.view_noticeLost_2);
		iv_noticeLost_2 = (ImageView) getView(R.id.iv_noticeLost_2);
		tv_noticeLost_2 = (TextView) getView(R.id.tv_noticeLost_2);

		view_bigShowBottom = getView(R.id.view_bigShowBottom);
		view_smallShowBottom = getView(R.id.view_smallShowBottom);

		iv_devLogo.setOnClickListener(locationClickListener);
		ll_sports.setOnClickListener(sportClickListener);
		ll_led.setOnClickListener(ledClickListener);

		view_noticeLost.setOnClickListener(noticeLostClickListener);
		view_noticeLost_2.setOnClickListener(noticeLostClickListener);
		view_callDev.setOnClickListener(callDevClickListener);
		view_findDev.setOnClickListener(findDevClickListener);
	}


	/**
	 * Sets button labels from LangComm strings. Both alarm labels use the same key, since only one
	 * is visible at a time.
	 */
	private void initLang() {
		tv_findDev.setText(LangComm.getString("findDevice"));
		tv_callDev.setText(LangComm.getString("callDevice"));
		tv_noticeLost.setText(LangComm.getString("lostNotice"));
		tv_noticeLost_2.setText(LangComm.getString("lostNotice"));
	}

	/**
	 *  开关灯
	 */
	private void closeAllLedControl(String bleMAc,String status) {
		// Sends a light on or off order over Bluetooth with the tag's user key. The progress
		// dialog is closed by the reply event (1553 for off, 24896 for on) or, failing that, by
		// the 10 s timeout posted here. A null or empty status does nothing, and any status other
		// than "on" sends the off order.
		AppLog.Loge("灯的开关设置，---"+status);
		if(!AppUtils.IsNullString(status)){
			mProgressDialog.showProgress(LangComm.getString("loading"));
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
				}
			},10*1000l);
			if(mAntiDropDetail!=null){
				if(status.equals("on")){//等待蓝牙推送进行灯光UI的更新
					AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："+mAntiDropDetail.getLedMinute()+"分钟");
					// The whole detail goes to the order builder, which the log line ties to the
					// detail's light duration in minutes.
					String ledOpenOrderStr = AntiDropBleOrderUtils.openLedAntiDropNew(bleMAc
							,mAntiDropDetail.getUserKey()+"",mAntiDropDetail);
					AntiDropBleOrderUtils.sendOrder(bleMAc,ledOpenOrderStr);
				}else{
					String ledCloseOrderstr = AntiDropBleOrderUtils.closeLedAntiDrop(bleMAc,mAntiDropDetail.getUserKey()+"");
					AppLog.Loge("蓝牙在线，关闭灯光");
					AntiDropBleOrderUtils.sendOrder(bleMAc,ledCloseOrderstr);
				}
			}
		}
	}

	/**
	 * Opens the sports web page for this tag with its data URL and the user token. A "mode" extra
	 * is added only when step ranking is on (value 1): model B01 gives 22, B02 gives 26, B03 gives
	 * 27, B04 gives 28, an empty model gives 22, and any other model gets none.
	 */
	private void LookAntiDropSportData() {
		AppDataPointUtils.saveOnePoint(1,"activity");//点
		AppLog.Loge("点击蓝牙防丢器，查看更多运动数据");
		// 运动数据
		Intent intentData = new Intent(this, WebViewSportDataActivity.class);
		intentData.putExtra("title", LangComm.getString("CollarDataChat"));
		intentData.putExtra("html", AppUtils.getAntiDropDataChatUrlStr(mContext,mDevCode
				,AppUtils.getUserToken(mContext)));
		AntiDropDetailDto inforByCode = DataCenterAntiDrop.getInforByCode(mDevCode);
		if(inforByCode!=null){
			if(inforByCode.getIsOpenStepRank()==1){
				if(!AppUtils.IsNullString(inforByCode.getDevModel())){
					if(inforByCode.getDevModel().equals("B01")){
						intentData.putExtra("mode", 22);
					}else if(inforByCode.getDevModel().equals("B02")){
						intentData.putExtra("mode", 26);
					}else if(inforByCode.getDevModel().equals("B03")){
						intentData.putExtra("mode", 27);
					}else if(inforByCode.getDevModel().equals("B04")){
						intentData.putExtra("mode", 28);
					}
				}else{
					intentData.putExtra("mode", 22);
				}
			}
		}
		intentData.putExtra("canOneStepBack", true);
		intentData.putExtra("canSwipeFinish", false);
		startActivity(intentData);
	}

	/**
	 * Sets the title to the nickname from the global device list, with "(offline)" added when the
	 * tag is not connected. If the device is not in that list, the title stays as it was. It also
	 * refreshes the status badge and swaps the marker icon, because the icon is built from the
	 * detail.
	 */
	private void dealWithTitleShow() {
		DeviceInfo curDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
		String offlineStr = "";
		int bleState = BleManager.getInstance().getBleState(getCurBleMac());
		if(bleState!=3){
			offlineStr = "("+LangComm.getString("offline")+")";
		}
		if (curDevice != null) {
			if(!AppUtils.IsNullString(offlineStr)){
				tvTextTitle.setText(curDevice.getNickName().trim()+offlineStr);
			}else{
				tvTextTitle.setText(curDevice.getNickName().trim());
			}
		}
		updateDeviceBleStatus();
		if(devMarker!=null){
			BitmapDescriptor devMarkerOption = HomeSetGoogleMarkerIconAntiDrop
					.getMyMarkerOptions(mContext,mAntiDropDetail);
			if(devMarkerOption!=null){
				devMarker.setIcon(devMarkerOption);
			}
		}
	}

	/**
	 * Builds the Play services client once; onStart connects it. It then creates the location
	 * request, asks for the map asynchronously (onMapReady follows later) and starts the
	 * permission request.
	 */
	private void initMap(){
		if(mGoogleApiClient == null){
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
		createLocationRequest();
		DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat",
				DataCenter.DEF_LAT);
		DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon",
				DataCenter.DEF_LON);
		DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.googleMap);
		mapFragment.getMapAsync(this);
		checkPermission();
	}
	private LocationRequest mLocationRequest;
	/**
	 * Asks for high-accuracy updates every 20 s. The fastest interval is also 20 s, so updates do
	 * not arrive more often than that.
	 */
	private void createLocationRequest() {
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(20*1000);
		mLocationRequest.setFastestInterval(20*1000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
	private void checkPermission() {

		String strPer[] = { "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.ACCESS_COARSE_LOCATION" };
		RxPermissions rxPermissions = new RxPermissions(this);
		// The count is reset so that each request counts from zero. With two permissions the
		// target strPer.length - 1 is 1, so the first location grant is enough.
		grantedCount = 0;
		// requestEach emits once for each permission. The map's location layer is turned on once
		// location has been granted (the storage result is not counted) and the map is ready. A
		// denial opens the rationale dialog, or the settings hint when the user has chosen not to
		// be asked again.
		rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {
				if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission.name)) {
					return;
				}
				if (permission.granted) {
					grantedCount++;
					if (grantedCount == strPer.length - 1) {
						if (googleMap != null) {
							googleMap.setMyLocationEnabled(true);
						}
					}
				} else if (permission.shouldShowRequestPermissionRationale) {
					ShowPermissionDialog(LangComm.getString("location_author"));
				} else {
					ShowPermissionDialog(LangComm.getString("android_check_permissions"));
				}
			}
		});

	}
	private int grantedCount = 0;
	/**
	 * One dialog instance is kept for all permission hints.
	 */
	private PermissionDialog mPermissionDialog = null;
	/**
	 * Reuses the single dialog and does nothing while it is already showing, so repeated denials
	 * do not stack dialogs. If the inner dialog is null, nothing is shown.
	 */
	private void ShowPermissionDialog(String mag) {
		if (mPermissionDialog == null) {
			mPermissionDialog = new PermissionDialog(this);
		}
		if (mPermissionDialog.mDialog != null) {
			if (!mPermissionDialog.mDialog.isShowing()) {
				mPermissionDialog.showPermissDialog(LangComm.getString("tips"), mag, LangComm.getString("confirm"), null);
			}
		}
	}
	/**
	 * Stores the new center, passed back through gcj02_To_Gps84, along with zoom and bearing in
	 * shared state. The bearing feeds the phone marker's rotation. A pending guide is shown 800 ms
	 * later, giving the map time to settle before the marker's screen position is read.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		Log.e("dcg", "onMapStatusChangeFinish---------");
		double[] doubles = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
		DataCenter.mapLat = doubles[0];
		DataCenter.mapLon = doubles[1];
		DataCenter.mapZoom = cameraPosition.zoom;
		mapRoation = cameraPosition.bearing;
		mapProjection = googleMap.getProjection();
		setMyLocationMarkerRoation();
		if(bOperaGuide){
			bOperaGuide=false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(devMarker!=null){
						showIndicate(devMarker,HomeSetGoogleMarkerIconAntiDrop.getMyMarkerBitmap(mContext,mAntiDropDetail));
					}
				}
			},800l);
		}
	}

	/**
	 * Compass source. It is started in onStart and stopped in onStop.
	 */
	private MyOrientationListener myOrientationListener;
	/**
	 * Last compass heading in degrees, as reported by the orientation listener.
	 */
	private float mLastX;
	/**
	 * Last map bearing in degrees, from the camera position.
	 */
	private float mapRoation;
	/**
	 * Each compass change stores the heading and rotates the phone marker again.
	 */
	private void initOrientation() {
		myOrientationListener = new MyOrientationListener(this);
		myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				mLastX = x;
				setMyLocationMarkerRoation();
			}
		});
	}


	/**
	 * The rotation is heading minus map bearing, so the arrow keeps its real direction on a
	 * rotated map: a heading of 90° with a bearing of 30° gives 60°. The anchor is set to the
	 * center so the marker turns around its middle. Nothing happens until the phone marker exists.
	 */
	private void setMyLocationMarkerRoation() {
		if(myLocationMarker!=null){
			myLocationMarker.setRotation(mLastX-mapRoation);
			myLocationMarker.setAnchor(0.5f, 0.5f);
			AppLog.Loge("rotation",mLastX+"--"+mapRoation);
		}
	}

	/**
	 * Writes the position reported by the map's location layer into DataCenter.mapLat and mapLon,
	 * the same fields that onCameraChange writes and onDestroy saves.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		double[] doubles = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
		DataCenter.mapLat = doubles[0];
		DataCenter.mapLon = doubles[1];
	}

	private void showOrHideControl() {
	}

	/**
	 * Logs the tap and its screen point. showOrHideControl has an empty body.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		Log.e("##########","onMapClick latLng:"+latLng.toString());
		Point point = googleMap.getProjection().toScreenLocation(latLng);
		Log.e("##########","point:"+point.toString());
		showOrHideControl();
	}

	/**
	 * Keeps the map, styles it for dark or light mode, then sets up UI and listeners. It centers
	 * on the tag unless the user has already touched the screen. Since the detail may not be
	 * loaded yet, that first center can come from the phone's position.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
		if(darkModeStatus){//夜间模式
			MapCustomType.setGoogleMapType(mContext,this.googleMap, true);
		}else{
			MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
		}
		if(!isTouchMap){
			moveThePosition(mDevCode);
		}
		setMapUIsetting();
	}
	/**
	 * Turns off the toolbar, zoom buttons and locate button. When a location permission is already
	 * granted (0 is PackageManager.PERMISSION_GRANTED), the map's own location layer is turned
	 * off; the phone is drawn instead by setMarkLocation with a marker that rotates with the
	 * compass. The map listeners are attached last.
	 */
	private void setMapUIsetting() {
		UiSettings mUiSettings = googleMap.getUiSettings();
		mUiSettings.setMapToolbarEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
		if (ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == 0
				|| ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
			googleMap.setMyLocationEnabled(false);
		}
		googleMap.setOnCameraChangeListener(this);
		googleMap.setOnMyLocationChangeListener(this);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMapClickListener(this);
		googleMap.setOnMyLocationClickListener(this);
	}

	/**
	 * Needs Bluetooth LE support, an enabled adapter and a detail with a MAC. An already connected
	 * tag only gets a refresh and the bind order through tipsBleBleState. Otherwise all connection
	 * state is reset, the scan list is seeded, a 10 s scan starts and the connect watchdog is
	 * armed.
	 */
	private void startScan() {
		if(isBLESupported()&&isBLEEnabled()){
			if(mAntiDropDetail!=null){
				String mac = mAntiDropDetail.getMac();
				if(AppUtils.IsNullString(mac)){
					AppLog.Loge("蓝牙地址为空");
					return;
				}
				if(BleManager.getInstance().getBleState(mac)==3){
					tipsBleBleState(mac);
				}else{
					iCurrConnTimes = 0;
					count = 0;
					isOk = false;
					isConnect = false;
					bAddFail = false;
					scan_find = -1;
					isConnError=false;
					AppLog.Loge("点击当前的蓝牙："+mac);
					// GATT-connected devices are added to the list so that scanResult treats those
					// addresses as already seen and does not call connectBleDev for them.
					if(mListBleScan!=null&&mListBleScan.size()>0){
						mListBleScan.clear();
					}
					BluetoothManager mBluetoothManager = (BluetoothManager) AppContext1.getInstance().
							getSystemService(Context.BLUETOOTH_SERVICE);
					if (mBluetoothManager != null) {
						// 7 为 GATT 协议
						List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(7);
						AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + devices.size());
						for (int i = 0; i < devices.size(); i++) {
							BluetoothDevice device = devices.get(i);
							BleScanBean bleBean = new BleScanBean();
							bleBean.setMac(device.getAddress());
							bleBean.setName(device.getName());
							bleBean.setConnect(true);
							AppLog.Loge("蓝牙name:" + device.getName() + "---address:" + device.getAddress());
							mListBleScan.add(bleBean);
						}
					}
					BlueScanOpera.getInstance(mContext).setScanTime(10 * 1000);
					BlueScanOpera.getInstance(mContext).startScan(bleScanBack);
					if (mac.equalsIgnoreCase(getCurBleMac())) {
						handler_connect.removeCallbacks(connectRunnable);
						handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);
					}
				}
			}
		}
	}


	/**
	 * Shows the online or offline badge depending on whether the tag's state is 3.
	 */
	private void updateDeviceBleStatus() {
		int state = BleManager.getInstance().getBleState(getCurBleMac());
		if(state==3){
			tv_devStatus.setText(LangComm.getString("deviceOnline"));
			tv_devStatus.setBackgroundResource(R.drawable.corners_antidrop_online);
		}else{
			tv_devStatus.setText(LangComm.getString("deviceOffline"));
			tv_devStatus.setBackgroundResource(R.drawable.corners_antidrop_offline);
		}
	}



	/**
	 * On state 200, retries connecting to the current tag at most twice per startScan: count goes
	 * from 0 to 1 and from 1 to 2, then the count<=1 check blocks further tries until startScan
	 * resets it. An empty MAC does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BluetoothStateBus(BluetoothStateEvent tips) {
		AppLog.Loge("connet:" + count);
		if (tips.state == 200) {
			if (!StringUtils.isEmpty(getCurBleMac())) {
				if (count <= 1) {
					count += 1;
					AppLog.Loge("重试连接 connet:" + count);
					BleManager.getInstance().connect(getCurBleMac());
				}
			}
		}
	}

	/**
	 * On a disconnect (state 0), addresses in CommData.sBleUpSysSet are left alone. For an address
	 * that belongs to any tag in DataCenterAntiDrop.antiDropList, the manager entry is removed and
	 * the tag is reconnected at once; the loop stops at the first match.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void StateMessageBus(BleStateNotifyEvent obj) {
		if(obj == null){
			return;
		}
		boolean flag = false;
		// 0 断开，3 已连接
		if (obj.state == 0) {
			if(CommData.sBleUpSysSet.contains(obj.address)){
				return;
			}
			for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
					AntiDropDetailDto inforByCode = DataCenterAntiDrop.antiDropList.get(i);
					if(inforByCode!=null){
						String curMac = inforByCode.getMac();
						if(!AppUtils.IsNullString(curMac)&&curMac.equalsIgnoreCase(obj.address)){
							AppLog.Loge("设备主界面断线，自动链接蓝牙");
							BleManager.getInstance().removeDev(obj.address);
							BleManager.getInstance().connect(obj.address);
							break;
						}
					}
			}
			if(BlueOper.getInstance().getBleDevOldState(obj.address) == 3){
				for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
					if (!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac()) && DataCenterAntiDrop.antiDropList.get(i).getMac().equals(obj.address)) {
						flag = true;
						break;
					}
				}
				if(!flag)
					return;
				if(DataCenterAntiDrop.getInforByCodeMac(obj.address)!=null){
					obj.address.equalsIgnoreCase(getCurBleMac());
				}
			}

		}
		if (obj.state == 3) {
			for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
				if (!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac()) && DataCenterAntiDrop.antiDropList.get(i).getMac().equals(obj.address)) {
					flag = true;
					break;
				}
			}
			if(!flag)
				return;
			if(BlueOper.getInstance().getBleDevOldState(obj.address) != 3){
				if(DataCenterAntiDrop.getInforByCodeMac(obj.address)!=null){
					obj.address.equalsIgnoreCase(getCurBleMac());
				}
			}
		}
	}
	/**
	 * 一些事件通知
	 * @param eb
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EBFragment eb) {
		// Every case runs on the main thread. Most cases compare the event's address with
		// getCurBleMac, so replies from other tags are ignored.
		switch (eb.eventType) {
			case 307://蓝牙状态回调
				// A state change for this tag clears the calling flag and refreshes the card,
				// which also binds if connected. For any other address that is connected, the bind
				// order is sent to this tag's address.
				String bleMac = (String) eb.getData();
				AppLog.Loge("蓝牙防丢器界面  蓝牙状态回调地址："+bleMac+"----当前的地址为："+getCurBleMac());
				if(!AppUtils.IsNullString(bleMac)){
					if(getCurBleMac().equalsIgnoreCase(bleMac)){
						isCalling=false;
						tipsBleBleState(bleMac);
					}else if(BleManager.getInstance().getBleState(bleMac)==3){
						sendBleBindDev();
					}
				}
				break;
			case 1567://刷新界面
				// Refetches only when the event's code is this tag's code.
				String devCode = (String) eb.getData();
				AppLog.Loge("防丢器主页刷新数据，"+devCode);
				if(mDevCode.equals(devCode)){
					getAntiDropDetails(mDevCode);
				}
				break;
			case 2323://灯光推送
				// A light push updates the stored detail of whichever device it names, so other
				// screens see it too, but only this tag's light icon is repainted here.
				PushLedDTO pushLedDTO = (PushLedDTO) eb.getData();
				if(pushLedDTO==null)
					return;
				String deviceCode = pushLedDTO.getDeviceCode();
				String ledStatus = pushLedDTO.getStatus();
				if(!AppUtils.IsNullString(deviceCode)&&!AppUtils.IsNullString(ledStatus)){
					AntiDropDetailDto dto = DataCenterAntiDrop.getInforByCode(deviceCode);
					if(dto!=null){
						AppLog.Loge("防丢器设备灯光接受灯光推送，"+deviceCode+"---status:"+ledStatus);
						dto.setLedStatus(ledStatus);
						if(deviceCode.equals(mDevCode)){
							updateLedLight(dto);
						}
					}

				}
				break;
			case 1565://灯光状态变化
				AppLog.Loge("主页接收到灯光状态变化");
				// Light change reported by the device. It applies only to this tag's MAC, and a
				// null bean is skipped.
				NoticeLightBean noticeLight = (NoticeLightBean) eb.getData();
				if(noticeLight!=null&&noticeLight.getAddress().equalsIgnoreCase(getCurBleMac())){
					if(mAntiDropDetail!=null){
						mAntiDropDetail.setLedStatus(noticeLight.getLedStatus());
						updateLedLight(mAntiDropDetail);
					}
				}
				break;
			case 1553:
				// Reply to the light off order, handled only when the flag is set. It closes the
				// progress dialog, and data "0" counts as success.
				if(actvityIsFront){
					BleNomalBean bleNomalBean = (BleNomalBean) eb.getData();
					if(bleNomalBean!=null){
						if(bleNomalBean.getAddress().equalsIgnoreCase(getCurBleMac())){
							mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
							if(bleNomalBean.getData().equals("0")){//关灯成功
								AppLog.Loge("指令蓝牙 关灯成功");
								notifyServerLedStatus("off");
							}else{
								AppLog.Loge("蓝牙 关灯失败");
							}
						}
					}
				}
				break;
			case 24896:
				// Reply to the light on order, handled the same way as the off reply above.
				if(actvityIsFront){
					BleNomalBean bleNomalBean = (BleNomalBean) eb.getData();
					if(bleNomalBean!=null){
						if(bleNomalBean.getAddress().equalsIgnoreCase(getCurBleMac())){
							mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
							if(bleNomalBean.getData().equals("0")){//开灯成功
								AppLog.Loge("指令蓝牙 开灯成功");
								notifyServerLedStatus("on");
							}else{
								AppLog.Loge("蓝牙 开灯失败");
							}
						}
					}
				}
				break;
			case 1550://蓝牙数据的回调
				AntiDropRecvNotifyEvent eventBus = (AntiDropRecvNotifyEvent) eb.getData();
				if(eventBus!=null){
					AppLog.Loge("蓝牙数据的回调为："+eventBus.data);
				}
				break;
			case 1551://蓝牙绑定回调
				// After the bind reply, whatever its result, the time sync is sent at once, the
				// status query after 500 ms and the step sync after 1000 ms, so the three orders
				// go out spaced apart.
				BleNomalBean infoBind = (BleNomalBean) eb.getData();
				if(infoBind!=null){
					if(!AppUtils.IsNullString(infoBind.getAddress())){
						if(infoBind.getData().equals("0")){
							AppLog.Loge("蓝牙绑定成功");
						}else{
							AppLog.Loge("蓝牙绑定失败");
						}
						initAntiDropBle(infoBind.getAddress());
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								synAntiDropFootStep(infoBind.getAddress());
							}
						},1000l);
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								queryAntiDropStatus(infoBind.getAddress());
							}
						},500l);

					}
				}
				break;
			case 1563://上报Query数据
				// Query data reported by the device goes to uploadAntiDropQuery.
				AntiDropQueryBean recvAntiDrop = (AntiDropQueryBean) eb.getData();
				uploadAntiDropQuery(recvAntiDrop);
				break;
			case 1561:
				// Reply to the time setup order. Only its result is logged.
				BleNomalBean bleNomal = (BleNomalBean) eb.getData();
				if(bleNomal!=null&&!AppUtils.IsNullString(bleNomal.getAddress())){
					if(bleNomal.getData().equals("0")){
						AppLog.Loge("初始化配置时间成功");
					}else{
						AppLog.Loge("初始化配置时间失败");
					}
				}
				break;
			case 1557://呼叫设备回调
				// Data "0" means ringing started. The call button shows the calling state, and
				// isCalling blocks further call taps. 10 s later the UI resets and a stop-ring
				// order is sent, matching the duration of 10 passed in sendBleCallDev.
				BleNomalBean bleRecv = (BleNomalBean) eb.getData();
				if(bleRecv!=null&&bleRecv.getAddress().equalsIgnoreCase(getCurBleMac())){
					if(bleRecv.getData().equals("0")){
						AppLog.Loge("指令蓝牙 声音开启成功");
						isCalling = true;
						boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
						int imgId = darkModeStatus ? R.drawable.iv_anti_call_night : R.drawable.iv_anti_call;
						iv_callDev.setImageResource(imgId);
						tv_callDev.setText(LangComm.getString("callDeviceNow"));
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								isCalling=false;
								boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
								int imgId = darkModeStatus ? R.drawable.iv_anti_call_gray_night : R.drawable.iv_anti_call_gray;
								iv_callDev.setImageResource(imgId);
								tv_callDev.setText(LangComm.getString("callDevice"));
								sendBleStopCallDev();
							}
						},10*1000l);
					}else{
						AppLog.Loge("指令蓝牙 声音开启失败");
					}
				}
				break;
			case 1558://收到停止声音
				// The device reports that ringing stopped, so the calling state and button are
				// reset.
				isCalling=false;
				boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
				int imgId = darkModeStatus ? R.drawable.iv_anti_call_gray_night : R.drawable.iv_anti_call_gray;
				iv_callDev.setImageResource(imgId);
				tv_callDev.setText(LangComm.getString("callDevice"));
				break;
		}
	}

	/**
	 * Records in the log the light state confirmed by the device.
	 */
	private void notifyServerLedStatus(String ledStatus) {
		 AppLog.Loge("上报灯光开关状态："+ledStatus);
	}

	/**
	 * Logs the device data of a query reply; recvAntiDrop must not be null.
	 */
	private void uploadAntiDropQuery(AntiDropQueryBean recvAntiDrop) {
		AppLog.Loge("上报Query数据："+recvAntiDrop.getDeviceData());
	}

	/**
	 * Builds the bind order from the tag's user key as text and sends it to the current tag.
	 * Nothing is sent before a detail is loaded.
	 */
	private void sendBleBindDev() {

		if(mAntiDropDetail!=null) {
			String userkey = mAntiDropDetail.getUserKey()+"";
			if(!AppUtils.IsNullString(userkey)){
				AppLog.Loge("设备的userKey密码为"+userkey);
				String bleOrderStr = AntiDropBleOrderUtils.bindAntiDrop(getCurBleMac(),userkey);
				AntiDropBleOrderUtils.sendOrder(getCurBleMac(),bleOrderStr);
			}else{
				AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
			}

		}
	}

	/**
	 * Sends the alarm settings (sound, vibration value, delay in seconds) only while the tag is
	 * connected. When it is not, the order is skipped, while the server call in the click listener
	 * still runs.
	 */
	private void sendBleSetDct(int sound,int vibe,long delay_s) {

		if(mAntiDropDetail!=null&&BleManager.getInstance().getBleState(mAntiDropDetail.getMac())
				==3)
		{
			String userkey = mAntiDropDetail.getUserKey()+"";
			String bleOrderStr = AntiDropBleOrderUtils.setDctAntiDrop(getCurBleMac(),userkey,sound,vibe,delay_s);
			AntiDropBleOrderUtils.sendOrder(getCurBleMac(),bleOrderStr);
		}

	}
	/**
	 * Ring order with a duration of 10. The connection check happens in callDevClickListener
	 * before this is called.
	 */
	private void sendBleCallDev() {
		if(mAntiDropDetail!=null) {
			String userkey = mAntiDropDetail.getUserKey()+"";
			String strOrder = AntiDropBleOrderUtils.openRingAntiDrop(getCurBleMac(),userkey,10);
			AntiDropBleOrderUtils.sendOrder(getCurBleMac(),strOrder);
		}

	}
	/**
	 * Stop-ring order for the current tag, sent by the 10 s reset after a call.
	 */
	private void sendBleStopCallDev() {
		if(mAntiDropDetail!=null) {
			String userkey = mAntiDropDetail.getUserKey()+"";
			String strOrder = AntiDropBleOrderUtils.closeRingAntiDrop(getCurBleMac(),userkey);
			AntiDropBleOrderUtils.sendOrder(getCurBleMac(),strOrder);
		}

	}
	/**
	 * Returns "" instead of null when there is no detail or MAC, so callers can call
	 * equalsIgnoreCase on the result directly.
	 */
	private String getCurBleMac() {
		if(mAntiDropDetail!=null&&!AppUtils.IsNullString(mAntiDropDetail.getMac())){
			return mAntiDropDetail.getMac();
		}
		return "";
	}

	/**
	 * 提示蓝牙的连接状态
	 * @param mac
	 */
	private void tipsBleBleState(String mac) {
		// Refreshes time, battery and title (this needs a loaded detail). Then, if the tag is
		// connected and the watchdog has not flagged an error, it sets isOk, which keeps the
		// watchdog from dropping the link, and sends the bind order.
		setLastTime();
		setBattery(mAntiDropDetail.getPower());
		dealWithTitleShow();
		if(BleManager.getInstance().getBleState(mac)==3){
			AppLog.Loge("蓝牙在线："+mac);
			if(isConnError) return;
			isOk = true;
			sendBleBindDev();
		}
	}

	/**
	 * Sends the time sync order for this MAC; a detail must already be loaded for the user key.
	 */
	private void initAntiDropBle(String mac) {
		String strOrder = AntiDropBleOrderUtils.setTimeAntiDrop(mac,mAntiDropDetail.getUserKey()+"");
		AppLog.Loge("在线，同步时区指令");
		AntiDropBleOrderUtils.sendOrder(mac,strOrder);
	}

	/**
	 * FootStepTimeUtils decides whether enough time has passed since the last step sync for this
	 * MAC. If not, the call only logs.
	 */
	private void synAntiDropFootStep(String mac) {
		boolean inNeed = FootStepTimeUtils.inNeedUpDataFootStep(mac);
		if(inNeed){
			String strOrder = AntiDropBleOrderUtils.getFootSteppAntiDrop(mac,mAntiDropDetail.getUserKey()+"");
			AppLog.Loge("在线，发送蓝牙同步运动数据指令");
			AntiDropBleOrderUtils.sendOrder(mac,strOrder);
		}else{
			AppLog.Loge("时间间隔太短，不需要发送运动步数指令");
		}
	}
	/**
	 * Sends the status query order. It needs only the MAC, with no user key.
	 */
	private void queryAntiDropStatus(String mac) {
		String strOrder = AntiDropBleOrderUtils.queryAntiDrop(mac);
		AppLog.Loge("在线，发送蓝牙查询数据指令");
		AntiDropBleOrderUtils.sendOrder(mac,strOrder);
	}
	/**
	 * "on" shows the lit light icon. A null, empty or any other status shows the unlit one, in
	 * dark or light variant.
	 */
	private void updateLedLight(AntiDropDetailDto detialDto ) {
		if(detialDto!=null){
			String ledStatus = detialDto.getLedStatus();
			AppLog.Loge("获取的设备灯光状态值为："+ledStatus);
			int resId;
			if(!AppUtils.IsNullString(ledStatus)&&ledStatus.equals("on")){
				boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
				resId = darkModeStatus ? R.drawable.collar_main_led_2_night:R.drawable.collar_main_led_2;
				ll_led.setBackgroundResource(resId);
			}else{
				boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
				resId = darkModeStatus ? R.drawable.collar_main_led_1_night:R.drawable.collar_main_led_1;
				ll_led.setBackgroundResource(resId);
			}
		}
	}

	/**
	 * A null or empty alarm status leaves all three icons unchanged. "on" shows the active icons
	 * and checked toggle, and any other value the gray icons and unchecked toggle.
	 */
	private void updateLostNotice(AntiDropDetailDto detailDto) {
		if(detailDto!=null){
			String alarmstatus = detailDto.getAlarmStatus();
			AppLog.Loge("防丢提醒开关状态值为："+alarmstatus);
			if(!AppUtils.IsNullString(alarmstatus)){
				int resId;
				if(alarmstatus.equals("on")){
					boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
					resId = darkModeStatus ? R.drawable.iv_anti_warn_night:R.drawable.iv_anti_warn;
					iv_noticeLost.setImageResource(resId);
					iv_noticeLost_2.setImageResource(resId);
					btn_noticeCtrl.setImageResource(R.drawable.toggle_btn_checked_min);
				}else{
					boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
					resId = darkModeStatus ? R.drawable.iv_anti_warn_gray_night:R.drawable.iv_anti_warn_gray;
					iv_noticeLost.setImageResource(resId);
					iv_noticeLost_2.setImageResource(resId);
					btn_noticeCtrl.setImageResource(R.drawable.toggle_btn_unchecked_min);
				}
			}
		}
	}

	/**
	 * True while the tag is ringing after a call order succeeded. Call taps are ignored while it
	 * is set.
	 */
	boolean isCalling = false;

	/**
	 * Marker for the phone's position, drawn by setMarkLocation, rotated by the compass and hidden
	 * by MapClear.
	 */
	private Marker myLocationMarker;
	/*
	 * google map定位部分
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Latest fused fix, set in onConnected and onLocationChanged and read by getMyLocatino.
	 */
	private Location mLastLocation;
	/**
	 * Connects the location client, after which onConnected follows, and starts the compass.
	 */
	@Override
	protected void onStart() {
		mGoogleApiClient.connect();
		super.onStart();
		myOrientationListener.star();
	}

	/**
	 * Disconnects the client only if it is connected, then stops the compass.
	 */
	@Override
	protected void onStop() {
		// Disconnecting the client invalidates it.
		if(mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
		super.onStop();
		myOrientationListener.stop();
	}
	/**
	 * Reloads the detail from DataCenterAntiDrop, so changes made on other screens (light, alarm)
	 * show on return. The battery number's visibility follows the app setting.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		actvityIsFront=true;
		mAntiDropDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
		updateLedLight(mAntiDropDetail );
		updateLostNotice(mAntiDropDetail);
		ShowInfoWindow();
		if(tvBattery!=null){
			if(AppUtils.getShowDeviceBatteryNumStatus(mContext)){
				tvBattery.setVisibility(View.VISIBLE);
			}else{
				tvBattery.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Saves the shared map center and zoom, unregisters from EventBus, and cancels the heartbeat,
	 * the watchdog, pending delayed connects and the touch countdown, so none of them runs after
	 * the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		double[] gps84 = new double[]{DataCenter.mapLat, DataCenter.mapLon};
		SharedPreUtil.putDouble(this, "mapLat", gps84[0]);
		SharedPreUtil.putDouble(this, "mapLon", gps84[1]);
		SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
		EventBus.getDefault().unregister(this);
		if (mHandler_heartCollarInfo_Dev != null) {
			mHandler_heartCollarInfo_Dev
					.removeCallbacks(heartCollarInfo_DevRunnable);
		}
		handler_connect.removeCallbacks(connectRunnable);
		handler_scan.removeCallbacksAndMessages(null);
		stopTimer();
	}

	/**
	 * Without either location permission it shows a hint and stops. With a last known fix it
	 * requests 20 s updates and draws the phone. When getLastLocation returns null, updates are
	 * not requested during this connection. A missing Geocoder only shows a toast.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
				&& ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
			ToastView.bottomShow(this,LangComm.getString("location_author"), 1);
			return ;
		}
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation( mGoogleApiClient);
		if(mLastLocation!=null){
			AppLog.Loge("--google地图,我的位置,纬度："+mLastLocation.getLatitude()+"--经度："+mLastLocation.getLongitude());
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
			if (mLastLocation != null) {
				getMyLocatino();
				if(!Geocoder.isPresent()){
					ToastView.bottomShowCollor5(this, "No geocoder available");
				}
			}
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Hides the phone marker before clearing all overlays, because setMarkLocation treats a hidden
	 * marker as removed and creates a new one.
	 */
	private void MapClear() {
		if(myLocationMarker!=null){
			myLocationMarker.setVisible(false);
		}
		googleMap.clear();
	}
	@Override
	public void onMyLocationClick(Location location) {
		AppLog.Loge("我的位置点击" + location.getLatitude() + location.getLongitude());

	}

	/**
	 * Stores the phone fix, passed through gcj02_To_Gps84, with DataCenter.saveMyLocation. It then
	 * redraws the phone marker and the device marker, which sits at the phone's position while
	 * connected. It needs both a ready map and a fix.
	 */
	public void getMyLocatino() {
		if (googleMap != null) {
			if(mLastLocation!=null){
				double[] doubles = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(),
						mLastLocation.getLongitude());
				DataCenter.saveMyLocation(doubles);
				setMarkLocation();
				AppLog.Loge("当前我的位置，纬度："+mLastLocation.getLatitude()+"--经度："+mLastLocation.getLongitude());
				updateDevMark();
			}
		}
	}
	/**
	 * Draws the phone marker at DataCenter.locationLat and locationLon, passed through
	 * gps84_To_Gcj02. A visible marker is only moved; a hidden one, as left by MapClear, is
	 * replaced by a new marker.
	 */
	private void setMarkLocation() {
		if(googleMap==null)
			return;
		LatLng latLng;
		double[] gcjLatLon = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
		latLng = new LatLng(gcjLatLon[0], gcjLatLon[1]);
		if (myLocationMarker != null) {
			myLocationMarker.setPosition(latLng);
			if (!myLocationMarker.isVisible()) {
				myLocationMarker.remove();
				myLocationMarker = null;
				MarkerOptions options = new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5));
				myLocationMarker = googleMap.addMarker(options);
			}

		}else{
			MarkerOptions options = new MarkerOptions()
					.position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5));
			myLocationMarker = googleMap.addMarker(options);
		}
	}


	/**
	 * Only keeps the new fix. The map markers are redrawn the next time getMyLocatino runs.
	 */
	@Override
	public void onLocationChanged(Location location) {
		AppLog.Loge("谷歌地图--onLocationChanged，"+location.toString());
		mLastLocation = location;

	}

	/**
	 * Recenters the map on the tag; taps are ignored before a detail is loaded.
	 */
	View.OnClickListener locationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mAntiDropDetail == null)
				return;
			AppDataPointUtils.saveOnePoint(1, "center");//点
			moveThePosition(mDevCode);
		}
	};
	/**
	 * 底部运动
	 */
	View.OnClickListener sportClickListener = new View.OnClickListener() {
		// Needs a detail and a network connection. It asks the server whether a pet is bound, and
		// caches the Boolean answer in ACache as "true" or "false" under the device code. If
		// bound, the sports page opens. If not, an owner (isOwner 1) gets a dialog that links to
		// pet binding, and anyone else a one-button notice. A connected tag also gets a step sync
		// first.
		@Override
		public void onClick(View v) {
			if(mAntiDropDetail==null)
				return;
			if (!isNetworkConnected(mContext)) {
				ToastView.bottomShowAntiDrop(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
			}else{
				mProgressDialog.showProgress(LangComm.getString("loading"));
				PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int errCode, String msg) {
						mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
						HttpToast.ToastDefault(AntiDropMainGoogleActivity.this, errCode,
								msg);
						return false;
					}

					@Override
					public void onSuccess(Object object) {
						int bleState = BleManager.getInstance().getBleState(getCurBleMac());
						if(bleState==3){
							synAntiDropFootStep(getCurBleMac());
						}
						mProgressDialog.dismiss(AntiDropMainGoogleActivity.this);
						Boolean isOk = (Boolean) object;
						ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),""+isOk);
						if (isOk) {
							LookAntiDropSportData();
						} else {
							if(mDeviceInfo!=null){
								if (mDeviceInfo.getIsOwner() == 1) {
									AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"),
											LangComm.getString("cancel"), LangComm.getString("device_ToBinding")/*"去绑定"*/, null, new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
														Intent intent = new Intent(AntiDropMainGoogleActivity.this, PetBindDevActivity.class);
														intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
														intent.putExtra("from", 3);
														startActivity(intent);
													}
												}
											});
								} else {
									AppLog.Loge("不是主人，未绑定宠物，点击无效");
									AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), null);
								}
							}
						}
					}
				});
			}
		}
	};
	/**
	 * 底部灯光
	 */
	NoDoubleClickListener ledClickListener = new NoDoubleClickListener() {
		// Opens the light control screen with this tag's code. NoDoubleClickListener ignores fast
		// repeat taps.
		@Override
		public void onNoDoubleClick(View v) {
				if(mAntiDropDetail==null)
					return;
				Intent intent = new Intent(mContext,AntiDropLightCtrlActivity.class);
				intent.putExtra("mDevicecode",mAntiDropDetail.getDeviceCode());
				startActivity(intent);
		}
	};

	/**
	 * 挂失提醒开关
	 */
	View.OnClickListener noticeLostClickListener = new View.OnClickListener() {
		// Toggles the lost alarm. When it is "on", the device alarm is cleared with (0, 0, 0) and
		// the server is asked for "off". Otherwise the alarm model's voice and led values go out
		// with a delay of 10 and the server is asked for "on". Without an alarm model, turning on
		// does nothing. The icons follow only the server reply.
		@Override
		public void onClick(View v) {
			if(mAntiDropDetail!=null){
				if("on".equals(mAntiDropDetail.getAlarmStatus())){//点击后，需要变成后置状态
					sendBleSetDct(0,0,0);
					ctrlLostNotice("off");
				}else{
					if(mAntiDropDetail.getAlarmDeviceModel()!=null){
						int soundType = mAntiDropDetail.getAlarmDeviceModel().getVoice();
						int vibeType = mAntiDropDetail.getAlarmDeviceModel().getLed();
						sendBleSetDct(soundType,vibeType,10);
						ctrlLostNotice("on");
					}
				}
			}
		}
	};
	/**
	 * 呼叫设备
	 */
	View.OnClickListener callDevClickListener = new View.OnClickListener() {
		// Needs a detail and Bluetooth support. A tag that is not connected gets a hint, and taps
		// are ignored while a ring is running.
		@Override
		public void onClick(View v) {
			if(mAntiDropDetail==null)
				return;
			if(!isBluethooSupport())
				return;
			int bleState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
			if(bleState != 3){
				ToastView.bottomShowAntiDrop(mContext,LangComm.getString("Collar5BleDisEnableNotice"));
			}else{
				if(!isCalling){
					sendBleCallDev();
				}
			}

		}
	};
	/**
	 * Opens the find-device screen with the current detail. It needs a detail and Bluetooth
	 * support.
	 */
	NoDoubleClickListener findDevClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			if(mAntiDropDetail==null)
				return;
			if(!isBluethooSupport()){
				return;
			}
			Intent intent = new Intent(mContext, AntiDropFindDevActivity.class);
			intent.putExtra("mAntiDropDetail",mAntiDropDetail);
			startActivity(intent);

		}
	};

	/**
	 * Resets the tick counter, cancels any pending tick on the old handler, creates a new handler
	 * and schedules the first tick. Since every detail fetch calls this, only one loop is left
	 * running.
	 */
	public void onCreateHeartCollarInfo_Dev() {
		countTime = 0;
		if (mHandler_heartCollarInfo_Dev != null) {
			mHandler_heartCollarInfo_Dev
					.removeCallbacks(heartCollarInfo_DevRunnable);
		}
		mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
		};
		onConnectedCollarInfo();
	}

	public void onConnectedCollarInfo() {
		// Any queued tick is removed before posting, so two ticks are never queued at once.
		mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
		mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
	}
	private Handler mHandler_heartCollarInfo_Dev;
	/**
	 * Each tick refreshes the last-seen text and the status badge, then posts itself again after
	 * COLLAR_BASIC_RELFSH_TIME. Every sixth tick (countTime 6, 12, …) an offline tag is removed
	 * from the manager and reconnected. The loop ends only when onDestroy removes the callback.
	 */
	private Runnable heartCollarInfo_DevRunnable = new Runnable() {

		public void run() {
			countTime++;
			AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
			setLastTime();
			updateDeviceBleStatus();
			if(countTime%6==0){
				AppLog.Loge("心跳检测当前蓝牙的链接状态，30秒检测");
				if (mAntiDropDetail != null) {
					int bleState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
					if (bleState != 3) {
						AppLog.Loge("蓝牙状态：离线");
						BleManager.getInstance().removeDev(mAntiDropDetail.getMac());
						BleManager.getInstance().connect(mAntiDropDetail.getMac());
					} else {
						AppLog.Loge("蓝牙状态：在线");
					}
				}
			}
			mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
		}
	};


	/**
	 * Set on the first touch and cleared by MyTask 120 ticks after the finger lifts. While it is
	 * true, onMapReady does not center on the tag.
	 */
	private boolean isTouchMap = false;
	/**
	 * Number of one-second ticks since the last finger lift, counted by MyTask and reset by
	 * stopTimer.
	 */
	private int currentTime = 0;

	/**
	 * Sees every touch on the whole screen, not just the map. Down cancels the recenter countdown,
	 * up starts a new one, and move swaps the locate icon to its not-centered state. The event is
	 * always passed on to super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				isTouchMap = true;
				AppLog.Loge("手势按下");
				stopTimer();
				break;
			case MotionEvent.ACTION_UP://松开
				AppLog.Loge("手势抬起");
				startTimer();
				break;
			case MotionEvent.ACTION_MOVE://移动
				boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
				int imgId = darkModeStatus ? R.drawable.ic_c5_location_ding_night : R.drawable.ic_c5_location_ding;
				iv_Location_ding.setImageResource(imgId);
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A new Timer is made for each countdown, because a cancelled Timer cannot schedule tasks
	 * again.
	 */
	private Timer timer;
	private TimerTask task;
	private void initTimer(){
		task = new MyTask();
		timer = new Timer();
	}
	/**
	 * Schedules MyTask to start after 1 s and repeat every 1 s. On IllegalStateException, which
	 * Timer throws for a cancelled timer or an already scheduled task, it rebuilds both and tries
	 * once more.
	 */
	private void startTimer(){
		try{
			initTimer();
			timer.schedule(task,1000,1000);
		}catch (IllegalStateException e){
			e.printStackTrace();
			initTimer();
			timer.schedule(task,1000,1000);
		}

	}
	/**
	 * Cancels the current timer, if any, and resets the tick counter to zero.
	 */
	private void stopTimer(){
		if(timer!=null){
			timer.cancel();
		}
		currentTime = 0;

	}

	/**
	 * Returns RESULT_CANCELED with an empty intent and plays the slide-out animation.
	 */
	private void finishAct() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	/**
	 * The back key goes through finishAct so the result and animation are applied.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the Timer's thread and posts each tick to the UI thread, because it touches the map
	 * and views. At tick 120, about 120 s after the finger lifts, it clears isTouchMap, recenters
	 * if a detail is loaded and stops the timer.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					currentTime++;
					AppLog.Loge("手势手指离开多少时间："+currentTime);
					if(currentTime==120){
						isTouchMap = false;
						AppLog.Loge("手势手指离开，触发地图移动回中心点");
						if(mAntiDropDetail!=null){
							moveThePosition(mDevCode);
						}
						stopTimer();
					}
				}
			});
		}
	}
	/**
	 * Animates the camera to the tag's position at the current shared zoom and sets the centered
	 * locate icon, which the next touch move resets. It returns early until the map is ready.
	 */
	private void moveThePosition(String devCode) {
		if(googleMap==null)
			return;
		CollarLocationCacheBean cacheBean = getDevLocationByBle(mContext,devCode);
		double[] gcjLatLon;
		if(cacheBean!=null){
			gcjLatLon = GPSUtil.gps84_To_Gcj02(cacheBean.getLat(), cacheBean.getLon());
		}else{
			gcjLatLon = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
		}
		LatLng latLng = new LatLng(gcjLatLon[0], gcjLatLon[1]);
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
		boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
		int imgId = darkModeStatus ? R.drawable.ic_c5_location_ding_comple_night : R.drawable.ic_c5_location_ding_comple;
		iv_Location_ding.setImageResource(imgId);
	}


	/**
	 * Result 601 from settings clears the guide flag first, so guideIndicate will always show the
	 * guide afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_SET:
				if (resultCode == 601) {
					BleSharedPre.putBoolean(this, "collar_indicate_antidrop", false);
					showOrHideControl();
					guideIndicate();
				} else if (resultCode == 603) {
					AppLog.Loge("解绑项圈，返回");
				}
				break;
		}
	}
	/**
	 * The BleSharedPre flag "collar_indicate_antidrop" marks the guide as done. When it is set,
	 * pet binding is offered through showFuli unless the guide is open. When it is not set, the
	 * flag is set, the map recenters, and bOperaGuide makes the resulting camera change show the
	 * guide; the marker overlay is shown only if a marker exists.
	 */
	private void guideIndicate() {
		boolean isBindPetFirst = BleSharedPre.getBoolean(this, "collar_indicate_antidrop", false);
		if(isBindPetFirst){
			AppLog.Loge("不需要开启操作指引");
			AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:"+bOperaGuide+"--isShowGuide:"+isShowGuide);
			if(!isShowGuide){
				showFuli();
			}

		}else {
			AppLog.Loge("需要开启操作指引");
			BleSharedPre.putBoolean(this, "collar_indicate_antidrop", true);
			//开启操作指引前，先将地图移动到设备位置
			moveThePosition(mDevCode);
			bOperaGuide = true;
			if(devMarker!=null){
				layoutIndicateMarker.setVisibility(View.VISIBLE);
			}
			ivMarkerPostion.setBackgroundResource(R.drawable.kong);
		}
	}
	/**
	 * Recenters on the tag. If this device's C3BindFirst flag is set, a detail is loaded and the
	 * activity is not finishing, it shows the bind-pet prompt.
	 */
	private void showFuli() {
		boolean isBindPetFirst = CollarConstant.getC3BindFirst(this, mDevCode);
		moveThePosition(mDevCode);
		if (mAntiDropDetail != null&&!isFinishing()){
			if(isBindPetFirst){
				showBindPetDialog();
			}
		}
	}
	/**
	 * Only owners are asked. The flag is cleared before the dialog shows, so the prompt appears
	 * once. Cancel only records a data point; confirm opens pet binding with from = 3.
	 */
	private void showBindPetDialog() {
		if (mDeviceInfo != null) {
			if (mDeviceInfo.getIsOwner()==1) {
				CollarConstant.saveC3BindFirst(this, mDevCode, false);
				AppDialog.showTwoButton(
						mContext,
						LangComm.getString("warn"), /*"提醒"*/
						LangComm.getString("device_Whether_bindingPet")/*"是否绑定宠物"*/+ "?",
						LangComm.getString("cancel")/*"取消"*/,
						LangComm.getString("device_ToBinding")/*"去绑定"*/, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//取消绑定宠物
								AppDataPointUtils.saveOnePoint(1,"cancelBindPet");//点
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//去绑定宠物
								if(mDeviceInfo!=null&&!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
									AppDataPointUtils.saveOnePoint(1,"goBindPet");//点
									Intent intent = new Intent(AntiDropMainGoogleActivity.this, PetBindDevActivity.class);
									intent.putExtra("deviceCode",mDeviceInfo.getDeviceCode());
									intent.putExtra("from", 3);
									startActivity(intent);
								}
							}
						});
			}
		}
	}

	/*****************解析经纬度为省市名称*********************/
	private double oldLat = 0;
	/**
	 * oldLat and oldLon hold the last coordinates turned into an address successfully, and are
	 * used to skip repeat lookups.
	 */
	private double oldLon = 0;
	/**
	 * Heartbeat ticks since the loop last started, used for the every-sixth-tick reconnect check.
	 */
	private int countTime = 0;
	private int iCurrConnTimes = 0; // 当前连接定位器的次数
	/**
	 * Reconnect retries made by BluetoothStateBus since the last startScan.
	 */
	private int count = 0;
	/**
	 * Milliseconds between watchdog ticks.
	 */
	private static final int CONNECT_INTERVAL = 300; // 定位器连接间隔
	/**
	 * Ticks before the watchdog gives up: 100 × 300 ms ≈ 30 s.
	 */
	private static final int CONNECT_TIMES = 100;
	/**
	 * Set by tipsBleBleState once the tag is connected; the watchdog leaves the link alone when
	 * this is true.
	 */
	private boolean isOk = false;
	/**
	 * True once the scan has found the current tag and a connect was started.
	 */
	private Boolean isConnect = false;
	private boolean bAddFail = false;
	/**
	 * -1 after a reset or a successful match, and 1 when a scan ended without finding the tag. The
	 * watchdog acts only on 1.
	 */
	private int scan_find = -1;
	/**
	 * Set by the watchdog on timeout. It stops tipsBleBleState from binding until the next
	 * startScan resets it.
	 */
	private boolean isConnError = false;
	/**
	 * Addresses already seen in the current scan, plus devices that were GATT-connected when it
	 * started.
	 */
	private List<BleScanBean> mListBleScan = new ArrayList<BleScanBean>();
	/**
	 * scanStop runs when the 10 s scan ends and, if the tag was not found, sets the flags the
	 * watchdog checks. scanResult records each address once and sends only the first sighting to
	 * connectBleDev. This check compares with equals, while connectBleDev ignores case.
	 */
	private BleScanBack bleScanBack = new BleScanBack() {
		@Override
		public void scanStop() {
			if (!isConnect) {
				bAddFail = true;
				scan_find = 1;
			}
		}
		@Override
		public void scanResult(String address, String name, int rssi) {
			AppLog.Loge("#####","蓝牙扫描结果lianjie1.1:" + address + "---name:" + name + "---rssi:" + rssi);
			boolean exit = false;
			BleScanBean bleBean = new BleScanBean();
			bleBean.setMac(address);
			bleBean.setName(name);
			bleBean.setRssi(rssi);
			bleBean.setConnect(false);
			if(mListBleScan==null||mListBleScan.size()<=0){
				mListBleScan = new ArrayList<BleScanBean>();
				mListBleScan.add(bleBean);
				connectBleDev(bleBean.getMac());
			}else{
				for (int i = 0; i < mListBleScan.size(); i++) {
					if (mListBleScan.get(i).getMac().equals(address)) {
						exit = true;
						break;
					}
				}
				if (!exit) {
					mListBleScan.add(bleBean);
					connectBleDev(bleBean.getMac());
				}
			}
		}
	};

	/**
	 * Only addresses of tags in DataCenterAntiDrop.antiDropList lead to a connect. The current tag
	 * goes through connectAntiDropBle with the watchdog; any other known tag is removed from the
	 * manager and reconnected directly. Unknown or empty addresses are ignored.
	 */
	private void connectBleDev(String mac) {
		if(!AppUtils.IsNullString(mac)&&DataCenterAntiDrop.antiDropList!=null&&DataCenterAntiDrop.antiDropList.size()>0){
			for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
					if(!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac())&&
							DataCenterAntiDrop.antiDropList.get(i).getMac().equalsIgnoreCase(mac)){
						if(mac.equalsIgnoreCase(getCurBleMac())){
							AppLog.Loge("匹配成功，开始连接蓝牙");
							isConnect = true;
							scan_find = -1;
							connectAntiDropBle(getCurBleMac());
						}else{
							BleManager.getInstance().removeDev(mac);
							BleManager.getInstance().connect(mac);
						}
					}
			}
		}
	}

	/**
	 * Removes the manager entry and waits 1 s before connecting. It then restarts the watchdog
	 * from zero with isOk cleared. Pending runs are dropped in onDestroy through handler_scan.
	 */
	private void connectAntiDropBle(final String mac) {
		if(!AppUtils.IsNullString(mac)){
			BleManager.getInstance().removeDev(mac);
			handler_scan.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppLog.Loge("连接");
					BleManager.getInstance().connect(mac);
					isOk = false;
					iCurrConnTimes = 0;
					handler_connect.removeCallbacks(connectRunnable);
					handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);
				}
			},1000l);
		}
	}
	/**
	 * Runs the connect watchdog; onDestroy removes only connectRunnable from it.
	 */
	Handler handler_connect = new Handler(Looper.getMainLooper());
	/**
	 * Runs the delayed connects; onDestroy clears all its messages.
	 */
	Handler handler_scan = new Handler(Looper.getMainLooper());
	/**
	 * Counts ticks every 300 ms. At tick 100 it stops posting itself. If the scan ended without
	 * finding the tag and isOk was never set, it flags isConnError and drops the tag's link. If
	 * the scan found the tag (scan_find -1), the watchdog simply ends.
	 */
	private Runnable connectRunnable = new Runnable() {
		@Override
		public void run() {
			iCurrConnTimes++;
			if(iCurrConnTimes < CONNECT_TIMES){
				handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);
			}else{
				if(scan_find == 1){
					if(!isOk){
						isConnError = true;
						BleManager.getInstance().removeDev(getCurBleMac());
						BleManager.getInstance().disConnect(getCurBleMac());
						AppLog.Loge("蓝牙离线："+getCurBleMac());
					}
				}
			}
		}
	};

	/**
	 * Returning false keeps the map's default marker-tap behavior of centering on the marker and
	 * opening its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Places an image copy of the marker so that its bottom center sits on the marker's screen
	 * point: a marker at (540, 900) with an 80×100 view gives a left margin of 500 and a top
	 * margin of 800. 300 ms later it builds the guide steps (the marker step only if placed, then
	 * mode-specific buttons, with settings last) and opens IndicateDialog. Completion hides the
	 * overlay and calls showFuli.
	 */
	private void showIndicate(Marker marker, Bitmap bitmap) {
		boolean isMarkNull=false;
		if(marker!=null&&marker.getPosition()!=null&&mapProjection!=null
                &&bitmap!=null){
			ivMarkerPostion.setBackground(new BitmapDrawable(bitmap));
			ivMarkerPostion.requestLayout();
			//坐标转换成像素点
			Point point = mapProjection.toScreenLocation(marker.getPosition());
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
			layoutParams.setMargins(point.x - ivMarkerPostion.getWidth() / 2,
					point.y - ivMarkerPostion.getHeight(), 0,
					0);

			ivMarkerPostion.setLayoutParams(layoutParams);
			ivMarkerPostion.requestLayout();
		}else{
			AppLog.Loge("发现marker为空不能show操作指引");
			isMarkNull=true;
		}
		BleSharedPre.putBoolean(this, APP_CLASS_NAME, false);
		final boolean finalIsMarkNull = isMarkNull;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> list = new ArrayList<>();
				if(!finalIsMarkNull){
					list.add(new IndicateBean(ivMarkerPostion,LangComm.getString("antiDrop_guide0"),true,false));
				}
				int devMode = mDeviceInfo.getDevMode();
				if(devMode==22){
					list.add(new IndicateBean(findViewById(R.id.view_findDev),LangComm.getString("antiDrop_guide1"),false,false));
					list.add(new IndicateBean(findViewById(R.id.view_callDev),LangComm.getString("antiDrop_guide2"),false,true));
					list.add(new IndicateBean(findViewById(R.id.view_noticeLost),LangComm.getString("antiDrop_guide3"),false,true));
					list.add(new IndicateBean(findViewById(R.id.ll_led),LangComm.getString("antiDrop_guide4"),true,false));
					list.add(new IndicateBean(findViewById(R.id.ll_sports),LangComm.getString("antiDrop_guide5"),true,false));
				}else if(devMode==26||devMode==27){
					list.add(new IndicateBean(findViewById(R.id.view_findDev),LangComm.getString("antiDrop_guide1"),false,false));
					list.add(new IndicateBean(findViewById(R.id.view_noticeLost_2),LangComm.getString("antiDrop_guide3"),false,true));
					list.add(new IndicateBean(findViewById(R.id.ll_led),LangComm.getString("antiDrop_guide4"),true,false));
					list.add(new IndicateBean(findViewById(R.id.ll_sports),LangComm.getString("antiDrop_guide5"),true,false));
				}else if(devMode==28){
					list.add(new IndicateBean(findViewById(R.id.view_findDev),LangComm.getString("antiDrop_guide1"),false,false));
					list.add(new IndicateBean(findViewById(R.id.view_callDev),LangComm.getString("antiDrop_guide2"),false,true));
					list.add(new IndicateBean(findViewById(R.id.view_noticeLost),LangComm.getString("antiDrop_guide3"),false,true));
				}

				list.add(new IndicateBean(findViewById(R.id.btn_more),LangComm.getString("antiDrop_guide6"),true,false));
				isShowGuide = true;
				IndicateDialog.showIndicate(AntiDropMainGoogleActivity.this,list, new IndicateDialog.CompleteListen() {
					@Override
					public void showBefoer(int position) {
						Log.e("#########","showBefoer:"+position);
					}
					@Override
					public void showAfter(int position) {
						Log.e("#########","showAfter:"+position);
					}
					@Override
					public void complete() {
						if(devMarker!=null){
							layoutIndicateMarker.setVisibility(View.GONE);
						}
						isShowGuide = false;
						AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
						showFuli();
					}
				});
			}
		},300l);
	}

	/**
	 * Sends one "lon,lat" pair, longitude first, as a JSON array to the server's address lookup.
	 * The service key depends on the language: "zh" always uses one key, and other languages use
	 * "google" when isSuportGoogle allows it. A lookup runs only when both coordinates differ from
	 * the last success. The old values change only on success, so a failure is retried on the next
	 * call. The result reaches mHandlerData as what 3.
	 */
	private void locationsToStringByServer(CollarLocationCacheBean location){
		if(location!=null){
			final double lat = location.getLat();
			final double lon = location.getLon();
			if(oldLat!=lat&&oldLon!=lon){
				List<String> locationList = new ArrayList<>();
				locationList.add(lon+","+lat);
				String nowLang = AppUtils.getAppCurLang(mContext);
				String url;
				if("zh".equals(nowLang)){
					url="baidu";
				}else{
					//非中文，支持google走google
					if(AppUtils.isSuportGoogle(AntiDropMainGoogleActivity.this)){
						url="google";
					 }else{
						url="baidu";
					}
				}
				AntiDropBiz.locationToString(new Gson().toJson(locationList), url, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
					@Override
					public boolean onFail(int errCode, String msg) {
						HttpToast.ToastDefault(AntiDropMainGoogleActivity.this, errCode, msg);
						return false;
					}

					@Override
					public void onSuccess(Object object) {
						AppLog.Loge("地图坐标经纬度解析为文字 成功");
						oldLat = lat;
						oldLon = lon;
						AppUtils.sendMessage(3, object, mHandlerData);
					}
				});
			}else{
				AppLog.Loge("经纬度与上次查询一样，无需转换");
			}

		}
	}

}
