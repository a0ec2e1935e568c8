/*
 * Provides the screen for writing a pet note with a title, content text, an optional tag, linked
 * pets, and either several images or one video. The shared selectList holds the chosen media plus
 * placeholder tiles named "addPic" and "addVideo", which ImageAdapter draws as add buttons.
 * Picker, camera, tag and pet-link results all come back through onActivityResult and update
 * selectList, mediaType and maxSelectNum. On save, addNotes fills the map of request fields and
 * strips the placeholders. It uploads images directly, and a video after compressing it in
 * VideoCompressAsyncTask if it is large. upFiles then writes the returned file ids into the map
 * and calls the view model, whose success LiveData closes the screen.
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
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetNotesAddActivityBinding
import com.selnerel.platform.selfview.ToastView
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

import java.io.File
import java.io.IOException
import java.net.URISyntaxException

import org.json.JSONArray

import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class AddNotesActivity : BaseActivity<AddNotesVm, PetNotesAddActivityBinding>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Keys of the request map passed to AddNotesVm.addNotes; photos, videos and petIds hold JSON
     * array strings rather than single values.
     */
    private val key_noteDate = "noteDate"
    private val key_tagId = "tagId"
    private val key_title = "title"
    private val key_content = "content"
    val key_photos = "photos"
    val key_videos = "videos"
    private val key_petIds = "petIds"
    private val key_petNotesId = "petNotesId"
    /**
     * Set in initView and handed to both the gallery picker and the preview so they load
     * thumbnails the same way.
     */
    private var imageEngine: ImageEngine? = null
    /**
     * Request fields for the note, built up by addNotes and completed by upFiles before
     * submission; created in initView, so it is non-null by the time any click handler runs.
     */
    var map: HashMap<String, String>? = null
    /**
     * Pets returned by the association screen under request code 20; it stays null until then,
     * which makes addNotes skip petIds.
     */
    var mSelectPetList: List<PetInfo>? = null
    var imageAdapter: ImageAdapter? = null
    var REQUEST_IMAGE_OPEN = 2
    /**
     * Camera_Photography and Camera_Video are compared against the result code, not the request
     * code, in onActivityResult.
     */
    var Camera_Photography = 101
    var Camera_Video = 102
    /**
     * Tag chosen on the tag screen; it is sent back to that screen as the current choice and is
     * added to the request only when non-empty.
     */
    var tagId = ""
    /**
     * Read from the launching intent extra "pid" and passed to every addNotes call; it falls back
     * to an empty string when the extra is absent.
     */
    var pId = ""
    /**
     * Selected media followed by placeholder tiles. Picked items are appended before the
     * placeholders are re-added, so real media always sits at the front. Every path that strips
     * placeholders for processing restores them afterwards.
     */
    var selectList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Starting value used by toPictureSelector to work out how many more items the picker may
     * return; onActivityResult and the delete handler reset it to 9 or 10.
     */
    var maxSelectNum = 10
    /**
     * Current media mode: -1 means nothing chosen, 0 means images and 1 means video. It picks the
     * picker's mime filter and decides which map key upFiles fills.
     */
    var mediaType = -1
    /**
     * Asked for below API 33, where media access still goes through the storage permissions.
     */
    private var per1 =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    /**
     * Asked for on API 33 and above, where reading images and video needs the split media
     * permissions instead of storage access.
     */
    private var per2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Passed unchanged to the preview screen's setLanguage.
     */
    private val language = -2
    /**
     * Three ways forSelectResult can deliver picker results. resultMode is fixed to
     * LAUNCHER_RESULT, which takes the same request-code path as ACTIVITY_RESULT.
     */
    private val ACTIVITY_RESULT = 1
    private val CALLBACK_RESULT = 2
    private val LAUNCHER_RESULT = 3

    // 结果回调方式
    private val resultMode = LAUNCHER_RESULT
    /**
     * Holds the permission explanation bar so the EasyPermissions callbacks can dismiss it once
     * the user answers.
     */
    private var snackbar: Snackbar? = null
    /**
     * up_photos and up_video cache the server ids from the most recent upload; each upload clears
     * the list before refilling it.
     */
    val up_photos: MutableList<String>? = ArrayList()
    val up_video: MutableList<String>? = ArrayList()
    override fun getViewBinding(layoutInflater: LayoutInflater): PetNotesAddActivityBinding {
        return PetNotesAddActivityBinding.inflate(layoutInflater)
    }

    override fun initLanguage() {}
    override fun getViewModel(): AddNotesVm {
        return ViewModelProvider(this)[AddNotesVm::class.java]
    }

    /**
     * Creates the request map and media list, attaches a three-column grid to the adapter, and
     * seeds the list with both placeholder tiles so an empty note shows "add picture" and "add
     * video".
     */
    override fun initView() {
        map = HashMap()

        pId = intent.getStringExtra("pid") ?: ""
        AppLog.e("pid==== $pId")
        selectList = ArrayList()
        imageEngine = GlideEngine.createGlideEngine()
        var manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.notesAddRecy.setLayoutManager(manager)
        imageAdapter = ImageAdapter(this)
        binding.notesAddRecy.setAdapter(imageAdapter)

        // Placeholders are recognised only by file name, so any code that inspects selectList must
        // skip entries named "addPic" or "addVideo".
        var mLocalMedia = LocalMedia()
        mLocalMedia.setFileName("addPic")
        selectList.add(mLocalMedia)
        var mLocalMedia2 = LocalMedia()
        mLocalMedia2.setFileName("addVideo")
        selectList.add(mLocalMedia2)
        imageAdapter!!.setNewData(selectList)

        // Tapping a tile previews the media. The preview gets a copy of the list without
        // placeholders; the full list is restored straight after.
        imageAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup?,
                holder: BaseRecyclerAdapter.CommonHolder?,
                position: Int
            ) {
                AppLog.e("预览=== " + position + "...." + selectList[position].realPath)

                // A snapshot of the list with placeholders, put back once the preview has been
                // launched.
                val kept = ArrayList(selectList)
                for (i in selectList.indices) {
                    if (selectList[i].getFileName().equals("addPic")) {
                        selectList.removeAt(i)
                        break
                    }
                }
                for (z in selectList.indices) {
                    if (selectList[z].getFileName().equals("addVideo")) {
                        selectList.removeAt(z)
                        break
                    }
                }
                // Placeholders are appended at the end, so removing them leaves the index of the
                // tapped media unchanged.
                yulan(position)
                selectList.clear()
                selectList.addAll(kept)
            }
        })

        binding.etTitle.setHint(LangComm.getString("lang_key_411"));
        binding.etContent.setHint(LangComm.getString("lang_key_405"));
        binding.labelTv.setText(LangComm.getString("lang_key_409"));
        binding.tagText.setText(LangComm.getString("lang_key_410"));
        binding.accelerateTv.setText(LangComm.getString("lang_key_406"));
        binding.btSave.setText(LangComm.getString("lang_key_1017"));
    }

    /**
     * Tag picking uses request code 10 and pet linking uses request code 20; onActivityResult
     * branches on these codes.
     */
    override fun setClick() {
        binding.ivBack.clickWithTrigger { finish() }

        binding.linearToTag.clickWithTrigger {
            startActivityForResult(
                Intent(this, PetAcNotesTagActivity::class.java).putExtra(
                    "tagId",
                    tagId
                ), 10
            )
        }

        binding.reAssociation.clickWithTrigger {
            startActivityForResult(
                Intent(this, AssociationPetActivity::class.java).putExtra(
                    "from",
                    "health"
                ), 20
            )
        }

        binding.btSave.clickWithTrigger { addNotes() }
    }

    /**
     * Closes the screen once the view model reports that the note was saved; a false value leaves
     * the user on the form.
     */
    override fun initData() {
        mViewModel?._isSucceed?.observe(this) { aBoolean: Boolean ->
            AppLog.e("新增成功  $aBoolean")
            if (aBoolean) {
                finish()
            }
        }
    }

    /**
     * Empty content aborts silently, but an empty title is still sent. The map gets the content,
     * the tag if set, the current time and the pet ids as a JSON array. It then either submits
     * straight away, when there is no media, or starts an upload whose callback submits.
     * selectList is restored before the upload finishes, so the callbacks rely only on the files
     * list passed in.
     */
    fun addNotes() {
        var name = binding.etTitle.text.toString()
        val title: String = name
        map!![key_title] = title

        val content = binding.etContent.text.toString()
        // Returning here skips everything below, including placeholder removal, so selectList is
        // left untouched.
        if (TextUtils.isEmpty(content)) {
            return
        }

        map!![key_content] = content
        if (!TextUtils.isEmpty(tagId)) {
            map!![key_tagId] = tagId
        }

        // The note date is the device's current time formatted by AppUtils, not a value the user
        // picks.
        map!![key_noteDate] = AppUtils.getCurrentTimeStringHHMM()

        if (mSelectPetList != null) {
            var arrays = mSelectPetList
            if (arrays != null && arrays.size > 0) {
                var mPetList: MutableList<String> = ArrayList<String>()
                for (i in mSelectPetList!!.indices) {
                    mPetList.add(mSelectPetList!![i].petId)
                }
                if (mPetList.size > 0) {
                    // Pet ids are sent as a JSON array string; ids 12 and 34 give ["12","34"].
                    val ids = Gson().toJson(mPetList)
                    if (!StringUtils.isEmpty(ids)) {
                        map!![key_petIds] = ids
                    }
                }
                AppLog.e("jinllll./.." + AppUtils.parseObjToJsonStr(mPetList))
            }
        }

        // The placeholders are stripped so that only real media is counted and uploaded; the
        // snapshot restores them at the end.
        val kept = ArrayList(selectList)
        for (i in selectList.indices) {
            if (selectList[i].getFileName().equals("addPic")) {
                selectList.removeAt(i)
                break
            }
        }
        for (z in selectList.indices) {
            if (selectList[z].getFileName().equals("addVideo")) {
                selectList.removeAt(z)
                break
            }
        }

        // With no media, the note is submitted directly and the map carries no photos or videos
        // keys from this call.
        if (selectList.isEmpty()) {
            mViewModel?.addNotes(this@AddNotesActivity, pId, map)
        } else {
            var files: MutableList<File> = ArrayList()
            // Only the first item's mime type decides the branch. The picker flow keeps images and
            // video apart, so an image first means all items are images.
            if (selectList.size >= 1 && (!StringUtils.isEmpty(selectList.get(0).getMimeType()) && (PictureMimeType.getMimeType(
                    selectList[0].getMimeType()
                ) == SelectMimeType.ofImage()))
            ) {
                for (i in selectList.indices) {
                    var file_path: String? = ""
                    // A compressed copy is preferred when the picker made one. For example, an
                    // item with compress path /x/a.png and real path /y/a.jpg uploads /x/a.png.
                    file_path = if (selectList[i].isCompressed()) {
                        selectList[i].getCompressPath()
                    } else {
                        selectList[i].getRealPath()
                    }


                    if (!StringUtils.isEmpty(file_path)) {
                        var file = File(file_path)
                        files.add(file)
                        AppLog.e("图片存在。。。  " + file.exists() + "....." + file_path)
                    }
                }
                // mediaType is set before upFiles so its success callback files the ids under
                // photos.
                mediaType = 0
                upFiles(files, false)
            } else {
                // In the video branch only the first item is uploaded.
                mediaType = 1
                var file_path = selectList.get(0).getRealPath()

                if (!StringUtils.isEmpty(file_path)) {
                    var file = File(file_path)
                    // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes. A 6 MB video is
                    // compressed before upload, while a 3 MB one is uploaded as is.
                    if (file.length() > 5 * 1024 * 1024) {
                        startPressVideo(file_path)
                    } else {
                        files.add(file)
                        upFiles(files, false)
                    }
                }
            }
        }
        // Put the placeholder tiles back so the grid keeps its add buttons if the upload fails and
        // the user stays on the screen.
        selectList.clear()
        selectList.addAll(kept)
    }

    /**
     * Opens the gallery filtered by mediaType: all media when nothing is chosen, images only in
     * image mode, and video only in video mode.
     */
    internal fun toPictureSelector() {
        var requestMimeType = SelectMimeType.ofAll()
        if (mediaType == -1) {
            requestMimeType =  SelectMimeType.ofAll()
        } else if (mediaType == 0) {
            requestMimeType =  SelectMimeType.ofImage()
        } else {
            requestMimeType =  SelectMimeType.ofVideo()
        }

            // The +1 offsets the one placeholder counted in selectList.size. Starting at 10 with
            // [addPic, addVideo] gives 10 - 2 + 1 = 9. After the video tile sets 2 with two
            // placeholders, it gives 1. With 9 and [img, img, img, addPic] it gives 6. The field
            // itself is overwritten, so the next call starts from this reduced value unless
            // something resets it.
            maxSelectNum = maxSelectNum - selectList.size + 1

        // Recorded videos are capped at 10 seconds, and images go through ImageFileCompressEngine
        // before being returned.
        var mSelectionModel =
            PictureSelector.create(this).openGallery(requestMimeType).setImageEngine(imageEngine)
                .setRecordVideoMaxSecond(10).setMaxSelectNum(maxSelectNum)
                .setCompressEngine(getCompressFileEngine())
                .setQueryFilterListener {
                    false
                }
        forSelectResult(mSelectionModel)
        AppLog.e("相册。。。。" + requestMimeType + "....mediaType-=-== " + mediaType + "..=maxSelectNum=== " + maxSelectNum)
    }

    /**
     * Opens the full-screen preview at the given index over a copy of selectList taken at call
     * time, so later edits to the list do not affect the open preview. The lifecycle callbacks are
     * left empty.
     */
    fun yulan(position: Int) {
        //预览
        PictureSelector.create(this).openPreview().setImageEngine(imageEngine)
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
            .startActivityPreview(position, true, ArrayList(selectList))


    }

    /**
     * Both callbacks are empty; forSelectResult passes this listener only when resultMode equals
     * CALLBACK_RESULT.
     */
    inner class MeOnResultCallbackListener :
        OnResultCallbackListener<LocalMedia?> {
        override fun onResult(result: ArrayList<LocalMedia?>?) {

        }

        override fun onCancel() {

        }
    }

    /**
     * With resultMode set to LAUNCHER_RESULT, the final branch runs. The picker's result then
     * comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST, which the 188 branch
     * handles.
     */
    private fun forSelectResult(model: PictureSelectionModel) {

        if (resultMode == ACTIVITY_RESULT) {
            model.forResult(PictureConfig.CHOOSE_REQUEST)
        } else if (resultMode == CALLBACK_RESULT) {
            model.forResult(MeOnResultCallbackListener())
        } else {
            model.forResult(PictureConfig.CHOOSE_REQUEST)
        }

    }

    /**
     * I only compress Image
     */
    private fun getCompressFileEngine(): ImageFileCompressEngine? {
        return ImageFileCompressEngine()
    }


    /**
     * Returns true only if the permission set for this API level is already held. Otherwise it
     * shows an explanation bar and requests the set under code 101, and the caller does not open
     * the picker, so the user taps again after granting.
     */
    internal fun checkPermission(): Boolean {
        // TIRAMISU is API 33, where READ_MEDIA_IMAGES and READ_MEDIA_VIDEO apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(this, *per2)) {
                val error_des =
                    LangComm.getString("lang_key_1059") + LangComm.getString("lang_key_1060")
                SnackBarUtil2.show(this, binding.ivBack, error_des) {
                    snackbar = it
                }
                EasyPermissions.requestPermissions(
                    this, LangComm.getString("lang_key_901"), 101,
                    *per2
                )
                return false
            }
            return true
        } else {
            if (!EasyPermissions.hasPermissions(this, *per1)) {
                val error_des =
                    LangComm.getString("lang_key_1059") + LangComm.getString("lang_key_1060")
                SnackBarUtil2.show(this, binding.ivBack, error_des) {
                    snackbar = it
                }
                EasyPermissions.requestPermissions(
                    this, LangComm.getString("lang_key_901"), 101,
                    *per1
                )
                return false
            }
            return true
        }

    }

    /**
     * Adds a camera capture to the grid. i is stored as the choose model, with 1 meaning image and
     * 2 meaning video, and pic_type is its mime type. The addPic tile is then moved behind the new
     * item.
     */
    private fun addLocalMedia(path: String, i: Int, pic_type: String) {
        var localmedia = LocalMedia()
        localmedia.setPath(path)
        localmedia.setFileName("image")
        localmedia.setRealPath(path)
        localmedia.setMimeType(pic_type)
        localmedia.setChooseModel(i)

        // For a video, the duration is read by preparing a MediaPlayer on the file. If that throws
        // IOException, the duration stays unset, and release runs in every case.
        if (i == 2) {
            // 是视频的话
            localmedia.setFileName("video")

            var file = File(path)
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(file.getPath())
                mediaPlayer.prepare()
                localmedia.setDuration(mediaPlayer.getDuration().toLong())
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                mediaPlayer.release()
            }
        }
        selectList.add(localmedia)

        // Removing the first addPic and appending a fresh one keeps the add tile last. For
        // example, [img1, addPic] + img2 becomes [img1, img2, addPic].
        for (z in selectList.indices) {
            if (selectList[z].getFileName().equals("addPic")) {
                selectList.removeAt(z)
                break
            }
        }

        var mLocalMedia = LocalMedia()
        mLocalMedia.setFileName("addPic")
        selectList.add(mLocalMedia)
        AppLog.e("fh==== fw  " + selectList.size)
        imageAdapter!!.setNewData(selectList)
    }

    /**
     * Camera captures are detected by result code 101 or 102 and run before the request-code
     * switch. data must then be non-null, or the `!!` throws. Request code 188 carries gallery
     * picks, 20 carries linked pets (accepted only with result code 101), and 10 carries the
     * chosen tag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("fh==== " + requestCode + "....resultCode.." + resultCode)
        // A capture sets the matching mediaType and, when a path is returned, adds it through
        // addLocalMedia.
        if (resultCode == Camera_Photography) {
            mediaType = 0
            var img_path = data!!.getStringExtra("path")
            AppLog.e("fh==== fw  $img_path")
            if ((!StringUtils.isEmpty(img_path)) && (img_path != null)) {
                addLocalMedia(img_path, 1, "image/jpeg")
            }
        } else if (resultCode == Camera_Video) {
            mediaType = 1
            var video_path = data!!.getStringExtra("path")
            if (!StringUtils.isEmpty(video_path)) {
                addLocalMedia(video_path!!,  2, "video/mp4")
            }
        }

        when (requestCode) {
            // Placeholders are removed and the picks appended, and the first pick's mime type sets
            // the mode. An empty pick list leaves everything as it was, apart from the quota reset
            // above.
            188 -> {
                // 视频图片选择的回调. Base quota is 10 while the addVideo tile remains, otherwise 9.
                maxSelectNum = if (selectList.any { it.getFileName().equals("addVideo") }) 10 else 9
                val list = PictureSelector.obtainSelectorList(data)
                if (list.isNotEmpty()) {
                    AppLog.e("视频图片选择了=-777--- " + AppUtils.parseObjToJsonStr(selectList.size))
                    for (i in selectList.indices) {
                        if (selectList[i].getFileName().equals("addPic")) {
                            selectList.removeAt(i)
                            break
                        }
                    }
                    for (z in selectList.indices) {
                        if (selectList[z].getFileName().equals("addVideo")) {
                            selectList.removeAt(z)
                            break
                        }
                    }
                    // After this, the list holds only real media; addPic is re-added below only in
                    // image mode.
                    selectList.addAll(list)
                    maxSelectNum = 9
                    var mLocalMedia = LocalMedia()
                    mLocalMedia.setFileName("addPic")
                    // A video pick adds no addPic tile, so no further media can be added until the
                    // video is deleted. An image pick appends addPic so more images can follow.
                    var oneMimeType = list[0].getMimeType()
                    if (oneMimeType.contains("video")) {
                        mediaType = 1
                    } else {
                        mediaType = 0
                        selectList.add(mLocalMedia)
                    }
                    AppLog.e("视频图片选择了=-99--- " + AppUtils.parseObjToJsonStr(selectList.size))

                    imageAdapter!!.setNewData(selectList)
                }
            }

            20 -> {
                if (resultCode == 101) {
                    // The extras value under "select_country" is cast to a List<PetInfo>, and
                    // setPhoto redraws the avatars from it.
                    mSelectPetList =
                        data?.getExtras()?.get("select_country") as List<PetInfo>
                    setPhoto()
                }
            }

            // Both "tagId" and "name" must be present in the result; a missing one throws at the
            // `!!`.
            10 -> {
                data?.run {
                    tagId = getStringExtra("tagId")!!
                    val name = getStringExtra("name")!!
                    binding.tagText.text = name
                    AppLog.e("返回==== " + tagId)
                }
            }
        }
    }

    /**
     * Draws each entry of selectList as either an add-picture tile, an add-video tile or a media
     * thumbnail with a delete button. Click handlers are attached on every bind and capture that
     * bind's position.
     */
    inner class ImageAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<LocalMedia?>() {
        override fun onBindViewHolder(
            helper: BaseRecyclerAdapter.CommonHolder,
            position: Int
        ) {
            val media = getItem(position)!!
            var add_img_li: LinearLayout = helper.getView(R.id.add_picture_li) as LinearLayout
            var add_video_li: LinearLayout = helper.getView(R.id.add_video_li) as LinearLayout
            var ok_re: RelativeLayout = helper.getView(R.id.ok_re) as RelativeLayout
            var image_item: ImageView = helper.getView(R.id.image_item) as ImageView
            var video_icon: ImageView = helper.getView(R.id.video_icon) as ImageView
            var delete_re: RelativeLayout = helper.getView(R.id.delete_re) as RelativeLayout
            var all_re: RelativeLayout = helper.getView(R.id.all_re) as RelativeLayout
            var picture_tv: TextView = helper.getView(R.id.picture_tv) as TextView
            var video_tv: TextView = helper.getView(R.id.video_tv) as TextView

            picture_tv.setText(LangComm.getString("lang_key_694"));
            video_tv.setText(LangComm.getString("lang_key_695"));
            // Choosing images sets image mode; maxSelectNum is left as it is, so the quota comes
            // from its current value.
            add_img_li.clickWithTrigger(
                block = {
                    if (checkPermission()) {
                        mediaType = 0
                        toPictureSelector()
                    }
                }
            )

            // The quota of 2 becomes 1 in toPictureSelector while both placeholders are present,
            // so only one video can be picked.
            add_video_li.clickWithTrigger(
                block = {
                    if (checkPermission()) {
                        mediaType = 1
                        maxSelectNum = 2
                        toPictureSelector()
                    }
                }
            )

            // Deletes the item at the bound position and restores placeholders. [img, addPic]
            // minus img leaves [addPic], and addVideo is appended so both add tiles show again.
            // [video] minus video leaves an empty list, which is reset to both tiles with the
            // quota back at 10.
            delete_re.clickWithTrigger(
                block = {
                    selectList.removeAt(position)
                    imageAdapter!!.setNewData(selectList)
                    AppLog.e("出现==00== " + selectList.size)
                    if (selectList.size == 1) {
                        AppLog.e("出现==== " + selectList.size)
                        val mLocalMedia2 = LocalMedia()
                        mLocalMedia2.setFileName("addVideo")
                        selectList.add(mLocalMedia2)
                        imageAdapter!!.setNewData(selectList)
                    }
                    if (selectList.size == 0) {
                        maxSelectNum = 10
                        val mLocalMedia = LocalMedia()
                        mLocalMedia.setFileName("addPic")
                        selectList.add(mLocalMedia)
                        val mLocalMedia2 = LocalMedia()
                        mLocalMedia2.setFileName("addVideo")
                        selectList.add(mLocalMedia2)
                        imageAdapter!!.setNewData(selectList)
                    }
                })

            // Each row shows one of three layouts chosen by file name: the add-picture button, the
            // add-video button, or the media thumbnail with its delete area.
            if (selectList.isNotEmpty()) {
                if (selectList.get(position).getFileName().equals("addPic")) {
                    add_img_li.setVisibility(View.VISIBLE)
                    ok_re.setVisibility(View.GONE)
                    // Index 9 is the tenth slot. With nine images followed by addPic at index 9,
                    // the add tile is hidden, which caps the grid at nine images.
                    if (position > 8) {
                        all_re.setVisibility(View.GONE)
                    }
                    add_video_li.setVisibility(View.GONE)

                } else if (selectList.get(position).getFileName().equals("addVideo")) {
                    add_video_li.setVisibility(View.VISIBLE)
                    ok_re.setVisibility(View.GONE)
                    if (position > 8) {
                        all_re.setVisibility(View.GONE)
                    }
                    add_img_li.setVisibility(View.GONE)
                } else {
                    all_re.setVisibility(View.VISIBLE)
                    add_img_li.setVisibility(View.GONE)
                    add_video_li.setVisibility(View.GONE)
                    ok_re.setVisibility(View.VISIBLE)
                }

            }


            // The play icon is shown only when the item's mime type maps to video.
            if (PictureMimeType.getMimeType(media.getMimeType()) == SelectMimeType.ofVideo()) {
                video_icon.setVisibility(View.VISIBLE)
            } else {
                video_icon.setVisibility(View.GONE)
            }

            // The thumbnail is loaded from the item's real path; placeholder tiles have no path
            // set.
            GlideUtils.setRoundImageByUrlRidusLR(
                mContext,
                media.getRealPath(),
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

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_add_notes_item
        }
    }

    /**
     * The picker's compress hook, backed by Luban. It reports each source path with its compressed
     * file path, or null on error, through the picker callback.
     */
    class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            // ignoreBy(100) leaves files under 100 KB uncompressed. In the filter, && binds
            // tighter than ||, so any non-GIF path is compressed, and a GIF is compressed only if
            // it is an image path without an http prefix.
            Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setRenameListener { filePath: String ->
                    val indexOf = filePath.lastIndexOf(".")
                    val postfix =
                        if (indexOf != -1) filePath.substring(indexOf) else ".png"
                    val fileName = postfix.replace("jpg", "png")
                    DateUtils.getCreateFileName() + fileName
                }
                .filter { path: String ->
                    (PictureMimeType.isUrlHasImage(path)
                            && !PictureMimeType.isHasHttp(path)
                            || !PictureMimeType.isUrlHasGif(path))
                }
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(source: String, compressFile: File) {
                        call.onCallback(source, compressFile.absolutePath)
                    }

                    // A failed file reports a null compressed path for its source instead of
                    // stopping the batch.
                    override fun onError(source: String, e: Throwable) {
                        call.onCallback(source, null)
                    }
                }).launch()
        }

    }

    /**
     * Forwards the grant result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * The arguments passed to execute are not read; doInBackground uses the path given to the
     * constructor and looks up the output directory again itself.
     */
    private fun startPressVideo(video_paht: String) {
        val presstask: VideoCompressAsyncTask = VideoCompressAsyncTask(this, video_paht)
        presstask.execute(
            video_paht,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
        )
    }

    /**
     * Shows the loading dialog and posts the files to the resource server, which returns a list of
     * ids. On success, the ids are written into the map by mediaType and the note is submitted. A
     * null or empty list only dismisses the dialog. On failure, a toast shows the status and
     * message, and the user stays on the form.
     */
    private fun upFiles(files: List<File>, isCompress: Boolean) {
        mProgressDialog.showProgress(LangComm.getString("loading"))
        // The response body is parsed as BaseBean<List<String>>, and OkHttpCallBck passes the
        // inner list to onSuccess.
        val retType = object : TypeToken<BaseBean<List<String>?>?>() {}.type
        val mUrl = HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files"
        HttpClient.getInstance()
            .upFiles(mUrl, files, object : OkHttpCallBck<List<String>>(retType) {
                override fun onSuccess(data: List<String>?) {
                    AppLog.e("内容上传返回==== " + AppUtils.parseObjToJsonStr(data))
                    mProgressDialog.dismiss()
                    if ((data != null) && (data.size > 0)) {
                        // Image mode stores the ids under photos and an empty array "[]" under
                        // videos, so the request always carries both keys.
                        if (mediaType == 0) {
                            up_photos!!.clear()
                            up_photos!!.addAll(data)
                            val petIds = Gson().toJson(up_photos)
                            if (!StringUtils.isEmpty(petIds)) {
                                map!![key_photos] = petIds
                                map!![key_videos] = JSONArray().toString()
                            }
                        }
                        // Video mode is the mirror case: ids go under videos and an empty array
                        // under photos.
                        if (mediaType == 1) {
                            up_video!!.clear()
                            up_video!!.addAll(data)
                            val petIds = Gson().toJson(up_video)
                            map!![key_videos] = petIds
                            map!![key_photos] = JSONArray().toString()
                        }
                        AppLog.Loge("compress_stop_up_start")
                        mViewModel?.addNotes(this@AddNotesActivity, pId, map)
                    }
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    mProgressDialog.dismiss()
                    ToastView.ToastDefault(this@AddNotesActivity, iStatus, msg)
                }
            })
    }

    /**
     * Compresses one video off the main thread, then hands the result to upFiles. While it runs,
     * the shared loading dialog is shown.
     */
    inner class VideoCompressAsyncTask(
        var mContext: Context,
        var video_paht: String
    ) : AsyncTask<String, String, String>() {
        var files: MutableList<File> = ArrayList()
        override fun onPreExecute() {
            super.onPreExecute()
            AppLog.Loge("compress_start")
            mProgressDialog.showProgress(LangComm.getString("loading"))
        }

        /**
         * The video is compressed to 720×480 at a bitrate of 1,000,000 and written to the public
         * Pictures directory. On URISyntaxException, the handling moves to the UI thread, and an
         * empty string is returned so onPostExecute does nothing more.
         */
        protected override fun doInBackground(vararg params: String): String {
            var filePath: String? = null
            try {
                filePath = SiliCompressor.with(mContext)
                    .compressVideo(
                        video_paht, Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ).getPath(), 720, 480, 1000000
                    )
            } catch (e: URISyntaxException) {
                val file: File = File(video_paht)
                val file_size: Long = file.length()
                runOnUiThread {
                    mProgressDialog.dismiss()
                    // The fallback limit is 20 × 1024 × 1024 = 20,971,520 bytes. A 25 MB original
                    // triggers the out_limit toast and is not sent, while a 12 MB one is uploaded
                    // uncompressed.
                    if (file_size > (20 * 1024 * 1024)) {
                        Toast.makeText(
                            this@AddNotesActivity,
                            LangComm.getString("out_limit"),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        files?.clear()
                        files?.add(file)
                        upFiles(files, false)
                    }
                }
                e.printStackTrace()
            }
            return filePath ?: ""
        }

        /**
         * An empty path means compression failed and any fallback has already run, so this returns
         * early instead of uploading a second time.
         */
        override fun onPostExecute(compressedFilePath: String?) {
            super.onPostExecute(compressedFilePath)
            if (compressedFilePath.isNullOrEmpty()) return
            files?.clear()
            val imageFile: File? = File(compressedFilePath!!)
            AppLog.Loge("filesize:", imageFile?.length().toString() + "")
            files?.add(imageFile!!)
            AppLog.Loge("compress_stop")
            upFiles(files, true)
        }
    }

    /**
     * Shows up to three avatars of linked pets. With more than three, it shows the first two plus
     * the "more" marker; for example, five pets show avatars one and two and moreImg. A missing
     * portrait loads an empty path so the placeholder icon appears. mSelectPetList must already be
     * set, since it is read with `!!`.
     */
    fun setPhoto() {
        if (mSelectPetList!!.isEmpty()) {
            binding.itemHealthIvOne.visibility = View.GONE
            binding.itemHealthIvTwo.visibility = View.GONE
            binding.itemHealthIvThree.visibility = View.GONE
            binding.moreImg.visibility = View.GONE
        } else {
            binding.itemHealthIvOne.visibility = View.VISIBLE
            binding.moreImg.visibility = View.GONE
            if (mSelectPetList?.get(0)?.portrait == null) {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    "",
                    R.mipmap.pet_placeholder_icon
                )
            } else {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    mSelectPetList!!.get(0).portrait,
                    R.mipmap.pet_placeholder_icon
                )
            }
            // Each size branch sets the visibility of the second and third avatars before loading
            // them, so a shorter list hides the slots a longer one had shown.
            if (mSelectPetList!!.size == 1) {
                binding.itemHealthIvTwo.visibility = View.GONE
                binding.itemHealthIvThree.visibility = View.GONE
            } else if (mSelectPetList!!.size == 2) {
                binding.itemHealthIvTwo.visibility = View.VISIBLE
                binding.itemHealthIvThree.visibility = View.GONE
                if (mSelectPetList?.get(1)?.portrait == null) {
                    GlideUtils.setRoundImageWithBorderByLocal(
                        this,
                        binding.itemHealthIvTwo,
                        R.mipmap.pet_placeholder_icon,
                        R.color.app_white,
                        1
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!!.get(1).portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size == 3) {
                binding.itemHealthIvTwo.setVisibility(View.VISIBLE)
                binding.itemHealthIvThree.setVisibility(View.VISIBLE)
                if (mSelectPetList?.get(1)?.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!!.get(1).portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
                if (mSelectPetList?.get(2)?.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        mSelectPetList!!.get(2).portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size > 3) {
                // The third avatar slot gives way to the "more" marker when there are over three
                // pets.
                binding.itemHealthIvTwo.setVisibility(View.VISIBLE)
                binding.itemHealthIvThree.setVisibility(View.GONE)
                binding.moreImg.setVisibility(View.VISIBLE)
                if (mSelectPetList?.get(1)?.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!!.get(1).portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            }
        }
    }

    /**
     * Granted or denied, the explanation bar is dismissed; the picker is not reopened
     * automatically.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }
}
