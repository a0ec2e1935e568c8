/*
 * Runs the app's launch screen. It picks the server base URL, refreshes saved server settings, and
 * may show a privacy notice in a WebView before startup continues. Startup then goes from
 * iniAppByGetPermission to loadLangAndLogin, then to User2LoginBiz for a token refresh, then to
 * showLogin and checkNeedSplashGuide, waiting 300 ms and then 500 or 200 ms on the way. From there
 * it either opens the guide screen or, through gotoNextLogin, shows a full-screen ad with a
 * countdown before goNext routes to the gesture lock, the main screen or the login screen. The two
 * handlers and the countdown value are the shared state, and onDestroy clears both handlers.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.AdvertComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.AdvertBean;
import com.selnerel.platform.bean.CheckNeedSplashBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.gif.GifUtil;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.activity.LockActivity;
import com.selnerel.platform.mine.DataCleanManager;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.bean.InitSysUrlBean;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.F01ImageRecodeUtils;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class SplashScreenActivity extends BaseFatherActivity {

	/**
	 * Delay in milliseconds before checkNeedSplashGuide on the first showLogin in the process;
	 * every later showLogin waits 200 ms instead.
	 */
	private static final int SPLASH_DISPLAY_TIME = 500;

	private static final int REQUEST_CODE = 0;
	/**
	 * Carries showLogin's delayed step. onDestroy removes its callbacks and sets it to null, and
	 * showLogin returns at once when it is null, so that step cannot open a screen after the
	 * activity is destroyed.
	 */
	private mHandler handler;
	/**
	 * Static, so it outlives this instance: only the first splash in a process waits
	 * SPLASH_DISPLAY_TIME, and a splash opened again in the same process waits 200 ms.
	 */
	private static boolean isFirstLaunch = true;

	private View view_noticePrivate;
	private TextView tv_noticePrivate;
	private WebView webview;
	private TextView tv_refuse;
	private TextView tv_argee;

	/**
	 * Created fresh by onCreateHeart for each ad countdown and set to null wherever the countdown
	 * is stopped, so null here means no countdown is running.
	 */
	private Handler handlerTime;

	/**
	 * Set in onCreate and read again by myNetBack.onFail, so both choose the same default base URL
	 * from Constant.getBaseUrl.
	 */
	boolean isChina = false;

	/**
	 * Refusing does not quit at once. It opens a confirm dialog whose first button finishes this
	 * screen and exits the app; the second button has a null listener, so the notice stays up for
	 * another choice.
	 */
	View.OnClickListener refuseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppDialog.showPrivateButton(mContext, LangComm.getString("Private_notice_content"),
					LangComm.getString("Private_notice_no"), LangComm.getString("Private_notice_yes"),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppLog.Loge("点击暂不，退出app");
							SplashScreenActivity.this.finish();
							ExitAppUtils.getInstance().exit();
						}
					}, null);
		}
	};
	/**
	 * Posts the same event and stores the same "tyl" value as the onCreate path that skips the
	 * notice, so both paths leave equal state. Saving the selection makes later launches skip the
	 * notice before startup continues.
	 */
	View.OnClickListener argeeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new EBFragment(257, 0));
			SharedPreUtil.putString("tyl", "ok");
			view_noticePrivate.setVisibility(View.GONE);
			MessageUtils.saveFirstAppPrivateSelect(mContext, true);
			iniAppByGetPermission();
		}
	};

	private GifImageView iv_screenAd;
	private android.widget.TextView tv_screenSkin;
	private android.view.View view_screenAd;
	private pl.droidsonroids.gif.GifImageView gif_appSplash;
	private android.widget.ImageView iv_screenClick;
	View.OnClickListener screenSkinClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击跳过");
			goNext();
		}
	};
	/**
	 * The countdown is stopped first, so the splash no longer advances by itself; after the ad
	 * page closes, only the skip text moves on. If the ad has no active URL the countdown is still
	 * stopped and nothing opens.
	 */
	NoDoubleClickListener screenClickClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			//停止定时器======
			if (handlerTime != null) {
				handlerTime.removeCallbacks(heartRunnable);
				handlerTime = null;
			}
			AppLog.Loge("点击广告界面");
			// Fetched again at tap time rather than kept from gotoNextLogin; a null result opens
			// nothing.
			AdvertBean advertBean = AdvertComm.getScreenAdvert(mContext);
			if (advertBean != null) {
				if (!AppUtils.IsNullString(advertBean.getActiveUrl())) {
					Intent intent = new Intent(mContext, WebViewForAdvertActivity.class);
					intent.putExtra("mediaId", advertBean.getId());
					intent.putExtra("mediaType", "screen");
					intent.putExtra("sharePicUrl", advertBean.getSharePictureUrl());
					intent.putExtra("html", advertBean.getActiveUrl());
					intent.putExtra("title", AppUtils.getAppName(mContext));
					intent.putExtra("showTitleByNet", true);
					intent.putExtra("canOneStepBack", true);
					intent.putExtra("canSwipeFinish", false);
					mContext.startActivity(intent);

				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		SharedPreUtil.putInt(mContext, "ssxx", 1);
		//解析唤醒链接，并存储字段
		Intent intent = getIntent();
		// Data of the launching link, if any. getQueryParameter gives null when "dognesscode" is
		// missing, and that value is logged and stored as is.
		Uri uri = intent.getData();
		if (uri != null) {
			xiexunss = uri.getQueryParameter("dognesscode");
			LgqLogPlus.d("浏览器返回==== " + xiexunss);
			SharedPreUtil.putString("liulanqidp", xiexunss);

		}

		if (handler == null) {
			handler = new mHandler(this);
		}

		setContentView(R.layout.splash);

		setCanSwipeFinish(false);
		// From API 21 the layout extends under the status and navigation bars, which are made
		// transparent so the splash fills the screen.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		AppLog.Loge("获取手机的时区为：" + AppUtils.getTzSec());

		String mApkName = getString(R.string.appSelnerelName) + "   " + AppContext1.mAppVer;
		// The version label shows only on the "ceshi" and "production" channels, with the channel
		// name appended; on any other channel it is hidden.
		if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
			AppLog.Loge("App闪屏页text显示");
			mApkName = mApkName + "    test_81\n " + ManifestUtil.getChannel(mContext);
			((TextView) findViewById(R.id.ver)).setText(mApkName);
			((TextView) findViewById(R.id.ver)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.ver)).setVisibility(View.GONE);
		}

		UserSharedPre.putString(this, "APP_VERSION_CODE", AppUtils.getVersionCode(mContext) + "");

		gif_appSplash = (pl.droidsonroids.gif.GifImageView) getView(R.id.gif_appSplash);

		AppLog.Loge("当前系统的主题，" + (AppUtils.getDarkModeStatus(mContext) ? "深色模式" : "不是深色模式"));
		AppLog.Loge("当前系统，" + (AppUtils.isSupportNavBar(mContext) ? "支持虚拟导航栏" : "不支持虚拟导航栏"));

		/**
		 * 清理缓存内容
		 */
		DataCleanManager.autoCacheDataClean(mContext);
		/**
		 * 判断当前获取到的语言和国别
		 */
		Locale loc = Locale.getDefault();
		// Example: language "zh" with device country "CN" lowercases to "cn" and gives true; "zh"
		// with "TW", or "en" with "CN", gives false.
		if ("zh".equals(AppUtils.getAppCurLang(mContext)) && "cn".equals(loc.getCountry().toLowerCase())) {
			isChina = true;
		} else {
			isChina = false;
		}
		// A logged-in user with a non-empty saved test URL keeps that URL; every other case uses
		// the default for isChina. myNetBack can later reset it to the default.
		if (AppUtils.IsLogin(mContext)) {
			if (!AppUtils.IsNullString(TestAppUtils.getNetBaseUrl(mContext))) {
				Constant.NET_BASE_URL = TestAppUtils.getNetBaseUrl(mContext);
			} else {
				Constant.NET_BASE_URL = Constant.getBaseUrl(isChina);
			}
		} else {
			Constant.NET_BASE_URL = Constant.getBaseUrl(isChina);
		}

		AdvertComm.loadAllShowAd(mContext, false);
		view_screenAd = getView(R.id.view_screenAd);
		iv_screenAd = (GifImageView) getView(R.id.iv_screenAd);
		tv_screenSkin = (android.widget.TextView) getView(R.id.tv_screenSkin);
		iv_screenClick = (ImageView) getView(R.id.iv_screenClick);
		// Kept invisible until gotoNextLogin decides whether the ad is shown and fades it in.
		view_screenAd.setVisibility(View.INVISIBLE);
		tv_screenSkin.setOnClickListener(screenSkinClickListener);
		iv_screenClick.setOnClickListener(screenClickClickListener);
		// The empty listener makes the ad layer clickable, so taps on blank parts of it stop there
		// instead of reaching views below; the picture and skip text keep their own listeners.
		view_screenAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		/**
		 * 加载二级页面图片====
		 */
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// runOnUiThread called from onCreate runs this at once on the UI thread. It
				// preloads the ad picture into the hidden view so it is ready when gotoNextLogin
				// fades it in, preferring the cached "screenAd" file over the URL.
				AdvertBean advertBean = AdvertComm.getScreenAdvert(mContext);
				if (advertBean != null) {
					AppLog.Loge("获取的地址为：" + advertBean.getPictureUrl());
					view_screenAd.setVisibility(View.INVISIBLE);

					File file = BitmpUtils.getPicFile("screenAd");
					if (file != null && file.exists()) {
						AppLog.Loge("通过文件展示图片，" + file.getAbsolutePath());
						GlideUtils.setImageByFile(mContext, file, iv_screenAd, R.drawable.corners_white);
					} else {
						GifUtil.loadImage(mContext, iv_screenAd, advertBean.getPictureUrl(), R.drawable.corners_white);
					}
				}
			}
		});

		// Only with a saved token: server settings are fetched with auth, and the outcome goes to
		// myNetBack, which may replace NET_BASE_URL.
		if (!AppUtils.IsNullString(AppUtils.getUserToken(mContext))) {
			User2Biz.InitSysUrlByAuth(mContext, myNetBack);
		}

		// Runs on every launch, before and independent of the privacy branch below.
		initAppInfo();
		// The notice appears only when the language is "zh", the channel is not "google" and no
		// selection is saved. A saved selection goes straight on. Any other language or channel
		// counts as agreed and proceeds.
		if ("zh".equals(AppUtils.getAppCurLang(mContext)) && !ManifestUtil.getChannel(mContext).equals("google")) {
			if (!MessageUtils.getFirstAppPrivateSelect(mContext)) {
				firstStartApp();
			} else {
				iniAppByGetPermission();
			}
		} else {
			SharedPreUtil.putString("tyl", "ok");
			EventBus.getDefault().post(new EBFragment(257, 0));
			iniAppByGetPermission();
		}

	}

	/**
	 * Reached only from firstStartApp after H5_SERVER is set, because the notice page URL depends
	 * on it.
	 */
	private void initPrivateDialog() {
		view_noticePrivate = getView(R.id.view_noticePrivate);
		tv_noticePrivate = (TextView) getView(R.id.tv_noticePrivate);
		webview = (WebView) getView(R.id.webview);
		tv_refuse = (TextView) getView(R.id.tv_refuse);
		tv_argee = (TextView) getView(R.id.tv_argee);
		view_noticePrivate.setVisibility(View.VISIBLE);
		tv_noticePrivate.setText(LangComm.getString("Private_title"));
		tv_refuse.setText(LangComm.getString("Private_refuse"));
		tv_argee.setText(LangComm.getString("Private_agree"));

		/**
		 * 把整个界面全部设置不可以点击
		 */
		view_noticePrivate.setOnClickListener(null);
		// The overlay got a null listener, which still marks it clickable, so taps on it are
		// consumed and only the two text buttons act.
		tv_refuse.setOnClickListener(refuseClickListener);
		tv_argee.setOnClickListener(argeeClickListener);
		/**
		 * 加载网页
		 */

		initWebView();
	}

	private void initWebView() {
		// An empty URL makes the Runnable below finish this splash instead of loading anything.
		final String HtmlStr = AppUtils.getHomeReminderTipsUrlStr(mContext);
		LgqLogPlus.e("首页加载网页地址：" + HtmlStr);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings settings = webview.getSettings();
		// 让WebView能够执行javaScript
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setJavaScriptEnabled(true);
		//让JS可以自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Network images stay blocked until onPageFinished lifts the block, so page text appears
		// before its pictures.
		settings.setBlockNetworkImage(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		//启用webview内部数据库。
		settings.setDatabaseEnabled(true);
		//启用地理定位
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		//开启DomStorage缓存
		settings.setDomStorageEnabled(true);

		//设置定位的数据库路径
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);

		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());


		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setBlockNetworkImage(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDisplayZoomControls(false);
		setZoomControlGone(webview);//不显示缩放控件
		if (Build.VERSION.SDK_INT >= 19) {
			webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
		settings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity mDensityType = WebSettings.ZoomDensity.MEDIUM;
		// Density buckets map to zoom: 120 dpi to CLOSE, 160 to MEDIUM, 240 to FAR; any other
		// density, such as 320 or 480, keeps MEDIUM.
		switch (mDensity) {
			case 120:
				mDensityType = WebSettings.ZoomDensity.CLOSE;
				break;
			case 160:
				mDensityType = WebSettings.ZoomDensity.MEDIUM;
				break;
			case 240:
				mDensityType = WebSettings.ZoomDensity.FAR;
				break;
		}
		settings.setDefaultZoom(mDensityType);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(HtmlStr)) {
					webview.loadUrl(HtmlStr);
				} else {
					finish();
				}
			}
		});
		// Every link tapped in the notice page is routed by the rules below instead of loading in
		// this WebView.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLog.Loge("监听跳转url为：" + url);
				// http and https links go to the QR screen when they contain the showQrcode path,
				// to the system viewer when they end in ".apk", and to WebViewActivity otherwise;
				// other schemes go to dealWithSpecialView.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					if (url.contains("selnerel/html/showQrcode.html")) {
						AppLog.Loge("展示好友个人二维码url拦截成功");
						AppUtils.startShowQrActivity(SplashScreenActivity.this);
					} else {
						if (url.endsWith(".apk")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(SplashScreenActivity.this.mContext, WebViewActivity.class);
							intent.putExtra("title", LangComm.getString("Private_title"));
							intent.putExtra("showTitleByNet", true);
							intent.putExtra("html", url);
							AppLog.Loge("监听跳转url链接：" + url);
							mContext.startActivity(intent);
						}
					}
				} else {
					AppLog.Loge("特殊处理的：" + url);
					AppUtils.dealWithSpecialView(mContext, url);
				}
				// Returning true for every URL means this WebView never follows a link itself.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Real pages hide the view while they load; about:blank, which onReceivedError
				// loads, is skipped here.
				if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
					if (webview != null) {
						webview.setVisibility(View.INVISIBLE);
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Lifts the image block set in initWebView and shows the view once the page has
				// loaded.
				view.getSettings().setBlockNetworkImage(false);
				if (webview != null) {
					webview.setVisibility(View.VISIBLE);
				}
				super.onPageFinished(view, url);
				AppLog.Loge("获取的网页title:" + view.getTitle());
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only host lookup, connect and timeout errors replace the page with about:blank
				// and hide the view; other errors leave the page as it is.
				if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
					view.loadUrl("about:blank");
					if (webview != null) {
						webview.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				errorResponse.getStatusCode();
			}

		});
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Back key presses reaching the focused WebView are consumed, so Back cannot
				// dismiss the notice; the user must choose a button.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 去掉系统的内部缩放控件
	 */
	public void setZoomControlGone(View view) {
		Field mZoomButtonsController;
		try {
			// Replaces WebView's private zoom controller by reflection with one whose controls are
			// GONE. Where that field does not exist, NoSuchFieldException is caught, printed, and
			// the view is left unchanged.
			mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
			mZoomButtonsController.setAccessible(true);
			ZoomButtonsController zoomButtonsController = new ZoomButtonsController(view);
			zoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mZoomButtonsController.set(view, zoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * H5_SERVER is set before initPrivateDialog, which builds the notice URL from it. A null bean
	 * shows no notice and startup goes on.
	 */
	private void firstStartApp() {
		User2Biz.InitSysUrlWithNetBack(mContext, new MyNetBack() {
			@Override
			public boolean onFail(int errorCode, String errorMsg) {
				// A failed request skips the notice and goes on with startup; since the selection
				// is only saved when agreeing, the next launch asks again.
				iniAppByGetPermission();
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				InitSysUrlBean initSysUrlBean = (InitSysUrlBean) obj;
				LgqLogPlus.e("协议。。。。。地址==== " + MyByteUtil.parseObjToJsonStr(initSysUrlBean));
				if (initSysUrlBean != null) {
					Constant.H5_SERVER = initSysUrlBean.getH5_SERVER();
					initPrivateDialog();
				} else {
					iniAppByGetPermission();
				}
			}
		});
	}

	/**
	 * Refreshes system URLs and device configuration, then syncs the user's language and time zone
	 * when logged in.
	 */
	private void initAppInfo() {
		LgqLogPlus.e("配置全部地址链接");
		//初始化地址链接
		User2Biz.InitSysUrl(mContext);
		User2Biz.DeviceConfig(mContext);
		updateUserInfo();
	}

	private void iniAppByGetPermission() {
		//进行APP初始化====
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadLangAndLogin();
			}
		}, 300);


	}

	/**
	 * 同步用户的语言和时区
	 */
	private void updateUserInfo() {
		// Only for logged-in users; a failure is only logged and startup does not wait for the
		// reply.
		if (AppUtils.IsLogin(mContext)) {
			User2Biz.UserSetInfor(AppUtils.getAppCurLang(mContext), "" + AppUtils.getTzSec(),
					AppUtils.getUserToken(mContext), new MyNetBack() {
						@Override
						public boolean onFail(int errorCode, String errorMsg) {
							AppLog.Loge("修改用户的语言和时区,失败:" + errorCode);
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							AppLog.Loge("修改用户的语言和时区,成功");
						}
					});
		}
	}

	/**
	 * Callback for the authenticated settings request started in onCreate.
	 */
	MyNetBack myNetBack = new MyNetBack() {
		@Override
		public boolean onFail(int errorCode, String errorMsg) {
			AppLog.Loge("使用服务器下发地址获取失败，服务器地址：" + Constant.NET_BASE_URL);
			// Clearing the saved test URL means the next launch falls back to the default URL, and
			// this launch switches to it now.
			TestAppUtils.saveNetBaseUrl(mContext, "");
			Constant.NET_BASE_URL = Constant.getBaseUrl(isChina);
			return false;
		}

		@Override
		public void onSuccess(Object obj) {
			InitSysUrlBean initSysUrlBean = (InitSysUrlBean) obj;
			AppLog.Loge("使用服务器下发地址获取成功，服务器地址：" + Constant.NET_BASE_URL);
			// The base URL chosen in onCreate stays; the returned settings are handed to
			// loadAppServerData.
			User2Biz.loadAppServerData(mContext, initSysUrlBean);
		}
	};

	/**
	 * Holds the activity only through a WeakReference so the Handler does not keep it alive; in
	 * this class it is used just to post showLogin's delayed step.
	 */
	private static class mHandler extends Handler {
		private WeakReference<SplashScreenActivity> activity;

		public mHandler(SplashScreenActivity a) {
			activity = new WeakReference<>(a);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	}


	/**
	 * Only the value 8 hides the navigation bar; any other value leaves it unchanged, and
	 * exceptions are printed.
	 */
	public static void setNavigationBar(Activity act, int showFullScreenState) {
		try {
			View decorView = act.getWindow().getDecorView();
			if (8 == showFullScreenState) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
		} catch (Exception e) {
		}
		hasStop = false;
	}

	boolean hasStop;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hasStop = true;
		// Removing pending callbacks stops the delayed showLogin step and the ad countdown from
		// running after destruction; nulling handler also makes later showLogin calls return
		// early.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (handlerTime != null) {
			handlerTime.removeCallbacks(heartRunnable);
			handlerTime = null;
		}

	}

	private int grantedCount=0;

	private PermissionDialog mPermissionDialog=null;

	@TargetApi(23)
	private void GetPermission() {
		final String[] strPer = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
		};
		if (!hasStop && !isFinishing() && !isDestroyed()) {
			RxPermissions rxPermissions = new RxPermissions(this);
			rxPermissions.requestEach(strPer)
					.subscribe(new Consumer<Permission>() {
						@Override
						public void accept(Permission permission) {
							if (permission.granted) {
								grantedCount += 1;
								if (grantedCount == strPer.length) {
									allPermission();
								}
							} else if (permission.shouldShowRequestPermissionRationale) {
								allPermission();
							} else {
								allPermission();
							}
						}
					});
		}

	}

	private void ShowPermissionDialog(String tips){
		// Built once and reused; it is shown only when its inner dialog exists and is not already
		// showing, so repeated calls do not stack dialogs. Its confirm button finishes this
		// screen.
		if(mPermissionDialog==null){
			mPermissionDialog = new PermissionDialog(SplashScreenActivity.this);
		}
		if(mPermissionDialog.mDialog!=null && !mPermissionDialog.mDialog.isShowing()) {
			mPermissionDialog.showPermissDialog(LangComm.getString("tips"),tips,
					LangComm.getString("confirm"), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							LgqLogPlus.d("点击了结束。。。。。。");
							SplashScreenActivity.this.finish();
						}
					});
		}
	}
	@TargetApi(29)
	private void allPermission() {
		try {
			grantedCount = 0;
			final String[] strPer = new String[]{
					Manifest.permission.ACCESS_BACKGROUND_LOCATION
			};
			AppLog.Loge("系统的版本读取："+Build.VERSION.SDK_INT+"-----符合要求版本为：29");
			if (!hasStop && !isFinishing() && Build.VERSION.SDK_INT >= 29 && !isDestroyed()) {
				AppLog.Loge("11111111");
				RxPermissions rxPermissions = new RxPermissions(this);
				rxPermissions.requestEach(strPer)
						.subscribe(new Consumer<Permission>() {
							@Override
							public void accept(Permission permission) {
								if (permission.granted) {
									grantedCount += 1;
									if (grantedCount == strPer.length) {
										loadLangAndLogin();
									}
								} else {
									loadLangAndLogin();
								}
							}
						});
			} else {
				loadLangAndLogin();
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.Loge("异常："+e.getMessage());
			loadLangAndLogin();
		}

	}

	private void loadLangAndLogin() {

		// Runs after the 300 ms wait: processes local image records, loads the language pack for
		// the current app language, then starts the token check.
		F01ImageRecodeUtils.dealWithF01LocalRecodeImage(mContext);
		LgqLogPlus.e("文件权限。。。okfile==。 " + AppContext1.okfile + "....if11okfs====.");
		LangComm.loadLang(this, AppUtils.getAppCurLang(mContext));
		User2LoginBiz();
	}

	private void showLogin() {
		// A null handler means onDestroy has run, so nothing is scheduled.
		if (handler == null) {
			return;
		}
		//因为上面加了300，所以这里为了让闪屏页更长点，再加个200毫秒
		handler.postDelayed(new Runnable() {
			public void run() {

				UserSharedPre.getString(
						SplashScreenActivity.this,
						"SHARE_TOKEN_ACCESS", "");
				long accessCDTime = UserSharedPre
						.getLong(SplashScreenActivity
								.this,
								"SHARE_TOKEN_ACCESS_DEADTIME", 0);

				UserSharedPre.getString(
						SplashScreenActivity.this,
						"SHARE_TOKEN_REFLASH", "");
				long reflashCDTime = UserSharedPre
						.getLong(SplashScreenActivity.this,
								"SHARE_TOKEN_REFLASH_DEADTIME", 0);

				checkNeedSplashGuide();

			}
		}, isFirstLaunch ? SPLASH_DISPLAY_TIME : 200);
		// Cleared after posting, so only the first call in the process uses the longer delay.
		isFirstLaunch = false;
	}

	/**
	 * 检查需不需要展示splash引导页面
	 */
	private void checkNeedSplashGuide() {
		// A missing guide flag always shows the guide. With a flag, its stored version is compared
		// to the current version name with the dots removed.
		String splashGuideFlag = AppUtils.getSplashGuideFlag(mContext);
		if (!AppUtils.IsNullString(splashGuideFlag)) {
			//SP有值，判断引导图版本
			CheckNeedSplashBean bean = new Gson().fromJson(splashGuideFlag, CheckNeedSplashBean.class);
			AppLog.Loge("有值，判断引导图");
			/**
			 * 引导图判断：版本控制，当前应用版本高于记录版本(bean.getVerison()才弹出)
			 * 同版本：第一次显示，后续不显示
			 */
			int cacheVersion = bean.getVersion();
			// Example: version name "2.3.1" becomes "231" and then 231. A stored 240 skips the
			// guide; a stored 231 shows it once; a stored 220 means a newer install and shows it.
			// A name with characters other than digits and dots makes parseInt throw
			// NumberFormatException.
			int curVersion = Integer.parseInt(AppUtils.getVersionName(AppContext1.getContext()).replace(".", ""));

			if (cacheVersion > curVersion) {
				//当前使用的是低版本
				AppLog.Loge("判断引导图,记录版本：" + cacheVersion + "--当前版本：" + curVersion + "，版本过低不需要弹出，直接下一步");
				gotoNextLogin();
				return;
			} else if (cacheVersion == curVersion) {
				//版本相同，判断是否展示过
				if (bean.isShowSplash()) {
					//相同，引导页已经弹过了。没必要再次弹出
					AppLog.Loge("版本相同，曾经弹过，不弹");
					gotoNextLogin();
				} else {
					AppLog.Loge("版本相同，第一次，需要弹");
					//展示引导页
					gotoGuideSplash();
				}
			} else {
				AppLog.Loge("判断引导图,安装的是新版本，需要引导图");
				gotoGuideSplash();
			}
		} else {
			AppLog.Loge("没值，需要引导图");
			//没值弹出引导页
			gotoGuideSplash();
		}
	}

	/**
	 * The guide screen replaces this splash; nothing here records that the guide was shown.
	 */
	private void gotoGuideSplash() {
		Intent intent = new Intent(mContext, SplashGuideScreenActivity.class);
		mContext.startActivity(intent);
		finish();
	}

	/**
	 * 去登录界面吧
	 */
	private void gotoNextLogin() {
		// The ad is shown only when one is stored and AdvertComm agrees it should be shown now;
		// otherwise the ad layer stays hidden and goNext runs at once.
		AdvertBean advertBean = AdvertComm.getScreenAdvert(mContext);
		if (advertBean != null && AdvertComm.needShowScreenAdvert(mContext, advertBean)) {
			//显示广告，用文件加速
			File file = BitmpUtils.getPicFile("screenAd");
			if (file != null && file.exists()) {
				AppLog.Loge("通过文件展示图片，" + file.getAbsolutePath());
				GlideUtils.setImageByFile(mContext, file, iv_screenAd, R.drawable.corners_white);
			} else {
				GifUtil.loadImage(mContext, iv_screenAd, advertBean.getPictureUrl(), R.drawable.corners_white);
			}

			// Fades the ad layer in over 300 ms, records this showing for the ad's id, then starts
			// the countdown that later calls goNext.
			AnimationUtils.showAndHiddenAnimation(view_screenAd,
					AnimationUtils.AnimationState.STATE_SHOW, 300L);
			//添加存储记录
			AdvertComm.addShowAdvert(mContext, advertBean.getId(), "screen");
			onCreateHeart();
		} else {
			view_screenAd.setVisibility(View.INVISIBLE);
			goNext();
		}
	}

	/**
	 * 创建定时器，用于广告页的展示
	 */
	private Runnable heartRunnable = new Runnable() {
		@Override
		public void run() {
			iniTime--;
			if (iniTime >= 0) {
				tv_screenSkin.setText(String.format(LangComm.getString("screenSkinText"), iniTime + "S "));
				handlerTime.postDelayed(this, 1000);
			} else {
				AppLog.Loge("移除定时器，重新刷新数据");
				tv_screenSkin.setText(String.format(LangComm.getString("screenSkinText"), ""));
				handlerTime.removeCallbacks(heartRunnable);
				goNext();
			}
		}
	};


	/**
	 * Seconds left on the ad countdown; reset to 4 by onCreateHeart and decremented once per tick.
	 */
	private long iniTime = 0;
	/**
	 * Any earlier countdown is removed before a new Handler replaces handlerTime, so two
	 * countdowns never run at once.
	 */
	public void onCreateHeart() {
		iniTime = 4;
		if (handlerTime != null) {
			handlerTime.removeCallbacks(heartRunnable);
		}
		tv_screenSkin.setText(String.format(LangComm.getString("screenSkinText"), iniTime + "S "));
		handlerTime = new Handler(Looper.getMainLooper()) {
		};
		onConnectedStartHeart();
	}

	public void onConnectedStartHeart() {
		// Requires handlerTime to be non-null, which onCreateHeart ensures before calling this;
		// the first tick runs one second later.
		handlerTime.removeCallbacks(heartRunnable);
		handlerTime.postDelayed(heartRunnable, 1000);
	}

	/**
	 * 去next
	 */
	private void goNext() {
		// Stops any countdown first, so reaching goNext from the skip text, a tick or the no-ad
		// path cannot trigger it twice.
		if (handlerTime != null) {
			handlerTime.removeCallbacks(heartRunnable);
			handlerTime = null;
		}
		if (AppUtils.IsLogin(mContext)) {
			//检查需不需要跳到手势密码界面======
			if (GustureLockUtils.isOpenLockSwitch(mContext)) {
				AppLog.Loge("需要验证手势密码");
				// LockActivity is started without finishing this splash, unlike the main and login
				// paths.
				Intent intent = new Intent(mContext, LockActivity.class);
				intent.putExtra("from", "from_splash");
				startActivity(intent);
			} else {
				AppLog.Loge("不需要验证手势密码");
				gotoMainFragmentActivity();
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
			} else {
				Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
			}
		}
	}

	/**
	 * Delegates to User2LoginBiz(Context), which opens the login screen and finishes this one; the
	 * login-origin value is not passed on.
	 */
	private void Activity_JumpToLogin(Context mContext, int user_login_from_splash) {
		User2LoginBiz(mContext);
	}

	private void User2LoginBiz(Context mContext) {

		Intent intent;
		
		//使用user3
		AppLog.Loge("-----User3LoginMainActivity----User2LoginBiz-重新登陆应用-------");
		intent = new Intent(mContext, User3LoginMainActivity.class);
		
		mContext.startActivity(intent);

		finish();
	}

	private void gotoMainFragmentActivity() {
		// The main screen gets login state 1 and origin 53, opens with the no-slide animation for
		// both directions, and this splash finishes.
		Intent intent = new Intent(SplashScreenActivity.this,
				LinyuMainFragmentActy.class);
		Bundle bData = new Bundle();
		bData.putInt("loginstate", 1);
		bData.putInt("from", 53);
		intent.putExtras(bData);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_no_slide,
				R.anim.push_in_no_slide);
		finish();
	}

	String xiexunss;

	private void User2LoginBiz() {
		// Refreshes tokens only while the stored refresh deadline, in epoch milliseconds, is still
		// ahead; every outcome, including failure, ends in showLogin.
		String reflashToken = UserSharedPre
				.getString(
						SplashScreenActivity.this,
						"SHARE_TOKEN_REFLASH", "");
		long reflashCDTime = UserSharedPre.getLong(
				SplashScreenActivity.this,
				"SHARE_TOKEN_REFLASH_DEADTIME", 0);
		long cur = System.currentTimeMillis();
		// Example: with nothing stored the deadline defaults to 0, cur < 0 is false, and startup
		// goes straight to showLogin without a request.
		if (cur < reflashCDTime) {
			User2Biz.reflashToken(reflashToken,
					SplashScreenActivity.this, new MyNetBack() {
						@Override
						public boolean onFail(int errorCode, String errorMsg) {
							showLogin();
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							// A null bean stores nothing but still proceeds; whether the user
							// counts as logged in is decided later by AppUtils.IsLogin.
							UserLoginBean bean = (UserLoginBean) obj;
							if (bean != null) {
								// 把返回的token存储后去掉多余
								// 信息再跳转
								UserSharedPre
										.putString(
												SplashScreenActivity.this,
												"SHARE_TOKEN_ACCESS",
												bean.getAccessToken());

								UserSharedPre
										.putLong(
												SplashScreenActivity.this,
												"SHARE_TOKEN_ACCESS_DEADTIME",
												bean.getAccessTokenDeadline());

								UserSharedPre
										.putString(
												SplashScreenActivity.this,
												"SHARE_TOKEN_REFLASH",
												bean.getRefreshToken());

								UserSharedPre
										.putLong(
												SplashScreenActivity.this,
												"SHARE_TOKEN_REFLASH_DEADTIME",
												bean.getRefreshTokenDeadline());

								// Stored last, after all four token values, using the new access
								// token.
								ResultDataLogin
										.setStrRandom(mContext, bean.getAccessToken());
							}
							showLogin();
						}
					});
		} else {
			showLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only REQUEST_CODE, and only on API 30 and up: all-files access goes on to the
		// login screen; otherwise a dialog whose button finishes this splash. Below API 30 nothing
		// happens.
		if (requestCode == REQUEST_CODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (Environment.isExternalStorageManager()) {
					LgqLogPlus.e("权限返回。 吗。。。。。。。。。");
					Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
				}else{
					ShowPermissionDialog(LangComm.getString("need_permissions"));

				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
