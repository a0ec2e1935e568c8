/*
 * Runs a code-scanning screen: a RemoteView camera preview fills a frame and reports decoded text,
 * and a picked gallery image can be decoded too. Both paths hand the text to sendResult, which in
 * mode 0 returns it at once and in mode 1 waits for a rule match or for the 30-second timer. A
 * result is delivered by posting EBFragment events on EventBus and finishing the activity.
 * onCreate must run initRule before initLang, because initLang reads the scan_from extra, and
 * initViews must create remoteView before the lifecycle methods forward their calls to it.
 */
package com.selnerel.platform.scan;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropInputDeviceActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.collar.activity.CollarInputDeviceActivity;
import com.selnerel.platform.collar5.activity.Collar5InputDeviceActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.F01InputDeviceActivity;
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

public class HomeCodeActivity extends BaseFatherAddDevicesActivity {

    /**
     * Screen size in pixels, read in initViews only to centre the scan bounding box.
     */
    int mScreenWidth;
    int mScreenHeight;
    private FrameLayout frameLayout;
    private RemoteView remoteView;
    private ImageView scanLine;
    /**
     * Side of the square scan box in dp, turned into pixels with the display density. For example,
     * at density 3 it is 720 px, so on a 1080 px wide screen the box runs from x 180 to x 900.
     */
    final int SCAN_FRAME_SIZE = 240;

    //控制扫描时间
    private long scan_time = 30 * 1000;
    /**
     * Created only when scanMode is 1, so onDestroy checks it for null before cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * 开关灯图片和开关灯提示
     */
    private ImageView flushBtn;
    /**
     * Icons for the light button: index 0 is set after turning the light on from off, and index 1
     * after turning it off.
     */
    private int[] img = new int[]{R.drawable.flashlight_on
            , R.drawable.flashlight_off};
    private View layoutLight;
    private TextView tvLightTips, tvScanTips;
    private UnderlineTextView tv_bottom;
    private TextView tv_info;
    private ImageButton btnTitleBack;
    private TextView tvTextTitle;
    private TextView noewm;
    private ImageView imgBtn;

    // 权限宏
    private final static int MY_PERMISSIONS_REQUEST_CAMERA = 0x1a;
    /**
     * Request code for the gallery pick started by imgBtn and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTO = 4371;
    private BeepManager beepManager;
    private int scanMode = 0;//0无限制，1按规则匹配或计时结束后返回


    /**
     * Set by the timer's onFinish. Once true, mode 1 accepts any decoded code, not only codes that
     * match scanStopRule.
     */
    private boolean isStop = false;
    /**
     * Substring a mode-1 result must contain to be returned before the timer ends. It is null when
     * the extra is absent.
     */
    private String scanStopRule = null;
    /**
     * May become null if the launching intent has no scan_from extra, which is why initLang checks
     * it with IsNullString before calling equals.
     */
    private String from = "";//from_accredit 扫描授权二维码

    /**
     * Reset to false and empty in confirmAuthorizeQr's failure callback.
     */
    boolean isGetResult = false;
    String getResultStr = "";

    public static final String FROM_AUTHORIZED_QR = "from_authorized_qr";
    public static final String FROM_ACCREDIT = "from_accredit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call comes first so that the base class is set up before the layout and views
        // are used.
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("扫一扫界面。。。。" + LangComm.getString("scan_add_manuel_title"));
        setContentView(R.layout.home_code_activity);
        // Locks the screen to portrait, so the bounding box computed from the current width and
        // height matches the preview.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*系统不低于M时申请相机权限*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This request uses code 1, so its answer reaches the default branch of
            // onRequestPermissionsResult, not the 0x1a case.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }

        // Must precede initLang, which reads from, and sendResult, which reads scanMode and
        // scanStopRule.
        initRule();//规则初始化

        // Creates remoteView, which onStart, onResume, onPause, onStop and onDestroy then call.
        initViews(savedInstanceState);
        initLang();
        initListen();
        beepManager = new BeepManager(this);

        // A second camera check that uses request code 0x1a on API 23 and above.
        checkPermissionCamera();

        dealWithBottomShow();
    }

    //底部提示
    Intent mIntent = null;

    /**
     * Picks the manual-entry screen from the stored device mode, with 12 as the default. For
     * example, 24 opens F01InputDeviceActivity and 19 opens CollarInputDeviceActivity, while 12
     * matches no branch, so mIntent stays null and a tap does nothing. The text view is hidden
     * with GONE here.
     */
    private void dealWithBottomShow() {
        tv_bottom.setText( LangComm.getString("NoScanDevice"));
        tv_bottom.setVisibility(View.GONE);
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        if (devMode == 20 || devMode == 23) {
            mIntent = new Intent(this, Collar5InputDeviceActivity.class);
        } else if (devMode == 24 || devMode == 21) {
            mIntent = new Intent(this, F01InputDeviceActivity.class);
        } else if (devMode == 22 || devMode == 26 || devMode == 27 || devMode == 28) {
            mIntent = new Intent(this, AntiDropInputDeviceActivity.class);
        } else if (devMode == 19) {
            mIntent = new Intent(this, CollarInputDeviceActivity.class);
        }

        // Taps arrive through onNoDoubleClick. The null check covers device modes that map to no
        // screen.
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
     * Reads the scan options from the launching intent and, in mode 1, starts the 30-second
     * window.
     */
    private void initRule() {
        Intent intent = getIntent();
        setCanSwipeFinish(false);

        if (intent != null) {
            // A missing extra gives 0, which means unlimited mode, in which the first decoded code
            // is returned.
            scanMode = intent.getIntExtra("scan_mode", 0);//0无限制，1按规则匹配或计时结束后返回
            scanStopRule = intent.getStringExtra("scan_rule");
            from = intent.getStringExtra("scan_from");
        }

        if (scanMode == 1) {
            // Uses a 1 ms tick interval, and each tick only writes a log line. The state change
            // that matters is isStop in onFinish after 30000 ms.
            countDownTimer = new CountDownTimer(scan_time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AppLog.Loge("downtime", "" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    isStop = true;
                }
            };
            countDownTimer.start();
        }

    }

    /**
     * Sets the screen texts from LangComm. In accredit mode the title, info text and tips are
     * swapped, and the tips text becomes a link to the user's own QR screen.
     */
    private void initLang() {
        tvTextTitle.setText( LangComm.getString("scan_title"));
        tv_info.setText( LangComm.getString("bluetooth_scan_hint_info"));
        tvLightTips.setText( LangComm.getString("scan_open_light"));
        tvScanTips.setText( LangComm.getString("scan_tips"));
        noewm.setText( LangComm.getString("scan_add_manuel_title"));

        if (!AppUtils.IsNullString(from) && from.equals(FROM_ACCREDIT)) {
            tvTextTitle.setText( LangComm.getString("add_accredit"));
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText( LangComm.getString("add_accredit_tips"));
            tvScanTips.setText( LangComm.getString("add_accredit_show"));
            tvScanTips.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
            tvScanTips.setOnClickListener(showAccreditClickListener);
        } else {
            tv_info.setVisibility(View.INVISIBLE);
            // Outside accredit mode, the hidden info text fades in over 500 ms once 20 seconds
            // have passed. The null check guards the delayed run.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_info != null) {
                        AnimationUtils.showAndHiddenAnimation(tv_info,
                                AnimationUtils.AnimationState.STATE_SHOW, 500);
                    }
                }
            }, 20000);
        }


    }

    /**
     * Records a data point named guideQRcode and then opens the screen that shows the user's own
     * QR code.
     */
    View.OnClickListener showAccreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "guideQRcode");
            AppLog.Loge("如何展示个人二维码");
            AppUtils.startShowQrActivity(mContext);
        }
    };

    private void initListen() {
        layoutLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                changeFlashLight();
            }
        });

        btnTitleBack.setOnClickListener(backClickListener);
        // Posts EBFragment code 2386 and closes the scanner. It is bound to the view with id
        // toselepcli.
        View.OnClickListener toAddClickListener = view -> {
            EventBus.getDefault().post(new EBFragment(2386));
            finish();
        };

        findViewById(R.id.toselepcli).setOnClickListener(toAddClickListener);
    }

    /**
     * Builds the scanner UI. It finds the views, sizes the scan box, creates and attaches the
     * RemoteView, wires its light and result callbacks, and starts the scan-line animation.
     */
    private void initViews(Bundle savedInstanceState) {
        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);
        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
        tvLightTips = (TextView) findViewById(R.id.tvLightTips);
        layoutLight = findViewById(R.id.layoutLight);

        tv_info = (TextView) findViewById(R.id.tv_contentInfo);

        noewm = (TextView) findViewById(R.id.noewm);

        tv_bottom = findViewById(R.id.tv_blue_bottom);

        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        frameLayout = (FrameLayout) findViewById(R.id.capture_preview);
        // 扫描框的宽和高;

        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();

        // Centres the box on the screen. Each edge is half the screen size plus or minus half the
        // box side in pixels, and integer division rounds each half down.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        // The bounding box limits where the scan kit looks for codes, and setFormat is given 0.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        flushBtn = (ImageView) findViewById(R.id.flush_btn);

        //开关灯回调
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
        // 处理扫码结果
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断是否有扫描结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    AppLog.Loge("setOnResultCallback 扫描的结果回调");
                    sendResult(result[0].originalValue);
                }
            }
        });
        // 把Activity的onCreate参数传给RemoteView
        remoteView.onCreate(savedInstanceState);
        // 将扫描界面添加到指定位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, layoutParams);


        //图片扫描
        setPictureScanOperation();

        // Moves the scan line from the top of its parent down to 90% of the parent's height over 3
        // seconds. With a repeat count of -1 and REVERSE mode it bounces up and down for as long
        // as the view lives.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        scanLine.startAnimation(mAnimation);

    }

    /**
     * 添加图片扫描功能
     */
    private void setPictureScanOperation() {
        // The gallery button is shown only when the build channel is "ceshi" or "production".
        // Otherwise it is INVISIBLE, so it still takes up its layout space.
        imgBtn = findViewById(R.id.img_btn);
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            imgBtn.setVisibility(View.VISIBLE);
        } else {
            imgBtn.setVisibility(View.INVISIBLE);
        }
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for images in external media storage, and the result returns to
                // onActivityResult with REQUEST_CODE_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图像
                HomeCodeActivity.this.startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to remoteView, so the camera preview starts,
        // resumes, pauses and stops along with the activity.
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
        // cancel stops further ticks, and calling onFinish directly then sets isStop to true.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();

    }

    @SuppressWarnings("deprecation")
    private void displayFrameworkBugMessageAndExit() {
        // Only shows a permission toast, and the activity stays open.
        AppToast.showWrong(this, LangComm.getString("need_permissions"));

    }

    /**
     * Decides whether a decoded code ends the scan. Mode 0 returns any non-empty code. In mode 1
     * with rule "SN", "AB-SN-01" is returned at once, "XYZ" is ignored while the timer runs and
     * returned after it ends, and with no rule every code waits for the timer. An ignored code
     * lets the preview keep scanning.
     */
    private void sendResult(String result) {
        if (!AppUtils.IsNullString(result)) {
            try {
                // Errors from the beep are caught, so a sound failure never blocks delivering the
                // result.
                if (beepManager != null) {
                    beepManager.startRing();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (scanMode == 0) {//一直扫描
                activityResult(result);
            } else {
                //1 只扫描特定的条形码，
                if (scanStopRule == null) {
                    //不存在条形码规则，计时结束后返回扫到的条码
                    if (isStop) {
                        activityResult(result);
                    }
                } else {
                    if (!StringUtils.isEmpty(result) && result.contains(scanStopRule)) {
                        activityResult(result);
                    } else if (isStop) {//计时结束后返回不匹配规则的条码
                        activityResult(result);
                    }

                }
            }
        }
    }

    /**
     * The isFinishing check stops a second delivery when further decodes arrive after finish has
     * been called. The same text is posted with codes 2368 and 2369, so listeners for either code
     * receive it.
     */
    private void activityResult(String result) {
        if (isFinishing()) {
            return;
        }
        AppLog.Loge("获取扫描结果为：" + result);
        LgqLogPlus.e("扫码返回==00= " + result);
        EventBus.getDefault().post(new EBFragment(2368, result));
        EventBus.getDefault().post(new EBFragment(2369, result));
        finish();
    }


    /**
     * First marks the QR code as scanned on the server, then asks the user with a two-button
     * dialog. The first button's listener sends "false" and the second sends "true" to
     * confirmAuthorizeQr.
     */
    private void dealWithAuthorizedQrCode(String result) {
        AppLog.Loge("获取的扫描结果为：" + result);
        updateLoadScanned(result);
        if (!AppUtils.IsNullString(result)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "是否授权给他人登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAuthorizeQr(result, "false");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAuthorizeQr(result, "true");
                }
            });
        }


    }

    /**
     * 确认授权二维码
     */
    private void confirmAuthorizeQr(final String qrCodeStr, String isConfirm) {
        // Shows a progress dialog during the request, and both callbacks dismiss it. On failure
        // the error is shown as a toast and the result fields are cleared. On success, if the
        // activity is not already finishing, the scanned text is returned with RESULT_OK under the
        // key extra_string.
        mProgressDialog.showProgress( LangComm.getString("loading"));
        User2Biz.confirmAuthorizeQr(mContext, qrCodeStr, isConfirm, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String msg) {
                        mProgressDialog.dismiss(HomeCodeActivity.this);
                        HttpToast.ToastDefault(HomeCodeActivity.this, errorCode, msg);

                        isGetResult = false;
                        getResultStr = "";

                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(HomeCodeActivity.this);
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
     * 更改扫描状态
     */
    private void updateLoadScanned(String qrCodeStr) {
        // A request whose result is not acted on, because both callbacks do nothing beyond logging
        // or returning false.
        User2Biz.scannedAuthorizeQr(qrCodeStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("");
            }

            @Override
            public boolean onFail(int errorCode, String msg) {
                return false;
            }
        });
    }


    /**
     * Extracts the id after the last slash. For example, "a/b/x9" gives "x9", and text with no
     * slash is used whole. The id is then looked up with the user's token.
     */
    private void dealWithAccreditQrCode(final String qrCodeStr) {
        if (!TextUtils.isEmpty(qrCodeStr)) {
            String accid = qrCodeStr;
            int position = qrCodeStr.lastIndexOf("/");
            if (position >= 0) {
                accid = qrCodeStr.substring(position + 1);
            }


            DevBiz.GetUserInfoByToken(accid, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String msg) {
                    HttpToast.ToastDefault(HomeCodeActivity.this, errorCode, msg);
                    try {
                        // On a failed lookup, the preview is stopped and restarted 3 seconds
                        // later, so that the same code is not decoded again straight away.
                        remoteView.onStop();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                remoteView.onStart();
                            }
                        }, 3000);
                    } catch (Exception e) {
                        AppLog.Loge("扫描二维码发生异常，" + e.getMessage());
                    }

                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    // A success with null data leaves the screen open and still scanning.
                    if (data == null) {
                        return;
                    }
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
    }



    /**
     * On API 23 and above this asks for the camera through ActivityCompat with code 0x1a. Below
     * that it calls checkPermission and shows the toast only when the result is exactly 1, since
     * the two conditions together reduce to that case.
     */
    private void checkPermissionCamera() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            int permission = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (permission != 0 && permission == 1) {
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * Calls AppOpsManager.noteOp(int, int, String) by reflection. It passes the argument as the
     * op, the calling uid and this package. The result is 0 before KitKat, when any exception is
     * thrown, or when the call does not return an Integer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int checkPermission(int checkPermission) {

        // return 0 has permission, return other is not
        int permission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                // check permission
                Class<?>[] paramsType = new Class[3];
                paramsType[0] = Integer.TYPE;
                paramsType[1] = Integer.TYPE;
                paramsType[2] = String.class;
                Object[] params = new Object[3];
                params[0] = checkPermission;
                params[1] = Binder.getCallingUid();
                params[2] = getPackageName();
                Method method = appOpsManager.getClass().getDeclaredMethod("noteOp", paramsType);
                method.setAccessible(true);
                Object invoke = method.invoke(appOpsManager, params);
                if (invoke instanceof Integer) {
                    permission = (Integer) invoke;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Answering the 0x1a request keeps the screen open when access is granted and closes it
            // when denied. The request made in onCreate uses code 1 and goes to the default
            // branch.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty: the request made in
                // onCreate is still pending, so this one is cancelled and the screen stays open.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，继续扫描
                } else if (grantResults.length > 0) {
                    finish();
                }
                // Returning here keeps the 0x1a answer from falling into the default branch.
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 翻转开关灯状态
     */
    private void changeFlashLight() {
        // Chooses the icon from the light state read before toggling. If the light was on,
        // switchLight turns it off and the off icon is shown, and the reverse when it was off.
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
            // you can set background of button to other pictures;
            flushBtn.setImageResource(img[1]);
        } else {
            remoteView.switchLight();
            flushBtn.setImageResource(img[0]);
        }
    }

    /**
     * 进行图像识别
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用系统相册返回
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                try {
                    // Loads the picked image through the content resolver. Only IOException is
                    // caught, so a null data intent is not handled by this try block.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    // Photo mode is set for decoding a still image rather than a live frame.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, // context
                            bitmap, // Bitmap to be scanned
                            new HmsScanAnalyzerOptions.Creator()
                                    .setPhotoMode(true)
                                    .create());

                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        AppLog.Loge("onActivityResult 扫描的结果回调");
                        // Goes through sendResult, so mode-1 rules and the timer apply to gallery
                        // images just as they do to camera scans.
                        sendResult(hmsScans[0].getOriginalValue());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Handled for request code 21 whatever the result code, as long as data is present. The
        // image path comes from the PictureBean stored in the picture_result extra.
        if (requestCode == 21 && data != null) {
            //选图返回的本地图片路径
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            try {
                BitmapFactory.decodeFile(pictureBean.getPath());
                try {
                    // Decodes with CodeUtils. A success posts only code 2368 and finishes without
                    // the mode-1 checks, and a failure shows a long toast while the screen stays
                    // open.
                    CodeUtils.analyzeBitmap(pictureBean.getPath(), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            //解析二维码成功
                            EventBus.getDefault().post(new EBFragment(2368, result));
                            finish();
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            //解析二维码失败
                            Toast.makeText(HomeCodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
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

    /**
     * 处理点击返回按钮的逻辑
     */

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Uses the same exit as the hardware back key, so both get the same slide-out
            // animation.
            finishAct();
        }

    };

    private void finishAct() {
        finish();
        // Must follow finish so that these enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base class does not run its own handling as
        // well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//回退事件
           finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
