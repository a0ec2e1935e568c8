package com.selnerel.platform.feeder.activity.Debug.Acty;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

/**
 * Live pet view activity for the feeder device.
 */
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener,
                                                                          MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {
    private static String TAG = "LyLivePetViewDs02NewActivity";
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mDevUID;
    public DeviceInfo mDeviceInfo;
    private String mDevUUID;
    private TextView txtConnectionStatus;
    private TextView txtConnectionMode;
    private TextView txtResolution;
    private TextView txtFrameRate;
    private TextView txtBitRate;
    private TextView txtOnlineNumber;
    private TextView txtFrameCount;
    private TextView txtIncompleteFrameCount;
    private String mConnStatus = "";
    private int mSelectedChannel;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private ImageButton btnQuiet = null;
    private LinearLayout pancelQuiet = null;
    private ImageButton btnSnspshot = null;
    private LinearLayout pancelSnapshot = null;
    private ImageButton btnRecord = null;
    private LinearLayout pancelRecord = null;
    private TextView tvTitlePetName = null;
    private ImageButton btnTalk = null;
    private LinearLayout pancelTalk = null;
    private LinearLayout pancel_record_timer = null;
    private Chronometer chr_recording_timer = null;
    private int nProgres = 0;
    private boolean isFirstHandle = false;
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    private boolean isShow;
    private LinearLayout panel_bottomlive_land = null;// 横屏预览底部按钮
    private RelativeLayout pancel_headlive_land = null;// 横屏预览顶部菜单
    private LinearLayout pancel_radiogroup_land = null;// 分辨率选择
    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;
    private ImageButton btnBack2Main = null;
    private ImageButton btnLiveMode = null;// 切换播放模式
    /**
     * nScreenMode is 1 for landscape, 2 for portrait and 0 before any layout has been set.
     */
    private int nScreenMode = 0;
    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;
    private ImageButton btnSnapLand = null;
    private ImageButton btnRecordLand = null;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private ProgressBar progressbar_loading;
    /**
     * true once monitor.setScreenSize has been called with a nonzero measured size for the current
     * layout.
     */
    private boolean bisSetScreen = false;
    private int Record_type = 1;
    private ImageView imgPetHeadIcon;
    private ImageView imgPetHeadIcon_bg;
    private CircularImageView imgPetIcon;//头像
    private ProgressDialog mRecordProgressDialog = null;
    /**
     * Elapsed recording seconds, used to restart the chronometer after a rotation.
     */
    private int record_running_time = 0;
    /**
     * false until the first onResume has completed a full camera reload.
     */
    private boolean bNoNeedRoadCamera = false;
    /**
     * bIsUiNeedUpdate is static and shared across instances. Both initValue and refreshUi clear
     * it.
     */
    public static boolean bIsUiNeedUpdate = false;

    private static boolean isNeedSavePhoto = false;

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            quit();
        }
    };

    private void checkUpdateTimeZone() {
        try {
        	if (mCamera!=null && mCamera.isSessionConnected()) {
        		// The listener is registered before the request is sent.
        		mCamera.registerIOTCListener(this);
        		mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}
        catch (Exception e) {
        	CrashReport.postCatchedException(e);
		}
    }
    private void initValue()
    {
    	bIsUiNeedUpdate = false;
        record_running_time = 0;
    }
    
    private void LiveCheckAliveAndRestartShow()
    {
    	 // mCamera is overwritten by the lookup. If the UID is no longer in CameraList, mCamera
    	 // becomes null and nothing is requested.
    	 mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
    	 if(mCamera != null)
         {
    		  // The loading spinner is shown before the request and stays visible until other code
    		  // hides it.
    		  progressbar_loading.setVisibility(View.VISIBLE);
    		  try {
  		            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
  		        } catch (Exception e) {
  		             CrashReport.postCatchedException(e);
  		            e.printStackTrace();
  		        }
         }
    }
    
    private void LiveDevReconnect()
    {
    	 try {
         	 if(mCamera == null)
         	  {
         		  // The retry reaches the reconnect branch only if getCamera() leaves mCamera
         		  // non-null.
         		  getCamera();
         		  LiveDevReconnect();
         	  }
         	 else if(mCamera != null)
         	 {
         		 // The reconnect runs on a worker thread, so this method returns before it
         		 // finishes. Event_ReloadCamera calls LiveCheckAliveAndRestartShow right after,
         		 // while the session may still be reconnecting. The thread reads the mCamera field
         		 // when it runs, so reassigning mCamera in between changes which camera it uses.
         		 new Thread()
                  {
                      @Override
                      public void run(){
                    	  mCamera.disconnect();
                          mCamera.connect(mDevUID);
                          
                          // Credential precedence is: mDevice if both account and password are
                          // non-empty, else mDeviceInfo, else mDevice re-read from DeviceList. If
                          // none has both, start() is never called.
                          if(null == mDevice || StringUtils.isEmpty(mDevice.getView_Account()) || StringUtils.isEmpty(mDevice.getView_Password()))
                          {
                        	  if(null != mDeviceInfo && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password()))
                        	  {
                        		  mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                                  mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                                  mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        	  }
                        	  else
                        	  {
                        		  mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                        		  if(mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password()))
                        		  {
                        			  	mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                        mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                        mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        		  }
                        	  }
                          }
                          else
                          {
                        	  mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                              mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                              mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                          }
                          // These three requests are sent whether or not start() ran above.
                          mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                          mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                          mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                      }
                  }.start();
         		 
         	 }
    	
         } catch (Exception e) {
	            e.printStackTrace();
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
        MLog.i(TAG, "onPause");
        // SaveRecord runs before the camera stops showing, while the stream is still active.
        // Speaking, listening and show are then stopped on the selected channel.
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
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mDeviceInfo != null){
	        // The time-zone request is sent only for devices this user owns. checkUpdateTimeZone
	        // also skips it unless the session is connected.
	        if (mDeviceInfo.getIsOwner() == 1) {
	        	checkUpdateTimeZone();
			}
        }
        
        checkTalkState();

        showRecodeSaveDialog();
        
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        
        // This static flag is set again on every resume.
        isNeedSavePhoto = true;

        if (isShow == false) {
            isShow = true;
        }

        // bNoNeedRoadCamera is false on the first resume, so that resume does a full
        // Event_ReloadCamera and then sets the flag. Later resumes only reattach and restart
        // audio. If mCamera is null they still fall through to the full reload.
        if (bNoNeedRoadCamera == true) {
            if (mCamera != null) {
                if (mCamera != null) {
                	LiveCheckAliveAndRestartShow();
                    // onPause stops audio but keeps mIsListening and mIsSpeaking, so the state
                    // from before the pause is restored here.
                    if (mIsListening) {
                        mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    }
                    if (mIsSpeaking) {
                        mCamera.startSpeaking(mSelectedChannel);
                    }

                    if (monitor != null) {
                        monitor.attachCamera(mCamera, mSelectedChannel, 2);
                        monitor.registerMonitor(this);
                    }

                    progressbar_loading.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
       
        Event_ReloadCamera();
        bNoNeedRoadCamera = true;
    }
    
    //处理网络变化事件
    private void Event_ReloadCameraByNetChange()
    {
    	// A network change reuses the reload path without a forced reconnect. It only re-requests
    	// the audio format and shows the loader.
    	if(mCamera != null && mDevice != null  && mCamera != null)
        {
    		nScreenMode = 2;
    		bisSetScreen = false;
            setupViewInPortraitLayout();
            LiveCheckAliveAndRestartShow();
        }
    }
    
    private void Event_ReloadCamera()
    {
    	if(mCamera != null && mDevice != null  && mCamera != null)
        {
    		// A reload always returns to portrait and clears bisSetScreen, so the monitor size is
    		// measured again.
    		nScreenMode = 2;
    		bisSetScreen = false;
            setupViewInPortraitLayout();
            // A forced reconnect happens only when the session is down or the device is offline,
            // and the device status is not the localized connecting text. This avoids starting a
            // second connect while one is in progress.
            if((!mCamera.isSessionConnected() || mDevice.Online == false) && !mDevice.Status.equals(LangComm.getString("connstus_connecting"))){
            	//必须强行重连
            	LiveDevReconnect();
            }
            LiveCheckAliveAndRestartShow();    
        }
    }

    /**
     * 刷新界面信息
     */
    private void refreshUi() {
        if (mCamera == null) {
            return;
        }
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mConnStatus = mDevice.Status;
        // All later start, stop and attach calls use this channel index.
        mSelectedChannel = mDevice.ChannelIndex;// 通道 一般都为0;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    /**
     * 处理界面旋转事件
     * 
     * @param ori
     */
    private void changeConfiguration(int ori) {
        Configuration config = getResources().getConfiguration();// 获取设置对象
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        // Any orientation other than landscape or portrait leaves nScreenMode and the current
        // layout unchanged.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            // The compound assignment lowers the field itself by 2 before passing it, so 30 s
            // becomes 28 s. The loss repeats on every rotation during one recording: three
            // rotations take 30 down to 24.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The device and camera are re-read from the global lists by UID before the layout is
        // rebuilt, so the new views bind to the current instances.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();// 获取设置对象
        isFirstHandle = false;
        bisSetScreen = false;
        // The chronometer is stopped before the layout swap because setupViewIn*Layout reassigns
        // chr_recording_timer to the new layout's view. It is restarted after the swap.
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            // Same in-place decrement as in changeConfiguration. record_running_time stays reduced
            // by 2 after each orientation change while recording.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    /**
     * 横屏
     */
    private void setupViewInLandscapeLayout() {
        // The screen is kept on only by the landscape layout setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_pet_view_landscape);
        // These views exist only in the portrait layout and are nulled here. Any code that touches
        // them while in landscape must null-check first.
        txtConnectionStatus = null;
        txtConnectionMode = null;
        txtResolution = null;
        txtFrameRate = null;
        txtBitRate = null;
        txtOnlineNumber = null;
        txtFrameCount = null;
        txtIncompleteFrameCount = null;
        btnQuiet = null;
        pancelQuiet = null;
        btnTalk = null;
        pancelTalk = null;
        btnSnspshot = null;
        pancelSnapshot = null;
        btnRecord = null;
        pancelRecord = null;
        btnPtzDown = null;
        btnPtzLeft = null;
        btnPtzRight = null;
        btnPtzUp = null;
        btnLiveMode = null;
        tvTitlePetName = null;
        imgPetIcon = null;
        imgPetHeadIcon = null;
        imgPetHeadIcon_bg = null;

        btnBack2Main = (ImageButton) findViewById(R.id.btnimg_back2main);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);// 返回

        btnListenLand = (ImageButton) findViewById(R.id.btn_listen_land);
        btnListenLand.setOnClickListener(btnListenLandOnClickListener);// 静音

        btnTalkLand = (ImageButton) findViewById(R.id.btn_talk_land);
        btnTalkLand.setOnClickListener(btnTalkLandOnClickListener);// 对讲

        btnSnapLand = (ImageButton) findViewById(R.id.btn_snap_land);
        btnSnapLand.setOnTouchListener(btnsnapOnTouchListener);// 抓拍

        btnRecordLand = (ImageButton) findViewById(R.id.btn_record_land);
        btnRecordLand.setOnClickListener(btnrecordOnClickListener);// 录像

        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);// 切换竖屏

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);// 高清

        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);// 标清

        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);// 流畅
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);// 恢复中心点

        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        initMirrorBtn();
        initStreamQuality();
        HidePancelInfoLand();
        HideTimerHandler();
        initLandAudioBtn();
        notifyRecordingBtn();

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        if (monitor != null && mCamera.isSessionConnected()) {
            monitor.deattachCamera();

            // Call to request for current video output mode
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else {
                if (mDeviceInfo != null) {
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                } else {
                    mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                    mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                }
            }
            monitor.unregisterMonitor(this);
        }
        nProgres = 1;
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        ViewTreeObserver vto = monitor.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (bisSetScreen == false) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                } 
            }
        });

        // Zoom is capped at 3x the fitted size.
        monitor.setMaxZoom(3.f);
        monitor.attachCamera(mCamera, mSelectedChannel, 2);
        monitor.registerMonitor(this);
    }
}
