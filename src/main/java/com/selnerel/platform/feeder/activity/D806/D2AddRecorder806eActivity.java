/*
 * Runs a screen where the user records a voice clip on a feeder device and plays it back, with one
 * flow chosen by the device model. For models whose name contains "F11", F01Biz calls start, stop
 * and play a recording and ask whether one exists, while kaisluyma tracks the recording step and
 * shichang holds the playback length. Other devices use DevBiz: a start or play request returns a
 * ckey, and background threads poll for that ckey's result and post each outcome to the
 * main-thread handler. Results show through setRecodeViews, which swaps which of five panels is
 * visible, and quit returns RESULT_OK only when isSend is set.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.AudioBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class D2AddRecorder806eActivity extends BaseActivity {
	private final static String TAG = "=AddRecorderActivity=";
	
    /**
     * Set when a recording has finished (D2 result code 10 or a successful F11 stop) and cleared
     * by re-record; quit(true) turns it into RESULT_OK, otherwise the result is 0.
     */
    private Boolean isSend = false;
	/**
	 * Set together with isSend on a D2 recording result; btnClickCicleOnClickListener reads it to
	 * choose playback over a new recording.
	 */
	private boolean isRecorded = false;
	
	/**
	 * Looked up from AppContext1.DeviceList by the uid extra and may stay null, so every F11 check
	 * tests it first.
	 */
	private DeviceInfo mDevice = null;
	private View layout_Listening;
	private View layout_recod_start;
	private ImageButton ibRecodStart;
	private View layout_recoding;
	private View layout_listen;
	private View layout_fail;
	private LinearLayout pancel_bottom_btn;
	private Button btnReRecord;
	private Button btnFinish;

	private ImageButton ibListen;
	private TextView tvStart;
	private TextView tvRecoding;
	private TextView tvListen;
	private TextView tvRecodFail;
	private TextView tvListening;
	private GifImageView gif_recoding;
	private GifImageView gif_listening;
	/**
	 * Kept so the listening animation can be restarted; the cast at setup needs the resource to
	 * load as a GifDrawable.
	 */
	private GifDrawable gifListeningDrawable;	
	private String mDevUID;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.d_add_recorder_806e);
		
		// The dev_uid extra is required; without it the activity closes before any lookup or
		// network work.
		mDevUID = getIntent().getExtras().getString("dev_uid");
		if(mDevUID==null){
			finish();
			return;
		}	
		
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
		
		LgqLogPlus.e("http录音222。。。。。。 "+MyByteUtil.parseObjToJsonStr(mDevice));
		// Creates the non-cancelable spinner once; showLoginProgressDlg does nothing until this
		// has run.
		InitLoginProgressDlg();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// F11 devices are queried again on each resume, so the stored existence status and
		// shichang match the device before the user listens.
		if (mDevice != null && mDevice.getDevModel().contains("F11")) {
			AudioF11();
		}

	}
	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

		btnReRecord = (Button)findViewById(R.id.btn_record_rerecord);
		btnFinish = (Button) findViewById(R.id.btn_record_finish);
		
		btnTitleBack.setOnClickListener(btnBackClOnClickListener);
		pancel_bottom_btn = (LinearLayout) findViewById(R.id.pancel_bottom_btn);
		pancel_bottom_btn.setVisibility(View.GONE);

		btnReRecord.setOnClickListener(btnReRecordOnClickListener);
		btnFinish.setOnClickListener(btnFinishClOnClickListener);

		// Both bottom buttons start disabled and dimmed, and the panel holding them is hidden just
		// above.
		btnReRecord.setEnabled(false);
		btnReRecord.setAlpha(0.7f);
		btnFinish.setText(LangComm.getString("complete"));
		btnFinish.setEnabled(false);
		btnFinish.setAlpha(0.7f);
		//layout_recod_start
		layout_recod_start = findViewById(R.id.layout_recod_start);
		
		ibRecodStart =(ImageButton)findViewById(R.id.ibRecodStart);
		ibRecodStart.setImageResource(R.drawable.recod_start);
		
		tvStart =(TextView)findViewById(R.id.tvStart);
		
		//layout_recoding
		layout_recoding = findViewById(R.id.layout_recoding);
		gif_recoding = (GifImageView)findViewById(R.id.gif_recoding);
		gif_recoding.setImageResource(R.drawable.voice_recoding);
		tvRecoding =(TextView)findViewById(R.id.tvRecoding);
		
		//layout_listen
		layout_listen = findViewById(R.id.layout_listen);
		ibListen =(ImageButton)findViewById(R.id.ibListen);
		tvListen =(TextView)findViewById(R.id.tvListen);
		
		//layout_Listening
		layout_Listening = findViewById(R.id.layout_Listening);
		tvListening =(TextView)findViewById(R.id.tvListening);
		gif_listening = (GifImageView)findViewById(R.id.gif_listening);
		gif_listening.setImageResource(R.drawable.voice_listening);
		// The drawable is read back after setImageResource so setRecodeViews(4) can reset and loop
		// it.
		gifListeningDrawable =  (GifDrawable)gif_listening.getDrawable();
		
		layout_fail = findViewById(R.id.layout_fail);
		tvRecodFail =(TextView)findViewById(R.id.tvRecodFail);
		
		

	}

	@Override
	protected void initLang() {

		tvTextTitle.setText(LangComm.getString("sound_recording"));
		tvStart.setText(LangComm.getString("recod_start"));
		tvRecoding.setText(LangComm.getString("recod_ing"));
		tvListen.setText(LangComm.getString("recod_listen"));
		tvRecodFail.setText(LangComm.getString("recod_fail"));
		tvListening.setText(LangComm.getString("recoder_listening"));

	}

	@Override
	protected void initListen() {

		ibRecodStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // For F11 the same button acts by kaisluyma: 1 starts, 2 stops, and after a stop
				 // (3) taps do nothing; the D2 request below is skipped either way.
				 if (mDevice != null && mDevice.getDevModel().contains("F11")) {
					 LgqLogPlus.e("点击了。。。。。"+kaisluyma);
					 if (kaisluyma ==	 2){
						 ENDAudioF11();
					 }else if (kaisluyma==1){
					 	StartAudioF11();
					 }
					 return;
				 }
				 Th_StartRecord(mDevUID, AppUtils.getUserToken(mContext));


			}
		});
		// Tapping the recording animation also stops an F11 recording, but only while kaisluyma is
		// 2.
		gif_recoding.setOnClickListener(view -> {
			if (kaisluyma == 2){
				ENDAudioF11();
			}
		});
		ibListen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDevice != null && mDevice.getDevModel().contains("F11")){
					StartListAudioF11();
					return;
				}
				// Non-F11 devices ask the server to play the clip at index
				// DEFAULT_806N_SELECT_INDEX.
				Th_PlayAudioList(mDevUID, AppUtils.getUserToken(mContext), DEFAULT_806N_SELECT_INDEX);
				
			}
		});
		tvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// The label reads confirm once a recording is shown as done; quit(true) still
					// returns RESULT_OK only if isSend is set.
					quit(true);
			}
		});
	}
	

	private View.OnClickListener btnBackClOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns RESULT_OK when a recording has finished and 0 otherwise.
			if(isSend){
				quit(true);
			}else{
				quit(false);
			}
		}
	};
	// 点击完成
	private View.OnClickListener btnFinishClOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			quit(true);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While the recording panel is shown the back key is swallowed, matching the title
				// back button hidden in state 1, so a recording in progress can't be left this
				// way.
				if(layout_recoding.getVisibility() == View.VISIBLE){
					return true;
				}
				if(isSend){
					quit(true);
				}else{
					quit(false);
				}
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows one panel per state: 4 listening, 3 failed, 2 recorded, 1 recording, any other value
	 * the start panel. State 1 hides the title back button and the others show it.
	 */
	private void setRecodeViews(int recodestate){
		if(recodestate==4){
			layout_Listening.setVisibility(View.VISIBLE);
			layout_recod_start.setVisibility(View.GONE);
			layout_recoding.setVisibility(View.GONE);
			layout_listen.setVisibility(View.GONE);
			layout_fail.setVisibility(View.GONE);
			btnTitleBack.setVisibility(View.VISIBLE);

			// Restarts the GIF from its first frame and lets it loop up to 100 times while
			// playback runs.
			gifListeningDrawable.reset();
			gifListeningDrawable.setLoopCount(100);
		}else if(recodestate==3){//失败
			
			layout_Listening.setVisibility(View.GONE);
			layout_recod_start.setVisibility(View.GONE);
			layout_recoding.setVisibility(View.GONE);
			layout_listen.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
			btnTitleBack.setVisibility(View.VISIBLE);
			
		}else if(recodestate==2){//录音完成
			
			layout_Listening.setVisibility(View.GONE);
			layout_recod_start.setVisibility(View.GONE);
			layout_recoding.setVisibility(View.GONE);
			layout_listen.setVisibility(View.VISIBLE);
			btnTitleBack.setVisibility(View.VISIBLE);
			// From this state on, the title-right button is labelled confirm and calls quit(true).
			tvTitleRight.setText(LangComm.getString("confirm"));
			
		}else if(recodestate==1){//录音中
			
			layout_Listening.setVisibility(View.GONE);
			layout_recod_start.setVisibility(View.GONE);
			layout_recoding.setVisibility(View.VISIBLE);
			layout_listen.setVisibility(View.GONE);
			btnTitleBack.setVisibility(View.GONE);
			
		}else{//默认
			
			layout_Listening.setVisibility(View.GONE);
			layout_recod_start.setVisibility(View.VISIBLE);
			layout_recoding.setVisibility(View.GONE);
			layout_listen.setVisibility(View.GONE);
			btnTitleBack.setVisibility(View.VISIBLE);
			
		}
	}
	private void quit(boolean issend){
		// Clears the polling flag first, so the next poll thread started returns at its first
		// check instead of sending another request.
		Th_Handler_CheckMsgStop();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (issend) {
			// RESULT_OK is returned only when a recording has finished; otherwise the result is 0,
			// the value of RESULT_CANCELED.
			setResult(isSend?RESULT_OK:0, intent);
			finish();
		}else{
			setResult(0, intent);
			finish();
		}
	}	
	
	private void StartRecord806N(){

	}

	private void showAddRecordNoticeDialog(){
		StartRecord806N();
	}
	/**
	 * Starts a D2 recording; only retcode 20000 moves on, switching to the recording panel and
	 * handing the ckey to the handler for polling.
	 */
	private void Th_StartRecord(final String uid, final String token)
	{
		DevBiz.GetD2StartRecord(Constant.NET_BASE_URL, uid, token, new MyNetBack() {
			@Override
			public boolean onFail(int errCode, String errMsg) {
				LgqLogPlus.e("开始录音失败---"+errCode);
				mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
				// On failure the error is toasted and the progress closed; the start panel stays
				// shown.
				HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
				return false;
			}

			@Override
			public void onSuccess(Object result) {
				D2JsonBean.CommonMsg object = (D2JsonBean.CommonMsg) result;
				LgqLogPlus.e("开始录音成功了？？==="+MyByteUtil.parseObjToJsonStr(object));
				if (object != null) {
					MLog.i(TAG,"ckey["+object.getRetcode()+"]");
					// Any retcode other than 20000 closes the progress and shows a generic error
					// toast.
					int code = Integer.valueOf(object.getRetcode());
					if (code==20000){
						setRecodeViews(1);
						String ckey = object.getCkey();
						Message message = handler.obtainMessage();
						message.what = OPT_806N_AUDIORECORD_NET;
						Bundle bundle = new Bundle();
						bundle.putInt("code", code);
						// 0x75 tags this poll as the recording command, so its final result is
						// handled by that case under OPT_GETCKEY_RESP.
						bundle.putInt("cmd", 0x75);
						bundle.putString("ckey", ckey);
						message.setData(bundle);
						handler.sendMessage(message);
						
					}else{
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("http_error_unknow"));
					}
				
				}	
			}
		});
	}
	/**
	 * Asks an F11 device to play its clip (mode 3); on success shows the listening panel for
	 * shichang seconds, then the recorded panel. With shichang at 8, the switch back happens 8000
	 * ms later.
	 */
	private boolean StartListAudioF11(){
		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
			mProgressDialog.showProgress(LangComm.getString("loading"));
			F01Biz.StartAudioF11Dev(mDevice.getDeviceCode(), 3, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int errCode, String errMsg) {
					String info = "http_error_"+errCode;
					LgqLogPlus.e("播放录音吗---11-- "+info);
					HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					LgqLogPlus.e("开始播放录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(object));
					setRecodeViews(4);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setRecodeViews(2);
						}
					},shichang*1000);

				}
			});
		}

		return true;
	}
	/**
	 * F11 playback length in seconds; starts at 10 and is replaced by audioDuration each time
	 * AudioF11 succeeds.
	 */
	int shichang = 10;
	/**
	 * Asks whether the F11 device holds a recording, storing existStatus on mDevice through
	 * setIsGet807Audio and the duration in shichang; it changes no panel.
	 */
	private boolean AudioF11(){
		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
			mProgressDialog.showProgress(LangComm.getString("loading"));
			F01Biz.AudioF11Dev(mDevice.getDeviceCode(),  AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int errCode, String errMsg) {
					String info = "http_error_"+errCode;
					LgqLogPlus.e("有录音吗---11-- "+info);
					HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					return false;
				}

				@Override
				public void onSuccess(Object result) {
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					AudioBean object = (AudioBean) result;
					LgqLogPlus.e("有录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(object));
					int status = object.existStatus;
					shichang = object.audioDuration;
					LgqLogPlus.e("有录音吗--22--- "+status);
					mDevice.setIsGet807Audio(status);
				}
			});
		}

		return true;
	}
	/**
	 * F11 recording step: 1 ready, 2 recording, 3 stopped. Only StartAudioF11 and ENDAudioF11
	 * change it, and only on success.
	 */
	int kaisluyma =1;
	/**
	 * Starts recording on an F11 device (mode 1); on success sets kaisluyma to 2, shows the
	 * recording panel and schedules an automatic stop.
	 */
	private boolean StartAudioF11(){
		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
			mProgressDialog.showProgress(LangComm.getString("loading"));
			F01Biz.StartAudioF11Dev(mDevice.getDeviceCode(), 1,AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int errCode, String errMsg) {
					String info = "http_error_"+errCode;
					LgqLogPlus.e("有录音吗---11-- "+info);
					HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					kaisluyma = 2;
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					LgqLogPlus.e("开始录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(object));
					setRecodeViews(1);
					// Automatic stop after 10 seconds. If the user already stopped, kaisluyma is 3
					// and this does nothing; if a stop request failed it is still 2, so this tries
					// again.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (kaisluyma==2)
							ENDAudioF11();
						}
					},10000);


				}
			});
		}

		return true;
	}
	/**
	 * Stops an F11 recording (mode 2); on success sets kaisluyma to 3 and isSend to true, shows
	 * the recorded panel, then calls AudioF11 so shichang holds the new clip's duration before the
	 * user listens.
	 */
	private boolean ENDAudioF11(){
		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
			mProgressDialog.showProgress(LangComm.getString("loading"));
			F01Biz.StartAudioF11Dev(mDevice.getDeviceCode(), 2, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int errCode, String errMsg) {
					String info = "http_error_"+errCode;
					LgqLogPlus.e("结束录音吗---11-- "+info);
					HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					kaisluyma = 3;
					isSend = true;
					mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
					LgqLogPlus.e("结束录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(object));
					setRecodeViews(2);
					// The one-second wait runs inside the callback, after the panel switch and
					// before the status query.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					AudioF11();

				}
			});
		}

		return true;
	}
	private void Play806NAudio(){

	}

	/**
	 * Re-record clears both flags and hides the bottom panel.
	 */
	private View.OnClickListener btnReRecordOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isSend = false;
			isRecorded = false;
			if(pancel_bottom_btn!=null){
				pancel_bottom_btn.setVisibility(View.GONE);
			}
		}
	};
	private View.OnClickListener btnClickCicleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isRecorded){
				Play806NAudio();
			}else{
				showAddRecordNoticeDialog();
			}
		}
	};

	/**
	 * mHandler only runs the delayed panel switches; handler below receives the D2 flow messages.
	 * Both run on the main looper.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Receives three message kinds, all sent from network callbacks: the start result, the final
	 * polled ckey result and the play result.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			byte[] data = b.getByteArray("data");

			switch (msg.what) {
				case OPT_806N_AUDIORECORD_NET:
				{
					int code = b.getInt("code");
					int cmd = b.getInt("cmd");
					// The sender posts this message only with code 20000, so this starts polling
					// with 15 attempts; a missing ckey just closes both dialogs.
					if(code == 20000){
						String ckey = b.getString("ckey");
						if (ckey != null) {
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext),ckey, 15);
						} else {
							showLoginProgressDlg(false);
							mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						}
					}else if(code == 1){
						showLoginProgressDlg(false);
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
					}else if(code == 20008){
						showLoginProgressDlg(false);
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
					}else{
						showLoginProgressDlg(false);
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
					}
				}
					break;
				case OPT_GETCKEY_RESP:
				{
					int code = b.getInt("code");
					int cmd = b.getInt("cmd");
					showLoginProgressDlg(false);
					MLog.i(TAG, "respcmd["+cmd+"]code["+code+"]");
					// cmd names the request the polled result belongs to; results with any other
					// cmd, such as the 0 from a play request, change nothing here.
					switch (cmd) {
						case 0x75://录音
							
							// Only result code 10 counts as recorded; any other code shows the
							// failure panel.
							if(code == 10){//录音启动成功
								setRecodeViews(2);
								isRecorded = true;
								isSend = true;
							}else{
								setRecodeViews(3);
							}
							break;
							
						case 0x6b:
							break;
						case 0x6c:
							mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
							if(code == 11){
								AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
							}else if(code == 10){
							}else if(code == 15){
								AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
							}else if(code == 16){
							}else if(code == 20008){
								AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
							}else if(code == 20001){
								String errinfo = String.format(LangComm.getString("Failed____"),code);
								AppToast.showWrong(D2AddRecorder806eActivity.this, errinfo);
							}else{
								String errinfo = String.format(LangComm.getString("Failed____"),code);
								AppToast.showWrong(D2AddRecorder806eActivity.this, errinfo);
							}
							break;
						default:
							break;
					}
				}
					break;
				case OPT_PLAYAUDIOLISTFROM_NET:
				{
					int code = b.getInt("code");
					if(code == 20000){

						// Play accepted: the listening panel shows for a fixed 10 seconds, not
						// shichang, while the result is polled.
						setRecodeViews(4);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setRecodeViews(2);
							}
						},10000);
						
						String ckey = b.getString("ckey");
						// The play message carries no cmd, so this reads Bundle's default of 0 and
						// the polled result falls to the default case.
						int cmd = b.getInt("cmd");
						if (ckey != null) {
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(D2AddRecorder806eActivity.this.mContext),ckey, 15);
						} else {
							showLoginProgressDlg(false);
							mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						}
					}else if(code == 20008){
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
					}else if(code == 20001){
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						String errinfo = String.format(LangComm.getString("Failed____"),code);
						AppToast.showWrong(D2AddRecorder806eActivity.this, errinfo);
					}else{
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
						String errinfo = String.format(LangComm.getString("Failed____"),code);
						AppToast.showWrong(D2AddRecorder806eActivity.this, errinfo);
					}
				}
					break;
			}
			super.handleMessage(msg);
		};
	};
	
	private ProgressDialog mLoginProgressDialog = null;
	
	/**
	 * Every call in this class passes false, so this only dismisses; it does nothing before
	 * InitLoginProgressDlg has run.
	 */
	private void showLoginProgressDlg(boolean bShow)
	{
		if(mLoginProgressDialog == null)
			return;
		
		if (bShow) {
			mLoginProgressDialog.show();
		} else {
			mLoginProgressDialog.dismiss();
		}
	}
	
	/**
	 * A second call reuses the existing dialog and only sets its text and style again; the user
	 * cannot cancel it.
	 */
	private void InitLoginProgressDlg()
	{
		if(mLoginProgressDialog == null)
			mLoginProgressDialog = new ProgressDialog(this);
			
		mLoginProgressDialog.setMessage(LangComm.getString("Recording"));
		mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoginProgressDialog.setIndeterminate(false);
		mLoginProgressDialog.setCancelable(false);
		mLoginProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}
	
	
	/**
	 * Message what ids for handler: start result, polled ckey result, play result.
	 */
	private final static int OPT_806N_AUDIORECORD_NET = 72;
	private final static int OPT_GETCKEY_RESP = 73;
	private final static int OPT_PLAYAUDIOLISTFROM_NET = 74;
	
	/**
	 * Checked at the start of each poll thread; set true just before polling starts and false by
	 * quit.
	 */
	private boolean Th_Handler_CheckMsgRunning = false;
	private void Th_Handler_CheckMsgStop()
	{
		Th_Handler_CheckMsgRunning = false;
	}
	/**
	 * Polls the ckey result from a new thread each time, about a second apart, recursing while the
	 * server says to continue. checktimes counts attempts left: starting at 15, the call with
	 * checktimes 1 computes remaintime 0 and posts its result, so at most 15 requests are made.
	 * The random parameter carries the user token.
	 */
	private void Th_Handler_CheckMsgV2(final int cmd,final String uid, final String random, final String ckey, final int checktimes)
	{
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if(Th_Handler_CheckMsgRunning == false)
				{				
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, uid, ckey, random, new MyNetBack(){

					@Override
					public boolean onFail(int errCode,String errMsg)
					{
						// A failed request ends polling without posting to handler, so the panels
						// stay as they were.
						mProgressDialog.dismiss(D2AddRecorder806eActivity.this);// 关闭进度条
						HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
						return false;
					}

					@Override
					public void onSuccess(Object result)
					{
						D2JsonBean.CkeyResp object = (D2JsonBean.CkeyResp) result;
						// A null body also ends polling without a message.
						if(object == null)
							return;
						int code = object.getRescode();
						int retcode = object.getRetcode();
						int remaintime = checktimes - 1;
						int conntinue = D2FeedSetMainCartoonActy.isConntinue(code);
						MLog.i("D2Deviceinfo", "int["+object.getMsg()+"]msg["+cmd+"]remait["+remaintime+"]");
						// keep polling while attempts remain and the result says to continue
						if(remaintime > 0 && conntinue == 1){
							Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(D2AddRecorder806eActivity.this.mContext), ckey, remaintime);
						}else{
							// When attempts run out while the server still says continue, the last
							// code is still posted and handled as a final result; for 0x75 that
							// shows the failure panel unless the code is 10.
							String resp = "";
							if(object.getMsg() != null){
								resp = object.getMsg().toString();
							}
							Message message = handler.obtainMessage();
							message.what = OPT_GETCKEY_RESP;
							Bundle bundle = new Bundle();
							bundle.putInt("code", code);
							bundle.putInt("cmd", cmd);
							bundle.putString("resp", resp);
							// This is the attempt count of the current call, not the remaining
							// count.
							bundle.putInt("checktimes", checktimes);
							message.setData(bundle);
							handler.sendMessage(message);
						}	
					}					
				});
			}
		});
		th.start();
	}

	//开启播放录音列表
	private void Th_PlayAudioList(String uid, String token, final int index ){
		// Runs the play request on its own thread; no progress is shown first, and a failure only
		// toasts.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				DevBiz.GetD2PlayAudio(Constant.NET_BASE_URL, uid, String.valueOf(index), token, new MyNetBack() {
					@Override
					public boolean onFail(int errCode, String errMsg) {
						HttpToast.ToastDefault(D2AddRecorder806eActivity.this,errCode,errMsg);
						return false;
					}

					@Override
					public void onSuccess(Object result) {
						D2JsonBean.CommonMsg object = (D2JsonBean.CommonMsg) result;
						if (object != null) {
							MLog.i(TAG,"ckey["+object.getRetcode()+"]");
							int code = Integer.valueOf(object.getRetcode());
							if (code==20000){
								String ckey = object.getCkey();
								Message message = handler.obtainMessage();
								message.what = OPT_PLAYAUDIOLISTFROM_NET;
								Bundle bundle = new Bundle();
								bundle.putInt("code", code);
								bundle.putString("ckey", ckey);
								message.setData(bundle);
								handler.sendMessage(message);
							}else{
								mProgressDialog.dismiss(D2AddRecorder806eActivity.this);
								AppToast.showWrong(D2AddRecorder806eActivity.this, LangComm.getString("device_no_online"));
							}
						}
					}
				});
			}
		});
		th.start();
	}


	/**
	 * Index of the clip asked for by the D2 play request.
	 */
	private int DEFAULT_806N_SELECT_INDEX = 1;

	/**
	 * Exposes the handler that receives the D2 flow messages.
	 */
	@Override
	public Handler getHandler() {

		return handler;
	}
}
