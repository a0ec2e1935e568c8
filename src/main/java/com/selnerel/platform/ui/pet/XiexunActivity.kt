/*
 * Shows a web page in a CustomWebView configured by setWeb; the address, an optional title and two
 * behaviour flags arrive as intent extras. The WebViewClient decides which links stay in the view,
 * hides the view while a page loads and can copy the page title into the header, and a
 * WebChromeClient drives the progress bar, geolocation prompts and file uploads. Back presses from
 * the header button or the hardware key go through onBackClick, which either walks the page
 * history or finishes. An upload runs as a chain: the page's file chooser stores a callback, and
 * showOptions offers camera or gallery. A permission request may pause the chain until
 * onPermissionsGranted resumes it, and onActivityResult shrinks, saves and returns the image,
 * answering the stored callback with an image or null.
 */
package com.selnerel.platform.ui.pet

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.PetXiexunActivityBinding
import com.selnerel.platform.selfview.BottomDialog
import com.selnerel.platform.selfview.CustomWebView
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.StorageDataUtils
import com.selnerel.platform.utils.clickWithTrigger

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

import pub.devrel.easypermissions.EasyPermissions

class XiexunActivity : BaseActivity<BaseViewModel, PetXiexunActivityBinding>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * When true, every back press closes the screen with RESULT_CANCELED instead of stepping back
     * through the page history; it is read from the "canOneStepBack" extra.
     */
    private var canOneStepBack = false

    /**
     * Caller-supplied header title, used as the fallback whenever onPageFinished rejects the
     * page's own title; a local of the same name shadows it there.
     */
    var title:String? = ""
    /**
     * Address to load; when the extra is absent nothing is loaded and the view stays blank.
     */
    private var html: String? = null

    /**
     * Set in onDestroy and cleared in onResume; while true, the page callbacks stop touching the
     * progress bar and the title.
     */
    private var isEnd = false

    /**
     * When true, onPageFinished may replace the header text with the loaded page's title.
     */
    private var showTitleByNet = false

    override fun initLanguage() {
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): PetXiexunActivityBinding {
        return PetXiexunActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.layout.ivBack2.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        isEnd = false
    }





    /**
     * ivBack goes through onBackClick and may only step back one page, while ivBack2, made visible
     * in initView, always closes the screen.
     */
    override fun setClick() {
        binding.layout.ivBack.clickWithTrigger {
            onBackClick(binding.storeWb)
        }
        binding.layout.ivBack2.clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        //获取传值（http地址）
        intent?.let {
            title = it.getStringExtra(WEB_TITLE)
            if (TextUtils.isEmpty(title)) {
                binding.layout.tvTitle.visibility = View.GONE
            } else {
                binding.layout.tvTitle.visibility = View.VISIBLE
                binding.layout.tvTitle.text = title
            }

            html = it.getStringExtra(HTTP_URL)
            // These literal keys equal SHOW_TITLE_BY_NET and CAN_ONE_STEP_BACK, so callers can use
            // either form.
            showTitleByNet = it.getBooleanExtra("showTitleByNet", false)
            canOneStepBack = it.getBooleanExtra("canOneStepBack", false)

        }
        // The view is configured before the first load, so the clients set in setWeb already
        // receive the first page's callbacks.
        binding.storeWb.let {
            setWeb(it)
            if (html!=null){
                AppLog.Loge("web", "连接==== " + html)
                it.loadUrl(html!!)
            }
        }
    }


    /**
     * 设置WebView
     *
     * @param webview
     */
    fun setWeb(webview: CustomWebView) {
        webview.settings.setDefaultTextEncodingName("utf-8")
        val webSettings = webview.settings
        // Compatibility mode lets an https page load some insecure subresources, such as images,
        // instead of blocking all of them.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // 开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        // 开启 database storage API 功能
        webSettings.databaseEnabled = true

        //允许存取地理位置
        webSettings.setGeolocationEnabled(true)
        // getDir creates or opens a private "database" directory in the app's data folder, and
        // geolocation data is stored there.
        val geolocationDatabasePath = getDir("database", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(geolocationDatabasePath)

        //设置WebView能够执行Javascript脚本
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        applicationContext.getDir("cache", 0).path
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        // File URLs stay blocked, while content URIs, the form in which uploaded images are handed
        // back, remain readable.
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = true

        //支持自动加载图片
        webSettings.loadsImagesAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //设置是否支持缩放
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        /* 提高渲染的优先级 */
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppLog.Loge("监听跳转url为：$url")
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("selnerel/html/showQrcode.html")) {
                        //这里是跳转二维码页面的url，属于自己处理的

                    } else if (url.endsWith(".apk")) { //跳转去下载
                        val intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse(url))
                        startActivity(intent)

                    } else {//跳转网页
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    //特殊的链接自行处理
                    AppLog.Loge("特殊处理的：" + url);
                }

                return true
            }


            // The view is hidden at every real page start. The blank page loaded after network
            // errors is excluded, so it neither hides the view nor shows the bar, and the bar is
            // not shown once isEnd is set.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (!TextUtils.isEmpty(url) && url != "about:blank") {
                    if (null != webview) {
                        webview.visibility = View.GONE
                    }
                    if (!isEnd) {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
                super.onPageStarted(view, url, favicon)
            }

            // Makes the view visible again even when isEnd is set, but then skips the progress and
            // title work.
            override fun onPageFinished(view: WebView, url: String) {
                if (null != webview) {
                    webview.visibility = View.VISIBLE
                }
                if (isEnd) { //应该为消失页
                    return;
                }

               binding.progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
                val title = view.title
                // A page title is used only when it is non-empty, not part of the current URL and
                // free of "404", "500" and "Error"; otherwise the caller's title comes back. For a
                // page titled "Error loading", the header shows the intent title.
                if (showTitleByNet) { //设置标题为网页标题
                    AppLog.Loge("获取到的标题为：" + title);
                    if (!TextUtils.isEmpty(title)) {
                        if (!view.url!!.contains(title!!) && !title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                            binding.layout.tvTitle.text = title
                        } else {
                            binding.layout.tvTitle.text = this@XiexunActivity.title
                        }
                    } else {
                        binding.layout.tvTitle.text = this@XiexunActivity.title
                    }

                    // Runs after the choice above, so a title containing "http:" or "https:"
                    // always ends up as the localized store name, even when the first check
                    // accepted it.
                    if (!TextUtils.isEmpty(title)) {
                        if (title!!.contains("http:") || title.contains("https:")) {
                            binding.layout.tvTitle.text = LangComm.getString("selnerelHomeStore")
                        }
                    }
                }
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)


            }

            // Only timeout, connection and host lookup failures are handled here; other error
            // codes keep the WebView's default behaviour.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    view.loadUrl("about:blank") // 避免出现默认的错误界面
                    // The view is hidden right away; the blank page's onPageStarted leaves
                    // visibility and the progress bar alone because of its about:blank check.
                    if (null != webview) {
                        webview.visibility = View.GONE
                    }

                    AppLog.Loge("网络错误，onReceivedError，errorCode：$errorCode")
                }
            }


            @RequiresApi(api = 23)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)

            }
        }

        // Only the key-down of the back key is consumed and routed to onBackClick; the key-up and
        // every other key return false, so default handling still runs.
        webview.setOnKeyListener { view1, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        onBackClick(webview)
                        return@setOnKeyListener true
                    }

                }

            }
            false
        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isEnd) { //应该为消失页
                    return;
                }
                binding.progressBar.progress = newProgress

            }

            // The origin is shown as the dialog message, and the user's answer goes to the
            // callback with retain set to false, so the choice is not remembered and the page is
            // asked again on its next request.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                MyDialog.showTwoButton(this@XiexunActivity, origin ?: "", LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59")) { allow ->
                    callback?.invoke(origin, allow, false)
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            //旧版WebView的文件选择回调
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                mUploadMessage = uploadMsg
                showOptions()
            }

            //旧版WebView的文件选择回调
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                mUploadMessage = uploadMsg
                showOptions()
            }

            //上传图片
            override fun onShowFileChooser(webView: WebView?, uploadMsg: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                mUploadCallbackAboveL = uploadMsg
                showOptions()
                return true
            }

        }

    }


    override fun onDestroy() {
        (binding.storeWb.parent as? android.view.ViewGroup)?.removeView(binding.storeWb)
        binding.storeWb.destroy()
        super.onDestroy()
        isEnd = true
    }

    /**
     * With canOneStepBack false, the page steps back only when history exists and the view is
     * visible. Because onPageStarted hides the view during a load, a back press while loading
     * closes the screen. Every closing path reports RESULT_CANCELED.
     */
    private fun onBackClick(webview: CustomWebView?) {
        if (canOneStepBack) { //当前使用的为一次回退，使用的这个则直接finish
            this@XiexunActivity.setResult(RESULT_CANCELED)
            this@XiexunActivity.finish()
        } else {
            if (webview != null && webview.canGoBack() && webview.visibility != View.GONE) {
                webview.goBack()
            } else {
                this@XiexunActivity.setResult(RESULT_CANCELED)
                this@XiexunActivity.finish()
            }
        }
    }


    //---------------------------图片选择 开始------
    private var dialog: BottomDialog? = null
    /**
     * Pending callback from onShowFileChooser; it is cleared once answered.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-URI callback from the openFileChooser variants.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Where the camera writes the photo; it is read back when request 1024 returns.
     */
    private var imageUrl: Uri? = null //拍照的保存地址
    /**
     * Request code for the gallery picker, distinct from the camera's 1024 that onActivityResult
     * also checks.
     */
    var REQUEST_IMAGE_OPEN = 2


    /**
     * The dialog is built once and reused, and the item listener is set again on every call. Item
     * 0 cancels the upload, 1 opens the camera and any other item opens the gallery. selectType
     * records the choice, so onPermissionsGranted can resume it if permission must first be
     * requested.
     */
    fun showOptions() {
        if (dialog == null) {
            dialog = BottomDialog(this, R.style.ActionSheetDialogStyle)
            //返回键关闭时也要回复网页的选择，否则网页不能再选图
            dialog?.setOnCancelListener { cancelUpload() }
        } else dialog?.show()

        dialog?.setOnItemClickListener {
            selectType=it
            when(it){
                0->{
                    cancelUpload()
                }
                1->{
                    if (checkPermission()){
                        toCamera()
                    }
                }
                else->{
                    if (checkPermission()){
                        toGallery()
                    }
                }
            }
        }
    }

    /**
     * Last dialog item chosen; 1 means camera and any other value means gallery when permissions
     * arrive later.
     */
    private var selectType=0

    /**
     * Answers both callbacks with null and clears them, which releases the page's chooser; with
     * nothing pending it does nothing.
     */
    private fun cancelUpload() {
        mUploadCallbackAboveL?.onReceiveValue(null)
        mUploadCallbackAboveL = null
        mUploadMessage?.onReceiveValue(null)
        mUploadMessage = null
    }

    /**
     * 打开相机拍照
     */
    private fun toCamera() {
        // ImageUtil gets the request code 1024, which onActivityResult matches; the returned URI
        // is kept for the camera branch of onActivityCallBack.
        imageUrl = ImageUtil.toTakePhoto(this, 1024)
    }


    /**
     * 打开图库
     */
    private fun toGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_IMAGE_OPEN)
    }

    private var storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
    private var mediaPermissions= arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES)


    /**
     * Android 13 and later need the camera and READ_MEDIA_IMAGES, while older versions need
     * storage read and write plus the camera. Returns true only when all of them are held;
     * otherwise it starts request 101 and returns false, leaving the action to
     * onPermissionsGranted.
     */
    private fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return if (!EasyPermissions.hasPermissions(this, *mediaPermissions)){
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, *mediaPermissions)
                false
            }else{
                true
            }
        }else{
            return if (!EasyPermissions.hasPermissions(this, *storagePermissions)){
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, *storagePermissions)
                false
            }else{
                true
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,  permissions, grantResults,this
        )
    }

    /**
     * Resumes the chosen action only when the granted list holds every permission of the set
     * checkPermission asked for; a partial grant starts nothing here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (perms.containsAll(mediaPermissions.toList())){
                if (selectType==1){
                    toCamera()
                }else{
                    toGallery()
                }
            }
        }else{
            if (perms.containsAll(storagePermissions.toList())){
                if (selectType==1){
                    toCamera()
                }else{
                    toGallery()
                }
            }
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The pending callback is answered with null first so the page is not left waiting, and
        // then a permission dialog is shown.
        cancelUpload()
        PermissionUtil.showPermissionDialog(this){

        }
    }

    /**
     * A gallery result counts only with RESULT_OK and a data URI. A camera result needs only
     * RESULT_OK, because the photo is already at imageUrl. Any other outcome cancels the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_OPEN) { //相册页面回调
            val uri = data?.data
            if (resultCode == Activity.RESULT_OK && uri != null) {
                onActivityCallBack(false, uri)
            } else {
                cancelUpload()
            }
        } else if (requestCode == 1024) {
            //拍照页面回调
            if (resultCode == RESULT_OK) onActivityCallBack(true, null) else cancelUpload()
        }
    }

    /**
     * The image is decoded at reduced size, quality-compressed, saved as a JPEG and handed back as
     * a FileProvider content URI under the "<package>.provider" authority. If a step throws or the
     * save fails, uri keeps the picked or camera URI and that one is returned instead; only an
     * empty temp path cancels the upload here.
     */
    private fun onActivityCallBack(isCamera: Boolean, inputUri: Uri?) {
        var uri = inputUri
        if (isCamera) {
            uri = imageUrl
        }
        try {
            val bitmap = getBitmapFormUri(this, uri) //压缩好比例大小的图片
            val file_path = getTempFileAllName()
            if (TextUtils.isEmpty(file_path)) {
                ToastView.showWrong(this, LangComm.getString("lang_key_958"))
                cancelUpload()
                return
            }
            val isSave = bitmap != null && saveImage(file_path, bitmap)
            if (isSave) {
                val file = File(file_path)
                val authority = applicationContext.packageName + ".provider"
                uri = FileProvider.getUriForFile(this, authority, file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The array callback is answered first; when neither callback is pending, a toast is shown
        // and the image is not delivered.
        if (mUploadCallbackAboveL != null) {
            @Suppress("UNCHECKED_CAST")
            val uris = arrayOf(uri) as Array<Uri>
            mUploadCallbackAboveL!!.onReceiveValue(uris)
            mUploadCallbackAboveL = null
        } else if (mUploadMessage != null) {
            mUploadMessage!!.onReceiveValue(uri)
            mUploadMessage = null
        } else {
            ToastView.bottomShow(this, LangComm.getString("lang_key_697"), Toast.LENGTH_LONG)
        }
    }

    private fun saveImage(fileName: String, frame: Bitmap): Boolean {
        return AppUtils.saveImageToFile(this, fileName, frame)
    }


    /**
     * 创建临时文件路径，必须为sd卡路径
     */
    private fun getTempFileAllName(): String {
        // Returns "" when external storage is not mounted or creating the folder throws
        // SecurityException; onActivityCallBack treats that as failure.
        if (isSDCardValid()) {
            val filePath = File(StorageDataUtils.storageFilePathQ() + "image/")
            if (!filePath.exists()) {
                try {
                    filePath.mkdir()
                } catch (e: SecurityException) {
                    return ""
                }
            }
            // The name is the current time to the second in the pattern yyyyMMdd_HHmmss, with
            // ".jpg" appended.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            return filePath.getAbsoluteFile().toString() + "/" + timeStamp + ".jpg"
        }
        return ""
    }


    private fun isSDCardValid(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }


    /**
     * 获取Uri对应的图片，并且压缩好大小
     */
    @Throws(FileNotFoundException::class, IOException::class)
    fun getBitmapFormUri(ac: Activity, uri: Uri?): Bitmap? {
        // The URI is opened twice, first to read only the bounds and then to decode with the
        // computed sample size, because the first stream is consumed and closed.
        val input = ac.contentResolver.openInputStream(uri!!)
        val onlyBoundsOptions = BitmapFactory.Options()
        onlyBoundsOptions.inJustDecodeBounds = true
        onlyBoundsOptions.inDither = true //optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_4444 //optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions)
        input!!.close()
        val originalWidth = onlyBoundsOptions.outWidth
        val originalHeight = onlyBoundsOptions.outHeight
        // A dimension of -1 means the bounds could not be decoded, so null is returned and the
        // caller keeps the original URI.
        if (originalWidth == -1 || originalHeight == -1) return null
        //图片分辨率以480x800为标准
        val hh = 800f //这里设置高度为800f
        val ww = 480f //这里设置宽度为480f
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1 //be=1表示不缩放
        // The longer side decides the factor. For 1920x1080, 1920/480 truncates to 4, giving about
        // 480x270; for 1000x3000, 3000/800 = 3.75 truncates to 3, which BitmapFactory rounds down
        // to 2. A 600x600 image gives 1.25, so the factor stays 1.
        if (originalWidth >= originalHeight && originalWidth > ww) { //如果宽度大的话根据宽度固定大小缩放
            be = (originalWidth / ww).toInt()
        } else if (originalWidth < originalHeight && originalHeight > hh) { //如果高度高的话根据高度固定大小缩放
            be = (originalHeight / hh).toInt()
        }
        if (be <= 0) be = 1
        //比例压缩
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inSampleSize = be //设置缩放比例
        bitmapOptions.inDither = true //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444 //optional
        var bitmap: Bitmap? = null

        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        val input2: InputStream? = ac.contentResolver.openInputStream(uri)
        val mSMBitmap = BitmapFactory.decodeStream(input2, null, bitmapOptions)
        input2!!.close()
        if (mSMBitmap != null) { //判断被按比例压缩后的图片是否符合质量要求，不符合继续压
            bitmap = compressImage(mSMBitmap)
        }
        return bitmap
    }

    /**
     * 压缩图片质量
     */
    private fun compressImage(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos) //质量压缩方法，把压缩后的数据存放到baos中
        var options = 100
        // Integer division means the loop continues only from 103424 bytes upward. Quality steps
        // through 100, 90 and so on down to 0; after quality 0 is tried, options becomes -10 and
        // the loop ends whatever the size.
        while (baos.toByteArray().size / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset() // 重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos) // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10 // 每次都减少10
        }
        // Decodes the final JPEG bytes back into a Bitmap, so the caller gets an image that
        // carries the compression loss but not the reduced byte size.
        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, null)
    }


    /**
     * Returns null; this screen uses no view model.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    companion object {
        var SHOW_TITLE_BY_NET = "showTitleByNet"
        /**
         * Extra key for the address read in initData; WEB_TITLE holds the caller's title.
         */
        const val HTTP_URL = "html"
        const val WEB_SKIN_WHITE = "white" //白色皮肤
        const val WEB_SKIN_BLACK = "black" //黑色皮肤

        //web的跳转，要求有标题，但是，标题有最原始的用户输入的，也有根据获取网页名称，这里加一个根据网页名称获取的参数
        const val WEB_TITLE = "web_title"
        var CAN_ONE_STEP_BACK = "canOneStepBack" //是否不是网页回退，而是直接页面退出
    }
}
