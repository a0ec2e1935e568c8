/*
 * Gets a code's text either from a live camera scan through the HMS scan kit's RemoteView or from
 * decoding a picked gallery image, and hands that text to QrScanVm.dealWithQr in both cases.
 * onCreate checks and requests camera permission through EasyPermissions, then builds the
 * RemoteView with a centred bounding box, adds it to frameLayout and starts a looping scan-line
 * animation. Each activity lifecycle callback forwards to the same remoteView, so it must exist
 * before onStart runs. Gallery images go out through startActivityForResult and come back to
 * onActivityResult, which decodes them in photo mode and shows a toast when nothing is found.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityAddDeviceSacnBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.IOException
import pub.devrel.easypermissions.EasyPermissions

class AddScanDeviceActivity : BaseActivity<QrScanVm, ActivityAddDeviceSacnBinding>(),
    EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Extra key read in initView: true selects the second set of title texts and hides the
         * help text, while a missing extra counts as false.
         */
        val FORM = "isAuth"
    }

    /**
     * Set from the permission check in onCreate and again in onPermissionsGranted.
     */
    private var isOpenCamera = false
    private var mScreenHeight = 0
    private var mScreenWidth = 0
    private var remoteView: RemoteView? = null
    private var camear = Manifest.permission.CAMERA
    /**
     * Size in dp; setScanView multiplies it by screen density to get pixels.
     */
    private val SCAN_FRAME_SIZE = 240
    /**
     * Sent with the gallery pick and checked again in onActivityResult to match the returned
     * image.
     */
    val REQUEST_CODE_PHOTO = 0X1113
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAddDeviceSacnBinding {
        return ActivityAddDeviceSacnBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): QrScanVm? {
        setNeedPadding(false)
        return ViewModelProvider(this)[QrScanVm::class.java]
    }

    override fun initView() {
        val intent = intent
        if (intent != null) {
            // If the intent is null, neither branch runs and the texts stay as the layout sets
            // them.
            val isAuth = intent.getBooleanExtra(FORM, false)
            if (isAuth) {
                binding.tvTitle.text = LangComm.getString("lang_key_678")
                binding.tv2.text = LangComm.getString("lang_key_1038")
                binding.tv3.text = LangComm.getString("lang_key_1039")
                binding.scanTvHelp.text = LangComm.getString("lang_key_279")
                binding.scanTvHelp.visibility = View.INVISIBLE
            } else {
                binding.tvTitle.text = LangComm.getString("lang_key_280")
                binding.tv2.text = LangComm.getString("lang_key_275")
                binding.tv3.text = LangComm.getString("lang_key_276")
                binding.scanTvHelp.text = LangComm.getString("lang_key_279")
                binding.scanTvHelp.visibility = View.VISIBLE
            }
        }
    }

    override fun initLanguage() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request below does not wait for an answer, so setScanView runs whether or not
        // permission is granted; 101 is the request code that EasyPermissions passes back.
        isOpenCamera =
            EasyPermissions.hasPermissions(this, camear)
        if (!isOpenCamera) {
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                camear
            )
        }
        setScanView(savedInstanceState)
    }

    private fun setScanView(savedInstanceState: Bundle?) {
        val dm = resources.displayMetrics
        val density = dm.density
        mScreenWidth = resources.displayMetrics.widthPixels
        mScreenHeight = resources.displayMetrics.heightPixels
        // For example, density 3 gives 720 px; on a 1080 x 2340 screen the box spans left 180,
        // right 900, top 810, bottom 1530.
        val scanFrameSize = (SCAN_FRAME_SIZE * density).toInt()
        val rect = Rect()
        rect.left = mScreenWidth / 2 - scanFrameSize / 2
        rect.right = mScreenWidth / 2 + scanFrameSize / 2
        rect.top = mScreenHeight / 2 - scanFrameSize / 2
        rect.bottom = mScreenHeight / 2 + scanFrameSize / 2

        // 8191: bit mask of barcode formats to recognise
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).setContinuouslyScan(
            false
        ).setFormat(
            8191
        ).build()
        // The light-visibility callback is empty, so those events change nothing here.
        remoteView?.setOnLightVisibleCallback(RemoteView.OnLightVisibleCallBack { })

        // 设置扫描结果回调
        remoteView?.setOnResultCallback { result ->
            //判读扫描结果是否可用
            if (result.isNotEmpty()) {
                // Only the first decoded result is used; any later ones are ignored.
                val scanResult: String = result[0].getOriginalValue()
                if (!TextUtils.isEmpty(scanResult)) {
                    mViewModel?.dealWithQr(this@AddScanDeviceActivity, scanResult)
                    AppLog.Loge("saoma", scanResult)
                }
            }
        }

        // 加载最底层视图
        remoteView?.onCreate(savedInstanceState)

        // 为activity_main设置扫描镜头，添加到最底层视图之上
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // Added only after remoteView.onCreate has run, with MATCH_PARENT on both axes so the
        // preview fills frameLayout.
        binding.frameLayout.addView(remoteView, params)

        //设置扫描动画
        val mAnimation: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            0f,
            TranslateAnimation.RELATIVE_TO_PARENT,
            0.9f
        )
        // The line moves down 90% of the parent height in 3000 ms, then back up, and repeats
        // without end.
        mAnimation.duration = 3000
        mAnimation.repeatCount = - 1
        mAnimation.repeatMode = Animation.REVERSE
        binding.captureScanLine.startAnimation(mAnimation)
    }

    override fun setClick() {
        binding.reBack.clickWithTrigger { finish() }
        // Switches the light first, then reads lightStatus so the icon tint shows the new state;
        // nothing happens while remoteView is null.
        binding.ivLight.clickWithTrigger {
            remoteView?.let {
                it.switchLight() // 打开或关闭闪光灯

            // 改变按钮颜色，以表示用户操作后的状态
            if (it.lightStatus) {
                binding.ivLight.setColorFilter(resources.getColor(R.color.c_3881FF))
            } else {
                binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            }
        }}

        binding.ivRight.clickWithTrigger {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            // Sets the same gallery URI again and limits the pick to image types.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, REQUEST_CODE_PHOTO)
        }

    }

    /**
     * Sets a result callback only if remoteView already exists when this runs; unlike the one in
     * setScanView, it does not skip empty values or log them.
     */
    override fun initData() {
        // 设置扫描结果回调
        remoteView?.setOnResultCallback furthest@{ result ->
            // 判断扫描结果是否可用
            if (result.isEmpty()) {
                return@furthest
            }
            val scanResult = result[0].originalValue
            mViewModel?.dealWithQr(this, scanResult)


        }
    }

    //生命周期管理
    override fun onStart() {
        // onStart, onResume, onPause, onStop and onDestroy each forward to remoteView after the
        // matching super call, so scanning follows the activity's visibility.
        super.onStart()
        // 启动扫描
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // 恢复扫描
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // 暂停扫描
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        // 停止扫描
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁布局
        remoteView?.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions maps the raw result to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only the flag changes here; the scan view was already built in onCreate.
        if (perms.contains(camear)) {
            isOpenCamera = true
        }
    }

    /**
     * A denial leaves isOpenCamera false and does nothing else.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so a cancelled pick or another request's result falls through
        // without doing anything.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO) {
            try {
                // 获取选中的图片
                val cr = this.contentResolver
                val bitmap = MediaStore.Images.Media.getBitmap(cr, data!!.data)
                val option = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                val result = ScanUtil.decodeWithBitmap(this, bitmap, option)
                // The checks short-circuit in order (null, empty, null first entry, empty value),
                // so each one is only reached when the previous ones passed.
                if (result == null || result.isEmpty() || result[0] == null || TextUtils.isEmpty(
                        result[0].originalValue
                    )
                ) {
                    ToastView.showWrong(this@AddScanDeviceActivity,LangComm.getString("lang_key_282"))
                    return
                }
                AppLog.Loge("二维码","onActivityResult 扫描的结果回调")
                // Same hand-off as the live scan, so gallery and camera codes are handled alike.
                mViewModel?.dealWithQr(this, result[0].originalValue)
            } catch (e: IOException) {
                // A failed bitmap load is logged and shows the lang_key_282 toast.
                e.printStackTrace()
                // A failed image load shows the same toast as an image with no readable code.
                ToastView.showWrong(this@AddScanDeviceActivity,LangComm.getString("lang_key_282"))
            }
        }
    }



}
