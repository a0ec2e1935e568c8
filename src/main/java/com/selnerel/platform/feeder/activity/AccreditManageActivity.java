/*
 * Shows the users authorized on one device, lets the user revoke an authorization, and starts
 * adding a new one from a scanned QR code. onCreate resolves the device code from the intent and
 * calls loadNetwork. Network callbacks hand their results to mHandler, which stores the list in
 * AccreditBeanList and updates the views through getResult. The scan button checks that the device
 * is online and enforces MAX_ACCREDIT_COUNT plus the camera permission before it opens the
 * scanner. The scanned text goes on to AddAccreditActivity, and a successful result from there, a
 * revoke, or EventBus event 2312 each reload the list.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.bean.AccreditBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.adapter.AccreditManageAdapter;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.PermissionDto;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 授权管理
 */
public class AccreditManageActivity extends BaseFatherActivity{

	/**
	 * Request code for the scanner launched in toCamera; onActivityResult matches on it to read
	 * the scanned string.
	 */
	public static final int REQUEST_CAMER = 4;
	/**
	 * clickQrSaoMiao refuses to scan once the last loaded list holds this many entries, so with 5
	 * authorizations it shows the "accredit_more" warning instead of opening the camera.
	 */
	public static final int MAX_ACCREDIT_COUNT = 5;
	public static final int TYPE_REQUEST_PERMISSION = 3;
	public static final int REQUEST_ADD_ACCREDIT = 301;//跳转至新增授权
	/**
	 * Result code AddAccreditActivity must return for a reload to happen; onActivityResult checks
	 * for this exact value, not RESULT_OK.
	 */
	public static final int REQUEST_ADD_ACCREDIT_SUCCESS = 3011;//新增授权成功

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_lookInstructions;
	private RelativeLayout rl_lookInstructions;
	private TextView tv_accdit_label;
	private TextView tv_accdit_label2;
	private ImageView iv_saomiao;
	private ExListView lv_accredit;//授权列表
	private AccreditManageAdapter mAccreditManageAdapter;
	private ImageView iv_accditShow;

	/**
	 * Filled only when the "devCode" extra is empty; the camera lookup in saomiaoClickListener
	 * searches by this value.
	 */
	private String mDevUID = "";
	private String mDeviceCode="";
	/**
	 * A non-empty value makes the scan button use the Bluetooth online check instead of the
	 * device-mode checks; getStringExtra may store null here.
	 */
	private String mBleMac = "";
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	/**
	 * Replaced by the list object delivered in handler case 1, and read by clickQrSaoMiao to count
	 * existing authorizations.
	 */
	private List<AccreditBean> AccreditBeanList = new ArrayList<>();
	private LinearLayout ll_noData;

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Bound to the main looper so results posted from network callbacks can touch views; what 1
	 * carries the list, 2 a toast text, 3 a successful revoke.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mProgressDialog.dismiss(AccreditManageActivity.this);
					AppLog.Loge("获取授权管理列表数据返回");
					// Unchecked cast; relies on GetAuthorizedList delivering a List of
					// AccreditBean as its success data.
					AccreditBeanList = (List<AccreditBean>) msg.obj;
					getResult(AccreditBeanList);
					break;
				case 2:
					ToastView.centerShow(AccreditManageActivity.this, String.valueOf(msg.obj));
					break;

				case 3://取消授权
					// Empties the cached entries before the reload, so the count seen by
					// clickQrSaoMiao does not include the revoked user while the request runs.
					if(AccreditBeanList!=null){
						AccreditBeanList.clear();
					}
					loadNetwork();
					// Informs other EventBus subscribers with event type 258 and value 0 after a
					// revoke.
					EventBus.getDefault().post(new EBFragment(258, Integer.valueOf(0)));
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accredit_manage);
		// Must be paired with the unregister in onDestroy; onMessageEvent receives nothing without
		// it.
		EventBus.getDefault().register(this);
		// Intent data must be read before loadNetwork, which sends mDeviceCode. initView must also
		// come first, because the result handling shows and hides views.
		getIntentData();
		initView();
		loadNetwork();
		LgqLogPlus.e("授权。。。。11");
	}
	
	private void initView() {
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		iv_saomiao = (ImageView) getView(R.id.iv_saomiao);
		lv_accredit = (ExListView) getView(R.id.lv_accredit);
		iv_accditShow = (ImageView) getView(R.id.iv_accditShow);
		ll_noData = (LinearLayout) getView(R.id.ll_noData);
		ll_noData.setVisibility(View.GONE);
		tv_accdit_label = (TextView) getView(R.id.tv_accdit_label);
		tv_accdit_label2= (TextView) getView(R.id.tv_accdit_label2);
		rl_lookInstructions = (RelativeLayout) getView(R.id.rl_lookInstructions);
		tv_lookInstructions = (TextView) getView(R.id.tv_lookInstructions);

		btn_back.setOnClickListener(backClickListener);
		iv_saomiao.setOnClickListener(saomiaoClickListener);
		rl_lookInstructions.setOnClickListener(lookInstructionsClickListener);
		
		mAccreditManageAdapter = new AccreditManageAdapter(mContext);
		mAccreditManageAdapter.setIntemClickListener(itemClickListener);
		mAccreditManageAdapter.setCancelAccreditClickListener(cancelAccreditClickListener);
		lv_accredit.setAdapter(mAccreditManageAdapter);

		tv_title.setText(LangComm.getString("dev_accredit"));
		tv_accdit_label.setText(LangComm.getString("accredit_label1"));
		tv_accdit_label2.setText(LangComm.getString("accredit_label2"));
		tv_lookInstructions.setText(LangComm.getString("accredit_look_instructions"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * When the "devCode" extra is present it becomes mDeviceCode directly; otherwise the code is
	 * derived from the "devUid" extra through AppUtils.getDeviceCodeByDevUid.
	 */
	private void getIntentData() {
		if(getIntent()!=null){
			String code = getIntent().getStringExtra("devCode");
			mBleMac =  getIntent().getStringExtra("mBleMac");
			if (TextUtils.isEmpty(code)) {
				mDevUID = getIntent().getStringExtra("devUid");
				mDeviceCode = AppUtils.getDeviceCodeByDevUid(mDevUID);
			} else {
				mDeviceCode=code;
			}
			AppLog.Loge("查询授权设备的DeviceCode："+mDeviceCode);
		}
	}

	/**
	 * The progress dialog is shown only when a request is sent. Failure and null data dismiss it
	 * in the callback, and success dismisses it in handler case 1. Offline, only a network-error
	 * toast is posted through what 2.
	 */
	private void loadNetwork(){
		if(isNetworkConnected(mContext)){
			mProgressDialog.showProgress(LangComm.getString("loading"));
			DevBiz.GetAuthorizedList(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int code, String msg) {
					HttpToast.ToastDefault(AccreditManageActivity.this,code,msg);
					mProgressDialog.dismiss(AccreditManageActivity.this);
					return false;
				}

				@Override
				public void onSuccess(Object data) {
					// Null success data ends the load with the list and views left as they were.
					if(data==null){
						mProgressDialog.dismiss(AccreditManageActivity.this);
						return;
					}
					AppUtils.sendMessage(1,data,mHandler);
				}
			});
		}else{
			AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
		}
	}
	
	/**
	 * Only a non-empty list reaches the adapter. A null or empty list swaps the list view for the
	 * ll_noData placeholder.
	 */
	private void getResult(List<AccreditBean> beans) {
		if(beans!=null&&beans.size()>0){
			ll_noData.setVisibility(View.GONE);
			lv_accredit.setVisibility(View.VISIBLE);
			mAccreditManageAdapter.setData(beans);
			mAccreditManageAdapter.notifyDataSetChanged();
		}else{
			ll_noData.setVisibility(View.VISIBLE);
			lv_accredit.setVisibility(View.GONE);
		}
	}

	View.OnClickListener lookInstructionsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击查看授权操作说明");
			AppDataPointUtils.saveOnePoint(0,"guide");
			AppUtils.startAccreditLoookInstructionsActivity(AccreditManageActivity.this);
		}
	};
	View.OnClickListener saomiaoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(1,"scan");
			// Bluetooth devices open the scanner only when isOnlineBle reports them online;
			// otherwise nothing else happens here.
			if (!AppUtils.IsNullString(mBleMac)) {
				if(BleManager.isOnlineBle(AccreditManageActivity.this,mBleMac)){
					clickQrSaoMiao();
				}
			} else {
				mDevice = EveryWhereCamera.GetDeviceUidByTraverseMainList(mDeviceCode,AppContext1.DeviceList);
				mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				// Reads "enterDevMode" from the "DevInfo" preferences, defaulting to 12 when
				// unset. Mode 19 uses the collar check, and 16 or 17 the device check. Any other
				// mode, such as the default 12, uses the camera check, or opens the scanner
				// directly when no camera is found for mDevUID.
				int mode = SharedPreferUtil.getIntVal(mContext, "enterDevMode", "DevInfo", 12);
				AppLog.Loge("点击扫描二维码,设备的mode:" + mode);
				if (mDevice != null) {
					if (mode == 19) {
						if (!EveryWhereCamera.isCollarOffline(AccreditManageActivity.this, mDevice)) {
							clickQrSaoMiao();
						}
					} else if (mode == 16 || mode == 17) {
						if (!EveryWhereCamera.isDevOffline(AccreditManageActivity.this, mDevice)) {
							clickQrSaoMiao();
						}
					} else {
						if (mCamera != null) {
							if (!EveryWhereCamera.isDevNormalOffline(AccreditManageActivity.this, mCamera, mDevice)) {
								clickQrSaoMiao();
							}
						}else{
							clickQrSaoMiao();
						}
					}
				}else{
					// No device matched mDeviceCode in AppContext1.DeviceList, so the scanner is
					// not opened.
					AppLog.Loge("获取的设备mDevice为空。");
				}
			}
		}
	};
	
	/**
	 * Counts granted results from requestEach and is reset to 0 for each request; the scanner
	 * opens once every requested permission has been granted.
	 */
	private int grantedCount = 0;
	private PermissionDialog mPermissionDialog = null;
	private void clickQrSaoMiao() {
		if (AccreditBeanList != null && AccreditBeanList.size() >= MAX_ACCREDIT_COUNT) {
			AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("accredit_more"), null);
		} else {
			final String[] strPer = { Manifest.permission.CAMERA };
			grantedCount = 0;
			// requestEach emits one Permission per requested name. With only CAMERA in strPer, the
			// first grant reaches length 1 and calls toCamera. A denial that still allows a
			// rationale shows "need_permissions"; any other denial shows
			// "android_check_permissions".
			new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
				@Override
				public void accept(Permission permission) {
					if (permission.granted) {
						grantedCount++;
						if (grantedCount == strPer.length) {
							toCamera();
						}
					}else if (permission.shouldShowRequestPermissionRationale) {
						ShowPermissionDialog(LangComm.getString("need_permissions"));
					}else{
						ShowPermissionDialog(LangComm.getString("android_check_permissions"));
					}
				}
			});
		}
	}
	
	/**
	 * 跳转到扫码页面
	 */
	private void toCamera() {
		Intent intent = new Intent(AccreditManageActivity.this, HmsCaptureActivity.class);
		// The "scan_from" extra tells HmsCaptureActivity that the scan was started from the
		// authorization list.
		intent.putExtra("scan_from", "from_accredit");
		startActivityForResult(intent,REQUEST_CAMER);
	}

	/**
	 * The dialog is created once and reused. It is shown only when its inner mDialog exists and is
	 * not already visible, so repeated denials do not stack dialogs.
	 */
	private void ShowPermissionDialog(String content){
		if(mPermissionDialog ==null){
			mPermissionDialog =new PermissionDialog(AccreditManageActivity.this);
		}
		if(mPermissionDialog.mDialog!=null && !mPermissionDialog.mDialog.isShowing()){
			mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content,LangComm.getString("confirm"),null);
		}
	}

	View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击列表item");
			AccreditBean mAccreditBean = (AccreditBean) v.getTag();
		}
	};
	
	View.OnClickListener cancelAccreditClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击取消授权");
			// The bean comes from the clicked view's tag; when the tag is null, no confirmation
			// dialog appears.
			final AccreditBean mAccreditBean = (AccreditBean) v.getTag();
			if(mAccreditBean!=null){
				AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
						LangComm.getString("accredit_byUser_cancel"), null,
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppDataPointUtils.saveOnePoint(1,"cancelAuthorize");
						// Runs only from the confirm button of the two-button dialog; the other
						// button has no listener.
						cancelAccredit(mAccreditBean);
					}
				});
			}
		}
	};
	
	private void cancelAccredit(AccreditBean mAccreditBean) {
		// The user ID is sent as a string. A failure only shows a toast, while success goes
		// through handler case 3, which clears the cache and reloads the list.
		DevBiz.CancelPermission(mDeviceCode, mAccreditBean.getUserID()+"",AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				HttpToast.ToastDefault(AccreditManageActivity.this,code,msg);
				return false;
			}

			@Override
			public void onSuccess(Object data) {
				AppUtils.sendMessage(3,data,mHandler);
			}
		});
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(0,"goBack");
			finishAct();
		}
	};
	
	private void finishAct(){
		// Every exit, by the back button or the back key, reports RESULT_CANCELED with an empty
		// intent.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the result and exit animation of finishAct apply instead of
		// the default finish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Passes the device code and the raw scanned text; the reply comes back under
	 * REQUEST_ADD_ACCREDIT.
	 */
	private void gotoAccredit(String qrCode){
		Intent intent=new Intent(AccreditManageActivity.this,AddAccreditActivity.class);
		intent.putExtra("deviceCode",mDeviceCode);
		intent.putExtra("qrCodeStr",qrCode);
		startActivityForResult(intent,REQUEST_ADD_ACCREDIT);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EBFragment objEBFragment) {
		int msg = objEBFragment.eventType;
		// Event 2312 reloads the list, for example after an authorization changes elsewhere.
		if(msg == 2312){//刷新授权列表
			loadNetwork();
		}
		// Event 2310 only affects owners. An empty or null nickname becomes "" in the formatted
		// message, and the dialog appears only when enterDevMode is 22, 26, 27 or 28.
		if (msg == 2310) {
			PermissionDto permissionDto = (PermissionDto) objEBFragment.getData();
			LgqLogPlus.e("授权成功=22333== "+MyByteUtil.parseObjToJsonStr(permissionDto));
			boolean isOwner = permissionDto.isOwner();
			if(!isOwner){
				return;
			}
			String nickName = "";
			if(!AppUtils.IsNullString(permissionDto.getNickname())){
				nickName = permissionDto.getNickname();
			}
			String succeessMsg = String.format(LangComm.getString("antiDropPermissionBlueDevice"), nickName);
			int enterMode = SharedPreferUtil.getIntVal(mContext, "enterDevMode", "DevInfo", 12);
			if(enterMode==22||enterMode==26||enterMode==27||enterMode==28){
				AppDialog.showOneButton(this,LangComm.getString("warn"),succeessMsg,null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner returns its text in the "extra_string" extra; a null intent or an empty
		// string skips the add-authorization step.
		if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
			if (data != null) {
				Bundle b = data.getExtras();
				String temp = b.getString("extra_string");
				AppLog.Loge("扫描获取回来的数据:" + temp);
				if (!AppUtils.IsNullString(temp)) {
					AppLog.Loge("进入添加授权页面");
					gotoAccredit(temp);
				} else {
					AppLog.Loge("扫描结果为空");
				}
			}
		}else if(requestCode==REQUEST_ADD_ACCREDIT && resultCode==REQUEST_ADD_ACCREDIT_SUCCESS){//成功授权后,会刷新授权
			AppLog.Loge("成功授权数据返回,更新列表");
			loadNetwork();
		}
	}
}
