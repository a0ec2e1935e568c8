/*
 * Shows a web page whose URL arrives in the "html" intent extra, inside a WebView with a title
 * bar, a progress bar and a tap-to-retry panel for connection failures. onCreate first finds the
 * views, then registers with EventBus, then initData reads the extras, configures the WebView and
 * starts the load. The WebView client and chrome client share the visibility of the page, the
 * progress bar and the retry panel. During a load the page stays hidden, and it becomes visible
 * when loading finishes; a connection error swaps in the panel. File chooser callbacks from the
 * page are stored in fields and later answered with null on cancel or on a non-OK activity result.
 * destroyWebView sets the webview field to null, so the callbacks that touch it check for null
 * first.
 */
package com.selnerel.platform.selfview.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.ui.order.JavaScriptObject;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.NetStateUtils;
import com.selnerel.platform.utils.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewForAdvertActivity extends WebBaseActivity {
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    private static final String TAG = "==WebViewActivity===";
    /**
     * These request codes are compared with requestCode in onActivityResult; only TYPE_CAMERA and
     * TYPE_GALLERY are tested there.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    private RelativeLayout backIbtn;
    private View customView;
    private long endTime;
    private Uri fileUri;
    private ImageView iv_netStatus;
    private LinearLayout ll_netWrong;
    /**
     * Pending callback from onShowFileChooser. It is held until it is answered with null on cancel
     * or a non-OK result, then cleared so it is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Single-Uri callback stored by the openFileChooser variants; it is answered and cleared the
     * same way as mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;
    private String mediaId;
    private String mediaType;
    private PopupWindow popupWindow;
    private ProgressBar progressBar;
    private String sharePicUrl;
    private long startTime;
    private TextView titleTv;
    private TextView tv_netStatus;
    private WebView webview;

    /**
     * Attached to the WebView so a back key pressed while it has focus takes the same onBackClick
     * path as the title back button and onKeyDown.
     */
    class BackKeyListener implements View.OnKeyListener {
        BackKeyListener() {
        }

        @Override // android.view.View.OnKeyListener
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK. The matching key-up and
            // every other key are reported as unhandled.
            if (event.getAction() != 0 || keyCode != 4) {
                return false;
            }
            WebViewForAdvertActivity.this.onBackClick();
            return true;
        }
    }

    /**
     * Answers any pending upload callback with null and clears it, so the page's file request ends
     * instead of staying open after a dialog is cancelled.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        private ReOnCancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (WebViewForAdvertActivity.this.mUploadMessage != null) {
                WebViewForAdvertActivity.this.mUploadMessage.onReceiveValue(null);
                WebViewForAdvertActivity.this.mUploadMessage = null;
            }
            if (WebViewForAdvertActivity.this.mUploadCallbackAboveL != null) {
                WebViewForAdvertActivity.this.mUploadCallbackAboveL.onReceiveValue(null);
                WebViewForAdvertActivity.this.mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Both hooks return null. This screen sets its layout with setContentView in onCreate() and
     * looks up its views by id.
     */
    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    /**
     * URL kept for the retry panel to reload; it is empty until initData copies the extra.
     */
    private String HtmlStr = "";
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    /**
     * Fallback title from the intent, restored by onPageFinished when the page's own title is
     * rejected.
     */
    private String title = "";
    /**
     * When true, onPageFinished shows the page's own title unless it looks like a URL or an error
     * page.
     */
    private boolean showTitleByNet = false;
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    /**
     * Order matters: onCreate() must find backIbtn, titleTv and webview before initData() uses
     * them. The EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

    protected void onCreate() {
        setContentView(R.layout.activity_webview_advert);
        // This is only a toast and the load still goes ahead; a real connection failure is handled
        // later by onReceivedError.
        if (!NetStateUtils.isNetworkAvailable(this)) {
            ToastView.showNetWrong(this, LangComm.getString("http_error_0"));
        }
        this.titleTv = findViewById(R.id.tvTextTitle);
        this.backIbtn = findViewById(R.id.btnTitleBack);
        this.backIbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewForAdvertActivity.this.onBackClick();
            }
        });
        this.webview = findViewById(R.id.webview);
        this.progressBar = findViewById(R.id.progressBar);
        this.ll_netWrong = findViewById(R.id.ll_netWrong);
        this.iv_netStatus = findViewById(R.id.iv_netStatus);
        this.tv_netStatus = findViewById(R.id.tv_netStatus);
        // The page and the error panel both start hidden; the progress callbacks decide which one
        // becomes visible.
        this.webview.setVisibility(View.GONE);
        this.ll_netWrong.setVisibility(View.GONE);
        this.tv_netStatus.setText(LangComm.getString("lang_key_977"));
        this.ll_netWrong.setOnClickListener(this.reloadNetworkClickListener);
    }

    protected void initData() {
        this.backIbtn.setVisibility(View.VISIBLE);
        this.mediaId = getIntent().getStringExtra("mediaId");
        this.mediaType = getIntent().getStringExtra("mediaType");
        // finish() only schedules the close, so the rest of this method still runs when either id
        // is missing.
        if (AppUtils.IsNullString(this.mediaId) || AppUtils.IsNullString(this.mediaType)) {
            finish();
        }
        this.sharePicUrl = getIntent().getStringExtra("sharePicUrl");
        AppLog.Loge("获取的分享地址为；" + this.sharePicUrl);
        this.canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        this.showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        this.canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        this.title = getIntent().getStringExtra("title");
        if (AppUtils.IsNullString(this.title)) {
            this.titleTv.setVisibility(View.GONE);
        } else {
            this.titleTv.setVisibility(View.VISIBLE);
            TextView textView = this.titleTv;
            String str = this.title;
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            textView.setText(str);
        }
        // Despite the key name, the value is passed to loadUrl as a URL. It is final so the
        // Runnable below can read it.
        final String html = getIntent().getStringExtra("html");
        this.HtmlStr = html;
        AppLog.e("加载网页地址：  " + this.HtmlStr);
        this.webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = this.webview.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Private app directory (mode 0), used below as the geolocation database path.
        String dir = getApplicationContext().getDir("database", 0).getPath();
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        getApplicationContext().getDir("cache", 0).getPath();
        // -1 is LOAD_DEFAULT, so the normal HTTP caching rules apply.
        webSettings.setCacheMode(-1);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Network images stay blocked while the page loads; onProgressChanged unblocks them once
        // progress reaches 100.
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 2 is LAYER_TYPE_HARDWARE, so the WebView renders on a hardware layer.
        this.webview.setLayerType(2, null);
        runOnUiThread(new Runnable() {
            public void run() {
                // An empty or null URL closes the screen instead of loading anything.
                if (!TextUtils.isEmpty(html)) {
                    Log.e(WebViewForAdvertActivity.TAG, html);
                    WebViewForAdvertActivity.this.webview.loadUrl(html);
                } else {
                    WebViewForAdvertActivity.this.finish();
                }
            }
        });
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);
                if (WebViewForAdvertActivity.this.mJavaScriptObject != null && WebViewForAdvertActivity.this.mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                }
                // The three result pages are swallowed, so the page that requested them stays on
                // screen.
                if (url.endsWith("/success.html")) {
                    return true;
                }
                if (url.endsWith("/fail.html")) {
                    return true;
                }
                if (url.endsWith("/cancel.html")) {
                    return true;
                }
                // Any other scheme, such as tel: or a custom app link, falls to the final branch.
                // There it is logged and dropped, neither loaded nor passed to another app.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        return true;
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        WebViewForAdvertActivity.this.startActivity(intent);
                        return true;
                    } else {
                        // The default returns false, so the WebView loads ordinary web links
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Blank loads, including the about:blank used on errors and teardown, leave the
                // views alone. A real page hides the WebView and shows the spinner until the load
                // finishes.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (WebViewForAdvertActivity.this.webview != null) {
                        WebViewForAdvertActivity.this.webview.setVisibility(View.GONE);
                    }
                    WebViewForAdvertActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (WebViewForAdvertActivity.this.webview != null) {
                    WebViewForAdvertActivity.this.webview.setVisibility(View.VISIBLE);
                }
                WebViewForAdvertActivity.this.progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (WebViewForAdvertActivity.this.showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    // A rejected title falls back to the intent title. One case is a page titled
                    // "404 Not Found". Another is a page with no <title>, where WebView reports
                    // the address itself, which getUrl() contains.
                    if (TextUtils.isEmpty(title) || view.getUrl().contains(title) || title.contains("404") || title.contains("500") || title.contains("Error")) {
                        WebViewForAdvertActivity.this.titleTv.setText(WebViewForAdvertActivity.this.title);
                    } else {
                        WebViewForAdvertActivity.this.titleTv.setText(title);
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
                // -2, -6 and -8 are ERROR_HOST_LOOKUP, ERROR_CONNECT and ERROR_TIMEOUT. Only these
                // connection failures replace the page with about:blank and show the retry panel;
                // other errors leave the page as it is.
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                    view.loadUrl("about:blank");
                    if (WebViewForAdvertActivity.this.webview != null) {
                        WebViewForAdvertActivity.this.webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    WebViewForAdvertActivity.this.ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        this.webview.setOnKeyListener(new BackKeyListener());
        this.webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Unchecked cast to whatever type the caller assigns. A wrong type fails with
     * ClassCastException at that assignment, not here.
     */
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Safe to call after onBackClick has already destroyed the view, because destroyWebView
        // does nothing once the field is null.
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebView webView = this.webview;
        if (webView != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not just this one.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebView webView = this.webview;
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back at activity level, for when the WebView does not hold focus; other keys go
        // to the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        onBackClick();
        return true;
    }

    public void onBackClick() {
        WebView webView = this.webview;
        // Going back in history needs the page to be showing. After a timeout the WebView is GONE,
        // so a single press closes the screen even if history exists.
        if ((webView != null && webView.canGoBack()) && this.webview.getVisibility() != View.GONE) {
            this.webview.goBack();
            return;
        }
        destroyWebView();
        finish();
    }

    /**
     * Tears down the WebView once and nulls the field, so repeated calls do nothing and the
     * null-checked callbacks skip it.
     */
    public void destroyWebView() {
        WebView webView = this.webview;
        if (webView != null) {
            webView.clearHistory();
            this.webview.clearCache(true);
            // Replaces the current page with a blank one before the view is destroyed.
            this.webview.loadUrl("about:blank");
            this.webview.freeMemory();
            this.webview.pauseTimers();
            this.webview.destroy();
            this.webview = null;
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "requestCode=" + requestCode);
        // Any non-OK result, such as the user backing out, answers both pending upload callbacks
        // with null so the page's file input is released. It also dismisses the popup if it is
        // showing.
        if (resultCode != RESULT_OK) {
            ValueCallback<Uri> valueCallback = this.mUploadMessage;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                this.mUploadMessage = null;
            }
            ValueCallback<Uri[]> valueCallback2 = this.mUploadCallbackAboveL;
            if (valueCallback2 != null) {
                valueCallback2.onReceiveValue(null);
                this.mUploadCallbackAboveL = null;
            }
            PopupWindow popupWindow2 = this.popupWindow;
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
        } else if (requestCode != TYPE_CAMERA && requestCode == TYPE_GALLERY && intent != null) {
            Uri uri = intent.getData();
            Log.d(TAG, "uri=" + uri);
            if (uri == null) {
                AppLog.Loge("获取数据为空");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment event) {
        int what = event.eventType;
        if (what == 1288) {
            finish();
        } else if (what != 1289 && what == 1290) {
            String data = (String) event.getData();
            AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:" + data);
            if (!AppUtils.IsNullString(data) && !data.equals("1")) {
                data.equals("2");
            }
        }
    }

    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        // Hides the panel and the page, then reloads HtmlStr. A later progress of 100 shows the
        // page again, or onReceivedError brings the panel back. Nothing happens while HtmlStr is
        // empty.
        public void onClick(View view) {
            if (!AppUtils.IsNullString(WebViewForAdvertActivity.this.HtmlStr)) {
                WebViewForAdvertActivity.this.webview.setVisibility(View.GONE);
                WebViewForAdvertActivity.this.ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + WebViewForAdvertActivity.this.HtmlStr);
                WebViewForAdvertActivity.this.webview.loadUrl(WebViewForAdvertActivity.this.HtmlStr);
            }
        }
    };

    /**
     * Handles geolocation prompts, load progress, file chooser requests and error titles for the
     * WebView.
     */
    class MyWebChromeClient extends WebChromeClient {
        MyWebChromeClient() {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Shows a two-button dialog headed by the origin and passes its Boolean result to the
            // callback. Retain is false, so the choice is not remembered.
            MyDialog.INSTANCE.showTwoButton(WebViewForAdvertActivity.this, origin,
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59"),
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            callback.invoke(origin, aBoolean, false);
                            return null;
                        }
                    });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                if (newProgress != 100) {
                    if (WebViewForAdvertActivity.this.progressBar.getVisibility() != View.VISIBLE) {
                        WebViewForAdvertActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    WebViewForAdvertActivity.this.progressBar.setProgress(newProgress);
                } else {
                    if (WebViewForAdvertActivity.this.webview != null) {
                        WebViewForAdvertActivity.this.webview.setVisibility(View.VISIBLE);
                        WebViewForAdvertActivity.this.webview.getSettings().setBlockNetworkImage(false);
                    }
                    WebViewForAdvertActivity.this.ll_netWrong.setVisibility(View.GONE);
                    WebViewForAdvertActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Older entry points, not marked as overrides. They only store the callback, which
         * onActivityResult or ReOnCancelListener answers later.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            WebViewForAdvertActivity.this.mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WebViewForAdvertActivity.this.mUploadMessage = uploadMsg;
        }

        @Override // android.webkit.WebChromeClient
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            WebViewForAdvertActivity.this.mUploadCallbackAboveL = valueCallback;
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23, where onReceivedHttpError is not delivered, an error-looking title
            // takes the same about:blank and retry-panel path as a connection error.
            if (Build.VERSION.SDK_INT < 23 && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
                view.loadUrl("about:blank");
                if (WebViewForAdvertActivity.this.webview != null) {
                    WebViewForAdvertActivity.this.webview.setVisibility(View.GONE);
                }
                AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                WebViewForAdvertActivity.this.ll_netWrong.setVisibility(View.VISIBLE);
            }
        }
    }
}
