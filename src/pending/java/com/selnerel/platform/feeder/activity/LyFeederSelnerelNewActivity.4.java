package com.selnerel.platform.feeder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;

public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
	/**
	 * Static, so a change here is seen by every instance and by other classes.
	 */
	public static boolean bIsUiNeedUpdate = false;
	private TextView tv_pet_type;
	private TextView tv_pet_name;
	private LinearLayout layout_monitor;
	private CircularImageView iv_pet_logo;
	private ImageView iv_pet_sex;
	private TextView tv_status;
	private ProgressBar progressbar_loading;
	private RelativeLayout rl_noPermission;
	private LinearLayout pancel_picture_video;
	private LinearLayout ll_feed_byhand;
	private LinearLayout ll_noPet;
	private LinearLayout ll_hasPet;
	private ImageView btn_more;


	private PetInfo mDevPetInfo;

	private boolean isShow;

	private int mSelectedChannel;
	private String mDevUID;
	private String mDevUUID;
	private DeviceInfo mDeviceInfo;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Monitor monitor = null;
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;

	private String mConnStatus = "";
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private boolean hasPet = false;

	private static boolean isNeedSavePhoto;
	private int nScreenMode = 0;
	private boolean bisSetScreen = false;
	private int Record_type = 1;
	private ProgressDialog mRecordProgressDialog = null;
	private int record_running_time = 0;
	private int timezoneresp=0;
	private String devTime="";


	private String mDeviceTime="";

	/**
	 * 是否首次加载宠物信息，用于显示加载框
	 */
	private boolean isFirst=true;
	private boolean bNoNeedRoadCamera=false;

	/**
	 * Sends only while the session is connected. Exceptions go to crash reporting instead of being
	 * thrown.
	 */
	private void checkUpdateTimeZone() {
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
                // The listener is registered before sending so that the reply is delivered to this
                // activity.
                mCamera.registerIOTCListener(this);
                mCamera.sendIOCtrl(0,928,AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            }
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	private void checkPressFeedMaxWeight() {
		if(!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
			AppLog.Loge("\u4e0d\u652f\u6301\u67e5\u8be2\u6309\u952e\u5582\u98df\u6700\u5927\u4efd\u6570\u529f\u80fd");
			return;
		}
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
				mCamera.registerIOTCListener(this);
				AppLog.Loge("\u53d1\u9001\u6307\u4ee4 \u67e5\u8be2\u6bcf\u65e5\u6700\u5927\u6309\u952e\u6700\u5927\u5582\u98df\u4efd\u6570");
				// Query and set use the same command and differ only in the trailing byte; a query
				// always sends 0 as its value.
				mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(0,(byte)0X19));
			}
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	private void setPressFeedMaxWeight(int size) {
		if(!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
			AppLog.Loge("\u4e0d\u652f\u6301\u8bbe\u7f6e\u6309\u952e\u5582\u98df\u6700\u5927\u4efd\u6570\u529f\u80fd");
			return;
		}
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
				mCamera.registerIOTCListener(this);
				// The value sent is ten times the requested count, so a size of 3 goes out as 30.
				int temp=size*10;
				AppLog.Loge("\u53d1\u9001\u6307\u4ee4 \u8bbe\u7f6e\u6bcf\u65e5\u6700\u5927\u6309\u952e\u6700\u5927\u5582\u98df\u4efd\u6570:"+temp);
				mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(temp,(byte)0X18));
			}
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 获取绑定宠物
	 */
	private void getDevBindPet() {
		if (isNetworkConnected(this)) {
			// The progress dialog shows only on the first load. The flag is cleared before the
			// request returns, so later resumes reload silently.
			if(isFirst){
				mProgressDialog.showProgress(LangComm.getString("loading"));
			}
			isFirst=false;
			PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

				@Override
				public void onSuccess(Object object) {
					mProgressDialog.dismiss(LyFeederSelnerelNewActivity.this);
					PetInfo petInfo = (PetInfo) object;
					if (petInfo != null) {
						AppLog.Loge("\u83b7\u53d6\u5ba0\u7269\u4fe1\u606f\u6210\u529f");
						hasPet = true;
						ll_hasPet.setVisibility(View.VISIBLE);
						ll_noPet.setVisibility(View.GONE);
						mDevPetInfo = petInfo;
						updatePetUI(mDevPetInfo);
					} else {
						hasPet = false;
						AppLog.Loge("\u65e0\u5ba0\u7269\u4fe1\u606f");
						ll_hasPet.setVisibility(View.GONE);
						ll_noPet.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public boolean onFail(int code, String msg) {
					mProgressDialog.dismiss(LyFeederSelnerelNewActivity.this);
					// This code is treated like a null pet: the no-pet layout is shown instead of
					// an error toast.
					if (code == 80024) {
						hasPet = false;
						AppLog.Loge("\u65e0\u5ba0\u7269\u4fe1\u606f");
						ll_hasPet.setVisibility(View.GONE);
						ll_noPet.setVisibility(View.VISIBLE);
					} else {
						HttpToast.ToastDefault(LyFeederSelnerelNewActivity.this, code, msg);
					}
					return false;
				}
			});

		} else {
			AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
		}
	}

	private void updatePetUI(PetInfo petInfo) {
		// Loading pet info also re-resolves mDevice and mCamera by UID from the global lists,
		// replacing the current references.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		int resource = R.drawable.icon_dog_defult;
		// Pet type 1 picks the cat placeholder, and any other value picks the dog one.
		if (petInfo.getPetType() == 1) {
			resource = R.drawable.icon_cat_defult;
		} else {
			resource = R.drawable.icon_dog_defult;
		}
		if (!AppUtils.IsNullString(petInfo.getPortrait())) {
			ImageLoadUtil.setImageByUrl(petInfo.getPortrait(), iv_pet_logo, resource);
		} else {
			iv_pet_logo.setImageResource(resource);
		}
		if (!AppUtils.IsNullString(petInfo.getName())) {
			tv_pet_name.setText(petInfo.getName());
		} else {
			tv_pet_name.setText("");
		}
		if (!AppUtils.IsNullString(petInfo.getType())) {
			tv_pet_type.setText(petInfo.getType());
		} else {
			tv_pet_type.setText("");
		}
		if (!AppUtils.IsNullString(petInfo.getGender())) {
			// Gender must equal "female" or "male" exactly; any other value hides the icon.
			if ("female".equals(petInfo.getGender())) {
				iv_pet_sex.setImageResource(R.drawable.ic_sex_mms);
				iv_pet_sex.setVisibility(View.VISIBLE);
			} else if ("male".equals(petInfo.getGender())) {
				iv_pet_sex.setVisibility(View.VISIBLE);
				iv_pet_sex.setImageResource(R.drawable.ic_sex_ggs);
			} else {
				iv_pet_sex.setVisibility(View.GONE);
			}
		} else {
			iv_pet_sex.setVisibility(View.GONE);
		}
	}


	/**
	 * 处理设备权限管理功能
	 */
	private void dealWithPermission() {
		AppLog.Loge("--------\u5904\u7406\u8bbe\u5907\u6743\u9650\u7ba1\u7406--------------IsOwner:" + mDeviceInfo.getIsOwner() + "---DevicePermission:" + String.valueOf(mDeviceInfo.getDevicePermission()));

		// Returns without touching visibility if the device info or any of these views is missing.
		if (mDeviceInfo == null || layout_monitor == null || rl_noPermission == null || pancel_picture_video == null) {
			return;
		}
		// An IsOwner of 0 takes the per-permission path; any other value shows everything. If the
		// permission object is null, visibility is left as it was.
		if (mDeviceInfo.getIsOwner() == 0) {
			DeviceInfo.DevicePermission per = mDeviceInfo.getDevicePermission();
			if (per != null) {
				//视频监控
				if ((per.getVideoDisplay()) != null && per.getVideoDisplay().isAllow()) {
					layout_monitor.setVisibility(View.VISIBLE);
					rl_noPermission.setVisibility(View.GONE);
				} else {
					layout_monitor.setVisibility(View.GONE);
					rl_noPermission.setVisibility(View.VISIBLE);
				}
				//图片视频文件
				if ((per.getAlbumView()) != null && per.getAlbumView().isAllow()) {
					pancel_picture_video.setVisibility(View.VISIBLE);
				} else {
					pancel_picture_video.setVisibility(View.GONE);
				}
			}
		} else {
			pancel_picture_video.setVisibility(View.VISIBLE);
			layout_monitor.setVisibility(View.VISIBLE);
			rl_noPermission.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示设备界面功能引导图层
	 */
	private void showIndicateDialog() {
		// Runs 500 ms later on the main looper. The target views are looked up at that point, not
		// when the call is made.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> mlist = new ArrayList<>();
				mlist.add(new IndicateBean(findViewById(R.id.pancel_snap), LangComm.getString("ly_snap"), true));
				mlist.add(new IndicateBean(findViewById(R.id.pancel_record), LangComm.getString("ly_record"), true));
				mlist.add(new IndicateBean(findViewById(R.id.pancel_quiet), LangComm.getString("ly_quiet"), true));
				mlist.add(new IndicateBean(findViewById(R.id.pancel_talk), LangComm.getString("ly_talk"), true));
				mlist.add(new IndicateBean(findViewById(R.id.ll_show_data), LangComm.getString("guide_feed_data"), false));
				mlist.add(new IndicateBean(findViewById(R.id.ll_feed_byhand), LangComm.getString("ly_feed_dog"), false, true));
				mlist.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), false));
				mlist.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));
				mlist.add(new IndicateBean(findViewById(R.id.pancel_picture_video), LangComm.getString("ly_picture_video"), true));
				mlist.add(new IndicateBean(findViewById(R.id.btnimg_fullscreen), LangComm.getString("ly_fullscreen"), false));
				IndicateDialog.showIndicate(LyFeederSelnerelNewActivity.this, mlist, new IndicateDialog.CompleteListen() {
					@Override
					public void showBefoer(int position) {
						AppLog.Loge("-----showBefoer---index:" + position);
					}

					@Override
					public void showAfter(int position) {
						AppLog.Loge("-----showAfter---index:" + position);
					}

					@Override
					public void complete() {
						// The bind-pet dialog follows the guide only if this per-device flag is
						// stored as true; a missing flag counts as false.
						boolean isFirst = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
						if(isFirst){
							showBindPetDialog();
						}
					}
				});
			}
		}, 500);
	}


	/**
	 * 初始化
	 */
	private void initValue() {
		bIsUiNeedUpdate = false;
		record_running_time = 0;
	}

	/**
	 * 重新获取摄像头并查询音频输出格式
	 */
	private void LiveCheckAliveAndRestartShow() {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera != null) {
			progressbar_loading.setVisibility(View.VISIBLE);
			try {
				mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				e.printStackTrace();

			}
		}
	}


	/**
	 * Precondition: getCamera() must leave mCamera non-null, because this method calls itself
	 * again until it is.
	 */
	private void LiveDevReconnect() {
		try {
			if (mCamera == null) {
				getCamera();
				LiveDevReconnect();
			} else {
				// This runs on a new thread. Disconnect, connect, start and the requests all
				// happen in this order on that one thread.
				new Thread() {
					@Override
					public void run() {
						mCamera.disconnect();
						mCamera.connect(mDevUID);
						// Credentials come from mDevice first, then mDeviceInfo, then a fresh
						// lookup by UID. If none has both account and password, start is skipped,
						// but the three requests at the end are still sent.
						if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
							mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
						} else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
							mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
						} else {
							mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
							if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
								mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
								mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
							}
						}
						// 获取支持的码流设置
						mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());// 获取设备信息
						mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					}
				}.start();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The recording is saved before the camera is stopped. Speaking, listening and the
			// show are then stopped in that order, and the monitor is detached.
			SaveRecord();
			isShow = false;
			if (mCamera != null) {
				mCamera.stopSpeaking(mSelectedChannel);
				mCamera.stopListening(mSelectedChannel);
				mCamera.stopShow(mSelectedChannel);
			}
			if (monitor != null) {
				monitor.deattachCamera();
				monitor.unregisterMonitor(this);
			}
			if (mRecordProgressDialog != null) {
				showProgressDlg(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//查询时区
		checkUpdateTimeZone();
		showRecodeSaveDialog();
		LinyuMainFragmentActy.isTh_AutoConnectPause = false;
		getDevBindPet();
		checkTalkState();
		// 通知刷新一下
		if(!AppUtils.IsNullString(devTime)){
			AppLog.Loge("\u901a\u77e5\u5237\u65b0\u4e00\u4e0b\u6570\u636e");
			Intent  intentSendMsg=new Intent();
			intentSendMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentSendMsg.putExtra("success_status", "1");
			intentSendMsg.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
			intentSendMsg.putExtra("timeZone", timezoneresp);
			intentSendMsg.putExtra("time", devTime);
			intentSendMsg.setAction("com.feed_food_success_status");
			intentSendMsg.setPackage("com.selnerel.platform");
			sendBroadcast(intentSendMsg);
		}
		// This flag is static, so it is shared by every instance of this activity.
		isNeedSavePhoto = true;
		if (!isShow) {
			isShow = true;
		}
		// The first resume does a full reload and sets the flag. Later resumes only restart the
		// show and restore the listening and speaking state kept from before the pause.
		if (bNoNeedRoadCamera && mCamera != null) {
			if (mCamera != null) {
				LiveCheckAliveAndRestartShow();
				if (mIsListening) {
					mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
				}
				if (mIsSpeaking) {
					mCamera.startSpeaking(mSelectedChannel);
				}
				if (monitor != null) {
					monitor.attachCamera(mCamera, mSelectedChannel);
					monitor.registerMonitor(this);
				}
				progressbar_loading.setVisibility(View.VISIBLE);
			}
		} else {
			Event_ReloadCamera();
			bNoNeedRoadCamera=true;
		}
		//处理与权限有关的
		dealWithPermission();
	}

	/**
	 * 网络变化时重新加载画面
	 */
	private void Event_ReloadCameraByNetChange() {
		// Same as Event_ReloadCamera but without the reconnect check: it only resets the layout
		// and restarts the show.
		if (mCamera != null && mDevice != null && mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();
		}
	}

	private void Event_ReloadCamera() {
		if (mCamera != null && mDevice != null && mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			// Reconnects only when the session is down or the device is not online, and its status
			// text is not the localized connecting string. The show is restarted either way.
			if ((!mCamera.isSessionConnected() || true != mDevice.Online) &&
					!mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
				LiveDevReconnect();
			}
			LiveCheckAliveAndRestartShow();
		}
	}

	private void refreshUi() {
		if (mCamera == null) {
			return;
		}
		mDevUID = mCamera.getUID();
		mDevUUID = mCamera.getUUID();
		// Precondition: mDevice must be non-null whenever mCamera is, because only mCamera is
		// checked above.
		mConnStatus = mDevice.Status;
		tv_status.setText(mConnStatus);
		mSelectedChannel = mDevice.ChannelIndex;
		Record_type = 1;
		bIsUiNeedUpdate = false;
	}

}
