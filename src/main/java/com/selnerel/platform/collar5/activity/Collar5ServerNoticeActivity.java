/*
 * Shows a collar device whose service package has lapsed, and offers the actions that fit the
 * user's role. Each onResume sends two requests, one for device detail and one for the current
 * package. Their replies reach mHandler as messages 1 and 2, on the main thread. Message 1 fills
 * the pet, IMEI and deadline views, or leaves the screen if the package is no longer timed out.
 * Message 2 fills the package views and then picks which actions to show from the cached device's
 * ownership flag. The unbind and cancel-authorization paths both drop the BLE link, the cached
 * collar and the fence data before leaving.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened through naviToAct with a device code. mDevCode, mDevice, mCurPacDetail and inforDTO are
 * the state that the network callbacks and the view logic share.
 */
public class Collar5ServerNoticeActivity extends BaseAddDevicesActivity{

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_next;

	private ImageView civPetAvatar;
	private TextView tv_petName;

	private TextView tv_payment_label;
	private TextView tv_payment;
	private TextView tv_packageTips;
	
	private TextView tv_udid_label;
	private TextView tv_udid;
	private TextView tv_experienceDate_label;
	private TextView tv_experienceDate;
	private TextView tv_endDate_label;
	private TextView tv_endDate;

	private ImageView iv_Notice;
	private TextView tv_Notice;

	private Button btn_buyServer;

	private View rl_unBind;
	private TextView tv_unBind;
	
	private View rl_cancelPremission;
	private TextView tv_cancelPremission;

	/**
	 * Read once from the intent in initCreate. Every request, the unbind path and the cancel path
	 * use it.
	 */
	private String mDevCode;
	
	/**
	 * Set only by handler message 2, so it is null until that reply arrives. While it is null,
	 * dealWithPermission uses an empty package name and skips the destroyed-card checks.
	 */
	private CurPacDetailBean mCurPacDetail;
	/**
	 * Looked up in the local device list, not taken from a reply. It may be null, and
	 * dealWithPermission then shows the owner's actions.
	 */
	private DeviceInfo mDevice;

	/**
	 * Set by handler message 1. goToBuyServer does nothing while it is null, because it needs the
	 * IMEI.
	 */
	Collar5InforDTO inforDTO;

	/**
	 * Exposes the main-looper handler that both request callbacks post to.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * The extra key "devCode" must match the key that initCreate reads.
	 */
	public static void naviToAct(Context mContext, String devCode) {
		Intent mIntent = new Intent(mContext, Collar5ServerNoticeActivity.class);
		mIntent.putExtra("devCode", devCode);
		mContext.startActivity(mIntent);
		
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collar_activity_server_notice);

		// Null if the screen was started without the extra.
		mDevCode = getIntent().getStringExtra("devCode");

		// 通过devCode在本地缓存中去取
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
		// Only logs; the screen carries on with no device, which dealWithPermission treats as
		// owned.
		if (mDevice == null) {
			AppLog.Loge("因为mDevice为空，暂时不挤出来");
		}

	}

	@Override
	protected void initViews() {
		btn_back = getView(R.id.btn_back);
		tv_title = getView(R.id.tv_title);
		tv_next = getView(R.id.tv_next);

		civPetAvatar = getView(R.id.civPetAvatar);
		tv_petName = getView(R.id.tv_petName);

		tv_payment_label = getView(R.id.tv_payment_label);
		tv_payment = getView(R.id.tv_payment);

		tv_udid_label = getView(R.id.tv_udid_label);
		tv_udid = getView(R.id.tv_udid);
		tv_experienceDate_label = getView(R.id.tv_experienceDate_label);
		tv_experienceDate = getView(R.id.tv_experienceDate);
		tv_endDate_label = getView(R.id.tv_endDate_label);
		tv_endDate = getView(R.id.tv_endDate);

		iv_Notice = getView(R.id.iv_Notice);
		tv_Notice = getView(R.id.tv_Notice);
		tv_packageTips=getView(R.id.tv_packageTips);
		// Stays hidden until updatePacDetailUi finds package tips that are not empty.
		tv_packageTips.setVisibility(View.GONE);

		btn_buyServer = getView(R.id.btn_buyServer);
		tv_unBind = getView(R.id.tv_unBind);
		rl_unBind = getView(R.id.rl_unBind);
		tv_cancelPremission = getView(R.id.tv_cancelPremission);
		rl_cancelPremission = getView(R.id.rl_cancelPremission);

	}

	@Override
	protected void initLang() {
		tv_title.setText(LangComm.getString("package_service_pay"));
		tv_next.setText(LangComm.getString("pay_recode_pay"));

		// Each label is the localized text with ":" appended.
		tv_payment_label.setText(LangComm.getString("current_package") + ":");
		tv_udid_label.setText(LangComm.getString("imelLabel") + ":");
		tv_experienceDate_label.setText(LangComm.getString("startData") + ":");
		tv_endDate_label.setText(LangComm.getString("endData") + ":");

		btn_buyServer.setText(LangComm.getString("buyPackage"));

		tv_unBind.setText(LangComm.getString("unbind"));
		tv_cancelPremission.setText(LangComm.getString("un_accredit"));
	}

	/*
	 * 判断是否有授权权限，左右着显示购买套餐、解除绑定、取消授权
	 */
	private void dealWithPermission() {
		// Stays "" unless the goods name is not empty, and is then put into the timeout notice's
		// format string.
		String pkgName ="";
		if(mCurPacDetail!=null && mCurPacDetail.getGoods()!=null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())){
			pkgName = mCurPacDetail.getGoods().getName();
		}
		if (mDevice != null) {
			// Only the value 1 counts as owner; any other value takes the authorized-user branch.
			int isOwner = mDevice.getIsOwner();// 1 表示个人拥有的，0被授权的.
			AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
			// An owner sees the order list, buy and unbind actions, and not cancel-authorization.
			if (isOwner == 1) {
				tv_next.setVisibility(View.VISIBLE);
				btn_buyServer.setVisibility(View.VISIBLE);
				rl_unBind.setVisibility(View.VISIBLE);
				rl_cancelPremission.setVisibility(View.GONE);
				tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice"), pkgName));

				if(mCurPacDetail!=null&&mCurPacDetail.getGoods()!=null){
					// For a destroyed card the icon changes and buy is hidden. The notice is
					// replaced by the reason only when one is given; otherwise the formatted
					// timeout text stays. The else branch shows buy again.
					if(mCurPacDetail.getGoods().isDestroyCard()){
						iv_Notice.setImageResource(R.drawable.ic_xk_collar);
						btn_buyServer.setVisibility(View.GONE);
						String destoryCardReason = mCurPacDetail.getGoods().getDestoryCardReason();
						if(!AppUtils.IsNullString(destoryCardReason)){
							tv_Notice.setText(destoryCardReason);
						}
					}else{
						iv_Notice.setImageResource(R.drawable.ic_server_collar);
						btn_buyServer.setVisibility(View.VISIBLE);
					}
				}
			} else {

				// An authorized user gets only cancel-authorization, plus the authorized-user
				// wording of the notice.
				tv_next.setVisibility(View.GONE);
				btn_buyServer.setVisibility(View.GONE);
				rl_unBind.setVisibility(View.GONE);
				iv_Notice.setImageResource(R.drawable.ic_server_collar);
				tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice_accredit"), pkgName));
				rl_cancelPremission.setVisibility(View.VISIBLE);
			}
		} else {// 没有设备，也是自己拥有的; 可以购买套餐、解除绑定

			// With no cached device the owner layout is used, but the icon is never set and buy
			// stays visible even for a destroyed card.
			tv_next.setVisibility(View.VISIBLE);
			btn_buyServer.setVisibility(View.VISIBLE);
			rl_unBind.setVisibility(View.VISIBLE);
			rl_cancelPremission.setVisibility(View.GONE);
			tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice"), pkgName));
			if(mCurPacDetail!=null&&mCurPacDetail.getGoods()!=null){
				
				if(mCurPacDetail.getGoods().isDestroyCard()){
					String destoryCardReason = mCurPacDetail.getGoods().getDestoryCardReason();
					if(!AppUtils.IsNullString(destoryCardReason)){
						tv_Notice.setText(destoryCardReason);
					}
				}
			}

		}
	}

	/*
	 * 点击购买套餐按钮，查看套餐列表，然后选择套餐进行支付
	 */
	NoDoubleClickListener buyServerClickListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {
			// Goes through goToBuyServer, so nothing happens until the device detail has loaded.
			goToBuyServer(mDevCode);
		}
	};

	
	/**
	 * 点击解除绑定按钮，弹出解除绑定对话框，点击确认解除绑定该设备
	 */
	NoDoubleClickListener unBindClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			AppLog.Loge("点击解除绑定");

			// The unbind request is sent only from the dialog's confirm callback.
			AppDialog.showTwoButton(Collar5ServerNoticeActivity.this, LangComm.getString("is_unbind"),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							net_unbind(mDevCode);
						}
					});
		}
	};

	/**
	 * 点击解除授权权限到首页
	 */
	NoDoubleClickListener cancelPremissionClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			AppLog.Loge("点击解除授权");

			// The first button gets a null listener, so only the confirm button sends the cancel
			// request.
			AppDialog.showTwoButton(Collar5ServerNoticeActivity.this, LangComm.getString("warn"),
					LangComm.getString("un_accredit_unbind"), LangComm.getString("cancel"), LangComm.getString("confirm"),
					null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 发送取消授权给首页
							userCancelPremissDevWorker();
						}
					});

		}
	};
	
	
	//点击返回按钮
	View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

	/**
	 * Left empty; loading happens in onResume, so the data refreshes each time the screen returns
	 * to the foreground.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void initListen() {
		
		btn_back.setOnClickListener(backClickListener);
		tv_next.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// Opens the order list for the same device code.
				Collar5OrderListActivity.naviToAct(Collar5ServerNoticeActivity.this ,mDevCode);
			}
		});

		btn_buyServer.setOnClickListener(buyServerClickListener);
		
		rl_unBind.setOnClickListener(unBindClickListener);
		
		rl_cancelPremission.setOnClickListener(cancelPremissionClickListener);
	}

	@Override
	protected void onResume() {
		// Both requests go out together on each resume, and their replies can arrive in either
		// order. The handler deals with each one separately.
		getDevDetailsByNet();
		getData();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 该设备之前购买过套餐，则前往购买
	 * 
	 * @param devCode
	 */
	private void goToBuyServer(String devCode) {
		AppLog.Loge("该设备购买过套餐，前往购买：" + devCode);
		// Returns silently if the device detail has not arrived, because the IMEI comes from it.
		if (inforDTO != null) {
			Collar5PaymentServerListActivity.naviToAct(mContext, inforDTO.getImei() , devCode , null);
		}
	}
	
	/**
	 * 解除绑定功能
	 * 
	 * @param devCode
	 */
	private void net_unbind(final String devCode) {
		// The dialog is dismissed by the delayed runnable on success, or in onFail.
		mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
		// 调用解绑设备的http请求
		DevBiz.SendReqUnBindDev(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {

			@Override
			public void onSuccess(final Object data) {
				// The cached info is read for its MAC before removeCollarC5 drops the entry.
				// Reversing the order would lose the MAC, and the BLE link would stay up.
				Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(devCode);
				if (inforByCodeC5 != null) {
					String mac = inforByCodeC5.getMac();
					if (!AppUtils.IsNullString(mac)) {
						BleManager.getInstance().removeDev(mac);
						BleManager.getInstance().disConnect(mac);
					}
				}
				DataCenterC5.removeCollarC5(devCode);
				// Clears the whole fence data collection, not just this device's entries.
				DataHelper.getFenceData().clear();
				mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
				// The 500 ms delay keeps the success indicator on screen. The runnable then opens
				// the main activity and calls delAllSaveMainActivity.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mProgressDialog.dismiss(Collar5ServerNoticeActivity.this);
						Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
						mContext.startActivity(intent);
						ExitAppUtils.getInstance().delAllSaveMainActivity();
					}
				},500);
				
			}

			@Override
			public boolean onFail(int errno, String errdesc) {
				mProgressDialog.dismiss(Collar5ServerNoticeActivity.this);
				HttpToast.ToastDefault(Collar5ServerNoticeActivity.this, errno, errdesc);
				return false;
			}
		});

	}

	// 用户取消授权. 用户直接退出到首页
	private void userCancelPremissDevWorker() {

		mProgressDialog.showProgress(LangComm.getString("loading"));
		// Also sends the logged-in user taken from ResultDataLogin.strUser.
		DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext),
				new MyNetBack() {

					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(Collar5ServerNoticeActivity.this);

						// Uses the same cleanup order as unbind. Instead of opening the main
						// activity, it posts EBFragment 512 and closes only this screen.
						Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
						if (inforByCodeC5 != null) {
							String mac = inforByCodeC5.getMac();
							if (!AppUtils.IsNullString(mac)) {
								BleManager.getInstance().removeDev(mac);
								BleManager.getInstance().disConnect(mac);
							}
						}
						DataCenterC5.removeCollarC5(mDevCode);	
						DataHelper.getFenceData().clear();
						EventBus.getDefault().post(new EBFragment(512));
						finishAct();
						
					}

					@Override
					public boolean onFail(int errno, String errdesc) {
						mProgressDialog.dismiss(Collar5ServerNoticeActivity.this);
						HttpToast.ToastDefault(Collar5ServerNoticeActivity.this, errno, errdesc);
						return false;
					}
				});
	}

	
	/**
	 * 发起网络请求，获取设备详情
	 */
	public void getDevDetailsByNet() {
		// With no network, no request is made and the views keep their previous content.
		if (!isNetworkConnected(mContext)) {
			return;
		}
		
		CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			
			@Override
			public void onSuccess(Object data) {
				AppLog.Loge("获取设备详情成功");
				// The handler casts the object to Collar5InforDTO, so the callback data must be of
				// that type.
				AppUtils.sendMessage(1, data, mHandler);
			}
			
			@Override
			public boolean onFail(int errno, String errdesc) {
				HttpToast.ToastDefault(Collar5ServerNoticeActivity.this, errno, errdesc);
				return false;
			}
		});
	}
	
	

	/**
	 * Unlike getDevDetailsByNet, this does not check the network first.
	 */
	private void getData() {
		
		CollarBiz.getCurPacDetailC5(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			
			@Override
			public boolean onFail(int errno, String errdesc) {
				HttpToast.ToastDefault(Collar5ServerNoticeActivity.this, errno, errdesc);
				return false;
			}
			
			@Override
			public void onSuccess(Object data) {
				AppLog.Loge("根据设备号获取当前套餐详情  成功");
				// The handler casts the object to CurPacDetailBean.
				AppUtils.sendMessage(2, data, mHandler);
			}
		});
		
	
	}
	
	/**
	 * Fills the detail views only while the package is timed out. Otherwise it clears the
	 * activities that DevicesUtils holds and posts EBFragment 1025 with the device code. A null
	 * DTO changes nothing.
	 */
	private void updateUi(Collar5InforDTO inforDTO) {

		if (inforDTO != null) {
			boolean pkgTimeOut = inforDTO.isPkgTimeOut();
			long packageRemainTime = inforDTO.getPackageRemainTime();
			if (pkgTimeOut) {
				AppLog.Loge("套餐确实是过期啦");
				PetInfo pet = inforDTO.getPet();
				if (pet != null) {

					// Name fallback: the pet name, else the device name, else the localized
					// default.
					if (!AppUtils.IsNullString(pet.getName())) {
						tv_petName.setText(pet.getName());
					} else {
						if (!AppUtils.IsNullString(inforDTO.getDeviceName())) {
							tv_petName.setText(inforDTO.getDeviceName());
						} else {
							tv_petName.setText(LangComm.getString("device_name_collar"));
						}
					}

					int defaultDrawable = R.drawable.icon_dog_defult;
					// Pet type 1 gets the cat placeholder; any other type keeps the dog
					// placeholder.
					if (pet.getPetType() == 1) {// 猫
						defaultDrawable = R.drawable.icon_cat_defult;
					}
					if (!AppUtils.IsNullString(pet.getPortrait())) {
						ImageLoadUtil.setImageByUrl(pet.getPortrait(), civPetAvatar, defaultDrawable);
					} else {
						civPetAvatar.setImageResource(defaultDrawable);
					}
				} else {

					if (!AppUtils.IsNullString(inforDTO.getDeviceName())) {
						tv_petName.setText(inforDTO.getDeviceName());
					} else {
						tv_petName.setText(LangComm.getString("device_name_collar"));
					}
					civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
				}

				tv_udid.setText(inforDTO.getImei());
				// Formats the deadline, which is shown in the end-date view.
				String startDate = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", inforDTO.getDeadline());
				tv_endDate.setText(startDate);

				// Long division truncates, then 1 is added. For example, 1.5 days (129,600,000 ms)
				// gives 1 + 1 = 2. Exactly one day, 86,400,000 ms, also gives 2. A value of zero
				// or less stays "0". The result is only logged.
				long remainTime = inforDTO.getDeadline() - System.currentTimeMillis();
				String remaindStr = "0";
				if(remainTime>0){
					remaindStr ="" + ((int)(remainTime/1000/24/60/60)+1)+LangComm.getString("day");
				}
				AppLog.Loge("套餐服务还剩余" + remaindStr);
			} else {
				AppLog.Loge("套餐已经恢复正常，可能续费了."
						+ "需要返回主页");
				DevicesUtils.getInstance().delAllActivity();
				EventBus.getDefault().post(new EBFragment(1025, mDevCode));
			}

		}

	}

	
	
	/**
	 * Bound to the main looper, so view updates from the network callbacks run on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取最新的设备详情接口返回的内容
				Collar5InforDTO dto = (Collar5InforDTO) msg.obj;
				// The field is kept for goToBuyServer, which needs the IMEI.
				inforDTO = dto;
				updateUi(inforDTO);
				break;
			
			case 2:// 获取当前套餐详情接口返回的内容
				CurPacDetailBean pacDetailBean = (CurPacDetailBean) msg.obj;
				mCurPacDetail = pacDetailBean;
				updatePacDetailUi(pacDetailBean);
				// Action visibility is decided only here, after the package reply. If that request
				// fails, the layout's default visibility stays in place.
				dealWithPermission();
				break;
			}
		}
	};

	private void updatePacDetailUi(CurPacDetailBean pacDetailBean) {

		// A null bean leaves the views as they were. Null goods leave the package name and tips
		// unchanged.
		if (pacDetailBean != null) {
			
			if(pacDetailBean.getGoods()!=null){
				
				if (!AppUtils.IsNullString(pacDetailBean.getGoods().getName())) {
					tv_payment.setText(pacDetailBean.getGoods().getName());
				} else {
					tv_payment.setText("");
				}
				
				String packageTips = pacDetailBean.getGoods().getPackageTips();
				if (!AppUtils.IsNullString(packageTips)) {
					tv_packageTips.setVisibility(View.VISIBLE);
					tv_packageTips.setText(packageTips);
				} else {
					tv_packageTips.setVisibility(View.GONE);
				}
			}
			
			//套餐开始时间
			if(pacDetailBean.getCurActivity()!=null){
				// The current activity's begin time fills the experience-date view.
				String startDate = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", pacDetailBean.getCurActivity().getBeginTime());
				tv_experienceDate.setText(startDate);
			}
		}
	}
	/**
	 * Returns RESULT_CANCELED with an empty intent and plays the slide-right exit animation.
	 */
	private void finishAct() {
		Intent mIntent = new Intent();
		setResult(RESULT_CANCELED, mIntent);
		this.finish();
		this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the hardware back key through finishAct, so it gives the same result and animation
		// as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截back键
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
