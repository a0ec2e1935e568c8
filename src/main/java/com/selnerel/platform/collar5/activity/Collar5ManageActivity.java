/*
 * Screen for managing one collar, named by a device code passed in the launching intent. It looks
 * the collar up in the app's shared device list and finishes at once if it isn't there. Otherwise
 * it shows rows for renaming, pet binding, shutdown, firmware info, unbinding or cancelling
 * authorisation, and battery display, choosing which rows appear from the device's owner flag (1
 * means the user owns it). Server requests go through CollarBiz, DevBiz and PetBiz with MyNetBack
 * callbacks, and the version and shutdown results reach the UI through a main-thread handler keyed
 * by message code. Unbinding and cancelling authorisation both remove the local collar record,
 * fence data and Bluetooth link, post an EBFragment(512) event and finish with a result code the
 * caller can check.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.ShowDeviceBatteryNumActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so one onClick switch serves every row registered in initListen; the
 * back button and battery row use their own listener fields instead.
 */
public class Collar5ManageActivity extends BaseFatherActivity implements
		OnClickListener {

	/**
	 * Result set after a successful cancel-authorisation request, just before finishing, so the
	 * starting activity can react to the device leaving this user's list.
	 */
	public static final int RESULT_CANCLE_PREMISS = 602;
	/**
	 * Result set after a successful unbind, applied only once the 500 ms delay in net_unbind has
	 * run.
	 */
	public static final int RESULT_UNBIND = 603;

	/**
	 * Device code read from the "mDevCode" extra; it is the key for every local lookup and server
	 * request on this screen.
	 */
	private String mDevCode;
	/**
	 * Device info sent by the caller, distinct from mDevice; pet-binding decisions read its owner
	 * flag and it is forwarded to the firmware and pet screens.
	 */
	private DeviceInfo mDeviceInfo;
	private ImageButton btn_back;
	private TextView tv_title;
	/*
	 * 修改设备名称
	 */
	private LinearLayout ll_devName;
	private TextView tvNameTag;
	private TextView tvName;
	/*
	 * 绑定宠物
	 */
	private LinearLayout ll_bind_pet;
	private TextView tv_bind_pet;
	/*
	 * 设备关机
	 */
	private LinearLayout ll_shutdown;
	private TextView tv_shutdown;
	/*
	 * 固件信息
	 */
	private LinearLayout ll_update;
	private TextView tv_update;
	private TextView tv_red_circle;
	/*
	 * 解除绑定
	 */
	private LinearLayout ll_unBind;
	private TextView tv_unBind;
	/*
	 * 取消授权
	 */
	private LinearLayout ll_cancelPremission;
	private TextView tv_cancelPremission;
	/*
	 * 电量百分比
	 */
	private LinearLayout ll_percentCharge;
	private TextView tv_percentCharge;
	/**
	 * Entry found in AppContext1.DeviceList for mDevCode; onCreate finishes when it is null, and
	 * its owner flag drives row visibility.
	 */
	private DeviceInfo mDevice;
	private View line_own;
	private TextView tv_percentChargeStatus;
	
	/**
	 * Written only by isBindPet from the server's answer.
	 */
	private boolean hasPet = false; // 是否绑定宠物

	/**
	 * Request code for the rename screen; onActivityResult matches on it to update the shown name.
	 */
	private static final int REQUEST_EDIT_DEV_NAME = 301; // 修改设备名城

	// 设备固件检测确定是否可以更新
	private CollorVersionDTO mCollorVersionDTO;

	/**
	 * Starts this screen for a result, using resultCode as the request code; an empty deviceCode
	 * starts nothing. The extra keys must match the ones onCreate reads.
	 */
	public static void naviToActResult(Activity activity, int resultCode,
			String deviceCode, DeviceInfo deviceInfo) {
		if (TextUtils.isEmpty(deviceCode)) {
			return;
		}
		Intent intent = new Intent(activity, Collar5ManageActivity.class);
		intent.putExtra("mDevCode", deviceCode);
		intent.putExtra("mDeviceInfo", deviceInfo);
		activity.startActivityForResult(intent, resultCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collar_c5_manage);
		btn_back = (ImageButton) this.getView(R.id.btn_back);
		tv_title = (TextView) this.getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		tv_title.setText(LangComm.getString("devMamageLabel"));

		mDevCode = getIntent().getStringExtra("mDevCode");
		// 传递设备信息
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
		LgqLogPlus.e("C5设置管理界面,mDevCode为："+mDevCode);
		// The lookup depends on AppContext1.DeviceList already holding the device; a code that
		// isn't in the list ends the screen just below.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
				AppContext1.DeviceList);
		// Returning after finish keeps the init steps from running, so no view field is set for a
		// device that can't be managed.
		if (mDevice == null) {
			this.finish();
			return;
		}
		// initViews has to run first because initLang, initListen and dealWithPermission all use
		// the view fields it fills.
		initViews();
		initLang();
		initListen();
		initData();
	}

	private void initViews() {
		/*
		 * 修改设备名称
		 */
		ll_devName = (LinearLayout) getView(R.id.ll_devName);
		tvNameTag = (TextView) getView(R.id.tvNameTag);
		tvName = (TextView) getView(R.id.tvName);

		/*
		 * 绑定宠物
		 */
		ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
		tv_bind_pet = (TextView) this.getView(R.id.tv_bind_pet);
		/*
		 * 设备关机
		 */
		ll_shutdown = (LinearLayout) this.findViewById(R.id.ll_shutdown);
		tv_shutdown = (TextView) this.findViewById(R.id.tv_shutdown);
		/*
		 * 固件信息
		 */
		ll_update = (LinearLayout) getView(R.id.ll_update);
		tv_update = (TextView) getView(R.id.tv_update);
		tv_red_circle = (TextView) getView(R.id.tv_red_circle);
		// The update dot starts hidden; dealWithVersion shows it only for owners when the server
		// reports an update.
		tv_red_circle.setVisibility(View.GONE);
		/*
		 * 解除绑定
		 */
		ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
		tv_unBind = (TextView) getView(R.id.tv_unBind);
		/*
		 * 取消授权
		 */
		ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
		tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
		// Hidden by default; dealWithPermission shows it for users who hold only an authorisation.
		ll_cancelPremission.setVisibility(View.GONE);
		/*
		 * 电量百分比
		 */
		ll_percentCharge = (LinearLayout) getView(R.id.ll_percentCharge);
		tv_percentCharge = (TextView) getView(R.id.tv_percentCharge);
		tv_percentChargeStatus = (TextView) getView(R.id.tv_percentChargeStatus);
		ll_percentCharge.setOnClickListener(percentChargeClickListener);
		line_own = getView(R.id.line_own);
	}
	
	/**
	 * Opens the battery-display setting screen; the Show/Hide text is reread in onResume when the
	 * user comes back.
	 */
	View.OnClickListener percentChargeClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			AppLog.Loge("点击 电量百分比");
			Intent intent=new Intent(mContext,ShowDeviceBatteryNumActivity.class);
			startActivity(intent);
		}
	};
	private void initLang() {
		/*
		 * 修改设备名称
		 */
		tvNameTag.setText(LangComm.getString("dev_name"));

		tv_bind_pet.setText(LangComm.getString("bind_pet"));/*
															 * 绑定宠物
															 */
		tv_shutdown.setText(LangComm.getString("dev_shutdown"));/*
																 * 设备关机
																 */
		tv_update.setText(LangComm.getString("firmware_info"));/*
																 * 固件信息
																 */
		tv_unBind.setText(LangComm.getString("unbind"));/* 解除绑定 */
		tv_cancelPremission.setText(LangComm.getString("un_accredit"));
		tv_percentCharge.setText(LangComm.getString("PercentCharge"));
	}

	private void initListen() {
		ll_devName.setOnClickListener(this);
		ll_bind_pet.setOnClickListener(this);
		ll_shutdown.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		ll_unBind.setOnClickListener(this);
		ll_cancelPremission.setOnClickListener(this);
	}

	/**
	 * Only row visibility is set here; the version check lives in onResume, so it repeats every
	 * time the screen returns to the front.
	 */
	private void initData() {
		dealWithPermission();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading the nickname on each resume picks up changes made on other screens, and each
		// resume also starts a new version request.
		if(mDevice != null) {
			tvName.setText(mDevice.getNickName());
			checkCollarVersion();
		}
		// Reflects the stored preference: true shows the "Show" label, false shows "Hide".
		if(AppUtils.getShowDeviceBatteryNumStatus(mContext))
			tv_percentChargeStatus.setText(LangComm.getString("Show"));
		else
			tv_percentChargeStatus.setText(LangComm.getString("Hide"));
	}

	/**
	 * Runs on the main looper so network callbacks can hand results over via AppUtils.sendMessage.
	 * What 1 means shutdown succeeded and shows a toast; what 2 carries the CollorVersionDTO from
	 * checkCollarVersion.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
				break;
			case 2:
				mCollorVersionDTO = (CollorVersionDTO)msg.obj;
				dealWithVersion();
				break;
			}
		}
	};

	/**
	 * Shows a progress dialog and asks the server for the collar's version. On success the dialog
	 * closes and the result is sent as msg.obj with what 2; on failure the dialog closes and
	 * HttpToast reports the code and error.
	 */
	private void checkCollarVersion() {
		mNoralProgressDialog.showProgress("");
		CollarBiz.checkVersionCollor(mDevCode, AppUtils.getUserToken(mContext),
				new MyNetBack() {

					@Override
					public void onSuccess(Object o) {
						// 返回成功消息
						mNoralProgressDialog.dismiss(Collar5ManageActivity.this);
						AppUtils.sendMessage(2, o, mHandler);
					}

					@Override
					public boolean onFail(int code, String error) {
						mNoralProgressDialog.dismiss(Collar5ManageActivity.this);
						HttpToast.ToastDefault(Collar5ManageActivity.this, code, error);
						return false;
					}

				});
	}
	
	/**
	 * When the reported current version is non-empty, it is copied into the cached Collar5InforDTO
	 * for this code. For owners the dot is shown whenever updateStatus isn't 1, e.g. 0 shows it
	 * and 1 hides it; for non-owners it keeps the hidden state set in dealWithPermission.
	 */
	private void dealWithVersion(){
		if(mCollorVersionDTO != null){
			if(!AppUtils.IsNullString(mCollorVersionDTO.getCurVersion())){
				Collar5InforDTO entity = DataCenterC5.getInforByCodeC5(mDevCode);
				if(entity != null){
					entity.setFwVer(mCollorVersionDTO.getCurVersion());
				}
			}
			if(mDevice != null){
				if(mDevice.getIsOwner() == 1){ //被授权的用户不显示小圆点
					if(mCollorVersionDTO.getUpdateStatus()!=1 ){
						tv_red_circle.setVisibility(View.VISIBLE);
					}else{
						tv_red_circle.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// 根据是否为主人处理 取消授权 和 解除绑定
	private void dealWithPermission() {
		// Owners get the pet, firmware and unbind rows plus the divider; other users get firmware
		// and cancel-authorisation, with the pet row and update dot hidden. The shutdown row is
		// hidden in both branches.
		if (mDevice != null) {
			int isOwner = mDevice.getIsOwner();
			AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
			if(isOwner == 1){//设备绑定
				ll_bind_pet.setVisibility(View.VISIBLE);
				ll_update.setVisibility(View.VISIBLE);
				ll_unBind.setVisibility(View.VISIBLE);
				ll_cancelPremission.setVisibility(View.GONE);
				ll_shutdown.setVisibility(View.GONE);
				line_own.setVisibility(View.VISIBLE);
			}else{//设备授权
				ll_bind_pet.setVisibility(View.GONE);
				ll_update.setVisibility(View.VISIBLE);
				tv_red_circle.setVisibility(View.GONE);
				ll_unBind.setVisibility(View.GONE);
				ll_cancelPremission.setVisibility(View.VISIBLE);
				ll_shutdown.setVisibility(View.GONE);
				line_own.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks the server whether a pet is bound, caches the answer under the device code and sets
	 * hasPet. Owners always see the pet row; other users see it only when a pet is bound, and
	 * nothing changes if mDeviceInfo is null.
	 */
	private void isBindPet() {
		final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(
				mDevCode, AppContext1.DeviceList);
		if (mDevice == null)
			return;
		PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(),
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						Boolean boo = (Boolean) result;
						// The Boolean is stored as the string "true" or "false" in ACache, keyed
						// by the device code.
						ACache.get(AppContext1.getContext()).put(
								mDevice.getDeviceCode(), "" + boo);
						if (boo){
							hasPet = true;
						}else{
							hasPet = false;
						}
						if (mDeviceInfo != null) {
							if (mDeviceInfo.getIsOwner() == 1) {// 是主人
								ll_bind_pet.setVisibility(View.VISIBLE);
							} else {// 不是主人
								if (hasPet) {// 已绑定宠物
									ll_bind_pet.setVisibility(View.VISIBLE);
									AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
								} else {// 没绑定宠物
									ll_bind_pet.setVisibility(View.GONE);
									AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
								}
							}
						}
					}

					@Override
					public boolean onFail(int failCode, String error) {
						HttpToast.ToastDefault(Collar5ManageActivity.this,
								failCode, error);
						return false;
					}
				});
	}

	/**
	 * Looks the device up again, shows a loading dialog and asks whether a pet is bound. If one is
	 * bound, it opens ShowPetBindActivity with mDeviceInfo. If none is bound and the user owns the
	 * device with a non-empty code, it opens PetBindDevActivity with from = 3. A non-owner with no
	 * pet gets only a log line.
	 */
	private void gotoBindPet() {
		final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(
				mDevCode, AppContext1.DeviceList);
		if (mDevice == null)
			return;
		mProgressDialog.showProgress(LangComm.getString("loading"));
		/**
		 * 是否绑定宠物接口
		 */
		PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(),
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						mProgressDialog.dismiss(Collar5ManageActivity.this);
						final Boolean boo = (Boolean) result;
						ACache.get(AppContext1.getContext()).put(
								mDevice.getDeviceCode(), "" + boo);
						if (boo) {
							Intent intent = new Intent(
									Collar5ManageActivity.this,
									ShowPetBindActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("mDeviceInfo", mDeviceInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							/*
							 * 没有绑定的宠物，先看看当前设备是否是主人，是主人就跳转到宠物绑定界面
							 */
							if (mDeviceInfo != null) {
								if (mDeviceInfo.getIsOwner() == 1) {
									if (!AppUtils.IsNullString(mDeviceInfo
											.getDeviceCode())) {
										Intent intent = new Intent(
												Collar5ManageActivity.this,
												PetBindDevActivity.class);
										intent.putExtra("deviceCode",
												mDeviceInfo.getDeviceCode());
										intent.putExtra("from", 3);
										startActivity(intent);
									}
								} else {
									AppLog.Loge("不是主人，未绑定宠物，点击无效");
								}
							}
						}
					}

					@Override
					public boolean onFail(int failCode, String error) {
						mProgressDialog.dismiss(Collar5ManageActivity.this);
						HttpToast.ToastDefault(Collar5ManageActivity.this,
								failCode, error);
						return false;
					}
				});
	}

	public String getDeviceCode() {
		return mDevCode;
	}

	/**
	 * Checks in order that a local record exists, that service is active, that power is above zero
	 * and that the BLE state is 3 (connected); each failed check shows a toast and stops. After
	 * that it sends the shutdown order over BLE and shows a dialog where confirm calls shutDown
	 * and cancel only records a data point.
	 */
	private void shutdownDevice() {
		Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
		if (dto != null) {
			if(!dto.isHasService()){
				ToastView.bottomShowCollor5(mContext, LangComm.getString("PakServerTimeOut"));
				return;
			}
			if(dto.getWorkInfo().getPower() <= 0){
				ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
				return;
			}
			// 3：蓝牙已连接
			if (BleManager.getInstance().getBleState(dto.getMac()) != 3) {
				ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
				return;
			}
			String order = BleOrderUtils.shutDownCollar5(dto.getMac());
			AppLog.Loge("蓝牙在线，设备关机");
			BleOrderUtils.sendOrder(
					dto.getMac(), order);

			AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("dev_shutdownNotice"),
					LangComm.getString("cancel"), LangComm.getString("confirm"), new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											AppDataPointUtils.saveOnePoint(1, "cancelShutdown");
										}
									}, new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											AppDataPointUtils.saveOnePoint(1, "confirmShutdown");
											shutDown();
										}
									});
		}
	}
	
	/**
	 * Sends the shutdown request to the server; on success, message what 1 makes the handler show
	 * the success toast.
	 */
	private void shutDown() {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.shutDownCollor(mDevCode, AppUtils.getUserToken(mContext),
				new MyNetBack() {

					@Override
					public void onSuccess(Object o) {
						// 返回成功消息
						mProgressDialog.dismiss(Collar5ManageActivity.this);
						AppUtils.sendMessage(1, o, mHandler);
					}

					@Override
					public boolean onFail(int code, String error) {
						mProgressDialog.dismiss(Collar5ManageActivity.this);
						HttpToast.ToastDefault(Collar5ManageActivity.this, code, error);
						return false;
					}

				});
	}

	/**
	 * Asks for confirmation first; only the confirm button starts the cancel-authorisation
	 * request.
	 */
	private void onCancelPremission() {
		AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind") , LangComm.getString("cancel"), LangComm.getString("confirm"), null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				userCancelPremissDevWorker();
			}
		});
	}

	/**
	 * Sends the current user from ResultDataLogin.strUser with the token. On success it removes
	 * and disconnects the collar's MAC from BleManager when the MAC is non-empty, drops the local
	 * collar record and fence data, posts EBFragment(512), sets RESULT_CANCLE_PREMISS and
	 * finishes. On failure it only shows a toast.
	 */
	private void userCancelPremissDevWorker() {
		DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser,
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
						if(dto != null){
							String mac = dto.getMac();
							if(!AppUtils.IsNullString(mac)){
								BleManager.getInstance().removeDev(mac);
								BleManager.getInstance().disConnect(mac);
							}
						}
						
						DataCenterC5.removeCollarC5(mDevCode);
						DataHelper.getFenceData().clear(); //清除围栏数据
						EventBus.getDefault()
								.post(new EBFragment(512));
						setResult(RESULT_CANCLE_PREMISS);
						Collar5ManageActivity.this.finish();
					}

					@Override
					public boolean onFail(int failCode, String error) {
						HttpToast.ToastDefault(Collar5ManageActivity.this,
								failCode, error);
						return false;
					}
				});

	}

	/**
	 * Does nothing without a local collar record. It lists the enabled functions the user is told
	 * to switch off: a null urgency flag counts as off, and the fence counts as on only for the
	 * exact string "on". For example, urgency true with fence "on" gives the look-for-pet label,
	 * "、", then the fence label, inserted into the collorUnbindNeedColseTips template. With
	 * nothing enabled, a plain is_unbind prompt appears; both dialogs call net_unbind on confirm.
	 */
	private void onUnBindDev() {
		Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
		
		if (dto != null) {
			Boolean lookForPet = false;
			Boolean towing = false;
			Boolean fenceOn = false;
			if(!AppUtils.IsNullString(dto.getFenceStatus()) )
				fenceOn = dto.getFenceStatus().equals("on");
			Boolean isUrgencyOn = dto.getOnOffUrgency();
			lookForPet = isUrgencyOn == null ? false : isUrgencyOn;
			if (lookForPet || towing || fenceOn) {//需要关闭的功能
				StringBuffer words = new StringBuffer();
				if (lookForPet) {
					words.append(LangComm.getString("C5_FunctionalControl_LookForPet"));
				}
				if (towing) {
					// The separator is added only when something is already written, so the first
					// item has no leading "、".
					if (!AppUtils.IsNullString(words.toString())) {
						words.append("、");
					}
					words.append(LangComm.getString("C5_FunctionalControl_Tow"));
				}
				if (fenceOn) {
					if (!AppUtils.IsNullString(words.toString())) {
						words.append("、");
					}
					words.append(LangComm.getString("fenceWarning"));
				}
				String text = String.format(
						LangComm.getString("collorUnbindNeedColseTips"),
						words.toString());

				AppDialog.showTwoButton(this, LangComm.getString("warn"), text, null, new OnClickListener() {

					@Override
					public void onClick(View v) {
						net_unbind();
					}
				});
			} else {
				AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new OnClickListener() {

					@Override
					public void onClick(View v) {
						net_unbind();
					}
				});
			}
		}
	}

	/**
	 * Shows an unbinding progress, then on success switches it to a success message and cleans up
	 * before finishing. On failure it closes the dialog and shows the error toast.
	 */
	private void net_unbind() {
		mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
		DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext),
				new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
						// The MAC is read before removeCollarC5, so the LED-off order and the BLE
						// cleanup below still have it; with no record it stays an empty string.
						Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
						String mac = "";
						if(dto != null){
							mac = dto.getMac();
						}
						//关灯
						if (BleManager.getInstance().getBleState(mac) == 3) {
							AppLog.Loge("蓝牙在线，发送指令关灯");
							BleOrderUtils.sendOrder(
									mac, BleOrderUtils.closeLedCollar5(mac));
						}
						DataCenterC5.removeCollarC5(mDevCode);
						DataHelper.getFenceData().clear(); //清除围栏数据
						AppLog.Loge("断C5蓝牙："+mac);
						if(!AppUtils.IsNullString(mac)){
							BleManager.getInstance().removeDev(mac);
							BleManager.getInstance().disConnect(mac);
						}
						// The success indicator stays on screen for 500 ms. Then the dialog
						// closes, the EBFragment(512) event is posted, RESULT_UNBIND is set and
						// the screen finishes.
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mProgressDialog.dismiss(Collar5ManageActivity.this);
								EventBus.getDefault()
										.post(new EBFragment(512));
								setResult(RESULT_UNBIND);
								Collar5ManageActivity.this.finish();
							}
						}, 500);
					}

					@Override
					public boolean onFail(int failCode, String error) {
						mProgressDialog.dismiss(Collar5ManageActivity.this);
						HttpToast.ToastDefault(Collar5ManageActivity.this,
								failCode, error);
						return false;
					}
				});

	}
	
	/**
	 * Each row records a data point before acting; the rename row waits for a result through
	 * REQUEST_EDIT_DEV_NAME.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_devName: // 修改设备名称
			AppDataPointUtils.saveOnePoint(1, "deviceName");
			AppLog.Loge("修改设备名称");
			D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME,
					mDevCode);
			break;
			
		case R.id.ll_bind_pet:  //绑定宠物
			AppDataPointUtils.saveOnePoint(1, "bindPet");
			gotoBindPet();

			break;
			
		case R.id.ll_shutdown: //设备关机
			AppLog.Loge("设备关机");
			AppDataPointUtils.saveOnePoint(1, "shutdown");
			//如果离线
			if(EveryWhereCamera.isCollarOffline(this, mDevice)) {
				return ;
			}
			shutdownDevice();
			break;
			
		case R.id.ll_update: //固件信息
			AppDataPointUtils.saveOnePoint(1, "firmware");
			AppLog.Loge("固件信息");
			Collar5DevInfoActivity.naviToAct(this, mDevCode, mDeviceInfo);
			break;
			
		case R.id.ll_unBind: //解除绑定
			AppDataPointUtils.saveOnePoint(1, "delete");
			AppLog.Loge("解除绑定");
			onUnBindDev();
			break;
			
		case R.id.ll_cancelPremission: //取消授权
			AppDataPointUtils.saveOnePoint(1, "cancelAuthorize");
			AppLog.Loge("取消授权");
			onCancelPremission();
			break;
		}
	}

	/**
	 * Only a rename that returns RESULT_OK updates the shown name, using the "devName" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT_DEV_NAME
				&& resultCode == Activity.RESULT_OK) {
			String devName = data.getStringExtra("devName");
			tvName.setText(devName);
		}

	}

	/**
	 * The hardware back key takes the same path as the back button, so both give the same result
	 * and exit animation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			AppDataPointUtils.saveOnePoint(0, "goBack");
			finishAct();
		}
	};

	/**
	 * Sets RESULT_CANCELED with an empty intent, so the caller gets non-null data. The transition
	 * call after finish swaps the default exit animation for push_right_out.
	 */
	private void finishAct() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
		this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

}
