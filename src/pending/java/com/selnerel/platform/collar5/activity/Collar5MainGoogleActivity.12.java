package com.selnerel.platform.collar5.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.activity.CollarSetLocationActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.collar5.adapter.FencePopC5Adapter;
import com.selnerel.platform.collar5.comm.HomeSetGoogleMarkerIconC5;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements
		OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks, LocationListener {
	private Animation mAnimation_exit;

	private String mDevCode;

	private ImageView btn_more;
	/**
	 * Runnables posted here run on the main thread.
	 */
	private Handler      mHandler   = new Handler(Looper.getMainLooper());

	/**
	 * Markers are looked up by device code through getMarkerByCode.
	 */
	private Map<Marker, String> allMarkers = new HashMap<>();

	private FencePopC5Adapter mFencePopAdapter;
	private View customView;
	private PopupWindow popupWindow;
	private View        headView;

	private ImageView ivBattery;
	private TextView tvBattery;
	private ImageView iv_Location_ding;
	private ImageView iv_trackRecordShow_tip;
	private TextView tv_trackRecordShow_tip;
	private TextView tv_last_location_time;
	private View layoutIndicateMarker;
	private View ll_Fence;
	private View ll_LookForPet;
	private View ll_Tow;
	private View ll_led;
	private View ll_more_show;
	private View ll_sports;
	private View ll_trackRecordShow;
	private View view_petBg;
	private View view_petShow;
	private View view_rightShow;
	/**
	 * While this is null, showIndicate skips the marker overlay.
	 */
	private Projection mapProjection;
	private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;

	private boolean isShowGuide = false;

	private boolean isC5Mini = false;

	boolean isShowingPet = false;

	// set when the user leaves to add a fence, so the fence popup can be shown again
	private         boolean fencePopWinNeedShow = false;

	private boolean gudingIsOn = false;

	private void setGudingFence(List<FenceListBean> fenceList) {
		((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddC5FenceLabel"));
		((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

		customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Set before leaving so the fence popup is shown again on return.
				fencePopWinNeedShow = true;
				// No fence bean is passed, so the editor receives only the device code and type 1.
				toAotherActitvity(null, 1);
			}
		});

		customView.findViewById(R.id.view_SetHomeFenceView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final TextView tv_noSetHomeFence = (TextView) customView.findViewById(R.id.tv_noSetHomeFence);
				final View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);

				tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
				line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);

				// Restores the normal colours 300 ms later, so the row only flashes khaki on tap.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {

						int defColor = R.color.app_text_black;
						if (AppUtils.getDarkModeStatus(mContext)) {
							defColor = R.color.app_text_black_night;
						}

						tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(defColor));
						line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
					}
				}, 300);
			}
		});

		// An empty list shows the "no fence" row in place of the fence list.
		if (fenceList.size() > 0) {
			customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
		}
		else {
			customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enables the open-fence button only when at least one fixed fence is selected.
	 */
	private void canClickOpenFenceBtn() {
		// Counts selected fences in DataHelper's fence data minus follow fences, not in the list
		// passed to the popup.
		List<FenceListBean> hasFenceList = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
		int count = 0;
		for (FenceListBean bean : hasFenceList) {
			if (bean.isStatus()) {
				count++;
			}
		}
		AppLog.Loge("\u6709" + count + "\u4e2a\u56f4\u680f\u8bbe\u7f6e\u9009\u4e2d,\u4e00\u5171\u6709\u56f4\u680f\u6570\uff1a" + hasFenceList.size());
		// gudingIsOn is set only here. It is true exactly when at least one of these fences is
		// selected.
		if (count > 0) {
			gudingIsOn = true;
		}
		else {
			gudingIsOn = false;
		}

		mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
		mFencePopAdapter.notifyDataSetChanged();

		// The open button is enabled only when at least one fence is selected; otherwise it is
		// greyed out and disabled.
		if (count > 0) {
			((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
			((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
		}
		else {
			((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
			((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
		}
	}

	/**
	 * Fills the fence list of the popup.
	 *
	 * @param listData
	 */
	private void dealWithPopFenceData(final List<FenceListBean> listData, final Collar5InforDTO dto) {

		mFencePopAdapter = new FencePopC5Adapter(mContext);
		((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);
		mFencePopAdapter.setOnOrOffStatus(new FencePopC5Adapter.Status() {
			@Override
			public void onOrOff(int postion, boolean isChecked) {
				if (isChecked) {
					// Switching a fence on calls onOffStatus directly. Switching one off goes
					// through judgeIsLastNoOffFence, which also receives the collar info.
					onOffStatus(listData, listData.get(postion).getFenceID(), postion, "true", isChecked);
				}
				else {
					judgeIsLastNoOffFence(listData, dto, postion, isChecked);
				}
			}
		});

		// For an empty list the adapter keeps its old rows and the open button keeps its current
		// state.
		if (listData.size() > 0) {
			mFencePopAdapter.list.clear();
			// The adapter holds only the list left after follow fences are removed.
			mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
			mFencePopAdapter.notifyDataSetChanged();
			canClickOpenFenceBtn();
		}
	}

	/**
	 * Opens the fence editor, Google or Baidu depending on language and availability.
	 */
	private void toAotherActitvity(FenceListBean fenceListBean, int positionType_Follow_or_Home) {
		// The Google editor is used only when the app language is not "zh" and Google is
		// supported. Every other case uses the Baidu editor with the same extras.
		if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
			Intent intent = new Intent(this, Collar5FenceNewGoolgeActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", positionType_Follow_or_Home);
			// "fenceBean" is added only for an existing fence.
			if (fenceListBean != null)
				intent.putExtra("fenceBean", fenceListBean);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, Collar5FenceNewBaiduActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", positionType_Follow_or_Home);
			if (fenceListBean != null)
				intent.putExtra("fenceBean", fenceListBean);
			startActivity(intent);
		}
	}

	/**
	 * Checks whether location is switched off for the current collar.
	 *
	 * @param isNeedShowHint whether to show a dialog that leads to the location settings
	 * @return true if location is off
	 */
	private boolean judageLocationStatus(boolean isNeedShowHint) {

		Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
		// An unknown device counts as location on, so this returns false and shows no dialog.
		if (dto != null) {
			if (!dto.getOnOffLoc()) {
				if (isNeedShowHint) {
					AppDialog.showTwoButtonOK(
							this, LangComm.getString("warn"),
							LangComm
									.getString("pleaseOpenLocation"),
							LangComm.getString("onFence"),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											Collar5MainGoogleActivity.this,
											CollarSetLocationActivity.class);
									intent.putExtra("device_code", mDevCode);
									intent.putExtra("isMain", true);
									startActivity(intent);
								}
							});
				}
				// Returns true whether or not the dialog was shown.
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the time of the last cached location of the current collar.
	 */
	private void setLastTime(Collar5InforDTO info) {
		// Info that is null or belongs to another device leaves the label unchanged.
		if (info != null && info.getDeviceCode().equals(mDevCode)) {
			CollarLocationCacheBean locationBean = CollarConstant.getCacheCollarNewLocation(mContext, info.getDeviceCode());
			if (locationBean != null) {
				String lastTime = "";
				long time = locationBean.getTime();

				// A zero cache time is shown as the current time, scaled by 1000 to the unit of
				// the cached time.
				if (time == 0) {
					time = AppUtils.getNowTime() * 1000L;
				}
				lastTime = AppUtils.dealWithTimeShow(mContext, time);

				String textLocation = LangComm.getString("last_location_time");
				tv_last_location_time.setText(textLocation + " " + lastTime);
			}
			else {

				String locationStatus = LangComm.getString("ObtainingLocation");
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + locationStatus);
			}
		}
	}

	/**
	 * Shows the battery level; an unknown or offline device shows 0%.
	 */
	private void setBattery(int battery) {
		ivBattery.setVisibility(View.VISIBLE);
		AppUtils.setBatteryApp(ivBattery, battery);
		tvBattery.setText(battery + "%");

		DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

		// A device missing from the device list, or with any status other than the localised
		// "online", is shown at 0%. This overrides the level set above.
		if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
			ivBattery.setImageResource(R.drawable.c5_battery_0);
			tvBattery.setText("0%");
		}
	}

	private ImageView ivMarkerPostion;

	private void showIndicate(Marker marker) {
		Collar5InforDTO petInfo = DataCenterC5.getInforByCodeC5(mDevCode);
		Bitmap bitmap = HomeSetGoogleMarkerIconC5.getMyMarkerBitmap(mContext, petInfo, true);
		showIndicate(marker, bitmap);
	}

	/**
	 * Places a copy of the marker icon over the marker and shows the guide overlay.
	 *
	 * @param marker
	 * @param bitmap
	 */
	private void showIndicate(Marker marker, final Bitmap bitmap) {

		final boolean finalIsMarkNull;
		// The overlay is placed only when the marker, its position, the projection and the bitmap
		// are all present. Otherwise the guide still runs, just without the marker step.
		if (marker != null && marker.getPosition() != null && mapProjection != null && bitmap != null) {

			ivMarkerPostion.setBackground(new BitmapDrawable(bitmap));
			ivMarkerPostion.requestLayout();

			Point p = mapProjection.toScreenLocation(marker.getPosition());
			ViewGroup.MarginLayoutParams marker1 = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
			// Aligns the icon's bottom centre with the marker point, so it sits where the map
			// draws the pin. With p = (500, 800) and a 60×80 icon, the margins are left 470 and
			// top 720. Width and height come from the view's last layout, so they are 0 if it has
			// never been laid out.
			marker1.setMargins(p.x - ivMarkerPostion.getWidth() / 2, p.y - ivMarkerPostion.getHeight(), 0, 0);
			ivMarkerPostion.setLayoutParams(marker1);
			ivMarkerPostion.requestLayout();

			finalIsMarkNull = false;
		}
		else {

			finalIsMarkNull = true;
			AppLog.Loge("\u53d1\u73b0marker\u4e3a\u7a7a\u4e0d\u80fdshow\u64cd\u4f5c\u6307\u5f15");
		}

		// The guide starts 300 ms later, after the layout requests above. Each step's target view
		// is looked up by id at that point.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				ArrayList<IndicateBean> strArray = new ArrayList<>();

				// The marker step is added only if the overlay icon was positioned. All other
				// steps are always added, except the LED step on a C5 Mini.
				if (!finalIsMarkNull)
					strArray.add(new IndicateBean(findViewById(R.id.markerPostionMid), LangComm.getString("collar5_guide0"), true));

				strArray.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
				strArray.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));

				strArray.add(new IndicateBean(findViewById(R.id.ll_LookForPet), LangComm.getString("collar5_guide1"), false));

				if (!isC5Mini)
					strArray.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar5_guide2"), false, true));

				strArray.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar5_guide4"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.ll_Tow), LangComm.getString("collar5_guide5"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.iv_Location_ding), LangComm.getString("collar5_guide6"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar5_guide7"), true, false));

				strArray.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar5_guide8"), true, false));

				// This stays true while the guide dialog is up. Only complete() resets it;
				// complete() also hides the marker overlay and then calls showFuli().
				isShowGuide = true;
				IndicateDialog.showIndicate(Collar5MainGoogleActivity.this, strArray, new IndicateDialog.CompleteListen() {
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

						AppLog.Loge("\u5f15\u5bfc\u5b8c\u6210\u540e\u5f39\u51fa\u798f\u5229\u6846\u6216\u8005\u7ed1\u5b9a\u5ba0\u7269\u63d0\u793a");
						showFuli();
					}
				});
			}
		}, 300);
	}

	/**
	 * Shows whether a track is being recorded.
	 */
	private void showTrackRecordStatus(boolean isRecoding) {
		ll_trackRecordShow.setVisibility(View.VISIBLE);

		// While recording, the banner stays visible. After recording stops, it hides 2 s later
		// over a 300 ms animation.
		if (isRecoding) {
			iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
			tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));

			int red = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
			ll_Tow.setBackgroundResource(red);
		}
		else {

			int normal = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
			ll_Tow.setBackgroundResource(normal);

			// hide ll_trackRecordShow after 2 s
			Handler localhHandler = new Handler(Looper.getMainLooper());
			localhHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
				}
			}, 2000);
		}
	}

	/**
	 * Updates the marker of a device after a location or status change.
	 *
	 * @param deviceCode
	 */
	private void upLoctionOrStatu(String deviceCode) {
		upMarker(DataCenterC5.getInforByCodeC5(deviceCode));
		// Only the current device gets its info window refreshed. Other devices just have their
		// marker updated.
		if (mDevCode != null && mDevCode.equals(deviceCode)) {
			ShowInfoWindow(deviceCode);
		}

		// keep the current device's marker on top
		Marker mainDeviceMarker = getMarkerByCode(allMarkers, mDevCode);
		if (mainDeviceMarker != null) {
			setMarkerTop(mainDeviceMarker);
		}
	}

	/**
	 * EventBus
	 *
	 * @param value
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reFreshFenc(String value) {
		// Null or empty events are ignored. Each of the three values is matched exactly and acts
		// on mDevCode.
		if (!StringUtils.isEmpty(value)) {
			if (value.equals("refesh_fence")) {
				setFenceView(true);
			}
			if (value.equals("refresh_main")) {
				reflashAllData();
				getServiceInfo(mDevCode);
			}
			if (value.equals("fence_main_off")) {
				Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto == null) {
					return;
				}
				// "fence_main_off" acts only when the cached fence status is "on". It does nothing
				// for an unknown device.
				if ("on".equals(dto.getFenceStatus())) {
					onFenceClick(true);
				}
			}
		}
	}

	/**
	 * Switches the fence of the current collar on or off.
	 *
	 * @param onOrOffStr "on" or "off"
	 */
	private void contrlFence(final String onOrOffStr, final Collar5InforDTO collarInfo) {

		final String finalOnOffStr = onOrOffStr;
		AppLog.Loge("\u5f53\u524d\u7684\u56f4\u680f\u72b6\u6001\uff1a" + finalOnOffStr);

		// When the timeout check is true, this returns before any progress dialog or request.
		if (AppUtils.isCollarServerTimeOutC5(Collar5MainGoogleActivity.this, mDevCode, DataCenterC5.collarListC5)) {
			return;
		}

		// The progress dialog is dismissed in both the failure and the success callback.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int errorCode, String errorMsg) {
				mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
				HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errorCode, errorMsg);
				return false;
			}

			@Override
			public void onSuccess(Object baseEntity) {
				mProgressDialog.dismiss(Collar5MainGoogleActivity.this);

				EventBus.getDefault().post(new EBFragment(1282, "null"));
				AppLog.Loge("\u542f\u7528\u5173\u95ed\u56f4\u680f\u6210\u529f");
				// The cached status changes only after the server confirms.
				collarInfo.setFenceStatus(finalOnOffStr);

				if ("on".equals(finalOnOffStr)) {

					// Checks the collar against the fence using the location held in DataCenter.
					final double[] location = new double[2];
					location[0] = DataCenter.locationLat;
					location[1] = DataCenter.locationLon;
					checkCollarFenceStatus(location);

					// close the fence popup
					if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
						headView.startAnimation(mAnimation_exit);
						popupWindow.dismiss();
						popupWindow = null;
					}

					// remember the maximum fence time returned by the server
					OnOffFenceDto fenceDto = (OnOffFenceDto) baseEntity;
					if (fenceDto != null) {
						showHintInfo(LangComm.getString("fixedFrence_Open"));
						int maxFence = fenceDto.getEnabledFenceMaxTime();
						int minFence = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);

						if (maxFence != 0 && maxFence != minFence) {
							SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, maxFence);
						}
					}
				}
				else {
					// Switching off removes the fence overlay and clears the out-of-fence flag.
					removeOverly(false);
					showHintInfo(LangComm.getString("fixedFrence_Off"));
					collarInfo.setOutFence(false);
				}

				// Fence view, title, warning animation and pet list refresh after both on and off.
				setFenceView(false);
				dealWithTitleShow();
				dealWithFenceWarnGif();
				myPetsListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fence view and marker icons are set before markers are added. onFenceClick(false) runs last.
	 */
	private void setAllDataInMap() {
		setFenceView(false);
		setAllMarkIcon();
		AddOrModifyAllMarker(DataCenterC5.collarListC5);
		onFenceClick(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result for request 301 reloads the data. Only 601 also clears the
		// "collar_indicate_c5" flag and starts the guide.
		if (requestCode == 301) {
			if (resultCode == 601) {

				BleSharedPre.putBoolean(this, "collar_indicate_c5", false);
				ll_more_show.setVisibility(View.GONE);

				// Marks the pet panel as shown and hides it before showOrHideControl reads the
				// state.
				isShowingPet = true;
				view_petShow.setVisibility(View.GONE);

				showOrHideControl();
				guideIndicate();
			}
			else if (resultCode == 603) {
				AppLog.Loge("\u89e3\u7ed1\u9879\u5708\uff0c\u8fd4\u56de");
			}
			reflashAllData();
			getServiceInfo(mDevCode);
		}
	}
}
