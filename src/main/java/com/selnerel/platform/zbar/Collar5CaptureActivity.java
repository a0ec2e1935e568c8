/*
 * Runs a portrait camera screen that reads QR codes with the ZBar scanner and hands the decoded
 * text back to the caller through setResult. Each onResume opens the camera through CameraManager,
 * attaches a CameraPreview wired to previewCb and autoFocusCB, and starts the scan-line animation.
 * Each onPause releases the camera unless isRelease was cleared by back navigation or the
 * manual-entry link. Every preview frame is rotated 90 degrees, limited to the crop view's
 * rectangle and scanned. A hit beeps and goes through sendResult, whose acceptance rules depend on
 * scan_mode, scan_rule and the countdown's isStop flag.
 */
package com.selnerel.platform.zbar;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.collar5.activity.Collar5InputDeviceActivity;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.test.activity.TestActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.zbar.scan.CameraManager;
import com.selnerel.platform.zbar.scan.CameraPreview;
import com.selnerel.platform.utils.BeepManager;
import com.selnerel.platform.zbar.utils.ImageProcessUtils;
import com.selnerel.platform.zbar.utils.ImageTools;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.yalantis.ucrop.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class Collar5CaptureActivity extends BaseFatherAddDevicesActivity {

    /**
     * Taken from mCameraManager in initViews and set to null by releaseCamera, so code that runs
     * after a release must expect null.
     */
    private Camera mCamera;
    private CameraManager mCameraManager;
    private CameraPreview mPreview;
    /**
     * Scan area in rotated preview pixels, recomputed by initCrop on every frame. It stays null
     * until the first frame arrives, and activityResult reads its size.
     */
    private Rect mCropRect = null;
    private boolean barcodeScanned = false;
    /**
     * Gates setAotuFocus. It is cleared on a hit and on release so the focus loop stops, and set
     * again in onResume.
     */
    private boolean previewing = true;
    private ImageScanner mImageScanner = null;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;
    private boolean isOpenCamera = false;
    private boolean bOpenLight = false;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length used when scan_mode is 1: 30 * 1000 = 30000 ms.
     */
    private long scan_time = 30 * 1000;
    /**
     * 0 returns the first decoded text. Any other value applies the stop rules in sendResult, but
     * only 1 starts the countdown.
     */
    private int scanMode = 0;
    /**
     * Substring from the "scan_rule" extra; when it is non-null, a result containing it is
     * accepted at once.
     */
    private String scanStopRule = null;
    /**
     * Set by the countdown's onFinish; once true, any result is accepted in non-zero modes.
     */
    private boolean isStop = false;

    private TextView tvScanTips;
    private TextView tvLightTips;
    private View layoutLight;
    private ImageButton btnTitleBack;
    MRecever recever;
    private TextView tvTextTitle;
     private TextView tv_info;
    private UnderlineTextView tv_bottom;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture_blue_zbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         // The receiver is registered on every create because onDestroy unregisters it without
         // checking.
         recever=new MRecever();
         IntentFilter intentFilter=new IntentFilter();
         intentFilter.addAction("android.intent.action.Mybroadcast");
         registerReceiver(recever,intentFilter);


        // Uses request code 1, so its outcome reaches the default branch of
        // onRequestPermissionsResult, not the branch that finishes on denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int state = checkSelfPermission(Manifest.permission.CAMERA);
            if (state != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        Intent intent = getIntent();
        setCanSwipeFinish(false);
        if (intent != null) {
            // Missing extras leave mode 0 and a null rule, which means the first result is
            // returned.
            scanMode = intent.getIntExtra("scan_mode", 0);
            scanStopRule = intent.getStringExtra("scan_rule");
        }

        //扫码时间要求
        if (scanMode == 1) {
            // A 1 ms tick makes onTick log as often as the timer fires; after 30 s onFinish sets
            // isStop.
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

        // Binds the scan views that initViews and initCrop read in onResume, which runs after
        // onCreate.
        findViewById();
        beepManager = new BeepManager(this);
        checkPermissionCamera();

        // These lookups must precede initLang and initListen, which dereference the views without
        // null checks.
        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);
        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
        tvLightTips = (TextView) findViewById(R.id.tvLightTips);
        layoutLight = findViewById(R.id.layoutLight);

        PackageManager pm = getPackageManager();
        //通过这个函数来判断你的手机是否有闪光灯
        boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // INVISIBLE hides the light toggle but keeps its space in the layout.
        if (!hasFlash) {
            layoutLight.setVisibility(View.INVISIBLE);
            AppLog.Loge("你的手机没有闪光灯!");
        } else {
            layoutLight.setVisibility(View.VISIBLE);
        }
        tv_info= (TextView) findViewById(R.id.tv_blue_info);
        tv_bottom= (UnderlineTextView) findViewById(R.id.tv_blue_bottom);
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        initLang();
        initListen();
    }
    /**
     * Fills texts from LangComm keys. The hint tv_info starts hidden and fades in with a 500 ms
     * animation 20000 ms (20 s) after creation.
     */
    private  void initLang(){
        tvTextTitle.setText(LangComm.getString("scan_title"));
        tvScanTips.setText(LangComm.getString("scan_tips"));
        tvLightTips.setText(LangComm.getString("scan_open_light"));
        tv_info.setText(LangComm.getString("bluetooth_scan_hint_info"));
        tv_info.setVisibility(View.INVISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The check guards against tv_info being null when the delayed task runs.
                        if(tv_info!=null)
                            AnimationUtils.showAndHiddenAnimation(tv_info,
                                    AnimationUtils.AnimationState.STATE_SHOW, 500);
                    }
                },
                20000);
        tv_bottom.setText(LangComm.getString("NoScanDevice"));
    }
    private void initListen() {
        layoutLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips even if the torch call fails, since openLight and closeLight
                // swallow exceptions.
                bOpenLight = !bOpenLight;
                changeFlashLight(bOpenLight);
            }
        });
        btnTitleBack.setOnClickListener(backClickListener);
        tv_bottom.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                 // Clearing isRelease makes the onPause caused by opening the input screen skip
                 // releaseCamera.
                 isRelease=false;
                Intent intent=new Intent(mContext, Collar5InputDeviceActivity.class);
                startActivity(intent);
            }
        });
    }

    private ImageView scanLine;
    private View scanCropView;
    private RelativeLayout scanContainer;
    private FrameLayout scanPreview;

    private void findViewById() {
        scanPreview = (FrameLayout) this.findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) this.findViewById(R.id.capture_container);
        scanCropView = this.findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) this.findViewById(R.id.capture_scan_line);

        // A tap on the preview area, filtered against double clicks, asks for a fresh focus pass.
        scanContainer.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setAotuFocus();
            }
        });

    }

    static {
        // Loads the native "iconv" library once, when the class is loaded, before any ImageScanner
        // is created.
        System.loadLibrary("iconv");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset on every resume, so a later onPause releases the camera again.
        previewing = true;
        isRelease = true;
        // Reopens the camera and rebuilds the preview on every resume.
        initViews();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(isRelease)
        releaseCamera();
    }
   private boolean isRelease=true;
    @Override
    protected void onDestroy() {
        // The preview callback is cleared first so no frame reaches previewCb while the camera
        // stops.
        super.onDestroy();
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                stopMCamra();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand after cancel so isStop ends up true.
            countDownTimer.onFinish();
        }
       unregisterReceiver(recever);
    }

    private void initViews() {
        // A new scanner is built on every resume, and its config is set before any frame is
        // scanned.
        mImageScanner = new ImageScanner();
        // disable all symbologies, then enable QR codes only
        mImageScanner.setConfig(0, 0, 0);
        mImageScanner.setConfig(64, 0, 1);
        autoFocusHandler = new Handler(Looper.getMainLooper());
        mCameraManager = new CameraManager(this);

        try {
            // If opening fails, only a stack trace is printed, and the null check below ends setup
            // without a preview or animation.
            mCameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera = mCameraManager.getCamera();
        if (mCamera == null) {
            return;
        }
        //设置自动对焦
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Wrapped in try so a device that rejects this focus mode still gets a preview.
            parameters.setFocusMode("continuous-picture");
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preview starts before setAotuFocus because Camera.autoFocus is only valid while a
        // preview runs.
        mCamera.startPreview();
        setAotuFocus();


        // CameraPreview receives both callbacks, which ties frame decoding and the focus loop to
        // this view.
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        scanPreview.removeAllViews();
        scanPreview.addView(mPreview);

        // Moves the scan line from the top to 90% of the parent's height over 3000 ms, reversing
        // and repeating without end.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        scanLine.startAnimation(mAnimation);
    }

    /**
     * Only shows a toast; the activity keeps running.
     */
    private void displayFrameworkBugMessageAndExit() {
        AppToast.showWrong(Collar5CaptureActivity.this, LangComm.getString("need_permissions"));
    }

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each getParameters call returns a new Parameters object, so the Size read below is
            // this frame's own copy.
            if (camera.getParameters() == null)
                return;
            Camera.Size size = camera.getParameters().getPreviewSize();

            // rotate the luminance plane by 90 degrees for portrait scanning
            byte[] rotatedData = new byte[data.length];
            // Copies only the luminance plane, turned clockwise: for width 4 and height 3, pixel
            // x=1, y=0 lands at 1*3 + 3 - 0 - 1 = 5. The result keeps data's full length.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }
            }

            // Swaps the Size object's fields so the ZBar image below uses the rotated dimensions.
            // size2 below is read again and keeps the unrotated ones.
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;
            AppLog.Loge("size.width:" + size.width + "---size.height:" + size.height + "---" + data.length);
            // Recomputed on every frame because the crop depends on the current view layout.
            initCrop();
            long l = System.currentTimeMillis();
            // At most once per 3000 ms, the frame is turned into a JPEG, rotated, greyed,
            // inverted, saved as a PNG and converted back to YUV. The result replaces rotatedData,
            // so that frame is scanned with inverted brightness. On failure the rotated luminance
            // is kept.
            if (l - scanByBitmapTime > 3000) {
                scanByBitmapTime = System.currentTimeMillis();
                try {
                    Camera.Size size2 = camera.getParameters().getPreviewSize();
                    YuvImage image = new YuvImage(data, ImageFormat.NV21, size2.width, size2.height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, size2.width, size2.height), 80, stream);

                    byte[] bitmapData = stream.toByteArray();
                    AppLog.Loge("获取扫描数据，bitmapData：" + bitmapData.length);
                    Bitmap bmpout = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    Bitmap bitmap = ImageTools.rotateBitmapByDegree(bmpout, 90);
                    AppLog.Loge("扫描，图片获取成功");
                    bitmap = ImageTools.convertGreyImg(bitmap);
                    bitmap = ImageProcessUtils.invertBitmap(bitmap);
                    BitmapUtils.saveBitmap(bitmap, StorageDataUtils.storageFilePathQ() + "scanQr" + ".png");
                    rotatedData = ImageTools.getYUVByBitmap(bitmap);

                } catch (Exception e) {
                    AppLog.Loge("数据异常  e:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            // Y800 is 8-bit greyscale, which matches the luminance-only buffer; the crop limits
            // decoding to the on-screen frame.
            final Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(rotatedData);
            barcode.setCrop(mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
            String result = null;
            // A non-zero return means symbols were found; when there are several, the last one's
            // data is kept.
            int error = mImageScanner.scanImage(barcode);
            if (error != 0) {
                SymbolSet syms = mImageScanner.getResults();
                for (final Symbol sym : syms) {
                    result = sym.getData();
                }
                AppLog.Loge("onPreviewFrame", "syms----" + syms);
            }
            if (!AppUtils.IsNullString(result)) {
                // Clearing previewing stops the focus loop. A beep failure is ignored so the
                // result is still sent.
                previewing = false;
                barcodeScanned = true;
                try {
                    if (beepManager != null) {
                        beepManager.startRing();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("scan----" + result);
                sendResult(result);
            }
        }
    };
    /**
     * Starts at 0, so the first frame always takes the bitmap path.
     */
    private long scanByBitmapTime = 0;

    // Mimic continuous auto-focusing
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            setAotuFocus();
        }
    };

    /**
     * The null check makes repeated calls harmless. Removing the preview view drops the surface
     * tied to the released camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            scanPreview.removeAllViews();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private Handler autoFocusHandler;

    /**
     * Cancels any pending focus before starting a new one. Exceptions, such as a null camera after
     * release, are caught and printed.
     */
    private void setAotuFocus() {
        if (previewing)
            try {
                mCamera.cancelAutoFocus();
                mCamera.getParameters().setFocusMode("continuous-picture");
                mCamera.autoFocus(autoFocusCB);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Every finished focus pass, successful or not, schedules the next one.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
            AppLog.Loge("camerar", "" + success);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                isRelease=false;
            finishAct();

        }
    };

    /**
     * Mode 0 accepts any result. For other modes with rule "ABC", "xxABCxx" is accepted at once,
     * while "xyz" is dropped until isStop is set. After that any result is accepted. With a null
     * rule, nothing is accepted before isStop.
     */
    private void sendResult(String result) {
        if (scanMode == 0) {
            activityResult(result);
        } else {
            if (scanStopRule == null) {
                if (isStop) {
                    activityResult(result);
                }
            } else {
                if(!StringUtils.isEmpty(result)) {
                    if (result.contains(scanStopRule)) {
                        activityResult(result);
                    } else {
                        if (isStop) {
                            activityResult(result);
                        }
                    }
                }else if (isStop) {
                    activityResult(result);
                }
            }
        }
    }

    /**
     * 相关停止
     */
    public void StopScan(String result) {
        if (scanMode == 0) {
            stopMCamra();
        } else {
            if (scanStopRule == null) {
                if (isStop) {
                    stopMCamra();
                }
            } else {
                if(!StringUtils.isEmpty(result)) {
                    if (result.contains(scanStopRule)) {
                        stopMCamra();
                    } else {
                        if (isStop) {
                            stopMCamra();
                        }
                    }
                }else if (isStop) {
                    stopMCamra();
                }
            }
        }
    }

    /**
     * Exceptions, such as a null mCamera, are caught, so calling this after a release does nothing
     * harmful.
     */
    private void stopMCamra() {
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void activityResult(String result){

        AppLog.Loge("获取扫描结果为：" + result);



        // This exact text opens TestActivity and reports RESULT_CANCELED instead of returning the
        // code.
        if (result.equals("test://123456")) {
            startActivity(new Intent(this, TestActivity.class));
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // The isFinishing check keeps a second hit from a later frame from overwriting the
            // result already set.
            if (!isFinishing()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // mCropRect is non-null here because initCrop runs earlier in the same frame.
                bundle.putInt("width", mCropRect.width());
                bundle.putInt("height", mCropRect.height());
                bundle.putString("extra_string", result);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }


    /**
     * Maps the crop view's position from container pixels to rotated preview pixels by ratio. For
     * resolution 1920x1080 and a 1080x2160 container, a 600x600 view at x 240, y 600 gives x 240,
     * y 600*1920/2160 = 533, width 600 and height 533, with integer division truncating.
     */
    private void initCrop() {
        // The resolution's x and y are swapped to match the portrait rotation done in previewCb.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted to measure from
        // below it.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();


        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the hidden status-bar dimension id by reflection. It returns 0 on any failure, which
     * leaves the crop top unadjusted.
     */
    private int getStatusBarHeight() {

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 0;
    }


    private void checkPermissionCamera() {
        // On API 23 and up this asks at run time with code 26; below that it checks the app-op
        // result instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {
            int resultCode = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (resultCode == AppOpsManager.MODE_ALLOWED) {
                isOpenCamera = true;
            } else if (resultCode == AppOpsManager.MODE_IGNORED) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    private int checkPermission(int code) {
        // Stays 0 below API 19 or when reflection fails, and 0 equals AppOpsManager.MODE_ALLOWED,
        // so those cases count as allowed.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

            try {
                // AppOpsManager.noteOp(int, int, String) is hidden, so it is called via reflection
                Class<?>[] classes = {int.class, int.class, String.class};
                Object[] objects = {code, Binder.getCallingUid(), getPackageName()};
                Method noteOp = manager.getClass().getDeclaredMethod("noteOp", classes);
                noteOp.setAccessible(true);
                Object invoke = noteOp.invoke(manager, objects);
                if (invoke instanceof Integer) {
                    result = (int) invoke;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // Denial finishes the screen; an empty grantResults, as from an interrupted
                // request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: keep scanning.
                } else if (grantResults.length > 0) {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void changeFlashLight(boolean open) {
        if (open) {
            openLight();
        } else {
            closeLight();
        }
    }

    //打开闪光灯
    private void openLight() {
        try {
            // Uses the manager's camera rather than mCamera; a null camera throws inside the try
            // and is only printed.
            Camera camera = mCameraManager.getCamera();
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParameters);
            // Preview is restarted after the flash mode is applied.
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭闪光灯
    private void closeLight() {
        try {
            Camera camera = mCameraManager.getCamera();
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BeepManager beepManager;

    private void finishAct() {
        // The transition override follows finish so the exit uses these animations.
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed; clearing isRelease makes onPause skip the release, leaving
            // onDestroy to stop the camera.
            isRelease=false;
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class MRecever extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Releases the camera on this action; it is reopened only by the next onResume.
            if ("android.intent.action.Mybroadcast".equals(intent.getAction())) {

                releaseCamera();
            }
        }
    }
}
