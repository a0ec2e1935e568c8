package com.selnerel.platform.order;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.webkit.JsResult;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.DebitCardInfoDTO;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.collar.pay.Alipay;
import com.selnerel.platform.collar.pay.GarnoDexBizImpl;
import com.selnerel.platform.collar.pay.PayPalHelper;
import com.selnerel.platform.collar.pay.WeixinPay;
import com.selnerel.platform.collar5.activity.WeizhifuActivity;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.WeizhifuBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.ui.order.OrderStatusActivity;
import com.selnerel.platform.ui.order.WebViewForDebitCardActivity;
import com.selnerel.platform.feeder.activity.WebViewForPaypalActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ui.order.bean.DeviceCodeData;
import com.selnerel.platform.ui.order.bean.PayJavaScriptData;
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
 * WebView固定样式加载网页
 */
public class WebViewOrderNormalActivity extends BaseFatherAddDevicesActivity {
    private String TAG = "==WebViewOrderNormalActivity===";
    /**
     * URL from the "html" extra after initData has appended the version parameter; it is the first
     * page loaded.
     */
    String html;
    /**
     * Copy of html kept for reloadNetworkClickListener, so a tap on the error panel reloads the
     * starting page rather than whatever page failed.
     */
    private String HtmlStr = "";
    /**
     * True only between onResume and onPause; event 20649 is acted on only while this flag is set,
     * so an instance in the background does not open WeizhifuActivity.
     */
    boolean ifrun;
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;
    /**
     * Read from the "canOneStepBack" extra; when true, onBackClick closes the activity at once
     * instead of stepping back through the WebView history.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    private String title = "";
    /**
     * When true, onPageFinished replaces the header text with the loaded page's title, falling
     * back to the title extra for error-looking titles.
     */
    private boolean showTitleByNet = false;
    /**
     * Value of the "fromWay" extra, passed unchanged to OrderStatusActivity by the success and
     * failure handlers.
     */
    private String fromWay = "";
    private WebView webview;
    private ProgressBar progressBar;
    private TextView titleTv;
    private ImageButton backIbtn;
    private ImageView ivTitleSelnerel;
    /**
     * Offered every intercepted URL before any other routing in shouldOverrideUrlLoading; a true
     * result from checkAndCall means the URL has been consumed.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    /**
     * Set back to true at the end of each payment step, whether the step succeeds, fails or stops
     * early.
     */
    private boolean canPressPay = true;
    /**
     * Order being paid. Events 20643, 20644 and 20645 replace it, event 20657 rewrites its order
     * id, and the three outcome handlers return without doing anything while it is null.
     */
    private PayJavaScriptData mPayJavaScriptData = null;
    private PopupWindow popupWindow;
    private View customView;
    /**
     * FileProvider URI given to the camera as EXTRA_OUTPUT; onActivityCallBack reads the photo
     * back from it because a camera result carries no data URI.
     */
    private Uri fileUri;
    /**
     * At most one of these two callbacks is expected to be pending; whichever is set is answered
     * once and set to null, since the WebView does not offer another chooser until the earlier
     * callback has been answered.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;// 5.0以上
    private ValueCallback<Uri> mUploadMessage;       // 5.0以下

    //本地广播接收支付结果
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onCreate() and unregistered in onDestroy, so pay-result broadcasts reach this
     * instance only while it exists.
     */
    private PayResultReceiver payResultReceiver;

    /**
     * Values for the "fromWay" extra; event 20647 reopens this activity with FROM_BUYRECODE.
     */
    public static String FROM_ACTIVITE = "FROM_ACTIVITE";
    public static String FROM_BUYRECODE = "FROM_BUYRECODE";
    public static String FROM_NORMAL = "FROM_NORMAL";
    public static String FROM_BUYPACK = "FROM_BUYPACK";

    /**
     * Request code used by both payment-page launches; their result codes are the three constants
     * below, checked in onActivityResult.
     */
    public static final int REQUEST_PAY_WEB = 100;
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    /**
     * Has the same value as REQUEST_PAY_WEB, so any result arriving with request code 100 is
     * handled by the payment branch of onActivityResult.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: onCreate() inflates the layout and finds the views that initData
        // configures, and EventBus registration comes last so events reach a fully set-up page.
        super.onCreate(savedInstanceState);
        onCreate();
        initData();
        //初始化EventBus
        EventBus.getDefault().register(this);
    }

    protected void onCreate() {
        // Builds view references, hides the page and the error panel until loading reports back,
        // and registers the pay-result receiver.
        setContentView(R.layout.activity_webview);

        LgqLogPlus.e("购买记录、、。。。。。。。");
        titleTv = findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = findViewById(R.id.ivTitleSelnerel);
        backIbtn = findViewById(R.id.btnTitleBack);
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
        // Both stay hidden until onPageFinished or onProgressChanged at 100 reveals the page, or a
        // load error reveals the panel.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);

        //注册本地广播接收器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Broadcasts sent through LocalBroadcastManager with this action reach PayResultReceiver,
        // which reads their "payStatus" extra.
        intentFilter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅，处理案件，事件主线程
    public void onMessageEvent(EBFragment messageEvent) {
        // EventBus hands every EBFragment to both this method and EventBusData, so each event type
        // is checked in both places. Event 20657 carries a String order id and writes it into the
        // current payment data, which an earlier payment event must already have set.
        int codeChange = messageEvent.eventType;
        if (codeChange == 20657) {
            String orderID = (String) messageEvent.data;
            LgqLogPlus.e("创建订单成功了。。。。。" + orderID);
            mPayJavaScriptData.setOrderId(orderID);
        }
        if (codeChange == 2402) {
            LgqLogPlus.e("未支付的支付了。。。。 ");
            finish();
        }
    }


    /**
     * Reads the intent extras, decides the header, adds the app version to the URL, configures the
     * WebView and starts the load; it relies on the views found in onCreate().
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = false;
        // setContentView后setCanSwipeFinish才有效
        setCanSwipeFinish(false);
        fromWay = getIntent().getStringExtra("fromWay");
        LgqLogPlus.e("fromWay======" + fromWay);

        title = getIntent().getStringExtra("title");
        // A null or empty "title" extra chooses the logo; otherwise the text view shows the title.
        if (AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            ivTitleSelnerel.setVisibility(View.GONE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        // Whichever branch ran, these two lines leave the text view shown and the logo hidden.
        titleTv.setVisibility(View.VISIBLE);
        ivTitleSelnerel.setVisibility(View.GONE);

        html = getIntent().getStringExtra("html");
        // A URL that already contains "version" anywhere is left alone. Otherwise, with
        // versionName "2.3.1" the dots are removed, giving "231", so "a/page" becomes
        // "a/page?version=231" and "a/page?x=1" becomes "a/page?x=1&version=231". A null html
        // skips this step, and the load below then finishes the activity.
        if (html != null && !html.contains("version")) {
            String version = getVerName(mContext);
            version = version.replace(".", "");
            html += (html.contains("?") ? "&" : "?") + "version=" + version;
        }
        HtmlStr = html;
        LgqLogPlus.e("加载网页地址：" + HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSetting = webview.getSettings();
        // Mixed-content mode exists from API 21; compatibility mode lets some insecure
        // sub-resources load inside secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDatabaseEnabled(true);
        // Private app directory, also used below as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);

        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);

        // 页面加载完成后再加载网络图片
        webSetting.setBlockNetworkImage(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hardware layer from API 19, software rendering below it.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A null or empty URL closes the activity without loading anything.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    LgqLogPlus.e("html==== " + html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });
        // 设置不用系统浏览器打开,直接显示在当前Webview
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LgqLogPlus.e("监听跳转url为：" + url);
                if (!url.contains("version")) {
                    String version = getVerName(mContext);
                    version = version.replace(".", "");
                    url += (url.contains("?") ? "&" : "?") + "version=" + version;
                }

                // A URL containing "cancelorderreturn" posts event 20648 with the Integer 1 as
                // data and closes this page.
                if (url.contains("cancelorderreturn")) {
                    EBFragment msg = new EBFragment(20648, 1);
                    EventBus.getDefault().post(msg);
                    finish();
                    return true;
                }

                if (null != mJavaScriptObject && mJavaScriptObject.checkAndCall(view, url))
                    return true;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The QR page opens a native screen instead; the WebView stays on the current
                    // page.
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(WebViewOrderNormalActivity.this);
                    } else if (!url.endsWith(".apk")) {  //apk文件的打开方式单独处理
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is what the error handlers load to clear a failed page, so it is
                // excluded here; hiding the WebView for it would fight the error panel.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (null != webview)
                        webview.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Shows the page and hides the progress bar. When showTitleByNet is set, the page
                // title is used unless it is empty, appears inside the page URL, or contains
                // "404", "500" or "Error"; in those cases the title extra is shown instead.
                if (null != webview)
                    webview.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)
                            && !title.contains("404") && !title.contains("500")
                            && !title.contains("Error")) {
                        titleTv.setText(title);
                    } else {
                        titleTv.setText(WebViewOrderNormalActivity.this.title);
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
                // -2, -6 and -8 are WebViewClient.ERROR_HOST_LOOKUP, ERROR_CONNECT and
                // ERROR_TIMEOUT. For these the page is replaced with about:blank, the WebView is
                // hidden and the tap-to-reload panel appears; other error codes leave the page as
                // it is.
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                    view.loadUrl("about:blank");
                    if (null != webview)
                        webview.setVisibility(View.GONE);
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }
        });

        // Catches the back key while the WebView has focus and routes it through onBackClick,
        // consuming only the key-down so the key-up is not handled twice.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());//多窗口选择
    }


    /**
     * Returns "" when the package lookup fails; the callers then append "version=" with no value.
     */
    public static String getVerName(Context context) {
        String verName = "";

        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                    versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Handles geolocation prompts, load progress, JavaScript alerts and confirms, file choosers
     * and, below API 23, error detection by page title.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user with the requesting origin as the message; cancel denies and confirm
            // grants, and the false third argument means the answer is not remembered, so the page
            // is asked again next time.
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
            // Ignores about:blank. At 100 the page is revealed and network images, which initData
            // blocked, are allowed to load; below 100 the bar is shown and set to the current
            // value.
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {

                if (newProgress == 100) {
                    if (null != webview) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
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
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirms the alert at once so the page's script continues, and shows the message as
            // a centered toast instead of a dialog.
            AppLog.Loge("onJsAlert---弹窗拦截 url:" + url + "message:" + message);
            result.confirm();
            ToastView.centerShow(mContext, message);
            return true;
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        //For Android  >= 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams filechooserparams) {
            // Returning true promises that the callback will be answered later. The chooser
            // parameters are not read, so accept types and capture hints do not narrow the picker.
            mUploadCallbackAboveL = uploadMsg;
            showOptions();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), message,
                    LangComm.getString("cancel"), LangComm.getString("confirm"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.cancel();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only below API 23, where onReceivedHttpError is not available; titles containing
            // "404", "500" or "Error" are treated as failed loads and handled like the network
            // errors in onReceivedError.
            if (Build.VERSION.SDK_INT < 23) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if (null != webview)
                        webview.setVisibility(View.GONE);
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Reloads the starting URL, not the page that failed; with an empty HtmlStr the tap does
     * nothing. Both views are hidden until the reload reports progress.
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!AppUtils.IsNullString(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址：" + HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the WebView and unregisters the local receiver.
        super.onDestroy();
        //注销订阅
        EventBus.getDefault().unregister(this);
        destroyWebView();
        localBroadcastManager.unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onResume() {
        // resumeTimers and pauseTimers act on JavaScript timers for every WebView in the process,
        // not only this one.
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
     * With canOneStepBack the activity closes at once. Otherwise it steps back through history
     * only while the WebView is visible; a hidden WebView means loading or an error, and back then
     * closes the activity. setResult(0) is Activity.RESULT_CANCELED.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            setResult(0);
            finish();
        } else {
            if (null != webview && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                destroyWebView();
                setResult(0);
                finish();
            }
        }
    }

    /**
     * Clears history and cache and loads about:blank before destroying, then sets the field to
     * null so that a later call, for example from onDestroy after onBackClick, does nothing.
     */
    public void destroyWebView() {
        if (null != webview) {
            webview.clearHistory();
            webview.clearCache(true);//主动清除缓存
            webview.loadUrl("about:blank");

            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }

    // ------- 以下是手动点击拍照或者选择相加事件---start--------------------------------------
    private void showOptions() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (null == popupWindow || null == customView) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new ReOnCancelListener().onCancel(null);
                }
            });
        }

        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        ((TextView) customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView) customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));

        // A touch that reaches the popup's root view answers any pending callback with null and
        // closes the popup. The callbacks are cleared first, so the dismiss listener's own call to
        // ReOnCancelListener finds nothing left to answer.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (null != mUploadCallbackAboveL) {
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
        ((LinearLayout) customView.findViewById(R.id.cameraLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setOnDismissListener(null);
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });
        ((LinearLayout) customView.findViewById(R.id.photoLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setOnDismissListener(null);
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((LinearLayout) customView.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (null != mUploadCallbackAboveL) {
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
     * Request codes for the image pickers; onActivityResult sends 1 and 2 to the upload path and
     * returns before any payment handling.
     */
    public static final int TYPE_CAMERA = 1; /* 相机 */
    public static final int TYPE_GALLERY = 2; /* 照片 */
    public static final int TYPE_REQUEST_PERMISSION = 3; /* 请求权限 */

    /**
     * ACTION_PICK on the images collection returns the chosen image as the result's data URI.
     */
    private void onPhotoClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                TYPE_GALLERY);
    }

    /**
     * Counts granted permissions for the current request; reset at the start of each
     * onCameraClick.
     */
    private int grantedCount = 0;

    /**
     * requestEach emits one Permission for each requested name, so with the single CAMERA entry
     * the count reaches 1, which equals strPer.length, and the camera starts. Any denial answers
     * the pending upload callback with null before showing a dialog.
     */
    private void onCameraClick() {
        final String[] strPer = new String[]{Manifest.permission.CAMERA};
        grantedCount = 0;
        new RxPermissions(this) //传递Activity，使用源Activity对应的信息(主要是展示弹窗)
                .requestEach(strPer)//传一组权限，接口会一次性的申请一组内的所有权限
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        //断当前的权限状态，第一次进入当然是grant=false;shouldShowRequestPermissionRationale=false;
                        if (permission.granted) {
                            //已经授权，granted为true
                            grantedCount++;
                            if (grantedCount == strPer.length) { //请求最后一个权限，需要判断本权限和之前的同属于一组的授权结果，防止某个拒绝，而未被检测到
                                toCamera();
                            }
                            return;
                        }
                        // Rationale true means the user denied but can still be asked again.
                        if (permission.shouldShowRequestPermissionRationale) {
                            new ReOnCancelListener().onCancel(null);
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                            return;
                        }
                        // Denied with no rationale means the system will not show the request
                        // again, so the message points the user to the settings.
                        if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                            new ReOnCancelListener().onCancel(null);
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                            return;

                        }
                    }
                });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * Creates the dialog once and reuses it, and shows it only when its inner dialog exists and is
     * not already on screen, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String msg) {
        if (null == mPermissionDialog) {
            mPermissionDialog = new PermissionDialog(WebViewOrderNormalActivity.this);
        }
        if (null != mPermissionDialog.mDialog && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg,
                    LangComm.getString("confirm"), null);
        }
    }


    private static Uri getOutputMediaFileUri(Context context) {
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for the app; the target file comes from FileManager.getImgFile.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the full image to fileUri and returns no data URI,
     * which is why onActivityResult does not require data for TYPE_CAMERA.
     */
    public void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity", "fileUri=" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, TYPE_CAMERA);
    }

    /**
     * Picks the camera file or the gallery URI, decodes it downsampled and recompressed, saves it
     * to a new temporary JPEG, and replaces the URI with that file's FileProvider URI. If decoding
     * or saving throws, or saving returns false, the original URI is passed on. An empty temporary
     * path cancels the upload instead. The result goes to whichever callback is pending; with none
     * pending, a failure toast is shown.
     */
    public void onActivityCallBack(boolean ifUseCamera, Uri uriData) {
        Uri result = null;
        if (ifUseCamera) {
            result = fileUri;
        } else {
            result = uriData;
        }
        try {
            Bitmap bitmap = getBitmapFormUri(this, result);
            String imagePath = this.getTempFileAllName();
            if (TextUtils.isEmpty(imagePath)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }
            if (saveImage(imagePath, bitmap)) {
                File f = new File(imagePath);
                result = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (null != mUploadCallbackAboveL) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            mUploadCallbackAboveL = null;
        } else if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"), Toast.LENGTH_LONG);
        }
    }

    /**
     * Decodes in two passes because the first decode consumes the stream. The bounds-only pass
     * gives the size, and -1 in either dimension means the stream could not be decoded, so null is
     * returned. Example: 3000x4000 is taller than wide and over 800, so be = (int)(4000/800) = 5;
     * the decoder rounds inSampleSize down to a power of two, 4, giving 750x1000. For 1920x1080,
     * be = (int)(1920/480) = 4, giving 480x270; for 500x500, be = (int)(500/480) = 1, so no
     * downsampling.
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
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return (Bitmap) compressImage(bitmap);//再进行质量压缩
    }

    /**
     * Encodes at quality 100, then while the output is over 100 KB by integer division re-encodes
     * at 100, 90, 80 and so on down to 0; after quality 0 the counter drops below zero and the
     * loop stops. For example, 103423 bytes gives 103423/1024 = 100, which is not over 100, so the
     * loop does not run. The returned bitmap is decoded from the last JPEG bytes, so it keeps the
     * same pixel size and only carries the compression loss.
     */
    public static Bitmap compressImage(Bitmap image) {

        /**
         * 图片压缩 ：质量压缩
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,,大于继续压缩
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

    // ------获取图片临时文件---------------------------------
    private String getTempFileAllName() {
        String imgPath = "";
        if (isSDCardValid()) {
            String mSavePath = StorageDataUtils.storageFilePathQ() + "image/";
            File file = new File(mSavePath);
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (SecurityException e) {
                    return "";
                }
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = simpleDate.format(new Date());
            imgPath = file.getAbsoluteFile() + "/" + timeStamp + ".jpg";
        }

        return imgPath;
    }

    private boolean saveImage(String imgPath, Bitmap bitmap) {
        return AppUtils.saveImageToFile(mContext, imgPath, bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅，处理案件，事件主线程
    public void EventBusData(EBFragment messageEvent) {
        int codeChange = messageEvent.eventType;

        if (codeChange == 1288) {
            finish();
        }

        if (codeChange == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        }

        // Releases the WebView and reopens this activity on the purchase-record URL built from the
        // device code, with network titles enabled and fromWay set to FROM_BUYRECODE. finish()
        // only schedules the close, so the following startActivity still runs.
        if (codeChange == 20647) {
            AppLog.Loge("退款申请提交返回");
            Gson gson = new Gson();
            DeviceCodeData mDeviceCodeData = gson.fromJson((String) messageEvent.getData(), DeviceCodeData.class);
            if (null != mDeviceCodeData) {
                destroyWebView();
                finish();
                Intent mIntent = new Intent(mContext, WebViewOrderNormalActivity.class);
                mIntent.putExtra("title", LangComm.getString("pay_recode"));
                String url = AppUtils.getPurchaseRecordUrlStr(mContext,
                        mDeviceCodeData.getDeviceCode(), AppUtils.getUserToken(mContext));
                mIntent.putExtra("showTitleByNet", true);
                mIntent.putExtra("html", url);
                mIntent.putExtra("fromWay", FROM_BUYRECODE);
                startActivity(mIntent);
            }
        }

        // 取消订单提交返回
        if (codeChange == 20648) {
            LgqLogPlus.e("lgq取消订单提交返回");
            Gson gson = new Gson();
            DeviceCodeData mDeviceCodeData = gson.fromJson((String) messageEvent.getData(), DeviceCodeData.class);
            if (null != mDeviceCodeData) {
                finish();
            }
        }

        if (codeChange == 20643) {

            String requestJson = (String) messageEvent.getData();
            // A decoding failure is only logged, and the undecoded text is parsed instead; a parse
            // that yields null starts no payment.
            if (!AppUtils.IsNullString(requestJson)) {
                try {
                    requestJson = URLDecoder.decode(requestJson, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击支付返回数据：" + requestJson);
                Gson gson = new Gson();
                PayJavaScriptData payJavaScriptData = gson.fromJson(requestJson, PayJavaScriptData.class);
                if (null != payJavaScriptData) {
                    AppLog.Loge("开始下单orderId:" + payJavaScriptData.getOrderId() +
                            "--支付类型:" + payJavaScriptData.getPayType() + "--描述：" + payJavaScriptData.getDescription());
                    mPayJavaScriptData = payJavaScriptData;
                    payOrder(payJavaScriptData);
                }
            }
        }

        if (codeChange == 20644) {
            String requestJson = (String) messageEvent.getData();
            if (!AppUtils.IsNullString(requestJson)) {
                try {
                    requestJson = URLDecoder.decode(requestJson, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击前往支付返回数据：" + requestJson);
                Gson gson = new Gson();
                PayJavaScriptData payJavaScriptData = gson.fromJson(requestJson, PayJavaScriptData.class);
                if (null != payJavaScriptData) {
                    AppLog.Loge("开始下单orderId:" + payJavaScriptData.getOrderId() +
                            "--支付类型:" + payJavaScriptData.getPayType() + "--描述：" + payJavaScriptData.getDescription());
                    mPayJavaScriptData = payJavaScriptData;
                    payOrder(payJavaScriptData);
                }
            }
        }


        if (codeChange == 20645) {
            String requestJson = (String) messageEvent.getData();
            if (!AppUtils.IsNullString(requestJson)) {
                try {
                    requestJson = URLDecoder.decode(requestJson, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据：" + requestJson);
                Gson gson = new Gson();
                PayJavaScriptData payJavaScriptData = gson.fromJson(requestJson, PayJavaScriptData.class);
                if (null != payJavaScriptData) {
                    AppLog.Loge("开始下单orderId:" + payJavaScriptData.getOrderId() +
                            "--支付类型:" + payJavaScriptData.getPayType() + "--描述：" + payJavaScriptData.getDescription());
                    mPayJavaScriptData = payJavaScriptData;
                    payOrder(payJavaScriptData);
                }
            }
        }

        if (codeChange == 20649) {
            //点击未支付记录
            if (ifrun) {
                String requestJson = (String) messageEvent.getData();
                if (!AppUtils.IsNullString(requestJson)) {
                    try {
                        requestJson = URLDecoder.decode(requestJson, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLog.Loge("监听点击升级支付返回数据：" + requestJson);
                    Gson gson = new Gson();
                    WeizhifuBean payJavaScriptData = gson.fromJson(requestJson, WeizhifuBean.class);
                    LgqLogPlus.e("未支付订单==== " + MyByteUtil.parseObjToJsonStr(payJavaScriptData));
                    Intent intent = new Intent(mContext, WeizhifuActivity.class).putExtra("code", payJavaScriptData.deviceCode)
                            .putExtra("mBindCheck", payJavaScriptData);
                    mContext.startActivity(intent);
                }
            }

        }


    }

    /**
     * Sends "true" or "false" for the order and re-enables payment at once; the server's reply is
     * only logged, and a failure produces no message.
     */
    private void noticeServerIsPay(String orderID, String isPay) {//通知服务器，APP端支付是否成功
        canPressPay = true;
        CollarBiz.orderIsPayStatus(orderID, isPay, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("APP支付状态变更成功");
            }

            @Override
            public boolean onFail(int msgResID, String msg) {

                return false;
            }
        });

    }

    /**
     * Reports success for the current order and opens OrderStatusActivity with PAY_SUCCESS, the
     * order data, its id and fromWay; no dialog is involved.
     */
    private void showSuccessDialog() {
        if (null == mPayJavaScriptData) return;
        noticeServerIsPay(mPayJavaScriptData.getOrderId(), "true");
        LgqLogPlus.e("去支付结果" + mPayJavaScriptData.getOrderId());
        Intent intent = new Intent(mContext, OrderStatusActivity.class);
        intent.putExtra("payResult", "PAY_SUCCESS");
        intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
        intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
        intent.putExtra("fromWay", fromWay);
        startActivity(intent);
    }

    /**
     * Same as the success path but reports "false" and passes PAY_FAIL.
     */
    private void showFailDialog() {
        if (null == mPayJavaScriptData) return;
        noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
        Intent intent = new Intent(mContext, OrderStatusActivity.class);
        intent.putExtra("payResult", "PAY_FAIL");
        intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
        intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
        intent.putExtra("fromWay", fromWay);
        startActivity(intent);
    }

    /**
     * Reports "false" but opens no status screen; only a toast is shown.
     */
    private void showCancelDialog() {
        if (null == mPayJavaScriptData) return;
        noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
        ToastView.bottomShow(this, LangComm.getString("pay_cancel"));
    }

    /**
     * For "wechatpay", a version of 0 from ApkUtil.GetApkVersion means the required client app is
     * not installed, so a warning is shown before any server call. onSuccess in generatePayment
     * repeats the check because the server reply sets its own payType.
     */
    private void payOrder(PayJavaScriptData payJavaScriptData) {
        LgqLogPlus.e("去支付。。啊==== " + MyByteUtil.parseObjToJsonStr(payJavaScriptData));
        if ("wechatpay".equals(payJavaScriptData.getPayType())) {
            if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0) {//未安装微信客户端
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("NoWechatAppToPay"), null);
                canPressPay = true;
                return;
            }
        }
        generatePayment(payJavaScriptData);
    }


    private PaypalInfoDTO paypalDto;

    //APP使用信用卡/借记卡进行支付
    private void generatePaymentDebitCard(DebitCardInfoDTO debitCardInfoDTO, PayJavaScriptData payJavaScriptData) {
        if (null == payJavaScriptData) return;
        String orderID = payJavaScriptData.getOrderId();
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + payJavaScriptData.getPayType());
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            String primaryAccountNo = debitCardInfoDTO.getAccount();
            String terminalNo = debitCardInfoDTO.getTerminal();
            debitCardInfoDTO.getNoticeUrl();
            String signValue = debitCardInfoDTO.getSignValue();
            debitCardInfoDTO.getBackUrl();
            String backHost = debitCardInfoDTO.getBackHost();
            String noticeHost = debitCardInfoDTO.getNoticeHost();
            Boolean openTest = debitCardInfoDTO.getOpenTest();
            String urlStr = AppUtils.getGarnoDexUrlStr(mContext, orderID, debitCardInfoDTO.getAmount(), debitCardInfoDTO.getCurrency(),
                    description, primaryAccountNo,
                    terminalNo, signValue, noticeHost, backHost, openTest, AppUtils.getUserToken(mContext));
            AppLog.Loge("获取的DebitCard支付地址为：" + urlStr + "---长度：" + urlStr.length());
            Intent intent = new Intent(this, WebViewForDebitCardActivity.class);
            intent.putExtra("title", LangComm.getString("package_service"));
            intent.putExtra("html", urlStr);
            intent.putExtra("canOneStepBack", true);
            intent.putExtra("canSwipeFinish", false);
            startActivityForResult(intent, 100);
        }
    }

    //用H5的方式进行PayPal支付
    private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData payJavaScriptData) {
        if (null == payJavaScriptData) return;
        String orderID = payJavaScriptData.getOrderId();
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + payJavaScriptData.getPayType());
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(paypalDto.getDeviceCode(), AppContext1.DeviceList);
            if (null != deviceInfo) {
                String countryCode = paypalDto.getPackageName();
                String imei = deviceInfo.getImei();
                String duetime = paypalDto.getDuetime() + "";
                String deviceName = deviceInfo.getDeviceName();
                String clientId = paypalDto.getClientId();
                String payId = paypalDto.getPayId();
                Boolean openTest = paypalDto.getOpenTest();
                String urlStr = AppUtils.getPayPalUrlStr(mContext, orderID, "paypal", paypalDto.getAmount(), paypalDto.getCurrency(),
                        description, countryCode,
                        imei, duetime, deviceName, clientId, payId, openTest, AppUtils.getUserToken(mContext));
                AppLog.Loge("获取的PayPal支付地址为：" + urlStr + "---长度：" + urlStr.length());
                Intent intent = new Intent(this, WebViewForPaypalActivity.class);
                intent.putExtra("title", LangComm.getString("package_service"));
                intent.putExtra("html", urlStr);
                intent.putExtra("canOneStepBack", false);
                intent.putExtra("canSwipeFinish", false);

                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Returns at once when the order id is empty, and treats a free order as paid without a server
     * call. Otherwise it shows progress and asks the server to create the payment with 0L and ""
     * for the extra arguments. The reply's payType, not the one requested, chooses the branch, and
     * every branch ends with the progress dialog dismissed.
     */
    private void generatePayment(PayJavaScriptData payJavaScriptData) {

        String orderID = payJavaScriptData.getOrderId();
        if (AppUtils.IsNullString(orderID)) return;
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        LgqLogPlus.e("去支付。。啊==222== " + MyByteUtil.parseObjToJsonStr(payJavaScriptData));
        String payType = payJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            //收费
            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            mNoralProgressDialog.showProgress("");
            CollarBiz.generatePayment(orderID, description, payType, 0L, "", AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int msgResID, String msg) {
                    HttpToast.ToastDefault(WebViewOrderNormalActivity.this, msgResID, msg);
                    mNoralProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                    canPressPay = true;
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    canPressPay = true;
                    PaymentResultDTO paymentResultDTO = (PaymentResultDTO) result;
                    // An empty reply or an empty payData ends the attempt with no message to the
                    // user.
                    if ((null == paymentResultDTO) || (TextUtils.isEmpty(paymentResultDTO.getPayData()))) {
                        mNoralProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                        return;
                    }
                    String payType = paymentResultDTO.getPayType();
                    if ("wechatpay".equals(payType)) { // 微信支付
                        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0) {//未安装微信客户端
                            mNoralProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("NoWechatAppToPay"), null);
                            canPressPay = true;
                            return;
                        }

                        Gson gson = new Gson();
                        WeiXinInfoDTO weiXinInfoDTO = gson.fromJson(paymentResultDTO.getPayData(), WeiXinInfoDTO.class);
                        WeixinPay.Pay(WebViewOrderNormalActivity.this, weiXinInfoDTO);
                    } else if ("alipay".equals(payType)) { // 阿里支付
                        Alipay alipay = new Alipay(WebViewOrderNormalActivity.this);
                        alipay.Pay(paymentResultDTO.getPayData());
                    } else if ("qianhai".equals(payType)) {
                        paymentResultDTO.getPayData();
                    } else if ("paypal".equals(payType)) {
                        Gson gson = new Gson();
                        // Kept in the paypalDto field so that PayPalHelper's confirmSuccess in
                        // onActivityResult can check that a "paypal" reply came first.
                        paypalDto = gson.fromJson(paymentResultDTO.getPayData(), PaypalInfoDTO.class);
                        if (null != paypalDto) {
                            generatePaymentByH5(paypalDto, payJavaScriptData);
                        }
                    } else if ("garnodex".equals(payType)) {
                        Gson gson = new Gson();
                        DebitCardInfoDTO debitCardInfoDTO = gson.fromJson(paymentResultDTO.getPayData(), DebitCardInfoDTO.class);
                        generatePaymentDebitCard(debitCardInfoDTO, payJavaScriptData);
                    }

                    mNoralProgressDialog.dismiss(WebViewOrderNormalActivity.this);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TYPE_CAMERA || requestCode == TYPE_GALLERY) {
            // A camera result is accepted without data because the image is already in fileUri; a
            // gallery result needs a data URI. Anything else answers the pending upload with null
            // so the WebView is not left waiting.
            if (resultCode == Activity.RESULT_OK && (requestCode == TYPE_CAMERA || (data != null && data.getData() != null))) {
                onActivityCallBack(requestCode == TYPE_CAMERA, requestCode == TYPE_CAMERA ? null : data.getData());
            } else {
                new ReOnCancelListener().onCancel(null);
            }
            // 1 和 2 也是 PayPalHelper 的请求码，本页不启动 PayPal SDK，选图结果不再交给它
            return;
        }

        if (requestCode == 100) {//信用卡支付回调，前端确认成功才回调
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {
                data.getStringExtra("paymentId");
                LgqLogPlus.e("PayPal支付成功，H5已上报前端");
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }


        /*
         * See if the result is from Paypal
         * */
        PayPalHelper.getInstance().confirmPayResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentId) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentId);
                try {
                    // Leads to success only after a "paypal" server reply has set paypalDto; an
                    // exception from the success path is logged rather than thrown.
                    if (null != paypalDto) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(getResources().getConfiguration().orientation== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){//竖屏
                onBackClick();
                return false;
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers any pending upload callback with null and clears it; once both fields are null,
     * further calls do nothing, which is why the dismiss listener and the explicit cancel paths
     * can both call it.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (null != mUploadCallbackAboveL) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }



    /**
     * Maps "payStatus" onto the outcome handlers: 1 posts the "refresh_main" string on EventBus
     * and reports success, -1 reports a cancel, 0 reports a failure, and any other value is
     * ignored. A missing key reads as 0, because Bundle.getInt returns 0 for absent keys, and so
     * counts as a failure.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int payStatus = intent.getExtras().getInt("payStatus");
                if (payStatus == 1) {
                    EventBus.getDefault().post("refresh_main");
                    showSuccessDialog();
                } else if (payStatus == -1) {
                    showCancelDialog();
                    return;
                } else if (payStatus == 0) {
                    showFailDialog();
                    return;
                }
            }
        }
    }


    /**
     * Maps the listener's code onto the outcome handlers: 1 for success, -1 for cancel, 0 for
     * failure; other codes are only logged.
     */
    private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {

        @Override
        public void onResult(int code, String msg) {
            AppLog.Loge("钱海支付回调接口");
            if (code == 1) {
                showSuccessDialog();
            } else if (code == -1) {
                showCancelDialog();
            } else if (code == 0) {
                showFailDialog();
            }
        }
    };
}
