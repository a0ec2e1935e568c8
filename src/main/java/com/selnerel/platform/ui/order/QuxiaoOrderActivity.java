/*
 * Shows a web page whose URL arrives in the "html" extra and turns payment requests from that page
 * into native payment flows. The page's requests arrive as EBFragment events on the EventBus. Pay
 * events are URL-decoded, parsed into PayJavaScriptData and stored in mPayJavaScriptData, then
 * passed through payOrder to generatePayment, which asks the server for pay data and picks a
 * helper or a second web activity from the returned payType. Outcomes come back through the local
 * "com.selnerel.platform.payresult" broadcast, onActivityResult or the listener field, and all of
 * them lead to showSuccessDialog, showFailDialog or showCancelDialog, which report to the server
 * using the stored order.
 */
package com.selnerel.platform.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.order.bean.DebitCardInfoDTO;
import com.selnerel.platform.ui.order.bean.DeviceCodeData;
import com.selnerel.platform.ui.order.bean.PayJavaScriptData;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.ui.order.pay.Alipay;
import com.selnerel.platform.ui.order.pay.GarnoDexBizImpl;
import com.selnerel.platform.ui.order.pay.PayPalHelper;
import com.selnerel.platform.ui.order.pay.WeixinPay;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuxiaoOrderActivity extends WebBaseActivity {
    /**
     * Request code for the payment web activities started by generatePaymentDebitCard and
     * generatePaymentByH5; onActivityResult matches it against the three result codes below.
     */
    public static final int REQUEST_PAY_WEB = 100;
    //H5成功通知
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    //H5失败通知
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    //H5取消通知
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    private String TAG = "==QuxiaoOrderActivity===";
    // 标题栏
    private RelativeLayout backIbtn;
    private TextView titleTv;
    /**
     * These are passed between screens in the "fromWay" extra; the value read in initData is
     * forwarded unchanged to OrderStatusActivity by the success and fail handlers.
     */
    public static String FROM_NORMAL = "FROM_NORMAL";
    public static String FROM_ACTIVITE = "FROM_ACTIVITE";
    public static String FROM_BUYRECODE = "FROM_BUYRECODE";
    public static String FROM_BUYPACK = "FROM_BUYPACK";

    private WebView webview;
    private ProgressBar progressBar;
    /**
     * Keeps the first URL loaded so that reloadNetworkClickListener can load it again after the
     * error panel has been shown.
     */
    private String HtmlStr = "";
    // 是否可以一步后退 默认为false
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    /**
     * The title extra. Both back-key paths compare it with localized strings to decide whether to
     * close at once instead of walking the WebView history.
     */
    private String title = "";

    private LinearLayout ll_netWrong;
    private TextView tv_netStatus;
    /**
     * When true, onPageFinished replaces the header text with the page's own title if that title
     * looks usable.
     */
    private boolean showTitleByNet = false;
    private String fromWay = "";

    private LocalBroadcastManager localBroadcastManager;
    private PayResultReceiver payResultReceiver;
    /**
     * Filled only when the server answers with "paypal" pay data; confirmSuccess in
     * onActivityResult shows success only while it is set.
     */
    private PaypalInfoDTO paypalDto;

    /**
     * Order matters here: the views and the receiver are set up first, then the EventBus
     * subscription is added, and initData runs last because it reads the views found in
     * onCreate(). onDestroy undoes each registration.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        onCreate();
        //注册eventbus监听回调事件
        EventBus.getDefault().register(this);
        initData();
    }


    /**
     * Sets the layout and looks up every view used later, so it must run before initData. It also
     * registers the payment-result receiver, which onDestroy unregisters.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);
        titleTv = (TextView) findViewById(R.id.tvTextTitle);

        backIbtn = (RelativeLayout) findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the title equals the localized "xiexun_path" string, the back button closes
                // the screen at once; otherwise onBackClick decides between going back in history
                // and closing.
                if (title.equals(LangComm.getString("xiexun_path"))) {
                    finish();
                } else {
                    onBackClick();
                }
            }
        });
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        ll_netWrong = findViewById(R.id.ll_netWrong);
        tv_netStatus = findViewById(R.id.tv_netStatus);

        // The page and the error panel both start hidden; onPageFinished and onProgressChanged
        // reveal the page, and the error callbacks reveal the panel.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("http_error_un_know"));

        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with this exact action through LocalBroadcastManager reach
        // PayResultReceiver; these are in-process broadcasts, not system ones.
        intentFilter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * Reads the launch extras, configures the WebView, starts the load and installs the
     * navigation, key and chrome handlers.
     */
    public void initData() {
        backIbtn.setVisibility(View.VISIBLE);

        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        // Forced to false whatever the caller passed.
        canSwipeFinish = false;
        fromWay = getIntent().getStringExtra("fromWay");
        title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        titleTv.setVisibility(View.VISIBLE);

        // Despite its name, this extra holds a URL that is passed to loadUrl, not markup.
        final String html = getIntent().getStringExtra("html");

        HtmlStr = html;
        AppLog.e("加载网页地址：" + HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();
        // 适配混合模式（http与https混合，兼容模式不加载http脚本）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //设置支持JavaScript,注意不要看成是webview.getSetting()
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // The app-private "database" directory, used below as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setDomStorageEnabled(true);//设置是否开启 DOM storage API 功能，默认false

        webSettings.setGeolocationEnabled(true);//设置WebView是否使用地理定位,默认是true
        webSettings.setGeolocationDatabasePath(dir);//设置地理定位数据库的路径

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 如果一个资源已经在缓存中，并未过期，则直接从缓存加载，
        webSettings.setAllowFileAccess(true);// 是否允许访问文件数据
        webSettings.setAllowContentAccess(true);//是否允许在WebView中访问内容URL（Content Url），默认允许访问，
        webSettings.setLoadsImagesAutomatically(true);// 告诉WebView是否支持自动加载图片，默认true
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置排版算法（LayoutAlgorithm）。
        webSettings.setSupportZoom(false);// 设置是否支持缩放操作，实际上指的是控制在加载网页内容时是否应用Webview内建的一些缩放控制。
        //设置是否使用内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // Network images stay blocked until onProgressChanged reports 100, which unblocks them, so
        // text renders first.
        webSettings.setBlockNetworkImage(true);// 先不加载网络图片，页面加载完成后再放开


        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染的优先级
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A missing or empty URL leaves nothing to show, so the screen closes.
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    AppLog.e("html==== " + html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });

        // 注意:shouldOverrideUrlLoading方法是WebViewClient类中的方法。
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);

                // The JavaScriptObject gets the first look at every navigation; if its
                // checkAndCall returns true, the navigation is cancelled and none of the URL rules
                // below run.
                if (mJavaScriptObject != null) {
                    if (mJavaScriptObject.checkAndCall(view, url)) {
                        return true;
                    }
                }


                // For http and https, the QR-code page and ".apk" links are cancelled here (the
                // APK is handed to the system viewer through ACTION_VIEW), and every other web URL
                // falls through to the default, which lets the WebView load it. Any other scheme
                // is only logged and cancelled by the final true.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The "about:blank" page is skipped so that blanking the page after an error does
                // not hide the page and show the spinner again.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }


                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                // This local title shadows the field, hence the explicit
                // QuxiaoOrderActivity.this.title below. The page title is used only if it is
                // non-empty, is not contained in the current URL and contains none of "404", "500"
                // or "Error". For example, a page titled "500 Server Error" falls back to the
                // title from the extra.
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    if (!TextUtils.isEmpty(title)) {
                        if (!view.getUrl().contains(title) && !title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                            titleTv.setText(title);
                        } else {
                            titleTv.setText(QuxiaoOrderActivity.this.title);
                        }

                    } else {
                        titleTv.setText(QuxiaoOrderActivity.this.title);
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

                // These codes equal WebViewClient's ERROR_HOST_LOOKUP (-2), ERROR_CONNECT (-6) and
                // ERROR_TIMEOUT (-8). For them the page is blanked and the tap-to-reload panel is
                // shown; any other error code leaves the page as it is.
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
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
                errorResponse.getStatusCode();
            }

        });

        // This handles back while the WebView has key focus and consumes every back press. A title
        // equal to the localized "lang_key_377" string closes the screen directly; any other title
        // goes through onBackClick.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (title.equals(LangComm.getString("lang_key_377"))) {
                            AppLog.e("协寻关闭。。。");
                            finish();
                        } else {
                            onBackClick();
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Receives the local payment broadcast. Bundle.getInt returns 0 for a missing key, so a
     * broadcast without "payStatus" is handled as a failure, and values other than 1, 0 and -1 are
     * ignored.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                int payStatus = bundle.getInt("payStatus");
                //1成功  0失败  -1取消
                if (payStatus == 1) {
                    //给首页发送刷新列表通知
                    EventBus.getDefault().post("refresh_main");
                    showSuccessDialog();
                } else if (payStatus == -1) {
                    showCancelDialog();
                } else if (payStatus == 0) {
                    showFailDialog();
                }
            }

        }
    }

    /**
     * Undoes onCreate in reverse concerns: the EventBus subscription, the WebView and the local
     * receiver.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);

        destroyWebView();

        localBroadcastManager.unregisterReceiver(payResultReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // pauseTimers and resumeTimers affect all WebViews in the process, not just this one, so
        // they are paired across onPause and onResume.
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
     * With canOneStepBack the screen always closes, whatever the history holds. Otherwise it goes
     * back in history only while the WebView exists, has history and is not GONE; a hidden page
     * (loading or error) closes the screen. Closing always returns RESULT_CANCELED to the caller.
     */
    public void onBackClick() {
        if (this.canOneStepBack) {
            destroyWebView();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (webview != null && webview.canGoBack() && (webview.getVisibility() != View.GONE)) {
                webview.goBack();
            } else {
                destroyWebView();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Tears down the WebView and sets the field to null. The null check makes repeat calls
     * harmless, and the other callbacks test the field for null so that they skip the destroyed
     * view.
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
     * Created in the field initializer, so it already exists before shouldOverrideUrlLoading can
     * run.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The prompt shows the requesting origin with two buttons; the button chosen is passed
            // as the grant, and retain is false, so the WebView will ask again next time.
            MyDialog.INSTANCE.showTwoButton(QuxiaoOrderActivity.this, origin,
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
            // Progress for "about:blank" or an empty URL is ignored so that an error state stays
            // on screen. At 100 the page is shown, network images are unblocked and the error
            // panel and spinner are hidden; below 100 the spinner is shown and advanced.
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                if (newProgress == 100) {
                    if (webview != null) {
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

        // 不处理文件选择
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);
            // The alert is confirmed at once so the page's script does not stay blocked, and its
            // text is shown as a toast instead of a dialog.
            result.confirm();
            ToastView.centerShow(QuxiaoOrderActivity.this, message);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            // Returning true tells the WebView that the app will answer; the page's confirm()
            // stays pending until the dialog callback calls confirm or cancel.
            MyDialog.INSTANCE.showTwoButton(QuxiaoOrderActivity.this, message, LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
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

            // onReceivedHttpError is only delivered from API 23, so on older devices an error
            // title is the sign used here. It blanks the page and shows the reload panel in the
            // same way as onReceivedError.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    // 重新加载网络点击事件
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads only when a first URL exists. Both panels are hidden first, and
            // onProgressChanged shows the page again once loading reaches 100.
            if (!TextUtils.isEmpty(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);

                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);

            }
        }
    };

    /**
     * Runs on the main thread and chooses what to do from the eventType; event types not listed
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment eventBusBean) {

        int eventType = eventBusBean.eventType;
        if (eventType == 1288) {
            this.finish();
        } else if (eventType == 1289) {
            MyApp.Companion.getINSTANCE().finishActSaveMain();
        } else if (eventType == 20647) {//退款申请提交返回
            AppLog.Loge("退款申请提交返回");
            // The payload is a JSON string in DeviceCodeData form. The device matching its code is
            // looked up, this screen is torn down, and a new instance is opened on the
            // purchase-record URL with showTitleByNet true and fromWay FROM_BUYRECODE.
            String strResult = (String) (eventBusBean.getData());
            DeviceCodeData mDeviceCodeData = new Gson().fromJson(strResult, DeviceCodeData.class);
            if (mDeviceCodeData != null) {
                HomeDevice mHomeDevice = getHomeDevice(mDeviceCodeData.getDeviceCode());
                destroyWebView();
                finish();
                Intent intent = new Intent(this, QuxiaoOrderActivity.class);//此处只能是本activity
                intent.putExtra("title", LangComm.getString("lang_key_585"));
                String kgSafeUrl = AppUtils.getPurchaseRecordUrlStr(this, mHomeDevice, DataUtils.getInstance(this).getUserToke());
                intent.putExtra("showTitleByNet", true);
                intent.putExtra("html", kgSafeUrl);
                intent.putExtra("fromWay", FROM_BUYRECODE);
                startActivity(intent);
            }
        } else if (eventType == 20648) {
            String strResult = (String) (eventBusBean.getData());
            // After parsing, an EBFragment(2400, 1) is posted for other subscribers and this
            // screen closes; the parsed data itself is not used further.
            DeviceCodeData mDeviceCodeData = new Gson().fromJson(strResult, DeviceCodeData.class);

            if (mDeviceCodeData != null) {
                EventBus.getDefault().post(new EBFragment(2400, 1));
                destroyWebView();
                finish();
            }
        } else if (eventType == 20643) {//点击支付
            // Events 20643, 20644 and 20645 are handled in the same way: the payload is
            // URL-decoded (a "+" becomes a space, and the raw text is kept if decoding throws),
            // parsed, stored as the current order and paid. The stored order is what every result
            // handler reads later.
            String data = (String) (eventBusBean.getData());
            if (!TextUtils.isEmpty(data)) {
                try {
                    data = URLDecoder.decode(data, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击支付返回数据：" + data);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(data, PayJavaScriptData.class);
                if (mPayJavaScriptData != null) {
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType() + "--描述：" + mPayJavaScriptData.getDescription());
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        } else if (eventType == 20644) {//点击前往支付
            String data = (String) (eventBusBean.getData());
            if (!TextUtils.isEmpty(data)) {
                try {
                    data = URLDecoder.decode(data, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击前往支付返回数据：" + data);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(data, PayJavaScriptData.class);
                if (mPayJavaScriptData != null) {
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType() + "--描述：" + mPayJavaScriptData.getDescription());
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        } else if (eventType == 20645) {//点击升级支付
            String data = (String) (eventBusBean.getData());
            if (!TextUtils.isEmpty(data)) {
                try {
                    data = URLDecoder.decode(data, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据：" + data);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(data, PayJavaScriptData.class);
                if (mPayJavaScriptData != null) {
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType() + "--描述：" + mPayJavaScriptData.getDescription());
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        }
    }

    private boolean canPressPay = true;

    /**
     * The order the page asked to pay last. Each result handler does nothing while it is null.
     */
    private PayJavaScriptData mPayJavaScriptData = null;

    /**
     * Scans the device list held by the device view model in order and returns the first device
     * whose code equals deviceCode exactly. Returns null when the list is missing or empty, or
     * when nothing matches.
     */
    private HomeDevice getHomeDevice(String deviceCode) {
        List<HomeDevice> deviceList = getDeviceVm().getHomeData().getValue();
        if (deviceList != null && deviceList.size() > 0) {
            for (int index = 0; index < deviceList.size(); index++) {
                HomeDevice device = deviceList.get(index);
                if (device.getDeviceCode().equals(deviceCode)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * 通知服务器订单的支付状态
     *
     * @param orderId
     * @param status
     */
    private void noticeServerIsPay(final String orderId, final String status) {
        canPressPay = true;

        // The status goes as the string "true" or "false" in isPay. Success is only logged and a
        // failure is dropped, so a lost notice is not retried.
        RequestParameter params = new RequestParameter();
        params.addParam("orderId", orderId)
                .addParam("isPay", status).setUrl(HttpApi.INSTANCE.getC_ORDER_IS_PAY());

        HttpClient.getInstance().postData(params, new OkHttpCallBck<Object>(new TypeToken<BaseBean<Object>>() {
        }.getType()) {
            @Override
            public void onSuccess(Object dataBean) {
                AppLog.Loge("APP支付状态变更成功");
            }

            @Override
            public void onFail(int iStatus, String msg) {
            }
        });

    }


    /**
     * Reports "true" to the server and opens OrderStatusActivity with PAY_SUCCESS, the order
     * object, its id and fromWay. No dialog is shown here, and nothing happens without a stored
     * order.
     */
    private void showSuccessDialog() {
        if (mPayJavaScriptData != null) {

            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "true");
            AppLog.e("去支付结果" + mPayJavaScriptData.getOrderId());
            Intent intent = new Intent(this, OrderStatusActivity.class);
            intent.putExtra("payResult", "PAY_SUCCESS");
            intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
            intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
            intent.putExtra("fromWay", fromWay);
            startActivity(intent);
        }

    }

    /**
     * Same path as success, but it reports "false" and passes PAY_FAIL.
     */
    private void showFailDialog() {
        if (mPayJavaScriptData != null) {
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
            Intent resultIntent = new Intent(QuxiaoOrderActivity.this, OrderStatusActivity.class);
            resultIntent.putExtra("payResult", "PAY_FAIL");
            resultIntent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
            resultIntent.putExtra("orderID", mPayJavaScriptData.getOrderId());
            resultIntent.putExtra("fromWay", fromWay);
            startActivity(resultIntent);
        }

    }


    /**
     * A cancel is reported to the server as "false" like a failure, but the user only sees a toast
     * and stays on the current page.
     */
    private void showCancelDialog() {
        if (mPayJavaScriptData != null) {
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");

            ToastView.bottomShow(QuxiaoOrderActivity.this, LangComm.getString("lang_key_969"));
        }

    }

    /**
     * Uses the same result mapping as PayResultReceiver: 1 is success, -1 is cancel and 0 is
     * failure.
     */
    private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {

        @Override
        public void onResult(int iResut, String strResult) {
            AppLog.Loge("钱海支付回调接口");
            if (iResut == 1) {
                showSuccessDialog();
            } else if (iResut == -1) {
                showCancelDialog();
            } else if (iResut == 0) {
                showFailDialog();
            }

            //0-支付错误或失败；1-支付成功 -1-支付取消
        }
    };


    /**
     * For "wechatpay", a GetApkVersion result of 0 for the package "com.tencent.mm" stops the flow
     * with a one-button dialog before any server request is sent. Other pay types go straight to
     * generatePayment.
     */
    private void payOrder(PayJavaScriptData mPayJavaScriptData) {
        if ("wechatpay".equals(mPayJavaScriptData.getPayType())) {
            //如果是微信支付，要先检查是否安装了微信客户端

            if (AppUtils.GetApkVersion(this, "com.tencent.mm") == 0) {//未安装微信客户端
                MyDialog.INSTANCE.showOneButton(QuxiaoOrderActivity.this, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
                this.canPressPay = true;
                return;
            }
        }
        generatePayment(mPayJavaScriptData);
    }

    /**
     * ocean 支付
     *
     * @param debitCardDto
     */
    private void generatePaymentDebitCard(DebitCardInfoDTO debitCardDto, PayJavaScriptData mPayJavaScriptData) {
        // Without an order nothing is paid and no result is produced.
        if (null == mPayJavaScriptData) {
            return;
        }
        String orderCode = mPayJavaScriptData.getOrderId();
        String description = mPayJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + mPayJavaScriptData.getPayType());

        // A free order skips payment and goes straight to the success path. Otherwise the card
        // details from the server are turned into a payment URL and opened in
        // WebViewForDebitCardActivity; its result returns through onActivityResult under
        // REQUEST_PAY_WEB.
        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            String account = debitCardDto.getAccount();
            String terminal = debitCardDto.getTerminal();
            debitCardDto.getNoticeUrl();
            String signValue = debitCardDto.getSignValue();
            debitCardDto.getBackUrl();
            String backHost = debitCardDto.getBackHost();
            String noticeHost = debitCardDto.getNoticeHost();
            Boolean openTest = debitCardDto.getOpenTest();
            String url = AppUtils.getGarnoDexUrlStr(this, orderCode, debitCardDto.getAmount(),
                    debitCardDto.getCurrency(), description, account, terminal, signValue, noticeHost, backHost,
                    openTest, DataUtils.getInstance(this).getUserToke());
            AppLog.Loge("获取的DebitCard支付地址为：" + url + "---长度：" + url.length());
            Intent intent = new Intent(this, WebViewForDebitCardActivity.class);
            intent.putExtra("title", LangComm.getString("lang_key_387"));
            intent.putExtra("html", url);
            intent.putExtra("canOneStepBack", true);
            intent.putExtra("canSwipeFinish", false);
            startActivityForResult(intent, REQUEST_PAY_WEB);

        }
    }

    /**
     * Opens the H5 payment page for the "paypal" pay data. Its result returns through
     * onActivityResult under REQUEST_PAY_WEB.
     */
    private void generatePaymentByH5(PaypalInfoDTO paypalInfoDTO, PayJavaScriptData mPayJavaScriptData) {
        if (null == mPayJavaScriptData) {
            return;
        }
        String orderCode = mPayJavaScriptData.getOrderId();
        String description = mPayJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + mPayJavaScriptData.getPayType());

        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            // The URL needs a known device. If no device matches the device code in the pay data,
            // no page opens and no result handler runs.
            HomeDevice mHomeDevice = getHomeDevice(paypalInfoDTO.getDeviceCode());

            if (mHomeDevice != null) {
                // The field names do not match their uses: the package name is sent as tipDuation,
                // the device's IMEI as deviceCode, the due time as memberDay and the device name
                // as deviceType.
                String tipDuation = paypalInfoDTO.getPackageName();
                String deviceCode = mHomeDevice.getImei();
                String memberDay = "" + paypalInfoDTO.getDuetime();
                String deviceType = mHomeDevice.getDeviceName();
                String clientId = paypalInfoDTO.getClientId();
                String payId = paypalInfoDTO.getPayId();
                Boolean openTest = paypalInfoDTO.getOpenTest();


                String url = AppUtils.getPayPalUrlStr(this, orderCode, "paypal",
                        paypalInfoDTO.getAmount(), paypalInfoDTO.getCurrency(),
                        description, tipDuation, deviceCode, memberDay, deviceType, clientId, payId,
                        openTest, DataUtils.getInstance(this).getUserToke());
                AppLog.Loge("获取的PayPal支付地址为：" + url + "---长度：" + url.length());
                Intent intent = new Intent(this, WebViewForPaypalActivity.class);
                intent.putExtra("title", LangComm.getString("lang_key_387"));
                intent.putExtra("html", url);
                intent.putExtra("canOneStepBack", false);
                intent.putExtra("canSwipeFinish", false);
                startActivityForResult(intent, REQUEST_PAY_WEB);
            }
        }
    }

    /**
     * Aborts when the order id is empty. A free order goes straight to success. Otherwise it shows
     * the progress dialog and posts orderCode, description and payType to C_GENERATE_PAYMENT; the
     * pay data in the reply decides how the payment is made.
     */
    private void generatePayment(PayJavaScriptData mPayJavaScriptData) {
        final String orderCode = mPayJavaScriptData.getOrderId();
        if (TextUtils.isEmpty(orderCode)) return;
        String description = mPayJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        String payType = mPayJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);


        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            AppLog.Loge("如果支付金额不为零，走真实绑定流程");


            mProgressDialog.showProgress("");
            RequestParameter params = new RequestParameter();
            params.addParam("orderCode", orderCode)
                    .addParam("description", description)
                    .addParam("payType", payType).setUrl(HttpApi.INSTANCE.getC_GENERATE_PAYMENT());

            HttpClient.getInstance().postData(params, new OkHttpCallBck<PaymentResultDTO>(new TypeToken<BaseBean<PaymentResultDTO>>() {
            }.getType()) {

                @Override
                public void onSuccess(PaymentResultDTO paymentResultDTO) {

                    canPressPay = true;
                    // A reply without pay data ends the attempt silently once the dialog is
                    // dismissed.
                    if (paymentResultDTO == null || TextUtils.isEmpty(paymentResultDTO.getPayData())) {
                        mProgressDialog.dismiss(QuxiaoOrderActivity.this);
                        return;
                    }


                    // The payType returned by the server decides the path, not the one sent by the
                    // page. Each branch except "alipay" parses payData as JSON into its own DTO;
                    // "alipay" passes the raw string. Unknown types fall through to the dismiss
                    // below.
                    String paymentType = paymentResultDTO.getPayType();
                    if ("wechatpay".equals(paymentType)) {

                        // The install check runs again because the server's payType may be
                        // "wechatpay" even when the page asked for something else.
                        if (AppUtils.GetApkVersion(QuxiaoOrderActivity.this, "com.tencent.mm") == 0) {
                            mProgressDialog.dismiss(QuxiaoOrderActivity.this);
                            MyDialog.INSTANCE.showOneButton(QuxiaoOrderActivity.this, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
                            canPressPay = true;
                            return;
                        }

                        WeiXinInfoDTO weiXinInfoDTO = new Gson().fromJson(paymentResultDTO.getPayData(), WeiXinInfoDTO.class);
                        WeixinPay.Pay(QuxiaoOrderActivity.this, weiXinInfoDTO);
                    } else if ("alipay".equals(paymentType)) {

                        Alipay alipay = new Alipay(QuxiaoOrderActivity.this);
                        alipay.Pay(paymentResultDTO.getPayData());
                    } else if ("qianhai".equals(paymentType)) {
                        paymentResultDTO.getPayData();

                    } else if ("paypal".equals(paymentType)) {

                        // Kept in the field because confirmSuccess in onActivityResult checks it
                        // before showing success.
                        paypalDto = new Gson().fromJson(paymentResultDTO.getPayData(), PaypalInfoDTO.class);
                        if (paypalDto != null) {
                            generatePaymentByH5(paypalDto, mPayJavaScriptData);
                        }
                    } else if ("garnodex".equals(paymentType)) {

                        DebitCardInfoDTO debitCardDto = new Gson().fromJson(paymentResultDTO.getPayData(), DebitCardInfoDTO.class);
                        generatePaymentDebitCard(debitCardDto, mPayJavaScriptData);
                    }
                    mProgressDialog.dismiss(QuxiaoOrderActivity.this);

                }

                @Override
                public void onFail(int iStatus, String msg) {
                    // A failed request shows the status and message as a toast and closes the
                    // progress dialog; the order stays stored.
                    ToastView.ToastDefault(QuxiaoOrderActivity.this, iStatus, msg);
                    mProgressDialog.dismiss(QuxiaoOrderActivity.this);
                    canPressPay = true;

                }
            });
        }
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        // The layout is set by setContentView in onCreate(), so no binding is supplied.
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);

        // First, results of the payment web pages are mapped by result code; other result codes
        // under REQUEST_PAY_WEB, such as a plain RESULT_CANCELED, trigger no handler here.
        if (requestCode == REQUEST_PAY_WEB) {

            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {
                mIntent.getStringExtra("paymentId");
                AppLog.Loge("PayPal支付成功，H5已上报前端");
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }
        // Every result, whatever its request code, is then passed to PayPalHelper, whose callbacks
        // lead to the same success, fail and cancel handlers.
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, mIntent, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentId) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentId);
                try {
                    // Success is shown only when a "paypal" reply set paypalDto earlier in this
                    // activity's life.
                    if (paypalDto != null) {
                        showSuccessDialog();
                    }
                } catch (Exception e) {
                    AppLog.Loge("PayPal,支付成功错误，" + e.getLocalizedMessage());
                }
            }

            @Override
            public void confirmNetWorkError() {
                AppLog.Loge("PayPal,网络异常或者json返回有问题，支付失败");
                showFailDialog();
            }

            @Override
            public void customerCanceled() {
                AppLog.Loge("PayPal,支付取消");
                showCancelDialog();
            }

            @Override
            public void confirmFuturePayment() {
                // Only logged; no result handler runs for this callback.
                AppLog.Loge("PayPal,授权支付");
            }

            @Override
            public void invalidPaymentConfiguration() {
                AppLog.Loge("PayPal,订单支付验证无效");
                showFailDialog();
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with the title equal to the "lang_key_377" string closes the screen. In
        // portrait it runs onBackClick and returns false. In landscape it only rotates to portrait
        // and consumes the key, so the first back press in landscape does not leave the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (title.equals(LangComm.getString("lang_key_377"))) {
                    AppLog.e("协寻关闭。。。");
                    finish();
                    return true;
                }
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    onBackClick();
                    return false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
