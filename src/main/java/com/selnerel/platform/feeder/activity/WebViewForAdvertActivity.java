/*
 * Shows an advert page in a WebView, reporting a click to the server when the screen opens and the
 * viewing span when it is destroyed. initData reads the intent extras, configures and loads the
 * page, and routes each navigation: URLs ending in the success, fail or cancel pages set a result
 * code and leave, http(s) links mostly load in place, and other schemes go to AppUtils. File
 * inputs on the page open a camera-or-gallery popup, and the pending WebView upload callbacks kept
 * in fields are answered with an image Uri or with null on cancel. An overlay panel lets the user
 * save or share a preloaded image, EventBus events can close the screen, and payCancel chooses
 * where the app goes next.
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
import android.widget.Toast;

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
import com.selnerel.platform.base.widget.AppDialog;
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
 * Expects the intent extras mediaId and mediaType (both required), html (the URL to load), and
 * optionally sharePicUrl, title, canOneStepBack, showTitleByNet and canSwipeFinish.
 */
public class WebViewForAdvertActivity extends BaseFatherActivity {

    private static final String TAG = "==WebViewActivity===";
    private WebView webview;
    private ProgressBar progressBar;

    /**
     * URL from the "html" extra; kept in a field because reloadNetworkClickListener loads it again
     * after a network error.
     */
    private String HtmlStr = "";

    private ImageButton backIbtn;
    private TextView titleTv;
    private ImageView ivTitleSelnerel;
    /**
     * canOneStepBack sends the back key straight to payCancel without walking the page history;
     * canSwipeFinish defaults to true and is only passed on to setCanSwipeFinish when false.
     */
    private boolean canOneStepBack = false, canSwipeFinish = true;
    private String title = "";
    /**
     * When true, onPageFinished replaces the header text with the page's own title if that title
     * passes its checks.
     */
    private boolean showTitleByNet = false;
    /**
     * Both media fields are sent with the click and duration reports, and mediaType also picks the
     * exit route in payCancel.
     */
    private String mediaId;
    private String mediaType;

    //分享
    private ImageView iv_share, iv_shareClose;
    private TextView tv_share, tv_savePic, tv_sharePic;
    private View view_share, item_savePic, item_sharePic;
    private GifImageView iv_sharePic;
    /**
     * When this is empty the share button and its label are hidden, so the save and share panel
     * cannot be opened.
     */
    private String sharePicUrl;
    /**
     * Milliseconds set by addAdvertClick and durationAdvertAdd; the pair is sent together as the
     * viewing span.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument onCreate inflates the layout and binds views first, because initData
        // reads those views and would hit null fields if run earlier.
        onCreate();
        // Registered before initData so that the unregister in onDestroy stays paired even when
        // initData calls finish early.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Sets the layout, binds the header, WebView, progress bar and error views, and hides both the
     * page and the error view until loading reports back.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_webview_advert);

        boolean netIsActive = NetStateUtils.isNetworkAvailable(mContext);

        // Only a toast is shown here; the page still starts loading in initData, and a failed load
        // surfaces through onReceivedError.
        if (!netIsActive) {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }

        titleTv = findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = findViewById(R.id.ivTitleSelnerel);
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
        // The WebView stays hidden while loading and is shown by onPageFinished or by
        // onProgressChanged at 100, so the progress bar is all the user sees until then.
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        // Tapping the network error view reloads HtmlStr.
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    protected void initData() {

        backIbtn.setVisibility(View.VISIBLE);

        mediaId = getIntent().getStringExtra("mediaId");
        mediaType = getIntent().getStringExtra("mediaType");

        //不满足条件则直接finish
        if (AppUtils.IsNullString(mediaId) || AppUtils.IsNullString(mediaType)) {
            finish();
            return;
        }

        // Runs before the page loads, so startTime marks the moment the advert screen opened.
        addAdvertClick();

        //分享部分View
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

        // INVISIBLE keeps the panel laid out, so the show animation can later bring it in.
        view_share.setVisibility(View.INVISIBLE);
        //点击不屏蔽下面的
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The image is loaded into iv_sharePic now because the save and share handlers later
        // capture whatever that view draws rather than downloading the URL again.
        if (!AppUtils.IsNullString(sharePicUrl)) {
            //有图片显示图片按钮 没有不显示按钮
            iv_share.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);

            GifUtil.loadImage(mContext, iv_sharePic, sharePicUrl, R.color.normal_color);
        } else {
            iv_share.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }
        // Listeners are attached even when the buttons are GONE; hidden views receive no taps, so
        // this is harmless when there is no image.
        iv_share.setOnClickListener(shareClickListener);
        tv_share.setOnClickListener(shareClickListener);
        item_savePic.setOnClickListener(savePicClickListener);
        item_sharePic.setOnClickListener(sharePicClickListener);
        iv_shareClose.setOnClickListener(shareCloseClickListener);

        canOneStepBack = getIntent().getBooleanExtra("canOneStepBack", false);//默认不能一键返回
        showTitleByNet = getIntent().getBooleanExtra("showTitleByNet", false);//默认不获取网页的标题
        canSwipeFinish = getIntent().getBooleanExtra("canSwipeFinish", true);//默认可以滑动退出
        // Only the false case is forwarded; with the default true the base class behaviour is left
        // unchanged.
        if (!canSwipeFinish) {
            setCanSwipeFinish(false);
        }

        title = getIntent().getStringExtra("title");
        // With a title the text header is shown; without one the image header is shown in its
        // place.
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }

        HtmlStr = getIntent().getStringExtra("html");
        LgqLogPlus.e("加载网页地址：  " + HtmlStr);

        // 获得webview的一些信息
        WebSettings webSettings = webview.getSettings();
        // 设定编码
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        // Https页面只允许加载HTTP图片等被动内容，不允许HTTP脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http passive content such as images, as the comment above
            // describes; only applies from API 21, where the setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);//js支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data and the app cache go into private app directories named database and
        // cache.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);                  //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        // Network images are held back during the first load and are released in onProgressChanged
        // once progress reaches 100, so text renders before images.
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hardware layers from API 19 up, software layers below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final String html = HtmlStr;
        // An empty URL ends the screen instead of leaving a blank page behind.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });

        // Navigation order matters: the JavaScriptObject gets first chance, then the three result
        // pages by suffix, then http(s) special cases, and anything left over goes to
        // AppUtils.dealWithSpecialView. Because the suffix checks come before the scheme check, a
        // URL of any scheme ending in "/cancel.html" goes to payCancel.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为：" + url);
                //拦截返回的url
                if (mJavaScriptObject != null) {
                    boolean hasHandled = mJavaScriptObject.checkAndCall(view, url);
                    if (hasHandled) {
                        return true;
                    }
                }
                if (url.endsWith("/success.html")) {
                    paySuccess();
                    return true;
                } else if (url.endsWith("/fail.html")) {
                    payFail();
                    return true;
                } else if (url.endsWith("/cancel.html")) {
                    payCancel();
                    return true;
                } else if (url.startsWith("http://")
                        || url.startsWith("https://")) {
                    // Matched by substring anywhere in the URL, so query strings or prefixes
                    // before the path do not stop the match.
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(WebViewForAdvertActivity.this);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                        return true;
                    } else {
                        // The default return value lets the WebView load ordinary http(s) pages
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // 非http链接交给特殊处理 --》跳转指定页面
                    AppLog.Loge("特殊处理的：" + url);
                    // Custom schemes never load in the WebView; returning true stops the WebView
                    // from trying to open a URL it cannot handle.
                    AppUtils.dealWithSpecialView(mContext, url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The blank page loaded after an error is skipped here, so it does not bring the
                // progress bar back over the error view.
                if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                    if (webview != null) {webview.setVisibility(View.GONE);}
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webview != null) {webview.setVisibility(View.VISIBLE);}
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                // With showTitleByNet, a title is rejected if it is empty, is part of the current
                // URL, or contains "404", "500" or "Error"; for example "Error 500" falls back to
                // the title extra.
                String title = view.getTitle();
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：" + title);
                    if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title) && !title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                        titleTv.setText(title);
                    } else {
                        titleTv.setText(WebViewForAdvertActivity.this.title);
                    }
                }
            }

            public void onLoadResource(final WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //判断加载h5失败类型
                if (errorCode == ERROR_CONNECT ||    //无法连接到服务器
                        errorCode == ERROR_HOST_LOOKUP ||    //无法解析指定的主机
                        errorCode == ERROR_TIMEOUT) {    //操作超时
                    // Loading about:blank clears the WebView's own error page before the custom
                    // network error view is shown.
                    view.loadUrl("about:blank");
                    if (webview != null) {webview.setVisibility(View.GONE);}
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
        // While the WebView has focus it gets key events before the activity, so this listener
        // sends back presses to the same onBackClick that onKeyDown uses; only ACTION_DOWN is
        // handled, so one press triggers it once.
        webview.setOnKeyListener(new View.OnKeyListener() {//返回键交给onBackClick处理
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackClick();
                    return true;
                }
                return false;
            }
        });
        // The chrome client handles geolocation prompts, progress, file choosers and, below API
        // 23, error detection from the title.
        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Stores startTime before sending, so the viewing span starts even if the request fails; a
     * failure is only logged and returning false from onFail leaves any further handling to
     * MyNetBack.
     */
    private void addAdvertClick() {
        startTime = System.currentTimeMillis();
        User2Biz.clickAdvertAdd(mediaId, mediaType, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("上报点击记录 失败");
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("上报点击记录 成功");
            }
        });
    }

    /**
     * Sends both timestamps instead of a length; for example startTime 5,000 and endTime 65,000
     * describe 60 seconds of viewing.
     */
    private void durationAdvertAdd() {
        endTime = System.currentTimeMillis();
        User2Biz.durationAdvertAdd(mediaId, mediaType, startTime, endTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("上报浏览时长记录 失败");
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("上报浏览时长记录 成功");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The duration report runs before the WebView is torn down and uses the media fields read
        // in initData.
        durationAdvertAdd();

        EventBus.getDefault().unregister(this);

        destroyWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on JavaScript timers for every WebView in the process,
        // not only this one, so each pause must be matched by a resume.
        if(webview != null) {webview.resumeTimers();}
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webview != null) {webview.pauseTimers();}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back when the WebView does not have focus; the WebView key listener covers the
        // focused case.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按钮事件
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With canOneStepBack, back always goes to payCancel. Otherwise it steps back in history only
     * while the page is visible, because the WebView is GONE during loading and on the error view,
     * and there back leaves instead. The WebView is kept alive while the share panel is open,
     * because payCancel then only closes the panel.
     */
    public void onBackClick(){
        if(canOneStepBack){
            payCancel();
        }else{
            if (webview != null && webview.canGoBack() && webview.getVisibility() != View.GONE) {
                webview.goBack();
            } else {
                if (view_share.getVisibility() != View.VISIBLE) {
                    destroyWebView();
                }
                payCancel();
            }
        }
    }

    /**
     * Nulling the field after destroy is why every other use checks for null, and it makes repeat
     * calls do nothing.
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

    /**
     * Older WebViews hand over a single-Uri callback and newer ones an array callback; a pending
     * callback must be answered, with null on cancel, or later file inputs on the page stop
     * opening a chooser.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by toCamera before the camera starts, because the camera writes to this Uri and the
     * result intent carries no data for it.
     */
    private Uri fileUri;//需要上传的照片Uri
    /**
     * The popup and its content view are cached; the dismiss paths set popupWindow to null so the
     * next showOptions builds a fresh pair.
     */
    private View customView;
    private PopupWindow popupWindow;

    /**
     * Request codes for startActivityForResult, checked again in onActivityResult.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;

    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;


    /**
     * Besides geolocation and progress, this routes the page's file inputs into showOptions and,
     * on older devices, turns error-like titles into the network error view.
     */
    class MyWebChromeClient extends WebChromeClient {
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // 询问用户是否允许访问地理位置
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

        /**
         * Progress for about:blank is ignored. At 100 the page is shown and network images are
         * released, undoing setBlockNetworkImage(true) from initData; below 100 the bar is shown
         * if hidden and set to the current value.
         */
        public void onProgressChanged(WebView view, int progress) {
            String url = view.getUrl();
            if (!StringUtils.isEmpty(url) && !url.equals("about:blank")) {
                if (progress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        webview.getSettings().setBlockNetworkImage(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
            super.onProgressChanged(view, progress);
        }

        /*扩展浏览器上传文件*/
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            mUploadCallbackAboveL = filePathCallback;
            showOptions();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 6.0以下执行
            if (Build.VERSION.SDK_INT < 23) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    if (webview != null) {webview.setVisibility(View.GONE);}
                    AppLog.Loge("网络错误，onReceivedTitle，title：" + title);
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Answers any pending upload callback with null and clears both fields; its dialog argument is
     * never read, so callers pass null.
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
     * On RESULT_OK, camera results use fileUri and gallery results use the returned data Uri. Any
     * other result code answers the pending callbacks with null and closes the popup, so the
     * page's file input is not left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "requestCode=" + requestCode);
        boolean fromCarmer = true;
        // resultCode不等于-1可以不做处理 防止按返回键或取消按钮时无响应  直接在此处理了
        if (resultCode == RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                fromCarmer = true;
                onActivityCallBack(fromCarmer, null);
            } else if (requestCode == TYPE_GALLERY) {
                fromCarmer = false;
                if (intent != null) {
                    Uri uri = intent.getData();
                    Log.d(TAG, "uri=" + uri);
                    // A gallery result with no Uri is only logged here; the callback keeps
                    // waiting.
                    if (uri != null)
                        onActivityCallBack(fromCarmer, uri);
                    else
                        AppLog.Loge("获取数据为空");
                }
            }
        } else {/* 确保按取消选取后表单正常提交 */
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    // 拍照or本地选择方式
    private void showOptions() {
        // The old popup's dismiss listener is removed first; otherwise dismissing it would answer
        // with null the callback that the chooser just stored before calling here.
        if (popupWindow != null && popupWindow.isShowing()) { //防止多次点击出现多个PopupWindow
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        // Rebuilt when either part is missing; after any dismiss path sets popupWindow to null,
        // the content view is inflated again too.
        if (null == popupWindow || null == customView) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);//背景颜色
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

        }
        // Any dismissal that does not come from the camera or photo rows, such as the back key on
        // the focusable popup, cancels the pending upload.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new ReOnCancelListener().onCancel(null);
            }
        });
        popupWindow.setContentView(customView);
        //当contentView 改变时 刷新popupwindow
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation_enter = android.view.animation.AnimationUtils
                .loadAnimation(WebViewForAdvertActivity.this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = android.view.animation.AnimationUtils
                .loadAnimation(WebViewForAdvertActivity.this, R.anim.pop_exit_anim);

        headView.startAnimation(mAnimation_enter);

        TextView tvCamera = (TextView) customView.findViewById(R.id.tvCamera);
        TextView tvPhoto = (TextView) customView.findViewById(R.id.tvPhoto);
        TextView tvCancel = (TextView) customView.findViewById(R.id.tvCancel);
        tvCamera.setText(LangComm.getString("use_camera"));
        tvPhoto.setText(LangComm.getString("use_photo"));
        tvCancel.setText(LangComm.getString("cancel"));

        // Touches that reach the sheet's root without being taken by a child cancel the upload and
        // close the sheet; returning false still lets the touch continue.
        customView.setOnTouchListener(new View.OnTouchListener() {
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
        // The dismiss listener is cleared before dismissing so the pending callback survives and
        // can be answered when the camera returns.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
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
        // Same as the camera row: the listener is removed so the callback waits for the gallery
        // result.
        photoLayout.setOnClickListener(new View.OnClickListener() {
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
        // Cancel answers the callbacks directly; by the time dismiss runs, both fields are null,
        // so the dismiss listener has nothing left to answer.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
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
    }//end showOptions


    // 跳转本地相册
    private void onPhotoClick() {
        // The result arrives in onActivityResult with request code TYPE_GALLERY and the chosen
        // image's Uri as its data.
        Intent pickPictureFromAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPictureFromAlbum, TYPE_GALLERY);
    }


    /**
     * Reset on every camera request; counts grants across the per-permission results of one
     * request.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog=null;

    /**
     * The dialog is created once and reused, and a new message is only shown when its inner dialog
     * exists and is not already showing.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
            }
        }
    }

    // 照相
    private void onCameraClick() {

        // requestEach emits one result per permission; the camera opens only when the grant count
        // reaches the array length, which is 1 here, so the first grant opens it.
        final String[] strPer = new String[]{
                Manifest.permission.CAMERA
        };
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                toCamera();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });



    }//end onCameraClick

    /**
     * create a file Uri to save the image
     **/
    private static Uri getOutputMediaFileUri(Context context) {
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + ".provider",
                FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }


    /**
     * fileUri is saved in a field before the camera starts so onActivityCallBack can read the
     * photo from it.
     */
    public void toCamera() {

        Intent intentCarmer = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 表明要将拍摄下来的照片存放在一个路径为fileUri的文件里面
        fileUri = getOutputMediaFileUri(WebViewForAdvertActivity.this);
        Log.d("MainActivity", "fileUri=" + fileUri);

        intentCarmer.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intentCarmer, TYPE_CAMERA);
    }//end toCamera


    /**
     * Reduces the picked or captured image, writes it as a timestamped JPEG, and passes on a
     * FileProvider Uri for the new file. If any step throws, the original Uri is passed on
     * instead. The array callback is answered before the single one.
     */
    public void onActivityCallBack(boolean isCarmer, Uri requestData) {
        Uri uri = null;

        if (isCarmer) {
            uri = fileUri;
        } else
            uri = requestData;

        try {
            Bitmap bitmap = getBitmapFormUri(this, uri);

            String ImagePathString = getTempFileAllName();

            // An empty path means no mounted external storage or a refused folder creation; the
            // user gets a toast and the pending upload is cancelled.
            if (TextUtils.isEmpty(ImagePathString)) {
                AppToast.showWrong(WebViewForAdvertActivity.this, LangComm.getString("need_permissions"));
                new ReOnCancelListener().onCancel(null);
                return;
            }

            // The Uri is only replaced when the save succeeds; otherwise the camera or gallery Uri
            // is passed on unchanged.
            if (saveImage(ImagePathString, bitmap)) {
                File file = new File(ImagePathString);//重新new个file,保存图片
                uri = FileProvider.getUriForFile(
                        WebViewForAdvertActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else {
            ToastView.bottomShow(this, LangComm.getString("failed_to_load"), Toast.LENGTH_LONG);
        }
    }

    /**
     * Decodes twice: first for size only, then with a sample size taken from the larger side. A
     * 3000x2000 image gives (int)(3000/480) = 6, and a 1200x1600 image gives (int)(1600/800) = 2.
     * A square image matches neither branch and keeps 1. Bounds of -1 mean the stream could not be
     * decoded, and null is returned.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;//optional
        // With inJustDecodeBounds no pixels are allocated, only outWidth and outHeight are filled,
        // so the stream must be opened again for the real decode.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Guards against a factor of 0, which cannot come from the branches above but keeps
        // inSampleSize valid.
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

        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * Re-encodes as JPEG, lowering quality until the bytes are no more than 100 KB or quality has
     * passed 0. The loop tries 100, 90, ..., 0; a 150,000-byte result gives 150,000 / 1024 = 146 >
     * 100, so it continues. The pixel size stays the same; only encoding detail is lost.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        int size = 100;
        // Integer division by 1024 rounds down, so 102,400 bytes counts as exactly 100 and stops
        // the loop.
        while (baos.toByteArray().length / 1024 > size && options >= 0) {	//循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Checks only that external storage is mounted, not that it is writable.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("SimpleDateFormat")
    private String getTempFileAllName() {
        String filePathAllName = "";

        if (isSDCardValid()) {
            File file = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!file.exists()) {
                try {
                    //按照指定的路径创建文件夹
                    file.mkdir();
                } catch (SecurityException e) {

                    return filePathAllName;
                }
            }
            // The name is the current time in the yyyyMMdd_HHmmss pattern plus ".jpg", so it
            // changes once per second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date date = new Date();
            String ImagePath = formatter.format(date);
            filePathAllName = file.getAbsoluteFile() + "/" + ImagePath + ".jpg";
        }
        return filePathAllName;
    }

    private boolean saveImage(String ImagePathString, Bitmap imageBitmap) {

        return AppUtils.saveImageToFile(mContext, ImagePathString, imageBitmap);
    }
//---------------------------------------------------------网页检测代码

    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;
    /**
     * Hides both the page and the error view and loads the original URL again; the page becomes
     * visible through onPageFinished or onProgressChanged once it loads.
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

    //-------------------------------------------------------js------------------------
    private JavaScriptObject mJavaScriptObject = new JavaScriptObject();

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Result codes 1001, 1002 and 1003 tell the caller whether the success, fail or cancel
        // path was taken; each path finishes with the same slide-out transition except the cancel
        // path.
        setResult(1001, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /**
     * 支付失败
     */
    private void payFail() {
        setResult(1002, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /**
     * 支付取消
     */
    private void payCancel() {
        // With the share panel open, payCancel only hides it and the screen stays. Otherwise it
        // sets result 1003 and routes by state: logged out goes to login; logged in with mediaType
        // "screen" goes to the lock screen if the gesture lock is on, or to the main screen if it
        // is not; any other logged-in mediaType calls delAllSaveMainActivity.
        if (view_share.getVisibility() == View.VISIBLE) {
            //分享的关闭动画
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
        } else {
            destroyWebView();
            setResult(1003, new Intent());
             if(AppUtils.IsLogin(mContext)){
                 if(mediaType.equals("screen")){
                     if (GustureLockUtils.isOpenLockSwitch(mContext)) {
                         AppLog.Loge("网页判断 需要验证手势密码");
                         Intent intent = new Intent(mContext, LockActivity.class);
                         intent.putExtra("from", "from_splash");
                         startActivity(intent);
                         finish();
                     } else {
                         AppLog.Loge("不需要验证手势密码");
                         gotoMainFragmentActivity();
                     }
                 }else {
                     ExitAppUtils.getInstance().delAllSaveMainActivity();
                 }
             }else{
                 Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
             }
        }
    }


    /**
     * loginFrom is not read; the login screen opens and this one finishes.
     */
    private void Activity_JumpToLogin(Context context, int loginFrom){
        context.startActivity(new Intent(context,User3LoginMainActivity.class));
        finish();
    }

    /**
     * Opens the main screen with the extras loginstate = 1 and from = 53 and finishes this screen.
     */
    private void gotoMainFragmentActivity(){
        Intent intent = new Intent(mContext,
                LinyuMainFragmentActy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 53);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }


    /**
     * Delivered on the main thread. Event 1288 closes the screen, 1289 calls
     * delAllSaveMainActivity, and 1290 carries a result string: "1" goes to paySuccess, "2" to
     * payCancel, and any other value or an empty one to payFail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusData(EBFragment ev) {
        int eventType = ev.eventType;
        //按返回键退出时
        if (eventType == 1288) {
            finish();
        } else if (eventType == 1289) { //去猫粮首页
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (eventType == 1290) { //网页 保存图片
            String result = (String) ev.getData();
            AppLog.Loge("网页接收结果成功（1：成功，2：取消，3：错误）,result:" + result);
            if (!AppUtils.IsNullString(result)) {
                if (result.equals("1")) {
                    paySuccess();
                } else if(result.equals("2")){
                    payCancel();
                }else {
                    payFail();
                }
            } else {
                payFail();
            }
        }
    }

//-----------------------------------------------share代码
    private void showShareDialog(final String shareUrl) {

        boolean hasInstalledWechat = ApkUtil.GetApkVersion(mContext, "com.tencent.mm") != 0;
        boolean hasInstalledQZone = ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") != 0;
        boolean hasInstalledFacebook = ApkUtil.GetApkVersion(mContext, "com.facebook.katana") != 0;
        boolean hasInstalledTwitter = ApkUtil.GetApkVersion(mContext, "com.twitter.android") != 0;

        if (!(hasInstalledWechat || hasInstalledQZone || hasInstalledFacebook || hasInstalledTwitter)) {
            AppToast.show(this, LangComm.getString("share_no_app"));
            return;
        }

        if (!AppUtils.IsNullString(shareUrl)) {
            shareBitmap(shareUrl);
        }
    }

    //分享弹窗
    private void shareBitmap(final String filePath) {

        //custom share dialog
        final Dialog dialogShare = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        final View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share_sel, null);
        final Animation mAnimation_enter = android.view.animation.AnimationUtils
                .loadAnimation(mContext, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = android.view.animation.AnimationUtils
                .loadAnimation(mContext, R.anim.pop_exit_anim);
        shareView.startAnimation(mAnimation_enter);

        dialogShare.show();
        dialogShare.setCancelable(false);
        dialogShare.getWindow().setContentView(shareView);

        WindowManager.LayoutParams attributes = dialogShare.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogShare.getWindow().setAttributes(attributes);
        // The search key is swallowed. Any other key plays the exit animation and dismisses after
        // 200 ms; returning false lets the dialog handle the key as well.
        dialogShare.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    shareView.startAnimation(mAnimation_exit);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 200);
                    return false;
                }
            }
        });

        TextView tvShareTitle = (TextView) shareView.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));
        TextView tvCancel = (TextView) shareView.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        shareView.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareView.startAnimation(mAnimation_exit);
                // The 200 ms delay lets the exit animation play before the dialog disappears.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dialogShare.dismiss();
                    }
                }, 200);
            }
        });

        // Apps with a version above zero each add entries; two of the checks add two entries each,
        // and the other two add one.
        boolean hasInstalledWechat = ApkUtil.GetApkVersion(mContext, "com.tencent.mm") > 0;
        boolean hasInstalledQZone = ApkUtil.GetApkVersion(mContext, "com.tencent.mobileqq") > 0;
        boolean hasInstalledFacebook = ApkUtil.GetApkVersion(mContext, "com.facebook.katana") > 0;
        boolean hasInstalledTwitter = ApkUtil.GetApkVersion(mContext, "com.twitter.android") > 0;
        // Each entry keeps "img" and "text" for the grid cell, mapped to R.id.img and R.id.text by
        // the adapter, plus "type", the ShareSDK platform name read back on tap.
        final List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        if (hasInstalledWechat) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_weixin);
            map.put("text", LangComm.getString("share_wechat_friend"));
            map.put("type", Wechat.NAME);
            dataList.add(map);

            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("img", R.drawable.share_weixin_zone);
            map2.put("text", LangComm.getString("share_wechat_zone"));
            map2.put("type", WechatMoments.NAME);
            dataList.add(map2);
        }
        if (hasInstalledQZone) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_qq);
            map.put("text", LangComm.getString("share_qq"));
            map.put("type", QQ.NAME);
            dataList.add(map);

            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("img", R.drawable.share_qq_zone);
            map2.put("text", LangComm.getString("share_qq_zone"));
            map2.put("type", QZone.NAME);
            dataList.add(map2);
        }
        if (hasInstalledFacebook) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_facebook);
            map.put("text", LangComm.getString("share_facebook"));
            map.put("type", Facebook.NAME);
            dataList.add(map);
        }
        if (hasInstalledTwitter) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_twitter);
            map.put("text", LangComm.getString("share_twitter"));
            map.put("type", Twitter.NAME);
            dataList.add(map);
        }

        String[] strings = new String[]{"img", "text"};
        int[] ints = new int[]{R.id.img, R.id.text};
        GridView gvShare = (GridView) shareView.findViewById(R.id.gv_share);
        SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.item_share_gridview, strings, ints);
        gvShare.setAdapter(adapter);
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sharing only starts with a network connection; otherwise the dialog stays open
                // and a network toast is shown.
                if (isNetworkConnected(mContext)) {
                    dialogShare.dismiss();
                    String type = dataList.get(position).get("type").toString();
                    shareImage(type, filePath);
                } else
                    AppToast.showNetWrong(WebViewForAdvertActivity.this, LangComm.getString("http_error_0"));

            }
        });
    }

    /**
     * Bound to the main looper; it is only used to post and delay runnables, so handleMessage is
     * empty.
     */
    Handler mHandler = new Handler(Looper.getMainLooper() ){
        public void handleMessage(Message msg) {
        }
    };

    //分享
    public void shareImage(String platform, String shareFilePath) {
        // Parameters differ by platform: one gets only a hashtag, one only the image share type,
        // and the rest get the app name as text plus the image share type. Every platform gets the
        // local image path.
        Platform plat = ShareSDK.getPlatform(platform);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (platform.equals(Facebook.NAME)) {
            //Facebook分享
            sp.setHashtag(getResources().getString(R.string.appSelnerelName));
        } else if (platform.equals(QQ.NAME)) {
            //QQ分享
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setText(getResources().getString(R.string.appSelnerelName));
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        sp.setImagePath(shareFilePath);
        plat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        plat.share(sp);
    }

    /**
     * 分享的回调
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss(WebViewForAdvertActivity.this);

            AppLog.Loge("####分享成功-----platform" + platform.getName());
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);

            // Only the platform matched by this name check shows the "complete" toast after
            // sharing.
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }//end onComplete

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mProgressDialog.dismiss(WebViewForAdvertActivity.this);

            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            // The error cause is logged, and the user only sees the generic share_fail message.
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(WebViewForAdvertActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    private void showShareFinish() {
        AppToast.show(this, "complete");
    }


    //点击分享的弹窗
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //分享事件 展示分享弹窗
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_SHOW, 300);
        }
    };

    //点击关闭分享的弹窗
    private View.OnClickListener shareCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //分享的关闭动画
            AnimationUtils.showAndHiddenAnimation(view_share, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
        }
    };

    //保存图片
    private View.OnClickListener savePicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The progress dialog is dismissed in both branches below, so it never stays on screen
            // after this handler ends.
            mNoralProgressDialog.showProgress("");

            // Saves what iv_sharePic currently draws, which may still be its placeholder color if
            // the image has not finished loading.
            Bitmap bitmap = BitmpUtils.getBitmapFromView(iv_sharePic);
            String path = BitmpUtils.savePic(bitmap, "shareAdvert");
            File file = AppUtils.IsNullString(path) ? null : new File(path);

            if (!AppUtils.IsNullString(path) && file.exists()) {
                AppLog.Loge("图片保存成功，path:" + path);
                mNoralProgressDialog.dismiss(WebViewForAdvertActivity.this);

                //刷新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                mContext.sendBroadcast(intent);

                AppToast.show(WebViewForAdvertActivity.this, LangComm.getString("savePictureSuccess"));
            } else {
                mNoralProgressDialog.dismiss(WebViewForAdvertActivity.this);
                AppToast.showWrong(WebViewForAdvertActivity.this, LangComm.getString("failed_to_load"));
            }
        }
    };

    //点击分享
    private NoDoubleClickListener sharePicClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (!AppUtils.IsNullString(sharePicUrl)) {

                Bitmap bitmap = BitmpUtils.getBitmapFromView(iv_sharePic);
                String path = BitmpUtils.savePic(bitmap, "shareAdvert");
                File file = AppUtils.IsNullString(path) ? null : new File(path);

                if (!AppUtils.IsNullString(path) && file.exists()) {
                    showShareDialog(path);
                }
            } else {
                AppLog.Loge("图片地址为空");
            }
        }
    };


}
