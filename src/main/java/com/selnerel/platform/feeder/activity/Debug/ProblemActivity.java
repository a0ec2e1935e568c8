/*
 * Shows a troubleshooting page in a WebView and picks which guide panels and which reconnect
 * button state to show from the intent's devmode and step values. onCreate binds the views, copies
 * the intent into fields, sets up and loads the WebView, sets the texts and runs the visibility
 * logic, wires the click listeners, and schedules a one-time 20-second timeout for the progress
 * dialog. The fields devmode, step, isApConnect and extras are written once by getIntentData. They
 * then drive both the panel layout and the screen the reconnect button opens. The WebViewClient
 * opens and closes the progress dialog around page loads, and onDestroy destroys the WebView and
 * clears the handler's pending work.
 */
package com.selnerel.platform.feeder.activity.Debug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.activity.BindBlueTwoActivity;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.ApNewGuideActivity;
import com.selnerel.platform.feeder.activity.LyNewFeedApGuideActivity;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.webview.BaseWebChromeClient;
import com.selnerel.platform.utils.webview.VideoImpl;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.lang.reflect.InvocationTargetException;

public class ProblemActivity extends BaseFatherAddDevicesActivity{
    /**
     * ButterKnife fills the annotated fields below through ProblemActivity_ViewBinding when
     * onCreate calls bind(this), so they are null until then and again after unbind.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.pro_web)
    WebView webview;
    @BindView(R.id.tv_reconnect)
    TextView tv_reconnect;

    @BindView(R.id.guide_line1)View guide_line1;
    @BindView(R.id.guide_line2)View guide_line2;
    @BindView(R.id.guide_line3)View guide_line3;
    @BindView(R.id.guide_line4)View guide_line4;

    /**
     * includ_step3 is only ever made visible (by setViews), so its hidden state comes from the
     * layout file alone.
     */
    @BindView(R.id.includ_3)View includ_3;
    @BindView(R.id.includ_step3)View includ_step3;
    @BindView(R.id.includ_step3_error)View includ_step3_error;


    /**
     * Shown one per step only for devmode 19, steps 1 to 3; every other branch that touches them
     * hides all three.
     */
    @BindView(R.id.includ_five_1)View includ_five_1;
    @BindView(R.id.includ_five_2)View includ_five_2;
    @BindView(R.id.includ_five_3)View includ_five_3;


    /**
     * When devmode is 16 or 17 and step is not 3, true sends the reconnect button to
     * LyNewFeedApGuideActivity and false sends it to AddDevStepTwoActivity.
     */
    private boolean isApConnect=false;
    /**
     * Defaults to 1 when the extra is absent; only values 1 to 4 have visibility branches, and
     * only step 3 changes the reconnect routing.
     */
    private int step;
    /**
     * Defaults to 12 when the extra is absent, which takes the setViews path in setView.
     */
    private int devmode;
    /**
     * Holds the "html" extra, which initViews passes to loadUrl when it is not empty.
     */
    private String HtmlStr = "";
    private String title = "";
    /**
     * The whole intent bundle, forwarded unchanged to ApNewGuideActivity when the reconnect button
     * is tapped at step 3.
     */
    private Bundle extras;
    /**
     * Kept as a field so onDestroy can remove exactly this pending timeout.
     */
    ProblemActivity.TRunnable tRunnable;
    /**
     * Bound to the main looper so TRunnable runs on the UI thread, where the dialog can be
     * dismissed.
     */
    private Handler handler;
    /**
     * Must run after ButterKnife.bind because it writes tv_title, and before initViews and
     * initLang, which read HtmlStr, devmode and step.
     */
    private void getIntentData(){
        if(getIntent()  != null){
            HtmlStr = getIntent().getStringExtra("html");
            LgqLogPlus.e("连接======= "+HtmlStr);
            title = getIntent().getStringExtra("title");
            devmode = getIntent().getIntExtra("devmode",12);
            isApConnect = getIntent().getBooleanExtra("isApConnect",false);
            step = getIntent().getIntExtra("step",1);
            extras = getIntent().getExtras();
        }
        // An empty title keeps whatever text the layout gives tv_title.
        if(!StringUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }

    /**
     * Applies visibility in two passes: setTextVisiable sets step defaults, then the devmode
     * switch overrides them for its own steps. Example: devmode 18, step 3 first shows
     * tv_reconnect and guide_line3, then case 18 hides guide_line3, shows includ_step3_error and
     * relabels the button with "dev_re_connect". A devmode without a case keeps only the step
     * defaults.
     */
    private void setView(){
        setTextVisiable();
        switch (devmode) {
            // For devmode 11 only step 3 changes anything: setViews shows the button and this
            // branch hides it again, leaving includ_step3 visible without a button.
            case 11:
                if(this.step == 3){
                    setViews();
                    tv_reconnect.setVisibility(View.GONE);
                }
                break;
            // 12, 13 and 15 fall through to setViews, which does nothing unless step is 3.
            case 12:
            case 13:
            case 15:
                setViews();
                break;
            // At step 1 this shows includ_3 and the button; a MODE_AP_OR_NOMARL of 1 hides the
            // button again, any other value relabels it "tv_chance_ap". Step 4 for these devmodes
            // is handled in setTextVisiable.
            case 16:
            case 17:
                if(this.step == 1){
                    tv_reconnect.setVisibility(View.VISIBLE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.VISIBLE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.GONE);
                    if(NetToLocalConstant.MODE_AP_OR_NOMARL == 1){
                        tv_reconnect.setVisibility(View.GONE);
                    }else {
                        tv_reconnect.setText(LangComm.getString("tv_chance_ap"));
                    }
                }
                break;
            case 18:{
                if(step == 3){
                    tv_reconnect.setVisibility(View.VISIBLE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.VISIBLE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.GONE);
                    tv_reconnect.setText(LangComm.getString("dev_re_connect"));
                }
                break;
            }
            // Each of steps 1 to 3 shows just one includ_five panel and hides connect_one_start;
            // other steps keep the step defaults.
            case 19:{
                if(step == 1){
                    tv_reconnect.setVisibility(View.GONE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.VISIBLE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.GONE);
                    connect_one_start.setVisibility(View.GONE);
                }else if(step == 2){
                    tv_reconnect.setVisibility(View.GONE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.VISIBLE);
                    includ_five_3.setVisibility(View.GONE);
                    connect_one_start.setVisibility(View.GONE);
                }else if(step == 3){
                    tv_reconnect.setVisibility(View.GONE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.VISIBLE);
                    connect_one_start.setVisibility(View.GONE);
                }
                break;
            }
            // Steps 1 and 2 show guide_line1 or guide_line2 alone, with the button and
            // connect_one_start hidden.
            case 24:{
                if(step == 1){
                    tv_reconnect.setVisibility(View.GONE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.VISIBLE);
                    guide_line2.setVisibility(View.GONE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.GONE);
                    connect_one_start.setVisibility(View.GONE);
                }else if(step == 2){
                    tv_reconnect.setVisibility(View.GONE);
                    guide_line3.setVisibility(View.GONE);
                    guide_line1.setVisibility(View.GONE);
                    guide_line2.setVisibility(View.VISIBLE);
                    includ_3.setVisibility(View.GONE);
                    includ_step3_error.setVisibility(View.GONE);
                    includ_five_1.setVisibility(View.GONE);
                    includ_five_2.setVisibility(View.GONE);
                    includ_five_3.setVisibility(View.GONE);
                    connect_one_start.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Step-3 layout shared by devmodes 11, 12, 13 and 15: shows includ_step3 and the button
     * labelled "tv_chance_ap"; any other step leaves the views as they are.
     */
    private void setViews(){
        if(step == 3){
            tv_reconnect.setVisibility(View.VISIBLE);
            guide_line3.setVisibility(View.GONE);
            guide_line1.setVisibility(View.GONE);
            guide_line2.setVisibility(View.GONE);
            includ_3.setVisibility(View.GONE);
            includ_step3.setVisibility(View.VISIBLE);
            includ_step3_error.setVisibility(View.GONE);
            includ_five_1.setVisibility(View.GONE);
            includ_five_2.setVisibility(View.GONE);
            includ_five_3.setVisibility(View.GONE);
            tv_reconnect.setText(LangComm.getString("tv_chance_ap"));
        }
    }

    /**
     * Step defaults run before the devmode switch. Step 1 hides the button and shows guide_line1;
     * step 3 shows the button with guide_line3; step 4 shows the button with guide_line3 for
     * devmode 16 or 17 and guide_line4 otherwise. Step 2 and any other value change nothing here,
     * so the layout's own visibility stands until setView.
     */
    private void setTextVisiable(){
        if(this.step == 1){
            tv_reconnect.setVisibility(View.GONE);
            guide_line3.setVisibility(View.GONE);
            guide_line4.setVisibility(View.GONE);
            guide_line1.setVisibility(View.VISIBLE);
            guide_line2.setVisibility(View.GONE);
            includ_step3_error.setVisibility(View.GONE);
            includ_five_1.setVisibility(View.GONE);
            includ_five_2.setVisibility(View.GONE);
            includ_five_3.setVisibility(View.GONE);
        }else if(this.step == 4){
            if(devmode == 16 || devmode == 17){
                tv_reconnect.setVisibility(View.VISIBLE);
                guide_line3.setVisibility(View.GONE);
                guide_line1.setVisibility(View.GONE);
                guide_line2.setVisibility(View.GONE);
                includ_step3_error.setVisibility(View.GONE);
                guide_line3.setVisibility(View.VISIBLE);
                includ_five_1.setVisibility(View.GONE);
                includ_five_2.setVisibility(View.GONE);
                includ_five_3.setVisibility(View.GONE);
            }else {
                tv_reconnect.setVisibility(View.VISIBLE);
                guide_line3.setVisibility(View.GONE);
                guide_line1.setVisibility(View.GONE);
                guide_line2.setVisibility(View.GONE);
                includ_step3_error.setVisibility(View.GONE);
                guide_line4.setVisibility(View.VISIBLE);
                includ_five_1.setVisibility(View.GONE);
                includ_five_2.setVisibility(View.GONE);
                includ_five_3.setVisibility(View.GONE);
            }
        }else if(this.step ==3){
            tv_reconnect.setVisibility(View.VISIBLE);
            guide_line3.setVisibility(View.GONE);
            guide_line1.setVisibility(View.GONE);
            guide_line2.setVisibility(View.GONE);
            includ_step3_error.setVisibility(View.GONE);
            guide_line3.setVisibility(View.VISIBLE);
            includ_five_1.setVisibility(View.GONE);
            includ_five_2.setVisibility(View.GONE);
            includ_five_3.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views exist only after setContentView, fields are bound only after bind, and
     * getIntentData must set step and devmode before initViews loads the page and initLang calls
     * setView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_problem);
        LgqLogPlus.e("问题排查====");
        ButterKnife.bind(this);
        handler = new Handler(Looper.getMainLooper());
        getIntentData();
        initViews();
        initLang();
        initListen();
        initData();

        // closes a progress dialog that is still showing after 20 seconds
        tRunnable = new TRunnable();
        // 20 * 1000 ms is 20 s, posted once, so a dialog reopened by a page load after that point
        // is not closed by this timeout.
        handler.postDelayed(tRunnable,20*1000);
    }
    /**
     * Removing the handler's callbacks stops TRunnable from touching the dialog after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
        handler.removeCallbacks(tRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Protected and empty; onCreate calls it last, after listeners are set.
     */
    protected void initData() {
    }

    /**
     * Sets up the WebView and then loads HtmlStr. Network images stay blocked until onPageFinished
     * clears setBlockNetworkImage, so images load only after the page itself finishes. The client
     * is attached before loadUrl so the first load's callbacks already reach it.
     */
    protected void initViews() {
        WebSettings webSettings = webview.getSettings();
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //注意：WebView的默认设置为MIXED_CONTENT_NEVER_ALLOW.
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // This private app directory also serves as the geolocation database path below.
        String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //开启localstorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);

        webSettings.setAppCacheEnabled(true);
        String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // File and content access are off, so the WebView reads only what its URLs serve.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layer on API 19 and up, software layer below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setWebViewClient();
        webview.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this,webview)));
        // With an empty HtmlStr nothing loads, so the WebView stays blank and no progress dialog
        // opens.
        if(!StringUtils.isEmpty(HtmlStr))
            webview.loadUrl(HtmlStr);
    }

    /**
     * Sets the default texts before setView, which may replace the button text with "tv_chance_ap"
     * or "dev_re_connect" depending on devmode and step.
     */
    protected void initLang() {
        connect_one_start.setText(LangComm.getString("tx_problem"));
        tv_reconnect.setText(LangComm.getString("dev_re_connect"));
        setView();
    }

    protected void initListen() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Step 3: devmode 18 opens BindBlueTwoActivity, any other devmode opens ApNewGuideActivity
        // with the original extras and request code 1003. Other steps: 16 or 17 open
        // LyNewFeedApGuideActivity with "mode" when isApConnect is true, else
        // AddDevStepTwoActivity; 18 does nothing; every other devmode opens AddDevStepTwoActivity.
        tv_reconnect.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(step ==3){
                    if (devmode ==18){
                        startActivity(new Intent(ProblemActivity.this, BindBlueTwoActivity.class));
                    }else {
                        Intent intent =new Intent();
                        intent.putExtras(extras);
                        intent.setClass(ProblemActivity.this, ApNewGuideActivity.class);
                        startActivityForResult(intent,1003);
                    }
                }else {
                    if(devmode == 16 || devmode == 17){
                        if(isApConnect){
                            Intent intent =new Intent();
                            intent.putExtra("mode",devmode);
                            intent.setClass(ProblemActivity.this, LyNewFeedApGuideActivity.class);
                            startActivityForResult(intent,1003);
                        }else {
                            startActivity(new Intent(ProblemActivity.this, AddDevStepTwoActivity.class));
                        }
                    }else if (devmode != 18){
                        startActivity(new Intent(ProblemActivity.this, AddDevStepTwoActivity.class));
                    }
                }
            }
        });
    }
    /**
     * Attaches the client that routes link taps and shows or hides the progress dialog around each
     * load.
     */
    private void setWebViewClient(){
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.Loge("监听跳转url为："+url);
                // Non-http(s) schemes go to AppUtils.dealWithSpecialView and the WebView loads
                // nothing.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    AppLog.Loge("特殊处理的："+url);
                    AppUtils.dealWithSpecialView(mContext, url);
                    return true;
                } else if(url.contains("selnerel/html/showQrcode.html")){
                    AppLog.Loge("展示好友个人二维码url拦截成功");
                    AppUtils.startShowQrActivity(ProblemActivity.this);
                }else {
                    // An .apk link is handed off as an ACTION_VIEW intent instead of being loaded
                    // in the page.
                    if (url.endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                        return true;
                    }else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } if(!url.contains("selnerel/html/showQrcode.html")){
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(!StringUtils.isEmpty(url)){
                    if(!url.equals("about:blank")) {
                        mProgressDialog.showProgress(LangComm.getString("loading"));
                    }
                }
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressDialog.dismiss(ProblemActivity.this);
                webview.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                view.getTitle();
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressDialog.dismiss(ProblemActivity.this);
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    view.loadUrl("about:blank");
                    if (webview != null) {
                        webview.setVisibility(View.GONE);
                    }
                    AppLog.Loge("网络错误，onReceivedError，errorCode："+errorCode);
                }
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                mProgressDialog.dismiss(ProblemActivity.this);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(webview!=null){
            try {
                webview.onResume();
                webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webview!=null){
            try {
                webview.onPause();
                webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the progress dialog if it is still showing when the 20-second timeout fires; it runs
     * on the main looper through handler.
     */
    private class TRunnable implements Runnable{
        @Override
        public void run() {
            if(mProgressDialog!=null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss(ProblemActivity.this);
                AppLog.Loge("ceshi");
            }
        }
    }

}
