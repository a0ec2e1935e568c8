package com.selnerel.platform.feeder.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener {

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private MyCamera mCamera = null;
	private String mDevUID;
	private DeviceInfo mDevice = null;
	private int mFilpMode = -1;
	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private int nCameraStatus = 0;
	private int nProgres = 0;
	private boolean isFirstHandle = false;
	private LinearLayout panel_bottomlive_land = null;
	private RelativeLayout pancel_headlive_land = null;
	private LinearLayout pancel_radiogroup_land = null;

	private int nScreenMode = 0;

	private ImageButton btnMirrorUdLand = null;
	private ImageButton btnMirrorLrLand = null;
	private ImageButton btnTalkLand = null;
	private ImageButton btnListenLand = null;
	private ImageButton btnRecordLand = null;
	private ImageButton btnMinLand = null;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	private Chronometer chr_recording_timer;

	
	/**
	 * -1 means not yet known. No quality request is sent while it holds that value.
	 */
	private int mVideoQuality = -1;
	
	private boolean bShowSetting = false;

	private int mSelectedChannel;

	private SoundPool sp ;
	private HashMap<Integer, Integer> spMap;

	private LinearLayout pancel_record_timer;
	private ImageButton btnRecord;

	private int record_running_time = 0;
	private boolean isShow;

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel,
			final int resultCode) {
		// Events from other cameras or channels are dropped. The result code travels as the
		// message's what, and the channel travels in the bundle.
		if (mCamera == camera && avChannel == mSelectedChannel) {

			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);

			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
		if (mCamera == camera) {

			Bundle bd = new Bundle();

			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		if (mCamera == camera) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			bd.putByteArray("data", data);

			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	private int mRecvFrameCount;
	private int mDispFrameCount;
	private int nExtraEventType = 0;
	@Override
	public void receiveExtraInfo(Camera camera, int avChannel, int nExtraMsgType, int mRecvFrameCount, int mDispFrameCount) {
		if (mCamera == camera && avChannel == mSelectedChannel) {
			this.nExtraEventType = nExtraMsgType;
			this.mRecvFrameCount = mRecvFrameCount;	
			this.mDispFrameCount = mDispFrameCount;

			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			// Extra event types 1, 2 and 3 become handler messages 102, 104 and 105. Any other
			// type is still sent, with what left at 0 from obtainMessage.
			if(nExtraEventType == 1){
				msg.what = 102;
			}else if(nExtraEventType == 2){
				msg.what = 104;
			}else if(nExtraEventType == 3){
				msg.what = 105;
			}
			msg.setData(bd);
			handler.sendMessage(msg);

			// Runs once, on the first callback that reports displayed frames, because
			// firstFrameHandle sets isFirstHandle. The count used here is the parameter, which
			// matches the field just assigned.
			if(mDispFrameCount != 0 && isFirstHandle == false){
				firstFrameHandle();
			}
		}
	}

	public void ShowLinearInfo(){
		if(txtConnectionStatus != null){
			txtConnectionStatus.setVisibility(View.VISIBLE);
		}
		if(txtFrameRate != null){
			txtFrameRate.setVisibility(View.VISIBLE);
		}
		if(txtBitRate != null){
			txtBitRate.setVisibility(View.VISIBLE);
		}
		if(txtResolution != null){
			txtResolution.setVisibility(View.VISIBLE);
		}
		if(txtFrameCount != null){
			txtFrameCount.setVisibility(View.VISIBLE);
		}
		if(txtIncompleteFrameCount != null){
			txtIncompleteFrameCount.setVisibility(View.VISIBLE);
		}
		if(txtConnectionMode != null){
			txtConnectionMode.setVisibility(View.VISIBLE);
		}
		if(txtOnlineNumber != null){
			txtOnlineNumber.setVisibility(View.VISIBLE);
		}
		if(txtNetQuality != null){
			txtNetQuality.setVisibility(View.VISIBLE);
		}
	}

	public void HideLinearInfo(){
		if(txtConnectionStatus != null){
			txtConnectionStatus.setVisibility(View.GONE);
		}
		if(txtFrameRate != null){
			txtFrameRate.setVisibility(View.GONE);
		}
		if(txtBitRate != null){
			txtBitRate.setVisibility(View.GONE);
		}
		if(txtResolution != null){
			txtResolution.setVisibility(View.GONE);
		}
		if(txtFrameCount != null){
			txtFrameCount.setVisibility(View.GONE);
		}
		if(txtIncompleteFrameCount != null){
			txtIncompleteFrameCount.setVisibility(View.GONE);
		}
		if(txtConnectionMode != null){
			txtConnectionMode.setVisibility(View.GONE);
		}
		if(txtOnlineNumber != null){
			txtOnlineNumber.setVisibility(View.GONE);
		}
		if(txtNetQuality != null){
			txtNetQuality.setVisibility(View.GONE);
		}
	}
	/**
	 * Levels of 20 and up read as good, 7 to 19 as normal, and anything below 7, including
	 * negatives, as bad. For example, 12 gives normal.
	 */
	private String changeNetLevel(int level){
		if(level >= 20){
			return getString(R.string.quality_lev_good);
		}else if(level >= 7 && level < 20){
			return getString(R.string.quality_lev_normal);
		}else {
			return getString(R.string.quality_lev_bad);
		}
	}

	private TextView txtConnectionStatus;
	private TextView txtFrameRate;
	private TextView txtBitRate;
	private TextView txtIncompleteFrameCount;
	private TextView txtOnlineNumber;
	private TextView txtResolution;
	private TextView txtFrameCount;
	private TextView txtNetQuality;
	private TextView txtConnectionMode;
	@Override
	public View makeView() {
		return new TextView(this);
	}	

	/**
	 * Moves camera status from 0 to 1 only. Message 103 is posted only while nProgres is 1 and
	 * always names channel 0. The flag is set either way, so this runs at most once.
	 */
	public void firstFrameHandle(){

		if (nCameraStatus == 0) {
			nCameraStatus = 1;
		}

		if(nProgres == 1) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel",  0);
			Message msg = handler.obtainMessage();
			msg.what = 103;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
		isFirstHandle = true;
	}

	private void initMirrorBtn() {

		if (btnMirrorLrLand == null || btnMirrorUdLand == null) return;

		// Mode 1 lights the up-down mirror, 2 the left-right mirror, and 3 both. Any other value,
		// including the initial -1, leaves both icons unchanged.
		if(mFilpMode == 0){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
		}else if (mFilpMode == 1){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
		}else if(mFilpMode == 2){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
		}else if(mFilpMode == 3){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
		}
	}

	private void initLandAudioBtn() {
		if(mIsSpeaking){
			if(btnTalkLand != null){
				btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
			}
		}

		if(mIsListening){
			if(btnListenLand != null){
				btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
			}
		}
	}

	private void initStreamQuality(){
		if(btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) return;
		
		// Quality 5 highlights low, 2 to 4 highlight mid, and 0 or 1 highlight high. The initial
		// -1 or any other value leaves the colours as they are.
		if(mVideoQuality == 5){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
		}else if(mVideoQuality == 2 || mVideoQuality == 3 || mVideoQuality == 4){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
		}else if(mVideoQuality == 1 || mVideoQuality == 0){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
		}
	}
	/**
	 * Refetches the camera by UID on every call. Any running recording is saved and the stream
	 * stopped even when the quality does not change. The change request goes out only once
	 * mVideoQuality is known (not -1) and differs from the target, so mDevice must be set by then.
	 */
	private void changeVideoQuality(final int targetQuality) {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null) return;
		if (mCamera.isSessionConnected() == false) return;

		SaveRecord();
		StopVideoStream();

		if(mVideoQuality != -1 )
		{
			if(mVideoQuality != targetQuality)
			{
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) targetQuality));
				mVideoQuality = targetQuality;
			}
		}
	}

	private void HidePancelInfoLand() {
		if (nScreenMode == 1 && panel_bottomlive_land != null && pancel_headlive_land != null) {
			btnMinLand.setVisibility(View.GONE);
			panel_bottomlive_land.setVisibility(View.GONE);
			pancel_radiogroup_land.setVisibility(View.GONE);
		}
	}

	private boolean bShowPtz = false;
	private ImageButton btnPtzLeft = null;
	private ImageButton btnPtzRight = null;
	private ImageButton btnPtzUp = null;
	private ImageButton btnPtzDown = null;

	private void HidePtzImg() {
		if (nScreenMode == 2) {
			// INVISIBLE keeps the buttons' layout space, unlike GONE.
			if(btnPtzDown != null){
				btnPtzDown.setVisibility(View.INVISIBLE);
			}
			if(btnPtzLeft != null){
				btnPtzLeft.setVisibility(View.INVISIBLE);
			}
			if(btnPtzUp != null){
				btnPtzUp.setVisibility(View.INVISIBLE);
			}
			if(btnPtzRight != null){
				btnPtzRight.setVisibility(View.INVISIBLE);
			}
			bShowPtz = false;
		}
	}
	/**
	 * 初始化声音
	 */
	private void initSound(){
		// At most one stream at a time, so a new play can cut off one still sounding.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
	}

	public void playSounds(int sound, int loop){
		AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Plays at the media stream's current share of its maximum. For example, volume 6 of 15
		// gives 0.4 for both channels.
		float volumnRatio = volumnCurrent/audioMaxVolumn;

		if(spMap == null){
			initSound();
		}

		// The sound must be a key loaded by initSound, which loads only 1. Any other key yields
		// null and fails on unboxing.
		sp.play(spMap.get(sound), volumnRatio, volumnRatio ,1 ,loop ,1);
	}

	@Override
	public void receiveMonitorInfo(int monId, int eventId, int pointCount) {

		// Taps are ignored in screen mode 2. Otherwise each call flips the overlay between shown
		// and hidden.
		if (nScreenMode == 2) {
			return;
		}
		if (bShowSetting == false) {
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


	@Override
	public List<Handler> getHandlers() {
		List<Handler> handlers = new ArrayList<Handler>();
		handlers.add(handler);
		handlers.add(mMessageHandler);
		handlers.add(mHandler);
		return handlers;
	}

	
	private ProgressDialog mRecordProgressDialog = null;
	

	private void showProgressDlg(boolean isShow) {
		if (mRecordProgressDialog != null) {
			if (isShow) {
				mRecordProgressDialog.show();

			} else {
				mRecordProgressDialog.dismiss();

			}
		}
	}

	private void InitProgressDlg() {
		// Reuses an existing dialog. showProgressDlg does nothing until this has run once.
		if (mRecordProgressDialog == null) {
			mRecordProgressDialog = new ProgressDialog(this);
		}
		mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mRecordProgressDialog.setIndeterminate(false);
		mRecordProgressDialog.setCancelable(true);
	}

	private void RecTimerShow() {
		if (pancel_record_timer != null) {
			pancel_record_timer.setVisibility(View.VISIBLE);
		}
		if (chr_recording_timer != null) {
			chr_recording_timer.setVisibility(View.VISIBLE);
		}

	}

	private void HideTimerHide() {
		if (pancel_record_timer != null) {
			pancel_record_timer.setVisibility(View.GONE);
		}

		if (chr_recording_timer != null) {
			chr_recording_timer.setVisibility(View.GONE);
		}
	}

	private boolean isTimerRuning = false;

	/**
	 * The base is set to now, so the display starts from zero. record_running_time is reset even
	 * when the timer is already running.
	 */
	private void TimerHandleStart() {
		if (chr_recording_timer == null)
			return;
		record_running_time = 0;
		if (isTimerRuning == false) {
			RecTimerShow();

			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			chr_recording_timer.start();
			isTimerRuning = true;
		}
	}
	
	/**
	 * Back-dates the base so the display resumes at the elapsed time, so 75 seconds shows 01:15.
	 * Unlike TimerHandleStart, it keeps record_running_time.
	 */
	private void TimerHandleStartOnChange(final int sencond) {
		if (chr_recording_timer == null)
			return;

		if ((isTimerRuning == false) && (chr_recording_timer != null)) {
			RecTimerShow();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime() - (sencond * 1000L));
			chr_recording_timer.start();
			isTimerRuning = true;
		}
	}

	/**
	 * Stops the count but leaves the timer on screen, unlike TimerHandlerStop, which also hides
	 * it.
	 */
	private void TimerHandleStopOnChange() {
		if (chr_recording_timer == null)
			return;

		if ((isTimerRuning == true) && (chr_recording_timer != null)) {
			chr_recording_timer.stop();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			isTimerRuning = false;
		}
	}

	private void TimerHandlerStop() {
		if (chr_recording_timer == null)
			return;

		if (isTimerRuning == true && chr_recording_timer != null) {
			HideTimerHide();
			chr_recording_timer.stop();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			isTimerRuning = false;
		}
		// Reset whether or not the timer was running.
		record_running_time = 0;
		
	}
	
	private void HideTimerHandler() {
		HideTimerHide();
	}

	/**
	 * The portrait button takes precedence. The landscape button is updated only when btnRecord is
	 * absent.
	 */
	private void notifyRecordingBtn() {
		if (mIsRecording) {
			if(btnRecord != null){
				btnRecord.setImageResource(R.drawable.pw_recording_new);
			}else if(btnRecordLand != null){
				btnRecordLand.setImageResource(R.drawable.pw_recording_new);
			}
		} else {
			if(btnRecord != null){
				int record_img = R.drawable.pw_record_new;
				if(AppUtils.getDarkModeStatus(mContext)){
					record_img = R.drawable.pw_record_new_night;
				}
				btnRecord.setImageResource(record_img);
			}else if(btnRecordLand != null){
				int record_img = R.drawable.pw_record_new;
				if(AppUtils.getDarkModeStatus(mContext)){
					record_img = R.drawable.pw_record_new_night;
				}
				btnRecordLand.setImageResource(record_img);
			}
		}
	}

	/**
	 * Does nothing until isShow is set. startShow runs on its own thread, and refreshUi does not
	 * wait for it to finish.
	 */
	private void StartCameraShow() {
		if(!isShow){
			return;
		}
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		
		if (mCamera == null || mDevice == null) {
			return;
		}

		Thread thread = new Thread(new Runnable() {
			public void run() {
				mCamera.startShow(mSelectedChannel, LyLivePetViewDs01NewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
			}
		});
		thread.start();

		refreshUi();
	}

	private void BroadcastSysNewPhoto(Context context, String filepath) {
		// Asks the media scanner to index the new file so it appears in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(filepath);
		Uri contentUri = Uri.fromFile(f);
		intent.setData(contentUri);
		context.sendBroadcast(intent);
	}

	private void StopVideoStream() {
		if (mCamera != null) {
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
		}
	}

	private boolean bNoNeedRoadCamera = false;
	private void ResetLiveCamera() {
		if (mCamera != null) {
			bNoNeedRoadCamera = false;
			// After this, mCamera is null, so the identity checks in the receive callbacks reject
			// any late event.
			mCamera.unregisterIOTCListener(this);
			mCamera = null;
			mDevice = null;
		}
	}
}
