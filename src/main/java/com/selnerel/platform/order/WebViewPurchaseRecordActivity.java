/*
 * Shows a web page whose URL arrives in the launching Intent. A progress bar covers each load, and
 * a tap-to-reload panel appears on network failure. Every link tap is intercepted and sent to the
 * JavaScriptObject bridge, a QR screen, a new WebViewOrderNormalActivity, the system viewer for
 * .apk links, or AppUtils.dealWithSpecialView. File inputs on the page open a camera/gallery
 * popup; the picked image is downscaled, JPEG-compressed, saved, and passed back through whichever
 * upload callback the page registered. EventBus events can close the screen, open customer
 * service, confirm a device unbind or authorization removal, or open an unpaid-order screen.
 */
package com.selnerel.platform.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar5.activity.WeizhifuActivity;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppBean.WeizhifuBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ui.order.bean.UnbindData;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.JavaScriptObject;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Startup order matters: onCreate(Bundle) first binds views through onCreate(), then registers
 * with EventBus, then runs initData, which needs those views. onDestroy reverses this by
 * unregistering and destroying the WebView. After destroyWebView the webview field is null, which
 * is why later callbacks check it before use.
 */
public class WebViewPurchaseRecordActivity extends BaseFatherAddDevicesActivity {
    private String TAG = "==WebViewOrderHelpActivity===";

    private TextView titleTv;
    private ImageButton backIbtn;
    private ImageView ivTitleSelnerel;
    private ProgressBar progressBar;
    private WebView webview;
    /**
     * The URL from the "html" extra. It is kept in a field so the reload panel can load the same
     * address again after a network error.
     */
    private String HtmlStr = "";

    private PopupWindow popupWindow;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;

    /**
     * When true, back closes the activity at once instead of first stepping back through the
     * WebView history.
     */
    private boolean canOneStepBack = false;
    /**
     * Defaults to true. Only an explicit false extra calls setCanSwipeFinish(false).
     */
    private boolean canSwipeFinish = true;

    private String title = "";
    /**
     * When true, onPageFinished replaces the header text with the page's own title, or with the
     * Intent title when the page title is rejected.
     */
    private boolean showTitleByNet = false;

    //网络原因加载不出来的提示ui
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;
    /**
     * Used to look up the device in AppContext1.DeviceList to decide whether the purchase-record
     * button shows, and passed into the purchase-record URL.
     */
    private String deviceCode;
    private String type;
    private String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Inflates the layout and binds the views. The WebView and the error panel start hidden, so
     * only the progress bar shows until the first page finishes loading.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);
        LgqLogPlus.e("服务套餐。。。。。。。。。。。。。。。");
        titleTv = (TextView) findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = (ImageView) findViewById(R.id.ivTitleSelnerel);
        backIbtn = (ImageButton) findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_netWrong = findViewById(R.id.ll_netWrong);
        iv_netStatus = findViewById(R.id.iv_netStatus);
        tv_netStatus = findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    /**
     * Reads the Intent extras, sets up the header and WebView settings, installs the clients, and
     * starts loading. It must run after onCreate() because every view it touches is bound there.
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish  = getIntent().getBooleanExtra("canSwipeFinish", true);
        if (!canSwipeFinish) {
            setCanSwipeFinish(false);
        }
        deviceCode = getIntent().getStringExtra("deviceCode");
        type = getIntent().getStringExtra("type");
        imei = getIntent().getStringExtra("imei");
        title = getIntent().getStringExtra("title");

        boolean isNotNull = !AppUtils.IsNullString(title);
        if (isNotNull) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        titleTv.setVisibility(View.VISIBLE);
        ivTitleSelnerel.setVisibility(View.GONE);

        // The right header button opens purchase records. Its visibility is set only when the
        // device is found: an isOwner of 1 shows it and any other value hides it. When deviceCode
        // matches no device, the layout's default visibility stays.
        tvTitleRight = findViewById(R.id.tvTitleRight);
        tvTitleRight.setText(LangComm.getString("pay_recode_pay"));
        tvTitleRight.setOnClickListener(purchaseRecordClickListener);
        DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
        if (device != null) {
            int isOwner = device.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                tvTitleRight.setVisibility(View.VISIBLE);
            } else {
                tvTitleRight.setVisibility(View.GONE);
            }
        }

        // The local copy is effectively final, so the Runnable below can capture it.
        HtmlStr = getIntent().getStringExtra("html");
        String html = HtmlStr;
        LgqLogPlus.e("加载网页地址："+HtmlStr);

        WebSettings mWebSettings = webview.getSettings();
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //其他细节操作
        WebSettings webSettings = webview.getSettings();
        // The mixed-content mode setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setJavaScriptEnabled(true);   //支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        String databaseStoragePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setDomStorageEnabled(true);  //开启 DOM storage API 功能
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setGeolocationDatabasePath(databaseStoragePath);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()); //设置  Application Caches 缓存目录
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);      //开启文件打开
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应屏幕，如果适应出现了部分手机网络加载不进去，可以注释此代码
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        // Network images stay blocked until onProgressChanged reports 100, which lifts the block,
        // so text is laid out before images are fetched.
        mWebSettings.setBlockNetworkImage(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layer from API 19 upward, software layer below that.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // initData is called from onCreate on the main thread, so runOnUiThread runs this at once.
        // An empty or null URL finishes the activity without loading anything.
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

        // Every branch of shouldOverrideUrlLoading returns true, so the WebView itself never
        // follows a link; each navigation is handed off elsewhere.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (!url.contains("version")) {
                    url = url + (url.contains("?") ? "&" : "?") + "version=" + getVerName(mContext).replace(".", "");
                }
                AppLog.Loge("监听跳转url为：" + url);
                // The JavaScript bridge gets the first chance; when checkAndCall reports the URL
                // as handled, nothing else runs.
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                }

                // For http(s) links, the QR page opens the QR screen. Other links open in a new
                // WebViewOrderNormalActivity tagged FROM_BUYPACK with network titles enabled.
                // Links ending in .apk go to an ACTION_VIEW intent instead.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(WebViewPurchaseRecordActivity.this);
                    } else {
                        if (!url.endsWith(".apk")) {
                            //打开新的网页
                            AppLog.Loge("重新打开新的网页：" + url);
                            Intent intent = new Intent(mContext, WebViewOrderNormalActivity.class);
                            intent.putExtra("showTitleByNet", true);
                            intent.putExtra("html", url);
                            intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYPACK);
                            mContext.startActivity(intent);
                        } else {//下载安装包直接利用系统浏览器下载安装
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }
                    }
                } else {//对用于固件升级后的app界面返回操作特殊处理
                    // Any non-http(s) scheme is passed to AppUtils.dealWithSpecialView.
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String currentUrl = url;
                if (!StringUtils.isEmpty(currentUrl) && !currentUrl.equals("about:blank")) {
                    if ( WebViewPurchaseRecordActivity.this.webview != null)
                    {
                         WebViewPurchaseRecordActivity.this.webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String titleStr = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + titleStr);
                    // The page title is used only when it is non-empty, is not part of the current
                    // URL, and contains none of "404", "500" or "Error". Example: a title of
                    // "Error 500" falls back to the Intent title.
                    if (!TextUtils.isEmpty(titleStr) && !view.getUrl().contains(titleStr) && !titleStr.contains("404") && !titleStr.contains("500") && !titleStr.contains("Error")) {
                        titleTv.setText(titleStr);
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup, connect and timeout errors swap in about:blank and show the
                // reload panel. Other error codes leave the page as it is.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                    view.loadUrl("about:blank");
                    if (WebViewPurchaseRecordActivity.this.webview != null) {
                        WebViewPurchaseRecordActivity.this.webview.setVisibility(View.GONE);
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

        // A back key-down inside the WebView runs onBackClick and is consumed. All other keys fall
        // through to the WebView.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        return true;//防止webview因为后退而产生奔溃
                    }
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    //获取应用版本名
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Gets the first chance at every navigation in shouldOverrideUrlLoading.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if ( WebViewPurchaseRecordActivity.this.mUploadMessage != null) {
                 WebViewPurchaseRecordActivity.this.mUploadMessage.onReceiveValue(null);
                 WebViewPurchaseRecordActivity.this.mUploadMessage = null;
            }
            if ( WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL != null) {
                 WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL.onReceiveValue(null);
                 WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Handles geolocation prompts, progress updates, file-chooser requests, and error-title
     * detection on older Android versions.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Shows the origin in a two-button dialog: cancel denies and confirm grants. The third
            // invoke argument is false, so the choice is not kept for later requests.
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
            // Ignores about:blank. At 100 it shows the WebView and unblocks network images; below
            // 100 it makes sure the bar is visible and updates its value.
            String currentUrl = view.getUrl();
            if (!StringUtils.isEmpty(currentUrl) && !currentUrl.equals("about:blank")) {
                if (newProgress == 100) {
                    if ( WebViewPurchaseRecordActivity.this.webview != null) {
                         WebViewPurchaseRecordActivity.this.webview.setVisibility(View.VISIBLE);
                         WebViewPurchaseRecordActivity.this.webview.getSettings().setBlockNetworkImage(false);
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
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            // Returning true means this activity now owns filePathCallback and must eventually
            // call onReceiveValue, with a Uri array or null.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only below API 23 is a title containing "404", "500" or "Error" treated as a failed
            // page, which swaps in about:blank and shows the reload panel.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if ( WebViewPurchaseRecordActivity.this.webview != null) {
                        WebViewPurchaseRecordActivity.this.webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Pending single-Uri upload callback. Every exit path delivers a Uri or null to it and then
     * clears the field, so the page can open its chooser again.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending Uri-array upload callback. onActivityCallBack prefers it over mUploadMessage when
     * both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    /**
     * True between onResume and onPause. Event 20649 only acts while it is true, so a backgrounded
     * instance ignores it.
     */
    boolean ifrun;

    @Override
    protected void onResume() {
        super.onResume();
        ifrun = true;
        if (webview != null) {
            // resumeTimers and pauseTimers act on JavaScript timers for all WebViews in the
            // process, not only this one.
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ifrun = false;
        if (webview != null) {
            webview.pauseTimers();
        }
    }

    /**
     * Without canOneStepBack, it steps back through history only when the WebView exists, has
     * history, and is not hidden. A hidden WebView means loading or the error panel. Otherwise it
     * tears down the WebView and finishes with result 0.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            setResult(0);
            finish();
        } else {
            if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                destroyWebView();
                setResult(0);
                finish();
            }
        }
    }

    /**
     * Loads about:blank before destroy and then nulls the field. A repeated call, as from
     * onBackClick followed by onDestroy, does nothing.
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
     * Counts permissions granted in the current camera request. onCameraClick resets it to 0
     * before each request.
     */
    private int grantedCount = 0;

    /**
     * Sends null to whichever upload callback is pending. This ends the page's file request with
     * no file and lets it ask again.
     */
    private void receiveNullUpload() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "requestCode=" + requestCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                if (intent != null) {
                    Uri uri = intent.getData();
                    Log.d(TAG, "uri=" + uri);
                    if (uri != null) {
                        onActivityCallBack(false, uri);
                    } else {
                        AppLog.Loge("获取数据为空");
                        receiveNullUpload();
                    }
                } else {
                    receiveNullUpload();
                }
            }
        } else {
            if ( WebViewPurchaseRecordActivity.this.mUploadMessage != null) {
                 WebViewPurchaseRecordActivity.this.mUploadMessage.onReceiveValue(null);
                 WebViewPurchaseRecordActivity.this.mUploadMessage = null;
            }
            if ( WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL != null) {
                 WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL.onReceiveValue(null);
                 WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL = null;
            }
            if (WebViewPurchaseRecordActivity.this.popupWindow != null && WebViewPurchaseRecordActivity.this.popupWindow.isShowing()) {
                WebViewPurchaseRecordActivity.this.popupWindow.dismiss();
                WebViewPurchaseRecordActivity.this.popupWindow = null;
            }
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_GALLERY = 2;

    public final static int TYPE_REQUEST_PERMISSION = 3;
    private View customView;
    private TextView tvTitleRight;

    /**
     * Builds the popup and its content view only when either is missing. Each exit path below sets
     * popupWindow to null, so the next call builds both again. The listeners are attached anew on
     * every call.
     */
    private void showOptions() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {

            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            // 设置popWindow弹出窗体可点击，这句话必须添加，并且是true
            popupWindow.setFocusable(true);
            // Focusable so the popup takes input, while outside touches do not dismiss it.
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);// 进入
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);// 退出

        headView.startAnimation(mAnimation);

        TextView tvCamera = (TextView) customView.findViewById(R.id.tvCamera);
        tvCamera.setText(LangComm.getString("use_camera"));
        TextView tvPhoto = (TextView) customView.findViewById(R.id.tvPhoto);
        tvPhoto.setText(LangComm.getString("use_photo"));
        TextView tvCancel = (TextView) customView.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        // Touches that reach customView itself cancel the pending upload and dismiss the popup.
        // Returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ( WebViewPurchaseRecordActivity.this.mUploadMessage != null) {
                     WebViewPurchaseRecordActivity.this.mUploadMessage.onReceiveValue(null);
                     WebViewPurchaseRecordActivity.this.mUploadMessage = null;
                }
                if ( WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL != null) {
                     WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL.onReceiveValue(null);
                     WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL = null;
                }
                if (WebViewPurchaseRecordActivity.this.popupWindow != null && WebViewPurchaseRecordActivity.this.popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    WebViewPurchaseRecordActivity.this.popupWindow.dismiss();
                    WebViewPurchaseRecordActivity.this.popupWindow = null;
                }
                return false;
            }
        });
        LinearLayout camera_layout = (LinearLayout) customView.findViewById(R.id.cameraLayout);
        camera_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Permission and camera results arrive later. The popup is dismissed right away,
                // while the upload callback stays pending until those results come back.
                onCameraClick();
                if (WebViewPurchaseRecordActivity.this.popupWindow != null && WebViewPurchaseRecordActivity.this.popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    WebViewPurchaseRecordActivity.this.popupWindow.dismiss();
                    WebViewPurchaseRecordActivity.this.popupWindow = null;
                }

            }
        });

        LinearLayout picture_layout = (LinearLayout) customView.findViewById(R.id.photoLayout);
        picture_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onPhotoClick();
                if (WebViewPurchaseRecordActivity.this.popupWindow != null && WebViewPurchaseRecordActivity.this.popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    WebViewPurchaseRecordActivity.this.popupWindow.dismiss();
                    WebViewPurchaseRecordActivity.this.popupWindow = null;
                }

            }
        });

        // Cancel sends null to both callbacks, then dismisses with the exit animation.
        LinearLayout cancel_layout = (LinearLayout) customView.findViewById(R.id.cancelLayout);
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ( WebViewPurchaseRecordActivity.this.mUploadMessage != null) {
                     WebViewPurchaseRecordActivity.this.mUploadMessage.onReceiveValue(null);
                     WebViewPurchaseRecordActivity.this.mUploadMessage = null;
                }
                if ( WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL != null) {
                     WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL.onReceiveValue(null);
                     WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL = null;
                }
                if (WebViewPurchaseRecordActivity.this.popupWindow != null && WebViewPurchaseRecordActivity.this.popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    WebViewPurchaseRecordActivity.this.popupWindow.dismiss();
                    WebViewPurchaseRecordActivity.this.popupWindow = null;
                }

            }
        });
    }

    /**
     * Opens the gallery picker. The picked Uri comes back in onActivityResult under TYPE_GALLERY.
     */
    private void onPhotoClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TYPE_GALLERY);
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * 拍照
     */
    private void onCameraClick() {
        // requestEach emits one Permission per requested name. The camera opens only when
        // grantedCount reaches the array length, here 1. Either kind of denial shows a dialog and
        // ends the upload with null.
        final String strPer[] = {Manifest.permission.CAMERA};
        grantedCount = 0;

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if(permission.granted){
                            // 用户已经同意该权限
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                toCamera();
                            }
                        }else if(permission.shouldShowRequestPermissionRationale){
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                            receiveNullUpload();
                        }else{
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                            receiveNullUpload();
                        }
                    }
                });
    }

    /**
     * Creates the dialog once. It is shown only when its inner dialog exists and is not already
     * showing, which keeps repeated denials from stacking dialogs.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
        }
    }



    private Uri fileUri;

    /**
     * Create a Uri for saving an image
     */
    private static Uri getOutputMediaFileUri(Context context) {
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    /**
     * fileUri is kept in a field because the camera result carries no data; onActivityResult reads
     * the image back from this Uri.
     */
    public void toCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(this); // create a file to save the image
        Log.d("MainActivity", "fileUri=" + fileUri);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);  // set the image file name
        // start the image capture Intent
        startActivityForResult(cameraIntent, TYPE_CAMERA);
    }

    /**
     * Decodes, downscales and compresses the image, saves it to a dated file, and replaces uri
     * with the FileProvider Uri of the saved copy. If any step throws, the original uri is
     * delivered. An empty file name shows a toast and sends null. If no callback is pending, a
     * failure toast shows.
     */
    public void onActivityCallBack(boolean isCamera, Uri uri) {
        if (isCamera) {
            uri = fileUri;
        }
        try {
            Bitmap bitmap = getBitmapFormUri(this, uri);
            String fileName = getTempFileAllName();
            if (TextUtils.isEmpty(fileName)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                receiveNullUpload();
                return;
            }
            boolean isSave = saveImage(fileName, bitmap);
            if (isSave) {
                final File file = new File(fileName);
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ( WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL != null) {
             WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
             WebViewPurchaseRecordActivity.this.mUploadCallbackAboveL = null;
        } else if ( WebViewPurchaseRecordActivity.this.mUploadMessage != null) {
             WebViewPurchaseRecordActivity.this.mUploadMessage.onReceiveValue(uri);
             WebViewPurchaseRecordActivity.this.mUploadMessage = null;
        } else {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"), 1);
        }
    }

    /**
     * Decodes twice: first only the bounds, then the pixels with a sample size. Example: 3000x4000
     * is taller than wide and over 800, so be = 4000/800 = 5. Example: 1920x1080 is wider and over
     * 480, so be = 1920/480 = 4. The decoder may round the sample size down.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A bound of -1 means the stream could not be decoded, so the method returns null.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        int be = 1;//be=1表示不缩放
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        bitmap = compressImage(bitmap);//再进行质量压缩
        return bitmap;
    }

    /**
     * Encodes at quality 100, then re-encodes while the result is over 100 KB, stepping 100, 90,
     * 80 and so on down to 0. Example: 300 KB at 100 and 95 KB at 80 stops after the quality-80
     * pass. The surviving bytes are decoded back into a new Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds "<storage>/image/yyyyMMdd_HHmmss.jpg", so two captures in the same second share a
     * name. Returns an empty string when external storage is not mounted or mkdir throws
     * SecurityException.
     */
    private String getTempFileAllName() {
        if (isSDCardValid()) {
            File photoDir = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!photoDir.exists()) {
                try {
                    photoDir.mkdir();
                } catch (SecurityException e) {
                    return "";
                }
            }
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sDateFormat.format(new Date());
            return photoDir.getAbsoluteFile() + "/" + date + ".jpg";
        } else {
            return "";
        }
    }

    /**
     * Writing the file is delegated to AppUtils.saveImageToFile; onActivityCallBack swaps in the
     * saved copy only when this returns true.
     */
    private boolean saveImage(String path, Bitmap bitmap) {
        return AppUtils.saveImageToFile(mContext, path, bitmap);
    }

    /**
     * Hides the panel and the WebView and reloads HtmlStr. The WebView reappears from
     * onPageFinished or onProgressChanged.
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!AppUtils.IsNullString(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };

    /**
     * Sends the unbind request. On failure it dismisses the progress dialog and toasts the error.
     * On success it removes local device data, shows success, posts event 512, and after 500 ms
     * dismisses and calls delAllSaveMainActivity.
     */
    private void net_unbind(String mDevCode) {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String erromsg) {
                mProgressDialog.dismiss(WebViewPurchaseRecordActivity.this);
                HttpToast.ToastDefault(WebViewPurchaseRecordActivity.this, resultCode, erromsg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                // Local cleanup runs only when DataCenterC5 knows the code, and Bluetooth removal
                // only when the mac is non-empty. The fence data is cleared as a whole, not per
                // device.
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto != null) {
                    String mac = dto.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        BleManager.getInstance().removeDev(mac);
                        BleManager.getInstance().disConnect(mac);
                    }
                    DataCenterC5.removeCollarC5(mDevCode);
                    DataHelper.getFenceData().clear();
                }

                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                EventBus.getDefault().post(new EBFragment(512));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(WebViewPurchaseRecordActivity.this);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                    }
                }, 500);
            }
        });
    }

    /**
     * Same flow as net_unbind, using the owner-cancel request with ResultDataLogin.strUser. On
     * success it dismisses at once instead of after a delay.
     */
    private void userCancelPremissDevWorker(String mDevCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String erromsg) {
                mProgressDialog.dismiss(WebViewPurchaseRecordActivity.this);
                HttpToast.ToastDefault(WebViewPurchaseRecordActivity.this, resultCode, erromsg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto != null) {
                    String mac = dto.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        BleManager.getInstance().removeDev(mac);
                        BleManager.getInstance().disConnect(mac);
                    }
                    DataCenterC5.removeCollarC5(mDevCode);
                    DataHelper.getFenceData().clear();
                }


                mProgressDialog.dismiss(WebViewPurchaseRecordActivity.this);
                EventBus.getDefault().post(new EBFragment(512));
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
        });
    }

    /**
     * Dispatches on eventType. 1288 finishes this screen. 1289 calls delAllSaveMainActivity. 20641
     * opens customer service with the skin set to "black" in dark mode and "white" otherwise.
     * 20642 and 20646 confirm, then unbind or remove authorization. 20649 opens the unpaid-order
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment mData) {
        int eventType = mData.eventType;
        if (eventType == 1288) {
            finish();
        } else if (eventType == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (eventType == 20641) {
            String mFaceBack = AppUtils.getDarkModeStatus(mContext) ? "black" : "white";
            Intent order_helpinte = new Intent(mContext, WebViewActivity.class);
            order_helpinte.putExtra("title", getString(R.string.Service));
            order_helpinte.putExtra("html", String.format(Constant.H5_SERVER+"/selnerel/html/customerservice.html?username=%s&token=%s&platForm=android&area=%s&skin=%s", ResultDataLogin.strUserName, AppUtils.getUserToken(mContext), AppUtils.getAppCurLang(mContext), mFaceBack));
            order_helpinte.putExtra("canOneStepBack", true);
            startActivity(order_helpinte);
        } else if (eventType == 20642) {
            AppLog.Loge("接收到解绑设备请求");
            // The payload is cast to String and parsed as UnbindData JSON; a null result skips the
            // dialog.
            UnbindData unbindData = new Gson().fromJson((String) mData.getData(), UnbindData.class);
            if (unbindData != null) {
                String deviceCode = unbindData.getDeviceCode();
                String unbindTip = LangComm.getString("is_unbind");
                String finalDeviceCode = deviceCode;
                AppDialog.showTwoButton(mContext, unbindTip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        net_unbind(finalDeviceCode);
                    }
                });
            }
        } else if (eventType == 20646) {
            AppLog.Loge("接收到解除授权设备请求");
            UnbindData unbindData = new Gson().fromJson((String) mData.getData(), UnbindData.class);
            if (unbindData != null) {
                String deviceCode = unbindData.getDeviceCode();
                String unbindTip = LangComm.getString("un_accredit_unbind");
                String finalDeviceCode = deviceCode;
                AppDialog.showTwoButton(mContext, unbindTip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userCancelPremissDevWorker(finalDeviceCode);
                    }
                });
            }
        }  else if (eventType == 20649) {
            // URL-decodes the payload as UTF-8; if decoding throws, the raw string is parsed. The
            // resulting WeizhifuBean supplies the device code and is passed whole to
            // WeizhifuActivity.
            if (ifrun) {
                String upgrade_order = (String) mData.getData();
                if (!AppUtils.IsNullString(upgrade_order)) {
                    try {
                        upgrade_order = URLDecoder.decode(upgrade_order, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLog.Loge("监听点击升级支付返回数据：" + upgrade_order);
                    WeizhifuBean buyCommonTwo = new Gson().fromJson(upgrade_order, WeizhifuBean.class);
                    LgqLogPlus.e("未支付订单==== " + MyByteUtil.parseObjToJsonStr(buyCommonTwo));
                    Intent intWeizhi = new Intent(mContext, WeizhifuActivity.class).putExtra("code", buyCommonTwo.deviceCode).putExtra("mBindCheck", buyCommonTwo);
                    mContext.startActivity(intWeizhi);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBackClick();
                return false;
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the purchase-record URL from deviceCode and the user token, and opens it in
     * WebViewOrderNormalActivity tagged FROM_BUYRECODE with network titles enabled.
     */
    View.OnClickListener purchaseRecordClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击购买记录");
            Intent intent = new Intent(mContext, WebViewOrderNormalActivity.class);
            intent.putExtra("title",  LangComm.getString("pay_recode"));
            String html = AppUtils.getPurchaseRecordUrlStr(mContext, deviceCode, AppUtils.getUserToken(mContext));
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("html", html);
            intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYRECODE);
            startActivity(intent);
        }
    };

    /**
     * A second subscriber for the same event class, so both methods receive every EBFragment. Only
     * 2402 is handled here, and it finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment mData) {
        if (mData.eventType == 2402) {
            LgqLogPlus.e("未支付的支付了。。。。 ");
            // 返回上一级页面
            this.finish();
        }
    }
}
