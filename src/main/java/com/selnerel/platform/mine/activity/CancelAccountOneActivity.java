/*
 * Runs the first step of account cancellation: the user must tick an acknowledgement before moving
 * on, and a WebView shows the cancellation notice. The password and code received in the starting
 * intent are passed unchanged to the second step once the tick is set. The WebView's callbacks
 * switch between the page, a progress bar and a retry panel, and on low API levels a page whose
 * title looks like an error is treated as failed. When a page asks for a file, a popup offers
 * camera or gallery. The chosen image is scaled, recompressed and saved, and its URI goes back
 * through whichever WebView file callback is waiting; every cancel or denial path answers that
 * callback with null.
 */
package com.selnerel.platform.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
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
import java.util.Date;

/**
 * Request codes TYPE_CAMERA and TYPE_GALLERY are the ones onActivityResult tells apart to decide
 * where the picked image comes from.
 */
public class CancelAccountOneActivity extends BaseFatherActivity {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;

    private ImageButton btn_back;
    private TextView tv_title;
    private Button btn_next_step;
    private ImageView iv_gou;
    private TextView tv_tips;
    /**
     * These start empty, but getStringExtra returns null for an absent extra, so a missing extra
     * leaves null here and that null is forwarded to the next step.
     */
    private String password = "";
    private String vaildCode = "";
    private WebView webview;
    private ProgressBar progressBar;
    private String HtmlStr = "";

    private boolean canOneStepBack = false;//是否只退一步
    private boolean canSwipeFinish = true;//是否可以侧滑关闭页面
    private String title = "";//标题
    private boolean showTitleByNet = false;//标题是否从服务端获取
    /**
     * Tick state; it is the only input the next-step listener checks, and selectGou keeps the
     * button's look and enabled flag in step with it.
     */
    private boolean gouSelect = false;

    private LinearLayout ll_netWrong;//网络不正常
    private ImageView iv_netStatus;//网络状态图标
    private TextView tv_netStatus;//网络状态信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_one);
        if (getIntent() != null) {
            // Read before any view is set up, so the listeners created later already see the final
            // values.
            password = getIntent().getStringExtra("password");
            vaildCode = getIntent().getStringExtra("vaildCode");

            canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);
            canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);
            // Only a false value is passed on to the base class, so the base class's own default
            // stays in force when swiping is allowed.
            if (!canSwipeFinish) {//不可以侧滑
                this.setCanSwipeFinish(false);
            }
        }
        // Order matters: initView must find the views before initLang and initListener use them,
        // and initWebView starts loading the notice page.
        initView();
        initLang();
        initListener();
        initWebView();

        // Forces the untouched state on every creation, so the next button starts disabled and
        // grey until the user ticks.
        gouSelect = false;
        selectGou(gouSelect);
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);

        btn_next_step = (Button) getView(R.id.btn_next_step);
        iv_gou = (ImageView) getView(R.id.iv_gou);
        tv_tips = (TextView) getView(R.id.tv_tips);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("cancellationApplication"));
        String checkStr = LangComm.getString("readAndKnow");
        String clickStr = LangComm.getString("cancellationNotePoints");
        String tipStr = checkStr + clickStr;
        // The tip text is the plain prefix followed by the clickable part; the span covers only
        // the clickable part.
        SpannableStringBuilder spanString = new SpannableStringBuilder(tipStr);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.Loge("点击事件");
                lookCancelNotice();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.app_text_red));
            }
        };
        // The span starts at the prefix length and runs to the end. For example, a 10-character
        // prefix and a 6-character link text give a span from 10 to 16.
        spanString.setSpan(span, checkStr.length(), tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(spanString);
        // Without a link movement method the ClickableSpan never receives taps.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the link area from flashing a colour when pressed.
        tv_tips.setHighlightColor(Color.TRANSPARENT);

        btn_next_step.setText(LangComm.getString("next"));
    }

    private void initListener() {
        iv_gou.setOnClickListener(gouClickListener);
        btn_next_step.setOnClickListener(nextClickListener);
    }

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked even though the button is disabled while unticked, so a click that slips
            // through still does nothing.
            if (gouSelect) {
                AppLog.Loge("可以点击下一步");
                // Only the password and code extras are forwarded; the swipe and back-step flags
                // stay with this screen.
                Intent intent = new Intent(CancelAccountOneActivity.this, CancelAccountTwoActivity.class);
                intent.putExtra("password",password);
                intent.putExtra("vaildCode",vaildCode);
                startActivity(intent);
            }
        }
    };

    View.OnClickListener gouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tap flips the state, so two taps return it to unticked and disable the button
            // again.
            gouSelect = !gouSelect;
            selectGou(gouSelect);
        }
    };

    /**
     * Applies one of two states together: the tick icon, the button background and whether the
     * button takes clicks.
     */
    private void selectGou(boolean isGou) {
        if (isGou) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btn_next_step.setEnabled(true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btn_next_step.setEnabled(false);
        }
    }

    private void lookCancelNotice() {
        // Opens the notice in the shared web activity; this link's URL comes from
        // getAppCancelAccountUrlStr, not the notice URL that initWebView loads inline.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", LangComm.getString("cancellationApplication"));
        intent.putExtra("html", AppUtils.getAppCancelAccountUrlStr(mContext));
        this.startActivity(intent);
    }

    /**
     * Shared by the title-bar back button and the hardware back key, so both close with
     * RESULT_CANCELED and the same slide-out animation.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        // Must follow finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reached only when the WebView does not consume the key; while it has focus, its own key
        // listener routes back presses to onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    /**
     * The WebView and retry panel both start hidden; the page callbacks and the progress callback
     * decide which one appears later.
     */
    private void initWebView() {
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_netWrong = (LinearLayout) findViewById(R.id.ll_netWrong);
        iv_netStatus = (ImageView) findViewById(R.id.iv_netStatus);
        tv_netStatus = (TextView) findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);


        // Kept in the field so the retry panel and isPageOrigin can read the same URL later.
        HtmlStr = AppUtils.getAppCancelAccountNoticeUrlStr(mContext);
        final String html = HtmlStr;
        AppLog.Loge("加载网页地址：" + HtmlStr);
        //防止乱码
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //解决http与https混合，图片无法加载问题
        WebSettings mWebSettings = webview.getSettings();
        // On API 21 and above, compatibility mode lets an https page load some http resources such
        // as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setJavaScriptEnabled(true); //支持js
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDatabaseEnabled(true); //启用数据库缓存
        // The private "database" directory is used as the geolocation database path a few lines
        // below.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //开启 DOM storage 功能
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setGeolocationEnabled(true); //定位权限
        webview.getSettings().setGeolocationDatabasePath(dir);
        //启用应用缓存
        webview.getSettings().setAppCacheEnabled(true);
        String cacheDirPath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setAppCachePath(cacheDirPath);
        //默认缓存模式
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以访问文件
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowContentAccess(true);
        // 是否下载图片
        webview.getSettings().setLoadsImagesAutomatically(true);
        // 适应屏幕
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 不支持缩放
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        //是否阻塞加载网络图片  协议http or https
        webview.getSettings().setBlockNetworkImage(true);
        //提高页面渲染优先级
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 兼容硬件加速
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // 使用软件渲染
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // onCreate already runs on the UI thread, so this runs at once. An empty URL closes the
        // activity instead of showing a blank WebView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });


        // Returning true from shouldOverrideUrlLoading keeps the WebView from loading the URL
        // itself; only the final branch lets normal http or https pages load in place.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);
                // Any scheme other than http or https goes to dealWithSpecialView instead of the
                // WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    //处理登录成功非平台页面——展示个人二维码
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(CancelAccountOneActivity.this);
                    } else if (url.endsWith(".apk")) {//下载APP
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {//特殊处理的
                    // The URL is still reported as handled below, so the WebView stays on the
                    // current page.
                    AppLog.Loge("特殊处理的：" + url);
                    AppUtils.dealWithSpecialView(mContext,url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is skipped because the error paths load it to stop the page; showing
                // the spinner for it would hide the retry panel behind a loading state.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {//正常的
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
                // The page title is used only when showTitleByNet is set; otherwise the title bar
                // keeps the text set in initLang.
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    // A title is rejected when it is empty, appears inside the page URL (a bare
                    // URL rather than a real title), or contains 404, 500 or Error; the title
                    // field is used instead.
                    if (!TextUtils.isEmpty(title) && !(view.getUrl().contains(title)) && !title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                        tv_title.setText(title);
                    } else {
                        tv_title.setText(CancelAccountOneActivity.this.title);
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
                // Only host lookup, connection and timeout failures switch to the retry panel;
                // other error codes leave the page as it is.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP//无法解析URl地址
                        || errorCode == WebViewClient.ERROR_CONNECT//无法连接服务器
                        || errorCode == WebViewClient.ERROR_TIMEOUT//网络连接超时
                ) {
                    //网络错误。加载自己的失败的页面
                    view.loadUrl("about:blank");
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode：" + errorCode);
                    // The panel's click listener reloads HtmlStr, so this is the only way back
                    // from a network failure.
                    ll_netWrong.setVisibility(View.VISIBLE);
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, so the key-up does not trigger a second
                // back action.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackClick();
                    return true;
                }
                return false;
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 网络不稳定，加载失败处理
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hiding both views first lets the progress callbacks decide what shows next, just as
            // on the first load.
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
        super.onDestroy();
        // Runs after super.onDestroy; destroyWebView nulls the field, so later callbacks see null
        // and skip their WebView work.
        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // pauseTimers and resumeTimers act on every WebView in the process, so they are paired
            // here on pause and resume.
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

    public void onBackClick() {
        // With canOneStepBack set, back closes the screen at once, without walking back through
        // web history.
        if (canOneStepBack) {
            setResult(Activity.RESULT_CANCELED);
            destroyWebView();
            CancelAccountOneActivity.this.finish();
        } else {
            // Goes back in web history only while the page is visible; when the retry panel is
            // showing, the WebView is hidden, so back closes the screen instead of returning to a
            // failed page.
            if (webview != null && webview.canGoBack() && !(webview.getVisibility() == View.GONE)) {
                //回退
                webview.goBack();
            } else {//结束
                setResult(Activity.RESULT_CANCELED);
                destroyWebView();
                CancelAccountOneActivity.this.finish();
            }
        }
    }

    /**
     * Matches a requesting origin against the loaded page by scheme and authority, ignoring case.
     * An origin with the same host but another port has a different authority and is refused, as
     * is either value being empty.
     */
    private boolean isPageOrigin(String origin) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(HtmlStr)) {
            return false;
        }
        Uri page = Uri.parse(HtmlStr);
        Uri request = Uri.parse(origin);
        // Both getScheme and getAuthority can return null for a relative or malformed string; the
        // null checks make that case return false.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(request.getScheme())
                && page.getAuthority() != null && page.getAuthority().equalsIgnoreCase(request.getAuthority());
    }

    /**
     * Loading about:blank stops the current page, then the WebView is destroyed before the
     * reference is dropped. Setting webview to null turns later calls into no-ops, and every
     * callback checks for null before using it.
     */
    public void destroyWebView() {
        if (webview != null) {
            // clearCache(true) also removes cached files on disk, not just memory.
            webview.clearHistory();
            webview.clearCache(true);
            //得先这样 让webView停下
            webview.loadUrl("about:blank");
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * Drives the progress bar, grants geolocation only to the page's own origin, and turns a file
     * request into the camera/gallery popup.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The last argument false means the grant is not remembered, so each request is judged
            // again by isPageOrigin.
            callback.invoke(origin, isPageOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            String url = view.getUrl();
            // about:blank progress is ignored, for the same reason as in onPageStarted.
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                // At 100 the page is shown and network images, blocked in initWebView, are now
                // allowed to load, so text appears before images.
                if (progress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The bar is made visible again here because a page may report progress after
                    // onPageFinished has hidden it.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * These two are not overrides; they match the method names that older WebView versions
         * call by name for a file request, and they store the single-URI callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            CancelAccountOneActivity.this.mUploadMessage = uploadMsg;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            CancelAccountOneActivity.this.mUploadMessage = uploadMsg;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true promises that the callback will be answered; every path through the
            // popup and onActivityResult answers it once, with a URI or null.
            CancelAccountOneActivity.this.mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23, onReceivedHttpError is not delivered, so an error-looking title is the
            // only sign of a failed HTTP response here.
            if (Build.VERSION.SDK_INT < 23) {
                // The empty first branch means a normal title needs no action; only titles
                // containing 404, 500 or Error switch to the retry panel.
                if (!(title.contains("404") || title.contains("500") || title.contains("Error"))) {
                    //正常的
                } else {//非正常的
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("dcg","requestCode="+requestCode);
        // Any result other than RESULT_OK, including a back-out from camera or gallery, answers
        // the pending callbacks with null and closes the popup.
        if (resultCode == RESULT_OK) {
            // The camera result is read from fileUri, set in toCamera, because the capture intent
            // writes to that URI instead of returning data.
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                // A gallery pick without data or without a URI is treated as a cancel, so the
                // page's callback still gets its null answer.
                if (intent == null) {//未携带任何图片数据
                    new ReOnCancelListener().onCancel(null);
                    return;
                }
                Uri uri = intent.getData();
                Log.d("dcg","uri="+uri);
                if (uri != null) {
                    onActivityCallBack(false, uri);
                } else {
                    AppLog.Loge("获取数据为空");
                    new ReOnCancelListener().onCancel(null);
                }

            }
        } else {
            // Each callback is cleared right after use, so a later dismiss or cancel cannot answer
            // it a second time.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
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
     * At most one of these two is set for a request: the single-URI one by openFileChooser, the
     * array one by onShowFileChooser. onActivityCallBack tries the array form first.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set to null after every dismiss, so the next showOptions builds a new popup with a fresh
     * dismiss listener.
     */
    private PopupWindow popupWindow;
    private View customView;

    private void showOptions() {
        // Dismissing an already open popup fires its dismiss listener, which answers any pending
        // callback with null.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The window and its content view are built together, so a missing view also means
        // rebuilding the window.
        if (null == popupWindow || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // Any dismiss that the camera and gallery rows do not handle themselves (for example
            // through the back key) cancels the request through this listener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new ReOnCancelListener().onCancel(null);
                }
            });
        }

        // The popup is shown centred; the touch and row listeners below are re-attached on each
        // show because the anonymous listeners capture this call's animations.
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        //给popupwindow动画效果
        final View headView = customView.findViewById(R.id.ll_headView);

        // The exit animation is final because the listeners below use it after this method
        // returns.
        Animation mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this,
                R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        TextView tvCamera = customView.findViewById(R.id.tvCamera);
        tvCamera.setText(LangComm.getString("use_camera"));
        TextView tvPhoto = customView.findViewById(R.id.tvPhoto);
        tvPhoto.setText(LangComm.getString("use_photo"));
        TextView tvCancel = customView.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        // A touch that reaches the popup's root view rather than an option row counts as a cancel.
        // It returns false, so the touch is not consumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (null != popupWindow && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        ((LinearLayout) customView.findViewById(R.id.cameraLayout))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera and gallery rows remove the dismiss listener before
                        // dismissing, so the pending callback survives until onActivityResult
                        // answers it.
                        onCameraClick();
                        if (null != popupWindow && popupWindow.isShowing()) {
                            popupWindow.setOnDismissListener(null);
                            headView.startAnimation(mAnimation_exit);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
        ((LinearLayout) customView.findViewById(R.id.photoLayout))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPhotoClick();
                        if (null != popupWindow && popupWindow.isShowing()) {
                            popupWindow.setOnDismissListener(null);
                            headView.startAnimation(mAnimation_exit);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
        ((LinearLayout) customView.findViewById(R.id.cancelLayout))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel answers the callbacks before dismissing; the dismiss listener
                        // then finds nothing left to answer.
                        if (null != mUploadMessage) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (null != mUploadCallbackAboveL) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        if (null != popupWindow && popupWindow.isShowing()) {
                            headView.startAnimation(mAnimation_exit);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });
    }

    private void onPhotoClick() {
        // The gallery result returns through onActivityResult under TYPE_GALLERY with the picked
        // image's URI as intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TYPE_GALLERY);
    }

    private Uri fileUri;

    /**
     * Counts grants within one request so the camera opens only after every requested permission
     * is granted; it is reset on each click.
     */
    private int grantedCount = 0;

    private void onCameraClick() {
        final String[] strPer = {Manifest.permission.CAMERA};
        // Resetting here keeps grants from an earlier click from counting again.
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    // With the single camera permission, the first grant reaches the length of 1
                    // and opens the camera.
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // A denial answers the page's callback with null before the dialog appears, so
                    // the page is not left waiting.
                    new ReOnCancelListener().onCancel(null);
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    // Reached when the user denied and Android will not show the request again, so
                    // the message asks for the permission to be granted elsewhere.
                    new ReOnCancelListener().onCancel(null);
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String msgStr) {
        // One dialog instance is created lazily and reused for all permission messages.
        if (null == mPermissionDialog) {
            mPermissionDialog = new PermissionDialog(CancelAccountOneActivity.this);
        }
        // The message is shown only when the dialog's inner dialog exists and is not already on
        // screen, so repeated denials do not stack dialogs.
        if (null != mPermissionDialog.mDialog && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msgStr, LangComm.getString("confirm"), null);
        }
    }

    private static Uri getOutputMediaFileUri(Context context) {
        // The authority is the package name plus ".provider", the same authority
        // onActivityCallBack uses for the saved copy; the target file comes from
        // FileManager.getImgFile.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",
                FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    public void toCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in the field because the capture result carries no URI; onActivityResult reads it
        // later.
        fileUri = getOutputMediaFileUri(CancelAccountOneActivity.this); // create a file to save the image
        Log.d("MainActivity", "fileUri=" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        startActivityForResult(intent, TYPE_CAMERA);
    }

    public void onActivityCallBack(boolean isCamera, Uri inputUri){
        // Camera results ignore inputUri and use fileUri, the file the capture intent wrote to.
        Uri mUri = inputUri;
        if (isCamera) {
            mUri = fileUri;
        }

        try {
            // Scaled and recompressed in getBitmapFormUri; the result is then saved as a new JPEG.
            Bitmap bitmap = getBitmapFormUri(this, mUri);
            String filepath = getTempFileAllName();
            // An empty path means external storage is not mounted or the folder could not be made,
            // so the request is cancelled with a notice.
            if (TextUtils.isEmpty(filepath)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }

            // Only after a successful save is the URI replaced by a provider URI for the new file;
            // otherwise the original URI is delivered.
            if (saveImage(filepath, bitmap)) {
                File file = new File(filepath);
                mUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
            }
        } catch (Exception e) {
            // Any failure while decoding or saving is only logged, and the code goes on to deliver
            // the unprocessed URI.
            e.printStackTrace();
        }

        //此处为：WebView加载上传图片 start
        if (null != mUploadCallbackAboveL) {
            // The array callback is given a one-element array and takes priority over the
            // single-URI form.
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{mUri});
            mUploadCallbackAboveL = null;
        } else {
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(mUri);
                mUploadMessage = null;
            } else {
                // With no callback waiting there is nothing to deliver, so only a failure toast is
                // shown.
                ToastView.bottomShow(this, LangComm.getString("failed_to_load"), 1);
            }
        }
        //此处为：WebView加载上传图片 end
    }

    /**
     * 通过Uri去获取图片并进行对图片进行处理(压缩)
     *
     * @param uri
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        // The stream is opened twice: once to read only the size, and again below to decode at the
        // chosen sample size.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
        // no bitmap.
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
        // The longer side picks the divisor. A 1920x1080 image has width as the longer side and
        // over 480, so be is (int)(1920/480) = 4, giving about 480x270.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            // For a 1080x2400 portrait image, be is (int)(2400/800) = 3; the decoder may round
            // this down to a power of two, giving 2.
            be = (int) (originalHeight / hh);
        }
        // An image smaller than 480x800 keeps be at 1, so it is decoded at full size.
        if (be <= 0) be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // inSampleSize divides both dimensions, so a value of 4 keeps about one pixel in sixteen.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        // A null decode result here is passed on to compressImage.
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // The size limit in KB; the loop below checks it with integer division, so up to
        // 100*1024+1023 bytes passes.
        int maxSize = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality falls 100, 90, 80 … 0, one step per pass. If the JPEG is still over the limit at
        // quality 0, options becomes -10 and the loop ends with the quality-0 bytes.
        while (((baos.toByteArray().length / 1024) > maxSize) && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The JPEG bytes are decoded back to a Bitmap, so the caller gets the quality loss but a
        // Bitmap of the same pixel size.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return bitmap;
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    private static boolean isSDCardValid() {
        // Only the mounted state counts as usable; read-only or removed storage gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private String getTempFileAllName() {
        if (isSDCardValid()) {
            // The image folder is created on demand; only a SecurityException from mkdir makes the
            // method give up with an empty path.
            File tmpDirFile = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!tmpDirFile.exists()) try {
                tmpDirFile.mkdir();
            } catch (SecurityException e) {
                return "";
            }
            // The name has second resolution, so two saves within the same second get the same
            // file name and path.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss");
            Date now = new Date();
            String fname = dateFormat.format(now);
            // An empty return means no path; onActivityCallBack checks for it.
            return tmpDirFile.getAbsoluteFile() + "/" + fname + ".jpg";
        } else {
            return "";
        }
    }

    private boolean saveImage(String filename, Bitmap bmp) {
        // The boolean result decides whether onActivityCallBack switches to the saved file's URI.
        return AppUtils.saveImageToFile(mContext, filename, bmp);
    }

    /**
     * 取消监听
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Answers whichever file callback is pending with null and clears it, so repeated
            // calls, from the dismiss listener and the denial paths, do nothing after the first.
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
