package com.selnerel.platform.feeder.activity;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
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
 * Live view screen for one camera, found by mDevUID. It drives PTZ movement, listen and talk
 * audio, video quality and landscape controls for mSelectedChannel.
 */
public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements
        ViewSwitcher.ViewFactory, IRegisterIOTCListener,
        MRegisterMonitiorListener, PlatformActionListener {
    private String mDevUID;
    private MyCamera mCamera = null;
    private int mSelectedChannel = 0;
    private boolean mIsRecording = false;
    /**
     * Listening and speaking are kept mutually exclusive by the click handlers; at most one of
     * these flags is true.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;


    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;

    /**
     * True once the user switched to landscape with the mode button, false after the minimise
     * button.
     */
    private boolean bManualLand = false;


    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;


    private ImageButton btnMinLand = null;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;



    private boolean bShowSetting = false;
    public DeviceInfo mDeviceInfo;

    private boolean isGetManualRecorderResp = false;


    // Pressing starts moving the camera in one direction, releasing sends direction 0 to stop it
    private View.OnTouchListener btnPtzRightTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The camera is looked up again on every touch and written back into mCamera, so the
            // listen and talk buttons later act on whichever instance this lookup found.
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    // Only the first byte differs between the four direction buttons (6 here); the
                    // release path sends 0 with the same remaining bytes.
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                // The PTZ image is hidden on press and shown on release even when no command was
                // sent because the session or channel was down.
                HidePtzImg();

            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }

            // Returning false leaves the event unconsumed, so the view's own pressed state and
            // click handling still run.
            return false;
        }
    };

    /**
     * Same press/release pattern as the right button, with 1 as the first byte.
     */
    private View.OnTouchListener btnPtzUpTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    /**
     * Same press/release pattern as the right button, with 2 as the first byte.
     */
    private View.OnTouchListener btnPtzDownTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    /**
     * Same press/release pattern as the right button, with 3 as the first byte.
     */
    private View.OnTouchListener btnPtzLeftTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    private View.OnClickListener btnBack2MainClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            quit();
        }
    };

    private View.OnClickListener btnListenLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Non-owners are refused only when a listen permission exists and disallows it; a null
            // listen entry lets them through. Owners (isOwner == 1) are never checked. mDeviceInfo
            // and its permission object are dereferenced unconditionally, so both must be set
            // before this can be clicked.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                // Message 1 goes to the handler and nothing else runs, so no audio or icon state
                // changes on refusal.
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if ((mCamera != null) && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {

                    // Speaking is stopped before listening starts, so mIsListening and mIsSpeaking
                    // are never both true after any of these handlers.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                    mIsListening = true;
                    mIsSpeaking = false;

                    btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    int drawableRes_talk;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));

                } else {
                    // The current recording flag is passed through to stopListening.
                    mCamera.stopListening(mSelectedChannel, mIsRecording,false);
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;


                    int drawableRes_listen;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_listen = R.drawable.pw_listen_new_night;
                    } else {
                        drawableRes_listen = R.drawable.pw_listen_new;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes_listen));
                    int drawableRes_talk;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));
                }
            }
        }
    };


    private View.OnClickListener btnTalkLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if ((mCamera != null) && (mCamera.isChannelConnected(mSelectedChannel))) {
                if (mIsSpeaking) {

                    // Stopping from the talk button ends both listening and speaking and resets
                    // both icons, so the user returns to the fully idle state.
                    mCamera.stopListening(mSelectedChannel, mIsRecording,false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;

                    int drawableRes;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes = R.drawable.pw_listen_new;
                    } else {
                        drawableRes = R.drawable.pw_listen_new_night;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes));

                    int drawableRes_talk;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));
                } else {
                    // Listening is stopped before speaking starts, the mirror of the listen
                    // button, keeping the two modes exclusive.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.startSpeaking(mSelectedChannel);


                    mIsSpeaking = true;
                    mIsListening = false;

                    ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Speaking"), 0);
                    btnTalkLand.setImageResource(R.drawable.pw_talking_new);

                    int drawableRes;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes = R.drawable.pw_listen_new;
                    } else {
                        drawableRes = R.drawable.pw_listen_new_night;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes));
                }

            }
        }
    };

    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Orientation is only requested when it differs, avoiding a redundant request for the
            // current one.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // bManualLand must be updated before the call below, which receives it as its
            // argument.
            bManualLand = true;

            AppUtils.screenPorAndLandShow(LyLivePetViewDs01NewActivity.this, bManualLand);

        }
    };

    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Cleared before the call below so the layout is applied for portrait.
            bManualLand = false;

            AppUtils.screenPorAndLandShow(LyLivePetViewDs01NewActivity.this, bManualLand);

        }
    };

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Exactly one quality button is highlighted blue and the other two set to white; this
            // one passes 1 to changeVideoQuality.
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(1);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            // Highlights the middle button and passes 3.
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            // Highlights the low button and passes 5.
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
            changeVideoQuality(5);
        }
    };

    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // bShowSetting records which way the next tap goes; each tap flips it and toggles the
            // radio group and minimise button together.
            if (!bShowSetting) {
                pancel_headlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                btnMinLand.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                btnMinLand.setVisibility(View.GONE);
                bShowSetting = false;
            }
        }
    };



}
