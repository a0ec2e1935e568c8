/*
 * Hosts one web page in a WebView, loaded from the intent's html extra, and turns the page's
 * requests into native actions: picking a file from the camera or gallery, showing a QR screen,
 * handing off APK links, and paying for orders. Pay, refund and cancel requests arrive as EventBus
 * EBFragment events. A pay event stores its PayJavaScriptData, asks the server for payment data
 * through CollarBiz.generatePayment, and dispatches on the returned payType to WeChat, Alipay or
 * one of two payment web pages. Results come back through a local broadcast, through
 * onActivityResult or through PayPalHelper. They are mapped onto showSuccessDialog, showFailDialog
 * or showCancelDialog, which report to the server but act only once mPayJavaScriptData is set. The
 * upload callbacks mUploadMessage and mUploadCallbackAboveL are shared by the chooser popup, the
 * permission handling and the activity result, and each path answers them and then clears them.
 */
package com.selnerel.platform.order;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.WindowManager;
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
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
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
 * Extends BaseFatherAddDevicesActivity, which supplies mContext, mNoralProgressDialog and
 * setCanSwipeFinish; none of these is declared in this class.
 */
public class QuxiaoOrderActivity extends BaseFatherAddDevicesActivity {

    private String TAG = "==QuxiaoOrderActivity===";
    /**
     * Request code for the payment web pages started by generatePaymentByH5 and
     * generatePaymentDebitCard; onActivityResult matches it against the REQUEST_PAY_WEB_* result
     * codes.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    public static final int REQUEST_PAY_WEB = 100;
    /**
     * Result codes a payment web page returns under request 100. In onActivityResult, 1001 maps to
     * showSuccessDialog, 1002 to showFailDialog and 1003 to showCancelDialog; any other code opens
     * nothing there.
     */
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    /**
     * URL loaded at start and loaded again by the error panel's reload click; an empty value makes
     * that click do nothing.
     */
    private String HtmlStr = "";
    /**
     * When true, back closes the activity at once instead of stepping back through web history.
     */
    private boolean canOneStepBack = false;
    private boolean canSwipeFinish = true;
    /**
     * Title from the intent. It is the fallback when onPageFinished rejects the page's own title,
     * and all three back handlers compare it with the xiexun_path string.
     */
    private String title = "";

    private TextView titleTv;
    private ImageButton backIbtn;
    private ImageView ivTitleSelnerel;
    private WebView webview;
    private ProgressBar progressBar;
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;
    /**
     * When true, the page's own title replaces the intent title once loading finishes, subject to
     * the filters in onPageFinished.
     */
    private boolean showTitleByNet = false;

	/**
	 * Entry route read from the intent; the success and fail handlers forward it unchanged to
	 * OrderStatusActivity.
	 */
	private String fromWay = "";
	public static String FROM_NORMAL = "FROM_NORMAL";    //正常处理
	public static String FROM_BUYPACK = "FROM_BUYPACK";  //购买套餐返回打开的
	public static String FROM_BUYRECODE = "FROM_BUYRECODE";  //购买记录
	public static String FROM_ACTIVITE = "FROM_ACTIVITE";  //点击通知的

    /**
     * Gets the first look at every URL the page navigates to; a true result from checkAndCall
     * stops all other handling of that URL.
     */
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();
    private LocalBroadcastManager localBroadcastManager;
    private PayResultReceiver payResultReceiver;
    /**
     * The inflated chooser layout is kept across shows. popupWindow is set to null after a camera,
     * photo, cancel or content touch, so the next showOptions builds a new PopupWindow around this
     * same view.
     */
    private View customView;
    private PopupWindow popupWindow;
    private boolean canPressPay = true;

    /**
     * 支付结果返回
     */
    class PayResultReceiver extends BroadcastReceiver {
        /**
         * Maps the int payStatus extra of the payresult broadcast: 1 posts the refresh_main string
         * event and then runs the success path, -1 cancels and 0 fails. Any other value does
         * nothing. A broadcast without the key reads as 0, because Bundle.getInt defaults to 0, so
         * it counts as a failure.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                int payStatus = bundle.getInt("payStatus");
                if (payStatus == 1) {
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
     * Order matters here. onCreate() binds the views and registers the receiver before initData
     * reads those views, and EventBus registration happens before initData starts the page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Binds the title bar, WebView, progress bar and error panel, and registers PayResultReceiver
     * for the payresult action.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview);
        LgqLogPlus.e("购买记录、、。。。。。");
        titleTv = (TextView) findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = (ImageView) findViewById(R.id.ivTitleSelnerel);
        backIbtn = (ImageButton) findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and both back-key paths share this test. On the xiexun_path page
                // the activity closes outright, skipping web history and the RESULT_CANCELED
                // result that onBackClick sets.
                if (title.equals(LangComm.getString("xiexun_path"))) {
                    LgqLogPlus.e("协寻关闭。。。");
                    QuxiaoOrderActivity.this.finish();
                } else {
                    onBackClick();
                }
            }
        });

        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_netWrong = (LinearLayout) findViewById(R.id.ll_netWrong);
        iv_netStatus = (ImageView) findViewById(R.id.iv_netStatus);
        tv_netStatus = (TextView) findViewById(R.id.tv_netStatus);

        // Both views start hidden. onPageFinished, or onProgressChanged reaching 100, reveals the
        // WebView; a network or title error reveals ll_netWrong.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // 实例化广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with this action reach
        // PayResultReceiver; a system-wide broadcast does not.
        intentFilter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
		localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * Reads the intent extras, configures the WebView and starts loading html; it relies on
     * onCreate() having already bound every view it touches.
     */
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);
        canOneStepBack = this.getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = this.getIntent().getBooleanExtra("showTitleByNet", false);

        // Swipe-to-finish is turned off for every launch; no canSwipeFinish extra is read here.
        canSwipeFinish = false;
        if (!canSwipeFinish) {
            setCanSwipeFinish(false);
        }

		fromWay = this.getIntent().getStringExtra("fromWay");
		LgqLogPlus.e("fromWay======" + fromWay);

        title = this.getIntent().getStringExtra("title");
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        // Whatever the branch above chose, the title text ends up visible and the logo hidden.
        titleTv.setVisibility(View.VISIBLE);
        ivTitleSelnerel.setVisibility(View.GONE);

        final String html = this.getIntent().getStringExtra("html");
        // Kept so that the error panel's reload click can request the same URL again.
        HtmlStr = html;
        LgqLogPlus.e("加载网页地址：" + HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();// 设置属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//设置wevview混合加载模式（不加载HTTP脚本）
        }
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath); // 设置 缓存 路径

        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);//有网的时候加载网络   没网时加载本地的资源
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);    //关闭缩放功能
        webSettings.setBuiltInZoomControls(false);
        // Network images stay blocked while the page loads; onProgressChanged lifts the block once
        // progress reaches 100.
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (Build.VERSION.SDK_INT >= 19) {//加快HTML网页加载完成速度
			webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else { //软件渲染
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// An empty or null html extra finishes the activity instead of loading. Because initData
		// runs on the UI thread, runOnUiThread executes this block at once, ahead of the client
		// setup below.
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

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    // forbid schemeUrl jump.
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {//展示好友个人二维码
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(QuxiaoOrderActivity.this);
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        mContext.startActivity(intent);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//加载前
                //对于空白页面不做处理
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    // webview becomes null after destroyWebView, which is why every callback
                    // checks it before touching it.
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//加载后
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // This local title shadows the field, so the fallback below has to name
                // QuxiaoOrderActivity.this.title explicitly.
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    // The page title is rejected when it is empty, when it is part of the current
                    // URL (as when a page reports its own address), or when it contains 404, 500
                    // or Error. A title such as Order list is shown; a rejected one restores the
                    // intent title.
                    if( !TextUtils.isEmpty(title) &&
							!view.getUrl().contains(title) &&
							!title.contains("404") &&
							!title.contains("500") &&
							!title.contains("Error")){
                        titleTv.setText(title);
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
                if (errorCode == -2 || errorCode == -6 || errorCode == -8) {//仅针对网络异常作出处理
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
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
                int statusCode = errorResponse.getStatusCode();// http错误码
            }
        });

        // While the WebView has focus it receives back presses before the activity's onKeyDown, so
        // the same rules are repeated here. Only the ACTION_DOWN of back is consumed; the matching
        // up event and all other keys pass on.
        webview.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (title.equals(LangComm.getString("xiexun_path"))) {
                            LgqLogPlus.e("协寻关闭。。。");
                            QuxiaoOrderActivity.this.finish();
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
     * Undoes what onCreate registered. destroyWebView checks for null, so calling it after
     * onBackClick has already destroyed the WebView has no effect.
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
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        super.onResume();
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
     * Closes with RESULT_CANCELED when canOneStepBack is set. Otherwise it steps back in web
     * history, but only while the WebView is visible. A press during loading or on the error
     * panel, both of which hide the WebView, closes the activity instead.
     */
    public void onBackClick() {
        if (canOneStepBack) {
            destroyWebView();
            this.setResult(RESULT_CANCELED);
            finish();
        } else {
            if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                destroyWebView();
                this.setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    //销毁Webview
    public void destroyWebView() {
        // History and cache are cleared and about:blank stops the current page before destroy. The
        // field is then nulled so later callbacks and lifecycle methods find no WebView.
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank"); // clearView() should be changed to
            // loadUrl("about:blank")
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * 实现js和Android交互
     **/
    class MyWebChromeClient extends WebChromeClient {
        /**
         * The user's choice is passed with retain false, so the WebView asks again on the next
         * request from the same origin. The dialog shows the origin as its message.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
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
            String url = view.getUrl();
            //对于空白页面不做处理
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                if (newProgress == 100) { // 加载完成
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else { // 加载中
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
            result.confirm();
            final String strContent = message;
            ToastView.centerShow(mContext, strContent);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AppLog.Loge("onJsConfirm---弹窗拦截 url:" + url + "message:" + message);
            final String strContent = message;
            final JsResult result2 = result;
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), strContent, LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result2.cancel();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result2.confirm();
                }
            });
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this activity now owns filePathCallback and must answer it,
            // with null on cancel, before the WebView opens another chooser.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (Build.VERSION.SDK_INT < 23) {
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

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Answers any pending upload callback with null and clears it. The dialog argument is never
     * read, which is why the dismiss, permission-denial and failure paths call it directly with
     * null.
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
     * Opens the camera, photo and cancel popup. A popup that is already showing is dismissed
     * first.
     */
    private void showOptions() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Rebuilt whenever an earlier selection set popupWindow to null. The dismiss listener
        // attached here answers the upload callbacks with null, so any close that does not remove
        // it first counts as a cancel.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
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
        final Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        TextView tvCamera = (TextView) customView.findViewById(R.id.tvCamera);
        tvCamera.setText(LangComm.getString("use_camera"));
        TextView tvPhoto = (TextView) customView.findViewById(R.id.tvPhoto);
        tvPhoto.setText(LangComm.getString("use_photo"));
        TextView tvCancel = (TextView) customView.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        // A touch handed to the content view's own listener cancels the upload and closes the
        // popup. Returning false lets the touch continue through normal handling.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // onCameraClick runs before the popup closes, and the dismiss listener is removed first.
        // This keeps the pending callback alive until onActivityResult answers it.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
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

        LinearLayout photoLayout = (LinearLayout) customView.findViewById(R.id.photoLayout);
        // Same order as the camera row: removing the listener lets the gallery result, not the
        // dismiss, answer the callback.
        photoLayout.setOnClickListener(new View.OnClickListener() {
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

        LinearLayout cancelLayout = (LinearLayout) customView.findViewById(R.id.cancelLayout);
        // The callbacks are answered here before dismiss, so the still-attached dismiss listener
        // finds them already null.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Request codes for camera capture and gallery pick; onActivityResult handles both first and
     * then returns.
     */
    public static final int TYPE_CAMERA = 0x1;
    public static final int TYPE_GALLERY = 0x2;
    public static final int TYPE_REQUEST_PERMISSION = 0x3;
    /**
     * Reload hides both views; onPageStarted then shows the progress bar until onPageFinished
     * reveals the page.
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

    /**
     * Picks an image from the media store; the result reaches onActivityResult under TYPE_GALLERY
     * with the chosen image in data.getData().
     */
    private void onPhotoClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TYPE_GALLERY);
    }

    private static final String[] strPer = {Manifest.permission.CAMERA};
    /**
     * Counts the permissions granted in one request. It is reset on each click, and toCamera runs
     * once every entry of strPer is granted; strPer holds one permission, so the first grant is
     * enough.
     */
    private int grantedCount = 0;
    private void onCameraClick() {
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            ++grantedCount;
                            if (grantedCount == strPer.length) {
                                toCamera();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            new ReOnCancelListener().onCancel(null);
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            new ReOnCancelListener().onCancel(null);
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * Created lazily and reused. A call while its dialog is already showing does nothing, so
     * repeated denials never stack dialogs.
     */
    private void ShowPermissionDialog(String strContent) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if ((null != mPermissionDialog) && mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strContent, LangComm.getString("confirm"), null);
            }
        }
    }

    /**
     * Set by toCamera before capture starts and read back in onActivityCallBack, because a capture
     * given EXTRA_OUTPUT may return no data URI.
     */
    private Uri fileUri;

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFileUri(Context c) {
        // The authority packageName + ".provider" must match a FileProvider declared for the app,
        // and the file must lie in one of its configured paths, or getUriForFile throws.
        File addfile = FileManager.getImgFile(AppContext1.getInstance().getApplicationContext());
        Uri uri = FileProvider.getUriForFile(c, c.getApplicationContext().getPackageName() + ".provider", addfile);
        return uri;
    }

    public void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to fileUri; onActivityCallBack later reads it from
        // there.
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity", "fileUri=" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result needs only RESULT_OK, while a gallery pick also needs a non-null data
        // URI. Any other outcome, including backing out of the picker, answers the upload with
        // null.
        if (requestCode == TYPE_CAMERA || requestCode == TYPE_GALLERY) {
            if (resultCode == Activity.RESULT_OK && (requestCode == TYPE_CAMERA || (data != null && data.getData() != null))) {
                onActivityCallBack(requestCode == TYPE_CAMERA, requestCode == TYPE_CAMERA ? null : data.getData());
            } else {
                new ReOnCancelListener().onCancel(null);
            }
            // 1 和 2 也是 PayPalHelper 的请求码，本页不启动 PayPal SDK，选图结果不再交给它
            return;
        }

        // Request 100 is a payment web page, and its result code picks the handler. Nothing
        // returns here, so the same result is also passed to PayPalHelper below.
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {//通过H5结果判断
                String paymentId = data.getStringExtra("paymentId");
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
        // Every request code other than camera and gallery reaches PayPalHelper. confirmSuccess
        // shows success only when this activity has set up a PayPal payment, that is, when
        // paypalDto is non-null.
        PayPalHelper.getInstance().confirmPayResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentId) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentId);
                try {
                    if (QuxiaoOrderActivity.this.paypalDto != null) {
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
     * Resolves the picked image, writes a downscaled JPEG copy and hands the copy's FileProvider
     * URI to the page. If decoding or saving throws or fails, the original camera or gallery URI
     * is delivered instead. Camera results use fileUri, because the capture intent's data is not
     * read.
     */
    public void onActivityCallBack(boolean iscamera, Uri uri) {
        if (iscamera) {
            uri = this.fileUri;
        }

        /*========修改图片大小======*/
        try {
            Bitmap bitmap = getBitmapFormUri(this, uri);
            // An empty path means external storage is not mounted or the folder could not be
            // created; the upload is then cancelled rather than sent.
            String path = getTempFileAllName();
            if (TextUtils.isEmpty(path)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }

            if (saveImage(path, bitmap)) {
                File file = new File(path);
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*===============*/

        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"), 1);
        }
    }

    /**
     * Decodes twice: bounds only first, to choose inSampleSize, then the real bitmap, which
     * compressImage shrinks further. Example: a 3000x2000 image is wider than tall and over 480,
     * so be = (int)(3000/480) = 6. A 1080x1920 image is taller and over 800, giving
     * (int)(1920/800) = 2. A 400x600 image keeps be = 1. Returns null when the bounds come back as
     * -1.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The stream is
        // then closed and reopened because this pass has consumed it.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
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
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);
    }

    /**
     * Re-encodes as JPEG until the size is 100 KB or less. The first pass inside the loop uses
     * quality 100, then 90, 80 and so on down to 0; once options reaches -10 the loop ends
     * whatever the size. Example: 350 KB at 100 and 120 KB at 90 keep going, and 80 KB at 80
     * stops. A null image throws, and the caller catches it.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // length / 1024 is integer division, so anything up to 103423 bytes still counts as 100
        // and ends the loop.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            // 清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap resultBitmap = BitmapFactory.decodeStream(isBm, null, null);
        return resultBitmap;
    }

    /**
     * 判断SDCard是否可用
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * Builds storageFilePathQ()/image/yyyyMMdd_HHmmss.jpg, creating only the last folder with
     * mkdir. Names resolve to the second, so two images saved within the same second get the same
     * path. Returns an empty string when storage is not mounted or mkdir throws a
     * SecurityException.
     */
    private String getTempFileAllName() {
        if (isSDCardValid()) {
            File mediaStorageDir = new File(StorageDataUtils.storageFilePathQ() + "image/");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                try {
                    mediaStorageDir.mkdir();
                } catch (SecurityException e) {
                    return "";
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String mediaFileAName = mediaStorageDir.getAbsoluteFile() + "/" + timeStamp + ".jpg";
            return mediaFileAName;
        }
        return "";
    }

    /**
     * 将修改后的图片保存
     */
    private boolean saveImage(String path, Bitmap bitmap) {
        // A false result leaves onActivityCallBack delivering the original URI.
        return AppUtils.saveImageToFile(mContext, path, bitmap);
    }

    /**
     * Runs on the main thread. Each branch handles one EBFragment event type, and any other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void EventBusData(EBFragment ebFragment) {
        // 1288 only finishes this page; 1289 calls ExitAppUtils.delAllSaveMainActivity without
        // finishing here.
        if (ebFragment.eventType == 1288) {
            finish();
        } else if (ebFragment.eventType == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (ebFragment.eventType == 20647) {
            AppLog.Loge("退款申请提交返回");
            // Gson returns null for a null payload, so nothing happens unless the data parses.
            // This page is destroyed and closed, then a new instance opens the purchase-record URL
            // with showTitleByNet on. finish only schedules the close, so the startActivity below
            // still runs.
            DeviceCodeData deviceCodeData = new Gson().fromJson((String) ebFragment.getData(), DeviceCodeData.class);
            if(deviceCodeData != null){
                destroyWebView();
                finish();
                //打开购买记录
                Intent intent = new Intent(this.mContext, QuxiaoOrderActivity.class);
                intent.putExtra("title", LangComm.getString("pay_recode"));
                String html = AppUtils.getPurchaseRecordUrlStr(mContext, deviceCodeData.getDeviceCode(),
                        AppUtils.getUserToken(this.mContext));
                intent.putExtra("showTitleByNet", true);
                intent.putExtra("html", html);
				intent.putExtra("fromWay", QuxiaoOrderActivity.FROM_BUYRECODE);
                startActivity(intent);
            }
        } else if (ebFragment.eventType == 20648) {
            DeviceCodeData deviceCodeData = new Gson().fromJson((String) ebFragment.getData(), DeviceCodeData.class);

            LgqLogPlus.e("取消订单提交返回====="+MyByteUtil.parseObjToJsonStr(deviceCodeData));
            if(deviceCodeData != null){
                //刷新列表
                EventBus.getDefault().post(new EBFragment(2400, 1));
                destroyWebView();
                finish();
            }
        } else if (ebFragment.eventType == 20643) {
            // Events 20643, 20644 and 20645 differ only in their log text. URL-decoded JSON
            // becomes PayJavaScriptData and is handed to payOrder; if decoding throws, the raw
            // string is parsed. URLDecoder turns + into a space, so a value a+b arrives as a b.
            String payData = (String) ebFragment.getData();
            if(!AppUtils.IsNullString(payData)){
                try {
                    payData = URLDecoder.decode( payData ,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击支付返回数据：" + payData);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(payData, PayJavaScriptData.class);
                if(mPayJavaScriptData != null){
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType()
                            + "--描述：" + mPayJavaScriptData.getDescription());
                    // Must be set before payOrder, because the success, fail and cancel handlers
                    // read only this field.
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        } else if (ebFragment.eventType == 20644) {
            String payData = (String) ebFragment.getData();
            if(!AppUtils.IsNullString(payData)){
                try {
                    payData = URLDecoder.decode( payData ,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击前往支付返回数据：" + payData);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(payData, PayJavaScriptData.class);
                if(mPayJavaScriptData != null){
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType()
                            + "--描述：" + mPayJavaScriptData.getDescription());
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        } else if (ebFragment.eventType == 20645) {
            String payData = (String) ebFragment.getData();
            if(!AppUtils.IsNullString(payData)){
                try {
                    payData = URLDecoder.decode( payData ,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据：" + payData);
                PayJavaScriptData mPayJavaScriptData = new Gson().fromJson(payData, PayJavaScriptData.class);
                if(mPayJavaScriptData != null){
                    AppLog.Loge("开始下单orderId:" + mPayJavaScriptData.getOrderId() + "--支付类型:" + mPayJavaScriptData.getPayType()
                            + "--描述：" + mPayJavaScriptData.getDescription());
                    this.mPayJavaScriptData = mPayJavaScriptData;
                    payOrder(mPayJavaScriptData);
                }
            }
        }
    }

	/**
	 * 通知服务器订单的支付结果状态
	 */
	private void noticeServerIsPay(String orderId, final String payResult) {
        // Sends the order id with "true" or "false". A failure response is ignored; on success,
        // EBFragment(2400, 1) asks listeners to refresh. The fail and cancel paths both send
        // "false".
        canPressPay = true;
		CollarBiz.orderIsPayStatus(orderId,payResult, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String e) {
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
                LgqLogPlus.e("取消订单提交返回====="+MyByteUtil.parseObjToJsonStr(obj));
                //刷新列表
                EventBus.getDefault().post(new EBFragment(2400, 1));
                AppLog.Loge("APP支付状态变更成功");
            }
		});
	}

    /**
     * Set only by pay events 20643 to 20645. While it is null, the success, fail and cancel
     * handlers do nothing, so results that arrive before any pay event are dropped.
     */
    private PayJavaScriptData mPayJavaScriptData = null;

    /**
     * Reports true to the server, then opens OrderStatusActivity with PAY_SUCCESS, the order data,
     * its id and fromWay; it opens a screen rather than a dialog.
     */
    private void showSuccessDialog() {
        if(mPayJavaScriptData != null){
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "true");
            LgqLogPlus.e("去支付结果"+mPayJavaScriptData.getOrderId());
            Intent intent = new Intent(this.mContext, OrderStatusActivity.class);
            intent.putExtra("payResult", "PAY_SUCCESS");
            intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
            intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
			intent.putExtra("fromWay", QuxiaoOrderActivity.this.fromWay);
            startActivity(intent);
        }
    }

    /**
     * Same as the success path, but reports "false" and passes PAY_FAIL.
     */
    private void showFailDialog() {
        if(mPayJavaScriptData != null){
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
            Intent intent = new Intent(this.mContext, OrderStatusActivity.class);
            intent.putExtra("payResult", "PAY_FAIL");
            intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
			intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
			intent.putExtra("fromWay", QuxiaoOrderActivity.this.fromWay);
            startActivity(intent);
        }
    }

    /**
     * Reports false as a failure does, but stays on this page and shows only the pay_cancel toast.
     */
    private void showCancelDialog() {
        if(mPayJavaScriptData != null){
            noticeServerIsPay(mPayJavaScriptData.getOrderId(), "false");
            ToastView.bottomShow(this, LangComm.getString("pay_cancel"));
        }
    }

    /**
     * 去支付逻辑
     */
    private void payOrder(final PayJavaScriptData mPayJavaScriptData) {

        // Checks WeChat first. When wechatpay is requested and com.tencent.mm reports version 0,
        // taken as not installed, a warning appears and no payment is generated; every other case
        // goes to generatePayment.
        LgqLogPlus.e("去支付。啊==== " + MyByteUtil.parseObjToJsonStr(mPayJavaScriptData));
        final String payType = mPayJavaScriptData.getPayType();

        if ("wechatpay".equals(payType) && ApkUtil.GetApkVersion(this.mContext, "com.tencent.mm") == 0) {//用户手机上是否安装微信
            AppDialog.DialogClickLister btn2Lister = null;
            AppDialog.showOneButton(this.mContext, LangComm.getString("warn"), LangComm.getString("NoWechatAppToPay"), btn2Lister);
            canPressPay = true;
        } else {
            generatePayment(mPayJavaScriptData);
        }
    }

    /**
     * PayPal data from the last generatePayment response; confirmSuccess in onActivityResult shows
     * success only when this is set.
     */
    private PaypalInfoDTO paypalDto;

    /**
     * Builds the card-payment page URL from the server's DebitCardInfoDTO, whose parameter name
     * shadows the PayPal field. It opens WebViewForDebitCardActivity under request 100 with
     * one-step back enabled. A free order skips the page and reports success directly.
     */
    private void generatePaymentDebitCard(DebitCardInfoDTO paypalDto, PayJavaScriptData mPayJavaScriptData) {

        if (mPayJavaScriptData == null){
            return;
        }

        final String orderId = mPayJavaScriptData.getOrderId();
        String des = mPayJavaScriptData.getDescription();
        final String description = des;
        AppLog.Loge("订单的描述：" + description);
        final String payType = mPayJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);
        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            String accountDebit = paypalDto.getAccount();
            String terminalDebit = paypalDto.getTerminal();
            String noticeUrlDebit = paypalDto.getNoticeUrl();
            String signValueDebit = paypalDto.getSignValue();
            String backUrlDebit = paypalDto.getBackUrl();

            String backHostDebit = paypalDto.getBackHost();
            String noticeHost = paypalDto.getNoticeHost();
            Boolean openTestDebit = paypalDto.getOpenTest();

            final String debithtml = AppUtils.getGarnoDexUrlStr(mContext, orderId, paypalDto.getAmount(), paypalDto.getCurrency(),
                    description, accountDebit, terminalDebit, signValueDebit, noticeHost, backHostDebit, openTestDebit, AppUtils.getUserToken(this.mContext));

            // 地址含签名与用户令牌，只记录长度
            AppLog.Loge("获取的DebitCard支付地址长度：" + debithtml.length());
            Intent intent1 = new Intent(this, WebViewForDebitCardActivity.class);
            intent1.putExtra("title", LangComm.getString("package_service"));
            intent1.putExtra("html", debithtml);
            intent1.putExtra("canOneStepBack", true);
            intent1.putExtra("canSwipeFinish", false);
            startActivityForResult(intent1, SELECT_PIC_BY_TACK_PHOTO);
        }
    }

    /**
     * 通过H5支付
     */
    private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData mPayJavaScriptData) {
        // Opens the PayPal web page only when the payment's device code matches a device in
        // AppContext1.DeviceList; with no match, nothing opens and no result is reported. The IMEI
        // and device name come from that entry. The string paypal goes in as the fourth argument,
        // ahead of the amount and the server's currency.
        if (mPayJavaScriptData == null){
            return;
        }

        final String orderId = mPayJavaScriptData.getOrderId();
        String des = mPayJavaScriptData.getDescription();
        final String description = des;
        AppLog.Loge("订单的描述：" + description);
        final String payType = mPayJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);
        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(paypalDto.getDeviceCode(), AppContext1.DeviceList);
            if (info != null) {
                String currency = "paypal";
                String packageName = paypalDto.getPackageName();
                String deviceCode = info.getImei();
                String duetime = paypalDto.getDuetime() + "";
                String deviceName = info.getDeviceName();
                String clientId = paypalDto.getClientId();
                String payId = paypalDto.getPayId();
                Boolean openTest = paypalDto.getOpenTest();

                final String paypalhtml = AppUtils.getPayPalUrlStr(mContext, orderId, currency, paypalDto.getAmount(), paypalDto.getCurrency(),
                        description, packageName, deviceCode, duetime, deviceName, clientId, payId, openTest, AppUtils.getUserToken(this.mContext));

                // 地址含用户令牌，只记录长度
                AppLog.Loge("获取的PayPal支付地址长度：" + paypalhtml.length());
                Intent intent1 = new Intent(this, WebViewForPaypalActivity.class);
                intent1.putExtra("title", LangComm.getString("package_service"));
                intent1.putExtra("html", paypalhtml);
                intent1.putExtra("canOneStepBack", false);
                intent1.putExtra("canSwipeFinish", false);
                startActivityForResult(intent1, SELECT_PIC_BY_TACK_PHOTO);
            }
        }
    }

    /**
     * 支付逻辑
     */
    private void generatePayment(PayJavaScriptData mPayJavaScriptData) {
        // An empty order id stops here. Free orders report success at once; paid ones show
        // progress, ask the server for payment data, and dispatch on the payType in the response
        // rather than the requested one.
        String orderId = mPayJavaScriptData.getOrderId();

        if (AppUtils.IsNullString(orderId)) {
            return;
        }

        String des = mPayJavaScriptData.getDescription();

        final String description = des;
        AppLog.Loge("订单的描述：" + description);
        LgqLogPlus.e("去支付。啊==222== " + MyByteUtil.parseObjToJsonStr(mPayJavaScriptData));

        final String payType = mPayJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);
        if (mPayJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            mNoralProgressDialog.showProgress("");

            // Every path through both callbacks dismisses the progress dialog, including a
            // response with empty payData.
            CollarBiz.generatePayment(orderId, description, payType, 0L, "", AppUtils.getUserToken(this.mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String e) {
                    HttpToast.ToastDefault(QuxiaoOrderActivity.this, code, e);
                    mNoralProgressDialog.dismiss(QuxiaoOrderActivity.this);
                    canPressPay = true;
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    canPressPay = true;
                    PaymentResultDTO paymentResult = (PaymentResultDTO) obj;
                    // A null response or empty payData falls through to the dismiss below without
                    // starting any payment.
                    if (paymentResult != null && !TextUtils.isEmpty(paymentResult.getPayData())) {
                        String payType = paymentResult.getPayType();
                        if ("wechatpay".equals(payType)) {
                            // Checked again here because this branch follows the response's
                            // payType, not the one payOrder tested.
                            if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0) {//用户手机上是否安装微信
                                mNoralProgressDialog.dismiss(QuxiaoOrderActivity.this);
                                AppDialog.DialogClickLister btn2Lister = null;
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("NoWechatAppToPay"), btn2Lister);
                                canPressPay = true;
                                return;
                            } else {
                                WeiXinInfoDTO weiXinInfoDTO = new Gson().fromJson(paymentResult.getPayData(), WeiXinInfoDTO.class);
                                WeixinPay.Pay(QuxiaoOrderActivity.this, weiXinInfoDTO);
                            }
                        } else if ("alipay".equals(payType)) {
                            new Alipay(QuxiaoOrderActivity.this).Pay(paymentResult.getPayData());
                        } else if ("qianhai".equals(payType)) {
                            String qianhaiData = paymentResult.getPayData();
                        } else if ("paypal".equals(payType)) {
                            // Stored in the field so that confirmSuccess can see it; a null parse
                            // skips the payment page.
                            paypalDto = new Gson().fromJson(paymentResult.getPayData(), PaypalInfoDTO.class);
                            if (paypalDto != null) {
                                QuxiaoOrderActivity.this.generatePaymentByH5(paypalDto, mPayJavaScriptData);
                            }
                        } else if ("garnodex".equals(payType)) {
                            DebitCardInfoDTO debitPaypalDto = new Gson().fromJson(paymentResult.getPayData(), DebitCardInfoDTO.class);
                            QuxiaoOrderActivity.this.generatePaymentDebitCard(debitPaypalDto, mPayJavaScriptData);
                        }
                        mNoralProgressDialog.dismiss(QuxiaoOrderActivity.this);
                        return;
                    }
                    mNoralProgressDialog.dismiss(QuxiaoOrderActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (title.equals(LangComm.getString("xiexun_path"))) {
                LgqLogPlus.e("协寻关闭。。。");
                QuxiaoOrderActivity.this.finish();
                return true;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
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

	/**
	 * Same status mapping as PayResultReceiver (1 success, -1 cancel, 0 failure, any other value
	 * ignored), but without posting refresh_main.
	 */
	private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {
		@Override
		public void onResult(int status, String msg) {
			AppLog.Loge("钱海支付回调接口");
			if (status == 1) {
				showSuccessDialog();
			} else if (status == -1) {
				showCancelDialog();
			} else if (status == 0) {
				showFailDialog();
			}
		}
	};
}
