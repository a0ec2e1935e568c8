/*
 * Shows one web page, given as a URL in the launching Intent, in a WebView and manages its
 * loading, error and back-navigation states. A WebViewClient routes links out of the WebView: to a
 * JavaScript bridge, a QR screen, a system viewer, another web activity or a special-scheme
 * handler. A WebChromeClient drives the progress bar and answers the page's file-upload requests
 * through a camera or gallery popup. Those results return in onActivityResult and are shrunk,
 * recompressed, saved to a temp JPEG and handed to the pending upload callback. Events arriving on
 * EventBus, registered in onCreate, can close the screen, open customer service or unbind a device
 * after confirmation.
 */
package com.selnerel.platform.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.Toast;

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
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ui.order.bean.UnbindData;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.JavaScriptObject;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewOrderHelpActivity extends BaseFatherAddDevicesActivity{
    private TextView titleTv;
    private ImageView ivTitleSelnerel;
    private ImageButton backIbtn;
    private WebView webview;
    private ProgressBar progressBar;
    private String TAG = "==WebViewOrderHelpActivity===";
    /**
     * URL from the 'html' extra, kept so the reload panel can load this same first page again
     * rather than whatever page the user had moved to.
     */
    private String HtmlStr = "";

    /**
     * When true, back always closes the screen instead of stepping through the WebView history;
     * read from the 'canOneStepBack' extra.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;

    private TextView tvTitleRight;

    private String title = "";

    /**
     * When true, onPageFinished replaces the header text with the page's own title where usable,
     * falling back to title.
     */
    private boolean showTitleByNet = false;

    /**
     * Gets the first look at every URL the page tries to open; if its checkAndCall returns true
     * the URL counts as handled and nothing else runs.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    /**
     * Reload panel shown in place of the WebView after a connection-type error or, on older
     * devices, an error-looking page title; tapping it reloads HtmlStr.
     */
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before EventBus registration and before initData, which reads them.
        onCreate();
        // Unregistered in onDestroy; the subscriber declares ThreadMode.MAIN, so events are
        // handled on the main thread.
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

        ll_netWrong = (LinearLayout) findViewById(R.id.ll_netWrong);
        iv_netStatus = (ImageView) findViewById(R.id.iv_netStatus);
        tv_netStatus = (TextView) findViewById(R.id.tv_netStatus);

        // The WebView stays hidden until a page reports progress 100 or finishes, so a half-drawn
        // page or the built-in error page is not shown.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));

        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }


    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hiding both views first lets onPageStarted show the spinner and the finish or
            // progress-100 callbacks bring the WebView back once the reload completes.
            if (!AppUtils.IsNullString(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };


    /**
     * Reads the launch extras, sets up the header, configures the WebView, starts the load and
     * attaches its clients. Extras read: 'html' (the screen closes if it is empty), 'title',
     * 'canOneStepBack', 'showTitleByNet' and 'canSwipeFinish' (default true).
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        if (!canSwipeFinish) {
            setCanSwipeFinish(false);
        }
        title = getIntent().getStringExtra("title");
        if(!AppUtils.IsNullString(title)){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        }else{
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        // Whatever the branch above chose, from here on the text title is shown and the logo
        // hidden.
        titleTv.setVisibility(View.VISIBLE);
        ivTitleSelnerel.setVisibility(View.GONE);

        tvTitleRight = findViewById(R.id.tvTitleRight);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("help"));
        tvTitleRight.setOnClickListener(onHelpClickListener);

        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + HtmlStr);
//set encode, save in android is UTF-8
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        // MIXED_CONTENT_COMPATIBILITY_MODE lets an https page load some http sub-resources; the
        // setter exists only from API 21.
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings settings = webview.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // App-private directory path, reused below as the geolocation database path.
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 开启 Geolocation 权限
        webSettings.setGeolocationEnabled(true);
        // 设置 Geolocation 路径
        webSettings.setGeolocationDatabasePath(dbPath);

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        String cacheDirPath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //setting的接口
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Network images are blocked during the load and only unblocked in onProgressChanged at
        // progress 100, so text appears before images.
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
//load the url of the page
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a URL there is nothing to show, so the screen closes immediately.
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });

        // Each path through shouldOverrideUrlLoading returns true, so the WebView never follows a
        // link that reaches this method itself; every such link is handed elsewhere.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);
                // The JavaScript bridge is asked first; a true return means it consumed the URL.
                if (mJavaScriptObject != null) {
                    boolean ret = mJavaScriptObject.checkAndCall(view, url);
                    if (ret){
                        return true;
                    }
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Matched by substring, so any http or https URL containing this path, with or
                    // without a query string, opens the QR screen instead of a page.
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(WebViewOrderHelpActivity.this);
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } else {
                        AppLog.Loge("重新打开新的网页：" + url);
                        // Any other web link opens in a new WebViewOrderNormalActivity that takes
                        // its header from the page title; this screen keeps its current page
                        // underneath.
                        Intent intent = new Intent(mContext, WebViewOrderNormalActivity.class);
                        intent.putExtra("showTitleByNet", true);
                        intent.putExtra("html", url);
                        intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_ACTIVITE);
                        mContext.startActivity(intent);
                    }

                } else {
                    // Schemes other than http and https are passed to
                    // AppUtils.dealWithSpecialView.
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext,url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // about:blank is loaded on errors and in destroyWebView, so it is excluded here to
                // avoid hiding the WebView and showing the spinner for it.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if(webview!=null){
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);

                }

                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // destroyWebView sets webview to null, so each use of the field in these callbacks
                // is guarded.
                if(webview!=null){
                    webview.setVisibility(View.VISIBLE);
                }

                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);


                //获取标题
                String currTitle = view.getTitle();
                // The page title is used only when it is non-empty, not contained in the current
                // URL and free of '404', '500' and 'Error'; otherwise the title extra is put back.
                // A page titled 'Error codes', for example, falls back to the extra.
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + currTitle);
                    if (!TextUtils.isEmpty(currTitle) && !view.getUrl().contains(currTitle) && !currTitle.contains("404") && !currTitle.contains("500") && !currTitle.contains("Error")) {
                        titleTv.setText(currTitle);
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
                // Only host-lookup, connect and timeout failures switch to the reload panel; other
                // error codes leave the page as the WebView shows it.
                if (errorCode == ERROR_HOST_LOOKUP
                        || errorCode == ERROR_CONNECT
                        || errorCode == ERROR_TIMEOUT
                ) {
                    //网络错误幕面如下
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if(webview!=null){
                        webview.setVisibility(View.GONE);
                    }

                    AppLog.Loge("网络错误，onReceivedError，errorCode："+errorCode);
                    // With the WebView hidden, the panel's click listener is the way back to
                    // content; it reloads HtmlStr.
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }


        });

        // The focused WebView gets the back key first; consuming the key-down here sends it to
        // onBackClick, so the activity's onKeyDown sees back only when the WebView does not take
        // it.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Right-hand header action: opens the common-problems page in WebViewOrderNormalActivity with
     * a fixed title.
     */
    View.OnClickListener onHelpClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击常见问题");
            Intent intent = new Intent(mContext, WebViewOrderNormalActivity.class);
            intent.putExtra("title",LangComm.getString("Common_problems"));
            intent.putExtra("html",AppUtils.getProblemHelpUrlStr(mContext));
            intent.putExtra("fromWay",WebViewOrderNormalActivity.FROM_NORMAL);
            startActivity(intent);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // destroyWebView does nothing here when onBackClick already ran it, since it nulls the
        // field.
        destroyWebView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one, so
        // they are paired with this activity's resume and pause.
        if (webview != null)
            webview.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null)
            webview.pauseTimers();
    }


    /**
     * With canOneStepBack set, back always closes with RESULT_CANCELED. Otherwise it steps back in
     * history only while the WebView is visible; during a load or on the reload panel it is
     * hidden, so back then closes the screen instead of going to an earlier page.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (webview != null && webview.canGoBack()&&webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                destroyWebView();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        // The page is replaced with about:blank and timers paused while the view is still
        // attached, then it is detached from its parent before destroy, as WebView requires. The
        // field is nulled last so the later onDestroy call and every guarded use skip it.
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank");// 避免出现默认的错误界面
            webview.freeMemory();
            // pauseTimers is process-wide, so other live WebViews also stop their JavaScript
            // timers until resumeTimers runs again.
            webview.pauseTimers();
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
    }


    /**
     * Chrome client for the progress bar, the geolocation prompt, the page-title error check on
     * older devices and file-upload requests.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The dialog shows the requesting origin; Cancel denies and Confirm allows, both with
            // retain set to false, so the answer is not remembered and the same origin is asked
            // again next time.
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
            // Progress for empty URLs and about:blank is ignored, so error and teardown loads do
            // not move the bar.
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // Progress 100 reveals the WebView and lifts the network-image block set in
                // initData; lower values show the bar and set its value.
                if (newProgress == 100) {
                    if(webview!=null){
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


        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showOptions();

        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        /**
         * Returning true takes charge of uploadMsg: it has to be answered, with a Uri array on
         * success or null on cancel, which onActivityCallBack and ReOnCancelListener do before
         * clearing the field.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = uploadMsg;
            showOptions();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23 only, a title containing '404', '500' or 'Error' is treated like a
            // network failure; a page titled 'Server Error' shows the reload panel. Newer devices
            // skip this check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    //网络错误幕面如下
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if(webview!=null){
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title："+title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

        }


    }


    /**
     * Answers whichever upload callback is pending with null, telling the page no file was chosen,
     * and clears both fields so nothing can answer them a second time. The dialog argument is not
     * read, so callers pass null.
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

    /**
     * Upload callbacks stored by the chrome client's file-chooser entry points; each is set to
     * null right after it receives a value or null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Picker popup and its inflated content; showOptions recreates both after the popup has been
     * dismissed and nulled.
     */
    private PopupWindow popupWindow;
    private View customView;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;


    /**
     * Only resultCode separates success from cancel. On RESULT_OK the camera path uses fileUri
     * from toCamera and the gallery path uses the returned data Uri, cancelling if it is missing.
     * Any other result code answers the callbacks with null and closes a popup that is still open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode" + "=" + requestCode);
        switch (resultCode) {
            case RESULT_OK:
                //拍照回来
                if (requestCode == TYPE_CAMERA) {
                    // The camera result Intent is not read: the photo was written to fileUri
                    // through EXTRA_OUTPUT, so onActivityCallBack substitutes it.
                    onActivityCallBack(true, null);
                }//相册回来
                else if (requestCode == TYPE_GALLERY) {
                    if (data != null) {
                        Uri uri = data.getData();
                        Log.d(TAG, "uri" + "=" + uri);
                        if (uri != null) {
                            onActivityCallBack(false, uri);
                        } else {
                            AppLog.Loge("获取数据为空");
                            new ReOnCancelListener().onCancel(null);
                        }
                    } else {
                        new ReOnCancelListener().onCancel(null);
                    }
                }
                break;
            default:
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
        }
    }


    /**
     * Shows the camera, gallery and cancel popup for the upload callback that was just stored.
     */
    private void showOptions() {
        // The old popup's dismiss listener is removed before dismissing it; otherwise it would
        // cancel the callback just stored for the new request.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        // Every close path below nulls the popup, so in practice each show inflates a fresh
        // layout.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        // One-element array so the anonymous listeners can change a local. It marks that camera or
        // gallery was chosen, so the dismiss listener leaves the upload pending for
        // onActivityResult.
        final boolean[] picked = {false};
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!picked[0]) {
                    new ReOnCancelListener().onCancel(null);
                }
            }
        });
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        // Panel inside the popup that plays the enter animation on show and the exit animation
        // just before each dismiss.
        final View headView = (View) customView.findViewById(R.id.ll_headView);
        final Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView)customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView)customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView)customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // A touch that reaches the popup's root view cancels the upload and closes the popup;
        // returning false leaves the event to normal handling.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mUploadMessage != null) {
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

        LinearLayout cameraLayout = (LinearLayout) customView.findViewById(R.id.cameraLayout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCameraClick();
                // Set before dismiss so the dismiss listener sees the choice and does not cancel
                // the callback.
                picked[0] = true;
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        LinearLayout photoLayout = (LinearLayout) customView.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPhotoClick();
                picked[0] = true;
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Cancel answers the callbacks with null first; the dismiss listener then finds both
        // cleared, so nothing is answered twice.
        LinearLayout cancelLayout = (LinearLayout) customView.findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUploadMessage != null) {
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



    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    /**
     * Granted permissions counted within one request; reset before each request so a second tap
     * starts from zero.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;


    /**
     * Gallery pick; its content Uri returns as data.getData() under TYPE_GALLERY.
     */
    private void onPhotoClick() {
        Intent photoPickerIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, TYPE_GALLERY);
    }

    /**
     * requestEach emits one Permission per requested name; the camera opens only when the granted
     * count equals the array length, here 1. A denial shows an explanation, with different text
     * when the system will no longer ask, and cancels the pending upload.
     */
    private void onCameraClick() {
        final String[] strPer = new String[]{
                Manifest.permission.CAMERA,
        };
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                    // The page gets null right away, while the explanation dialog is still
                    // showing.
                    new ReOnCancelListener().onCancel(null);
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    new ReOnCancelListener().onCancel(null);
                }
            }
        });
    }


    /**
     * The dialog is created once and reused; it is shown only when its inner dialog exists and is
     * not already showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String strPer) {
        if (mPermissionDialog == null)
            mPermissionDialog = new PermissionDialog(this);
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing())
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strPer, LangComm.getString("confirm"),null);
    }

    /**
     * Destination of the current camera capture, set in toCamera and read back when the camera
     * returns.
     */
    private Uri fileUri;

    /**
     * Wraps the app's image file in a content Uri; the authority, package name plus '.provider',
     * has to match a FileProvider declared for the app or getUriForFile throws.
     */
    private static Uri getOutputMediaFileUri(Context context) {
        return FileProvider.getUriForFile(
                context,
                context.getApplicationContext()
                        .getPackageName() + ".provider",
                FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    public void toCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity", "fileUri=" + fileUri);
        // The camera app writes the full image to this Uri instead of returning it in the result
        // Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    /**
     * Shrinks and recompresses the picked image, saves it to a timestamped JPEG and gives that
     * file's content Uri to the pending callback. If any step throws, the exception is printed and
     * the incoming Uri, fileUri or the gallery Uri, is delivered instead.
     */
    public void onActivityCallBack(boolean fromCamera, Uri uri) {
        if (fromCamera) {
            uri = fileUri;
        }
        try {
            Bitmap bm = getBitmapFormUri(this, uri);
            String filePathName = getTempFileAllName();
            // An empty path means no mounted external storage or a SecurityException while
            // creating the folder; the upload is cancelled.
            if (TextUtils.isEmpty(filePathName)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }
            // The Uri is replaced only when the save succeeds; otherwise the incoming one is sent.
            if (saveImage(filePathName, bm)) {
                File upLoadFile = new File(filePathName);
                uri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".provider",
                        upLoadFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The array callback is preferred; if neither callback is pending the user only sees a
        // failure toast.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"), Toast.LENGTH_LONG);
        }
    }

    /**
     * 根据原始图路径获取到新的缩略图
     *
     * @param activity
     * @param uri
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */

    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        // Two-pass decode: the first pass reads only the dimensions through inJustDecodeBounds,
        // the stream is reopened, and the second pass decodes with a sample size chosen from them.
        // Returns null when the size cannot be read.
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // The sample size scales the longer side toward 480 wide or 800 tall. A 4000x3000
        // landscape photo gives (int)(4000/480) = 8; a 1080x1920 portrait photo gives
        // (int)(1920/800) = 2; smaller images keep 1. BitmapFactory rounds a non-power of two
        // down, so 3000x2000 gives 6, decoded as 4.
        if (originalWidth >= originalHeight && originalWidth > ww) {
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) be = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);
    }

    /**
     * 压缩图片质量
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Re-encodes as JPEG until the integer-division size test passes or quality runs out.
        // Qualities tried are 100, then 100 again, 90, 80 and so on down to 0; after 0, options
        // becomes -10 and the loop stops whatever the size. Since size / 1024 truncates, 102,000
        // bytes gives 99 and stops, while 103,424 bytes gives 101 and continues.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // The compressed bytes are decoded back into a Bitmap, so the caller gets pixels that
        // carry the JPEG quality loss.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回当前保存图片的路径，并创建路径目录
     *
     * @return
     */
    private String getTempFileAllName() {
        // Builds <storage folder>/image/<yyyyMMdd_HHmmss>.jpg; mkdir creates only the last folder
        // level. Names resolve to the second, so two saves within one second get the same path.
        if (isSDCardValid()) {
            File f = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (SecurityException e) {
                    return "";
                }
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String nthPhoto = sdf.format(new Date());

            return f.getAbsoluteFile() + "/" + nthPhoto + ".jpg";
        } else
            return "";

    }

    /**
     * 保存图片
     *
     * @param filename
     * @param bitmap
     * @return
     */
    private boolean saveImage(String filename, Bitmap bitmap) {
        return AppUtils.saveImageToFile(mContext, filename, bitmap);
    }



    /**
     * Unbind request for the device code. On success the local collar record is removed, the
     * device is dropped from BleManager and disconnected when a MAC is stored, fence data is
     * cleared and event 512 is posted; after 500 ms the dialog closes and delAllSaveMainActivity
     * runs. On failure the dialog closes and a toast appears.
     */
    private void net_unbind(String mDevCode) {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO != null) {
                    String strMac = mCollar5InforDTO.getMac();
                    if (!AppUtils.IsNullString(strMac)) {
                        BleManager.getInstance().removeDev(strMac);
                        BleManager.getInstance().disConnect(strMac);
                    }
                    DataCenterC5.removeCollarC5(mDevCode);
                    DataHelper.getFenceData().clear();
                }
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                EventBus.getDefault().post(new EBFragment(512));
                // The success message stays in the progress dialog for 500 ms before the dialog is
                // closed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(WebViewOrderHelpActivity.this);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int type, String strTip) {
                mProgressDialog.dismiss(WebViewOrderHelpActivity.this);
                HttpToast.ToastDefault(WebViewOrderHelpActivity.this, type, strTip);
                return false;
            }
        });
    }

    /**
     * Same local cleanup as net_unbind after the permission-removal request, but the dialog closes
     * at once with no success message or delay.
     */
    private void userCancelPremissDevWorker(String mDevCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int type, String strTip) {
                mProgressDialog.dismiss(WebViewOrderHelpActivity.this);
                HttpToast.ToastDefault(WebViewOrderHelpActivity.this, type, strTip);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO != null) {
                    String strMac = mCollar5InforDTO.getMac();
                    if (!AppUtils.IsNullString(strMac)) {
                        BleManager.getInstance().removeDev(strMac);
                        BleManager.getInstance().disConnect(strMac);
                    }
                    DataCenterC5.removeCollarC5(mDevCode);
                    DataHelper.getFenceData().clear();
                }
                mProgressDialog.dismiss(WebViewOrderHelpActivity.this);
                EventBus.getDefault().post(new EBFragment(512));
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
        });
    }


    /**
     * 处理EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment eventBean) {
        // 1288 closes this screen, 1289 calls delAllSaveMainActivity, 20641 opens customer
        // service, and 20642 and 20646 ask for confirmation before an unbind or permission-removal
        // request. Other types are ignored.
        int type = eventBean.eventType;
        if (type == 1288) {
            finish();
        } else if (type == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (type == 20641) {
            // The skin query value follows the system dark mode: black when dark, otherwise white.
            String skin = "white";
            if (AppUtils.getDarkModeStatus(mContext)) {
                skin = "black";
            }

            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.Service));
            // Username, token, language and skin fill the four %s slots in that order.
            // canOneStepBack makes back close that screen instead of walking its history.
            String customerserviceStr = String.format(Constant.H5_SERVER + "/selnerel/html/customerservice.html?username=%s&token=%s&platForm=android&area=%s&skin=%s",
                    ResultDataLogin.strUserName,
                    AppUtils.getUserToken(mContext),
                    AppUtils.getAppCurLang(mContext),
                    skin);

            intent.putExtra("html", customerserviceStr);
            intent.putExtra("canOneStepBack", true);
            startActivity(intent);
        } else if (type == 20642) {
            AppLog.Loge("接收到解绑设备请求");
            // The payload is a JSON string parsed into UnbindData; only its device code is used,
            // and nothing happens when parsing yields null.
            UnbindData data = new Gson().fromJson((String) eventBean.getData(), UnbindData.class);
            if (data != null) {
                final String mDevCode = data.getDeviceCode();
                // Only the confirm button starts the request; the device code is captured as final
                // for the listener.
                AppDialog.showTwoButton(mContext, LangComm.getString("is_unbind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        net_unbind(mDevCode);
                    }
                });
            }
        } else if (type == 20646) {
            AppLog.Loge("接收到解除授权设备请求");

            UnbindData data = new Gson().fromJson((String) eventBean.getData(), UnbindData.class);
            if (data != null) {
                final String mDevCode = data.getDeviceCode();
                AppDialog.showTwoButton(mContext, LangComm.getString("un_accredit_unbind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userCancelPremissDevWorker(mDevCode);
                    }
                });
            }
        }
    }

    /**
     * Reached for the back key when the WebView's key listener did not take it. In portrait it
     * runs onBackClick and returns false. In landscape the screen is switched to portrait and the
     * key is consumed, so that press only rotates the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //如果是竖屏则直接返回
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBackClick();
                return false;
            } else {
                //切换为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
