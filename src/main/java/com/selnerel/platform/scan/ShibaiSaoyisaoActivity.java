/*
 * Runs a camera QR scanning screen built on the HMS scan kit RemoteView, which can also decode an
 * image picked from the gallery, and routes the decoded text by how the screen was started. Intent
 * extras read in initRule choose single or continuous scanning, an optional stop substring and an
 * origin. sendResult then either resolves an account authorization code through User2Biz or DevBiz
 * and returns it with setResult, or hands it to activityResult. activityResult reads the stored
 * devmode preference and starts one of three bind-check requests, whose success handlers open a
 * device connection page and finish this screen. RemoteView lifecycle calls follow the activity's
 * own, and the isGetResult and isStop flags decide which repeated results are acted on.
 */
package com.selnerel.platform.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropInputDeviceActivity;
import com.selnerel.platform.antidrop.activity.B01BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B02BleConnectActivity;
import com.selnerel.platform.antidrop.activity.B04ConnectActivity;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.collar.activity.CollarInputDeviceActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.C5BleConnectActivity;
import com.selnerel.platform.collar5.activity.Collar5InputDeviceActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.F01.BleF01AConnectActivity;
import com.selnerel.platform.feeder.activity.F01.BleF10ConnectActivity;
import com.selnerel.platform.feeder.activity.F01.F01InputDeviceActivity;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.F11ConnectActivity;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.BeepManager;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wildma.pictureselector.PictureBean;

import java.io.IOException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns the RemoteView and the scan state, and receives results from both live scanning and gallery
 * decoding; most network callbacks below end in this screen with finish().
 */
public class ShibaiSaoyisaoActivity extends BaseFatherAddDevicesActivity {

    private TextView tvTextTitle, tvScanTips, tvLightTips, tv_info, noewm;
    private ImageButton btnTitleBack;
    private View layoutLight;
    private BeepManager beepManager;//蜂鸣器
    private CountDownTimer countDownTimer;//计时器
    private FrameLayout frameLayout;//放置扫码控件的布局
    private RemoteView remoteView;//扫码的view
    private ImageView flushBtn;//闪光灯
    private ImageView imgBtn;//相册
    private ImageView scanLine;//扫描线的图片
    private UnderlineTextView tv_bottom;
    /**
     * Request code for the camera permission request in checkPermissionCamera; the same value is
     * also passed as the operation code to the reflective noteOp call on older devices.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;
    public static final String FROM_ACCREDIT = "from_accredit";
    public static final String FROM_AUTHORIZED_QR = "from_authorized_qr";
    /**
     * Length in milliseconds of the continuous-mode countdown created in initRule; when it runs
     * out isStop becomes true.
     */
    private long scan_time = 30 * 1000L;
    /**
     * 0 means a single scan that ends the flow; any other value, read from the scan_mode extra,
     * turns on continuous scanning governed by isStop and scanStopRule.
     */
    private int scanMode = 0;
    /**
     * Substring that lets a continuous-mode result through before the timer ends; null means only
     * the timer can release continuous results.
     */
    private String scanStopRule = null;
    /**
     * Origin of the scan; getStringExtra in initRule can replace this with null, so later
     * comparisons put the constant first or check IsNullString.
     */
    private String from = "";

    /**
     * Request code for the gallery picker started from imgBtn, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTO = 0x1113;//启动picture的请求码

    // 保证预览方框长宽一致
    final int SCAN_FRAME_SIZE = 240;

    // 屏幕宽高
    int mScreenWidth;
    /**
     * Pixel size of the display, read in initViews to centre the scan frame.
     */
    int mScreenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("扫一扫界面。。。。");
        setContentView(R.layout.shibaosaoyisao_activity);
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Asks for the camera at startup on API 23+ with request code 1; checkPermissionCamera may
        // ask again with MY_PERMISSIONS_REQUEST_CAMERA, and onRequestPermissionsResult treats both
        // codes alike.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        // initRule runs first because it fills scanMode, scanStopRule and from, which initLang and
        // sendResult read; initViews must run before initLang and initListen, which use the views
        // it looks up.
        initRule();
        initViews(savedInstanceState);
        initLang();
        initListen();
        beepManager = new BeepManager(this);
        checkPermissionCamera();
        dealWithBottomShow();
    }


    /**
     * Target page for the bottom hint, chosen once in dealWithBottomShow; it stays null for
     * devmode values not listed there.
     */
    Intent mIntent = null;
    /**
     * The hint gets its text and is hidden with GONE, yet its listener is still attached and opens
     * the page picked from the stored devmode.
     */
    private void dealWithBottomShow() {
        tv_bottom.setText(LangComm.getString("NoScanDevice"));
        tv_bottom.setVisibility(View.GONE);

        // devmode is read with default 12; for example 23 maps to the Collar5 input page and 27 to
        // the anti-drop input page, while the default 12 matches no branch, so mIntent stays null
        // and a click does nothing.
        int mDevmode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode", "SerInfo", 12);
        if (mDevmode == 20 || mDevmode == 23){
            mIntent = new Intent(ShibaiSaoyisaoActivity.this, Collar5InputDeviceActivity.class);
        }else if (mDevmode == 22 || mDevmode == 26 || mDevmode == 27 || mDevmode == 28) {
            mIntent = new Intent(ShibaiSaoyisaoActivity.this, AntiDropInputDeviceActivity.class);
        }else if (mDevmode == 21 || mDevmode == 24){
            mIntent = new Intent(ShibaiSaoyisaoActivity.this, F01InputDeviceActivity.class);
        }else if (mDevmode == 19){
            mIntent = new Intent(ShibaiSaoyisaoActivity.this, CollarInputDeviceActivity.class);
        }

        // OnDoubleClickListener delivers taps through onNoDoubleClick; the null check covers
        // devmode values that chose no page.
        tv_bottom.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mIntent != null) {
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * 初始化扫码规则
     */
    private void initRule() {
        Intent intent = getIntent();
        //设置不可滑动返回
        setCanSwipeFinish(false);
        // Without an intent the defaults stay in place: single scan, no stop rule, empty origin.
        if (intent != null) {
            scanMode = intent.getIntExtra("scan_mode", 0);
            scanStopRule = intent.getStringExtra("scan_rule");
            from = intent.getStringExtra("scan_from");
        }

        // In continuous mode a 30-second timer starts at once; its 1 ms interval makes onTick log
        // the remaining time as often as the main thread allows, and onFinish sets isStop so later
        // results are accepted.
        if (scanMode == 1) {
            countDownTimer = new CountDownTimer(scan_time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AppLog.Loge("downtime", millisUntilFinished + "");
                }

                @Override
                public void onFinish() {
                    // Read by sendResult; onDestroy also calls onFinish directly, so this
                    // assignment runs there as well.
                    isStop = true;

                }
            }.start();
        }
    }

    private void initLang() {
        // Default texts for the plain scan mode; the accredit branch below overwrites the title,
        // info and tips.
        tvTextTitle.setText(LangComm.getString("scan_title"));
        tv_info.setText(LangComm.getString("bluetooth_scan_hint_info"));
        tvLightTips.setText(LangComm.getString("scan_open_light"));
        tvScanTips.setText(LangComm.getString("scan_tips"));
        noewm.setText(LangComm.getString("scan_add_manuel_title"));

        //显示授权二维码
        if (!AppUtils.IsNullString(from) && from.equals(FROM_ACCREDIT)) {

            // Accredit mode shows the info line at once and turns the tips text into a khaki link
            // that opens the personal QR display through showAccreditClickListener.
            tvTextTitle.setText(LangComm.getString("add_accredit"));
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(LangComm.getString("add_accredit_tips"));
            tvScanTips.setText(LangComm.getString("add_accredit_show"));
            tvScanTips.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
            tvScanTips.setOnClickListener(showAccreditClickListener);
        } else {
            //20秒后显示提示信息，提示用户如何找到二维码
            tv_info.setVisibility(View.INVISIBLE);
            // Otherwise the info line starts invisible and fades in after 20 seconds with a 500 ms
            // animation; the null check guards the delayed run.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_info != null) {
                        AnimationUtils.showAndHiddenAnimation(tv_info, AnimationUtils.AnimationState.STATE_SHOW, 500L);
                    }
                }
            }, 20 * 1000);
        }
    }

    private void initListen() {
        //开关灯
        layoutLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the torch and swaps its icon; layoutLight itself is shown or hidden by
                // the RemoteView light callback set in initViews.
                changeFlashLight();
            }
        });
        //返回
        btnTitleBack.setOnClickListener(backClickListener);
        // The toselepcli view posts an EBFragment event with code 2386 and then closes the
        // scanner.
        findViewById(R.id.toselepcli).setOnClickListener(view -> {
            EventBus.getDefault().post(new EBFragment(2386));
            finish();
        });
    }

    private void initViews(Bundle savedInstanceState) {
        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);
        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
        tvLightTips = (TextView) findViewById(R.id.tvLightTips);
        layoutLight = findViewById(R.id.layoutLight);
        tv_info = (TextView) findViewById(R.id.tv_contentInfo);
        noewm = (TextView) findViewById(R.id.noewm);
        tv_bottom = (UnderlineTextView) findViewById(R.id.tv_blue_bottom);
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        frameLayout = (FrameLayout) findViewById(R.id.capture_preview);
        //计算扫码框的宽高
        float mDensity = getResources().getDisplayMetrics().density;

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // The frame is a SCAN_FRAME_SIZE dp square centred on the screen: with density 3.0,
        // leftOffset is 720 / 2 = 360 px, so on a 1080 x 2340 screen the rect is left 180, right
        // 900, top 810, bottom 1530.
        Rect scanFrameRect = new Rect();
        int leftOffset = (int) (mDensity * SCAN_FRAME_SIZE) / 2;
        scanFrameRect.left = mScreenWidth / 2 - leftOffset;
        scanFrameRect.right = mScreenWidth / 2 + leftOffset;
        scanFrameRect.top = mScreenHeight / 2 - leftOffset;
        scanFrameRect.bottom = mScreenHeight / 2 + leftOffset;

        // scanFrameRect is passed to the scan kit as its bounding box, tying the scan area to the
        // centred square computed above.
        remoteView = new RemoteView.Builder()
                .setContext(this)
                .setBoundingBox(scanFrameRect)
                .setFormat(0)
                .build();

        flushBtn = findViewById(R.id.flush_btn);

        // The scan kit reports when the light control should be offered; layoutLight follows it,
        // INVISIBLE keeping its layout space.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    layoutLight.setVisibility(View.VISIBLE);
                } else {
                    layoutLight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Live results: only the first HmsScan with non-empty original text is used, and all
        // further filtering happens in sendResult.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断扫码结果，以便开始业务调用
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    AppLog.Loge("setOnResultCallback 扫描的结果回调");
                    sendResult(result[0].originalValue);
                }
            }
        });

        //同步remoteView的生命周期
        remoteView.onCreate(savedInstanceState);
        //将生成的扫码控件添加到预留区域
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // RemoteView.onCreate has to run before the view is added and before onStart and onResume
        // are forwarded; the view then fills the capture_preview frame.
        frameLayout.addView(remoteView, params);

        //从相册选取
        setPictureScanOperation();

        //设置启动动画
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);//模拟上下滚动
        // The scan line slides from its start to 90% of the parent's height over 3 seconds, and
        // REVERSE with repeat count -1 sends it back and forth without end.
        mAnimation.setDuration(3000);//动画时间
        mAnimation.setRepeatCount(-1);//无限循环
        mAnimation.setRepeatMode(Animation.REVERSE);//设置动画的模式
        scanLine.startAnimation(mAnimation);
    }

    private void setPictureScanOperation() {
        imgBtn = findViewById(R.id.img_btn);
        // The gallery button is visible only when the build channel equals one of the two listed
        // names; any other channel leaves it INVISIBLE, though its listener is still set.
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production"))
            imgBtn.setVisibility(View.VISIBLE);
        else imgBtn.setVisibility(View.INVISIBLE);

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册并选择照片
                Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // ACTION_PICK on the external images URI; the chosen image comes back in
                // onActivityResult under REQUEST_CODE_PHOTO.
                photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photoIntent, REQUEST_CODE_PHOTO);
            }
        });
    }


    /**
     * 二维码扫码框恢复预览，继续扫码
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each activity lifecycle step is forwarded to RemoteView so the camera preview starts,
        // pauses and is released together with the screen.
        remoteView.onStart();
    }

    /**
     * 二维码扫码框恢复预览，继续扫码
     */
    @Override
    protected void onResume() {
        super.onResume();

        remoteView.onResume();
    }

    /**
     * 二维码扫码框暂停预览，停止扫码
     */
    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    /**
     * 退出并销毁二维码扫码框，停止计时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer, then calls onFinish by hand so isStop ends true even when the
        // countdown was cut short.
        remoteView.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 暂停二维码扫码框预览界面
     */
    @Override
    protected void onStop() {
        super.onStop();

        remoteView.onStop();
    }


    private void displayFrameworkBugMessageAndExit() {
        // Shows a permission-needed toast and leaves the screen open.
        AppToast.showWrong(this, LangComm.getString("need_permissions"));
    }


    /**
     * 控制扫码处理结果的跳转
     *
     * @param resultStr
     */
    private void sendResult(String resultStr) {
        // Entry point for every decoded text, live or from the gallery. Empty text is ignored, and
        // once a single-mode result is taken isGetResult blocks the rest until a failed accredit
        // or authorization request clears it.
        if (AppUtils.IsNullString(resultStr)) {
            return;
        }
        if (isGetResult) {
            return;
        }
        try {
            // Beep errors are caught so they never stop the result from being handled.
            if (beepManager != null) {
                beepManager.startRing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果只扫一次就结束，那就直接结束
        if (scanMode == 0) {
            // Setting isGetResult before any request stops the live callback, which keeps firing,
            // from starting a second request for the same code.
            isGetResult = true;
            // Routing by origin: accredit looks up a user, authorized-QR confirms a login, and
            // anything else, including a null origin, goes to device binding.
            if (FROM_ACCREDIT.equals(from)) {
                dealWithAccreditQrCode(resultStr);
            } else if (FROM_AUTHORIZED_QR.equals(from)) {
                dealWithAuthorizedQrCode(resultStr);
            } else {
                activityResult(resultStr);
            }
        } else {
            //连扫模式下  需要判断是否需要扫码停止
            if (scanStopRule == null) {
                // Continuous mode never sets isGetResult, so each qualifying frame calls
                // activityResult again. Without a rule, results pass only after the timer has set
                // isStop.
                if (isStop) {
                    activityResult(resultStr);
                }
            } else {
                // With a rule, a result containing it passes at once: rule "B01" lets "XB01Y"
                // through during the 30 seconds, while other results wait for isStop.
                if (!StringUtils.isEmpty(resultStr) && resultStr.contains(scanStopRule)) {
                    activityResult(resultStr);
                } else {
                    if (isStop) {
                        activityResult(resultStr);
                    }
                }
            }
        }
    }

    /**
     * 进行结果处理
     *
     * @param message
     */
    private void activityResult(String message) {
        AppLog.Loge("获取扫描结果为：" + message);
        // Picks the bind check from the stored devmode, default 12: 12, 13, 21, 25 and 29 go to
        // the feeder check, 20 to the collar check, and 22 and 26 to 28 to the anti-drop check.
        // Any other value sends nothing, and in single mode isGetResult stays true so later scans
        // are ignored.
        int mDevmode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode", "SerInfo", 12);
        LgqLogPlus.e("扫码返回==00= " + message+"......"+mDevmode);
        if (mDevmode == 25 || mDevmode == 12 || mDevmode == 13
                || mDevmode == 21 || mDevmode == 29) {
            getQrState4(message);
        }
        if (mDevmode == 20) {
            getQrState(message);
        }

        if (mDevmode == 22 || mDevmode == 26 || mDevmode == 27 || mDevmode == 28) {
            getQrState2(message);
        }
    }

    private void getQrState2(String strTemp) {
        // Anti-drop bind check: the QR text is normalised by AppUtils.dealWithQrStr and sent with
        // the user token; on failure the status-specific message is shown and the screen closes.
        AntiDropBiz.bindCheck(AppUtils.dealWithQrStr(strTemp),
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int status, String content) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("http_error_" + status), null);
                        finish();
                        return false;
                    }

                    @Override
                    public void onSuccess(Object message) {
                        // Posted before the DTO is looked at, so it goes out on every successful
                        // response, even one with a null body.
                        EventBus.getDefault().post(new EBFragment(2401, Integer.valueOf(2)));
                        BindAntiDropCheckDTO mCollarSerInfoDTO = (BindAntiDropCheckDTO) message;
                        LgqLogPlus.e("扫描请求返回=B01=22=== " + MyByteUtil.parseObjToJsonStr(mCollarSerInfoDTO));
                        if (mCollarSerInfoDTO != null) {
                            // The model tests are separate ifs for B03 and B02, then an if/else-if
                            // for B01 and B04, so a model string holding several tokens runs more
                            // than one branch. In each, status 1 or 2 shows the already-bound
                            // dialog and any other status stores a devmode and opens a connect
                            // page.
                            if (mCollarSerInfoDTO.getDevModel().contains("B03")) {
                                if (mCollarSerInfoDTO.getStatus() == 1) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else if (mCollarSerInfoDTO.getStatus() == 2) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else {
                                    // B03 stores devmode 27 but opens the same B02 connect page
                                    // that B02 opens after storing 26.
                                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 27);
                                    //未被绑定，直接连接蓝牙
                                    B02BleConnectActivity.naviToActResult(mContext, mCollarSerInfoDTO, "ok");
                                }
                            }
                            if (mCollarSerInfoDTO.getDevModel().contains("B02")) {
                                if (mCollarSerInfoDTO.getStatus() == 1) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else if (mCollarSerInfoDTO.getStatus() == 2) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else {
                                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 26);
                                    //未被绑定，直接连接蓝牙
                                    B02BleConnectActivity.naviToActResult(mContext, mCollarSerInfoDTO, "ok");
                                }
                            }
                            if (mCollarSerInfoDTO.getDevModel().contains("B01")) {
                                if (mCollarSerInfoDTO.getStatus() == 1) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else if (mCollarSerInfoDTO.getStatus() == 2) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else {
                                    // B01 stores devmode 22 and opens the B01 connect page.
                                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 22);
                                    //未被绑定，直接连接蓝牙
                                    B01BleConnectActivity.naviToActResult(mContext, mCollarSerInfoDTO, "ok");
                                }
                            }else if (mCollarSerInfoDTO.getDevModel().contains("B04")) {
                                if (mCollarSerInfoDTO.getStatus() == 1) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else if (mCollarSerInfoDTO.getStatus() == 2) {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("device_is_binded"), null);
                                } else {
                                    // B04 stores devmode 28 and opens its own connect page.
                                    SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 28);
                                    //未被绑定，直接连接蓝牙
                                    B04ConnectActivity.naviToActResult(mContext, mCollarSerInfoDTO, "ok");
                                }
                            }
                        }
                        // The screen closes after every success, whether a page was opened, a
                        // dialog shown or the DTO was null.
                        finish();
                    }

                });
    }

    private void getQrState(String strTemp) {
        // Collar bind check for devmode 20, with the same normalising, token and failure handling
        // as getQrState2.
        CollarBiz.bindCheck(AppUtils.dealWithQrStr(strTemp),
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int status, String content) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("http_error_" + status), null);
                        finish();
                        return false;
                    }

                    @Override
                    public void onSuccess(Object message) {
                        EventBus.getDefault().post(new EBFragment(2401, Integer.valueOf(2)));
                        BindCheckDTO mCollarSerInfoDTO = (BindCheckDTO) message;
                        LgqLogPlus.e("扫码。。。。 结果==== " + MyByteUtil.parseObjToJsonStr(mCollarSerInfoDTO));
                        if (mCollarSerInfoDTO != null) {
                            // Status 1 or 2 means already bound; otherwise the collar must report
                            // online before the C5 connect page opens, and an offline collar gets
                            // the bindCollarShouldOpen warning instead.
                            if (mCollarSerInfoDTO.getStatus() == 1) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                        LangComm.getString("device_is_binded"), null);
                            } else if (mCollarSerInfoDTO.getStatus() == 2) {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                        LangComm.getString("device_is_binded"), null);
                            } else {
                                if (mCollarSerInfoDTO.isOnlineStatus()) {//设备在线则直接连接蓝牙
                                    C5BleConnectActivity.naviToActResult(mContext, mCollarSerInfoDTO, "ok");
                                } else {
                                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                            LangComm.getString("bindCollarShouldOpen"), null);
                                }
                            }
                        }
                        // Closes regardless of outcome, including a null DTO.
                        finish();
                    }
                });
    }


    private void getQrState4(String strTemp) {
        // devmode is read again here so it can go to dev logging and on to the next page as the
        // mode extra; the anonymous callback captures it.
        int mDevmode = SharedPreferUtil.getIntVal(mContext,
                "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mDevmode, String.format("扫描的结果返回：%s",strTemp));
        F01Biz.checkF01Bind(AppUtils.dealWithQrStr(strTemp), AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int status, String content) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("http_error_" + status), null);
                        finish();
                        return false;
                    }

                    @Override
                    public void onSuccess(Object message) {
                        EventBus.getDefault().post(new EBFragment(2401, Integer.valueOf(2)));
                        BindCheckDTO mCollarSerInfoDTO = (BindCheckDTO) message;
                        LgqLogPlus.e("F10请求返回。。。。" + MyByteUtil.parseObjToJsonStr(mCollarSerInfoDTO));
                        // A null DTO neither opens a page nor finishes, so the scanner stays open
                        // with isGetResult still set in single mode.
                        if (mCollarSerInfoDTO != null) {
                            AppLog.LogeDev(mContext, mDevmode, "设备可以绑定");
                            AppLog.LogeDev(mContext, mDevmode, String.format("获取到设备的mac地址:%s,设备deviceCode:%s",
                                    mCollarSerInfoDTO.getMac(), mCollarSerInfoDTO.getDeviceCode()));
                            AppLog.Loge("获取到设备的mac地址为：" + mCollarSerInfoDTO.getMac() + "---设备deviceCode:" + mCollarSerInfoDTO.getDeviceCode());

                            //根据设备名称跳转到对应的蓝牙连接页面
                            Intent intent = new Intent();
                            // The MAC goes both into the intent as bleMac and into SharedPreUtil
                            // under blemac, with the advertised name stored under macname.
                            intent.putExtra("bleMac", mCollarSerInfoDTO.getMac());
                            intent.putExtra("mode", mDevmode);
                            intent.setClass(mContext, AddDevStepTwoActivity.class);
                            SharedPreUtil.putString("blemac", mCollarSerInfoDTO.getMac());
                            SharedPreUtil.putString("macname", mCollarSerInfoDTO.getMacName());
                            // The connect page follows the advertised name: a name containing F10
                            // gets the F10 page, F11 the F11 page, and anything else the F01A
                            // page; this replaces the AddDevStepTwoActivity class set just above.
                            if (mCollarSerInfoDTO.getMacName().contains("F10"))
                                intent.setClass(ShibaiSaoyisaoActivity.this, BleF10ConnectActivity.class);
                            else if (mCollarSerInfoDTO.getMacName().contains("F11"))
                                intent.setClass(ShibaiSaoyisaoActivity.this, F11ConnectActivity.class);
                            else
                                intent.setClass(ShibaiSaoyisaoActivity.this, BleF01AConnectActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                });
    }


    private void dealWithAuthorizedQrCode(String resultStr) {
        // Login-authorization flow: first tells the server the code was scanned, ignoring the
        // reply, then asks the user in a two-button dialog; the first listener confirms with
        // "false", the second with "true".
        AppLog.Loge("获取的扫描结果为：" + resultStr);
        updateLoadScanned(resultStr);
        if (AppUtils.IsNullString(resultStr)) {
            return;
        }
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                "是否授权给他人登录？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmAuthorizeQr(resultStr, "false");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmAuthorizeQr(resultStr, "true");
                    }
                });
    }

    /**
     * getResultStr is only ever cleared on failure; isGetResult is the single-mode latch set in
     * sendResult.
     */
    String getResultStr = "";
    boolean isGetResult = false;

    private void confirmAuthorizeQr(final String qrCodeStr, String mIsAuthorize) {
        //同意授权二维码登录
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.confirmAuthorizeQr(mContext, qrCodeStr, mIsAuthorize, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String content) {
                mProgressDialog.dismiss(ShibaiSaoyisaoActivity.this);
                HttpToast.ToastDefault(ShibaiSaoyisaoActivity.this, status, content);
                isGetResult = false;
                getResultStr = "";
                return false;
            }

            @Override
            public void onSuccess(Object message) {
                mProgressDialog.dismiss(ShibaiSaoyisaoActivity.this);
                AppLog.Loge("操作成功");
                if (!isFinishing()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_string", qrCodeStr);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    /**
     * 扫描授权二维码后，通知服务器已扫码处理
     *
     * @param qrCodeStr
     */
    private void updateLoadScanned(final String qrCodeStr) {
        // One-way notice to the server; both callbacks ignore the outcome and onFail returns
        // false.
        User2Biz.scannedAuthorizeQr(qrCodeStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String content) {
                return false;
            }

            @Override
            public void onSuccess(Object message) {
                AppLog.Loge("");
            }
        });
    }

    /**
     * 扫描用户二维码后，根据其中的token获取用户信息
     *
     * @param qrCodeStr
     */
    private void dealWithAccreditQrCode(final String qrCodeStr) {
        // The user token is the part after the last slash: "x/y/abc" gives "abc", and text without
        // a slash is used whole.
        if (TextUtils.isEmpty(qrCodeStr)) return;
        String mStrTemp = qrCodeStr;
        int mIndex = qrCodeStr.lastIndexOf("/");
        if (mIndex >= 0) {
            mStrTemp = qrCodeStr.substring(mIndex + 1);
        }
        // On failure the HTTP error is toasted, isGetResult cleared and the preview stopped, then
        // restarted after 3 seconds so scanning resumes; exceptions from the stop are only logged.
        DevBiz.GetUserInfoByToken(mStrTemp, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String content) {
                HttpToast.ToastDefault(ShibaiSaoyisaoActivity.this, status, content);
                isGetResult = false;
                try {
                    remoteView.onStop();
                    //3秒后恢复扫码
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            remoteView.onStart();
                        }
                    }, 3 * 1000);
                } catch (Exception e) {
                    AppLog.Loge("扫描二维码发生异常，" + e.getMessage());
                }
                return false;
            }

            @Override
            public void onSuccess(Object message) {
                // A null body is ignored and leaves the screen open; otherwise the full QR text,
                // not the extracted token, is returned as extra_string.
                if (message == null) return;
                //扫描用户二维码后，直接在当前界面返回参数给下个界面
                if (!isFinishing()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_string", qrCodeStr);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 检查相机权限：6.0及以上动态申请，以下通过 AppOpsManager 查询
     */
    private void checkPermissionCamera() {
        // On API 23+ a missing camera grant triggers a runtime request; below that the app-ops
        // check runs and a result of 1 only shows the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShibaiSaoyisaoActivity.this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            int checkResult = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (checkResult == 1) {
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * 查询 CAMERA权限
     *
     * @param code
     * @return
     */
    private int checkPermission(int code) {
        // Calls AppOpsManager.noteOp by reflection with the given code, the calling uid and this
        // package. A reflection error, a non-Integer result or an API level below 19 all give 0,
        // which checkPermissionCamera treats as no problem.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = appOpsManager.getClass();
                Class[] mParamsType = {Integer.TYPE, Integer.TYPE, String.class};
                Object[] mParams = {code, Binder.getCallingUid(), getPackageName()};
                Method method = clazz.getDeclaredMethod("noteOp", mParamsType);
                method.setAccessible(true);
                //通过反射调用 noteOp
                Object obj = method.invoke(appOpsManager, mParams);
                if (obj instanceof Integer) {
                    return ((Integer) obj).intValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 1 from onCreate and MY_PERMISSIONS_REQUEST_CAMERA are handled alike: a
        // grant does nothing, a denial closes the screen, and an empty result array, which Android
        // sends when the request is interrupted, leaves it open.
        switch (requestCode) {
            case 1:
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                } else if (grantResults.length > 0) {
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    View.OnClickListener showAccreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tips text in accredit mode records a data point, then opens the personal
            // QR display page.
            AppDataPointUtils.saveOnePoint(0, "guideQRcode");
            AppLog.Loge("如何展示个人二维码");
            //打开个人授权二维码展示页面
            AppUtils.startShowQrActivity(mContext);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title-bar back button closes with the same slide animation as the hardware back
            // key.
            finishAct();
        }
    };

    /*****************闪光灯图标*****************/
    private int[] img = {
            R.drawable.flashlight_on, R.drawable.flashlight_off
    };

    /**
     * 改变闪光灯图标
     */
    private void changeFlashLight() {
        // Reads the torch state before toggling: when it is on, it switches off and shows img[1],
        // flashlight_off; when off, it switches on and shows img[0], flashlight_on.
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
            flushBtn.setImageResource(img[1]);
        } else {
            remoteView.switchLight();
            flushBtn.setImageResource(img[0]);
        }
    }

    /**
     * Set by the continuous-mode timer's onFinish; until then sendResult passes continuous results
     * only when they contain scanStopRule.
     */
    private boolean isStop = false;//是否连续扫码时的 停止扫描

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery path: only a RESULT_OK reply for REQUEST_CODE_PHOTO is decoded, with photo mode
        // on, and a usable first code goes through sendResult like a live one before returning.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                HmsScan[] hmsScans = new HmsScan[0];//初始化
                try {
                    // data.getData() is the picked image URI; an IOException while loading it is
                    // logged and falls through to the request-code check below, which then
                    // returns.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    hmsScans = ScanUtil.decodeWithBitmap(this,
                            bitmap, new HmsScanAnalyzerOptions.Creator()
                                    .setPhotoMode(true)
                                    .create());
                    //判断扫码结果，以便开始业务调用
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        AppLog.Loge("onActivityResult 扫描的结果回调");
                        sendResult(hmsScans[0].originalValue);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Any request other than 21, including a photo that yielded no code, stops here.
        if (requestCode != 21) return;
        if (data != null) {
            // Request 21 carries a PictureBean under picture_result; CodeUtils decodes its path,
            // success posting event 2368 with the text and closing, failure showing a toast. This
            // branch does not check resultCode and bypasses sendResult.
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            try {
                BitmapFactory.decodeFile(pictureBean.getPath());
                try {
                    CodeUtils.analyzeBitmap(pictureBean.getPath(), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            EventBus.getDefault().post(new EBFragment(2368, result));
                            finish();
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Toast.makeText(ShibaiSaoyisaoActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishAct() {
        // overridePendingTransition right after finish applies the push_in_no and push_right_out
        // transition to this exit.
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so every exit through it uses finishAct's animation; other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的是返回键
            finishAct();
            return true;//到此为止
        }
        return super.onKeyDown(keyCode, event);
    }
}
