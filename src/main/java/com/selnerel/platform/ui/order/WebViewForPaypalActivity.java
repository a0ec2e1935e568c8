/*
 * Hosts a WebView that loads the URL from the "html" intent extra and reports the payment outcome
 * to the calling activity through its result code. The no-arg onCreate binds the views, EventBus
 * is registered, and then initData sets up the WebView, loads the URL and attaches its clients.
 * During loading the screen switches between a spinner, the page itself and a network-error panel;
 * clicking the panel reloads the stored URL. Outcomes arrive as EBFragment events or from back
 * navigation, which either steps back in WebView history or tears the WebView down and reports
 * cancel. destroyWebView nulls the webview field, so later callbacks check it before use.
 */
package com.selnerel.platform.ui.order;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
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

/**
 * Result codes sent to the caller are 1001 for success, 1002 for failure and 1003 for cancel, and
 * each of these paths also finishes the activity.
 */
public class WebViewForPaypalActivity extends WebBaseActivity {
    private static final String TAG = "==WebViewActivity===";
    /**
     * Set to null by destroyWebView, which is why lifecycle methods and client callbacks test it
     * before touching it.
     */
    private WebView webview;
    /**
     * URL taken from the "html" extra, kept so the network-error panel can reload the same
     * address.
     */
    private String HtmlStr = "";
    /**
     * When true, back always exits with a cancel result instead of walking through the WebView
     * history.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    private String title = "";
    private TextView titleTv;
    private ProgressBar progressBar;
    /**
     * When true, onPageFinished swaps the header text for the loaded page's title, falling back to
     * the extra title.
     */
    private boolean showTitleByNet = false;
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;
    private RelativeLayout backIbtn;

    /**
     * Gets first say on every navigation in shouldOverrideUrlLoading; if checkAndCall returns
     * true, the load is consumed.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initData reads and configures them; EventBus is registered
        // here and unregistered in onDestroy.
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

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
        iv_netStatus = findViewById(R.id.iv_netStatus);
        tv_netStatus = findViewById(R.id.tv_netStatus);

        // Both start hidden: onPageFinished or progress reaching 100 reveals the page, while
        // onReceivedError or onReceivedTitle reveals the error panel.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);

        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initData() {
        backIbtn.setVisibility(View.VISIBLE);

        // Missing boolean extras default to false, false and true; a null or empty title hides the
        // header text.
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
        // Despite its key, this extra is passed to loadUrl as an address, not rendered as markup.
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + HtmlStr);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        WebSettings settings = webview.getSettings();
        // Mixed content is refused, so an https page cannot load http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启数据库方法
        settings.setDatabaseEnabled(true);
        // App-private directory, used below as the geolocation database path.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置可以使用localStorage
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        //设置缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadsImagesAutomatically(true);
        //适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        //设置内置的缩放控件,若为false，则该WebView不可缩放
        settings.setBuiltInZoomControls(false);
        //一开始禁止加载网络图片
        settings.setBlockNetworkImage(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启硬件加速层
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // onCreate already runs on the UI thread, so runOnUiThread executes this at once, before
        // the clients below are set. An empty URL finishes without setResult, so the caller gets
        // the default canceled result rather than 1003.
        this.runOnUiThread(new Runnable() {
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
                AppLog.Loge("监听跳转url为：" + url);
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                    } else if (url.endsWith(".apk")) {
                        //文件下载
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        // The base WebViewClient returns false, so the WebView loads the page
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                // Every real load hides the page and shows the spinner; about:blank, which error
                // handling and teardown load, is skipped.
                if (!StringUtils.isEmpty(s)) {
                    if (!s.equals("about:blank")) {
                        if (webview != null) {
                            webview.setVisibility(View.GONE);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, s);
                String titles = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + titles);
                    // For example, a title "Checkout" on a URL that does not contain it is shown.
                    // A title found inside the URL, or one containing 404, 500 or Error, falls
                    // back to the title extra.
                    if (!TextUtils.isEmpty(titles) && !view.getUrl().contains(titles) && !titles.contains("404") && !titles.contains("500") && !titles.contains("Error")) {
                        titleTv.setText(titles);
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
                // Only host-lookup, connect and timeout failures blank the page and show the error
                // panel; other error codes leave the WebView's own rendering.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    view.loadUrl("about:blank");
                    if (webview != null) {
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
        // Back presses that reach the WebView take the same onBackClick path as the header button.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before teardown stops payment events from reaching an activity whose
        // WebView is gone.
        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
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
     * Hides both views and reloads the stored URL; the page reappears through onPageFinished or
     * progress reaching 100. Does nothing when no URL was given.
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };

    /**
     * There are three outcomes. With canOneStepBack set, it exits at once with 1003. Otherwise it
     * steps back while the WebView has history and is visible, since a hidden WebView means
     * loading or error. In every other case it exits with 1003. Teardown runs before payCancel so
     * the WebView is released before finish.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            payCancel();
        } else if ((webview != null) && webview.canGoBack() && (webview.getVisibility() != View.GONE)) {
            webview.goBack();
        } else {
            destroyWebView();
            payCancel();
        }
    }

    /**
     * Blanks, frees and destroys the WebView, then nulls the field, so a second call (onBackClick
     * followed by onDestroy) does nothing.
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
     * 支付成功
     */
    private void paySuccess() {
        // Code 1001 reports success; the Intent carries no extras.
        Intent intent = new Intent();
        setResult(1001,intent);
        finish();
    }

    /**
     * 支付失败
     */
    private void payFail() {
        Intent intent = new Intent();
        setResult(1002, intent);
        finish();
    }

    /**
     * 取消支付
     */
    private void payCancel() {
        // Code 1003 is also what every back-button exit reports.
        Intent intent = new Intent();
        setResult(1003, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment events) {
        switch (events.eventType) {
            case 1288://关闭当前页面,【取消支付】
                finish();
                break;
            case 1289://关闭除主页外的所有页面
                MyApp.Companion.getINSTANCE().finishActSaveMain();
                break;
            case 1290://网页支付结果
                // The cast expects a String payload. "1" maps to success and "2" to cancel; any
                // other value, including null or empty, maps to failure.
                String result = (String) events.getData();
                AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("1")) {
                        paySuccess();
                    } else if (result.equals("2")) {
                        payCancel();
                    } else {
                        payFail();
                    }
                } else {
                    payFail();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles file pickers, geolocation prompts, load progress, JavaScript dialogs and received
     * titles for the page.
     */
    class MyWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            // Every file request is answered with null at once, so page uploads never receive a
            // file; returning true tells the WebView the callback was handled.
            uploadMsg.onReceiveValue(null);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Shows a two-button dialog whose message is the requesting origin, then passes the
            // user's choice to the callback with retain set to false.
            MyDialog.INSTANCE.showTwoButton(WebViewForPaypalActivity.this, origin,
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59"),
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            callback.invoke(origin, aBoolean, false);
                            return null;
                        }
                    });
            //注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // At 100 the page is shown and the network images blocked in initData are allowed;
                // below 100 the spinner shows the percentage. Progress for about:blank is ignored,
                // so error and teardown loads leave the views alone.
                if (newProgress == 100) {
                    if (null != WebViewForPaypalActivity.this.webview) {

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
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);
            // The alert is confirmed at once so the page script continues, and the message appears
            // as a toast instead of a dialog.
            result.confirm();
            ToastView.centerShow(WebViewForPaypalActivity.this, message);
            return true;
        }

        /**
         * 监听来自WebView的点击confirm事件
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            MyDialog.INSTANCE.showTwoButton(WebViewForPaypalActivity.this, message,
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59"),
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            // The dialog answer picks confirm or cancel; returning true suppresses
                            // the WebView's own dialog while the script waits.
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
            /**服务器地址响应无数据处理title为404*/
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }

                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }
}
