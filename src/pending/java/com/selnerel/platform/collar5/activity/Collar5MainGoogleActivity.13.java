package com.selnerel.platform.collar5.activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifImageView;

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener
        {


    private String mDevCode;

    private GoogleMap googleMap;
    private Location mLastLocation;
    private Handler mHandler_heartCollarInfo_Dev;
    private TaskRunnable taskRunnable;
    long startTime = 0;
    private Marker myLocationMarker;

    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
	private View ll_Tow;
	private View ll_led;
	private View ll_trackRecordShow;

	/**
	 * 每隔30秒检查一次设备的围栏状态
	 */
	private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
	private int countTime = 0;
	/**
	 * Re-posts itself every 30 seconds until it is removed from handler_checkFenceOut. It reads
	 * DataCenter.locationLat and locationLon on each run, so every check uses the phone position
	 * current at that moment.
	 */
	private Runnable CheckIsFenceStatus = new Runnable() {
		@Override
		public void run() {
			double[] locationPos = {
					DataCenter.locationLat, DataCenter.locationLon};
			checkCollarFenceStatus(locationPos);
			handler_checkFenceOut.postDelayed(this, 30 * 1000);
		}
	};

	private GifImageView iv_Location;
	private boolean needJumpMark = false;
	private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
	private boolean isTouchMap = false;

	/**
	 * Runs on the main thread, so every branch may touch views and the map directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EBFragment eb) {
		if (eb.eventType == 1547) {
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
			if (infor!=null){
				showLocation(infor,false);
			}
		}else if (eb.eventType== 2323) {
			//修改灯光状态
			PushLedDTO pushLedDTO= (PushLedDTO) eb.getData();
			if (pushLedDTO==null){
				return;
			}
			AppLog.Loge("更新七彩灯的数据源");
			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(pushLedDTO.getDeviceCode());
            if (dto != null) {
				String mac=dto.getMac();

				 // The stored light status is updated for any device code, so a device that is not
				 // shown still has the right state when selected later.
				 dto.setOnoffClfLight(pushLedDTO.getStatus());
				if (mDevCode.equals(pushLedDTO.getDeviceCode())){
					AppLog.Loge("当前显示设备，更新七彩灯ui");
					//改变灯的状态
					if (BleManager.getInstance().getBleState(dto.getMac())==3){
						if (!AppUtils.IsNullString(pushLedDTO.getStatus())){
							if(pushLedDTO.getStatus().equals("on")){
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
                                        R.drawable.collar_main_led_2_night:
                                        R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(resId);
								AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："+dto.getLedMinute()+"分钟");
								BleOrderUtils.sendOrder(mac,BleOrderUtils.openLedCollar5(mac,dto.getLedMinute(),dto));
							}else{
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
                                        R.drawable.collar_main_led_sel_night:
                                        R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(resId);
								String order = BleOrderUtils.closeLedCollar5(mac);
								AppLog.Loge("蓝牙在线，关闭灯光");
								BleOrderUtils.sendOrder(mac,order);
							}
						}

					}else {
						int resId = AppUtils.getDarkModeStatus(mContext) ?
                                R.drawable.light_gray_night:
                                R.drawable.light_gray;
						ll_led.setBackgroundResource(resId);
					}
				}
			}

		}else if (eb.eventType== 2306) {
			LocationPushData locationPushData = (LocationPushData) eb.getData();
			// The new location is applied for every device. The steps below only run for the
			// device on screen.
			setNewLocation(locationPushData);
			if (!AppUtils.IsNullString(locationPushData.getDeviceCode())) {
				if (locationPushData.getDeviceCode().equals(mDevCode)) {
					Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
					if (dto != null) {
						Boolean onOffUrgency = dto.getOnOffUrgency();
						// A history point is appended only while taskRunnable's flag is 0 and
						// urgency mode is on for this device.
						if (taskRunnable.getFalg() == 0 && onOffUrgency ) {
							if (historyLocationBeans != null) {
								HistoryLocationBean historyLocationBean = new HistoryLocationBean();
								historyLocationBean.setDeviceCode(mDevCode);
								historyLocationBean.setLat(locationPushData.getLat());
								historyLocationBean.setLon(locationPushData.getLon());
								historyLocationBean.setTime(locationPushData.getTime());
								historyLocationBeans.add(historyLocationBean);
							}
						}

						// Skip moving the camera while the user is touching the map, so the view
						// is not pulled away.
						if (!isTouchMap) {
                            moveThePosition(dto);
                        }
					}
				}
			}
		}else if (eb.eventType== 2307) {//设备状态改变。开机或者关机
			CollarOnOffline data = (CollarOnOffline) eb.getData();
			if (data==null){
				return;
			}
				if (!AppUtils.IsNullString(data.getDeviceCode())){
					if(data.getDeviceCode().equals(mDevCode)){
						if (!AppUtils.IsNullString(data.getStatus())){
							if (data.getStatus().equals("off")) {
								AppUtils.isNoticeTrackAndRecodeC5(this,mDevCode,DataCenterC5.collarListC5);
							}
						}
					}
				}
			// The stored status is updated for any device, not only the one on screen.
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5( data.getDeviceCode());
			if (infor != null) {
				if (infor.getWorkInfo() != null) {
					RealLocation real = infor.getWorkInfo();
					if (real != null) {
						real.setStatus(data.getStatus());
						//关机时直接显示设备的最后一次的位置
						upLoctionOrStatu( data.getDeviceCode());
					}
					for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
						if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(data.getDeviceCode())) {
							myPetsListAdapter.getData().get(i).setStatus(data.getStatus());
							myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(data.getStatus());
							break;
						}
					}
					myPetsListAdapter.notifyDataSetChanged();
					MapClear();//不清除会造成地图出现两个宠物位置的问题
					// Redraw everything right after clearing, because the clear removed every pet
					// marker too.
					setAllDataInMap();
				}
			}
		}else if (eb.eventType == 2305) {//电子围栏报条信息
			CollarAlarm data = (CollarAlarm) eb.getData();
			if (data==null){
				return;
			}
			if (data.getType()==40||data.getType()==41) {//离开或者进入电子围栏


				Collar5InforDTO info = DataCenterC5.getInforByCodeC5(data.getDeviceCode());
				if (info!=null) {
					info.setOutFence(data.getType()==400 ? true : false);//离开围栏
					if (mDevCode.equals(data.getDeviceCode())) {//电子围栏播报动画，如果是当前页面的数据才播放电子围栏动画
						if (data.getType() == 400) {//离开电子围栏
							showFenceWarn(info);
						} else {
							dealWithWarnText(info);//进入电子围栏
						}
					}
					setFenceView(false);
					myPetsListAdapter.notifyDataSetChanged();
				}
			}
		}else if (eb.eventType == 2324) {
			//电量状态
			CollarHb collarHb = (CollarHb) eb.getData();
			if (collarHb==null){
				return;
			}
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5( collarHb.getDeviceCode());
			if (infor != null) {//更新设备的电量信息
				if (infor.getWorkInfo()!=null){
					 RealLocation work = infor.getWorkInfo();
					work.setCharge(collarHb.isCharge());
					work.setPower(collarHb.getPower());
					work.setSig(collarHb.getSig());

				}
			}
			if (mDevCode.equals(collarHb.getDeviceCode())){
				// Only the device on screen gets its info window redrawn with the new power and
				// signal.
				ShowInfoWindow(mDevCode);
			}

		}else if (eb.eventType== 2341) {
			//寻宠模式状态改变
			CollarUrgency collarUrgency = (CollarUrgency) eb.getData();
			if (collarUrgency==null){
				return;
			}

			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(collarUrgency.getDeviceCode());
			if (dto != null) {
				String mac=dto.getMac();
				String status=collarUrgency.getStatus();
				if(status.equals("on")){
					dto.setOnOffUrgency(true);
					dto.setStartUrgencyTime(collarUrgency.getStartUrgencyTime());
					startTime=collarUrgency.getStartUrgencyTime();
					if (BleManager.getInstance().getBleState(mac)==3){
						// The open order is sent only when an end time string is present.
						if (!AppUtils.IsNullString(collarUrgency.getEndUrgencyTimeStr())) {
							String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(),collarUrgency.getEndUrgencyTimeStr());
							AppLog.Loge("蓝牙在线，打开寻宠模式");
							BleOrderUtils.sendOrder(getCurBleMac(),order);


						}
					}
				}
				else{
					dto.setStartUrgencyTime(0);
					// startTime follows the start urgency time and returns to 0 when urgency mode
					// is switched off.
					startTime=0;
					dto.setOnOffUrgency(false);
					if (BleManager.getInstance().getBleState(mac)==3){
							String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
							AppLog.Loge("蓝牙在线，关闭寻宠模式");
						BleOrderUtils.sendOrder(getCurBleMac(),order);
					}
				}
				if (mDevCode.equals(collarUrgency.getDeviceCode())){
					if (status.equals("on")){
						showHintInfo(LangComm.getString("LookForPet_Open"));

					}else{

						showHintInfo(LangComm.getString("LookForPet_Close"));

					}
					setUrgency();//设置巡宠模式
				}
				dealWithWarnText(dto);//进入或者退出巡宠模式
			}
		}else if (eb.eventType == 2328) {//追踪模式与围栏模式改变
			CollarTrack collarTrack = (CollarTrack) eb.getData();
			if (collarTrack==null){
				return;
			}
			Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(collarTrack.getDeviceCode());
            if (dto != null) {
				String status=collarTrack.getStatus();
				dto.setFenceStatus(status);
				setLeftPetIcon(status.equals("on"),dto.getDeviceCode());
				if (!AppUtils.IsNullString(dto.getDeviceCode())){
					if (dto.getDeviceCode().equals(mDevCode)) {
						//电子围栏发送状态更改
						if (status.equals("on")) {
							showHintInfo(LangComm.getString("fixedFrence_Open"));
						} else {
							showHintInfo(LangComm.getString("fixedFrence_Off"));
						}
						setFenceView(true);
					}
				}
				// Switching the fence off resets the out-of-fence flag. Switching it on triggers
				// an immediate check against the phone position.
				if(!status.equals("on")){
					dto.setOutFence(false);
				}else {
					checkCollarFenceStatus(new double[] {DataCenter.locationLat, DataCenter.locationLon});
				}
				dealWithTitleShow();
				dealWithFenceWarnGif();
				myPetsListAdapter.notifyDataSetChanged();
			}
		}else if (eb.eventType == 2329) {//轨迹记录
			CollarTrack collarTrack = (CollarTrack) eb.getData();
			if (collarTrack==null){
				return;
			}
			Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(collarTrack.getDeviceCode());
            if (dto != null) {
                String status=collarTrack.getStatus();
				dto.setRecording("on".equals(status)? true : false);
				if (!AppUtils.IsNullString(dto.getDeviceCode())){
					if (dto.getDeviceCode().equals(mDevCode)){
						if ("on".equals(status)){
							showTrackRecordStatus(true);
						}else{
							// When recording stops with no locations, the track panel is hidden
							// and the tow icon reset. Otherwise the stopped record is shown.
							if(!collarTrack.isHasLocs()) {
								ll_trackRecordShow.setVisibility(View.GONE);
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
										R.drawable.tow_normal_night:
										R.drawable.tow_normal;
								ll_Tow.setBackgroundResource(resId);
							}else{
								showTrackRecordStatus(false);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * googleMap.clear() removes every marker and overlay, so callers must redraw afterwards.
	 */
	private void MapClear(){
		if( myLocationMarker!=null){
			myLocationMarker.setVisible(false);
		}
        googleMap.clear();
    }

	/**
	 * 当我的位置点击时
	 */
	@Override
	public void onMyLocationClick(Location location) {
	    AppLog.Loge("我的位置点击"+location.getLatitude()+""+location.getLongitude());
	}
	public void getMyLocatino(){
		if(googleMap!=null){
			if (mLastLocation!=null){
                // The phone position is passed through gcj02_To_Gps84 before it is saved.
                DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
				setMarkLocation();


				AppLog.Loge("当前我的位置，纬度："+mLastLocation.getLatitude()+"--经度："+mLastLocation.getLongitude());
				final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto!=null){
					if ("on".equals(dto.getFenceStatus())){
						// The server fence check runs only when the fence is "on" and the device
						// follows the fence.
						if (dto.isFollowFence()) {
							final String[] deviceCodes = {mDevCode};
							// The request carries only the current device code, as a one-element
							// JSON array.
							CollarBiz.checkFenceOut(new Gson().toJson(deviceCodes), DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
										@Override
										public void onSuccess (Object obj){
											// The fence view is refreshed on every successful
											// response, even an empty one.
											setFenceView(true);
											if (obj != null) {
												List<FenceStatus> list = (List<FenceStatus>) obj;
												if (list != null) {
													if (list.size() > 0) {
														for (int i = 0; i < list.size(); i++) {
															if (mDevCode.equals(list.get(i).getDeviceCode())) {
                                                                boolean out = list.get(i).isOutFence();
                                                                dto.setOutFence(out);
																dealWithWarnText(dto);//处理围栏状态
                                                                /*设置离开围栏图标*/
                                                                setLeftPetIcon(out, mDevCode);
															}
														}
													}
												}
											}
										}

										@Override
										public boolean onFail ( int i, String s){
											// Failures are ignored, so the stored out-of-fence
											// flag keeps its previous value.
											return false;
										}

									}

							);
						}
					}
				}
			}
		}
	}
	public void onCreateHeartCollarInfo_Dev(){
		countTime = 0;
		if (  mHandler_heartCollarInfo_Dev != null) {
			mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
		}
		heartCollarWays();//第一次执行
		mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
        };

		if (handler_checkFenceOut != null) {
			checkCollarFenceStatus(new double[] {DataCenter.locationLat, DataCenter.locationLon});
			handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30 * 1000);
		}
		onConnectedCollarInfo();
	}

	/**
	 * Sets needJumpMark, then centres on the current pet only if the activity is not finishing and
	 * the user is not touching the map.
	 */
	private void updateLocationImage() {
		int resId = AppUtils.getDarkModeStatus(mContext) ?
				R.drawable.ic_c5_location_night:
				R.drawable.ic_c5_location;
		iv_Location.setImageResource(resId);
		needJumpMark = true;
		if(!isFinishing()){
			if (!isTouchMap) {
				Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto!=null) {// 定位到当前宠物的位置
					moveThePosition(dto);
				}
			}
		}
	}

	/**
	 * 定时请求数据
	 */
	public void onConnectedCollarInfo() {
		// Remove before posting so that at most one refresh is pending, however often this is
		// called.
		mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
		mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);

	}
	private void heartCollarWays(){
		sendDevCollarInfo();
	}
	private String deviceCodeJsonSave = "";
	private void sendDevCollarInfo() {
		List<String> list = new ArrayList<>();
		if (DataCenterC5.collarListC5!=null) {
			// A null or empty collar list sends no request and causes no refresh.
			if (DataCenterC5.collarListC5.size() > 0) {
				for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
					list.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
				}
				String deviceCodeJson = new Gson().toJson(list);
				AppLog.Loge("---deviceCodeJson字符串:"+deviceCodeJson);
				// The full list is refreshed only when the device code list differs from the last
				// one sent. A change in order also counts as a difference.
				if(!deviceCodeJson.equals(deviceCodeJsonSave)){
				    AppLog.Loge("设备列表发生了变化，需要更新列表");
					reflashAllData();
					deviceCodeJsonSave = deviceCodeJson ;
				}
				CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						List collarList = (List) result;
						AppLog.Loge("获取项圈设备工作信息  成功");
                        updateCollarInfo(collarList);

					}

					@Override
					public boolean onFail(int i, String s) {

						return false;
					}
				});
			}
		}
	}


	/**
	 * 更新marker的位置，连续跳动。
	 *
	 * @param marker
	 *            the marker to animate
	 * @param toPosition
	 *            the final position of the marker
	 * @param hideMarker
	 *            whether to hide the marker
	 */
	public void animateMarker(final Marker marker, final com.google.android.gms.maps.model.LatLng toPosition,
                              final boolean hideMarker) {
		if (googleMap == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		final long start = SystemClock.uptimeMillis();
		Projection proj = googleMap.getProjection();
		// Converting the marker position to screen coordinates and back snaps the start point to a
		// screen pixel before interpolating.
		com.google.android.gms.maps.model.LatLng startLatLng = proj
				.fromScreenLocation(proj.toScreenLocation(marker
						.getPosition()));
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// The position is interpolated linearly over 500 ms. For example, at 250 ms
				// elapsed t is 0.5 and the marker sits halfway between start and target.
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * toPosition.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * toPosition.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));

				// Frames repeat every 16 ms; the loop stops on the first frame where t reaches 1,
				// and the final visibility is applied then.
				if (t < 1.0) {
					// Post again 16ms later.
					handler.postDelayed(this, 16);
				} else {
					if (hideMarker) {
						marker.setVisible(false);
					} else {
						marker.setVisible(true);
					}
				}
			}
		});
		// This runs as soon as the animation is posted, not after it finishes.
		setMarkerTop(marker);
	}

}
