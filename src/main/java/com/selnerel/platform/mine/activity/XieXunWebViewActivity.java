/*
 * Hosts a single web page whose address arrives in the "html" intent extra, with a title bar, a
 * progress bar and a tap-to-reload error layout that replaces the WebView's own error pages. The
 * WebViewClient and MyWebChromeClient send special links to native screens and drive which of the
 * page, progress bar and error layout is visible. A scan button first asks the server whether
 * scanning is allowed, then opens the QR scanner; a scanned address is appended with the language
 * and user token and loaded into the same page. File uploads from the page store the WebView's
 * callback in a field, show a camera/gallery popup, and answer that callback from onActivityResult
 * with a downscaled, recompressed copy of the image, or with null on any cancel. destroyWebView
 * tears the WebView down and nulls the field, so the callbacks that run later check it for null.
 */
package com.selnerel.platform.mine.activity;

import android.app.Activity;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.FileManager;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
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
import java.util.Locale;

/**
 * 协迅UI
 */
public class XieXunWebViewActivity extends BaseFatherActivity {

    /**
     * Log tag used by the plain android.util.Log calls in this class.
     */
    private static final String TAG = "==XieXunWebViewActivity===";
    private TextView titleTv;
    private ImageView ivTitleSelnerel;
    private ImageView iv_saomiao;
    private WebView webview;
    private ProgressBar progressBar;
    private LinearLayout ll_netWrong;
    private ImageView iv_netStatus;
    private TextView tv_netStatus;

    private ImageButton backIbtn;

    /**
     * Start address taken from the "html" extra in initData; reloadNetworkClickListener loads it
     * again after a network error.
     */
    private String HtmlStr = "";
    /**
     * Pending upload callback from the older openFileChooser path; it must receive exactly one
     * value, a Uri or null, and is nulled once answered.
     */
    private ValueCallback<Uri> mUploadMessage;//适配5.0以下
    /**
     * Pending upload callback from onShowFileChooser; while it is unanswered the WebView will not
     * start another file chooser, so every cancel path passes null to it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//适配5.0以上
    /**
     * Created lazily by showOptions and set to null after each dismiss, so the next showOptions
     * builds a new popup.
     */
    private PopupWindow popupWindow;
    private View customView;
    /**
     * Content Uri the camera writes its photo to; set in toCamera and read back in
     * onActivityCallBack, because the camera result intent does not carry the image.
     */
    private Uri fileUri;
    /**
     * TYPE_CAMERA and TYPE_GALLERY are the request codes that onActivityResult uses to tell a
     * camera photo from a gallery pick.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 100;
    /**
     * Request code of the QR scanner screen, handled in the first branch of onActivityResult.
     */
    public static final int REQUEST_CAMER = 110;
    /**
     * Hides both the page and the error layout before reloading; onPageFinished or
     * onProgressChanged shows the page again. Nothing happens while HtmlStr is empty.
     */
    View.OnClickListener reloadNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (!AppUtils.IsNullString(HtmlStr)) {
                webview.setVisibility(View.GONE);
                ll_netWrong.setVisibility(View.GONE);
                AppLog.Loge("重加载网页地址："+HtmlStr);
                webview.loadUrl(HtmlStr);
            }
        }
    };

    /**
     * The order matters: the no-argument onCreate finds the views that initData then uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        initData();
    }

    /**
     * Inflates the layout and binds the views and buttons. The page and the error layout both
     * start hidden and only the page callbacks reveal one of them.
     */
    protected void onCreate() {
        setContentView(R.layout.activity_xiexun_webview);
        setCanSwipeFinish(false);        //去除侧滑返回
        titleTv =  findViewById(R.id.tvTextTitle);
        ivTitleSelnerel = findViewById(R.id.ivTitleSelnerel);
        backIbtn =  findViewById(R.id.btnTitleBack);
        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        findViewById(R.id.btnTitleColse).setOnClickListener(v -> finish());

        iv_saomiao = findViewById(R.id.iv_saomiao);
        iv_saomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanWhether();
            }
        });
        webview =  findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        ll_netWrong =  findViewById(R.id.ll_netWrong);
        iv_netStatus =  findViewById(R.id.iv_netStatus);
        tv_netStatus =  findViewById(R.id.tv_netStatus);
        webview.setVisibility(View.GONE);
        ll_netWrong.setVisibility(View.GONE);
        tv_netStatus.setText(LangComm.getString("net_request_wrong"));
        ll_netWrong.setOnClickListener(reloadNetworkClickListener);
    }

    /**
     * 扫描前需要检测是否绑定过微信公众号，未绑定的话弹框提醒
     */
    private void scanWhether() {
        // The progress dialog is dismissed in both onSuccess and onFail, so it cannot stay on
        // screen after the request ends.
        mNoralProgressDialog.showProgress("");
        DevBiz.GetScanWhether(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mNoralProgressDialog.dismiss(XieXunWebViewActivity.this);
                // The server result is expected to be a Boolean; true means scanning may go ahead,
                // false shows the notice dialog instead.
                boolean isBind = (Boolean) obj;
                if (isBind) {
                    onScanQr();
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                            LangComm.getString("NoticeXieXunBindWX"), LangComm.getString("confirm"), null);
                }
            }

            @Override
            public boolean onFail(int statusCode, String error_msg) {
                mNoralProgressDialog.dismiss(XieXunWebViewActivity.this);
                return false;
            }
        });
    }

    /**
     * 扫二维码
     */
    private void onScanQr() {
        final String permissions[] = {android.Manifest.permission.CAMERA};
        // The counter is reset on every request because requestEach emits one Permission for each
        // requested name; with the single CAMERA entry, the first granted emission opens the
        // scanner.
        grantedCountCamera = 0;
        new RxPermissions(XieXunWebViewActivity.this)
                .requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {    // 用户已经同意该权限
                    grantedCountCamera++;

                    if (grantedCountCamera == permissions.length) {
                        toOpenCamera();
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * The scanner result comes back in onActivityResult under REQUEST_CAMER.
     */
    private void toOpenCamera() {
        Intent intent = new Intent(XieXunWebViewActivity.this, HmsCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CAMER);
    }

    protected void initData() {
        // A non-empty "title" extra shows that text in the title bar; without one, the
        // ivTitleSelnerel image is shown instead.
        backIbtn.setVisibility(View.VISIBLE);
        //设置是否显示标题
        String title = getIntent().getStringExtra("title");
        if (!AppUtils.IsNullString(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            ivTitleSelnerel.setVisibility(View.GONE);
        }else{
            titleTv.setVisibility(View.GONE);
            ivTitleSelnerel.setVisibility(View.VISIBLE);
        }
        final String html = getIntent().getStringExtra("html");
        HtmlStr = html;
        LgqLogPlus.e("加载网页地址："+HtmlStr);
        webview.getSettings().setDefaultTextEncodingName("utf-8");  // 设置网页的编码格式
        WebSettings settings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//某些 Https websites 加载里面的 Http 图片等资源，兼容模式仍加载它们，但不加载 Http 脚本
        }
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持数据库
        settings.setDatabaseEnabled(true);
        // Private app directory, passed below as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
         //启用地理定位
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        settings.setAppCacheEnabled(true);    //开启 Application Caches 功能
        String appDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appDir);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //缩放操作       //不支持zoom
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Network images stay blocked during the first load so text renders first;
        // onProgressChanged unblocks them when progress reaches 100.
        settings.setBlockNetworkImage(true);                        //把图片加载放在最后来加载渲染
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty "html" extra closes the activity, because there is nothing to show.
                if (!TextUtils.isEmpty(html)) {
                    Log.e(TAG, html);
                    webview.loadUrl(html);
                } else {
                    finish();
                }
            }
        });

        //加载网页
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为："+url);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if(url.contains("selnerel/html/showQrcode.html")) {
                        AppLog.Loge("展示好友个人二维码url拦截成功");
                        AppUtils.startShowQrActivity(XieXunWebViewActivity.this);
                    }else{
                        if(url.endsWith(".apk")){       //要进行apk的下载
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        }else{
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                } else {
                    AppLog.Loge("特殊处理的："+url);
                    AppUtils.dealWithSpecialView(mContext, url);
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
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup, connect and timeout failures switch to the custom layout.
                // Loading about:blank clears the WebView's built-in error page, and tapping
                // ll_netWrong reloads HtmlStr.
                switch (errorCode) {
                    case WebViewClient.ERROR_HOST_LOOKUP:
                    case WebViewClient.ERROR_CONNECT:
                    case WebViewClient.ERROR_TIMEOUT:
                        //无网络时去掉系统错误页面，显示自定义的网络错误布局
                        view.loadUrl("about:blank");
                        if (webview != null) {
                            webview.setVisibility(View.GONE);
                        }
                        ll_netWrong.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                response.getStatusCode();
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Handles geolocation prompts, progress, file choosers and page titles; its file chooser
     * methods store the callback in the activity's fields for onActivityResult to answer.
     */
    class MyWebChromeClient extends WebChromeClient {//常用的会有这么几个参数

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The origin is shown as the dialog text. Cancel denies and confirm grants, and both
            // pass retain=false, so the page's origin is asked again next time.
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
            // Progress for about:blank is ignored so the error layout is not replaced by the page
            // or the progress bar.
            if (StringUtils.isEmpty(url) || url.equals("about:blank")) {
            } else {
                if (newProgress == 100) {
                    if (webview != null) {
                        webview.setVisibility(View.VISIBLE);
                        // Undoes setBlockNetworkImage(true) from initData, so images start loading
                        // only after the rest of the page.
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

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        // Android >= 4.1回调这个方法
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        // Android >= 5.0回调这个方法
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            // Returning true takes on the duty to call filePathCallback later; onActivityCallBack
            // and cancelUploadCallback do so.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only below API 23 is the page title checked; a title containing "404", "500" or
            // "Error" is treated like a network failure and shows the custom error layout.
            if (Build.VERSION.SDK_INT < 23) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    //去掉系统错误页面，显示自定义的网络错误布局
                    view.loadUrl("about:blank");
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    ll_netWrong.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history except when the current address contains
        // "accessToken", as the address loaded by bindDropBrandByQr does; from there it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack() && !webview.getUrl().contains("accessToken")) {   //有历史记录时候,判断当前页面是否不含accessToken
            webview.goBack();   //返回前一个页面
            webview.removeAllViews();
            LgqLogPlus.d("返回===33=" + webview.getUrl());
            return true;
        } else {
            LgqLogPlus.d("返回===33=" + webview.getUrl());
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    protected void onResume() {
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
     * 点击返回按钮
     * @param view
     */
    public void onBackClick(View view) {
        if (webview.canGoBack() && !webview.getUrl().contains("accessToken")) {       //有历史记录时候
            webview.goBack();   //返回前一个页面
            webview.removeAllViews();
            LgqLogPlus.d("返回===33=" + webview.getUrl());
        } else {
            LgqLogPlus.d("返回===33=" + webview.getUrl());
            setResult(Activity.RESULT_CANCELED);
            destroyWebView();
            finish();
        }
    }

    /**
     * The WebView is removed from its parent before destroy(), since a WebView must be detached
     * before it is destroyed. Setting the field to null makes a second call, such as the one from
     * onDestroy after onBackClick, do nothing.
     */
    public void destroyWebView() {
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.loadUrl("about:blank");
            webview.freeMemory();
            webview.pauseTimers();
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
    }

    /**
     * 当选择好图片时，会回掉这里，注意如果按返回键图片取消选择了，应该处理WebChromeClient中的回调，要不然没有图片选择支持了
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode="+requestCode);
        // Results are routed in order: a successful scanner result, then successful camera or
        // gallery results by request code; any other result code answers both pending upload
        // callbacks with null and closes the popup.
        if(requestCode == REQUEST_CAMER && resultCode == Activity.RESULT_OK){
            if(data != null){
                Bundle bundle = data.getExtras();
                // The scanner returns the decoded text under the "extra_string" key.
                String qrCode = bundle.getString("extra_string");   //得到解析之后的内容,仍然有可能是跳转符乱码
                getQrState(qrCode);
            }
        }else if (resultCode == Activity.RESULT_OK) {
            // For a camera photo the intent data is not used; onActivityCallBack(true, null) reads
            // the image back from the fileUri field.
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d(TAG, "uri="+uri);                // 相册 uri=content://media/external/images/media/33293
                    if (uri != null) {
                        onActivityCallBack(false, uri);
                    } else {
                        AppLog.Loge("获取数据为空");
                        cancelUploadCallback();
                    }
                } else {
                    cancelUploadCallback();
                }
            }
        } else {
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

    /**
     * 判断二维码是否为政府版还是Dogness或者测试渠道
     * @param qrCode
     */
    private void getQrState(String qrCode) {
        if (qrCode.startsWith("http://") || qrCode.startsWith("https://")) {
            if(ManifestUtil.getChannel(mContext).equals("ceshi")){
                bindDropBrandByQr(qrCode);
            }else {
                String host = Uri.parse(qrCode).getHost();
                String[] labels = host == null ? new String[0] : host.toLowerCase(Locale.ROOT).split("\\.");
                if (labels.length >= 2 && labels[labels.length - 2].equals("selnerel")) {
                    bindDropBrandByQr(qrCode);
                }else{
                    AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
                }
            }
        } else {
            AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
        }
    }

    private void bindDropBrand(String deviceCode) {
        // Builds the activation page address under Constant.H5_SERVER from the current language,
        // the user token and the device code, then loads it into this WebView.
        String url = String.format(Constant.H5_SERVER + "/activation?from=app&lang=%s&accessToken=%s&deviceCode=%s",
                AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(mContext), deviceCode);
        AppLog.Loge("扫描二维码，绑定吊牌deviceCode:" + deviceCode);
        webview.loadUrl(url);
    }

    private void bindDropBrandByQr(String qrCode) {
        // 二维码内容可能含有%，不能作为格式串使用
        String url = qrCode + String.format("&from=app&lang=%s&accessToken=%s",
                AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(mContext));
        AppLog.Loge("扫描二维码，绑定吊牌url:" + qrCode);
        webview.loadUrl(url);

        // After a scanned address is loaded the scan button stays hidden for the rest of this
        // activity's life.
        iv_saomiao.setVisibility(View.INVISIBLE);
    }


    /**
     * 展示底部更换头像弹框
     */
    private void showOptions() {
        //添加底部item
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup and its view are built again only when one of them is missing. The dismiss
        // listener answers the pending upload callback with null, so closing the popup in any way
        // still releases the WebView's chooser.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            int colorWhiteBg = 0xB0000000;
            ColorDrawable background = new ColorDrawable(colorWhiteBg);
            popupWindow.setBackgroundDrawable(background);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelUploadCallback();
                }
            });
        }
        popupWindow.setContentView(customView);
        // The popup is anchored to its own content view and centred; focusable true and
        // outside-touchable false keep touches inside it.
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation_enter = AnimationUtils.loadAnimation(XieXunWebViewActivity.this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(XieXunWebViewActivity.this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView) customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        //选择其他地方的时候，选择框消失
        customView.setOnTouchListener(new View.OnTouchListener() {
            // A touch anywhere on the popup's root view cancels the upload and closes the popup;
            // returning false still lets the touch reach the view.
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
        (customView.findViewById(R.id.cameraLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    // The dismiss listener is removed before dismissing so the pending callback
                    // survives until onActivityResult answers it with the chosen image.
                    popupWindow.setOnDismissListener(null);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        (customView.findViewById(R.id.photoLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    // Same reason as the camera option: the callback must stay pending while the
                    // gallery is open.
                    popupWindow.setOnDismissListener(null);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        (customView.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel answers with null before dismissing; the dismiss listener that runs
                // afterwards finds both fields already null.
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
     * Answers whichever upload callback is pending with null and clears it, so each callback is
     * answered at most once and the WebView can open a new chooser.
     */
    private void cancelUploadCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * 选择相册
     */
    private void onPhotoClick() {
        // ACTION_PICK on the external images collection; the chosen item's content Uri comes back
        // as the result data under TYPE_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TYPE_GALLERY);
    }

    /**
     * 照相显示相册的函数
     * 需要赋予相机权限
     */
    private int grantedCountCamera = 0;
    /**
     * Same counting scheme as grantedCountCamera in onScanQr, kept separate for the upload camera.
     */
    private int grantedCount = 0;
    private void onCameraClick() {
        final String permissions[] = {android.Manifest.permission.CAMERA};
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {    // 用户已经同意该权限
                    grantedCount++;

                    if (grantedCount == permissions.length) {
                        toCamera();
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    // On a refusal the pending upload is cancelled at once, since no image will
                    // arrive.
                    cancelUploadCallback();
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    cancelUploadCallback();
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * Created on first use and reused for every permission message after that.
     */
    private PermissionDialog mPermissionDialog = null;  //需要赋予的权限框集

    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null)
            mPermissionDialog = new PermissionDialog(this);
        // The message is shown only when the inner dialog exists and is not already showing, so
        // repeated refusals do not stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }


    /**
     * The authority is the package name plus ".provider", which has to match the FileProvider
     * declared for the app; the target file comes from FileManager.getImgFile.
     */
    private static Uri getOutputMediaFileUri(Context context) {
        return FileProvider.getUriForFile(
                context,
                context.getApplicationContext()
                        .getPackageName() + ".provider", FileManager.getImgFile(AppContext1.getInstance().getApplicationContext()));
    }

    public void toCamera() {
        // The action string is the one MediaStore.ACTION_IMAGE_CAPTURE stands for; with
        // EXTRA_OUTPUT set, the camera writes into fileUri instead of returning data.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        fileUri = getOutputMediaFileUri(this);
        Log.d("MainActivity","fileUri="+fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    /**
     * The boolean parameter hides the field of the same name: true takes the image from the
     * fileUri field (camera), false from data (gallery). The image is downscaled and recompressed,
     * saved to a new file, and that file's provider Uri is sent to the page.
     */
    public void onActivityCallBack(boolean fileUri, Uri data) {
        Uri selectUri = this.fileUri;
        if (!fileUri) {
            selectUri = data;
        }
        /**
         * 先压缩图片，再回调给网页
         */
        try {
            Bitmap bitmap = getBitmapFormUri(this, selectUri);
            String fileUrlName = getTempFileAllName();
            // An empty name means storage is unavailable or the folder could not be made; the
            // upload is cancelled and nothing is sent.
            if (TextUtils.isEmpty(fileUrlName)) {
                AppToast.showWrong(this, LangComm.getString("need_permissions"));
                cancelUploadCallback();
                return;
            }
            if (saveImage(fileUrlName, bitmap)) {
                File file = new File(fileUrlName);
                selectUri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext()
                                .getPackageName() + ".provider", file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Only one of the two callbacks is answered; the newer one is checked first. The toast
        // shows when neither is pending, for example if the popup's own cancel already answered
        // it.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{selectUri});
            mUploadCallbackAboveL = null;
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(selectUri);
                mUploadMessage = null;
            } else {
                ToastView.bottomShow(this, LangComm.getString("failed_to_load"), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 照相Picker的dialog事件的处理
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Answers both pending upload callbacks with null when the dialog it is attached to is
            // cancelled.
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
     * Decodes in two passes: the first reads only the size, and the stream is then reopened
     * because that pass has consumed it. Returns null when the size cannot be read (-1).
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
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放
        // Picks an integer sample size from the longer side. For example, 4000x3000 gives
        // (int)(4000/480)=8, and 3000x4000 gives (int)(4000/800)=5, which BitmapFactory rounds
        // down to the power of two 4.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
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
     * 质量压缩方法
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means anything under 101 KB passes; for example 102,000 bytes is 99 KB
        // and stops the loop.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


    /**
     * 判断SDCard是否可用
     */
    private static boolean isSDCardValid() {
        // Storage counts as usable only in the MEDIA_MOUNTED state; read-only or removed storage
        // yields an empty file name in getTempFileAllName.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns a full path named after the current time, such as
     * "<storage>image/yyyyMMdd_HHmmss.jpg", so two images saved within the same second get the
     * same name. Returns "" when storage is unavailable or creating the folder throws
     * SecurityException.
     */
    private String getTempFileAllName() {
        if (isSDCardValid()) {
            File path = new File(StorageDataUtils.storageFilePathQ() + "image/");
            if (!path.exists()) {
                try {
                    // mkdir creates only the last folder, so the path from storageFilePathQ must
                    // already exist.
                    path.mkdir();
                } catch (SecurityException se) {
                    return "";
                }
            }
            String dataTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String path_name = path.getAbsoluteFile() + "/" + dataTime + ".jpg";
            return path_name;
        } else {
            return "";
        }
    }

    /**
     * 存图片
     * @param fileName
     * @param bm
     * @return
     */
    private boolean saveImage(String fileName,Bitmap bm){
        // Its boolean result decides in onActivityCallBack whether the saved file's Uri replaces
        // the original one.
        return AppUtils.saveImageToFile(mContext,fileName,bm);
    }
}
