package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * Map screen for collar devices on Google Maps. It shows the pet list, fence and tow warnings, and
 * asks for location permissions.
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements
		OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,LocationListener {
	private View ll_sports,ll_more_show;
	private int flag_function = 0;


	private GoogleMap googleMap;
	private Projection mapProjection;
	private String locationMode= CollarBiz.operateCode_real;
	private String mDevCode;
	private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
	private ListView myPetsLv;	//宠物列表
	private View view_petShow,view_petBg,view_rightShow,pet_other_infor;
	private View layoutFenceWarn;
	private TextView tvFenceWarn;
	private List<FenceListBean> fenceListBeans;
	private int grantedCount = 0;
	/**
	 * Binds the pet list to the shared DataCenterC5.collarListC5 and handles device switching on
	 * tap.
	 */
	private void initPetList() {
		myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
		myPetsListAdapter = new CommonListAdapter<Collar5InforDTO>(this, DataCenterC5.collarListC5, R.layout.collar_main_list_item) {
			@Override
			public void convert(ViewHolder holder, Collar5InforDTO devicesBean, int position) {
				// The row is read from DataCenterC5.collarListC5 by position, not from
				// devicesBean. This matches only because the adapter was built on that same list.
				Collar5InforDTO dto=DataCenterC5.collarListC5.get(position);
				if(dto!=null&&dto.getPet()!=null){
					int petType;
					if(dto.getPet().getPetType()==1){
						petType=R.drawable.icon_cat_defult;
					}else {
						petType=R.drawable.icon_dog_defult ;
					}

					if(dto.getPet().getPortrait()!=null&&!AppUtils.IsNullString(dto.getPet().getPortrait())){
						holder.setImageByUrl(R.id.civ_item_pet_avatar, dto.getPet().getPortrait(), petType);
					}else {
						ImageView imageView=holder.getView(R.id.civ_item_pet_avatar);
						imageView.setImageResource(petType);
					}
				}else {
					ImageView imageView=holder.getView(R.id.civ_item_pet_avatar);
					imageView.setImageResource(R.drawable.ic_pet_logo);
				}

				if(dto!=null) {
					if("on".equals(dto.getFenceStatus())) {
						if (dto.isOutFence()) {
							((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
						} else {
							((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
						}
					}else {
						((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
					}
				}

				if(dto.getDeviceCode().equals(mDevCode)){
					((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
				}else{
					((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
				}

				// Status "on" hides the item_view overlay and any other non-empty status shows it.
				// An empty status leaves its visibility untouched.
				if(!StringUtils.isEmpty(dto.getStatus())) {
					if("on".equals(dto.getStatus())){
						((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
					}else{
						((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
					}
				}


			}
		};

		myPetsLv.setAdapter(myPetsListAdapter);
		myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(DataCenterC5.collarListC5!=null){
					final Collar5InforDTO dto=DataCenterC5.collarListC5.get(position);
					AppDataPointUtils.saveOnePoint(1, "switch");
					// There are three outcomes. No package shows the activation dialog. An expired
					// package shows a payment or notice dialog. Only otherwise does the selection
					// switch.
					if(dto.isHasPackage()==0){//没有套餐，弹框提醒去激活
						AppLog.Loge("设备未激活,无套餐");
						AppDialog.showContentGrayTipsTwoButton(mContext,LangComm.getString("warn"),LangComm.getString("NoActivateDevice"),LangComm.getString("NeedActivateDeviceToWork"),LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
							public void onClick(View v) {
								AppLog.Loge("点击去激活");
								AppUtils.getActivitePackageActivity(mContext,dto.getDeviceCode());
							}
						},false);
					}else if(dto.isPkgTimeOut()){
						// The owner (isOwner 1) is offered payment, while an authorized user (0)
						// only gets a notice. If the device is not in AppContext1.DeviceList, no
						// dialog appears.
						DeviceInfo info=EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(),AppContext1.DeviceList);
						if(info!=null){
							int isOwner=info.getIsOwner();
							AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
							if(isOwner==1){
								AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"),dto.getDeviceName()),LangComm.getString("goto_pay"), new View.OnClickListener() {
									public void onClick(View v) {
										AppLog.Loge("该设备购买过套餐，前往购买："+dto.getDeviceCode());
										AppUtils.getOpenPackageServiceActivity(mContext,dto.getDeviceCode());
									}
								});
							}else{
								AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"),dto.getDeviceName()), LangComm.getString("confirm"), null);
							}
						}
					}else{

						updateLedLight(dto);
						getLocationTime();
						locationMode = CollarBiz.operateCode_real;
						dealWithWarnText(dto);
						if(dto!=null){
							final String deviceCode=dto.getDeviceCode();
							mDevCode=deviceCode;
							// The previous device's fence data is cleared before the map is
							// redrawn, so its fences are not drawn for the new device.
							fenceListBeans.clear();
							DataHelper.getFenceData().clear();;//切换设备时，清除当前地图上围栏数据
							if(googleMap!=null){
								MapClear();
								removeOverly(true);
								setAllDataInMap();
								showClickMarker(deviceCode,false);
								// Coordinates are converted with gps84_To_Gcj02 before use. Index
								// 0 is taken as latitude and index 1 as longitude.
								double[] location=GPSUtil.gps84_To_Gcj02(dto.getWorkInfo().getLat(),dto.getWorkInfo().getLon());
								LatLng latlng=new LatLng(location[0],location[1]);
								googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, DataCenter.mapZoom));
							}
							getServiceInfo(deviceCode);
						}
					}
				}

			}
		});
	}

	public String getDeviceCode() {
		return mDevCode;
	}

	public int getFlag_function() {
		return flag_function;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		mapProjection = googleMap.getProjection();
		if(AppUtils.getDarkModeStatus(mContext)){
			MapCustomType.setGoogleMapType(mContext,this.googleMap,true);
		}else{
			MapCustomType.setGoogleMapType(mContext,this.googleMap,false);
		}
		// When isTouchMap is true the camera stays where it is. Otherwise it centres on the
		// device, or on DataCenter.mapLat/mapLon when there is no device or work info.
		if (!isTouchMap) {
			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
			com.selnerel.platform.collar.dto.Location location = dto == null ? null
					: new Gson().fromJson(dto.getLocation(), com.selnerel.platform.collar.dto.Location.class);
			if (location != null) {
				// mytype keeps "WIFI" unless the device's location JSON parses to a type.
				mytype = location.getType();
			}
			LatLng latLng;
			if (dto != null && dto.getWorkInfo() != null) {
				double[] GoogleMap = GPSUtil.gps84_To_Gcj02(dto.getWorkInfo().getLat(), dto.getWorkInfo().getLon());
				latLng = new LatLng(GoogleMap[0], GoogleMap[1]);
			} else {
				double[] gps = GPSUtil.gps84_To_Gcj02(DataCenter.mapLat, DataCenter.mapLon);
				latLng = new LatLng(gps[0], gps[1]);
			}
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
		}
		checkPermission();
		setMapUIsetting();
		MapClear();
		setAllDataInMap();
		reflashAllData();
		getServiceInfo(mDevCode);
	}

	private void setMapUIsetting() {
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setMapToolbarEnabled(false);//关闭默认的Goole地图的工具
		uiSettings.setZoomControlsEnabled(false);//关闭右下角的 + - 放大缩小按钮
		uiSettings.setMyLocationButtonEnabled(false); 	//设置定位按钮，用我们自己的
		// setMyLocationEnabled needs a granted location permission, hence the check. The call
		// keeps the built-in location layer off.
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(false);
		}
		googleMap.setOnCameraChangeListener(this);	//设置完成自动缩放调整后的回调事件接口
		googleMap.setOnMyLocationChangeListener(this);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMapClickListener(this);
		googleMap.setOnMyLocationClickListener(this);
	}

	/**
	 * Results go into static DataCenter fields shared with other screens. An empty device code
	 * sends no request.
	 */
	public void getServiceInfo(String deviceCode) {
		if (!StringUtils.isEmpty(deviceCode)) {
			CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
				@Override
				public boolean onFail(int code, String errorString) {
					HttpToast.ToastDefault(Collar5MainGoogleActivity.this, code, errorString);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					CollarServiceBean collarServiceBean = (CollarServiceBean) object;
					if (collarServiceBean != null) {
						if (collarServiceBean.getAppServices() != null) {
							DataCenter.collarServiceBean = collarServiceBean;
							CollarServiceBean.Services info = collarServiceBean.getAppServices();
							DataCenter.trackService = info.isTrackService();
							// A fence count of 0 keeps the earlier DataHelper.FENCE_NUMBER.
							// followFenceFrequency is stored even when getAppServices() is null.
							if (info.getFenceCount() != 0) {
								DataHelper.FENCE_NUMBER = info.getFenceCount();
							}
							DataCenter.isHighestPac = collarServiceBean.isHighestPac();
						}
						DataCenter.followFenceFrequency = collarServiceBean.getFollowFenceFrequency();
					}

				}
			});

		}
	}

	private void showOrHideControl() {
		AppDataPointUtils.saveOnePoint(1, "clickMap");
		// The visibility of ll_more_show decides the direction: visible means hide everything,
		// otherwise show it.
		if (ll_more_show.getVisibility() == View.VISIBLE) {
			if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
				// The pet panel is set GONE and the other views are hidden only after the 200 ms
				// fade ends. The background depends on isShowPetList.
				view_petShow.animate().translationY(0f).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						AppLog.Loge("布局隐藏");
						if (isShowPetList(DataCenterC5.collarListC5)) {
							view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
						} else {
							view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
						}
						view_petShow.setVisibility(View.GONE);
						hiddenOtherView();
						super.onAnimationEnd(animation);
					}
				}).setDuration(200);

			} else {
				hiddenOtherView();
			}
			view_rightShow.animate().translationX(0f).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
					super.onAnimationEnd(animation);
				}
			}).setDuration(200);
		} else {
			if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {
				view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
				view_petShow.setVisibility(View.VISIBLE);
				view_petShow.setAlpha(0f);
				// ViewPropertyAnimator keeps only the last value per property, so this chain
				// animates translationY to 5dp and alpha from 0 to 1. The earlier translationY(0f)
				// and alpha(0) calls have no effect.
				view_petShow.animate().translationY(0f).alpha(0).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						AppLog.Loge("布局显示");
						view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
						view_petShow.setVisibility(View.VISIBLE);
						showOtherView();
						myPetsListAdapter.notifyDataSetChanged();
						super.onAnimationEnd(animation);
					}
				}).setDuration(200);

			} else {
				showOtherView();
			}
			view_rightShow.setAlpha(0f);
			// Only the last calls count here too: the panel slides to translationX 0 and fades to
			// alpha 1. The setAlpha(0f) just above sets the starting point of the fade.
			view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0).translationX(0f).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
					super.onAnimationEnd(animation);
				}
			}).setDuration(200);
		}

	}

	private void showOtherView() {
		AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
		AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
		AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
	}

	private void hiddenOtherView() {
		AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
		AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
		AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
	}



	private PermissionDialog mPermissionDialog = null;
	private void checkPermission() {
		String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION};
		grantedCount = 0;
		new RxPermissions(this).requestEach(strPer)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) {
						if (permission.granted) {
							grantedCount++;
							// requestEach emits one Permission per requested name, so the count
							// reaches strPer.length only when all three are granted. grantedCount
							// is a field because the callback cannot change a local, and it is
							// reset before each request.
							if (grantedCount == strPer.length) {
								if (googleMap != null) {
									googleMap.setMyLocationEnabled(false);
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

	private void ShowPermissionDialog(String msg){
		// The dialog is created once and reused. A new message is not shown while it is already on
		// screen or when mDialog is null.
		if (mPermissionDialog == null) {
			mPermissionDialog = new PermissionDialog(this);
		}
		if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
			mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
		}
	}

	String mytype = "WIFI";

	boolean isShowingPet = false;

	/**
	 * When true, onMapReady skips placing the initial camera.
	 */
	private boolean isTouchMap=false;

	private void showFenceWarn(Collar5InforDTO dto) {
		dealWithWarnText(dto);
	}

	private void dealWithWarnText(Collar5InforDTO dto) {
		// Only the currently selected device can change the warning text; any other dto is
		// ignored.
		if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
			layoutFenceWarn.setVisibility(View.GONE);
			StringBuffer result = new StringBuffer();
			String petName = "";
			if (dto.getPet() != null && !AppUtils.IsNullString(dto.getPet().getName())) {
				petName = dto.getPet().getName();
			}
			if (AppUtils.IsNullString(petName)) {
				petName = dto.getDeviceName();
			}
            // The look-for-pet notice uses the device name. The fence and tow notices use the pet
            // name, falling back to the device name. Each part ends with three spaces as a
            // separator.
            if(dto.getOnOffUrgency()!=null&&dto.getOnOffUrgency()){
                result.append(String.format(LangComm.getString("TopShowLookForPetNotice"), dto.getDeviceName()));
                result.append("   ");
            }
			if (dto.isOutFence()) {
                result.append(String.format(LangComm.getString("fence_out_warn_c5"), petName));
                result.append("   ");
			}
			// The tow warning needs the stored flag for this device and a BLE state other than 3.
			// A missing flag counts as false.
			if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false) &&
					BleManager.getInstance().getBleState(dto.getMac()) != 3) {
				result.append(String.format(LangComm.getString("tow_out_warn_c5"), petName));
				result.append("   ");
			}

			String resultS = result.toString();
			// An empty result leaves the previous text in place.
			if (!AppUtils.IsNullString(resultS)) {
				layoutFenceWarn.setVisibility(View.GONE);
				String oldText = tvFenceWarn.getText().toString();
				AppLog.Loge("旧的内容：" + oldText + "---新的内容：" + resultS);
				if (!oldText.equals(resultS)) {//内容不一致，才需要更新文本内容
					AppLog.Loge("内容不一致，需要更新文本");
					tvFenceWarn.setText(resultS);
				}
			}
		}
	}


}
