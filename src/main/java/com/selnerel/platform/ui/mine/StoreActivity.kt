/*
 * Shows a web page in an in-app WebView under a title bar with a progress bar and two back
 * controls. onCreate inflates the layout, makes the status bar transparent, finds the views, pads
 * the root for the system bars, then reads the intent extras and loads the URL. The WebViewClient
 * hides the page while it loads and shows it when done, sends non-http links to special handling,
 * hands .apk links to an external viewer and blanks the page on network errors. Back from the bar
 * or the hardware key goes through onBackClick. On destroy the WebView is torn down and a home
 * refresh event is posted unless unBindDevice already posted one.
 */
package com.selnerel.platform.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.selnerel.platform.R
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.selfview.CustomWebView
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.StatusBarUtil
import com.selnerel.platform.utils.clickWithTrigger

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class StoreActivity : AppCompatActivity() {
    /**
     * URL from the HTTP_URL extra; if the extra is absent it stays null and nothing is loaded.
     */
    private var html: String? = null
    private var storeWb: CustomWebView? = null
    private var tvTitle: TextView? = null
    private var ivBack2: ImageView? = null
    private var ivBack: RelativeLayout? = null
    /**
     * Title from the WEB_TITLE extra, also used in onPageFinished when the page's own title is
     * rejected.
     */
    var title: String? = ""
    private var refresh = false
    /**
     * Set by unBindDevice so that onDestroy does not post a second RefreshHomeData.
     */
    private var isUnbind = false
    /**
     * Empty when the "deviceCode" extra is missing; it is still sent in the events.
     */
    private var deviceCode = ""
    private var progressBar: ProgressBar? = null
    private var showTitleByNet = false
    private var canOneStepBack = false
    private var canClose = false
    private var root:ConstraintLayout? = null//状态栏沉浸布局

    /**
     * Set in onDestroy; the WebView callbacks check it so they stop touching the progress bar and
     * views after teardown.
     */
    private var isFinish = false

    /**
     * Intent extra keys and values read by initData.
     */
    companion object {
        const val HTTP_URL = "html"

        const val WEB_TITLE = "web_title"

        const val REFRESH = "refresh"

        //皮肤
        const val WEB_SKIN_WHITE = "white"
        const val WEB_SKIN_BLACK = "black"

        //是否根据网络获取标题,预防网页标题不好看
        const val SHOW_TITLE_BY_NET = "showTitleByNet"

        const val CAN_ONE_STEP_BACK = "canOneStepBack"
        const val CAN_CLOSE = "can_close"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        StatusBarUtil.immersiveStatusBar(this, resources.getColor(R.color.transparent))
        initViews()
        // Needs root, so it must run after initViews; if the root view is not found, no listener
        // is set and the window keeps its default fitting.
        openFitsWindow()
        setClick()
        initData()
    }

    private fun openFitsWindow() {
        root?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Top and bottom padding come from the system bar insets, while left and right
                // keep their values; a 24px status bar and a 48px navigation bar give top 24 and
                // bottom 48.
                v.setPadding(root .paddingLeft, systemBarInsets.top, root .paddingRight, systemBarInsets.bottom)
                // Returning CONSUMED stops the insets from reaching the children, so they are not
                // padded a second time.
                WindowInsetsCompat.CONSUMED
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    private fun initViews(){
        storeWb = findViewById(R.id.store_wb)

        progressBar = findViewById(R.id.progressBar)

        root = findViewById(R.id.ca_root)

        // Inside apply the receiver is the R.id.layout view, so these lookups search only inside
        // that container.
        findViewById<View>(R.id.layout).apply {
            ivBack = findViewById(R.id.iv_back)
            ivBack2 = findViewById(R.id.iv_back2)

            tvTitle = findViewById(R.id.tv_title)
        }
    }

    fun setClick(){
        // ivBack follows the web history through onBackClick, while ivBack2 always closes the
        // screen.
        ivBack?.clickWithTrigger {
            onBackClick(storeWb)
        }

        ivBack2?.clickWithTrigger {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }


    }

    fun initData(){
        val intent = intent
        if (intent != null) {
            title = intent.getStringExtra(WEB_TITLE)
            refresh = intent.getBooleanExtra(REFRESH, false)
            deviceCode = intent.getStringExtra("deviceCode") ?: ""

            //初始化标题
            if (TextUtils.isEmpty(title)) {
                tvTitle?.visibility = View.GONE
            } else {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = title
            }

            html = intent.getStringExtra(HTTP_URL)
            showTitleByNet = intent.getBooleanExtra(SHOW_TITLE_BY_NET, false)
            canOneStepBack = intent.getBooleanExtra(CAN_ONE_STEP_BACK, false)
            canClose = intent.getBooleanExtra(CAN_CLOSE, false)
        }

        // The settings and clients are set before loadUrl so the first page already uses them.
        storeWb?.let { setWeb(it) }

        html?.let {
            AppLog.e("连接==== $it")
            storeWb?.loadUrl(it)
        }

        // ivBack2 is made visible only when CAN_CLOSE is true.
        if (canClose){
            ivBack2?.visibility = View.VISIBLE
        }
    }

    fun setWeb(webview: CustomWebView) {
        webview.settings.defaultTextEncodingName = "utf-8"

        val settings = webview.settings

        // Lets an https page load some http resources instead of blocking all of them.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.domStorageEnabled = true

        settings.databaseEnabled = true
        settings.setGeolocationEnabled(true)
        val databasePath = getDir("database", MODE_PRIVATE).path
        settings.setGeolocationDatabasePath(databasePath)
        settings.javaScriptEnabled = true

        settings.javaScriptCanOpenWindowsAutomatically = true

        val appCachePath = applicationContext.getDir("cache", MODE_PRIVATE).path
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.loadsImagesAutomatically = true

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        settings.setSupportZoom(false)
        settings.builtInZoomControls = false

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppLog.Loge("监听跳转url为：$url")

                if (!url.startsWith("http://") && !url.startsWith("https://")){
                    //TODO 特殊处理
                    if (url.startsWith("phonegap://closexiexun")){
                        unBindDevice()
                    }

                    AppLog.Loge("特殊处理的：$url")
                }else{
                    if (url.contains("selnerel/html/showQrcode.html")){
                        return true
                    }

                    if (url.endsWith(".apk")) {

                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val contentUrl = Uri.parse(url)
                        intent.data = contentUrl
                        startActivity(intent)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The view is hidden while a real page loads. about:blank is skipped so that error
                // handling and teardown do not show the progress bar.
                if (!TextUtils.isEmpty(url) && url != "about:blank") {
                    webview?.visibility = View.GONE

                    if (!isFinish){
                        progressBar?.visibility = View.VISIBLE
                    }
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // After onDestroy no view state is changed.
                if (isFinish)return

                webview?.visibility = View.VISIBLE

                progressBar?.visibility = View.GONE

                super.onPageFinished(view, url)
                val netTitle = view.title
                // The page title is used unless it is empty, is contained in the page URL (a page
                // whose title is its address), or contains "404", "500" or "Error". Otherwise the
                // text falls back to the intent title without changing visibility, so an empty
                // intent title keeps the view hidden. For example, "Error 500" gives the intent
                // title.
                if (showTitleByNet) {
                    AppLog.Loge("获取到的标题为：$netTitle")
                    val title= netTitle ?: ""
                    if (!TextUtils.isEmpty(title) && !view.url!!.contains(title)
                        && !title.contains("404") && !title.contains("500")
                        && !title.contains("Error")) {

                        tvTitle?.text = title
                        tvTitle?.visibility = View.VISIBLE
                    }else{
                        tvTitle?.text = this@StoreActivity.title
                    }

                    // A title containing "http:" or "https:" is replaced by a localized string,
                    // even after the branch above ran.
                    if (!TextUtils.isEmpty(title)){
                        if (title.contains("http:") ||
                            title.contains("https:")){
                            tvTitle?.text = LangComm.getString("lang_key_850")
                        }
                    }
                }
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)

            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)

                // Only timeout, connect and host-lookup errors are handled here. Loading
                // about:blank is skipped by onPageStarted, so the view is hidden here. Because it
                // is hidden, onBackClick then closes the screen instead of going back to the
                // failed page.
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT
                    || errorCode == ERROR_HOST_LOOKUP) {
                    view.loadUrl("about:blank")

                    webview?.visibility = View.GONE
                    ToastView.show(this@StoreActivity, LangComm.getString("lang_key_943"), R.mipmap.close_circle)
                    AppLog.Loge("网络错误，onReceivedError，errorCode：$errorCode")
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        webview.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (!isFinish){
                    // Progress updates are ignored once the activity is destroyed.
                    progressBar?.progress = newProgress
                }
            }
        }

        // Only ACTION_DOWN of the back key is handled, so one press acts once. Returning true
        // keeps the key from reaching the activity's own back handling.
        webview.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                onBackClick(webview)

                true
            } else {
                false
            }
        }
    }

    //解绑
    fun unBindDevice(){
        // Posts a RefreshHomeData with an empty code and a RemoveDeviceBean for this device, then
        // finishes after 500 ms. The delay runs in lifecycleScope, so it is cancelled if the
        // activity is destroyed first.
        AppLog.Loge("ceshi", "h5调用")

        isUnbind = true
        EventBus.getDefault().post(RefreshHomeData(""))
        EventBus.getDefault().post(RemoveDeviceBean(deviceCode))
        lifecycleScope.launch {
            delay(500)
            finish()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, and isFinish is set only after, so
        // callbacks that arrive during teardown are not yet blocked by it.
        destroyWebView()

        super.onDestroy()

        isFinish = true

        //删除了设备，不需要更新首页，直接走解绑，解绑已通知刷新
        if (!isUnbind){
            // When no unbind happened, the home screen is told to refresh for this deviceCode.
            EventBus.getDefault().post(RefreshHomeData(deviceCode))
        }

    }

    /**
     * Child views are removed, the cache is cleared including disk files, a blank page is loaded,
     * timers are paused and the view is destroyed. pauseTimers applies to every WebView in the
     * process, not just this one. The field is then nulled so later calls see no WebView.
     */
    private fun destroyWebView() {
        if (storeWb != null) {
            storeWb.let {
                it?.removeAllViews()
                it!!.clearCache(true);
                it.loadUrl("about:blank")
                it.freeMemory()
                it.pauseTimers()
                it.destroy()
            }
            storeWb = null;
        }
    }

    /**
     * With canOneStepBack the screen closes at once, whatever the history. Otherwise it goes back
     * only when there is history and the view is not hidden. A hidden view (during loading or
     * after a network error) closes the screen with RESULT_CANCELED.
     */
    private fun onBackClick(webview: WebView?) {
        if (canOneStepBack){
            setResult(Activity.RESULT_CANCELED)
            finish()
        }else{
            if (webview != null && webview.canGoBack() && webview.visibility != View.GONE) {
                webview.goBack()
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
