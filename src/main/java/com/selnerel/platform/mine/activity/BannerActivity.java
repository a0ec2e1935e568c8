/*
 * Loads a page address passed in the "type" extra into a WebView with its own settings. onCreate
 * binds the title and web views, then initViews configures JavaScript, storage, cache, geolocation
 * and rendering. It attaches a chrome client built around VideoImpl and loads the address only
 * when it is not empty. onResume wakes the WebView each time the activity returns, and onDestroy
 * releases it.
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
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.webview.BaseWebChromeClient;
import com.selnerel.platform.utils.webview.VideoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BannerActivity extends BaseFatherActivity {

    private TextView tv_title;
    String htmlStr;
    int mtype;
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_xq);
        // The "type" extra holds the address to load; when it is absent, htmlStr is null and the
        // later emptiness check skips loading.
        htmlStr = getIntent().getStringExtra("type");
        tv_title = (TextView) getView(R.id.tv_title);
        webview = (WebView) getView(R.id.pro_web);
        AppUtils.getDarkModeStatus(mContext);//true是夜间模式
        AppUtils.getAppCurLang(mContext);//zh:中文"en":英文
        AppUtils.getUserToken(mContext);
        LgqLogPlus.e("连接===== "+htmlStr);

        initViews();

        // Finishes with no result and no custom animation, unlike a plain back press through the
        // base class.
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
    }
    protected void initViews() {

        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();

        //混合内容只加载图片等被动内容，不加载HTTP脚本
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);  //支持JavaScript
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setDatabaseEnabled(true);   //开启数据库存储
        // Private app directory, used below as the geolocation database path.
        String Dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDomStorageEnabled(true); //DOM Storage
        //启用地理定位
        webSettings.setGeolocationEnabled(true); //开启地理定位应用
        webSettings.setGeolocationDatabasePath(Dir);
        //启用缓存
        webSettings.setAppCacheEnabled(true); //应用可以有缓存机制，对HTML5 App有用
        String appCachePath = this.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();  //设置缓存路径
        webSettings.setAppCachePath(appCachePath);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);  //不支持文件访问

        webSettings.setAllowContentAccess(true);  //支持内容访问
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        //是否自动调整字体大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置可以支持缩放
        webSettings.setSupportZoom(false);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(false);
        //设置是否阻止网络图像
        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses a hardware layer from API 19 onward and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //自定义的WebChromeClient
        webview.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this, webview)));
        //加载url
        if (!StringUtils.isEmpty(htmlStr)){
            webview.loadUrl(htmlStr);
        }
    }
    /**
     * Masks uiMode down to its night bits, so the result is true only for night mode; both "not
     * night" and "undefined" give false.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // onResume runs once directly and once more through reflection. An error of any of the
            // three caught kinds is only printed, so resuming the activity goes on.
            try {
                //激活WebView为活跃状态，能正常执行网页的响应
                webview.onResume();
                //通过反射调用onResume
                Method m = webview.getClass().getMethod("onResume");
                m.invoke(webview, (Object[]) null);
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
        // Releases the WebView after the superclass has run; the null check skips this when the
        // view was never bound.
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
    }
}
