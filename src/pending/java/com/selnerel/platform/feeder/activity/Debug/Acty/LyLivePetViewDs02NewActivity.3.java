package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

/**
 * Live view screen for one camera channel. Portrait and landscape have their own listen and talk
 * buttons, plus hold-to-move PTZ buttons, orientation switches and a quality selector. Every audio
 * handler here keeps mIsListening and mIsSpeaking from both being true.
 */
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {
    private ImageButton btnQuiet, btnTalk;
    private String mDevUID;
    private int mSelectedChannel;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private boolean mIsRecording = false, mIsListening = false, mIsSpeaking = false;
    private boolean bManualLand = false;
    private ImageButton btnTalkLand = null, btnListenLand = null;
    private Button btnHighQualityLand = null, btnMidQualityLand = null, btnLowQualityLand = null;
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {


        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            // With no camera or a disconnected channel the tap does nothing, not even an icon
            // update.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果正在监听， 则停止监听
                if (mIsListening) {

                    // The current recording flag is passed through. Every stop path in this class
                    // calls stopListening with these same arguments.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    // Speaking is stopped as well, so after this branch both flags are false and
                    // both buttons show their idle icons.
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;
                    // Idle icons follow dark mode. The active listening icon has no night variant.
                    btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    // Speaking is stopped before listening starts, so the two never run at the
                    // same time.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));

                    ToastView.centerShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("dev_Listening"));
                }
            }
        }


    };
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            // In portrait, talk goes through the audio permission check instead of toggling
            // speaking here.
            checkAudioPermission();
        }
    };
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                // Returning true consumes the touch, so snapClick never runs while the device
                // counts as offline.
                return true;
            }
            return snapClick(v, event);
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {


        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            toOpenVideo();
        }
    };
    private View.OnTouchListener btnPtzRightTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The camera is looked up again by UID from the shared list on every touch. mCamera is
            // overwritten even when that lookup gives null, which then turns the send into a
            // no-op.
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    // Pressing starts movement. Across the four direction listeners only the first
                    // byte of this payload differs: 6 right, 1 up, 2 down, 3 left.
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 6, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                // The PTZ image is hidden on press even when no command went out because the
                // session or channel is down.
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    // Release sends the same message with 0 as the first byte, the same for every
                    // direction. ACTION_CANCEL and ACTION_MOVE match neither branch, so they send
                    // nothing and leave the overlay alone.
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            // Returning false leaves the event to the button's own touch handling.
            return false;
        }
    };
    private View.OnTouchListener btnPtzUpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 1, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };
    private View.OnTouchListener btnPtzDownTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 2, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };
    private View.OnTouchListener btnPtzLeftTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 3, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }

    };


    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The orientation is only requested when it differs from the current request.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // bManualLand is set before screenPorAndLandShow because the call receives it.
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyLivePetViewDs02NewActivity.this, bManualLand);
        }
    };


    private View.OnClickListener btnListenLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the portrait buttons, there is no offline check here. Only the camera and
            // channel state decide whether anything happens.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果当前正在监听，则停止监听
                if (mIsListening) {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    // 否则不允许同时进行，先停止讲话，再开启监听
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                }
            }
        }
    };

    private View.OnClickListener btnTalkLandOnClickListener = new View.OnClickListener() {


        public void onClick(View v) {
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果当前正在讲话，则停止讲话
                if (mIsSpeaking) {
                    // Stopping a talk session also stops listening, which leaves both flags false.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    // 否则不允许同时进行，先停止监听，再开启讲话
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.startSpeaking(mSelectedChannel);
                    mIsSpeaking = true;
                    mIsListening = false;
                    ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Speaking"), Toast.LENGTH_SHORT);
                    // The talking icon has no dark-mode variant, while the reset listen icon does.
                    btnTalkLand.setImageResource(R.drawable.pw_talking);
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                }
            }
        }
    };


    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Cleared before screenPorAndLandShow is called with it, mirroring the landscape
            // switch.
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyLivePetViewDs02NewActivity.this, bManualLand);
        }
    };


    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The chosen quality is shown in blue and the other two are reset to white before the
            // change is requested.
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            // 1 is the value this button passes for high quality.
            changeVideoQuality(1);
        }
    };


}
