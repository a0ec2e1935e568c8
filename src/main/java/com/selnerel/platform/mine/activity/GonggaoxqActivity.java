/*
 * Shows a web page in a WebView, chosen by the integer "type" extra. Type 1 builds an announcement
 * page from the "id" extra and the user token, several other types pick fixed help pages with
 * matching titles, and type 30 loads the "url" extra as given. Built URLs carry the app language
 * and a skin value of black or white taken from dark mode. initViews configures the WebView and
 * then loads the URL, and the lifecycle methods resume and destroy it.
 */
package com.selnerel.platform.mine.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.webview.BaseWebChromeClient;
import com.selnerel.platform.utils.webview.VideoImpl;

import java.lang.reflect.InvocationTargetException;

public class GonggaoxqActivity extends BaseFatherActivity {
    private WebView webview;
    /**
     * Defaults to 0 when the extra is absent. Type 0, or any value with no branch (10, for
     * example), leaves htmlStr null, so the title is unchanged and initViews loads nothing.
     */
    int mtype;
    String htmlStr;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_xq);
        mtype = getIntent().getIntExtra("type", 0);
        tv_title = (TextView) getView(R.id.tv_title);
        webview = (WebView) getView(R.id.pro_web);
        String themecolor = null;
        // The skin query value follows AppUtils.getDarkModeStatus: "black" in dark mode, "white"
        // otherwise.
        if (AppUtils.getDarkModeStatus(mContext)) {
            themecolor = "black";
        } else {
            themecolor = "white";
        }

        String language = AppUtils.getAppCurLang(mContext);
        String token = AppUtils.getUserToken(mContext);
        // The type branches are separate ifs, but each compares mtype to a different value, so at
        // most one sets htmlStr.
        if (mtype == 1) {
            tv_title.setText(LangComm.getString("msg_public"));
            // Only type 1 puts the user token into the URL, which is why the log step below masks
            // it.
            String id = getIntent().getStringExtra("id");
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/proclamation.html?id=" + id + "&token="+ token+"&lang=" + language + "&skin=" + themecolor;
        }

        if (mtype == 2) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-f10.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 3) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-f01a.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 4) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-b04.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 5) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-b01.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 6) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-necklace.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 7) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-c5.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 8) {
            tv_title.setText(LangComm.getString("tx_problem"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-waterdispenser.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 9) {
            tv_title.setText(LangComm.getString("howToUserDevTips"));
            htmlStr = Constant.H5_SERVER
                    + "/C4helpvideo/c5help.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 11) {
            tv_title.setText(LangComm.getString("howToUserDevTips"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-c5m.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 12) {
            tv_title.setText(LangComm.getString("howToUserDevTips"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-c6.html?step=1&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 13) {
            tv_title.setText(LangComm.getString("add_device_scan_help_tips"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/searchBluetooth.html?lang=" + language + "&skin=" + themecolor;
        }
        // Unlike the other help pages, type 14 starts at step=3, and type 13 passes no step at
        // all.
        if (mtype == 14) {
            tv_title.setText(LangComm.getString("howToUserDevTips"));
            htmlStr = Constant.H5_SERVER
                    + "/selnerel/html/connecthelp-smartlight.html?step=3&lang=" + language + "&skin=" + themecolor;
        }
        if (mtype == 30) {
            tv_title.setText(LangComm.getString("add_device_scan_help_tips"));
            // Used without checks; a missing "url" extra leaves htmlStr null and nothing is
            // loaded.
            htmlStr = getIntent().getStringExtra("url");
        }
        // 日志中不输出用户 token
        String logUrl = htmlStr;
        // The null and empty guards are needed because String.replace throws on a null target.
        // Every occurrence of the token in the URL is replaced before logging.
        if (logUrl != null && token != null && !token.isEmpty()) {
            logUrl = logUrl.replace(token, "***");
        }
        LgqLogPlus.e("连接===== " + logUrl);
        initViews();
        // The back button simply finishes; no result is set.
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
    }

    /**
     * All settings are applied before loadUrl at the end, so the first page load already uses
     * them.
     */
    protected void initViews() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();

        //设置是否开启混合模式(https&http)
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings settings = webview.getSettings();
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //javaScriptEnable是是否支持Java与JavaScript交互 默认值是false
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //DatabaseEnabled()是设置是否开启数据库 默认值false
        webSettings.setDatabaseEnabled(true);
        // This private "database" directory is used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        //DomStorageEnabled()是设置是否开启DOM  默认值false
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        //AppCacheEnabled()是设置是否开启应用缓存 默认为false
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        //cacheMode()是设置缓存模式 默认值LOAD_DEFAULT
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //AllowFileAccess()启用或禁止WebView访问文件数据
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //SupportZoom()设置启用或禁用WebView的缩放 默认false 缩放无用
        webSettings.setSupportZoom(false);
        //BuiltInZoomControls()设置WebView是否使用页面缩放 默认false 缩放无用
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layers are used from KITKAT on, and software rendering below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速渲染
        } else {
            //软件渲染
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //全屏播放
        webview.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this, webview)));
        // Skips loading when no type branch produced a URL.
        if (!StringUtils.isEmpty(htmlStr)) {
            webview.loadUrl(htmlStr);
        }
    }

    //检测是否为深色模式
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webview) {
            try {
                webview.onResume();
                // The reflective lookup's IllegalAccess, InvocationTarget and NoSuchMethod
                // exceptions are only printed, so resuming the activity never fails because of
                // this step.
                webview.getClass().getMethod("onResume")
                        .invoke(webview, (Object[]) null);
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
    protected void onDestroy() {
        super.onDestroy();
        if (null != webview) {
            // Destroys the WebView after super.onDestroy to release its resources; the null check
            // covers a WebView that was never found.
            webview.destroy();
        }
    }

}
