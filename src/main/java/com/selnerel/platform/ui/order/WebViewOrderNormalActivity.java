/*
 * Hosts an order web page in a WebView and turns payment requests from that page into native
 * payment flows. The page's script bridge and other senders post EventBus events that carry order
 * JSON. EventBusData parses that JSON, stores it in mPayJavaScriptData and hands it to payOrder,
 * which calls generatePayment. generatePayment asks the server for payment data and branches on
 * the pay type the server returns. Results come back through onActivityResult, the local
 * "payresult" broadcast or myPayListener, and all of them end in showSuccessDialog, showFailDialog
 * or showCancelDialog. Those three report the outcome to the server and open OrderStatusActivity,
 * or show a toast on cancel.
 */
package com.selnerel.platform.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.event_bus.PaySuccessBean;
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
import com.selnerel.platform.ui.order.bean.WeizhifuBean;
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

/**
 * 普通订单webview
 */

public class WebViewOrderNormalActivity extends WebBaseActivity {


    /**
     * Clicking this view runs onBackClick, the same path used by the hardware back key.
     */
    private RelativeLayout backIbtn;
    private TextView titleTv;
    private WebView webview;
    /**
     * Starting URL taken from the "html" extra, with a version query parameter appended when the
     * URL has none.
     */
    String html;
    /**
     * True only between onResume and onPause; EventBusData ignores event 20649 while this is
     * false.
     */
    boolean ifrun;
    private ProgressBar progressBar;
    private String TAG = "==WebViewOrderNormalActivity===";
    /**
     * Copy of the final starting URL; the network-error panel reloads this address.
     */
    private String HtmlStr = "";
    /**
     * When true, back closes the screen at once instead of stepping back through WebView history.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    private String title = "";
    /**
     * When true, onPageFinished replaces the toolbar title with the page's own title, unless that
     * title looks like an error or URL.
     */
    private boolean showTitleByNet=false;
    /**
     * Caller-supplied origin tag; showSuccessDialog checks it for "hd" and "buyCloud" and passes
     * it on to OrderStatusActivity.
     */
    private String fromWay="";
    /**
     * Values callers may send as the "fromWay" extra; this class sets FROM_BUYRECODE when it opens
     * the purchase-record page.
     */
    public static String FROM_NORMAL = "FROM_NORMAL";
    public static String FROM_BUYPACK = "FROM_BUYPACK";
    public static String FROM_BUYRECODE = "FROM_BUYRECODE";
    public static String FROM_ACTIVITE = "FROM_ACTIVITE";

    //第三方js交互
    private BaseJavaScript mJavaScriptObject = new BaseJavaScript();

    private LocalBroadcastManager localBroadcastManager;
    private PayResultReceiver payResultReceiver;
    /**
     * Set back to true after each payment step finishes or fails.
     */
    private boolean canPressPay = true;
    /**
     * Device code from the intent; generatePaymentByH5 uses it when the payment data names no
     * device.
     */
    private String deviceCode;
    /**
     * Order currently being paid, set from events 20643–20645. The result handlers below do
     * nothing while it is null.
     */
    private PayJavaScriptData mPayJavaScriptData = null;

    /**
     * Panel shown on load failure; clicking it reloads HtmlStr.
     */
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;

    /**
     * The views must exist before initData reads them, so onCreate() runs first. EventBus
     * registration comes last, so no event is delivered before the WebView is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreate();

        initData();

         EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout, finds the views and keeps both the WebView and the error panel hidden
     * until a page reports progress. It then registers the local payment-result receiver, which
     * onDestroy unregisters.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);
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
        iv_netStatus = findViewById(R.id.iv_netStatus);
        tv_netStatus = findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("lang_key_437"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
        //注册接收支付结果广播的接收器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The action string must match the one used by the sender of payment results, or
        // PayResultReceiver never fires.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
        localBroadcastManager.registerReceiver(payResultReceiver, filter);
    }

    /**
     * Event 20657 replaces the order id of the current payment, so later result reports use the
     * new id; event 2402 closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        int messageType = msg.eventType;

        if (messageType == 20657) {
            String orderID = (String) msg.data;
            if (mPayJavaScriptData != null) {
                mPayJavaScriptData.setOrderId(orderID);
            }
        }

        if (messageType == 2402) {
            finish();
        }
    }

    /**
     * Reads the launch extras, sets up the WebView and its clients, then queues the first load.
     */
    public void initData() {


        backIbtn.setVisibility(View.VISIBLE);
        // Both flags default to false when the caller omits them.
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet=getIntent().getBooleanExtra("showTitleByNet",false);
        //不支持左滑返回
        canSwipeFinish = false;
        deviceCode = getIntent().getStringExtra("deviceCode");
        fromWay= getIntent().getStringExtra("fromWay");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        } else{
            titleTv.setVisibility(View.GONE);
        }
        // The title view is made visible here whatever the branch above chose.
        titleTv.setVisibility(View.VISIBLE);
        html = getIntent().getStringExtra("html");

        if (!html.contains("version")) {
            String curVersion = getVerName(this).replace(".", "");
            html += (html.contains("?") ? "&" : "?") + "version=" + curVersion;
        }

        // Saved after the version is added, so a reload asks for the same address as the first
        // load.
        HtmlStr = html;
        AppLog.Loge("加载网页地址：" + HtmlStr);
        //设置WebView属性
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        WebSettings settings = webview.getSettings();

        //允许https页面加载http图片等资源，不加载http脚本
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setJavaScriptEnabled(true);
        // 设置是否允许 JavaScript 弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 打开本地缓存提供JS调用
        webview.getSettings().setDatabaseEnabled(true);
        // 数据库目录路径
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        // H5的LocalStorage
        settings.setDomStorageEnabled(true);

        // 定位
        settings.setGeolocationEnabled(true);
        // 地理定位数据库路径
        settings.setGeolocationDatabasePath(dir);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Network images stay blocked until onProgressChanged sees 100 percent and lifts the
        // block, so text renders first.
        settings.setBlockNetworkImage(true);
        // 设置dom加载优先级为高
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置webview支持硬件加速，需在WebView所在的acitivity配置android:hardwareAccelerated="true"
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Posted as a runnable, so the load runs after the clients below are attached. An empty
        // URL closes the screen instead of loading.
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

        //当网页跳转的时候
        webview.setWebViewClient(new WebViewClient() {


            // Checks run in a fixed order: the cancel URL first, then the script bridge, then the
            // scheme rules. Returning true keeps the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                AppLog.Loge("监听跳转url为：" + url);
                // The URL is given the same version suffix as in initData before any check runs.
                if (!url.contains("version")) {
                    String curVersion = getVerName(WebViewOrderNormalActivity.this).replace(".", "");
                    url += (url.contains("?") ? "&" : "?") + "version=" + curVersion;
                }
                //点击支付取消时，有WEB发送url过来： "xxxx//xxxx/hd/cancelorderreturn",通知终端取消支付动作
                if (url.contains("cancelorderreturn")) {
                    // Tells listeners that payment was cancelled, then closes this screen without
                    // loading the URL.
                    EventBus.getDefault().post(new EBFragment(20648, 1));
                    finish();
                    return true;
                }
                //由js交互对象检查并处理url
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                }
                // Non-http(s) schemes are only logged and consumed. An http(s) URL is either the
                // QR-code page (consumed), an .apk (handed to the system VIEW intent), or left to
                // the default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                }
                return true;
            }

            // Hides the WebView and shows the spinner for each real page start; about:blank is
            // skipped so the blank page loaded after an error does not bring the spinner back.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if(webview!=null){
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }

                super.onPageStarted(view, url, favicon);
            }

            // Shows the page again and, if enabled, picks the toolbar title. The page title is
            // used unless it is empty, appears inside the URL, or contains "404", "500" or
            // "Error"; in those cases the intent title is used.
            @Override
            public void onPageFinished(WebView view, String url) {
                if(webview!=null){
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String webTitle=view.getTitle();
                if(showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + webTitle);
                    if (!TextUtils.isEmpty(webTitle) && !view.getUrl().contains(webTitle)
                            && !webTitle.contains("404") && !webTitle.contains("500")&& !webTitle.contains("Error")) {
                        titleTv.setText(webTitle);
                    } else {
                        titleTv.setText(title);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);


            }

            // Only the listed codes swap the page for about:blank and show the reload panel; other
            // error codes leave the view as it is.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // errorCode = -2
                // description:net::ERR_NAME_NOT_RESOLVED //无效的url
                // errorCode = -2
                // description:net::ERR_INTERNET_DISCONNECTED//网络关闭或者断开连接
                // errorCode = -6
                // description:net::ERR_CONNECTION_REFUSED//服务器不存在，拒绝连接
                // errorCode = -8 加载超时
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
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
                errorResponse.getStatusCode();
            }
        });

        //返回按键监听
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

        //其他设置
        webview.setWebChromeClient(new MyWebChromeClient());
    }


    /**
     * 获取本地软件版本号
     * @param context
     * @return
     */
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
     * Unregisters from EventBus before the WebView is torn down, so no event handler touches it
     * during teardown, and unregisters the receiver registered in onCreate().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyWebView();
        localBroadcastManager.unregisterReceiver(payResultReceiver);
    }

    /**
     * Sets ifrun and resumes WebView timers. pauseTimers in onPause applies to every WebView in
     * the process, so the timers must be resumed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ifrun = true;
        if (null != webview) {
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ifrun = false;
        if (null != webview) {
            webview.pauseTimers();
        }
    }

    /**
     * Closes with result 0 when one-step back is set, when history is empty, or when the WebView
     * is hidden. A hidden WebView means a load or error screen is showing, so going back would
     * only reveal a stale page.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            setResult(0);
            finish();
        } else {
            if (webview != null && webview.canGoBack()) {
                if(webview.getVisibility()!=View.GONE) {
                    webview.goBack();
                }else{
                    destroyWebView();
                    setResult(0);
                    finish();
                }

            } else {
                destroyWebView();
                setResult(0);
                finish();
            }

        }
    }

    /**
     * Clears history and cache, loads about:blank, then destroys the view and drops the field. The
     * null field is why the callbacks test webview before using it.
     */
    public void destroyWebView(){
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

    //EventBus注解事件，可在任意线程发送EventBus事件，并在主线程中接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment objectXXX) {
        int messageType = objectXXX.eventType;
        if (messageType == 1288) {
            finish();
        }else if (messageType == 1289) {
            MyApp.Companion.getINSTANCE().finishActSaveMain();
        }
        else if (messageType == 20647) {
            AppLog.Loge("退款申请提交返回");
            // The event data is JSON naming a device code. The matching HomeDevice, or null, is
            // used to build the purchase-record URL for a fresh instance of this screen.
            String orderId = (String) objectXXX.getData();
            Gson gson = new Gson();
            DeviceCodeData mDeviceCodeData = gson.fromJson(orderId, DeviceCodeData.class);
            if (mDeviceCodeData != null) {
                HomeDevice device=getHomeDevice(mDeviceCodeData.getDeviceCode());
                //退款成功直接跳转定单record页面
                destroyWebView();
                finish();
                // The new instance shows the record page with the network title enabled and
                // fromWay set to FROM_BUYRECODE.
                Intent mIntent = new Intent(this, WebViewOrderNormalActivity.class);
                mIntent.putExtra("title", LangComm.getString("lang_key_585"));
                String  url= AppUtils.getPurchaseRecordUrlStr(this,device, DataUtils.getInstance(this).getUserToke());
                mIntent.putExtra("showTitleByNet", true);
                mIntent.putExtra("html", url);
                mIntent.putExtra("fromWay", FROM_BUYRECODE);
                startActivity(mIntent);
            }
        }else if(messageType == 20648){
            AppLog.Loge("lgq取消订单提交返回");
            String orderId = (String) objectXXX.getData();
            // Closes only when the data parses to a non-null DeviceCodeData.
            Gson gson = new Gson();
            DeviceCodeData mDeviceCodeData = gson.fromJson(orderId, DeviceCodeData.class);
            if (mDeviceCodeData != null) {
               finish();
            }

        }
        else if (messageType == 20643) {
            // Events 20643, 20644 and 20645 are handled the same way. The data is URL-decoded, or
            // kept as it is if decoding throws, then parsed, stored as the current order and
            // passed to payOrder.
            String payStr = (String) objectXXX.getData();
            if (!TextUtils.isEmpty(payStr)) {
                try {
                    payStr = URLDecoder.decode(payStr, "utf-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击支付返回数据：" + payStr);
                PayJavaScriptData payData = new Gson().fromJson(payStr, PayJavaScriptData.class);
                if (payData != null) {
                    AppLog.Loge("开始下单orderId:" + payData.getOrderId() + "--支付类型:" + payData.getPayType() + "--描述：" + payData.getDescription());
                    mPayJavaScriptData = payData;
                    payOrder(payData);
                }
            }
        }else if (messageType == 20644) {
            String payStr = (String) objectXXX.getData();
            if (!TextUtils.isEmpty(payStr)) {
                try {
                    payStr = URLDecoder.decode(payStr, "utf-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击前往支付返回数据：" + payStr);
                PayJavaScriptData payData = new Gson().fromJson(payStr, PayJavaScriptData.class);
                if (payData != null) {
                    AppLog.Loge("开始下单orderId:" + payData.getOrderId() + "--支付类型:" + payData.getPayType() + "--描述：" + payData.getDescription());
                    mPayJavaScriptData = payData;
                    payOrder(payData);
                }
            }
        }else if (messageType == 20645) {
            String payStr = (String) objectXXX.getData();
            if (!TextUtils.isEmpty(payStr)) {
                try {
                    payStr = URLDecoder.decode(payStr, "utf-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据：" + payStr);
                PayJavaScriptData payData = new Gson().fromJson(payStr, PayJavaScriptData.class);
                if (payData != null) {
                    AppLog.Loge("开始下单orderId:" + payData.getOrderId() + "--支付类型:" + payData.getPayType() + "--描述：" + payData.getDescription());
                    mPayJavaScriptData = payData;
                    payOrder(payData);
                }
            }
        } else if (messageType == 20649 && ifrun) {
            String orderStr = (String) objectXXX.getData();
            if (!TextUtils.isEmpty(orderStr)) {
                try {
                    orderStr = URLDecoder.decode(orderStr, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据：" + orderStr);
                WeizhifuBean bean = new Gson().fromJson(orderStr, WeizhifuBean.class);
                Intent intent = new Intent(this, WeizhifuActivity.class);
                intent.putExtra("code", bean.deviceCode);
                intent.putExtra("mBindCheck", bean);
                startActivity(intent);
            }
        }
    }

    /**
     * Reports whether the order was paid, with isPay "true" or "false". The call is
     * fire-and-forget: failures are ignored and success is only logged.
     */
    private void noticeServerIsPay(String order, String isPay) {
        canPressPay = true;
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("orderId",order)
                .addParam("isPay",isPay)
                .setUrl(HttpApi.INSTANCE.getC_ORDER_IS_PAY());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<Object>(new TypeToken<BaseBean<Object>>(){}.getType()) {
            @Override
            public void onFail(int iStatus, String msg) {
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("APP支付状态变更成功");
            }
        });
    }


    /**
     * Shows no dialog itself. It posts PaySuccessBean(2) for the "buyCloud" origin, reports
     * success, opens OrderStatusActivity with PAY_SUCCESS and closes this screen. Without a
     * current order it only posts the event.
     */
    private void showSuccessDialog() {
        if(fromWay.equals("hd")){
            AppLog.Loge("高清支付","hd");
        }else if(fromWay.equals("buyCloud")){
            EventBus.getDefault().post(new PaySuccessBean(2));
        }

        if (mPayJavaScriptData != null) {
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "true");
            AppLog.e("去支付结果" + mPayJavaScriptData.getOrderId());
            Intent mIntent = new Intent(this, OrderStatusActivity.class);
            mIntent.putExtra("payResult", "PAY_SUCCESS");
            mIntent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
            mIntent.putExtra("orderID", mPayJavaScriptData.getOrderId());
            mIntent.putExtra("fromWay",fromWay);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Reports failure and opens the status screen with PAY_FAIL; unlike the success path, this
     * screen stays open.
     */
    private void showFailDialog() {
        if (mPayJavaScriptData != null) {
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
            Intent mIntent = new Intent(this, OrderStatusActivity.class);
            mIntent.putExtra("payResult", "PAY_FAIL");
            mIntent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
            mIntent.putExtra("orderID", mPayJavaScriptData.getOrderId());
            mIntent.putExtra("fromWay",fromWay);
            startActivity(mIntent);
        }
    }

    /**
     * Reports the order as unpaid and shows a toast; no status screen opens.
     */
    private void showCancelDialog() {
        if (mPayJavaScriptData != null) {
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
            ToastView.bottomShow(this, LangComm.getString("lang_key_969"));
        }
    }

    /**
     * Checks the requested pay type. For "wechatpay", a GetApkVersion of 0 for com.tencent.mm
     * shows a one-button dialog and stops; every other case goes on to generatePayment.
     */
    private void payOrder(PayJavaScriptData mPayJavaScriptData) {
        if ("wechatpay".equals(mPayJavaScriptData.getPayType())) {
            //判断微信是否安装
            if (AppUtils.GetApkVersion(this, "com.tencent.mm") == 0) {
                MyDialog.INSTANCE.showOneButton(this, LangComm.getString("lang_key_424"),
                        LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
                canPressPay = true;
                return;
            } else {
                generatePayment(mPayJavaScriptData);
            }
        } else {
            generatePayment(mPayJavaScriptData);
        }
    }


    /**
     * A free order skips payment and goes straight to the success path. Otherwise it builds the
     * card-payment URL from the server data, appends the billing country and state, and opens
     * WebViewForDebitCardActivity for result REQUEST_PAY_WEB.
     */
    private void generatePaymentDebitCard(DebitCardInfoDTO debitCardDto, PayJavaScriptData mPayJavaScriptData) {
        if (mPayJavaScriptData == null) {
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
            //获取OceanPayUrlStr地址
            String mail = debitCardDto.getAccount();
            String terminalId = debitCardDto.getTerminal();
            String noticeUrl = debitCardDto.getNoticeUrl();
            String sign = debitCardDto.getSignValue();
            String backUrl = debitCardDto.getBackUrl();
            String backHost = debitCardDto.getBackHost();
            String noticeHost = debitCardDto.getNoticeHost();
            Boolean openTest = debitCardDto.getOpenTest();
            String garnoDexUrlStr = AppUtils.getGarnoDexUrlStr(this,orderCode, debitCardDto.getAmount(), debitCardDto.getCurrency(), description,
                    mail, terminalId, sign,noticeHost, backHost,openTest,DataUtils.getInstance(this).getUserToke());

            AppLog.e("lgq获取的DebitCard支付地址为：" + garnoDexUrlStr+"&billing_country="+mPayJavaScriptData.billing_country+"&billing_state="+mPayJavaScriptData.billing_state + "---长度：" + garnoDexUrlStr.length());
            //跳转支付页面
            Intent mIntent = new Intent(this, WebViewForDebitCardActivity.class);
            mIntent.putExtra("title", LangComm.getString("lang_key_387"));
            mIntent.putExtra("html", garnoDexUrlStr+"&billing_country="+mPayJavaScriptData.billing_country+"&billing_state="+mPayJavaScriptData.billing_state);
            // One-step back is on for this page, so its back key closes it at once instead of
            // walking back through the payment pages.
            mIntent.putExtra("canOneStepBack", true);
            mIntent.putExtra("canSwipeFinish", false);
            startActivityForResult(mIntent, REQUEST_PAY_WEB);
        }
    }

    //paypal,H5支付
    private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData mPayJavaScriptData) {
        if (mPayJavaScriptData == null) {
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

            String deviceCode=paypalDto.getDeviceCode();
            if(TextUtils.isEmpty(deviceCode)){
                deviceCode=this.deviceCode;
            }
            HomeDevice mDevice =null;
            if(!TextUtils.isEmpty(deviceCode)){
                List<HomeDevice> homeData = getDeviceVm().getHomeData().getValue();
                if (homeData != null&&homeData.size()>0) {
                    for (int i = 0; i < homeData.size(); i++) {
                        HomeDevice device = homeData.get(i);
                        if (device.getDeviceCode().equals(deviceCode)) {
                            mDevice= device;
                            break;
                        }
                    }
                }
            }
            if(mDevice!=null) {
                String packageName = paypalDto.getPackageName();
                String sn = mDevice.getImei();
                String costTime=paypalDto.getDuetime()+"";
                String productName=mDevice.getDeviceName();
                String clientId=paypalDto.getClientId();
                String payId=paypalDto.getPayId();
                Boolean openTest = paypalDto.getOpenTest();
                // Builds the payment URL from the order, the amount, the device and the client and
                // pay ids. The billing country and state are appended before the URL is passed as
                // the "html" extra.
                String PayPalUrlStr = AppUtils.getPayPalUrlStr(this,orderCode, "paypal", paypalDto.getAmount(),
                        paypalDto.getCurrency(), description, packageName, sn, costTime, productName,clientId,payId,openTest,DataUtils.getInstance(this).getUserToke());
                AppLog.e("lgq获取的PayPal支付地址为：" + PayPalUrlStr+"&billing_country="+mPayJavaScriptData.billing_country+"&billing_state="+mPayJavaScriptData.billing_state + "---长度：" + PayPalUrlStr.length());
                //跳转支付页面
                Intent mIntent = new Intent(this, WebViewForPaypalActivity.class);
                mIntent.putExtra("title", LangComm.getString("lang_key_387"));
                mIntent.putExtra("html", PayPalUrlStr+"&billing_country="+mPayJavaScriptData.billing_country+"&billing_state="+mPayJavaScriptData.billing_state);
                mIntent.putExtra("canOneStepBack", false);
                mIntent.putExtra("canSwipeFinish", false);
                startActivityForResult(mIntent, REQUEST_PAY_WEB);
            }
        }
    }

    /**
     * Searches the home device list in order and returns the first device with an equal code, or
     * null if the list is missing, empty or has no match.
     */
    private HomeDevice getHomeDevice(String deviceCode){
        List<HomeDevice> homeData = getDeviceVm().getHomeData().getValue();
        if (homeData != null&&homeData.size()>0) {
            for (int i = 0; i < homeData.size(); i++) {
                HomeDevice device = homeData.get(i);
                if (device.getDeviceCode().equals(deviceCode)) {
                    return device;
                }
            }
        }
        return null;
    }
    /**
     * Posts the order to the payment endpoint, then branches on the pay type in the server's
     * reply, not the requested one. An empty order id returns at once; a free order skips the
     * request and goes to the success path.
     */
    private void generatePayment(PayJavaScriptData mPayJavaScriptData) {
        String orderCode = mPayJavaScriptData.getOrderId();
        if (TextUtils.isEmpty(orderCode)) {
            return;
        }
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
            RequestParameter parameter = new RequestParameter();
            parameter.addParam("orderCode",orderCode)
                    .addParam("description",description)
                    .addParam("payType",payType)
                    .setUrl(HttpApi.INSTANCE.getC_GENERATE_PAYMENT());
            HttpClient.getInstance().postData(parameter, new OkHttpCallBck<PaymentResultDTO>(new TypeToken<BaseBean<PaymentResultDTO>>(){}.getType()) {
                @Override
                public void onFail(int iStatus, String msg) {
                    ToastView.ToastDefault(WebViewOrderNormalActivity.this,iStatus,msg);
                    mProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                    canPressPay = true;
                }

                @Override
                public void onSuccess(PaymentResultDTO resultDTO) {
                    canPressPay = true;
                    // A missing reply or empty payData stops here without reporting any result,
                    // leaving the order unpaid in this screen.
                    if (resultDTO == null || TextUtils.isEmpty(resultDTO.getPayData())) {
                        mProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                        return;
                    }
                    String payType = resultDTO.getPayType();
                    if ("wechatpay".equals(payType)) {
                        //判断微信是否安装
                        if (AppUtils.GetApkVersion(WebViewOrderNormalActivity.this, "com.tencent.mm") == 0) {
                            mProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                            MyDialog.INSTANCE.showOneButton(WebViewOrderNormalActivity.this, LangComm.getString("lang_key_424"),
                                    LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
                            canPressPay = true;
                            return;
                        } else {
                            WeiXinInfoDTO dto = new Gson().fromJson(resultDTO.getPayData(), WeiXinInfoDTO.class);
                            WeixinPay.Pay(WebViewOrderNormalActivity.this, dto);
                        }
                    } else if ("alipay".equals(payType)) {
                        Alipay mAlipay = new Alipay(WebViewOrderNormalActivity.this);
                        mAlipay.Pay(resultDTO.getPayData());
                    } else if ("paypal".equals(payType)) {
                        // Saved in the field, not a local, because the PayPalHelper confirmSuccess
                        // callback in onActivityResult only reports success when it is non-null.
                        paypalDto = new Gson().fromJson(resultDTO.getPayData(), PaypalInfoDTO.class);
                        if (paypalDto != null) {
                            generatePaymentByH5(paypalDto, mPayJavaScriptData);
                        }
                    } else if ("garnodex".equals(payType)) {
                        DebitCardInfoDTO debitCardDto = new Gson().fromJson(resultDTO.getPayData(), DebitCardInfoDTO.class);
                        generatePaymentDebitCard(debitCardDto, mPayJavaScriptData);
                    }
                    // Dismissed after any branch; an unknown pay type just closes the spinner.
                    mProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                }
            });
        }
    }

    /**
     * REQUEST_PAY_WEB is the request code for both payment web screens; 1001, 1002 and 1003 are
     * the result codes they return for success, failure and cancel.
     */
    public static final int REQUEST_PAY_WEB = 100;
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Handles results from the payment web screens, then gives every result to PayPalHelper as
     * well. PayPalHelper's callbacks route into the same success, failure and cancel handlers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        if (requestCode == REQUEST_PAY_WEB) {
            //h5支付结果
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {
                mIntent.getStringExtra("paymentId");
                AppLog.e("PayPal支付成功，H5已上报前端");
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, mIntent, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String dealId) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + dealId);
                try {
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
                AppLog.Loge("PayPal,授权支付");
            }

            @Override
            public void invalidPaymentConfiguration() {
                AppLog.Loge("PayPal,订单支付验证无效");
                showFailDialog();
            }
        });
    }

    /**
     * Compares the configuration's orientation with the portrait constant. When they match, back
     * runs onBackClick; otherwise the screen is switched to portrait and the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int screenflag = this.getResources().getConfiguration().orientation; // 获取当前屏幕状态
            if (screenflag == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
               onBackClick();
               return false;
            } else {
                //竖屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Payment data from the last "paypal" reply; it gates success in PayPalHelper's
     * confirmSuccess.
     */
    private PaypalInfoDTO paypalDto;


    /**
     * Maps payStatus 1 to success (after posting "refresh_main" on EventBus), -1 to cancel and 0
     * to failure. Bundle.getInt returns 0 for a missing key, so an intent without payStatus counts
     * as a failure.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                int payStatus = bundle.getInt("payStatus");
                if (payStatus == 1) {
                    AppLog.Loge("支付成功", " BroadcastReceiver PAY_SUCCESS_STATUE");
                    //刷新主页
                    EventBus.getDefault().post("refresh_main");
                    //弹窗显示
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
     * Replaces the page's dialogs with native ones and drives the progress bar and error panel.
     */
    class MyWebChromeClient extends WebChromeClient {

        /**
         * Shows a two-button dialog for the origin and passes the choice to the callback with
         * retain false, so the permission is not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            MyDialog.INSTANCE.showTwoButton(WebViewOrderNormalActivity.this, origin,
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

        /**
         * At 100 percent, shows the page, unblocks network images and hides the error panel and
         * the bar; below 100 it updates the bar. about:blank never changes these views.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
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

        /**
         * Confirms the alert at once so the page script continues, then shows the message as a
         * toast.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);
            result.confirm();
            ToastView.centerShow(WebViewOrderNormalActivity.this, message);
            return true;
        }

        /**
         * Returning true means the page waits until the dialog's choice confirms or cancels the
         * JsResult.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            MyDialog.INSTANCE.showTwoButton(WebViewOrderNormalActivity.this, message, LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {

                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if (aBoolean) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                            return null;
                        }
                    }
            );
            return true;
        }


        /**
         * Both overloads only keep the callback in mUploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;
        }

        /**
         * Keeps the callback and returns true, which tells the WebView the chooser request was
         * taken.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = uploadMsg;
            return true;
        }

        /**
         * Only below API 23, a title containing "404", "500" or "Error" swaps the page for
         * about:blank and shows the reload panel. These are the same words onPageFinished rejects
         * as titles.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500")|| title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if(webview!=null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Reloads the saved starting URL and hides the panel. The WebView stays hidden until
     * onProgressChanged reaches 100.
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
     * Maps a card-payment result code to the handlers: 1 is success, -1 cancel, 0 failure; other
     * codes are ignored.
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
        }
    };

    /**
     * Returns null; the layout is set by setContentView in onCreate(), not through a view model or
     * binding.
     */
    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater layoutInflater) {
        return null;
    }
}
