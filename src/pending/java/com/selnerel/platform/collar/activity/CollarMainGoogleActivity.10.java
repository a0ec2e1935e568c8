package com.selnerel.platform.collar.activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Collar map screen. This part drives the fence popup and switches fences on and off for the
 * device in mDevCode, keeping local fence state in step with server replies.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
		GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks,LocationListener, MyDialog.SaveTrackRecodeImpl {

	/**
	 * Prefix of a per-device boolean preference; the full key is this prefix plus mDevCode.
	 */
	private static final String GOOGLE_MAP_CACHE_KEY = "COLLAR_FENCE_NOTICE:";
	private String mDevCode;

	private FencePopAdapter mFencePopAdapter; // 弹出层围栏适配器
	private PopupWindow popupWindow;

	private View customView;

	private View headView;

	private boolean followIsOn;// 跟随是否开启
	private FenceListBean fenceFollow;

	private boolean fencePopWinNeedShow = false; // 跳转到设置界面，等待返回，再进行弹出

	private Animation mAnimation_enter;
	private Animation mAnimation_exit;

	private Dialog fenceShowDialog;

	/**
	 * Reloads the fence list from the server, caches it in DataHelper, then opens the popup. On
	 * failure nothing is shown.
	 */
	private void reflashFenceDataShowPop(String deviceCode) {
		AppLog.Loge("刷新围栏列表，更新设备围栏数据");
		CollarBiz.getFenceListNew(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object data) {
				List<FenceListBean> lst = (List<FenceListBean>) data;
				DataHelper.setFenceListBean(lst);
				openFenceClick();
			}

			@Override
			public boolean onFail(int code, String result) {
				return false;
			}
		});
	}

	/***
	 * 1.了解有无围栏开关打开，若打开，关闭 2.若没有，请求围栏列表，等拿到数据，更新状态
	 * 
	 * @param lst
	 */
	private void openOrCloseFence(List<FenceListBean> lst) {
		// With no cached info for the device nothing happens. With the master fence switch on,
		// this turns it off; otherwise it opens the fence list, or the one-shot dialog.
		CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
		if (dto == null) {
			return;
		}
		if ("on".equals(dto.getFenceStatus())) {
			// 若打开当前的围栏，则关闭当前的围栏
			contrlFence("off", dto);
			AppDataPointUtils.saveOnePoint(0, "fence");
		} else {
			// One-shot flag: when set, the next open attempt clears it and shows fenceShowDialog
			// instead of the fence list. Nothing is shown if that dialog is null or already
			// showing.
			boolean isOpen = SharedPreUtil.getBoolean(mContext, GOOGLE_MAP_CACHE_KEY + mDevCode, false);
			if (isOpen) {
				SharedPreUtil.putBoolean(mContext, GOOGLE_MAP_CACHE_KEY + mDevCode, false);
				// 展示Dialog 提示用户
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
		hideInput(this);
		// 设备列表数据
		reflashFenceDataShowPop(mDevCode);
	}

	/**
	 * Builds and shows the fence popup. It bails out once the activity is finishing or destroyed,
	 * since a popup cannot be attached then.
	 */
	private void openFenceClick() {
		if (isFinishing()) {
			return;

		}
		// isDestroyed() exists only from API 17.
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed()) {
				return;
			}
		}

		// Clears the flag the settings button sets, so a popup shown after returning counts as
		// handled.
		fencePopWinNeedShow = false;

		// Dismissed first so the window is never shown twice.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Every dismiss handler nulls popupWindow, so after a dismissal the window and its view
		// are built again.
		if (popupWindow == null || customView == null) {
			// 弹出层
			popupWindow = new PopupWindow(this);
			customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
			// 设置最大宽度
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置最大高度
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 半透明背景
			ColorDrawable dw = new ColorDrawable(0XB0000000);
			popupWindow.setBackgroundDrawable(dw);
			// 设置菜单可以获得焦点
			popupWindow.setFocusable(true);

			// Outside touches do not close the popup; the view_top touch listener does.
			popupWindow.setOutsideTouchable(false);

		}

		popupWindow.setContentView(customView);

		// 显示在中间
		popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);



		headView = customView.findViewById(R.id.ll_headView);

		mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(CollarMainGoogleActivity.this,
				R.anim.pop_enter_anim);
		mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(CollarMainGoogleActivity.this,
				R.anim.pop_exit_anim);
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
		// 设置围栏
		((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppDataPointUtils.saveOnePoint(1, "goFenceSet");

				fencePopWinNeedShow = true;
				// Flag is set before leaving so the return from fence settings can tell the popup
				// was pending.
				CollarFenceSettingNewActvitiy.naviToAct(CollarMainGoogleActivity.this, mDevCode);
				if (popupWindow != null && popupWindow.isShowing()) {
					headView.startAnimation(mAnimation_exit);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

		// dat still holds the follow fence; lst has it removed and feeds the fixed-fence list.
		List<FenceListBean> dat = DataHelper.getFenceData();
		List<FenceListBean> lst = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
		final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

		dealWithPopFenceData(lst, dto);

		// 设置跟随围栏
		setFollowFence(dat, dto);

		// 隐藏跟随围栏
		customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);

		// 设置当前固定id围栏对照
		setGudingFence(lst);

		// 开启围栏按钮显示
		canClickOpenFenceBtn();

		// 点击开启围栏按钮
		((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An offline collar cannot take the change, so the request is skipped.
				DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
				if (EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, device)) {
					return;
				}
				contrlFence("on", dto);
				AppDataPointUtils.saveOnePoint(1, "fence");
			}
		});

		// 弹出View的顶部触摸区域，取消弹出
		customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					headView.startAnimation(mAnimation_exit);
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

	}

	/***
	 * 跟随的代码
	 * 
	 * @param lstD
	 * @param dto
	 */
	private void setFollowFence(final List<FenceListBean> lstD, final CollarInforDTO dto) {

		// Null when the list has no follow fence. Paths below that read fenceFollow.getFenceID()
		// expect it to be set.
		fenceFollow = DataHelper.getFenceFollow(lstD);
		if (fenceFollow != null) {
			customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
			((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
			((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance"));
			((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer))
					.setText((AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m").toString());

			// 是否跟随开启
			followIsOn = fenceFollow.isStatus();
			if (followIsOn) {
				((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
						.setImageResource(R.drawable.toggle_btn_checked_min);
			} else {
				((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
						.setImageResource(R.drawable.toggle_btn_unchecked_min);
			}

		} else {
			customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
		}
		// 设置跟随监听
		customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (dto == null) {
					return;
				}
				// With the master switch on, the choice goes through needShowHint. Otherwise
				// follow is turned off directly, or turned on only after GPS is on, with the other
				// fences switched off first.
				if ("on".equals(dto.getFenceStatus())) {
					// 围栏总开关已开启，判断是否需要提示
					needShowHint(lstD, dto);
				} else {
					if (followIsOn) {
						onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", false, true);
					} else {
						if (openGps()) {
							// 开启稳定的跟随，在开启各个围栏之前，先关闭所有围栏
							offFenceStability(lstD, true);
						}
					}
				}
			}
		});
	}

	/**
	 * Below API 27 the GPS check is skipped and true is returned.
	 */
	private boolean openGps() {

		if (Build.VERSION.SDK_INT < 27) {
			return true;
		}
		boolean isOPen = isOPen(mContext);
		if (!isOPen) {
			showGpsAlert(mContext);
		}
		return isOPen;
	}

	/***
	 * 提示打开GPS
	 *
	 * @param context
	 */
	public void showGpsAlert(Context context) {

		// The context must be an Activity; any other type fails the cast.
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return;
		}

		AppDialog.showTwoButton(activity, LangComm.getString("setting"),LangComm.getString("open_the_gps"),  null,new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

				startActivity(intent);

			}
		});
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public boolean isOPen(final Context context) {
		// Only the GPS provider counts; network location alone returns false.
		LocationManager locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// gps定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gps) {
			return true;
		}
		return false;
	}

	/**
	 * 提示关闭全部围栏提示
	 * 
	 * @param dto
	 */
	private void needShowHint(final List<FenceListBean> lst, final CollarInforDTO dto) {
		if (dto == null) {
			return;
		}
		// lst is the full list here, so an enabled follow fence is counted too.
		int onNumber = 0;
		if (lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				if (lst.get(i).isStatus()) {
					onNumber++;
				}
			}
		}
		// If any fence is on, follow is toggled as usual. If none is on, the user must confirm
		// before follow is turned off and the main screen is told the fence is off.
		if (onNumber > 0) {
			if (followIsOn) {
				// 请求关闭关注
				onOffStatus(lst, fenceFollow.getFenceID(), -1, "false", false, true);

			} else {
				// 开启稳定的跟随，在开启各个围栏之前，先关闭所有围栏
				offFenceStability(lst, true);
			}

		}else {
			AppDialog.showTwoButtonOK(mContext,LangComm.getString("warn"),LangComm.getString("collar_Fence_Notice"),LangComm.getString("close_atOnce"),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offFenceStability(lst, false);
					EventBus.getDefault().post("fence_main_off");
				}
			});
		}
	}

	/***
	 * 判断最后一个是否有开启围栏
	 * 
	 * @param lstD
	 * @param dto
	 */
	private void judgeIsLastNoOffFence(List<FenceListBean> lstD, CollarInforDTO dto, int position, boolean isLast) {
		// Turning off the only enabled fence while the master switch is on needs confirmation. A
		// null or empty master status is treated as off.
		if (dto == null) {
			return;
		}
		int onNumber = 0;
		if (lstD.size() > 0) {
			for (int i = 0; i < lstD.size(); i++) {
				if (lstD.get(i).isStatus()) {
					onNumber++;
				}
			}
		}
		// onNumber == 1 means the fence at position is the last one still on.
		if (onNumber == 1) {
			// 当前还剩最后一个开启的围栏
			String status = dto.getFenceStatus();
			if (!StringUtils.isEmpty(status)) {
				if ("on".equals(status)) {
					// 围栏总开关已开启，提示是否关闭围栏
					showUpDataInfo(lstD, position, isLast);
				} else {
					onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
				}
			} else {
				onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
			}
		} else {
			onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
		}

	}

	/***
	 * 关闭已开启的跟随围栏
	 * 
	 * @param lstD
	 */
	private void onffFenceFollow(final List<FenceListBean> lstD) {
		// Does nothing unless a follow fence exists and is on.
		if (fenceFollow != null && fenceFollow.isStatus()) {
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", false, true);
		}
	}

	/***
	 * offFence
	 * 
	 * @param lstD
	 */
	private void offFenceStability(final List<FenceListBean> lstD, final boolean setFollowStatus) {

		// Switches off every enabled fence in one batch, then sets the follow fence to
		// setFollowStatus. If nothing is enabled, only the follow fence is updated.
		List<String> lstIds;
		if (lstD.size() > 0) {
			lstIds = new ArrayList<>();
			for (int i = 0; i < lstD.size(); i++) {
				if (lstD.get(i).isStatus()) {
					lstIds.add(lstD.get(i).getFenceID());
				}
			}
			if (lstIds.size() > 0) {
				Gson gson = new Gson();
				// Ids are sent as a JSON array, e.g. ids 12 and 15 become ["12","15"].
				String ids = gson.toJson(lstIds);
				setOffFences(lstD, ids, setFollowStatus);
			} else {
				// "" + setFollowStatus yields the literal "true" or "false" the server expects.
				onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
			}
		} else {
			// 设置关注围栏状态
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);

		}
	}

	/**
	 * Local statuses change only after the batch call succeeds. On failure the list is left as it
	 * was and a toast is shown.
	 */
	private void setOffFences(final List<FenceListBean> lstD, String ids, final boolean setFollowStatus) {
		if (!StringUtils.isEmpty(ids)) {
			CollarBiz.fenceDatch(mDevCode, ids, AppUtils.getUserToken(this), "false", new MyNetBack() {
				@Override
				public void onSuccess(Object data) {

					for (int i = 0; i < lstD.size(); i++) {
						if (lstD.get(i).isStatus()) {
							lstD.get(i).setStatus(false);
						}
					}
					EventBus.getDefault().post("refesh_fence");
					mFencePopAdapter.list.clear();
					mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
					mFencePopAdapter.notifyDataSetChanged();
					canClickOpenFenceBtn();

					// Follow is updated only after the batch finishes, so the others are already
					// off before follow turns on.
					if (fenceFollow != null) {
						if (setFollowStatus) {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
						} else {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
						}
					}
				}

				@Override
				public boolean onFail(int errorCode, String result) {
					HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
					return false;
				}
			});
		}
	}

	/***
	 * 打开围栏稳定性方案
	 *
	 * @param lstD
	 *            传入的围栏数据
	 * @param setFollowStatus
	 *            传入的关注开关状态
	 */
	private void onFenceStability(final List<FenceListBean> lstD, final boolean setFollowStatus) {
		// Mirror of offFenceStability: enables every disabled fence in one batch, then sets the
		// follow fence.
		List<String> lstIds;
		if (lstD.size() > 0) {
			lstIds = new ArrayList<>();
			for (int i = 0; i < lstD.size(); i++) {
				if (!lstD.get(i).isStatus()) {
					lstIds.add(lstD.get(i).getFenceID());
				}
			}
			if (lstIds.size() > 0) {
				Gson gson = new Gson();
				String ids = gson.toJson(lstIds);
				setOnFences(lstD, ids, setFollowStatus);
			} else {
				// 设置关注围栏状态
				onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
			}
		} else {
			// 设置关注围栏状态
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
		}
	}

	private void setOnFences(final List<FenceListBean> lstD, String ids, final boolean setFollowStatus) {
		if (!StringUtils.isEmpty(ids)) {
			CollarBiz.fenceDatch(mDevCode, ids, AppUtils.getUserToken(this), "true", new MyNetBack() {
				@Override
				public void onSuccess(Object data) {

					for (int i = 0; i < lstD.size(); i++) {
						if (!lstD.get(i).isStatus()) {
							lstD.get(i).setStatus(true);
						}
					}
					EventBus.getDefault().post("refesh_fence");
					mFencePopAdapter.list.clear();
					mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
					mFencePopAdapter.notifyDataSetChanged();
					canClickOpenFenceBtn();

					if (fenceFollow != null) {
						// 设置关注围栏状态
						if (setFollowStatus) {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
						} else {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
						}
					}

				}

				@Override
				public boolean onFail(int errorCode, String result) {
					HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
					return false;
				}
			});
		}
	}

	/**
	 * postion -1 targets the follow fence; any other value indexes lstD. status is the string
	 * sent; setStatus is the local value applied on success. The progress dialog is dismissed on
	 * both outcomes.
	 */
	private void onOffStatus(final List<FenceListBean> lstD, String id, final int postion, String status,
			final boolean setStatus, final boolean setFollow) {

		mProgressDialog.showProgress(LangComm.getString("loading"));
		HashMap<String, String> parms = new HashMap<>();
		parms.put("fenceID", id);
		parms.put("status", status);
		CollarBiz.fenceUpdate(parms, AppUtils.getUserToken(this), new MyNetBack() {
			@Override
			public void onSuccess(Object data) {

				mProgressDialog.dismiss(CollarMainGoogleActivity.this);
				if (postion != -1) {
					lstD.get(postion).setStatus(setStatus);
				} else {
					fenceFollow.setStatus(setStatus);
				}

				EventBus.getDefault().post("refesh_fence");
				mFencePopAdapter.list.clear();
				mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
				mFencePopAdapter.notifyDataSetChanged();
				canClickOpenFenceBtn();

				if (setFollow) {
					// Keeps followIsOn and the device's follow flag in step with the confirmed
					// state.
					followIsOn = fenceFollow.isStatus();
					// 在设备列表中直接设置跟随围栏的开关状态
					CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
					if (dto != null) {
						dto.setFollowFence(setStatus);
					}
					if (setStatus) {
						((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
								.setImageResource(R.drawable.toggle_btn_checked_min);
					} else {
						((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
								.setImageResource(R.drawable.toggle_btn_unchecked_min);
					}
				}
			}

			@Override
			public boolean onFail(int errorCode, String result) {
				HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
				if (postion != -1) {
					// On failure the local status is set to the opposite of setStatus.
					lstD.get(postion).setStatus(!setStatus);
				} else {
					fenceFollow.setStatus(!setStatus);
				}
				mFencePopAdapter.list.clear();
				mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
				mFencePopAdapter.notifyDataSetChanged();
				canClickOpenFenceBtn();
				mProgressDialog.dismiss(CollarMainGoogleActivity.this);
				return false;
			}
		});
	}

	/***
	 * 提示关闭最后一个开启的围栏
	 *
	 * @param lstD
	 * @param postion
	 */
	private void showUpDataInfo(final List<FenceListBean> lstD, final int postion, final boolean isLast) {

		AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 最后一个围栏，关闭

				// 发送EventBus，更新项圈界面状态
				EventBus.getDefault().post("fence_main_off");

				onOffStatus(lstD, lstD.get(postion).getFenceID(), postion, "false", isLast, false);
			}
		});


	}

}
