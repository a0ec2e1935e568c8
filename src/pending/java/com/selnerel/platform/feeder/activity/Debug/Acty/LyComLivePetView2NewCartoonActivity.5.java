package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.IndicateLanscapeDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity

		implements ViewSwitcher.ViewFactory,

		IRegisterIOTCListener, MRegisterMonitiorListener,PlatformActionListener,

		View.OnClickListener {


	private Handler mHandler=new Handler(Looper.getMainLooper());

	private GifImageView gif_show_go;
	private GifImageView gif_show_up;
	private GifImageView gif_show_down;
	private GifImageView gif_show_move;
	private GifImageView gif_rockerView;
	private GifImageView gif_new_feed;
	ImageView imagebutton_wakeup;//喂食
	RockerView rockerView;

	private MyCamera				mCamera					= null;

	private String					mConnStatus				= "";
	private DeviceInfo				mDevice					= null;

	private boolean					showUi					= false;


	public Dialog mSaveRecodeDialog;

	private int						nScreenMode				= 0;
	public DeviceInfo				mDeviceInfo;

	private String					mDevUID;
	private String					mDevUUID;

	private int						mSelectedChannel		= 0;

	ImageView						btn_more;

	private ImageView iv_top;








	private int						Share_type				= 1;

	private View					pancel_quality;









	private int						mSleepMode				= -1;


	private	 long HEART_BEAT_RATE_DEFULT = 1000;

	private	 Handler mHandler_heartBeat = new Handler(Looper.getMainLooper()) {
	};

	private void reconnectDevice() {
		if (mCamera != null&& ! isFinishing()) {
			// Reconnects only when the session is down and the status is not 1. The show is
			// stopped and the old link dropped before connecting again on channel 0.
			if (!mCamera.isSessionConnected()&&mCamera.getnConnectStatus()!= 1) {
				mCamera.stopShow(0);
				mCamera.disconnect();
				mCamera.connect(mDevUID);
				mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
				// These requests are sent right after start so they go out on the new session.
				mCamera.sendIOCtrl(0, 810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				mCamera.sendIOCtrl(0, 808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				mCamera.sendIOCtrl(0, 816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			}
		}
	}




	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// Keeps the screen on while the live view is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


          SharedPreferUtil.setIntVal(this,"devmode","SerInfo",11);

		Bundle bundle = getIntent().getExtras();
		setCanSwipeFinish(false);
		// Without extras nothing below runs: no camera, no dialogs, no heartbeat.
		if (bundle != null) {
			mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");

			mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSaveRecodeDialog!=null&&mSaveRecodeDialog.isShowing()){
						mSaveRecodeDialog.dismiss();
					}
				}
			});
			LgqLogPlus.e("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());

			mDevUID = bundle.getString("dev_uid");
			mDevUUID = bundle.getString("dev_uuid");
			// The camera is reused from the shared list by UID. A new one is built only when none
			// exists.
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			// The low-signal dialog is created here, before any signal handling, so show and
			// dismiss have a dialog to act on.
			showCompSingleLessDialog = MyDialog.compSingleLessDialog(mContext,okListener);

			if (mCamera==null) {
				newMCamera();
			}

			mConnStatus = "";
			if (mDevice != null)
				mSelectedChannel = mDevice.ChannelIndex;
			else
				mSelectedChannel = 0;
			Share_type = 1;

			initValue();
			if (!isNetConnected()){
				ToastView.bottomShow(this,LangComm.getString("Please_check_the_network_situation"), Toast.LENGTH_SHORT);
			}
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getOrientation();
			listenConnectChance();
			InitProgressDlg();
			mIsFirstShowBitmap = false;
			// The screen mode is set before the portrait layout is built.
			nScreenMode = 2;
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();
			initmCamera();

			onCreateHeartBeat();//心跳

			initSound();

			mSleepMode = -1;

			// The flag is written before the dialog shows, so the guide appears at most once even
			// if the screen is left mid-guide.
			if (!BleSharedPre.getBoolean(this,"LyComLivePetView2NewActivity",false)) {
				BleSharedPre.putBoolean(this,"LyComLivePetView2NewActivity",true);
				showIndicateDialog();
			}

		}

	}

	private void newMCamera() {
		AppLog.Loge("-----mCamera---为空");
		mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
		mCamera.setDevMode(mDeviceInfo.getDevMode());
		mCamera.connect_more_times(mDevUID);
		mCamera.start(0, "admin",mDeviceInfo.getView_Password());
		mCamera.LastAudioMode = 1;
		// mSelectedChannel is assigned only after this method returns from onCreate, so here it is
		// still 0. The format request goes out only if that channel is already connected.
		if(mCamera!=null&&mCamera.isChannelConnected(mSelectedChannel)){
			mCamera.sendIOCtrl(0, 810,
					AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		}
	}


	private void showIndicateDialog() {
		// This runs 500 ms after posting, so it reads the views after onCreate has finished
		// building the layout.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> views = new ArrayList<>();

				views.add(new IndicateBean(findViewById(R.id.joystick_view), LangComm.getString("ly_showRight"),false));
				if (AppUtils.getShowClickFeedKey(mContext,mDevUID)){
					views.add(new IndicateBean(findViewById(R.id.imagebutton_wakeup), LangComm.getString("ly_feed_dog"),false));

				}else views.add(new IndicateBean(findViewById(R.id.gif_new_feed), LangComm.getString("ly_feed_dog"),false));
                if (AppUtils.getShowClickMove(mContext,mDevUID)){
                    views.add(new IndicateBean(findViewById(R.id.rockerView), LangComm.getString("ly_showMid"),false));

                }else views.add(new IndicateBean(findViewById(R.id.gif_rockerView), LangComm.getString("ly_showMid"),false));

				views.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showUp"),false));
				views.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showDown"),false));
				views.add(new IndicateBean(findViewById(R.id.iv_top_spinner), LangComm.getString("ly_function"),true));
				views.add(new IndicateBean(findViewById(R.id.view_snap), LangComm.getString("ly_snap"),true));
				views.add(new IndicateBean(findViewById(R.id.view_record), LangComm.getString("ly_record"),true));
				views.add(new IndicateBean(findViewById(R.id.view_quiet), LangComm.getString("ly_quiet"),true));
				views.add(new IndicateBean(findViewById(R.id.view_talk), LangComm.getString("ly_talk"),true));
				views.add(new IndicateBean(findViewById(R.id.view_music), LangComm.getString("ly_music"),true));
				views.add(new IndicateBean(findViewById(R.id.btn_image_video), LangComm.getString("ly_picture_video"),true));
				views.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"),true));

				IndicateLanscapeDialog.showIndicate(LyComLivePetView2NewCartoonActivity.this, views,new IndicateLanscapeDialog.CompleteListen() {
					@Override
					public void showBefoer(int position) {
						// Positions follow the order of the views list. 0 is the joystick, 2 the
						// move target, 3 and 4 the up and down steps on view_space, and 11 the
						// picture/video button. Reordering the list breaks these checks and the
						// position 4 check in showAfter.
						if (position==0){
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.VISIBLE);
							// This assumes the view's drawable is a GifDrawable. reset restarts
							// the animation before the loop count is set.
							GifDrawable gifFromResource = (GifDrawable) gif_show_go.getDrawable();
							gifFromResource.reset();
							gifFromResource.setLoopCount(100);
						}else
                        if (position==2) {

                                gif_show_up.setVisibility(View.GONE);
                                gif_show_down.setVisibility(View.GONE);
                                gif_show_move.setVisibility(View.VISIBLE);
                                gif_show_go.setVisibility(View.GONE);
                                GifDrawable gifFromResource = (GifDrawable) gif_show_move.getDrawable();
                                gifFromResource.reset();
                                gifFromResource.setLoopCount(100);

                        }else
						 if (position==3) {

							gif_show_up.setVisibility(View.VISIBLE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
							GifDrawable gifFromResource = (GifDrawable) gif_show_up.getDrawable();
							gifFromResource.reset();
							gifFromResource.setLoopCount(100);

                        }else if (position==4) {
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.VISIBLE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
							GifDrawable gifFromResource = (GifDrawable) gif_show_down.getDrawable();
							gifFromResource.reset();
							gifFromResource.setLoopCount(100);
						}else
						if (position==11){
							setShowOrHide();

						}else {
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
						}
					}
					@Override
					public void showAfter(int position) {
						if (position==4) {
							iv_top.setSelected(false);
							showUi = false;
							pancel_quality.setVisibility(View.GONE);
							setShowOrHide();
						}
					}
					@Override
					public void complete() {
						gif_show_up.setVisibility(View.GONE);
						gif_show_down.setVisibility(View.GONE);
						gif_show_move.setVisibility(View.GONE);
						gif_show_go.setVisibility(View.GONE);
					}
				});
			}
		},500);

	}







	private void checkUpdateTimeZone() {
		try {
			if (mCamera != null && mCamera.isSessionConnected()) {
				// The listener is registered before the request so the reply reaches this
				// activity. Failures are reported to Bugly and otherwise ignored.
				mCamera.registerIOTCListener(this);
			    mCamera.sendIOCtrl(0,928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}catch (Exception e){
			CrashReport.postCatchedException(e);
		}

	}

	/**
	 * Delays are in milliseconds despite the name. Signal -45 waits 15000 ms, -60 waits 10000 ms,
	 * and anything beyond 67 (for example -75) stays at 0, so the next query is posted at once.
	 */
	private void sendNextOrder(int wifiSignalStrength) {
		isGetSignal=true;
				int waitTimes_second = 0;
				if ( Math.abs(wifiSignalStrength) <= 50) waitTimes_second = 15000;
				else if (Math.abs(wifiSignalStrength) <= 67) waitTimes_second =10_000;
				mHandler_sendNext.postDelayed(new Runnable() {
					@Override
					public void run() {
						getDevWifiSignal();
					}
				},waitTimes_second);
	}

	Handler mHandler_sendNext = new Handler(Looper.getMainLooper());
	private int  wifiSignalLevel = -1;
	boolean shouldShow_Good = false;
	boolean shouldShow_Less = false;
	public void onCreateHeartBeat() {

		onConnected();
	}


	public void onConnected() {

		// Removing first keeps at most one heartbeat pending. Repeated calls restart the 1000 ms
		// delay instead of stacking runnables.
		mHandler_heartBeat.removeCallbacks(heartBeatRunnable);
		mHandler_heartBeat.postDelayed(heartBeatRunnable, HEART_BEAT_RATE_DEFULT);
	}


	public void getDevWifiSignal() {
		// The camera is looked up again on every query, replacing the field with whatever the
		// shared list holds for this UID.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		// When the session is down nothing is sent, and nothing is rescheduled from here.
		if (mCamera!=null&&mCamera.isSessionConnected()) {
			AppLog.Loge("发送指令获取当前连接 wifi 的信号强度");
			mCamera.sendIOCtrl(0, 8425,
					IotCameraMethod.SMsgGetCurWifiSinnalReq.parseContent());
		}
	}

	// Shows the wifi signal level and schedules the next signal query.
	private void dealWithWifiSignalLevel(int wifiSignalStrength) {

		// Scheduling happens before the UI update, so the next query is queued even if showing the
		// level throws.
		sendNextOrder(wifiSignalStrength);
			wifiSignalLevel = wifiSignalStrength;
		if( ManifestUtil.getChannel(mContext).equals("ceshi")) {
			tv_wifiSignal.setVisibility(View.VISIBLE);
			tv_wifiSignal.setText(wifiSignalStrength + "");
		}else{tv_wifiSignal.setVisibility(View.GONE);}

		// Bands use the absolute value, so -50 and 50 both count as strong. Edges: up to 50 is
		// strong, 51 to 67 is fair, 68 to 80 is weak, above 80 is worst.
		if ( Math.abs(wifiSignalStrength) <= 50) {
			shouldShow_Good=true;
			dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_1);
			}
		else if (Math.abs(wifiSignalStrength) <= 67)   {
			shouldShow_Good=true;
			dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_2);
						}
		
		
		else if(Math.abs(wifiSignalStrength)<=80) {
					// The warning opens only if a strong or fair reading came earlier. A first
					// reading that is already weak dismisses it. Neither flag is cleared here.
					shouldShow_Less=true;
					if (shouldShow_Good){showSingleLessDialog();}else dismissSingleLessDialog();
					iv_wifiSignal.setImageResource(R.drawable.wifi_single_3);
				}
		else if(Math.abs(wifiSignalStrength)>80)  {
			// In the worst band, any earlier reading of 80 or better opens the warning.
			if (shouldShow_Less||shouldShow_Good) showSingleLessDialog();
			else dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_4);
					
		}
	}

	private void showSingleLessDialog() {
		// Width is applied on every show at 0.533 of the screen width. For example, 1920 px gives
		// 1023 px.
		if (!isFinishing()&&showCompSingleLessDialog!=null&&!showCompSingleLessDialog.isShowing()){
			showCompSingleLessDialog.show();
			Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			WindowManager.LayoutParams p = showCompSingleLessDialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.533);   //宽度设置为屏幕的0.533
			showCompSingleLessDialog.getWindow().setAttributes(p);     //设置生效
		}
	}

	private void dismissSingleLessDialog(){
		// Nothing is dismissed once the activity is finishing.
		if (!isFinishing()&&showCompSingleLessDialog!=null&&showCompSingleLessDialog.isShowing()){
			showCompSingleLessDialog.dismiss();
		}
	}

	private Dialog showCompSingleLessDialog;


	private boolean mIsFirstShowBitmap = false;

	private ImageView iv_wifiSignal;
	private TextView tv_wifiSignal;
	private boolean isGetSignal=false;




}
