package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.dialog.AntiDropOutSafeAreaDialog;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.D07MainNewCartoonActivity;
import com.selnerel.platform.feeder.activity.D806.D2FeedSetMainCartoonActy;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyComLivePetView2NewCartoonActivity;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyLivePetViewDs02NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F01.F01AMainActivity;
import com.selnerel.platform.feeder.activity.F01.LyFeederF01NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F11.F11FeedSetMainCartoonActy;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.XieXunWebView222;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * Main screen activity. It dispatches taps on the device list to a per-model screen, shows
 * anti-drop alarms, and confirms authorization and binding requests.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

	private final List<CheckAntiDropWarn> mListCheck;//防丢器报警检查列表


	public static String clickDeviceCode = "";

	private Dialog mAntiDropOutSafeAreaDialog = null;//防丢器超出安全区域提示框
	/**
	 * Counts granted results in the current permission request. Callers reset it to 0 before each
	 * GetPermission call, because allPermission runs only when it equals strPer.length (3).
	 */
	private int grantedCountLocation = 0;
	//是否在视频播放界面.  默认为-1为不在视频页.  1为在视频页
	private int mIsRunningInVideoView =-1;





	/**
	 *次级页面控制 - 处理防丢器警报
	 */
	private void dealWithAntiDropWarn(final Activity activity, AntiDropDetailDto record){
		if (record!=null){
			//开启弹出提醒
			String switchOpen = record.getAlarmStatus();
			if (!AppUtils.IsNullString(switchOpen)&& switchOpen.equals("on")){
				//开启了弹出提醒，则执行一波操作
				AppLog.Loge("防丢提醒开关--启动");

				final boolean isVoice;
				final boolean isShock;
				if (null != record.getAlarmAppModel()){
					int voice = record.getAlarmAppModel().getVoice();
					int shock = record.getAlarmAppModel().getShock();
					// Only the value 1 turns voice or shock on. A missing alarm model leaves both
					// off.
					isVoice = voice == 1? true : false;
					isShock = shock == 1? true : false;
				}else{
					isVoice = false;
					isShock = false;
				}

				//拼接提醒信息
				String deviceName = record.getDeviceName();
				// An empty device name falls back to the generic anti-drop name, which then fills
				// the first placeholder of the warning text.
				if (AppUtils.IsNullString(deviceName)){
					deviceName = LangComm.getString("deviceName_antiDrop");
				}
				final String warn_info = String.format(LangComm.getString("antiDropDisconnectWarn"),deviceName);

				//如果防丢器对象不为空
				if (null!=mListCheck&&mListCheck.size()>0){
					//先找到这个防丢器
					for (int i = 0; i < mListCheck.size(); i++) {
						// MAC addresses are matched case-insensitively. Only the first matching
						// entry has its warn count and disconnect flag cleared.
						if (mListCheck.get(i).getAddress().equalsIgnoreCase(record.getMac())){
							//报警计时清空
							mListCheck.get(i).setWarnCount(0);
							AppLog.Loge("后台警报清零，mac:"+record.getMac());
							//断连标识清空
							if (mListCheck.get(i).isDisConnect()){
								mListCheck.get(i).setDisConnect(false);
								LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "设备报警，清空触发断连标识");
							}

							LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "后台报警通知栏一次后，防丢器警报清零");
							break;
						}
					}
				}

				//如果应用在后台
				if (AppUtils.isAppInBackground(getApplication())){
					LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "后台报警（虚拟通知栏）");
					//发送通知
					Intent intent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
					// Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent,
					// so only the latest alarm's tap target stays live.
					PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					// The fixed notification ID makes a new alarm replace the earlier notification
					// instead of stacking.
					AlertUtil.getInstance().notificationAlert(getApplication(), warn_info, pendingIntent,DataCenterAntiDrop.ANTIDROP_WARN_NOTIFY_ID);

					//通知栏声音振动
					AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(),isVoice, isShock, 10000);

				}else {//在前台
					//设置弹出框的看门人
					LogToFileUtils.writeToFileAntiDropWarn(mContext,record.getMac(), "前台报警（APP弹出提醒框）");

					// Only one alarm dialog at a time. While it shows, later alarms also skip
					// sound and vibration.
					if (null!=mAntiDropOutSafeAreaDialog&&mAntiDropOutSafeAreaDialog.isShowing()){
						AppLog.Loge("提示框正在显示，不操作");
					}else {
						mAntiDropOutSafeAreaDialog = AntiDropOutSafeAreaDialog.ShowDialog(activity, record.getMac(), warn_info);
						AppLog.Loge("弹出框内容："+warn_info);

						//通知栏声音振动
						AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(),isVoice, isShock, 10000);
					}
				}
			}else {
				AppLog.Loge("防丢提醒开关--关闭");
			}
		}
	}





	/**
	 * 确定授权设备 -二维码
	 */
	private void confirmAuthorizeQr(String qrCode,String authorizerUserId){
		// The progress dialog opens before the request and is dismissed in both callbacks, so it
		// never stays up after a reply.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		User2Biz.confirmAuthorizeQr(mContext, qrCode, authorizerUserId, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				mProgressDialog.dismiss(LinyuMainFragmentActy.this);
				HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, msg);
				return false;

			}

			@Override
			public void onSuccess(Object o) {
				mProgressDialog.dismiss(LinyuMainFragmentActy.this);
				AppLog.Loge("操作成功");
			}
		});
	}


	/**
	 * 同意绑定请求
	 */
	private void showAgreeTerminal(final Activity activity, String key, int isCit) {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		DevBiz.agreeTerminalAuthor(key, isCit, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				mProgressDialog.dismiss(activity);
				HttpToast.ToastDefault(activity, code, msg);
				return false;
			}

			@Override
			public void onSuccess(Object o) {
				mProgressDialog.dismiss(activity);
				AppLog.Loge("操作成功");
			}
		});
	}





	private static final String KEY_RESTORE="restore";
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks that state was saved, so a recreated instance can tell a restore by the presence
		// of "restore".
		outState.putInt(KEY_RESTORE,101);
	}

	/**
	 * Only posts message 0x21 with the activity. The work happens later, where mHandler handles
	 * 0x21.
	 */
	private void Logout(Activity activity){
		Message msg = mHandler.obtainMessage();
		msg.what = 0x21;
		msg.obj = (Object)activity;
		mHandler.sendMessage(msg);
	}
	/**
	 * The GPS gate uses the saved "devModel" string, not the tapped entry. Any model containing
	 * C5, C6 or B0 must pass openGps23 (API below 27) or openGps (API 27 and up) before
	 * DeviceOnClick runs.
	 */
	private void 		DevListItemOnClick(int position){
		String modle= SharedPreUtil.getString("devModel","");
		LgqLogPlus.e("adz======= "+modle+"=-==== "+AppContext1.DeviceList.get(position).DevMode);

		if(modle.contains("C5") || modle.contains("C6") ||modle.contains(    "B0")) {
			if(android.os.Build.VERSION.SDK_INT < 27) {
				if( ! openGps23()  ) return ;

			}
			else {
				if( ! openGps()  ) return ;
			}
		}
		DeviceOnClick(position);

	}
	private void 		DeviceOnClick(int position){
		LgqLogPlus.d("点击L -======== "+position);
		if((AppContext1.DeviceList.get(position).DevMode == 19) &&
				AppContext1.DeviceList.get(position).DevMode == 20 &&
				AppContext1.DeviceList.get(position).DevMode == 23||
				!(AppContext1.CameraList == null || AppContext1.CameraList.isEmpty() || AppContext1.CameraList.size() == 0)
				||
				AppContext1.DeviceList.get(position).DevMode == 29
				)     {
			// Mode -1 marks an unknown device type, and the tap is ignored.
			if(AppContext1.DeviceList.get(position).DevMode==-1 ){
				AppLog.Loge("未知设备类型，无法点击进去");
				return;
			}

			// Records that a device page is being opened (1), as opposed to the default -1.
			mIsRunningInVideoView =1;//更新记录标识
			final Intent intent;
			Bundle bundle = new Bundle();
			bundle.putInt("pos",position);
			bundle.putString("dev_uid", AppContext1.DeviceList.get(position).getUID());
			bundle.putString("dev_uuid",AppContext1.DeviceList.get(position).getUUID());
			bundle.putSerializable("mDeviceInfo", AppContext1.DeviceList.get(position));
			bundle.putString("conn_status", AppContext1.DeviceList.get(position).Status);
			bundle.putInt("dev_mode", AppContext1.DeviceList.get(position).DevMode);
			AppLog.Loge("点击传进去的设备：pos："+position+"---dev_uid:"+AppContext1.DeviceList.get(position).getUID()
					+"---dev_uuid:"+AppContext1.DeviceList.get(position).getUUID()
					+"----conn_status:"+AppContext1.DeviceList.get(position).Status
					+"---dev_mode:"+AppContext1.DeviceList.get(position).DevMode);
			// Resets the per-UID first-entry flag before the device screen opens.
			SharedPreferUtil.setBooleanVal(mContext,"firstEnterSave_id_"+AppContext1.DeviceList.get(position).getUID(),"DevInfo",false);

			SharedPreferUtil.setIntVal(mContext, "enterDevMode", "DevInfo", AppContext1.DeviceList.get(position).DevMode);

			SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", AppContext1.DeviceList.get(position).DevMode);
			// Static, so the tapped device's code stays readable after this activity navigates
			// away.
			clickDeviceCode = AppContext1.DeviceList.get(position).getDeviceCode();

			// Dispatch by DevMode. Modes not listed below fall through to the last else branch.
			if( AppContext1.DeviceList.get(position).DevMode == 12) {

				intent = new Intent(this, LyFeederSelnerelNewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。111111");
				startMianHomeActivity(intent);
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 21|| AppContext1.DeviceList.get(position).DevMode == 25){
				// Modes 21, 24, 25, 29, 16 and 17 always set "diyic5" to 2.
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				if (AppContext1.DeviceList.get(position).DevMode == 21){
					intent = new Intent(this, F01AMainActivity.class);
				}else{
					intent = new Intent(this, LyFeederF01NewCartoonActivity.class);
				}

				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111112222");
				startMianHomeActivity(intent);
			} else if(AppContext1.DeviceList.get(position).DevMode == 29){
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				intent = new Intent(this, F11FeedSetMainCartoonActy.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111112222");

				startMianHomeActivity(intent);
			}else if(  AppContext1.DeviceList.get(position).DevMode == 24 ){
				intent = new Intent(this, D07MainNewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122224444");


				startMianHomeActivity(intent);

				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 11) {
				intent = new Intent(this, LyComLivePetView2NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122225555");
				AppContext1.DeviceList.get(position);
				startMianHomeActivity(intent);
			}else if (AppContext1.DeviceList.get(position).DevMode == 15){
				intent = new Intent(this, LyLivePetViewDs02NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。11111122227777");
				startMianHomeActivity(intent);
			}else if ((AppContext1.DeviceList.get(position).DevMode == 16 || AppContext1.DeviceList.get(position).DevMode == 17)) {
				SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",2);
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					intent = new Intent(this, D2FeedSetMainCartoonActy.class);
					intent.putExtras(bundle);
					LgqLogPlus.d("点击。。。111111222288888");
					startMianHomeActivity(intent);
				}




			}
			else if(AppContext1.DeviceList.get(position).DevMode == 19 ) {
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					dealWithPakAndPermission(bundle,AppContext1.DeviceList.get(position));
				}
			}
			else if(AppContext1.DeviceList.get(position).DevMode == 20
					||AppContext1.DeviceList.get(position).DevMode == 23){//双向

				LgqLogPlus.d("点击了。   cccc 5555");
				// Modes 20 and 23 set "diyic5" to 1 only when it is still 0, so an earlier 2 is
				// kept.
				if(SharedPreUtil.getInt(this,"diyic5",0)==0){
					SharedPreUtil.putInt(LinyuMainFragmentActy.this,"diyic5",1);
				}

				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					dealWithPakAndPermission(bundle,AppContext1.DeviceList.get(position));
				}

			}else if(AppContext1.DeviceList.get(position).DevMode == 22){
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					//需要动态权限
					grantedCountLocation=0;
					GetPermission(bundle,AppContext1.DeviceList.get(position).DevMode);
				}

			}else if(AppContext1.DeviceList.get(position).DevMode == 26 || AppContext1.DeviceList.get(position).DevMode == 27 || AppContext1.DeviceList.get(position).DevMode == 28){
				if (AppContext1.DeviceList.get(position).Status.equals(LangComm.getString("upgrade_dev"))){
					//设备升级中
					if (AppContext1.DeviceList.get(position).getIsOwner()==1){
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}else{
						ToastView.bottomShow(this, LangComm.getString("deviceIsUpdatePleaseWaitHost"));
					}

				}else{
					AppContext1.DeviceList.get(position).getDeviceCode();
					//需要动态权限
					grantedCountLocation=0;
					GetPermission(bundle,AppContext1.DeviceList.get(position).DevMode);
				}
			}else if (AppContext1.DeviceList.get(position).DevMode == 31){
				//谢逊设备
				String skinMode = AppUtils.getDarkModeStatus(mContext)?"black":"white";
				String deviceCode = AppContext1.DeviceList.get(position).getDeviceCode();

				Intent intent_other = new Intent(mContext,XieXunWebView222.class);
				intent_other.putExtra("title",LangComm.getString("xiexun_path"));
				intent_other.putExtra("html",String.format(Constant.H5_SERVER+"/jump?from=app&lang=%s&accessToken=%s&skin=%s&id=%s",AppUtils.getAppCurLang(mContext),AppUtils.getUserToken(mContext),skinMode,deviceCode));
				startActivity(intent_other);
			}
			else {
				intent = new Intent(this, LyLivePetViewDs01NewCartoonActivity.class);
				intent.putExtras(bundle);
				LgqLogPlus.d("点击。。。1111114444");
				startMianHomeActivity(intent);
			}
		}
	}

	/**
	 * 处理套餐流程分发
	 * 1.设备套餐正在激活中则提示。
	 * 2.设备无套餐则跳转激活套餐。
	 * 3.套餐已过期则跳转开通套餐服务。
	 * 4.套餐未过期则申请权限。
	 */
	private void dealWithPakAndPermission(Bundle bundle,DeviceInfo info){
		if (info!=null){
			if (info.getIsBuyingFirstOrder()==1){
				//当前设备正在激活中。
				AppLog.Loge("lgq设备套餐正在激活中");
				AppDialog.showOneButton(mContext,LangComm.getString("warn"),LangComm.getString("EquipmentActivationDes"),null);
			}else{
				//开始按套餐处理
				AppLog.Loge("lgq设备套餐已经激活");
				if (info.getIsHasPackage()==0){
					//当前设备无套餐
					AppLog.Loge("lgq设备无套餐");
					AppUtils.getActivitePackageActivity(mContext,info.getDeviceCode());
				}else {
					AppLog.Loge("lgq设备有套餐");
					//当前设备有套餐
					if (info.isPkgTimeOut()){
						//套餐过期了，
						AppLog.Loge("lgq套餐已经过期");
						AppUtils.getOpenPackageServiceActivity(mContext,info.getDeviceCode());
					}else {
						//套餐没有过期。走权限
						AppLog.Loge("lgq套餐未过期");
						grantedCountLocation=0;
						GetPermission(bundle,info.DevMode);

					}
				}
			}
		}
	}

	//跳转设备主页
	private void startMianHomeActivity(Intent intent) {
		// Device screens start with request code 14, so their results return under 14. Mode 31
		// does not use this method.
		startActivityForResult(intent,14);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	/**
	 * Asks for storage plus coarse and fine location. Nothing happens while the activity is
	 * finishing or destroyed. requestEach emits one result per permission, so accept runs up to
	 * three times, and each denial opens its own dialog.
	 */
	private void GetPermission(final Bundle bundle,final int Mode){

		final String []strPer={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
		if(!isFinishing() ) {
			// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the check needs this guard.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				if(!isDestroyed( ) ) {
					RxPermissions  rxPermissions = new RxPermissions((this)); // where this is an Activity or Fragment instance
					rxPermissions
							.requestEach(strPer)
							.subscribe(new Consumer<Permission>() {
								@Override
								public void accept(Permission permission) throws Exception {
									if (permission.granted) {
										grantedCountLocation++;
										// Reached only when all three permissions in this request
										// are granted, so allPermission runs once per request.
										// Without the reset before the call, a second tap would
										// start counting from 3 and skip it.
										if(grantedCountLocation == strPer.length) {
											allPermission(bundle,Mode);

											//比较本地versionCode和保存的spbbs
											String versionCode = getVersionCode(mContext);
											String savedCode = SharedPreUtil.getString(mContext,"spbbs");
											if (!versionCode.equals(savedCode)){
												LgqLogPlus.d("进来。。。11111111");
											}
										}

									} else if (permission.shouldShowRequestPermissionRationale){
										// Denied permission without ask never again
										ShowPermissionDialog(LangComm.getString("need_permissions"));
									} else {
										// Denied permission with ask never again
										// Need to go to the settings
										ShowPermissionDialog(LangComm.getString("android_check_permissions"));
									}
								}
							});
				}
			}
		}

	}

}
