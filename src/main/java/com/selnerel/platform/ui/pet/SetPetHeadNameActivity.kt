/*
 * Lets the user set a pet's avatar and nickname, either for a new pet or for an existing one. The
 * mode comes from the shared "petId" value: "add" saves the photo URL and name to shared storage
 * and opens AddPetBreedActivity, while any other id is sent to the view model's changePetNikeName.
 * A new avatar comes from a bottom dialog, through the camera (result 1024, then cropPhoto) or the
 * gallery (REQUEST_IMAGE_OPEN, then ClipImageActivity, then REQUEST_CROP_PHOTO). It ends in
 * setUserHead, which shows the bitmap, writes a temp file and uploads it, storing the returned URL
 * in photoString. The flags ifUpPhoto and ifUpload tie the upload and save steps to the confirm
 * button and to the pet-list observer.
 */
package com.selnerel.platform.ui.pet

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetSetNamePicBinding
import com.selnerel.platform.selfview.BottomDialog
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.ClipImageActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetHeadAndNameVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.MyNetBack
import com.selnerel.platform.universal.http.OkHttpCallBckImp
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.StorageDataUtils
import com.selnerel.platform.utils.UpImageFileBean
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

class SetPetHeadNameActivity: BaseActivity<PetHeadAndNameVm, PetSetNamePicBinding>(),EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the gallery pick; onActivityResult matches it to send the chosen image to
     * cropping.
     */
    var REQUEST_IMAGE_OPEN = 2
    /**
     * Either "add" or an existing pet id, read from shared storage in initData; every later branch
     * compares against "add".
     */
    var pid = ""
    private val REQUEST_CROP_PHOTO = 102

    /**
     * True from the start of setUserHead until the upload calls back, so confirm taps are ignored
     * while the avatar URL is still unknown.
     */
    var ifUpPhoto = false
    /**
     * Set when an edit is submitted, so the next petData emission closes the screen in setUser
     * instead of refilling the form.
     */
    var ifUpload = false

    /**
     * Storage permissions used below API 33; per2 replaces them from TIRAMISU on.
     */
    private val per1 = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val per2 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )
    private val perCamera = arrayOf(
        Manifest.permission.CAMERA
    )
    /**
     * Filled by the SnackBarUtil2 callback while a permission request is pending, and dismissed
     * when the result arrives.
     */
    private var snackbar: Snackbar? = null
    private var dialog: BottomDialog? = null
    /**
     * Output URI returned by toTakePhoto; it must survive until result 1024 arrives, where it is
     * handed to cropPhoto.
     */
    private var imageUrl: Uri? = null
    private var bitmap: Bitmap? = null
    /**
     * Path produced by getTempFileAllName; saveImg2sd writes the bitmap there and the delayed
     * upload reads it back.
     */
    private var tempFileAllName: String? = null
    /**
     * Server URL of the uploaded avatar, empty until an upload succeeds; both confirm branches
     * send it as is, so an empty value goes through when no photo was chosen.
     */
    var photoString = ""

    override fun getViewBinding(inflater: LayoutInflater): PetSetNamePicBinding {
        return PetSetNamePicBinding.inflate(inflater)
    }

    override fun getViewModel(): PetHeadAndNameVm {
        return ViewModelProvider(this)[PetHeadAndNameVm::class.java]
    }

    override fun initView() {
        binding.tvAddNick.text = LangComm.getString("lang_key_79")
        binding.edNikeName.hint = LangComm.getString("lang_key_80")
        binding.nikeHint.text = LangComm.getString("lang_key_81")
        binding.btConfirm.text = LangComm.getString("lang_key_59")

    }

    override fun initLanguage() {
    }


    override fun setClick() {
        binding.ivBack.clickWithTrigger{
            finish()
        }
        binding.ivChangeHead.clickWithTrigger{
            showChangeHeadDialog()
        }
        binding.edNikeName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Restyles the clear icon and confirm button on every edit, through the
            // setClick(String) overload.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setClick(s.toString())
            }
        })

        binding.btConfirm.clickWithTrigger{
            if (pid=="add") {
                // Confirm does nothing while an upload is pending or when the name is empty, in
                // both modes.
                if (ifUpPhoto) return@clickWithTrigger
                if (!binding.edNikeName.text.isNullOrEmpty()){
                    ShareUtil.sharedPstring("addPetPhoto", photoString)
                    ShareUtil.sharedPstring("addPetName",binding.edNikeName.text.toString())
                    startActivity(Intent(this@SetPetHeadNameActivity,AddPetBreedActivity::class.java).putExtra("from","add"))
                }
            }else{
                if (ifUpPhoto) return@clickWithTrigger
                if (!binding.edNikeName.text.isNullOrEmpty()){
                    // Set before the request so that a refreshed petData list closes the screen
                    // rather than overwriting the edited name.
                    ifUpload = true
                    val photoUrl = photoString
                    mViewModel?.changePetNikeName(this,pid,binding.edNikeName.text.toString(),photoUrl)
                }
            }
        }
    }

    override fun initData() {
        // The !! throws if "petId" was never stored, so the caller must save it before launching
        // this screen.
        pid = ShareUtil.getSharedString("petId")!!

        AppLog.e("mmkv===== $pid")

        // Only edit mode needs the existing pet's data to prefill the name and avatar.
        if (pid != "add") {
            mViewModel?.petData?.observe(this)
            { list ->
                setUser(pid,list)
            }
        }

        mViewModel?.petAdd?.observe(this){
            if (it){
                mViewModel?.petVm?.initBoolean()
                finish()
            }
        }
        mViewModel?.isSucceed?.observe(this) {
            AppLog.e("修改成功")
                if (it) {
                    mProgressDialog.showProgress(LangComm.getString("updata_message_success"))
                    // The success message stays up for 2000 ms, then the flag is reset and the
                    // screen closes; the coroutine belongs to lifecycleScope, so it is cancelled
                    // if the activity is destroyed first.
                    lifecycleScope.launch {
                        delay(2000)
                        runOnUiThread {
                            mViewModel?.intBoolean()
                            mProgressDialog.dismiss()
                            finish() }
                    }
                }
        }

        mViewModel?.isLoading()?.observe(this) { loadingInfo: LoadingInfo ->
            if (loadingInfo.show) mProgressDialog.showProgress(LangComm.getString("loading")) else mProgressDialog.dismiss()
        }
    }

    /**
     * Scans the whole list, so if ids repeat the last match wins; if no pet matches, data stays
     * null and the !! below throws.
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        if (ifUpload) {
            finish()
            return
        }
        var data:PetInfo? = null
        for (i in its.indices ) {
            if (pid==its[i].petId) {
                data = its[i]
            }
        }
        AppLog.e("刷新data==== ${data!!.name}")
        binding.edNikeName.setText(data.name)
        // A missing portrait is passed as an empty string together with the placeholder resource.
        if (data.portrait==null) ImageUtil.getCircleImageToIv(this,binding.ivPetHead,"",R.mipmap.pet_placeholder_icon)
        else ImageUtil.getCircleImageToIv(this,binding.ivPetHead,data.portrait!!,R.mipmap.pet_placeholder_icon)
    }

    /**
     * Non-empty text shows the clear icon and the active (blue) button style; empty text hides the
     * icon and restores the inactive styles.
     */
    fun setClick(content: String) {
        if (content.isNotEmpty()) {
            binding.ivClear.visibility = View.VISIBLE
            binding.btConfirm.setBackgroundResource(R.drawable.radius12_blue_388)
            binding.edNikeName.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        } else {
            binding.ivClear.visibility = View.GONE
            binding.btConfirm.setBackgroundResource(R.drawable.radius12_b6c8)
            binding.edNikeName.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }
    fun showChangeHeadDialog() {
        // On the first call the dialog is constructed, and its constructor shows it; show() runs
        // here only when it already exists. The listener is reassigned on every call.
        if (dialog == null) {
            dialog = BottomDialog(this, R.style.ActionSheetDialogStyle)
        } else {
            dialog!!.show()
        }
        dialog?.setOnItemClickListener(object : BottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Position 0 does nothing, 1 opens the camera, and any other position opens
                    // the gallery.
                    when (position) {
                        0 -> {
                        }
                        1 -> {
                            // When the permission is missing, a request is started and nothing
                            // else happens; onPermissionsGranted only dismisses the snackbar, so
                            // the user has to pick the option again.
                            if (checkPermissionCamera()) {
                                imageUrl = ImageUtil.toTakePhoto(this@SetPetHeadNameActivity, 1024)
                            }
                        }
                        else -> {
                            if (checkPermissionReadImages()) {
                                val albumIntent = Intent(Intent.ACTION_PICK)
                                albumIntent.type = "image/*"
                                startActivityForResult(albumIntent, REQUEST_IMAGE_OPEN)
                            }
                        }
                    }
                }
            })
    }
    private fun checkPermissionCamera(): Boolean {
        if (EasyPermissions.hasPermissions(this, *perCamera)) {
            return true
        } else {
            val lang = LangComm.getString("lang_key_1059")
            SnackBarUtil2.show(this, binding.ivBack, lang) {snackbar =it  }
            val measage = LangComm.getString("lang_key_901")
            EasyPermissions.requestPermissions(this, measage, 101, *perCamera) // 101是一个唯一的请求码，用于标识这次请求
            return false
        }
    }
    private fun checkPermissionReadImages(): Boolean {
        // From API 33 the media permission replaces the legacy storage pair; both paths show the
        // same message.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, *per2)) {
                true
            } else {
                val lang = LangComm.getString("lang_key_1060")
                SnackBarUtil2.show(this, binding.ivBack, lang) {snackbar =it  }
                val measage = LangComm.getString("lang_key_901")
                // All three permission requests share code 101, and the callbacks ignore the code,
                // so grants and denials are handled the same way.
                EasyPermissions.requestPermissions(this, measage, 101, *per2) // 101是一个唯一的请求码，用于标识这次请求
                false
            }
        } else {
            if (EasyPermissions.hasPermissions(this, *per1)) {
                true
            } else {
                val lang = LangComm.getString("lang_key_1060")
                SnackBarUtil2.show(this, binding.ivBack, lang) {snackbar =it  }
                val measage = LangComm.getString("lang_key_901")
                EasyPermissions.requestPermissions(this, measage, 101, *per1) // 101是一个唯一的请求码，用于标识这次请求
                false
            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        snackbar?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        PermissionUtil.showPermissionDialog(this) {snackbar?.dismiss() }
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("返回数据==== $data...."+resultCode)

        // Dispatch by request code: 2 goes to cropping, 102 is the cropped result, 1024 is the
        // camera capture, and 163 is read like a crop result.
        if (requestCode == REQUEST_IMAGE_OPEN) {
            if (resultCode == RESULT_OK && data != null) {
                val uri = data.data!!
                gotoClipActivity(uri)
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                setUserHead(data)
            }
        } else if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                // 1024 matches the request code given to toTakePhoto, and imageUrl is the URI that
                // capture wrote to.
                ImageUtil.cropPhoto(this, imageUrl!!)
            }
        } else if (requestCode == 163) {
            // Unlike the other branches, there is no resultCode check here: any non-null data is
            // processed.
            if (data != null) {
                setUserHead(data)
            }
        }
    }

    /**
     * Takes the image from the result URI when there is one; otherwise it uses an inline bitmap
     * stored under the "data" extra.
     */
    fun setUserHead(data: Intent) {
        val uri = data.data
        val url: String = HttpApi.RESOURCE_SERVER + HttpApi.UPLOAD_IMAGE_UPDATE_URL
        try { //得到从MediaStore返回的图片的Uri
            // 获取到用户选择的图片的URI
            bitmap = if (uri == null) {
                data.extras?.get("data") as Bitmap
            } else {
                getBitmapFromUri(uri)
            }

            // The progress dialog stays open through the delay and the upload until onFail or
            // onSuccess dismisses it.
            mProgressDialog.showProgress("")
            val requestOptions = RequestOptions().circleCrop()
            Glide.with(this)
                .load(bitmap)
                .apply(requestOptions)
                .into(binding.ivPetHead)
            ifUpPhoto = (true)
            saveImg2sd(bitmap!!)
            // The upload is posted 1500 ms later on the main looper and sends the file just
            // written at tempFileAllName.
            Handler(Looper.getMainLooper()).postDelayed({ HttpClient.getInstance()
                .upFileRequest(url,
                    File(tempFileAllName),
                    OkHttpCallBckImp(object : MyNetBack{
                        override fun onFail(iStatus: Int, msg: String): Boolean {
                            ifUpPhoto = (false)
                            mProgressDialog.dismiss()
                            ToastView.ToastDefault(this@SetPetHeadNameActivity, iStatus, msg)
                            AppLog.e("上传失败===图片=== $iStatus......$msg")
                            return false
                        }

                        override fun onSuccess(obj: Any?) {
                            ifUpPhoto = (false)
                            mProgressDialog.dismiss()
                            // A null bean leaves photoString unchanged, so the previous URL, or an
                            // empty string, is what confirm will send.
                            val bean = obj as UpImageFileBean?
                            if (bean != null) {
                                photoString = bean.httpUrl
                                AppLog.e("上传成功===图片=== $photoString")
                            }
                        }
                    }, UpImageFileBean::class.java)
                    )
            }, 1500)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The same temp file name is returned every time, so each new avatar overwrites the previous
     * one.
     */
    private fun saveImg2sd(data: Bitmap) {
        tempFileAllName = getTempFileAllName()
        saveImage(tempFileAllName!!, data)
    }

    private fun saveImage(fileName: String, frame: Bitmap): Boolean {
        return AppUtils.saveImageToFile(this, fileName, frame)
    }

    private fun getTempFileAllName(): String {
        val qcamera = File(StorageDataUtils.storageFilePathQcamera())
        // The path is joined without a separator: with filesDir "/data/.../files" the result is
        // "/data/.../filesIcon/", and the file ends up at ".../filesIcon/temp.jpg".
        val sdDir = File(filesDir.absolutePath+"Icon/")
        // The qcamera directory is created but not used in the returned path; mkdir creates only
        // the last path level.
        if (!qcamera.exists()) {
            try {
                qcamera.mkdir()
            } catch (e: SecurityException) {
                // An empty string is returned when the directory cannot be created because of a
                // security restriction.
                return ""
            }
        }
        if (!sdDir.exists()) {
            try {
                sdDir.mkdir()
            } catch (e: SecurityException) {
                return ""
            }
        }
        return sdDir.absoluteFile.toString() + "/temp.jpg"
    }

    @Throws(FileNotFoundException::class)
    private fun getBitmapFromUri(uri: Uri): Bitmap {
        val inputStream = contentResolver.openInputStream(uri)
        // use closes the stream even when decoding fails; a URI that cannot be opened raises
        // FileNotFoundException to setUserHead.
        return inputStream.use { BitmapFactory.decodeStream(it) }
    }
    /**
     * A null URI is ignored; otherwise the image goes to ClipImageActivity with type 2, and the
     * crop returns under REQUEST_CROP_PHOTO.
     */
    fun gotoClipActivity(uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent()
        intent.setClass(this, ClipImageActivity::class.java)
        intent.putExtra("type", 2)
        intent.data = uri
        startActivityForResult(intent, REQUEST_CROP_PHOTO)
    }
}
