/*
 * Shows a web page, whose URL comes from the "html" intent extra, inside a WebView. Around it are
 * a title bar, a right-side link that opens the help center, and a tap-to-reload panel for network
 * failures. onCreate inflates the views and registers with EventBus, then initData reads the
 * extras, configures the WebView, starts the load and installs the WebViewClient, key listener and
 * chrome client. Links tapped in the page are never followed in place: they are opened in another
 * activity, handed to the system, or dropped. destroyWebView nulls the webview field, which is why
 * later callbacks check it for null.
 */
package com.selnerel.platform.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.mine.StoreActivity;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.order.bean.UnbindData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.StringUtils;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打开网页
 */
public class WebViewOrderHelpActivity extends WebBaseActivity {
    private String TAG = "==WebViewOrderHelpActivity===";
    /**
     * Holds the URL from the "html" extra; the reload panel reuses it and does nothing while
     * AppUtils.IsNullString reports it null or blank.
     */
    private String HtmlStr = "";
    /**
     * When true, back closes the activity at once instead of stepping back through WebView
     * history; read from the "canOneStepBack" extra, default false.
     */
    private boolean canOneStepBack = false;
    /**
     * Read from the "canSwipeFinish" extra with default true; no other code in this class reads
     * it.
     */
    private boolean canSwipeFinish = true;

    /**
     * Set to null by destroyWebView, so callbacks that can run after teardown check it before use.
     */
    private WebView webview;
    private TextView titleTv;

    private RelativeLayout backIbtn;

    /**
     * Title from the intent; also the fallback shown when a page title is empty or looks like an
     * error.
     */
    private String title = "";
    // 是否要在网页获取后，加载标题
    private boolean showTitleByNet = false;

    /**
     * Gets the first look at every URL in shouldOverrideUrlLoading; when checkAndCall returns true
     * the URL is treated as handled.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    private ProgressBar progressBar;

    /**
     * Device code from the intent, forwarded to each WebViewOrderNormalActivity this screen
     * starts.
     */
    private String deviceCode;

    private TextView tvTitleRight;

    /**
     * Network error panel; tapping anywhere on it runs reloadNetworkClickListener.
     */
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;

    /**
     * 拍照专用标识
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    /**
     * 单文件上传回调
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * 多文件上传回调
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    /**
     * 网络错误时，重新加载网页的点击事件
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides both the page and the error panel before reloading; a finished load shows the
            // page again, and a new connection error shows the panel again.
            if (!AppUtils.IsNullString(HtmlStr)){
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };

    /**
     * 去帮助中心
     */
    View.OnClickListener onHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击常见问题");
            // Opens the help center URL from AppUtils in WebViewOrderNormalActivity with
            // FROM_NORMAL, passing the current deviceCode along.
            final Intent intent = new Intent(WebViewOrderHelpActivity.this, WebViewOrderNormalActivity.class);
            intent.putExtra("title", LangComm.getString("lang_key_72"));
            intent.putExtra("html",  AppUtils.getHelpCenterUrl(WebViewOrderHelpActivity.this));
            intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_NORMAL);
            intent.putExtra("deviceCode", deviceCode);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overload must run before initData, because initData uses the views it finds; the
        // EventBus registration here is matched by unregister in onDestroy.
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Starts with both the WebView and the error panel hidden; page callbacks decide which one
     * becomes visible.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);

        titleTv = (TextView) findViewById(R.id.tvTextTitle);
        backIbtn = (RelativeLayout) findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        ll_netWrong = (LinearLayout) findViewById(R.id.ll_netWrong);
        iv_netStatus = (ImageView) findViewById(R.id.iv_netStatus);
        tv_netStatus = (TextView) findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("lang_key_977"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    /**
     * Reads the intent extras, sets up the title bar, configures WebView settings, starts the
     * load, and only then installs the client, key listener and chrome client.
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        deviceCode = getIntent().getStringExtra("deviceCode");
        title = getIntent().getStringExtra("title");

        if (!AppUtils.IsNullString(title)){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Runs after the branch above, so the title view is visible even when no title was given,
        // with its text left unset in that case.
        titleTv.setVisibility(View.VISIBLE);

        tvTitleRight = findViewById(R.id.tvTitleRight);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("lang_key_228"));
        tvTitleRight.setOnClickListener(onHelpClickListener);


        // A null or empty URL is not loaded; the Runnable below finishes the activity instead.
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + html);


        webview.getSettings().setDefaultTextEncodingName("utf-8");

        WebSettings settings = webview.getSettings();
        // Compatibility mode lets an https page load some insecure http content, with the platform
        // deciding per resource type.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // A private app directory named "database", used here only as the geolocation database
        // path.
        String appCacheDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(appCacheDir);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cacheMode决定取何种数据

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);


        //这里需要表达的是：先加载图片完成之后再去显示这些图片
        settings.setLoadsImagesAutomatically(true);

        //设置适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

// 设置其他属性
        settings.setSupportZoom(false);// webview 是否支持缩放，默认为true
        settings.setBuiltInZoomControls(false);// webview 是否使用预设的缩放控制，默认为true
        // The block is lifted in MyWebChromeClient.onProgressChanged once progress reaches 100, so
        // text appears before network images load.
        settings.setBlockNetworkImage(true);//先不加载网络图片，页面加载完成后再放开
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        // initData runs on the main thread from onCreate, so runOnUiThread executes this Runnable
        // right away rather than posting it.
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
                if (mJavaScriptObject != null) {
                    if (mJavaScriptObject.checkAndCall(view, url)) {
                        return true;
                    }
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Links to the friend QR-code page are swallowed without opening anything.
                    if (url.contains("selnerel/html/showQrcode.html")) {//好友二维码页面只拦截，不再打开
                        AppLog.Loge("展示好友个人二维码url拦截成功");

                    } else {
                        // URLs ending in .apk go to the system through ACTION_VIEW, so another app
                        // handles the download.
                        if (url.endsWith(".apk")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                                AppLog.Loge("重新打开新的网页："+url);
                                // Other http(s) links open in a new WebViewOrderNormalActivity
                                // marked FROM_ACTIVITE that takes its title from the loaded page,
                                // while this WebView stays on the current page.
                                Intent intent = new Intent(WebViewOrderHelpActivity.this, WebViewOrderNormalActivity.class);
                                intent.putExtra("showTitleByNet", true);
                                intent.putExtra("html", url);
                                intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_ACTIVITE);
                                intent.putExtra("deviceCode", deviceCode);

                                startActivity(intent);
                        }
                    }
                    return true;
                } else {
                    // Non-http schemes, for example tel: or a custom scheme, are only logged and
                    // not loaded.
                    AppLog.Loge("特殊处理的："+url);

                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is skipped, so loading the blank page after an error does not hide
                // anything or bring up the progress bar.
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
                // Runs for every finished load, the blank error page included.
                if(webview!=null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                // This local shadows the title field, hence the qualified
                // WebViewOrderHelpActivity.this.title for the fallback.
                final String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    // Falls back to the intent title when the page title is empty, appears in the
                    // current URL, or contains an error marker. For example, "404 Not Found" or
                    // "Server Error" shows the intent title instead.
                    if (TextUtils.isEmpty(title) || view.getUrl().contains(title) || title.contains("404") || title.contains("500") || title.contains("Error")) {
                        titleTv.setText(WebViewOrderHelpActivity.this.title);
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
                // Only connection, DNS and timeout failures swap in the reload panel, and other
                // error codes leave the page as it is; loading about:blank replaces the failed
                // page underneath.
                if (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT){//发生错误时
                    view.loadUrl("about:blank");
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode："+errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });


        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //括号里的东西和Activity里的onKeyDown基本差不多，不过监听的是事件而不是按键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        onBackClick();
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Handles geolocation prompts, drives the progress bar from load progress, and on older
     * Android versions detects error pages from their titles.
     */
    class MyWebChromeClient extends WebChromeClient{

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The two-button dialog is titled with the requesting origin; the user's choice goes
            // to the callback with retain set to false, so it is not remembered.
            MyDialog.INSTANCE.showTwoButton(WebViewOrderHelpActivity.this, origin,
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
            // Progress for about:blank or an empty URL is ignored, so the error panel stays up
            // after a failure. At 100 the page is shown, images are unblocked and the panel is
            // hidden; below 100 the bar shows the percentage.
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                if (newProgress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        //将blockNetworkImage设置成false,就是告诉浏览器要显示图片，这样才能显示网络的图片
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // On Android 6.0 and newer nothing happens here. Older versions treat a title
            // containing "404", "500" or "Error" as an error page, blank it and show the reload
            // panel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }else{
                //低于6.0时通过标题判断是否为错误页
                if (title.contains("404") || title.contains("500") || title.contains("Error")){//错误提示
                    view.loadUrl("about:blank");
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title："+title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyWebView does nothing if back handling has already destroyed the view.
        EventBus.getDefault().unregister(this);

        destroyWebView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are process-wide, so pausing and resuming here also affects any other
        // WebView in the app.
        if (webview!=null){
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview!=null){
            webview.pauseTimers();
        }
    }

    public void onBackClick() {
        // Both closing paths set RESULT_CANCELED before finish; only a visible WebView with
        // history steps back instead.
        if (canOneStepBack) {
            destroyWebView();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // A hidden WebView means a load in progress or a shown error panel, so back then
            // closes the screen instead of going back.
            if (webview != null && webview.canGoBack()&&webview.getVisibility()!=View.GONE) {// 表示按返回键时的操作
                webview.goBack();// 后退
            } else {
                destroyWebView();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

    }

    /**
     * 安全地销毁webview
     */
    public void destroyWebView(){
        // Blanks the page and clears history and cache before destroy. Nulling the field
        // afterwards makes repeated calls do nothing and drives the null checks elsewhere.
        if (webview!=null){
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank");
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment messageEvent) {
        // Called on the main thread for each posted EBFragment; event types not matched below are
        // ignored.
        int eventType = messageEvent.eventType;
        if (eventType == 1288) {
            finish();
        } else if (eventType == 1289) {
            // Delegates to the application instance's finishActSaveMain.
            MyApp.Companion.getINSTANCE().finishActSaveMain();

        } else if (eventType == 20641) {
            // Builds the service URL from the stored ACCOUNT value, an empty string when none is
            // stored, and opens it in StoreActivity.
            String webUrl = AppUtils.getServiceUrl(this, DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT, ""));
            toWebAct(webUrl, "");

        } else if (eventType == 20642) {
            AppLog.Loge("接收到解绑设备请求");
            final Gson gson = new Gson();

            // The event data must be a JSON string: any other type fails the cast, and a null
            // string makes fromJson return null, which skips the dialog.
            UnbindData delData = gson.fromJson((String) messageEvent.getData(), UnbindData.class);
            if (delData != null) {
                final String deviceCode = delData.getDeviceCode();
                MyDialog.INSTANCE.showTwoButton(this, LangComm.getString("lang_key_173"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_59"),
                        new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean flag) {
                                return null;
                            }
                        });
            }

            return;
        } else if (eventType == 20646) {
            AppLog.Loge("接收到解除授权设备请求");
            final Gson gson = new Gson();

            // Same parsing as the unbind branch, but the dialog uses a different message key.
            UnbindData delData = gson.fromJson((String) messageEvent.getData(), UnbindData.class);
            if (delData != null) {
                final String deviceCode = delData.getDeviceCode();
                MyDialog.INSTANCE.showTwoButton(this, LangComm.getString("lang_key_590"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_59"),
                        new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean flag) {
                                return null;
                            }
                        });
            }

            return;
        }

    }

    /**
     * The title argument goes into the "web_title" extra, and StoreActivity is also told to take
     * its title from the page.
     */
    private void toWebAct(String url, String title){
        final Intent intent = new Intent(WebViewOrderHelpActivity.this, StoreActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("showTitleByNet", true);
        intent.putExtra("canOneStepBack", false);
        intent.putExtra("html", url);
        WebViewOrderHelpActivity.this.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            // In portrait, back runs onBackClick and returns false without consuming the event. In
            // landscape it only rotates to portrait and consumes the event, so the screen stays
            // open.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBackClick();
            } else {
                // 横屏切换竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        // Returns null because the layout is set with setContentView in onCreate rather than
        // through a binding.
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        // No view model is used by this activity, so null is returned.
        return null;
    }

}
