/*
 * Shows the first step of adding a feeder: a picture and instructions chosen by the device model
 * from the launching intent, plus a checkbox that must be ticked before Next does anything. The
 * fields deviceType, bleAddress and isAp are filled in initView and read by the click handlers.
 * Next either forwards a known BLE MAC (or the literal "isAp" in AP mode) to
 * AddTypeBigTwoActivity, or asks for camera and image permissions and opens AddScanDeviceActivity.
 * The scanned QR text comes back through onActivityResult into the view model's checkBindDevice.
 * Permission results are routed through EasyPermissions to the denial callback.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityK03AddOneBinding
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder1Vm
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import pub.devrel.easypermissions.EasyPermissions

class AddTypeBigOneActivity : BaseActivity<BindFeeder1Vm, ActivityK03AddOneBinding>(),
    EasyPermissions.PermissionCallbacks {
    /**
     * Checkbox state toggled by ivSelect; while false, the Next button ignores taps, and setIv
     * mirrors it in the UI.
     */
    var isSelect = false
    /**
     * Model code that drives setPic, the help page and the extras passed on; it stays "F11" when
     * the intent has no "device_mode" extra.
     */
    var deviceType = "F11"
    /**
     * A MAC from the intent; when null or empty, Next takes the AP or QR-scan path instead of
     * forwarding it.
     */
    var bleAddress: String? = null
    var isAp = false
    /**
     * Permission set used below API 33, where image reading is covered by READ_EXTERNAL_STORAGE.
     */
    private val perCamera1 = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Permission set used on API 33 and above, where READ_MEDIA_IMAGES replaced storage read for
     * images.
     */
    private val perCamera2 = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)


    override fun getViewModel() =
        ViewModelProvider(this)[BindFeeder1Vm::class.java]

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActivityK03AddOneBinding.inflate(layoutInflater)

    override fun initView() {
        // Shows the right-hand title icon, which setClick wires to the help page.
        binding.lay.ivRight.visibility = View.VISIBLE
        intent?.let {
            deviceType = it.getStringExtra("device_mode") ?: "F11"
            bleAddress = it.getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC)
            isAp = it.getBooleanExtra(AddTypeBigThreeD07Activity.IS_AP, false)
            setPic(deviceType)
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")
        binding.btNextOne.text = LangComm.getString("lang_key_148")
    }

    /**
     * Picks the image and the two instruction strings per model; several models share art, e.g.
     * "F13" and "F11A" reuse the F11 image. A model not listed leaves the layout's default image
     * and text unchanged.
     */
    private fun setPic(deviceType: String) {
        AppLog.e("类型=== $deviceType")
        when (deviceType) {
            "D07" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_d07)
                binding.tv1.text = LangComm.getString("lang_key_1011")
                binding.tv2.text = LangComm.getString("lang_key_1012")
            }
            "F01","F01A","F01B" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f01)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F10" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f10)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F11" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f11)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F13" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f11)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F15" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f15)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F16" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f16)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F18" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f18)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F19" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f19)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F05A" -> {
                // "F05A" is the only branch whose second line uses lang_key_220 instead of
                // lang_key_212.
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f05)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_220")
            }
            "F10A" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f10)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F10C" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f10)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F11A" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f11)
                binding.tv1.text = LangComm.getString("lang_key_211")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "F15A" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f15)
                binding.tv1.text = LangComm.getString("lang_key_213")
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
        }
    }


    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Opens the help page in StoreActivity, with HTML built by AppUtils.toHelpAct for the
        // current model and the argument 1.
        binding.lay.ivRight.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceType, 1))
            startActivity(intent)
        }
        binding.ivSelect.clickWithTrigger {
            isSelect = !isSelect
            setIv()
        }
        // Example: ticked, bleAddress "AA:BB" goes straight to step two; ticked, empty address
        // with isAp true sends "isAp" as the MAC; ticked, empty and not AP opens the scanner.
        binding.btNextOne.clickWithTrigger {
            if (isSelect) {
                if (TextUtils.isEmpty(bleAddress)) {
                    if (isAp){
                        val intent = Intent(this, AddTypeBigTwoActivity::class.java)
                        // In AP mode no real MAC exists yet, so the string "isAp" is sent in the
                        // MAC extra.
                        intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, "isAp")
                        intent.putExtra("device_mode", deviceType)
                        intent.putExtra(AddTypeBigThreeD07Activity.IS_AP,isAp)
                        startActivity(intent)
                    }else{
                        toCamera()
                    }
                } else {
                    // The let only satisfies nullability; the empty check above already guarantees
                    // a non-empty address here.
                    bleAddress?.let { bleMac ->
                        val intent = Intent(this, AddTypeBigTwoActivity::class.java)
                        intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleMac)
                        intent.putExtra("device_mode", deviceType)
                        intent.putExtra(AddTypeBigThreeD07Activity.IS_AP,isAp)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Chooses the permission set by SDK level. If every permission is held, it starts the scanner
     * with request code 1000, which onActivityResult matches. Otherwise it requests them with code
     * 101 and rationale lang_key_901. onPermissionsGranted is empty, so after a grant the scanner
     * opens on the next tap of Next.
     */
    private fun toCamera() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (EasyPermissions.hasPermissions(this, *perCamera2)) {
                startActivityForResult(Intent(this, AddScanDeviceActivity::class.java),1000)
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera2
                )
            }
        } else {
            if (EasyPermissions.hasPermissions(this, *perCamera1)) {
                startActivityForResult(Intent(this, AddScanDeviceActivity::class.java),1000)
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera1
                )
            }
        }
    }


    /**
     * Only isAp is refreshed from a new intent; deviceType, bleAddress and the picture keep their
     * earlier values, and the activity's intent property is not replaced here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            isAp = it.getBooleanExtra(AddTypeBigThreeD07Activity.IS_AP, false)
        }
    }

    /**
     * Requests fine location with request code 1 as soon as data setup runs; that result also
     * passes through onRequestPermissionsResult into EasyPermissions.
     */
    override fun initData() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
        // Shows or hides the progress dialog from the view model's loading state, e.g. while
        // checkBindDevice runs.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Ticked shows the agreement icon and the blue button background; unticked shows the grey one.
     */
    private fun setIv() {
        if (isSelect) {
            binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_blue_388)
        } else {
            binding.ivSelect.setImageResource(R.mipmap.icon_read)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_b6c8)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the scanner's code 1000 with RESULT_OK and data; a missing QR_RESULT string
        // is silently ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            data.getStringExtra(QrScanVm.QR_RESULT)?.let {
                // Passes the scanned text with the model and the AP flag, so the bind check knows
                // which flow it belongs to.
                mViewModel?.checkBindDevice(this, it, deviceType, isAp)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what makes onPermissionsDenied and onPermissionsGranted
        // fire, for both the camera request (101) and the location request (1).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The dialog appears only when the denied list contains a whole camera set. For example, on
     * API 33 denying just READ_MEDIA_IMAGES gives [READ_MEDIA_IMAGES], containsAll fails, and no
     * dialog is shown. A location-only denial never matches. The dialog callback does nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (perms.containsAll(perCamera2.toList()) || perms.containsAll(perCamera1.toList())) {
                PermissionUtil.showPermissionDialog(this) {
                }
            }
        } else {
            if (perms.containsAll(perCamera1.toList())) {
                PermissionUtil.showPermissionDialog(this) {
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }


}
