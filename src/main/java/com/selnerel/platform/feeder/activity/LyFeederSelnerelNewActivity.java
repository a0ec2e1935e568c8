/*
 * A live-view screen for a networked pet feeder with a camera: it streams video into a Monitor
 * view, runs listen, talk, snapshot and record controls, sends manual feeds, shows the bound pet,
 * and pages through ten days of feeding data. Camera SDK callbacks (receiveIOCtrlData,
 * receiveSessionInfo, receiveChannelInfo and the frame callbacks) never touch the UI directly.
 * They pack their bytes into a Bundle and post it to the main-thread `handler`, whose `what` is
 * the IOCtrl type or status code, and its switch hands the payload to the feed-plan, TTY or
 * time-zone parsers and updates views. Almost every path re-reads `mCamera` and `mDevice` from the
 * shared lists by `mDevUID` and shares the recording, listening and speaking flags. `devTime`,
 * `mDeviceTime` and `timezoneresp` start from the phone's clock in onCreate and are replaced when
 * the device answers the time-zone query sent from onResume; that answer rebuilds the day
 * fragments and drives the refresh broadcasts.
 */
package com.selnerel.platform.feeder.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.Arrays;
import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.plan.activity.LyFeederPlanListActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.utils.LgqLogPlus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import android.widget.ImageView;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.Monitor;
import android.Manifest;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.utils.AppDataPointUtils;
import java.util.Calendar;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.plan.bean.PlanBean;
import com.google.gson.Gson;
import com.tutk.IOTC.Camera;
import java.util.HashMap;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the SDK's IOTC listener (registered on the camera in onCreate and again before
 * time-zone and feed-limit requests) and the Monitor's listener (registered each time a layout
 * attaches a Monitor). Every callback first drops events from any camera object other than the
 * current `mCamera`.
 */
public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

	/** 当前控制的摄像机 */
	private MyCamera mCamera = null;
	/** 当前控制的设备 */
	private DeviceInfo mDevice = null;
    /**
     * AV channel used for every show, audio, record and snapshot call; the channel and frame
     * callbacks drop events for other channels. onCreate sets it to 0, and refreshUi replaces it
     * with the device's ChannelIndex once the show starts.
     */
    private int mSelectedChannel = 0;

	/**
	 * Last localized connection text put into `tv_status`. The portrait layout hides that view, so
	 * the value matters only if the view is made visible.
	 */
	private String mConnStatus = "";
	/**
	 * Stays -1 until the first 883 reply carries a value from 0 to 3; later replies are ignored
	 * once `bisGetFilpMode` is set.
	 */
	private int mFilpMode = -1;
	/**
	 * True while a recording is running, either to a phone file or on the device, depending on
	 * `Record_type`. Start and stop paths flip it, and rotation uses it to carry the timer across
	 * layouts.
	 */
	private boolean mIsRecording = false;// 录制
	/**
	 * Mirrors whether the camera was last told to play device audio. onResume restarts listening
	 * from it after onPause stopped the audio.
	 */
	private boolean mIsListening = false;

	/**是否正在进行通话*/

	private boolean mIsSpeaking = false;

	/** 对讲录音线程 */
	private RadioCacheThread audioThread = null;

	/**
	 * Absolute path of the last phone-side MP4. Message 100 sends a media-scan broadcast for it so
	 * the file appears in the gallery.
	 */
	private String lastRecordfile;// 最后一个录像文件名

	/**
	 * 1 after a landscape layout, 2 after a portrait layout, 0 before either. Monitor-tap toggling
	 * and panel hiding check it.
	 */
	private int nScreenMode = 0;


	/**
	 * Flipped by message 104 and cleared by message 103 while in portrait mode.
	 */
	private boolean bShowPtz = false;// 面板是否已经显示

	/**
	 * Set by the fullscreen button and cleared by the shrink button. On exit it decides whether
	 * the right-slide animation plays.
	 */
	private boolean bManualLand = false;
	/** 当前视频画面质量 */
	private int mVideoQuality = -1;
	/**
	 * Frame rate reported by receiveFrameInfo. Message 99 hides the loading spinner only once this
	 * is above zero.
	 */
	private int mVideoFPS;// 当前帧率
	private boolean bisGetFilpMode = false;
	private String mDevUUID;
	private String mDevUID;
    //时区
	private int timezoneresp = 0;//设备返回的时区
	public Dialog mGrainblockingDialog;//窒粮对话框
	/**
	 * Device-local time string used as the "time" extra of refresh broadcasts. Those broadcasts
	 * are sent only while this is non-empty.
	 */
	private String devTime = "";//设备上报的时间
	/**
	 * Device-local date-time that getIndexDayOfDevTime parses with "yyyy-MM-dd HH:mm:ss". Any
	 * other format makes every page start time 0. The history screen opens only when this is set.
	 */
	private String mDeviceTime = "";//设备当前的时间
	private boolean needUpdate = false;
	/**
	 * Device record passed in the launching intent under "mDeviceInfo". Most click handlers call
	 * its getters without a null check, so the activity expects that extra to be present.
	 */
	private DeviceInfo mDeviceInfo;
    private ProgressBar progressbar_loading = null;
	/**
	 * 点击出粮，手动走粮回调
	 */
	private boolean isGetManualRecorderResp=false;//灵云sdk手动录像是否能获取到返回数据
	/**
	 * Created lazily when the user confirms a time-zone change, and dismissed when the 945
	 * acknowledgement arrives.
	 */
	ProgressDialog mLoadingDialog;

	private TextView tv_status;
    private ImageButton btnRecord = null;
	private MyViewPager mViewPager;
	/**
	 * Rebuilt on every code-56 feed reply, so its text carries the current maximum portion count.
	 */
	public Dialog mPressFeedFailedDialog;//提示超过最大喂食份数对话框

	public Dialog mFeedErrorDialog;//出粮异常对话框

	/**
	 * Main-thread dispatcher for all camera traffic. `what` is the IOCtrl type from
	 * receiveIOCtrlData, the status code from the session and channel callbacks, or one of this
	 * screen's own codes (99, 100, 103, 107, 108, 1011 and others). Only IOCtrl messages put a
	 * "data" array in the bundle, so cases that index `data` rely on their code arriving from
	 * receiveIOCtrlData.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Message.getData() creates an empty Bundle when none was set, so the reads below do
			// not fail on messages without extras; missing keys give 0 and null.
			Bundle bundle = msg.getData();
			int sessionChannel = bundle.getInt("avChannel");
			byte[] data = bundle.getByteArray("data");
			// The camera and device objects are fetched again on every message, so each case sees
			// the objects currently held in the shared lists rather than ones cached when the
			// screen opened.
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

			switch (msg.what) {
				case 1:// 连接中
					// Shows "connecting" only while the session or the selected channel is still
					// down, so a late status 1 does not overwrite "online".
					if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel)))
					{
						mConnStatus = LangComm.getString("connstus_connecting");
						tv_status.setText(mConnStatus);
					}
					break;

				case 2:
					// Marks the device online only when the session is up and the channel in the
					// message is the selected one and connected. It then asks for the feeding
					// plan, whose reply comes back as 8333.
					if (mCamera != null && mCamera.isSessionConnected() && sessionChannel == mSelectedChannel
							&& mCamera.isChannelConnected(mSelectedChannel))// 检查连接和设备启用是否完成
					{
						mConnStatus = LangComm.getString("online");
						tv_status.setText(mConnStatus);
						progressbar_loading.setVisibility(View.GONE);
						loadDevPlanData();
					}
					break;

				case 3:// 离线提示错误或其他ui处理
					mConnStatus = LangComm.getString("offline");
					tv_status.setText(mConnStatus);
					progressbar_loading.setVisibility(View.VISIBLE);
					// Going offline ends any recording, so the phone file is closed and the timer
					// stops instead of running on without frames.
					StopRecord();// 停止录像

					break;
				case 6:// 连接失败
					if (mCamera != null) {

						mConnStatus = LangComm.getString("dev_connect_fail");
						tv_status.setText(mConnStatus);
						progressbar_loading.setVisibility(View.VISIBLE);
					}
					StopRecord();
					break;
				case 4:// 未知设备
					mConnStatus = LangComm.getString("connstus_unknown_device");
					tv_status.setText(mConnStatus);
					break;
				case 5:// 提示密码验证错误或其他ui处理
					mConnStatus = LangComm.getString("connstus_wrong_password");
					tv_status.setText(mConnStatus);
					StopRecord();
					break;
				case 8:
					mConnStatus = LangComm.getString("dev_connect_fail");
					tv_status.setText(mConnStatus);
					StopRecord();
					break;
				// Feed-plan reply. Byte 4 tells a plain read (0) from an acknowledged plan change
				// (1). Only a change triggers the extra chart refresh before the payload is
				// parsed.
				case 8333://喂食计划数据返回
					AppLog.Loge("获取喂食计划数据成功");
					byte bRepType = data[4];
					if (bRepType == 0) {
						AppLog.Loge("操作界面，接收数据成功");
					}else if (bRepType == 1) {
						AppLog.Loge("修改喂食计划数据成功");
						if (!AppUtils.IsNullString(devTime)){
							Intent broadcast = new Intent();
							broadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							broadcast.putExtra("success_status","1");
							// Index 1 gives the device's current moment in seconds; see
							// getIndexDayOfDevTime.
							broadcast.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
							broadcast.putExtra("timeZone",timezoneresp);
							broadcast.putExtra("time",devTime);
							broadcast.setAction("com.feed_food_success_status");
							sendBroadcast(broadcast);//通知数据更新最新的图表数据
						}
					}
					// Parsing runs for both reply types; the parser checks data[0] itself before
					// touching the meal list.
					DevHandle_ParseLinyunFeedInfo(data, mDevice, mCamera);
					break;
				// Time-zone reply. The offset is stored first; owners are then offered a change if
				// the phone's zone differs. The time strings are then recomputed from the camera's
				// offset, and the ten day fragments are rebuilt on those strings and reset to
				// today.
				case 929:
					AppLog.Loge("时区判断");
					timezoneresp =SetDeviceTimezoneVal(mDevice,mCamera,data);
					if (mDeviceInfo != null&&mDeviceInfo.getIsOwner()==1){//拥有者，获取是否是最新的设备时区
						GetTimezoneCheckIsSameValue(mCamera);
					}
					if (mCamera != null){
						UiSetDevDate(mCamera.getGMTDiff());
						// The camera offset is in minutes, so 480 becomes 480 × 60 × 1000 =
						// 28,800,000 ms, eight hours ahead of UTC.
						long timeZone = mCamera.getGMTDiff()*60*1000;
						mDeviceTime = DateUtil.Dev_ShowDevTimeAll(LyFeederSelnerelNewActivity.this,timeZone);
						devTime = DateUtil.Dev_ShowDevTime(LyFeederSelnerelNewActivity.this, timeZone);
						// The difference between phone and device zones is only logged here; no
						// branch depends on it.
						int diffTZ = AppUtils.getTzSec()-timezoneresp;
						int diffT=Math.abs(diffTZ);
						AppLog.Loge("获取到的时区："+timezoneresp+"---时区差："+diffT+"--设备当前的时间："+devTime);
						initFragmentData();
						mViewPager.setCurrentItem(0);
					}
					break;
				// Acknowledgement of a time-zone change. It re-requests the audio format to
				// restart the show, then re-queries the zone so a fresh 929 rebuilds the data with
				// the new offset.
				case 945://修改时区接口
					AppLog.Loge("时区修改成功");
					if (!ObjectUtil.isNullOrEmpty(mLoadingDialog))
						mLoadingDialog.dismiss();
					LiveCheckAliveAndRestartShow();//修改时区成功，刷新时间，同时拉流
					needUpdate=true;
					checkUpdateTimeZone();
					break;
				// Feed-result report. Bytes 0–7 hold a start time, a little-endian int at offset
				// 16 holds the result code, three blocks at 20, 36 and 52 follow, and a
				// little-endian short sits at offset 86. The three copies alone need at least 84
				// bytes, or arraycopy throws on the main thread.
				case 8306://喂食结果返回
					byte[] payload = data;
					byte[] startTimeBytes = new byte[8];
					System.arraycopy(payload, 0, startTimeBytes, 0, 8);
					new AVIOCTRLDEFs.STimeDay(startTimeBytes);
					int errorCode = Packet.byteArrayToInt_Little(payload, 16);
					byte[] remainingBytes1 = new byte[16];
					byte[] remainingBytes2 = new byte[16];
					byte[] remainingBytes3 = new byte[32];
					System.arraycopy(payload, 20, remainingBytes1, 0, 16);
					System.arraycopy(payload, 36, remainingBytes2, 0, 16);
					System.arraycopy(payload, 52, remainingBytes3, 0, 32);
					AppLog.Loge("手动喂食数据返回结果为：" + errorCode);

          /* 错误码类型：
          * 52 出粮异常
          * 54 窒粮
          * 56 计划喂食超最大喂食限制*/
					if (errorCode == 54){
						// The blocked-grain dialog is built once and reused, and shown only when
						// it is not already up and the activity is not finishing.
						if (mGrainblockingDialog == null)
							mGrainblockingDialog= MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("Grain_blocking"), LangComm.getString("confirm"),null);
						if (!mGrainblockingDialog.isShowing()&&!isFinishing()){
							mGrainblockingDialog.show();
						}
					}else if (errorCode == 52){
						if (mFeedErrorDialog == null)
							mFeedErrorDialog= MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("feederError"), LangComm.getString("confirm"),null);
						if (!mFeedErrorDialog.isShowing()&&!isFinishing()){
							mFeedErrorDialog.show();
						}
					}else if (errorCode == 56){//计划喂食超最大喂食份数限制，进行手动喂食弹框
						DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
						if (deviceInfo!=null){
							int maxPortion = deviceInfo.getMaxPortion();
							// A maximum of 0 means no limit, so there is nothing to warn about.
							if (maxPortion==0){
								AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
							} else {
								// Any dialog still on screen is dismissed and replaced, so the
								// text always shows the current maximum.
								if (mPressFeedFailedDialog!=null&&mPressFeedFailedDialog.isShowing()&&!isFinishing()){
									mPressFeedFailedDialog.dismiss();
									mPressFeedFailedDialog=null;
								}
								mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"),maxPortion), LangComm.getString("confirm"),null);
								if (!mPressFeedFailedDialog.isShowing()&&!isFinishing()){
									mPressFeedFailedDialog.show();
								}
							}
						}
					}else {
						// Any other code, including success, goes to the low-food logic. If the
						// stored reminder count is already 1 or more, it is first written back as
						// 1 before upLackfoodView reads it.
						int currentTimes = AppUtils.getShowLessFoodDialogTime(mContext,mDevUID);
						if (currentTimes>=1){
							SharedPreferUtil.setIntVal(mContext,"lessFoodShowTime_id_"+mDevUID,"DevInfo",1);
						}
						upLackfoodView(errorCode);
					}
					int triggerType = Packet.byteArrayToShort_Little(payload, 86);
					// In decimal these are 50, 51, 52, 53, 54 and 56 plus 263 and 264. So the
					// codes handled above (52, 54, 56) and the low-food codes 50 and 51 also close
					// the feeding progress.
					if (errorCode==0x0032 || errorCode==0x0033 || errorCode==0x0034 || errorCode==0x0035||errorCode==0x0036||errorCode==0x0038
							||errorCode==0x0107||errorCode==0x0108){
						showLoadFeedProgressDlg(false);
						AppLog.Loge("手动喂食失败："+errorCode);
					}
					// Every feed report, success or failure, refreshes today's chart through the
					// same broadcast action that page 0 uses.
					if (!AppUtils.IsNullString(devTime)){//喂食状态返回后，立即更新图表数据
						AppLog.Loge("喂食状态，通知更新当天的数据刷新");
						long startTime = getIndexDayOfDevTime(mDeviceTime,1);//获取当天的0点时间
						Intent broadcast = new Intent();
						broadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						broadcast.putExtra("success_status","1");
						broadcast.putExtra("startTime",startTime);
						broadcast.putExtra("timeZone",timezoneresp);
						broadcast.putExtra("time",devTime);
						broadcast.setAction("com.feed_food_success_status");
						sendBroadcast(broadcast);//通知数据更新最新的图表数据
					}
					break;
				// Internal code posted by Serv_DelDevWorker once the server unbind request
				// finishes.
				case 1011://设备解绑
					SerHandlerUnbinddev(bundle);
					break;
				case 883://获取翻转模式
					// Only the first flip-mode reply is kept, and only values 0–3 are accepted;
					// later replies are ignored.
					byte bType = data[4];
					if (!bisGetFilpMode){
						if (bType  >= 0 && bType <= 3){
							mFilpMode = bType;
						}
						bisGetFilpMode=true;
					}
					break;

				case 8319:
					try {
						AppLog.Loge("数据返回：" + Arrays.toString(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// TTY replies are parsed from the bytes alone; the device and camera arguments
					// are not used by that parser.
					DevHandle_ParseTTYCommand(data,null,null);
					break;
				// Posted by quit(). It returns the device identity and `cmd` (arg1, which quit
				// leaves at 0) to the caller before finishing. The slide animation plays only when
				// the user had entered landscape through the fullscreen button.
				case 107://退出当前页面
					int cmd = msg.arg1;
					Bundle mbundle = new Bundle();
					mbundle.putString("dev_uuid", mDevUUID);
					mbundle.putString("dev_uid", mDevUID);
					mbundle.putByteArray("snapshot", null);
					mbundle.putInt("camera_channel", mSelectedChannel);
					mbundle.putInt("cmd", cmd);
					Intent result = new Intent();
					result.putExtras(mbundle);
					setResult(RESULT_OK, result);
					finish();
					if (bManualLand){
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					break;
				case 801:
					// Video starts only from these two codes, so a reply of either type begins
					// streaming when the screen is visible.
					StartCameraShow();
					break;

				case 811:
					StartCameraShow();
					break;
				case 99:
					// Frame statistics arrive often. The spinner is hidden only once a nonzero
					// frame rate proves video is flowing.
					if (progressbar_loading != null && mVideoFPS > 0)
						progressbar_loading.setVisibility(View.GONE);
					break;
				case 100:// 视频录像完成
					// The recording has been closed by the time this runs, so the scan broadcast
					// makes the finished MP4 visible to the gallery.
					if (lastRecordfile!=null){
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						Uri data1 = Uri.fromFile(new File(lastRecordfile));
						intent.setData(data1);
						sendBroadcast(intent);
					}
					break;
				// Manual-record reply: byte 0 is the record mode and byte 1 the state. Only mode 0
				// with state 0 flips `mIsRecording` and starts the timer. States 1, 2 and 3 only
				// show a toast, with 2 and 3 using the same text.
				case 8361:// 灵云sdk手动录像，返回的数据
					byte brecord_mode = data[0];
					byte bmanual_state = data[1];
					isGetManualRecorderResp=true;
					showProgressDlg(false);
					if (brecord_mode == 0) {
						if (bmanual_state == 0) {
							mIsRecording = !mIsRecording;
							if (btnRecord != null) {
								btnRecord.setImageResource(R.drawable.pw_recording_new);
							}
							TimerHandleStart();
						} else if (bmanual_state == 1) {
							ToastView.bottomShow(LyFeederSelnerelNewActivity.this,LangComm.getString("SD_Card_is_not_in_the_device"),1);
						} else if (bmanual_state == 2) {
							ToastView.bottomShow(LyFeederSelnerelNewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						}else if (bmanual_state == 3){
							ToastView.bottomShow(LyFeederSelnerelNewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						}
					}
					break;
				case 108:
					// Spinner request coming from EventBus event 294. It is skipped while
					// finishing or before any layout has set the spinner view.
					if (LyFeederSelnerelNewActivity.this.isFinishing() || progressbar_loading == null)
						break;
					progressbar_loading.setVisibility(View.VISIBLE);
					break;
				case 103:
					// Sent by firstFrameHandle when the first frame arrives; it clears the panel
					// flag only in portrait mode.
					if (nScreenMode == 2)// 控制面板设置为非显示状态
						bShowPtz = false;
					break;
				case 104:// 切换控制面板显示状态
					if (bShowPtz)
						bShowPtz = false;
					else
						bShowPtz = true;
					break;
				case 803:
					// Stream-quality reply. Byte 4 is accepted only in 0–5. The landscape buttons
					// are recolored even when the value was rejected, using the previous quality.
					byte value = data[4];
					if (value >= 0 && value <= 5)
						mVideoQuality = value;
					initStreamQuality();
					break;
				case 101:
					// A countdown value of zero or less ends talking and returns to listening,
					// then stops the countdown thread.
					if (msg.arg1 <= 0) {
						if (mIsSpeaking) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
						}
						audioThread.stopThread();
					}
					break;
				default:
					break;
			}
			// Passing the message to Handler's base implementation leaves every case above
			// unchanged, because the base handleMessage has no effect of its own.
			super.handleMessage(msg);
		}
	};
    /**
     * Set by the pet lookup in getDevBindPet. It decides whether tapping the pet opens its details
     * or the bind screen, and is passed to settings.
     */
    private boolean hasPet = false;
    private TextView tv_selectTime;
    private Dialog selectFeedWayDialog;
    /**
     * False until the first onResume, which performs a full reload and possibly a reconnect. Later
     * resumes only restart the show and reattach the monitor; onDestroy clears it.
     */
    private boolean bNoNeedRoadCamera = false;

    //当前选择的天数的下标
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));

            if (!AppUtils.IsNullString(devTime)) {
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }
            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;

            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }

            // Listening needs a connected channel; without one, the tap does nothing after the
            // permission check.
            if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
                return;
            }
            if (!mIsListening) {
                // Speaking is stopped first, so the device is never both receiving and sending
                // audio after this tap.
                mCamera.stopSpeaking(mSelectedChannel);

                mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));

                mIsListening = true;
                mIsSpeaking = false;

                int drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new;
                btnTalk.setImageDrawable(getResources().getDrawable(drawable));

                String message = LangComm.getString("dev_Listening");
                ToastView.centerShow(LyFeederSelnerelNewActivity.this, message);
            } else {
                // Turning listening off also stops speaking and resets both icons to idle, so
                // neither mode stays active.
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.stopSpeaking(mSelectedChannel);

                mIsListening = false;
                mIsSpeaking = false;

                int drawable = R.drawable.pw_listen_new;
                if (AppUtils.getDarkModeStatus(mContext))
                    drawable = R.drawable.pw_listen_new_night;
                btnQuiet.setImageDrawable(getResources().getDrawable(drawable));

                drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new;
                btnTalk.setImageDrawable(getResources().getDrawable(drawable));
            }
        }
    };

    /**
     * Talk taps go through the microphone permission request; talkToDev runs only once it is
     * granted.
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;

            //申请麦克风权限
            checkAudioPermission();
        }

    };

    /**
     * Counts granted results within one permission request. checkAudioPermission resets it so
     * earlier grants are not counted again.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * Returning true consumes the touch when offline or not permitted, so snapClick sees no
     * events. The icon is reset in the offline case so it does not stay pressed.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice)) {
                if (btnSnspshot != null) {
                    int drawable = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new;
                    btnSnspshot.setImageResource(drawable);
                }
                return true;
            }

            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            }
            return snapClick(v, event);
        }

    };

    /**
     * Hand-feed choice from the feed-way dialog. It checks the manual-feed permission, closes the
     * chooser, then opens the portion picker.
     */
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };

    /**
     * Plan choice from the feed-way dialog. It checks plan-control permission and opens the plan
     * list with the current device record.
     */
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice))
                return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getPlanControl() != null && !devicePermission.getPlanControl().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, LyFeederPlanListActivity.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };
    /**
     * Shows the feed-way chooser at 86.7% of the screen width; a 1080-pixel-wide screen gives a
     * 936-pixel dialog.
     */
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (!isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.867); //宽度设置为屏幕的0.867
                selectFeedWayDialog.getWindow().setAttributes(p); //设置生效
            }
        }
    };

    /**
     * With a bound pet, this opens its details. Without one, only the owner is sent to the bind
     * screen (with from = 3), and only when the device code is known.
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            if (hasPet) {
                Intent petset = new Intent(LyFeederSelnerelNewActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                petset.putExtras(bundle);
                startActivity(petset);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        }
                        Intent petset = new Intent(LyFeederSelnerelNewActivity.this, PetBindDevActivity.class);
                        petset.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        petset.putExtra("from", 3);
                        startActivity(petset);
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };

    /**
     * Builds the Snapshot/<UID> and Record/<UID> paths under the app storage root. These are the
     * same folders snapClick and Handler_ReocrdAtPhone_Start write to, so the gallery screen lists
     * what this screen captured.
     */
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        public void onClick(View v) {
            //查询指定的设备
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) {
                return;
            }
            String snapPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
            File imagefile = new File(snapPath);

            String recordPath = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
            File recordfile = new File(recordPath);
            recordfile.list();
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, GridVideoAndImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("record_path", recordfile.getAbsolutePath());
            bundle.putString("dev_uuid", mDevice.UUID);
            bundle.putString("dev_uid", mDevice.UID);
            bundle.putString("dev_nickname", mDevice.NickName);
            bundle.putInt("camera_channel", mDevice.ChannelIndex);
            bundle.putString("view_acc", mDevice.View_Account);
            bundle.putString("view_pwd", mDevice.View_Password);
            bundle.putString("snap", mDevice.UID);//设备UID == 快照文件目录
            bundle.putString("images_path", imagefile.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + imagefile.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * History needs the device's local time. While it is still empty, a toast tells the user the
     * zone is being fixed and a new time-zone query is sent.
     */
    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //判断主动申请的权限：是否是主人或者具备相应的权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getFeedRecord() != null && !devicePermission.getFeedRecord().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(LyFeederSelnerelNewActivity.this, HistoryWeightModeFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(LyFeederSelnerelNewActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }
        }
    };


    /**
     * Opens settings under request code 3001. onActivityResult handles the unbind and cancel-share
     * results it returns.
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", null);
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, LyFeederDongessSettingActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3001);
        }
    };

    /**
     * After the online check, this goes straight to the portion picker.
     */
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食功能");

            //判断设备是否在线
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera, mDevice)) {
                return;
            }
            byHandFeed();
        }
    };



	/**
	 * False until the first video frame (firstFrameHandle) and reset on each rotation. The record
	 * button ignores taps while it is false.
	 */
	private boolean isFirstHandle = false;




    /**
     * 横屏模式下;控件初始化
     */
	private LinearLayout panel_bottomlive_land = null;
	private RelativeLayout pancel_headlive_land = null;

	private LinearLayout pancel_radiogroup_land = null;
	private ImageButton btnMinLand = null;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	private boolean bShowSetting = false;

	/**
	 * 1 records into a phone file; any other value asks the device to record through 8360.
	 * onCreate and refreshUi both set it to 1.
	 */
	private int Record_type = 1;
	/**
	 * A value of 0 makes a finished snapshot post message 98; onCreate sets 1.
	 */
	private int Share_type = 1;

	/**
	 * Guards the chronometer so start and stop run only once per recording.
	 */
	private boolean isTimerRuning = false;
	/**
	 * Counted once per chronometer tick. Rotation uses it to restore the elapsed time;
	 * TimerHandleStart and TimerHandlerStop zero it.
	 */
	private int record_running_time = 0;

	/**
	 * True from onResume until onPause. StartCameraShow starts video only while it is set.
	 */
	private boolean isShow;
	private Dialog showLessFoodDialog;//余粮不足
	private Dialog showLessEmptyFoodDialog;//余粮不足
	/**
	 * Recording is allowed only when online, permitted, after the first frame, and with a
	 * connected channel. The phone mode also needs external storage mounted. Stopping posts
	 * message 100 so the finished file is scanned.
	 */
	private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
    	@Override
		public void onClick(final View v) {
			if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewActivity.this, mCamera,mDevice)) {
				return;
			}
			DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();//权限
			if( mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getVideoShooting() != null && !devicePermission.getVideoShooting().isAllow()){
				AppUtils.sendMessage(1,null,mMessageHandler);
				return;
			}
			if(!isFirstHandle){
				return;
			}
			if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
				return;
			}
			if (!mIsRecording) {
				if(Record_type == 1){
					if (isSDCardValid()) {
						Handler_ReocrdAtPhone_Start();//点击事件
						TimerHandleStart();
					}
				}else{
					Handler_RecordAtDevice_Start();
				}
				// This toast is shown after either start path, even if the phone path skipped
				// recording because storage was missing.
				ToastView.centerShow(LyFeederSelnerelNewActivity.this, LangComm.getString("picture_take_picture"));
			} else {
				if(Record_type == 1){
					Handler_RecordAtPhone_Stop();
					TimerHandlerStop();
				}else{
					Handler_RecordAtDevice_Stop();
					TimerHandlerStop();
				}
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
				if (btnRecord != null) {
					boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
					int record_new = darkModeStatus? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
					btnRecord.setImageResource(record_new);
				}
				mIsRecording = !mIsRecording;
		}
	  }
	};


	//点击返回
	private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			AppLog.Loge("点击返回");
			quit();
		}
	};



	/**
	 * Only requests landscape. The layout swap itself happens in onConfigurationChanged when the
	 * rotation lands.
	 */
	private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// "Change to Landscape mode"
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			bManualLand = true;

			AppUtils.screenPorAndLandShow(LyFeederSelnerelNewActivity.this,bManualLand);
		}
	};

	private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				// "Change to Portrait mode"
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			bManualLand = false;

			AppUtils.screenPorAndLandShow(LyFeederSelnerelNewActivity.this,bManualLand);
		}
	};


	private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));

			// Quality values 1, 3 and 5 are what the three landscape buttons send;
			// initStreamQuality maps 0–1, 2–4 and 5 back onto the same buttons.
			changeVideoQuality(1);

		}
	};

	private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));

			changeVideoQuality(3);
		}
	};

	private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));

			changeVideoQuality(5);
		}
	};

	private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The first tap shows the header, quality group and shrink button. The next tap hides
			// the bottom bar, quality group and shrink button.
			if (!bShowSetting) {
				pancel_headlive_land.setVisibility(View.VISIBLE);
				pancel_radiogroup_land.setVisibility(View.VISIBLE);

				btnMinLand.setVisibility(View.VISIBLE);
				bShowSetting = true;
			}else {
				panel_bottomlive_land.setVisibility(View.GONE);
				pancel_radiogroup_land.setVisibility(View.GONE);

				btnMinLand.setVisibility(View.GONE);
				bShowSetting = false;
			}
		}
	};

	/**
	 * Meals decoded from the device's feed-plan payload; onCreate wraps it in a synchronized list.
	 * dealWithPlanData turns it into PlanBeans for the server.
	 */
	public List<MealInfo> MealList = null;
	public Dialog mSaveRecodeDialog;

	private ReentrantLock mMealListLock = new ReentrantLock();
	/**
	 * Default meal slot count, replaced by byte 0 of each feed-plan payload.
	 */
	private int nMaxMealNum = 6;

	private int nPetListState = -1;
	private final int GET_PETLIST_FROM_DEV = 1;
	private final int GET_PETLIST_FROM_NET = 2;


	// 对讲按键：发送完成后恢复
	private Handler handler_stopTalk = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1: //阻塞按钮1秒，等待发送结束
					if(btnTalk != null){
						btnTalk.setClickable(false);
						handler_stopTalk.sendEmptyMessageDelayed(2,1000);
					}
					break;
				case 2: //取消阻塞
					if(btnTalk != null){
						btnTalk.setClickable(true);
						if(mCamera != null){
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnQuiet != null) {
								btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							}
							if (btnTalk != null) {
                                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                                int talk_new = darkModeStatus? R.drawable.pw_talk_new_night: R.drawable.pw_talk_new;
								btnTalk.setImageDrawable(getResources().getDrawable(talk_new));
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Counts ticks for the rotation restore. Once more than an hour (3,600,000 ms) has passed
	 * since the chronometer base, it stops the timer, resets the icon and ends the recording.
	 */
	private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {

		@Override
		public void onChronometerTick(Chronometer chronometer) {

			record_running_time ++;

			if (mCamera != null && mDevice.Online && chronometer != null) {
				if (SystemClock.elapsedRealtime() - chronometer.getBase() > 60 * 60 * 1000) {
					chronometer.stop();
					chronometer.setBase(SystemClock.elapsedRealtime());
					isTimerRuning = false;
					HideTimerHide();
					if (btnRecord != null) {
                        boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                        int record_new = darkModeStatus? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
						btnRecord.setImageResource(record_new);
					}
					ToastView.bottomShow(LyFeederSelnerelNewActivity.this, LangComm.getString("Record_Completed"), 0);
					StopRecord();
				}
			}
		}
	};

	/**
	 * Static, so it survives across instances. EventBus event 278 sets it; initValue and refreshUi
	 * clear it.
	 */
	public static boolean bIsUiNeedUpdate = false;
	private CircularImageView iv_pet_logo;
	private ImageView iv_pet_sex;
	private LinearLayout pancel_picture_video;


	private PetInfo mDevPetInfo;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 1 no permission, 2 save the recording, 3 ask whether to save it
	private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					ToastView.centerShow(mContext, LangComm.getString("no_premission"));
					break;
				case 2:
					SaveRecord();
					break;
				case 3:
					showRecodeSaveDialog();
					break;
			}
		}
	};
	/**
	 * Video surface of the current layout. setContentView creates a new one on each layout change,
	 * so the old one is detached and unregistered before the new one is attached.
	 */
	private Monitor monitor = null;

	/**
	 * Static flag set in onResume.
	 */
	private static boolean isNeedSavePhoto;
	/**
	 * Lets the layout listener push the monitor size only once per layout. Rotation clears it so
	 * the new size is measured again.
	 */
	private boolean bisSetScreen = false;
	private ProgressDialog mRecordProgressDialog = null;

	/**
	 * 是否首次加载宠物信息，用于显示加载框
	 */
	private boolean isFirst=true;

    // 直播界面控件
    private ImageButton btnQuiet = null;
    private LinearLayout pancelQuiet = null;
    private ImageButton btnTalk = null;
    private LinearLayout pancelTalk = null;
    private ImageButton btnSnspshot = null;
    private LinearLayout pancelSnapshot = null;
    private LinearLayout pancelRecord = null;
    private ImageButton btnFeedFood = null;
    private LinearLayout pancelFeedFood = null;

    private ImageButton btn_back = null;
    private ImageView btn_more = null;

    private TextView tv_status_label;
    private RelativeLayout rl_petShow, rl_noPermission;
    private TextView tv_pet_name, tv_pet_type, tv_noPet, tv_feed_history, tv_noPermission;
    private LinearLayout ll_feed_byhand, ll_hasPet, ll_noPet, ll_feed_history, layout_monitor;
    private View live_pet_portrait_monitor;

    // 直播界面录制时间控件
    private LinearLayout pancel_record_timer = null;
    private Chronometer chr_recording_timer = null;
    /**
     * Set to 1 by each layout setup. firstFrameHandle posts message 103 only when it is 1.
     */
    private int nProgres = 0;
    private boolean isProgressruning = false;

    // 画面比例抓取控件
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;

    private ImageButton btnLiveMode = null;
    private Button btnCenterLand = null;
    /**
     * Ten day pages, rebuilt by initFragmentData whenever the device time or layout changes.
     */
    private List<FeederSelnerelDataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    /**
     * Time of the last failed or completed snapshot; snapClick ignores touches within 1000 ms of
     * it.
     */
    private long mLastSnapTime;
    public List<MealInfo> MealListShow = new ArrayList<>();
    public List<MealInfo> MealListShowSortTotal = new ArrayList<>();
    private boolean bAudiocacheInit = false;

    /**
     * Moves from 0 to 1 on the first frame and is not changed back here.
     */
    private int nCameraStatus = 0;

    private int mVideoWidth;
    private int mVideoHeight;
    private long mVideoBPS;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private int mOnlineNm;
    private int nExtraEventType = 0;
    private int mRecvFrameCount = 0;
    private int mDispFrameCount = 0;
    /**
     * Meal list sent to the device when default plans are initialized; cleared and refilled by
     * rxSampleChangeDataByCacheAllClose.
     */
    public List<MealInfo> MealListCacheByTutk = new ArrayList<MealInfo>();
    private SoundPool sp;
    /**
     * Maps the sound key used by playSounds (1 for the shutter) to the SoundPool sample id.
     */
    private HashMap<Integer, Integer> spMap;

    /**
     * Dialog closed when a feed fails; starting a feed only shows a toast.
     */
    protected AppProgressDialog mFeedLoadingProgressDialog;




	/**
	 * Codes 50, 51 and 55 record the reminder time, close both low-food dialogs and clear the
	 * first-feed flag. For any other code, when AppUtils says a reminder is due: a set first-feed
	 * flag shows the "may be empty" dialog; otherwise a count of 0 shows "may be low", 1 shows
	 * "may be empty", and 2 or more shows nothing. The count is then advanced through AppUtils.
	 */
	private void upLackfoodView(int disposalCode) {
		boolean  showView = false;
		if(disposalCode == 50 || disposalCode == 51 || disposalCode == 55){
			showView = true;
		}
		if(showView){
			AppUtils.saveShowLessFoodTime(mContext,mDevUID);
			if(!isFinishing() && showLessFoodDialog != null && showLessFoodDialog.isShowing()){
				showLessFoodDialog.dismiss();
			}
			if(!isFinishing() && showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()){
				showLessEmptyFoodDialog.dismiss();
			}
			SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
		}else{
			boolean isShow1 = AppUtils.isShowLessFoodDlg(mContext,mDevUID);
			if(isShow1){
				boolean firstClickFeed = SharedPreferUtil.getBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
				if(firstClickFeed){
					SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID, "DevInfo",false);
					mayEmptyFoodShow();
				}else{
					int showLessFoodDialogTime = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);//0-无需求 ； 1-提醒过A; 2-提醒过A和B.
					if(showLessFoodDialogTime <= 0){
						mayLessFoodShow();
					}else if(showLessFoodDialogTime == 1){
						mayEmptyFoodShow();
					}else{
						AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
					}
				}
				AppUtils.addShowLessFoodDialogTime(mContext,mDevUID);
			}
		}
	}

	/**
	 * Shows the low-food dialog at 73.3% of the screen width (a 1080-pixel screen gives 791
	 * pixels), and only if it is not already showing.
	 */
	private void mayLessFoodShow() {
		if(!isFinishing() && showLessFoodDialog != null && !showLessFoodDialog.isShowing()){
			showLessFoodDialog.show();
			Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = showLessFoodDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕的0.733
			showLessFoodDialog.getWindow().setAttributes(p); // 设置生效
		}
	}
	/**
	 * Same sizing as mayLessFoodShow, for the empty-hopper text.
	 */
	private void mayEmptyFoodShow() {
		if(!isFinishing() && showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()){
			showLessEmptyFoodDialog.show();
			Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕的0.733
			showLessEmptyFoodDialog.getWindow().setAttributes(p); // 设置生效
		}
	}


	/**
	 * The setup order matters. Intent extras come first because almost everything reads `mDevUID`
	 * or `mDeviceInfo`. The portrait layout must exist before LiveCheckAliveAndRestartShow uses
	 * the spinner. The phone-based time defaults then rebuild the day pages so they show dates
	 * before the device answers.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the screen awake while video is on.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The screen must be started with extras; getExtras() returns null otherwise and the reads
		// below would throw.
		Bundle bundle = getIntent().getExtras();
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		// 不输出整个设备对象，以免把观看密码写入日志
		LgqLogPlus.e("操作界面？？？？？？？？== "+(mDeviceInfo != null ? mDeviceInfo.getUID() : null));
		// The save-recording notice has one button, which only closes it.
		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()){
					mSaveRecodeDialog.dismiss();
				}
			}
		});
		AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());


		mSelectedChannel = 0;
		isShow = false;

		Record_type = 1;
		Share_type = 1;
		// Both reminder dialogs are built up front; the may-show helpers only display them.
		showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
		showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));

		initValue();


		// Reuses the camera already in the shared list when there is one; otherwise getCamera
		// builds and connects a new one.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null) {
			getCamera();
		}
		listenConnectChance();
		this.InitFeedProgressDlg();
		this.InitProgressDlg();
		selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);

		MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
		nScreenMode = 2;
		setupViewInPortraitLayout();
		LiveCheckAliveAndRestartShow();

		// A flag keyed by this class's simple name separates the first-ever visit, which shows the
		// feature guide, from later visits, which show the bind-pet prompt when this device's flag
		// asks for it.
		boolean isFirstEnter = BleSharedPre.getBoolean(this,LyFeederSelnerelNewActivity.class.getSimpleName(),false);

		if(isFirstEnter){
			boolean firstShowBindPet = SharedPreferUtil.getBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID, "DevInfo",false);
			if(firstShowBindPet){
				showBindPetDialog();
			}
		}else{
			BleSharedPre.putBoolean(this,LyFeederSelnerelNewActivity.class.getSimpleName(),true);
			this.showIndicateDialog();
		}
		if(mCamera != null){
			mCamera.registerIOTCListener(this);
			// Pushes a daily button-feed limit of 25 portions, sent as 250.
			setPressFeedMaxWeight(25);
		}
		// Runs after the layout has already built the pages, so they are built again with the
		// phone's date, time and zone.
		initDataByOffine();
		this.initSound();
		regEventBus();

	}




	/**
	 * Creates a camera with the fixed account "admin" and the device's view password, connects it,
	 * and starts channel 0. The audio-format query is sent only if the channel is already
	 * connected when start returns.
	 */
	private void getCamera() {
		if(mDeviceInfo != null){
			AppLog.Loge("-----mCamera---为空");
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin",
					mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			mCamera.connect(mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			mCamera.LastAudioMode = 1;
			if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
				mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			}
		}
	}

	/**
	 * Fills the three time fields from the phone so pages and broadcasts have values while
	 * offline. The next 929 reply replaces them with device values.
	 */
	private void initDataByOffine() {
		AppLog.Loge("刚进来使用默认的设备时间和手机时区");
		mDeviceTime = AppUtils.onLoadTime();//使用默认的时间
		devTime = AppUtils.getCurrentTimeString();//设备上的时间设置成手机的时间（离线时）
		timezoneresp = AppUtils.getTzSec();//使用手机的时区设置
		AppLog.Loge("设备的时区---:"+timezoneresp+"--设备上的时间为："+devTime);
		initFragmentData();
	}

	/**
	 * Requests the feeding plan with IOCtrl 8332; the reply arrives as 8333 in the handler.
	 */
	private void loadDevPlanData() {
		if (mCamera != null && mCamera.isSessionConnected()) {
			AppLog.Loge("发送指令获取喂食计划");
			mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseContentGetFeedingInfo());

		}
	}

	/**
	 * Sends time-zone query 928; the answer is handled as 929. The listener is registered again
	 * first so this screen gets the reply. Exceptions are reported to the crash service instead of
	 * thrown.
	 */
	private void checkUpdateTimeZone() {
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
                mCamera.registerIOTCListener(this);
                mCamera.sendIOCtrl(0,928,AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            }
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Sends TTY query 0x19 for the daily button-feed limit. The reply comes as 8319 and
	 * DevHandle_ParseTTYCommand stores it. Devices that AppUtils marks as unsupported are skipped.
	 */
	private void checkPressFeedMaxWeight() {
		if(!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
			AppLog.Loge("\u4e0d\u652f\u6301\u67e5\u8be2\u6309\u952e\u5582\u98df\u6700\u5927\u4efd\u6570\u529f\u80fd");
			return;
		}
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
				mCamera.registerIOTCListener(this);
				AppLog.Loge("\u53d1\u9001\u6307\u4ee4 \u67e5\u8be2\u6bcf\u65e5\u6700\u5927\u6309\u952e\u6700\u5927\u5582\u98df\u4efd\u6570");
				mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(0,(byte)0X19));
			}
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Sends TTY set command 0x18 with size × 10, so 25 portions goes out as 250. The 0x18
	 * acknowledgement then triggers checkPressFeedMaxWeight, so the stored limit is read back.
	 */
	private void setPressFeedMaxWeight(int size) {
		if(!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
			AppLog.Loge("\u4e0d\u652f\u6301\u8bbe\u7f6e\u6309\u952e\u5582\u98df\u6700\u5927\u4efd\u6570\u529f\u80fd");
			return;
		}
		try {
			if(mCamera!=null&&mCamera.isSessionConnected() ){
				mCamera.registerIOTCListener(this);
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

	/**
	 * Pet type 1 uses the cat placeholder and any other type the dog placeholder; the portrait URL
	 * loads over that placeholder. The sex icon appears only for exactly "female" or "male".
	 */
	private void updatePetUI(PetInfo petInfo) {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		int resource = R.drawable.icon_dog_defult;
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

		if (mDeviceInfo == null || layout_monitor == null || rl_noPermission == null || pancel_picture_video == null) {
			return;
		}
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
	 * When no camera exists, getCamera builds one and the method runs again to reconnect it. The
	 * reconnect runs off the main thread: disconnect, connect, start with credentials from
	 * `mDevice`, then `mDeviceInfo`, then a fresh lookup. It then asks for video mode, stream
	 * settings, supported streams, device info and audio format.
	 */
	private void LiveDevReconnect() {
		try {
			if (mCamera == null) {
				getCamera();
				LiveDevReconnect();
			} else {
				new Thread() {
					@Override
					public void run() {
						mCamera.disconnect();
						mCamera.connect(mDevUID);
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

	/**
	 * Leaving the screen ends any recording (and marks it for the saved notice), stops audio and
	 * video, and detaches the monitor. The listening and speaking flags are kept so onResume can
	 * restore them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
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

	/**
	 * Each resume: query the time zone, show a pending saved-recording notice, reload the pet,
	 * refresh the audio icons, and send a refresh broadcast for today. The first resume does a
	 * full reload; later ones restart the show and reattach the monitor. Permission-based
	 * visibility is applied last.
	 */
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
			// This broadcast is limited to the app's own package; the other refresh broadcasts in
			// this screen do not set a package.
			intentSendMsg.setPackage("com.selnerel.platform");
			sendBroadcast(intentSendMsg);
		}
		isNeedSavePhoto = true;
		if (!isShow) {
			isShow = true;
		}
		// After the first resume, the camera object is kept. The show restarts and the audio mode
		// active before onPause is resumed.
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
			// The first resume rebuilds the portrait layout and reconnects if needed; the flag
			// then routes later resumes to the lighter branch above.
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
		if (mCamera != null && mDevice != null && mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();
		}
	}

	/**
	 * Rebuilds the portrait views. It reconnects when the session is down or the device is not
	 * marked online, unless the device status already equals the localized "connecting" text, so a
	 * connection in progress is not restarted.
	 */
	private void Event_ReloadCamera() {
		if (mCamera != null && mDevice != null && mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			if ((!mCamera.isSessionConnected() || true != mDevice.Online) &&
					!mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
				LiveDevReconnect();
			}
			LiveCheckAliveAndRestartShow();
		}
	}

	/**
	 * Called after the show starts. It adopts the camera's UID and UUID, the device's status text
	 * and its channel index, and switches recording back to phone mode.
	 */
	private void refreshUi() {
		if (mCamera == null) {
			return;
		}
		mDevUID = mCamera.getUID();
		mDevUUID = mCamera.getUUID();
		mConnStatus = mDevice.Status;
		tv_status.setText(mConnStatus);
		mSelectedChannel = mDevice.ChannelIndex;
		Record_type = 1;
		bIsUiNeedUpdate = false;
	}

    /**
     * Same steps as onConfigurationChanged without re-reading the camera and device; EventBus
     * event 281 uses it to redo the layout for the current orientation.
     */
    private void changeConfiguration(int orientation) {
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;/* 防止横屏到竖屏抓取的屏幕大小不准确 */
        // Only the chronometer is stopped here; the recording itself keeps running across the
        // layout swap.
        if (mIsRecording) { // 如果录像，停止
            // 停止录像
            TimerHandleStopOnChange();
        }
        // Checks the orientation of the screen
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {// 横竖屏切换完后继续启动录像
            // Restarts the timer two seconds short of the count. For example, 30 ticks become 28,
            // and the chronometer base is set 28 seconds in the past.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    /**
     * Rotation re-reads the camera and device, stops the record timer, swaps to the layout for the
     * new orientation, and restarts the timer from the tick count so the display continues.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;/* 防止横屏到竖屏抓取的屏幕大小不准确 */
        if (mIsRecording) { // 如果录像，停止
            // 停止录像
            TimerHandleStopOnChange();
        }
        // Checks the orientation of the screen
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {// 横竖屏切换完后继续启动录像
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    /**
     * The portrait-only references are set to null so shared code that checks them for null skips
     * portrait controls while in landscape.
     */
    private void setupViewInLandscapeLayout() {
        // 设置横屏模式
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_pet_view_landscape);

        btnQuiet = null;
        pancelQuiet = null;
        btnTalk = null;
        pancelTalk = null;
        btnSnspshot = null;
        pancelSnapshot = null;
        btnRecord = null;
        pancelRecord = null;
        btnFeedFood = null;
        pancelFeedFood = null;
        btn_back = null;
        btn_more = null;
        btnLiveMode = null;

        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);
        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        // 画面中间转圈
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        // 录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
        // 显示质量图片
        initStreamQuality();
        // 隐藏图标
        HidePancelInfoLand();
        // 隐藏录像计时
        HideTimerHandler();
        // Sets the record icon from the current recording state, but only when btnRecord is
        // non-null; it was set to null above, so in landscape the call changes nothing.
        notifyRecordingBtn();

        this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        this.mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // The old monitor is detached and video mode and stream settings are requested again for
        // the channel before the new landscape monitor is attached.
        if (monitor != null && mCamera != null) {
            monitor.deattachCamera();
            if (this.mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            } else if (this.mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDeviceInfo.ChannelIndex));
            } else {
                this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            }
            monitor.unregisterMonitor(this);
        }

        nProgres = 1;
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);

        ViewTreeObserver vtMonitor = monitor.getViewTreeObserver();
        // The size is pushed to the monitor once, on the first layout pass with nonzero width and
        // height, and `bisSetScreen` blocks later passes.
        vtMonitor.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // Allows pinch zoom up to three times.
        monitor.setMaxZoom(3.0f);
        monitor.attachCamera(mCamera, mSelectedChannel);
        monitor.registerMonitor(this);
    }

    /*
     * 竖屏模式需要初始化的控件;
     */
    private void setupViewInPortraitLayout() {

        setContentView(R.layout.ly_live_pet_view_portrait_new);

        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        tv_status_label.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);

        btnQuiet = (ImageButton) findViewById(R.id.imagebutton_quiet);
        pancelQuiet = (LinearLayout) findViewById(R.id.pancel_quiet);
        pancelQuiet.setOnClickListener(btnquietOnClickListener);

        btnTalk = (ImageButton) findViewById(R.id.imagebutton_talk);
        pancelTalk = (LinearLayout) findViewById(R.id.pancel_talk);
        pancelTalk.setOnClickListener(btntalkOnClickListener);

        btnSnspshot = (ImageButton) findViewById(R.id.imagebutton_snap);
        pancelSnapshot = (LinearLayout) findViewById(R.id.pancel_snap);
        pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);

        btnRecord = (ImageButton) findViewById(R.id.imagebutton_record);
        pancelRecord = (LinearLayout) findViewById(R.id.pancel_record);
        pancelRecord.setOnClickListener(btnrecordOnClickListener);

        btnFeedFood = (ImageButton) findViewById(R.id.imagebutton_feed_food);
        pancelFeedFood = (LinearLayout) findViewById(R.id.pancel_feed_food);
        pancelFeedFood.setOnClickListener(btnFeedFoodOnClickListener);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this.btnBack2MainOnClickListener);

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        pancel_picture_video = (LinearLayout) findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);


        ll_feed_history = (LinearLayout) findViewById(R.id.ll_feed_history);
        tv_feed_history = (TextView) findViewById(R.id.tv_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);
        rl_petShow = (RelativeLayout) findViewById(R.id.rl_petShow);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);
        tv_pet_name = (TextView) findViewById(R.id.tv_pet_name);
        tv_pet_type = (TextView) findViewById(R.id.tv_pet_type);
        iv_pet_sex = (ImageView) findViewById(R.id.iv_pet_sex);
        ll_feed_byhand = (LinearLayout) findViewById(R.id.ll_feed_byhand);
        ll_hasPet = (LinearLayout) findViewById(R.id.ll_hasPet);
        ll_noPet = (LinearLayout) findViewById(R.id.ll_noPet);
        tv_noPet = (TextView) findViewById(R.id.tv_noPet);
        tv_noPet.setText(LangComm.getString("pet_no"));
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        rl_petShow.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);
        layout_monitor = (LinearLayout) findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));
        tv_status_label.setText(LangComm.getString("status") + ":");

        tv_feed_history.setText(LangComm.getString("feed_history"));
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);
        // 画面中间转圈
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);

        // 录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        // 横屏模式隐藏控件初始化为null
        btnMinLand = null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;
        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;
        pancel_radiogroup_land = null;

        // 隐藏录像计时
        HideTimerHandler();

        notifyRecordingBtn();// 根据录制状态设置录制图标和展示录制时间

        checkTalkState();

        // Marks the first-frame handler to post message 103.
        if (!isProgressruning && nProgres == 0) {
            nProgres = 1;
        }
        this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        this.mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (monitor != null && mCamera != null) {
            if (this.mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            } else if (this.mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDeviceInfo.ChannelIndex));
            } else {
                this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            }

            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0f);
        ViewTreeObserver vtMonitor = monitor.getViewTreeObserver();

        vtMonitor.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // If getCamera could not build a camera (no `mDeviceInfo`), the monitor stays unattached
        // but is still registered for its own events.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);

        initFragmentData();
        getDevBindPet();
    }

    /**
     * Builds ten pages; page i gets start time index i + 1, so page 0 is the device's current
     * moment and page 9 is nine days earlier. A new adapter is set each time. The listener is
     * removed before being added so repeated calls leave one copy.
     */
    private void initFragmentData() {
        if (null != fragmentList && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        FeederSelnerelDataFragment fragment;
        for (int i = 0; i < 10; i++) {
            fragment = new FeederSelnerelDataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            bundle.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i + 1));
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);/*时区*/
            bundle.putString("mDeviceTime", devTime);/*设备时间*/
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * requestEach emits one result per permission. With only RECORD_AUDIO requested, the first
     * grant reaches the full count and starts talking. A refusal shows the rationale text or, when
     * the system will not ask again, the settings text.
     */
    private void checkAudioPermission() {
        String[] camtalkPermission = new String[]{
                Manifest.permission.RECORD_AUDIO,
        };
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(camtalkPermission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount += 1;
                            if (grantedCount == camtalkPermission.length) {

                                talkToDev();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {

                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {

                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * The dialog wrapper is created once. Nothing is shown when its inner dialog is missing or
     * already on screen.
     */
    private void ShowPermissionDialog(String msg) {
        if (null == mPermissionDialog) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (null == mPermissionDialog.mDialog || mPermissionDialog.mDialog.isShowing()) {
            return;
        }

        mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
    }

    /**
     * Acts as a toggle. While speaking, a tap stops both audio directions and resets both icons.
     * Otherwise it stops listening and starts speaking, because the two are kept exclusive.
     */
    private void talkToDev(){
        DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
        if (mDeviceInfo.getIsOwner()!=1 && permission != null && permission.getSpeak()!=null && !permission.getSpeak().isAllow()){
            AppUtils.sendMessage(1,null, mMessageHandler);
            return;
        }

        if (mCamera == null) {
            return;
        }

        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        if (mIsSpeaking) {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.pw_talking_new);
            btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            ToastView.centerShow(this,LangComm.getString("dev_Talking"));
        }
    }


    /**
     * Touches within 1000 ms of the last snapshot are ignored. On press, the device is sent 8360
     * with value 2 and the icon shows pressed. On release, a frame is taken from the local stream
     * and saved as a JPEG under Snapshot/<UID>.
     */
    private boolean snapClick(View v, MotionEvent event){
        if ((System.currentTimeMillis() - mLastSnapTime) < 1000) {
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new);
            }
            return true;
        }
        int a = event.getAction();
        if (a == MotionEvent.ACTION_DOWN) {
            if (mCamera != null) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    // 8360: set manual record request
                    mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
                }
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
            }
        } else if (a == MotionEvent.ACTION_UP) {
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_snapshot_new_night : R.drawable.pw_snapshot_new);
            }
            if (mCamera == null)
                return false;
            if (!mCamera.isChannelConnected(mSelectedChannel)) {
                return false;
            }

            if (!isSDCardValid()) {
                return false;
            }

            // File.mkdir creates only one level, so the storage root, then Snapshot, then the UID
            // folder are each created in order; a SecurityException at any step ends the capture.
            File fileDir = new File(StorageDataUtils.storageFilePathQ());
            File fileDirSnapshot = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
            File fileDirMonitor = new File(fileDirSnapshot.getAbsolutePath() + "/" + mDevUID);
            if (!fileDir.exists()) {
                try {
                    fileDir.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }

            if (!fileDirSnapshot.exists()) {
                try {
                    fileDirSnapshot.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }

            if (!fileDirMonitor.exists()) {
                try {
                    fileDirMonitor.mkdir();
                } catch (SecurityException se) {
                    return true;
                }
            }
            StringBuilder pictureName = new StringBuilder();
            pictureName.append(fileDirMonitor.getAbsoluteFile());
            pictureName.append("/");
            // The name has second precision. For example, month 3 and minute 7 are written as 03
            // and 07, so two captures in the same second get the same name.
            pictureName.append(getFileNameWithTime(2));
            final String filePath = pictureName.toString();
            Bitmap bitmap = null;
            if (mCamera != null) {
                bitmap = mCamera.Snapshot(mSelectedChannel);
            }
            // A bitmap with zero height or width counts as no frame and takes the failure path.
            if (bitmap != null && (bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0))
                bitmap = null;
            // On failure, the debounce time is updated at once. On success, it is updated only
            // after the media scan completes, together with the gallery broadcast.
            if (bitmap == null || !saveImage(filePath, bitmap)) {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);
            } else {
                playSounds(1, 0);
                PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewActivity.this);
                MediaScannerConnection.scanFile(this, new String[]{filePath.toString()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        BroadcastSysNewPhoto(LyFeederSelnerelNewActivity.this, filePath);
                        if (Share_type == 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 98;
                            handler.sendMessage(msg);
                        }
                        mLastSnapTime = System.currentTimeMillis();
                    }
                });
                ToastView.centerShow(this,LangComm.getString("take_pic"));
            }
        }
        return false;
    }


    /**
     * Clears this device's prompt flag before showing, so the bind prompt appears once per setting
     * of that flag. Both buttons record an analytics point; binding needs a device code.
     */
    private void showBindPetDialog() {
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?"
                , LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        } else {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(LyFeederSelnerelNewActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Stores 0 under the "weight" key before opening the picker. Confirming reads the key back, so
     * a confirm without a chosen weight sends no feed.
     */
    private void byHandFeed() {
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"),
                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewActivity.this, "weight", "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }
                    }
                });
    }

    /**
     * The "feeding" toast appears before the online check. When the stored device mode is 0x0c
     * (also the default when unset), an offline camera stops the feed with a toast. The command
     * carries the phone's hour and minute and weight × 10. A weight of 20 goes out as 200, and 20
     * / 10 = 2 is kept as the last manual portion count.
     */
    private boolean FeedNow(int weight) {
        showLoadFeedProgressDlg(true);
        if (SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 0x0c) == 0x0c) {
            if (mCamera == null || !this.mCamera.isSessionConnected()) {
                ToastView.bottomShow(this, LangComm.getString("device_no_online"), 0);
                return false;
            }
        }

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        UiConstant.GLastManualFeedPriece = weight / 10;

        if (mCamera.isSessionConnected()) {
            // 8318: TTY data request
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeeding(hour, minute, weight * 10
                    , 0, 1, 0, 10));
            AppLog.Loge("旧喂食器手动喂食，传的参数hour:" + hour + "--min:" + minute + "--weight:" + (weight * 10) + "--feed_type:0" + "--feed_swtich:1" + "--index:0" + "--music_index:10");
        }
        return true;
    }

    //设备返回信息（重要）
    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo deviceInfo, MyCamera camera) {
        int nData = 0;
        if (data == null || data.length < 11) {
            return;
        }
        int result = data[0];
        byte data_size = data[4];
        byte[] buffer = new byte[72];
        int k = 0;
        k = 8;
        if (data_size < 0 || data_size > buffer.length || data_size > data.length - k) {
            return;
        }
        System.arraycopy(data, k, buffer, 0, data_size);
        byte cmd = data[10];

        switch (cmd) {
            case 0x03:
                if (data.length < 16) {
                    break;
                }
                nData = Packet.byteArrayToInt_Little(data, 12);
                break;
            case 0x18://设置成功
                AppLog.Loge("设置成功 每日最大按键最大喂食份数");
                checkPressFeedMaxWeight();
                break;
            case 0x19://查询成功
                if (data.length < 16) {
                    break;
                }
                nData = Packet.byteArrayToInt_Little(data, 12);
                // The low byte is the daily maximum and the next byte the remaining amount, both
                // in tenths. For example, 250 and 100 give a maximum of 25 and 10 remaining, so 15
                // were used today.
                byte max_num = (byte) ((nData & 0xff) / 10);
                byte rest_num = (byte) (((nData & 0xff00) >> 8) / 10);
                // The result is stored on the device entry matched by device code; handler code 56
                // reads getMaxPortion from that entry.
                DeviceInfo clientSaveOldDev = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                if (clientSaveOldDev != null) {
                    clientSaveOldDev.setMaxPortion(max_num);
                    clientSaveOldDev.setRemainPortion(rest_num);
                }
                AppLog.Loge("查询成功 每日最大按键最大喂食份数为：" + max_num + "--剩余份数：" + rest_num + "--当天使用的份数：" + (max_num - rest_num));
                break;
            case 0x07://手动喂食
                AppLog.Loge("手动喂食成功");
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing unless a recording is running and a camera exists. It then stops the matching
     * recorder and timer, posts message 100 so the file is scanned, and leaves `mIsRecording`
     * false.
     */
    private void StopRecord() {
        if (!mIsRecording)
            return;

        if (mCamera == null)
            return;

        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        if (btnRecord != null) {
            btnRecord.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new);//设置录像button
        }
        mIsRecording = !mIsRecording;
    }

    /**
     * Sets both audio icons from the flags; called after each layout swap and resume so new views
     * show the current mode.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            } else {
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
            }
        }
        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            } else {
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
            }
        }
    }

    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Asks the device to start recording (8360 with value 0) and shows a progress dialog. If no
     * 8361 reply has set the flag within 8000 ms, the dialog is closed so it cannot hang.
     */
    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
        showProgressDlg(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetManualRecorderResp) {
                    showProgressDlg(false);
                }
            }
        }, 8000l);

    }

    /**
     * Asks the device to stop recording with value 1. The reply handler acts only on mode 0, so
     * this request does not update the UI.
     */
    protected void Handler_RecordAtDevice_Stop() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    /**
     * Creates Record/<UID> level by level, because mkdir makes only one folder, and names the file
     * MP4_<date>_<time>.mp4. The recorder starts on a worker thread while listening starts with
     * `mIsListening` as the second argument; the flag and icon change right away.
     */
    protected void Handler_ReocrdAtPhone_Start() {
        final File fileDir = new File(StorageDataUtils.storageFilePathQ());
        final File fileDirRecord = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        final File fileDirMonitor = new File(fileDirRecord.getAbsolutePath() + "/" + mDevUID);

        if (!fileDir.exists()) {
            try {
                fileDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!fileDirRecord.exists()) {
            try {
                fileDirRecord.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!fileDirMonitor.exists()) {
            try {
                fileDirMonitor.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        StringBuilder videoFilePath = new StringBuilder();
        videoFilePath.append(fileDirMonitor.getAbsoluteFile());
        videoFilePath.append("/");
        videoFilePath.append(getFileNameWithTime(1));

        lastRecordfile = videoFilePath.toString();
        final String filePath = videoFilePath.toString();

        int currentapiVersion = Build.VERSION.SDK_INT;
        Thread thread_open_record = new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.StartRecordvideo(filePath, LyFeederSelnerelNewActivity.this);
            }
        });
        thread_open_record.start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.pw_recording_new);//设置录像button
        }
    }

    //添加到图库
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    /**
     * Type 2 gives IMG_ and .jpg, type 1 gives MP4_ and .mp4, and any other type gives a bare
     * timestamp. Month, day, hour, minute and second are zero-padded to two digits, so names sort
     * in time order within a year.
     */
    private static String getFileNameWithTime(int type) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int msecond = cal.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (type == 2) {
            sb.append("IMG_");
        } else if (type == 1) {
            sb.append("MP4_");
        }
        sb.append(year);
        if (month < 10)
            sb.append('0');
        sb.append(month);
        if (day < 10)
            sb.append('0');
        sb.append(day);
        sb.append('_');
        if (hour < 10)
            sb.append('0');
        sb.append(hour);
        if (minute < 10)
            sb.append('0');
        sb.append(minute);
        if (second < 10)
            sb.append('0');
        sb.append(second);
        if (type == 2) {
            sb.append(".jpg");
        } else if (type == 1) {
            sb.append(".mp4");
        }
        return sb.toString();
    }

    /**
     * Maps session modes 0, 1 and 2 to the P2P, relay and LAN strings; any other value gives the
     * "none" string.
     */
    private String getSessionMode(int nMode) {
        if (nMode == 0)
            return getText(R.string.connmode_p2p).toString();
        else if (nMode == 1)
            return getText(R.string.connmode_relay).toString();
        else if (nMode == 2)
            return getText(R.string.connmode_lan).toString();
        else
            return getText(R.string.connmode_none).toString();

    }

    //检查SD卡是否存在并可用
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //分析喂食详细数据
    private int DevHandle_ParseLinyunFeedInfo(byte[] data, DeviceInfo dev, MyCamera camera) {
        byte retFeedTime = data[0];
        byte datalength = data[4];

        if (retFeedTime == 0) {
            //线程锁定
            if (mMealListLock.isLocked()) {
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }

            int nFeedTimeLen = 368;
            byte[] buffer = new byte[nFeedTimeLen];
            int nTemp = 0;

            if (data.length < nFeedTimeLen) {
                return -1;
            } else {
                try {
                    nTemp = 8;
                    int copylength = 360;
                    System.arraycopy(data, nTemp, buffer, 0, copylength);
                    nMaxMealNum = buffer[0];

                    //装载 MealList
                    if (LyStatShowInfo.InitRealMealListByTtyData(MealList, buffer, 0,
                            (byte) nMaxMealNum) == -1) {
                        DevHandle_DataIsErrorResetShowList();
                        return -1;
                    }

                    // SetDeviceTimezoneVal may store -1; that value is treated as offset 0 here.
                    int timeZoneOffset = (mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset);

                    //确认喂食状态
                    FeedInfoShowUtil.CheckThisMealIsFeededByMealList(timeZoneOffset, MealList);
                    LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);
                    LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);

                    if(MealList!=null){
                        int i = 0;
                        for (MealInfo mealInfo:MealList) {
                            i++;
                            AppLog.Loge("--全部--"+ "【" + i + "】" + mealInfo.mealAliase + "---" + mealInfo.getHour() + ":" + mealInfo.getMin() + "---" + mealInfo.isEnable+"---musicIndex:" + mealInfo.musicIndex+"---mealWeight:" + mealInfo.mealWeight);
                        }
                    }

                    dealWithPlanData();
                } catch (Exception ex) {
                    AppLog.Loge("获取喂食记录异常：" + ex.getMessage());
                }
            }
        }
        return retFeedTime == 0 ? 0 : (int) retFeedTime;
    }

    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception exx) {

        }
    }

    /**
     * 整理喂食计划并上传到服务器
     */
    private void dealWithPlanData() {
        if (MealList != null) {
            if (MealList.size() > 0) {
                if (MealListShow != null) {
                    MealListShow.clear();
                } else {
                    MealListShow = new ArrayList<MealInfo>();
                }
                if (MealListShowSortTotal != null) {
                    MealListShowSortTotal.clear();
                } else {
                    MealListShowSortTotal = new ArrayList<MealInfo>();
                }
                List<PlanBean> params = new ArrayList<>();
                for (int i = 0; i < MealList.size(); i++) {
                    MealInfo item = MealList.get(i);
                    item.bIsChangeNeedSendToMcu = 0;
                    MealListShowSortTotal.add(item);
                    PlanBean bean = new PlanBean();
                    bean.setDevUid(mDevUID);
                    bean.setGofeed(item.isEnable ? "1":"0");
                    bean.setPlanName(item.mealAliase);
                    String plan_time = (item.Hour.intValue() < 10 ? "0" + item.Hour : item.Hour + "") + ":" + (item.Min.intValue() < 10 ? "0" + item.Min : "" + item.Min);
                    bean.setFeedtime(plan_time);
                    bean.setFeedweight(item.mealWeight + "");
                    bean.setAudio(item.musicIndex + "");
                    bean.setIndex(item.mealIndex + "");
                    params.add(bean);
                }
                if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                    // This per-UID flag is set when the device is unbound or unshared from
                    // settings, and cleared once default plans have been sent. When it is set, the
                    // owner's next feed-plan reply makes default plans be pushed to the device.
                    boolean status = BleSharedPre.getBoolean(LyFeederSelnerelNewActivity.this, mDeviceInfo.getUID(), false);
                    if (status) {
                        AppLog.Loge("是主人,初次进入设备,初始化喂食计划");
                        rxSampleChangeDataByCacheAllClose();//如果有变化需要通过TUTK发到MCU去
                    } else {
                        AppLog.Loge("是主人,再次进入设备,不需要初始喂食计划");
                    }
                }
                String jsonFeedPlan = new Gson().toJson(params);
                AppLog.Loge("全部喂食计划上传的json:" + jsonFeedPlan);
                DevBiz.SetfeedPlanToServer(jsonFeedPlan, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object result) {
                        AppLog.Loge("喂食计划上传成功");
                        Intent intent = null;
                        if (!AppUtils.IsNullString(devTime)) {
                            intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status", "1");
                            intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
                            intent.putExtra("timeZone", timezoneresp);
                            intent.putExtra("time", devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }

                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewActivity.this, code, msg);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Builds the default plan. The first three slots with a weight above 0 get the default, lunch
     * and dinner names and are enabled, and later slots with weight are named "" and disabled.
     * Slots with weight 0 are disabled with no send flag, and every slot gets ring index 10. The
     * MealInfo objects are the same ones held in MealList, so MealList changes too.
     */
    private  void rxSampleChangeDataByCacheAllClose() {
        if (MealListCacheByTutk != null) {
            if (MealListCacheByTutk.size() > 0) {
                MealListCacheByTutk.clear();//保存用
            }
        }
        for (int i = 0; i < MealList.size(); i++) {
            AppLog.Loge("显示的喂食计划" +
                    "，mealIndex:" + MealList.get(i).mealIndex + "---mealAliase:" + MealList.get(i).mealAliase +
                    "---musicIndex:" + MealList.get(i).musicIndex + "--isEnable:" + MealList.get(i).isEnable +
                    "---mealWeight:" + MealList.get(i).mealWeight +
                    "---time:" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin());
        }
        for (int i = 0; i < MealList.size(); i++) {
            MealInfo item = MealList.get(i);
            if (item.mealWeight > 0) {
                item.bIsChangeNeedSendToMcu = 1;
                if (i == 0) {
                    item.mealAliase = new String(LangComm.getString("planName_defaule"));
                    item.isEnable = true;
                } else if (i == 1) {
                    item.mealAliase = new String(LangComm.getString("lunch_label"));
                    item.isEnable = true;
                } else if (i == 2) {
                    item.mealAliase = new String(LangComm.getString("dinner_label"));
                    item.isEnable = true;
                } else {
                    item.mealAliase = "";
                    item.isEnable = false;
                }
            } else {
                item.bIsChangeNeedSendToMcu = 0;
                item.isEnable = false;
            }
            item.musicIndex = 10;//初始化时铃声的默认值是10
            MealListCacheByTutk.add(item);
        }
        // After 2.5 seconds on a worker thread, the camera is looked up again. The plan is sent
        // with 8332 only if the session is connected, and the per-UID flag is cleared only in that
        // case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null) {
                    if (mCamera.isSessionConnected()) {
                        AppLog.Loge("-----------喂食计划初始化成功--------------");
                        BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, false);
                        mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
                    }
                }
            }
        }).start();
    }

    /**
     * Common exit path. It closes the reminder dialogs, posts message 107, saves any recording,
     * stores the audio mode (1 listening, 2 speaking, 0 neither) on the camera, and unregisters
     * and stops audio, video and phone recording. Because 107 goes through the handler, the result
     * and finish() run after this method returns.
     */
    private void quit() {
        if (!this.isFinishing()) {
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
        }
        if (!this.isFinishing()) {
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                showLessEmptyFoodDialog.dismiss();
            }
        }
        Message msg = handler.obtainMessage();
        msg.what = 107;
        handler.sendMessage(msg);
        SaveRecord();
        if (bAudiocacheInit == true) {
            if (audioThread.mIsRunning) {
                audioThread.stopThread();
            }
            if (null != monitor) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            if (mIsListening)
                mCamera.LastAudioMode = 1;
            else if (mIsSpeaking)
                mCamera.LastAudioMode = 2;
            else
                mCamera.LastAudioMode = 0;

            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            Handler_RecordAtPhone_Stop();
        }

        resetValue();
        if (sp != null) {
            sp.release();
        }
    }

    private void resetValue() {
        mIsRecording = false;
    }

    /**
     * Back in landscape acts like the shrink button; back in portrait runs quit(). This branch
     * returns true, so the system default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int nOrientation = this.getResources().getConfiguration().orientation;
            if (nOrientation == Configuration.ORIENTATION_LANDSCAPE)
                btnMinPortartLandOnClickListener.onClick(null);
            else if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
                quit();

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing before InitProgressDlg has created the dialog.
     */
    private void showProgressDlg(boolean bShow) {
        if (mRecordProgressDialog != null) {
            if (bShow) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }
        }
    }

    /**
     * Spinner style and cancelable, so the user can close it if the device record reply never
     * comes.
     */
    private void InitProgressDlg() {
        if (mRecordProgressDialog == null)
            mRecordProgressDialog = new ProgressDialog(this);

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    /**
     * 计时器显示
     */
    private void RecTimerShow() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.VISIBLE);
        }
        if (chr_recording_timer != null) {

            chr_recording_timer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 计时器隐藏
     */
    private void HideTimerHide() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.GONE);
        }

        if (chr_recording_timer != null) {

            chr_recording_timer.setVisibility(View.GONE);
        }
    }

    /**
     * 计时处理
     */
    private void TimerHandleStart() {
        if (chr_recording_timer == null)
            return;

        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());// 计时器清零
            chr_recording_timer.start();

            isTimerRuning = true;
        }
    }

    /**
     * Tracks the decoded frame size. The first frame from the current camera and channel triggers
     * firstFrameHandle, which enables the record button.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();

        }
        if (!isFirstHandle)
            firstFrameHandle();
    }

    /**
     * If a recording is running, it stores the per-device "recording saved" flag that
     * showRecodeSaveDialog turns into a notice. It then stops the recorder for the current mode
     * and the timer, queues the gallery scan, resets the icon and clears the flag.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo",
                    true);
            if (Record_type == 1)
                Handler_RecordAtPhone_Stop();
            else
                Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
            if (null != btnRecord) {
                int nresId;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    nresId = R.drawable.pw_record_new_night;
                } else {
                    nresId = R.drawable.pw_record_new;
                }
                btnRecord.setImageResource(nresId);
            }
            mIsRecording = mIsRecording ? false : true;
        }
    }

    /**
     * Stores the stream statistics and posts message 99; the handler hides the spinner once the
     * frame rate is positive.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;

        mVideoFPS = frameRate;
        mVideoBPS = bitRate;
        mOnlineNm = onlineNm;
        mFrameCount = frameCount;
        mIncompleteFrameCount = incompleteFrameCount;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = 99;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * The info number becomes the message code, so channel states 1–8 land in the connection cases
     * of the handler.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int infoNumber) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = infoNumber;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Session results carry an empty bundle, so the handler reads channel 0. With
     * `mSelectedChannel` at 0, a session-level code 2 can still pass the channel check.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera)
            return;
        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Forwards every IOCtrl reply with its channel and raw bytes; the handler switches on the
     * message type, and no channel filter is applied here.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera != camera)
            return;
        //参数附带处理
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int extraEventType, int recvFrameCount,
                                 int dispFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;

        nExtraEventType = extraEventType;
        mRecvFrameCount = recvFrameCount;
        mDispFrameCount = dispFrameCount;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        // Extra event types 1, 2 and 3 map to codes 102, 104 and 105; any other type leaves `what`
        // at 0, which the handler's default case ignores.
        if (nExtraEventType == 1)
            msg.what = 102;
        else if (nExtraEventType == 2)
            msg.what = 104;
        else if (nExtraEventType == 3)
            msg.what = 105;
        msg.setData(bundle);
        handler.sendMessage(msg);

        // A nonzero displayed frame count also counts as the first frame.
        if (dispFrameCount != 0) {
            if (!isFirstHandle)
                firstFrameHandle();
        }
    }

    /**
     * Sets the camera status to 1 and, when nProgres is 1, posts message 103. Setting
     * isFirstHandle last makes the record button usable and stops repeat calls from the frame
     * callbacks.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0)
            nCameraStatus = 1;
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);
            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;
    }

    /**
     * Colors only the landscape buttons, which are null in portrait. Quality 5 highlights the low
     * button, 2–4 the middle one and 0–1 the high one; -1 changes nothing.
     */
    private void initStreamQuality() {
        if (btnHighQualityLand != null && btnMidQualityLand != null && btnLowQualityLand != null) {
            switch (mVideoQuality) {
                case 5: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
                }
                break;
                case 2:
                case 3:
                case 4: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                }
                break;
                case 1:
                case 0: {
                    btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
                    btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                    btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
                }
                break;
            }
        }
    }

    /**
     * Saves any recording and stops the stream before sending stream control 800 for the device's
     * channel. The stored quality is updated right away, without waiting for a reply.
     */
    private void changeVideoQuality(int qulity) {
        {
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (mCamera != null) {
                if (mCamera.isSessionConnected()) {
                    // The stream is stopped and any recording saved only when a request is sent.
                    // A request goes out only when the current quality is known (not -1) and
                    // differs, so while it stays -1 no change is ever requested.
                    if (mVideoQuality != -1 && mVideoQuality != qulity) {
                        SaveRecord();
                        StopVideoStream();
                        byte streamType = (byte) qulity;
                        mCamera.sendIOCtrl(0, 800,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, streamType));
                        mVideoQuality = qulity;
                    }
                }
            }
        }
    }

    /**
     * Hides the landscape overlay only in landscape mode and only after the panels are bound.
     */
    private void HidePancelInfoLand() {

        if (nScreenMode == 1) {
            if (panel_bottomlive_land != null && pancel_headlive_land != null) {
                btnMinLand.setVisibility(View.GONE);
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SoundPool plays at most one stream; the shutter sample is stored under key 1.
     */
    private void initSound() {
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    /**
     * Scales playback by the current music volume, so 9 of 15 plays at 0.6 on both channels.
     * `number` is the loop count, with 0 playing once.
     */
    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);// 实例化AudioManager对象
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的音量值
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), // 播放的音乐Id
                volumnRatio, // 左声道音量
                volumnRatio, // 右声道音量
                1, // 优先级，0为最低
                number, // 循环次数，0为不循环，-1为永远循环
                1.0f); // 回放速度，0.5-2.0之间。1为正常速度
    }

    /**
     * Monitor events in landscape toggle the overlay: the first shows the header, quality group
     * and shrink button, the next hides them. Portrait ignores them.
     */
    @Override
    public void receiveMonitorInfo(int nReadCount, int nWriteCount, int nDiscardCount) {
        if (nScreenMode != 2) {
            if (!bShowSetting) {
                btnMinLand.setVisibility(View.VISIBLE);
                pancel_headlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                btnMinLand.setVisibility(View.GONE);
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                bShowSetting = false;
            }

        }
    }

    /**
     * Returns this screen's three main-thread handlers.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(handler);
        list.add(mHandler);
        list.add(handler_stopTalk);
        return list;
    }

    /**
     * Sets the base `valtime` seconds in the past so the display resumes at that count; 28 shows
     * 00:28. Runs only when the timer is stopped.
     */
    private void TimerHandleStartOnChange(int valtime) {
        if (chr_recording_timer == null)
            return;
        if (!isTimerRuning && chr_recording_timer != null) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime() - 1000L * valtime);
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    /**
     * Stops the chronometer for a layout swap without zeroing `record_running_time`, which the
     * restart needs.
     */
    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null)
            return;
        if (isTimerRuning && chr_recording_timer != null) {
            chr_recording_timer.stop();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            isTimerRuning = false;
        }
    }

    /**
     * Final stop: hides the timer views, stops the chronometer and zeroes the tick count, which is
     * zeroed even if the timer was not running.
     */
    private void TimerHandlerStop() {
        if (chr_recording_timer == null)
            return;
        if (isTimerRuning && chr_recording_timer != null) {
            HideTimerHandler();
            chr_recording_timer.stop();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            isTimerRuning = false;
        }
        record_running_time = 0;
    }

    private void HideTimerHandler() {
        //这里做隐藏的handler
        HideTimerHide();
    }

    /**
     * Sets the record icon from `mIsRecording`; the idle icon follows dark mode.
     */
    private void notifyRecordingBtn() {
        if (mIsRecording) {
            if (btnRecord != null)
                btnRecord.setImageResource(R.drawable.pw_recording_new);
        } else {
            if (btnRecord != null) {
                int imgsrc = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecord.setImageResource(imgsrc);
            }
        }
    }

    /**
     * Runs only while the screen is visible. The show starts on a worker thread, while refreshUi
     * runs on the calling thread after both objects are known to be present.
     */
    private void StartCameraShow() {
        if (isShow) {
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

            if (mCamera == null || mDevice == null)
                return;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startShow(mSelectedChannel, LyFeederSelnerelNewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();

            refreshUi();
        }
    }

    /**
     * Returns -1 without a device. Otherwise it divides the camera's minute offset by 60, so 480
     * gives 8 and 330 gives 5 (integer division drops the half hour). A result of 0 is not written
     * to the device; -1 from a missing camera is written.
     */
    private int SetDeviceTimezoneVal(DeviceInfo dev, MyCamera cam, byte[] byTimezoneData) {
        int timezoneVal = -1;
        if (null == dev) {
            return timezoneVal;
        }
        if (null != cam) {
            timezoneVal = cam.getGMTDiff() / 60;//获取设备的时区值 时区差(以分钟为基准)
        }

        if (0 != timezoneVal) {
            dev.TimezoneOffset = timezoneVal;
        }
        return timezoneVal;
    }

    /**
     * 获取设备时区是不是合理 和手机是否是相同的时区
     */
    private void GetTimezoneCheckIsSameValue(MyCamera cam) {
        int timezone_camera = 0;
        // A null camera counts as zone 0; the dialog itself is skipped when there is no camera.
        if (null != cam) {
            timezone_camera = cam.getGMTDiff() / 60;//获取设备的时区值 时区差(以分钟为基准)
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        int offset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());//手机所在时区经过夏令时校对后的时间差
        int current_timezone = offset / 3600000;//得到小时的值
        if (current_timezone != timezone_camera) {
            View_ShowChangeTImezoneDialog(cam, current_timezone);
        }

    }

    /**
     * Skipped without a camera or device, or for device mode 0. Confirming converts hours back to
     * minutes (8 gives 480), shows the loading dialog and sends set command 944; the reply arrives
     * as 945.
     */
    private void View_ShowChangeTImezoneDialog(MyCamera cam, int current_timezone) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (cam == null || mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }

        String note = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), note, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int offsetVal = (current_timezone * 3600 * 1) / 60;
                if (mLoadingDialog == null) {
                    initLoadingDialog();
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                cam.sendIOCtrl(0, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(0x10c, cam.getIsSupportTimeZone(), offsetVal));
            }
        });
    }

    /**
     * Cancelable, including by an outside touch, so the user is not stuck if the 945 reply never
     * comes.
     */
    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 根据时区的值来显示时间值
     *
     * @param param 设备发来的时间值  相对于0时区的时间差 以分钟为单位
     */
    private void UiSetDevDate(int param) {
        long localtime = param * 60 * 1000;
        String val = DateUtil.Dev_ShowDevDate(this, localtime);
        AppLog.Loge("设备上的时间为：" + val);
    }

    /**
     * 向系统相册中添加拍到的照片
     * 通知系统扫描该文件
     */
    private void BroadcastSysNewPhoto(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Page adapter for the day fragments. getItemPosition returns POSITION_NONE for every day
     * fragment, so notifyDataSetChanged rebuilds all pages, which initFragmentData relies on after
     * replacing the list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<FeederSelnerelDataFragment> mfragmentList = null;

        public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataFragment> fragments) {
            super(fm);
            this.mfragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            FeederSelnerelDataFragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) {
                return fragment;
            } else {
                replaceCurrentFragment(fragment);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataFragment) { //如果是我们想要刷新的fragment，返回POSITION_NONE，从而实现刷新
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 更新页面
         *
         * @param fragment 替换当前页的fragment
         */
        public void replaceCurrentFragment(FeederSelnerelDataFragment fragment) {

            int pos = mViewPager.getCurrentItem();
            FeederSelnerelDataFragment oldFragment = mfragmentList.get(pos);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(pos, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public void onLongClick(UUID uuid) {

    }

    /**
     * Created once; showing is done by showLoadFeedProgressDlg.
     */
    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(this);
        }
    }

    /**
     * true shows only a "feeding" toast; false dismisses the dialog. Nothing happens before
     * InitFeedProgressDlg.
     */
    private void showLoadFeedProgressDlg(boolean status) {
        if (mFeedLoadingProgressDialog == null) {
            return;
        }

        if (status) {
            AppToast.show(this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(this);
        }
    }

    /**
     * Stops audio both ways and the video show, without saving anything; changeVideoQuality saves
     * any recording before calling this.
     */
    private void StopVideoStream() {
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }
    }

    /**
     * Kept so onDestroy can unregister the same callback object.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    /**
     * 监听手机网络的连接变化
     */
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");
                            AppUtils.sendMessage(3, null, mMessageHandler);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyFeederSelnerelNewActivity.this, LangComm.getString("http_error_0"));
                            AppUtils.sendMessage(2, null, mMessageHandler);
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    };
                    cm.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 设置界面跳转过来的事件回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]" + "resultCode[" + resultCode + "]");
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.f);

            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 3001) {//取消共享的回调
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();
                int opponent = bd.getInt("cmd");//1代表自己解绑 2代表取消授权
                if (1L == opponent) {//用户自己解绑
                    // 将解绑的设备UID存在sharePrefs里面，用于判断此设备能否绑定
                    BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2L == opponent) {
                    // 取消授权，回首页
                    AppLog.Loge("取消授权后，接收到");
                    // 将解绑的设备UID存在sharePrefs里面，用于判断此设备能否绑定
                    BleSharedPre.putBoolean(LyFeederSelnerelNewActivity.this, mDevUID, true);
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }
            } else if (resultCode == 1111) {
                showIndicateDialog();
            }
        }

    }

    /**
     * Shows the saved-recording notice once and clears its flag, so one save produces one notice.
     */
    private void showRecodeSaveDialog() {
        boolean isAutoSaveRecode = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + isAutoSaveRecode);
        if (isAutoSaveRecode && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    /**
     * quit() runs again here so a destroy without the back button still stops the camera. The
     * reload flag, EventBus registration and network callback are then released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
        if (mNetworkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            mNetworkCallback = null;
        }
    }

    //EventBus事件接收
    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    //监听接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msgEvent) {//刷新界面
        switch (msgEvent.getEvent()) {
            case 277:
                int position = (int) msgEvent.getData();
                break;

            case 278:
                boolean isSuccess = (boolean) msgEvent.getData();
                bIsUiNeedUpdate = true;
                break;

            case 281:
                changeConfiguration(0);
                break;

            case 293:
                //及时刷新摄像机状态
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message message0 = handler.obtainMessage();
                message0.what = 108;
                handler.sendMessage(message0);
                break;
            case 1286:
                //触屏投喂的最大份数
                int weight = (int) msgEvent.getData();
                AppLog.Loge("设置喂食器按键喂食最大份数：" + weight);
                setPressFeedMaxWeight(weight);
                break;

            default:

                break;
        }
    }

    /**
     * 根据几天前的整点时刻来获取时间
     *
     * @param indexDay 前几天
     * @return 秒级时间戳
     */
    private long getIndexDayOfTime(int indexDay) {

        SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd");
        //现在的日历
        Calendar c = Calendar.getInstance();

        //获取系统的时区差（小时）
        int zoneOffset = c.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);

        //夏令时差（小时）
        int dstOffset = c.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);

        //先在毫秒中减去  时区 的差
        c.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        //再在小时中减去 时区 的差
        c.add(Calendar.HOUR, -(zoneOffset + dstOffset));

        c.setTime(new Date());
        //再根据需要，减去天数
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - indexDay);
        //转成秒并加上一天
        long time = c.getTime().getTime() / 1000 + 86400;
        return time;
    }

    /**
     * 根据几天前的整点时刻来获取时间
     *
     * @param now      当前时间  字符串格式
     * @param indexDay 前几天
     * @return 秒级时间戳
     */
    private long getIndexDayOfDevTime(String now, int indexDay) {

        if (AppUtils.IsNullString(now)) {
            return 0;
        }

        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //现在的日历
            Calendar c = Calendar.getInstance();
            //获取系统的时区差（小时）
            int zoneOffset = c.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
            //夏令时差（小时）
            int dstOffset = c.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            //先在毫秒中减去  时区 的差
            c.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
            //再在小时中减去 时区 的差
            c.add(Calendar.HOUR, -(zoneOffset + dstOffset));
            c.setTime(fm.parse(now));
            //再根据需要，减去天数
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - indexDay);
            //转成秒并加上一天
            long time = c.getTime().getTime() / 1000 + 86400;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(time));
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 点击解绑设备
     * @param owner 操作者
     * @param devid 设备id
     * @param platform 平台
     * @param totalToken 用户token
     */
    private void Serv_DelDevWorker(final String owner, final String devid, final String platform,final String totalToken) {
        new Thread() {
            public void run() {

                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }

                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

                    private void sendMeg(int code, String msg) {
                        Message msgMessage = handler.obtainMessage();
                        msgMessage.what = 1011;
                        Bundle b = new Bundle();
                        b.putString("requestDevice", devid);
                        b.putInt("code", code);
                        b.putString("strmsg", msg);
                        b.putByteArray("data", null);
                        msgMessage.setData(b);

                        handler.sendMessage(msgMessage);
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        sendMeg(code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseInfo) {
                        sendMeg(1000, "");
                    }
                });

            }
        }.start();
    }
    /**
     * Code 1000 tells other screens through EventBus event 276 with the UID, then exits; any other
     * code shows the unbind-failure toast.
     */
    private void SerHandlerUnbinddev(Bundle b) {
        int code = b.getInt("code");

        if (code == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(LyFeederSelnerelNewActivity.this, LangComm.getString("unbind_failure"));
        }
    }


    //取消共享调用
    private void Serv_CancelPremissDevWorker(final String owner, final String devid) {
        new Thread() {
            public void run() {

                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), owner, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int statusCode, String errorMsg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewActivity.this, statusCode, errorMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseInfo) {
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        quit();
                    }
                });
            }
        }.start();
    }

    /**
     * 对讲一段时间后自动停止说话，恢复监听
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        @Override
        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                step -= 4;
                if (step >= 0) {
                    continue;
                }
                if (mIsSpeaking) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    stopThread();
                }
                break;
            }
        }
    }
}
