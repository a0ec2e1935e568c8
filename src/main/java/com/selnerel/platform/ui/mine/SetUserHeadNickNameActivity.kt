/*
 * Screen for changing the user's avatar and nickname. Tapping the head opens a bottom dialog whose
 * choice is stored in selectType. Each choice first passes a runtime permission check; if the
 * permission is missing, the request's callback later resumes that choice. A gallery pick goes to
 * ClipImageActivity, and a photo from the camera goes to ImageUtil.cropPhoto. Each cropped result
 * is decoded into a Bitmap, encoded as Base64 and passed to the view model. The nickname is edited
 * live, sent on confirm, and the view model's LiveData drives the progress dialog and closes the
 * screen on success.
 */
package com.selnerel.platform.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.databinding.ActSetNamePicBinding
import com.selnerel.platform.selfview.BottomDialog
import com.selnerel.platform.ui.mine.viewmodel.UserHeadAndNikeNameVm
import com.selnerel.platform.utils.BitmapUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar

import java.io.FileNotFoundException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

/**
 * 更换头像和昵称
 */
class SetUserHeadNickNameActivity : BaseActivity<UserHeadAndNikeNameVm, ActSetNamePicBinding>(), EasyPermissions.PermissionCallbacks {
    /**
     * Built on the first tap and kept, so later taps reuse the same dialog.
     */
    private var dialog: BottomDialog? = null
    /**
     * Holds the most recent avatar Bitmap decoded by setUserHead.
     */
    private var bitmap: Bitmap? = null

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    var REQUEST_IMAGE_OPEN = 2 //打开系统相册
    /**
     * Request code for the crop screen launched by gotoClipActivity.
     */
    private val REQUEST_CROP_PHOTO = 164 //裁剪返回
    /**
     * Captured through the SnackBarUtil2 callback so the permission callbacks can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Kept in a field because the permission result arrives later, and onPermissionsGranted reads
     * it to decide between camera and gallery.
     */
    private var selectType = 0//选择头像的方式 1拍照 其他相册
    /**
     * Storage permissions checked below Android 13 (TIRAMISU); per2 is checked from 13 on.
     */
    private val per1 = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val per2 = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    private val perCamera = arrayOf(Manifest.permission.CAMERA)
    /**
     * Uri returned when the photo is taken; read again when request 1024 returns, to crop that
     * photo.
     */
    private var imageUrl: Uri? = null

    override fun initLanguage() {
        binding.tvAddNick.text = LangComm.getString("lang_key_79")
        binding.btConfirm.text = LangComm.getString("lang_key_59")
        binding.nikeHint.text = LangComm.getString("lang_key_81")
        binding.edNikeName.hint = LangComm.getString("lang_key_80")
    }

    override fun getViewBinding(inflate: LayoutInflater) = ActSetNamePicBinding.inflate(inflate)

    override fun getViewModel(): UserHeadAndNikeNameVm {
        return ViewModelProvider(this).get(UserHeadAndNikeNameVm::class.java)
    }


    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.ivChangeHead.clickWithTrigger {

            showChangeHeadDialog()
        }
        // Each edit calls the setClick(String) overload, which restyles the field; this differs
        // from the no-argument setClick override.
        binding.edNikeName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setClick(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        binding.btConfirm.clickWithTrigger {
            // Empty text sends nothing; text that is only spaces is not empty, so it is still
            // sent.
            if (binding.edNikeName.text?.isNotEmpty() == true) {
                mViewModel?.changeUserNikeName(this,binding.edNikeName.text.toString())
            }
        }
    }
    override fun initData() {
       // A null user is ignored, so the fields keep their current values.
       mViewModel?.userData?.observe(this,{ if (it != null) setUser(it)})
        // True shows the success text, waits 2000 ms, then closes the screen; false does nothing.
        mViewModel?.isSucceed?.observe(this,{
            if(it){
                mProgressDialog.showRightProgress(LangComm.getString("lang_key_457"))
                lifecycleScope.launch {
                    delay(2000)
                    runOnUiThread {
                        mProgressDialog.dismiss()
                        finish()
                    }
                }
            }
        })

        // Each loading state either shows or dismisses the shared progress dialog.
        mViewModel?.isLoading()?.observe(this,{
            if(it.show){
                mProgressDialog.showProgress(LangComm.getString("loading"))
            }else{
                mProgressDialog.dismiss()
            }
        })
    }

    override fun initView() {
    }

    private fun setUser(it: UserLoginInfoBean) {
        // The avatar is loaded only when pic is non-empty. The nickname falls back to account when
        // nickname is empty. The text set here also fires the TextWatcher, so the button style
        // updates.
        if (!TextUtils.isEmpty(it.pic)) {
            ImageUtil.getCircleImageToIv(this, binding.ivUserHead, it.pic, -1)
        }
        if (TextUtils.isEmpty(it.nickname)) {
            binding.edNikeName.setText(it.account)
        } else {
            binding.edNikeName.setText(it.nickname)
        }
        // Moves the cursor to the end of the text that was just filled in.
        binding.edNikeName.text?.let {
            binding.edNikeName.setSelection(it.length)
        }
    }

    /**
     * 根据输入内容切换完成按钮和输入框的样式
     * @param content String
     */
    fun setClick(content: String) {
        // For example, "" hides the clear icon and greys the confirm button, while "a" shows the
        // icon and turns the button blue.
        if (content.isNotEmpty()) {
            binding.ivClear.visibility=View.VISIBLE
            binding.btConfirm.setBackgroundResource(R.drawable.radius12_blue_388)
            binding.edNikeName.setBackgroundResource(R.drawable.radius12_stroke2_edf2)

        } else {
            binding.ivClear.visibility=View.GONE
            binding.btConfirm.setBackgroundResource(R.drawable.radius12_b6c8)
            binding.edNikeName.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }

    /**
     * 切换用户头像弹窗
     */
    fun showChangeHeadDialog() {
        // The first call only constructs the dialog; later calls show the existing one. The item
        // listener is set again on every call.
        if (dialog == null) {
            dialog = BottomDialog(this, R.style.ActionSheetDialogStyle)
        } else {
            dialog?.show()
        }

        dialog?.setOnItemClickListener { select ->
            selectType = select
            // 0 does nothing, 1 opens the camera, and any other value opens the gallery, each only
            // when permission is already held.
            when (select) {
                0 -> {}
                1 -> {
                    if(checkPermissionCamera())toCamera()
                }
                else -> {
                    if(checkPermissionReadImages())toGallery()
                }
            }
        }
    }

    private fun toCamera() {
        // Request code 1024 is passed here and matched in onActivityResult to start cropping.
        imageUrl = ImageUtil.toTakePhoto(this, 1024)
    }

    private fun toGallery() {
        // The picked image's Uri comes back under REQUEST_IMAGE_OPEN.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_IMAGE_OPEN)
    }
    //相机权限申请
    private fun checkPermissionCamera(): Boolean {
        // Returns true when the permission is held. Otherwise it shows a hint snackbar, asks with
        // code 101 and returns false, leaving the camera step to onPermissionsGranted.
        val hasPermission = EasyPermissions.hasPermissions(this, *perCamera)
        if (!hasPermission) {
            SnackBarUtil2.show(this,binding.lay.ivBack,LangComm.getString("lang_key_1059")) { snackbar = it}
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                *perCamera
            )
            return false
        }
        return true
    }

    //读取图片权限申请
    private fun checkPermissionReadImages():Boolean {
        // Android 13 and later use READ_MEDIA_IMAGES; older versions use the two storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = EasyPermissions.hasPermissions(this, *per2)
            if (!hasPermission) {
                SnackBarUtil2.show(this,binding.lay.ivBack,LangComm.getString("lang_key_1060")) { snackbar = it}
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *per2
                )
                return false
            }

        } else {
            val hasPermission = EasyPermissions.hasPermissions(this, *per1)
            if (!hasPermission) {
                SnackBarUtil2.show(this,binding.lay.ivBack,LangComm.getString("lang_key_1060")) { snackbar = it}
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
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        snackbar?.dismiss()
        // A camera grant with selectType 1 opens the camera at once. Otherwise, a grant of the
        // version's image permissions resumes the stored choice. For example, selectType 2 on
        // Android 13 with READ_MEDIA_IMAGES granted calls toGallery.
        if (selectType == 1 && perms.containsAll(perCamera.toList())) {
            toCamera()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (perms.containsAll(per2.toList())) {
                if (selectType == 1) {
                    toCamera()
                } else {
                    toGallery()
                }
            }
        }else {
            if (perms.containsAll(per1.toList())) {
                if (selectType == 1) {
                    toCamera()
                } else {
                    toGallery()
                }
            }
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The snackbar is dismissed only through the dialog's callback.
        PermissionUtil.showPermissionDialog(this){
            snackbar?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes each result: a gallery pick goes to cropping; a finished crop or code 163 goes to
        // setUserHead; code 1024 crops the taken photo. Code 163 does not check resultCode.
        if (requestCode == REQUEST_IMAGE_OPEN) { //选择图片
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data!!

                gotoClipActivity(uri)
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) { //裁剪完成

            if (resultCode == Activity.RESULT_OK && data != null) {
                setUserHead(data)
            }
        } else if (requestCode == 1024) { //拍照完成
            if (resultCode == Activity.RESULT_OK) {
                ImageUtil.cropPhoto(this, imageUrl!!)
            }
        } else if (requestCode == 163) {
            if (data != null) {
                setUserHead(data)
            }
        }
    }

    /**
     * 返回图片进行设置
     * @param data Intent
     */
    private fun setUserHead(data: Intent) {
        val selectedImage = data.data
        try {
            // With no Uri, the Bitmap is read from the "data" extra; otherwise it is decoded
            // through the content resolver.
            bitmap = if (selectedImage == null) {
                data.extras?.get("data") as Bitmap
            } else {
                getBitmapFromUri(selectedImage)
            }

            bitmap?.let {
                // The Base64 string is what the view model receives as the new avatar.
                val str = BitmapUtils.bitmapToBase64(it)
                mViewModel?.changeUserHeadPic(this,str)
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    @Throws(FileNotFoundException::class)
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        // use closes the stream. A stream that cannot be decoded yields null, so bitmap?.let skips
        // the upload.
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    private fun gotoClipActivity(uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent(this, ClipImageActivity::class.java)
        // The cropped result returns under REQUEST_CROP_PHOTO.
        intent.putExtra("type", 2)
        intent.data = uri
        startActivityForResult(intent, REQUEST_CROP_PHOTO)
    }
}
