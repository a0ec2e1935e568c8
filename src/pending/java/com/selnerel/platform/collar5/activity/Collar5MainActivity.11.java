package com.selnerel.platform.collar5.activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.collar5.adapter.FencePopC5Adapter;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

/**
 * Main screen for one collar-5 device (mDevCode). It reacts to Baidu map load, status change,
 * marker and map clicks, and drives the fixed-fence popup whose switches turn single fences on and
 * off.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapClickListener {

	private Animation mAnimation_exit;
	private ImageView ivBattery;

	private TextView tv_last_location_time;
	private TextView tvBattery;

	private DeviceInfo mDeviceInfo;
	private String mDevCode;
	private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
	private FencePopC5Adapter mFencePopAdapter;
	private PopupWindow popupWindow;
	private boolean fencePopWinNeedShow = false;
	private View customView;
	private boolean gudingIsOn = false;
	private View headView;
	boolean ifshowyd = false;
	private View ll_more_show;
	private View view_petShow;
	boolean isShowingPet = false;



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 301 is handled. Result 601 clears the "collar_indicate_c5" guide flag and
		// hides the guide views. Whatever the result code, the data and service info are reloaded
		// afterwards.
		if (requestCode == 301) {
			if (resultCode == 601) {
				BleSharedPre.putBoolean(Collar5MainActivity.this,
						"collar_indicate_c5", false);
				ifshowyd = false;
				ll_more_show.setVisibility(View.GONE);
				isShowingPet = true;
				view_petShow.setVisibility(View.GONE);
				showOrHideControl();
				guideIndicate();
			} else if (resultCode == 603) {
				AppLog.Loge("解绑项圈，返回");
			}
			// 刷ui
			LgqLogPlus.d("获取 设备点数据");
			reflashAllData();

			//获取服务信息，判断当前状态
			this.getServiceInfo(mDevCode);

		}

	}

	/**
	 * Both branches call offFenceStability, which sends nothing when no fence is open. So with
	 * zero open fences the only effect is the "fence_main_off" event. listData must not be null.
	 */
	private void needShowHint(List<FenceListBean> listData,
			Collar5InforDTO collarDTO) {
		if (collarDTO == null) {
			return;
		}
		// 获取所有圈栏开启数量 是否为0个
		int openCount = 0;
		if (listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {
					openCount++;
				}
			}
		}
		// 所有开启的 都需要关闭
		if (openCount == 0) {
			offFenceStability(listData);
			EventBus.getDefault().post("fence_main_off");
		} else {
			offFenceStability(listData);
		}

	}

	// 设置 off圈栏
	private void offFenceStability(List<FenceListBean> listData) {
		// Collects the IDs of open fences and sends them as one JSON array. With three fences of
		// which two are open, the array holds those two IDs. With none open, no request is made.
		if (listData.size() > 0) {
			List<String> fenceOpenDogAllDog = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {// 开启的圈栏
					fenceOpenDogAllDog.add(listData.get(i).getFenceID());
				}
			}
			if (fenceOpenDogAllDog.size() > 0) {
				setOffFences(listData, new Gson().toJson(fenceOpenDogAllDog));
			}
		}

	}

	/**
	 * Confirmation is asked only when exactly one fence is still open and the collar's fence
	 * status is "on". In every other case the fence is switched off at once. postion must index
	 * listData.
	 */
	private void judgeIsLastNoOffFence(List<FenceListBean> listData,
			Collar5InforDTO collarDTO, final int postion, final boolean isChecked) {
		if (collarDTO == null) {
			return;
		}
		// 获取开启的圈栏数量 是否为1个
		int openCount = 0;
		if (listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {
					openCount++;
				}
			}
		}
		if (openCount == 1) {
			// 关闭最后一个开启的圈栏时，围栏开启状态下先弹框确认
			String fenceStatus = collarDTO.getFenceStatus();
			if (!StringUtils.isEmpty(fenceStatus)) {
				if ("on".equals(fenceStatus)) {
					showUpDataInfo(listData, postion, isChecked);
				} else {
					onOffStatus(listData, listData.get(postion).getFenceID(),
							postion, "false", isChecked);
				}
			} else {
				onOffStatus(listData, listData.get(postion).getFenceID(),
						postion, "false", isChecked);
			}
		} else {
			onOffStatus(listData, listData.get(postion).getFenceID(), postion,
					"false", isChecked);
		}
	}

	/**
	 * Local statuses are set to false only after the batch request succeeds. A failure leaves
	 * listData unchanged and only shows the error.
	 */
	private void setOffFences(final List<FenceListBean> listData,
			String jsonString) {

		if (StringUtils.isEmpty(jsonString)) {
			return;
		}
		CollarBiz.fenceDatch(mDevCode, jsonString,
				AppUtils.getUserToken(Collar5MainActivity.this), "false",
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						// 关闭所有圈栏
						for (int i = 0; i < listData.size(); i++) {
							if (listData.get(i).isStatus()) {
								listData.get(i).setStatus(false);
							}
						}
						// 发送广播关闭 正在开启的 圈栏 主界面也需要更新
						EventBus.getDefault().post("refesh_fence");
						// 刷新列表
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						// 可以点后的设置开启
						canClickOpenFenceBtn();

					}
				});
	}

	/**
	 * Mirror of setOffFences with "true". On success every fence in listData is marked open, not
	 * only those named in jsonString.
	 */
	private void setOnFences(final List<FenceListBean> listData,
			String jsonString) {
		if (StringUtils.isEmpty(jsonString)) {
			return;
		}
		CollarBiz.fenceDatch(mDevCode, jsonString,
				AppUtils.getUserToken(Collar5MainActivity.this), "true",
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						// 打开所有圈栏
						for (int i = 0; i < listData.size(); i++) {
							if (!listData.get(i).isStatus()) {
								listData.get(i).setStatus(true);
							}
						}

						// 发送广播打开 正在开启的 圈栏 主界面也需要更新
						EventBus.getDefault().post("refesh_fence");
						// 刷新列表
						mFencePopAdapter.list.clear();

						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();

					}
				});
	}

	/**
	 * 圈栏开启关闭接口 false 关 true 开
	 */
	private void onOffStatus(final List<FenceListBean> listData,
			String fenceID, final int postion, String status,
			final boolean isChecked) {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fenceID", fenceID);
		params.put("status", status);
		CollarBiz.fenceUpdate(params,
				AppUtils.getUserToken(Collar5MainActivity.this),
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息，恢复开关状态
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						if (postion != -1) {
							// On failure the row is set back to the opposite of what the user
							// toggled, so the switch returns to its previous position.
							listData.get(postion).setStatus(!(isChecked));
						}
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();
						mProgressDialog.dismiss(Collar5MainActivity.this);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						if (postion != -1) {
							listData.get(postion).setStatus(isChecked);
						}

						// 通知fence fragment 也要更新
						EventBus.getDefault().post("refesh_fence");
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();
					}
				});
	}

	/**
	 * "fence_main_off" is posted before the request starts, so it still goes out if switching the
	 * fence off then fails.
	 */
	private void showUpDataInfo(final List<FenceListBean> listData,
			final int postion, final boolean isChecked) {
		AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
				LangComm.getString("collar_Fence_Notice"),
				LangComm.getString("close_atOnce"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 发送广播
						EventBus.getDefault().post("fence_main_off");
						onOffStatus(listData, listData.get(postion)
								.getFenceID(), postion, "false", isChecked);
					}
				});
	}

	/**
	 * 设置指定的固定圈栏
	 */
	private void setGudingFence(List<FenceListBean> listData) {
		TextView tv_bottom = (TextView) customView
				.findViewById(R.id.tv_noSetHomeFence);
		tv_bottom.setText(LangComm.getString("pleaseAddC5FenceLabel"));
		Button btnOpen = (Button) customView.findViewById(R.id.btn_openFence);
		btnOpen.setText(LangComm.getString("openFence"));
		customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						fencePopWinNeedShow = true;
						Collar5MainActivity.this.toAotherActitvity(null, 1);
					}
				});
		customView.findViewById(R.id.view_SetHomeFenceView)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 点击高亮，300ms 后恢复颜色
						final TextView tv_noSetHomeFence = (TextView) customView
								.findViewById(R.id.tv_noSetHomeFence);
						final View line_noSetHomeFence = customView
								.findViewById(R.id.line_noSetHomeFence);
						tv_noSetHomeFence.setTextColor(mContext.getResources()
								.getColor(R.color.app_khaki));
						line_noSetHomeFence
								.setBackgroundResource(R.color.app_khaki);
						// The highlight is undone after 300 ms. The text colour follows dark mode,
						// while the line always goes back to app_text_black.
						new Handler(Looper.getMainLooper()).postDelayed(
								new Runnable() {

									@Override
									public void run() {
										int mPWColor;
										if (AppUtils.getDarkModeStatus(mContext)) {
											mPWColor = R.color.app_text_black_night;
										} else {
											mPWColor = R.color.app_text_black;
										}
										tv_noSetHomeFence
												.setTextColor(mContext
														.getResources()
														.getColor(mPWColor));
										line_noSetHomeFence
												.setBackgroundResource(R.color.app_text_black);
									}
								}, 300);
					}
				});

		// 有圈栏显示列表，否则显示添加提示
		if (listData.size() > 0) {
			customView.findViewById(R.id.view_hasFence).setVisibility(
					View.VISIBLE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(
					View.GONE);
		} else {
			customView.findViewById(R.id.view_hasFence)
					.setVisibility(View.GONE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 可以点后的设置开启
	 */
	private void canClickOpenFenceBtn() {

		// 获取固定圈栏（去掉跟随圈栏）
		List<FenceListBean> listData = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());

		// 统计开启的圈栏数量
		int openCount = 0;
		for (FenceListBean bean : listData) {
			if (bean.isStatus()) {
				openCount++;
			}
		}
		AppLog.Loge("有" + openCount + "个围栏设置选中,一共有围栏数："+listData.size());
		if (openCount > 0) {
			gudingIsOn = true;
		} else {
			gudingIsOn = false;
		}
		mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
		mFencePopAdapter.notifyDataSetChanged();
		if (openCount > 0) {
			((Button) customView.findViewById(R.id.btn_openFence))
					.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
			((Button) customView.findViewById(R.id.btn_openFence))
					.setEnabled(true);

		} else {
			((Button) customView.findViewById(R.id.btn_openFence))
					.setBackgroundResource(R.drawable.btnbg_gray_angle);
			((Button) customView.findViewById(R.id.btn_openFence))
					.setEnabled(false);
		}
	}

	/**
	 * 填充数据
	 */
	private void dealWithPopFenceData(final List<FenceListBean> listData,
			final Collar5InforDTO collarDTO) {
		// 填充数据进去，必须是固定的圈栏数据
		mFencePopAdapter = new FencePopC5Adapter(mContext);
		ExListView eview = (ExListView) customView
				.findViewById(R.id.lv_fenceData);
		eview.setAdapter(mFencePopAdapter);

		mFencePopAdapter
				.setOnOrOffStatus(new FencePopC5Adapter.Status() {

					@Override
					public void onOrOff(int postion, boolean isChecked) {
						if (isChecked) {
							onOffStatus(listData, listData.get(postion)
									.getFenceID(), postion, "true", isChecked);
						} else {

							judgeIsLastNoOffFence(listData, collarDTO,
									postion, isChecked);
						}
					}
				});
		// With an empty list the new adapter stays empty and the open button state is not
		// refreshed here.
		if (listData.size() > 0) {
			// 获取固定的圈栏
			mFencePopAdapter.list.clear();
			mFencePopAdapter
					.setData(DataHelper.getRemoveFollowFence(listData));
			mFencePopAdapter.notifyDataSetChanged();
			canClickOpenFenceBtn();

		}

	}

	/**
	 * The Google fence screen opens only when the app language is not "zh", Google is supported,
	 * guonw does not contain "86", countName does not contain "中国" and the locale country is not
	 * "CN". Every other case opens the Baidu screen with the same extras.
	 */
	private void toAotherActitvity(FenceListBean fenceBean,
			int isFollowOrhome) {

		String country = Locale.getDefault().getCountry();
		String guonw = SharedPreUtil.getString("guonw", "");
		String user_country = SharedPreUtil.getString("countName", "");

		// 不是中文且谷歌可用，且不在中国时跳转到 google
		if (!"zh"
				.equals(AppUtils.getAppCurLang(mContext))
				&& AppUtils.isSuportGoogle(Collar5MainActivity.this)) {

			Intent intent = new Intent(Collar5MainActivity.this,
					Collar5FenceNewGoolgeActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", isFollowOrhome);
			if (fenceBean != null) {
				intent.putExtra("fenceBean", fenceBean);
			}
			if (!guonw.contains("86") && !user_country.contains("中国")
					&& !country.equals("CN")) {
				startActivity(intent);
			} else {

				Intent intentBaidu = new Intent(Collar5MainActivity.this,
						Collar5FenceNewBaiduActivity.class);
				intentBaidu.putExtra("device_code", mDevCode);
				intentBaidu.putExtra("isFollowOrhome", isFollowOrhome);
				if (fenceBean != null) {
					intentBaidu.putExtra("fenceBean", fenceBean);
				}
				startActivity(intentBaidu);

			}
		} else {
			// 跳转到 Baidu
			Intent intent = new Intent(Collar5MainActivity.this,
					Collar5FenceNewBaiduActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", isFollowOrhome);
			if (fenceBean != null) {
				intent.putExtra("fenceBean", fenceBean);
			}
			startActivity(intent);
		}
	}

	/**
	 * collarDTO must not be null. No request is sent when the collar server time-out check returns
	 * true. finalOnOffStr is compared against "on", and anything else takes the off path.
	 */
	private void contrlFence(final String finalOnOffStr,
			final Collar5InforDTO collarDTO) {
		LgqLogPlus.e("lgq当前的围栏状态：" + finalOnOffStr);

		if (AppUtils.isCollarServerTimeOutC5(Collar5MainActivity.this,
				mDevCode, DataCenterC5.collarListC5)) {
			return;
		}

		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.onOffFence(mDevCode, finalOnOffStr,
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						EventBus.getDefault().post(
								new EBFragment(1282, "null"));
						LgqLogPlus.e("lgq启用关闭围栏成功");
						// 刷ui

						reflashAllData();

						LgqLogPlus.d("获取 设备点数据");
						// 数据改变
						collarDTO.setFenceStatus(finalOnOffStr);
						if ("on".equals(finalOnOffStr)) {
							double[] lanLotArr = new double[] {
									DataCenter.locationLat,
									DataCenter.locationLon };

							checkCollarFenceStatus(lanLotArr);
							// 关闭正在显示的弹窗
							if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
								
								headView.startAnimation(mAnimation_exit);
								popupWindow.dismiss();
								// Set to null after dismiss, so the null check above skips this
								// block until a new popup exists.
								popupWindow = null;
								
							}

							OnOffFenceDto fenceDto = (OnOffFenceDto) data;
							if (fenceDto != null) {
								showHintInfo(LangComm
										.getString("fixedFrence_Open"));
								int maxFlyTime = fenceDto
										.getEnabledFenceMaxTime();

								int saveFenceMin = SharedPreUtil.getInt(
										mContext, "COLLAR_FENCN_MIN:"
												+ mDevCode, 0);

								// The cache is written only when the server value is non-zero and
								// differs from the stored one. With a stored value of 0 and a
								// server value of 30, 30 is stored; a server value of 0 keeps the
								// old value.
								if (maxFlyTime != 0
										&& maxFlyTime != saveFenceMin) {
									// 不为0时候进行缓存
									SharedPreUtil.putInt(mContext,
											"COLLAR_FENCN_MIN:" + mDevCode,
											maxFlyTime);
								}
							}
						} else {
							removeOverly(false);

							// The off hint is shown only while the screen is in front; the on hint
							// has no such check.
							if (isFront) {
								showHintInfo(LangComm.getString("fixedFrence_Off"));
							}

							collarDTO.setOutFence(false);
							LgqLogPlus.e("出界了。。。。。false");
						}
						setFenceView(false);
						dealWithTitleShow();
						dealWithFenceWarnGif();

						myPetsListAdapter.notifyDataSetChanged();

						LgqLogPlus.d("刷新列表11");
					}
				});

	}

	/**
	 * Ignores data for any other device. "ObtainingLocation" is shown when no location is cached
	 * or lastLocTime is below 1. mDeviceInfo must be set whenever a cached location exists.
	 */
	private void setLastTime(Collar5InforDTO collarDTO) {
		if (collarDTO != null) {
			if (!collarDTO.getDeviceCode().equals(mDevCode)) {
				return;
			}
		} else {
			return;
		}
		if (CollarConstant.getCacheCollarNewLocation(mContext, collarDTO.getDeviceCode()) != null) {
			long int_time = mDeviceInfo.lastLocTime;
			String timeShow = AppUtils.dealWithTimeShow(mContext, int_time);
			if (mDeviceInfo.lastLocTime < 1) {
				String nativeStr = LangComm.getString("ObtainingLocation");
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + nativeStr);

			} else {
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + timeShow);
			}

		} else {
			String nativeStr = LangComm.getString("ObtainingLocation");
			tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + nativeStr);
		}
		tv_last_location_time.setVisibility(View.VISIBLE);
	}

	private void setBattery(int batteryOld) {
		LgqLogPlus.e("电量===== " + batteryOld);
		ivBattery.setVisibility(View.VISIBLE);
		AppUtils.setBatteryApp(ivBattery, batteryOld);

		tvBattery.setText(batteryOld + "%");
		EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
				AppContext1.DeviceList);
		// Applied after setBatteryApp so that it overrides its icon. Any value of 0 or below, for
		// example -1, shows the empty icon and "0%".
		if (batteryOld <= 0) {
			ivBattery.setImageResource(R.drawable.c5_battery_0);
			tvBattery.setText(0 + "%");
		}

	}

	/**
	 * 是否打开gps
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		// gps定位
		boolean isGpsProvider = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGpsProvider) {
			return true;
		}
		return false;
	}
}
