/*
 * Runs a full-screen QR and barcode scanner: a Huawei Scan Kit RemoteView is built over a centred
 * frame and added to the preview layout, and every lifecycle callback is forwarded to it. Text
 * decoded from the camera or from a gallery image goes through sendResult, which applies the scan
 * mode, stop rule and timeout flag. Accepted text then goes to activityResult, which routes it by
 * the "scan_from" extra. It either returns it to the caller as "extra_string", resolves an owner's
 * code through DevBiz, or runs the two-step authorize-login exchange with User2Biz. The scanner
 * keeps calling back while a request is in flight, so the isFinishing checks and the isGetResult
 * flag stop a result from being handled twice.
 */
package com.selnerel.platform.scan;

import android.Manifest;
import android.app.AppOpsManager;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnerel.platform.test.activity.TestActivity;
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
import com.wildma.pictureselector.PictureSelector;

import java.io.IOException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫页面
 */
public class HmsCaptureActivity extends BaseFatherAddDevicesActivity {
    /**
     * Request code for the system image picker opened by imgBtn; onActivityResult decodes the
     * chosen image with Scan Kit only for this code and RESULT_OK.
     */
    public static final int REQUEST_CODE_PHOTO = 4371;
    /**
     * 定义扫一扫，扫描结果停止条件。
     */
    private long scan_time = 30 * 1000;
    /**
     * Read from the "scan_mode" extra. 0 accepts the first decoded text at once; any other value
     * gates results in sendResult, and only 1 starts the 30 s timer that sets isStop.
     */
    private int scanMode = 0;
    /**
     * Substring from the "scan_rule" extra; when scanMode is non-zero, a result containing it is
     * accepted without waiting for isStop.
     */
    private String scanStopRule = null;
    /**
     * Source tag from the "scan_from" extra; it can be null, so every equals call is preceded by
     * an IsNullString check.
     */
    private String from = "";

    private BeepManager beepManager;

    /**
     * Created only when scanMode is 1; onDestroy cancels it when present.
     */
    private CountDownTimer countDownTimer;

    /**
     * 底部信息显示
     */
    private UnderlineTextView tv_bottom;
    /**
     * 从图库选择图片按钮
     */
    private ImageView imgBtn;
    /**
     * 标题控件
     */
    private TextView tvTextTitle;
    /**
     * 扫一扫提示
     */
    private TextView tvScanTips;
    private TextView tvLightTips;//打开手电筒提示
    private View layoutLight;
    private TextView tv_info;
    private TextView noewm;
    private ImageButton btnTitleBack;
    private FrameLayout frameLayout;
    /**
     * Screen size in pixels, used to centre the scan bounding box in initViews.
     */
    int mScreenWidth;
    int mScreenHeight;
    /**
     * Side of the square scan frame in dp; initViews multiplies it by display density.
     */
    final int SCAN_FRAME_SIZE = 240;
    private RemoteView remoteView;
    private ImageView flushBtn;
    /**
     * Index 0 is shown after the light is turned on and index 1 after it is turned off, as
     * changeFlashLight picks them.
     */
    private int[] flashImgs = {R.drawable.flashlight_on, R.drawable.flashlight_off};
    private ImageView scanLine;
    /**
     * Request code for the runtime camera request in checkPermissionCamera, matched in
     * onRequestPermissionsResult; on the pre-M path it is also passed as the op to
     * checkPermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;
    /**
     * Becomes true when the timer finishes (or onDestroy calls onFinish); from then on a non-zero
     * scanMode accepts any decoded text.
     */
    private boolean isStop = false;

    Intent mIntent = null;
    /**
     * Picks the manual input screen from the stored "devmode" value, defaulting to 12 when none is
     * stored. Values outside the listed groups leave mIntent null, so a tap on the bottom text
     * then does nothing. The text is hidden here.
     */
    private void dealWithBottomShow() {
        tv_bottom.setText(LangComm.getString("NoScanDevice"));
        tv_bottom.setVisibility(View.GONE);
        // Value stored under "devmode" in "SerInfo"; 12 matches no branch below, so a missing
        // value gives no target screen.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        if (devmode == 20 || devmode == 23) {
            mIntent = new Intent(this, Collar5InputDeviceActivity.class);
        } else if (devmode == 22 || devmode == 26 || devmode == 27 || devmode == 28) {
            mIntent = new Intent(this, AntiDropInputDeviceActivity.class);
        } else if (devmode == 21 || devmode == 24) {
            mIntent = new Intent(this, F01InputDeviceActivity.class);
        } else if (devmode == 19) {
            mIntent = new Intent(this, CollarInputDeviceActivity.class);
        }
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
     * Values compared against the "scan_from" extra to choose accredit or authorize handling.
     */
    public static final String FROM_ACCREDIT = "from_accredit";
    public static final String FROM_AUTHORIZED_QR = "from_authorized_qr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("扫一扫界面。。。。");
        setContentView(R.layout.activity_qr_capture_hms);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
        initRule();
        initViews(savedInstanceState);
        initLang();
        initListen();
        beepManager = new BeepManager(this);
        checkPermissionCamera();//权限
        dealWithBottomShow();
    }

    /**
     * 解析传进来的参数
     */
    private void initRule() {
        Intent intent = getIntent();
        setCanSwipeFinish(false);
        if (intent != null) {
            scanMode = intent.getIntExtra("scan_mode", 0);
            scanStopRule = intent.getStringExtra("scan_rule");
            from = intent.getStringExtra("scan_from");
        }
        if (scanMode == 1) {
            countDownTimer = new CountDownTimer(scan_time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AppLog.Loge("downtime", millisUntilFinished + "");

                }

                @Override
                public void onFinish() {
                    HmsCaptureActivity.this.isStop = true;
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Sets localized texts. In accredit mode the tips line becomes a link to the owner's QR guide.
     * Otherwise the info text stays invisible and fades in after 20 s.
     */
    private void initLang() {
        tvTextTitle.setText(LangComm.getString("scan_title"));
        tv_info.setText(LangComm.getString("bluetooth_scan_hint_info"));
        tvLightTips.setText(LangComm.getString("scan_open_light"));
        tvScanTips.setText(LangComm.getString("scan_tips"));
        noewm.setText(LangComm.getString("scan_add_manuel_title"));

        if (!AppUtils.IsNullString(from) && from.equals(FROM_ACCREDIT)) {
            tvTextTitle.setText(LangComm.getString("add_accredit"));
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(LangComm.getString("add_accredit_tips"));
            tvScanTips.setText(LangComm.getString("add_accredit_show"));
            tvScanTips.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
            tvScanTips.setOnClickListener(showAccreditClickListener);

        } else {
            tv_info.setVisibility(View.INVISIBLE);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The post runs 20 s later; the check keeps the animation call from running on
                    // a null view.
                    if (tv_info != null) {
                        AnimationUtils.showAndHiddenAnimation(tv_info, AnimationUtils.AnimationState.STATE_SHOW, 500);
                    }
                }
            }, 20000);
        }

    }

    /**
     * Records a data point, then opens the screen that shows the user's own QR code.
     */
    View.OnClickListener showAccreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "guideQRcode");
            AppLog.Loge("如何展示个人二维码");
            AppUtils.startShowQrActivity(mContext);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Wires the light toggle, back button and the PictureSelector picker; its request code 21 is
     * matched in onActivityResult, which decodes the picked file with zxing.
     */
    private void initListen() {
        layoutLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlashLight();
            }
        });
        btnTitleBack.setOnClickListener(backClickListener);
        // set select photo click listener
        findViewById(R.id.toselepcli).setOnClickListener(v -> PictureSelector.create(HmsCaptureActivity.this, 21).selectPicture(false));

    }

    /**
     * 界面赋值
     * savedInstanceState
     */
    private void initViews(Bundle savedInstanceState) {
        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);//标题
        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
        tvLightTips = (TextView) findViewById(R.id.tvLightTips);
        layoutLight = findViewById(R.id.layoutLight);
        tv_info = (TextView) findViewById(R.id.tv_contentInfo);
        noewm = findViewById(R.id.noewm);
        tv_bottom = (UnderlineTextView) findViewById(R.id.tv_blue_bottom);
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        frameLayout = (FrameLayout) findViewById(R.id.capture_preview);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // The cast to int truncates before the halving, so for an odd pixel size the box is one
        // pixel narrower than density times 240.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        //    初始化RemoteView，传入必要参数
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        flushBtn = (ImageView) findViewById(R.id.flush_btn);
        // Scan Kit reports when the torch control should be offered; the light layout follows it
        // without collapsing the layout.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    layoutLight.setVisibility(View.VISIBLE);
                } else {
                    layoutLight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Only the first result is used, and empty values are skipped. Accepted text goes to
        // sendResult, which may still drop it by mode or rule.
        remoteView.setOnResultCallback(new OnResultCallback() {
            public void onResult(HmsScan[] result) {
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    AppLog.Loge("setOnResultCallback 扫描的结果回调");
                    sendResult(result[0].originalValue);
                }
            }
        });
        // RemoteView needs onCreate with the saved state before it is attached and before onStart
        // or onResume are forwarded.
        remoteView.onCreate(savedInstanceState);
        frameLayout.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPictureScanOperation();
        //set the scan line animation
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                , Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(translateAnimation);
    }

    /**
     * 从图库选择图片扫描
     */
    private void setPictureScanOperation() {
        imgBtn = findViewById(R.id.img_btn);
        // 开发者可以在自己页面自定义图片扫描按钮，并自己打开图库获取图片的位图信息（Bitmap）进行扫描解析。
        if (!ManifestUtil.getChannel(mContext).equals("ceshi") && !ManifestUtil.getChannel(mContext).equals("production")) {
            imgBtn.setVisibility(View.INVISIBLE);
        } else {
            imgBtn.setVisibility(View.VISIBLE);
        }
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system image picker; the result comes back to onActivityResult under
                // REQUEST_CODE_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    /**
     * Calling onFinish after cancel sets isStop to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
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

    private void displayFrameworkBugMessageAndExit() {
        AppToast.showWrong(this, LangComm.getString("need_permissions"));
    }

    /**
     * Beeps for every non-empty text, then decides whether to accept it. Mode 0 accepts at once.
     * Otherwise, with a rule, text containing the rule is accepted, and other text only once
     * isStop is set. Without a rule, only isStop lets text through. Example: mode 1, rule "ABC":
     * "X-ABC-1" is accepted at once, while "XYZ" is dropped until the 30 s timer ends.
     */
    private void sendResult(String rawResult) {
        if (!AppUtils.IsNullString(rawResult)) {
            try {
                if (beepManager != null) {
                    // A beep failure is caught and printed so it cannot stop the result from being
                    // handled.
                    beepManager.startRing();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (scanMode == 0) {
                activityResult(rawResult);
            } else if (scanStopRule != null) {
                if (!StringUtils.isEmpty(rawResult) && rawResult.contains(scanStopRule)) {
                    activityResult(rawResult);
                } else if (isStop) {
                    activityResult(rawResult);
                }
            } else {
                if (isStop) {
                    activityResult(rawResult);
                }
            }
        }
    }

    /**
     * 返回比对结果
     *
     * @param rawResult
     */
    private void activityResult(String rawResult) {
        AppLog.Loge("获取扫描结果为：" + rawResult);
        LgqLogPlus.e("扫码返回==00= " + rawResult);
        if (rawResult.equals("test://123456")) {
            startActivity(new Intent(this, TestActivity.class));
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (!AppUtils.IsNullString(from) && (from.equals(FROM_ACCREDIT) || from.equals(FROM_AUTHORIZED_QR))) {
                if (from.equals(FROM_ACCREDIT)) {
                    // Text that is not an http or https link is ignored here and scanning simply
                    // continues.
                    if (rawResult.startsWith("http://") || rawResult.startsWith("https://")) {
                        dealWithAccreditQrCode(rawResult);
                    }
                } else if (from.equals(FROM_AUTHORIZED_QR)) {
                    // The camera keeps delivering the same code, so this flag lets only the first
                    // one open the dialog; confirmAuthorizeQr clears it on failure so another scan
                    // can retry.
                    if (isGetResult) {
                        return;
                    }
                    isGetResult = true;
                    getResultStr = rawResult;
                    dealWithAuthorizedQrCode(rawResult);

                }
            } else {
                // Later callbacks can arrive after finish, so this keeps a second result from
                // being set.
                if (!isFinishing()) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_string", rawResult);
                    resultIntent.putExtras(bundle);
                    this.setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Set when an authorized-QR result is taken and cleared together on a failed confirmation.
     */
    boolean isGetResult = false;
    String getResultStr = "";

    /**
     * 其他人拉取授权
     *
     * @param rawResult
     */
    private void dealWithAuthorizedQrCode(String rawResult) {
        AppLog.Loge("获取的扫描结果为：" + rawResult);
        updateLoadScanned(rawResult);
        if (!AppUtils.IsNullString(rawResult)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "是否授权给他人登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAuthorizeQr(rawResult, "false");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAuthorizeQr(rawResult, "true");
                }
            });
        }
    }

    /**
     * 确认授权
     *
     * @param confirmt
     */
    private void confirmAuthorizeQr(String qrCodeStr, String confirmt) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.confirmAuthorizeQr(mContext, qrCodeStr, confirmt, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                mProgressDialog.dismiss(HmsCaptureActivity.this);
                HttpToast.ToastDefault(HmsCaptureActivity.this, code, error);
                isGetResult = false;
                getResultStr = "";
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(HmsCaptureActivity.this);
                AppLog.Loge("操作成功");
                if (!isFinishing()) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_string", qrCodeStr);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
    }

    /**
     * 其他人扫码
     *
     * @param qrCodeStr
     */
    private void updateLoadScanned(String qrCodeStr) {
        User2Biz.scannedAuthorizeQr(qrCodeStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                AppLog.Loge("");
            }
        });
    }

    /**
     * 主人展示二维码
     *
     * @param rawResult
     */
    private void dealWithAccreditQrCode(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            String userNo = rawResult;
            int lastNub = rawResult.lastIndexOf("/");
            if (lastNub >= 0) {
                userNo = rawResult.substring(lastNub + 1);
            }
            final String finalRawResult = rawResult;
            DevBiz.GetUserInfoByToken(userNo, AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int code, String error) {
                    // After showing the error, scanning is stopped for 3 s before restarting, so
                    // the same failing code is not re-sent while the message is visible.
                    HttpToast.ToastDefault(HmsCaptureActivity.this, code, error);
                    try {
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
                public void onSuccess(Object t) {
                    // A null payload is ignored, leaving the screen open and the scanner running.
                    if (t == null) {
                        return;
                    }
                    if (!isFinishing()) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_string", finalRawResult);
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                }
            });
        }
    }

    /**
     * On M and later, asks for the camera permission at runtime when it is missing. On older
     * versions it queries the app-op mode instead and, when the mode is MODE_IGNORED, only shows a
     * permissions toast.
     */
    private void checkPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            int status = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (status != PackageManager.PERMISSION_GRANTED) {
                if (status == AppOpsManager.MODE_IGNORED) {
                    displayFrameworkBugMessageAndExit();
                }
            }
        }
    }

    /**
     * 通过反射调用 AppOpsManager.noteOp，返回该操作的模式
     */
    private int checkPermission(int code) {
        final AppOpsManager appOpsManager;
        int permissionStatus = PermissionChecker.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 19) {
            appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            try {
                Class[] types = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
                Method method = appOpsManager.getClass().getDeclaredMethod("noteOp", types);
                method.setAccessible(true);
                Object result = method.invoke(appOpsManager, code, Binder.getCallingUid(), getPackageName());
                if (result instanceof Integer) {
                    permissionStatus = (Integer) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return permissionStatus;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted; the preview starts when the screen resumes.
                } else if (grantResults.length > 0) {
                    // Empty results mean the request was interrupted by the one made in onCreate.
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Both branches toggle the torch. The icon then shows flashImgs[1] when the light was on
     * before the switch, and flashImgs[0] when it was off.
     */
    private void changeFlashLight() {
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
            flushBtn.setImageResource(flashImgs[1]);
        } else {
            remoteView.switchLight();
            flushBtn.setImageResource(flashImgs[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    // Only the first Scan Kit result with non-empty text is used; an image with no
                    // code does nothing.
                    HmsScan[] hmsScan = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    );
                    if (hmsScan != null && hmsScan.length > 0 && hmsScan[0] != null && !TextUtils.isEmpty(hmsScan[0].getOriginalValue())) {
                        AppLog.Loge("onActivityResult 扫描的结果回调");
                        sendResult(hmsScan[0].originalValue);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        if (requestCode == 21) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(pictureBean.getPath());
                    try {
                        // On failure only a toast is shown and the scanner stays open; the outer
                        // and inner catches keep decoding errors from closing the screen.
                        CodeUtils.analyzeBitmap(pictureBean.getPath(), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                EventBus.getDefault().post(new EBFragment(2368, result));
                                HmsCaptureActivity.this.finish();
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                Toast.makeText(HmsCaptureActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The transition is set after finish so the exit uses the slide-right animation.
     */
    private void finishAct() {
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
