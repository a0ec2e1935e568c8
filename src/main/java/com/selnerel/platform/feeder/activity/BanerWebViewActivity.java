/*
 * Shows an advertisement page in a WebView, reports the ad click when the screen opens and the
 * viewing time when it is destroyed, and lets the page return a payment result to the caller.
 * onCreate builds the views, registers for EventBus events and calls initData, which validates the
 * intent extras, configures the WebView and loads the URL. The WebViewClient and MyWebChromeClient
 * swap visibility between the WebView, the progress bar and the network-error panel. URL
 * interception and EventBus event 1290 both lead to paySuccess, payFail or payCancel, which set
 * result codes 1001, 1002 or 1003. A page's file-upload request is held in mUploadMessage or
 * mUploadCallbackAboveL until a camera or gallery pick, a cancel path or onActivityResult answers
 * it and clears the field.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.gif.GifUtil;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.activity.LockActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.JavaScriptObject;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * mContext, mProgressDialog, mNoralProgressDialog, getView and setCanSwipeFinish are not declared
 * here, so they come from BaseFatherActivity or its ancestors.
 */
public class BanerWebViewActivity extends BaseFatherActivity {

    private TextView titleTv;
    private ImageView ivTitleSelnerel;
    private WebView webview;
    private ImageButton backIbtn;
    private ProgressBar progressBar;
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;

    private View view_share;
    private View item_savePic;
    private View item_sharePic;
    private ImageView iv_share;
    private ImageView iv_shareClose;
    private TextView tv_share;
    private TextView tv_savePic;
    private TextView tv_sharePic;
    private GifImageView iv_sharePic;

    /**
     * Keeps the loaded URL so the error panel's reload listener can load it again.
     */
    private String HtmlStr = "";
    private boolean canOneStepBack = false;
    /**
     * Defaults to true; swipe-to-finish is switched off only when the intent explicitly passes
     * false.
     */
    private boolean canSwipeFinish = true;
    private String title = "";
    /**
     * When true, onPageFinished replaces the header text with the page's own title unless that
     * title looks invalid.
     */
    private boolean showTitleByNet = false;
    /**
     * Gets the first chance at every URL in shouldOverrideUrlLoading; if it returns true, the URL
     * is consumed and no other rule runs.
     */
    private JavaScriptObject mJavaScriptObject;

    private static final String TAG = "==WebViewActivity===";

    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    /**
     * Content Uri the camera app writes to; onActivityCallBack reads it back when the result comes
     * from the camera.
     */
    private Uri fileUri;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;

    /**
     * Set to null after every dismissal, so showOptions usually builds a fresh popup.
     */
    private PopupWindow popupWindow;
    private View customView;

    /**
     * Pending callback from onShowFileChooser (array form). It must be answered exactly once, with
     * Uris or null, and then cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending callback from the openFileChooser overloads (single Uri form), under the same
     * answer-once-then-clear rule.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Wall-clock milliseconds: set by addAdvertClick at start-up and by durationAdvertAdd at
     * destroy, then both sent to the server.
     */
    private long startTime;
    private long endTime;
    /**
     * Both must be non-empty or initData finishes the activity before anything is reported.
     */
    private String mediaId;
    private String mediaType;

    /**
     * Optional; when present, the share button is shown and the image is preloaded into
     * iv_sharePic.
     */
    private String sharePicUrl;

    /**
     * The JavaScript bridge object is created at construction, so it already exists when the
     * WebViewClient first checks it.
     */
    public BanerWebViewActivity() {
        super();
        mJavaScriptObject = new JavaScriptObject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because initData immediately writes to backIbtn,
        // titleTv and the WebView.
        this.onCreate();
        // Registered before initData runs; onDestroy unregisters, so each creation pairs with one
        // teardown.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Inflates the layout, warns with a toast when there is no network, and hides both the WebView
     * and the error panel until the first page reports progress or finishes.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview_advert);
        if (!NetStateUtils.isNetworkAvailable(mContext)) {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
        titleTv = (TextView) findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = (ImageView) findViewById(R.id.ivTitleSelnerel);
        backIbtn = (ImageButton) findViewById(R.id.btnTitleBack);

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

        // Stays hidden until onPageFinished or onProgressChanged at 100 shows it, so users never
        // see a half-rendered page.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));

        // Tapping the error panel reloads HtmlStr.
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        backIbtn.setVisibility(View.VISIBLE);

        mediaId = getIntent().getStringExtra("mediaId");
        mediaType = getIntent().getStringExtra("mediaType");

        // An empty mediaId or mediaType ends the screen before the click report and the WebView
        // setup.
        if (AppUtils.IsNullString(mediaId) || AppUtils.IsNullString(mediaType)) {
            finish();
            return;
        }
        // Reports the click once per creation and stamps startTime for the later duration report.
        addAdvertClick();

        //分享
        sharePicUrl = getIntent().getStringExtra("sharePicUrl");
        AppLog.Loge("获取的分享地址为；" + sharePicUrl);
        iv_share = (ImageView) getView(R.id.iv_share);
        tv_share = (TextView) getView(R.id.tv_share);
        tv_share.setText(LangComm.getString("InviteFriendsRaisingPets"));
        view_share = getView(R.id.view_share);
        iv_sharePic = (GifImageView) getView(R.id.iv_sharePic);
        iv_shareClose = (ImageView) getView(R.id.iv_shareClose);
        item_savePic = getView(R.id.item_savePic);
        tv_savePic = (TextView) getView(R.id.tv_savePic);
        item_sharePic = getView(R.id.item_sharePic);
        tv_sharePic = (TextView) getView(R.id.tv_sharePic);
        tv_savePic.setText(LangComm.getString("savePicture"));
        tv_sharePic.setText(LangComm.getString("SharePiceture"));
        // INVISIBLE rather than GONE keeps the panel's layout in place for the show and hide
        // animation.
        view_share.setVisibility(View.INVISIBLE);
        // An empty listener makes the panel consume taps so they do not reach the page underneath.
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触摸消耗
            }
        });

        if (!AppUtils.IsNullString(sharePicUrl)) {
            iv_share.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);

            // The GIF loaded here is also the image source: the save and share listeners render
            // iv_sharePic into a bitmap.
            GifUtil.loadImage(mContext,iv_sharePic,sharePicUrl,R.color.normal_color);
        } else {
            iv_share.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }
        iv_share.setOnClickListener(shareClickListener);
        tv_share.setOnClickListener(shareClickListener);
        item_savePic.setOnClickListener(savePicClickListener);
        item_sharePic.setOnClickListener(sharePicClickListener);
        iv_shareClose.setOnClickListener(shareCloseClickListener);

        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
        if (!canSwipeFinish) {
            setCanSwipeFinish(false);
        }

        title = getIntent().getStringExtra("title");
        // With a title, the text header is shown and the logo hidden; without one, the logo is
        // shown instead.
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        // The html extra holds the address passed to loadUrl, not markup.
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;

        LgqLogPlus.e("加载网页地址：  " + HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        final WebSettings settings = webview.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode on API 21+ lets an HTTPS page load some HTTP subresources instead
            // of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);//打开JavaScript支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗

        // Enable database
        settings.setDatabaseEnabled(true);
        // The same private directory is reused as the geolocation database path below.
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDomStorageEnabled(true);

        // Enable HTML5 geolocation
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);

        settings.setAppCacheEnabled(true);//设置缓存可用
        settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());//设置缓存路径
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadsImagesAutomatically(true);//设置自动加载图片
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Network images are blocked while the page loads; onProgressChanged lifts the block at
        // 100 percent so text renders first.
        settings.setBlockNetworkImage(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hardware layer from API 19 up; older devices fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty URL has nothing to show, so the screen closes instead of leaving a
                // blank page.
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
                // The bridge object is tried first; if it handles the URL, none of the payment or
                // scheme rules below are evaluated.
                if (null != mJavaScriptObject && mJavaScriptObject.checkAndCall(view, url)) {
                    return true;
                }
                // Suffix checks come before the scheme check, so an address ending in
                // "/success.html" returns a result and closes the screen instead of loading.
                if (url.endsWith("/success.html")) {
                    paySuccess();
                } else if (url.endsWith("/fail.html")) {
                    payFail();
                } else if (url.endsWith("/cancel.html")) {
                    payCancel();
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(BanerWebViewActivity.this);
                    } else if (url.endsWith(".apk")) {
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.setData(Uri.parse(url));
                        mContext.startActivity(mIntent);
                    } else {
                        // Any other http or https address falls through to the default behaviour,
                        // which lets the WebView load it in place.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    AppLog.Loge("特殊处理的："+url);
                    // Non-http schemes are passed to AppUtils.dealWithSpecialView, and the WebView
                    // never tries to load them.
                    AppUtils.dealWithSpecialView(mContext, url);
                }
                // Every branch that does not return earlier reports the URL as handled, so the
                // WebView does not navigate.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // about:blank is skipped because the error handlers load it on purpose; it must
                // not hide the error panel or start the spinner.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                // Example: a page titled "404 Not Found", or a title that is just part of its own
                // URL, is replaced by the title extra; a title such as "Pet Club" is shown as is.
                String title1 = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为："+title1);
                    //网页标题无效时使用外界传入的标题
                    if (TextUtils.isEmpty(title1) || view.getUrl().contains(title1)|| title1.contains("404")|| title1.contains("500")|| title1.contains("Error")) {
                        titleTv.setText(title);
                    } else {
                        titleTv.setText(title1);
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
                // Only host-lookup, connect and timeout failures switch to the error panel; other
                // error codes leave the page as the WebView rendered it.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP //找不到服务器
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // Loading about:blank replaces the browser's built-in error page, so it cannot
                    // show through if the WebView becomes visible again.
                    view.loadUrl("about:blank");
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode："+errorCode);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }
        });
        // Back key-down inside the WebView is consumed and routed to onBackClick; key-up and other
        // keys pass through.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean mResult = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        mResult = true;
                    }
                }
                return mResult;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * The report is sent without waiting; success and failure are only logged, so a failed report
     * does not affect the page.
     */
    private void addAdvertClick() {
        startTime = System.currentTimeMillis();
        User2Biz.clickAdvertAdd(mediaId, mediaType, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int result, String msg) {
                AppLog.Loge("上报点击记录 失败");
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("上报点击记录 成功");
            }
        });
    }

    /**
     * Sends the span from startTime to now, e.g. startTime 1000 and endTime 61000 describe a
     * 60-second view.
     */
    private void durationAdvertAdd() {
        endTime = System.currentTimeMillis();
        User2Biz.durationAdvertAdd(mediaId, mediaType, startTime, endTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int result, String msg) {
                AppLog.Loge("上报浏览时长记录 失败");
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("上报浏览时长记录 成功");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The duration is reported before the WebView is torn down; destroyWebView does nothing if
        // payCancel already destroyed it.
        super.onDestroy();
        durationAdvertAdd();
        EventBus.getDefault().unregister(this);
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // resumeTimers and pauseTimers act on JavaScript timers for every WebView in the
            // process, not just this one.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Navigates back inside the page only while the WebView is visible; during loading or on the
     * error panel it is GONE, so back closes the screen.
     */
    public void onBackClick() {
        if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Clears history and cache, loads a blank page, detaches the view from its parent and destroys
     * it. The field is then set to null, so later null checks skip this WebView.
     */
    public void destroyWebView() {
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank");
            webview.freeMemory();
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TYPE_CAMERA:
                    onActivityCallBack(true, null);
                    break;
                case TYPE_GALLERY:
                    if (null != data) {
                        Uri uri = data.getData();
                        Log.d(TAG, "uri=" + uri);
                        if (null != uri) {
                            onActivityCallBack(false, uri);
                        } else {
                            AppLog.Loge("获取数据为空");
                            // The listener is used only as a helper here: it ignores its dialog
                            // argument, so passing null just answers the pending callbacks with
                            // null.
                            new ReOnCancelListener().onCancel(null);
                        }
                    } else {
                        new ReOnCancelListener().onCancel(null);
                    }
                    break;
            }
        } else {
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (null != mUploadCallbackAboveL) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Any visible popup is dismissed first. A new popup and a new content view are created
     * whenever either is missing, and the choice handlers below run on every display.
     */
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
            // A focusable popup receives key and touch input, so the page behind cannot be used
            // while it is open.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }

        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        TextView tvCamera = (TextView) customView.findViewById(R.id.tvCamera);
        TextView tvPhoto = (TextView) customView.findViewById(R.id.tvPhoto);
        TextView tvCancel = (TextView) customView.findViewById(R.id.tvCancel);
        tvCamera.setText(LangComm.getString("use_camera"));
        tvPhoto.setText(LangComm.getString("use_photo"));
        tvCancel.setText(LangComm.getString("cancel"));

        // A touch that reaches the root view counts as a cancel: it answers the callbacks with
        // null and closes the popup. Returning false lets the event continue.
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
        // The camera choice closes the popup without answering the callback; the answer comes
        // later from onActivityResult or the permission-denied path.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout photoLayout = (LinearLayout) customView.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout cancelLayout = (LinearLayout) customView.findViewById(R.id.cancelLayout);
        // Cancel answers any pending callback with null so the page's file input is not left
        // waiting.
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
     * Opens the system image picker; the result arrives in onActivityResult as TYPE_GALLERY.
     */
    private void onPhotoClick() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(openAlbumIntent, TYPE_GALLERY);
    }

    /**
     * requestEach emits one Permission per requested name. With the single camera permission, the
     * first grant makes grantedCount 1, which equals the array length, so toCamera runs. A denial
     * shows a dialog chosen by the rationale flag and answers the callbacks with null.
     */
    private void onCameraClick() {
        String[] strPer = new String[]{Manifest.permission.CAMERA};
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("need_permissions"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                    new ReOnCancelListener().onCancel(null);
                }
            }
        });
    }

    /**
     * Reset to zero before every request so counts from an earlier request do not carry over.
     */
    private int grantedCount = 0;
    /**
     * Created lazily and then reused for every later permission message.
     */
    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String desc) {
        if (null == mPermissionDialog) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Shown only when its inner dialog exists and is not already visible, so repeated denials
        // do not stack dialogs.
        if (null != mPermissionDialog.mDialog && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), desc, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Wraps the file from FileManager.getImgFile in a FileProvider Uri under the authority
     * "<package name>.provider", which the camera app can write to.
     */
    private static Uri getOutputMediaFileUri(Context mContext) {
        return FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to fileUri instead of returning a
     * thumbnail in the Intent.
     */
    public void toCamera() {
        Intent dataIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity", "fileUri=" + fileUri);
        dataIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(dataIntent, TYPE_CAMERA);
    }

    /**
     * The image is decoded downscaled and recompressed, then written to a timestamped JPEG; if
     * that save succeeds, the callback receives a FileProvider Uri for the copy. If decoding or
     * saving throws, the original Uri is passed on. The array callback is preferred over the
     * single one, and a toast appears when neither is pending.
     */
    public void onActivityCallBack(boolean isCamera, Uri uriResult) {
        if (isCamera) {
            uriResult = fileUri;
        }

        try {
            Bitmap bitmap = getBitmapFormUri(this, uriResult);
            String backFileName = getTempFileAllName();
            if (TextUtils.isEmpty(backFileName)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                return;
            }
            if (saveImage(backFileName, bitmap)) {
                File file = new File(backFileName);
                uriResult = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null != mUploadCallbackAboveL) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uriResult});
            mUploadCallbackAboveL = null;
        } else if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(uriResult);
            mUploadMessage = null;
        } else {
            ToastView.bottomShow(BanerWebViewActivity.this, LangComm.getString("failed_to_load"), 1);
        }
    }

    //文件转成Bitmap
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        // First pass: inJustDecodeBounds reads only the width and height, without allocating
        // pixels.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the stream could not be decoded as an image, so null is returned.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Example: 3000x2000 gives 3000/480 = 6.25, cast to 6, and the decoder rounds that down to
        // a power of two, 4. 1080x1920 gives 1920/800 = 2.4, so 2. A square image matches neither
        // branch and stays at 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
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
        // The stream was consumed by the bounds pass, so it is opened again for the real decode.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);
    }

    /**
     * Returns a bitmap decoded from the recompressed JPEG bytes, so the result has JPEG quality
     * loss, not the original pixels.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means sizes up to 103,423 bytes count as 100 KB and stop the loop.
        // Otherwise quality steps 100, 90, 80 and so on, until the output is small enough or the
        // step goes below zero.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {//循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * True only when primary external storage is mounted read-write.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the target path as the storage root plus "image/" plus a yyyyMMdd_HHmmss name, so two
     * calls in the same second produce the same file. An empty return means storage is unavailable
     * or the directory could not be created.
     */
    private String getTempFileAllName() {
        if (isSDCardValid()) {
            File saveDir = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!saveDir.exists()) {
                try {
                    // mkdir creates only the last directory level, so the parent path must already
                    // exist.
                    saveDir.mkdir();
                } catch (SecurityException se) {
                    return "";
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss");
            String date = dateFormat.format(new Date());
            return saveDir.getAbsoluteFile() + "/" + date + ".jpg";
        }
        return "";
    }

    /**
     * save image
     */
    private boolean saveImage(String filePath, Bitmap bitmap) {
       return AppUtils.saveImageToFile(mContext,filePath,bitmap);
    }


    /**
     * Result 1001 marks success for the caller; the transition runs after finish so the screen
     * slides out to the right.
     */
    private void paySuccess() {
        setResult(1001, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Result 1002 marks failure and uses the same exit animation.
     */
    private void payFail() {
        setResult(1002, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * If the share panel is open, this call only hides it and returns. Otherwise it destroys the
     * WebView, sets result 1003, and routes by login state and mediaType.
     */
    private void payCancel() {
        //先隐藏分享面板
        if (view_share.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            return;
        }
        destroyWebView();
        setResult(1003, new Intent());

        if (AppUtils.IsLogin(mContext)) {
            // Logged in with mediaType "screen": the gesture-lock screen opens when the lock is
            // on, otherwise the main screen. Other media types call delAllSaveMainActivity and do
            // not call finish here.
            if (mediaType.equals("screen")) {
                if (GustureLockUtils.isOpenLockSwitch(mContext)) {
                    AppLog.Loge("网页判断 需要验证手势密码");
                    Intent lockIntent = new Intent(mContext, LockActivity.class);
                    lockIntent.putExtra("from", "from_splash");
                    startActivity(lockIntent);
                    finish();
                } else {
                    AppLog.Loge("不需要验证手势密码");
                    gotoMainFragmentActivity();
                }
            } else {
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
        } else {
            Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
        }
    }

    /**
     * @param context
     * @param type    来源
     */
    private void Activity_JumpToLogin(Context context, int type) {
        Intent intent = new Intent(context, User3LoginMainActivity.class);
        context.startActivity(intent);
        finish();
    }

    /**
     * Opens LinyuMainFragmentActy with the loginstate and from extras, then finishes this screen
     * with a no-slide transition.
     */
    private void gotoMainFragmentActivity() {
        Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);

        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 53);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment event) {
        int eventType = event.eventType;
        // 1288 closes the screen, 1289 calls delAllSaveMainActivity, and 1290 carries a payment
        // result string.
        if (eventType == 1288) {
            finish();
        } else if (eventType == 1289) {
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (eventType == 1290) {

            //接收h5网页返回结果，还原支付结果
            String result = (String) event.getData();
            AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:" + result);
            // "1" calls paySuccess and "2" calls payCancel; any other text, such as "3", or an
            // empty result calls payFail.
            if (!AppUtils.IsNullString(result)) {
                if ("1".equals(result)) {
                    paySuccess();
                } else if ("2".equals(result)) {
                    payCancel();
                } else {
                    payFail();
                }
            } else {
                payFail();
            }
        }
    }

    /**
     * GetApkVersion returning 0 for all four share-target packages is treated as no target
     * installed, so a toast appears and no dialog opens.
     */
    private void showShareDialog(String bitmapURL) {
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0 && ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") == 0
                && ApkUtil.GetApkVersion(mContext, "com.facebook.katana") == 0 && ApkUtil.GetApkVersion(mContext, "com.twitter.android") == 0) {
            AppToast.show(this, LangComm.getString("share_no_app"));
            return;
        }
        if (!AppUtils.IsNullString(bitmapURL)) {
            shareBitmap(bitmapURL);
        }
    }

    /**
     * Builds a non-cancelable bottom dialog whose grid lists only installed targets. Two of the
     * targets add two entries each, so a grid position indexes data_list directly and its "type"
     * value names the ShareSDK platform.
     */
    private void shareBitmap(String shareFilePath) {
        final Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        final View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_share_sel, null);

        final Animation mAnimation_enter =
                android.view.animation.AnimationUtils.loadAnimation(mContext,
                        R.anim.pop_enter_anim);
        final Animation mAnimation_exit =
                android.view.animation.AnimationUtils.loadAnimation(mContext,
                        R.anim.pop_exit_anim);
        v.startAnimation(mAnimation_enter);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // The search key is swallowed. Any other key plays the exit animation and dismisses after
        // 200 ms, and returning false lets the key event continue.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, int i,
                                 KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    v.startAnimation(mAnimation_exit);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogInterface.dismiss();
                        }
                    }, 200);
                    return false;
                }
            }
        });
        final TextView title = (TextView) v
                .findViewById(R.id.tvShareTitle);
        title.setText(LangComm.getString("ShareTitleLabel"));

        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));
        v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.startAnimation(mAnimation_exit);
                // Dismissal waits 200 ms so the exit animation can play first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });

        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_weixin);
            map.put("text", LangComm.getString("share_wechat_friend"));
            map.put("type", Wechat.NAME);
            data_list.add(map);

            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("img", R.drawable.share_weixin_zone);
            map1.put("text", LangComm.getString("share_wechat_zone"));
            map1.put("type", WechatMoments.NAME);
            data_list.add(map1);
        }
        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("img", R.drawable.share_qq);
            map2.put("text", LangComm.getString("share_qq"));
            map2.put("type", QQ.NAME);
            data_list.add(map2);

            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("img", R.drawable.share_qq_zone);
            map3.put("text", LangComm.getString("share_qq_zone"));
            map3.put("type", QZone.NAME);
            data_list.add(map3);
        }
        if (ApkUtil.GetApkVersion(mContext, "com.facebook.katana") > 0) {
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("img", R.drawable.share_facebook);
            map4.put("text", LangComm.getString("share_facebook"));
            map4.put("type", Facebook.NAME);
            data_list.add(map4);
        }
        if (ApkUtil.GetApkVersion(mContext, "com.twitter.android") > 0) {
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("img", R.drawable.share_twitter);
            map5.put("text", LangComm.getString("share_twitter"));
            map5.put("type", Twitter.NAME);
            data_list.add(map5);
        }
        String[] from = {"img", "text"};
        GridView gv_share = ((GridView) v.findViewById(R.id.gv_share));
        gv_share.setAdapter(new SimpleAdapter(this, data_list,
                R.layout.item_share_gridview, from, new int[]{R.id.img,
                R.id.text})
        );
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Offline, a toast appears and the dialog stays open for another try; online, the
                // dialog closes before sharing starts.
                if (isNetworkConnected(mContext)) {
                    dialog.dismiss();
                    shareImage(data_list.get(position).get("type").toString(), shareFilePath);
                } else {
                    AppToast.showNetWrong(BanerWebViewActivity.this, LangComm.getString("http_error_0"));
                }
            }
        });
    }

    /**
     * 图片分享
     */
    public void shareImage(String platformName, String shareFilePath) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (platformName.equals(Facebook.NAME)) {
            sp.setHashtag(getResources().getString(R.string.appSelnerelName));
        } else {
            if (!platformName.equals(QQ.NAME)) {
                sp.setText(getResources().getString(R.string.appSelnerelName));
            }
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        sp.setImagePath(shareFilePath);
        platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        platform.share(sp);
    }

    //分享回调
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss(BanerWebViewActivity.this);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            // Only a Twitter success shows the extra "complete" toast, posted through the
            // main-looper handler.
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mProgressDialog.dismiss(BanerWebViewActivity.this);
            AppLog.Loge("####share onError-----platform" + platform.getName() +
                    "   i:" + i + "   throwable:" + throwable.toString());
            // 显示提示Toast
            ToastView.bottomShow(BanerWebViewActivity.this.mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(BanerWebViewActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    private void showShareFinish() {
        AppToast.show(this, "complete");
    }

    /**
     * Bound to the main looper and used only for post and postDelayed; handleMessage is empty
     * because no messages are sent.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mMessage) {
        }
    };

    /**
     * Renders iv_sharePic to a bitmap and saves it under "shareAdvert". If the file exists, a
     * media-scanner broadcast adds it to the gallery. The progress dialog is dismissed on both
     * branches.
     */
    private View.OnClickListener savePicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mNoralProgressDialog.showProgress("");
            String shareFilePath = BitmpUtils.savePic(BitmpUtils.getBitmapFromView(iv_sharePic),"shareAdvert");
            File f = AppUtils.IsNullString(shareFilePath) ? null : new File(shareFilePath);
            if (!AppUtils.IsNullString(shareFilePath) && f.exists()) {
                AppLog.Loge("图片保存成功，path:" + shareFilePath);
                mNoralProgressDialog.dismiss(BanerWebViewActivity.this);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(f);
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                AppToast.show(BanerWebViewActivity.this, LangComm.getString("savePictureSuccess"));
            } else {
                mNoralProgressDialog.dismiss(BanerWebViewActivity.this);
            }
        }
    };
    /**
     * NoDoubleClickListener filters rapid repeat taps. This saves the same rendered image, then
     * offers it to the share dialog only if the file was written.
     */
    private NoDoubleClickListener sharePicClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (!AppUtils.IsNullString(sharePicUrl)) {
                String shareFilePath = BitmpUtils.savePic(BitmpUtils.getBitmapFromView(iv_sharePic),"shareAdvert");
                File f = AppUtils.IsNullString(shareFilePath) ? null : new File(shareFilePath);
                if (!AppUtils.IsNullString(shareFilePath) && f.exists()) {
                    showShareDialog(shareFilePath);
                }
            } else {
                AppLog.Loge("图片地址为空");
            }
        }
    };
    /**
     * Shows the share panel with a 300 ms animation; the close listener below hides it the same
     * way.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_SHOW, 300);
        }
    };
    private View.OnClickListener shareCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
        }
    };

    /**
     * Hides both the error panel and the WebView before reloading; onPageFinished or progress 100
     * shows the WebView again.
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
     * Handles location prompts, progress, error titles and file choosers for the page.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            final String geoOrigin = origin;
            final GeolocationPermissions.Callback geoCallback = callback;
            new AlertDialog.Builder(BanerWebViewActivity.this)
                    .setTitle(LangComm.getString("tips"))
                    .setMessage(origin)
                    .setCancelable(false)
                    .setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            geoCallback.invoke(geoOrigin, true, false);
                        }
                    })
                    .setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress for about:blank is ignored so the error-page placeholder does not reveal
            // the WebView.
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // At 100 percent the page is shown and the image block set in initData is lifted.
                if (newProgress == 100) {
                    if (webview != null) {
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23, onReceivedHttpError is not called, so an error-looking title is the
            // signal to show the error panel instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && (title.contains("404")||title.contains("500")||title.contains("Error"))) {
                view.loadUrl("about:blank");
                if (webview != null) {
                    webview.setVisibility(View.GONE);
                }
                AppLog.Loge("网络错误，onReceivedTitle，title："+title);
                ll_netWrong.setVisibility(View.VISIBLE);
            }
        }

        //打开一个文件选择器，供用户选择一个文件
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
            // Returning true commits this class to answering filePathCallback later, with Uris or
            // null.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }
    }

    /**
     * Answers whichever upload callbacks are pending with null and clears them, so the page's file
     * input is released. The dialog argument is not used.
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

}
