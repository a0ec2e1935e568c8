package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher.ViewFactory;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.activity.DeviceInfoCompanionSettingActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CommonSetFunction;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版动物预览界面
 * 
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewFactory, IRegisterIOTCListener,
		MRegisterMonitiorListener, PlatformActionListener,OnClickListener {
	private static String TAG = "LyComLivePetView2NewActivity";

	private MyCamera mCamera = null;// 摄像者实例
	private DeviceInfo mDevice = null;// 设备实例
	public DeviceInfo mDeviceInfo;
	private boolean mIsSpeaking = false;// 是否处于讲话模式
	
	/**
	 * -1 means not yet read from the device.
	 */
	private int mSleepMode = -1;
	public static boolean mIsNoNeedQuit = false;
	private boolean mIsShowSleepMode = false;// 是否显示勿扰选项

	CommonSetFunction.StuSmsBatteryLin mStuBattery;
	private String mDevUID;

	/**
	 * 1 or 0, persisted under "recType".
	 */
	private int Record_type;// 当前录制位置

	private Dialog mMoreItemDialog;
	private ProgressBar progressbar_get_eco_mode;
	private ToggleButton btn_set_eco;

	private ManageDevJson delDevjson;
	private boolean isPlayingRobotSound;

	private void showMoreItemDialog() {
		// The dialog is built once and reused, so the layout, listeners and the stored recording
		// type are read only on the first show.
		if (mMoreItemDialog == null) {
			initMoreItemDialog();
		}
		MLog.i(TAG, "showMoreItemDialog");
		mMoreItemDialog.show();
		// 显示勿扰选项
		showOrHideSleepMode();
		// Set on every show, this replaces the previous listener. The progress bar reference is
		// dropped on dismiss unless the activity is finishing.
		mMoreItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isFinishing()) {
					progressbar_get_eco_mode = null;
				}
			}
		});
	}

	private void initMoreItemDialog() {
		mMoreItemDialog = new Dialog(this, R.style.dialog_fullscreen);
		mMoreItemDialog.setCanceledOnTouchOutside(true);
		mMoreItemDialog.setCancelable(true);
		Window dialogWindow = mMoreItemDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.robot_device_more_item, null);
		((TextView) view.findViewById(R.id.tv_sleepMode)).setText(LangComm.getString("dev_sleep_mode"));
		((TextView) view.findViewById(R.id.tv_unBind)).setText(LangComm.getString("unbind"));
		TextView tv_recording_to_sd = (TextView) view.findViewById(R.id.tv_recording_to_sd);
		((TextView) view.findViewById(R.id.tv_format_sd)).setText(LangComm.getString("Format_SDCard"));
		tv_recording_to_sd.setText(LangComm.getString("Recording_to_device_SD_card"));

		view.findViewById(R.id.btn_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoreItemDialog != null && mMoreItemDialog.isShowing()) {
					mMoreItemDialog.dismiss();
					progressbar_get_eco_mode = null;
				}
			}
		});

		progressbar_get_eco_mode = (ProgressBar) view.findViewById(R.id.progressbar_sleepmode);
		btn_set_eco = (ToggleButton) view.findViewById(R.id.btn_set_eco);

		// -1 means the sleep mode is still unknown. The toggle state is only applied once a real
		// value is held.
		if (mSleepMode != -1) {
			btn_set_eco.setChecked(mSleepMode == 0 ? true : false);
		}

		// While the mode is unknown, the dialog asks the camera for it and for the battery level,
		// and leaves the progress bar as laid out. Otherwise it shows the toggle at once.
		if (mSleepMode == -1) {
			GetDevSleepMode();
			IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
		} else {
			progressbar_get_eco_mode.setVisibility(View.GONE);
			btn_set_eco.setVisibility(View.VISIBLE);
		}
		btn_set_eco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDevice == null)
					return;
				// Any positive mode switches to 0, and 0 or a negative value switches to 1. The
				// toggle is shown checked when the mode is 0.
				if (mSleepMode > 0) {
					mSleepMode = 0;
				} else {
					mSleepMode = 1;
				}
				SetDevSleepMode(mSleepMode);
			}
		});

		view.findViewById(R.id.set_removeBinding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Event_GotoDeviceInfoActy();
				mMoreItemDialog.dismiss();
			}

		});

		view.findViewById(R.id.panel_format_sd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				formatSDCard();
				mMoreItemDialog.dismiss();
			}

		});

		// Defaults to 1 when nothing is stored. The switch is checked for any value other than 1.
		Record_type = SharedPreferUtil.getIntVal(this, "recType", "UserInfo", 1);
		ToggleButton btn_store_path = (ToggleButton) view.findViewById(R.id.btn_store_path);
		btn_store_path.setChecked(Record_type == 1 ? false : true);

		btn_store_path.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips between 1 and 0, and any other stored value becomes 1. The choice is saved
				// before the field changes.
				if (Record_type == 1) {
					SharedPreferUtil.saveTempIntInfoV2(LyComLivePetView2NewCartoonActivity.this, "recType", 0);
					Record_type = 0;
				} else {
					SharedPreferUtil.saveTempIntInfoV2(LyComLivePetView2NewCartoonActivity.this, "recType", 1);
					Record_type = 1;
				}
			}
		});

		dialogWindow.setContentView(view);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void showOrHideSleepMode() {
		if (mMoreItemDialog != null && mMoreItemDialog.isShowing()) {
			Window dw = mMoreItemDialog.getWindow();
			// Takes effect only while the dialog is showing, which is why it is called after
			// show().
			dw.findViewById(R.id.panel_sleepmode).setVisibility(mIsShowSleepMode ? View.VISIBLE : View.GONE);
		}
	}

	/** 设置要修改的值 **/
	private void SetDevSleepMode(int data) {
		if (mCamera != null) {
			byte[] bArray_buf = IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.SET_CMD, data);
			mCamera.sendIOCtrl(0, -2147483646, bArray_buf);
		}
	}

	/** 获取当前的MODE **/
	private void GetDevSleepMode() {
		if (mCamera != null) {
			byte[] bArray_buf = IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.GET_CMD, 0);
			mCamera.sendIOCtrl(0, -2147483646, bArray_buf);
		}
	}

	/**
	 * 取消授权关联
	 * 
	 * @param userid 用来取消授权关联的用户UID
	 */
	private void Serv_CancelPremissDevWorker(final String userid, final String dev) {
		Thread cancelth = new Thread() {
			@Override
			public void run() {
				// Looks up the device again by UID on the worker thread before the request, so a
				// device with no code ends the call silently.
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
					return;
				DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), userid, AppUtils.getUserToken(mContext),
						new MyNetBack() {

							@Override
							public boolean onFail(int code, String msg) {
								HttpToast.ToastDefault(LyComLivePetView2NewCartoonActivity.this, code, msg);
								return false;
							}

							@Override
							public void onSuccess(Object obj) {
								// The event is posted before finish(), so listeners learn of the
								// change while this screen closes.
								EventBus.getDefault().post(new EBFragment(276, mDevUID));
								finish();
							}
						});

			}
		};
		cancelth.start();
	}

	/**
	 * 删除设备
	 * 
	 * @param userid 用来删除设备的用户UID
	 */
	private void Serv_DelDevWorker(final String userid, final String devid, final String platform, final String random) {
		// Runs on its own thread because both paths wait on network or device replies.
		Thread delth = new Thread() {
			@Override
			public void run() {
				// The server setting picks the path. Both paths report through the handler with
				// what 0x03f3 and the device id under "requestDevice".
				if (NetToLocalConstant.CURRENT_SER == NetToLocalConstant.SER_JK) {
					// Created lazily and reused across calls.
					if (delDevjson == null) {
						delDevjson = new ManageDevJson();
					}
					delDevjson.packageData_DelDev(userid, devid, platform, random);
					try {
						MLog.i(TAG, "ResultDataLogin [***]");
						ReturnBean returnBean = delDevjson.sendMessageNoRespMsg(0x03f3);
						MLog.i("==getjson==", "activ get cmd[" + returnBean.getCmd() + "] code[" + returnBean.getCode() + "] msg[" + returnBean.getMsg() + "]");
						Message message = handler.obtainMessage();
						message.what = 0x03f3;
						Bundle bundle = new Bundle();
						bundle.putString("requestDevice", devid);
						bundle.putInt("code", returnBean.getCode());
						// This path puts the message text under "jsondata", while the other path
						// uses "strmsg".
						bundle.putString("jsondata", returnBean.getMsg());
						bundle.putByteArray("data", null);
						message.setData(bundle);
						handler.sendMessage(message);
					} catch (Exception e) {
						// If the send throws, only the stack trace is printed and the handler gets
						// no message.
						e.printStackTrace();
					}
				} else {
					mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
					// A device with no code returns silently, with no message to the handler.
					if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
						return;
					}
					DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

						private void sendMeg(int code, String jsondata) {
							Message message = handler.obtainMessage();
							message.what = 0x03f3;
							Bundle bundle = new Bundle();
							bundle.putString("requestDevice", devid);
							bundle.putInt("code", code);
							bundle.putString("strmsg", jsondata);
							bundle.putByteArray("data", null);
							message.setData(bundle);
							handler.sendMessage(message);
						}

						@Override
						public boolean onFail(int code, String msg) {
							showProgressDlg(false);
							HttpToast.ToastDefault(LyComLivePetView2NewCartoonActivity.this, code, msg);
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							// Success is reported as code 1000 with empty text.
							sendMeg(1000, "");
						}
					});
				}
			}
		};
		delth.start();
	}

	private void HandleDevOkBackToMain() {
		quit(265);
	}

	private CheckCameraConnect th_CheckCamera;

	private void ThCheckCameraConnectAfterWakeup() {
		// The check thread starts at most once per instance, because the field is never cleared.
		if (th_CheckCamera == null) {
			th_CheckCamera = new CheckCameraConnect();
			th_CheckCamera.start();
		}
	}

	private int SetDeviceTimezoneVal(DeviceInfo mDevice_Cur, MyCamera mCamera_Cur, byte result[]) {
		if (mDevice_Cur == null)
			return -1;
		int GMTDiffMinutes = -1;
		if (null != mCamera_Cur) {
			GMTDiffMinutes = mCamera_Cur.getGMTDiff() / 60;
		}
		// A zero difference leaves TimezoneOffset unchanged, and the computed value is returned
		// either way.
		if (0 != GMTDiffMinutes) {
			mDevice_Cur.TimezoneOffset = GMTDiffMinutes;
		}
		return GMTDiffMinutes;
	}

	private void GetTimezoneCheckIsSameValue(MyCamera mCamera_Cur) {
		int GMTDiffMinutes = 0;

		if (null != mCamera_Cur)
			GMTDiffMinutes = mCamera_Cur.getGMTDiff() / 60;
		AppLog.Loge("设备时间:" + mCamera_Cur.getGMTDiff());
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
		// Despite its name, this holds whole hours, because the offset in milliseconds is divided
		// by 3600000. A +5:30 zone gives 19800000 / 3600000 = 5 and a -3:30 zone gives -3, since
		// integer division drops the fraction.
		int intDefMintues = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / (3600 * 1000);
		AppLog.Loge("设备上的时区时间，是" + GMTDiffMinutes + "---当前的时间，是" + intDefMintues);

		// Compares the local whole-hour offset with getGMTDiff() / 60. Any mismatch, including a
		// fraction of an hour lost above, opens the change dialog.
		if (intDefMintues != GMTDiffMinutes) // 当时区不同时
		{
			View_ShowChangeTImezoneDialog(mCamera_Cur, intDefMintues);
		}
	}

	private void View_ShowChangeTImezoneDialog(final MyCamera camera_cur, final int current_timezone) {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice != null) {
			// Devices whose mode is 0 never get the timezone prompt.
			if (mDevice.getDevMode()==0){
				return;
			}
			String hint =  AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
			OnClickListener onClick = new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Converts whole hours to minutes before sending, for example 8 becomes 8 *
					// 3600 / 60 = 480.
					int SetTimeZone = current_timezone * 3600 * 1 / 60;
					AppLog.Loge("打印设置的时区：" + SetTimeZone + "----SupportTimeZone:"
							+ camera_cur.getIsSupportTimeZone() + "----时间：" + current_timezone);
					camera_cur.sendIOCtrl(0, 944,
							AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268,
									camera_cur.getIsSupportTimeZone(), SetTimeZone));
				}
			};
			
			AppDialog.showTwoButton(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("time_change_title"), hint, null, onClick);
		}
	}

	private void UiSetDevDate(int TimezoneOffsetMinutes) {
		String temp = DateUtil.Dev_ShowDevDate(this, TimezoneOffsetMinutes * 60 * 1000);
		AppLog.Loge("设备上的时间为：" + temp);
	}
	private void SetRobotSound(Camera camera, int soundNum) {
		if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
			return;
		}
		// isPlayingRobotSound blocks a second clip until the timer in reConnectRecode clears it.
		// While speaking, toOpenRecode(false) runs before the clip is sent and again after it
		// ends.
		if (mIsSpeaking) {
			if (!isPlayingRobotSound) {
				toOpenRecode(false);
				if (camera != null) {
					camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, soundNum));
					isPlayingRobotSound=true;
				}
				reConnectRecode(soundNum,true);
			}else{
				ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
			}
		}else{
			if (!isPlayingRobotSound) {
				// With no camera the flag stays false and no timer is scheduled.
				if (camera != null) {
					camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, soundNum));
					isPlayingRobotSound=true;
					reConnectRecode(soundNum,false);
				}
			}else{
				ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
			}
		}
	}
	
	/**
	 * Each sound number maps to its clip length in milliseconds, for example 3 gives 6820 ms. An
	 * unknown number gives 0, so the flag clears on the next main-loop pass.
	 */
	private void reConnectRecode(int soundNum,final boolean needConnectRecode) {
		double soundTime=0.0;
		switch (soundNum) {
		case 1:
			soundTime=4.0*1000;
			break;
		case 2:
			soundTime=2.5*1000;
			break;
		case 3:
			soundTime=6.82*1000;
			break;
		case 4:
			soundTime=2.73*1000;
			break;
		case 5:
			soundTime=2.79*1000;
			break;
		case 6:
			soundTime=2.67*1000;
			break;
		case 7:
			soundTime=12.87*1000;
			break;
		case 8:
			soundTime=5.90*1000;
			break;
		default:
			break;
		}
		
        // No timer is posted once the activity is finishing or destroyed. isDestroyed() exists
        // only from API 17, hence the version check.
        if (isFinishing()||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())){  
        	
        }else {
        	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {	
            @Override  
            public void run() {
            	isPlayingRobotSound=false;
            	if (needConnectRecode) {
            		toOpenRecode(false);
				}
            }  
        }, (long) soundTime); 
		}
	}
	
	//解析电池电量
	private void parseBatteryByData(byte[] result){
		if (mStuBattery == null) {
			mStuBattery = new CommonSetFunction.StuSmsBatteryLin();
		}
		// Reset before parsing, so data that sets nothing shows 0%. Negative values are shown as
		// 0.
		mStuBattery.remain = -1;
		MLog.i(TAG, "result 1["+mStuBattery.remain+"]");
		if(panel_control_battery_me != null){
			panel_control_battery_me.setVisibility(View.VISIBLE);
		}
		CommonSetFunction.SmsBatteryInfoLin.ParseBatteryInfoLin(mStuBattery, result);
		if(tv_battery_me != null){
			int battery = mStuBattery.remain > 0 ? mStuBattery.remain:0;
			AppUtils.setBatteryApp(img_battery_me, (byte)battery);
			tv_battery_me.setText(String.valueOf(battery) + "%");
		}
		MLog.i(TAG, "result["+mStuBattery.remain+"]");
	}
	

	private TextView tv_battery_me;
	private ImageView img_battery_me;
	private RelativeLayout panel_control_battery_me;

	private void formatSDCard() {
		if (mCamera != null) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							LangComm.getString("Format_command_will_ERASE_all_data_of_your_SDCard"))
					.setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is shown before the format command is sent.
							showProgressDlg(true);
							mCamera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
						}
					})
					.setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}
	private void Event_GotoDeviceInfoComLiveActy() {
		// Static, so it stays set for every instance until some other code resets it.
		mIsNoNeedQuit = true;
		AppLog.Loge("点击更多设置");
		SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 11);
		Bundle bundle = new Bundle();
		// Requires mDevice to be non-null, since its fields are read without a check.
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putInt("camera_channel", mDevice.ChannelIndex);
		bundle.putString("dev_nickname", mDevice.NickName);
		bundle.putString("conn_status", mDevice.Status);
		bundle.putString("view_acc", mDevice.View_Account);
		bundle.putString("view_pwd", mDevice.View_Password);
		bundle.putBoolean("isInited", false);
		bundle.putString("petname", null);
		bundle.putString("ver", mDevice.getFwVer());
		bundle.putInt("isupgrade", 0);
		bundle.putSerializable("mDeviceInfo", mDeviceInfo);
		AppUtils.setOpriention(LyComLivePetView2NewCartoonActivity.this);
		Intent myIntent = new Intent();
		myIntent.setClass(LyComLivePetView2NewCartoonActivity.this,DeviceInfoCompanionSettingActivity.class);
		myIntent.putExtras(bundle);
		// The result comes back to onActivityResult under request code 116.
		startActivityForResult(myIntent,116);
	}
	

}
