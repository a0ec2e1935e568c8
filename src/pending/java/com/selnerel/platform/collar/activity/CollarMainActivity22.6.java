package com.selnerel.platform.collar.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewSportDataActivity;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Map screen for one collar, identified by mDevCode. It receives Baidu map load, status, marker
 * and click callbacks and track-saving callbacks from MyDialog.
 */
public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback
	,BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener
	, MyDialog.SaveTrackRecodeImpl {
	private BaiduMap baiduMap;
	/**
	 * 定位按钮
	 */
	private View ll_Location;
	/**
	 * 围栏按钮
	 */
	private View ll_Fence;
	/**
	 * 标记按钮
	 */
	private View ll_mark;
	/**
	 * 轨迹按钮
	 */
	private View ll_trackRecord;
	private View ll_trackRecordShow;
	private View ll_more_show;
	private ImageView iv_trackRecordShow_tip;
	private TextView tv_trackRecordShow_tip;
	/**
	 * 运动按钮
	 */
	private View ll_sports;
	/**
	 * 灯光按钮
	 */
	private View ll_led;
	
	/**
	 * 定位图标本身
	 */
	private GifImageView iv_Location;
	private GifImageView gif_fenceWarn;
	private String mDevCode;

	private ImageView iv_devLogo;
	private ImageView iv_devStatus;
	private DeviceInfo mDeviceInfo;
	private View maxScrollView;



	private View layoutIndicateMarker;
	private ImageView ivMarkerPostion;
	
	private TextView tvBattery;
	private ImageView ivBatteryCtrl;
	private ImageView ivBattery;
	private ImageView ivSig;
	private TextView ivSigType;
	private View layoutFenceOpen;
	private TextView tvFenceOpen;
	
	private View layoutFenceWarn;
	private TextView tvFenceWarn;
	
	private TextView tv_offlineStatus;
	private TextView tv_offlineStatusHelp;
	private View view_offlineStatus;
	private View view_offlineStatusHelp;
	private View view_showOfflineDialog;
	private TextView tv_OfflineTitle;
	private TextView tv_OfflineContent;
	private TextView tv_OfflineTips;
	private Button btn_OfflineSure;
	
	private View view_noticeServer;
	private TextView tv_noticeServerTitle;
	private TextView tv_noticeServerContent;
	private Button btn_noticeServer;

	
    /**
     * 0 is map marking.
     */
    private int flag_function = 0;//0 地图标记

	/**
	 * Tags passed to clickReminder to tell which button was tapped.
	 */
	private static String CLICK_LOCATION = "CLICK_LOCATION";
	private static String CLICK_FENCE = "CLICK_FENCE";
	private static String CLICK_MAEK = "CLICK_MAEK";
	/**
	 * While true, location, fence and mark taps go to clickReminder instead.
	 */
	private boolean isShowReminderNotice = false;




	private View view_rightShow;
	private View view_petShow;
	private View view_petBg;
	private ImageView iv_pet_show;
	private ListView lv_Location_error;
	private View sv_Location_error;
	private LocationErrorAdapter mLocationErrorAdapter;
	private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
	/**
	 * Set true only after the show animation ends and false after the hide animation ends.
	 */
	boolean isShowingPet = false;
	private TextView tv_last_location_time;
	private View pet_other_infor;

	/**
	 * Consumed and cleared by the next moveThePosition that reaches the map.
	 */
	private boolean needJumpMark = false;
	/**
	 * While true, moveThePosition returns without moving the map.
	 */
	private boolean isFirstShow = false;
	/**
	 * While true, the location button only recentres the map.
	 */
	private boolean isRunning = false;

	/**
	 * Finds the views, sets their starting visibility and text, and wires the bottom buttons.
	 * Every button looks up the current device by mDevCode when tapped.
	 */
	private void initControl(){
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
		// The fence gif, track tip, battery icons and signal type all start hidden.
		gif_fenceWarn.setVisibility(View.GONE);
		view_rightShow.setOnClickListener(petHiddenClickListener);
		iv_devLogo.setOnClickListener(petHiddenClickListener);
		iv_pet_show.setOnClickListener(petHiddenClickListener);

		sv_Location_error = findViewById(R.id.sv_Location_error);
		lv_Location_error = (ListView) findViewById(R.id.lv_Location_error);
		// The adapter and its close listener are set before initLocationError() fills the list.
		mLocationErrorAdapter = new LocationErrorAdapter(mContext);
		mLocationErrorAdapter.setCloseClickListener(closeClickListener);
		lv_Location_error.setAdapter(mLocationErrorAdapter);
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


		initPetList();
		// ll_mark is found before setMarkBacnk() and before its click listener is attached further
		// down.
		ll_mark = findViewById(R.id.ll_mark);
		setMarkBacnk();

		ll_trackRecord = findViewById(R.id.ll_trackRecord);
		setTrackBacnk();
		ll_trackRecord.setOnClickListener(trackRecordClickListener);

		ll_sports = findViewById(R.id.ll_sports);
		ll_sports.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: known device, then network, then sports service. A
				// missing device returns silently, with no toast.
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
		// The location icon is chosen once, at setup, from the current dark mode.
		boolean nightMode = AppUtils.getDarkModeStatus(mContext);
		int resourceId = R.drawable.ic_c4_location;
		if (nightMode) {
			resourceId = R.drawable.ic_c4_location_night;
		} else {
			resourceId = R.drawable.ic_c4_location;
		}

		iv_Location.setImageResource(resourceId);
		ll_Location = findViewById(R.id.ll_Location);
		ll_Location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a reminder notice is up, location, fence and mark taps go to clickReminder
				// with their tag and do nothing else.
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
				// The map recentres on every tap, but showLocation is skipped while isRunning is
				// set.
				if(!isRunning) {
					showLocation(curCollarDto, true);
				}
			}
		});
		
		
		ll_Fence = findViewById(R.id.ll_Fence);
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
					// A true result from judageLocationStatus stops the fence action here. The
					// mark button follows the same rule.
					if(judageLocationStatus(true)){
						return;
					}
                    onFenceClick(true);
                }
			}
		});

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
                    // 0 selects map marking before onOrMark runs.
                    flag_function = 0;
					onOrMark();
                }
			}
		});
		layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
		ivMarkerPostion = (ImageView)findViewById(R.id.markerPostion);


	}

	/**
	 * The offline banner and its explanation dialog both start hidden. The help link opens the
	 * dialog and its confirm button closes it.
	 */
	private void initOfflineStatus(){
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
		// Passing null still marks the overlay clickable, so while it is shown it takes taps
		// instead of letting them fall through to the map and buttons beneath.
		view_showOfflineDialog.setOnClickListener(null);
		view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows in 300 ms. The confirm button hides it in 100 ms.
				AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW,300L);
			}
		});
		btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides only while visible, so a second tap does not start another hide animation.
				if(view_showOfflineDialog.getVisibility() == View.VISIBLE){
					AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN,100L);
				}
			}
		});
	}

	/**
	 * The confirm button posts event 1025 before closing, so subscribers receive it while this
	 * screen is still finishing.
	 */
	private void initPkgServerStatus(){
		view_noticeServer = findViewById(R.id.view_noticeServer);
		tv_noticeServerTitle = (TextView) findViewById(R.id.tv_noticeServerTitle);
		tv_noticeServerContent = (TextView) findViewById(R.id.tv_noticeServerContent);
		btn_noticeServer = (Button) findViewById(R.id.btn_noticeServer);

		view_noticeServer.setVisibility(View.GONE);
		tv_noticeServerTitle.setText(LangComm.getString("warn"));
		btn_noticeServer.setText(LangComm.getString("confirm"));
		view_noticeServer.setOnClickListener(null);
		btn_noticeServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EBFragment(1025, null));
				finishAct();
			}
		});
	}

	/**
	 * Toggles the pet list. Nothing happens when a non-null device list has one entry or none.
	 * isShowingPet changes only when an animation ends, not when it starts.
	 */
	private void isShowScrollViewWay(){
		if(DataCenter.collarList != null && DataCenter.collarList.size() <= 1){
			return;
		}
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
							// The fence warning gif is hidden while the list is open and comes
							// back only if the fence state still calls for it.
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
				// Alpha is reset to 0 before animating so the list fades in from transparent. In
				// one ViewPropertyAnimator, later calls for the same property replace earlier
				// ones, so this ends 5dp down and fully opaque.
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
		mProgressDialog.showProgress(LangComm.getString("loading"));
		PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int returnCode, String errorMsg) {
				mProgressDialog.dismiss(CollarMainActivity22.this);
				HttpToast.ToastDefault(CollarMainActivity22.this, returnCode, errorMsg);
				// The progress dialog is dismissed on both outcomes so it never stays up after the
				// request ends.
				return false;
			}
			@Override
			public void onSuccess(Object object) {
				mProgressDialog.dismiss(CollarMainActivity22.this);
				// The success payload must be a non-null Boolean, since it is unboxed in the test
				// below. The result is cached as the string "true" or "false" under the device
				// code.
				Boolean isBindPet = (Boolean)object;
				ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),"" + isBindPet);

				if(isBindPet){
               		 LookCollarSportData();
				}else{
					if(mDeviceInfo != null){
						// Only the owner gets the option to bind a pet. Other users just see the
						// warning.
						if(mDeviceInfo.getIsOwner() == 1){
		                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), LangComm.getString("cancel"),LangComm.getString("device_ToBinding"),null,new View.OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
		                            // The bind screen is opened only with a non-empty device code.
		                            // The "from" value 3 is passed on unchanged.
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

	/**
	 * Opens the chart page built from the device code and user token. Back steps one page at a
	 * time and swipe-to-close is off.
	 */
	private void LookCollarSportData(){
		AppDataPointUtils.saveOnePoint(1,"activity");
		AppLog.Loge("点击C4，查看更多运动数据");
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
		// One-shot request: the jump runs once after a recentre and the flag is cleared so later
		// recentres do not repeat it.
		if(needJumpMark){
			theMarkJump();
			needJumpMark = false;
		}
	}

	/**
	 * Keeps only the night bits of uiMode. Example: uiMode 0x21 (normal type plus night yes) &
	 * 0x30 gives 0x20, which is night yes, so true. Night undefined counts as not dark.
	 */
	public static boolean getDarkModeStatus(Context context) {
		int mode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		return mode == Configuration.UI_MODE_NIGHT_YES;

	}
}
