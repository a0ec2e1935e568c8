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

/**
 * Feeder screen that receives camera connection and IOTC control replies and shows them on the UI;
 * every reply is handled in the main-thread handler below.
 */
public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

	/** 当前控制的摄像机 */
	private MyCamera mCamera = null;
	/** 当前控制的设备 */
	private DeviceInfo mDevice = null;

	private int mSelectedChannel;// 选择视频通道号

	private String mConnStatus = "";
	private int mFilpMode = -1;
	private boolean mIsRecording = false;// 录制
	private boolean mIsListening = false;

	/**是否正在进行通话*/

	private boolean mIsSpeaking = false;

	/** 对讲录音线程 */
	private RadioCacheThread audioThread = null;

	private String lastRecordfile;// 最后一个录像文件名

	private int nScreenMode = 0;


	private boolean bShowPtz = false;// 面板是否已经显示

	private boolean bManualLand = false;
	/** 当前视频画面质量 */
	private int mVideoQuality = -1;
	private int mVideoFPS;// 当前帧率
	private boolean bisGetFilpMode = false;
	private String mDevUUID;
	private String mDevUID;
	private int timezoneresp = 0;//设备返回的时区
	public Dialog mGrainblockingDialog;//窒粮对话框
	private String devTime = "";//设备上报的时间
	private String mDeviceTime = "";//设备当前的时间
	private boolean needUpdate = false;
	private DeviceInfo mDeviceInfo;

	private ProgressBar progressbar_loading;
	private boolean isGetManualRecorderResp=false;//灵云sdk手动录像是否能获取到返回数据
	ProgressDialog mLoadingDialog;

	private TextView tv_status;
	private ImageButton btnRecord;
	private MyViewPager mViewPager;
	public Dialog mPressFeedFailedDialog;//提示超过最大喂食份数对话框

	public Dialog mFeedErrorDialog;//出粮异常对话框

	/**
	 * Bound to the main looper, so the view updates below run on the UI thread whichever thread
	 * posts the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Messages without a payload leave data null, so only cases whose sender supplies
			// "data" may index it.
			int sessionChannel = bundle.getInt("avChannel");
			byte[] data = bundle.getByteArray("data");
			// Device and camera are looked up again from the global lists on each message, so
			// handlers always see the current entries, which may be null.
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

			switch (msg.what) {
				case 1:// 连接中
					// Only shows "connecting" while the session or channel is still down, so a
					// late message cannot replace an online status.
					if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel)))
					{
						mConnStatus = LangComm.getString("connstus_connecting");
						tv_status.setText(mConnStatus);
					}
					break;

				case 2:
					// Replies from a channel other than the selected one are ignored, and the plan
					// is loaded only once that channel is fully connected.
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
				case 8333://喂食计划数据返回
					AppLog.Loge("获取喂食计划数据成功");
					// Byte 4 is the report type: 0 is a plain read and 1 a plan change; only a
					// change triggers the chart broadcast.
					byte bRepType = data[4];
					if (bRepType == 0) {
						AppLog.Loge("操作界面，接收数据成功");
					}else if (bRepType == 1) {
						AppLog.Loge("修改喂食计划数据成功");
						// devTime stays empty until the time zone reply (929) arrives, so no chart
						// broadcast goes out before the device time is known.
						if (!AppUtils.IsNullString(devTime)){
							Intent broadcast = new Intent();
							broadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							broadcast.putExtra("success_status","1");
							broadcast.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
							broadcast.putExtra("timeZone",timezoneresp);
							broadcast.putExtra("time",devTime);
							broadcast.setAction("com.feed_food_success_status");
							sendBroadcast(broadcast);//通知数据更新最新的图表数据
						}
					}
					DevHandle_ParseLinyunFeedInfo(data, mDevice, mCamera);
					break;
				case 929:
					AppLog.Loge("时区判断");
					// timezoneresp must be set before the broadcasts in 8333 and 8306 use it.
					timezoneresp =SetDeviceTimezoneVal(mDevice,mCamera,data);
					if (mDeviceInfo != null&&mDeviceInfo.getIsOwner()==1){//拥有者，获取是否是最新的设备时区
						GetTimezoneCheckIsSameValue(mCamera);
					}
					if (mCamera != null){
						UiSetDevDate(mCamera.getGMTDiff());
						// The offset is treated as minutes and turned into milliseconds, e.g. 480
						// gives 480*60*1000 = 28,800,000.
						long timeZone = mCamera.getGMTDiff()*60*1000;
						mDeviceTime = DateUtil.Dev_ShowDevTimeAll(LyFeederSelnerelNewActivity.this,timeZone);
						devTime = DateUtil.Dev_ShowDevTime(LyFeederSelnerelNewActivity.this, timeZone);
						int diffTZ = AppUtils.getTzSec()-timezoneresp;
						int diffT=Math.abs(diffTZ);
						AppLog.Loge("获取到的时区："+timezoneresp+"---时区差："+diffT+"--设备当前的时间："+devTime);
						initFragmentData();
						mViewPager.setCurrentItem(0);
					}
					break;
				case 945://修改时区接口
					AppLog.Loge("时区修改成功");
					if (!ObjectUtil.isNullOrEmpty(mLoadingDialog))
						mLoadingDialog.dismiss();
					LiveCheckAliveAndRestartShow();//修改时区成功，刷新时间，同时拉流
					// needUpdate must be true before checkUpdateTimeZone() runs.
					needUpdate=true;
					checkUpdateTimeZone();
					break;
				case 8306://喂食结果返回
					// The payload needs at least 88 bytes: start time at 0..7, a little-endian int
					// error code at 16, blocks at 20, 36 and 52, and a short at 86.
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
						// Needs mDeviceInfo to be set; the limit is read from the global device
						// entry.
						DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
						if (deviceInfo!=null){
							int maxPortion = deviceInfo.getMaxPortion();
							if (maxPortion==0){
								AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
							} else {
								// Any old dialog is dropped and a new one built so the text shows
								// the current maxPortion.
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
						// Every other code, including 0, goes here; once the counter is at 1 or
						// more it is stored as 1.
						int currentTimes = AppUtils.getShowLessFoodDialogTime(mContext,mDevUID);
						if (currentTimes>=1){
							SharedPreferUtil.setIntVal(mContext,"lessFoodShowTime_id_"+mDevUID,"DevInfo",1);
						}
						upLackfoodView(errorCode);
					}
					int triggerType = Packet.byteArrayToShort_Little(payload, 86);
					// In hex these are 50 to 54, 56, 263 and 264; 52, 54 and 56 are also handled
					// above, and every listed code hides the feeding progress dialog.
					if (errorCode==0x0032 || errorCode==0x0033 || errorCode==0x0034 || errorCode==0x0035||errorCode==0x0036||errorCode==0x0038
							||errorCode==0x0107||errorCode==0x0108){
						showLoadFeedProgressDlg(false);
						AppLog.Loge("手动喂食失败："+errorCode);
					}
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
				case 1011://设备解绑
					SerHandlerUnbinddev(bundle);
					break;
				case 883://获取翻转模式
					byte bType = data[4];
					// Only the first reply is used; the flag is set even when the value is outside
					// 0..3 and is ignored.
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
					DevHandle_ParseTTYCommand(data,null,null);
					break;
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
					// The slide animation is applied only when the screen was landscaped by hand.
					if (bManualLand){
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					break;
				case 801:
					StartCameraShow();
					break;

				case 811:
					StartCameraShow();
					break;
				case 99:
					// The spinner is hidden only once frames are arriving (FPS above 0).
					if (progressbar_loading != null && mVideoFPS > 0)
						progressbar_loading.setVisibility(View.GONE);
					break;
				case 100:// 视频录像完成
					if (lastRecordfile!=null){
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						Uri data1 = Uri.fromFile(new File(lastRecordfile));
						intent.setData(data1);
						sendBroadcast(intent);
					}
					break;
				case 8361:// 灵云sdk手动录像，返回的数据
					byte brecord_mode = data[0];
					byte bmanual_state = data[1];
					// Marks that the SDK answered, before any state check.
					isGetManualRecorderResp=true;
					showProgressDlg(false);
					if (brecord_mode == 0) {
						if (bmanual_state == 0) {
							// The record state flips only on mode 0, state 0; states 2 and 3 show
							// the same toast.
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
					if (LyFeederSelnerelNewActivity.this.isFinishing() || progressbar_loading == null)
						break;
					progressbar_loading.setVisibility(View.VISIBLE);
					break;
				case 103:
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
					byte value = data[4];
					// Values outside 0..5 keep the previous quality, but the quality view is
					// refreshed anyway.
					if (value >= 0 && value <= 5)
						mVideoQuality = value;
					initStreamQuality();
					break;
				case 101:
					// A count of 0 or below ends talk: speaking stops, listening starts again,
					// then the record thread stops; audioThread must not be null.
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
			super.handleMessage(msg);
		}
	};
}
