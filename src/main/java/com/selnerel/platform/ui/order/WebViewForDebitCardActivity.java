/*
 * Hosts a card-payment web page in a WebView and turns the page's outcome into an activity result
 * for the caller. onCreate builds the views, registers on the EventBus and then calls initData,
 * which reads the intent extras, configures the WebView and starts loading the "html" extra as a
 * URL. The WebViewClient watches each navigation for success, fail and cancel pages, while the
 * chrome client drives the progress bar, JavaScript dialogs and the network-error panel. A 1290
 * bus event can also report the outcome. Outcomes end in paySuccess, payFail or payCancel, which
 * set result code 1001, 1002 or 1003 and finish.
 */
package com.selnerel.platform.ui.order;

import android.content.Context;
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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewForDebitCardActivity extends WebBaseActivity {

    private RelativeLayout backIbtn;
    private TextView titleTv;

    private WebView webview;
    private ProgressBar progressBar;
    private LinearLayout ll_netWrong;
    private TextView tv_netStatus;
    /**
     * URL loaded at start and reused by reloadNetworkClickListener; it is set from the extra in
     * initData, so it can be null, which the reload click treats like empty and ignores.
     */
    private String HtmlStr = "";
    /**
     * When true, back leaves at once with a cancel result instead of walking the WebView history.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    /**
     * Fallback title shown when showTitleByNet is on and the page title is rejected; it is null if
     * the intent has no "title" extra.
     */
    private String title = "";
    private boolean showTitleByNet = false;
    /**
     * Gets the first look at every navigation in shouldOverrideUrlLoading; if it reports the URL
     * as handled, none of the payment checks below run.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    private static final String TAG = "==WebViewActivity===";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initData uses them, so onCreate() runs first; registering
        // before initData means bus events can arrive as soon as the first load is under way.
        super.onCreate(savedInstanceState);
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Inflates the layout and finds the views. The WebView and error panel start hidden, so only
     * the progress bar is seen until a page finishes loading.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);
        titleTv = findViewById(R.id.tvTextTitle);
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
        tv_netStatus = findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));

        // Clicks anywhere on the error panel retry the original URL.
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);

    }

    /**
     * Reads the extras, sets up the WebView and its clients, and starts the first load.
     */
    public void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        // Missing extras default to false for canOneStepBack and showTitleByNet and to true for
        // canSwipeFinish.
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // The "html" extra is a URL, not markup: it goes straight to loadUrl.
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        WebSettings webSettings = webview.getSettings();

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Network images are held back during loading; onProgressChanged lifts this block when
        // progress reaches 100.
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // initData runs on the main thread, so runOnUiThread runs this block at once. Callbacks
        // are delivered on that same thread, so they cannot fire before the clients set below are
        // installed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    webview.loadUrl(html);
                } else {
                    // With no URL the activity finishes without calling setResult, so the caller
                    // sees the default canceled result rather than 1001–1003.
                    finish();
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);

                //拦截成功 交给jsobject处理
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url))
                    return true;

                if (url.endsWith("/success.html")) {
                    paySuccess();
                } else if (url.endsWith("/fail.html")) {
                    payFail();
                } else if (url.endsWith("/cancel.html")) {
                    payCancel();
                } else if ((url.startsWith("http://") || url.startsWith("https://"))) {
                    // The QR page URL is only logged and the method returns true, so the WebView
                    // stays on the current page.
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                    } else if (url.endsWith(".apk")) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } else {
                        // Only plain http(s) links reach super, which returns false and lets the
                        // WebView load them itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // Any other scheme is logged and swallowed by the return true below.
                    AppLog.Loge("特殊处理的：" + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is skipped so the blank page loaded on errors and teardown does not
                // bring up the progress bar. The null checks here and below are needed because
                // destroyWebView clears the field while callbacks can still arrive.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(webview!=null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String pageTitle = view.getTitle();
                // The page title is used only if it is non-empty, not contained in the current
                // URL, and free of "404", "500" and "Error". For example, "Error 500" falls back
                // to the title extra.
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + pageTitle);
                    if (!TextUtils.isEmpty(pageTitle) && !view.getUrl().contains(pageTitle) && !pageTitle.contains("404") && !pageTitle.contains("500") && !pageTitle.contains("Error"))
                        titleTv.setText(pageTitle);
                    else
                        titleTv.setText(title);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                //断网或者网络连接超时
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    view.loadUrl("about:blank");
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

        });

        // Back key-down is routed to onBackClick and consumed; key-up and other keys return false
        // and pass through.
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


    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The requesting origin is shown as the dialog message. The user's choice goes to the
            // callback with retain set to false, so the grant is not remembered and later requests
            // prompt again.
            MyDialog.INSTANCE.showTwoButton(WebViewForDebitCardActivity.this, origin,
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
            // Progress for about:blank is ignored, so the error panel stays up after a failure.
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // Completion reveals the page, unblocks the images held back in initData, and
                // hides both the error panel and the progress bar.
                if (newProgress == 100) {
                    if(webview!=null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
                    ll_netWrong.setVisibility(View.GONE);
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
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);
            // The alert is confirmed at once so the page script continues, and the message is
            // shown as a toast instead of a system dialog.
            result.confirm();
            //这里使用自定义的toast弹窗，不使用系统的
            ToastView.centerShow(WebViewForDebitCardActivity.this, message);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            // Returning true keeps the page's confirm() waiting until the user taps a button; true
            // maps to confirm and false to cancel.
            MyDialog.INSTANCE.showTwoButton(WebViewForDebitCardActivity.this, message, LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    if (aBoolean) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                    return null;
                }
            });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            //6.0以下执行
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //判断网站标题是否含有404、500或Error
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    // Same handling as the network-error branch in onReceivedError: blank the
                    // page, hide the WebView and show the retry panel.
                    view.loadUrl("about:blank");
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView may already be destroyed by onBackClick, hence the null check.
        if(webview!=null) {
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webview!=null) {
            // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this
            // one; onResume undoes it.
            webview.pauseTimers();
        }
    }

    /**
     * History back is used only while the WebView is shown. A hidden WebView (still loading or
     * showing the error panel) makes back leave with the cancel result, as does an empty history.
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
     * Blanks the page and frees resources before destroy, then nulls the field. A second call does
     * nothing, which matters because both onBackClick and onDestroy call it.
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
     * Result codes are 1001 for success, 1002 for fail and 1003 for cancel; each sends an empty
     * Intent and finishes.
     */
    private void paySuccess() {
        setResult(1001, new Intent());
        finish();
    }

    private void payFail() {
        setResult(1002, new Intent());
        finish();
    }

    private void payCancel() {
        setResult(1003, new Intent());
        finish();
    }

    //====================监听重新加载网页按钮的点击
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the stored URL with the WebView hidden again until loading completes; an
            // empty or null URL makes the click do nothing.
            if (!TextUtils.isEmpty(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };


    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment eb) {
        // Type 1288 finishes without a result, 1289 hands off to the app's finishActSaveMain, and
        // 1290 carries a result string. For 1290, "1" gives paySuccess, "2" gives payCancel, and
        // anything else, including "3", an empty string or null, gives payFail. Other types are
        // ignored.
        int type = eb.eventType;
        if (type == 1288) {
            finish();
        } else if (type == 1289) {
            MyApp.Companion.getINSTANCE().finishActSaveMain();
        }else if (type == 1290) {
            String result = (String) eb.getData();
            AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:"+result);
            if(!TextUtils.isEmpty(result)) {
                if (result.equals("1")) {
                    paySuccess();
                } else if (result.equals("2")) {
                    payCancel();
                } else {
                    payFail();
                }
            }else{
                payFail();
            }
        }

    }


    /**
     * This activity builds its views with setContentView in onCreate() rather than a binding, so
     * no binding is returned here.
     */
    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }


}
