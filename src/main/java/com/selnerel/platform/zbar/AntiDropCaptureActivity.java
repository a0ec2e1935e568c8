/*
 * Runs a portrait camera screen that decodes QR codes with ZBar and hands the decoded text back to
 * the calling activity. onCreate reads the scan mode and stop rule from the intent and starts a
 * 30-second timer in mode 1. It also asks for camera permission and wires up the views. onResume
 * then opens the camera through CameraManager and keeps refocusing through the autoFocusCB and
 * doAutoFocus loop. Each preview frame goes to previewCb, which rotates it to portrait, crops it
 * to the on-screen scan box computed by initCrop, scans it, and passes any decoded string to
 * sendResult. sendResult uses scanMode, scanStopRule and isStop to decide whether to finish.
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
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropInputDeviceActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.test.activity.TestActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.zbar.scan.CameraManager;
import com.selnerel.platform.zbar.scan.CameraPreview;
import com.selnerel.platform.utils.BeepManager;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * The fields hold one camera session at a time: initViews replaces mCamera, mCameraManager,
 * mImageScanner and mPreview on every resume, and releaseCamera clears mCamera.
 */
public class AntiDropCaptureActivity extends BaseFatherAddDevicesActivity {
    static {
        // zbar 二维码解码所需的库
        System.loadLibrary("iconv");
    }

    /**
     * Request code for the camera permission asked in checkPermissionCamera; checkPermission also
     * passes this same number as the app-op value on older versions.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;

    private ImageScanner mImageScanner = null;
    private Handler autoFocusHandler;
    private TextView tvTextTitle, tvScanTips, tvLightTips,tv_info;
    private RelativeLayout scanContainer;
    private View scanCropView, layoutLight;
    private ImageView scanLine;
    private CameraManager mCameraManager;
    private CameraPreview mPreview;
    private Camera mCamera;
    private FrameLayout scanPreview;
    /**
     * Scan box in rotated preview-frame pixels; null until initCrop runs for the first frame, and
     * read again by activityResult for the returned width and height.
     */
    private Rect mCropRect = null;
    private boolean barcodeScanned = false;
    /**
     * Gates the autofocus loop in setAotuFocus; set true on resume, false after a decode or when
     * the camera is released.
     */
    private boolean previewing = true;

    private ImageButton btnTitleBack;

    private BeepManager beepManager;

    private boolean isOpenCamera = false;

    private boolean bOpenLight = false;
    private CountDownTimer countDownTimer;// 定时器
    /**
     * Length in milliseconds of the mode-1 countdown; once it elapses, isStop lets any decoded
     * text end the scan.
     */
    private long scan_time = 30 * 1000;
    /**
     * 0 finishes on the first decode; other values wait for scanStopRule or isStop, and only mode
     * 1 starts the timer that sets isStop.
     */
    private int scanMode = 0;// 内部扫描模式
    /**
     * Substring a decoded text must contain to end a non-zero-mode scan; null means only isStop
     * can end it.
     */
    private String scanStopRule = null;// 扫描终止规则
    private boolean isStop = false;// 是否终止采集

    /**
     * When false, onPause keeps the camera open; it is cleared before leaving via back or the
     * manual-entry link and reset to true in onResume.
     */
    private boolean isRelease = true;// 释放

    private UnderlineTextView tv_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture_blue_zbar);
        // Portrait is assumed by the frame rotation in previewCb and by initCrop swapping the
        // camera resolution axes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The receiver stays registered until onDestroy, so the broadcast can release the camera
        // while this screen is in the background.
        recever=new MRecever();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.Mybroadcast");
        registerReceiver(recever,intentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = checkSelfPermission(Manifest.permission.CAMERA);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA},1);//自定义的code
            }
        }

        Intent mintent = getIntent();

        setCanSwipeFinish(false);// 不可以滑到销毁


        if (mintent != null) {
            // Missing extras leave mode 0 and a null rule, which is the single-scan behaviour.
            scanMode = mintent.getIntExtra("scan_mode", 0);
            scanStopRule = mintent.getStringExtra("scan_rule");
        }

        // 如果扫描模式是保持，开启
        if (scanMode == 1) {
            // Ticks every millisecond only for logging; onFinish is what matters, flipping isStop
            // after scan_time.
            countDownTimer = new CountDownTimer(scan_time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {

                    AppLog.Loge("downtime", millisUntilFinished + "");
                }

                @Override
                public void onFinish() {

                    isStop = true;
                }
            };
            countDownTimer.start();
        }
        // The no-argument findViewById is the private helper below, not the Android lookup; it
        // must run before onResume, whose initViews uses scanPreview, scanLine and scanContainer.
        findViewById();
        beepManager = new BeepManager(this);
        // 检查权限
        checkPermissionCamera();

        tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);

        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
        tvLightTips = (TextView) findViewById(R.id.tvLightTips);
        layoutLight = findViewById(R.id.layoutLight);

        // Hides the torch toggle on devices without a flash.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            layoutLight.setVisibility(View.INVISIBLE);
            AppLog.Loge("你的手机没有闪光灯!");

        } else {
            layoutLight.setVisibility(View.VISIBLE);
        }

        tv_info=(TextView)findViewById(R.id.tv_blue_info);
        tv_bottom=(UnderlineTextView)findViewById(R.id.tv_blue_bottom);
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);

        // initLang and initListen use the views looked up just above, so they must stay after
        // those lookups.
        initLang();

        initListen();

    }
    private void initLang(){
        tvTextTitle.setText(LangComm.getString("scan_title"));
        tvScanTips.setText(LangComm.getString("scan_tips"));
        tvLightTips.setText(LangComm.getString("scan_open_light"));
        tv_info.setText(LangComm.getString("bluetooth_scan_hint_info"));
        tv_info.setVisibility(View.INVISIBLE);
        // 20秒后显示提示信息
        Handler handler111 = new Handler(Looper.getMainLooper());
        handler111.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_info!=null)
                AnimationUtils.showAndHiddenAnimation(tv_info, AnimationUtils.AnimationState.STATE_SHOW, 500);
            }
        }, 20 * 1000);
        tv_bottom.setText(LangComm.getString("NoScanDevice"));
    }

    private void initListen(){
        layoutLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the remembered torch state and applies it, so taps alternate between torch
                // and off.
                bOpenLight = !bOpenLight;
                changeFlashLight(bOpenLight);
            }
        });

        btnTitleBack.setOnClickListener(backClickListener);
        tv_bottom.setOnClickListener(new OnDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing isRelease makes onPause skip releaseCamera while the manual-entry
                // screen is in front.
                isRelease = false;
                startActivity(new Intent(mContext, AntiDropInputDeviceActivity.class));
            }
        });
    }

    private void findViewById() {
        scanPreview = (FrameLayout) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // Tapping the preview area restarts a focus cycle.
        scanContainer.setOnClickListener(new OnDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                setAotuFocus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset before initViews so the autofocus loop can run and a later onPause
        // releases the camera again.
        previewing = true;
        isRelease = true;
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isRelease) {
            releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mCamera != null) {
                // The callback is detached before stopMCamra releases the camera; any failure is
                // only logged, so the timer and receiver are still cleaned up below.
                mCamera.setPreviewCallback(null);
                stopMCamra();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calling onFinish directly after cancel sets isStop, since cancel alone does not
            // invoke it.
            countDownTimer.onFinish();
        }

         unregisterReceiver(recever);
    }

    private void initViews() {
        // 先关闭所有码制，再只开启二维码
        mImageScanner = new ImageScanner();
        mImageScanner.setConfig(0, Config.ENABLE, 0);
        mImageScanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        autoFocusHandler=new Handler(Looper.getMainLooper());
        mCameraManager = new CameraManager(this);
        // openDriver failures are only logged; a null camera afterwards makes initViews return
        // with no preview and no scan-line animation.
        try {
            mCameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera = mCameraManager.getCamera();
        if (mCamera == null) {
            return;
        }
        try {

            Camera.Parameters mParameters = mCamera.getParameters();
            mParameters.setFocusMode("continuous-picture"); // 常规对焦
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mCamera.startPreview();
        setAotuFocus();


        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        // Dropping earlier children keeps only one CameraPreview in the container across resumes.
        scanPreview.removeAllViews();
        scanPreview.addView(mPreview);

        // Moves the scan line from the top of its parent to 90% of the parent's height over 3
        // seconds, then back, indefinitely.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(translateAnimation);
    }

    /**
     * 相机授权不足提示
     */
    private void displayFrameworkBugMessageAndExit() {
        // camera error
        AppToast.showWrong(this, LangComm.getString("need_permissions"));
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // Clearing previewing first ends the autofocus loop, since setAotuFocus checks it
            // before touching the camera.
            previewing = false;

            scanPreview.removeAllViews();
            mCamera.setPreviewCallback(null);

            mCamera.release();
            // Nulling mCamera makes later releaseCamera calls do nothing.
            mCamera = null;
        }
    }

    /**
     * Cancels any running focus and starts a new one. autoFocusCB then reschedules this through
     * doAutoFocus a second later, so focus repeats about once a second while previewing is true.
     * Any exception, such as from a null or released camera, is logged and ends the loop.
     */
    private void setAotuFocus() {
        if (previewing) {
            try {
                mCamera.cancelAutoFocus();

                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFocusMode("continuous-picture"); // 常规对焦

                mCamera.autoFocus(autoFocusCB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            setAotuFocus();
        }
    };

    /**
     * Called for each preview frame. Frames keep arriving after a decode until the callback is
     * detached, so sendResult can see several results in a row.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera.getParameters() == null) {
                return;
            }
            Size size = camera.getParameters().getPreviewSize();

            // 将预览数据旋转90度
            byte[] rotatedData = new byte[data.length];
            // Only the first width*height bytes, the Y plane, are rotated; the rest of rotatedData
            // stays zero, and Y800 reads just the grey plane. Pixel (x, y) moves to row x, column
            // height-1-y: in a 4x3 frame, (0,0) lands at index 3*0+3-0-1 = 2, the last column of
            // the first row, a clockwise turn.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotatedData[size.height * x + size.height - y - 1] = data[x + y * size.width];
                }
            }
            // Swaps the dimensions so the Image matches the rotated buffer, which is height pixels
            // wide and width pixels tall.
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;
            // Recomputed on every frame from the current layout, so mCropRect is set before
            // setCrop and before activityResult reads it.
            initCrop();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(rotatedData);
            barcode.setCrop(mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());

            int result = mImageScanner.scanImage(barcode);

            String resultStr = null;
            // When one frame holds several symbols, only the last symbol's text is kept.
            if (result != 0) {
                SymbolSet syms = mImageScanner.getResults();
                for (Symbol sym : syms) {
                    resultStr = sym.getData();
                }
                AppLog.Loge("onPreviewFrame", "syms----" + syms);
            }
            if (!AppUtils.IsNullString(resultStr)) {
                // 成功!
                previewing = false;
                barcodeScanned = true;
                try {
                    if (null != beepManager) {
                        beepManager.startRing();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("scan----" + resultStr);
                sendResult(resultStr);
            }
        }
    };
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Schedules the next focus one second after each attempt, whether or not it succeeded.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
            AppLog.Loge("camerar", "" + success);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Finishes without releasing in onPause; onDestroy then stops and releases the camera.
            isRelease = false;
            finishAct();
        }
    };

    /**
     * 将YUV420数据顺时针旋转90度
     */
    private static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        int frameSize = imageWidth * imageHeight;
        int index = frameSize * 3 / 2;
        byte[] yuv = new byte[index];
        // 旋转Y分量
        int i = 0;
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }
        }
        // 旋转UV分量
        index--;
        for (int x = imageWidth - 1; x > 0; x -= 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                int rowStart = y * imageWidth + frameSize;
                yuv[index] = data[rowStart + x];
                index--;
                yuv[index] = data[rowStart + (x - 1)];
                index--;
            }
        }
        return yuv;
    }

    /**
     * Example in mode 1 with rule "DEV": decoding "ABC" within the first 30 s does nothing,
     * "DEV-42" finishes at once, and after the timer any text finishes. With a null rule, nothing
     * finishes before the timer.
     */
    private void sendResult(String data) {

        if (scanMode == 0) {
            activityResult(data);
        } else {
            if (scanStopRule == null) {
                if (isStop == true) {
                    activityResult(data);
                }
            } else if (!StringUtils.isEmpty(data) && data.contains(scanStopRule)) {
                activityResult(data);
            } else if (isStop == true) {
                activityResult(data);
            }

        }

    }

    /**
     * Applies the same conditions as sendResult but stops and releases the camera instead of
     * returning a result.
     */
    public void StopScan(String data) {

        if (scanMode == 0) {
            stopMCamra();
        } else {
            if (scanStopRule == null) {
                if (isStop == true) {
                    stopMCamra();
                }
            } else if (!StringUtils.isEmpty(data) && data.contains(scanStopRule)) {
                stopMCamra();
            } else if (isStop == true) {
                stopMCamra();

            }

        }

    }

    /**
     * Detaches the callback and stops the preview before releaseCamera; a null mCamera throws here
     * and is only logged.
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

    private void activityResult(String data) {
        AppLog.Loge("获取扫描结果为：" + data);
        // This one fixed scanned string opens TestActivity and cancels the result instead of
        // returning the text.
        if (data.equals("test://123456")) {
            Intent intent = new Intent(this, TestActivity.class);
            startActivity(intent);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // The isFinishing guard keeps frames decoded before the activity closes from setting
            // the result again.
            if (!isFinishing()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The crop size is in rotated preview pixels, as computed by initCrop.
                bundle.putInt("width", mCropRect.width());
                bundle.putInt("height", mCropRect.height());
                bundle.putString("extra_string", data);

                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * Scales the on-screen scan box from container coordinates into frame pixels, taking the
     * resolution's y as the width because frames are rotated to portrait. Example: a 1280x720
     * resolution and a 1080x1920 container give cameraWidth 720 and cameraHeight 1280. A 720x720
     * box at (180, 480) then maps to x 120, y 320, size 480x480, that is Rect(120, 320, 600, 800).
     * Multiplying before dividing leaves integer truncation to the last step.
     */
    private void initCrop() {
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        // 获取布局中扫描框的位置信息
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window y includes the status bar, so its height is removed before scaling.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * cameraWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * cameraHeight / containerHeight;

        // 计算最终截取的矩形的宽度
        int width = cropWidth * cameraWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * cameraHeight / containerHeight;

        // 生成最终的截取的矩形
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the platform's status_bar_height dimension id by reflection on the internal R$dimen
     * class and converts it to pixels; any failure returns 0, which leaves crop tops unadjusted.
     */
    private int getStatusBarHeight() {
        try {
            //Class中有一个newInstance方法，该方法可以根据Class对象生成一个该Class的示例。返回值是一个Object。
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            //反射获取字段
            Field field = c.getField("status_bar_height");
            //取得Field字段的值
            int x = Integer.parseInt(field.get(obj).toString());

            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * On API 23 and above this asks for the permission at runtime with code 26. Below that it
     * queries the app-op service through checkPermission and shows a toast when the op is ignored.
     */
    private void checkPermissionCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {

            int checkOp = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (checkOp == AppOpsManager.MODE_ALLOWED) {
                isOpenCamera = true;
            } else if (checkOp == AppOpsManager.MODE_IGNORED) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * Calls AppOpsManager's noteOp by reflection with the given op number, the calling uid and
     * this package name. Before API 19, on any reflection failure, or on a non-Integer result, it
     * reports MODE_ALLOWED.
     */
    private int checkPermission(int op) {
        int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) this
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method m = manager.getClass().getDeclaredMethod("noteOp", int.class, int.class, String.class);
                m.setAccessible(true);
                Object result = m.invoke(manager, op, Binder.getCallingUid(), this.getPackageName());
                if (result instanceof Integer) {
                    return (Integer) result;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 26 lands here. The activity finishes only when the permission is denied;
            // empty results mean the request was cancelled by the one made in onCreate.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限已授予
                } else if (grantResults.length > 0) {
                    // 相机权限被拒绝
                    finish();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * change flash light
     */
    private void changeFlashLight(boolean bOpen) {
        if (bOpen) {
            openLight();
        } else {
            closeLight();
        }
    }

    // Open the flashlight
    private void openLight() {

        try {
            // Uses the camera held by CameraManager rather than mCamera; exceptions, for example
            // when no camera is open, are logged and the flash is left as it was.
            Camera localCamera = mCameraManager.getCamera();
            Camera.Parameters localObject = localCamera.getParameters();
            localObject.setFlashMode("torch");
            localCamera.setParameters(localObject);
            localCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Off Flash light
    private void closeLight() {

        try {
            Camera localCamera = mCameraManager.getCamera();
            Camera.Parameters localObject = localCamera.getParameters();
            localObject.setFlashMode("off");
            localCamera.setParameters(localObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出Act
     */
    private void finishAct() {
        finish();

        // Called after finish to replace the default exit animation with the slide-out pair.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    MRecever recever;
    /**
     * Any sender of this action releases the camera, which is not opened again until the next
     * onResume.
     */
    private class MRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.Mybroadcast".equals(intent.getAction())) {

                // 收到广播后释放摄像头
                releaseCamera();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here rather than passed to super, so isRelease is cleared first and
        // finishAct's slide-out transition is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isRelease = false;

            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
