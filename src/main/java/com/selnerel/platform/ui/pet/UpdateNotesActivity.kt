/*
 * Edits an existing pet note: the note arrives as an intent extra, and once the view model's pet
 * list is non-empty its tag, title, content, linked pets and media are copied into the form. The
 * media grid is driven by selectList, which mixes real items with "addPic" and "addVideo" sentinel
 * tiles; the picker, the preview and the save path strip those sentinels and restore them where
 * needed. On save, addNotes fills map and either sends it through AddNotesVm.updateNotes at once
 * or first uploads local files, compressing large videos in an AsyncTask, and upFiles adds the
 * returned URLs before sending. mediaType, set by the add tiles and picker results, decides
 * whether a save carries photos or a single video, and a successful update closes the screen.
 */
package com.selnerel.platform.ui.pet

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
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetNotesAddActivityBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ptenotes.bean.NotesListBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.FullyGridLayoutManager
import com.selnerel.platform.ui.pet.utils.GlideEngine
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.ui.pet.viewmodel.AddNotesVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.StringUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.basic.IBridgeViewLifecycle
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import org.json.JSONArray
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.io.IOException
import java.net.URISyntaxException

/**
 * Bound to AddNotesVm, whose updateNotes call sends the edited note and whose _isSucceed result
 * closes the screen.
 */
class UpdateNotesActivity : BaseActivity<AddNotesVm, PetNotesAddActivityBinding>() {
    var imageAdapter: ImageAdapter? = null
    private var imageEngine: ImageEngine? = null
    var mSelectPetList: List<PetInfo>? = null
    /**
     * Request body for the update, keyed by the key_ constants; created in initView, filled by
     * addNotes on each save and completed by upFiles after an upload, so a value from an earlier
     * save persists unless it is overwritten.
     */
    internal lateinit var map: HashMap<String, String>
    var notesBean: NotesListBean.PetNotes? = null
    private val key_noteDate = "noteDate"
    private val key_tagId = "tagId"
    private val key_title = "title"
    private val key_content = "content"
    /**
     * photos and videos are sent as JSON arrays of URL strings; whichever is not in use is sent as
     * an empty array "[]".
     */
    internal val key_photos = "photos"
    internal val key_videos = "videos"
    private val key_petIds = "petIds"
    private val key_petNotesId = "petNotesId"
    var REQUEST_IMAGE_OPEN = 2
    /**
     * Compared with resultCode, not requestCode, in onActivityResult: a result carrying 101 or 102
     * with a "path" extra adds a photo or a video returned by the camera screen.
     */
    var Camera_Photography = 101
    var Camera_Video = 102
    var tagId = ""
    var pId = ""
    /**
     * Grid data: real media items plus sentinel entries whose fileName is "addPic" or "addVideo";
     * those render as add tiles in ImageAdapter and are stripped before previewing or uploading,
     * then put back.
     */
    var selectList = ArrayList<LocalMedia>()
    /**
     * Upper bound handed to the picker; toPictureSelector turns it into the number still allowed
     * and writes that back, so it is reset to 10, 9 or 2 before the picker opens again.
     */
    internal var maxSelectNum = 10
    /**
     * -1 means nothing chosen yet and the picker offers all types, 0 means photos, 1 means video;
     * upFiles uses it to choose which key the uploaded URLs go under.
     */
    var mediaType = -1
    /**
     * Storage and camera permissions, checked below API 33.
     */
    private var per1 = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    )
    /**
     * Camera plus the per-media read permissions that replace storage access from API 33
     * (TIRAMISU).
     */
    private var per2 = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission
            .READ_MEDIA_IMAGES
    )
    /**
     * Passed to the preview's setLanguage.
     */
    private val language = -2

    var allPetList: List<PetInfo>? = null
    private val ACTIVITY_RESULT = 1
    private val CALLBACK_RESULT = 2
    private val LAUNCHER_RESULT = 3
    /**
     * Equals LAUNCHER_RESULT, so forSelectResult takes its last branch and picks come back through
     * onActivityResult with request code 188.
     */
    private val resultMode = 3


    override fun getViewBinding(inflater: LayoutInflater): PetNotesAddActivityBinding {
        return PetNotesAddActivityBinding.inflate(inflater)
    }

    override fun getViewModel(): AddNotesVm {
        return ViewModelProvider(this)[AddNotesVm::class.java]
    }

    /**
     * Reads the note to edit from the "select_country" extra; the cast throws if that extra is
     * missing or of another type. The grid starts with both add tiles, so before any media exists
     * the list is [addPic, addVideo].
     */
    override fun initView() {
        map = HashMap()
        val serializableExtra = intent.getSerializableExtra("select_country")
        notesBean = serializableExtra as NotesListBean.PetNotes
        pId = intent.getStringExtra("pid") ?: ""
        AppLog.e("pid==== ....." + AppUtils.parseObjToJsonStr(notesBean))
        selectList = ArrayList()
        imageEngine = GlideEngine.createGlideEngine()
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.notesAddRecy.layoutManager = manager
        imageAdapter = ImageAdapter(this)
        binding.notesAddRecy.adapter = imageAdapter
        val localMedia = LocalMedia()
        localMedia.fileName = "addPic"
        selectList.add(localMedia)
        val localMedia2 = LocalMedia()
        localMedia2.fileName = "addVideo"
        selectList.add(localMedia2)
        imageAdapter!!.setNewData(selectList)
        imageAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup,
                holder: BaseRecyclerAdapter.CommonHolder,
                position: Int
            ) {
                AppLog.e("预览=== " + position + "...." + selectList[position].realPath)
                // The preview must not show the sentinels, so the list is copied, the first
                // occurrence of each sentinel removed, the preview started on a snapshot, and the
                // full list restored so the grid and later saves still find the add tiles.
                val kept = ArrayList(selectList)
                val sc = selectList.size
                for (i in 0 until sc) {
                    if (selectList[i].fileName == "addPic") {
                        selectList.removeAt(i)
                        break
                    }
                }
                val sc2 = selectList.size
                for (i in 0 until sc2) {
                    if (selectList[i].fileName == "addVideo") {
                        selectList.removeAt(i)
                        break
                    }
                }
                yulan(position)
                selectList.clear()
                selectList.addAll(kept)
            }
        })
        // Placeholder texts come from LangComm lookups by key rather than from layout strings.
        binding!!.etTitle.hint= LangComm.getString("lang_key_411")
        binding!!.etContent.hint= LangComm.getString("lang_key_405")
        binding!!.labelTv.hint= LangComm.getString("lang_key_409")
        binding!!.tagText.hint= LangComm.getString("lang_key_410")
        binding!!.accelerateTv.hint= LangComm.getString("lang_key_406")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        // Request code 10 is handled in onActivityResult to read the chosen tagId and name; the
        // current tagId is passed along to the tag screen.
        binding.linearToTag.clickWithTrigger({
            startActivityForResult(
                Intent(
                    this@UpdateNotesActivity,
                    PetAcNotesTagActivity::class.java
                ).putExtra("tagId", tagId), 10
            )
        })
        // Request code 20; onActivityResult reads the picked pets only when the result code is
        // 101.
        binding.reAssociation.clickWithTrigger({
            startActivityForResult(
                Intent(
                    this@UpdateNotesActivity,
                    AssociationPetActivity::class.java
                ).putExtra("from", "health"), 20
            )
        })
        binding.btSave.clickWithTrigger {
            addNotes()


        }

    }

    override fun initData() {
        // setData needs allPetList to fill avatars, so the form is filled only after a non-empty
        // pet list arrives; an empty list leaves it blank. Each later non-empty emission runs
        // setData again, replacing the text fields and the media grid.
        mViewModel?.petVm?.mPetInfoList?.observe(this, Observer {
            if(!it.isEmpty()){
                allPetList=it
                setData()
                AppLog.e("all==  "+allPetList!!.size)
            }
        })
        // Closes the screen once the update succeeds; a false value keeps it open so the user can
        // save again.
        mViewModel?._isSucceed?.let {
            it.observe(this, Observer {
                AppLog.e("新增成功  "+it)
                if(it){
                    finish()
                }

            })
        }


    }

    /**
     * Copies the loaded note into the form. Tag and avatars are set only when present. Each linked
     * pet gets portrait and petType from the pet in allPetList with the same petId, the last match
     * winning, and keeps nulls when none matches.
     */
    fun setData() {
        mSelectPetList=ArrayList()
        if (notesBean!!.tag!=null){
            binding.tagText.text=notesBean!!.tag.name
            tagId=notesBean!!.tag.tagId
        }
        binding.etTitle.setText(notesBean!!.title)
        binding.etContent.setText(notesBean!!.content)
        if(notesBean!!.pets!=null){
            val pets = notesBean!!.pets
            for (p in pets) {
                val info = PetInfo()
                info.name=p.name
                val petId = p.petId
                for (all in allPetList!!) {
                    if (all.petId == petId) {
                        info.portrait=all.portrait
                        info.petType=all.petType
                    }
                }
                info.petId=p.petId
                (mSelectPetList as ArrayList<PetInfo>).add(info)
            }
        }
        if(!mSelectPetList.isNullOrEmpty()){
            setPhoto()
        }
        // photos and videos hold JSON arrays of URL strings. Each non-empty array clears
        // selectList, sentinels included, and rebuilds it with addLocalMedia, which keeps an
        // addPic tile after photos but adds no tile for video. For example, photos ["u1","u2"]
        // give [u1, u2, addPic].
        val videos = notesBean!!.videos
        val photos = notesBean!!.photos
        if(!StringUtils.isEmpty(photos)){
            val photosList  = Gson().fromJson<List<String>>(photos, object : TypeToken<List<String>?>() {}.type)
            if(!photosList.isEmpty()){
                selectList.clear()
                for (pt in photosList){
                    addLocalMedia(pt,1,"image/jpeg")
                }
            }
        }
        if(!StringUtils.isEmpty(videos)){
            val photosList  = Gson().fromJson<List<String>>(videos, object : TypeToken<List<String>?>() {}.type)
            if(!photosList.isEmpty()) {
                selectList.clear()
                for (pt in photosList) {
                    addLocalMedia(pt,2,"video/mp4")
                }
            }

        }

    }
    /**
     * Saves the edited note. Empty content or an unset tagId makes the save return silently, after
     * title has already been written to map. noteDate and petNotesId are copied unchanged from the
     * loaded note.
     */
    fun addNotes(){
        val title = binding!!.etTitle.text.toString()
            map[key_title] = title
        val content = binding!!.etContent.text.toString()
        if (TextUtils.isEmpty(content)) {
            return
        }
        map[key_content] = content

        if (TextUtils.isEmpty(tagId)){
            return
        }
        map[key_tagId] = tagId
        map[key_noteDate] = notesBean!!.noteDate
        map[key_petNotesId] = notesBean!!.petNotesId
        // petIds is a JSON array of ids, for example ["a","b"]; with no pets selected the key is
        // not written, so a value from an earlier save stays in map.
        if (mSelectPetList != null && mSelectPetList!!.size > 0) {
            val allPetIds = ArrayList<String>()
            for (info in mSelectPetList!!) {
                allPetIds.add(info.petId)
            }

            if (allPetIds.size > 0) {
                val gson_ids = Gson().toJson(allPetIds)
                if (!StringUtils.isEmpty(gson_ids)) {
                    map[key_petIds] = gson_ids
                }
            }
            AppLog.e("jinllll./.." + AppUtils.parseObjToJsonStr(allPetIds))
        }

        // Sentinels are removed from the live list for the branch test below and restored from
        // kept at the end. Uploads started below receive their own files list or path, so the
        // restore does not affect them.
        val kept = ArrayList(selectList)
        val sc = selectList.size
        var i = 0
        run {
            while (i < sc) {
                if (selectList[i].fileName == "addPic") {
                    selectList.removeAt(i)
                    break
                }
                i++
            }
        }
        val sc2 = selectList.size
        var j = 0
        run {
            while (j < sc2) {
                if (selectList[j].fileName == "addVideo") {
                    selectList.removeAt(j)
                    break
                }
                j++
            }
        }
        // Cleared so URLs from an earlier save are not sent twice; upFiles appends to these same
        // lists.
        up_photos.clear()
        up_video.clear()
        if (!selectList.isEmpty()) {
            val files = ArrayList<File?>()
            // The first remaining item decides the whole batch: an image mime type means photos,
            // and anything else is handled as the single video at index 0.
            if (selectList.size>=1 && !StringUtils.isEmpty(selectList.get(0).mimeType) && PictureMimeType.getMimeType(
                    selectList.get(
                        0
                    ).mimeType
                ) == SelectMimeType.ofImage()
            ) {
                val size = selectList.size
                var z: String?
                for (g in 0 until size) {
                    // A compressed copy is preferred over the original. Paths containing "http"
                    // are URLs already on the server and are kept as they are; other paths are
                    // local files to upload. Items with an empty path are dropped.
                    z = if (selectList[g].isCompressed) {
                        selectList[g].compressPath
                    } else {
                        selectList[g].realPath
                    }
                    if (!StringUtils.isEmpty(z)) {
                        if (z!!.contains("http")) {
                            up_photos.add(z)
                            AppLog.e("网络图片存在。。。  " + "....." + z)
                        } else {
                            val f = File(z)
                            files.add(f)
                            AppLog.e("图片存在。。。  " + f.exists() + "....." + z)
                        }
                    }
                }
                //多个图片
                mediaType = 0
                // If every photo is already remote, the update is sent at once; otherwise upFiles
                // uploads the local files and sends the update from its callback, after adding the
                // new URLs to the remote ones gathered here.
                if (files.isEmpty()) {
                    val gson_photos = Gson().toJson(up_photos)
                    if (!StringUtils.isEmpty(gson_photos)) {
                        map[key_photos] = gson_photos
                        map[key_videos] = JSONArray().toString()
                    }
                    mViewModel?.updateNotes(this, pId, map)
                } else {
                    upFiles(files, false)
                }
            } else {
                mediaType = 1
                //判断原视频文件是否存在  ---------是否压缩--------
                var suf_video = selectList[0].realPath
                // A remote video is resubmitted as it is. A local one above 5 MiB (5*1024*1024 =
                // 5,242,880 bytes) goes through VideoCompressAsyncTask first; a smaller one is
                // uploaded directly.
                if(!StringUtils.isEmpty(suf_video)){
                    if(suf_video!!.contains("http")){
                        up_video.add(suf_video)
                        val gson_video = Gson().toJson(up_video)
                        map.put(key_videos, gson_video)
                        map[key_photos] = JSONArray().toString()
                        mViewModel?.updateNotes(this, pId, map)
                        AppLog.e("网络图片存在。。。  " + "....." + suf_video)
                    }else{
                        val f = File(suf_video)
                        val length = f.length()
                        if (length > (5*1024*1024)) {
                            startPressVideo(suf_video)
                        } else {
                            files.add(f)
                            upFiles(files, false)
                        }
                    }

                }

            }
        } else {
            //内容请求服务器
            map[key_photos] = JSONArray().toString()
            // With no media, both keys are sent as empty JSON arrays "[]".
            map[key_videos] = JSONArray().toString()
            mViewModel?.updateNotes(this, pId, map)
        }
        selectList.clear()
        selectList.addAll(kept)
    }

    /**
     * Remote URLs collected for the request, refilled on each save. upFiles appends newly uploaded
     * URLs here before serialising.
     */
    internal val up_photos: MutableList<String> = ArrayList()
    /**
     * Video counterpart of up_photos, cleared in addNotes and appended to in upFiles.
     */
    internal val up_video: MutableList<String> = ArrayList()
    /**
     * Opens the gallery with the type filter from mediaType and a quota of maxSelectNum -
     * selectList.size + 1, the +1 offsetting one sentinel. Example: the photo tile on [addPic,
     * addVideo] with maxSelectNum 10 gives 10 - 2 + 1 = 9; the video tile sets maxSelectNum to 2,
     * giving 2 - 2 + 1 = 1. Recording is capped at 10 seconds, and picked images pass through
     * ImageFileCompressEngine.
     */
    internal fun toPictureSelector() {
        SelectMimeType.ofAll()
        val selectType=if (mediaType == -1) {
            SelectMimeType.ofAll()
        } else if (mediaType == 0) {
            SelectMimeType.ofImage()
        } else {
            SelectMimeType.ofVideo()
        }
        maxSelectNum = maxSelectNum - selectList.size + 1
        val selectModel = PictureSelector.create(this)
            .openGallery(selectType)
            .setImageEngine(imageEngine)
            .setRecordVideoMaxSecond(10)
            .setMaxSelectNum(maxSelectNum)
            .setCompressEngine(getCompressFileEngine())
            .setQueryFilterListener { media ->
                false
            }
        forSelectResult(selectModel)
        AppLog.e("相册。。。。" + selectType+"....mediaType-=-== "+mediaType+"..=maxSelectNum=== "+maxSelectNum)
    }
    /**
     * Opens the full-screen preview at position over a copy of selectList taken at call time, so
     * the caller can restore the sentinels right afterwards. The lifecycle hooks do nothing.
     */
    fun yulan(position:Int){
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(
                    imageEngine
                )
                .setLanguage(
                    language
                )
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
                .startActivityPreview(position, true, ArrayList(selectList))
    }

    /**
     * With resultMode fixed at 3 the first two branches never run; 188 is the request code that
     * onActivityResult handles.
     */
    private fun forSelectResult(selectModel: PictureSelectionModel) {
        if (resultMode == ACTIVITY_RESULT) {
            // 选择结果回调到onActivityResult()方法
            selectModel.forResult(188)
        } else if (resultMode == CALLBACK_RESULT) {
            // 选择结果回调到MeOnResultCallbackListener接口
            selectModel.forResult(MeOnResultCallbackListener())
        } else {
            selectModel.forResult(188)
        }
    }

    private fun getCompressFileEngine(): ImageFileCompressEngine {
        return ImageFileCompressEngine()
    }
    /**
     * Compresses picked images with Luban before they reach selectList; ignoreBy(100) leaves files
     * of 100 KB or less uncompressed. Each result is reported back to PictureSelector through
     * call, keyed by its source path.
     */
    internal class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            // Output names are a fresh name from DateUtils plus the source extension with "jpg"
            // replaced by "png": "/x/a.jpg" becomes <name>.png, and a path with no dot gets
            // ".png".
            Luban.with(context).load(source).ignoreBy(100).setRenameListener { filePath ->
                val indexOf = filePath.lastIndexOf(".")
                val postfix = if (indexOf != -1) filePath.substring(indexOf) else ".png"
                DateUtils.getCreateFileName() + postfix.replace("jpg", "png")
            }.filter { path -> PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path) || !PictureMimeType.isUrlHasGif(path) }.setCompressListener(object :
                OnNewCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(source: String?, compressFile: File) {
                    call.onCallback(source, compressFile.absolutePath)
                }

                // A failed compression reports null for that source instead of stopping the rest
                // of the batch.
                override fun onError(source: String?, e: Throwable?) {
                    call.onCallback(source, null)
                }
            }).launch()
        }
    }
    /**
     * Registered only when resultMode is CALLBACK_RESULT; both methods do nothing.
     */
    inner class MeOnResultCallbackListener :
        OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {

        }

        override fun onCancel() {
        }
    }

    /**
     * Returns true only when every permission for the running API level is already granted.
     * Otherwise it requests them with code 101 and the lang_key_901 rationale and returns false,
     * so the caller does nothing and the user must tap again after granting.
     */
    internal fun checkPermission(): Boolean {
        val hasPermission: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = EasyPermissions.hasPermissions(this, *per2)
            if (!hasPermission) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *per2
                )
                return false
            }
        } else {
            hasPermission = EasyPermissions.hasPermissions(this, *per1)
            if (!hasPermission) {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *per1
                )
                return false
            }
        }
        return true
    }

    /**
     * Wraps a path, local or a URL, as a selectList item, with pictureType stored as chooseModel.
     * Type 2 marks a video, whose duration in ms is read by preparing a MediaPlayer; it keeps its
     * default if that throws IOException, and the player is released either way.
     */
    private fun addLocalMedia(path: String, pictureType: Int, pic_type: String) {
        val localMedia = LocalMedia()
        localMedia.path = path
        localMedia.fileName = "image"
        localMedia.realPath = path
        localMedia.mimeType = pic_type
        localMedia.chooseModel = pictureType
        if (pictureType == 2) {
            localMedia.fileName = "video"
            val videoFile = File(path)
            val player = MediaPlayer()
            try {
                player.setDataSource(videoFile.path)
                player.prepare()
                localMedia.duration = player.duration.toLong() //ms
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                player.release()
            }


        }
        // The first addPic tile is removed and, for photos only, appended again so that it stays
        // last: [p1, addPic] plus p2 gives [p1, p2, addPic]. An addVideo tile is left where it is.
        selectList.add(localMedia)
        val s = selectList.size
        for (g in 0 until s) {
            if (selectList[g].fileName == "addPic") {
                selectList.removeAt(g)
                break
            }
        }
        if (pictureType != 2) {
            val localMedia1 = LocalMedia()
            localMedia1.fileName = "addPic"
            selectList.add(localMedia1)
        }
        AppLog.e("fh==== fw  " + selectList.size)
        imageAdapter!!.setNewData(selectList)
    }

    /**
     * Result codes are tested before and regardless of the request code, so the camera branches
     * are checked on every result, alongside the request-code branches below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("fh==== $requestCode....resultCode..$resultCode")
        if (resultCode == Camera_Photography) {
            mediaType = 0
            val path1 = data!!.getStringExtra("path")
            AppLog.e("fh==== fw  $path1")
            if (!StringUtils.isEmpty(path1)) {
                if (path1 != null) {
                    addLocalMedia(path1, 1, "image/jpeg")
                }
            }
        } else if (resultCode == Camera_Video) {
            mediaType = 1
            val path1 = data!!.getStringExtra("path")
            if (!StringUtils.isEmpty(path1)) {
                addLocalMedia(path1!!, 2, "video/mp4")
            }
        }
        if (requestCode == 10) {
            if (data != null) {
                // tagId and name are required in the returned data; a missing one throws at !!.
                // Without any data the previous tag stays.
                tagId = data.getStringExtra("tagId")!!
                val name = data.getStringExtra("name")!!
               binding.tagText.text=name
                AppLog.e("返回==== $tagId")
            }
        } else if (requestCode == 20) {
            // The picked pets replace mSelectPetList wholesale, and only the avatar row is
            // refreshed.
            if (resultCode == 101) {
                var serializableExtra: Any? = null
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                       serializableExtra = extras["select_country"]
                    }
                }
                mSelectPetList =
                    serializableExtra as List<PetInfo>
                setPhoto()
            }
        } else if (requestCode == 188) {
            // Base quota is 10 while the "addVideo" sentinel remains, otherwise 9.
            maxSelectNum = if (selectList.any { it.fileName == "addVideo" }) 10 else 9
            // This local shadows the field, which is referred to as this.selectList below.
            val selectList = PictureSelector.obtainSelectorList(data)
            if (!selectList.isEmpty()) {
                AppLog.e("视频图片选择了=-777--- " + AppUtils.parseObjToJsonStr(this.selectList.size))
                // Both sentinels are removed, the picks appended, then addPic put back only for
                // photos, so after a video pick no add tile remains. Example: [addPic, addVideo]
                // plus two photos gives [p1, p2, addPic].
                val sc = this.selectList.size
                for (i in 0 until sc) {
                    if (this.selectList[i].fileName == "addPic") {
                        this.selectList.removeAt(i)
                        break
                    }
                }
                val sc2 = this.selectList.size
                for (i in 0 until sc2) {
                    if (this.selectList[i].fileName == "addVideo") {
                        this.selectList.removeAt(i)
                        break
                    }
                }
                this.selectList.addAll(selectList)
                // Overrides the value set above whenever something was picked, so the next photo
                // quota is 9 - selectList.size + 1; with [p1, p2, addPic] that is 7, keeping the
                // total at nine.
                maxSelectNum = 9
                val localMedia = LocalMedia()
                localMedia.fileName = "addPic"
                // The type of the first pick sets mediaType for the whole batch.
                val mm = selectList[0].mimeType
                if(mm.contains("video")){
                    mediaType = 1
                }else{
                    mediaType = 0
                    this.selectList.add(localMedia)
                }
                AppLog.e("视频图片选择了=-99--- " + AppUtils.parseObjToJsonStr(this.selectList.size))
                imageAdapter!!.setNewData(this.selectList)
            }
        }
    }

    /**
     * Runs the compression off the main thread; the task takes the source path from its
     * constructor argument and handles both the compression and the upload that follows.
     */
    private fun startPressVideo(video_paht: String) {
        VideoCompressAsyncTask(this,video_paht).execute(
            video_paht,
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).path
        )
    }

    /**
     * Shows the progress dialog, compresses the video in the background and uploads the result
     * from onPostExecute via upFiles, which dismisses the dialog when the request ends.
     */
    inner class VideoCompressAsyncTask(var mContext: Context, var video_paht: String) :
        AsyncTask<String, String, String>() {
        var files: MutableList<File> = ArrayList()
        override fun onPreExecute() {
            super.onPreExecute()
            AppLog.Loge("compress_start")
            mProgressDialog!!.showProgress(LangComm.getString("loading"))
        }

        /**
         * Output goes to the public Pictures directory at 720x480 with a bitrate of 1,000,000.
         * Only URISyntaxException is caught; then the original is uploaded uncompressed if it is
         * at most 20 MiB (20*1024*1024 = 20,971,520 bytes), otherwise a size-limit toast is shown.
         * That UI work is posted with runOnUiThread.
         */
        override fun doInBackground(vararg paths: String): String? {
            var filePath: String? = null
            try {
                filePath = SiliCompressor.with(mContext).compressVideo(
                    video_paht, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ).path,720,480,1000000
                )
            } catch (e: URISyntaxException) {
                val f = File(video_paht)
                val length = f.length()
                runOnUiThread {
                    mProgressDialog!!.dismiss()
                    if (length > (20*1024*1024)) {
                        Toast.makeText(
                            this@UpdateNotesActivity,
                            LangComm.getString("out_limit"),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        files.clear()
                        files.add(f)
                        upFiles(files, false)
                    }
                }
                e.printStackTrace()
            }
            // An empty string tells onPostExecute that no compressed file exists, so it does not
            // start a second upload after the fallback in the catch block.
            return filePath ?: ""
        }

        override fun onPostExecute(compressedFilePath: String) {
            super.onPostExecute(compressedFilePath)
            if (compressedFilePath.isEmpty()) return
            files.clear()
            val imageFile = File(compressedFilePath)
            AppLog.Loge("filesize:", "" + imageFile.length())
            files.add(imageFile)
            AppLog.Loge("compress_stop")
            upFiles(files, true)
        }
    }

    /**
     * Uploads local files in one request to the resource server and expects a BaseBean wrapping
     * the list of stored URLs. On failure the dialog closes, the status and message are toasted,
     * and no update is sent. A null or empty URL list also closes the dialog without sending.
     */
    private fun upFiles(files: List<File?>, isCompress: Boolean) {
        mProgressDialog!!.showProgress(LangComm.getString("loading"))
        val type = object : TypeToken<BaseBean<List<String?>?>?>() {}.type
        val url = HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files"
        HttpClient.getInstance().upFiles(url, files, object : OkHttpCallBck<List<String>?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                mProgressDialog!!.dismiss()
                ToastView.ToastDefault(this@UpdateNotesActivity, iStatus, msg)
            }

            override fun onSuccess(data: List<String>?) {
                AppLog.e("内容上传返回==== " + AppUtils.parseObjToJsonStr(data))
                mProgressDialog!!.dismiss()
                if (data != null && data.size > 0) {
                    //多个图片
                    if (mediaType == 0) {
                        up_photos.addAll(data)
                        val gson_photos = Gson().toJson(up_photos)
                        if (!StringUtils.isEmpty(gson_photos)) {
                            map[key_photos] = gson_photos
                            map[key_videos] = JSONArray().toString()
                        }
                    }
                    //视频
                    if (mediaType == 1) {
                        up_video.addAll(data)

                        val gson_video = Gson().toJson(up_video)
                        map[key_videos] = gson_video
                        map[key_photos] = JSONArray().toString()
                    }
                    AppLog.Loge("compress_stop_up_start")
                    //内容请求服务器
                    mViewModel?.updateNotes(this@UpdateNotesActivity, pId, map)
                }
            }
        })
    }

    /**
     * Renders selectList: sentinel entries become add-photo or add-video tiles, and other entries
     * show a rounded thumbnail, a video icon for video mime types and a delete control.
     */
    inner class ImageAdapter(private val mContext: Context) : BaseRecyclerAdapter<LocalMedia>() {
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_add_notes_item
        }


        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val media = getItem(position)!!
            val pic_li = helper.getView<LinearLayout>(R.id.add_picture_li)
            val v_li = helper.getView<LinearLayout>(R.id.add_video_li)
            val ok_re = helper.getView<RelativeLayout>(R.id.ok_re)
            val pic_item = helper.getView<ImageView>(R.id.image_item)
            val v_icon = helper.getView<ImageView>(R.id.video_icon)
            val delete_re = helper.getView<RelativeLayout>(R.id.delete_re)
            val all_re = helper.getView<RelativeLayout>(R.id.all_re)
            // Listeners are set on every bind. The add tiles set mediaType, and the video tile its
            // quota, only after checkPermission passes; the video tile's quota of 2 lets the
            // picker take one video (see toPictureSelector).
            pic_li.clickWithTrigger{
                if (checkPermission()) {
                    mediaType = 0
                    toPictureSelector()
                }
            }
            v_li.clickWithTrigger{
                if (checkPermission()) {
                    mediaType = 1
                    maxSelectNum=2
                    toPictureSelector()
                }
            }
            // Deletion uses the position captured at bind time. After removal, a single remaining
            // entry gets an addVideo tile, and an empty list gets both tiles back and a quota of
            // 10. Example: [p1, addPic] minus p1 leaves [addPic], which becomes [addPic,
            // addVideo]; a lone [v1] minus v1 leaves [] and becomes [addPic, addVideo].
            delete_re.clickWithTrigger{
                selectList.removeAt(position)
                imageAdapter!!.setNewData(selectList)
                AppLog.e("出现==00== " + selectList.size)
                if (selectList.size == 1) {
                    AppLog.e("出现==== " + selectList.size)
                    val localMedia = LocalMedia()
                    localMedia.fileName = "addVideo"
                    selectList.add(localMedia)
                    imageAdapter!!.setNewData(selectList)
                }
                if (selectList.size == 0) {
                    maxSelectNum = 10
                    val localMedia = LocalMedia()
                    localMedia.fileName = "addPic"
                    selectList.add(localMedia)
                    val localMedia2 = LocalMedia()
                    localMedia2.fileName = "addVideo"
                    selectList.add(localMedia2)
                    imageAdapter!!.setNewData(selectList)
                }
            }
            // An add tile at index 9 or later is hidden entirely, capping photos at nine: in
            // [p1..p9, addPic] the tile at index 9 is not shown. Media items set all_re back to
            // VISIBLE.
            if (!selectList.isEmpty()) {
                if (selectList[position].fileName == "addPic") {
                    pic_li.visibility = View.VISIBLE
                    ok_re.visibility = View.GONE
                    if (position > 8) {
                        all_re.visibility = View.GONE
                    }
                    v_li.visibility = View.GONE
                } else if (selectList[position].fileName == "addVideo") {
                    v_li.visibility = View.VISIBLE
                    ok_re.visibility = View.GONE
                    if (position > 8) {
                        all_re.visibility = View.GONE
                    }
                    pic_li.visibility = View.GONE
                } else {
                    all_re.visibility = View.VISIBLE
                    pic_li.visibility = View.GONE
                    v_li.visibility = View.GONE
                    ok_re.visibility = View.VISIBLE
                }
            }
            if (PictureMimeType.getMimeType(media.mimeType) == 2) {
                v_icon.visibility = View.VISIBLE
            } else {
                v_icon.visibility = View.GONE
            }
            GlideUtils.setRoundImageByUrlRidusLR(
                mContext, media.realPath,pic_item, R.mipmap.ic_banner_bg, 40,
                true,
                true,
                true,
                true
            )
            mProgressDialog
        }
    }

    /**
     * Shows up to three avatars for mSelectPetList: one, two or three slots for that many pets,
     * and for more than three the first two plus the moreImg indicator. A null portrait shows
     * pet_placeholder_icon; in the two-pet case it is drawn through GlideUtils with a 1-unit white
     * border. mSelectPetList must be non-null when this is called.
     */
    fun setPhoto(){
        if (mSelectPetList!!.isEmpty()) {
            binding.itemHealthIvOne.visibility= View.GONE
            binding.itemHealthIvTwo.visibility= View.GONE
            binding.itemHealthIvThree.visibility= View.GONE
            binding.moreImg.visibility= View.GONE
        } else {
            binding.itemHealthIvOne.visibility= View.VISIBLE
            binding.moreImg.visibility= View.GONE
            if (mSelectPetList?.get(0)!!.portrait == null) {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    "", R.mipmap.pet_placeholder_icon
                )
            } else {
                val portrait = mSelectPetList?.get(0)!!.portrait
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    portrait,
                    R.mipmap.pet_placeholder_icon
                )
            }
            if (mSelectPetList!!.size == 1) {
                binding.itemHealthIvTwo.visibility= View.GONE
                binding.itemHealthIvThree.visibility= View.GONE
            } else if (mSelectPetList!!.size == 2) {
                binding.itemHealthIvTwo.visibility= View.VISIBLE
                binding.itemHealthIvThree.visibility= View.GONE
                if (mSelectPetList?.get(1)!!.portrait == null) {
                    GlideUtils.setRoundImageWithBorderByLocal(
                        this,
                        binding.itemHealthIvTwo, R.mipmap.pet_placeholder_icon, R.color.app_white, 1
                    )
                } else {
                    val portrait = mSelectPetList?.get(1)!!.portrait
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size == 3) {
                binding.itemHealthIvTwo.visibility= View.VISIBLE
                binding.itemHealthIvThree.visibility= View.VISIBLE
                if (mSelectPetList?.get(1)!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "", R.mipmap.pet_placeholder_icon
                    )
                } else {
                    val portrait = mSelectPetList?.get(1)!!.portrait
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
                if (mSelectPetList?.get(2)!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        "", R.mipmap.pet_placeholder_icon
                    )
                } else {
                    val portrait = mSelectPetList?.get(2)!!.portrait
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size > 3) {
                binding.itemHealthIvTwo.visibility= View.VISIBLE
                binding.itemHealthIvThree.visibility= View.GONE
                binding.moreImg.visibility= View.VISIBLE
                if (mSelectPetList?.get(1)!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "", R.mipmap.pet_placeholder_icon
                    )
                } else {
                    val portrait = mSelectPetList?.get(1)!!.portrait
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            }
        }
    }
    override fun initLanguage() {
    }
}
