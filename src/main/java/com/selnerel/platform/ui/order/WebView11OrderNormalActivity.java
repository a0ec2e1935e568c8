/*
 * Loads an order or purchase web page in a WebView and turns its link clicks and EventBus messages
 * into native payment flows. Payment requests arrive as EventBus events carrying URL-encoded JSON,
 * which are parsed into PayJavaScriptData and kept in mPayJavaScriptData. They then go through
 * payOrder to generatePayment, which asks the server for payment data and, by the returned
 * payType, hands off to a payment SDK or to a separate WebView activity started for a result.
 * Results come back through PayResultReceiver or onActivityResult and end in showSuccessDialog,
 * showFailDialog or showCancelDialog, which report the outcome to the server and do nothing while
 * mPayJavaScriptData is still null. The EventBus subscription and the local receiver are
 * registered in onCreate and released in onDestroy.
 */
package com.selnerel.platform.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity's own content comes from R.layout.activity_webview, so the binding and view-model
 * hooks of WebBaseActivity are answered with null further down.
 */
public class WebView11OrderNormalActivity extends WebBaseActivity {

	public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * Request code for the PayPal and debit-card pages; those pages answer with the three result
	 * codes below, which onActivityResult compares against.
	 */
	public static final int REQUEST_PAY_WEB = 100;
	public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
	public static final int REQUEST_PAY_WEB_FAIL = 1002;
	public static final int REQUEST_PAY_WEB_CANCEL = 1003;
	
	private String TAG="==WebView11OrderNormalActivity===";

	private WebView webview;
	private ProgressBar progressBar;
	private LinearLayout ll_netWrong;
	private TextView tv_netStatus;
	/**
	 * The start URL after the version parameter is appended, kept so that a tap on the
	 * network-error panel can load it again.
	 */
	private String HtmlStr = "";
	private TextView titleTv;
	private RelativeLayout backIbtn;
	/**
	 * When true, back closes the activity at once instead of first walking back through the
	 * WebView history.
	 */
	private boolean canOneStepBack = false;
	private boolean canSwipeFinish  = true;
	private String title = "";
	/**
	 * When true, onPageFinished replaces the header text with the page's own title unless that
	 * title looks like an error page.
	 */
	private boolean showTitleByNet=false;
	private String deviceCode;
	
	public static String FROM_NORMAL="FROM_NORMAL";
	public static String FROM_BUYPACK="FROM_BUYPACK";
	public static String FROM_ACTIVITE="FROM_ACTIVITE";
	public static String FROM_BUYRECODE="FROM_BUYRECODE";
	/**
	 * Passed on to OrderStatusActivity when a payment fails.
	 */
	private String fromWay="";
	String html;
	/**
	 * True only between onResume and onPause; event 20649 is ignored while this is false.
	 */
	boolean ifrun;
	/**
	 * Consulted for every intercepted URL; if checkAndCall returns true, the URL has been handled
	 * and the WebView must not load it.
	 */
	private JavaScriptObject mJavaScriptObject = new JavaScriptObject();
	
	private LocalBroadcastManager localBroadcastManager;
	private PayResultReceiver payResultReceiver;//广播接收者
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument overload has to run before initData, because initData uses titleTv,
		// backIbtn and webview, which are looked up there.
		onCreate();
		initData();
		EventBus.getDefault().register(this);
	}
	/**
	 * Binds the views, keeps the WebView and the error panel hidden until a page finishes, and
	 * registers PayResultReceiver, which onDestroy unregisters.
	 */
	protected void onCreate() {
		setContentView(R.layout.activity_webview);
		AppLog.e("购买记录、、。。。。。");
		titleTv = (TextView) findViewById(R.id.tvTextTitle);
		backIbtn = (RelativeLayout) findViewById(R.id.btnTitleBack);
		backIbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		webview = findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ll_netWrong = (LinearLayout) findViewById(R.id.ll_netWrong);
		tv_netStatus = (TextView) findViewById(R.id.tv_netStatus);
		webview.setVisibility(View.GONE);
		ll_netWrong.setVisibility(View.GONE);
		tv_netStatus.setText(LangComm.getString("http_error_un_know"));
		ll_netWrong.setOnClickListener(reloadNetworkClickListener);

		// This is a LocalBroadcastManager registration, so only broadcasts sent through the same
		// manager in this process reach the receiver.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selnerel.platform.payresult");
		payResultReceiver = new PayResultReceiver();
		localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EBFragment fragment){
		int eventType = fragment.eventType;
		if(eventType==20657){
			String orderId= (String) fragment.data;
			mPayJavaScriptData.setOrderId(orderId);
		}
		if(eventType==2402){
			//关闭当前页面
			finish();
		}
	}
	/**
	 * Filled when the server answers with payType paypal; the PayPal confirmation in
	 * onActivityResult shows success only when this is set.
	 */
	private PaypalInfoDTO paypalDto;//paypal支付对象
	public void initData() {
		backIbtn.setVisibility(View.VISIBLE);
		// Reads the launch extras. canSwipeFinish is forced to false whatever the caller passed.
		canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
		showTitleByNet=getIntent().getBooleanExtra("showTitleByNet", false);
		canSwipeFinish = false;
		fromWay=getIntent().getStringExtra("fromWay");
		title = getIntent().getStringExtra("title");
		deviceCode = getIntent().getStringExtra("deviceCode");
		if (!TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		titleTv.setVisibility(View.VISIBLE);

		html = getIntent().getStringExtra("html");
		// The check matches version anywhere in the URL, including the path, and not only as a
		// parameter name.
		if (!html.contains("version")) {
			String s = getVerName(this).replace(".", "");
			html += (html.contains("?") ? "&" : "?") + "version=" + s;
		}
		HtmlStr = html;
		AppLog.e("加载网页地址：" + HtmlStr);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings settings = webview.getSettings();
		//設置 Webview 的 Mixed Content
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		settings.setDatabaseEnabled(true);
		// The private database directory is used only as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// Network images stay blocked until MyWebChromeClient.onProgressChanged reports 100 and
		// lifts the block.
		settings.setBlockNetworkImage(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(html)) {
					Log.e(TAG, html);
					AppLog.e("html==== " + html);
					webview.loadUrl(html);
				} else {
					finish();
				}
			}
		});

		webview.setWebViewClient(new android.webkit.WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String decodeUrl = null;
				try {
					decodeUrl = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AppLog.e("跳转URL==== " + (decodeUrl == null ? url : decodeUrl));
				// The appended version only affects the checks below and the .apk intent; a false
				// return lets the WebView load the request as it arrived.
				if (!url.contains("version")) {
					String s = getVerName(WebView11OrderNormalActivity.this).replace(".", "");
					url += (url.contains("?") ? "&" : "?") + "version=" + s;
				}
				// Posts an event of type 20648 with data 1, then closes this page, so the
				// cancelled order returns to whatever screen opened it.
				if (url.contains("cancelorderreturn") ) {
				    EventBus.getDefault().post(new EBFragment(20648,1));
					finish();
					return true;
				}
                /*1、订单列表页面拦截*/
				if (url.contains("orderlish.html") ) {
                    return true;
                }
                /*2、JS交互*/
                if (mJavaScriptObject != null && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                }
				/*未通过 JS交互检测，一般是正常网页，则直接跳转正常网页*/
				if (url.startsWith("http://") || url.startsWith("https://")) {//正常网页直接处理
					if (url.contains("selnerel/html/showQrcode.html")) {
						AppLog.Loge("展示好友个人二维码url拦截成功");
					} else {
						if (url.endsWith(".apk")) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					AppLog.Loge("特殊处理的：" + url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
				String title = view.getTitle();
				AppLog.e("获取到的标题为："+WebView11OrderNormalActivity.this.title);
				if (showTitleByNet) {
					AppLog.e("获取到的标题为："+title);
					if(TextUtils.isEmpty(title)||view.getUrl().contains(title)||title.contains("404")||title.contains("500")||title.contains("Error")){
						titleTv.setText(WebView11OrderNormalActivity.this.title);
					}else{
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
				// For these three connection failures, the failed page is replaced by a blank one
				// and the retry panel is shown. Other error codes leave the page as it is.
				if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
					// 网络错误类型：-2 域名解析失败；-6 连接服务器失败；-8 连接超时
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
		// Handles back while the WebView has focus and consumes the key; onKeyDown covers back
		// when the key reaches the activity.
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

    /**
     * Returns the manifest version name, or an empty string if the package lookup fails, in which
     * case the appended parameter reads version= with no value.
     */
    public static String getVerName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyWebView sets webview to null, which is why the WebView callbacks and lifecycle
		// methods check it before use.
		EventBus.getDefault().unregister(this);
		destroyWebView();
		localBroadcastManager.unregisterReceiver(payResultReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not only on this one,
        // so the pair must stay balanced with onPause.
        ifrun = true;
		if(null!=webview){
			webview.resumeTimers();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        ifrun = false;
        if(null!=webview){
			webview.pauseTimers();
		}
	}

	/**
	 * Goes back in the page history only while the WebView is visible. It is hidden during loads
	 * and after network errors, and back closes the activity in those states. Both closing paths
	 * report RESULT_CANCELED to the caller.
	 */
	public void onBackClick() {
		if (canOneStepBack) {
			destroyWebView();
			setResult(RESULT_CANCELED);
			finish();
		} else {
			if (webview != null && webview.canGoBack()&& webview.getVisibility() != View.GONE) {
				webview.goBack();
			} else {
				destroyWebView();
                setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	/**
	 * Releases the WebView in a fixed order: clear state, load a blank page, pause, destroy, then
	 * drop the reference. The null check makes a second call, such as from onDestroy after
	 * onBackClick, do nothing.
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
	 * A linear search of the device list currently held by getDeviceVm().getHomeData(). It returns
	 * null when that list is null or empty or no entry matches; a null deviceCode never matches.
	 */
	private HomeDevice getHomeDevice(String deviceCode) {
		List<HomeDevice> homeDevices = getDeviceVm().getHomeData().getValue();
		HomeDevice homeDevice = null;
		if (null != homeDevices && homeDevices.size() > 0) {
			for (int i = 0; i < homeDevices.size(); i++) {
				HomeDevice homeDeviceTemp = homeDevices.get(i);
				if (homeDeviceTemp.getDeviceCode().equals(deviceCode)) {
					homeDevice = homeDeviceTemp;
					break;
				}
			}
		}
		return homeDevice;
	}

	/**
     * 监听EventBus数据
     * @param fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment fragment){
        // Both branches below end the page: 1288 closes it, while 1289 and 20641 are ignored on
        // purpose.
        int eventType = fragment.eventType;
        if(eventType == 1288){
            //关闭当前页面
            finish();
        }else if(eventType == 1289 || eventType== 20641){
             // 不处理
        }else if(eventType== 20647){
            // finish does not stop this method, so the new instance still starts. It opens the
            // purchase-record URL for the matching device with the page title shown and fromWay
            // FROM_BUYRECODE.
            AppLog.Loge("退款申请提交返回");
            String response = (String) fragment.getData();
            DeviceCodeData deviceCodeDto = new Gson().fromJson(response, DeviceCodeData.class);
            if (null != deviceCodeDto) {
                destroyWebView();
                finish();
                HomeDevice homeDevice = getHomeDevice(deviceCodeDto.getDeviceCode());
                Intent intent = new Intent(WebView11OrderNormalActivity.this, WebView11OrderNormalActivity.class);
                intent.putExtra("title", LangComm.getString("lang_key_585"));
                String userToken = DataUtils.getInstance(WebView11OrderNormalActivity.this).getUserToke();
                String url = AppUtils.getPurchaseRecordUrlStr(WebView11OrderNormalActivity.this, homeDevice, userToken);
                intent.putExtra("showTitleByNet", true);
                intent.putExtra("html", url);
                intent.putExtra("fromWay", FROM_BUYRECODE);
                startActivity(intent);
            }
        }else if(eventType== 20648){
            AppLog.e("lgq取消订单提交返回");
            // Closes the page only when the payload parses to a non-null DeviceCodeData.
            String response = (String) fragment.getData();
            DeviceCodeData deviceCodeDto = new Gson().fromJson(response, DeviceCodeData.class);
            if (null != deviceCodeDto) {
                finish();
            }
        }else if(eventType== 20643){
            // Events 20643, 20644 and 20645 are handled the same way. The string is URL-decoded,
            // kept undecoded if decoding throws, parsed into PayJavaScriptData, remembered as the
            // current payment and then sent to payOrder.
            String payInfoStr= (String) fragment.getData();
            if(!TextUtils.isEmpty(payInfoStr)){
                try {
                    payInfoStr = URLDecoder.decode(payInfoStr, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击支付返回数据："+payInfoStr);
                PayJavaScriptData bean = new Gson().fromJson(payInfoStr, PayJavaScriptData.class);
                if (bean!=null){
                    AppLog.Loge("开始下单orderId:" + bean.getOrderId() + "--支付类型:" + bean.getPayType() + "--描述：" + bean.getDescription());
                    mPayJavaScriptData = bean;
                    payOrder(bean);
                }
            }    
        }else if(eventType== 20644){
            String payInfoStr= (String) fragment.getData();
            if(!TextUtils.isEmpty(payInfoStr)){
                try {
                    payInfoStr = URLDecoder.decode(payInfoStr, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击前往支付返回数据："+payInfoStr);
                PayJavaScriptData bean = new Gson().fromJson(payInfoStr, PayJavaScriptData.class);
                if (bean!=null){
                    AppLog.Loge("开始下单orderId:" + bean.getOrderId() + "--支付类型:" + bean.getPayType() + "--描述：" + bean.getDescription());
                    mPayJavaScriptData = bean;
                    payOrder(bean);
                }
            }
            
        }else if(eventType== 20645){
            String payInfoStr= (String) fragment.getData();
            if(!TextUtils.isEmpty(payInfoStr)){
                try {
                    payInfoStr = URLDecoder.decode(payInfoStr, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.Loge("监听点击升级支付返回数据："+payInfoStr);
                PayJavaScriptData bean = new Gson().fromJson(payInfoStr, PayJavaScriptData.class);
                if (bean!=null){
                    AppLog.Loge("开始下单orderId:" + bean.getOrderId() + "--支付类型:" + bean.getPayType() + "--描述：" + bean.getDescription());
                    mPayJavaScriptData = bean;
                    payOrder(bean);
                }
            }
        }else if(eventType== 20649){
            // Acts only while this activity is in the foreground. The parsed bean's device code
            // and the bean itself are passed to WeizhifuActivity.
            if(ifrun){
                String payInfoStr= (String) fragment.getData();
                if(!TextUtils.isEmpty(payInfoStr)){
                    try {
                        payInfoStr = URLDecoder.decode(payInfoStr, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLog.Loge("监听点击升级支付返回数据："+payInfoStr);
                    WeizhifuBean bean = new Gson().fromJson(payInfoStr, WeizhifuBean.class);
                    Intent m = new Intent(WebView11OrderNormalActivity.this, WeizhifuActivity.class);
                    m.putExtra("code",bean.deviceCode);
                    m.putExtra("mBindCheck",bean);
                    startActivity(m);
                }
            }
        }
    }
                
    /**
     * The payment being processed. Every result handler reads its order id, and it is replaced by
     * each new payment event or by event 20657.
     */
    private PayJavaScriptData mPayJavaScriptData = null;

	/*通知支付结果*/
	private void noticeServerIsPay(String orderId, String isPay) {
		// Sends isPay as the string true or false for the order. A failed request is ignored, so
		// the page is not told about it.
		canPressPay=true;
		RequestParameter mRequestParameter = new RequestParameter();
        mRequestParameter.addParam("orderId", orderId);
        mRequestParameter.addParam("isPay", isPay);
        mRequestParameter.setUrl(HttpApi.INSTANCE.getC_ORDER_IS_PAY());
        HttpClient.getInstance().postData(mRequestParameter, new OkHttpCallBck<Object>(new TypeToken<BaseBean<Object>>() {
        }.getType()) {
			@Override
			public void onSuccess(Object o) {
                AppLog.Loge("APP支付状态变更成功");
			}
			@Override
			public void onFail(int errorCode, String errorInfo) {}
		});
	}

	View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides both the WebView and the error panel before reloading; onPageFinished or
			// progress 100 makes the WebView visible again.
			if (!TextUtils.isEmpty(HtmlStr)) {
				webview.setVisibility(View.GONE);
				ll_netWrong.setVisibility(View.GONE);
				AppLog.Loge("重加载网页地址：" + HtmlStr);
				webview.loadUrl(HtmlStr);
			}
		}
	};
	private boolean canPressPay = true;//是否能够点击支付
	private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {
		@Override
		public void onResult(int iResut, String strResult) {
			AppLog.Loge("钱海支付回调接口");
			if (iResut == 1) {//支付成功
				showSuccessDialog();
			} else if (iResut == -1) {//取消交易
				showCancelDialog();
			} else if (iResut == 0) {//支付失败
				showFailDialog();
			}
		}
	};

	class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				// getInt returns 0 when payStatus is missing, so such a broadcast is handled as a
				// failure. Only success also posts the refresh_main string event.
				int payStatus = bundle.getInt("payStatus");
				if (payStatus == 1) {//支付成功
					EventBus.getDefault().post("refresh_main");
					showSuccessDialog();
				} else if (payStatus == -1) {//取消交易
					showCancelDialog();
				} else if (payStatus == 0) {//支付失败
					showFailDialog();
				}
			}
		}
	}

	/**
	 * Shows no dialog. It reports a paid order and loads the order list page with the user token
	 * in place of the current page.
	 */
	private void showSuccessDialog() {
		if(mPayJavaScriptData!=null){
			noticeServerIsPay(mPayJavaScriptData.getOrderId(),"true");
			AppLog.e("去支付结果" + mPayJavaScriptData.getOrderId());
			String html = HttpApi.H5_SERVER+ "/activity202211/orderlish.html"+"?token=" + DataUtils.getInstance(WebView11OrderNormalActivity.this).getUserToke();
			webview.loadUrl(html);
		}
	}

	/**
	 * Reports an unpaid order and opens OrderStatusActivity with PAY_FAIL, the payment data, the
	 * order id and fromWay.
	 */
	private void showFailDialog() {
		if (mPayJavaScriptData != null) {
			noticeServerIsPay(mPayJavaScriptData.getOrderId(),"false");
			Intent intent = new Intent(WebView11OrderNormalActivity.this, OrderStatusActivity.class);
			intent.putExtra("payResult", "PAY_FAIL");
			intent.putExtra("mPayJavaScriptData", mPayJavaScriptData);
			intent.putExtra("orderID", mPayJavaScriptData.getOrderId());
			intent.putExtra("fromWay", fromWay);
			startActivity(intent);
		}
	}

	private void showCancelDialog() {
		// Reports an unpaid order and shows only a toast, leaving the current page in place.
		if(mPayJavaScriptData!=null) {
			noticeServerIsPay(mPayJavaScriptData.getOrderId(),"false");
			ToastView.bottomShow(WebView11OrderNormalActivity.this, LangComm.getString("lang_key_969"));
		}
	}

	/**
	 * Checks this before the server call, so that a WeChat Pay request on a device where
	 * GetApkVersion returns 0 for that package ends with a dialog and no order request.
	 * generatePayment repeats the check because the server decides the final payType.
	 */
	private void payOrder(PayJavaScriptData bean) {
		// 检查本地是否安装微信
		if ("wechatpay".equals(bean.getPayType())) {
			if(AppUtils.GetApkVersion(this,"com.tencent.mm")==0){
				MyDialog.INSTANCE.showOneButton(this, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
				canPressPay = true;
				return;
			}
		}
		generatePayment(bean);
	}

	private void generatePaymentDebitCard(DebitCardInfoDTO debitCardDto,PayJavaScriptData bean) {
		if(bean==null){
			return;
		}
		String orderId = bean.getOrderId();
		String description = bean.getDescription();
		AppLog.Loge("订单的描述：" + description);
		AppLog.Loge("支付类型：" + bean.getPayType());
		boolean free = bean.isFree();
		// Orders marked free skip the payment page and go straight to the success path.
		if (free) {//0元支付直接绑定设备
			AppLog.Loge("如果支付金额为零，走模拟绑定流程");
			showSuccessDialog();
		} else {
			canPressPay = true;
			String account = debitCardDto.getAccount();
			String productName = debitCardDto.getTerminal();
			debitCardDto.getNoticeUrl();
			String signValue = debitCardDto.getSignValue();
			debitCardDto.getBackUrl();
			// The host fields, not the URL fields, are what get passed on as callUrl and backUrl.
			String backUrl = debitCardDto.getBackHost();
			String callUrl = debitCardDto.getNoticeHost();
			Boolean isTest = debitCardDto.getOpenTest();
			String token = DataUtils.getInstance(WebView11OrderNormalActivity.this).getUserToke();
			String garnoDexUrlStr = AppUtils.getGarnoDexUrlStr(WebView11OrderNormalActivity.this,
					orderId, debitCardDto.getAmount(), debitCardDto.getCurrency(),
					description, account, productName, signValue, callUrl, backUrl,
					isTest, token);
			AppLog.Loge("获取的DebitCard支付地址为：" + garnoDexUrlStr + "---长度：" + garnoDexUrlStr.length());
			Intent intent = new Intent(WebView11OrderNormalActivity.this, WebViewForDebitCardActivity.class);
			intent.putExtra("title", LangComm.getString("lang_key_387"));
			intent.putExtra("html", garnoDexUrlStr);
			// canOneStepBack true lets one back press leave the card page, which then answers this
			// activity through onActivityResult.
			intent.putExtra("canOneStepBack", true);
			intent.putExtra("canSwipeFinish", false);
			startActivityForResult(intent, REQUEST_PAY_WEB);
		}
	}

	private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData bean) {
		if(bean==null){
			return;
		}
		String orderId = bean.getOrderId();
		String description = bean.getDescription();
		AppLog.Loge("订单的描述：" + description);
		AppLog.Loge("支付类型：" + bean.getPayType());
		boolean free = bean.isFree();
		if (free) {//0元支付直接绑定设备
			AppLog.Loge("如果支付金额为零，走模拟绑定流程");
			showSuccessDialog();
		} else {
			canPressPay = true;
			// The device code from the payment data wins, and the one from the intent is the
			// fallback. If no device in the home list matches, nothing opens and no message is
			// shown.
			String deviceCode = paypalDto.getDeviceCode();
			if (TextUtils.isEmpty(deviceCode)) {
				deviceCode = this.deviceCode;
			}
			HomeDevice homeDevice = getHomeDevice(deviceCode);
			if (null != homeDevice) {
				String productName = paypalDto.getPackageName();
				String deviceImei = homeDevice.getImei();
				String duetime_pack = paypalDto.getDuetime()+"";

				String deviceClientId = homeDevice.getDeviceName();


				String clientId = paypalDto.getClientId();
				String secret = paypalDto.getPayId();
				Boolean isTest = paypalDto.getOpenTest();
				String token = DataUtils.getInstance(WebView11OrderNormalActivity.this).getUserToke();
				// The URL carries the order, the amount and currency, the package name, the device
				// IMEI and name, the duetime value and the client id and payId from the payment
				// data.
				String payPalUrlStr = AppUtils.getPayPalUrlStr(WebView11OrderNormalActivity.this, orderId, "paypal", paypalDto.getAmount(), paypalDto.getCurrency()
						, description, productName, deviceImei, duetime_pack, deviceClientId, clientId, secret, isTest, token);

				AppLog.Loge("获取的PayPal支付地址为：" + payPalUrlStr + "---长度：" + payPalUrlStr.length());
				Intent intent = new Intent(WebView11OrderNormalActivity.this, WebViewForPaypalActivity.class);
				intent.putExtra("title", LangComm.getString("lang_key_387"));
				intent.putExtra("html", payPalUrlStr);
				intent.putExtra("canOneStepBack", false);
				intent.putExtra("canSwipeFinish", false);
				startActivityForResult(intent, REQUEST_PAY_WEB);
			}

		}
	}

	/* description：生成支付订单 */
	private void generatePayment(PayJavaScriptData bean) {
		// An empty order id ends the request silently. A free order reports success without asking
		// the server.
		String orderCode = bean.getOrderId();
		if (TextUtils.isEmpty(orderCode)) {
			return;
		}
		String description = bean.getDescription();
		AppLog.Loge("订单的描述：" + description);
		String payType = bean.getPayType();
		AppLog.Loge("支付类型：" + payType);
		boolean free = bean.isFree();
		if (free) {//0元支付直接绑定设备
			AppLog.Loge("如果支付金额为零，走模拟绑定流程");
			showSuccessDialog();
		} else {
			AppLog.Loge("如果支付金额不为零，走真实绑定流程");

			// Each exit path of the callback below dismisses this progress dialog, including a
			// reply with no pay data.
			mProgressDialog.showProgress("");

			RequestParameter mRequestParameter = new RequestParameter();
			mRequestParameter.addParam("orderCode", orderCode);
			mRequestParameter.addParam("description", description);
			mRequestParameter.addParam("payType", payType);
			mRequestParameter.setUrl(HttpApi.INSTANCE.getC_GENERATE_PAYMENT());
			HttpClient.getInstance().postData(mRequestParameter, new OkHttpCallBck<PaymentResultDTO>(new TypeToken<BaseBean<PaymentResultDTO>>() {
			}.getType()) {

				@Override
				public void onFail(int errorCode, String errorInfo) {
					ToastView.ToastDefault(WebView11OrderNormalActivity.this,errorCode, errorInfo);
					mProgressDialog.dismiss(WebView11OrderNormalActivity.this);
					canPressPay = true;
				}

				@Override
				public void onSuccess(PaymentResultDTO paymentResultDTO) {
					canPressPay = true;
					if (paymentResultDTO == null || TextUtils.isEmpty(paymentResultDTO.getPayData())) {
						mProgressDialog.dismiss(WebView11OrderNormalActivity.this);
						return;
					}
					// Dispatches on the payType the server returned, which can differ from the
					// requested one. qianhai and any unknown type do nothing beyond closing the
					// progress dialog.
					String payType = paymentResultDTO.getPayType();
					if ("wechatpay".equals(payType)) {

						if (AppUtils.GetApkVersion(WebView11OrderNormalActivity.this, "com.tencent.mm") == 0) {
							mProgressDialog.dismiss(WebView11OrderNormalActivity.this);
							MyDialog.INSTANCE.showOneButton(WebView11OrderNormalActivity.this, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
							canPressPay = true;
							return;
						}
						// WeChat Pay data is a JSON object, while Alipay receives the raw payData
						// string.
						WeiXinInfoDTO weiXinInfoDTO = new Gson().fromJson(paymentResultDTO.getPayData(), WeiXinInfoDTO.class);
						WeixinPay.Pay(WebView11OrderNormalActivity.this, weiXinInfoDTO);
					} else if ("alipay".equals(payType)) {
						new Alipay(WebView11OrderNormalActivity.this).Pay(paymentResultDTO.getPayData());
					} else if ("qianhai".equals(payType)) {

					} else if ("paypal".equals(payType)) {
						paypalDto = new Gson().fromJson(paymentResultDTO.getPayData(), PaypalInfoDTO.class);
						if (null != paypalDto) {
							generatePaymentByH5(paypalDto, bean);
						}
					} else if ("garnodex".equals(payType)) {
						DebitCardInfoDTO debitCardDto = new Gson().fromJson(paymentResultDTO.getPayData(),
								DebitCardInfoDTO.class);
						generatePaymentDebitCard(debitCardDto, bean);
					}
					mProgressDialog.dismiss(WebView11OrderNormalActivity.this);
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only the three web-payment result codes are acted on here; any other result code for
		// this request is ignored.
		if (requestCode == REQUEST_PAY_WEB) {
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

		// Every result, whatever its request code, is also passed to PayPalHelper, whose callbacks
		// lead to the same success, failure and cancel handlers.
		PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, mIntent, new PayPalHelper.DoResult() {
			@Override
			public void confirmSuccess(String paymentID) {
				AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentID);
				try {
					// Success is shown only if this activity received PayPal payment data earlier.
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
		// In portrait, back runs onBackClick. In landscape, the first back press only switches to
		// portrait and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT){
				onBackClick();
				return false;
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public ViewBinding getViewBinding(LayoutInflater layoutInflater) {
		return null;
	}

	@Override
	public BaseViewModel getViewModel() {
		return null;
	}

	class MyWebChromeClient extends WebChromeClient {
		//设置网页加载的进度条
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Ignores blank and empty URLs. At 100 it shows the WebView and lifts the image block
			// set in initData; below 100 it shows and updates the progress bar.
			String url = view.getUrl();
			if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
				if (newProgress == 100) {
					if (webview != null) {
						webview.setVisibility(View.VISIBLE);
						webview.getSettings().setBlockNetworkImage(false);
					}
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
		public void onGeolocationPermissionsShowPrompt(String origin,
													   final GeolocationPermissions.Callback callback) {
			// The user's answer is passed on for this origin with retain set to false, so the
			// prompt appears again on the next request.
			MyDialog.INSTANCE.showTwoButton(WebView11OrderNormalActivity.this, origin,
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
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Alerts are logged and confirmed at once without any UI; returning true tells the
			// WebView that the alert was handled.
			AppLog.Loge("onJsAlert---弹窗拦截 url:"+url+"message:"+message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AppLog.Loge("onJsConfirm---弹窗拦截 url:"+url+"message:"+message);
			// Each JsResult must be confirmed or cancelled once, and the dialog callback does
			// exactly one of the two.
			MyDialog.INSTANCE.showTwoButton(WebView11OrderNormalActivity.this, message,
					LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
						@Override
						public Unit invoke(Boolean sure) {
							if (sure) {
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
			// onReceivedHttpError exists only from API 23, so older devices treat titles
			// containing 404, 500 or Error as a failed load and show the retry panel.
			int sysVer = Build.VERSION.SDK_INT;
			if (sysVer < 23) {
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

		//for android < 3.0
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
		}

		//for android 4.1-5.0
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
		}

		//for android 5.0+
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			return true;
		}
	}

}
