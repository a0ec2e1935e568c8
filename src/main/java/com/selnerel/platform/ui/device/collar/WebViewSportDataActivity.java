/*
 * Shows a web page in an in-app WebView, where the caller passes the URL, the title and the
 * back-button behaviour as intent extras. onCreate(Bundle) binds the views, then initData reads
 * the extras, sets up WebSettings, starts the load and attaches the WebViewClient, the key
 * listener and MyWebChromeClient. While a page loads, the WebView stays hidden and the progress
 * bar shows; reaching 100% progress reveals it. A connection failure, or a title that looks like
 * an error page, brings up the retry layout instead, and tapping it reloads the stored URL. Back
 * presses go through onBackClick, which either steps back through page history or tears the
 * WebView down and finishes.
 */
package com.selnerel.platform.ui.device.collar;

import android.annotation.TargetApi;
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
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WebViewSportDataActivity extends WebBaseActivity {

    private static final String TAG = "==WebViewActivity===";
    private WebView webview;
    private ProgressBar progressBar;
    private TextView titleTv, tv_netStatus;
    private RelativeLayout backIbtn;
    /**
     * URL taken from the "html" extra in initData, kept so the retry click can load it again; it
     * is null when the extra is absent.
     */
    private String HtmlStr = "";
    /**
     * Set from the "canOneStepBack" extra, default false; when true, back closes the activity even
     * if the page has history.
     */
    private boolean canOneStepBack = false;//是否直接返回上一个窗口，而不是网页回退
    private boolean canSwipeFinish = true;//是否支持侧滑finish
    private LinearLayout ll_netWrong;
    private String title = "";
    /**
     * Set from the "showTitleByNet" extra; when true, onPageFinished may replace the title bar
     * text with the page's own title.
     */
    private boolean showTitleByNet = false;//是否关注并显示网页标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        initData();
    }

    protected void onCreate() {
        setContentView(R.layout.activity_webview_sport);
        titleTv = findViewById(R.id.tvTextTitle);
        backIbtn = findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        ll_netWrong = findViewById(R.id.ll_netWrong);
        tv_netStatus = findViewById(R.id.tv_netStatus);
        // Both the page and the error layout start hidden, so the load callbacks alone decide
        // which one appears.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);

    }
  private void onClickSprotGuan(String mUrl) {
        if (!AppUtils.IsNullString(mUrl)){
            String url = mUrl;
            Intent it = new Intent(WebViewSportDataActivity.this, WebViewSportDataActivity.class);
            it.putExtra("title", LangComm.getString("sportsRankings"));
            it.putExtra("html", url);
            it.putExtra("canOneStepBack", true);
            it.putExtra("canSwipeFinish", false);
            startActivity(it);
        }

    }
    /**
     * Reads the extras, configures the WebView and starts loading the "html" URL; it finishes the
     * activity if that URL is empty.
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);

        title = getIntent().getStringExtra("title");
        // The title bar shows only when the "title" extra passes AppUtils.IsNullString's check;
        // otherwise it is hidden.
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings setting = webview.getSettings();
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//HTTPS页面仍加载HTTP图片等资源，但不加载HTTP脚本
        setting.setJavaScriptEnabled(true);//可用js脚本
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//js对多窗口打开
        setting.setDatabaseEnabled(true);

        // A private app directory named "database" is created if needed and used as the
        // geolocation permission store.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        setting.setDomStorageEnabled(true);//启用Web Storage（Web SQL Database已经弃用）
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(dir);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(false);//是否支持变焦
        setting.setBuiltInZoomControls(false);//是否支持缩放(会显示原生缩放按手柄)
        // Network images stay blocked until onProgressChanged reaches 100, where the block is
        // lifted, so page text renders first.
        setting.setBlockNetworkImage(true);//先不加载网络图片，等页面加载完成后再加载

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);//加速硬解开启

        // initData runs on the UI thread from onCreate, so runOnUiThread executes this
        // immediately. A null or empty URL finishes the activity, because TextUtils.isEmpty treats
        // null as empty.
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
                AppLog.Loge("监听跳转url为：" + url);
                if (!url.startsWith("http://") && !url.startsWith("https://")) {//特殊跳转url的处理
                    AppLog.Loge("特殊处理的：" + url);
                } else {
                    if (url.contains("selnerel/html/showQrcode.html")){//展示个人二维码链接
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        return true;
                    }
                    //直接打开apk下载链接
                    if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (webview != null)
                        webview.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webview != null)
                    webview.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String titleUrl = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("lgq获取到的标题为：" + titleUrl);
                    // Falls back to the extra's title when the page title is empty, is part of the
                    // URL, or contains "404", "500" or "Error". Example: "500 Internal Server
                    // Error" shows the caller's title, while "Weekly Stats" is shown as it is.
                    if (TextUtils.isEmpty(titleUrl)
                            || view.getUrl().contains(titleUrl) || titleUrl.contains("404")
                            || titleUrl.contains("500") || titleUrl.contains("Error")) {
                        titleTv.setText(title);
                    } else {
                        titleTv.setText(titleUrl);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup, connect and timeout errors switch to the retry layout; other
                // codes keep the default handling. Loading about:blank replaces the WebView's
                // built-in error page.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // 这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。
                    view.loadUrl("about:blank");
                    if (webview != null)
                        webview.setVisibility(View.GONE);
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        webview.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_DOWN of the back key, so one press triggers onBackClick
                // once. Returning true consumes the event, so the matching key-up is not passed
                // on.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackClick();
                    return true;
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 显示网络错误提示界面，并添加点击事件，重新刷新数据
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.IsNullString(HtmlStr)){
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };

    class MyWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback) { }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) { }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            MyDialog.INSTANCE.showTwoButton(WebViewSportDataActivity.this, origin,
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
            String titleUrl = view.getUrl();
            if (!StringUtils.isEmpty(titleUrl) && !titleUrl.equals("about:blank")) {
                if (newProgress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);//图片等网络数据加载和显示
                    }
                    ll_netWrong.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (android.os.Build.VERSION.SDK_INT < 23) {
                // 根据网页标题判断错误页面
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if (webview != null)
                        webview.setVisibility(View.GONE);
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null){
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
     * Closes at once when canOneStepBack is set. Otherwise it goes back one page if there is
     * history and the WebView is visible, and closes if not. The result code is 0 either way.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            setResult(0);
            destroyWebView();
            finish();//按返回键关闭该页面
        } else {
            // A hidden WebView means a load is in progress or the error layout is shown; in that
            // state back closes the activity instead of navigating history.
            if (webview != null && webview.canGoBack() && (webview.getVisibility() != View.GONE)) {
                webview.goBack();//按手机返回键回退
            } else {
                setResult(0);
                destroyWebView();
                finish();//按返回键关闭该页面
            }
        }
    }

    /**
     * Clears history and cache and blanks the page before destroy. Setting the field to null makes
     * the null checks in the callbacks and lifecycle methods skip it afterwards, and keeps a
     * second call from doing anything.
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
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }
}
