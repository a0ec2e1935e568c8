/*
 * Shows a payment web page whose address comes from the launching intent's "html" extra, hiding
 * the page behind a progress bar while it loads and swapping in a retry panel on certain load
 * errors. The WebViewClient routes links: the JavaScript bridge object gets the first chance, some
 * http(s) addresses open other screens, and non-web schemes go to AppUtils. When the page asks for
 * a file, a popup offers camera or gallery, and the picked image is downscaled, recompressed and
 * saved before its content Uri goes back to the pending upload callback. The activity closes with
 * result 1001, 1002 or 1003, driven by an EventBus event of type 1290 or by back navigation.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.JavaScriptObject;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewForPaypalActivity extends BaseFatherAddDevicesActivity {

    private static final String TAG = "==WebViewActivity===";
    /**
     * Holds the loaded address so the retry panel's click listener can reload it after an error.
     */
    private String HtmlStr = "";

    /**
     * When true, back skips the page history and closes the screen with the cancel result.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    private String title = "";//传入的标题
    private boolean showTitleByNet = false;//标题根据网页动态获取

    private TextView titleTv;
    private ImageButton backIbtn;//左返回键
    private WebView webview;
    private ProgressBar progressBar;
    private ImageView ivTitleSelnerel;

    private LinearLayout ll_netWrong;
    private TextView tv_netStatus;
    private ImageView iv_netStatus;


    /**
     * 拍照
     */
    public static final int TYPE_CAMERA = 1;
    /**
     * 相册
     */
    public static final int TYPE_GALLERY = 2;
    /**
     * 请求权限
     */
    public static final int TYPE_REQUEST_PERMISSION = 3;

    /**
     * Upload callback taking a single Uri, set by the openFileChooser overloads; it is answered
     * once, with a Uri or null, and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Upload callback taking a Uri array, set by onShowFileChooser; at most one of the two
     * callbacks is expected to be pending, and onActivityCallBack prefers this one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Camera output location chosen in toCamera and read back in onActivityCallBack once the
     * camera returns RESULT_OK.
     */
    private Uri fileUri;

    /**
     * Recreated in showOptions whenever it is null; every dismiss path below sets it to null, so
     * each showing gets a fresh window and a fresh dismiss listener.
     */
    private PopupWindow popupWindow;
    private View customView;

    /**
     * Bridge object asked first for every navigation in shouldOverrideUrlLoading; a true result
     * from checkAndCall means the URL was consumed.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();


    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound here before registering and before initData, because initData and the
        // event handler both use these fields.
        onCreate();

        // Registration is balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        initData();
    }

    protected void onCreate() {
        setContentView(R.layout.activity_webview);

        titleTv = findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = findViewById(R.id.ivTitleSelnerel);
        backIbtn = findViewById(R.id.btnTitleBack);

        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);


        ll_netWrong = findViewById(R.id.ll_netWrong);
        iv_netStatus = findViewById(R.id.iv_netStatus);
        tv_netStatus = findViewById(R.id.tv_netStatus);

        // The WebView stays hidden until onPageFinished or a progress of 100 shows it, so
        // half-drawn pages are never visible.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        // The listener is a field initializer, so it already exists when onCreate runs, even
        // though it is declared further down.
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);

        // All three flags default to the values used when the launching intent omits them.
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);

        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);

        if (!canSwipeFinish)
            setCanSwipeFinish(false);

        title = getIntent().getStringExtra("title");
        // A non-empty title shows the text title and hides the logo image; otherwise only the logo
        // shows.
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        // Kept both as a final local for the loading Runnable and in HtmlStr for later reloads.
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + html);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings setting = webview.getSettings();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on https pages; only applied from Lollipop, where this setting
            // exists.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用数据库
        setting.setDatabaseEnabled(true);
        // Private app directory used as the geolocation database path below.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        //设置定位的数据库路径
        setting.setGeolocationDatabasePath(dir);
        setting.setAppCacheEnabled(true);
        // Private app directory used as the application cache path.
        String appCaceDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        setting.setAppCachePath(appCaceDir);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);

        //允许Js加载资源
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        //支持自动加载图片
        setting.setLoadsImagesAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否支持缩放
        setting.setSupportZoom(false);
        //设置是否显示缩放按钮
        setting.setBuiltInZoomControls(false);
        //先阻止网络图片加载，页面加载完成后再放开
        setting.setBlockNetworkImage(true);

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Called from onCreate on the main thread, so the Runnable runs at once; an empty or
        // missing address closes the screen instead of loading.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself, and returning
                // super's result lets it load normally.
                AppLog.Loge("监听跳转url为：" + url);

                if (mJavaScriptObject != null
                        && mJavaScriptObject.checkAndCall(view, url)) {
                    //已由JS对象处理
                    return true;
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // This check runs before the .apk check, so a matching address opens the QR
                    // screen and is never loaded in the page.
                    if (url.contains("selnerel/html/showQrcode.html")) {//朋友详情二维码分享
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(WebViewForPaypalActivity.this);
                    } else {
                        // Package downloads go to another app through a VIEW intent, and the page
                        // stays where it is.
                        if (url.endsWith(".apk")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                } else {
                    // Any scheme other than http or https is passed to
                    // AppUtils.dealWithSpecialView and consumed here.
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is skipped because error handling and destroyWebView load it, and a
                // spinner over a blank page would hide the error panel.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (null != webview) {
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (null != webview) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);

                // This local shadows the field, which is why the fallback below uses
                // WebViewForPaypalActivity.this.title.
                String title = view.getTitle();
                // Rejects a page title that is empty, appears inside the URL, or contains "404",
                // "500" or "Error", and shows the intent's title instead; for example a title
                // "Error 500" falls back to the caller's text.
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    //更新页面标题
                    if (TextUtils.isEmpty(title)
                            || view.getUrl().contains(title)
                            || title.contains("404")
                            || title.contains("500")
                            || title.contains("Error")) {
                        titleTv.setText(WebViewForPaypalActivity.this.title);
                    } else {
                        titleTv.setText(title);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only these three codes blank the page and show the retry panel; any other error
                // code leaves the WebView as it is.
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                    webView.loadUrl("about:blank");
                    if (null != webview) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }
        });

        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is acted on and consumed; the key-up and every other
                // key return false and go on to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        onBackClick();
                        return true;// 消费返回键事件
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // The chrome client handles progress, JavaScript dialogs, geolocation prompts and file
        // chooser requests.
        webview.setWebChromeClient(new MyWebChromeClient());


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // destroyWebView sets the field to null, so if back navigation already destroyed the view,
        // this call does nothing.
        destroyWebView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one;
        // onPause and onResume keep them paired.
        if (webview != null) {
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.pauseTimers();
        }
    }

    /**
     * With canOneStepBack unset, back walks the page history only while the WebView is visible;
     * while loading or on the error panel it is hidden, so back closes the screen with the cancel
     * result.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            payCancel();
        } else {
            if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                destroyWebView();
                payCancel();
            }
        }
    }

    /**
     * Loads about:blank before destroying and then nulls the field, so every later use of webview
     * in this class checks for null first.
     */
    public void destroyWebView() {
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank");
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }


    /**
     * Request codes are TYPE_CAMERA and TYPE_GALLERY from this class; any result other than
     * RESULT_OK answers pending upload callbacks with null so the page is not left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // The camera returns no Uri in data because the output location was passed as
            // EXTRA_OUTPUT, so the stored fileUri is used instead.
            if (requestCode == TYPE_CAMERA) {
                //from camera
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                //from gallery
                Uri uri = data != null ? data.getData() : null;
                Log.d(TAG, "uri=" + uri);
                if (uri != null) {
                    onActivityCallBack(false, uri);
                } else {
                    AppLog.Loge("获取数据为空");
                    // A gallery result with no Uri is treated like a cancel and answers the
                    // callbacks with null.
                    new ReOnCancelListener().onCancel(null);
                }
            }
        } else {
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }

            // Clears the popup as well, so the next file request builds a new one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Builds a bottom-sheet style popup offering camera, gallery and cancel; it only reaches the
     * page through the pending upload callbacks set before this call.
     */
    private void showOptions() {

        // Dismissing an open popup fires its dismiss listener, which answers any pending callbacks
        // with null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The dismiss listener is installed only here on a new window; a plain dismiss therefore
        // counts as a cancel, while the camera and gallery rows remove the listener before
        // dismissing.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(
                    R.layout.user2_item_set_head_method, null);

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            // Focusable with outside touches off keeps the popup in front until one of its own
            // handlers dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new ReOnCancelListener().onCancel(null);
                }
            });

        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        // Each showing replays the enter animation on the sheet; the exit animation is started
        // just before dismiss in each closing handler.
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView) customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // A touch that reaches the popup's root view cancels the upload and closes the popup;
        // returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        LinearLayout cameraLayout = (LinearLayout) customView
                .findViewById(R.id.cameraLayout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dismiss listener is cleared after the camera request starts so that
                // dismissing does not cancel the callback that the camera result has to answer.
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setOnDismissListener(null);

                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout photoLayout = (LinearLayout) customView
                .findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same order as the camera row: start the picker, then dismiss without the cancel
                // listener so the callback waits for onActivityResult.
                onPhotoClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setOnDismissListener(null);

                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout cancelLayout = (LinearLayout) customView
                .findViewById(R.id.cancelLayout);
        // Explicit cancel answers both callbacks with null before closing; the popup's own dismiss
        // listener then finds them already null.
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }

                if (popupWindow != null && popupWindow.isShowing()) {

                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    private void onPhotoClick() {
        // The gallery result reaches onActivityResult with TYPE_GALLERY and the picked image's Uri
        // in data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        WebViewForPaypalActivity.this.startActivityForResult(photoPickerIntent,
                TYPE_GALLERY);
    }

    /**
     * Counts granted results within one requestEach call; it is reset before each request so
     * earlier grants do not add up.
     */
    private int grantedCount = 0;
    /**
     * Created lazily and reused so repeated denials do not stack dialogs.
     */
    private PermissionDialog mPermissionDialog = null;

    private void onCameraClick() {
        String[] strPer ={
                Manifest.permission.CAMERA
        };
        grantedCount = 0;
        // requestEach emits one Permission per requested name; the camera opens only once the
        // count of granted results equals the array length, which is one here.
        new RxPermissions(this).requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                toCamera();
                            }
                        } else {
                            // A denial cancels the pending upload first, then picks the message: a
                            // rationale-eligible denial gets need_permissions, a permanent denial
                            // gets android_check_permissions.
                            new ReOnCancelListener().onCancel(null);

                            if (permission.shouldShowRequestPermissionRationale) {
                                // 拒绝权限申请
                                ShowPermissionDialog(LangComm.getString("need_permissions"));
                            }else{
                                // 拒绝权限申请,不再询问
                                ShowPermissionDialog(LangComm.getString("android_check_permissions"));

                            }
                        }
                    }
                });
    }

    private void ShowPermissionDialog(String mesage) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Shows the dialog only when its inner dialog exists and is not already showing, so a
        // second denial does not open a second copy.
        if (mPermissionDialog.mDialog != null
                && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), mesage,LangComm.getString("confirm"), null);
        }

    }
    /**
     * 创建调用系统相机待存储的Uri 地址
     */
    private static Uri getOutputMediaFileUri(Context context) {
        // The authority is the package name plus ".provider", the same string onActivityCallBack
        // uses for the saved copy.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    /**
     * 跳转到相机Activity
     */
    public void toCamera() {
        // The capture intent writes the photo to fileUri, and the result comes back with request
        // code TYPE_CAMERA.
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity", "fileUri=" + fileUri);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        WebViewForPaypalActivity.this.startActivityForResult(cameraIntent, TYPE_CAMERA);
    }

    /**
     * Uses the given Uri, or fileUri for the camera, then tries to replace it with a content Uri
     * of a downscaled, recompressed copy; if decoding or saving throws, or saveImage returns
     * false, the unprocessed Uri is delivered instead.
     */
    public void onActivityCallBack(boolean isCamera, Uri uriResult) {
        Uri uri = uriResult;
        if (isCamera) {
            uri = fileUri;
        }
        try {
            //压缩并保存图片
            Bitmap bitmap = getBitmapFormUri(this, uri);

            String savePath = getTempFileAllName();

            // An empty path means external storage is not mounted or the folder could not be
            // created; the upload is cancelled instead of sending the unprocessed image.
            if (TextUtils.isEmpty(savePath)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }
            if (saveImage(savePath, bitmap)) {
                File file = new File(savePath);
                String authority = getApplicationContext().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(this, authority, file);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one callback is answered and cleared, the array form first; with neither
        // pending, only a toast is shown.
        if (null != mUploadCallbackAboveL) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else
        {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"),1);
        }
    }

    /**
     * 根据uri获取图片
     *
     * @param uri
     * @return Bitmap
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        // Reads the stream twice: a bounds-only decode gets the size without allocating pixels,
        // then a second decode reads the pixels with a power-of-scale sample size; a size of -1 on
        // either side returns null.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions
                .inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // The longer side decides the factor, cut to an integer; for example 4000x3000 gives
        // 4000/480 = 8.33, so be is 8, while a 3000x4000 portrait gives 4000/800 = 5.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Covers images already within 480x800, such as 300x500, where neither branch runs and be
        // stays 1.
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The decoder may round a sample size down to a power of two, so be = 5 can decode at a
        // scale of 1/4 rather than 1/5.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions
                .inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // The scaled bitmap then goes through JPEG quality reduction; the returned bitmap is a new
        // decode of the compressed bytes.
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means anything under 103,424 bytes (101 × 1024) passes; the first pass
        // recompresses at quality 100, then 90, 80 and so on, and after the pass at 0 options
        // becomes -10 and the loop stops whatever the size.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 判断外部存储是否已挂载
     */
    private static boolean isSDCardValid() {
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage makes
        // getTempFileAllName return an empty string.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取指定文件路径全名
     */
    private String getTempFileAllName() {
        // Returns "<storage>/image/<yyyyMMdd_HHmmss>.jpg", or an empty string when storage is not
        // mounted or creating the folder throws SecurityException.
        String allPath;
        if (isSDCardValid()) {
            File imageFile = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!imageFile.exists()) {
                try {
                    // mkdir creates only the last folder, so the parent from StorageDataUtils has
                    // to exist already; its boolean result is not checked.
                    imageFile.mkdir();
                } catch (SecurityException e) {
                    return "";
                }
            }

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd_HHmmss");

            String time = dateFormat1.format(new Date());
            // A save at 14:05:09 on a given day gets a name such as 20240301_140509.jpg, so names
            // have one-second resolution.
            allPath = imageFile.getAbsoluteFile() + "/" + time + ".jpg";
        } else {
            return "";
        }
        return allPath;
    }

    private boolean saveImage(String path, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, path, bmp);
    }


    //支付成功
    private void paySuccess() {
        // The three result codes differ only in value: 1001 success, 1002 failure, 1003 cancel;
        // each then closes with the same slide-out animation.
        setResult(1001, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    //支付失败
    private void payFail() {
        setResult(1002, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    //支付取消
    private void payCancel() {
        setResult(1003, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Runs on the main thread because the handlers finish the activity and change the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment eb) {
        if (eb.eventType == 1288) {
            finish();
        } else if (eb.eventType == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (eb.eventType == 1290) {
            // Event 1290 carries the page's result as a string: "1" gives paySuccess, "2" gives
            // payCancel, and any other value, including null or empty, gives payFail.
            String result = (String) eb.getData();
            AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:" + result);
            if (!AppUtils.IsNullString(result)) {
                if (result.equals("1")) {
                    paySuccess();
                } else if (result.equals("2")) {
                    payCancel();
                } else {
                    payFail();
                }
            } else
                payFail();
        }
    }

    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing when no address was given; otherwise both views are hidden and the
            // load's progress callbacks show the WebView again.
            if (!AppUtils.IsNullString(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };


    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The prompt shows the requesting origin; cancel denies and confirm grants, and
            // retain=false means the same origin is asked again next time.
            AppDialog.showTwoButton(mContext, LangComm.getString("tips"), origin, LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // At 100 the page is shown and the network image block set in initData is lifted;
                // below 100 the bar is shown if needed and updated, and about:blank loads are
                // ignored.
                if (newProgress == 100) {
                    if (null != webview) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //拦截 js 的 alert 弹窗
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);

            //用 ToastView.centerShow提示
            result.confirm();
            // The alert is confirmed before the toast appears, so the page's script continues at
            // once; returning true stops the WebView from showing its own dialog.
            ToastView.centerShow(mContext,message);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            // The page's confirm() receives false on cancel and true on confirm; returning true
            // means the page waits for one of these answers.
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), message, LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            });
            return true;
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this client will answer filePathCallback, with a
            // Uri array or null.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API level 23, error pages are also spotted by their title, using the same
            // words as the title fallback in onPageFinished.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if (null != webview) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Answers whichever upload callbacks are pending with null and clears them; it is called
     * directly with a null dialog from the popup's dismiss listener, permission denial and failed
     * results.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }


}
