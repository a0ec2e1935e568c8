/*
 * Collects a feedback submission made of toggled category chips, a required text body, and
 * optional media: several images or one video, picked through PictureSelector or returned from a
 * camera screen. selectList backs the ImageAdapter grid and holds both real media and placeholder
 * tiles whose fileName is "addPic" or "addVideo"; the preview, save and picker-result paths strip
 * these tiles before using the list. On save, addFeddback fills map_net and then either submits
 * through the view model's addFB, uploads images through upFiles, or compresses a large video in
 * VideoCompressAsyncTask before upFiles. upFiles stores the returned resource list and then
 * submits, and initData closes the screen once miSFeedback reports success. Media buttons first
 * pass checkPermission, which asks through EasyPermissions and keeps a Snackbar up while the
 * request is pending.
 */
package com.selnerel.platform.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.OrientationHelper
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.databinding.FeedbackActivityBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.viewmodel.AddFeedbackVm
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.FullyGridLayoutManager
import com.selnerel.platform.ui.pet.utils.GlideEngine
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.StringUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.basic.IBridgeViewLifecycle
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.ToastUtils
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URISyntaxException

class AddfeedbackActivity : BaseActivity<AddFeedbackVm, FeedbackActivityBinding>(),
    EasyPermissions.PermissionCallbacks {
    /**
     * isAdviseChecked starts true to match tags[0] seeded in initView; the five flags are read
     * only in addFeddback when it rebuilds tags.
     */
    private var isAdviseChecked = true
    private var isExperChecked  = false
    private var isSoftProblemChecked = false
    private var isPerformanceChecked= false
    private var isOtherChecked = false
    /**
     * Set true only in checkPermission on API 33+ when image access is granted but not all of
     * per2; while it is true, onPermissionsGranted leaves the snackbar showing.
     */
    private var delay = false
    private val adviseTag = "adviseTag"
    lateinit var imageAdapter: ImageAdapter
    private val content = "content"
    val mediaFiles = "mediaFiles"
    private lateinit var tags: HashMap<Int, String>
    /**
     * map_net is only ever written to, never cleared, so entries from an earlier save attempt are
     * still present in later ones.
     */
    lateinit var map_net: HashMap<String, String>
    /**
     * These two values are compared against resultCode, not requestCode, in onActivityResult.
     */
    var Camera_Photography = 101
    var Camera_Video = 102
    private lateinit var imageEngine: ImageEngine
    /**
     * -1 means nothing chosen yet, 0 images, 1 video; toPictureSelector maps it to the picker's
     * mime filter and onActivityResult sets it from what was picked.
     */
    var mediaType = -1
    var selectList = ArrayList<LocalMedia>()
    /**
     * Base selection quota; toPictureSelector overwrites it with the remaining count, so
     * onActivityResult and the delete handler reset it before the next pick.
     */
    var maxSelectNum = 10
    private var snackbar: Snackbar? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): FeedbackActivityBinding {
        val binding = FeedbackActivityBinding.inflate(layoutInflater)
        return binding
    }

    override fun getViewModel(): AddFeedbackVm {
        // Scoped to this activity, so the observer in initData and the addFB calls use the same
        // view model instance.
        return ViewModelProvider(this as AppCompatActivity).get(
            AddFeedbackVm::class.java)
    }

    override fun initView() {
        tags = HashMap()
        tags[0] = "0"
        map_net = HashMap()
        binding.tvTitle.text = LangComm.getString("lang_key_71")
        binding.productTv.text = LangComm.getString("lang_key_689")
        binding.poorTv.text = LangComm.getString("lang_key_690")
        binding.softwareTv.text = LangComm.getString("lang_key_691")
        binding.performanceTv.text = LangComm.getString("lang_key_692")
        binding.otherTv.text = LangComm.getString("lang_key_347")
        binding.btSave.text = LangComm.getString("lang_key_961")
        binding.etContent.hint = LangComm.getString("lang_key_693")
        selectList = ArrayList()
        imageEngine = GlideEngine.createGlideEngine()
        // Three-column grid for the media thumbnails and the add tiles.
        val manager = FullyGridLayoutManager(this, 3, OrientationHelper.VERTICAL, false)
        binding.notesAddRecy.layoutManager = manager
        imageAdapter = ImageAdapter(this)
        binding.notesAddRecy.adapter = imageAdapter

        // The two placeholder tiles make up the starting list; ImageAdapter draws them as
        // add-photo and add-video buttons rather than thumbnails.
        val media = LocalMedia()
        media.fileName = "addPic"
        selectList.add(media)
        val media1 = LocalMedia()
        media1.fileName = "addVideo"
        selectList.add(media1)
        imageAdapter.setNewData(selectList)
        imageAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                itemView: ViewGroup?,
                holder: BaseRecyclerAdapter.CommonHolder?,
                position: Int) {
                // Preview must see only real media, so the first "addPic" and first "addVideo" are
                // removed before yulan and put back afterwards from addTiles, which is captured
                // before removal.
                AppLog.e("预览=== " + position + "...." + selectList[position].realPath)
                val addTiles = selectList.filter { it.fileName == "addPic" || it.fileName == "addVideo" }
                for (i in selectList.indices) {
                    if (selectList[i].fileName == "addPic") {
                        // break right after removeAt keeps the loop from running over indices of
                        // the now shorter list.
                        selectList.removeAt(i)
                        break
                    }
                }
                for (i in selectList.indices) {
                    if (selectList[i].fileName == "addVideo") {
                        selectList.removeAt(i)
                        break
                    }
                }
                yulan(position)
                selectList.addAll(addTiles)
            }
        }
    }

    override fun setClick() {
        binding.backli.clickWithTrigger {
            finish()
        }
        binding.btSave.clickWithTrigger {
            addFeddback()

        }
        binding.productTv.clickWithTrigger {
            // setView gets the state before the toggle, so a selected chip (true) gets the plain
            // white background and an unselected one the blue one, then the flag flips; for
            // example the first tap on productTv sets radius12_white and isAdviseChecked to false.
            setView(binding.productTv,isAdviseChecked)
            isAdviseChecked = !isAdviseChecked
            AppLog.e("选择=== ${isAdviseChecked}")
        }
        binding.poorTv.clickWithTrigger {
            setView(binding.poorTv,isExperChecked)
            isExperChecked = !isExperChecked
            AppLog.e("选择=== ${isExperChecked}")
        }
        binding.softwareTv.clickWithTrigger {
            setView(binding.softwareTv,isSoftProblemChecked)
            isSoftProblemChecked = !isSoftProblemChecked
            AppLog.e("选择=== ${isSoftProblemChecked}")
        }
        binding.performanceTv.clickWithTrigger {
            setView(binding.performanceTv,isPerformanceChecked)
            isPerformanceChecked = !isPerformanceChecked
            AppLog.e("选择=== ${isPerformanceChecked}")
        }
        binding.otherTv.clickWithTrigger {
            setView(binding.otherTv,isOtherChecked)
            isOtherChecked = !isOtherChecked
            AppLog.e("选择=== ${isOtherChecked}")
        }
    }
    fun setView(view: View, click : Boolean) {
        if (click) {
            view.setBackgroundResource(R.drawable.radius12_white)
        } else {
            view.setBackgroundResource(R.drawable.radius12_white_blue)
        }
    }
    override fun initData() {
        // Only a true value acts: the view model's intBoolean is called, a toast is shown and the
        // screen closes; false is just logged.
        mViewModel?.miSFeedback?.observe(this, {
            val isS = it as Boolean
            AppLog.e("新增成功  ${isS}")
            if (isS) {
                mViewModel?.intBoolean()
                ToastUtils.showToast(this,LangComm.getString("lang_key_696"))
                finish()
            }
        })
    }

    /**
     * Returns without any message when no category is selected or the text is empty; otherwise it
     * ends in exactly one of direct submit, image upload, direct video upload or video
     * compression.
     */
    fun addFeddback() {
        tags.clear()
        if (isAdviseChecked) {
            tags[0] = "0"
        }
        if (isExperChecked) {
            tags[1] = "1"
        }
        if (isSoftProblemChecked) {
            tags[2] = "2"
        }
        if (isPerformanceChecked) {
            tags[3] = "3"
        }
        if (isOtherChecked) {
            tags[4] = "4"
        }
        // tags is rebuilt from the selected categories on each call, so it is empty when none is
        // selected. The values become a JSON list, for example ["0","2"] when advice and software are selected,
        // in HashMap iteration order.
        if (tags.size > 0) {
            val list: MutableList<String?> = ArrayList()
            for (`val` in tags.values) {
                list.add(`val`)
            }
            if (list.size > 0) {
                val value = Gson().toJson(list)
                if (!StringUtils.isEmpty(value)) {
                    map_net[adviseTag] = value
                }
            }
            AppLog.e("xs=== " + AppUtils.parseObjToJsonStr(tags))
            val s = binding.etContent.text.toString()
            // Empty text returns here after adviseTag has already been written into map_net.
            if (TextUtils.isEmpty(s)) {
                return
            }
            map_net[content] = s
            AppLog.e("xs=== " + AppUtils.parseObjToJsonStr(tags) + "....." + s)
            AppLog.e("xs=== ....." + selectList)

            // The placeholder tiles are removed from selectList here and this method does not add
            // them back.
            for (i in selectList.indices) {
                if (selectList[i].fileName == "addPic") {
                    selectList.removeAt(i)
                    break
                }
            }
            for (i in selectList.indices) {
                if (selectList[i].fileName == "addVideo") {
                    selectList.removeAt(i)
                    break
                }
            }
            // With no media left after the tiles are removed, the form goes straight to the view
            // model without an upload.
            if (selectList.isEmpty()) {
                mViewModel?.addFB(this, map_net)
                return
            }
            val files: MutableList<File> = ArrayList()
            // The first item's mime type decides the branch for the whole list; in the image
            // branch each item contributes its compressPath when the picker compressed it,
            // otherwise its realPath.
            if (selectList.size >= 1 && !StringUtils.isEmpty(selectList[0].mimeType)
                && PictureMimeType.getMimeType(selectList[0].mimeType) == SelectMimeType.ofImage()) {
                //图片
                for (i in selectList.indices) {
                    val path: String = if (selectList[i].isCompressed) {
                        selectList[i].compressPath
                    } else {
                        selectList[i].realPath
                    }
                    val file = File(path)
                    files.add(file)
                    AppLog.e("图片存在。。。  " + file.exists() + "....." + path)
                }
                upFiles(files,false)
                return
            }
            //视频
            mediaType = 1
            // Anything not an image is treated as video, and only selectList[0] is sent.
            val video_paht = selectList[0].realPath
            if (!StringUtils.isEmpty(video_paht)) {
                val file = File(video_paht)
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, computed as Long because of
                // 1024.toLong(); an 8 MB video is compressed first, a 3 MB one is uploaded as is.
                if (file.length() > 5 * 1024 * 1024.toLong()) {
                    startPressVideo(video_paht)
                    return
                }
                files.add(file)
                upFiles(files, false)
            }
        }
    }

    private fun startPressVideo(video_paht: String) {
        // doInBackground reads the constructor's video_paht and its own output directory, so these
        // execute arguments only fill the varargs.
        VideoCompressAsyncTask(this, video_paht).execute(
            video_paht,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
        )
    }


    /**
     * onPreExecute shows progress on the main thread, doInBackground compresses on a worker
     * thread, and onPostExecute uploads the result; an empty return value means the failure was
     * already handled inside doInBackground.
     */
    inner class VideoCompressAsyncTask
        (var mContext: Context, var video_paht: String) :
        AsyncTask<String?, String?, String>() {
        var files: MutableList<File> = ArrayList()
        override fun onPreExecute() {
            super.onPreExecute()
            AppLog.Loge("compress_start")
            mProgressDialog.showProgress(LangComm.getString("lang_key_833")) //显示加载进度
        }

        override fun doInBackground(vararg paths: String?): String {
            var filePath: String? = null
            try {
                // SiliCompressor compresses to 720 x 480 at a bitrate of 1,000,000 into the public
                // Pictures directory and returns the new file's path.
                filePath = SiliCompressor.with(mContext).compressVideo(video_paht,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path,  720, 480, 1000000)
            } catch (e: URISyntaxException) {
                // On URISyntaxException the original file is the fallback: above 20 * 1024 * 1024
                // = 20,971,520 bytes a toast is shown, otherwise it is uploaded uncompressed;
                // runOnUiThread is needed because the dialog and upload are started from the
                // worker thread.
                val file = File(video_paht)
                val fileSize = file.length()
                runOnUiThread {
                    mProgressDialog.dismiss()
                    if (fileSize > 20 * 1024 * 1024.toLong()) {
                        Toast.makeText(this@AddfeedbackActivity, LangComm.getString("lang_key_412"), Toast.LENGTH_SHORT).show()
                    } else {
                        files.clear()
                        files.add(file)
                       upFiles(files, false)
                    }
                }
                e.printStackTrace()
            }
            // filePath is still null after the exception path, so "" is returned and onPostExecute
            // stops early instead of starting a second upload.
            return filePath ?: ""
        }
        override fun onPostExecute(compressedFilePath: String) {
            super.onPostExecute(compressedFilePath)
            if (TextUtils.isEmpty(compressedFilePath)) return
            // files is cleared so only the compressed file is sent even if the exception path ran
            // earlier on this task.
            files.clear()
            val compressedFile = File(compressedFilePath)
            AppLog.Loge("filesize:", "" + compressedFile.length())
            files.add(compressedFile)
            AppLog.Loge("compress_stop")
            upFiles(files, true)
        }
    }

    private fun upFiles(files: List<File>, isCompress: Boolean) {
        // Progress stays up until onSuccess or onFail dismisses it.
        mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
        AppLog.e("内容上传返回==== " + AppUtils.parseObjToJsonStr(files))
        // The type token tells OkHttpCallBck to parse the response as BaseBean<List<String>> and
        // pass its list to onSuccess.
        val type: Type? = object : TypeToken<BaseBean<List<String>>>() {}.type
        val url: String = HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files"
        HttpClient.getInstance().upFiles(url, files, object : OkHttpCallBck<List<String>?>(type) {
            override fun onSuccess(data: List<String>?) {
                AppLog.e("内容上传返回==== " + AppUtils.parseObjToJsonStr(data))
                mProgressDialog.dismiss()
                // A null or empty list dismisses progress and stops there, so the feedback itself
                // is submitted only when at least one resource entry comes back.
                if (data != null && data.size > 0) {
                    val array = Gson().toJson(data)
                    if (!StringUtils.isEmpty(array)) {
                        // The returned list is stored as a JSON array string under "mediaFiles"
                        // next to the tag and content fields already in map_net.
                        map_net[mediaFiles] = array
                        AppLog.e("资源=== $array")
                    }
                    mViewModel?.addFB(this@AddfeedbackActivity, map_net)
                }
            }

            override fun onFail(iStatus: Int, msg: String?) {
                mProgressDialog.dismiss()
                ToastView.ToastDefault(this@AddfeedbackActivity, iStatus, msg)
            }
        })
    }

    fun yulan(position: Int) {
        // Opens PictureSelector's full-screen preview over selectList starting at position; the
        // attached lifecycle callbacks are empty.
        PictureSelector.create(this)
            .openPreview()
            .setImageEngine(imageEngine)
            .setLanguage(language)
            .isPreviewFullScreenMode(true)
            .setAttachViewLifecycle(object : IBridgeViewLifecycle {
                override fun onViewCreated(
                    fragment: Fragment,
                    view: View,
                    savedInstanceState: Bundle?
                ) {
                }

                override fun onDestroy(fragment: Fragment) {
                }
            })
            .startActivityPreview(position, true, selectList)
    }

    internal fun toPictureSelector() {
        // A pending permission snackbar is dismissed once the picker is about to open.
        if (null != snackbar) snackbar!!.dismiss()
        var chooseMode = SelectMimeType.ofAll()
        if (mediaType == -1) {
            chooseMode = SelectMimeType.ofAll()
        } else if (mediaType == 0) {
            chooseMode = SelectMimeType.ofImage()
        } else {
            chooseMode = SelectMimeType.ofVideo()
        }
        // Remaining quota = base - list size + 1; with the two starting tiles, 10 - 2 + 1 = 9
        // images, and with three images plus addPic, 9 - 4 + 1 = 6 more.
        maxSelectNum = maxSelectNum - selectList.size + 1
        val model: PictureSelectionModel =
            PictureSelector.create(this)
                .openGallery(chooseMode) //相册 媒体类型 全部,图片,视频,音频
                .setImageEngine(imageEngine) // 外部传入图片加载引擎，必传项
                .setRecordVideoMaxSecond(10)
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setCompressEngine(getCompressFileEngine()) // 需要压缩，配置此参数
                .setQueryFilterListener { false }
        forSelectResult(model)
        AppLog.e("相册。。。。" + chooseMode + "....mediaType-=-== " + mediaType + "..=maxSelectNum=== " + maxSelectNum)
    }

    private fun forSelectResult(model: PictureSelectionModel) {
        // resultMode is fixed to LAUNCHER_RESULT, so the final branch runs and the picker result
        // arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        if (resultMode == ACTIVITY_RESULT) {
            //第一种回调 Activity.onActivityResult(requestCode,resultCode,Intent)
            model.forResult(PictureConfig.CHOOSE_REQUEST)
        } else if (resultMode == CALLBACK_RESULT) {
            //第二种回调 MeOnResultCallbackListener 的方式实现回调
            model.forResult(MeOnResultCallbackListener())
        } else {
            //默认走第一种回调
            model.forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * These vals are set when the activity is constructed, before forSelectResult can read them.
     */
    private val ACTIVITY_RESULT = 1
    private val CALLBACK_RESULT = 2
    private val LAUNCHER_RESULT = 3
    private val resultMode = LAUNCHER_RESULT

    /**
     * 自定义压缩
     */
    class ImageFileCompressEngine : CompressFileEngine {
        /**
         * Luban compresses each picked image, skipping files under 100 KB, and reports per source
         * through call: the compressed absolute path on success, null on error.
         */
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            // && binds tighter than ||, so the filter reads (image URL and not http) or not GIF,
            // which lets every non-GIF path through.
            Luban.with(context).load(source).ignoreBy(100).setRenameListener { filePath ->
                val indexOf = filePath.lastIndexOf(".")
                val extension = if (indexOf != -1) filePath.substring(indexOf) else ".png"
                val ext = extension.replace("jpg", "png")
                DateUtils.getCreateFileName() + ext
            }.filter { path -> PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path) || !PictureMimeType.isUrlHasGif(path) }
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(source: String, compressFile: File) {
                        if (call != null) {
                            call.onCallback(source, compressFile.absolutePath)
                        }
                    }

                    override fun onError(source: String, e: Throwable) {
                        if (call != null) {
                            call.onCallback(source, null)
                        }
                    }
                }).launch()
        }
    }

    // 注册需要的权限
    private var per1 = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * per2 uses the granular media permissions checked on API 33 and above; per1 is used below
     * that.
     */
    private var per2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_IMAGES)
    private val language = -2

    /**
     *  检查是否具备拍摄权限
     */
    internal fun checkPermission(): Boolean {
        // On API 33+ it returns true when all of per2 are granted, or when only READ_MEDIA_IMAGES
        // is (setting delay without asking); without image access it shows the snackbar, requests
        // per2 with code 101 and returns false. Below 33 it returns true only when all of per1 are
        // granted, otherwise it shows the snackbar and requests. On false the caller does nothing,
        // so the user taps again after granting.
        val flag: Boolean
        if (Build.VERSION.SDK_INT >= 33) {
            if (!EasyPermissions.hasPermissions(this, *per2)) {
                if (!EasyPermissions.hasPermissions(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                ) {
                    SnackBarUtil2.show(
                        this, binding.backli,
                        LangComm.getString("lang_key_1059") + LangComm.getString(
                            "lang_key_1060"
                        )
                    ) {
                        // Kept so toPictureSelector and the permission callbacks can dismiss it
                        // later.
                        snackbar = it
                    }
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_901"),
                        101,
                        *per2
                    )
                    return false
                } else {
                    delay = true
                    flag = true
                }
            } else flag = true
        } else {
            //有权限
            if (!EasyPermissions.hasPermissions(this, *per1)) {
            } else {
                return true
            }
            //没有权限
            SnackBarUtil2.show(
                this, binding.backli,
                LangComm.getString("lang_key_1059") + LangComm.getString(
                    "lang_key_1060"
                )
            ) {
                snackbar = it
            }
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                *per1
            )
            flag = false
        }
        return flag
    }

    inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
        }

        override fun onCancel() {}
    }

    /**
     * A new engine is created for each picker launch.
     */
    private fun getCompressFileEngine(): ImageFileCompressEngine {
        return ImageFileCompressEngine()
    }

    inner class ImageAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<LocalMedia?>() {
        /**
         * Each cell shows either the add-photo button, the add-video button or a media thumbnail,
         * chosen in onBindViewHolder by the item's fileName.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_add_notes_item
        }

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.CommonHolder, position: Int) {

            val item: LocalMedia = getItem(position) as LocalMedia
            val add_picture_li = holder.getView<LinearLayout>(R.id.add_picture_li)
            val add_video_li = holder.getView<LinearLayout>(R.id.add_video_li)
            val ok_re = holder.getView<RelativeLayout>(R.id.ok_re)
            val image_item = holder.getView<ImageView>(R.id.image_item)
            val video_icon = holder.getView<ImageView>(R.id.video_icon)
            val delete_re = holder.getView<RelativeLayout>(R.id.delete_re)
            val all_re = holder.getView<RelativeLayout>(R.id.all_re)
            val picture_tv = holder.getView<TextView>(R.id.picture_tv)
            val video_tv = holder.getView<TextView>(R.id.video_tv)
            video_tv.text = LangComm.getString("lang_key_695")
            picture_tv.text = LangComm.getString("lang_key_694")
            
            add_picture_li.clickWithTrigger {
                // mediaType changes only after the permission check passes, so a refused check
                // leaves the picker filter as it was.
                if (checkPermission()) {
                    mediaType = 0
                    toPictureSelector()
                }
            }
            add_video_li.clickWithTrigger {
                if (checkPermission()) {
                    mediaType = 1
                    // Setting the base to 2 limits the picker to one video when the list holds
                    // only the two tiles: 2 - 2 + 1 = 1.
                    maxSelectNum = 2
                    toPictureSelector()
                }
            }
            delete_re.clickWithTrigger {
                // position is the one captured when this cell was bound.
                selectList.removeAt(position)
                imageAdapter.setNewData(selectList)
                AppLog.e("出现==00== " + selectList.size)
                // One item left after a delete rebuilds the starting tiles: [img, addPic] minus
                // img gives [addPic], and addVideo is appended to make [addPic, addVideo].
                if (selectList.size == 1) {
                    AppLog.e("出现==== " + selectList.size)
                    val media1 = LocalMedia()
                    media1.fileName = "addVideo"
                    selectList.add(media1)
                    imageAdapter.setNewData(selectList)
                }

                // Deleting the only video (video picks add no tile) empties the list, so both
                // tiles come back and the quota returns to 10.
                if (selectList.size == 0) {
                    maxSelectNum = 10
                    val media = LocalMedia()
                    media.fileName = "addPic"
                    selectList.add(media)
                    val media1 = LocalMedia()
                    media1.fileName = "addVideo"
                    selectList.add(media1)
                    imageAdapter.setNewData(selectList)
                }
            }
            if (!selectList.isEmpty()) {
                if (selectList[position].fileName == "addPic") {
                    add_picture_li.visibility = View.VISIBLE
                    ok_re.visibility = View.GONE
                    // A tile at index 9 or higher is hidden entirely; after nine images the addPic
                    // tile sits at index 9, which keeps the grid to nine images.
                    if (position > 8) {
                        all_re.visibility = View.GONE
                    }
                    add_video_li.visibility = View.GONE
                } else if (selectList[position].fileName == "addVideo") {
                    add_video_li.visibility = View.VISIBLE
                    ok_re.visibility = View.GONE
                    if (position > 8) {
                        all_re.visibility = View.GONE
                    }
                    add_picture_li.visibility = View.GONE
                } else {
                    all_re.visibility = View.VISIBLE

                    add_picture_li.visibility = View.GONE
                    add_video_li.visibility = View.GONE
                    ok_re.visibility = View.VISIBLE
                }
            }
            // 2 is the value compared for video here, matching SelectMimeType.ofVideo(); the play
            // icon is shown only for those items.
            if (PictureMimeType.getMimeType(item.mimeType) == 2) {
                video_icon.visibility = View.VISIBLE
            } else {
                video_icon.visibility = View.GONE
            }
            GlideUtils.setRoundImageByUrlRidusLR(
                mContext,
                item.realPath,
                image_item,
                R.mipmap.ic_banner_bg,
                40,
                true,
                true,
                true,
                true
            )
            mProgressDialog
        }
    }

    /**
     * Turns a camera result into a LocalMedia; i becomes chooseModel and 2 marks a video. The item
     * is appended and the first addPic tile is moved to the end, while addVideo stays: [addPic,
     * addVideo] plus a photo becomes [addVideo, photo, addPic].
     */
    private fun addLocalMedia(path: String, i: Int, pic_type: String) {
        val media = LocalMedia()
        media.path = path
        media.fileName = "image"
        media.realPath = path
        media.mimeType = pic_type
        media.chooseModel = i
        if (i == 2) {
            media.fileName = "video"
            val file = File(path)
            val player = MediaPlayer()
            try {
                player.setDataSource(file.path)
                player.prepare()
                // MediaPlayer reports the duration in milliseconds; on IOException it stays unset,
                // and the player is released in every case.
                media.duration = player.getDuration().toLong()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                player.release()
            }
        }
        selectList.add(media)

        for (i in selectList.indices) {
            if (selectList[i].fileName == "addPic") {
                selectList.removeAt(i)
                break
            }
        }
        val media1 = LocalMedia()
        media1.fileName = "addPic"
        selectList.add(media1)
        AppLog.e("fh==== fw  ${selectList.size}")
        imageAdapter.setNewData(selectList)
    }

    //使用第三方框架处理返回的权限数据
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //这里加一个Easypermission的回调， 实现权限回调， 允许和拒绝都会回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // While delay is true the snackbar is left showing after a grant.
        if (!delay) {
            if (null != snackbar) snackbar!!.dismiss()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // On denial the snackbar is dismissed only from PermissionUtil's dialog callback.
        PermissionUtil.showPermissionDialog(this) {
            if (null != snackbar) snackbar!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("fh==== " + requestCode+"....resultCode.."+resultCode)
        // The camera branches are chosen by resultCode and both use data!!, so they expect the
        // camera screen to always return an Intent carrying "path".
        if (resultCode == Camera_Photography) {
            //照片
            mediaType = 0
            val path = data!!.getStringExtra("path")
            AppLog.e("fh==== fw  " + path)
            if (!StringUtils.isEmpty(path) && path != null) {
                addLocalMedia(path,1,"image/jpeg")
            }
        }else if (resultCode == Camera_Video) {
            //视频
            mediaType = 1
            val path = data!!.getStringExtra("path")
            if (!StringUtils.isEmpty(path)) {
                addLocalMedia(path!!,2,"video/mp4")
            }
        }
        when (requestCode) {
            // 图片/视频 选择结果回调
            PictureConfig.CHOOSE_REQUEST -> {
                // Reset to the base quota (10 while the addVideo tile remains, otherwise 9) so the next
                // toPictureSelector call works out the remaining quota from the current list size.
                maxSelectNum = if (selectList.any { it.fileName == "addVideo" }) 10 else 9
                // An empty result, for example a cancelled picker, leaves selectList unchanged
                // apart from the quota reset above.
                val list: List<LocalMedia> = PictureSelector.obtainSelectorList(data)
                if (list != null && !list.isEmpty()) {
                    AppLog.e("视频图片选择了=-777--- " + AppUtils.parseObjToJsonStr(selectList.size))
                    for (i in selectList.indices) {
                        if (selectList[i].fileName == "addPic") {
                            selectList.removeAt(i)
                            break
                        }
                    }
                    for (i in selectList.indices) {
                        if (selectList[i].fileName == "addVideo") {
                            selectList.removeAt(i)
                            break
                        }
                    }
                    selectList.addAll(list)
                    // Once real media are in the list the addVideo tile is gone, so the base quota
                    // for later picks is 9.
                    maxSelectNum = 9
                    val addPic = LocalMedia()
                    addPic.fileName = "addPic"

                    val mtype: String = list[0].mimeType
                    // The first picked item sets mediaType; a video pick adds no addPic tile, so
                    // only the video is shown until it is deleted, while an image pick appends
                    // addPic at the end.
                    if (mtype.contains("video")) {
                        mediaType = 1
                    } else {
                        mediaType = 0
                        selectList.add(addPic)
                    }
                    AppLog.e("视频图片选择了=-99--- " + AppUtils.parseObjToJsonStr(selectList.size))
                    imageAdapter.setNewData(selectList)
                }
            }
        }
    }

    override fun initLanguage() {

    }
}
