/*
 * Shows a web page, passed as a URL in the launching intent, inside a WebView with a title bar, a
 * progress bar and a tap-to-reload panel for network failures. onCreate builds the views and
 * registers with EventBus. getData then reads the intent extras, decides whether the right title
 * button is shown, configures and loads the WebView, and finishes at once if no URL was given.
 * Clicked links go through shouldOverrideUrlLoading, which adds a version parameter and opens
 * http(s) links in other web activities rather than in place. The page clients share the
 * visibility of the WebView, progress bar and error panel, and destroyWebView nulls the WebView
 * field, so the callbacks check it before use.
 */
package com.selnerel.platform.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.mine.StoreActivity;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.order.bean.WeizhifuBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.StringUtils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewPurchaseRecordActivity extends WebBaseActivity {


    /**
     * Used as the Log tag when the starting URL is logged.
     */
    private String TAG = "==WebViewOrderHelpActivity===";
    /**
     * URL from the "html" extra; the reload panel loads it again, and an empty value makes getData
     * finish the activity.
     */
    private String HtmlStr = "";
    /**
     * Title from the "title" extra; onPageFinished falls back to it when the page's own title is
     * unusable.
     */
    private String title = "";
    private RelativeLayout backIbtn;
    private TextView titleTv;
    /**
     * A value of "11" hides the right title button whatever the ownership check decided.
     */
    private String type;
    /**
     * Looked up in the home device list and forwarded to every web activity opened from here.
     */
    private String deviceCode;
    private String imei;
    private TextView tvTitleRight;

    private WebView webview;
    private ProgressBar progressBar;
    /**
     * True between onResume and onPause; event 20649 is handled only while it is true.
     */
    boolean ifrun;

    /**
     * When true, onPageFinished replaces the bar title with the loaded page's title.
     */
    private boolean showTitleByNet = false;

    /**
     * When true, back closes the activity at once instead of stepping back through page history.
     */
    private boolean canOneStepBack = false;
    /**
     * Read from the "canSwipeFinish" extra, defaulting to true.
     */
    private boolean canSwipeFinish = true;

    //异常页面
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;

    /**
     * Each intercepted URL is offered to this object first; if checkAndCall returns true, the URL
     * counts as handled and nothing else is opened.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getData uses views found by onCreate(), and registration comes before any
        // page loads so events are received during loading.
        super.onCreate(savedInstanceState);
        onCreate();
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * Inflates the layout and finds the views; the WebView and the error panel both start hidden,
     * so neither shows until a page loads or fails.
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
     * Tapping the error panel reloads HtmlStr; both views are hidden again, and the page callbacks
     * reveal the WebView when loading reaches 100%. Does nothing when HtmlStr is empty.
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
     * Linear scan of the device view model's current LiveData list; returns the first device whose
     * code matches, or null when the list is null, empty or has no match.
     */
    private HomeDevice getHomeDevice(String deviceCode) {
        List<HomeDevice> homeDevices = (List<HomeDevice>) getDeviceVm().getHomeData().getValue();
        if (homeDevices != null && homeDevices.size() > 0) {
            for (int i = 0; i < homeDevices.size(); i++) {
                HomeDevice device = homeDevices.get(i);
                if (device.getDeviceCode().equals(deviceCode)) {
                    return device;
                }
            }
        }
        return null;
    }

    public void getData() {

        backIbtn.setVisibility(View.VISIBLE);

        // Missing extras fall back to these defaults: one-step back off, network title off, swipe
        // finish on.
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        deviceCode = getIntent().getStringExtra("deviceCode");
        type = getIntent().getStringExtra("type");
        imei = getIntent().getStringExtra("imei");
        title = getIntent().getStringExtra("title");
        // Visibility follows whether a title was passed, but the line after the branch makes the
        // title view visible in every case.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        titleTv.setVisibility(View.VISIBLE);

        tvTitleRight = findViewById(R.id.tvTitleRight);
        tvTitleRight.setText(LangComm.getString("lang_key_585"));
        tvTitleRight.setOnClickListener(purchaseRecordClickListener);

        // The right button is shown only for a device found with isOwner == 1 and hidden for any
        // other value; if no device matches, its layout visibility is left as is.
        HomeDevice device = getHomeDevice(deviceCode);
        if (device != null) {
            int isOwner = device.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                tvTitleRight.setVisibility(View.VISIBLE);
            } else {
                tvTitleRight.setVisibility(View.GONE);
            }
        }

        if ("11".equals(type)){
            tvTitleRight.setVisibility(View.GONE);
        }

        HtmlStr = getIntent().getStringExtra("html");

        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();
        // Compatibility mode lets an https page load some http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);

        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);


        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应内容大小
        webSettings.setSupportZoom(false); //设置支持缩放
        webSettings.setBuiltInZoomControls(false); //显示隐藏缩放控件
        // Network images stay blocked until progress reaches 100, where onProgressChanged unblocks
        // them, so text renders first.
        webSettings.setBlockNetworkImage(true);//把图片加载放在最后来加载渲染
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // 打开硬件加速
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // getData runs on the main thread, so runOnUiThread executes this at once. The load itself
        // is asynchronous, so the clients set below are in place before its page callbacks run. An
        // empty URL closes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(HtmlStr)) {
                    Log.e(TAG, HtmlStr);
                    webview.loadUrl(HtmlStr);
                } else {
                    finish();
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("version")) {
                    url += (url.contains("?") ? "&" : "?") + "version=" + getVerName(WebViewPurchaseRecordActivity.this).replace(".", "");
                }
                AppLog.Loge("监听跳转url为：" + url);
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                } else {
                    // Every branch returns true, so this WebView never navigates to an intercepted
                    // URL itself; links open in new activities or are dropped.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // The QR code page is only logged and not opened anywhere.
                        if (url.contains("selnerel/html/showQrcode.html")) {
                            AppLog.Loge("展示好友个人二维码url拦截成功");
                        } else {
                            // Links ending in .apk are handed to the system with ACTION_VIEW.
                            if (url.endsWith(".apk")) {
                                // 下载地址
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                WebViewPurchaseRecordActivity.this.startActivity(intent);
                            } else if (url.contains("202211")) {
                                AppLog.Loge("重新打开新的网页：" + url);
                                Intent intent = new Intent(WebViewPurchaseRecordActivity.this, WebView11OrderNormalActivity.class);
                                intent.putExtra("showTitleByNet", true);
                                intent.putExtra("html", url);
                                intent.putExtra("deviceCode", deviceCode);
                                intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYPACK);
                                WebViewPurchaseRecordActivity.this.startActivity(intent);
                            } else {
                                AppLog.Loge("重新打开新的网页：" + url);
                                Intent intent = new Intent(WebViewPurchaseRecordActivity.this, WebViewOrderNormalActivity.class);
                                intent.putExtra("showTitleByNet", true);
                                intent.putExtra("html", url);
                                intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYPACK);
                                intent.putExtra("deviceCode", deviceCode);
                                WebViewPurchaseRecordActivity.this.startActivity(intent);
                            }
                        }

                    } else {
                        // 特殊处理
                        AppLog.Loge("特殊处理的：" + url);
                    }
                    return true;
                }


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The blank page loaded after errors and on destroy must not hide the WebView or
                // bring back the spinner, so empty and about:blank URLs are skipped.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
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

                // The page title is rejected if it is empty, appears inside the current URL, or
                // contains "404", "500" or "Error". For example, a title of "500 Internal Error"
                // shows the extra title instead.
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    if (TextUtils.isEmpty(title) || view.getUrl().contains(title) || title.contains("404") || title.contains("500") || title.contains("Error")) {
                        titleTv.setText(WebViewPurchaseRecordActivity.this.title);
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
                // Only host lookup, connect and timeout errors switch to the reload panel; other
                // codes keep the WebView's default handling. Loading about:blank first replaces
                // the built-in error page.
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                    case ERROR_CONNECT:
                    case ERROR_TIMEOUT:
                        view.loadUrl("about:blank"); // 避免出现默认的错误界面
                        if (webview != null) {
                            webview.setVisibility(View.GONE);
                        }
                        AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                        ll_netWrong.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }
        });

        // Back key-down inside the WebView goes to onBackClick and is consumed, so history
        // handling stays in one place.
        webview.setOnKeyListener(new View.OnKeyListener() {//设置监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackClick();
                    return true;
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Builds the purchase record URL from the matched device, which may be null, and the stored
     * user token, then opens it with FROM_BUYRECODE.
     */
    View.OnClickListener purchaseRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击购买记录");
            Intent intent = new Intent(WebViewPurchaseRecordActivity.this, WebViewOrderNormalActivity.class);
            intent.putExtra("title", LangComm.getString( "pay_recode"));
            String orderUrl = AppUtils.getPurchaseRecordUrlStr(WebViewPurchaseRecordActivity.this,
                    getHomeDevice(deviceCode), DataUtils.getInstance(WebViewPurchaseRecordActivity.this).getUserToke());
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("html", orderUrl);
            AppLog.Loge("lgq 点击购买记录  "+orderUrl);
            intent.putExtra("deviceCode", deviceCode);
            intent.putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYRECODE);
            startActivity(intent);
        }
    };


    /**
     * Handles file choosing, geolocation prompts, progress and titles for the WebView.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user with a two-button dialog that shows the requesting origin. The answer
            // goes to callback.invoke with retain set to false, so the WebView does not remember
            // it and asks again next time.
            MyDialog.INSTANCE.showTwoButton(WebViewPurchaseRecordActivity.this, origin,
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

            // Progress for empty or about:blank URLs is ignored, keeping the reload panel in place
            // after an error.
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // At 100% the page is revealed, image blocking is lifted and both the spinner and
                // the error panel are hidden; below 100% the bar is shown and updated.
                if (newProgress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);//把图片加载放在最后来加载渲染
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
            // Below API 23 the WebView offers no onReceivedHttpError callback, so an error-like
            // title stands in for an HTTP failure and switches to the reload panel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//兼容6.0 以下版本
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank"); // 避免出现默认的错误界面
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Returns the app's versionName, or "" if the package lookup throws NameNotFoundException.
     */
    public static String getVerName(Context context) {
        //得到Package包管理器
        PackageManager pm = context.getPackageManager();
        String verName = "";
        try {
            //得到指定包名的基本信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //取出版本号
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so a finished activity gets no
        // more events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
        ifrun = true;

        if (webview != null) {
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
     * Every path that closes the activity destroys the WebView first and reports RESULT_CANCELED.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Steps back only when there is history and the WebView is shown; while the reload
            // panel is up, back closes the activity instead.
            if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();// 返回前一个页面
            } else {
                destroyWebView();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }


    /**
     * Blank page first, then memory and timers, then destroy. Nulling the field makes a second
     * call do nothing and lets the callbacks skip the gone view.
     */
    public void destroyWebView() {
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            // Load an empty page to destroy all the javascript still running in current page.
            webview.loadUrl("about:blank");
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In portrait, back runs onBackClick; in any other orientation, the first press only
        // switches to portrait and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBackClick();
                return false;
            } else {
                //如果不是竖屏的时候，设置成竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens StoreActivity with the URL as "html" and the title as "web_title", with single-step
     * back disabled.
     */
    private void toWebAct(String url, String title) {
        Intent intent = new Intent(WebViewPurchaseRecordActivity.this, StoreActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("showTitleByNet", true);
        intent.putExtra("canOneStepBack", false);
        intent.putExtra("html", url);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment msg) {
        // 1288 finishes this activity; 1289 asks the application object to run finishActSaveMain;
        // 20641 opens the service URL built from the stored account; 20642 and 20646 do nothing.
        if (msg.eventType == 1288) {
            finish();
        } else if (msg.eventType == 1289) {
            MyApp.Companion.getINSTANCE().finishActSaveMain();
        } else if (msg.eventType == 20641) {
            String serviceUrl = AppUtils.getServiceUrl(this, DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT, ""));
            toWebAct(serviceUrl, "");
        } else if (msg.eventType == 20642) {
        } else if (msg.eventType == 20646) {
        } else if (msg.eventType == 20649) {
            // Handled only while resumed. The payload is URL-decoded, or used as is if decoding
            // throws, then parsed as JSON into a WeizhifuBean that is passed to WeizhifuActivity
            // with its device code.
            if (ifrun) {
                String s = (String) msg.getData();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        s = URLDecoder.decode(s, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLog.Loge("监听点击升级支付返回数据：" + s);
                    WeizhifuBean weizhifuBean = new Gson().fromJson(s, WeizhifuBean.class);
                    Intent intent = new Intent(this, WeizhifuActivity.class)
                            .putExtra("code", weizhifuBean.deviceCode)
                            .putExtra("mBindCheck", weizhifuBean);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Both subscribers get every EBFragment event; this one only finishes the activity on 2402.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventBusType) {
        if (eventBusType.eventType == 2402) {
            finish();
        }
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }
}
