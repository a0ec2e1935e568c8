/*
 * Lets the user make a device play its recorded audio, and shows a listening animation while it
 * plays. The device is found from the intent's dev_uid. A click either calls
 * F01Biz.StartAudioF11Dev (model contains "F11") or requests DevBiz.GetD2PlayAudio. On retcode
 * 20000 that request posts to the main-thread handler, which shows the listening view and starts
 * polling DevBiz.GetD2GetCkeyResult with the returned ckey. Each polling attempt runs on its own
 * background thread while Th_Handler_CheckMsgRunning is true, and onDestroy clears that flag. Both
 * paths return to the record view after a delay: shichang seconds on the F11 path, or a fixed 10
 * seconds otherwise.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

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

public class D2RecorderAuditionActivity extends BaseActivity {
    /**
     * Set in initCreate from the device list by UID. Every use below checks it for null first, so
     * a missing device makes the F11 calls close the progress dialog and return early.
     */
    private DeviceInfo mDevice = null;

    private TextView tvlistening, tvStart;
    private ImageButton ibRecodStart;
    private LinearLayout layout_recod_start, layout_listening;
    private GifImageView gif_listening;
    private String mDevUID;
    private GifDrawable gifListeningDrawable;
    /**
     * Seconds the listening view stays up on the F11 path. It starts at 10 and is replaced by
     * audioDuration whenever AudioF11 succeeds, so StartListAudioF11 uses the duration from the
     * latest onResume query.
     */
    int shichang = 10;

    /**
     * Read at the start of each polling thread, before its one-second sleep. Clearing it makes any
     * thread that has not reached that check return without sending a request.
     */
    boolean Th_Handler_CheckMsgRunning = false;
    /**
     * Values of Message.what sent to handler: 7 carries the final ckey polling result, and 8
     * carries a successful play request.
     */
    public static final int OPT_GETCKEY_RESP = 7;
    public static final int OPT_PLAYAUDIOLISTFROM_NET = 8;

    /**
     * Used only to post the delayed runnables that switch back to the record view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Network callbacks and polling threads send messages here, so the view changes and dialog
     * dismissals they trigger run on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            byte[] bs = data.getByteArray("data");
            int cmdType = msg.what;

            switch (cmdType) {
                case OPT_PLAYAUDIOLISTFROM_NET:
                    int code8 = data.getInt("code");
                    int cmd = data.getInt("cmd");
                    // Only code 20000 changes the views. Th_PlayAudioList sends this message only
                    // for that code, so the check passes for every message it sends.
                    if (code8 == 20000) {
                        setRecodeViews(VIEW_LISTENG);
                        // The revert delay here is fixed at 10000 ms and does not use shichang.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRecodeViews(VIEW_RECODE);
                            }
                        }, 10000);
                        String ckey = data.getString("ckey");
                        if (ckey != null) {
                            // Must be set before the first poll starts, or that thread would see
                            // false and return at once. Polling uses command id 108 and allows at
                            // most 15 attempts.
                            Th_Handler_CheckMsgRunning = true;

                            Th_Handler_CheckMsgV2(108, mDevUID, AppUtils.getUserToken(mContext), ckey, 15);

                        } else {
                            // With no ckey there is nothing to poll, so the progress dialog is
                            // closed here instead of in the OPT_GETCKEY_RESP branch.
                            mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                        }
                    }
                    break;
                case OPT_GETCKEY_RESP:
                    int result = data.getInt("code");
                    int optCmd = data.getInt("cmd");
                    int rescode = data.getInt("rescode");
                    // Reached once, after the polling chain stops retrying. This is where the play
                    // request's progress dialog is normally closed.
                    mProgressDialog.dismiss(D2RecorderAuditionActivity.this);

                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the polling flag so polling threads that start their check after the activity is
        // gone return early.
        Th_Handler_CheckMsgStop();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_recorder_audition);
        mDevUID = getIntent().getStringExtra("dev_uid");
        // Resolves the device object from the global list using the UID passed in the intent.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        LgqLogPlus.e("试听录音。。。。。。 " + MyByteUtil.parseObjToJsonStr(mDevice));
        // Dark mode only makes the status bar translucent. Light mode on API 23 and above also
        // switches the bar icons to dark. Older versions get a solid black bar colour instead.
        if (AppUtils.getDarkModeStatus(D2RecorderAuditionActivity.this)) {
            AppUtils.translucentStatusBar(D2RecorderAuditionActivity.this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 沉浸式状态栏
                AppUtils.translucentStatusBar(D2RecorderAuditionActivity.this);
                // 更改状态栏图标、文字颜色
                AppUtils.StatusBarLightMode(D2RecorderAuditionActivity.this);
                AppUtils.setStatusBarLightMode(D2RecorderAuditionActivity.this, true);

            } else {
                StateAppBar.setStatusBarColor(D2RecorderAuditionActivity.this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For devMode 29 this runs on every resume, refreshing the recording-exists status and the
        // duration used by the F11 playback path.
        if (mDevice != null && mDevice.getDevMode() == 29) AudioF11();
    }

    @Override
    protected void initViews() {
        layout_recod_start = (LinearLayout) findViewById(R.id.layout_recod_start);
        ibRecodStart = (ImageButton) findViewById(R.id.ibRecodStart);
        tvStart = (TextView) findViewById(R.id.tvStart);
        layout_listening = (LinearLayout) findViewById(R.id.layout_listening);
        tvlistening = (TextView) findViewById(R.id.tvlistening);
        gif_listening = (GifImageView) findViewById(R.id.gif_listening);
        gif_listening.setImageResource(R.drawable.voice_listening);
        gifListeningDrawable = (GifDrawable) gif_listening.getDrawable();
        // The screen starts in the record state, with the listening layout hidden.
        setRecodeViews(VIEW_RECODE);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("audition"));
        tvStart.setText(LangComm.getString("recod_audition"));
        tvlistening.setText(LangComm.getString("recoder_listening"));

    }

    @Override
    protected void initListen() {
        ibRecodStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Models whose name contains "F11" use the F01Biz playback call. All other
                // devices, including a null device, go through the ckey request and polling path.
                if (mDevice != null && mDevice.getDevModel().contains("F11")) {
                    StartListAudioF11();
                } else {
                    Th_PlayAudioList(mDevUID, AppUtils.getUserToken(mContext));
                }
            }
        });
    }

    /**
     * Tags for setRecodeViews. Any other value leaves both layouts unchanged.
     */
    private static final int VIEW_LISTENG = 2;
    private static final int VIEW_RECODE = 1;

    /**
     * Shows progress, then stops early if there is no device code. Otherwise it asks the server to
     * start playback with argument 3. It returns true in every branch.
     */
    private boolean StartListAudioF11() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
            mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
            return true;
        }
        F01Biz.StartAudioF11Dev(mDevice.getDeviceCode(), 3, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                LgqLogPlus.e("开始播放录音吗--22-6-- " + MyByteUtil.parseObjToJsonStr(result));
                // Shows the listening animation and schedules the revert after shichang seconds.
                // For example, audioDuration 10 gives 10 × 1000 = 10000 ms.
                setRecodeViews(VIEW_LISTENG);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRecodeViews(VIEW_RECODE);
                    }
                }, shichang * 1000);
            }

            @Override
            public boolean onFail(int code, String msg) {
                String errorTag = "http_error_" + code;
                LgqLogPlus.e("有录音吗---11-- " + errorTag);
                HttpToast.ToastDefault(D2RecorderAuditionActivity.this, code, msg);
                mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                return false;
            }
        });
        return true;
    }

    /**
     * Asks the server whether the device holds a recording. Success stores existStatus on the
     * device object and the clip length in shichang. Failure shows a toast and keeps the previous
     * shichang.
     */
    private boolean AudioF11() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
            mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
            return true;
        }
        F01Biz.AudioF11Dev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                AudioBean bean = (AudioBean) result;
                LgqLogPlus.e("有录音吗--22-6-- " + MyByteUtil.parseObjToJsonStr(result));
                int existStatus = bean.existStatus;
                // This value is later multiplied by 1000 as the listening delay, so it is treated
                // as seconds.
                shichang = bean.audioDuration;
                LgqLogPlus.e("有录音吗--22--- " + existStatus);
                mDevice.setIsGet807Audio(existStatus);

            }

            @Override
            public boolean onFail(int code, String msg) {
                String errorTag = "http_error_" + code;
                LgqLogPlus.e("有录音吗---11-- " + errorTag);
                HttpToast.ToastDefault(D2RecorderAuditionActivity.this, code, msg);
                mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                return false;
            }
        });
        return true;
    }

    /**
     * Switches between the record button layout and the listening layout. Entering the listening
     * state restarts the GIF from its first frame with a loop count of 100.
     */
    private void setRecodeViews(int tag) {
        if (tag == VIEW_LISTENG) {
            layout_recod_start.setVisibility(View.GONE);
            layout_listening.setVisibility(View.VISIBLE);
            gifListeningDrawable.reset();
            gifListeningDrawable.setLoopCount(100);
        } else if (tag == VIEW_RECODE) {
            layout_recod_start.setVisibility(View.VISIBLE);
            layout_listening.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the listening layout is visible, the back key press is consumed, so the user
        // cannot leave until the delayed revert runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (layout_listening.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Th_Handler_CheckMsgStop() {
        Th_Handler_CheckMsgRunning = false;
    }


    /**
     * The second parameter carries the user token and is sent as the request's random value, with
     * "1" as the fixed third argument. The retcode string is parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException inside this callback. A null response does
     * nothing and leaves the progress dialog as it was.
     */
    private void Th_PlayAudioList(String devuid, String random) {
        DevBiz.GetD2PlayAudio(Constant.NET_BASE_URL, devuid, String.valueOf(1), random, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                HttpToast.ToastDefault(D2RecorderAuditionActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                D2JsonBean.CommonMsg msg = (D2JsonBean.CommonMsg) result;
                if (msg != null) {
                    int retcode = Integer.valueOf(msg.getRetcode());
                    if (retcode == 20000) {
                        String ckey = msg.getCkey();
                        Message m = handler.obtainMessage();
                        m.what = OPT_PLAYAUDIOLISTFROM_NET;
                        Bundle data = new Bundle();
                        data.putInt("code", retcode);
                        data.putString("ckey", ckey);
                        m.setData(data);
                        // Posting to handler moves the view changes and the start of polling onto
                        // the main thread.
                        handler.sendMessage(m);
                    } else {

                        mProgressDialog.dismiss(D2RecorderAuditionActivity.this);
                        AppToast.showWrong(D2RecorderAuditionActivity.this, LangComm.getString("http_error_unknow"));
                    }
                }


            }
        });
    }

    /**
     * Each call starts one thread that sleeps one second and then requests the ckey result. If
     * attempts remain and isConntinue(rescode) returns 1, the callback calls this method again
     * with times - 1. Otherwise it posts OPT_GETCKEY_RESP. Starting from 15 gives at most 15
     * requests, roughly a second apart plus request time.
     */
    private void Th_Handler_CheckMsgV2(int cmdid, String Devid, String random, String ckey, int times) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (!Th_Handler_CheckMsgRunning) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, Devid, ckey, random, new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {


                        // A failed request only shows a toast. The chain stops here without
                        // posting OPT_GETCKEY_RESP, so the progress dialog is not dismissed by
                        // polling.
                        HttpToast.ToastDefault(D2RecorderAuditionActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object result) {

                        D2JsonBean.CkeyResp msg = (D2JsonBean.CkeyResp) result;
                        if (msg == null) {
                            return;
                        }

                        int rescode = msg.getRescode();
                        int responseCode = msg.getRetcode();

                        // Counts this attempt. With times 1, remain is 0, so the result is posted
                        // whatever rescode says.
                        int remain = times - 1;
                        int i = D2FeedSetMainCartoonActy.isConntinue(rescode);
                        MLog.i("D2Deviceinfo", "int[" + msg.getMsg() + "]rescode[" + rescode + "]remait[" + remain + "]");
                        if (remain > 0 && i == 1) {
                            // Later attempts read mDevUID and fetch the token again rather than
                            // reusing the Devid and random parameters, while keeping the same
                            // ckey.
                            Th_Handler_CheckMsgV2(cmdid, mDevUID, AppUtils.getUserToken(mContext), ckey, remain);
                        } else {
                            Object msgStr = msg.getMsg();
                            String smsgStr = "";
                            if (msgStr != null) {
                                smsgStr = msgStr.toString();
                            }

                            Message m = handler.obtainMessage();
                            m.what = OPT_GETCKEY_RESP;
                            Bundle data = new Bundle();

                            data.putInt("code", responseCode);
                            data.putInt("cmd", cmdid);
                            data.putInt("rescode", rescode);
                            data.putString("resp", smsgStr);
                            // Holds the attempt count this call started with, including the
                            // attempt that produced the posted result.
                            data.putInt("checktimes", times);

                            m.setData(data);
                            handler.sendMessage(m);
                        }

                    }
                });
            }
        }).start();
    }

}
