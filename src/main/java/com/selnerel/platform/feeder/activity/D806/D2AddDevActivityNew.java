/*
 * Runs the screen that joins a feeder to Wi-Fi. It reads the ssid, pwd and bssid extras and hands
 * them to a D2AddDevActivityImpl instance with connectDataBack as its callback, then switches
 * between the loading, success and failure panels as that callback reports progress and outcome.
 * On success it disables the on-screen back button, waits 3000 ms, stops the connection, calls
 * DevicesUtils.getInstance().delAllActivity() and posts an EBFragment event carrying the device
 * code. Back and retry stop the connection and finish with RESULT_CANCELED and a "from" extra. The
 * hotspot option also stops the connection, then launches LyNewFeedApGuideActivity for request
 * 1003, whose RESULT_OK extras are passed straight up to this screen's caller.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.LyNewFeedApGuideActivity;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class D2AddDevActivityNew extends BaseFatherAddDevicesActivity {
    private static final String TAG = "dcg";

    public static Context context;

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_problem;

    private LinearLayout ll_loading;
    private TextView tv_loading_tips;
    private TextView tv_progress;
    private ImageView iv_loading;
    private GifImageView gif_ball;
    private LinearLayout ll_success;
    private TextView tv_success_tips;
    private ImageView iv_success;
    private LinearLayout ll_fail;
    private ImageView iv_fail;
    private TextView tv_fail_tip1;
    private TextView tv_fail_tip2;
    private TextView tv_wifi_ssid;
    private TextView tv_wifiSSID;
    private TextView tv_wifi_pwd;
    private TextView tv_wifiPWD;
    private RelativeLayout rl_chance_ap;
    private TextView tv_chance_ap;

    private Button btn_Retry;

    //状态参数
    private int progress;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    /**
     * Filled by connectSuccessBtn before the success panel shows; this is the value posted in the
     * EBFragment event 3000 ms later.
     */
    private String strDevcode;
    /**
     * Filled by findDevUid and handed to PetfunAddDevSuccess once the success delay ends.
     */
    private String NextKey_strDevUid;
    private boolean isClickExit = false;
    /**
     * Set by getbAddFailStatus or by the failure panel switch; when true, back leaves at once
     * instead of asking for confirmation.
     */
    private boolean bAddFail = false;

    /**
     * Created only when the launch intent carried extras and this is not a restored instance, so
     * it stays null on the early-finish paths; onDestroy checks for that.
     */
    D2AddDevActivityImpl mD2AddDevActivityImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esptouch_demo_petfun_activity2);
        setCanSwipeFinish(false);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no network to connect to, so the screen closes at once.
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
            AppLog.Loge("连接传进来的，strWifiSSID：" + strWifiSSID + "--strWifiBSSID:" + strWifiBSSID);

            // A restored instance finishes before any view or connection setup, so a connection
            // attempt is started only on a fresh launch.
            if (savedInstanceState != null) {
                finish();
                return;
            }

            initView();
            // connectDataBack is already assigned here because field initializers run when the
            // object is constructed, before onCreate.
            mD2AddDevActivityImpl = D2AddDevActivityImpl.getInstance(mContext, connectDataBack);
            mD2AddDevActivityImpl.startConnect(strWifiSSID, strWifiPWD, strWifiBSSID);
        } else {
            finish();
        }
    }

    private void initView() {
        // Keeps the display awake while the connection attempt is running on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_problem = (TextView) getView(R.id.tv_problem);
        btn_back.setOnClickListener(backClickListener);
        tv_problem.setOnClickListener(problemClickListener);
        tv_problem.setVisibility(View.GONE);

        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        tv_progress = (TextView) getView(R.id.tv_progress);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The cast requires the layout to give gif_ball a GifDrawable. reset restarts it from its
        // first frame, and the loop count keeps it animating until ConnectOkChangeBtn stops it.
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        iv_fail = (ImageView) getView(R.id.iv_fail);
        tv_fail_tip1 = (TextView) getView(R.id.tv_fail_tip1);
        tv_fail_tip2 = (TextView) getView(R.id.tv_fail_tip2);
        tv_wifi_ssid = (TextView) getView(R.id.tv_wifi_ssid);
        tv_wifiSSID = (TextView) getView(R.id.tv_wifiSSID);
        tv_wifi_pwd = (TextView) getView(R.id.tv_wifi_pwd);
        tv_wifiPWD = (TextView) getView(R.id.tv_wifiPWD);
        btn_Retry = (Button) getView(R.id.btn_Retry);
        rl_chance_ap = (RelativeLayout) getView(R.id.rl_chance_ap);
        tv_chance_ap = (TextView) getView(R.id.tv_chance_ap);

        btn_Retry.setOnClickListener(retryClickListener);
        rl_chance_ap.setOnClickListener(chanceApClickListener);
        rl_chance_ap.setVisibility(View.VISIBLE);
        tv_wifiSSID.setText(strWifiSSID);
        tv_wifiPWD.setText(strWifiPWD);
        // Texts are set first, then the loading panel is made the only visible one, then showUi
        // picks the device-specific images.
        iniUI();

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);
        tv_title.setText(LangComm.getString("addDevice"));

        showUi();
    }

    private void showUi() {
        // The device mode comes from the "devmode" key of the "SerInfo" preferences and falls back
        // to 12 when none is stored; AppUtils maps it to the loading and success images.
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int drawable = AppUtils.getDevConnectResByMode(devMode);
        int success = AppUtils.getDevConnectSuccessResByMode(devMode);
        iv_loading.setImageResource(drawable);
        iv_success.setImageResource(success);

    }

    private void iniUI() {
        tv_problem.setText(LangComm.getString("tx_problem"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_tip1.setText(LangComm.getString("tx_fail_tip1"));
        tv_fail_tip2.setText(LangComm.getString("tx_fail_tip2"));
        tv_wifi_ssid.setText(LangComm.getString("tv_wifi_ssid"));
        tv_wifi_pwd.setText(LangComm.getString("tv_wifi_pwd"));
        tv_chance_ap.setText(LangComm.getString("tv_chance_ap"));
        btn_Retry.setText(LangComm.getString("dev_re_connect"));
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
            // This uses the same path as the hardware back key, so both ask for confirmation
            // unless the attempt has been marked as failed.
            backPressed();

        }
    };
    NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // This uses the same devmode lookup as showUi, so the problem screen matches the
            // device whose images are shown.
            int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppUtils.toProblemActivity(mContext, devMode, 4, false);
        }
    };
    View.OnClickListener chanceApClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击热点链接");
            // Stops the current attempt before handing the same Wi-Fi details to the hotspot
            // guide.
            mD2AddDevActivityImpl.stopConnect();
            Bundle bundle = new Bundle();
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putString("bssid", strWifiBSSID);
            bundle.putInt("kymp", 0);

            Intent it = new Intent();
            it.putExtras(bundle);
            it.setClass(D2AddDevActivityNew.this, LyNewFeedApGuideActivity.class);
            AppLog.Loge("返回第二步骤  在这里启动 新版喂食器 热点链接：ssid：" + strWifiSSID + "--bssid:" + strWifiBSSID);
            // onActivityResult matches request code 1003 to relay the guide's result.
            startActivityForResult(it, 1003);

        }
    };
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击连接重试");
            // Retry closes this screen with the same result as back; it does not restart the
            // connection here.
            quit(true);
        }
    };


    //------数据回调
    D2AddDevActivityImpl.GetConnectDataBack connectDataBack = new D2AddDevActivityImpl.GetConnectDataBack() {
        @Override
        public void backConnectProgress(int progress) {
            D2AddDevActivityNew.this.progress = progress;
            AppLog.Loge("连接进度为：" + progress);
            // The progress is shown as a percentage, so 42 becomes "42%"; the field keeps the last
            // value reported.
            tv_progress.setText(progress + "%");
        }

        @Override
        public void findDevUid(String devUid) {
            NextKey_strDevUid = devUid;
            AppLog.Loge("找到的设备uid：" + NextKey_strDevUid);
        }

        @Override
        public void addDevToServer(String strDevUid, String strDevcode, int type) {
            // Only logs; none of the arguments is stored.
            AppLog.Loge("开始绑定设备");
        }

        @Override
        public void getbAddFailStatus(boolean status) {
            // Lets the connection logic mark the attempt as failed without showing the failure
            // panel, which changes what back does.
            bAddFail = status;
        }

        @Override
        public void connectSuccessBtn(String strDevcode1) {
            AppLog.Loge("连接成功");
            // Stored before the panel switch so the delayed success step can post it.
            strDevcode = strDevcode1;
            ConnectOkChangeBtn();
        }

        @Override
        public void connectFailureBtn() {
            AppLog.Loge("连接失败");
            ConnectFailureChangeBtn();
        }
    };

    private void backPressed() {
        // After a failure, back leaves without the warning dialog. Otherwise quit runs only when
        // the dialog's confirm button is pressed.
        if (bAddFail) {
            quit(true);
        } else {
            AppDialog.showTwoButton(this,
                    LangComm.getString("warn"), LangComm.getString("back_dev_warn"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quit(true);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling cannot finish the screen
        // before the dialog is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void quit(boolean bBack) {
        // The connection is stopped before the result is set and the screen finishes.
        mD2AddDevActivityImpl.stopConnect();
        Bundle bundle = new Bundle();
        // 1002 is sent for back and retry, and 1005 otherwise; isRestart is false in both cases.
        // Result code 0 is RESULT_CANCELED, so the caller sees a cancelled add either way.
        if (bBack) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1005);
            bundle.putBoolean("isRestart", false);
        }
        Intent it = new Intent();
        it.putExtras(bundle);
        setResult(0, it);  // 未添加成功
        finish();
    }

    private void ConnectFailureChangeBtn() {
        // Setting the flag here makes later back presses skip the warning dialog.
        bAddFail = true;
        AppLog.Loge("--连接失败--");
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        tv_problem.setVisibility(View.VISIBLE);
    }

    private void ConnectOkChangeBtn() {
        AppLog.Loge("--连接完成--");
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);
        // Either drawable may be null or not a GifDrawable; the catch keeps the back lock and the
        // delayed success step running in that case.
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();

            GifDrawable gifDrawable2 = (GifDrawable) iv_success.getDrawable();
            gifDrawable2.reset();
            // The success animation plays once from its first frame.
            gifDrawable2.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabled so the on-screen back button cannot interrupt the 3000 ms success step.
        btn_back.setEnabled(false);

        // Posting to the main looper runs the success step on the UI thread after 3000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess(NextKey_strDevUid);
            }
        }, 3000);
    }

    private void PetfunAddDevSuccess(String strDevUid) {
        // Stops the connection, clears the activities tracked by DevicesUtils, and posts event
        // 1025 with strDevcode for listeners on the event bus.
        mD2AddDevActivityImpl.stopConnect();
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, strDevcode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the connection, if one was started, whenever the screen is destroyed, whatever path led here.
        if (mD2AddDevActivityImpl != null) {
            mD2AddDevActivityImpl.stopConnect();
        }
        finish();
    }

    /**
     * Passes the hotspot guide's extras to this screen's caller with -1, which is RESULT_OK, and
     * closes with the push_in_no and push_out_no transition.
     */
    private void TruckDataByApAdd(Bundle bundle) {
        Intent it = new Intent();
        it.putExtras(bundle);
        setResult(-1, it);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful hotspot result is relayed; any other outcome leaves this screen open.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            TruckDataByApAdd(data.getExtras());
        }
    }

}
